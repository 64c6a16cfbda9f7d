package com.ibm.vse.navigator.mainframe.nodes.local;

/**
* This interface must be implemented by all local files/folders
* perform a delete request (or show an prompt). 
* 
*/

public interface DeleteInterface
{
	/**
	* This method will be called to delete this file/folder.
	* The method will show an prompt to get the confirmation
	* for this action IF the boolean parameter confirm is set  
	**/
	
  public abstract boolean doDeleteReq(boolean confirm); 
  /**
   * doDeleteMultiple uses this to name each item in the title of its confirmation dialog.
   */
  public abstract String toString(); 
}
