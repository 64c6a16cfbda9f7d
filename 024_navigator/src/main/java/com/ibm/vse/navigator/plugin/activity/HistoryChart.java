/*
 * Draws a scrolling line chart of per-class percentage values, one colored line for each class
 * index from 0 to 25, on a black plot area with green gridlines. addValue turns timed samples into
 * rows of the vData vector. A sample with the same timestamp as the newest row updates that row, a
 * later timestamp starts a new row, and an earlier one is not stored. paintComponent trims the
 * oldest rows against the DA_NUMBER configuration value, then draws only the newest rows that fit
 * at two pixels each, and only for classes the owning panel reports as pressed. clear empties the
 * rows and repaints.
 */
package com.ibm.vse.navigator.plugin.activity;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.VSEDate;
import com.ibm.vse.navigator.common.VSETime;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class HistoryChart extends JComponent 
{
	public static final String 
		copyright_notice = "Licensed Materials - Property of Example (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
		
	JPanel spPanel;
	/**
	 * Each element is an int array of numClasses values for one timestamp, with the oldest row
	 * first.
	 */
	Vector vData;
	Color graphColor; 
	int chartWidth = 0;
	int chartHeight = 0;
	int previousInterval = 0;
	int  currentInterval = 0; 
	int interval;
	int maxEntries;
	Timestamp lastTimestamp;
	int numClasses = 26;
	static Color darkGreen = new Color ( 0, 128,  0);
	static Color lightRed   = new Color (255,57,57);
	/**
	 * Has 26 entries, one for each class index, but repeats the same twelve colors, so classes 0,
	 * 12 and 24 all draw in blue.
	 */
	static Color colorTable[] = { 	Color.blue,
									Color.cyan,
									Color.green,
									Color.magenta,
									Color.orange,
									Color.pink,
									Color.red,
									Color.white,
									Color.yellow,
									Color.lightGray,
									darkGreen,
									lightRed,
									Color.blue,
									Color.cyan,
									Color.green,
									Color.magenta,
									Color.orange,
									Color.pink,
									Color.red,
									Color.white,
									Color.yellow,
									Color.lightGray,
									darkGreen,
									lightRed,
									Color.blue,
									Color.cyan
							};


	public HistoryChart(int interval, JPanel panel)
	{
		this.currentInterval = interval;
		this.interval = interval;
		this.spPanel = panel;
		vData = new Vector();
		lastTimestamp = new Timestamp();
	}

	/**
	 * Method clear
	 */
	public void clear()
	{
		vData.removeAllElements();
		if (isVisible())
		{
			invalidate();
			validate(); 
			repaint();
		}
	} 

	/**
	 * @see javax.swing.JComponent#getPreferredSize()
	 */
	public Dimension getPreferredSize()
	{
		return new Dimension(80,60);
	}

	/**
	 * Method addValue
	 * @param value
	 * @param classID
	 * @param date
	 * @param ts
	 */
	public void addValue(int value, int classID, VSEDate date, VSETime ts){
		this.addValue(value, classID, date, ts, false);
	}

	/**
	 * Method addValue
	 * @param inIOs
	 * @param classID
	 * @param date
	 * @param ts
	 * @param diff
	 */
	public void addValue(int inIOs, int classID, VSEDate date, VSETime ts, 
												boolean diff)
	{
		int values []= new int [numClasses];
		Timestamp  time = new Timestamp(date, ts);

		// Out-of-range class IDs are dropped before any row or the last timestamp changes.
		if (classID < 0 || classID >= numClasses)  return;


		int result = time.compareTo(lastTimestamp);

		// For the same time as the newest row, diff adds the value to that class's cell and
		// otherwise the value replaces it; if there are no rows yet, nothing is stored.
		if (result == 0)
		{
			if (vData.size() > 0) 
			{
				int buffer [] = (int [])vData.lastElement();
				if (diff)
					buffer[classID] += inIOs;
				else
					buffer[classID] = inIOs;

				vData.setElementAt( buffer, vData.size() -1 );
			}
		} else if (result > 0)
		{
			// A later time starts a new row that holds only this class's value, with every other
			// class at zero.
			lastTimestamp = time.copy();
			values[classID] = inIOs;
			vData.addElement(values);
		}
		if (isVisible())
		{
			invalidate();
			validate();
			repaint();
		}
	}

	/**
	 * Method setGraphColor
	 * @param index
	 */
	public void setGraphColor(Graphics g, int index)
	{
		graphColor = colorTable[index];
		g.setColor(graphColor);
	}

	/**
	 * @see javax.swing.JComponent#paintComponent(Graphics)
	 */
	public void paintComponent(Graphics g)
	{
		int labelHeight=12;
		int labelWidth=10;
		int leftMargin=40;
		int bottomMargin=labelWidth;
		int topMargin = 0;

		int multiplier=2;
		int disp_NP;
		double  mod60;
		double  mod30;
		
		int maxNum = 2000;
		//Maximum number of entries kept, taken from the configuration
		String str =VSENavigator.getCfg().getValue("DISPLAYACTIVITY", "DA_NUMBER");
		// DA_NUMBER is read and parsed on every paint; a non-numeric value makes new Integer throw
		// NumberFormatException.
		disp_NP = new Integer(str).intValue();
		
		g.setColor(Color.black);
		
		Dimension R=getSize();
		chartWidth = R.width-leftMargin;
		chartHeight = R.height-bottomMargin-topMargin;
		g.fillRect(leftMargin, topMargin, chartWidth, chartHeight);

		//paint the gridlines
		g.setColor(Color.green.darker());
		//Horizontal gridlines
		g.drawLine(leftMargin, topMargin+chartHeight/2, 
			       leftMargin+chartWidth, topMargin+chartHeight/2);
		g.drawLine(leftMargin, topMargin+chartHeight/4,
				   leftMargin+chartWidth, topMargin+chartHeight/4);
		g.drawLine(leftMargin, topMargin+3*chartHeight/4,
				   leftMargin+chartWidth, topMargin+3*chartHeight/4);
		//Vertical gridlines
		maxEntries = chartWidth/multiplier;
		// The oldest rows are removed per paint until the count is below DA_NUMBER.
		if (vData.size() > 0 ) {
			// Drops the oldest rows until fewer than DA_NUMBER remain; with DA_NUMBER 100 and 105
			// rows, six go and 99 stay, and a value of 0 or less empties the chart.
			while (vData.size() > 0 && vData.size() >= disp_NP)
				vData.removeElementAt(0);
		}
		// A width of 240 gives chartWidth 200 and room for 100 rows at two pixels each, so with
		// 150 rows drawing starts at row 50.
		int startIndex = vData.size() - maxEntries;
		if (startIndex < 0)
			startIndex = 0;

		g.setFont(new Font("Helvetica", Font.PLAIN, labelWidth));
		for (int j=multiplier; j<(chartWidth+leftMargin);j+=multiplier)
		{
			mod60 = j%60;
			mod30 = j%30;
			// A vertical line is drawn wherever j is a multiple of 30.
			if (mod60 == 0)
			{
				g.setColor(Color.green.darker());
				g.drawLine(j+leftMargin,chartHeight, j+leftMargin, topMargin);
			}
			if(mod30 == 0)
			{
				g.setColor(Color.green.darker());
				g.drawLine(j+leftMargin,chartHeight, j+leftMargin, topMargin);
			}



		}//End for j=multiplier

		g.setColor(Color.blue.darker());
		g.setFont(new Font("Helvetica", Font.PLAIN, labelHeight));
		//Set ordinate axis labels
		g.drawString("100%", 0, topMargin+labelHeight);
		g.drawString("50%", 0, chartHeight/2+4);
		g.drawString("0%", 0, chartHeight);

		previousInterval=leftMargin;
		currentInterval=previousInterval + multiplier; 

		for(int i=startIndex+1; i<vData.size(); i++)
		{
			for(int j=0; j<numClasses; j++)
			{
				int previous_buffer[] = (int[])vData.elementAt(i-1);
				int buffer[] = (int[])vData.elementAt(i);
				//use filtering parameter
				if( ( spPanel instanceof StaticPartPanel && 
						((StaticPartPanel)spPanel).isPressed(j) ) ||
					( spPanel instanceof DynamicPartPanel && 
						((DynamicPartPanel)spPanel).isPressed(j) )	)
				{
					//set unique graph color for Component
					setGraphColor(g,j);
					// chartHeight*value/100 is integer arithmetic, so a height of 50 and a value
					// of 37 give 18 and the point sits at y 32; a value of 100 reaches the top and
					// 0 the bottom.
					int lastY = chartHeight-round(chartHeight*previous_buffer[j]/100 );
					int currentY = chartHeight-round(chartHeight*buffer[j]/100 );
					g.drawLine(previousInterval, lastY, currentInterval, currentY);
				}
			}//End for j=0; j<numClasses
			previousInterval=currentInterval;
			currentInterval=currentInterval+multiplier;
		}//End for i=startIndex+1;i<vData.size()
		
	}//End Paint


	public int  round(double d ) {
		int i;
		double mod;

		// Uses the first decimal digit: 2.7 gives 7, which is above 5, so the result is 3, while
		// 2.5 gives 5 and truncates to 2.
		mod = (d*10)%10;
		if( mod  > 5 )
			i = (int) (d*10/10 + 1);
		else
			i = (int) (d*10/10);
		return i;
	}


}//End class HistoryChart
