/*
 * Shows a page in a `WebView`, using the "title" and "url" extras from the launching intent for
 * the header and the page address. Link clicks inside the page are loaded in the same view.
 */
package com.taltevio.llt.worker.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.taltevio.llt.worker.R;
import com.taltevio.llt.worker.widget.ProgressWebView;
import com.landatia.library.activity.BaseActivity;

public class H5ShowActivity extends BaseActivity{
	private Bundle bundle;
	private TextView tittle;
	private String url = null;
	WebView mWebView;
	@Override
	protected void onCreate(Bundle savedInstanceState, String intentAction) {
		setContentView(R.layout.activity_mail_detail);
	}
	@Override
	protected void findView() {
		tittle = (TextView) findViewById(R.id.tv_title);
		// The view with id `wb` is cast to `ProgressWebView`, so the layout must declare that type
		// for this cast to succeed.
		mWebView = (ProgressWebView) findViewById(R.id.wb);
	}
	
	@Override
	protected void initialize() {
		// With no extras at all, `initialize` returns before anything is loaded, leaving the title
		// and the web view empty.
		bundle = getIntent().getExtras();
		if (bundle == null) {
			return;
		}
		if (bundle.containsKey("title")) {
			tittle.setText(bundle.getString("title"));
		}
		if (bundle.containsKey("url")) {
			url = bundle.getString("url");
		}
		// `url` stays null when the "url" extra is missing. The page load is started before the
		// `WebViewClient` is attached.
		mWebView.loadUrl(url);
		mWebView.setWebViewClient(new WebViewClient() {
			 @Override  
		        public boolean shouldOverrideUrlLoading(WebView view, String url) {  
		            //在当前WebView中打开链接
		            view.loadUrl(url);  
		            // The clicked link is loaded in this view first, and the return value is then
		            // taken from the base class.
		            return super.shouldOverrideUrlLoading(view, url);  
		        }  
		});
	}
	
	
}
