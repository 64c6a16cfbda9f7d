package com.ibm.vse.navigator.plugin.vsam;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.help.HelpKeyListener;
import com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject;
import com.ibm.vse.navigator.mainframe.nodes.vsam.DisplayVSAMDataTableModel;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMMap;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMView;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;
import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.FileWriter;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.table.TableModel;

/**
 * Plug-in that exports the data displayed for a VSAM map or view
 * into a delimited text file.
 */
public class ExportVSAMData implements PlugIn, ActionListener  {
	public static final String copyright_notice ="Licensed Materials - Property of Example (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private MenuItemWithAccel popUpMenuItem;
	
	private VSEAbstractObject popupObject;
	
	/**
	 * These are the defaults shown in the dialog. saveData overwrites separator with the field
	 * text, so a reopened dialog starts with the last separator used; quotationMark never changes.
	 */
	private String quotationMark = "\"";
	private String separator = ";";
	
	private JDialog dlg;
	
	private JButton okButton, cancelButton, helpButton, browseButton;
	private JTextField tfFilename;
	private JTextField tfSeparator, tfDelimiter;
	private JCheckBox cbHeader;	
	
	private DisplayVSAMDataTableModel dvdtm;
	
	private JLabel status, label;
	/**
	 * saveData reuses this to hold each cell value, replacing the object passed to go.
	 */
	private Object obj;

	
	/**
	 * @see com.ibm.vse.navigator.plugin.PlugIn#getMenuIcon()
	 * @return null Since no icon should be displayed
	 */
	public ImageIcon getMenuIcon() {return null;}

	/**
	 * 
	 * @see com.ibm.vse.navigator.plugin.PlugIn#displayMenuIcon()
	 */
	public boolean displayMenuIcon() {return true;}
	
	/**
	 * @see com.ibm.vse.navigator.plugin.PlugIn#displayInToolbar()
	 */
	public boolean displayInToolbar() {
		return false;
	}
	
	/**
	 * @see com.ibm.vse.navigator.plugin.PlugIn#displayInMenu()
	 */
	public boolean displayInMenu() {
		return true;
	}

	/**
	 * Creates the ExportVSAMData object and assigns the popup menu entry
	 */
	public ExportVSAMData() {
		popUpMenuItem = new MenuItemWithAccel("Export displayed data",'x',0);
	}

	/**
	 * @see com.ibm.vse.navigator.plugin.PlugIn#go()
	 */
	public void go( Object obj ) {
		
		this.obj = obj;
		
		// determine the type of the current object and cast it to fit to it
		if (obj instanceof VSEVSAMMap || obj instanceof VSEVSAMView) {

			// This is the same test as in getDynamicMenu, so the dialog opens only for objects
			// that offered the menu entry.
			TableModel tm = ((VSEAbstractObject)obj).getTableModel();

			// if this is the correct model display dialog
			if (tm instanceof DisplayVSAMDataTableModel) {

				// get the table model objekt from the object
				dvdtm = (DisplayVSAMDataTableModel)tm;

				// display dialog
				dlg = showDialog();
				// The dialog is modal, so setVisible blocks until it is closed. A new dialog is
				// built on every call.
				dlg.setVisible(true);
			}
		}
	}

	

	/**
	 * @see com.ibm.vse.navigator.plugin.PlugIn#getStaticMenuPos()
	 */
	public MenuItemWithAccel[] getStaticMenuPos() {
		return null;
	}


 	/**
 	 * @see com.ibm.vse.navigator.plugin.PlugIn#getDynamicMenu()
 	 */
	public MenuItemWithAccel getDynamicMenu( Object obj ) {

		// determine the type of the current object and cast it to fit to it
		if (obj instanceof VSEVSAMMap || obj instanceof VSEVSAMView) {

			TableModel tm = ((VSEAbstractObject)obj).getTableModel();

			// if this is the correct model resturn the entry of the popup menu
			if (tm!=null && tm instanceof DisplayVSAMDataTableModel)
				return popUpMenuItem;
		}

		return null;
	}

	/**
	 * @see com.ibm.vse.navigator.plugin.PlugIn#getToolbarEntry()
	 */
	public ToolbarEntry getToolbarEntry() {
		return null;
	}

	

	public JDialog showDialog() {
		
		String title = "Export VSAM Data to File";
		
		int WIDTH = 80;
		int HEIGHT = 30;
		
		int y=2;
		
		PowerGridLayout pgl = new PowerGridLayout(WIDTH,HEIGHT);
		JPanel panel = new JPanel();
		panel.setLayout(pgl);
	
		JDialog dialog = new JDialog(VSENavigator.getNavFrame(), title, true);

		
		label = new JLabel("Filename");
		pgl.setLayoutInfo(label,2,y,20,3);
		panel.add(label);

		tfFilename = new JTextField();
		pgl.setLayoutInfo(tfFilename,22,y,56,0);
		panel.add(tfFilename);
		
		browseButton = new JButton ("Browse...");
		browseButton.addActionListener(this);
		pgl.setLayoutInfo(browseButton,54,y+4,24,0);
		panel.add(browseButton);

		y+=4;

		label = new JLabel("Separator");
		pgl.setLayoutInfo(label,2,y,20,3);
		panel.add(label);

		tfSeparator = new JTextField(separator);
		pgl.setLayoutInfo(tfSeparator,22,y,10,0);
		panel.add(tfSeparator);
		
		y+=4;

		label = new JLabel("String delimiter");
		pgl.setLayoutInfo(label,2,y,20,3);
		panel.add(label);

		tfDelimiter = new JTextField(quotationMark);
		pgl.setLayoutInfo(tfDelimiter,22,y,10,0);
		panel.add(tfDelimiter);

		y+=4;

		cbHeader = new JCheckBox("Export Header Line");
		pgl.setLayoutInfo(cbHeader,2,y,20,0);
		
		panel.add(cbHeader);
		
		y+=6;

		status = new JLabel();
		status.setBorder(new BevelBorder(BevelBorder.LOWERED));
		
		pgl.setLayoutInfo( status, 2, y,WIDTH-4,3);
		panel.add( status );

		
		JPanel only_buttons = new JPanel( new FlowLayout(FlowLayout.RIGHT) );

		okButton = new JButton( "Save" );
		okButton.addActionListener(this);
		only_buttons.add(okButton);

		cancelButton = new JButton( "Close" );
		cancelButton.addActionListener(this);
		only_buttons.add( cancelButton );

		helpButton = new JButton( "Help" );
		helpButton.addActionListener(this);
		only_buttons.add( helpButton );

		dialog.addKeyListener(
            new HelpKeyListener ("exportVSAMData.html") );
            
		pgl.setLayoutInfo( only_buttons, 1, HEIGHT-5,WIDTH-2,5);
		panel.add( only_buttons );
		
		
		dialog.getContentPane().add(panel);
		
		dialog.pack();

		// Closing the window disposes the dialog like the Close button does, but leaves dlg set.
		dialog.setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );
		dialog.setLocationRelativeTo( VSENavigator.getNavFrame() );
		
		// This must follow creation of the status label, because setStatus dereferences it.
		setStatus("Enter the name of the output file ...");

		return dialog;
	}

	/**
	 * The ActionListener method
	 * 
	 * @param evt the ActionEvent that occured
	 */
	public void actionPerformed( ActionEvent evt ) {
		
		// detect what button was pressed
		if (evt.getSource() == okButton) {
			saveData();
		} else if (evt.getSource() == browseButton) {
			// LOAD mode only picks a path; the file is written only when Save is pressed.
			FileDialog fd = new FileDialog( VSENavigator.getNavFrame(), "Export to file:", FileDialog.LOAD );
	 		fd.setVisible( true );
		    // The full path is the directory plus the file name. When the dialog is cancelled, the
		    // joined text is discarded by the check below.
		    String fn = fd.getDirectory();
		    fn = fn+fd.getFile();
            // no file is returned when the dialog was cancelled
            if(fd.getFile()!=null)
                tfFilename.setText(fn);
			
		} else if( evt.getSource() == cancelButton ) {			
			dlg.dispose();
			dlg = null;
		}
	}
	
	/**
	 * Saves the data from the table model to the specified file
	 * according to the settings specified in the Dialog
	 * 
	 * @return true-->Export was successful / false-->Export was not successful
	 */
	private boolean saveData() {
	
		int i,j;
		String filename = tfFilename.getText();
		// Separator and delimiter are used exactly as typed. Either may be empty or longer than
		// one character.
		separator = tfSeparator.getText();
		String delimiter=tfDelimiter.getText();

		// Check if someone entered a filename
		if (filename!=null && filename.length()!=0) {
			// write data
			BufferedWriter out = null;
			try {
				// FileWriter truncates any existing file of that name.
				out = new BufferedWriter(new FileWriter(filename));
				String str = null;

				// Print Header
				if (cbHeader.isSelected()) {
					// Header names are always wrapped in the delimiter, whatever the column type.
					for (i=0; i<dvdtm.getColumnCount(); i++) {
	                    str = dvdtm.getColumnName(i);
						out.write(delimiter);
						out.write(str);
						out.write(delimiter);
						// The separator goes between columns only, never after the last one. With
						// the defaults and two columns the header reads "A";"B".
						if (i< dvdtm.getColumnCount()-1) 
							out.write(separator);
					}
					out.newLine();
				}

				// Write data to file
				for (i = 0; i<dvdtm.getRowCount(); i++) {
					for (j=0; j< dvdtm.getColumnCount(); j++) {
						obj = dvdtm.getValueAt(i,j);
						// Null cells are written as empty text; for types 1 and 2 they are still
						// wrapped in the delimiter.
						if (obj!=null) 
							str = obj.toString();
						else
							str="";	
						
						// Check if the String should be written with quotation marks
						int columnType = dvdtm.getColumnType(j);
						// Only column types 1 and 2 are wrapped in the delimiter. Every other type
						// is written bare.
						if (columnType != 1 && columnType != 2) {
							out.write(str);
						} else {
							out.write(delimiter);
							out.write(str);
							out.write(delimiter);
						}
						
						if (j<dvdtm.getColumnCount()-1) 
							out.write(separator);
						
					}
					out.newLine();
				}

			
				// The file is complete only after close flushes the buffer.
				out.close();
				
				setStatus("Export was successful!");
				return true;
				
			} catch (Throwable thr) {
				if (out != null) {
					try {
						out.close();
					} catch (Throwable ignored) {
					}
				}
				setStatus("An error occurred while exporting data!");
				return false;
			}
			
		}
			else setStatus("Please enter a file name");
		return false;
		
	}
	
	/**
	 * a method to set the text of the status-fiels
	 * 
	 * @param str the text to set
	 */
	public void setStatus(String str) {
		this.status.setText(" "+str);
		this.status.repaint();
	} 
}
