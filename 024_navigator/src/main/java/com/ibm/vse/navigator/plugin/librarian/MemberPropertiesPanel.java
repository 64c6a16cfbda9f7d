/*
 * Shows a dialog with the properties of one librarian member, lets the user change its name, lock
 * state, binary flag and "opens with" program, and saves those changes. The constructor builds the
 * panels and adds itself as a worker on the host's data connection, then waits until run has
 * finished before packing and showing the frame. run fills a job skeleton with the library,
 * sublibrary, member name and type, and executes it on the host. PropsOutputStream collects the
 * job output lines, and parseOutput copies the values it recognises into the labels. The old_*
 * fields keep the last saved state: changePending compares the widgets against them to enable
 * Apply, and performChangeActions writes any differences to the member, the host lock or the
 * per-type configuration.
 */
package com.ibm.vse.navigator.plugin.librarian;

import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.Configuration;
import com.ibm.vse.navigator.common.SkeletonParser;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.communication.DataConnection;
import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianMember;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.PrintWriter;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class MemberPropertiesPanel 
    extends JPanel
    implements ActionListener, KeyListener, CommunicationWorker
{
public static final String copyright_notice = "Licensed Materials - Property of Acme (C) Copyright Acme Corp. 2004, 2012    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

/**
 * Per-type settings (DBLCLICK, DESCRIPTION, ICON, BINARY and the open command entries), read and
 * written with the member type as the section.
 */
private Configuration   cfg = VSENavigator.getFileTypeController().getCfg();

private JFrame  f;
private JButton okButton, cancelButton, chgButton, applyButton;
private JTextField		name;
private JCheckBox		locked, binary;
private JLabel	creationDate, updateDate, numRecords, logRecSize, librBlocks,
								size, iconlabel, contStored, mshpControlled, mshpBypassUsed,
								sysiptData, format, lockID, location, openapp, description,
								phaseSize, loadAddr, entryAddr, svaEligible, pfixRequested,
								relocatable, addrMode, residencyMode;

private DataConnection     dataConn;
private VSELibrarianMember member;

private static final String not_defined = "Not defined";
/**
 * Last saved values that changePending compares against; old_openapp starts as not_defined so an
 * unset program shows no pending change.
 */
private String  old_name = "", old_openapp = not_defined, libName, sublibName, memberName, memberType, userid;
private boolean old_lockstate, old_binattr;
/**
 * Chooses the branch taken in run; the constructor sets ACTION_SUBMITJOB before the worker is
 * added.
 */
private int action;
private final int ACTION_SUBMITJOB = 0, ACTION_REFRESH = 1;


public MemberPropertiesPanel(JFrame parent, VSELibrarianMember m)
{
		f = parent;
		member = m;
		sublibName = m.getSubLibraryName();
		libName = m.getLibraryName();
		memberName = m.getName();
		memberType = m.getType();
		// Holds the full NAME.TYPE text, which is the form the name field is compared and edited
		// in.
		old_name = memberName + "." + memberType;

		// panel 1 for name, type, icon
		JPanel p1 = new JPanel(new GridBagLayout());
		p1.setBorder(new TitledBorder("General information"));

		GridBagConstraints g = new GridBagConstraints();
		g.anchor = GridBagConstraints.NORTHWEST;
		g.weightx = 1;
		g.weighty = 1;

		iconlabel = new JLabel();
		g.gridx = 0;
		g.gridy = 0;
		g.insets = new Insets(2, 2, 2, 14);
		p1.add(iconlabel, g);

		g.gridx = 1;
		g.gridy = 0;
		p1.add((name = new JTextField(14)), g);
		name.setForeground(Color.blue.darker());
		name.addKeyListener(this);

		addParameter("Type of member", 1, (description = new JLabel()), p1, g);
		addParameter("Type is binary", 2, (binary = new JCheckBox()), p1, g);
		binary.addActionListener(this);

		addParameter("Location", 3, (location = new JLabel()), p1, g);
		addParameter("Creation date", 4, (creationDate = new JLabel()), p1, g);
		addParameter("Update date", 5, (updateDate = new JLabel()), p1, g);


		//JPanel for opens with

		JPanel p2 = new JPanel(new BorderLayout());
		p2.setBorder(new TitledBorder("Opens with"));
		openapp = new JLabel();
		openapp.setForeground(Color.blue.darker());
		p2.add(openapp, BorderLayout.CENTER);

		chgButton = new JButton("Change...");
		chgButton.addActionListener(this);
		p2.add(chgButton, BorderLayout.EAST);



		// JPanel 3 for locking informations

		JPanel p3 = new JPanel(new GridBagLayout());
		p3.setBorder(new TitledBorder("Lock information"));

		GridBagConstraints g3 = new GridBagConstraints();
		g3.anchor = GridBagConstraints.NORTHWEST;
		g3.weightx = 1;
		g3.weighty = 1;

		addParameter("Locked", 0, (locked = new JCheckBox()), p3, g3);
		locked.addActionListener(this);
		addParameter("Lock ID", 1, (lockID = new JLabel()), p3, g3);

		// JPanel 4 for size informations

		JPanel p4 = new JPanel(new GridBagLayout());
		p4.setBorder(new TitledBorder("Size information"));

		GridBagConstraints g4 = new GridBagConstraints();
		g4.anchor = GridBagConstraints.NORTHWEST;
		g4.weightx = 1;
		g4.weighty = 1;

		addParameter("Size in Bytes", 0, (size = new JLabel()), p4, g4);
		addParameter("Records", 1, (numRecords = new JLabel()), p4, g4);
		addParameter("Logical Rec. Size", 2, (logRecSize = new JLabel()), p4, g4);
		addParameter("Libr blocks used", 3, (librBlocks = new JLabel()), p4, g4);


		// JPanel 5 for extra informations
		JPanel p5 = new JPanel(new GridBagLayout());
		p5.setBorder(new TitledBorder("Extra information"));

		GridBagConstraints g5 = new GridBagConstraints();
		g5.anchor = GridBagConstraints.NORTHWEST;
		g5.weightx = 1;
		g5.weighty = 1;

		addParameter("Cont. stored.", 0, (contStored = new JLabel()), p5, g5);
		addParameter("MSHP controlled", 1, (mshpControlled = new JLabel()), p5, g5);
		addParameter("MSHP Bypass used", 2, (mshpBypassUsed = new JLabel()), p5, g5);
		addParameter("SYSIPT data", 3, (sysiptData = new JLabel()), p5, g5);
		addParameter("Format", 4, (format = new JLabel()), p5, g5);


		// JPanel 6 for phase informations
		JPanel p6 = new JPanel(new GridBagLayout());
		p6.setBorder(new TitledBorder("Phase information"));

		GridBagConstraints g6 = new GridBagConstraints();
		g6.anchor = GridBagConstraints.NORTHWEST;
		g6.weightx = 1;
		g6.weighty = 1;

		// The trailing spaces make this label's initial text wider than "-" alone.
		phaseSize = new JLabel("-"+"                    ");
		addParameter("Phase size", 0, phaseSize, p6, g6);
		loadAddr = new JLabel("-");
		addParameter("Load address (Hex)", 1, loadAddr, p6, g6);
		entryAddr = new JLabel("-");
		addParameter("Entry address (Hex)", 2, entryAddr, p6, g6);
		svaEligible = new JLabel("-");
		addParameter("SVA eligible", 3, svaEligible, p6, g6);
		pfixRequested = new JLabel("-");
		addParameter("PFIX requested", 4, pfixRequested, p6, g6);
		relocatable = new JLabel("-");
		addParameter("Relocatable", 5, relocatable, p6, g6);
		addrMode = new JLabel("-");
		addParameter("Addressing mode", 6, addrMode, p6, g6);
		residencyMode = new JLabel("-");
		addParameter("Residency mode", 7, residencyMode, p6, g6);
		// Two empty rows in the phase panel, filled with blank labels.
		addParameter(" ", 8, new JLabel(), p6, g6);
		addParameter(" ", 9, new JLabel(), p6, g6);

		// buttons

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		okButton = new JButton("OK");
		okButton.addActionListener(this);
		buttons.add(okButton);

		cancelButton = new JButton("Close");
		cancelButton.addActionListener(this);
		buttons.add(cancelButton);

		applyButton = new JButton("Apply");
		applyButton.addActionListener(this);
		applyButton.setEnabled(false);
		buttons.add(applyButton);
		add(buttons);

		 // add panels

		setLayout(new GridBagLayout());

		GridBagConstraints g7 = new GridBagConstraints();
		g7.anchor = GridBagConstraints.NORTHWEST;
		g7.fill = GridBagConstraints.BOTH;
		g7.gridx = 0;
		g7.gridy = 0;
		// The general panel spans two grid rows, so the "Opens with" panel starts at row 2.
		g7.gridheight = 2;
		add(p1, g7);

		g7.gridx = 0;
		g7.gridy = 2;
		g7.gridheight = 1;
		add(p2, g7);

		g7.gridx = 0;
		g7.gridy = 3;
		g7.gridheight = 1;
		add(p3, g7);

		g7.gridx = 0;
		g7.gridy = 4;
		g7.gridheight = 1;
		add(p4, g7);

		g7.gridx = 1;
		g7.gridy = 0;
		g7.gridheight = 1;
		add(p5, g7);

		g7.gridx = 1;
		g7.gridy = 2;
		// The phase panel spans rows 2 to 4 in column 1, beside the opens-with, lock and size
		// panels.
		g7.gridheight = 3;
		add(p6, g7);

		g7.gridx = 0;
		g7.gridy = 5;
		g7.gridheight = 1;
		// Buttons span both columns on the last row.
		g7.gridwidth = 2;
		add(buttons, g7);

		f.getContentPane().add(this);
		f.setTitle(memberName + "." + memberType + " - Properties");

		dataConn = m.getHost().getDataConnection();
		// The connection's user name is later shown as the lock ID when the user locks the member.
		userid = dataConn.connData.userName;

		// get member properties

		action = ACTION_SUBMITJOB;

		// The job runs only if sending isn't blocked; otherwise the frame opens with empty labels
		// and "-" phase values.
		if(!dataConn.isSendingBlocked(true)) {
			dataConn.addWorker(this);
			while(!(dataConn.waitForWorkerFinished(this, VSENavigator.getGlobalTimeout(), "Getting member properties ...")));
		}

		f.pack();
		Utilities.centerFrameInFrame(f, VSENavigator.getNavFrame());
		f.setVisible(true);
}

//-----------------------------------------------------------------------------------

private void addParameter(String label, int row, JComponent c, JPanel p, GridBagConstraints g)
{
		JLabel jlabel = new JLabel(label);
		g.gridx = 0;
		g.gridy = row;
		g.insets = new Insets(2, 2, 2, 14);
		p.add(jlabel, g);
		c.setForeground(Color.blue.darker());
		c.setName(label);
		g.gridx = 1;
		g.gridy = row;
		p.add(c, g);
}

/**
 * Routes button and checkbox events. OK saves and closes, Close just closes, and Apply saves and
 * then re-enables itself only if something still differs from the saved state, for example a lock
 * request that threw.
 */
public void actionPerformed(ActionEvent e)
{
		// cancel pressed
		if(e.getSource() == cancelButton) {
			f.dispose();
		}
		// OK pressed
		else if(e.getSource() == okButton) {
			performChangeActions();
			f.dispose();
		}
		// apply pressed
		else if(e.getSource() == applyButton) {
			performChangeActions();
			applyButton.setEnabled(false);

			if(changePending()) {
				applyButton.setEnabled(true);
			}
		}
		// open with changed
		else if(e.getSource() == chgButton) {
			JFileChooser fc = new JFileChooser();
			// Only an explicit cancel returns; any other dialog result falls through to
			// getSelectedFile.
			if(fc.showOpenDialog(f) == JFileChooser.CANCEL_OPTION) {
				return;
			}
			else {
				String s = fc.getSelectedFile().getPath();
				// Choosing the program that is already saved leaves the label unchanged.
				if(!s.equals(old_openapp)) {
					openapp.setText(s);
				}

				// The new path can be wider than the old label, so the frame is packed again.
				f.pack();
				f.repaint();

				applyButton.setEnabled(false);

				if(changePending()) {
						applyButton.setEnabled(true);
				}
			}

		}
		// lock state or binary attribute changed
		else if((e.getSource() == locked) || (e.getSource() == binary)) {

			applyButton.setEnabled(false);

			if(changePending()) {
				applyButton.setEnabled(true);
			}
		}
}

/**
 * True when any of the lock box, binary box, name text or opens-with text differs from its old_*
 * value. The four checks are independent, so their order does not matter.
 */
private boolean changePending()
{
		if(locked.isSelected() != old_lockstate) {
			return true;
		}
		if(binary.isSelected() != old_binattr) {
			return true;
		}
		else if(!name.getText().equals(old_name)) {
			return true;
		}
		else if(!openapp.getText().equals(old_openapp)) {
			return true;
		}
		else {
			return false;
		}

}

/**
 * Applies each kind of change in turn: rename, opens-with program, lock and binary flag. Each step
 * updates its old_* value, so a second call with no new edits does nothing.
 */
private void performChangeActions()
{
		boolean b = false;

		if(!name.getText().equals(old_name) && name.getText().indexOf(".") >= 0) {
			// The name is applied only when it contains a dot. b is true only when the part
			// before the dot is unchanged, that is when only the type was edited.
			if(memberName.equals(name.getText().substring(0, name.getText().indexOf(".")))) {
				b = true;
			}
			else b = false;

			// Passes the full NAME.TYPE text to the member at index 1.
			member.setValueAt(
					name.getText(), 1);

			// Splits at the first dot: "PROG.ASM.X" gives name PROG and type "ASM.X".
			memberName = name.getText().substring(0, name.getText().indexOf("."));
			memberType = name.getText().substring(name.getText().indexOf(".") + 1);

			old_name = name.getText();

			f.setTitle(name.getText() + " - Properties");
		}

		// This runs after memberType was updated, so the display follows the new type.
		// getOpenApp also resets old_openapp, so the check below
		// compares against the new type's setting.
		if(b) {
			openapp.setText(getOpenApp(memberType));
			description.setText(getDescription(memberType));
			iconlabel.setIcon(getIcon(memberType));

			binary.setSelected(getBinary(memberType));
		}

		// The stored command is the path followed by a space and the quoted %1 placeholder;
		// getOpenApp strips that last token back off when it reads the value.
		if(!openapp.getText().equals(old_openapp)) {

				String key = null;

				key = cfg.getValue(memberType, "DBLCLICK");

				// With no double-click entry for this type, a FILE1 entry is created with its
				// description, upload and ASCII settings before it is made the double-click
				// target.
				if(key == null) {
					key = "FILE1";
					cfg.setValue(memberType, key + "DESC", "Open (default)");
					cfg.setValue(memberType, key + "UPLOAD", "0");
					cfg.setValue(memberType, key + "ASCII", "0");
				}

				cfg.setValue(memberType, key,
														openapp.getText() + " \"" + "%1" + "\"");
				cfg.setValue(memberType, "DBLCLICK", key);

				old_openapp = openapp.getText();

		}

		// Locking or unlocking goes to the host. If the request throws, old_lockstate stays as it
		// was, so the checkbox still differs and the change counts as pending.
		if(!(locked.isSelected() == old_lockstate)) {
				if(old_lockstate == false) {

						// add lock information to member

						try {

								member.doLockReq(true);
								setParm(userid, lockID);

								// A locked member's name field is disabled, and it is enabled
								// again after unlocking.
								name.setEnabled(false);

								old_lockstate = true;

						}
						catch(Throwable ex) {
								ex.printStackTrace();
						}
				}
				else {
						// remove lock information from member

						try {
								member.doUnlockReq(true);
								setParm("-", lockID);

								name.setEnabled(true);
								old_lockstate = false;
						}
						catch(Throwable ex) {
								ex.printStackTrace();
						}
				}
		}

		// The binary flag is saved per type as "1" or "0"; getBinary treats a value starting with
		// "0" as false.
		if(!(binary.isSelected() == old_binattr)) {
				if(old_binattr == false) {
						cfg.setValue(memberType, "BINARY", "1");
						old_binattr = true;
				}
				else {
						cfg.setValue(memberType, "BINARY", "0");
						old_binattr = false;
				}
		}
}

public void keyPressed(KeyEvent e)
{}

public void keyTyped(KeyEvent e)
{}

/**
 * Runs after each key in the name field. Text over 17 characters keeps its first 17, for example
 * an 18th character is dropped, and then Apply is re-evaluated.
 */
public void keyReleased(KeyEvent e)
{
	// limit the member name to 17 characters
	if(name.getText().length() > 17) {
			name.setText(name.getText().substring(0, 17));
	}

	applyButton.setEnabled(false);

	if(changePending()) {
			applyButton.setEnabled(true);
	}
}

//------------------------------------------------------------------------------------------------
// Communication worker code follows

public void init(CommunicationThread thread)
{
}

/**
 * Runs on the communication thread. For ACTION_SUBMITJOB it fills the "ldmember.skl" skeleton with
 * LIB, SUBLIB, MEMNAME and MEMTYPE, writes the result into memory, and executes it as a job whose
 * output goes to a PropsOutputStream.
 */
public void run(CommunicationThread thread)
{
    try
    {
    	if(action == ACTION_SUBMITJOB){
    		 VSEPower p = (member.getHost().getVSESystem()).getVSEPower();
    		        
    	        // generate jcl skeleton from properties
    	        ByteArrayOutputStream baos = new ByteArrayOutputStream();
    	        PrintWriter pw = new PrintWriter(baos);

    			SkeletonParser pr = new SkeletonParser(SkeletonParser.getSkeleton("ldmember.skl"));
    			Properties vars = new Properties();

    			// set variables and process
    			
    			vars.setProperty("LIB", libName);
    			vars.setProperty("SUBLIB", sublibName);
    			vars.setProperty("MEMNAME", memberName);
    			vars.setProperty("MEMTYPE", memberType);
    			pr.setVariables(vars);
    			pr.process(pw);
    			// Closing the writer flushes the generated text into baos before its bytes are
    			// read.
    			pw.close();
    			
                DataInputStream jcl = new DataInputStream(new ByteArrayInputStream(baos.toByteArray()));
                PropsOutputStream jout = new PropsOutputStream();

                p.executeJob(jcl, jout);
                
				// parse output
				
				parseOutput(jout.getAllLines());
				f.pack();

				f.setResizable(false);
    	}
    	else if(action == ACTION_REFRESH){
    	    member.getHost().getVSESystem().getVSELibrarian().getVSESubLibrary(libName, sublibName).refresh();
    	}
    }
    catch (Throwable e) {
          e.printStackTrace();
          member.getHost().getDataConnection().displayMsgForException(e);
    }
}

public void cancel(CommunicationThread thread)
{
}

public void done(CommunicationThread thread)
{
}

/**
 * collects the lines of the job output
 */
public class PropsOutputStream
		implements DataOutput
{
		public PropsOutputStream() {
				vLines = new Vector<>();
		}

		public void write(byte b[])
		{}

		public void write(byte b[], int off, int len)
		{}

		public void write(int b)
		{}

		public void writeBoolean(boolean v)
		{}

		public void writeByte(int v)
		{}

		public void writeChar(int v)
		{}

		public void writeChars(String s)
		{}

		public void writeDouble(double v)
		{}

		public void writeFloat(float v)
		{}

		public void writeInt(int v)
		{}

		public void writeLong(long v)
		{}

		public void writeShort(int v)
		{}

		public void writeUTF(String str)
		{}

		public final void writeBytes(String str)
		{
				// A string that is exactly the line separator is not stored, so the vector holds
				// only content lines.
				if(!str.equals(System.getProperty("line.separator"))) {
					vLines.addElement(str);
				}

				if(str.indexOf("MAX.RETURN CODE") >= 0) {
					try {
						int i = str.indexOf("MAX.RETURN CODE");
						// extract job return code
						String s = str.substring(i + "MAX.RETURN CODE".length() + 1, i + "MAX.RETURN CODE".length() + 5);
						maxRC = new Integer(s).intValue();
					}
					catch(Exception e) {
					    System.out.println("Could not get max RC from job output.");
					}
				}

		}

		public int getMaxRC()
		{
			return maxRC;
		}

		public Vector<String> getAllLines()
		{
			return vLines;
		}

		protected Vector<String> vLines;
		protected int maxRC = 99;
}

/**
 * Matches each line against fixed captions. The else-if chain means a line sets at most one field,
 * the first caption it contains. The captions must match the job output exactly, including the
 * double space in "LOAD  ADDRESS (HEX)".
 */
private void parseOutput(Vector<String> lines)
{

		 // iterate lines and set parameters

		 for(int i = 0; i < lines.size(); i++) {
				 String line = lines.elementAt(i);

				 if(line.indexOf("CREATION DATE") >= 0) {
						 setParm(line, creationDate);
				 }
				 else if(line.indexOf("LAST UPDATE") >= 0) {
						 setParm(line, updateDate);
				 }
				 else if(line.indexOf("NUMBER OF RECORDS") >= 0) {
						 setParm(line, numRecords);
				 }
				 else if(line.indexOf("LOGICAL RECORD SIZE") >= 0) {
						 setParm(line, logRecSize);
				 }
				 else if(line.indexOf("LIBRARY BLOCKS USED") >= 0) {
						 setParm(line, librBlocks);
				 }
				 else if(line.indexOf("CONTIGUOUSLY STORED") >= 0) {
						 setParm(line, contStored);
				 }
				 else if(line.indexOf("MSHP CONTROLLED") >= 0) {
						 setParm(line, mshpControlled);
				 }
				 else if(line.indexOf("MSHP BYPASS USED") >= 0) {
						 setParm(line, mshpBypassUsed);
				 }
				 else if(line.indexOf("SYSIPT DATA") >= 0) {
						 setParm(line, sysiptData);
				 }
				 else if(line.indexOf("LOCKED") >= 0) {
						 setParm(line, locked);
						 // The lock state read from the host becomes the saved state, so the
						 // checkbox starts with no pending change.
						 old_lockstate = locked.isSelected();
						 if(locked.isSelected())
							 name.setEnabled(false);
				 }
				 else if(line.indexOf("LOCKID") >= 0) {
						 setParm(line, lockID);
				 }
				 else if(line.indexOf("PHASE SIZE") >= 0) {
						 setParm(line, phaseSize);
				 }
				 else if(line.indexOf("LOAD  ADDRESS (HEX)") >= 0) {
						 setParm(line, loadAddr);
				 }
				 else if(line.indexOf("ENTRY ADDRESS (HEX)") >= 0) {
						 setParm(line, entryAddr);
				 }
				 else if(line.indexOf("SVA ELIGIBLE") >= 0) {
						 setParm(line, svaEligible);
				 }
				 else if(line.indexOf("PFIX REQUESTED") >= 0) {
						 setParm(line, pfixRequested);
				 }
				 else if(line.indexOf("RELOCATABLE") >= 0) {
						 setParm(line, relocatable);
				 }
				 else if(line.indexOf("ADDRESSING MODE") >= 0) {
						 setParm(line, addrMode);
				 }
				 else if(line.indexOf("RESIDENCY MODE") >= 0) {
						 setParm(line, residencyMode);
				 }
		 }

		 // This runs after the loop because it needs both the record count and the record size. If
		 // either isn't a plain integer, the size label is left as it is.
		 try {
			 setParm(getBytes(numRecords.getText(), logRecSize.getText()), size);
		 }
		 catch(NumberFormatException ex) {
			 // no size available for this member
		 }

		 // The location, name and format values contain no colon, so setParm shows them whole.
		 setParm(libName + "." + sublibName, location);

		 setParm(memberName + "." + memberType, name);
		 
		 // The flag bits are checked in this order, so if several are set, the last match wins.
		 // For example, bits 0x02 and 0x04 together show "Variable".
		 if((member.flag & 0x02)!=0)
			 setParm("Fixed", format);
		 if((member.flag & 0x01)!=0)
			 setParm("String", format);
		 if((member.flag & 0x04)!=0)
			 setParm("Variable", format);

		 // These settings are read for the member type after parsing. getOpenApp also sets
		 // old_openapp, and old_binattr is copied from the box, so the dialog starts with no
		 // pending change.
		 openapp.setText(getOpenApp(memberType));

		 description.setText(getDescription(memberType));

		 iconlabel.setIcon(getIcon(memberType));

		 binary.setSelected(getBinary(memberType));
		 old_binattr = binary.isSelected();
}


/**
 * Takes the text after the first colon and trims it. With no colon, indexOf gives -1, so the whole
 * trimmed string is used. A checkbox is selected only for exactly "YES"; any other text clears it.
 */
private void setParm(String line, JComponent label)
{
		int pos = 0;
		String s = "";

		try {
				s = line.substring(line.indexOf(":") + 1).trim();

				if(label instanceof JLabel) {
					((JLabel) label).setText(s);
				}
				if(label instanceof JTextField) {
					((JTextField) label).setText(s);
				}
				if(label instanceof JCheckBox) {
						if(s.equals("YES")) {
								((JCheckBox) label).setSelected(true);
						}
						else ((JCheckBox) label).setSelected(false);
				}
		}
		catch(Exception ex) {
				ex.printStackTrace();
		}
}

/**
 * A value that isn't an integer throws NumberFormatException, which the caller catches. Because
 * the thresholds use strict comparisons, exactly 1024 bytes stays in bytes and shows as "1024.0
 * Bytes".
 */
private String getBytes(String nrec, String lrecs)
{
		// The product is computed as double, so it cannot overflow. Example: 200 records of 80
		// bytes give 16000, which is above 1024, so it shows as 16000/1024 = 15.625, printed as
		// "15.6 KB".
		double dBytes = (double) Integer.parseInt(nrec) * Integer.parseInt(lrecs);

		int multiply = 1;
		String what = "Bytes";

		if(dBytes > 1024 * 1024 * 1024) {
				multiply = 1024 * 1024 * 1024;
				what = "GB";
		}
		else if(dBytes > 1024 * 1024) {
				multiply = 1024 * 1024;
				what = "MB";
		}
		else if(dBytes > 1024) {
				multiply = 1024;
				what = "KB";
		}
		else {
				multiply = 1;
				what = "Bytes";
		}

		return twoDigits((dBytes / multiply)) + " " + what;
}

/**
 * Keeps one digit after the decimal point of the double's text form: 15.625 gives "15.6" and 3.0
 * gives "3.0".
 */
private String twoDigits(double n)
{
		String value;
		String s = "" + n;

		try {
				value = s.substring(0, s.indexOf(".") + 2);
		}
		catch(Exception ex) {
				try {
						value = s.substring(0, s.indexOf(".") + 1);
				}
				catch(Exception ex2) {
						try {
								value = s.substring(0, s.indexOf("."));
						}
						catch(Exception ex3) {
								value = s;
						}
				}
		}

		return value;
}

/**
 * Returns the program part of the saved double-click command for the type, or not_defined if there
 * is no DBLCLICK key or no value for it. As a side effect it resets old_openapp to what it
 * returns, so changePending compares against this type's setting.
 */
private String getOpenApp(String type)
{

		old_openapp = not_defined;
		String key = cfg.getValue(type, "DBLCLICK");

		if(key == null || key.length() == 0)
			return not_defined;
		
		String value = cfg.getValue(type, key);
		if(value == null)
			return not_defined;
		
		// This drops the last space-separated token, the quoted "%1" appended when saving. For
		// example, editor "%1" becomes editor. A stored value with no space is used whole.
		old_openapp = value.lastIndexOf(" ") >= 0 ? value.substring(0, value.lastIndexOf(" ")) : value;
		
		try {
				if(old_openapp != null && old_openapp.length() > 0)
						return old_openapp;
				else
						return not_defined;
		}
		catch(Throwable ex) {
				ex.printStackTrace();
				return "---";
		}
}

private String getDescription(String type)
{
		String key = cfg.getValue(type, "DESCRIPTION");

		if(key == null || key.length() == 0)
				return "(Unknown)";
		else
				return key;
}

/**
 * A type without an ICON setting gets the question-mark image at its own size; a configured icon
 * is scaled to 16 by 16.
 */
private ImageIcon getIcon(String type)
{
		String key = cfg.getValue(type, "ICON");

		if(key == null || key.length() == 0)
				return new ImageIcon(Utilities.getResource("images/QuestionMark.gif"));
		else
				return resizeIcon(new ImageIcon(Utilities.getResource(key)), 16, 16);

}

/**
 * A missing BINARY setting means not binary. A present value is false only when its trimmed text
 * starts with "0", so "1", "yes" or an empty string all count as binary.
 */
private boolean getBinary(String type)
{
		String key = cfg.getValue(type, "BINARY");

		if(key != null) {
				if(key.trim().startsWith("0")) {
						return false;
				}
				else return true;
		}

		return false;
}

//------------------------------------------------------------------------------------------------
// Utilities

/**
 * Resizes the given icon to the given width and height
 * 
 * @param original source image icon
 * @return the resized icon
 */

private ImageIcon resizeIcon(ImageIcon original, int width, int height)
{
		// SCALE_SMOOTH asks for a smoother, slower scaling than the default.
		java.awt.Image img = original.getImage().getScaledInstance(width, height, Image.SCALE_SMOOTH);
		return new ImageIcon(img);
}

}
