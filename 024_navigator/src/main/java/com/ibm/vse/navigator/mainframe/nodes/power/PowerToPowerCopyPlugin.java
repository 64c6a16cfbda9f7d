package com.ibm.vse.navigator.mainframe.nodes.power;

import com.ibm.vse.connector.AccessDeniedException;
import com.ibm.vse.connector.AlreadyExistentException;
import com.ibm.vse.connector.CreateFailedException;
import com.ibm.vse.connector.NotFoundException;
import com.ibm.vse.connector.VSEPlugin;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.navigator.common.ConnectHostData;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;

import javax.resource.ResourceException;
import javax.resource.spi.CommException;

public class PowerToPowerCopyPlugin extends VSEPlugin
{
   public static final String copyright_notice = 
      "Licensed Materials - Property of Northwind (C) Copyright Northwind Ltd. 2004"
      + "    All Rights Reserved. "
      + "US Government Users Restricted Rights - Use, duplication or disclosure "
      + "restricted by GSA ADP Schedule Contract with Northwind Ltd.";

   // protocol fields
   protected String ipAddress;
   protected int port;
   protected String userName;
   protected String password;
   protected VSEHost targetHost;
   protected String srcJobName;
   protected short srcJobNumber;
   protected byte srcJobSuffix;
   protected int srcEntryNumber;
   protected int srcQueueID;
   protected String tarJobName;
   protected short tarJobNumber;
   protected byte tarJobSuffix;
   protected int tarEntryNumber;
   protected int tarQueueID;
   protected byte flags;

   public  static int FLAG_NOTHING = 0;
   public  static int FLAG_COMPLETION = 1; // Set this flag in the Flags for completion
   public  static int FLAG_ASA = 16;
   public  static int FLAG_MCC = 32;
   public  static int FLAG_INCREATION = 4;
   public  static int FLAG_QUEUENUM = 8;
  
   public static byte QID_NOTHING = 0;
   public  static byte QID_RDR = 1;
   public  static byte QID_LST = 2;
   public  static byte QID_PUN = 4;
   public  static byte QID_XMT = 8;
   public  static byte QID_CRE = 16;
  
   protected VSEPOWERQueueEntry entry;

   // constructors
   public PowerToPowerCopyPlugin()
   {
      super();

      setTargetHost(null, new ConnectHostData());
      setSourceEntry(VSEPOWER.QUEUE_NOTHING, "", (short)0, (byte)0, 0);
      setTargetEntry(VSEPOWER.QUEUE_NOTHING, "", (short)0, (byte)0, 0);
      setFlags ((byte)FLAG_NOTHING);
      
      entry = null;      
   }

   public PowerToPowerCopyPlugin(VSESystem sys)
   {
      super(sys);

      setTargetHost(null, new ConnectHostData());
      setSourceEntry(VSEPOWER.QUEUE_NOTHING, "", (short)0, (byte)0, 0);
      setTargetEntry(VSEPOWER.QUEUE_NOTHING, "", (short)0, (byte)0, 0);
      setFlags ((byte)FLAG_NOTHING);
      entry = null;
   }

   // methods
   public void setTargetHost(VSEHost host, ConnectHostData connectData) {
      targetHost = host;
      ipAddress = connectData.ipAddress;
      port = connectData.port;
      userName = connectData.userName;
      password = connectData.password;
   }

   public void setSourceEntry(int queueID, String jobName, short jobNumber, byte jobSuffix, 
          int entryNumber) {
      if (queueID == VSEPOWER.QUEUE_RDR) srcQueueID = QID_RDR;
      if (queueID == VSEPOWER.QUEUE_LST) srcQueueID = QID_LST;
      if (queueID == VSEPOWER.QUEUE_XMT) srcQueueID = QID_XMT;
      if (queueID == VSEPOWER.QUEUE_PUN) srcQueueID = QID_PUN;
      if (queueID == VSEPOWER.QUEUE_CRE) srcQueueID = QID_CRE;
      srcJobName = jobName;
      srcJobNumber = jobNumber;
      srcJobSuffix = jobSuffix;
      srcEntryNumber = entryNumber;
   }

   public void setTargetEntry(int queueID, String jobName, short jobNumber, byte jobSuffix, 
          int entryNumber) {
      if (queueID == VSEPOWER.QUEUE_RDR) tarQueueID = QID_RDR;
      if (queueID == VSEPOWER.QUEUE_LST) tarQueueID = QID_LST;
      if (queueID == VSEPOWER.QUEUE_XMT) tarQueueID = QID_XMT;
      if (queueID == VSEPOWER.QUEUE_PUN) tarQueueID = QID_PUN;
      if (queueID == VSEPOWER.QUEUE_CRE) tarQueueID = QID_CRE;
      tarJobName = jobName;
      tarJobNumber = jobNumber;
      tarJobSuffix = jobSuffix;
      tarEntryNumber = entryNumber;
   }

   public void setFlags(byte flags) {
      this.flags = flags;
   }

   public VSEPOWERQueueEntry getEntry() {
      return entry;
   }

   // VSEPlugin method overrides
   public int getRequestID() {
      return 0x88000021; // request (copy power to power entry)
   }

   public int getResponseID() {
      return 0x48000021; // result (1 entry)
   }

   public int sendRequestData(DataOutputStream input) throws IOException {
      // build request structure
      
      // input:
      // (for target system)
      // output-ip          (4)
      // port               (2)
      // uid                (9)
      // pwd                (8)
      input.write(InetAddress.getByName(ipAddress).getAddress(), 0, 4);
      input.writeShort(port);
      
      // username, cut to 8 chars and null padded to 9 bytes
      if(userName.length() > 8) userName = userName.substring(0, 8);
      userName = (userName + "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000");
      input.write(userName.substring(0, 9).getBytes());
      // password, cut and null padded to 8 bytes; then encrypted
      if(password.length() > 8) password = password.substring(0, 8);
      password = (password + "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000");
      input.write(Utilities.encryptByteField(password.substring(0, 8).getBytes()));

      // (for source system)
      // queue id            (1)
      // jobname             (9)
      // jobnumber           (2)
      // job-suffix          (1)
      // (logical) entrynumber (4)
      // flags               (1)

      // (for target system)
      // queue id            (1)
      // jobname             (9)
      // jobnumber           (2)
      // job-suffix          (1)
      // (logical) entrynumber (4)
      // flags               (1)
      input.writeByte(srcQueueID);
      if(srcJobName.length() > 8) srcJobName = srcJobName.substring(0, 8);
      srcJobName = srcJobName + "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000";
      input.write(srcJobName.substring(0, 9).getBytes());
      input.writeShort(srcJobNumber);
      input.writeByte(srcJobSuffix);
      input.writeInt(srcEntryNumber);
      input.writeByte(flags);

      input.writeByte(tarQueueID);
      if(tarJobName.length() > 8) tarJobName = tarJobName.substring(0, 8);
      tarJobName = tarJobName + "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000";
      input.write(tarJobName.substring(0, 9).getBytes());
      input.writeShort(tarJobNumber);
      input.writeByte(tarJobSuffix);
      input.writeInt(tarEntryNumber);
      input.writeByte(flags);

      input.flush();

      return 67;
   }

   public int receiveResponseData(DataInputStream output) throws IOException {
      // parse response structure
      if (output == null) throw new IOException();

      if (getResponseError() == ERROR_NOTHING) {
         // (for target system)
         // queue id      (1)
         // jobname       (9)
         // jobnumber     (2)
         // job-suffix    (1)
         // logical entrynumber (4)
         // one more byte (1), not evaluated
         byte queueType;
      
         byte[] jobName = new byte[9];
         // jobdefinition
         queueType = output.readByte();
         output.readFully(jobName);
         String jobNameStr = Utilities.convertCStringToString(jobName);
         int jobNumber = output.readUnsignedShort();
         int jobSuffix = output.readUnsignedByte() & 0x7F;
         int entrynumber = output.readInt();
         output.readByte();
         
         if(queueType == VSEPOWER.QUEUE_RDR) {
            entry = new VSEPOWERReaderEntry( targetHost.getPOWER().getReader(), 
               jobNameStr, jobNumber, jobSuffix, entrynumber, 
               ' ', (byte)0x20, ' ', null, null, null,
               null, 0, 0, 0, 0, null, null, null, null, ' ', null, null, null,
               queueType );
         }
         if(queueType == VSEPOWER.QUEUE_LST) entry = new VSEPOWERListEntry( 
            targetHost.getPOWER().getList(), 
            jobNameStr, jobNumber, jobSuffix, entrynumber, 
            ' ', (byte)0x20, ' ', null, null, null,
            null, 0, 0, 0, 0, 0, null, null, null, null, ' ', null, null, null,
            queueType );
         if(queueType == VSEPOWER.QUEUE_PUN) entry = new VSEPOWERPuncherEntry( 
            targetHost.getPOWER().getPuncher(), 
            jobNameStr, jobNumber, jobSuffix, entrynumber, 
            ' ', (byte)0x20, ' ', null, null, null,
            null, 0, 0, 0, 0, 0, null, null, null, null, ' ', null, null, null,
            queueType );
         if(queueType == VSEPOWER.QUEUE_XMT) entry = new VSEPOWERTransmitEntry( 
            targetHost.getPOWER().getTransmit(), 
            jobNameStr, jobNumber, jobSuffix, entrynumber, 
            ' ', (byte)0x20, ' ', null, null, null,
            null, 0, 0, 0, 0, 0, null, null, null, null, ' ', null, null, null,
            queueType );
         if(queueType == VSEPOWER.QUEUE_CRE) entry = new VSEPOWERInCreationEntry( 
            targetHost.getPOWER().getList(), 
            jobNameStr, jobNumber, jobSuffix, entrynumber, 
            ' ', (byte)0x20, ' ', null, null, null,
            null, 0, 0, 0, 0, 0, null, null, null, null, ' ', null, null, null,
            "", ' ', "", 0, queueType );
         return 18;
      }

      return 0;
   }

   public int getRequestDataSize() {
      return 67;
   }

   public int getResponseDataSize() {
      if (getResponseError() == ERROR_NOTHING)
         return 18; // POWER response data size
      else return 0;
   }

   public String toString() {
      return vseSystem.toString() + " - " + "PowerToPowerCopyPlugin ";
   }
   
   public void executeCopy () throws ResourceException, IOException
   {
      execute ();
      if (getResponseError() == ERROR_NOTHING)
         return;
      if (getResponseError() == ERROR_NOT_ALLOWED)
         throw new AccessDeniedException ("not allowed");
      if (getResponseError() == ERROR_LOGON_DENIED)
         throw new AccessDeniedException ("connect/logon denied");
      if (getResponseError() == ERROR_SEC_REFU_ACC)
         throw new AccessDeniedException ("security refused access");
      if (getResponseError() == ERROR_NOT_FOUND)
         throw new NotFoundException ("source not found");
      if (getResponseError() == ERROR_ALREADY_EXISTS)
         throw new AlreadyExistentException ("destination exists already");
      if (getResponseError() == ERROR_CREATE_FAILED)
         throw new CreateFailedException ("create failed");
      if (getResponseError() == ERROR_ACCESS_DENIED)
         throw new AccessDeniedException ("access denied");
      throw new CommException ("unknown error");
   }
}
