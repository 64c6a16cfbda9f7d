package com.ibm.vse.healthcheck.plugin;

import com.ibm.vse.healthcheck.HealthDataPool;

import javax.swing.JPanel;

/**
 * HealthPlugins must implement this interface so
 * they can be used within VSE/Health.
 * 
 */
public interface HealthPlugin {

	public static final String copyright_notice = "Licensed Materials - Property of IBM "
		+ "(C) Copyright IBM Corp. 2004 " + "   All Rights Reserved. "
		+ "US Government Users Restricted Rights - "
		+ "Use, duplication or disclosure restricted by "
		+ "GSA ADP Schedule Contract with IBM Corp.";

	/** 
	 * Returns JPanel to be displayed by Mapper.
	 * Must NEVER be null!
	 */
	public JPanel display();

	
	/** 
	 * This method is called by the core engine as soon as new data are available. 
	 * It is the plugins task to prepare the data for displaying.
	 */
	public void refreshPluginData(HealthDataPool pool);


	/** 
	 * This method tells the plugin that it shall clear all its data. 
	 * The clearing shall be done as soon as possible, so that the user
	 * gets the feeling that something happened.
	 * It should NOT clear analysis results, only the main data content.
	 */
	public void clearPluginData();


	/** 
	 * This method tells the plugin that it shall clear all its analysis results.
	 * It shall be done as soon as possible, so that the user
	 * gets the feeling that something happened.
	 * It should NOT clear the main data content, only the analysis results.
	 */
	public void clearAnalysisResult();
	

	/** 
	 * The plugin shall register itself at the mapper.
	 */
	public void registerPluginAtMapper();


	/**
	 * Mark an entry on the plugins GUI that needs special attention.
	 * 
	 * @param addressing where to mark? Can be Object[] in two different formats:
	 *
	 * <ul> 
	 *    <li> One argument: Object[] containing { String }, for instance { "Sec Product" } 
	 *         <br> Will mark the component with that name. </li>
	 *
	 *    <li> Three arguments: Object[] containing { String, Integer, Integer }, 
	 *         for instance { "Tables_Table", new Integer(0), new Integer(2) } 
	 *         <br> Will mark the cell of the table "Tables_Table" at the given row and column </li>
	 * </ul>
	 *
	 * @param level should range between 0 (not evaluated) and 3 (error!)
	 * @param text explanatory text, might be interpreted as tooltiptext
	 */
	public void showAnalysisResult(Object[] addressing, int level, String text);

	
	/**
	 * Returns the menuname this plugin might create. <br>
	 * It will be integrated into the menu tree as:
	 * <ul>
	 *   <li> First level: CATEGORY_NAME </li>
	 *   <li> Second level: DISPLAY_NAME </li>
	 * </ul>
	 */
	public String getDisplayName();
	

	/**
	 * Returns the menu above what this plugin might create. <br>
	 */
	public String getCategoryName();


	/**
	 * Returns an array of those bean classes this plugin needs in order to work.
	 * Empty array means NO beans needed.
	 */
	public Class[] getBeanClassesNeeded();


	/**
	 * The most common HealthPlugin implementation does not care about partitions, and
	 * therefore leaves them to be named ""
	 */
	public String getPartition();
	
}
