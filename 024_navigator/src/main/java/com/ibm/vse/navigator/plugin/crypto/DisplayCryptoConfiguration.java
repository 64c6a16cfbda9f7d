/*
 * Queries the crypto configuration of a connected VSE system with operator console commands,
 * parses the replies into fields, and shows them in a Swing dialog where the trace level, polling
 * time, wait-on-busy, retry count and AP interrupt status can be changed. Every command goes the
 * same way: a caller sets action (and action_parm when needed), calls submitConsoleCommand, which
 * enqueues the plugin with the controller, and then reads error. execute() switches on action,
 * sends the command and hands the reply lines to parse methods that fill the shared fields and the
 * error flag. invoke must run the machine check and the status commands before it builds the
 * dialog, because the controls take their initial values and baselines from the parsed fields.
 * After that, listeners compare the controls with the old_* baselines to enable Apply, and
 * applyChanges sends one command for each changed setting.
 */
package com.ibm.vse.navigator.plugin.crypto;

import com.ibm.vse.connector.AlreadyInUseException;
import com.ibm.vse.connector.VSEConsole;
import com.ibm.vse.connector.VSEConsoleMessage;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.Constants;
import com.ibm.vse.navigator.common.JOptionPaneInvoker;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.common.VSETableHeaderMouseListener;
import com.ibm.vse.utilities.VSESortHeaderRenderer;
import com.ibm.vse.utilities.VSETableCellRenderer;
import com.ibm.vse.utilities.VSETableModel;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.NavigatorPlugin;
import com.ibm.vse.navigator.plugin.PluginController;
import com.ibm.vse.navigator.plugin.ToolbarEntry;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerListModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This <code>NavigatorPlugin</code> allows the user to display information about
 * the cryptographic configuration of the currently connected VSE system and to
 * change some of its settings.<br><br>
 * 
 * To become a plugin, this class implements the interface <code>NavigatorPlugin</code>.
 */
public class DisplayCryptoConfiguration implements NavigatorPlugin, MouseListener, ActionListener, ChangeListener {

	public final static String copyright_notice =
		"Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2011, 2013    " + 
		"All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure " +
		"restricted by GSA ADP Schedule Contract with IBM Corp.";

	private final MenuItemWithAccel popUpMenuItem;	// the dynamic menu item to add to the pop-up menu
	/**
	 * Static menu path: the first entry is the menu, the second the item under it.
	 * getStaticMenuPos returns this same array.
	 */
	private final MenuItemWithAccel[] defMenuItem;

	private final ToolbarEntry tbEntry;

	/**
	 * Null until invoke builds the dialog, and null again after Close. It is passed as the parent
	 * of the wait screen for commands sent from the dialog.
	 */
	private JFrame frame;
	private JScrollPane sp;
	private JTable cardsTable;
	private VSETableModel tmodel;
	private JButton applyButton, closeButton, helpButton, defButton;
	/**
	 * Cards from the status reply, kept in reply order. The table model is filled in that same
	 * order, so a table row index is also an index into this list.
	 */
	private ArrayList<CardsTableMember> cardslist;
	/**
	 * The card that ACTION_DETAILS fetches details for. mouseClicked sets it just before the
	 * command is submitted, and parseDetails writes into it.
	 */
	private CardsTableMember card;

	// General information
	private String processor = "";
	/**
	 * Filled by parseRelease from the SIR reply.
	 */
	private String vse_release = "";
	/**
	 * Item index equals the driver trace level 0 to 3, so the index is sent as the aptrace
	 * operand.
	 */
	private JComboBox cbTraceLevel;
	private JComboBox cbInterruptsStatus;

	// AP Interrupts
	private JPanel irstatPanel, iravailPanel;
	
	// AP crypto wait on busy and retry count
	private JPanel retryPanel;
	
	// Polling time
	private JPanel pollPanel;
	
	// Wait on busy
	private JPanel waitPanel;

	/**
	 * Shows the interrupt status icon: pending while a changed status is not yet applied, then
	 * enabled or disabled.
	 */
	private JLabel irIcon;
	private JSpinner spPollingTime, spWaitOnBusy, spRetryCount;
	/**
	 * Set true as the last step of invoke. actionPerformed ignores every event until then.
	 */
	private boolean completely_initialized = false;
	private JLabel statusLine;

	/**
	 * Selects the console command that execute() sends. It is written immediately before each
	 * submitConsoleCommand call, so it always describes the most recent request.
	 */
	private int action;
	/**
	 * Numeric operand appended to the aptrace and apwait commands. It is also kept as the new
	 * baseline when a set method succeeds.
	 */
	private int action_parm;
	/**
	 * Action codes for execute(). Each caller stores one of them in action before submitting.
	 */
	private static final int ACTION_CONFIG = 0;
	private static final int ACTION_DETAILS = 1;
	private static final int ACTION_CHK_MACHINE = 2;
	private static final int ACTION_APTRACE = 3;
	private static final int ACTION_APWAIT = 4;
	private static final int ACTION_APEAI = 5;
	private static final int ACTION_APDAI = 6;
	private static final int ACTION_APBUSY = 7;
	private static final int ACTION_APRETRY = 8;

	/**
	 * Stored by invoke. execute opens a new console on this system for every command.
	 */
	private VSESystem system;
	private PluginController controller;
	private ImageIcon icon = null;			// the icon to be displayed in the menu and toolbar
	/**
	 * Result of the last execute(). It is cleared at the start, set by exceptions, by the default
	 * branch and by the reply checkers, and read by invoke and the set methods after each
	 * submission.
	 */
	private boolean error = false;

	// Parser
	private String drv_started = "";
	/**
	 * "-" is the value shown when no reply line reports interrupts. resetControls restores it.
	 */
	private String ap_interrupts_available = "-";
	private String ap_interrupts_status = "-";
	private long max_request_queue_size = 0;
	private long max_pending_queue_size = 0;
	private long total_no_of_ap_requests = 0;
	private long no_of_posted_callers = 0;
	private long ap_crypto_polling_time = 0;
	private long ap_crypto_wait_on_busy = 0;
	private long ap_crypto_retry_count = 0;
	private long ap_crypto_trace_level = 0;
	private long total_no_of_waits_on_busy = 0;
	private long current_request_queue_size = 0;
	private long current_pending_queue_size = 0;
	private long ap_queue = 0;
	/**
	 * Reply text after the colon of a CPACF AVAILABLE line. Only the exact text YES selects the
	 * enabled icon.
	 */
	private String cpacf_avail = "";
	/**
	 * Set to YES or NO by parseProtectedKeyCPACFAvail. It decides whether parseProtectedKeyCPACF
	 * runs at all.
	 */
	private String protkey_cpacf_avail = "";

	// CPACF
	private boolean bDES = false;
	private boolean bTDES128 = false;
	private boolean bTDES192 = false;
	private boolean bSHA1 = false;
	private boolean bSHA256 = false;
	private boolean bSHA512 = false;
	private boolean bPRNG = false;
	private boolean bAES128 = false;
	private boolean bAES192 = false;
	private boolean bAES256 = false;

	// Protected-key CPACF
	private boolean bEncrDES = false;
	private boolean bEncrAES = false;
	private boolean bKmacEncrDES = false;
	private boolean bCmacEncrDES = false;
	private boolean bXTSEncrDES = false;
	private boolean bECB = false;
	private boolean bCBC = false;
	private boolean bCFB = false;
	private boolean bOFB = false;
	private boolean bCTR = false;

	// Changes of status
	private boolean trace_level_changed = false;
	private boolean polling_time_changed = false;
	private boolean wait_on_busy_changed = false;
	private boolean retry_count_changed = false;
	private boolean interrupts_status_changed = false;
	/**
	 * Baselines taken when the dialog is built. A set method moves its baseline to the applied
	 * value when its command succeeds.
	 */
	private long old_trace_level;
	private long old_polling_time;
	private long old_wait_on_busy;
	private long old_retry_count;
	private String old_interrupts_status;

	// Icons
	private ImageIcon ap_interrupts_status_icon;
	private ImageIcon ap_interrupts_available_icon;
	private ImageIcon drv_started_icon;
	private ImageIcon cpacf_icon;
	/**
	 * Loaded once per class and shared by all instances as enabled, disabled and pending state
	 * markers.
	 */
	private static ImageIcon enabledIcon =
	        new ImageIcon(Utilities.getResource("images/enabled.gif"));
	private static ImageIcon disabledIcon =
	        new ImageIcon(Utilities.getResource("images/disabled.gif"));
	private static ImageIcon pendingIcon =
	        new ImageIcon(Utilities.getResource("images/pending.gif"));

	{
		// static menu position
		defMenuItem = new MenuItemWithAccel[] {
				new MenuItemWithAccel("Functions", 'u', 0),
				new MenuItemWithAccel("Display Crypto Configuration", 'C', 0)};

		// dynamic menu item (offered for a single selection)
		popUpMenuItem =
			new MenuItemWithAccel("Display Crypto Configuration", 'C', 5);

		// the icon to be displayed in the menu
		icon = new ImageIcon(Utilities.getResource("images/cryptocard.gif"));

		// the toolbar entry
		tbEntry = new ToolbarEntry(icon.getImage(), "Display Crypto Configuration", 0, 21);
		
		// Created at construction, so the list is never null before the first reply is parsed.
		// resetControls and parseCards replace it with a new list rather than clearing it.
		cardslist = new ArrayList<CardsTableMember>();
	}
	
	/**
	 * returns the icon to be used in the menu and toolbar
	 */
	public ImageIcon getMenuIcon() {
		return icon;
	}

	/**
	 * specifies that an icon is part of the menu item
	 */
	public boolean displayMenuIcon() {
		return true;
	}

	/**
	 * specifies that this plugin should be offered in the toolbar
	 */
	public boolean displayInToolbar() {
		return true;
	}

	/**
	 * specifies that this plugin should be offered in the menu
	 */
	public boolean displayInMenu() {
		return true;
	}

	/**
	 * returns the toolbar entry to be displayed in the toolbar
	 */
	public ToolbarEntry getToolbarEntry() {
		return tbEntry;
	}

	/**
	 * returns the menu item to be offered
	 */
	public MenuItemWithAccel[] getStaticMenuPos() {
		return defMenuItem;
	}

	/**
	 * returns the dynamic menu item to be added to other menus
	 * 
	 * @param args - the menu position
	 * @see com.ibm.vse.navigator.plugin.NavigatorPlugin#getDynamicMenu(String args[])
	 */
	public MenuItemWithAccel getDynamicMenu(String[] args) {
		// Returns the item only when exactly one argument is passed. Zero or several arguments
		// give null.
		if (args.length == 1) {
			return popUpMenuItem;
		} else {
			return null;
		}
	}

	/**
	 * executes the console command belonging to the current action
	 */
	public void execute() {
		// Cleared first, so a failure from an earlier command does not carry over into this one.
		error = false;
		try {
			// A new console is opened for every command. An AlreadyInUseException raised anywhere
			// in this try block goes to the handler below, which informs the user.
			VSEConsole console = new VSEConsole(system);
			switch (action) {
			case ACTION_CONFIG: {
				// Every line of the status reply goes through parseLine for the key-value fields.
				// The whole reply is then scanned for CPACF data and for the card list.
				Vector result = console.execute("msg fb,data=status=cr", "FB ????",
					"FB ???? END OF CRYPTO DEVICE DRIVER STATUS", 10);
				for (int i = 0; i < result.size(); i++) {
					parseLine(((VSEConsoleMessage) result.elementAt(i)).getMessage());
				}
				parseCPACF(result);
				parseCards(result);
				// Second request, for CPACF details. Its lines also pass through parseLine and
				// parseCPACF, so any value found here overwrites the one from the first reply.
				Vector cpacfResult = console.execute("msg fb,data=status=cpacf", "FB ????",
					"FB ???? END OF CPACF STATUS", 10);
				for (int i = 0; i < cpacfResult.size(); i++) {
					parseLine(((VSEConsoleMessage) cpacfResult.elementAt(i)).getMessage());
				}
				parseCPACF(cpacfResult);
				// The protected-key functions, and the encryption-mode flags with them, are parsed
				// only when the reply mentions ENCR_DES anywhere.
				parseProtectedKeyCPACFAvail(cpacfResult);
				if (protkey_cpacf_avail.equals("YES")) {
					parseProtectedKeyCPACF(cpacfResult);
				}
				break;
			}
			case ACTION_DETAILS: {
				// The AP number of the card chosen by mouseClicked selects the adapter whose
				// status is requested.
				Vector result = console.execute("msg fb,data=apstat ap=" + card.apnumber, "FB ????",
					"FB ???? End of Adapter status information.", 10);
				// When the system rejects APSTAT, no details are parsed and an information box is
				// shown instead. error stays false in that case.
				if (cmdAvailable(result)) {
					parseDetails(result, card);
					// The dialog receives the card after parseDetails has filled it. The break
					// skips the "not available" message below.
					new CardDetailsDialog(frame, card).show();
					break;
				}
				JOptionPaneInvoker.showMessageDialog(VSENavigator.getNavFrame(),
					"The APSTAT command is not available on your VSE system.", "Display Adapter Status",
					JOptionPane.INFORMATION_MESSAGE);
				break;
			}
			case ACTION_CHK_MACHINE: {
				// The SIR reply supplies both the processor line and the system release line, so
				// both parsers read the same reply.
				Vector result = console.execute("sir", "AR ????", "AR ???? 1I40I  READY", 10);
				parseMachine(result);
				parseRelease(result);
				break;
			}
			case ACTION_APTRACE:
				// aptrace carries the trace level 0 to 3 from action_parm. Each of these four
				// setting branches sets error only through its reply checker.
				parseAPTRACE(console.execute("msg fb,data=aptrace=" + action_parm, "FB ????",
					"FB ???? 1J034I", 10));
				break;
			case ACTION_APWAIT:
				// The polling time chosen in the spinner goes out as the apwait operand.
				parseAPWAIT(console.execute("msg fb,data=apwait=" + action_parm, "FB ????",
					"FB ???? 1J038I", 10));
				break;
			case ACTION_APEAI:
				// apeai and apdai take no operand; success depends only on finding their message
				// id in the reply.
				parseAPEAI(console.execute("msg fb,data=apeai", "FB ????", "FB ???? 1J048I", 10));
				break;
			case ACTION_APDAI:
				parseAPDAI(console.execute("msg fb,data=apdai", "FB ????", "FB ???? 1J049I", 10));
				break;
			default:
				// no command is sent for this action, so nothing was changed
				error = true;
				break;
			}
		} catch (AlreadyInUseException e) {
			JOptionPaneInvoker.showMessageDialog(VSENavigator.getNavFrame(),
				"Attempt to open a console has failed, because the console is already in use for this user.",
				"Display Crypto Configuration", JOptionPane.INFORMATION_MESSAGE);
			error = true;
		} catch (Throwable e) {
			e.printStackTrace();
			error = true;
		}
	}

	/**
	 * displays the crypto configuration dialog
	 * 
	 * @param system - the VSE system
	 * @param args - the arguments
	 * @param controller - the PluginController
	 * @see com.ibm.vse.navigator.plugin.NavigatorPlugin#invoke(com.ibm.vse.connector.VSESystem,
	 *      java.lang.String[], PluginController)
	 */
	public void invoke(VSESystem system, String[] args, PluginController controller) {
		this.system = system;
		this.controller = controller;

		// determine processor type and VSE release
		resetControls();
		// The machine check runs first and the status commands second. If either fails, invoke
		// returns before any window is created.
		action = ACTION_CHK_MACHINE;
		submitConsoleCommand(null);
		if (error) {
			return;
		}

		// Get display info by issuing the status commands
		action = ACTION_CONFIG;
		submitConsoleCommand(null);
		if (error) {
			return;
		}
		
		// Now, display info in the dialog.
		frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		JPanel gControl = new JPanel(new GridBagLayout());
		gControl.setBorder(new TitledBorder("General information"));
		GridBagConstraints gcc = new GridBagConstraints();
		gcc.anchor = GridBagConstraints.NORTHWEST;
		gcc.fill = GridBagConstraints.BOTH;
		gcc.weightx = 1.0;
		gcc.weighty = 1.0;

		addParameter("Processor", 0, new JLabel(processor), gControl, gcc);
		addParameter("VSE release", 1, new JLabel(vse_release), gControl, gcc);
		// drv_started_icon was reset to the disabled icon. Only the exact reply value YES switches
		// it to enabled.
		if (drv_started.equals("YES")) {
			drv_started_icon = enabledIcon;
		}
		addParameter("Device driver started", 2, new JLabel(drv_started, drv_started_icon,
			SwingConstants.LEFT), gControl, gcc);
		addParameter("Total number of AP requests", 3,
			new JLabel("" + total_no_of_ap_requests), gControl, gcc);
		addParameter("Number of posted callers", 4, new JLabel("" + no_of_posted_callers),
			gControl, gcc);
		addParameter("AP queue (Crypto domain)", 5, new JLabel("" + ap_queue), gControl, gcc);

		// AP crypto trace level
		addParameter("Trace level", 6, cbTraceLevel = new JComboBox(), gControl, gcc);
		cbTraceLevel.addItem("0  (Full trace)");
		cbTraceLevel.addItem("1  (Errors and warnings)");
		cbTraceLevel.addItem("2  (Errors only)");
		cbTraceLevel.addItem("3  (Trace off)");
		if (drv_started.equals("YES")) {
			// With the driver started, the reply's level selects the item with the same index.
			// JComboBox throws IllegalArgumentException for an index outside the four items, for
			// example 5.
			cbTraceLevel.setSelectedIndex((int) ap_crypto_trace_level);
		} else {
			// Without a running driver, '-' is added as a fifth item at index 4 and selected, so
			// no trace level is preselected.
			cbTraceLevel.addItem("-");
			cbTraceLevel.setSelectedItem("-");
		}
		old_trace_level = ap_crypto_trace_level;
		// The listener is added after the initial selection, so building the combo records no
		// change.
		cbTraceLevel.addActionListener(this);

		// Queue sizes
		JPanel qControl = new JPanel(new GridBagLayout());
		qControl.setBorder(new TitledBorder("FIFO queue sizes"));
		GridBagConstraints qgcc = new GridBagConstraints();
		qgcc.anchor = GridBagConstraints.NORTHWEST;
		qgcc.fill = GridBagConstraints.BOTH;
		qgcc.weightx = 1.0;
		qgcc.weighty = 1.0;

		addParameter("Max request queue size", 0, //
			new JLabel("" + max_request_queue_size), qControl, qgcc);
		addParameter("Current request queue size", 1, //
			new JLabel("" + current_request_queue_size), qControl, qgcc);
		addParameter("Max pending queue size", 2, //
			new JLabel("" + max_pending_queue_size), qControl, qgcc);
		addParameter("Current pending queue size", 3, //
			new JLabel("" + current_pending_queue_size), qControl, qgcc);

		// Polling time
		JPanel pControl = new JPanel(new GridBagLayout());
		pControl.setBorder(new TitledBorder("Polling time intervals"));
		GridBagConstraints pgcc = new GridBagConstraints();
		pgcc.anchor = GridBagConstraints.NORTHWEST;
		pgcc.fill = GridBagConstraints.BOTH;
		pgcc.weightx = 1.0;
		pgcc.weighty = 1.0;

		addParameter("AP crypto polling time", 0, //
			pollPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0)), pControl, pgcc);
		// The spinners hold 0 to 99, so any value parsed from the reply must lie in that range
		// (see createSpinner).
		spPollingTime = createSpinner(ap_crypto_polling_time, 0, 99);
		pollPanel.add(spPollingTime);

		// Wait on busy and retry count
		addParameter("AP crypto wait on busy", 1, //
			retryPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0)), pControl, pgcc);
		spRetryCount = createSpinner(ap_crypto_retry_count, 0, 99);
		spWaitOnBusy = createSpinner(ap_crypto_wait_on_busy, 0, 99);
		retryPanel.add(spRetryCount);
		retryPanel.add(new JLabel(" x "));
		retryPanel.add(spWaitOnBusy);
		// Shown as retry count times wait interval, in the 1/300-second unit of the label. The
		// defaults 5 x 75 give 375/300 = 1.25 seconds.
		retryPanel.add(new JLabel(" x 1/300 sec"));

		addParameter("Total number of waits-on-busy", 2, //
			waitPanel = new JPanel(new BorderLayout(0, 0)), pControl, pgcc);
		JLabel lbl = new JLabel("" + total_no_of_waits_on_busy);
		lbl.setForeground(Color.blue.darker());
		waitPanel.add(lbl, BorderLayout.WEST);
		// "Defaults" button
		defButton = new JButton("Defaults");
		waitPanel.add(defButton, BorderLayout.EAST);
		defButton.addActionListener(this);

		// Baselines for stateChanged, taken after the spinners exist and before any user input.
		old_retry_count = ap_crypto_retry_count;
		old_polling_time = ap_crypto_polling_time;
		old_wait_on_busy = ap_crypto_wait_on_busy;

		// AP Interrupts
		JPanel iControl = new JPanel(new GridBagLayout());
		iControl.setBorder(new TitledBorder("AP Interrupts (System z10 and later, LPAR only)"));
		GridBagConstraints igcc = new GridBagConstraints();
		igcc.anchor = GridBagConstraints.NORTHWEST;
		igcc.fill = GridBagConstraints.BOTH;
		igcc.weightx = 1.0;
		igcc.weighty = 1.0;

		addParameter("AP interrupts available", 0, //
			iravailPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0)), iControl, igcc);
		lbl = new JLabel(ap_interrupts_available, ap_interrupts_available_icon, SwingConstants.LEFT);
		iravailPanel.add(lbl);

		addParameter("AP interrupts status", 1, //
			irstatPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0)), iControl, igcc);
		irIcon = new JLabel("", ap_interrupts_status_icon, SwingConstants.LEFT);
		cbInterruptsStatus = new JComboBox();
		irstatPanel.add(irIcon);
		irstatPanel.add(cbInterruptsStatus);
		cbInterruptsStatus.addActionListener(this);
		// ENABLED is offered only when interrupts are available, and DISABLED always.
		if (ap_interrupts_available.equals("YES")) {
			cbInterruptsStatus.addItem("ENABLED");
		}
		cbInterruptsStatus.addItem("DISABLED");
		// If ap_interrupts_status is not one of the items, for example '-', the non-editable combo
		// keeps its first item selected, while the baseline keeps the reported text.
		cbInterruptsStatus.setSelectedItem(ap_interrupts_status);
		old_interrupts_status = ap_interrupts_status;
		cbInterruptsStatus.addActionListener(this);

		// CPACF
		JPanel cpcfPanel = new JPanel(new GridBagLayout());
		cpcfPanel.setBorder(new TitledBorder("CPU Assist for Cryptographic Function"));
		GridBagConstraints chgcc = new GridBagConstraints();
		chgcc.insets = new Insets(2, 2, 2, 2 + 12);
		chgcc.anchor = GridBagConstraints.NORTHWEST;
		chgcc.fill = GridBagConstraints.BOTH;
		chgcc.weightx = 1.0;
		chgcc.weighty = 1.0;

		JPanel chgcc_JPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel chgcc_JLabel = new JLabel("CPACF Available:     ");
		// Starts from the disabled icon on every build and switches to enabled only for YES.
		cpacf_icon = disabledIcon;
		if (cpacf_avail.equals("YES")) {
			cpacf_icon = enabledIcon;
		}
		JLabel v = new JLabel(cpacf_avail, cpacf_icon, SwingConstants.LEFT);
		v.setForeground(Color.blue.darker());
		chgcc_JPanel.add(chgcc_JLabel);
		chgcc_JPanel.add(v);
		chgcc.gridx = 0;
		chgcc.gridy = 0;
		cpcfPanel.add(chgcc_JPanel, chgcc);

		// CPACF panel layout: the availability line is at row 0, then algorithms, encryption modes
		// and protected-key functions at rows 1 to 3 of column 0.
		addAlgorithmsPanel(cpcfPanel, chgcc, 0, 1);
		addEncryptionModesPanel(cpcfPanel, chgcc, 0, 2);
		addProtectedKeyAlgos(cpcfPanel, chgcc, 0, 3);

		// panel for the list of cryptographic cards
		JPanel cCardsPane = new JPanel(new BorderLayout());
		cCardsPane.setBorder(new TitledBorder("Crypto cards"));

		cardsTable = new JTable();
		cardsTable.getTableHeader().addMouseListener(new VSETableHeaderMouseListener());
		cardsTable.getTableHeader().setDefaultRenderer(new VSESortHeaderRenderer());
		sp = new JScrollPane(cardsTable);

		// Rows are added in cardslist order. mouseClicked relies on this to map a selected row
		// back to its card.
		tmodel = new VSETableModel(CardsTableMember.class);
		for (int i = 0; i < cardslist.size(); i++) {
			tmodel.addRow(cardslist.get(i));
		}

		cardsTable.setModel(tmodel);
		cardsTable.createDefaultColumnsFromModel();
		cardsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		cardsTable.setShowGrid(false);
		cardsTable.setColumnSelectionAllowed(false);
		cardsTable.setRowSelectionAllowed(true);
		cardsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		cardsTable.setDefaultRenderer(Object.class, new VSETableCellRenderer());
		cardsTable.setIntercellSpacing(Constants.nullnullDimension);
		cardsTable.addMouseListener(this);
		
		// set column size
		double[] weights = {1.4,5,3,3};
		// Relative width weights for the table's columns, handed with the table to the sizing
		// utility.
		Utilities.sizeColumnWidthsToMaxMember(cardsTable, weights, null, true);
		
		cCardsPane.add(sp, BorderLayout.CENTER);
		sp.setPreferredSize(new Dimension(gControl.getWidth(), //
			gControl.getHeight() + pControl.getHeight()));

		JLabel vseDD = new JLabel("Double-click a crypto card to view details (since z/VSE 5.1).");
		vseDD.setForeground(Color.blue.darker());
		cCardsPane.add(vseDD, BorderLayout.SOUTH);

		// Buttons
		JPanel jPPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		jPPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 2, 0));
		JPanel jP = new JPanel(new FlowLayout(FlowLayout.LEFT));
		statusLine = new JLabel();
		statusLine.setForeground(Color.blue.darker());
		jP.add(statusLine);
		jPPanel.add(jP);

		applyButton = new JButton("Apply");
		applyButton.addActionListener(this);
		jPPanel.add(applyButton);
		// Apply starts disabled. The listeners enable it once anythingChanged() returns true.
		applyButton.setEnabled(false);
		closeButton = new JButton("Close");
		closeButton.addActionListener(this);
		jPPanel.add(closeButton);
		helpButton = new HelpButton("cryptoConfig.html");
		helpButton.addActionListener(this);
		jPPanel.add(helpButton);

		// Assemble display
		JPanel dPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel total = new JPanel(new GridBagLayout());
		dPanel.add(total);

		GridBagConstraints tgcc = new GridBagConstraints();
		tgcc.anchor = GridBagConstraints.NORTHWEST;
		tgcc.fill = GridBagConstraints.BOTH;
		tgcc.insets = new Insets(4, 4, 4, 4);

		// columns
		tgcc.gridx = 0;
		tgcc.gridy = 0;
		total.add(gControl, tgcc);
		tgcc.gridx = 0;
		tgcc.gridy = 1;
		total.add(pControl, tgcc);

		tgcc.gridx = 1;
		tgcc.gridy = 0;
		total.add(cCardsPane, tgcc);

		tgcc.gridx = 0;
		tgcc.gridy = 2;
		total.add(iControl, tgcc);

		tgcc.gridx = 0;
		tgcc.gridy = 3;
		total.add(qControl, tgcc);

		tgcc.gridx = 1;
		tgcc.gridy = 1;
		tgcc.gridheight = 3;
		total.add(cpcfPanel, tgcc);

		// bottom
		tgcc.gridx = 0;
		tgcc.gridy = 5;
		// gridheight returns to 1 after the CPACF span. The button row then spans both columns.
		tgcc.gridheight = 1;
		tgcc.gridwidth = 2;
		total.add(jPPanel, tgcc);

		// display and pack
		frame.setTitle(args[0] + " - Cryptographic Configuration");
		frame.getContentPane().add(dPanel);
		frame.pack();
		
		frame.setLocationRelativeTo(controller.getNavigatorFrame());
		frame.setVisible(true);

		// Set last, so that from here on actionPerformed reacts to events.
		completely_initialized = true;
	}

	// Helper method to create integer spinners
	private JSpinner createSpinner(long value, int min, int max) {
		// This helper method creates a cyclic list model holding the integers min..max
		Integer[] array = new Integer[max - min + 1];
		// Element i holds Integer i. With min 0 and max 99 the array has exactly 100 slots.
		for (int i = min; i <= max; i++)
			array[i] = i;
		// Cyclic model: stepping past 99 wraps to 0, and stepping below 0 wraps to 99.
		JSpinner myspinner = new JSpinner(new CyclicSpinnerListModel(array));
		// Restrict the editor's text field to hold 2 digits (99)
		((JSpinner.DefaultEditor) myspinner.getEditor()).getTextField().setColumns(2);
		((JSpinner.DefaultEditor) myspinner.getEditor()).getTextField().setEditable(false);
		// The long is narrowed to int and boxed. SpinnerListModel.setValue throws
		// IllegalArgumentException for a value not in the list, for example 120.
		myspinner.setValue(new Integer((int) value));
		// The listener is added after the initial value is set, so creating a spinner triggers no
		// stateChanged.
		myspinner.addChangeListener(this);
		return myspinner;
	}

	// Set status info
	private void setStatus(String status) {
		// statusLine is null until invoke builds the button row. Status calls made before that are
		// ignored.
		if (statusLine == null) {
			return;
		}
		statusLine.setText(status);
	}
	
	// reset all controls
	private void resetControls() {
		// Returns every parsed field and icon to its default, so a reply that omits a line shows
		// the default instead of an older value.
		cardslist = new ArrayList<CardsTableMember>();
		processor = "";
		vse_release = "";
		drv_started = "";
		drv_started_icon = disabledIcon;
		ap_interrupts_available = "-";
		ap_interrupts_available_icon = disabledIcon;
		ap_interrupts_status = "-";
		ap_interrupts_status_icon = disabledIcon;
		max_request_queue_size = 0;
		max_pending_queue_size = 0;
		total_no_of_ap_requests = 0;
		no_of_posted_callers = 0;
		ap_crypto_polling_time = 0;
		ap_crypto_wait_on_busy = 0;
		ap_crypto_retry_count = 0;
		ap_crypto_trace_level = 0;
		total_no_of_waits_on_busy = 0;
		current_request_queue_size = 0;
		current_pending_queue_size = 0;
		ap_queue = 0;
		cpacf_avail = "";

		bDES = false;
		bTDES128 = false;
		bTDES192 = false;
		bSHA1 = false;
		bSHA256 = false;
		bSHA512 = false;
		bPRNG = false;
		bAES128 = false;
		bAES192 = false;
		bAES256 = false;
		bEncrDES = false;
		bEncrAES = false;
		bKmacEncrDES = false;
		bCmacEncrDES = false;
		bXTSEncrDES = false;
		bECB = false;
		bCBC = false;
		bCFB = false;
		bOFB = false;
		bCTR = false;
	}
	
	// submit the operator command via queue and show wait screen
	private void submitConsoleCommand(JFrame parent) {
		// Enqueues this plugin and waits with the configured timeout, showing the wait screen over
		// parent. Callers test error after this returns; execute() is the method that sets it.
		controller.enqueue(this);
		controller.waitForCompletion(this, getTimeout(), "Executing operator command", parent);
	}

	// Add panel with supported algorithms
	private void addAlgorithmsPanel(JPanel pn, GridBagConstraints gc, int x, int y) {
		// Read-only grid: column 0 is the DES family, column 1 SHA, column 2 AES and column 3
		// PRNG. The caller's constraints gc are changed to place the finished panel at (x, y).
		JPanel jpn = new JPanel(new GridBagLayout());
		jpn.setBorder(new TitledBorder("Supported Algorithms"));
		GridBagConstraints gcc = new GridBagConstraints();
		gcc.anchor = GridBagConstraints.NORTHWEST;
		gcc.fill = GridBagConstraints.BOTH;
		gcc.weightx = 1.0;
		gcc.weighty = 1.0;

		addRadioButton("DES", new JRadioButton(), bDES, 0, 0, jpn, gcc);
		addRadioButton("TDES-128", new JRadioButton(), bTDES128, 0, 1, jpn, gcc);
		addRadioButton("TDES-192", new JRadioButton(), bTDES192, 0, 2, jpn, gcc);

		addRadioButton("SHA-1", new JRadioButton(), bSHA1, 1, 0, jpn, gcc);
		addRadioButton("SHA-256", new JRadioButton(), bSHA256, 1, 1, jpn, gcc);
		addRadioButton("SHA-512", new JRadioButton(), bSHA512, 1, 2, jpn, gcc);

		addRadioButton("AES-128", new JRadioButton(), bAES128, 2, 0, jpn, gcc);
		addRadioButton("AES-192", new JRadioButton(), bAES192, 2, 1, jpn, gcc);
		addRadioButton("AES-256", new JRadioButton(), bAES256, 2, 2, jpn, gcc);

		addRadioButton("PRNG", new JRadioButton(), bPRNG, 3, 0, jpn, gcc);

		gc.gridx = x;
		gc.gridy = y;
		pn.add(jpn, gc);
	}

	// Add radio button
	private void addRadioButton(String algo, JRadioButton rb, boolean selected, int col, int row,
		JPanel pn, GridBagConstraints gc) {
		// The button is disabled, so it only shows the parsed flag and cannot be toggled. Button
		// and label share a left-aligned panel placed at (col, row) of pn.
		JPanel jpn = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lb = new JLabel(algo);
		rb.setSelected(selected);
		rb.setEnabled(false);
		jpn.add(rb);
		jpn.add(lb);
		gc.gridx = col;
		gc.gridy = row;
		pn.add(jpn, gc);
	}

	// Add panel with protected-key CPACF algorithms
	private void addProtectedKeyAlgos(JPanel pn, GridBagConstraints gc, int x, int y) {
		// Two rows of read-only indicators for the protected-key flags, placed at (x, y) of the
		// caller's panel.
		JPanel jpn = new JPanel(new GridBagLayout());
		jpn.setBorder(new TitledBorder("Protected-key CPACF Algorithms"));
		GridBagConstraints gcc = new GridBagConstraints();
		gcc.anchor = GridBagConstraints.NORTHWEST;
		gcc.fill = GridBagConstraints.BOTH;
		gcc.weightx = 1.0;
		gcc.weighty = 1.0;

		addRadioButton("Encr-DES", new JRadioButton(), bEncrDES, 0, 0, jpn, gcc);
		addRadioButton("Encr-AES", new JRadioButton(), bEncrAES, 1, 0, jpn, gcc);
		addRadioButton("Encr-KMAC-DES", new JRadioButton(), bKmacEncrDES, 2, 0, jpn, gcc);
		addRadioButton("Encr-CMAC-DES", new JRadioButton(), bCmacEncrDES, 0, 1, jpn, gcc);
		addRadioButton("Encr-XTS-DES", new JRadioButton(), bXTSEncrDES, 1, 1, jpn, gcc);

		gc.gridx = x;
		gc.gridy = y;
		pn.add(jpn, gc);
	}

	// Add panel with CPACF encryption modes
	private void addEncryptionModesPanel(JPanel pn, GridBagConstraints gc, int x, int y) {
		// One row of five mode indicators. Their flags come only from parseProtectedKeyCPACF.
		JPanel jpn = new JPanel(new GridBagLayout());
		jpn.setBorder(new TitledBorder("Encryption Modes"));
		GridBagConstraints gcc = new GridBagConstraints();
		gcc.anchor = GridBagConstraints.NORTHWEST;
		gcc.fill = GridBagConstraints.BOTH;
		gcc.weightx = 1.0;
		gcc.weighty = 1.0;

		addRadioButton("ECB", new JRadioButton(), bECB, 0, 0, jpn, gcc);
		addRadioButton("CBC", new JRadioButton(), bCBC, 1, 0, jpn, gcc);
		addRadioButton("CFB", new JRadioButton(), bCFB, 2, 0, jpn, gcc);
		addRadioButton("OFB", new JRadioButton(), bOFB, 3, 0, jpn, gcc);
		addRadioButton("CTR", new JRadioButton(), bCTR, 4, 0, jpn, gcc);
		gc.gridx = x;
		gc.gridy = y;
		pn.add(jpn, gc);
	}

	// Verify command availability on VSE system
	private boolean cmdAvailable(Vector<VSEConsoleMessage> result) {
		// Returns false as soon as any reply line contains the invalid-command message. An empty
		// reply gives true.
		for (int i = 0; i < result.size(); i++) {
			if (result.elementAt(i).getMessage().indexOf("BST218W INVALID COMMAND") >= 0) {
				return false;
			}
		}
		return true;
	}

	// Parse display info
	private void parseLine(String s) {
		// Lines shorter than 7 characters are skipped because substring(7) would throw. A line of
		// exactly 7 characters leaves an empty remainder that matches no key.
		if (s.length() < 7) {
			return;
		}
		// Retrieve relevant infos
		if (s.substring(7).trim().startsWith("AP CRYPTO SUBTASK STARTED")) {
			drv_started = parseStringValue(s);
		} else if (s.substring(7).trim().startsWith("MAX REQUEST QUEUE SIZE")) {
			max_request_queue_size = parseLongValue(s);
		} else if (s.substring(7).trim().startsWith("MAX PENDING QUEUE SIZE")) {
			max_pending_queue_size = parseLongValue(s);
		} else if (s.substring(7).trim().startsWith("TOTAL NO. OF AP REQUESTS")) {
			total_no_of_ap_requests = parseLongValue(s);
		} else if (s.substring(7).trim().startsWith("NO. OF POSTED CALLERS")) {
			no_of_posted_callers = parseLongValue(s);
		} else if (s.substring(7).trim().startsWith("AP-QUEUE INTERRUPTS AVAILABLE")) {
			ap_interrupts_available = parseStringValue(s);
			// Only YES switches the icon. Any other text leaves the disabled icon set by
			// resetControls.
			if (ap_interrupts_available.equals("YES")) {
				ap_interrupts_available_icon = enabledIcon;
			}
		} else if (s.substring(7).trim().startsWith("AP-QUEUE INTERRUPTS STATUS")) {
			ap_interrupts_status = parseStringValue(s);
			if (ap_interrupts_status.equals("ENABLED")) {
				ap_interrupts_status_icon = enabledIcon;
			}
		} else if (s.substring(7).trim().startsWith("AP CRYPTO POLLING TIME")) {
			ap_crypto_polling_time = parseLongValue(s);
		} else if (s.substring(7).trim().startsWith("AP CRYPTO WAIT ON BUSY")) {
			ap_crypto_wait_on_busy = parseLongValue(s);
		} else if (s.substring(7).trim().startsWith("AP CRYPTO RETRY COUNT")) {
			ap_crypto_retry_count = parseLongValue(s);
		} else if (s.substring(7).trim().startsWith("AP CRYPTO TRACE LEVEL")) {
			ap_crypto_trace_level = parseLongValue(s);
		} else if (s.substring(7).trim().startsWith("TOTAL NO. OF WAITS ON BUSY")) {
			total_no_of_waits_on_busy = parseLongValue(s);
		} else if (s.substring(7).trim().startsWith("CURRENT REQUEST QUEUE SIZE")) {
			current_request_queue_size = parseLongValue(s);
		} else if (s.substring(7).trim().startsWith("CURRENT PENDING QUEUE SIZE")) {
			current_pending_queue_size = parseLongValue(s);
		} else if (s.substring(7).trim().startsWith("ASSIGNED AP QUEUE")) {
			ap_queue = parseLongValue(s);
		}
	}

	// retrieve CPACF info
	private void parseCPACF(Vector<VSEConsoleMessage> result) {
		String r;
		for (int i = 0; i < result.size(); i++) {
			// "INSTALLED CPACF FUNCTIONS"
			r = result.elementAt(i).getMessage();
			// A CPACF AVAILABLE line met before the function header sets cpacf_avail.
			if (r.indexOf("CPACF AVAILABLE") >= 0) {
				cpacf_avail = parseStringValue(r);
			} else if (r.indexOf("INSTALLED CPACF FUNCTIONS") >= 0) {
				int k = i + 1;
				// Lines after the header are read until the END OF CPACF STATUS line or the end of
				// the reply, and the method then returns, so only the first header block counts. A
				// keyword at index 0 is not counted, because indexOf must be greater than 0.
				while (k < result.size()) {
					String cf = result.elementAt(k).getMessage();
					if (cf.indexOf("END OF CPACF STATUS") >= 0) {
						break;
					}
					if (cf.indexOf("DES,") > 0) {
						bDES = true;
					}
					if (cf.indexOf("TDES-128") > 0) {
						bTDES128 = true;
					}
					if (cf.indexOf("TDES-192") > 0) {
						bTDES192 = true;
					}
					if (cf.indexOf("AES-128") > 0) {
						bAES128 = true;
					}
					if (cf.indexOf("AES-192") > 0) {
						bAES192 = true;
					}
					if (cf.indexOf("AES-256") > 0) {
						bAES256 = true;
					}
					if (cf.indexOf("SHA-1") > 0) {
						bSHA1 = true;
					}
					if (cf.indexOf("SHA-256") > 0) {
						bSHA256 = true;
					}
					if (cf.indexOf("SHA-512") > 0) {
						bSHA512 = true;
					}
					if (cf.indexOf("PRNG") > 0) {
						bPRNG = true;
					}
					k++;
				}
				return;
			}
		}
	}

	// Parse the availability of protected-key CPACF functions
	private void parseProtectedKeyCPACFAvail(Vector<VSEConsoleMessage> result) {
		// NO is the default, kept when no line mentions ENCR_DES.
		protkey_cpacf_avail = "NO";
		for (int i = 0; i < result.size(); i++) {
			String r = result.elementAt(i).getMessage();
			// A match at any position counts, including index 0.
			if (r.indexOf("ENCR_DES") >= 0) {
				protkey_cpacf_avail = "YES";
				break;
			}
		}
	}

	// Parse protected-key CPACF functions
	private void parseProtectedKeyCPACF(Vector<VSEConsoleMessage> result) {
		String r;
		for (int i = 0; i < result.size(); i++) {
			r = result.elementAt(i).getMessage();
			if (r.indexOf("CPACF AVAILABLE") >= 0) {
				cpacf_avail = parseStringValue(r);
			} else if (r.indexOf("PROTECTED KEY CPACF FUNCTIONS") >= 0) {
				// Reads from the line after the header up to a line containing END OF CPACF
				// STATUS, setting both the protected-key flags and the mode flags ECB to CTR.
				int k = i + 1;
				String cf = result.elementAt(k).getMessage();
				while (cf.indexOf("END OF CPACF STATUS") < 0) {
					if (cf.indexOf("ENCR_DES,") > 0) {
						bEncrDES = true;
					}
					if (cf.indexOf("ENCR_AES") > 0) {
						bEncrAES = true;
					}
					if (cf.indexOf("KMAC_ENCR_DES") > 0) {
						bKmacEncrDES = true;
					}
					if (cf.indexOf("CMAC_ENCR_DES") > 0) {
						bCmacEncrDES = true;
					}
					if (cf.indexOf("XTS_ENCR_DES") > 0) {
						bXTSEncrDES = true;
					}
					if (cf.indexOf("ECB") > 0) {
						bECB = true;
					}
					if (cf.indexOf("CBC") > 0) {
						bCBC = true;
					}
					if (cf.indexOf("CFB") > 0) {
						bCFB = true;
					}
					if (cf.indexOf("OFB") > 0) {
						bOFB = true;
					}
					if (cf.indexOf("CTR") > 0) {
						bCTR = true;
					}
					k++;
					cf = result.elementAt(k).getMessage();
				}
				return;
			}
		}
	}

	// Parse cards info
	private void parseCards(Vector<VSEConsoleMessage> result) {
		String r;
		// A new list on each call, so parsing again does not add duplicate cards.
		cardslist = new ArrayList<CardsTableMember>();
		for (int i = 0; i < result.size(); i++) {
			r = result.elementAt(i).getMessage().trim();
			// A trimmed line containing five spaces followed by AP starts the card block. That
			// line and each following one, up to a line containing ASSIGNED AP QUEUE, become one
			// card each, and then the method returns.
			if (r.indexOf("     AP") >= 0) {
				r = result.elementAt(i).getMessage().trim();
				while (r.indexOf("ASSIGNED AP QUEUE") < 0) {
					CardsTableMember cd = parseCard(r);
					cardslist.add(cd);
					i++;
					r = result.elementAt(i).getMessage().trim();
				}
				return;
			}
		}
	}

	// Parse a single card
	private CardsTableMember parseCard(String r) {
		// The number is taken from one character after "AP" up to the colon. For example, "AP 05:
		// TYPEX - ONLINE" gives 5, type "TYPEX" and status "ONLINE". The type ends at the first
		// hyphen, so a type containing a hyphen is cut there.
		int apindex =
			Integer.parseInt(r.substring(r.indexOf("AP") + 3, r.indexOf(":")).trim());
		String type = r.substring(r.indexOf(":") + 1, r.indexOf("-")).trim();
		String status = r.substring(r.indexOf("-") + 1).trim();
		return new CardsTableMember(apindex, type, status);
	}

	// Parse details
	private void parseDetails(Vector<VSEConsoleMessage> result, CardsTableMember cr) {
		// Each line is tested against the keys in order, and the first hit wins. Numbers go
		// through parseLongValue and are narrowed to int, so unparsable text gives 0.
		String r;
		for (int i = 0; i < result.size(); i++) {
			r = result.elementAt(i).getMessage();
			if (r.indexOf("Disabled by operator") >= 0) {
				cr.disabled_by_oper = parseStringValue(r);
			} else if (r.indexOf("Queue depth") >= 0) {
				cr.queue_depth = (int) parseLongValue(r);
			} else if (r.indexOf("Crypto domain index") >= 0) {
				cr.cdx = (int) parseLongValue(r);
			} else if (r.indexOf("Total number of requests") >= 0) {
				cr.total_requests = (int) parseLongValue(r);
			} else if (r.indexOf("RSA-1024 ModExp") >= 0) {
				cr.rsa1024ME = (int) parseLongValue(r);
			} else if (r.indexOf("RSA-1024 CRT") >= 0) {
				cr.rsa1024CRT = (int) parseLongValue(r);
			} else if (r.indexOf("RSA-2048 ModExp") >= 0) {
				cr.rsa2048ME = (int) parseLongValue(r);
			} else if (r.indexOf("RSA-2048 CRT") >= 0) {
				cr.rsa2048CRT = (int) parseLongValue(r);
			} else if (r.indexOf("  RSA-4096 ModExp") >= 0) {
				cr.rsa4096ME = (int) parseLongValue(r);
			} else if (r.indexOf("  RSA-4096 CRT") >= 0) {
				cr.rsa4096CRT = (int) parseLongValue(r);
			} else if (r.indexOf("RSA Key Generate 1024-bit") >= 0) {
				cr.pkg1024 = (int) parseLongValue(r);
			} else if (r.indexOf("RSA Key Generate 2048-bit") >= 0) {
				cr.pkg2048 = (int) parseLongValue(r);
			} else if (r.indexOf("RSA Key Generate 4096-bit") >= 0) {
				cr.pkg4096 = (int) parseLongValue(r);
			} else if (r.indexOf("Random Number Generate") >= 0) {
				cr.rng = (int) parseLongValue(r);
			} else if (r.indexOf("Active coprocessors on this card") >= 0) {
				cr.active_coprocessors_on_card = (int) parseLongValue(r);
			} else if (r.indexOf("DES hardware level") >= 0) {
				cr.des_hw_level = parseStringValue(r);
			} else if (r.indexOf("RSA hardware level") >= 0) {
				cr.rsa_hw_level = parseStringValue(r);
			} else if (r.indexOf("Power-On self-test firmware version") >= 0) {
				cr.POST_fw_version = parseStringValue(r);
			} else if (r.indexOf("Coprocessor operating system name") >= 0) {
				cr.coproc_os_name = parseStringValue(r);
			} else if (r.indexOf("Coprocessor operating system version") >= 0) {
				cr.coproc_os_version = parseStringValue(r);
			} else if (r.indexOf("Coprocessor part number") >= 0) {
				cr.coproc_part_number = parseStringValue(r);
			} else if (r.indexOf("Coprocessor EC level") >= 0) {
				cr.coproc_ec_level = parseStringValue(r);
			} else if (r.indexOf("Miniboot version") >= 0) {
				cr.miniboot_version = parseStringValue(r);
			} else if (r.indexOf("CPU speed") >= 0) {
				cr.cpu_speed = (int) parseLongValue(r);
			} else if (r.indexOf("EPROM mem size in 64kb increments") >= 0) {
				cr.eprom_mem_size = (int) parseLongValue(r);
			} else if (r.indexOf("DRAM memory size in KB") >= 0) {
				cr.dram_mem_size = (int) parseLongValue(r);
			} else if (r.indexOf("Battery backed memory in KB") >= 0) {
				cr.battery_backed_mem_size = (int) parseLongValue(r);
			} else if (r.indexOf("Unique serial number") >= 0) {
				cr.serial_no = parseStringValue(r);
			} else if (r.indexOf("Can process RSA-4096 ModExp") >= 0) {
				cr.can_process_4k_ME = parseStringValue(r);
			} else if (r.indexOf("Can process RSA-4096 CRT") >= 0) {
				cr.can_process_4k_CRT = parseStringValue(r);
			}
		}
	}

	// Parse processor type
	private void parseMachine(Vector res) {
		String s;
		for (int i = 0; i < res.size(); i++) {
			s = ((VSEConsoleMessage) res.elementAt(i)).getMessage().trim();
			// Only the first line containing PROCESSOR = is examined. Each code must appear after
			// index 0, the first matching test in the chain wins, and a line with none of them
			// gives "Unknown processor".
			if (s.indexOf("PROCESSOR =") >= 0) {
				if (s.indexOf("2066") > 0) {
					processor = "eServer zSeries 800";
				} else if (s.indexOf("2086") > 0) {
					processor = "eServer zSeries 890";
				} else if (s.indexOf("2064") > 0) {
					processor = "eServer zSeries 900";
				} else if (s.indexOf("2084") > 0) {
					processor = "eServer zSeries 990";
				} else if (s.indexOf("9672") > 0) {
					processor = "S/390 Parallel Enterprise Server G5/G6";
				} else if (s.indexOf("7060") > 0) {
					processor = "Multiprise 3000";
				} else if (s.indexOf("FSI") > 0) {
					processor = "FLEX-ES Emulator";
				} else if (s.indexOf("2094") > 0) {
					processor = "System z9 EC";
				} else if (s.indexOf("2096") > 0) {
					processor = "System z9 BC";
				} else if (s.indexOf("2097") > 0) {
					processor = "System z10 EC";
				} else if (s.indexOf("2098") > 0) {
					processor = "System z10 BC";
				} else if (s.indexOf("2817") > 0) {
					processor = "zEnterprise 196";
				} else if (s.indexOf("2818") > 0) {
					processor = "zEnterprise 114";
				} else if (s.indexOf("2827") > 0) {
					processor = "zEnterprise EC12";
				} else if (s.indexOf("2828") > 0) {
					processor = "zEnterprise BC12";
				} else if (s.indexOf("2964") > 0) {
					processor = "IBM z13";
				} else {
					processor = "Unknown processor";
				}
				return;
			}
		}
	}

	// Parse VSE release info
	private void parseRelease(Vector result) {
		String s;
		int dim = 0, begin = 0;
		for (int i = 0; i < result.size(); i++) {
			s = ((VSEConsoleMessage) result.elementAt(i)).getMessage().trim();
			if (s.indexOf("SYSTEM    =") >= 0) {
				// "SYSTEM    =" is 11 characters long, so begin points just past the equals sign.
				begin = s.indexOf("SYSTEM    =") + 11;
				// The end index is the line's last index, used as an exclusive bound, so the final
				// character is not included. Lines longer than 62 characters are cut at index 62.
				dim = s.length() - 1;
				if (s.length() > 62) {
					dim = 62;
				}
				vse_release = s.substring(begin, dim).trim();
				// Runs of spaces collapse pass by pass: four spaces become two, then one.
				while (vse_release.indexOf("  ") >= 0) {
					vse_release = vse_release.replace("  ", " ");
				}
				return;
			}
		}
	}

	// Parse long value
	private long parseLongValue(String r) {
		long val = 0;
		// Value is the trimmed text after the first colon, so "MAX REQUEST QUEUE SIZE : 64" gives
		// 64. Without a colon, indexOf returns -1 and begin is 0, so the whole line is parsed. Any
		// NumberFormatException leaves 0.
		int begin = r.indexOf(":") + 1;
		String s = r.substring(begin).trim();
		try {
			val = Long.parseLong(s);
		} catch (NumberFormatException e) {
		}
		return val;
	}

	// Parse string value
	private String parseStringValue(String r) {
		// Same split as parseLongValue: "AP CRYPTO SUBTASK STARTED: YES" gives YES. A line without
		// a colon is returned whole and trimmed.
		int begin = r.indexOf(":") + 1;
		return r.substring(begin).trim();
	}

	// Parse aptrace reply
	private void parseAPTRACE(Vector result) {
		// error is assumed until a reply line contains 1J034I after its first character. An empty
		// reply therefore counts as failure. The apwait, apeai and apdai checkers below follow the
		// same pattern.
		error = true;
		for (int i = 0; i < result.size(); i++) {
			if (((VSEConsoleMessage) result.elementAt(i)).getMessage().indexOf("1J034I") > 0) {
				error = false;
				break;
			}
		}
	}

	// Parse apwait reply
	private void parseAPWAIT(Vector result) {
		// Success requires 1J038I after index 0 in some reply line.
		error = true;
		for (int i = 0; i < result.size(); i++) {
			if (((VSEConsoleMessage) result.elementAt(i)).getMessage().indexOf("1J038I") > 0) {
				error = false;
				break;
			}
		}
	}

	// Parse apeai reply
	private void parseAPEAI(Vector result) {
		// Success requires 1J048I after index 0 in some reply line.
		error = true;
		for (int i = 0; i < result.size(); i++) {
			if (((VSEConsoleMessage) result.elementAt(i)).getMessage().indexOf("1J048I") > 0) {
				error = false;
				break;
			}
		}
	}

	// Parse apdai reply
	private void parseAPDAI(Vector result) {
		// Success requires 1J049I after index 0 in some reply line.
		error = true;
		for (int i = 0; i < result.size(); i++) {
			if (((VSEConsoleMessage) result.elementAt(i)).getMessage().indexOf("1J049I") > 0) {
				error = false;
				break;
			}
		}
	}

	/**
	 * retrieves the configured timeout
	 * 
	 * @return timeout in seconds
	 */
	public int getTimeout() {
		// Reads TIMEOUT from the HOSTS section of the navigator configuration. "30" gives 30; a
		// missing or non-numeric value makes the Integer constructor throw, and the catch falls
		// back to 10.
		String timeoutstr = VSENavigator.getCfg().getValue("HOSTS", "TIMEOUT");
		int timeout;
		try {
			timeout = (new Integer(timeoutstr)).intValue();
		} catch (Exception e) {
			timeout = 10;
		}
		return timeout;
	}

	// Add a parameter to supplied panel
	private void addParameter(String description, int row, JComponent comp, JPanel pnl,
		GridBagConstraints gbc) {
		// The label goes in column 0 and comp in column 1 of the given row, with a 14-pixel right
		// inset. gbc is shared and left changed, so its gridx, gridy and insets carry over to the
		// caller's next use.
		JLabel lbl = new JLabel(description);
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.insets = new Insets(2, 2, 2, 2 + 12);
		pnl.add(lbl, gbc);
		comp.setForeground(Color.blue.darker());
		gbc.gridx = 1;
		gbc.gridy = row;
		pnl.add(comp, gbc);
	}

	/**
	 * Change listener for the spinners
	 */
	public void stateChanged(ChangeEvent e) {
		// Cleared on every change, so a zero-value warning stays visible only until the next
		// change.
		setStatus("");
		if (e.getSource() == spPollingTime) {
			polling_time_changed = false;
			// The spinner value is an Integer and the baseline a long. Comparing their string
			// forms, for example "5" with "5", avoids Integer.equals(Long), which is always false.
			if (("" + spPollingTime.getValue()).equals("" + old_polling_time) == false) {
				polling_time_changed = true;
			}
			// A zero value only produces a warning in the status line. It stays selectable and can
			// be applied.
			if (("" + spPollingTime.getValue()).equals("0")) {
				setStatus("Using a polling time interval of zero results in increased CPU cycles!");
			}
		} else if (e.getSource() == spWaitOnBusy) {
			wait_on_busy_changed = false;
			if (("" + spWaitOnBusy.getValue()).equals("" + old_wait_on_busy) == false) {
				wait_on_busy_changed = true;
			}
			if (("" + spWaitOnBusy.getValue()).equals("0")) {
				setStatus("Disabling wait-on-busy may result in loosing card replies!");
			}
		} else if (e.getSource() == spRetryCount) {
			retry_count_changed = false;
			if (("" + spRetryCount.getValue()).equals("" + old_retry_count) == false) {
				retry_count_changed = true;
			}
			if (("" + spRetryCount.getValue()).equals("0")) {
				setStatus("Disabling wait-on-busy may result in loosing card replies!");
			}
		}
		// Recomputed from all five flags, so returning one control to its baseline disables Apply
		// only if no other flag is set.
		if (anythingChanged()) {
			applyButton.setEnabled(true);
		} else {
			applyButton.setEnabled(false);
		}
	}

	/**
	 * Action performed method for all actions
	 */
	public void actionPerformed(ActionEvent e) {
		setStatus("");
		// During invoke, adding items to a combo that already has a listener fires action events.
		// This guard keeps those events from setting change flags, while setStatus("") above does
		// nothing because statusLine is still null.
		if (completely_initialized == false)
			return;
		if (e.getSource() == cbTraceLevel) {
			trace_level_changed = false;
			// The selected index is compared with the numeric baseline. The '-' item at index 4
			// differs from every level 0 to 3.
			if (cbTraceLevel.getSelectedIndex() != old_trace_level) {
				trace_level_changed = true;
			}
		} else if (e.getSource() == cbInterruptsStatus) {
			interrupts_status_changed = false;
			// A status different from the baseline shows the pending icon until it is applied.
			// Returning to the baseline restores the enabled or disabled icon.
			if ((cbInterruptsStatus.getSelectedItem().equals(old_interrupts_status)) == false) {
				interrupts_status_changed = true;
				irIcon.setIcon(pendingIcon);
			} else {
				if (cbInterruptsStatus.getSelectedItem().equals("ENABLED")) {
					irIcon.setIcon(enabledIcon);
				} else {
					irIcon.setIcon(disabledIcon);
				}
			}
		} else if (e.getSource() == applyButton) {
			if (applyChanges()) {
				applyButton.setEnabled(false);
			}
		} else if (e.getSource() == defButton) {
			// Each setValue fires stateChanged, which updates the matching change flag, the zero
			// warning and the Apply button.
			spPollingTime.setValue(1);
			spWaitOnBusy.setValue(75);
			spRetryCount.setValue(5);
		} else if (e.getSource() == closeButton) {
			// frame is cleared after dispose, so any later submission passes null as the
			// wait-screen parent.
			frame.dispose();
			frame = null;
		}
		// Recomputed after every event, including Apply, so Apply stays enabled while any setting
		// whose command failed still has its flag set.
		if (anythingChanged()) {
			applyButton.setEnabled(true);
		} else {
			applyButton.setEnabled(false);
		}
	}

	// Return true if something has been changed by user
	private boolean anythingChanged() {
		return (trace_level_changed || polling_time_changed || wait_on_busy_changed
			|| retry_count_changed || interrupts_status_changed);
	}

	// Apply user changes
	private boolean applyChanges() {
		boolean traceOK = false;
		boolean pollOK = false;
		boolean waitOK = false;
		boolean retryOK = false;
		boolean intOK = false;
		boolean changed_OK = false;

		// Commands are sent only while the driver reports YES. Otherwise nothing is sent, and
		// false is returned with a status message.
		if (drv_started.equals("YES")) {
			if (trace_level_changed) {
				traceOK = setTraceLevel(cbTraceLevel.getSelectedIndex());
			}
			if (polling_time_changed) {
				pollOK = setPollingTime("" + spPollingTime.getValue());
			}
			if (wait_on_busy_changed) {
				waitOK = setWaitOnBusy("" + spWaitOnBusy.getValue());
			}
			if (retry_count_changed) {
				retryOK = setRetryCount("" + spRetryCount.getValue());
			}
			if (interrupts_status_changed) {
				intOK = setInterruptsStatus((String) cbInterruptsStatus.getSelectedItem());
			}
			// Success is reported when at least one command succeeded. For example, if the trace
			// change succeeds and the polling change fails, the message still says the changes
			// were applied, and only the polling flag stays set.
			changed_OK = traceOK || pollOK || waitOK || retryOK || intOK;
			if (changed_OK) {
				applyButton.setEnabled(false);
				setStatus("Changes applied successfully.");
			} else {
				setStatus("Error applying changes.");
			}
		} else {
			setStatus("Crypto device driver is not started, can not apply changes.");
		}
		return changed_OK;
	}

	// Apply new trace level
	private boolean setTraceLevel(int newlevel) {
		// newlevel is the combo index 0 to 3. On success it becomes the new baseline and the flag
		// is cleared.
		action = ACTION_APTRACE;
		action_parm = newlevel;
		submitConsoleCommand(frame);
		if (error) {
			return false;
		}
		old_trace_level = newlevel;
		trace_level_changed = false;
		return true;
	}

	// Apply new polling time
	private boolean setPollingTime(String time) {
		// The polling time goes out through the apwait command. The text is parsed back to int,
		// and a parse failure returns false without sending anything.
		action = ACTION_APWAIT;
		try {
			action_parm = Integer.parseInt(time);
			submitConsoleCommand(frame);
			if (error) {
				return false;
			}
			old_polling_time = action_parm;
			polling_time_changed = false;
			return true;
		} catch (NumberFormatException e) {
		}
		return false;
	}
	
	// Apply new wait on busy value
	private boolean setWaitOnBusy(String delay) {
		// Follows the same pattern as setPollingTime, with ACTION_APBUSY as the action code.
		action = ACTION_APBUSY;
		try {
			action_parm = Integer.parseInt(delay);
			submitConsoleCommand(frame);
			if (error) {
				return false;
			}
			old_wait_on_busy = action_parm;
			wait_on_busy_changed = false;
			return true;
		} catch (NumberFormatException e) {
		}
		return false;
	}

	// Apply new retry count value
	private boolean setRetryCount(String retry) {
		// Follows the same pattern as setPollingTime, with ACTION_APRETRY as the action code.
		action = ACTION_APRETRY;
		try {
			action_parm = Integer.parseInt(retry);
			submitConsoleCommand(frame);
			if (error) {
				return false;
			}
			old_retry_count = action_parm;
			retry_count_changed = false;
			return true;
		} catch (NumberFormatException e) {
		}
		return false;
	}

	// Apply new interrupts status
	private boolean setInterruptsStatus(String st) {
		// apeai and apdai take no operand. The chosen text alone picks which command is sent.
		action_parm = 0;
		if (st.equals("ENABLED")) {
			action = ACTION_APEAI;
		} else {
			action = ACTION_APDAI;
		}
		submitConsoleCommand(frame);
		if (error) {
			return false;
		}
		// The icon changes only after the command succeeds; on failure it keeps the pending icon
		// set by actionPerformed.
		if (st.equals("ENABLED")) {
			irIcon.setIcon(enabledIcon);
		} else {
			irIcon.setIcon(disabledIcon);
		}
		old_interrupts_status = st;
		interrupts_status_changed = false;
		return true;
	}
	
	/**
	 * called when a mouse button was clicked inside the specified component
	 */
	public void mouseClicked(MouseEvent e) {
		// Reacts only to a double-click on the table. A double-click with no row selected does
		// nothing.
		if (e.getSource() == cardsTable && e.getClickCount() == 2) {
			int selectedRow = cardsTable.getSelectedRow();
			if (selectedRow < 0) {
				return;
			}
			
			action = ACTION_DETAILS;
			// The view row index is used directly as the cardslist index, because rows were added
			// in list order.
			card = cardslist.get(selectedRow);
			submitConsoleCommand(frame);
		}
	}

	/**
	 * called when the mouse entered the specified component
	 */
	public void mouseEntered(MouseEvent e) {
	}

	/**
	 * called when the mouse exited the specified component
	 */
	public void mouseExited(MouseEvent e) {
	}

	/**
	 * called when a mouse button was pressed on the specified component
	 */
	public void mousePressed(MouseEvent e) {
	}

	/**
	 * called when a mouse button was released on the specified component
	 */
	public void mouseReleased(MouseEvent e) {
	}
	
	/**
	 * SpinnerListModel returns null past either end of its list, and this model substitutes the
	 * opposite end. With values 0 to 99, the step after 99 is 0 and the step before 0 is 99.
	 */
	class CyclicSpinnerListModel extends SpinnerListModel {

		public CyclicSpinnerListModel(Object[] values) {
			super(values);			
		}

		public CyclicSpinnerListModel(List values) {
			super(values);	
		}

		public Object getNextValue() {
			Object value = super.getNextValue();
			if (value != null) {
				return value;
			} else {
				// Reached only at the last element, where the parent returns null.
				return getList().get(0); // first value
			}
		}

		public Object getPreviousValue() {
			Object value = super.getPreviousValue();
			if (value != null) {
				return value;
			} else {
				List list = getList();
				// Reached only at the first element, where the parent returns null.
				return list.get(list.size() - 1); // last value
			}
		}
	}
}
