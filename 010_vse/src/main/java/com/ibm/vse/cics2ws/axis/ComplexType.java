package com.ibm.vse.cics2ws.axis;

import java.util.Iterator;
import java.util.Vector;

import org.apache.ws.jaxme.xs.xml.XsQName;

/**
 *	typeName: Der TypeName oder wenn es ein element ist entspricht es dem name. Der typename darf bei komplexen
 *            typen nicht null sein
 */
public class ComplexType extends ParamType {
    public static final String copyright_notice = 
        "Licensed Materials - Property of IBM " + 
        "5686-CF8 (C) Copyright IBM Corp. 2008  All Rights Reserved. " + 
        "US Government Users Restricted Rights - Use, duplication or " + 
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * Values for the type field. The field starts at -1, but every constructor overwrites it.
	 */
	public final static short SEQUENCE = 0;
	public final static short CHOICE = 1;

	/**
	 * Subtypes keep insertion order; addSubType accepts null.
	 */
	private final Vector<ParamType> subTypes;

	private short type = -1;

	/**
	 * Privater Konstruktor Initialisiert den Typ mit den gegebenen Werten Mindestens vorkommen wird auf 1 gesetzt
	 * 
	 * @param typeName
	 *            der Name des Containerelementes oder bei eingabeparametern der Name der kompletten Variable
	 * 
	 * @param type
	 *            Unterscheidet zwischen Sequence und Choice
	 * 
	 * @param maxOccurs
	 *            Anzahl wie oft das Element existieren muss für dieses Element
	 * @param unbounded
	 *            Ob das Element beliebig oft vorkommen kann
	 */
	private ComplexType(final XsQName typeName, final short type, final int maxOccurs, final boolean unbounded) {
		super(typeName, maxOccurs, unbounded);
		this.type = type;
		this.subTypes = new Vector<ParamType>();

	}

	/**
	 * Privater Konstruktor Initialisiert den Typ mit den gegebenen Werten
	 * 
	 * @param typeName
	 *            der Name des Containerelementes oder bei eingabeparametern der Name der kompletten Variable
	 * 
	 * @param type
	 *            Unterscheidet zwischen Sequence und Choice
	 * 
	 * @param minOccurs
	 *            Anzahl wie oft das Element mindestens vorkommen muss
	 * @param maxOccurs
	 *            Anzahl wie oft das Element existieren muss für dieses Element
	 * @param unbounded
	 *            Ob das Element beliebig oft vorkommen kann
	 */
	private ComplexType(final XsQName typeName, final short type, final int minOccurs, final int maxOccurs,
			final boolean unbounded) {
		super(typeName, minOccurs, maxOccurs, unbounded);
		this.type = type;
		this.subTypes = new Vector<ParamType>();

	}

	
	/**
	 * minOccurs keeps its default of 1.
	 */
	public ComplexType(final XsQName typeName, final short type, final int maxOccurs) {
		this(typeName, type, maxOccurs, false);
	}

	
	public ComplexType(final XsQName typeName, final short type, final int minOccurs, final int maxOccurs) {
		this(typeName, type, minOccurs, maxOccurs, false);
	}

	/**
	 * Für unbounded elemente
	 */
	public ComplexType(final XsQName typeName, final short type, final String unbounded) {
		// The string's value is ignored. The type gets maxOccurs 0 and unbounded true, so it adds
		// nothing to a parent's getLength.
		this(typeName, type, 0, true);
	}

	public ComplexType(final XsQName typeName, final boolean empty) {
		// An empty placeholder is a CHOICE with maxOccurs 0. getVarNameTypeMapForMsg drops parts
		// whose type is empty.
		this(typeName, CHOICE, 0);
		this.empty = empty;
	}
	
	/**
	 * Fügt einen ParamType dem Typ hinzu
	 */
	public void addSubType(final ParamType type) {
		this.subTypes.add(type);
	}

	/**
	 * Liefert den Untertyp an der gegebenen Position.
	 */
	public ParamType getSubTypeAt(final int index) {
		// An index outside 0 to getSubTypesCount() - 1 throws ArrayIndexOutOfBoundsException.
		return this.subTypes.elementAt(index);
	}

	public Iterator<ParamType> getSubTypes() {
		return this.subTypes.iterator();
	}

	public int getSubTypesCount() {
		return this.subTypes.size();
	}

	/**
	 * Länge aller Untertypen, jeweils mit maxOccurs multipliziert
	 */
	public int getLength() {
		// Subtypes of length 4 with maxOccurs 2 and length 8 with maxOccurs 1 give 16. An
		// unbounded subtype with maxOccurs 0 counts as 0.
		int length = 0;
		for (ParamType comp : subTypes) {
			length += comp.getLength() * comp.getMaxOccurs();
		}
		return length;
	}

	public String toString() {
		return this.typeName;
	}

	public boolean isSimple() {
		return false;
	}

	public short getType() {
		return type;
	}
}
