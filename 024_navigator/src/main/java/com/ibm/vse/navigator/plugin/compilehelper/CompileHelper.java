package com.ibm.vse.navigator.plugin.compilehelper;

import com.ibm.vse.connector.VSEResourceEvent;
import com.ibm.vse.connector.VSEResourceListener;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.Constants;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.help.HelpKeyListener;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.NavigatorPlugin;
import com.ibm.vse.navigator.plugin.PluginController;
import com.ibm.vse.navigator.plugin.ToolbarEntry;
import com.ibm.vse.utilities.PowerGridLayout;
import com.ibm.vse.utilities.VSETableModel;

import java.awt.BorderLayout;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.io.LineNumberReader;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;

/**
 * This class represents the controller part of the sample plugin
 * CompileHelper.
 * It searches the list output of a POWER job for the keywords given
 * in a keyword scheme file. Each keyword has its own flags.
 */
public class CompileHelper implements NavigatorPlugin, ActionListener,
		VSEResourceListener {

	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	protected MenuItemWithAccel popUpMenuItem;
	protected MenuItemWithAccel[] defMenuItem;

	protected ToolbarEntry tbEntry;
	
	// data...
	protected VSESystem system = null;
	protected PluginController controller = null;
	protected CompileHelperBean helper = null;
	protected ImageIcon icon = null;

	// GUI:
	protected JDialog dlg;
	protected PowerGridLayout pgl;
	protected JPanel pan;
	protected JButton close;
	protected JButton help;
	protected JButton select;
	protected JButton search;

	protected JTextField jobName;
	protected JTextField scheme;


	protected JTable table;
	protected JScrollPane scrolltable;
	protected VSETableModel ListData;

	protected boolean searching;
	
	/** Creates a new CompileHelper.*/
	public CompileHelper() {

		// initialization:
		popUpMenuItem = new MenuItemWithAccel("Compile Helper Plugin...", 'h',
				6);

		defMenuItem = new MenuItemWithAccel[2];
		defMenuItem[0] = new MenuItemWithAccel("Functions", 'u', 0);
		defMenuItem[1] = new MenuItemWithAccel("Compile Helper Plugin...", 'h',
				2);

		icon = new ImageIcon(Utilities.getResource("images/comphelper.gif"));
		tbEntry = new ToolbarEntry(icon.getImage(), "Compile Helper Plugin", 0,
				0);

	}

	/** Get an icon to display in the menu. */
	public ImageIcon getMenuIcon()
	{
		return icon;
	}

	/**
	 * Implementation of the NavigatorPlugin interface.
	 * Returns true if the icon returned by getMenuIcon should be displayed in the menu.
	 * 
	 * @return true if the icon returned by getMenuIcon should be displayed in the menu.
	 */
	public boolean displayMenuIcon() { return true; }

	/** Implementation of the NavigatorPlugin interface. Return true. */
	public boolean displayInToolbar() { return true; }

	/** Implementation of the NavigatorPlugin interface. Return true. */
	public boolean displayInMenu() { return true; }

	/** Implementation of the NavigatorPlugin interface. Called to start the plugin.*/
	public void invoke( VSESystem startSystem, String[] cmdLineArgs, PluginController contr)
	{
		// Get data from controller:
		system = startSystem;
		controller = contr;

		dlg = new JDialog(VSENavigator.getNavFrame(), false);
		pgl = new PowerGridLayout(45,31);
		pan = new JPanel(pgl);
		dlg.getContentPane().add(pan);
		dlg.setTitle("Compile Helper Plugin");

		setupDialog();

		searching = false;
		// Fill in the blanks (if command is called from dynamic menu):
		// Does cmdLineArgs have a real JobName?
		if ((cmdLineArgs.length == 4) && (cmdLineArgs[1].toUpperCase().startsWith("POWER")) && (cmdLineArgs[2].toUpperCase().startsWith("LIST")))
		{
			String jobname = cmdLineArgs[3];
			// Cut off the suffix
			int i = jobname.indexOf(' ');
			// Only text before the first space is kept. A value with no space, or one starting
			// with a space, is used whole.
			if(i>0)	jobname = jobname.substring(0,i);

			jobName.setText(jobname);
		}

		dlg.pack();
		dlg.setLocationRelativeTo(VSENavigator.getNavFrame());
		dlg.setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );
		dlg.show();

	}

	/**Sets up the program dialog.*/
	public void setupDialog()
	{
		
		JLabel highLabel = new JLabel("Jobname [.Number] to search in:");
		pgl.setLayoutInfo(highLabel, 1, 1, 43, 2);
		pan.add(highLabel);

		jobName = new JTextField();
		pgl.setLayoutInfo(jobName, 1, 3, 43, 0);
		pan.add(jobName);

		JLabel scheme1 = new JLabel("Keyword scheme:");
		pgl.setLayoutInfo(scheme1, 1, 5, 43, 2);
		pan.add(scheme1);

		scheme = new JTextField("Default.scheme");
		pgl.setLayoutInfo(scheme, 1, 7, 32, 0);
		pan.add(scheme);

		select = new JButton("Select...");
		pgl.setLayoutInfo(select, 34, 7, 10, 0);
		pan.add(select);
		select.addActionListener(this);

		//Create the table
		table = new JTable();
		scrolltable = new JScrollPane( table );
		pgl.setLayoutInfo(scrolltable, 1, 10, 43, 17, false);
		// The class lookup is cached in a static field. classForName turns a missing class into
		// NoClassDefFoundError.
		ListData = new VSETableModel(resultListMemberClass != null ? resultListMemberClass : (resultListMemberClass = classForName("com.ibm.vse.navigator.plugin.compilehelper.ResultListMember")));
		table.setModel(ListData);
		table.createDefaultColumnsFromModel();
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setShowGrid(false);
		table.setColumnSelectionAllowed(false);
		table.setRowSelectionAllowed(false);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setDefaultRenderer(objectClass != null ? objectClass : (objectClass = classForName("java.lang.Object")), new ResultListRenderer());
		table.setIntercellSpacing(Constants.nullnullDimension);
		pan.add( scrolltable );
		
		JPanel buttons = new JPanel(new BorderLayout());
		JPanel buttonsWest = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel buttonsEast = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		close = new JButton("Close");
		buttonsWest.add(close);
		close.addActionListener(this);

		help = new HelpButton("comphelper.html");
		dlg.addKeyListener( new HelpKeyListener("comphelper.html"));
		buttonsWest.add(help);

		search = new JButton("Start");
		buttonsEast.add(search);
		search.addActionListener(this);

		buttons.add(buttonsWest, BorderLayout.WEST);
		buttons.add(buttonsEast, BorderLayout.EAST);

		pgl.setLayoutInfo(buttons, 1, 27, 43, 4);
		pan.add(buttons);
	}
	/**
	 * Returns the ToolbarEntry to be displayed in the ToolBar.
	 *
	 * @return ToolbarEntry to be displayed in the ToolBar.
	 */
	public ToolbarEntry getToolbarEntry()
	{
		return tbEntry;
	}


	/**
	 * Implementation of the NavigatorPlugin interface.
	 * Returns the static menu information for this NavigatorPlugin.
	 *
	 * @return the static menu information for this NavigatorPlugin.
	 * @see com.ibm.vse.navigator.plugin.NavigatorPlugin#getStaticMenuPos()
	 */
	public MenuItemWithAccel[] getStaticMenuPos() { return defMenuItem; }

	/**
	 * Add the plugin into the dynamic menu under certain circumstances:
	 * for a single argument or for a POWER list queue entry.
	 * @return MenuItem to be added to the dynamic (first) menu; null if nothing should be added.
	 * @param _selected contains the arguments with which the plugin will be called if user selects the new menu item.
	 */
	public MenuItemWithAccel getDynamicMenu(String[] _selected) {
		// A single selected argument always offers the item. The four-argument test matches the
		// one invoke uses to prefill the job name.
		if (_selected.length == 1) return popUpMenuItem;
		
		if ((_selected.length == 4) && (_selected[1].toUpperCase().startsWith("POWER")) && (_selected[2].toUpperCase().startsWith("LIST")))
		{
			return popUpMenuItem;
		}
		else
			return null;
	}

	public void startSearch()
	{
		// With an empty job name or scheme, nothing changes and the controls stay enabled.
		if (jobName.getText().equals(""))
			return;
		if (scheme.getText().equals(""))
			return;

		// Inputs stay locked until finishedSearch; every return path of execute ends by calling
		// it.
		search.setText("Stop");
		close.setEnabled(false);
		ListData.clearDataModel();
		jobName.setEnabled(false);
		scheme.setEnabled(false);
		select.setEnabled(false);

		searching = true;
		controller.enqueue(this);
	}

	public void stopSearch()
	{
		// helper is null when no search runs, and any failure while cancelling is dropped.
		try {
			if(helper != null)
				helper.cancelSearch();
		} catch (Throwable th) {}
	}

	public void finishedSearch()
	{
		search.setText("Start");
		close.setEnabled(true);
		jobName.setEnabled(true);
		scheme.setEnabled(true);
		select.setEnabled(true);

		searching = false;
	}

	public void execute()
	{
		String jobNameOnly;
		short jobnumber;

		try {
			// look for ".suffix":
			jobnumber = -1;	// use highest
			String jn = jobName.getText().toUpperCase();
			int i = jn.indexOf(".");
			if(i>0) {
				jobNameOnly = jn.substring(0,i);
				// A non-numeric part after the dot throws and gives the syntax-error row. Values
				// outside the short range wrap, e.g. 40000 becomes -25536, which setJob treats as
				// highest.
				jobnumber = Integer.valueOf(jn.substring(i+1)).shortValue();
			}
			else jobNameOnly = jn;
		} catch (Throwable th) {
			ListData.addRow(new ResultListMember("syntax error in job name!", true));
			double[] widths = new double[ListData.getColumnCount()];
			for(int i=0; i<ListData.getColumnCount(); i++)
				widths[i] = 1.2;
			Utilities.sizeColumnWidthsToMaxMember( table, widths, null, true);
			finishedSearch();
			return;
		}

		helper = new CompileHelperBean(system);
		helper.setJob(jobNameOnly, jobnumber);

		// Kept for the hit headings in listAdded, which receive only number and suffix.
		actJobName = jobNameOnly;

		LineNumberReader r = null;
		try {
			// Read the keyword lines of the scheme
			r = new LineNumberReader(new FileReader(scheme.getText()));
			String line;
			int i, j, k;	// variable for substrings
			String temp;	// variable for substrings
			boolean ignoreCase, startWithKwd, oneLineOnly;
			String kwd;		// keyword
			boolean schemeError = false;

			ListData.addRow(new ResultListMember("Using the following keywords: ", true) );

			while ((line = r.readLine()) != null)
			{
				line = line.trim();
				if ("".equals(line)) continue;	// skip empty row

				ignoreCase = false;
				startWithKwd = false;
				oneLineOnly = false;

				// Look for the keyword:
				i = line.indexOf('"');
				j = line.lastIndexOf('"');

				if ((i >= 0) && (j > i))
				{

					kwd = line.substring(i+1, j);

					// look for other commands:
					do	{
						// Scanning starts at the closing quote, so the text before the first comma
						// is empty and skipped. Later options override earlier ones, e.g.
						// MATCHCASE after IGNORECASE.
						i = j;
						j = line.indexOf(',', i+1);
						if (j < 0) j = line.length();
						temp = line.substring(i+1, j).trim();
						if("".equals(temp))
							;
						else if (temp.equalsIgnoreCase("IGNORECASE"))
							ignoreCase = true;
						else if (temp.equalsIgnoreCase("MATCHCASE"))
							ignoreCase = false;
						else if (temp.equalsIgnoreCase("STARTWITHKWD"))
							startWithKwd = true;
						else if (temp.equalsIgnoreCase("CONTAINKWD"))
							startWithKwd = false;
						else if (temp.equalsIgnoreCase("ONELINEONLY"))
							oneLineOnly = true;
						else if (temp.equalsIgnoreCase("MULTIPLELINES"))
							oneLineOnly = false;
						else
						{
							ListData.addRow(new ResultListMember("Syntax error in line: " + line, false));
							schemeError = true;
							break;
						}
					} while (j < line.length());

					// Also reached after an unknown option, with the flags parsed up to that
					// point.
					helper.addKeyWord(kwd, ignoreCase, startWithKwd, oneLineOnly);
					ListData.addRow(new ResultListMember("Keyword = " + kwd, false));

					// Skips the syntax-error row below, which is only for lines with no quote.
					continue;
				}	// search for keyword

				// Line without a quoted keyword
				ListData.addRow(new ResultListMember("Syntax error in line: " + line, false));
				schemeError = true;
			}
			double[] widths = new double[ListData.getColumnCount()];
			for(i=0; i<ListData.getColumnCount(); i++)
				widths[i] = 1.2;
			Utilities.sizeColumnWidthsToMaxMember(table, widths, null, true);
			r.close();
			if (schemeError) {
				finishedSearch();
				return;
			}

		} catch (Throwable th) {
			try { if (r != null) r.close(); } catch (Throwable t) {}
			// Any failure while reading or parsing the scheme lands here, not only a missing file,
			// and the search is not started.
			ListData.addRow(new ResultListMember("Scheme not found!", true));
			double[] widths = new double[ListData.getColumnCount()];
			for(int m=0; m<ListData.getColumnCount(); m++)
				widths[m] = 1.2;
			Utilities.sizeColumnWidthsToMaxMember( table, widths, null, true);
			finishedSearch();
			return;
		}

		// Start the search
		try {
			// Hits come in through listAdded while executeSearch blocks. The listener is only
			// registered for that call.
			helper.addVSEResourceListener(this);
			helper.executeSearch();
			helper.removeVSEResourceListener(this);
		} catch (Throwable th) {}
		// Cleared so a later stopSearch does nothing.
		helper = null;
		finishedSearch();
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == close)
		{
			this.stopSearch();

			dlg.dispose();
			dlg = null;
		}

		else if (e.getSource() == search)
		{
			// One button serves as Start and Stop; searching decides which.
			if (searching)
				stopSearch();
			else
				startSearch();
		}

		else if(e.getSource() == select)
		{
			FileDialog dlgSelect = new FileDialog(VSENavigator.getNavFrame(), "Select Keyword Scheme", FileDialog.LOAD);
			String actName = scheme.getText();
			// The current scheme path is split so the dialog opens in its directory with its file
			// preselected.
			int separator = actName.lastIndexOf(File.separatorChar);
			if (separator != -1)
			{
				dlgSelect.setDirectory(actName.substring(0, separator));
				dlgSelect.setFile(actName.substring(separator+1));
			}
			else
				dlgSelect.setFile(actName);
			dlgSelect.show();
			actName = dlgSelect.getDirectory();
			// The directory is joined to the file name without adding a separator.
			if (actName != null)
				actName = actName + dlgSelect.getFile();
			else
				actName = dlgSelect.getFile();
			// A cancelled dialog returns a null file and leaves the field unchanged.
			if (dlgSelect.getFile() != null)
				scheme.setText(actName);
		}
	} // actionPerformed

	protected String actJobName;

	public void listStarted(VSEResourceEvent e)
	{}

	public void listAdded(VSEResourceEvent e)
	{
		SearchHit hit = (SearchHit)e.getData();
		Vector lines = hit.getLines();

		// Heading row, e.g. "---> PAYJOB.123 [2] at line 57", followed by one row per returned
		// line.
		ListData.addRow(new ResultListMember("---> " + actJobName + "." +
			hit.getJobNumber() + " [" + hit.getJobSuffix() + "] at line " + Integer.toString(hit.getLineNumber()), true));
		for (int i = 0; i < lines.size(); i++)
		{
			ListData.addRow(new ResultListMember(lines.elementAt(i).toString(), false));
		}
		double[] widths = new double[ListData.getColumnCount()];
		for(int i=0; i<ListData.getColumnCount(); i++)
			widths[i] = 1.2;
		Utilities.sizeColumnWidthsToMaxMember( table, widths, null, true );
	} // listAdded

	public void listEnded(VSEResourceEvent e)

	{}
	

	// Cached class objects
	static Class resultListMemberClass;
	static Class objectClass;
	
	/**
	 * Converts the checked ClassNotFoundException into an unchecked error, so the cached-class
	 * lookups need no try block.
	 */
	static Class classForName(String name) {
	  try {
		return Class.forName(name);
	  } catch (ClassNotFoundException e) {
		 throw new NoClassDefFoundError(e.getMessage());
	  }
	}
	
}
