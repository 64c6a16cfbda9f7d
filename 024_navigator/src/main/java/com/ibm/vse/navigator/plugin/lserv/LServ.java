/*
 * Lets the user pick a host, submits a generated batch job to it, and shows the label listing the
 * job writes back as a browsable tree. go builds the dialog. sendRequest then fills a job file
 * from the "lserv.skl" skeleton, stores the job file, output file and host in fields, and hands
 * this object to the host's data connection, whose thread calls init, run and cancel. Next,
 * buildtree parses the output file into tree nodes. Selecting a leaf, or searching, makes
 * repaintTextArea read the same file again and copy that label's detail lines into the text area.
 * outputFile is the state shared by every reader, and found carries the match count from
 * searchLabel to setStatus.
 */
package com.ibm.vse.navigator.plugin.lserv;

import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.SelectHostDialog;
import com.ibm.vse.navigator.common.SkeletonParser;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.help.HelpKeyListener;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;
import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.border.BevelBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class LServ implements PlugIn, ActionListener, CommunicationWorker
{
	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	/**
	 * Two entries built in the constructor and returned unchanged by getStaticMenuPos: the
	 * "Functions" entry and the "Display Standard Labels..." item.
	 */
	private MenuItemWithAccel[] staticMenuItem;
	private MenuItemWithAccel dynamicMenuItem;
	/**
	 * Replaced by a new dialog on every go call; the Close button disposes it and sets it to null.
	 */
	JDialog dlg;
	private JPanel pan;
	private JTextArea field;
	private JTree mytree;
	private DefaultTreeModel model;
	private SortableTreeNode root;
	private File outputFile;
	private JButton closeButton, helpButton, searchButton, viewButton ;
	private JLabel lbl, lblMessage;
	private JTextField tfSearch;
	/**
	 * Match counter: reset to 0 by the Search button, incremented by searchLabel for every
	 * matching row, and turned into a message by setStatus.
	 */
	private int found = 0;

	public ImageIcon getMenuIcon()
    {
    	return null;
    }
	public boolean displayMenuIcon()
    {
    	return true;
    }
	public boolean displayInToolbar()
	{
		return false;
	}
	public boolean displayInMenu()
	{
		return true;
	}
	
	public LServ()
    {
        staticMenuItem = new MenuItemWithAccel[2];
        staticMenuItem[0] = new MenuItemWithAccel("Functions", 'u', KeyEvent.VK_UNDEFINED);
        staticMenuItem[1] = new MenuItemWithAccel("Display Standard Labels...", 'L', KeyEvent.VK_UNDEFINED);
        // Offered only when getDynamicMenu receives a VSEHost; for any other object that method
        // returns null.
        dynamicMenuItem = new MenuItemWithAccel("Display Standard Labels...",'L',5);
        // Null until sendRequest runs; the tree selection listener and go check it before reading
        // the listing.
        outputFile=null;
    }
    public ToolbarEntry getToolbarEntry()
    {
    	return null;
    }
    public MenuItemWithAccel[] getStaticMenuPos()
    {
        return staticMenuItem;
    }
    public MenuItemWithAccel getDynamicMenu(Object host)
    {
        if(host instanceof VSEHost)
            return dynamicMenuItem;
        else
            return null;
    }
    public void go(Object or)
    {
    	// With a null argument the user picks a host in a selection dialog; a cancelled choice, a
    	// non-VSEHost object or a failed connect returns before any dialog is built.
    	VSEHost host = null;
        if(or == null)
            or = SelectHostDialog.showSelectDialog(VSENavigator.getNavFrame(), false, "VSE Navigator - Standard Labels Display");
        if(or == null)
            return;
        if(!(or instanceof VSEHost))
            return;
        host = (VSEHost)or;
        if(!host.connect())
            return;
        
        // Create and show the main dialog frame
        dlg = new JDialog();
        dlg.setResizable(false);
        dlg.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent event)
            {
                // Guards against the null that the Close button leaves in dlg after disposing it.
                if(dlg != null)
                    dlg.dispose();
            }
        });
        pan = new JPanel();
        dlg.getContentPane().add(pan);
        // The coordinates given to setLayoutInfo below place the components in order of increasing
        // second argument: tree, hint label, detail area, search row, status line, then the Close
        // and Help buttons.
        PowerGridLayout grid = new PowerGridLayout(100, 113);
        pan.setLayout(grid);

        // create field to display results
        field = new JTextArea(10,40);
        field.setEditable(false);
        field.setFont(new Font("Courier",Font.PLAIN,10));
        JScrollPane sp = new JScrollPane(field);
        root = new SortableTreeNode( this, "Labels" );
        model = new DefaultTreeModel(root);
        mytree = new JTree(model);
        DefaultTreeCellRenderer tree = new DefaultTreeCellRenderer();
        tree.setLeafIcon(new ImageIcon(Utilities.getResource("images/label.gif")));
        mytree.setCellRenderer(tree);
        // Every selection change empties the detail area, and only a leaf refills it, passing the
        // path text, e.g. "[Labels, F1, USER LABELS, MYLAB]", which repaintTextArea decodes back
        // into category, group and label.
        mytree.addTreeSelectionListener( new TreeSelectionListener()
        {
            public void valueChanged( TreeSelectionEvent tse )
            {
                TreePath path;
                SortableTreeNode node;
                path = tse.getPath();
                node = ( SortableTreeNode )path.getLastPathComponent();
                                
                field.selectAll();                
                field.setText("");
                
                if ( node.isLeaf() && (outputFile!=null) )
                	repaintTextArea(tse.getPath().toString());
            }
        });

        JScrollPane sp2 = new JScrollPane(mytree);
        sp2.setPreferredSize(new Dimension(180, 80));
        sp.setPreferredSize(field.getPreferredSize());
        grid.setLayoutInfo(sp2, 2, 2, 96, 48);
        // lbl is reused for the search caption below, so the field ends up referring only to that
        // second label.
        lbl = new JLabel("Click on a label or use arrow keys to see details (if available):");
        grid.setLayoutInfo(lbl, 2, 52, 96, 0);
        pan.add(lbl);
        grid.setLayoutInfo(sp, 2, 56, 96, 33);
        pan.add(sp2);
        pan.add(sp);
        lbl = new JLabel("Search label");
        grid.setLayoutInfo(lbl, 2, 91, 20, 0);
        pan.add(lbl);
        tfSearch = new JTextField();
        grid.setLayoutInfo(tfSearch, 23, 91, 24, 0);
        pan.add(tfSearch);
        searchButton = new JButton("Search");
        searchButton.addActionListener(this);
        grid.setLayoutInfo(searchButton, 49, 91, 20, 0);
        pan.add(searchButton);        
        viewButton = new JButton("View job output");
        viewButton.addActionListener(this);         
        grid.setLayoutInfo(viewButton, 70, 91, 28, 0);   
        pan.add(viewButton);       
        lblMessage = new JLabel("");
        lblMessage.setBorder(new BevelBorder(BevelBorder.LOWERED));        
        grid.setLayoutInfo(lblMessage, 2, 98, 96, 6);
        pan.add(lblMessage);
        closeButton = new JButton("Close");
        closeButton.addActionListener(this);
        grid.setLayoutInfo(closeButton, 2, 106, 16, 0);
        pan.add(closeButton);
        helpButton = new HelpButton("labeldisplay.html");
        grid.setLayoutInfo(helpButton, 19, 106, 16, 0);
        pan.add(helpButton);
        pan.addKeyListener(new HelpKeyListener("labeldisplay.html"));
        

        // Send request (display modal dialog which waits for completion)
        sendRequest(host);
        // The listing is parsed only after sendRequest has returned, so the tree is complete
        // before pack sizes the dialog and it is shown.
        if (outputFile!=null) buildtree();
        this.dlg.setTitle("VSE Navigator - Standard Labels Display - Host " + host.toString());
        this.dlg.pack();
        Utilities.centerFrameInFrame(this.dlg, VSENavigator.getNavFrame());
        this.dlg.setVisible(true);
		
    }
    
    public void actionPerformed(ActionEvent ae) 
	{
		// Buttons are told apart by the identity of the event source; Close, Search and View all
		// register this object as their listener.
		if (ae.getSource() == closeButton)
		{
			dlg.dispose();
            dlg = null;
		}		
		else
			if (ae.getSource() == searchButton) 
			{
				String lab = tfSearch.getText();
				if (lab != null  && lab.length() > 0 ) 
				{					
					// searchLabel does a plain substring test against the path text, so after
					// upper-casing only upper-case tree text can match; for example "f1" becomes
					// "F1".
					lab = lab.toUpperCase();
					// The counter must be reset before each search, since searchLabel only ever
					// adds to it.
					found=0;
					
					searchLabel (lab);					
					setStatus(lab);
					
				} else {
					lblMessage.setText("No search string given.");
					// Invalidate, validate and repaint force the status label to redraw with its
					// new text, as setStatus also does.
					lblMessage.invalidate();
					lblMessage.validate();
					lblMessage.repaint();
				}
			}
			else
				if (ae.getSource() == viewButton)
				{
					// The viewer setting is a command template: only the text before its "%1"
					// placeholder is kept as the program, and the output file path is passed as a
					// separate argument. The placeholder must be present, because this substring
					// call sits outside the try block.
					String txt = VSENavigator.getFileTypeController().getCfg().getValue("VIEWER","FILE");
					txt = txt.substring(0,txt.indexOf("%1"));				
					
					try 
					{
						Utilities.exec(txt, outputFile.toString());
					} catch (Exception e) 
					{
						// Any failure to start the viewer, including a null outputFile, is shown
						// as text in the status line.
						lblMessage.setText(e+"");
						lblMessage.invalidate();
						lblMessage.validate();
						lblMessage.repaint();
						e.printStackTrace();
					}					
				}			
	}
	
	public void setStatus(String label) 
	{
		// For example, a search for MYLAB that selected three rows reads " MYLAB found 3 times.
		// See selected tree nodes."
		if (found == 0) 
			lblMessage.setText(" Label " + " " + label + " " + "not found in tree." );
		else
			if (found == 1) 
				lblMessage.setText(" " + label + " " + "found once. See selected tree node.");			
			else
				lblMessage.setText(" " + label + " " + "found" + " " + found + " " + "times. See selected tree nodes.");			
				
		lblMessage.invalidate();
		lblMessage.validate();
		lblMessage.repaint();
	}
	
    /**
     * Writes the job, prepares the output file and then waits in waitForWorkerFinished while the
     * host's connection runs this worker. The first temporary file receives the job text; the
     * second, stored in outputFile, receives the job output.
     */
    public void sendRequest(VSEHost h)
    {
        // create temp file to store output
        File f = Utilities.CommonGetTempFile(null);

        // build skeleton into temp file
        try
        {
            PrintWriter pw = new PrintWriter(new FileWriter(f));
            SkeletonParser sp = new SkeletonParser(SkeletonParser.getSkeleton("lserv.skl"));
            Properties p = new Properties();
            
            // The skeleton's JOBCLASS variable is filled with the host's default job class before
            // process writes the job text.
            p.setProperty("JOBCLASS",h.getDefaultJobClass());
            sp.setVariables(p);
          
            sp.process(pw);
            pw.close();
        }
        catch(Exception e)
        {
            // A failure while writing the job is only printed; the request below is still
            // submitted with whatever the file holds.
            System.out.println("sendRequest() : "+e);
        }      
        
        outputFile = Utilities.CommonGetTempFile(null);
        // These fields must be set before addWorker, because init and run read host, jobToExecute
        // and jobOutput.
        jobToExecute=f;
        jobOutput=outputFile;
        host=h;

        host.getDataConnection().addWorker(LServ.this);
        // go calls buildtree right after this returns and reads the same file, so this wait is
        // what lets the listing be present by then.
        host.getDataConnection().waitForWorkerFinished(LServ.this,100, "Executing job...");
    }
    
    public void buildtree ()
    {
    	
    	// Column where a label name starts: label lines have exactly three leading blanks, while
    	// deeper-indented lines hold details.
    	final int start = 3;
    	SortableTreeNode ChildCat = null, ChildLab = null, ChildCatPart=null, faux=null, ChildCatUser=null;
    	// father is the category named by the latest heading, and grandFather the category that
    	// last got a tree node. nextField is the current group ("USER LABELS", "PARTITION LABELS",
    	// or null for class and system labels), and in is the last group node created; "xoxox"
    	// marks none yet.
    	String lineTrim, grandFather = "xoxox", father = "xoxox", in = "xoxox", nextField = "xoxox"; // in = {USER,PARTITION}
    	
    	// Both summary nodes are inserted at index 0, so "User labels" ends up before "Partition
    	// labels"; category nodes are appended after them.
    	ChildCatPart = new SortableTreeNode(this,"Partition labels");
    	model.insertNodeInto(ChildCatPart, root, 0);
    	ChildCatUser = new SortableTreeNode(this,"User labels");
    	model.insertNodeInto(ChildCatUser, root, 0);
    	
    	BufferedReader br = null;
    	try
    	{
    		br = new BufferedReader(new FileReader(outputFile));
    		
    		for(String line = br.readLine(); line != null; line = br.readLine())
    		{
				
				// A line with three blanks followed by a non-blank is a label name; "NONE" entries
				// are skipped.
				if((line.startsWith("   "))&&line.charAt(start)!=' ') //Es un label
	         	{
					lineTrim=line.trim();
					if (!(lineTrim.equals("NONE")))
					{
						// The first label after a heading for a new category creates its node,
						// plus a copy (faux) that is filed under the user or partition summary
						// when the category name begins with F or BG.
						if (!(grandFather.equals(father)))//Es un nuevo nodo por arriba
						{
							ChildCat = new SortableTreeNode(this, father);
							faux = new SortableTreeNode(this, father);
							model.insertNodeInto(ChildCat,root,model.getChildCount(root));
						
							if ((father.startsWith("F")||father.startsWith("BG"))&&(nextField.startsWith("USER")))
								model.insertNodeInto(faux,ChildCatUser,model.getChildCount(ChildCatUser));
							if ((father.startsWith("F")||father.startsWith("BG"))&&(nextField.startsWith("PARTITION")))
								model.insertNodeInto(faux,ChildCatPart,model.getChildCount(ChildCatPart));
							grandFather = father;
						}
						
						// One group node is made per group in a category; headings reset in to the
						// sentinel when the category changes, so the same group name gets a fresh
						// node under each category.
						if((!( in.equals(nextField)))&&(nextField!=null))
						{
							ChildLab = new SortableTreeNode(this, nextField);
							model.insertNodeInto(ChildLab,ChildCat,model.getChildCount(ChildCat));
							in = nextField;
						}
					
						// Two nodes are needed because a tree node has only one parent: lab goes
						// into the category tree and flab into the summary copy.
						SortableTreeNode lab = new SortableTreeNode(this, lineTrim);
						SortableTreeNode flab = new SortableTreeNode(this, lineTrim);
						
						if (nextField!=null)//the label is under a "IN"
						{
							model.insertNodeInto(lab,ChildLab,model.getChildCount(ChildLab));
							model.insertNodeInto(flab,faux,model.getChildCount(faux));
						}
						else
							model.insertNodeInto(lab,ChildCat,model.getChildCount(ChildCat));
						
						
					}
	         	}
				
				// Heading lines start in column 0. For example, a heading beginning "F1" and
				// containing "USER LABELS" sets father to "F1" and the group to user labels, while
				// "CLASS A ..." sets father to "CLASS A LABELS", since column 6 holds the class
				// character.
				if(!(line.startsWith(" ")))//Encontramos algun pie de pagina
				{
					if(line.indexOf("USER LABELS")!=-1) 
					{ father =line.substring(0,2); 
									   if (!( grandFather.equals(father))) in = "xoxox";
									   nextField = "USER LABELS";}
					if(line.indexOf("PARTITION STANDARD LABELS")!=-1)  
					{father =line.substring(0,2); 
									   if (!( grandFather.equals(father))) in = "xoxox";
									   nextField = "PARTITION LABELS";}
					if(line.startsWith("CLASS"))
					{
						nextField = null;
						father ="CLASS "+line.charAt(6)+" LABELS" ;
					}
					if(line.startsWith("STANDARD SYSTEM")) 
					{
						nextField = null;
						father="STANDARD SYSTEM LABELS";
					}
				}
    		}
    	}catch(Exception e)
    	{
    		// A read or parse error is only printed; nodes added so far stay in the tree.
    		System.out.println("buildTree() : "+e); 
        }finally
        {
        	if (br != null) try { br.close(); } catch (Exception ex) { }
        }
    	
    	// Summary nodes that received no copies are dropped.
    	if (ChildCatUser.isLeaf()) root.remove(ChildCatUser);
    	if (ChildCatPart.isLeaf()) root.remove(ChildCatPart);
    	
    	// Enumerate through every node recursively from the root and sort the children
    	Enumeration events = root.breadthFirstEnumeration();
    	// Only nodes whose first child is a leaf are sorted, so label lists get ordered while the
    	// root, the summary nodes and categories holding group nodes keep insertion order.
    	while (events.hasMoreElements()) 
    	{
    		SortableTreeNode currentNode = (SortableTreeNode) events.nextElement ();
    		if (!currentNode.isLeaf ()) 
    		{
    			SortableTreeNode testNode = (SortableTreeNode) currentNode.getChildAt (0);
    			if (testNode.isLeaf ()) currentNode.sortChildren ();
    		}
    	}
    	// Expanding row 0 opens the root so the top-level categories are visible.
    	mytree.expandRow (0);
    }
    
    /**
     * Decodes a tree path string and copies the matching label's detail lines out of the listing.
     * For "[Labels, F1, USER LABELS, MYLAB]", the text after the first comma, without the closing
     * bracket, is split at commas with every blank removed, giving select = {"F1", "USERLABELS",
     * "MYLAB"}.
     */
    public void repaintTextArea(String complete)
    {
    	int j=0;
    	String[] select = new String[] {"", "", ""};
    	String aux = "" ;
    	String catLab1 = "xoxoxo", catLab2="xoxoxo", lab = "xoxoxo";
    	int init=complete.indexOf(",");
    	complete = complete.substring(init+1,complete.length()-1);
    	
    	for(int i=0;i<complete.length();i++)
    	{
    		if(complete.charAt(i)==','){ j++; continue;}
    		if(complete.charAt(i)==' ')  continue;
    		select[j] += complete.charAt(i);
    	}
    	// A path with no group, such as "[Labels, CLASS A LABELS, MYLAB]", gives {"CLASSALABELS",
    	// "MYLAB", ""}, which is shifted to {"CLASSALABELS", "", "MYLAB"}.
    	if (j==1) {select[2] = select[1]; select[1] = "";}
	    // A path through a summary node, "[Labels, User labels, F1, MYLAB]", yields {"Userlabels",
	    // "F1", "MYLAB"}; swapping and upper-casing gives {"F1", "USERLABELS", "MYLAB"}, the same
	    // key as the direct path.
	    if ((j==2)&&((select[0].toUpperCase().startsWith("USER"))||(select[0].toUpperCase().startsWith("PARTITION"))))
    	{
	    	aux = select[1];
			select[1] = select[0].toUpperCase();
			select[0] =aux;
    	}	
    	
    	BufferedReader br = null;
    	try 
    	{
    		br = new BufferedReader(new FileReader(outputFile));
		
    		String line;
			
    		//get right field
    		line = br.readLine();	
    		// Scans forward, tracking the current category, group and label in the same blank-free
    		// form, until all three equal the selection or the file ends.
    		while(  (!((line==null)))&&(!((catLab1.equals(select[0])&&(catLab2.equals(select[1])&&(lab.equals(select[2]))))))   )
    		{
    			
				if (line.length()>1)//Skeeping blank line
				{
					//are we changing category?
					if (line.charAt(0)!=' ')
					{
						if(line.indexOf("USER LABELS")!=-1) 
						{
							catLab2 = "USERLABELS"; 
							catLab1 = line.substring(0,2);
						}
						if(line.indexOf("PARTITION STANDARD LABELS")!=-1) 
						{
							catLab2 = "PARTITIONLABELS"; 
							catLab1 = line.substring(0,2);
						}
						if(line.startsWith("CLASS"))
						{
							catLab1 = "CLASS"+line.charAt(6)+"LABELS";
							catLab2 = "";		
						}
						if(line.startsWith("STANDARD SYSTEM")) 
						{
							catLab1 = "STANDARDSYSTEMLABELS";
							catLab2 = "";
						}
					}
				}
				
				//is the initial blank space that it has to have 3?
				if((line.length()> 3)&&(line.startsWith("   "))&&(line.charAt(3)!=' '))
				{
					lab=line.trim();
				}
	         
    			line = br.readLine();
    			
    		}
    		
    		//we have it now, paint!
    		while((line!=null)&&((select[0].equals(catLab1))&&((select[1].equals(catLab2))&&((select[2].equals(lab)))))) 
    			
    		{
    			
    			// Copies detail lines while the key still matches; the next label line or heading
    			// changes the key and ends the loop. Lines indented ten blanks are not copied a
    			// second time by the five-blank test, because their column 5 is blank.
    			if((line.length()> 10)&&(line.startsWith("          "))&&(line.charAt(10)!=' '))
    			{
    				field.append(line.trim()+"\n");	
    				
    			}	
    			
    			
    			//certain labels have additional info at this level
    			if((line.length() > 5)&&(line.startsWith("     "))&&(line.charAt(5)!=' '))
    			{
    				field.append(line.trim() + "\n");
    			}
    			//Here we have a possible change of category
    			if ((line.length()>0)&&(line.charAt(0)!=' '))
    			{
    				if(line.indexOf("USER LABELS")!=-1) 
					{
						catLab2 = "USERLABELS"; 
						catLab1 = line.substring(0,2);
					}
					if(line.indexOf("PARTITION STANDARD LABELS")!=-1)
					{
						catLab2 = "PARTITIONLABELS"; 
						catLab1 = line.substring(0,2);
					}
					if(line.startsWith("CLASS"))
					{
						catLab1 = "CLASS"+line.charAt(6)+"LABELS";
						catLab2 = "";		
					}
					if(line.startsWith("STANDARD SYSTEM")) 
					{
						catLab1 = "STANDARDSYSTEMLABELS";
						catLab2 = "";
					}
    			}
    			
    			//Here we found a new label, not necessairly the end of the selected
    			if((line.startsWith("   "))&&(line.charAt(3)!=' '))
				{
					lab=line.trim();
				}
    			
    			line = br.readLine();
    			
    		}
    				 
    		// Moves the caret back to the start so the first appended line is in view.
    		field.setCaretPosition(0);    
			
		} catch (Exception e) 
		{
			e.printStackTrace();
		} finally
		{
			if (br != null) try { br.close(); } catch (Exception ex) { }
		}
			
    }
    
    /**
     * Walks the rows from row 0, expanding each collapsed row so its children become rows too,
     * which leaves the whole tree expanded. A row matches when lab occurs anywhere in its path
     * text, so searching "F1" selects the F1 category and every node beneath it, including the
     * copies under the summary nodes.
     */
    public void searchLabel(String lab)
	{
		TreePath path=null;	
		int a = 0;
		try	
		{
			mytree.clearSelection();			
			while(true) 
			{		
				path = mytree.getPathForRow(a);
				if (mytree.isExpanded(path) == false)
					mytree.expandRow(a);
				
				if (path.toString().indexOf(lab) >= 0) 
				{				
					found++;					 					
					
					mytree.expandPath(path);
					mytree.fireTreeExpanded(path);
					// addSelectionPath can fire the selection listener, which clears the field;
					// the text captured before it is put back, so from the second match on,
					// earlier leaves' details are kept and repaintTextArea appends the new ones
					// without doubling.
					String shown = (found > 1) ? field.getText() : "";
					mytree.addSelectionPath(path);
					field.setText(shown);
					mytree.scrollPathToVisible(path);
					
					// Only leaves have detail lines; category and group matches are just selected.
					if (((SortableTreeNode)path.getLastPathComponent()).isLeaf())
						repaintTextArea(path.toString());
				}
				a++;
			}
		} catch (Exception e)	{ } // the loop ends once the row index runs past the last row
						
	}
    
    /* Implementation of the CommunicationWorker Interface */
    private File jobToExecute;
    private File jobOutput;
    private VSEPower power;
    private VSEHost host;

    /**
     * Runs on the communication thread before run and fetches the VSEPower object that run and
     * cancel both use.
     */
    public void init(CommunicationThread ct)
    {
        power = host.getDataConnection().getVSESystem().getVSEPower();
    }
    public void run(CommunicationThread ct)
    {
        try
        {
            // Submits the job file and has its output written to jobOutput, the file buildtree
            // later parses; any error is reported through the host's connection instead of being
            // thrown.
            power.executeJob(jobToExecute,jobOutput);
        }
        catch(Throwable t)
        {
            host.getDataConnection().displayMsgForException(t);
        }
    }
    public void cancel(CommunicationThread ct)
    {
        // Only sets a cancel flag on the same object run is using.
        power.setCancel(true);
    }
    public void done(CommunicationThread ct)
    {
    }
    
    // Needed for node sorting on the tree 
    static class SortableTreeNode extends DefaultMutableTreeNode implements Comparable 
    {
    	private final LServ owner;
    	public SortableTreeNode (LServ theOwner, String userObject) 
    	{
    		// Save the user object (so we have extra information to
    		// sort the nodes)
    		super (userObject);
    		this.owner = theOwner;
    	}
    	
    	/**
    	 * Sorts the children list in place through compareTo, which orders nodes by their String
    	 * user objects; the tree model is not notified, and buildtree calls this before the dialog
    	 * is shown.
    	 */
    	public void sortChildren () 
    	{
    		Collections.sort ((java.util.List) children);
    	}
    	
    	public int compareTo (Object other) 
    	{
    		SortableTreeNode chi = (SortableTreeNode) other;
    		String myType = (String) getUserObject (),
    		otherType = (String) chi.getUserObject ();
    		// Plain String order by character code: digits sort before letters, so "F1" comes
    		// before "FA", and upper case comes before lower case.
    		return myType.compareTo (otherType);
    	}
    }

}
