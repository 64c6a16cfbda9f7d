/*
 * Runs the bank sample's main method with System.out redirected into a buffer, then checks the
 * captured text for the bank creation, the customer name and that customer's account amount.
 */
package com.ibm.vse.bankService;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class MainClassTest {

    @Test
    void samplePrintsCustomerAndAccount() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            MainClass.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String text = printed.toString();
        assertTrue(text.contains("Creating Bank 1"), text);
        assertTrue(text.contains("CustomerName: Smith, John"), text);
        assertTrue(text.contains("Account amount: 1000 of customer: Smith, John"), text);
    }
}
