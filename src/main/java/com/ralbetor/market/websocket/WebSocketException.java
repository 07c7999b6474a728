/*
 * Checked exception carrying a message and, optionally, the underlying cause.
 */
package com.ralbetor.market.websocket;

public class WebSocketException extends Exception {
	
	public WebSocketException(String message) {
		super(message);
	}

	public WebSocketException(String message, Throwable cause) {
		super(message, cause);
	}
	
}
