package com.ibm.vse.navigator.common;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.mainframe.nodes.VSERoot;
import com.ibm.vse.navigator.mainframe.nodes.iccf.VSEICCFLibrary;
import com.ibm.vse.navigator.mainframe.nodes.iccf.VSEICCFMember;
import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianLib;
import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianMember;
import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianSubLib;
import com.ibm.vse.navigator.mainframe.nodes.power.VSEPOWER;
import com.ibm.vse.navigator.mainframe.nodes.power.VSEPOWERInCreationEntry;
import com.ibm.vse.navigator.mainframe.nodes.power.VSEPOWERListEntry;
import com.ibm.vse.navigator.mainframe.nodes.power.VSEPOWERPuncherEntry;
import com.ibm.vse.navigator.mainframe.nodes.power.VSEPOWERQueue;
import com.ibm.vse.navigator.mainframe.nodes.power.VSEPOWERQueueEntry;
import com.ibm.vse.navigator.mainframe.nodes.power.VSEPOWERReaderEntry;
import com.ibm.vse.navigator.mainframe.nodes.power.VSEPOWERTransmitEntry;
import com.ibm.vse.utilities.VSETableModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Calendar;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * This class defines various helper functions.
 * <p>
 */
public class Utilities{

    public final static String copyright_notice = "Licensed Materials - Property of Sample Vendor " +
	    "(C) Copyright Sample Vendor 2004" + "    All Rights Reserved. US Government Users " +
            "Restricted Rights - Use, duplication or disclosure restricted by GSA ADP " +
            "Schedule Contract with Sample Vendor." ;

    
    /**
     * Keeps a Vector of File objects, one for each temporary file created by 
     * the program.
     */
    protected static Vector tempFileList = new Vector();

    /**
     * Converts a <code>Calendar</code> object to a <code>VSEDate</code> one.
     * <p>
     *
     * @param c - an instance of <code>Calendar</code>
     *
     * @return An instance of <code>VSEDate</code> matching the parameter.
     */
    public static VSEDate calendarToVSEDate(Calendar c){
	if(c == null) return new VSEDate(0, 0, 0);
	return new VSEDate(c.get(Calendar.DAY_OF_MONTH),
			   (c.get(Calendar.MONTH) + 1), c.get(Calendar.YEAR));
    }

    /**
     * Converts a <code>Calendar</code> object to a <code>VSETime</code> one.
     * <p>
     * 
     * @param c - an instance of <code>Calendar</code>
     *
     * @return An instance of <code>VSETime</code> matching the parameter.
     */
    public static VSETime calendarToVSETime(Calendar c){
	if(c == null) return new VSETime(0, 0, 0);
	return new VSETime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
			   c.get(Calendar.SECOND));
    }

    /**
     * Adds a key listener to all components and sub-components within a container.
     * <p>
     * 
     * @param c - the container that holds the components
     * @param t - the key listener to add
     */
    public static void addKeyListenerToComponentsChildren(Container c,
							     KeyListener t){
	Component cp;

	for(int i = 0; i < c.getComponentCount(); i++){
	    cp = c.getComponent(i);
	    cp.addKeyListener(t);
	    if(cp instanceof Container)
		addKeyListenerToComponentsChildren((Container)cp, t);
	}
    }

    /**
     * Centers a frame or dialog within another frame.
     * <p>
     * 
     * @param inner - the frame or dialog to center. Must be a <code>Component</code>
     * @param outer - the frame to center in.
     */
    public static void centerFrameInFrame(Component inner, Frame outer){
	int left = (outer.getLocation().x + outer.getSize().width / 2) -
	               (inner.getSize().width / 2); 
	int top = (outer.getLocation().y + outer.getSize().height / 2) -
	              (inner.getSize().height / 2);

	Dimension ss = Toolkit.getDefaultToolkit().getScreenSize();
	if(left < 0 || left >= ss.width) left = 0;
	if(top < 0 || top >= ss.height) top = 0;

	inner.setLocation(left, top);
    }

    /**
     * Counts the number of times a character appears in a string.
     * <p>
     * 
     * @param s - the string to process
     * @param c - the character to count the occurrences of
     *
     * @return The number of instances of <code>c</code> found in <code>s</code>.
     */
    public static int countCharactersInString(String s, char c){
	if(s == null) return 0;
	int count = 0;

	for(int i = 0; i < s.length(); i++)
	    if(s.charAt(i) == c) count++;

	return count;
    }

    /**
     * Returns a child object from a path string.
     * <p>
     * 
     * @param p - The path string. It starts with the host description followed
     * by "://", then an 'L' (Librarian), 'I' (ICCF) or 'P' (POWER) part and the
     * further path parts, separated by '.', '/' or '\\'.
     *
     * @return The object specified by the path, or null if the host cannot be
     *         found.
     */
    public static VSEAbstractObject getVSEObjectForPath(String p){
	if(p == null) return null;

	VSEAbstractObject ro;

	/**
	 * Get the host.
	 */
	int pos = p.indexOf("://");
	if(pos <= -1) return null;
	VSEHost host =
	    VSENavigator.getData().getHostByDescription(p.substring(0, pos));
	
	if(host == null) return null;
	if(p.length() == (pos + 3)) return host;
	pos += 3;
	
	String[] result = getNextStringPart(p.substring(pos));
	
	if(result[0].charAt(0) == 'L'){
	    /**
	     * Go to Librarian.
	     */
	    result = getNextStringPart(result[1]);
	    if(isEmptyString(result[0])) return host.getLibrarian();
	    ro = new VSELibrarianLib(host.getLibrarian(), result[0]);
	    result = getNextStringPart(result[1]);
	    if(isEmptyString(result[0])) return ro;
	    ro = new VSELibrarianSubLib((VSELibrarianLib)ro, result[0]);
	    if(isEmptyString(result[1])) return ro;
	    String name = getFileNameWithoutExtension(result[1]);
	    String ext = getFileExtension(result[1]);
	    return new VSELibrarianMember((VSELibrarianSubLib)ro, name, ext);
	}else
	if(result[0].charAt(0) == 'I'){
	    /**
	     * Go to ICCF.
	     */
	    result = getNextStringPart(result[1]);
	    if(isEmptyString(result[0])) return host.getICCF();
	    ro = new VSEICCFLibrary(host.getICCF(), Integer.parseInt(result[0]), "");
	    result = getNextStringPart(result[1]);
	    if(isEmptyString(result[0])) return ro;
	    return new VSEICCFMember((VSEICCFLibrary)ro, result[0]);
	}else
	if(result[0].charAt(0) == 'P'){
	    /**
	     * Go to POWER.
	     */
	    result = getNextStringPart(result[1]);
	    if(isEmptyString(result[0])) return host.getPOWER();
	    ro = host.getPOWER().getReader();
	    switch(result[0].charAt(0)){
		case 'C':
		case 'I': ro = host.getPOWER().getInCreation(); break;
		case 'L': ro = host.getPOWER().getList(); break;
		case 'P': ro = host.getPOWER().getPuncher(); break;
		case 'T':
		case 'X': ro = host.getPOWER().getTransmit(); break;
	    }
	    result = getNextStringPart(result[1]);
	    if(isEmptyString(result[0])) return ro;
	    String fileName = result[0];
	    int jobID = 0;
	    try{
		jobID = new Integer(result[1]).intValue();
	    }catch(Exception ee){
	    }

	    return POWERMakeQueueEntryForData((VSEPOWERQueue)ro, fileName, jobID, 0);
	}
	
	return null;
    }

    /**
     * <b>NOTE: This is a helper function. It is not intended to be called from
     * outside of the <code>getVSEObjectForPath()</code> function.</b>
     * <P>
     * Given a <code>String</code>, this function will return the portion of the
     * string from the beginning of the string to the next '.', '/', or '\\'
     * (whichever one is hit first and even if there are more than one of the same).
     * An array of <code>String</code> is returned with only two elements. The
     * first element is the portion of the string from the beginning of the parameter
     * string just mentioned. The second element contains the portion of the parameter
     * string after this. The fist element will be trimmed of whitespace and will
     * be upper-case. The second element will not be modified. If no '.', '/',
     * or '\\' is found, then the <code>[0]</code> element will be the parameter
     * string trimmed of whitespace and made upper-case, and the <code>[1]</code>
     * element will be a <code>String</code> of length zero.
     *
     * @param s - the string to process.
     * @return The array of <code>String</code> described in the documentation
     *         of this function.
     */
    protected static String[] getNextStringPart(String s){
	int pos = s.indexOf('.');
	int posS = s.indexOf('/');
	int posB = s.indexOf('\\');

	if(posS < pos && posS != -1) pos = posS;
	if(posB < pos && posB != -1) pos = posB;

	if(pos == -1){
	    pos = (posS != -1 && (posB == -1 || posS < posB)) ? posS : posB;
	}

	if(pos == -1){
	    String[] rc = new String[2];
	    rc[0] = s.trim().toUpperCase();
	    rc[1] = "";
	    return rc;
	}else{
	    String[] rc = new String[2];
	    rc[0] = s.substring(0, pos).trim().toUpperCase();
	    rc[1] = s.substring(pos + 1);
	    return rc;
	}
    }

    /**
     * Returns a string cut off at the first <code>0x0</code> character.
     * <P>
     * 
     * @param s - the string to work on
     *
     * @return The portion of <code>s</code> up to, but not including, the first
     *         <code>(char)0x0</code>. If no such character is found, the whole
     *         string is returned. If the first character is <code>(char)0x0</code>,
     *         the string returned will be of zero length.
     */
    public static String convertCStringToString(String s){
	if(s == null) return "";
	int pos = -1;
	boolean cont = false;

	int i;
	for(i = 0; i < s.length() && cont == false; i++){
	    cont = (s.charAt(i) == '\000');
	    pos = i;
	}

	if(cont == false) pos = s.length();
	if(cont ==false && i != s.length() || pos <= 0)
	    return "";
	return s.substring(0, pos);
    }

    /**
     * Returns a string cut off at the first <code>0x0</code> byte.
     */
    public static String convertCStringToString(byte[] b){
	if(b == null) return "";
	return convertCStringToString(b, 0, b.length);
    }

    /**
     * Returns a string cut off at the first <code>0x0</code> byte.
     */
    public static String convertCStringToString(byte[] b, int o, int l){	
	if(b == null) return "";
	if(b.length < o + l) return "";
	if(l < 0 || o < 0) return "";
	int pos = -1;
	boolean cont = false;

	int i;
	for(i = 0; i < l && cont == false; i++){
	    cont = (b[i + o] == '\000');
	    pos = i;
	}

	if(cont == false) pos = l;
	if(cont ==false && i != l || pos <= 0)
	    return "";
	else
	    return new String(b, o, pos); 
    }

    /**
     * Gives a standard string representation of a date and time. 
     * <p>
     * 
     * @param d - the date to use
     * @param t - the time to use
     *
     * @return A string representing the date and time in a human-readable format 
     *         (slightly more readable than plain text if possible). If either
     *         argument is <code>null</code>, an empty string is returned.
     *         <b>Note:</b> For the format to work, the <code>VSEDate.day</code>
     *         field must not be zero.
     */
    public static String getStringFromDateAndTime(VSEDate d, VSETime t){
	if(d == null) return "";
	if(t == null) return "";
	if(d.getDay() == 0) return "";

	return getStringFromDate(d) + " - " + getStringFromTime(t);
    }

    /**
     * Gives a standard string representation of a date. 
     * <p>
     * 
     * @param d - the date to use
     *
     * @return A string representing the date in a human-readable format 
     *         (slightly more readable than plain text if possible).
     *         <b>Note:</b> For the format to work, the <code>VSEDate.day</code>
     *         field must not be zero.
     */
    public static String getStringFromDate(VSEDate d){
	if(d == null) return "";
	if(d.getDay() == 0) return "";

	String ds = "";
	String ms = "";
	if(d.getDay() < 10) ds = "0";
	ds += Integer.toString(d.getDay());
	if(d.getMonth() < 10) ms = "0";
	ms += Integer.toString(d.getMonth());

	return Integer.toString(d.getYear()) + "/" + ms + "/" + ds;
    }

    /**
     *GIves a standard string representation of a time. 
     * <p>
     * 
     * @param t - the time to use
     *
     * @return A human-readable string formatted for time (<code>hh:mm:ss</code>).
     */
    public static String getStringFromTime(VSETime t){
	if(t == null) return "";

	String ts = "";
	if(t.hour < 10) ts += "0";
	ts += Integer.toString(t.hour) + ":";

	if(t.minute < 10) ts += "0";
	ts += Integer.toString(t.minute) + ":";

	if(t.second < 10) ts += "0";
	ts += Integer.toString(t.second);

	return ts;
    }

    /**
     * Gets a value that can be used as a sort value for a <code>VSEDate</code> object
     * <p>
     * 
     * @param d - the object to sort by
     *
     * @return A value that works the same <code>as d.compareTo()</code> in comparisons.
     *         <B>NOTE:</B> If no date is set, but there is a time, etc., an
     *         invalid date may be returned. This is because the day of the month
     *         is included in the value. Therefore, A date such as <code>0/1/2004</code>
     *         will be less than a date such as <code>1/1/2004</code>. It will
     *         be invalid but will be compared as a valid date in Jan. 2004.
     *         This is the only instance in which a sorting solution is guaranteed
     *         not to work.
     */
    public static long getSortValueForDate(VSEDate d){
	if(d == null) return -1;
	return ((long)d.getDay()) + ((long)d.getMonth() * 50l) +
	    ((long)d.getYear() * 600l);
    }

    /**
     * Gets a value that can be used as a sort value for a <code>VSETime</code> object
     * <P>
     * @param t - the object to sort by
     *
     * @return A value that works the same <code>as t.compareTo()</code> in comparisons.
     */
    public static long getSortValueForTime(VSETime t){
	if(t == null) return -1;
	return t.second + (t.minute * 60l) + (t.hour * 60l * 60l);
    }

    /**
     * Gets a value that can be used as a sort value for both a <code>VSETime</code>
     * and a <code>VSEDate</code> object.
     * <P>
     * 
     * @param d - the date to sort by.
     * @param t - the time to sort by.
     *
     * @return A value that can be used for 2-field sorting. Note that getting
     *         similar valuesfor other fields and adding them together will not
     *         work out to the almost correct value (though the returned value is
     *         usually close).
     */
    public static long getSortValueForDateAndTime(VSEDate d, VSETime t){
	return (getSortValueForDate(d) * 60l * 60l * 24l) + getSortValueForTime(t);
    }

    /**
     * Sets all column widths of a <code>JTable</code> to the size needed for the largest item.
     * <P>
     * @param jt - The <code>JTable</code> to work on.
     * @param columnAdjusts - times all widths by this much (may be <code>null</code> to
     *                        prevent any adjustments).
     * @param minSizes - the minimum sizes for the columns. Will not set the sizes
     *                   of the columns to be below these values. May be <code>null</code>
     *                   to not use this.
     * @param onlyOnce - if <code>true</code>, the column widths will only be sized
     *                   once for this table (so that if the user resizes them after this
     *                   point, they will stay that way). If <code>false</code>, they
     *                   will be resized every call to this function.
     */
    public static void sizeColumnWidthsToMaxMember(JTable jt, double[] columnAdjusts,
					    int[] minSizes, boolean onlyOnce){
        try{
	    if(jt == null){
		return;
	    }
	    TableCellRenderer dtcr = jt.getDefaultRenderer((objectClass == null) ?
		   (objectClass = classForName("java.lang.Object")) : objectClass);
	    if(dtcr == null) return;
	    TableModel tm = null;
	    tm = jt.getModel();

	    if(onlyOnce == true){
		if(tm instanceof VSETableModel){
		    if(((VSETableModel)tm).wasResized() == true){
			return;
		    }
		}
	    }
	    if(tm instanceof VSETableModel){
		((VSETableModel)tm).setResized(true);
	    }

	    TableColumnModel cm;
	    int width;

	    cm = jt.getColumnModel();
	    int columnCount = cm.getColumnCount();
	    int rowCount = tm.getRowCount();

	    for(int j = 0; j < columnCount; j++){
		TableColumn column = cm.getColumn(j);
		width = 0;
		if(minSizes != null && minSizes.length > j){
		    width = minSizes[j];
		}
		Component component = null;
		int headerWidth = 0;
		if(column != null)
		    if(column.getHeaderRenderer() != null)
			if((component = 
			  column.getHeaderRenderer().getTableCellRendererComponent(
				jt, column.getHeaderValue(), false, false, 0, 0)) != null)
			    headerWidth = component.getPreferredSize().width;

		/**
		 * Fall back to the table's default renderer if the column has none.
		 */
		TableCellRenderer cr =
		    column.getCellRenderer();
		if(cr == null) cr = dtcr;
		int modelI = column.getModelIndex();
		Object o;
		for(int k = 0; k < rowCount; k++){
		    o = tm.getValueAt(k, modelI);
		    component = cr.getTableCellRendererComponent(
				jt, o, true, true, k, modelI);
		    if(component.getPreferredSize().width > width)
			width = component.getPreferredSize().width;
		}
		if(columnAdjusts != null && j < columnAdjusts.length){
		    width = (int)(((double)width) * columnAdjusts[j]);
		}
		if(headerWidth > width && width > 0){
		    width = headerWidth;
		}

		if(width != 0){
		    column.setPreferredWidth(width);
		    column.setWidth(width);
		}
	    }
	}catch(Throwable t){
	    System.out.println("Exception in sizeColumnWidthsToMaxMember()");
	}
    }

    /**
     * Encrypts a byte buffer. This function is not particularly secure!
     * <P>
     * 
     * @param b - the data to encrypt
     *
     * @return An array twice as long as <code>b</code> with all bytes encrypted.
     */
    public static byte[] encryptByteField(byte[] b){
	if(b == null) return new byte[0];
	byte previous = 0;
	byte[] rc = new byte[b.length * 2];

	for(int i = 0; i < b.length; i++){
	    byte key = (byte)(Math.random() * 256.0);
	    rc[i * 2] = (byte)(previous ^ key);
	    rc[i * 2 + 1] = (byte)(b[i] ^ key);
	    previous = b[i];
	}

	return rc;
    }

    /**
     * Decrypts a byte buffer. Halves the size of the data. This function is not particularly secure!
     * <P>
     * 
     * @param b - the data to decrypt
     *
     * @return An array half as long as <code>b</code> with all bytes decrypted. <B>NOTE:</B>
     *         <code>b</code> must be an even length.
     */
    public static byte[] decryptByteField(byte[] b){
	if(b == null) return new byte[0];
	byte previous = 0; 
	byte[] rc = new byte[b.length / 2];

	for(int i = 0; i < b.length; i += 2){
	    rc[i / 2] =  (byte)(b[i + 1] ^ b[i] ^ previous);
	    previous = rc[i / 2];
	}

	return rc;
    }

    /**
     * Sets the hourglass on or off for the main Navigator components.
     * <P>
     * @param on - <code>true</code> to turn the wait cursor on, <code>false</code>
     *             to turn it off.
     */
    public static void setHourglass(boolean on){
	if(on == true)
	    setCursorForAll(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	else
	    setCursorForAll(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    
    /**
     * Returns the file extension of a filename.
     * <P>
     *
     * @param s - the filename to work on.
     *
     * @return The file extension of the file <code>s</code>. The file extension will
     *         be defined as the portion of the string following the last
     *         '.' character, if one is found, or an empty string if not.
     */
    public static String getFileExtension(String s){
	if(s == null) return "";
	int p = 0;
	for(int i = 0; (i = s.indexOf('.', p)) != -1; p = i + 1);
	if(p == 0) return "";
	return s.substring(p);
    }

    /**
     * Returns the the portion of a filename without the file extension.
     * <P>
     * 
     * @param s - the filename to work on.
     *
     * @return The filename <code>s</code> without the last '.' character and the
     *         characters that follow, or an empty string if no '.' character may
     *         be found.
     */
    public static String getFileNameWithoutExtension(String s){
	if(s == null) return "";
	int p = 0;
	int lastI = 0;
	for(p = 0; (p = s.indexOf('.', lastI)) != -1; lastI = p + 1);
	if(lastI == 0) return "";
	return s.substring(0, lastI - 1);
    }

    /**
     * Converts a string to a <code>Long</code> value.
     * <P>
     *
     * @param decStr - the string to convert.
     *
     * @return The integer value of the string, or <code>null</code> if the number
     *         is not a valid one. The string may be a decimal number (not preceded
     *         by any symbol), a hex number (initial characters "0x" before the
     *         number), or a binary number (preceded by the characters "0b").
     */
    public static Long convertStringToLong(String decStr){
	long value = 0;

	if(decStr == null) return null;

        decStr = decStr.trim();
	try{
	    if(decStr.length() > 2){
		if(decStr.substring(0, 2).toUpperCase().equals("0X"))
		    value = Long.valueOf(decStr.substring(2), 16).longValue();
		else
		if(decStr.substring(0, 2).toUpperCase().equals("0B"))
		    value = Long.valueOf(decStr.substring(2), 2).longValue();
		else
		    value = Long.valueOf(decStr, 10).longValue();
	    }else{
		value = Long.valueOf(decStr, 10);
	    }

	}catch(Exception e){
	    return null;
	}

	return new Long(value);
    }

    /**
     * Converts a string to an <code>Integer</code> value.
     * <P>
     *
     * @param decStr - the string to convert.
     *
     * @return The integer value of the string, or <code>null</code> if the number
     *         is not a valid one. The string may be a decimal number (not preceded
     *         by any symbol), a hex number (initial characters "0x" before the
     *         number), or a binary number (preceded by the characters "0b").
     */
    public static Integer convertStringToInteger(String decStr){
	Long lval = convertStringToLong(decStr);
	if(lval == null) return null;
	long value = (long)lval;

	if(value > 2147483647l) return null;
	if(value < -2147483648l) return null;
	return new Integer((int)value);
    }

    /**
     * Copies a file to another place or name with no processing.
     * <P>
     *
     * @param source the original file.
     * @param dest file for destination.
     *
     * @return true of the copy was successful, false if not.
     */
    public static boolean copyFile(File source, File dest){
	int bread = 0;
	boolean error = false;
	byte[] inBuf = new byte[1024];
	FileInputStream in = null;
	FileOutputStream out = null;

	setHourglass(true);
	try{
	    in = new FileInputStream(source);
	    out = new FileOutputStream(dest);
	    do{
		if((bread = in.read(inBuf)) != -1)
		    out.write(inBuf, 0, bread);
	    }while(bread != -1);
	    out.close();
	    in.close();
	}catch(Throwable t){
	    error = true;
	}finally{
	    try{ if(out != null) out.close(); }catch(IOException e){}
	    try{ if(in != null) in.close(); }catch(IOException e){}
	}
	
	setHourglass(false);

	return !error;
    }

    /**
     * Converts a byte array to a hex string.
     * <P>
     * 
     * @param b - the byte array to convert.
     * @param offset - the offset into the array to start the conversion at.
     * @param size - the number of bytes to convert.
     * @param grouping - put a spaces between groups of <code>grouping</code> bytes.
     * Ignored if zero or less.
     *
     * @return The hex string representation of the byte array selected.
     *         For example, the byte array [ (byte)0xC5, (byte)3F ] with
     *         offset zero, size two, and grouping zero will yield "C53F".
     *         If the offset and/or size values are invalid (result in an
     *         <code>ArrayIndexOutOfBoundsException</code>, the function will
     *         return an empty string.
     */
    public static String convertByteArrayToHexString(byte[] b, int offset, int size,
						    int grouping){
	if(b == null) return "";
	if(b.length < offset + size) return "";
	if(size < 0 || offset < 0) return "";

	int length = size * 2;
	if(grouping > 0) length += (size / grouping) + 1;
	StringBuffer buffer = new StringBuffer(length);

	for(int i = 0; i < size; i++){
	    switch((byte)(b[i + offset] & (byte)0xF0)){
		case 0x00: buffer.append('0'); break;
		case 0x10: buffer.append('1'); break;
		case 0x20: buffer.append('2'); break;
		case 0x30: buffer.append('3'); break;
		case 0x40: buffer.append('4'); break;
		case 0x50: buffer.append('5'); break;
		case 0x60: buffer.append('6'); break;
		case 0x70: buffer.append('7'); break;
		case (byte)0x80: buffer.append('8'); break;
		case (byte)0x90: buffer.append('9'); break;
		case (byte)0xA0: buffer.append('A'); break;
		case (byte)0xB0: buffer.append('B'); break;
		case (byte)0xC0: buffer.append('C'); break;
		case (byte)0xD0: buffer.append('D'); break;
		case (byte)0xE0: buffer.append('E'); break;
		case (byte)0xF0: buffer.append('F'); break;
	    }
	    switch((byte)(b[i + offset] & (byte)0x0F)){
		case (byte)0x00: buffer.append('0'); break;
		case (byte)0x01: buffer.append('1'); break;
		case (byte)0x02: buffer.append('2'); break;
		case (byte)0x03: buffer.append('3'); break;
		case (byte)0x04: buffer.append('4'); break;
		case (byte)0x05: buffer.append('5'); break;
		case (byte)0x06: buffer.append('6'); break;
		case (byte)0x07: buffer.append('7'); break;
		case (byte)0x08: buffer.append('8'); break;
		case (byte)0x09: buffer.append('9'); break;
		case (byte)0x0A: buffer.append('A'); break;
		case (byte)0x0B: buffer.append('B'); break;
		case (byte)0x0C: buffer.append('C'); break;
		case (byte)0x0D: buffer.append('D'); break;
		case (byte)0x0E: buffer.append('E'); break;
		case (byte)0x0F: buffer.append('F'); break;
	    }
	    if(grouping > 0)
		if((i + 1) % grouping == 0)
		    buffer.append(' ');
	}
	
	return new String(buffer);
    }

    /**
     * Sets the cursor of the main navigator window, detail table, nav tree and
     * status panel to a certain value.
     * <P>
     * @param c - The cursor to set.
     */
    public static void setCursorForAll(Cursor c){
	if(c == null) return;
	if(VSENavigator.getNavFrame() != null){
	    VSENavigator.getNavFrame().setCursor(c);

	    if(VSENavigator.getNavFrame().getDetailTable() != null)
		VSENavigator.getNavFrame().getDetailTable().setCursor(c);

	    if(VSENavigator.getNavFrame().getTree() != null)
		VSENavigator.getNavFrame().getTree().setCursor(c);

	    if(VSENavigator.getNavFrame().getStatusPanel() != null)
		VSENavigator.getNavFrame().getStatusPanel().setCursor(c);

	}
    }

    /**
     * Returns whether or not a filename matches a particular filter. In the
     * filter, '*' stands for any sequence of characters and '?' for any single
     * character.
     * <P>
     * @param st - The string representing the actual data
     * @param filter - The string that may contain "wildcard" characters
     * @return - if <code>true</code>, the filter matches the filename, and <code>false</code>
     * if it does not.
     * <BR><b>Note: </b>If either parameter is <code>null</code> or the filter
     * is empty, <code>false</code> is returned.
     */
    public static boolean doesStringMatchFilter(String st, String filter){
	if(st == null || filter == null) return false;
	if(filter.length() == 0) return false;
	return privateDoesStringMatchFilter(st, 0, filter, 0);
    }

    private static boolean privateDoesStringMatchFilter(String st, int st_offset,
						String filter, int filter_offset){
	int st_len = st.length();
	int filter_len = filter.length();

	while(filter_len > filter_offset){
	    /**
	     * The filter still has characters left but st is used up. It only
	     * matches if the rest of the filter is a single '*'.
	     */
	    if(st_offset >= st_len &&
	       (filter_len - filter_offset) != 0){
		return ((filter_len - 1) == filter_offset &&
			filter.charAt(filter_offset) == '*');
	    }
	    if(filter_offset == filter_len - 1 &&
	       filter.charAt(filter_offset) == '*')
		return true;
	    if(filter.charAt(filter_offset) == '*'){
		    for(int i = st_offset; i < st_len; i++)
			if(privateDoesStringMatchFilter(st, i, filter, filter_offset + 1)
				== true) return true;
		return false;
	    }else if(filter.charAt(filter_offset) == '?'){
		filter_offset++;
		st_offset++;
		continue;
	    }else if(filter.charAt(filter_offset) != st.charAt(st_offset))
		return false;
	    filter_offset++;
	    st_offset++;
	}
	return (st_len == st_offset);
    }

    /**
     * Checks if a given string is empty or not.
     * <P>
     * @param st - The string to check.
     *
     * @return - If <code>st</code> is not <code>null</code> and there is
     *           data, false is returned. If it is <code>null</code> or
     *           empty of data, true is returned.
     */
    public static boolean isEmptyString(String st){
	if(st == null) return true;
	if(st.equals("")) return true;
	return false;
    }
    
    /**
     * Converts a file's contents to a string.
     * <P>
     *
     * @param fileName - the name of the file to read.
     *
     * @return The contents of the file as a string, or an empty string if the
     *         file could not be found.
     */
   public static String fileToString(String fileName) {
      String output = "";
      FileInputStream fIn = null;

      try{

         File f = new File(fileName);
         fIn = new FileInputStream(f);
         byte[] inBytes = new byte[(int)f.length()];
         fIn.read(inBytes,0,(int)f.length());
         output = new String(inBytes);
       
      }catch(IOException e) {
      }finally{
         try{ if(fIn != null) fIn.close(); }catch(IOException e){}
      }
         
      return output;
   }

   /**
    * Replaces all occurrances of a string in another string.
    * <P>
    *
    * @param s - the string to process.
    * @param find - the string to search for.
    * @param replace - the string to replace <code>find</code> with.
    *
    * @return The string <code>s</code> with all occurances of <code>find</code>
    *         replaced with <code>replace</code>.
    */
    public static String replace(String s, String find, String replace){
	int pos = s.indexOf(find);

	while(pos != -1){
	    String temp = s.substring(0, pos) + replace;
	    s = temp + s.substring(pos + find.length(), s.length());
	    pos = s.indexOf(find, pos + replace.length());
	}

	return s;
    }

    /**
     * Appends extra fields in the status bar depending on if the table is sorted
     * or has filtering.
     */
    public static String appendStatusBarFields(String s, TableModel tm){
	if(s == null || tm == null) return "";
	
	int si = ((VSETableModel)tm).getSortingColumn();

	if(si >= 0){
	    String cn = ((VSETableModel)tm).getColumnName(si);
	    if(cn == null) return s;
	    s += " -  sorted by " + cn;
	}else{
	    s += " - unsorted";
	}

	return s + " - no filter";
    }

    /**
     * Adds an <code>ActionListener</code> to the <code>Timer</code> that runs
     * the Navigator's timer thread.
     * <P>
     * @par t - the <code>ActionListener</code> to add.
     */
    public static void CommonAddToTimerThread(ActionListener t){
	if(t != null)
	    VSENavigator.getGlobalTimer().addActionListener(t);
    }

    /**
     * Removes an <code>ActionListener</code> from the <code>Timer</code> that
     * runs the Navigator's timer thread.
     * <P>
     * @par t - the <code>ActionListener</code> to remove.
     */
    public static void CommonRemoveFromTimerThread(ActionListener t){
	if(t != null)
	    VSENavigator.getGlobalTimer().removeActionListener(t);
    }

    /**
     * Creates a ProgressDialog box.
     * <P>
     * @param minVal - the minimum value for the visual display of percent completed.
     * @param maxVal - the maximum value for the visual display of percent completed.
     * @param title - the title to place on the dialog box or <code>null</code>
     * for a generic one.
     * @param statusText - the messages for the user to see at the top of the progress bar
     * or <code>null</code> for no message.
     * @param worker - The <code>ProgressWorker</code> that will do the work. May
     * be <code>null</code> to show no progress but just disallow the user from
     * other interaction with Navigator.
     * <P>
     * @return The <code>ProgressDialog</code> object. This object will still be
     * invisible for the most part until its <code>actionPerformed()</code> function
     * is called by the timer, so several timer ticks must pass before anything is seen.
     */
    public static ProgressDialog CommonGetProgressDialog(int minVal, int maxVal,
					      String title, String statusText,
					      ProgressWorker worker){
	return CommonGetProgressDialog(null, minVal, maxVal, title, statusText, worker);
    }

    /**
     * See parent method.
     * @param frame - the parent frame that the dialog box is attached to. May be
     * <code>null</code>.
     */

    public static ProgressDialog CommonGetProgressDialog(JFrame frame, int minVal,
					      int maxVal, String title,
					      String statusText, ProgressWorker worker){
	if(frame == null) frame = VSENavigator.getNavFrame();
	if(title == null) title = "VSE Navigator";
	if(worker == null)
	    return new ProgressDialog(frame, minVal, maxVal, title,
				statusText);
	else
	    return new ProgressDialog(frame, minVal, maxVal, title,
				statusText, worker);
	

    }

    /**
     * Returns a new <code>File</code> ojbect pointing to a file that is not
     * currently in use.
     * <P>
     * @param newPath - if not <code>null</code>, this string will be appended
     * to the path for the temporary directory to get the file path. This will
     * keep the initial filename as close as possible to <code>newPath</code>
     * by adding ".x" to the original filename where x=1, 2, 3, and so on.
     * @return A new <code>File</code> object pointing to a file that does not
     * current exist as a normal file in the OS (a symbolic link may or may not
     * exist there). The file pointed to will be in the program temp directory.
     */
    public static File CommonGetTempFile(String newPath){
	String tempFolder =
		VSENavigator.getCfg().getValue("NAVIGATOR", "TEMPDIRECTORY");
	String guess;
	
	if(tempFolder == null) tempFolder = "temp";
	File tempDir = new File(tempFolder);
	if(tempDir.exists() && tempDir.isDirectory()){
	    /* Do nothing */
	}else{
	    /**
	     * Make a new directory.
	     */
	    tempDir.mkdir();
	    VSENavigator.getCfg().setValue("NAVIGATOR", "TEMPDIRECTORY",
				tempDir.getAbsolutePath());
	}
	int index = 1;
	boolean conflict;
	File tempFile;

	/**
	 * Start at zero if a name is given, so that the name itself is tried
	 * first without a numeric suffix.
	 */
	if(newPath != null) index = 0;
	do{	
	    if(newPath == null)
		guess = "~VSE" + Integer.toString(index) + ".TMP";
	    else{
		guess = newPath;
		if(index > 0) guess += "." + Integer.toString(index);
	    }
	    conflict = false;
	    for(int i = 0; i < tempFileList.size(); i++)
		if(((File)tempFileList.elementAt(i)).getName().equals(guess)){
		    conflict = true;
		    break;
		}
	    index++;
	    if(conflict == false)
		conflict = (new File(tempDir, guess)).exists();
	}while(conflict == true);
	tempFile = new File(tempDir, guess);
	tempFileList.addElement(tempFile);

	return tempFile;
    }

    /**
     * Removes a temporary file that has been acsuired by <code>CommonGetTempFile()</code>.
     * <P>
     * @par f - the file to remove.
     */
    public static void CommonRemoveTempFile(File f){
	if(f.delete())
	    tempFileList.removeElement(f);
    }

    /**
     * Removes all temporary files that have been acquired by <code>CommonGetTempFile()</code>.
     */
    public static void CommonCleanUpTempFiles(){
	if(tempFileList == null) return;

	for(int i = 0; i < tempFileList.size(); i++)
	    if(((File)tempFileList.elementAt(i)).exists())
		((File)tempFileList.elementAt(i)).delete();
	tempFileList.removeAllElements();
    }

    /**
     * Gets an array of all hosts in the Navigator root.
     * <P>
     * @par hidden - if <code>true</code>, hidden hosts will also be returned. If not,
     * hidden hosts will not be returned.
     * @return The hosts that are in the Navigator configuration.
    */
    public static VSEHost[] CommonGetAllHosts(boolean hidden){
	return VSENavigator.getData().getHosts(hidden);
    }
    
    /**
     * Gets a specified host object.
     * <P>
     * @param name - the name of the host that is required.
     */
    public static VSEHost CommonGetHostForName(String name){
	return VSENavigator.getData().getHostByDescription(name);
    }

    /**
     * Creates a new abstract <code>VSELibrarianLib</code> object that can be
     * passed to VSE Navigator's <code>refresh()</code> function.
     * <P>
     * @par host - the host that the librarian is on.
     * @par name - the library name.
     * <P>
     * @return The <code>VSELibrarianLib</code> object that is created. This will
     * basically just be an empty shell so that it can be passed to <code>refresh</code>.
     * If any parameter passed is invalid, <code>null</code> is returned.
     */
    public static VSELibrarianLib LibrarianMakeLibrary(VSEHost host, String name){
	if(host == null) return null;
	return new VSELibrarianLib(host.getLibrarian(), name);
    }

    /**
     * Creates a new abstract <code>VSELibrarianSubLib</code> object that can be
     * passed to VSE Navigator's <code>refresh()</code> function.
     * <P>
     * @par host - the host that the sublibrary is on.
     * @par name - the library name.
     * @par subName - the sublibrary name.
     * <P>
     * @return The <code>VSELibrarianSubLib</code> object that is created. This will
     * basically just be an empty shell so that it can be passed to <code>refresh</code>.
     * If any parameter passed is invalid, <code>null</code> is returned.
     */
    public static VSELibrarianSubLib LibrarianMakeSubLibrary(VSEHost host,
					String name, String subName){
	if(host == null) return null;
	VSELibrarianLib lib = LibrarianMakeLibrary(host, name);
	if(lib == null) return null;
	return new VSELibrarianSubLib(lib, subName);
    }

    /**
     * Creates a new abstract <code>VSELibrarianMember</code> object that can be
     * passed to VSE Navigator's <code>refresh()</code> function.
     * <P>
     * @par host - the host that the sublibrary is on.
     * @par libName - the library name.
     * @par subName - the sublibrary name.
     * @par name - the filename.
     * @par ext - the file extension.
     * <P>
     * @return The <code>VSELibrarianMember</code> object that is created. This will
     * basically just be an empty shell so that it can be passed to <code>refresh</code>.
     * If any parameter passed is invalid, <code>null</code> is returned.
     */
    public static VSELibrarianMember LibrarianMakeMember(VSEHost host,
				String libName, String subName, String name, String ext){
	if(host == null) return null;
	VSELibrarianSubLib slib = LibrarianMakeSubLibrary(host, libName, subName);
	if(slib == null) return null;
	VSELibrarianMember member = new VSELibrarianMember(slib, name, ext);
	member.lib = libName;
	member.slib = subName;

	return member;
    }

    /**
     * Creates a new abstract <code>VSEPOWERQueueEntry</code> object that can be
     * passed to VSE Navigator's <code>refresh()</code> function.
     * <P>
     * @par queue - the parent queue. May be <code>null</code> but in that case, this
     * function has no meaning.
     * @par name - the filename.
     * @par jobID - the VSE job number.
     * @par fileID - the reader file ID or <code>0</code> if this object does not
     * represent a file in reader
     * <P>
     * @return The <code>VSEPOWERQueueEntry</code> object that is created. This will
     * basically just be an empty shell so that it can be passed to <code>refresh</code>.
     * If any parameter passed is invalid, <code>null</code> is returned.
     */
    public static VSEPOWERQueueEntry POWERMakeQueueEntryForData(VSEPOWERQueue queue,
					String name, int jobID, int fileID){
	if(queue == null || name == null) return null;
	if(queue.getQueueID() == VSEPOWER.QUEUE_RDR)
	    return new VSEPOWERReaderEntry(queue, name, jobID, fileID, -1, ' ', ' ', ' ', null,
		null, null, null, 0, 0, 0, 0, null, null, null, null, ' ', null, null, null,
		VSEPOWER.QUEUE_RDR);
	else
	if(queue.getQueueID() == VSEPOWER.QUEUE_LST)
	    return new VSEPOWERListEntry(queue, name, jobID, fileID, -1, ' ', ' ', ' ', null,
		null, null, null, 0, 0, 0, 0, 0, null, null, null, null, ' ', null, null, null,
		VSEPOWER.QUEUE_LST);
	else
	if(queue.getQueueID() == VSEPOWER.QUEUE_PUN)
	    return new VSEPOWERPuncherEntry(queue, name, jobID, fileID, -1, ' ', ' ', ' ', null,
		null, null, null, 0, 0, 0, 0, 0, null, null, null, null, ' ', null, null, null,
		VSEPOWER.QUEUE_PUN);
	else
	if(queue.getQueueID() == VSEPOWER.QUEUE_XMT)
	    return new VSEPOWERTransmitEntry(queue, name, jobID, fileID, -1, ' ', ' ', ' ',
		null, null, null, null, 0, 0, 0, 0, 0, null, null, null, null, ' ', null,
		null, null, VSEPOWER.QUEUE_XMT);
	else
	if(queue.getQueueID() == VSEPOWER.QUEUE_CRE)
	    return new VSEPOWERInCreationEntry(queue, name, jobID, fileID, -1, ' ', ' ', ' ',
		null, null, null, null, 0, 0, 0, 0, 0, null, null, null, null, ' ', null,
		null, null, "", ' ', "", 0, VSEPOWER.QUEUE_CRE);
	else
		return null;
    }

    /** Gets the POWER queue for the host.
     * <P>
     * @par host - The host that the queue is on
     * @par id - The ID of the queue (see <code>VSEPOWER.QUEUE_XD</code>)
     *
     * @return The <code>VSEPOWERQueue</code> object that is asked for or null if
     * there is no information present.
     */
    public static VSEPOWERQueue POWERGetQueue(VSEHost host, int id){
	try{
	    return host.getPOWER().getQueueForID((byte)id);
	}catch(Throwable t){
	    return null;
	}
    }

    /**
     * Creates a new abstract <code>VSEICCFMember</code> object that can be
     * passed to VSE Navigator's <code>refresh()</code> function.
     * <P>
     * @par host - the host that the ICCF library is on.
     * @par libNum - the library number.
     * @par name - the member name.
     * <P>
     * @return The <code>VSEICCFMember</code> object that is created. This will
     * basically just be an empty shell so that it can be passed to <code>refresh</code>.
     * If any parameter passed is invalid, <code>null</code> is returned.
     */
    public static VSEICCFMember ICCFMakeMember(VSEHost host,
				int libNum, String name){
	if(host == null) return null;
	VSEICCFLibrary lib = ICCFMakeLibrary(host, libNum);
	if(lib == null) return null;
	return new VSEICCFMember(lib, name);
    }

    /**
     * Creates a new abstract <code>VSEICCFLibrary</code> object that can be
     * passed to VSE Navigator's <code>refresh()</code> function. <B>Note:</B>
     * no password information can be included in this data.
     * <P>
     * @par host - the host that the library is on.
     * @par libNum - the library number.
     * <P>
     * @return The <code>VSEICCFLibrary</code> object that is created. This will
     * basically just be an empty shell so that it can be passed to <code>refresh</code>.
     * If any parameter passed is invalid, <code>null</code> is returned.
     */
    public static VSEICCFLibrary ICCFMakeLibrary(VSEHost host,
				int libNum){
	if(host == null) return null;
	return new VSEICCFLibrary(host.getICCF(), libNum, "");
    }

    /** Gets an array representing the path of an object. The [0] entry
     * is a string for the first part of the path, and [length - 1] is a string
     * for the last part of the path. 
     * <P>
     * @params ro - The object to create the path for.
     * <P>
     * @return - The path of the object. This will include all tree nodes up
     * to, but not including, the <code>VSERoot</code> for this database.
     */
    public static String[] getPathArray(VSEAbstractObject ro){
	return buildPathArray(ro, 0);
    }

    /**
     * Adds to the array under construction.
     */
    protected static String[] buildPathArray(VSEAbstractObject ro, int ci){
	if(ro instanceof VSERoot) return new String[0];
	VSEAbstractObject po = ro.getParentObject();
	if(po instanceof VSERoot) po = null;
	String[] rs = null;

	if(po == null){
	    ci++;
	    rs = new String[ci];
	    rs[0] = ro.toString();
	}else{
	    ci++;
	    rs = buildPathArray(po, ci);
	    rs[rs.length - ci] = ro.toString();
	}

	return rs;
    }

    /**
     * Gets a resource from the custom class loader.
     * <P>
     * @par resourceName - the name of the resource, as a filename.
     * <P>
     * @return The URL for the resource, or <code>null</code> if it cannot be found.
     */
    public static URL getResource(String resourceName){
	return VSENavigator.getDynClassLdr().getResource(resourceName);
    }

    /**
     * Starts the given command line as a separate process.
     */
    public static Process exec(String cmd) throws IOException{
	return Runtime.getRuntime().exec(cmd);
    }

    /**
     * Starts the given command line with the file as its last argument, kept whole even if its
     * path holds blanks.
     */
    public static Process exec(String cmd, String file) throws IOException{
	StringTokenizer st = new StringTokenizer(cmd);
	String[] args = new String[st.countTokens() + 1];
	for (int i = 0; st.hasMoreTokens(); i++) args[i] = st.nextToken();
	args[args.length - 1] = file;
	return Runtime.getRuntime().exec(args);
    }

    /**
     * This serves as a wrapper function for <code>Class.forName()</code> that
     * throws a <code>NoClassDefFoundError</code> instead of a checked exception.
     */
    static Class classForName(String clazz){
        try{
            return Class.forName(clazz);
        }catch(ClassNotFoundException e){
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static Class objectClass;
}
