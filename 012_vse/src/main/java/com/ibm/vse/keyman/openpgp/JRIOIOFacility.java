package com.ibm.vse.keyman.openpgp;

import java.io.IOException;

/**
 * Abstract file backed facility for access to record-oriented datasets.
 * 
 */
public abstract class JRIOIOFacility extends FileBackedIOFacility {
    public static final String JAVA_SOURCE_ID = "@(#)91 1.9.1.9  src/com/ibm/encryptionfacility/openpgp/facility/io/JRIOIOFacility.java, OpenPGP, EFOpenPGP 12/8/06 06:27:49";
    private final String CLASSNAME = this.getClass().getName();

    /**
     * Generates an instance of JRIOIOFacility
     * 
     * @param datasetPath the dataset path (not used)
     * @param mode the access mode
     * 
     */
    protected JRIOIOFacility(String datasetPath, IOFacilityMode mode) {
        // datasetPath is not passed on. The superclass receives no file, a size of 0, the given
        // mode and false.
        super(null, 0, mode, false);
    }

    /**
     * Creates a JRIOIOFacility for the given file. This implementation always returns null.
     * 
     * @param filename the filename of a dataset
     * @param mode read or write
     * @param dataIsText indicates the underlying file is a text dataset
     * @return null
     * @throws IOException
     *             containing an explanation of the problem
     */
    public static JRIOIOFacility generateFacility(String filename, IOFacilityMode mode, boolean dataIsText) throws IOException {
        // The result is always null whatever the arguments, so callers must handle null rather
        // than a facility.
        return null;
    }

    /**
     * Indicates the dataset being accessed has a fixed record length.
     * 
     * @return true if this identifies a ddname with a fixed record length otherwise
     *         false.
     */
    abstract public boolean isFixedRecordLength();

    /**
     * Sets whether the data is to be treated as text.
     * 
     * @param isText true will mark the data as text
     */
    abstract public void setTextMode(boolean isText);

    /**
     * Returns true if the stream contains text where newlines are added at
     * each record boundary, otherwise after each buffer.
     * 
     * @return true if the data stream is in text mode.
     */
    abstract public boolean getTextMode();

    /**
     * Skip to the beginning of the next record.
     * 
     * @throws OpenPGPException
     *             if there is no current record available to skip.
     * @throws IOException
     *             (EOFException) if there is no next record available.
     */
    abstract public void newRecord() throws OpenPGPException, IOException;

    /**
     * The name of the dataset. This is the filename used to establish the
     * connection in the constructor.
     * 
     * @return filename of the dataset being used by the facility.
     */
    abstract public String getFilename();

    /**
     * The length is left to each subclass, as are the record and text-mode queries above.
     */
    abstract public long length();
}
