package com.landatia.library.http;

import org.apache.http.HttpEntity;

/**
 * One request and its reply; code stays 0 until a reply sets it.
 */
public class Response {

	/**
	 * The fields have no modifiers, so only classes of this package can read or set them.
	 */
	int httpMethod;
	int requestCode;
	String requestUrl;
	Class<?> cls;
	HttpEntity entity;
	int requestType;
	Object data;
	int code;
	int responseCode;
	String error;
}
