/*
 * Provides shared Swing icons for the tree and problem displays, each loaded once when this class
 * is first initialized. Every field is filled by loadImg, which looks the image up as a classpath
 * resource. Because the lookup goes through MapperConfigGui.getInstance(), that instance must
 * already be obtainable before any icon field is first touched.
 */
package com.ibm.vse.mapperconfiggui;

import java.net.URL;

import javax.swing.ImageIcon;

public class StaticImageProvider
{
	public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF8 " +
			"(C) Copyright IBM Corp. 2006 " +
			" All Rights Reserved. " +
			"US Government Users Restricted Rights - Use, duplication or disclosure " +
			"restricted by GSA ADP Schedule Contract with IBM Corp.";

	public static ImageIcon referenceFieldIcon = loadImg("/images/reference.gif");
	public static ImageIcon dataFieldIcon = loadImg("/images/data.gif");
	public static ImageIcon occursMapFieldIcon = loadImg("/images/occursmap.gif");
	public static ImageIcon recordTypeMapFieldIcon = loadImg("/images/rectypemap.gif");
	public static ImageIcon recordTypeValueFieldIcon = loadImg("/images/rectypevalue.gif");
	public static ImageIcon occursCountFieldIcon = loadImg("/images/occurscount.gif");
	public static ImageIcon occursIndexFieldIcon = loadImg("/images/occursindex.gif");

	public static ImageIcon problemIcon = loadImg("/images/redcross.gif");
	public static ImageIcon autoFixIcon = loadImg("/images/autofix.gif");
	public static ImageIcon errorIcon = loadImg("/images/error.gif");
	public static ImageIcon warningIcon = loadImg("/images/warning.gif");

	public static ImageIcon refIcon =loadImg("/images/refarrow.gif");
	public static ImageIcon dotsIcon = loadImg("/images/dots.gif");

	/**
	 * The leading slash in each path makes getResource resolve it from the classpath root rather
	 * than relative to the MapperConfigGui package.
	 */
	private static ImageIcon loadImg(String path)
	{
		URL url = MapperConfigGui.getInstance().getClass().getResource(path);
		return new ImageIcon(url);
	}

}
