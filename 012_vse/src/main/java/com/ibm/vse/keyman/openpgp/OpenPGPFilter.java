/*
 * A java.util.logging filter that, when constructed, reads the ACTIVE_LOGGERS setting from the
 * system environment. It turns the low 13 bits of that setting into one boolean per logging area,
 * from async through command processor. readLoggerFlags sets a flag whenever that flag's
 * single-bit mask is present in the setting.
 */
package com.ibm.vse.keyman.openpgp;

import java.util.logging.Filter;
import java.util.logging.LogRecord;

/**
 * Logging filter for OpenPGP log records. The active logger flags are read from the system
 * environment; currently no record is reported as loggable.
 */
public class OpenPGPFilter
        implements Filter
{
    public static final String JAVA_SOURCE_ID =
            "@(#)66 1.8.1.3  src/com/ibm/encryptionfacility/openpgp/log/OpenPGPFilter.java, OpenPGP, EFOpenPGP 7/10/06 11:39:38";

    // Flags that determine which loggers will be created.
    private boolean _createAsyncLog = false;

    private boolean _createCipherLog = false;

    private boolean _createCompressLog = false;

    private boolean _createDigSigLog = false;

    private boolean _createIOLog = false;

    private boolean _createDataMessageLog = false;

    private boolean _createDataPacketLog = false;

    private boolean _createASCIIArmorLog = false;

    private boolean _createDataPrimitivesLog = false;

    private boolean _createDataS2KLog = false;

    private boolean _createFacilityLog = false;

    private boolean _createInitializeLog = false;

    private boolean _createCommandProcessorLog = false;

    /**
     * Default value for all the loggers to be activated.
     */
    public static final int DEFAULT_ACTIVE_LOGGERS = 0x1FFF;

    public OpenPGPFilter()
    {
        super();
        
        // When getSetting yields the default 0x1FFF, bits 0 through 12 are all set, so every flag
        // becomes true.
        int activeLoggers =
                OpenPGPSystemEnvironment.getInstance()
                                        .getSetting(OpenPGPSystemEnvironmentKey.ACTIVE_LOGGERS,
                                                    DEFAULT_ACTIVE_LOGGERS);
        readLoggerFlags(activeLoggers);
    }

    /**
     * Because this returns false for every record, a logger or handler using this filter publishes
     * nothing.
     */
    public boolean isLoggable(LogRecord record)
    {
        return false;
    }

    /**
     * Reads from the configuration bits which loggers will actually be created.
     */
    private void readLoggerFlags(int bits)
    {
        // Each mask is one distinct bit, from 0x0001 for async up to 0x1000 for command processor,
        // and bits above 0x1000 are ignored. For example, 0x0012 sets only the cipher (0x0002) and
        // IO (0x0010) flags.
        int asyncMask = 0x0001, cipherMask = 0x0002, compressMask = 0x0004, digSigMask =
                0x0008, ioMask = 0x0010, dataMessageMask = 0x0020, dataPacketMask =
                0x0040, asciiArmorMask = 0x0080, dataPrimitivesMask =
                0x0100, dataS2KMask = 0x0200, facilityMask = 0x0400, initializeMask =
                0x0800, commandProcessorMask = 0x1000;

        // Flags are only ever set to true and never cleared, so a later call with fewer bits would
        // leave earlier flags on.
        if ((bits & asyncMask) == asyncMask) _createAsyncLog = true;
        if ((bits & cipherMask) == cipherMask) _createCipherLog = true;
        if ((bits & compressMask) == compressMask) _createCompressLog = true;
        if ((bits & digSigMask) == digSigMask) _createDigSigLog = true;
        if ((bits & ioMask) == ioMask) _createIOLog = true;
        if ((bits & dataMessageMask) == dataMessageMask) _createDataMessageLog = true;
        if ((bits & dataPacketMask) == dataPacketMask) _createDataPacketLog = true;
        if ((bits & asciiArmorMask) == asciiArmorMask) _createASCIIArmorLog = true;
        if ((bits & dataPrimitivesMask) == dataPrimitivesMask) _createDataPrimitivesLog =
                true;
        if ((bits & dataS2KMask) == dataS2KMask) _createDataS2KLog = true;
        if ((bits & facilityMask) == facilityMask) _createFacilityLog = true;
        if ((bits & initializeMask) == initializeMask) _createInitializeLog = true;
        if ((bits & commandProcessorMask) == commandProcessorMask) _createCommandProcessorLog =
                true;
    }
}
