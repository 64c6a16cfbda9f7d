/*
 * Limits the SQL save chooser to directories and names ending in ".sql", and lists this filter as
 * "Sql file".
 */
package com.ibm.vse.mapperconfiggui.dialogs;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class SqlFileFilter extends FileFilter {

  private final ShowSqlDialog dialog;

	SqlFileFilter(ShowSqlDialog dialog) {
    this.dialog = dialog;
  }

  /**
   * Matching is case-sensitive, and directories are accepted for navigation.
   */
  public boolean accept(File f) {
		if (f.isDirectory() || f.getName().endsWith(".sql"))
			return true;
		return false;
	}

	public String getDescription() {
		return "Sql file";
	}

}
