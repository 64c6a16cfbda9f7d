/*
 * Stands in for a value held by another field in the same map tree: it stores a dot-separated
 * path, resolves that path through the root map on every access, and forwards value, set-state and
 * record-key queries to the field it finds. Since it reports that it does not exist in the record,
 * it holds no bytes of its own, and processing only warns when the target value is unset.
 */
package com.ibm.vse.mapper;

/**
 * Represents a Reference field.
 *
 */
public class ReferenceField extends AbstractMapperField implements
        IFindableObject, IFieldValue, IProcessable {

    public static final String copyright_notice_ = "Licensed Materials - Property of Examplesoft 5686-CF8 (C) Copyright Examplesoft 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";

    private final String                   refReferencedField;

    void debugOutput(final String prefix) {
        RootMap.trace(prefix+">"+this.getName()+": '"+getFieldValue()+"'");
    }

    public ReferenceField(String name, String referencedField) {
        super(name);
        refReferencedField = referencedField;
    }

    public ReferenceField(String name, String description,
            String referencedField) {
        super(name, description);
        refReferencedField = referencedField;
    }

    /**
     * Looks the path up afresh on each call, so it always reflects the target's current state; a
     * missing or wrongly typed target is reported on standard output before the cast.
     */
    private IFieldValue getReferencedField() {
        Object o = getRootMap().getChildByNameSequence(refReferencedField);
        if ( o == null ) {
            System.out.println("Error: ref not found: " + refReferencedField);
        }
        else if ( !(o instanceof IFieldValue) ) {
            System.out.println("Error: ref is of invalid type: "
                    + refReferencedField + " / " + o.getClass().toString());
        }
        return (IFieldValue)o;
    }

    /**
     * Always false, because the value lives in the referenced field rather than in the record
     * bytes.
     */
    public boolean existsInRecord() {
        return false;
    }

    /**
     * Processing only checks the target and never fails on an unset value; it prints a warning and
     * carries on.
     */
    public void process() throws ProcessException {
        if ( !getReferencedField().isFieldValueSet() )
            System.out
                    .println("ReferenceField.process> Warning: referenced value is not set.");
    }

    public Object getFieldValue() {
        return getReferencedField().getFieldValue();
    }

    public boolean isFieldValueSet() {
        return getReferencedField().isFieldValueSet();
    }

    public boolean isPartOfRecordKey() {
        return getReferencedField().isPartOfRecordKey();
    }

}
