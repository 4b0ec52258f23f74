/*
 * Base class for the request classes. A subclass calls doGet, doPost, doPostMeeting or doPut with
 * an endpoint path and a response class. The base builds the URL from API_SERVER_HOST, adds
 * session parameters and hands the request to an HttpManager it creates on first use. Results
 * arrive through the listener given to setHttpListener. The token is cached in a static field,
 * while doPost and doPostMeeting read the token fresh from MyApplication's store.
 */
package com.taltevio.llt.worker.biz;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.taltevio.llt.worker.application.MyApplication;
import com.landatia.library.http.HttpManager;
import com.landatia.library.http.OnHttpListener;
import com.landatia.library.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

abstract class HttpBizBase {
        public static final String TAG = "BizBase";
	/**
	 * Read once, when the class loads, from a system property or the default. Endpoint paths are
	 * appended with no separator.
	 */
	protected static final String API_SERVER_HOST =  System.getProperty("api.server.host", "https://api.server.example");
	DbConfig config;
	public void setShopUrl(String shopUrl) {
		shop_url = shopUrl;
	}

	private String shop_url;
	private HttpManager mHttpManager;

	private Context mContext;
	/**
	 * Static, so setToken, clearToken or resetToken on any instance changes the token that every
	 * instance's getToken returns.
	 */
	private static String mToken;

	public HttpBizBase(Context context) {
		mContext = context;
		config=new DbConfig(mContext);
	}

	private String getToken() {
		// Reloads from preferences only when the cached token is empty. A non-empty cached value
		// wins over a newer stored one.
		if (TextUtils.isEmpty(mToken)) {
			mToken = new DbConfig(mContext).getToken();
		}
		return mToken;
	}
	
	protected void clearToken(){
		new DbConfig(mContext).setToken("");
		mToken = "";
	}
	protected void setToken(String token){
		new DbConfig(mContext).setToken(token);
		mToken = token;
	}
	
	/**
	 * Changes only the cached value. doPost and doPostMeeting do not see it, because they read the
	 * store.
	 */
	public void resetToken(String token) {
		mToken = token;
	}

	protected void doGet(String methodName, Class<?> cls, Object... args) {
		String url =  HttpBizBase.API_SERVER_HOST  + methodName+"&token={token}";
		getHttpManager().doGet(url, cls, getToken());
	}

	protected void doPost(String methodName, Class<?> cls,
			List<NameValuePair> urlParams) {
		String url =  HttpBizBase.API_SERVER_HOST  + methodName;
		// A list passed in by the caller is changed, because the session parameters below are
		// appended to it.
		if (urlParams == null) {
			urlParams = new ArrayList<NameValuePair>();
		}
		if(!TextUtils.isEmpty(config.getIncubator_id())){
			urlParams.add(new BasicNameValuePair("incubator_id", config.getIncubator_id()));
		}
		// Needs MyApplication.onCreate to have created mDbConfig first.
		if(MyApplication.mDbConfig.getLogin_type()!=0){
			urlParams.add(new BasicNameValuePair("login_type", MyApplication.mDbConfig.getLogin_type() + ""));
		}
		if(!TextUtils.isEmpty(MyApplication.mDbConfig.getToken())){
			urlParams.add(new BasicNameValuePair("token", MyApplication.mDbConfig.getToken()));
		}

		LogUtil.info(urlParams.getClass(), url);
		getHttpManager().doPost(url, cls, urlParams);
	}
	protected void doPostMeeting(String methodName, Class<?> cls,
							   List<NameValuePair> urlParams) {
		String url =   HttpBizBase.API_SERVER_HOST  + methodName;
		if (urlParams == null) {
			urlParams = new ArrayList<NameValuePair>();
		}
		if(!TextUtils.isEmpty(config.getIncubator_id())){
			urlParams.add(new BasicNameValuePair("incubator_id", config.getIncubator_id()));
		}
		if(!TextUtils.isEmpty(MyApplication.mDbConfig.getToken())){
			urlParams.add(new BasicNameValuePair("token", MyApplication.mDbConfig.getToken()));
		}

		LogUtil.info(urlParams.getClass(), url);
		getHttpManager().doPost(url, cls, urlParams);
	}


	protected void doPut(String methodName, Class<?> cls,
			List<NameValuePair> urlParams) {
		String url =  HttpBizBase.API_SERVER_HOST  + methodName;
		if (urlParams == null) {
			urlParams = new ArrayList<NameValuePair>();
		}
		String token = getToken();
		Log.i("landatia", "do post token");
		// Unlike doPost, this adds the token even when it is empty.
		urlParams.add(new BasicNameValuePair("token", token));
		getHttpManager().doPut(url, cls, urlParams);
	}

	protected void upload(String methodName, String imgBase64, String file_key) {
		String url =  HttpBizBase.API_SERVER_HOST   + methodName + "?token={token}";
	}

	protected HttpManager getHttpManager() {
		if (mHttpManager == null) {
			mHttpManager = new HttpManager(mContext);
		}
		return mHttpManager;
	}

	public void setHttpListener(OnHttpListener l) {
		getHttpManager().setListener(l);
	}

	public void addRequestCode(int requestCode) {
		// Uses the field directly, so setHttpListener or a request must have created the manager
		// first.
		mHttpManager.addRequestCode(requestCode);
	}

	public void unReceiverBroadcast() {
		mHttpManager.unReceiverBroadcast();
	}

}
