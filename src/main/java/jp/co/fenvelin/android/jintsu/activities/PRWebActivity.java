/*
 * Shows a PRWebView full screen and configures it from Intent extras: theme, title, font,
 * preloaded data and start URL. The activity is the view's listener. Page start and finish show
 * and hide the right-hand pr_right view, and redirects may step back. The left button and the Back
 * key both reach back(), which walks WebView history before finishing. The left button can instead
 * be set by the theme to finish at once.
 */
package jp.co.fenvelin.android.jintsu.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import jp.co.fenvelin.android.jintsu.R;
import jp.co.fenvelin.android.jintsu.views.PRWebView;

import libs.Util;

public class PRWebActivity extends Activity implements PRWebView.Listener {

    /**
     * Extra keys read in onCreate. INTENT_THEME holds a style resource id, INTENT_DATA goes to
     * setmData and INTENT_URL goes to loadUrl. Each is optional.
     */
    public static final String INTENT_URL = "url";
    public static final String INTENT_TITLE = "title";
    public static final String INTENT_FONT = "font";
    public static final String INTENT_THEME = "theme";
    public static final String INTENT_DATA = "data";

    /**
     * Assigned in onCreate; back() and onActivityResult dereference it, so they rely on onCreate
     * having run.
     */
    protected PRWebView webView = null;
    /**
     * Kept in step with the title text view; stays empty unless an INTENT_TITLE extra or setTitle
     * supplies a value.
     */
    protected String title = "";
    @SuppressWarnings("FieldCanBeLocal")
    private TextView titleView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // テーマ設定
        super.onCreate(savedInstanceState);
        // The theme must be set before setContentView so the inflated layout and the attributes
        // read later (webLeftType, webMode) resolve against it. Without the extra,
        // R.style.PRWebActivity is used.
        int theme = getIntent().getIntExtra(INTENT_THEME, R.style.PRWebActivity);
        setTheme(theme);

        setContentView(R.layout.activity_web);

        // WebViewのセットアップ
        webView = (PRWebView) findViewById(R.id.pr_web);

        // TITLEのセットアップ
        titleView = (TextView) findViewById(R.id.pr_title);

        // 左上のボタンのセットアップ
        final TextView leftView = (TextView) findViewById(R.id.pr_left);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // webLeftType resolves to a boolean resource: true closes the screen outright,
                // false steps back through web history first.
                if (getResources().getBoolean(Util.getResourseIdFromTheme(PRWebActivity.this, R.attr.webLeftType))) {
                    finish();
                } else {
                    back();
                }
            }
        });

        // Registered before loadUrl so the callbacks for the first page load already reach this
        // activity.
        webView.setListener(this);

        // Titleをセット
        String mTitle = getIntent().getStringExtra(INTENT_TITLE);
        if (null != mTitle) {
            titleView.setText(mTitle);
            title = mTitle;
        }
        // Data is handed over before the first load starts; both extras may be null when the
        // caller leaves them out.
        webView.setmData(getIntent().getStringExtra(INTENT_DATA));
        webView.loadUrl(getIntent().getStringExtra(INTENT_URL));

        // フォントの設定
        final String font = getIntent().getStringExtra(INTENT_FONT);
        if (null != font) {
            // The font extra is a path inside the assets folder; the title and the left button
            // each get their own Typeface built from it.
            titleView.setTypeface(Typeface.createFromAsset(getAssets(), font));
            leftView.setTypeface(Typeface.createFromAsset(getAssets(), font));
        }
    }

    /**
     * ActivityResultを受け取り、WebView側に渡す
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Every result is forwarded regardless of request code; showImage decides what to do with
        // it.
        webView.showImage(requestCode, resultCode, data);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The down event is swallowed and only the up event calls back(), so one press moves
        // exactly one step.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                return true;
            }
            back();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

	/*
	 * リスナー
	 */

    @Override
    public void onProgressChangedLogic(int newProgress) {
    }

    @Override
    public void onPageStartedLogic(WebView view, String url, Bitmap favicon) {
        // pr_right is visible from page start until page finish, so it marks a load in progress.
        findViewById(R.id.pr_right).setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinishedLogic(WebView view, String url) {
        findViewById(R.id.pr_right).setVisibility(View.GONE);
    }

    @Override
    public void onRedirect(String mURL, boolean isMailScheme) {
        // WebDialogが非表示にする場合は戻す
        if (getResources().getBoolean(Util.getResourseIdFromTheme(PRWebActivity.this, R.attr.webMode))) {
            // When the theme's webMode boolean is true, every redirect steps back or closes the
            // screen, whatever isMailScheme says.
            back();
        }
    }

    @Override
    public void onCampaignComplete(String url, String campaignCode) {

    }

    /**
     * Shared by the left button (when webLeftType is false), the Back key and webMode redirects.
     */
    protected void back() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Updates both the visible text and the stored title field.
     */
    public void setTitle(String title) {
        titleView.setText(title);
        this.title = title;
    }
}
