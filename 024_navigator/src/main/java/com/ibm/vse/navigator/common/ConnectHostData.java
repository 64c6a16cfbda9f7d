/*
 * Carries one host's connection settings and logon credentials into and out of the ConnectHost
 * dialog. Each constructor and the copying setData overload pass through the eight-argument
 * setData, which assigns every field except serverDescription directly.
 */
package com.ibm.vse.navigator.common;

/**
 *  ConnectHostData Holds data for the ConnectHost dialog
 *   
 */

public class ConnectHostData
{
public static final String copyright_notice = "Licensed Materials - Property of Example Vendor " +
                               "(C) Copyright Example Vendor 2004 " +
                               "   All Rights Reserved. " +
                               "US Government Users Restricted Rights - " +
                               "Use, duplication or disclosure restricted " +
                               "by GSA ADP Schedule Contract with Example Vendor.";    
  /* Public Fields */
  public String description;     // Host description
  public String ipAddress;	   // IP address
  public int    port;         // Port number
  public String userName;	   // VSE user name
  /**
   * ConnectHost stores the password uppercased and cut or padded with spaces to exactly 8
   * characters, so "abc" becomes "ABC     ".
   */
  public String password;	   // VSE password
  /**
   * ConnectHost sets this only when the change-password fields are shown; otherwise it is null,
   * and it is an empty string for a certificate logon.
   */
  public String newpwd;	   // New password
  /**
   * No constructor or setData assigns this field, so it stays null unless set directly, and
   * setData(ConnectHostData) does not copy it.
   */
  public String serverDescription;
  public boolean useSSL;
  /**
   * When useSSL is true, ConnectHost loads this properties file and skips the dialog if
   * LOGONWITHCERT is YES.
   */
  public String sslPropFile;

  /* Methods        	 */
  public ConnectHostData()
  { this("","",Constants.defaultPort,"","",null,false,"");
  }

  /**
   * This form and the six-argument one leave SSL off with an empty properties file name.
   */
  public ConnectHostData(String desc,
                         String ip,
			 int prt,
			 String uid,
			 String pw)
  { setData(desc,ip,prt,uid,pw,null,false,"");
  }

  public ConnectHostData(String desc,
                         String ip,
			 int prt,
			 String uid,
			 String pw,
                         String n)
  { setData(desc,ip,prt,uid,pw,n,false,"");
  }

  public ConnectHostData(String desc,
                         String ip,
			 int prt,
			 String uid,
			 String pw,
                         boolean ssl,
                         String sslPropFile)
  { setData(desc,ip,prt,uid,pw,null,ssl,sslPropFile);
  }

  public ConnectHostData(String desc,
                         String ip,
			 int prt,
			 String uid,
			 String pw,
                         String n,
                         boolean ssl,
                         String sslPropFile)
  { setData(desc,ip,prt,uid,pw,n,ssl,sslPropFile);
  }

  public void setData(ConnectHostData v)
  { setData(v.description,v.ipAddress,v.port,v.userName,v.password,v.newpwd,
            v.useSSL, v.sslPropFile);
  }
	
  public void setData(String desc,
		      String ip,
		      int prt,
		      String uid,
		      String pw,
		      String n,
                      boolean ssl,
                      String propFile)
  { description = desc;
    ipAddress = ip;
    port = prt; 
    userName = uid;
    password = pw;
    newpwd = n;
    useSSL = ssl;
    sslPropFile = propFile;
  }
}
