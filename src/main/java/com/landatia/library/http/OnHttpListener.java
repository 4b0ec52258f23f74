/*
 * Receives each request's result or its error, tagged with the request code.
 */
package com.landatia.library.http;

public interface OnHttpListener {

	void onResponse(Object data, int requestCode);

	void onFailure(String error, int responseCode, int requestCode);
}
