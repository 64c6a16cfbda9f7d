/*
 * Opens a file for random access and locks it before use: read-only opens take a shared lock,
 * other modes an exclusive one, and a failed lock closes the file and throws IOException. For
 * writable modes any existing content is either kept, with the channel moved to its end, or
 * truncated to empty. Position and length queries then go straight to the channel and the file.
 */
package com.ibm.vse.keyman.openpgp;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class RandomAccessFileIOFacility extends SimpleFileIOFacility {
	public static final String JAVA_SOURCE_ID = "@(#)92 1.6.2.2  src/com/ibm/encryptionfacility/openpgp/facility/io/RandomAccessFileIOFacility.java, OpenPGP, EFOpenPGP 8/24/06 18:04:18";
	@SuppressWarnings("unused")
	private final String CLASSNAME = getClass().getName();

	public RandomAccessFileIOFacility(String fileName, IOFacilityMode mode,
			boolean append) throws IOException {
		this(new File(fileName), mode, append);
	}

	public RandomAccessFileIOFacility(File file, IOFacilityMode mode,
			boolean append) throws IOException {
		// Append is handled below by moving the channel, so the superclass is given false.
		super(file, mode, false);
		_file = new RandomAccessFile(_underlyingFile,
				(mode == IOFacilityMode.READ_ONLY) ? "r" : "rw");
		_channel = _file.getChannel();
		FileLock lkr = null;
		if (mode == IOFacilityMode.READ_ONLY) {
			// tryLock returns null rather than waiting when a conflicting lock is held.
			lkr = _channel.tryLock(0, Long.MAX_VALUE, true);
		} else {
			lkr = _channel.tryLock();
		}

		if (lkr == null) {
			_file.close();
			throw new IOException(MessageResources.getInstance().getMessage(
					MessageResourceKey.CANT_LOCK_FILE, file));
		}
		// a writable file is either appended to or truncated
		if (_underlyingFile.exists() && mode != IOFacilityMode.READ_ONLY) {
			if (append) {
				_channel.position(_underlyingFile.length());
			} else {
				_channel.truncate(0);
			}
		}
	}

	public RandomAccessFileIOFacility(String fileName, IOFacilityMode mode)
			throws IOException {
		this(fileName, mode, false);
	}

	public RandomAccessFileIOFacility(File file, IOFacilityMode mode)
			throws IOException {
		this(file, mode, false);
	}

	public void setPosition(long position) throws IOException {
		_channel.position(position);
	}

	public long getPosition() throws IOException {
		return _channel.position();
	}

	public long length() throws IOException {
		return _file.length();
	}

	public FileChannel getChannel() {
		return _channel;
	}

}
