/*
 * Runs the key manager's host jobs from its main window, using Gui, against a host store kept on
 * disk. Each test puts members into the keyring folder or job listings into the listings folder,
 * starts a menu command and works the dialog that opens. It then checks the table, the store's
 * folders, the job list entries or the job output files. open builds a fresh store layout and one
 * host, TESTVSE, before every test, and close disposes the windows afterwards. Gui starts actions
 * that may open modal dialogs later, so the tests poll with waitFor before they read a result.
 */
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

    /**
     * JUnit gives each test a new empty folder, and the store, the home folder and the local
     * output files all live under it.
     */
    @TempDir
    File dir;

    private KeymanMainWindow w;
    /**
     * Folder of library CRYPTO.KEYRING; a member is a file named NAME.TYPE, e.g. TEST01.ROOT or
     * ECDHKEY.PEM.
     */
    private File keyring;
    /**
     * Folder of the JOB.lst files that listing writes.
     */
    private File listings;

    static {
        // Set in a static block so it holds before any AWT file dialog is created;
        // hostKeyringConvertedToPem works the plain AWT dialog's TextField and Button components.
        System.setProperty("sun.awt.disableGtkFileDialogs", "true");
    }

    @BeforeEach
    void open() throws Exception {
        // The host folder is named like the address given to the host below, and the SYSA=SYSA
        // line carries the same user and password that the host is set up with.
        File host = new File(dir, "store/localhost");
        keyring = new File(host, "libr/CRYPTO/KEYRING");
        keyring.mkdirs();
        Files.write(new File(host, "users.properties").toPath(), "SYSA=SYSA\n".getBytes());
        listings = new File(host, "listings");
        listings.mkdirs();
        // Set before the window and the host object are created.
        System.setProperty("vse.standin.root", new File(dir, "store").getPath());
        w = Gui.window(new File(dir, "home"));
        // Points the static frame at this test's window, replacing one left by an earlier test.
        KeymanMainApp.frame = w;
        // These values show up in the jobs that the tests check, e.g. CRYPTO, KEYRING and TEST01
        // make the PARM 'CRYPTO.KEYRING.TEST01'.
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
        // Swing state changes on the event thread; open waits for them, so the host is current
        // before the test's first menu command.
        Gui.now(() -> {
            w.setHosts(new Vector<VSEHost>(List.of(h)));
            w.setCurrentHost("TESTVSE");
        });
    }

    @AfterEach
    void close() throws Exception {
        // Only windows opened since Gui.window are disposed, and user.home is restored, so a
        // failing test's dialogs do not reach the next test.
        Gui.closeAll();
    }

    /** What the host prints for the job (after the job's own statements). */
    private void listing(String job, String... lines) throws Exception {
        // Each call replaces the listing, so a test that runs a job twice writes a new listing
        // between the runs; e.g. ("X", "A", "B") writes "A\nB\n" to X.lst.
        Files.write(new File(listings, job + ".lst").toPath(), String.join("\n", lines).concat("\n").getBytes());
    }

    /** The list entries of the jobs of this name: their statements and listing. */
    private String listed(String job) throws Exception {
        // Takes every file in power/LST whose name starts with the job name and a dot, leaving out
        // .properties files.
        String all = "";
        File[] entries = new File(dir, "store/localhost/power/LST").listFiles((d, n) -> n.startsWith(job + ".") && !n.endsWith(".properties"));
        // Sorting by file name makes the order of the joined text independent of the order
        // listFiles returns.
        java.util.Arrays.sort(entries);
        for (File f : entries) {
            all += new String(Files.readAllBytes(f.toPath()));
        }
        return all;
    }

    /** A job output file the key manager writes to java.io.tmpdir. */
    private String output(String file) throws Exception {
        // java.io.tmpdir lies outside this test's folder, so the checks look for text that only
        // the current test's listing contains.
        return new String(Files.readAllBytes(new File(System.getProperty("java.io.tmpdir"), file).toPath()));
    }

    /** A member of CRYPTO.KEYRING as the host holds it. */
    private void member(String name, String type, byte[] data, boolean binary) throws Exception {
        // The bytes go to a local file first and are then uploaded through the host connection;
        // binary is true for DER and PRVK bytes and false for PEM text.
        File f = new File(dir, name + "." + type);
        Files.write(f.toPath(), data);
        VSELibraryMember m = new VSELibraryMember(w.getCurrentHost().getVSESystem(), "CRYPTO", "KEYRING", name, type);
        m.setBinary(binary);
        m.upload(f);
    }

    private String messages(JDialog d) {
        // Reads the dialog's first JList, one line per entry, which send and the mapping test poll
        // for their completion message.
        javax.swing.JList<?> list = Gui.find(d, javax.swing.JList.class, 0);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getModel().getSize(); i++) {
            s.append(list.getModel().getElementAt(i)).append('\n');
        }
        return s.toString();
    }

    /** Adds the item to the table, selected, and sends it to the host with the Send dialog. */
    private void send(KeymanResource item, String done) throws Exception {
        // The item must be the selection when the send command starts, so it is added on the event
        // thread before the menu click.
        Gui.now(() -> w.addAndSelect(item));
        Gui.menu(w, "send");
        JDialog d = Gui.dialog("Send certificate item to TESTVSE");
        Gui.click(d, "Upload");
        // The message depends on the item: key pairs end with "Finished." and certificates with
        // "Job finished successfully." in these tests.
        Gui.waitFor("sent: " + done, () -> messages(d).contains(done));
        Gui.click(d, "Close");
    }

    /**
     * A CA certificate with path length 0, so it may sign end-entity certificates but no further
     * CA, with 1024-bit key length, SHA-256 and validity until 2040-1-1.
     */
    private static X509RootCertificate root() {
        Extensions ca = new Extensions();
        ca.setBasicConstraintsCA(true);
        ca.setBasicConstraintsPathLen(0);
        return new X509RootCertificate(new X500Principal("CN=Host Root"), 1024, X509RootCertificate.SIGALGO_SHA256,
                KeymanUtils.getValidity("2040-1-1"), "rootCert1", ca);
    }

    @Test
    void rootAndClientCertificatesReceivedFromTheHost() throws Exception {
        X509RootCertificate root = root();
        // The root goes in as binary DER, and the first download uses the dialog's preset type,
        // which fetches it.
        member("TEST01", "ROOT", root.getEncoded(), true);
        Gui.menu(w, "receive");
        JDialog d = Gui.dialog("Receive certificate item from TESTVSE");
        Gui.click(d, "Download");
        // The download runs off the calling thread, so the test waits until the table holds one
        // row.
        Gui.waitFor("received", () -> w.model.getRowCount() == 1);
        Gui.click(d, "Close");
        Gui.waitClosed(d);
        KeymanResource received = ((TableEntry) w.model.getRow(0)).getResource();
        assertTrue(received instanceof X509RootCertificate);
        assertEquals(root.getX509Certificate(), received.getX509Certificate());

        // a client certificate member is PEM text, which the host gives as 80-byte records
        X509UserCertificate client = new X509UserCertificate(new X500Principal("CN=Client One"), 1024, root,
                KeymanUtils.getValidity("2039-1-1"), "client", new Extensions());
        member("TEST01", "CCERT", client.getBase64Form().getBytes(), false);
        Gui.menu(w, "receive");
        JDialog c = Gui.dialog("Receive certificate item from TESTVSE");
        // The member type is switched to CCERT on the event thread before Download is clicked.
        Gui.now(() -> Gui.find(c, JComboBox.class, 0).setSelectedItem("CCERT"));
        Gui.click(c, "Download");
        Gui.waitFor("received", () -> w.model.getRowCount() == 2);
        Gui.click(c, "Close");
        // The second download appends, so the client certificate is row 1 while the root stays in
        // row 0.
        assertEquals(client.getX509Certificate(), ((TableEntry) w.model.getRow(1)).getResource().getX509Certificate());
    }

    @Test
    void ecKeySentAsPemMember() throws Exception {
        // An EC key pair is sent under the fixed member name ECDHKEY.PEM, not under the host's
        // member name TEST01.
        ECKeyPair key = new ECKeyPair("secp256r1", "ecKey1");
        send(key, "Finished.");
        String pem = new String(Files.readAllBytes(new File(keyring, "ECDHKEY.PEM").toPath()));
        assertTrue(pem.contains("BEGIN PRIVATE KEY"), pem);
        File local = new File(dir, "back.pem");
        Files.write(local.toPath(), pem.getBytes());
        // The file is read back locally; an equal public key shows that the private key went up
        // intact.
        assertEquals(key.getPublicKey(), KeymanUtils.readPEMFile(local.getPath(), w).get(0).getPublicKey());
    }

    /** Right-clicks the row of the library table and chooses the popup entry. */
    private void popup(JTable table, int row, String entry) throws Exception {
        // Selects the row first, then sends a right-button release two pixels inside the cell of
        // column 1.
        Gui.now(() -> {
            table.setRowSelectionInterval(row, row);
            java.awt.Rectangle r = table.getCellRect(row, 1, true);
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK,
                    r.x + 2, r.y + 2, 1, false, MouseEvent.BUTTON3));
        });
        JMenuItem[] item = new JMenuItem[1];
        // Searches every window for a showing popup menu and takes the item whose text equals the
        // entry; if several match, the last one wins.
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
        // Clicked later because the entry may open a modal dialog, e.g. the delete confirmation.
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
        // The test does not fix the row order, so the PEM member's row is found by its type; the
        // other row, 1 - pem, is TEST01.ROOT.
        int pem = ((LibMemberEntry) ((com.ibm.vse.utilities.VSETableModel) table.getModel()).getRow(0)).getType().equals("PEM") ? 0 : 1;

        // Importing the PEM member adds its root certificate to the main table.
        popup(table, pem, "Import item(s)");
        Gui.waitFor("imported", () -> w.model.getRowCount() == 1);
        assertEquals(root.getX509Certificate(), ((TableEntry) w.model.getRow(0)).getResource().getX509Certificate());

        // Deleting the ROOT row must remove the file from the keyring folder and leave one row.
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
        // The PRVK member holds the binary bytes that base64ToByteString makes from the key's PRVK
        // form.
        String prvk = key.getBase64FormForPRVK();
        // PRVK, CERT and ROOT under one member name make one keyring, so Fill List should show a
        // single entry.
        member("TEST01", "PRVK", KeymanUtils.base64ToByteString(prvk), true);
        member("TEST01", "CERT", cert.getEncoded(), true);
        member("TEST01", "ROOT", root.getEncoded(), true);

        Gui.menu(w, "convert");
        JDialog d = Gui.dialog("Convert VSE Keyring to PEM");
        Gui.click(d, "<< Fill List");
        Gui.waitFor("keyring listed", () -> Gui.find(d, JComboBox.class, 0).getItemCount() == 1);
        Gui.click(d, "Save as PEM file");
        // Polls until an AWT FileDialog shows; the last matching window is kept.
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
            // The last TextField of the AWT dialog is taken as the file name field, and Save gets
            // an ActionEvent directly.
            List<java.awt.TextField> fields = Gui.all(save[0], java.awt.TextField.class, t -> true);
            fields.get(fields.size() - 1).setText(new File(dir, "ring.pem").getPath());
            java.awt.Button ok = Gui.all(save[0], java.awt.Button.class, b -> b.getLabel().equals("Save")).get(0);
            ok.dispatchEvent(new java.awt.event.ActionEvent(ok, java.awt.event.ActionEvent.ACTION_PERFORMED, "Save"));
        });
        // ring.pem was typed but the test waits for RING.PEM, so the saved file name is upper
        // case.
        File pem = new File(dir, "RING.PEM");
        Gui.waitFor("saved", () -> pem.length() > 0);
        Gui.click(d, "Close");

        Vector<KeymanResource> items = KeymanUtils.readPEMFile(pem.getPath(), w);
        // The file holds three items: the RSA key pair, the server certificate and the root. The
        // key pair's private key must equal the uploaded one.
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
        // The default tab uploads to the library member TEST01.PEM.
        File member = new File(keyring, "TEST01.PEM");
        Gui.waitFor("uploaded", member::exists);
        Gui.click(d, "Close");
        File local = new File(dir, "uploaded.pem");
        Files.copy(member.toPath(), local.toPath());
        assertEquals(root.getX509Certificate(), KeymanUtils.readPEMFile(local.getPath(), w).get(0).getX509Certificate());
    }

    @Test
    void rsaKeyGeneratedOnTheHost() throws Exception {
        // The listing ends with return code 0000, which the dialog reports as success.
        listing("CIALSRVR", "CIALSRVR KEY GENERATED", "MAX.RETURN CODE=0000");
        Gui.menu(w, "genrsa");
        JDialog d = Gui.dialog("Generate new RSA key");
        // Tab index 1 is the second tab; the test expects a CIALSRVR job run by the host instead
        // of a local key.
        Gui.now(() -> Gui.find(d, javax.swing.JTabbedPane.class, 0).setSelectedIndex(1));
        Gui.click(d, "Generate key");
        // The job is done once exactly one label says the key was "written into" the member.
        Gui.waitFor("job", () -> Gui.all(d, javax.swing.JLabel.class, l -> ("" + l.getText()).contains("written into")).size() == 1);
        Gui.click(d, "Close");
        // No length was chosen, so the job shows the dialog's 2048; the PARM names library,
        // sublibrary and member.
        assertTrue(listed("CIALSRVR").contains("GENRSAPK 2048"), listed("CIALSRVR"));
        assertTrue(listed("CIALSRVR").contains("PARM='CRYPTO.KEYRING.TEST01'"), listed("CIALSRVR"));
        assertTrue(output("jobout.txt").contains("MAX.RETURN CODE=0000"));
    }

    @Test
    void serverCertificateFromARequestMadeOnTheHost() throws Exception {
        X509RootCertificate root = root();
        RSAKeyPair hostKey = new RSAKeyPair(1024, "");
        // The host key's PRVK member is put in place, and the request below is made with the same
        // private key.
        member("TEST01", "PRVK", KeymanUtils.base64ToByteString(hostKey.getBase64FormForPRVK()), true);
        com.ibm.vse.keyman.x509.CertificationRequest request = new com.ibm.vse.keyman.x509.CertificationRequest(
                new X500Principal("CN=vse.example"), X509RootCertificate.SIGALGO_SHA256, hostKey.getPrivateKey(), "");
        // Strips the BEGIN and END lines, leaving only the base64 body of the request.
        String b64 = request.getBase64Form().replaceAll("-----[^-]*-----", "").trim();
        // The listing shows the request as the host prints it: a message prefix before the BEGIN
        // line, then the body, then the END line.
        listing("CIALCREQ", "BST223I CIALCREQ -----BEGIN NEW CERTIFICATE REQUEST-----", b64, "-----END NEW CERTIFICATE REQUEST-----",
                "MAX.RETURN CODE=0000");
        Gui.now(() -> w.addAndSelect(root));
        Gui.menu(w, "genvsereq");
        JDialog d = Gui.dialog("Personal information for X509 certificate");
        Gui.click(d, "Generate certificate");
        // The certificate is made from the parsed request and signed by the selected root, so it
        // lands as row 1 after the root in row 0.
        Gui.waitFor("certificate", () -> w.model.getRowCount() == 2);
        Gui.click(d, "Close");
        KeymanResource made = ((TableEntry) w.model.getRow(1)).getResource();
        assertEquals(hostKey.getPublicKey(), made.getPublicKey());
        // verify throws if the root's key did not sign the new certificate, which fails the test.
        made.getX509Certificate().verify(root.getPublicKey());
        assertTrue(listed("CIALCREQ").contains("Common-name:"), listed("CIALCREQ"));
    }

    @Test
    void rootAndServerCertificatesCatalogedOnTheHost() throws Exception {
        listing("CIALROOT", "CIALROOT DONE", "MAX.RETURN CODE=0000");
        listing("CIALCERT", "CIALCERT DONE", "MAX.RETURN CODE=0000");
        X509RootCertificate root = root();
        X509UserCertificate server = new X509UserCertificate(new X500Principal("CN=vse.example"), 1024, root,
                KeymanUtils.getValidity("2039-1-1"), "server", new Extensions());
        // Sending the root runs CIALROOT and sending the server certificate runs CIALCERT; each
        // job's output goes to cialroot.txt or cialcert.txt.
        send(root, "Job finished successfully.");
        assertTrue(output("cialroot.txt").contains("CIALROOT DONE"));
        send(server, "Job finished successfully.");

        String rootJob = listed("CIALROOT");
        // Only the first 60 base64 characters are searched, so line breaks the job puts in the
        // text cannot split the match.
        String b64 = java.util.Base64.getEncoder().encodeToString(root.getEncoded());
        assertTrue(rootJob.contains("-----BEGIN CERTIFICATE-----") && rootJob.contains(b64.substring(0, 60)), rootJob);
        assertTrue(listed("CIALCERT").contains(java.util.Base64.getEncoder().encodeToString(server.getEncoded()).substring(0, 60)));
        assertTrue(output("cialcert.txt").contains("CIALCERT DONE"));
    }

    @Test
    void privateKeySentToTheHostProgram() throws Exception {
        RSAKeyPair key = new RSAKeyPair(1024, "vseKey1");
        send(key, "Finished.");
        // Sending an RSA key pair runs CIALSRVR, whose statements must include SETPORT 6045.
        assertTrue(listed("CIALSRVR").contains("SETPORT 6045"), listed("CIALSRVR"));
        // Equal private exponents show that the PRVK member the job wrote holds the sent key.
        assertEquals(((java.security.interfaces.RSAPrivateCrtKey) key.getPrivateKey()).getPrivateExponent(), prvk().getPrivateExponent());
    }

    /** The key of the member TEST01.PRVK that the host program CIALSRVR (the host stand-in's) wrote. */
    private java.security.interfaces.RSAPrivateCrtKey prvk() throws Exception {
        // getPRVKContents returns base64, which is decoded here as PKCS#8.
        String key = KeymanUtils.getPRVKContents(w.getCurrentHost().getVSESystem(),
                new VSELibraryMember(w.getCurrentHost().getVSESystem(), "CRYPTO", "KEYRING", "TEST01", "PRVK"));
        return (java.security.interfaces.RSAPrivateCrtKey) java.security.KeyFactory.getInstance("RSA")
                .generatePrivate(new java.security.spec.PKCS8EncodedKeySpec(java.util.Base64.getDecoder().decode(key)));
    }

    @Test
    void clientCertificateMappedToAVseUser() throws Exception {
        listing("BSSDCERT", "BSSDCERT DONE", "MAX.RETURN CODE=0000");
        X509RootCertificate root = root();
        X509UserCertificate client = new X509UserCertificate(new X500Principal("CN=Client One"), 1024, root,
                KeymanUtils.getValidity("2039-1-1"), "client", new Extensions());
        Gui.now(() -> w.addAndSelect(client));
        Gui.menu(w, "mapuser");
        JDialog map = Gui.dialog("Map user certificate to VSE User ID");
        // user1 is typed in lower case; the checks below expect USER1, so the ID is stored upper
        // case.
        Gui.type(map, 0, "user1");
        Gui.click(map, "OK");
        JDialog send = Gui.dialog("Send certificate item to TESTVSE");
        // The mapping dialog opens the send dialog with the member type already set to CCERT.
        assertEquals("CCERT", Gui.find(send, JComboBox.class, 0).getSelectedItem());
        Gui.click(send, "Upload");
        Gui.waitFor("mapped", () -> messages(send).contains("Client cert cataloged and mapped successfully."));
        Gui.click(send, "Close");
        assertEquals("USER1", client.getVSEUser());
        // Column 5 of the main table shows the mapped VSE user.
        assertEquals("USER1", w.model.getValueAt(0, 5));
        String jobs = listed("BSSDCERT");
        // Two BSSDCERT runs are expected, ADD before ACT, found by their place in the joined list
        // entries.
        assertTrue(jobs.contains("PARM='ADD") && jobs.contains("PARM='ACT"), jobs);
        assertTrue(jobs.indexOf("PARM='ADD") < jobs.indexOf("PARM='ACT"), jobs);
    }

    @Test
    void bssdcertJobMadeWithAJobClassRunsInThatClass() throws Exception {
        com.ibm.vse.cial.BSSDCertJob job = new com.ibm.vse.cial.BSSDCertJob("S", "PRD2.TCPIPC", "CRYPTO.KEYRING",
                "BSSDCUID.MAPPING");
        java.io.StringWriter jcl = new java.io.StringWriter();
        job.generateJob(new java.io.PrintWriter(jcl));
        // The job class given to the constructor goes into the JOB statement's CLASS parameter.
        assertTrue(jcl.toString().startsWith("* $$ JOB JNM=BSSDCERT,CLASS=S,"), jcl.toString());
    }

    @Test
    void mappedUsersListedAndOneMappingDeleted() throws Exception {
        // Fixed widths 9, 9, 8 and 42 line the rows up under the header, e.g. "CLIENT1  " then
        // "USER1    " then " YES    ".
        String row1 = String.format("%-9s%-9s%-8s%-42s", "CLIENT1", "USER1", " YES", "CN=Client One");
        String row2 = String.format("%-9s%-9s%-8s%-42s", "CLIENT2", "USER2", " NO", "CN=Client Two");
        listing("BSSDCERT", "NAME     USERID   TRUSTED SUBJECT", "-------- -------- ------- ----------", row1, row2,
                "END OF LISTLOG UTILITY", "MAX.RETURN CODE=0000");
        Gui.menu(w, "mappedusers");
        JDialog d = Gui.dialog("VSE Client Certificate Mapping");
        JTable table = Gui.find(d, JTable.class, 0);
        assertEquals(2, table.getRowCount());
        // Column 2 of the mapping table holds the user ID.
        assertEquals("USER1", table.getValueAt(0, 2));
        // The listing is replaced before the delete so that the second BSSDCERT run finds its own
        // output.
        listing("BSSDCERT", "BSSDCERT DEL DONE", "MAX.RETURN CODE=0000");
        Gui.now(() -> table.setRowSelectionInterval(1, 1));
        popup(table, 1, "Delete");
        Gui.click(Gui.dialog("Delete Confirmation"), "Yes");
        Gui.waitFor("deleted", () -> table.getRowCount() == 1);
        Gui.click(d, "Close");
        // Deleting row 1 sends a DEL for that row's user, USER2.
        assertTrue(listed("BSSDCERT").contains("DEL,USER2"), listed("BSSDCERT"));
    }

    @Test
    void mappedUsersListThatFailsOrIsEmptyIsReportedInTheStatusLine() throws Exception {
        // A return code of 0008 is reported in the main window's status line as RC=8, without a
        // mapping dialog.
        listing("BSSDCERT", "BSSDCERT LIST FAILED", "MAX.RETURN CODE=0008");
        Gui.menu(w, "mappedusers");
        Gui.waitFor("error status", () -> !Gui.all(w, javax.swing.JLabel.class,
                l -> ("" + l.getText()).startsWith("Job BSSDCERT ended with RC=8")).isEmpty());
        // Return code 0002 with no mapping rows gives the "No mapping defined so far." status.
        listing("BSSDCERT", "MAX.RETURN CODE=0002");
        Gui.menu(w, "mappedusers");
        Gui.waitFor("empty status", () -> !Gui.all(w, javax.swing.JLabel.class,
                l -> "No mapping defined so far.".equals(l.getText())).isEmpty());
    }

    @Test
    void hostKeyringValidated() throws Exception {
        listing("CIALSIGV", "CIALSIGV KEYRING OK", "MAX.RETURN CODE=0000");
        Gui.menu(w, "validate");
        JDialog d = Gui.dialog("Validate VSE Keyring");
        Gui.click(d, "Validate");
        Gui.waitFor("validated", () -> Gui.all(d, javax.swing.JLabel.class, l -> ("" + l.getText()).contains("verified successfully")).size() == 1);
        Gui.click(d, "Close");
        // CIALSIGV's listing is copied to jobout.txt, and its PARM names the keyring.
        assertTrue(output("jobout.txt").contains("CIALSIGV KEYRING OK"));
        assertTrue(listed("CIALSIGV").contains("PARM='CRYPTO.KEYRING.TEST01'"), listed("CIALSIGV"));
    }

    @Test
    void pemUploadedToAVsamCluster() throws Exception {
        // The VSAM store is a cluster folder in a catalog folder; catalog.properties names the
        // catalog, and cluster.properties makes an ESDS cluster with 80-byte records.
        File cluster = new File(dir, "store/localhost/vsam/VSESP.USER.CATALOG/TEST01.PEM");
        cluster.mkdirs();
        Files.write(new File(cluster.getParentFile(), "catalog.properties").toPath(), "name=VSESPUC\n".getBytes());
        Files.write(new File(cluster, "cluster.properties").toPath(), "type=ESDS\nmaxRecordLength=80\n".getBytes());
        listing("DEFINE", "IDC0512I NAME GENERATED", "MAX.RETURN CODE=0000");
        X509RootCertificate root = root();
        Gui.now(() -> w.addAndSelect(root));
        Gui.menu(w, "uploadpem");
        JDialog d = Gui.dialog("Upload as PEM");
        // Tab index 1 uploads into the cluster instead of the library and runs a DEFINE job first.
        Gui.now(() -> Gui.find(d, javax.swing.JTabbedPane.class, 0).setSelectedIndex(1));
        Gui.click(d, "Upload");
        Gui.waitFor("records", () -> Gui.all(d, javax.swing.JLabel.class, l -> ("" + l.getText()).contains("successfully created")).size() > 0);
        Gui.click(d, "Close");
        assertTrue(listed("DEFINE").contains("TEST01.PEM"), listed("DEFINE"));
        byte[] records = Files.readAllBytes(new File(cluster, "records.dat").toPath());
        // The records are EBCDIC, so they are decoded with Cp1047 before the PEM header is
        // searched.
        String text = new String(records, "Cp1047");
        assertTrue(text.contains("-----BEGIN CERTIFICATE-----"), text);
    }

    /** Next >> (or Finish) in the wizard, then wait for the step with this number. */
    private static void next(JDialog wizard, String button, int step) throws Exception {
        Gui.click(wizard, button);
        // The trailing space in "Step n " keeps step 1 from matching the titles of steps 10 to 14.
        Gui.waitFor("step " + step, () -> wizard.getTitle().startsWith("Step " + step + " "));
    }

    /**
     * Starts the wizard with the host programs' listings in the store and the local keyring
     * files going to out (step 2, password secret1); returns at step 3.
     */
    private JDialog startWizard(String command, File out) throws Exception {
        // The wizard may run any of these jobs, so each gets a listing with return code 0000
        // before the wizard starts.
        for (String job : new String[] { "CIALSRVR", "CIALROOT", "CIALCERT", "BSSDCERT" }) {
            listing(job, "MAX.RETURN CODE=0000");
        }
        out.mkdirs();
        Gui.menu(w, command);
        JDialog wizard = Gui.dialog("Step 1 ");
        next(wizard, "Next >>", 2);
        Gui.now(() -> {
            // The second showing plain text field of step 2 gets the output folder, and every
            // showing password field gets secret1 so that the password and its retyped copy match.
            Gui.all(wizard, javax.swing.JTextField.class, t -> t.isShowing() && !(t instanceof javax.swing.JPasswordField)).get(1).setText(out.getPath());
            for (javax.swing.JPasswordField pw : Gui.all(wizard, javax.swing.JPasswordField.class, t -> t.isShowing())) {
                pw.setText("secret1");
            }
        });
        next(wizard, "Next >>", 3);
        return wizard;
    }

    @Test
    void selfSignedKeyringMadeByTheWizard() throws Exception {
        JDialog wizard = startWizard("wizard1", new File(dir, "out"));
        // Steps 4 to 8 keep their preset values; at step 8 the first empty field gets USER1 as the
        // mapped user.
        for (int step = 4; step <= 8; step++) {
            next(wizard, "Next >>", step);
        }
        Gui.now(() -> Gui.all(wizard, javax.swing.JTextField.class, t -> t.isShowing() && t.getText().isEmpty()).get(0).setText("USER1"));
        next(wizard, "Next >>", 9);
        // Finish moves to step 10 once the keyring has been written locally and to the host.
        next(wizard, "Finish", 10);
        for (String local : new String[] { "TEST01.JKS", "TEST01.PFX", "TEST01.PEM" }) {
            assertTrue(new File(dir, "out/" + local).length() > 0, local);
        }
        assertTrue(new File(keyring, "TEST01.PEM").exists());
        assertTrue(new File(keyring, "ECDHKEY.PEM").exists());
        assertTrue(listed("CIALROOT").contains("BEGIN CERTIFICATE"));
        assertTrue(listed("CIALCERT").contains("BEGIN CERTIFICATE"));
        assertTrue(listed("BSSDCERT").contains("PARM='ACT"), listed("BSSDCERT"));
        Vector<KeymanResource> pem = KeymanUtils.readPEMFile(new File(dir, "out/TEST01.PEM").getPath(), w);
        // The local PEM holds four items: item 0 is the key pair, whose modulus must match the
        // host's PRVK member, and item 2 is the server certificate, signed by the root in item 1.
        assertEquals(4, pem.size());
        assertEquals(((java.security.interfaces.RSAPublicKey) pem.get(0).getPublicKey()).getModulus(), prvk().getModulus());
        pem.get(2).getX509Certificate().verify(pem.get(1).getPublicKey());
    }

    /** The text area of the wizard step that shows. */
    private static javax.swing.JTextArea area(JDialog wizard) {
        // Each wizard step shows one text area, so the first showing one belongs to the current
        // step.
        return Gui.all(wizard, javax.swing.JTextArea.class, t -> t.isShowing()).get(0);
    }

    /** What the CA returns for a request: the certificate it signs, in PEM. */
    private static String signedByCA(String request, X509RootCertificate ca) throws Exception {
        // Stands in for the CA: it signs the request's PEM text with the given root and returns
        // the certificate in PEM form.
        return new X509UserCertificate(request, ca, KeymanUtils.getValidity("2039-1-1"), "", new Extensions()).getBase64Form();
    }

    @Test
    void caSignedKeyringMadeByTheWizard() throws Exception {
        X509RootCertificate ca = root();
        File out = new File(dir, "out");
        JDialog wizard = startWizard("wizard2", out);
        for (int step = 4; step <= 7; step++) {
            next(wizard, "Next >>", step);
        }
        // Step 7 shows the server request; the signed certificate is pasted into step 8.
        String serverRequest = area(wizard).getText();
        next(wizard, "Next >>", 8);
        String serverCert = signedByCA(serverRequest, ca);
        Gui.now(() -> area(wizard).setText(serverCert));
        next(wizard, "Next >>", 9);
        next(wizard, "Next >>", 10);
        // Step 10 shows the client request, and step 11 takes its certificate; step 12 then takes
        // the CA certificate.
        String clientRequest = area(wizard).getText();
        next(wizard, "Next >>", 11);
        String clientCert = signedByCA(clientRequest, ca);
        Gui.now(() -> area(wizard).setText(clientCert));
        next(wizard, "Next >>", 12);
        Gui.now(() -> area(wizard).setText(ca.getBase64Form()));
        next(wizard, "Next >>", 13);
        next(wizard, "Finish", 14);
        Vector<KeymanResource> pem = KeymanUtils.readPEMFile(new File(out, "TEST01.PEM").getPath(), w);
        assertEquals(4, pem.size());
        assertEquals(((java.security.interfaces.RSAPublicKey) pem.get(0).getPublicKey()).getModulus(), prvk().getModulus());
        // The CA certificate is item 1, and the server certificate in item 2 carries the same
        // public key as the key pair in item 0.
        assertEquals(ca.getX509Certificate(), pem.get(1).getX509Certificate());
        pem.get(2).getX509Certificate().verify(ca.getPublicKey());
        assertEquals(pem.get(0).getPublicKey(), pem.get(2).getPublicKey());
        assertTrue(listed("CIALROOT").contains(java.util.Base64.getEncoder().encodeToString(ca.getEncoded()).substring(0, 60)));
        assertTrue(new File(out, "TEST01.JKS").length() > 0 && new File(out, "TEST01.PFX").length() > 0);
    }

    @Test
    void itemTheHostCannotHoldIsNamedBySendDialog() throws Exception {
        // A certification request cannot be sent to the host, and the send dialog says so in its
        // message list.
        send(new com.ibm.vse.keyman.x509.CertificationRequest(new X500Principal("CN=server.example"),
                X509RootCertificate.SIGALGO_SHA256, 1024, "certreq1"), "Cannot send selected item to VSE.");
    }

    @Test
    void wizardRefusesARetypedPasswordThatDiffers() throws Exception {
        Gui.menu(w, "wizard1");
        JDialog wizard = Gui.dialog("Step 1 ");
        next(wizard, "Next >>", 2);
        Gui.now(() -> {
            List<javax.swing.JPasswordField> pw = Gui.all(wizard, javax.swing.JPasswordField.class, t -> t.isShowing());
            pw.get(0).setText("secret1");
            // The two password fields differ, so Next must show the mismatch message and keep the
            // wizard on step 2.
            pw.get(1).setText("secret2");
        });
        Gui.click(wizard, "Next >>");
        Gui.waitFor("refused", () -> !Gui.all(wizard, javax.swing.JLabel.class,
                l -> String.valueOf(l.getText()).contains("fields do not match")).isEmpty());
        assertTrue(wizard.getTitle().startsWith("Step 2 "), wizard.getTitle());
    }

    @Test
    void wizardKeepsItsStepWhenTheServerCertificateIsSelfSigned() throws Exception {
        JDialog wizard = startWizard("wizard2", new File(dir, "out"));
        for (int step = 4; step <= 8; step++) {
            next(wizard, "Next >>", step);
        }
        // A self-signed certificate pasted where the CA-signed server certificate belongs is
        // refused, and the wizard stays on step 8.
        String selfSigned = root().getBase64Form();
        Gui.now(() -> area(wizard).setText(selfSigned));
        Gui.click(wizard, "Next >>");
        Gui.waitFor("refused", () -> !Gui.all(wizard, javax.swing.JLabel.class,
                l -> String.valueOf(l.getText()).startsWith("Could not create a server certificate")).isEmpty());
        assertTrue(wizard.getTitle().startsWith("Step 8 "), wizard.getTitle());
    }

    @Test
    void keyringListFilledTwiceNamesEachKeyringOnce() throws Exception {
        RSAKeyPair key = new RSAKeyPair(1024, "vseKey1");
        X509RootCertificate root = root();
        X509UserCertificate cert = new X509UserCertificate(new X500Principal("CN=server.example"), key, root,
                KeymanUtils.getValidity("2039-1-1"), "server", new Extensions());
        member("TEST01", "PRVK", KeymanUtils.base64ToByteString(key.getBase64FormForPRVK()), true);
        member("TEST01", "CERT", cert.getEncoded(), true);
        member("TEST01", "ROOT", root.getEncoded(), true);
        Gui.menu(w, "convert");
        JDialog d = Gui.dialog("Convert VSE Keyring to PEM");
        javax.swing.JButton fill = Gui.all(d, javax.swing.JButton.class, b -> "<< Fill List".equals(b.getText())).get(0);
        // Each fill waits until the button is enabled again before the next click; the second fill
        // must not add a duplicate keyring entry.
        for (int i = 0; i < 2; i++) {
            Gui.now(fill::doClick);
            Gui.waitFor("list filled", fill::isEnabled);
        }
        assertEquals(1, Gui.find(d, JComboBox.class, 0).getItemCount());
        Gui.click(d, "Close");
    }
}
