/*
 * Checks that ParseICCF turns the list output of the user information job into the ICCF fields of
 * each UserData. The calls must come in order: getDTSinfo runs the job on the system and fetches
 * its listing, parsedatas splits the listing by user, and getICCFstuff fills one UserData by its
 * userid. The listing is written to the host's listings folder before the system is opened, so the
 * job returns exactly that text.
 */
package com.ibm.vse.navigator.plugin.userinfo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.navigator.TestHost;
import com.ibm.vse.navigator.common.SkeletonParser;

/**
 * User information: the ICCF part of each user comes from the DISPLAY USERS job of userinfo.skl.
 * The job's list output starts with the job line that POWER prints (date and clock); the parser skips
 * that line, so every user of the listing, the first one too, is merged.
 */
class ParseICCFTest {

    @TempDir
    Path root;

    private VSESystem system;

    @AfterEach
    void end() throws Exception {
        TestHost.end(system);
    }

    /**
     * Only the userid is set, since getICCFstuff looks the user up by it.
     */
    private static UserData user(String id) {
        UserData ud = new UserData();
        ud.userid = id;
        return ud;
    }

    @Test
    void eachUserOfTheListingIsMergedIntoItsUserData() throws Exception {
        // Creates the host folder with one user and its password; the system below signs on with
        // that same pair.
        Path host = TestHost.make(root, "localhost", "SYSA=SECRET");
        Files.createDirectories(host.resolve("listings"));
        // Two user blocks: OPER first, right after the job line, and SYSA second, each followed by
        // its indented detail lines.
        Files.writeString(host.resolve("listings/USERINFO.lst"), String.join("\n",
                "// JOB USERINFO                                       DATE 12/17/2024, CLOCK 10:22:00",
                " --- DTSUTIL ---  ICCF USER PROFILES                   PAGE 1",
                "USER ID OPER PASSWORD ******** TYPE 3 0010 ALTERNATE LIBS 0002 .... .... ....",
                "   MAX STMTS/MEMBER 2000 PRINT 1000 PUNCH 500",
                "   TIMEOUT 15 MAXEX 60 LIMIT 30",
                "   A 20 B 00 C 00",
                "USER ID SYSA PASSWORD ******** TYPE 1 0001 ALTERNATE LIBS 0002 0010 0050 ....",
                "   MAX STMTS/MEMBER 9999 PRINT 9999 PUNCH 9999",
                "   TIMEOUT 60 MAXEX 240 LIMIT 120",
                "   A 71 B FA C 00",
                " RECRDS IN MEMBRS  1234",
                "EOJ USERINFO MAX.RETURN CODE=0000", ""));
        SkeletonParser.setSkeletonDir("024_navigator/root/Skeletons");
        system = TestHost.system("localhost", "SYSA", "SECRET");

        ParseICCF iccf = new ParseICCF();
        // getDTSinfo must run before parsedatas, which works on the listing it fetched.
        iccf.getDTSinfo(system);
        iccf.parsedatas();

        UserData oper = user("OPER");
        iccf.getICCFstuff(oper);
        assertTrue(oper.iccf_user_b);
        assertEquals("0010", oper.iccf_primlib);
        // The count is the number of alternate libraries that are not dots: OPER's "0002 .... ....
        // ...." gives 1.
        assertEquals("1", oper.iccf_altlibcount);
        assertEquals("2000", oper.maxmember);
        assertEquals("500", oper.maxpunch);
        assertEquals("15", oper.timeout);
        assertEquals("20", oper.iccf_opta);

        UserData sysa = user("SYSA");
        iccf.getICCFstuff(sysa);
        // SYSA's "0002 0010 0050 ...." has three entries that are not dots, so the count is 3.
        assertEquals("3", sysa.iccf_altlibcount);
        assertEquals("FA", sysa.iccf_optb);

        // A user missing from the listing is still filled in, with the flag false and the text
        // "No".
        UserData none = user("NOICCF");
        iccf.getICCFstuff(none);
        assertFalse(none.iccf_user_b);
        assertEquals("No", none.iccf_user);
    }
}
