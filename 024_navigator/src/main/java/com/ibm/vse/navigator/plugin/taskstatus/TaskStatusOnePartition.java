package com.ibm.vse.navigator.plugin.taskstatus;

import java.util.Vector;

/**
*This class is designed to store the informations read for running task on a Partition.
 */
public class TaskStatusOnePartition {

	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. All Rights Reserved.";

	
	// four variables for the task
	String MainTaskID;
	/**
	 * All fields stay null until set. The dialog then falls back to the ID when the description is
	 * null.
	 */
	String MainTaskDescription;
	String MainTaskState;
	String PartitionName;      //the name of the Partition linked to this task
	/**
	 * Becomes true with the first added subtask and is never reset.
	 */
	boolean withSubTasks=false;  //if the task has subtasks
	/**
	 * Holds private copies of TaskStatusSubTask objects, in insertion order.
	 */
	Vector SubTasks = new Vector();  //the vector containing all the subTasks of this task
	String SCB;
	String PCB;
	String TCB;
	String TIB;
	String SAV;
	

	public TaskStatusOnePartition() {
		MainTaskID = null;
		MainTaskDescription = null;
		MainTaskState = null;
		PartitionName =null;
		SCB=null;
		PCB=null;
		TCB=null;
		TIB=null;
		SAV=null;
	}
	
	
	/**
	 * store the TaskID for the element
	 * @param ID
	 */
	public void setID (String ID) {
		MainTaskID = ID;
	}

	/**
	 * return the TaskID stored for the element
	 * @return String
	 */
	public String getID () {
		return MainTaskID;
	}
	
	
	/**
	 * store the PartitionName for the element
	 * @param Name
	 */
	public void setPartName (String Name) {
		PartitionName = Name;
	}

	/**
	 * return the PartitionName stored for the element
	 * @return String
	 */
	public String getPartName () {
		return PartitionName;
	}

		
	
	/**
	 * store the description for the element
	 * @param Description
	 */
	public void setDescription (String Description) {
		MainTaskDescription = Description;
	}

	/**
	 * return the description for the element
	 * @return String
	 */
	public String getDescription () {
		return MainTaskDescription;
	}


	/**
	 * store the state for the element
	 * @param state
	 */
	public void setState (String state) {
		MainTaskState = state;
	}

	/**
	 * return the state stored for the element
	 * @return String
	 */
	public String getState () {
		return MainTaskState;
	}
	
	// add a sub-task in this task
	public void addSubTask(TaskStatusSubTask SubT1) {	  		
		// A field-by-field copy is stored, so later changes to the caller's object do not affect
		// this list.
		TaskStatusSubTask SubT2 = new TaskStatusSubTask();
		  SubT2.setID(SubT1.getID());
 		  SubT2.setDescription(SubT1.getDescription());
 		  SubT2.setState(SubT1.getState());
		  SubT2.setSCB(SubT1.getSCB());
		  SubT2.setPCB(SubT1.getPCB());
	 	  SubT2.setTCB(SubT1.getTCB());
	  	  SubT2.setTIB(SubT1.getTIB());
	  	  SubT2.setSAV(SubT1.getSAV());
		  SubTasks.addElement(SubT2);
		  SubT2 = new TaskStatusSubTask();
		  SubT2 = (TaskStatusSubTask) SubTasks.elementAt(0);
		  withSubTasks = true;
	}
	
	/**
	 * An index at or past the end returns null. A negative index reaches elementAt and throws.
	 */
	public TaskStatusSubTask getSubTask(int nr) {
		TaskStatusSubTask tss = null;
		if (nr < SubTasks.size())
			tss = (TaskStatusSubTask) SubTasks.elementAt(nr);
		return tss;
	}
	
	// sometime we need to change some attributes in the subtask
	public void chgSubTask(TaskStatusSubTask SubT1,int nr) {	  		
		// Replaces the subtask at the same index with a copy, keeping the list order. An index at
		// or past the end is ignored.
		TaskStatusSubTask SubT2 = new TaskStatusSubTask();
		  SubT2.setID(SubT1.getID());
		  SubT2.setDescription(SubT1.getDescription());
		  SubT2.setState(SubT1.getState());
		  SubT2.setSCB(SubT1.getSCB());
		  SubT2.setPCB(SubT1.getPCB());
		  SubT2.setTCB(SubT1.getTCB());
		  SubT2.setTIB(SubT1.getTIB());
		  SubT2.setSAV(SubT1.getSAV());
		// change this object into the vector
		if (nr < SubTasks.size()) {
			SubTasks.removeElementAt(nr);		
			SubTasks.insertElementAt(SubT2,nr);
		}
	}
	
	public int countSubTasks() {
		return SubTasks.size();
	}
	
	
public void setSCB(String SCBB) {
     SCB = SCBB;
}

public String getSCB() {
     return SCB;
}

public void setPCB(String PCBB) {
     PCB = PCBB;
}

public String getPCB() {
     return PCB;
}

public void setTCB(String TCBB) {
     TCB = TCBB;
}

public String  getTCB() {
     return TCB;
}

public void setTIB(String TIBB) {
     TIB = TIBB;
}

public String  getTIB() {
     return TIB;
}

public void setSAV(String SAVV) {
     SAV = SAVV;
}

public String  getSAV() {
     return SAV;
}



} // end TaskStatusOnePartition
