/*
 * Links file extensions and host object kinds to actions configured in a sectioned configuration:
 * it builds one icon per section and supplies descriptions, transfer types and context menu
 * entries, then launches the configured external programs. Each menu item carries an action
 * command "SECTION KEY". actionPerformed splits that command and runs it against the object
 * remembered by the latest getMenuItems call, so getMenuItems must run before its menu fires.
 * Local files are passed straight to the command, with %1 replaced by their path. Librarian
 * members, POWER queue entries and ICCF members are first downloaded to a temp file on their own
 * thread.
 */
package com.ibm.vse.navigator.common;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.mainframe.nodes.iccf.VSEICCFMember;
import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianMember;
import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianSubLib;
import com.ibm.vse.navigator.mainframe.nodes.local.LocalFile;
import com.ibm.vse.navigator.mainframe.nodes.power.VSEPOWERQueueEntry;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * This class handles the association between file types and programs 
 * associated to those files.
 */
public class FileTypeController implements ActionListener {
	public static final String copyright_notice = "Licensed Materials - Property " +
								"of IBM (C) Copyright IBM Corp. 2004    All Rights " +
								"Reserved. US Government Users Restricted Rights - " +
								"Use, duplication or disclosure restricted by GSA " +
								"ADP Schedule Contract with IBM Corp.";
	
	/**
	 * Sections used here are uppercased extensions, "*" as the general fallback, and the fixed
	 * names POWERENTRY, ICCFMEMBER and VIEWER.
	 */
	protected Configuration cfg;
	//map of all Icons
	protected Hashtable images;
	/**
	 * Set by getMenuItems and read by actionPerformed; the menu items hold no reference to their
	 * object, so a menu action always targets whatever object was passed to the most recent
	 * getMenuItems call.
	 */
	protected Object lastRequeriedObject;
	
	// transfer type of a file extension
	static public final int TYPE_UNKNOWN = 0;
	static public final int TYPE_BINARY = 1;
	static public final int TYPE_TEXT = 2;
	
	public FileTypeController(String configFile) {
		super();
		// The configuration must be loaded before makeIconHash, which reads its sections.
		cfg = new Configuration( configFile );
		
		makeIconHash();
	}
	
	public Configuration getCfg() {
		return this.cfg;
	}


	/**
	 * Turns a host name into a single file name, e.g. "A/B\C" becomes "A_B_C", so the temp file is
	 * not placed in a subdirectory.
	 */
	public String ConvertToHost(String fileName){
		return fileName.replace('/', '_').replace('\\', '_');
	}

	/**
	 * Rebuilds the icon table from every section that has an ICON value. A classpath resource is
	 * tried first, then a file:/ URL; any failure is ignored, leaving that section without an
	 * icon.
	 */
	public void makeIconHash(){
		this.images = new Hashtable();
		String[] sections = this.cfg.getSections();
		for (int i=0;i<sections.length;i++){
			String filename = this.cfg.getValue( sections[i] , "ICON" );
			if (filename != null){
				try{
					URL url = Utilities.getResource( filename );
					if (url == null) url = new URL("file:/" + filename);
					this.images.put( sections[i] , new ImageIcon( url ) );
				}catch(Throwable e){}
			}
		}
	}
	
	/**
	 * Lookup is case-insensitive through uppercasing ("txt" finds section "TXT"); an extension
	 * without an icon falls back to the "*" icon, which is null if "*" has none.
	 */
	public Icon getIconForExtension( String ext ){
		if (ext == null) return null;
		String realExt = ext.toUpperCase();
		Object ret = this.images.get( realExt );
		if (ret == null)  return (Icon) this.images.get( "*" );
		return (Icon) ret;
	}
	
	/**
	 * Falls back from the extension's section to "*" and finally to an empty string, so the result
	 * is never null.
	 */
	public String getDescStringForExtension( String ext ){
		if (ext == null) return "";
		String realExt = ext.toUpperCase();
		String ret = cfg.getValue( realExt , "DESCRIPTION" );
		if (ret != null) return ret;
		ret = cfg.getValue( "*" , "DESCRIPTION" );
		if (ret != null) return ret;
		return "";
	}
	
	/**
	 * A BINARY value of "0" means text and any other value means binary; a missing value gives
	 * TYPE_UNKNOWN. Unlike the description, there is no fallback to the "*" section here.
	 */
	public int getTransferType( String ext ){
		if (ext == null) return FileTypeController.TYPE_UNKNOWN;
		String realExt = ext.toUpperCase();
		String bintype = cfg.getValue( realExt , "BINARY" );
		if (bintype == null) return FileTypeController.TYPE_UNKNOWN;
		if (bintype.equals("0")) return FileTypeController.TYPE_TEXT;
		return FileTypeController.TYPE_BINARY;
	}
	
	/**
	 * Picks a section from the object kind: the librarian member type, the local file extension,
	 * or the fixed POWERENTRY / ICCFMEMBER names. Objects of any other kind get an empty list.
	 */
	public Vector getMenuItems( Object org ){
		this.lastRequeriedObject = org;
		
		Vector ret = new Vector();
		String ext = null;
		
		// Check which file extension we have
		if (org instanceof VSELibrarianMember)
			ext = ((VSELibrarianMember) org).type;
		else if (org instanceof LocalFile)
			ext = Utilities.getFileExtension(((LocalFile) org).getFile().getName());
		else if (org instanceof VSEPOWERQueueEntry)
			ext = "POWERENTRY";
		else if (org instanceof VSEICCFMember)
			ext = "ICCFMEMBER";
		
		if (ext == null){
			// File extension unknown!!!
			return ret;
		} else {
			// File extension is given!!!
			int i = 1;
			// Reads FILE1DESC, FILE2DESC, … and stops at the first missing number, so with
			// FILE1DESC and FILE3DESC only the first entry appears.
			while (true){
				String fileStr = "FILE"+Integer.toString(i)+"DESC";
				
				// Gets the appointing description
				String file = cfg.getValue( ext, fileStr );
				
				// Still elements left?
				if (file == null){
					break;
				} 
				// How about the MnemonicKeys
				int pos = file.indexOf("&");
				// Only the first & marks a mnemonic: "&Open" gives key 'O' and label "Open".
				// Without an &, the key stays 0.
				char key = 0;
				if (pos != -1){
					// Gets the mnemonic key
					key = file.charAt(pos+1);
					// Deletes the & within the string
					file = file.substring(0, pos) + file.substring(pos+1);
				}
				
				// The action command holds the configuration section and key
				String cmd = (ext+" "+"FILE"+Integer.toString(i));
				if (cmd != null){
					ret.addElement(new MenuItemWithAccel(file, key, -2147483628, cmd));
				}
				i++;
			}
			
			// POWER entries and ICCF members get no entries of the general extension "*"
			if (org instanceof VSEPOWERQueueEntry || org instanceof VSEICCFMember )
				return ret;
			
			// For every Extension we try to find a general implementation
			i = 1;
			String file;
			// Appends the general "*" entries after the extension-specific ones, using the same
			// numbering and the same stop at the first gap.
			do{
				// FILE#DESC; # is counted
				String fileStr = "FILE"+Integer.toString(i)+"DESC";
				file = cfg.getValue("*", fileStr);
				
				if (file != null){
					// if we found a description, we try to find the mnemonic Keys
					int pos = file.indexOf("&");
					char key = 0;
					if (pos != -1){
						key = file.charAt(pos+1);
						file = file.substring(0, pos) + file.substring(pos+1);
					}
					//We need a command which use to find the correct entry
					String cmd = ("* "+"FILE"+Integer.toString(i));
					if (cmd != null){
						ret.addElement(new MenuItemWithAccel(file, key, -2147483628, cmd));
					}
				}
				i++;
				// Run while descriptions are found
			} while (file != null );
		}
		return ret;
	}
	
	/**
	 * The DBLCLICK value is not run itself; it names another key in the same section, so
	 * DBLCLICK=FILE1 runs that section's FILE1 command. Objects of an unrecognised kind find no
	 * command and return false.
	 */
	public boolean doDoubleClick( Object org, boolean displayErrorMsg ){
		String key = null;
		String command = null;
		
		if (org instanceof LocalFile) {
			key = Utilities.getFileExtension(((LocalFile) org).getFile().getName());
			command = this.cfg.getValue( key , "DBLCLICK" );
		} else if (org instanceof VSELibrarianMember) {
			key = ((VSELibrarianMember) org).type;
			command = this.cfg.getValue( key , "DBLCLICK" );
		} else if (org instanceof VSEPOWERQueueEntry) {
			key = "POWERENTRY";
			command = this.cfg.getValue( "POWERENTRY" , "DBLCLICK" );
		} else if (org instanceof VSEICCFMember) {
			key = "ICCFMEMBER";
			command = this.cfg.getValue( "ICCFMEMBER" , "DBLCLICK" );
		}
		
		if (command == null) {
			if (displayErrorMsg)
			JOptionPaneInvoker.showMessageDialog(VSENavigator.getNavFrame(), "Could not find a definition for the default action for this file type!" + 
			"\n\nPlease make sure the correct parameters are specified in the " + 
			"\"Configure filetypes\" dialog. See file \"FileTypes.cfg\"", "VSE Navigator", JOptionPane.ERROR_MESSAGE);

			return false;
		}else{
			return executeForSecAndKey(key, command, org, displayErrorMsg);
		}
	}
	
	public void actionPerformed (ActionEvent event){
		if (event.getSource() instanceof JMenuItem){
			//ActionCommand(command) contains the configuration section and key in a string
			String command = event.getActionCommand();
			// "TXT FILE2" yields section "TXT" and key "FILE2", and these act on the object
			// remembered by getMenuItems.
			executeForSecAndKey(command.substring(0, command.indexOf(" ")), command.substring(command.indexOf(" ")+1), this.lastRequeriedObject, true);
		}
	}
	
	/**
	 * Uses the fixed VIEWER section and FILE key; a null or non-existent file returns false
	 * without showing a dialog.
	 */
	public boolean viewFile( File file, boolean displayErrorMsg ){
		if ( file == null ) return false;
		if ( !file.exists() ) return false;
		return executeForSecAndKey( "VIEWER", "FILE", file, displayErrorMsg );		
	}
	
	/**
	 * Returns false only when the section and key have no value. Any found command returns true,
	 * even if starting the program fails or the download is still running on its thread.
	 */
	protected boolean executeForSecAndKey( String section, String key, Object org, boolean displayErrorMsg) {
		String command = this.cfg.getValue( section, key );
		
		if (command == null) {
			if (displayErrorMsg)
				JOptionPaneInvoker.showMessageDialog(VSENavigator.getNavFrame(), "Error in definition file \"FileTypes.cfg\". Please check the configuration.", "VSE Navigator", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		if (org instanceof LocalFile) {
			// After %1 is replaced, only the first doubled backslash is reduced to one: the text
			// up to it is joined with the text from its second character onward.
			String localFileCommand = Utilities.replace(command, "%1", ((LocalFile) org).getFile().getAbsolutePath());
			if( localFileCommand.indexOf("\\\\") >= 0){
				int indexNik = localFileCommand.indexOf("\\\\");
				String temp = localFileCommand.substring(0,indexNik);
				String temp2 = localFileCommand.substring( indexNik + 1);
				localFileCommand = temp + temp2;
			}
			
			// The process is started without waiting for it, so this returns immediately.
			try{
				// The process is not needed anymore
				Runtime.getRuntime().exec( localFileCommand );
			}catch( Exception e ){
				if (displayErrorMsg){
					JOptionPaneInvoker.showMessageDialog(VSENavigator.getNavFrame(), "An error occurred while trying to run the associated file. Error code: " + e, "VSE Navigator", JOptionPane.ERROR_MESSAGE);
				}
			}
		} else if (org instanceof VSELibrarianMember) {
			boolean isUpload = false;
			boolean isAscii = true;
			// Flags come from keys built from the action key, e.g. FILE1UPLOAD and FILE1ASCII. A
			// missing upload key means no upload and a missing ascii key means ASCII; any value
			// other than "0" enables a flag.
			String tempU = cfg.getValue( section , key+"UPLOAD" );
			String tempA = cfg.getValue( section , key+"ASCII" );
			if ( tempU != null ) isUpload = !tempU.equals("0");
			if ( tempA != null ) isAscii = !tempA.equals("0");
			// Runs on its own thread so the caller returns before the download finishes.
			new FileTypeController.LibrarianMemberStarter( this, (VSELibrarianMember) org, command, isUpload, isAscii, displayErrorMsg ).start();
		} else if (org instanceof VSEPOWERQueueEntry) {
			new FileTypeController.POWEREntryStarter( this, (VSEPOWERQueueEntry) org, command, displayErrorMsg ).start();
		} else if (org instanceof VSEICCFMember) {
			new FileTypeController.ICCFMemberStarter( this, (VSEICCFMember) org, command, displayErrorMsg ).start();
		} else if (org instanceof File){
			String localFileCommand = Utilities.replace(command, "%1", ((File) org).getAbsolutePath());
			try{
				// The process is not needed anymore
				Runtime.getRuntime().exec( localFileCommand );
			}catch( Exception e ){
				if (displayErrorMsg){
					JOptionPaneInvoker.showMessageDialog(VSENavigator.getNavFrame(), "An error occurred while trying to run the associated file. Error code: " + e, "VSE Navigator", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
		return true;
	}
	
	/**
	 * Downloads the member to a temp file named member.type and runs the command on it. If upload
	 * is set, it waits for the program to exit, asks the user, and copies the file back into the
	 * parent sublibrary under the same name and type.
	 */
	static class LibrarianMemberStarter extends Thread {
		
		VSELibrarianMember member;
		String command;
		boolean upload;
		boolean ascii;
		boolean msg;
		private final FileTypeController fileTypeController; 
		
		public LibrarianMemberStarter( FileTypeController fileTypeController, VSELibrarianMember member, String command, boolean upload, boolean ascii, boolean msg){
			super();
			
			this.fileTypeController = fileTypeController;
			this.member = member;
			this.command = command;
			this.upload = upload;
			this.ascii = ascii;
			this.msg = msg;
		}

		public void run() {
			CommunicationWorker worker;
			File tempFile;
			Utilities.setHourglass(true);
			
			tempFile = Utilities.CommonGetTempFile(this.member.member + "." + this.member.type);
			
			// non interactive transfer
			worker = this.member.copyToLocalFolder(null, tempFile, this.ascii, false, false);
			
			if( worker != null ){
				// Keeps polling until the transfer worker reports finished; nothing after this
				// runs before the file is complete.
				while( ! this.member.getHost().getDataConnection().waitForWorkerFinished( worker, 0 ) ){}
				
				Utilities.setHourglass(false);
						
				String cmd = Utilities.replace( this.command, "%1", tempFile.getAbsolutePath() );
				try{
					// Runs the process
					Process proc = Runtime.getRuntime().exec( cmd );
					// wait for the program to end before offering the upload
					if(this.upload)
						proc.waitFor();
				}catch( Exception e ){
					// If msg is false, the error is swallowed and control goes on to the upload
					// question.
					if (this.msg){
						JOptionPaneInvoker.showMessageDialog(VSENavigator.getNavFrame(), "An error occurred while trying to run the associated file. Error code: " + e, "VSE Navigator", JOptionPane.ERROR_MESSAGE);
						return;
					}
				}

				if( this.upload ){
					int ret = JOptionPaneInvoker.showConfirmDialog(VSENavigator.getNavFrame(), "Should the file \"" + tempFile.getName() + "\" be uploaded?", "VSE Navigator", JOptionPane.YES_NO_OPTION );
					if (ret==JOptionPane.YES_OPTION){
						LocalFile lFile = new LocalFile(null, tempFile);
						// non interactive transfer
						lFile.copyToLibrarianSublib(this.member.member, this.member.type, (VSELibrarianSubLib) this.member.getParentObject(), this.ascii, true, false );
					}
				}
			}else{
				JOptionPaneInvoker.showMessageDialog(VSENavigator.getNavFrame(), "An error occurred. Could not download member!", "VSE Navigator", JOptionPane.ERROR_MESSAGE);
			}
			// On the download-failure branch this is the only place the hourglass is turned off.
			Utilities.setHourglass(false);
		}
	}
	
	/**
	 * Same download-then-run pattern for a POWER queue entry, without any upload step.
	 */
	static class POWEREntryStarter extends Thread {
		
		VSEPOWERQueueEntry entry;
		String command;
		boolean msg;
		private final FileTypeController fileTypeController; 
		
		public POWEREntryStarter( FileTypeController fileTypeController, VSEPOWERQueueEntry entry, String command, boolean msg){
			super();
			
			this.fileTypeController = fileTypeController;
			this.entry = entry;
			this.command = command;
			this.msg = msg;
		}

		public void run() {
			CommunicationWorker worker;
			File tempFile;
			Utilities.setHourglass(true);
			
			// Temp name is jobName.jobNumber.jobSuffix, e.g. job "JOB1" number 123 suffix 0 gives
			// "JOB1.123.0"; ConvertToHost keeps slashes in the job name from becoming path
			// separators.
			StringBuffer filename = new StringBuffer(this.fileTypeController.ConvertToHost(this.entry.jobName));
			filename.append(".").append(Integer.toString(this.entry.jobNumber));
			filename.append(".").append(Integer.toString(this.entry.jobSuffix));
			tempFile = Utilities.CommonGetTempFile(filename.toString());
			
			worker = this.entry.copyToLocalFolder(null, tempFile, false, true, false, false);
			
			if( worker != null ){
				while( ! this.entry.getHost().getDataConnection().waitForWorkerFinished( worker, 0 ) ){}
				Utilities.setHourglass(false);
						
				String cmd = Utilities.replace( this.command, "%1", tempFile.getAbsolutePath() );
				try{
					// Runs the process
					Runtime.getRuntime().exec( cmd );
				}catch( Exception e ){
					if (this.msg){
						JOptionPaneInvoker.showMessageDialog(VSENavigator.getNavFrame(), "An error occurred while trying to run the associated file. Error code: " + e, "VSE Navigator", JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
			}else{
				JOptionPaneInvoker.showMessageDialog(VSENavigator.getNavFrame(), "An error occurred. Could not get entry!", "VSE Navigator", JOptionPane.ERROR_MESSAGE);
			}
			Utilities.setHourglass(false);
		}
	}
	
	/**
	 * Same download-then-run pattern for an ICCF member, with the temp file named after the member
	 * through ConvertToHost and no upload step.
	 */
	static class ICCFMemberStarter extends Thread {
		
		VSEICCFMember member;
		String command;
		boolean msg;
		private final FileTypeController fileTypeController; 
		
		public ICCFMemberStarter( FileTypeController fileTypeController, VSEICCFMember member, String command, boolean msg){
			super();
			
			this.fileTypeController = fileTypeController;
			this.member = member;
			this.command = command;
			this.msg = msg;
		}

		public void run() {
			CommunicationWorker worker;
			File tempFile;
			Utilities.setHourglass(true);
			
			tempFile = Utilities.CommonGetTempFile(this.fileTypeController.ConvertToHost(this.member.getMemberName()));
			
			worker = this.member.copyToLocalFolder(null, tempFile, false, true);
			
			if( worker != null ){
				
				// Polls until the download worker finishes, so the command never sees a partly
				// written file.
				while( ! this.member.getHost().getDataConnection().waitForWorkerFinished( worker, 0 ) ){}
				Utilities.setHourglass(false);
						
				String cmd = Utilities.replace( this.command, "%1", tempFile.getAbsolutePath() );
				try{
					// Runs the process
					Runtime.getRuntime().exec( cmd );
				}catch( Exception e ){
					if (this.msg){
						JOptionPaneInvoker.showMessageDialog(VSENavigator.getNavFrame(), "An error occurred while trying to run the associated file. Error code: " + e, "VSE Navigator", JOptionPane.ERROR_MESSAGE);
						// With msg false, the failure is silently ignored and the hourglass is
						// reset below.
						return;
					}
				}
			}else{
				JOptionPaneInvoker.showMessageDialog(VSENavigator.getNavFrame(), "An error occurred. Could not get entry!", "VSE Navigator", JOptionPane.ERROR_MESSAGE);
			}
			Utilities.setHourglass(false);
		}
	}
}
