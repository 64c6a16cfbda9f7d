package com.ibm.vse.keyman;

import com.ibm.vse.connector.VSELibraryMember;
import com.ibm.vse.keyman.constants.ImagesConstants;
import com.ibm.vse.keyman.dialogs.RenameDialog;
import com.ibm.vse.utilities.VSETableModelMember;

import java.util.Calendar;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * Class for a line in the output table of the library browser
 * 
 */

public class LibMemberEntry implements VSETableModelMember {

    /**
     * Kept beside the formatted strings so date columns sort by time, not by the dd.mm.yyyy text.
     */
    protected Calendar calCreation;
    protected Calendar calUpdate;

    protected String name;
    protected String type;
    protected String creation;
    protected String update;
    protected String newname = "";
    protected String newtype = "";
    protected int size;
    protected ImageIcon icon;
    protected Vector<VSELibraryMember> vMembers = null;

    /**
     * Seconds per unit for the date sort key: a month counts as 31 days (2678400), a year as 12
     * such months (32140800).
     */
    protected final long minute_secs = 60;
    protected final long hour_secs = 3600;
    protected final long day_secs = 86400;
    protected final long month_secs = 2678400;
    protected final long year_secs = 32140800;

    /**
     * Returns number of columns in the table
     * 
     * @return Number of columns
     */
    public static int getColumnCount() {
        // Must match columns 0 to 5 in getColumnTitle and getValueAt; column 0 holds the type
        // icon.
        return 6;
    }

    /**
     * Returns the title of a column
     * 
     * @param col - Column
     * @return Title, or null for an unknown column
     */
    public static String getColumnTitle(int col) {
        switch (col) {
        case 1:
            return "Member Name";
        case 2:
            return "Size";
        case 3:
            return "Type";
        case 4:
            return "Creation";
        case 5:
            return "Last Update";
        case 0:
            return " ";

        }
        return null;
    }

    /**
     * Writes an edited value back into the object. Only the name column
     * triggers a rename.
     * 
     * @param data - Data 
     * @param col - Column-Id
     */
    public void setValueAt(Object data, int col) {
        // Only column 1 is written back; data must then be a RenameDialog.RenameParm, or the cast
        // in doRename fails.
        switch (col) {
        case 1:
            doRename(data);
            break;
        }
    }

    /**
     * Rename
     * 
     * @param data - RenameParm-Structure
     * @return Rename was successful (or not)
     */
    public boolean doRename(Object data) {
        boolean retCode = true;

        RenameDialog.RenameParm rp = (RenameDialog.RenameParm) data;
        String s = rp.name;
        vMembers = rp.v;

        //Truncate to name and convert to uppercase
        newname = s.substring(0, s.indexOf(".")).toUpperCase();
        // The name ends at the first dot and the type is the rest, so "a.b.c" gives A and B.C;
        // text without a dot makes substring throw.
        newtype = s.substring(s.indexOf(".") + 1).toUpperCase();
        // Each part is cut to 8 characters, e.g. "mykeyfile.private" becomes MYKEYFIL and PRIVATE.
        if (newname.length() > 8) {
            newname = newname.substring(0, 8);
        }
        if (newtype.length() > 8) {
            newtype = newtype.substring(0, 8);
        }

        if ((newname + "." + newtype).equalsIgnoreCase(name)) {
            return retCode;       //Name has not changed, so don't try the rename ...
        }
        // If no matching library member is found, nothing is renamed and true is still returned.
        VSELibraryMember vmember = getMemberFromVector(name);
        if (vmember != null) {
            try {
                vmember.rename(newname, newtype);
                name = newname + "." + newtype;
                type = newtype;
                newname = "";
                newtype = "";
            } catch (Exception e) {
                retCode = false;
            }
        }
        return retCode;
    }

    private VSELibraryMember getMemberFromVector(String memberName) {
        VSELibraryMember vmember = null;
        if (vMembers == null) {
            return vmember;
        }
        for (int i = 0; i < vMembers.size(); i++) {
            VSELibraryMember member = vMembers.elementAt(i);
            // Members are matched on "NAME.TYPE", the form the constructor builds for name.
            if (memberName.equals(member.getName() + "." + member.getType())) {
                vmember = member;
                break;
            }
        }
        return vmember;
    }

    /**
     * Is cell editable?
     * 
     * @param c - Column-Id (will be ignored) 
     * @return always false
     */
    public boolean isCellEditable(int c) {
        return false;
    }

    /**
     * Get table value for a certain column
     * 
     * @param col - Column
     * @return Value
     */
    public Object getValueAt(int col) {
        switch (col) {
        case 1:
            return name;
        case 2:
            // Size is shown as text with a trailing space, e.g. 1234 gives "1234 ".
            return "" + size + " ";
        case 3:
            return type;
        case 4:
            return creation;
        case 5:
            return update;
        case 0:
            return icon;
        }
        return null;
    }

    /**
     * Get value to sort by
     * 
     * @param column - Column
     * @return Value
     */
    public long getSortValue(int column) {
        switch (column) {
        case 4:
            return dateval(calCreation);
        case 5:
            return dateval(calUpdate);
        case 2:
            return size;
        }
        // -1 for columns without a numeric key.
        return -1;
    }

    private long dateval(Calendar c) {
        try {
            // A sort key, not an exact count of seconds: 01.03.2006 10:00:00 gives 64482602400,
            // beyond int range, hence long.
            int d = c.get(Calendar.DATE);
            int m = c.get(Calendar.MONTH) + 1;
            return c.get(Calendar.YEAR) * year_secs + m * month_secs + d * day_secs + c.get(Calendar.HOUR_OF_DAY) * hour_secs
                    + c.get(Calendar.MINUTE) * minute_secs + c.get(Calendar.SECOND);
        } catch (Exception e) {
            return 0;
        }

    }

    /**
     * Constructor for LibMemberEntry
     * 
     * @param name - Name of the member
     * @param type - Type of the member
     * @param creation - Creation date
     * @param update - Last change date
     * @param size - Size
     */
    public LibMemberEntry(String name, String type, Calendar creation, Calendar update, int size) {
        // The stored name includes the type, e.g. KEY1 and CERT give "KEY1.CERT".
        this.name = name + "." + type;
        this.type = type;
        this.size = size;
        this.creation = getDateAndTime(creation);
        this.update = getDateAndTime(update);
        calCreation = creation;
        calUpdate = update;
        // Same type-to-icon mapping as KeymanMainApp.getIconForExtension; keep the two in step.
        if (type.equals("PRVK")) {
            icon = ImagesConstants.getMenuImage(ImagesConstants.rsakeyIcon);
        } else if (type.equals("ROOT")) {
            icon = ImagesConstants.getMenuImage(ImagesConstants.rootIcon);
        } else if (type.equals("CERT")) {
            icon = ImagesConstants.getMenuImage(ImagesConstants.certIcon);
        } else if (type.equals("CCERT")) {
            icon = ImagesConstants.getMenuImage(ImagesConstants.mappingIcon);
        } else if (type.equals("PEM")) {
            icon = ImagesConstants.getMenuImage(ImagesConstants.pemIcon);
        } else {
            icon = ImagesConstants.getMenuImage(ImagesConstants.memberIcon);
        }
    }

    /**
     * Auxiliary method to convert a date (Calendar) and time (hours, minutes, 
     * seconds) to a String.
     * 
     * @param date2 date (Calendar-Object) to be converted
     */
    protected String getDateAndTime(Calendar date2) {
        // A missing calendar shows as "-  -" for both date and time.
        if (date2 == null) {
            return "-  -";
        }
        int date = date2.get(Calendar.DATE);
        // Calendar.MONTH is zero-based.
        int month = date2.get(Calendar.MONTH);
        month++;
        int year = date2.get(Calendar.YEAR);
        int hours = date2.get(Calendar.HOUR_OF_DAY);
        int minutes = date2.get(Calendar.MINUTE);
        int seconds = date2.get(Calendar.SECOND);
        String datestring = getStringFromDate(date, month, year);
        String timestring = getStringFromTime(hours, minutes, seconds);
        // E.g. "01.03.2006 - 09:05:07".
        return datestring + " - " + timestring;
    }

    /**
     * Enhances single numbers in a date with leading zeroes. 
     * Example: 1.3.2006 -> 01.03.2006.
     * 
     * @param day - Day
     * @param month - Month
     * @param year - Year
     * @return Formatted String
     */
    protected String getStringFromDate(int day, int month, int year) {
        String datestring = "";
        if (day < 10) {
            datestring = "0";
        }
        datestring += day + ".";
        if (month < 10) {
            datestring += "0";
        }
        // The year is not padded.
        datestring += month + "." + year;
        return datestring;
    }

    /**
     * Enhances single numbers in a time with leading zeroes.
     * 
     * @param hours - Hours
     * @param minutes - Minutes
     * @param seconds - Seconds
     * @return Formatted String
     */
    protected String getStringFromTime(int hours, int minutes, int seconds) {
        String timestring = "";
        // Each field below 10 gets one leading zero, e.g. 9, 5, 7 gives "09:05:07".
        if (hours < 10) {
            timestring = "0";
        }
        timestring += hours + ":";
        if (minutes < 10) {
            timestring += "0";
        }
        timestring += minutes + ":";
        if (seconds < 10) {
            timestring += "0";
        }
        timestring += seconds;
        return timestring;

    }

    /**
     * Get method: Returns name.
     * @return String - name
     */
    public String getName() {
        return name;
    }

    /**
     * Get method: Returns type.
     * @return String - type
     */
    public String getType() {
        return type;
    }

    /**
     * Get method: Returns creation date.
     * @return Calendar - creation
     */
    public Calendar getCreation() {
        return calCreation;
    }

    /**
     * Get method: Returns update date.
     * @return Calendar - update
     */
    public Calendar getUpdate() {
        return calUpdate;
    }

    /**
     * Get method: Returns size
     *
     * @return int - size
     */
    public int getSize() {
        return size;
    }
}
