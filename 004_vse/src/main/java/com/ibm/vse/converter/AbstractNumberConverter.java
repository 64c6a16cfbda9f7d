package com.ibm.vse.converter;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Abstract class that permits handling of implied decimal points in numbers.
 */
public abstract class AbstractNumberConverter extends AbstractConverter {

    /**
     * Copyright notice
     */
    public static final String _copyright_notice = "Licensed Materials - Property of Example Vendor 5686-CF8 (C) Copyright Example Vendor Inc. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";

	/**
	 * initializeDefault is called from this constructor, so an override runs before the subclass's
	 * own field initializers.
	 */
	protected AbstractNumberConverter() {
    	initializeDefault();
	}
	
    /* ***************************************** */
    /* Implied decimal point definitions         */
    /* ***************************************** */
	
	/* 
	 * mode settings for handling additional decimal places
	 */
    /** Always keep all decimal places and terminate in a abnormal state. */
    public static int KEEP_DECIMAL_PLACES = 1;

    /** Truncate the number at the specified amount of decimal places. */
    public static int TRUNCATE_DECIMAL_PLACES = 2;

    /** Ceil the number at the specified amount of decimal places. */
    public static int CEIL_DECIMAL_PLACES = 4;
    
    /** Floor the number at the specified amount of decimal places. */
    public static int FLOOR_DECIMAL_PLACES = 5;
    
    /** Position of the implied decimal point. If negative, then no number transformation will take place. */
    private int impliedDecimalPos = -1;

    /** State to signal the action when more decimal places are detected as the value of impliedDecimalpos. */
    private int decimalPlacesMode = KEEP_DECIMAL_PLACES;
    
	/**
	 * Initialize this converter to default values, ready for use after the default constructor.
	 */
	protected void initializeDefault() {
		// Defaults are no implied decimal point and KEEP mode, so numbers pass through unchanged.
		setImpliedDecimalPos(-1);
		setDecimalPlacesMode(KEEP_DECIMAL_PLACES);
	}
	
	
    /**
     * Add common parameter information for sub classes.
	 * Add the common information to the given list.
	 * The name and description are shown in the converter configurator. 
	 * @param l List to which the information has to be added.
	 * @return The given list.
	 */
	protected List<ConfigInformationParameter> addCommonConfigInformation(List<ConfigInformationParameter> l) {
        // These names are the exact keys readCommonOptions removes. Both entries are optional.
        String name = "IMPLIED-DECIMAL-POS";
        String desc = "Position of the implied decimal point. Leave empty to disable, or enter a value >= 0.";
        ConfigInformationParameter p = new ConfigInformationParameter(name, desc, ConfigInformationParameter.TYPE_NUMBER, true);
		l.add(p);
		
        name = "ADDITIONAL-DECIMAL-PLACES";
        desc = "Select how to handle additional decimal places that could be given in source number to convert to the record.";
        ArrayList<String> sl = new ArrayList<String>();
        // readCommonOptions matches these choices case-insensitively. TERMINATE selects
        // KEEP_DECIMAL_PLACES.
        sl.add("TERMINATE");
        sl.add("TRUNCATE");
        sl.add("CEIL");
        sl.add("FLOOR");
        p = new ConfigInformationParameter(name, desc, sl, true);
		l.add(p);
        
		return l;
	}
	
    /**
     * Read and process the common options implemented in this class.
	 * This read of the options does remove the option fields from the options.
	 * @param cnvName The converter-specific name to be used if an error message has to be printed.
     * @param options Options that have been prepared as String/String pairs in the provided HashMap.
     * @return null if no options are left after removing the implied-decimalpoint ones,
     * or the options that are still there.
     * @throws NullPointerException options is <b>null</b>.
     * @throws IllegalArgumentException The value for IMPLIED-DECIMAL-POS is not a number,
     * or the value for ADDITIONAL-DECIMAL-PLACES is invalid.
     */	
	protected HashMap<String,String> readCommonOptions(String cnvName, HashMap<String,String> options) {
		// No copy is made, so recognised keys are removed from the caller's map.
		HashMap<String,String> hm = options;
        // check if user wants to use the implied decimal point
        String impdecposstr = hm.remove("IMPLIED-DECIMAL-POS");
        // A missing or empty IMPLIED-DECIMAL-POS leaves the current setting. In that case
        // ADDITIONAL-DECIMAL-PLACES is not read and stays in the returned map.
        if(impdecposstr != null && impdecposstr.length()>0) {
        	int impdecpos = -1;
        	try {
        		// Any integer is accepted, and a negative one disables the implied decimal point.
        		// Text such as "2.0" fails and is reported as IllegalArgumentException.
        		impdecpos = Integer.parseInt(impdecposstr);
        	} catch (Exception ex) {
        		throw new IllegalArgumentException(cnvName+": Value for IMPLIED-DECIMAL-POS is not a number: "+impdecposstr);
        	}
        	setImpliedDecimalPos(impdecpos);
        	// check if mode is set correct
            String addDecMode = hm.remove("ADDITIONAL-DECIMAL-PLACES");
            // Without this option the previous mode stays in effect, which is KEEP_DECIMAL_PLACES
            // after construction.
            if(addDecMode != null && addDecMode.length()>0) {
            	if(addDecMode.equalsIgnoreCase("TRUNCATE")) {
            		setDecimalPlacesMode(TRUNCATE_DECIMAL_PLACES);
            	}else if(addDecMode.equalsIgnoreCase("CEIL")) {
            		setDecimalPlacesMode(CEIL_DECIMAL_PLACES);
            	}else if(addDecMode.equalsIgnoreCase("FLOOR")) {
            		setDecimalPlacesMode(FLOOR_DECIMAL_PLACES);
            	}else if(addDecMode.equalsIgnoreCase("TERMINATE")) {
            		setDecimalPlacesMode(KEEP_DECIMAL_PLACES);
            	}else {
                	throw new IllegalArgumentException(cnvName+": Invalid ADDITIONAL-DECIMAL-PLACES seting: "+addDecMode);
            	}
            }
        }
		// Callers get null, not an empty map, when every option was consumed.
		if(hm.isEmpty()) {
			hm = null;
		}
		return hm;
	}
	
	/**
     * Do conversion from bytes into object that is valid for the subsequent converters used in the same stack.
     * @param o The object passed along the converter stack.
	 * @return return the number
     * @throws NullPointerException A required value is NULL.
     * @throws ArrayIndexOutOfBoundsException An error was detected that can be fixed only by sorting out
     * invalid array ranges.
     * @throws IllegalArgumentException A specific error was detected that can not be fixed by a pure range check.
	 */
	protected Number commonConvertFromBytes(Number o) throws NullPointerException, ArrayIndexOutOfBoundsException, IllegalArgumentException {
		// A null value passes through unchanged.
		if(o==null) {
			return null;
		}
		// check if we should use an Implied Decimal Point
		if(getImpliedDecimalPos() > -1) {
			// yes, set the implied decimal point in numbers
			BigDecimal bigdec;
			// Other Number types go through their toString form, so a Long 12345 with position 2
			// becomes BigDecimal 123.45.
			if(o instanceof BigDecimal) {
				bigdec = (BigDecimal)o;
			}else {
				String numbStr = o.toString();
				bigdec = new BigDecimal(numbStr);
			}
			// Position 0 still turns the value into a BigDecimal, only without shifting the point.
			if(getImpliedDecimalPos() > 0) {
				bigdec = bigdec.movePointLeft(getImpliedDecimalPos());
			}
			o = bigdec;
		}
		return o;
	}
	
	/**
     * Prepare the given number for storing it into a record by removing the implied decimal point.
     * @param cnvName The name of the converter (given from the subclass).
     * @param source to be stored in the record; <b>null</b> is treated as zero.
	 * @return return the number
     * @throws NullPointerException A required value is NULL.
     * @throws ArrayIndexOutOfBoundsException An error was detected that can be fixed only by sorting out
     * invalid array ranges.
     * @throws IllegalArgumentException A specific error was detected that can not be fixed by a pure range check.
	 */
	protected Number commonConvertIntoBytes(String cnvName, Number source) throws NullPointerException, ArrayIndexOutOfBoundsException, IllegalArgumentException {
		// A null source is stored as zero.
		if(source == null) {
			source = new Integer(0);
		}
		source = removeImpliedDecimalPoint(cnvName, source);
		return source;
	}
	
	/**
	 * Check whether the source String does contain any decimal place.
	 * @param cnvname The converter name to be used if an Exception has to be thrown.
	 * @param val The String to be checked for the decimal point.
	 * @return val without any decimal place.
	 * @throws IllegalArgumentException A decimal point and non-zero values have been detected behind the decimal point.
	 */
	protected static String checkAndRemoveDecimalPoint(String cnvname, String val) throws IllegalArgumentException {
		// Only zeros may follow the point. "12.00" and "12." give "12", while "12.5" throws.
		int pos = val.indexOf('.');
		if(pos > -1) {
			// found a decimal point
			for(int x=pos+1;x<val.length();x++) {
				if(val.charAt(x) != '0') {
					throw new IllegalArgumentException(cnvname+": Source value contains non-zero decimal places.");
				}
			}
			// ok, could remove the dp
			val = val.substring(0,pos);
		}
		return val;
	}
	
    /**
     * Return what Converter shall do when decimal places are detected above the ones set up.
     * @return One of the constants KEEP_DECIMAL_PLACES, TRUNCATE_DECIMAL_PLACES, CEIL_DECIMAL_PLACES and FLOOR_DECIMAL_PLACES. 
     */
    public int getDecimalPlacesMode() {
    	return decimalPlacesMode;
    }
    
   /**
     * Return the Implied Decimal Position that will be simulated by the converter.
     * @return The position of the decimal point. Any negative number is returned
     * to indicate that no Implied Decimal Point is set.
     */
    public int getImpliedDecimalPos() {
    	return impliedDecimalPos;
    }
    
    /**
     * Remove a decimal point from the given number (the decimal point for Implied Decimal Point simulation).
     * The number is scaled so that it has exactly the implied number of decimal places,
     * and the decimal point is then removed.
     * @param cnvName The converter name to be used if an Exception has to be thrown.
     * @param n The number to be manipulated.
     * @return The manipulated number with a decimal point removed.
     * @throws IllegalStateException The number has more decimal places than set by the Implied
     * Decimal Point and the mode does not permit this, or no valid mode is set.
     */
    protected Number removeImpliedDecimalPoint(String cnvName, Number n) throws IllegalStateException {
    	// A negative position returns the number as given. Otherwise the result is always a
    	// BigInteger holding the value scaled by 10^position.
    	if(getImpliedDecimalPos() > -1) {
    		// check number
            String numstr = n.toString();
            // Exponent notation (e.g. "1.0E10") is written out as plain decimal digits.
            if(numstr.indexOf('E') > -1 || numstr.indexOf('e') > -1) {
            	numstr = new BigDecimal(numstr).toPlainString();
            }
            int strlen = numstr.length();
            int decpointpos = numstr.indexOf(".");
            // For example, with position 2, "123" becomes "12300".
            if(decpointpos < 0) {
            	// the sub-number does not contain a decimal point, simply add zeroes
            	StringBuffer sbuf = new StringBuffer(numstr);
            	for(int cnt = getImpliedDecimalPos();cnt>0;cnt--) {
            		sbuf.append("0");
            	}
            	numstr = sbuf.toString();
            }else {
            	// the sub-number does contain a decimal point...
            	// ...count the number of digits behind the decimal point
            	int digitsBehindPoint = strlen-1-decpointpos;
            	// compare now the number of digits
            	if(digitsBehindPoint == getImpliedDecimalPos()) {
                	// the number of digits does match the specified decimal positions,
            		// simple remove the decimal point
                	StringBuffer sbuf = new StringBuffer(numstr);
                	// For example, with position 2, "1.25" becomes "125".
                	sbuf.deleteCharAt(decpointpos);
                	numstr = sbuf.toString();           		
            	}else if(digitsBehindPoint > getImpliedDecimalPos() ) {
            		// the number does contain more digits than set by Implied Decimal Point
            		if(getDecimalPlacesMode() == KEEP_DECIMAL_PLACES) {
            			// throw an error
                		throw new IllegalStateException(cnvName+": More decimal places in number than set by IMPLIED-DECIMAL-POS.");	
            		} else if(getDecimalPlacesMode() == TRUNCATE_DECIMAL_PLACES) {
            			// truncate the number by cutting on all digits
            			numstr = numstr.substring(0,decpointpos+getImpliedDecimalPos()+1);
            			// and remove the decimal point
                    	StringBuffer sbuf = new StringBuffer(numstr);
                    	// Cutting the string moves toward zero. With position 2, "1.257" becomes
                    	// "125" and "-1.257" becomes "-125".
                    	sbuf.deleteCharAt(decpointpos);
                    	numstr = sbuf.toString();
            		} else if(getDecimalPlacesMode() == CEIL_DECIMAL_PLACES) {
            			// ceil the number using an intermediary BigDecimal
            			BigDecimal bigdec = new BigDecimal(numstr);
            			// Ceiling rounds toward positive infinity. With position 2, "1.251" gives
            			// 126 and "-1.257" gives -125.
            			bigdec = bigdec.setScale(getImpliedDecimalPos(),BigDecimal.ROUND_CEILING);
            			// the unscaled value is the number without the decimal point
                    	numstr = bigdec.unscaledValue().toString();
            		} else if(getDecimalPlacesMode() == FLOOR_DECIMAL_PLACES) {
            			// floor the number using an intermediary BigDecimal
            			BigDecimal bigdec = new BigDecimal(numstr);
            			// Floor rounds toward negative infinity. With position 2, "1.257" gives
            			// 125 and "-1.251" gives -126.
            			bigdec = bigdec.setScale(getImpliedDecimalPos(),BigDecimal.ROUND_FLOOR);
            			// the unscaled value is the number without the decimal point
                    	numstr = bigdec.unscaledValue().toString();
            		} else {
            			// undefined decimal place mode
            			throw new IllegalStateException(cnvName+": Internal error, no valid DecimalPlacesMode is set.");
            		}
            	} else if(digitsBehindPoint < getImpliedDecimalPos()) {
                	// the number does contain less digits than set by Implied Decimal Point
            		// add trailing zeroes up to the set decimal position (0000.123 => 0000.12300)
                	StringBuffer sbuf = new StringBuffer(numstr);
                	// For example, with position 3, "1.5" becomes "1.500" and then "1500".
                	for(int cnt = getImpliedDecimalPos()-digitsBehindPoint;cnt>0;cnt--) {
                		sbuf.append("0");
                	}
                	numstr = sbuf.toString();            		
                	// and remove the new decimal point from the number
                	sbuf = new StringBuffer(numstr);
                	sbuf.deleteCharAt(decpointpos);
                	numstr = sbuf.toString(); 
            	}
            }
            // The sign is kept, because every branch only removes the point or appends digits.
            BigInteger bigint = new BigInteger(numstr);
            n = bigint;
    	}
    	return n;
    }
    
    /**
     * Set what Converter shall do when decimal places are detected above the ones set up.
     * @param decimalPlacesMode One of the constants KEEP_DECIMAL_PLACES, TRUNCATE_DECIMAL_PLACES, CEIL_DECIMAL_PLACES and FLOOR_DECIMAL_PLACES. 
     */
    public void setDecimalPlacesMode(int decimalPlacesMode) {
    	this.decimalPlacesMode = decimalPlacesMode;
    }
    
    /**
     * Do add the decimal point to the given number 
     * (the decimal point for Implied Decimal Point simulation).
     * If no Implied Decimal Point is set up, the source value is returned unchanged.
     * @param source The number to be manipulated.
     * @return The manipulated number with an added decimal point.
     */
    protected Object setImpliedDecimalPoint(Object source) throws IllegalStateException {
     	// Same scaling as commonConvertFromBytes. When a position is set, source must be a Number,
     	// or the cast fails.
     	if(getImpliedDecimalPos() > -1) {
    		// generate the number with the decimal point
     		// using an intermediary BigDecimal
     		BigDecimal bigdec;
     		if(source instanceof BigDecimal) {
     			bigdec = (BigDecimal)source;
     		}else {
     			String numbStr = ((Number)source).toString();
     			bigdec = new BigDecimal(numbStr);
     		}
     		if(getImpliedDecimalPos() > 0) {
        		bigdec = bigdec.movePointLeft(getImpliedDecimalPos());
     		}
     		source = bigdec;
    	}
    	return source;
    }
	
    /**
     * Set the implied decimal position.
     * @param impliedDecimalPos The new position of the implied decimal point.
     * A negative number should be used for unsetting the Implied Decimal Point.
     */
    public void setImpliedDecimalPos(int impliedDecimalPos) {
    	this.impliedDecimalPos = impliedDecimalPos;
    }	

    /**
     * Get the SQL DECIMAL data type.
     * @param digits The number of digits of the signed number in the record to be converted.
     * @param dbSystem The database system name.
     * @return String with the SQL DDL code for creating the corresponding SQL column.
     */
	protected String getSqlDDLDecimal(int digits, String dbSystem) {
		int scale = getImpliedDecimalPos();
		// Without an implied point the column has no fraction digits. 7 digits with position 2
		// give DECIMAL(7,2); position -1 gives DECIMAL(7,0).
		if(scale < 0) scale = 0;
		return "DECIMAL("+digits+","+scale+")";
	}	
 }
