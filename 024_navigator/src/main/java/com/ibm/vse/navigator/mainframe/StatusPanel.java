package com.ibm.vse.navigator.mainframe;

import com.ibm.vse.navigator.common.StatusBarInfo;
import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.BevelBorder;

/**
 * Uses a null layout, and doLayout places every child by hand. Every part except statusText starts
 * hidden.
 */
public class StatusPanel extends JPanel implements ActionListener {

  public static final String copyright_notice =
    "Licensed Materials - Property of ExampleCo (C) Copyright ExampleCo 2004" +
    " " + "  " + " All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with ExampleCo.";

  public JLabel statusText;
  public JProgressBar progressBar;
  public JLabel progressText;
  public DetailsTextLabel detailsText;
  public JButton cancelButton;

/**
 * Shows text split at "-" as a row of bevelled labels laid out on a PowerGridLayout.
 */
public static class DetailsTextLabel extends JPanel {

  public static final String copyright_notice2 =
    "Licensed Materials - Property of ExampleCo (C) Copyright ExampleCo 2004" +
    " " + "  " + " All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with ExampleCo.";

    private final StatusPanel owner;

    public DetailsTextLabel(StatusPanel owner) {
        this.owner = owner;
    }

    String lastText;
    PowerGridLayout pgl;
    JLabel tempLabel;

    int x, y, cx, cy;

    /**
     * This initiates a set text of the Status Bar Panel. Because of the
     * DetailsTextLabel appearance we could not use the normal JLabel. So
     * we substituted the JLabel with a JPanel that has a "box layout" where
     * we store JLabel objects.
     * Every section divided by "-" will get its own area in the JPanel
     * This method also stores the last "to be set" text in 'last Text'
     * @param text the text  to be displayed
     */
    public void setText( String text){

        // lastText is stored before the null check, so calling adjustText with a null text does
        // nothing.
        this.lastText = text;

        if (text == null)
            return;
        // A new layout is built on every call. barWidth is 0 until the first doLayout.
        pgl = new PowerGridLayout(owner.barWidth, 20);
        this.setLayout(pgl);
        this.removeAll();

        int currentEnd;
        String current;

        // what is the case if we do not have a "-" inside the string?
        if (text.indexOf("-") < 0) {

            tempLabel = new JLabel(" " + text + " ");
            tempLabel.setBorder(new BevelBorder(BevelBorder.LOWERED));

            x = 0;
            y = 0;
            cx = tempLabel.getPreferredSize().width;
            cy = tempLabel.getPreferredSize().height;

            pgl.setLayoutInfo(tempLabel, x, y, cx, cy);

            this.add(tempLabel);

        }
        // there is at least one "-" in the string,
        // divide string in single strings
        else {
    
            currentEnd = text.indexOf("-");
            current = text;

            // always start the x at 0
            x = 0;
            y = 0;

            // For example, "A - B-C" gives the labels "A", "B" and "C", each placed at the
            // previous x plus its width plus 1. "A--B" gives an empty label between "A" and "B",
            // and a trailing "-" adds no label.
            while (current.length()>0) {

                // get the substring
                String tmp0 = fillString(current, 0, currentEnd);

                tempLabel = new JLabel(" " + tmp0 + " ");
                tempLabel.setBorder(new BevelBorder(BevelBorder.LOWERED));

                cx = tempLabel.getPreferredSize().width;
                cy = tempLabel.getPreferredSize().height;

                pgl.setLayoutInfo(tempLabel, x, y, cx, cy);

                //increment x
                // ... add a little space
                x += cx + 1;
    
                this.add(tempLabel);

                // Once currentEnd equals the length, start exceeds end, so fillString returns ""
                // and the loop ends.
                current = fillString(current, currentEnd + 1, current.length());

                if (current.indexOf("-") < 0)
                    currentEnd = current.length();
                else
                    currentEnd = current.indexOf("-");
            }
        }

        // Re-runs the layout at once so the new labels appear without waiting for another layout
        // pass.
        this.invalidate();
        this.validate();
        this.repaint();
    }


    /**
     * this initiates a refresh of the lastText
     */
    public void adjustText() {
        setText(this.lastText);
    }

    /**
     * Returns the trimmed substring from start to end, or an empty string
     * if the range is invalid.
     */
    public String fillString(String in, int start, int end) {
        // All three checks are evaluated. The caller must still keep end within the string's
        // length.
        if ((start >= 0) & (end >= 0) & (end >= start)) {
            return in.substring(start, end).trim();
        }
        else
            return "";
    }
}


  // width of the panel, updated on each layout
  public int barWidth = 0;


  public StatusPanel() {
    super();
    
    this.setLayout(null);
    
    statusText = new JLabel();
      statusText.setBorder(new BevelBorder(BevelBorder.LOWERED));
    this.add(statusText);
        
    detailsText = new DetailsTextLabel(this);
    this.add(detailsText);
    
    this.add(progressBar = new JProgressBar());
    this.add(progressText = new JLabel());
        progressText.setBorder(new BevelBorder(BevelBorder.LOWERED));
    this.add(cancelButton = new JButton("Cancel"));

    cancelButton.addActionListener(this);
    
    // barInfo stays null until setStatusBarInfo is called; cancelling then only disables the
    // button.
    barInfo = null;

    int height = 0;

    // The height is raised to a component's minimum height whenever that component's preferred
    // height exceeds the current value. The result fixes the panel's preferred height at a width
    // of 100.
    if(statusText.getPreferredSize().height>height)
      height = statusText.getMinimumSize().height;
    if(detailsText.getPreferredSize().height>height)
      height = detailsText.getMinimumSize().height;
    if(progressBar.getPreferredSize().height>height)
      height = progressBar.getMinimumSize().height;
    if(progressText.getPreferredSize().height>height)
      height = progressText.getMinimumSize().height;
    if(cancelButton.getPreferredSize().height>height)
      height = cancelButton.getMinimumSize().height;
    detailsText.setVisible(false);
    progressText.setVisible(false);
    cancelButton.setVisible(false);
    progressBar.setVisible(false);
    
    this.setPreferredSize(new Dimension(100,height));
  }
  
  /**
   * gets the minimum size (same as the preferred)
   */ 
  public Dimension getMinimumSize() {
    // Because the minimum equals the preferred size, a container cannot shrink the bar below the
    // computed height.
    return this.getPreferredSize();
  }
  
  protected StatusBarInfo barInfo;
  
  public void setStatusBarInfo(StatusBarInfo info) {
    this.barInfo = info;
  }

  /**
   * Does the layout of the StatusPanel. It distributes the space to the
   * single sub-components.
   * It also stores the new width of the StatusPanel in barWidth, which
   * detailsText uses for its layout.
   */
  public void doLayout() {
    
    int w = this.getSize().width;
    barWidth = w;
    
    // The width minus the cancel button is split in half: statusText on the left, and the
    // overlapping progressBar and progressText on the right. For example, w=600 with an 80 pixel
    // button gives halves of 260 and places the button at x=520.
    statusText.setBounds(0,0,(w-cancelButton.getPreferredSize().width)/2,this.getPreferredSize().height);

    // detailsText spans the full width over statusText.
    detailsText.setBounds(0,0,(w),this.getPreferredSize().height);
    // Rebuilds the segment labels with the new barWidth, so every resize recreates them.
    detailsText.adjustText();
    
    progressBar.setBounds((w-cancelButton.getPreferredSize().width)/2,0,
      ((this.getSize().width-cancelButton.getPreferredSize().width)/2),this.getPreferredSize().height);
      
    progressText.setBounds((w-cancelButton.getPreferredSize().width)/2,0,
      (w-cancelButton.getPreferredSize().width)/2,this.getPreferredSize().height);

    cancelButton.setBounds(w-cancelButton.getPreferredSize().width,0,
      cancelButton.getPreferredSize().width, this.getPreferredSize().height);
  }
  
  public void actionPerformed(ActionEvent ae) {
    // Cancelling is one-way: the button is disabled and, when set, barInfo is marked cancelled,
    // and nothing here re-enables the button.
    cancelButton.setEnabled(false);
    if(barInfo != null)
      barInfo.setCanceled(true);
  }

}
