/*
 * Turns a flat list of configuration rows into a tree of mapper maps and fields. Callers add rows
 * with addConfigRow and then call buildRootMap. That first runs separateMaps, which groups the
 * rows into MapConfigMap and MapConfigField objects and record type lists, and then builds the
 * RootMap from the map flagged isRootMap. buildMap creates each field through buildField, which
 * dispatches on the TYPE parameter. OccursMapField and RecordTypeMapField builders call buildMap
 * again for the maps they name, so the tree is built depth-first from the root. Missing or
 * malformed settings surface as MapConfigException.
 */
package com.ibm.vse.mapper.config;

import com.ibm.vse.converter.Converter;
import com.ibm.vse.converter.ConverterFactory;
import com.ibm.vse.mapper.AbstractMapperField;
import com.ibm.vse.mapper.AbstractMapperMap;
import com.ibm.vse.mapper.DataField;
import com.ibm.vse.mapper.OccursCountField;
import com.ibm.vse.mapper.OccursIndexField;
import com.ibm.vse.mapper.OccursMap;
import com.ibm.vse.mapper.OccursMapField;
import com.ibm.vse.mapper.RecordTypeConfig;
import com.ibm.vse.mapper.RecordTypeMap;
import com.ibm.vse.mapper.RecordTypeMapField;
import com.ibm.vse.mapper.RecordTypeValueField;
import com.ibm.vse.mapper.ReferenceField;
import com.ibm.vse.mapper.RootMap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class MapConfig 
{
	
	public static final String copyright_notice = "Licensed Materials - Property of Acme Systems 5686-CF8 " +
			"(C) Copyright Acme Systems 2006  All Rights Reserved. " +
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted " +
			"by GSA ADP Schedule Contract with Acme Systems.";
	
	/**
	 * Selectors passed to buildMap to choose which map subclass to create; any other value makes
	 * buildMap throw.
	 */
	private static final int BUILD_ROOTMAP = 1;
	private static final int BUILD_OCCURSMAP = 2;
	private static final int BUILD_RECORDTYPEMAP = 3;
	
	private String configName;
	/**
	 * Raw MapConfigRow objects in the order they were added; separateMaps reads them in this
	 * order, so a later row for the same map setting or field parameter overwrites an earlier one.
	 */
	private final ArrayList configRows = new ArrayList();
	/**
	 * Set by separateMaps to the map that has an isRootMap row; stays null until then, which
	 * buildRootMap reports as an error.
	 */
	private MapConfigMap rootConfigMap = null;
	/**
	 * Map configurations keyed by exact, case-sensitive map name, in order of first appearance;
	 * field builders look nested maps up here by the name given in their parameters.
	 */
	private final LinkedHashMap maps = new LinkedHashMap();
	/**
	 * Record type configs keyed by upper-cased config name, each holding a list of
	 * RecordTypeConfigRow entries that pair a record type value with a map name.
	 */
	private final LinkedHashMap recordTypes = new LinkedHashMap();
	
	public MapConfig(String name)
	{
		this.configName = name;
	}
	
	public void setConfigName(String n)
	{
		configName = n;
	}
	
	public Iterator getMapConfigRowIterator()
	{
		return configRows.iterator();
	}

	public void addConfigRow(String mapName, String fieldName, String param, String paramValue )
	{
		MapConfigRow row = new MapConfigRow(mapName, fieldName, param, paramValue);
		configRows.add(row);
	}
	
	/**
	 * Appends a value-to-map pairing under the upper-cased config name and creates the list on
	 * first use, so 'orders' and 'ORDERS' share one list and pairings keep their insertion order.
	 */
	public void addRecordType(String recordTypeConfig, Object recordTypeValue, String recordTypeMap)
	{
		List list = (List)recordTypes.get(recordTypeConfig.toUpperCase());
		if(list==null)
		{
			list = new ArrayList();
			recordTypes.put(recordTypeConfig.toUpperCase(), list);
		}
		RecordTypeConfigRow row = new RecordTypeConfigRow(recordTypeValue, recordTypeMap);
		list.add(row);
	}
	
	public String getConfigName()
	{
		return configName;
	}
	
	/**
	 * Preprocessing must run first because rootConfigMap and maps are only filled by separateMaps.
	 */
	public RootMap buildRootMap() throws MapConfigException
	{
		this.preProcessConfig();
		if(rootConfigMap==null)
		{
			throw new MapConfigException("No rootMap was found in configuration.");
		}
		return (RootMap)buildMap(rootConfigMap, BUILD_ROOTMAP);
	}
	
	/**
	 * Preprocesses the configuration and separates the configuration
	 * by maps and fields
	 * 
	 * @throws MapConfigException
	 */
	public void preProcessConfig() throws MapConfigException
	{
		separateMaps();
	}
	
	/**
	 * Creates the map subclass chosen by mapType with the configured target name, which falls back
	 * to the map name. It then adds one built field per configured field, in the map's field
	 * order; any field error aborts the whole build.
	 */
	protected AbstractMapperMap buildMap(MapConfigMap configMap, int mapType) throws MapConfigException
	{
		String mapName = configMap.getName();
		String targetName = configMap.getTargetName();
		
		AbstractMapperMap map;
		if(mapType==BUILD_ROOTMAP)
		{
			map = new RootMap(mapName, targetName);
		}
		else if(mapType==BUILD_OCCURSMAP)
		{
			map = new OccursMap(mapName, targetName);
		}
		else if(mapType==BUILD_RECORDTYPEMAP)
		{
			map = new RecordTypeMap(mapName, targetName);
		}
		else
		{
			throw new MapConfigException("buildMap: invalid mapType given: "+mapType);
		}
		
		Iterator i = configMap.getFieldIterator();
		while(i.hasNext())
		{
			MapConfigField configField = (MapConfigField)i.next();
			AbstractMapperField field = buildField(configField);
			map.addField(field);
		}
		
		return map;
	}
	
	/**
	 * Compares the field's TYPE parameter case-insensitively against seven known type names; a
	 * missing, empty or unrecognised type throws.
	 */
	protected AbstractMapperField buildField(MapConfigField configField) throws MapConfigException
	{
		String type = configField.removeParameter("TYPE");
		if(type==null || type.length()==0)
		{
			throw new MapConfigException("Field type not set: "+configField.getName());
		}
		if(type.equalsIgnoreCase("DataField"))
		{
			return buildDataField(configField);
		}
		if(type.equalsIgnoreCase("OccursCountField"))
		{
			return buildOccursCountField(configField);
		}
		if(type.equalsIgnoreCase("OccursIndexField"))
		{
			return buildOccursIndexField(configField);
		}
		if(type.equalsIgnoreCase("OccursMapField"))
		{
			return buildOccursMapField(configField);
		}
		if(type.equalsIgnoreCase("RecordTypeMapField"))
		{
			return buildRecordTypeMapField(configField);
		}
		if(type.equalsIgnoreCase("RecordTypeValueField"))
		{
			return buildRecordTypeValueField(configField);
		}
		if(type.equalsIgnoreCase("ReferenceField"))
		{
			return buildReferenceField(configField);
		}
		
		throw new MapConfigException("Unknown type for field '"+configField.getName()+"': "+type);	
	}
	
	/**
	 * Splits a converter spec of the form name(options) at the first '(' and the final ')'. For
	 * example 'Pack(5,2)' gives name 'Pack' and options '5,2', while 'Pack( )' gives options null.
	 * Text without '(' or not ending in ')' is rejected, and any Throwable from ConverterFactory
	 * is wrapped with the spec in the message.
	 */
	protected Converter buildConverterInstance(String convConfig) throws MapConfigException
	{
		//extract the name of the converter and the options:
		int pos1 = convConfig.indexOf("(");
		if(!(pos1>=0 && convConfig.endsWith(")")))
		{
			throw new MapConfigException("Invalid format of Converter parameter: "+convConfig);
		}
		String convertername = convConfig.substring(0, pos1);
		String converteroptions = convConfig.substring(pos1+1,convConfig.length()-1);
		if(converteroptions.trim().length()==0)
		{
			converteroptions = null;
		}
		try
		{
			return ConverterFactory.getConverterInstance(convertername, converteroptions);
		}
		catch(Throwable t)
		{
			throw new MapConfigException("Converter config: '"+convConfig+"'\nError in getConverterInstance: "+t.toString(),t);
		}
	}
	
	/**
	 * The description is optional; the constructor receives null when it is absent or empty.
	 */
	protected DataField buildDataField(MapConfigField configField) throws MapConfigException
	{
		String desc = null;
		if(configField.getParameterValueByName("description")!=null)
		{
			desc = configField.getStringParameter("description");
		}
		DataField f = new DataField(configField.getName(), desc);
		fillDataField(f, configField);
		configField.checkUnusedParameters();
		return f;
	}
	
	/**
	 * Applies the settings shared by data-like fields. lengthInMap and toTargetConverter are
	 * required and throw when missing, and offsetInMap defaults to 0. The flags, the end-of-field
	 * offset and toRecordConverter are set only when present, so otherwise the field keeps its own
	 * defaults.
	 */
	protected void fillDataField(DataField f, MapConfigField configField) throws MapConfigException
	{
		int iv;
		String sv;
		boolean bv;
		iv = configField.getIntParameter("lengthInMap");
		f.setLengthInMap(iv);
		if(configField.getParameterValueByName("offsetInMap")!=null)
		{
			iv = configField.getIntParameter("offsetInMap");
			f.setOffsetInMap(iv);
		}
		else
		{
			//set it to 0, the default value
			f.setOffsetInMap(0);
		}
		if(configField.getParameterValueByName("offsetRelativeToEndOfField")!=null)
		{
			sv = configField.getStringParameter("offsetRelativeToEndOfField");
			f.setOffsetRelativToEndOfField(sv);
		}
		if(configField.getParameterValueByName("existsInRecord")!=null)
		{
			bv = configField.getBooleanParameter("existsInRecord");
			f.setExistsInRecord(bv);
		}
		if(configField.getParameterValueByName("existsInTarget")!=null)
		{
			bv = configField.getBooleanParameter("existsInTarget");
			f.setExistsInTarget(bv);
		}
		if(configField.getParameterValueByName("isPartOfRecordKey")!=null)
		{
			bv = configField.getBooleanParameter("isPartOfRecordKey");
			f.setPartOfRecordKey(bv);
		}
		String convConfig = configField.getStringParameter("toTargetConverter");
		f.setToTargetConverter(buildConverterInstance(convConfig));
		if(configField.getParameterValueByName("toRecordConverter")!=null)
		{
			convConfig = configField.getStringParameter("toRecordConverter");
			f.setToRecordConverter(buildConverterInstance(convConfig));
		}
	}
	
	/**
	 * A count field carries the name of the occurs map field it counts for, plus the full data
	 * field settings from fillDataField.
	 */
	protected OccursCountField buildOccursCountField(MapConfigField configField) throws MapConfigException
	{
		String desc = null;
		if(configField.getParameterValueByName("description")!=null)
		{
			desc = configField.getStringParameter("description");
		}
		String occursMapField = configField.getStringParameter("occursMapField");
		OccursCountField f = new OccursCountField(configField.getName(), desc, occursMapField);
		this.fillDataField(f, configField);
		configField.checkUnusedParameters();
		return f;
	}
	
	/**
	 * An index field needs only occursMapField; unlike a count field it reads no length, offset or
	 * converter settings.
	 */
	protected OccursIndexField buildOccursIndexField(MapConfigField configField) throws MapConfigException
	{
		String desc = null;
		if(configField.getParameterValueByName("description")!=null)
		{
			desc = configField.getStringParameter("description");
		}
		String occursMapField = configField.getStringParameter("occursMapField");
		OccursIndexField f = new OccursIndexField(configField.getName(), desc, occursMapField);
		configField.checkUnusedParameters();
		return f;
	}
	
	/**
	 * Builds the named occurs map in full before creating the field. The map name is matched
	 * case-sensitively against maps, unlike record type config names.
	 */
	protected OccursMapField buildOccursMapField(MapConfigField configField) throws MapConfigException
	{
		String desc = null;
		if(configField.getParameterValueByName("description")!=null)
		{
			desc = configField.getStringParameter("description");
		}
		String occursMapName = configField.getStringParameter("occursMap");
		MapConfigMap occursMapConfig = (MapConfigMap)maps.get(occursMapName);
		if(occursMapConfig==null)
		{
			throw new MapConfigException("OccursMap not found: "+occursMapName);
		}
		OccursMap occursMap = (OccursMap)buildMap(occursMapConfig, BUILD_OCCURSMAP);
		OccursMapField f;
		// fixOccursCount takes precedence: when it is set, maxOccursCount and
		// variableOccursCountField are not read; otherwise both are required.
		if(configField.getParameterValueByName("fixOccursCount")!=null)
		{
			int iv = configField.getIntParameter("fixOccursCount");
			f = new OccursMapField(configField.getName(), desc, iv, occursMap);
		}
		else
		{
			//check for maxOccursCount:
			int iv = configField.getIntParameter("maxOccursCount");
			String variableOccursCountField = configField.getStringParameter("variableOccursCountField");
			f = new OccursMapField(configField.getName(), desc, occursMap, variableOccursCountField,iv);
		}
		
		// Offset handling mirrors fillDataField: the offset is 0 when offsetInMap is absent.
		if(configField.getParameterValueByName("offsetInMap")!=null)
		{
			int iv = configField.getIntParameter("offsetInMap");
			f.setOffsetInMap(iv);
		}
		else
		{
			//set it to 0, the default value
			f.setOffsetInMap(0);
		}
		if(configField.getParameterValueByName("offsetRelativeToEndOfField")!=null)
		{
			String sv = configField.getStringParameter("offsetRelativeToEndOfField");
			f.setOffsetRelativToEndOfField(sv);
		}
		
		configField.checkUnusedParameters();
		return f;
	}

	/**
	 * Looks up the record type list case-insensitively and builds one RecordTypeMap per pairing,
	 * in the order the pairings were added. If two pairings name the same map, that map is built
	 * twice as separate objects.
	 */
	protected RecordTypeMapField buildRecordTypeMapField(MapConfigField configField) throws MapConfigException
	{
		String desc = null;
		if(configField.getParameterValueByName("description")!=null)
		{
			desc = configField.getStringParameter("description");
		}
		String recordTypeConfigName = configField.getStringParameter("recordTypeConfig");
		List list = (List)recordTypes.get(recordTypeConfigName.toUpperCase());
		if(list==null)
		{
			throw new MapConfigException("Record type config '"+recordTypeConfigName+"' not found for field '"+configField.getName()+"'.");
		}
		//now build the recordTypeConfig
		RecordTypeConfig recordTypeConfig = new RecordTypeConfig();
		Iterator i = list.iterator();
		while(i.hasNext())
		{
			RecordTypeConfigRow row = (RecordTypeConfigRow)i.next();
			MapConfigMap mapCfg = (MapConfigMap)maps.get(row.getRecordTypeMapName());
			if(mapCfg==null)
			{
				throw new MapConfigException("RecordTypeMap not found: "+row.getRecordTypeMapName());
			}
			RecordTypeMap m = (RecordTypeMap)buildMap(mapCfg, BUILD_RECORDTYPEMAP);
			recordTypeConfig.addRecordTypeValue(row.getRecordTypeValue(), m);
		}
		
		// The default map is optional and is built the same way as the per-value maps.
		if(configField.getParameterValueByName("defaultRecordTypeMap")!=null)
		{
			String defaultRecordTypeMapName = configField.removeParameter("defaultRecordTypeMap");
			MapConfigMap defaultRecordTypeMapConfig = (MapConfigMap)maps.get(defaultRecordTypeMapName);
			if(defaultRecordTypeMapConfig==null)
			{
				throw new MapConfigException("DefaultRecordTypeMap not found: "+defaultRecordTypeMapName);
			}
			RecordTypeMap defaultRecordTypeMap = (RecordTypeMap)buildMap(defaultRecordTypeMapConfig, BUILD_RECORDTYPEMAP);
			recordTypeConfig.setDefaultRecordTypeMap(defaultRecordTypeMap);
		}
		
		// Read with getParameterValueByName rather than getStringParameter, so an absent
		// recordTypeValueField passes null to the constructor instead of throwing.
		String recordTypeValueField = configField.getParameterValueByName("recordTypeValueField");
		RecordTypeMapField f = new RecordTypeMapField(configField.getName(), desc, recordTypeValueField, recordTypeConfig);
		if(configField.getParameterValueByName("offsetInMap")!=null)
		{
			int iv = configField.getIntParameter("offsetInMap");
			f.setOffsetInMap(iv);
		}
		else
		{
			//set it to 0, the default value
			f.setOffsetInMap(0);
		}
		if(configField.getParameterValueByName("offsetRelativeToEndOfField")!=null)
		{
			String sv = configField.getStringParameter("offsetRelativeToEndOfField");
			f.setOffsetRelativToEndOfField(sv);
		}
		return f;
	}

	/**
	 * A value field names the record type map field it supplies the value for, plus the full data
	 * field settings.
	 */
	protected RecordTypeValueField buildRecordTypeValueField(MapConfigField configField) throws MapConfigException
	{
		String desc = null;
		if(configField.getParameterValueByName("description")!=null)
		{
			desc = configField.getStringParameter("description");
		}
		String recordTypeMapField = configField.getStringParameter("recordTypeMapField");
		RecordTypeValueField f = new RecordTypeValueField(configField.getName(), desc, recordTypeMapField);
		this.fillDataField(f, configField);
		configField.checkUnusedParameters();
		return f;
	}

	/**
	 * A reference field needs only the name of the referenced field; no length, offset or
	 * converter settings are read.
	 */
	protected ReferenceField buildReferenceField(MapConfigField configField) throws MapConfigException
	{
		String desc = null;
		if(configField.getParameterValueByName("description")!=null)
		{
			desc = configField.getStringParameter("description");
		}
		String referencedField = configField.getStringParameter("referencedField");
		ReferenceField f = new ReferenceField(configField.getName(), desc, referencedField);
		configField.checkUnusedParameters();
		return f;
	}
	
	/**
	 * Sorts each row into one of three kinds. With no map name, the row adds a record type
	 * pairing: the field name is the record type config, the parameter name is the record type
	 * value and the parameter value is the map name. With a map name but no field name, it sets
	 * targetName, description or the root flag. With both names, it adds a parameter to that
	 * field. A row with neither name, or an unknown map parameter, throws.
	 */
	protected void separateMaps() throws MapConfigException
	{
		Iterator i = configRows.iterator();
		while(i.hasNext())
		{
			MapConfigRow row = (MapConfigRow)i.next();
			if((row.getMapName()==null || row.getMapName().length()==0) && (row.getFieldName()==null || row.getFieldName().length()==0))
			{
				throw new MapConfigException("Invalid config row, mapname and fieldname are not set.");
			}
			
			if(row.getMapName()==null || row.getMapName().length()==0)
			{
				//get the configuration for the RECORD_TYPE config
				String rectypeConfig = row.getFieldName();
				String rectypeValue = row.getParameterName();
				String rectypeMap = row.getParameterValue();
				addRecordType(rectypeConfig, rectypeValue, rectypeMap);
			}
			else
			{
				// Maps and fields are created on first use, so rows for one map may come in any
				// order and be interleaved with rows for other maps.
				MapConfigMap map = (MapConfigMap)maps.get(row.getMapName());
				if(map==null)
				{
					map = new MapConfigMap(row.getMapName());
					maps.put(row.getMapName(), map);
				}
				if(row.getFieldName()==null || row.getFieldName().length()==0)
				{
					//config data to a map
					if(row.getParameterName().equalsIgnoreCase("targetName"))
					{
						map.setTargetName(row.getParameterValue());
					}
					else if(row.getParameterName().equalsIgnoreCase("description"))
					{
						map.setDescription(row.getParameterValue());
					}
					else if(row.getParameterName().equalsIgnoreCase("isRootMap"))
					{
						// Only the presence of an isRootMap row matters, not its value; if several
						// maps carry it, the last one read becomes the root.
						rootConfigMap = map;
					}
					else
					{
						throw new MapConfigException("Unknown map parameter: '"+row.getParameterName()+"'.");
					}
				}
				else
				{
					//config of a field
					MapConfigField field = map.getFieldByName(row.getFieldName());
					if(field==null)
					{
						field = new MapConfigField(row.getFieldName());
						map.addField(field);
					}
					//add the parameter to the field:
					field.addParameter(row.getParameterName(), row.getParameterValue());
					//if the parameter storeOrder is given for this field, then remove it
					String storeOrderParmName = "storeOrder";
					// storeOrder is parsed into the field's int storeOrder during preprocessing;
					// an empty or non-numeric value throws here.
					if(row.getParameterName().equalsIgnoreCase(storeOrderParmName))
					{
						int storeOrder = field.getIntParameter(storeOrderParmName);
						field.setStoreOrder(storeOrder);
						field.removeParameter(storeOrderParmName);
					}
				}
			}
		}
	}
	
	/**
	 * Returns the internal map itself, so changes made by the caller affect later builds.
	 */
	public LinkedHashMap getMaps()
	{
		return maps;
	}
	
	public LinkedHashMap getRecordTypes()
	{
		return recordTypes;
	}
	
	public MapConfigMap getRootConfigMap()
	{
		return rootConfigMap;
	}
}
