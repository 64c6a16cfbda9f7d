/*
 * Checked exception carrying a message, an optional cause and the key bytes of the failing
 * request, which callers read back through the getter.
 */
package com.ibm.vse.redirloader;

public class DeltaLoaderRequestException extends Exception {

    /**
     * Holds the caller's array reference itself, so later changes to that array show through the
     * getter.
     */
    final byte[] failingVsamKey;

    public DeltaLoaderRequestException(String message, Throwable cause, byte[] failingVsamKey) {
        super(message, cause);
        this.failingVsamKey = failingVsamKey;
    }

    public DeltaLoaderRequestException(String message, byte[] failingVsamKey) {
        super(message);
        this.failingVsamKey = failingVsamKey;
    }

    public byte[] getFailingVsamKey() {
        return failingVsamKey;
    }
}
