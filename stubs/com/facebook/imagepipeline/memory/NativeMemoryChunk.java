/*
 * Stand-in for Fresco's NativeMemoryChunk, whose native library (memchunk) can't be loaded on a
 * desktop JVM: the chunk keeps its bytes in a Java array. Only the members Fresco's pools and
 * byte buffers call are here; the build drops the library's own class for this one.
 */
package com.facebook.imagepipeline.memory;

import java.io.Closeable;

public class NativeMemoryChunk implements Closeable {
	private final byte[] mBytes;
	private boolean mClosed;

	public NativeMemoryChunk(int size) {
		mBytes = new byte[size];
	}

	/**
	 * Closing only sets the flag, so read, write and copy still work afterwards; Fresco's own
	 * chunk throws IllegalStateException once closed.
	 */
	public synchronized void close() {
		mClosed = true;
	}

	public synchronized boolean isClosed() {
		return mClosed;
	}

	public int getSize() {
		return mBytes.length;
	}

	/** Copies up to count bytes from byteArray[offset..] to memOffset; returns how many fit. */
	public synchronized int write(int memOffset, byte[] byteArray, int offset, int count) {
		int n = Math.min(Math.max(0, mBytes.length - memOffset), count);
		System.arraycopy(byteArray, offset, mBytes, memOffset, n);
		return n;
	}

	/** Copies up to count bytes from memOffset to byteArray[offset..]; returns how many there were. */
	public synchronized int read(int memOffset, byte[] byteArray, int offset, int count) {
		int n = Math.min(Math.max(0, mBytes.length - memOffset), count);
		System.arraycopy(mBytes, memOffset, byteArray, offset, n);
		return n;
	}

	public synchronized byte read(int offset) {
		return mBytes[offset];
	}

	public void copy(int offset, NativeMemoryChunk other, int otherOffset, int count) {
		byte[] part = new byte[Math.min(Math.max(0, mBytes.length - offset), count)];
		read(offset, part, 0, part.length);
		other.write(otherOffset, part, 0, part.length);
	}

	/** There is no native memory behind this chunk. */
	public long getNativePtr() {
		return 0;
	}
}
