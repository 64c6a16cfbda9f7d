/*
 * Round-trips BigDecimal values through ConverterZONED, one byte per digit, once with the default
 * settings and once with a custom zone character and the false flag.
 */
package com.ibm.vse.converter;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class ConverterZONEDTest {

    @Test
    void negativeNumberRoundTripsThroughZonedBytes() {
        ConverterZONED converter = new ConverterZONED();
        byte[] record = new byte[5];
        // Offset 1 and length 3 write only bytes 1 to 3, so bytes 0 and 4 stay zero; the last
        // digit byte carries D, the zoned negative sign.
        converter.convertIntoBytes(new BigDecimal("-123"), record, 1, 3, null);
        assertArrayEquals(new byte[] {0, (byte) 0xF1, (byte) 0xF2, (byte) 0xD3, 0}, record);
        assertEquals(new BigDecimal("-123"), converter.convertFromBytes(record, 1, 3, null));
    }

    @Test
    void unsignedNumberWithCustomZoneRoundTrips() {
        ConverterZONED converter = new ConverterZONED('3', false);
        byte[] record = new byte[3];
        // Every byte, the last one included, gets the high nibble 3 from the '3' zone, so no sign
        // is written.
        converter.convertIntoBytes(new BigDecimal("123"), record, 0, 3, null);
        assertArrayEquals(new byte[] {0x31, 0x32, 0x33}, record);
        assertEquals(new BigDecimal("123"), converter.convertFromBytes(record, 0, 3, null));
    }
}
