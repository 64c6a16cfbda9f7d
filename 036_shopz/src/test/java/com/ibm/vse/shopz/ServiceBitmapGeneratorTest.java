/*
 * Tests the offline path of ServiceBitmapGenerator. Two saved MSHP listings go through
 * generateServiceBitmap into a report file, and TestSupport.print reads that file back through
 * printBitmap as text. The tests cover CLC exclusion, refusal of listings passed in the wrong
 * order or of files that are no report, and the older PTF column layout.
 */
package com.ibm.vse.shopz;

import static com.ibm.vse.shopz.TestSupport.LISTINGS;
import static com.ibm.vse.shopz.TestSupport.print;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The report from two saved listings (command line) and its print. */
class ServiceBitmapGeneratorTest {

    @TempDir
    Path dir;

    private final File products = LISTINGS.resolve("IESRPROD.lst").toFile();
    private final File ptfs = LISTINGS.resolve("IESRPTFS.lst").toFile();

    @Test
    void offlineReportLeavesExcludedComponentsAndTheirPtfsOutAndPrints() throws Exception {
        File report = dir.resolve("sysa.report").toFile();
        StringWriter log = new StringWriter();
        // as ServiceBitmapGui.main does for: <prod-listing> <ptf-listing> <out> "5686-06900, 5686-cf900"
        new ServiceBitmapGenerator("local", "n/a", "n/a", "VSE", "0", "9999999", "5686-06900, 5686-cf900", null,
                new PrintWriter(log, true)).generateServiceBitmap(new DataOutputStream(new FileOutputStream(report)), products, ptfs);

        String text = print(report);
        assertTrue(text.contains("  Customer No.:  9999999\n"), text);
        assertTrue(text.contains("  CUSTOMER: SAMPLE INSURANCE COMPANY\n"), text);
        // printBitmap pads the product to 8, the date to 11 and the residence to 16, then prints
        // each remaining component after one blank.
        assertTrue(text.contains("  7VS610   12/01/2024  PRD1.BASE        5686-06600 5686-06700 5686-06800\n"), text);
        assertTrue(text.contains("PTFs: 3\n"), text);
        assertTrue(text.contains("  UD53002  APPL.  5686-06600-C50   11/21/2024\n"), text);
        assertFalse(text.contains("UK12001"), text);
        // exclude counts removed components and PTFs separately, and the difference in ptfs.size()
        // gives the 1.
        assertTrue(log.toString().contains("2 components and 1 PTFs left out"), log.toString());
    }

    @Test
    void listingsTheWrongWayRoundAndFilesThatAreNoReportAreRefused() throws Exception {
        ServiceBitmapGenerator generator = new ServiceBitmapGenerator("SYSA", "724", "1234567", null);
        File target = dir.resolve("x.report").toFile();

        // The listings are swapped, so readProducts meets the PTF listing first, finds no PRODUCT
        // line and throws before the second file is read.
        ServiceBitmapException e = assertThrows(ServiceBitmapException.class,
                () -> generator.generateServiceBitmap(ptfs, products, target));
        assertEquals("No products found in IESRPTFS.lst: it is no listing of MSHP RETRACE PRODUCTS.", e.getMessage());
        e = assertThrows(ServiceBitmapException.class, () -> generator.generateServiceBitmap(products, products, target));
        assertEquals("No PTF list found in IESRPROD.lst: it is no listing of MSHP RETRACE PTFs.", e.getMessage());
        // read throws before the FileOutputStream is opened, so no empty target is left behind.
        assertFalse(target.exists());

        // A listing read as a report fails the REPORT_ID check, or readUTF fails and id becomes
        // null.
        e = assertThrows(ServiceBitmapException.class, () -> ServiceBitmapGenerator.printBitmap(products));
        assertEquals("IESRPROD.lst is no installed software report.", e.getMessage());
    }

    @Test
    void ptfListOfTheOlderLayoutIsReadByItsOwnColumns() throws Exception {
        Path old = dir.resolve("old.lst");
        // The DATE line with (MM/DD/YY) switches readPtfs to PTF_COLUMNS_OLD { 1, 12, 18, 55, 8 }.
        // " PTF" padded to 18 puts COMPONENT at column 18, and " UD12345" padded to 12 puts APPL.
        // at 12. The component padded to 37 puts the 8-character date at 55. "FUNCTION COMPLETED"
        // sits at index 8, which is > 0, so the loop stops there.
        Files.write(old, List.of(
                "DATE 12/17/04 (MM/DD/YY)",
                String.format("%-18s%-37s%s", " PTF", "COMPONENT", "DATE"),
                String.format("%-12s%-6s%-37s%s", " UD12345", "APPL.", "5686-06600-C50", "11/20/04"),
                "   MSHP FUNCTION COMPLETED"));
        File report = dir.resolve("old.report").toFile();
        new ServiceBitmapGenerator("SYSA", "724", "1234567", null).generateServiceBitmap(products, old.toFile(), report);

        String text = print(report);
        assertTrue(text.contains("PTFs: 1\n  PTF      Status Component        Date\n  UD12345  APPL.  5686-06600-C50   11/20/04\n"), text);
    }
}
