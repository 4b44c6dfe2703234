package ads

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.jvm.JvmStatic
import managers.PresentButtonManager
import network.LornelioApi
import network.PopupAd
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * プレゼントボタン: fetches the presents for an event (the ad file's text is the JSON array of
 * {id, url, openExternalBrowser}) and hands them to PresentButtonManager once the activity is
 * resumed, so that its regist has run. A failed fetch or an empty text shows nothing.
 */
object PresentButton {

    @JvmStatic
    fun show(activity: FragmentActivity, event: Int) {
        val api = LornelioApi.newPopupAdInstance(activity).create(LornelioApi.Method::class.java)
        api.getPresents(event).enqueue(object : Callback<PopupAd> {

            override fun onFailure(call: Call<PopupAd>, t: Throwable) {
            }

            override fun onResponse(call: Call<PopupAd>, response: Response<PopupAd>) {
                val text = response.body()?.text
                if (text.isNullOrEmpty()) return
                // An observer added to a resumed activity gets ON_RESUME at once; the post lets the
                // resume of the activity and its fragments finish first.
                activity.lifecycle.addObserver(object : LifecycleEventObserver {
                    override fun onStateChanged(source: LifecycleOwner, e: Lifecycle.Event) {
                        if (e == Lifecycle.Event.ON_RESUME) {
                            source.lifecycle.removeObserver(this)
                            Handler(Looper.getMainLooper()).post { PresentButtonManager.send(activity, event, text) }
                        } else if (e == Lifecycle.Event.ON_DESTROY) {
                            source.lifecycle.removeObserver(this)
                        }
                    }
                })
            }
        })
    }
}
