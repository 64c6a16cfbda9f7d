/*
 * Supplies the help page to open; null means the index.
 */
package com.ibm.vse.navigator.help;

public interface HelpClient {

   public String getHelpURLString();

}
