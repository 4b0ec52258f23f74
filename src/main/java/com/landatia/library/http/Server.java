/*
 * Sends the requests that HttpManager builds and fills in the same Response object it was given.
 * request goes through exchange, which picks PUT, GET or POST from the httpMethod code, and keeps
 * the body text only on status 200. uploadFile posts the entity with longer timeouts and reads the
 * body through inStream2String. Each call builds its own client and shuts it down, so no
 * connection state is shared between calls. Failures other than a non-200 status reach the caller
 * as exceptions.
 */
package com.landatia.library.http;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 网络请求应答类
 */
class Server {
	
	private static final String TAG = Server.class.getSimpleName();

	private static final int CONNECTION_TIMEOUT = 15000;
	private static final int CONNECTION_SO_TIMEOUT = 30000;
	
	/** 连接超时 **/
	private static final int CONNECTION_TIMEOUT_UPLOAD = 30 * 1000;
	/** 读取超时 **/
	private static final int CONNECTION_SO_TIMEOUT_UPLOAD = 1 * 60 * 1000;

	/**
	 * 向服务器发送JSON请求
	 * 
	 * @param response
	 *            Response
	 * @return Response
	 * @throws Exception
	 */
	public static final Response request(Response response) throws Exception {
		HttpResponse httpResponse = exchange(response);
		// Any status other than 200 sets code to 500 and puts the reason phrase in error, leaving
		// data unset. For example, a 404 reaches HttpTask with data null, so its JSON parsing is
		// skipped and the listener gets onFailure with that phrase.
		if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			response.data = EntityUtils.toString(httpResponse.getEntity());
		} else {
			response.code = 500;
			response.error = httpResponse.getStatusLine().getReasonPhrase();
		}
		return response;
	}

	/**
	 * 向服务器发送请求
	 * 
	 * @param response
	 *            Response
	 * @return HttpResponse
	 * @throws HttpResponseException
	 * @throws IOException
	 */
	private static final HttpResponse exchange(Response response) throws HttpResponseException, IOException {
		String requesetURL = response.requestUrl;
		Log.i(TAG, requesetURL);
		HttpUriRequest uriRequest;
		// Codes 2 and 4 map to PUT and POST and attach the entity when there is one. Code 0 and
		// any other code become a GET with an Accept header, so a body set alongside an unknown
		// code is dropped.
		switch (response.httpMethod) {
		case 2:
			uriRequest = new HttpPut(requesetURL);
			if (response.entity != null)
				((HttpPut) uriRequest).setEntity(response.entity);
			break;
		case 0:
			uriRequest = new HttpGet(requesetURL);
			((HttpGet) uriRequest).addHeader("Accept", "text/json");
			break;
		case 4:
			uriRequest = new HttpPost(requesetURL);
			if (response.entity != null)
				((HttpPost) uriRequest).setEntity(response.entity);
			break;
		default:
			uriRequest = new HttpGet(response.requestUrl);
			((HttpGet) uriRequest).addHeader("Accept", "text/json");
			break;
		}
		// A new client is built for each request, with a 15 s connect timeout and a 30 s read
		// timeout; the body is read into memory so the client can be shut down before returning.
		HttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(client.getParams(), CONNECTION_SO_TIMEOUT);
		HttpResponse httpResponse = client.execute(uriRequest);
		if (httpResponse.getEntity() != null)
			httpResponse.setEntity(new BufferedHttpEntity(httpResponse.getEntity()));
		client.getConnectionManager().shutdown();
		return httpResponse;
	}

	/**
	 * 文件上传
	 * 
	 * @param response
	 *            Response
	 * @return Response
	 * @throws Exception
	 */
	public static Response uploadFile(Response response) throws Exception {
		// 发送POST请求，上传文件
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(response.requestUrl);
		// 设置超时时间，连接超时，读取超时
		BasicHttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT_UPLOAD);
		HttpConnectionParams.setSoTimeout(params, CONNECTION_SO_TIMEOUT_UPLOAD);
		// The upload timeouts go on the request's own params rather than the client's, replacing
		// any params the request had.
		httpPost.setParams(params);
		// Stays null when the status is not 200, so callers see no data; an exception goes on to the caller.
		String responseContent = null;
		try {
			httpPost.setEntity(response.entity);
			HttpResponse httpResp = httpClient.execute(httpPost);
			Log.i(TAG, " http file upload response state  is:" + httpResp.getStatusLine().getStatusCode());
			// Only a 200 body is read. The upload client's connection manager is shut down in
			// finally, whether execution succeeds or throws.
			if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				responseContent = inStream2String(httpResp.getEntity().getContent());
			}
			Log.i(TAG, " http file upload result is:" + responseContent);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, " http file upload exception is:" + e.toString());
			throw e;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		response.data = responseContent;
		return response;
	}

	/**
	 * Reads the stream to its end in 1 KB chunks and decodes all the bytes at once as UTF-8, so a
	 * multi-byte character split across two chunks still decodes correctly.
	 */
	private static String inStream2String(InputStream inStream) throws Exception {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] bytes = new byte[1024];
		int len = 0;
		while ((len = inStream.read(bytes)) != -1) {
			outputStream.write(bytes, 0, len);
		}
		byte[] data = outputStream.toByteArray();
		return new String(data, "utf-8");

	}
}
