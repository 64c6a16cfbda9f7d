/*
 * Page that edits an ordered list of download directories stored as DOWNLOADPATH1, DOWNLOADPATH2
 * and so on in the NAVIGATOR section. The constructor reads them into vOldPathes and a copy,
 * vNewPathes. Add, Change and Delete edit the copy, and Add and Change first check, and if needed
 * create, the directory through syntaxOK. Clicking or using keys in the list copies the selected
 * entry into the text field. The static alterConfiguration deletes every old key and writes the
 * new list numbered from 1. The fields it reads are static, so it reflects the last page
 * constructed.
 */
package com.ibm.vse.navigator.plugin;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.mainframe.nodes.VSERoot;
import com.ibm.vse.navigator.mainframe.nodes.local.LocalRootFolder;
import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;

/**
 * This class creates a panel that enables a user to specify 
 * a list of Paths.
 */
public class ConfigPathsPage2 extends JPanel implements ActionListener, KeyListener, MouseListener
{
    // Constants
    public final static String copyright_notice = "Licensed Materials - Property of Sample Vendor (C) Copyright Sample Vendor 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
    
    // instance variables
    private JDialog parent;
    private PowerGridLayout pgl, pgl1, pgl2;
    
    // defaults
	protected static int gridWidth = 80;
	protected static int gridHeight = 20;
	protected static int gridHeightMain = 44;

	protected static int col1 = 4;
	protected static int col2 = 40;

	protected static int row1 = 4;
	protected static int row2 = 9;
	protected static int row3 = 14;

	protected static int width = 36;
	protected static int height = gridHeight / 5;
    
    protected JList pathList;
	protected JTextField tfPath;
    protected JButton butFileDlg;
	protected JButton addPathButton, changePathButton, delPathButton;

    /**
     * vOldPathes holds the paths present at construction and decides which keys get deleted;
     * vNewPathes is the edited list that gets written back.
     */
    protected static Vector vOldPathes, vNewPathes;
    protected static File path=null;
    /**
     * Shared scratch string, overwritten by readConfiguration, syntaxOK and the event handlers.
     */
    protected static String strPath;

	protected static JLabel statusText;

   
    
   
    
    /**
     * Constructor
     * The parent is the dialog holding this page.
     */
    public ConfigPathsPage2(JDialog parent)
    {
        this.parent = parent;
	
        // the layout manager...
	    pgl = new PowerGridLayout( 68, 38 );
        setLayout(pgl);
        
        // Read configuration info
        vOldPathes = readConfiguration();
        // Vector.clone is a shallow copy, so inserting into or removing from vNewPathes leaves
        // vOldPathes unchanged.
        vNewPathes = (Vector)vOldPathes.clone();
        
        // create the list
        pathList = new JList(vOldPathes);
		pathList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        pathList.addMouseListener(this);
        pathList.addKeyListener(this);
        // add it in a scroller...
		JScrollPane scrollPathes = new JScrollPane(pathList);
        // Now set the selection range
        pathList.setSelectionInterval(0,0);
        pgl.setLayoutInfo( scrollPathes, 2, 1, 50, 22 );
        add(scrollPathes);
        
        // Now the text field with the current name
        if(vOldPathes.size()>0)
            strPath = (String)pathList.getSelectedValue();
        else
            strPath = "";
        // The field starts with the first configured path, or empty when none are configured.
        tfPath = new JTextField( strPath);
		tfPath.addKeyListener(this);
        tfPath.setToolTipText("The number of the ICCF library");
        pgl.setLayoutInfo( tfPath, 2, 24, 50, 0 );
        add(tfPath);
         
		//The status line...
        statusText = new JLabel( " " + (new Integer(vNewPathes.size())).toString()+
                                      " directories found in configuration");
        // With three keys found, the label reads " 3 directories found in configuration".
        pgl.setLayoutInfo( statusText, 2, 28, 59, height );
        statusText.setBorder(new BevelBorder(BevelBorder.LOWERED));
        add(statusText);
        
        
        // the add button
        addPathButton = new JButton("Add");
        addPathButton.addActionListener(this);
        addPathButton.setToolTipText("Add path...");
        pgl.setLayoutInfo( addPathButton, 2, 33, 12, 0 );
        add(addPathButton);
        
        // the change button
        changePathButton = new JButton("Change");
        changePathButton.addActionListener(this);
        changePathButton.setToolTipText("Change path...");
        pgl.setLayoutInfo( changePathButton, 15, 33, 14, 0 );
        add(changePathButton);
        
        // the delete button
        delPathButton = new JButton("Delete");
        delPathButton.addActionListener(this);
		delPathButton.setToolTipText("Delete path...");
        pgl.setLayoutInfo( delPathButton, 30, 33, 14, 0 );
        add (delPathButton);
        
		// file Dialog for setting the path...
        butFileDlg = new JButton("Find...");
        butFileDlg.addActionListener(this);
	    butFileDlg.setToolTipText("File Dialog...");
        pgl.setLayoutInfo( butFileDlg, 45, 33, 16, 0 );
        add (butFileDlg);

        JLabel iv = new JLabel(new ImageIcon(Utilities.getResource("images/ConfigPaths.gif")));
	    pgl.setLayoutInfo( iv, col2+12, row2+1, 14, 14 );
	    add(iv);
				

   }
    
/*
 * Read the download paths DOWNLOADPATH1, DOWNLOADPATH2, ...
 * from the NAVIGATOR section of the configuration.
 */
    protected Vector readConfiguration()
    {
        // Reads keys from DOWNLOADPATH1 upward and stops at the first one that returns null. If
        // keys 1 and 2 exist, the list has two entries. If only keys 1 and 3 exist, key 3 is never
        // read. The method also stores its result in vOldPathes.
        int i,j;
        vOldPathes = new Vector();
        i = 1;
        do
        {
            // j takes the current number before i is incremented, so the keys read are 1, 2, 3 and
            // so on.
            j = i++;
        
            String s = "DOWNLOADPATH"+Integer.toString(j);
            strPath = VSENavigator.getCfg().getValue("NAVIGATOR", s);
            if(strPath != null)
             vOldPathes.addElement(strPath);
            
        }while(strPath != null);
        
        return vOldPathes;
    }


	/**
	 * reacts on events from radio buttons or buttons.
	 * @param e the ActionEvent.
	 */
	public void actionPerformed(ActionEvent e) 
	{
		// Add inserts before the selected entry, or at position 0 when nothing is selected. For
		// example, [A, B] with B selected plus C gives [A, C, B] with C selected. The status line
		// keeps the message set by syntaxOK.
		if (e.getSource() == this.addPathButton) 
		{			
            if(syntaxOK())
            {
                strPath = tfPath.getText();
                
                int actualPos = pathList.getSelectedIndex();
                // nothing selected (e.g. empty list): insert at the top
                if(actualPos < 0)
                    actualPos = 0;
                vNewPathes.insertElementAt(strPath,actualPos);
                pathList.setListData(vNewPathes);
                pathList.setSelectionInterval(actualPos,actualPos);
                pathList.invalidate();
                pathList.validate();
                pathList.repaint();
            }
            
		}
        else if (e.getSource() == this.changePathButton) 
		{			
            int selPos = pathList.getSelectedIndex();
            // syntaxOK is evaluated last, so without a valid selection no directory is created and
            // no message is shown.
            if(selPos >= 0 && selPos < vNewPathes.size() && syntaxOK())
            {
                strPath = tfPath.getText();
                int actualPos = pathList.getSelectedIndex();
                vNewPathes.setElementAt(strPath,actualPos);
                pathList.setListData( vNewPathes );
                pathList.setSelectionInterval(actualPos,actualPos);
                pathList.invalidate();
                pathList.validate();
                
                pathList.repaint();
            }
        
		}
        else if( e.getSource() == this.delPathButton)
        {	
            // After the removal, the same index is reselected and now holds the entry that
            // followed the deleted one.
            int actualPos = pathList.getSelectedIndex();
            if(actualPos < 0 || actualPos >= vNewPathes.size())
                return;
            vNewPathes.removeElementAt(actualPos);
                
            pathList.setListData(vNewPathes);
            pathList.setSelectionInterval(actualPos,actualPos);
            pathList.invalidate();
            pathList.validate();
            pathList.repaint();
            statusText.setText(" Path deleted from list");
		    statusText.repaint();
        }
        else if (e.getSource() == this.butFileDlg) 
		{
         			// Only the directory of the chosen file goes into the field. The list changes
         			// only when Add is pressed afterwards.
         			FileDialog fd = new FileDialog(VSENavigator.getNavFrame(), "Find other directories ...", FileDialog.LOAD);
			fd.show();
			parent.toFront();
			parent.requestFocus();
			if (fd.getDirectory() != null)
			{
				tfPath.setText(fd.getDirectory());
    	        statusText.setText(" Press Add button to add new path");
			    statusText.repaint();
            }
		}
	}
   

	
	/**
	 * executes the changes in the configuration.
	 */
	public static int alterConfiguration()
	{	    
        // Every old key, DOWNLOADPATH1 to DOWNLOADPATHn, is deleted before the new list is
        // written, so a shorter list leaves no stale keys. For example, with 3 old and 2 new
        // paths, keys 1 to 3 are deleted and keys 1 and 2 are written.
        int i;
    	VSERoot       vseRoot  = (VSERoot)VSENavigator.getData().getRoot();
        // First remove the old configuration paths
	    for(i=0; i<vOldPathes.size(); i++)
        {    
                String s = "DOWNLOADPATH"+Integer.toString(i+1);
                VSENavigator.getCfg().deleteValue("NAVIGATOR", s);
                new LocalRootFolder( vseRoot, (String)vOldPathes.elementAt(i ));
        }

        // now write the new paths out...
        for(i=0; i<vNewPathes.size(); i++)
        {
            String  s = "DOWNLOADPATH"+Integer.toString(i+1);
            VSENavigator.getCfg().setValue("NAVIGATOR", s, (String)vNewPathes.elementAt(i));
            // Each new path is written under a renumbered key and is also passed to
            // addNewFolderForDescription on the navigator data.
            VSENavigator.getData().addNewFolderForDescription((String)vNewPathes.elementAt(i));
        }
        		
		// Returns 0 unconditionally, unlike the other page, which can return 1.
		return (0);
	}
    
    
     /**
	 * executes the checks for the paths.
	 */
    protected boolean syntaxOK()
    {
        // Rejects an empty field with a message and puts focus back on the field. Otherwise it
        // accepts an existing directory, or creates a missing one, and reports which case applied
        // on the status line.
        strPath = tfPath.getText();
        
        
        if (strPath.length() == 0) 
        {
            statusText.setText(" Enter a directory name");
            statusText.repaint();
            tfPath.requestFocus();
            return false;
        }
        else
        {
            path = new File(strPath);
            
            if(!path.exists())
            {
                // mkdir creates only the last level, so a path whose parent is missing fails with
                // "Cannot make directory".
                if(!path.mkdir())
                {
                    statusText.setText(" Cannot make directory");
		            statusText.repaint();
                    return false;
                }
                else
                {
                    statusText.setText(" Created new directory on local disk");
    		        statusText.repaint();
                }
            }
            else
            {
                statusText.setText(" Added existing directory to table");
    		    statusText.repaint();
            }
        }
        return true;
    }
	
    /**
     * The click has already changed the selection, so the field shows the entry just clicked.
     */
    public void mouseClicked(MouseEvent e)
    {
        if(e.getSource() == pathList)
        {
            strPath = (String)pathList.getSelectedValue();
            tfPath.setText(strPath);
        }
    }
    
    // some dummies ...
    public void mousePressed(MouseEvent e) {}
    public void mouseReleased(MouseEvent e) {}
    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}
    
    
    /**
     * Arrow keys in the list move the selection before the release, so the field follows it.
     * Typing in the field clears the status message left by earlier actions.
     */
    public void keyReleased(KeyEvent e)
    {
        if( e.getSource() == pathList)
        {
            strPath = (String)pathList.getSelectedValue();
             tfPath.setText(strPath);
        }
        else if(e.getSource() == tfPath)
        {
             statusText.setText(" ");
            statusText.repaint();
        }
    }
    
    public void mouseDragged(MouseEvent e) {}
    public void mouseMoved(MouseEvent e) {}
    public void keyTyped(KeyEvent e){}
    public void keyPressed(KeyEvent e){}
  
    
}
