/*
 * Stand-in for the browser's privilege manager (netscape.security), which only that browser's
 * Java plug-in had. Outside such a browser an applet needs no privileges granted, so asking for
 * one does nothing.
 */
package netscape.security;

public class PrivilegeManager {

    public static void enablePrivilege(String privilege) {
    }
}
