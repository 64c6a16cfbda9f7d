/*
 * Checks how ConverterFIXEDTEXTNUMBER writes numbers as Cp1047 text into a byte field when a digit
 * grouping symbol is set, with and without zero padding.
 */
package com.ibm.vse.converter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class ConverterFIXEDTEXTNUMBERTest {

    @Test
    void groupingSymbolsGoIntoTheIntegerPartOnly() throws Exception {
        ConverterFIXEDTEXTNUMBER converter = new ConverterFIXEDTEXTNUMBER("Cp1047");
        converter.setDigitGroupingSymbol(",");
        byte[] record = new byte[12];
        // The 12-byte field fits exactly: seven digits, two commas, the point and two decimals.
        converter.convertIntoBytes(new BigDecimal("1234567.89"), record, 0, 12, null);
        assertEquals("1,234,567.89", new String(record, "Cp1047"));
    }

    @Test
    void zeroPaddingLeavesRoomForGroupingSymbols() throws Exception {
        ConverterFIXEDTEXTNUMBER converter = new ConverterFIXEDTEXTNUMBER("Cp1047");
        converter.setDigitGroupingSymbol(",");
        converter.setPadWithZeros(true);
        byte[] record = new byte[6];
        // Five digits and one comma fill the 6-byte field. For -42 the sign takes one position,
        // leaving four digits and the comma.
        converter.convertIntoBytes(Integer.valueOf(42), record, 0, 6, null);
        assertEquals("00,042", new String(record, "Cp1047"));
        converter.convertIntoBytes(Integer.valueOf(-42), record, 0, 6, null);
        assertEquals("-0,042", new String(record, "Cp1047"));
    }
}
