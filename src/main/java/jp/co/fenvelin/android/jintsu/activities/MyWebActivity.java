package jp.co.fenvelin.android.jintsu.activities;

import android.os.Bundle;
import android.webkit.WebSettings;

public class MyWebActivity extends PRWebActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Pages may load http resources even when the page itself is https.
		webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
	}
}
