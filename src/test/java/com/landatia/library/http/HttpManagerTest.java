/*
 * Drives HttpManager against a local com.sun HttpServer on a free port, which records each request
 * body and replies with whatever text the test put in body. post builds a manager on a started
 * login activity and registers this test as listener with request code 7. It then posts either a
 * form pair or a JSON object and waits until a callback stores that code. The callbacks keep the
 * parsed data, error text and response code for the assertions.
 */
package com.landatia.library.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.taltevio.llt.worker.TestSupport;
import com.taltevio.llt.worker.activity.LoginActiviy;
import com.taltevio.llt.worker.model.UserResponse;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

/** Each reply branch of HttpManager, as the biz classes call it, against a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest implements OnHttpListener {
	private HttpServer server;
	private String body;
	private String received;
	private Object data;
	private String error;
	/**
	 * -1 shows that onFailure has not run.
	 */
	private int responseCode = -1;
	/**
	 * Zero until a callback runs, and the await in post watches it.
	 */
	private int requestCode;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port, which post reads back through
		// getAddress().getPort().
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Kept for the UTF-8 body assertion.
			received = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			// Length in bytes, not characters, because each Chinese character takes three bytes in
			// UTF-8.
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private void post(String reply) {
		post(reply, null);
	}

	private void post(String reply, JSONObject json) {
		// Must be set before the request, since the handler reads body for each request.
		body = reply;
		HttpManager manager = new HttpManager(TestSupport.start(LoginActiviy.class, new Intent()));
		manager.setListener(this);
		manager.addRequestCode(7);
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/x";
		if (json != null)
			manager.doPost(url, UserResponse.class, json);
		else
			manager.doPost(url, UserResponse.class, Collections.singletonList(new BasicNameValuePair("a", "1")));
		// requestCode keeps 7 after a reply, so a second post in one test must reset it first, or
		// this wait passes at once.
		TestSupport.await(() -> requestCode == 7);
	}

	@Test
	public void code200IsParsedIntoTheClass() {
		post("{\"code\":200,\"data\":{\"real_name\":\"张三\",\"user_type\":1},\"message\":\"\"}");
		assertEquals("张三", ((UserResponse) data).real_name);
		assertEquals(1, ((UserResponse) data).user_type);
	}

	@Test
	public void aJsonBodyIsSentAsUtf8() throws Exception {
		post("{\"code\":200,\"data\":{},\"message\":\"\"}", new JSONObject().put("content", "空调太冷"));
		assertEquals("{\"content\":\"空调太冷\"}", received);
	}

	@Test
	public void code500And501GiveTheMessageAndCode() {
		post("{\"code\":500,\"data\":\"\",\"message\":\"密码错误\"}");
		assertEquals("密码错误", error);
		assertEquals(500, responseCode);
		// Reset so the next await waits for the 501 reply.
		requestCode = 0;
		post("{\"code\":501,\"data\":\"\",\"message\":\"请重新登录\"}");
		assertEquals(501, responseCode);
	}

	@Test
	public void anotherCodeGivesItsDataText() {
		post("{\"code\":404,\"data\":\"没有找到\",\"message\":\"\"}");
		assertEquals("没有找到", error);
	}

	@Test
	public void aBodyThatIsNotJsonCannotBeParsed() {
		post("<html>oops</html>");
		assertEquals("无法解析数据", error);
	}

	@Test
	public void nothingListeningIsNoConnection() {
		// With the server stopped, the connection is refused.
		server.stop(0);
		post("");
		assertEquals("网络无连接", error);
	}

	@Override
	public void onResponse(Object data, int requestCode) {
		this.data = data;
		this.requestCode = requestCode;
	}

	@Override
	public void onFailure(String error, int responseCode, int requestCode) {
		// Fails the test if a success arrived earlier in the same test.
		assertTrue(data == null);
		this.error = error;
		this.responseCode = responseCode;
		this.requestCode = requestCode;
	}
}
