/*
 * Shows the host's SDL and SVA storage usage in a window with two tabs: a status page with three
 * pie charts and value labels, and a sortable, filterable table of directory entries. invoke()
 * builds the whole UI first. Then executeJob() writes a job from the "ldsdl.skl" skeleton into a
 * temp file and hands this plugin to the controller, whose queued call to execute() runs the job
 * into a second temp file. parseOutput() reads that listing by fixed columns into the
 * sdl/sva24/sva31 fields and the table model. setupData() copies those fields into the labels and
 * charts.
 */
package com.ibm.vse.navigator.plugin.listsva;

import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.Constants;
import com.ibm.vse.navigator.common.SkeletonParser;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.common.VSETableHeaderMouseListener;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.help.HelpKeyListener;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.NavigatorPlugin;
import com.ibm.vse.navigator.plugin.PluginController;
import com.ibm.vse.navigator.plugin.ToolbarEntry;
import com.ibm.vse.utilities.PieChart;
import com.ibm.vse.utilities.PowerGridLayout;
import com.ibm.vse.utilities.VSETableCellRenderer;
import com.ibm.vse.utilities.VSETableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class ListSVA implements NavigatorPlugin, KeyListener, MouseListener, ActionListener, MouseMotionListener {
   
   public final static String copyright_notice = "Licensed Materials - Property of Acme (C) Copyright Acme Corp. 2004    " +
                                                 "All Rights Reserved. US Government Users Restricted Rights - Use, " +
                                                 "duplication or disclosure restricted by GSA ADP Schedule " +
                                                 "Contract with Acme Corp.";

   /**
    * Context-menu item offered by getDynamicMenu() when exactly one argument is passed.
    */
   private MenuItemWithAccel popUpMenuItem;
   /**
    * Static menu entries returned by getStaticMenuPos(); index 0 is the "Functions" entry and
    * index 1 is this plugin's entry.
    */
   private MenuItemWithAccel defMenuItem[];
   private ToolbarEntry tbEntry;
   
   private JFrame frame;
   private JPanel pan;
   /**
    * Stays null until executeJob() has written the job file, and invoke() parses only when it is
    * set. It is the same file as jobOutput.
    */
   private File outputFile;
   private JScrollPane sp;
   private JTable table;
   /**
    * Table model that parseOutput() fills with one SDLListMember per directory line; the locate,
    * filter and lookup handlers read its rows in their current order.
    */
   private VSETableModel ListData;
   
   /**
    * Pointer position at the last press or drag on a pie chart; mouseDragged() turns the
    * difference from it into rotation.
    */
   private int lastY;
   private int lastX;
   
   private JButton closeButton;
   private JButton helpButton;
   
   /**
    * Trailing padding appended after the phase count label.
    */
   private String spacer = "    ";
   
   JLabel totalEntries;
   JLabel usedEntries;
   JLabel freeEntries;
   
   JLabel totalSVA24;
   JLabel usedSVA24;
   JLabel freeSVA24;
   JLabel pfixedSVA24;
   JLabel startAtSVA24;
   
   JLabel totalSVA31;
   JLabel usedSVA31;
   JLabel freeSVA31;
   JLabel pfixedSVA31;
   JLabel startAtSVA31;
   
   PieChart sdlChart;
   PieChart sva24Chart;
   PieChart sva31Chart;
   
   /**
    * Values cut from the status listing by parseOutput(). The String fields keep the raw text of
    * the value column, and the int fields hold the parsed percentages. Values from a section that
    * was never reached stay null or 0.
    */
   String sdlTotal;
   String sdlUsed;
   String sdlFree;
   int sdlTotalPercent;
   int sdlUsedPercent;
   int sdlFreePercent;
   
   String sva24Total;
   String sva24Used;
   String sva24Free;
   String sva24PFixed;
   String sva24StartAt;
   int sva24TotalPercent;
   int sva24UsedPercent;
   int sva24FreePercent;
   int sva24PFixedPercent;
   
   String sva31Total;
   String sva31Used;
   String sva31Free;
   String sva31PFixed;
   String sva31StartAt;
   int sva31TotalPercent;
   int sva31UsedPercent;
   int sva31FreePercent;
   int sva31PFixedPercent;
   
   JLabel numEntries;
   JTextField filter;
   JTextField locate;
   JTextField lookup;
   
   /**
    * Job file and output file read by execute(); executeJob() sets both before it enqueues this
    * plugin.
    */
   private File jobToExecute;
   private File jobOutput;
   private VSEPower power;
   private VSESystem system;
   private PluginController controller;
   private ImageIcon icon = null;
   
   /**
    * Builds only the menu and toolbar entries and loads the icon resource. The window and data are
    * created later, in invoke().
    */
   public ListSVA() {
      super();
      popUpMenuItem = new MenuItemWithAccel("Display SVA...", 'v', 5);
      defMenuItem = new MenuItemWithAccel [2] ;
      defMenuItem[0] = new MenuItemWithAccel("Functions", 'u', 0); 
      defMenuItem[1] = new MenuItemWithAccel("Display SVA...", 'v', 0);
      icon = new ImageIcon(Utilities.getResource("images/listsva.gif"));
      tbEntry = new ToolbarEntry(icon.getImage(), "Display SVA...", 0, 0);
      outputFile = null;
   }
   /**
    * The menu and toolbar button icon.
    */
   public ImageIcon getMenuIcon() {
      return icon; 
   }     
   /**
    * Does this plug-in want an icon?
    */
   public boolean displayMenuIcon() {
      return true;
   }
   /**
    * Does this plug-in want a button on the toolbar?
    */
   public boolean displayInToolbar() {
      return true; 
   }
   /**
    * Does this plug-in want an entry in a menu?
    */
   public boolean displayInMenu() {
      return true; 
   }
   /**
    * Submits the generated job and collects its output.
    */
   public void execute() {
       // Takes the job transfer object from the current system, so invoke() must have set system
       // first. Any Throwable is printed and swallowed, leaving whatever the output file holds for
       // parseOutput() to cope with.
       try {
          power = system.getVSEPower();
          power.executeJob(jobToExecute, jobOutput);
       } catch (Throwable e) {
          System.out.println("execute(): "+e);
       }
   }
   /**
    * Stores the system and controller that executeJob() and the error dialog use later. args[0]
    * supplies the system name for the title, so at least one argument is required.
    */
   public void invoke(VSESystem system, String args[], final PluginController controller) {
      this.system = system;
      this.controller = controller;
      
      frame = new JFrame();
      frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
      pan = new JPanel();
      frame.getContentPane().add(pan);
      pan.setLayout(new BorderLayout());
      JTabbedPane tabPane = new JTabbedPane();
      JPanel panel1 = new JPanel(new GridBagLayout());
      tabPane.addTab("Status display",null,panel1);
      JPanel panel2 = new JPanel(new BorderLayout());
      tabPane.addTab("Directory display",null,panel2);
      // Both tabs are built before the job runs because parseOutput() adds rows to ListData and
      // resizes table, and setupData() writes into the labels and charts created here.
      setupStatusPage(panel1);
      setupListPage(panel2);
      JPanel panel3 = new JPanel();
      panel3.setLayout(new FlowLayout(FlowLayout.LEFT));
      
      closeButton = new JButton("Close");
      closeButton.setToolTipText("Close this dialog");
      closeButton.addActionListener(this);
      panel3.add(closeButton);

      helpButton = new HelpButton("listsva.html");
      panel3.add(helpButton);
      // F1-style help is attached to the frame itself, so it only reacts while the frame holds
      // focus.
      frame.addKeyListener(new HelpKeyListener("listsva.html"));
      
      pan.add(tabPane, BorderLayout.CENTER);
      pan.add(panel3, BorderLayout.SOUTH);
      
      frame.setTitle("Display SVA... - System = "+args[0]);
      frame.pack();
      // Centres the window over the navigator after pack(), so the size used for centring is the
      // packed size.
      frame.setLocationRelativeTo(controller.getNavigatorFrame());
      
      // The job runs before the frame is shown. When the job file could not be written, outputFile
      // stays null and the window opens with empty labels and table.
      executeJob();
      if (outputFile != null) {
         parseOutput();
         setupData();
      }
      frame.setVisible(true);
   }
   public ToolbarEntry getToolbarEntry() {
      return tbEntry;
   }
   public MenuItemWithAccel[] getStaticMenuPos() {
      return defMenuItem;
   }
   public MenuItemWithAccel getDynamicMenu(String args[]) {
      // The pop-up entry is offered only for a single selected argument; any other count yields
      // null, so no item is shown.
      if (args.length == 1)
         return popUpMenuItem;
      else
         return null;
   }
   private void executeJob() {
      // Fills the skeleton with the system's default job class as JOBCLASS and writes the result
      // to a fresh temp file. Any failure while writing is logged and the method returns before
      // outputFile is set, so invoke() skips parsing.
      File tempJob = controller.getTempFile(null);
      try {
         PrintWriter writer = new PrintWriter(new FileWriter(tempJob));

         SkeletonParser parser = new SkeletonParser(SkeletonParser.getSkeleton("ldsdl.skl"));
         Properties p = new Properties();
         p.setProperty("JOBCLASS", system.getDefaultJobClass());
         parser.setVariables(p);
         parser.process(writer);
         writer.close();

      } catch (Exception e) {
         System.out.println("--------------------------------------");
         System.out.println("Exception in class ListSVA");
         System.out.println("Function  = executeJob()");
         System.out.println("Exception = "+e);
         System.out.println("Message   = File not found");
         System.out.println("--------------------------------------");
         return;
      }

      // Both fields must be set before enqueue(this), because execute() reads them when the queued
      // call runs.
      outputFile = controller.getTempFile(null);
      jobToExecute = tempJob;
      jobOutput = outputFile;
      controller.enqueue(this);
      // Waits for this plugin's queued work, passing getTimeout() seconds and a progress message.
      controller.waitForCompletion(this, getTimeout(), "Executing job...");
   }
   public int getTimeout() {
      // Reads HOSTS/TIMEOUT from the navigator configuration. A missing or non-numeric value makes
      // the Integer constructor throw, and 10 seconds is used instead; "30" gives 30.
      String seconds = VSENavigator.getCfg().getValue("HOSTS", "TIMEOUT");
      int sec;
      try {
         sec = (new Integer(seconds)).intValue();
      } catch (Exception e) {
         sec = 10;
      }
      return sec;
   }
   /**
    * Walks the listing strictly in order: the status header, then the SDL, SVA(24) and SVA(31)
    * sections, then the directory. Each readUntilEquals() call consumes lines up to its marker, so
    * a missing marker ends parsing there and leaves the later fields unset. A parse error shows an
    * error dialog, and the reader is closed in every case.
    */
   private void parseOutput() {
      BufferedReader reader = null;
      try {
         reader = new BufferedReader(new FileReader(outputFile));
         String nextline;
         if(readUntilEquals(reader, "STATUS DISPLAY", true)==null)return; 
         
         /* SDL values ***************************************************************************/
         if((nextline = readUntilEquals(reader, "SDL", true))==null)return; 
         // Checks the section's header line and the two lines after it. Labels are matched
         // anywhere in a line, and their double spaces must match the listing exactly.
         for(int i=0;i<3;i++) {
               
            if(nextline.indexOf("TOTAL ENTRIES")>-1) { 
               // Fixed columns: characters 25-33 hold the value and 36-38 the percentage. A
               // non-numeric percentage throws and ends parsing through the catch.
               sdlTotal = nextline.substring(25,34).trim();
               sdlTotalPercent = (new Integer(nextline.substring(36,39).trim())).intValue(); 
            }
            if(nextline.indexOf("USED  ENTRIES")>-1) { 
               sdlUsed = nextline.substring(25,34).trim();
               sdlUsedPercent = (new Integer(nextline.substring(36,39).trim())).intValue(); 
            }
            if(nextline.indexOf("FREE  ENTRIES")>-1) { 
               sdlFree = nextline.substring(25,34).trim();
               sdlFreePercent = (new Integer(nextline.substring(36,39).trim())).intValue(); 
            }
            if((nextline = reader.readLine())==null)return;
         }
         
         
         /* SVA(24) values ***************************************************************************/
         if((nextline = readUntilEquals(reader, "SVA(24)", true))==null)return; 
         // SVA sections check the header plus three further lines, one for each of total, used,
         // PFIXED and free.
         for(int i=0;i<4;i++) {
               
            if(nextline.indexOf("TOTAL SPACE")>-1) { 
               sva24Total = nextline.substring(25,34).trim();
               sva24TotalPercent = (new Integer(nextline.substring(36,39).trim())).intValue(); 
            }
            if(nextline.indexOf("USED  SPACE")>-1) { 
               sva24Used = nextline.substring(25,34).trim();
               sva24UsedPercent = (new Integer(nextline.substring(36,39).trim())).intValue(); 
            }
            if(nextline.indexOf("PFIXED AREA")>-1) { 
               sva24PFixed = nextline.substring(25,34).trim();
               sva24PFixedPercent = (new Integer(nextline.substring(36,39).trim())).intValue();
               // The PFIXED line also carries a start address in columns 53-59, which is kept as
               // text and shown unchanged.
               sva24StartAt = nextline.substring(53,60).trim(); 
            }
            if(nextline.indexOf("FREE  SPACE")>-1) { 
               sva24Free = nextline.substring(25,34).trim();
               sva24FreePercent = (new Integer(nextline.substring(36,39).trim())).intValue(); 
            }
            if((nextline = reader.readLine())==null)return;
         }   
                  
         /* SVA(31) values ***************************************************************** */
         if((nextline = readUntilEquals(reader, "SVA(31)", true))==null)return;
         for(int i=0;i<4;i++) {
                  
            if(nextline.indexOf("TOTAL SPACE")>-1) { 
               sva31Total = nextline.substring(25,34).trim();
               sva31TotalPercent = (new Integer(nextline.substring(36,39).trim())).intValue(); 
            }
            if(nextline.indexOf("USED  SPACE")>-1) { 
               sva31Used = nextline.substring(25,34).trim();
               sva31UsedPercent = (new Integer(nextline.substring(36,39).trim())).intValue(); 
            }
            if(nextline.indexOf("PFIXED AREA")>-1) { 
               sva31PFixed = nextline.substring(25,34).trim();
               sva31PFixedPercent = (new Integer(nextline.substring(36,39).trim())).intValue();
               sva31StartAt = nextline.substring(53,60).trim(); 
            }
            if(nextline.indexOf("FREE  SPACE")>-1) { 
               sva31Free = nextline.substring(25,34).trim();
               sva31FreePercent = (new Integer(nextline.substring(36,39).trim())).intValue(); 
            }
            if((nextline = reader.readLine())==null)return;
         }      
                        
                  
         /* DIRECTORY DISPLAY ************************************************************** */
         if(readUntilEquals(reader, "DIRECTORY DISPLAY", true)==null)return;
         
         // Sorting is switched off while rows are appended and the old sorting column is restored
         // afterwards. A return from inside the loop skips the restore.
         int oldsort = ListData.getSortingColumn();
         ListData.setSortingColumn(VSETableModel.NO_SORTING);
         

         // Stops after the line beginning with "EOJ" has been read. That line itself is skipped by
         // the continue below, and the while test then ends the loop.
         while (nextline.indexOf("EOJ")!=0) {

            if((nextline = reader.readLine())==null)return;
            // The appended blank makes charAt(0) valid on an empty line; such a line then starts
            // with a blank and is skipped.
            nextline = nextline+" ";
            
            // Skips separator lines, column headers, continuation lines that start with a blank,
            // repeated page headers, the two message lines with the listed prefixes and the end
            // marker.
            if(nextline.indexOf("----------------")==0)continue;
            if(nextline.indexOf(" M E M B E R")==0)continue;
            if(nextline.indexOf("NAME     TYPE")==0)continue;
            if(nextline.charAt(0)==' ')continue;
            if(nextline.indexOf("DIRECTORY DISPLAY")==0)continue;
            if(nextline.indexOf("L113I")==0)continue;
            if(nextline.indexOf("1S55I")==0)continue;
            if(nextline.indexOf("EOJ")==0)continue;
            // Pads the line so every fixed-column substring below, which reaches column 65, stays
            // in range even on a short line.
            nextline += "                                                                       ";
            
            
            
            // Eight fixed-width fields cut from the padded line and trimmed. lookupAddress() later
            // reads field index 7 as a hex address and index 6 as a decimal length.
            SDLListMember member = new SDLListMember(nextline.substring( 0, 8).trim(),
                                                     nextline.substring( 9,14).trim(),
                                                     nextline.substring(16,23).trim(),
                                                     nextline.substring(24,30).trim(),
                                                     nextline.substring(32,39).trim(),
                                                     nextline.substring(38,47).trim(),
                                                     nextline.substring(48,56).trim(),
                                                     nextline.substring(57,65).trim());
            
            
            ListData.addRow(member);
         }
         
         ListData.setSortingColumn(oldsort);
         
         // Every column gets the same weight of 1.2 when it is sized to its widest value.
         double[] weights = new double[ListData.getColumnCount()];
         for(int i=0; i<ListData.getColumnCount(); i++) { 
               weights[i] = 1.2;
         }
         Utilities.sizeColumnWidthsToMaxMember(table, weights, null, true);
      } catch(Exception e) {
         System.out.println("--------------------------------------");
         System.out.println("Exception in class ListSVA");
         System.out.println("Function  = parseOutput()");
         System.out.println("Exception = "+e);
         System.out.println("Message   = Output contains invalid data!");
         e.printStackTrace();
         System.out.println("--------------------------------------");
         JOptionPane.showMessageDialog(controller.getNavigatorFrame(), "Output contains invalid data!", "VSE Navigator", 
                                       JOptionPane.ERROR_MESSAGE);
      } finally {
         if (reader != null) {
            try {
               reader.close();
            } catch (IOException e) {
            }
         }
      }
   
   }
   /**
    * Consumes lines until one starts with the pattern (atStart) or contains it, and returns that
    * line. It returns null at end of input. Every call here passes true, so matching is by prefix.
    */
   private String readUntilEquals(BufferedReader reader, String pattern, boolean atStart) throws IOException {
      while(true) {
         String str = reader.readLine();
         if(str == null)return null;
         
         if(atStart) {
            if(str.indexOf(pattern)==0)return str;
         } else {
            if(str.indexOf(pattern)!=-1)return str;
         }
      }
   }
   private void setupData() {
      /* Data is ready, fill in the labels and charts */
      totalEntries.setText(sdlTotal+" ("+Integer.toString(sdlTotalPercent)+"%)");
      usedEntries.setText(sdlUsed+" ("+Integer.toString(sdlUsedPercent)+"%)");
      freeEntries.setText(sdlFree+" ("+Integer.toString(sdlFreePercent)+"%)");
      // The pie's whole is the total percentage, and one red slice shows the used percentage; the
      // rest keeps the green base colour set in addPie().
      sdlChart.setWholeValue(sdlTotalPercent);
      sdlChart.setPie(0, "SDL entries", sdlUsedPercent, true, true, true, Color.red);
      sdlChart.invalidate();
      sdlChart.validate();
      sdlChart.repaint();
      totalSVA24.setText(sva24Total+" ("+Integer.toString(sva24TotalPercent)+"%)");
      usedSVA24.setText(sva24Used+" ("+Integer.toString(sva24UsedPercent)+"%)");
      freeSVA24.setText(sva24Free+" ("+Integer.toString(sva24FreePercent)+"%)");
         pfixedSVA24.setText(sva24PFixed+" ("+Integer.toString(sva24PFixedPercent)+"%)"); 
         startAtSVA24.setText(sva24StartAt);
      sva24Chart.setWholeValue(sva24TotalPercent);
      sva24Chart.setPie(0, "SVA(24) space", sva24UsedPercent, true, true, true, Color.red);
      sva24Chart.invalidate();
      sva24Chart.validate();
      sva24Chart.repaint();
      totalSVA31.setText(sva31Total+" ("+Integer.toString(sva31TotalPercent)+"%)");
      usedSVA31.setText(sva31Used+" ("+Integer.toString(sva31UsedPercent)+"%)");
      freeSVA31.setText(sva31Free+" ("+Integer.toString(sva31FreePercent)+"%)");
         pfixedSVA31.setText(sva31PFixed+" ("+Integer.toString(sva31PFixedPercent)+"%)"); 
         startAtSVA31.setText(sva31StartAt);
      sva31Chart.setWholeValue(sva31TotalPercent);
      sva31Chart.setPie(0, "SVA(31) space", sva31UsedPercent, true, true, true, Color.red);
      sva31Chart.invalidate();
      sva31Chart.validate();
      sva31Chart.repaint();
      numEntries.setForeground(Color.blue.darker());
      // Row count after parsing, before any filter is applied.
      numEntries.setText(Integer.toString(ListData.getRowCount())+" Phases"+spacer);
   }
   /**
    * Builds three titled columns, SDL, SVA(24) and SVA(31), each with a chart above a five-row
    * grid of values. The same object listens to every chart so that dragging rotates it.
    */
   private void setupStatusPage(JPanel statusTab) {
      
      JPanel sdlTab = new JPanel(new BorderLayout());
      JPanel sva24Tab = new JPanel(new BorderLayout());
      JPanel sva31Tab = new JPanel(new BorderLayout());
      sdlChart = new PieChart();
      sva24Chart = new PieChart();
      sva31Chart = new PieChart();
      addPie(sdlChart, sdlTab, "SDL:");
      addPie(sva24Chart, sva24Tab, "SVA(24):");
      addPie(sva31Chart, sva31Tab, "SVA(31):");
      
      JPanel sdlInfo = new JPanel(new GridBagLayout());
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.weightx = 1;
      gbc.weighty = 1;
      addParameter("Total entries:", 0, (totalEntries = new JLabel()),  sdlInfo, gbc);
      addParameter("Used entries:",  1, (usedEntries = new JLabel()),  sdlInfo, gbc);
      addParameter("Free entries:",  2, (freeEntries = new JLabel()),  sdlInfo, gbc);
      // Two blank rows give the SDL grid the same five rows as the SVA grids.
      addParameter(" ", 3, new JLabel(), sdlInfo, gbc);
      addParameter(" ", 4, new JLabel(), sdlInfo, gbc);
      sdlTab.add(sdlInfo, BorderLayout.SOUTH);
      
      JPanel sva24Info = new JPanel(new GridBagLayout());
      GridBagConstraints gbc24 = new GridBagConstraints();
      gbc24.anchor = GridBagConstraints.NORTHWEST;
      gbc24.weightx = 1;
      gbc24.weighty = 1;
      addParameter("Total space:", 0, (totalSVA24 = new JLabel()),  sva24Info, gbc24);
      addParameter("Used space:",  1, (usedSVA24 = new JLabel()),  sva24Info, gbc24);
      addParameter("Free space:",  2, (freeSVA24 = new JLabel()),  sva24Info, gbc24);
      addParameter("PFixed area:", 3, (pfixedSVA24 = new JLabel()),  sva24Info, gbc24);
      addParameter("Start at:",    4, (startAtSVA24 = new JLabel()),  sva24Info, gbc24);
      sva24Tab.add(sva24Info, BorderLayout.SOUTH);
      
      JPanel sva31Info = new JPanel(new GridBagLayout());
      GridBagConstraints gbc31 = new GridBagConstraints();
      gbc31.anchor = GridBagConstraints.NORTHWEST;
      gbc31.weightx = 1;
      gbc31.weighty = 1;
      addParameter("Total space:", 0, (totalSVA31 = new JLabel()),  sva31Info, gbc31);
      addParameter("Used space:",  1, (usedSVA31 = new JLabel()),  sva31Info, gbc31);
      addParameter("Free space:",  2, (freeSVA31 = new JLabel()),  sva31Info, gbc31);
      addParameter("PFixed area:", 3, (pfixedSVA31 = new JLabel()),  sva31Info, gbc31);
      addParameter("Start at:",    4, (startAtSVA31 = new JLabel()),  sva31Info, gbc31);
      sva31Tab.add(sva31Info, BorderLayout.SOUTH);
      
      JPanel mixedTab = new JPanel(new GridBagLayout());
         GridBagConstraints gbck = new GridBagConstraints();
         gbck.anchor = GridBagConstraints.NORTHWEST;
         gbck.weightx = 1;
         gbck.weighty = 1;
         // The three section panels sit side by side in one row, at grid columns 0, 1 and 2.
         gbck.gridx = 0;
         gbck.gridy = 0;
         mixedTab.add(sdlTab,gbck);
         gbck.gridx = 1;
         mixedTab.add(sva24Tab,gbck);
         gbck.gridx = 2;
         mixedTab.add(sva31Tab,gbck);
      statusTab.add(mixedTab,gbck);      
            
      sdlChart.addMouseListener(this);
      sdlChart.addMouseMotionListener(this);
      sva24Chart.addMouseListener(this);
      sva24Chart.addMouseMotionListener(this);
      sva31Chart.addMouseListener(this);
      sva31Chart.addMouseMotionListener(this);
         
   }
   private void addPie(PieChart chart, JPanel container, String title) {
      PowerGridLayout pg = new PowerGridLayout(44, 28);
      container.setBorder(new TitledBorder(title));
      chart.setPieColor(Color.green);
      chart.setViewAngle(65);
      // Initial tilt and rotation. mouseDragged() changes both from these starting values.
      chart.setStartAngle(-90);
      JPanel panel = new JPanel(pg);
      pg.setLayoutInfo(chart, 8, 2, 20, 18);
      panel.add(chart);
      container.add(panel, BorderLayout.NORTH);
   }
   /**
    * Puts the caption in column 0 and the value label in column 1 of row yy. The passed
    * constraints object is changed in place, but gridx, gridy and insets are all set on each call.
    * The value label is named after its caption.
    */
   private void addParameter(String name, int yy, JLabel val, JPanel to, GridBagConstraints gbc) {
      JLabel label = new JLabel(name);
      gbc.gridx = 0;
      gbc.gridy = yy;
      gbc.insets = (new Insets(2,2,2,14));
      to.add(label, gbc);
      val.setForeground(Color.blue.darker());
      val.setName(name);
      gbc.gridx = 1;
      gbc.gridy = yy;
      to.add(val, gbc);
   }
   private void setupListPage(JPanel listTab) {
      table = new JTable();
      table.getTableHeader().addMouseListener(new VSETableHeaderMouseListener());
      sp = new JScrollPane(table); 
      // The model takes its columns from SDLListMember, and createDefaultColumnsFromModel() must
      // run after setModel() so the table shows those columns.
      ListData = new VSETableModel(SDLListMember.class);
      
      table.setModel(ListData);
      table.createDefaultColumnsFromModel();
      
      table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
      table.setShowGrid(false);
      table.setColumnSelectionAllowed(false);
      table.setRowSelectionAllowed(true);
      // Single-row selection, so locate and lookup each mark one matching row.
      table.setSelectionMode(javax.swing.DefaultListSelectionModel.SINGLE_SELECTION);
      table.setDefaultRenderer(Object.class, new VSETableCellRenderer());
      table.setIntercellSpacing(Constants.nullnullDimension);
      listTab.add(sp, BorderLayout.CENTER);
      
      JPanel filterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      numEntries = new JLabel("   0 Phases"+spacer);
      filterPanel.add(numEntries);
      filterPanel.add(new JLabel("Filter"));
      // The three fields start as "*" and are handled in keyReleased() after each key.
      filter = new JTextField("*", 8);
      filter.addKeyListener(this);
      filterPanel.add(filter);
      filterPanel.add(new JLabel("Locate"));
      locate = new JTextField("*", 8);
      locate.addKeyListener(this);
      filterPanel.add(locate);
      filterPanel.add(new JLabel("Lookup addr."));
      lookup = new JTextField("*", 8);
      lookup.addKeyListener(this);
      filterPanel.add(lookup);
      listTab.add(filterPanel,BorderLayout.SOUTH);
   }
   /**
    * Reacts after each key release so the field text already includes the key. Locate selects the
    * first row whose name starts with the upper-cased text. Filter narrows the model and updates
    * the count label. Lookup finds the row whose range holds a hex address.
    */
   public void keyReleased(KeyEvent e) {
      if (e.getSource() == locate) {
          if (locate.getText().length() > 0) {
            String subString = locate.getText().toUpperCase();
            for(int i=0; i<ListData.getRowCount(); i++) {
               SDLListMember member = (SDLListMember) ListData.getRow(i);
               if(member != null) {
                  // The appended "*" turns the text into a prefix match; "ab" selects the first
                  // name that starts with "AB".
                  if(Utilities.doesStringMatchFilter(member.name, subString+"*")) {
                      table.setRowSelectionInterval(i, i);
                      scrollToForeground(i);
                      return;
                  }
               }
            }
         }
      } else if (e.getSource() == filter) {
          // The typed text is upper-cased and given a trailing "*" before it reaches the model's
          // filter.
          ListData.applyFilter(filter.getText().toUpperCase()+"*", 1);
          table.repaint();
          numEntries.setText(Integer.toString(ListData.getRowCount())+" "+"Phases");
          numEntries.repaint();
         
      } else if (e.getSource() == lookup) {
          
         String text = lookup.getText();
         try {
            // More than 8 hex digits cannot fit an int, so such input goes straight to the catch.
            if (text.length() > 8)    throw new NumberFormatException();
            int addr = Integer.parseInt(paddWithNulls(text), 16);
            lookupAddress(addr);
         } catch (Exception nfe) {
            try {
                  // A parse failure drops the last character typed, so invalid input cannot stay
                  // in the field. For empty text the substring call throws and is ignored.
                  lookup.setText(text.substring(0, text.length() - 1));
                  lookup.repaint();
            } catch (Exception e1) {
            }
         }
      }
   }

   public void keyTyped(KeyEvent e) {
   }

   public void keyPressed(KeyEvent e) {
   }

   /**
    * Pads on the right, so the typed digits become the high-order part of an 8-digit hex address:
    * "1A" becomes "1A000000". Empty text or text of 8 or more characters is returned unchanged.
    */
   public String paddWithNulls(String text) {
      if (text.length() == 1)
         return text + "0000000";
      else if (text.length() == 2)
         return text + "000000";
      else if (text.length() == 3)
         return text + "00000";
      else if (text.length() == 4)
         return text + "0000";
      else if (text.length() == 5)
         return text + "000";
      else if (text.length() == 6)
         return text + "00";
      else if (text.length() == 7)
         return text + "0";
      else
         return text;
   }

   /**
    * Scans the rows in their current, possibly filtered, order and selects the first one whose
    * range contains addr. Rows whose address or length does not parse are skipped.
    */
   public void lookupAddress(int addr) {
      
      int i;
      for(i=0; i<ListData.getRowCount(); i++) {
          SDLListMember member = (SDLListMember) ListData.getRow(i);
          try {
            int addrC = Integer.parseInt((String)member.getValueAt(7), 16);
            int lenC = Integer.parseInt((String)member.getValueAt(6), 10);
            // The range includes both ends: an address of 1000 hex with length 256 matches 1000
            // through 1100 hex.
            if (addr >= addrC && addr <= (addrC+lenC)) {
               break;
            }
          } catch (Exception e) {
          }
      }
      // When no row matched, i equals the row count, so nothing is selected.
      if (i>=0 && i<ListData.getRowCount()) {
          table.setRowSelectionInterval(i, i);
          scrollToForeground(i);
      }
   }

   /**
    * Scrolls so that the selected row sits about mid-view. With a 200-pixel pane and 16-pixel
    * rows, shownRow is 12-1=11 and half is 5. In a 100-row table, row 20 scrolls to the rectangle
    * of row 25, row 97 (at or above 95) scrolls to the bottom, and row 3 scrolls to the top.
    * Tables with fewer than shownRow rows are left as they are.
    */
   public void scrollToForeground(int selectedRow) {
      Rectangle cellBounds;
      int shownRow = sp.getHeight() / table.getRowHeight();
      int viewWidth = sp.getWidth();
      shownRow--;
      if (table.getRowCount() < shownRow)
         return;

      if (table.getRowCount() >= shownRow && selectedRow >= (shownRow / 2)) {

         if (selectedRow < (table.getRowCount() - (shownRow / 2))) {
            cellBounds = new Rectangle(0, (selectedRow + (shownRow / 2)) * table.getRowHeight(), viewWidth, table.getRowHeight());
            table.scrollRectToVisible(cellBounds);
         } else {
            cellBounds = new Rectangle(0, table.getRowCount()* table.getRowHeight(), viewWidth, table.getRowHeight());
            table.scrollRectToVisible(cellBounds);
         }

      } else {
         cellBounds = new Rectangle(0, 0, viewWidth, table.getRowHeight());
         table.scrollRectToVisible(cellBounds);
      }
      table.repaint();
   }
   /**
    * A vertical drag tilts the chart and a horizontal drag rotates it. Pressing at y=50 and
    * dragging to y=40 adds 10 to the view angle. The stored position is updated after each event,
    * so the deltas add up step by step.
    */
   public void mouseDragged(MouseEvent e) {
      if(e.getSource() == sdlChart) {
         sdlChart.setViewAngle(sdlChart.getViewAngle()  + (lastY - e.getY()));
         sdlChart.setStartAngle(sdlChart.getStartAngle() - (lastX - e.getX()));
         sdlChart.repaint();
      }
      if(e.getSource() == sva24Chart) {
         sva24Chart.setViewAngle(sva24Chart.getViewAngle()  + (lastY - e.getY()));
         sva24Chart.setStartAngle(sva24Chart.getStartAngle() - (lastX - e.getX()));
         sva24Chart.repaint();
      }
      if(e.getSource() == sva31Chart) {
         sva31Chart.setViewAngle(sva31Chart.getViewAngle()  + (lastY - e.getY()));
         sva31Chart.setStartAngle(sva31Chart.getStartAngle() - (lastX - e.getX()));
         sva31Chart.repaint();
      }
      lastY = e.getY();
      lastX = e.getX();
   }
   public void mouseMoved(MouseEvent e) {}
   public void mouseClicked(MouseEvent e) {}
   public void mouseEntered(MouseEvent e) {}
   public void mouseExited(MouseEvent e) {}
   /**
    * Anchors the drag so that the first mouseDragged() delta is measured from the press point.
    */
   public void mousePressed(MouseEvent e) {
      lastX = e.getX();
      lastY = e.getY();
   }
   public void mouseReleased(MouseEvent e) {}
   /**
    * Only the Close button is registered here. Disposing the frame ends the window, and frame is
    * cleared afterwards.
    */
   public void actionPerformed(ActionEvent e) {
      if(e.getSource() == closeButton) {
         frame.dispose();
         frame = null;
      }
   }

}
