package com.ibm.vse.navigator.plugin.tcpip;

import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Panel for the network address, subnet mask and maximum segment size. Every key release copies
 * the field's text into data, so data always holds what is on screen.
 */
public class ConfigTcpipNetwork extends JPanel  implements KeyListener{

    public static final String copyright_notice =
    "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. " +
    "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    // GUI components
    JLabel label, pic;
    JTextField ipaddr, mask, segment;

    // layout managers for this JPanel
    PowerGridLayout pgl;
    ConfigTcpipChecker checker;

    // data and surrounding JPanel
    ConfigTcpipPanel panel;

    // Data object from which the data is get and set
    ConfigTcpipData data;

    // language
    ConfigTcpipNLS lang;

    /**
    * Construct a ConfigTcpipNetwork panel object.
    *
    * @param panel ConfigTcpipPanel panel which contains the data object
    * @param data Instance of a ConfigTcpipData object
    * @param checker Instance of a checker which checks for correctness
    * @param lang  Class containing the language-dependent GUI strings
    */
    public ConfigTcpipNetwork(ConfigTcpipPanel panel, ConfigTcpipData data,
    ConfigTcpipChecker checker, ConfigTcpipNLS lang){
        this.data = data;
        this.panel = panel;
        this.checker = checker;
        this.lang = lang;
        setBorder(new TitledBorder(lang.defNetParam()));
        pgl = new PowerGridLayout(ConfigTcpipPanel.width,
                                  ConfigTcpipPanel.height);
        setLayout(pgl);
       // show label
       pic = new JLabel(new ImageIcon(getClass().getClassLoader()
                        .getResource("images/iestcp.jpg")));
       pgl.setLayoutInfo(pic, 10, 3, 80, 0);
       add(pic);
       label = new JLabel(lang.ipaddr());
       pgl.setLayoutInfo(label, 4, 29, 20, 3);
       add(label);

       ipaddr = new JTextField();
       ipaddr.addKeyListener(this);
       pgl.setLayoutInfo(ipaddr, 26, 29, 30, 0, false);
       add(ipaddr);
       label = new JLabel(lang.subnet());
       pgl.setLayoutInfo(label, 4, 33, 20, 3);
       add(label);

       mask = new JTextField();
       mask.addKeyListener(this);
       pgl.setLayoutInfo(mask, 26, 33, 30, 0, false);
       add(mask);
       label = new JLabel(lang.maxseg());
       pgl.setLayoutInfo(label, 4, 37, 20, 3);
       add(label);

       // The default is the upper bound that checkSyntax accepts.
       segment = new JTextField("32684");
       segment.addKeyListener(this);
       pgl.setLayoutInfo(segment, 26, 37, 20, 0, false);
       add(segment);
       // This range text has to match the bounds tested in checkSyntax (576 and 32684).
       label = new JLabel("576 ... 32684");
       pgl.setLayoutInfo(label, 48, 37, 20, 0);
       add(label);
    }

   /**
    * Method to implement KeyListener.
    *
    * @param event KeyEvent
    */
    public void keyReleased(KeyEvent event){
        // Any released key marks the panel modified, including F1 and cursor keys.
        panel.setModified(true);
        // The text is copied into data before checkSyntax runs, because checkSyntax reads the
        // values from data rather than from the fields.
        if( event.getSource() == ipaddr )
            data.netIpaddr = ipaddr.getText();
        else if( event.getSource() == mask )
            data.netSubnet = mask.getText();
        else if( event.getSource() == segment )
            data.netMaxseg = segment.getText();
        // F1 shows the help for the field instead of checking it. Every other key triggers the
        // syntax check.
        if( event.getKeyCode() == KeyEvent.VK_F1){
            if( event.getSource() == ipaddr )
               panel.displayHelp(TcpHelp.HELP_DID_IPADDR1);
            else if( event.getSource() == mask )
                panel.displayHelp(TcpHelp.HELP_DID_SUBNET);
            else if( event.getSource() == segment )
                panel.displayHelp(TcpHelp.HELP_DID_MAXSEG);
        } else
            checkSyntax(event);
    }

    /**
    * Method to implement KeyListener.
    *
    * @param event KeyEvent
    */
    public void keyPressed(KeyEvent event){}

    /**
    * Method to implement KeyListener.
    *
    * @param event KeyEvent
    */
    public void keyTyped(KeyEvent event){}

    /**
    * Check syntax.
    *
    * @param event KeyEvent
    */
    public void checkSyntax(KeyEvent event){
       // The status is cleared first, so a valid value leaves it empty and only the current
       // field's message is shown.
       panel.setStatus("");
       if( event.getSource() == ipaddr ){
          // The checks run in order: empty, then characters other than digits and dots, then the
          // address form. The first failure sets the message.
          if( data.netIpaddr.length() == 0 )
            panel.setStatus(lang.enterIpaddr());
          else if( checker.strspn(data.netIpaddr,"1234567890.") < data.netIpaddr.length() )
             panel.setStatus(lang.onlyNumForIpaddr());
          else if( !checker.checkIPAddr(data.netIpaddr) )
             panel.setStatus(lang.ipaddrIncorr());
       } else if( event.getSource() == mask ){
          if( data.netSubnet.length() == 0 )
            panel.setStatus(lang.enterSubnet());
          else if( checker.strspn(data.netSubnet,"1234567890.") < data.netSubnet.length() )
             panel.setStatus(lang.onlyNumForSubnet());
          else if( !checker.checkIPAddr(data.netSubnet) )
             panel.setStatus(lang.subnetIncorr());
       } else if( event.getSource() == segment ){
          // An empty segment gets no message. The digit-only check comes first so that only digit
          // strings reach the integer conversion.
          if( checker.strspn(data.netMaxseg,"1234567890") < data.netMaxseg.length() )
             panel.setStatus(lang.onlyNumForMaxseg());
          else if( data.netMaxseg.length() > 0 ){
             int seg;
             try {
                seg = new Integer(data.netMaxseg);
             } catch (NumberFormatException e) {
                // A digit-only value that does not fit an int is beyond the upper bound.
                seg = Integer.MAX_VALUE;
             }
             // Both bounds are inclusive: 576 and 32684 pass, while 575 and 32685 are reported out
             // of range.
             if( seg < 576 || seg > 32684 )
                panel.setStatus(lang.maxsegOutOfRange());
          }
       }
    }

   /**
    * Refresh screen with data from object
    */
    public void refresh(){
        // setText fires no key events, so refreshing neither marks the panel modified nor writes
        // back to data.
        ipaddr.setText(data.netIpaddr);
        mask.setText(data.netSubnet);
        segment.setText(data.netMaxseg);
    }

    /**
    * Reset values on panel
    */
    public void reset(){
        // Only the fields are cleared and data is left as it is. The segment is emptied, not set
        // back to 32684.
        ipaddr.setText("");
        mask.setText("");
        segment.setText("");
    }
}
