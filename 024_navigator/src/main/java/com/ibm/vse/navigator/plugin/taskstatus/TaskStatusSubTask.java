/*
 * Holds one subtask's status as plain strings: its ID, description, state and the five
 * control-block values SCB, PCB, TCB, TIB and SAV. Every field starts null and has a setter and
 * getter with no checks; TaskStatusRead fills them from console lines and writes changes back
 * through the partition record.
 */
package com.ibm.vse.navigator.plugin.taskstatus;

import java.io.Serializable;

public class TaskStatusSubTask implements Serializable {
    
    public static final String copyright_notice = "Licensed Materials - Property of Example Vendor (C) Copyright Example Vendor 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

    /**
     * ID taken from the first three columns of a subtask line; storeDescription matches it against
     * the per-partition output.
     */
    String SubTask=null;
    String SubTaskDescription=null;
    String SubTaskState=null;
    /**
     * Each holds an eight-character value cut from the line after a description, or stays null
     * when that label is absent.
     */
    String SCB=null;
    String PCB=null;
    String TCB=null;
    String TIB=null;
    String SAV=null;
    
    public TaskStatusSubTask()
    {
        super();
    }
    
    public void setDescription(String S)
    {
        SubTaskDescription=S;
    }
    
    public String getDescription()
    {
        return SubTaskDescription;
    }
    
    public void setState(String s)
    {
        SubTaskState=s;
    }
    
    public String getState()
    {
        return SubTaskState;
    }
    
    public void setID(String s)
    {
        SubTask=s;
    }
    
    public String getID()
    {
        return SubTask;
    }

    public void setSCB(String s)
    {
        SCB=s;
    }
    
    public String getSCB()
    {
        return SCB;
    }

    public void setPCB(String s)
    {
        PCB=s;
    }
    
    public String getPCB()
    {
        return PCB;
    }

    public void setTCB(String s)
    {
        TCB=s;
    }
    
    public String getTCB()
    {
        return TCB;
    }

    public void setTIB(String s)
    {
        TIB=s;
    }
    
    public String getTIB()
    {
        return TIB;
    }
    
    public void setSAV(String s)
    {
        SAV=s;
    }
    
    public String getSAV()
    {
        return SAV;
    }
}
