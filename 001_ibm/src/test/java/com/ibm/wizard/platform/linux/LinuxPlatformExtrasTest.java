/*
 * Exercises LinuxDesktopIconExtra, which writes a shell launcher script and reports desktop entry
 * properties, and LinuxJVMResolutionExtra, which returns fixed Linux identifiers.
 */
package com.ibm.wizard.platform.linux;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Linux desktop icon and JVM resolution extras as the toolkit runtime calls them.
 */
class LinuxPlatformExtrasTest {

    @TempDir
    File dir;

    @Test
    void desktopIconWritesLauncherScript() throws Exception {
        LinuxDesktopIconExtra icon = new LinuxDesktopIconExtra();
        assertEquals("$User Specific Desktop Icon$", icon.getFolderContext());
        // The work directory has a space in its name and does not exist yet. The script must quote
        // it in the cd line, and the call must create it.
        File work = new File(dir, "work dir");
        String script = icon.createScriptFile(new File(dir, "launchers").getPath(), work.getPath(), "\"/opt/my app/run\"", "-a -b");

        // The command is written exactly as given, already quoted, followed by the arguments.
        assertEquals("#!/bin/sh\ncd \"" + work + "\"\n\"/opt/my app/run\" -a -b\n", Files.readString(new File(script).toPath()));
        assertTrue(script.endsWith("_lchr.sh") && work.isDirectory());
        // With a fixed name, the result is that name's absolute path inside the launcher directory
        // instead of a generated _lchr.sh name.
        icon.setScriptFileName("start.sh");
        assertEquals(new File(dir, "launchers/start.sh").getAbsolutePath(), icon.createScriptFile(new File(dir, "launchers").getPath(), work.getPath(), "run", ""));

        Properties props = icon.extraProperties();
        // Property values are typed objects, a Boolean and a String array, not strings.
        assertEquals(Boolean.FALSE, props.get("linux.desktop.extra.showTerminal"));
        assertArrayEquals(new String[] {"Application", "Development", "X-Red-Hat-Base"}, (String[]) props.get("linux.desktop.extra.category"));
    }

    @Test
    void jvmResolutionNamesLinux() {
        LinuxJVMResolutionExtra jvm = new LinuxJVMResolutionExtra();
        assertEquals("-qq -o", jvm.getBundledJVMArguments());
        assertEquals("linux", jvm.getJVMKeyImpl());
        assertEquals("linux.platform", jvm.getPlatformIdImpl());
    }
}
