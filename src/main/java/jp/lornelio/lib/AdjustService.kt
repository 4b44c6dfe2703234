/*
 * Sends a one-time Adjust event when a URL that contains a "complete" path segment is handled.
 * sendEvent takes a campaign name from the URL and maps it to an event token. canSendEvent keeps
 * the tokens already sent as a JSON list in shared preferences, so each token is tracked at most
 * once.
 */
package jp.lornelio.lib

import android.content.Context
import android.net.Uri
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import utils.WrapperShared

object AdjustService {
    // URL の "complete" の直前のパス（先頭ならホスト）をキャンペーン名として扱う
    fun sendEvent(context: Context, urlString: String) {
        val uri = Uri.parse(urlString)
        val paths = uri.pathSegments
        // For example, the path /a/mama_campaign/complete gives segments [a, mama_campaign,
        // complete], index 2 and the campaign "mama_campaign"; with "complete" first, the host is
        // used instead; with no "complete" segment, nothing is sent.
        val completeIndex = paths.lastIndexOf("complete")

        if (completeIndex >= 0) {
            val campaignName = if (completeIndex > 0) {
                paths[completeIndex - 1]
            } else {
                uri.host ?: ""
            }

            val token = adjustEventToken(campaignName)
            if (canSendEvent(context, token)) {
                val event = AdjustEvent(token)
                Adjust.trackEvent(event)
            }
        }
    }

    private fun adjustEventToken(campaignName: String): String {
        // Any name that is not listed, including an empty host, falls to the else token, so every
        // URL that reaches this point maps to some token.
        return when (campaignName) {
            "mama_campaign" -> "hpymgi"
            "yakult_visitwork_campaign" -> "o3ll98"
            "life_campaign" -> "npkys4"
            "education_campaign" -> "82x9gl"
            "premama_campaign" -> "v26hp4"
            "home_delivery_campaign" -> "wdlcpd"
            "radish_campaign" -> "dqpfv3"
            "lottery_campaign" -> "5ocjg2"
            "housing_campaign" -> "wfhw24"
            "guide_campaign" -> "9cuyra"
            "healthyway.jp" -> "t5f71v"
            else -> "3keljm"
        }
    }

    // 送信済みトークンを保存し、同じイベントは一度だけ送る
    private fun canSendEvent(context: Context, eventToken: String): Boolean {
        val shared = WrapperShared(context)
        val listJsonStr = shared.getString("KEY_ADJUST_EVENT_TOKEN_LIST", "[]")
        val moshi = Moshi.Builder().build()
        val type = Types.newParameterizedType(MutableList::class.java, String::class.java)
        val adapter: JsonAdapter<MutableList<String>> = moshi.adapter(type)
        // If the adapter yields null for the stored value, the event is refused rather than sent.
        val list = adapter.fromJson(listJsonStr ?: "[]") ?: return false

        if (list.contains(eventToken)) {
            return false
        }
        // The token is saved before the event is tracked, so it counts as sent even if tracking
        // fails later.
        list.add(eventToken)

        shared.saveString("KEY_ADJUST_EVENT_TOKEN_LIST", adapter.toJson(list))
        return true
    }
}
