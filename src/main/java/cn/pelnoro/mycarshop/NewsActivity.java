/*
 * Shows a web page whose address arrives in the "url" intent extra set by actionStart. onCreate
 * inflates the layout, binds the views, configures and loads the WebView, then wires the back
 * button, which closes the screen.
 */
package cn.pelnoro.mycarshop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

/**
 * 描述：内容界面
 */
public class NewsActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout news_back;
	private WebView news_webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		// Binding must come first, because initView and setListener dereference these fields.
		findViewById();
		initView();
		setListener();
	}

	private void findViewById() {
		news_webview = (WebView) findViewById(R.id.news_webview);
		news_back = (RelativeLayout) findViewById(R.id.news_back);
	}

	private void initView() {
		// The "url" key must match the one written in actionStart.
		String url = getIntent().getStringExtra("url");
		news_webview.getSettings().setSupportZoom(false); 
		news_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		news_webview.getSettings().setLoadWithOverviewMode(true);
		news_webview.getSettings().setJavaScriptEnabled(true); 
		news_webview.loadUrl(url);
	}

	private void setListener() {
		news_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the back bar is handled; any other view id falls through and is ignored.
		case R.id.news_back:
			this.finish();
			break;
		}
	}

	/**
	 * Entry point for other screens: packs the address under "url" and starts this activity from
	 * the given context.
	 */
	public static void actionStart(Context context, String url) {
		Intent intent = new Intent(context, NewsActivity.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}
}
