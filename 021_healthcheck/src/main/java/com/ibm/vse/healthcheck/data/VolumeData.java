/*
 * Holds the volume list reported by a volume command, one Volume record per slot of a Vector, and
 * exposes each field through getters and setters that take an index. refresh replaces the whole
 * list from a VolumeCommand. It then flags each entry whose VOLID also appears on another entry
 * with the same usage. filled is set to false during this update and to true once it completes.
 * Setters grow the Vector on demand and create a record with blank fields when the slot is empty,
 * so callers may fill fields in any order.
 */
package com.ibm.vse.healthcheck.data;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.system.VolumeCommand;
import com.ibm.vse.system.utils.Volume;

import java.util.Vector;

public class VolumeData extends CommandData implements UseableCommandData {

    public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2006    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * Elements are Volume objects or null; null slots appear when a setter pads the Vector with
     * setSize.
     */
    private Vector vVolumes;

    public VolumeData() {
        super();
        vVolumes = new Vector();
    }

    /**
     * Each count method returns the number of slots, including any null ones, so all the counts
     * agree.
     */
    public int getCuuCount() {
        return vVolumes.size();
    }

    public int getCodeCount() {
        return vVolumes.size();
    }

    public int getDevtypeCount() {
        return vVolumes.size();
    }

    public int getVolidCount() {
        return vVolumes.size();
    }

    public int getUsageCount() {
        return vVolumes.size();
    }

    public int getSharedCount() {
        return vVolumes.size();
    }

    public int getStatusCount() {
        return vVolumes.size();
    }

    public int getCapacityCount() {
        return vVolumes.size();
    }

    public int getUsedDuplicateVolidCount() {
        return vVolumes.size();
    }

    public int getUnusedDuplicateVolidCount() {
        return vVolumes.size();
    }

    /**
     * index must be below the size and its slot must hold a record. An index out of range throws
     * ArrayIndexOutOfBoundsException, and a null slot throws NullPointerException.
     */
    public String getCuu(int index) {
        return ((Volume) vVolumes.elementAt(index)).cuu;
    }

    public String getCode(int index) {
        return ((Volume) vVolumes.elementAt(index)).code;
    }

    public String getDevtype(int index) {
        return ((Volume) vVolumes.elementAt(index)).devtype;
    }

    public String getVolid(int index) {
        return ((Volume) vVolumes.elementAt(index)).volid;
    }

    public String getUsage(int index) {
        return ((Volume) vVolumes.elementAt(index)).usage;
    }

    public String getShared(int index) {
        return ((Volume) vVolumes.elementAt(index)).shared;
    }

    public String getStatus(int index) {
        return ((Volume) vVolumes.elementAt(index)).status;
    }

    public String getCapacity(int index) {
        return ((Volume) vVolumes.elementAt(index)).capacity;
    }

    /**
     * The duplicate flags are set by refresh; see isDuplicate for the matching rule.
     */
    public boolean getUsedDuplicateVolid(int index) {
        return ((Volume) vVolumes.elementAt(index)).used_dupl_volid;
    }

    public boolean getUnusedDuplicateVolid(int index) {
        return ((Volume) vVolumes.elementAt(index)).unused_dupl_volid;
    }

    /**
     * True when any entry has the unused-duplicate flag set; an empty list gives false.
     */
    public boolean getUnusedDuplicateVolid() {
        for (int i = 0; i < vVolumes.size(); i++) {
            if (((Volume) vVolumes.elementAt(i)).unused_dupl_volid) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when any entry has the used-duplicate flag set; an empty list gives false.
     */
    public boolean getUsedDuplicateVolid() {
        for (int i = 0; i < vVolumes.size(); i++) {
            if (((Volume) vVolumes.elementAt(i)).used_dupl_volid) {
                return true;
            }
        }
        return false;
    }

    /**
     * Grows the Vector so that index exists, padding the new slots with null. It then updates the
     * existing record in place, or creates one with this field set, every other string blank and
     * both flags false. Example: on an empty list, setCuu(x, 2) leaves size 3 with slots 0 and 1
     * null.
     */
    public void setCuu(String value, int index) {
        if (vVolumes.size() <= index) {
            vVolumes.setSize(index + 1);
        }
        if (vVolumes.elementAt(index) != null) {
            ((Volume) vVolumes.elementAt(index)).cuu = value;
        } else {
            // As the setters show, the Volume arguments are, in order: cuu, code, devtype, volid,
            // usage, shared, status, capacity, used flag, unused flag.
            vVolumes.setElementAt(new Volume(value, "", "", "", "", "", "", "", false, false),
                    index);
        }
    }

    /**
     * Follows the same grow-then-update steps as setCuu.
     */
    public void setCode(String value, int index) {
        if (vVolumes.size() <= index) {
            vVolumes.setSize(index + 1);
        }
        if (vVolumes.elementAt(index) != null) {
            ((Volume) vVolumes.elementAt(index)).code = value;
        } else {
            vVolumes.setElementAt(new Volume("", value, "", "", "", "", "", "", false, false),
                    index);
        }
    }

    public void setDevtype(String value, int index) {
        if (vVolumes.size() <= index) {
            vVolumes.setSize(index + 1);
        }
        if (vVolumes.elementAt(index) != null) {
            ((Volume) vVolumes.elementAt(index)).devtype = value;
        } else {
            vVolumes.setElementAt(new Volume("", "", value, "", "", "", "", "", false, false),
                    index);
        }
    }

    public void setVolid(String value, int index) {
        if (vVolumes.size() <= index) {
            vVolumes.setSize(index + 1);
        }
        if (vVolumes.elementAt(index) != null) {
            ((Volume) vVolumes.elementAt(index)).volid = value;
        } else {
            vVolumes.setElementAt(new Volume("", "", "", value, "", "", "", "", false, false),
                    index);
        }
    }

    public void setUsage(String value, int index) {
        if (vVolumes.size() <= index) {
            vVolumes.setSize(index + 1);
        }
        if (vVolumes.elementAt(index) != null) {
            ((Volume) vVolumes.elementAt(index)).usage = value;
        } else {
            vVolumes.setElementAt(new Volume("", "", "", "", value, "", "", "", false, false),
                    index);
        }
    }

    public void setShared(String value, int index) {
        if (vVolumes.size() <= index) {
            vVolumes.setSize(index + 1);
        }
        if (vVolumes.elementAt(index) != null) {
            ((Volume) vVolumes.elementAt(index)).shared = value;
        } else {
            vVolumes.setElementAt(new Volume("", "", "", "", "", value, "", "", false, false),
                    index);
        }
    }

    public void setStatus(String value, int index) {
        if (vVolumes.size() <= index) {
            vVolumes.setSize(index + 1);
        }
        if (vVolumes.elementAt(index) != null) {
            ((Volume) vVolumes.elementAt(index)).status = value;
        } else {
            vVolumes.setElementAt(new Volume("", "", "", "", "", "", value, "", false, false),
                    index);
        }
    }

    public void setCapacity(String value, int index) {
        if (vVolumes.size() <= index) {
            vVolumes.setSize(index + 1);
        }
        if (vVolumes.elementAt(index) != null) {
            ((Volume) vVolumes.elementAt(index)).capacity = value;
        } else {
            vVolumes.setElementAt(new Volume("", "", "", "", "", "", "", value, false, false),
                    index);
        }
    }

    /**
     * The boolean setters follow the same steps; a new record gets false for the other flag.
     */
    public void setUsedDuplicateVolid(boolean value, int index) {
        if (vVolumes.size() <= index) {
            vVolumes.setSize(index + 1);
        }
        if (vVolumes.elementAt(index) != null) {
            ((Volume) vVolumes.elementAt(index)).used_dupl_volid = value;
        } else {
            vVolumes.setElementAt(new Volume("", "", "", "", "", "", "", "", value, false), index);
        }
    }

    public void setUnusedDuplicateVolid(boolean value, int index) {
        if (vVolumes.size() <= index) {
            vVolumes.setSize(index + 1);
        }
        if (vVolumes.elementAt(index) != null) {
            ((Volume) vVolumes.elementAt(index)).unused_dupl_volid = value;
        } else {
            vVolumes.setElementAt(new Volume("", "", "", "", "", "", "", "", false, value), index);
        }
    }

    /**
     * filled is cleared first. If the command throws, filled stays false and the previous list
     * stays in place, because vVolumes is replaced only after cmd.refresh returns.
     */
    public void refresh(VSESystem sys) throws Throwable {
        this.filled = false;
        VolumeCommand cmd = new VolumeCommand(sys);
        cmd.refresh();
        // The list from the command becomes the stored list, and the flags set below are written
        // into its Volume objects.
        vVolumes = cmd.getVolumes();

        // Check for VOLIDs used multiple times
        for (int i = 0; i < vVolumes.size(); i++) {
            Volume vol = (Volume) vVolumes.elementAt(i);
            // Entries with a blank VOLID, TAPE devices and the literal *NONE* are skipped. An
            // entry whose usage is neither USED nor UNUSED is checked but never flagged.
            if ((vol.volid.length() > 0) && (!vol.devtype.equals("TAPE"))
                    && (!vol.volid.equals("*NONE*"))) {
                // Each entry is tested on its own, so both members of a pair get flagged. Example:
                // VOLID ABC at indexes 0 and 2, both USED, sets the used flag on 0 and on 2; if
                // index 2 were UNUSED instead, neither would be flagged.
                if (isDuplicate(vol.volid, vol.usage, i)) {
                    if (vol.usage.equals("USED")) {
                        // Index i already holds a record, so the setter updates it in place rather
                        // than creating one.
                        setUsedDuplicateVolid(true, i);
                    } else if (vol.usage.equals("UNUSED")) {
                        setUnusedDuplicateVolid(true, i);
                    }
                }
            }
        }

        this.filled = true;
    }

    /**
     * Scans every other entry, so the check in refresh grows with the square of the number of
     * volumes. The filters from refresh are not applied here, so a tape entry with the same VOLID
     * and usage also counts as a match.
     */
    private boolean isDuplicate(String volid, String usage, int index) {
        for (int i = 0; i < vVolumes.size(); i++) {
            Volume vol = (Volume) vVolumes.elementAt(i);
            if ((i != index) && (vol.usage.equals(usage)) && (vol.volid.equals(volid))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fixed label that identifies this data type.
     */
    public String returnStatusText() {
        return "VOLUME";
    }

}
