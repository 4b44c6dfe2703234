/*
 * Shows an ad page in a transparent PRWebView and, when that page redirects, swaps itself for a
 * WebFragment that opens the redirect URL. newInstance puts the ad URL and a TYPE format pattern
 * in the arguments. onCreateView reads them to load the page and log a display event. The web
 * view's callbacks then drive what follows: a redirect logs a tap, pops the back stack and adds
 * the WebFragment, and a window-close request only pops the back stack.
 */
package ads

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.fragment.app.Fragment
import butterknife.BindView
import butterknife.ButterKnife
import core.PRAnalytics
import jp.co.fenvelin.android.jintsu.R
import jp.co.fenvelin.android.jintsu.fragments.WebFragment
import jp.co.fenvelin.android.jintsu.views.PRWebView

/**
 * 広告をWebViewで表示する。リダイレクトされたら閉じてWebFragmentで開く
 */
class AdView : Fragment() {

    /**
     * Set by ButterKnife.bind in onCreateView, so touching it earlier throws an
     * uninitialized-property error.
     */
    @BindView(R.id.webView)
    lateinit var webView: PRWebView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_ad, container, false)
        ButterKnife.bind(this, view)

        webView.setBackgroundColor(0) // 背景を透過する

        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        webView.setWebChromeClient(object :WebChromeClient() {
            // A page script closing its window pops the topmost back-stack entry; the null check
            // skips this once the fragment is detached.
            override fun onCloseWindow(window: WebView?) {
                if (activity != null) {
                    activity!!.supportFragmentManager.popBackStack()
                }
            }
        })

        webView.setListener(object : PRWebView.Listener {

            // The progress and page-start/finish hooks are required by the listener but do nothing
            // here.
            override fun onProgressChangedLogic(newProgress: Int) {

            }

            override fun onPageStartedLogic(view: WebView?, url: String?, favicon: Bitmap?) {

            }

            override fun onPageFinishedLogic(view: WebView?, url: String?) {

            }

            override fun onRedirect(url: String, isMarket: Boolean) {

                PRAnalytics.getInstance().log("広告SS", url)
                if (activity != null) {

                    arguments?.run {
                        // TYPE is used as a format pattern taking an action label and the ad URL;
                        // for example a pattern "%s:%s" with URL "u" logs "タップ:u".
                        PRAnalytics.getInstance().log(getString(TYPE)?.format("タップ", getString(URL)))
                    }

                    // Popping before adding means back from the new WebFragment returns to the
                    // screen under the ad, not to the ad.
                    activity!!.supportFragmentManager.popBackStack()

                    // The WebFragment covers the whole activity content view under the title
                    // "お知らせ", with its own back-stack entry.
                    activity!!.supportFragmentManager.beginTransaction()
                            .add(
                                    android.R.id.content,
                                    WebFragment.newInstance(
                                            "お知らせ",
                                            url,
                                            "",
                                            true
                                    )
                            )
                            .addToBackStack(null)
                            .commit()

                }
            }

            override fun onCampaignComplete(url: String, campaignCode: String) {
            }

        })

        // Without arguments nothing is loaded or logged; with arguments but no URL, the !! throws.
        arguments?.run {
            webView.loadUrl(getString(URL)!!)

            PRAnalytics.getInstance().log(getString(TYPE)?.format("表示", getString(URL)))
        }

        return view
    }

    companion object {
        const val URL = "url"
        const val TYPE = "type"

        /**
         * Always use this factory; onCreateView depends on both argument keys being set.
         */
        fun newInstance(url : String, type : String): AdView {
            val view = AdView()
            Bundle().run {
                putString(URL, url)
                putString(TYPE, type)
                view.arguments = this
            }
            return view
        }
    }
}
