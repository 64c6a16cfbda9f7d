package com.ibm.vse.navigator.common;

/**
 * Thrown by FileParser when a location or file name does not follow the expected syntax.
 */
public class FileParserException extends Exception {

    public FileParserException(String message) {
        super(message);
    }
}
