package com.ibm.vse.navigator.plugin.hardware;

import com.ibm.vse.navigator.common.Configuration;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.lang.reflect.Array;
import java.util.Vector;

import javax.swing.JComboBox;

/**
 * Class to hold often used methods
 *
 */
public class HardwareUtilities
{
	public final static String copyright_notice = "Licensed Materials - Property of Example Vendor (C) Copyright Example Vendor Inc. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc."; //$NON-NLS-1$
    
    // sort a vector of strings, descending for mode "DESC", ascending otherwise
	public static Vector sortStringVector (Vector v, String mode)
	{
		int first = 0;
		int last = 0;
		boolean changed = false;
		String temp = new String("");                                 //$NON-NLS-1$
		String nextTemp = new String("");                             //$NON-NLS-1$
		
	   	// Bubble-sort passes run at least v.size() times and go on while the last pass swapped.
	   	// The vector is reordered in place and the same instance is returned; an empty or
	   	// one-element vector comes back unchanged.
	   	for (first = 0; (first < v.size()) || (changed != false);first++) {
			changed = false;
			for (last = 0; last < (v.size() - 1); last++) {
				temp = (String) v.elementAt(last);
				nextTemp = (String) v.elementAt(last + 1);

				// The mode test ignores case, so "desc" also sorts descending; any other non-null
				// mode sorts ascending.
				if (mode.toUpperCase().equals("DESC"))                //$NON-NLS-1$
				{
					if (temp.compareTo(nextTemp) < 0)
					{
						changed = true;
					}
				}
				else
				{
					if (temp.compareTo(nextTemp) > 0)
					{
						changed = true;
					}
				}

				if (changed)
				{
					v.setElementAt(temp, (last + 1));
					v.setElementAt(nextTemp, last);
				}
		   }
		}

		return v;
	}

	// fill a devicebox with the devices of the given SELID
    public static void fillDeviceBox (JComboBox jComboBox, ICCFTable cuType, int selid)
    {
        jComboBox.removeAllItems();
        // SELID is matched as text padded to eight characters, so selid 3 selects rows whose SELID
        // field is "3" followed by seven blanks.
        Vector devices = cuType.getArgumentList("DEVICE", "SELID", new Integer(selid).toString()); //$NON-NLS-2$ //$NON-NLS-1$
        devices = HardwareUtilities.sortStringVector(devices, "ASC"); //$NON-NLS-1$
        if (devices != null)
        {
          for (int i = 0;i < devices.size();i++)
          {
            jComboBox.addItem((String) devices.elementAt(i));
          }
        }
        // A box with zero or one device offers no choice and is disabled; this method never
        // enables it again.
        if (jComboBox.getItemCount() <= 1)
        {
          jComboBox.setEnabled(false);
        }
        // Keeps a disabled box from taking focus on mouse clicks.
        jComboBox.setRequestFocusEnabled(jComboBox.isEnabled());
    }

	// check whether a device has to disable modus "<none>"
	public static boolean isNoneModeEnabled(String device)
	{
		// The loop ends at the first match. The comparison is exact and case-sensitive, and a null
		// device is never found, so it yields true.
		int arraylaenge = Array.getLength(HardwareDeviceGroups.HDW_NONE_MODE_DISABLED_DEVICES);
		boolean isEnabled = true;
		for (int i = 0; isEnabled && (i < arraylaenge); i++)
		{
			if (HardwareDeviceGroups.HDW_NONE_MODE_DISABLED_DEVICES[i].equals(device))
			{
				isEnabled = false;
			}
		}
		return isEnabled;
	}

    // method used to filter out devices which cannot change their modus
	public static boolean isModusChangeable(String device)
	{
		// Same exact, case-sensitive lookup as isNoneModeEnabled, against the list of devices with
		// a fixed mode.
		int arraylaenge = Array.getLength(HardwareDeviceGroups.HDW_NOT_CHANGEABLE_DEVICES);
		boolean isChangeable = true;

		for (int i = 0; isChangeable && (i < arraylaenge); i++)
		{
			if (HardwareDeviceGroups.HDW_NOT_CHANGEABLE_DEVICES[i].equals(device))
			{
				isChangeable = false;
			}
		}
		return isChangeable;
	}

	// fill a modusbox associated to the CUU selected
	public static void fillModusBox(JComboBox jComboBox, ICCFTable cuType, ICCFTable modType, String cuuID, String devID)
	{
		jComboBox.removeAllItems();

		String modus = new String();
		boolean hasCUU = false;
		// An empty cuuID means no CUU line is read, and index 0 stays selected.
		if (cuuID.length() > 0)
		{
			hasCUU = true;
		}

		boolean noneEnabled = false;
		boolean disableModus = false;
		int index = 0;
		
		noneEnabled = isNoneModeEnabled(devID);

		// get modus of the CUU line
		if (hasCUU)
		{
			// The preselection below tests whether this MOD value contains a mode's XCHKMOD code
			// as a substring.
			modus = cuType.getElement(cuType.getLineEqual("CUU", cuuID), "MOD"); //$NON-NLS-1$ //$NON-NLS-2$
		}

		// fill modusbox
		if (noneEnabled)
		{
			jComboBox.addItem("<none>");                                 //$NON-NLS-1$
		}
		for (int i = 0; i < modType.NumberofLines(); i++)
		{
			jComboBox.addItem(modType.getDescription(i, "DES1", "DES7").trim()); //$NON-NLS-2$ //$NON-NLS-1$
			if (hasCUU && (modus.indexOf(modType.getElement(i, "XCHKMOD").trim()) != -1))   //$NON-NLS-1$
			{
				// preselect the modus (either <None> or modus description)
				index = i;
				if (noneEnabled)
				{
					index++;
				}
			}
		}//for i
		if (jComboBox.getItemCount() > 0)
		{
			jComboBox.setSelectedIndex(index);
		}
		// Disabled when there is nothing to choose or the device's mode is fixed; otherwise it is
		// explicitly enabled again.
		disableModus = (jComboBox.getItemCount() <= 1) || (isModusChangeable(devID) == false);

		if (disableModus)
		{
			jComboBox.setEnabled(false);
		}
		else
		{
			jComboBox.setEnabled(true);
		}
		jComboBox.setRequestFocusEnabled(jComboBox.isEnabled());

	}

	// save the device in the devicebox
	public static void saveDeviceBox (ICCFTable SNA9Table, String cuuID, String DeviceType)
	{
		// A cuuID with no matching line leaves the data unchanged, but the file is still rewritten
		// and the table logged.
		SNA9Table.setElement(SNA9Table.getLineEqual("CUU", cuuID), "DEVICE", DeviceType); //$NON-NLS-2$ //$NON-NLS-1$
		SNA9Table.Save ();
		checkTableLog(SNA9Table);
	}

   // save the modus in the modusbox
	public static void saveModusBox(ICCFTable SNA9Table, ICCFTable modType, String cuuID, String Modus)
	{
		String mod = new String();
		String shortDes = new String();
		Modus = Modus.trim();
		int lineno = SNA9Table.getLineEqual("CUU", cuuID); //$NON-NLS-1$
		if (Modus.equals("<none>")) //$NON-NLS-1$
		{
			mod = "        "; //$NON-NLS-1$
		}
		else
		{
			for (int i = 0; i < modType.NumberofLines(); i++)
			{
				// Matching is by substring of the trimmed description, and the last matching line
				// wins. With no match mod stays empty, which setElement also stores as eight
				// blanks.
				if (modType.getDescription(i, "DES1", "DES7").trim().indexOf(Modus.trim()) != -1) //$NON-NLS-2$ //$NON-NLS-1$
				{
					// store <MOD> in the table
					mod = modType.getElement(i, "XCHKMOD"); //$NON-NLS-1$
				}
			}
		}

		SNA9Table.setElement(lineno, "MOD", mod); //$NON-NLS-1$
		SNA9Table.Save ();
		checkTableLog(SNA9Table);
	}

	// save a checkbox value ("X" when checked, empty otherwise) in the CUU line
	public static void saveCheckbox (ICCFTable table, String cuuID, String fieldName, boolean fieldContent)
	{
		int zeile = table.getLineEqual("CUU", cuuID); //$NON-NLS-1$
		// Unchecked is stored as eight blanks, since setElement pads empty values.
		if (fieldContent)
		{
			table.setElement(zeile, fieldName, "X"); //$NON-NLS-1$
		}
		else
		{
			table.setElement(zeile, fieldName, ""); //$NON-NLS-1$
		}
		table.Save();
		checkTableLog(table);
	}


	// write a local file 'change.log' containing the name of all changed tables in the download directory of the host
	public static void checkTableLog(ICCFTable table)
	{
		// Configuration is read on each call. The log path is DOWNLOADPATH1/<host>/change.log.
		Configuration config = new Configuration("VSENavigator.cfg"); //$NON-NLS-1$
		String downloadDir = config.getValue("NAVIGATOR", "DOWNLOADPATH1"); //$NON-NLS-2$ //$NON-NLS-1$
		String tableName = table.getTableName();
		String hostname = table.getHost().toString() + "/change.log"; //$NON-NLS-1$
		String log = downloadDir + "/" + hostname; //$NON-NLS-1$
		Vector vector = new Vector();
		boolean itemExists;
		itemExists = false;
		File file = new File(log);
		// Existing lines are kept so the file can be rewritten whole, and a name already present
		// is not added again.
		if (file.exists())
		{
			try
			{
				BufferedReader buffReader = new BufferedReader (new FileReader(file.getAbsolutePath()));
				String line;
				while((line = buffReader.readLine()) != null)
				{
					vector.addElement(line);
					if (line.equals(tableName))
					{
						itemExists = true;
					}
				}
				buffReader.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}//catch
		}//if exists

		// The file is recreated from the kept lines plus the new name, so entries stay in
		// first-change order.
		if (itemExists == false)
		{
			try
			{
				PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(file.getAbsolutePath())));
				for (int i = 0; i < vector.size(); i++)
				{
					writer.println(vector.elementAt(i));
				}
				writer.println(tableName);
				writer.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}//catch
		}//if
	}

	// method to fill the jTree with content from a vector
	public static NCPTreeMember createDeviceTree(Vector vector, int index, NCPTreeMember tree)
	{
		NCPTreeMember members;

		if ((index < vector.size()))
		{
			// Element 0 of each vector is the parent node, and each later element is a nested
			// vector whose element 0 becomes the next child. That makes child index-1 the one just
			// added. Recursion goes one call deeper per element.
			if (vector.elementAt(index) instanceof Vector)
			{
				tree.add((NCPTreeMember) ((Vector) vector.elementAt(index)).elementAt(0));
				members = (NCPTreeMember) tree.getChildAt(index-1);
				createDeviceTree((Vector) vector.elementAt(index), 0, members);
			}
			if (index < vector.size() - 1)
			{
				index++;
				createDeviceTree(vector, index, tree);
			}
		}
		return tree;
	}

    // get the ModusTable associated to the device
	public static String getModusTableName(ICCFTable table, String device)
	{
		int line;
		Object[] modusNameVector = null;
		String modusTable = null;
		// Returns null when the device is not found, because getElement yields null for line -1.
		// Otherwise trailing blanks are removed.
		line = table.getLineEqual("DEVICE", device);
		modusTable = table.getElement(line, "DTR$MOD");
		if(modusTable != null)
		{
			modusTable = table.RemoveWhiteSpaces(modusTable);
		}
		return modusTable;
	}

    // trim the string and replace runs of spaces inside it by single spaces
	public static String removeSpaces(String s)
	{
		String s2 = new String();
		String s3 = new String();
		// Example: "  a   b  " becomes "a b". Blank or empty input gives an empty string.
		s2 = s.trim();
		if(s2.length()>0)
		{
			s3 = s2.substring(0,1);
			for(int i=1;i<s2.length();i++)
			{
				if(s2.charAt(i)==' ')
				{
					if(!(s3.charAt(s3.length()-1)==' '))
					{
						s3 = s3 + s2.substring(i,i+1);
					}
				}
				else
				{
					s3 = s3 + s2.substring(i,i+1);
				}
			}
		}
		return s3;
	}

    // get the device description depending on the cutype found in the CUU line in the tree
    public static String getDeviceDescription(String cutype, VSEHost host)
    {
    	int selid;
        ICCFTable intelligentSystems = null;
        ICCFTable pu = null;
        // Both tables are built and loaded anew on each call. COM$SNA6 is searched first, and
        // COM$SNA9 only when the CUTYPE is not in it.
        intelligentSystems = new ICCFTable(host, host.toString(), "COM$SNA6"); //$NON-NLS-1$
        pu = new ICCFTable(host, host.toString(), "COM$SNA9"); //$NON-NLS-1$
        String devicedescription = new String("");
        String cutypeString = cutype.trim();
        int line = -1;

        if(intelligentSystems.isLoaded() == false)
        {
        	intelligentSystems.Load();
        }
        if (intelligentSystems.isLoaded() == true)
        {
            line = intelligentSystems.getLineEqual("CUTYPE", cutypeString);  //$NON-NLS-1$
        	if(line != -1)
            {
				// SELID is 1-based: SELID 3 selects element 2 of the description array. A
				// non-numeric SELID throws NumberFormatException.
				selid = new Integer(intelligentSystems.getElement(line, "SELID").trim()).intValue(); //$NON-NLS-1$
				devicedescription = HardwareDeviceGroups.selidIntelligentSystems[selid-1];
            }
       		else
       		{
       			if(pu.isLoaded() == false)
       			{
       				pu.Load();
       			}
       			if (pu.isLoaded() == true)
       			{
       				line = pu.getLineEqual("CUTYPE", cutypeString); //$NON-NLS-1$
       				if(line != -1)
       				{
						selid =  new Integer(pu.getElement(line, "SELID").trim()).intValue(); //$NON-NLS-1$
						devicedescription = HardwareDeviceGroups.selidPUSystems[selid-1];
       				}
       			}
       		}
        }

		// Empty when neither table loads or holds the CUTYPE.
		return devicedescription;
	}
}
