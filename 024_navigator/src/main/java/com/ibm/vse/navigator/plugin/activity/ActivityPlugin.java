package com.ibm.vse.navigator.plugin.activity;

import com.ibm.vse.connector.NotConnectedException;
import com.ibm.vse.connector.VSEPlugin;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.common.VSEDate;
import com.ibm.vse.navigator.common.VSETime;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.resource.ResourceException;

/**
 * ActivityPlugin: Implements plugin for receiving data about system activity 
 */
public class ActivityPlugin extends VSEPlugin {
	public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * <code>ID_NOTHING</code> Block ID which indicates end of record
	 */
	static int ID_NOTHING = 0;

	/**
	 * <code>ID_STATICPAR</code> STATICPAR Block ID
	 */
	static int ID_STATICPAR = 1;

	/**
	 * <code>ID_DYNCLASS</code> DYNCLASS Block ID
	 */
	static int ID_DYNCLASS = 2;

	/**
	 * <code>ID_DYNPART</code> DYNPART Block ID
	 */
	static int ID_DYNPART = 3;

	/**
	 * <code>ID_DEVCHAN</code> DEVCHAN Block ID
	 */
	static int ID_DEVCHAN = 4;

	/**
	 * <code>ID_TDINFO</code> TDINFO Block ID
	 */
	static int ID_TDINFO = 5;

	/**
	 * <code>interval</code> Current interval value (default 10)
	 */
	public int interval = 10;

	/**
	 * <code>outStream</code> Stores outstream for sending cancel byte
	 */
	DataOutputStream outStream = null;

	/**
	 * Public constructor to create an empty ActivityPlugin object
	 */
	public ActivityPlugin() {
		super();
	}

	/**
	 * Public constructor to create an ActivityPlugin object
	 * @param vseSystem The system which the plugin belongs to
	 */
	public ActivityPlugin(VSESystem vseSystem) {
		super(vseSystem);
	}

	/**
	 * <code>refresh</code> Redo request
	 * @exception ResourceException Does not directly throw exceptions
	 */
	public void refresh() throws ResourceException, IOException {
		// A NotConnectedException is dropped, so a refresh while disconnected does nothing. Other
		// ResourceException and IOException errors still reach the caller.
		try {
			// Just call execute again
			execute();
		} catch (NotConnectedException nce) {
			// not connected!
		}
	}

	/**
	 * Returns the request ID for this plugin
	 * @return request ID
	 */
	public int getRequestID() {
		// The host answers this request with the ID from getResponseID(); the two values form a
		// pair and must change together.
		return 0x88000010;
	}

	/**
	 * Returns the response ID for this plugin
	 * @return response ID
	 */
	public int getResponseID() {
		return 0x48000010;
	}

	/** 
	 * 	Returns request flags for this plugin
	 * @return request flags
	 */
	public int getRequestFlags() {
		// The request is marked cancellable, which is what lets receiveResponseData send a cancel
		// byte part way through the stream.
		return FLAG_CANCANCEL;
	}

	/**
	 * Returns the request data size for this plugin
	 * @return request data size
	 */
	public int getRequestDataSize() {
		return 5;
	}

	/**
	 * Sends request data for this plugin
	 * @param os DataOutputStream from socket
	 * @exception IOException If an error occurs sending the request
	 */
	public int sendRequestData(DataOutputStream os) throws IOException {
		// Write out requested interval
		os.writeInt(interval);
		// The flush makes the interval reach the host before any response is read on this socket.
		os.flush();
		// Save output stream in ivar
		outStream = os;
		// The stream is kept so that receiveResponseData can send the cancel byte on the same
		// connection. The return value 4 is the number of bytes written by writeInt.
		return 4;
	}

	/**
	 * Returns the response data size for this plugin
	 * @return response data size
	 */
	public int getResponseDataSize() {
		// The response length cannot be known in advance, because the stream ends only when a
		// block ID of 0 arrives.
		return SIZE_UNKNOWN;
	}

	/**
	 * Receives the response data for this plugin
	 * @param in DataInputStream from socket
	 * @exception IOException If an error occurs getting the response
	 */
	public int receiveResponseData(DataInputStream in) throws IOException {
		// Every Throwable is caught and printed, but only an IOException is passed on. After any
		// other error the method returns SIZE_UNKNOWN without calling notifyListEnded.
		try {
			byte id;
			String stringName;
			byte[] stringTemp;

			VSEDate currDate;
			VSETime currTime;
			SystemActivityData sysData;
			DynamicClassData dynClass;
			StaticClassData statClass;
			StaticPartitionData statPart;
			DynamicPartitionData dynPart;
			ChannelDeviceData channelDev;
			TDCommonData tdCommon;
			TDCpuData tdCPU;

			// This check comes before notifyListStarted, so listeners are never started for a null
			// stream.
			if (in == null)
				throw new IOException();

			// Notify listeners that this list is started
			notifyListStarted();

			// One scratch buffer is shared by every name read. The longest single read is 9 bytes,
			// so the bytes after each read still hold data from earlier reads.
			stringTemp = new byte[20];

			// Receive all the blocks
			id = in.readByte();
			// Each block starts with a one-byte ID. An ID with no matching branch reads no body,
			// so the next byte is taken as the next block ID.
			while (id != ID_NOTHING) {
				// Check for cancel, send it if necessary
				if (getCancel()) {
					// The cancel byte is sent only once, since the stream is cleared afterwards
					if (outStream != null) {
						// Send cancel
						outStream.writeByte(0x01);
						// Cancel is checked once per block. Clearing outStream means the cancel
						// byte is written at most once per request. Blocks are still read until
						// the host sends ID 0.
						outStream.flush();
					}
					// Clear out stream
					outStream = null;
				}

				// Find the ID type and create an entry accordingly

				if (id == ID_STATICPAR) // Static Partition/Class Data
					{
					sysData = new SystemActivityData();
					
					// Build timestamp and set it
					byte hour = in.readByte();
					byte min = in.readByte();
					byte sec = in.readByte();

					sysData.timeStamp = new VSETime(hour, min, sec);

					// Build date and set it
					int yr1 = in.readByte();
					int yr2 = in.readByte();
					int mon = in.readShort();
					currDate = new VSEDate(yr1, yr2, mon);
					sysData.date = currDate;

					// Build Time and set it
					int hh = in.readByte();
					int mm = in.readByte();
					int ss = in.readByte();
					currTime = new VSETime(hh, mm, ss);
					sysData.time = currTime;

					// Read stat entry ints and shorts
					int nextInt = in.readInt();
					sysData.actInterval = nextInt;
					short nextShort = in.readShort();
					sysData.numCPUs = nextShort;
					nextShort = in.readShort();
					sysData.numActiveCPUs = nextShort;
					nextShort = in.readShort();
					sysData.numQuiecedCPUs = nextShort;
					nextShort = in.readShort();
					sysData.sysCPUTime = nextShort;
					nextShort = in.readShort();
					sysData.sysWaitTime = nextShort;
					nextInt = in.readInt();
					sysData.sysSIORate = nextInt;
					nextInt = in.readInt();
					sysData.sysPageOuts = nextInt;
					nextInt = in.readInt();
					sysData.pageOutRate = nextInt;
					nextInt = in.readInt();
					sysData.sysPageIns = nextInt;
					nextInt = in.readInt();
					sysData.pageInRate = nextInt;
					nextInt = in.readInt();
					sysData.maxNoTasks = nextInt;
					nextInt = in.readInt();
					sysData.maxActTrans = nextInt;
					nextInt = in.readInt();
					sysData.numTimesAtLimit = nextInt;
					nextInt = in.readInt();
					sysData.numTransAtLimit = nextInt;
					nextShort = in.readShort();
					sysData.curTaskCount = nextShort;
					nextShort = in.readShort();
					sysData.maxTaskAccum = nextShort;
					nextInt = in.readInt();
					sysData.numTasksTrans = nextInt;
					nextInt = in.readInt();
					sysData.cicsTaskPerSec = nextInt;
					nextInt = in.readInt();
					sysData.cicsTaskActive = nextInt;
					nextInt = in.readInt();
					sysData.cicsTaskSuspend = nextInt;
					nextInt = in.readInt();
					sysData.pagesUntilSOS = nextInt;
					nextInt = in.readInt();
					sysData.tasksWaitBuff = nextInt;
					nextInt = in.readInt();
					sysData.tasksWaitStr = nextInt;
					nextShort = in.readShort();
					sysData.numVSAMFiles = nextShort;

					notifyListAdded(sysData);
					// Read number of ACTIVE static partitions/classes
					int numStatics = in.readShort();

					// Read 35 static partition/class records
					for (int i = 0; i < 35; i++) {
						// Read 3 bytes of partition/class name
						in.readFully(stringTemp, 0, 3);

						// All 35 slots are always present in the stream. Each slot is 3 + 44 = 47
						// bytes, where 44 = 1 + 1 + 9 + 9 + 6*4. Inactive slots must still be
						// skipped in full to stay aligned.
						if ((i >= numStatics) // Past active parts/classes?
							|| (stringTemp[0] == 0) // partition not used?
							)
							// Skip over the rest of this record
							in.skipBytes(44);
							// Read a partition/class record
						else {
							// A class name has only one character
							if (stringTemp[1] == 0) { // Class
								// This branch is a class when the second name byte is zero, and a
								// partition otherwise.
								statClass = new StaticClassData();

								// Copy in time stamp
								statClass.timeStamp = new VSETime(hour, min, sec);

								// Class ID is the single first name byte
								stringTemp[1] = (byte) 0;

								stringName = Utilities.convertCStringToString(stringTemp);
								statClass.classID = stringName;

								// Read in address space ID
								byte asID = in.readByte();
								statClass.addrSpaceID = asID;

								// Read in partition inbound flag
								byte inbFlag = in.readByte();
								statClass.pibFlag = inbFlag;

								// Read in job name data
								in.readFully(stringTemp, 0, 9);
								stringName = Utilities.convertCStringToString(stringTemp);
								statClass.jobName = stringName;

								// Read in phase name data
								in.readFully(stringTemp, 0, 9);
								stringName = Utilities.convertCStringToString(stringTemp);
								statClass.phaseName = stringName;

								// Read in integers
								nextInt = in.readInt();
								statClass.cpuUtilization = nextInt;
								nextInt = in.readInt();
								statClass.sioRatePerSec = nextInt;
								nextInt = in.readInt();
								statClass.cpuOverhead = nextInt;
								nextInt = in.readInt();
								statClass.cpuTime = nextInt;
								nextInt = in.readInt();
								statClass.ioCount = nextInt;
								nextInt = in.readInt();
								statClass.jobElapsedTime = nextInt;

								// Notify listeners of added static class data
								notifyListAdded(statClass);
							} else { // Partition 
								statPart = new StaticPartitionData();

								// Copy in time stamp
								statPart.timeStamp = new VSETime(hour, min, sec);

								// Convert partition name
								stringName = Utilities.convertCStringToString(stringTemp);
								statPart.partitionID = stringName;

								// Read in address space ID
								byte asID = in.readByte();
								// For partitions the address space ID is kept as a one-character
								// string decoded with the platform charset. For classes it is kept
								// as the raw byte.
								statPart.addrSpaceID = new String(new byte[] {asID});

								// Read in partition inbound flag
								byte inbFlag = in.readByte();
								statPart.pibFlag = inbFlag;

								// Read in job name data
								in.readFully(stringTemp, 0, 9);
								stringName = Utilities.convertCStringToString(stringTemp);
								statPart.jobName = stringName;

								// Read in phase name data
								in.readFully(stringTemp, 0, 9);
								stringName = Utilities.convertCStringToString(stringTemp);
								statPart.phaseName = stringName;

								// Read in integers
								nextInt = in.readInt();
								statPart.cpuUtilization = nextInt;
								nextInt = in.readInt();
								statPart.sioRatePerSec = nextInt;
								nextInt = in.readInt();
								statPart.cpuOverhead = nextInt;
								nextInt = in.readInt();
								statPart.cpuTime = nextInt;
								nextInt = in.readInt();
								statPart.ioCount = nextInt;
								nextInt = in.readInt();
								statPart.jobElapsedTime = nextInt;

								// Notify listeners of added static partition data
								notifyListAdded(statPart);
							}
						}
					} // for i = 0 to 35 which statics/parts
				} // Static Partition/Class Data

				else if (id == ID_DYNCLASS) // Dynamic Class Data
					{
					int staticHeader;

					// Build timestamp and set it
					byte hour = in.readByte();
					byte min = in.readByte();
					byte sec = in.readByte();

					// Read in static header info
					staticHeader = in.readShort();

					// Read 32 dynamic classes
					for (int i = 0; i < 32; i++) {
						// Check if past number of active dynamic classes
						if (i >= staticHeader) {
							// Skip rest of record
							in.skipBytes(27);
						} else {
							dynClass = new DynamicClassData();

							// Copy in time stamp
							dynClass.timeStamp = new VSETime(hour, min, sec);

							// Read in class string from 1 byte, put a 0 byte
							// on the end and finally set the name
							stringTemp[0] = in.readByte();
							stringTemp[1] = 0;
							stringName = Utilities.convertCStringToString(stringTemp);
							dynClass.classID = stringName;

							// Read in integers 
							int nextInt = in.readInt();
							dynClass.cpuUtilization = nextInt;
							nextInt = in.readInt();
							dynClass.sioRatePerSec = nextInt;
							nextInt = in.readInt();
							dynClass.cpuOverhead = nextInt;
							nextInt = in.readInt();
							dynClass.cpuTime = nextInt;
							nextInt = in.readInt();
							dynClass.ioCount = nextInt;

							// Read in dynamic class id
							byte nextByte = in.readByte();
							dynClass.dynClassID = (char) nextByte;

							// Read in dynamic class flag
							nextByte = in.readByte();						
							dynClass.dynClassFlag = nextByte;

							// Get number of active partitions/class and max allocated partitions/class
							short nextShort = in.readShort();
							dynClass.actPartPerCls = nextShort;
							nextShort = in.readShort();
							dynClass.maxAllocPartPerCls = nextShort;

							notifyListAdded(dynClass);
						}
					} // For I = 1 to 32 dynamic classes
				} // Dynamic Class Data

				else if (id == ID_DYNPART) // Dynamic Partition Data
					{
					int staticHeader;

					// Build timestamp and set it
					byte hour = in.readByte();
					byte min = in.readByte();
					byte sec = in.readByte();

					// Read in static header info
					staticHeader = in.readShort();

					// Read 32 dynamic partitions
					for (int i = 0; i < 32; i++) {
						// Check if past number of active dynamic partitions
						if (i >= staticHeader) {
							// Skip rest of record
							in.skipBytes(46);
						} else {
							dynPart = new DynamicPartitionData();

							// Copy in time stamp
							dynPart.timeStamp = new VSETime(hour, min, sec);

							//Partition name
							in.readFully(stringTemp, 0, 3);
							stringName = Utilities.convertCStringToString(stringTemp);
							dynPart.partitionID = stringName;

							//PIB Flag
							byte nextByte = in.readByte();
							dynPart.pibFlag = nextByte;

							//Job name
							in.readFully(stringTemp, 0, 9);
							stringName = Utilities.convertCStringToString(stringTemp);
							dynPart.jobName = stringName;

							//Phase name
							in.readFully(stringTemp, 0, 9);
							stringName = Utilities.convertCStringToString(stringTemp);
							dynPart.phaseName = stringName;

							// Read in integers 
							int nextInt = in.readInt();
							dynPart.cpuUtilization = nextInt;
							nextInt = in.readInt();
							dynPart.sioRatePerSec = nextInt;
							nextInt = in.readInt();
							dynPart.cpuOverhead = nextInt;
							nextInt = in.readInt();
							dynPart.cpuTime = nextInt;
							nextInt = in.readInt();
							dynPart.ioCount = nextInt;
							nextInt = in.readInt();
							dynPart.jobElapsedTime = nextInt;

							notifyListAdded(dynPart);
						}
					} // For i=0 to 32 dynamic partitions

				} // Dynamic Partition Data

				else if (id == ID_DEVCHAN) // Channel Device Statistics
					{
					// Build timestamp and set it
					byte hour = in.readByte();
					byte min = in.readByte();
					byte sec = in.readByte();

					// Build measure time
					byte mHour = in.readByte();
					byte mMin = in.readByte();
					byte mSec = in.readByte();

					// Get measure interval
					int interval = in.readInt();

					// Handle 12 ChannelDeviceData entries
					for (int i = 0; i < 12; i++) {
						channelDev = new ChannelDeviceData();

						channelDev.timeStamp = new VSETime(hour, min, sec);
						channelDev.measureTime = new VSETime(mHour, mMin, mSec);
						channelDev.measureInterval = interval;

						// Get the device number
						int deviceNoShort = in.readShort();
						String deviceNum = deviceToString(deviceNoShort);
						channelDev.deviceNumber = deviceNum;

						// Get the device spooled flag
						byte nextByte = in.readByte();
						channelDev.deviceSpooled = nextByte;

						// Partition ID and Job Name
						in.readFully(stringTemp, 0, 3);
						stringName = Utilities.convertCStringToString(stringTemp);
						channelDev.partitionID = stringName;

						in.readFully(stringTemp, 0, 9);
						stringName = Utilities.convertCStringToString(stringTemp);
						channelDev.jobName = stringName;

						// Read in integers 
						int nextInt = in.readInt();
						channelDev.sioPerDev = nextInt;
						nextInt = in.readInt();
						channelDev.sioPerUnit = nextInt;
						nextInt = in.readInt();
						channelDev.sioPerChannel = nextInt;

						// Add ChannelDeviceData only if there is a partition ID or job name
						if (!channelDev.partitionID.equals("") || !channelDev.jobName.equals("")) {
							notifyListAdded(channelDev);
						}
					}
				} // Channel Device Statistics
				else if (id == ID_TDINFO) // Task Dispatcher Info and TD CPU Data
					{
					byte i;

					// Build timestamp and set it
					byte hour = in.readByte();
					byte min = in.readByte();
					byte sec = in.readByte();

					tdCommon = new TDCommonData();
					tdCommon.timeStamp = new VSETime(hour, min, sec);

					// Skip reserved
					in.readShort();

					// Read in number of CPUs in complex
					i = in.readByte();
					tdCommon.numCPUsInCEC = i;
					// The CPU count comes from a signed byte. The loop below compares against it
					// to decide which of the 10 CPU slots are reported.
					int numCPUs = i;

					// Read in number of active CPUs
					i = in.readByte();
					tdCommon.numActiveCPUs = i;

					// Read in current time of day
					long bigInt = readLong(in);
					tdCommon.currentTOD = bigInt;

					// Read in last reset TOD
					bigInt = readLong(in);
					tdCommon.lastResetTOD = bigInt;

					// Read in # of SVCs processed
					int integ = in.readInt();
					tdCommon.numSVCs = integ;

					// Check for accounting active
					tdCommon.jobAcountingActive = false;
					i = in.readByte();
					// The byte is sign-extended when promoted to int, but the mask keeps only
					// 0x80, so the result is positive exactly when the top bit is set.
					if ((i & 0x80) > 0)
						tdCommon.jobAcountingActive = true;

					// Get version ID
					i = in.readByte();
					tdCommon.versionID = i;

					// Get number of quiesced CPUs
					i = in.readByte();
					tdCommon.numQuiescedCPUs = i;

					// Get reserved byte, not used
					i = in.readByte();

					// Send off this entry
					notifyListAdded(tdCommon);

					// Handle up to 10 CPUs
					for (int cpu = 0; cpu < 10; cpu++) {
						tdCPU = new TDCpuData();

						tdCPU.timeStamp = new VSETime(hour, min, sec);

						// Get the CPU ID and set it
						short shortInt = in.readShort();
						tdCPU.cpuID = shortInt;

						tdCPU.cpuActive = false;
						tdCPU.cpuQuieced = false;

						i = in.readByte();

						// Bit 0x40 of the status byte marks the CPU active, and bit 0x02 marks it
						// quiesced.
						if ((i & 0x40) > 0)
							tdCPU.cpuActive = true;

						if ((i & 0x02) > 0)
							tdCPU.cpuQuieced = true;

						// Skip reserved byte
						in.readByte();

						// Read in all big integers
						bigInt = readLong(in);
						tdCPU.totalCPUTime = bigInt;

						bigInt = readLong(in);
						tdCPU.totalNPTime = bigInt;

						bigInt = readLong(in);
						tdCPU.totalSpinTime = bigInt;

						bigInt = readLong(in);
						tdCPU.totalAllboundTime = bigInt;

						// Read in integer
						integ = in.readInt();
						tdCPU.dispatcherCycles = integ;

						// Notify the listeners of this entry if the current CPU isn't over
						// number of CPUs
						if (cpu < numCPUs) {
							notifyListAdded(tdCPU);
						}
					} // For up to 10 CPUs
				} // Task Dispatcher Info and TD CPU Data

				// Read next block ID
				id = in.readByte();

			} // While there are blocks to read

			// Tell listeners they are done
			notifyListEnded();
		} catch (Throwable th) {
			th.printStackTrace();
			if (th instanceof IOException)
				throw (IOException) th;
		}
		return SIZE_UNKNOWN;
	}

	/**
	 * <code>readLong</code> Returns a long assembled from 8 bytes, big endian
	 *
	 * @param	dis		DataInputStream to read bytes from
	 * @return	Long reconstructed from those bytes
	 * @exception	IOException	If read error occurs
	 */
	public long readLong(DataInputStream dis) throws IOException {
		long bigInt;
		// Create 64 bit number
		bigInt = ((long) dis.readByte() << 56) & 0xFF00000000000000L;
		bigInt = ((long) dis.readByte() << 48) & 0xFF000000000000L | bigInt;
		bigInt = ((long) dis.readByte() << 40) & 0xFF0000000000L | bigInt;
		bigInt = ((long) dis.readByte() << 32) & 0xFF00000000L | bigInt;
		bigInt = ((long) dis.readByte() << 24) & 0xFF000000L | bigInt;
		bigInt = ((long) dis.readByte() << 16) & 0xFF0000L | bigInt;
		bigInt = ((long) dis.readByte() << 8) & 0xFF00L | bigInt;
		bigInt = (long) dis.readByte() & 0xFFL | bigInt;
		return bigInt;
	}

	/** 
	 * <code>deviceToString</code> Takes the device number and converts it to a three digit hex string. 
	 * @param deviceNum Integer device number
	 * @return String device number
	 */
	public String deviceToString(int deviceNum) {
		String deviceStr = null;
		int digit1, digit2, digit3;
		// Example: 0x123 = 291. 291 / 256 = 1, remainder 35; 35 / 16 = 2, remainder 3; the result
		// is "123". Values of 0x1000 and above make digit3 16 or more, which toHexString writes in
		// decimal.
		digit3 = deviceNum / 256;
		digit1 = deviceNum - digit3 * 256;
		digit2 = digit1 / 16;
		digit1 = digit1 - digit2 * 16;

		deviceStr = toHexString(digit3) + toHexString(digit2) + toHexString(digit1);
		return deviceStr;

	}

	/**
	 * <code>toHexString</code> Takes an integer and returns its equivalent as a hex char.
	 *Similar to <CODE>Integer.toHexString()</CODE> but only returns one digit.
	 * @param	digit	0-15
	 * @return	A hex digit as a string, 0 through F
	 */
	public String toHexString(int digit) {
		String strDigit;

		// Outside 0 to 15 the default case returns decimal text, for example 16 gives "16" and -1
		// gives "-1".
		switch (digit) {
			case 10 :
				strDigit = "A";
				break;
			case 11 :
				strDigit = "B";
				break;
			case 12 :
				strDigit = "C";
				break;
			case 13 :
				strDigit = "D";
				break;
			case 14 :
				strDigit = "E";
				break;
			case 15 :
				strDigit = "F";
				break;
			default :
				strDigit = Integer.toString(digit);
				break;
		}

		return strDigit;
	}

	/**
	 * Return the system name followed by " - ActivityPlugin "
	 *
	 * @return	Name of this ActivityPlugin item
	 */
	public String toString() {
		return vseSystem.toString() + " - ActivityPlugin ";
	}
}
