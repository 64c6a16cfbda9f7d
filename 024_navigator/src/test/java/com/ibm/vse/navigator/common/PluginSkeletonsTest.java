package com.ibm.vse.navigator.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/**
 * The job skeletons the plug-ins read from the skeleton folder of the navigator's root: each one, filled
 * with the variables its caller sets, gives a job whose JOB card names it and whose lines fit a card.
 */
class PluginSkeletonsTest {

    private static String job(String skeleton, String... vars) throws Exception {
        SkeletonParser.setSkeletonDir("024_navigator/root/Skeletons");
        SkeletonParser parser = new SkeletonParser(SkeletonParser.getSkeleton(skeleton));
        Properties p = new Properties();
        for (int i = 0; i < vars.length; i += 2) p.setProperty(vars[i], vars[i + 1]);
        parser.setVariables(p);
        StringWriter text = new StringWriter();
        PrintWriter pw = new PrintWriter(text);
        parser.process(pw);
        pw.close();
        String job = text.toString();
        for (String line : job.split("\n")) assertTrue(line.length() <= 80, skeleton + ": " + line);
        return job;
    }

    private static String jobName(String job) {
        String card = job.substring(job.indexOf("* $$ JOB JNM=") + 13);
        return card.substring(0, card.indexOf(','));
    }

    @Test
    void skeletonsNameTheirJobs() throws Exception {
        assertEquals("LSERV", jobName(job("lserv.skl", "JOBCLASS", "A")));
        assertEquals("LVTOC", jobName(job("lvtoc.skl", "JOBCLASS", "A", "CUU", "151")));
        assertEquals("LDSDL", jobName(job("ldsdl.skl", "JOBCLASS", "A")));
        assertEquals("LDSUBLIB", jobName(job("ldsublib.skl", "LIB", "PRD2", "SUBLIB", "SAMPLE")));
        assertEquals("RELSPACE", jobName(job("relspace.skl", "LIB", "PRD2", "SUBLIB", "SAMPLE")));
        assertEquals("LDMEMBER", jobName(job("ldmember.skl", "LIB", "PRD2", "SUBLIB", "SAMPLE", "MEMNAME", "HELLO", "MEMTYPE", "JCL")));
        assertEquals("USERINFO", jobName(job("userinfo.skl", "JOBCLASS", "A", "COMMAND", "DISPLAY USERS")));
        assertEquals("EFALGOS", jobName(job("ef_algos.skl", "JOBCLASS", "A")));
        assertEquals("LCSPACE", jobName(job("listcatspace.skl", "JOBCLASS", "A", "CATALOGLIST", "         CATALOG(VSESP.USER.CATALOG)")));
        assertEquals("IESRPROD", jobName(job("mshpjob.skl", "JOBNAME", "IESRPROD", "JOBCLASS", "0", "MSHPCOMMAND", "   RETRACE PROD")));
        assertEquals("PUNCH", jobName(job("punchjob.skl", "JOBNAME", "PUNCH", "JOBCLASS", "A", "JOBDISP", "D", "JOBPRI", "3",
                "PUNCHCLASS", "A", "LIBRARY", "PRD2.SAMPLE", "PHASE", "PROG.PHASE")));
        assertEquals("VTAPSTOP", jobName(job("vtapstop.skl", "LUNIT", "480")));
    }

    @Test
    void multiLineValuesAndOptionalVariables() throws Exception {
        // the dump jobs hand in several INFOANA statements at once; the CICS analyser is set only for printing
        String delete = job("infoana.skl", "JOBCLASS", "A", "INFOANACOMMAND",
                "    SELECT DUMP MANAGEMENT\n    DUMP NAME PRD2.DUMP.DBG1\n         DELETE\n         RETURN\n    SELECT END");
        assertEquals("INFOANA", jobName(delete));
        assertTrue(delete.contains("         DELETE\n"), delete);
        // a file name of the virtual tape in 40-character pieces, the later ones only when needed
        String start = job("vtapstart.skl", "LUNIT", "480", "LOC", "VSAM", "TYPE", "SCRATCH", "FILE1", "TAPE01");
        assertEquals("VTAPSTRT", jobName(start));
        assertTrue(start.contains("\nTAPE01\n"), start);
        // the backup job: real tape gets a mount message and a rewind, then LIBR BACKUP
        String backup = job("libr_backup.skl", "JOBCLASS", "A", "OBJ", "SUBLIB=PRD2.SAMPLE", "UNIT", "180",
                "VTAPESTART", "// PAUSE PLEASE MOUNT A TAPE ON UNIT 180\nMTC REW,180", "VTAPESTOP", "MTC RUN,180");
        assertEquals("LIBRBKUP", jobName(backup));
        assertTrue(backup.contains(" BACKUP SUBLIB=PRD2.SAMPLE TAPE=SYS006\n"), backup);
        // the encryption jobs take their options from a file that the skeleton includes
        java.io.File ini = java.io.File.createTempFile("efparms", ".ini");
        java.nio.file.Files.writeString(ini.toPath(), "CLRFILE=PRD2.SAMPLE.HELLO.JCL\nENCFILE=PRD2.SAMPLE.HELLO.ENC\n");
        String encrypt = job("ef_encrypt.skl", "EXEC", "// EXEC IJBEFVSE", "JOBCLASS", "A",
                "PARMS", "%SRCINCLUDE(\"" + ini.getAbsolutePath() + "\")%");
        ini.delete();
        assertEquals("EFENCRPT", jobName(encrypt));
        assertTrue(encrypt.contains("\nCLRFILE=PRD2.SAMPLE.HELLO.JCL\nENCFILE=PRD2.SAMPLE.HELLO.ENC\n"), encrypt);
        // the job class the encryption panel shows comes from the skeleton's default
        assertEquals("0", new SkeletonParser(SkeletonParser.getSkeleton("ef_decrypt.skl")).getUsedVariables().getProperty("JOBCLASS"));
    }
}
