/*
 * Marks a text label with an analysis result by recolouring it. A level from 0 to 3 picks a
 * background from the shared analysisResultColor table and a contrasting foreground, and sets the
 * explanation as the tooltip. A level of -1 blends the label into its parent and colours the text
 * blue.
 */
package com.ibm.vse.healthcheck.analysis;

import java.awt.Color;

import javax.swing.JLabel;

/**
 * A Health GC Component class for javax.swing.JLabels.
 */
public class HealthLabel extends JLabel implements MarkableHealthComponent {
  
  /**
   * VSE Health Check
   * Constant defining Copyright message
   */
  final public static String copyright_notice = "Licensed Materials - Property of Northwind (C) Copyright Northwind Ltd. 2004    " +
          "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted " +
          "by GSA ADP Schedule Contract with Northwind Ltd.";


  private int level = 0;

  // implements MarkableHealthComponent
  public void showAnalysisResult(Object[] addressing, int level, String explanation) {
    // The level is stored before validation, so getLevel reports it even when the call then
    // throws.
    this.level = level;
    if (addressing != null) {
      throw new IllegalArgumentException("No further addressing allowed for type HealthLabel!");
    }
    if (!(level >= -1 && level <= 3)) {
      throw new IllegalArgumentException("Level < -1 or level > 3 is not a valid result of analysis!");
    }
    // Level -1 only adjusts the colours; the tooltip and opacity stay as they were.
    if (level == -1) {
      setBackground(getParent().getBackground());
      setForeground(Color.blue.darker());
    } else {
      // A non-opaque JLabel does not paint its background, so the result colour below would be
      // invisible without this.
      if (!isOpaque()) {
        setOpaque(true);
      }
      padding();
      setBackground(analysisResultColor[level]);
      // Level 0 has no case here, so it keeps the white background from the table and leaves the
      // foreground unchanged.
      switch (level) {
        case 1 :
          setForeground(Color.white);
          break;
        case 2 :
          setForeground(Color.black);
          break;
        case 3 :
          setForeground(Color.white);
          break;
      }
      setToolTipText(explanation);
      repaint();
    }
  }

  public void clear() {
    setText("");
  }

  public int getLevel() {
    return level;
  }

  private void padding() {
    String temp = getText();
    if (temp != null) {
      // Only texts shorter than 6 characters get padded, and they are padded to 8. For example,
      // "OK" gets 6 spaces, so the coloured area is wider than the text.
      if (temp.length() < 6) {
        int paddingChars = Math.max(8 - temp.length(), 0);
        String text = temp + pad(paddingChars);
        setText(text);
      }
    }
  }

  private String pad(int number) {
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < number; i++) {
      buf.append(' ');
    }
    return buf.toString();
  }


}
