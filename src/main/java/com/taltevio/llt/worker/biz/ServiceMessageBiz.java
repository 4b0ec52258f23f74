/*
 * Reads and posts messages in the service mailbox chat: a paged list of conversations, a paged
 * message history, and sending a message. The user id comes from the inherited config field in
 * some calls and from the shared MyApplication.mDbConfig in others. The stored service_content_id
 * is always sent alongside the caller's ids.
 */
package com.taltevio.llt.worker.biz;

import android.content.Context;

import com.taltevio.llt.worker.application.MyApplication;
import com.taltevio.llt.worker.constants.HttpConstants;
import com.taltevio.llt.worker.model.ChatListItem;
import com.taltevio.llt.worker.model.MessageChatResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ServiceMessageBiz extends HttpBizBase {

	public ServiceMessageBiz(Context context) {
		super(context);
	}
	/**
	 * 
	 * @param page
	 * @param page_count
	 * 服务信箱列表
	 * void
	 */
	public void getServiceList(int page,int page_count)
	{
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The user id here comes from the inherited config, not from MyApplication.mDbConfig as in
		// getMessageDetail.
		params.add(new BasicNameValuePair("user_id", config.getUserId()));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		params.add(new BasicNameValuePair("page_count", page_count+""));
		doPost(HttpConstants.URL_SERVER_FEEDBACK_LIST, ChatListItem.class,params);
	}
	/**
	 * 
	 * @param service_content_id
	 * @param user_id
	 * @param page
	 * @param page_count
	 * 聊天详情
	 * void
	 */
	public void getMessageDetail(String service_content_id,String user_id,int page,String page_count)
	{
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("page", page+""));
		params.add(new BasicNameValuePair("page_count", page_count));
		// Two pairs of ids are sent. The caller's service_content_id goes out as id and its
		// user_id as member_id, while the keys service_content_id and user_id carry the stored
		// values. The arguments never fill the keys that share their names.
		params.add(new BasicNameValuePair("id", service_content_id));
		params.add(new BasicNameValuePair("member_id", user_id));
		params.add(new BasicNameValuePair("service_content_id",MyApplication.mDbConfig.getService_content_id()));
		params.add(new BasicNameValuePair("user_id",MyApplication.mDbConfig.getUserId()));
		doPost(HttpConstants.URL_GETMESSAGEDETAIL, MessageChatResponse.class,params);
	}
	/**
	 * 提交信箱聊天
	 * @param service_content_id
	 * @param service_member_id
	 * @param mMessageContent
	 * void
	 */
	public void commitMessage(String service_content_id,String service_member_id,String mMessageContent)
	{
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id", service_content_id));
		params.add(new BasicNameValuePair("member_id", service_member_id));
		params.add(new BasicNameValuePair("user_id", config.getUserId()));
		params.add(new BasicNameValuePair("service_content_id",MyApplication.mDbConfig.getService_content_id()));
		params.add(new BasicNameValuePair("message", mMessageContent));
		// Uses the same id/member_id mapping as getMessageDetail, but user_id is taken from config
		// rather than from MyApplication.mDbConfig.
		doPost(HttpConstants.URL_COMMITMESSAGE, Boolean.class,params);
		
	}
}
