/*
 * Fills the AlterCluster skeleton with a full set of variables and checks the job text. The
 * cluster and catalog passwords follow their names after a + line break, every line stays within
 * 72 characters, and no % is left in the output. job sets the skeleton folder, loads the skeleton,
 * sets the variables and returns the processed text.
 */
package com.ibm.vse.navigator.plugin.vsam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import com.ibm.vse.navigator.common.SkeletonParser;

/**
 * The alter job's skeleton with the passwords and nullify options the alter panel can set
 * (the panel tests submit it without them).
 */
class VsamSkeletonsTest {

    private static String job(String skeleton, String... vars) throws Exception {
        // The folder path is relative, so the test must run from the folder that contains
        // 024_navigator.
        SkeletonParser.setSkeletonDir("024_navigator/root/Skeletons");
        SkeletonParser parser = new SkeletonParser(SkeletonParser.getSkeleton(skeleton));
        Properties p = new Properties();
        // vars alternate name and value; an odd count throws ArrayIndexOutOfBoundsException on the
        // last name.
        for (int i = 0; i < vars.length; i += 2) p.setProperty(vars[i], vars[i + 1]);
        parser.setVariables(p);
        StringWriter out = new StringWriter();
        parser.process(new PrintWriter(out));
        return out.toString();
    }

    @Test
    void alterJobJoinsPasswordsToTheirNames() throws Exception {
        String[] vars = {"CATNAME", "CAT.ONE", "FILEID", "CLU.A", "NEWNAME", "", "CATPASS", "/CATPW", "CLUPASS", "/CLUPW",
            "OWNER", "OWNER(SYSB)", "CODE", "", "MODULE", "", "STRING1", "-", "STRING2", "-", "STRING3", "-", "STRING4", "-",
            "STRING5", "-", "AUTHORIZATIONOPEN", "", "AUTHORIZATIONCLOSE", "", "ATTEMPTS", "", "CONTROLPW", "", "MASTERPW", "",
            "READPW", "", "UPDATEPW", "", "FOR", "", "TO", "", "NULLIFY", "NULLIFY(", "NULLIFYCLOSE", ")", "NULSTRING", "",
            "NULMODULE", "", "NULCODE", "CODE", "NULCONTROLPW", "", "NULMASTERPW", "", "NULOWNER", "", "NULREADPW", "",
            "NULUPDATEPW", "", "NULRETENTION", ""};
        String alter = job("AlterCluster.skl", vars);
        assertTrue(alter.startsWith("* $$ JOB JNM=ALTERCLU"), alter);
        // CLU.A is followed by + and, on the next line, the password /CLUPW and the continuation
        // -.
        assertTrue(alter.contains(" ALTER CLU.A+\n /CLUPW -\n"), alter);
        assertTrue(alter.contains("OWNER(SYSB)"), alter);
        assertTrue(alter.contains("NULLIFY("), alter);
        assertTrue(alter.contains("CATALOG(CAT.ONE+\n /CATPW)\n"), alter);
        // Each line of the job is held to 72 characters.
        for (String line : alter.split("\n")) assertTrue(line.length() <= 72, line);
        assertEquals(-1, alter.indexOf('%'), alter);
    }
}
