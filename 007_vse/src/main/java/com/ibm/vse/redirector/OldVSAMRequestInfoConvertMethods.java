package com.ibm.vse.redirector;

import com.ibm.vse.server.CodepageTranslator;

import java.util.Arrays;

/**
 * This class contains methods used to map the data in the buffer of the VSAM request blocks
 * according to the specified types.<br><br>
 *
 */

public class OldVSAMRequestInfoConvertMethods
{
/*** NONE OF THESE METHODS HANDLE DBCS/MBCS correctly! ***/

    protected static void setString(byte[] data, CodepageTranslator trnsl, String str, int offset, int length)
	throws NullPointerException, ArrayIndexOutOfBoundsException
    {
	if(str==null || data==null)
	  throw new NullPointerException();
	// The whole field must lie inside data; nothing is written when a check fails.
	if((offset<0)||(offset+length>data.length))
        throw new ArrayIndexOutOfBoundsException();

	  // create a variable for the result ...
      byte[] val2 = str.getBytes();
	  // At least length bytes, blank-filled, so a short string is padded and a longer one is cut
	  // to length by copyIntoData. Example: "AB" with length 4 becomes "AB  ".
	  byte[] value = new byte[val2.length>length ? val2.length : length];
      Arrays.fill(value, (byte)' ');
	  System.arraycopy(val2, 0, value, 0, val2.length);
	  // Padding is added before translation, so the blanks are translated too.
	  value = trnsl.toEbcdic(value);
	  copyIntoData(data, value, 0, offset, length);
	  return;
    }


    protected static void setLongPacked(byte[] data, long packnum, int offset, int length)
	throws NullPointerException, ArrayIndexOutOfBoundsException
    {
	if(data==null)
	  throw new NullPointerException();
	if((offset<0)||(offset+length>data.length))
        throw new ArrayIndexOutOfBoundsException();

      byte[] value = OldVSAMRequestInfoConvertMethods.LongToPackedDec(packnum, length);
	  copyIntoData(data, value, 0, offset, length);
	  return;
    }


    protected static void setBinary(byte[] data, byte[] b, int offset, int length)
	throws NullPointerException, ArrayIndexOutOfBoundsException
    {
	if(b==null)
	  throw new ArrayIndexOutOfBoundsException();
	if(data==null)
	  throw new NullPointerException();
	if((offset<0)||(offset+length>data.length))
        throw new ArrayIndexOutOfBoundsException();

      // At most length bytes are copied; if b is shorter, the rest of the field keeps its old
      // bytes.
      copyIntoData(data, b, 0, offset, length);
	  return;
    }


    protected static void setLongNumber(byte[] data, long num, int offset, int length)
	throws NullPointerException, ArrayIndexOutOfBoundsException
    {
	if(data==null)
	  throw new NullPointerException();
	if((offset<0)||(offset+length>data.length))
        throw new ArrayIndexOutOfBoundsException();
	if(length>8)
	  throw new ArrayIndexOutOfBoundsException();

      byte[] value = new byte[8];
	  // big-endian, 8 bytes for a long

	  value[0] = (byte)((num >> 56) & 0xFF);
	  value[1] = (byte)((num >> 48) & 0xFF);
	  value[2] = (byte)((num >> 40) & 0xFF);
	  value[3] = (byte)((num >> 32) & 0xFF);
	  value[4] = (byte)((num >> 24) & 0xFF);
	  value[5] = (byte)((num >> 16) & 0xFF);
	  value[6] = (byte)((num >> 8) & 0xFF);
	  value[7] = (byte)(num & 0xFF);
	  // Keeps the low-order length bytes: num 258 with length 2 stores 0x01 0x02; higher bytes are
	  // dropped.
	  copyIntoData(data, value, (8-length), offset, length);
	  return;
    }




    protected static long getLongNumber(byte[] data, int offset, int length)
                         throws ArrayIndexOutOfBoundsException, NullPointerException
    {
	if(data==null)
	  throw new NullPointerException();
	if((offset<0)||(offset+length>data.length))
        throw new ArrayIndexOutOfBoundsException();
	if(length>8)
	  throw new ArrayIndexOutOfBoundsException();

	int i=0;
	// create a variable for the result ...
      byte[] dtmp = new byte[8];
	  // fill with '\0' for positive values
	  for(i=0; i<8; i++)
	    dtmp[i]=(byte)0;
	  // now, place the data read from memory into the correct position
	  System.arraycopy(data, offset, dtmp, (8-length), length);

	  return (((long)(dtmp[0] & 0xff)) << 56) |
	  		   (((long)(dtmp[1] & 0xff)) << 48) |
	  		   (((long)(dtmp[2] & 0xff)) << 40) |
	  		   (((long)(dtmp[3] & 0xff)) << 32) |
	  		   (((long)(dtmp[4] & 0xff)) << 24) |
	  		   (((long)(dtmp[5] & 0xff)) << 16) |
	  		   (((long)(dtmp[6] & 0xff)) << 8)  |
	  		    ((long)(dtmp[7] & 0xff));
    }

    protected static long PackedDecToLong(byte[] Value, int Len)
                   throws NullPointerException, IllegalArgumentException
   {
     if(Value==null)
       throw new NullPointerException("On conversion PACKED->LONG: packed value is NULL.");
     if(Len>8)
       throw new IllegalArgumentException("On conversion PACKED->LONG: packed value is longer than 8 bytes.");
     long mul=1, val=0, sign=1;

     // Walks from the last byte, low nibble before high, each digit nibble taking the next power
     // of ten. A B or D nibble anywhere makes the result negative; nibbles above 9 are skipped.
     // Example: 0x12 0x3C gives 123, 0x12 0x3D gives -123.
     for(int i=Len-1;i>=0;i--)
     {
       byte ch=Value[i];
       byte c1=(byte)(ch&0xf), c2=(byte)((ch&0xf0)>>4);

       if(c1==0xB || c1==0xD) sign=-1;
       if(c2==0xB || c2==0xD) sign=-1;
       if(c1<=9)         // too avoid process c=b or c=d
       {
         val+=c1*mul;
         mul*=10;
       }
       if(c2<=9)
       {
         val+=c2*mul;
         mul*=10;
       }
     }
     return val*sign;
   }




/**
 * Convert Long to Packed Decimal
 */

  protected static byte[] LongToPackedDec(long Number, int Len)
      throws IllegalArgumentException
  {
    byte[] Num=null;
    String snum=null;
	byte[] Value = new byte[Len];
    Arrays.fill(Value, (byte)0);
    // Len bytes hold 2*Len-1 digits plus the sign nibble, so Len 8 allows 15 digits.
    int digits = (2*Len)-1;
    if (digits > 15)
      throw new IllegalArgumentException("On conversion LONG->PACKED: resulting packed value is longer than 15 digits.");

    if(Number < 0)
      Value[Len-1] = (byte)0xD;   // sign nibble (lower nibble)
    else
      Value[Len-1] = (byte)0xC;   // sign nibble (lower nibble)


// normalize Number to value >= 0
      if(Number < 0)
        Number *= -1;
// make a string from this number
      snum = new Long(Number).toString();

// make a "standard 15 digit long number"
      while (snum.length()<15)
        snum = "0"+snum;
      if (snum.length()>15)
        throw new IllegalArgumentException("On conversion LONG->PACKED: number is longer than 15 digits.");

// convert it to array of bytes
           Num = snum.getBytes();


// converting digits
    for(int i=1; i<=digits; i++)
	   {
         // Digit i counts from the right; odd digits fill a high nibble, even ones a low nibble.
         // Example: 123 with Len 2 gives 0x12 0x3C. Digits beyond 2*Len-1 are not stored.
         byte ch = Num[15-i];
		 ch-=(byte)'0';
		 if((i % 2)!=0) ch<<=4;  // odd digit is higher part of nibble
// only "OR" this digit - do not set it!
         int pos = Len-1-(i/2);
		 // OR, not assign, so the sign nibble already in the last byte survives.
		 Value[pos] |= ch;
	   }
	return Value;
  }




	/**
	 * copies the bytes from the buffer specified in <code>value</code>,
	 * starting at <code>valofs</code>, into <code>data</code>
	 * at position <code>offset</code>.
	 * At most <code>length</code> bytes are copied; if <code>value</code>
	 * holds fewer bytes after <code>valofs</code>, only those are copied.
	 * @param data   the target buffer.
	 * @param value  the value that will be inserted.
	 * @param valofs the start position within <code>value</code>.
	 * @param offset the offset position, where the value will be stored.
 	 * @param length specifies the maximum length of the value to be
	 		 inserted.
	 * @throws IndexOutOfBoundsException
	 *				if the <code>offset</code> and <code>length</code>
	 *				do not fit into <code>data</code>
	 */
	private static void copyIntoData (
							byte[] data,
							byte[] value,
							int valofs,
							int offset,
							int length
				  ) throws IndexOutOfBoundsException, ArrayStoreException, NullPointerException
	{
		// determine, if the value is longer than the data buffer
		int endoffield = value.length-valofs < length
						 ? value.length-valofs : length;
	    // copy the bytes into the data record
	    System.arraycopy(value, valofs, data, offset, endoffield);
	}

}
