package com.ibm.vse.ant;

import java.util.Enumeration;
import java.util.Vector;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.TaskContainer;

/**
 * Provides a looping block for Ant. Each iteration executes the block once and modifies
 * an associate property with the loop counter. 
 */

public class Loop extends Task implements TaskContainer {

    /**
     * Nested tasks are kept in document order, and the same instances run on every iteration.
     */
    private Vector nestedTasks = new Vector();
    private int start = 0;
    private int end = 0;
    private int step = 1;
    private String property = null;
   
    /**
     * Public constructor.
     */
    public Loop() {
    }
   
    /**
     * Check if we need to configure this task ...
     */
    public void maybeConfigure() throws BuildException {
   	 if (this.isInvalid()) {
   		 super.maybeConfigure();
   	 }
   	 else {
   		 getRuntimeConfigurableWrapper().maybeConfigure(getProject(), false);   		 
   	 }
    }
 
    public void addTask(Task task) {
   	 this.nestedTasks.addElement(task);
    }
    
    /**
     * Sets starting value for loop.
     */
    public void setStart(int start) {
   	 this.start = start;
    }
    
    /**
     * Sets finishing value for loop.
     */
    public void setEnd(int end) {
   	 this.end = end;
    }
    
    /**
     * Sets increment for loop.
     */
    public void setStep(int step) {
   	 this.step = step;
    }
    
    /**
     * Sets name of property that is modified with each iteration of loop.
     */
    public void setProperty(String prop) {
   	 this.property = prop;
    }
    
    /**
     * Perform the Task
     *
     * @exception BuildException if an error occurs
     */
    public void execute() throws BuildException {

   	int i = this.start;
   	
   	// Counts up when end >= start and down otherwise, and end itself is never reached. Start 0,
   	// end 3, step 1 sets 0, 1, 2, and start 5, end 2 sets 5, 4, 3. Equal start and end run
   	// nothing.
   	if (this.end >= this.start) {
   		 
   		 for (i = this.start; i < this.end; i += this.step) {
   			 if (this.property != null) {
   				 Project project = getProject();
   				 if (project != null) {
   					 // Set anew on each iteration, so nested tasks see the current counter when
   					 // they are performed.
   					 project.setProperty(this.property,""+i);
   					 System.out.println("Property '"+this.property+"' has been set to '"+i+"'");
   				 }
   			 }
   			 
   			 System.out.println("Executing nested tasks:");
   			 Enumeration e = nestedTasks.elements();
   			 while (e.hasMoreElements()) {
   				 Task t = (Task)e.nextElement();
   				 t.perform();
   			 }			 
   		 }
   	}
   	else {
   		// The step is subtracted here, so it is given as a positive number in both directions.
   		for (i = this.start; i > this.end; i -= this.step) {
   			if (this.property != null) {
   				Project project = getProject();
   				if (project != null) {
   					project.setProperty(this.property,""+i);
   					System.out.println("Property '"+this.property+"' has been set to '"+i+"'");
   				}
   			}
   			 
   			System.out.println("Executing nested tasks:");
   			Enumeration e = nestedTasks.elements();
   			while (e.hasMoreElements()) {
   				Task t = (Task)e.nextElement();
   				t.perform();
   			}	
   		}
   	} 
    }
}
