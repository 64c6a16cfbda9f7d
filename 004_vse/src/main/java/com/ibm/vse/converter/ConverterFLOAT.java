package com.ibm.vse.converter;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
  * The ConverterFLOAT class can be used to convert data of
  * type float (4, 8 or 16 byte floating point numbers) from or 
  * into a byte array.<br>
  *
  * If no data format is specified, Binary Floating Point is assumed.
  * The following data formats are supported: <br>
  * <ul>
  * <li>BFP - Binary Floating Point (IEEE)</li>
  * <li>HFP - Hexadecimal Floating Point (IBM)</li>
  * </ul>
  *
  * The lengths accepted by the converter are 4, 8 or 16 bytes long.<br>
  *
  *
  * The following java types will be used:<br>
  * <ul>
  * <li>Float</li>
  * <li>Double</li>
  * <li>BigDecimal</li>
  * </ul>
  *
  * Please note that there is one restriction with floating point numbers.<br>
  * The Hexadecimal Floating Point format does not support all values that 
  * a Binary Floating Point number does.<br>
  * The float values <i>NaN, +Infinite</i> and <i>-Infinite</i> 
  * are not supported by HFP, so trying to convert such values to HFP will lead 
  * to an IllegalArgumentException.<br>
  * Both <i>+0.0</i> and <i>-0.0</i> are written as an HFP zero without sign bit.<br>
  *
  * Pattern for FLOAT: 
  * FLOATFORMAT=(BFP|HFP);
  *
  */
public class ConverterFLOAT extends AbstractConverter implements Converter, IDatabaseConverter
{
    public static final String _copyright_notice = 
        "Licensed Materials - Property of IBM 5686-CF8 "+
        "(C) Copyright IBM Corp. 2006  All Rights Reserved. "+
        "US Government Users Restricted Rights - Use, "+
        "duplication or disclosure restricted by GSA ADP "+
        "Schedule Contract with IBM Corp.";
        
    /**
      * This number represents the integer format Binary Floating Point (IEEE) 
      * float number. 
      * Use this value if you wish to set the data format for the next conversion 
      * to BFP.
      *
      */
    public static final int FORMAT_BFP = 1;
        
    /**
      * This number represents the integer format Hexadecimal Floating Point (IBM) 
      * float number. 
      * Use this value if you wish to set the data format for the next conversion 
      * to HFP.
      *
      */
    public static final int FORMAT_HFP = 2;

    private int dataFormat = FORMAT_BFP;

    
    /**
      * Creates a new ConverterFLOAT object.
      *
      */
    public ConverterFLOAT()
    {
        // Sets the same default as the field initializer, going through the checked setter.
        this.setDataFormat(FORMAT_BFP);
    }
        
        
    /**
      * Creates a new ConverterFLOAT object.
      * Uses the specified dataFormat to initialize the object.
      *
      * @param dataFormat The dataFormat to use for conversions
      *
      */
    public ConverterFLOAT( int dataFormat )
      throws IllegalArgumentException
    {
        this.setDataFormat(dataFormat);
    }


    /**
      * Converts the provided byte stream from the given offset and length.<br>
      * The data will be converted to the desired data format.<br>
      * Returns a Float, Double or BigDecimal object which holds the converted 
      * data. The type of data returned depends on the length of the data to 
      * convert. See description of the class for information about supported 
      * Java types.<br>
      * A format Object is not supported and must be null.
      *
      * @param record The data buffer which holds the data to convert
      * @param offset The offset where to start with the conversion
      * @param length The length of the data to convert
      * @param format The Object to tell the conversion routine, how the data 
      * should be converted. Must be null in this case.
      * @return An Object containing the converted data. 
      *         The type of Object depends on the length.
      *
      * @throws NullPointerException Thrown if the record Object is null
      * @throws ArrayIndexOutOfBoundsException Thrown if either the requested length 
      *         or the offset parameter lead to an access out of the array bounds
      * @throws IllegalArgumentException Thrown if the length parameter is neither 
      *         4, 8 nor 16.<br>
      *         Also thrown, if a format Object was specified.
      *
      */
    public Object convertFromBytes( byte[] record, int offset, int length, Object format )
      throws NullPointerException, ArrayIndexOutOfBoundsException, IllegalArgumentException
    {
        doDefaultChecks("ConverterFLOAT", record, offset, length);
        // Only the configured data format selects the encoding. A per-call format Object is always
        // rejected.
        if(format!=null)
            throw new IllegalArgumentException("ConverterFLOAT: A format Object was specified, but not supported by this converter.");

        // The length chooses the precision. 4 returns a Float, 8 a Double and 16 a BigDecimal.
        if(length!=4 && length!=8 && length!=16)
            throw new IllegalArgumentException("ConverterFLOAT: Invalid length specified, length must be 4, 8 or 16.");


        // Handle short floats
        //
        if(length==4) 
        {
            float result;
            
            // setDataFormat admits only the two constants, so this else guards any other value
            // getDataFormat might return.
            if(getDataFormat()==FORMAT_BFP)
                result = bfpShortToFloat(record, offset);
            
            else if(getDataFormat()==FORMAT_HFP)
                result = hfpShortToFloat(record, offset);
            
            else
                throw new IllegalArgumentException("ConverterFLOAT: Unknown dataformat is configured.");
                
            return Float.valueOf(result);
        }
        
        
        // Handle double floats
        //
        if(length==8) 
        {
            double result;

            if(getDataFormat()==FORMAT_BFP)
                result = bfpLongToDouble(record, offset);
            
            else if(getDataFormat()==FORMAT_HFP)
                result = hfpLongToDouble(record, offset);
            
            else
                throw new IllegalArgumentException("ConverterFLOAT: Unknown dataformat is configured.");
                
            return Double.valueOf(result);
        }

        
        // Handle extended floats
        //
        if(length==16) 
        {
            // For BFP this can throw NumberFormatException on infinity or NaN, since BigDecimal
            // has neither.
            BigDecimal result = null;
            
            if(getDataFormat()==FORMAT_BFP)
                result = bfpExtendedToBigDecimal(record, offset);

            else if(getDataFormat()==FORMAT_HFP)
                result = hfpExtendedToBigDecimal(record, offset);

            else
                throw new IllegalArgumentException("ConverterFLOAT: Unknown dataformat is configured.");
            
            return result;
        }
        
        
        // Should never be reached, as all cases are handled above. 
        // But to satisfy the compiler, we need it anyway.
        //
        return null;
    }


    /**
      * Converts the given Object (the source) to bytes and the stores the
      * result in the given record buffer.<br>
      * The data will be converted to the given data format.<br>
      * The length parameter selects the size of the value to write.<br>
      * Only Objects of type Number are accepted as source; for a length of 16 
      * the source must be a BigDecimal. 
      * See description of the class for more information.
      * A format Object is not supported and must be null.
      *
      * @param source The source Object to convert.
      * @param record The byte buffer where to store the result of the conversion
      * @param offset The offset in the byte buffer where to start the conversion.
      * @param length The expected length of the data of the Object.
      * @param format The Object to tell the conversion routine, how the data 
      * should be converted. Must be null in this case.
      * @exception NullPointerException Thrown if the source or record parameter is null.
      * @exception ArrayIndexOutOfBoundsException Thrown, if the offset and length 
      *            parameter would lead to an access outside of the record buffers bound.
      * @exception IllegalArgumentException Thrown, in case the source Object is not of the correct type.
      *            Or, in case the length is neither 4, 8 nor 16, or a format Object was specified.
      *            In case of HFP conversions, this Exception will also be thrown if one of the 
      *            following values has been tried to convert:
      *            -Infinity
      *            +Infinity
      *            NaN
      *
      */
    public void convertIntoBytes( Object source, byte[] record, int offset, int length, Object format )
      throws NullPointerException, ArrayIndexOutOfBoundsException, IllegalArgumentException
    {
        doDefaultChecks("ConverterFLOAT", source, record, offset, length);
        if(format!=null)
            throw new IllegalArgumentException("ConverterFLOAT: A format Object was specified, but not supported by this converter.");

        if(length!=4 && length!=8 && length!=16)
            throw new IllegalArgumentException("ConverterFLOAT: Invalid length specified, length must be 4, 8 or 16.");

        // Any Number is accepted for 4 and 8 bytes. floatValue and doubleValue may lose precision
        // or turn a value that is too large into infinity, which HFP then rejects.
        if(!(source instanceof Number))
            throw new IllegalArgumentException("ConverterFLOAT: Source value is not of type Number.");
        

        // Handle short floats
        //
        if(length==4) 
        {
            float src = ((Number)source).floatValue();

            if(getDataFormat()==FORMAT_BFP)
                floatToBfpShort(src, record, offset);
            
            else if(getDataFormat()==FORMAT_HFP)
                floatToHfpShort(src, record, offset);
            
            else
                throw new IllegalArgumentException("ConverterFLOAT: Unknown dataformat is configured.");
                
            // Conversion finished here
            //
            return;
        }
        
        
        // Handle double floats
        //
        if(length==8) 
        {
            double src = ((Number)source).doubleValue();

            if(getDataFormat()==FORMAT_BFP)
                doubleToBfpLong(src, record, offset);
            
            else if(getDataFormat()==FORMAT_HFP)
                doubleToHfpLong(src, record, offset);
            
            else
                throw new IllegalArgumentException("ConverterFLOAT: Unknown dataformat is configured.");
                
            // Conversion finished here
            //
            return;
        }

        
        // Handle extended floats
        //
        if(length==16) 
        {
            // Checked only after the Number test. A Double or Float is refused at 16 bytes and not
            // widened.
            if(!(source instanceof BigDecimal))
                throw new IllegalArgumentException("ConverterFLOAT: Source value is not of type BigDecimal.");

            if(getDataFormat()==FORMAT_BFP)
                bigDecimalToBfpExtended((BigDecimal) source, record, offset);

            else if(getDataFormat()==FORMAT_HFP)
                bigDecimalToHfpExtended((BigDecimal) source, record, offset);

            else
                throw new IllegalArgumentException("ConverterFLOAT: Unknown dataformat is configured.");
            
            // Conversion finished here
            //
            return;
        }
        

    }
    
    
    /**
      * This Method returns all the configuration information
      * to configure the Datatype correctly.<br>
      * See Interface Configurable for more information.
      *
      * @return All the Configuration Informations
      *
      */
    public List<ConfigInformationParameter> getConfigInformation() 
    {
        // The names listed here must match the key and values that initialize accepts.
        ArrayList<ConfigInformationParameter> l = new ArrayList<ConfigInformationParameter>();
        ConfigInformationParameter p;
        
        // Add "floatformat"


        String name = "FLOATFORMAT";
        String info = """
                <html>Format of the float value. Its either binary floating point (BFP,IEEE),<br>\
                or hexadecimal floating point (HFP,IBM).</html>""";

        ArrayList<String> sl = new ArrayList<String>();
        sl.add("BFP");
        sl.add("HFP");

        p = new ConfigInformationParameter(name, info, sl, false);
        l.add(p);
        
        return l;
    }


    /**
      * Initializes the Datatype with its arguments.
      * The options Object provided must be a subclass of String or a HashMap.<br>
      * See Interface Configurable for more information.
      *
      * If you wish to set the float format to BFP, use:<br>
      * myDatatype.initialize("FLOATFORMAT=BFP");<br>
      *
      * @param options An Object containing the options in the above specified format.
      *        If null, nothing is changed.
      *
      * @throws IllegalArgumentException If wrong options have been given in the
      *         options argument.
      *
      */
    public void initialize( Object options )
      throws NullPointerException, IllegalArgumentException
    {
        // Null leaves the current format unchanged, and so does an empty map.
        if(options==null)
            return;

        HashMap<String, String> hm = null;

        if(options instanceof String)
            hm = parseOptionString((String)options);
            
        else if(options instanceof HashMap)
            hm = (HashMap) options;
        
        else
            throw new IllegalArgumentException("ConverterFLOAT: Given initialization option is not of type String.");
        
        Iterator<String> i = hm.keySet().iterator();
        while(i.hasNext())
        {
            String key = i.next();
            String value = hm.get(key);

            // The key is case-sensitive, but the value is upper-cased, so "hfp" is accepted while
            // "floatformat" is not.
            if(!key.equals("FLOATFORMAT"))
                throw new IllegalArgumentException("ConverterFLOAT: Unknown option specified: "+key);

            if(value==null)
                throw new IllegalArgumentException("ConverterFLOAT: Option 'FLOATFORMAT' has no value.");
            
            value = value.toUpperCase();
            if(value.equals("BFP"))
            {
                this.setDataFormat(FORMAT_BFP);
                continue;
            }
            
            if(value.equals("HFP"))
            {
                this.setDataFormat(FORMAT_HFP);
                continue;
            }
            
            throw new IllegalArgumentException("ConverterFLOAT: Option 'FLOATFORMAT' has incorrect value: "+value);
        }
        
        
    }


    /**
      * Sets the data format to use, in case there are several supported.<br>
      * Use this to switch between data formats in order to generate correctly 
      * formated values.<br>
      * See the constants defined in this class for possible values.
      *
      * @param dataFormat The dataFormat to use
      * @exception IllegalArgumentException Thrown, if an unknown dataFormat has been 
      *            specified
      *
      */
    public void setDataFormat(int dataFormat)
      throws IllegalArgumentException
    {
        // The only place the field is assigned outside its initializer, so dataFormat is always
        // one of the two constants.
        if(dataFormat!=FORMAT_BFP && dataFormat!=FORMAT_HFP)  
            throw new IllegalArgumentException("ConverterFLOAT: Specified dataformat is unknown.");

        this.dataFormat = dataFormat;
    }
        
        
    /**
      * Returns the dataformat which is currently active.
      *
      * @return The dataformat used by this instance of Converter.
      *
      */
    public int getDataFormat()
    {
        return dataFormat;
    }


    protected static float bfpShortToFloat( byte[] record, int offset )
    {
        // Reads the four bytes big-endian, first byte highest, into the IEEE single bit pattern.
        // Bytes 3F 80 00 00 give 1.0f.
        int fval = ((record[offset+0]&0xFF)<<24) |
                   ((record[offset+1]&0xFF)<<16) |
                   ((record[offset+2]&0xFF)<<8) |
                   (record[offset+3]&0xFF);
        
        return Float.intBitsToFloat(fval);
    }


    protected static void floatToBfpShort( float value, byte[] record, int offset )
    {
        // Float.floatToIntBits collapses every NaN to one canonical bit pattern, so NaN payloads
        // are not kept.
        int fval = Float.floatToIntBits(value);
        
        // The cast to byte keeps the low 8 bits, so the sign extension of >> on the masked value
        // does not matter.
        record[offset+0] = (byte) ((fval&0xFF000000)>>24);
        record[offset+1] = (byte) ((fval&0x00FF0000)>>16);
        record[offset+2] = (byte) ((fval&0x0000FF00)>>8);
        record[offset+3] = (byte) (fval&0x000000FF);
    }


    protected static double bfpLongToDouble( byte[] record, int offset )
    {
        // Big-endian like the short form. Each byte is masked before widening so a negative byte
        // does not fill the upper bits with ones.
        long dval = (((long)(record[offset+0]&0xFF))<<56) |
                    (((long)(record[offset+1]&0xFF))<<48) |
                    (((long)(record[offset+2]&0xFF))<<40) |
                    (((long)(record[offset+3]&0xFF))<<32) |
                    (((long)(record[offset+4]&0xFF))<<24) |
                    (((long)(record[offset+5]&0xFF))<<16) |
                    (((long)(record[offset+6]&0xFF))<<8) |
                    (long)(record[offset+7]&0xFF);
        
        return Double.longBitsToDouble(dval);
    }


    protected static void doubleToBfpLong( double value, byte[] record, int offset )
    {
        // Double.doubleToLongBits also collapses NaNs to one canonical pattern.
        long dval = Double.doubleToLongBits(value);

        record[offset+0] = (byte) ((dval&0xFF00000000000000L)>>56);
        record[offset+1] = (byte) ((dval&0x00FF000000000000L)>>48);
        record[offset+2] = (byte) ((dval&0x0000FF0000000000L)>>40);
        record[offset+3] = (byte) ((dval&0x000000FF00000000L)>>32);
        record[offset+4] = (byte) ((dval&0x00000000FF000000L)>>24);
        record[offset+5] = (byte) ((dval&0x0000000000FF0000L)>>16);
        record[offset+6] = (byte) ((dval&0x000000000000FF00L)>>8);
        record[offset+7] = (byte) ((dval&0x00000000000000FFL));
    }


    protected static BigDecimal bfpExtendedToBigDecimal( byte[] record, int offset )
      throws NumberFormatException
    {
        // Layout is 1 sign bit, 15 exponent bits biased by 0x3FFF, then 112 fraction bits in bytes
        // 2 to 15.
        boolean  sign = ((record[offset + 0] & 0x80) != 0);
        int exponent = (((record[offset + 0] & 0x7F) << 8) | 
                         (record[offset + 1] & 0xFF)); 

        byte bfract[] = new byte[14];
        System.arraycopy(record, offset + 2, bfract, 0, 14);
        // Signum 1 makes the 14 bytes an unsigned magnitude even when the top bit is set.
        BigInteger fraction = new BigInteger(1, bfract);

        // The implicit leading 1 of a normalized binary value, added to the fraction below.
        BigDecimal unitbit = dec1;

        // zero (could be +0 or -0)
        //
        if (exponent == 0x0000 && fraction.equals(BigInteger.ZERO))
            return dec0;
        
        
        // +/-Infinity (because java BigDecimal does not support infinity, 
        // we handle it as an error here) 
        //
        if (exponent == 0x7FFF && fraction.equals(BigInteger.ZERO))
        {
            if(sign)
                throw new NumberFormatException("Value is -Infinite, but BigDecimal cannot represent infinite values" );
            
            else 
                throw new NumberFormatException("Value is +Infinite, but BigDecimal cannot represent infinite values" );
        }

        
        // - Not a number - (because java BigDecimal does not support NaN, 
        // we handle it as an error here)
        //
        if(exponent == 0x7FFF)
        {
            throw new NumberFormatException("Value is NaN (Not a number), but BigDecimal cannot represent a NaN value" );
        }


        // denormal
        //
        if (exponent == 0x0000 && !fraction.equals(BigInteger.ZERO)) 
        {
            unitbit = new BigDecimal("0");
            exponent = 0x0001;
        }

        
        // General number
        //
        exponent -= 0x3FFF;

        // The 112-bit fraction becomes a value in [0,1) at scale 200. divide(x, 6) keeps that
        // scale and rounds half-even. Example: exponent 0x4000 and fraction 2^111 give 1 + 0.5 =
        // 1.5, times 2^1 = 3.
        BigDecimal significant = new BigDecimal(fraction);
        significant = significant.setScale(200); // enough for a decent result ;)
        significant = significant.divide(_2pow112, 6);
        significant = significant.add(unitbit);

        // BigInteger.pow does not accept negative exponents, so divide instead
        //
        BigDecimal result;
        // Division by a power of two always ends in finite decimal digits, so this exact divide
        // without a MathContext never throws for lack of a terminating expansion.
        if(exponent >= 0)
        {
            BigDecimal _2powExp = new BigDecimal(int2.pow(exponent));
            result = significant.multiply(_2powExp);
        }
        else
            result = significant.divide(new BigDecimal(int2.pow(-exponent)));
        
        if(sign)
            return result.negate();
        else
            return result;
    }


    protected static void bigDecimalToBfpExtended( BigDecimal value, byte[] record, int offset )
    {
        boolean sign = false;
        
        // compareTo ignores scale, so 0, 0.0 and 0.000 all take this path and give sixteen zero
        // bytes.
        if(value.compareTo(dec0)==0)
        {
            java.util.Arrays.fill(record, offset, offset+16, (byte)0x00);
            return;
        }

        if(value.signum()<0)
        {
            sign = true;
            value = value.negate();
        }
        
        int exponent = 0;
        BigDecimal significant = value;

        // Gives enough decimal places that halving in the normalize loop keeps its digits. A scale
        // already above 200 is left as is.
        if(significant.scale()<200)
            significant = significant.setScale(200);
            
        // Brings the value into [1,2) with exponent as the power of two. Multiplying by dec2 keeps
        // the scale. divide(dec2, 6) keeps it and rounds half-even.
        while(significant.compareTo(dec1)<0)
        {
            significant = significant.multiply(dec2);
            exponent--;
        }
        
        while(significant.compareTo(dec2)>=0)
        {
            significant = significant.divide(dec2, 6);
            exponent++;
        }
        
        // These bounds keep the biased exponent between 0 and 0x7FFF, which fits the 15 exponent
        // bits.
        if(exponent < -0x3FFF)
            throw new NumberFormatException("Exponent underflow");
            
        if(exponent > 0x4000)
            throw new NumberFormatException("Exponent overflow");

        exponent += 0x3FFF;
        
        // Drops the implicit leading 1. Only the bits after the binary point are stored.
        significant = significant.subtract(dec1);

        // toBigInteger truncates, so bits beyond the 112th are cut off, not rounded. Example: 3
        // normalizes to 1.5, leaving 0.5 * 2^112 = 2^111.
        BigInteger fraction = significant.multiply(_2pow112).toBigInteger();

        // The bytes must be zero first because the sign and exponent are OR-ed in below.
        java.util.Arrays.fill(record, offset, offset+16, (byte)0x00);

        if(sign)
            record[offset + 0] |= (byte) 0x80;

        record[offset + 0] |= (byte) ((exponent>>8) & 0x7F);
        record[offset + 1] |= (byte) ((exponent & 0xFF));
            
        // toByteArray is two's complement. When bit 111 is set it adds a leading zero byte, giving
        // 15 bytes, and only the last 14 are copied.
        byte[] bfract = fraction.toByteArray();
        if(bfract.length>=14)
            System.arraycopy(bfract, bfract.length-14, record, offset+2, 14);
            
        else
            System.arraycopy(bfract, 0, record, offset+2+(14-bfract.length), bfract.length);
    }


    protected static float hfpShortToFloat( byte[] record, int offset )
    {
        // HFP short layout is 1 sign bit, a 7-bit characteristic biased by 0x40 (excess 64) as a
        // power of 16, then 24 fraction bits read as a value below 1.
        boolean  sign = ((record[offset + 0] & 0x80) != 0);
        int exponent = ((record[offset + 0] & 0x7F)); 

        int fraction = (((record[offset + 1] & 0xFF)<<16) | 
                         ((record[offset + 2] & 0xFF)<<8) |
                          (record[offset + 3] & 0xFF));

        // +0.0 or -0.0
        //
        if(exponent==0x00 && fraction==0x00)
            return 0.0f;
        

        exponent -= 0x40;
        // Example: bytes 41 10 00 00 give exponent 1 and fraction 0x100000 / 0x1000000 = 1/16, and
        // 1/16 * 16^1 = 1.0.
        float significant = (float)fraction/(float)0x1000000;

        float result = (float)(significant * Math.pow(16.0, exponent));
        
        // The sign is applied last because the fraction is stored as a magnitude, not in two's
        // complement.
        if(sign)
            result  *= (float) -1.0;

        return result;
    }


    protected static void floatToHfpShort( float value, byte[] record, int offset )
    {
        boolean sign = false;
        
        // Both +0.0 and -0.0 are written as an HFP zero without sign bit.
        //
        if(value==0.0f)
        {
            record[offset + 0] = (byte) 0x00;
            record[offset + 1] = (byte) 0x00;
            record[offset + 2] = (byte) 0x00;
            record[offset + 3] = (byte) 0x00;
            return; 
        }
            
        // We cannot represent -infinite values
        //
        if(value==Float.NEGATIVE_INFINITY)
            throw new IllegalArgumentException("ConverterFLOAT: value is -Infinite, but HFP does not support infinite values");
            
        // HFP can not represent +infinite values
        //
        if(value==Float.POSITIVE_INFINITY)
            throw new IllegalArgumentException("ConverterFLOAT: value is +Infinite, but HFP does not support infinite values");
    
        // HFP can not represent NaN values
        //
        if(Float.isNaN(value))
            throw new IllegalArgumentException("ConverterFLOAT: value is NaN (Not a Number), but HFP does not support NaN values" );
    
    
    
        // For general numbers
        //
        if(value<0)
        {
            sign = true;
            value *= (float) -1.0;
        }
            
        int exponent = 0;
        float significant = value;

        // Brings the value into [1/16,1), so the leading hex digit of the fraction is nonzero.
        // Multiplying or dividing by 16 changes only the binary exponent of a float, so no bits
        // are lost here.
        while(significant<(1f/16f))
        {
            significant *= (float) 16.0;
            exponent -= 1;
        }
        
        while(significant>=1f)
        {
            significant /= (float) 16.0;
            exponent += 1;
        }
        
        // A characteristic of 7 bits allows powers of 16 from -64 to 63 once biased by 0x40.
        if(exponent < -0x40)
            throw new NumberFormatException("Exponent underflow");
            
        if(exponent > 0x3F)
            throw new NumberFormatException("Exponent overflow");

        exponent += 0x40;
        
        // The cast truncates. A normalized hex fraction can start with up to three zero bits, so
        // the lowest bits of a float's 24-bit mantissa may be dropped. Example: 1.0f gives 0.0625
        // * 2^24 = 0x100000 with characteristic 0x41, written as 41 10 00 00.
        int fraction = (int) (significant * (float)(0x1000000));

        // Zeroing is required because every byte is written with |= below.
        java.util.Arrays.fill(record, offset, offset+4, (byte)0x00);

        if(sign)
            record[offset + 0] |= (byte) 0x80;

        record[offset + 0] |= (byte) ((exponent & 0x7F));
        record[offset + 1] |= (byte) ((fraction & 0xFF0000)>>16);
        record[offset + 2] |= (byte) ((fraction & 0xFF00)>>8);
        record[offset + 3] |= (byte) ((fraction & 0xFF));
    }


    protected static double hfpLongToDouble( byte[] record, int offset )
    {
        boolean sign = ((record[offset + 0] & 0x80) != 0);

        int exponent = ((record[offset + 0] & 0x7F)); 

        // The 56-bit fraction in bytes 1 to 7 needs a long. The 0xFFL masks widen each byte before
        // shifting.
        long fraction = (((record[offset + 1] & 0xFFL)<<48) | 
                         ((record[offset + 2] & 0xFFL)<<40) | 
                         ((record[offset + 3] & 0xFFL)<<32) |
                         ((record[offset + 4] & 0xFFL)<<24) |
                         ((record[offset + 5] & 0xFFL)<<16) |
                         ((record[offset + 6] & 0xFFL)<<8) |
                          (record[offset + 7] & 0xFFL));


        // +0.0 or -0.0
        //
        if(exponent==0x00 && fraction==0x00)
            return 0.0;
        

        exponent -= 0x40;
        
        // Divides by 2^56. A double holds only 53 significant bits, so the lowest fraction bits
        // may be rounded away.
        double significant = (double)fraction/(double)0x100000000000000L;

        double result = significant * Math.pow(16.0, exponent);
        
        if(sign)
            result = result * -1.0;

        return result;
    }


    protected static BigDecimal hfpExtendedToBigDecimal( byte[] record, int offset )
    {
        // Extended HFP is two 8-byte halves. Only the sign and characteristic of byte 0 are used.
        // The 14 fraction bytes are bytes 1 to 7 and 9 to 15, and byte 8 is skipped.
        boolean sign = ((record[offset + 0] & 0x80) != 0);

        int exponent = ((record[offset + 0] & 0x7F)); 

        byte bfract[] = new byte[14];
        java.lang.System.arraycopy(record, offset + 1, bfract, 0, 7);
        java.lang.System.arraycopy(record, offset + 9, bfract, 7, 7);
        
        BigInteger fraction = new BigInteger(1, bfract);

        // zero (could be +0 or -0)
        //
        if (exponent == 0x0000 && fraction.equals(BigInteger.ZERO))
            return dec0;
    
            
        exponent -= 0x40;
        BigDecimal significant = new BigDecimal(fraction);
        
        significant = significant.setScale(200); // enough for a decent result ;)
        // 14 bytes are 28 hex digits, so dividing by 16^28 gives a value in [0,1) at scale 200,
        // rounded half-even.
        significant = significant.divide(_16pow28, 6);

        // BigInteger.pow does not accept negative exponents, so divide instead
        //
        BigDecimal result;
        // 16^n has a finite decimal expansion, so the exact divide in the else branch cannot fail.
        if(exponent >= 0)
        {
            BigDecimal _16powExp = new BigDecimal(int16.pow(exponent));
            result = significant.multiply(_16powExp);
        }
        else
            result = significant.divide(new BigDecimal(int16.pow(-exponent)));

        if(sign)
            result = result.negate();

        return result;
    }


    protected static void doubleToHfpLong( double value, byte[] record, int offset )
    {
        boolean sign = false;
    
        // Both +0.0 and -0.0 are written as an HFP zero without sign bit.
        //
        if(value==0.0)
        {
            record[offset + 0] = (byte) 0x00;
            record[offset + 1] = (byte) 0x00;
            record[offset + 2] = (byte) 0x00;
            record[offset + 3] = (byte) 0x00;
            record[offset + 4] = (byte) 0x00;
            record[offset + 5] = (byte) 0x00;
            record[offset + 6] = (byte) 0x00;
            record[offset + 7] = (byte) 0x00;
            return; 
        }
            
        // We cannot represent -infinite values
        //
        if(value==Double.NEGATIVE_INFINITY)
            throw new IllegalArgumentException("ConverterFLOAT: value is -Infinite, but HFP does not support infinite values");
            
        // HFP can not represent +infinite values
        //
        if(value==Double.POSITIVE_INFINITY)
            throw new IllegalArgumentException("ConverterFLOAT: value is +Infinite, but HFP does not support infinite values");
    
        // HFP can not represent NaN values
        //
        if(Double.isNaN(value))
            throw new IllegalArgumentException("ConverterFLOAT: value is NaN (Not a Number), but HFP does not support NaN values" );
    
    
    
        // For general numbers
        //
        if(value<0)
        {
            sign = true;
            value *= -1.0;
        }
            
        int exponent = 0;
        double significant = value;

        // Normalizes to [1/16,1). Scaling by 16 is exact for doubles, which stops the loops from
        // accumulating rounding error.
        while(significant<(1.0/16.0))
        {
            significant *= 16.0;
            exponent -= 1;
        }
        
        while(significant>=1.0)
        {
            significant /= 16.0;
            exponent += 1;
        }
        
        // A characteristic range of -64 to 63 covers much less than the double range, so very
        // large or very small doubles fail here.
        if(exponent < -0x40)
            throw new NumberFormatException("Exponent underflow");
            
        if(exponent > 0x3F)
            throw new NumberFormatException("Exponent overflow");

        exponent += 0x40;
        
        // A normalized hex fraction starts with at most three zero bits, so a double's 53 bits fit
        // exactly in 56 and the truncating cast loses nothing.
        long fraction = (long) (significant * (double)(0x100000000000000L));

        java.util.Arrays.fill(record, offset, offset+8, (byte)0x00);

        if(sign)
            record[offset + 0] |= (byte) 0x80;

        record[offset + 0] |= (byte) ((exponent & 0x7F));
        record[offset + 1] |= (byte) ((fraction & 0xFF000000000000L)>>48);
        record[offset + 2] |= (byte) ((fraction & 0xFF0000000000L)>>40);
        record[offset + 3] |= (byte) ((fraction & 0xFF00000000L)>>32);
        record[offset + 4] |= (byte) ((fraction & 0xFF000000L)>>24);
        record[offset + 5] |= (byte) ((fraction & 0xFF0000L)>>16);
        record[offset + 6] |= (byte) ((fraction & 0xFF00)>>8);
        record[offset + 7] |= (byte) ((fraction & 0xFF));
    }



    protected static void bigDecimalToHfpExtended( BigDecimal value, byte[] record, int offset )
    {
        boolean sign = false;
    
        // compareTo ignores scale, so any zero BigDecimal writes sixteen zero bytes.
        if(value.compareTo(dec0)==0)
        {
            java.util.Arrays.fill(record, offset, offset+16, (byte)0x00);
            return;
        }

        if(value.signum()<0)
        {
            sign = true;
            value = value.negate();
        }
        
        int exponent = 0;
        BigDecimal significant = value;

        // Same precision reasoning as the BFP path: scale 200 is kept through the multiply and the
        // half-even divide in the loops.
        if(significant.scale()<200)
            significant = significant.setScale(200);
            
        // The bounds match the hex normalization of the short and long forms, [1/16,1).
        while(significant.compareTo(dec1d16)<0)
        {
            significant = significant.multiply(dec16);
            exponent--;
        }
        
        while(significant.compareTo(dec1)>=0)
        {
            significant = significant.divide(dec16, 6);
            exponent++;
        }
        
        if(exponent < -0x40)
            throw new NumberFormatException("Exponent underflow");
            
        if(exponent > 0x3F)
            throw new NumberFormatException("Exponent overflow");

        exponent += 0x40;

        // Truncates to 28 hex digits. Example: 1 normalizes to 0.0625 with exponent 1, giving
        // characteristic 0x41 and fraction 16^27.
        BigInteger fraction = significant.multiply(_16pow28).toBigInteger();
            
        java.util.Arrays.fill(record, offset, offset+16, (byte)0x00);

        // The sign is written into both halves so that each 8-byte half carries it.
        if(sign)
        {
            record[offset + 0] |= (byte) 0x80;
            record[offset + 8] |= (byte) 0x80;
        }

        record[offset + 0] |= (byte) ((exponent & 0x7F));

        // The low-order part carries its own characteristic, 14 hex digits lower
        //
        exponent -= 14;
        // Keeps the low-order characteristic inside 7 bits by wrapping modulo 128. Example: 0x41 -
        // 14 = 0x33, but 5 - 14 = -9 becomes 119.
        if(exponent<0)
            exponent=128+exponent;

        record[offset + 8] |= (byte) ((exponent & 0x7F));

        byte[] bfract = fraction.toByteArray();

        if(bfract.length>=14)
        {
            // The first 7 fraction bytes go after the high-order characteristic and the last 7
            // after the low-order one at byte 8.
            System.arraycopy(bfract, bfract.length-14, record, offset+1, 7);
            System.arraycopy(bfract, (bfract.length-14)+7, record, offset+9, 7);
        }

        else
        {
            System.arraycopy(bfract, 0, record, offset+1+(14-bfract.length), 7);
            System.arraycopy(bfract, 7, record, offset+9+(14-bfract.length), 7);
        }
    }


    // The following constants are used for the extended float
    // conversions. The naming should be self-explanatory.
    //
    protected static final BigDecimal dec0 = new BigDecimal("0.0");
    protected static final BigDecimal dec1 = new BigDecimal("1");
    protected static final BigDecimal dec2 = new BigDecimal("2");
    protected static final BigDecimal dec16 = new BigDecimal("16");
    protected static final BigDecimal dec1d16 = new BigDecimal("0.0625");

    protected static final BigInteger int2 = new BigInteger("2");
    protected static final BigInteger int16 = new BigInteger("16");

    /**
     * 2^112 scales the 112-bit BFP extended fraction and 16^28 the 28-hex-digit HFP extended
     * fraction. Both are exact integers.
     */
    protected static final BigDecimal _2pow112 = new BigDecimal(int2.pow(112));
    protected static final BigDecimal _16pow28 = new BigDecimal(int16.pow(28));
       
       
    public String getSqlDDL(String dbSystem, int byteLength) 
    {
        // Errors come back as text starting with "ERROR:" rather than as exceptions, so callers
        // must check the returned string.
        if(dbSystem==null)
            return "ERROR: No database system has been specified.";
        
        else if(dbSystem.equalsIgnoreCase("DB2"))
        {
            if(byteLength==4)
                return "FLOAT";
            
            else if(byteLength==8)
                return "DOUBLE";
            
            else if(byteLength==16)
                return "ERROR: - Database does not support 16 byte precision.";
            
            else
                return "ERROR: - Only 4 and 8 byte precision supported";
            }
        
        else if(dbSystem.equalsIgnoreCase("Informix"))
        {
            if(byteLength==4)
                return "SMALLFLOAT";

            else if(byteLength==8)
                return "FLOAT";

            else if(byteLength==16)
                return "ERROR: - Database does not support 16 byte precision.";

            else
                return "ERROR: - Only 4 and 8 byte precision supported";
        }

        else if(dbSystem.equalsIgnoreCase("ORACLE"))
        {
            if(byteLength==4)
                return "BINARY_FLOAT";

            else if(byteLength==8)
                return "BINARY_DOUBLE";

            else if(byteLength==16)
                return "ERROR: - Database does not support 16 byte precision.";

            else
                return "ERROR: - Only 4 and 8 byte precision supported";
            }
        
        else if(dbSystem.equalsIgnoreCase("MSSQL"))
        {
            if(byteLength==4)
                return "REAL";
            
            else if(byteLength==8)
                return "FLOAT";
            
            else if(byteLength==16)
                return "ERROR: - Database does not support 16 byte precision.";
            
            else
                return "ERROR: - Only 4 and 8 byte precision supported";
        }

        else if(dbSystem.equalsIgnoreCase("SYBASE"))
        {
            // Both 4 and 8 bytes map to DOUBLE PRECISION here.
            if(byteLength==4)
                return "DOUBLE PRECISION";

            else if(byteLength==8)
                return "DOUBLE PRECISION";

            else if(byteLength==16)
                return "ERROR: - Database does not support 16 byte precision.";

            else
                return "ERROR: - Only 4 and 8 byte precision supported";

        }

        else if(dbSystem.equalsIgnoreCase("MySQL"))
        {
            if(byteLength==4)
                return "FLOAT";
            
            else if(byteLength==8)
                return "DOUBLE";
            
            else if(byteLength==16)
                return "ERROR: - Database does not support 16 byte precision.";
            
            else
                return "ERROR: - Only 4 and 8 byte precision supported";
        }
        
        else // default -> DB2
        {
            // Any unrecognized database name falls back to these DB2 types, and 16 bytes gets the
            // generic error text.
            if(byteLength==4)
                return "FLOAT";
            
            else if(byteLength==8)
                return "DOUBLE";
            
            else
                return "ERROR: - Only 4 and 8 byte precision supported";
        }       
    }        
}
