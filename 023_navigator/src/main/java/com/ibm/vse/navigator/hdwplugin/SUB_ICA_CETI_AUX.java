/*
 * Shows a modal properties dialog for an ICA device address that serves as an auxiliary line, and
 * names the main line it belongs to. showProperties loads ADM$HDWT, DTR$DEVT and the mode table
 * that DTR$DEVT names for ICA, then fills the mode and device boxes. It also searches ADM$HDWT for
 * an ICA-CETI entry just above this CUU's row. OK and Cancel both only close the dialog, so
 * nothing is written and the returned DialogStatus is always unsaved.
 */
package com.ibm.vse.navigator.hdwplugin;

import com.ibm.vse.utilities.PowerGridLayout;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.help.HelpKeyListener;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.plugin.hardware.DialogStatus;
import com.ibm.vse.navigator.plugin.hardware.HDWPlugIn;
import com.ibm.vse.navigator.plugin.hardware.HardwareDeviceGroups;
import com.ibm.vse.navigator.plugin.hardware.HardwareUtilities;
import com.ibm.vse.navigator.plugin.hardware.ICCFTable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * HDWPlugIn for device group 4 whose dialog only displays values; saveProperties writes nothing.
 */
public class SUB_ICA_CETI_AUX extends JDialog implements HDWPlugIn, ActionListener, ItemListener {

	public static final String copyright_notice="Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    PowerGridLayout propertiesLayout = new PowerGridLayout(120,54);
    JPanel basePanel = new JPanel(new BorderLayout());
    JPanel propertiesPanel = new JPanel();
    JPanel buttonPanel = new JPanel(new BorderLayout());
    JPanel actionButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JPanel helpButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JButton okButton = new JButton("OK");
    JButton cancelButton = new JButton("Cancel");
    HelpButton helpButton = new HelpButton("hdwdevice.html");
    JLabel infoLabel = new JLabel();
    JLabel modusLabel = new JLabel("Mode:");
	JLabel deviceLabel = new JLabel("Device:");
	/**
	 * Text is set only when a main line is found above this CUU in ADM$HDWT.
	 */
	JLabel auxilliaryLineValue = new JLabel();
    JComboBox deviceBox = new JComboBox(HardwareDeviceGroups.HDW_GROUP04_X25R);
    JComboBox modusBox = new JComboBox();
    ICCFTable ADM$HDWT, DTR$DEVT;
    String modusTableName = new String();
    ICCFTable modusTable;
    String myCUU = new String();

	final String initialDeviceName = new String("ICA");
	String deviceDescription = new String();

	String tempDeviceName = new String();
	/**
	 * Set to false on each opening and never set to true in this class.
	 */
	boolean dialogSaved = false;

/* Constructor: Prepare Dialog */

    public SUB_ICA_CETI_AUX(JFrame oF) {
        super(oF);
	    addKeyListener(new HelpKeyListener("hdwdevice.html"));
    }

/* HDWPlugIn Interface */

    public DialogStatus showProperties(VSEHost host, String CUU, JFrame oF)  {
		boolean isLoaded=false;
		boolean deviceFound = false;
		// Offset above this CUU's row in ADM$HDWT; the search tries 1, 2 and 3.
		int j = 1;
		int myLine;
        dialogSaved = false;
        tempDeviceName = initialDeviceName;
        myCUU = CUU;

		ADM$HDWT = new ICCFTable(host,host.toString(), "ADM$HDWT");
		ADM$HDWT.Load();

		DTR$DEVT = new ICCFTable(host,host.toString(), "DTR$DEVT");
		DTR$DEVT.Load();
		modusTableName = HardwareUtilities.getModusTableName(DTR$DEVT, tempDeviceName);
		modusTable = new ICCFTable(host,host.toString(), modusTableName);
		modusTable.Load();
        deviceDescription = DTR$DEVT.getDescription(DTR$DEVT.getLineEqual("DEVICE", tempDeviceName), "DES1","DES7").trim();

    // set title and description

        infoLabel.setText(tempDeviceName + " " + deviceDescription);
		infoLabel.setToolTipText(deviceDescription);
		setTitle("Properties: " + myCUU + " - " + "ICA/Token Ring Subsystem");

		// check ADM$HDWT whether a main line exists
		myLine = ADM$HDWT.getLineEqual("CUU",myCUU);

		// The search runs only when the row index is at least 3, so myLine-j never drops below 0,
		// and it stops at the first of the three rows above whose PRI is ICA-CETI; rows nearer the
		// top than that are not searched at all.
		while ((j <= 3) && (!deviceFound) && ((myLine-3)>=0)) {
			if (ADM$HDWT.getElement(myLine-j, "PRI").equals("ICA-CETI"))
				deviceFound = true;
			j++;
		}
		// j was incremented once after the match, so stepping back gives the matching offset.
		// Example: myLine 10 with ICA-CETI at row 9 leaves j at 2 after the loop and 1 here, so
		// the label names row 9's CUU; with no match j ends at 3 but is not used.
		j--;
        // Without a match the label text is left unchanged.
        if (deviceFound)
		  // good case: there is an auxilliary line and a corresponding main line
		  auxilliaryLineValue.setText("This line is an auxilliary line to CUU " + ADM$HDWT.getElement(myLine-j,"CUU").trim() + ".");

		deviceBox.setSelectedItem(giveDeviceName());
		// The device box is disabled when the group offers a single entry.
		if (deviceBox.getItemCount() <= 1)
			deviceBox.setEnabled(false);
		deviceBox.setRequestFocusEnabled(deviceBox.isEnabled());


		// The mode box is filled from ADM$HDWT and the ICA mode table for this CUU; its selection
		// is never read back.
		HardwareUtilities.fillModusBox(modusBox, ADM$HDWT, modusTable,  myCUU, tempDeviceName);

        propertiesLayout.setLayoutInfo(infoLabel, 5, 2, 110, 5);
        propertiesLayout.setLayoutInfo(modusLabel, 5, 10, 110, 5);
        propertiesLayout.setLayoutInfo(modusBox, 5, 15, 110, 0);
        modusBox.setMaximumRowCount(5);
        propertiesLayout.setLayoutInfo(deviceLabel, 5, 22, 110, 0);
        propertiesLayout.setLayoutInfo(deviceBox, 5, 27, 110, 0);
        deviceBox.setMaximumRowCount(5);
        propertiesLayout.setLayoutInfo(auxilliaryLineValue, 5, 37, 110, 5);

        propertiesPanel = new JPanel();
        propertiesPanel.setSize(250, 80);
        propertiesPanel.add(infoLabel);
        propertiesPanel.add(modusLabel);
        propertiesPanel.add(modusBox);
        propertiesPanel.add(deviceLabel);
        propertiesPanel.add(deviceBox);
        propertiesPanel.add(auxilliaryLineValue);
        propertiesPanel.setLayout(propertiesLayout);

        // Remove before add keeps a single registration on each button across openings.
        okButton.removeActionListener(this);
        okButton.addActionListener(this);
        cancelButton.removeActionListener(this);
        cancelButton.addActionListener(this);
		deviceBox.addItemListener(this);


        actionButtonPanel.add(okButton);
        actionButtonPanel.add(cancelButton);
        helpButtonPanel.add(helpButton);
        buttonPanel.add(actionButtonPanel, BorderLayout.WEST);
        buttonPanel.add(helpButtonPanel, BorderLayout.EAST);

        // Clear the previous opening's panels before adding the rebuilt one.
        basePanel.removeAll();
        basePanel.add(propertiesPanel, BorderLayout.CENTER);
        basePanel.add(buttonPanel, BorderLayout.SOUTH);

        getContentPane().add(basePanel);

        setSize(315, 245);

        setLocationRelativeTo(oF);
        // The modal show blocks until hideDialog runs, after which the unsaved status is returned.
        setModal(true);
        show();

        return(new DialogStatus(dialogSaved,""));
    }

    public String giveDeviceName() {
      return(initialDeviceName);
    }

    public String giveIconFileName() {
        return("images/hdwplugin/link_auxilliary.gif");
    }

    public int giveDeviceGroupNumber() {
       return(4);
    }

    /**
     * Nothing is written here, so OK behaves like Cancel.
     */
    public void saveProperties() {
    	hideDialog();
    }

    public void hideDialog() {
        setVisible(false);
        dispose();
    }
    public boolean isCreatable()   {  return false;  }
    public boolean isRemoveable()  {  return false;  }

/* Listener */

	public void itemStateChanged(ItemEvent event) {
	}

    /**
     * Only OK and Cancel are handled; deviceBox item events go to the empty itemStateChanged.
     */
    public void actionPerformed(ActionEvent event) {
        if( event.getSource()==okButton )
               saveProperties();
        else if(event.getSource()==cancelButton)
               hideDialog();
    }
}
