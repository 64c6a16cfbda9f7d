package com.ibm.vse.converter;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.sql.Clob;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * This converter supports the following options in the initialize() method:
 * <table border="1" align="center">
 * 	<tr>
 *    <td><strong>Option</strong></td>
 *    <td><strong>Supported values</strong></td>
 *    <td><strong>Description</strong></td>
 *  </tr>
 *  <tr>
 *    <td>CODEPAGE</td>
 *    <td>e.g. Cp1141 for German, default is value given to the constructor</td>
 *    <td>The codepage to use when converting the EBCDIC string into ASCII</td>
 *  </tr>
 *  <tr>
 *    <td>BLANK-TO-NULL</td>
 *    <td>TRUE/FALSE</td>
 *    <td>If true a blank string is converted to a SQL NULL value</td>
 *  </tr>
 *  <tr>
 *    <td>TRIM</td>
 *    <td>BOTH/LEFT/RIGHT</td>
 *    <td>On convert from bytes the string can be trimmed. Select how to trim the string.</td>
 *  </tr>
 *  <tr>
 *    <td>TRIM-CHARS</td>
 *    <td>e.g. "./"</td>
 *    <td>By default only whitespace characters are removed from the borders of the string. Enter additional characters which should also be removed when trimming the string.</td>
 *  </tr>
 *  <tr>
 *    <td>LPAD-CHAR</td>
 *    <td>*</td>
 *    <td>When converting into bytes, this character is used to fill the string on the left side. Entering a value enables padding on left side.</td>
 *  </tr>
 *  <tr>
 *    <td>RPAD-CHAR</td>
 *    <td>*</td>
 *    <td>When converting into bytes, this character is used to fill the string on the right side. Entering a value enables padding on right side.</td>
 *  </tr>
 * </table>
 */
public class ConverterSTRING extends AbstractConverter implements Converter, IDatabaseConverter
{

	public static final String _copyright_notice = "Licensed Materials - Property of Acme Systems 5686-CF8 (C) Copyright Acme Systems 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";

	/**
	 * The codepage to be used for String to bytes conversion.
	 */
	private String codepage = null;

	/**
	 * If this flag is set, then if the resulting String from the byte conversion
	 * only contains whitespaces, then the converted String is NULL.
	 */
	private boolean blank2null = false;

	/**
	 * If set the whitespace characters should be removed from the left side when already converting bytes.
	 * When setting this flag to false, the whitespace will be kept on the left side of the retrieved String.
	 */
	private boolean trimLeft = false;

	/**
	 * If set the whitespace characters should be removed from the right side when already converting bytes.
	 * When setting this flag to false, the whitespace will be kept on the right side of the retrieved String.
	 */
	private boolean trimRight = false;

	/**
	 * Special characters besides whitespace for trimming on left/right side.
	 * Default is just empty.
	 */
	private String trimChars = null;

	/**
	 * When converting from a String to bytes, the remaining bytes are filled up
	 * with this byte. Note it is one-byte representation.
	 * This value is only used when isPadLeft or isPadRight is set to true.
	 */
	private byte padByte = (byte) 0;

	/**
	 * The blank byte in the current codepage, used to fill the field
	 * when a null source is converted with BLANK-TO-NULL set.
	 */
	private byte blankByte = (byte) 0;

	/**
	 * If set, when converting from a String to bytes, the remaining bytes
	 * on the right side are filled up with the pad byte.
	 */
	private boolean padRight = false;

	/**
	 * If set, when converting from a String to bytes, the remaining bytes
	 * on the left side are filled up with the pad byte.
	 */
	private boolean padLeft = false;

	/**
	 * Initialize the converter with the default codepage.
	 */
	public ConverterSTRING( )
	{
		super( );
		// The default codepage goes through setCodepage, so an unsupported default makes
		// construction fail.
		this.setCodepage( ConverterFactory.getDefaultCodepage( ) );
	}

	/**
	 * Initialize the converter with the given codepage String.
	 */
	public ConverterSTRING( String codepage ) throws NullPointerException, IllegalArgumentException
	{
		super( );
		this.setCodepage( codepage );
	}

	public Object convertFromBytes( byte[ ] record, int offset, int length, Object format ) throws NullPointerException, ArrayIndexOutOfBoundsException, IllegalArgumentException
	{
		doDefaultChecks( this.getClass( ).getSimpleName( ), record, offset, length );

		// If format object is given, let the user know.
		if ( format != null )
		{
			throw new IllegalArgumentException( this.getClass( ).getSimpleName( ) + ": A format Object was specified, but not supported by this converter." );
		}

		// Simply create a String object out of the given bytes.
		String result = ebcdic2ascii( record, offset, length, this.getCodepage( ) );

		// If this flag is set, then if the resulting String from the
		// byte conversion only contains whitespaces, then the
		// converted String is NULL.
		if ( this.isBlank2null( ) && result.trim( ).length( ) == 0 )
		{
			// The blank test uses String.trim, which strips only characters up to U+0020. It runs
			// before doTrim, so TRIM-CHARS never make a field count as blank.
			return null;
		}

		// Trim the result according to the settings.
		if ( this.isTrimLeft( ) || this.isTrimRight( ) )
		{
			result = doTrim( result );
		}

		return result;
	}

	/**
	 * Removes Character.isWhitespace characters and any TRIM-CHARS, in any mix, from the enabled
	 * sides. With TRIM-CHARS "./" and both sides enabled, " ./ab. " becomes "ab". Input that is
	 * empty or all blanks returns "".
	 */
	private String doTrim( String input )
	{
		// This all-blank test uses String.trim, which is not the same set as
		// Character.isWhitespace used in the loops below.
		if ( input.length( ) == 0 || input.trim( ).length( ) == 0 )
		{
			return "";
		}

		// Configure the special trim characters.
		String myTrimChars;
		if ( this.getTrimChars( ) == null || this.getTrimChars( ).length( ) == 0 )
		{
			myTrimChars = "";
		} else
		{
			myTrimChars = this.getTrimChars( );
		}

		// Instead of removing the characters one by one, find the index
		// up to which there are only whitespace or special characters
		// and remove all of them at once.

		// Find special characters from the left.
		if ( this.isTrimLeft( ) )
		{
			int pos = 0;
			char c;
			// The scan stops at the first character that is neither whitespace nor one of the
			// TRIM-CHARS.
			while ( pos < input.length( ) )
			{
				c = input.charAt( pos );
				// not the most performant code, but OK for now
				if ( Character.isWhitespace( c ) )
				{
					pos++;
					continue;
				}
				// Find special characters.
				boolean specialCharFound = false;
				for ( int tcpos = 0; tcpos < myTrimChars.length( ); tcpos++ )
				{
					char tcchar = myTrimChars.charAt( tcpos );
					if ( tcchar == c )
					{
						specialCharFound = true;
						break;
					}
				}
				if ( specialCharFound )
				{
					pos++;
				} else
				{
					break;
				}
			}
			if ( pos > 0 )
			{
				input = input.substring( pos );
			}
		}

		// Special case where nothing else to do.
		if ( input.length( ) == 0 || input.trim( ).length( ) == 0 )
		{
			// Left trimming may have consumed everything, which leaves nothing for the right side
			// to remove.
			return "";
		}

		// Find special characters from the right side.
		if ( this.isTrimRight( ) )
		{
			int pos = input.length( ) - 1;
			char c;
			while ( pos >= 0 )
			{
				c = input.charAt( pos );
				// not the most performant code, but OK for now
				if ( Character.isWhitespace( c ) )
				{
					pos--;
					continue;
				}
				// find if special character is found.
				boolean specialCharFound = false;
				for ( int tcpos = 0; tcpos < myTrimChars.length( ); tcpos++ )
				{
					char tcchar = myTrimChars.charAt( tcpos );
					if ( tcchar == c )
					{
						specialCharFound = true;
						break;
					}
				}
				if ( specialCharFound )
				{
					pos--;
				} else
				{
					break;
				}
			}
			// pos stops on the last character to keep. For "ab.  " with "." as a trim char it ends
			// at 1, giving "ab". The substring is skipped when nothing was removed.
			if ( pos < input.length( ) - 1 )
			{
				input = input.substring( 0, pos + 1 );
			}
		}

		return input;
	}

	// java.sql.SQLXML is looked up by reflection once, because it may
	// not be available in the running Java version.
	private static Class<?> sqlxml = null;

	private static boolean sqlxml_loaded = false;

	private static synchronized boolean isSQLXML( Object obj )
	{
		try
		{
			if ( !sqlxml_loaded )
			{
				// The flag is set before the lookup, so a missing class is looked up only once.
				// sqlxml then stays null and every object is treated as non-SQLXML.
				sqlxml_loaded = true;
				sqlxml = Class.forName( "java.sql.SQLXML" );
			}
			if ( sqlxml == null )
				return false;
			else
				return sqlxml.isInstance( obj );
		} catch ( ClassNotFoundException e )
		{
			return false; // The app is running on a pre JRE 1.6 Java
		}
	}

	public void convertIntoBytes( Object source, byte[ ] record, int offset, int length, Object format ) throws NullPointerException, ArrayIndexOutOfBoundsException, IllegalArgumentException
	{
		doDefaultChecks( this.getClass( ).getSimpleName( ), source, record, offset, length );

		// If the FLAG is set that whenever null is given as source, to
		// perform a blank to null conversion
		if ( this.isBlank2null( ) && source == null )
		{
			// Pad with blanks in case of null and given length.
			Arrays.fill( record, offset, offset + length, blankByte );
			return;
		}

		// In any other case there should be some object.
		if ( source == null )
		{
			throw new IllegalArgumentException( this.getClass( ).getSimpleName( ) + ": Source object is null." );
		}

		// CLOB and SQLXML objects are converted to Strings first.
		if ( source instanceof Clob )
		{
			try
			{
				Clob clob = (Clob) source;
				// getSubString takes a 1-based position and an int length, so a CLOB longer than
				// Integer.MAX_VALUE characters cannot be read in one call.
				if ( clob.length( ) > Integer.MAX_VALUE )
				{
					throw new IllegalArgumentException( this.getClass( ).getSimpleName( ) + ": Length of CLOB is too large." );
				}
				source = clob.getSubString( 1, (int) clob.length( ) );
			} catch ( SQLException sqle )
			{
				throw new IllegalArgumentException( this.getClass( ).getSimpleName( ) + ": Exception during CLOB handling: " + sqle.toString( ) );
			}
		}
		// SQLXML is accessed by reflection
		else if ( isSQLXML( source ) )
		{
			try
			{
				// getString runs first and free runs afterwards on the kept instance, so resources
				// are released only after the content has been copied. Any reflective failure is
				// reported as IllegalArgumentException.
				Method getString = source.getClass( ).getMethod( "getString", (Class<?>[]) null );
				Method free = source.getClass( ).getMethod( "free", (Class<?>[]) null );

				// Keep the SQLXML instance, because source is replaced by its String
				Object lSqlxml = source;
				if ( getString != null )
					source = getString.invoke( lSqlxml, (Object[]) null );
				if ( free != null )
					free.invoke( lSqlxml, (Object[]) null );
			} catch ( Throwable t )
			{
				throw new IllegalArgumentException( this.getClass( ).getSimpleName( ) + ": Exception during SQLXML handling: " + t.toString( ) );
			}
		}

		// Check the String and its length.
		if ( !(source instanceof String) )
		{
			throw new IllegalArgumentException( this.getClass( ).getSimpleName( ) + ": Source object is not of type String." );
		}

		// The input String is correct.
		String message = (String) source;

		byte[ ] ebcdic = ascii2ebcdic( message, this.getCodepage( ) );

		// The limit is checked against encoded bytes, not characters, and before any write, so an
		// oversized value leaves the record unchanged.
		if ( ebcdic.length > length )
		{
			throw new ArrayIndexOutOfBoundsException( this.getClass( ).getSimpleName( ) + ": Converted EBCDIC string does not fit into the given length." );
		}

		if ( this.isPadLeft( ) )
		{
			// This right-aligns the bytes. For length 5 and 3 encoded bytes, the bytes land at
			// offset + 2, and offset up to offset + 2 is filled with the pad byte.
			int targetoffset = offset + (length - ebcdic.length);
			System.arraycopy( ebcdic, 0, record, targetoffset, ebcdic.length );
			if ( ebcdic.length < length )
			{
				// Fill the rest with the given byte.
				Arrays.fill( record, offset, targetoffset, this.getPadByte( ) );
			}
		}

		// Copy the byte representation into the target array and
		// pad on the right side with the pad byte.
		else if ( this.isPadRight( ) )
		{
			System.arraycopy( ebcdic, 0, record, offset, ebcdic.length );
			if ( ebcdic.length < length )
			{
				// Fill the rest with the given byte.
				Arrays.fill( record, offset + ebcdic.length, offset + length, this.getPadByte( ) );
			}
		}
		// In any other case fill up with binary 0s.
		else
		{
			// Without a pad option the remaining bytes are binary zeros, not blanks.
			System.arraycopy( ebcdic, 0, record, offset, ebcdic.length );
			if ( ebcdic.length < length )
			{
				Arrays.fill( record, offset + ebcdic.length, offset + length, (byte) 0 );
			}
		}
	}

	protected byte[ ] ascii2ebcdic( String source, String cp ) throws IllegalArgumentException
	{
		byte[ ] ebcdic = null;
		try
		{
			ebcdic = source.getBytes( cp );
		} catch ( UnsupportedEncodingException ex )
		{
			throw new IllegalArgumentException( this.getClass( ).getSimpleName( ) + ": Codepage '" + cp + "' is not supported." );
		}
		return ebcdic;
	}

	protected String ebcdic2ascii( byte[ ] record, int offset, int length, String cp ) throws IllegalArgumentException
	{

		String result = null;

		try
		{
			result = new String( record, offset, length, cp );
		} catch ( UnsupportedEncodingException ex )
		{
			throw new IllegalArgumentException( this.getClass( ).getSimpleName( ) + ": Codepage '" + cp + "' is not supported." );
		}

		return result;
	}

	public List<ConfigInformationParameter> getConfigInformation( )
	{
		ArrayList<ConfigInformationParameter> l = new ArrayList<ConfigInformationParameter>( );
		ConfigInformationParameter p;
		String name;
		String desc;

		name = "CODEPAGE";
		desc = "The codepage to use when converting the EBCDIC string into ASCII.";
		p = new ConfigInformationParameter( name, desc, 1, true );
		l.add( p );

		name = "BLANK-TO-NULL";
		desc = "If true a blank VSAM string is converted to a SQL NULL value.";
		p = new ConfigInformationParameter( name, desc, 3, true );
		l.add( p );

		name = "TRIM";
		desc = "On convert from bytes the string can be trimmed. Select how to trim the string.";
		ArrayList<String> sl = new ArrayList<String>( );
		sl.add( "BOTH" );
		sl.add( "RIGHT" );
		sl.add( "LEFT" );
		p = new ConfigInformationParameter( name, desc, sl, true );
		l.add( p );

		name = "TRIM-CHARS";
		desc = "<html>By default only whitespace characters are removed from the borders of the string.<br>Enter additional characters which should also be removed when trimming the string.</html>";
		p = new ConfigInformationParameter( name, desc, 1, true );
		l.add( p );

		name = "LPAD-CHAR";
		desc = "When converting into bytes, this character is used to fill the string on the left side.\n" + "Entering a value enables padding on left side.";
		p = new ConfigInformationParameter( name, desc, 1, true );
		l.add( p );

		name = "RPAD-CHAR";
		desc = "When converting into bytes, this character is used to fill the string on the right side.\n" + "Entering a value enables padding on right side.";
		p = new ConfigInformationParameter( name, desc, 1, true );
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
			throw new IllegalArgumentException( this.getClass( ).getSimpleName( ) + ": Given initialization option is not of type String." );
		}

		// An initializaton String was given.
		HashMap<String, String> hm = parseOptionString( (String) options );
		// Options are applied as they are read. An unknown key throws, but settings already
		// applied in this loop stay set.
		Iterator<String> i = hm.keySet( ).iterator( );
		// This holds the value of whichever pad option was given. Giving both is rejected after
		// the loop.
		String padcharstr = null;
		while ( i.hasNext( ) )
		{
			String key = i.next( );
			String value = hm.get( key );
			if ( key.equals( "CODEPAGE" ) )
			{
				setCodepage( value );
			} else if ( key.equals( "BLANK-TO-NULL" ) )
			{
				if ( isTrue( value ) )
				{
					this.setBlank2null( true );
				} else if ( isFalse( value ) )
				{
					this.setBlank2null( false );
				} else
					throw new IllegalArgumentException( this.getClass( ).getSimpleName( ) + ": Unknown BLANK-TO-NULL setting: " + value );
			} else if ( key.equals( "TRIM" ) )
			{
				if ( value == null )
				{
					// A TRIM option without a value trims the right side.
					value = "right";
				}
				if ( value.equalsIgnoreCase( "both" ) )
				{
					// These calls only switch flags on; nothing here turns trimming off.
					this.setTrimLeft( true );
					this.setTrimRight( true );
				} else if ( value.equalsIgnoreCase( "right" ) )
				{
					this.setTrimRight( true );
				} else if ( value.equalsIgnoreCase( "left" ) )
				{
					this.setTrimLeft( true );
				} else
					throw new IllegalArgumentException( this.getClass( ).getSimpleName( ) + ": Unknown TRIM setting: " + value );
			} else if ( key.equals( "TRIM-CHARS" ) )
			{
				this.setTrimChars( value );
			} else if ( key.equals( "LPAD-CHAR" ) )
			{
				this.setPadLeft( true );
				padcharstr = value;
			} else if ( key.equals( "RPAD-CHAR" ) )
			{
				this.setPadRight( true );
				padcharstr = value;
			} else
			{
				throw new IllegalArgumentException( this.getClass( ).getSimpleName( ) + ": Unknown option specified: " + key );
			}
		}
		// Determine the one byte representation of the left/right pad character
		// and store it inside a field.
		if ( this.isPadLeft( ) && this.isPadRight( ) )
		{
			throw new IllegalArgumentException( this.getClass( ).getSimpleName( ) + ": LPAD-CHAR and RPAD-CHAR was specified together." );
		}

		// Take the default padChar when nothing was specified.
		if ( padcharstr == null )
			padcharstr = " ";

		// Make sure we have a one byte representation.
		padcharstr = padcharstr.substring( 0, 1 );
		// This runs after the loop, so a CODEPAGE given in the same option string is already in
		// effect when the pad and blank characters are encoded.
		byte[ ] padCharBts = this.ascii2ebcdic( padcharstr, codepage );

		// Only the first encoded byte is kept, so a character that encodes to several bytes pads
		// with its first byte.
		if ( padCharBts.length != 0 )
		{
			this.setPadByte( padCharBts[ 0 ] );
		}
	}

	public void setCodepage( String codepage ) throws NullPointerException, IllegalArgumentException
	{
		if ( codepage == null || codepage.length( ) == 0 )
		{
			// An empty name is also reported as NullPointerException.
			throw new NullPointerException( this.getClass( ).getSimpleName( ) + ": Codepage is NULL or empty." );
		}
		// Setting the current codepage again skips the probe below.
		if ( codepage.equals( this.getCodepage( ) ) )
		{
			return;
		}
		// Try to decode a single byte with the specified CP
		try
		{
			// Decoding one byte only shows that the JVM knows the charset name. The field changes
			// only after this succeeds.
			byte b[ ] = { 32 };
			new String( b, codepage );
		} catch ( UnsupportedEncodingException ex )
		{
			IllegalArgumentException enew = new IllegalArgumentException( this.getClass( ).getSimpleName( ) + ": Codepage '" + codepage + "' is not supported." );
			enew.initCause( ex );
			throw enew;
		}
		this.codepage = codepage;
		// A null source with BLANK-TO-NULL is filled with the blank of the current codepage.
		byte[ ] blank = this.ascii2ebcdic( " ", codepage );
		if ( blank.length != 0 )
		{
			blankByte = blank[ 0 ];
		}
	}

	/**
	 * @return Returns the codepage.
	 */
	public String getCodepage( )
	{
		return codepage;
	}

	/**
	 * @return Returns the blank2null flag.
	 */
	public boolean isBlank2null( )
	{
		return blank2null;
	}

	/**
	 * @param blank2null The blank2null flag to set.
	 */
	public void setBlank2null( boolean blank2null )
	{
		this.blank2null = blank2null;
	}

	/**
	 * @return Returns the pad byte.
	 */
	public byte getPadByte( )
	{
		return padByte;
	}

	/**
	 * @param padChar The pad byte to set.
	 */
	public void setPadByte( byte padChar )
	{
		this.padByte = padChar;
	}

	/**
	 * @return Returns the trimLeft.
	 */
	public boolean isTrimLeft( )
	{
		return trimLeft;
	}

	/**
	 * @param trim The trimLeft to set.
	 */
	public void setTrimLeft( boolean trim )
	{
		this.trimLeft = trim;
	}

	/**
	 * @return Returns the trimRight.
	 */
	public boolean isTrimRight( )
	{
		return trimRight;
	}

	/**
	 * @param trim The trimRight to set.
	 */
	public void setTrimRight( boolean trim )
	{
		this.trimRight = trim;
	}

	/**
	 * @return the padLeft
	 */
	public boolean isPadLeft( )
	{
		return padLeft;
	}

	/**
	 * @param padLeft the padLeft to set
	 */
	public void setPadLeft( boolean padLeft )
	{
		this.padLeft = padLeft;
	}

	/**
	 * @return the padRight
	 */
	public boolean isPadRight( )
	{
		return padRight;
	}

	/**
	 * @param padRight the padRight to set
	 */
	public void setPadRight( boolean padRight )
	{
		this.padRight = padRight;
	}

	/**
	 * @return the trimChars
	 */
	public String getTrimChars( )
	{
		return trimChars;
	}

	/**
	 * @param trimChars the trimChars to set
	 */
	public void setTrimChars( String trimChars )
	{
		this.trimChars = trimChars;
	}

	public String getSqlDDL( String dbSystem, int byteLength )
	{
		if ( dbSystem == null )
			return "ERROR: No database system has been specified.";

		// Informix limits the VARCHAR maximum to 255 characters
		// So if string is longer use LVARCHAR to store it.
		if ( dbSystem.equalsIgnoreCase( "Informix" ) && byteLength > 255 )
			return "LVARCHAR(" + byteLength + ")";

		// DB2 & Oracle
		return "VARCHAR(" + byteLength + ")";
	}
}
