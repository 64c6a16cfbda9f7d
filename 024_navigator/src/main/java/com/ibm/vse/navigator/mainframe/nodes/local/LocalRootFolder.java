/*
 * Top-level local folder node that differs from LocalFolder only in its label, which is the full
 * absolute path instead of the last name segment.
 */
package com.ibm.vse.navigator.mainframe.nodes.local;

import com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject;
import com.ibm.vse.utilities.VSETableModelMember;

import java.io.File;

public class LocalRootFolder extends LocalFolder implements VSETableModelMember
{
   public static final String copyright_notice =
         "Licensed Materials - Property of Northwind (C) Copyright Northwind Ltd. 2004"
               + "    All Rights Reserved. "
               + "US Government Users Restricted Rights - Use, duplication or disclosure "
               + "restricted by GSA ADP Schedule Contract with Northwind Ltd." ;

   protected File directory;
   
   public LocalRootFolder(VSEAbstractObject parent, String dir_name) {
      this(parent, new File(dir_name));
   }

   /**
    * Keeps its own directory field, set after the superclass call and nulled the same way when the
    * path is not a directory; toString reads this field.
    */
   public LocalRootFolder(VSEAbstractObject parent, File dir) {
      super(parent, dir);
      directory = dir;

      if(directory != null) {
         if(!directory.isDirectory())
            directory = null;
      }
   }

   public String toString() {
      if(directory == null) return "";
      else return directory.getAbsolutePath();
   }
}
