/*
 * Collects the relative paths of the GIF images used by the GUI and loads them into ImageIcon
 * objects, either at their natural size or passed through KeymanUtils.resizeIcon with toolbar
 * (20×20), menu (16×16) or caller-chosen dimensions. The paths are plain file paths, built by
 * prefixing dir to each file name when the class initializes. Callers pass one of these strings to
 * a getter. Every getter creates a new ImageIcon on each call, and nothing is cached.
 */
package com.ibm.vse.keyman.constants;

import com.ibm.vse.keyman.utils.KeymanUtils;

import javax.swing.ImageIcon;

public class ImagesConstants {
	
	/**
	 * Prefix for every image path below except logoIcon. Because the concatenation happens in
	 * static initializers, changing it only affects paths built afterwards in this class.
	 */
	private static final String dir					= "images/vkeyman/";
	
	/**
	 * The icon paths are public and not final, so any code can reassign one at runtime, and every
	 * later getter call then loads the new file.
	 */
	public static String attentionIcon				= dir+"attention.gif";
	public static String processingIcon				= dir+"processing.gif";
	public static String certIcon					= dir+"cert.gif";
	public static String rootIcon					= dir+"root.gif";
	public static String rsakeyIcon					= dir+"rsakey.gif";
	public static String rsapubkeyIcon				= dir+"rsapubkey.gif";
	public static String eckeyIcon					= dir+"eckey.gif";
	public static String ecpubkeyIcon				= dir+"ecpubkey.gif";
	public static String dhParamsIcon				= dir+"dhparms.gif";
	public static String pgpIcon					= dir+"pgpkey.gif";
	public static String pemIcon					= dir+"pem.gif";
	public static String doneIcon					= dir+"done.gif";
	public static String nullIcon					= dir+"null.gif";
	public static String failedIcon					= dir+"failed.gif";
	public static String blankIcon					= dir+"blank.gif";
	public static String openIcon					= dir+"open.gif";
	public static String saveIcon					= dir+"save.gif";
	public static String localpropsIcon				= dir+"localprops.gif";
	public static String vsepropsIcon				= dir+"vseprops.gif";
	public static String mappingIcon				= dir+"mapping.gif";
	public static String showlibIcon				= dir+"showlib.gif";
	public static String wizard1Icon				= dir+"wizard1.gif";
	public static String wizard2Icon				= dir+"wizard2.gif";
	public static String memberIcon					= dir+"member.gif";
	public static String connIcon					= dir+"connected.gif";
	public static String notconnIcon				= dir+"not-connected.gif";
	public static String reqIcon					= dir+"request.gif";
	public static String signIcon					= dir+"sign.gif";
	public static String deleteIcon					= dir+"delete.gif";
	public static String copyIcon					= dir+"copy.gif";
	public static String validateIcon				= dir+"validate.gif";
	/**
	 * Points at the same file as pemIcon, so both actions show the same image.
	 */
	public static String convertIcon				= dir+"pem.gif";
	public static String helpButtonIcon				= dir+"help.gif";
	public static String helpIcon					= dir+"help2.gif";
	public static String infoIcon					= dir+"info.gif";
	public static String uploadIcon					= dir+"upload.gif";
	public static String uploadPEM					= dir+"uploadPEM.gif";
	public static String pasteIcon					= dir+"paste.gif";
	public static String compareIcon				= dir+"compare.gif";
	/**
	 * Has no dir prefix, so it is looked up directly under the working directory.
	 */
	public static String logoIcon					= "vkmlinux.gif";
	
	/**
	 * ImageIcon(String) reads a filesystem path relative to the working directory. A missing file
	 * yields an icon with no image instead of an exception, and that empty icon is then handed to
	 * resizeIcon for 20×20 toolbar use.
	 */
	public static ImageIcon getTBImage( String icon ) {
		ImageIcon ii = new ImageIcon( icon );
		ii = KeymanUtils.resizeIcon( ii, 20, 20 );
		return ii;
	}
	
	/**
	 * Same as getTBImage but requests 16×16 for menu items.
	 */
	public static ImageIcon getMenuImage( String icon ) { 
		ImageIcon ii = new ImageIcon( icon );
		ii = KeymanUtils.resizeIcon( ii, 16, 16 );
		return ii;
	}
	
	/**
	 * Loads the image at its natural size, with no resizing.
	 */
	public static ImageIcon getRawImage( String icon )  { 
		return new ImageIcon( icon );
	}
	
	/**
	 * Passes the width and height straight to resizeIcon. getTBImage is equivalent to calling this
	 * with 20 and 20.
	 */
	public static ImageIcon getSizedImage( String icon, int width, int height ) { 
		ImageIcon ii = new ImageIcon( icon );
		ii = KeymanUtils.resizeIcon( ii, width, height );
		return ii;
	}

}
