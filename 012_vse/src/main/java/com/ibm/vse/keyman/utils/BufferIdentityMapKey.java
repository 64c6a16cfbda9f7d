package com.ibm.vse.keyman.utils;

import java.nio.Buffer;

/**
 * Hashable class to use as key in a map where it is important to
 * match keys by the identity of the wrapped Buffer and not its value. Wraps a
 * Buffer object that can be given after instance creation. Instances should
 * never be a key in a map unless the Buffer field has been set.
 */
public class BufferIdentityMapKey {
	
	private Buffer _buffer;
	
	public BufferIdentityMapKey(Buffer buffer) {
		super();
		_buffer = buffer;
	}
	
	public BufferIdentityMapKey() {
		_buffer = null;
	}

	// The map comparison must be by identity to be of real use
	public boolean equals(Object other) {
		// Two are equal only if both has the same _buffer...
		BufferIdentityMapKey otherKey = (BufferIdentityMapKey) other;
		// Reference comparison: two distinct buffers with identical content are different keys.
		return (otherKey._buffer == _buffer);
	}
	
	public String toString() {
		return String.valueOf(_buffer);
	}

	public int hashCode() {
		// Hashes by identity to stay consistent with equals; a null buffer hashes to 0.
		return System.identityHashCode(_buffer);
	}

	public Buffer getBuffer() {
		return _buffer;
	}

	/**
	 * Changing the buffer while the key is in a map changes its hash, so the entry can no longer
	 * be found.
	 */
	public void setBuffer(Buffer buffer) {
		_buffer = buffer;
	}
}
