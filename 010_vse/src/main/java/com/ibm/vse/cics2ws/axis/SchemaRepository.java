/*
 * Turns the XML Schema elements of a WSDL into ParamType trees and keeps them per namespace for
 * lookup. The constructor parses each schema node with a non-validating XSParser, then maps each
 * top-level element and type through paramType, which dispatches to simpleType or complexType.
 * complexType and goDeeperInParamStructure call back into paramType for every child, and choices
 * and unions are collapsed to their largest member. Problems are counted and described in the
 * shared WSDLErrorValues, which the caller inspects after construction. Type names from the
 * Configuration singleton form a separate known-types list, and the public lookups search either
 * that list or the per-namespace maps.
 */
package com.ibm.vse.cics2ws.axis;

import com.ibm.vse.cics2ws.Configuration;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.ws.jaxme.xs.XSComplexType;
import org.apache.ws.jaxme.xs.XSElement;
import org.apache.ws.jaxme.xs.XSGroup;
import org.apache.ws.jaxme.xs.XSModelGroup;
import org.apache.ws.jaxme.xs.XSParser;
import org.apache.ws.jaxme.xs.XSParticle;
import org.apache.ws.jaxme.xs.XSSchema;
import org.apache.ws.jaxme.xs.XSSimpleType;
import org.apache.ws.jaxme.xs.XSType;
import org.apache.ws.jaxme.xs.impl.XSAtomicTypeRestrictionImpl;
import org.apache.ws.jaxme.xs.parser.impl.LocSAXException;
import org.apache.ws.jaxme.xs.types.XSAnyType;
import org.apache.ws.jaxme.xs.xml.XsQName;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class SchemaRepository {

	/**
	 * Namespace URI to the top-level types parsed from that namespace's schema nodes; filled only
	 * in the constructor.
	 */
	private final Hashtable<String, List<ParamType>> nsTypeMap;

	/**
	 * Namespace URI to the top-level element declarations, built in the same pass as nsTypeMap.
	 */
	private final Hashtable<String, List<ParamType>> nsElementMap;

	/**
	 * One SimpleType per configured type name, all in the schema namespace; read only by
	 * getParamTypeForTypeNameFromKnownTypes.
	 */
	private final List<ParamType> knownTypesList;

	private final XSParser xsp;

	private final Configuration config;
	
	private final WSDLErrorValues wsdlErrorValues;

	
	/**
	 * Each table value is either one DOM schema Element or a List of them; all parsing happens
	 * inside this call, so recorded errors are already in errorValues when it returns.
	 */
	public static SchemaRepository createRepository(Hashtable htable, WSDLErrorValues errorValues) {
		return new SchemaRepository(htable, errorValues);
	}

	/**
	 * Linear search that returns the first entry whose type name equals typeName, or null.
	 */
	public ParamType getParamTypeForTypeNameFromKnownTypes(String typeName) {
		for (Iterator it = knownTypesList.iterator(); it.hasNext();) {
			ParamType entry = (ParamType) it.next();
			if (entry.getTypeName().equals(typeName)) {
				return entry;
			}
		}

		return null;
	}

	/**
	 * Returns the first name match across all namespaces; Hashtable iteration order is
	 * unspecified, so when two namespaces hold the same type name, which one is returned is not
	 * fixed.
	 */
	public ParamType getParamTypeForTypeNameFromWsdlTypes(String typeName) {
		for (Iterator it = nsTypeMap.values().iterator(); it.hasNext();) {
			List<ParamType> types = (List<ParamType>) it.next();
			for (Iterator it2 = types.iterator(); it2.hasNext();) {
				ParamType paramtype = (ParamType) it2.next();
				if (typeName.equals(paramtype.getTypeName())) {
					return paramtype;
				}
			}
		}

		return null;
	}
	
	/**
	 * Same search as the type lookup but over the top-level elements, still matching each entry's
	 * getTypeName.
	 */
	public ParamType getParamTypeForElementNameFromWsdlElements(String typeName) {
		for (Iterator it = nsElementMap.values().iterator(); it.hasNext();) {
			List<ParamType> types = (List<ParamType>) it.next();
			for (Iterator it2 = types.iterator(); it2.hasNext();) {
				ParamType paramtype = (ParamType) it2.next();
				if (typeName.equals(paramtype.getTypeName())) {
					return paramtype;
				}
			}
		}

		return null;
	} 
	
	public static final String copyright_notice = "Licensed Materials - Property of Example Vendor 5686-CF8 (C) Copyright Example Vendor Inc. 2008  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";

	protected SchemaRepository(Hashtable nsSchemaMap, WSDLErrorValues wsdlError) {
	    
	    wsdlErrorValues = wsdlError;
		config = Configuration.getInstance();

		xsp = new XSParser();
		xsp.setValidating(false);
		nsTypeMap = new Hashtable<String, List<ParamType>>();
		nsElementMap = new Hashtable<String, List<ParamType>>();

		knownTypesList = createKnownTypesList(config);

		for (Enumeration e = nsSchemaMap.keys(); e.hasMoreElements();) {

			String namespace = (String) e.nextElement();

			List<ParamType> topLevelElements = new Vector<ParamType>();
			List<ParamType> topLevelTypes = new Vector<ParamType>();
			
			Object obj = nsSchemaMap.get(namespace);
			
			// A namespace skipped here gets no entry in either map.
			if (obj == null) {
				System.out.println("No schema element for namespace '" + namespace + "' found.");
				continue;
			}
						
			// Several schema nodes for one namespace are merged into the same two lists, in list
			// order.
			if (obj instanceof List) {
				List<Element> schemaNodes = (List<Element>) nsSchemaMap.get(namespace);
				
				for (Element schemaNode : schemaNodes) {
					createElementsAndTypes(schemaNode, topLevelElements, topLevelTypes);
				}				
			}
			else {
				createElementsAndTypes((Element) obj, topLevelElements, topLevelTypes);
			}

			// Stored even when empty, for example when every schema node of the namespace failed
			// to parse.
			nsTypeMap.put(namespace, topLevelTypes);
			nsElementMap.put(namespace, topLevelElements);
		}

	}

	private List<ParamType> createKnownTypesList(Configuration config) {
		List<ParamType> result = new ArrayList<ParamType>();

		// Each configured name becomes a SimpleType with maxOccurs 1 whose length the SimpleType
		// constructor takes from the configuration.
		String[] knownTypes = config.getTypeNames().toArray(new String[0]);

		for (int i = 0; i < knownTypes.length; i++) {
			String name = knownTypes[i];
			SimpleType type = new SimpleType(new XsQName(
					"http://www.w3.org/2000/10/XMLSchema", name), name, 1,
					getAnnotation(name));
			result.add(type);
		}
		return result;
	}

	private void createElementsAndTypes(Element schemaElement,
			List<ParamType> topLevelElements, List<ParamType> topLevelTypes) {

		ParamType paramType;

		XSSchema s = parseSchema(schemaElement);

		// parseSchema has already recorded the failure; this node then contributes nothing.
		if (s == null) {
			return;
		}

		// Elements are processed before types; entries for which paramType returns null are left
		// out of the lists.
		XSElement[] elements = s.getElements();
		for (int j = 0; j < elements.length; j++) {
			XSElement elem = elements[j];
			paramType = processRootElement(elem);
			if (paramType != null) {
				topLevelElements.add(paramType);
			}

		}

		XSType[] types = s.getTypes();
		for (int j = 0; j < types.length; j++) {
			XSType type = types[j];
			paramType = processRootType(type);
			if (paramType != null) {
				topLevelTypes.add(paramType);
			}
		}

	}

	private ParamType processRootElement(XSElement element) {
		XSType type = element.getType();
		XsQName name = element.getName();
		// Top-level declarations get maxOccurs 1 and, through the three-argument overload,
		// minOccurs 0.
		return paramType(name, type, 1);
	}

	private ParamType processRootType(XSType xstype) {
		XsQName name = xstype.getName();
		xstype.getOpenAttributes();// TODO: Process anyXXX etc. But where...?
		return paramType(name, xstype, 1);
	}

	/**
	 * Defaults minOccurs to 0.
	 */
	private ParamType paramType(XsQName name, XSType xstype, int maxOccurs) {
		return paramType(name, xstype, maxOccurs, 0);
	}

	private ParamType paramType(XsQName name, XSType xstype, int maxOccurs,
			int minOccurs) {
		ParamType paramType = null;

		// A declaration whose local name is schema yields no ParamType.
		if (name.getLocalName().equals("schema")) {
			return null;
		}

		try {
			if (xstype.isSimple()) {
				paramType = simpleType(name, xstype.getSimpleType(), maxOccurs,
						minOccurs);
			} else {
			    // A complex type with simple content is recorded as an error and then rejected
			    // with an unchecked exception; the SAXException handler below does not catch it,
			    // so it propagates out of every caller up to the constructor and createRepository.
			    if (xstype.getComplexType().hasSimpleContent()) {
			        String warning = 
			            "The WSDL type '" + xstype.getName().toString() + "'\n" +
			            "is a complex type that is derived from a simple type and carries an attribute.\n" +
			            "The VSE SOAP engine is not able to process attributes, hence this type is not supported.\n"
			            ;
			        wsdlErrorValues.incErrorCounter();
			        wsdlErrorValues.addToErrorBuffer(warning);
			        wsdlErrorValues.setErrorOccured(true);
			        throw new RuntimeException();
			    }
			    else {
			        paramType = complexType(name, xstype.getComplexType(), maxOccurs, minOccurs);
			    }
			}
		} catch (SAXException e) {
			// The result stays null here, so the type is dropped and the error is recorded.
			e.printStackTrace();
			wsdlErrorValues.incErrorCounter();
			wsdlErrorValues.addToErrorBuffer(e.getMessage() + "\n");
			wsdlErrorValues.setErrorOccured(true);
		}

		// Null here means a SAXException was caught or complexType could not classify the type.
		if (paramType == null) {
			return null;
		}

		// Only named types get a namespace and test type name; e.g. type Order in namespace urn:a
		// gives "Order (Namespace: 'urn:a')", while an empty namespace gives just "Order".
		if (xstype.getName() != null) {
			String testFrameName = "";
			String namespace = xstype.getName().getNamespaceURI(); 
			if (namespace != null && !namespace.equals("")) {
				paramType.setTypeNameSpace(namespace);
				testFrameName = " (Namespace: '" + namespace + "')";
			}
			paramType.setTestTypeName(xstype.getName().getLocalName() + testFrameName);
		}
		paramType.setTestElementName(name.getLocalName());
		
		return paramType;
	}

	/**
	 * Cases are tried in order (simple content, group particle, extension, restriction, empty
	 * type, any type) and the first that applies decides; if none does, an error is recorded and
	 * null is returned. paramType calls this only for types without simple content, so the first
	 * branch serves base types reached through the recursive calls below.
	 */
	private ParamType complexType(XsQName name, XSComplexType complexType,
			int maxOccurs, int minOccurs) {

		ParamType result = null;

		if (complexType.hasSimpleContent()) {

			// have a complexType get a simpleType and make a paramType (covers for simpleContent)
			XSSimpleType simpleType = null;
			// A SAXException here is only printed, not recorded, and leaves the result null.
			try {

				if (complexType.isRestriction()) {
					simpleType = complexType.getRestrictedType().getSimpleType();
				} 
				else {
					simpleType = complexType.getExtendedType().getSimpleType();
				}

				result = simpleType(name, simpleType, maxOccurs, minOccurs);
			} catch (SAXException e) {
				e.printStackTrace();
			}
		} 
		else if (complexType.getParticle() != null && complexType.getParticle().isGroup()) {
			XSGroup particle = complexType.getParticle().getGroup();
			// all and sequence are both flattened into a SEQUENCE ComplexType; a choice yields a
			// CHOICE ComplexType holding a single subtype, the member with the greatest length.
			if (particle.isAll() || particle.isSequence()) {
				result = goDeeperInParamStructure(result, particle, minOccurs,
						maxOccurs, name);
			} 
			else if (particle.isChoice()) {
				// kind 1: choice
				result = new ComplexType(name, ComplexType.CHOICE, minOccurs, maxOccurs);
				// Pick largest type from choice.
				ParamType subType = getLargestParamType(particle.getParticles());
				((ComplexType) result).addSubType(subType);
			}
		}
		else if (complexType.isExtension()) {
			// Reached only when the type has no group particle of its own, so the content comes
			// from the base complex type under this declaration's name and occurrence bounds.
			try {
				result = complexType(
						name,
						complexType.getExtendedType().getComplexType(),
						maxOccurs, minOccurs);
			} catch (SAXException e) {
				e.printStackTrace();
			}
		}
		else if (complexType.isRestriction()) {
			try {
				result = complexType(
						name,
						complexType.getRestrictedType().getComplexType(),
						maxOccurs, minOccurs);
			} catch (SAXException e) {
				e.printStackTrace();
			}
		}
		else if (isEmptyComplexType(complexType)) {
			// Both an empty type and the any type below produce ComplexType(name, true).
			result = new ComplexType(name, true);
		}
		else if (complexType instanceof XSAnyType) {
			// this case is for: 
			// <element name="ANY_ELEM">
			// 	<complexType/>
			// </element>
			result = new ComplexType(name, true);
		}
		else {
			// The message already ends in a newline and addToErrorBuffer appends another.
			wsdlErrorValues.incErrorCounter();
			wsdlErrorValues.addToErrorBuffer("Parser couldn't determine type of element " + name.getLocalName() + ".\n");
			wsdlErrorValues.setErrorOccured(true);
		}

		return result;
	}

	
	/**
	 * Creates the SEQUENCE ComplexType only when result is null; nested all or sequence groups
	 * pass the same object back in, so their children are flattened into one list, and every level
	 * uses the outer minOccurs and maxOccurs rather than the group's own.
	 */
	private ParamType goDeeperInParamStructure(ParamType result,
			XSModelGroup particle, int minOccurs, int maxOccurs, XsQName paramName) {

		XSParticle[] particles = particle.getParticles();

		// if this node has already been created, don't create again. otherwise a new complex type
		// (with the given arguments from the start).

		if (result == null) {
			// kind 0: sequence
			result = new ComplexType(paramName,	ComplexType.SEQUENCE, minOccurs, maxOccurs);
		}

		for (int i = 0; i < particles.length; i++) {

			// An xs:any wildcard becomes a placeholder child of type private named wildcard in the
			// parent's namespace, with maxOccurs 1.
			XSParticle component = particles[i];

			// any element occurred
			
			if (component.getType().equals(XSParticle.WILDCARD)) {
				((ComplexType) result).addSubType(new SimpleType(
						new XsQName(paramName.getNamespaceURI(), "wildcard"), "private", 1));
								
				continue;
			}
			
			// if component is an element, then create a new paramtype with
			// data from particle and append it as child to result.

			if (component.isElement()) {
				XSElement element = component.getElement();
				XSType type = element.getType();

				// Occurrence bounds come from the particle, e.g. minOccurs 0 and maxOccurs 5 on
				// the element reference carry into the child.
				ParamType newChild = paramType(element.getName(), type,
						component.getMaxOccurs(), component.getMinOccurs());

				// A rejected child is dropped and the remaining siblings are still processed.
				if (newChild == null) {
					continue;
				}

				((ComplexType) result).addSubType(newChild);
			}

			// if component is not an element, but particles again, then go
			// deeper in the ParamType structure

			else {

				// A nested choice adds only its largest member, as at the top level.
				XSGroup group = component.getGroup();
				if (group.isAll() || group.isSequence()) {
					result = goDeeperInParamStructure(result, group,
							minOccurs, maxOccurs, paramName); 
				}

				else if (group.isChoice()) {
					// Pick largest type from choice.
					ParamType subType = getLargestParamType(group
							.getParticles());
					((ComplexType) result).addSubType(subType);
				}
			}
		}
		return result;
	}
	
	/**
	 * True only for a type with no attributes, no particle and empty content; an exception from
	 * any of these queries is printed and counts as not empty.
	 */
	private boolean isEmptyComplexType(XSComplexType complexType) {		
		try {
			// check if anonymous complex type exists corresponding to an element which has 
			// no children nodes in the WSDL-Xml file
			if ((complexType.getAttributes().length == 0) && complexType.getParticle() == null && complexType.isEmpty()) {
				return true;
			} 
		} catch (Exception e) {	
			e.printStackTrace();
		} 	
		return false;		
	}
	
	/**
	 * Returns the member with the greatest getLength; the strict comparison keeps the first on
	 * ties, e.g. lengths 8, 20, 20 select the second particle. A group among the particles aborts
	 * with a RuntimeException.
	 */
	private ParamType getLargestParamType(XSParticle[] particles) {

		Vector<ParamType> paramTypes = new Vector<ParamType>();
		ParamType largestType = null;

		for (int i = 0; i < particles.length; i++) {
			if (!particles[i].isElement()) {
				throw new RuntimeException("Particle is a group");
			}

			ParamType paramType = paramType(
					particles[i].getElement().getName(), particles[i]
							.getElement().getType(), particles[i]
							.getMaxOccurs());
			paramTypes.add(paramType);
		}
		for (Iterator<ParamType> iter = paramTypes.iterator(); iter.hasNext();) {
			ParamType paramType = iter.next();
			if (largestType == null || largestType.getLength() < paramType.getLength()) {
				largestType = paramType;
			}
		}
		return largestType;
	}

	private ParamType simpleType(XsQName name, XSSimpleType simpleType,
			int maxOccurs, int minOccurs) {
		
		ParamType paramType = null;

		String type = null;
		long maxLength = 0;
		// A restriction is resolved by walking up its restriction bases until the configuration
		// knows the class, e.g. a restriction of a restriction of a known string class stops at
		// that class; if the chain leaves simple types or reaches a non-restriction first, the
		// type becomes private.
		if (simpleType.isRestriction() && simpleType.isAtomic()) {
			XSSimpleType baseType = simpleType;
			while (baseType != null && !isKnownBaseType(baseType.getClass())) {
				if (baseType.isRestriction()) {
					XSType restrictedType = baseType.getRestrictedType();
					if (restrictedType instanceof XSSimpleType) {
						baseType = (XSSimpleType) restrictedType;
					} 
					else {
						baseType = null;
					}
				} 
				else {
					baseType = null;
				}
			}

			if (baseType == null) {
				type = "private";
			} 
			else {
				type = dataTypeFromBeanClass(baseType.getClass());
			}

			// For a restricted string, the maxLength facet is taken as the length
			if (type != null && type.equals("string")) {
					// Only this implementation exposes maxLength; a facet of 30 gives length 30
					// below and marks it valid.
					if (simpleType instanceof XSAtomicTypeRestrictionImpl) {
						Long length = ((XSAtomicTypeRestrictionImpl) simpleType).getMaxLength();					
						if (length != null) {
							maxLength = length.longValue();
						}					
					}				
			}
			
		} 
		else if (simpleType.isAtomic()) {
			// An unrestricted atomic type is named by its own atomic type's class.
			type = dataTypeFromBeanClass(simpleType.getAtomicType().getClass());
		} 
		else if (simpleType.isList()) {
			type = "private";
		} 
		else if (simpleType.isUnion()) {
			// A union takes the type name of its largest member; members are parsed under
			// placeholder names temp/0, temp/1 and so on.
			type = getLargestType(simpleType.getUnionType()
					.getMemberTypes());
		}

		// If none of the four cases applied, type is still null here.
		paramType = new SimpleType(name, type, minOccurs, maxOccurs, getAnnotation(type));

		// Zero means no maxLength facet was found, so the length taken from the configuration
		// stays.
		if (maxLength!=0) {
			((SimpleType)paramType).setLength((int)maxLength);
			((SimpleType)paramType).setLengthIsValid(true);
		}
		
		return paramType;
	}

	private String getAnnotation(String type) {
		// Always null, so every annotation passed to SimpleType from this class is null.
		return null;
	}

	/**
	 * Same largest-length rule as getLargestParamType, ties keeping the earliest member; only the
	 * winner's typeName is returned.
	 */
	private String getLargestType(XSType[] types) {

		Vector<ParamType> paramTypes = new Vector<ParamType>();

		ParamType largestType = null;

		for (int i = 0; i < types.length; i++) {
			XSType xstype = types[i];
			ParamType paramType = paramType(new XsQName("temp", String
					.valueOf(i)), xstype, 1);
			paramTypes.add(paramType);
		}

		for (Iterator<ParamType> iter = paramTypes.iterator(); iter.hasNext();) {
			ParamType paramType = iter.next();
			if (largestType == null || largestType.getLength() < paramType.getLength()) {
				largestType = paramType;
			}
		}
		return largestType.typeName;
	}

	/**
	 * The configuration maps an implementing class name to a type name; unmapped classes become
	 * private.
	 */
	private String dataTypeFromBeanClass(Class beanClass) {
		String beanClassName = beanClass.getName();
		String type = config.getTypeForBeanClass(beanClassName);
		if (type != null) {
			return type;
		} 
		else {
			return  "private";
		}
	}

	/**
	 * Same lookup as dataTypeFromBeanClass, used to stop the restriction walk at the first mapped
	 * class.
	 */
	private boolean isKnownBaseType(Class beanClass) {
		String beanClassName = beanClass.getName();
		String type = config.getTypeForBeanClass(beanClassName);
		return (type != null) ? true : false;
	}

	/**
	 * Parsing is non-validating. Located parse errors are counted and reported. Any other
	 * SAXException is printed and recorded too, and null is returned in that case too.
	 */
	private XSSchema parseSchema(Element schemaElement) {
		XSSchema schema = null;
		try {
			schema = xsp.parse(schemaElement);

		} catch (LocSAXException e) {
			// Located errors are recorded without printing a stack trace.
			wsdlErrorValues.incErrorCounter();
	        wsdlErrorValues.addToErrorBuffer(e.getMessage() + "\n");
	        wsdlErrorValues.setErrorOccured(true);
			return null;
		} catch (SAXException e) {
			e.printStackTrace();
			wsdlErrorValues.incErrorCounter();
			wsdlErrorValues.addToErrorBuffer(e.getMessage() + "\n");
			wsdlErrorValues.setErrorOccured(true);
		}
		return schema;
	}
}
