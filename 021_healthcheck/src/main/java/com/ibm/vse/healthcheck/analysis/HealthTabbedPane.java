/*
 * Marks individual tabs with a coloured icon that reflects an analysis result. The caller must
 * pass the tab index as an Integer in addressing[0].
 */
package com.ibm.vse.healthcheck.analysis;

import javax.swing.ImageIcon;
import javax.swing.JTabbedPane;

/**
 * A Health GC Component class for javax.swing.JTabbedPane.
 */
public class HealthTabbedPane extends JTabbedPane implements MarkableHealthComponent {
  
  /**
   * VSE Health Check
   * Constant defining Copyright message
   */
  final public static String copyright_notice = "Licensed Materials - Property of Northwind (C) Copyright Northwind Ltd. 2004    " +
          "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted " +
          "by GSA ADP Schedule Contract with Northwind Ltd.";


  private static ImageIcon redTab = new ImageIcon("images/tab_red.gif");
  private static ImageIcon yellowTab = new ImageIcon("images/tab_yellow.gif");
  private static ImageIcon greenTab = new ImageIcon("images/tab_green.gif");

  //implements MarkableHealthComponent
  public void showAnalysisResult(Object[] addressing, int level, String explanation) {
    // The range is checked before the index is read, so an invalid level throws even when
    // addressing is missing.
    if (!(level >= -1 && level <= 3)) {
      throw new IllegalArgumentException("Level < -1 or level > 3 is not a valid result of analysis!");
    }
    if (level == 3) {
      setIconAt(((Integer) addressing[0]).intValue(), redTab);
    } else if (level == 2) {
      setIconAt(((Integer) addressing[0]).intValue(), yellowTab);
    } else if (level == 1) {
      setIconAt(((Integer) addressing[0]).intValue(), greenTab);
    } else if (level <= 0) {
      setIconAt(((Integer) addressing[0]).intValue(), null);
    }
    repaint();
  }

  /**
   * Tabs keep their icons here; only a later showAnalysisResult call replaces them.
   */
  public void clear() {
  }

  /**
   * Always 0, because this component does not track the levels it has shown.
   */
  public int getLevel() {
    return 0;
  }


}
