/*
 * Page for editing four single directories (MSHP, submitted jobs, skeleton and temporary files)
 * through one shared text field whose meaning follows the selected radio button. The constructor
 * reads the four NAVIGATOR keys into old and new static strings. Choosing a radio button loads
 * that path's new value into the field, and each key release or Find... result stores the field
 * back into the selected path's new value. The static alterConfiguration creates any missing
 * directory and then writes only the keys that changed. Because it works on static fields, it
 * reflects the most recently constructed page.
 */
package com.ibm.vse.navigator.plugin;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Configuration Panel for the VSE Navigator. 
 * @see com.ibm.vse.navigator.plugin.ConfigPaths
 * @see com.ibm.vse.navigator.plugin.ConfigPathsPanel
 */
public class ConfigPathsPage1 extends JPanel implements ActionListener, KeyListener
{
   // Constants
    public final static String copyright_notice = "Licensed Materials - Property of Sample Vendor (C) Copyright Sample Vendor 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
    
    // instance variables
    private JDialog parent;
    private JPanel pathPanel, radioPanel;
    private PowerGridLayout pgl,pgl1,pgl2;
    /**
     * Scratch File, reused by alterConfiguration for each of the four directories in turn.
     */
    protected static File path=null;

    
    // Layout of the page...
    protected static int gridWidth = 68;
	protected static int gridHeight = 20;
	protected static int gridHeightMain = 34;
    
    /**
     * col1 and col2 are the left and right column starts, and row1 to row3 the row starts, inside
     * each 68 by 20 sub-panel grid. width 32 fits one of two columns, so the text field spans
     * 2*width.
     */
    protected static int col1 = 2;
    protected static int col2 = 38;
    
    protected static int row1 = 4;
    protected static int row2 = 9;
    protected static int row3 = 14;
    
    protected static int width = 32;
	protected static int height = gridHeight / 5;
	


    // the components...
    protected JRadioButton rbSubmJobs, rbMshp, rbSkeleton, rbTemp;
	protected JTextField tfPath;
    protected JButton butFileDlg;
    
    /**
     * These are static, so they are shared by every instance and readable from the static
     * alterConfiguration. The new values start equal to the old ones so that untouched keys are
     * not rewritten.
     */
    protected static String oldMshpPath, oldTempPath, oldSkeletonPath, oldSubmJobsPath;
    protected static String newMshpPath, newTempPath, newSkeletonPath, newSubmJobsPath;
    
    
    
    /**
     * Constructor
     * Parent is a member varibale.
     */
    public ConfigPathsPage1(JDialog parent)
    {
        this.parent = parent;
        
	    pgl = new PowerGridLayout( gridWidth, gridHeightMain );
        
        
        // Panel...
        pathPanel = new JPanel();
        pathPanel.setBorder(new TitledBorder("Specify the directory here"));
        pgl1 = new PowerGridLayout( gridWidth, gridHeight );
        
        // set layout manager..
        pathPanel.setLayout (pgl1);
        
        add(pathPanel);
        
        // Now read the configured paths
        oldMshpPath = VSENavigator.getCfg().getValue("NAVIGATOR","MSHPDIRECTORY");
        oldSubmJobsPath = VSENavigator.getCfg().getValue("NAVIGATOR","SUBMITTEDJOBSDIRECTORY");
        oldSkeletonPath = VSENavigator.getCfg().getValue("NAVIGATOR","SKELETONDIRECTORY");
        oldTempPath = VSENavigator.getCfg().getValue("NAVIGATOR","TEMPDIRECTORY");
        
        newMshpPath = oldMshpPath;
        newSubmJobsPath = oldSubmJobsPath;
        newSkeletonPath = oldSkeletonPath;
        newTempPath = oldTempPath;
        
        // The field starts with the submitted jobs path because rbSubmJobs is the button selected
        // at the end of the constructor.
        tfPath = new JTextField(oldSubmJobsPath);
		tfPath.addKeyListener(this);
        // The field spans 2*width = 64 grid units from column 2.
        pgl1.setLayoutInfo(tfPath, col1 ,row1 , 2*width, 0);
        pathPanel.add (tfPath);

        butFileDlg = new JButton("Find...");
        butFileDlg.addActionListener(this);
        // The button sits at row2+2 = 11, below the text field at row 4.
        pgl1.setLayoutInfo( butFileDlg, col1, row2+2, 24, 0);
        pathPanel.add( butFileDlg );
        
        
        
        // Panel...
        radioPanel = new JPanel();
        radioPanel.setBorder(new TitledBorder("Select path to be configured"));
        pgl2 = new PowerGridLayout( gridWidth, gridHeight );
        radioPanel.setLayout(pgl2);
          
        add(radioPanel);
        
        // The group keeps at most one button selected, which the else-if chain in assignValue
        // relies on.
        ButtonGroup group = new ButtonGroup(); 
        rbSubmJobs = new JRadioButton( "Submitted Jobs path");
        rbSubmJobs.addActionListener(this);
        pgl2.setLayoutInfo(rbSubmJobs, col1, row1, width, 0);
        group.add(rbSubmJobs);
        
        rbMshp = new JRadioButton( "MSHP path");
        rbMshp.addActionListener(this);
        pgl2.setLayoutInfo(rbMshp, col2, row1, width, 0);
        group.add(rbMshp);
        
        rbSkeleton = new JRadioButton( "Skeleton path");
        rbSkeleton.addActionListener(this);
        pgl2.setLayoutInfo(rbSkeleton, col1, row2, width, 0);
        group.add(rbSkeleton);
        
        rbTemp = new JRadioButton( "Path for temporary files");
        rbTemp.addActionListener(this);
        pgl2.setLayoutInfo(rbTemp, col1, row3, width, 0);
        group.add(rbTemp);
                
        radioPanel.add(rbSkeleton);
        radioPanel.add(rbMshp);
        radioPanel.add(rbTemp); 
        radioPanel.add(rbSubmJobs);
        
        // setSelected does not fire an action event, so the field keeps the text set above, which
        // already matches this button.
        rbSubmJobs.setSelected(true);

        
        // The path panel takes rows 1 to 14 and the radio panel rows 16 to 29 of the 34-row main
        // grid.
        pgl.setLayoutInfo(pathPanel, 1, 1, 64, 14);
        pgl.setLayoutInfo(radioPanel, 1, 16, 64, 14);
      
        setLayout( pgl );
    }
    
    /**
     * The release event is used so that the field already contains the typed character. Every
     * release copies the whole field into the selected path's new value.
     */
    public void keyReleased(KeyEvent e)
    {
        if( e.getSource() == tfPath)
        {
            assignValue();
        }
    
    }
    
    public void keyTyped(KeyEvent e){}
    public void keyPressed(KeyEvent e){}
   
    /**
     * Exactly one branch runs when a button is selected. With none selected, the text is not
     * stored anywhere.
     */
    protected void assignValue()
    {
        if(rbMshp.isSelected())
        {
           newMshpPath = tfPath.getText();
        }
        else if(rbSubmJobs.isSelected())
        {
            newSubmJobsPath = tfPath.getText();
        }
        else if(rbSkeleton.isSelected())
        {
            newSkeletonPath = tfPath.getText();
        }
        else if(rbTemp.isSelected())
        {
            newTempPath = tfPath.getText();
        }
        
    }
    
    /**
	 * reacts on events from radio buttons or buttons.
	 * @param e the ActionEvent.
	 */
	public void actionPerformed(ActionEvent e) 
	{
	    if(e.getSource() == this.butFileDlg)
	    {
             // The dialog picks a file, but only its directory part is kept. Cancelling leaves
             // getFile null, so the field and the stored paths stay unchanged. The configuration
             // dialog is then brought back to the front.
             FileDialog fd = new FileDialog(VSENavigator.getNavFrame(), "Find other path ...", FileDialog.LOAD);
			 fd.show();
		     parent.toFront();
		     parent.requestFocus();
		     if (fd.getFile() != null)
		     {
		         tfPath.setText( fd.getDirectory() );
			     assignValue();
		     }
	    }
        else if (e.getSource() == this.rbMshp) 
		{
		    // Switching buttons shows the stored new value, so edits made while another button was
		    // selected are kept in that path's variable.
		    tfPath.setText(newMshpPath); 
		}
	    else if (e.getSource() == this.rbSubmJobs) 
		{
		    tfPath.setText(newSubmJobsPath); 
		}
        else if(e.getSource() == this.rbSkeleton)
        {
            tfPath.setText(newSkeletonPath);
        }
        else if (e.getSource() == this.rbTemp)
        {
            tfPath.setText(newTempPath);
        }
	}
    
 	/**
	 * executes the changes in the configuration.
	 */
	public static int alterConfiguration()
	{	    
	    // Create the folders that do not exist yet
	    try 
        {

	    // mkdirs also creates missing parent folders. A folder that cannot be created, or a null
	    // path that makes new File throw, leads to the return of 1.
	    path = new File(newMshpPath);
            // The four directories are checked in the order MSHP, submitted jobs, skeleton and
            // temporary. The first failure returns 1 before any key is written, but directories
            // already created stay on disk.
            if(!path.exists() && !path.mkdirs())
                return 1;

	    path = new File(newSubmJobsPath);
            if(!path.exists() && !path.mkdirs())
                return 1;

	    path = new File(newSkeletonPath);
            if(!path.exists() && !path.mkdirs())
                return 1;

	    path = new File(newTempPath);
            if(!path.exists() && !path.mkdirs())
		        return 1;
	    }
        catch (Exception e)
        {
		    // The exception is printed to standard output and 1 is returned, so no configuration
		    // value is changed.
		    System.out.println("---------------------------------------");
            System.out.println("Exception in class ConfigPathsPage1");
		    System.out.println("Function  = alterConfiguration()");
            System.out.println("Exception = "+e);
            System.out.println("---------------------------------------");
			return 1;
        }    

        // Now update the configuration...
        if(!newMshpPath.equals(oldMshpPath))
            VSENavigator.getCfg().setValue("NAVIGATOR","MSHPDIRECTORY", newMshpPath);
        // Each key is written only when its new string differs from the one read at construction.
        // For example, changing just the temporary path sets only TEMPDIRECTORY.
        if(!newSubmJobsPath.equals(oldSubmJobsPath))
            VSENavigator.getCfg().setValue("NAVIGATOR","SUBMITTEDJOBSDIRECTORY", newSubmJobsPath);
        if(!newSkeletonPath.equals(oldSkeletonPath))
            VSENavigator.getCfg().setValue("NAVIGATOR","SKELETONDIRECTORY", newSkeletonPath);
        if(!newTempPath.equals(oldTempPath))
            VSENavigator.getCfg().setValue("NAVIGATOR","TEMPDIRECTORY", newTempPath);
        
        
		// 0 reports that all four directories exist and the changed keys were written.
		return (0);
	}
}
