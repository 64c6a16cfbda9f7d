package com.ibm.vse.installer.frontend;

/**
 * Receives the value of an input component of a panel, stored under the component's id.
 * This is part of the set/collect result concept.
 *
 * @see SwingComponent
 */
public interface ResultListener
{
    /**
     * Stores the result of the input component with the given id.
     * @param id the id the component was added with
     * @param value Boolean for check boxes, Integer for indexes, String for texts
     */
    public void setResult(String id, Object value);
}
