package com.ibm.vse.ant;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.TaskContainer;

/**
 * Provides a conditional execution block for Ant. The operand "arg1" is compared to operand "arg2"
 * following the condition specified by operation. If the condition is true, then the nested
 * tasks will be executed.
 */
public class If extends Task implements TaskContainer {

    /**
     * Nested tasks are kept in document order and performed only when the condition holds.
     */
    private List<Task> nestedTasks = new ArrayList<Task>();
    private String arg1 = null;
    private String arg2 = null;
    private String operation = null;
    private boolean forceInt = false;
    /**
     * This applies to every string operation, not only "contains".
     */
    private boolean ignorecase = false; // true = ignore case when using func. like "contains"
   
    /**
     * Public constructor.
     */
    public If() {
       // empty
    }
   
    /**
     * Check if we need to configure this task ...
     */
    public void maybeConfigure() throws BuildException {
   	 // When isInvalid() is true, the default configuration runs. Otherwise only this task's own
   	 // attributes are set: false leaves nested tasks unconfigured here, so their attributes are
   	 // resolved when each one is performed.
   	 if (this.isInvalid()) {
   		 super.maybeConfigure();
   	 }
   	 else {
   		 getRuntimeConfigurableWrapper().maybeConfigure(getProject(), false);   		 
   	 }
    }
   
    /**
     * The nested tasks to execute.
     * 
     * @param task Task to be executed
     */
    public void addTask(Task task) {
   	 this.nestedTasks.add(task);
    }
    
    /**
     * Sets the first argument.
     */
    public void setArg1(String arg1) {
   	 this.arg1 = arg1;
    }
    
    /**
     * Sets the second argument.
     */
    public void setArg2(String arg2) {
   	 this.arg2 = arg2;
    }
    
    /**
     * Sets the operation that determines whether or not the arguments "match".
     */
    public void setOperation(String op) {
   	 this.operation = op;
    }
    
    /**
     * Sets flag for forcing arguments to be interpreted as integers.
     */
    public void setForceInt(boolean forceInt) {
   	 this.forceInt = forceInt;
    }
    
    public void setIgnoreCase(boolean ignorecase) {
   	 this.ignorecase = ignorecase;
    }

    static boolean regexMatches(String input, String regex, boolean ignorecase) {
   	 int flags = ignorecase ? (Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE) : 0;
   	 return Pattern.compile(regex, flags).matcher(input).matches();
    }
    
    /**
     * Perform the Task.
     *
     * @exception BuildException if an error occurs
     */
    public void execute() throws BuildException {
   	 boolean matched = false;
   	 int arg1i = 0;
   	 int arg2i = 0;
   	 
   	 // check required attributes
   	 if (arg1 == null) {
   		 throw new BuildException("No arg1 specified");
   	 }
   	 if (arg2 == null) {
   		 throw new BuildException("No arg2 specified");
   	 }
   	 if (this.operation == null) {
   		 throw new BuildException("No operation specified");
   	 }

   	 // check if arguments should be forced to integer
   	 if (forceInt == true) {
   		 // Both arguments must parse as int or the build fails. The comparison is then numeric, so
   		 // "10" > "9", while without forceInt "10" < "9" because strings compare
   		 // lexicographically.
   		 try {
   			 arg1i = Integer.parseInt(arg1);
   		 }
   		 catch (NumberFormatException nfe) {
   			 throw new BuildException("Arg1 has invalid format: "+nfe.toString());
   		 }
   		 try {
   			 arg2i = Integer.parseInt(arg2);
   		 }
   		 catch (NumberFormatException nfe) {
   			 throw new BuildException("Arg2 has invalid format: "+nfe.toString());
   		 }
   	 }
   	 
   	 // Uppercasing replaces the fields themselves, so the log lines below show the uppercased
   	 // values. A regular expression in arg2 is kept as given and matched case-insensitively.
   	 // The integers were parsed before this and are unaffected.
   	 if (ignorecase == true) {
   		 arg1 = arg1.toUpperCase();
   		 if (!operation.equalsIgnoreCase("matches") && !operation.equalsIgnoreCase("notmatches")) {
   			 arg2 = arg2.toUpperCase();
   		 }
   	 }   	 
   	 
   	 // check test
   	 if (operation.equals("=")) {
   		 if (forceInt == true) {
   			 matched = (arg1i == arg2i);
   		 }
   		 else {
   			 matched = arg1.equals(arg2);
   		 }
   	 }
   	 else if (operation.equals("!=")) {
   		 if (forceInt == true) {
   			 matched = (arg1i != arg2i);
   		 }
   		 else {
   			 matched = (!arg1.equals(arg2));
   		 }
   	 }
   	 else if (operation.equals("<")) {
   		 if (forceInt == true) {
   			 matched = (arg1i < arg2i);
   		 }
   		 else {
   			 matched = (arg1.compareTo(arg2) < 0);
   		 }
   	 }
   	 else if (operation.equals("<=")) {
   		 if (forceInt == true) {
   			 matched = (arg1i <= arg2i);
   		 }
   		 else {
   			 matched = (arg1.compareTo(arg2) <= 0);
   		 }
   	 }
   	 else if (operation.equals(">")) {
   		 if (forceInt == true) {
   			 matched = (arg1i > arg2i);
   		 }
   		 else {
   			 matched = (arg1.compareTo(arg2) > 0);
   		 }
   	 }
   	 else if (operation.equals(">=")) {
   		 if (forceInt == true) {
   			 matched = (arg1i >= arg2i);
   		 }
   		 else {
   			 matched = (arg1.compareTo(arg2) >= 0);
   		 }
   	 }
   	 else if (operation.equalsIgnoreCase("contains")) {
   		 matched = (arg1.indexOf(arg2) >= 0);
   	 }
   	 else if (operation.equalsIgnoreCase("startswith")) {
   		 matched = (arg1.startsWith(arg2));
   	 }
   	 else if (operation.equalsIgnoreCase("endswith")) {
   		 matched = (arg1.endsWith(arg2));
   	 }
   	 else if (operation.equalsIgnoreCase("matches")) {
   		 // The whole of arg1 must match the regular expression arg2, so "abc" does not match "b".
   		 matched = regexMatches(arg1, arg2, ignorecase);
   	 }
   	 else if (operation.equalsIgnoreCase("notcontains")) {
   		 matched = (arg1.indexOf(arg2) < 0);
   	 }
   	 else if (operation.equalsIgnoreCase("notstartswith")) {
   		 matched = (!arg1.startsWith(arg2));
   	 }
   	 else if (operation.equalsIgnoreCase("notendswith")) {
   		 matched = (!arg1.endsWith(arg2));
   	 }
   	 else if (operation.equalsIgnoreCase("notmatches")) {
   		 matched = (!regexMatches(arg1, arg2, ignorecase));
   	 }
   	 else {
   		 throw new BuildException("Invalid operation specified");
   	 }
   	 
   	 if (matched == true) {
   		 this.log("Matched: '"+arg1+"' "+operation+" '"+arg2+"'",Project.MSG_DEBUG);
   		 this.log("Executing nested tasks:",Project.MSG_DEBUG);
   		 
   		 // Each nested task runs through perform(), which configures it at this point and then
   		 // executes it.
   		 Iterator it = nestedTasks.iterator();
   		 while (it.hasNext()) {
   			 Task t = (Task)it.next();
   			 t.perform();
   		 }
   	 }
   	 else {
   		 this.log("Not Matched: '"+arg1+"' "+operation+" '"+arg2+"'",Project.MSG_DEBUG);	
   	 }
    }
}
