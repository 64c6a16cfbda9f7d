package com.ibm.vse.navigator.plugin.lvtoc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.navigator.TestHost;

/**
 * The VTOC of a disk as LVTOCPanel reads the list output of lvtoc.skl. Its file rows load
 * their icon through the navigator's class loader, so the test sets that up as the navigator's start does.
 */
class LVTOCPanelTest {

    @TempDir
    Path dir;

    @Test
    void vtocListingGivesFilesExtentsAndFreeSpace() throws Exception {
        TestHost.images(dir);
        JDialog frame = new JDialog();
        LVTOCPanel panel = new LVTOCPanel(frame, null, Paths.get("stubs/hosts/localhost/listings/LVTOC.lst").toFile());
        frame.dispose();

        assertEquals(3, panel.getFilesVector().size());
        FileIdentifierRow first = (FileIdentifierRow) panel.getFilesVector().elementAt(0);
        assertEquals("VSE.CONTROL.FILE", first.getFileID().trim());
        assertEquals(2, panel.getFreeSpaceVector().size());
        assertEquals(14, panel.getVTOCSize());
    }
}
