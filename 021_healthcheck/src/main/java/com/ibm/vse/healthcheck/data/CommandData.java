package com.ibm.vse.healthcheck.data;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * An abstract class that provides some frequently used methods for the data objects of the
 * VSEHealthCheck application.
 */
public abstract class CommandData {
	/** Field copyright_notice */
	public static final String copyright_notice =
		"Licensed Materials - Property of Examplesoft (C) Copyright Examplesoft Ltd. 2004"
			+ "    All Rights "
			+ "Reserved. US Government Users Restricted Rights - Use, "
			+ "duplication or "
			+ "disclosure restricted by GSA ADP Schedule Contract with Examplesoft "
			+ "Ltd.";
	/**
	 * Suffix that marks a count getter, e.g. getItemCount gives how many values getItem(int)
	 * returns.
	 */
	private String counter = "Count";
	
	public String jobClass = "A";
	public String lstClass = "A";
	public String powerPwd = "";
	
	public long wait_time = 10;
	
	/** BSM related fields **/
	public String bsmFileName = "VSE.BSTCNTL.FILE";
	public String bsmFileCatalog = "VSESP.USER.CATALOG";
	
	/**
	 * true if the data for a given subclass are filled, false otherwise.
	 */
	boolean filled = false;
	
	/** Method setJobClass sets the jobClass of this CommandData object.
     *
     * @param jobClass the jobClass of this CommandData object.
     */
	public void setJobClass(String jobClass){
		this.jobClass = jobClass;  
	}
	
	/** Method setLstClass sets the lstClass of this CommandData object.
     *
     * @param lstClass the lstClass of this CommandData object.
     */
	public void setLstClass(String lstClass){
		this.lstClass = lstClass;
	}
	/**
	 * Setter for the BSM File Name
	 * @param name
	 */
	public void setBSMFileName(String name){
		this.bsmFileName=name;
	}
	
	/**
	 * Setter for the BSM File Catalog
	 * @param cat
	 */
	public void setBSMFileCatalog(String cat){
		this.bsmFileCatalog=cat;
	}
	
	public void setWaitTime(long time){
    	this.wait_time=time;	
    }
	/**
	 * Setter for the Power password
	 * @param powerPwd
	 */
	public void setPowerPassword(String powerPwd) {
	    this.powerPwd = powerPwd;
	  }
	
	public Hashtable convertToHashtable(){
		return convertToHashtable(-1);	
	}
	
	/**
	 * Returns a hashtable that contains the name of the methods and the corresponding values
	 * @param index
	 * @return
	 */
	public Hashtable convertToHashtable(int index){
		Hashtable pairs = new Hashtable();
		Hashtable counterPairs = new Hashtable();

		// getDeclaredMethods() sees only methods declared in the runtime subclass, not those
		// inherited from CommandData.
		Method[] allMethods = this.getClass().getDeclaredMethods();

		//collects all getters which end with counter and return a primitive type (counterMethods)
		for(int i =0; i<allMethods.length; i++){
			// The first pass stores each primitive count getter under its name minus "Count", e.g.
			// getItemCount gives key "getItem", the name of the matching indexed getter.
			if (allMethods[i].getName().substring(0,3).equals("get")){
				if (allMethods[i].getReturnType().isPrimitive()){
					if (allMethods[i].getName().endsWith(counter)){
						try{
							counterPairs.put(allMethods[i].getName().substring(0,allMethods[i].getName().length()-counter.length()),allMethods[i].invoke(this,null));	
						}
						catch(IllegalAccessException e){
							e.printStackTrace();	
						}
						catch(InvocationTargetException e){
							
							e.printStackTrace();	
						}					
					}
				}
			}
		}//finished with counterMethods

		
		for (int i=0; i<allMethods.length; i++){
			Method current = allMethods[i];
			String methodName = current.getName();
			
			// Count getters are skipped. A getter with one int parameter is read once per index
			// below its count; other getters are invoked with no arguments.
			if(methodName.substring(0,3).equals("get")){
				if (!methodName.endsWith(this.counter)){
					Class[] pTypes = current.getParameterTypes();
					if ((pTypes.length==1) && pTypes[0].isPrimitive() && (pTypes[0].getName().equals(int.class.getName()))){
					
						if ( !counterPairs.isEmpty() ){
							int loop_max;
							try{
								// The count must be boxed as an Integer. A long count, or no count
								// getter, makes loop_max 0, so the indexed getter is not read at
								// all.
								loop_max = ((Integer)counterPairs.get( methodName ))
									.intValue();
							}
							catch(Exception e){
								loop_max =0;	
							}
								
								
							for (int j =0; j <loop_max; j++){
								try{
									
								if (index>=0){
									// With index 3, getItem(1) is stored under "Item.1.3"; without
									// an index it is stored under "Item.1".
									pairs.put(appendIndex(appendIndex(cutOutVariableNameFrom(methodName),j),index),current.invoke(this,new Object[]{new Integer(j)}));	
								}
								else{
									pairs.put(appendIndex(cutOutVariableNameFrom(methodName),j),current.invoke(this,new Object[]{new Integer(j)}));
								}
								}
								catch (Exception e){
									System.out.println("\nException in class = "+this.toString());
									System.out.println("loop_max = "+loop_max);
									System.out.println("MethodName = "+methodName+", j= "+j);
									System.out.println("Variable: "+appendIndex(cutOutVariableNameFrom(methodName),j));	
								}
							}
						}
					}
					else{
						try{
							if (index >= 0){
								// With index 3, getAging() is stored under "Aging.3". Failures are
								// printed and the key is left out.
								pairs.put(appendIndex(cutOutVariableNameFrom(methodName),index),current.invoke(this,new Object[0]));
							}
							else{
								pairs.put(cutOutVariableNameFrom(methodName),current.invoke(this,new Object[0]));
							}
						}
						
						catch (Exception e){
							System.out.println("\nException in class = "+this.toString());
							System.out.println("Method name = "+methodName);
							System.out.println("Variable: "+appendIndex(cutOutVariableNameFrom(methodName),index));	
						}
					}			
				}
			}
		}
		return pairs;
	}
	
	
	/**
	 * Each key maps to "set" plus its name without any ".n" suffix, e.g. "Aging.2" reaches
	 * setAging. A setter with a second parameter receives 2 as the index.
	 */
	public void fillByHashTable(Hashtable source){
		this.filled = false;
		
		Enumeration keys = source.keys();
		
		Method[] allMethods = this.getClass().getDeclaredMethods();
		
		
		while(keys.hasMoreElements()){
			String pureName = (String)keys.nextElement();
			String name = "set"+cutOutVariableNameFrom(pureName);
			for (int i = 0; i < allMethods.length; i++) {			    
			    if (allMethods[i].getName().equals(name)){
			
			    	try{
				   		Class toCastTo = allMethods[i].getParameterTypes()[0];
				   		
				   		Object cast = stringToAnything(source.get(pureName).toString(),toCastTo);

				   		if (allMethods[i].getParameterTypes().length>1){
				   			allMethods[i].invoke(this,new Object[] {cast,new Integer(cutOutIndexFrom(pureName))});	
				   		}
				   		else{
				   			allMethods[i].invoke(this,new Object[] {cast});	
				   		}
				   		
				   		// Only the first matching setter is tried. Any exception while converting
				   		// or invoking skips the key silently.
				   		break;
			    	}
			    	catch(Exception e){
			    		break;
			    	}
			    }
			}	
		}	
		// filled becomes true even if some keys were skipped.
		this.filled = true;
	}
	
	/**
	 * Returns true if the data object has been filled with data by calling refresh() or
	 * fillByHashtable() otherwise false.
	 *
	 */
	public boolean isFilled(){
		return this.filled;	
	}
	
	private Object stringToAnything(String toCast,Class type){
		Object cast=null;
		
		if (!type.isPrimitive()){
			try{
				if(type.toString().indexOf("java.lang.String")>=0){
					cast = new String(toCast);
				}
				else{
					Constructor consToCast = type.getConstructor(new Class[]{String.class});
					cast = consToCast.newInstance(new Object[]{toCast});
				}
			}
			catch (Exception e){	
				e.printStackTrace();
			}		
		}
		else{
			// For char only the first character of the text is used.
			if (type.equals(char.class)){
				cast = new Character(toCast.charAt(0));
			}
			else{
		
				//else, if primitive
				String classString = type.toString().substring(0,1).toUpperCase()+type.toString().substring(1);
				if (classString.equals("Int")){
					classString = "Integer";	
				}
				
				if (classString.equals("Long")){
					cast = new Long(toCast);	
				}
				else if (classString.equals("Integer")){
					cast = new Integer(toCast);	
				}
				else if (classString.equals("String")){
					cast = new String(toCast);	
				}
				else if (classString.equals("Boolean")){
					cast = new Boolean(toCast);	
				}
				else if (classString.equals("Double")){
					cast = new Double(toCast);
				}
				else if (classString.equals("Float")){
					cast = new Float(toCast);	
				}
				else{
					cast=null;
					System.out.println("Achtung: classString = "+classString+ " nicht beruecksichtigt!");
				}
			}
		}
		
		return cast;
	}
	
	/**
	 * "Aging.2" gives 2. No dot, a leading dot, or a non-numeric suffix gives -1.
	 */
	private int cutOutIndexFrom(String source){
		int pos =source.indexOf(".");
		if ((pos > 0) && (source.length() > pos)){
			String suffix = source.substring(source.indexOf(".")+1);
			try{
				return Integer.parseInt(suffix);	
			}
			catch(NumberFormatException e){
				return -1;
			}
		}
		
		return -1;
	}
	
	/**
	 * Strips a leading "get" or "set" and everything from the first dot, e.g. "setAging.2" becomes
	 * "Aging".
	 */
	private String cutOutVariableNameFrom(String source){
		String helper = source.substring(0,3);
		if (helper.equals("get") || helper.equals("set")){
			source = source.substring(3);	
		}
		
		if (source.endsWith(counter)){
			source = source.substring(0,source.length()-counter.length());	
		}
		
		if (source.indexOf(".")>0){
			source = source.substring(0,source.indexOf("."));	
		}

		return source;
	}
	
	/**
	 * ("Aging", 2) gives "Aging.2".
	 */
	private String appendIndex(String source, int index){
		return source+"."+index;	
	}


	/**
	 * For a given partition character provides its ID, e.g. F1, F2, ..., F9, FA, FB
	 *
	 * @param c partition starting letter
	 * @param suffix partition number
	 * @return String
	 */
	public String returnPartitionID(String c, int suffix) {
	  // Suffixes 1 to 9 are appended as digits; 10 and up map to letters starting at A, e.g. ("F",
	  // 10) gives "FA" and ("F", 11) gives "FB".
	  if (suffix>=1 && suffix<=9)
	    return c+suffix;
	  return c+(char)(suffix-10+65);
	}

	
}
