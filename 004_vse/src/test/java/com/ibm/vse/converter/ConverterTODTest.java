/*
 * Round-trips one clock value through ConverterTOD: the eight bytes read as the expected
 * Timestamp, and writing that Timestamp gives back the same eight bytes.
 */
package com.ibm.vse.converter;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Timestamp;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

class ConverterTODTest {

    @Test
    void clockValueOnLastDayOfLeapYearReadsAndWritesThatDay() {
        TimeZone zone = TimeZone.getDefault();
        // Timestamp.valueOf reads its text in the default zone, so the test pins that zone to UTC;
        // the finally block restores the old zone for other tests.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            // 2024-12-31 08:00:00 UTC: 45655 days and 8 hours after 1900-01-01, 4096 units per microsecond
            byte[] clock = {(byte) 0xE0, 0x39, (byte) 0xC9, (byte) 0x98, (byte) 0xEC, 0, 0, 0};
            Timestamp ts = Timestamp.valueOf("2024-12-31 08:00:00");
            ConverterTOD converter = new ConverterTOD();
            assertEquals(ts, converter.convertFromBytes(clock, 0, 8, null));
            byte[] record = new byte[8];
            converter.convertIntoBytes(ts, record, 0, 8, null);
            assertArrayEquals(clock, record);
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
