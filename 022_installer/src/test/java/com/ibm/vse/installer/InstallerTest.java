/*
 * Runs the setup JAR in separate java processes, as a user would, and checks the files, install
 * log, desktop shortcut and printed text each run leaves behind. The JAR is built once for the
 * whole class into a static temporary folder. Each test gets a fresh folder that serves as the
 * working directory of the processes and holds the home and target folders. Silent runs get their
 * options on the command line, while textual runs are driven through SetupJarHelper.Run, which
 * types each answer once its prompt has appeared. The uninstall test polls because a cleanup
 * program keeps working after the uninstaller has exited.
 */
package com.ibm.vse.installer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The setup JAR run as a user runs it: silent, textual, usage, and the uninstaller it writes.
 */
class InstallerTest {

    @TempDir
    static File jarDir;

    /**
     * Set once by buildJar; every test launches this same file and none of them changes it.
     */
    static File setupJar;

    /**
     * A new folder for each test, so one test's installation, home folder or log can never show up
     * in another test.
     */
    @TempDir
    File dir;

    @BeforeAll
    static void buildJar() throws Exception {
        // Must run before any test, since every launch below points at this JAR.
        setupJar = SetupJarHelper.buildSetupJar(jarDir);
    }

    /** A home folder with a desktop, so that the program group and shortcut are created. */
    private File home() {
        File home = new File(dir, "home");
        // mkdirs also creates the home folder itself, because it is the parent of Desktop.
        new File(home, "Desktop").mkdirs();
        return home;
    }

    private String silentInstall(File home, File target, String... more) throws Exception {
        // -Duser.home comes before -jar so that it is read as a JVM option rather than as a
        // program argument. -s selects the silent mode, -sl accepts the license (the second test
        // shows that an install without it is refused) and -sd names the target directory.
        String[] args = new String[] {"-Duser.home=" + home, "-jar", setupJar.getPath(), "-s", "-sl", "-sd", target.getPath()};
        // The extra options are appended after the fixed ones, so with more = {"-ss-"} the array
        // holds 8 entries and ends with "-ss-".
        String[] all = new String[args.length + more.length];
        System.arraycopy(args, 0, all, 0, args.length);
        System.arraycopy(more, 0, all, args.length, more.length);
        // No prompts are answered; finish waits up to 60 seconds and returns stdout and stderr
        // merged into one text.
        return SetupJarHelper.java(dir, all).finish();
    }

    @Test
    void silentInstallExtractsPayloadAndWritesUninstaller() throws Exception {
        File home = home();
        File target = new File(dir, "product");
        silentInstall(home, target);

        assertTrue(new File(target, "readme.txt").isFile());
        // canExecute checks that the executable bit of the extracted script is set, not only that
        // the file exists.
        assertTrue(new File(target, "bin/hello.sh").canExecute());
        assertTrue(new File(target, "_uninst/uninstall.jar").isFile());
        assertTrue(new File(target, "_uninst/uninstall.sh").canExecute());
        // The log is written into _uninst next to the uninstaller, because the uninstaller later
        // reads it.
        String log = Files.readString(new File(target, "_uninst/install.log").toPath());
        assertTrue(log.startsWith("LOGFILECREATED("), log);
        assertTrue(log.contains("UNINSTALLERCREATED("), log);
        // The program group is a folder under the Desktop of the home passed with -Duser.home, and
        // the shortcut inside it must point at the absolute path of the script.
        String desktop = Files.readString(new File(home, "Desktop/VSE Tools Sample/Hello.desktop").toPath());
        assertTrue(desktop.contains("Exec=" + new File(target, "bin/hello.sh").getAbsolutePath()), desktop);
        assertTrue(desktop.contains("Terminal=true"), desktop);
    }

    @Test
    void silentInstallWithoutShortcutsOrLicenseAcceptance() throws Exception {
        File home = home();
        File target = new File(dir, "product");
        // "-ss-" turns shortcut creation off, so the group folder must not appear even though the
        // Desktop exists.
        String out = silentInstall(home, target, "-ss-");
        assertTrue(new File(target, "readme.txt").isFile(), out);
        assertFalse(new File(home, "Desktop/VSE Tools Sample").exists());

        File other = new File(dir, "other");
        // Neither -sl nor -Duser.home is given here; the installer must stop at the license and
        // must not create the target folder.
        out = SetupJarHelper.java(dir, "-jar", setupJar.getPath(), "-s", "-sd", other.getPath()).finish();
        assertTrue(out.contains("license agreement is not accepted"), out);
        assertFalse(other.exists());
    }

    @Test
    void secondInstallIntoSameFolderUpdatesTheFirst() throws Exception {
        File home = home();
        File target = new File(dir, "product");
        silentInstall(home, target);
        // The second install goes into the same folder, this time with "-so+". Its output must
        // show no exception, and the rewritten log must again record readme.txt by its absolute
        // path.
        String out = silentInstall(home, target, "-so+");
        assertFalse(out.contains("Exception"), out);
        assertTrue(new File(target, "bin/hello.sh").isFile());
        String log = Files.readString(new File(target, "_uninst/install.log").toPath());
        assertTrue(log.contains("FILECREATED(FILENAME=\"" + new File(target, "readme.txt").getAbsolutePath()), log);
    }

    @Test
    void uninstallRemovesInstallationButAsksForModifiedFile() throws Exception {
        File home = home();
        File target = new File(dir, "product");
        silentInstall(home, target);
        File readme = new File(target, "readme.txt");
        // The content is changed so that it no longer matches what was installed, and the
        // modification time is then moved one minute back; the uninstaller is expected to ask
        // about this file.
        Files.writeString(readme.toPath(), "changed by the user");
        readme.setLastModified(readme.lastModified() - 60000);

        // The uninstaller is started from the JAR it wrote, with the install log path and -t for
        // text mode. The answers confirm the deinstallation and decline deleting the changed file.
        String out = SetupJarHelper.java(dir, "-Duser.home=" + home, "-jar", new File(target, "_uninst/uninstall.jar").getPath(),
                new File(target, "_uninst/install.log").getPath(), "-t")
            .answer("Do you want to start the deinstallation? (y/n): ", "y")
            .answer("Do you want to delete the file?", "n")
            .finish();

        assertTrue(out.contains("Deinstallation completed successfully."), out);
        // Because the answer was "n", readme.txt must survive, while the rest of the installation
        // and the desktop group must be gone.
        assertTrue(readme.isFile());
        assertFalse(new File(target, "bin").exists());
        assertFalse(new File(home, "Desktop/VSE Tools Sample").exists());
        // the cleanup program started at the uninstaller's exit deletes _uninst, then itself
        File cleanup = new File(home, "Cleanup.class");
        // Polls at most 300 times at 100 ms intervals, which gives the cleanup program up to 30
        // seconds before the assertions run.
        for (int i = 0; i < 300 && cleanup.exists(); i++) {
            Thread.sleep(100);
        }
        assertFalse(cleanup.exists());
        assertFalse(new File(target, "_uninst").exists());
    }

    @Test
    void textualInstallAsksItsQuestions() throws Exception {
        File target = new File(dir, "product");
        // The answers are given in prompt order, and each one is typed only after its prompt
        // appears past the previous match. "\n> " is the input prompt for the destination
        // directory.
        String out = SetupJarHelper.java(dir, "-Duser.home=" + new File(dir, "home"), "-jar", setupJar.getPath(), "-t")
            .answer("Press <enter> to continue...", "")
            .answer("Do you accept the license agreement? (y/n): ", "y")
            .answer("\n> ", target.getPath())
            .answer("Create program group on desktop? (y/n): ", "n")
            .answer("Press <enter> to start the installation process...", "")
            .finish();

        assertTrue(out.contains("Sample license agreement"), out);
        assertTrue(out.contains("Destination directory: " + target.getAbsolutePath()), out);
        assertTrue(out.contains("Installation completed successfully."), out);
        assertTrue(new File(target, "_uninst/install.log").isFile());
    }

    @Test
    void textualInstallTakesAnswersPipedAtOnce() throws Exception {
        File target = new File(dir, "product");
        // An empty prompt is found at once at position 0, so all the answers are typed before any
        // question is asked. Together with the newline that answer adds, the text splits into five
        // lines: "", "y", the path, "n", and "". These meet the five prompts of the test above.
        String out = SetupJarHelper.java(dir, "-Duser.home=" + new File(dir, "home"), "-jar", setupJar.getPath(), "-t")
            .answer("", "\ny\n" + target.getPath() + "\nn\n")
            .finish();
        assertTrue(out.contains("Installation completed successfully."), out);
    }

    @Test
    void silentInstallFromFolderWithPlusSign() throws Exception {
        // The JAR is copied into a folder whose name contains "+", to check that the installer
        // still starts and runs from such a path.
        File jar = new File(dir, "c++/setup.jar");
        jar.getParentFile().mkdirs();
        Files.copy(setupJar.toPath(), jar.toPath());
        File target = new File(dir, "product");
        // No -Duser.home is given, and "-ss-" keeps the installer from creating a program group in
        // the home of the user who runs the tests.
        String out = SetupJarHelper.java(dir, "-jar", jar.getPath(), "-s", "-sl", "-sd", target.getPath(), "-ss-").finish();
        assertTrue(new File(target, "_uninst/install.log").isFile(), out);
    }

    @Test
    void helpPrintsUsage() throws Exception {
        // -h only prints the usage text.
        String out = SetupJarHelper.java(dir, "-jar", setupJar.getPath(), "-h").finish();
        assertTrue(out.contains("-sd <dir>   Target directory   (mandatory)"), out);
        // Zero subfolders in the test folder shows that printing the usage created no home or
        // target folder.
        assertEquals(0, dir.listFiles(File::isDirectory).length);
    }
}
