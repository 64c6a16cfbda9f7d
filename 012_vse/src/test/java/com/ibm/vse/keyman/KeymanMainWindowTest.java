/*
 * Drives the key manager's main window through its menu commands with JUnit 5. Each test fills in
 * and confirms the dialogs a command opens, then checks the table model, the files written, or the
 * window's option fields. One root certificate with its private key is built before all tests and
 * shared by them. Before each test a window is created on a new temporary directory and stored as
 * the application's frame, and Gui.closeAll runs after each test. The items and select helpers
 * read and set table rows, while saveDialog and statusText wrap the save dialog and the status
 * labels.
 */
package com.ibm.vse.keyman;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.security.auth.x500.X500Principal;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.bouncycastle.asn1.x509.KeyUsage;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.keyman.utils.KeymanUtils;
import com.ibm.vse.keyman.x509.CertificationRequest;
import com.ibm.vse.keyman.x509.DHParams;
import com.ibm.vse.keyman.x509.ECKeyPair;
import com.ibm.vse.keyman.x509.Extensions;
import com.ibm.vse.keyman.x509.KeymanResource;
import com.ibm.vse.keyman.x509.RSAKeyPair;
import com.ibm.vse.keyman.x509.X509RootCertificate;
import com.ibm.vse.keyman.x509.X509UserCertificate;

/**
 * The key manager's local jobs as a user starts them from the main window's menus: the dialogs
 * the window opens are filled in and confirmed, and the table, the files and the options show the
 * result.
 */
class KeymanMainWindowTest {

    /**
     * Built once in makeRoot and used by most tests, both as an item to add and as the reference
     * for certificate, public key, private key and label comparisons.
     */
    private static X509RootCertificate root;

    /**
     * JUnit gives each test a fresh empty directory; the window is created on it and every
     * keyring, script or page file a test writes goes there.
     */
    @TempDir
    File dir;

    /**
     * Recreated before every test, so rows, selection and option fields never carry over between
     * tests.
     */
    private KeymanMainWindow w;

    @BeforeAll
    static void makeRoot() {
        // Basic constraints mark the certificate as a CA with path length 0, so it may sign
        // end-entity certificates but no further CA; key usage allows certificate signing only.
        Extensions ca = new Extensions();
        ca.setBasicConstraintsCA(true);
        ca.setBasicConstraintsPathLen(0);
        ca.setKeyUsage(new KeyUsage(KeyUsage.keyCertSign));
        // 1024-bit key with SHA-256 signatures; the label "rootCert1" is what the clipboard test
        // counts up from and what the serial test expects to survive.
        root = new X509RootCertificate(new X500Principal("CN=Test Root,O=Test"), 1024, X509RootCertificate.SIGALGO_SHA256,
                KeymanUtils.getValidity("2040-1-1"), "rootCert1", ca);
    }

    @BeforeEach
    void open() throws Exception {
        w = Gui.window(dir);
        // Stored as the application's frame so code that reads KeymanMainApp.frame finds this
        // test's window.
        KeymanMainApp.frame = w;
    }

    @AfterEach
    void close() throws Exception {
        Gui.closeAll();
    }

    /**
     * Returns the resource behind each table row in row order, so index i matches table row i;
     * every row is cast to TableEntry.
     */
    private List<KeymanResource> items() {
        Vector<KeymanResource> v = new Vector<KeymanResource>();
        for (int i = 0; i < w.model.getRowCount(); i++) {
            v.add(((TableEntry) w.model.getRow(i)).getResource());
        }
        return v;
    }

    /**
     * Replaces the current selection with exactly the given rows, and with no arguments only
     * clears it. Each row is added as its own one-row interval, so rows that are not adjacent,
     * such as 0 and 2, end up selected together.
     */
    private void select(int... rows) throws Exception {
        Gui.now(() -> {
            w.table.clearSelection();
            for (int r : rows) {
                w.table.addRowSelectionInterval(r, r);
            }
        });
    }

    @Test
    void startLoadsTheKeyringNamedOnTheCommandLine() throws Exception {
        File pfx = new File(dir, "ring.pfx");
        // The keyring holds only the shared root, with its private key, protected by the password
        // typed into the dialog below.
        KeymanUtils.writePFXFile(new Vector<KeymanResource>(List.of(root)), pfx.getPath(), "secret");
        // Set before main runs so start-up reads it; it is never cleared, so it stays set for the
        // rest of the JVM.
        System.setProperty("com.ibm.vse.vkeyman.skipclasspathcheck", "true");
        // main runs on its own thread so this thread stays free to answer the password dialog that
        // main opens.
        Thread start = new Thread(() -> KeymanMainApp.main(new String[] { pfx.getPath() }));
        start.start();
        JDialog password = Gui.dialog("Open keyring file");
        Gui.type(password, 0, "secret");
        Gui.click(password, "Open");
        // Waits at most 20 seconds and does not fail on timeout; the assertions below fail instead
        // if start-up has not finished.
        start.join(20000);

        KeymanMainWindow started = KeymanMainApp.getParent();
        // A window different from the test's one shows that main built its own window.
        assertNotEquals(w, started);
        assertEquals(1, started.model.getRowCount());
        TableEntry entry = (TableEntry) started.model.getRow(0);
        assertEquals(root.getX509Certificate(), entry.getResource().getX509Certificate());
        // A private key on the loaded item shows that the PFX was decrypted with the typed
        // password.
        assertTrue(entry.getResource().hasPrivateKey());
        assertEquals(pfx.getPath(), started.propFilepath);
    }

    @Test
    void keyringSavedAsJksAndOpenedAgain() throws Exception {
        RSAKeyPair key = new RSAKeyPair(1024, "vseKey1");
        DHParams dh = new DHParams(512, "dhparms1");
        Gui.now(() -> {
            w.addAndSelect(root);
            w.addAndSelect(key);
            w.addAndSelect(dh);
        });
        File jks = new File(dir, "ring.jks");

        JDialog save = saveDialog(jks);
        // Only password fields that are showing are filled, so hidden fields elsewhere in the
        // dialog keep their contents.
        List<JTextComponent> passwords = Gui.all(save, JTextComponent.class, t -> t instanceof javax.swing.JPasswordField && t.isShowing());
        for (int i = 0; i < passwords.size(); i++) {
            JTextComponent t = passwords.get(i);
            Gui.now(() -> t.setText("secret1"));
        }
        Gui.click(save, "Save");
        // The save stops at this personal information dialog for the private key; Continue accepts
        // its contents unchanged.
        JDialog info = Gui.dialog("Enter Personal Information for Private Key");
        Gui.click(info, "Continue");
        // Three signs of a finished save are required together: a non-empty file, a non-empty
        // window title and the information dialog closed.
        Gui.waitFor("saved", () -> jks.length() > 0 && !w.getTitle().isEmpty() && !info.isShowing());
        Gui.waitFor("status", () -> statusText().contains("saved"));
        assertTrue(statusText().contains("2 item(s) saved"), statusText()); // a JKS holds no DH parameters

        // The table is emptied so the two rows expected after reopening can come only from the
        // file.
        Gui.now(() -> w.model.clearDataModel());
        Gui.menu(w, "open");
        Gui.choose("Open local keyring file", jks);
        JDialog password = Gui.dialog("Open keyring file");
        Gui.type(password, 0, "secret1");
        Gui.click(password, "Open");
        // Opening the JKS asks how its key entry should be imported; choosing to import it as a
        // key is what lets the RSAKeyPair type check below find the key.
        JDialog wrapped = Gui.dialog("Import KeyEntry from JKS Keystore");
        Gui.now(() -> Gui.all(wrapped, JRadioButton.class, b -> b.getText().equals("Import as key")).get(0).setSelected(true));
        Gui.click(wrapped, "Import");
        Gui.waitFor("two items", () -> w.model.getRowCount() == 2);

        List<KeymanResource> read = items();
        // Row order after reading is not assumed: with two rows, whichever is not of the wanted
        // type must be the other one.
        KeymanResource readRoot = read.get(0) instanceof X509RootCertificate ? read.get(0) : read.get(1);
        KeymanResource readKey = read.get(0) instanceof RSAKeyPair ? read.get(0) : read.get(1);
        assertEquals(root.getPrivateKey(), readRoot.getPrivateKey());
        assertEquals(key.getPrivateKey(), readKey.getPrivateKey());
        // The window records the keystore type of the file it last opened.
        assertEquals("kstype.jks", w.propKSType);
    }

    /** File › Save, with the file chooser of the save dialog set to {@code target}. */
    private JDialog saveDialog(File target) throws Exception {
        Gui.menu(w, "save");
        JDialog save = Gui.dialog("Save local keyring file");
        // Setting the directory first and then the selected file keeps the chooser pointed at the
        // test directory with the target file picked.
        JFileChooser chooser = Gui.find(save, JFileChooser.class, 0);
        Gui.now(() -> {
            chooser.setCurrentDirectory(dir);
            chooser.setSelectedFile(target);
        });
        return save;
    }

    /**
     * Joins the text of every label in the content pane with nothing in between; a label with null
     * text adds "null". For labels "Ready" and "2 item(s) saved" the result is "Ready2 item(s)
     * saved", so callers search it with contains.
     */
    private String statusText() {
        return Gui.all(w.getContentPane(), javax.swing.JLabel.class, l -> true).stream().map(l -> "" + l.getText())
                .reduce("", String::concat);
    }

    @Test
    void keyringSavedAsPemWithDhParameters() throws Exception {
        DHParams dh = new DHParams(512, "dhparms1");
        Gui.now(() -> {
            w.addAndSelect(dh);
            w.addAndSelect(root);
        });
        File pem = new File(dir, "ring.pem");
        JDialog save = saveDialog(pem);
        Gui.now(() -> {
            // The third tab of the save dialog is selected before the first check box whose text
            // starts with "Include DH" is ticked; the read-back below expects the DH parameters as
            // the first item.
            Gui.find(save, javax.swing.JTabbedPane.class, 0).setSelectedIndex(2);
            Gui.all(save, javax.swing.JCheckBox.class, c -> c.getText().startsWith("Include DH")).get(0).setSelected(true);
        });
        Gui.click(save, "Save");
        Gui.waitFor("saved", () -> pem.length() > 0 && statusText().contains("saved"));
        String text = new String(Files.readAllBytes(pem.toPath()));
        // PEM boundary lines use five dashes, so an END line running straight into the next BEGIN
        // line would leave ten dashes in a row; none may appear.
        assertFalse(text.contains("----------"), text);
        List<KeymanResource> read = KeymanUtils.readPEMFile(pem.getPath(), w);
        // The items come back in the order they were added: DH parameters first, then the root
        // with its private key.
        assertEquals(dh.getP(), ((DHParams) read.get(0)).getP());
        assertEquals(root.getPrivateKey(), read.get(1).getPrivateKey());
    }

    @Test
    void itemCopiedToClipboardAndReadBack() throws Exception {
        // The root is copied to the clipboard and then read back, which adds a second row.
        Gui.now(() -> w.addAndSelect(root));
        Gui.menu(w, "copyclip");
        Gui.waitFor("copied", () -> statusText().contains("copied"));
        Gui.menu(w, "readclip");
        Gui.waitFor("read", () -> w.model.getRowCount() == 2);
        assertEquals(root.getX509Certificate(), items().get(1).getX509Certificate());
        // The label counter moves on from the existing "rootCert1", so the pasted copy is named
        // "rootCert2".
        assertEquals("rootCert2", items().get(1).getLabel());
    }

    @Test
    void settingsChangeTheAlias() throws Exception {
        RSAKeyPair key = new RSAKeyPair(1024, "vseKey1");
        Gui.now(() -> w.addAndSelect(key));
        Gui.menu(w, "settings");
        JDialog settings = Gui.dialog("RSA Key Pair Settings");
        // The alias field is the one whose text equals the key's current label "vseKey1".
        JTextField alias = Gui.all(settings, JTextField.class, t -> t.getText().equals("vseKey1")).get(0);
        Gui.now(() -> alias.setText("myKey"));
        Gui.click(settings, "Change");
        Gui.waitClosed(settings);
        assertEquals("myKey", key.getLabel());
        // The change reaches both the resource itself and table column 1, the label column.
        assertEquals("myKey", w.model.getValueAt(0, 1));
    }

    @Test
    void selectedItemsDeleted() throws Exception {
        Gui.now(() -> {
            w.addAndSelect(root);
            w.addAndSelect(new RSAKeyPair(512, "a"));
            w.addAndSelect(new RSAKeyPair(512, "b"));
            // The modified flag is reset after the three items are added.
            w.setModified(false);
        });
        // Rows 0 and 2 hold the root and key "b", so only key "a" should remain after the delete.
        select(0, 2);
        Gui.menu(w, "delete");
        Gui.waitFor("deleted", () -> w.model.getRowCount() == 1);
        assertEquals("a", items().get(0).getLabel());
    }

    @Test
    void rsaKeyGenerated() throws Exception {
        Gui.menu(w, "genrsa");
        JDialog d = Gui.dialog("Generate new RSA key");
        Gui.click(d, "Generate key");
        // Generating with the dialog's defaults yields one RSA key pair, labelled "vseKey1".
        Gui.waitFor("key", () -> w.model.getRowCount() == 1);
        Gui.click(d, "Close");
        assertTrue(items().get(0) instanceof RSAKeyPair);
        assertEquals("vseKey1", items().get(0).getLabel());
        assertTrue(items().get(0).hasPrivateKey());
    }

    @Test
    void ecKeyGenerated() throws Exception {
        Gui.menu(w, "genec");
        JDialog d = Gui.dialog("Generate new EC key");
        // A 256-bit curve is chosen, so the key length checked below is 256.
        Gui.now(() -> Gui.find(d, JComboBox.class, 0).setSelectedItem("brainpoolP256r1"));
        Gui.click(d, "Generate key");
        Gui.waitFor("key", () -> w.model.getRowCount() == 1);
        Gui.click(d, "Close");
        assertTrue(items().get(0) instanceof ECKeyPair);
        assertEquals(256, items().get(0).getKeyLength());
    }

    @Test
    void dhParametersGenerated() throws Exception {
        Gui.menu(w, "gendh");
        // With the dialog's defaults the prime is 1024 bits long and the label is "dhparms1".
        JDialog d = Gui.dialog("Generate Diffie-Hellman Parameters");
        Gui.click(d, "Generate DH Params");
        Gui.waitFor("parameters", () -> w.model.getRowCount() == 1);
        Gui.click(d, "Close");
        DHParams dh = (DHParams) items().get(0);
        assertEquals(1024, dh.getP().bitLength());
        assertEquals("dhparms1", dh.getLabel());
    }

    @Test
    void selfSignedRootCertificateCreated() throws Exception {
        Gui.menu(w, "genroot");
        JDialog d = Gui.dialog("Personal Information for X509 CA Certificate");
        // The first text field of the dialog becomes the subject's CN.
        Gui.type(d, 0, "My Root");
        Gui.click(d, "Generate cert");
        Gui.waitFor("certificate", () -> w.model.getRowCount() == 1);
        Gui.click(d, "Close");
        X509RootCertificate made = (X509RootCertificate) items().get(0);
        assertEquals("My Root", KeymanUtils.getComponent(made.getSubject(), "CN"));
        // The encoded certificate is checked to be self-signed, and the created root must keep its
        // private key for later signing.
        assertTrue(KeymanUtils.isSelfSignedCertificate(made.getEncoded()));
        assertTrue(made.hasPrivateKey());
    }

    @Test
    void clientCertificateSignedByTheRootAndRequestForTheLocalKey() throws Exception {
        RSAKeyPair key = new RSAKeyPair(1024, "vseKey1");
        Gui.now(() -> {
            w.addAndSelect(root);
            w.addAndSelect(key);
        });
        Gui.menu(w, "genuser");
        JDialog d = Gui.dialog("Personal information for X509 certificate");
        Gui.type(d, 0, "Client One");
        // The third combo box of the dialog is set to "1024" before generating.
        Gui.now(() -> Gui.find(d, JComboBox.class, 2).setSelectedItem("1024"));
        Gui.click(d, "Generate certificate");
        // Three rows means root, local key and the new client certificate.
        Gui.waitFor("certificate", () -> w.model.getRowCount() == 3);
        Gui.click(d, "Close");
        X509UserCertificate client = (X509UserCertificate) items().get(2);
        // verify throws if the signature does not check out with the root's public key, which
        // fails the test.
        client.getX509Certificate().verify(root.getPublicKey());
        assertEquals("Client One", KeymanUtils.getComponent(client.getSubject(), "CN"));

        // The client certificate is removed so the request created next is again the third row.
        Gui.now(() -> w.model.deleteRow(w.model.getRow(2)));
        Gui.menu(w, "genreq");
        JDialog r = Gui.dialog("Personal information for X509 certificate");
        Gui.type(r, 0, "server.example");
        Gui.click(r, "Generate cert request");
        Gui.waitFor("request", () -> w.model.getRowCount() == 3);
        Gui.click(r, "Close");
        CertificationRequest request = (CertificationRequest) items().get(2);
        // An equal public key shows that the request was made for the existing local key rather
        // than for a new one.
        assertEquals(key.getPublicKey(), request.getPublicKey());
    }

    @Test
    void pastedRequestSignedByTheSelectedRoot() throws Exception {
        // The request is built outside the window and reaches the dialog only as pasted Base64
        // text.
        CertificationRequest request = new CertificationRequest(new X500Principal("CN=server.example,O=Test"),
                X509RootCertificate.SIGALGO_SHA256, 1024, "certreq1");
        Gui.now(() -> w.addAndSelect(root));
        Gui.menu(w, "sign");
        JDialog d = Gui.dialog("Sign Certificate Request");
        // the standard header, as other tools write it
        Gui.now(() -> Gui.find(d, JTextArea.class, 0).setText(request.getBase64Form().replace("NEW CERTIFICATE", "CERTIFICATE")));
        Gui.click(d, "Generate cert");
        Gui.waitFor("certificate", () -> w.model.getRowCount() == 2);
        Gui.click(d, "Close");
        X509UserCertificate signed = (X509UserCertificate) items().get(1);
        signed.getX509Certificate().verify(root.getPublicKey());
        // The signed certificate carries the requester's public key, not the root's.
        assertEquals(request.getPublicKey(), signed.getPublicKey());
    }

    @Test
    void rootCertificateRenewedWithLaterExpiry() throws Exception {
        // A root with empty extensions and an early end date, so renewal to "10 years" must push
        // the end date later.
        X509RootCertificate old = new X509RootCertificate(new X500Principal("CN=Old Root"), 1024, X509RootCertificate.SIGALGO_SHA256,
                KeymanUtils.getValidity("2027-1-1"), "oldRoot", new Extensions());
        Gui.now(() -> w.addAndSelect(old));
        Gui.menu(w, "renew");
        JDialog d = Gui.dialog("Renew X.509 certificate");
        Gui.now(() -> Gui.find(d, JComboBox.class, 0).setSelectedItem("10 years"));
        Gui.click(d, "Copy cert with new settings");
        Gui.waitFor("renewed", () -> w.model.getRowCount() == 2);
        Gui.click(d, "Close");
        KeymanResource renewed = items().get(1);
        // Renewal keeps the serial number and the key pair and changes only the validity; index 1
        // of getValidity is the end date.
        assertEquals(old.getSerialno(), renewed.getSerialno());
        assertEquals(old.getPublicKey(), renewed.getPublicKey());
        assertTrue(renewed.getValidity()[1].after(old.getValidity()[1]));
    }

    @Test
    void serialNumberChanged() throws Exception {
        Gui.now(() -> w.addAndSelect(root));
        Gui.menu(w, "serial");
        JDialog d = Gui.dialog("Change certificate serial number");
        Gui.type(d, 0, "4711");
        Gui.click(d, "Change serial");
        // Success is detected by the "Change serial" button becoming disabled.
        Gui.waitFor("changed", () -> !Gui.all(d, javax.swing.JButton.class, b -> b.getText().equals("Change serial") && !b.isEnabled()).isEmpty());
        Gui.click(d, "Close");
        // Closing the dialog swaps the item in place: still one row, now with serial 4711.
        Gui.waitFor("replaced", () -> items().size() == 1 && items().get(0).getSerialno().intValue() == 4711);
        assertEquals(root.getPublicKey(), items().get(0).getPublicKey());
        // The key and the label "rootCert1" carry over to the replacement item.
        assertEquals("rootCert1", w.model.getValueAt(0, 1));
    }

    @Test
    void privateKeyAddedToCertificate() throws Exception {
        // Holds the root's certificate without its private key, under the label "public".
        X509RootCertificate publicOnly = new X509RootCertificate(root.getX509Certificate(), "public");
        Gui.now(() -> w.addAndSelect(publicOnly));
        Gui.menu(w, "addkey");
        JDialog d = Gui.dialog("Add private key to certificate");
        // The matching private key is pasted as Base64 text taken from the shared root.
        Gui.now(() -> Gui.find(d, JTextArea.class, 0).setText(root.getBase64FormOfPrivateKey()));
        Gui.click(d, "Add key");
        // The wait ends once the public-only item reports that it has a private key.
        Gui.waitFor("added", publicOnly::hasPrivateKey);
        Gui.click(d, "Close");
        assertEquals(root.getPrivateKey(), publicOnly.getPrivateKey());
    }

    @Test
    void twoItemsCompared() throws Exception {
        // Wraps the same certificate as the root, so the comparison sees two items with equal
        // content.
        X509RootCertificate renewed = new X509RootCertificate(root.getX509Certificate(), "copy");
        Gui.now(() -> {
            w.addAndSelect(root);
            w.addAndSelect(renewed);
        });
        select(0, 1);
        Gui.menu(w, "compare");
        JDialog d = Gui.dialog("Compare certificate items");
        // Label texts are joined with "|" separators, so the check looks for an "Issuer" row in
        // the comparison.
        String text = Gui.all(d, javax.swing.JLabel.class, l -> true).stream().map(l -> l.getText() + "|").reduce("", String::concat);
        Gui.click(d, "Close");
        assertTrue(text.contains("Issuer"), text);
    }

    /** An RSA public key with an encryption subkey exported by gpg 2.2: its SHA-512 signatures carry the
     *  issuer-fingerprint subpacket (33). */
    private static final String GPG_KEY = String.join("\n",
            "-----BEGIN PGP PUBLIC KEY BLOCK-----",
            "",
            "mI0EayOukgEEAMrCOasZH6SP4JpWFmGtC/Qft9/EkMCHu1lJZv5EL3+e79L1gs4l",
            "6Ct998APdGYLf4vkoFYBazxB9HTpCBUrP227LKj/c71XQAAMrW/HBF664fj1pgM3",
            "N/Hjk0DmqN4dA08H7jBqJyZlnZWa7NMwsx2yhxAPtMg2gV+hRmjp/Bg/ABEBAAG0",
            "GlBncCBVc2VyIDxwZ3BAZXhhbXBsZS5vcmc+iM4EEwEKADgWIQRCFP5zGYPA+Itp",
            "+Tmn1Sep0rzgEQUCayOukgIbAwULCQgHAgYVCgkICwIEFgIDAQIeAQIXgAAKCRCn",
            "1Sep0rzgEXKSBACx10lGPYUtkQz2L0wK7pvSeAf5gqYzABVgo7Wj+aNQAQqBqMsd",
            "KnYyV4i7ow99LtJp68gUjNt2YHthWBAkX4vfm3MGf2SgtpgNzntyKZkYxs8DmssZ",
            "HKvp3pp04/1V8XaD6/P7rO1QxKtm3m7BMDmxslO5ASBXqH4jN6ErhQuxeriNBGsj",
            "rpIBBAC6nEvePwsOfbl/71MCUcSQcxlH8cwbUs7ZqzcACviKnpFMf2uSiBR1b/V8",
            "ZAp2a1GKU3Epz1fXUv2xgk9r4EOBKC1WRQn/DobkiMzL4QE+FNAvYF/I5Xi7bL3W",
            "bj6igYq3uePp8aJ4XTB+PCBr5KsQW79S+e46UkPlSdQhAdpQ3wARAQABiLYEGAEK",
            "ACAWIQRCFP5zGYPA+Itp+Tmn1Sep0rzgEQUCayOukgIbDAAKCRCn1Sep0rzgERiM",
            "BACf6CTFQfLZC+eFzFwolhzmsUggDmGn5ZrbzSgtMrWrYB011Yi9h6BWmlBnw0SY",
            "Jj40mZBxYSUb4wPyR6XSJ9GmK7ySD6OncKV1NWZAjI0a1+17CdsvUvYVrAcPjxkU",
            "2enVXgb1pE3vXRFfg2JP5xat5w6sDR59YaO0xycXYLSFnQ==",
            "=QBDH",
            "-----END PGP PUBLIC KEY BLOCK-----");

    @Test
    void pgpPublicKeyImportedAsCertificateSignedByTheRoot() throws Exception {
        File asc = new File(dir, "key.asc");
        // GPG_KEY is written to a file so it can be picked through the import file chooser.
        Files.write(asc.toPath(), GPG_KEY.getBytes());
        Gui.now(() -> w.addAndSelect(root));
        Gui.menu(w, "importpgp");
        Gui.choose("Import PGP public key", asc);
        JDialog info = Gui.dialog("Import PGP public key: Specify personal information");
        // The first field of the information dialog is expected to be prefilled with "Pgp User".
        assertEquals("Pgp User", Gui.find(info, JTextField.class, 0).getText());
        Gui.click(info, "Continue ...");
        JDialog signer = Gui.dialog("select private key for signature");
        // The trailing space is part of this button's text and must match exactly.
        Gui.click(signer, "Continue ... ");
        Gui.waitFor("certificate", () -> w.model.getRowCount() == 2);
        X509UserCertificate cert = (X509UserCertificate) items().get(1);
        // The expected modulus is the RSA modulus carried in GPG_KEY, so the new certificate holds
        // the imported key rather than a freshly generated one.
        assertEquals(new java.math.BigInteger("cac239ab191fa48fe09a561661ad0bf41fb7dfc490c087bb594966fe442f7f9eefd2f582ce25e82b7df7c00f74660b7f"
                + "8be4a056016b3c41f474e908152b3f6dbb2ca8ff73bd5740000cad6fc7045ebae1f8f5a6033737f1e39340e6a8de1d034f07ee306a272665"
                + "9d959aecd330b31db287100fb4c836815fa14668e9fc183f", 16), ((java.security.interfaces.RSAPublicKey) cert.getPublicKey()).getModulus());
        // The certificate is signed by the selected root and labelled "pgpkey1".
        cert.getX509Certificate().verify(root.getPublicKey());
        assertEquals("pgpkey1", cert.getLabel());
    }

    @Test
    void pgpPublicKeyExported() throws Exception {
        Gui.now(() -> w.addAndSelect(root));
        Gui.menu(w, "exportpgp");
        JDialog info = Gui.dialog("Personal Information for PGP Public Key");
        Gui.type(info, 0, "Root Owner");
        Gui.click(info, "OK");
        File asc = new File(dir, "root.asc");
        Gui.choose("Export PGP public key", asc);
        Gui.waitFor("written", () -> asc.length() > 0 && statusText().contains("written"));

        // The exported file is parsed back through the ASCII armour reader, and its public key
        // packet, converted to a Java key, must equal the root's public key.
        String armored = new String(Files.readAllBytes(asc.toPath()));
        assertTrue(armored.startsWith("-----BEGIN PGP PUBLIC KEY BLOCK-----"), armored);
        com.ibm.vse.keyman.openpgp.OpenPGPCertificate pgp = new com.ibm.vse.keyman.openpgp.OpenPGPCertificate();
        pgp.deserialize(com.ibm.vse.keyman.openpgp.ASCIIArmorFacility.generateFacility(List.of(new java.io.StringReader(armored))));
        assertEquals(root.getPublicKey(), com.ibm.vse.keyman.utils.KeyHandling.createJavaPublicKey(pgp.getPublicKeyPacket()));
    }

    @Test
    void hostDefinedInPropertiesAndKeptInOptionsFile() throws Exception {
        // Both password fields are set beforehand, so the check below can show that neither is
        // written to the options file.
        w.propPassword2 = "secret";
        w.propKeypass2 = "keysecret";
        Gui.menu(w, "vseprops");
        JDialog d = Gui.dialog("VSE Host - Properties");
        Gui.click(d, "New");
        // The New button fills in default values; a text field holding "2893" is how the test
        // recognises that.
        Gui.waitFor("defaults", () -> Gui.all(d, JTextField.class, t -> t.getText().equals("2893")).size() == 1);
        // The name is typed into the editable combo box and then selected; it is typed in lower
        // case, yet the window reports it as "MYVSE".
        Gui.now(() -> ((JTextField) Gui.find(d, JComboBox.class, 0).getEditor().getEditorComponent()).setText("myvse"));
        Gui.now(() -> Gui.find(d, JComboBox.class, 0).setSelectedItem("myvse"));
        Gui.type(d, 1, "localhost");
        // Every password field of the dialog gets the same value.
        for (JTextComponent pw : Gui.all(d, javax.swing.JPasswordField.class, x -> true)) {
            Gui.now(() -> pw.setText("SYSA"));
        }
        Gui.click(d, "Add");
        Gui.click(d, "OK");
        Gui.waitClosed(d);

        assertEquals("MYVSE", w.getCurrentHost().getVSEName());
        assertTrue(w.getCurrentHost().paramsOK());
        Properties p = new Properties();
        try (java.io.InputStream in = new java.io.FileInputStream(w.propsfile)) {
            p.load(in);
        }
        assertEquals("MYVSE", p.getProperty("currenthost"));
        assertEquals("localhost", p.getProperty("host.0.ipaddr"));
        // The host entry is saved without its password, and so are the window's own password
        // fields.
        assertNull(p.getProperty("host.0.password"));
        assertFalse(p.containsKey("password") || p.containsKey("keypassword"), p.toString());
        // A second window reads the same options file and gets the host's crypto library default,
        // which the test never typed.
        KeymanMainWindow again = new KeymanMainWindow();
        assertEquals("CRYPTO.KEYRING", again.getCurrentHost().getCryptoLibrary());
        again.dispose();
    }

    @Test
    void cialTraceSwitchedOnForTheJobs() throws Exception {
        Gui.menu(w, "trace");
        JDialog d = Gui.dialog("Keyman/VSE - Trace Settings");
        Gui.now(() -> Gui.find(d, javax.swing.JCheckBox.class, 0).setSelected(true));
        Gui.click(d, "OK");
        Gui.waitClosed(d);
        // The trace switch turned on here is passed to a generated job, whose output must contain
        // the "// UPSI 1" statement.
        assertTrue(w.getCIALTrace());
        com.ibm.vse.cial.CIALSIGVJob job = new com.ibm.vse.cial.CIALSIGVJob("A", "00", "PRD2.TCPIPC", "CRYPTO.KEYRING", "TEST01");
        job.setCIALTrace(w.getCIALTrace());
        java.io.StringWriter jcl = new java.io.StringWriter();
        job.generateJob(new java.io.PrintWriter(jcl));
        assertTrue(jcl.toString().contains("// UPSI 1"), jcl.toString());
        // A newly created window reads the setting back, so it was written to the options file.
        assertTrue(new KeymanMainWindow().getCIALTrace());
    }

    @Test
    void propertiesFileMovedToTheWorkingDirectoryAndBack() throws Exception {
        File home = new File(w.propsfile);
        // A relative path, so it resolves against the JVM's working directory; it must not exist
        // beforehand, and the finally block deletes it.
        File work = new File("vkeyman.properties");
        assertFalse(work.exists());
        try {
            Gui.menu(w, "propsloc");
            JDialog d = Gui.dialog("Change properties file location");
            Gui.click(d, "Keyman install directory");
            Gui.click(d, "Move");
            Gui.waitClosed(d);
            assertTrue(work.exists());
            assertFalse(home.exists());
            // After the move the window refers to the file by this relative name.
            assertEquals("vkeyman.properties", w.propsfile);

            Gui.menu(w, "propsloc");
            JDialog back = Gui.dialog("Change properties file location");
            Gui.click(back, "User's home directory");
            Gui.click(back, "Move");
            Gui.waitClosed(back);
            assertTrue(home.exists());
            assertFalse(work.exists());
        } finally {
            work.delete();
        }
    }

    @Test
    void jobOutputOpenedInTheChosenEditor() throws Exception {
        File editor = new File(dir, "editor.sh");
        // The script copies its first argument to the same path plus ".seen", so that file appears
        // only if the editor was started with the job output's path.
        Files.write(editor.toPath(), "#!/bin/sh\ncp \"$1\" \"$1.seen\"\n".getBytes());
        editor.setExecutable(true);
        // Job output is written into the JVM temporary directory under this name before the
        // "jobout1" menu item runs.
        File output = new File(System.getProperty("java.io.tmpdir"), "cialroot.txt");
        File seen = new File(output.getPath() + ".seen");
        try {
            Files.write(output.toPath(), "MAX.RETURN CODE=0000".getBytes());
            Gui.menu(w, "editor");
            Gui.choose("Select an editor", editor);
            // The chosen editor's path is stored in the window once the chooser closes.
            Gui.waitFor("editor", () -> w.getEditor().equals(editor.getPath()));
            Gui.menu(w, "jobout1");
            Gui.waitFor("shown", seen::exists);
        } finally {
            output.delete();
            seen.delete();
        }
    }

    @Test
    void helpPageAndAboutBoxShown() throws Exception {
        File page = new File(dir, "vkeyman.html");
        // The page holds an anchor named "4040", which is the anchor number passed to displayHelp.
        Files.write(page.toPath(), "<html><body><a name=\"4040\">Sign</a></body></html>".getBytes());
        Gui.now(() -> w.displayHelp(page.getPath(), 4040));
        // The help is found as a showing JFrame whose title contains the page's file name.
        Gui.waitFor("help", () -> java.util.Arrays.stream(java.awt.Window.getWindows())
                .anyMatch(x -> x instanceof JFrame && x.isShowing() && ((JFrame) x).getTitle().contains("vkeyman.html")));
        Gui.menu(w, "about");
        JDialog about = Gui.dialog("About Keyman/VSE");
        Gui.click(about, "Close");
        Gui.waitClosed(about);
    }

    /** A keyring file that cannot be read leaves the items already in the table there. */
    @Test
    void unreadableKeyringLeavesTheTableAsItWas() throws Exception {
        File pem = new File(dir, "broken.pem");
        // A BEGIN line with no END line and almost no data, so the read must fail.
        Files.write(pem.toPath(), "-----BEGIN CERTIFICATE-----\nAAAA\n".getBytes());
        Gui.now(() -> w.addAndSelect(root));
        Gui.menu(w, "open");
        Gui.choose("Open local keyring file", pem);
        Gui.click(Gui.dialog("Open keyring file"), "Open");
        Gui.waitFor("error", () -> statusText().contains("Error"));
        // List.equals compares element by element, so the table must still hold exactly the root
        // and nothing else.
        assertEquals(List.of(root), items());
    }

    @Test
    void serialOfASelfSignedCertificateWithoutItsKeyIsNotChanged() throws Exception {
        // Holds the root's certificate without its private key, so it cannot be signed again under
        // a new serial.
        X509RootCertificate publicOnly = new X509RootCertificate(root.getX509Certificate(), "public");
        Gui.now(() -> w.addAndSelect(publicOnly));
        Gui.menu(w, "serial");
        JDialog d = Gui.dialog("Change certificate serial number");
        Gui.type(d, 0, "4711");
        Gui.click(d, "Change serial");
        // The refusal is detected by this exact label text in the dialog.
        Gui.waitFor("refused", () -> !Gui.all(d, javax.swing.JLabel.class, l -> "No private key available for signing.".equals(l.getText())).isEmpty());
        Gui.click(d, "Close");
        // After Close the item keeps its original serial number.
        assertEquals(root.getSerialno(), items().get(0).getSerialno());
    }
}
