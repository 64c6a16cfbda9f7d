/*
 * Holds one method name, set by the constructor and replaced by addMethodName.
 */
package com.ibm.vse.cics2ws;

public class RulesServerPart {
	//Variables
	String method;

	//Constructor
	RulesServerPart(String in){
		this.method = in;
	}
	
	//Methods
	public void addMethodName(String in){
		this.method = in;
	}
	
	public String getMethod(){
		return this.method;
	}
	

}
