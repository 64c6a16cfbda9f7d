package com.ibm.vse.maptool.gui;

import java.awt.Frame;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * class for the gui to choose maptool input/output files
 */

public class MapToolGuiFileChooser {

	public static final String copyright_notice = "Licensed Materials - Property of Example Corp (C) Copyright Example Corp. 2005  All Rights Reserved.";
		
	// the parent
	private Frame				myParent = null;
	// the shared file chooser, its filter is replaced for each dialog
	private JFileChooser		chooser = null;
	
	/**
	 * Holds the shared instance, which only createTheClass sets. Each call replaces it, and
	 * getTheClass returns null until the first call.
	 */
	private static MapToolGuiFileChooser	myclass = null;
	
	/**
	 * MapToolGuiFileChooser constructor
	 */
	public MapToolGuiFileChooser(Frame parent) {
		myParent = parent;
		// One chooser serves every dialog, so the directory the user last browsed carries over to
		// the next open or save dialog.
		chooser = new JFileChooser();
	}
	
	/**
	 * Create the shared instance for the given parent frame.
	 */
	public static void createTheClass(Frame parent) {
		myclass = new MapToolGuiFileChooser(parent);
	}
	
	/**
	 * Get the extension of a file.
	 */  
	public String getExtension(File f) {
	
		// This outer version returns an empty string, never null, when there is no extension. The
		// inner filter versions return null instead.
		String ext = new String("");
	
		String s = f.getName();	
		int i = s.lastIndexOf('.');	
		// i > 0 skips names that only start with a dot, and the upper bound skips a trailing dot:
		// "Map.XML" gives "xml", while ".xml" and "map." give "".
		if (i > 0 &&  i < s.length() - 1) {
			ext = s.substring(i+1).toLowerCase();
		}
		return ext;
	
	}  

	/**
	 * Return the shared instance, null if it was not created yet.
	 */
	public static MapToolGuiFileChooser getTheClass() {
		if (myclass == null) {
			// This only prints a console message and the null is still returned, so callers must
			// check the result.
			System.out.println("no instance found for maptoolguifilechooser!");	
		}
		return myclass;
	}  
	
	/**
	 * Show an open dialog for the given task ("xml", "cobol" or "plx")
	 * and return the chosen file, or null.
	 */
	public File startOpenDialog(String task) {
	
		//Replace the choosable file filters with a custom filter for the task.
		if (task.equals("xml")) {
			theXmlFileFilter filter = new theXmlFileFilter();
			// Reset first so filters from earlier dialogs do not pile up. Afterwards the list
			// holds the accept-all filter plus this one, which setFileFilter adds and selects.
			chooser.resetChoosableFileFilters();
	        chooser.setFileFilter(filter);
		} else if (task.equals("cobol")) {
			theCpyFileFilter filter = new theCpyFileFilter();
			chooser.resetChoosableFileFilters();
	        chooser.setFileFilter(filter);		
		} else if (task.equals("plx")) {
			thePlxFileFilter filter = new thePlxFileFilter();
			chooser.resetChoosableFileFilters();
	        chooser.setFileFilter(filter);				
		} else {
			// Task names match case-sensitively. An unknown task shows no dialog and returns null,
			// just like a cancel.
			System.out.println("unexpected error in startOpenDialog: unknown task:" + task);
			return null;
		}
		
		// Blocks until the dialog closes. Cancel and error both give null.
		if (chooser.showOpenDialog(myParent) == JFileChooser.APPROVE_OPTION) {	
            return chooser.getSelectedFile();
        }		
	
		return null;
	}	

	/**
	 * Show a save dialog for the given task ("xml", "java" or "job")
	 * and return the chosen file with the task's extension, or null.
	 */
	public File startSaveDialog(String task) {
	 
		//Replace the choosable file filters with a custom filter for the task.
		if (task.equals("xml")) {
			theXmlFileFilter filter = new theXmlFileFilter();
			chooser.resetChoosableFileFilters();
	        chooser.setFileFilter(filter);
		} else if (task.equals("java")) {
			theJavaFileFilter filter = new theJavaFileFilter();
			chooser.resetChoosableFileFilters();
	        chooser.setFileFilter(filter);				
		} else if (task.equals("job")) {
			theJobFileFilter filter = new theJobFileFilter();
			chooser.resetChoosableFileFilters();
	        chooser.setFileFilter(filter);				
		} else {
			System.out.println("unexpected error in startSaveDialog: unknown task:" + task);
			return null;
		}
		
		if (chooser.showSaveDialog(myParent) == JFileChooser.APPROVE_OPTION) {	
	        File theFile = chooser.getSelectedFile();
	        // The task name doubles as the extension, so save tasks must be named after their
	        // extension. "out" becomes "out.job", "out.txt" becomes "out.txt.job", and "OUT.JOB"
	        // is kept because the check is case-insensitive.
	        if (!getExtension(theFile).equals(task)) {
	            theFile = new File(theFile.getPath() + "." + task);      
	        }
	        return theFile;
        }		
	
		return null;
	}

	/**
	 * Each filter is an inner class created anew per dialog. Its getExtension hides the outer one
	 * and returns null where the outer one returns "".
	 */
	class theXmlFileFilter extends FileFilter {
		//Accept all directories and xml files.
		@Override
		public boolean accept(File f) {
		    String extension;
		
		    // Directories always pass so the user can still navigate into them.
		    if (f.isDirectory()) {
			return true;
		    }
		
		    extension = getExtension(f);
		    // null means there is no usable extension, as for "README" or ".xml".
		    if (extension != null) {
				if (extension.equals("xml")) {
				    return true;
				} else {
				    return false;
				}
		    }
		
		    return false;
		}
		
		//The description of this filter
		@Override
		public String getDescription() {
		    return "XML file" + " (" +  "xml" + ")";
		}
		
		/*
		 * Get the extension of a file.
		 */  
		public String getExtension(File f) {
		    String ext = null;
		    String s = f.getName();
		    int i = s.lastIndexOf('.');
		
		    if (i > 0 &&  i < s.length() - 1) {
				ext = s.substring(i+1).toLowerCase();
		    }
		    return ext;
		}
	}

	class theJavaFileFilter extends FileFilter {
		//Accept all directories and java files.
		@Override
		public boolean accept(File f) {
		    String extension;
		
		    if (f.isDirectory()) {
			return true;
		    }
		
		    extension = getExtension(f);
		    if (extension != null) {
				if (extension.equals("java")) {
				    return true;
				} else {
				    return false;
				}
		    }
		
		    return false;
		}
		
		//The description of this filter
		@Override
		public String getDescription() {
		    return "Java file" + " (" +  "java" + ")";
		}
		
		/*
		 * Get the extension of a file.
		 */  
		public String getExtension(File f) {
		    String ext = null;
		    String s = f.getName();
		    int i = s.lastIndexOf('.');
		
		    if (i > 0 &&  i < s.length() - 1) {
				ext = s.substring(i+1).toLowerCase();
		    }
		    return ext;
		}
	}

	class theCpyFileFilter extends FileFilter {
		//Accept all directories and copybook files.
		@Override
		public boolean accept(File f) {
		    String extension;
		
		    if (f.isDirectory()) {
			return true;
		    }
		
		    extension = getExtension(f);
		    if (extension != null) {
				// The extension is lowercased first, so "A.CPY" matches as well.
				if (extension.equals("cpy") || extension.equals("cob") || extension.equals("cop") || extension.equals("cb")) {
				    return true;
				} else {
				    return false;
				}
		    }
		
		    return false;
		}
		
		//The description of this filter
		@Override
		public String getDescription() {
		    return "Cobol copybook" + " (" +  "cpy;cob;cop;cb" + ")";
		}
		
		/*
		 * Get the extension of a file.
		 */  
		public String getExtension(File f) {
		    String ext = null;
		    String s = f.getName();
		    int i = s.lastIndexOf('.');
		
		    if (i > 0 &&  i < s.length() - 1) {
				ext = s.substring(i+1).toLowerCase();
		    }
		    return ext;
		}
	}

	class thePlxFileFilter extends FileFilter {
		//Accept all directories and PL/1 files.
		@Override
		public boolean accept(File f) {
		    String extension;
		
		    if (f.isDirectory()) {
			return true;
		    }
		
		    extension = getExtension(f);
		    if (extension != null) {
				// Both "pl1" and the single letter "p" count as PL/1 files.
				if (extension.equals("pl1") || extension.equals("p") ) {
				    return true;
				} else {
				    return false;
				}
		    }
		
		    return false;
		}
		
		//The description of this filter
		@Override
		public String getDescription() {
		    return "PL/1 file" + " (" +  "pl1;p" + ")";
		}
		
		/*
		 * Get the extension of a file.
		 */  
		public String getExtension(File f) {
		    String ext = null;
		    String s = f.getName();
		    int i = s.lastIndexOf('.');
		
		    if (i > 0 &&  i < s.length() - 1) {
				ext = s.substring(i+1).toLowerCase();
		    }
		    return ext;
		}
	}

	class theJobFileFilter extends FileFilter {
		//Accept all directories and job files.
		@Override
		public boolean accept(File f) {
		    String extension;
		
		    if (f.isDirectory()) {
			return true;
		    }
		
		    extension = getExtension(f);
		    if (extension != null) {
				if (extension.equals("job")) {
				    return true;
				} else {
				    return false;
				}
		    }
		
		    return false;
		}
		
		//The description of this filter
		@Override
		public String getDescription() {
		    return "Job file" + " (" +  "job" + ")";
		}
		
		/*
		 * Get the extension of a file.
		 */  
		public String getExtension(File f) {
		    String ext = null;
		    String s = f.getName();
		    int i = s.lastIndexOf('.');
		
		    if (i > 0 &&  i < s.length() - 1) {
				ext = s.substring(i+1).toLowerCase();
		    }
		    return ext;
		}
	}

}  /* MapToolGuiFileChooser */
