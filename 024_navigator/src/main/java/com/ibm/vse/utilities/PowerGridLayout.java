package com.ibm.vse.utilities;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * PowerGridLayout
 * 
 * This layout manager allows large numbers of components to be laid out
 * using virtual positions and sizes.
 *
 */
public class PowerGridLayout implements LayoutManager {
	
	/** Copyright text notice. */
	public static final String copyright_notice = Copyrite.copyright;
	
/**
 * One entry per component; calling setLayoutInfo again for the same component replaces it.
 */
protected Hashtable comptable;

private int columns,rows;

/**
 * Create a Power Grid with the number of columns and rows for
 * component layout
 *
 * @param	int columns
 * @param	int rows
 */
public PowerGridLayout(int columns, int rows) {
	this.columns = columns;
	this.rows = rows;
	comptable = new Hashtable();
}
/**
 * <p>Sets the real cell position of the Component given the PowerGridLayoutInfo structure
 *
 * @param	Component comp
 * @param	PowerGridLayoutInfo plpl
 */
public void setLayoutInfo(Component comp, PowerGridLayoutInfo plpl) {
	setLayoutInfo(comp,plpl.x,plpl.y,plpl.width,plpl.height,plpl.useForPack);
}
/**
 * <p>Sets the real cell positioning of the Component given the x,y,width and height coordinates
 * in virtual pixels.
 *
 * <p>You can assign zero to the width OR height and the current preferred size of the component
 * will be used for that dimension instead.
 *
 * @param	Component comp
 * @param	int x
 * @param	int y
 * @param	int width
 * @param	int height
 */
public void setLayoutInfo(Component comp, int x, int y, int width, int height) {
	setLayoutInfo(comp,x,y,width,height,true);
}
/**
 * <p>Sets the real cell positioning of the Component given the x,y,width and height coordinates
 * in virtual pixels.
 *
 * <p>You can assign zero to the width OR height and the current preferred size of the component
 * will be used for that dimension instead.
 *
 * <p>The boolean argument indicates whether this setting can be taken into consideration by the
 * layout manager when packing.
 *
 * @param	Component comp
 * @param	int x
 * @param	int y
 * @param	int width
 * @param	int height
 * @param	boolean nonetheless
 */
public void setLayoutInfo(Component comp, int x, int y, int width, int height, boolean nonetheless) {
	//--- buffer these for handling later
	comptable.put(comp,new PowerGridLayoutInfo(x,y,width,height,nonetheless));
}
/**
 * <p>Overrides the addLayoutComponent method.
 *
 * @param	java.lang.String s
 * @param	Component comp
 */
public void addLayoutComponent(java.lang.String s, java.awt.Component comp) {
}
/**
 * Overrides the minimumLayoutSize method.
 *
 * @param	Container parent
 */
public Dimension minimumLayoutSize(Container parent) {
	
	int compwidth = 0;
	int compheight = 0;
	//--- Obtain width/height from each component
	for (Enumeration e = comptable.keys();e.hasMoreElements();) {
		Component comp = (Component) e.nextElement();
		PowerGridLayoutInfo plpl = (PowerGridLayoutInfo) comptable.get(comp);
		//-- calculate possible size for columns and keep widest
		if ((plpl.width != 0) && (plpl.useForPack)) {
			
			// Ceiling division: a preferred width of 101 over 4 cells gives 26. A preferred width
			// of 0 still gives 1.
			int tempwidth = (comp.getPreferredSize().width-1)/plpl.width+1;
			
			if (tempwidth>compwidth) compwidth = tempwidth;
		}
		//-- calculate possible size for rows and keep highest
		if ((plpl.height != 0) && (plpl.useForPack)) {
			
			int tempheight = (comp.getPreferredSize().height-1)/plpl.height+1;

			if (tempheight>compheight) compheight = tempheight;
		}
	}
	
	// The largest cell found, times the grid size.
	return new Dimension(compwidth*columns,compheight*rows);
	
}
/**
 * Overrides the preferredLayoutSize method.
 *
 * @param	Container parent
 */
public Dimension preferredLayoutSize(Container parent) {
	return minimumLayoutSize(parent);
}
/**
 * Overrides the removeLayoutComponent method.
 * 
 * @param	Component comp
 */
public void removeLayoutComponent(Component comp) {
}
/**
 * Overrides the layoutContainer method.
 *
 * @param	Container parent
 */
public void layoutContainer(Container parent) {
	
	// rowheight holds the width of one column (container width / columns), and rowwidth the height
	// of one row.
	double rowheight = parent.getSize().width/(double)columns;
	double rowwidth = parent.getSize().height/(double)rows;
	
	//--- Obtain all components from container and assign their positions
	for (int c=0;c<parent.getComponentCount();c++) {
		Component comp = parent.getComponent(c);
		PowerGridLayoutInfo plpl = (PowerGridLayoutInfo) comptable.get(comp);
		
		// Components without layout info are left where they are.
		if (plpl != null) {
			// Truncated to pixels: at 400 wide with 20 columns, x=3 and width=5 give 60 and 100.
			int x = (int) ((plpl.x * rowheight));
			int y = (int) ((plpl.y * rowwidth));
			int width = (int) ((plpl.width * rowheight));
			int height = (int) ((plpl.height * rowwidth));
			
			//--- Use getpreferred size for dimensions where necessary
			if (width == 0) width = comp.getPreferredSize().width;
			if (height == 0) height = comp.getPreferredSize().height;
			
			comp.setBounds(x,y,width,height);
		}
	}	
}

}
