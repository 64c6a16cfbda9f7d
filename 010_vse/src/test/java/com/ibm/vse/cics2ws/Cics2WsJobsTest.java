/*
 * Checks the web-service wizard end to end. Each test writes its input into a fresh temporary
 * folder and runs one WizardJobs job on it in a child JVM. It then asserts on the files the job
 * left in that folder or on the lines it printed. Inputs are a small COBOL record, an assembler
 * DSECT, or an rpc WSDL that writeWsdl builds with encoded or literal use. run fails a test when
 * the child does not finish within 120 seconds, exits with a nonzero code or printed a dialog
 * titled Error.
 */
package com.ibm.vse.cics2ws;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs of the web-service wizard, each run by WizardJobs in a JVM started in 010_vse.
 */
class Cics2WsJobsTest {

    /**
     * A record of 5 + 20 + 5 bytes, since S9(7)V99 COMP-3 packs nine digits and a sign into five
     * bytes; the 30 expected after parsing it in the save and start tests is this sum. Each entry
     * starts in column 8, as fixed-format COBOL needs.
     */
    private static final String[] COBOL = {
            "       01  CUST-REC.",
            "           05  CUST-ID          PIC 9(5).",
            "           05  CUST-NAME        PIC X(20).",
            "           05  CUST-BALANCE     PIC S9(7)V99 COMP-3." };

    /**
     * A fullword and a 20-byte character field in assembler DSECT form, labels starting in column
     * 1.
     */
    private static final String[] ASM = {
            "CUSTREC  DSECT",
            "CUSTID   DS    F",
            "CUSTNAME DS    CL20" };

    /**
     * JUnit gives each test a new folder; the child JVM gets it both as its job folder and as
     * user.home.
     */
    @TempDir
    File dir;

    private void write(String name, String... lines) throws Exception {
        // ISO-8859-1 maps each char to one byte and back, so read returns exactly what write
        // stored; the save test relies on this when it compares the decoded project content with
        // the source.
        Files.write(new File(dir, name).toPath(), (String.join("\n", lines) + "\n").getBytes("ISO-8859-1"));
    }

    private String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), "ISO-8859-1");
    }

    /** An rpc WSDL: getAcc(decimal number) returns an Account of an int and a decimal. */
    private void writeWsdl(String use) throws Exception {
        // Only encoded use gets an encodingStyle attribute; the same body goes into both the input
        // and the output of getAcc.
        String body = "<soap:body use=\"" + use + "\" namespace=\"urn:bank\""
                + (use.equals("encoded") ? " encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"" : "") + "/>";
        write("account.wsdl",
                "<definitions name=\"BankService\" targetNamespace=\"urn:bank\" xmlns:tns=\"urn:bank\"",
                "  xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/wsdl/soap/\"",
                "  xmlns=\"http://schemas.xmlsoap.org/wsdl/\">",
                " <types><xsd:schema targetNamespace=\"urn:bank\">",
                "  <xsd:complexType name=\"Account\"><xsd:sequence>",
                "   <xsd:element name=\"iban\" type=\"xsd:int\"/><xsd:element name=\"amount\" type=\"xsd:decimal\"/>",
                "  </xsd:sequence></xsd:complexType></xsd:schema></types>",
                " <message name=\"getAccRequest\"><part name=\"number\" type=\"xsd:decimal\"/></message>",
                " <message name=\"getAccResponse\"><part name=\"account\" type=\"tns:Account\"/></message>",
                " <portType name=\"Bank\"><operation name=\"getAcc\">",
                "  <input message=\"tns:getAccRequest\"/><output message=\"tns:getAccResponse\"/></operation></portType>",
                " <binding name=\"BankBinding\" type=\"tns:Bank\">",
                "  <soap:binding style=\"rpc\" transport=\"http://schemas.xmlsoap.org/soap/http\"/>",
                "  <operation name=\"getAcc\"><soap:operation soapAction=\"getAcc\"/>",
                "   <input>" + body + "</input><output>" + body + "</output></operation></binding>",
                " <service name=\"BankService\"><port name=\"Bank\" binding=\"tns:BankBinding\">",
                "  <soap:address location=\"http://localhost:8080/bank\"/></port></service>",
                "</definitions>");
    }

    /** Runs a job of WizardJobs in 010_vse, as the README starts the wizard; returns its output. */
    private String run(String... job) throws Exception {
        // The child uses the same java binary and classpath as the test; the job name and the
        // folder become args[0] and args[1], and any further job elements follow, so
        // start-with-file's file name arrives as args[2].
        List<String> cmd = new ArrayList<String>(Arrays.asList(
                new File(System.getProperty("java.home"), "bin/java").getPath(), "-Duser.home=" + dir,
                "-cp", System.getProperty("java.class.path"), WizardJobs.class.getName(), job[0], dir.getPath()));
        cmd.addAll(Arrays.asList(job).subList(1, job.length));
        // The working folder is 010_vse under the basedir property, or under the current folder
        // when that property is unset; stderr is merged so stack traces reach the captured output.
        Process p = new ProcessBuilder(cmd).directory(new File(System.getProperty("basedir", "."), "010_vse"))
                .redirectErrorStream(true).start();
        // Reading to end of stream before waitFor keeps the child from blocking on a full output
        // pipe.
        String out = new String(p.getInputStream().readAllBytes());
        assertTrue(p.waitFor(120, TimeUnit.SECONDS), out);
        assertEquals(0, p.exitValue(), out);
        // answerDialogs prints each dialog as "dialog <title>: <message>", so this catches any
        // dialog whose title starts with Error.
        assertFalse(out.contains("dialog Error"), out);
        return out;
    }

    @Test
    void programBecomesEncodedServiceWithWsdlAndAsmProxy() throws Exception {
        write("CUSTREC.cbl", COBOL);
        // The proxy and program names CUSTPRX and CUSTPGM are typed in by WizardJobs, which is why
        // the outputs carry those names.
        run("program-encoded");

        String wsdl = read("CUSTPRX.wsdl");
        assertTrue(wsdl.contains("<wsdl:part name=\"CUST_ID\" type=\"xsd:string\"/>"), wsdl);
        assertTrue(wsdl.contains("<wsdl:part name=\"CUST_NAME\" type=\"xsd:string\"/>"), wsdl);
        assertTrue(wsdl.contains("use=\"encoded\""), wsdl);
        String asm = read("CUSTPRX.a");
        assertTrue(asm.contains("CUSTPRX  DFHEIENT"), asm);
        assertTrue(asm.contains("         MVC   CCUST_ID(5),HDATA"), asm);
        assertTrue(asm.contains("MVC   0(16,R8),=CL16'CUST_NAME'"), asm);
        assertTrue(asm.contains("USERPGM  DC    CL8'CUSTPGM '"), asm);
        assertFalse(asm.contains("XXX>"), asm);
        assertTrue(read("CUSTPRX.job").contains("PHASE CUSTPRX,*"));
    }

    @Test
    void programBecomesLiteralServiceWithWsdlAndRules() throws Exception {
        write("custrec.asm", ASM);
        run("program-literal");

        String wsdl = read("CUSTPRX.wsdl");
        assertTrue(wsdl.contains("<wsdl:part name=\"CUSTID\" type=\"xsd:int\"/>"), wsdl);
        assertTrue(wsdl.contains("use=\"literal\""), wsdl);
        String rules = read("CUSTPRX.a");
        // COMSIZE=24 is the 4-byte fullword CUSTID plus the 20-byte CUSTNAME of the DSECT.
        assertTrue(rules.contains("HEADER SERVICE=CUSTPGM,COMSIZE=24,STYLE=0"), rules);
        assertTrue(rules.contains("CAFLD FLD=CUSTNAME,"), rules);
        assertTrue(read("CUSTPRX.job").contains("ASSEMBLE AND CATALOG THE RULES CUSTPRX"));
    }

    @Test
    void encodedWsdlBecomesAsmClientAndCopybook() throws Exception {
        writeWsdl("encoded");
        run("wsdl-encoded");

        // ACCPRX is the phase name WizardJobs types for this job; WSURL is the address of the
        // WSDL's service port.
        String asm = read("ACCPRX.a");
        assertTrue(asm.contains("WSURL    DC    C'http://localhost:8080/bank'"), asm);
        assertTrue(asm.contains("MVC   0(16,R8),=CL16'number'"), asm);
        assertTrue(asm.contains("MVC   Camount(8),HDATA"), asm);
        assertFalse(asm.contains("XXX>"), asm);
        String copybook = read("copybook.cb");
        // Both xsd:decimal parts, the request number and the Account amount, are expected as
        // S9(15) COMP-3.
        assertTrue(copybook.contains("number  PIC S9(15) COMP-3."), copybook);
        assertTrue(copybook.contains("amount  PIC S9(15) COMP-3."), copybook);
    }

    @Test
    void literalWsdlBecomesRulesAndCopybook() throws Exception {
        writeWsdl("literal");
        run("wsdl-literal");

        // The literal job names its output ACCRUL and asks for a PL/I copybook, where names appear
        // in upper case.
        String rules = read("ACCRUL.a");
        assertTrue(rules.contains("CLNTP URL='http://localhost:8080/bank'"), rules);
        assertTrue(rules.contains("CAFLD FLD=AMOUNT,"), rules);
        String copybook = read("copybook.pl1");
        assertTrue(copybook.contains("AMOUNT  FIXED DECIMAL (15)"), copybook);
    }

    @Test
    void literalWsdlWithoutUseAttributeBecomesRules() throws Exception {
        writeWsdl("literal");
        // replace removes the attribute from both the input and the output body, so rules must
        // still come out of a binding that has no use attribute.
        write("account.wsdl", read("account.wsdl").replace(" use=\"literal\"", ""));
        run("wsdl-literal");

        assertTrue(read("ACCRUL.a").contains("CLNTP URL='http://localhost:8080/bank'"));
    }

    @Test
    void savedProjectKeepsServiceAndCopybookAndOpensAgain() throws Exception {
        write("CUSTREC.cbl", COBOL);
        String out = run("save");

        assertTrue(out.contains("dialog Project saved: Project file was saved."), out);
        String project = read("CICSService.c2w");
        assertTrue(project.contains("path=\"CICS2WS\""), project);
        assertTrue(project.contains("<Proxycode ProgramName=\"CUSTPGM\" ProxyName=\"CUSTPRX\" UseCC=\"false\"/>"), project);
        // The greedy patterns keep what lies between the last CDATA start and the last ]]>, which
        // is the Base64 copybook stored in the project.
        String content = project.replaceAll("(?s).*<!\\[CDATA\\[(.*)]]>.*", "$1");
        assertEquals(read("CUSTREC.cbl"), new String(Base64.getDecoder().decode(content), "ISO-8859-1"));
        // The reopened copybook keeps its proxy and program names and parses again to the 30-byte
        // record.
        assertTrue(out.contains("reopened CUSTPRX CUSTPGM 30"), out);
    }

    @Test
    void everyPanelHasItsHelpPageAndAboutOpens() throws Exception {
        String out = run("help");

        // Splitting on the marker gives one piece more than its count, because more output follows
        // the last help line; 14 markers mean the help pages of all 14 panels over the four
        // wizards exist.
        assertEquals(14, out.split("\\.html true").length - 1, out);
        assertFalse(out.contains(".html false"), out);
        // The captured number is the time the Help button click took on the event thread.
        assertTrue(Integer.parseInt(out.replaceAll("(?s).*help button (\\d+) ms.*", "$1")) < 2000, out);
        assertTrue(out.contains("dialog About this application"), out);
    }

    @Test
    void startOnWsdlOpensServiceWizardAndOnCopybookTheProgramWizard() throws Exception {
        writeWsdl("encoded");
        String out = run("start-with-file", "account.wsdl");
        assertTrue(out.contains("panel PanelImportWsdl"), out);
        assertTrue(out.contains("location " + new File(dir, "account.wsdl").getPath()), out);
        // Started on a WSDL, the wizard shows the import panel with the path filled in and Cancel
        // disabled.
        assertTrue(out.contains("cancel false"), out);

        write("CUSTREC.cbl", COBOL);
        out = run("start-with-file", "CUSTREC.cbl");
        assertTrue(out.contains("panel PanelImportCopybookLiteral"), out);
        assertTrue(out.contains("source " + new File(dir, "CUSTREC.cbl").getPath() + " COBOL"), out);
        // The copybook panel opened from a file parses it to the same 30-byte record.
        assertTrue(out.contains("parsed 30"), out);
    }
}
