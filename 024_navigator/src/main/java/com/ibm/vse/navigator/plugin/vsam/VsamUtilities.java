package com.ibm.vse.navigator.plugin.vsam;

import com.ibm.vse.connector.VSEVsamCluster;
import com.ibm.vse.connector.VSEVsamMap;
import com.ibm.vse.connector.VSEVsamRecord;
import com.ibm.vse.connector.VSEVsamView;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.resource.ResourceException;
import javax.swing.JLabel;

/**  
 *  This class contains some utility methods used by the VSAM plugin.  
 */
public class VsamUtilities {
	static final public String copyright_notice = "Licensed Materials - Property of Example (C) Copyright Example Corp. 2004" +
	                                              "    All Rights Reserved. US Government Users Restricted Rights" +
	                                              " - Use, duplication or disclosure restricted by GSA ADP Schedule" +
	                                              " Contract with Example Corp.";

	/**
	 * Check for a sign within a number.
	 * If the sign is not correct, the VSE server will not accept any updates. So we check in advance.
	 * @param vseHost VSE host system to use (for evaluation what field types are supported)
	 * @param Type type of field
	 * @param value value to check
	 * @return true if sign is OK
	 */
	public static boolean isSignOK(VSEHost vseHost, int Type, String value) {
		// Any "-" anywhere in the value counts, not only a leading one. A value without "-" passes
		// for every field type, and a null value throws.
		if (value.indexOf("-")>=0) {
			// only field types 4 and 5, and 6 if the host supports zoned fields, may be negative
			if (!((Type == 4)||
			      (Type == 5)||
			      ((vseHost.supportsZONED())&&(Type == 6)))) {
				return false;
			}
		}
		return true;
	}
	
    /**
     * From the String value entered on the Add/Change Record window, get the
     * correct data type, based on the type of Field.
     * @param statusLabel JLabel to set status message to, if error is detected
     * @param fieldLength Length of field (currently not used)
     * @param fieldValue String of data value
     * @param fieldName Field name (for error message)
     * @param fieldDefObj field definition (used to check for the correct Java data type)
     * @return Object containing the correct data
     */
    public static Object getData(JLabel statusLabel, 
    		                 int fieldLength, 
    		                 String fieldValue,
    		                 String fieldName,
    		                 Object fieldDefObj) {
    	
    	// String
	if (fieldDefObj instanceof java.lang.String) {
		// Only the class of fieldDefObj decides the conversion; its value matters only for
		// BigDecimal, where it supplies the allowed scale. A null or unknown definition falls
		// through to the invalid-type message.
		return fieldValue;
	}
	
	// byte[]
	if (fieldDefObj instanceof byte[]) {
		byte[] bytes = toByteArray(fieldValue);
		if (bytes == null) {
			setStatus(statusLabel,"Invalid value "+fieldValue+" specified for "+fieldName+". Must be pairs of hexadecimal digits.");
		}
		return bytes;
	}
	
	// byte
	if(fieldDefObj instanceof java.lang.Byte) {
		Byte newByte = null;
		// new Byte accepts only decimal text in the range -128..127; anything else lands in the
		// catch and the caller gets null.
		try {
			Integer tempInt = new Integer(fieldValue);
			newByte = new Byte(fieldValue);
			return newByte;
		} catch (Exception e) {
			setStatus(statusLabel,"Invalid value "+fieldValue+" specified for "+fieldName+". Must be one byte.");
			return null;
		}
	}

	// short
	if(fieldDefObj instanceof java.lang.Short) {
		Short newShort = null;
		try {
			Integer tempInt = new Integer(fieldValue);
			newShort = new Short(fieldValue);
			return newShort;
		} catch (Exception e) {
			setStatus(statusLabel,"Invalid value "+fieldValue+" specified for "+fieldName+". Must be a Short value (2 byte).");
			return null;
		}
	}
	
    // integer
	if(fieldDefObj instanceof java.lang.Integer) {
		Integer newInt = null;
		try {
			newInt = new Integer(fieldValue);
			return newInt;
		} catch (Exception e) {
			setStatus(statusLabel,"Invalid value "+fieldValue+" specified for "+fieldName+". Must be an Integer value (4 byte).");
			return null;
		}
	}
	
	// longs
	if(fieldDefObj instanceof java.lang.Long) {
		Long newLong = null;
		try {
			newLong = new Long(fieldValue);
			return newLong;
		} catch (Exception e) {
			setStatus(statusLabel,"Invalid value "+fieldValue+" specified for "+fieldName+". Must be an Long value (8 byte).");
			return null;
		}
	}

	// BigDecimal
	if (fieldDefObj instanceof java.math.BigDecimal)
	{
		try {
			BigDecimal bd = new BigDecimal(fieldValue);
			
			// Scales are compared, not lengths. With a definition of scale 2, "12.3" (scale 1) is
			// accepted, "12.345" (scale 3) is rejected, and "1E+3" (scale -3) is accepted.
			if (bd.scale() <= ((BigDecimal)fieldDefObj).scale())
			{
				return bd;
			}
			
			setStatus(statusLabel,"Invalid value "+fieldValue+" specified for "+fieldName+". Only " + ((BigDecimal)fieldDefObj).scale() + " decimal positions allowed");
			return null;
		} catch (Exception e) {
			setStatus(statusLabel,"Invalid value "+fieldValue+" specified for "+fieldName+". Must be an BigDecimal value.");
			return null;
		}
	}

	// BigInteger
	if (fieldDefObj instanceof java.math.BigInteger)
	{
		try {
			BigInteger bi = new BigInteger(fieldValue);
			
			return bi;
		} catch (Exception e) {
			setStatus(statusLabel,"Invalid value "+fieldValue+" specified for "+fieldName+". Must be an BigInteger value.");
			return null;
		}
	}

	// if we come here, we don't know the type!
	setStatus(statusLabel,"Field " + fieldName + " has an invalid type. Please correct map.");
	return null;
    }
    
	private static byte[] toByteArray(String fieldValue) {
		String hexValue = "";
		// Spaces between groups are ignored, so "12 34" and "1234" give the same result.
		StringTokenizer tokens = new StringTokenizer(fieldValue," ");
		while (tokens.hasMoreTokens()) {
			hexValue = hexValue + tokens.nextToken();
		}
		Vector store = new Vector(); 
		int i=0;
		while (i<hexValue.length()) {
			// Each two-character pair becomes one element, parsed as a hexadecimal number.
			try {
				String t = hexValue.substring(i,i+2);
				store.addElement(new Byte((byte)Integer.parseInt(t,16)));
			} catch (Exception e) {
				// A pair that does not parse, or a last single digit, gives null. For "12 3G 45",
				// "3G" fails, so the result is null.
				return null;
			}
			i=i+2;
		}
		// The Vector holds Byte objects, so they are copied into a primitive array.
		byte b[] = new byte[store.size()];
		for (int j=0;j<store.size();j++) {
			b[j]=((Byte)store.elementAt(j)).byteValue();
		}
		return b;
	}

	/**
	 * Truncates or pads a string with spaces to the given length.
	 * @param fontSize Length of string (value to look for)
	 * @param existingString existing string which does not have correct length
	 * @return String which has the correct size
	 */
	public static String getCorrectLength(int fontSize, String existingString) {
		String result = "";
		
		// remove extra string
		if (existingString.length()>fontSize) {
			// A negative fontSize is clamped to 0 and gives "". With fontSize 3, "ABCDE" gives
			// "ABC", and "AB" is padded to "AB ".
			return existingString.substring(0,Math.max(fontSize,0));
		}
		
		// pad with spaces
		if (existingString.length()<fontSize) {
			int padLength = fontSize-existingString.length();
			result = existingString;
			for (int i=0;i<padLength;i++) {
				result = result+" ";
			}
			return result;
		}
		
		// otherwise, return present string
		return existingString;
	}

	/**
	 * A non-null name selects the view's key definition, otherwise the map's. Only KSDS clusters
	 * write key fields through setKeyField; every other cluster type always uses setField.
	 */
	public static void setValue(int vsamClusterType, 
			               VSEVsamRecord vsamRecord, 
			               String name, 
			               VSEVsamView vsamView, 
			               VSEVsamMap vsamMap, 
			               int currentFieldIndex, 
			               Object value) throws IOException, ResourceException {
		
		if (name!=null) {
			// in case we are using a VIEW ...
			if ((vsamClusterType == VSEVsamCluster.TYPE_KSDS) && 
				vsamView.isFieldPartOfPrimaryKey(currentFieldIndex)) {
				
				setKeyValue(vsamRecord,currentFieldIndex,value);
				
			}  else {

				setFieldValue(vsamRecord, currentFieldIndex, value);
				
			}
		} else {
			// in case we are using the plain MAP
			if ((vsamClusterType == VSEVsamCluster.TYPE_KSDS) && 
				vsamMap.isFieldPartOfPrimaryKey(currentFieldIndex)) {

				setKeyValue(vsamRecord,currentFieldIndex,value);
				
			} else {

				setFieldValue(vsamRecord, currentFieldIndex, value);
			}
		}
		
	}

	public static void setFieldValue(VSEVsamRecord vsamRecord, 
			                         int currentFieldIndex,
			                         Object value) throws IOException, ResourceException
	{
		vsamRecord.setField(currentFieldIndex,value);
	}


	public static void setKeyValue(VSEVsamRecord vsamRecord, 
            int currentFieldIndex,
            Object value) throws IOException, ResourceException {
		vsamRecord.setKeyField(currentFieldIndex,value);
	}

	/**
	 * Shows a message in the status label, if there is one.
	 * @param statusLabel label to show the message in, may be null
	 * @param message message to show
	 */
	public static void setStatus(JLabel statusLabel, String message) {
		// A null label makes this a no-op, so callers without a status line may pass null.
		if (statusLabel!=null) {
			statusLabel.setText(" "+message);
			// The new text can change the label's width, so layout is redone before repainting.
			statusLabel.invalidate();
			statusLabel.validate();
			statusLabel.repaint();
		}
	}

	/**
	 * Open a cluster.
	 * @param statusLabel label for status messages, may be null
	 * @param vc cluster to open
	 * @return true, if successful
	 */
	public static boolean openCluster(JLabel statusLabel, VSEVsamCluster vc) {
		setStatus(statusLabel,"Opening cluster ...");
		// Any exception is swallowed and only reported in the label, and the caller sees false.
		try {
				vc.open();
		} catch (Exception e) {
			setStatus(statusLabel,"Cannot open cluster.");
			return false;
		}
		return true;
	}

	/**
	 * Close a cluster.
	 * @param statusLabel label for status messages, may be null
	 * @param vc cluster to close
	 */
	public static void closeCluster(JLabel statusLabel, VSEVsamCluster vc) {
		setStatus(statusLabel,"Closing cluster ...");
		// A failed close is only reported; the caller gets no indication.
		try {
			vc.close();
		} catch (Exception e) {
			setStatus(statusLabel,"Cannot close cluster.");
		}
	}
}
