/*
 * Holds an OpenPGP time field as a Date and converts it to and from four big-endian bytes counting
 * whole seconds; equality ignores the sub-second part.
 */
package com.ibm.vse.keyman.openpgp;

import com.ibm.vse.keyman.utils.ArrayHandling;

import java.io.IOException;
import java.util.Date;

/**
 * Time represents an OpenPGP Time data field.
 * 
 * 
 */
public class Time implements DataElement {

	public final static String JAVA_SOURCE_ID = "@(#)65 1.13.1.2  src/com/ibm/encryptionfacility/openpgp/data/primitives/Time.java, OpenPGP, EFOpenPGP 6/29/06 17:15:15";

	private final String CLASSNAME = this.getClass().getName();

	private Date _value;
	public static final int REQ_NUM_OF_BYTES = 4;

	// for serialization
	private static final long serialVersionUID = -3542868377384665412L;

	public Time(Date time) {
		_value = time;
	}

	/**
	 * The int counts seconds and is scaled with a long literal, so large values do not overflow
	 * int arithmetic.
	 */
	public Time(int timesecs) {
		_value = new Date(timesecs * 1000L);
	}

	/**
	 * Unlike the int form, this value goes to Date unscaled, so it is taken as milliseconds.
	 */
	public Time(long timesecs) {
		_value = new Date(timesecs);
	}

	public Time(byte[] bytes) throws OpenPGPException {
		if (bytes.length != REQ_NUM_OF_BYTES) {
			throw new OpenPGPException(
					MessageResources
							.getInstance()
							.getMessage(
									MessageResourceKey.EXCEPTION_DATAELEMENTCONVERSION_INVALID_INPUT_LENGTH,
									bytes.length));
		}

		_value = new Date(ArrayHandling.toLongBigEndian(bytes) * 1000L);
	}

	public Time() {
		_value = new Date();
	}

	public int compareTo(Object other) {
		return _value.compareTo(((Time) other)._value);
	}

	public Date getValue() {
		return _value;
	}

	public void setValue(Date value) {
		_value = value;
	}

	public long getSize() {
		return REQ_NUM_OF_BYTES;
	}

	public void serialize(IOFacility stream) throws IOException,
			OpenPGPException {
		stream.write(toBytes());
	}

	/**
	 * Milliseconds are cut to whole seconds and masked to the low 32 bits; for example 1,000,999
	 * ms gives 1000 seconds, written as 00 00 03 E8.
	 */
	public byte[] toBytes() {
		return ArrayHandling.toBytesBigEndian(
				(int) (0x00000000FFFFFFFFL & (_value.getTime() / 1000)),
				REQ_NUM_OF_BYTES);
	}

	public void deserialize(IOFacility stream) throws IOException,
			OpenPGPException, OpenPGPException {
		byte[] timesecs = new byte[REQ_NUM_OF_BYTES];

		// Fewer than four bytes read fails here instead of building a time from a partial field.
		if (stream.read(timesecs) != REQ_NUM_OF_BYTES) {
			throw new OpenPGPException(MessageResources.getInstance()
					.getMessage(
							MessageResourceKey.EXCEPTION_DATAELEMENTCONVERSION_INSUFFICIENT_BYTES));
		}

		_value = new Date(ArrayHandling.toLongBigEndian(timesecs) * 1000);
	}

	public boolean equals(Date d) {
		return d.equals(_value);
	}

	public boolean equals(Object object) {
		if (!(object instanceof Time)) {
			return false;
		}
		Time t = (Time) object;

		// Compares at second precision, so 1500 ms and 1999 ms count as equal; the identity test
		// also makes two null values equal.
		return _value == t._value
				|| _value.getTime() / 1000 == t._value.getTime() / 1000;
	}

	public String toString() {
		return _value.toString();
	}
}
