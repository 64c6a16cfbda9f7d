/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * A field of a VSAM map or view: name, type, length, offset, decimal positions (a view's field
 * refers to a map field by name).
 */
package com.ibm.vse.connector;

import java.io.IOException;

import javax.resource.ResourceException;

public class VSEVsamField extends VSEResource {

    public static final int TYPE_INVALID = 0;
    public static final int TYPE_BINARY = 1;
    public static final int TYPE_STRING = 2;
    public static final int TYPE_UNSIGNED = 3;
    public static final int TYPE_SIGNED = 4;
    public static final int TYPE_PACKED = 5;
    public static final int TYPE_ZONED = 6;
    public static final int TYPE_UPACKED = 7;
    public static final int TYPE_UZONED = 8;

    String name;
    int type;
    int offset;
    int length;
    int decPos;
    String description;
    String reference;
    boolean primaryKey;

    public VSEVsamField(VSESystem system) {
        super(system);
    }

    public VSEVsamField(VSESystem system, String name, int type, int length, int offset) {
        this(system, name, type, length, offset, null);
    }

    public VSEVsamField(VSESystem system, String name, int type, int length, int offset, String description) {
        super(system);
        this.name = name;
        this.type = type;
        this.offset = offset;
        this.length = length;
        this.description = description;
    }

    /** A copy under another name (a view's field with the attributes of the map field it refers to). */
    VSEVsamField copy(String newName) {
        VSEVsamField f = new VSEVsamField(system, newName, type, length, offset, description);
        f.decPos = decPos;
        return f;
    }

    /** Packed and zoned numbers have decimal positions. */
    public static boolean supportsTypeDecPos(int type) {
        return type == TYPE_PACKED || type == TYPE_ZONED || type == TYPE_UPACKED || type == TYPE_UZONED;
    }

    public int getDecPos() throws ResourceException, IOException {
        return decPos;
    }

    public void setDecPos(int decPos) throws ResourceException, IOException {
        this.decPos = decPos;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isPartOfPrimaryKey() throws ResourceException, IOException {
        return primaryKey;
    }
}
