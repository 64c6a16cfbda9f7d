package com.ibm.vse.converter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Converts a two byte year field. The YEAR-DIGITS option selects whether
 * to output the year as 2 or 4 digit year.
 * By default the YEAR-DIGITS option is set to 2.
 * <p>This converter supports the following options in the initialize() method:</p>
 * <table border="1" align="center">
 * 	<tr>
 *    <td><b>Option</b></td>
 *    <td><b>Supported values</b></td>
 *    <td><b>Description</b></td>
 *  </tr>
 *  <tr>
 *    <td>YEAR-DIGITS</td>
 *    <td>2, 4</td>
 *    <td>Selects whether a 2 or 4 digit date should be output</td>
 *  </tr>
 *  <tr>
 *    <td>DATE-WINDOW</td>
 *    <td>0-99</td>
 *    <td>The date window to differentiate 19th and 20th century.
 *        Values <= date window are treated in 20th century, > date window in 19th century.
 *        Default date window is 43, thus the default date range is 1944 to 2043.</td>
 *  </tr>
 * </table>
 */
public class ConverterS2Y extends AbstractConverter implements Converter, IDatabaseConverter
{

	public static final String _copyright_notice = "Licensed Materials - Property of Acme Systems 5686-CF8 (C) Copyright Acme Systems 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";

	/**
	 * Date window to separate 19th and 20th century.
	 * Values <= dateWindow are treated in 20th century, > date window in 19th century,
	 */
	private int dateWindow = 43;

	/**
	 * Only 2 or 4 are set through initialize. The value changes only the text that
	 * convertFromBytes returns; convertIntoBytes accepts either input length whatever it holds.
	 */
	private int yearDigits = 2;

	/**
	 * Checks whether the byte is an EBCDIC digit (0xF0 to 0xF9).
	 */
	protected static boolean isEbcdicDigit( byte val )
	{
		// Masking with 0xFF turns the signed Java byte into 0 to 255, so 0xF0 to 0xF9 compare as
		// 240 to 249 rather than as negative numbers.
		if ( (val & 0xFF) >= 240 &&
			 (val & 0xFF) <= 249 )
		{
			return true;
		} else
			return false;
	}

	public Object convertFromBytes( byte[ ] record, int offset, int length, Object format ) throws NullPointerException, ArrayIndexOutOfBoundsException, IllegalArgumentException
	{
		doDefaultChecks( "ConverterS2Y", record, offset, length );

		// Check if length is appropriate
		if ( length != 2 )
		{
			throw new IllegalArgumentException( "ConverterS2Y: Invalid data length (" + length + "). S2Y requires length of 2." );
		}

		// Any format object specified?
		if ( format != null )
		{
			throw new IllegalArgumentException( "ConverterS2Y: Format object was specified, but not supported by this converter." );
		}

		// Now start converting
		String data = null;

		byte bstr[ ] = new byte[ 2 ]; // helper byte array

		bstr[ 0 ] = record[ offset ];
		bstr[ 1 ] = record[ offset + 1 ];

		// A first byte of 0xFF selects the "20" century prefix further down. The second byte minus
		// 0xA0 is the year, so 0xFF 0xA5 gives 165 - 160 = 5. Second bytes from 0xA0 to 0xFF give
		// 0 to 95.
		if ( (bstr[ 0 ] & 0xFF) == 255 )
		{
			// A first byte of 0xFF marks a year of the 20th century, the second byte holds 0xA0 + year
			String digits = Integer.toString( (bstr[ 1 ] & 0xFF) - 160 );
			// Years below ten come out as a single character and get a leading zero, so 0xA7 gives
			// "07".
			if ( digits.length() < 2 )
			{
				data = "0" + digits;
			} else if ( digits.length() > 2 )
			{
				throw new IllegalArgumentException( "ConverterS2Y: Error, computed 2 digit year is '" + digits + "').\nData:\n" + toHexDump( record, offset, length, true ) );
			} else
				data = digits;
		} else
		// bstr[0] is not 0xFF
		{
			// If both first and second year byte are in EBCDIC range 0xF0
			// through 0xF9, then it is a valid representation of a
			// 2 digit year
			if ( isEbcdicDigit( bstr[ 0 ] ) && isEbcdicDigit( bstr[ 1 ] ) )
			{
				// Each zoned digit byte minus 0xF0 is its digit, so 0xF4 0xF5 gives "45".
				data = (new StringBuffer( ).append( (bstr[ 0 ] & 0xFF) - 240 ).append( (bstr[ 1 ] & 0xFF) - 240 )).toString( );
			} else
			{
				throw new IllegalArgumentException( "ConverterS2Y: Error, not all input bytes are EBCDIC digits.\nData:\n" + toHexDump( record, offset, length, true ) );
			}
		}

		// The century comes only from the stored form, never from the date window: the 0xFF form
		// gets "20" and zoned digits get "19".
		if ( getYearDigits( ) == 4 )
		{
			// Expand year to four digits if option was set.
			if ( (record[ offset ] & 0xFF) == 255 )
			{
				data = "20" + data;
			} else
			{
				data = "19" + data;
			}
		}

		return data;
	}

	public void convertIntoBytes( Object source, byte[ ] record, int offset, int length, Object format ) throws NullPointerException, ArrayIndexOutOfBoundsException, IllegalArgumentException
	{
		doDefaultChecks( "ConverterS2Y", source, record, offset, length );

		// Check the source object if it is a String object
		if ( !(source instanceof String) )
		{
			throw new IllegalArgumentException( "ConverterS2Y: Source value is not valid. Must be of Class String." );
		}

		String data = (String) source;
		// Only 2 or 4 digit years can be converted
		if ( data.length( ) != 2 && data.length( ) != 4 )
		{
			throw new IllegalArgumentException( "ConverterS2Y: Length of input string must be 2 or 4." );
		}

		// Check the length of the target zoned field data size. Must be two to
		// convert two digits
		if ( length != 2 )
		{
			throw new IllegalArgumentException( "ConverterS2Y: Target length must be 2." );
		}

		// Check if any format object is given
		if ( format != null )
		{
			throw new IllegalArgumentException( "ConverterS2Y: Format object was specified, but not supported by this converter." );
		}

		// Now convert the value into the byte representation.
		int value;

		try
		{
			// Parsing happens before any byte is written, so a non-numeric string leaves the
			// record unchanged.
			value = Integer.parseInt( data );
		} catch ( NumberFormatException e )
		{
			throw new IllegalArgumentException( "ConverterS2Y: Invalid input, must be a number: '" + data + "'" );
		}

		if ( data.length( ) == 2 )
		{
			// A two-digit input is placed by the date window. With the default of 43, "43" becomes
			// 0xFF 0xCB (160 + 43 = 203) and reads back as 2043, while "44" becomes 0xF4 0xF4 and
			// reads back as 1944.
			if ( value <= dateWindow )
			{
				record[ offset ] = -1;
				record[ offset + 1 ] = (byte) (160 + value);
			} else
			{
				byte digit1 = (byte) Integer.parseInt( data.substring( 0, 1 ) );
				byte digit2 = (byte) Integer.parseInt( data.substring( 1, 2 ) );
				record[ offset ] = (byte) (240 + digit1);
				record[ offset + 1 ] = (byte) (240 + digit2);
			}
		} else if ( data.length( ) == 4 )
		{
			int trailingValue = Integer.parseInt( data.substring( 2, 4 ) );

			// A four-digit input ignores the date window. Years from 2000 on use the 0xFF form
			// with their last two digits, so "2005" becomes 0xFF 0xA5. Earlier years store only
			// their last two digits as zoned digits, so "1999" becomes 0xF9 0xF9.
			if ( value >= 2000 )
			{
				record[ offset ] = -1;
				record[ offset + 1 ] = (byte) (160 + trailingValue);
			} else
			{
				byte digit1 = (byte) Integer.parseInt( data.substring( 2, 3 ) );
				byte digit2 = (byte) Integer.parseInt( data.substring( 3, 4 ) );
				record[ offset ] = (byte) (240 + digit1);
				record[ offset + 1 ] = (byte) (240 + digit2);
			}
		}
	}

	public List<ConfigInformationParameter> getConfigInformation( )
	{
		ArrayList<ConfigInformationParameter> l = new ArrayList<ConfigInformationParameter>( );
		ConfigInformationParameter p;
		String name;
		String desc;

		name = "YEAR-DIGITS";
		desc = "Enter how many digits the year converted from bytes should have, 2 or 4 digits.";
		p = new ConfigInformationParameter( name, desc, ConfigInformationParameter.TYPE_NUMBER, true );
		l.add( p );

		name = "DATE-WINDOW";
		desc = "<html>The date window to differentiate 19th and 20th century.<br>Values <= date window are treated in 20th century, > date window in 19th century.<br>Default date window is 43, thus the default date range is 1944 to 2043.</html>";
		p = new ConfigInformationParameter( name, desc, ConfigInformationParameter.TYPE_NUMBER, true );
		l.add( p );

		return l;
	}

	public void initialize( Object options ) throws NullPointerException, IllegalArgumentException
	{

		// If no options are given, then return.
		if ( options == null )
		{
			return;
		}
		if ( !(options instanceof String) )
		{
			throw new IllegalArgumentException( "ConverterS2Y: Given initialization option is not of type String." );
		}

		// An initializaton String was given.
		HashMap<String, String> hm = parseOptionString( (String) options );
		// Each option is validated on its own. An unknown key rejects the whole string, but
		// options handled earlier in the loop stay applied.
		Iterator<String> i = hm.keySet( ).iterator( );
		while ( i.hasNext( ) )
		{
			String key = i.next( );
			String value = hm.get( key );
			if ( key.equals( "YEAR-DIGITS" ) )
			{
				int val = -1;
				try
				{
					// Any parse failure becomes -1, so it is rejected by the same check as an
					// out-of-range number.
					val = Integer.parseInt( value );
				} catch ( Exception ex )
				{
					val = -1;
				}
				if ( val != 2 && val != 4 )
				{
					throw new IllegalArgumentException( "ConverterS2Y: Invalid value for YEAR-DIGITS option (must be 2 or 4): " + value );
				}
				setYearDigits( val );
			} else if ( key.equals( "DATE-WINDOW" ) )
			{
				int val = -1;
				try
				{
					val = Integer.parseInt( value );
				} catch ( Exception ex )
				{
					val = -1;
				}

				// Current implementation restricts values to two digits
				if ( val < 0 || val > 99 )
				{
					throw new IllegalArgumentException( "ConverterS2Y: Invalid value for DATE-WINDOW option (must be between 0 - 99): " + value );
				}
				setDateWindow( val );
			} else
				throw new IllegalArgumentException( "ConverterS2Y: Unknown option specified: " + key );
		}
	}

	/**
	 * Returns how many digits the year converted from bytes has:
	 * 2 for YY, 4 for YYYY.
	 */
	public int getYearDigits( )
	{
		return yearDigits;
	}

	/**
	 * Sets how many digits the year converted from bytes has:
	 * 2 for YY, 4 for YYYY.
	 */
	public void setYearDigits( int yearDigits )
	{
		this.yearDigits = yearDigits;
	}

	/**
	 * The date window decides how a two digit year is converted into bytes.
	 * If year <= dateWindow then it is stored as a year of the 20th century,
	 * otherwise as a year of the 19th century.
	 */
	public int getDateWindow( )
	{
		return dateWindow;
	}

	/**
	 * The date window decides how a two digit year is converted into bytes.
	 * If year <= dateWindow then it is stored as a year of the 20th century,
	 * otherwise as a year of the 19th century.
	 * @param dateWindow  The dateWindow to set.
	 */
	public void setDateWindow( int dateWindow )
	{
		this.dateWindow = dateWindow;
	}

    public String getSqlDDL( String dbSystem, int byteLength )
    {
	    if ( dbSystem==null ) return "ERROR: No database system has been specified."; 

	    // The column width follows the output text, 2 or 4 characters, and not byteLength, because
	    // the stored field is always 2 bytes.
	    return "CHAR("+this.getYearDigits()+")";
    }
}
