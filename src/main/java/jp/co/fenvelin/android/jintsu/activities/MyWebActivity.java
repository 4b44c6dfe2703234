package jp.co.fenvelin.android.jintsu.activities;

import android.os.Bundle;
import android.webkit.WebSettings;

public class MyWebActivity extends PRWebActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Pages may show http images even when the page itself is https; http scripts stay blocked.
		webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
	}
}
