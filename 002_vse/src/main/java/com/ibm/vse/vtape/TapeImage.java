/*
 * Declares what a tape image format must offer: checking whether a file suits it, opening and
 * closing, moving between files and records, and reading or writing records.
 */
package com.ibm.vse.vtape;

import java.io.File;
import java.io.IOException;

public interface TapeImage {
	boolean supportsFile(File file, String tapeType) throws IOException;

	void open(File file, String mode) throws IOException;
	void close() throws IOException;
	void allocRecordBuffer(int bufsize);
	void readNextRecord() throws IOException;
	void readPreviousRecord() throws IOException;
	void writeRecord() throws IOException;
	void rewind() throws IOException;
	void locateFile(int fileno) throws IOException;
	void locateRecord(int recno) throws IOException;
	/**
	 * Record reads and writes take no data arguments, so record data moves through this buffer
	 * along with the record length and tape-mark flag.
	 */
	byte[] getRecordBuffer();
	int getRecordLength();
	void setRecordLength(int reclen);
	boolean isTapeMark();
	void setTapeMark(boolean tapemark);
	int getFileNumber();
	int getRecordNumber();
}
