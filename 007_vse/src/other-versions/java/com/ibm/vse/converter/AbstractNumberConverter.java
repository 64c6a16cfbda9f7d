package com.ibm.vse.converter;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * AbstractNumberConverter" is the base class for number converter, it will
 * handle implied decimal places stuff.
 * 
 *
 */
public abstract class AbstractNumberConverter extends AbstractConverter
{
	public static final String _copyright_notice =
			"Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	// define and document variable(s)
	private int impliedDecimalPos = -1;  /* implied decimal pos, -1 = no implied decimals */
	/**
	 * A value of -1, or any negative value, turns implied decimals off. A value of 0 turns them on
	 * without moving the point.
	 */
	private int decimalPlacesMode = KEEP_DECIMAL_PLACES;
	
	/**
	 * The mode codes are only compared for equality. An unknown code is reported as an internal
	 * error in removeImpliedDecimalPoint. Only KEEP (TERMINATE) rejects extra decimal places.
	 */
	protected static int KEEP_DECIMAL_PLACES = 1; /* reject additional decimal places (TERMINATE) */
	protected static int TRUNCATE_DECIMAL_PLACES = 2; /* truncate all values behind the implied position */
	protected static int CEIL_DECIMAL_PLACES = 4; /* round towards positive infinity */
	protected static int FLOOR_DECIMAL_PLACES = 5; /* round towards negative infinity */
	
	
	/**
	 * initialize the setting to defaults (no implied decimal places, no terminate).
	 */
	protected AbstractNumberConverter()
	{
		// Defaults: implied decimals are off and extra decimal places are rejected.
		this.initializeDefault();
	}
	
	
	/**
	 * initialize the number converter common stuff with default settings.
	 */
	protected void initializeDefault()
	{
		this.setImpliedDecimalPos(-1);
		this.setDecimalPlacesMode(KEEP_DECIMAL_PLACES);
	}
	

	/**
	 * addConfigInformation to add the number converter common
	 * configuration information's to the generic ones.
	 * @throws NullPointerException	parameter is null
	 * @return	new list of configuration information parameters
	 */
	protected List addCommonConfigInformation(List l)
	{
		ConfigInformationParameter p;
		String name, desc;
		
		// These names must match the keys that readCommonOptions removes from the option map.
		name = "IMPLIED-DECIMAL-POS";
		desc = "Position of the implied decimal point. Leave empty to disable, or enter a value >= 0.";
		p = new ConfigInformationParameter(name, desc, ConfigInformationParameter.TYPE_NUMBER, true);
		l.add(p);
		
		name = "ADDITIONAL-DECIMAL-PLACES";
		desc = "Select how to handle additional decimal places that could be given in source number to convert to the record.";
		ArrayList sl = new ArrayList();
		sl.add("TERMINATE");
		sl.add("TRUNCATE");
		sl.add("CEIL");
		sl.add("FLOOR");		
		// The list constructor makes this parameter TYPE_STRINGLIST. Its choices must match the
		// words accepted in readCommonOptions.
		p = new ConfigInformationParameter(name, desc, sl, true);
		l.add(p);
		
		return l;
	}
	
	/**
	 * <code>readCommonOptions()</code> will read the common converter options.
	 * All options that have been used, will be removed from the map.
	 * Properly unused options will stay in the map, and have to be reported by
	 * calling converter as "illegal options".
	 * This method also returns the list including all options which were *NOT* used.
	 * @param cnvName	converter name (use by class for exceptions)
	 * @param options	HashMap with options
	 * @return	HashMap with all options not processed
	 */
	protected HashMap readCommonOptions(String cnvName, HashMap options)
	{
		// Works on the caller's map itself, so recognised keys are removed from it. Keys are
		// expected in uppercase, as parseOptionString produces them. Null is returned once nothing
		// is left, so null means there are no unused options.
		HashMap hm = options;
		String impdecposstr = (String)hm.remove("IMPLIED-DECIMAL-POS");
		if(impdecposstr != null && impdecposstr.length() > 0)
		{
			int impdecpos = -1;
			try
			{
				impdecpos = Integer.parseInt(impdecposstr);
			}
			catch(Exception ex)
			{
				// Non-numeric values throw. Negative numbers are accepted and, like -1, leave
				// implied decimals off.
				throw new IllegalArgumentException(cnvName+": Value for IMPLIED-DECIMAL-POS is not a number: "+impdecposstr);
			}
			this.setImpliedDecimalPos(impdecpos);
			
			// This option is only read when IMPLIED-DECIMAL-POS has a value. Otherwise it stays in
			// the map and is returned as unused. A missing or empty mode keeps the current mode.
			String addDecMode = (String)hm.remove("ADDITIONAL-DECIMAL-PLACES");
			if(addDecMode == null || addDecMode.length() <= 0)
			{
				// value is optional
			}
			else
			{
				if(addDecMode.equalsIgnoreCase("TRUNCATE")) 
				{
					this.setDecimalPlacesMode(TRUNCATE_DECIMAL_PLACES);
				}
				else if(addDecMode.equalsIgnoreCase("CEIL")) 
				{
					this.setDecimalPlacesMode(CEIL_DECIMAL_PLACES);
				}
				else if(addDecMode.equalsIgnoreCase("FLOOR")) 
				{
					this.setDecimalPlacesMode(FLOOR_DECIMAL_PLACES);
				}				
				else if(addDecMode.equalsIgnoreCase("TERMINATE"))
				{
					this.setDecimalPlacesMode(KEEP_DECIMAL_PLACES);
				}
				else
					throw new IllegalArgumentException(cnvName+": Invalid ADDITIONAL-DECIMAL-PLACES seting: "+addDecMode);
			}
		}
		
		if(hm.isEmpty())
			hm = null;
		
		return hm;
	}

	
	
	/**
	 * <code>commonConvertFromBytes()</code> will do the implied decimal places
	 * conversion.
	 * @param source	object with number to set decimal pos
	 * @throws NullPointerException	condition check 1 failed
	 * @throws ArrayIndexOutOfBounds condition check 2 failed
	 * @throws IllegalArgumentException illegal condition 3 detected
	 * @return	number with implied decimal places
	 */
	protected Number commonConvertFromBytes(Number source)
		throws NullPointerException, ArrayIndexOutOfBoundsException, IllegalArgumentException
	{
		// if the source is null, then return null
		if(source == null)
		{
			return null;
		}

		// apply the implied decimal point if one is set
		if(this.getImpliedDecimalPos() > -1)
		{
			BigDecimal bigdec;
			
			if(source instanceof BigDecimal)
			{
				bigdec = (BigDecimal)source;
			}
			else
			{
				// Other Number types go through their string form, so their decimal text carries
				// over into the BigDecimal.
				String numbStr = source.toString();
				bigdec = new BigDecimal(numbStr);
			}

			if(this.getImpliedDecimalPos() > 0)
			{
				bigdec = bigdec.movePointLeft(this.getImpliedDecimalPos());
			}
			
			source = bigdec;
		}
		
		return source;
	}
	
	
	/**
	 * <code>commonConvertIntoBytes</code>
	 * @param convName	Converter Name
	 * @param source	number to convert into bytes
	 * @throws NullPointerException	condition check 1 failed
	 * @throws ArrayIndexOutOfBounds condition check 2 failed
	 * @throws IllegalArgumentException illegal condition 3 detected
	 * @return	Number without decimal places (BigInteger)
	 */
	protected Number commonConvertIntoBytes(String convName, Number source)
		throws NullPointerException, ArrayIndexOutOfBoundsException, IllegalArgumentException
	{
		if(source == null)
		{
			// A null source is written as zero.
			source = new Integer(0);
		}
		
		source = removeImpliedDecimalPoint(convName, source);
		
		return source;
	}
	
	
	/**
	 * <code>checkAndRemoveDecimalPoint()</code> will check if the value has
	 * a decimal point and if this is the case, it will check if the value
	 * behind the decimal point is only zero's. If that's the case, the
	 * decimal places will be stripped off, otherwise an exception is thrown.
	 * @param cnvname Converter name (exceptions)
	 * @param val Value to convert
	 * @return	value without decimal places
	 * @throws IllegalArgumentException if further decimal places are not equal zero
	 */
	protected static String checkAndRemoveDecimalPoint(String cnvname, String val)
		throws IllegalArgumentException
	{
		// Examples: "12.00" and "12." both give "12", while "12.50" throws. A value without '.' is
		// returned as it is.
		int pos = val.indexOf(".");
		if(pos > -1)
		{
			for(int x = pos+1; x < val.length(); x++)
			{
				if(val.charAt(x) != '0')
				{
					throw new IllegalArgumentException(cnvname+": Source value contains non-zero decimal places.");
				}
			}
			
			val = val.substring(0, pos);
		}
		
		return val;
	}


	/**
	 * @return Returns the decimalPlacesMode.
	 */
	protected int getDecimalPlacesMode()
	{
		return decimalPlacesMode;
	}


	/**
	 * @return Returns the impliedDecimalPos.
	 */
	protected int getImpliedDecimalPos()
	{
		return impliedDecimalPos;
	}


	/**
	 * <code>removeImpliedDecimalPoint()</code> will verify the number (integer)
	 * contains a decimal point, if so it will check the "implied decimal pos"
	 * and might generate (if set to terminate) an error.
	 * @param cnvName	converter name (used for exceptions)
	 * @param number	number to remove decimal position
	 * @return	the number without a decimal point (BigInteger)
	 * @throws IllegalStateException	if extracting the implied decimal position failed
	 */
	protected Number removeImpliedDecimalPoint(String cnvName, Number number)
		throws IllegalStateException
	{
		// check for decimals in the input string representation
		if(this.getImpliedDecimalPos() > -1)
		{
			// Scales the value by 10^pos and returns it as a BigInteger. Examples with position 2:
			// "12" gives 1200, "12.3" gives 1230 and "12.34" gives 1234.
			String numstr = number.toString();
			if(numstr.indexOf('E') > -1)
			{
				// exponent notation, write the value out in plain digits
				numstr = new BigDecimal(numstr).stripTrailingZeros().toPlainString();
			}
			
			// verify that if we have some decimal places in the input
			// then these should be processed
			int strlen = numstr.length();
			int decpointpos = numstr.indexOf(".");
			if(decpointpos < 0)
			{
				// no decimal point in representation string, 
				// add enough zero's at the end
				StringBuffer sbuf = new StringBuffer(numstr);
				for(int cnt = this.getImpliedDecimalPos(); cnt > 0; cnt--)
				{
					sbuf.append("0");
				}
				numstr = sbuf.toString();
			}
			else
			{
				// we do have a decimal point
				int digitsBehindPoint = strlen-1-decpointpos;
				if(digitsBehindPoint == this.getImpliedDecimalPos())
				{
					// just remove the decimal point
					StringBuffer sbuf = new StringBuffer(numstr);
					sbuf.deleteCharAt(decpointpos);
					numstr = sbuf.toString();
				}
				else if(digitsBehindPoint > this.getImpliedDecimalPos())
				{
					// Examples with position 2 and input 12.345: TERMINATE throws, TRUNCATE gives
					// 1234, CEIL gives 1235 and FLOOR gives 1234. For -12.345, TRUNCATE gives
					// -1234 (toward zero), CEIL gives -1234 and FLOOR gives -1235.
					if(this.getDecimalPlacesMode() == KEEP_DECIMAL_PLACES)
					{
						// more decimal places in the given value than allowed by implied decimal pos.
						throw new IllegalStateException(cnvName+": More decimal places in number than set by IMPLIED-DECIMAL-POS.");
					}
					else if(this.getDecimalPlacesMode() == TRUNCATE_DECIMAL_PLACES)
					{
						// truncate the number by removing further decimal places
						numstr = numstr.substring(0, decpointpos+this.getImpliedDecimalPos()+1);
						StringBuffer sbuf = new StringBuffer(numstr);
						sbuf.deleteCharAt(decpointpos);
						numstr = sbuf.toString();
					}					
					else if(this.getDecimalPlacesMode() == CEIL_DECIMAL_PLACES)
					{
						// round towards positive infinity according to implied decimal pos
						BigDecimal bigdec = new BigDecimal(numstr);
						bigdec = bigdec.setScale(this.getImpliedDecimalPos(), BigDecimal.ROUND_CEILING);
						numstr = bigdec.toString();
						
						// remove decimal point (rounding may have moved it)
						StringBuffer sbuf = new StringBuffer(numstr);
						// With position 0, setScale leaves no point in the string, so the index
						// can be -1.
						int newpointpos = numstr.indexOf(".");
						if(newpointpos >= 0) sbuf.deleteCharAt(newpointpos);
						numstr = sbuf.toString();
					}					
					else if(this.getDecimalPlacesMode() == FLOOR_DECIMAL_PLACES)
					{
						// round towards negative infinity according to implied decimal pos
						BigDecimal bigdec = new BigDecimal(numstr);
						bigdec = bigdec.setScale(this.getImpliedDecimalPos(), BigDecimal.ROUND_FLOOR);
						numstr = bigdec.toString();
						
						// remove decimal point (rounding may have moved it)
						StringBuffer sbuf = new StringBuffer(numstr);
						int newpointpos = numstr.indexOf(".");
						if(newpointpos >= 0) sbuf.deleteCharAt(newpointpos);
						numstr = sbuf.toString();
					}					
					else
						throw new IllegalStateException(cnvName+": Internal error, no valid DecimalPlacesMode is set.");
				}
				else if(digitsBehindPoint < this.getImpliedDecimalPos())
				{
					StringBuffer sbuf = new StringBuffer(numstr);
					for(int cnt = this.getImpliedDecimalPos()-digitsBehindPoint; cnt > 0; cnt--)
					{
						sbuf.append("0");
					}
					numstr = sbuf.toString();
					
					// now remove decimal point
					sbuf = new StringBuffer(numstr);
					sbuf.deleteCharAt(decpointpos);
					numstr = sbuf.toString();
				}
				
			}
			
			// in case we have created the new number, we need to convert
			// it "back" to an integer
			BigInteger bigint = new BigInteger(numstr);
			// With implied decimals on, the result is always a BigInteger. With them off, the
			// number comes back untouched, including any fraction.
			number = bigint;
		}
		
		return number;		
	}


	/**
	 * @param decimalPlacesMode The decimalPlacesMode to set.
	 */
	protected void setDecimalPlacesMode(int decimalPlacesMode)
	{
		this.decimalPlacesMode = decimalPlacesMode;
	}


	/**
	 * <code>setImpliedDecimalPoint()</code> also does some decimalPlaces stuff
	 * @param source	number on which the implied decimal point is set
	 * @return	the number as BigDecimal, or the source if no implied decimal point is set
	 * @throws IllegalStateException	if extracting the implied decimal position failed 
	 */
	protected Object setImpliedDecimalPoint(Object source)
		throws IllegalStateException
	{
		// Same scaling as commonConvertFromBytes, but for an Object. With implied decimals on, a
		// non-Number source throws ClassCastException and a null source throws
		// NullPointerException. With them off, both are returned unchanged.
		if(this.getImpliedDecimalPos() > -1)
		{
			BigDecimal bigdec;
			
			if(source instanceof BigDecimal)
			{
				bigdec = (BigDecimal)source;
			}
			else
			{
				String numbStr = ((Number)source).toString();
				bigdec = new BigDecimal(numbStr);
			}

			if(this.getImpliedDecimalPos() > 0)
			{
				bigdec = bigdec.movePointLeft(this.getImpliedDecimalPos());
			}
			
			return bigdec;
		}
		else
		{
			return source;
		}
	}


	/**
	 * Set the decimal length.
	 * @param impliedDecimalPos The impliedDecimalPos to set.
	 */
	protected void setImpliedDecimalPos(int impliedDecimalPos)
	{
		this.impliedDecimalPos = impliedDecimalPos;
	}
	
	
	/**
	 * <code>getSqlDDLDecimal</code> will return the number converter data type.
	 * @param digits	number of digits
	 * @return	String with 'DECIMAL(digits,decimalpos)'
	 */
	protected String getSqlDDLDecimal(int digits, String dbSystem)
	{
		// Example: digits 7 with position 2 gives "DECIMAL(7,2)". With implied decimals off, the
		// scale is 0. digits is not checked against the scale.
		int scale = this.getImpliedDecimalPos();
		if(scale < 0) scale = 0;
		String decimal = "DECIMAL("+digits+","+scale+")";
		return decimal;
	}
}
