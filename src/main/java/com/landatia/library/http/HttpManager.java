package com.landatia.library.http;

import android.content.Context;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.landatia.library.constants.BaseConstants;
import com.landatia.library.utils.AsyncTaskEx;
import com.landatia.library.utils.LogUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import java.net.ConnectException;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpManager {

	private static final String TAG = "HttpManager";

	/** 网络未连接异常文字 **/
	private static final String ERROR_NOT_NETWORK = "网络无连接";
	/** 连接失败异常文字 **/
	private static final String ERROR_FAIL_CONNECTION = "网络连接不可用,请稍后重试";
	/** 数据解析异常文字 **/
	private static final String ERROR_PARSE = "无法解析数据";
	/** 其他异常文字 **/
	private static final String ERROR_OTHER = "出现错误了";

	/**
	 * Used when no requestCode was set, so callbacks can still be told apart from ones that set
	 * their own.
	 */
	private static final int DEFAULT_REQUEST_CODE = -8802712;

	/** 是否需要广播 **/
	private boolean isReceiver = true;
	/** 回调方法 **/
	private OnHttpListener listener;
	/** 回调标识 **/
	private int requestCode = DEFAULT_REQUEST_CODE;

	/** 上下文 **/
	private Context context;

	/** 友盟事件注册 **/
	private static final String UMENG_EVENT_ID = "path";

	public HttpManager(Context context) {
		this.context = context;
	}

	/**
	 * GET 请求网络接口
	 * 
	 * @param name
	 *            接口名称
	 * @param cls
	 *            处理JSON数据类
	 * @param args
	 *            请求参数
	 */
	public final void doGet(String name, Class<?> cls, Object... args) {
		statistical(name);
		executeAsync(0, buildURL(name, args), cls, null);
	}

	/**
	 * Post 请求网络接口
	 * 
	 * @param name
	 *            接口名称
	 * @param cls
	 *            处理JSON数据类
	 * @param params
	 *            请求参数
	 */
	public final void doPost(String name, Class<?> cls, List<NameValuePair> params) {
		statistical(name);
		// The method codes 0, 2 and 4 are the ones Server.exchange maps to GET, PUT and POST.
		executeAsync(4, name, cls, buildEntity(params));
	}

	/**
	 * Post 请求网络接口
	 * 
	 * @param name
	 *            接口名称
	 * @param cls
	 *            处理JSON数据类
	 * @param json
	 *            请求参数
	 */
	public final void doPost(String name, Class<?> cls, JSONObject json) {
		statistical(name);
		executeAsync(4, name, cls, buildEntity(json));
	}

	/**
	 * PUT 请求网络接口
	 * 
	 * @param name
	 *            接口名称
	 * @param cls
	 *            处理JSON数据类
	 * @param params
	 *            请求参数
	 */
	public final void doPut(String name, Class<?> cls, List<NameValuePair> params) {
		statistical(name);
		executeAsync(2, name, cls, buildEntity(params));
	}

	/**
	 * PUT 请求网络接口
	 * 
	 * @param name
	 *            接口名称
	 * @param cls
	 *            处理JSON数据类
	 * @param json
	 *            请求参数
	 */
	public final void doPut(String name, Class<?> cls, JSONObject json) {
		statistical(name);
		executeAsync(2, name, cls, buildEntity(json));
	}

	/**
	 * 构造请求的参数数据
	 * 
	 * @param params
	 *            请求参数
	 * @return HttpEntity 数据体
	 */
	private HttpEntity buildEntity(List<NameValuePair> params) {
		if (params != null)
			try {
				return new UrlEncodedFormEntity(params, "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
		// A null list, or an encoding failure, gives a request with no body.
		return null;
	}

	/**
	 * 构造请求的参数数据
	 * 
	 * @param json
	 *            请求参数
	 * @return HttpEntity 数据体
	 */
	private HttpEntity buildEntity(JSONObject json) {
		if (json != null)
			try {
				// The JSON text is sent as UTF-8, like the form bodies.
				return new StringEntity(json.toString(), "text/plain", "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
		return null;
	}

	/**
	 * 启动异步任务
	 * 
	 * @param httpMethod
	 *            HTTP提交方法
	 * @param name
	 *            请求地址
	 * @param cls
	 *            对应的实体类
	 * @param entity
	 *            请求参数
	 */
	private void executeAsync(int httpMethod, String name, Class<?> cls, HttpEntity entity) {
		Response response = new Response();
		response.httpMethod = httpMethod;
		// The current requestCode is copied now, so a later addRequestCode call does not change
		// tasks already started.
		response.requestCode = requestCode;
		response.requestUrl = name;
		response.cls = cls;
		response.entity = entity;
		// Any value other than 1 routes the task to Server.request; 1 is reserved for uploads.
		response.requestType = DEFAULT_REQUEST_CODE;
		new HttpTask().execute(response);
	}

	/**
	 * 上传文件
	 * 
	 * @param name
	 *            请求地址
	 * @param entity
	 *            请求参数
	 * @param cls
	 *            对应的实体类
	 */
	public void executeUpload(String name, MultipartEntity entity, Class<?> cls) {
		statistical(name);
		Response response = new Response();
		response.httpMethod = 4;
		response.requestCode = requestCode;
		response.requestUrl = name;
		response.cls = cls;
		response.entity = entity;
		response.requestType = 1;
		new HttpTask().execute(response);
	}

	/**
	 * 统计事件
	 * 
	 * @param path
	 */
	private void statistical(String path) {
		BaseConstants.PRODUCTION_MODEL.booleanValue();
	}

	/**
	 * 回调标识
	 * 
	 * @param requestCode
	 */
	public void addRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}

	/**
	 * 是否需要取消广播
	 * 
	 */
	public void unReceiverBroadcast() {
		this.isReceiver = false;
	}

	/**
	 * 设置监听事件
	 * 
	 * @param listener
	 */
	public void setListener(OnHttpListener listener) {
		this.listener = listener;
	}

	/**
	 * 构造请求的URL地址
	 * 
	 * @param interfaceName
	 *            请求地址
	 * @param args
	 *            请求参数
	 * @return URL地址
	 */
	public String buildURL(String interfaceName, Object... args) {
		// A null args array skips template expansion and uses the name as the URL unchanged.
		return (args != null) ? new UriTemplate(interfaceName).expand(args).toString() : interfaceName;
	}

	/**
	 * 异步线程
	 */
	class HttpTask extends AsyncTaskEx<Response, Void, Response> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (isReceiver) {
				// The loading dialog shows only while isReceiver is true; unReceiverBroadcast
				// turns it off for both showing and dismissing.
				showLoadingProgressDialog(context);
			}
		}

		@Override
		protected Response doInBackground(Response... params) {
			Response response = params[0];
			try {
				// Only requestType 1 (set by executeUpload) goes through the upload path; every
				// other request uses Server.request.
				response = (response.requestType != 1) ? Server.request(response) : Server.uploadFile(response);
				if (response.data != null) {
					LogUtil.info(getClass(), response.data.toString());
					JSONObject jsonObject = new JSONObject(response.data.toString());
					// A body without a "code" field, or a request without a target class, counts
					// as success and keeps the raw body as data.
					if (response.cls != null && !jsonObject.isNull("code")) {
						response.code = jsonObject.getInt("code");
						// The "data" field replaces the raw body, so the Gson parse below reads
						// only that field.
						response.data = jsonObject.getString("data");
						if (response.code == 200) {
							if (response.cls != null) {
								response.data = new GsonBuilder().create().fromJson((String) response.data, response.cls);
							}
						} else if (response.code == 500 || response.code == 501) {
							response.responseCode = response.code;
							response.error = jsonObject.getString("message");
						} else {
							throw new HttpResponseException((String) response.data);
						}
					} else {
						// code is set to 200 here, so onPostExecute calls onResponse.
						response.code = 200;
					}
				}
			} catch (HttpResponseException e) {
				response.error = (e.getMessage() == null) ? ERROR_OTHER : e.getMessage();
			} catch (JsonParseException | JSONException e) {
				response.error = ERROR_PARSE;
			} catch (ConnectException e) {
				// A ConnectException is an IOException, so it is caught before IOException to get
				// its own message.
				response.error = ERROR_NOT_NETWORK;
			} catch (IOException e) {
				response.error = ERROR_FAIL_CONNECTION;
			} catch (RuntimeException e) {
				response.error = ERROR_OTHER;
			} catch (Exception e) {
				response.error = ERROR_OTHER;
			}
			return response;
		}

		@Override
		protected void onPostExecute(Response response) {
			super.onPostExecute(response);
			if (isReceiver) {
				dismissProgressDialog(context);
			}
			if (listener != null) {
				// A Response whose code was never set to 200 goes to onFailure; an upload or
				// request that failed in Server arrives here with code still unset.
				if (response.code == 200) {
					listener.onResponse(response.data, response.requestCode);
				} else {
					if (response.error != null)
						Log.e(TAG, response.error);
					listener.onFailure(response.error, response.responseCode, response.requestCode);
				}
			}
		}

	}

}
