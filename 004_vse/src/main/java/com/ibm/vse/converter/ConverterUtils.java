/*
 * Splits a converter specification written as NAME(options) into an upper-cased name and trimmed
 * option text, returned in a ConverterData holder.
 */
package com.ibm.vse.converter;

public class ConverterUtils {
    public final static String copyright_notice = 
        "Licensed Materials - Property of Examplesoft " +
        "5686-CF8 (C) Copyright Examplesoft 2006 " +
        " All Rights Reserved. US Government Users Restricted Rights - Use, " +
        "duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";

    public static class ConverterData {
        public String converterName = null;
        public String converterOptions = null;
    }

    /**
     * Returns null for null or blank input, for input without a "(" after a name, and for input
     * not ending in ")"; e.g. " zoned( SIGNED=true ) " gives ZONED and "SIGNED=true", and
     * "ZONED()" gives ZONED with null options.
     */
    public static ConverterData splitConverterString(String convString) {
		if( convString == null ) return null;
		convString = convString.trim();
		if( convString.length() == 0 ) return null;

		int pos = convString.indexOf("(");
		// pos>0 requires at least one character before the parenthesis, so plain "ZONED" without
		// parentheses yields null.
		if( (pos>0) && convString.endsWith(")") ) {
			// We have a converter with parameters
			try {
				String converterName = convString.substring(0, pos).toUpperCase().trim();
			    if( converterName.length() == 0 ) return null;

			    String converterOptions = convString.substring(pos+1, convString.length()-1).trim();
			    if( converterOptions.length() == 0 ) converterOptions = null;

			    ConverterData cd = new ConverterData();
			    cd.converterName = converterName;
			    cd.converterOptions = converterOptions;

			    return cd;
			}
			catch(Throwable t) {
			    System.out.println("***INFO-ConverterUtils.splitConverterString***");
			    t.printStackTrace();
			    System.out.println("^^^INFO^^^");
			    return null;
			}
		} else
			return null;
    }

}
