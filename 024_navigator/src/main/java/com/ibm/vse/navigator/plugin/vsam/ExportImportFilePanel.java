/*
 * Builds Swing tabs for exporting VSAM clusters or catalogs to tape and importing them back, then
 * turns the entered values into a VSE job stream and submits it through the POWER interface. The
 * constructor used decides which tabs exist: catalog export plus cluster import, cluster export
 * alone, or catalog import alone, so many widget fields stay null in a given mode. Every widget
 * reports to this one object; makeSwitchable turns the event source into an int code, and
 * caretUpdate or actionPerformed copies the value into the shared ExportSettings or ImportSettings
 * and re-checks allEntriesCorrect to gate Submit. Submit sets jobToDo and opens a submit dialog
 * whose own Submit enqueues the caller with EXECUTE_EXECUTE_JOB; the public submitJob renders the
 * job with generateJob, sends it and shows the returned messages. The two constructors that build
 * a tape address box queue the caller with EXECUTE_GET_TAPES, and the public initTapeaddresses
 * fills those boxes from a console query.
 */
package com.ibm.vse.navigator.plugin.vsam;

import com.ibm.vse.connector.CreateFailedException;
import com.ibm.vse.connector.VSEConsole;
import com.ibm.vse.connector.VSEConsoleMessage;
import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.connector.VSEVsamCatalog;
import com.ibm.vse.connector.VSEVsamCluster;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.plugin.PluginController;
import com.ibm.vse.utilities.JobOutputStream;
import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Acts as its own ActionListener, CaretListener and WindowListener for every widget it creates,
 * including the widgets of the submit and view dialogs, so all input handling funnels through
 * caretUpdate, actionPerformed and windowClosing.
 */
public class ExportImportFilePanel extends JPanel implements ActionListener, WindowListener, CaretListener {
	public static final String copyright_notice = "Licensed Materials - Property of Examplesoft (C) Copyright Examplesoft Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.";
	
	/**
	 * Top-level layout of this panel; each dialog builder places its tabbed pane in it over the
	 * same 130 by 55 extent passed to this layout's constructor.
	 */
	private PowerGridLayout powerGridLayout;
	/**
	 * In catalog mode exportCatalogDialog creates this pane and importClusterDialog adds its tab
	 * to it, so the first must run before the second.
	 */
	private JTabbedPane tabbedPane;
	
	private JPanel exportPane;
	private PowerGridLayout exportPowerGridLayout;
	/**
	 * exportStatus is the status line at the bottom of the export tab; setExportStatus writes to
	 * it, and initTapeaddresses and submitJob test it for null to learn whether an export tab
	 * exists.
	 */
	private JLabel exportStatus, exportEntrynameLabel, exportPasswordLabel, exportOutfileLabel, exportModeLabel;
	private JTextField  exportEntrynameTextField, exportOutfileTextField;
	private JPasswordField exportPasswordField;
	private JRadioButton exportCimodeButton, exportRecordmodeButton;
	private ButtonGroup exportModeButtonGroup;
	private JCheckBox exportEraseCheckBox, exportInhibitsourceCheckBox, exportInhibittargetCheckBox, exportPurgeCheckBox, exportPermanentCheckBox;
	private JButton exportSubmitButton, exportHelpButton, exportCloseButton;
	private JPanel exportEnvironmentPane;
	private PowerGridLayout exportEnvironmentPowerGridLayout;
	private TitledBorder exportEnvironmentBorder;
	private JLabel exportBlocksizeLabel, exportTapeaddressLabel, exportPrimedatadeviceLabel, exportTapeLabel;
	private JTextField exportBlocksizeTextField, exportPrimedatadeviceTextField, exportTapeaddressTextField, exportTapelabelTextField;
	private JRadioButton exportNoRewindButton, exportRewindButton, exportUnloadButton;
	private ButtonGroup exportEnvironmentButtonGroup;
	private JCheckBox exportStdLabelCheckBox;
	/**
	 * Editable box filled by initTapeaddresses; because it is editable the user can also type an
	 * address, which actionPerformed checks with isCorrectTapeaddress.
	 */
	private JComboBox exportTapeaddressComboBox;
	
	private PowerGridLayout exportIdcamsPowerGridLayout;
	private JPanel exportIdcamsPane;
	private TitledBorder exportIdcamsBorder;
	private JLabel exportDispositionLabel, exportClassLabel;
	
	private JPanel importPane;
	private PowerGridLayout importPowerGridLayout;
	private JLabel importFileLabel, importCatalogLabel, importObjectsLabel, importTapeaddressLabel, importDevicetypeLabel, importEntrynameLabel, importVolumesLabel;
	private JTextField importFileTextField, importCatalogTextField, importEntrynameTextField, importVolumesTextField, importDevicetypeTextField;
	private JPasswordField importPasswordField;
	private JCheckBox importEraseCheckBox, importPurgeCheckBox;
	private JButton  importCloseButton, importHelpButton, importSubmitButton;
	private JLabel importStatus;
	private JComboBox importTapeaddressComboBox;
	private JPanel importEnvironmentPane;
	private PowerGridLayout importEnvironmentPowerGridLayout;
	private TitledBorder importEnvironmentBorder;
	private JLabel importBlocksizeLabel,importPrimedatadeviceLabel, importTapeLabel;
	private JTextField importBlocksizeTextField, importPrimedatadeviceTextField, importTapelabelTextField;
	private JRadioButton importNoRewindButton, importRewindButton, importUnloadButton;
	private ButtonGroup importEnvironmentButtonGroup;
	private JCheckBox importStdLabelCheckBox;
	
	/**
	 * Rebuilt on each showSubmitDialog call, so these fields always refer to the most recent
	 * submit dialog, which is the one makeSwitchable compares event sources against.
	 */
	private JDialog submitdialog;
	private JButton submitdialogSubmitButton, submitdialogCancelButton, submitdialogViewjobButton;
	private JComboBox submitdialogDispositionComboBox;
	private JTextField submitdialogClassTextField, submitdialogJobnameTextField;
	private JCheckBox submitdialogPauseCheckBox;
	
	/**
	 * Rebuilt by each createViewDialog call, which serves both the job preview and the return
	 * messages; Done disposes whichever dialog was made last.
	 */
	private JDialog viewdialog;
	private JButton viewdialogDoneButton;
	private JTextArea viewdialogTextArea;
	private JLabel viewdialogLabel;
	private JScrollPane viewdialogScrollPane;
	
	
	/**
	 * Event codes returned by makeSwitchable. The switch statements only need them distinct and
	 * nonzero, because 0 means an unknown source; the values are used for nothing else.
	 */
	private static final int EXPORTPASSWORDFIELD = 1;
	private static final int EXPORTOUTFILENAMETEXTFIELD = 2;
	private static final int EXPORTCIMODEBUTTON = 3;
	private static final int EXPORTRECORDMODEBUTTON = 4;
	private static final int EXPORTERASECHECKBOX = 5;
	private static final int EXPORTINHIBITSOURCECHECKBOX = 6;
	private static final int EXPORTINHIBITTARGETCHECKBOX = 7;
	private static final int EXPORTPERMANENTCHECKBOX = 8;
	private static final int EXPORTCLOSEBUTTON = 9;
	private static final int EXPORTSUBMITBUTTON = 10;
	private static final int EXPORTBLOCKSIZETEXTFIELD = 11;
	private static final int EXPORTSTDLABELCHECKBOX = 12;
	private static final int EXPORTPURGECHECKBOX = 13;
	private static final int EXPORTNOREWINDBUTTON = 24;
	private static final int EXPORTREWINDBUTTON = 15;
	private static final int EXPORTUNLOADBUTTON = 16;
	private static final int EXPORTTAPEADDRESSCOMBOBOX = 17;
	private static final int EXPORTTAPELABELTEXTFIELD = 18;
	private static final int IMPORTTAPEADDRESSCOMBOBOX = 30;
	private static final int IMPORTBLOCKSIZETEXTFIELD = 31;
	private static final int IMPORTPASSWORDFIELD = 32;
	private static final int IMPORTSUBMITBUTTON = 33;
	private static final int IMPORTFILETEXTFIELD = 34;
	private static final int IMPORTPURGECHECKBOX = 35;
	private static final int IMPORTERASECHECKBOX = 36;
	private static final int IMPORTREWINDBUTTON = 37;
	private static final int IMPORTNOREWINDBUTTON = 38;
	private static final int IMPORTUNLOADBUTTON = 39;
	private static final int IMPORTSTDLABELCHECKBOX = 40;
	private static final int IMPORTTAPELABELTEXTFIELD = 41;
	private static final int IMPORTENTRYNAMETEXTFIELD = 42;
	private static final int IMPORTDEVICETYPETEXTFIELD = 43;
	private static final int IMPORTVOLUMESTEXTFIELD = 44;
	private static final int IMPORTCATALOGTEXTFIELD = 45;
	private static final int SUBMITDIALOGSUBMITBUTTON = 50;
	private static final int SUBMITDIALOGCANCELBUTTON = 51;
	private static final int SUBMITDIALOGVIEWJOBBUTTON = 52;
	private static final int SUBMITDIALOGDISPOSITIONCOMBOBOX = 53;
	private static final int SUBMITDIALOGCLASSTEXTFIELD = 54;
	private static final int SUBMITDIALOGPAUSECHECKBOX = 55;
	private static final int SUBMITDIALOGJOBNAMETEXTFIELD = 56;
	private static final int VIEWDIALOGDONEBUTTON = 60;
	
	/**
	 * The two values jobToDo takes once a Submit button has been pressed.
	 */
	private static final int DO_IMPORTJOB = 80;
	private static final int DO_EXPORTJOB = 81;
	
	/**
	 * Set by the export or import Submit button before showSubmitDialog. Most branches test for
	 * DO_EXPORTJOB and treat anything else as import, while submitJob tests for DO_IMPORTJOB and
	 * treats anything else as export; the field starts at 0, so it must be set before either side
	 * reads it.
	 */
	private int jobToDo;
	
	/**
	 * Taken from the system afresh in submitJob each time a job is sent.
	 */
	private VSEPower power;
	private VSEVsamCatalog catalog;
	private VSEVsamCluster cluster;
	/**
	 * Flag bits read from the cluster in the cluster-export constructor; stays 0 when that read
	 * throws, so no flag test succeeds.
	 */
	private int clusterFlags;
	/**
	 * These hold the values generateJob reads; it never looks at the widgets. Each is null in a
	 * mode with no matching tab, which is why the submit-dialog handlers check for null before
	 * writing.
	 */
	private ExportSettings exportSettings;
	private ImportSettings importSettings;
	private String job;
	
	
	private VSESystem system;
	private JDialog parent;
	private String title;
	/**
	 * The constructors and the submit handler pass work back by setting caller.action and
	 * enqueuing caller on this controller.
	 */
	private PluginController pluginController;
	private ExportImportFile caller;
	
	/**
	 * Common setup that each public constructor runs first; registering for the dialog's window
	 * events makes the window close box go through windowClosing.
	 */
	public ExportImportFilePanel(JDialog parent,String title, VSESystem system, ExportImportFile caller, PluginController pluginController){
		// just a common place for basic settings
		this.parent = parent;
		this.pluginController = pluginController;
		this.caller = caller;
		this.system = system;
		this.title = title;
		
		parent.addWindowListener(this);
		
		// Grid extent of the whole panel; every dialog builder sizes its tabbed pane to exactly
		// this area.
		powerGridLayout = new PowerGridLayout(130,55);
		setLayout(powerGridLayout);
		repaint();
	}
	
	/**
	 * Catalog mode: an Export (Catalog) tab and an Import (Cluster) tab share one tabbed pane,
	 * both tied to the given catalog.
	 */
	public ExportImportFilePanel(JDialog parent,String title, VSESystem system, VSEVsamCatalog catalog, ExportImportFile caller, PluginController pluginController) {
		this(parent, title, system, caller, pluginController);
		this.catalog = catalog;
		this.cluster = null;
		
		// The cluster constructor passes cluster.getFileID() as the second argument here, so the
		// empty string stands for no cluster part in a catalog export.
		exportSettings = new ExportSettings(catalog.getFileID(),"");
		importSettings = new ImportSettings(catalog.getFileID(),"");
		
		// exportCatalogDialog creates tabbedPane, which importClusterDialog then adds its tab to,
		// and both init methods set widgets that these builders create, so this order is required.
		exportCatalogDialog();
		importClusterDialog();	// import from catalog is the same panel as import from cluster - plus a few extra settings
		
		initImportClusterPanelSettings();
		initExportCatalogPanelSettings();
		
		// Tape addresses are not loaded here; the caller is queued with EXECUTE_GET_TAPES and the
		// work is done through the plugin controller.
		caller.action = ExportImportFile.EXECUTE_GET_TAPES;
		pluginController.enqueue(caller);
	}
	
	/**
	 * Import wizard: only the Import (Catalog) tab exists, exportSettings and every export widget
	 * stay null, and no tape lookup is queued because this tab has no tape fields.
	 */
	public ExportImportFilePanel(JDialog parent, String title, VSESystem system, int households, ExportImportFile caller, PluginController pluginController) {
		// dummy int parameter to get a different signature - import wizard
		
		this(parent, title, system, caller, pluginController);
		this.catalog = null;
		this.cluster = null;
		
		// Both values start empty and are filled as the user types into the ENTRYNAME, DEVICETYPE
		// and VOLUMES fields.
		importSettings = new ImportSettings("","");
		
		importCatalogDialog();
		initImportCatalogPanelSettings();
		repaint();
	}
	
	/**
	 * Cluster mode: only an Export (Cluster) tab is built and importSettings stays null, so
	 * initTapeaddresses fills the export combo box.
	 */
	public ExportImportFilePanel(JDialog parent,String title, VSESystem system, VSEVsamCluster cluster, ExportImportFile caller, PluginController pluginController) {
		this(parent, title, system, caller, pluginController);
		
		this.cluster = cluster;
		// The cluster reports its catalog only by name; a VSEVsamCatalog is built from that name
		// so exportSettings can take the catalog ID.
		this.catalog = new VSEVsamCatalog(system,cluster.getCatalog());
		
		exportSettings = new ExportSettings(catalog.getFileID(), cluster.getFileID());
		
		// An exception from getFlags is swallowed and clusterFlags keeps its default of 0, which
		// leaves ERASE unchecked in initExportClusterPanelSettings.
		try {
			clusterFlags = cluster.getFlags();
		} catch (Exception e) {}
		
		exportClusterDialog();
		repaint();
		
		// Must follow exportClusterDialog because it sets the state of widgets created there.
		initExportClusterPanelSettings();
		
		caller.action = ExportImportFile.EXECUTE_GET_TAPES;
		pluginController.enqueue(caller);
		
	}
	
	/**
	 * Sets each widget and the matching settings field side by side, because setSelected on a
	 * button does not fire an ActionEvent, so actionPerformed never copies these defaults into
	 * exportSettings. Submit starts disabled until a handler finds allEntriesCorrect true.
	 */
	private void initExportClusterPanelSettings() {
		
		exportStdLabelCheckBox.setSelected(false);
		exportSettings.setStdlabel(false);
		exportTapelabelTextField.setEditable(false);
		exportCimodeButton.setSelected(true);
		exportSettings.setCimode(true);
		exportNoRewindButton.setSelected(true);
		exportSettings.setTapemode(ExportSettings.NOREWIND);
		exportPermanentCheckBox.setSelected(true);
		exportSettings.setPermanent(true);
		// INHIBITSOURCE and PURGE start disabled; the user's first toggle of PERMANENT resets
		// their enabled state together with ERASE through actionPerformed.
		exportInhibitsourceCheckBox.setEnabled(false);
		exportSettings.setInhibitsource(false);
		exportSettings.setInhibittarget(false);
		exportPurgeCheckBox.setEnabled(false);
		exportSettings.setPurge(false);
		exportSubmitButton.setEnabled(false);
		exportSettings.setDisposition('D');
		exportSettings.setPause(false);
		exportEntrynameTextField.setText(cluster.getFileID());
		exportSettings.setCluster(cluster.getFileID());
		
		// Bit test: ERASE is pre-checked only when the erase-on-delete bit is set in the cluster
		// flags. With that bit set the AND equals the flag and the box is checked; with flags of 0
		// the AND is 0 and only the setting is cleared.
		if((clusterFlags & VSEVsamCluster.FLAG_ERASEUPONDEL) == VSEVsamCluster.FLAG_ERASEUPONDEL) {
			exportEraseCheckBox.setSelected(true);
			exportSettings.setErase(true);
		} else
			exportSettings.setErase(false);
	}
	
	/**
	 * Defaults for the Import (Cluster) tab in catalog mode. The CATALOG field has no caret
	 * listener, so writing the catalog name into it only displays the name.
	 */
	private void initImportClusterPanelSettings() {
		importSettings.setDisposition('D');
		importStdLabelCheckBox.setSelected(false);
		importSettings.setStdlabel(false);
		importTapelabelTextField.setEditable(false);
		importSettings.setPurge(false);
		importNoRewindButton.setSelected(true);
		importSettings.setTapemode(ImportSettings.NOREWIND);
		importSettings.setPause(false);
		importCatalogTextField.setText(catalog.getFileID());
		importSubmitButton.setEnabled(false);
		
	}
	
	/**
	 * Catalog export has only ENTRYNAME, PASSWORD and the buttons, so only the name display and
	 * the job defaults are set here; Submit keeps the enabled state it was created with.
	 */
	private void initExportCatalogPanelSettings() {
		exportEntrynameTextField.setText(catalog.getFileID());
		exportSettings.setDisposition('D');
		exportSettings.setPause(false);
	}
	
	/**
	 * Submit starts disabled; the caret handlers enable it once importSettings.allEntriesCorrect
	 * holds.
	 */
	private void initImportCatalogPanelSettings() {
		importSettings.setDisposition('D');
		importSettings.setPause(false);
		importSubmitButton.setEnabled(false);
	}
	
	/**
	 * Creates the tabbed pane and an Export (Catalog) tab with a read-only entry name, a password
	 * field, a status line and the buttons. No tape, mode or check box widgets are built in this
	 * mode, so those fields stay null.
	 */
	private void exportCatalogDialog() {
		exportPowerGridLayout = new PowerGridLayout(127,45);
		exportPane = new JPanel(exportPowerGridLayout);
		tabbedPane = new JTabbedPane();
		tabbedPane.addTab("Export (Catalog)",exportPane);
		powerGridLayout.setLayoutInfo(tabbedPane,0,0,130,55);
		add(tabbedPane);
		
		
		exportEntrynameLabel = new JLabel("ENTRYNAME");
		exportEntrynameLabel.setToolTipText("catalog to be exported");
		exportPane.add(exportEntrynameLabel);
		exportPowerGridLayout.setLayoutInfo(exportEntrynameLabel, 1,1,18,3);
		
		exportEntrynameTextField = new JTextField(15);
		exportEntrynameTextField.setToolTipText("catalog to be exported");
		exportEntrynameTextField.setEditable(false);
		exportPane.add(exportEntrynameTextField);
		exportPowerGridLayout.setLayoutInfo(exportEntrynameTextField, 19,1,0,0);
		
		exportPasswordLabel = new JLabel("PASSWORD");
		exportPasswordLabel.setToolTipText("password of the catalog (optional)");
		exportPane.add(exportPasswordLabel);
		exportPowerGridLayout.setLayoutInfo(exportPasswordLabel, 64, 1, 0, 0);
		
		exportPasswordField = new JPasswordField(16);
		exportPasswordField.setToolTipText("password of the catalog (optional)");
		exportPane.add(exportPasswordField);
		// Password edits reach exportSettings through caret events handled in caretUpdate.
		exportPasswordField.addCaretListener(this);
		exportPowerGridLayout.setLayoutInfo(exportPasswordField,82,1,0,0);
		
		exportStatus = new JLabel(" Please specify job parameters");
		exportStatus.setBorder(new BevelBorder(BevelBorder.LOWERED));
		exportPowerGridLayout.setLayoutInfo(exportStatus, 1,32,125,4);
		exportPane.add(exportStatus);
		
		setVisible(true);
		
		exportSubmitButton = new JButton("Submit");
		exportSubmitButton.addActionListener(this);
		exportPowerGridLayout.setLayoutInfo(exportSubmitButton,1,38,20,0);
		exportPane.add(exportSubmitButton);
		
		exportCloseButton = new JButton("Close");
		exportCloseButton.addActionListener(this);
		exportPowerGridLayout.setLayoutInfo(exportCloseButton,30,38,20,0);
		exportPane.add(exportCloseButton);
		
		// HelpButton takes the name of the page it shows. actionPerformed also receives its
		// clicks, but makeSwitchable returns 0 for it, so nothing happens there.
		exportHelpButton = new HelpButton("exportCatalog.html");
		exportHelpButton.addActionListener(this);
		exportPowerGridLayout.setLayoutInfo(exportHelpButton,60,38,20,0);
		exportPane.add(exportHelpButton);

	}
	
	/**
	 * Builds the full export form: entry name, password, OUTFILE, CIMODE or RECORDMODE, the
	 * PERMANENT, ERASE, INHIBIT and PURGE boxes, and an ENVIRONMENT sub-panel with tape address,
	 * tape mode, BLOCKSIZE, STDLABEL and tape label.
	 */
	private void exportClusterDialog() {
		exportPowerGridLayout = new PowerGridLayout(127,45);
		exportPane = new JPanel(exportPowerGridLayout);
		tabbedPane = new JTabbedPane();
		tabbedPane.addTab("Export (Cluster)",exportPane);
		powerGridLayout.setLayoutInfo(tabbedPane,0,0,130,55);
		add(tabbedPane);
		
		exportEntrynameLabel = new JLabel("ENTRYNAME");
		exportEntrynameLabel.setToolTipText("cluster to be exported");
		exportPane.add(exportEntrynameLabel);
		exportPowerGridLayout.setLayoutInfo(exportEntrynameLabel, 1,1,18,3);
		
		exportEntrynameTextField = new JTextField(15);
		exportEntrynameTextField.setToolTipText("cluster to be exported");
		exportEntrynameTextField.setEditable(false);
		exportPane.add(exportEntrynameTextField);
		exportPowerGridLayout.setLayoutInfo(exportEntrynameTextField, 19,1,0,0);
		
		exportPasswordLabel = new JLabel("PASSWORD");
		exportPasswordLabel.setToolTipText("password of the cluster (optional)");
		exportPane.add(exportPasswordLabel);
		exportPowerGridLayout.setLayoutInfo(exportPasswordLabel, 64, 1, 0, 0);
		
		exportPasswordField = new JPasswordField(16);
		exportPasswordField.setToolTipText("password of the cluster (optional)");
		exportPane.add(exportPasswordField);
		exportPasswordField.addCaretListener(this);
		exportPowerGridLayout.setLayoutInfo(exportPasswordField,82,1,0,0);
		
		exportOutfileLabel = new JLabel("OUTFILE");
		exportOutfileLabel.setToolTipText("name of the outfile on tape");
		exportPane.add(exportOutfileLabel);
		exportPowerGridLayout.setLayoutInfo(exportOutfileLabel,1,6,0,0);
		
		exportOutfileTextField = new JTextField(15);
		// The text fields use caret listeners, so validation runs on every edit rather than only
		// when Enter is pressed.
		exportOutfileTextField.addCaretListener(this);
		exportOutfileTextField.setToolTipText("name of the outfile on tape");
		exportPane.add(exportOutfileTextField);
		exportPowerGridLayout.setLayoutInfo(exportOutfileTextField,19,6,0,0);
		
		exportModeLabel = new JLabel("MODE");
		exportPane.add(exportModeLabel);
		exportPowerGridLayout.setLayoutInfo(exportModeLabel,64,6,0,0);
		
		exportCimodeButton = new JRadioButton("CIMODE");
		exportCimodeButton.addActionListener(this);
		exportRecordmodeButton = new JRadioButton("RECORDMODE");
		exportRecordmodeButton.addActionListener(this);
		// The group makes the two mode buttons exclusive; actionPerformed derives the single
		// cimode flag from whichever button was clicked.
		exportModeButtonGroup = new ButtonGroup();
		exportModeButtonGroup.add(exportCimodeButton);
		exportModeButtonGroup.add(exportRecordmodeButton);
		
		exportPane.add(exportCimodeButton);
		exportPowerGridLayout.setLayoutInfo(exportCimodeButton,82,5,0,0);
		exportPane.add(exportRecordmodeButton);
		exportPowerGridLayout.setLayoutInfo(exportRecordmodeButton,101,5,0,0);
		
		exportPermanentCheckBox = new JCheckBox("PERMANENT");
		exportPermanentCheckBox.setToolTipText("check if cluster is to be deleted");
		exportPermanentCheckBox.addActionListener(this);
		exportPane.add(exportPermanentCheckBox);
		exportPowerGridLayout.setLayoutInfo(exportPermanentCheckBox,1,11,0,0);
		
		exportEraseCheckBox = new JCheckBox("ERASE");
		exportEraseCheckBox.setToolTipText("check to overwrite cluster with binary zeros");
		exportEraseCheckBox.addActionListener(this);
		exportPane.add(exportEraseCheckBox);
		exportPowerGridLayout.setLayoutInfo(exportEraseCheckBox,28,11,0,0);
		
		exportInhibitsourceCheckBox = new JCheckBox("INHIBITSOURCE");
		exportInhibitsourceCheckBox.setToolTipText("check if original cluster can be updated");
		exportInhibitsourceCheckBox.addActionListener(this);
		exportPane.add(exportInhibitsourceCheckBox);
		exportPowerGridLayout.setLayoutInfo(exportInhibitsourceCheckBox,47,11,0,0);
		
		exportInhibittargetCheckBox = new JCheckBox("INHIBITTARGET");
		exportInhibittargetCheckBox.setToolTipText("check if cluster can be updated after import");
		exportInhibittargetCheckBox.addActionListener(this);
		exportPane.add(exportInhibittargetCheckBox);
		exportPowerGridLayout.setLayoutInfo(exportInhibittargetCheckBox,78,11,0,0);
		
		exportPurgeCheckBox = new JCheckBox("PURGE");
		exportPurgeCheckBox.setToolTipText("check if cluster is to be deleted");
		exportPurgeCheckBox.addActionListener(this);
		exportPane.add(exportPurgeCheckBox);
		exportPowerGridLayout.setLayoutInfo(exportPurgeCheckBox,108,11,0,0);
		
		
		// Nested grid for the ENVIRONMENT box, placed across the full 127-unit width of the export
		// tab.
		exportEnvironmentPowerGridLayout = new PowerGridLayout(127,15);
		exportEnvironmentPane = new JPanel(exportEnvironmentPowerGridLayout);
		exportPowerGridLayout.setLayoutInfo(exportEnvironmentPane, 0,16,127,15);
		exportPane.add(exportEnvironmentPane);
		
		exportEnvironmentBorder = BorderFactory.createTitledBorder("ENVIRONMENT");
		exportEnvironmentBorder.setTitleJustification(TitledBorder.CENTER);
		exportEnvironmentPane.setBorder(exportEnvironmentBorder);
		
		exportTapeaddressLabel = new JLabel("TAPE ADDRESS");
		exportTapeaddressLabel.setToolTipText("address of the tape used for export");
		exportEnvironmentPane.add(exportTapeaddressLabel);
		exportEnvironmentPowerGridLayout.setLayoutInfo(exportTapeaddressLabel, 1,4,0,0);
		
		exportTapeaddressComboBox = new JComboBox();
		exportTapeaddressComboBox.setToolTipText("address of the tape used for export");
		exportTapeaddressComboBox.setPreferredSize(new Dimension(55,20));
		// Editable so the user can type an address that the console query did not list.
		exportTapeaddressComboBox.setEditable(true);
		exportTapeaddressComboBox.addActionListener(this);
		exportEnvironmentPane.add(exportTapeaddressComboBox);
		exportEnvironmentPowerGridLayout.setLayoutInfo(exportTapeaddressComboBox, 25,4,0,0);
		
		exportTapeLabel = new JLabel("TAPE");
		exportTapeLabel.setToolTipText("");
		exportEnvironmentPane.add(exportTapeLabel);
		exportEnvironmentPowerGridLayout.setLayoutInfo(exportTapeLabel,50,4,0,0);
		
		exportNoRewindButton = new JRadioButton("NOREWIND");
		exportNoRewindButton.setToolTipText("");
		exportNoRewindButton.addActionListener(this);
		
		exportRewindButton = new JRadioButton("REWIND");
		exportRewindButton.setToolTipText("");
		exportRewindButton.addActionListener(this);
		
		exportUnloadButton = new JRadioButton("UNLOAD");
		exportUnloadButton.setToolTipText("");
		exportUnloadButton.addActionListener(this);
		
		// One group for the three tape modes; each button's handler sets the mode only while its
		// own button is selected.
		exportEnvironmentButtonGroup = new ButtonGroup();
		exportEnvironmentButtonGroup.add(exportNoRewindButton);
		exportEnvironmentButtonGroup.add(exportRewindButton);
		exportEnvironmentButtonGroup.add(exportUnloadButton);
		
		exportEnvironmentPane.add(exportNoRewindButton);
		exportEnvironmentPowerGridLayout.setLayoutInfo(exportNoRewindButton,68,4,0,0);
		exportEnvironmentPane.add(exportRewindButton);
		exportEnvironmentPowerGridLayout.setLayoutInfo(exportRewindButton,90,4,0,0);
		exportEnvironmentPane.add(exportUnloadButton);
		exportEnvironmentPowerGridLayout.setLayoutInfo(exportUnloadButton,108,4,0,0);
		
		
		exportBlocksizeLabel = new JLabel("BLOCKSIZE");
		exportBlocksizeLabel.setToolTipText("");
		exportEnvironmentPane.add(exportBlocksizeLabel);
		exportEnvironmentPowerGridLayout.setLayoutInfo(exportBlocksizeLabel, 2,9,0,0);
		
		exportBlocksizeTextField = new JTextField(5);
		exportBlocksizeTextField.addCaretListener(this);
		exportBlocksizeTextField.setToolTipText("");
		exportEnvironmentPane.add(exportBlocksizeTextField);
		exportEnvironmentPowerGridLayout.setLayoutInfo(exportBlocksizeTextField,25,9,0,0);
		
		exportStdLabelCheckBox = new JCheckBox("STDLABEL");
		exportStdLabelCheckBox.setToolTipText("check when using labeled tapes");
		exportStdLabelCheckBox.addActionListener(this);
		exportEnvironmentPane.add(exportStdLabelCheckBox);
		exportEnvironmentPowerGridLayout.setLayoutInfo(exportStdLabelCheckBox,50,8,0,0);
		
		// Made non-editable by initExportClusterPanelSettings; it becomes editable only while
		// STDLABEL is checked.
		exportTapelabelTextField = new JTextField(7);
		exportTapelabelTextField.addCaretListener(this);
		exportTapelabelTextField.setToolTipText("Label of the tape");
		exportEnvironmentPane.add(exportTapelabelTextField);
		exportEnvironmentPowerGridLayout.setLayoutInfo(exportTapelabelTextField,75,9,0,0);
		
		
		exportStatus = new JLabel(" Please specify job parameters");
		exportStatus.setBorder(new BevelBorder(BevelBorder.LOWERED));
		exportPowerGridLayout.setLayoutInfo(exportStatus, 1,32,125,4);
		exportPane.add(exportStatus);
		
		
		setVisible(true);
		
		exportSubmitButton = new JButton("Submit");
		exportSubmitButton.addActionListener(this);
		exportPowerGridLayout.setLayoutInfo(exportSubmitButton,1,38,20,0);
		exportPane.add(exportSubmitButton);
		
		exportCloseButton = new JButton("Close");
		exportCloseButton.addActionListener(this);
		exportPowerGridLayout.setLayoutInfo(exportCloseButton,30,38,20,0);
		exportPane.add(exportCloseButton);
		
		exportHelpButton = new HelpButton("exportCluster.html");
		exportHelpButton.addActionListener(this);
		exportPowerGridLayout.setLayoutInfo(exportHelpButton,60,38,20,0);
		exportPane.add(exportHelpButton);
		
		
		
	}
	/**
	 * Creates its own tabbed pane with a single Import (Catalog) tab holding ENTRYNAME,
	 * DEVICETYPE, VOLUMES, a status line and the buttons. No tape, environment or catalog widgets
	 * are built, so those fields stay null.
	 */
	private void importCatalogDialog() {
	
		importPowerGridLayout = new PowerGridLayout(127,45);
		importPane = new JPanel(importPowerGridLayout);
		tabbedPane = new JTabbedPane();
		tabbedPane.addTab("Import (Catalog)",importPane);
		powerGridLayout.setLayoutInfo(tabbedPane,0,0,130,55);
		add(tabbedPane);
		
		importEntrynameLabel = new JLabel("ENTRYNAME");
		importEntrynameLabel.setToolTipText("name of the catalog to be imported");
		importPane.add(importEntrynameLabel);
		importPowerGridLayout.setLayoutInfo(importEntrynameLabel, 1,1,18,3);
		
		importEntrynameTextField = new JTextField(10);
		importEntrynameTextField.addCaretListener(this);
		importEntrynameTextField.setToolTipText("name of the catalog to be imported");
		importPane.add(importEntrynameTextField);
		importPowerGridLayout.setLayoutInfo(importEntrynameTextField, 19,1,0,0);
		
		importDevicetypeLabel = new JLabel("DEVICETYPE");
		importDevicetypeLabel.setToolTipText("device type of the volume that contains the catalog");
		importPane.add(importDevicetypeLabel);
		importPowerGridLayout.setLayoutInfo(importDevicetypeLabel, 50,1,0,0);
		
		importDevicetypeTextField = new JTextField(5);
		importDevicetypeTextField.addCaretListener(this);
		importDevicetypeTextField.setToolTipText("device type of the volume that contains the catalog");
		importPane.add(importDevicetypeTextField);
		importPowerGridLayout.setLayoutInfo(importDevicetypeTextField,70,1,0,0);
		
		importVolumesLabel = new JLabel("VOLUMES");
		importVolumesLabel.setToolTipText("volume on which the catalog to be imported resides");
		importPane.add(importVolumesLabel);
		importPowerGridLayout.setLayoutInfo(importVolumesLabel, 91,1,0,0);
		
		importVolumesTextField = new JTextField(6);
		importVolumesTextField.setToolTipText("volume on which the catalog to be imported resides");
		importPane.add(importVolumesTextField);
		importVolumesTextField.addCaretListener(this);
		importPowerGridLayout.setLayoutInfo(importVolumesTextField,109,1,0,0);
		
		importStatus = new JLabel(" Please specify job parameters");
		importStatus.setBorder(new BevelBorder(BevelBorder.LOWERED));
		importPowerGridLayout.setLayoutInfo(importStatus, 1,32,125,4);
		importPane.add(importStatus);
		
		
		setVisible(true);
		
		importSubmitButton = new JButton("Submit");
		importSubmitButton.addActionListener(this);
		importPowerGridLayout.setLayoutInfo(importSubmitButton,1,38,20,0);
		importPane.add(importSubmitButton);
		
		importCloseButton = new JButton("Close");
		importCloseButton.addActionListener(this);
		importPowerGridLayout.setLayoutInfo(importCloseButton,30,38,20,0);
		importPane.add(importCloseButton);
		
		importHelpButton = new HelpButton("importCatalog.html");
		importHelpButton.addActionListener(this);
		importPowerGridLayout.setLayoutInfo(importHelpButton,60,38,20,0);
		importPane.add(importHelpButton);
	}
	
	/**
	 * Adds an Import (Cluster) tab to the existing tabbedPane instead of creating one, so
	 * tabbedPane must already exist; the catalog constructor calls it only after
	 * exportCatalogDialog.
	 */
	private void importClusterDialog() {
		
		
		importPowerGridLayout = new PowerGridLayout(127,45);
		importPane = new JPanel(importPowerGridLayout);
		tabbedPane.addTab("Import (Cluster)",importPane);
		
		importFileLabel = new JLabel("IMPORT FILE");
		importFileLabel.setToolTipText("name of the file on tape to be imported");
		importPane.add(importFileLabel);
		importPowerGridLayout.setLayoutInfo(importFileLabel, 1,1,18,3);
		
		importFileTextField = new JTextField(15);
		importFileTextField.addCaretListener(this);
		importFileTextField.setToolTipText("name of the file on tape to be imported");
		importPane.add(importFileTextField);
		importPowerGridLayout.setLayoutInfo(importFileTextField, 19,1,0,0);
		
		importEraseCheckBox = new JCheckBox("ERASE");
		importEraseCheckBox.addActionListener(this);
		importPane.add(importEraseCheckBox);
		importPowerGridLayout.setLayoutInfo(importEraseCheckBox,64,1,0,0);
		
		importPurgeCheckBox = new JCheckBox("PURGE");
		importPurgeCheckBox.setToolTipText("check to delete and replace entry with same name");
		importPurgeCheckBox.addActionListener(this);
		importPane.add(importPurgeCheckBox);
		importPowerGridLayout.setLayoutInfo(importPurgeCheckBox,82,1,0,0);
		
		importCatalogLabel = new JLabel("CATALOG");
		importCatalogLabel.setToolTipText("name of the catalog that the cluster is imported to");
		importPane.add(importCatalogLabel);
		importPowerGridLayout.setLayoutInfo(importCatalogLabel, 1,6,0,0);
		
		importCatalogTextField = new JTextField(15);
		// Read-only and without a caret listener; its text comes from
		// initImportClusterPanelSettings.
		importCatalogTextField.setEditable(false);
		importCatalogTextField.setToolTipText("name of the catalog that the cluster is imported to");
		importPane.add(importCatalogTextField);
		importPowerGridLayout.setLayoutInfo(importCatalogTextField,19,6,0,0);
		
		
		importEnvironmentPowerGridLayout = new PowerGridLayout(127,15);
		importEnvironmentPane = new JPanel(importEnvironmentPowerGridLayout);
		importPowerGridLayout.setLayoutInfo(importEnvironmentPane, 0,16,127,15);
		importPane.add(importEnvironmentPane);
		
		importEnvironmentBorder = BorderFactory.createTitledBorder("ENVIRONMENT");
		importEnvironmentBorder.setTitleJustification(TitledBorder.CENTER);
		importEnvironmentPane.setBorder(importEnvironmentBorder);
		
		importTapeaddressLabel = new JLabel("TAPE ADDRESS");
		importTapeaddressLabel.setToolTipText("address of the tape used for export");
		importEnvironmentPane.add(importTapeaddressLabel);
		importEnvironmentPowerGridLayout.setLayoutInfo(importTapeaddressLabel, 1,4,0,0);
		
		importTapeaddressComboBox = new JComboBox();
		importTapeaddressComboBox.setToolTipText("address of the tape used for export");
		importTapeaddressComboBox.setPreferredSize(new Dimension(55,20));
		importTapeaddressComboBox.setEditable(true);
		importTapeaddressComboBox.addActionListener(this);
		importEnvironmentPane.add(importTapeaddressComboBox);
		importEnvironmentPowerGridLayout.setLayoutInfo(importTapeaddressComboBox, 25,4,0,0);
		
		importTapeLabel = new JLabel("TAPE");
		importTapeLabel.setToolTipText("");
		importEnvironmentPane.add(importTapeLabel);
		importEnvironmentPowerGridLayout.setLayoutInfo(importTapeLabel,50,4,0,0);
		
		importNoRewindButton = new JRadioButton("NOREWIND");
		importNoRewindButton.setToolTipText("");
		importNoRewindButton.addActionListener(this);
		
		importRewindButton = new JRadioButton("REWIND");
		importRewindButton.setToolTipText("");
		importRewindButton.addActionListener(this);
		
		importUnloadButton = new JRadioButton("UNLOAD");
		importUnloadButton.setToolTipText("");
		importUnloadButton.addActionListener(this);
		
		importEnvironmentButtonGroup = new ButtonGroup();
		importEnvironmentButtonGroup.add(importNoRewindButton);
		importEnvironmentButtonGroup.add(importRewindButton);
		importEnvironmentButtonGroup.add(importUnloadButton);
		
		importEnvironmentPane.add(importNoRewindButton);
		importEnvironmentPowerGridLayout.setLayoutInfo(importNoRewindButton,68,4,0,0);
		importEnvironmentPane.add(importRewindButton);
		importEnvironmentPowerGridLayout.setLayoutInfo(importRewindButton,90,4,0,0);
		importEnvironmentPane.add(importUnloadButton);
		importEnvironmentPowerGridLayout.setLayoutInfo(importUnloadButton,108,4,0,0);
		
		importBlocksizeLabel = new JLabel("BLOCKSIZE");
		importBlocksizeLabel.setToolTipText("");
		importEnvironmentPane.add(importBlocksizeLabel);
		importEnvironmentPowerGridLayout.setLayoutInfo(importBlocksizeLabel, 2,9,0,0);
		
		importBlocksizeTextField = new JTextField(5);
		importBlocksizeTextField.addCaretListener(this);
		importBlocksizeTextField.setToolTipText("");
		importEnvironmentPane.add(importBlocksizeTextField);
		importEnvironmentPowerGridLayout.setLayoutInfo(importBlocksizeTextField,25,9,0,0);
		
		importStdLabelCheckBox = new JCheckBox("STDLABEL");
		importStdLabelCheckBox.setToolTipText("check when using labeled tapes");
		importStdLabelCheckBox.addActionListener(this);
		importEnvironmentPane.add(importStdLabelCheckBox);
		importEnvironmentPowerGridLayout.setLayoutInfo(importStdLabelCheckBox,49,9,0,0);
		
		importTapelabelTextField = new JTextField(7);
		importTapelabelTextField.addCaretListener(this);
		importTapelabelTextField.setToolTipText("label of the used tape");
		importEnvironmentPane.add(importTapelabelTextField);
		importEnvironmentPowerGridLayout.setLayoutInfo(importTapelabelTextField,75,9,0,0);
		
		importStatus = new JLabel(" Please specify job parameters");
		importStatus.setBorder(new BevelBorder(BevelBorder.LOWERED));
		importPowerGridLayout.setLayoutInfo(importStatus, 1,32,125,4);
		importPane.add(importStatus);
		
		
		setVisible(true);
		
		importSubmitButton = new JButton("Submit");
		importSubmitButton.addActionListener(this);
		importPowerGridLayout.setLayoutInfo(importSubmitButton,1,38,20,0);
		importPane.add(importSubmitButton);
		
		importCloseButton = new JButton("Close");
		importCloseButton.addActionListener(this);
		importPowerGridLayout.setLayoutInfo(importCloseButton,30,38,20,0);
		importPane.add(importCloseButton);
		
		importHelpButton = new HelpButton("importCluster.html");
		importHelpButton.addActionListener(this);
		importPowerGridLayout.setLayoutInfo(importHelpButton,60,38,20,0);
		importPane.add(importHelpButton);
		
	}
	
	/**
	 * Handles text changes. Each case checks the field with a static validator, stores the trimmed
	 * upper-case value when it passes, colours the field black or red, updates the status line and
	 * recomputes whether Submit may be enabled.
	 */
	public void caretUpdate(CaretEvent e) {
		switch(makeSwitchable(e.getSource())) {
		
			// --- export settings ---
		case EXPORTPASSWORDFIELD:
			// The password is stored only when it passes; a rejected password leaves the earlier
			// value in exportSettings and touches neither Submit nor the status line.
			if(ExportSettings.isCorrectPassword(new String(exportPasswordField.getPassword())))
				exportSettings.setPassword(new String(exportPasswordField.getPassword()).trim().toUpperCase());
			
			break;
		case EXPORTOUTFILENAMETEXTFIELD:
			
			// A rejected name is marked red only when the field is non-empty, so an empty field
			// shows no error; either way the last accepted outfile stays in exportSettings.
			if(ExportSettings.isCorrectOutfile(exportOutfileTextField.getText())) {
				exportSettings.setOutfile(exportOutfileTextField.getText().trim().toUpperCase());
				exportOutfileTextField.setForeground(Color.black);
				setExportStatus("");
			} else if(exportOutfileTextField.getText().length() != 0){
				setExportStatus("Error in OUTFILE: incorrect name!");
				exportOutfileTextField.setForeground(Color.red);
			}
			
			if(exportSettings.allEntriesCorrect())
				exportSubmitButton.setEnabled(true);
			else
				exportSubmitButton.setEnabled(false);
			
			break;
		case EXPORTBLOCKSIZETEXTFIELD:
			// A value the check accepts, such as 4096 inside the 0 to 32767 range in the error
			// text, is stored as that number; an accepted empty field is stored as 0, which
			// generateJob treats as no BLOCKSIZE clause; rejected text stores -1.
			if(ExportSettings.isCorrectBlocksize(exportBlocksizeTextField.getText())) {
				if (exportBlocksizeTextField.getText().length() != 0)
					exportSettings.setBlocksize(Integer.parseInt(exportBlocksizeTextField.getText().trim()));
				else
					exportSettings.setBlocksize(0);
				
				exportBlocksizeTextField.setForeground(Color.black);
				setExportStatus("");
			} else { // mark the entry as invalid
				setExportStatus("Error in BLOCKSIZE - has to be a digit between 0 and 32767");
				exportBlocksizeTextField.setForeground(Color.red);
				exportSettings.setBlocksize(-1);
					
			}
		
			if(exportSettings.allEntriesCorrect())
				exportSubmitButton.setEnabled(true);
			else
				exportSubmitButton.setEnabled(false);
			
			
			break;
		case EXPORTTAPELABELTEXTFIELD:
			// Unlike the other fields, a rejected label also clears the stored label, so
			// generateJob then writes the TLBL statement without a label.
			if(ExportSettings.isCorrectLabel(exportTapelabelTextField.getText())) {
				exportSettings.setLabel(exportTapelabelTextField.getText().trim().toUpperCase());
				exportTapelabelTextField.setForeground(Color.black);
				setExportStatus("");
			} else {
				if (exportTapelabelTextField.getText().length() != 0) {
					setExportStatus("Error in TAPELABEL");
					exportTapelabelTextField.setForeground(Color.red);
				}
				exportSettings.setLabel("");
			}
			
			if(exportSettings.allEntriesCorrect())
				exportSubmitButton.setEnabled(true);
			else
				exportSubmitButton.setEnabled(false);

			break;
			
			// -- import settings ---
		case IMPORTPASSWORDFIELD:
			if(ImportSettings.isCorrectPassword(new String(importPasswordField.getPassword())))
				importSettings.setPassword(new String(importPasswordField.getPassword()).trim().toUpperCase());
			
			break;
		case IMPORTFILETEXTFIELD:
			
			// Same pattern as OUTFILE: accepted text becomes the infile, and rejected text keeps
			// the earlier infile.
			if(ImportSettings.isCorrectFile(importFileTextField.getText())) {
				importSettings.setInfile(importFileTextField.getText().trim().toUpperCase());
				importFileTextField.setForeground(Color.black);
				setImportStatus("");
			} else if(importFileTextField.getText().length() != 0){
				setImportStatus("Error in INFILE: incorrect name!");
				importFileTextField.setForeground(Color.red);
			}
			
			if(importSettings.allEntriesCorrect())
				importSubmitButton.setEnabled(true);
			else
				importSubmitButton.setEnabled(false);
			
			break;
		case IMPORTBLOCKSIZETEXTFIELD:
			if(ImportSettings.isCorrectBlocksize(importBlocksizeTextField.getText())) {
				if (importBlocksizeTextField.getText().length() != 0)
					importSettings.setBlocksize(Integer.parseInt(importBlocksizeTextField.getText().trim()));
				else
					importSettings.setBlocksize(0);
				
				importBlocksizeTextField.setForeground(Color.black);
				setImportStatus("");
			} else { // mark the entry as invalid
				setImportStatus("Error in BLOCKSIZE - has to be a digit between 0 and 32767");
				importBlocksizeTextField.setForeground(Color.red);
				importSettings.setBlocksize(-1);
					
			}
		
			if(importSettings.allEntriesCorrect())
				importSubmitButton.setEnabled(true);
			else
				importSubmitButton.setEnabled(false);
			
			
			break;
		case IMPORTTAPELABELTEXTFIELD:
			if(ImportSettings.isCorrectLabel(importTapelabelTextField.getText())) {
				importSettings.setLabel(importTapelabelTextField.getText().trim().toUpperCase());
				importTapelabelTextField.setForeground(Color.black);
				setImportStatus("");
			} else {
				if (importTapelabelTextField.getText().length() != 0) {
					setImportStatus("Error in TAPELABEL");
					importTapelabelTextField.setForeground(Color.red);
				}
				importSettings.setLabel("");
			}
			
			if(importSettings.allEntriesCorrect())
				importSubmitButton.setEnabled(true);
			else
				importSubmitButton.setEnabled(false);

			break;
		case IMPORTENTRYNAMETEXTFIELD:
			// ENTRYNAME, DEVICETYPE and VOLUMES are the catalog-import fields;
			// generateJob(ImportSettings) places them in the CONNECT statement.
			if(ImportSettings.isCorrectEntryname(importEntrynameTextField.getText())) {
				importSettings.setEntryname(importEntrynameTextField.getText().trim().toUpperCase());
				importEntrynameTextField.setForeground(Color.black);
				setImportStatus("");
			} else if(importEntrynameTextField.getText().length() != 0) {
				setImportStatus("Error in ENTRYNAME: incorrect name!");
				importEntrynameTextField.setForeground(Color.red);
			}
			
			if(importSettings.allEntriesCorrect())
				importSubmitButton.setEnabled(true);
			else
				importSubmitButton.setEnabled(false);
			
			break;
		case IMPORTDEVICETYPETEXTFIELD:
			if(ImportSettings.isCorrectDevicetype(importDevicetypeTextField.getText())) {
				importSettings.setDevicetype(importDevicetypeTextField.getText().trim().toUpperCase());
				importDevicetypeTextField.setForeground(Color.black);
				setImportStatus("");
			} else if (importDevicetypeTextField.getText().length() != 0){
				setImportStatus("Error in DEVICETYPE: incorrect name!");
				importDevicetypeTextField.setForeground(Color.red);
			}
			
			if(importSettings.allEntriesCorrect())
				importSubmitButton.setEnabled(true);
			else
				importSubmitButton.setEnabled(false);
			
			break;
		case IMPORTVOLUMESTEXTFIELD:
			if(ImportSettings.isCorrectVolume(importVolumesTextField.getText())) {
				importSettings.setVolumes(importVolumesTextField.getText().trim().toUpperCase());
				importVolumesTextField.setForeground(Color.black);
				setImportStatus("");
			} else if(importVolumesTextField.getText().length() != 0) {
				setImportStatus("Error in VOLUMES: incorrect name!");
				importVolumesTextField.setForeground(Color.red);
			}
			
			if(importSettings.allEntriesCorrect())
				importSubmitButton.setEnabled(true);
			else
				importSubmitButton.setEnabled(false);
			
			break;
		case IMPORTCATALOGTEXTFIELD:
			if(ImportSettings.isCorrectCatalog(importCatalogTextField.getText())) {
				importSettings.setCatalog(importCatalogTextField.getText().trim().toUpperCase());
				importCatalogTextField.setForeground(Color.black);
				setImportStatus("");
			} else if(importCatalogTextField.getText().length() != 0) {
				setImportStatus("Error in CATALOG: incorrect name!");
				importCatalogTextField.setForeground(Color.red);
			}
			
			if(importSettings.allEntriesCorrect())
				importSubmitButton.setEnabled(true);
			else
				importSubmitButton.setEnabled(false);
			
			break;
			
		// The class goes to every settings object present, not only the one for jobToDo; an
		// accepted empty field sets class 0. Each of the class and job name cases enables or
		// disables the dialog's Submit by its own field alone, so whichever field was edited last
		// decides the button state.
		case SUBMITDIALOGCLASSTEXTFIELD:
			
			if(ExportSettings.isCorrectClassid(submitdialogClassTextField.getText())) {
				if (submitdialogClassTextField.getText().trim().length() != 0) {
					if (exportSettings!= null) {
						exportSettings.setClassid(Integer.parseInt(submitdialogClassTextField.getText().trim()));
					}
					if (importSettings!= null) {
						importSettings.setClassid(Integer.parseInt(submitdialogClassTextField.getText().trim()));
					}
				} else {
					if (exportSettings!= null) {
						exportSettings.setClassid(0);
					}
					if (importSettings!= null) {
						importSettings.setClassid(0);
					}
				}
				
				
				submitdialogClassTextField.setForeground(Color.black);
				submitdialogSubmitButton.setEnabled(true);
			} else {
				submitdialogClassTextField.setForeground(Color.red);		
				submitdialogSubmitButton.setEnabled(false);
			}
			break;
		// An accepted but empty job name changes nothing, so the settings keep their earlier job
		// name; a non-empty name goes only to the settings chosen by jobToDo.
		case SUBMITDIALOGJOBNAMETEXTFIELD:
			if(ExportSettings.isCorrectJobname(submitdialogJobnameTextField.getText())) {
				if (submitdialogJobnameTextField.getText().trim().length() != 0) {
					if (jobToDo==DO_EXPORTJOB)
						exportSettings.setJobname(submitdialogJobnameTextField.getText().trim().toUpperCase());
					else
						importSettings.setJobname(submitdialogJobnameTextField.getText().trim().toUpperCase());				
				}
				submitdialogJobnameTextField.setForeground(Color.black);
				submitdialogSubmitButton.setEnabled(true);
			} else {
				submitdialogJobnameTextField.setForeground(Color.red);		
				submitdialogSubmitButton.setEnabled(false);
			}
			break;
		}
	}
	
	/**
	 * Handles clicks and selections. Most cases copy one widget's state into the settings, while
	 * the Submit, Cancel, View and Done cases open or close dialogs.
	 */
	public void actionPerformed(ActionEvent e) {
		
		switch(makeSwitchable(e.getSource())) {
		
			// --- export settings ---
		case EXPORTCIMODEBUTTON:
			exportSettings.setCimode(exportCimodeButton.isSelected());
			break;
		// Both mode buttons drive the one cimode flag: RECORDMODE selected means cimode false.
		case EXPORTRECORDMODEBUTTON:
			exportSettings.setCimode(!exportRecordmodeButton.isSelected());
			break;
		case EXPORTERASECHECKBOX:
			exportSettings.setErase(exportEraseCheckBox.isSelected());			
			break;
		case EXPORTINHIBITSOURCECHECKBOX:
			exportSettings.setInhibitsource(exportInhibitsourceCheckBox.isSelected());
			break;
		case EXPORTINHIBITTARGETCHECKBOX:
			exportSettings.setInhibittarget(exportInhibittargetCheckBox.isSelected());
			break;
		// PERMANENT decides which options apply: checked enables ERASE and PURGE and disables
		// INHIBITSOURCE, cleared does the reverse. Only the enabled state changes, so earlier
		// check marks stay in the settings; generateJob applies the same rule when it writes ERASE
		// and INHIBITSOURCE.
		case EXPORTPERMANENTCHECKBOX:
			if(exportPermanentCheckBox.isSelected()) {
				exportEraseCheckBox.setEnabled(true);
				exportPurgeCheckBox.setEnabled(true);
				exportInhibitsourceCheckBox.setEnabled(false);
				exportSettings.setPermanent(true);
			} else {
				exportEraseCheckBox.setEnabled(false);
				exportPurgeCheckBox.setEnabled(false);
				exportInhibitsourceCheckBox.setEnabled(true);
				exportSettings.setPermanent(false);
			}
			break;
		// Whether the tape label can be typed follows STDLABEL, and Submit is re-evaluated after
		// the stdlabel change.
		case EXPORTSTDLABELCHECKBOX:
			exportSettings.setStdlabel(exportStdLabelCheckBox.isSelected());
			if(exportStdLabelCheckBox.isSelected())
				exportTapelabelTextField.setEditable(true);
			else
				exportTapelabelTextField.setEditable(false);
			
			if(exportSettings.allEntriesCorrect())
				exportSubmitButton.setEnabled(true);
			else
				exportSubmitButton.setEnabled(false);
			
			break;
		case EXPORTPURGECHECKBOX:
			exportSettings.setPurge(exportPurgeCheckBox.isSelected());
			break;
			
		// The isSelected guard means the tape mode is set only by the button that ends up
		// selected.
		case EXPORTNOREWINDBUTTON:
			if(exportNoRewindButton.isSelected())
				exportSettings.setTapemode(ExportSettings.NOREWIND);
			break;
		case EXPORTREWINDBUTTON:
			if(exportRewindButton.isSelected())
				exportSettings.setTapemode(ExportSettings.REWIND);
			break;
		case EXPORTUNLOADBUTTON:
			if(exportUnloadButton.isSelected())
				exportSettings.setTapemode(ExportSettings.UNLOAD);
			break;
		// Disposing the owning dialog closes the whole window, including the import wizard, whose
		// Close button maps to this case as well.
		case EXPORTCLOSEBUTTON:
			parent.dispose();
			parent=null;
			break;
			
		// jobToDo is recorded first because showSubmitDialog and the submit-dialog handlers branch
		// on it.
		case EXPORTSUBMITBUTTON:
			jobToDo = DO_EXPORTJOB;
			showSubmitDialog();
			break;

		// Fires when an address is picked or typed. A rejected address only changes the status
		// text; the previously accepted address stays in exportSettings.
		case EXPORTTAPEADDRESSCOMBOBOX:
			if(ExportSettings.isCorrectTapeaddress(exportTapeaddressComboBox.getSelectedItem().toString())) {
				exportSettings.setTapeaddress(exportTapeaddressComboBox.getSelectedItem().toString());
				setExportStatus("");
			} else {
				setExportStatus(" Error in TAPEADDRESS: Value must be a three digit integer value");
			}
			
			if(exportSettings.allEntriesCorrect())
				exportSubmitButton.setEnabled(true);
			else
				exportSubmitButton.setEnabled(false);
			
			break;
			
		// --- import settings ---
			
		case IMPORTSUBMITBUTTON:			
			// Mirror of the export Submit: jobToDo is set before the dialog is built.
			jobToDo = DO_IMPORTJOB;
			showSubmitDialog();
			break;
		case IMPORTREWINDBUTTON:
			if(importRewindButton.isSelected())
				importSettings.setTapemode(ImportSettings.REWIND);
			break;
		case IMPORTNOREWINDBUTTON:
			if(importNoRewindButton.isSelected())
				importSettings.setTapemode(ImportSettings.NOREWIND);
			break;
		case IMPORTUNLOADBUTTON:
			if(importUnloadButton.isSelected())
				importSettings.setTapemode(ImportSettings.UNLOAD);
			break;
		case IMPORTPURGECHECKBOX:
			importSettings.setPurge(importPurgeCheckBox.isSelected());
			break;
		case IMPORTERASECHECKBOX:
			importSettings.setErase(importEraseCheckBox.isSelected());
			break;
		// Same rule as the export address box: a rejected address only sets the error text and
		// keeps the earlier accepted address.
		case IMPORTTAPEADDRESSCOMBOBOX:
			if(ImportSettings.isCorrectTapeaddress(importTapeaddressComboBox.getSelectedItem().toString())) {
				importSettings.setTapeaddress(importTapeaddressComboBox.getSelectedItem().toString());
				setImportStatus("");
			} else {
				setImportStatus(" Error in TAPEADDRESS: Value must be a three digit integer value");
			}
			
			if(importSettings.allEntriesCorrect())
				importSubmitButton.setEnabled(true);
			else
				importSubmitButton.setEnabled(false);
			
			break;
		// Same as the export STDLABEL case: the label field is editable only while the box is
		// checked, and Submit is re-evaluated.
		case IMPORTSTDLABELCHECKBOX:
			importSettings.setStdlabel(importStdLabelCheckBox.isSelected());
			if(importStdLabelCheckBox.isSelected())
				importTapelabelTextField.setEditable(true);
			else
				importTapelabelTextField.setEditable(false);
			
			if(importSettings.allEntriesCorrect())
				importSubmitButton.setEnabled(true);
			else
				importSubmitButton.setEnabled(false);
			
			break;
			
			// --- submit dialog settings ---
		case SUBMITDIALOGVIEWJOBBUTTON:
			// The preview renders, from the current settings, the same text that submitJob would
			// send, and shows it read-only in a view dialog.
			if (jobToDo == DO_EXPORTJOB)
				createViewDialog("View EXPORT Job","Job:",generateJob(exportSettings));
			else
				createViewDialog("View IMPORT Job","Job:",generateJob(importSettings));
			break;
		// Cancel only closes the submit dialog; values changed in it stay in the settings.
		case SUBMITDIALOGCANCELBUTTON:
			submitdialog.dispose();
			break;
		case SUBMITDIALOGSUBMITBUTTON:
			// Builds the tape prompt. With STDLABEL on, label VOL001 and address 181 the text
			// reads "Please insert the tape with label VOL001 at address 181", followed by a PAUSE
			// reminder when pause is set; the prompt appears only inside the guarded branch.
			String tmp = "";
			if (jobToDo == DO_EXPORTJOB) {
				if (exportSettings.getCluster() != null && exportSettings.getCluster() != "") { // just exporting a catalog - no tape needed
					tmp = "Please insert the tape";
					if (exportSettings.isStdlabel()) 
						tmp += " with label " + exportSettings.getLabel();
						
					tmp += " at address " + exportSettings.getTapeaddress();
					
					if (exportSettings.isPause()) 
						tmp += "\n'// PAUSE' controll statement specified! Make sure to continue the job on the console!";
					
					JOptionPane.showMessageDialog(parent, tmp, "Please insert tape...", JOptionPane.INFORMATION_MESSAGE);
				}
			} else {
				if (importSettings.getCatalog() != null && importSettings.getCatalog() != "") { // just importing a catalog - no tape needed
					tmp = "Please insert the tape";
					if (importSettings.isStdlabel()) 
						tmp += " with label " + importSettings.getLabel();
						
					tmp += " at address " + importSettings.getTapeaddress();
					
					if (importSettings.isPause()) 
						tmp += "\n'// PAUSE' controll statement specified! Make sure to continue the job on the console!";
					
					JOptionPane.showMessageDialog(parent, tmp, "Please insert tape...", JOptionPane.INFORMATION_MESSAGE);	
				}						
			}
			// The caller gets EXECUTE_EXECUTE_JOB only after any tape prompt is closed, because
			// showMessageDialog blocks until the user dismisses it.
			caller.action=ExportImportFile.EXECUTE_EXECUTE_JOB;pluginController.enqueue(caller);
			break;
			
		// Maps the chosen label to its first letter, so "K (Keep)" gives 'K', and writes it to
		// every settings object present; the labels are those in the array built by
		// showSubmitDialog.
		case SUBMITDIALOGDISPOSITIONCOMBOBOX:
			if (exportSettings != null) {
				if (submitdialogDispositionComboBox.getSelectedItem().toString()=="H (Hold)")
					exportSettings.setDisposition('H');
				if (submitdialogDispositionComboBox.getSelectedItem().toString()=="L (Leave)")
					exportSettings.setDisposition('L');
				if (submitdialogDispositionComboBox.getSelectedItem().toString()=="K (Keep)")
					exportSettings.setDisposition('K');
				if (submitdialogDispositionComboBox.getSelectedItem().toString()=="D (Delete)")
					exportSettings.setDisposition('D');
			}
			if (importSettings != null) {
				if (submitdialogDispositionComboBox.getSelectedItem().toString()=="H (Hold)")
					importSettings.setDisposition('H');
				if (submitdialogDispositionComboBox.getSelectedItem().toString()=="L (Leave)")
					importSettings.setDisposition('L');
				if (submitdialogDispositionComboBox.getSelectedItem().toString()=="K (Keep)")
					importSettings.setDisposition('K');
				if (submitdialogDispositionComboBox.getSelectedItem().toString()=="D (Delete)")
					importSettings.setDisposition('D');
			}
			break;
		
		// Pause goes only to the settings chosen by jobToDo; generateJob writes a // PAUSE line
		// only in its tape branches.
		case SUBMITDIALOGPAUSECHECKBOX:
			if (jobToDo == DO_EXPORTJOB)
				exportSettings.setPause(submitdialogPauseCheckBox.isSelected());
			else
				importSettings.setPause(submitdialogPauseCheckBox.isSelected());
			break;
		// Closes only the newest view dialog, because viewdialog is overwritten each time one is
		// created.
		case VIEWDIALOGDONEBUTTON:
			viewdialog.dispose();
			break;
		}
	}
	
	/**
	 * Prefixes a space and forces a relayout and repaint so the label updates at once; callers
	 * whose text already starts with a space end up with two.
	 */
	private void setExportStatus(String s) {
		exportStatus.setText(" "+s);
		exportStatus.invalidate();
		exportStatus.validate();
		exportStatus.repaint();
	}
	
	private void setImportStatus(String s) {
		importStatus.setText(" "+s);		
		importStatus.invalidate();
		importStatus.validate();
		importStatus.repaint();
	}
	
	public void windowActivated(WindowEvent e) {}

	public void windowClosed(WindowEvent e) {}

	public void windowDeactivated(WindowEvent e) {}
	
	public void windowDeiconified(WindowEvent e) {	}

	public void windowIconified(WindowEvent e) {	}

	public void windowOpened(WindowEvent e) {	}
	
	/**
	 * Routes the window close box through a close button so the dialog is disposed the same way;
	 * when both tabs exist the export button is preferred.
	 */
	public void windowClosing(WindowEvent e) {
		// the import wizard has only an import close button
		if (exportCloseButton != null)
			exportCloseButton.doClick();
		else if (importCloseButton != null)
			importCloseButton.doClick();
	}
	
	
	/**
	 * Turns an event source into its code by reference comparison; the first match wins. Widgets
	 * never built are null and never equal a real source, and unknown sources such as the help
	 * buttons give 0, which no case matches.
	 */
	private int makeSwitchable(Object o) {
		if (o == exportPasswordField)
			return EXPORTPASSWORDFIELD;
		if (o == exportOutfileTextField)
			return EXPORTOUTFILENAMETEXTFIELD;
		if (o == exportCimodeButton)
			return EXPORTCIMODEBUTTON;
		if (o == exportRecordmodeButton)
			return EXPORTRECORDMODEBUTTON;
		if (o == exportEraseCheckBox)	
			return EXPORTERASECHECKBOX;
		if (o == exportPurgeCheckBox)
			return EXPORTPURGECHECKBOX;
		if (o == exportInhibitsourceCheckBox)
			return EXPORTINHIBITSOURCECHECKBOX;
		if (o == exportInhibittargetCheckBox)
			return EXPORTINHIBITTARGETCHECKBOX;
		if (o == exportPermanentCheckBox)
			return EXPORTPERMANENTCHECKBOX;
		if (o == exportStdLabelCheckBox)
			return EXPORTSTDLABELCHECKBOX;
		// Both close buttons share one code, so the import wizard's Close takes the same dispose
		// path.
		if (o == exportCloseButton || o == importCloseButton)
			return EXPORTCLOSEBUTTON;
		if (o == exportSubmitButton)
			return EXPORTSUBMITBUTTON;
		if (o == exportBlocksizeTextField)
			return EXPORTBLOCKSIZETEXTFIELD;
		if (o == exportRewindButton)
			return EXPORTREWINDBUTTON;
		if (o == exportNoRewindButton)
			return EXPORTNOREWINDBUTTON;
		if (o == exportUnloadButton)
			return EXPORTUNLOADBUTTON;
		if (o == exportTapeaddressComboBox)
			return EXPORTTAPEADDRESSCOMBOBOX;
		if (o == exportTapelabelTextField)
			return EXPORTTAPELABELTEXTFIELD;
		if (o == importBlocksizeTextField)
			return IMPORTBLOCKSIZETEXTFIELD;
		if (o == importTapeaddressComboBox)
			return IMPORTTAPEADDRESSCOMBOBOX;
		if (o == importCatalogTextField)
			return IMPORTCATALOGTEXTFIELD;
		if (o == importTapelabelTextField)
			return IMPORTTAPELABELTEXTFIELD;		
		if (o == importPasswordField)
			return IMPORTPASSWORDFIELD;
		if (o == importSubmitButton)
			return IMPORTSUBMITBUTTON;
		if (o == importFileTextField)
			return IMPORTFILETEXTFIELD;
		if (o == importPurgeCheckBox)
			return IMPORTPURGECHECKBOX;
		if (o == importRewindButton)
			return IMPORTREWINDBUTTON;
		if (o == importNoRewindButton)
			return IMPORTNOREWINDBUTTON;
		if (o == importUnloadButton)
			return IMPORTUNLOADBUTTON;		
		if (o == importStdLabelCheckBox)
			return IMPORTSTDLABELCHECKBOX;
		if (o == importEntrynameTextField)
			return IMPORTENTRYNAMETEXTFIELD;
		if (o == importDevicetypeTextField)
			return IMPORTDEVICETYPETEXTFIELD;
		if (o == importEraseCheckBox)
			return IMPORTERASECHECKBOX;
		if (o == importVolumesTextField)
			return IMPORTVOLUMESTEXTFIELD;
		if (o == submitdialogSubmitButton)
			return SUBMITDIALOGSUBMITBUTTON;
		if (o == submitdialogCancelButton)
			return SUBMITDIALOGCANCELBUTTON;
		if (o == submitdialogViewjobButton)
			return SUBMITDIALOGVIEWJOBBUTTON;
		if (o == submitdialogDispositionComboBox)
			return SUBMITDIALOGDISPOSITIONCOMBOBOX;
		if (o == submitdialogClassTextField)
			return SUBMITDIALOGCLASSTEXTFIELD;
		if (o == submitdialogJobnameTextField)
			return SUBMITDIALOGJOBNAMETEXTFIELD;
		if (o == submitdialogPauseCheckBox)
			return SUBMITDIALOGPAUSECHECKBOX;
		if (o == viewdialogDoneButton)
			return VIEWDIALOGDONEBUTTON;
									
		return 0;
	}
	
	/**
	 * Builds the export job as newline-terminated lines: POWER job and list cards, the JOB and
	 * OPTION statements and comment cards, then for a cluster DLBL, optional PAUSE, TLBL and
	 * ASSGN, and finally EXEC IDCAMS with the statements collected in job2. The parameter hides
	 * the field of the same name.
	 */
	private String generateJob(ExportSettings exportSettings) {
		Vector job = new Vector();
		Vector job2 = new Vector();
		String exportJob = "";
		
		// When the job name is EXPJOB, getDisposition yields D and the class is 0, this gives "*
		// $$ JOB JNM=EXPJOB,DISP=D,PRI=8,NTFY=YES,CLASS=0".
		job.add("* $$ JOB JNM="+exportSettings.getJobname()+",DISP="+exportSettings.getDisposition()+",PRI=8,NTFY=YES,CLASS="+exportSettings.getClassid());
		job.add("* $$ LST CLASS=A,DISP=H,PRI=3,LST=SYSLST");
		job.add("// JOB "+exportSettings.getJobname()+" - VSE NAVIGATOR");
		job.add("// OPTION LOG");
		if (exportSettings.getCluster()!="") { // is it an export from cluster or catalog?
			job.add("* THIS JOB EXPORTS A VSE/VSAM FILE.");
		} else {
			job.add("* THIS JOB EXPORTS A VSE/VSAM CATALOG");
		}
		job.add("* GENERATED BY VSE NAVIGATOR");
		
		if (exportSettings.getCluster()!="") { // no logical units if we only export a catalog
			job.add("// DLBL IJSYSCT,'VSAM.MASTER.CATALOG',,VSAM");
			job.add("// DLBL IJSYSUC,'"+exportSettings.getCatalog()+"',,VSAM");
			if (exportSettings.isPause()) job.add("// PAUSE");
			if (exportSettings.getLabel() != null && exportSettings.getLabel().length() !=0)
				job.add("// TLBL TAPE,'"+exportSettings.getOutfile()+"',,"+exportSettings.getLabel());
			else
				job.add("// TLBL TAPE,'"+exportSettings.getOutfile()+"'");	
			// The tape is assigned to SYS005 for export; the import job uses SYS004.
			job.add("// ASSGN SYS005,"+exportSettings.getTapeaddress());
		}
		
		// Every job runs IDCAMS; only the statements passed to it differ between cluster and
		// catalog export.
		job.add("// EXEC   IDCAMS,SIZE=AUTO");
		if (exportSettings.getCluster()!="") { // cluster export; otherwise only the catalog is exported
			job2.add("    EXPORT");
			// With cluster MY.FILE and password PW1 the line reads "MY.FILE/PW1"; without a
			// password only the name is written.
			if (exportSettings.getPassword() != null && exportSettings.getPassword().length()!=0)
				job2.add("          "+exportSettings.getCluster()+"/"+exportSettings.getPassword());
			else
				job2.add("          "+exportSettings.getCluster());				
			job2.add("          OUTFILE (TAPE");
			job2.add("              ENVIRONMENT (");
			
			// BLOCKSIZE is written only for a positive size, so both the 0 stored for an empty
			// field and the -1 stored for rejected input leave it out.
			if (exportSettings.getBlocksize()>0) job2.add("                 BLOCKSIZE ("+exportSettings.getBlocksize()+")");
			if (exportSettings.isStdlabel()) job2.add("                 STDLABEL"); else job2.add("                 NOLABEL");
			// At most one tape-mode keyword is written; a tapemode equal to none of the three
			// constants writes none.
			if (exportSettings.getTapemode()==ExportSettings.NOREWIND) job2.add("                 NOREWIND");
				else if (exportSettings.getTapemode()==ExportSettings.REWIND) job2.add("                 REWIND");
					else if (exportSettings.getTapemode()==ExportSettings.UNLOAD) job2.add("                 UNLOAD");
			job2.add("                 PRIMEDATADEVICE (2400)");
			job2.add("                 )");
			job2.add("          )");
			
			if (exportSettings.isCimode()) job2.add("          CIMODE"); else job2.add("          RECORDMODE");
			// ERASE needs PERMANENT and INHIBITSOURCE needs it cleared, matching the boxes that
			// actionPerformed enables; INHIBITTARGET and PURGE are written whenever set, and a
			// cleared PERMANENT adds TEMPORARY.
			if (exportSettings.isPermanent() && exportSettings.isErase()) job2.add("          ERASE");
			if (!exportSettings.isPermanent() && exportSettings.isInhibitsource()) job2.add("          INHIBITSOURCE");
			if (exportSettings.isInhibittarget()) job2.add("          INHIBITTARGET");
			if (exportSettings.isPurge()) job2.add("          PURGE");
			if (!exportSettings.isPermanent()) job2.add("          TEMPORARY");
		} else {
			job2.add("    EXPORT");
			// Catalog export writes the catalog name, with /password appended when one is stored,
			// followed by DISCONNECT.
			if (exportSettings.getPassword() != null && exportSettings.getPassword().length()!=0)
				job2.add("          "+exportSettings.getCatalog()+"/"+exportSettings.getPassword());
			else
				job2.add("          "+exportSettings.getCatalog());
			job2.add("    DISCONNECT");
		}
		
		// continuation marks on all IDCAMS lines but the last
		for(int i=0;i<job2.size()-1;i++) {
			job.add((String)job2.elementAt(i)+" -");
		}
		// job2 holds at least two statements from either branch, so its last index is valid. For a
		// catalog export without password the output is "    EXPORT -", the catalog name with "
		// -", then "    DISCONNECT" with no mark.
		job.add((String)job2.elementAt(job2.size()-1));
		
		job.add("/*");
		
		job.add("/&"); // End Of Job
		job.add("* $$ EOJ");
		
		// Each line gets a "\n", so the returned text also ends with a newline after * $$ EOJ.
		for (int i=0;i<job.size();i++) {
			exportJob +=  ((String)job.elementAt(i)).concat("\n");
		}
		return exportJob;
	}
	
	/**
	 * Same structure as the export job, but the device type picks the form: with a device type it
	 * writes a catalog CONNECT with no tape statements; without one it writes an IMPORT from tape
	 * preceded by DLBL, an optional catalog DLBL, PAUSE, TLBL and ASSGN SYS004.
	 */
	private String generateJob(ImportSettings importSettings) {
		Vector job = new Vector();
		Vector job2 = new Vector();
		String importJob = "";
		
		
		job.add("* $$ JOB JNM="+importSettings.getJobname()+",DISP="+importSettings.getDisposition()+",PRI=8,NTFY=YES,CLASS="+importSettings.getClassid());
		job.add("* $$ LST CLASS=A,DISP=H,PRI=3,LST=SYSLST");
		job.add("// JOB "+importSettings.getJobname()+" - VSE NAVIGATOR");
		job.add("// OPTION LOG");
		if (importSettings.getDevicetype()!=null && importSettings.getDevicetype()!="") { // is it an import from cluster or catalog?
			job.add("* THIS JOB IMPORTS A VSE/VSAM CATALOG.");
		} else {
			job.add("* THIS JOB IMPORTS A VSE/VSAM FILE.");
		}
		job.add("* GENERATED BY VSE NAVIGATOR");
		
		if (importSettings.getDevicetype()==null || importSettings.getDevicetype()=="") { // no logical units if we import a catalog
			job.add("// DLBL IJSYSCT,'VSAM.MASTER.CATALOG',,VSAM");
			// The user catalog DLBL is written only when a catalog value is present.
			if (importSettings.getCatalog()!=null && importSettings.getCatalog()!="")
				job.add("// DLBL IJSYSUC,'"+importSettings.getCatalog()+"',,VSAM");
			if (importSettings.isPause()) job.add("// PAUSE");
			if (importSettings.getLabel() != null && importSettings.getLabel().length() !=0)
				job.add("// TLBL TAPE,'"+importSettings.getInfile()+"',,"+importSettings.getLabel());
			else
				job.add("// TLBL TAPE,'"+importSettings.getInfile()+"'");	
			job.add("// ASSGN SYS004,"+importSettings.getTapeaddress());
		}
		job.add("// EXEC   IDCAMS,SIZE=AUTO");
		// Catalog import emits IMPORT, then CONNECT OBJECTS with the entry name, DEVICETYPE and
		// VOLUMES as stored, which caretUpdate has already upper-cased.
		if (importSettings.getDevicetype()!=null && importSettings.getDevicetype()!="") { // catalog import: connect the catalog
			job2.add("    IMPORT");
			job2.add("    CONNECT");
			job2.add("        OBJECTS((");
			job2.add("             "+importSettings.getEntryname());
			job2.add("             DEVICETYPE("+importSettings.getDevicetype()+")");
			job2.add("             VOLUMES("+importSettings.getVolumes()+")");
			job2.add("        ))");
		} else {
			job2.add("    IMPORT");
			job2.add("          INFILE (TAPE");
			job2.add("          ENVIRONMENT (");
			if (importSettings.getBlocksize()>0) job2.add("              BLOCKSIZE ("+importSettings.getBlocksize()+")");
			if (importSettings.isStdlabel()) job2.add("              STDLABEL"); else job2.add("              NOLABEL");
			if (importSettings.getTapemode()==ImportSettings.NOREWIND) job2.add("              NOREWIND");
				else if (importSettings.getTapemode()==ImportSettings.REWIND) job2.add("              REWIND");
					else if (importSettings.getTapemode()==ImportSettings.UNLOAD) job2.add("              UNLOAD");
			job2.add("              PRIMEDATADEVICE (2400)");
			job2.add("              )");
			job2.add("          )");
			// ERASE and PURGE come straight from the check boxes; the PERMANENT rule of the export
			// job has no counterpart here.
			if (importSettings.isErase()) job2.add("          ERASE");
			if (importSettings.isPurge()) job2.add("          PURGE");
		}
		
		// continuation marks on all IDCAMS lines but the last
		for(int i=0;i<job2.size()-1;i++) job.add((String)job2.elementAt(i)+" -");
		// Both branches add at least two statements, so the last element exists.
		job.add((String)job2.elementAt(job2.size()-1));
		
		job.add("/*");
		
		job.add("/&"); // End Of Job
		job.add("* $$ EOJ");
		for (int i=0;i<job.size();i++) {
			importJob +=  ((String)job.elementAt(i)).concat("\n");
		}
		
		return importJob;
	}
	
	/**
	 * Queries the VSE console for devices and fills whichever tape address box exists, reporting
	 * progress on a status line. Status goes to the import tab when it exists, otherwise to the
	 * export tab; the box filled follows importSettings first, then exportSettings, which in
	 * catalog mode means the import box.
	 */
	public void initTapeaddresses() {
		boolean okay = false;
		VSEConsole console = new VSEConsole(system);
		Vector consoleout;
		
		try {
			if (importStatus != null)
				setImportStatus(" Checking for available tape addresses - please wait...");
			else if (exportStatus != null)
				setExportStatus(" Checking for available tape addresses - please wait...");
			console.open();
			// The arguments are passed as given; the reply is a Vector of VSEConsoleMessage
			// objects, scanned line by line below.
			consoleout = console.execute("volume",null,"AR 0015 1I40I",20);
			for (int i=0; i<consoleout.size();i++) { // check tape addresses...
				String line = ((VSEConsoleMessage)consoleout.elementAt(i)).getMessage();
				// Each reply line containing the text 5400 adds the three characters at positions
				// 8 to 10 as an address, and any match sets okay, so one match is enough for the
				// success message. A matching line shorter than 11 characters throws and ends in
				// the catch below.
				if (line.indexOf("5400")>-1) {
					if (importSettings != null)
						importTapeaddressComboBox.addItem(line.substring(8,11));
					else if (exportSettings != null)
						exportTapeaddressComboBox.addItem(line.substring(8,11));
						
					okay = true;
				}
			}
			if (okay) {				
				if (importStatus != null)
					setImportStatus(" Tape addresses successfully retrieved.");
				else if (exportStatus != null)
					setExportStatus(" Tape addresses successfully retrieved.");												
			} else {
				if (importStatus != null)
					setImportStatus(" Could not find any tape devices.");
				else if (exportStatus != null)
					setExportStatus(" Could not find any tape devices.");	
			}
	
			// The console is closed on both paths; a failure to close inside the catch is ignored
			// so the error status is still shown.
			console.close();
		} catch (Exception e) {			
			try {
				console.close();
			} catch (Exception ce) {}
			if (importStatus != null)
				setImportStatus(" Error retrieving tape addresses. Please close all VSE console windows and try again.");
			else if (exportStatus != null)
				setExportStatus(" Error retrieving tape addresses. Please close all VSE console windows and try again.");
		}			
	}
	
	/**
	 * Builds a new non-modal submit dialog on each call, so this method returns at once and the
	 * dialog's widgets report to this panel like the main tabs. Its Submit starts disabled until
	 * the class or job name caret handler enables it.
	 */
	private void showSubmitDialog() {
		// The disposition handler compares against these four labels; the first entry, Delete,
		// matches the 'D' default set by the init methods.
		String[] disposition = {"D (Delete)", "H (Hold)", "K (Keep)", "L (Leave)"};
		submitdialog = new JDialog(parent, "Submit job...");
		submitdialog.setSize(250,320);
		submitdialog.setLocationRelativeTo(parent);
		submitdialog.setVisible(true);
		
		Container c = submitdialog.getContentPane();
		
		c.setLayout(new BorderLayout(50,2));
		
		JPanel south = new JPanel();
		c.add(south,BorderLayout.SOUTH);
		JPanel north = new JPanel();
		c.add(north, BorderLayout.NORTH);
		
		JPanel center = new JPanel(new FlowLayout(FlowLayout.LEFT, 5,10));
		c.add(center, BorderLayout.CENTER);
		
		JLabel console = new JLabel();
		console.setIcon(new ImageIcon(Utilities.getResource("images/consoleButton.gif")));
		JLabel arrows = new JLabel("    =  = > =  = > =  = >    ");
		
		JLabel host = new JLabel();
		host.setIcon(new ImageIcon(Utilities.getResource("images/connecting_to_host.gif")));
		
		north.add(console);
		north.add(arrows);
		north.add(host);
		
		submitdialogSubmitButton = new JButton("submit");
		submitdialogCancelButton = new JButton("cancel");
		submitdialogViewjobButton = new JButton("view job");
		
		submitdialogSubmitButton.addActionListener(this);
		submitdialogCancelButton.addActionListener(this);
		submitdialogViewjobButton.addActionListener(this);
		
		submitdialogSubmitButton.setEnabled(false);
		south.add(submitdialogSubmitButton);
		south.add(submitdialogViewjobButton);
		south.add(submitdialogCancelButton);
		
		// Nested panels stack the disposition row, the class row and a block with the job name and
		// the PAUSE box inside a titled Job settings box.
		JPanel submitDialogCenter = new JPanel(new BorderLayout(50,2));
		submitDialogCenter.setBorder(BorderFactory.createTitledBorder("Job settings"));
		JPanel jobSettingsPane = new JPanel(new FlowLayout(FlowLayout.LEFT,5,10)); // for disposition
		JPanel jobSettingsPane2 = new JPanel(new FlowLayout(FlowLayout.LEFT,5,10)); // for class
		JPanel jobSettingsPane3 = new JPanel(new FlowLayout(FlowLayout.LEFT,5,10)); // for jobname
		JPanel jobSettingsPaneB = new JPanel(new BorderLayout(5,10));
		jobSettingsPaneB.add(jobSettingsPane3,BorderLayout.NORTH);
		
		submitDialogCenter.add(jobSettingsPane, BorderLayout.NORTH);
		submitDialogCenter.add(jobSettingsPane2, BorderLayout.CENTER);
		submitDialogCenter.add(jobSettingsPaneB, BorderLayout.SOUTH);
		
		center.add(submitDialogCenter, BorderLayout.CENTER);
		
		jobSettingsPane.add(new JLabel("Disposition:  "));
		setVisible(true);
		submitdialogDispositionComboBox = new JComboBox(disposition);
		submitdialogDispositionComboBox.addActionListener(this);
		jobSettingsPane.add(submitdialogDispositionComboBox);
		
		jobSettingsPane2.add(new JLabel("Class:            "));
		setVisible(true);
		submitdialogClassTextField = new JTextField("0",3);
		// Also registered as an ActionListener, but actionPerformed has no case for this field's
		// code, so pressing Enter in it does nothing; only caretUpdate handles it.
		submitdialogClassTextField.addActionListener(this);
		submitdialogClassTextField.addCaretListener(this);
		jobSettingsPane2.add(submitdialogClassTextField);
		
		jobSettingsPane3.add(new JLabel("Job name:    "));
		setVisible(true);
		submitdialogJobnameTextField = new JTextField(6);
		submitdialogJobnameTextField.addCaretListener(this);
		jobSettingsPane3.add(submitdialogJobnameTextField);
		
		submitdialogPauseCheckBox = new JCheckBox("enable '* //PAUSE' controllstatement");
		submitdialogPauseCheckBox.addActionListener(this);
		jobSettingsPaneB.add(submitdialogPauseCheckBox,BorderLayout.CENTER);
		
		
		// PAUSE is offered only in the branch that will use a tape, mirroring the guards around
		// the tape prompt in actionPerformed.
		if (jobToDo==DO_EXPORTJOB){
			if (exportSettings.getCluster() == null || exportSettings.getCluster() == "")
				// if we just export a catalog, there is no console interaction needed, so disable PAUSE!
				submitdialogPauseCheckBox.setEnabled(false);
		} else {
			if(importSettings.getCatalog() == null || importSettings.getCatalog() == "")
				submitdialogPauseCheckBox.setEnabled(false);
		}
	}

	/**
	 * Shows msg read-only in a scrollable non-modal dialog with a label on top and a Done button;
	 * each call replaces the viewdialog fields, whether used for a job preview or for submitJob's
	 * return messages.
	 */
	private void createViewDialog(String title, String topic, String msg) {
		viewdialog = new JDialog(parent, title);
		viewdialog.setSize(400, 300);
		viewdialog.setLocationRelativeTo(parent);
		viewdialog.setVisible(true);
		
		Container c = viewdialog.getContentPane();
		
		c.setLayout(new BorderLayout(50,2));
		
		JPanel south = new JPanel();
		c.add(south,BorderLayout.SOUTH);
		
		viewdialogDoneButton = new JButton("done");
		viewdialogDoneButton.addActionListener(this);
		south.add(viewdialogDoneButton);
		
		viewdialogTextArea = new JTextArea(msg);
		viewdialogTextArea.setEditable(false);
		viewdialogScrollPane = new JScrollPane(viewdialogTextArea);
		
		c.add(viewdialogScrollPane,BorderLayout.CENTER);
		
		
		viewdialogLabel = new JLabel(topic);
		viewdialogLabel.setVisible(true);
		
		c.add(viewdialogLabel, BorderLayout.NORTH);
		
		viewdialog.invalidate();
		viewdialog.validate();
		viewdialog.repaint();
	}

	/**
	 * Renders the job chosen by jobToDo, sends it through the system's POWER interface and
	 * collects every output line from the JobOutputStream. DO_IMPORTJOB selects the import job and
	 * any other value the export job, and status goes to every tab that exists.
	 */
	public void submitJob() {
		String retMsg = "";
		JobSubmission js;
		if (jobToDo==DO_IMPORTJOB)
			js = new JobSubmission(generateJob(importSettings));
		else
			js = new JobSubmission(generateJob(exportSettings));
		
		Vector messages = null;
		try {
			JobOutputStream jos = new JobOutputStream();
			if (exportStatus != null)
				setExportStatus(" Submiting job...");
			if (importStatus != null)
				setImportStatus(" Submiting job...");
				
			
			power = system.getVSEPower();
			power.executeJob(js, jos);
			messages = jos.getAllLines();
						
			// A highest return code up to 4 counts as success; above 4 is raised as a failure,
			// except 99, which is let through. A highest code of 8 goes to the catch, which shows
			// the messages with an error status, while 4 or 99 reaches the success path.
			if (jos.getMaxRC() > 4 && jos.getMaxRC() != 99)
				throw new CreateFailedException(" Error in Create Cluster Job");
		}
		catch (Exception ex) {
			if (exportStatus != null)
				setExportStatus(" Error. Parameters incorrect.");
			if (importStatus != null)
				setImportStatus(" Error. Parameters incorrect.");
				
			// messages is still null when the failure happened before the job output was read, for
			// example inside executeJob, and then only the status line changes.
			if (messages != null) {
				for (int i = 0; i < messages.size(); i++) {
					retMsg += (String)messages.elementAt(i) + "\n";
				}
				createViewDialog("Return Messages","Message:",retMsg);
			}
			ex.printStackTrace();
			return;
		}
	
		// Reached only when nothing was thrown, so messages is set; the lines are joined with
		// newlines and shown, and the status asks for a tree refresh because nothing here
		// refreshes the tree.
		for (int i = 0; i < messages.size(); i++) {
			retMsg += (String)messages.elementAt(i) + "\n";
		}
		createViewDialog("Return Messages", "Message:",retMsg);
		if (exportStatus != null)
			setExportStatus(" Command successfully executed - PLEASE REFRESH VSAM TREE!");	
		if (importStatus != null)
			setImportStatus(" Command successfully executed - PLEASE REFRESH VSAM TREE!");										
		
	}
	
	
}
