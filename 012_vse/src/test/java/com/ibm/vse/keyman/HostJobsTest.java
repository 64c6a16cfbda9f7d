package com.ibm.vse.keyman;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.FileDialog;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import javax.security.auth.x500.X500Principal;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.connector.VSELibraryMember;
import com.ibm.vse.keyman.utils.KeymanUtils;
import com.ibm.vse.keyman.x509.ECKeyPair;
import com.ibm.vse.keyman.x509.Extensions;
import com.ibm.vse.keyman.x509.KeymanResource;
import com.ibm.vse.keyman.x509.RSAKeyPair;
import com.ibm.vse.keyman.x509.X509RootCertificate;
import com.ibm.vse.keyman.x509.X509UserCertificate;

/**
 * The key manager's jobs on the host library, started from the main window against a host store
 * in a temporary folder (host localhost, user SYSA, keyring library CRYPTO.KEYRING).
 */
class HostJobsTest {

    @TempDir
    File dir;

    private KeymanMainWindow w;
    private File keyring;

    static {
        System.setProperty("sun.awt.disableGtkFileDialogs", "true");
    }

    @BeforeEach
    void open() throws Exception {
        File host = new File(dir, "store/localhost");
        keyring = new File(host, "libr/CRYPTO/KEYRING");
        keyring.mkdirs();
        Files.write(new File(host, "users.properties").toPath(), "SYSA=SYSA\n".getBytes());
        System.setProperty("vse.standin.root", new File(dir, "store").getPath());
        w = Gui.window(new File(dir, "home"));
        KeymanMainApp.frame = w;
        VSEHost h = new VSEHost();
        h.setVSEName("TESTVSE");
        h.setIPAddr("localhost");
        h.setPort(2893);
        h.setUser("SYSA");
        h.setPassword("SYSA");
        h.setJobclass("A");
        h.setCryptoLib("CRYPTO");
        h.setCryptoSublib("KEYRING");
        h.setMemberName("TEST01");
        h.setMappingMember("BSSDCUID");
        h.setTcpLib("PRD2");
        h.setTcpSublib("TCPIPC");
        h.setSysid("00");
        Gui.now(() -> {
            w.setHosts(new Vector<VSEHost>(List.of(h)));
            w.setCurrentHost("TESTVSE");
        });
    }

    @AfterEach
    void close() throws Exception {
        Gui.closeAll();
    }

    /** A member of CRYPTO.KEYRING as the host holds it. */
    private void member(String name, String type, byte[] data, boolean binary) throws Exception {
        File f = new File(dir, name + "." + type);
        Files.write(f.toPath(), data);
        VSELibraryMember m = new VSELibraryMember(w.getCurrentHost().getVSESystem(), "CRYPTO", "KEYRING", name, type);
        m.setBinary(binary);
        m.upload(f);
    }

    private String messages(JDialog d) {
        javax.swing.JList<?> list = Gui.find(d, javax.swing.JList.class, 0);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getModel().getSize(); i++) {
            s.append(list.getModel().getElementAt(i)).append('\n');
        }
        return s.toString();
    }

    private static X509RootCertificate root() {
        Extensions ca = new Extensions();
        ca.setBasicConstraintsCA(true);
        ca.setBasicConstraintsPathLen(0);
        return new X509RootCertificate(new X500Principal("CN=Host Root"), 1024, X509RootCertificate.SIGALGO_SHA256,
                KeymanUtils.getValidity("2040-1-1"), "rootCert1", ca);
    }

    @Test
    void rootCertificateReceivedFromTheHost() throws Exception {
        X509RootCertificate root = root();
        member("TEST01", "ROOT", root.getEncoded(), true);
        Gui.menu(w, "receive");
        JDialog d = Gui.dialog("Receive certificate item from TESTVSE");
        Gui.click(d, "Download");
        Gui.waitFor("received", () -> w.model.getRowCount() == 1);
        Gui.click(d, "Close");
        KeymanResource received = ((TableEntry) w.model.getRow(0)).getResource();
        assertTrue(received instanceof X509RootCertificate);
        assertEquals(root.getX509Certificate(), received.getX509Certificate());
    }

    @Test
    void ecKeySentAsPemMember() throws Exception {
        ECKeyPair key = new ECKeyPair("secp256r1", "ecKey1");
        Gui.now(() -> w.addAndSelect(key));
        Gui.menu(w, "send");
        JDialog d = Gui.dialog("Send certificate item to TESTVSE");
        Gui.click(d, "Upload");
        Gui.waitFor("sent", () -> messages(d).contains("Finished."));
        Gui.click(d, "Close");
        String pem = new String(Files.readAllBytes(new File(keyring, "ECDHKEY.PEM").toPath()));
        assertTrue(pem.contains("BEGIN PRIVATE KEY"), pem);
        File local = new File(dir, "back.pem");
        Files.write(local.toPath(), pem.getBytes());
        assertEquals(key.getPublicKey(), KeymanUtils.readPEMFile(local.getPath(), w).get(0).getPublicKey());
    }

    /** Right-clicks the row of the library table and chooses the popup entry. */
    private void popup(JTable table, int row, String entry) throws Exception {
        Gui.now(() -> {
            table.setRowSelectionInterval(row, row);
            java.awt.Rectangle r = table.getCellRect(row, 1, true);
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK,
                    r.x + 2, r.y + 2, 1, true, MouseEvent.BUTTON3));
        });
        JMenuItem[] item = new JMenuItem[1];
        Gui.waitFor("popup entry " + entry, () -> {
            for (Window win : Window.getWindows()) {
                for (JPopupMenu p : Gui.all(win, JPopupMenu.class, x -> x.isShowing())) {
                    for (JMenuItem m : Gui.all(p, JMenuItem.class, x -> x.getText().equals(entry))) {
                        item[0] = m;
                    }
                }
            }
            return item[0] != null;
        });
        SwingUtilities.invokeLater(item[0]::doClick);
    }

    @Test
    void keyringLibraryListedItemImportedAndMemberDeleted() throws Exception {
        X509RootCertificate root = root();
        member("TEST01", "ROOT", root.getEncoded(), true);
        member("KEYS", "PEM", root.getBase64Form().getBytes(), false);
        Gui.menu(w, "showlib");
        JDialog d = Gui.dialog("TESTVSE Keyring Library - CRYPTO.KEYRING");
        JTable table = Gui.find(d, JTable.class, 0);
        Gui.waitFor("members", () -> table.getRowCount() == 2);
        int pem = ((LibMemberEntry) ((com.ibm.vse.utilities.VSETableModel) table.getModel()).getRow(0)).getType().equals("PEM") ? 0 : 1;

        popup(table, pem, "Import item(s)");
        Gui.waitFor("imported", () -> w.model.getRowCount() == 1);
        assertEquals(root.getX509Certificate(), ((TableEntry) w.model.getRow(0)).getResource().getX509Certificate());

        popup(table, 1 - pem, "Delete");
        Gui.click(Gui.dialog("Delete Confirmation"), "Yes");
        Gui.waitFor("deleted", () -> table.getRowCount() == 1);
        assertFalse(new File(keyring, "TEST01.ROOT").exists());
        Gui.click(d, "Close");
    }

    @Test
    void hostKeyringConvertedToPem() throws Exception {
        RSAKeyPair key = new RSAKeyPair(1024, "vseKey1");
        X509RootCertificate root = root();
        X509UserCertificate cert = new X509UserCertificate(new X500Principal("CN=server.example"), key, root,
                KeymanUtils.getValidity("2039-1-1"), "server", new Extensions());
        String prvk = key.getBase64FormForPRVK();
        member("TEST01", "PRVK", KeymanUtils.base64ToByteString(prvk), true);
        member("TEST01", "CERT", cert.getEncoded(), true);
        member("TEST01", "ROOT", root.getEncoded(), true);

        Gui.menu(w, "convert");
        JDialog d = Gui.dialog("Convert VSE Keyring to PEM");
        Gui.click(d, "<< Fill List");
        Gui.waitFor("keyring listed", () -> Gui.find(d, JComboBox.class, 0).getItemCount() == 1);
        Gui.click(d, "Save as PEM file");
        FileDialog[] save = new FileDialog[1];
        Gui.waitFor("file dialog", () -> {
            for (Window win : Window.getWindows()) {
                if (win instanceof FileDialog && win.isShowing()) {
                    save[0] = (FileDialog) win;
                }
            }
            return save[0] != null;
        });
        // the AWT file dialog (the GTK one is switched off for the tests): name typed, Save pressed
        Gui.waitFor("file dialog fields", () -> !Gui.all(save[0], java.awt.TextField.class, t -> true).isEmpty());
        Gui.now(() -> {
            List<java.awt.TextField> fields = Gui.all(save[0], java.awt.TextField.class, t -> true);
            fields.get(fields.size() - 1).setText(new File(dir, "ring.pem").getPath());
            java.awt.Button ok = Gui.all(save[0], java.awt.Button.class, b -> b.getLabel().equals("Save")).get(0);
            ok.dispatchEvent(new java.awt.event.ActionEvent(ok, java.awt.event.ActionEvent.ACTION_PERFORMED, "Save"));
        });
        File pem = new File(dir, "RING.PEM");
        Gui.waitFor("saved", () -> pem.length() > 0);
        Gui.click(d, "Close");

        Vector<KeymanResource> items = KeymanUtils.readPEMFile(pem.getPath(), w);
        assertEquals(3, items.size());
        String all = "";
        for (KeymanResource r : items) {
            all += r.getClass().getSimpleName() + " ";
            if (r instanceof RSAKeyPair) {
                assertEquals(key.getPrivateKey(), r.getPrivateKey());
            }
        }
        assertTrue(all.contains("X509UserCertificate") && all.contains("X509RootCertificate"), all);
    }

    @Test
    void tableUploadedAsPemMember() throws Exception {
        X509RootCertificate root = root();
        Gui.now(() -> w.addAndSelect(root));
        Gui.menu(w, "uploadpem");
        JDialog d = Gui.dialog("Upload as PEM");
        Gui.click(d, "Upload");
        File member = new File(keyring, "TEST01.PEM");
        Gui.waitFor("uploaded", member::exists);
        Gui.click(d, "Close");
        File local = new File(dir, "uploaded.pem");
        Files.copy(member.toPath(), local.toPath());
        assertEquals(root.getX509Certificate(), KeymanUtils.readPEMFile(local.getPath(), w).get(0).getX509Certificate());
    }
}
