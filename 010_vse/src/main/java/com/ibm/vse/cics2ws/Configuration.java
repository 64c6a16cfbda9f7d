package com.ibm.vse.cics2ws;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The datatype configuration class reads the datatypes 
 * from an xml file. You can use this class as a singleton.
 * To get it, call <code>Configuration.getInstance()</code> to
 * get a default instance or <code>Configuration.getInstance(file)</code>
 * to parse and get a new instance.
 * 
 */
public final class Configuration {

	public static final String copyright_notice = 
		Constants.copyright_notice;
	
	/**
	 * Keys are bean class names mapped to type names; typeLength keys are type names.
	 */
	private final Hashtable<String, String> typeNameBeanMap;
	private final Hashtable<String, Integer> typeLength;
	private static String location;
	
	private static Configuration instance = null;

	/*
	 * Constructor of Configuration
	 */
	private Configuration(String file) {
		XMLReaderWriter xml = new XMLReaderWriter(true, true);
		Document doc = xml.parseXMLFile(file, false);
		
		// build the mapping
		typeNameBeanMap = createTypeNameBeanMap(doc);
		typeLength = createTypeLengthMapping(doc);
	}

	/*
	 * Create a map to allow lookup by name
	 */
	private Hashtable<String, Integer> createTypeLengthMapping(Document doc) {
		Hashtable<String, Integer> map = new Hashtable<String, Integer>();
		// A document without a mapping element yields null here, and the next line then throws
		// NullPointerException.
		Node mapping = childByName(doc.getDocumentElement(),	
				Constants.CONF_TAG_MAPPING);
		NodeList types = mapping.getChildNodes();
		for (int i = 0; i < types.getLength(); i++) {
			if(Node.ELEMENT_NODE == types.item(i).getNodeType() &&
					Constants.CONF_TAG_TYPE.equals(types.item(i).getNodeName())) {
				// Every type element needs a name attribute; without one this throws
				// NullPointerException and the whole construction fails.
				String name = types.item(i).getAttributes().getNamedItem(
						Constants.CONF_ATTR_TYPENAME).getNodeValue();
				Node length = childByName(types.item(i), Constants.CONF_TAG_LENGTH);
				if(length != null) {
					// A length that is empty or not a number leaves the type out of the map, which
					// makes it unsupported.
					try {
						int value = Integer.parseInt(
								length.getFirstChild().getNodeValue());
						// For duplicate type names the last type element wins.
						map.put(name, new Integer(value));
					} catch(Throwable tr) {
						// ignore this
					}
				}
			}
		}
		return map;
	}

	/**
	 * Returns the instance of this class that is previously created,
	 * as this is a singleton. If it's the first call, it will create an
	 * instance with default configuration file.
	 * 
	 * @return an instance based on com/ibm/vse/cics2ws/config.xml
	 */
	public static Configuration getInstance() {
		if(null == instance) {
			instance = new Configuration(Constants.LOC_CONFIGFILE_LOCATION);
		}
		
		return instance;
	}
	/**
	 * Returns an instance based on the passed file. If this method
	 * was called before with the same filename, the old object will be
	 * returned (continuing Singleton-pattern, but if this method was
	 * called the first time with this file, open and parse the file.
	 * 
	 * @param location - filename to be opened.
	 * @return an instance of this class.
	 */
	public static Configuration getInstance(String location) {
		// A different location replaces the shared instance, so later getInstance() calls return
		// this one. getInstance() never records its location, so the first call with that same
		// path still parses again. A null location throws NullPointerException.
		if((null == instance) || (!location.equals(Configuration.location))) {
			instance = new Configuration(location);
			Configuration.location = location;
		}
		return instance;
	}
	
	/*
	 * Returns the node in doc, that has the given name. if the node
	 * can't be found, <code>null</code> is returned.
	 */
	private Node childByName(Node doc, String name) {
		NodeList list = doc.getChildNodes();
		Node ret = null;
		// No early exit: when several children share the name, the last one is returned.
		for(int i = 0; i < list.getLength(); i++) {
			if(name.equals(list.item(i).getNodeName())) {
				ret = list.item(i);
			}
		}
		return ret;
	}
	
	/*
	 * Create a map from bean class names to type names
	 */
	private Hashtable<String, String> createTypeNameBeanMap(Document doc) {
		Hashtable<String, String> map = new Hashtable<String, String>();
		Node mapping = childByName(doc.getDocumentElement(),	
				Constants.CONF_TAG_MAPPING);
		NodeList types = mapping.getChildNodes();
		for (int i = 0; i < types.getLength(); i++) {
			Node thisType = types.item(i);
			if(Node.ELEMENT_NODE == thisType.getNodeType() &&
							Constants.CONF_TAG_TYPE.equals(thisType.getNodeName())) {
				String name = thisType.getAttributes().getNamedItem(
								Constants.CONF_ATTR_TYPENAME).getNodeValue();
				Node bean = childByName(thisType, Constants.CONF_TAG_BEAN);
				if(bean != null) {
					// For duplicate bean class names the type listed last wins.
					map.put(bean.getFirstChild().getNodeValue(), name);
				}
			}
		}
		return map;
	}

	/**
	 * Returns the length for the given type.
	 * If the type doesn't exist, it returns -1.
	 * @param typeName
	 * @return length of given datatype, if the type is unknown -1.
	 */
	public int getLengthForType(String typeName) {
		Integer retInt = typeLength.get(typeName);
		if(null != retInt) {
			return retInt;
		} else {
			return -1;
		}
	}

	/**
	 * Returns the type name configured for the given bean class.
	 *
	 * @param className - name of the bean class (i.e. java.lang.String)
	 * @return the configured type name, or null if there is none.
	 */
	public String getTypeForBeanClass(String className) {
		return typeNameBeanMap.get(className);
	}

	/**
	 * returns <code>true</code> if the given type is supported
	 * and <code>false</code> otherwise. The length is not checked here.
	 *  
	 * @param type - the datatype to be checked for length
	 * @return <code>true</code> if the datatype is supported,
	 * <code>false</code> otherwise.
	 * 
	 */
	public boolean isTypeSupported(String type) {
		// Only the length map is consulted, so a type with a beanClass but no usable length counts
		// as unsupported.
		if(null != typeLength.get(type))
			return true;
		return false;
	}
	
	
	/**
	 * Returns a list containing all
	 * configured type names
	 *
	 */
	public List<String> getTypeNames() {
		// The result is a fresh copy in the Hashtable's unspecified order; changing it does not
		// touch the configuration.
		return new ArrayList<String>(typeLength.keySet());
	}
	
	
}
