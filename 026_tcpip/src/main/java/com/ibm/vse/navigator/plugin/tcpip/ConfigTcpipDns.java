/*
 * Lays out four DNS server address fields, each with a timeout field, plus a default domain field,
 * and copies every keystroke into the shared ConfigTcpipData. keyReleased marks the owner panel
 * modified, copies the released field's text into its data field, and then either shows help for
 * F1 or calls checkSyntax with the same event. checkSyntax validates the group the event came from
 * by reading values from data rather than from the widgets, so the copy must happen first. refresh
 * loads the fields from data, and reset empties them without touching data.
 */
package com.ibm.vse.navigator.plugin.tcpip;

import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * <b>Title</b>: ConfigTcpipDns.java
 * <p>
 * <b>Description</b>: Container for TCPIP DNS settings.
 * </p>
 */

public class ConfigTcpipDns extends JPanel implements KeyListener {
  public static final String copyright_notice = "Licensed Materials - Property of Acme Sample (C) Copyright Acme Sample 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Sample.";
  JLabel
    label;
  /**
   * Bordered subpanel holding the four address rows and their timeouts.
   */
  JPanel
    spanel;
  JTextField
    tfDomain ,
    tfDns1 ,
    tfDns2 ,
    tfDns3 ,
    tfDns4 ,
    tfDnst1 ,
    tfDnst2 ,
    tfDnst3 ,
    tfDnst4;
  
  /**
   * pgl places widgets on this panel itself; pgl2 places them inside spanel.
   */
  PowerGridLayout
    pgl ,
    pgl2;
  
  // backend data
  ConfigTcpipData
    data;
  
  ConfigTcpipPanel
     panel;
     
  ConfigTcpipChecker
    checker;
  
    ConfigTcpipNLS
     lang;
    

  
  /** constructor for ConfigTcpipDns */
  public ConfigTcpipDns(ConfigTcpipPanel panel, ConfigTcpipData data, ConfigTcpipChecker checker, ConfigTcpipNLS lang) {
    super();
    setBorder(new TitledBorder(lang.dnsTitle()));
    
    pgl = new PowerGridLayout(ConfigTcpipPanel.width, ConfigTcpipPanel.height);
    setLayout(pgl);
    
    final int cx = ConfigTcpipPanel.cx;
    final int cy = ConfigTcpipPanel.cy;
    
    this.data = data;
    this.checker = checker;
    this.panel = panel;
    this.lang = lang;
    
    // DNS IP addresses and timeouts
      
    spanel = new JPanel();
    pgl2 = new PowerGridLayout(cx, 22);
    spanel.setBorder(new TitledBorder(lang.dnsTimeouts()));
    spanel.setLayout(pgl2);
    pgl.setLayoutInfo(spanel, 4, 4, cx, 28);
    
    // Each row repeats the same pattern: a name label, an address field and a timeout field. Only
    // the first row carries the range label.
    label = new JLabel("DNS1");
    pgl2.setLayoutInfo(label, 4, 4, 16, 0);
    spanel.add(label);
    tfDns1 = new JTextField();
    tfDns1.addKeyListener(this);
    pgl2.setLayoutInfo(tfDns1, 20, 4, 24, 0, false);
    spanel.add(tfDns1);
    tfDnst1 = new JTextField();
    tfDnst1.addKeyListener(this);
    pgl2.setLayoutInfo(tfDnst1, 46, 4, 20, 0, false);
    spanel.add(tfDnst1);
    // The range text is fixed and not translated; it is only a hint, and timeouts are judged by
    // checker.isValidDnsTimeout.
    label = new JLabel("300 ... 65535");
    pgl2.setLayoutInfo(label, 68, 4, 22, 0);
    spanel.add(label);
    
    label = new JLabel("DNS2");
    pgl2.setLayoutInfo(label, 4, 8, 16, 0);
    spanel.add(label);
    tfDns2 = new JTextField();
    tfDns2.addKeyListener(this);
    pgl2.setLayoutInfo(tfDns2, 20, 8, 24, 0, false);
    spanel.add(tfDns2);
    tfDnst2 = new JTextField();
    tfDnst2.addKeyListener(this);
    pgl2.setLayoutInfo(tfDnst2, 46, 8, 20, 0, false);
    spanel.add(tfDnst2);
    
    label = new JLabel("DNS3");
    pgl2.setLayoutInfo(label, 4, 12, 16, 0);
    spanel.add(label);
    tfDns3 = new JTextField();
    tfDns3.addKeyListener(this);
    pgl2.setLayoutInfo(tfDns3, 20, 12, 24, 0, false);
    spanel.add(tfDns3);
    tfDnst3 = new JTextField();
    tfDnst3.addKeyListener(this);
    pgl2.setLayoutInfo(tfDnst3, 46, 12, 20, 0, false);
    spanel.add(tfDnst3);
    
    label = new JLabel("DNS4");
    pgl2.setLayoutInfo(label, 4, 16, 16, 0);
    spanel.add(label);
    tfDns4 = new JTextField();
    tfDns4.addKeyListener(this);
    pgl2.setLayoutInfo(tfDns4, 20, 16, 24, 0, false);
    spanel.add(tfDns4);
    tfDnst4 = new JTextField();
    tfDnst4.addKeyListener(this);
    pgl2.setLayoutInfo(tfDnst4, 46, 16, 20, 0, false);
    spanel.add(tfDnst4);
    
    add(spanel);
    
    label = new JLabel(lang.defaultDomain());
    pgl.setLayoutInfo(label, 4, 34, 30, 0);
    add(label);
    
    tfDomain = new JTextField();
    tfDomain.addKeyListener(this);
    pgl.setLayoutInfo(tfDomain, 36, 34, 50, 0, false);
    add(tfDomain);
  }
  
  public void keyReleased(KeyEvent ke) {
    
    // Set before anything else, so any key on any field, F1 included, marks the configuration
    // changed.
    panel.setModified(true);
    
    // Copies only the field that raised the event; the other data fields keep whatever they held.
    if (ke.getSource() == tfDomain)
      data.dnsDefaultDomain = tfDomain.getText();
    else if (ke.getSource() == tfDns1)
      data.dnsDns1 = tfDns1.getText();
    else if (ke.getSource() == tfDns2)
      data.dnsDns2 = tfDns2.getText();
    else if (ke.getSource() == tfDns3)
      data.dnsDns3 = tfDns3.getText();
    else if (ke.getSource() == tfDns4)
      data.dnsDns4 = tfDns4.getText();
    else if (ke.getSource() == tfDnst1)
      data.dnsDnst1 = tfDnst1.getText();
    else if (ke.getSource() == tfDnst2)
      data.dnsDnst2 = tfDnst2.getText();
    else if (ke.getSource() == tfDnst3)
      data.dnsDnst3 = tfDnst3.getText();
    else if (ke.getSource() == tfDnst4)
      data.dnsDnst4 = tfDnst4.getText();
    
    // Rows 2 to 4 reuse the DNS1 help id, and all four timeout fields share one id. The empty else
    // closes the inner chain so that the else below pairs with the F1 test; without it, the syntax
    // check would bind to the tfDnst4 test.
    if (ke.getKeyCode() == KeyEvent.VK_F1)
      if (ke.getSource() == tfDomain)
        panel.displayHelp(TcpHelp.HELP_DID_DEFAULTDOMAIN);
      else if (ke.getSource() == tfDns1)
        panel.displayHelp(TcpHelp.HELP_DID_DNS1);
      else if (ke.getSource() == tfDns2)
        panel.displayHelp(TcpHelp.HELP_DID_DNS1);
      else if (ke.getSource() == tfDns3)
        panel.displayHelp(TcpHelp.HELP_DID_DNS1);
      else if (ke.getSource() == tfDns4)
        panel.displayHelp(TcpHelp.HELP_DID_DNS1);
      else if (ke.getSource() == tfDnst1)
        panel.displayHelp(TcpHelp.HELP_DID_DNST);
      else if (ke.getSource() == tfDnst2)
        panel.displayHelp(TcpHelp.HELP_DID_DNST);
      else if (ke.getSource() == tfDnst3)
        panel.displayHelp(TcpHelp.HELP_DID_DNST);
      else if (ke.getSource() == tfDnst4)
        panel.displayHelp(TcpHelp.HELP_DID_DNST);
      else {
      }
    
    else {
      // Passes the event on so that checkSyntax knows which group to validate.
      checkSyntax(ke);
    }
    
  }
  
  public void keyPressed(KeyEvent ke) {}
  public void keyTyped(KeyEvent ke) {}
  
  public void checkSyntax(KeyEvent ke) {
    // Clears the status first so that a passing check leaves it empty.
    panel.setStatus("");
    
    // Any address field triggers a check of all four addresses from data, so an error left in one
    // row is reported again while typing in another. Every data field must be non-null, because
    // length is called on each.
    if (ke.getSource() == tfDns1 || ke.getSource() == tfDns2 || ke.getSource() == tfDns3 || ke.getSource() == tfDns4) {
      // The structural test comes first, and the character test runs only when all four pass
      // checkIPAddr. For example, if "10.0.0.x" passed checkIPAddr, its span of digits and dots
      // would be 7, below its length of 8, so onlyNumForIpaddr would be shown.
      if (!checker.checkIPAddr(data.dnsDns1) || !checker.checkIPAddr(data.dnsDns2) || !checker.checkIPAddr(data.dnsDns3) || !checker.checkIPAddr(data.dnsDns4))
        panel.setStatus(lang.ipaddrIncorr());
      else if (checker.strspn(data.dnsDns1, "1234567890.") < data.dnsDns1.length() || checker.strspn(data.dnsDns2, "1234567890.") < data.dnsDns2.length()
        || checker.strspn(data.dnsDns3, "1234567890.") < data.dnsDns3.length() || checker.strspn(data.dnsDns4, "1234567890.") < data.dnsDns4.length()) {
        panel.setStatus(lang.onlyNumForIpaddr());
      }

    } else if (ke.getSource() == tfDnst1 || ke.getSource() == tfDnst2 || ke.getSource() == tfDnst3 || ke.getSource() == tfDnst4) {
      // All four timeouts are checked together from data, so one bad value keeps the message
      // showing whichever timeout field is being edited.
      if (!checker.isValidDnsTimeout(data.dnsDnst1) || !checker.isValidDnsTimeout(data.dnsDnst2) || !checker.isValidDnsTimeout(data.dnsDnst3) || !checker.isValidDnsTimeout(data.dnsDnst4))
        panel.setStatus(lang.dnsTimeoutIncorr());
    } else if (ke.getSource() == tfDomain && data.dnsDefaultDomain.length() > 0) {
      // Only non-empty domains are checked, and the text is uppercased first, so a lowercase first
      // letter passes the capital-letter test.
      if (checker.strcspn(data.dnsDefaultDomain.toUpperCase(), "ABCDEFGHIJKLMNOPQRSTUVWXYZ") != 0)
        panel.setStatus(lang.firstCharAlphaForDomain());
    }

  }
  
  /**
   * Empties the widgets only; data keeps its values until fields are edited or refreshed.
   */
  public void reset() {
    
    tfDomain.setText("");
    tfDns1.setText("");
    tfDns2.setText("");
    tfDns3.setText("");
    tfDns4.setText("");
    tfDnst1.setText("");
    tfDnst2.setText("");
    tfDnst3.setText("");
    tfDnst4.setText("");
  }
  
  /**
   * Copies data into each field. setText raises no key events, so this neither marks the panel
   * modified nor runs checks.
   */
  public void refresh() {
    tfDomain.setText(data.dnsDefaultDomain);
    tfDns1.setText(data.dnsDns1);
    tfDns2.setText(data.dnsDns2);
    tfDns3.setText(data.dnsDns3);
    tfDns4.setText(data.dnsDns4);
    tfDnst1.setText(data.dnsDnst1);
    tfDnst2.setText(data.dnsDnst2);
    tfDnst3.setText(data.dnsDnst3);
    tfDnst4.setText(data.dnsDnst4);
  }
  
}
