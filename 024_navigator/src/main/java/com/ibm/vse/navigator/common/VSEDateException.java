package com.ibm.vse.navigator.common;

/**
 * Thrown when a date string does not give a valid VSEDate.
 */
public class VSEDateException extends Exception {

    public VSEDateException(String message) {
        super(message);
    }
}
