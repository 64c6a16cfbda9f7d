/*
 * Checks the SQL column type ConverterFLOATTEXTNUMBER reports for two database names and the
 * display lengths 10 and 6.
 */
package com.ibm.vse.converter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ConverterFLOATTEXTNUMBERTest {

    @Test
    void displayNumberOfTenCharactersGetsADoubleColumn() {
        ConverterFLOATTEXTNUMBER converter = new ConverterFLOATTEXTNUMBER("Cp1047");
        assertEquals("DOUBLE", converter.getSqlDDL("DB2", 10));
        assertEquals("DOUBLE PRECISION", converter.getSqlDDL("SYBASE", 6));
    }
}
