package com.ibm.vse.keyman.openpgp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Text represents a primitive (non-compound) OpenPGP data field.
 * 
 * Text is treated as a sequence of characters. The bytes are converted to
 * characters with the UTF-8 encoding.
 * 
 * 
 */
public class Text implements VariableLengthDataElement, Comparable,
		CharSequence {

	public static final String JAVA_SOURCE_ID = "@(#)64 1.13.1.4  src/com/ibm/encryptionfacility/openpgp/data/primitives/Text.java, OpenPGP, EFOpenPGP 8/3/06 10:55:40";

	private final String CLASSNAME = this.getClass().getName();

	private String _value;
	public static final String DEFAULT_ENCODING = "UTF-8";

	// size of the encoded text in bytes
	private int _size;

	// number of bytes read from the facility at a time
	private static final int READ_BLOCK_SIZE = 4096;

	// for serialization
	private static final long serialVersionUID = 8448517198852343574L;

	public Text(String value) {
		setValue(value);
	}

	public Text(byte[] value) throws OpenPGPException {
		setValue(value);
	}

	public Text(int size) {
		_size = size;
	}

	public long getSize() {
		return _size;
	}

	public int compareTo(Object o) {
		return _value.compareTo(((Text) o)._value);
	}

	public String getValue() {
		return _value;
	}

	public void setValue(String value) {
		_value = value;
		try {
			_size = value.getBytes(DEFAULT_ENCODING).length;
		} catch (UnsupportedEncodingException e) {
			// we're using a hardcoded encoding, so this should never be thrown
		}
	}

	/**
	 * Sets the internal representation of this Text based on byte[].
	 * 
	 */
	public void setValue(byte[] bytes) throws OpenPGPException {
		try {
			_value = new String(bytes, DEFAULT_ENCODING);
			_size = bytes.length;
		} catch (UnsupportedEncodingException e) {
			throw new OpenPGPException(e);
		}
	}

	/**
	 * Writes the text, encoded as UTF-8, to the facility.
	 */
	public void serialize(IOFacility stream) throws IOException,
			OpenPGPException {

		try {
			stream.write(_value.getBytes(DEFAULT_ENCODING));
		} catch (UnsupportedEncodingException e) {
			// we're using a hardcoded encoding, so this should never happen
		}
	}

	public void deserialize(IOFacility stream) throws IOException,
			OpenPGPException, OpenPGPException {
		if (_size < 0) {
			throw new OpenPGPException(
					MessageResources
							.getInstance()
							.getMessage(
									MessageResourceKey.EXCEPTION_DATAELEMENTCONVERSION_INVALID_INPUT_LENGTH,
									_size));
		}

		int blockSize = Math.min(_size, READ_BLOCK_SIZE);
		ByteArrayOutputStream string = new ByteArrayOutputStream(blockSize);
		byte[] block = new byte[blockSize];
		int remaining = _size;

		while (remaining > 0) {
			int length = Math.min(remaining, block.length);
			byte[] part = (length == block.length) ? block : new byte[length];

			if (stream.read(part) != length) {
				throw new OpenPGPException(MessageResources.getInstance()
						.getMessage(
								MessageResourceKey.EXCEPTION_DATAELEMENTCONVERSION_INSUFFICIENT_BYTES));
			}

			string.write(part, 0, length);
			remaining -= length;
		}

		setValue(string.toByteArray());
	}

	public boolean equals(String s) {
		return _value.equals(s);
	}

	public boolean equals(Object object) {
		if (!(object instanceof Text)) {
			return false;
		}
		Text s = (Text) object;
		return _value == s._value || _value.equals(s._value);
	}

	public String toString() {
		return _value;
	}

	public int hashCode() {
		return (_value == null ? 0 : _value.hashCode());
	}

	// CharSequence methods
	public int length() {
		return _value.length();
	}

	public char charAt(int index) {
		return _value.charAt(index);
	}

	public CharSequence subSequence(int start, int end) {
		return _value.subSequence(start, end);
	}
}
