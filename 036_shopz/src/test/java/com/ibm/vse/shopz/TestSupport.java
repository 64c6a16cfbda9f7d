package com.ibm.vse.shopz;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the report tool's tests share: the sample listings, a host store, windows and printed reports. */
public final class TestSupport {

    /** The saved listings of MSHP RETRACE PRODUCTS and RETRACE PTFs of the sample host. */
    public static final Path LISTINGS = Paths.get("stubs/hosts/localhost/listings");

    /** A host "localhost" with user SYSA/SYSA whose MSHP jobs list the sample listings. */
    public static void host(Path root) throws Exception {
        Path listings = Files.createDirectories(root.resolve("localhost/listings"));
        Files.writeString(root.resolve("localhost/users.properties"), "SYSA=SYSA\n");
        Files.copy(LISTINGS.resolve("IESRPROD.lst"), listings.resolve("IESRPROD.lst"));
        Files.copy(LISTINGS.resolve("IESRPTFS.lst"), listings.resolve("IESRPTFS.lst"));
        System.setProperty("vse.standin.root", root.toString());
    }

    /** What printBitmap prints for the report. */
    public static String print(File report) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try {
            ServiceBitmapGenerator.printBitmap(report);
        } finally {
            System.setOut(out);
        }
        return bytes.toString();
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean(), "timed out");
    }

    /** The first showing window of the type, once there is one. */
    public static <T extends Window> T showing(Class<T> type) throws InterruptedException {
        List<T> found = new ArrayList<T>();
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) found.add(type.cast(w));
            }
            return !found.isEmpty();
        });
        return found.get(0);
    }

    /** The components of the type in the container, in layout order. */
    public static <T extends Component> List<T> all(Container c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) found.add(type.cast(child));
            if (child instanceof Container) found.addAll(all((Container) child, type));
        }
        return found;
    }
}
