package com.ibm.vse.keyman.utils;

import java.lang.reflect.Array;
import java.util.Hashtable;

/**
 * The class <code>ArrayHandling</code> contains a set of static methods for array and binary value
 * handling.
 */
public class ArrayHandling {

	public static final String JAVA_SOURCE_ID = "@(#)97 1.7.1.4  src/com/ibm/encryptionfacility/openpgp/util/ArrayHandling.java, OpenPGP, EFOpenPGP 8/7/06 15:06:57";

	/**
	 * Indexed by nibble value 0..15, so a masked nibble maps straight to its digit.
	 */
	static final char[] cvHexChars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

	/**
	 * The same digits as ASCII code values, so bytesToAsciiHex produces ASCII bytes without any
	 * charset conversion.
	 */
	static final byte[] cvHexCharsAscii = {0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37, 0x38, 0x39, 0x41, 0x42, 0x43,
			0x44, 0x45, 0x46};

	/**
	 * Checks if two arrays of bytes are equal.
	 * <p>
	 * Unlike the standard byte[].equals method, this method does not compare if the references are
	 * the same, but rather the values. So if both arrays do not represent the same object but have
	 * the same byte contents, then this method will return true. Note that two null arrays are
	 * considered equal.
	 * </p>
	 *
	 * @param _array1 the first array
	 * @param _array2 the second array
	 *
	 * @return <code>true</code> if <code>_array1</code> and <code>_array2</code> are equal.
	 */
	public static final boolean areEqual(byte[] _array1, byte[] _array2) {
		int lcv;
		boolean equal;

		equal = false;

		// Two nulls compare equal, while a null and a non-null array never do, even an empty one.
		if ((_array1 == null) && (_array2 == null)) {
			equal = true;
		} else if ((_array1 != null) && (_array2 != null)) {
			if (_array1.length == _array2.length) {
				equal = true;

				for (lcv = 0; lcv < _array1.length; lcv++) {
					if (_array1[lcv] != _array2[lcv]) {
						equal = false;
						break;
					}
				}
			}
		}
		return equal;
	}

	/**
	 * Checks if a region of the first array equals the region of the second array.
	 * <p>
	 * The bytes of <code>_array1</code> from <code>_array1Offset</code> up to (exclusive)
	 * <code>_array1End</code> are compared with the bytes of <code>_array2</code> starting at
	 * <code>_array2Offset</code>.
	 * </p>
	 *
	 * @param _array1 the first array
	 * @param _array1Offset the start index in the first array
	 * @param _array2 the second array
	 * @param _array2Offset the start index in the second array
	 * @param _array1End the end index (exclusive) in the first array
	 * @return <code>true</code> if the compared regions are equal
	 */
	public final static boolean areEqual(byte[] _array1, int _array1Offset, byte[] _array2,
			int _array2Offset, int _array1End) {
		// Nothing is bounds or null checked; _array2 must hold at least (_array1End -
		// _array1Offset) bytes from _array2Offset. If _array1End is not above _array1Offset, the
		// result is true.
		boolean areEqual = true;
		int i, j, total;

		total = _array1End;

		for (i = _array1Offset, j = _array2Offset; i < total; i++, j++) {
			if (_array1[i] != _array2[j]) {
				areEqual = false;
				break;
			}
		}

		return areEqual;
	}

	/**
	 * Checks if two arrays of chars are equal.
	 * <p>
	 * This is similar to the java.lang.String.equals(String otherString) method, but Strings are
	 * only a good thing when dealing with characters representing Unicode characters. It is at
	 * times not a good thing to use Strings. Like for passphrases.
	 * </p>
	 * <p>
	 * Unlike the standard char[].equals method, this method does not compare if the references are
	 * the same, but rather the values. So if both arrays do not represent the same object but have
	 * the same char contents, then this method will return true.
	 * </p>
	 *
	 * @param _array1 the first array
	 * @param _array2 the second array
	 *
	 * @return <code>true</code> if <code>_array1</code> and <code>_array2</code> are equal.
	 */
	public static final boolean areEqual(char[] _array1, char[] _array2) {
		int lcv;
		boolean equal;

		equal = false;

		if ((_array1 == null) && (_array2 == null)) {
			equal = true;
		} else if ((_array1 != null) && (_array2 != null)) {
			if (_array1.length == _array2.length) {
				equal = true;

				for (lcv = 0; lcv < _array1.length; lcv++) {
					if (_array1[lcv] != _array2[lcv]) {
						equal = false;
						break;
					}
				}
			}
		}
		return equal;
	}

	/**
	 * Checks if two arrays of boolean are equal.
	 * <p>
	 * Unlike the standard boolean[].equals method, this method does not compare if the references
	 * are the same, but rather the values. So if both arrays do not represent the same object but
	 * have the same boolean contents, then this method will return true.
	 * </p>
	 *
	 * @param _array1 the first array
	 * @param _array2 the second array
	 *
	 * @return <code>true</code> if <code>_array1</code> and <code>_array2</code> are equal.
	 */
	public static final boolean areEqual(boolean[] _array1, boolean[] _array2) {
		int lcv;
		boolean equal;

		equal = false;

		if ((_array1 == null) && (_array2 == null)) {
			equal = true;
		} else if ((_array1 != null) && (_array2 != null)) {
			if (_array1.length == _array2.length) {
				equal = true;

				for (lcv = 0; lcv < _array1.length; lcv++) {
					if (_array1[lcv] != _array2[lcv]) {
						equal = false;
						break;
					}
				}
			}
		}
		return equal;
	}

	/**
	 * Converts an input byte[] representing ASCII hex characters (0-9,A-F,a-f) to a byte[]
	 * representing the true binary byte values.
	 * <p>
	 * For example, the input byte[]{'0','8','A','F'} holds the byte values of the "0", "8", "A"
	 * and "F" characters; the method returns byte[]{0x08, (byte) 0xAF}.
	 * </p>
	 * <p>
	 * The length of the input <code>ascii</code> should be dividable by two.
	 * </p>
	 *
	 * @param ascii byte[] representing only ASCII hex characters
	 *
	 * @return the binary equivalent byte[]
	 *
	 * @throws AsciiHexException when the input is null, the <code>ascii</code> length is not
	 *         dividable by two or the input contains non-hex ascii characters.
	 */
	public static final byte[] asciiHexToBytes(byte[] ascii) {
		byte[] bytes;
		int inputIdx, outputIdx;
		byte b, b1, b2, upperShift, upperShift2;

		if (ascii == null) {
			throw new AsciiHexException("Input is null"); //$NON-NLS-1$
		}

		// Input is consumed two characters per output byte, so odd lengths are rejected before any
		// allocation.
		if ((ascii.length & 0x01) == 0x01) {
			throw new AsciiHexException(
					"Number of hex characters in input is not dividable by two"); //$NON-NLS-1$
		}

		bytes = new byte[ascii.length >> 1];
		// 64 is just below 'A' and 96 just below 'a'. 'A' (65) becomes 65 - 48 - 7 = 10, and 'a'
		// (97) becomes 97 - 48 - 7 - 32 = 10.
		upperShift = 64;
		upperShift2 = 96;

		inputIdx = 0;
		outputIdx = 0;
		while (outputIdx < bytes.length) {
			b1 = ascii[inputIdx++];
			b2 = ascii[inputIdx++];
			if (((b1 > '9') && (b1 < 'A')) || ((b2 > '9') && (b2 < 'A'))) {
				throw new AsciiHexException(
						"Input contains non-ascii hex characters"); //$NON-NLS-1$
			}
			b1 =
					(byte) (b1 - 48 - (b1 > upperShift ? 7 : 0) - (b1 > upperShift2
							? ('a' - 'A')
							: 0));
			b2 =
					(byte) (b2 - 48 - (b2 > upperShift ? 7 : 0) - (b2 > upperShift2
							? ('a' - 'A')
							: 0));
			// Any adjusted value outside 0..15 aborts the whole conversion; no partial result is
			// returned.
			if ((b1 < 0) || (b1 > 0x0F) || (b2 < 0) || (b2 > 0x0F)) {
				throw new AsciiHexException(
						"Input contains non-ascii hex characters"); //$NON-NLS-1$
			}
			// High nibble first: "AF" gives (10 << 4) | 15 = 0xAF.
			b = (byte) ((b1 << 4) | b2);
			bytes[outputIdx++] = b;
		}

		return bytes;
	}

	/**
	 * Convert the bytes to a string of bytes in hex form.
	 *
	 * @param b the bytes
	 * @return the string
	 */
	public static final String b2x(byte[] b) {
		if (b == null) {
			return "null"; //$NON-NLS-1$
		}

		StringBuffer sb = new StringBuffer(b.length * 2);
		for (int lcv = 0; lcv < b.length; lcv++) {
			// The shift sign-extends negative bytes, and & 0x0F keeps only the high nibble, so
			// (byte) 0xAF still yields "AF".
			sb.append(cvHexChars[(b[lcv] >> 4) & 0x0F]);
			sb.append(cvHexChars[b[lcv] & 0x0F]);
		}
		return sb.toString();
	}

	/**
	 * Convert the bytes to a string in hex form, grouped by <code>octetsPerGroup</code> hex
	 * characters.
	 * <p>
	 * This method is a call to {@link #b2x(byte[], int, String)} with the default separator String "
	 * ". Please see {@link #b2x(byte[], int, String)} for the semantics and how the resulting
	 * String looks like.
	 * </p>
	 *
	 * @param b the bytes
	 * @param octetsPerGroup the number of hex characters per group
	 *
	 * @return the String
	 */
	public static final String b2x(byte[] b, int octetsPerGroup) {
		return b2x(b, octetsPerGroup, " "); //$NON-NLS-1$
	}

	/**
	 * Convert the bytes to a string in hex form, grouped by <code>oct</code> hex characters and
	 * using the <code>separator</code> as the separator String.
	 * <p>
	 * After every <code>oct</code> hex characters the separator string is appended.
	 * </p>
	 * <p>
	 * If the groups parameter is 4 then the string that is returned would look like the
	 * following: <tt>"0123 4567 89AB CDEF "</tt>
	 * </p>
	 * <p>
	 * All byte values in the input <code>bytes</code> are converted to their hex string
	 * representation.
	 * </p>
	 *
	 * @param b the bytes
	 * @param oct the number of hex characters per group
	 * @param separator the separator string
	 *
	 * @return the String
	 */
	public static final String b2x(byte[] b, int oct, String separator) {
		if (b == null) {
			return "null"; //$NON-NLS-1$
		}

		String parent = b2x(b);

		StringBuffer sb = new StringBuffer();
		for (int lcv = 0; lcv < parent.length(); lcv++) {
			sb.append(parent.charAt(lcv));
			// oct counts hex characters, not bytes, so oct = 4 groups two bytes. The separator
			// also follows the last group when the length is a multiple of oct. oct must not be 0,
			// or % throws ArithmeticException.
			if (((lcv + 1) % oct) == 0) {
				sb.append(separator);
			}
		}
		return sb.toString();
	}

	/**
	 * Converts an input byte[] representing binary values to a byte[] representing ASCII hex
	 * characters (0-9,A-F).
	 * <p>
	 * For example, the input byte[]{0x08, (byte) 0xAF} is converted to byte[]{'0','8','A','F'},
	 * the byte values of the "0", "8", "A" and "F" characters.
	 * </p>
	 * <p>
	 * The length of the resulting byte array is two times the length of the input array.
	 * </p>
	 *
	 * @param asciiHex the binary bytes to convert
	 * @return the ASCII hex representation of the input
	 * @throws AsciiHexException when the input asciiHex is null
	 */
	public static byte[] bytesToAsciiHex(byte[] asciiHex) {
		byte[] buf;
		int idx;

		if (asciiHex == null) {
			throw new AsciiHexException("Input is null"); //$NON-NLS-1$
		}

		buf = new byte[asciiHex.length * 2];
		idx = 0;
		for (int i = 0; i < asciiHex.length; i++) {
			// Same nibble masking as b2x, so negative bytes give two digits.
			buf[idx++] = cvHexCharsAscii[(asciiHex[i] >> 4) & 0x0F];
			buf[idx++] = cvHexCharsAscii[asciiHex[i] & 0x0F];
		}

		return buf;
	}

	/**
	 * Concatenates the first array with the second.
	 *
	 * @param _first the first array
	 * @param _second the second array
	 *
	 * @return a byte[] that consists of the contents of _first and _second, or just the
	 *         non-null, non-empty array
	 */
	public final static byte[] concat(byte[] _first, byte[] _second) {
		byte[] bytes;

		// When one side is null or empty, the other array itself is returned, not a copy. Writes
		// to the result then change that input. Two nulls give null.
		if ((_first == null) || (_first.length == 0)) {
			bytes = _second;
		} else if ((_second == null) || (_second.length == 0)) {
			bytes = _first;
		} else {
			bytes = new byte[_first.length + _second.length];
			System.arraycopy(_first, 0, bytes, 0, _first.length);
			System.arraycopy(_second, 0, bytes, _first.length, _second.length);
		}
		return bytes;
	}

	/**
	 * Concatenates the first array with the second.
	 *
	 * @param _first the first array
	 * @param _second the second array
	 *
	 * @return a T[] that consists of the contents of _first and _second, or just the non-null,
	 *         non-empty array
	 */
	public final static <T> T[] concat(T[] _first, T[] _second) {
		T[] all;

		if ((_first == null) || (_first.length == 0)) {
			all = _second;
		} else if ((_second == null) || (_second.length == 0)) {
			all = _first;
		} else {
			// The element type comes from _first's runtime class; elements of _second must be
			// storable in it or arraycopy throws ArrayStoreException.
			all = (T[]) Array.newInstance(_first.getClass().getComponentType(), _first.length
					+ _second.length);
			System.arraycopy(_first, 0, all, 0, _first.length);
			System.arraycopy(_second, 0, all, _first.length, _second.length);
		}
		return all;
	}

	/**
	 * Determines the value of the bit at the specified 0 based bit position.
	 *
	 * @param _bits the bytes holding the bits, most significant bit first
	 * @param _position the 0 based bit position
	 *
	 * @return true if the bit is set (is 1), or false otherwise
	 */
	public static boolean getBit(byte[] _bits, int _position) {
		int idx;
		int val;

		// Bit 0 is the most significant bit of byte 0. Position 10 reads byte 1, shifted right by
		// 7 - 2 = 5.
		idx = _position >>> 3;
		val = (_bits[idx] >>> (7 - (_position & 0x07))) & 1;
		if (val == 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Determines the effective bit size of a MPI byte pattern. The MPI byte pattern is given in big
	 * endian.
	 * <p>
	 * If the length of the input byte array is 0, 0 is returned, if the after having stripped all
	 * leading 0 bits, the length of the resulting byte array is 0, 1 is returned.
	 * </p>
	 * <p>
	 * Examples: getEffectiveBitSizeBigEndian(new byte[]{7}) returns 3 getEffectiveBitSizeBigEndian(new
	 * byte[]{0x07, 0x48}) returns 11
	 * </p>
	 *
	 * @param bigEndianMpiBytes the bytes of the MPI in big endian byte order
	 *
	 * @return the effective bit size of the MPI or 0 if <code>Input is null</code>
	 */
	public static final int getEffectiveBitSizeBigEndian(byte[] bigEndianMpiBytes) {
		int i, j;
		byte b;

		if (bigEndianMpiBytes == null) {
			return 0;
		}

		if (bigEndianMpiBytes.length == 0) {
			return 0;
		}

		for (i = 0; i < bigEndianMpiBytes.length; i++) {
			b = bigEndianMpiBytes[i];
			for (j = 0; j < 8; j++, b <<= 1) {
				if ((b & 0x80) != 0) {
					// Bits from this one to the end of the array. For {0x07, 0x48} the first set
					// bit is at i = 0, j = 5, giving 2 * 8 - 5 = 11.
					return ((bigEndianMpiBytes.length - i) * 8) - j;
				}
			}
		}
		// 1 => value is 0.
		return 1;
	}

	/**
	 * Searches for the first occurence of the given sub array <code>source</code> within the
	 * array <code>target</code>.
	 * <p>
	 * If <code>source</code> is longer than <code>target</code>, -1 is returned.
	 * </p>
	 *
	 * @param source the sub array to search for within <code>target</code>
	 * @param target the array to be searched
	 *
	 * @return the position within <code>target</code> where the first occurence occurs or -1
	 */
	public static final int indexOf(byte[] source, byte[] target) {
		int pos, j, result = -1, max;

		max = target.length - source.length;
		// pos is reset to the candidate start j on each pass. If source is longer than target, max
		// is negative and the loop never runs. An empty source matches at 0.
		for (j = 0, pos = 0; j <= max; j++, pos = j) {
			// match
			for (int i = 0; i < source.length; i++) {
				if (target[j + i] != source[i]) {
					pos = -1;
					// Forces the inner loop to end at the first mismatching byte.
					i = source.length;
				}
			}

			if (pos >= 0) {
				return pos;
			}
		}

		return result;
	}

	/**
	 * Returns the inverse boolean array of the input array. In other words, returns an array of same
	 * length, where all true's are false's and vice versa.
	 *
	 * @param input the input array
	 * @return as specified
	 */
	public final static boolean[] invert(boolean[] input) {
		boolean[] output = new boolean[input.length];
		for (int i = 0; i < input.length; i++) {
			output[i] = !input[i];
		}
		return output;
	}

	/**
	 * Converts a boolean[] mask to a string of + and -.
	 *
	 * @param mask the mask to be string representated
	 *
	 * @return the String representation of the input mask.
	 */
	public final static String maskToString(boolean[] mask) {
		StringBuffer sb = new StringBuffer();
		for (int lcv = 0; lcv < mask.length; lcv++) {
			if (mask[lcv]) {
				sb.append("+"); //$NON-NLS-1$
			} else {
				sb.append("-"); //$NON-NLS-1$
			}
			// A space follows every fourth entry, including a trailing one when the length is a
			// multiple of 4.
			if (((lcv + 1) % 4) == 0) {
				sb.append(' ');
			}
		}
		return sb.toString();
	}

	/**
	 * Matches the bits of <code>_bytes</code> against a pattern with one character per bit.
	 * <p>
	 * A '0' in the pattern requires the bit to be clear, a '1' requires it to be set. Any other
	 * character matches any bit; the bits at the positions of such a character are collected, most
	 * significant first, into a value stored under that character.
	 * </p>
	 *
	 * @param _bytes the bytes to match
	 * @param _pattern the pattern, with exactly 8 characters per byte
	 * @return null if will not match otherwise a hashtable of the non-pattern characters and their
	 *         values
	 */
	public static final Hashtable<String, Integer> matchBitPattern(byte[] _bytes, String _pattern) {
		Hashtable<String, Integer> result;
		int i;
		boolean bit;
		char c;
		String key;
		Integer hashObj;
		int value;

		// The pattern must have exactly 8 characters per byte; any other length is reported as no
		// match.
		if (_pattern.length() != (_bytes.length << 3)) {
			return null;
		}

		// All fixed '0' and '1' positions are checked before the result table is built, so a
		// mismatch returns null without allocating it.
		for (i = 0; i < _pattern.length(); i++) {
			bit = getBit(_bytes, i);
			c = _pattern.charAt(i);
			switch (c) {
			case '0':
				if (bit) {
					return null;
				}
				break;
			case '1':
				if (!bit) {
					return null;
				}
				break;
			default:
				break;
			}
		}

		result = new Hashtable<String, Integer>();

		for (i = 0; i < _pattern.length(); i++) {
			c = _pattern.charAt(i);
			switch (c) {
			case '0':
			case '1':
				break;
			default:
				if (getBit(_bytes, i)) {
					value = 1;
				} else {
					value = 0;
				}
				key = new Character(c).toString();
				hashObj = result.get(key);
				if (hashObj != null) {
					// Bits under the same character are gathered most significant first: pattern
					// "aa" over bits 1,0 gives a = 2. With 32 or more positions for one character,
					// earlier bits are shifted out of the int.
					value += (hashObj.intValue() << 1);
				}
				result.put(key, new Integer(value));
				break;
			}
		}

		return result;
	}

	/**
	 * Pads the input with 0xFF bytes to a multiple of 8 bytes, with a minimum length of 16 bytes.
	 * <p>
	 * At least one pad byte is always added. The last byte holds the number of pad bytes, the other
	 * pad bytes have the value 0xFF.
	 * </p>
	 *
	 * @param input the bytes to pad
	 * @return the padded copy of the input
	 */
	public final static byte[] padFF16(byte[] input) {
		byte[] output;
		int fffcount;

		// Pad count is always 1..16. Length 5 gives 3 + 8 = 11 pad bytes (16 total), length 8
		// gives 8 (16 total), and length 16 gives 8 (24 total).
		fffcount = 8 - (input.length % 8);
		if (input.length < 8) {
			fffcount += 8;
		}

		output = new byte[fffcount + input.length];

		// the original content ...
		System.arraycopy(input, 0, output, 0, input.length);

		// Pad bytes indication, last byte.
		output[output.length - 1] = (byte) fffcount;

		// the remaining pad bytes are 0xFF
		for (int lcv = output.length - 2; lcv > (output.length - fffcount - 1); lcv--) {
			output[lcv] = (byte) 0xFF;
		}
		return output;
	}

	/**
	 * Pads the byte array with 0's on the left side up to the maximum length or truncates from the
	 * left.
	 * <p>
	 * If the length of <code>input</code> is below <code>length</code> then the
	 * resulting array is padded on the left side.
	 * </p>
	 * <p>
	 * If the length of <code>input</code> is not below <code>length</code> then the
	 * resulting array is a copy of <code>input</code> truncated from the left.
	 * </p>
	 *
	 * @param input the byte[] to be padded or truncated to the left
	 * @param length the right length of the resulting array
	 *
	 * @return a truncated from the left copy of <code>input</code> or a padded copy of <code>input</code>
	 */
	public final static byte[] padLeft(byte[] input, int length) {
		byte[] output;

		if (input.length >= length) {
			// Keeps the rightmost length bytes. Both branches return a new array, never input
			// itself.
			output = subArray(input, input.length - length, length);
		} else {
			output = new byte[length];
			System.arraycopy(input, 0, output, length - input.length, input.length);
		}
		return output;
	}

	/**
	 * Pads the byte array with character <code>padCharacter</code> from the right up to the maximum
	 * length.
	 * <p>
	 * If the length of <code>input</code> is below <code>maximumLength</code> then the
	 * resulting array is padded on the right side with the <code>padCharacter</code>.
	 * </p>
	 * <p>
	 * If the length of <code>input</code> is not below <code>maximumLength</code> then the
	 * resulting array is a copy of <code>input</code> truncated from the right.
	 * </p>
	 *
	 * @param input the byte[] to be padded or truncated to the right
	 * @param maximumLength the right length of the resulting array
	 * @param padCharacter the byte character to be used for padding
	 *
	 * @return a truncated from the right copy of <code>input</code> or a padded copy of <code>input</code>
	 *         to the right with <code>padCharacter</code>
	 */
	public final static byte[] padRight(byte[] input, int maximumLength, byte padCharacter) {
		byte[] output;

		if (input.length >= maximumLength) {
			// Keeps the leftmost maximumLength bytes in a new array.
			output = subArray(input, 0, maximumLength);
		} else {
			output = new byte[maximumLength];
			System.arraycopy(input, 0, output, 0, input.length);
			for (int i = input.length; i < maximumLength; i++) {
				output[i] = padCharacter;
			}
		}
		return output;
	}

	/**
	 * Recursive sorting algorithm (MergeSort)
	 *
	 * @param array The integer array to sort. It is not modified.
	 * @return a new sorted array, or null if <code>array</code> is null
	 */
	public static final int[] sort(int[] array) {

		if (array == null) {
			return null;
		}

		int[] result = null;
		int length = array.length;

		if (length <= 1) {
			// Cloned so the result never shares storage with the input, even for length 0 or 1.
			result = array.clone();
		} else {
			// An odd length puts the extra element in the second half: 5 splits into 2 and 3.
			int halfLength = length / 2;

			int[] a1 = subArray(array, 0, halfLength);
			int[] a2 = subArray(array, halfLength, length - halfLength);

			a1 = sort(a1);
			a2 = sort(a2);
			result = new int[length];

			int i1, i2, i3;
			for (i1 = i2 = i3 = 0; (i1 < a1.length) && (i3 < a2.length);) {
				if (a1[i1] < a2[i3]) {
					result[i2++] = a1[i1++];
				} else {
					result[i2++] = a2[i3++];
				}
			}

			while (i1 < a1.length) {
				result[i2++] = a1[i1++];
			}
			while (i3 < a2.length) {
				result[i2++] = a2[i3++];
			}
		}

		return result;
	}

	/**
	 * Strips leading zeroes from the input array of bytes.
	 * <p>
	 * If all elements in <code>input</code> are 0, this method returns an array with one
	 * element of value 0, since values do not have leading zeroes by definition, meaning, 0 has no
	 * leading zeroes.
	 * </p>
	 * <p>
	 * For example, stripLeading0s(byte[]{3, 0, 0, 8}) returns byte[]{3, 0, 0, 8}
	 * </p>
	 * <p>
	 * For example, stripLeading0s(byte[]{0, 0, 0, 8}) returns byte[]{8}
	 * </p>
	 * <p>
	 * For example, stripLeading0s(byte[]{0}) returns byte[]{0}
	 * </p>
	 * <p>
	 * For example, stripLeading0s(byte[]{0, 0, 0, 0}) returns byte[]{0}
	 * </p>.
	 *
	 * @param input the byte input array containing 0's
	 * @return the array with leading zeroes discarded or the array with one element 0 if all are zeroes
	 */
	public final static byte[] stripLeading0s(byte[] input) {
		byte[] output;
		for (int i = 0; i < input.length; i++) {
			if (input[i] != 0) {
				// A copy is returned even when there are no leading zeros. An empty input falls
				// through to {0}.
				output = new byte[input.length - i];
				System.arraycopy(input, i, output, 0, output.length);
				return output;
			}
		}

		return new byte[]{0};
	}

	/**
	 * Strips trailing zeroes from the input array of bytes.
	 * <p>
	 * If all elements in <code>input</code> are 0, this method returns an array with one
	 * element of value 0, since values do not have trailing zeroes by definition, meaning, 0 has no
	 * trailing zeroes.
	 * </p>
	 * <p>
	 * For example, stripTrailing0s(byte[]{3, 8, 0, 0}) returns byte[]{3, 8}
	 * </p>
	 * <p>
	 * For example, stripTrailing0s(byte[]{3, 1, 8, 2}) returns byte[]{3, 1, 8, 2}
	 * </p>
	 * <p>
	 * For example, stripTrailing0s(byte[]{0}) returns byte[]{0}
	 * </p>
	 * <p>
	 * For example, stripTrailing0s(byte[]{0, 0, 0, 0}) returns byte[]{0}
	 * </p>.
	 *
	 * @param input the byte input array containing 0's
	 * @return the array with trailing zeroes discarded or the array with one element 0 if all are zeroes
	 */
	public final static byte[] stripTrailing0s(byte[] input) {
		byte[] output;
		for (int i = input.length - 1; i >= 0; i--) {
			if (input[i] != 0) {
				// A copy is returned even when nothing is stripped. An empty input falls through
				// to {0}.
				output = new byte[i + 1];
				System.arraycopy(input, 0, output, 0, output.length);
				return output;
			}
		}

		return new byte[]{0};
	}

	public final static <T> T[] subArray(T[] array, int offset, int length) {
		// Built from the runtime component type, so a String[] input yields a String[] rather than
		// an Object[].
		T[] result = (T[]) Array.newInstance(array.getClass().getComponentType(), length);

		System.arraycopy(array, offset, result, 0, length);
		return result;
	}

	public final static byte[] subArray(byte[] array, int offset, int length) {
		byte[] result = new byte[length];

		System.arraycopy(array, offset, result, 0, length);
		return result;
	}

	public final static int[] subArray(int[] array, int offset, int length) {
		int[] result = new int[length];

		System.arraycopy(array, offset, result, 0, length);
		return result;
	}

	public final static boolean[] subArray(boolean[] array, int offset, int length) {
		boolean[] result = new boolean[length];

		System.arraycopy(array, offset, result, 0, length);
		return result;
	}

	/**
	 * Converts a byte[] to a boolean[]. Each bit becomes one element in the boolean[].
	 * <p>
	 * A byte with value 10011101 becomes (true, false, false, true, true, true, false, true)
	 * </p>
	 *
	 * @param input the byte[] to convert
	 * @return an array of booleans representating the bits for each byte
	 */
	public final static boolean[] toBitArray(byte[] input) {

		boolean[] res = new boolean[8 * input.length];
		for (int i = 0; i < input.length; i++) {
			for (int j = 0; j < 8; j++) {
				// The byte is promoted to int before the shift; & 1 keeps only the wanted bit, so
				// sign extension does not matter.
				if (((input[i] >>> (7 - j)) & 1) == 1) {
					res[i * 8 + j] = true;
				} else {
					res[i * 8 + j] = false;
				}
			}
		}
		return res;
	}

	/**
	 * Converts a boolean[] to its byte[] equivalent. Each bit of the returned byte[] has a one-to-one
	 * correspondence with the booleans in the input array.
	 * <p>
	 * (true,true,false,true,false,false,false,true) becomes 11010001 in binary form in the first byte
	 * of the resulting byte[]. The remaining bits of the last byte that are not covered by the
	 * input are left 0.
	 * </p>
	 *
	 * @param bits the boolean[] array
	 * @return the resulting byte[] representating the boolean[]
	 */
	public final static byte[] toByteArray(boolean[] bits) {
		// Rounds up to whole bytes: 9 bits need (9 + 7) >>> 3 = 2 bytes.
		byte[] res = new byte[(bits.length + 7) >>> 3];
		for (int i = 0; i < bits.length; i++) {
			if (bits[i]) {
				// Bit i lands in byte i / 8 at mask 0x80 >>> (i % 8), mirroring getBit.
				res[i >>> 3] |= (0x80 >>> (i & 0x07));
			}
		}
		return res;
	}

	/**
	 * Converts a long to a big endian byte[] of <code>size</code> bytes, so
	 * <code>toBytesBigEndian(256, 2)</code> will return <code>{0x01, 0x00}</code>.
	 * <p>
	 * If the size is insufficient to hold the resulting value, then higher order bytes are
	 * truncated.
	 * </p>
	 *
	 * @param value the value to convert
	 * @param size the size of the byte array to return
	 * @return the byte array
	 */
	public final static byte[] toBytesBigEndian(long value, int size) {
		byte[] res = new byte[size];
		long temp = value;
		// Filled from the last index backward. With size above 8, the extra leading bytes are 0
		// because >>> shifts in zeros, so negative values are not sign-extended.
		for (int lcv = size - 1; lcv >= 0; lcv--) {
			res[lcv] = (byte) (temp & 0xFFL);
			temp = temp >>> 8;
		}
		return res;
	}

	/**
	 * Converts a long to a little endian byte[] of <code>size</code> bytes, so
	 * <code>toBytesLittleEndian(256, 2)</code> will return <code>{0x00, 0x01}</code>.
	 * <p>
	 * If the size is insufficient to hold the resulting value, then higher order bytes are
	 * truncated.
	 * </p>
	 *
	 * @param value the value to convert
	 * @param size the size of the byte array to return
	 * @return the byte array
	 */
	public final static byte[] toBytesLittleEndian(long value, int size) {
		byte[] res = new byte[size];
		long temp = value;
		// Least significant byte first. Bytes beyond the eighth are 0 because >>> shifts in zeros.
		for (int lcv = 0; lcv < size; lcv++) {
			res[lcv] = (byte) (temp & 0xFFL);
			temp = temp >>> 8;
		}
		return res;
	}

	/**
	 * Converts an integer to a big endian byte array of <code>size</code> bytes, so
	 * <code>toBytesBigEndian(256, 2)</code> will return <code>{0x01, 0x00}</code>
	 * <p>
	 * If the size is insufficient to hold the resulting value, then higher order bytes are
	 * truncated.
	 * </p>
	 *
	 * @param value the int value to convert
	 * @param size the size of the byte array to return
	 * @return the byte array
	 */
	public final static byte[] toBytesBigEndian(int value, int size) {
		byte[] res = new byte[size];
		int temp = value;
		// Same as the long version. Bytes beyond the fourth are 0.
		for (int lcv = size - 1; lcv >= 0; lcv--) {
			res[lcv] = (byte) (temp & 0xFF);
			temp = temp >>> 8;
		}
		return res;
	}

	/**
	 * Converts an <code>int</code> into a byte array starting with the least significant byte.
	 * <p>
	 * For example calling <code>toBytesLittleEndian(48963, 2)</code> yields bytes[] {(byte)
	 * 0x43, (byte) 0xBF}, whereas <code>toBytesBigEndian(48963, 2)</code> yields
	 * {(byte) 0xBF, (byte) 0x43}.
	 * </p>
	 * <p>
	 * If the value does not fit in <code>size</code> bytes then the most significant bytes are
	 * ignored.
	 * </p>
	 *
	 * @param value the value
	 * @param size the size of the returned byte array
	 *
	 * @return the bytes containing the value in little endian form
	 */
	public final static byte[] toBytesLittleEndian(int value, int size) {
		byte[] res = new byte[size];
		int temp = value;
		for (int lcv = 0; lcv < size; lcv++) {
			res[lcv] = (byte) (temp & 0xFF);
			temp = temp >>> 8;
		}
		return res;
	}

	/**
	 * Converts an unsigned integer into the actual integer value assuming the input
	 * bytes are in big endian format.
	 * <p>
	 * The first byte in the input array, <tt>inputBytes[0]</tt> contains the most <i>significant</i>
	 * byte value.
	 * </p>
	 *
	 * @param inputBytes the unsigned integer in bytes
	 * @return the unsigned integer as an int to Java
	 */
	public final static int toIntegerBigEndian(byte[] inputBytes) {
		return toIntegerBigEndian(inputBytes, 0, inputBytes.length);
	}

	/**
	 * Converts a byte[] to a <code>long</code> assuming <code>inputBytes[0]</code> contains the
	 * <code>most</code> significant byte, and <code>inputBytes[size - 1]</code> the least
	 * significant byte.
	 *
	 * @param inputBytes the input bytes
	 * @return the long value
	 */
	public final static long toLongBigEndian(byte[] inputBytes) {
		return toLongBigEndian(inputBytes, 0, inputBytes.length);
	}

	/**
	 * Converts an unsigned integer into the actual integer value assuming the input
	 * bytes are in big endian format.
	 * <p>
	 * The first byte, <tt>inputBytes[offset]</tt> contains the most <i>significant</i>
	 * byte value.
	 * </p>
	 *
	 * @param inputBytes the unsigned integer in bytes
	 * @param offset the offset where bytes starts
	 * @param size the number of bytes that contain value
	 * @return the unsigned integer as an int to Java
	 */
	public final static int toIntegerBigEndian(byte[] inputBytes, int offset, int size) {
		int result = 0;
		for (int lcv = offset; lcv < offset + size; lcv++) {
			// & 0xFF stops negative bytes from sign-extending. {0x01, 0x00} gives 256. With more
			// than 4 bytes the earliest are shifted out. Four bytes with the top bit set give a
			// negative int.
			result = (result << 8) | (inputBytes[lcv] & 0xFF);
		}
		return result;
	}

	/**
	 * Converts a byte[] to a <code>long</code> assuming <code>inputBytes[offset]</code> contains the
	 * <code>most</code> significant byte, and <code>inputBytes[offset + size - 1]</code> the least
	 * significant byte.
	 *
	 * @param inputBytes the input bytes
	 * @param offset the offset where bytes starts
	 * @param size the number of bytes that contain value
	 * @return the long value
	 */
	public final static long toLongBigEndian(byte[] inputBytes, int offset, int size) {
		long result = 0;
		for (int lcv = offset; lcv < offset + size; lcv++) {
			// As for int, but 8 bytes fit. More than 8 bytes shift the earliest out.
			result = (result << 8) | (inputBytes[lcv] & 0xFF);
		}
		return result;
	}

	/**
	 * Converts an unsigned integer into the actual integer value assuming the input
	 * bytes are in little endian format, meaning that the first byte contains the least
	 * significant byte value.
	 *
	 * @param inputBytes the unsigned integer in bytes
	 * @return the unsigned integer as an int to Java
	 */
	public final static int toIntegerLittleEndian(byte[] inputBytes) {
		return toIntegerLittleEndian(inputBytes, 0, inputBytes.length);
	}

	/**
	 * Converts an unsigned integer into the actual integer value assuming the input
	 * bytes are in little endian format, meaning that the first byte contains the least
	 * significant byte value.
	 *
	 * @param inputBytes the unsigned integer in bytes
	 * @param offset the offset where bytes starts
	 * @param size the number of bytes that contain value
	 * @return the unsigned integer as an int to Java
	 */
	public final static int toIntegerLittleEndian(byte[] inputBytes, int offset, int size) {
		int result = 0;
		// Walks from the last byte down so that byte ends up most significant: {0x43, 0xBF} gives
		// 0xBF43 = 48963.
		for (int lcv = offset + size - 1; lcv >= offset; lcv--) {
			result = (result << 8) | (inputBytes[lcv] & 0xFF);
		}
		return result;
	}

	/**
	 * Truncates the bytes to the right.
	 * <p>
	 * If the input byte[] is longer than the <code>size</code> then the <code>size</code>
	 * left most bytes are returned. Otherwise a copy of the whole array is returned.
	 * </p>
	 *
	 * @param input the bytes
	 * @param size the size
	 * @return as specified above
	 */
	public final static byte[] truncate(byte[] input, int size) {
		if (input.length <= size) {
			// Cloned so the caller never receives the input array itself.
			return input.clone();
		}
		return subArray(input, 0, size);
	}

	/**
	 * Truncates the bytes to the left.
	 * <p>
	 * If the input byte[] is longer than the <code>size</code> then the <code>size</code>
	 * right most bytes are returned. Otherwise a copy of the whole array is returned.
	 * </p>
	 *
	 * @param input the bytes
	 * @param size the size
	 * @return as specified above
	 */
	public final static byte[] truncateLeft(byte[] input, int size) {
		if (input.length <= size) {
			// Cloned so the caller never receives the input array itself.
			return input.clone();
		}
		return subArray(input, input.length - size, size);
	}

	/**
	 * Convert strings of hexadecimal to a byte array. Spaces are ignored.
	 *
	 * @param hexRepresentation hex string
	 * @return bytes equivalent to the hex string, or null if the number of digits is odd or a
	 *         character has no numeric value
	 */
	public final static byte[] x2b(String hexRepresentation) {
		StringBuffer buf = new StringBuffer(hexRepresentation);
		int idx = 0;
		// Only the space character is removed. Tabs or other whitespace reach the digit check and
		// make the result null.
		while ((idx = buf.indexOf(" ")) != -1) { //$NON-NLS-1$
			buf.deleteCharAt(idx);
		}
		hexRepresentation = buf.toString();
		hexRepresentation = hexRepresentation.toUpperCase();

		if (hexRepresentation == null) {
			return null;
		}

		if ((hexRepresentation.length() % 2) != 0) {
			return null;
		}

		byte[] res = new byte[hexRepresentation.length() / 2];

		char c[] = hexRepresentation.toCharArray();
		for (int i = 0; i < hexRepresentation.length(); i += 2) {
			// getNumericValue gives 0..9 for decimal digits and 10..15 for 'A'..'F'. Characters
			// with no numeric value give a negative result.
			int nibble1 = Character.getNumericValue(c[i]);
			int nibble2 = Character.getNumericValue(c[i + 1]);
			if (nibble1 < 0 || nibble1 > 0x0F || nibble2 < 0 || nibble2 > 0x0F) {
				return null;
			}

			res[i / 2] = (byte) ((nibble1 << 4) | nibble2);
		}

		return res;
	}
}
