/*
 * Declares no fields or methods; the class is empty.
 */
package com.ibm.vse.cics2ws;

public class RulesHeader {

}
