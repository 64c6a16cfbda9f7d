/*
 * Checks LegacyLinuxRegistryServiceImpl lookups against two sources: a properties registry named
 * by the is.legacy.registry system property, and an rpm command found on the PATH. The first test
 * works in process. The second starts a separate JVM running WizardRuntimeExample with a scripted
 * rpm, then matches the lines it prints.
 */
package com.ibm.wizard.platform.legacylinux;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.SoftwareVersion;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Registry lookups: the toolkit's registry first, then the rpm database.
 */
class LegacyLinuxRegistryServiceImplTest {

    @TempDir
    File dir;

    @Test
    void registryEntriesWinAndUnknownPackagesAreNotFound() throws Exception {
        File registry = new File(dir, "registry.properties");
        // Each key is package name, version and instance number. With instances 1 and 2 listed,
        // the installed instance is expected to be 1 and the newest 2.
        Files.writeString(registry.toPath(), "vsetools-1.0.0-1=VSE Tools\nvsetools-1.0.0-2=VSE Tools\n");
        // The property is global to the JVM, so the finally block clears it for the other tests.
        System.setProperty("is.legacy.registry", registry.getPath());
        try {
            LegacyLinuxRegistryServiceImpl service = new LegacyLinuxRegistryServiceImpl();
            SoftwareObjectKey key = new SoftwareObjectKey("vsetools", new SoftwareVersion("1", "0", "0"), 1);
            assertEquals(1, service.getInstalledInstance(key, ""));
            assertEquals(2, service.getNewestInstance(key));
            assertTrue(service.getSoftwareObject(key).toString().contains("displayName=VSE Tools"));

            // A package absent from the registry gives -1 for both instance lookups and a null
            // software object.
            SoftwareObjectKey unknown = new SoftwareObjectKey("no-such-package", new SoftwareVersion("9", "9", "9"), 1);
            assertEquals(-1, service.getInstalledInstance(unknown, ""));
            assertEquals(-1, service.getNewestInstance(unknown));
            assertNull(service.getSoftwareObject(unknown));
        } finally {
            System.clearProperty("is.legacy.registry");
        }
    }

    /** Runs the toolkit runtime example with an rpm on the PATH that knows one package. */
    @Test
    void packageKnownToRpmIsFoundOnce() throws Exception {
        File bin = new File(dir, "bin");
        bin.mkdirs();
        File rpm = new File(bin, "rpm");
        // The script answers by its whole argument string: a version query, a query for exactly
        // vsetools-1.0-0, and -qa queries, for which it prints "rpm " and its third argument.
        // Anything else reports not installed with exit status 1.
        Files.writeString(rpm.toPath(), "#!/bin/sh\n"
            + "case \"$*\" in\n"
            + "  --version) echo \"RPM version 4.18.1\";;\n"
            + "  \"-q vsetools-1.0-0\") echo vsetools-1.0-0;;\n"
            + "  -qa*) printf 'rpm %s' \"$3\";;\n"
            + "  *) echo \"package $2 is not installed\"; exit 1;;\n"
            + "esac\n");
        rpm.setExecutable(true);
        // The child JVM's class path is the location this test's copy of
        // LegacyLinuxRegistryServiceImpl came from, so the example class must be there too.
        String classes = new File(LegacyLinuxRegistryServiceImpl.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classes,
            "com.ibm.wizard.platform.linux.WizardRuntimeExample", new File(dir, "dest").getPath(), "vsetools", "1", "0", "0");
        // Putting the temporary bin first makes the child find this script before any installed
        // rpm.
        pb.environment().put("PATH", bin + File.pathSeparator + System.getenv("PATH"));
        // Error output is merged into the captured lines, so it shows up in the failure messages
        // below.
        pb.redirectErrorStream(true);
        Process p = pb.start();
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        List<String> out = List.of(new String(p.getInputStream().readAllBytes()).split("\n"));

        assertTrue(out.contains("system compatibility: 5"), out.toString());
        assertTrue(out.contains("installed instance: 1"), out.toString());
        assertTrue(out.contains("newest instance: 1"), out.toString());
        // Since the script echoes its third argument, each field holds the query format the
        // service passed for it, for example name=rpm %{NAME}-%{VERSION}-%{RELEASE}.
        assertTrue(out.contains("software object: key=vsetools-1.0.0-1, displayName=vsetools, name=rpm %{NAME}-%{VERSION}-%{RELEASE}, "
            + "vendor=rpm %{VENDOR}, vendorWebsite=rpm %{URL}, description=rpm %{DESCRIPTION}"), out.toString());
    }
}
