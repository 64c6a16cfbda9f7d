/*
 * Loader started by an MQ trigger: it takes change records from a queue and hands each one to the
 * handler configured for its origin. main picks the trigger argument and an optional config path.
 * start parses the trigger structure, reads and checks the configuration, loads converters,
 * connects to the queue manager named in the trigger, and opens the trigger and error queues. It
 * then repeats a waiting GET. Each message must have the DELTAREC format and a 38-byte header
 * whose origin field selects a SingleOrigin and whose op code selects insert, update or erase. A
 * processing failure sends the message and the error text to the error queue and the loop goes on,
 * while a failed GET ends it.
 */
package com.ibm.vse.redirloader;

import com.ibm.mq.MQC;
import com.ibm.mq.MQException;
import com.ibm.mq.MQGetMessageOptions;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQPutMessageOptions;
import com.ibm.mq.MQQueue;
import com.ibm.mq.MQQueueManager;
import com.ibm.vse.converter.ConverterFactory;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

public class MQLoader
    {
    	public static final String copyright_notice = 
            "Licensed Materials - Property of Northwind Systems 5686-CF8 (C) Copyright Northwind Systems Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, " +
            "duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Systems Corp.";
        
        /**
         * With one argument, that argument is the trigger data and the config path comes from the
         * trigger's user data; with two, the first is the config path. The exit code is start's
         * result, or 1 for a wrong argument count.
         */
        public static void main(String[] args) throws IOException
        {
            int rc = 0;
            String cfgFile;
            String mqArgs;

            if (args.length < 1 || args.length > 2) {
                System.out.println("Usage: MQLoader [config_file] <MQ_parameter>");
                rc = 1;
            } else
            {
                if (args.length == 1) {
                    cfgFile = null;
                    mqArgs = args[0];
                } else {
                    cfgFile = args[0];
                    mqArgs = args[1];
                }
                MQLoader mql = new MQLoader();
                rc = mql.start(mqArgs, cfgFile);
            }
            
            System.exit(rc);
        }
        
        /**
         * Return codes: 0 for a normal end, including an empty queue; 1 when the config is unset,
         * unreadable or invalid; 2 when converter loading fails; 4 for an MQException outside the
         * per-message handling. An argument shorter than the trigger layout throws out of
         * MQTrigger and is not caught here.
         */
        public int start(String arg, String cfgFile)
        {
            MQQueueManager qMgr = null;
            MQMessage triggerMessage = null;
            MQQueue triggerQueue = null;
            MQQueue errorQueue = null;
            byte[] data;
            int recordLen;
            byte[] todClock;
            byte[] rbarrn;
            String jobName;
            String phaseName;
            String origin;
            String partitionID;
            String opCode;
            
            int openOptions;
            MQGetMessageOptions gmo;
            long rc=0;

            try
            {   
                MQTrigger tmc = new MQTrigger(arg);
                // A config path given on the command line takes precedence over the trigger's user
                // data.
                if (cfgFile == null) cfgFile = tmc.getUserData().trim();
                if (cfgFile.length() == 0)
                {
                    outputMsg("Error: Config file name is not set.");
                    return 1;
                }
                
                MQConfigFile configFile = new MQConfigFile();
                if (!configFile.readConfigFile(new File(cfgFile)))
                {
                    outputMsg("Error: Config file could not be read.");
                    return 1;
                }
                if (!configFile.evalConfig())
                {
                    outputMsg("Error: Config file content is not correct.");                    
                    return 1;                    
                }

                outputMsg("Loading converters...");
                try {
                    String convdir = configFile.getConverterDir();
                    // Only null falls back to "converters"; after evalConfig succeeds,
                    // CONVERTERDIRECTORY is always non-empty.
                    if (convdir == null) convdir = "converters";
                    ConverterFactory.initializeConverters(convdir);
                } catch (Exception ex)
                {
                    outputMsg("Error occured while initializing the ConverterFactory: " + ex.toString());
                    return 2;
                }
            	
                qMgr = new MQQueueManager(tmc.getQueueManagerName());
            	
                openOptions = MQC.MQOO_INPUT_AS_Q_DEF + MQC.MQOO_FAIL_IF_QUIESCING; // Open trigger queue for input
                triggerQueue = qMgr.accessQueue(tmc.getQueueName(), openOptions, null, null, null);
            	
                openOptions = MQC.MQOO_INPUT_AS_Q_DEF + MQC.MQOO_OUTPUT; // Open error queue
                // The error queue is opened for output so that putErrorMessage can PUT to it.
                errorQueue = qMgr.accessQueue(configFile.getMqErrorQueue(), openOptions, null, null, null);
            	
                gmo = new MQGetMessageOptions();
                gmo.options = MQC.MQGMO_WAIT;  // wait for new messages
                // The GET waits up to the configured number of milliseconds. When nothing arrives
                // in time it throws MQException with reason 2033, which ends the loop without an
                // error, so the loader exits once the queue has been idle for that long.
                gmo.waitInterval = configFile.getMqWaitTime();
                
                int msgCounter = 1;
                
                triggerMessage = new MQMessage();
                
                rc = 0;   // 2033 = no more messages
            	
            	// GET and process messages until a GET fails
                do
                {
                    rc=0;
                	try
                	{	
                		// reset the message object for the next GET
                		triggerMessage.clearMessage();
	                	
	                	// The GET matches on these IDs, so without this reset the IDs left by the
	                	// previous GET would restrict the next GET to that same message.
	                	triggerMessage.correlationId = MQC.MQCI_NONE;
	                	triggerMessage.messageId = MQC.MQMI_NONE;
	                	        
	                	triggerQueue.get(triggerMessage, gmo);   // get message (and wait if none available)
              
	                	outputMsg("New message #" + msgCounter + ":");
	                	outputMsg("---------------------");
	                	outputMsg("Format     = " + triggerMessage.format);
	                	outputMsg("MsgLength  = " + triggerMessage.getMessageLength());
	                	
	                	// This check and the ones below throw IOException, which the generic catch
	                	// turns into an error-queue PUT.
	                	if (!triggerMessage.format.equals("DELTAREC"))
	                	{
	                	    throw new IOException("Unsupported message format: " + triggerMessage.format);
	                	}
	                	// 38 is the fixed header read below: 8 + 8 + 8 + 8 + 2 + 1 + 1 + 2 bytes.
	                	// The optional extra bytes and the record are checked only by readFully
	                	// failing.
	                	if (triggerMessage.getMessageLength() < 38)
	                	{
	                	    throw new IOException("Invalid message length: " + triggerMessage.getMessageLength());
	                	}
	                	
	                	// The encoding set here controls the byte order that readUnsignedShort
	                	// uses for the record length.
	                	triggerMessage.encoding = 0x111;

	                	todClock = new byte[8];
	                	triggerMessage.readFully(todClock, 0, 8);
	                	jobName = triggerMessage.readString(8).trim();
	                	phaseName = triggerMessage.readString(8).trim();
	                	origin = triggerMessage.readString(8).trim();
	                	partitionID = triggerMessage.readString(2);
	                	opCode = triggerMessage.readString(1);
	                	int flags = triggerMessage.readUnsignedByte();
	                	recordLen = triggerMessage.readUnsignedShort();
	                	rbarrn = null;
	                	// Flag bit 0x01 announces four extra bytes after the header, passed on as
	                	// rbarrn; without it rbarrn stays null. With flags 0x01 and recordLen 100,
	                	// the message needs 38 + 4 + 100 = 142 bytes.
	                	if ((flags & 0x01) != 0)
	                	{
	                	    rbarrn = new byte[4];
	                	    triggerMessage.readFully(rbarrn, 0, 4);
	                	}
	                	
	            		// check config on the origin
	            		SingleOrigin so = configFile.getOriginByName(origin);
	            		// The match is case-sensitive against the upper-cased names from the
	            		// config, and the field is only trimmed, so a lower-case origin in a
	            		// message is not found.
	            		if (so == null)
	            		{
	                	    throw new IOException("Not configured for this origin: " + origin);
	            		}
	                	traceMsg("New message #" + msgCounter + ":", so);
	                	traceMsg("---------------------", so);
	                	traceMsg("MsgLength  = " + triggerMessage.getMessageLength(), so);
	                	traceMsg("Origin    = " + origin, so);
	                	traceMsg("JobName   = " + jobName, so);
	                	traceMsg("Phase     = " + phaseName, so);
	                	traceMsg("Origin    = " + origin, so);
	                	traceMsg("Partition = " + partitionID, so);
	                	traceMsg("OpCode    = " + opCode, so);
	                	traceMsg("RecLen    = " + recordLen, so);
                	
	                	// recordLen is unsigned 16-bit, 0 to 65535; a message shorter than it
	                	// announces makes readFully throw, which sends it to the error queue.
	                	data = new byte[recordLen];
	                	triggerMessage.readFully(data, 0, recordLen);
	                	
	                	// switch opCodes		
	                	if (opCode.charAt(0) == 'I')
	                	{
	                		// insert request
	                        traceMsg("Starting INSERT request.", so);
	                    	so.handleRequest(data, rbarrn, SingleOrigin.REQUEST_INSERT);
	                	} else if (opCode.charAt(0) == 'U')
	                	{
	                		// update request
	                        traceMsg("Starting UPDATE request.", so);
	                    	so.handleRequest(data, rbarrn, SingleOrigin.REQUEST_UPDATE);
	                	} else if (opCode.charAt(0) == 'D')
	                	{
	                		// delete request
	                        traceMsg("Starting ERASE request.", so);
	                    	so.handleRequest(data, rbarrn, SingleOrigin.REQUEST_ERASE);
	                	} else
	                	{
	                	    throw new IOException("Unsupported opCode: " + opCode);
	                	}
	                	
	                	traceMsg("Finished processing of message #" + msgCounter, so);
	                	traceMsg("_____________________________________", so);
                		// Prints one dot per processed message, with no newline.
                		if (so.isShowProgress()) System.out.print(".");
                	}catch(MQException mqEx)
                	{
                		// a failed GET ends the loop; 2033 (no more messages) is not reported
                		rc = mqEx.reasonCode;
                		// A reason other than 2033 is reported, and it also ends the loop because
                		// rc is no longer zero.
                		if (rc != 2033)
                		{
                			outputMsg("Error: GET of message failed with rc = " + rc);
                		}
                	}catch(Exception ex)
                	{
                	    // print error msg
                	    putErrorMessage(ex.toString(), triggerMessage, errorQueue);                	    

                		ex.printStackTrace();

                		// set rc to not stop the loop after an internal error
                		rc = 0;
                		
                		outputMsg("Processing of message #" + msgCounter + " had errors.");
                    }
                    // Also increments after failed GETs, so the number counts attempts, not
                    // successful messages.
                    msgCounter++;
                }
                while (rc == 0);

                // Close the queue
                triggerQueue.close();
                errorQueue.close();
                
                // Disconnect from the queue manager
                qMgr.disconnect();
            }catch(MQException mqEx)
            {
            	// Reached for MQ failures in connecting, opening queues, closing or disconnecting.
            	outputMsg("MQ failed with completion code = " + mqEx.completionCode + " and reason code = " + mqEx.reasonCode);
            	return 4;
            } 
            return 0;
        }

        /**
         * If the original message is malformed, it is forwarded whole. Otherwise its header,
         * optional extra bytes and record are copied field by field into a new DELTAREC message.
         * In both cases the error text is appended at the end before the PUT. Any failure is only
         * logged, so the message loop keeps running.
         */
        protected void putErrorMessage(String msg, MQMessage triggerMessage, MQQueue errorQueue)
        {
            try
            {
                outputMsg("About to PUT the message to the error queue.");
                MQMessage errorMsg;
                // Because || short-circuits, recordFits runs only once the length is at least 38,
                // so its read at offset 35 stays inside the header.
                if (!triggerMessage.format.equals("DELTAREC") ||
                        triggerMessage.getMessageLength() < 38 ||
                        !recordFits(triggerMessage))
                {
                    // if no correct format, then PUT the complete message to the error queue
                    errorMsg = triggerMessage;
                    // Moving to the end makes writeString append after the existing data instead
                    // of overwriting it; the reused message keeps its own descriptor fields.
                    errorMsg.setDataOffset(errorMsg.getMessageLength());
                } else
                {
                    errorMsg = new MQMessage();
                    // Processing left the read position somewhere inside the message, so copying
                    // has to start again from byte 0.
                    triggerMessage.setDataOffset(0); // reset to beginning

                    byte[] todClock = new byte[8];
                    triggerMessage.readFully(todClock, 0, 8);
                    errorMsg.write(todClock, 0, 8);
                    // Copies the job, phase and origin fields (8 bytes each), then the partition
                    // (2) and op code (1), in the same order and lengths that start reads them.
                    errorMsg.writeBytes(triggerMessage.readString(8));
                    errorMsg.writeBytes(triggerMessage.readString(8));
                    errorMsg.writeBytes(triggerMessage.readString(8));
                    errorMsg.writeBytes(triggerMessage.readString(2));
                    errorMsg.writeBytes(triggerMessage.readString(1));
                    int flags = triggerMessage.readUnsignedByte();
                    errorMsg.writeByte(flags);
                    int recordLen = triggerMessage.readUnsignedShort();
                    errorMsg.writeShort(recordLen);
                    if ((flags & 0x01) != 0)
                    {
                        byte[] rbarrn = new byte[4];
                        triggerMessage.readFully(rbarrn, 0, 4);
                        errorMsg.write(rbarrn, 0, 4);
                    }
                    byte[] data = new byte[recordLen];
                    triggerMessage.readFully(data, 0, recordLen);
                    errorMsg.write(data, 0, recordLen);
                    
                    // A new MQMessage does not take the original's format, so it is set here.
                    errorMsg.format = "DELTAREC";
                }
                
                // append error message
                errorMsg.writeString(msg);
                
                // PUT the message to the error queue
                MQPutMessageOptions pmo = new MQPutMessageOptions();
                errorQueue.put(errorMsg, pmo);

                outputMsg("Message was PUT to the error queue.");                      
 
            } catch(MQException mqEx) {
                // PUT operation of the msg failed
                outputMsg("ERROR: PUT of message to error queue failed with rc = " + mqEx.reasonCode);
                mqEx.printStackTrace();
            } catch(Throwable t)
            {
                outputMsg("ERROR: PUT of message to error queue failed with exception = " + t.toString());              
                t.printStackTrace();
                // PUT operation of the msg failed
            }            
        }
        
        /**
         * True when the message holds the extra bytes and record that its 38-byte header
         * announces.
         */
        private boolean recordFits(MQMessage m) throws IOException
        {
            // Offset 35 is the flags byte (8 + 8 + 8 + 8 + 2 + 1), followed by the two-byte record
            // length. With flags 0 and recordLen 50, the message needs at least 88 bytes.
            m.setDataOffset(35);
            int flags = m.readUnsignedByte();
            int recordLen = m.readUnsignedShort();
            return m.getMessageLength() >= 38 + ((flags & 0x01) != 0 ? 4 : 0) + recordLen;
        }

        /**
         * Parses the trigger argument by fixed character columns, trimming each field. An argument
         * shorter than 730 characters makes substring throw StringIndexOutOfBoundsException. start
         * uses only the queue name, user data and queue manager name.
         */
        class MQTrigger {
            private final String structId;
            private final String version;
            private final String qName;
            private final String processName;
            private final String triggerData;
            private final String applType;
            private final String applId;
            private final String envData;
            private final String userData;
            private final String qMgrName;
            
            public MQTrigger(String tmcStruct)
                    throws StringIndexOutOfBoundsException {
                
                structId = tmcStruct.substring(0, 3).trim();
                version = tmcStruct.substring(4, 8).trim();
                qName = tmcStruct.substring(8, 55).trim();
                processName = tmcStruct.substring(56, 103).trim();
                triggerData = tmcStruct.substring(104, 167).trim();
                applType = tmcStruct.substring(168, 171).trim();
                applId = tmcStruct.substring(172, 427).trim();
                envData = tmcStruct.substring(428, 555).trim();
                userData = tmcStruct.substring(556, 683).trim();
                qMgrName = tmcStruct.substring(684, 730).trim();
            }
            
            public String getStructId()
            {
                return structId;
            }
            public String getVersion()
            {
                return version;
            }
            public String getQueueName()
            {
                return qName;
            }
            public String getProcessName()
            {
                return processName;
            }
            public String getTriggerData()
            {
                return triggerData;
            }
            public String getApplicationType()
            {
                return applType;
            }
            public String getApplicationId()
            {
                return applId;
            }
            public String getEnvironmentData()
            {
                return envData;
            }
            public String getUserData()
            {
                return userData;
            }
            public String getQueueManagerName()
            {
                return qMgrName;
            }
            
        }

        /**
         * Digit table that toHexString indexes by nibble value.
         */
        static final char[] hex = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
        static final String crlf = System.getProperty("line.separator");
        
        /**
         * Writes two upper-case hex digits per byte, followed by a space, or by the line separator
         * after every 16th byte; {0x0A, (byte)0xFF} gives "0A FF ". Masking before the shift keeps
         * negative bytes from sign-extending, so each index stays between 0 and 15.
         */
        protected String toHexString(byte[] b)
        {
            StringBuffer sb = new StringBuffer();
            int p, o=0;
            for(int x=0;x<b.length;x++)
            {
                p = (b[x]&0xf0)>>4;
                sb.append(hex[p]);
                p = b[x]&0x0f;
                sb.append(hex[p]);
                if( ++o == 16 ) {
                    sb.append(crlf);
                    o = 0;
                }
                else {
                    sb.append(" ");
                }
            }
            return sb.toString();
        }

        /**
         * Default-locale date-time format, shared by every outputMsg call.
         */
        private static DateFormat dateFormat = DateFormat.getDateTimeInstance();
        
        /**
         * Prints only when the origin has tracing on, with the origin name in parentheses as a
         * prefix.
         */
        public static void traceMsg(String msg, SingleOrigin o)
        {
            if (o.isTrace()) outputMsg("(" + o.getOrigin() + ") " + msg);
        }
        
        /**
         * Each line is the current date and time, " - [MQLoader] " and the message, written to
         * standard output.
         */
        public static void outputMsg(String msg)
        {
            StringBuffer sb = new StringBuffer();
            Date d = new Date();
            sb.append(dateFormat.format(d));
              sb.append(" - [");
              sb.append("MQLoader");
              sb.append("] ");
              sb.append(msg);
              System.out.println(sb.toString());
        }
        
    }
