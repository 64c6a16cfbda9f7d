/*
 * Routes button events for a modal settings dialog and for a second modal window that shows public
 * or private key material, and builds a multi-line text report of a KeymanResource.
 * actionPerformed compares the event source by identity: OK runs the updateSettings hook and
 * refreshes the parent table only when it returns true, and the key buttons record the key kind in
 * type, build the window through showKeyData, then fill it through the setTextArea hook. Both
 * hooks do nothing in this class. getInfoText joins fixed-width "label : value" lines, each ending
 * in CRLF, in a fixed order, and most helpers turn failures into a placeholder or an empty line.
 */
package com.ibm.vse.keyman.dialogs;

import com.ibm.vse.keyman.KeymanMainWindow;
import com.ibm.vse.keyman.TableEntry;
import com.ibm.vse.keyman.constants.HelpConstants;
import com.ibm.vse.keyman.utils.KeymanUtils;
import com.ibm.vse.keyman.x509.CertificationRequest;
import com.ibm.vse.keyman.x509.DHParams;
import com.ibm.vse.keyman.x509.ECKeyPair;
import com.ibm.vse.keyman.x509.KeymanResource;
import com.ibm.vse.keyman.x509.RSAKeyPair;
import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.security.MessageDigest;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.bouncycastle.asn1.x509.Extension;


/**
 * Superclass for modal dialogs using the keyman certificates table.
 * Not really changing any settings at this stage. 
 * Display certificate info.
 */
public class SettingsDialog extends KeymanDialog implements ActionListener
{
  /**
   * Copyright character string
   */
  public static final String COPYRIGHT_notice =
  "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004   "
     + " All Rights Reserved. US Government Users Restricted Rights - "
     + "Use, duplication or disclosure restricted by GSA ADP Schedule "
     + "Contract with IBM Corp.";


  /**
   * Passed to showKeyData and stored in type, so that setTextArea can tell which key the open
   * window should render.
   */
  static final int PUBLIC = 0;
  static final int PRIVATE = 1;

  // layout manager object used
  PowerGridLayout pgl;
  // panel used by the settings dialog
  JPanel panel;
  // title of the settings dialog
  String title;
  /**
   * The key-material window; showKeyData builds it, and the Close button disposes it and clears
   * the field.
   */
  JDialog dlg2;
  JButton closeButton, pubButton, privButton;
  /**
   * Created anew by each showKeyData call; any of the three firing re-renders the text area.
   */
  JRadioButton rbShowBytes, rbShowText, rbShowNumbers;
  JButton copyToClipButton;
  /**
   * Null until the first key window is built, then replaced by every later build.
   */
  JTextArea area;
  JTextField tfLabel;
  // label before update
  String oldLabel = null;
  
  TableEntry entry;
  KeymanResource resource;

  /**
   * Holds PUBLIC or PRIVATE for the key window opened last.
   */
  int type;
 


  // ============================================================
  
  public SettingsDialog(KeymanMainWindow parent, TableEntry entry)
  {
    // parent supplies the help display, the table refresh and the owner window of the key dialog.
    this.parent = parent;
    this.entry = entry;
  }

  
  /**
   * Does nothing in this class.
   */
  public void show()
  {
  } // show


  public void actionPerformed(ActionEvent evt)
  {
    if (evt.getSource() == okButton) {
      // The table is refreshed only when the hook reports an update, but the dialog is disposed
      // either way.
      if (updateSettings()) {
        parent.updateTable();
      }
      dlg.dispose();
      // Clearing the reference after dispose lets a stale dialog be detected as null.
      dlg = null;
    }
    else if (evt.getSource() == cancelButton) {
      dlg.dispose();
      dlg = null;
    }
    else if (evt.getSource() == helpButton) {
      parent.displayHelp("vkeyman.html", HelpConstants.HELP_SETTINGS);
    }
    else if (evt.getSource() == pubButton) {
      // type must be set before showKeyData, because showKeyData already calls setTextArea while
      // it builds the window.
      type = PUBLIC;
      dlg2 = showKeyData(PUBLIC);
      // The text is rendered again once the dialog exists; setVisible on the modal dialog then
      // blocks until it is closed.
      setTextArea();
      dlg2.setVisible(true);
    }
    else if (evt.getSource() == privButton) {
      type = PRIVATE;
      dlg2 = showKeyData(PRIVATE);
      setTextArea();
      dlg2.setVisible(true);
    }
    else if (evt.getSource() == closeButton) {
      // closeButton exists only inside dlg2, so dlg2 is set whenever this branch runs from a
      // click.
      dlg2.dispose();
      dlg2 = null;
    }
    else if (evt.getSource() == rbShowBytes ||
             evt.getSource() == rbShowText ||
             evt.getSource() == rbShowNumbers) {
      // Guards against radio events arriving before any text area has been built.
      if (area != null) {
        setTextArea();
      }
    }
    else if (evt.getSource() == copyToClipButton) {
      // copy to clipboard
      StringSelection clipData = new StringSelection( area.getText() );
      // A null owner means no callback when another program replaces the clipboard contents.
      Toolkit.getDefaultToolkit().getSystemClipboard().setContents( clipData, null );
    }
  } // actionPerformed


  
  /**
   * Dialog that shows key data. Called whenever a user clicks the pub key/priv key
   * button.
   */
  private JDialog showKeyData(int which)
  {
    // the main panel
    JPanel contPanel = new JPanel( new BorderLayout() );
    // area
    area = new JTextArea();
    // The area is wrapped before any text is set, so the caret starts at 0 on an empty document.
    JScrollPane sp = new JScrollPane( area );
    area.setCaretPosition( 0 );
    // A fixed-width font keeps columns of bytes and numbers aligned.
    area.setFont( new Font( "Courier New", Font.PLAIN, 14 ) );
    area.setEditable( false );
    // This local title shadows the title field, which stays unchanged.
    String title = null;

    if (which == PUBLIC) {
      title = "Public key material";
    }
    else {
      title = "Private key material";
    }
    
    // place the area on the contPanel
    contPanel.add( sp, BorderLayout.CENTER );
    // create the button panel
    JPanel buttPanel = new JPanel( new BorderLayout() );
    JPanel pan = new JPanel( new FlowLayout(FlowLayout.CENTER) );
    // add the close button
    closeButton = new JButton( "Close" );
    closeButton.addActionListener( this );
    pan.add( closeButton );
    // place the texts
    JPanel rbPan = new JPanel( new FlowLayout(FlowLayout.LEFT) );
    // The group makes the three display modes mutually exclusive.
    ButtonGroup rbGroup = new ButtonGroup();
    rbShowText = new JRadioButton( "Show base64 text form" );
    rbShowBytes = new JRadioButton( "Show bytes" );
    rbShowNumbers = new JRadioButton( "Show numbers" );
    copyToClipButton = new JButton( "Copy to clipboard" );
    
    rbShowBytes.addActionListener( this );
    rbShowText.addActionListener( this );
    rbShowNumbers.addActionListener( this );
    copyToClipButton.addActionListener( this );
    
    rbPan.add( copyToClipButton );
    rbPan.add( rbShowText );
    rbPan.add( rbShowBytes );
    rbPan.add( rbShowNumbers );
    
    rbGroup.add( rbShowText );
    rbGroup.add( rbShowBytes );
    rbGroup.add( rbShowNumbers );
    
    // show text is the default radio button to be shown
    rbShowText.setSelected( true );
    
    buttPanel.add( rbPan, BorderLayout.NORTH );
    buttPanel.add( pan, BorderLayout.SOUTH );
    
    contPanel.add( buttPanel, BorderLayout.SOUTH );

    // The text is filled before the window is packed, so pack sizes the dialog to the initial
    // content.
    setTextArea();
    
    // now create a dialog with them
    JDialog dlg2 = new JDialog( parent, title, true );
    dlg2.getContentPane().add( contPanel );
    dlg2.pack();
    // Closing from the window frame disposes the dialog but leaves the dlg2 field set, unlike the
    // Close button.
    dlg2.setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );
    dlg2.setLocationRelativeTo( parent );
    
    return dlg2;
  } // showKeyData
  

  /**
   * Subclass hook: performs the actual update.
   * Must return true if successful.
   *
   * @return true if records were updated, false otherwise
   */
  public boolean updateSettings()
  {
    // do nothing by default
    return (false);
  } // updateSettings



  /**
   * Translate the internal state into the JTextArea text.
   */
  public void setTextArea()
  {
  } // setTextArea



  /**
   * Get a full info text string of this resource.
   * @param resource Resource to process.
   * @return Info text.
   */
  public static String getInfoText(KeymanResource resource)
  {
    // Static and independent of any dialog state, so it can report on any resource.
    String ref1 = "";

    // A null resource yields a one-line message instead of the report.
    if (resource == null) {
      return ("This object is null.");
    }
    
    // The section order fixed here is the line order of the report; sections that return "" simply
    // drop out.
    ref1 = ref1 + getIssuerInfo(resource);
    ref1 = ref1 + getSubjectInfo(resource);
    ref1 = ref1 + getType(resource);
    ref1 = ref1 + getSerial(resource);
    ref1 = ref1 + getKeyAlgo(resource);
    ref1 = ref1 + getEmail(resource);
    ref1 = ref1 + getPublicKey(resource);
    ref1 = ref1 + getPrivateKey(resource);
    ref1 = ref1 + getFingerprint(resource);
    ref1 = ref1 + getValid(resource);
    ref1 = ref1 + getValidFrom(resource);
    ref1 = ref1 + getValidTo(resource);
    ref1 = ref1 + getSigAlgo(resource);
    ref1 = ref1 + getSignature(resource);
    ref1 = ref1 + getExtensions(resource);

    return (ref1);
  } // getInfoText

  
  private static String getType(KeymanResource resource)
  {
    String t1 = null;
    // The type is decided only by whether a private key is present, the same test used by
    // getPrivateKey.
    if (resource.getPrivateKey() != null) {
      t1 = "Type               : Private\r\n";
    }
    else {
      t1 = "Type               : Public\r\n";
    }
    return (t1);
  }

  
  private static String getSerial(KeymanResource resource)
  {
    String ser = "";

    try {
      // BigInteger.toByteArray is two's complement, so serial 255 prints as 255 with a hex form
      // built from two bytes, 0x00 and 0xFF. Any exception, such as a null serial, leaves ser
      // empty and omits the line.
      ser = "Serial no.         : " + resource.getSerialno().toString() + "  Hex: " + KeymanUtils.convertByteArrayToHexString(resource.getSerialno().toByteArray(), 0, resource.getSerialno().toByteArray().length, 0) +"\r\n";
    }
    catch (Exception e) {
    }
    return (ser);
  }

  
  private static String getIssuerInfo(KeymanResource resource)
  {
    String s = null;
    String iss = null;

    // The issuer is shown through its own toString.
    if (resource.getIssuer() != null) {
      iss = resource.getIssuer().toString();
      s = "Issuer name        : " + iss + "\r\n";
    }
    else {
      s = "Issuer name        : N/A \r\n";
    }
    return (s);
  }

  
  private static String getSubjectInfo(KeymanResource resource)
  {
    String s = null;
    String subj = null;
    if (resource.getSubject() != null) {
      subj = resource.getSubject().toString();
      s = "Subject name       : " + subj + "\r\n";
    }
    else {
      s = "Subject name       : Unknown \r\n";
    }
    return (s);
  }


  private static String getKeyAlgo(KeymanResource resource)
  {
   // Neither value is null-checked; a null algorithm is printed as the text null.
   String s = "Key algorithm      : " + resource.getKeyAlgo() + " " + resource.getKeyLength() + "-bit\r\n";
    return (s);
  }

  
  private static String getEmail(KeymanResource resource)
  {
    String s = null;    
    if (resource.getSubject() != null) {
      // The E attribute is read from the subject name through KeymanUtils.getComponent.
      s = "e-mail             : " + KeymanUtils.getComponent(resource.getSubject(), "E") + "\r\n";
    }
    else {
      s = "e-mail             : Unknown  \r\n";
    }
    return (s);
  }


  private static String getPublicKey(KeymanResource resource)
  {
    String s = null;    
    if (resource.getPublicKey() != null) {
      s = "Has public key     : Yes \r\n";
    }
    else {
      s = "Has public key     : No  \r\n";
    }
    return (s);
  }


  private static String getPrivateKey(KeymanResource resource)
  {
    String s = null;    
    if (resource.getPrivateKey() != null) {
      s = "Has private key    : Yes \r\n";
    }
    else {
      s = "Has private key    : No  \r\n";
    }
    return (s);
  }


  private static String getFingerprint(KeymanResource resource)
  {
    String s = null;    
    try {
      // The fingerprint is SHA-1 over the DER encoding of the whole certificate; any failure,
      // including a missing certificate, gives the placeholder.
      MessageDigest md = MessageDigest.getInstance("SHA-1");
      md.update(resource.getX509Certificate().getEncoded());
      byte[] digest = md.digest();
      String strFingerprint = KeymanUtils.convertByteArrayToHexString(digest, 0, digest.length, 0);
      s = "SHA-1 fingerprint  : " + strFingerprint + "\r\n";
    }
    catch (Exception e) {
      s = "SHA-1 fingerprint  : (could not create) \r\n";
    }
    return (s);
  }
  

  private static String getValid(KeymanResource resource)
  {
    // Requests, parameters and key pairs contribute no line at all.
    String valid = "";

    // requests, parameters and key pairs have no validity to check
    if (resource instanceof CertificationRequest || 
        resource instanceof DHParams || 
        resource instanceof ECKeyPair || 
        resource instanceof RSAKeyPair) {
    }
    else {
      // For every other resource type the result of checkValidity decides Yes or No.
      if (resource.checkValidity()) {
        valid = "Valid              : Yes \r\n";
      }
      else {
        valid = "Valid              : No  \r\n";
      }
    }
    return (valid);
  }

  
  private static String getValidFrom(KeymanResource resource)
  {
    // Index 0 is the start of validity; Date.toString gives the default JVM format and time zone.
    Date[] dates = resource.getValidity();
    String from = "";
    // A null array omits the line.
    if (dates != null) {
      from = "Valid from         : " + dates[0] + "\r\n";
    }
    return (from);
  }

  
  private static String getValidTo(KeymanResource resource)
  {
    Date[] dates = resource.getValidity();
    String to = "";
    if (dates != null) {
      // Index 1 is the end of validity, so the array must hold at least two dates.
      to = "Valid to           : " + dates[1] + "\r\n";
    }
    return (to);
  }

  
  private static String getSigAlgo(KeymanResource resource)
  {
    // The signature algorithm is converted to a name by KeymanUtils.sigAlgoToJavaString before
    // printing.
    String s = "Signature algo     : " + KeymanUtils.sigAlgoToJavaString(resource.getSigAlgo()) + "\r\n";
    return (s);
  }

  
  private static String getSignature(KeymanResource resource)
  {
    String s1 = "";

    try {
      // Any failure while reading or formatting the signature gives the placeholder line.
      s1 = "Signature          : \r\n" + KeymanUtils.byteArrayToString(resource.getSignature()) + "\r\n";
    }
    catch (Exception e) {
      s1 = "Signature          : Unable to determine. \r\n";
    }
    return (s1);
  }
  

  /**
   * Get a string that represents the certificate extensions.
   */
  private static String getExtensions(KeymanResource resource)
  {
    String s1 = "";

    try {
      // Covers both a parsing exception and a missing certificate.
      s1 = "Extensions : \r\n" + decodeExtensions(resource.getX509Certificate()) + "\r\n";
    }
    catch (Exception e) {
      s1 = "Extensions : not available. \r\n";
    }

    return (s1);
  }
  

  /**
   * Decode X509 extension values into a readable string.
   */
  private static String decodeExtensions(X509Certificate x509) throws CertificateParsingException
  {
    String value = "";
    
    // first, process any basic contraints.
    int basic = x509.getBasicConstraints();

    // Every certificate gets this block, even one without a basic constraints extension.
    value = value + "  Basic constraints : \r\n";
    value = value + "    Critical   : " + KeymanUtils.isCritical(x509, Extension.basicConstraints.getId()) + "\r\n";
    value = value + "    Is a CA    : " + KeymanUtils.isCA(basic) + " \r\n";
    // getBasicConstraints gives -1 for a non-CA, so -1 is printed as the count; a CA with no path
    // length gives Integer.MAX_VALUE.
    switch (basic) {
      case Integer.MAX_VALUE:
        value = value + "    Number of allowed intermediate CAs : MAXINT (no limit) \r\n";
        break;
      default:
        value = value + "    Number of allowed intermediate CAs : " + basic + " \r\n";
    }

    // then, process some raw extensions thru their OIDs
    value = value + "  Raw extension values : \r\n";
    
    // process extension values
    value = value + KeymanUtils.decodeExtensionValue("SubjectKeyIdentifier  ", x509, Extension.subjectKeyIdentifier.getId());
    // key usage
    value = value + KeymanUtils.decodeExtensionValue("KeyUsage              ", x509, Extension.keyUsage.getId());
    // subject alternative names
    value = value + KeymanUtils.decodeExtensionValue("SubjectAlternativeName", x509, Extension.subjectAlternativeName.getId());
    // issuer alternative names
    value = value + KeymanUtils.decodeExtensionValue("IssuerAlternativeName ", x509, Extension.issuerAlternativeName.getId());
    // basic constraints
    value = value + KeymanUtils.decodeExtensionValue("BasicConstraints      ", x509, Extension.basicConstraints.getId());
    // name constraints
    value = value + KeymanUtils.decodeExtensionValue("NameConstraints       ", x509, Extension.nameConstraints.getId());
    // policy mappings
    value = value + KeymanUtils.decodeExtensionValue("PolicyMappings        ", x509, Extension.policyMappings.getId());
    // auth key
    value = value + KeymanUtils.decodeExtensionValue("AuthorityKeyIdentifier", x509, Extension.authorityKeyIdentifier.getId());
    // policy constraints
    value = value + KeymanUtils.decodeExtensionValue("PolicyConstraints     ", x509, Extension.policyConstraints.getId());

    // now process all sorts of settings one by one again using the 'human readable'
    // form of the X509Certificate class.

    value = value + "  Extension value details  : \r\n";
    
    // ===== process key usage
    value = value + "    Key usage  \r\n";
    // getKeyUsage returns null when the extension is absent; index i is key usage bit i.
    value = value + "      Critical             : " + KeymanUtils.isCritical(x509, Extension.keyUsage.getId()) + "\r\n";
    boolean[] usage = x509.getKeyUsage();
    // Null and empty both print Not defined; only a non-null array reaches the loop.
    if (usage == null || usage.length == 0) {
      value = value + "      Not defined \r\n";
    }
    if (usage != null) {
      for(int i = 0; i < usage.length; ++i ) {
        // Only indices 0 through 8 have a label, so any later bits print nothing.
        switch (i) {
          case 0: value = value + "      digitalSignature       : " + usage[i] + " \r\n"; break;
          case 1: value = value + "      nonRepudiation         : " + usage[i] + " \r\n"; break;
          case 2: value = value + "      keyEncipherment        : " + usage[i] + " \r\n"; break;
          case 3: value = value + "      dataEncipherment       : " + usage[i] + " \r\n"; break;
          case 4: value = value + "      keyAgreement           : " + usage[i] + " \r\n"; break;
          case 5: value = value + "      keyCertSign            : " + usage[i] + " \r\n"; break;
          case 6: value = value + "      cRLSign                : " + usage[i] + " \r\n"; break;
          case 7: value = value + "      encipherOnly           : " + usage[i] + " \r\n"; break;
          case 8: value = value + "      decipherOnly           : " + usage[i] + " \r\n"; break;
        }
      }
    }

    // ===== process extended key usage
    value = value + "    Extended key usage  \r\n";
    value = value + "      Critical             : " + KeymanUtils.isCritical(x509, Extension.extendedKeyUsage.getId()) + "\r\n";
    // The list holds dotted OID strings, or is null when the extension is absent.
    List ext1 = x509.getExtendedKeyUsage(); 
    if (ext1 == null || ext1.size() == 0) {
      value = value + "      Not defined \r\n";
    }
    if (ext1 != null) {
      for (int i = 0; i < ext1.size(); i++) {
        // Each OID is printed with the name KeymanUtils.oidToString gives it, for example a
        // purpose OID followed by its label in parentheses.
        value = value + "      " + (String)ext1.get(i) + " (" + KeymanUtils.oidToString((String)ext1.get(i)) + ") \r\n";
      }
    }
    
    // ===== process subject alternative names
    value = value + "    Subj alternative names  \r\n";
    value = value + "      Critical             : " + KeymanUtils.isCritical(x509, Extension.subjectAlternativeName.getId()) + "\r\n";
    // Each element is a two-item list: an Integer general-name type and its value, so a DNS name
    // entry prints as type 2 followed by the name.
    Collection coll = x509.getSubjectAlternativeNames();
    if (coll == null || coll.size() == 0) {
      value = value + "      Not defined \r\n";
    }
    // process the custom collection
    if (coll != null) {
      Iterator it = coll.iterator();
      while (it.hasNext()) {
        List ent = (List)it.next();
        value = value + "      " +  ent.get(0) + ": " + ent.get(1) + "\r\n";
      }
    }
    
    // The caller adds a final CRLF after this text.
    return (value);
  } // decodeExtensions


} // class SettingsDialog
