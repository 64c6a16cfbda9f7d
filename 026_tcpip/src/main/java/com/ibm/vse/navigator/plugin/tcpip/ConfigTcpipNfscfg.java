/*
 * Shows a fixed list of NFS configuration parameters, an editable value for the selected one, an
 * explanation text, and buttons that write, open or explain the member named by nfs.getFilename()
 * plus ".L". The names in vParam and the current values in vValues are parallel vectors matched by
 * index, and every handler works on the list's selected index. Selecting a parameter by mouse or
 * key calls updateBox(list), which picks on/off buttons, an exit-name field or a bounded text
 * field from the stored value and the index. Edits in those controls call updateBox again to store
 * the new value, and writeNfscfg later emits one NAME = VALUE line per index.
 */
package com.ibm.vse.navigator.plugin.tcpip;

import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

/**
 * Acts as its own listener: key and mouse releases from the list, the radio buttons and the text
 * fields go to updateBox, and button clicks go to actionPerformed.
 */
public class ConfigTcpipNfscfg extends JPanel implements KeyListener, MouseListener, ActionListener
{
	public static final String copyright_notice ="Licensed Materials - Property of Acme Corp. (C) Copyright Acme Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";
    JLabel				 label, left, right;
    JTextArea			 area;
    JPanel				 param, value, expl, buttonPanel;
    JRadioButton		 on, off;
    /**
     * tfValue1 holds ordinary values between the left and right hint labels; tfValue2 holds the
     * exit name used only for the two exit parameters.
     */
    JTextField			 tfValue1, tfValue2;
    JScrollPane			 sp;
    JList				 list;
	JButton				 create, edit, helpButton;
    PowerGridLayout		 pgl, pgl1, pgl2;
    ButtonGroup			 rgroup;
    ConfigTcpipData		 data;
	ConfigTcpipNfs		 nfs;
    ConfigTcpipNLS		 lang;
    ConfigTcpipPanel	 panel;
    /**
     * vParam and vValues must keep the same length and order, because index 3 and index 31 are
     * treated as exit parameters in updateBox and writeNfscfg; reordering the names breaks both
     * methods.
     */
    Vector				 vParam, vValues, vDefault;

	public ConfigTcpipNfscfg(ConfigTcpipPanel panel, ConfigTcpipNfs nfs, ConfigTcpipData data, ConfigTcpipNLS lang)
    {
		// The title shows the member name with the .L suffix, the same name that writeNfscfg
		// writes and the edit button opens.
		setBorder(new TitledBorder(lang.defNfscfg() + nfs.getFilename() + ".L"));
        this.data	= data;
        this.panel	= panel;
		this.nfs	= nfs;
        this.lang	= lang;
		
        // The grid is sized from ConfigTcpipPanel's shared dimensions; cx and cy split the panel
        // into the list on the left and, on the right, a value box above an explanation box.
        pgl			= new PowerGridLayout(ConfigTcpipPanel.width, ConfigTcpipPanel.height);
        setLayout(pgl);
		int cx = ConfigTcpipPanel.cx;
		int cy = ConfigTcpipPanel.cy;

		// left
		param = new JPanel(new BorderLayout());
		param.setBorder(new TitledBorder(lang.params()));
		vParam = new Vector();
		vParam.addElement("DEBUG");
		vParam.addElement("DIRCACHESIZE");
		vParam.addElement("DIRGROUPSIZE");
		vParam.addElement("DIRLISTEXIT");
		vParam.addElement("DIRLISTNULLFILES");
		vParam.addElement("LIMITVSAMTOESDS");
		vParam.addElement("LISTEXPORTS");
		vParam.addElement("LOADPOWERCLASSES");
		vParam.addElement("LOADPOWERQUEUES");
		vParam.addElement("MAXALLOCERRS");
		vParam.addElement("MAXEXPORTSIZE");
		vParam.addElement("MAXREQUESTS");
		vParam.addElement("PRINTIDCAMS");
		vParam.addElement("READCACHESIZE");
		vParam.addElement("READCACHETIME");
		vParam.addElement("SECURITY");
		vParam.addElement("SHOWACTIVE");
		vParam.addElement("SHOWNONEXPORTED");
		vParam.addElement("SHOWPHASES");
		vParam.addElement("SHOWRPCERROR");
		vParam.addElement("TIMEOFFSET");
		vParam.addElement("TRUNCATE");
		vParam.addElement("UNIXTEXTMODE");
		vParam.addElement("VSAMTABLESIZE");
		vParam.addElement("WAKEUPTIME");
		vParam.addElement("WATCHDIRCACHE");
		vParam.addElement("WATCHREADCACHE");
		vParam.addElement("WATCHREADS");
		vParam.addElement("WATCHWRITECACHE");
		vParam.addElement("WATCHWRITES");
		vParam.addElement("WRITECACHETIME");
		vParam.addElement("XDREXIT");
		
		// Start values, one for each name in vParam at the same index; for example, index 1
		// DIRCACHESIZE starts at 80K and index 23 VSAMTABLESIZE at 49152. Indexes 3 and 31 start
		// as NO, so updateBox shows them through the on/off branch, not the exit branch, until a
		// name is stored.
		vValues = new Vector();
		vValues.addElement("NO");
		vValues.addElement("80K");
		vValues.addElement("10");
		vValues.addElement("NO");
		vValues.addElement("NO");
		vValues.addElement("YES");
		vValues.addElement("NO");
		vValues.addElement("NO");
		vValues.addElement("NO");
		vValues.addElement("3");
		vValues.addElement("8K");
		vValues.addElement("1000");
		vValues.addElement("YES");
		vValues.addElement("512K");
		vValues.addElement("30");
		vValues.addElement("OFF");
		vValues.addElement("YES");
		vValues.addElement("NO");
		vValues.addElement("NO");
		vValues.addElement("YES");
		vValues.addElement("0");
		vValues.addElement("NO");
		vValues.addElement("OFF");
		vValues.addElement("49152");
		vValues.addElement("5");
		vValues.addElement("OFF");
		vValues.addElement("OFF");
		vValues.addElement("NO");
		vValues.addElement("OFF");
		vValues.addElement("NO");
		vValues.addElement("30");
		vValues.addElement("NO");
		vDefault = (Vector)vValues.clone();
		
		list = new JList(vParam);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Both listeners are needed: key release covers arrow-key moves through the list and mouse
		// release covers clicks, and both lead to updateBox(list) for the new selection.
		list.addKeyListener(this);
		list.addMouseListener(this);
		sp = new JScrollPane(list);
		pgl.setLayoutInfo(param, 4, 4, (cx/2)-2, cy, false);
		param.add(sp, BorderLayout.CENTER);
		add(param);

		// value
		pgl1	= new PowerGridLayout(cx/2, cy/2);
		value	= new JPanel();
		value.setLayout(pgl1);
		value.setBorder(new TitledBorder(lang.value()));
		rgroup = new ButtonGroup();
		
		on	= new JRadioButton(lang.on());
		on.addMouseListener(this);
		on.addKeyListener(this);
		// The on and off buttons share a row with left, tfValue1, tfValue2 and right at
		// overlapping columns (on at 2 with left at 2, off at 15 near tfValue1 at 13), so
		// updateBox makes only the set needed for a value visible.
		pgl1.setLayoutInfo(on, 2, 4, 12,0);
		rgroup.add(on);
		value.add(on);
		
		off = new JRadioButton(lang.off());
		off.addMouseListener(this);
		off.addKeyListener(this);
		pgl1.setLayoutInfo(off, 15, 4, 12,0);
		rgroup.add(off);
		value.add(off);

		left = new JLabel();
		pgl1.setLayoutInfo(left, 2, 4, 10,0);
		value.add(left);
		
		tfValue1=new JTextField();
		tfValue1.addKeyListener(this);
		pgl1.setLayoutInfo(tfValue1, 13, 4, 14,0);
		value.add(tfValue1);

		tfValue2=new JTextField();
		tfValue2.addKeyListener(this);
		pgl1.setLayoutInfo(tfValue2, 30, 4, 12,0);
		value.add(tfValue2);

		right = new JLabel();
		pgl1.setLayoutInfo(right, 28, 4, 10,0);
		value.add(right);

		pgl.setLayoutInfo(value, 2+(cx/2), 4, (cx/2)+4, (cy/2)-2);

		// These stay hidden until updateBox(list) decides which controls the selected value needs.
		on.setVisible(false);
		off.setVisible(false);
		tfValue1.setVisible(false);
		tfValue2.setVisible(false);

		add(value);


		// explanation
		expl = new JPanel();
		expl.setBorder(new TitledBorder(lang.explanation()));
		area = new JTextArea();
		area.setEditable(false);
		area.setLineWrap(true);
		area.setWrapStyleWord(true);
		area.setBackground(panel.getBackground());
		// Only non-Japanese languages get the fixed Arial font; Japanese text keeps the area's
		// default font.
		if (!(lang instanceof ConfigTcpipJapanese)) {
			area.setFont(new Font("Arial", Font.PLAIN, 11));
		}
		pgl2	= new PowerGridLayout(cx/2, cy/2);
		expl.setLayout(pgl2);
		pgl2.setLayoutInfo(area, 2, 3, (cx/2)-4, (cy/2)-4);
		expl.add(area);

		pgl.setLayoutInfo(expl, 2+(cx/2), (cy/2)+2, (cx/2)+4, (cy/2)+2);
		add(expl);

		
		// select the first parameter and show its value
		list.setSelectedIndex(0);
        // This must run after area, value and the text fields exist, since updateBox(list) touches
        // all of them and reads the selection made just above.
        updateBox(list);

		// buttons
        buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        create = new JButton(lang.createMember());
		create.addActionListener(this);
		buttonPanel.add(create);
        edit = new JButton(lang.editMember());
		edit.addActionListener(this);
		buttonPanel.add(edit);

		helpButton = new JButton(lang.help());
        helpButton.addActionListener(this);
		buttonPanel.add(helpButton);

		pgl.setLayoutInfo(buttonPanel, 2, ConfigTcpipPanel.row0, ConfigTcpipPanel.width-4, 0);
		add(buttonPanel);
    }

	
	// KEYLISTENER
    public void keyReleased(KeyEvent event)
    {
		Object source = event.getSource();
		// Radio buttons store a value only on space or when already selected, so tabbing past an
		// unselected button stores nothing. Every other source updates on any key, so each
		// keystroke in a text field stores the field's current text. The cast is reached only when
		// the source is on or off.
		if ((source != on && source != off) || event.getKeyCode() == KeyEvent.VK_SPACE
				|| ((JRadioButton)source).isSelected())
			updateBox(source);
		// F1 is handled after the update, so F1 pressed in a text field also stores its text
		// first.
		if (event.getKeyCode() == KeyEvent.VK_F1) 
		{
			if (event.getSource() == on) {
				panel.displayHelp(TcpHelp.HELP_DID_ON);
			} else if (event.getSource() == off) {
				panel.displayHelp(TcpHelp.HELP_DID_OFF);
			} else if (event.getSource() == tfValue1) {
				panel.displayHelp(TcpHelp.HELP_DID_VALUE);
			} else if (event.getSource() == tfValue2) {
				panel.displayHelp(TcpHelp.HELP_DID_VALUE);
			} else if (event.getSource() == list) {
				panel.displayHelp(TcpHelp.HELP_DLG_NFSCFG);
			}
		}
    }
	public void keyPressed(KeyEvent event)
	{
	}

	public void keyTyped(KeyEvent event)
	{
	}


    public void actionPerformed(ActionEvent event)
    {
		// Every button, help included, acts only once the NFS object has a non-empty file name;
		// otherwise only a status message is shown.
		if (nfs.getFilename() == null || nfs.getFilename().length()<=0) 
		{
 			panel.setStatus(lang.noCfgNameSpecified());
		}
		else
		{
			if (event.getSource() == create) 
			{
				try {
					// On failure the exception text replaces the success message in the status
					// line.
					writeNfscfg();
					panel.setStatus(lang.fileCreatedOK());
				} catch (IOException e) {
					e.printStackTrace();
					panel.setStatus(e.toString());
				}
			}
			else if (event.getSource() == edit) 
			{
				try{
					// Passes only the name plus .L, without the directory that writeNfscfg uses;
					// exceptions are printed and no status is set.
					panel.editFile(nfs.getFilename() + ".L");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if (event.getSource() == helpButton) 
			{
				panel.displayHelp(TcpHelp.HELP_DLG_NFSCFG);
			}
		}
    }
	
	
	// MOUSE
	public void mouseClicked(MouseEvent event){}
	public void mouseEntered(MouseEvent event){}
	public void mouseExited(MouseEvent event){}
	public void mousePressed(MouseEvent event){}
	public void mouseReleased(MouseEvent event)
	{
		// Only the list, on and off carry this mouse listener, so clicks in the text fields do not
		// store anything here.
		updateBox(event.getSource());
	}
	
	
	/**
	 * Called with the control that changed. For the list it rebuilds the value box from vValues;
	 * for on, off and the text fields it writes that control's state back into vValues at the
	 * selected index. Example: selecting index 2 DIRGROUPSIZE with value 10 falls to the last
	 * branch, which shows 1 < and < 630 around tfValue1 holding 10.
	 */
	public void updateBox(Object o)
	{
		int selectedIndex = list.getSelectedIndex();
		String s;
		if (o == list)
		{
			s = (String)vValues.elementAt(selectedIndex);
			tfValue1.setVisible(false);
			tfValue2.setVisible(false);
			left.setVisible(false);
			right.setVisible(false);
			on.setVisible(false);
			off.setVisible(false);
			// The value text alone chooses the on/off display, so any parameter whose value is
			// YES, ON, NO or OFF gets buttons whatever its index.
			if (s.equals("ON") || s.equals("YES"))
			{
				on.setVisible(true);
				off.setVisible(true);
				on.setSelected(true);
			}
			else if (s.equals("NO") || s.equals("OFF"))
			{
				on.setVisible(true);
				off.setVisible(true);
				off.setSelected(true);
			}
			else if (selectedIndex == 3) // EXIT
			{
				on.setVisible(true);
				off.setVisible(true);
				on.setSelected(true);
				tfValue2.setVisible(true);
				// default exit name if none is set
				if (s.length()==0)
				{
					tfValue2.setText("NFSEX01");
				}
				else
				{
					tfValue2.setText(s);
				}
			}
			else if (selectedIndex == 31) // EXIT
			{
				on.setVisible(true);
				off.setVisible(true);
				on.setSelected(true);
				tfValue2.setVisible(true);
				// default exit name if none is set
				if (s.length()==0)
				{
					tfValue2.setText("XDREXIT");
				}
				else
				{
					tfValue2.setText(s);
				}
			}
			else 
			{
				// The left and right labels show hints set by displayBounds; for many indexes both
				// are empty.
				left.setVisible(true);
				right.setVisible(true);
				displayBounds(selectedIndex);
				tfValue1.setText((String)vValues.elementAt(selectedIndex));
				tfValue1.setVisible(true);
			}
			value.repaint();
			area.setText(lang.strExpl(selectedIndex));
			area.repaint();
		
		}
		else if (o == on)
		{
			// Switching an exit parameter on restores a default name only when the stored value is
			// NO, and stores that name so writeNfscfg emits it; an existing name is kept. Example:
			// index 31 stored as NO becomes XDREXIT.
			if (selectedIndex == 3 || selectedIndex == 31)
			{
				if (((String)vValues.elementAt(selectedIndex)).equals("NO") && selectedIndex == 3 )
				{
					tfValue2.setText("NFSEX01");
					vValues.setElementAt(tfValue2.getText(),selectedIndex);
				}
				else if (((String)vValues.elementAt(selectedIndex)).equals("NO") && selectedIndex == 31 )
				{
					tfValue2.setText("XDREXIT");
					vValues.setElementAt(tfValue2.getText(),selectedIndex);
				}
				else
					tfValue2.setText((String)vValues.elementAt(selectedIndex));
				tfValue2.setVisible(true);
			}
			else
			{
				// Other parameters store YES even when their start value used OFF, so on writes
				// YES and off writes NO.
				vValues.setElementAt("YES",selectedIndex);
			}
		}
		else if (o == off)
		{
			if (selectedIndex == 3 || selectedIndex == 31)
			{
				tfValue2.setVisible(false);
				// Off hides the name field and stores NO, so the name typed earlier is dropped
				// from vValues.
				vValues.setElementAt("NO",selectedIndex);
			}	
			else
			{
				vValues.setElementAt("NO",selectedIndex);
			}
		}
		else if (o == tfValue1)
		{
			// Stored as typed, with no check against the hints shown by displayBounds.
			vValues.setElementAt(tfValue1.getText(),selectedIndex);
		}
		else if (o == tfValue2)
		{
			vValues.setElementAt(tfValue2.getText(),selectedIndex);
		}
	}
	

	/**
	 * Sets the hint texts for index i. Only indexes 1, 2, 9, 10, 11, 13, 14 and 30 get text; every
	 * other index, including any value outside 0 to 31, clears both labels.
	 */
	public void displayBounds(int i)
	{
		// display bounds before textEditor
		switch (i)
		{
			case	 0: left.setText("");
						right.setText("");
						break;
			case	 1: left.setText("1K <");
						right.setText("");
						break;
			case	 2: left.setText("1 <");
						right.setText("< 630");
						break;
			case	 3: left.setText("");
						right.setText("");
						break;
			case	 4: left.setText("");
						right.setText("");
						break;
			case	 5: left.setText("");
						right.setText("");
						break;
			case	 6: left.setText("");
						right.setText("");
						break;
			case	 7: left.setText("");
						right.setText("");
						break;
			case	 8: left.setText("");
						right.setText("");
						break;
			case	 9: left.setText("0 <");
						right.setText("< 999");
						break;
			case	10: left.setText("1K <");
						right.setText("");
						break;
			case	11: right.setText("");
						left.setText("100 <");
						break;
			case	12: left.setText("");
						right.setText("");
						break;
			case	13: left.setText("32K <");
						right.setText("");
						break;
			case	14: left.setText("3 <");
						right.setText("");
						break;
			case	15: left.setText("");
						right.setText("");
						break;
			case	16: left.setText("");
						right.setText("");
						break;
			case	17: left.setText("");
						right.setText("");
						break;
			case	18: left.setText("");
						right.setText("");
						break;
			case	19: left.setText("");
						right.setText("");
						break;
			case	20: left.setText("");
						right.setText("");
						break;
			case	21: left.setText("");
						right.setText("");
						break;
			case	22: left.setText("");
						right.setText("");
						break;
			case	23: left.setText("");
						right.setText("");
						break;
			case	24: left.setText("");
						right.setText("");
						break;
			case	25: left.setText("");
						right.setText("");
						break;
			case	26: left.setText("");
						right.setText("");
						break;
			case	27: left.setText("");
						right.setText("");
						break;
			case	28: left.setText("");
						right.setText("");
						break;
			case	29: left.setText("");
						right.setText("");
						break;
			case	30: left.setText("3 <");
						right.setText("");
						break;
			case	31: left.setText("");
						right.setText("");
						break;
		default:
						left.setText("");
						right.setText("");
		}
	}


    /**
     * Overwrites the member in panel.getDirectory(); a header of star-prefixed lines with the
     * member name and the creation time comes before the parameter lines.
     */
    void writeNfscfg() throws IOException
    {
		String	s;
		String	sep = System.getProperty("file.separator");
		File	file = new File(panel.getDirectory() + sep + nfs.getFilename() + ".L");
	
		PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(file)));

		writer.println("* ------------------------------------------------");
		writer.println("*  " + nfs.getFilename() + ".L");
		writer.println("*");
        writer.println("*  TCP/IP for VSE/ESA NFS Configuration Member");
        Date date = new Date();
        writer.println("*  CREATED " + date.toString());
        writer.println("*  By TCP/IP For VSE/ESA Configuration Support");
        writer.println("*  VSE/ESA 2.7 ");
		writer.println("*");

		for (int i = 0; i < vParam.size(); i++) 
		{
			// An exit parameter with empty text is written as NO, for example XDREXIT = NO, rather
			// than as an empty assignment.
			if (i == 3 || i == 31)
			{
				if (((String)vValues.elementAt(i)).length()==0)	
					s = (String)vParam.elementAt(i) + " = NO";
				else
					s = (String)vParam.elementAt(i) + " = " + (String)vValues.elementAt(i);
			}
			else
				s = (String)vParam.elementAt(i) + " = " + (String)vValues.elementAt(i);
			writer.println(s);
		}
		// PrintWriter records write errors instead of throwing them, so checkError, which also
		// flushes, is read before close and turned into an IOException carrying the path.
		boolean failed = writer.checkError();
		writer.close();
		if (failed)
			throw new IOException(file.getPath());
	}
	
	
	/**
	 * Returns the live vector, not a copy, so callers that change it change what this panel shows
	 * and writes.
	 */
	public Vector getParams()
	{
		return vParam;
	}


	/**
	 * Also returns the live vector; its entries follow the order of getParams.
	 */
	public Vector getValues()
	{
		return vValues;
	}


	/**
	 * Changes only the title; writeNfscfg, edit and the file name check still read
	 * nfs.getFilename().
	 */
	public void setFilename(String s)
	{
		setBorder(new TitledBorder(lang.defNfscfg() + s + ".L"));
	}


	public void reset()
	{
	}


	public void refresh()
	{
	}
}
