package com.ibm.vse.utilities;

/**
 * PowerGridLayoutInfo
 * 
 * public storage area for information on the position of components
 * for use by the PowerGridLayout manager.
 *
 */
public class PowerGridLayoutInfo {

	/** Copyright text notice. */
	public static final String copyright_notice = Copyrite.copyright;
	
/**
 * Position and span in grid cells, not pixels. A width or height of 0 means the preferred size is
 * used.
 */
public int x,y,width,height;
//--- Use this object for calculation to packing? - default true
public boolean useForPack;

/**
 * default constructor
 *
 */
public PowerGridLayoutInfo() {
	x=0;
	y=0;
	width=0;
	height=0;
	// Default true, so the component counts toward the packed size. When false, minimumLayoutSize
	// ignores it.
	useForPack=true;
}
/**
 * builds object from passed parameters.
 *
 * <p>You can assign zero to the width OR height and the current preferred size of the component
 * will be used for that dimension instead.
 *
 *
 * @param	int x
 * @param	int y
 * @param	int width
 * @param	int height
 * @param	boolean includeForReckoning
 */
public PowerGridLayoutInfo(int x, int y, int width, int height, boolean includeForReckoning) {
	super();
	this.x=x;
	this.y=y;
	this.width=width;
	this.height=height;
	this.useForPack=includeForReckoning;
}

}
