package com.ibm.vse.navigator.webupdate;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * This class supplies the dialogs of the web update and the settings
 * dialog, in which the user selects the update mode and the period
 * of update.
 * 
 */

public class WebUpdateUserInterface implements ActionListener {



	/**
	 *  web update configuration shown and saved by the settings dialog
	 */

	WebUpdateConfiguration WebUpdateConfig;

	/**
	 * settings dialog
	 */

	protected JDialog jDialog;

	/**
	 * OK button of the settings dialog
	 */
	JButton buttonOK;
	/**
	 *  Cancel button of the settings dialog
	 */
	JButton buttonCancel;   

	/**
	 * combo box for the autoupdate state
	 */
	JComboBox jComboBox; 
	/**
	 * combo box for the updates on startup state
	 */
	JComboBox jComboBox1; 
	/**
	 * number of the radio buttons for the period of update
	 */
	final int numButtons = 4;
	/**
	 *  radio buttons for the period of update
	 */
	JRadioButton radioButtons[];
	/**
	 * button group of the radio buttons
	 */
	ButtonGroup group;

	public int WebUpdateErrorMessage(String str) {
		Object[] options1 = {"Yes",
					"No"
		};
		return JOptionPane.showOptionDialog(null,
				"Last update of VSE Navigator "+str+" failed.\n"
				+"Do you want to try update again?",
				"Navigator Update Error Message",
				JOptionPane.YES_NO_OPTION,
				JOptionPane.ERROR_MESSAGE,
				null,     //do not use a custom Icon
				options1,  //the titles of buttons
				options1[0]); //default button title
	}  

	/**
	 * This method is used to open WebUpdateSettings dialog and returns the option-dialog 
	 * 
	 * @return int
	 */

	public  int WebUpdateSettings() {
		Object[] options2 = {"Never",
					"1 day",
					"7 days",
					"1 month",
					"6 months"
		};
		return JOptionPane.showOptionDialog(null,
				"Remind me about VSE Navigator update in...",
				"Remind in...",	JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE,
				null,       //do not use a custom Icon
				options2,   //the titles of buttons
				options2[2]); //default button title

	}

	public int WebUpdateMessage(String str) {
		Object[] options3 = {"Yes",
					"No"
		};
		return JOptionPane.showOptionDialog(null,
				"You can update to VSE Navigator "+str+".\n"+ 
				"Would you like to perform an update?", 
				"New version is available...",
				JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE, 
				null, //do not use a custom Icon 
				options3, //the titles of buttons 
				options3[0]

		);
	}  

//	***********************************************************************************************        

	/**
	 * This method builds and shows the web update settings dialog.
	 * 
	 * @return void
	 */
	public void UserInterface() {


		WebUpdateConfig = new WebUpdateConfiguration();
		WebUpdateConfig.read();

		new WebUpdateActivity(WebUpdateConfig).CheckConfigValue(WebUpdateConfig);


		jDialog = new JDialog(); 

		jDialog.setTitle("WebUpdate Settings"); 

		// construct layout manager
		PowerGridLayout cgb = new PowerGridLayout(11, 13); 

		// create a panel to contain the input elements
		JPanel panel = new JPanel(cgb); 

		JLabel main_label= new JLabel("Autoupdate is ");
		cgb.setLayoutInfo(main_label, 1, 1, 5, 0); 
		panel.add(main_label);

   		Object[] Onoff = {"Not Active",
   					"Active"
   		};

		jComboBox = new JComboBox(Onoff);

   		if (WebUpdateConfig.getWU_Mode().compareToIgnoreCase("NOUPDATE")== 0) { jComboBox.setSelectedIndex(0); } //mode = 0 Not Active
   		if (WebUpdateConfig.getWU_Mode().compareToIgnoreCase("UPDATE")== 0) { jComboBox.setSelectedIndex(0); } //mode = 0 Not Active
   		if (WebUpdateConfig.getWU_Mode().compareToIgnoreCase("AUTOUPDATE")== 0) { jComboBox.setSelectedIndex(1); } //mode = 1 Active
   		if (WebUpdateConfig.getWU_Mode().compareToIgnoreCase("UPDATE*")== 0) { jComboBox.setSelectedIndex(1); } //mode = 1 Active


		cgb.setLayoutInfo(jComboBox, 6, 1, 4, 0);
		panel.add(jComboBox);


		JLabel interval_label= new JLabel("Set up period of update:");
		cgb.setLayoutInfo(interval_label, 1, 3, 8, 0);
		panel.add(interval_label);
 
	   		radioButtons= new JRadioButton[4];
			radioButtons[0] = new JRadioButton("1 day");
			radioButtons[1] = new JRadioButton("7 days");
			radioButtons[2] = new JRadioButton("1 month");
			radioButtons[3] = new JRadioButton("6 months");

			if (WebUpdateConfig.getWU_Interval().compareToIgnoreCase("1 day")== 0) { radioButtons[0].setSelected(true); }
			if (WebUpdateConfig.getWU_Interval().compareToIgnoreCase("7 days")== 0) { radioButtons[1].setSelected(true); }
			if (WebUpdateConfig.getWU_Interval().compareToIgnoreCase("1 month")== 0) { radioButtons[2].setSelected(true); }
			if (WebUpdateConfig.getWU_Interval().compareToIgnoreCase("6 months")== 0) { radioButtons[3].setSelected(true); }

			final ButtonGroup group = new ButtonGroup();
			for (int i=0; i < numButtons; i++) {
				group.add(radioButtons[i]);
				cgb.setLayoutInfo(radioButtons[i], 2, 4+i, 3, 1);
				panel.add(radioButtons[i]);
			}



		JLabel onstartup_label= new JLabel("Updates on startup is ");
		cgb.setLayoutInfo(onstartup_label, 1, 9, 5, 0);
		panel.add(onstartup_label);

	   		Object[] Enabled = {"Enabled",
	   					"Disabled"
	   		};

			jComboBox1 = new JComboBox(Enabled);
	   		if (WebUpdateConfig.getWU_Mode().compareToIgnoreCase("UPDATE")== 0) { jComboBox1.setSelectedIndex(0); } //mode = 0 Enabled
	   		if (WebUpdateConfig.getWU_Mode().compareToIgnoreCase("UPDATE*")== 0) { jComboBox1.setSelectedIndex(0); } //mode = 0 Enabled
	   		if (WebUpdateConfig.getWU_Mode().compareToIgnoreCase("AUTOUPDATE")== 0) { jComboBox1.setSelectedIndex(1); } //mode = 1 Disabled
	   		if (WebUpdateConfig.getWU_Mode().compareToIgnoreCase("NOUPDATE")== 0) { jComboBox1.setSelectedIndex(1); } //mode = 1 Disabled

		cgb.setLayoutInfo(jComboBox1, 6, 9, 4, 0);
		panel.add(jComboBox1);


		buttonOK = new JButton("OK"); 

		buttonOK.addActionListener(this); 

		cgb.setLayoutInfo(buttonOK, 2, 11, 3, 0); 

		panel.add(buttonOK);

		buttonCancel = new JButton("Cancel");
		buttonCancel.addActionListener(this);
		cgb.setLayoutInfo(buttonCancel, 6, 11, 3, 0); 

		panel.add(buttonCancel);


		jDialog.getContentPane().add(panel); 

		jDialog.pack();

		jDialog.setLocationRelativeTo(VSENavigator.getNavFrame());
		jDialog.setVisible(true);

	}

	/**
	 * This method implements actions performed by pressing buttons.
	 * 
	 * @param ActionEvent e
	 * 
	 * @return void 
	 */



	public void actionPerformed(ActionEvent e) {


		//////// OK BUTTON ////////

		if (e.getSource() == buttonOK) {

			int index = jComboBox.getSelectedIndex() ;
			int index1 = jComboBox1.getSelectedIndex();


			if(radioButtons[0].isSelected()) {
				WebUpdateConfig.save(WebUpdateConfig.getWU_Version(), "1 day", WebUpdateConfig.getWU_Date(),
						WebUpdateConfig.getWU_Build_date(), WebUpdateConfig.getWU_Mode(),
						WebUpdateConfig.getWU_Url());
			} 
			if(radioButtons[1].isSelected()) {
				WebUpdateConfig.save(WebUpdateConfig.getWU_Version(), "7 days", WebUpdateConfig.getWU_Date(),
						WebUpdateConfig.getWU_Build_date(), WebUpdateConfig.getWU_Mode(),
						WebUpdateConfig.getWU_Url());

			} 
			if(radioButtons[2].isSelected()) {
				WebUpdateConfig.save(WebUpdateConfig.getWU_Version(), "1 month", WebUpdateConfig.getWU_Date(),
						WebUpdateConfig.getWU_Build_date(), WebUpdateConfig.getWU_Mode(),
						WebUpdateConfig.getWU_Url());
			} 
			if(radioButtons[3].isSelected()) {
				WebUpdateConfig.save(WebUpdateConfig.getWU_Version(), "6 months", WebUpdateConfig.getWU_Date(),
						WebUpdateConfig.getWU_Build_date(), WebUpdateConfig.getWU_Mode(),
						WebUpdateConfig.getWU_Url());
			} 


			if ( (index == 1) && (index1 == 0) ) { //mode = 2  UPDATE* regerding to autoupdate(yes) and onstartup(yes)
				WebUpdateConfig.save(WebUpdateConfig.getWU_Version(), WebUpdateConfig.getWU_Interval(), WebUpdateConfig.getWU_Date(),
						WebUpdateConfig.getWU_Build_date(), "UPDATE*", WebUpdateConfig.getWU_Url());
			}
			if ( (index == 1) && (index1 == 1) ) { //mode = 3  AUTOUPDATE regerding to autoupdate(yes) and onstartup(no)
				WebUpdateConfig.save(WebUpdateConfig.getWU_Version(), WebUpdateConfig.getWU_Interval(), WebUpdateConfig.getWU_Date(),
						WebUpdateConfig.getWU_Build_date(), "AUTOUPDATE", WebUpdateConfig.getWU_Url());
			}
			if ( (index == 0) && (index1 == 0) ) { //mode = 1 UPDATE regerding to autoupdate(no) and onstartup(yes)
				WebUpdateConfig.save(WebUpdateConfig.getWU_Version(), WebUpdateConfig.getWU_Interval(), WebUpdateConfig.getWU_Date(),
						WebUpdateConfig.getWU_Build_date(), "UPDATE", WebUpdateConfig.getWU_Url());
			}
			if ( (index == 0) && (index1 == 1) ) {  //mode = 0 NOUPDATE regerding to autoupdate(no) and onstartup(no)
				WebUpdateConfig.save(WebUpdateConfig.getWU_Version(), WebUpdateConfig.getWU_Interval(), WebUpdateConfig.getWU_Date(),
						WebUpdateConfig.getWU_Build_date(), "NOUPDATE", WebUpdateConfig.getWU_Url());
			}

			jDialog.dispose();
			jDialog = null;			
		}
		//////// CANCEL BUTTON ////////


		if (e.getSource() == buttonCancel) { 

			jDialog.dispose();
			jDialog = null;

		}
	}  





	/**
	 * This method shows a message dialog box asking the user to restart the system.
	 * 
	 * @param Component pos
	 * 
	 * @return int (always 0)
	 */

	public int Restart(Component pos) {
		JOptionPane.showMessageDialog(pos,
				"Restart your Navigator System!",
				"Webupdate of Navigator was completed!",
				JOptionPane.WARNING_MESSAGE);
		return 0;
		}
	
}
