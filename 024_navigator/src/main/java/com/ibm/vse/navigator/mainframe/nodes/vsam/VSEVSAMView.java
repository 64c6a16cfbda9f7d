/*
 * Represents one VSAM view as a leaf node in the navigator tree, nested below a map, a cluster and
 * a catalog, and runs delete, rename, field loading and copy or move for it on the host. Each host
 * operation sets the action code, plus any target or new name it needs. It then queues this object
 * on the host's data connection as a worker and blocks until the worker finishes. On the
 * communication thread, init resolves the host-side catalog, cluster, map and view from the tree
 * ancestors, run performs the operation the action code selects, and done drops the resolved view.
 * Errors inside run set actionFailed, which delete and rename check after waiting.
 */
package com.ibm.vse.navigator.mainframe.nodes.vsam;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.connector.VSEVsam;
import com.ibm.vse.connector.VSEVsamCatalog;
import com.ibm.vse.connector.VSEVsamCluster;
import com.ibm.vse.connector.VSEVsamField;
import com.ibm.vse.connector.VSEVsamMap;
import com.ibm.vse.connector.VSEVsamView;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.JOptionPaneInvoker;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.communication.DataConnection;
import com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject;

import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.table.TableModel;
import javax.swing.tree.TreePath;

public class VSEVSAMView extends VSEAbstractObject implements CommunicationWorker {
	public static final String copyright_notice = "Licensed Materials - Property of Acme (C) Copyright Acme Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

	protected static Icon viewIcon; // will be initialized by the static initializer
	protected String viewName;
	/**
	 * Field descriptors of the view. Null until loaded or until addViewEntry adds one, and
	 * replaced by a new list on each field load in run.
	 */
	protected Vector entryList;
	/**
	 * Set only after a field load was queued and waited for successfully, so an unsuccessful wait
	 * lets the next call try again.
	 */
	protected boolean entryListLoaded;
	
	/**
	 * The owning map, kept typed so copyToView can refresh it and compare it with the target
	 * view's map.
	 */
	protected VSEVSAMMap parent = null;
	/**
	 * Destination map or view for copy actions 4 and 5, read by run on the communication thread.
	 */
	private VSEAbstractObject target;
	
	/**
	 * Host-side handles that init fills from the tree ancestors before each run.
	 */
	private VSESystem system;
	private VSEVsam vsam;
	private VSEVsamCatalog cat;
	private VSEVsamCluster clu;
	private VSEVsamMap map;
	private VSEVsamView view = null;

	/**
	 * Selects what run does: 1 delete, 2 rename, 3 load fields, 4 copy into a map, 5 copy into a
	 * view.
	 */
	private int action;
	/**
	 * Name that run passes to the host rename; set before the worker is queued.
	 */
	private String newname = "";
	/**
	 * Written by run on the communication thread and read by the waiting caller, hence volatile;
	 * delete and rename reset it before queuing.
	 */
	private volatile boolean actionFailed = false;
	/**
	 * Serializes ensureEntryListLoaded, so a second concurrent caller waits and then finds the
	 * list already loaded.
	 */
	private final Object syncObj1 = new Object();
	/**
	 * Held by run while it rebuilds entryList.
	 */
	private final Object syncObj2 = new Object();
	/**
	 * True for a cut and false for a copy; when set, run deletes the source view after a
	 * successful copy.
	 */
	public boolean deleteAfterCopy = false;
	
	static {
		// Loaded once for the class, so every view node shares one icon instance.
		viewIcon = new ImageIcon(Utilities.getResource("images/vsam/View.gif"));
	}

	/**
	 * Starts with no fields; they are fetched from the host on first use.
	 */
	public VSEVSAMView(VSEVSAMMap catalog, String viewName) {
		super(catalog);
		this.viewName = viewName;
		this.parent = catalog;
		this.entryList = null;
		this.entryListLoaded = false;
		this.updateStatusBarInfo();
	}

	public int getChildCost() {
		return 1;
	}

	public Icon getIcon() {
		return viewIcon;
	}

	public TableModel getTableModel() {
		return tableModel;
	}

	public boolean isLeaf() {
		return true;
	}

	/**
	 * Returns true at once, without contacting the host, when the caller hides the confirmation.
	 * Otherwise it asks twice, queues delete action 1 and waits. It returns false on a declined
	 * dialog, a connection error, a timeout or a host error.
	 */
	public boolean doDelete(boolean hideConfirmationDialog) {
		if (hideConfirmationDialog)
			return true;

		int answer = JOptionPaneInvoker.showConfirmDialog(
				VSENavigator.getNavFrame(), 
				"Deleting a view only deletes the\n" + 
				"definitions of the view, but not the\n" +
				"data shown with these definitions!\n" +
				"\n" +
				"Do you really want to delete this view?",
				"VSE Navigator", JOptionPane.YES_NO_OPTION);
		if (answer != JOptionPane.YES_OPTION)
			return false;
		
		answer = JOptionPaneInvoker.showConfirmDialog(
				VSENavigator.getNavFrame(), 
				"Changes will affect all users of this VSE system. Do you want to continue?",
				"VSE Navigator",
				JOptionPane.YES_NO_OPTION);
		
		if (answer != JOptionPane.YES_OPTION)
			return false;

		DataConnection conn = null;
		try {
			conn = getHost().getDataConnection();
			if (!conn.isSendingBlocked(true)) {
				action = 1;
				actionFailed = false;
				conn.addWorker(this);
			} 
		} catch (Throwable ex) {
			return false;
		}

		if (!(conn.waitForWorkerFinished(this))) {
			DataConnection.displayMsgForTimeOut();
			return false;
		}
		if (actionFailed)
			return false;
		
		// A selected deleted view hands the selection to its parent map, so the selection and
		// status bar point at a node that stays after the refresh.
		if (VSENavigator.getNavFrame().getTree().getLastSelectedPathComponent() == this) {
			VSENavigator.getNavFrame().getTree().setSelectionPath(
					new TreePath(this.getParentObject().getPath()));			
			VSENavigator.getNavFrame().setStatusBarInfoToSelected();
		}
		
		this.getParentObject().unloadAndRefreshIfNeeded();
				
		return true;
	}

	public String toString() {
		return viewName;
	}

	public boolean isPopUpChangeAble() {
		return true;
	}

	public int getEntryCount() {
		ensureEntryListLoaded();
		return entryList.size();
	}

	/**
	 * Called with the edited tree label; only a String triggers a host rename.
	 * VSEVsamMap.checkName must accept the name before action 2 is queued. A rejected name or
	 * connection error is shown with the exception message, and viewName keeps its old value.
	 */
	public void setUserObject(Object newValue) {
		super.setUserObject(newValue);
		if (!(newValue instanceof String))
			return;

		DataConnection conn = null;
		try {
			conn = getHost().getDataConnection();
			if (!conn.isSendingBlocked(true)) {
				action = 2;
				actionFailed = false;
				newname = (String) newValue;
				VSEVsamMap.checkName(newname);
				conn.addWorker(this);
			}
		} catch (Throwable ex) {
			String msg = ex.getMessage();
			JOptionPane.showMessageDialog(VSENavigator.getNavFrame(), msg, "VSE Navigator", JOptionPane.ERROR_MESSAGE);
			return;
		}

		if (!(conn.waitForWorkerFinished(this))) {
			DataConnection.displayMsgForTimeOut();
			return;
		}
		if (actionFailed)
			return;
				
		// The displayed name is cut to 20 characters, e.g. a 25-character name keeps its first 20.
		// This runs only after the host accepted the rename.
		if (newValue.toString().length() > 20) {
			viewName = newValue.toString().substring(0, 20);
		} else {
			viewName = newValue.toString();
		}
	}

	/**
	 * Loads the fields on first call and returns the field itself, so callers see later reloads'
	 * replacement only by calling again.
	 */
	public Vector getEntryList() {
		ensureEntryListLoaded();
		return entryList;
	}

	/**
	 * Appends locally only and leaves entryListLoaded false. A later ensureEntryListLoaded then
	 * runs a load whose run assigns a new list, dropping entries added here.
	 */
	public void addViewEntry(VSEVSAMField field) {
		if (entryList == null) {
			entryList = new Vector();
		}
		entryList.addElement(field);
		return;
	}

	/**
	 * Returns true once loaded. It returns false on a connection error or an unsuccessful wait,
	 * leaving the flag unset so a later call retries.
	 */
	public boolean ensureEntryListLoaded() {
		synchronized (syncObj1) {
			if (entryListLoaded) {
				return true;
			}

			DataConnection conn = null;
			try {
				conn = getHost().getDataConnection();
				if (!conn.isSendingBlocked(true)) {
					action = 3;
					conn.addWorker(this);
				}
			} catch (Throwable ex) {
				System.out.println("--------------------------------------");
				System.out.println("Exception in class VSEVSAMView");
				System.out.println("Function  = ensureEntryListLoaded()");
				System.out.println("Exception = " + ex);
				System.out.println("--------------------------------------");
				return false;
			}

			if (!(conn.waitForWorkerFinished(this, 0))) {
				return false;
			}

			entryListLoaded = true;
			return true;
		}
	}

	/**
	 * Shows only the details text, set to the view name.
	 */
	public void updateStatusBarInfo() {
		statusBarInfo.setCancelButtonVisible(false);
		statusBarInfo.setDetailsTextVisible(true);
		statusBarInfo.setStatusTextVisible(false);
		statusBarInfo.setProgressTextVisible(false);
		statusBarInfo.setProgressBarVisible(false);
		statusBarInfo.setDetailsText(viewName);
	}
	
	/**
	 * Marks the operation as a move, so run deletes the source after copying.
	 */
	public boolean doCut(VSEAbstractObject target, boolean check) {
		this.deleteAfterCopy = true;
		return(copyFunc(target, check));
	}
	
	public boolean doCopy(VSEAbstractObject target, boolean check) {
		this.deleteAfterCopy = false;
		return(copyFunc(target, check));
	}
	
	/**
	 * With check true it only tells whether a paste target fits. Null, map and view targets pass
	 * as they are, and other targets pass only on the same host. With check false the target must
	 * be non-null and on the same host. A map or view is then copied into, and any other type
	 * returns true with no action.
	 */
	public boolean copyFunc(VSEAbstractObject target, boolean check) {
		if (check) {
			if (target == null)
				return true;
			if (target instanceof VSEVSAMMap || target instanceof VSEVSAMView)
				return true;
			if (getHost() != target.getHost())
				return false;
			return true;
		} else {
			if (target == null)
				return false;
			if (getHost() != target.getHost())
				return false;
			if (target instanceof VSEVSAMMap) {
				copyToMap((VSEVSAMMap)target);
			} else if (target instanceof VSEVSAMView) {
				copyToView((VSEVSAMView)target);
			}
			return true;
		}
	}
	
	/**
	 * Asks before merging when the target map already has a view of this name, then queues copy
	 * action 4. It refreshes the target map and waits on it, and after a cut also refreshes the
	 * source map. Returns this on success, or null when declined, on a connection error or on a
	 * timeout.
	 */
	public CommunicationWorker copyToMap(VSEVSAMMap target) {
		String mapName;
		Vector mapNames = target.getViewnames();
		for (int i=0; i<mapNames.size(); ++i) {
			mapName = (String)mapNames.elementAt(i);
			if (this.viewName.equals(mapName)) {
				int answer = JOptionPaneInvoker.showConfirmDialog(
						VSENavigator.getNavFrame(), 
						"A view with this name already exists in the target map. Merge data fields?",
						"VSE Navigator", 
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE);
				if (answer != JOptionPane.YES_OPTION)
					return null;
				// One matching name decides the question, so the dialog appears at most once.
				break;
			}
		}

		DataConnection conn = null;
		try {
			action = 4;
			this.target = target;
			conn = getHost().getDataConnection();
			conn.addWorker(this);
		} catch (Throwable ex) {
			System.out.println("--------------------------------------");
			System.out.println("Exception in class VSEVSAMView");
			System.out.println("Function  = copyToMap()");
			System.out.println("Exception = " + ex);
			System.out.println("--------------------------------------");
			return null;
		}

		if (!(conn.waitForWorkerFinished(this, 0))) {
			DataConnection.displayMsgForTimeOut();
			return null;
		}
		
		target.unloadAndRefreshIfNeeded();

		// The target map's refresh is waited on as a worker on the same connection before
		// returning.
		if (!(conn.waitForWorkerFinished(target, 0))) {
			DataConnection.displayMsgForTimeOut();
			return null;
		}
		
		if (this.deleteAfterCopy)
			getParentObject().unloadAndRefreshIfNeeded();
		
		return this;
	} 
	
	/**
	 * Always asks before merging, worded by whether source and target share a name, then queues
	 * copy action 5 and refreshes the affected maps.
	 */
	public CommunicationWorker copyToView(VSEVSAMView target) {
		int answer;
		if (this.viewName.equals(target.toString())) {
			answer = JOptionPaneInvoker.showConfirmDialog(
					VSENavigator.getNavFrame(), 
					"The target view has the same name. Merge data fields?",
					"VSE Navigator", 
					JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE);
			if (answer != JOptionPane.YES_OPTION)
				return null;
		} else {
			answer = JOptionPaneInvoker.showConfirmDialog(
					VSENavigator.getNavFrame(), 
					"This will merge the data fields of the source and target view. Continue?",
					"VSE Navigator", 
					JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE);
			if (answer != JOptionPane.YES_OPTION)
				return null;
		}
		
		DataConnection conn = null;
		try {
			action = 5;
			this.target = target;
			conn = getHost().getDataConnection();
			conn.addWorker(this);
		} catch (Throwable ex) {
			System.out.println("--------------------------------------");
			System.out.println("Exception in class VSEVSAMView");
			System.out.println("Function  = copyToView()");
			System.out.println("Exception = " + ex);
			System.out.println("--------------------------------------");
			return null;
		}

		if (!(conn.waitForWorkerFinished(this, 0))) {
			DataConnection.displayMsgForTimeOut();
			return null;
		}
		
		// The target's map is refreshed only when it differs from this view's map, so one map is
		// not reloaded twice.
		if (this.parent != null)
			this.parent.unloadAndRefreshIfNeeded();
		if (target.parent != null && target.parent != this.parent)
			target.parent.unloadAndRefreshIfNeeded();

		return this;
	} 
	
	// ---------------------------------------------------------------
	// CommunicationWorker Implementation
	// ---------------------------------------------------------------

	public void init(CommunicationThread thread) {
		// Looks up each level on the host by its displayed tree name. The casts require the parent
		// to be a map, its parent a cluster and the next a catalog.
		this.system = getHost().getVSESystem();

		this.vsam = getHost().getVSESystem().getVSEVsam();
		this.cat = this.vsam.getVSEVsamCatalog(
				((VSEVSAMCatalogue)getParent().getParent().getParent()).toString());
		this.clu = this.cat.getVSEVsamCluster(
				((VSEVSAMCluster)getParent().getParent()).toString());
		this.map = this.clu.getVSEVsamMap(
				((VSEVSAMMap)this.getParent()).toString());
		// Uses the current viewName, which a successful rename has already updated.
		this.view = this.map.getVSEVsamView(this.viewName);

	}

	public void run(CommunicationThread thread) {
		VSEVSAMField entryField;
		VSEVsamField vsamField;

		try {
			if (action == 1) {
				this.view.delete();
			} else if (action == 2) {
				this.view.rename(newname);

			} else if (action == 3) {
				// A fresh list is built on every load, so earlier entries never mix with the
				// host's current fields.
				synchronized (syncObj2) {
					entryList = new Vector();
					this.view.refresh();
	
					int decPos;
					for (int i = 0; i < this.view.getNoOfFields(); i++) {
						vsamField = this.view.getField(i);
						decPos = 0;
						try {
							// getDecPos is called by reflection so field classes without it still
							// load; any failure leaves decimal positions at 0.
							decPos = ((Integer) vsamField.getClass()
									.getMethod("getDecPos", null).invoke(vsamField, null)).intValue();
						} catch (Throwable ex) {
						}
						entryField = new VSEVSAMField(
								this.view.getVSESystem(), 
								vsamField.getName(),
								vsamField.getType(), 
								decPos, 
								vsamField.getLength(),
								vsamField.getOffset(),
								vsamField.getDescription());
						entryField.setReference(vsamField.getReference());
						entryList.addElement(entryField);
					}
				}
			} else if (action == 4) {
				// For a map target, the catalog is the map's grandparent and the cluster its
				// parent; the new view keeps this view's name.
				String catName = ((VSEVSAMMap)this.target).getParentObject().getParentObject().toString();
				String cluName = ((VSEVSAMMap)this.target).getParentObject().toString();
				String mapName = ((VSEVSAMMap)this.target).toString();
				VSEVsamView target = new VSEVsamView(
						this.system, 
						catName, 
						cluName, 
						mapName,
						this.viewName);
				this.view.copy(target);
				// The source is removed only when the copy returned without throwing.
				if (this.deleteAfterCopy)
					this.view.delete();
			} else if (action == 5) {
				// For a view target the chain is one level deeper (view, map, cluster, catalog),
				// and the target keeps its own name.
				String catName = ((VSEVSAMView)this.target).getParentObject().getParentObject().getParentObject().toString();
				String cluName = ((VSEVSAMView)this.target).getParentObject().getParentObject().toString();
				String mapName = ((VSEVSAMView)this.target).getParentObject().toString();
				String view = ((VSEVSAMView)this.target).toString();
				VSEVsamView target = new VSEVsamView(
						this.system, 
						catName, 
						cluName, 
						mapName,
						view);
				this.view.copy(target);
				if (this.deleteAfterCopy)
					this.view.delete();
			} 
		} catch (Throwable ex) {
			// Failures in any action, including the delete after a copy, are flagged for the
			// waiting caller and reported to the user via the data connection.
			actionFailed = true;
			getHost().getDataConnection().displayMsgForException(ex);
		}
	}

	 public void cancel(CommunicationThread thread) {
	 }

	/**
	 * Drops the resolved view so the next operation resolves it afresh in init, e.g. under a new
	 * name after a rename.
	 */
	public void done(CommunicationThread thread) {
		view = null;
	}
}
