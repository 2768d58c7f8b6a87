/*
 * Copies primitive arrays into newly allocated direct NIO buffers, rewound to position 0 so they
 * are ready to be read from the start.
 */
package com.zalvonex.android.core;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

public final class Buffers {

	private static final int FLOAT_SIZE = 4;
	private static final int INT_SIZE = 4;
	private static final int SHORT_SIZE = 2;

	private Buffers() {
	}
	
	public static ByteBuffer create(byte[] data) {
		// Single bytes have no byte order, so this variant leaves the buffer's default order.
		ByteBuffer buffer = ByteBuffer.allocateDirect(data.length);
		buffer.put(data);
		((Buffer) buffer).position(0);
		return buffer;
	}

	public static ShortBuffer create(short[] coords) {
		// Capacity is in bytes, two per short, so 3 shorts need 6 bytes. Native order matches the
		// platform's byte layout for native readers.
		ByteBuffer vbb = ByteBuffer.allocateDirect(coords.length * SHORT_SIZE);
		vbb.order(ByteOrder.nativeOrder());
		ShortBuffer buffer = vbb.asShortBuffer();
		buffer.put(coords);
		((Buffer) buffer).position(0);
		return buffer;
	}

	public static IntBuffer create(int[] coords) {
		ByteBuffer vbb = ByteBuffer.allocateDirect(coords.length * INT_SIZE);
		vbb.order(ByteOrder.nativeOrder());
		IntBuffer buffer = vbb.asIntBuffer();
		buffer.put(coords);
		((Buffer) buffer).position(0);
		return buffer;
	}

	public static FloatBuffer create(float[] coords) {
		ByteBuffer vbb = ByteBuffer.allocateDirect(coords.length * FLOAT_SIZE);
		vbb.order(ByteOrder.nativeOrder());
		FloatBuffer buffer = vbb.asFloatBuffer();
		buffer.put(coords);
		((Buffer) buffer).position(0);
		return buffer;
	}

}
