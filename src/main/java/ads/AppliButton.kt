/*
 * Shows a vaccine app button whose "new" mark depends on a popup-ad code fetched from the server.
 * Building the view inflates and binds it and starts an async request. The response's code goes
 * into the mark's tag with event 111, and the mark shows unless that code is already in the seen
 * list stored under PREF_KEY[111]. A tap on the image hides the mark, adds the code to that list,
 * passes a fixed URL to the listener and fetches again.
 */
package ads

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import jp.co.fenvelin.android.jintsu.R
import network.LornelioApi
import network.PopupAd
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import utils.WrapperShared

class AppliButton : ConstraintLayout {

    /**
     * Its tag holds a Tag once a response arrives and stays null before that.
     */
    @BindView(R.id.mark)
    lateinit var mark: TextView

    @BindView(R.id.vaccine)
    lateinit var vaccine: ImageView

    interface Listener {
        fun click(url: String)
    }

    /**
     * Optional; when null, taps still update the mark and preferences.
     */
    var listener: Listener? = null

    /**
     * event is a key into PREF_KEY; code is the ad code recorded as seen.
     */
    private class Tag(val event: Int, val code: String)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
{
        LayoutInflater.from(context).inflate(R.layout.view_appli_button, this, true)
        ButterKnife.bind(this)

        /**
         * The mark changes only later, in the Retrofit callback, which runs on the main thread.
         */
        show(true)
    }

    private fun show(isInit: Boolean) {
        val api = LornelioApi.newPopupAdInstance(context).create(LornelioApi.Method::class.java)
        val call = api.getAppliButton()
        call.enqueue(object : Callback<PopupAd> {

            override fun onFailure(call: Call<PopupAd>?, t: Throwable?) {
                // On failure the mark keeps its current visibility and tag.
                Log.d("app", "AppliButton", t)
            }

            override fun onResponse(call: Call<PopupAd>?, response: Response<PopupAd>?) {
                if (response != null && response.body() != null) {
                    val ad = response.body()
                    val code = ad!!.code
                    // ワクチンのイベントとして扱う
                    val event = 111
                    mark.tag = Tag(event, code)


                    val shared = WrapperShared(context)


                    // The seen-codes preference is one comma-joined string, ",A,B"; a code counts
                    // as seen only as a whole entry between commas.
                    if ((shared.getString(PREF_KEY[event], "") + ",").indexOf(",$code,") == -1){
                        // Example: saved ",A,B" and code "B" gives ",A,B,", which contains ",B,",
                        // so GONE; code "AB" is not found, so VISIBLE.
                        mark.visibility = View.VISIBLE
                    } else{
                        mark.visibility = View.GONE
                    }

                }
            }
        })
    }

    /**
     * The mark hides at once, before the code is stored and before the listener runs.
     */
    private fun click(url: String) {
        mark.visibility = View.GONE
        // Before any response the tag is null, so nothing is saved, but the listener is still
        // called.
        if(mark.tag != null) {

            val tag = mark.tag as Tag

            val   shared = WrapperShared(getContext())

            val key = PREF_KEY[tag.event]

            val value = shared.getString(key, "")

            // Appending only when absent keeps entries unique; from an empty value with code "X"
            // the saved string becomes ",X".
            if ((value + ",").indexOf("," + tag.code + ",") == -1){
                shared.saveString(key, value + "," + tag.code)
            }
        }


        listener?.run {
            click(url)
        }

        // Fetches again; a response with an unseen code makes the mark visible again.
        show(false)
    }


    @OnClick(R.id.vaccine)
    fun clickVaccine(){
        click("https://media.example/lp/app_dl_vaccine")
    }

    companion object {
        /**
         * Maps an event id to the preference key of its seen-code list.
         */
        val PREF_KEY : Map<Int, String> = mapOf(
                110 to "new_mark_junyu",
                111 to "new_mark_vaccine"
        )
    }
}
