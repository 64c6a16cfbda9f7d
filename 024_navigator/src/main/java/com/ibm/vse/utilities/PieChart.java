package com.ibm.vse.utilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * PieChart JavaBean Component
 * <P>
 * This class allows a JavaBean that draws a variable-number of sectors representing
 * proportionate slices of a 3D pie.
 * <P>The class makes use of getters and setters for all its properties.
 * 
 */

@SuppressWarnings("serial")
public class PieChart extends JComponent
{
	/** Copyright text notice. */
	public static final String copyright_notice = Copyrite.copyright;
	
Color pieColor;
double wholeValue;
Hashtable pieTable;
int viewAngle;
double pieHeightPerc;
int pieHeight;
int startAngle;
class PieContainer {
	String desc;
	double val;
	boolean visible;
	boolean percVisible;
	boolean descVisible;
	Color color;
	int startAngle;
	int stopAngle;
	PieContainer(String desc, double val, boolean visible, boolean percVisible, boolean descVisible, Color color) {
		this.desc = desc;
		this.val = val;
		this.visible = visible;
		this.percVisible = percVisible;
		this.descVisible = descVisible;
		this.color = color;
	}
}
static Color[] colorTable = {Color.red,
							Color.green,
							Color.blue,
							Color.yellow,
							Color.cyan,
							Color.magenta,
							Color.orange,
							Color.pink,
							Color.gray,
							Color.darkGray,
							Color.lightGray,
							Color.white,
							Color.black};

/**
 * Constructor for PieChart.
 */
public PieChart() {
	super();
	setPreferredSize(new Dimension(80,60));
	pieColor = Color.red;
	wholeValue = 100;
	viewAngle = 45;
	pieHeightPerc= 0.2;
	pieTable = new Hashtable();
	// Arc angles run counter-clockwise from 3 o'clock, so -90 places the first slice edge at 6
	// o'clock.
	startAngle = -90;
}

/**
 * Sets the startAngle property.
 * <P>Default is -90.
 * @param startAngle
 */
public void setStartAngle(int startAngle) {
	this.startAngle = startAngle;
}

/**
 * Returns the startAngle property.
 * 
 * @return int
 */
public int getStartAngle() { return startAngle;}
/**
 * Sets the pieColor property.
 * <P>This property defaults to Color.red.
 * @param color
 */
public void setPieColor(Color color) {
	pieColor = color;
}

/**
 * Gets the pieColor property.
 * <P>This property defaults to Color.red.
 */
public Color getPieColor() { return pieColor; }

/**
 * Sets the total value of the pie.
 * <P>A pie chart's slices must reference this value exactly. ie if total=50,
 * and a pie slice is 20, it must be 40% of the total sq. cm (360 * 0.4)
 * @param total The value the pie chart is representing (default 100).
 */
public void setWholeValue(double total) {
	wholeValue = total;
}

/**
 * set the graphical view angle property.
 * 
 * @param angle
 * <P>an integer value between 0 and 90 dictating the amount of 'top view' to be
 * seen on the pie slices. Default is 45
 */
public void setViewAngle(int angle) {
 	// An angle outside 0..90 is ignored and the previous value kept.
 	if ((angle >= 0)&&(angle <= 90)) {
		viewAngle = angle;
 	}
}

public int getViewAngle() {
	return viewAngle;
}

/**
 * set the graphical height (size of tummy on 3D pie)
 * 
 * @param height
 * <P>an integer value dictating the amount of height in pixels to drawn under
 * the centre of the pie chart. automatically reset during a paint operation.
 * Default is 0
 */
public void setPieHeight(int height) {
	// Any value set here is overwritten by the next paint.
	if (height>=0) 
		pieHeight = height;
}

/**
 * Creates the slice if the index is new. Only indices 0, 1, 2, ... with no gap are ever drawn.
 */
public void setPie(int index, String desc, double val, boolean visible, boolean percVisible, boolean descVisible, Color color) {
	PieContainer pc = getObjectForIndex(index);
	pc.desc = desc;
	pc.val = val;
	pc.visible = visible;
	pc.percVisible = percVisible;
	pc.descVisible = descVisible;
	pc.color = color;
}

public void setDesc(int index, String desc) {
	PieContainer pc = getObjectForIndex(index);
	pc.desc = desc;
}
public void setValue(int index, double val) {
	PieContainer pc = getObjectForIndex(index);
	pc.val = val;
}
public void setVisible(int index, boolean visible) {
	PieContainer pc = getObjectForIndex(index);
	pc.visible = visible;
}
public void setPercentVisible(int index, boolean percVisible) {
	PieContainer pc = getObjectForIndex(index);
	pc.percVisible = percVisible;
}
public void setDescriptionVisible(int index, boolean descVisible) {
	PieContainer pc = getObjectForIndex(index);
	pc.descVisible = descVisible;
}
public void setColor(int index, Color color) {
	PieContainer pc = getObjectForIndex(index);
	pc.color = color;
}

public void paintComponent(Graphics g) {
	if (isOpaque()) { //paint background
		Rectangle r = g.getClipBounds();
		g.setColor(getBackground());
		g.fillRect(r.x,r.y,r.width,r.height);
	}
	
	double sviewAngle = Math.sin(viewAngle*Math.PI/180);
	
	int drawWidth  = getSize().width-1;
	// Limits the width so the tilted ellipse plus the side band fit in the height. With the
	// default 80x60 and 45 degrees this gives drawWidth 75, drawHeight1 53 and drawHeight2 10.
	int drawWidth2 = (int)(getSize().height/Math.cos(viewAngle*Math.PI/180))- 1 - (int)(getSize().height*sviewAngle*pieHeightPerc);
	if (drawWidth2<drawWidth)
		drawWidth = drawWidth2;
	int drawHeight1 = (int)(drawWidth*Math.cos(viewAngle*Math.PI/180));
	int drawHeight2 = (int)(drawWidth*pieHeightPerc*sviewAngle);
	
	// Overwrites any value from setPieHeight on every paint.
	pieHeight = drawHeight2;
	
	//align position to centre of component
	int sx = (getSize().width-drawWidth)/2;
	int sy = (getSize().height-drawHeight1-drawHeight2)/2;
	
	Vector v = new Vector();
	PieContainer pc = null;
	int i = 0;
	int startAngle = this.startAngle;
	// Stops at the first missing index, so slices after a gap are skipped.
	while ((pc=(PieContainer)pieTable.get(new Integer(i++)))!=null) {
		pc.startAngle = startAngle;
		// stopAngle holds the sweep, not the end angle. Truncation can leave a gap in pieColor:
		// 33.3, 33.3 and 33.4 of 100 give 119+119+120 = 358.
		pc.stopAngle = (int)((pc.val/wholeValue)*360);
		startAngle+=pc.stopAngle;
		v.addElement(pc);
	}
	
	//draw bottom base all around
	g.setColor(pieColor);
	// The lower ellipse, shifted down by drawHeight2, plus the rectangle between the two centres
	// form the side of the pie.
	g.fillArc(sx,sy+drawHeight2,drawWidth,drawHeight1,0,360);
	g.fillRect(sx,sy+drawHeight1/2,drawWidth,drawHeight2);
	//now draw bottom sections
	int centX = sx + drawWidth/2;
	int centY = sy + drawHeight1/2;
	for (i = 0; i<v.size(); i++) {
		pc = (PieContainer)v.elementAt(i);
		//only fill the base with a colour if this segment is facing us		
		g.setColor(pc.color);
		int start = pc.startAngle;
		int stop = pc.startAngle + pc.stopAngle;
		// Normalises both ends to -90..269. Angles strictly between 0 and 180 then lie on the far
		// half.
		while (start>=270) { start -=360;}
		while (start<-90) { start+=360;}
		while (stop>=270) { stop -=360;}
		while (stop<-90) { stop+=360;}
		// The whole slice is on the far half, so none of its side is visible.
		if (((start>0)&&(start<180))&&((stop>0)&&(stop<180))&&(start<=stop)) {
			//no need to draw - section facing away from us
			continue;
		} else {
			// Ends on the far half are clamped to the nearest rim point: 0 on the right, 180 on
			// the left.
			if ((stop>0)&&(stop<180)) stop=0;
			if ((start>0)&&(start<180)) start=180;
			int xs = centX + (int)((Math.cos(start*Math.PI/180)*drawWidth))/2;
			int xe = centX + (int)((Math.cos(stop*Math.PI/180)*drawWidth))/2;
			// xs > xe means the slice wraps round behind, so its side is filled from xs to the
			// right edge and from the left edge to xe.
			if (xs>xe) {				
				for (int j = xs; j<=(sx+drawWidth); j++) {
					// Half the ellipse height at column j, which puts the band's top on the lower
					// rim.
					int sizeY = (int)(Math.sin(Math.acos((j-centX)/((double)drawWidth/2)))*drawHeight1/2);
					g.drawLine(j,centY+sizeY,j,centY+sizeY+drawHeight2);
				}
				for (int j = sx; j<=(xe); j++) {
					int sizeY = (int)(Math.sin(Math.acos((j-centX)/((double)drawWidth/2)))*drawHeight1/2);
					g.drawLine(j,centY+sizeY,j,centY+sizeY+drawHeight2);
				}
			} else {
				for (int j = xs; j<=(xe); j++) {
					int sizeY = (int)(Math.sin(Math.acos((j-centX)/((double)drawWidth/2)))*drawHeight1/2);
					g.drawLine(j,centY+sizeY,j,centY+sizeY+drawHeight2);
				}
			}
		}
	}
	
	//draw top pie elements
	g.setColor(pieColor);
	g.fillArc(sx,sy,drawWidth,drawHeight1,0,360);
	for (i = 0; i<v.size(); i++) {
		pc = (PieContainer)v.elementAt(i);
		g.setColor(pc.color);
		if (pc.stopAngle!=0) //not required as will draw line, but is quicker
			g.fillArc(sx,sy,drawWidth,drawHeight1,pc.startAngle,pc.stopAngle);
	}
	//draw a line round the edge of the pie
	g.setColor(Color.black);
	g.drawArc(sx,sy+drawHeight2,drawWidth,drawHeight1,180,180);
	g.drawLine(sx,sy+drawHeight1/2,sx,sy+drawHeight2+drawHeight1/2); 
	g.drawLine(sx+drawWidth,sy+drawHeight1/2,sx+drawWidth,sy+drawHeight2+drawHeight1/2);
	g.drawArc(sx,sy,drawWidth,drawHeight1,0,360);		

	for (i = 0; i<v.size(); i++) {
		pc = (PieContainer)v.elementAt(i);
		drawBorderForAngle(pc.startAngle,g,sx,sy,drawWidth,drawHeight1);
	}
	// pc is null here only when there are no slices. Otherwise it is the last slice, whose end
	// edge also needs a border.
	if (pc!=null)
		drawBorderForAngle(pc.startAngle+pc.stopAngle,g,sx,sy,drawWidth,drawHeight1);	
}

protected void drawBorderForAngle(int startAngle, Graphics g, int sx, int sy, int drawWidth, int drawHeight1) {
	int centX = sx + drawWidth/2;
	int centY = sy + drawHeight1/2;
	//draw a line segment from centX,centY to correct angle
	int sa = startAngle;
	while (sa<0) {sa+=360;}
	while (sa>=360) {sa-=360;}
	//flip the position
	double stp = -sa*Math.PI/180;
	int xe = centX + (int)((Math.cos(stp)*drawWidth))/2;
	int ye = centY + (int)((Math.sin(stp)*drawHeight1))/2;
	g.drawLine(centX,centY,xe,ye);
	
	// Edges on the far half get no vertical line down the side.
	if ((sa>0)&&(sa<180)) {
		//do not draw as on other size of pie
	} else {
		g.drawLine(xe,ye,xe,ye+pieHeight);
	}
}

protected PieContainer getObjectForIndex(int index) {
	Integer tInt = new Integer(index);
	PieContainer pc = (PieContainer)pieTable.get(tInt);
	if (pc==null) {
		// A new slice starts with value 0 and a null colour until its setters run.
		pc = new PieContainer(null,0,false,false,false,null);
		pieTable.put(tInt,pc);
	}
	return pc;
}


}
