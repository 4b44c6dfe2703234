/*
 * Shows a tappable list of items parsed from a JSON array passed in the fragment arguments, with
 * an arrow view shifted by a dimension resource. Tapping a row appends the item's id to a
 * shared-preferences string, hides that row's new mark, logs analytics for three event codes and
 * opens the item's url. The url opens either in an external browser or in a WebFragment added on
 * top, and PresentButtonManager.send then runs with this fragment's event and text.
 * onCreateViewLogic reads all three arguments with !!, so instances need the bundle that
 * newInstance builds.
 */
package ads

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import androidx.constraintlayout.widget.ConstraintLayout
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import core.PRAnalytics
import jp.co.fenvelin.android.jintsu.R
import jp.co.fenvelin.android.jintsu.fragments.WebFragment
import libs.PRAbstractFragment
import managers.PresentButtonManager
import org.json.JSONArray

class PresentListFragment : PRAbstractFragment() {

    companion object {
        val EVENT = "event"
        val TEXT = "text"
        val MARGIN = "margin"

        /**
         * Text must be a JSON array string and margin a dimension resource id, because the view
         * code parses the one and resolves the other.
         */
        fun newInstance(event: Int, text: String, margin: Int): PresentListFragment {
            val fragment = PresentListFragment()
            val args = Bundle()
            args.putInt(EVENT, event)
            args.putString(TEXT, text)
            args.putInt(MARGIN, margin)
            fragment.arguments = args
            return fragment
        }
    }

    @BindView(R.id.list) lateinit var list: ListView
    @BindView(R.id.arrow) lateinit var arrow: View

    override fun onCreateViewLogic(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater!!.inflate(R.layout.re_fragment_present_list, null)

        ButterKnife.bind(this, view)

        val params = arrow.layoutParams as ConstraintLayout.LayoutParams
        val resources = activity!!.resources
        // MARGIN is a resource id, not pixels; getDimensionPixelSize converts it and throws if the
        // id is unknown.
        params.marginStart = resources.getDimensionPixelSize(arguments!!.getInt(MARGIN))
        arrow.layoutParams = params

        val text = arguments!!.getString(TEXT)
        // Text that is not a valid JSON array throws JSONException here, so no view is returned.
        val jsonArray = JSONArray(text)
        val adapter = PresentAdapter(activity!!, jsonArray)
        list.adapter = adapter
        list.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(adapterView: AdapterView<*>, view: View, i: Int, l: Long) {
                val item = adapterView.adapter.getItem(i) as PresentAdapter.Item
                val sp = activity!!.getSharedPreferences("present_button.pref", Context.MODE_PRIVATE)
                val clickedIds = sp.getString("clicked_ids", "")
                // Clicked ids are kept as one comma-joined string, e.g. "" then ",12" then
                // ",12,15", and matched as whole entries, so id "1" is not taken for "12".
                if (clickedIds != null && "$clickedIds,".indexOf(",${item.id},") == -1) {
                    // Only the first tap on an id reaches this write; commit saves the string
                    // synchronously before the url is opened.
                    val editor = sp.edit()
                    editor.putString("clicked_ids", "$clickedIds,${item.id}")
                    editor.commit()
                }
                // Here view is the tapped row, so only that row's mark is hidden; the !! throws if
                // the row has no new_mark.
                val newMark = view.findViewById<View>(R.id.new_mark)!!
                newMark.visibility = View.INVISIBLE

                val args = arguments!!
                // Any other event code skips the analytics log, but the url still opens and send
                // still runs.
                when (args.getInt(EVENT)) {
                    213 -> {
                        val text = String.format("プレゼント選択_家族_url_(%s)", item.url)
                        PRAnalytics.getInstance().log(text)
                    }
                    203 -> {
                        val text = String.format("プレゼント選択_産前_url_(%s)", item.url)
                        PRAnalytics.getInstance().log(text)
                    }
                    204 -> {
                        val text = String.format("プレゼント選択_産後_url_(%s)", item.url)
                        PRAnalytics.getInstance().log(text)
                    }
                }
                // Only the exact value "1" opens the browser; null or any other value shows the
                // WebFragment instead.
                if (item.openExternalBrowser != null && item.openExternalBrowser.equals("1")) {
                    val uri = Uri.parse(item.url)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    activity!!.startActivity(intent)
                } else {
                    // The add call keeps this list underneath, and addToBackStack lets Back remove
                    // the web page first.
                    activity!!.supportFragmentManager.beginTransaction()
                            .add(android.R.id.content, WebFragment.newInstance("お知らせ", item.url, "", true))
                            .addToBackStack(null)
                            .commit()
                }

                // This runs on every tap, whichever branch opened the url.
                PresentButtonManager.send(activity, arguments!!.getInt(EVENT), arguments!!.getString(TEXT))
            }
        }

        return view
    }

    @OnClick(R.id.root)
    fun clickRoot() {
        activity!!.supportFragmentManager.popBackStack()
    }

    override fun getScreenName(): String = ""

    override fun getScreenId(): Int = 0
}
