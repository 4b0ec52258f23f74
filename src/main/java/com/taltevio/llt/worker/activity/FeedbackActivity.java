/*
 * Collects feedback text and submits it through `MessageBiz` under request code 105. Submission
 * first checks network connectivity and then rejects empty trimmed text, showing a toast for each
 * refusal. A true Boolean reply shows a success toast and closes the screen.
 */
package com.taltevio.llt.worker.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taltevio.llt.worker.R;
import com.taltevio.llt.worker.biz.MessageBiz;
import com.taltevio.llt.worker.utils.ToastUtil;
import com.landatia.library.activity.BaseActivity;
import com.landatia.library.http.OnHttpListener;
import com.landatia.library.utils.NetworkUtils;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener,OnHttpListener {
    private EditText mEtFeedback;
    private MessageBiz messageBiz;

    @Override
    protected void onCreate(Bundle savedInstanceState, String intentAction) {
        setContentView(R.layout.activity_feedback);
    }

    @Override
    protected void findView() {
        ((TextView) findViewById(R.id.tv_title)).setText("意见与反馈");
        TextView submit = (TextView) findViewById(R.id.submit);
        submit.setVisibility(View.VISIBLE);
        submit.setOnClickListener(this);
        mEtFeedback = (EditText) findViewById(R.id.et_feedback);
    }

    @Override
    protected void initialize() {
        messageBiz = new MessageBiz(this);
        messageBiz.setHttpListener(this);
        // The code is added once here; every later submit from `onClick` relies on it so
        // `onResponse` can match case 105.
        messageBiz.addRequestCode(105);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.submit:
                String content = mEtFeedback.getText().toString().trim();
                // Connectivity is checked before the content, so with no network the user sees the
                // network toast even if the text is empty.
                if (NetworkUtils.isConectionReady(this)) {
                    if (!TextUtils.isEmpty(content)) {
                        messageBiz.submitFeedbackContent(content);
                    } else {
                        ToastUtil.show(this, "请先输入宝贵意见");
                    }
                }else {
                    ToastUtil.show(this, "网络无连接，请连接网络");
                }
                break;
        }
    }

    @Override
    public void onResponse(Object response, int requestCode) {
        switch (requestCode) {
            case 105:
                // Only a reply that is a Boolean and true counts as success; a false or
                // non-Boolean reply leaves the screen open without any message.
                if (response instanceof Boolean && (Boolean) response) {
                    ToastUtil.show(this, "提交成功");
                    finish();
                }
                break;
        }
    }

    @Override
    public void onFailure(String message, int responseCode, int requestCode) {
        // Every failure shows this fixed message, telling the user to enter valid characters; the
        // server's own message is not displayed.
        ToastUtil.show(this, "请输入合法的字符信息");
    }
}
