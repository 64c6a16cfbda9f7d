/*
 * Draws a history of percent-free values as a line chart. addValue appends a SpaceChartEntry and
 * repaints when visible; paint fills a black plot area right of a 40-pixel label margin and above
 * a 10-pixel label strip, then draws a white 50% line, the optional red critical line and white
 * gridlines with blue entry-index labels. Successive percentFree values are joined by green
 * segments 2 pixels apart, and old entries are dropped once the width is used up.
 */
package com.ibm.vse.navigator.plugin.space;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.JComponent;

public class SpaceChart extends JComponent {

  public static final String copyright_notice =
  "Licensed Materials - Property of Examplesoft Inc. (C) Copyright Examplesoft Inc. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.";

  Vector vData;
  Color graphColor;
  int chartWidth = 0;
  int chartHeight = 0;
  int previousInterval = 0;
  int currentInterval = 0;
  int interval;
  int maxEntries;
  int criticalValue = -1;
  int fontSize = 12;

  int yFontSize = 10;
  int xTextOffset = 40;
  int yTextOffset = yFontSize;

  /**
   * Constructor
   */
  public SpaceChart(int interval) {
    this.currentInterval = interval;
    this.interval = interval;
    vData = new Vector();
  }

  /*
   * clear all values
   */
  public void clear() {
    vData.removeAllElements();
    if (isVisible()) {
      this.invalidate();
      this.validate();
      this.repaint();
    }
  }

  /**
   * Add a value to the data vector
   */
  public void addValue(String ts, int freep, long totalBytes, long usedBytes) {
    // Free bytes are derived as total minus used; freep is stored as given and is the value paint
    // plots.
    SpaceChartEntry te = new SpaceChartEntry(ts, freep, totalBytes, usedBytes, totalBytes - usedBytes);
    vData.addElement(te);
    if (isVisible()) {
      this.invalidate();
      this.validate();
      this.repaint();
    }
  }

  public Vector getData() {
    return vData;
  }

  /*
   * Set a critical value
   */
  public void setCritical(int newCritical) {
    criticalValue = newCritical;
  }

  /*
   * Draw the critical line if set
   */
  public void drawCritical(Graphics g) {
    // The default -1, or any negative value, means no line; otherwise it is a percentage mapped
    // like the data, so 80 on a 200-pixel-high chart lands at y 40.
    if (criticalValue >= 0) {
      g.setColor(Color.red);
      int y = chartHeight - round(chartHeight * criticalValue / 100);
      g.drawLine(xTextOffset, y, chartWidth + xTextOffset, y);
    }
  }

  /**
   * Set graph color
   */
  public void setGraphColor(Graphics g) {
    graphColor = Color.green;
    g.setColor(graphColor);
  }

  /**
   * Paint the graph
   */
  public void paint(Graphics g) {
    int x;
    int xd = 2;

    // Fill the background black
    g.setColor(Color.black);
    Dimension d = this.getSize();
    chartWidth = d.width - xTextOffset;
    chartHeight = d.height - yTextOffset;
    g.fillRect(xTextOffset, 0, chartWidth, chartHeight);

    // Display a 50% line (horizontally)
    g.setColor(Color.white);
    g.drawLine(xTextOffset, chartHeight / 2, chartWidth + xTextOffset, chartHeight / 2);

    // Display a critical line
    drawCritical(g);

    // Display lines (vertically) in a distance of 50 pixels
    x = xd;
    g.setFont(new Font("Helvetica", Font.PLAIN, yFontSize));
    // x steps by 2 from 2, so a gridline falls at each multiple of 50 and its label x/2 is the
    // entry index there; at x 100 the label reads 50.
    while (x < chartWidth + xTextOffset) {
      if ((x % 50) == 0) {
        // Draw vertical Line
        g.setColor(Color.white);
        g.drawLine(xTextOffset + x, chartHeight, xTextOffset + x, 0);
        // Display entry index
        g.setColor(Color.blue);
        String time = (new Integer(x / xd)).toString();
        g.drawString(time, xTextOffset + x - 8, chartHeight + 8);
      }
      x += xd;
    }

    // Display percentage values
    g.setColor(Color.blue);
    g.setFont(new Font("Helvetica", Font.PLAIN, fontSize));
    g.drawString("100%", 0, fontSize);
    g.drawString("50%", 0, chartHeight / 2);
    g.drawString("0%", 0, chartHeight);

    // The history cap is enforced here, not in addValue. Once the Vector holds chartWidth/2
    // entries, each paint drops the oldest ones until fewer remain. Example: width 400 allows 200 entries.
    maxEntries = chartWidth / xd;
    while (vData.size() > 0 && vData.size() >= maxEntries) {
      vData.removeElementAt(0);
    }

    previousInterval = xTextOffset;
    currentInterval = previousInterval + xd;

    // Each pair of neighbouring entries makes one segment, so fewer than two entries draw nothing;
    // y is chartHeight minus the scaled percentage, putting 0% at the bottom and 100% at the top.
    for (int i = 1; i < vData.size(); i++) {
      SpaceChartEntry t1 = (SpaceChartEntry) vData.elementAt(i - 1);
      SpaceChartEntry t2 = (SpaceChartEntry) vData.elementAt(i);
      int firstVal = t1.percentFree;
      int secondVal = t2.percentFree;

      setGraphColor(g);
      int firstValue = chartHeight - round(chartHeight * firstVal / 100);
      int secondValue = chartHeight - round(chartHeight * secondVal / 100);
      g.drawLine(previousInterval, firstValue, currentInterval, secondValue);

      previousInterval = currentInterval;
      currentInterval += xd;
    }
  }

  /**
   * Rounds up only when val*10 % 10 exceeds 5: 3.7 gives 4 and 3.5 gives 3; the callers here pass
   * integer results, which come back unchanged.
   */
  public int round(double val) {
    if (val * 10 % 10 > 5) {
      return (int) (val * 10 / 10 + 1);
    } else {
      return (int) (val * 10 / 10);
    }
  }
}
