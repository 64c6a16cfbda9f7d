/*
 * Signs on to a VSE host on its own thread while the modal connect dialog waits. run builds a
 * connection spec from the host, user and password, sets LDAP sign-on through reflection,
 * connects, and on each exit path calls setReturnValAndCloseDlg once, with true only after connect
 * returns. getSystem then hands the connected VSESystem to the caller.
 */
package com.ibm.vse.maptool.io;

import com.ibm.vse.connector.VSEConnectionSpec;
import com.ibm.vse.connector.VSESystem;

import java.lang.reflect.Method;
import java.net.InetAddress;

class MapToolVSEIOConnectThread extends Thread {

    VSESystem system = null;
    private VSEConnectionSpec spec = null;
    MapToolVSEIOConnectProgress prgsDlg = null;
    boolean retval = false;

    String systemip = null;
    String uid = null;
    String upw = null;
    boolean ldapSignon = false;

    public MapToolVSEIOConnectThread(MapToolVSEIOConnectProgress dialog, 
                                     String system, String uid, String pw, boolean ldap) {

        systemip = system;
        this.uid = uid;
        this.upw = pw;
        ldapSignon = ldap;

        prgsDlg = dialog;
    }

    public void run() {

        if (systemip==null && uid==null && upw==null) {
            System.out.println("Internal error: (connect2VSE) (system|uid|pw) = NULL !");
            prgsDlg.setReturnValAndCloseDlg(false);
            return;
        }

        try {
            // Host name resolution happens here; an unknown host throws and ends in the outer
            // catch with false.
            spec = new VSEConnectionSpec(InetAddress.getByName(systemip), VSEConnectionSpec.DEFAULT_PORT, uid, upw);
            spec.setLogonMode( true );

            // If the connector class has no setLDAPSignon method, getMethod throws and the catch
            // decides: the connect fails only when LDAP sign-on was requested, otherwise the plain
            // sign-on goes on.
            try {
                Class[] pt = new Class[1];
                pt[0] = Boolean.TYPE; // looked up via reflection, so that a missing
                //  method does not fail at class loading time
                Method meth = 
                    spec.getClass().getMethod("setLDAPSignon", pt);
                if (meth != null) {
                    Boolean[] params = new Boolean[1];
                    params[0] = new Boolean(ldapSignon);
                    meth.invoke(spec, params);
                } else if (ldapSignon) {
                    System.out.println("Error: LDAP sign-on not supported.");
                    prgsDlg.setReturnValAndCloseDlg(false); // false = connect failed
                    return;
                }
            } catch (Throwable t) {
                if (ldapSignon) {
                    System.out.println("Error: LDAP sign-on not supported.");
                    prgsDlg.setReturnValAndCloseDlg(false); // false = connect failed
                    return;
                }
            }

            // system is set before connect, so after a failed connect it is non-null although the
            // dialog reports false.
            system = new VSESystem(spec);
            system.setConnectionMode(true);
            
            // now make the connection
            system.connect();

        } catch (Exception e) {
            System.out.println(e);
            prgsDlg.setReturnValAndCloseDlg(false); // false = connect failed
            return;
        }

        prgsDlg.setReturnValAndCloseDlg(true); // true= connect ok
    }
    
    public VSESystem getSystem() {
        return system;
    }

}
