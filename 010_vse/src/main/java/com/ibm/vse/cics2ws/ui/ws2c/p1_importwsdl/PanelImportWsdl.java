/*
 * Lets the user pick a WSDL file, parse it through a CoreWs2c on a background thread and show the
 * outcome as a status label, an import log and the service name. Any edit of the location field
 * clears the last result and disables forward navigation. The parse button checks that the file
 * exists, blocks the frame with a glass pane and parses into a fresh core on a worker thread.
 * parseWsdlFinished then runs on the event thread to report the result, unblock the frame and
 * enable or disable the forward and save actions. When a saved-project core is given, the
 * constructor restores its embedded WSDL to a temporary file, parses it at once and locks the
 * input controls. The forwardPossible flag is the state that checkForward reports to UiCentral.
 */
package com.ibm.vse.cics2ws.ui.ws2c.p1_importwsdl;

import com.ibm.vse.cics2ws.Constants;
import com.ibm.vse.cics2ws.ui.AbstractPanel;
import com.ibm.vse.cics2ws.ui.GuiUtils;
import com.ibm.vse.cics2ws.ui.MainFrame;
import com.ibm.vse.cics2ws.ui.UiCentral;
import com.ibm.vse.cics2ws.ui.ws2c.CoreWs2c;
import com.ibm.vse.cics2ws.ui.ws2c.p2_usewsdl.PanelUseWsdlLiteral;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;

import org.apache.axis.encoding.Base64;

/**
 * Panel which handles import of WSDL Service
 */
public class PanelImportWsdl extends AbstractPanel
{
    /** The copyright notice. */
    public static final String copyright_notice = "Licensed Materials - Property of Sample Vendor 5686-CF8 (C) Copyright Sample Vendor 2008  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";

    /**
     * Starts disabled; handleTextFieldUpdate enables it whenever the location field holds at least
     * one character.
     */
    private JButton      parseButton;

    private final JButton      browseButton;

    private JTextArea    TAerrorArea;

    private JLabel       status;

    /**
     * Custom font used in the panels
     */
    private final Font         myFont           = Constants.FONT_CORPORATE;

    /**
     * Custom color used in the panels
     */
    private final Color        myColor          = Constants.COLOR_CORPORATE;

    /**
     * Read-only display of the parsed service name; filled only after a successful parse and
     * emptied on every edit of the location field.
     */
    private JTextField   serviceName;

    /**
     * Shown in COLOR_EDIT_NECESSARY while empty and white once it holds text; its document
     * listener drives handleTextFieldUpdate.
     */
    private JTextField   wsdlLocation;
    
    private final JScrollPane SPerrorArea;
    /**
     * Bold label that is made opaque only while it shows the success or warning colour, so an
     * empty status has no coloured background.
     */
    private JLabel LwsdlStatus;
    
    /**
     * True only after a parse without errors; reset to false by every edit of the location field
     * and by a failed parse.
     */
    private boolean forwardPossible = false;
    
    /**
     * Custom Textarea-Font used in the panels
     */
    private final Font fontTextArea = Constants.FONT_TEXTAREA;
    
    /**
     * Instance of CoreWs2c
     */
    private CoreWs2c core;

    /**
     * Gives the core.
     * 
     * @return the wS use core
     */
    public CoreWs2c getWSUseCore() {
		return core;
	}

	
	/**
	 * Instantiates a new panel import wsdl.
	 * 
	 * @param useWsdlCore the use wsdl core
	 * @param supportArrays the support arrays
	 */
	public PanelImportWsdl(CoreWs2c useWsdlCore, boolean supportArrays)
	{
	    // Passes a null path, so the location field starts empty and the parse button stays
	    // disabled.
	    this(useWsdlCore, null, supportArrays);
	}

	/**
     * Instantiates a new panel import WSDL
     * @param wsdlPath the parameter string 
     * @param useWsdlCore corresponding core
	 * @param supportArrays the support arrays
     */
    public PanelImportWsdl(CoreWs2c useWsdlCore, String wsdlPath, boolean supportArrays)
    {
        super(new BorderLayout());
        // init core
        core = useWsdlCore != null ? useWsdlCore : new CoreWs2c();
        // Array support is set on the core used by the saved-project parse below;
        // handleParseButton builds its own core and decides array support separately.
        core.setArraySupport(supportArrays);

        // init GUI elements
        parseButton = new JButton("Parse WSDL File");
        parseButton.setMnemonic('W');
        parseButton.setEnabled(false); // disabled until a location is entered
        parseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                handleParseButton();
            }
        });
        
        wsdlLocation = new JTextField();
        wsdlLocation.setBackground(Constants.COLOR_EDIT_NECESSARY);
        // Only insertions and removals change the text, so changedUpdate, which reports attribute
        // changes, is left empty.
        wsdlLocation.getDocument().addDocumentListener(new DocumentListener(){

			public void changedUpdate(DocumentEvent e) {}

			public void insertUpdate(DocumentEvent e) {
				handleTextFieldUpdate(e);
			}

			public void removeUpdate(DocumentEvent e) {
				handleTextFieldUpdate(e);
			}});

        browseButton = new JButton("Browse...");
        browseButton.setMnemonic('r');
        browseButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                handleBrowseButton();
            }
        });

		// The log area and its scroll pane must exist before createContent, which places
		// SPerrorArea into the status pane.
		TAerrorArea = new JTextArea("");
		TAerrorArea.setEditable(false);
		TAerrorArea.setFont(fontTextArea);
		SPerrorArea = new JScrollPane(TAerrorArea);
        createContent();
        
        // The document listener is already registered, so this setText also enables the parse
        // button and whitens the field.
        if(wsdlPath!=null){
        	wsdlLocation.setText(wsdlPath);
        }
        
        // look if a core is available
        if(core != null && core.isSavedProject())
        {
        	// get the wsdl content as bytearray, then load into temp file
        	byte[] bytes = null;
        	// Stays null if the temporary file cannot be created, and parseWsdlFile is then called
        	// with null.
        	File wsdlFile = null;
        	try {
				wsdlFile = File.createTempFile("CICS2WS_Project", "wsdl");
				wsdlFile.deleteOnExit();
				FileOutputStream fos = new FileOutputStream(wsdlFile);
				// The saved project keeps the WSDL as Base64 text in a node; the decoded bytes
				// become the file body.
				bytes = Base64.decode(core.getSavedWSDLNode().getTextContent());
				fos.write(bytes);
				fos.close();
        	} catch (IOException e) {
				e.printStackTrace();
			}
        	
        	// parse and update tables
        	core.parseWsdlFile(wsdlFile);
        	core.update();
        	core.loadNodeProperties();
        	// A fresh JTextField supplies the default background so the field loses its
        	// edit-necessary colour.
        	wsdlLocation.setBackground( (new JTextField()).getBackground() );
        	wsdlLocation.setEditable(false);
        	wsdlLocation.setFocusable(false);
        	// This setText fires the listener, which re-enables the parse button, turns the field
        	// white and clears the status and forward flag; that is why the buttons are disabled
        	// afterwards and parseWsdlFinished refills the status last.
        	wsdlLocation.setText("Data loaded from projectfile");
        	browseButton.setEnabled(false);
        	parseButton.setEnabled(false);
        	parseWsdlFinished();
        }
        
    }

    /**
     * Creates the panel content.
     */
    private void createContent()
    {

        // return pane (containes service inforamtion and status area)
        final JPanel returnPane = new JPanel(new BorderLayout());
        // service information panel
        final JPanel serviceInfoPane = new JPanel(new GridBagLayout());
        // One constraints object is reused; GridBagLayout stores a copy on each add, so later
        // changes affect only the components added after them.
        final GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(5, 5, 5, 5);

        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        final JLabel l = new JLabel("Service Name:");
        final JLabel l2 = new JLabel("WSDL File Location:");
        l2.setDisplayedMnemonic('L');
        l2.setHorizontalAlignment(JLabel.RIGHT);
        l.setHorizontalAlignment(JLabel.RIGHT);
        serviceName = new JTextField();
        serviceName.setEditable(false);
        serviceName.setFocusable(false);

        // Column 0 holds the right-aligned labels in rows 0 and 1 and the parse button in row 2.
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.EAST;
        c.gridy = 0;
        c.gridx = 0;
        c.gridwidth = 1;
        serviceInfoPane.add(l2, c);
        c.gridy++;
        serviceInfoPane.add(l, c);
        c.fill = GridBagConstraints.NONE;
        c.gridy++;
        c.anchor = GridBagConstraints.WEST;
        c.gridwidth = 3;
        serviceInfoPane.add(parseButton, c);
        // Column 1 gets weightx 1 so the location field takes the extra width; the service name
        // field below it spans two columns, under the browse button as well.
        c.gridx++;
        c.gridy = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.WEST;
        c.weightx = 1;
        c.gridwidth = 1;
        serviceInfoPane.add(wsdlLocation, c);
        c.gridy++;
        c.gridwidth = 2;
        serviceInfoPane.add(serviceName, c);
        // Column 2 holds only the browse button; weightx goes back to 0 so it keeps its preferred
        // width.
        c.gridx++;
        c.gridy = 0;
        c.gridwidth = 1;
        c.weightx = 0;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.WEST;
        serviceInfoPane.add(browseButton, c);

        // With the mnemonic 'L', pressing the label's shortcut moves focus to the location field.
        l2.setLabelFor(wsdlLocation);
        serviceInfoPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Service Information", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, myFont, myColor));

        final JPanel statusPane = new JPanel(new GridBagLayout());
        final JLabel Lerrors = new JLabel("Import Log:");
        
        
        JLabel Lstatus = new JLabel("WSDL Import Status:");
        LwsdlStatus		= new JLabel();
        // Bold variant of the label's default font, same name and size.
        LwsdlStatus.setFont(new Font(LwsdlStatus.getFont().getFontName(), Font.BOLD, LwsdlStatus.getFont().getSize()));
        
        // Row 0 pairs the caption with the status label, row 1 holds the log caption across both
        // columns, and row 2 lets the log scroll pane fill all remaining space in both directions.
        final GridBagConstraints c1 = new GridBagConstraints();
        c1.insets = new Insets(5, 5, 5, 5);
        c1.gridx = 0;
        c1.gridy = 0;
        c1.anchor = GridBagConstraints.FIRST_LINE_START;
        statusPane.add(Lstatus, c1);
        c1.gridx++;
        statusPane.add(LwsdlStatus, c1);
        c1.gridx = 0;
        c1.gridy = 1;
        c1.gridwidth = 2;
        statusPane.add(Lerrors, c1);
        c1.gridy = 2;
        c1.fill = GridBagConstraints.BOTH;
        c1.weightx = 1;
        c1.weighty = 1;
        statusPane.add(SPerrorArea, c1);
        statusPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "WSDL Status View", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, myFont, myColor));

        returnPane.add(serviceInfoPane, BorderLayout.NORTH);
        returnPane.add(statusPane, BorderLayout.CENTER);
        add(returnPane);
    }	
	
	/**
	 * Any text change invalidates an earlier parse: status, log and service name are cleared and
	 * forward navigation is disabled, but the current core is kept. Only the length is tested, so
	 * typing "a" enables parsing and deleting back to "" disables it; a space alone also counts as
	 * input.
	 */
	public void handleTextFieldUpdate(DocumentEvent e) {
		if(wsdlLocation.getText().length() > 0){
			parseButton.setEnabled(true);
			wsdlLocation.setBackground(Color.WHITE);
		}else{
			parseButton.setEnabled(false);
			wsdlLocation.setBackground(Constants.COLOR_EDIT_NECESSARY);
		}
		LwsdlStatus.setOpaque(false);
		LwsdlStatus.setBackground(Color.WHITE);
		LwsdlStatus.setText("");
		TAerrorArea.setBackground(Color.WHITE);
		TAerrorArea.setText("");
		this.getServiceName().setText("");
		setForwardPossible(false);
		UiCentral.getInstance().setForwardEnabled(checkForward());	
		
	}
	
	/**
	 * @see com.ibm.vse.cics2ws.ui.AbstractPanel#tabName()
	 */
	public String tabName() {
		return "WSDL Check";
	}

	/**
	 * Gets the errorTextArea.
	 * 
	 * @return TAerrorArea
	 */
	public JTextArea getErrorArea()
	{
		return TAerrorArea;
	}
	
	/**
	 * Sets the errorTextArea.
	 * 
	 * @param errorArea is a JTextArea
	 */
	public void setErrorArea(JTextArea errorArea)
	{
		this.TAerrorArea = errorArea;
	}

	/**
	 * Gets the parseButton.
	 * 
	 * @return parseButton
	 */
	public JButton getParseButton()
	{
		return parseButton;
	}
	/**
	 * Sets the parseButton.
	 * 
	 * @param parseButton
	 */
	public void setParseButton(JButton parseButton)
	{
		this.parseButton = parseButton;
	}

	/**
	 * Gets the status of the work of the Core
	 * 
	 * @return JLabel status is JLabel
	 */
	public JLabel getStatus()
	{
		return status;
	}

	/**
	 * Sets the status of the work of the Core
	 * 
	 * @param status the parsing-status
	 */
	public void setStatus(JLabel status)
	{
		this.status = status;
	}

	/**
	 * Get the serviceName.
	 * 
	 * @return JTextField serviceName
	 */
	public JTextField getServiceName()
	{
		return serviceName;
	}

	/**
	 * Set the serviceName
	 * 
	 * @param serviceName the name
	 */
	public void setServiceName(JTextField serviceName)
	{
		this.serviceName = serviceName;
	}

	/**
	 * Get the wsdlLocation
	 * 
	 * @return JTextField wsdlLocation
	 */
	public JTextField getWsdlLocation()
	{
		return wsdlLocation;
	}

	/**
	 * Sets the wsdlFileLocation
	 * 
	 * @param loc wsdlFileLocation
	 */
	public void setWsdlLocation(JTextField loc)
	{
		this.wsdlLocation = loc;
	}

	/** 
	 * @see com.ibm.vse.cics2ws.ui.AbstractPanel#getHelp()
	 */
	public String getHelp() {
		// Relative path of the help page that belongs to this panel.
		return "help/ws2cics/WSDLCheckPanel.html";
	}

	// --------------------------------------------------
	// ------------- handler functions ------------------
	// --------------------------------------------------

	/**
	 * Handler for the browse button
	 */
	public void handleBrowseButton()
	{
		File wsdlFile;

		// Returns null unless the chooser was approved.
		wsdlFile = openWsdlFileChooser();

		// Only an existing regular file is accepted; setting the text fires the listener, which
		// enables the parse button.
		if (wsdlFile != null && wsdlFile.isFile())
		{
			wsdlLocation.setText(wsdlFile.getAbsolutePath());
		}
	}

	/**
	 * Handler for the parse button
	 */
	public void handleParseButton()
	{
		// The typed text is used as is, so a relative path is resolved against the working
		// directory.
		final File wsdlFile = new File(getWsdlLocation().getText());
		
		// Check if file exist, If not exit!
		if (!wsdlFile.isFile()) {
			// Returns before the glass pane is mounted, so the frame stays usable after this error
			// dialog.
			JOptionPane.showMessageDialog(MainFrame.getInstance(), "The specified WSDL file does not exist:\n" + getWsdlLocation().getText(), "WSDL file not found", JOptionPane.ERROR_MESSAGE);
			return;
		}

		// block GUI
		UiCentral.getInstance().getFrame().mountGlassPane();

		// parse and gen core in another thread
		new Thread() {
            // Replaces the shared core field on the worker thread; the event thread reads it later
            // through the invokeLater call in finally.
            public void run()
            {
                try
                {
                	// fresh core for each parse
                	core = new CoreWs2c();
                	// if its possible lets support arrays
                	if(  getPanelForward() instanceof PanelUseWsdlLiteral  ) 
                		core.setArraySupport(true);
                	// parse...
                	core.parseWsdlFile(wsdlFile);
                }
                catch (NullPointerException e) { }
                catch (Throwable e) { e.printStackTrace(); }
                finally {
                	// The finally block guarantees that parseWsdlFinished runs, and with it the
                	// unmounting of the glass pane, even when parsing throws; invokeLater moves
                	// that Swing work onto the event thread.
                	SwingUtilities.invokeLater(new Runnable() {
            			public void run(){
            				parseWsdlFinished();
            			}
            		});
                }
            }
        }.start();
	}

	/**
	 * Will be processed if parsing has finished
	 */
	private void parseWsdlFinished() {
		// unblock
		UiCentral.getInstance().getFrame().unmountGlassPane();

		// check if there was an error
		if (!core.getWsdlErrorValues().isErrorOccured()){
			// Warnings still count as success; for example, a warning-only parse yields "Import
			// was successful, but with warnings:" followed by the log.
			LwsdlStatus.setText("  Import was successful" + ((core.getWsdlErrorValues().isWarningOccured()) ? ", but with warnings:" : ".") + "  ");
			LwsdlStatus.setBackground(Constants.COLOR_SUCCESS);
			LwsdlStatus.setOpaque(true);
			if (core.getWsdlErrorValues().isWarningOccured()){				
				// The summary header shows getErrorCounter, followed by the separator and the
				// buffered messages.
				String title = "Error summary: " + core.getWsdlErrorValues().getErrorCounter() + "\n";
				String seperator = "--------------------------\n\n";
				String entries = core.getWsdlErrorValues().getErrorBuffer().toString();
				getErrorArea().setText(
						title + seperator + entries
				);
				getErrorArea().setBackground(Constants.COLOR_SUCCESS);
			}else{
				getErrorArea().setText("No error occurred.");
				getErrorArea().setBackground(Constants.COLOR_SUCCESS);
			}
			getServiceName().setText(core.getServiceName());
			
			// enable forward here (due to check funktion)
			core.update();
			setForwardPossible(true);
			UiCentral.getInstance().setForwardEnabled(checkForward());
			// Saving the project is allowed exactly when forwarding is, so both follow the same
			// flag.
			UiCentral.getInstance().setSaveProjectEnabled(checkForward());
			core.initRules();
		}
		else{
			// On failure, forward and save are disabled before the log and the warning-coloured
			// status are filled in.
			setForwardPossible(false);
			UiCentral.getInstance().setForwardEnabled(checkForward());
			UiCentral.getInstance().setSaveProjectEnabled(checkForward());
			String title = "Error summary: " + core.getWsdlErrorValues().getErrorCounter() + "\n";
			String seperator = "--------------------------\n\n";
			String entries = core.getWsdlErrorValues().getErrorBuffer().toString();
			getErrorArea().setText(
					title + seperator + entries
			);
			LwsdlStatus.setText("  Import failed.  ");
			LwsdlStatus.setBackground(Constants.COLOR_WARNING);
			LwsdlStatus.setOpaque(true);
			getErrorArea().setBackground(Constants.COLOR_WARNING);
		}
		
	}

	/**
	 * Open a filchooser for files with the extension of the constant FILEEXTENSIONS_WSDL
	 * 
	 * @return selected WldFile
	 */
	private File openWsdlFileChooser()
	{
		// FileFilter to allow only *.wsdl.
		final FileFilter wsdlFileFilter = new FileFilter() {
			public boolean accept(File file)
			{
				// Directories are accepted so the user can navigate; the name is lowercased before
				// the extension test.
				if (GuiUtils.isMatchingFileExtension(file.getName().toLowerCase(), Constants.FILEEXTENSIONS_WSDL)
					|| file.isDirectory())
				{
					return true;
				}
				else
				{
					return false;
				}
			}

			public String getDescription()
			{
				return "WebService Description Language Files (*.wsdl)";
			}
		};

		// The chooser is shared through MainFrame, so the WSDL filter is added for this dialog
		// only and removed again right after it closes.
		final JFileChooser fc = MainFrame.getFileChooser();
		fc.addChoosableFileFilter(wsdlFileFilter);
		fc.setFileFilter(wsdlFileFilter);

		int returnVal = fc.showOpenDialog(this);
		// The selection is read before the filter is removed but returned only when the dialog was
		// approved.
		final File selectedFile = fc.getSelectedFile();
		fc.removeChoosableFileFilter(wsdlFileFilter);

		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			return selectedFile;
		}
		else
		{
			return null;
		}
	}

	/**
	 * @see com.ibm.vse.cics2ws.ui.AbstractPanel#checkForward()
	 */
	public boolean checkForward() {
		// Forwarding depends only on the flag set by the parse result and cleared by edits.
		return isForwardPossible();
	}
	
	/**
	 * Get the LwsdlStatus 
	 * 
	 * @return LwsdlStatus
	 */
	public JLabel getLwsdlStatus()
	{
		return LwsdlStatus;
	}
	
	/**
	 * Get Status of forward
	 * 
	 * @return boolean
	 */
	public boolean isForwardPossible()
	{
		return forwardPossible;
	}
	
	/**
	 * set status of forward
	 * 
	 * @param Zustand boolean
	 */
	public void setForwardPossible(final boolean Zustand)
	{
		forwardPossible = Zustand;
	}
	
	/**
	 * @see com.ibm.vse.cics2ws.ui.AbstractPanel#transferDataForward(com.ibm.vse.cics2ws.ui.AbstractPanel)
	 */
	@Override
	public boolean transferDataForward(AbstractPanel toPanel)
	{
		// No data is passed on; returning true lets the navigation proceed.
		return true;
	}
	
	/**
	 * @see com.ibm.vse.cics2ws.ui.AbstractPanel#transferDataBackward(com.ibm.vse.cics2ws.ui.AbstractPanel)
	 */
	@Override
	public boolean transferDataBackward(AbstractPanel toPanel)
	{
		// Going back to this panel restores its instruction text in the navigation panel.
		UiCentral.getInstance().getFrame().getNavigationPanel().setInstructionText("<html>Choose a WSDL File to work with.</html>");
		return true;
	}
}
