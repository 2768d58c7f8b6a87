/*
 * An unchecked exception type with an optional message, which callers need not declare or catch.
 */
package com.zalvonex.android.core;

public class Base64DecoderException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public Base64DecoderException() {
		super();
	}

	public Base64DecoderException(String s) {
		super(s);
	}

}
