package com.ibm.vse.redirector;

import com.ibm.vse.server.CodepageTranslator;

import java.util.Arrays;

/**********************************************************************/
/* Provides all information about a VSAM request                      */
/**********************************************************************/
public class VSAMRequestInfo implements VSAMConstants {
/*                                                               */
/*  Copy right notice.                                           */
/*                                                               */
public final static String copyright_notice =
("Licensed Materials - Property of IBM "
+ "5686-CF7 "
+ "(C) Copyright IBM Corp. 2004  "
+ "  All Rights Reserved."
+ " US Government Users Restricted Rights - "
+ "Use, duplication or disclosure restricted "
+ "by GSA ADP Schedule Contract with IBM Corp."
    );

   /**
    * Request flags are bit tests on two bytes. accessType: 0x80 KEY, 0x40 ADR, 0x20 SEQ, 0x10 DIR,
    * 0x04 SKP, 0x01 UPD. searchType: 0x80 KGE/KEQ, 0x40 GEN/FKS, 0x20 NSP, 0x10 NUP, 0x02 BWD/FWD,
    * 0x01 LRD/ARD.
    */
   private VSAMFileInfo fileInfo = null;
   private CodepageTranslator  trnsl = null;
   private byte  requestType = 0;
   private byte  accessType  = 0;
   private byte  searchType  = 0;
   private byte  []key = null;
   private byte  []data = null;
   private VSAMGetForUpdateInfo getForUpdateInfo = null;
   private int   stringID = 0;
   private long  rbaValue = 0;

   /**********************************************************************/
   /* Retrieves additional info about a get for update request           */
   /**********************************************************************/
   public VSAMGetForUpdateInfo getVSAMGetForUpdateInfo() { return getForUpdateInfo; }

   /**********************************************************************/
   /* Request is qualified by KEY                                         */
   /**********************************************************************/
  public boolean isKEY()
  {
     // The byte is sign-extended to int before masking, but the mask keeps only one bit, so the
     // test still works. Example: 0x80 is -128, widens to 0xFFFFFF80, and masking gives 128, which
     // is > 0.
     return (accessType & 0x80) > 0;
  }

   /**********************************************************************/
   /* Request is qualified by RBA                                        */
   /**********************************************************************/
  public boolean isADR()
  {
     return (accessType & 0x40) > 0;
  }

   /**********************************************************************/
   /* Request is qualified by SEQ                                        */
   /**********************************************************************/
  public boolean isSEQ()
  {
     return (accessType & 0x20) > 0;
  }

   /**********************************************************************/
   /* Request is qualified by DIR                                        */
   /**********************************************************************/
  public boolean isDIR()
  {
     return (accessType & 0x10) > 0;
  }

   /**********************************************************************/
   /* Request is qualified by SKP                                        */
   /**********************************************************************/
  public boolean isSKP()
  {
     return (accessType & 4) > 0;
  }

   /**********************************************************************/
   /*  Checks, if the request is a forward request.                      */
   /**********************************************************************/
  public boolean isFWD()
  {
     // FWD and BWD test the same bit, so exactly one of them is true. A searchType of 0 means FWD.
     return ((searchType & 2) == 0); 
  }

   /**********************************************************************/
   /*  Checks, if the request is a backward request.                     */
   /**********************************************************************/
  public boolean isBWD()
  {
     return ((searchType & 2) > 0); 
  }

   /**********************************************************************/
   /* Checks if the request is qualified ARD.                            */
   /**********************************************************************/
  public boolean isARD()
  {
     // ARD and LRD are complements on bit 0x01. A cleared bit means ARD.
     return ((searchType & 1) == 0); 
  }

   /**********************************************************************/
   /*  Checks, if the request is qualified LRD.                          */
   /**********************************************************************/
  public boolean isLRD()
  {
     return ((searchType & 1) > 0);
  }

   /**********************************************************************/
   /*  Checks, if the request is qualified NUP.                          */
   /**********************************************************************/
  public boolean isNUP()
  {
     return ((searchType & 0x10) > 0);
  }

   /**********************************************************************/
   /*  Checks, if the request is qualified NSP.                          */
   /**********************************************************************/
  public boolean isNSP()
  {
     return ((searchType & 0x20) > 0);
  }

   /**********************************************************************/
   /*  Checks, if the request is for UPDATE.                             */
   /**********************************************************************/
  public boolean isUPD()
  {
     return ((accessType & 1) > 0);
  }

   /**********************************************************************/
   /*  Checks, if the request is qualified KEQ.                          */
   /**********************************************************************/
  public boolean isKEQ()
  {
     // KEQ is the cleared state of bit 0x80, so a zero searchType reads as KEQ, FKS, FWD and ARD
     // together.
     return ((searchType & 0x80) == 0); 
  }

   /**********************************************************************/
   /*  Checks, if the request is qualified KGE.                          */
   /**********************************************************************/
  public boolean isKGE()
  {
     return ((searchType & 0x80) > 0); 
  }

   /**********************************************************************/
   /*  Checks, if the request is qualified FKS.                          */
   /**********************************************************************/
  public boolean isFKS()
  {
     return ((searchType & 0x40) == 0); 
  }

   /**********************************************************************/
   /*  Checks, if the request is qualified GEN.                          */
   /**********************************************************************/
  public boolean isGEN()
  {
     return ((searchType & 0x40) > 0);
  }
   /**********************************************************************/
   /* Returns the string ID of the request.                              */
   /**********************************************************************/
  public int getSTRID()
  {
     return stringID;
  }
   /**********************************************************************/
   /* Returns the key given by the request.                              */
   /**********************************************************************/
  public byte[] getKey() { return key; }
   /**********************************************************************/
   /* Returns the key given by the request.                              */
   /**********************************************************************/
  public byte[] getBinKey() { return key; }
   /**********************************************************************/
   /* Returns the key given by the request.                              */
   /**********************************************************************/
  public String getStrKey() throws NullPointerException { 
     if (key==null)
        throw new NullPointerException(); 
        
    // The translated bytes are decoded with the platform default charset.
    return new String( (trnsl.toAscii(key)) ); }

   /**********************************************************************/
   /* Returns the data assigned to the current VSAMRequestInfo           */
   /* object. Data can be the result of a 'get' operation, or data that  */
   /* has been given in a 'write' operation.                             */
   /**********************************************************************/
  public byte[] getData()
  {
     return data;
  }

   /**********************************************************************/
   /* Returns the RBA given by the key of the request (the last 8 bytes  */
   /* of the key as a big-endian number).                                */
   /**********************************************************************/
  public long getRequestedRBA()
  {
     byte[] dat;
     long   i;

     // No key means there is no RBA to derive, and the caller gets a NullPointerException.
     if( key==null )
       throw new NullPointerException();

     i=0;

     dat = new byte[8];
     Arrays.fill(dat,(byte)0);
     // The key is right-aligned into 8 zero bytes, taking at most its first 8 bytes. Example: key
     // {0x12,0x34} gives 00 00 00 00 00 00 12 34, which is 0x1234 = 4660. A 10-byte key uses bytes
     // 0 to 7.
     System.arraycopy(key,0,dat,8-(key.length>8?8:key.length),(key.length>8?8:key.length));
      
     // Each mask strips the sign extension of (long)byte. Without it, a byte such as 0x80 would
     // fill the upper bits with ones. A top byte of 0x80 or more still yields a negative long.
     i  =  ( (long)dat[0]<<56) & 0xFF00000000000000L;
     i |=  ( (long)dat[1]<<48) & 0xFF000000000000L;
     i |=  ( (long)dat[2]<<40) & 0xFF0000000000L;
     i |=  ( (long)dat[3]<<32) & 0xFF00000000L;
     i |=  ( (long)dat[4]<<24) & 0xFF000000L;
     i |=  ( (long)dat[5]<<16) & 0xFF0000L;
     i |=  ( (long)dat[6]<<8)  & 0xFF00L;
     i |=  ( (long)dat[7])     & 0xFFL;

     return i;
  }

   /**********************************************************************/
   /* Sets the data assigned to the current VSAMRequestInfo              */
   /* object. Used to return data to the client.                         */
   /**********************************************************************/
  public void setData( byte[] newdata )
  {
     // Stores the reference as given. Later changes to the caller's array show up in this request.
     data = newdata;
  }

   /**********************************************************************/
   /* Returns the key length assigned with the current VSAMRequestInfo   */
   /* object. Throws an exception if no key had been set.                */
   /**********************************************************************/
  public int getKeyLen() throws NullPointerException
  {
     if (key==null)
        throw new NullPointerException(); 
        
     return key.length;
  }

   /**********************************************************************/
   /* Returns the data length assigned with the current VSAMRequestInfo  */
   /* object. Throws an exception if no data had been set.               */
   /**********************************************************************/
  public int getRecLen() throws NullPointerException
  {
     if (data==null)
        throw new NullPointerException(); 
        
     return data.length;
  }

   /**********************************************************************/
   /* Returns true, if the query request type is POINT                   */
   /**********************************************************************/
  public boolean isPOINT()
  {
     // Request types are exact codes: 0 POINT, 4 GET, 8 ERASE, 12 UPDATE, 16 INSERT, 28 ENDRQ, 32
     // VERIFY, 44 WRITEBUFFER. Any other value makes every isXXX test false.
     return (requestType == 0);
  }

   /**********************************************************************/
   /* Returns true, if the query request type is GET							         */
   /**********************************************************************/
  public boolean isGET()
  {
     return (requestType == 4);
  }

   /**********************************************************************/
   /* Returns true, if the query request type is ERASE			            */
   /**********************************************************************/
  public boolean isERASE()
  {
     return (requestType == 8);
  }

   /**********************************************************************/
   /* Returns true, if the query request type is UPDATE				         */
   /**********************************************************************/
  public boolean isUPDATE()
  {
     return (requestType == 12);
  }

   /**********************************************************************/
   /* Returns true, if the query request type is INSERT				         */
   /**********************************************************************/
  public boolean isINSERT()
  {
     return (requestType == 16);
  }

   /**********************************************************************/
   /* Returns true, if the query request type is ENDRQ				         */
   /**********************************************************************/
  public boolean isENDRQ()
  {
     return (requestType == 28);
  }
 
   /**********************************************************************/
   /* Returns true, if the query request type is VERIFY				         */
   /**********************************************************************/
  public boolean isVERIFY()
  {
     return (requestType == 32);
  }
  
   /**********************************************************************/
   /* Returns true, if the query request type is WRITEBUFFER				   */
   /**********************************************************************/
  public boolean isWRITEBUFFER()
  {
     return (requestType == 44);
  }

   /**********************************************************************/
   /* Allocates a new zero-filled data record of maximum record length.  */
   /**********************************************************************/
  public void newData( )
  {
     // Requires fileInfo to be set. Any previous data array is replaced, not cleared in place.
     data = new byte[fileInfo.getMaxRecordLength()]; 
     Arrays.fill(data, (byte) 0);
  }

   /**********************************************************************/
   /* Inserts a string in the current data field of this object.         */
   /* Throws an exception, if the string does not fit into the record.   */
   /**********************************************************************/
  public void setString( String str, int offset, int length )
                                       throws NullPointerException,
                                              ArrayIndexOutOfBoundsException
  {
     // Writes into the current data array, which must already exist through the constructor,
     // setData or newData.
     OldVSAMRequestInfoConvertMethods.setString( getData(), trnsl, str, offset, length );
  }

   /**********************************************************************/
   /* Inserts a number in the current data field of this object.         */
   /* Throws an exception, if the string does not fit into the record.   */
   /**********************************************************************/
  public void setNumber( int num, int offset, int length ) 
                                       throws NullPointerException,
                                              ArrayIndexOutOfBoundsException
  {
     // Lengths above 4 bytes are rejected with a NullPointerException, not an argument exception.
     // Callers must catch that type.
     if (length>4) throw new NullPointerException();
     
     setLongNumber( num, offset, length );
  }
   /**********************************************************************/
   /* Inserts a number in the current data field of this object.         */
   /* Throws an exception, if the string does not fit into the record.   */
   /**********************************************************************/
  public void setLongNumber( long num, int offset, int length ) 
                                       throws NullPointerException,
                                              ArrayIndexOutOfBoundsException
  {
     OldVSAMRequestInfoConvertMethods.setLongNumber( getData(), num, offset, length );
  }

   /**********************************************************************/
   /* Inserts a number in the current data field of this object.         */
   /* Throws an exception, if the string does not fit into the record.   */
   /**********************************************************************/
  public void setPacked( int packnum, int offset, int length ) 
                                       throws NullPointerException,
                                              ArrayIndexOutOfBoundsException
  {
     // Same 4-byte limit and exception type as setNumber.
     if (length>4) throw new NullPointerException();
     
     setLongPacked( packnum, offset, length );
  }
   /**********************************************************************/
   /* Inserts a number in the current data field of this object.         */
   /* Throws an exception, if the string does not fit into the record.   */
   /**********************************************************************/
  public void setLongPacked( long packnum, int offset, int length ) 
                                       throws NullPointerException,
                                              ArrayIndexOutOfBoundsException
  {
     OldVSAMRequestInfoConvertMethods.setLongPacked( getData(), packnum, offset, length );
  }

   /**********************************************************************/
   /* Inserts a binary data in the current data field of this object.    */
   /* Throws an exception, if the string does not fit into the record.   */
   /**********************************************************************/
  public void setBinary( byte[] b, int offset, int length )
                                     throws NullPointerException, ArrayIndexOutOfBoundsException              
  {
     OldVSAMRequestInfoConvertMethods.setBinary( getData(), b, offset, length );
  }

   /**********************************************************************/
   /* Retrieves a string data in the current data field of this object.  */
   /* Throws an exception, if the string does not fit into the record.   */
   /**********************************************************************/
  public String getString( int offset, int length ) 
                                        throws ArrayIndexOutOfBoundsException,
                                               NullPointerException
  {
     byte[] bstr;
     
     if (data==null)
        throw new NullPointerException(); 
        
     // A negative length passes this check and then fails in the allocation with
     // NegativeArraySizeException.
     if ((offset < 0 ) || (offset + length > data.length))
        throw new ArrayIndexOutOfBoundsException(); 
       
     bstr = new byte[length];
     System.arraycopy( data , offset, bstr, 0, length);
    
     // The field is copied before translation, so the record itself stays untouched.
     bstr = trnsl.toAscii(bstr);
    
     return new String(bstr);   
  }

   /**********************************************************************/
   /* Retrieves binary data from the current data field of this object.  */
   /* Throws an exception, if the field does not fit into the record.    */
   /**********************************************************************/
  public byte[] getBinary( int offset, int length )
                                     throws ArrayIndexOutOfBoundsException,
                                            NullPointerException              
  {
     byte[] bstr;
     
     if (data==null)
        throw new NullPointerException(); 
        
     if ((offset < 0 ) || (offset + length > data.length))
        throw new ArrayIndexOutOfBoundsException(); 
       
     // Returns a copy, so changes to the result do not alter the record.
     bstr = new byte[length];
     System.arraycopy( data , offset, bstr, 0, length);
    
     return bstr;   
  }

   /**********************************************************************/
   /* Retrieves a number from the current data record field in this      */
   /* object.                                                            */
   /* Throws an exception, if the string does not fit into the record.   */
   /**********************************************************************/
  public int getNumber( int offset, int length ) 
                                        throws ArrayIndexOutOfBoundsException,
                                               NullPointerException
  {
     // The 4-byte limit keeps the narrowing cast to int lossless for binary fields.
     if (length>4) throw new NullPointerException();
     
     return (int) getLongNumber( offset, length );
  }
   /**********************************************************************/
   /* Retrieves a number from the current data record field in this      */
   /* object.                                                            */
   /* Throws an exception, if the string does not fit into the record.   */
   /**********************************************************************/
  public long getLongNumber( int offset, int length ) 
                                        throws ArrayIndexOutOfBoundsException,
                                               NullPointerException
  {
     return OldVSAMRequestInfoConvertMethods.getLongNumber(getData(), offset, length );
  }
  
   /**********************************************************************/
   /* Retrieves a number from the current data record field in this      */
   /* object.                                                            */
   /* Throws an exception, if the string does not fit into the record.   */
   /**********************************************************************/
  public int getPacked( int offset, int length ) 
                                        throws ArrayIndexOutOfBoundsException,
                                               NullPointerException
  {
     // A packed field of at most 4 bytes holds at most 7 digits, so the cast to int cannot
     // overflow.
     if (length>4) throw new NullPointerException();
     
     return (int) getLongPacked( offset, length );
  }
   /**********************************************************************/
   /* Retrieves a number from the current data record field in this      */
   /* object.                                                            */
   /* Throws an exception, if the string does not fit into the record.   */
   /**********************************************************************/
  public long getLongPacked( int offset, int length ) 
                                        throws ArrayIndexOutOfBoundsException,
                                               NullPointerException
  {
     byte[] dtmp;
    
     if (data==null)
        throw new NullPointerException(); 
            
     // Same bounds rule as getString. The field is copied before conversion.
     if (offset < 0 || offset + length > data.length)      
        throw new ArrayIndexOutOfBoundsException(); 
 
     dtmp = new byte[length];
     System.arraycopy(data, offset, dtmp, 0, length);
    
     return PackedDecToLong( dtmp, length );
  }

   /**********************************************************************/
   /* Returns the key inside the current data record.                    */
   /* The key info of the user program is retrieved from fileInfo.       */
   /**********************************************************************/
  public byte[] getBinKeyFromRecord() 
                                throws IndexOutOfBoundsException,
                                       ArrayStoreException,
                                       NullPointerException
  {
     /* handle cases where data==null or data.length==0 */
     if (data == null || data.length == 0) 
     {
         // An empty or missing record yields null instead of an exception.
         return null;
     }
       
     return getKeyFromRecord();
  }

   /**********************************************************************/
   /* Returns the key inside the current data record.                    */
   /* The primary key info is retrieved from fileInfo.                   */
   /**********************************************************************/
  public byte[] getPrimaryKeyFromRecord() 
  {
     // Requires fileInfo to be non-null.
     return getKeyFromRecord( fileInfo.getPrimaryKeyInfo() );
  }

   /**********************************************************************/
   /* Returns the key inside the current data record.                    */
   /* The key info of the user program is retrieved from fileInfo.       */
   /**********************************************************************/
  public byte[] getUserProgramKeyFromRecord() 
  {
     return getKeyFromRecord( fileInfo.getUserProgramKeyInfo() );
  }

   /**********************************************************************/
   /* Returns the AIX key inside the current data record.                */
   /* The AIX key info is retrieved from fileInfo.                       */
   /**********************************************************************/
  public byte[] getAixKeyFromRecord() 
  {
     // A file without an alternate index yields null instead of a NullPointerException in
     // getKeyFromRecord.
     if (fileInfo.getAixKeyInfo() == null)
        return null;
     
     return getKeyFromRecord( fileInfo.getAixKeyInfo() );
  }
   /**********************************************************************/
   /* Returns the key described by keyInfo inside the current data       */
   /* record.                                                            */
   /**********************************************************************/
  public byte[] getKeyFromRecord( VSAMKeyInfo keyInfo ) 
  {
     byte[]  byteKey;

     /* handle cases where data==null or data.length==0 */
     if ((getData() == null) || (getData().length == 0)) 
         return null;

     // keyInfo must not be null. A key lying past the end of the record makes arraycopy throw
     // IndexOutOfBoundsException. Example: position 4 and length 8 copy data[4] to data[11], so
     // the record needs at least 12 bytes.
     byteKey = new byte[keyInfo.getKeyLength()];
     System.arraycopy(getData(),keyInfo.getKeyPosition(), byteKey,0,byteKey.length);
     
     return byteKey;
  }

   /**********************************************************************/
   /* Returns the key inside the current data record.                    */
   /* The key info of the user program is retrieved from fileInfo.       */
   /**********************************************************************/
  public byte[] getKeyFromRecord() 
                                throws IndexOutOfBoundsException,
                                       ArrayStoreException,
                                       NullPointerException
  {
     // Same key as getUserProgramKeyFromRecord, but this version does not treat empty data
     // specially itself.
     return getKeyFromRecord( fileInfo.getUserProgramKeyInfo() );
  }

   /**********************************************************************/
   /* Returns the key inside the current data record as an ASCII string. */
   /* The key info of the user program is retrieved from fileInfo.       */
   /**********************************************************************/
  public String getStrKeyFromRecord() 
                                throws IndexOutOfBoundsException,
                                       ArrayStoreException,
                                       NullPointerException
  {
    byte[] kf  = getBinKeyFromRecord();
    // No record means no key string, so null is returned instead of translating nothing.
    if( kf==null ) return null;
    
    return new String( (trnsl.toAscii(kf)) );
  }
   /**********************************************************************/
   /* Converts a packed decimal value to a long.                         */
   /**********************************************************************/
  private long PackedDecToLong( byte[] Value, int Len) 
                                    throws NullPointerException,
                                           IllegalArgumentException
  {
     return OldVSAMRequestInfoConvertMethods.PackedDecToLong( Value, Len );
  }
   /**********************************************************************/
   /* Converts a long to a packed decimal value.                         */
   /**********************************************************************/
  private byte[] LongToPackedDec( long Number, int Len) 
                                  throws IllegalArgumentException
  {
     return OldVSAMRequestInfoConvertMethods.LongToPackedDec( Number, Len );
  }
   /**********************************************************************/
   /* Retrieves the associated fileInfo.                                 */
   /**********************************************************************/
   public VSAMFileInfo getVSAMFileInfo()
   {
      return fileInfo;
   }
   /**********************************************************************/
   /* Constructor.                                                       */
   /**********************************************************************/
   public VSAMRequestInfo( VSAMFileInfo fileInfo, 
                           CodepageTranslator trnsl,
                           byte  reqtype,
                           byte  acctype,
                           byte  searchtype,
                           int   stringID,
                           byte  []key,
                           byte  []data,
                           VSAMGetForUpdateInfo g4uInfo )
   {
      // The key and data arrays are kept by reference, not copied. getKey, getBinKey and getData
      // return these same arrays.
      this.fileInfo    = fileInfo;
      this.trnsl       = trnsl;
      this.requestType = reqtype;
      this.accessType  = acctype;
      this.searchType  = searchtype;
      this.stringID    = stringID;
      this.key         = key;
      this.data        = data;
      this.getForUpdateInfo = g4uInfo;
   }
   
   /**
    * This value is independent of the key. It stays 0 until setReturnRBA is called.
    */
   public long getReturnRBA()
   {
      return rbaValue;
   }
   
   public void setReturnRBA( long rbaval )
   {
      rbaValue = rbaval;
   }
}
