package com.ibm.vse.navigator.common;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.help.HelpKeyListener;
import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 *  ConnectHost: this class displays a connect host dialog, basically a 
 *  'Connecting to ...' dialog. It allows to get the user id, password, 
 *  and change password.
 *
 */

public class ConnectHost extends JDialog implements ActionListener
{
public static final String copyright_notice = "Licensed Materials - Property of Example Vendor " +
                               "(C) Copyright Example Vendor 2004 " +
                               "   All Rights Reserved. " +
                               "US Government Users Restricted Rights - " +
                               "Use, duplication or disclosure restricted " +
                               "by GSA ADP Schedule Contract with Example Vendor.";    
  // input and result data of the dialog
  protected static ConnectHostData prefVal;
  /**
   * Both fields are static, so only one dialog is in use at a time. prefVal must be set before the
   * constructor runs.
   */
  protected static ConnectHostData returnVal;

  // fields

  protected JButton okButton, cancelButton, chPwdButton, helpButton;
  protected JLabel titleLabel, nameLabel, pwdLabel,
                   newpwdLabel, newpwd2Label;
  protected JTextField userField;
  protected JPasswordField pwdField,newpwdField, newpwd2Field;
  protected JPanel pane, buttonPanel;
  protected boolean isExpanded = false;
	
  public ConnectHost(Frame parent)
  { super(parent,"VSE Navigator",true);

    PowerGridLayout layout = new PowerGridLayout( 40, 20 );

    pane = new JPanel();
    pane.setLayout( layout );
    getContentPane().setLayout( new BorderLayout() );

    buttonPanel = new JPanel();
    buttonPanel.setLayout( new FlowLayout(FlowLayout.LEFT) );

    okButton = new JButton("OK");
    okButton.addActionListener(this);
    buttonPanel.add(okButton);

    cancelButton = new JButton("Cancel");
    cancelButton.addActionListener(this);
    buttonPanel.add(cancelButton);

    chPwdButton = new JButton("Change Pwd");
    chPwdButton.addActionListener(this);
    buttonPanel.add(chPwdButton);

    helpButton = new HelpButton( "connect.html" );
    addKeyListener( new HelpKeyListener( "connect.html" ) );
    buttonPanel.add(helpButton);

    titleLabel = new JLabel( "Connecting to " +
	     		     prefVal.description );
    titleLabel.setIcon(new ImageIcon(Utilities.getResource("images/connecting_to_host.gif")));
    titleLabel.setIconTextGap(Constants.connToIconGap);
    layout.setLayoutInfo( titleLabel, 2, 2, 36, 0 );
    pane.add( titleLabel );

    nameLabel = new JLabel( "Default user ID" );
    layout.setLayoutInfo( nameLabel, 2, 10, 18, 2 );
    pane.add( nameLabel );
    
    userField = new JTextField( prefVal.userName );
    layout.setLayoutInfo( userField, 21, 10, 14, 0 );
    pane.add( userField );

    pwdLabel = new JLabel( "Password" );
    layout.setLayoutInfo( pwdLabel, 2, 14, 18, 2 );
    pane.add( pwdLabel );
   
    pwdField = new JPasswordField();
    pwdField.setRequestFocusEnabled(true);
    pwdField.addActionListener(this);
    layout.setLayoutInfo( pwdField, 21, 14, 14, 0 );
    pane.add( pwdField );
    
    
    getContentPane().add(pane,BorderLayout.CENTER);
    getContentPane().add(buttonPanel,BorderLayout.SOUTH);

    // the new password fields are created only when the dialog is expanded
    newpwdField = null;
    newpwd2Field = null;

    // keep the focus on the password field when the window is opened or activated
    addWindowListener(new WindowAdapter() {
      public void windowActivated(WindowEvent evt) {
	  pwdField.requestFocus();
	}
        public void windowOpened(WindowEvent evt) {
	  pwdField.requestFocus();
	}				      
      });

    pack();
    setLocationRelativeTo(parent);
  }

  void expandDialog()
  { // if already expanded, return
    // Runs only once. The new password fields exist only after this, which actionPerformed relies
    // on through isExpanded.
    if (isExpanded)
      return;
    isExpanded = true;

    // disable change password button
    chPwdButton.setEnabled(false);

    // first change layout
    PowerGridLayout layout = new PowerGridLayout( 40, 26 );

    // then reposition components so they match everything again
    layout.setLayoutInfo( titleLabel, 2, 3, 36, 0 );
    layout.setLayoutInfo( nameLabel, 2, 10, 20, 2 );
    layout.setLayoutInfo( pwdLabel, 2, 14, 20, 2 );
    layout.setLayoutInfo( userField, 23, 10, 14, 0 );
    layout.setLayoutInfo( pwdField, 23, 14, 14, 0 );
    pwdLabel.setText("Old Password");

    // add all new components (create, set layout info, and add)
    newpwdLabel = new JLabel( "New Password");
    layout.setLayoutInfo( newpwdLabel, 2, 18, 20, 2 );
    pane.add( newpwdLabel );

    newpwdField = new JPasswordField();
    newpwdField.addActionListener(this);
    layout.setLayoutInfo( newpwdField, 23, 18, 14, 0 );
    pane.add( newpwdField );
    
    newpwd2Label = new JLabel( "Confirm new Password");
    layout.setLayoutInfo( newpwd2Label, 2, 22, 20, 2 );
    pane.add( newpwd2Label );

    newpwd2Field = new JPasswordField();
    newpwd2Field.addActionListener(this);
    layout.setLayoutInfo( newpwd2Field, 23, 22, 14, 0 );
    pane.add( newpwd2Field );

    pwdField.requestFocus();
    // The new layout is installed after every component has its layout info. pack then grows the
    // dialog to the 26-row grid.
    pane.setLayout( layout );
    pack();
  }

  public static ConnectHostData showConnectHostDialog(Frame parent, 
                                                      ConnectHostData prefValues)
  { prefVal = prefValues;
    returnVal = null;

    // If can log on with VSE certificate, then do so
    if( prefValues.useSSL )
    { Properties p = new Properties();
      try ( FileInputStream in = new FileInputStream( prefValues.sslPropFile ) ) {
            // Any load failure leaves p empty, which falls through to the dialog.
            p.load( in );
      } catch( Throwable t ) {}
      String s = p.getProperty("LOGONWITHCERT");
      if( ( s != null ) && ( s.equalsIgnoreCase( "YES" ) ) )
      { returnVal = new ConnectHostData(prefValues.description,
                                        prefValues.ipAddress,
                                        prefValues.port,
                                        "",
                                        "",
                                        "",
                                        prefValues.useSSL,
                                        prefValues.sslPropFile);
        return returnVal;
      }
    }

	
    // Create a modal dialog.
    ConnectHost dialog = new ConnectHost(parent);

    // The dialog is modal, so this blocks until actionPerformed sets returnVal and disposes it.
    dialog.setVisible(true);
    // Dialog is modal.  Otherwise we might return before user has selected.
    return returnVal;
  }

  /**
   * OK, or Enter in a password field, submits. Any other source, that is Cancel, closes the dialog
   * with returnVal still null. newpwd stays null unless the dialog was expanded.
   */
  public void actionPerformed(ActionEvent ev)
  { if((ev.getSource() == okButton) || (ev.getSource() == pwdField)
       || (ev.getSource() == newpwdField) || (ev.getSource() == newpwd2Field))
    { char cPwdChar[] = pwdField.getPassword();
      // The password is uppercased, then cut or padded with spaces to exactly 8 characters. For
      // example, "abc" becomes "ABC     ".
      String sPasswd = (new String( cPwdChar )).toUpperCase();
      String sNewPwd="";
      // require a password and pad or cut it to 8 chars
      if( sPasswd.length() == 0 )
      { JOptionPaneInvoker.showMessageDialog(VSENavigator.getNavFrame(),
		     "Please enter a password!", "VSE Navigator",
                     JOptionPane.ERROR_MESSAGE);
        pwdField.requestFocus();
        return;
      }
      if( sPasswd.length() > 8 )
        sPasswd = sPasswd.substring(0, 8);
      while( sPasswd.length() < 8 )
        sPasswd += ' ';
		
      // if dialog is expanded, e.g. new pwd change
      // get new password values
      if(isExpanded)
      { cPwdChar = newpwdField.getPassword();
        // The new password is uppercased but neither padded nor cut.
        sNewPwd = (new String( cPwdChar )).toUpperCase();
	cPwdChar = newpwd2Field.getPassword();
        String stmp = (new String( cPwdChar )).toUpperCase();
	// also assure that both values are the same, and the new password
	//is not zero length
	if( (sNewPwd.length() ==0 ) || (!sNewPwd.equals(stmp)) )
	{ JOptionPaneInvoker.showMessageDialog(VSENavigator.getNavFrame(),
		     "Password not valid! Please reenter.",  "VSE Navigator",
                     JOptionPane.ERROR_MESSAGE);
	  newpwdField.requestFocus();
	  return;
        }		
		
	// create return object
        returnVal = new ConnectHostData(prefVal.description,
                                        prefVal.ipAddress,
                                        prefVal.port,
                                        userField.getText().toUpperCase(),
				        sPasswd,
				        sNewPwd,
                                        prefVal.useSSL,
                                        prefVal.sslPropFile);
      }
      else
	// create return object
        returnVal = new ConnectHostData(prefVal.description,
                                        prefVal.ipAddress,
                                        prefVal.port,
                                        userField.getText().toUpperCase(),
					sPasswd,
                                        null,
                                        prefVal.useSSL,
                                        prefVal.sslPropFile);
	// we're done
	dispose();
    }
    else if(ev.getSource() == chPwdButton)
      expandDialog();
    else
      dispose();
  }
}
