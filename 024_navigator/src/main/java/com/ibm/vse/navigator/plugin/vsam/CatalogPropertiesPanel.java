/*
 * Shows the properties of one VSAM catalog in a Swing panel, with values read from LISTCAT output
 * fetched from the host. The constructor builds the Catalog, Component and Volumes tabs with empty
 * value labels. It then queues the panel as a CommunicationWorker and blocks until the job ends.
 * run submits one or two LISTCAT jobs, parses the output into the shared listcat, cluster and aixs
 * fields, adds entries to the data set combo box and calls showData. showData writes the labels,
 * radio buttons, volumes table and pie charts, and later combo selections and volume double clicks
 * read the same fields.
 */
package com.ibm.vse.navigator.plugin.vsam;

import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.SkeletonParser;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.common.VSETableHeaderMouseListener;
import com.ibm.vse.navigator.common.listcat.entry.AIX;
import com.ibm.vse.navigator.common.listcat.entry.Cluster;
import com.ibm.vse.navigator.common.listcat.group.Allocation;
import com.ibm.vse.navigator.common.listcat.group.Attributes;
import com.ibm.vse.navigator.common.listcat.group.History;
import com.ibm.vse.navigator.common.listcat.group.Statistics;
import com.ibm.vse.navigator.common.listcat.group.Volume;
import com.ibm.vse.navigator.common.listcat.parser.ListCat;
import com.ibm.vse.navigator.common.listcat.parser.ListCatParser;
import com.ibm.vse.utilities.PieChart;
import com.ibm.vse.utilities.VSESortHeaderRenderer;
import com.ibm.vse.utilities.VSETableModel;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.communication.DataConnection;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.help.HelpKeyListener;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMCatalogue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableCellRenderer;

/**
 * Acts as its own listener: ActionListener for the Close button and the combo box, MouseListener
 * for double clicks in the volumes table, and CommunicationWorker so the LISTCAT job runs through
 * the host data connection.
 */
public class CatalogPropertiesPanel
extends JPanel
implements ActionListener, MouseListener, CommunicationWorker {
	public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2006    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Hosting frame: its title is set here, it is disposed on Close, and it is the parent of every
	 * message and volume dialog.
	 */
	private JFrame  f;
	private JButton close;
	private JButton help;
	private DataConnection dataConn;
	/**
	 * Job class for the LISTCAT jobs; "A" is kept only if reading the host's default job class
	 * fails before assignment.
	 */
	private String jobClass = "A";
	/**
	 * Parsed LISTCAT result; it stays null until run parses successfully, and actionPerformed
	 * relies on that null to ignore early combo events.
	 */
	private ListCat listcat;
	/**
	 * First cluster of the first LISTCAT run; it is passed to VolumePropertiesDialog and supplies
	 * the association list used to find AIXs.
	 */
	private Cluster cluster;
	/**
	 * AIX entries of the final listcat, filled by run and handed to VolumePropertiesDialog.
	 */
	private ArrayList aixs;

	/**
	 * Entries carry a prefix ("Catalog:", "Index:", "AIX:") that showData and mouseClicked test
	 * with startsWith to pick a component.
	 */
	private JComboBox lstboxDataset;

	private JLabel     creation;
	private JLabel     expiration;
	private JLabel     catalogID;
	private JLabel     catalogName;
	private JLabel     clusterName;
	private JLabel     keyLen;
	private JLabel     keyPos;
	private JLabel     maxRecLen;

	/**
	 * Display-only buttons; they are disabled below and only showData selects one of them.
	 */
	private JRadioButton rbESDS;
	private JRadioButton rbSAMESDS;
	private JRadioButton rbKSDS;
	
	private JRadioButton rbRRDS;
	private JRadioButton rbVRDS;
	private JRadioButton rbNA ;
	
	/**
	 * Display-only flags, set from the attributes in showData.
	 */
	private JCheckBox chkXXL;
	private JCheckBox chkEXTENDED;

	private JLabel    keylen;
	private JLabel    avglrecl;
	private JLabel    maxlrecl;
	private JLabel    bufspace;
	private JLabel    excpexit;
	private JLabel    cisize;
	private JLabel    ci2ca;
	private JLabel    shroptns;
	
	private JLabel    rectotal;
	private JLabel    recdeleted;
	private JLabel    recinserted;
	private JLabel    recupdated;
	private JLabel    recretrieved;
	private JLabel    splits_ci;
	private JLabel    splits_ca;
	private JLabel    freespace_ci;
	private JLabel    freespace_ca;
	private JLabel    freespace;


	private JLabel    excps;
	private JLabel    extents;

	private JLabel    spacetype;
	private JLabel    spacepri;
	private JLabel    spacesec;
	private JLabel    useclass_pri;
	private JLabel    useclass_sec;
	private JLabel    halrba_or_ci;
	private JLabel    husrba_or_ci;

	private JLabel    cmp_status;
	private JLabel    erase;
	private JLabel    uniquekey;
	private JLabel    imbed;
	private JLabel    imp_define;
	private JLabel    indexnumb;
	private JLabel    indexed;
	private JLabel    maxrecs;
	private JLabel    recordformat;
	private JLabel    writechk;
	private JLabel    numbered;
	private JLabel    ordered;
	private JLabel    spanned;

	/**
	 * Holders for the two pie charts; showData rewrites their titled borders with the extent count
	 * and the size used.
	 */
	private JPanel       extPanel;
	private JPanel       sizePanel;

	/**
	 * Extent chart (whole value 123) and size chart (whole value 100 percent), both filled in
	 * showData.
	 */
	private PieChart     extChart;
	private PieChart     sizeChart;

	/**
	 * Volumes table; its model is replaced by fillVolumesTableModel on each showData call, and
	 * mouseClicked reads rows from the current model.
	 */
	private JTable datavolTable;
	private VSETableModel datavolModel;

	/**
	 * Catalog node used for the host connection, the CATALOG job variable and the Catalog ID
	 * label, and the catalog name used for the job's cluster list and the combo entries.
	 */
	private VSEVSAMCatalogue catalog;
	private String catname;

	

	/**
	 * Constructor.
	 *
	 * @param f the frame hosting this panel
	 * @param clustername the name of the catalog
	 * @param catalog the catalog node
	 */
	public CatalogPropertiesPanel(JFrame f, String clustername, VSEVSAMCatalogue catalog) {
		// All labels and buttons are created before the job starts, because run calls showData,
		// which writes into them.
		this.catname = clustername;
		this.f = f;
		this.catalog = catalog;
		
		// change frame title
		f.setTitle(clustername + " - Properties");

		// Panel layout
		setLayout(new BorderLayout());

		JPanel toolbarPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		{
			// 'Dataset:'
			toolbarPanel.add(new JLabel("Data Set Name"));

			lstboxDataset = new JComboBox();
			// Create combo box content
			lstboxDataset.addItem("Catalog: " + clustername);

			lstboxDataset.setSelectedItem(clustername);
			
			toolbarPanel.add(lstboxDataset);
			
			// Doubles the preferred width so the longer "Index:" and "AIX:" entries added later
			// fit.
			lstboxDataset.setPreferredSize(new Dimension(2*lstboxDataset.getPreferredSize().width, lstboxDataset.getPreferredSize().height));
			
			// The listener is added after the first entry, and until run sets listcat any event it
			// gets returns at the null check in actionPerformed.
			lstboxDataset.addActionListener(this);
		}
		add(toolbarPanel, BorderLayout.NORTH);
		
		JPanel centerPanel = new JPanel(new BorderLayout());
		{
			JTabbedPane tabbedPane = new JTabbedPane();
			{
				/**********************************************************************************************
				 *** C A T A L O G    P A N E L 
				 **********************************************************************************************/
				JPanel catalogTabPanel = new JPanel(new BorderLayout());
				{
					JPanel catalogGridPanel = new JPanel(new GridBagLayout());
					// Tabs are added in the order Catalog, Component, Volumes.
					tabbedPane.addTab(" Catalog ", catalogTabPanel); 
					// shared by the History and the File Organization panels
					GridBagConstraints gridGbc = new GridBagConstraints();
					{
						JPanel historyPanel = new JPanel(new GridBagLayout());  // for aligning left
						// The fill and weights are set once here and carried by gridGbc to both
						// History and File Organization, so both stretch to fill their grid cells.
						gridGbc.anchor   = GridBagConstraints.NORTHWEST;
						gridGbc.fill     = GridBagConstraints.BOTH;
						gridGbc.weightx  = 1;
						gridGbc.weighty  = 1;
						
						historyPanel.setBorder(new TitledBorder("History"));
						{
							// addParameter overwrites gridx, gridy and insets on the constraints
							// it is given, which is why the position is set again below before the
							// panel itself is placed.
							this.addParameter("Creation"		, 0 , creation          = new JLabel(), historyPanel, gridGbc,true);
							this.addParameter("Expiration"		, 1 , expiration        = new JLabel(), historyPanel, gridGbc,true);
						}
						// History goes to cell (0,0) of the catalog grid; the insets left by
						// addParameter also apply to this placement.
						gridGbc.gridx    = 0;
		                gridGbc.gridy    = 0;
						catalogGridPanel.add(historyPanel, gridGbc);
					}
					catalogTabPanel.add(catalogGridPanel, BorderLayout.NORTH);
					
					// Panel for File Organization
					JPanel fileOrgPanel = new JPanel(new BorderLayout());
					fileOrgPanel.setBorder(new TitledBorder("File Organization"));
					{
						// Panel for ESDS and SAM ESDS
						JPanel fileOrgLeftPanel = new JPanel(new BorderLayout());
						{
							// Three-row grids keep each type label on the same row as its radio
							// button in the WEST column.
							JPanel esdsLabels  = new JPanel(new GridLayout(3,1));
							JPanel esdsButtons = new JPanel(new GridLayout(3,1));
							{
								fileOrgLeftPanel.add(esdsLabels, BorderLayout.CENTER);
								fileOrgLeftPanel.add(esdsButtons, BorderLayout.WEST);

								esdsLabels.add(new JLabel("ESDS"));
								esdsLabels.add(new JLabel("SAM ESDS"));
								esdsLabels.add(new JLabel("KSDS"));
								
								rbESDS    = new JRadioButton();
								rbSAMESDS = new JRadioButton();;
								rbKSDS    = new JRadioButton();;

								// Disabled so the user cannot change the organization; showData
								// sets the selection.
								rbESDS.setEnabled   (false);
								rbSAMESDS.setEnabled(false);
								rbKSDS.setEnabled   (false);
								
								esdsButtons.add(rbESDS);
								esdsButtons.add(rbSAMESDS);
								esdsButtons.add(rbKSDS);
							}
						}
						{
							// Trailing spaces widen the RRDS labels, which gives the east column
							// more room.
							String spaces = "              ";
							// Panel for RRDS, VRDS and / or NON Numbered
							JPanel rrdsPanel = new JPanel(new BorderLayout());
							{
								JPanel rrdsLabels  = new JPanel(new GridLayout(3,1));
								JPanel rrdsButtons = new JPanel(new GridLayout(3,1));
								{
									rrdsPanel.add(rrdsLabels, BorderLayout.CENTER);
									rrdsPanel.add(rrdsButtons, BorderLayout.WEST);

									rrdsLabels.add(new JLabel("RRDS"+spaces));
									rrdsLabels.add(new JLabel("VRDS"+spaces));
									rrdsLabels.add(new JLabel("N/A"+spaces));
									
									rbRRDS    = new JRadioButton();
									rbVRDS    = new JRadioButton();
									rbNA      = new JRadioButton();

									rbRRDS.setEnabled(false);
									rbVRDS.setEnabled(false);
									rbNA.setEnabled  (false);
									
									rrdsButtons.add(rbRRDS);
									rrdsButtons.add(rbVRDS);
									rrdsButtons.add(rbNA);
								}
							}

							//
							// Group the radio buttons
							//
							ButtonGroup buttongroup = new ButtonGroup();
							// One group covers all six buttons across both columns, so selecting
							// one in showData clears whichever was selected before.
							buttongroup.add(rbKSDS);
							buttongroup.add(rbESDS);
							buttongroup.add(rbSAMESDS);
							buttongroup.add(rbRRDS);
							buttongroup.add(rbVRDS);
							buttongroup.add(rbNA);
							
							/**
							 * Panel for XXL
							*/
							JPanel xxlPanel = new JPanel(new BorderLayout());
							{
								JPanel xxlLabels  = new JPanel(new GridLayout(1,1));
								JPanel xxlButtons = new JPanel(new GridLayout(1,1));
								{
									xxlPanel.add(xxlLabels, BorderLayout.CENTER);
									xxlPanel.add(xxlButtons, BorderLayout.WEST);

									xxlLabels.add(new JLabel("XXL (Extra Large, KSDS only)"));
									
									chkXXL    = new JCheckBox();

									chkXXL.setEnabled(false);
									
									xxlButtons.add(chkXXL);
								}
							}
							/**
							 * Panel for EXTENDED
							 */
							JPanel extendedPanel = new JPanel(new BorderLayout());
							{
								JPanel extendedLabels  = new JPanel(new GridLayout(1,1));
								JPanel extendedButtons = new JPanel(new GridLayout(1,1));
								{
									extendedPanel.add(extendedLabels, BorderLayout.CENTER);
									extendedPanel.add(extendedButtons, BorderLayout.WEST);

									JLabel lblExtended = new JLabel("EXTENDED (supports more than 4GB)");
									extendedLabels.add(lblExtended);
									
									chkEXTENDED = new JCheckBox();
									chkEXTENDED.setEnabled(false);
									extendedButtons.add(chkEXTENDED);
									
									// hide extended if the host doesn't support it
									this.chkEXTENDED.setVisible(catalog.getHost().supportsVSAMExtended());
									lblExtended.setVisible(catalog.getHost().supportsVSAMExtended());
								}
							}
							
							// Stacks the XXL row above the EXTENDED row at the bottom of the File
							// Organization panel.
							JPanel xxlAndExtendedPanel = new JPanel(new BorderLayout());
							{
								xxlAndExtendedPanel.add(xxlPanel, BorderLayout.NORTH);
								xxlAndExtendedPanel.add(extendedPanel, BorderLayout.SOUTH);
							}
							// ESDS/SAM ESDS/KSDS on the left, RRDS/VRDS/N/A on the right, and the
							// two check boxes underneath.
							fileOrgPanel.add(fileOrgLeftPanel, BorderLayout.WEST);
							fileOrgPanel.add(rrdsPanel, BorderLayout.EAST);
							fileOrgPanel.add(xxlAndExtendedPanel, BorderLayout.SOUTH);
							
							// File Organization goes under History at cell (0,1), reusing gridGbc
							// with the fill, weights and insets it already has.
							gridGbc.gridx    = 0;
							gridGbc.gridy    = 1;
							catalogGridPanel.add(fileOrgPanel, gridGbc);
						}
					}

					// Panel for Catalog
					{
						// The Catalog panel has its own constraints and goes to cell (1,0), to the
						// right of History.
						JPanel catalogPanel = new JPanel(new GridBagLayout());
						GridBagConstraints gbc = new GridBagConstraints();
						gbc.anchor  = GridBagConstraints.NORTHWEST;
						gbc.fill    = GridBagConstraints.BOTH;
						gbc.weightx = 1;
						gbc.weighty = 1;
						catalogPanel.setBorder(new TitledBorder("Catalog"));
						{
							this.addParameter("Catalog ID"			                    , 0, catalogID      = new JLabel(), catalogPanel, gbc,true);
							this.addParameter("Catalog Name"			                , 1, catalogName    = new JLabel(), catalogPanel, gbc,true);
						}
						gbc.gridx    = 1;
						gbc.gridy    = 0;
						catalogGridPanel.add(catalogPanel, gbc);
					}
					// Panel for Catalog attributes
					{
						JPanel catalogAttrPanel = new JPanel(new GridBagLayout());
						GridBagConstraints gbc = new GridBagConstraints();
						gbc.anchor  = GridBagConstraints.NORTHWEST;
						gbc.fill    = GridBagConstraints.BOTH;
						gbc.weightx = 1;
						gbc.weighty = 1;
						catalogAttrPanel.setBorder(new TitledBorder("Catalog attributes"));
						{
							this.addParameter("Key Position"		, 1, keyPos      = new JLabel(), catalogAttrPanel, gbc,false);
							this.addParameter("Key Length"		    , 2, keyLen      = new JLabel(), catalogAttrPanel, gbc,false);
							this.addParameter("Max Record Length"   , 3, maxRecLen		  = new JLabel(), catalogAttrPanel, gbc,false);
						}
						// Catalog attributes go to cell (0,2), below File Organization.
						gbc.gridx    = 0;
						gbc.gridy    = 2;
						catalogGridPanel.add(catalogAttrPanel, gbc);
					}
					// Panel for Attributes
					{
						JPanel attributesPanel = new JPanel(new GridBagLayout());
						GridBagConstraints gbc = new GridBagConstraints();
						gbc.anchor  = GridBagConstraints.NORTHWEST;
						gbc.fill    = GridBagConstraints.BOTH;
						gbc.weightx = 1;
						gbc.weighty = 1;
						attributesPanel.setBorder(new TitledBorder("Attributes"));
						{
							this.addParameter("Erase"			, 0, erase        = new JLabel(), attributesPanel, gbc,false);
							this.addParameter("Unique Key"		, 1, uniquekey    = new JLabel(), attributesPanel, gbc,false);
							this.addParameter("IMBED"			, 2, imbed        = new JLabel(), attributesPanel, gbc,false);
							this.addParameter("Implicitly Defined"         ,3, imp_define  = new JLabel(), attributesPanel, gbc,true);
							this.addParameter("Indexed"         ,4, indexed  = new JLabel(), attributesPanel, gbc,false);
							this.addParameter("Index Numbered"  ,5, indexnumb  = new JLabel(), attributesPanel, gbc,false);
							this.addParameter("Write Check"	    , 6, writechk        = new JLabel(), attributesPanel, gbc,true);
							this.addParameter("Numbered",7, numbered  = new JLabel(), attributesPanel, gbc,false);
							this.addParameter("Ordered"		, 8, ordered  = new JLabel(), attributesPanel, gbc,false);
							this.addParameter("Spanned"      , 9, spanned  = new JLabel(), attributesPanel, gbc,false);
						}
						// The Attributes panel sits at column 1 and spans rows 1 and 2, beside
						// File Organization and Catalog attributes.
						gbc.gridheight = 2;
						gbc.gridx    = 1;
						gbc.gridy    = 1;
						catalogGridPanel.add(attributesPanel, gbc);
						gbc.gridheight = 1;
					}

					{
						/**********************************************************************************************
						 *** C O M P O N E N T   P A N E L 
						 **********************************************************************************************/
						JPanel componentTabPanel = new JPanel(new GridBagLayout());
						// Component tab: a 2x2 grid of General Attributes, DASD Allocation, Record
						// Statistics and CI/CA Statistics.
						tabbedPane.addTab(" Component ", componentTabPanel);
						// One constraints object serves all four panels; addParameter changes it
						// for the rows, and gridx/gridy are set again before each panel is placed.
						GridBagConstraints gbc = new GridBagConstraints();
						gbc.anchor  = GridBagConstraints.NORTHWEST;
						gbc.fill    = GridBagConstraints.BOTH;
						gbc.weightx = 1;
						gbc.weighty = 1;
						// Panel for General Attributes
						{
							JPanel componentPanel = new JPanel(new GridBagLayout());
							componentPanel.setBorder(new TitledBorder("General Attributes"));
							{
								this.addParameter("Key Length"		    , 0, keylen      = new JLabel(), componentPanel, gbc,false);
								this.addParameter("Average Record Length"  ,1, avglrecl  = new JLabel(), componentPanel, gbc,false);
								this.addParameter("Max Record Length"	    ,2, maxlrecl      = new JLabel(), componentPanel, gbc,false);
								this.addParameter("Buffer Space"	    ,3, bufspace      = new JLabel(), componentPanel, gbc,false);
								this.addParameter("EXCP Exit"	    ,4, excpexit      = new JLabel(), componentPanel, gbc,false);
								this.addParameter("CI Size"	    ,5, cisize      = new JLabel(), componentPanel, gbc,false);
								this.addParameter("CIs per CA"	    ,6, ci2ca      = new JLabel(), componentPanel, gbc,false);
								this.addParameter("Share Options"	    ,7, shroptns      = new JLabel(), componentPanel, gbc,false);
								
								this.addParameter("Compression State", 8, cmp_status = new JLabel(), componentPanel, gbc,false);
							}
							// Placement in the component grid: General (0,0), Allocation (1,0),
							// Record Statistics (0,1), CI/CA Statistics (1,1).
							gbc.gridx    = 0;
			                gbc.gridy    = 0;
							componentTabPanel.add(componentPanel, gbc);
						}
						// Panel for DASD Allocation
						{
							JPanel allocationPanel = new JPanel(new GridBagLayout());
							allocationPanel.setBorder(new TitledBorder("DASD Allocation"));
							{
								this.addParameter("Allocation Type"            ,0, spacetype      = new JLabel(), allocationPanel, gbc,true);
								this.addParameter("Primary Allocation" 		  ,1, spacepri        = new JLabel(), allocationPanel, gbc,true);
								this.addParameter("Secondary Allocation"        ,2, spacesec        = new JLabel(), allocationPanel, gbc,true);
								this.addParameter("Primary Useclass",3, useclass_pri        = new JLabel(), allocationPanel, gbc,true);
								this.addParameter("Secondary Useclass",4, useclass_sec        = new JLabel(), allocationPanel, gbc,true);
								this.addParameter("HALRBA or CI"      ,5, halrba_or_ci      = new JLabel(), allocationPanel, gbc,true);
								this.addParameter("HUSRBA or CI"      ,6, husrba_or_ci      = new JLabel(), allocationPanel, gbc,true);
								this.addParameter("Extents",7, extents        = new JLabel(), allocationPanel, gbc,true);
							}
							gbc.gridx    = 1;
			                gbc.gridy    = 0;
							componentTabPanel.add(allocationPanel, gbc);
						}
						// Panel for Record Statistics
						{
							JPanel recordStatsPanel = new JPanel(new GridBagLayout());
							recordStatsPanel.setBorder(new TitledBorder("Record Statistics"));
							{
								this.addParameter("Total Records"			       ,0, rectotal      = new JLabel(), recordStatsPanel, gbc,true);
								this.addParameter("Deleted"		           ,1, recdeleted      = new JLabel(), recordStatsPanel, gbc,true);
								this.addParameter("Inserted"		           ,2, recinserted      = new JLabel(), recordStatsPanel, gbc,true);
								this.addParameter("Updated"		           ,3, recupdated        = new JLabel(), recordStatsPanel, gbc,true);
								this.addParameter("Retrieved"		           ,4, recretrieved        = new JLabel(), recordStatsPanel, gbc,true);
							}
							gbc.gridx    = 0;
							gbc.gridy    = 1;
							componentTabPanel.add(recordStatsPanel, gbc);
						}
						// Panel for CI/CA Statistics
						{
							JPanel ciCaStatsPanel = new JPanel(new GridBagLayout());
							ciCaStatsPanel.setBorder(new TitledBorder("CI/CA Statistics"));
							{
								this.addParameter("CI Splits"		             ,0, splits_ci       = new JLabel(), ciCaStatsPanel, gbc,true);
								this.addParameter("CA Splits"		             ,1, splits_ca       = new JLabel(), ciCaStatsPanel, gbc,true);
								this.addParameter("CI Freespace"		             ,2, freespace_ci       = new JLabel(), ciCaStatsPanel, gbc,true);
								this.addParameter("CA Freespace"		             ,3, freespace_ca       = new JLabel(), ciCaStatsPanel, gbc,true);
								this.addParameter("Freespace"		             ,4, freespace       = new JLabel(), ciCaStatsPanel, gbc,true);
								this.addParameter("EXCPs"		             ,5, excps       = new JLabel(), ciCaStatsPanel, gbc,true);
							}
							gbc.gridx    = 1;
							gbc.gridy    = 1;
							componentTabPanel.add(ciCaStatsPanel, gbc);
						}
					}
					{
						/**********************************************************************************************
						 *** V O L U M E S   P A N E L 
						 **********************************************************************************************/
						JPanel volumesTabPanel = new JPanel(new GridBagLayout());
						GridBagConstraints gbc = new GridBagConstraints();
						gbc.anchor   = GridBagConstraints.NORTHWEST;
		                gbc.weightx  = 1;
		                gbc.weighty  = 1;
						volumesTabPanel.setBorder(new TitledBorder("Volumes List"));
						tabbedPane.addTab(" Volumes ", volumesTabPanel);
						{
							JPanel volumesPanel = new JPanel(new BorderLayout());
							{
								// create table
								datavolTable = new JTable();
								// Starts with the table's default model; the real columns come
								// when fillVolumesTableModel sets a VSETableModel of
								// VolumeTableRow.
								datavolTable.createDefaultColumnsFromModel();
								datavolTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

								// sortable table header
								datavolTable.getTableHeader().addMouseListener(new VSETableHeaderMouseListener());
								datavolTable.getTableHeader().setDefaultRenderer(new VSESortHeaderRenderer());
								datavolTable.setShowGrid(false);
								datavolTable.setColumnSelectionAllowed(false);
								datavolTable.setRowSelectionAllowed(true);
								// Single row selection, so mouseClicked always finds at most one
								// volume to open.
								datavolTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
								// All cell values go through InnerTableCellRenderer, which aligns
								// columns and paints the selection.
								datavolTable.setDefaultRenderer(Object.class, new InnerTableCellRenderer());
								datavolTable.setPreferredScrollableViewportSize(new Dimension(480, 150));
								// Double clicks on the table reach mouseClicked through this
								// listener.
								datavolTable.addMouseListener(this);
		
								volumesPanel.add(new JScrollPane(datavolTable), BorderLayout.NORTH);
							}
								JPanel chartsPanel = new JPanel(new GridBagLayout());
								GridBagConstraints volChartsgbc = new GridBagConstraints();
								volChartsgbc.anchor   = GridBagConstraints.NORTHWEST;
				                volChartsgbc.fill     = GridBagConstraints.BOTH;
				                volChartsgbc.weightx  = 1;
				                volChartsgbc.weighty  = 1;
					     		{
					     			extPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

					     			// The charts start empty and are filled by showData; the size
					     			// chart may be hidden there for XXL clusters.
					     			extChart = new PieChart();
					     			extChart.setPreferredSize(new Dimension(80, 60));

					     			extChart.setPieColor(Color.green);
					     			extChart.setViewAngle        (65);
					     			extChart.setStartAngle       (-90);

					     			extPanel.add(extChart);
				     		
					     			sizePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

					     			sizeChart = new PieChart();
					     			sizeChart.setPreferredSize(new Dimension(80, 60));

					     			sizeChart.setPieColor(Color.green);
					     			sizeChart.setViewAngle        (65);
					     			sizeChart.setStartAngle       (-90);

					     			sizePanel.add(sizeChart);
					     		}
					     		{
					     			volChartsgbc.gridx    = 0;
					                volChartsgbc.gridy    = 0;
					     			chartsPanel.add(extPanel,volChartsgbc);
					     			
					     			volChartsgbc.gridx    = 1;
					                volChartsgbc.gridy    = 0;
					     			chartsPanel.add(sizePanel,volChartsgbc);
					     		}
					     			volumesPanel.add(chartsPanel, BorderLayout.CENTER);
					     	{
					     		JPanel hintPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
					     		{
					     			JLabel hintLabel = new JLabel("Double click a volume to show its properties.");
					     			hintLabel.setForeground(Color.blue.darker());
					     			
					     			hintPanel.add(hintLabel);
					     		}
					     		volumesPanel.add(hintPanel, BorderLayout.SOUTH);
					     	}
		
							// volChartsgbc still holds gridx 1 and gridy 0 from placing sizePanel,
							// so the volumes panel is placed with those values.
							volumesTabPanel.add(volumesPanel, volChartsgbc);
						}
					}
				}
				centerPanel.add(tabbedPane, BorderLayout.CENTER);
			}
			add(centerPanel, BorderLayout.CENTER);
		}

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		{
			close = new JButton("Close");
			buttonPanel.add(close);
			close.addActionListener(this);

			// The help button and the frame key listener both open the same help page.
			help = new HelpButton("catalogprops.html");
			buttonPanel.add(help);
		}
		add(buttonPanel, BorderLayout.SOUTH);

		f.addKeyListener(new HelpKeyListener("catalogprops.html"));
		
		try {
			// The host's default job class replaces "A" before any job is built.
			jobClass = catalog.getHost().getVSESystem().getDefaultJobClass();

			dataConn = catalog.getHost().getDataConnection();
		
			// The worker is queued only when isSendingBlocked(true) returns false;
			// waitForWorkerFinished below is called in either case.
			if (dataConn.isSendingBlocked(true) == false) {
				dataConn.addWorker(this);
			}
			// Blocks with the global timeout and a progress message; a false result only shows an
			// error dialog, and the panel stays open with whatever run filled in.
			if (dataConn.waitForWorkerFinished(this, VSENavigator.getGlobalTimeout(), "Executing job...", f) == false) {
				JOptionPane.showMessageDialog(f, "Listcat job did not complete successfully.", "VSE Navigator", JOptionPane.ERROR_MESSAGE);
			}
		} catch (Exception e) {
			
		}
	}

	/**
	 * This method adds a parameter row to the specified panel with the
	 * specified properties.
	 *
	 * @param paramName
	 * @param gridY
	 * @param component
	 * @param panel
	 * @param gbc
	 * @param dataset
	 */
	private void addParameter(String paramName, int gridY, JLabel component, JPanel panel, GridBagConstraints gbc, Boolean dataset) {
		// add the label
		JLabel label = new JLabel(paramName);
		{
			// Column 0 holds the caption and column 1 the value, both on row gridY; the gbc passed
			// in is changed in place.
			gbc.gridx  = 0;
			gbc.gridy  = gridY;
			gbc.insets = new Insets(2, 2, 2, 4);

			panel.add(label, gbc);
		}

		// true gives blue value text and false gives dark gray, so each caller picks the color per
		// row.
		if (dataset) {
			component.setForeground(Color.blue.darker());
		} else { 
			component.setForeground(Color.DARK_GRAY.darker());
		}
		// The value label is named after its caption.
		component.setName(paramName);
		{
			gbc.gridx  = 1;
			gbc.gridy  = gridY;
			gbc.insets = new Insets(2, 2, 2, 4);

			panel.add(component, gbc);
		}
	}

	/**
	 * This method appends the calendar date to a date in Julian format 'yyyy.ddd'.
	 *
	 * @return String
	 */
	public String gregorianDate(String julianDate) {
		// Reads the text as 'yyyy.ddd' and appends "(Mon dd, yyyy)", or "(Never)" for special
		// values. Example: "2024.060" is a leap year, giving "2024.060 (Feb 29, 2024)", while
		// "2023.060" gives "2023.060 (Mar 01, 2023)".
		int dayCount   = 1;
		int monthCount = 0;
		int month[]    = { 31, // Jan
			               28, // Feb
			               31, // Mar
			               30, // Apr
			               31, // May
			               30, // Jun
			               31, // Jul
			               31, // Aug
			               30, // Sep
			               31, // Oct
			               30, // Nov
			               31  // Dec
		                };

		String mon[] = { "Jan", "Feb", "Mar", "Apr", "May", "Jun",
				            "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

		try {
			// split into year and day of the year
			String err_century = julianDate.substring(0,4).trim();
			String err_class   = julianDate.substring(5,8).trim();

			// Day 366, the pair 1999.365, and year "0000" are all shown as "Never" without
			// computing a date.
			if (err_class.equals("366")) { // Never expires
				return julianDate + " (" + "Never" + ")";
			} else if (err_century.equals("1999") && err_class.equals("365")) {
				return julianDate + " (" + "Never" + ")";
			} else if (err_century.equals("0000")) { // no value
				return julianDate + " (" + "Never" + ")";
			}


			int iDays;
			
			// A non-numeric day or year throws NumberFormatException here and gives the
			// "(??/??/????)" result.
			iDays = (new Integer(err_class)).intValue();
			// ------------------------------- back to month and day
			// check if this is a leapyear
			if ((new Integer(err_century)).intValue() % 4 == 0) {
				month[1] = 29;
			}

			monthCount = 0;
			dayCount = 1;
			// mDays counts the current day of the year from Jan 1 and moves one day per pass until
			// it equals iDays. A day of 0 or less never enters the loop and gives Jan 01.
			int mDays = 1;
			// step forward one day at a time until the day of the year is reached
			while (mDays < iDays) {
				if (dayCount < month[monthCount]) {
					dayCount++;
				} else if (monthCount < 11) {
					monthCount++;
					dayCount = 1;
				}
				mDays++;
			}
	
			// Turns the 0-based month index into the 1-based value that the mon lookup below
			// subtracts again.
			monthCount++;
			String monthStr = mon[monthCount-1];
			String gregDate;

			// Pads single-digit days to two digits, so day 1 prints as "01".
			if (dayCount < 10) {
				gregDate = "0" + (new Integer(dayCount)).toString();
			} else {
				gregDate = (new Integer(dayCount)).toString();
			}
			return julianDate + " (" + monthStr + " " + gregDate + ", " + err_century + ")";
		} catch (Exception e) {
			System.out.println("-----------------------------------------");
			System.out.println("Exception in class ClusterPropertiesPanel");
			System.out.println("Function  = gregorianDate()");
			System.out.println("Exception = " + e.getMessage());
			System.out.println("julianDate = [" + julianDate + "]");
			System.out.println("-----------------------------------------");

			return julianDate + " (??/??/????)";
		}
	}

	/**
	 * Closes the frame or shows the data set selected in the combo box.
	 *
	 * @param actionevent
	 */
	public void actionPerformed(ActionEvent actionevent) {
		// Close only disposes the frame; the worker registration is left as is.
		if (actionevent.getSource() == close) {
			f.dispose();
		} else if (actionevent.getSource() == lstboxDataset) {
			String selItem = (String) lstboxDataset.getSelectedItem();
			// Selections made before run has parsed a LISTCAT are ignored.
			if (this.listcat == null) {
				return;
			}
			try {
				// Redisplays from the stored listcat; showData changes nothing for prefixes it has
				// no branch for, such as the "AIX:" entries, and an IOException is dropped.
				showData(this.listcat, selItem);
			} catch (IOException e) { }
		}
	}

	/**
	 * Method mouseDragged
	 *
	 * @param mouseevent
	 */
	public void mouseDragged(MouseEvent mouseevent) {
		// Not used.
	}

	/**
	 * Method mouseMoved
	 *
	 * @param mouseevent
	 */
	public void mouseMoved(MouseEvent mouseevent) {
		// Not used.
	}

	/**
	 * Opens the properties dialog of a volume on a double click in the
	 * volumes table.
	 *
	 * @param mouseevent
	 */
	public void mouseClicked(MouseEvent mouseevent) {
		// Only double clicks on the volumes table are handled; the single clicks that go with them
		// just select a row.
		if (mouseevent.getClickCount() == 2) {
			if (mouseevent.getSource() == datavolTable) {
				// -1 means no row is selected, for example after a double click on empty space
				// below the rows.
				int row = datavolTable.getSelectedRow();
				if (row < 0) {
					return;
				} 
				VolumeTableRow vtr = (VolumeTableRow)this.datavolModel.getRow(row);
				String selItem = (String) lstboxDataset.getSelectedItem();
				VolumePropertiesDialog vpd = null;
				// The combo prefix picks the component passed to the dialog: "Catalog:" sends DATA
				// and "Index:" sends INDEX; any other entry opens nothing.
				if (selItem.startsWith("Catalog:")) {
					vpd = new VolumePropertiesDialog(f, vtr, catalog, cluster, this.aixs, "DATA");
				} else if (selItem.startsWith("Index:")) {
					vpd = new VolumePropertiesDialog(f, vtr, catalog, cluster, this.aixs, "INDEX");
				} else {
					return;
				}
				vpd.show();
			}
		}
	}

	/**
	 * Method mouseEntered
	 *
	 * @param mouseevent
	 */
	public void mouseEntered(MouseEvent mouseevent) {
		// Implement this method to fulfill the MouseListener interface.
	}

	/**
	 * Method mouseExited
	 *
	 * @param mouseevent
	 */
	public void mouseExited(MouseEvent mouseevent) {
		// Implement this method to fulfill the MouseListener interface.
	}

	/**
	 * Method mousePressed
	 *
	 * @param mouseevent
	 */
	public void mousePressed(MouseEvent mouseevent) {
		// Implement this method to fulfill the MouseListener interface.
	}

	/**
	 * Method mouseReleased
	 *
	 * @param mouseevent
	 */
	public void mouseReleased(MouseEvent mouseevent) {
		// Implement this method to fulfill the MouseListener interface.
	}



	/**
	 * Renders the cells of the volumes table.
	 */
	public class InnerTableCellRenderer extends JLabel implements TableCellRenderer {
		public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

		/**
		 * Method getTableCellRendererComponent
		 *
		 * @param jtable
		 * @param obj
		 * @param flag1
		 * @param flag2
		 * @param row
		 * @param column
		 *
		 * @return
		 */
		public Component getTableCellRendererComponent(JTable      jtable,
				                                         Object      obj,
				                                         boolean     flag1,
				                                         boolean     flag2,
				                                         int         row,
				                                         int         column) {
			// flag1 is the isSelected argument and flag2 is hasFocus, which is not used.
			String s = "";

			try {
				// create a value string
				s = (String) obj;

				setText(s);
				// set alignment
				setHorizontalAlignment(LEFT);
				// The first three columns (0-2) are left-aligned and every later column is
				// right-aligned.
				if (column > 2) {
					setHorizontalAlignment(RIGHT);
				}

				// evaluate selection
				if (flag1) {
					// A selected row is painted opaque in the look-and-feel highlight colors;
					// other rows are transparent and use the default foreground.
					setOpaque(true);
					setBackground(UIManager.getColor ("textHighlight"));
					setForeground(UIManager.getColor ("textHighlightText"));
				} else {
					setOpaque(false);
					setForeground(null);
				}
			} catch (Exception e) {
			}

			// The same label instance is returned for every cell, so each call must reset text,
			// alignment and colors, as done above.
			return this;
		}
	}
	/**
	 * No set-up is needed before run, and cancel and done below are empty as well.
	 */
	public void init(CommunicationThread communicationthread) {
		// Nothing to be done.
	}
	/**
	 * Worker body, run for the worker that the constructor queued with addWorker. Every Throwable
	 * is caught at the end and reported through the data connection.
	 */
	public void run(CommunicationThread communicationthread) {
		try {
			// Get the VSE Power Object from the Framework
			VSEPower vse_power = catalog.getHost().getVSESystem().getVSEPower();
			// Build the LISTCAT job from the skeleton
			java.io.ByteArrayOutputStream job     = new java.io.ByteArrayOutputStream();
			java.io.PrintWriter           printer = new java.io.PrintWriter(job);
			SkeletonParser parser = new SkeletonParser(SkeletonParser.getSkeleton("listcat.skl"));
			// Set the Variables for the Skeleton-Parser
			java.util.Properties vars = new java.util.Properties();
			vars.setProperty("JOBCLASS"   , jobClass);
			vars.setProperty("CATALOG", catalog.toString());
			// The first run lists only the catalog itself, using the cluster list syntax " name -
			// ".
			vars.setProperty("CLUSTERLIST", " " + this.catname + " - ");
			parser.setVariables(vars);
			parser.process(printer);
		
			printer.close();
	
			java.io.DataInputStream  input  = new java.io.DataInputStream(new java.io.ByteArrayInputStream(job.toByteArray()));
			// The job's output is written to a local temp file, which ListCatParser then reads by
			// path.
			java.io.File             tmpout = Utilities.CommonGetTempFile(null);
			java.io.DataOutputStream output = new java.io.DataOutputStream(new java.io.FileOutputStream(tmpout));

			try {
				// The output stream is closed even if executeJob throws, so the file is complete
				// before it is parsed.
				vse_power.executeJob(input,output);
			} finally {
				output.close();
			}

			// Parse the LS Output
			ListCatParser parser2 = new ListCatParser(tmpout.getAbsolutePath());
			int result = parser2.parse();
			// A non-zero parser return code shows an error dialog and stops. listcat stays null
			// and the combo keeps only its first entry.
			if (result != 0) {
				JOptionPane.showMessageDialog(f, "Internal Error:\n" +
						                      "Error parsing Listcat output.\n" +
						                      "RC from ListCat Parser: " + result, "VSE Navigator", JOptionPane.ERROR_MESSAGE);
				return;
			}
			// show the listcat
			this.listcat = parser2.getListCat();
			Iterator i = this.listcat.getClusters().iterator();
			// Only the first cluster is used; a LISTCAT with no cluster throws and is reported by
			// the catch block.
			if (i.hasNext()) {
				this.cluster = (Cluster) i.next();
			} else {
				throw new IOException("No cluster found in LISTCAT");
			}
			//
			// now check for AIX to get the list of AIX DSNAMES
			Vector aixsDSNs = new Vector();
			// Association entries map a data set name to its type; every name whose type equals
			// "AIX", ignoring case, is collected for a second LISTCAT.
			Set assSet = this.cluster.getAssociations().getAssociations().entrySet();
			for (Iterator aIt = assSet.iterator(); aIt.hasNext(); ) {
				Map.Entry mapentry = (Map.Entry) aIt.next();
				String anAss = (String) mapentry.getValue();
				if (anAss.equalsIgnoreCase("AIX")) {
					aixsDSNs.addElement(mapentry.getKey());
				}
			}
			// With at least one AIX, a second job lists the catalog and every AIX in one run, and
			// its result replaces listcat.
			if (aixsDSNs.size() > 0) {
				// create a second run of listcat with the list of aixs...
				File clustersList = Utilities.CommonGetTempFile(null);
				clustersList.deleteOnExit();
				// One line per name, each ending in " -", starting with the catalog itself.
				// Example with one AIX: "  name -" followed by "  aixname -".
				PrintWriter pw = new PrintWriter(new FileWriter(clustersList));
				pw.println("  " + this.catname + " -");
				for (Iterator aIt = aixsDSNs.iterator(); aIt.hasNext(); ) {
					pw.println("  " + aIt.next() + " -");
				}
				pw.close();
				java.io.ByteArrayOutputStream job2     = new java.io.ByteArrayOutputStream();
				java.io.PrintWriter           printer2 = new java.io.PrintWriter(job2);
				SkeletonParser parser3 = new SkeletonParser(SkeletonParser.getSkeleton("listcat.skl"));
				// Set the Variables for the Skeleton-Parser
				java.util.Properties vars3 = new java.util.Properties();
				vars3.setProperty("JOBCLASS"   , jobClass);
				vars3.setProperty("CATALOG", catalog.toString());
				// Instead of the names themselves, CLUSTERLIST is set to a %SRCINCLUDE% directive
				// naming the temp file just written.
				vars3.setProperty("CLUSTERLIST", "%SRCINCLUDE(\"" + clustersList.getAbsolutePath() + "\")%");
				parser3.setVariables(vars3);
				parser3.process(printer2);
				printer2.close();
				
				input  = new java.io.DataInputStream(new java.io.ByteArrayInputStream(job2.toByteArray()));
				File  tmpout2 = Utilities.CommonGetTempFile(null);
				output = new java.io.DataOutputStream(new java.io.FileOutputStream(tmpout2));
				try {
					vse_power.executeJob(input,output);
				} finally {
					output.close();
				}
				// parse the new listcat
				ListCatParser parser4 = new ListCatParser(tmpout2.getAbsolutePath());
				result = parser4.parse();
				if (result != 0) {
					JOptionPane.showMessageDialog(f, "Internal Error:\n" +
							                      "Error parsing Listcat output.\n" +
							                      "RC from Listcat parser: " + result, "VSE Navigator", JOptionPane.ERROR_MESSAGE);
					return;
				}
				// this.cluster still comes from the first run, while listcat, and with it the
				// aixs, now comes from the combined run.
				this.listcat = parser4.getListCat();
			}
			// now, we have all the datasets...
			if (this.cluster.isIndex()) {
				this.lstboxDataset.addItem("Index: " + this.cluster.getIndex().getName());
			}
			this.aixs = this.listcat.getAixs();
			for (Iterator i2 = this.aixs.iterator(); i2.hasNext(); ) {
				AIX anAix = (AIX)i2.next();
				// Each AIX entry shows its name, its key position and its key length, read from
				// the AIX data component attributes.
				this.lstboxDataset.addItem("AIX: " + anAix.getName() + "  - Keypos: " + anAix.getData().getAttributes().getAXRKP() + ", Keylen: " + anAix.getData().getAttributes().getKEYLEN());
			}
			// The first display uses the "Cluster:" prefix, which showData handles the same way as
			// the "Catalog:" entry in the combo.
			showData(this.listcat, "Cluster: " + this.catname.toString());
		} catch (Throwable t) {
			t.printStackTrace();
			catalog.getHost().getDataConnection().displayMsgForException(t);
		}
	}

	/**
	 * This method shows the data from a LISTCAT command
	 * @param listCat
	 * @param type
	 * @throws IOException
	 */
	private void showData(ListCat listCat, String type) throws IOException {
		int usedExtents = 0;
		long percentage = 0;
		long percentSize = 0;
		long usedBlocks  = 0;
		boolean isIndex = false;
		// get DATA attributes
		Iterator ic = listCat.getClusters().iterator();
		Cluster cluster = null;
		if (ic.hasNext()) {
			cluster = (Cluster) ic.next();
		} else {
			throw new IOException("No cluster found in LISTCAT");
		} 
		Attributes attr = null;
		Allocation alloc = null;
		Statistics stat = null;
		History hist = cluster.getHistory();
		ArrayList aixs = listCat.getAixs();
		// Data component view: the size sums the data and index HUSRBA values when an index
		// exists, and is measured against 4294967295 bytes, or 1979120929996 bytes when EXTENDED.
		if (type.startsWith("Cluster:")) {
			attr = cluster.getData().getAttributes();
			alloc = cluster.getData().getAllocation();
			stat = cluster.getData().getStatistics();
			// fill the volumes table...
			usedExtents = this.fillVolumesTableModel(cluster.getData().getVolumes());
			if (cluster.getIndex() != null) {
				Allocation indexalloc = cluster.getIndex().getAllocation();
				if (attr.isEXTENDED()) {
					// Long division truncates. Example: non-EXTENDED, data HUSRBA 2147483647,
					// index 0 gives 100*2147483647/4294967295 = 49 percent.
					percentSize = 100L*(alloc.getHUSRBA_OR_CI()+indexalloc.getHUSRBA_OR_CI())/1979120929996L;
				} else {
					percentSize = 100L*(alloc.getHUSRBA_OR_CI()+indexalloc.getHUSRBA_OR_CI())/4294967295L;
				}
				usedBlocks = alloc.getHUSRBA_OR_CI()+indexalloc.getHUSRBA_OR_CI();
			} else {
				if (attr.isEXTENDED()) {
					percentSize = 100L*alloc.getHUSRBA_OR_CI()/1979120929996L;
				} else {
					percentSize = 100L*alloc.getHUSRBA_OR_CI()/4294967295L;
				}
				usedBlocks = alloc.getHUSRBA_OR_CI();
			}
		} else if (type.startsWith("Index:")) {
			attr = cluster.getIndex().getAttributes();
			alloc = cluster.getIndex().getAllocation();
			stat = cluster.getIndex().getStatistics();
			// fill the volumes table...
			usedExtents = this.fillVolumesTableModel(cluster.getIndex().getVolumes());
			if (attr.isEXTENDED()) {
				percentSize = 100L*alloc.getHUSRBA_OR_CI()/1979120929996L;
			} else {
				percentSize = 100L*alloc.getHUSRBA_OR_CI()/4294967295L;
			}
			usedBlocks = alloc.getHUSRBA_OR_CI();
			isIndex = true;
		} else if (type.startsWith("Catalog:")) {
			attr = cluster.getData().getAttributes();
			alloc = cluster.getData().getAllocation();
			stat = cluster.getData().getStatistics();
			// fill the volumes table...
			usedExtents = this.fillVolumesTableModel(cluster.getData().getVolumes());
			if (cluster.getIndex() != null) {
				Allocation indexalloc = cluster.getIndex().getAllocation();
				if (attr.isEXTENDED()) {
					percentSize = 100L*(alloc.getHUSRBA_OR_CI()+indexalloc.getHUSRBA_OR_CI())/1979120929996L;
				} else {
					percentSize = 100L*(alloc.getHUSRBA_OR_CI()+indexalloc.getHUSRBA_OR_CI())/4294967295L;
				}
				usedBlocks = alloc.getHUSRBA_OR_CI()+indexalloc.getHUSRBA_OR_CI();
			} else {
				if (attr.isEXTENDED()) {
					percentSize = 100L*alloc.getHUSRBA_OR_CI()/1979120929996L;
				} else {
					percentSize = 100L*alloc.getHUSRBA_OR_CI()/4294967295L;
				}
				usedBlocks = alloc.getHUSRBA_OR_CI();
			}
		} else {
			return;
		}
		
		// Nothing is written unless all four groups are present; the volumes table has already
		// been refilled by this point.
		if ((attr != null) && (alloc != null) && (stat != null) && (hist != null)) {
			creation .setText(gregorianDate(hist.getCREATION()));
			expiration .setText(gregorianDate(hist.getEXPIRATION()) );
			catalogID      .setText(this.catalog.toString());
			// The catalog name label shows column 2 of the catalog node, turned into text by
			// string concatenation.
			catalogName.setText(catalog.getValueAt(2) + "");
			// First match wins: VRDS when index-numbered with differing average and max lengths;
			// RRDS when numbered with equal lengths; KSDS when indexed and not numbered; N/A for
			// an unnumbered index component; SAM ESDS; otherwise ESDS.
			if (attr.isINDEX_NUMB() && (attr.getAVGLRECL()!=attr.getMAXLRECL())) {
				rbVRDS.setSelected(true);
			} else if (attr.isNUMBERED() && (attr.getAVGLRECL() == attr.getMAXLRECL())) {
				rbRRDS.setSelected(true);
			} else if (!attr.isNUMBERED() && attr.isINDEXED()) {
				rbKSDS.setSelected(true);
			} else if (!attr.isNUMBERED() && isIndex) {
				rbNA.setSelected(true);
			} else if (attr.isSAMDATASET()) {
				rbSAMESDS.setSelected(true);
			} else {
				rbESDS.setSelected(true);
			}
			chkXXL.setSelected(attr.isEXTRALARGE());
			chkEXTENDED.setSelected(attr.isEXTENDED());
			keyLen.setText(""+attr.getKEYLEN());
			keyPos.setText(""+attr.getRKP());
			maxRecLen.setText("" + attr.getMAXLRECL());
			erase.setText("" + formatBool(attr.isERASE()));
			uniquekey.setText("" + formatBool(attr.isUNIQUEKEY()));
			imbed.setText("" + formatBool(attr.isIMBED()));
			imp_define.setText("" + formatBool(attr.isIMP_DEFINE()));
			indexnumb.setText("" + formatBool(attr.isINDEX_NUMB()));
			indexed.setText("" + formatBool(attr.isINDEXED()));
			writechk.setText("" + formatBool(attr.isWRITECHECK()));
			numbered.setText("" + formatBool(attr.isNUMBERED()));
			ordered.setText("" + formatBool(attr.isORDERED()));
			spanned.setText("" + formatBool(attr.isSPANNED()));
			keylen.setText("" + attr.getKEYLEN());
			avglrecl.setText("" + attr.getAVGLRECL());
			maxlrecl.setText("" + attr.getMAXLRECL());
			bufspace.setText("" + attr.getBUFSPACE());
			excpexit.setText("" + attr.getEXCPEXIT());
			cisize.setText("" + attr.getCISIZE());
			
			ci2ca.setText("" + attr.getCIpCA());
			shroptns.setText("" + attr.getSHROPTNS());
			
			cmp_status.setText(""+formatCompressionState(attr. getCMP_STATUS()));
			
			spacetype.setText(""+ alloc.getSPACE_TYPE());
			String blocktype = "Blocks";
			// The unit suffix follows the space type prefix: TRACK gives Tracks, CYLINDER gives
			// Cyl., and anything else gives Blocks.
			if (alloc.getSPACE_TYPE().toUpperCase().startsWith("TRACK")) {
				blocktype = "Tracks";
			}else if (alloc.getSPACE_TYPE().toUpperCase().startsWith("CYLINDER")) {
				blocktype = "Cyl.";
			}
			spacepri.setText(""+alloc.getSPACE_PRI()+ " " + blocktype);
			spacesec.setText(""+alloc.getSPACE_SEC()+ " " + blocktype);
			useclass_pri.setText(""+alloc.getUSECLASS_PRI());
			useclass_sec.setText(""+alloc.getUSECLASS_SEC());
			halrba_or_ci.setText(""+alloc.getHALRBA_OR_CI());
			husrba_or_ci.setText(""+alloc.getHUSRBA_OR_CI());
			
			rectotal.setText("" + stat.getREC_TOTAL());
			recdeleted.setText("" + stat.getREC_DELETED());
			recinserted.setText("" + stat.getREC_INSERTED());
			recupdated.setText("" + stat.getREC_UPDATED());
			recretrieved.setText("" + stat.getREC_RETRIEVED());
			splits_ci.setText("" + stat.getSPLITS_CI());
			splits_ca.setText("" + stat.getSPLITS_CA());
			// Free space per CI and per CA is shown as a percentage, while total free space goes
			// through formatBytes.
			freespace_ci.setText("" + stat.getFREESPACE_CI()+ " %");
			freespace_ca.setText("" + stat.getFREESPACE_CA()+ " %");
			freespace.setText("" + formatBytes(""+ stat.getFREESPACE()));
			excps.setText("" + stat.getEXCPS());
			extents.setText("" + stat.getEXTENTS());
			
			// The extent chart's whole value is 123, the same maximum named in the border, and the
			// red slice is the number of extents counted from the volumes.
			extPanel.setBorder(new TitledBorder(usedExtents+" Extents of max 123 used"));
			extChart.setWholeValue(123);
			extChart.setPie(0, "", usedExtents, true, true, true, Color.red);
			extChart.setVisible(true);
			extChart.repaint();
			// XXL clusters show only the used size and hide the chart. EXTENDED and regular
			// clusters show percentSize on a 100-unit chart, with border text naming the limits
			// that match the two divisors.
			if (attr.isEXTRALARGE()) {
				sizePanel.setBorder(new TitledBorder("XXL Cluster: " + formatBytes(""+usedBlocks)+ " used"));
				sizeChart.setVisible(false);
			} else if (attr.isEXTENDED()) {
				sizePanel.setBorder(new TitledBorder(percentSize+" % ("+formatBytes(""+usedBlocks) +") of max 1.8 TB used"));
				sizeChart.setWholeValue(100);
				sizeChart.setPie(0, "", percentSize, true, true, true, Color.red);
				sizeChart.setVisible(true);
				sizeChart.repaint();
			} else {
				sizePanel.setBorder(new TitledBorder(percentSize+" % ("+formatBytes(""+usedBlocks) +") of max 4.3 GB used"));
				sizeChart.setWholeValue(100);
				sizeChart.setPie(0, "", percentSize, true, true, true, Color.red);
				sizeChart.setVisible(true);
				sizeChart.repaint();
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.vse.navigator.communication.CommunicationWorker#cancel(com.ibm.vse.navigator.communication.CommunicationThread)
	 */
	public void cancel(CommunicationThread communicationthread) {
		// nothing to do...
	}

	/* (non-Javadoc)
	 * @see com.ibm.vse.navigator.communication.CommunicationWorker#done(com.ibm.vse.navigator.communication.CommunicationThread)
	 */
	public void done(CommunicationThread communicationthread) {
		// nothing to do...
	}

	
	// ----------------------------------------------------------------------------------------------------------------
	// V O L U M E S    T A B L E
	// ----------------------------------------------------------------------------------------------------------------
	private int fillVolumesTableModel(ArrayList volList) {
		// A fresh model is created on each call, so rows from an earlier selection never mix with
		// the current ones.
		this.datavolModel = new VSETableModel(VolumeTableRow.class);
		this.datavolTable.setModel(this.datavolModel);
		
		int extents = 0;
		
		// Every volume adds its extent count to the total; rows whose extent list is empty add
		// nothing, so the total equals the sum over the rows shown.
		for (int i = 0; i < volList.size(); i++) {
			VolumeTableRow vtr = new VolumeTableRow(this.catname.toString(), (Volume) volList.get(i));
			extents += vtr.getVolume().getEXTENTS().size();
			// only add this row, if there is at least one extent for it...
			if (vtr.getVolume().getEXTENTS().size() > 0) {
				this.datavolModel.addRow(vtr);
			}
		}
		
		// Example: volumes with 3, 0 and 2 extents give two table rows and a return value of 5.
		return extents;
	}
	
	
	
	// ----------------------------------------------------------------------------------------------------------------
	// V A R I O U S   P R I V A T E   F O R M A T   S U P P O R T
	// ----------------------------------------------------------------------------------------------------------------
	private String formatBool (boolean b) {
		// Attribute flags are shown as "Yes" or "No".
		if (b) {
			return "Yes";
		} else {
			return "No";
		}
	}
	private String formatCompressionState(int state) {
		// Maps the compression state code: 0 "-", 1 "Active", 2 "Pending", 3 "Reject", 4
		// "Undetermined", and any other value "Unknown".
		switch (state) {
		case 0: return "-";
		case 1: return "Active";
		case 2: return "Pending";
		case 3: return "Reject";
		case 4: return "Undetermined";
		default: return "Unknown";
		}
	}
	/**
	 * Returns "-" for null and the string itself otherwise.
	 */
	private String formatString(String s) {
		if (s == null) {
			return "-";
		}
		return s;
	}
	/**
	 * Formats a byte count as Bytes, KB, MB or GB.
	 * @param bytes
	 * @return
	 */
    public static String formatBytes(String bytes) {
    	// Up to two decimals with trailing zeros dropped, for example 1536 becomes "1.5 KB" and
    	// 5368709120 becomes "5 GB".
    	DecimalFormat fmt = new DecimalFormat("##0.##");
    	String result = bytes;
    	try {
    		long bytes2 = java.lang.Long.parseLong(bytes);
    		// The thresholds are strict, so exactly 1024 prints as "1024 Bytes" and exactly
    		// 1048576 as "1024 KB".
    		if (bytes2 > 1024*1024*1024) {
    			result = fmt.format((float)bytes2/1024/1024/1024)+ " GB";
    		} else if (bytes2 > 1024*1024) {
    			result = fmt.format((float)bytes2/1024/1024)+ " MB";
    		} else if (bytes2 > 1024) {
    			result = fmt.format((float)bytes2/1024)+ " KB";
    		} else {
    			result += " Bytes";
    		}
    	} catch (NumberFormatException e) {
    		// do nothing
    	}
    	// A value that does not parse as a long is returned unchanged, without a unit.
    	return result;
    }
}
