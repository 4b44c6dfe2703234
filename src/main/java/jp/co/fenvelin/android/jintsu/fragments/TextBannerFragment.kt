/*
 * Shows one randomly chosen text banner from JSON cached in WrapperShared, and opens its URL in a
 * WebFragment when tapped. getBannerInfo has to run first: it fetches from LornelioAdService and
 * stores the text under text_banner_info_<bannerId>, or deletes that key on any exception.
 * onCreateView reads that key, so when nothing is cached the view is hidden. onCreateView also
 * hides the banner once its campaign, taken from the URL path, is marked as entered, or when the
 * stored last-click time and the banner's day interval call for it. A tap in onBanner opens the
 * page, saves the click time that later views check, logs the tap and notifies a host that
 * implements Callback.
 */
package jp.co.fenvelin.android.jintsu.fragments

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import core.AppConsts
import core.PRAnalytics

import kotlin.random.Random

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import network.LornelioAdService

import org.json.JSONArray

import utils.MyTimeUtils
import utils.WrapperShared

class TextBannerFragment : Fragment() {

    companion object {
        /**
         * This is the only id that analyticPrefix maps to a prefix; onBanner ignores ids of 0 or
         * less.
         */
        const val BANNER_ID_SETTING = 1

        // 引数定数
        private const val ARG_LAYOUT_RESOURCE_ID = "layout_resource_id"
        private const val ARG_TEXT_RESOURCE_ID = "text_resource_id"
        private const val ARG_BANNER_ID = "banner_id"

        /**
         * バナー情報の取得
         * @param bannerId: バナー識別子(各自で自由に用意) 設定画面=1
         */
        fun getBannerInfo(context: Context?, bannerId: Int) {
            // The scope is created here and tied to no lifecycle; nothing in this class cancels
            // it, and the captured context is used after the fetch finishes.
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    val result = LornelioAdService.init().getPopupAd()
                    context?.let {
                        WrapperShared.newInstance(it).saveString("text_banner_info_$bannerId", result.text)
                    }
                } catch (e: Exception) {
                    context?.let {
                        // Any exception clears the cached entry, so onCreateView finds its empty
                        // default and hides the banner instead of showing old text.
                        WrapperShared.newInstance(it).remove("text_banner_info_$bannerId")
                    }
                }
            }
        }

        /**
         * onCreateView and onBanner read all three values back from arguments; a fragment built
         * without this method throws in onCreateView.
         */
        fun newInstance(layoutResourceId: Int, textResourceId: Int, bannerId: Int): TextBannerFragment {
            val args = Bundle().apply {
                putInt(ARG_LAYOUT_RESOURCE_ID, layoutResourceId)
                putInt(ARG_TEXT_RESOURCE_ID, textResourceId)
                putInt(ARG_BANNER_ID, bannerId)
            }
            val fragment = TextBannerFragment()
            fragment.arguments = args
            return fragment
        }
    }

    // コールバック
    private var callback: Callback? = null
    interface Callback {
        fun onBannerClick()
    }

    // 変数
    private var bannerUrl: String? = null
    /**
     * A number of days added to the last click time to decide whether to hide a tapped banner; the
     * default 1 is replaced by the chosen banner's interval field.
     */
    private var interval = 1

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a host context that implements Callback is kept; otherwise callback stays null and
        // onBanner's notification does nothing.
        if (context is Callback) callback = context
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so that a detached fragment holds no reference to the host.
        callback = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val args = arguments ?: throw IllegalStateException("Bundle Arguments cannot be null. Please call TextBannerFragment.newInstance to set Arguments.")

        val view = inflater.inflate(args.getInt(ARG_LAYOUT_RESOURCE_ID), container, false)
        val bannerId = args.getInt(ARG_BANNER_ID)
        var url: String? = null

        var campaignCode = ""
        // 取得したバナー情報からテキストバナーを表示
        val textJson = WrapperShared.newInstance(context).getString("text_banner_info_$bannerId", "")
        if (textJson.isNotEmpty()) {
            try {
                // Malformed JSON, or an empty array (nextInt(0) rejects a zero bound), hides the
                // view below.
                val jsonArray = JSONArray(textJson)
                // 複数の中からランダムでバナーを表示する
                val jsonObject = jsonArray.getJSONObject(Random.nextInt(jsonArray.length()))
                // getString and getInt throw when the chosen object lacks title, url or interval,
                // and the catch turns that into a hidden view.
                val title = jsonObject.getString("title")
                bannerUrl = jsonObject.getString("url")
                interval = jsonObject.getInt("interval")

                Uri.parse(bannerUrl).let {
                    // 対象バナーのURLをチェック
                    val pathSegments = it.pathSegments
                    // Example: for the path /abc/top, the loop stops at "top" and campaignCode
                    // becomes "abc", the segment before it.
                    for (index in 0 until pathSegments.size) {
                        if ("top" == pathSegments[index]) {
                            campaignCode = pathSegments[index - 1]
                            break
                        }
                    }

                    // 初回申込完了済み判定
                    // 未申込 = false と既読判定
                    if (WrapperShared.newInstance(context).getBoolean("text_banner_entry_complete_campaign_code_$campaignCode" , false)) {
                        // バナーを非表示
                        view.visibility = View.GONE
                        // Because let is inline, this return leaves onCreateView itself, so
                        // neither the click listener nor the display log below is set up.
                        return view
                    }

                    // 再表示期間
                    val lastClickTime = WrapperShared.newInstance(context).getLong("text_banner_last_click_time_$bannerId", 0L)
                    // Example: interval 3 gives 3*24*60*60 = 259200 seconds, times 1000 =
                    // 259200000 ms, added to the last click time.
                    val interval86400000 = lastClickTime + ((interval * 24 * 60 * 60 ).toLong() * 1000 )
                    // A lastClickTime of 0 means no tap has been saved, so the check is skipped;
                    // otherwise the view hides when MyTimeUtils.diffDays from that end time to now
                    // is positive.
                    if (lastClickTime != 0L && MyTimeUtils.diffDays(interval86400000, System.currentTimeMillis()) > 0) {
                        // バナーを非表示
                        view.visibility = View.GONE
                        // Unlike the return above, this only leaves the let block: url stays null,
                        // so no display is logged, but the click listener is still attached.
                        return@let
                    }

                    // バナーの表示
                    val textView = view.findViewById<TextView>(args.getInt(ARG_TEXT_RESOURCE_ID))
                    textView!!.text = title
                    // Because url is set only here, the display is logged only when the title was
                    // actually put on screen.
                    url = bannerUrl
                }
            } catch (e: Exception) {
                // 例外発生時は表示しない
                view.visibility = View.GONE
            }
        }
        else {
            // テキストバナーは非表示
            view.visibility = View.GONE
        }

        // The listener is attached even to a view hidden by the catch or the else branch; a tap
        // runs onBanner first and then hides this view instance.
        view.setOnClickListener {
            onBanner()
            view.visibility = View.GONE
        }

        // 解析
        url?.let {
            PRAnalytics.getInstance().log("ユーザー操作", String.format("%sテキストバナー_表示_url_%s", analyticPrefix(bannerId), url), "android_test")
        }

        return view
    }

    /**
     * バナータップ時
     */
    internal fun onBanner() {
        arguments?.let {
            val bannerId = it.getInt(ARG_BANNER_ID)
            // Ids of 0 or less open no page and skip the callback.
            if (0 >= bannerId) return
            // The page goes over the whole screen, so on the activity's manager, not the host's.
            activity?.supportFragmentManager?.let { fragment ->
                this.bannerUrl?.let { url ->
                    val f = WebFragment.newInstance("お知らせ", url, "", false)
                    fragment.beginTransaction()
                        .add(android.R.id.content, f, AppConsts.TAG_WEB)
                        .addToBackStack(null)
                        .commit()

                    // バナー情報の保存
                    WrapperShared.newInstance(context).saveLong("text_banner_last_click_time_$bannerId", System.currentTimeMillis())

                    // 解析
                    PRAnalytics.getInstance().log("ユーザー操作", String.format("%sテキストバナー_タップ_url_%s", analyticPrefix(bannerId), bannerUrl), "android_test")
                }
                // Runs whenever the activity exists, even when bannerUrl is null and no page was
                // opened.
                callback?.onBannerClick()
            }
        }
    }

    private fun analyticPrefix(bannerId: Int): String {
        // Any id other than BANNER_ID_SETTING gets an empty prefix, so its log labels start
        // directly with the fixed text.
        return when(bannerId) {
            BANNER_ID_SETTING -> { "設定" }
            else -> ""
        }
    }
}
