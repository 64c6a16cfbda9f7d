package com.ibm.vse.navigator.common;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.mainframe.nodes.VSERoot;
import com.ibm.vse.navigator.mainframe.nodes.local.LocalRootFolder;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Tree model whose root holds the configured hosts, then the local root folders. hostlist and
 * folderList are static and are replaced by each makeDataTree call, so every instance shares them.
 */
public class DataTreeModel extends DefaultTreeModel {

	/**
	 * Copyright notice
	 */
	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	protected static Vector /*VSEHost*/ hostlist;	// list of all hosts 
	// contained in tree
	protected static Vector /*LocalRootFolder*/ folderList;

	/**
	 * Constructor
	 * 
	 * @param root
	 */
	public DataTreeModel(TreeNode root) {
		super(root);
	}

	/**
	 * Returns all hosts
	 * 
	 * @param sorting(boolean) - sort hosts or not
	 * 
	 * @return all hosts, sorted by description if requested
	 *  
	 */
	public VSEHost[] getHosts(boolean sorting) {
		// Sorts a copy so hostlist keeps config order. makeDataTree must have run first, because
		// hostlist is only created there.
		Vector tmpvector = (Vector) hostlist.clone();
		int o, i, size;

		if (sorting == true) {
			i = tmpvector.size();
			for (o = 0; o < i; o++) {
				for (size = o + 1; size < i; size++) {
					// Exchange sort on toString(), case-sensitive and O(n²). No hosts gives an
					// empty array.
					String h1 = tmpvector.elementAt(o).toString();
					String h2 = tmpvector.elementAt(size).toString();
					if (h1.compareTo(h2) > 0) {
						// switch the two elements
						Object tmp = tmpvector.elementAt(o);
						tmpvector.setElementAt(tmpvector.elementAt(size), o);
						tmpvector.setElementAt(tmp, size);
					}
				}
			}
		}
		VSEHost[] hosts = new VSEHost[tmpvector.size()];
		for (o = 0; o < tmpvector.size(); o++) {
			hosts[o] = (VSEHost) tmpvector.elementAt(o);
		}
		return hosts;
	}

	/**
	 * Returns host with specified description
	 * 
	 * @param description
	 *            (String)
	 * 
	 * @return host with specified description
	 * 
	 */
	public VSEHost getHostByDescription(String Description) {
		int o;
		String _descr;

		// Matching ignores case and surrounding blanks on both sides, so " vse1 " finds "VSE1".
		// The first match wins. Description must not be null.
		Description = Description.toUpperCase().trim();
		for (o = 0; o < hostlist.size(); o++) {
			_descr = ((VSEHost) hostlist.elementAt(o)).toString();
			_descr = _descr.toUpperCase().trim();
			if (_descr.equals(Description)) {
				return (VSEHost) hostlist.elementAt(o);
			}
		}
		return null;
	}

	/**
	 * Collapses the given node itself and all children
	 *  
	 */
	public void collapseRecursive(VSEAbstractObject n) {
		// Children are collapsed before their parent, depth first. Only VSEAbstractObject children
		// are descended into.
		Enumeration en = n.children();
		TreePath t;
		Object o;
		while (en.hasMoreElements()) {
			o = en.nextElement();
			if (o instanceof VSEAbstractObject) {
				collapseRecursive((VSEAbstractObject) o);
			}
		}
		t = new TreePath(getPathToRoot(n));
		if (VSENavigator.getNavFrame().getTree().isExpanded(t) == true) {
			VSENavigator.getNavFrame().getTree().collapsePath(t);
		}
	}

	/**
	 * Creates the nodes of the data tree
	 * 
	 * @return root node of the tree
	 */
	public static TreeNode makeDataTree() {
		int suche;
		String h, host, user;

		// Each call starts both static lists afresh.
		hostlist = new Vector();
		folderList = new Vector();

		VSERoot root = new VSERoot(null, "VSE Navigator");

		int port;
		String ssl_prop, ssl_true;
		// read hosts in cfg files up to the first missing host entry
		suche = 1;
		// Entries are numbered from 1, and the scan stops at the first missing HOSTn. A host with
		// no TCPIPn, or with a missing or non-numeric PORTn, is skipped, but the counter still
		// advances, so every host keeps its own config number.
		while ((h = VSENavigator.getCfg().getValue("HOSTS", "HOST" + suche)) != null) {
			host = VSENavigator.getCfg().getValue("HOSTS", "TCPIP" + suche);
			if ((host != null)) {
				// Get Port
				try {
					// A missing PORTn makes the Integer constructor throw, so it lands here too. A
					// configured port of -1 is skipped the same way.
					port = new Integer(VSENavigator.getCfg().getValue(
							"HOSTS", "PORT" + suche)).intValue();
				} catch (Throwable p) {
					port = -1;
				}
				if (port != -1) {
					// port exists
					user = VSENavigator.getCfg().getValue("HOSTS",
							"USER" + suche);
					// A missing USERn is written back to the config as "anonymous".
					if (user == null) {
						user = "anonymous";
						VSENavigator.getCfg().setValue("HOSTS",
								"USER" + suche, user);
					}
					ssl_true = VSENavigator.getCfg().getValue(
							"HOSTS", "SSL" + suche);
					ssl_prop = VSENavigator.getCfg().getValue(
							"HOSTS", "SSLPROPERTIES" + suche);
					if (ssl_true == null)
						ssl_true = "false";
					if (ssl_prop == null)
						ssl_prop = "";

					// suche is the config number later used to address this host's keys in
					// deleteHost.
					VSEHost newhost = new VSEHost(root, suche, h, host,
							port, user, ssl_true
									.equalsIgnoreCase("true"),
							ssl_prop);
					root.add(newhost);
					hostlist.addElement(newhost);
				}
			}
			suche++;
		}

		// read folders in cfg files
		int maxfolders = 1;
		String dow;
		do {
			dow = VSENavigator.getCfg().getValue("NAVIGATOR",
					"DOWNLOADPATH" + maxfolders);
			// Only a missing DOWNLOADPATH1 is defaulted, to the working directory, and that
			// default is saved. The loop ends at the first missing path.
			if ((dow == null) && (maxfolders == 1)) {
				String user_dir = "";
				try {
					user_dir = System.getProperty("user.dir");
				} catch (Throwable exc) {
					user_dir = "/";
				}
				dow = user_dir;
				VSENavigator.getCfg().setValue("NAVIGATOR",
						"DOWNLOADPATH" + maxfolders, dow);
			}

			if (dow != null) {
				LocalRootFolder newnode = new LocalRootFolder(root, dow);

				root.add(newnode);
				folderList.addElement(newnode);
			}
			maxfolders++;
		} while (dow != null);

		// if os is Windows or OS/2 -> add also other root entries if not already
		// there
		String os_name = System.getProperty("os.name");
		if (os_name.startsWith("Windows") || os_name.startsWith("OS/2")) {
			String[] allwindowsdriveletters = { "C", "D", "E", "F", "G", "H",
					"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
					"U", "V", "W", "X", "Y", "Z" };
			String slash = ":\\";

			for (int i = 0; i < allwindowsdriveletters.length; i++) {
				if ((new File(allwindowsdriveletters[i] + slash)).exists()) {
					// exists drive -> test if is already in cfg file
					boolean found = false;
					// After the loop maxfolders is two past the last configured path. Paths 1..3
					// leave it at 5, so n runs from 1 to 3.
					for (int n = 1; n < maxfolders - 1; n++) {
						dow = VSENavigator.getCfg().getValue(
								"NAVIGATOR", "DOWNLOADPATH" + n);
						if (dow != null) {
							// Only an exact match such as "c:\" counts. Added drives are not
							// written to the config.
							if (dow.equalsIgnoreCase(
									allwindowsdriveletters[i] + slash)) {
								found = true;
								break;
							}
						}
					}
					if (found == false) {
						LocalRootFolder newnode = new LocalRootFolder(root,
								allwindowsdriveletters[i] + slash);
						root.add(newnode);
						folderList.addElement(newnode);
					}
				}
			}
		}

		// if os is *nix -> add also / if not already there
		if (os_name.indexOf("Windows") < 0 && os_name.indexOf("OS/2") < 0) {
			// *nix
			boolean found = false;
			// Any OS whose name contains neither Windows nor OS/2 gets "/", unless a path is
			// configured exactly as "/".
			for (int n = 1; n < maxfolders - 1; n++) {
				dow = VSENavigator.getCfg().getValue("NAVIGATOR",
						"DOWNLOADPATH" + n);
				if (dow != null) {
					if (dow.equals("/")) {
						found = true;
						break;
					}
				}
			}
			if (found == false) {
				LocalRootFolder newnode = new LocalRootFolder(root, "/");
				root.add(newnode);
				folderList.addElement(newnode);
			}
		}
		return root;
	}

	/**
	 * Creates  new host with the given 
	 * description and returns it
	 * 
	 * @param _descr
	 * 
	 * @return new VSEHost
	 * 
	 */
	public VSEHost addNewHostForDescription(String _descr) {
		VSEHost h;
		DefaultMutableTreeNode nod;

		int maxpos = 0;
		int i, o;

		for (i = 0; i < hostlist.size(); i++) {
			o = ((VSEHost) hostlist.elementAt(i)).getCfgNo();
			if (o > maxpos) {
				maxpos = o;
			}
		}
		// The new number is one above the highest in use, including config entries that were
		// skipped at load, with no gap filling. Hosts 1, 2 and 5 give 6, and an empty list gives 1.
		maxpos++;
		while (VSENavigator.getCfg().getValue("HOSTS", "HOST" + maxpos) != null) {
			maxpos++;
		}

		h = new VSEHost((VSERoot) getRoot(), maxpos, _descr, "", Constants.defaultPort, "", false, "");

		// The config gets the same values as the node, so the next makeDataTree reads this host
		// back.
		VSENavigator.getCfg().setValue("HOSTS", "HOST" + maxpos, _descr);
		VSENavigator.getCfg().setValue("HOSTS", "TCPIP" + maxpos, ""); //$NON-NLS-1$
		VSENavigator.getCfg().setValue("HOSTS", "PORT" + maxpos, Integer.toString(Constants.defaultPort)); //$NON-NLS-1$
		VSENavigator.getCfg().setValue("HOSTS", "USER" + maxpos, ""); //$NON-NLS-1$
		VSENavigator.getCfg().setValue("HOSTS", "SSL" + maxpos, "false");
		VSENavigator.getCfg().setValue("HOSTS", "SSLPROPERTIES" + maxpos, "");

		//add new host node to the root
		nod = (DefaultMutableTreeNode) getRoot();
		nod.add(h);
		//insert changed node into tree
		int[] childIndices = new int[1];
		childIndices[0] = nod.getIndex(h);
		// Must follow add so that getIndex finds the node and listeners see the right index.
		nodesWereInserted(nod, childIndices);
		hostlist.addElement(h);

		return h;
	}

	/**
	 * 
	 * Creates  new Folder with the given 
	 * description and returns it
	 * 
	 * @param _descr
	 * 
	 * @return new LocalRootFolder
	 * 
	 */
	public LocalRootFolder addNewFolderForDescription(String _descr) {
		DefaultMutableTreeNode nod;
		LocalRootFolder f;
		int i;
		boolean tmp = false;
		nod = (DefaultMutableTreeNode) getRoot();
		// Duplicates are detected by toString(). On a duplicate, this new unattached node is
		// returned, not the existing one. Nothing is written to the config.
		f = new LocalRootFolder((VSEAbstractObject) nod, _descr);
		for (i = 0; i < folderList.size(); i++) {
			if (((LocalRootFolder) folderList.elementAt(i)).toString().equals(
					f.toString())) {
				tmp = true;
				break;
			}
		}
		if (tmp == false) {
			nod.add(f);
			int[] childIndices = new int[1];
			childIndices[0] = nod.getIndex(f);
			nodesWereInserted(nod, childIndices);
			folderList.addElement(f);
		}
		return f;
	}

	/**
	 * 
	 * Deletes specified host
	 * 
	 * @param h
	 * 
	 */
	public void deleteHost(VSEHost h) {
		if (h == null)
			return;

		// Connected hosts, and hosts not in hostlist, are left untouched.
		if (h.isConnected() == true) {
			return;
		}

		int o = 0, lastpos = -1, maxpos = 0, suchpos;

		// get max. host num. and pos. of current host
		for (suchpos = 0; suchpos < hostlist.size(); suchpos++) {
			o = ((VSEHost) hostlist.elementAt(suchpos)).getCfgNo();
			if (o > maxpos) {
				maxpos = o;
			}
			if (hostlist.elementAt(suchpos) == h) {
				lastpos = ((VSEHost) hostlist.elementAt(suchpos)).getCfgNo();
			}
		}
		if (lastpos == -1)
			return;

		// rename remaining host numbers in file
		for (o = lastpos; o < maxpos; o++) {
			VSENavigator.getCfg().setValue("HOSTS", "HOST" + o,
					VSENavigator.getCfg().getValue("HOSTS",
							"HOST" + (o + 1)));
			VSENavigator.getCfg().setValue("HOSTS", "TCPIP" + o,
					VSENavigator.getCfg().getValue("HOSTS",
							"TCPIP" + (o + 1)));
			VSENavigator.getCfg().setValue("HOSTS", "PORT" + o,
					VSENavigator.getCfg().getValue("HOSTS",
							"PORT" + (o + 1)));
			VSENavigator.getCfg().setValue("HOSTS", "USER" + o,
					VSENavigator.getCfg().getValue("HOSTS",
							"USER" + (o + 1)));
			VSENavigator.getCfg().setValue("HOSTS", "SSL" + o,
					VSENavigator.getCfg().getValue("HOSTS",
							"SSL" + (o + 1)));
			VSENavigator.getCfg().setValue("HOSTS", "SSLPROPERTIES" + o,
					VSENavigator.getCfg().getValue("HOSTS",
							"SSLPROPERTIES" + (o + 1)));
			// renumber the host objects accordingly
			for (int i = 0; i < hostlist.size(); i++) {
				if (((VSEHost) hostlist.elementAt(i)).getCfgNo() == (o + 1)) {
					((VSEHost) hostlist.elementAt(i)).setCfgNo(o);
				}
			}
		}
		// delete last host entry
		VSENavigator.getCfg().deleteValue("HOSTS",
				"HOST" + maxpos);
		VSENavigator.getCfg().deleteValue("HOSTS",
				"TCPIP" + maxpos);
		VSENavigator.getCfg().deleteValue("HOSTS",
				"PORT" + maxpos);
		VSENavigator.getCfg().deleteValue("HOSTS",
				"USER" + maxpos);
		VSENavigator.getCfg().deleteValue("HOSTS",
				"SSL" + maxpos);
		VSENavigator.getCfg().deleteValue("HOSTS",
				"SSLPROPERTIES" + maxpos);
		// delete host object
		hostlist.removeElement(h);
		// remove Host from tree
		removeNodeFromParent(h);
	}

	/**
	 * Inserts a node sorted into the tree
	 * 
	 * @param nod
	 *            parent node
	 * 
	 * @param newChild
	 *            Child to insert
	 *  
	 */
	public void insertSortedIntoTree(MutableTreeNode nod,
			MutableTreeNode newChild) {
		// Defaults to the queued, asynchronous insert.
		insertSortedIntoTree(nod, newChild, false);
	}

	/**
	 * Inserts a node sorted into the tree. Using a swing-worker to run the task
	 * or running the whole insert in sync-mode.
	 * 
	 * @param nod
	 *            parent node
	 * 
	 * @param newChild
	 *            Child to insert
	 *  
	 */
	public void insertSortedIntoTree(MutableTreeNode nod,
			MutableTreeNode newChild, boolean sync) {
		try {
			// With sync the insert runs on the caller's thread. Otherwise it is queued on the
			// event dispatch thread, and failures there happen later, outside this catch.
			if (sync) {
				(new RinsertSortedIntoTree(nod, newChild)).run();
			} else {
				SwingUtilities.invokeLater(new RinsertSortedIntoTree(nod,
						newChild));
			}
		} catch (Throwable exc) {
		}
	}

	/**
	 * Inserts a node sorted into the tree (queued like insertSortedIntoTree).
	 */
	public void insertSorted(MutableTreeNode nod, MutableTreeNode newChild) {
		insertSortedIntoTree(nod, newChild);
	}

	/**
	 * Queues a refresh of the node's status bar info on the event dispatch thread and shows it
	 * when the node is the one selected.
	 */
	public void enqueueUpdateStatusBar(VSEAbstractObject n) {
		SwingUtilities.invokeLater(new RupdateStatusBar(n));
	}

	/**
	 * returns the position to insert a child into the parenttreenode
	 * sorted by it's String-representation
	 * 
	 * @param nod
	 *            treenode parent
	 * @param newChild
	 *            new Node to sort into parentnode
	 * 
	 * @return int - position where the child shall be inserted
	 *  
	 */
	private int getPosToInsert(MutableTreeNode nod, MutableTreeNode newChild) {
		// no children
		if (nod.getChildCount() == 0) {
			return 0;
		}

		int lower, upper, compl, key;
		lower = 0;
		upper = nod.getChildCount() - 1;

		String key2 = newChild.toString();

		// if alphabetically last element in node sort it at the end
		compl = key2.compareTo(nod.getChildAt(upper).toString());
		if (compl >= 0)
			return upper + 1;

		// if alphabetically first element in node sort it at the beginning
		compl = key2.compareTo(nod.getChildAt(lower).toString());
		if (compl <= 0)
			return lower;

		// binary search for element in sorted array

		int mit;
		// Keeps child[lower] < key2 <= child[upper] while narrowing to at most four children,
		// which are then scanned.
		while (upper - lower > 3) {
			mit = (lower + upper) / 2;
			compl = key2.compareTo(nod.getChildAt(mit).toString());
			if (compl <= 0) {
				upper = mit;
			} else {
				lower = mit;
			}
		}

		// scan sequencially
		for (key = lower; key <= upper; key++) {
			compl = key2.compareTo(nod.getChildAt(key).toString());
			if (compl <= 0) {
				return key;
			}
		}

		// child[upper] always compares >= key2, so the scan returns before reaching here.
		return key;
	}

	/**
	 * Computes the position when run, against the children present at that moment.
	 */
	class RinsertSortedIntoTree implements Runnable {

		MutableTreeNode nod = null;

		MutableTreeNode newChild = null;

		public RinsertSortedIntoTree(MutableTreeNode nod,
				MutableTreeNode newChild) {
			super();
			this.nod = nod;
			this.newChild = newChild;
		}

		public void run() {
			int pos = DataTreeModel.this.getPosToInsert(nod, newChild);
			DataTreeModel.this.insertNodeInto(newChild, nod, pos);
		}
	}

	class RupdateStatusBar implements Runnable {

		VSEAbstractObject n = null;

		public RupdateStatusBar(VSEAbstractObject n) {
			super();
			this.n = n;
		}

		public void run() {
			n.updateStatusBarInfo();
			VSENavigator.getNavFrame().ensureStatusBarInfoIsActual(n);
		}
	}
}
