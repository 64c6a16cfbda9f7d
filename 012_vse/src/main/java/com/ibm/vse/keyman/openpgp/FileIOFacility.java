package com.ibm.vse.keyman.openpgp;

import java.io.File;
import java.io.IOException;

/**
 * The file facility FileBackedIOFactory uses when the system property ibm.ef.buffer.io is set.
 * It reads and writes through the locked file channel of SimpleFileIOFacility.
 */
public class FileIOFacility extends SimpleFileIOFacility
{
    public FileIOFacility(String filePath, IOFacilityMode mode) throws IOException
    {
        super(filePath, mode);
    }

    public FileIOFacility(File file, IOFacilityMode mode) throws IOException
    {
        super(file, mode);
    }
}
