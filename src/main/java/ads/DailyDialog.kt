/*
 * Chooses a daily popup ad and gives its URL to a callback, at most once per 24 hours. Three gates
 * run before any request: the time since "once_ad_last_time", the days remaining from
 * NinshinYoteibiCalc, and, in mama mode, mode must be MODE_NORMAL. One endpoint is picked at
 * random, and its response text is read as a JSON array of entries with type and url. The first
 * entry that qualifies saves the timestamp and calls done. If the request fails or no entry
 * qualifies, done is never called and the timestamp stays unchanged, so a later call can try
 * again.
 */
package ads

import android.content.Context
import java.util.Random
import jp.lornelio.lib.KNFirebaseUtil
import kotlin.jvm.JvmStatic
import network.LornelioApi
import network.PopupAd
import org.json.JSONArray
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import utils.NinshinYoteibiCalc
import utils.WrapperShared

/**
 *  1日1回の広告
 */

object DailyDialog {
    /**
     * Callers pass these as the mode argument; only MODE_NORMAL is checked by name.
     */
    @JvmStatic
    val MODE_NORMAL = 0
    @JvmStatic
    val MODE_AFTER_FINISH_TIMER = 1

    interface CallBack {
        fun done(popupAdUrl: String)
    }

    /**
     * @param mode 0=通常、1=タイマー終わってからの広告
     */
    @JvmStatic
    fun show(context: Context?, mode: Int, callBack: DailyDialog.CallBack) {

        // 24時間待つ
        if (System.currentTimeMillis() - WrapperShared(context).getLong("once_ad_last_time", 0) < 24 * 60 * 60 * 1000){
            // Example: last shown 23 hours ago gives 82,800,000 ms, below 86,400,000, so this
            // returns; with no saved time the default 0 always passes.
            return
        }

        // 出産予定日まで残り8日未満なら表示しない
        NinshinYoteibiCalc(context).getRemainedDays()

        // 7 remaining days returns here; 8 or more goes on.
        if (NinshinYoteibiCalc(context).getRemainedDays() < 8){
            return
        }

        val call = LornelioApi.newPopupAdInstance(context).create(LornelioApi.Method::class.java)

        // Mama mode picks between two endpoints and only in MODE_NORMAL; otherwise the app
        // endpoint alone is used for any mode.
        val list = if (KNFirebaseUtil.isMamaMode(context)) {

            if (mode != MODE_NORMAL) {
                return
            }

            listOf(call.adDailyApp,  call.adDailySeikyo)
        } else {
            listOf(call.adDailyApp)
        }

        // nextInt(size) returns 0 or 1 for two endpoints and always 0 for one.
        val random = Random().nextInt(list.size)
        list.get(random).enqueue(object : Callback<PopupAd> {

            // Failure is silent: no callback and no timestamp.
            override fun onFailure(call: Call<PopupAd>, t: Throwable) {

            }

            override fun onResponse(call: Call<PopupAd>, response: Response<PopupAd>) {
                if (response.body()?.text != null && response.body()?.text!!.isNotEmpty()) {
                    val array = JSONArray(response.body()?.text!!)
                    // Entries are tried in array order, and each branch breaks after calling done,
                    // so done runs at most once.
                    for (i in 0 until array.length()) {
                        val json = array.getJSONObject(i)
                        // A "junyu" or "vaccine" entry qualifies only when its related app package
                        // is not installed; otherwise the loop moves to the next entry.
                        if (json.getString("type") == "junyu") {
                            if (utils.CommonUtil.isPackageExisted(context, "jp.co.fenvelin.android.babynote") == false) {

                                // 広告表示したことを保存する
                                WrapperShared(context).saveLong("once_ad_last_time", System.currentTimeMillis())

                                callBack.done(
                                    json.getString(
                                        "url"
                                    )
                                )
                                break
                            }
                        } else if (json.getString("type") == "vaccine") {
                            if (utils.CommonUtil.isPackageExisted(context, "jp.co.fenvelin.android.love_baby") == false) {
                                // 広告表示したことを保存する
                                WrapperShared(context).saveLong("once_ad_last_time", System.currentTimeMillis())

                                callBack.done(
                                    json.getString(
                                        "url"
                                    )
                                )
                                break
                            }
                        } else {

                            // Any other type is skipped only when "once_ad_submitted" is true and
                            // the campaign flag keyed by the entry's "text" is also true.
                            if (!WrapperShared(context).getBoolean("once_ad_submitted", false) || !WrapperShared(context).getBoolean("entry_complete_campaign_code_" + json.getString("text"), false)) {

                                // 広告表示したことを保存する
                                WrapperShared(context).saveLong("once_ad_last_time", System.currentTimeMillis())

                                callBack.done(
                                    json.getString(
                                        "url"
                                    )
                                )
                                break
                            }
                        }
                    }
                }
            }
        })
    }
}
