package com.ibm.vse.navigator.plugin.lvtoc;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * Create a disk chart showing the portions of the disk that
 * are used by each file.
 *
 */
public class DiskChart extends JComponent{
	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * maxTrack is the highest getEnd() over all entries and sets the scale. It is cached by
	 * setDiskData, so entries changed afterwards keep the old scale until setDiskData runs again.
	 */
	private long maxTrack=0;
	private int numRows=8;
	
	private Vector vData;
	private int chartWidth, chartHeight, rowHeight;
	private Graphics g;
	private Dimension dim;
	
	private int maxHeight=0;
	private double factor;
	private Color graphColor;
	private long selBegin=-1;


	/**
	 * The chart starts with no data. clear() and the hit-testing methods need setDiskData to have
	 * supplied a non-empty vector first.
	 */
	public DiskChart(){
		//by default, there is no data shown in the chart. one must specify
		//data by calling set disk data
		vData = null;
	}



	/**
	 * Set the data for the disk
	 * @param vData - consisting of file and disk information
	 */
	public void setDiskData(Vector vData)
	{
		if (vData == null || vData.size()==0) {
			System.out.println("DiskChart: No disk data specified.");
			this.vData = new Vector();
		}
		else {
			this.vData = vData;
			maxTrack = getMaxTrack();
		}
	}


	/**
	 * Set the number of rows for the disk chart. This represents
	 * how many 'tracks' the disk will be divided into.
	 * @param numRows - number of rows wanted.
	 */
	public void setNumRows(int numRows)
	{
		// Values below 1 fall back to 8 rows, so the row height division in paintComponent always
		// has at least one row.
		if (numRows < 1)
			this.numRows = 8;
		else
			this.numRows = numRows;
	}
	
	public void clear(){
		// This empties the vector the caller passed to setDiskData, since the chart holds that
		// same vector rather than a copy.
		vData.removeAllElements();
		if(isVisible()){
			invalidate();
			validate();
			repaint();	
		}
	
	}
	public void paintComponent(Graphics g)
	{
		this.g = g;
		g.setColor(Color.white);
		dim=getSize();
        
        	//background of the graphic
        	g.fillRect(0,0,dim.width,dim.height);
        	
		// One pixel of the height is left over. For example, 161 pixels with 8 rows gives rows 20
		// pixels high.
		rowHeight = (dim.height-1)/numRows; //height of row
		// This is the pixel length of all rows laid end to end. For example, 8 rows in a
		// 300-pixel-wide chart give 8 * 298 = 2384.
		int smallSpanWidth =  numRows *	(dim.width-2); //calculate max span
		
		chartHeight = dim.height;
		chartWidth = dim.width;


		if (vData == null || vData.size() == 0)
			return; //if no data present, return


		// factor is tracks per pixel. For example, maxTrack 4768 over 2384 pixels gives 2.0.
		factor = ((double)maxTrack/(double)smallSpanWidth);


		// loop through vector and draw each item in a different color
		maxHeight = numRows*rowHeight;
		VTOCEntry e;

		for(int i=0; i<vData.size(); i++){
			e = (VTOCEntry)vData.elementAt(i);
			// Slots are rebuilt on every paint, so getSelectedFilename tests against the layout
			// last drawn.
			e.removeSlots();
			g.setColor(e.getColor());
								//calculate its size in pixels by dividing it by the factor
			int selSize = (int)((double) e.getSize() / factor);
			// Entries smaller than one pixel still get a 1-pixel slot so they stay visible.
			if (selSize == 0) selSize = 1;
			int selBegin = (int)((double) e.getBegin() / factor);
			// The begin pixel is split into a row and an offset within that row. For example,
			// pixel 700 in 298-pixel rows lands in row 2 (y = 2 * rowHeight + 1) at offset 700 %
			// 298 + 1 = 105.
			int pos = getCorrectYPos(selBegin,dim.width-2,rowHeight);
			drawSlot(e,g,getCorrectOffset(selBegin,dim.width-2),pos,selSize,rowHeight,dim.width-2, true);
		}
		// This must run after every entry has saved its slots, because it compares the slots of
		// each pair of entries.
		adjustSizes();


	}

	/**
	 * Determine the maximum track to be used by
	 * by any component (file) on the disk
	 */
	 private long getMaxTrack()
	 {
		long max = 0;
		for (int i = 0; i < vData.size(); i++) {
			long tmax = ((VTOCEntry)vData.elementAt(i)).getEnd(); //get next highest track number
			if (tmax > max) max = tmax;
		}
		return max;
	 }

	/**
	 * Retrieves the correct y position for the slot. That is, the row
	 * that the slot should be drawn at. The row is determined based on
	 * the maximum number of rows to appear in the chart.
	 * @param pos - the position of the slot (generally, begin address)
	 * @param smallSpanWidth - the size/width of 'one row' in pixels
	 * @param rowHeight - the height of a row
	 */
	 private int getCorrectYPos(int pos, int smallSpanWidth, int rowHeight)
	 {
		 return ((pos / smallSpanWidth) * rowHeight) + 1;
	 }


	 /**
	  * Retrieves the correct x position (offset) for the slot. that is
	  * the offset in the row where the slot should start drawing at.
	  */
	 private int getCorrectOffset(int pos, int smallSpanWidth)
	 {
		  return (pos % smallSpanWidth)+1;
	 }


	 /**
	  * Draws a single piece of data to the chart. That is, will draw
	  * a 'slot' in the chart.
	  * @param g - graphics
	  * @param offset - the offset in the row
	  * @param row - the row where the slot belongs
	  * @param size - the size of the slot
	  * @param rowHeight - the height of a row
	  * @param rowWidth - the width of a row
	  */
	private void drawSlot(VTOCEntry e, Graphics g, int offset, int row, int size, int rowHeight, int rowWidth, boolean bSave){
		// Anything starting below the last row is not drawn or saved. This also ends the wrapping
		// recursion.
		if(row > maxHeight)
			return;
		if((offset+size) < rowWidth){
			if(e.isSelected())
				select(e,g,offset,row,size,rowHeight-1);
			else
				g.fillRect(offset,row,size,rowHeight-1);
			if(bSave)
				e.addSlot(offset,row,size);
		}else{
			if(e.isSelected())
				select(e,g,offset,row,rowWidth-offset,rowHeight-1);
			else
				g.fillRect(offset,row,rowWidth-offset,rowHeight-1);
			if(bSave)
				e.addSlot(offset,row,rowWidth-offset);
			// The part that does not fit continues at offset 1 of the next row. It keeps wrapping
			// until the rest fits or the rows run out.
			drawSlot(e,g,1,row+rowHeight,size-(rowWidth-offset),rowHeight,rowWidth, bSave);
		}
	
	}

	/**
	 *
	 * If slots of more than one file appear to overlap in the druid
	 * chart, this method will adjust the slot's size accordingly.
	 *
	 */
	private void adjustSizes(){
		Vector s1,s2;
		ChartSlot c1,c2;
		for(int i=0; i<vData.size();i++){
			s1 = ((VTOCEntry)vData.elementAt(i)).getSlotsVector();
			for(int j=i+1; j<vData.size(); j++){
				s2 = ((VTOCEntry)vData.elementAt(j)).getSlotsVector();
				for(int x=0; x<s1.size(); x++){
					c1 = (ChartSlot)s1.elementAt(x);
					for(int y=0; y<s2.size(); y++){
						c2 = (ChartSlot)s2.elementAt(y);
						// A slot of an earlier entry that runs past the start of a later entry's
						// slot on the same row is cut back to end there. For example, offset 10
						// size 20 against a start at 25 becomes size 15. Only saved sizes change;
						// nothing is repainted.
						if ((c1.yPos == c2.yPos) && (c2.offset > c1.offset) && (c2.offset < (c1.offset + c1.size))){
							c1.size-=(c1.offset+c1.size-c2.offset);
						}
	
					
					}
				
				}
			
			}
		}
	}


	/**
	 * The selected entry is drawn as alternating one-pixel columns of its colour and white,
	 * stepping two pixels at a time.
	 */
	private void select(VTOCEntry e, Graphics g, int offset, int row, int size, int rowHeight){
		int x =0;
		while(x < size){
			g.setColor(e.getColor());
			g.fillRect(offset+x,row,1,rowHeight);
			g.setColor(Color.white);
			g.fillRect(offset+x+1,row,1,rowHeight);
			x+=2;
		}	


	}

	/**
	 * The first entry whose saved slot contains the shifted point wins, and its begin is kept for
	 * getSelectedBegin. If nothing matches, the result is null and selBegin keeps its previous
	 * value.
	 */
	public String getSelectedFilename(int x, int y){
	
		y = y-1;
		x = x-1;
		VTOCEntry e;
		Vector s1;
		ChartSlot s;
		for(int i=0; i<vData.size(); ++i){
			e = (VTOCEntry)vData.elementAt(i);
			s1 = e.getSlotsVector();
			for(int j=0; j<s1.size(); ++j){
				s = (ChartSlot)s1.elementAt(j);
				if ((y >= s.yPos) && (y <= (s.yPos + rowHeight -1)) && (x >= s.offset) && (x <= (s.offset + s.size-1))){
					selBegin = e.getBegin();
					return e.getFilename();
				}
			}
		}
		return null;
	
	}



	public long getSelectedBegin(){
		return selBegin;
	}
	
	public void highlightSlot(VTOCEntry sel){
		for(int i=0; i<vData.size(); ++i){
			VTOCEntry e=(VTOCEntry)vData.elementAt(i);
			// An entry is selected only when both filename and begin match, and all others are
			// deselected. The repaint then draws the stripes.
			if (e.getFilename().equals(sel.getFilename()) && e.getBegin() == sel.getBegin()){
				e.setSelected(true);
			}else{
				e.setSelected(false);
			}
		}
		repaint();
	}

}
