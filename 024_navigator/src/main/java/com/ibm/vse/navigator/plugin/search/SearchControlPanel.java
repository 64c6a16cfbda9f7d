/*
 * Provides a search form for members and spool entries on connected hosts and shows the hits in a
 * result table. Start validates the path and dates, picks a Librarian, POWER or ICCF search from
 * the parsed path, stores the parameters in fields and hands the panel to the host's data
 * connection with addWorker. The worker callbacks then take over: init fetches the subsystem
 * object for the chosen action, run registers as resource listener and searches, listAdded turns
 * each reported item into a row or status text, and done restores the buttons. Components are
 * placed by hand in doLayout from sizes measured in berechneOptimaleGroessen. A right click on a
 * row opens a popup built from a Delete item plus items from the FileTypeController.
 */
package com.ibm.vse.navigator.plugin.search;

import com.ibm.vse.connector.VSEIccf;
import com.ibm.vse.connector.VSEIccfLibrary;
import com.ibm.vse.connector.VSEIccfMember;
import com.ibm.vse.connector.VSELibrarian;
import com.ibm.vse.connector.VSELibrary;
import com.ibm.vse.connector.VSELibraryMember;
import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.connector.VSEPowerEntry;
import com.ibm.vse.connector.VSEPowerQueue;
import com.ibm.vse.connector.VSEResourceEvent;
import com.ibm.vse.connector.VSEResourceListener;
import com.ibm.vse.connector.VSESubLibrary;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.FileParser;
import com.ibm.vse.navigator.common.FileParserException;
import com.ibm.vse.navigator.common.FileTypeController;
import com.ibm.vse.navigator.common.JOptionPaneInvoker;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.common.VSEDate;
import com.ibm.vse.navigator.common.VSEDateException;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.communication.DataConnection;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.help.HelpKeyListener;
import com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.mainframe.nodes.iccf.VSEICCFMember;
import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianMember;
import com.ibm.vse.navigator.mainframe.nodes.power.VSEPOWERSearchEntry;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.utilities.VSETableCellRenderer;
import com.ibm.vse.utilities.VSETableModel;
import com.ibm.vse.utilities.VSETableModelMember;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableModel;

/**
 * Acts as its own listener for buttons, focus, keys and table clicks, as the communication worker,
 * and as the resource listener that receives search results.
 */
public class SearchControlPanel
	extends JPanel
	implements
		ActionListener,
		FocusListener,
		KeyListener,
		MouseListener,
		CommunicationWorker,
		VSEResourceListener {

	public static final String copyright_notice =
		"Licensed Materials - Property of Example "
			+ "(C) Copyright Example Corp. 2004 "
			+ "   All Rights Reserved. "
			+ "US Government Users Restricted Rights - "
			+ "Use, duplication or disclosure restricted by GSA ADP Schedule "
			+ "Contract with Example Corp.";

	/**
	 * Selects which of libr, power or iccf init, run and cancel use; doStartButtonActions sets it
	 * from the second path element.
	 */
	private static final int ACTION_LIBR = 0;
	private static final int ACTION_POWER = 1;
	private static final int ACTION_ICCF = 2;

	// Definition der Swingkomponenten, die zu diesem Panel gehören
	protected JMenuBar menuBar;
	private final JButton BstartSearch;
	private final JButton BstopSearch;
	private final JButton Bhelp;
	private final JLabel lab1;
	private final JLabel lab2;
	private final JLabel lab3;
	private final JLabel lab4;
	private final JLabel lab5;
	private final JLabel lab6;
	private final JTextField tf1;
	private final JTextField tf2;
	private final JTextField tf4;
	private final JTextField tf5;

	/**
	 * Owner frame for the message dialogs; it also gets a key listener that opens the search help
	 * page.
	 */
	private final JFrame parentFrame;
	private final JLabel animation;
	private final JLabel lupe;
	/**
	 * Dialog that holds this panel; doLayout and doStartButtonActions resize it through
	 * setInnerSize.
	 */
	private final SearchDialog dialog;
	/**
	 * combobox chooses which date the range applies to, and filecombobox offers one path per
	 * subsystem of each connected host.
	 */
	private final JComboBox combobox;
	private final JComboBox filecombobox;

	// Die Groesse des Panels
	private Dimension dPanel;

	// Checkbox for Case sensitive
	protected JCheckBox caseSensitive;

	// Optimale Groessenangaben fuer das Panel
	private int labbr5, labho5, labbr6, labho6;
	/**
	 * Largest label width and height, and largest button width and height; all labels share one
	 * size and all buttons share one size.
	 */
	private int labbrmax, labhomax;
	private int maxbreite, maxhoehe;

	// Standardabstaende im Panel
	private final int xpos1 = 5;
	/**
	 * Column x positions and row y positions, recomputed on every layout; xende and yende are the
	 * right and bottom edges of the form without the result table.
	 */
	private int xpos2, xpos3, xpos4, xpos5, xpos6;
	private int xende;
	final int ypos1 = 5;
	private int ypos2, ypos3, ypos4, ypos5;
	private int yende;
	/**
	 * Height the dialog is grown to when the first search starts: the form height plus room for
	 * the table.
	 */
	private int ygross;

	// Breiten- und Hoehenangaben der einzelnen Komponenten
	private int tfho, tfspaltbr;
	private int comboboxho;
	private int fileComboHo;

	// Breiten und Hoehe des Fensters
	private int window_breite;
	/**
	 * Panel size seen at the last doLayout; doStartButtonActions reads window_hoehe to decide
	 * whether to grow the dialog.
	 */
	private int window_hoehe;

	/**
	 * Search path; it starts as the constructor argument and is replaced each time an entry is
	 * picked in filecombobox.
	 */
	private String pfad;
	/**
	 * Connection of the host being searched; listAdded and run also use it to report exceptions.
	 */
	private DataConnection dataConn;

	/**
	 * Model of the result table; a new model with a different row class is created for each
	 * search, depending on the subsystem.
	 */
	private VSETableModel searchData;
	private final JLabel statusText;
	private final JTable table;
	private final JScrollPane scrollpane;
	/**
	 * Stays false until the first search passes validation; until then doLayout leaves the table
	 * and status line unplaced and listAdded adds no rows.
	 */
	private boolean opened;

	/**
	 * Names of the queue or library being searched, shown in the status line while results arrive.
	 */
	private String curQueue;
	private String curLib;
	private String curSubLib;
	private String curICCFLib;

	/**
	 * Copied from the check box and the date combobox at each start and read by run on the
	 * communication thread.
	 */
	private boolean ignoreCase;
	private boolean useCreationDate;
	private boolean useUpdateDate;

	// Everything we need to transport for Search
	private int action;
	/**
	 * Search parameters written before addWorker and read later by run; only the fields that
	 * belong to the current action are refreshed.
	 */
	private String library;
	private String sublibrary;
	private String member;
	private String type;
	private String contentText;
	private VSEDate fromDate;
	private VSEDate toDate;
	private int queuefilter;
	private String jobname;
	private int iccflib;
	private VSELibrarian libr;
	private VSEPower power;
	private VSEIccf iccf;

	/**
	* Konstruktor fuer das Such-Panel
	*/
	public SearchControlPanel(
		JFrame parentFrame,
		SearchDialog dialog,
		String pfad) {

		this.parentFrame = parentFrame;
		this.dialog = dialog;

		// Layout des Panels festlegen
		setLayout(null);

		opened = false;

		// The path may be empty here; doStartButtonActions refuses to search with an empty path.
		this.pfad = pfad;

		// Erstellen und Anordnen der Swingkomponenten
		// -------------------------------------------
		lab1 = new JLabel("File name");
		add(lab1);

		// "*" is the default file name pattern.
		tf1 = new JTextField("*", 10);
		add(tf1);

		lab2 = new JLabel("Content text");
		add(lab2);

		tf2 = new JTextField("");
		add(tf2);

		lab3 = new JLabel("Type of file");
		add(lab3);

		// Editable, so a path can also be typed; each selection or edit fires actionPerformed,
		// which copies the text into pfad.
		filecombobox = new JComboBox();
		filecombobox.setEditable(true);
		filecombobox.addActionListener(this);
		add(filecombobox);

		// Add Hosts
		VSEHost[] hosts =
			VSENavigator.getData().getHosts(true);
		// Adds, for every connected host, the Librarian path, the POWER path, four POWER queue
		// paths (RDR, PUN, LST, XMT) and the ICCF path, in that order.
		for (int i = 0; i < hosts.length; i++) {
			if (hosts[i].isConnected()) {
				filecombobox.addItem(
					hosts[i].getLibrarian().getPathName());
				filecombobox.addItem(hosts[i].getPOWER().getPathName());
				filecombobox.addItem(
					hosts[i].getPOWER().getPathName() + "/RDR");
				filecombobox.addItem(
					hosts[i].getPOWER().getPathName() + "/PUN");
				filecombobox.addItem(
					hosts[i].getPOWER().getPathName() + "/LST");
				filecombobox.addItem(
					hosts[i].getPOWER().getPathName() + "/XMT");
				filecombobox.addItem(
					hosts[i].getICCF().getPathName());
			}
		}

		lab4 = new JLabel("Date");
		add(lab4);

		// The text "DD.MM.YYYY" is a placeholder; doStartButtonActions treats it like an empty
		// field, so no date range is applied.
		tf4 = new JTextField("DD.MM.YYYY", 10);
		add(tf4);
		tf4.addFocusListener(this);

		lab5 = new JLabel("between");
		add(lab5);

		tf5 = new JTextField("DD.MM.YYYY", 10);
		add(tf5);
		tf5.addFocusListener(this);

		lab6 = new JLabel("and");
		add(lab6);

		animation =
			new JLabel(
				new ImageIcon(Utilities.getResource("images/searchanimate.gif")));
		add(animation);

		lupe =
			new JLabel(new ImageIcon(Utilities.getResource("images/search.gif")));
		add(lupe);

		// The three items are matched against these same literals in doStartButtonActions:
		// "created" selects the creation date, and both "modified" and "last access" select the
		// update date.
		combobox = new JComboBox();
		combobox.setEditable(false);
		combobox.addItem("modified");
		combobox.addItem("created");
		combobox.addItem("last access");
		combobox.addActionListener(this);
		add(combobox);

		BstartSearch = new JButton("Start");
		BstartSearch.addActionListener(this);
		BstartSearch.addKeyListener(this);
		add(BstartSearch);

		BstopSearch = new JButton("Stop");
		BstopSearch.addActionListener(this);
		BstopSearch.addKeyListener(this);
		add(BstopSearch);

		// The button and the frame key listener both refer to the same help page, "searchut.html".
		Bhelp = new HelpButton("searchut.html");
		add(Bhelp);
		this.parentFrame.addKeyListener(new HelpKeyListener("searchut.html"));

		caseSensitive = new JCheckBox("Case sensitive");
		add(caseSensitive);

		// Results are shown one row per hit; only single row selection is allowed because the
		// popup menu and Delete act on getSelectedRow.
		table = new JTable();
		scrollpane = new JScrollPane(table);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setShowGrid(false);
		table.setColumnSelectionAllowed(false);
		table.setRowSelectionAllowed(true);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Uses VSETableCellRenderer for every column whose class is Object or a subclass, with the
		// Class object cached in a static field on first use.
		table.setDefaultRenderer(
			(class$java$lang$Object == null
				? (class$java$lang$Object =
					class$("java.lang.Object"))
				: class$java$lang$Object),
			new VSETableCellRenderer());
		table.addMouseListener(this);

		add(scrollpane);

		statusText = new JLabel(" Waiting...");
		statusText.setHorizontalAlignment(SwingConstants.LEFT);
		statusText.setBorder(new BevelBorder(BevelBorder.LOWERED));
		add(statusText);

		// Initial state: magnifier shown, animation hidden, table and status line hidden until a
		// search starts, and only Start and Help enabled.
		scrollpane.setVisible(false);
		statusText.setVisible(false);
		lupe.setVisible(true);
		animation.setVisible(false);
		BstartSearch.setEnabled(true);
		BstopSearch.setEnabled(false);
		Bhelp.setEnabled(true);

		tf1.requestFocus();

	}

	/**
	* Berechnet, abgestimmt auf den verwendeten Laufzeitumgebung,
	* alle Einzelgroessen und -abstaende der auf diesem Panel enthaltenen
	* Komponenten.
	*/
	public void berechneOptimaleGroessen() {
		// Bestimme die Ausmasze aller enthaltenen Objekte
		Dimension dlab1 = lab1.getPreferredSize();
		// The first label sets the starting maximum; labels 2 to 4 raise it, so they all share one
		// column width, labbrmax.
		labbrmax = dlab1.width;
		labhomax = dlab1.height;

		Dimension dlab2 = lab2.getPreferredSize();
		int labbr = dlab2.width;
		if (labbr > labbrmax)
			labbrmax = labbr;
		int labho = dlab2.height;
		if (labho > labhomax)
			labhomax = labho;

		Dimension dlab3 = lab3.getPreferredSize();
		labbr = dlab3.width;
		if (labbr > labbrmax)
			labbrmax = labbr;
		labho = dlab3.height;
		if (labho > labhomax)
			labhomax = labho;

		Dimension dlab4 = lab4.getPreferredSize();
		labbr = dlab4.width;
		if (labbr > labbrmax)
			labbrmax = labbr;
		labho = dlab4.height;
		if (labho > labhomax)
			labhomax = labho;

		// The "between" and "and" labels keep their own widths because they sit inside the date
		// row, while their heights still count toward labhomax.
		Dimension dlab5 = lab5.getPreferredSize();
		labbr5 = dlab5.width;
		labho5 = dlab5.height;
		if (labho5 > labhomax)
			labhomax = labho5;

		Dimension dlab6 = lab6.getPreferredSize();
		labbr6 = dlab6.width;
		labho6 = dlab6.height;
		if (labho6 > labhomax)
			labhomax = labho6;

		Dimension dBstart = BstartSearch.getPreferredSize();
		int Bbr = dBstart.width;
		int Bho = dBstart.height;

		Dimension dBstop = BstopSearch.getPreferredSize();
		int Bbr2 = dBstop.width;
		int Bho2 = dBstop.height;

		Dimension dBhelp = Bhelp.getPreferredSize();
		int Bbr3 = dBhelp.width;
		int Bho3 = dBhelp.height;

		// Speichere das Maximum der Buttonbreiten als
		// einheitliches Mass ab
		maxbreite = Bbr;
		// All three buttons are given the largest width and height of the three, so they line up
		// in the right-hand column.
		if (maxbreite < Bbr2)
			maxbreite = Bbr2;
		if (maxbreite < Bbr3)
			maxbreite = Bbr3;

		// Sowie das Maximum der Buttonhoehen
		maxhoehe = Bho;
		if (maxhoehe < Bho2)
			maxhoehe = Bho2;
		if (maxhoehe < Bho3)
			maxhoehe = Bho3;

		// Hoehe fuer die Textfelder
		Dimension dtf = tf1.getPreferredSize();
		tfho = dtf.height;
		tfspaltbr = dtf.width;

		// Hoehe der Combobox
		comboboxho = combobox.getPreferredSize().height;
		fileComboHo = filecombobox.getPreferredSize().height;

		// Gesamthoehe ohne Anzeigebereich
		int gesthoeh = labhomax;
		// A row is as tall as its tallest kind of component: label, button, text field or either
		// combo box.
		if (gesthoeh < maxhoehe) {
			gesthoeh = maxhoehe;
		}
		if (gesthoeh < tfho) {
			gesthoeh = tfho;
		}
		if (gesthoeh < comboboxho) {
			gesthoeh = comboboxho;
		}
		if (gesthoeh < fileComboHo) {
			gesthoeh = fileComboHo;
		}

		// y-Koordinaten berechnen
		ypos2 = ypos1 + 3 + gesthoeh + 5;
		// Each row starts gesthoeh + 8 below the previous one. For example, with gesthoeh 20:
		// ypos2 = 33, ypos3 = 61, ypos4 = 89, ypos5 = 117, yende = 145, and ygross = 350.
		ypos3 = ypos2 + 3 + gesthoeh + 5;
		ypos4 = ypos3 + 3 + gesthoeh + 5;
		ypos5 = ypos4 + 3 + gesthoeh + 5;
		yende = ypos5 + 3 + gesthoeh + 5;

		//  Vorlaeufige(!) Gesamtdialoghoehe berechnen
		ygross = yende + 200 + 5;

		// x-Koordinaten berechnen
		xpos2 = xpos1 + labbrmax + 5;
		// Date row columns: label column, "between", the first date field, "and", the second date
		// field, then the button column. Each step adds the previous width plus 5, and xende is
		// the right edge of the buttons.
		xpos3 = xpos2 + labbr5 + 5;
		xpos4 = xpos3 + tfspaltbr + 5;
		xpos5 = xpos4 + labbr6 + 5;
		xpos6 = xpos5 + tfspaltbr + 5;
		xende = xpos6 + maxbreite + 5;

	}

	/**
	* Diese Methode wird bei einer Layoutaenderung
	* automatisch von Java aufgerufen.
	*/
	public void doLayout() {
		// Ermittle die optimalen Groessen einzelner Komponenten
		// abstimmend auf die aktuelle Laufzeitumgebung
		berechneOptimaleGroessen();

		// Gesamtgroesse des Panels
		dPanel = getSize();
		// Ends the layout without placing anything if a negative width or height is reported.
		window_breite = dPanel.width;
		if (window_breite < 0)
			return;
		window_hoehe = dPanel.height;
		if (window_hoehe < 0)
			return;

		// Width check for the form: labels plus button column with 5 pixel gaps, without the date
		// fields; the result is raised to at least 450.
		int minbreite =
			xpos1
				+ labbrmax
				+5
				+ labbr5
				+5
				+ labbr6
				+5
				+ maxbreite
				+5;
		// Only the form rows must fit; the result table below yende gets whatever height is left.
		int minhoehe = yende;

		minbreite = Math.max(minbreite, 450);
		// Fall 1: Das Fenster ist groesser als das Minimum - dann anordnen
		if ((minbreite <= window_breite)
			&& (minhoehe <= window_hoehe)) {

			// Extra width beyond the natural form width. It is added to the wide fields and split
			// in half between the two date fields, which keeps the buttons on the right edge.
			int zusatzbreite = window_breite - xende;
			// The wide fields span from xpos2 to where the button column starts. For example,
			// labbr5 30, labbr6 20, tfspaltbr 100 and zusatzbreite 50 give a width of
			// 30+5+20+200+5+50 = 310.
			int bigtfbreite =
				labbr5
					+5
					+ labbr6
					+  2*tfspaltbr
					+  + 5 + zusatzbreite;

			// Position der Komponenten festlegen
			lab1.setBounds(xpos1, ypos1, labbrmax, labhomax);
			lab2.setBounds(xpos1, ypos2, labbrmax, labhomax);
			lab3.setBounds(xpos1, ypos3, labbrmax, labhomax);
			lab4.setBounds(xpos1, ypos4, labbrmax, labhomax);
			lab5.setBounds(xpos2, ypos4, labbr5, labhomax);
			// "and" moves right by half the extra width so that it stays between the two grown
			// date fields.
			lab6.setBounds(xpos4 + zusatzbreite/2, ypos4, labbr6, labhomax);

			// "Case sensitive"
			int Checkwidth = caseSensitive.getPreferredSize().width;

			tf1.setBounds(xpos2, ypos1, bigtfbreite,  tfho);
			// The content field gives up 10 pixels plus the check box width, so the check box fits
			// at the right end of the same row.
			tf2.setBounds(xpos2, ypos2, bigtfbreite-10-Checkwidth,  tfho);
			caseSensitive.setBounds(xpos2+bigtfbreite-Checkwidth,
					ypos2, Checkwidth, tfho);

			tf1.requestFocus();

			filecombobox.setBounds(
				xpos2,
				ypos3,
				bigtfbreite,
				comboboxho);

			// Each date field grows by zusatzbreite/2; the second one starts after "and", which is
			// shifted by the same half.
			tf4.setBounds(
				xpos3,
				ypos4,
				tfspaltbr+zusatzbreite/2,
				tfho);
			tf5.setBounds(
				xpos5+zusatzbreite/2,
				ypos4,
				tfspaltbr+zusatzbreite/2,
				tfho);

			combobox.setBounds(
				xpos2,
				ypos5,
				tfspaltbr + labbr5+5+zusatzbreite/2,
				comboboxho);

			// Start, Stop and Help are stacked in rows 3 to 5 at the right edge, shifted by the
			// extra width.
			BstartSearch.setBounds(
				xpos6 + zusatzbreite,
				ypos3,
				maxbreite,
				maxhoehe);

			BstopSearch.setBounds(
				xpos6 + zusatzbreite,
				ypos4,
				maxbreite,
				maxhoehe);
			Bhelp.setBounds(
				xpos6 + zusatzbreite,
				ypos5,
				maxbreite,
				maxhoehe);


			// Animated icon / lupe
			lupe.setBounds(
				xende - 5 - lupe.getPreferredSize().width + zusatzbreite,
				5,
				lupe.getPreferredSize().width,
				lupe.getPreferredSize().height);

			animation.setBounds(
				xende - 5 - animation.getPreferredSize().width + zusatzbreite,
				5,
				animation.getPreferredSize().width,
				animation.getPreferredSize().height);

			// Once a search has started, the table fills the area between yende and the status
			// line, and the status line sits at the bottom with a 5 pixel margin.
			if (opened) {
				scrollpane.setBounds(
					xpos1,
					yende,
					window_breite
						- xpos1
						- 5,
					getSize().height
						- yende
						- ypos1
						- statusText
							.getPreferredSize()
							.height
						- 1
						- 5);
				statusText.setBounds(
					xpos1,
					getSize().height
						- ypos1
						- statusText
							.getPreferredSize()
							.height
						- 4,
					window_breite
						- xpos1
						- 5,
					statusText
						.getPreferredSize()
						.height
						+ 1
						+ 3);
			}

			tf1.requestFocus();

		}
		else {
			// Fall 2: Das Fenster ist kleiner als das Minimum - das Fenster vergroessern
			int newWidth = 0;
			int newHeight = 0;
			// The dialog is grown only in the dimension that is too small; the other dimension
			// keeps its current value.
			if (minbreite > window_breite) {
				newWidth = minbreite;
			} else {
				newWidth = window_breite;
			}
			if (window_hoehe > minhoehe) {
				newHeight = window_hoehe;
			} else {
				newHeight = minhoehe;
			}
			// Growing the dialog instead of placing components leaves the layout to a later pass
			// at the new size.
			dialog.setInnerSize(newWidth, newHeight);

		}
	}

	/**
	* Diese Methode wird von Java zusaetzlich aufgerufen, wenn er die
	* Groesse des Panels erfahren will. Ist fuer die Kontrolle der Einhaltung einer
	* MindestPanelGroesse noetig.
	*/
	public Dimension getPreferredSize() {
		// Ermittle die optimalen Groessen einzelner Komponenten
		// abstimmend auf die aktuelle Laufzeitumgebung
		berechneOptimaleGroessen();
		// Reports only the form size; the result table adds nothing, so the preferred size does
		// not change once a search has run.
		int depwidth = xende;
		int depheight = yende;
		return new Dimension(depwidth, depheight);
	}

	/**
	 * Runs on the UI thread from the Start button or from Enter on it. Every validation failure
	 * shows a message and returns before any state changes; only after all checks pass does it
	 * switch the panel into searching mode and queue this worker.
	 */
	public void doStartButtonActions() {
		VSEDate fromDateValue = null;
		VSEDate toDateValue = null;
		FileParser parser;
		String sfilename = tf1.getText();
		String searchstr = tf2.getText();

		// Content text longer than 50 characters is cut to its first 50.
		if (searchstr.length() > 50) {
			searchstr = searchstr.substring(0, 50);
		}

		try {
			// FileParser splits the path and the file name pattern into parsedPath; a
			// FileParserException aborts the start with its message.
			if (Utilities.isEmptyString(pfad)) {
				JOptionPaneInvoker.showMessageDialog(
					parentFrame,
					"Please enter Path",
					"Warning",
					JOptionPane.ERROR_MESSAGE);
				return;
			} else {
				parser = new FileParser(pfad, sfilename);
			}
		} catch (FileParserException e) {
			JOptionPaneInvoker.showMessageDialog(
				parentFrame,
				e.toString(),
				"Warning",
				JOptionPane.ERROR_MESSAGE);
			return;
		}

		try {
			Calendar currentDate = new GregorianCalendar();
			String fromDateStr = tf4.getText();
			// A date range applies only when the first date field holds real input; the second
			// field may then be empty or keep the placeholder, in which case today's date is used.
			if (!(fromDateStr.equals("DD.MM.YYYY"))
				&& !(fromDateStr.equals(""))) {
				fromDateValue = new VSEDate(fromDateStr);
				String toDateStr = tf5.getText();
				if (!(toDateStr.equals("DD.MM.YYYY"))
					&& !(toDateStr.equals(""))) {
					toDateValue = new VSEDate(toDateStr);
				} else {
					// Calendar.MONTH is zero-based; ERA (1 for AD) shifts it
					String today =
						""
							+ currentDate.get(Calendar.DAY_OF_MONTH)
							+ "."
							+ (currentDate.get(Calendar.MONTH)
								+ currentDate.get(Calendar.ERA))
						+ "."
							+ currentDate.get(Calendar.YEAR);
					toDateValue = new VSEDate(today);
				}
				// Compares year, then month, then day, and rejects a start date after the end
				// date; equal dates pass.
				if (fromDateValue.getYear()
					> toDateValue.getYear()
					) {
					throw new VSEDateException(
						"Wrong year specified");
				} else if (
					fromDateValue.getYear()
						== toDateValue.getYear()) {
					if (fromDateValue.getMonth()
						> toDateValue.getMonth()) {
						throw new VSEDateException(
							"Wrong month specified");
					} else if (
						fromDateValue.getMonth()
							== toDateValue.getMonth()) {
						if (fromDateValue.getDay()
							> toDateValue.getDay()) {
							throw new VSEDateException(
								"Wrong day specified");
						}
					}
				}

			}
		} catch (NumberFormatException nfe) {
			// A NumberFormatException is logged and shown to the user, and the start ends here.
			System.out.println(
				"-----------------------------------------");
			System.out.println("Exception in class SearchControlPanel");
			System.out.println("Function  = doStartButtonActions()");
			System.out.println("Exception = " + nfe);
			System.out.println(
				"-----------------------------------------");
			JOptionPaneInvoker.showMessageDialog(
				parentFrame,
				"Wrong date specified. Use DD.MM.YYYY.",
				"Warning",
				JOptionPane.ERROR_MESSAGE);
			return;
		} catch (VSEDateException exDate) {
			JOptionPaneInvoker.showMessageDialog(
				parentFrame,
				exDate.toString(),
				"Warning",
				JOptionPane.ERROR_MESSAGE);
			return;
		}

		// The selected date kind is applied after the dates are checked; run ignores the dates if
		// neither flag is set.
		String selectedItem = (String)combobox.getSelectedItem();
		ignoreCase = false;
		useCreationDate = false;
		useUpdateDate = false;
		ignoreCase = !caseSensitive.isSelected();

		if (selectedItem == "modified") {
			useUpdateDate = true;
		}

		if (selectedItem == "created") {
			useCreationDate = true;
		}

		if (selectedItem == "last access") {
			useUpdateDate = true;
		}

		// The indices used below: 0 is the host description, 1 the subsystem, 2 the library, queue
		// or ICCF library number, 3 the sublibrary, 4 the member or job name, and 5 the member
		// type.
		String[] parsedPath = parser.getParsedPath();

		VSEHost pHost =
			VSENavigator.getData().getHostByDescription(
				parsedPath[0]);
		if (pHost == null) {
			JOptionPaneInvoker.showMessageDialog(
				parentFrame,
				"Could not find host.",
				"VSE Navigator",
				JOptionPane.WARNING_MESSAGE);
			return;
		}
		// An unconnected host gets one connection attempt; if it is still not connected, the start
		// stops with no message here.
		if (!pHost.isConnected()) {
			pHost.connect();
			if (!pHost.isConnected()) {
				return;
			}
		}

		// From here on the table takes part in layout; if the dialog is still only as tall as the
		// form (within 10 pixels), it is grown to ygross so that the table has room.
		opened = true;
		if (window_hoehe <= yende + 10) {
			dialog.setInnerSize(window_breite, ygross);
		}
		// "LIBRARIAN" and "LIB" are both accepted, in any case. A subsystem that matches none of
		// the three branches still reaches the button and visibility changes below without queuing
		// a worker.
		if (parsedPath[1].toUpperCase().equals("LIBRARIAN")
			|| parsedPath[1].toUpperCase().equals("LIB")) {
			searchData =
				new VSETableModel(
					(class$com$ibm$vse$navigator$mainframe$nodes$librarian$VSELibrarianMember
						== null
						? (class$com$ibm$vse$navigator$mainframe$nodes$librarian$VSELibrarianMember =
							class$(
								"com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianMember"))
						: class$com$ibm$vse$navigator$mainframe$nodes$librarian$VSELibrarianMember));
			table.setModel(searchData);
			table.createDefaultColumnsFromModel();
			// An exception while fetching the connection or queuing the worker is only printed,
			// and the panel stays in its pre-search state.
			try {
				dataConn = pHost.getDataConnection();
				this.action = ACTION_LIBR;
				this.library = parsedPath[2];
				this.sublibrary = parsedPath[3];
				this.member = parsedPath[4];
				this.type = parsedPath[5];
				contentText = searchstr;
				fromDate = fromDateValue;
				toDate = toDateValue;

				dataConn.addWorker(this);
			} catch (Throwable e) {
				System.out.println(
					"-----------------------------------------");
				System.out.println(
					"Exception in class SearchControlPanel");
				System.out.println("Function  = doStartButtonActions()");
				System.out.println("Exception = " + e);
				System.out.println(
					"-----------------------------------------");
				return;
			}
		} else if (parsedPath[1].toUpperCase().equals("POWER")) {
			searchData =
				new VSETableModel(
					(class$com$ibm$vse$navigator$mainframe$nodes$power$VSEPOWERSearchEntry
						== null
						? (class$com$ibm$vse$navigator$mainframe$nodes$power$VSEPOWERSearchEntry =
							class$(
								"com.ibm.vse.navigator.mainframe.nodes.power.VSEPOWERSearchEntry"))
						: class$com$ibm$vse$navigator$mainframe$nodes$power$VSEPOWERSearchEntry));
			table.setModel(searchData);
			table.createDefaultColumnsFromModel();
			dataConn = pHost.getDataConnection();
			// The queue element maps to a queue constant: null, "*" or empty leave QUEUE_UNKNOWN,
			// long and short names are accepted in any case, and anything else aborts with a
			// message. For example, "lst" gives QUEUE_LIST.
			String temp = parsedPath[2];
			int tempint = VSEPowerQueue.QUEUE_UNKNOWN;
			if ((temp == null)
				|| (temp.equals("*"))
				|| (Utilities.isEmptyString(temp))) {
				tempint = VSEPowerQueue.QUEUE_UNKNOWN;
			} else {
				String temp2 = temp.toUpperCase();

				if (temp2.equals("READER")
					|| temp2.equals("RDR")) {
					tempint = VSEPowerQueue.QUEUE_READER;
				} else if (
					temp2.equals("LIST")
						|| temp2.equals("LST")) {
					tempint = VSEPowerQueue.QUEUE_LIST;
				} else if (
					temp2.equals("PUNCHER")
						|| temp2.equals("PUN")) {
					tempint = VSEPowerQueue.QUEUE_PUNCH;
				} else if (
					temp2.equals("TRANSMIT")
						|| temp2.equals("XMT")) {
					tempint = VSEPowerQueue.QUEUE_TRANSMIT;
				} else if (
					temp2.equals("INCREATION")
						|| temp2.equals("CRE")) {
					tempint = VSEPowerQueue.QUEUE_INCREATION;
				} else {
					JOptionPaneInvoker.showMessageDialog(
						parentFrame,
						"You have specified a wrong queue!"
							+ " Use RDR, LST, PUN or XMT.",
						"VSE Navigator",
						JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			// Only queue, job name, text and dates are passed; run fills the other POWER search
			// arguments with "*".
			this.action = ACTION_POWER;
			this.queuefilter = tempint;
			this.jobname = parsedPath[4];
			contentText = searchstr;
			fromDate = fromDateValue;
			toDate = toDateValue;
			dataConn.addWorker(this);

		} else if (parsedPath[1].toUpperCase().equals("ICCF")) {
			searchData =
				new VSETableModel(
					(class$com$ibm$vse$navigator$mainframe$nodes$iccf$VSEICCFMember
						== null
						? (class$com$ibm$vse$navigator$mainframe$nodes$iccf$VSEICCFMember =
							class$(
								"com.ibm.vse.navigator.mainframe.nodes.iccf.VSEICCFMember"))
						: class$com$ibm$vse$navigator$mainframe$nodes$iccf$VSEICCFMember));
			table.setModel(searchData);
			table.createDefaultColumnsFromModel();
			dataConn = pHost.getDataConnection();
			// A library element that is not a number, such as "*", becomes library 0.
			int iccflib = 0;
			try {
				iccflib = Integer.parseInt(parsedPath[2]);
			} catch (Exception e) {
				iccflib = 0;
			}
			this.action = ACTION_ICCF;
			this.iccflib = iccflib;
			this.member = parsedPath[4];
			contentText = searchstr;
			fromDate = fromDateValue;
			toDate = toDateValue;
			dataConn.addWorker(this);
		}
		// Switches the panel into searching mode: only Stop is enabled, the animation replaces the
		// magnifier, and the table becomes visible and is laid out.
		BstartSearch.setEnabled(false);
		BstopSearch.setEnabled(true);
		Bhelp.setEnabled(false);

		lupe.setVisible(false);
		animation.setVisible(true);
		statusText.setVisible(true);
		scrollpane.setVisible(true);
		doLayout();
		// Clears the names shown by the status updates in listAdded.
		curQueue = "";
		curICCFLib = "";
		curLib = "";
		curSubLib = "";
	}

	/**
	 * Asks the connection to cancel the running worker and shows that the stop was requested; the
	 * buttons are reset later by done.
	 */
	public void doStopButtonActions() {
		if (dataConn != null) {
			dataConn.sendCancel();
		}
		if (statusText != null) {
			statusText.setText("Stop signalled...");
		}
	}

	//*************************************************************************
	// Interface ActionListener
	//*************************************************************************
	/**
	* Methode aus der Schnittstelle ActionListener
	*/
	public void actionPerformed(ActionEvent e) {
		// Only the Start button sets "Search started..." here; starting with the Enter key goes
		// straight to doStartButtonActions.
		if (e.getSource() == BstartSearch) {
			statusText.setText("Search started...");
			doStartButtonActions();
		} else if (e.getSource() == BstopSearch) {
			doStopButtonActions();
		} else if (e.getSource() == filecombobox) {
			// The selected or typed path becomes the new search path.
			pfad = (String)filecombobox.getSelectedItem();
		} else if (
			(e.getActionCommand() != null)
				&& (e.getActionCommand().equals("EditDelete"))) {
			deleteSelectedObject();
		}
	}

	// **************************************************************************************
	// *************************** Methoden aus FocusListener *******************************
	public void focusGained(FocusEvent e) {
		// Selecting all text on focus lets a keystroke replace the "DD.MM.YYYY" placeholder;
		// focusLost clears the selection again.
		if (e.getSource() == tf4) {
			tf4.selectAll();
		} else if (e.getSource() == tf5) {
			tf5.selectAll();
		}
	}
	public void focusLost(FocusEvent e) {
		if (e.getSource() == tf4) {
			tf4.select(0, 0);
		} else if (e.getSource() == tf5) {
			tf5.select(0, 0);
		}
	}
	public void keyPressed(KeyEvent e) {
	}
	public void keyTyped(KeyEvent e) {
	}
	/**
	 * Enter on a focused Start or Stop button acts like a click, on key release.
	 */
	public void keyReleased(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			if (e.getSource() == BstartSearch) {
				doStartButtonActions();
			} else if (e.getSource() == BstopSearch) {
				doStopButtonActions();
			}
		}
	}

	/**
	 * Clears all three subsystem references and then fetches only the one for the current action,
	 * so cancel and the finally block in run see null for the others.
	 */
	public void init(CommunicationThread thread) {
		libr = null;
		power = null;
		iccf = null;

		switch (action) {
			case ACTION_LIBR :
				libr = dataConn.getVSESystem().getVSELibrarian();
				break;
			case ACTION_POWER :
				power = dataConn.getVSESystem().getVSEPower();
				break;
			case ACTION_ICCF :
				iccf = dataConn.getVSESystem().getVSEIccf();
				break;
		}
	}

	/**
	 * Runs on a CommunicationThread and blocks until the search returns; hits arrive meanwhile
	 * through listAdded. It needs init to have set the subsystem object for the current action.
	 */
	public void run(CommunicationThread thread) {
		// An empty content text becomes null before it is passed to search.
		if ((contentText != null) && (contentText.equals("")))
			contentText = null;

		// The calendars stay null unless a date kind is selected and both dates are set;
		// doStartButtonActions sets toDate whenever fromDate is set.
		java.util.Calendar fromDateCalendar = null;
		java.util.Calendar toDateCalendar = null;
		// Date specified?
		if ((useCreationDate || useUpdateDate)
			&& (fromDate != null)
			&& (toDate != null)) {
			// Search within the date range
			fromDateCalendar = java.util.Calendar.getInstance();
			fromDateCalendar.set(
				fromDate.year,
				fromDate.month,
				fromDate.day);
			toDateCalendar = java.util.Calendar.getInstance();
			toDateCalendar.set(
				toDate.year,
				toDate.month,
				toDate.day);
		}

		try {
			// The panel is registered as resource listener only for the duration of the search
			// call, so results from other operations on the same object do not reach the table.
			switch (action) {
				case ACTION_LIBR :
					libr.addVSEResourceListener(this);
					libr.search(
						library,
						sublibrary,
						member,
						type,
						contentText,
						ignoreCase,
						fromDateCalendar,
						toDateCalendar,
						useCreationDate);
					libr.removeVSEResourceListener(this);
					break;
				case ACTION_POWER :
					power.addVSEResourceListener(this);
					power.search(
						queuefilter,
						jobname,
						"*",
						'*',
						contentText,
						ignoreCase,
						fromDateCalendar,
						toDateCalendar);
					power.removeVSEResourceListener(this);
					break;
				case ACTION_ICCF :
					iccf.addVSEResourceListener(this);
					iccf.search(
						iccflib,
						member,
						"*",
						contentText,
						ignoreCase,
						fromDateCalendar,
						toDateCalendar);
					iccf.removeVSEResourceListener(this);
					break;
			}
		} catch (Throwable e) {
			// Search failures are reported through the connection, not to the caller.
			dataConn.displayMsgForException(e);
		} finally {
			// A search that throws or is cancelled must not leave this panel registered.
			if (libr != null) libr.removeVSEResourceListener(this);
			if (power != null) power.removeVSEResourceListener(this);
			if (iccf != null) iccf.removeVSEResourceListener(this);
		}
	}

	/**
	 * Sets the cancel flag on the subsystem object chosen by action; it relies on init having
	 * fetched that object.
	 */
	public void cancel(CommunicationThread thread) {
		switch (action) {
			case ACTION_LIBR :
				libr.setCancel(true);
				break;
			case ACTION_POWER :
				power.setCancel(true);
				break;
			case ACTION_ICCF :
				iccf.setCancel(true);
				break;
		}
	}

	/**
	 * Resets the subsystem references and the buttons and shows the final hit count.
	 */
	public void done(CommunicationThread thread) {
		libr = null;
		power = null;
		iccf = null;
		BstartSearch.setEnabled(true);
		BstopSearch.setEnabled(false);
		Bhelp.setEnabled(true);

		lupe.setVisible(true);
		animation.setVisible(false);
		updateStatusText();
	}

	/**
	 * The count in parentheses is the current number of table rows, so it also drops after a
	 * Delete.
	 */
	private void updateStatusText() {
		statusText.setText(
			"  ("
				+ searchData.getRowCount()
				+ ")  "
				+ "Search finished. Popup-menu of search results shows "
				+ "possible actions.");
	}
	public void listStarted(VSEResourceEvent event) {
	}
	/**
	 * Called for each item the search reports. Library, sublibrary, queue and ICCF library events
	 * only update the status line; member and spool entry events build one table row object. Any
	 * exception is passed to the connection's message display.
	 */
	public void listAdded(VSEResourceEvent event) {
		Object tablemember = null;
		try {
			if ((Object)event.getData() instanceof VSELibrary) {
				curLib = ((VSELibrary)(Object)event.getData()).getName();
				updateStatusPanel();
			} else if ((Object)event.getData() instanceof VSESubLibrary) {
				curSubLib =
					((VSESubLibrary)(Object)event.getData()).getName();
				updateStatusPanel();
			} else if ((Object)event.getData() instanceof VSELibraryMember) {
				VSELibraryMember libentry =
					(VSELibraryMember)(Object)event.getData();
				// The row's first argument is the parent node built from the host, library and
				// sublibrary; creation and update times are each split into date and time values.
				tablemember =     //myHost.LIBRARIAN.Member
				new VSELibrarianMember(
						Utilities.LibrarianMakeSubLibrary(
								dataConn.getHost(),
								libentry.getLibrary(),
								libentry.getSubLibrary()),
						libentry.getName(),
						libentry.getType(),
						libentry.getLibrary(),
						libentry.getSubLibrary(),
						Utilities.calendarToVSEDate(
							libentry.getCreation()),
						Utilities.calendarToVSETime(
							libentry.getCreation()),
						Utilities.calendarToVSEDate(
							libentry.getLastUpdate()),
						Utilities.calendarToVSETime(
							libentry.getLastUpdate()),
						libentry.getNumberOfRecords(),
						libentry.getNumberOfLibraryBlocks(),
						libentry.getLogicalRecordLength(),
						libentry.getFlags(), libentry.getLockID());
			} else if ((Object)event.getData() instanceof VSEPowerQueue) {
				// Queue constants map to display names; a queue not listed leaves the previous
				// name in the status line.
				VSEPowerQueue queue = (VSEPowerQueue)(Object)event.getData();
				if (queue.getQueue() == VSEPowerQueue.QUEUE_READER) {
					curQueue = "Reader";
				}
				if (queue.getQueue() == VSEPowerQueue.QUEUE_LIST) {
					curQueue = "List";
				}
				if (queue.getQueue() == VSEPowerQueue.QUEUE_PUNCH) {
					curQueue = "Puncher";
				}
				if (queue.getQueue() == VSEPowerQueue.QUEUE_TRANSMIT) {
					curQueue = "Transmit";
				}
				if (queue.getQueue()
					== VSEPowerQueue.QUEUE_INCREATION) {
					curQueue = "In Creation";
				}
				updateStatusPanelForPOWER();
			} else if ((Object)event.getData() instanceof VSEPowerEntry) {
				VSEPowerEntry pwrentry =
					(VSEPowerEntry)(Object)event.getData();
				// The parent node is the POWER queue of this host, and the entry's queue value is
				// also passed as the last argument.
				tablemember =
				new VSEPOWERSearchEntry(
						Utilities.POWERGetQueue(
								dataConn.getHost(),
								pwrentry.getQueue()),
						pwrentry.getName(),
						pwrentry.getNumber(),
						pwrentry.getSuffix(),
						pwrentry.getQueueEntryNumber(),
						pwrentry.getPowerClass(),
						pwrentry.getPriority(),
						pwrentry.getDisposition(),
						Utilities.calendarToVSEDate(
							pwrentry.getCreation()),
						Utilities.calendarToVSETime(
							pwrentry.getStartTime()),
						Utilities.calendarToVSETime(
							pwrentry.getStopTime()),
						pwrentry.getUserInfo(),
						pwrentry.getNumberOfCopies(),
						pwrentry.getRecordFormat(),
						pwrentry.getNumberOfRecordsSpooled(),
						pwrentry.getNumberOfPagesSpooled(),
						pwrentry.getNumberOfCardsSpooled(),
						pwrentry.getTargetNode(),
						pwrentry.getTargetUser(),
						pwrentry.getOriginNode(),
						pwrentry.getOriginUser(),
						pwrentry.getSystemID(),
						pwrentry.getCompactionTableName(),
						pwrentry.getFormularID(),
						pwrentry.getDistributionCode(),
						pwrentry.getOwningTask(),
						pwrentry.getOwningTaskType(),
						pwrentry.getCreator(),
						pwrentry.getTargetQueue(),
						pwrentry.getQueue());
			} else if ((Object)event.getData() instanceof VSEIccfLibrary) {
				VSEIccfLibrary iccflibentry =
					(VSEIccfLibrary)(Object)event.getData();
				// The numeric library is turned into text for the status line.
				curICCFLib = "" + iccflibentry.getLibrary();
				updateStatusPanelForICCF();
			} else if ((Object)event.getData() instanceof VSEIccfMember) {
				VSEIccfMember iccfentry =
					(VSEIccfMember)(Object)event.getData();
				tablemember =     //myHost.ICCF.Member
				new VSEICCFMember(
						Utilities.ICCFMakeLibrary(
								dataConn.getHost(),
								iccfentry.getLibrary()),
						iccfentry.getName(),
						iccfentry.getUser(),
						Utilities.calendarToVSEDate(
							iccfentry.getDate()),
						iccfentry.getFlags(),
						iccfentry.getArchiveFlag());
			}
			// Rows are added only after a search has started; column widths are fitted once, when
			// the first row arrives, using weight 1.0 for the first column and 1.5 for the others.
			if (tablemember != null) {
				if (opened) {
					searchData.addRow (
						(VSETableModelMember)tablemember);
				}
				if (searchData.getRowCount() == 1) {
					double[] columnweights =
						{ 1.0, 1.5, 1.5, 1.5, 1.5, 1.5, 1.5, 1.5, 1.5, 1.5 };
					Utilities.sizeColumnWidthsToMaxMember(
						table,
						columnweights,
						null,
						true);

					scrollpane.repaint();
				}
			}
		} catch (Throwable e) {
			dataConn.displayMsgForException(e);
		}
	}

	public void listEnded(VSEResourceEvent event) {
	}

	/**
	 * Status text for Librarian searches; it shows the current library and sublibrary as
	 * "library.sublibrary".
	 */
	private void updateStatusPanel() {
		statusText.setText(
			"Searching in Librarian/"
				+ curLib
				+ "."
				+ curSubLib
				+ "...");
	}

	private void updateStatusPanelForPOWER() {
		statusText.setText(
			"Searching in POWER/" + curQueue + "...");
	}

	private void updateStatusPanelForICCF() {
		statusText.setText(
			"Searching in ICCF/" + curICCFLib + "...");

	}
	/**
	* Methoden aus MouseListener
	*/
	public void mouseClicked(MouseEvent e) {
	}
	public void mouseEntered(MouseEvent e) {
	}
	public void mouseExited(MouseEvent e) {
	}
	public void mousePressed(MouseEvent e) {
	}
	public void mouseReleased(MouseEvent e) {
		// Shows the menu for a platform popup trigger, or when the only modifier is the right
		// button.
		if (e.isPopupTrigger()
			|| (e.getModifiers() == InputEvent.BUTTON3_MASK)) {
			// Nothing is shown unless a row is selected.
			Object popObj = getPopupObject();
			if (popObj == null) {
				return;
			}
			if (table != null) {
				// Ends any cell editing so that the menu acts on the row object, not on an open
				// editor.
				table.editingCanceled(
					new ChangeEvent(this));
			}

			JPopupMenu menu = new JPopupMenu();
			fillMenusForObject(popObj, menu, null);

			Point p = e.getComponent().getLocationOnScreen();
			Dimension d = menu.getPreferredSize();
			Dimension screenSize =
				Toolkit.getDefaultToolkit().getScreenSize();
			// The menu is kept inside 90 percent of the screen. For example, a 1000 by 800 screen
			// gives a limit of 900 by 720; a click at screen x 850 with a 100 pixel wide menu
			// reaches 950, so the menu is shifted left by 50.
			screenSize.width =
				(int) (screenSize.width * 0.9);
			screenSize.height =
				(int) (screenSize.height * 0.9);
			int deltaX = 0;
			int deltaY = 0;
			int x = p.x + e.getX() + d.width;
			int y = p.y + e.getY() + d.height;
			if (x > screenSize.width) {
				deltaX = x - screenSize.width;
			}
			if (y > screenSize.height) {
				deltaY = y - screenSize.height;
			}

			menu.show(
				e.getComponent(),
				e.getX() - deltaX,
				e.getY() - deltaY);
		}
	}

	/**
	 * Returns the row object of the selected row, or null when no row is selected or the model is
	 * not a VSETableModel.
	 */
	public Object getPopupObject() {
		Object obj = null;
		TableModel model = this.table.getModel();

		if (model instanceof VSETableModel) {
			int row = this.table.getSelectedRow();
			if (row >= 0) {
				obj = ((VSETableModel)model).getRow(row);
			}
		}
		return obj;
	}

	/**
	 * Builds the menu groups in two steps. Group 1 starts with Delete, enabled by doDelete(true)
	 * for VSEAbstractObject rows; the FileTypeController items are sorted by text into their
	 * groups. The groups are then emitted in ascending number. A popup menu gets every group, with
	 * separators between groups; a plain menu skips groups 1 and 2.
	 */
	public void fillMenusForObject(
		Object obj,
		JPopupMenu popupMenu,
		JMenu menu) {

		//
		// 1. collect all menus for object
		// 2. fill menus in the tree
		//
		Hashtable allmenus = new Hashtable();
		// put default menus into group 1
		{
			Vector items = new Vector();
			allmenus.put(new Integer(1), items);

			JMenuItem mi = new JMenuItem("Delete");
			mi.setMnemonic('d');
			mi.setActionCommand("EditDelete");
			mi.addActionListener(this);
			if (obj instanceof VSEAbstractObject) {
				mi.setEnabled(
					((VSEAbstractObject)obj).doDelete(true));
			}
			items.addElement(mi);
		}
		// append menus defined by FileTypeController
		FileTypeController fileTypeController = VSENavigator.getFileTypeController();
		// The controller items get the controller as action listener, so their commands are
		// handled there and not by actionPerformed.
		Vector data = fileTypeController.getMenuItems(obj);
		if (data != null) {
			for (int i = 0; i < data.size(); ++i) {
				MenuItemWithAccel mi = (MenuItemWithAccel)data.elementAt(i);
				if (mi != null) {
					JMenuItem newmi = new JMenuItem(mi.menuString);
					newmi.setMnemonic(mi.keyAccel);
					newmi.setActionCommand(mi.actionCommand);
					newmi.addActionListener(fileTypeController);

					// insert alphabetically before the first item
					// of the group with a greater name
					Vector items =
						(Vector)allmenus.get(new Integer(mi.group));
					if (items == null) {
						items = new Vector();
						allmenus.put(new Integer(mi.group), items);
					}
					// Finds the first item whose text sorts after the new one; items with equal
					// text keep their arrival order. For example, "Copy" goes before an existing
					// "Delete".
					int index = 0;
					while (index < items.size()) {
						JMenuItem curmi = (JMenuItem)items.elementAt(index);
						if (curmi.getText().compareTo(mi.menuString) > 0)
							break; // insert before this item
						++index;
					}
					items.insertElementAt(newmi, index);
				}
			}
		}

		// fill the group vectors of JMenuItems into the menu
		boolean first = true;
		// Repeatedly takes and removes the smallest group number left in the Hashtable, because
		// Hashtable keys come in no fixed order.
		while (allmenus.size() > 0) {
			Enumeration keys = allmenus.keys();
			int mingroup = Integer.MAX_VALUE;
			while (keys.hasMoreElements()) {
				int g = ((Integer)keys.nextElement()).intValue();
				if (g < mingroup)
					mingroup = g;
			}
			Integer key = new Integer(mingroup);
			Vector items = (Vector)allmenus.get(key);
			allmenus.remove(key);

			// now add the items of this group to the given menu
			if (popupMenu != null) {
				// separator before group, except for the first group
				if (first) {
					first = false;
				} else {
					popupMenu.add(new JSeparator());
				}
				for (int i = 0; i < items.size(); ++i) {
					popupMenu.add((JMenuItem)items.elementAt(i));
				}
			} else {
				// In a plain menu the first emitted group that is not 1 or 2 gets no leading
				// separator.
				if ((mingroup != 1) && (mingroup != 2)) {
					// separator before group, except for the first group
					if (first) {
						first = false;
					} else {
						menu.add(new JSeparator());
					}
					for (int i = 0; i < items.size(); ++i) {
						menu.add((JMenuItem)items.elementAt(i));
					}
				}
			}
		}
	}

	/**
	 * Triggered by the "EditDelete" command. The row leaves the table only when doDelete(false)
	 * returns true, and the status count is then refreshed.
	 */
	private void deleteSelectedObject() {

		Object obj = getPopupObject();
		if (!(obj instanceof VSEAbstractObject))
			return;
		VSEAbstractObject absObj = (VSEAbstractObject)obj;
		if (absObj.doDelete(false)) {
			// it's a data row from a table
			if (absObj instanceof VSETableModelMember) {
				searchData.deleteRow((VSETableModelMember)absObj);
				updateStatusText();
			}
		}
	}
	/**
	 * Loads a class by name and turns a ClassNotFoundException into a NoClassDefFoundError.
	 */
	static Class class$(String x0) {
		try {
			return Class.forName(x0);
		} catch (ClassNotFoundException x1) {
			throw new NoClassDefFoundError(x1.getMessage());
		}
	}
	/**
	 * Cached Class objects for the table renderer and the three row classes; each is filled
	 * through class$ the first time it is needed.
	 */
	static Class class$java$lang$Object;
	static Class class$com$ibm$vse$navigator$mainframe$nodes$librarian$VSELibrarianMember;
	static Class class$com$ibm$vse$navigator$mainframe$nodes$power$VSEPOWERSearchEntry;
	static Class class$com$ibm$vse$navigator$mainframe$nodes$iccf$VSEICCFMember;
}
