/*
 * Manages one host connection for the navigator. connect builds a connection spec from the host
 * dialog data, prompts for a keyring password when SSL is on and no KEYRINGPWD is set, and starts
 * a CommunicationThread. The thread queues CommunicationWorker jobs; the waitForWorkerFinished
 * variants poll it every 50 ms until a worker leaves the waiting state or a timeout runs out.
 * commThread being non-null is the only test for being connected, and listeners are told about
 * connects and disconnects. The class also runs plugin jobs as queued workers, keeps a
 * cost-bounded cache of loaded tree nodes, and resolves string paths to connector resources.
 */
package com.ibm.vse.navigator.communication;

import com.ibm.vse.connector.AccessDeniedException;
import com.ibm.vse.connector.AccessFailedException;
import com.ibm.vse.connector.AlreadyConnectedException;
import com.ibm.vse.connector.AlreadyExistentException;
import com.ibm.vse.connector.AlreadyInUseException;
import com.ibm.vse.connector.CertificateRejectedException;
import com.ibm.vse.connector.CreateFailedException;
import com.ibm.vse.connector.InvalidPasswordException;
import com.ibm.vse.connector.InvalidUserException;
import com.ibm.vse.connector.LogonDeniedException;
import com.ibm.vse.connector.NestedCallException;
import com.ibm.vse.connector.NotConnectedException;
import com.ibm.vse.connector.NotFoundException;
import com.ibm.vse.connector.PasswordExpiredException;
import com.ibm.vse.connector.StoreCertificateException;
import com.ibm.vse.connector.VSECertificateEvent;
import com.ibm.vse.connector.VSECertificateListener;
import com.ibm.vse.connector.VSEConnectionSpec;
import com.ibm.vse.connector.VSEIccf;
import com.ibm.vse.connector.VSEIccfLibrary;
import com.ibm.vse.connector.VSELibrarian;
import com.ibm.vse.connector.VSELibrary;
import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.connector.VSEPowerQueue;
import com.ibm.vse.connector.VSEResource;
import com.ibm.vse.connector.VSESubLibrary;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.connector.VSEVsam;
import com.ibm.vse.connector.VSEVsamCatalog;
import com.ibm.vse.connector.VSEVsamCluster;
import com.ibm.vse.connector.VSEVsamMap;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.Configuration;
import com.ibm.vse.navigator.common.ConnectHost;
import com.ibm.vse.navigator.common.ConnectHostData;
import com.ibm.vse.navigator.common.Constants;
import com.ibm.vse.navigator.common.JOptionPaneInvoker;
import com.ibm.vse.navigator.common.ProgressDialog;
import com.ibm.vse.navigator.common.ProgressWorker;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.plugin.NavigatorPlugin;
import com.ibm.vse.navigator.plugin.PluginController;
import com.ibm.vse.navigator.plugin.ShowCertificate;
import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ProtocolException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.resource.ResourceException;
import javax.resource.spi.CommException;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.tree.TreePath;

/**
 * Implements ProgressWorker so a progress dialog can poll progressWork while waiting,
 * PluginController so plugins can queue work on this connection, and VSECertificateListener so
 * unverified SSL server certificates are put to the user.
 */
public class DataConnection implements ProgressWorker,PluginController,VSECertificateListener {
 
   public static final String             copyright_notice        = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved."; //$NON-NLS-1$
   /**
    * Non-null exactly while connected: isConnected tests only this field, and disconnect sets it
    * back to null.
    */
   protected CommunicationThread          commThread              = null;
   /**
    * Saved host settings used to prefill the connect dialog and to copy into new connections;
    * connect also writes the server description into it.
    */
   public ConnectHostData                 connData;
   /**
    * Last data entered in the connect dialog, including the password; getConnectHostData returns
    * this rather than connData, and it stays null after a cancelled dialog.
    */
   protected ConnectHostData              tempData                = null;
   protected InetAddress                  hostAddress;    
   protected VSECertificateEvent          serverCertificate       = null;
   protected Properties                   sslSessionProperties;
   /**
    * Sum of getChildCost over the nodes in cache; notifyCacheLoaded adds to it and
    * notifyCacheUnloaded subtracts from it.
    */
   protected int                          currentCacheCost;
   /**
    * Loaded nodes ordered from least to most recently loaded; eviction scans from the front.
    */
   protected Vector                       cache;
   protected VSEHost                      host;
   protected Vector                       dataConnectionListener;
   protected ProgressDialog               pdlg = null;
   
   /**
    * Worker that progressWork polls; waitForWorkerFinished with a progress dialog sets it before
    * the dialog starts.
    */
   protected CommunicationWorker          actWorker;
   /**
    * Set by progressWork once actWorker stops waiting, then set again from the dialog's outcome.
    */
   protected boolean                      workerFinished = false;
   
   /**
    * Maps each enqueued plugin to its worker, so waitForCompletion can find the worker by plugin;
    * enqueuing the same plugin again replaces the entry.
    */
   protected Hashtable                    pluginWorkers = new Hashtable();
   
   /**
    * Only stores settings, with a null password; no connection exists until connect is called.
    */
   public DataConnection(VSEHost hostObject,String description,String ipAddress,int port,String username,boolean useSSL,String sslPropFile) {
      connData = new ConnectHostData(description,ipAddress,port,username,null,useSSL,sslPropFile);
      this.host = hostObject;
      cache = new Vector();
      currentCacheCost = 0;
      dataConnectionListener = new Vector();
   }
   
   /** * Method getActualWorkerCount. 
	 * @return int
	 */
   public int getActualWorkerCount() {
      // Zero when not connected, since no thread exists to ask.
      if(commThread == null) return 0;
      return commThread.getActualWorkerCount();
   }

   /** * Method getActiveWorker. 
	 * @return CommunicationWorker
	 */
   public CommunicationWorker getActiveWorker() {
      if(commThread == null) return null;
      return commThread.getActiveWorker();
   }   
    
   /**
    * @return int Major version in high word, release in low word
    */
   
   public int getServerVersion() {
	   if(commThread == null) 
		   return 0;	   
	   return commThread.getServerVersion();
   	  
   }
   
   public void addDataConnectionListener(DataConnectionListener lst) {
      dataConnectionListener.addElement(lst);
   }
   
   public void removeDataConnectionListener(DataConnectionListener lst) {
      dataConnectionListener.removeElement(lst);
   }
   
   /**
    * Records that obj's children were loaded, moves obj to the newest end of the cache, then
    * unloads older collapsed nodes while the total cost is over Constants.maximumCacheCost.
    */
   public void notifyCacheLoaded(VSEAbstractObject obj) {
      if(obj == null) return;
      // Nodes with no child cost are never tracked, so they add nothing and are never unloaded
      // here.
      if(obj.getChildCost() <= 0) return;
      // Cost is added only on first entry; reloading an already cached node just moves it without
      // counting it twice.
      if(!cache.contains(obj)) currentCacheCost += obj.getChildCost();
      cache.removeElement(obj);
      // Inserting at size() appends, so after the remove above obj is the most recent entry.
      cache.insertElementAt(obj,cache.size());
      // Each pass unloads at most one node, the oldest eligible one, and then restarts the scan
      // from the front.
      while(currentCacheCost > Constants.maximumCacheCost) {
         // unload oldest nodes, except for the one currently loaded
         boolean wasUnloaded = false;
         Enumeration en = cache.elements();         
         while(en.hasMoreElements()) {
            Object o = en.nextElement();
            if(!(o instanceof VSEAbstractObject)) continue;
            VSEAbstractObject o1 = (VSEAbstractObject) o;
            // The node that was just loaded is never evicted, even when it alone exceeds the
            // limit.
            if(o1 == obj) continue;
            TreePath tp = new TreePath(VSENavigator.getData().getPathToRoot(o1));
            // Only unload nodes that are collapsed in the tree
            if(VSENavigator.getNavFrame().getTree().isCollapsed(tp)) {
               // Nodes that refuse to unload are skipped, and the scan goes on to the next oldest
               // one.
               if(!o1.canUnloadChildren()) continue;
               o1.unloadChildren();
               VSENavigator.getData().nodeStructureChanged(o1);
               System.gc();
               wasUnloaded = true;
               break;
            }
         }
         // Ends the loop when a full scan found nothing to unload, for example when every other
         // node is expanded; otherwise the loop would never end while the cost stays over the
         // limit.
         if(!wasUnloaded) break;
      }

   }
   
   /**
    * Removes obj from the cache and subtracts its current child cost from the running total.
    */
   public void notifyCacheUnloaded(VSEAbstractObject obj) {
      if(obj == null) return;
      currentCacheCost -= obj.getChildCost();
      cache.removeElement(obj);
   }
   
   public ConnectHostData getConnectHostData() {
      return tempData;
   }
   
   /**
    * Opens a second connection with the same host settings and the credentials last entered here,
    * without showing the dialog; it returns null after showing an error if that connection fails.
    */
   public DataConnection getNewConnectedDataConnection(JFrame parent) {
      DataConnection dc = new DataConnection(getHost(),connData.description,connData.ipAddress,connData.port,connData.userName,connData.useSSL,connData.sslPropFile);
      dc.connect(tempData);
      if(!dc.isConnected()) {
         JOptionPaneInvoker.showMessageDialog(parent,"An error occurred while connecting to server!", "VSE Navigator", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
         return null;
      }
      return dc;
   }
   
   public VSESystem getVSESystem() {
      if(commThread == null) return null;
      return commThread.getVSESystem();   
   }
   
   /**
    * Dragging is turned off while connecting; connect(ConnectHostData) turns it on again on every
    * return path it reaches.
    */
   public boolean connect() {
      VSENavigator.getDragAndDropListener().setEnableDragging(false);
      // Returns null when the user cancels, and connect then skips the login and only refreshes
      // the server description.
      tempData = ConnectHost.showConnectHostDialog(VSENavigator.getNavFrame(),connData);
      return connect(tempData);
   }

   /**
    * Logs on with tmpData and returns whether a CommunicationThread is now running; on failure it
    * shows a message and tears the thread down, and on success it fills connData.serverDescription
    * and notifies listeners.
    */
   public boolean connect(ConnectHostData tmpData) {      
      Throwable t = null;

      Utilities.setHourglass(true);
      
      // A null argument skips the logon entirely; the result then depends on whether a connection
      // already existed.
      if(tmpData != null) {
	      tempData = tmpData;
	      try {
	         // Name resolution failures are caught below as UnknownHostException and shown as
	         // "Could not find host.".
	         hostAddress = InetAddress.getByName(tempData.ipAddress);
	         
	         VSEConnectionSpec vcs = new VSEConnectionSpec(hostAddress,tempData.port,tempData.userName,tempData.password);
	         if (tempData.newpwd != null) {
	         	vcs.setNewPassword(tempData.newpwd);
	         }
	         vcs.setSSL(tempData.useSSL);
	         // Check if we have a password for the keyring file; otherwise ask for it
	         if(tempData.useSSL) {
	            Properties vsesprops = new Properties();
	            // A missing or unreadable SSL properties file throws here and is reported through
	            // displayMsgForException.
	            FileInputStream propStream = new FileInputStream(tempData.sslPropFile);
	            try {
	               vsesprops.load(propStream);
	            } finally {
	               propStream.close();
	            }
	            // The keyring password is taken from the properties file when it is present; the
	            // user is asked only when it is absent.
	            String keyrPwd = vsesprops.getProperty("KEYRINGPWD");
	            if(keyrPwd == null) {
	               String keyringFile = vsesprops.getProperty("KEYRINGFILE");
	               if(keyringFile == null) keyringFile = ""; //$NON-NLS-1$
	               PasswordDialog pwdDialog = new PasswordDialog(this,VSENavigator.getNavFrame(),"Enter password for keyring file "+keyringFile); //$NON-NLS-1$
	               pwdDialog.pack();
	               pwdDialog.setModal(true);
	               pwdDialog.setLocationRelativeTo(VSENavigator.getNavFrame());
	               pwdDialog.setVisible(true);	               
	               keyrPwd = pwdDialog.getPassword();
	               // The dialog returns null on Cancel or when it is closed, which aborts the
	               // connect before any thread is created.
	               if(keyrPwd == null) {
	                  VSENavigator.getDragAndDropListener().setEnableDragging(true);
	                  Utilities.setHourglass(false);
	                  return false;
	               }
	               // The entered password is put only into this in-memory copy, which is handed to
	               // the connection spec; the file on disk is not changed.
	               vsesprops.put("KEYRINGPWD",keyrPwd); //$NON-NLS-1$
	            }
	            vcs.setSSLProperties(vsesprops);
	            // Registers this object so that confirmCertificate runs during the SSL handshake.
	            vcs.addVSECertificateListener(this);
	         }
	      
	         commThread = new CommunicationThread(vcs);
	         // commThread must be assigned before this call, because addWorker does nothing while
	         // commThread is null; the thread is queued as its own first worker so that the wait
	         // below ends once the logon has finished.
	         addWorker(commThread);
	         // Wait for thread to set itself to wait state, so that component does not communicate with server because
	         // the connection is not yet established
	         if(!waitForWorkerFinished(commThread,30,"Connecting...")) { //$NON-NLS-1$
	            displayMsgForTimeOut();
	            disconnect(false);
	            if(commThread != null) commThread.stopThread();
	            VSENavigator.getDragAndDropListener().setEnableDragging(true);
               Utilities.setHourglass(false);
	            return false;
	         }
	         // The thread keeps any logon failure instead of throwing it, so it is read out here
	         // once the wait has ended.
	         t = commThread.getConnectException();
	      }
	      catch(Throwable t1) {
	         t = t1;
	         }
	      if(t != null) {
	         displayMsgForException(t);
	         VSENavigator.getDragAndDropListener().setEnableDragging(true);
	         // displayMsgForException may disconnect and reconnect, so the connection state is
	         // checked again afterwards; a successful reconnect returns true.
	         if(!isConnected()) {
	            disconnect(false);
	            if(commThread != null) commThread.stopThread();
               Utilities.setHourglass(false);
	            return false;
	         }
	         else return true;
	      }
      }
      // connection is OK; now get some information about the data connection      
      VSESystem system = getVSESystem();
      if(system != null) {
         try {
         	// Both values pack a major number in the high 16 bits; the server packs the release in
         	// the low 16 bits, and the system splits its low half into release (bits 8 to 15) and
         	// modification (bits 0 to 7). For example, 0x00040001 gives server "4.1" and
         	// 0x00040100 gives system "4.1.0".
         	int serverVersion = system.getServerVersion();   	
         	int mainframeVersion = system.getSystemVersion();
         	// Mainframe versions below 3 are VSE/ESA, later ones z/VSE
         	if(((mainframeVersion & 0xFFFF0000) >> 16) < 3) {
	              connData.serverDescription = system.getServerDescription() + " - Version " + ((serverVersion & 0xFFFF0000) >> 16) + "." + (serverVersion & 0x0000FFFF) + " - VSE/ESA "+ ((mainframeVersion & 0xFFFF0000) >> 16) + "."+ ((mainframeVersion & 0x0000FF00) >> 8) + "."+ (mainframeVersion & 0x000000FF);         		  
         	} else {
         	          connData.serverDescription = system.getServerDescription() + " - Version " + ((serverVersion & 0xFFFF0000) >> 16) + "." + (serverVersion & 0x0000FFFF) + " - z/VSE "+ ((mainframeVersion & 0xFFFF0000) >> 16) + "."+ ((mainframeVersion & 0x0000FF00) >> 8) + "."+ (mainframeVersion & 0x000000FF);     
         	}
         	
         } catch (Throwable t1) {
         // An error occurred, so we just will not get the server description
         }
      }
      VSENavigator.getDragAndDropListener().setEnableDragging(true);
      // Listeners are notified only on success, in the order they were added.
      if(isConnected()) {
         for(int i=0;i<dataConnectionListener.size();i++) {
            ((DataConnectionListener)dataConnectionListener.elementAt(i)).connectionConnected(this);
         }
      }
      Utilities.setHourglass(false);
      return isConnected();
   }
   
   /**
    * Ignored when not connected, so queuing work before connect has no effect.
    */
   public void addWorker(CommunicationWorker worker) {
      if(commThread == null) return;
      commThread.addWorker(worker);
   }
   
   /**
    * Waits up to the configured HOSTS TIMEOUT in seconds for the worker to leave the thread's
    * waiting state; on timeout the worker is cancelled and false is returned. Null worker or no
    * connection returns true right away.
    */
   public boolean waitForWorkerFinished(CommunicationWorker worker) {
       
      // When worker is not set, we will not wait
      if(worker == null) return true;
      if(commThread == null) return true;
      
      Utilities.setHourglass(true);
      
      int timeout;
      int loopcnt;
      // A missing or unparsable setting falls back to Constants.defaultTimeOut, and that default
      // is written back to the configuration.
      try {
         String tmp = VSENavigator.getCfg().getValue("HOSTS", "TIMEOUT");
         timeout = new Integer(tmp);
      } catch (Throwable t) { 
            timeout = Constants.defaultTimeOut;
            VSENavigator.getCfg().setValue("HOSTS", "TIMEOUT", Integer.toString(timeout));
      }
      // Twenty polls of 50 ms make one second; for example, a timeout of 30 gives 600 polls, about
      // 30 seconds.
      loopcnt = timeout * 20;

      
      int cnt = 0;
      while(cnt < loopcnt) {
         if(!commThread.isWaiting(worker)) {
             Utilities.setHourglass(false);
            return true;
         }
         cnt++;
         try { Thread.sleep(50);} catch (Throwable t) {}
      }
      // Cancellation is left to the worker's own cancel method; the worker may still be queued
      // afterwards.
      worker.cancel(commThread);
       Utilities.setHourglass(false);
      return false;
   }

   /**
    * Same polling as above, but with the timeout given in seconds by the caller.
    */
   public boolean waitForWorkerFinished(CommunicationWorker worker,int timeout) {
       
      // When worker is not set, we will not wait
      if(worker == null) return true;
      if(commThread == null) return true;
      
      Utilities.setHourglass(true);
      
      int cnt = 0;
      
      int loopcnt = timeout * 20;
      
      // A timeout of 0 keeps this condition true forever, so the method then waits with no limit
      // until the worker finishes.
      while(cnt < loopcnt || timeout == 0) {
         if(!commThread.isWaiting(worker)) { 
             Utilities.setHourglass(false);
            return true;
         }
         cnt++;
         try { Thread.sleep(50);} catch (Throwable t) {}
      }
      worker.cancel(commThread);
       Utilities.setHourglass(false);
      return false;
   }

   public boolean waitForWorkerFinished(CommunicationWorker worker,int timeout,String progressMsg) {
      return waitForWorkerFinished(worker,timeout,progressMsg,null);
   }
   
   /**
    * Waits like the other variants, but shows a progress dialog whose range is timeout times 20
    * steps and which calls progressWork for each step; the dialog's cancel or timeout decides the
    * result.
    */
   public boolean waitForWorkerFinished(CommunicationWorker worker,int timeout,String progressMsg,JFrame parent) {
      // When worker is not set, we will not wait
      if(worker == null) return true;
      if(commThread == null) return true;
      
      Utilities.setHourglass(true);
      
      int loopcnt = timeout * 20;
      
      workerFinished = false;
      actWorker = worker;
      
      // Show a progress dialog while waiting for the worker
      ProgressDialog dialog = Utilities.CommonGetProgressDialog(parent,0,loopcnt,"VSE Navigator",progressMsg,this);
      // Success is decided by the dialog's outcome alone: neither cancelled nor timed out.
      if(!dialog.isCanceled() && !dialog.isTimeout()) workerFinished = true;
      if(!workerFinished) worker.cancel(commThread);
      Utilities.setHourglass(false);
      return workerFinished;
   }
   
   /**
    * Stops the thread and marks the connection closed; with collapseTree true it also collapses
    * the host node and unloads the librarian, POWER and VSAM subtrees so that stale data is not
    * shown.
    */
   public boolean disconnect(boolean collapseTree) {
      try { 
          Utilities.setHourglass(true);
          if(commThread != null) commThread.stopThread();
         // The short pause gives the thread time to react to stopThread; any exception here is
         // swallowed, so commThread may stay set.
         Thread.sleep(20);  
         commThread = null;
      }
      catch(Throwable t) {}
    
       Utilities.setHourglass(false);
      // Requires getHost() to be set; the subtrees are unloaded after being collapsed so that
      // reopening them fetches fresh data.
      if(collapseTree) {
         TreePath tp = new TreePath(getHost().getPath());
         VSENavigator.getNavFrame().getTree().setSelectionPath(tp);
         VSENavigator.getNavFrame().getTree().collapsePath(tp);
         VSENavigator.getNavFrame().getTree().collapsePath(new TreePath(getHost().getLibrarian().getPath()));
         getHost().getLibrarian().unloadChildren();
 	     VSENavigator.getNavFrame().getTree().collapsePath(new TreePath(getHost().getPOWER().getPath()));
         getHost().getPOWER().unloadChildren();
         VSENavigator.getNavFrame().getTree().collapsePath(new TreePath(getHost().getVSAM().getPath()));
		 getHost().getVSAM().unloadChildren();  
      }
      // Listeners are told only if the connection really ended.
      if(!isConnected()) {
         for(int i=0;i<dataConnectionListener.size();i++) {
            ((DataConnectionListener)dataConnectionListener.elementAt(i)).connectionDisconnected(this);
         }
      }
      System.gc();
      return (!isConnected());
   }   
   
   /**
    * True while the CommunicationThread object exists, whatever the state of the socket.
    */
   public boolean isConnected() {
      return (commThread != null);
   }
   
   /**
    * True only when connected, a worker is active, and ignoreAsk is false.
    */
   public boolean isSendingBlocked(boolean ignoreAsk) {
      if(commThread == null) return false;
      if(commThread.getActiveWorker() == null) return false;
      if(ignoreAsk) return false;
      return true;
   }
   
   /**
    * Polls for up to the configured HOSTS TIMEOUT until no worker is active; returns false when
    * not connected or when the time runs out.
    */
   public boolean waitForNotBlocked() {

      if(!isConnected()) return false;      

      int cnt = 0;
      boolean blocked = false;
       
      Utilities.setHourglass(true); 
       
      int timeout;
      int loopcnt;
      
      try {
          String tmp = VSENavigator.getCfg().getValue("HOSTS", "TIMEOUT");
          timeout = new Integer(tmp);
        } catch (Throwable t) { 
   	        timeout = Constants.defaultTimeOut;
   	        VSENavigator.getCfg().setValue("HOSTS", "TIMEOUT", Integer.toString(timeout));
        }   
        loopcnt = timeout * 20;
      
      // The local blocked becomes true once sending is no longer blocked, and that ends the loop.
      while((cnt < loopcnt) && !blocked) {
         blocked = !isSendingBlocked(false);
         cnt++;
         try { Thread.sleep(50);} catch (Throwable t) {}
      }
       Utilities.setHourglass(false);
      return blocked;     
   }
       
   /**
    * Always true, so progress dialogs always offer cancelling, which reaches sendCancel.
    */
   public boolean canCancel() {
      return true;
   }
   
   /**
    * Forwards the cancel to the thread as a whole, not to a single worker; no-op when not
    * connected.
    */
   public void sendCancel() {
      if(commThread == null) return;
      commThread.cancel();
   }
   
   public VSEHost getHost() {
      return host;
   }
   
   public static void displayMsgForTimeOut() {
      JOptionPaneInvoker.showMessageDialog(VSENavigator.getNavFrame(),"Time out occurred while receiving data from the server.", "VSE Navigator", JOptionPane.WARNING_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
   }
   
   public void displayMsgForException(Throwable t) {
      displayMsgForException(t,VSENavigator.getNavFrame());
   }
   
   /**
    * Maps the exception type to a user message, shows it, and may disconnect (ask) or disconnect
    * and show the connect dialog again (doReconnect). Null input does nothing.
    */
   public void displayMsgForException(Throwable t,Component parent) {
      String msg = null;
      boolean ask = false;
      boolean doReconnect = false;
      
      if(t == null) return;
      // Credential errors set doReconnect so that the user can log on again with other data.
      if(t instanceof InvalidUserException) {
         msg = "Invalid user!";      //$NON-NLS-1$
         doReconnect = true;
      
      } else if (t instanceof InvalidPasswordException) {
         msg = "Invalid password!";       //$NON-NLS-1$
         doReconnect = true;
         }
         else if (t instanceof AlreadyConnectedException) {
            msg = "Already logged on!"; //$NON-NLS-1$
            ask = true;
         } else if (t instanceof PasswordExpiredException) {
            msg = "Password has expired!";   //$NON-NLS-1$
            doReconnect = true;
         }   
  
      // This chain is tested separately from the one above, so its message replaces an earlier one
      // when both chains match.
      if (t instanceof LogonDeniedException ) {
         msg = "Logon was denied.";      //$NON-NLS-1$
         doReconnect = true;
      } else if (t instanceof javax.resource.spi.SecurityException ) {
         msg = "Logon was denied.";      //$NON-NLS-1$
         doReconnect = true;
         }
         else if (t instanceof AccessDeniedException) {
             msg = "Action not allowed.";   //$NON-NLS-1$
         } else if (t instanceof NotFoundException) {
            msg = "Could not find/access requested data. You are possibly trying to access another user's data.";        //$NON-NLS-1$
         } else if (t instanceof AccessFailedException) {
            msg = "Could not find/access requested data. You are possibly trying to access another user's data.";        //$NON-NLS-1$
         } else if (t instanceof AlreadyExistentException) {
            msg = "Could not perform operation because destination already exists!";    //$NON-NLS-1$
         } else if (t instanceof CreateFailedException) {
            msg = "Could not create!";    //$NON-NLS-1$
         } else if (t instanceof AlreadyInUseException) {
            msg = "The console is already in use! The command cannot be performed!";    //$NON-NLS-1$
         } else if (t instanceof IOException && !(t instanceof UnknownHostException)) {
            msg = "Could not find/access requested data. You are possibly trying to access another user's data.";        //$NON-NLS-1$
         } else if (t instanceof NotConnectedException) {
            msg = "Wrong port number or server is not running.";    //$NON-NLS-1$
            ask = true;
         } else if (t instanceof UnknownHostException) {
            msg = "Could not find host.";     //$NON-NLS-1$
            ask = true;
         } else if (t instanceof ResourceException) {
            msg = "Server closed connection!";   //$NON-NLS-1$
            ask = true;
         } else if (t instanceof CommException) {
             msg = "Unknown error!";  //$NON-NLS-1$
             ask = true;
         } else if (t instanceof ResourceException) {
            msg = "Unknown error!";         //$NON-NLS-1$
         } else if (t instanceof IllegalArgumentException) {
            msg = "An internal server error occurred!";  //$NON-NLS-1$
            ask = true;
         } else if (t instanceof ProtocolException) {
            msg = "An internal server error occurred!";  //$NON-NLS-1$
            ask = true;
         } else if (t instanceof NestedCallException) {
            msg = "An internal server error occurred!";  //$NON-NLS-1$    
         }
         // Any type not matched above gets a generic text that includes the exception's toString.
         if(msg == null) msg = "Unknown error! "+t.toString();      //$NON-NLS-1$

      if(msg != null) {
         JOptionPaneInvoker.showMessageDialog(parent,msg + "\n\n Exception was: \n"+t, "VSE Navigator", JOptionPane.ERROR_MESSAGE,ask); //$NON-NLS-1$ //$NON-NLS-2$
      }
      // A reconnect always implies a disconnect first, so connect starts from a clean state.
      if(doReconnect) {
          ask = true;
      }
      if(ask) disconnect(false);
      if(doReconnect) connect();
   }
   
    /**
     * Called by the progress dialog for each step; it returns null once actWorker has left the
     * waiting state, marking workerFinished, and otherwise sleeps 50 ms and returns the message
     * unchanged. commThread must be non-null here.
     */
    public String progressWork(int value, String progressMsg) {
        if(!commThread.isWaiting(actWorker)) {
            workerFinished = true;
            return null;
        }
        try { Thread.sleep(50);} catch (Throwable t) {}
        return progressMsg;
    }

    public void progressCanceled(int value, String progressMsg) {
    }

    public void progressEnded(int value, String progressMsg) {
    }
   
   /**
    * Wraps the plugin in a worker, records it for waitForCompletion, and queues it; when not
    * connected it is recorded but never queued.
    */
   public void enqueue(NavigatorPlugin plugin) {
      PluginWorker worker = new PluginWorker(plugin);
      pluginWorkers.put(plugin,worker);
      addWorker(worker);
   }   
   
   /**
    * Looks up the plugin's worker and waits for it with the given timeout in seconds; a plugin
    * that was never enqueued returns false.
    */
   public boolean waitForCompletion(NavigatorPlugin plugin,int timeout) {
      PluginWorker worker = (PluginWorker) pluginWorkers.get(plugin);
      if(worker == null) return false;
      // A worker that did not finish in time is removed from the map, so later waits for this
      // plugin find nothing.
      boolean r = waitForWorkerFinished(worker,timeout);
      if(!r) {
         // not finished in time: forget the worker
         pluginWorkers.remove(plugin);
      }
      return !r;
   }

   public boolean waitForCompletion(NavigatorPlugin plugin,int timeout,String progressMsg) {
      return waitForCompletion(plugin,timeout,progressMsg,null);
   }

   /**
    * Same as above, but waits with a progress dialog owned by parent, which may be null.
    */
   public boolean waitForCompletion(NavigatorPlugin plugin,int timeout,String progressMsg,JFrame parent) {
      PluginWorker worker = (PluginWorker) pluginWorkers.get(plugin);
      if(worker == null) return false;
      boolean r = waitForWorkerFinished(worker,timeout,progressMsg,parent);
      if(!r) {
         // not finished in time: forget the worker
         pluginWorkers.remove(plugin);
      }
      return !r;   
   }
   
   public JFrame getNavigatorFrame() {
      return VSENavigator.getNavFrame();
   }
   
   public Configuration getConfiguration() {
      return VSENavigator.getCfg();
   }
   
   public File getTempFile(String extension) {
      return Utilities.CommonGetTempFile(extension);
   }

   public void removeTempFile(File f) {
      Utilities.CommonRemoveTempFile(f);
   }   
   
   /**
    * Resolves a name path to a connector resource. Element 0 stands for the system itself and
    * element 1 selects an area by case-insensitive prefix: LIB, POWER, ICCF or VSAM. Each further
    * element goes one level deeper; null comes back for a null path or system, an unknown area or
    * a malformed name.
    */
   public VSEResource translatePath(VSESystem system,String path[]) {
      VSEResource vseObject = null;
      if(path == null) return null;
      if(system == null) return null;
           
      // A one-element path yields the system; an unmatched area in element 1 leaves the result
      // null.
      if(path.length == 1) vseObject = system;
      if(path.length >= 2) {
         if(path[1].toUpperCase().startsWith("LIB")) { //$NON-NLS-1$
            VSELibrarian vselib = system.getVSELibrarian();
            vseObject = vselib;
            if(path.length >= 3) {
               VSELibrary vl = vselib.getVSELibrary(path[2]);
               vseObject = vl;
               if(path.length >= 4) {
                  VSESubLibrary vsl = vl.getVSESubLibrary(path[3]);
                  vseObject = vsl;
                  if(path.length >= 5) {
                     // Librarian members are split at the first dot into name and type; for
                     // example, "MEM.PHASE" gives name MEM and type PHASE, and a name with no dot
                     // gives null.
                     int lastDotPos = path[4].indexOf('.');
                     if(lastDotPos < 0) vseObject = null;
                     else vseObject = vsl.getVSELibraryMember(path[4].substring(0,lastDotPos),path[4].substring(lastDotPos+1));
                  }
               }
            }
         }
         if(path[1].toUpperCase().startsWith("POWER")) { //$NON-NLS-1$
            VSEPower vsepower = system.getVSEPower();
            vseObject = vsepower; 
            if(path.length >= 3) {
               VSEPowerQueue vpq = null;
               // Queue names are matched by prefix; any other name leaves vpq null, and the path
               // then resolves to null.
               if(path[2].toUpperCase().startsWith("READER")) vpq = vsepower.getReaderQueue(); //$NON-NLS-1$
               if(path[2].toUpperCase().startsWith("LIST")) vpq = vsepower.getListQueue();     //$NON-NLS-1$
               if(path[2].toUpperCase().startsWith("PUNCHER")) vpq = vsepower.getPunchQueue();  //$NON-NLS-1$
               if(path[2].toUpperCase().startsWith("TRANSMIT")) vpq = vsepower.getTransmitQueue(); //$NON-NLS-1$
               if(path[2].toUpperCase().startsWith("INCREATION")) vpq = vsepower.getInCreationQueue(); //$NON-NLS-1$
               vseObject = vpq;
               if(vpq != null && path.length >= 4) {
                  // Entry names look like "JOB1.123 [2]": the job name runs up to the first dot,
                  // the number runs up to '[', and the entry number sits inside the brackets,
                  // giving JOB1, 123 and 2. A missing closing bracket takes the rest of the
                  // string.
                  int lastDotPos = path[3].indexOf('.');
                  int ltPos = path[3].indexOf('[');
                  int rtPos = path[3].indexOf(']');
                  if(lastDotPos < 0) vseObject = null; 
                  else {
                     String jobname = path[3].substring(0,lastDotPos);
                     String jobnumber = null;
                     String entrypart = null;                      
                     // With no bracket part the entry number stays 0.
                     if(ltPos < 0) {
                        jobnumber = path[3].substring(lastDotPos+1);
                        entrypart = null;
                     } else {
                        jobnumber = path[3].substring(lastDotPos+1,ltPos).trim();
                        if(rtPos < 0) entrypart = path[3].substring(ltPos+1).trim(); 
                        else entrypart = path[3].substring(ltPos+1,rtPos).trim(); 
                     }
                     try {
                        int idjobnr = Integer.parseInt(jobnumber);
                        int ident = 0;
                        // A non-numeric job or entry number throws, and the catch below turns that
                        // into a null result.
                        if(entrypart != null) ident = Integer.parseInt(entrypart);
                        
                        vseObject = vpq.getVSEPowerEntry(jobname,idjobnr,ident);
                     }
                     catch(Throwable t) {
                        vseObject = null; 
                     }
                  }
               } 
            }               
         }
         // ICCF library names must start with a number followed by a space; for example, "12 TEXT"
         // opens library 12, and a name with no space or a non-numeric number gives null.
         if(path[1].toUpperCase().startsWith("ICCF")) {         //$NON-NLS-1$
            VSEIccf iccf = system.getVSEIccf();
            vseObject = iccf;
            if(path.length >= 3) {
               VSEIccfLibrary iccflib = null;
               int sppos = path[2].indexOf(' ');
               if(sppos < 0) iccflib = null;
               else {
                  try {
                     iccflib = iccf.getVSEIccfLibrary(Integer.parseInt(path[2].substring(0,sppos).trim()));
                  } catch (Throwable t) { iccflib = null;}   
               }
               vseObject = iccflib;
               if(iccflib != null && path.length >= 4) {
                  vseObject = iccflib.getVSEIccfMember(path[3]);
               }
            }
         }
         // Each VSAM level from catalog to view is looked up by exact name on the level above it.
         if(path[1].toUpperCase().startsWith("VSAM")) {        //$NON-NLS-1$
            VSEVsam vsevsam = system.getVSEVsam();
            vseObject = vsevsam;
            if(path.length >= 3) {
               VSEVsamCatalog vsevsamcat = vsevsam.getVSEVsamCatalog(path[2]);
               vseObject = vsevsamcat;
               if(path.length >= 4) {
                  VSEVsamCluster vsevsamcls = vsevsamcat.getVSEVsamCluster(path[3]);
                  vseObject = vsevsamcls;
                  if(path.length >= 5) {
                     VSEVsamMap vsemap = vsevsamcls.getVSEVsamMap(path[4]);
                     vseObject = vsemap;
                     if(path.length >= 6) {
                        vseObject = vsemap.getVSEVsamView(path[5]);
                     }
                  }
               }
            }
         }
      }
      return vseObject;
   }   

   public VSEHost getVSEHost() {
      return host;
   }
   
   /**
    * Modal prompt for the keyring password; getPassword returns null unless OK was pressed with a
    * non-empty entry.
    */
   static class PasswordDialog extends JDialog implements ActionListener {
      protected String password;
      protected JPanel pan;
      protected PowerGridLayout pgl;
      protected JButton okButton; 
      protected JButton cancelButton;
      protected JPasswordField pwd;  
      private final DataConnection dataConnection;
      
      public PasswordDialog(DataConnection par,JFrame parent,String text) {
         super(parent,text);
         this.dataConnection = par;
         // Stays null on Cancel or window close, and connect reads that as an aborted logon.
         password = null;
         
         pan = new JPanel();
         getContentPane().add(pan);
         pgl = new PowerGridLayout(10,6);
         pan.setLayout(pgl);
         
         okButton = new JButton("OK");
         okButton.addActionListener(this);
         pgl.setLayoutInfo(okButton,1,4,3,0);
         pan.add(okButton);   
         cancelButton = new JButton("Cancel");
         cancelButton.addActionListener(this);
         pgl.setLayoutInfo(cancelButton,6,4,3,0);
         pan.add(cancelButton);       
         
         JLabel lpwd = new JLabel("Password:"); //$NON-NLS-1$
         pgl.setLayoutInfo(lpwd,1,1,8,0);
         pan.add(lpwd);
         
         pwd = new JPasswordField();
         pgl.setLayoutInfo(pwd,1,2,8,1);
         pan.add(pwd);
         
         // Closing the window disposes it without setting a password, so it acts like Cancel.
         this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      }
      
      public String getPassword() {
         return password;
      }
      
      public void actionPerformed(ActionEvent evt) {
         if(evt.getSource() == okButton) {
            password = new String(pwd.getPassword());
            // An empty entry is rejected with a message and the dialog stays open, so OK never
            // returns an empty password.
            if(password.equals("")) { //$NON-NLS-1$
               JOptionPane.showMessageDialog(this, "Please enter a password", "VSE Navigator", JOptionPane.ERROR_MESSAGE);      
               password=null;
               return;
            }
            dispose();
         }
         if(evt.getSource() == cancelButton) {
            dispose();
         }
      }
   }
   
   /**
    * Runs a plugin as a queued job: run delegates to the plugin's execute, and the other callbacks
    * do nothing, so a timeout's cancel does not stop a plugin that is already running.
    */
   class PluginWorker implements CommunicationWorker {
      protected NavigatorPlugin plugin = null;
      public PluginWorker(NavigatorPlugin p) {
         plugin = p;      
      }
      
      public void run(CommunicationThread thread) {
         plugin.execute();
      }
      
      public void cancel(CommunicationThread thread) {
      }
       
      public void done(CommunicationThread thread) {
      }
      public void init(CommunicationThread thread) {
      }
      
   }

    /**
     * Keeps the certificate event for later retrieval; an unverified certificate is shown to the
     * user, who can accept, reject or ask for it to be stored, while a verified one returns at
     * once.
     */
    public void confirmCertificate(VSECertificateEvent e) throws CertificateRejectedException, StoreCertificateException {
        serverCertificate = e;
        if (!e.isVerified()) {
            ShowCertificate newCertificateDialog = new ShowCertificate();
            int choice = newCertificateDialog.showDialog(VSENavigator.getNavFrame(), serverCertificate, host, true);
            
            // Choice 0 rejects; the exception is expected to end the SSL logon, and connect then
            // reports it.
            if(choice == 0)
                throw new CertificateRejectedException("rejected by user");
            // CANCEL_OPTION throws StoreCertificateException, carrying the message to store the
            // peer certificate in the keyring file; any other choice returns normally.
            if(choice == JOptionPane.CANCEL_OPTION)
                throw new StoreCertificateException("store peer cert in keyring file.");
        }
        
    }

    /**
     * @param serverCertificate The serverCertificate to set.
     */
    public void setServerCertificate(VSECertificateEvent serverCertificate) {
        this.serverCertificate = serverCertificate;
    }
    /**
     * @return Returns the serverCertificate.
     */
    public VSECertificateEvent getServerCertificate() {
        return serverCertificate;
    }
    /**
     * @param sslSessionProperties The sslSessionProperties to set.
     */
    public void setSSLSessionProperties(Properties sslSessionProperties) {
        this.sslSessionProperties = sslSessionProperties;
    }
    /**
     * @return Returns the sslSessionProperties.
     */
    public Properties getSSLSessionProperties()
    {
        return sslSessionProperties;
    }
    
}
