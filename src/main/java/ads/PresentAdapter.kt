package ads

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import jp.co.fenvelin.android.jintsu.R
import org.json.JSONArray

/**
 * Rows of the present list built from the {id, url, openExternalBrowser} entries; a present whose
 * id is not yet in the stored clicked ids shows its new mark.
 */
class PresentAdapter(private val context: Context, jsonArray: JSONArray) : BaseAdapter() {

    class Item(val id: String, val url: String, val openExternalBrowser: String?)

    private val items = (0 until jsonArray.length()).map {
        val json = jsonArray.getJSONObject(it)
        Item(json.getString("id"), json.getString("url"), json.optString("openExternalBrowser", null))
    }

    override fun getCount() = items.size

    override fun getItem(position: Int) = items[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_present_list, parent, false)
        val item = items[position]
        view.findViewById<TextView>(R.id.present_url)!!.text = item.url
        // Same whole-entry test as PresentButtonManager's unread count.
        val clickedIds = context.getSharedPreferences("present_button.pref", Context.MODE_PRIVATE).getString("clicked_ids", "")!!
        view.findViewById<View>(R.id.new_mark)!!.visibility = if ("$clickedIds,".indexOf(",${item.id},") == -1) View.VISIBLE else View.INVISIBLE
        return view
    }
}
