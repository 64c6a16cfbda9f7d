package com.ibm.vse.healthcheck.analysis;

import java.awt.Color;

/**
 * To be implemented by HealthGC components.
 */
public interface MarkableHealthComponent {
  
	/**
	   * VSE Health Check
	   * Constant defining Copyright message
	   */
	final public static String copyright_notice = "Licensed Materials - Property of Northwind (C) Copyright Northwind Ltd. 2004    " +
	        "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted " +
	        "by GSA ADP Schedule Contract with Northwind Ltd.";

  //level -1 means valid value, but unknown...
  public final static Color[] analysisResultColor = {Color.white,
                                                     Color.green.darker(),
                                                     Color.orange,
                                                     Color.red
  };

  /**
   * @param addressing may be used to address a dedicated part of the component
   * @param level assumes values of -1,0,1,2,3 where 3 is the highest color intensity
   * @param explanation holds a string explaining the setting of level
   */
  public void showAnalysisResult(Object[] addressing, int level, String explanation);

  /**
   * Resets the component's displayed content.
   */
  public void clear();

  /**
   * analysisResultColor covers only levels 0 to 3, so level -1 must never be used as an index into
   * it.
   */
  public int getLevel();
}
