/*
 * Drives a delete-cluster dialog through three steps that each run on the host's communication
 * thread: loading the catalogs, loading the clusters of the chosen catalog and submitting the
 * delete job. The action field selects which step run performs. The UI thread sets it, registers
 * the panel as a worker and waits in doWork. Catalog and cluster names come back through the
 * resource-listener callbacks into vCatalogs and vClusters, and the job's lines and highest return
 * code come back in vOutput and maxRC. After a successful delete, the catalog's tree node is
 * reloaded and the cluster list is fetched again.
 */
package com.ibm.vse.navigator.plugin.vsam;

import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.connector.VSEResourceEvent;
import com.ibm.vse.connector.VSEResourceListener;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.connector.VSEVsam;
import com.ibm.vse.connector.VSEVsamCatalog;
import com.ibm.vse.connector.VSEVsamCluster;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMCatalogue;
import com.ibm.vse.utilities.JobOutputStream;
import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.TreePath;

/**
 * Panel of the "Delete Cluster" frame: a catalog, one of its clusters and the ERASE / PURGE
 * options give an IDCAMS DELETE job, which is submitted through POWER. The job output can be
 * viewed, and the catalog's node in the tree is refreshed after a successful job. Built like
 * CreateClusterPanel.
 */
public class DeleteClusterPanel extends JPanel implements
                                              VSEResourceListener,
                                              ActionListener,
                                              CommunicationWorker,
                                              WindowListener
{
	/**
	 * Values of action; one is set before each doWork so that run knows which request to make.
	 */
	protected static final int GET_CATALOGS = 0;
	protected static final int GET_CLUSTERS = 1;
	protected static final int SEND_JOB = 2;
	protected int action = GET_CATALOGS;

	JComboBox cataNameCombo;
	JList clusterList;
	JCheckBox eraseCheck, purgeCheck;
	JButton deleteButton, viewButton, closeButton, helpButton;
	JTextField statusField;

	private VSESystem system;
	private VSEPower power;
	private VSEVsam vsam;
	/**
	 * vCatalogs is handed to the combo box, so listStarted clears it in place. vClusters and
	 * vOutput are replaced with new vectors on each load or job.
	 */
	Vector vCatalogs = new Vector(), vClusters = new Vector(), vOutput = new Vector();
	private String currentCatalog, jobGlobal;
	/**
	 * Highest return code of the last job, written by run and read by actionPerformed after doWork
	 * returns.
	 */
	private int maxRC;

	VSEHost host;
	VSEVSAMCatalogue cat;
	JFrame parent;
	String title;

	/**
	 * Creates the panel and loads the catalogs of the host. cat and cluName preselect a catalog
	 * and a cluster; either may be null. Throws NullPointerException when the catalogs could not
	 * be loaded (the frame is disposed then).
	 */
	public DeleteClusterPanel(JFrame parent, String title, VSEHost host, VSEVSAMCatalogue cat, String cluName)
	{
		this.parent = parent;
		this.host = host;
		this.cat = cat;
		this.title = title;
		// The panel listens to its own frame so that closing the window disposes it; see
		// windowClosing.
		this.parent.addWindowListener(this);

		action = GET_CATALOGS;
		// A wait that did not finish and an empty catalog list both abort construction.
		if (!doWork("Waiting for catalog list...") || vCatalogs.size() == 0) {
			JOptionPane.showMessageDialog(parent, "No VSAM catalog found on host " + host + ".", title,
					JOptionPane.ERROR_MESSAGE);
			parent.dispose();
			throw new NullPointerException();
		}
		// The combo box is built on vCatalogs, so the catalogs must be loaded before this call.
		displayDeleteClusterDialog();

		if (cat != null)
			cataNameCombo.setSelectedItem(cat.toString());
		// Clusters are loaded before the combo listener is added, so the preselection above does
		// not start a second load.
		loadClusters();
		cataNameCombo.addActionListener(this);
		if (cluName != null)
			clusterList.setSelectedValue(cluName, true);
		repaint();
	}

	public void setStatus(String info) {
		statusField.setText(" " + info);
		statusField.repaint();
	}

	private void displayDeleteClusterDialog()
	{
		JPanel defaTabPane = new JPanel(false);
		defaTabPane.setBorder(new EmptyBorder(5, 5, 0, 5));
		JLabel cataNameLabel = new JLabel("Catalog:");
		cataNameCombo = new JComboBox(vCatalogs);
		JLabel clusterLabel = new JLabel("Cluster:");
		clusterList = new JList();
		clusterList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane clusterScroll = new JScrollPane(clusterList);
		eraseCheck = new JCheckBox("Overwrite the data (ERASE)");
		purgeCheck = new JCheckBox("Ignore the retention period (PURGE)");

		PowerGridLayout pgl = new PowerGridLayout(31, 16);
		pgl.setLayoutInfo(cataNameLabel, 1,1, 5,1);
		pgl.setLayoutInfo(cataNameCombo, 6,1, 24,1);
		pgl.setLayoutInfo(clusterLabel, 1,3, 5,1);
		pgl.setLayoutInfo(clusterScroll, 6,3, 24,9, false);
		pgl.setLayoutInfo(eraseCheck, 6,13, 24,1);
		pgl.setLayoutInfo(purgeCheck, 6,14, 24,1);
		defaTabPane.add(cataNameLabel);
		defaTabPane.add(cataNameCombo);
		defaTabPane.add(clusterLabel);
		defaTabPane.add(clusterScroll);
		defaTabPane.add(eraseCheck);
		defaTabPane.add(purgeCheck);
		defaTabPane.setLayout(pgl);
		defaTabPane.setPreferredSize(new Dimension(560, 300));

		JPanel buttonsPane = new JPanel();
		buttonsPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		deleteButton = new JButton("Delete");
		deleteButton.addActionListener(this);
		viewButton = new JButton("View Job Output");
		viewButton.addActionListener(this);
		// Stays disabled until a job has returned output.
		viewButton.setEnabled(false);
		closeButton = new JButton("Close");
		closeButton.addActionListener(this);
		helpButton = new HelpButton("deletecluster.html");
		statusField = new JTextField(" Click on \"Help\" if you feel like");
		statusField.setOpaque(false);
		statusField.setEditable(false);
		buttonsPane.setLayout(new BoxLayout(buttonsPane, BoxLayout.X_AXIS));
		Component[] buttons = { deleteButton, viewButton, closeButton, helpButton };
		for (int i = 0; i < buttons.length; i++) {
			buttonsPane.add(buttons[i]);
			buttonsPane.add(Box.createRigidArea(new Dimension(5, 0)));
		}
		buttonsPane.add(statusField);

		setLayout(new BorderLayout());
		add(defaTabPane, BorderLayout.CENTER);
		add(buttonsPane, BorderLayout.SOUTH);
	}

	/** Runs the current action on the host's communication thread and waits for it. */
	private boolean doWork(String progressMsg) {
		host.getDataConnection().addWorker(this);
		// Waits with a fixed timeout of 100 instead of the global one. Callers treat a false
		// result as cancelled.
		return host.getDataConnection().waitForWorkerFinished(this, 100, progressMsg);
	}

	/** Lists the clusters of the selected catalog. */
	private void loadClusters() {
		// The catalog is saved before the worker starts, since run reads it on the other thread. A
		// later delete also uses this saved name, not the combo box.
		currentCatalog = (String) cataNameCombo.getSelectedItem();
		action = GET_CLUSTERS;
		if (!doWork("Waiting for cluster list...")) {
			setStatus("Action cancelled");
			return;
		}
		clusterList.setListData(vClusters);
	}

	/** Builds the IDCAMS DELETE job for a cluster of a catalog. */
	protected String createJob(String cluster, String catalog, boolean erase, boolean purge) {
		// Cluster and catalog go in parentheses as given. ERASE and PURGE are added only when
		// checked, so erase alone gives "CLUSTER ERASE -".
		return
			"* $$ JOB JNM=DELCLUST,CLASS=0,DISP=D,NTFY=YES\n" +
			"* $$ LST CLASS=A,DISP=L,PRI=3,LST=SYSLST\n" +
			"// JOB DELCLUST - DELETE CLUSTER\n" +
			"// OPTION LOG\n" +
			"// EXEC IDCAMS,SIZE=AUTO\n" +
			" DELETE (" + cluster + ") -\n" +
			"        CLUSTER" + (erase ? " ERASE" : "") + (purge ? " PURGE" : "") + " -\n" +
			"        CATALOG (" + catalog + ")\n" +
			"/*\n" +
			"/&\n" +
			"* $$ EOJ\n";
	}

	public void actionPerformed(ActionEvent evt) {
		Object src = evt.getSource();

		if (src == cataNameCombo) {
			loadClusters();
		}
		else if (src == deleteButton) {
			// The list allows a single selection, so each click deletes at most one cluster.
			String cluster = (String) clusterList.getSelectedValue();
			if (cluster == null) {
				setStatus("Please select a cluster.");
				return;
			}
			if (JOptionPane.showConfirmDialog(parent, "Delete cluster " + cluster + "\nfrom catalog "
					+ currentCatalog + "?", title, JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION)
				return;
			// The job uses currentCatalog, the catalog whose clusters are listed.
			jobGlobal = createJob(cluster, currentCatalog, eraseCheck.isSelected(), purgeCheck.isSelected());
			setStatus("Submitting job...");
			action = SEND_JOB;
			if (!doWork("Submitting job...")) {
				setStatus("Action cancelled");
				return;
			}
			// Output can be viewed whether the job succeeded or failed.
			viewButton.setEnabled(vOutput.size() > 0);
			// A maximum return code above 4, other than 99, counts as failure.
			if (maxRC > 4 && maxRC != 99) {
				setStatus("DELETE CLUSTER failed, view job output for details.");
				return;
			}
			setStatus("Cluster " + cluster + " deleted.");
			// The tree refresh and the cluster reload happen only after success.
			refreshTree(currentCatalog);
			loadClusters();
		}
		else if (src == viewButton) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < vOutput.size(); i++)
				sb.append((String) vOutput.elementAt(i)).append('\n');
			JTextArea text = new JTextArea(sb.toString(), 20, 80);
			text.setEditable(false);
			JOptionPane.showMessageDialog(parent, new JScrollPane(text), title + " - Job Output",
					JOptionPane.PLAIN_MESSAGE);
		}
		else if (src == closeButton) {
			parent.dispose();
		}
	}

	/** Selects and reloads the tree node of the catalog, if the tree shows it. */
	private void refreshTree(String catalog) {
		// The catalog given to the constructor is tried first. Otherwise the children of the
		// host's VSAM node are searched by name until one matches.
		VSEVSAMCatalogue node = (cat != null && cat.toString().equals(catalog)) ? cat : null;
		for (Enumeration e = host.getVSAM().children(); node == null && e.hasMoreElements();) {
			Object o = e.nextElement();
			if (o instanceof VSEVSAMCatalogue && o.toString().equals(catalog))
				node = (VSEVSAMCatalogue) o;
		}
		if (node != null) {
			// The deleted cluster's node may be the selected one, and the refresh detaches it; so the
			// catalog is selected first.
			VSENavigator.getNavFrame().getTree().setSelectionPath(new TreePath(node.getPath()));
			node.unloadAndRefreshIfNeeded();
		}
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowOpened(WindowEvent e) {
	}

	public void windowClosing(WindowEvent e) {
		// Removes itself as listener first, then closes the frame.
		parent.removeWindowListener(this);
		parent.dispose();
	}

	//CommunicationWorker
	public void init(CommunicationThread thread) {
		// Fetches the three handles that run and cancel use.
		this.system = this.host.getDataConnection().getVSESystem();
		this.power = system.getVSEPower();
		this.vsam = system.getVSEVsam();
	}

	public void run(CommunicationThread thread) {
		try {
			if (action == GET_CATALOGS) {
				// The listener is attached just for this call, so this list's events reach
				// listStarted and listAdded.
				vsam.addVSEResourceListener(this);
				vsam.getCatalogList();
				vsam.removeVSEResourceListener(this);
			}
			else if (action == GET_CLUSTERS) {
				// Looks up the catalog object by the name saved in loadClusters.
				VSEVsamCatalog catalog = vsam.getVSEVsamCatalog(currentCatalog);
				catalog.addVSEResourceListener(this);
				catalog.getClusterList();
				catalog.removeVSEResourceListener(this);
			}
			else if (action == SEND_JOB) {
				// Preset so that a failing executeJob leaves no output and a return code above 4.
				// actionPerformed then reports a failure with nothing to view.
				maxRC = Integer.MAX_VALUE;
				vOutput = new Vector();
				JobOutputStream jos = new JobOutputStream();
				power.executeJob(new JobSubmission(jobGlobal), jos);
				vOutput = jos.getAllLines();
				maxRC = jos.getMaxRC();
			}
		}
		catch (Exception e) {
			vsam.removeVSEResourceListener(this);
			// Errors are reported through the data connection. The UI thread sees the outcome only
			// through the shared fields.
			host.getDataConnection().displayMsgForException(e);
		}
	}

	public void cancel(CommunicationThread thread) {
		// Both cancel flags are set, because the running step may be the job or a list request.
		power.setCancel(true);
		vsam.setCancel(true);
	}

	public void done(CommunicationThread thread) {
	}

	public void listStarted(VSEResourceEvent event) {
		// Catalogs are cleared in place, keeping the vector the combo box shows. Clusters get a
		// fresh vector for the next setListData.
		if (action == GET_CATALOGS)
			vCatalogs.removeAllElements();
		else
			vClusters = new Vector();
	}

	public void listAdded(VSEResourceEvent event) {
		Object o = event.getData();
		// Catalogs whose file ID contains "#VSAM.#CICS" are left out, as in DeleteCluster's menu.
		if (o instanceof VSEVsamCatalog) {
			if (((VSEVsamCatalog) o).getFileID().indexOf("#VSAM.#CICS") < 0)
				vCatalogs.addElement(((VSEVsamCatalog) o).getFileID());
		}
		else if (o instanceof VSEVsamCluster) {
			// Clusters are listed by file ID, which is also the name passed into the IDCAMS job.
			vClusters.addElement(((VSEVsamCluster) o).getFileID());
		}
	}

	public void listEnded(VSEResourceEvent event) {
	}
}
