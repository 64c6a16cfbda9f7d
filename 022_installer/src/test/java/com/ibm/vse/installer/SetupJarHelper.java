package com.ibm.vse.installer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Stream;

/**
 * Test helper: builds the setup JAR from the compiled classes as the build's setup-jar step does,
 * and runs java programs that read their answers from the console.
 */
class SetupJarHelper {

    /** The setup JAR: installer classes, Cleanup.class and the resources the installer reads. */
    static File buildSetupJar(File dir) throws Exception {
        Path classes = Path.of(Setup.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<String> rootFiles = Arrays.asList("Cleanup.class", "install.properties", "install.script", "payload.zip",
                "license.txt", "frameicon.gif", "background.gif", "arrowNext.gif", "arrowBack.gif");
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, Setup.class.getName());
        File jar = new File(dir, "setup.jar");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), manifest);
             Stream<Path> files = Files.walk(classes)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String name = classes.relativize(file).toString().replace(File.separatorChar, '/');
                boolean installer = name.startsWith("com/ibm/vse/installer/") && !name.contains("/wizardactions/");
                if (Files.isRegularFile(file) && (installer || rootFiles.contains(name))) {
                    out.putNextEntry(new JarEntry(name));
                    Files.copy(file, out);
                    out.closeEntry();
                }
            }
        }
        return jar;
    }

    /** Starts java with the given arguments in the given folder. */
    static Run java(File workDir, String... args) throws IOException {
        List<String> cmd = new ArrayList<>();
        cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        cmd.addAll(Arrays.asList(args));
        return new Run(new ProcessBuilder(cmd).directory(workDir).redirectErrorStream(true).start());
    }

    /** A running program; answers are typed only when their prompt has appeared, as a user does. */
    static class Run {
        private final Process process;
        private final StringBuffer output = new StringBuffer();
        private final Thread reader;
        private int seen = 0;

        Run(Process process) {
            this.process = process;
            reader = new Thread(() -> {
                try (InputStream in = process.getInputStream()) {
                    int c;
                    while ((c = in.read()) >= 0) {
                        output.append((char) c);
                    }
                } catch (IOException e) {
                    // process ended
                }
            });
            reader.start();
        }

        /** Waits for the next occurrence of the prompt, then types the line. */
        Run answer(String prompt, String line) throws Exception {
            long end = System.currentTimeMillis() + 30000;
            int pos;
            while ((pos = output.indexOf(prompt, seen)) < 0) {
                if (!process.isAlive()) {
                    reader.join(5000);
                }
                if ((pos = output.indexOf(prompt, seen)) >= 0) {
                    break;
                }
                if (System.currentTimeMillis() > end || !process.isAlive()) {
                    throw new AssertionError("Prompt '" + prompt + "' not shown:\n" + output);
                }
                Thread.sleep(50);
            }
            seen = pos + prompt.length();
            OutputStream in = process.getOutputStream();
            in.write((line + "\n").getBytes());
            in.flush();
            return this;
        }

        /** Waits for the end of the program and returns its whole output. */
        String finish() throws Exception {
            if (!process.waitFor(60, TimeUnit.SECONDS)) {
                process.destroyForcibly();
                throw new AssertionError("Program did not end:\n" + output);
            }
            reader.join(10000);
            return output.toString();
        }
    }
}
