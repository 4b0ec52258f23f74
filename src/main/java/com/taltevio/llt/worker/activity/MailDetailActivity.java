/*
 * Shows a web page in a ProgressWebView with JavaScript enabled. With a "news_item" extra, as
 * MailActivity sends, it loads that item's url and uses the "subject" extra as the title;
 * otherwise it loads the "url" extra and takes the title from the "tittle" key. Links followed
 * inside the page load in this same view.
 */
package com.taltevio.llt.worker.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.taltevio.llt.worker.R;
import com.taltevio.llt.worker.model.MailModle;
import com.taltevio.llt.worker.widget.ProgressWebView;
import com.landatia.library.activity.BaseActivity;

public class MailDetailActivity extends BaseActivity {
    private ProgressWebView mWebView;
    private TextView tv_title;
    private MailModle.MailItem news_item;
    private Bundle bundle;
    private String subject;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState, String intentAction) {
        setContentView(R.layout.activity_mail_detail);
    }

    @Override
    protected void findView() {
        mWebView = (ProgressWebView) findViewById(R.id.wb);
        tv_title = (TextView) findViewById(R.id.tv_title);
        mWebView.getSettings().setJavaScriptEnabled(true);

    }

    @Override
    protected void initialize() {
        bundle = getIntent().getExtras();
        // With no extras at all, nothing loads and no WebViewClient is set.
        if (null == bundle) return;
        if (bundle.containsKey("news_item")) {
            news_item = (MailModle.MailItem) bundle.getSerializable("news_item");
            subject = bundle.getString("subject");
            url = news_item.url;
            tv_title.setText(subject);
            mWebView.loadUrl(url);
        } else {
            url = bundle.getString("url");
            // The title is read under the key spelled "tittle", so callers must use that exact
            // spelling.
            tv_title.setText(bundle.getString("tittle"));
            mWebView.loadUrl(url);
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads the followed link into this same view, so navigation stays inside the
                // screen.
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }


}
