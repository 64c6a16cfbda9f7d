package com.ibm.vse.keyman.dialogs;

import com.ibm.vse.keyman.KeymanMainWindow;
import com.ibm.vse.keyman.constants.HelpConstants;
import com.ibm.vse.keyman.constants.ImagesConstants;
import com.ibm.vse.keyman.utils.KeymanUtils;
import com.ibm.vse.keyman.x509.KeymanResource;
import com.ibm.vse.keyman.x509.X509RootCertificate;
import com.ibm.vse.keyman.x509.X509UserCertificate;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * 
 * Wizard Dialog to do all steps to request a server certificate from your CA and
 * all steps to use this certificate afterwards.
 *
 * 
 */
public class WizardDialog2 extends WizardDialog implements ActionListener, Runnable {
  // member variables
  //
  private String strServerCertRequest = "";
  /**
   * These strings keep the request and certificate texts while the user moves back and forth
   * between steps.
   */
  private String strServerCert = "";
  private String strClientCertRequest = "";
  private String strClientCert = "";
  private String strRootCert = "";
  
  private TextAreaPanel reqvsecertPanel, getvsecertPanel, 
                        reqclientcertPanel, getclientcertPanel, getrootcertPanel;

  /**
   * Type codes passed to genCert to choose the certificate class and label.
   */
  private static final int TYPE_SERVER_CERT = 0;
  private static final int TYPE_CLIENT_CERT = 1;
  private static final int TYPE_ROOT_CERT   = 2;
  
  /**
   * These numbers continue the superclass steps 0 to 4 and double as the index of the matching
   * component in parmsPanel, so they must stay consecutive and in the order the panels are added.
   */
  private static final int STATE_SERVERINFO = 5;
  private static final int STATE_REQVSECERT = 6;
  private static final int STATE_GETVSECERT = 7;
  private static final int STATE_CLIENTINFO = 8;
  private static final int STATE_REQCLIENTCERT = 9;
  private static final int STATE_GETCLIENTCERT = 10;
  private static final int STATE_ROOTCERT = 11;
  private static final int STATE_FINISH = 12;
  private static final int STATE_EXIT = 13;
  
  /**
   * Wizard Dialog to do all steps to request a server certificate from your CA and on how
   * to use this certificate afterwards.
   * 
   * @param parent the main window of the application
   */
  public WizardDialog2(KeymanMainWindow parent) {
    super(parent);
  } // WizardDialog2
  
  // *************************************************
  // Methods for Action Listener
  // *************************************************
  //
  /**
   * Handles the button events of the wizard dialog.
   */
  public void actionPerformed(ActionEvent event) {
    setStatus("");
    if (event.getSource() == nextButton) {
      // Each step's handler advances the state itself, and only on success; on failure the wizard
      // stays on the same step.
      performAction(state);
    } else if (event.getSource() == backButton) {
      previousState();
      showControls();
    } else if (event.getSource() == helpButton) {
      // show the help page
      parent.displayHelp("vkeyman.html", HelpConstants.HELP_GEN_CA_SIGNED_KR);
    } else if (event.getSource() == cancelButton) {
      // close the dialog
      dlg.dispose();
      // Clearing dlg marks the dialog as closed.
      dlg = null;
      return;
    } else if (event.getSource() == rootLabelButton) {
      parent.viewJobOutput(1);
    } else if (event.getSource() == certLabelButton) {
      parent.viewJobOutput(2);
    } else if (event.getSource() == clientLabelButton) {
      // Client catalog and user mapping share the same job output, number 3.
      parent.viewJobOutput(3);
    } else if (event.getSource() == mappingLabelButton) {
      parent.viewJobOutput(3);  
    } else if (event.getSource() == prvkLabelButton) {
      setStatus(MSGTYPE_INFO, "No output available for this action.");
    } else if (event.getSource() == saveLabelButton || event.getSource() == eckeyLabelButton) {
      showContainedFolder();
    } else if (event.getSource() == pemLabelButton) {
      JFrame parentFrame = new JFrame();  // no parent frame, so the call works
      new ShowKeyringLibraryDialog(parentFrame, parent).show();
    }
  }

  private void performAction(int state) {
    switch (state) {
      // Steps 0 to 4 are the key and property steps inherited from WizardDialog.
      case STATE_VSEPROPS:
        saveVSEProps();
        break;
      case STATE_LOCALPROPS:
        saveLocalProps();
        break;
      case STATE_GENKEY:
        genVSEKey();
        break;
      case STATE_DHPARMS:
        genDHParms();
        break;
      case STATE_ECKEY:
        genECKey();
        break;
      case STATE_SERVERINFO: 
        getServerInfo();
        break;
      case STATE_REQVSECERT:
        // The text is read back because the user can edit the request; showControl refills the
        // area from this field when the step is shown again.
        strServerCertRequest = reqvsecertPanel.getArea();
        nextState();    // change state and
        showControls(); // show next controls
        break;
      case STATE_GETVSECERT:
        getVSECertFromCA();
        break;
      case STATE_CLIENTINFO: 
        getClientInfo();
        break;
      case STATE_REQCLIENTCERT:
        strClientCertRequest = reqclientcertPanel.getArea();
        nextState();  // change state and show next controls
        showControls();
        break;
      case STATE_GETCLIENTCERT:
        getClientCertFromCA();
        break;
      case STATE_ROOTCERT: 
        getRootCertFromCA();
        break;
      case STATE_FINISH:
        saveKeyring();
        break;
      case STATE_EXIT: 
        // exit and finish function are the same at this point
        break;
      default:
        System.out.println("*** Error: invalid state : " + state);
    } // end switch (state)
  } // performAction
  
  
  // *************************************************
  // Methods called in superclass that need to be overwritten
  // *************************************************
  //
  /**
   * Go one state up, but only up to the EXIT state (13) of this wizard.
   */
  protected void nextState() {
    // Back is enabled on every advance; showControl disables it again only on step 0.
    backButton.setEnabled(true);
    // The state stops at STATE_EXIT (13), so pressing Next on the last step only re-enables Back
    // and shows the same panel again.
    if (state < STATE_EXIT) {
      state++;
    }
  } // nextState
  
  /**
   * Adds all pre-defined controls to the Main Panel (parmsPanel) of WizardDialog.
   */
  protected void addAllControls() {
    // The order of these calls fixes the component index of each panel, which must equal its state
    // number: the save VSE controls end up at 0 and the finish controls at 12.
    if (parmsPanel != null) {
      addSaveVSEControls();
      addSaveLocalControls();
      addGenKeyControls();
      addGenDHParamsControls();
      addGenECKeyControls();
      addServerCertRequestInfoControls();
      addReqServerCertTextArea();
      addGetServerCertTextArea();
      addClientCertRequestInfoControls();
      addReqClientCertTextArea();
      addGetClientCertTextArea();
      addGetRootCertControls();
      addFinishControls();
      // invisible all items so the show routine works
      Component[] al = parmsPanel.getComponents();
      // Every panel starts hidden, so showControl only has to make the panel of the current state
      // visible.
      for (int i = 0; i < al.length; i++) {
        al[i].setVisible(false);
      } // for all controls
    }
  } // addAllControls
  
  /**
   * Hides all controls and shows the controls for the current state.
   */
  protected void showControls() {
    hideControls();
    showControl(state);
    // repaint main panel
    parmsPanel.invalidate();
    parmsPanel.validate();
    parmsPanel.repaint();
  } // showControls
  
  /**
   * Show the next controls by a index ( = state ) out of the parms Panel. This is the same subpanel of the 
   * dialog main panel, where the other dialogs put their content, including info lines (text), 
   * input lines (text fields) or drop-down-lists (combos). 
   * @param state specifies the state of the wizard dialog - the code depends on it.
   */
  protected void showControl(int state) {
    // all are invisible at first - now depending on step make some visible
    Component[] al = parmsPanel.getComponents();
    // enable back button
    backButton.setEnabled(true);
    // change the NEXT button label to "Next" - maybe override on last state
    nextButton.setText("Next >>");
    // The components of parmsPanel are indexed by state, and STATE_EXIT has no panel of its own,
    // so it reuses the panel of STATE_FINISH (index 12).
    if (state == STATE_EXIT) {
      // the exit state shows the panel of the state before
      al[state -1].setVisible(true);
    } else {
      al[state].setVisible(true);
    }
    // show the controls as necessary for the given state
    changeControl(state);
    // final - change title and status bar
    switch (state) {
      case STATE_VSEPROPS:
        // The first step has nothing to go back to.
        backButton.setEnabled(false);
        dlg.setTitle("Step 1 : " + vsepropsDlg.getTitle());
        setStatus(MSGTYPE_INFO, 
                  "The Wizard dialog will use the cert member name as the local file name also.");
        break;
      case STATE_LOCALPROPS:
        dlg.setTitle("Step 2 : " + localpropsDlg.getTitle());
        setStatus(MSGTYPE_ATTENTION, "Password required. The Wizard dialog will create all three keyring files.");
        break;
      case STATE_GENKEY: 
        dlg.setTitle("Step 3 : " + genkeyDlg.getTitle());
        // Reaching this step again, for example with Back, drops the key made on an earlier pass
        // from the keyring table, so Next creates a fresh one with no duplicate entry.
        removeItemFromTable(rootKey);
        setStatus(MSGTYPE_INFO, "Press 'Next' to create RSA key ...");
        rootKey = null;
        break;
      case STATE_DHPARMS:
        dlg.setTitle("Step 4 : " + dhparmsDlg.getTitle());
        // overcome problem if user went backward
        removeItemFromTable(dhparms);
        dhparms = null;
        break;
        
      case STATE_ECKEY: 
        dlg.setTitle("Step 5 : " + eckeyDlg.getTitle());
        // overcome problem if user went backward
        removeItemFromTable(eckey);
        eckey = null;
        break;

      case STATE_SERVERINFO:
        dlg.setTitle("Step 6 : Personal information for server certificate");
        break;
      case STATE_REQVSECERT: 
        // Shows the remembered request, including edits made before going back.
        reqvsecertPanel.setArea(strServerCertRequest);
        dlg.setTitle("Step 7 : Request server certificate from CA");
        break;
      case STATE_GETVSECERT:
        dlg.setTitle("Step 8 : Get server certificate from CA");
        // overcome problem if user went backward
        removeItemFromTable(vseCert);
        vseCert = null;
        break;
      case STATE_CLIENTINFO:
        dlg.setTitle("Step 9 : Personal information for client certificate");
        break;
      case STATE_REQCLIENTCERT: 
        reqclientcertPanel.setArea(strClientCertRequest);
        dlg.setTitle("Step 10 : Request client certificate from CA");
        break;
      case STATE_GETCLIENTCERT:
        dlg.setTitle("Step 11 : Get client certificate from CA");
        // overcome problem if user went backward
        removeItemFromTable(clientCert);
        clientCert = null;
        break;
      case STATE_ROOTCERT:
        dlg.setTitle("Step 12 : Get public CA root certificate");
        // overcome problem if user went backward
        removeItemFromTable(rootCert);
        rootCert = null;
        break;
      case STATE_FINISH:
        dlg.setTitle("Step 13 : Finish Wizard dialog");
        // Finish is the last step with its own panel; pressing it saves the keyring and moves on
        // to STATE_EXIT.
        nextButton.setEnabled(true);
        nextButton.setText("Finish");
        break;
      case STATE_EXIT:
        dlg.setTitle("Step 14 : Exit Wizard dialog");
        break;
      default:
        // in case you forgot to implement the next state
        System.out.println("*** Error: invalid state : " + state);
    }   // switch
  } // showControl
  
  protected void changeControl(int state) {
    switch (state) {
      // On the finish step every link icon is replaced by the blank icon before the labels are set
      // up.
      case STATE_FINISH: 
        // remove URL blue icons and make grey
        prvkLabelButton.setIcon(ImagesConstants.getMenuImage(ImagesConstants.blankIcon));
        rootLabelButton.setIcon(ImagesConstants.getMenuImage(ImagesConstants.blankIcon));
        certLabelButton.setIcon(ImagesConstants.getMenuImage(ImagesConstants.blankIcon));
        saveLabelButton.setIcon(ImagesConstants.getMenuImage(ImagesConstants.blankIcon));
        pemLabelButton.setIcon(ImagesConstants.getMenuImage(ImagesConstants.blankIcon));
        eckeyLabelButton.setIcon(ImagesConstants.getMenuImage(ImagesConstants.blankIcon));
        clientLabelButton.setIcon(ImagesConstants.getMenuImage(ImagesConstants.blankIcon));
        mappingLabelButton.setIcon(ImagesConstants.getMenuImage(ImagesConstants.blankIcon));
        // client and mapping labels only enabled when a map user is set and is a valid ID
        if (strMapuser == null || strMapuser.length() == 0 
            || !isValidUserID(strMapuser)) {
          clientLabel.setEnabled(false);
          clientLabelButton.setEnabled(false);
          mappingLabel.setEnabled(false);
          mappingLabelButton.setEnabled(false);
        } else {
          clientLabel.setEnabled(true);
          clientLabelButton.setEnabled(true);
          mappingLabel.setEnabled(true);
          mappingLabelButton.setEnabled(true);
          // The client certificate member on VSE is named after the map user, for example
          // USER1.CCERT.
          clientLabel.setText("Catalog client cert on VSE as " + strMapuser + ".CCERT member");
        }
        // One local name is used for all three keyring files.
        saveLabel.setText("Save local files: " + getLocalName() + ".JKS, .PFX and .PEM");
        break;
      default:
        break;  // most are not needed
    } // switch
  } // changeControl
   
  /** 
   * Generates the TextArea that shows the server certificate request, which is
   * sent to a Certification Authority (CA).
   */
  private void addReqServerCertTextArea() {
    reqvsecertPanel = new TextAreaPanel();
    reqvsecertPanel.addInfo("Go to an online CA and request a VSE Server certificate using this"); 
    reqvsecertPanel.addInfo("certificate request. The request is already copied to the clipboard.");
    // add to wizard dialog (superclass)
    parmsPanel.add(reqvsecertPanel, c);
  } // addReqServerCertTextArea
  
  /** 
   * Generates the TextArea, where the text of a certificate can be pasted into - this
   * is used to get a signature from a Certification Authority (CA).
   */
  private void addGetServerCertTextArea() {
    getvsecertPanel = new TextAreaPanel();
    getvsecertPanel.addInfo("Paste the text form of the obtained certificate into the above"); 
    getvsecertPanel.addInfo("text area (Shift+Insert or Ctrl+V). This certificate will be used");
    getvsecertPanel.addInfo("as VSE server certificate (.CERT member).");
    // add to wizard dialog (superclass)
    parmsPanel.add(getvsecertPanel, c);
  } // addGetServerCertTextArea
  
 /** 
   * Generates the TextArea that shows the client certificate request, which is
   * sent to a Certification Authority (CA).
   */
  private void addReqClientCertTextArea() {
    reqclientcertPanel = new TextAreaPanel();
    reqclientcertPanel.addInfo("Go to an online CA and request a client certificate using this request. The"); 
    reqclientcertPanel.addInfo("client cert will be stored in your local keyring file. If you map the client");
    reqclientcertPanel.addInfo("certificate to a VSE user ID, it will be cataloged on VSE as .CCERT member.");
    // add to wizard dialog (superclass)
    parmsPanel.add(reqclientcertPanel, c);
  } // addReqClientCertTextArea
  
  /** 
   * Generates the TextArea, where the text of a certificate can be pasted into - this
   * is used to get a signature from a Certification Authority (CA).
   */
  private void addGetClientCertTextArea() {
    getclientcertPanel = new TextAreaPanel();
    getclientcertPanel.addInfo("Paste the text form of the obtained certificate into the above text area"); 
    getclientcertPanel.addInfo("(Shift+Insert or Ctrl+V). This certificate will be used as client");
    getclientcertPanel.addInfo("certificate and stored in your local keyring file.");
    // add to wizard dialog (superclass)
    parmsPanel.add(getclientcertPanel, c);
  } // addGetClientCertTextArea
  
  /** 
   * Generates the TextArea, where the text of the VSE ROOT Certificate can be pasted into.
   */
  private void addGetRootCertControls() {
    getrootcertPanel = new TextAreaPanel();
    getrootcertPanel.addInfo("Paste the text form of your CA's ROOT certificate into the above text"); 
    getrootcertPanel.addInfo("area (Shift+Insert or Ctrl+V). The ROOT cert will be stored in your local");
    getrootcertPanel.addInfo("keyring file and and on VSE as .ROOT member.");
    // add to wizard dialog (superclass)
    parmsPanel.add(getrootcertPanel, c);
  } // addGetRootCertControls
  

  /**
   * Opens the VSE certificate request dialog and reads the certificate request.
   * This is only performed when the NEXT button is pressed in state STATE_SERVERINFO.
   */
  private void getServerInfo() {
    // The request is created only once; on a later visit to this step the existing request is
    // reused and not copied to the clipboard again.
    if (vsecertreq == null) {
      vsecertreqDlg.clickOK();
      // wait until the request dialog has finished, the wizard stays on this state
      try {
        // Polls once per second until the request dialog reports that it has finished; any
        // exception, including an interrupt, ends the wait and the result is read as it is.
        while (vsecertreqDlg.running())
          Thread.sleep(1000);
      } catch (Exception e) {
      }
      // got control back, let's see what we got
      setStatus(vsecertreqDlg.getMsgType(), vsecertreqDlg.getStatus());
      vsecertreq = vsecertreqDlg.getCertRequest();
      // With no request the wizard stays on this step and shows the dialog's status, so pressing
      // Next again reruns the request dialog.
      if (vsecertreq == null) {
        return;
      }
      strServerCertRequest = vsecertreq.getBase64Form();
      StringSelection ss = new StringSelection(strServerCertRequest);
      // The request goes to the system clipboard so it can be pasted straight into the CA's web
      // form; no clipboard owner is registered.
      Toolkit.getDefaultToolkit().getSystemClipboard().setContents( ss, null);
    }  // fill for the first time
    nextState();  // change state and
    showControls();
  } // getServerInfo
  
  /**
   * Takes the certificate from the textarea and opens the encoded form, if this is possible. 
   */
  private void getVSECertFromCA() {
    strServerCert = getvsecertPanel.getArea();
    // Invalid text keeps the wizard on this step with an error status.
    if (!syntaxOK(strServerCert)) {
      setStatus(MSGTYPE_FAIL, "This text does not represent a certificate.");
      return;
    }
    setStatus(MSGTYPE_PROCESSING, "Creating server certificate from text form ... ");
    // open certificate from the Base64 text
    KeymanResource cert = genCert(strServerCert, TYPE_SERVER_CERT);
    if (!(cert instanceof X509UserCertificate)) {
      removeItemFromTable(cert);
      setStatus(MSGTYPE_FAIL, "Could not create a server certificate from given text.");
      return;
    }
    vseCert = (X509UserCertificate)cert;
    setStatus(MSGTYPE_OK, "Server certificate created from Base64 text form.");
    nextState(); // change state and
    showControls();
  } // getVSECertFromCA
  
  /**
   * Opens the client certificate request dialog and reads the certificate request.
   * This is only performed when the NEXT button is pressed in state STATE_CLIENTINFO.
   */
  private void getClientInfo() {
    // As with the server request, the client request and its map user are taken only on the first
    // pass through this step.
    if (clientreq == null) {
      clientreqDlg.clickOK();
      // wait until the request dialog has finished, the wizard stays on this state
      try {
        while (clientreqDlg.running())
          Thread.sleep(1000);
      } catch (Exception e) {
      }
      // got control back, let's see what we got
      setStatus(clientreqDlg.getMsgType(), clientreqDlg.getStatus());
      clientreq = clientreqDlg.getCertRequest();
      if (clientreq == null) {
        return;
      }
      strClientCertRequest = clientreq.getBase64Form();
      // The map user read here later decides whether the client and mapping labels are enabled on
      // the finish step and whether the client certificate gets a VSE user.
      strMapuser = clientreqDlg.getMapuser();
      StringSelection ss = new StringSelection(strClientCertRequest);
      Toolkit.getDefaultToolkit().getSystemClipboard().setContents( ss, null);
    }  // fill for the first time
    nextState();  // change state and
    showControls();
  } // getClientInfo
  
  /**
   * Takes the certificate from the textarea and opens the encoded form, if this is possible. 
   */
  private void getClientCertFromCA() {
    strClientCert = getclientcertPanel.getArea();
    if (!syntaxOK(strClientCert)) {
      setStatus(MSGTYPE_FAIL, "This text does not represent a certificate.");
      return;
    }
    setStatus(MSGTYPE_PROCESSING, "Creating client certificate from text form ... ");
    // open certificate from the Base64 text
    KeymanResource cert = genCert(strClientCert, TYPE_CLIENT_CERT);
    if (!(cert instanceof X509UserCertificate)) {
      removeItemFromTable(cert);
      setStatus(MSGTYPE_FAIL, "Could not create a client certificate from given text.");
      return;
    }
    clientCert = (X509UserCertificate)cert;
    setStatus(MSGTYPE_OK, "Client certificate created from Base64 text form.");
    nextState(); // change state and
    showControls();
  } // getClientCertFromCA
  
  /**
   * Takes the ROOT certificate from the textarea and opens the encoded form, if this is possible. 
   */
  private void getRootCertFromCA() {
    strRootCert = getrootcertPanel.getArea();
    // generate the root certificate from the text area
    if (!syntaxOK(strRootCert)) {
      setStatus(MSGTYPE_FAIL, "This text does not represent a certificate.");
      return;
    }
    setStatus(MSGTYPE_PROCESSING, "Creating ROOT certificate from text form ... ");
    // open certificate from the Base64 text
    rootCert = (X509RootCertificate)genCert(strRootCert, TYPE_ROOT_CERT);
    if (rootCert == null) {
      setStatus(MSGTYPE_FAIL, "Could not create a ROOT certificate from given text.");
      return;
    }
    setStatus(MSGTYPE_OK, "ROOT certificate created from Base64 text form.");
    nextState(); // change state and
    showControls();
  } // getRootCertFromCA
  
  /**
   * Method to check the minimum requirements a certificate - bigger peoblems will be recognized
   * when the certificate is generated.
   *  
   * - the Base64 text representation includes "BEGIN CERTIFICATE" 
   * @return true, if string is similar to a sertificate
   */
  private boolean syntaxOK(String certString) {
    // Null or empty input is never a certificate.
    if (certString == null || certString.length() == 0) {
      return false;
    }
    // Only the PEM header marker is checked; a broken body is caught when the certificate is built
    // in genCert.
    if (certString.indexOf("BEGIN CERTIFICATE") < 0) {
      return false;
    }
    return true;
  } // syntaxOK
  
  /**
   * Generates a X.509 certificate from its Base64 text form and adds it to the keyring table.
   * A self-signed certificate always becomes a root certificate.
   * @param certString has the Base64 string of the certificate to be decoded
   * @param type specifies the type of certificate: server, client or root certificate
   * @return the certificate, or null if it could not be created
   */
  private KeymanResource genCert(String certString, int type) {
    KeymanResource theCert = null;
    
    // A null result is taken to mean the text could not be decoded.
    byte[] derCert = KeymanUtils.base64ToByteString(certString);
    if (derCert == null) {
      setStatus(MSGTYPE_FAIL, "Could not create a certificate from given text.");
      return null;
    }
    try {
      // Checked before isCertificate, so a self-signed certificate always becomes a root
      // certificate, whatever type was requested.
      if (KeymanUtils.isSelfSignedCertificate(derCert)) {
        theCert = new X509RootCertificate(derCert, "rootcert");
        parent.addAndSelect(theCert);
      } else if (KeymanUtils.isCertificate(derCert)) {
        if (type == TYPE_SERVER_CERT) {
          theCert = new X509UserCertificate(derCert, "servercert");
          parent.addAndSelect(theCert);
        } else if (type == TYPE_CLIENT_CERT) {
          // must use the private key in the certificate
          theCert = new X509UserCertificate(derCert, clientreq.getPrivateKey(), "clientcert");
          // then set the VSE user ID, if any
          if (strMapuser != null && strMapuser.length() > 0) {
            ((X509UserCertificate)theCert).setVSEUser(strMapuser);
          }
          // select it in the keyring table
          parent.addAndSelect(theCert);
        } else {
          // A root type whose certificate is not self-signed also ends here and yields null.
          System.out.println("*** Error: invalid type " + type + " in routine genCert.");
          return null;
        }
      }
      // when null, your file is not a certifiate
    } catch (Exception e) {
      setStatus(MSGTYPE_FAIL, "Could not create a certificate from given text.");
      return null;
    }
    return theCert;   // can be null, when cert is not a real certificate
  } // genCert
  

  /*
   * ****************************************************************************
   * Inner class to implement a text area panel with info lines
   * 
   * Used for server and client certificate input
   * ****************************************************************************
   */
  public class TextAreaPanel extends JPanel {
    // The Infotext area knows, if there is text available
    KeymanDialog.InfoPanel infoPanel = new InfoPanel();
    JTextArea tfArea;

    public TextAreaPanel() {
      // call parent constructor
      super();
      // layout with all static elements including the empty row (GridBag)
      this.setLayout(new GridBagLayout());
      // generate all static objects
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.BOTH;
      // Complete row: top inset bigger - weight is for horizontal resize
      gbc.insets = new Insets(4, 8, 4, 4);
      gbc.weightx = 1.0;
      // Without vertical weight the text area would not grow when the dialog is enlarged.
      gbc.weighty = 1.0;    // needed when scaled up
      // Now add parameters to this panel
      gbc.gridx = 0;
      gbc.gridy = 0;
      // this gives an empty line (only for space between panels, used for certificate input)
      addParameter(" ", new JLabel(" "), null, this, gbc);
      // text area for 12 rows and 50 characters per row
      tfArea = new JTextArea(12, 50);
      // A monospaced font keeps the fixed-width Base64 lines aligned.
      tfArea.setFont(new Font("Courier New", Font.PLAIN, 14));
      JScrollPane scroller = new JScrollPane(tfArea);
      // Both scroll bars stay visible so long Base64 lines can be reached.
      scroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
      scroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      // add TextArea and label to panel
      gbc.gridx = 0;
      gbc.gridy = 1;
      // The text area spans both grid columns.
      gbc.gridwidth = 2;
      // add text area
      this.add(scroller, gbc);
      // add InfoPanel to this panel
      infoPanel.setVisible(false);
      gbc.gridx = 0;
      gbc.gridy = 2;
      this.add(infoPanel, gbc);
      // two empty lines
      gbc.gridwidth = 1;
      addParameter(" ", new JLabel(" "), null, this, gbc);
      addParameter(" ", new JLabel(" "), null, this, gbc);
    } // constructor

    public void addInfo(String infoLine) {
      // The first line added makes the info panel visible.
      infoPanel.setVisible(true);
      infoPanel.addRow(infoLine);
    } // addInfo

    public void setArea(String newText) {
      tfArea.setText(newText);
      tfArea.repaint();
    }

    public String getArea() {
      return tfArea.getText();
    }
  } // class TextAreaPanel

} // class WizardDialog2
