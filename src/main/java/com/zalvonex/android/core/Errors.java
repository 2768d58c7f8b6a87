/*
 * Logs the pending OpenGL error for a labelled call site at info level, mapping each standard GL10
 * error code to a readable name.
 */
package com.zalvonex.android.core;

import android.util.Log;

import javax.microedition.khronos.opengles.GL10;

public final class Errors {

	private static final String TAG = Errors.class.getSimpleName();

	private Errors() {
	}
	
	public static void logError(GL10 gl, String message) {
		// glGetError returns and clears one error flag, so a later check will not see the same
		// error again.
		int error = gl.glGetError();
		switch (error) {
			case GL10.GL_NO_ERROR:
				Log.i(TAG, "No error (" + message + ")");
				break;
			case GL10.GL_INVALID_ENUM:
				Log.i(TAG, "Invalid enum (" + message + ")");
				break;
			case GL10.GL_INVALID_VALUE:
				Log.i(TAG, "Invalid value (" + message + ")");
				break;
			case GL10.GL_INVALID_OPERATION:
				Log.i(TAG, "Invalid operation (" + message + ")");
				break;
			case GL10.GL_STACK_OVERFLOW:
				Log.i(TAG, "Stack overflow (" + message + ")");
				break;
			case GL10.GL_STACK_UNDERFLOW:
				Log.i(TAG, "Stack underflow (" + message + ")");
				break;
			case GL10.GL_OUT_OF_MEMORY:
				Log.i(TAG, "Out of memory (" + message + ")");
				break;
			default:
				// Unrecognised codes are logged with their number but without the caller's
				// message.
				Log.i(TAG, "Unknown error: " + error);
		}
	}
	
}
