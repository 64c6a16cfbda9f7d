package com.ibm.vse.keyman.utils;

/**
 * This is a mutable holder, so a callee can replace the value the caller sees.
 */
public class PassByReference<T> 
{
    public T _reference;

    public PassByReference(T reference) {
        _reference = reference;
    }
    
    public PassByReference(PassByReference<T> reference) {
        _reference = reference._reference;
    }
    
    /**
     * toString and hashCode delegate to the held value, so both throw NullPointerException when it
     * is null.
     */
    public String toString() {
        return _reference.toString();
    }
    
    // Hashcode calculations are delegated to the hashcode of the _reference 
    // object.
    //
    public int hashCode() {
    	return _reference.hashCode();
    }
}
