/*
 * Wraps one JFileChooser, filtered to show directories and files ending in .xml, and shows it over
 * the given frame to pick a file to save to or to open. The constructor records itself as the
 * shared chooser that instance() returns. chooseExportFile adds ".xml" to a chosen name that lacks
 * it. Both choose methods return null when the dialog is not approved.
 */
package com.ibm.vse.navigator.plugin.xmltools.io;

import java.awt.Frame;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class XMLFileChooser{

	private Frame myParent = null;  
	private JFileChooser chooser = null;
	/**
	 * Set by each constructor call, so it is the most recently built chooser, and null before any
	 * is built.
	 */
	private static XMLFileChooser instance = null;
	
	public XMLFileChooser(Frame parent)
	{
		this.myParent = parent;
		chooser = new JFileChooser();
		chooser.setFileFilter(new XMLFileChooser.theXmlFileFilter(this));
		instance = this;
	}

	/*
	 * Get the extension of a file.
	 */  
	public String getExtension(File f) {
		String ext = new String("");
		String s = f.getName();
		int i = s.lastIndexOf('.');
		// The dot must be neither first nor last: "Map.XML" gives "xml", while ".profile", "map."
		// and "map" give "".
		if (i > 0 &&  i < s.length() - 1) {
			ext = s.substring(i+1).toLowerCase();
		}
		return ext;
	}
	
	public static XMLFileChooser instance()
	{
		return instance;
	}
	
	public File chooseExportFile() 
	{
		int returnVal = chooser.showSaveDialog(this.myParent);
		if(returnVal == JFileChooser.APPROVE_OPTION) {
			File file = chooser.getSelectedFile();
			String ext = getExtension(file);
			// For example, "map" becomes "map.xml" and "map.txt" becomes "map.txt.xml", while
			// "MAP.XML" is kept as it is.
			if (!ext.equals("xml"))
			{
				file = new File(file.getPath() + ".xml");
			}
			return file;
		}
		return null;
	}

	public File chooseImportFile() 
	{
		int returnVal = chooser.showOpenDialog(this.myParent);
		if(returnVal == JFileChooser.APPROVE_OPTION) {
			return chooser.getSelectedFile();
		}
		return null;
	}
	
	static class theXmlFileFilter extends FileFilter
	{
		private final XMLFileChooser owner;

		theXmlFileFilter(XMLFileChooser myOwner)
		{
			super();
			owner = myOwner;
		}
                
		//Accept all directories and all xml files.
		public boolean accept(File f) {
			if (f.isDirectory()) {
				return true;
			}
		
			String extension = getExtension(f);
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
		public String getDescription() {
			return "XML file (xml)";
		}

		/*
		 * Get the extension of a file.
		 */  
		public String getExtension(File f) {
			String ext = null;
			String s = f.getName();
			int i = s.lastIndexOf('.');
		
			// Returns null, not "", when there is no usable extension, and accept then rejects the
			// file.
			if (i > 0 &&  i < s.length() - 1) {
				ext = s.substring(i+1).toLowerCase();
			}
			return ext;
		}
	}	
}
