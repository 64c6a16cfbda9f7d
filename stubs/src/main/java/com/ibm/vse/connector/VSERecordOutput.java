/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * Receiver of the records of a VSAM cluster download.
 */
package com.ibm.vse.connector;

import java.io.IOException;

import javax.resource.ResourceException;

public interface VSERecordOutput {

    void writeRecord(DynamicByteArray record) throws ResourceException, IOException;

    void writeLine(String line) throws ResourceException, IOException;

    void setVsamRBA(long rba) throws ResourceException, IOException;

    void setVsamRRN(long rrn) throws ResourceException, IOException;
}
