/*
 * Requests the first-dialog popup ad; a non-empty response text clears the show-ad-after-setting
 * flag and saves "once_ad_last_time", which also starts DailyDialog's 24-hour wait, before passing
 * the body's url to the callback. A failure or empty text changes nothing.
 */
package ads

import android.content.Context
import kotlin.jvm.JvmStatic
import network.LornelioApi
import network.PopupAd
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import utils.UserPref
import utils.WrapperShared

/**
 *  初回表示用の広告
 */

object FirstDialogForFamily {

    interface CallBack{
        fun done(popupAdUrl : String)
    }

    @JvmStatic
    fun show(context: Context, callBack : FirstDialogForFamily.CallBack) {

        val call = LornelioApi.newPopupAdInstance(context).create(LornelioApi.Method::class.java).adFirstDialog
        call.enqueue(object : Callback<PopupAd> {

            override fun onFailure(call: Call<PopupAd>, t: Throwable) {

            }

            override fun onResponse(call: Call<PopupAd>, response: Response<PopupAd>) {
                if (response.body()?.text != null && response.body()?.text!!.isNotEmpty()) {

                   // GiftFragment's present button sets this flag to true.
                   UserPref(context).setShowAdAfterSetting(false)

                    // 広告表示したことを保存する
                    WrapperShared(context).saveLong("once_ad_last_time", System.currentTimeMillis())

                    callBack.done(
                        response.body()!!.url
                    )
                }
            }
        })
    }
}
