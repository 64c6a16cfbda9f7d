/*
 * Runs the local tasks through real Ant builds and checks what they leave behind. build writes a
 * build file into the JUnit temporary folder, loads the task definitions through the antlib
 * resource and runs its single target. Each test then checks the properties on the returned
 * project, or the files the tasks wrote, which read loads back. Every test gets a fresh folder, so
 * files such as passes.txt start absent. The class is also the Java program the process test
 * starts: main records its arguments in a static field that the test polls.
 */
package com.ibm.vse.ant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The local tasks (conditions, loops, values, build date, skeletons, processes) run from a build file in a temporary folder. */
class LocalTasksTest {

    /**
     * JUnit creates a new empty folder for each test and injects it here; build and read resolve
     * every file name against it.
     */
    @TempDir
    Path dir;

    /** Runs the tasks as the one target of a build file that declares them through the antlib. */
    private Project build(String tasks) throws Exception {
        // The build file is rewritten on each call, so a second build in one test replaces the
        // first; tasks goes verbatim into the target, so it must be well-formed XML with values
        // escaped, as &gt; for >.
        Path file = dir.resolve("build.xml");
        Files.writeString(file, "<project><taskdef resource='com/ibm/vse/ant/antlib.xml'/>"
                + "<target name='t'>" + tasks + "</target></project>");
        Project project = new Project();
        // init must come before configureProject so the core task definitions exist; basedir set
        // to the folder makes ${basedir} in the tasks resolve to it.
        project.init();
        project.setBasedir(dir.toString());
        ProjectHelper.configureProject(project, file.toFile());
        // Any BuildException from a task propagates out of build, which the assertThrows checks
        // rely on.
        project.executeTarget("t");
        return project;
    }

    private String read(String name) throws Exception {
        return Files.readString(dir.resolve(name));
    }

    @Test
    void ifRunsItsTasksOnlyWhenTheOperationHolds() throws Exception {
        // With forceInt, 10 > 9 holds as numbers; without it the test expects no match, as "10"
        // sorts before "9" as text. abc does not match b because the whole string must match,
        // while job \d+ matches Job 12 once case is ignored.
        Project p = build("<if arg1='10' arg2='9' operation='&gt;' forceInt='true'><property name='numeric' value='y'/></if>"
                + "<if arg1='10' arg2='9' operation='&gt;'><property name='text' value='y'/></if>"
                + "<if arg1='Hello World' arg2='WORLD' operation='contains' ignoreCase='true'><property name='contains' value='y'/></if>"
                + "<if arg1='abc' arg2='b' operation='matches'><property name='part' value='y'/></if>"
                + "<if arg1='abc' arg2='x' operation='notstartswith'><property name='notstarts' value='y'/></if>"
                + "<if arg1='Job 12' arg2='job \\d+' operation='matches' ignoreCase='true'><property name='regex' value='y'/></if>");
        assertEquals("y", p.getProperty("numeric"));
        assertNull(p.getProperty("text"));
        assertEquals("y", p.getProperty("contains"));
        assertNull(p.getProperty("part"));
        assertEquals("y", p.getProperty("notstarts"));
        assertEquals("y", p.getProperty("regex"));

        // An unknown operation, and a non-numeric argument under forceInt, both make the task
        // fail.
        assertThrows(BuildException.class, () -> build("<if arg1='a' arg2='b' operation='like'/>"));
        assertThrows(BuildException.class, () -> build("<if arg1='a' arg2='1' operation='=' forceInt='true'/>"));
    }

    @Test
    void whileLooksThePropertyUpOnEveryPass() {
        // property1 names a property, so its value must be looked up again on each pass. On the
        // first pass n is unset and differs from 2, so the body echoes x. The loop then leaves n
        // at 2, its last value below the excluded end 3, and the check stops. The timeout guards
        // against a loop that never ends.
        assertTimeoutPreemptively(Duration.ofSeconds(10), () -> build(
                "<while property1='n' arg2='2' operation='!='>"
                + "<echo file='passes.txt' append='true' message='x'/><loop start='0' end='3' property='n'/></while>"));
        // A single x proves the body ran exactly once.
        assertTimeoutPreemptively(Duration.ofSeconds(1), () -> assertEquals("x", read("passes.txt")));
        // both references of an argument are looked up
        assertTimeoutPreemptively(Duration.ofSeconds(10), () -> build("<property name='a' value='1'/><property name='b' value='2'/>"
                + "<while arg1='$${a}-$${b}' arg2='1-2' operation='='><echo file='both.txt' message='x'/><loop start='0' end='1' property='a'/></while>"));
        // $${a} keeps ${a}-${b} unexpanded for the while task to resolve on each pass. The loop
        // sets a to 0 (end 1 excluded), so 0-2 no longer equals 1-2 and the body runs once.
        assertTimeoutPreemptively(Duration.ofSeconds(1), () -> assertEquals("x", read("both.txt")));
    }

    @Test
    void loopCountsUpByItsStepAndDownWithoutReachingTheEnd() throws Exception {
        // The end value is never produced: counting up by 2 from 0 to 5 gives 0, 2, 4, and
        // counting down from 3 to 0 by one gives 3, 2, 1.
        build("<loop start='0' end='5' step='2' property='i'><echo file='up.txt' append='true' message='${i} '/></loop>"
                + "<loop start='3' end='0' property='j'><echo file='down.txt' append='true' message='${j} '/></loop>");
        assertEquals("0 2 4 ", read("up.txt"));
        assertEquals("3 2 1 ", read("down.txt"));
    }

    @Test
    void getValueReadsTheWordAfterTheKeyword() throws Exception {
        // Only the second line holds the keyword, as VERSION=2.1 build 7.
        Files.write(dir.resolve("info.txt"), List.of("Product: X", "VERSION=2.1 build 7"));
        // The result goes to prefix.keyword. a.version, with case ignored, gets 2.1, the word
        // after the keyword up to the space. With caseIgnore false, VERSION does not match version
        // and b.version is set empty. Without a prefix the property is keyword.level, also empty,
        // as no line holds level.
        Project p = build("<getvalue file='${basedir}/info.txt' keyword='version' propertyPrefix='a'/>"
                + "<getvalue file='${basedir}/info.txt' keyword='version' caseIgnore='false' propertyPrefix='b'/>"
                + "<getvalue file='${basedir}/info.txt' keyword='level'/>");
        assertEquals("2.1", p.getProperty("a.version"));
        assertEquals("", p.getProperty("b.version"));
        assertEquals("", p.getProperty("keyword.level"));
    }

    @Test
    void buildDateFillsOnlyAnEmptyPlaceholder() throws Exception {
        // The second line has an empty placeholder right after Build date:.
        Files.write(dir.resolve("about.txt"), List.of("About", "Build date: , level 3"));
        // The first run inserts its date followed by a space; the second finds the placeholder
        // filled and leaves the file as it is, so only the first date appears.
        build("<addbuilddate date='2024-12-17' file='${basedir}/about.txt'/><addbuilddate date='2025-01-01' file='${basedir}/about.txt'/>");
        assertEquals(List.of("About", "Build date: 2024-12-17 , level 3"), Files.readAllLines(dir.resolve("about.txt")));
    }

    @Test
    void createJobFillsTheSkeletonFromPropertiesAndAttributes() throws Exception {
        // %JOBNAME(,8)% allows at most eight characters; the PARMS value is long enough to need a
        // continuation line.
        Files.write(dir.resolve("job.skl"), List.of("// JOB %JOBNAME(,8)%", "// EXEC MYPROG,PARM=%PARMS%", "* CLASS %CLASS%"));
        // PARMS holds nine ALPHA=1; entries and OMEGA=9; in the job the semicolons come out as
        // spaces.
        Files.write(dir.resolve("job.properties"), List.of("CLASS=B", "PARMS=" + "ALPHA=1;".repeat(9) + "OMEGA=9"));
        // read copies CLASS from the property file into parameter.CLASS, which the CLASS attribute
        // then uses through ${parameter.CLASS}; insert puts PARMS into the job quoted and split
        // over lines.
        Project p = build("<createjob propertyfile='${basedir}/job.properties' sklfile='${basedir}/job.skl' jobfile='${basedir}/job.jcl'>"
                + "<read name='CLASS'/><insert name='PARMS'/>"
                + "<attribute name='JOBNAME' value='MYJOB'/><attribute name='CLASS' value='${parameter.CLASS}'/></createjob>");
        assertEquals("B", p.getProperty("parameter.CLASS"));
        List<String> job = Files.readAllLines(dir.resolve("job.jcl"));
        // MYJOB fits within the eight-character limit of JOBNAME(,8).
        assertEquals("// JOB MYJOB", job.get(0));
        // the PARM list is continued (X in column 72) onto a line starting in column 16
        assertEquals("// EXEC MYPROG,PARM='ALPHA=1 ALPHA=1 ALPHA=1 ALPHA=1 ALPHA=1 ALPHA=1   X", job.get(1));
        // The continuation starts with 15 blanks, so its text begins in column 16, and it closes
        // the quote after the last entry.
        assertTrue(job.get(2).startsWith("               ALPHA=1 ALPHA=1 ALPHA=1 OMEGA=9 '"));
        assertEquals("* CLASS B", job.get(3));

        // MUCHTOOLONG has eleven characters, over the limit of JOBNAME(,8), so the task fails
        // rather than cutting the value.
        Files.write(dir.resolve("job.skl"), List.of("// JOB %JOBNAME(,8)%"));
        assertThrows(BuildException.class, () -> build("<createjob sklfile='${basedir}/job.skl' jobfile='${basedir}/job.jcl'>"
                + "<attribute name='JOBNAME' value='MUCHTOOLONG'/></createjob>"));
    }

    @Test
    void skeletonProcessorSubstitutesPadsIncludesAndChecks() throws Exception {
        // The included file holds % signs that SRCINCLUDE must copy without substitution.
        Files.write(dir.resolve("inc.txt"), List.of("copied %AS IS%"));
        // A line starting with %// is dropped, and %// later in a line cuts the rest along with
        // the blanks before it. NAME(6) pads AB to six characters. UNIT is not defined and falls
        // back to its third parameter, MB. %% becomes a single %.
        Files.write(dir.resolve("a.skl"), List.of("%// a comment line", "NAME=%NAME(6)%| %UNIT(,,\"MB\")%   %// note", "100%%",
                "%SRCINCLUDE(\"" + dir.resolve("inc.txt") + "\")%"));
        build("<skeletonprocessor inFile='${basedir}/a.skl' outFile='${basedir}/a.txt'><variable name='NAME' value='AB'/></skeletonprocessor>");
        assertEquals(List.of("NAME=AB    | MB", "100%", "copied %AS IS%"), Files.readAllLines(dir.resolve("a.txt")));
        // %% after a substituted variable on the same line still yields a single %.
        Files.write(dir.resolve("c.skl"), List.of("%NAME% 100%%"));
        build("<skeletonprocessor inFile='${basedir}/c.skl' outFile='${basedir}/c.txt'><variable name='NAME' value='AB'/></skeletonprocessor>");
        assertEquals(List.of("AB 100%"), Files.readAllLines(dir.resolve("c.txt")));

        // A variable with neither a definition nor a default makes the task fail with a message
        // naming it.
        Files.write(dir.resolve("b.skl"), List.of("%UNDEFINED%"));
        BuildException e = assertThrows(BuildException.class,
                () -> build("<skeletonprocessor inFile='${basedir}/b.skl' outFile='${basedir}/b.txt'/>"));
        assertTrue(e.getMessage().contains("Variable UNDEFINED can not be processed"));
    }

    /** The Java process of the process task. */
    static volatile String javaArgs;

    /**
     * The java action of the process task runs this main within the test JVM, so the volatile
     * static field is visible to the polling test. Args are joined with |, so the expected one two
     * shows they arrive as a single element.
     */
    public static void main(String[] args) {
        javaArgs = String.join("|", args);
    }

    @Test
    void processesGetInputAndSetTheirExitCode() throws Exception {
        // head -1 echoes one input line and exits. ls on a missing file exits with 2 and reports
        // on stderr. ls without args lists the folder. true without dir runs in the current
        // folder. The java process is started but never waited for.
        Project p = build("<process name='head' action='START' cmd='head' args='-1' dir='${basedir}' stdout='${basedir}/head.out' stderr='${basedir}/head.err'/>"
                + "<process name='head' action='STDIN' stdin='a line'/>"
                + "<process name='head' action='WAIT' timeout='10'/>"
                + "<process name='ls' action='START' cmd='ls' args='no-such-file' dir='${basedir}' stdout='${basedir}/ls.out' stderr='${basedir}/ls.err'/>"
                + "<process name='ls' action='WAIT' timeout='10'/>"
                + "<process name='list' action='START' cmd='ls' dir='${basedir}' stdout='${basedir}/list.out' stderr='${basedir}/list.err'/>"
                + "<process name='list' action='WAIT' timeout='10'/>"
                + "<process name='nodir' action='START' cmd='true' stdout='${basedir}/nodir.out' stderr='${basedir}/nodir.err'/>"
                + "<process name='nodir' action='WAIT' timeout='10'/>"
                + "<process name='java' action='START' java='" + LocalTasksTest.class.getName() + "' args='one two'/>");
        // WAIT stores the exit code in process.<name>.exitcode.
        assertEquals("0", p.getProperty("process.head.exitcode"));
        // the input line (the process gets it with CR LF), the process's output, the exit code
        assertEquals(List.of("a line", "a line", "Terminated with exitcode = 0"), Files.readAllLines(dir.resolve("head.out")));
        assertEquals("2", p.getProperty("process.ls.exitcode"));
        assertTrue(read("ls.err").contains("no-such-file"));
        // a command without args runs without arguments
        assertEquals("0", p.getProperty("process.list.exitcode"));
        // head.out was written earlier in the same build, so the listing must show it.
        assertTrue(read("list.out").contains("head.out"));
        // a command without dir runs in the current folder
        assertEquals("0", p.getProperty("process.nodir.exitcode"));
        // The java process runs asynchronously, so the test polls for up to five seconds until
        // main has set the field.
        assertTimeoutPreemptively(Duration.ofSeconds(5), () -> {
            while (javaArgs == null) Thread.sleep(10);
        });
        assertEquals("one two", javaArgs);

        // STDIN to a name that no START registered fails the build.
        assertThrows(BuildException.class, () -> build("<process name='nosuch' action='STDIN' stdin='x'/>"));
    }
}
