/*
 * Shows the console of a VSE host in a window and drives the console session as a communication
 * worker on its own data connection. The constructor builds a console tab and a properties tab,
 * opens a new data connection and queues itself twice. Action 0 opens the console and is awaited.
 * Action 1 then runs a polling loop that sends queued commands, fetches explanations and reads
 * messages until quit is set. The Swing side hands commands and explanation keys to that loop
 * through synchronized one-slot fields, and the loop passes incoming messages through the job,
 * partition and reply-ID filters into ConsoleComponent and the optional log file. Closing by
 * button, by window or on disconnect goes through ConsoleCloseInvoker, which ends the loop, runs
 * action 2 to close the console, disconnects and saves the settings.
 */
package com.ibm.vse.navigator.plugin.console;

import com.ibm.vse.connector.VSEConsole;
import com.ibm.vse.connector.VSEConsoleExplanation;
import com.ibm.vse.connector.VSEConsoleMessage;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.AutoCompleteDocument;
import com.ibm.vse.navigator.common.Configuration;
import com.ibm.vse.navigator.common.JOptionPaneInvoker;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.communication.DataConnection;
import com.ibm.vse.navigator.communication.DataConnectionListener;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.help.HelpKeyListener;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.JTextComponent;

/**
 *  Console window of a VSE host. It also acts as the communication
 *  worker that opens the console, sends commands and reads messages.
 */
public class ConsoleFrame extends JFrame implements WindowListener, ComponentListener, ActionListener, ItemListener, ChangeListener, KeyListener, DataConnectionListener, CommunicationWorker
{
    public static final String copyright_notice = "Licensed Materials - Property of Sample Vendor " +
                                                  "(C) Copyright Sample Vendor 2004    All Rights Reserved. " +
                                                  "US Government Users Restricted Rights - Use, duplication or disclosure " +
                                                  "restricted by GSA ADP Schedule Contract with Sample Vendor.";
	/**
	 * Given host.
	 */        
    protected VSEHost host;
    /**
     * Flag to determine if the connection has to be closed or not.
     */
    protected boolean serverClosedConnection;
    /**
     * Flag to determine if the console is blocked.
     */
    protected boolean isBlocked;
    /** Connection to the server */
    protected DataConnection dataConnection;
    /**
     * Panel to paint the output
     */
    protected ConsoleComponent cComp;
    /**
     * Scroll pane around the console component; the same pane is also handed to ConsoleComponent
     * when it is created.
     */
    protected JScrollPane scPane;
    protected JButton closeButton;
    protected JButton helpButton;
	/**
     * Input field for the commands
     */
    protected JComboBox commandBox;
    /**
     * Completion document bound to commandBox; doSendCommand refreshes its items from the command
     * history after each send.
     */
    protected AutoCompleteDocument autodoc;
	/**
	 * Maximal message count in the window
	 */    
    protected JTextField msgCount;
    /**
     * Autotext function
     */
    protected JTextField autoText;
	/**
	 * Logging
	 */    
    protected JTextField logFile;
    /**
     * Text typed into these three fields is copied, uppercased, into the matching *Cache fields on
     * every key release; addConsoleMessage reads only the caches.
     */
    protected JTextField jobFilter;
    protected JTextField partitionFilter;
    protected JTextField replyIDFilter;
    protected JButton	fileDialogButton;
    protected JButton	viewFileButton;
    protected JCheckBox logFileOn;
    /**
     * Open writer while logging is ticked, null otherwise. The worker thread writes through it
     * while the Swing thread swaps it, so it is volatile and writeToLogFile reads it only once
     * into a local.
     */
    protected volatile BufferedWriter logFileWriter;
    /**
	 * Main Panel
	 */    
    protected JTabbedPane tabbedPane;
    protected JPanel consolePanel;
    protected JPanel propertiesPanel;
    protected JPanel mainPanel;
	/**
	 * Button panel
	 */
    protected JPanel buttonPanel;
    /**
     * Stored filters.
     */
    protected String jobFilterCache;
    protected String partitionFilterCache;
    protected String replyIDFilterCache;
    /**
     * Console font
     */
    protected JComboBox cbFontname;
    /**
     * Holds the sizes 8 to 24 plus the stored size, so the stored value can always be selected.
     */
    protected JComboBox cbFontsize;
    protected JTextField tfMaxMsgCount;
    protected int boldAttr;
    protected int italAttr;
    /**
     * Style passed to Font, built as a sum of constants: PLAIN is 0, BOLD 1 and ITALIC 2, so bold
     * italic gives 3.
     */
    protected int fontAttr;
    /**
     * Numeric form of the selected size, used for the preview font; ConsoleComponent receives the
     * size as the string newFontsize.
     */
    protected int fontSize;
    /**
     * Text shown in lblLines: either a line count or the note that the file probably does not
     * exist.
     */
    protected String noOfLines;
    protected static int gridWidth = 50;
    protected static int gridHeight = 20;
    protected static int gridHeightMain = 40;
    protected JCheckBox chkBold;
    protected JCheckBox chkItalic;
    /**
     * The old* values are what the configuration held when the properties tab was built, and the
     * new* values follow the current choices; ConsoleCloseInvoker writes back only those that
     * differ.
     */
    protected String oldFontsize;
    protected String oldFontBold;
    protected String oldFontItalic;
    protected String oldMaxMsgCount;
    protected String oldLogfile;
    protected String oldFontname;
    protected String newFontsize;
    protected String newFontBold;
    protected String newFontItalic;
    protected String newMaxMsgCount;
    protected String newLogfile;
    protected String newFontname;
    protected String logging;
    protected JLabel fontPrev;
    protected JLabel lblLines;
    /**
     * Rebuilt by showColorChooser each time the colour button is pressed.
     */
    protected JDialog colorDialog;
    protected JColorChooser colorChooser;
    protected ColorChooserPanel colorChooserPanel;
    protected JButton colorButton;
    protected JButton defaultButton;
    /**
     * Owner of the modal colour dialog, which is also positioned relative to it.
     */
    protected JFrame f;

    protected static final int CONSOLE_SIZE = 52;
    /**
     * Console handle fetched by init on the communication thread; run does nothing while it is
     * null.
     */
    protected VSEConsole cons = null;
    /**
     * Selects what the next run call does: 0 opens the console, 1 runs the polling loop, 2 closes
     * it. run reads it once on entry, so the constructor changes it only after waiting for the
     * open to finish.
     */
    protected int action;
    /**
     * One-slot mailbox from the Swing thread to the polling loop; getCommand takes and clears it,
     * and a second setCommand before it is taken replaces the first.
     */
    protected String command = null;
    /**
     * One-slot mailbox for a message number whose explanation the polling loop should fetch, taken
     * and cleared by getExplainKey.
     */
    protected String explainkey = null;
    /**
     * Ends the polling loop once true; set by connectionDisconnected and by ConsoleCloseInvoker.
     */
    protected boolean quit = false;


    /**
     * Radio buttons that choose which of the four console colours the chooser edits. getState
     * returns 1 for messages, 2 for background, 3 for highlight and 4 for commands, and
     * ConsoleFrame.stateChanged dispatches on that number.
     */
    public static class ColorChooserPanel extends JPanel implements ActionListener
    {
	    public static final String copyright_notice = "Licensed Materials - Property of Sample Vendor " +
                                                      "(C) Copyright Sample Vendor 2004    All Rights Reserved. " +
                                                      "US Government Users Restricted Rights - Use, duplication or disclosure " +
                                                      "restricted by GSA ADP Schedule Contract with Sample Vendor.";
        private final ConsoleFrame consoleFrame;

        JRadioButton rbEcho;
        JRadioButton rbDefault;
        JRadioButton rbBackground;
        JRadioButton rbHighlight;
        int state;

        public ColorChooserPanel(final ConsoleFrame consoleFrame)
        {
            this.consoleFrame = consoleFrame;
            // Starts at 1 to match the preselected Messages button and the message colour that
            // showColorChooser loads first.
            state = 1;
            setLayout(new FlowLayout());

            ButtonGroup bg = new ButtonGroup();

            rbHighlight = new JRadioButton("Highlighted");
            rbHighlight.addActionListener(this);
            bg.add(rbHighlight);
            // Each button is inserted at index 0, so on screen they appear in reverse order:
            // Commands, Messages, Background, Highlighted.
            add(rbHighlight, 0);

            rbBackground = new JRadioButton("Background");
            rbBackground.addActionListener(this);
            bg.add(rbBackground);
            add(rbBackground, 0);

            rbDefault = new JRadioButton("Messages");
            rbDefault.setSelected(true);
            rbDefault.addActionListener(this);
            bg.add(rbDefault);
            add(rbDefault, 0);

            rbEcho = new JRadioButton("Commands");
            rbEcho.addActionListener(this);
            bg.add(rbEcho);
            add(rbEcho, 0);
            rbEcho.setVisible(true);
        }

        /**
         * The state is set before setColor because setColor notifies the chooser's change listener
         * when the colour differs. stateChanged then writes the same colour back into the category
         * just chosen; in the other order it would copy this colour into the previously chosen
         * category.
         */
        public void actionPerformed(ActionEvent e)
        {
            if (e.getSource() == rbDefault)
            {
                state = 1;
                consoleFrame.colorChooser.setColor(consoleFrame.cComp.getDefaultMessageColor());
            }
            else if (e.getSource() == rbBackground)
            {
                state = 2;
                consoleFrame.colorChooser.setColor(consoleFrame.cComp.getBackgroundColor());
            }
            else if (e.getSource() == rbHighlight)
            {
                state = 3;
                consoleFrame.colorChooser.setColor(consoleFrame.cComp.getHighlightColor());
            }
            else if (e.getSource() == rbEcho)
            {
                state = 4;
                consoleFrame.colorChooser.setColor(consoleFrame.cComp.getEchoColor());
            }
        }

        public int getState()
        {
            return state;
        }
    }

    /**
     * Builds both tabs and the button bar, then opens a separate data connection. If that fails,
     * it shows an error and returns before any worker is queued and before the close operation is
     * set, leaving isConnected false.
     */
    public ConsoleFrame(VSEHost h, WindowListener l)
    {
		super("VSE Navigator - Console on " + h.toString());
		setIconImage(new ImageIcon(Utilities.getResource("images/consoleIcon.gif")).getImage());

        host = h;
        addWindowListener(l);
        addWindowListener(this);
        // Starts true; doClose and connectionDisconnected set it to false.
        serverClosedConnection = true;
        isBlocked = false;
        logFileWriter = null;

        mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());
        getContentPane().add(mainPanel);
        f = new JFrame();
        
        addComponentListener(this);

		tabbedPane = new JTabbedPane();
        
        // consolePanel
        consolePanel = getConsolePanel();
        // The console tab is built first because getPropertiesPanel, called next, reads cComp's
        // colours for the font preview.
        tabbedPane.addTab("Console window", null, consolePanel);
        
        // propertiesPanel
        propertiesPanel = getPropertiesPanel(); 
        tabbedPane.addTab("Console properties", null, propertiesPanel); 

		mainPanel.add(tabbedPane, BorderLayout.CENTER);
		
		//button panel
		buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        // Close button and help button
        closeButton = new JButton("Close");
        closeButton.addActionListener(this);
		buttonPanel.add(closeButton);
		
		helpButton = new HelpButton("console.html");
		buttonPanel.add(helpButton);
		addKeyListener(new HelpKeyListener("console.html"));

		mainPanel.add(buttonPanel, BorderLayout.SOUTH);
		
        // A new connection of its own rather than the host's shared one, with the navigator frame
        // as parent; null means connecting failed.
        dataConnection = host.getDataConnection().getNewConnectedDataConnection(VSENavigator.getNavFrame());
        if (dataConnection == null)
        {
            JOptionPaneInvoker.showMessageDialog(this, "An error occurred while connecting to server!", "VSE Navigator", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Registering lets connectionDisconnected end the loop and close the window when the
        // server drops the connection.
        dataConnection.addDataConnectionListener(this);

		// Action 0 opens the console, and waitForWorkerFinished blocks until that run has
		// finished. Only then is action set to 1, so the polling loop is queued against an open
		// console and the first run never sees the later value.
		action = 0;
		dataConnection.addWorker(this);
		dataConnection.waitForWorkerFinished(this);
		action = 1;
		dataConnection.addWorker(this);
        
        // The window's close box does nothing by itself; windowClosing routes it through doClose
        // and its confirmation.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
	}
	
    /**
     * True once a data connection was obtained in the constructor; later disconnects do not change
     * it.
     */
    public boolean isConnected()
    {
        return dataConnection != null;
    }

    /**
     * While set, actionPerformed refuses every button except Close with an error dialog.
     */
    public void setConsoleBlocked(boolean b)
    {
        isBlocked = b;
    }

    public boolean isConsoleBlocked()
    {
        return isBlocked;
    }

    public VSEHost getHost()
    {
        return host;
    }
    
	/**
	 * Builds the console tab: the scrolling ConsoleComponent fills the centre, and the command
	 * combo and autotext field form a grid at the bottom.
	 */
	public JPanel getConsolePanel()
	{
		BorderLayout cpLayout = new BorderLayout(10, 10);
		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(cpLayout);

		JPanel compPanel = new JPanel();
		compPanel.setLayout(new GridBagLayout());

		GridBagConstraints constraintsText = new GridBagConstraints();
		constraintsText.gridheight = 1;
		constraintsText.insets = new Insets(0,10,0,10);
		constraintsText.anchor = GridBagConstraints.WEST;
        
        GridBagConstraints constraintsButton = new GridBagConstraints();
		constraintsButton.gridheight = 2;
		constraintsButton.insets = new Insets(0,10,0,10);
		constraintsButton.gridwidth = GridBagConstraints.REMAINDER;
		
		GridBagConstraints constraintsTextField = new GridBagConstraints();
		constraintsTextField.gridheight = 1;
		constraintsTextField.weightx = 1.0;
		constraintsTextField.insets = new Insets(0,10,0,10);
		constraintsTextField.fill = GridBagConstraints.HORIZONTAL;

        // compPanel top area
        final JPanel panel = new JPanel();
		JScrollPane panelHolder = new JScrollPane(panel, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		scPane = panelHolder;

        cComp = new ConsoleComponent(this, panelHolder);
		
		panel.add(cComp);
		// The holder panel takes the console background, so the area around the component matches
		// it.
		panel.setBackground(cComp.getBackgroundColor());
		contentPanel.add("Center", panelHolder);

        // compPanel bottom area
		JLabel commandLabel = new JLabel("Command");
		compPanel.add(commandLabel, constraintsText);

		commandBox = new JComboBox();
		// Completion over the command history items; doSendCommand calls replaceItems after each
		// send to keep it current.
		autodoc = new AutoCompleteDocument(commandBox, false, false);
		commandBox.setEditable(true);
		commandBox.setOpaque(true);
		commandBox.setMaximumRowCount(5);
		// Key releases in the combo's editor reach keyReleased, where Enter sends the command.
		commandBox.getEditor().getEditorComponent().addKeyListener(this);
		
		compPanel.add(commandBox, constraintsTextField);

		JLabel conImage = new JLabel(new ImageIcon(Utilities.getResource("images/console.gif")));
		// The image spans two rows and ends the row (REMAINDER), so the Autotext label starts a
		// new row.
		compPanel.add(conImage, constraintsButton);
		
		JLabel labelAutotext = new JLabel("Autotext");
		// GridBagLayout copies the constraints on each add, so changing insets here affects only
		// the Autotext row and not the command row above.
		constraintsText.insets = new Insets(0,10,10,10);
		compPanel.add(labelAutotext, constraintsText);

		autoText = new JTextField();
		autoText.setToolTipText("Autotext function: press Help for details");
		// Enter in this field calls setAutoText, which fills the command editor from the template.
		autoText.addKeyListener(this);
		constraintsTextField.insets = new Insets(0,10,10,10);
		compPanel.add(autoText, constraintsTextField);

		contentPanel.add("South", compPanel);
		
		return contentPanel;
	}
	
	/**
	 * Builds the properties tab: message count, log file, filters, font settings and preview. Each
	 * configuration read that throws falls back to a default, and most of these fallbacks are
	 * written back to the configuration.
	 */
	public JPanel getPropertiesPanel()
	{
		JPanel contentPanel = new JPanel(new GridBagLayout());

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.weightx = 1;
		constraints.weighty = 1;

		
        JPanel p1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		p1.setBorder(new TitledBorder("No. of messages to be kept in window"));

		try{
			// A failing read falls back to 200 and stores it, so the later read of the same key in
			// this method finds a value.
			oldMaxMsgCount = VSENavigator.getCfg().getValue("CONSOLE", "MAXMSGCOUNT");
		}
		catch (Exception ex){
			oldMaxMsgCount = "200";
			VSENavigator.getCfg().setValue("CONSOLE", "MAXMSGCOUNT", oldMaxMsgCount);
		}
		msgCount = new JTextField(oldMaxMsgCount, 8);
		msgCount.addKeyListener(this);
		p1.add(msgCount);
		
		p1.add(new JLabel("                                     "));	// need the space....

		JPanel p3 = new JPanel(new BorderLayout());
		p3.setBorder(new TitledBorder("Console log file"));
		try{
			oldLogfile = VSENavigator.getCfg().getValue("CONSOLE", "LOGFILE");
		}
		catch (Exception ex){
			oldLogfile = "console.log";
			VSENavigator.getCfg().setValue("CONSOLE", "LOGFILE", oldLogfile);
		}
		logFile = new JTextField(oldLogfile);
		p3.add(logFile, BorderLayout.NORTH);

		JPanel p3a = new JPanel(new FlowLayout(FlowLayout.LEFT));
		logFileOn = new JCheckBox("logging", false);
		logFileOn.addItemListener(this);
		try{
			logging = VSENavigator.getCfg().getValue("CONSOLE", "LOGGING");
			// The item listener is registered before this, so ticking the box here fires
			// itemStateChanged and opens the log file at once. Only the exact value "ON" ticks it;
			// any other value leaves logging off.
			if (logging.equals("ON"))
				logFileOn.setSelected(true);
			else
				logFileOn.setSelected(false);
		}
		catch (Exception ex){
			logFileOn.setSelected(false);
			VSENavigator.getCfg().setValue("CONSOLE", "LOGGING", "OFF");
		}
		p3a.add(logFileOn);
		viewFileButton = new JButton("View logfile");
		viewFileButton.addActionListener(this);
		p3a.add(viewFileButton);
		
		fileDialogButton = new JButton("File Dialog...");
		fileDialogButton.addActionListener(this);
		p3a.add(fileDialogButton);
		
		p3.add(p3a, BorderLayout.CENTER);
		
		JPanel p3b = new JPanel(new FlowLayout(FlowLayout.LEFT));
		p3b.add(new JLabel("Current no. of lines :"));
		// Counts the configured log file's lines for the label, or shows the missing-file note.
		noOfLines = numberOfLines(oldLogfile);
		lblLines = new JLabel(noOfLines);
		lblLines.setForeground(Color.blue.darker());
		p3b.add(lblLines);
		p3.add(p3b, BorderLayout.SOUTH);
				

		// filter options
		JPanel p2 = new JPanel(new GridBagLayout());
        p2.setBorder(new TitledBorder("Filter"));
        // Each filter field starts at "*", matching the cache values set below.
        addParameter("Job", 0, jobFilter = new JTextField("*", 10), p2, constraints);
		addParameter("Partition", 1, partitionFilter = new JTextField("*", 10), p2, constraints);
		addParameter("Reply ID", 2, replyIDFilter = new JTextField("*", 10), p2, constraints);
		// Rows 3 to 5 get a blank label and no field.
		addParameter(" ", 3, null, p2, constraints);
		addParameter(" ", 4, null, p2, constraints);
		addParameter(" ", 5, null, p2, constraints);
		
		partitionFilter.addKeyListener(this);
        replyIDFilter.addKeyListener(this);
        jobFilter.addKeyListener(this);
        jobFilterCache = "*";
        partitionFilterCache = "*";
        replyIDFilterCache = "*";
		
		// If any one of these reads fails, the font values and the message count fall back to
		// defaults, including values that were read successfully; the log file keeps the name
		// shown in its field.
		try{
			oldFontsize = VSENavigator.getCfg().getValue("CONSOLE", "FONTSIZE");
			oldFontBold = VSENavigator.getCfg().getValue("CONSOLE", "FONTBOLD");
			oldFontItalic = VSENavigator.getCfg().getValue("CONSOLE", "FONTITALIC");
			oldFontname = VSENavigator.getCfg().getValue("CONSOLE", "FONTNAME");
			oldLogfile = VSENavigator.getCfg().getValue("CONSOLE", "LOGFILE");
			oldMaxMsgCount = VSENavigator.getCfg().getValue("CONSOLE", "MAXMSGCOUNT");
		}
		catch (Exception ex){
			oldFontsize = "14";
			oldFontBold = "0";
			oldFontItalic = "0";
			oldFontname = "Monospaced";
			oldLogfile = logFile.getText();
			oldMaxMsgCount = "200";
		}
		
		
		newFontsize = oldFontsize;
		newFontBold = oldFontBold;
		newFontItalic = oldFontItalic;
		newFontname = oldFontname;
		newLogfile = oldLogfile;	
		newMaxMsgCount = oldMaxMsgCount;

         
		JPanel p4 = new JPanel(new BorderLayout());
		p4.setBorder(new TitledBorder("Configure console font"));
	
		JPanel p4a = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JPanel p4b = new JPanel(new GridLayout(2, 2, 4, 4));
		p4b.add(new JLabel("Font name"));
		cbFontname = new JComboBox();
		String [] fontnames = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		for (int i = 0; i < fontnames.length; ++i) {
			Font ft = new Font(fontnames[i], Font.PLAIN, 14);
			cbFontname.addItem(ft.getName());
		}
		cbFontname.setEditable(false);
		cbFontname.setSelectedItem(oldFontname);
		cbFontname.addItemListener(this);
		p4b.add(cbFontname);

		p4b.add(new JLabel("Font size"));
		cbFontsize = new JComboBox();
		addFontSizes();
		cbFontsize.setEditable(false);
		cbFontsize.setSelectedItem(oldFontsize);
		cbFontsize.addItemListener(this);
		p4b.add(cbFontsize);
		// Throws NumberFormatException if the stored size is not an integer, since this parse is
		// outside the try block.
		fontSize = new Integer(oldFontsize).intValue();
		
		p4a.add(p4b);
		p4.add(p4a, BorderLayout.NORTH);
		// get old font attribute
		JPanel p4c = new JPanel(new FlowLayout(FlowLayout.LEFT));
		chkBold = new JCheckBox("Bold");
		// Any stored value other than "0" counts as bold; italic below follows the same rule.
		if (oldFontBold.equals("0")){
			chkBold.setSelected(false);
			fontAttr = Font.PLAIN;
		}
		else{
			chkBold.setSelected(true);
		    fontAttr = Font.BOLD;
		}
		chkBold.setMnemonic('b');
		chkBold.addItemListener(this);
		p4c.add(chkBold);

		chkItalic = new JCheckBox("Italic");
		if (oldFontItalic.equals("0")){
			chkItalic.setSelected(false);
			// Adding PLAIN (0) leaves the style unchanged, while ITALIC adds 2, so bold italic
			// yields 3.
			fontAttr += Font.PLAIN;
		}
		else{
			chkItalic.setSelected(true);
			fontAttr += Font.ITALIC;
		}
		chkItalic.setMnemonic('i');
		chkItalic.addItemListener(this);
		p4c.add(chkItalic);

		
		p4.add(p4c, BorderLayout.CENTER);
		
		JPanel p4d = new JPanel(new FlowLayout(FlowLayout.LEFT));
		colorButton = new JButton("Select font colors...");
		colorButton.addActionListener(this);
		p4d.add(colorButton);
		
		
		defaultButton = new JButton("Restore Defaults");
		defaultButton.addActionListener(this);
		p4d.add(defaultButton);
		p4.add(p4d, BorderLayout.SOUTH);

		
		JPanel p4e = new JPanel();
		p4e.setBorder(new TitledBorder("Font preview"));
		p4e.setLayout(new GridLayout(1,1,10,10));
		

		fontPrev = new JLabel("VSE Navigator Function");
		fontPrev.setOpaque(true);
		
		// The preview starts with the stored font and cComp's current message and background
		// colours.
		Font myFont = new Font(cbFontname.getSelectedItem().toString(), fontAttr, fontSize);
 		fontPrev.setFont(myFont);
 		fontPrev.setForeground(cComp.getDefaultMessageColor());
		fontPrev.setBackground(cComp.getBackgroundColor());
		
		p4e.add(fontPrev);
		
		// The grid is wrapped in a left-aligned FlowLayout panel so it keeps its preferred size at
		// the top left.
		JPanel ret = new JPanel(new FlowLayout(FlowLayout.LEFT));
		ret.add(contentPanel);
		GridBagConstraints constraintsLayout = new GridBagConstraints();
		constraintsLayout.anchor = GridBagConstraints.NORTHWEST;
		constraintsLayout.fill = GridBagConstraints.BOTH;
		constraintsLayout.gridx = 0 ;
		constraintsLayout.gridy = 0 ;
		// The layout is two columns: message count and log file on row 0, filters and font on row
		// 1, and the preview spanning both columns on row 2.
		contentPanel.add(p1, constraintsLayout);
		constraintsLayout.gridx = 1 ;
		constraintsLayout.gridy = 0 ;
		contentPanel.add(p3, constraintsLayout);
		constraintsLayout.gridx = 0 ;
		constraintsLayout.gridy = 1 ;
		contentPanel.add(p2, constraintsLayout);
		constraintsLayout.gridx = 1 ;
		constraintsLayout.gridy = 1 ;
		contentPanel.add(p4, constraintsLayout);
		constraintsLayout.gridx = 0 ;
		constraintsLayout.gridy = 2 ;
		constraintsLayout.gridwidth = 2 ;
		contentPanel.add(p4e, constraintsLayout);

		return ret;
	}

	/**
	 * Puts the label in column 0 and the field in column 1 at row yPos; a null field adds only the
	 * label. It mutates the caller's constraints, leaving gridx 1, the row and the insets set for
	 * later adds.
	 */
	private void addParameter(String paramName, int yPos, JTextField tf, JPanel p, GridBagConstraints c)
	{
		JLabel l = new JLabel(paramName);
		c.gridx = 0 ;
		c.gridy = yPos;
		
		c.insets = new Insets(2,2,2,14);
		
		p.add(l, c);

		c.gridx = 1 ;
		c.gridy = yPos;
		if (tf == null) return;
		
		
		p.add(tf, c);
	}
	
	/**
	 * Builds the colour dialog but does not show it; it is modal, so the caller's setVisible
	 * blocks until it is closed. The chooser starts at the message colour, matching state 1 of the
	 * new panel. The change listener is added after setColor, so that initial colour does not
	 * trigger stateChanged.
	 */
	protected JDialog showColorChooser()
	{
		JDialog dialog = new JDialog(f, "Choose Console Font Colors", true);
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());

		colorChooser = new JColorChooser();
		
		colorChooser.setPreviewPanel(new JPanel());
		colorChooser.setColor(cComp.getDefaultMessageColor());
		panel.add(colorChooser, BorderLayout.CENTER);
		
		colorChooserPanel = new ColorChooserPanel(this);
		
		panel.add(colorChooserPanel, BorderLayout.SOUTH);
		
		colorChooser.getSelectionModel().addChangeListener(this);
		dialog.getContentPane().add(panel);
		
		dialog.pack();

		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.setLocationRelativeTo(f);
		return dialog;

	}
	
	/**
	 * Called when the color selection was changed.
	 */
	public void stateChanged(ChangeEvent e)
	{
		// Applies the chooser's colour to the category the panel's state names: the preview
		// foreground changes for states 1, 3 and 4, and the preview background for state 2. A
		// state outside 1 to 4 changes only the repaint.
		Color c = colorChooser.getColor();
		switch(colorChooserPanel.getState())
		{
			case 1: fontPrev.setForeground(c);
					cComp.setDefaultMessageColor(c);
					break;
			case 2: fontPrev.setBackground(c);
					cComp.setBackgroundColor(c);
					break;
			case 3: fontPrev.setForeground(c);
					cComp.setHighlightColor(c);		
					break;
			case 4: fontPrev.setForeground(c);
					cComp.setEchoColor(c);
					break;
		}
		fontPrev.invalidate();
		fontPrev.validate();
		fontPrev.repaint();
	}

	/**
	 * Fills the size list with 8 to 24 and then appends the stored size, so setSelectedItem finds
	 * it even outside that range; a stored size inside the range, such as "14", appears twice.
	 */
	public void addFontSizes()
	{
		new Font(cbFontname.getSelectedItem().toString(), Font.PLAIN, 12);
		cbFontsize.addItem("8");
		cbFontsize.addItem("9");
		cbFontsize.addItem("10");
		cbFontsize.addItem("11");
		cbFontsize.addItem("12");
		cbFontsize.addItem("13");
		cbFontsize.addItem("14");
		cbFontsize.addItem("15");
		cbFontsize.addItem("16");
		cbFontsize.addItem("17");
		cbFontsize.addItem("18");
		cbFontsize.addItem("19");
		cbFontsize.addItem("20");
		cbFontsize.addItem("21");
		cbFontsize.addItem("22");
		cbFontsize.addItem("23");
		cbFontsize.addItem("24");
		cbFontsize.addItem(oldFontsize);
	}
	


	 /**
	  * Counts the readLine calls made while ready() is true, so an empty file gives "0". Any
	  * exception, including a missing file, returns the note text instead of a number.
	  */
	 public String numberOfLines(String logFile){
		 int i;
		 i = 0;
        try{
		BufferedReader fr = new BufferedReader(new FileReader(logFile));
		   while (fr.ready()){
			   fr.readLine();
			   ++i;
		   }
		   fr.close();
        }
        catch(Exception e){
	
			return "(File does probably not exist)";	
		}			   
		return new Integer(i).toString();
	 }

	/**
	 * Dispatches the button clicks. Every button except Close is refused while the console is
	 * blocked.
	 */
	public void actionPerformed(ActionEvent ae)
	{
		// Close is handled before the blocked check, so it works while the console is in use.
		// It returns at once, so the blocked check does not follow.
		if (ae.getSource() == closeButton)
		{
			doClose();
			return;
		}

		if (isBlocked){
			JOptionPaneInvoker.showMessageDialog(this, "Console is already in use!", "VSE Navigator", JOptionPane.ERROR_MESSAGE);
			return;
		}
	 		
		if (ae.getSource() == viewFileButton)
		{
			try{
			Configuration con = new Configuration("Filetypes.cfg");
			String fileType = con.getValue("VIEWER", "FILE");
			// The viewer entry is a command line with "%1" for the file. Only the part before "%1"
			// is kept and the log path is appended as one argument. Example: "viewer %1" with
			// "console.log" runs "viewer" with "console.log". Without "%1", substring throws and the
			// error dialog is shown.
			String command_Line = fileType.substring(0, fileType.indexOf("%1"));
			newLogfile = logFile.getText();
			Utilities.exec(command_Line, newLogfile);
			}
			catch(Exception e){
			 	JOptionPaneInvoker.showMessageDialog(this, "Cannot find file viewer. Please specify a default viewer through Configuration->Files...", "VSE Navigator", JOptionPane.ERROR_MESSAGE);
			}
		}

		else if (ae.getSource() == fileDialogButton)
		{
		    // The path is split at the last separator to preset the dialog's directory and file; a
		    // name without a separator presets only the file.
		    FileDialog fd = new FileDialog(this, "Select the log file", FileDialog.LOAD);
			String fileName = logFile.getText();
			int idx =  fileName.lastIndexOf(File.separatorChar);
			if( idx != -1 )
			{
				fd.setDirectory(fileName.substring(0,idx));
				fd.setFile(fileName.substring(idx+1));
			} else
				fd.setFile(fileName);
		    
		    fd.setVisible(true);
		    String dir = fd.getDirectory();
		    String file = fd.getFile();
		    // Cancel leaves the file null, so newLogfile keeps its previous value.
		    if (file != null) {
		    	newLogfile = dir + file;
		    }
		    // Stores the name and recounts lines when newLogfile differs from the field's text
		    // before the dialog.
		    if (!fileName.equals(newLogfile)){
			    VSENavigator.getCfg().setValue("CONSOLE", "LOGFILE", newLogfile);
				noOfLines = numberOfLines(newLogfile);
	    		lblLines.setText(noOfLines);
		    }
		    
		    if (file != null){
		        // When logging is on, the box is unticked first, which closes the writer on the
		        // old file. The field is then changed and the box ticked again, because
		        // itemStateChanged opens whatever name the field shows.
		        boolean flag = logFileOn.isSelected();
			    if(flag)
			    	logFileOn.doClick();
    			logFile.setText(newLogfile);
    			logFile.selectAll();
        		if(flag)
		    		logFileOn.doClick();
		    }

		}
		else if (ae.getSource() == colorButton) 
		{
			// A new dialog is built on each press; setVisible returns only after the modal dialog
			// closes.
			colorDialog = showColorChooser();
			colorDialog.setVisible(true);
		}
		else  if (ae.getSource() == defaultButton){
		 // Restores all four default colours. The preview ends with the message colour on the
		 // default background, because its last setForeground call wins.
		 fontPrev.setBackground(ConsoleComponent.defBgColor);
		 cComp.setBackgroundColor(ConsoleComponent.defBgColor);
		 fontPrev.setForeground(ConsoleComponent.defHiColor);
		 cComp.setHighlightColor(ConsoleComponent.defHiColor);
		 fontPrev.setForeground(ConsoleComponent.defEchoColor);
		 cComp.setEchoColor(ConsoleComponent.defEchoColor);
		 fontPrev.setForeground(ConsoleComponent.defMsgColor);
		 cComp.setDefaultMessageColor(ConsoleComponent.defMsgColor);
		 fontPrev.invalidate();
	     fontPrev.validate();
	     fontPrev.repaint();
		}
	}

	/**
	 * Logs a received message with its job name, job number and message number as columns.
	 */
	protected void writeToLogFile(ConsoleMessage cMsg)
	{
		writeToLogFile(cMsg.toString(), cMsg.jobName, cMsg.jobNumber, Integer.toString(cMsg.msgNumber));
	}
	
	/**
	 * Used for sent commands; the empty job name makes the job column read "---".
	 */
	protected void writeToLogFile(String s)
	{
		writeToLogFile(s, "", 0, "");
	}

	/**
	 * Writes one fixed-width line, "text | job | msgno | date", matching the header built in
	 * itemStateChanged. It does nothing while logging is off.
	 */
	protected void writeToLogFile(String s, String jobName, int jobNumber, String msgNumber)
	{
		final int MSG_SIZE = 126;
		// The local copy means a writer swapped out by the Swing thread meanwhile is still used
		// consistently for this whole call, and the catch can tell whether it is still current.
		BufferedWriter w = logFileWriter;
		if (w == null) return;
		try
		{
			Date d = new Date();

			// The text is padded or cut to 126 characters: a 10-character message gets 116 spaces,
			// and a 200-character one is cut to its first 126.
			while(s.length() < MSG_SIZE)
				s = s + " ";
			if (s.length() > MSG_SIZE)
				s = s.substring(0, MSG_SIZE);
			String sJobName = jobName;
			// Example: job "PAYROLL" with number 42 becomes "PAYROLL.42", then is padded to 14
			// characters; an empty name becomes "---" and the number is dropped.
			if (!sJobName.equals(""))
				sJobName += "." + jobNumber;
			else
				sJobName += "---";
			while(sJobName.length() < 14)
				sJobName = sJobName + " ";

			String sMsgNumber = msgNumber;
			// Message numbers are right-aligned in 8 characters: "1234" becomes "    1234".
			while(sMsgNumber.length() < 8)
				sMsgNumber = " " + sMsgNumber;

			w.write(s + " | " + sJobName + " | " + sMsgNumber + " | " + d);
			w.newLine();
			w.flush();
		}
		catch(Exception e)
		{
			// A writer that was already dropped by unticking the box is left as it is.
			if (w != logFileWriter) return;
			// Unticking the box fires itemStateChanged, which nulls and closes the writer, so
			// later messages skip logging.
			logFileOn.doClick();	// close log file automatically
			JOptionPaneInvoker.showMessageDialog(this, "Could not write to log file!", "VSE Navigator", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Shows and logs a received message only if its job name, partition and reply ID all match the
	 * filter caches. It is called from the polling loop in run.
	 */
	protected void addConsoleMessage(ConsoleMessage cMsg)
	{
		if(Utilities.doesStringMatchFilter( cMsg.jobName, jobFilterCache))
		{	
			String msg = cMsg.toString();

			String partition;
			String replyID;

			// The partition is taken as the first two characters of the text, and the reply ID as
			// characters 3 to 6. Example: "BG 0001 READY" gives "BG" and "0001". Texts that are
			// too short give empty strings for the filters to test.
			if (msg.length() >= 2)
				partition = msg.substring(0, 2);
			else
				partition = "";
			if (msg.length() >= 7)
				replyID = msg.substring(3, 7);
			else
				replyID = "";

			if( Utilities.doesStringMatchFilter( partition, partitionFilterCache) &&  
				Utilities.doesStringMatchFilter( replyID, replyIDFilterCache))
			{
				cComp.addMessage(cMsg);
				cComp.revalidate();
				cComp.repaint();
				cComp.doScrollToVisible();
				writeToLogFile(cMsg);
			}
		}
		// The label is recounted for every message, including filtered ones, by reading the whole
		// log file named by newLogfile again.
		noOfLines = numberOfLines(newLogfile);
		lblLines.setText(noOfLines);
		lblLines.repaint();
	}

	/**
	 * Enter dispatches by source: the message-count field applies the new limit, the command
	 * editor sends, and the autotext field fills the editor.
	 */
	public void keyReleased(KeyEvent evt)
	{
		if (evt.getKeyCode() == KeyEvent.VK_ENTER)
			if (evt.getSource() == msgCount)
				doAlterMsgCount();
			else if (evt.getSource() == commandBox.getEditor().getEditorComponent())
				doSendCommand();
			else if (evt.getSource() == autoText)
				setAutoText();

		// Filter caches follow every key release: an empty field becomes "*", and any other text
		// is stored uppercased.
		if (evt.getSource() == jobFilter){
			if (jobFilter.getText().length() == 0)
				jobFilterCache = "*";
			else
				jobFilterCache = jobFilter.getText().toUpperCase();
		}
		else if (evt.getSource() == partitionFilter){
			if (partitionFilter.getText().length() == 0)
				partitionFilterCache = "*";
			else
				partitionFilterCache = partitionFilter.getText().toUpperCase();        		
		}
		else if (evt.getSource() == replyIDFilter){
			if (replyIDFilter.getText().length() == 0)
				replyIDFilterCache = "*";
			else
				replyIDFilterCache = replyIDFilter.getText().toUpperCase();        		
		}
		else if (evt.getSource() == tfMaxMsgCount){
			newMaxMsgCount = tfMaxMsgCount.getText();
		}        
	}
	public void keyTyped(KeyEvent evt)
	{
	}
	public void keyPressed(KeyEvent evt)
	{
	}
	
	/**
	 * Handles the logging box, which opens or closes the writer, and the font controls, which push
	 * the new font to the console and the preview.
	 */
	public void itemStateChanged(ItemEvent evt)
	{
		if (evt.getSource() == logFileOn)
		{
			if (logFileOn.isSelected())
			{
				try
				{
					// Existence is checked before FileWriter creates the file, so create tells
					// whether to write the column header. The file is opened in append mode.
					boolean create = !new File(logFile.getText()).exists();
					FileWriter fw = null;
					logFileWriter = new BufferedWriter(new FileWriter(logFile.getText(), true));
					
					if(create) {	// create new logfile
						// The widths 126, 14, 8 and 50 match the columns of writeToLogFile, with "
						// + " where the log lines have " | ".
						String sep1 = "";
						String sep2 = "";
						String sep3 = "";
						String sep4 = "";
						while (sep1.length() < 126) sep1 += "-";
						while (sep2.length() < 14) sep2 += "-";
						while (sep3.length() < 8) sep3 += "-";
						while (sep4.length() < 50) sep4 += "-";
						logFileWriter.write(sep1 + " + " +
								sep2 + " + " +
								sep3 + " + " +
								sep4);
						logFileWriter.newLine();

						String t1 = "Message:";
						String t2 = "Job:";
						String t3 = "Msg No:";
						String t4 = "Time:";
						while (t1.length() < 126) t1 += " ";
						while (t2.length() < 14) t2 += " ";
						while (t3.length() < 8) t3 += " ";
						while (t4.length() < 50) t4 += " ";
						logFileWriter.write(t1 + " | " + t2 + " | " + t3 + " | " + t4);
						logFileWriter.newLine();
						
						String s1 = "";
						String s2 = "";
						String s3 = "";
						String s4 = "";
						while (s1.length() < 126) s1 += "-";
						while (s2.length() < 14) s2 += "-";
						while (s3.length() < 8) s3 += "-";
						while (s4.length() < 50) s4 += "-";
						logFileWriter.write(s1 + " + " + s2 + " + " + s3 + " + " + s4);
						logFileWriter.newLine();
						logFileWriter.flush();
					}
					else {
						// An existing file gets a separator line, a line with the append time, and
						// another separator.
						String sep1 = "";
						String sep2 = "";
						String sep3 = "";
						String sep4 = "";
						while (sep1.length() < 126) sep1 += "-";
						while (sep2.length() < 14) sep2 += "-";
						while (sep3.length() < 8) sep3 += "-";
						while (sep4.length() < 50) sep4 += "-";
						logFileWriter.write(sep1 + " + " +
							sep2 + " + " +
							sep3 + " + " +
							sep4);
						logFileWriter.newLine();
						
						logFileWriter.write("Log file appended at " + new Date());
						logFileWriter.newLine();
						
						logFileWriter.write(sep1 + " + " +
								sep2 + " + " +
								sep3 + " + " +
								sep4);
							logFileWriter.newLine();
					}
					
				}
				catch (Exception e)
				{
					// After a failure the writer stays null, so nothing is logged although the box
					// remains ticked.
					logFileWriter = null;
					JOptionPaneInvoker.showMessageDialog(this, "Could not open log file!", "VSE Navigator", JOptionPane.ERROR_MESSAGE);
				}
			}
			else
			{
				// The field is cleared before closing, so writeToLogFile sees null from then on; a
				// write already holding the old writer reaches its catch and returns, because its
				// writer no longer matches the field.
				BufferedWriter w = logFileWriter;
				logFileWriter = null;
				try
				{
					w.close();
				}
				catch (Exception e)
				{
				}
			}
		}
		else if (evt.getSource() == cbFontname)
		{
			// A new name is applied with the current size and style; the console gets the size as
			// a string, while the preview uses the int fontSize.
			newFontname = cbFontname.getSelectedItem().toString();
			cComp.setConsoleFont(newFontname, newFontsize, fontAttr);
			cComp.repaint();
			Font myFont = new Font(cbFontname.getSelectedItem().toString(), fontAttr, fontSize);
			fontPrev.setFont(myFont);
			fontPrev.repaint();
		}
		else if (evt.getSource() == cbFontsize)
		{
		    newFontsize = cbFontsize.getSelectedItem().toString();
			fontSize = new Integer(newFontsize).intValue();
			cComp.setConsoleFont(newFontname, newFontsize, fontAttr);
			cComp.repaint();
			Font myFont = new Font(cbFontname.getSelectedItem().toString(), fontAttr, fontSize);
			fontPrev.setFont(myFont);
			fontPrev.repaint();
		}
		else if ((evt.getSource() == chkBold) || (evt.getSource() == chkItalic))
		{
			// The style is rebuilt from both boxes, whichever one changed: bold is 1, italic 2,
			// both 3 and neither 0.
			if (chkBold.isSelected() && chkItalic.isSelected())
				fontAttr = Font.BOLD + Font.ITALIC;
			else if (chkBold.isSelected() && !chkItalic.isSelected())
				fontAttr = Font.BOLD + Font.PLAIN;
			else if (!chkBold.isSelected() && chkItalic.isSelected())
				fontAttr = Font.PLAIN + Font.ITALIC;	
			else
				fontAttr = Font.PLAIN;
			cComp.setConsoleFont(newFontname, newFontsize, fontAttr);
			cComp.repaint();
			Font myFont = new Font(cbFontname.getSelectedItem().toString(), fontAttr, fontSize);
			fontPrev.setFont(myFont);
			fontPrev.repaint();
		}
	}
	
	public void connectionConnected(DataConnection dConnection)
	{
	}
		
	/**
	 * The server dropped the connection: quit ends the polling loop, and the close sequence is
	 * scheduled on the Swing thread.
	 */
	public void connectionDisconnected(DataConnection dConnection)
	{
		serverClosedConnection = false;
		setQuit(true);
		SwingUtilities.invokeLater(new ConsoleCloseInvoker(this));
	}

	public void windowActivated(WindowEvent e) { }
	/**
	 * Disposing the frame lands here; unticking the box closes the log writer if logging is still
	 * on.
	 */
	public void windowClosed(WindowEvent e) {
      if (logFileOn.isSelected())
          logFileOn.doClick();
	    }
		
	public void windowDeactivated(WindowEvent e) { }
	public void windowDeiconified(WindowEvent e) { }
	public void windowIconified(WindowEvent e) { }
	/**
	 * Puts the caret into the command editor as soon as the window opens.
	 */
	public void windowOpened( WindowEvent e ) { 
	  commandBox.getEditor().getEditorComponent().requestFocus();
	}
	public void windowClosing(WindowEvent e) { doClose(); }

	public void componentHidden(ComponentEvent e) { }
	public void componentMoved(ComponentEvent e) { }
	/**
	 * Enforces a minimum size of 640 by 480 by resizing back after any smaller resize.
	 */
	public void componentResized(ComponentEvent e) 
   { 
	   setSize(  getWidth() < 640 ? 640 : getWidth(), getHeight() < 480 ? 480 : getHeight() );
   }
	
	public void componentShown(ComponentEvent e) { }

	/**
	 * While connected, asks for confirmation; answering No returns before the window sizes are
	 * saved. Otherwise the close sequence is scheduled on the Swing thread and the current size is
	 * stored.
	 */
	protected void doClose()
	{
		if (dataConnection.isConnected())
		{
			if (JOptionPaneInvoker.showConfirmDialog(this, "Do you really want to close the console?",
				"VSE Navigator", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.NO_OPTION)
					return;

			serverClosedConnection = false;
			SwingUtilities.invokeLater(new ConsoleCloseInvoker(this));
		}
		VSENavigator.getCfg().setValue("CONSOLE", "YSIZE", Integer.toString(getSize().height));
		VSENavigator.getCfg().setValue("CONSOLE", "XSIZE", Integer.toString(getSize().width));
	}

	/**
	 * Queues the command for the polling loop, echoes it at once, and keeps it at the top of a
	 * history of at most 20 entries.
	 */
	protected void doSendCommand()
	{
		String cmd = commandBox.getSelectedItem().toString();
		
		setCommand(cmd);			
		
		// The local echo uses the echo colour, zero flags and an empty job, and is shown without
		// waiting for the host.
		ConsoleMessage cMsg = new ConsoleMessage(cmd,
				cComp.getHighlightColor(),
				cComp.getEchoColor(), 0,
				cComp.getBackgroundColor(),
				0, 0, 0, 0, "", 0, 0);
		cComp.addMessage(cMsg);
		cComp.invalidate();
		cComp.repaint();

			// don't add it more than one time
		for (int i = 0, size = commandBox.getItemCount(); i < size; ++i)
			if (commandBox.getItemAt(i).toString().equals(cmd))
			{
				// Removing the earlier copy lets the insert below move the command to the top of
				// the history.
				commandBox.removeItemAt(i);
				break;
			}

		// Trims from the end until 19 entries remain before the insert: with 20 entries one is
		// dropped, and the new command brings the count back to 20.
		while (commandBox.getItemCount() >= 20)
			commandBox.removeItemAt(commandBox.getItemCount() - 1);
		commandBox.insertItemAt(cmd, 0);
		// With an autotext template set, the editor is refilled for the next command; otherwise
		// its text is selected, so typing replaces it.
		if (autoText.getText() == null)
			commandBox.getEditor().selectAll();
		else if (autoText.getText().length() == 0)
			commandBox.getEditor().selectAll();
		else
			setAutoText();
		autodoc.replaceItems(commandBox);
	}
	
	/**
	 * Queues the message number; the polling loop fetches its explanation on its next pass and
	 * shows it.
	 */
	protected void doSendExplain(String msgNumber)
	{
		setExplainKey(msgNumber);
	}

	/**
	 * Fills the editor with the template minus its first '%', and puts the caret where the '%'
	 * stood. Example: "D %,X" gives "D ,X" with the caret at 2. Without a '%', the whole text is
	 * used and the caret goes to the end.
	 */
	protected void setAutoText()
	{
		int idx = autoText.getText().indexOf('%');
		if (idx == -1) idx = autoText.getText().length();
		commandBox.setSelectedItem((idx > 0 ? autoText.getText().substring(0, idx) : "") + (idx < autoText.getText().length() ? autoText.getText().substring(idx+1) : ""));
		commandBox.getEditor().getEditorComponent().requestFocus();
		if (commandBox.getEditor().getEditorComponent() instanceof JTextComponent)
			((JTextComponent)commandBox.getEditor().getEditorComponent()).select(idx, idx);
	}
	
	/**
	 * Applies the typed limit to the console and stores it. Any failure, such as non-numeric text,
	 * only beeps and stores nothing; the field is selected either way.
	 */
	protected void doAlterMsgCount()
	{
		try
		{
			int newVal = new Integer(msgCount.getText()).intValue();
			cComp.setMaxMessages(newVal);
			VSENavigator.getCfg().setValue("CONSOLE", "MAXMSGCOUNT", msgCount.getText());
		}
		catch (Throwable e)
		{
			Toolkit.getDefaultToolkit().beep();
		}
		msgCount.selectAll();
	}

	/**
	 * Close sequence run on the Swing thread: it stops the loop, closes the console, disconnects,
	 * saves the settings and disposes the frame.
	 */
	class ConsoleCloseInvoker implements Runnable
	{
		ConsoleFrame cf;

		public ConsoleCloseInvoker(ConsoleFrame cf)
		{
			this.cf = cf;
		}

		public void run()
		{
			// Quit ends the polling loop. Action 2 is queued and awaited, so the console is closed
			// before the connection is disconnected.
			setQuit(true);
			action = 2;
			cf.dataConnection.addWorker(cf);
			cf.dataConnection.waitForWorkerFinished(cf);

			cf.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			cf.dataConnection.removeDataConnectionListener(cf);
			cf.dataConnection.disconnect(false);
			
			// save all user settings
			VSENavigator.getCfg().setValue("CONSOLE", "LOGFILE", cf.logFile.getText());
			if (!newFontsize.equals(oldFontsize))
				VSENavigator.getCfg().setValue("CONSOLE", "FONTSIZE", newFontsize);
			if (!newFontname.equals(oldFontname))
				VSENavigator.getCfg().setValue("CONSOLE", "FONTNAME", newFontname);
			// The log file name was just saved from the field; if newLogfile differs from the
			// stored name, newLogfile overwrites that entry.
			if (!newLogfile.equals(oldLogfile))
	    		VSENavigator.getCfg().setValue("CONSOLE", "LOGFILE", newLogfile);
			if (!newMaxMsgCount.equals(oldMaxMsgCount))
			    VSENavigator.getCfg().setValue("CONSOLE", "MAXMSGCOUNT", newMaxMsgCount);
			// Bold and italic are written only when the box differs from the stored "0" or "1"; a
			// stored value other than those two is never rewritten.
			if (chkBold.isSelected() & oldFontBold.equals("0"))
	            VSENavigator.getCfg().setValue("CONSOLE", "FONTBOLD", "1");
			if (chkItalic.isSelected() & oldFontItalic.equals("0"))
			    VSENavigator.getCfg().setValue("CONSOLE", "FONTITALIC", "1");
			if (!chkBold.isSelected() & oldFontBold.equals("1"))
			    VSENavigator.getCfg().setValue("CONSOLE", "FONTBOLD", "0");
		    if (!chkItalic.isSelected() & oldFontItalic.equals("1"))
			    VSENavigator.getCfg().setValue("CONSOLE", "FONTITALIC", "0");
		    
	        if (logFileOn.isSelected())
	            VSENavigator.getCfg().setValue("CONSOLE", "LOGGING", "ON");
		    else
	            VSENavigator.getCfg().setValue("CONSOLE", "LOGGING", "OFF");

	        // Each colour is stored as three keys holding its red, green and blue components (0 to
	        // 255) as decimal strings.
	        Color c = cComp.getDefaultMessageColor();
	        String color = new Integer(c.getRed()).toString();
	        VSENavigator.getCfg().setValue("CONSOLE", "CONSMSG_RED", color);
	        color = new Integer(c.getGreen()).toString();
	        VSENavigator.getCfg().setValue("CONSOLE", "CONSMSG_GREEN", color);
	        color = new Integer(c.getBlue()).toString();
	        VSENavigator.getCfg().setValue("CONSOLE", "CONSMSG_BLUE", color);
	        c = cComp.getBackgroundColor();
	        color = new Integer(c.getRed()).toString();
	        VSENavigator.getCfg().setValue("CONSOLE", "CONSBG_RED", color);
	        color = new Integer(c.getGreen()).toString();
	        VSENavigator.getCfg().setValue("CONSOLE", "CONSBG_GREEN", color);
	        color = new Integer(c.getBlue()).toString();
	        VSENavigator.getCfg().setValue("CONSOLE", "CONSBG_BLUE", color);
	        c = cComp.getHighlightColor();
	        color = new Integer(c.getRed()).toString();
	        VSENavigator.getCfg().setValue("CONSOLE", "CONSHI_RED", color);
	        color = new Integer(c.getGreen()).toString();
	        VSENavigator.getCfg().setValue("CONSOLE", "CONSHI_GREEN", color);
	        color = new Integer(c.getBlue()).toString();
	        VSENavigator.getCfg().setValue("CONSOLE", "CONSHI_BLUE", color);
	        c = cComp.getEchoColor();
	        color = new Integer(c.getRed()).toString();
	        VSENavigator.getCfg().setValue("CONSOLE", "CONSECHO_RED", color);
	        color = new Integer(c.getGreen()).toString();
	        VSENavigator.getCfg().setValue("CONSOLE", "CONSECHO_GREEN", color);
	        color = new Integer(c.getBlue()).toString();
	        VSENavigator.getCfg().setValue("CONSOLE", "CONSECHO_BLUE", color);

			// dispose fires windowClosed, which closes the log writer if logging is still ticked.
			cf.dispose();
			System.gc();	// help to delete the object...
		}
	}
	
	/**
	 * The setters and takers below are synchronized because the Swing thread fills the slots and
	 * the worker thread empties them.
	 */
	protected synchronized void setCommand(String command)
	{
		this.command = command;
	}

	/**
	 * Returns the pending command once and clears it, so each command is sent exactly once;
	 * returns null when none is waiting.
	 */
	protected synchronized String getCommand()
	{
		if (command != null)
		{
			String ret = command;
			command = null;
			return ret;
		}
		return null;
	} 

	protected synchronized void setExplainKey(String explainkey)
	{
		this.explainkey = explainkey;
	}

	protected synchronized String getExplainKey()
	{
		if (explainkey != null)
		{
			String ret = explainkey;
			explainkey = null;
			return ret;
		}
		return null;
	} 
	protected synchronized void setQuit(boolean quit)
	{
		this.quit = quit;
	}

	protected synchronized boolean getQuit()
	{
		return quit;
	} 
	
	/**
	 * Fetches the console handle only on the first worker run; the open, poll and close runs then
	 * share it.
	 */
	public void init(CommunicationThread ct)
	{
		if (cons == null)
			cons = dataConnection.getVSESystem().getVSEConsole();
	}

	/**
	 * Performs the step chosen by action. Any Throwable shows the connection's error message and
	 * schedules the close sequence.
	 */
	public void run(CommunicationThread ct)
	{
		if (cons == null) return;
		try
		{
			switch(action)
			{
				case 0:
					cons.open();
					break;
				case 1:
					do
					{
						// Each pass sends a pending command, serves a pending explanation and
						// reads one message. It sleeps 20 ms only when the pass found nothing, so
						// a burst of messages is drained without pauses.
						String command = getCommand();
						if (command != null)
						{
							cons.setCommand(command);
							// The command is logged after it is handed to the console, with an
							// empty job column.
							writeToLogFile(command);
						}

						String explainkey = getExplainKey();
						if (explainkey != null)
						{
							// The wait cursor covers fetching and showing the explanation; a null
							// explanation shows nothing.
							setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
							VSEConsoleExplanation vce = cons.getExplanation(explainkey);
							if (vce != null)
							{
								ConsoleExplanation ce = new ConsoleExplanation(vce.getLines());
								ce.show(this);
							}
							setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						}
						
						VSEConsoleMessage cMsg = cons.getMessage();
						if (cMsg != null)
						{
							Color foregroundColor;
							// This is a reference comparison: only the Color.green constant itself
							// is replaced by the configured message colour, and any other colour
							// keeps the server's value.
							if (cMsg.getForegroundColor() == Color.green)
								foregroundColor = cComp.getDefaultMessageColor();
							else
								foregroundColor = cMsg.getForegroundColor();

							addConsoleMessage(new ConsoleMessage(cMsg.getMessage(), cComp.getHighlightColor(),
								foregroundColor, cMsg.getForegroundFlags(), 
								cComp.getBackgroundColor(), cMsg.getBackgroundFlags(), cMsg.getAttributes(),
								cMsg.getLevel(), cMsg.getDescriptor(), cMsg.getJobName(), cMsg.getJobNumber(), cMsg.getMessageNumber()));
						}
						if (command == null && cMsg == null && explainkey == null)
							Thread.sleep(20);

					}while(!getQuit());
					break;
				case 2:
					cons.close();
					break;
			}
		}
		catch (Throwable t)
		{
			// A failure in any action ends in the close sequence, which also tries to close the
			// console and disconnect.
			dataConnection.displayMsgForException(t);
			SwingUtilities.invokeLater(new ConsoleCloseInvoker(this));
		}
	}

	public void cancel(CommunicationThread ct)
	{
	}

	public void done(CommunicationThread ct)
	{
		if (action == 4)
			cons = null;
	}
}
