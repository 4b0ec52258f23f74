/*
 * Shows one consultation thread and lets the user reply. initialize takes the thread's id and
 * member_id from the extras, then loadThread clears the list and asks ServiceMessageBiz for page
 * 1. Replies come to onResponse: a MessageChatResponse is a page of messages, and a Boolean is the
 * outcome of commitMessage. The messages reach the adapter only once paging stops. A successful
 * send broadcasts CONSULT_TO_COMPANY and reloads the thread from scratch.
 */
package com.taltevio.llt.worker.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevio.llt.worker.R;
import com.taltevio.llt.worker.adapter.ChatAdapter;
import com.taltevio.llt.worker.biz.ServiceMessageBiz;
import com.taltevio.llt.worker.constants.Constants;
import com.taltevio.llt.worker.model.ChatListItem;
import com.taltevio.llt.worker.model.MessageChatResponse;
import com.taltevio.llt.worker.model.MessageDetail;
import com.taltevio.llt.worker.utils.ToastUtil;
import com.landatia.library.activity.BaseActivity;
import com.landatia.library.http.OnHttpListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 咨询详情: one consultation thread, opened from a list row ("chatItem") or a consultation push
 * ("id", "member_id", "name"). The thread is loaded page by page until a short page, and a sent
 * reply reloads it; broadcast 1707 for this thread reloads it too.
 */
public class ServerConsultActivity extends BaseActivity implements OnHttpListener, View.OnClickListener {
    /**
     * Page size, sent to the server as a string. A reply of exactly this many messages is taken to
     * mean more may follow.
     */
    private static final int PAGE_COUNT = 20;
    private TextView tv_title;
    private ListView lv_chat;
    private EditText et_message;
    private ChatAdapter adapter;
    private ServiceMessageBiz mServiceMessageBiz;
    private String id, member_id;
    private List<MessageDetail> mChatList = new ArrayList<>();
    /**
     * The last page requested; loadThread resets it to 1.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState, String intentAction) {
        setContentView(R.layout.activity_server_consult);
    }

    @Override
    protected void findView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        lv_chat = (ListView) findViewById(R.id.lv_chat);
        et_message = (EditText) findViewById(R.id.et_message);
        findViewById(R.id.btn_send).setOnClickListener(this);
        adapter = new ChatAdapter(this);
        lv_chat.setAdapter(adapter);
    }

    @Override
    protected void initialize() {
        Bundle bundle = getIntent().getExtras();
        // A "chatItem" extra takes precedence; otherwise the id, member and title come from
        // separate string extras.
        if (bundle.containsKey("chatItem")) {
            ChatListItem.ChatItem item = (ChatListItem.ChatItem) bundle.getSerializable("chatItem");
            id = item.id;
            member_id = item.member_id;
            tv_title.setText(item.company_name);
        } else {
            id = bundle.getString("id");
            member_id = bundle.getString("member_id");
            tv_title.setText(bundle.getString("name"));
        }
        mServiceMessageBiz = new ServiceMessageBiz(this);
        mServiceMessageBiz.setHttpListener(this);
        loadThread();
    }

    private void loadThread() {
        page = 1;
        // Clearing first keeps a reload from showing messages twice.
        mChatList.clear();
        mServiceMessageBiz.getMessageDetail(id, member_id, page, PAGE_COUNT + "");
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so input made only of spaces counts as empty.
        String message = et_message.getText().toString().trim();
        if (TextUtils.isEmpty(message)) {
            ToastUtil.show(this, "请输入回复内容");
            return;
        }
        // The input box is cleared only when the Boolean reply is true.
        mServiceMessageBiz.commitMessage(id, member_id, message);
    }

    @Override
    public void onResponse(Object obj, int requestCode) {
        if (obj instanceof MessageChatResponse) {
            List<MessageDetail> list = ((MessageChatResponse) obj).getList();
            if (list != null) {
                mChatList.addAll(list);
                // A full page may have more behind it.
                if (list.size() == PAGE_COUNT) {
                    // For example, 45 messages arrive as pages of 20, 20 and 5. The third, short
                    // page ends the paging, and all 45 are shown together.
                    mServiceMessageBiz.getMessageDetail(id, member_id, ++page, PAGE_COUNT + "");
                    return;
                }
            }
            adapter.update(mChatList);
            // Scrolls to the last message in the list.
            lv_chat.setSelection(adapter.getCount() - 1);
        } else if (obj instanceof Boolean) {
            if ((Boolean) obj) {
                // Cleared only on success, so text that failed to send stays for another try.
                et_message.setText("");
                // Tells the consultation list that this thread changed.
                sendBroadcast(Constants.CONSULT_TO_COMPANY);
                loadThread();
            } else {
                ToastUtil.show(this, "发送失败");
            }
        }
    }

    @Override
    public void onFailure(String message, int responseCode, int requestCode) {
        // A failed request leaves the list and the input as they were.
        ToastUtil.show(this, message);
    }

    @Override
    protected void onReceiveBroadcast(int action, Bundle bundle) {
        super.onReceiveBroadcast(action, bundle);
        // The null check on the biz skips broadcasts that arrive before initialize has run.
        if (action == Constants.CONSULT_TO_COMPANY && bundle != null && mServiceMessageBiz != null && id.equals(bundle.getString("id"))) {
            // The broadcast this screen sends after a reply carries only the code and no "id"
            // extra, so it fails this match and does not load the thread a second time.
            loadThread();
        }
    }
}
