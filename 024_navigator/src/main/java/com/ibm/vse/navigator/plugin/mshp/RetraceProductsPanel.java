package com.ibm.vse.navigator.plugin.mshp;

import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.SkeletonParser;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.help.HelpKeyListener;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.shopz.ServiceBitmapGenerator;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

/**
 * This creates a new empty panel to show the VSE version,
 * product, and PTF information built out of the MSHP lists.
 */
@SuppressWarnings({"rawtypes", "unchecked", "unused"})
public class RetraceProductsPanel
	extends JPanel
	implements ActionListener, CommunicationWorker {
	public static final String copyright_notice =
		"Licensed Materials - Property of IBM " +
		"(C) Copyright IBM Corp. 2004  " +
		"  All Rights Reserved. US Government Users Restricted " +
		"Rights - Use, duplication or disclosure " +
		"restricted by GSA ADP Schedule Contract with IBM Corp.";
	/**
	  * The file where products data is saved.
	  */
	protected File productsFile;
	/**
	  * The file where PTFs data is saved.
	  */
	protected File ptfsFile;
	/**
	  * MSHP part: Service bitmap as file.
	  */
	protected File svcBitmapFile;
	/**
	  * The parent frame of the panel.
	  */
	private JFrame parent;
	/**
	  * The host for which data should be retrieived.
	  */
	protected VSEHost host;
	/**
	  * The tabbed pane shown at the top.
	  */
	protected JTabbedPane tabbedPane;
	/**
	  * First tab: Customer information page.
	  */
	protected RetraceProductsPage1 customerPanel;
	/**
	   * Second tab: Products list.
	   */
	protected RetraceProductsPage2 productsPanel;
	/**
	   * Third tab: PTF list.
	   */
	protected RetraceProductsPage3 ptfsPanel;
	/**
	  * The panel containing all buttons.
	  */
	protected JPanel buttonPanel;
	/**
	  * The "Close" button.
	  */
	protected JButton closeButton;
	/**
	  * The "Refresh" button.
	  */
	protected JButton refreshButton;
	/**
	  * The "Help" button.
	  */
	protected JButton helpButton;
	/**
	  * The "BMP creation" button.
	  */
	protected JButton bmpButton;
	/**
	  * Job Class related stuff
	  */
	protected JTextField tfClass;
	protected JLabel     lbl;
	/**
	  * The info line.
	  */
	protected static JLabel infoLine;
	/**
	  * data constructs
	  */
	protected Vector vProducts;
	protected Vector vPtfs;
	protected String tempCust;
	protected int anfang;
	protected int ende;
	// Scratch field shared by parseProducts, parseContinuationLines and getVectorValues. Each call
	// overwrites it, so it is recomputed after every getVectorValues call.
	protected String tempStr;
	protected Vector customerInfo = new Vector();
	protected boolean localData = true;
	/**
	 * indicate job cancelled
	 */
	protected boolean wasCancelled;
	private volatile boolean jobFailed;


	/**
	  * column positions and lengths, set per host version
	  */
	int colNumber;
	int colStatus;
	int colComponent;
	int colApars;
	int colAffects;
	int colDate;
	int colRequires;
	int colSupersedes;
	int colSuperseded;

	// LEN_NUMBER is also the test for the start of a new PTF line in parseContinuationLines.
	int LEN_NUMBER;
	int LEN_STATUS;
	int LEN_COMPONENT;
	int LEN_AFFECTS;
	int LEN_DATE;
	int LEN_REQUIRES;

	// Field vectors of the PTF being parsed. They are replaced for each PTF, and getVectorValues
	// appends to whichever set is current.
	Vector vApars;
	Vector vAffects;
	Vector vRequires;
	Vector vSupersedes;
	Vector vSuperseded;

	boolean panelCreated = false;

	// Version indexes are chosen by the date format in the PTF header and drive setColumns and
	// formatMemberName.
	private final int VERSION_240 = 0;
	private final int VERSION_250 = 1;
	private int version =          VERSION_240;
	private File jobToExecute;
	private File jobOutput;
	private VSESystem system;
	private VSEPower power;


	/**
	 * Creates a new "Customer Information", "Products list", and
	 * "PTF list" tabbed pane.
	 *
	 * @param       parent In this JFrame are shown all the stuff.
	 * @param       host The host for which data should be retrieved.
	 */
	public RetraceProductsPanel(JFrame parent, VSEHost host) {

		String mshpdir = VSENavigator.getCfg().getValue("NAVIGATOR", "MSHPDIRECTORY");

		try {
			File userDirectory = new File(mshpdir);

			// A failure to create the directory is ignored; reading or writing the data files then
			// fails later.
			if (userDirectory.exists() == false) {
				userDirectory.mkdir();
			}
		} catch (Exception e) {
			// just continue
		}
		// now populate data and file vars
		productsFile =
			new File(
				mshpdir
					+ File.separator
					+ host.toString()
					+ ".PRODUCTS");
		ptfsFile =
			new File(
				mshpdir
					+ File.separator
					+ host.toString()
					+ ".PTFS");
		svcBitmapFile =
			new File(
				mshpdir
					+ File.separator
					+ host.toString()
					+ ".SVCBITMAPCFG");

		this.host = host;
		this.parent = parent;
		setLayout(new BorderLayout());

		// perform initial load or go from scratch.
		if ((!productsFile.exists())
			|| (!ptfsFile.exists())) {
			// connect host due to potential long running.
			if (isConnected() == false)
				return;

			boolean productsDone = false;
			boolean ptfsDone = false;

			productsDone =
				refreshData(true);
			if (productsDone) {
				ptfsDone =
					refreshData(false);
			}
			// Both files are deleted after a partial fetch, so the next open fetches again instead
			// of reading half the data.
			if ((!productsDone)
				|| (!ptfsDone)) {
				// cleanup mess
				try {
					productsFile.delete();
				} catch (Exception e) {
				}
				try {
					ptfsFile.delete();
				} catch (Exception e) {
				}
				setInfoText("Could not retrieve data, timeout or cancelled");
				return;
			}
			localData = false;
		}
		// find out version of host first. depending on this, let's
		// set up the columns as they are different positioned
		version = getHostVersion(ptfsFile);
		setColumns(version);

		// build data structures from files
		if (parseProducts(productsFile) == false) {
			// cleanup mess
			try {
				productsFile.delete();
			} catch (Exception e) {
			}
			try {
				ptfsFile.delete();
			} catch (Exception e) {
			}
			setInfoText("Could not parse data, please retry");
			return;
		}

		if (parsePTFs(ptfsFile) == false) {
			// cleanup mess
			try {
				productsFile.delete();
			} catch (Exception e) {
			}
			try {
				ptfsFile.delete();
			} catch (Exception e) {
			}
			setInfoText("Could not parse data, please retry");
			return;
		}

		// Table of data has been loaded!
		// Now create GUI

		tabbedPane = new JTabbedPane();
		// ptfsPanel must exist and have its version before productsPanel is built, because the
		// products page is given the PTF page.
		customerPanel = new RetraceProductsPage1(this, customerInfo);

		ptfsPanel = new RetraceProductsPage3(this);
		ptfsPanel.setVersion(version);
		productsPanel = new RetraceProductsPage2(this, ptfsPanel);

		// fill data in tables
		tabbedPane.addTab("Customer information ", null, customerPanel);
		tabbedPane.addTab("Products list ", null, productsPanel);
		tabbedPane.addTab("PTF list ", null, ptfsPanel);

		buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

		// Create a "Close" button.
		closeButton = new JButton("Close");
		closeButton.setToolTipText("Close this dialog");
		closeButton.addActionListener(this);
		buttonPanel.add(closeButton);

		// Create a "Refresh" button.
		refreshButton = new JButton("Refresh");
		refreshButton.setToolTipText(
			"Get new product and PTF data from the host");
		refreshButton.addActionListener(this);
		buttonPanel.add(refreshButton);

		// job class stuff
		lbl = new JLabel("Job Class: ");
		buttonPanel.add(lbl);
		tfClass = new JTextField("0", 4);
		buttonPanel.add(tfClass);

		// Create a "Service Bitmap" button.
		bmpButton = new JButton("Service bitmap");
		bmpButton.setToolTipText(
			"Creates a service bitmap that can be used for ShopzSeries");
		bmpButton.addActionListener(this);
		buttonPanel.add(bmpButton);
		
		// Create a "Help" button.
		helpButton = new HelpButton("retrprod.html");
		buttonPanel.add(helpButton);
		// Allow help by pressing F1, too!
		parent.addKeyListener(new HelpKeyListener("retrprod.html"));

		// Add a line to show where the data came from
		if (localData==true) {
			
			infoLine = new JLabel(" Data was taken from local harddisk.");
		} else {
			infoLine = new JLabel(" Data was retrieved from the host.");
		}
		
		infoLine.setBorder(
			new BevelBorder(BevelBorder.LOWERED));

		add(tabbedPane, BorderLayout.NORTH);
		add(infoLine, BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);

		// Set default values and show the panel.
		tabbedPane.setVisible(true);
		panelCreated = true;
	}
	/**
	  * Returns the version index found for the host.
	  * 
	  * @return int  The host version index.
	  */
	public int getVersion() {
		return version;
	}
	/**
	  * Returns the in constuctor given parent frame.
	  * 
	  * @return JFrame  This returns the parent frame of this panel.
	  */
	public JFrame getParentFrame() {
		return parent;
	}
	/**
	  * Returns if the panel was created.
	  * 
	  * @return boolean  This value is true if the panel was correctly created.
	  */
	public boolean isPanelCreated() {
		return panelCreated;
	}
	/** 
	 * try to connect to host if necessary.
	 * 
	 * @return true if job can be created.
	 */
	public boolean isConnected() {
		if (host.isConnected() == false) {
				if (host.connect() == false) {
					setInfoText("Host not connected.");
					return false;
				}
		}
		setInfoText("Creating and submitting MSHP jobs...");
		return true;
	}
	/** 
	 * set text in infoLine label
	 * 
	 * @param info the new text for label
	 */
	public static void setInfoText(String info) {
		if (infoLine != null) {
			infoLine.setText(" " + info);
			infoLine.invalidate();
			infoLine.validate();
			infoLine.repaint();
		}
	}
	/** 
	 * Decides which event this is and how to react.
	 *
	 * @param event The ActionEvent whose source is returned.
	 *
	 */
	public void actionPerformed(ActionEvent event) {

		// Is it the "Close" button?
		if (event.getSource() == closeButton) {
			// finish
			if (parent != null) {
				// parent is set to null so a second Close does nothing; getParentFrame returns
				// null afterwards.
				parent.dispose();
				parent = null;
			}
		}

		// Is is the "Refresh" button
		else if (event.getSource() == refreshButton) {
			boolean refreshDone = false;

			if (isConnected() == false)
				return;

			refreshDone =
				refreshData(true);
			// The PTF job is only submitted when the products job finished.
			if (refreshDone) {
				refreshDone =
					refreshData(false);
			}
			if (refreshDone == false) {
				// cleanup mess
				try {
					productsFile.delete();
				} catch (Exception e) {
				}
				try {
					ptfsFile.delete();
				} catch (Exception e) {
				}
				setInfoText("Could not refresh data, timeout or cancelled");
				return;
			}
			// remove rows from tables
			productsPanel.clearTable(vProducts);
			ptfsPanel.clearTable(vPtfs);

			if (!parseProducts(productsFile) || !parsePTFs(ptfsFile)) {
				setInfoText("Could not parse data, please retry");
				return;
			}

			// fill data in tables
			productsPanel.fillTable(vProducts);
			ptfsPanel.fillTable(vPtfs);

			setInfoText("Data was retrieved from the host.");

		} else if (event.getSource() == bmpButton) {

			// now run with retrieved pre-requisites
			if ((productsFile.exists()) && (ptfsFile.exists())) {
				ServiceBitmapInputDialog gdlg =
					new ServiceBitmapInputDialog(
						parent,
						host.toString(),
						svcBitmapFile);
				if (gdlg.startDialog() == true) {
					// dialog done with Start Generation
					// call service bitmap method
					try {
						ServiceBitmapGenerator sg =
							new ServiceBitmapGenerator(
								host.toString(),
								gdlg.getCountryCode(),
								gdlg.getCustomerNumber(),
								null);
						
						sg.generateServiceBitmap(productsFile,ptfsFile,new File(gdlg.getTargetFileName()));
						setInfoText("Service bitmap created in file "+gdlg.getTargetFileName());
						                                                     
					} catch (Throwable th) {
						setInfoText("Problem generating the service bitmap file.");
						th.printStackTrace();
					}
				} // end of SvcBitmap generation
			} // end of load file if generations pre-requisites exist
		}

	}
	/** 
	 * Retrieves either product data or PTF data from host
	 * depending upon parameter. Uses MSHP products function
	 * 
	 * @param products true if products should be retrieved
	 * @return true if the job finished, false on error or cancel
	 */
	public boolean refreshData(boolean products) {
		
		//	 1. create the job 
		File tempJob1;
		
		// create temp file with name
		tempJob1 = Utilities.CommonGetTempFile(null);

		// now create the job file with specific products/ptf retrieval
		String jobname;
		String cmdsrc;
		String progressMsg;
		File tempFile;
		
		if (products==true) {
			setInfoText("Getting new products data from host...");
			jobname = "IESRPROD";
			cmdsrc = "   RETRACE PROD";
			progressMsg = "Getting new products data ...";
			tempFile = productsFile;
		} else {
			setInfoText("Getting new PTF data from host...");
			jobname = "IESRPTFS";
			cmdsrc = "   RETRACE PTF";
			progressMsg = "Getting new PTF data ...";
			tempFile = ptfsFile;
		}
		
		String classname;

		// During the first load from the constructor the buttons are not built yet, so tfClass is
		// null and the job runs in class "0".
		if (tfClass!=null) {
			classname = tfClass.getText().toUpperCase();
		} else {
			classname = "0";
		}
		try {
			PrintWriter pw =
				new PrintWriter(
					new FileWriter(tempJob1));

			SkeletonParser skel =
				new SkeletonParser(
					SkeletonParser.getSkeleton("mshpjob.skl"));
			Properties p = new Properties();

			p.setProperty("JOBNAME", jobname);
			p.setProperty("JOBCLASS", classname);
			p.setProperty("MSHPCOMMAND", cmdsrc);

			skel.setVariables(p);
			skel.process(pw);
			
			pw.close();
		} catch (IOException io) {
			System.out.println(
				"-----------------------------------------");
			System.out.println(
				"IOException in class RetraceProductsPanel");
			System.out.println("Function  = refreshData()");
			System.out.println("Exception = " + io.getMessage());
			System.out.println(
				"-----------------------------------------");
			setInfoText("Error: "+io.getMessage());
			return false;
		}

		// run() reads these two fields on the communication thread, so they must be set before the
		// worker is added. The job output is written straight into productsFile or ptfsFile.
		this.jobToExecute = tempJob1;
		jobOutput = tempFile;
		
		// 2. submit the job 
		setInfoText("Executing job... " + jobname + " ...");
		host.getDataConnection().addWorker(this);
		// A false result is reported as a cancel by the user.
		if (host.getDataConnection()
			.waitForWorkerFinished(this,100,"Executing job... " + jobname + " ...",parent) == false) {
			setInfoText("Function cancelled by user.");
			return false;
		}

		if (jobFailed) {
			setInfoText("Job execution failed.");
			return false;
		}

		// Display OK message
		setInfoText("Finished.");

		return true;
	} // end of refreshData        
	/** 
	 * Retrieves customer and products information from MSHP
	 * got from host. This is done to have all products stored
	 * for use in PTF list page. The products data is filed
	 * within the table vProducts.
	 *
	 * @param       file The file with products output from host.
	 */
	public boolean parseProducts(File file) {
		String strProduct = "";
		String strNumber = "";
		String strDate = "";
		String strInfo = "";
		String strResidence = "";
		int iApars = 0;

		String tempCust = "";
		String strToShow = "";
		String buf = new String("");

		BufferedReader br = null;
		try {
			customerInfo = new Vector();
			vProducts = new Vector();

			if (file.length() == 0)
				return false;

			br =
				new BufferedReader(new FileReader(file));
			while (br.ready()) {
				buf = getNextInfoline(br);

				if (buf.indexOf("CUSTOMER") > -1) {
					//                       Getting Customer name
					anfang = 24 + buf.indexOf("CUSTOMER");
					ende = min(anfang + 40, buf.length());

					customerInfo.addElement(
						fillString(buf, anfang, ende));
				} else if (buf.indexOf("ADDRESS") > -1) {
					//                       Getting Address
					anfang = 24 + buf.indexOf("ADDRESS");
					ende = min(anfang + 40, buf.length());

					customerInfo.addElement(
						fillString(buf, anfang, ende));
				} else if (buf.indexOf("PHONE NUMBER") > -1) {
					//                       Getting Phone Number
					anfang = 24 + buf.indexOf("PHONE NUMBER");
					ende = min(anfang + 40, buf.length());

					customerInfo.addElement(
						fillString(buf, anfang, ende));
				} else if (buf.indexOf("SYSTEM PROGRAMMER") > -1) {
					//                       Getting System Programmer name
					anfang = 24 + buf.indexOf("SYSTEM PROGRAMMER");
					ende = min(anfang + 40, buf.length());

					customerInfo.addElement(
						fillString(buf, anfang, ende));
				} else if (buf.indexOf("ENVIRONMENT") > -1) {
					//                       Getting Environment name
					anfang = 24 + buf.indexOf("ENVIRONMENT");
					ende = min(anfang + 40, buf.length());

					customerInfo.addElement(
						fillString(buf, anfang, ende));
				} else if (buf.indexOf("HISTORY FILE") > -1) {
					//                       Getting History file
					anfang = 24 + buf.indexOf("HISTORY FILE");
					ende = min(anfang + 40, buf.length());

					customerInfo.addElement(
						fillString(buf, anfang, ende));
				} else if (buf.indexOf("REFRESH LEVEL") > -1) {
					//                       Getting Refresh LEvel
					anfang = 24 + buf.indexOf("REFRESH LEVEL");
					ende = min(anfang + 40, buf.length());

					customerInfo.addElement(
						fillString(buf, anfang, ende));
				} else if (
					buf.indexOf("        PRODUCT  ") > -1) {
					// this indicates a product
					Vector vComprises = new Vector();
					Vector vAppliedPtfs = new Vector();

					// get product number
					anfang = 17 + buf.indexOf("        PRODUCT  ");
					ende = min(anfang + 6, buf.length());
					strNumber = fillString(buf, anfang, ende);

					// get install date
					anfang = 20 + buf.indexOf("INSTALLATION DATE =");
					ende = min(anfang + LEN_DATE, buf.length());
					strDate = fillString(buf, anfang, ende);

					// get extra install info
					anfang = 33 + buf.indexOf("INSTALLATION DATE =");
					ende = min(anfang + 60, buf.length());
					strInfo = fillString(buf, anfang, ende - 1);

					//            get next buffer info
					buf = getNextInfoline(br);

					//             if comprises, get all values from there
					String temp = "";
					if (buf.indexOf("COMPRISES") > -1) {
						tempStr = "";
						// not RESIDES IN, so take next line and append, loop 
						while (buf.indexOf("RESIDES IN") < 0) {
							tempStr += "  " + buf.trim();
							if (!br.ready())
								break;
							buf = getNextInfoline(br);
						}
						// 13 is "COMPRISES" (9 characters) plus 4. Entries are 10 wide and 2
						// apart, for example 13 to 23, then 25 to 35. The loop stops at the first
						// empty slice or at the end of the text.
						anfang = 13 + tempStr.indexOf("COMPRISES");
						ende = min(anfang + 10, tempStr.length());

						temp = fillString(tempStr, anfang, ende);
						while (temp.length() > 0) {
							vComprises.addElement(temp);
							anfang = min(ende + 2, tempStr.length());
							ende = min(anfang + 10, tempStr.length());
							temp = fillString(tempStr, anfang, ende);
						}
					}

					if (buf.indexOf("RESIDES IN") > -1) {
						// get RESIDES IN my way ...
						anfang = 13 + buf.indexOf("RESIDES IN");
						ende = min(anfang + 15, buf.length());
						strResidence = fillString(buf, anfang, ende);
					}

					// make vector entry for that
					ProductEntry ent =
						new ProductEntry(
							strNumber,
							strDate,
							strInfo,
							strResidence,
							iApars,
							vComprises,
							vAppliedPtfs);
					vProducts.addElement(ent);

				} // end of "this indicates a product

			} // end of while
		} catch (Exception e) {
			System.out.println(
				"-----------------------------------------");
			System.out.println(
				"Exception in class RetraceProductsPanel");
			System.out.println("Exception = " + e);
			System.out.println("Function  = parseProducts");
			System.out.println("Line      = " + buf);
			System.out.println(
				"-----------------------------------------");
		} finally {
			closeReader(br);
		}
		// Only an empty file gives false. An exception while reading is logged, and the data
		// parsed until then is still reported as a success.
		return true;
	}
	/** 
	 * read next info line from the file buffer 
	 * 
	 * @param       br The file containing products and PTF data.
	 * @return      The next line to parse.
	 */
	public String getNextInfoline(BufferedReader br) {
		String buf = new String("");

		try {
			buf = br.readLine();
			if (buf == null)
				return "";

			// filter out page headers 
			while ((buf.indexOf("MSHP-FUNCTION") > -1)
				| (buf.indexOf("PRODUCT LIST") > -1)
)
			{
				buf = br.readLine();
				if (buf == null)
					return "";
			}

		} catch (Exception e) {
			System.out.println(
				"-----------------------------------------");
			System.out.println(
				"Exception in class RetraceProductsPanel");
			System.out.println("Function  = getNextInfoline()");
			System.out.println("Exception = " + e);
			System.out.println("Line      = " + buf);
			e.printStackTrace();
			System.out.println(
				"-----------------------------------------");
			return "";
		}

		return buf;

	} // end of getNextInfoline
	// 
	// methods around parsing and handling PTFS.
	// 	
	/** 
	 * Try to find the right PRODUCT to which this PTF has to 
	 * be applied and increment the number of
	 * applied PTFs / component found. Assume that the component
	 * name is unique per product and this vse component cannot be
	 * avoided without knowing the right vse product given.
	 * 
	 * @param       strComponent The component used in this PTF to find the
	 *              corresponding product number. 
	 * @param       strPtf The PTF to be added to vProducts.APPLIED_PTFS
	 */
	void refreshPtfCount(String strComponent, String strPtf) {
		// loop thru vProducts to find product with component inside
		// find matching entry using component in string more specifically
		// e.g. 7469S 1500   do not take last col where zaps and phase
		// may be shown in later usage.
		String mystr = strComponent.substring(5, 10);
		for (int i = 0; i < vProducts.size(); i++) {
			ProductEntry ele =
				(ProductEntry) vProducts.elementAt(i);
			for (int j = 0; j < ele.vComprises.size(); j++) {
				if (mystr.equals(
					((String) ele.vComprises.elementAt(j))
						.substring(5, 10))) {
					// this is the matching product
					ele.incPtfCount();
					ele.vAppliedPtfs.addElement(strPtf);
					vProducts.setElementAt(ele, i);
					// This break leaves only the inner loop. A component found in several products
					// is counted once for each of them.
					break;
				}
			}
		}
	}
	/** 
	 * Try to find the right PRODUCT to which this PTF has to 
	 * be applied returning the related product number from the host.
	 * This is used to setup ptfs vector and compare VSE versions
	 * for this ptf.
	 * 
	 * @param       strComponent The component used in this PTF to find the
	 *              corresponding product number. 
	 * @return      The strNumber figure as of the product that 
	 *              corresponds with the given PTF / component.
	 */
	String determineProductNumber(String strComponent) {
		// loop thru vProducts to find product with component inside
		// find matching entry using component in string more specifically
		// e.g. 7469S 1500   do not take last col where zaps and phase
		// may be shown in later usage.
		String mystr = strComponent.substring(5, 10);
		for (int i = 0; i < vProducts.size(); i++) {
			ProductEntry ele =
				(ProductEntry) vProducts.elementAt(i);
			for (int j = 0; j < ele.vComprises.size(); j++) {
				if (mystr.equals(
					((String) ele.vComprises.elementAt(j))
						.substring(5, 10))) {
					// this is the matching product
					return ele.strNumber;
				}
			}
		}
		// An empty string is returned when no product comprises the component.
		return "";
	}
	/** 
	 * Try to find out version of host using the header page.
	 * If header has MDY or DMY ( DATE ..... (MDY) ), then MSHP
	 * offers version info  and we add 1 character to these
	 * columns.
	 * If header has ( DATE ..... (MM/DD/YY) ) or (DD/MM/YY), then MSHP
	 * offers version info  same as 2.4.0 :)
	 * If no header info at all is found, then will consider
	 * current host is same as 2.5.0 and return this value.
	 * 
	 * @param       file The file containing the host information
	 * @return      index indicator for version found.
	 */
	public int getHostVersion(File file) {
		String buf = new String("");
		BufferedReader br = null;
		try {
			br =
				new BufferedReader(new FileReader(file));
			buf = br.readLine();

			// The first line is read before the loop and the last line is never tested. The
			// default, when no DATE header is found or on any error, is VERSION_250.
			while (br.ready()) {
				if (buf.startsWith("DATE") && buf.indexOf("(MDY)") > 0) {
					return VERSION_250;
				} else if (buf.startsWith("DATE") && buf.indexOf("(DMY)") > 0) {
					return VERSION_250;
				} else if (buf.startsWith("DATE") && buf.indexOf("(MM/DD/YY)") > 0) {
					return VERSION_240;
				} else if (buf.startsWith("DATE") && buf.indexOf("(DD/MM/YY)") > 0) {
					return VERSION_240;
				}
				buf = br.readLine();
			}
			// leaving here and did not find DATE info - continue
			return VERSION_250;

		} catch (Exception e) {
			System.out.println(
				"-----------------------------------------");
			System.out.println(
				"Exception in class RetraceProductsPanel");
			System.out.println("Function  = checkHostVersion()");
			System.out.println("Exception = " + e);
			System.out.println("Line      = " + buf);
			System.out.println(
				"-----------------------------------------");
			return VERSION_250;
		} finally {
			closeReader(br);
		}
	}
	/** 
	 * Set the columns and length of the data within each line
	 * according to host version. This is done as parseContinuationLines
	 * needs that lengt and position information also.
	 * 
	 * @param hostVersion the version found
	 */
	public void setColumns(int hostVersion) {
		LEN_NUMBER = 7;
		LEN_STATUS = 5;
		LEN_COMPONENT = 14;
		if (hostVersion == VERSION_240) {
	//                   1         2         3         4         5         6         7         8         9        10
	//         01234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890ß
	// PTF.   pppppppc CCCCCCCCCCCCC AAAAAAAAAA mm/dd/yy SSSSSSSSSSSSSSSSSSSSSSSSSSS FFFFFFFFFFZZZZZZZZZZLLLLLLLL
			colNumber = 1;
			colStatus = 12;
			colComponent = 18;
			colApars = 34;
			colAffects = 44;
			colDate = 55;
			colRequires = 65;
			colSupersedes = 93;
			colSuperseded = 104;
			LEN_AFFECTS = 10;
			LEN_DATE = 8;
			LEN_REQUIRES = 27;
		} else { // newer version 
	//                   1         2         3         4         5         6         7         8         9        10
	//         01234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890ß
	// PTF.   ppppppp c CCCCCCCCCCCCCCCC AAAAAAAAAAAAAAAAA mm/dd/yyyy LLLLLLLLLLLLLLLLLLLLLLLLLLLLL...........FFFFFFFFFFFFFFFFF...
			colNumber = 0;
			colStatus = 10;
			colComponent = 16;
			colApars = 31;
			colAffects = 40;
			colDate = 58;
			colRequires = 69;
			colSupersedes = 97;
			colSuperseded = 108;

			LEN_AFFECTS = 17;
			LEN_DATE = 10;
			LEN_REQUIRES = 27;
		}
	}
	/** 
	 * Retrieves PTF information from MSHP got from host. This is
	 * done to have all PTFs stored in Vector for use in PTF list
	 * page.
	 *
	 * @param       file The file with PTF output from host.
	 */
	public boolean parsePTFs(File file) {
		String strNumber = "";
		String strStatus = "";
		String strComponent = "";
		String strProductNum = "";
		String strDate = "";
		String strInfo = "";
		int iApars = 0;
		String buf = new String("");

		BufferedReader br = null;
		try {
			vPtfs = new Vector();

			if (file.length() == 0)
				return false;

			br =
				new BufferedReader(new FileReader(file));

			// JUST GET the first data element out
			buf = getFirstPtfLine(br);

			while (br.ready()) {
				// found initial PTF line with Vector structure
				vApars = new Vector();
				vAffects = new Vector();
				vRequires = new Vector();
				vSupersedes = new Vector();
				vSuperseded = new Vector();

				strNumber =
					fillString(
						buf,
						colNumber,
						min(colNumber + LEN_NUMBER, buf.length()));
				strStatus =
					fillString(
						buf,
						colStatus,
						min(colStatus + LEN_STATUS, buf.length()));

				// cut off rest status text for now.
				if (strStatus.equals("INTEG"))
					strStatus = "PTF integrated by IBM.";
				else if (strStatus.equals("APPL.")) {
					strStatus = "PTF applied.";
				}
				strComponent =
					fillString(
						buf,
						colComponent,
						min(colComponent + LEN_COMPONENT, buf.length()));
				strDate =
					fillString(
						buf,
						colDate,
						min(colDate + LEN_DATE, buf.length()));

				// increment the products PTF count
				refreshPtfCount(strComponent, strNumber);

				// now determine corresponding product
				strProductNum = determineProductNumber(strComponent);

				// now get the vectors out of lines
				getVectorValues(buf);
				// get all the vectors now
				buf = parseContinuationLines(br);

				// assign everything to ele
				PTFEntry ele =
					new PTFEntry(
						strNumber,
						strStatus,
						strComponent,
						strProductNum,
						strDate,
						vApars,
						vAffects,
						vRequires,
						vSupersedes,
						vSuperseded);

				// position should now be indicated by next set of PTFs
				vPtfs.addElement(ele);

				// An empty line from parseContinuationLines means the listing ended with FUNCTION
				// COMPLETED.
				if (buf.length() == 0)
					return true;

			} // end of while 
		} catch (Exception e) {
			System.out.println(
				"-----------------------------------------");
			System.out.println(
				"Exception in class RetraceProductsPanel");
			System.out.println("Function  = parsePTFs()");
			System.out.println("Exception = " + e);
			System.out.println("Line      = " + buf);
			System.out.println(
				"-----------------------------------------");
		} finally {
			closeReader(br);
		}
		return true;
	} // end of parsePTFs
	/** 
	 * set vectors accoring to lines
	 * 
	 * @param       br The file containing PTF data.
	 * @return      The last line of either the previous or a new PTF.
	 */

	public String parseContinuationLines(BufferedReader br) {
		String buf = "";

		try {
	//         01234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890ß
	// PTF     pppppppc CCCCCCCCCCCCCCCC AAAAAAAAAAAAAAAAA mm/dd/yyyy LLLLLLLLLLLLLLLLLLLLLLLLLLLLL...........FFFFFFFFFFFFFFFFF...
	//                     CCCCCCCCCCCC                  yyyy/mm/dd 
	//                     CCCCCCCCCCCC                  yyyy/mm/dd                                                                        
	//        pppppppc AAAAAAAAAAAAAAAAA  yyyy/mm/dd LLLLLLLLLLLLLLLLLLLLLLLLLLLLL...........FFFFFFFFFFFFFFFFF    
	//        pppppppc C                                                                          xxxxxxB                               
			buf = br.readLine();

			// hack for skipping empty lines.
			if (buf.length() == 0) {
				buf = br.readLine();
			}
			// this case indicates a page change
			if (buf.indexOf("MSHP-FUNCTION") > 0) {
				buf = skipSeparators(br);
			}
			// check if we stay in same record
			tempStr =
				fillString(
					buf,
					min(colNumber, buf.length()),
					min(colNumber + LEN_NUMBER, buf.length()));
			// A trimmed number slice of exactly LEN_NUMBER characters marks the first line of the
			// next PTF, so nothing more belongs to the current record. That line is handed back to
			// parsePTFs unparsed.
			if (tempStr.length() == LEN_NUMBER) {
				// relief - just leave again - current info is sufficient.
				return buf;
			}

			// check if for every buf (starting with new PTF) if we need to add
			// vectors for. Filter out empty lines during that, too.
			boolean finished = false;
			while (!finished) {

				tempStr =
					fillString(
						buf,
						min(colNumber, buf.length()),
						min(colNumber + LEN_NUMBER, buf.length()));
				// Lines with a blank number column are continuation lines of the current PTF.
				// Their columns are added to the same vApars, vAffects and other field vectors
				// before the next line is read.
				while (tempStr.length() == 0) {

					getVectorValues(buf);
					buf = br.readLine();
					tempStr =
						fillString(
							buf,
							min(colNumber, buf.length()),
							min(colNumber + LEN_NUMBER, buf.length()));
				}

				// this case indicates a page change, and if very fast, skip out
				if (buf.indexOf("MSHP-FUNCTION") > 0) {
					buf = skipSeparators(br);
					continue;
				} else if (buf.indexOf("FUNCTION COMPLETED") > 0) {
					// normal end of buf
					buf = "";
					finished = true;
					continue;

				}
				finished = true;
			}

		} catch (Exception e) {
			System.out.println(
				"-----------------------------------------");
			System.out.println(
				"Exception in class RetraceProductsPanel");
			System.out.println("Function  = parseContinuationLines()");
			System.out.println("Exception = " + e);
			System.out.println("Line      = " + buf);
			System.out.println(
				"-----------------------------------------");
		}
		return buf;
	}
	/** 
	 * CR/FF/PAGE BREAKS
	 * 
	 * @param       br The file containing PTF data.
	 * @return      The first line of a new PTF.
	 */

	public String skipSeparators(BufferedReader br) {
		String buf = "";
		try {
			// CR/FF/PAGE BREAKS
			// skip function completed line ...
			// 
			buf = br.readLine();
			// ...skip footer line ...
			buf = br.readLine();
			// ...skip CR ...
			buf = br.readLine();
			// ...skip header ...

			// hack for skipping empty lines.
			if (buf.length() == 0) {
				buf = br.readLine();
			}
		} catch (Exception e) {
			System.out.println(
				"-----------------------------------------");
			System.out.println(
				"Exception in class RetraceProductsPanel");
			System.out.println("Function  = skipSeparators()");
			System.out.println("Exception = " + e);
			System.out.println("Line      = " + buf);
			System.out.println(
				"-----------------------------------------");
		}
		return buf;
	}
	/** 
	 * Retrieves the first line with component information to proceed
	 * with a local PTF setup. e.g. 
	 * ---------------------------------------------------------------
	 * PTF				COMPONENT  AFFECTS...	REQUIRES...	SUPERSEDES..  SUPERSEDED BY...
	 * ---------------------------------------------------------------
	 * 
	 * 
	 * @param       br The file containing PTF data.
	 * @return      Returns the new or next buffer to prepare for filling
	 *              values into vectors.
	 */
	public String getFirstPtfLine(BufferedReader br) {
		String buf = "";
		String myStr = "";

		try {
			buf = br.readLine();
			// just in case of problems in vse
			if (buf == null)
				return "";

			// This scans for the column header row with "COMPONENT" at colComponent, so setColumns
			// must run first. It returns the line after the header, the first PTF line, or "" at
			// end of file.
			while (myStr.equals("COMPONENT") != true) {
				myStr =
					fillString(
						buf,
						min(colComponent, buf.length()),
						min(colComponent + LEN_COMPONENT, buf.length()));
				buf = br.readLine();
				if (buf == null)
					return "";
			} // we should be in next line aher 

		} catch (Exception e) {
			System.out.println(
				"-----------------------------------------");
			System.out.println(
				"Exception in class RetraceProductsPanel");
			System.out.println("Function  = getFirstPtfLine()");
			System.out.println("Exception = " + e);
			System.out.println("Line      = " + buf);
			e.printStackTrace();
			System.out.println(
				"-----------------------------------------");
		}

		return buf;
	}
	/**
	 * Returns the smaller of 2 values.
	 *
	 * @param       a The first value.
	 * @param       b The second value, returned only if smaller than a.
	 * @return      The smaller value.
	 */
	public int min(int a, int b) {
		// On a tie a is returned.
		if (a <= b)
			return a;
		else
			return b;
	}
	private void closeReader(BufferedReader br) {
		if (br != null) {
			try {
				br.close();
			} catch (IOException e) {
			}
		}
	}
	/** Converts a member name as shown by the VSE host into the format 'member.type'.
	  * - When VSE hosts deliver e.g. 'C NAME', we convert that
	  *   into 'NAME.PHASE', for other types, the 'R' means 'OBJ', the P 
	  *   means 'PROC'.
	  * - 'C.NAME' becomes 'NAME.C'.
	  * - On newer hosts the name is only trimmed around the '.'.
	  * @param member The member as found in VSE host info
	  * @return The converted member.
	  */
	public String formatMemberName(String member) {
		// In this layout the member must contain a '.', for example "NAME . PHASE" gives
		// "NAME.PHASE".
		if (version==VERSION_250) {
			String member1 = member.substring(0, member.indexOf("."))
							.trim();
			String member2 = member
							.substring(member.indexOf(".") + 1)
							.trim();
			return member1+"."+member2;
		} else if (member.indexOf(".") == 1) { // "C.PROGRAM" case
			String member1 =
				member
					.substring(0, member.indexOf("."))
					.trim();
			String member2 =
				member
					.substring(member.indexOf(".") + 1)
					.trim();
			return member2 + "." + member1;
		} else if (member.indexOf(" ") == 1) {
			// e.g. "C PROC" case
			String member1 =
				member
					.substring(0, member.indexOf(" "))
					.trim();
			String member2 =
				member
					.substring(member.indexOf(" ") + 1)
					.trim();
			if (member1.equals("C")) {
				member1 = "PHASE";
			} else if (member1.equals("P")) {
				member1 = "PROC";
			} else if (member1.equals("R")) {
				member1 = "OBJ";
			}
			return member2 + "." + member1;
		} else
			return member;
	}
	/** 
	 * set vectors accoring to buffer line 
	 * 
	 * @param       buf Buffered line containing PTF data to read.
	 */

	public void getVectorValues(String buf) {
		// Each field runs from its own column to the next field's column. In the 2.4.0 layout
		// APARs are 34 to 44 (10 characters) and the date slice starts at 55. Superseded takes a
		// fixed 10 characters.
		tempStr =
			fillString(
				buf,
				min(colApars, buf.length()),
				min(colAffects, buf.length()));
		if (tempStr.length() > 0)
			vApars.addElement(tempStr);

		tempStr = fillString(buf, min(colAffects, buf.length()), min(colDate, buf.length()));
		// Affected members are stored in member.type form, so formatMemberName depends on the
		// version set in the constructor.
		if (tempStr.length() > 0) {
			String member = formatMemberName(tempStr);
			vAffects.addElement(member);
		}
		tempStr =
			fillString(
				buf,
				min(colRequires, buf.length()),
				min(colSupersedes, buf.length()));
		if (tempStr.length() > 0)
			vRequires.addElement(tempStr);

		tempStr =
			fillString(
				buf,
				min(colSupersedes, buf.length()),
				min(colSuperseded, buf.length()));
		if (tempStr.length() > 0)
			vSupersedes.addElement(tempStr);

		tempStr =
			fillString(
				buf,
				min(colSuperseded, buf.length()),
				min(colSuperseded + 10, buf.length()));
		if (tempStr.length() > 0)
			vSuperseded.addElement(tempStr);
	}


	/**
	 * Get some data according to format of MSHP product list
	 * according to version (version-dependant coordinates are
	 * set up in setColumns).
	 *  
	 * @param      buf The input string containing all data for PTF and MSHP info.
	 * @param      from column number to fill vector
	 * @param      to column number to fill vector
	 * @param      v This vector gets data filled for specified range of columns.
	 */
	public void fillVector(
		String buf,
		int from,
		int to,
		Vector v) {
		// Unlike fillString, the range is not checked here.
		v.addElement(
			buf.substring(from, to).trim());
	}

	/**
	 * Get some data according to format of MSHP product list
	 * according to version (version-dependant coordinates are
	 * set up in setColumns).
	 *  
	 * @param      buf The input string containing all data for PTF and MSHP info.
	 * @param      from column number to fill string
	 * @param      to column number to fill string
	 * @return   string This string gets data filled for specified range of columns.
	 */
	public String fillString(String buf, int from, int to) {
		String value = "";
		// An inverted or negative range gives "" instead of throwing. Callers clamp both ends with
		// min to the line length, and an empty result means "no value".
		if ((from >= 0) & (to >= 0) & (to >= from)) {
			value = buf.substring(from, to).trim();
		}
		return value; 
	}
// The CommunicationWorker interface implementation
	public void init(CommunicationThread ct) {
		
		system = host.getDataConnection().getVSESystem();
		power = system.getVSEPower();
		wasCancelled = false;
		jobFailed = false;

	}
	public void run(CommunicationThread ct) {
		// execute job and retrieve its output
		try {
			power.executeJob(
				jobToExecute,
				jobOutput);
			
		} catch (Throwable e) {
			jobFailed = true;
			host.getDataConnection().displayMsgForException(e);
		} 
		
	}

	public void cancel(CommunicationThread ct) {
		wasCancelled = true;
		power.setCancel(true);
	}

	// On cancel the partly written output file is removed, so a later open does not reuse it as
	// local data.
	public void done(CommunicationThread ct) {
		if (wasCancelled) {
			try {
				jobOutput.delete();
			} catch (Exception e) {
			}
		}
		
	}
}
