/*
 * Draws one vertical stacked bar from parallel lists of Long values, String labels and Color
 * objects. The sections are scaled so their sum fills the component's height, with the first
 * section at the bottom. setChartData stores the lists and sums the values into maxValue, and
 * paintComponent later divides the usable height by that sum. A left column as wide as the wider
 * of the top and bottom labels holds those two strings right-aligned, and the bar area starts just
 * right of that column. A cached preferred size also serves as minimum and maximum size, and
 * padding insets the drawing.
 */
package com.ibm.vse.navigator.plugin.vsam;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class BarChart extends JComponent
{   
    
    
    public static final String copyright_notice = 
		"Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2006"
		+ "    All Rights Reserved. US Government Users Restricted Rights - "
		+ "Use, duplication or disclosure restricted by GSA ADP Schedule "
		+ "Contract with IBM Corp.";

    private ArrayList		sectionValues;
    private ArrayList		sectionLabels;
    private ArrayList       sectionColors;   
    private Font            systemFont;
    private FontMetrics     systemFontMetrics;

    private String          topLabel;
    private String          bottomLabel;
    /**
     * Sum of all section values, not the largest one. It corresponds to the full height of the
     * stacked bar.
     */
    private long            maxValue;
    /**
     * Inset applied around the drawing, and added twice to each dimension of the default preferred
     * size.
     */
    private int             padding            = 0;
    private Dimension       preferredSize      = null;
    private Color           bgColor            = Color.gray;
    
    
        
    

    /**
     * Any null list or label makes the call a no-op and keeps the earlier data. Mismatched list
     * sizes throw before anything is stored. Each value must be a Long, because the sum casts
     * every element.
     */
    public void setChartData(ArrayList sectionValues, ArrayList sectionLabels,ArrayList sectionColors, String topLabel, String bottomLabel)
    {
        if ( sectionValues == null || sectionLabels == null || topLabel == null || bottomLabel == null)
        {
            return;
        }
        
        if (sectionValues.size() != sectionLabels.size())
        {
            throw new IllegalArgumentException("sectionValues.size() must "
                    + "be equal to sectionLabels.size()");
        }
        if (sectionValues.size() != sectionColors.size())
        {
            throw new IllegalArgumentException("sectionValues.size() must "
                    + "be equal to sectionColors.size()");
        }

        // keep local references
        this.sectionValues       = sectionValues;
        this.sectionLabels       = sectionLabels;
        this.sectionColors       = sectionColors;        
        this.topLabel            = topLabel;
        this.bottomLabel         = bottomLabel;

        // compute the maxValue
        this.maxValue = 0;
        for (int x = 0; x < sectionValues.size(); ++x)
        {
            this.maxValue += (Long) sectionValues.get(x);
        }
    }
   
    
    
    /**
     * Replaces values, labels and texts but keeps the colors from an earlier call, and returns
     * without change if no colors were set yet. max only has to be non-negative to pass the check,
     * and maxValue is still the sum of the values. A size mismatch throws after the new lists have
     * already been stored.
     */
    public void setChartData(ArrayList sectionValues, ArrayList sectionLabels, String topLabel, String bottomLabel,long max)
    {
        if ( sectionValues == null || sectionLabels == null || sectionColors == null|| topLabel == null || bottomLabel == null || max < 0 )
        {
            return;
        }

        // keep local references
        this.sectionValues       = sectionValues;
        this.sectionLabels       = sectionLabels;
        this.topLabel            = topLabel;
        this.bottomLabel         = bottomLabel;

        // sanity checks
        if (sectionValues.size() != sectionLabels.size())
        {
            throw new IllegalArgumentException("sectionValues.size() must "
                    + "be equal to sectionLabels.size()");
        }
   
        // compute the maxValue
        this.maxValue = 0;
        for (int x = 0; x < sectionValues.size(); ++x)
        {
            this.maxValue += (Long) sectionValues.get(x);
        }
    }
   
    

    
    /**
     * Negative values are ignored, so the previous padding stays.
     */
    public void setPadding(int padding)
    {
        if (padding >= 0)
        {
            this.padding = padding;
        }
    }
    
    
    
    

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.Component#getMinimumSize()
     */
    public Dimension getMinimumSize()
    {        
        // Returning the preferred size for both minimum and maximum keeps layout managers from
        // stretching or shrinking the chart.
        return this.getPreferredSize();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.Component#getMaximumSize()
     */
    public Dimension getMaximumSize()
    {        
        return this.getPreferredSize();
    }

    public void setBGColor(Color bgColor)
    {
        this.bgColor   = bgColor;
    }
    
    
        
    /**
     * Copies the width and height into the component's own Dimension, so later changes to the
     * caller's object do not resize the chart.
     */
    public void setPreferredSize(Dimension dimension)
    {
        if (preferredSize == null)
            preferredSize = new Dimension((int)dimension.getWidth(), (int)dimension.getHeight());
        else
            preferredSize.setSize(dimension.getWidth(), dimension.getHeight());
    }
    
    
     
    
    /*
     * (non-Javadoc)
     * 
     * @see java.awt.Component#getPreferredSize()
     */
    public Dimension getPreferredSize()
    {
        // Computed once and cached. On a 1920 x 1080 screen with padding 5 it is 307 + 10 = 317
        // wide and 464 + 10 = 474 high. Later setPadding calls do not change it.
        if (preferredSize == null)
        {
            Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
            preferredSize = new Dimension(
            	(int)(screen.getWidth()  * .16) + (2 * padding),
            	(int)(screen.getHeight() * .43) + (2 * padding));   
           
        }
        return preferredSize;
    }

       
    
        
    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
     */
    public void paintComponent(Graphics g)
    {
        
        super.paintComponent(g);

        // With no data, only a gray placeholder rectangle is drawn and the labels are skipped.
        if (sectionValues == null || sectionLabels == null)
        {
        	g.setColor(Color.gray);
            g.fillRect(this.padding, 0, this.getWidth() - (2*this.padding), this.getHeight()- (2*this.padding));
            return;
        }

        double value = 0;
        double barHeight = 0;
        double accumulatedBarHeight = 0;
        
        
        Graphics2D g2 = (Graphics2D)g;
        
        int componentWidth = (int) this.getSize().getWidth();
        int componentHeight = (int) this.getSize().getHeight();

        // set font
        systemFont = (new JLabel("probe")).getFont();
        // The font comes from a throwaway JLabel, so the text matches the look and feel's label
        // font. It is looked up again on every paint.
        g2.setFont(systemFont);
        
        // get FontMetrics
        systemFontMetrics = g2.getFontMetrics();
        
        // calculate the max width of the top and bottom strings
        int topLabelWidth    = systemFontMetrics.stringWidth(topLabel);
        int bottomLabelWidth = systemFontMetrics.stringWidth(bottomLabel);                
        // tempMax is the width of the left label column. Both labels end at padding + tempMax + 1,
        // so the shorter one is shifted right by the difference.
        int tempMax          = topLabelWidth > bottomLabelWidth ? topLabelWidth : bottomLabelWidth;
             
        
        // draw the top and bottom labels right-aligned
        g2.setColor(Color.blue.darker());
                
        // The top baseline sits one ascent below the padding, and the bottom baseline leaves room
        // for the font descent above the lower padding.
        g2.drawString(this.topLabel, this.padding + tempMax+1 - topLabelWidth, this.padding + systemFontMetrics.getAscent()-1);                        
        g2.drawString(this.bottomLabel, this.padding + tempMax+1 - bottomLabelWidth, componentHeight - this.padding - systemFontMetrics.getDescent());     
   
        
        // are there any sections
        int numberOfSections = sectionValues.size();
        
        // Conversion is pixels per value unit, keeping 2 pixels and the top and bottom padding
        // free. With height 400, padding 5 and a total of 776, it is 388 / 776 = 0.5, so a section
        // of 200 becomes 100 pixels tall.
        if (numberOfSections > 0)
        {
            // compute the conversion factor
            double conversion = ((double) componentHeight-2 - (2*this.padding)) / maxValue; 
        
            // set background color
            g2.setColor(bgColor);               
            // Fills the bar area, which starts 3 pixels right of the label column, before any
            // section is painted over it.
            g.fillRect(this.padding+tempMax+3, 0, this.getWidth()- (2*this.padding), this.getHeight()- (2*this.padding));
            
            for (int x = 0; x < numberOfSections; ++x)
            {   
                // scale the size of the component to fit the chart dimensions
                value = (Long) sectionValues.get(x);
                // Sections that would be under one pixel are drawn one pixel tall so they stay
                // visible. The raised height also counts toward accumulatedBarHeight.
                barHeight = value * conversion;
                if (barHeight < 1)
                    barHeight = 1;

                // The label may be two pixels narrower than the bar, matching its 2-pixel inset.
                // When it is wider, characters are dropped from the end until it fits, then two
                // more are cut and "..." is appended, so "Allocated" trimmed to "Allocat" becomes
                // "Alloc...".
                String label = (String) sectionLabels.get(x);

                // make sure the label can be displayed
                if (systemFontMetrics.stringWidth(label) > (componentWidth-1 -tempMax-5 - (2*this.padding))) 
                {              
                    while (label.length() > 0 && systemFontMetrics.stringWidth(label) > (componentWidth-1 -tempMax-5 - (2*this.padding)))
                    {
                        label = label.substring(0, label.length() - 1);
                    }
                    
                    String temp = label.substring(0, Math.max(0, label.length() - 2) );
                    label = temp + "...";
                } 

                // draw the the bar
                g2.setColor((Color) sectionColors.get(x));               
                // The top edge subtracts both the heights already stacked and this bar's own
                // height from the bottom line, so section 0 sits lowest and each later section
                // above it.
                g2.fillRect((this.padding+tempMax+3), (int)(componentHeight-this.padding-accumulatedBarHeight-barHeight), componentWidth-1 -tempMax-3 - (2*this.padding) , (int)barHeight);           
                
                
                // draw the label if bar is large enough
                if (barHeight > systemFontMetrics.getHeight())
                {
                    // Reached only when the bar is taller than one line of text. The baseline is
                    // placed at the bar's middle plus the font descent.
                    g2.setColor(Color.white);                    
                    g2.drawString(label, this.padding+tempMax+5, (int)(componentHeight-this.padding-accumulatedBarHeight-(barHeight/2)+systemFontMetrics.getDescent()));                                            
                }                       
                
                // keep track of the previous bars height
                accumulatedBarHeight += barHeight;

            }
        }


    }


    
}
