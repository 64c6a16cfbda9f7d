package com.ibm.vse.navigator.mainframe.nodes.librarian;

import com.ibm.vse.connector.AccessDeniedException;
import com.ibm.vse.connector.AlreadyExistentException;
import com.ibm.vse.connector.CreateFailedException;
import com.ibm.vse.connector.NotFoundException;
import com.ibm.vse.connector.VSEPlugin;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.navigator.common.ConnectHostData;
import com.ibm.vse.navigator.common.Utilities;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;

import javax.resource.ResourceException;
import javax.resource.spi.CommException;

/**
 * A plugin class that copies a member from a VSE library source to
 * another VSE library target location.
 */
public class LibToLibCopyPlugin extends VSEPlugin {
   
   public static final String copyright_notice = "Licensed Materials - Property of Example Vendor (C) Copyright Example Vendor 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
   
   /** byte flag that indicates that nothing should happen.
    */
   public static byte FLAG_NOTHING   = 0x00;
   /** byte flag that indicates a text-member.
    */
   public static byte FLAG_TEXT      = 0x01;
   /** byte flag that indicates that an existing member should be overwritten.
    */
   public static byte FLAG_OVERWRITE = 0x10;
   /** byte flag that indicates that it should not be copied, but simply available check should be made.
    */
   public static byte FLAG_CHECKONLY = (byte) 0x80;

   
   /** connection data for the target host
    */
   protected String ipAddress, userName, password;
   /**
    * Sent with writeShort, so only the low 16 bits of port reach the host. For example, 65536
    * would go out as 0.
    */
   protected int port;
   
   /** source path
    */
   protected String  srcLibrary, srcSubLib, srcMember, srcType;
   /** target path
    */
   protected String  tarLibrary, tarSubLib, tarMember, tarType;
   /** options.
    */
   protected byte    flags;   

   /** Creates an instance of this plugin.
    */   
   public LibToLibCopyPlugin() {
      // The paths start as empty strings so sendRequestData can call length() on each of them even
      // if no setter was used. An empty name is sent as all NUL bytes.
      super();
      setTargetHost(new ConnectHostData());
      setSourceMember("", "", "", "");
      setTargetMember("", "", "", "");
      setFlags(FLAG_NOTHING);
   }
   
   /** Creates an instance of this plugin for a given VSE system.
    *
    *  @param pVSESystem    the given VSE system.
    */   
   public LibToLibCopyPlugin(VSESystem pVSESystem) {
      super(pVSESystem);
      setTargetHost(new ConnectHostData());
      setSourceMember("", "", "", "");
      setTargetMember("", "", "", "");
      setFlags(FLAG_NOTHING);
   }

   /** Setup connection information for the target host.
    * 
    * @param connectHost   connection information for the target host.
    */
   public void setTargetHost(ConnectHostData connectHost) {
      // The values are copied at call time, so later changes to connectHost are not seen by this
      // plugin.
      ipAddress = connectHost.ipAddress;
      port = connectHost.port;
      userName = connectHost.userName;
      password = connectHost.password;
   }
   
   /** Setup the source path.
    * 
    * @param pSrcLibrary   source VSE library.
    * @param pSrcSubLib   source VSE sublibrary.
    * @param pSrcMember   source VSE member.
    * @param pSrcType   source VSE member type.
    */
   public void setSourceMember(String pSrcLibrary, String pSrcSubLib, String pSrcMember, String pSrcType) {
      srcLibrary = pSrcLibrary;
      srcSubLib = pSrcSubLib;
      srcMember = pSrcMember;
      srcType = pSrcType;
   }
   
   
   /** Setup the target path.
    *  
    * @param pTarLibrary   target VSE library.
    * @param pTarSubLib   target VSE sublibrary.
    * @param pTarMember   target VSE member.
    * @param pTarType   target VSE member type.
    */
   public void setTargetMember(String pTarLibrary, String pTarSubLib, String pTarMember, String pTarType) {
      tarLibrary = pTarLibrary;
      tarSubLib = pTarSubLib;
      tarMember = pTarMember;
      tarType = pTarType;
   }
   
   
   /** Setup the options/flags.
    *  
    * @param pOptions   combination of the constant FLAG_* values.
    */
   public void setFlags(byte pOptions) {
      // Replaces all flags at once. Combine values with a cast, since OR on bytes yields an int.
      // For example, (byte)(FLAG_TEXT | FLAG_OVERWRITE) gives 0x11.
      flags = pOptions;
   }
   
   /** Returns the numer that should be used as the request id.
    * 
    * @return numer that should be used as the request id.
    */
   public int getRequestID() {
      return -2013265888;
   }
   
   /** Returns the numer that should be used as the response id.
    * 
    * @return numer that should be used as the response id.
    */
   public int getResponseID() {
      return 1207959584;
   }
   
   
   /** Send the data
    * 
    * @param rDataOutputStream   output stream to send all the data.
    * @return required size of the data.
    * @throws IOException
    */
   public int sendRequestData(DataOutputStream rDataOutputStream) throws IOException {
      // getByName may have to resolve a host name and throws UnknownHostException, an IOException,
      // if it cannot. Only the first four address bytes are written, which is the whole address
      // for IPv4.
      rDataOutputStream.write(InetAddress.getByName(ipAddress).getAddress(), 0, 4);
      rDataOutputStream.writeShort(port);

      // Each name field is cut to its maximum length, padded with NUL characters and written at a
      // fixed width, so field positions never depend on the input. For example, "ABC" goes out as
      // ABC plus six NULs, 9 bytes. The fields keep their padded form afterwards, but a repeated
      // call cuts them back first and sends the same bytes.
      if (userName.length() > 8) {
         userName = userName.substring(0, 8);
      }
      userName = userName + "\0\0\0\0\0\0\0\0" + "\0";
      rDataOutputStream.write(userName.substring(0, 9).getBytes());
      
      // The password is padded to nine characters, but only the first eight are encrypted and
      // sent, so no NUL terminator follows it.
      if (password.length() > 8) {
         password = password.substring(0, 8);
      }
      password = password + "\0\0\0\0\0\0\0\0" + "\0";
      rDataOutputStream.write(Utilities.encryptByteField(password.substring(0, 8).getBytes()));
      
      // Library names are cut to seven characters and sent in eight bytes, so at least one NUL
      // always follows the name.
      if (srcLibrary.length() > 7) {
         srcLibrary = srcLibrary.substring(0, 7);
      }
      srcLibrary = srcLibrary + "\0\0\0\0\0\0\0\0";
      rDataOutputStream.write(srcLibrary.substring(0, 8).getBytes());
      
      if (srcSubLib.length() > 8) {
         srcSubLib = srcSubLib.substring(0, 8);
      }
      srcSubLib = srcSubLib + "\0\0\0\0\0\0\0\0" + "\0";
      rDataOutputStream.write(srcSubLib.substring(0, 9).getBytes());

      if (srcMember.length() > 8) {
         srcMember = srcMember.substring(0, 8);
      }
      srcMember = srcMember + "\0\0\0\0\0\0\0\0" + "\0";
      rDataOutputStream.write(srcMember.substring(0, 9).getBytes());

      if (srcType.length() > 8) {
         srcType = srcType.substring(0, 8);
      }
      srcType = srcType + "\0\0\0\0\0\0\0\0" + "\0";
      rDataOutputStream.write(srcType.substring(0, 9).getBytes());

      // The same flags byte is written here after the source fields and again after the target
      // fields.
      rDataOutputStream.writeByte(flags);

      if (tarLibrary.length() > 7) {
         tarLibrary = tarLibrary.substring(0, 7);
      }
      tarLibrary = tarLibrary + "\0\0\0\0\0\0\0\0";
      rDataOutputStream.write(tarLibrary.substring(0, 8).getBytes());
      
      if (tarSubLib.length() > 8) {
         tarSubLib = tarSubLib.substring(0, 8);
      }
      tarSubLib = tarSubLib + "\0\0\0\0\0\0\0\0" + "\0";
      rDataOutputStream.write(tarSubLib.substring(0, 9).getBytes());

      if (tarMember.length() > 8) {
         tarMember = tarMember.substring(0, 8);
      }
      tarMember = tarMember + "\0\0\0\0\0\0\0\0" + "\0";
      rDataOutputStream.write(tarMember.substring(0, 9).getBytes());

      if (tarType.length() > 8) {
         tarType = tarType.substring(0, 8);
      }
      tarType = tarType + "\0\0\0\0\0\0\0\0" + "\0";
      rDataOutputStream.write(tarType.substring(0, 9).getBytes());

      rDataOutputStream.writeByte(flags);
      
      // The fixed widths hold only while getBytes() yields one byte per character in the platform
      // default charset.
      rDataOutputStream.flush();
      
      return 103;
   }
   
   /** Read the data
    * 
    * @param rDataInputStream   input stream to read all the data.
    * @return available size of the data.
    * @throws IOException
    */
   public int receiveResponseData(DataInputStream rDataInputStream) throws IOException {

      // No response payload is read, matching getResponseDataSize returning 0. A null stream still
      // fails with IOException.
      if (rDataInputStream != null) {
         // nothing needed here.
      } else {
         throw new IOException();
      }
      return 0;
   }
   
   /** Returns the required number of bytes for the request.
    * 
    * @return required size of the data.
    */
   public int getRequestDataSize() {
      return 103;
   }
   
   /** Returns the required number of bytes for the response.
    * 
    * @return available size of the data.
    */
   public int getResponseDataSize() {
      return 0;
   }

   public String toString() {
      return vseSystem.toString() + " - LibToLibCopyPlugin ";
   }
   
   /** Execute the copy-member request.
    * 
    * @throws ResourceException
    * @throws IOException
    */
   public void executeCopy() throws ResourceException, IOException {
      execute();
      // Maps the response error set by execute() to a specific exception. ERROR_NOTHING returns
      // normally, and any code not listed becomes CommException.
      if (getResponseError() == ERROR_NOTHING) {
         return;
      } else if (getResponseError() == ERROR_NOT_ALLOWED) {
         throw new AccessDeniedException("not allowed");
      } else if (getResponseError() == ERROR_LOGON_DENIED) {
         throw new AccessDeniedException("connect/logon denied");
      } else if (getResponseError() == ERROR_SEC_REFU_ACC) {
         throw new AccessDeniedException("security refused access");
      } else if (getResponseError() == ERROR_NOT_FOUND) {
         throw new NotFoundException("source not found");
      } else if (getResponseError() == ERROR_ALREADY_EXISTS) {
         throw new AlreadyExistentException("destination exists already");
      } else if (getResponseError() == ERROR_CREATE_FAILED) {
         throw new CreateFailedException("create failed");
      } else if (getResponseError() == ERROR_ACCESS_DENIED) {
         throw new AccessDeniedException("access denied");
      } else {
         throw new CommException("unknown error");
      }
   }

}
