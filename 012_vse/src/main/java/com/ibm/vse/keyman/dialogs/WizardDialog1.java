/*
 * Runs a multi-step wizard that builds a self-signed keyring: an RSA key, DH parameters, an EC
 * key, root, server and client certificates, and finally the saved keyring. The integer state
 * selects both the action run when Next is pressed (performAction) and the panel made visible
 * (showControl), because a state's value is used directly as an index into the panel components
 * that addAllControls adds in order. Each certificate step drives a helper dialog, polls it until
 * it finishes, and advances only when a certificate came back. Back and Next move the state;
 * re-entering a step clears that step's earlier result.
 */
package com.ibm.vse.keyman.dialogs;

import com.ibm.vse.keyman.KeymanMainWindow;
import com.ibm.vse.keyman.constants.HelpConstants;
import com.ibm.vse.keyman.constants.ImagesConstants;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

/**
 * This class implements a dialog with wizard steps that creates
 * a key, DH parameters, an EC key, a root certificate, a server
 * certificate and a client certificate, and finally saves the keyring.
 * All wizard steps are implemented as components of the 
 * main panel on this dialog; only the panel of the current
 * step is visible.
 */
public class WizardDialog1 extends WizardDialog implements ActionListener, Runnable {

	/**
	 * States 5 to 9 continue the numbering of the earlier states inherited from WizardDialog;
	 * these values double as panel indexes, so renumbering them breaks showControl.
	 */
	private static final int STATE_ROOTCERT			= 5;
	private static final int STATE_VSECERT			= 6;
	private static final int STATE_CLIENTCERT		= 7;
	private static final int STATE_FINISH			= 8;
	/**
	 * STATE_EXIT has no panel of its own; showControl reuses the panel at index 8 for it.
	 */
	private static final int STATE_EXIT				= 9;
	
	public WizardDialog1(KeymanMainWindow parent) {
		super(parent);
	}
	
	/**
	 * Each Next press runs only the current state's action; the action itself decides whether to
	 * advance, so a failed step leaves the wizard where it is.
	 */
	public void actionPerformed(ActionEvent e) {

		setStatus("");

		if (e.getSource() == nextButton) {
			performAction(state);
		}
		else if (e.getSource() == backButton) {
			previousState();
			showControls();
		}
		else if (e.getSource() == helpButton) {
			parent.displayHelp("vkeyman.html",HelpConstants.HELP_GEN_SELF_SIGNED_KR);
		}
		else if (e.getSource() == cancelButton) {
			// Nulling dlg after dispose means any later use of dlg in this object would fail, so
			// cancel must be the last action taken.
			dlg.dispose();
			dlg = null;
		}
		else if (e.getSource() == rootLabelButton) {
			parent.viewJobOutput(1);
		}
		else if (e.getSource() == certLabelButton) {
			parent.viewJobOutput(2);
		}
		else if (e.getSource() == clientLabelButton) {
			parent.viewJobOutput(3);
		}
		else if (e.getSource() == mappingLabelButton) {
			parent.viewJobOutput(3);
		}
		else if (e.getSource() == prvkLabelButton) {
			setStatus(MSGTYPE_INFO, "No output available for this action.");
		}
		else if (e.getSource() == saveLabelButton) {
			showContainedFolder();
		}
		else if (e.getSource() == pemLabelButton ||
				 e.getSource() == eckeyLabelButton) {
			// A throwaway JFrame is created only to serve as the owner of the library dialog.
			JFrame tmpFrame = new JFrame();
			ShowKeyringLibraryDialog libdlg = new ShowKeyringLibraryDialog(tmpFrame, parent);
			libdlg.show();
		}
	}

	private void performAction(int s) {
		
		// Each case must match the order of panels added in addAllControls.
		switch(s) {
			case STATE_VSEPROPS				: saveVSEProps();
											  break;
			case STATE_LOCALPROPS			: saveLocalProps();
											  break;
			case STATE_GENKEY				: genVSEKey();
											  break;
			case STATE_DHPARMS				: genDHParms();
											  break;
			case STATE_ECKEY				: genECKey();
											  break;
			case STATE_ROOTCERT				: genRootCert();
											  break;
			case STATE_VSECERT				: genVSECert();
											  break;
			case STATE_CLIENTCERT			: genClientCert();
											  break;
			case STATE_FINISH				: saveKeyring();
											  break;
			// Exit has nothing left to do; the keyring was already saved in the finish state.
			case STATE_EXIT					: break;
			default							: System.out.println("*** Error: invalid state : " + s);
											  break;
		}
	}

	/**
	 * The state stops at STATE_EXIT, so repeated Next presses on the last step never index past
	 * the panels.
	 */
	protected void nextState() {

		backButton.setEnabled(true);
		if (state < STATE_EXIT)
			state++;
	}

	/**
	 * Panels must be added in state order, since showControl finds a state's panel by position.
	 * All are hidden afterwards so that showControls can reveal exactly one.
	 */
	protected void addAllControls() {

		if (parmsPanel != null) {
			addSaveVSEControls();
			addSaveLocalControls();
			addGenKeyControls();
			addGenDHParamsControls();
			addGenECKeyControls();
			addGetRootInfoControls();
			addGetServerCertInfoControls();
			addGetClientCertInfoControls();
			addFinishControls();

			Component c[] = parmsPanel.getComponents();
			for (int i = 0; i < c.length; i++)
				c[i].setVisible(false);
		}
	}
	
	/**
	 * Invalidate, validate and repaint are needed so the panel recomputes its layout after the
	 * visible child changes.
	 */
	protected void showControls() {
		hideControls();
		showControl(state);
		parmsPanel.invalidate();
		parmsPanel.validate();
		parmsPanel.repaint();
	}
	
	protected void showControl(int s) {
		Component c[]  = parmsPanel.getComponents();

		backButton.setEnabled(true);
		nextButton.setText("Next >>");
		// For the states in this file the step number in the title is the state value plus one,
		// for example STATE_ROOTCERT 5 shows as Step 6.
		if (s == STATE_EXIT) {
			c[s - 1].setVisible(true);		// On state EXIT show last panel
		} else {
			c[s].setVisible(true);
		}
		// changeControl only acts in the finish state, where it prepares the summary labels before
		// the switch below sets the title.
		changeControl(s);

		switch(s) {
			case STATE_VSEPROPS		: backButton.setEnabled(false);
									  dlg.setTitle("Step 1 : " + vsepropsDlg.getTitle());
									  setStatus(MSGTYPE_INFO, "The Wizard dialog will use the cert member name as the local file name also.");
									  break;
			case STATE_LOCALPROPS	: dlg.setTitle("Step 2 : " + localpropsDlg.getTitle());
									  setStatus(MSGTYPE_ATTENTION, "Password required. The Wizard dialog will create all three keyring files.");
									  break;
			// Entering the key step removes any previously generated key from the table and clears
			// it, so the key is always made again on this visit.
			case STATE_GENKEY		: removeItemFromTable(rootKey);
									  dlg.setTitle("Step 3 : " + genkeyDlg.getTitle());
									  setStatus(MSGTYPE_INFO, "Press 'Next' to create RSA key ...");
									  rootKey = null;
									  break;
			case STATE_DHPARMS		: removeItemFromTable(dhparms);			
									  dlg.setTitle("Step 4 : " + dhparmsDlg.getTitle());
									  dhparms = null;
									  break;
			case STATE_ECKEY		: removeItemFromTable(eckey);			
									  dlg.setTitle("Step 5 : " + eckeyDlg.getTitle());
									  eckey = null;
									  break;
			case STATE_ROOTCERT		: removeItemFromTable(rootCert);		
									  dlg.setTitle("Step 6 : " + rootcertDlg.getTitle());
									  // rootKey must be non-null here; it is cleared on entering
									  // the key step, so reaching this step depends on the key
									  // step having produced a key since then.
									  rootcertDlg.setKeylen(rootKey.getKeyLength());
									  rootCert = null;
									  break;
			case STATE_VSECERT		: removeItemFromTable(vseCert);			
									  dlg.setTitle("Step 7 : Personal information for server certificate");
									  vsecertDlg.setKeylen(rootKey.getKeyLength());
									  vseCert = null;
									  break;
			case STATE_CLIENTCERT	: removeItemFromTable(clientCert);		
									  dlg.setTitle("Step 8 : Personal information for client certificate");
									  clientcertDlg.setKeylen(rootKey.getKeyLength());
									  clientCert = null;
									  break;
			// Next is re-enabled and relabelled Finish, since pressing it here saves the keyring.
			case STATE_FINISH		: dlg.setTitle("Step 9 : Finish Wizard dialog");
									  nextButton.setEnabled(true);
									  nextButton.setText("Finish");
									  break;
			case STATE_EXIT			: dlg.setTitle("Step 10 : Exit Wizard dialog");
									  break;
			default					: System.out.println("*** Error: invalid state : " + s);
									  break;
		}
	}

	protected void changeControl(int s) {
		
		switch(s) {
			case STATE_FINISH		: prvkLabelButton.setIcon(ImagesConstants.getMenuImage(ImagesConstants.blankIcon));
									  rootLabelButton.setIcon(ImagesConstants.getMenuImage(ImagesConstants.blankIcon));
									  certLabelButton.setIcon(ImagesConstants.getMenuImage(ImagesConstants.blankIcon));
									  saveLabelButton.setIcon(ImagesConstants.getMenuImage(ImagesConstants.blankIcon));
									  pemLabelButton.setIcon(ImagesConstants.getMenuImage(ImagesConstants.blankIcon));
									  eckeyLabelButton.setIcon(ImagesConstants.getMenuImage(ImagesConstants.blankIcon));
									  clientLabelButton.setIcon(ImagesConstants.getMenuImage(ImagesConstants.blankIcon));
									  mappingLabelButton.setIcon(ImagesConstants.getMenuImage(ImagesConstants.blankIcon));
									  // The client and mapping rows are enabled only when the map
									  // user taken from the client certificate step is non-empty
									  // and passes isValidUserID; otherwise both rows are greyed
									  // out.
									  if (strMapuser == null || strMapuser.length() == 0 ||
										  isValidUserID(strMapuser) == false) {
									  	  clientLabel.setEnabled(false);
										  clientLabelButton.setEnabled(false);
									  	  mappingLabel.setEnabled(false);
										  mappingLabelButton.setEnabled(false);
									  } else {
									  	  clientLabel.setEnabled(true);
										  clientLabelButton.setEnabled(true);
										  mappingLabel.setEnabled(true);
										  mappingLabelButton.setEnabled(true);
									  	  clientLabel.setText("Catalog client cert on VSE as " + strMapuser + ".CCERT member");
									  }
									  // getLocalName supplies the base name shown for the three
									  // local files.
									  saveLabel.setText("Save local files: " + getLocalName() + ".JKS, .PFX and .PEM");
									  break;
			default					: break;
		}
	}
	
	// ----------------------------------------------------------------------------------------------
	// Action methods, that call the corresponding helper dialogs to perform the operations
	// ----------------------------------------------------------------------------------------------
	
	private void addGetRootInfoControls(){
		
		// The helper dialog is shown so its panel exists before that panel is embedded as the next
		// wizard page.
		rootcertDlg = new CreateX509RootCertificateDialog(parent);
		rootcertDlg.show(true);
		parmsPanel.add(rootcertDlg.getPanel(), c);
	}
	
	private void genRootCert() {

		// The certificate is null whenever this step was just entered, because showControl clears
		// it, so a fresh certificate is generated on each visit.
		if (rootCert == null) {
			nextButton.setEnabled(false);
			rootcertDlg.setAlias("rootcert");	// the Wizard dialog will use this generic name for the root certificate
			rootcertDlg.clickOK();

			// Wait until "rootcertDlg" is finished before we poll the output
			try {
				// Polls once per second until the helper dialog stops running. If the sleep
				// throws, waiting ends early and the certificate read below may still be null.
				while (rootcertDlg.running())
					Thread.sleep(1000);
			} catch (Exception e) {
				// stop waiting
			}
			
			nextButton.setEnabled(true);
			setStatus(rootcertDlg.getMsgType(), rootcertDlg.getStatus());
			rootCert = rootcertDlg.getCert();
			// A null certificate keeps the wizard on this step, with the helper's status message
			// shown so the user can correct input and press Next again.
			if (rootCert == null)
				return;
		}
		nextState();
		showControls();
	}

	private void genVSECert() {

		// Works like genRootCert, using the alias vsecert and storing the result in vseCert.
		if (vseCert == null) {
			nextButton.setEnabled(false);
			vsecertDlg.setAlias("vsecert");		// the Wizard dialog will use this generic name for the VSE server certificate

			vsecertDlg.clickOK();

			// Wait until "vsecertDlg" is finished before we poll the output
			try {
				while (vsecertDlg.running())
					Thread.sleep(1000);
			} catch (Exception e) {
				// stop waiting
			}
			
			nextButton.setEnabled(true);
			setStatus(vsecertDlg.getMsgType(), vsecertDlg.getStatus());
			vseCert = vsecertDlg.getCert();
			if (vseCert == null)
				return;
		}
		nextState();
		showControls();
	}

	/**
	 * Works like genRootCert, and also records the upper-cased map user that the finish step later
	 * checks.
	 */
	private void genClientCert() {

		if (clientCert == null) {
			nextButton.setEnabled(false);
			clientcertDlg.setAlias("clientcert");	// the Wizard dialog will use this generic name for the client certificate
			clientcertDlg.clickOK();

			// Wait until "clientcertDlg" is finished before we poll the output
			try {
				while (clientcertDlg.running())
					Thread.sleep(1000);
			} catch (Exception e) {
				// stop waiting
			}
			
			nextButton.setEnabled(true);
			setStatus(clientcertDlg.getMsgType(), clientcertDlg.getStatus());
			clientCert = clientcertDlg.getCert();
			// The map user is stored before the certificate is checked, so it is updated even when
			// certificate creation fails.
			strMapuser = clientcertDlg.getMapuser().toUpperCase();

			if (clientCert == null)
				return;
		}
		nextState();
		showControls();
	}
}
