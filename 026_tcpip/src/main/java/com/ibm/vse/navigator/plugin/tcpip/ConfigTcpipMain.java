package com.ibm.vse.navigator.plugin.tcpip;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Main class to start the TCP/IP configuration stand alone.
 */
public class ConfigTcpipMain
{
  public static final String copyright_notice = "Licensed Materials - Property of Example Corp (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  /**
   * @param args optional; the first element is passed to the panel as initial section
   */
  public static void main(String[] args)
  {
    // Create the frame
    String initSection = null;
    
    // With no arguments the initial section stays null.
    if (args != null
     && args.length > 0)
      initSection = args[0];

    JFrame frame = new JFrame();
    ConfigTcpipPanel panel = new ConfigTcpipPanel(frame, null, initSection, null, null, null, false);
    frame.getContentPane().add(panel);
    frame.pack();
    // The close box does nothing by itself, so closing must be handled by a listener.
    frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    frame.setResizable(false);

    // Set the look and feel
    String osname = System.getProperty("os.name");
    // Each installed look and feel is tried in turn. Windows is used on Windows, and Motif when
    // the upper-case OS name contains an X. A later match overrides an earlier one.
    UIManager.LookAndFeelInfo[] lafInfo = UIManager.getInstalledLookAndFeels();
    for (int i=0; i<lafInfo.length; i++)
    {
      try
      {
        String name1 = lafInfo[i].getClassName();
        Class cls = Class.forName(name1);
        LookAndFeel laf = (LookAndFeel)cls.newInstance();
        if (laf.isSupportedLookAndFeel())
        {
          if (osname.indexOf("Windows") >= 0 && laf.getName().indexOf("Windows") >= 0) // NON-NLS
          {
            UIManager.setLookAndFeel(name1);
            // The frame was already packed, so its existing components must be redrawn in the new
            // look.
            SwingUtilities.updateComponentTreeUI(frame);
          }
          else if (osname.toUpperCase().indexOf("X") >= 0 && laf.getName().indexOf("Motif") >= 0) // NON-NLS
          {
            UIManager.setLookAndFeel(name1);
            SwingUtilities.updateComponentTreeUI(frame);
          }
        }
      }
      catch (Exception e) { System.out.println("main(): " + e); } // NON-NLS/DEBUG
    }

    // Position the frame

    // Center the frame on the screen, or in the upper left-hand corner if the
    // screen is not large enough.
    frame.setSize(new Dimension(600, 450));
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // Example: a 1024x768 screen gives x = 512 - 300 = 212 and y = 384 - 225 = 159. A screen
    // smaller than 600x450 gives a negative value, which is reset to 0.
    int x = screenSize.width/2 - frame.getSize().width/2;
    int y = screenSize.height/2 - frame.getSize().height/2;
    if (x < 0 || x >= screenSize.width)
      x = 0;

    if (y < 0 || y >= screenSize.height)
      y = 0;

    frame.setLocation(x, y);

    // Display the frame
    frame.show();
  }
}
