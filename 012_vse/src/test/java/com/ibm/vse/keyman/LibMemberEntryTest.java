package com.ibm.vse.keyman;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

/** The rows of the keyring library browser. */
class LibMemberEntryTest {

    /** The date columns sort by time: a member changed on 1 February sorts after one changed on 31 January. */
    @Test
    void laterUpdateSortsAfterAnEarlierOne() {
        LibMemberEntry jan = new LibMemberEntry("A", "CERT", null, new GregorianCalendar(2006, Calendar.JANUARY, 31, 12, 0), 0);
        LibMemberEntry feb = new LibMemberEntry("B", "CERT", null, new GregorianCalendar(2006, Calendar.FEBRUARY, 1, 10, 0), 0);
        assertTrue(feb.getSortValue(5) > jan.getSortValue(5));
    }
}
