/*
 * A WebView set up for the app's web content. The constructor turns on JavaScript, DOM storage,
 * pop-up windows and geolocation, and appends a key to the user agent. Every loadUrl rebuilds a
 * header map with OS, app version, app name, optional data and the install status of listed apps.
 * Navigation goes through PRWebViewClient, which sends custom-scheme, intent, market, mailto and
 * known app-store links out of the view and reloads everything else here with fresh headers, while
 * finished pages named top, complete or mypage are logged once each. File chooser requests go to
 * the host Activity, which must hand its result to showImage.
 */
package jp.co.fenvelin.android.jintsu.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.HttpAuthHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import core.PRAnalytics;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.lornelio.lib.AdjustService;
import jp.lornelio.lib.KNConst;
import jp.lornelio.lib.KNFirebaseUtil;

import libs.PRSystemConsts;
import libs.PRSystemDatabase;

import org.json.JSONException;
import org.json.JSONObject;

import utils.WrapperShared;

/**
 * 独自WebView.
 *
 */
public class PRWebView extends WebView {

    /**
     * Both are set when a page with a top segment finishes, and are later used as the suffix of
     * the conversion log and as part of the saved preference key.
     */
    private String campaignQuery = "";
    private String campaignCode = "";
    /**
     * Request code for the image picker; showImage ignores results carrying any other code.
     */
    public static final int INTENT_CODE = 10001;

    private ValueCallback<Uri> mUploadMessage = null;
    /**
     * The one pending chooser callback; it is filled in onShowFileChooser and answered and cleared
     * in showImage.
     */
    private ValueCallback<Uri[]> mFilePathCallback = null;

    /**
     * Sent as the data header when non-null; since headers are rebuilt per load, a new value takes
     * effect on the next loadUrl.
     */
    private String mData = null;
    /**
     * Replaced by a new map on every loadUrl, and passed back into loadUrl by
     * doOverrideUrlLoading, which copies it and refreshes the common headers.
     */
    private Map<String, String> mHeader = null;
    private Listener listener = null;
    /**
     * Per-instance once-only flags: after the first matching page finishes, later visits to top,
     * complete or mypage neither log nor save again.
     */
    private boolean isPageFinishedTop = false;
    private boolean isPageFinishedComplete = false;
    private boolean isPageFinishedMyPage = false;

    /**
     * Every call site checks the listener for null, so running with no listener set only skips
     * these callbacks.
     */
    public interface Listener {
        void onProgressChangedLogic(int progressValue);

        void onPageStartedLogic(WebView view, String url, Bitmap favicon);

        void onPageFinishedLogic(WebView view, String url);

        /**
         * Called with a null url when a pop-up window closes, and with true as the second argument
         * when a link was handed to another app.
         */
        void onRedirect(String url, boolean isScarefullyUrl);

        void onCampaignComplete(String url, String campaignCode);
    }

    /**
     * .
     *
     * @param context コンテキスト
     * @param attrs   {@link AttributeSet}
     */
    @SuppressLint("SetJavaScriptEnabled")
    public PRWebView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setBuiltInZoomControls(true);

        //ウェブビューのデータ保存
        getSettings().setDomStorageEnabled(true);
        getSettings().setAppCacheEnabled(true);
        getSettings().setDatabaseEnabled(true);

        //位置情報リクエストするため
        getSettings().setGeolocationEnabled(true);
        //ウェブビューで開く
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //ウェブビューのjsを有効化
        getSettings().setJavaScriptEnabled(true);
        //ウェブビューの複数対応
        getSettings().setSupportMultipleWindows(true);
        //ズームボタンを非表示
        getSettings().setDisplayZoomControls(false);

        //mamabkey取得
        String mamabKey = KNFirebaseUtil.getMamabKey(context);
        // The existing user agent is kept and " MamabKey/<key>;" is added at its end.
        String userAgent = getSettings().getUserAgentString();
        //user-agentにmamabkey追加
        getSettings().setUserAgentString(userAgent + " MamabKey/" + mamabKey + ";");

        //ログ出力
        setWebContentsDebuggingEnabled(true);
        //Mixed Content有効化
        getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        setWebViewClient(new PRWebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (listener != null) {
                    listener.onProgressChangedLogic(newProgress);
                }
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
                // The pop-up gets a throwaway WebView whose first navigation is sent to the
                // enclosing view's loadUrl, so pop-up content opens here with the app headers.
                WebView newView = new WebView(getContext());
                newView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        loadUrl(url);
                        return true;
                    }
                });

                WebView.WebViewTransport wvt = (WebView.WebViewTransport) resultMsg.obj;
                wvt.setWebView(newView);
                // Sending the message hands the new WebView back to the caller; WebView expects
                // this before the window counts as created.
                resultMsg.sendToTarget();
                return true;
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // ファイルコードを変数に保存
                if (mFilePathCallback != null) {
                    // An earlier callback still pending is answered with null first, so WebView
                    // does not wait on it once it is replaced.
                    mFilePathCallback.onReceiveValue(null);
                }
                mFilePathCallback = filePathCallback;

                // ファイルの選択画面を開く
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // Only images are offered; getContext() must be an Activity or the cast throws
                // ClassCastException, and the picked file comes back through showImage.
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                ((Activity) getContext()).startActivityForResult(intent, INTENT_CODE);
                return true;
            }

            @Override
            public void onCloseWindow(WebView webView) {
                if (listener != null) {
                    // A closed pop-up is reported as a redirect with no URL.
                    listener.onRedirect(null, false);
                }
            }
        });
    }

    @Override
    public void loadUrl(String url) {
        // Starts from an empty map, so headers from a previous load are not carried over.
        createHeader();
        super.loadUrl(url, mHeader);
    }

    /**
     * 指定のURLを読み込み、ヘッダーに設定.
     *
     * @param url URL
     */
    @Override
    public void loadUrl(String url, Map<String, String> getHeader) {
        // The caller's map is copied and the common headers are added on top, overwriting caller
        // entries with the same names; a null map makes the HashMap copy throw
        // NullPointerException.
        createHeader(getHeader);
        super.loadUrl(url, mHeader);
    }

    /**
     * 専用のWebViewClient.
     */
    private class PRWebViewClient extends WebViewClient {

        // In order, so that sleep_baby is matched before its prefix sleep.
        private Map<String, String> appList = new LinkedHashMap<String, String>() {{
            // openApp tests keys with startsWith in insertion order and stops at the first match,
            // so a URL with extra parameters after a listed name still maps to that package.
            put("https://media.app-site.example/app_market?name=ninshin", "jp.co.fenvelin.android.ninshin");
            put("https://media.app-site.example/app_market?name=jintsu", "jp.co.fenvelin.android.jintsu");
            put("https://media.app-site.example/app_market?name=jyunyuhnote", "jp.co.fenvelin.android.babynote");
            put("https://media.app-site.example/app_market?name=step_rinyushoku", "jp.co.fenvelin.android.stepbabyfood");
            put("https://media.app-site.example/app_market?name=lovebaby", "jp.co.fenvelin.android.love_baby");
            put("https://media.app-site.example/app_market?name=sleep_baby", "jp.co.fenvelin.android.gussurinbaby");
            put("https://media.app-site.example/app_market?name=sleep", "jp.co.fenvelin.android.gussurin");
            put("https://media.app-site.example/app_market?name=ketsuatsu", "jp.co.fenvelin.android.bpnote");
            put("https://media.app-site.example/app_market?name=okusuri", "jp.co.fenvelin.android.okusurinote");
            put("https://media.app-site.example/app_market?name=tsuuin_note", "jp.lornelio.tsuin_note");
        }};

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (listener != null) {
                listener.onPageStartedLogic(view, url, favicon);
            }
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (listener != null) {
                listener.onPageFinishedLogic(view, url);
            }

            Uri uri = Uri.parse(url);
            List<String> pathSegments = uri.getPathSegments();
            for (int i = 0; i < pathSegments.size(); i++) {
                String pathSegment = pathSegments.get(i);

                // パスの中に「top」がある場合（対象かどうかの確認の意味で利用）
                if ("top".equals(pathSegment)) {
                    if (! isPageFinishedTop) {
                        isPageFinishedTop = true;

                        // 直前のパス（なければホスト）をキャンペーンコードとする
                        if (i > 0) {
                            campaignCode = pathSegments.get(i - 1);
                        } else {
                            campaignCode = uri.getHost();
                        }
                        campaignQuery = uri.getQuery();
                        PRAnalytics.getInstance().log("ユーザー操作", "広告SS", url);
                    }
                    break;
                }

                // パスの中に「complete」がある場合
                if ("complete".equals(pathSegment)) {
                    if (! isPageFinishedComplete) {
                        isPageFinishedComplete = true;

                        // Before any top page has finished in this instance, campaignCode is still
                        // its empty initial value and the key ends with the prefix only.
                        WrapperShared.newInstance(getContext()).saveBoolean("text_banner_entry_complete_campaign_code_" + campaignCode, true);

                        // Analytics ログ追加
                        PRAnalytics.getInstance().log("ユーザー操作", "広告CV", url + campaignQuery);
                    }
                    break;
                }

                // A mypage visit saves the same preference as complete but logs under a different
                // label; its flag is separate, so both can fire once.
                if ("mypage".equals(pathSegment)) {
                    if (! isPageFinishedMyPage) {
                        isPageFinishedMyPage = true;

                        WrapperShared.newInstance(getContext()).saveBoolean("text_banner_entry_complete_campaign_code_" + campaignCode, true);

                        // Analytics ログ追加
                        PRAnalytics.getInstance().log("ユーザー操作", "広告応募済み", url + campaignQuery);
                    }
                    break;
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            // Both overloads, with and without the request object, use the same routing, so
            // behaviour does not depend on which one WebView calls.
            return doOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return doOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            // The credentials are for the app's own server only; other hosts get the default cancel.
            if (host != null && host.equals(Uri.parse(KNConst.BASE_URL).getHost())) {
                handler.proceed("YOUR_HTTP_AUTH_USER", "YOUR_HTTP_AUTH_PASSWORD");
            } else {
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }
        }

        /**
         * シングルページアプリケーション更新判定.
         *
         * @param view          ウェブビュー
         * @param url           URL
         * @param isReloadedApp アプリでリロードが行われたか
         */
        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReloadedApp) {
            // Runs on every history update, including in-page route changes that do not reload, so
            // each one sends an Adjust event with its URL.
            super.doUpdateVisitedHistory(view, url, isReloadedApp);
            AdjustService.INSTANCE.sendEvent(view.getContext(), url);
        }

        /**
         * Returns true on every path, so WebView never loads the URL by itself: the URL is handed
         * to the listener or another app, reloaded through loadUrl with headers, or dropped.
         */
        private boolean doOverrideUrlLoading(WebView view, String url) {
            // アクセス解析送信
            PRAnalytics.getInstance().sendScreen(url);

            // The screen is logged before routing, so URLs that leave the view are counted too.
            Uri uri = Uri.parse(url);
            if (uri != null) {
                // A URL with this exact scheme, a host ending in lornelio and the path /url is not
                // loaded; its decoded url parameter goes to the listener, and nothing happens when
                // that parameter is absent.
                if (uri.getScheme() != null && uri.getScheme().equals("jp.co.fenvelin.contractionstimer") &&
                        uri.getHost() != null && uri.getHost().endsWith("lornelio") &&
                        uri.getPath() != null && uri.getPath().equals("/url")) {
                    String urlString = uri.getQueryParameter("url");
                    if (urlString != null) {
                        if (listener != null) {
                            listener.onRedirect(urlString, false);
                        }
                    }
                } else if (url.startsWith("intent://") && url.contains("page.link")) {
                    // This branch has to come before the market branch, which also matches
                    // page.link, so intent URIs are opened by their data string rather than as a
                    // raw intent URI. A parse or start failure is swallowed and nothing loads.
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        if (intent != null) {
                            String intentUrl = intent.getDataString();
                            if (intentUrl != null) {
                                Intent newIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(intentUrl));
                                getContext().startActivity(newIntent);
                                if (listener != null) {
                                    listener.onRedirect(url, true);
                                }
                                return true;
                            }
                        }
                    } catch (Exception e) {
                    }
                } else if (url.startsWith("market:") || url.contains("page.link")) {
                    // Market and other page.link URLs are opened by whichever app handles
                    // ACTION_VIEW.
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    getContext().startActivity(intent);
                    if (listener != null) {
                        listener.onRedirect(url, true);
                    }
                } else if (url.startsWith("mailto:")) {
                    // With no mail app, ActivityNotFoundException is caught and the link is simply
                    // ignored.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    try {
                        getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                    }
                    return true;
                } else if (!openApp(url)) {
                    // Reached only when no earlier branch matched and openApp found no listed
                    // prefix.
                    if (listener != null) {
                        if (Uri.parse(url) != null && Uri.parse(url).getLastPathSegment() != null && Uri.parse(url).getLastPathSegment().equals("complete")) {
                            // 直前のパス（なければホスト）をキャンペーンコードとする
                            List<String> segments = uri.getPathSegments();
                            String campaignCode = segments.size() > 1 ? segments.get(segments.size() - 2) : uri.getHost();
                            listener.onCampaignComplete(url, campaignCode);
                        }
                    }

                    // Goes through the overridden loadUrl, which rebuilds the headers from a copy
                    // of mHeader.
                    loadUrl(url, mHeader);
                    PRAnalytics.getInstance().sendUserEvent("WebView", url); //アクセス解析送信
                }
            }
            return true;
        }

        /**
         * For the first matching key, an installed package is launched and a missing one, detected
         * by NameNotFoundException, opens its Play Store page; any match returns true whichever
         * path ran.
         */
        private boolean openApp(String url) {
            for (String key : appList.keySet()) {
                if (url.startsWith(key)) {
                    String packageName = appList.get(key);
                    try {
                        getContext().getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
                        getContext().startActivity(getContext().getPackageManager().getLaunchIntentForPackage(packageName));
                    } catch (PackageManager.NameNotFoundException e) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=" + packageName));
                        getContext().startActivity(intent);
                    }
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Must be called from the host Activity's onActivityResult; results with other request codes,
     * or with no pending callback, are ignored.
     */
    public void showImage(int requestCode, int resultCode, Intent intent) {
        if (requestCode != INTENT_CODE) return;
        if (mFilePathCallback == null) return;

        Uri[] results = null;

        // ファイルが選択された場合
        if (resultCode == Activity.RESULT_OK) {
            // データからURLを取得する
            String intentString = intent.getDataString();
            // A cancelled pick or one with no data string leaves results null, which WebView reads
            // as no file chosen.
            if (intentString != null) {
                // URLの形式で返す
                results = new Uri[]{Uri.parse(intentString)};
            }
        }
        // WebView に戻す
        mFilePathCallback.onReceiveValue(results);
        // Cleared so the next chooser request starts without a leftover callback.
        mFilePathCallback = null;
    }

    /**
     * リクエストヘッダー.
     */
    public void createHeader() {
        mHeader = new HashMap<>();
        setCommonHeader();
    }

    /**
     * リクエストヘッダー.
     *
     * @param header
     */
    public void createHeader(Map<String, String> header) {
        mHeader = new HashMap<>(header);
        setCommonHeader();
    }

    /**
     * The version header is left out if the package lookup fails. InstallStatus holds a JSON
     * object with one boolean per package in INSTALL_MY_APP_LIST, true when getPackageInfo finds
     * it, e.g. {"a":true,"b":false}.
     */
    private void setCommonHeader() {
        mHeader.put("os", "android");
        try {
            PackageInfo pi = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), PackageManager.GET_ACTIVITIES);
            mHeader.put("version", pi.versionName);
        } catch (PackageManager.NameNotFoundException e) {
        }
        mHeader.put("app_name", PRSystemDatabase.getInstance().selectSystem(PRSystemConsts.SYSTEM_KEY_APP_NAME));
        if (null != mData) {
            mHeader.put("data", mData);
        }

        JSONObject installStatusList = new JSONObject();
        for (int i = 0; i < PRSystemConsts.INSTALL_MY_APP_LIST.length; i++) {
            try {
                getContext().getPackageManager().getPackageInfo(PRSystemConsts.INSTALL_MY_APP_LIST[i], PackageManager.GET_META_DATA);
                installStatusList.put(PRSystemConsts.INSTALL_MY_APP_LIST[i], true);
            } catch (PackageManager.NameNotFoundException e) {
                try {
                    // A package that is not found is recorded as false; a JSONException leaves
                    // that package out of the object.
                    installStatusList.put(PRSystemConsts.INSTALL_MY_APP_LIST[i], false);
                } catch (JSONException e1) {
                }
            } catch (JSONException e) {
            }
        }
        mHeader.put("InstallStatus", installStatusList.toString());
    }

    public void setListener(Listener listener) {
        // Passing null detaches the listener, and all callbacks are then skipped.
        this.listener = listener;
    }

    public void setmData(String mData) {
        // Used only when headers are next built, i.e. on the following loadUrl.
        this.mData = mData;
    }
}
