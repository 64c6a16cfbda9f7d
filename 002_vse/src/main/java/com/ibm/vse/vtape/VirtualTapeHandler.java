package com.ibm.vse.vtape;

import java.io.IOException;
import java.io.PrintWriter;

/**
 * Handles virtual tape requests for one CUU.
 *
 */
public class VirtualTapeHandler {
    public static final String copyright_notice =
        "Licensed Materials - Property of IBM 5686-CF7 (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";


    /**
     * A cuu of 0 means no CUU is defined. Each handler serves only one CUU at a time.
     */
    protected int cuu=0;
	protected String fileName="";
	protected int access=0;
	protected VirtualTape vTape=null;
	protected PrintWriter log=null;
    protected boolean trace=false;

  /**
   * Return codes for the CUU methods; 0 means success.
   */
  public static int  COMMON_INVALID_REQUEST =       201;
  public static int  CUU_ALREAD_DEFINED     =       202;
  public static int  CUU_NOT_DEFINED        =       203;
  public static int  CUU_INVALID            =       204;
  public static int  AWSERR_OPEN_FAILED  =              403;
  public static int  AWSERR_WRITE_ERROR  =              408;
  public static int  AWSERR_READ_ERROR   =              407;
  public static int  AWSERR_FORMAT_ERROR=               405;

    /**
     * Initializes the Handler
     *
     * @param log the PrintWriter which will be used for logging
     * @param trace if true trace messages are also written into the log
     *
     */
   public VirtualTapeHandler(PrintWriter log, boolean trace)  {
       VirtualTape.writeTrace("VirtualTapeHandler(log="+log+",trace="+trace+")");
       this.log   =log;
       this.trace = trace;
       this.cuu = 0;
       this.fileName = "";
       this.access = 0;
       this.vTape = null;
   }



	/**
	 * Returns the low nbrOfNibbles hex digits of value in upper case, zero-padded, at most 8. For
	 * example, (0x12, 3) gives "012", (0x1234, 3) gives "234" and (-1, 8) gives "FFFFFFFF". A
	 * count of 0 or less gives "".
	 */
	public static String toHexString(int value,int nbrOfNibbles) {
		char[] nibbles= {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
		if (nbrOfNibbles>8) nbrOfNibbles=8;
		int i;
		String out="";
		for (i=0;i<nbrOfNibbles;i++) {
			out = nibbles[value & 0x0F] + out;
			value = value >> 4 ;
		}
		return out;
	}


    /**
     * Prints the given message to the LOG file
     * Trace messages are only written if "trace" is true.
     * If there is no log file we have no output.
     *
     * @param msg the output message
     * @param cuunr the CUU number this output belongs to
     * @param forced if true the message is a trace message and is written with a prefix.
     *
     */
    public void printLog( String msg, int cuunr, boolean forced) {
        // The message always goes to the trace, even with no log.
        VirtualTape.writeTrace("VirtualTapeHandler.printLog(cuu="+toHexString(cuunr,3)+",trace="+forced+")");
        VirtualTape.writeTrace("          "+msg);
        if (log == null) return;
        // Without trace only non-forced messages are logged. With trace, forced messages carry a
        // "Log" prefix plus the CUU as three hex digits, or no CUU when it is 0.
        if ( ! trace) {
            if (!forced) {
                log.println(msg);
            }
        } else {
            if (forced) {
                if (cuunr==0) {
                    log.println("Log       : " + msg);
                }
                else {
                log.println("Log (" + toHexString(cuunr,3) + ") : " + msg);
                }
            } else {
                log.println(msg);
            }
        }
    }


	public int getCUU() {
		return cuu;
	}


	public String getFileName() {
	  return fileName;
	}


	public int getAccess() {
	  return access;
	}

 /**
  * Defines the CUU and opens the tape image file.
  * If everything is ok the returnValue will be 0.
  *
  */
    public int defineCUU( int fn, String fileName, int access) {
        VirtualTape.writeTrace("VirtualTapeHandler.defineCUU(cuu="+toHexString(fn,3)+",fileName="+fileName+",access="+access+")");
        // A second define fails even for the same number. Defining with fn 0 leaves the handler
        // looking undefined.
        if (cuu != 0) return CUU_ALREAD_DEFINED;
        cuu=fn;
        this.fileName = fileName ;
        this.access = access;
        try  {
           vTape = new VirtualTape( fileName, access);
        }
        catch ( IOException e) {
          printLog("Error during open of the tape image:",fn,false);
          printLog("  Filename="+fileName,fn,false);
          if (access == 1) {
              printLog("  Access is read only",fn,false);
            } else if (access == 2) {
                printLog("  Access is write scratch",fn,false);
              } else {
                    printLog("  Access is write append",fn,false);
                }
          printLog("  Exception was: " + e,fn,false);
		  // Reset so that the handler stays undefined and define can be tried again.
		  cuu=0;
		  this.fileName="";
		  this.access=0;
		  vTape=null;
        printLog("DefineCUU: Exception = "+e.toString(),fn,true);
			return AWSERR_OPEN_FAILED;
        }
        printLog("Tapeimage file has been opened successfully",fn,false);
        printLog("  Filename="+fileName,fn,false);
        if (access == 1) {
            printLog("  Access is read only",fn,false);
          } else if (access == 2) {
              printLog("  Access is write scratch",fn,false);
            } else {
                printLog("  Access is write append",fn,false);
              }
        return 0;
    }

 /**
  * Undefines the CUU and closes the tape image file.
  * If everything is ok the returnValue will be 0.
  * In case of any error return code will be something different then 0.
  */
    public int undefineCUU( int fn) {
        VirtualTape.writeTrace("VirtualTapeHandler.undefineCUU(cuu="+toHexString(fn,3)+")");
        // The number is compared first. On an undefined handler, undefineCUU(0) returns
        // CUU_NOT_DEFINED, while a nonzero number returns CUU_INVALID.
        if (cuu != fn) return CUU_INVALID;
        if (cuu == 0) return CUU_NOT_DEFINED;
        if (vTape == null) return  CUU_NOT_DEFINED;
        try {
            vTape.close();
        } catch (IOException e) {
            // A close failure is only logged; the CUU is still released and 0 is returned.
            printLog("UndefineCUU: Exception = "+e.toString(),fn,true);
        }
        printLog("UndefineCUU: was successfull",fn,true);
        printLog("Tapeimage file has been closed successfully",fn,false);
        printLog("  Filename="+fileName,fn,false);
        cuu=0;
        fileName="";
        access=0;
        vTape=null;
        return 0;
    }

 /**
  * Get a buffer from the tapeimage file.
  *
  * Method reads the next buffer from the file and stores it as a data-buffer in mvs-format.
  * pfileno defines the tapefile, where the information shall be read from.
  * If pReclen equals -1 then positioning is done by file.
  *
  * Otherwise pReclen defines the starting record.
  *
  * @param fn the CUU
  * @param pfileno the tapefile
  * @param pReclen the starting record
  * @param buffer holds the requested length and receives the readed buffer
  * @return 0 if ok, otherwise an error code
  */
 public int getBuffer( int fn, int pfileno, int pReclen, BufferInfo buffer) {
       VirtualTape.writeTrace("VirtualTapeHandler.getBuffer(cuu="+toHexString(fn,3)+",fileNo="+pfileno+",recNo="+pReclen+",buffer="+buffer+")");
       if (cuu != fn) return CUU_INVALID;
       if (vTape == null) return  CUU_NOT_DEFINED;
       try {
           // buffer.length is the requested size, and buffer.buffer is replaced with the array
           // that was read.
           buffer.buffer = vTape.getBuffer(pfileno,pReclen,buffer.length);
           return 0;
       }
       catch (AWSFormatError e) {
          printLog("getBuffer: Exception = "+e.toString(),fn,true);
          return AWSERR_FORMAT_ERROR;
       }
       catch (IOException e) {
           printLog("getBuffer: Exception = "+e.toString(),fn,true);
           return AWSERR_READ_ERROR;
       }
   }

 /**
  * Puts the given buffer into the file.
  *
  * Method writes the full buffer to the tape image file.
  *
  * @param fn the CUU
  * @param pfileno defines the tapefile
  * @param pReclen defines the first record to write the data to
  * @param buffer the buffer to be writen in blocked format
  * @return 0 if ok, otherwise an error code
  */
    public int putBuffer( int fn, int pfileno, int pReclen, BufferInfo buffer) {
        VirtualTape.writeTrace("VirtualTapeHandler.putBuffer(cuu="+toHexString(fn,3)+",fileNo="+pfileno+",recNo="+pReclen+",buffer="+buffer+")");
        if (cuu != fn) return CUU_INVALID;
        if (vTape == null) return  CUU_NOT_DEFINED;
        try {
            vTape.putBuffer(buffer.buffer,pfileno,pReclen);
            return 0;
       }
       catch (AWSFormatError e) {
            printLog("putBuffer: Exception = "+e.toString(),fn,true);
            return AWSERR_FORMAT_ERROR;
       }
       catch (IOException e) {
            printLog("putBuffer: Exception = "+e.toString(),fn,true);
            return AWSERR_WRITE_ERROR;
        }
    }





}
