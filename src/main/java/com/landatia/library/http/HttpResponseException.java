/*
 * A checked exception that carries only a message string.
 */
package com.landatia.library.http;

public class HttpResponseException extends Exception {

	public HttpResponseException(String message) {
		super(message);
	}
}
