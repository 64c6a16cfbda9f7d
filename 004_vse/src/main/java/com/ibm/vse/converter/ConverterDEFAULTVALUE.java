package com.ibm.vse.converter;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Converter which always returns an Object which has been specified in the
 * "initialize()" method. The actual record bytes are not used.
 * 
 * When creating records based on a CopyBook definition, the corresponding bytes
 * in the record will be filled with the representation of the value object.
 */
public class ConverterDEFAULTVALUE extends AbstractConverter implements Converter, IDatabaseConverter {

	public static final String _copyright_notice = 
		"Licensed Materials - Property of Example Company 5686-CF8 (C) Copyright Example Company 2012  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Company.";

	// ***** NOTE ***** Every enum value must implement the ...
	// ... "abstract Object convert(String strValue, String options)" method!
	private enum TYPE {
		// ******************************************************************************
		// IMPORTANT: This enum is ALPHABETICALLY SORTED (as it will appear in the GUI) #
		// ******************************************************************************
		BINARY {
			// Each constant turns the VALUE text into the object that the converter of the same
			// name writes into the record. The constant name is also the ConverterFactory type
			// used in initialize, so renaming a constant changes which converter is looked up.
			@Override
			Object convert(String strValue, String options) {
				// Yields a byte[], two hex characters per byte. Odd-length or non-hex text throws
				// IllegalArgumentException while initialize runs.
				return TYPE.hexStringToByte(strValue);
			}
		}, BIT {
			@Override
			Object convert(String strValue, String options) {
				// Never throws. Any text other than "true" (ignoring case) becomes false,
				// including "" and "1".
				return Boolean.valueOf(strValue);
			}
		}, DATETIME {
			@Override
			Object convert(String strValue, String options) {
				// TYPEOPTIONS must hold the SimpleDateFormat pattern. Without it stringToDate
				// throws NullPointerException.
				return TYPE.stringToDate(strValue, options);
			}
		}, FIXEDTEXTNUMBER {
			@Override
			Object convert(String strValue, String options) {
				// All numeric types share this rule: text that BigDecimal cannot parse, ""
				// included, throws NumberFormatException, which is an IllegalArgumentException.
				return new BigDecimal(strValue);
			}
		}, FLOAT {
			@Override
			Object convert(String strValue, String options) {
				return new BigDecimal(strValue);
			}
		}, FLOATTEXTNUMBER {
			@Override
			Object convert(String strValue, String options) {
				return new BigDecimal(strValue);
			}
		}, HEXCHAR {
			@Override
			Object convert(String strValue, String options) {
				// !' TODO: Validate the String -> should only contain hex chars
				return strValue;
			}
		}, INTEGER {
			@Override
			Object convert(String strValue, String options) {
				return new BigDecimal(strValue);
			}
		}, PACKED {
			@Override
			Object convert(String strValue, String options) {
				return new BigDecimal(strValue);
			}
		}, S2Y {
			@Override
			Object convert(String strValue, String options) {
				// !' TODO: Validate the String -> not sure which characters are allowed...
				return strValue;
			}
		}, STRING {
			@Override
			Object convert(String strValue, String options) {
				return strValue;
			}
		}, TOD {
			@Override
			Object convert(String strValue, String options) {
				return TYPE.stringToDate(strValue, options);
			}
		}, ZONED {
			@Override
			Object convert(String strValue, String options) {
				return new BigDecimal(strValue);
			}
		};

		/**
		 * Every constant must implement this. strValue is never null here, but options is null
		 * unless TYPEOPTIONS was given.
		 */
		abstract Object convert(String strValue, String options);

		// Converts a hex String (example: "40FF5D") to an array of bytes (64,255,93)
		private static byte[] hexStringToByte(String hexString) throws IllegalArgumentException {
			// Check the length of the hexString: 2 characters create one byte...
			if ((hexString.length() % 2) != 0) {
				// Rejecting odd lengths first keeps substring(strPos, strPos + 2) inside the
				// string. An empty string yields a zero-length array.
				throw new IllegalArgumentException("ConverterDEFAULTVALUE: Source length of hex string ("
						+ hexString.length() + " bytes) is not a multiple of 2.");
			}
			int byteLength = hexString.length() / 2;
			byte[] result = new byte[byteLength];
			// Now extract two chars per byte and convert them into a byte
			int bytePos = 0;
			for (int strPos = 0; strPos < hexString.length(); strPos += 2) {
				// parseInt returns 0..255 for two hex digits, and the cast stores 128..255 as
				// negative bytes, e.g. "FF" becomes -1. Lower-case digits are accepted.
				String hexStr = hexString.substring(strPos, strPos + 2);
				// Convert the String with two characters into a byte value
				byte hexVal = (byte) Integer.parseInt(hexStr, 16);
				// Store the value...
				result[bytePos] = hexVal;
				bytePos++;
			}
			return result;
		}

		/**
		 * A new SimpleDateFormat per call means no format state is shared between calls. A
		 * malformed pattern makes the constructor throw IllegalArgumentException.
		 */
		private static Date stringToDate(String dateStr, String datePattern) throws IllegalArgumentException {
			if (datePattern == null)
				throw new NullPointerException(
						"ConverterDEFAULTVALUE: TYPEOPTION must be a date pattern for the specified TYPE.");

			// Parse the dateStr using the provided pattern
			DateFormat format = new SimpleDateFormat(datePattern);
			try {
				// DateFormat.parse reads from the start of dateStr and can stop before the end, so
				// trailing text does not cause a failure.
				return format.parse(dateStr);
			} catch (ParseException e) {
				// Wrapping the ParseException lets initialize report every bad VALUE as
				// IllegalArgumentException.
				throw new IllegalArgumentException("ConverterDEFAULTVALUE: The date '" + dateStr
						+ "' can't be parsed using the pattern '" + datePattern + "': " + e.getMessage());
			}
		}
	}

	// The type of the data returned by this converter
	private TYPE valueType = null;

	// The represented value: the VALUE string converted according to the TYPE
	// (e.g. a BigDecimal for "INTEGER", a byte[] for "BINARY", a String for "HEXCHAR").
	private Object valueObject = null;

	// The converter which is used to convert the value specified as String
	// into a portion of bytes.
	private Converter intoByteConverter = null;

	/**
	 * Nothing is checked or read here. The result is null until initialize has been called with
	 * options.
	 */
	@Override
	public Object convertFromBytes(byte[] record, int offset, int length, Object format) throws NullPointerException,
			ArrayIndexOutOfBoundsException, IllegalArgumentException {
		// The "record" is ignored for this converter - the default value is ALWAYS returned!
		return getValueObject();
	}

	@Override
	public void convertIntoBytes(Object source, byte[] record, int offset, int length, Object format)
			throws NullPointerException, ArrayIndexOutOfBoundsException, IllegalArgumentException {
		// The checks see the caller's arguments, but the caller's source is then discarded. The
		// delegate decides how the value fills length bytes. For HEXCHAR, for example, a value of
		// "F1F2" fits only a field of length 2. Needs a prior initialize with options; after
		// initialize(null) there is no delegate.
		doDefaultChecks("ConverterDEFAULTVALUE", source, record, offset, length);

		// We always write the value of the record field...
		source = getValueObject();

		// ... but use the field length to create the byte-array
		this.getIntoByteConverter().convertIntoBytes(source, record, offset, length, format);
	}

	/* (non-Javadoc)
	 * @see com.ibm.vse.converter.Converter#getConfigInformation()
	 */
	public List getConfigInformation() {
		// Also called by ConverterFactory on a fresh, uninitialized instance, so this must not
		// depend on initialize. The parameter names must match the keys accepted by initialize.
		ArrayList l = new ArrayList();

		String name = "TYPE";
		String desc = "The type of the default value. Choose one of the available converters.";
		ArrayList sl = new ArrayList();
		// Note: The list of values must be sorted alphabetically!
		sl.add(TYPE.BINARY.toString());
		sl.add(TYPE.BIT.toString());
		sl.add(TYPE.DATETIME.toString());
		sl.add(TYPE.FIXEDTEXTNUMBER.toString());
		sl.add(TYPE.FLOAT.toString());
		sl.add(TYPE.FLOATTEXTNUMBER.toString());
		sl.add(TYPE.HEXCHAR.toString());
		sl.add(TYPE.INTEGER.toString());
		sl.add(TYPE.PACKED.toString());
		sl.add(TYPE.S2Y.toString());
		sl.add(TYPE.STRING.toString());
		sl.add(TYPE.TOD.toString());
		sl.add(TYPE.ZONED.toString());
		ConfigInformationParameter p = new ConfigInformationParameter(name, desc, sl, false);
		l.add(p);

		name = "TYPEOPTIONS";
		desc = "<html>Options for the conversion of the VALUE (provided as String) into the target type.<br>For TYPE=DATETIME and TYPE=TOD you must provide a date pattern here which is used to parse the VALUE.</html>";
		p = new ConfigInformationParameter(name, desc, ConfigInformationParameter.TYPE_STRING, true);
		l.add(p);

		name = "CONVERTEROPTIONS";
		desc = "<html>Options string for the Converter of the specified TYPE.<br>These options are used when the default value is converted into the record.</html>";
		p = new ConfigInformationParameter(name, desc, ConfigInformationParameter.TYPE_STRING, true);
		l.add(p);

		name = "VALUE";
		desc = "<html>The value that is returned by this converter.</html>";
		p = new ConfigInformationParameter(name, desc, ConfigInformationParameter.TYPE_STRING, true);
		l.add(p);

		return l;
	}

	/* (non-Javadoc)
	 * @see com.ibm.vse.converter.Converter#initialize(java.lang.Object)
	 */
	public void initialize(Object options) throws NullPointerException, IllegalArgumentException {
		// OPTIONS is a STRING (parameter1=value1&parameter2=value2...)
		if (options == null)
			return;
		// With null options the instance keeps no value and no delegate converter.
		if (!(options instanceof String))
			throw new IllegalArgumentException("ConverterDEFAULTVALUE: Given initialization option is not of type String.");

		// Values are only collected in the loop because HashMap order is unspecified. TYPEOPTIONS
		// may arrive after TYPE, so the conversion waits until all keys are read.
		HashMap hm = parseOptionString((String) options);
		String stringValue = null;	// The String to be converted into an Object
		String typeOptions = null;	// The options for the conversion of the String.
		String converterOptions = null;	// The options for the Converter
		Iterator i = hm.keySet().iterator();
		while (i.hasNext()) {
			// keys may be: TYPE, TYPEOPTIONS, CONVERTEROPTIONS, VALUE
			String key = (String) i.next();
			String value = (String) hm.get(key);

			if (key.equals("TYPE")) {
				TYPE type = verifyType(value);
				if (type == null) {
					throw new IllegalArgumentException("ConverterDEFAULTVALUE: Invalid TYPE option given: '" + key
							+ "=" + value + "'.");
				}
				this.setValueType(type);
			} else if (key.equals("TYPEOPTIONS")) {
				typeOptions = value;
			} else if (key.equals("CONVERTEROPTIONS")) {
				converterOptions = value;
			} else if (key.equals("VALUE")) {
				stringValue = value;
			} else {
				// Keys are compared exactly, so "type" is rejected here even though the TYPE value
				// itself is case-insensitive.
				throw new IllegalArgumentException("ConverterDEFAULTVALUE: Unknown option specified: " + key);
			}
		}
		// Check if TYPE has been specified - otherwise we take "STRING"
		if (this.getValueType() == null) {
			// This default applies only while valueType is still null. On an instance that was
			// already initialized with a TYPE, that TYPE stays in effect, and VALUE is then
			// required.
			this.setValueType(TYPE.STRING);
			// We also treat a missing VALUE as empty string ("")
			if (stringValue == null) {
				stringValue = "";
			}
		}
		// With an explicit TYPE, VALUE is mandatory. "VALUE=" passes "" on, which the numeric
		// types reject.
		if (stringValue == null) {
			throw new IllegalArgumentException(
					"ConverterDEFAULTVALUE: TYPE option was specified, but no VALUE was given.");
		}

		// Now we can convert the given String VALUE into the correct Object
		Object obj = this.getValueType().convert(stringValue, typeOptions);
		// valueType and valueObject are already replaced if the converter lookup below fails.
		this.setValueObject(obj);

		// Create the converter for doing the conversion INTO the BYTE array
		try {
			// Requires an initialized ConverterFactory with a class named after the type, e.g.
			// ConverterHEXCHAR for HEXCHAR. converterOptions, possibly null, goes to that
			// converter's initialize, and HEXCHAR rejects any non-null options.
			this.setIntoByteConverter(ConverterFactory.getConverterInstance(this.getValueType().toString(),
					converterOptions));
		} catch (Exception e) {
			// Occurs if NULL, ILLEGALARGUMENT, INSTANTIATION or ILLEGALACCESS exception occurs
			throw new IllegalArgumentException("ConverterDEFAULTVALUE: Error instanciating a converter for TYPE="
					+ this.getValueType().toString() + ": " + e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.vse.converter.IDatabaseConverter#getSqlDDL(java.lang.String, int)
	 */
	public String getSqlDDL(String dbSystem, int byteLength) {
		// Before initialize the delegate is null, so VARCHAR(byteLength) is returned. With a
		// HEXCHAR delegate a 10-byte field gives VARCHAR(20).
		if (this.getIntoByteConverter() instanceof IDatabaseConverter) {
			// If the intoByte Converter implements IDatabaseConverter, use it...
			return ((IDatabaseConverter) this.getIntoByteConverter()).getSqlDDL(dbSystem, byteLength);
		} else {
			// Otherwise define a VARCHAR column...
			return "VARCHAR(" + byteLength + ")";
		}
	}

	// Checks the specified type. If the type is valid according to {@link Enum#valueOf(Class,String)}
	// this method returns a TYPE instance, otherwise NULL.
	// The given typeStr is converted into uppercase, so the type value IS NOT case sensitive.
	private TYPE verifyType(String typeStr) {
		typeStr = typeStr.toUpperCase();
		try {
			return TYPE.valueOf(typeStr);
		} catch (Exception ex) {
			// Unknown names make valueOf throw; null lets initialize report the offending
			// key=value.
			return null;
		}
	}

	public TYPE getValueType() {
		return valueType;
	}

	private void setValueType(TYPE valueType) {
		this.valueType = valueType;
	}

	public Object getValueObject() {
		return valueObject;
	}

	private void setValueObject(Object valueObject) {
		this.valueObject = valueObject;
	}

	public Converter getIntoByteConverter() {
		return intoByteConverter;
	}

	private void setIntoByteConverter(Converter intoByteConverter) {
		this.intoByteConverter = intoByteConverter;
	}
}
