/*
 * Shows a web page in a fragment built from four arguments (title, url, data, isAd) and lets the
 * user leave it or move through the page history. newInstance packs the arguments. onCreateView
 * reads them to choose between a titled toolbar and a back/forward bar, passes data to PRWebView
 * and loads the url. PRWebView then calls the Listener methods here to show progress, refresh the
 * history icons, leave on redirect and record a campaign result. Leaving goes through goBack,
 * which steps the WebView back while it has history and otherwise pops this fragment and notifies
 * the host's callback.
 */
package jp.co.fenvelin.android.jintsu.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import core.PRAnalytics;

import jp.co.fenvelin.android.jintsu.R;
import jp.co.fenvelin.android.jintsu.views.PRWebView;
import jp.lornelio.lib.KNFirebaseUtil;

import utils.WrapperShared;

public class WebFragment extends Fragment implements PRWebView.Listener {

    /**
     * Implemented by a host activity that wants to hear when this fragment pops itself.
     */
    public interface WebFragmentCallback {
        void onBackClicked();
    }
    /**
     * Stays null when the attaching context does not implement WebFragmentCallback, so
     * goBackFragment checks it before calling.
     */
    private WebFragmentCallback mCallback;
    /**
     * A null title is allowed and selects the browser back/forward bar instead of the toolbar;
     * isAd only gates the campaign bookkeeping in onCampaignComplete.
     */
    public static WebFragment newInstance(String title, String url, String data, boolean isAd) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("url", url);
        args.putString("data", data);
        args.putBoolean("isAd", isAd);
        WebFragment fragment = new WebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.close) ImageView close;
    @BindView(R.id.title) TextView title;
    @BindView(R.id.progressDialog) ProgressBar progressDialog;
    @BindView(R.id.webView) PRWebView webView;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.browser_tool) View browserTool;
    @BindView(R.id.browser_back) ImageView browserBack;
    @BindView(R.id.browser_go) ImageView browserGo;

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_web_jintsu, container, false);
        ButterKnife.bind(this, rootView);
        // The toolbar and the browser bar are always shown one at a time, chosen by whether a
        // title was passed.
        if (getArguments().getString("title") != null) {
            title.setText(getArguments().getString("title"));
            toolbar.setVisibility(View.VISIBLE);
            browserTool.setVisibility(View.GONE);
        } else {
            toolbar.setVisibility(View.GONE);
            browserTool.setVisibility(View.VISIBLE);
        }
        if (KNFirebaseUtil.isMamaMode(getActivity())) {
            toolbar.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.send_mode_title_color, null));
        } else {
            toolbar.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.receive_mode_title_color, null));
        }
        // Registers this fragment for PRWebView's page events and hands over the data argument
        // before the url load starts.
        webView.setListener(this);
        webView.setmData(getArguments().getString("data"));
        webView.loadUrl(getArguments().getString("url"));
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only a key event matching this key code and action, with history to go back to,
                // is consumed and stepped back; anything else returns false and is left
                // unconsumed.
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP && webView.canGoBack()) {
                    goBack();
                    return true;
                }
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the callback is accepted; the fragment then pops itself
        // without notifying anyone.
        if (!(context instanceof WebFragmentCallback)) {
            return;
        }

        mCallback = (WebFragmentCallback) context;
    }

    /**
     * Close leaves the fragment at once, ignoring any web history.
     */
    @OnClick(R.id.close) public void clickClose(View view) {
        goBackFragment();
    }

    /*
        PRWebView.Listener
     */

    @Override
    public void onPageStartedLogic(WebView view, String url, Bitmap favicon) {
        progressDialog.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinishedLogic(WebView view, String url) {
        progressDialog.setVisibility(View.GONE);
        // The back and forward icons are refreshed after every finished page, so they show whether
        // history exists in each direction.
        if (webView.canGoBack()) {
            browserBack.setImageResource(R.drawable.browser_back_active);
        } else {
            browserBack.setImageResource(R.drawable.browser_back);
        }
        if (webView.canGoForward()) {
            browserGo.setImageResource(R.drawable.browser_go_active);
        } else {
            browserGo.setImageResource(R.drawable.browser_go);
        }
    }

    /**
     * Every redirect PRWebView reports is treated like a back press: one history step, or leaving
     * the fragment when no history remains.
     */
    @Override
    public void onRedirect(String url, boolean isAd) {
        goBack();
    }

    @Override
    public void onProgressChangedLogic(int progress) {
        progressDialog.setProgress(progress);

    }

    @Override
    public void onCampaignComplete(String targetURL, String campaignCode) {
        // Only fragments created with isAd true record a campaign. Campaign code C stores true
        // under entry_complete_campaign_code_C, and the log entry is targetURL plus the query of
        // the launch url; a query of a=1 gives targetURL?a=1.
        if (getArguments() != null && getArguments().getBoolean("isAd", false)) {
            new WrapperShared(getActivity()).saveBoolean("entry_complete_campaign_code_" + campaignCode, true);
            String adURL = targetURL + "?" + Uri.parse(getArguments().getString("url")).getQuery();
            PRAnalytics.getInstance().log("広告CV", adURL);
        }
    }

    /**
     * webView is null after the bindings are cleared; that case falls through to leaving the
     * fragment.
     */
    private void goBack() {
        if (webView == null || !webView.canGoBack()) {
            goBackFragment();
        } else {
            webView.goBack();
        }
    }

    /**
     * Pops the top back-stack entry, then notifies the host. When there is no FragmentManager,
     * nothing happens, and the callback is not called either.
     */
    private void goBackFragment() {
        FragmentManager manager = getFragmentManager();
        if (manager != null) {
            manager.popBackStack();
            if (mCallback != null) {
                mCallback.onBackClicked();
            }
        }
    }

    /**
     * The browser bar buttons move through the history directly; onPageFinishedLogic updates their
     * icons once the page loads.
     */
    @OnClick(R.id.browser_back) public void clickBrowserBack() {
        webView.goBack();
    }

    @OnClick(R.id.browser_go) public void clickBrowserGo() {
        webView.goForward();
    }

    /**
     * Forwards the fragment's resume and pause to the WebView so its page work follows the
     * fragment's lifecycle.
     */
    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

}
