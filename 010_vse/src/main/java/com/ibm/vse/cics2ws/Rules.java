/*
 * Builds an in-memory model of a commarea layout and of the SOAP message parts mapped onto it,
 * then writes both out as assembler source plus a job file made from a skeleton. The layout is a
 * list of CopybookMap objects holding CopybookField entries; a field of group or array type points
 * to the map that describes its contents. Message parts are RulesMsgPart objects kept in pre-order
 * lists and linked as trees. One path starts from a copybook tree (createMappingFromCopybook, then
 * createMessagePart, whose lookups search mapList). The other starts from a WSDL-side node tree
 * (createMapList). printRules writes the sizes and offsets already stored, so any recalculation
 * must run before it.
 */
package com.ibm.vse.cics2ws;

import com.ibm.vse.cics2ws.genwsdl.Operation;
import com.ibm.vse.cics2ws.ui.MainFrame;
import com.ibm.vse.cics2ws.ui.UiCentral;
import com.ibm.vse.cics2ws.ui.c2ws.NodeC2ws;
import com.ibm.vse.cics2ws.ui.ws2c.NodeWs2c;
import com.ibm.vse.genericnodes.AbstractNode;
import com.ibm.vse.genericnodes.Field;
import com.ibm.vse.genericnodes.FixRepeatGroup;
import com.ibm.vse.genericnodes.Group;
import com.ibm.vse.genericnodes.RedefinesGroup;
import com.ibm.vse.genericnodes.RootGroup;
import com.ibm.vse.genericnodes.VariableRepeatGroup;
import com.ibm.vse.generictypes.TypeINTEGER;
import com.ibm.vse.generictypes.TypePACKED;
import com.ibm.vse.generictypes.TypeZONED;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.TreeNode;

/**
 * Holds the state shared by every builder and writer method below: mapList and mapListOut for the
 * layout, inmsg and outmsg for message parts, and the optional client and server parts. Methods
 * fill these fields in place rather than returning new objects, so calls must follow the order the
 * builders expect.
 */
public class Rules {
	static final int MAIN_PART         = 0;
	static final int INPUT_MESSAGE_PART  = 1;
	static final int OUTPUT_MESSAGE_PART = 2;
	
	static final int NODE_WS2C = 0;
	static final int NODE_C2WS = 1;
	
	/**
	 * Relative path, so FileReader resolves it against the process working directory when
	 * createJob runs.
	 */
	private static final String JOB_FILENAME = "asm_skeletons/job_rules_patterns.skl";

	/**
	 * Created on the first createServerPart call; while it is null, printRules writes SRVRPRM=0
	 * and no server section.
	 */
	RulesServerPart srvtp=null;
	/**
	 * Created on the first createClientPart call and cleared by createMapList; while it is null,
	 * printRules writes CLNTPRM=0 and no client section.
	 */
	RulesClientPart clntp=null;
	/**
	 * Maps of the layout. Index 0 is the top-level map, and printRules writes every map in list
	 * order. findFieldInMapListByName and findMap search only this list.
	 */
	List <CopybookMap> mapList=null;
	/**
	 * Output-side maps built by the WS2C path. createMapList later merges them into mapList, so
	 * only mapList is ever printed.
	 */
	List <CopybookMap> mapListOut=null;
	
	/**
	 * Message parts in pre-order: each part comes before its children. printRules writes the
	 * MSGPART statements in exactly this order.
	 */
	List <RulesMsgPart> inmsg=null;
	List <RulesMsgPart> outmsg=null;
	
	private String webServiceName="";
	private int  commareaSize;
	/**
	 * Starts at -1 until a style is set. printRules writes it into STYLE= unless useCC remaps it.
	 */
	private int soapStyle = -1;
	private String userProgramName;
	private boolean useCC = false; 
	/**
	 * FIFO work queue for the breadth-first walk in createMappingFromCopybook. That loop drains it
	 * fully, so it is empty again once the walk ends.
	 */
	private ArrayList <Object> childrenQueue = new ArrayList<Object>();
	
	public Rules() {
		super();
	}
	
	public Rules(int soapStyle) {
		super();
		setSoapStyle(soapStyle);
	}

	public void setUseCC(boolean b) {
		useCC = b;
	}
	
	public boolean getUseCC() {
		return useCC;
	}
	
	public void setUserProgramName(String pgm) {
		userProgramName = pgm;
	}
	
	public String UserProgram() {
		return userProgramName;
	}


	public void setServiceName(String str) {
		webServiceName=str;
	}
	
	public String getServiceName() {
		return webServiceName;
	}

	
	public void setCommareaSize(int size) {
		commareaSize = size;
	}
	
	/**
	 * Read only by printRules for COMSIZE. It holds whatever setCommareaSize or
	 * recalcCommareaSize(null) last stored.
	 */
	private int getCommareaSize() {
		return commareaSize;
	}
	
	public void setSoapStyle(int newStyle) {
		soapStyle = newStyle;
	}
	
	public int getSoapStyle() {
		return soapStyle;
	}
	
	@SuppressWarnings("unchecked")
	public void createMessagePart(Operation op, String soapNS) {
		RulesMsgPart lastmp = null;
		
		if (op==null) return;

		List inparam  = op.getInMessage().getParameters();
		List outparam = op.getOutMessage().getParameters();
		
		inmsg = new ArrayList <RulesMsgPart> ();
		outmsg= new ArrayList <RulesMsgPart> ();
		
	    if (inparam!=null)
	    	for (int i=0;i<inparam.size();++i) {
	    		NodeC2ws node = (NodeC2ws) inparam.get(i);
	    		lastmp = parseMsgPart_C2WS(node, null, lastmp, INPUT_MESSAGE_PART, soapNS);
	    	}

	    lastmp = null;
	    if (outparam!=null)
	    	for (int i=0;i<outparam.size();++i) {
	    		NodeC2ws node = (NodeC2ws) outparam.get(i);
	    		lastmp = parseMsgPart_C2WS(node, null, lastmp, OUTPUT_MESSAGE_PART, soapNS);
	    	}
	}
	
	/**
	 * Creates one part for node and returns it, so the caller can pass it as the previous sibling
	 * of the next node. The field is looked up first by display name, then by the underlying
	 * abstract node's name. Without a match the part has no CAFLD, and its original name is the
	 * display name. The part is added to its list before its children are parsed, which gives the
	 * pre-order the printer relies on. Children recurse with rmp as parent and their own sibling
	 * chain, last2.
	 */
	private RulesMsgPart parseMsgPart_C2WS(NodeC2ws node, RulesMsgPart parent, RulesMsgPart last,
			                               int ioFlag, String soapNS) {
		if (node==null)
			return null;
		
		String fieldName = node.getNodeName();
		
		CopybookField f1 = findFieldInMapListByName(fieldName);
	    if (f1==null)
	    	f1 = findFieldInMapListByName(node.getAbstractNode().getName());
	    
	    RulesMsgPart rmp=null, rp2=null;
	    
	    // Setup new RulesMsgPart part object
	    
	    if (f1!=null)
	        rmp = new RulesMsgPart(createUniqueMsgName(f1.getName()), f1.getName(), f1, fieldName, parent, last, null, null);
	    else
	    	rmp = new RulesMsgPart(createUniqueMsgName(fieldName), fieldName, null, fieldName, parent, last, null, null);

	    // Setup simple/complex type names for Soap Message Parts
	    
	    if (node.isTypeComplex()) {
	    	// Complex parameters carry their complex type name and the caller's namespace. Simple
	    	// parameters get a WSDL simple type name and no namespace, and printRules writes that
	    	// as SOAPNS=''.
	    	rmp.setSimpleSoapType(false);
	        rmp.setSoapType(node.getComplexNodeTypeName());  // Set Parameter name
		    rmp.setSoapNamespace(soapNS);
		    
	    } else {
	    	rmp.setSimpleSoapType(true);
	        rmp.setSoapType(node.getWsdlTypeForAbstractType(true));
	        rmp.setSoapNamespace(null);
	    }
	    
	    
	    // Setup parent/child relationship
	    
	    if (parent!=null) {
	    	// The first child becomes the parent's child link, and later children are appended at
	    	// the end of that sibling chain. The walk stops at the previous sibling, so it sets
	    	// the same next link that the last block below sets again.
	    	rmp.setParentMsgPart(parent);
	    	rp2 = parent.getChildMsgPart();
	    	if (rp2==null)
	    		parent.setChildMsgPart(rmp);
	    	else {
	    		while (rp2.getNextMsgPart()!=null)
	    			rp2=rp2.getNextMsgPart();
	    		rp2.setNextMsgPart(rmp);
	    	}
	    		
	    }
	    
	    // Setup Next/Prev Relationship among fields
	    
	    if (last!=null) {
	    	rmp.setPrevMsgPart(last);
	    	last.setNextMsgPart(rmp);
	    }
	    
	    if (ioFlag==INPUT_MESSAGE_PART)
	    	inmsg.add(rmp);
	    else if (ioFlag==OUTPUT_MESSAGE_PART)
	    	outmsg.add(rmp);
	    
	    // recursive function call in a loop to parse all children nodes
	    @SuppressWarnings("unchecked")
		Enumeration children = node.children();
	    RulesMsgPart last2=null;
	    while (children.hasMoreElements()) {
	    	NodeC2ws node2 = (NodeC2ws) children.nextElement();
	    	last2 = parseMsgPart_C2WS(node2, rmp, last2, ioFlag, soapNS);
	    }
	    return rmp;
	}
	
	/**
	 * Counts parts already in either list whose original name equals name, ignoring case, then
	 * appends MSG and the count when it is above zero. With no earlier match, AMOUNT gives
	 * AMOUNTMSG; with two earlier matches, it gives AMOUNTMSG2. The caller adds the new part to
	 * its list only after this returns, so the count never includes the part being named.
	 */
	private String createUniqueMsgName(String name) {
		int count=0;
		
		if (inmsg!=null)
		for (int i=0;i<inmsg.size();++i)
			if (inmsg.get(i).getOriginalName().compareToIgnoreCase(name)==0)
				++count;
		
		if (outmsg!=null)
		for (int i=0;i<outmsg.size();++i)
			if (outmsg.get(i).getOriginalName().compareToIgnoreCase(name)==0)
				++count;
		
		String newname = name+"MSG";
		if (count>0)
			newname+=count;
		
		return newname;
	}
	
	/**
	 * Linear search through every map in mapList order, returning the first field whose name
	 * matches without regard to case. It returns null when mapList is null or nothing matches;
	 * mapListOut is never searched.
	 */
	private CopybookField findFieldInMapListByName(String name) {
		if (mapList==null) return null;
		
		for (int i=0;i<mapList.size();++i) {
		    Vector inflds = (mapList.get(i)).getFields();
		    if (inflds!=null)
		    	for (int f=0;f<inflds.size();++f) {
		    		CopybookField f1 = (CopybookField)inflds.get(f);
		    		if (f1.getName().compareToIgnoreCase(name)==0)
		    			return f1;
		    	}
		}
		return null;
	}
	
	@SuppressWarnings("unchecked")
	public void createMappingFromCopybook(NodeC2ws node, RootGroup root) {		

		CopybookField lastField=null;
		
		if (mapList==null)
		    mapList= new ArrayList<CopybookMap>();
			
        // Renames nodes in place so every map name built from a node name below is distinct.
        makeRootGroupUnique(root);

		// Loop through all nodes and add their children to the list
		for (Enumeration children = root.children(); children.hasMoreElements();) {
			Object obj = children.nextElement();
			putElementToQueue(obj);
		}

		CopybookMap newMap;
		// The first map holds the root's direct children; findMap returns index 0 for any node
		// whose parent is the RootGroup.
		newMap = new CopybookMap("RO0OTMAP");
        mapList.add(newMap); 
   		CopybookMap refToMap;

		// Loop through all children and create mapping objects
		
		while (childrenQueue.size()>0) {
			
			Object obj = getElementFromQueue();
			// Branches are tried in this order, and a node goes to the first type it matches, so
			// keep the more specific types ahead of Group. Only group-like nodes add their
			// children to the queue and get a map of their own; a Field only adds a field to its
			// parent's map.
			if (obj instanceof FixRepeatGroup) {
				// Add all children of element to the queue and create new map
				FixRepeatGroup frg = (FixRepeatGroup) obj;
				TreeNode parentNode = frg.getParent();
				for (Enumeration children = frg.children(); children.hasMoreElements();) {
					Object o = children.nextElement();
					putElementToQueue(o);
				}
				newMap = findMap(parentNode);
				if (newMap != null)
					lastField = createCAFLD_C2ws(obj, newMap);
				refToMap = new CopybookMap(frg.getName()+"MAP");
				if (lastField != null) lastField.setRefToMap(refToMap);
		        mapList.add(refToMap);
			}  else 
				if (obj instanceof VariableRepeatGroup) {
					VariableRepeatGroup vrg = (VariableRepeatGroup) obj;
					TreeNode parentNode = vrg.getParent();
					// Add all children of element to the queue and create new map
					for (Enumeration children = vrg.children(); children.hasMoreElements();) {
						Object o = children.nextElement();
						putElementToQueue(o);
					}
					newMap = findMap(parentNode);
					if (newMap != null)
						lastField = createCAFLD_C2ws(obj, newMap);
					refToMap = new CopybookMap(vrg.getName()+"MAP");
					if (lastField != null) lastField.setRefToMap(refToMap);
					mapList.add(refToMap);
				} else
					if (obj instanceof RedefinesGroup) {
						RedefinesGroup rdg = (RedefinesGroup) obj;
						TreeNode parentNode = rdg.getParent();// make sure you get the redefines parent
						// Add all children of element to the queue and create new map
						for (Enumeration children = rdg.children(); children.hasMoreElements();) {
							Object o = children.nextElement();
							putElementToQueue(o);
						}
						newMap = findMap(parentNode);
						if (newMap != null) 
							lastField = createCAFLD_C2ws(obj, newMap);
						refToMap = new CopybookMap(rdg.getName()+"MAP");
						if (lastField != null) lastField.setRefToMap(refToMap);
						mapList.add(refToMap);
					} else
						if (obj instanceof Group) { 
							Group grp = (Group) obj;
						    TreeNode parentNode = grp.getParent();// make sure you get the parent
							// Add all children of element to the queue and create new map
							for (Enumeration children = grp.children(); children.hasMoreElements();) {
								Object child = children.nextElement();
								putElementToQueue(child);
							}
							newMap = findMap(parentNode);
							if (newMap != null) 
								lastField = createCAFLD_C2ws(obj, newMap);
							refToMap = new CopybookMap(grp.getName() + "MAP");
							if (lastField != null) lastField.setRefToMap(refToMap);
							mapList.add(refToMap);							
						} else
							if (obj instanceof Field) {
								Field grp = (Field) obj;
							    TreeNode parentNode = grp.getParent(); // make sure you get the parent
							    newMap = findMap(parentNode);
								if (newMap != null) 
									lastField = createCAFLD_C2ws(obj, newMap);
							} 
		}
		
	}
	
	/**
	 * Gives every node below the root a unique name by a depth-first walk that shares one list of
	 * names already taken. It returns the same root object, changed in place.
	 */
	private RootGroup makeRootGroupUnique(RootGroup root) {
		RootGroup uniqueRoot = root;
		Vector names = new Vector();
		// Give every node below the root a unique name
		for (Enumeration children = uniqueRoot.children(); children.hasMoreElements();) {
			Object obj = children.nextElement();
			makeElementsUnique(obj, names);
		}
		return uniqueRoot;
	}
	
	/**
	 * Renames obj, then recurses into its children if it is a group-like node. Fields have no
	 * children, so the recursion stops at them.
	 */
	private void makeElementsUnique(Object obj, Vector names) {
		Enumeration list = null;
		if (obj instanceof FixRepeatGroup) {
			FixRepeatGroup frg = (FixRepeatGroup) obj;
			String uniqueName = getUniqueName(frg.getName(), names);
			frg.setName(uniqueName);
			list = frg.children(); 
		}  else 
			if (obj instanceof VariableRepeatGroup) {
				VariableRepeatGroup vrg = (VariableRepeatGroup) obj;
				
				String uniqueName = getUniqueName(vrg.getName(), names);
				vrg.setName(uniqueName);
				list = vrg.children(); 
			} else
				if (obj instanceof RedefinesGroup) {				
					RedefinesGroup rdg = (RedefinesGroup) obj;

					String uniqueName = getUniqueName(rdg.getName(), names);
					rdg.setName(uniqueName);
				
					list = rdg.children(); 
				} else
					if (obj instanceof Group) { 
						Group grp = (Group) obj;
						String uniqueName = getUniqueName(grp.getName(), names);
						grp.setName(uniqueName);
						list = grp.children(); 
					} else
						if (obj instanceof Field) {
							Field grp = (Field) obj;
							String uniqueName = getUniqueName(grp.getName(), names);
							grp.setName(uniqueName);
						} 
		if (list != null)
			while (list.hasMoreElements()) {
				Object o = list.nextElement();
				makeElementsUnique(o, names);
			}
	}
	/**
	 * Upper-cases the name. If that is already taken, it appends 0, 1, 2 and so on to the name as
	 * given until a free one is found, then records the result as taken. Given AMT three times,
	 * the results are AMT, AMT0 and AMT1.
	 */
	private String getUniqueName(String name, Vector names) {
		String res = name.toUpperCase();
		int i = 0;// if necessary append to name
		while (names.contains(res)) {
			res = name + i;
			i++;
		}
		names.add(res);
		return res;
	}
	
	/**
	 * Returns the map for a parent node: the first map for the RootGroup, otherwise the map whose
	 * name equals the parent's name plus MAP, ignoring case. It returns null for a null parent or
	 * when no map has that name; for an unlisted node type the search is for MAP alone.
	 */
	private CopybookMap findMap(TreeNode parentNode) {
		if (parentNode==null) {
			return null;
		}
		String parentName="";
		if (parentNode instanceof RootGroup) return mapList.get(0);
		else if (parentNode instanceof Group) parentName = ((Group)parentNode).getName();
		else if (parentNode instanceof RedefinesGroup) parentName = ((RedefinesGroup)parentNode).getName();
		else if (parentNode instanceof VariableRepeatGroup) parentName = ((VariableRepeatGroup)parentNode).getName();
		else if (parentNode instanceof FixRepeatGroup) parentName = ((FixRepeatGroup)parentNode).getName();
		parentName += "MAP";
		for (int i=0; i<mapList.size(); i++)
			if (mapList.get(i).getMapName().compareToIgnoreCase(parentName)==0) return mapList.get(i);
		return null;
	}

	private void putElementToQueue(Object o) {
		childrenQueue.add(o);
	}
	
	
	/**
	 * Removes and returns the head of the queue. The caller must first check that the queue is not
	 * empty, since get(0) on an empty list throws.
	 */
	private Object getElementFromQueue() {
		Object o = childrenQueue.get(0);
		childrenQueue.remove(0);
		return o;
	}
   
	@SuppressWarnings("unchecked")
	private void updateMapC2ws(Object obj) {
		CopybookField lastField = null;
		CopybookMap newMap;
		CopybookMap refToMap = null;

		Enumeration list = null;

		if (mapList==null)
		    mapList= new ArrayList<CopybookMap>();
		
		if (mapList.size()>0) {
		    refToMap = mapList.get(mapList.size() - 1);
			lastField = createCAFLD_C2ws(obj, refToMap);
		}
		
		if (obj instanceof FixRepeatGroup) {
			// Create new map and process all children of element
			FixRepeatGroup grp = (FixRepeatGroup) obj;
			newMap = new CopybookMap(grp.getName() + "MAP");
	        mapList.add(newMap);
			if (lastField != null) lastField.setRefToMap(newMap);
			list = grp.children();
			
		}  else 
			if (obj instanceof VariableRepeatGroup) {
				// Create new map and process all children of element
				VariableRepeatGroup grp = (VariableRepeatGroup) obj;
				newMap = new CopybookMap(grp.getName() + "MAP");
		        mapList.add(newMap);
				if (lastField != null) lastField.setRefToMap(newMap);
				list = grp.children();
				
			} else
				if (obj instanceof Group) { 
					Group grp = (Group) obj;
					// Create new map and process all children of element
					newMap = new CopybookMap(grp.getName() + "MAP");
			        mapList.add(newMap);
					if (lastField != null) lastField.setRefToMap(newMap);
					list = grp.children();
					
				} 
		if (list != null)
		while (list.hasMoreElements()) {
			Object o = list.nextElement();
			updateMapC2ws(o);
		}
	}

	/**
	 * Dispatches on node type to the matching add method, which appends the field to refToMap. If
	 * the node's offset is given relative to the end of another field, that field is found by name
	 * in mapList and recorded as the one this field depends on; the result is null if that field
	 * has not yet been added.
	 */
	private CopybookField createCAFLD_C2ws(Object obj, CopybookMap refToMap) {
		CopybookField cf =null;
		if (obj instanceof Field) {
			cf = addField((Field) obj, refToMap);
		}  else 
			if (obj instanceof FixRepeatGroup) {
				cf = addFixRepeatGroupField((FixRepeatGroup) obj, refToMap);
			}  else 
				if (obj instanceof VariableRepeatGroup) {
					cf = addVarRepeatGroupField((VariableRepeatGroup) obj, refToMap);
				} else
					if (obj instanceof Group) {
						cf = addGroupField((Group) obj, refToMap);
					} else
						if (obj instanceof RedefinesGroup) {
							cf = addGroupField((Group) obj, refToMap);
						} 
		if (obj instanceof AbstractNode) {
			AbstractNode field = (AbstractNode) obj;
			if (field.getOffsetRelativeToEndOfField() != null) { // Check for dependant field
				String depName = field.getOffsetRelativeToEndOfField().getName();
				CopybookField depField = findFieldInMapListByName(depName);
				cf.setDependOnField(depField);
			}
			
		}
		return cf;
	}

	/**
	 * A group or redefines group occurs exactly once. Its length and offset come straight from the
	 * tree node, and only the conversion type tells the two apart.
	 */
	private CopybookField addGroupField(Group grp, CopybookMap refToMap) {
		CopybookField cf;
		
		cf = new CopybookField(grp.getName());
		cf.setMaxOccurence(1);
		cf.setMinOccurence(1);
		if (grp instanceof RedefinesGroup)
			cf.setConversionType(CopybookField.DATA_TYPE_REDEFINESGROUP);
		else cf.setConversionType(CopybookField.DATA_TYPE_GROUP); 
		cf.setLength(grp.getLength());
		cf.setOffset(grp.getOffset());
		refToMap.addField(cf);
		return cf;
	}

	/**
	 * Builds an array field whose count is held in another field. Max occurrences come from the
	 * group. Min occurrences come from the description when it matches the OCCURS n TO m DEPENDING
	 * ON clause, otherwise 1. For the description 05 ITEMS OCCURS 2 TO 10 DEPENDING ON CNT. the
	 * whole text matches and replaceAll leaves group 1, so min is 2. The counter field is found by
	 * name in mapList and is null if it has not been added yet.
	 */
	private CopybookField addVarRepeatGroupField(VariableRepeatGroup grp, CopybookMap refToMap) {
		CopybookField cf;
		
		cf = new CopybookField(grp.getName());
		String repeatingName = grp.getDescription();
		String regex = ".*[OCURS]+\\s([0-9]+)\\sTO\\s([0-9]+)\\sDEPENDING\\sON\\s(.+)\\.*";
		int minOccur = 1;
		String maxOccur = grp.getMaxRepeatCount() + ""; 
		String occCountField = grp.getRepeatCountField().getName();
		if (repeatingName.matches(regex)) {
			minOccur = Integer.parseInt(repeatingName.replaceAll(regex, "$1"));
		}
		cf.setMaxOccurence(Integer.parseInt(maxOccur));
		cf.setMinOccurence(minOccur); 
		cf.setArray(true);
		cf.setOccCountField(findFieldInMapListByName(occCountField));
		cf.setConversionType(CopybookField.DATA_TYPE_GROUP);
		cf.setLength(grp.getLength());
		cf.setOffset(grp.getOffset());
		refToMap.addField(cf);
		return cf;
	}

	/**
	 * Fixed repeat count: min and max occurrences are the same, so OCCURS 5 gives 5 and 5.
	 */
	private CopybookField addFixRepeatGroupField(FixRepeatGroup grp, CopybookMap refToMap) {
		CopybookField cf;
		
		cf = new CopybookField(grp.getName());
		String repeatingName = grp.getRepeatCount() + ""; 
		cf.setMaxOccurence(Integer.parseInt(repeatingName));
		cf.setMinOccurence(Integer.parseInt(repeatingName)); 
		cf.setArray(true);
		cf.setConversionType(CopybookField.DATA_TYPE_GROUP);
		cf.setLength(grp.getLength());
		cf.setOffset(grp.getOffset());
		refToMap.addField(cf);
		return cf;
	}

	/**
	 * Chooses the conversion type from the data type name, ignoring case; the first matching
	 * branch wins, so decimal becomes PACKED. Zoned, packed and integer copy the sign, and the
	 * implied decimal position when it is 0 or more, but only when the type object has the
	 * matching class. Unsigned and non-negative names clear the sign. hexBinary, float and double
	 * print a warning and fall back to STRING, as do unknown names.
	 */
	private CopybookField addField(Field f, CopybookMap refToMap) {
		CopybookField cf;
		
		cf = new CopybookField(f.getName());
		cf.setMaxOccurence(1);
		cf.setMinOccurence(1); 
		String fieldName=f.getDataType().getTypeName();
		if (fieldName.equalsIgnoreCase("string"))
			cf.setConversionType(CopybookField.DATA_TYPE_STRING);
		else if (fieldName.equalsIgnoreCase("boolean"))
			cf.setConversionType(CopybookField.DATA_TYPE_BOOLEAN);
		else if (fieldName.equalsIgnoreCase("binary"))
			cf.setConversionType(CopybookField.DATA_TYPE_BINARY);
		else if (fieldName.equalsIgnoreCase("decimal"))
			cf.setConversionType(CopybookField.DATA_TYPE_PACKED);
		else if (fieldName.equalsIgnoreCase("zoned")) {
			cf.setConversionType(CopybookField.DATA_TYPE_ZONED);
			if (f.getDataType() instanceof TypeZONED) {
				cf.setIsSigned(((TypeZONED)f.getDataType()).isSigned());
				int ip=  ((TypeZONED)f.getDataType()).getImpliedDecimalPos();
				if (ip>=0)
					cf.setImpliedDecimalPos(ip);
			}
		}
		else if (fieldName.equalsIgnoreCase("packed")) {
			cf.setConversionType(CopybookField.DATA_TYPE_PACKED);
			if (f.getDataType() instanceof TypePACKED) {
				cf.setIsSigned(((TypePACKED)f.getDataType()).isSigned());
				int ip=  ((TypePACKED)f.getDataType()).getImpliedDecimalPos();
				if (ip>=0)
					cf.setImpliedDecimalPos(ip);
			}
		}
		else if (fieldName.equalsIgnoreCase("base64Binary"))
			cf.setConversionType(CopybookField.DATA_TYPE_BINARY);
		else if (fieldName.equalsIgnoreCase("long"))
			cf.setConversionType(CopybookField.DATA_TYPE_NUMERICAL);
		else if (fieldName.equalsIgnoreCase("int"))
			cf.setConversionType(CopybookField.DATA_TYPE_NUMERICAL);
		else if (fieldName.equalsIgnoreCase("short"))
			cf.setConversionType(CopybookField.DATA_TYPE_NUMERICAL);
		else if (fieldName.equalsIgnoreCase("byte"))
			cf.setConversionType(CopybookField.DATA_TYPE_NUMERICAL);
		else if (fieldName.equalsIgnoreCase("base64Binary"))
			cf.setConversionType(CopybookField.DATA_TYPE_BINARY);
		else if (fieldName.equalsIgnoreCase("base64"))
			cf.setConversionType(CopybookField.DATA_TYPE_BINARY);
		else if (fieldName.equalsIgnoreCase("unsignedByte")) {
			cf.setConversionType(CopybookField.DATA_TYPE_NUMERICAL);
			cf.setIsSigned(false);
		} else if (fieldName.equalsIgnoreCase("unsignedShort")) {
			cf.setConversionType(CopybookField.DATA_TYPE_NUMERICAL);
			cf.setIsSigned(false);
		} else if (fieldName.equalsIgnoreCase("unsignedInt")) {
			cf.setConversionType(CopybookField.DATA_TYPE_NUMERICAL);
			cf.setIsSigned(false);
		} else if (fieldName.equalsIgnoreCase("unsignedLong")) {
			cf.setConversionType(CopybookField.DATA_TYPE_NUMERICAL);
			cf.setIsSigned(false);
		}
		else if (fieldName.equalsIgnoreCase("decimal"))
			cf.setConversionType(CopybookField.DATA_TYPE_DECIMAL);
		else if (fieldName.equalsIgnoreCase("integer")) {
			cf.setConversionType(CopybookField.DATA_TYPE_NUMERICAL);
			if (f.getDataType() instanceof TypeINTEGER) {
				cf.setIsSigned(((TypeINTEGER)f.getDataType()).isSigned());
				int ip=  ((TypeINTEGER)f.getDataType()).getImpliedDecimalPos();
				if (ip>=0)
					cf.setImpliedDecimalPos(ip);
			}
		}
		else if (fieldName.equalsIgnoreCase("negativeInteger"))
			cf.setConversionType(CopybookField.DATA_TYPE_NUMERICAL);
		else if (fieldName.equalsIgnoreCase("nonNegativeInteger")) {
			cf.setConversionType(CopybookField.DATA_TYPE_NUMERICAL);
			cf.setIsSigned(false);
		} else if (fieldName.equalsIgnoreCase("positiveInteger")) {
			cf.setConversionType(CopybookField.DATA_TYPE_NUMERICAL);
			cf.setIsSigned(false);
		} else if (fieldName.equalsIgnoreCase("nonPositiveInteger")) {
			cf.setConversionType(CopybookField.DATA_TYPE_NUMERICAL);
		} else if (fieldName.equalsIgnoreCase("hexBinary")) {
			System.out.println("WARNING :: hexBinary is not defined. String is by default.");
			cf.setConversionType(CopybookField.DATA_TYPE_STRING);
		} else if (fieldName.equalsIgnoreCase("float")) {
			System.out.println("WARNING :: float is not defined. String is by default.");
			cf.setConversionType(CopybookField.DATA_TYPE_STRING);
		} else if (fieldName.equalsIgnoreCase("double")) {
			System.out.println("WARNING :: double is not defined. String is by default.");
			cf.setConversionType(CopybookField.DATA_TYPE_STRING);
		}
		else cf.setConversionType(CopybookField.DATA_TYPE_STRING); // STRING
		
		cf.setLength(f.getLength());
		cf.setOffset(f.getOffset());
		refToMap.addField(cf);
		return cf;
	}
	
	public List<CopybookMap> getMapList() {
		return mapList;
	}
	
	/**
	 * Rebuilds the whole model from a node tree whose top node must have exactly two children: the
	 * input message first, then the output message. Both lists get a top map of the same name.
	 * Input fields go into mapList and output fields into mapListOut, and then the output fields
	 * and maps are merged into mapList. With any other child count it prints an error and returns,
	 * leaving each list with only its top map. clntp is cleared here, but srvtp is kept.
	 */
	public void createMapList(NodeWs2c topNode, String soapNS) {
	    clntp=null;
	    
	    mapList = null;
	    mapListOut=null;
	    
	    inmsg=null;
	    outmsg=null;
	    
	    // Generate list of copybook mappings 
	    // INPUT and OUTPUT
	    
	    createCAMAP(topNode, MAIN_PART);
	    int idx1 = 0;
	    
	    if (topNode.getChildCount()!=2) {
	    	System.out.println("ERROR. Should be exactly 2 elements: in- and out-message.");
	    	return;
	    }
	    
	    NodeWs2c inMsgNode = (NodeWs2c) topNode.getChildAt(0);
	    NodeWs2c outmsgNode = (NodeWs2c) topNode.getChildAt(1);
	    
	    List <CopybookField> additionalFields;
	    additionalFields = new ArrayList<CopybookField>();

	    createMsg(inMsgNode, outmsgNode, additionalFields, soapNS);	    

	    // Build rest of the list
	    
	    if (mapList.get(0).getMapName().compareToIgnoreCase(mapListOut.get(0).getMapName())!=0) {
	    	System.out.println("ERROR. Created map lists were damaged.");
	    	return;
	    }
	    
	    Vector flds = mapListOut.get(0).getFields();
	    
	    // The output top-level fields are appended after the input ones in the first map, and the
	    // output submaps follow the input submaps in mapList.
	    if (flds!=null) {
		    idx1 = flds.size();
		    for (int i=0;i<idx1;++i) {
		    	CopybookField cf = (CopybookField) flds.get(i);
		    	mapList.get(0).addField(cf);
		    }
		    for (int i=1;i<mapListOut.size();++i)
		    	mapList.add(mapListOut.get(i));
	    }
	        
	    // Add additional fields the main part
	    
	    flds = mapList.get(0).getFields();
	    
	    // Counter fields collected for variable arrays are inserted at the front of the Vector
	    // returned by getFields, keeping the order they were collected in. With counters A and B
	    // and fields X and Y, it reads A, B, X, Y.
	    int idx2 = 0;
	    for (CopybookField cf3 : additionalFields) {
	    	flds.insertElementAt(cf3, idx2++);
	    }
	}
	
	/**
	 * Searches a map depth-first through its referenced maps for a field with an occurs-count
	 * field and returns that field's index, or -1 if there is none. An index found in a nested map
	 * is returned as is, so it counts positions in that nested map, not in m.
	 */
	private int isCopybookMapContainsVariableSizeFields(CopybookMap m) {
		Vector fields = m.getFields();
		if (fields != null) {
			for (int i=0; i<fields.size(); i++) {
				CopybookField f = (CopybookField)fields.get(i);
				if (f.getOccCountField()!=null) return i;
				if (f.getReferenceToMap()!=null) {
					int res = isCopybookMapContainsVariableSizeFields(f.getReferenceToMap());
					if (res > -1) return res;
				}
			} 
		}
		return -1;
	}
	
	@SuppressWarnings("unchecked")
	private void createMsg(NodeWs2c inNode, NodeWs2c outNode,
			               List <CopybookField> additionalFields, String soapNS) {
		
	    inmsg = new ArrayList <RulesMsgPart> ();
	    outmsg= new ArrayList <RulesMsgPart> ();
	    
	    RulesMsgPart last = null;	    
	    Enumeration partEnum  = (Enumeration) inNode.children();
	    Enumeration partEnum2 = (Enumeration) outNode.children();

	    while (partEnum.hasMoreElements()) {
    		NodeWs2c myElem = (NodeWs2c) partEnum.nextElement();    		
    		last = parseMsgPart_WS2C(myElem, mapList.get(0), additionalFields, 
    				                 null, last, INPUT_MESSAGE_PART, soapNS);
	    }
	    
	    
	    
	    last = null;
	    while (partEnum2.hasMoreElements()) {
    		NodeWs2c myElem = (NodeWs2c) partEnum2.nextElement();
    		last = parseMsgPart_WS2C(myElem, mapListOut.get(0), additionalFields, 
    				                 null, last, OUTPUT_MESSAGE_PART, soapNS);
	    }

	}

	/**
	 * Creates the field first and adds it to currentMap; for a complex node, this also appends a
	 * new map for its contents to the list for that direction. The part is then named after the
	 * field and linked to its parent and previous sibling the same way as in the C2WS path.
	 * Children are parsed into the map the field points to.
	 */
	private RulesMsgPart parseMsgPart_WS2C(NodeWs2c node, CopybookMap currentMap, 
			                               List <CopybookField> additionalFields, 
			                               RulesMsgPart parent, RulesMsgPart last,
			                               int direction, String soapNS) {		
	    String nodeName = node.getNodeName();
	    
	    CopybookField cf = createCAFLD_Ws2c(node, additionalFields, direction);
	    currentMap.addField(cf);

	    // Create and setup new part
	    
	    RulesMsgPart mypart= new RulesMsgPart(createUniqueMsgName(cf.getName()), cf.getName(),
	    		                 cf, nodeName, parent, last, null, null);
	    
	    // Only the text before the first space counts as the type name, so a type written as int
	    // extra becomes int. Simple types also need a non-null type here, because it is
	    // lower-cased below.
	    String ptype = node.getType();
	    if (ptype!=null)
	    	if (ptype.contains(" ")) {
	    		ptype = ptype.substring(0, ptype.indexOf(" "));
	    	} 
	    
	    if (node.isTypeComplex()) { 
	    	mypart.setSimpleSoapType(false);
	    	mypart.setSoapType(ptype);
	    	// A namespace from the parameter's own type takes precedence; without one, the service
	    	// namespace is used.
	    	if (node.getParamType()!=null)
	    		mypart.setSoapNamespace(node.getParamType().getTypeNameSpace());
	    	else mypart.setSoapNamespace(soapNS);
		    
	    } else {
	    	mypart.setSimpleSoapType(true);
	    	mypart.setSoapType(ptype.toLowerCase());
	    	mypart.setSoapNamespace(null);
	    }
	    
	    // Setup parent/child relationship
	    RulesMsgPart help;
	    if (parent!=null) {
	    	mypart.setParentMsgPart(parent);
	    	help = parent.getChildMsgPart();
	    	if (help==null)
	    		parent.setChildMsgPart(mypart);
	    	else {
	    		while (help.getNextMsgPart()!=null)
	    			help=help.getNextMsgPart();
	    		help.setNextMsgPart(mypart);
	    	}
	    		
	    }
	    
	    // Setup Next/Prev Relationship among fields
	    
	    if (last!=null) {
	    	mypart.setPrevMsgPart(last);
	    	last.setNextMsgPart(mypart);
	    }
	    
	    if (direction==INPUT_MESSAGE_PART)
	    	inmsg.add(mypart);
	    else if (direction==OUTPUT_MESSAGE_PART)
	    	outmsg.add(mypart);
	    
	    Enumeration list2 = node.children();    
	    RulesMsgPart mypart2=null;
		while (list2.hasMoreElements()) {
			Object obj2= list2.nextElement();
			NodeWs2c node2 = (NodeWs2c) obj2;	
			mypart2 = parseMsgPart_WS2C(node2, cf.getReferenceToMap(), additionalFields, 
					                    mypart, mypart2, direction, soapNS);
		}
		
	    return mypart;
	}
	
	/**
	 * With MAIN_PART, it starts both lists afresh, each holding one map named after the node, and
	 * returns the input one. Otherwise the map is named after the commarea name, or the node name
	 * when that is null, so node GETQUOTE gives GETQUOTEMAP. It is appended to mapList or
	 * mapListOut according to the flag. Any other flag value returns a map added to neither list.
	 */
	public CopybookMap createCAMAP(Object obj, int ioFlag) {
		String mapName = null;
        NodeWs2c wsNode = (NodeWs2c) obj;		
		CopybookMap cmap = null;
	    mapName = wsNode.getNodeName();
	    String commAreaName = wsNode.getCommareaName();
	    if (commAreaName==null) commAreaName = mapName;
	    
	    if (ioFlag==MAIN_PART) {
	    	mapList = new ArrayList <CopybookMap> ();
	    	mapListOut = new ArrayList <CopybookMap> ();
	    	cmap = new CopybookMap(mapName + "MAP");
	    	CopybookMap cmap2 = new CopybookMap(mapName + "MAP");
	    	mapList.add(cmap);
	    	mapListOut.add(cmap2);
	    	return cmap;
	    } else
	        cmap = new CopybookMap(commAreaName + "MAP");
	    
	    if (ioFlag==INPUT_MESSAGE_PART)
	    	mapList.add(cmap);
	    else if (ioFlag==OUTPUT_MESSAGE_PART)
	    	mapListOut.add(cmap);
	    
		return cmap;
		
	}
	
	/**
	 * Builds the field for one node, named after its commarea name, with the node's length and
	 * implied decimal position. The offset is always 0 here, and recalcOffsets assigns real
	 * offsets later. A complex node becomes a GROUP that points to a fresh map for its direction.
	 * A simple node's conversion type is chosen from its type name in the same way as addField.
	 */
	private CopybookField createCAFLD_Ws2c(Object obj, List <CopybookField> additionalFields,
			                               int direction) {
		CopybookField cf =null;
		boolean complexType;
		
		int offset=0;
        NodeWs2c wsNode = (NodeWs2c) obj;		
		
	    String mapName = wsNode.getCommareaName();
	    int fieldLength = wsNode.getLength();
	    int digits = wsNode.getImpliedDecimalPos();
	    CopybookField  occCountField=null;
	    complexType = wsNode.isTypeComplex();
	    
	    String fieldName = wsNode.getType();
		
	    if (fieldName!=null)
	    	if (fieldName.contains(" ")) {
	    		fieldName = fieldName.substring(0, fieldName.indexOf(" "));
	    	} 
	    
	    cf = new CopybookField(mapName);
	    cf.setLength(fieldLength);
	    cf.setOffset(offset);
	    cf.setImpliedDecimalPos(digits);
	    
	    if (complexType) {
	    	cf.setConversionType(CopybookField.DATA_TYPE_GROUP);
	    	cf.setRefToMap(createCAMAP(obj, direction));
	    } else {
			if (fieldName.equalsIgnoreCase("string")) cf.setConversionType(CopybookField.DATA_TYPE_STRING);
			else if (fieldName.equalsIgnoreCase("boolean")) cf.setConversionType(CopybookField.DATA_TYPE_BOOLEAN);
			else if (fieldName.equalsIgnoreCase("binary")) cf.setConversionType(CopybookField.DATA_TYPE_BINARY);
			else if (fieldName.equalsIgnoreCase("decimal")) cf.setConversionType(CopybookField.DATA_TYPE_PACKED);
			else if (fieldName.equalsIgnoreCase("base64Binary")) cf.setConversionType(CopybookField.DATA_TYPE_BINARY);
			else if (fieldName.equalsIgnoreCase("long")) cf.setConversionType(CopybookField.DATA_TYPE_NUMERICAL);
			else if (fieldName.equalsIgnoreCase("int")) cf.setConversionType(CopybookField.DATA_TYPE_NUMERICAL);
			else if (fieldName.equalsIgnoreCase("short")) cf.setConversionType(CopybookField.DATA_TYPE_NUMERICAL);
			else if (fieldName.equalsIgnoreCase("byte")) cf.setConversionType(CopybookField.DATA_TYPE_NUMERICAL);
			else if (fieldName.equalsIgnoreCase("base64Binary")) cf.setConversionType(CopybookField.DATA_TYPE_BINARY);
			else if (fieldName.equalsIgnoreCase("base64")) cf.setConversionType(CopybookField.DATA_TYPE_BINARY);
			else if (fieldName.equalsIgnoreCase("unsignedByte")) {
				cf.setConversionType(CopybookField.DATA_TYPE_NUMERICAL);
				cf.setIsSigned(false);
			}
			else if (fieldName.equalsIgnoreCase("unsignedShort")) {
				cf.setConversionType(CopybookField.DATA_TYPE_NUMERICAL);
				cf.setIsSigned(false);
			}
			else if (fieldName.equalsIgnoreCase("unsignedInt")) {
				cf.setConversionType(CopybookField.DATA_TYPE_NUMERICAL);
				cf.setIsSigned(false);
			}
			else if (fieldName.equalsIgnoreCase("unsignedLong")) {
				cf.setConversionType(CopybookField.DATA_TYPE_NUMERICAL);
				cf.setIsSigned(false);
			}
			else if (fieldName.equalsIgnoreCase("decimal")) cf.setConversionType(CopybookField.DATA_TYPE_DECIMAL);
			else if (fieldName.equalsIgnoreCase("integer")) cf.setConversionType(CopybookField.DATA_TYPE_NUMERICAL);
			else if (fieldName.equalsIgnoreCase("negativeInteger")) cf.setConversionType(CopybookField.DATA_TYPE_NUMERICAL);
			else if (fieldName.equalsIgnoreCase("nonNegativeInteger")) {
				cf.setConversionType(CopybookField.DATA_TYPE_NUMERICAL); cf.setIsSigned(false);
			}
			else if (fieldName.equalsIgnoreCase("positiveInteger")) {
				cf.setConversionType(CopybookField.DATA_TYPE_NUMERICAL); cf.setIsSigned(false);
			}
			else if (fieldName.equalsIgnoreCase("nonPositiveInteger")) cf.setConversionType(CopybookField.DATA_TYPE_NUMERICAL);
			else if (fieldName.equalsIgnoreCase("hexBinary"))
				System.out.println("WARNING :: hexBinary is not defined!");
			else if (fieldName.equalsIgnoreCase("float"))
				System.out.println("WARNING :: float is not defined!");
			else if (fieldName.equalsIgnoreCase("double"))
				System.out.println("WARNING :: double is not defined!");
			else cf.setConversionType(CopybookField.DATA_TYPE_STRING); // Default STRING
	    }
	    
	    // A variable array gets a new 4-byte unsigned numeric counter field named by the node. The
	    // counter is linked as this field's occurs-count field and collected in additionalFields,
	    // which createMapList later places at the front of the first map. Occurrences run from 1
	    // to the array size.
	    if (wsNode.isVariableArray()==true) {
	    	occCountField = new CopybookField(wsNode.getOccursFieldName());
	    	occCountField.setConversionType(CopybookField.DATA_TYPE_NUMERICAL);
	    	occCountField.setIsSigned(false);
	    	occCountField.setLength(4);
	    	additionalFields.add(occCountField);
	    	
	    	cf.setOccCountField(occCountField);
	    	
	    	cf.setMinOccurence(1);
	    	cf.setMaxOccurence(wsNode.getArraySize());
	    }
	    
	    // A fixed array has min and max occurrences both equal to the array size.
	    if (wsNode.isFixedArray()==true) { 	    	
	    	cf.setMinOccurence(wsNode.getArraySize());
	    	cf.setMaxOccurence(wsNode.getArraySize());
	    }
	    
	    return cf;
	    
	}

	/**
	 * Appends to the last map of the list for the given direction. That list must hold at least
	 * one map; an empty one makes get(-1) throw.
	 */
	public void addFieldToMap(CopybookField nc, int direction) {
		
		int i1;

		if (direction==INPUT_MESSAGE_PART) {
			i1 = mapList.size();
			mapList.get(i1-1).addField(nc);
		}
		else if (direction==OUTPUT_MESSAGE_PART) {
			i1 = mapListOut.size();
			mapListOut.get(i1-1).addField(nc);
		} else
			System.out.println("Error. Notknown prefix.");
	}
	
	/**
	 * Creates the client part on first use; each call then adds one more URL, URN and method name
	 * to it.
	 */
	public void createClientPart(String url, String urn, String method) {
		if (clntp==null)
			clntp = new RulesClientPart();
		
		clntp.addURL(url);
		clntp.addURN(urn);
		clntp.addMethodName(method);
	}

	public RulesClientPart getClientPart() {
		return clntp;
	}
	

	/**
	 * The first call creates the server part with its method; later calls only add more method
	 * names.
	 */
	public void createServerPart(String method) {
		if (srvtp==null)
			srvtp = new RulesServerPart(method);
		else srvtp.addMethodName(method);
	}

	public RulesServerPart getServerPart() {
		return srvtp;
	}
	
	/**
	 * True as soon as any field held directly in any map of either list has an occurs-count field.
	 * Both lists must already exist, as createMapList leaves them.
	 */
	public boolean isVariableArrayIn() {
		int i1, i2;
		
		i1 = mapList.size();
		
		for (int i=0;i<i1;++i) {
		    Vector flds = mapList.get(i).getFields();
		    if (flds!=null) {
		    	i2 = flds.size();
		    	for (int j=0;j<i2;++j) {
		    		CopybookField cf = (CopybookField) flds.get(j);
		    		if (cf.getOccCountField()!=null)
		    			return true;
		    	}
		    }
		}
				
		i1 = mapListOut.size();
		
		for (int i=0;i<i1;++i) {
		    Vector flds = mapListOut.get(i).getFields();
		    if (flds!=null) {
		    	i2 = flds.size();
		    	for (int j=0;j<i2;++j) {
		    		CopybookField cf = (CopybookField) flds.get(j);
		    		if (cf.getOccCountField()!=null)
		    			return true;
		    	}
		    }
		}

		
		return false;
	}

	/**
	 * Looks depth-first through the map a field points to, and every map below it, for a field
	 * with an occurs-count field. A field with no referenced map returns false.
	 */
	private boolean hasAnyChildVariableLength(CopybookField cf) {

		CopybookMap m = cf.getReferenceToMap();
		
		if (m!=null) {
			List<CopybookField> list = m.getFields();
			for (CopybookField cf2 : list) {
				if (cf2.getOccCountField()!=null)
					return true;
				else if (hasAnyChildVariableLength(cf2))
					return true;
			}

		}

		return false;
	}
	
	/**
	 * Sums the size of each field in the map: its length, times its max occurrences when that is
	 * above zero. A field of length -1 that points to a map uses that map's size, computed
	 * recursively. With a null map, it sizes the first map of mapList, stores the sum plus 8 as
	 * the commarea size, and returns the sum without the 8. Example: a 10-byte field, plus a -1
	 * group with max 3 over fields of 4 and 6 bytes, gives 10 + 3 × 10 = 40, and 48 is stored.
	 */
	public int recalcCommareaSize(CopybookMap map) {
	    int commAreaSize=0, len=0, maxocc=0;
		Vector fields;
		List<CopybookMap> list;
		CopybookField cf;
	    
		boolean wholeOne = false;
		
		if (map==null) {
			wholeOne = true;
			list = getMapList();
			// An empty list returns 0 without changing the stored commarea size.
			if (list.size()==0)
				return 0;
			map = list.get(0);
		}

	    fields = map.getFields();
	    
	    for (int i=0;i<fields.size();++i) {
	    	cf = (CopybookField) fields.get(i);
	    	
	    	maxocc = 0; 

	    	if (cf.getLength()==-1 && cf.getReferenceToMap()!=null) {
	    		len = recalcCommareaSize(cf.getReferenceToMap());
	    	} else {
	    		len = cf.getLength();
	    	}
	    	
	    	if (cf.getMaxOccurence()>0) {
	    		maxocc = cf.getMaxOccurence()*len;
	    		len = maxocc;
	    	}
	    	
	    	commAreaSize += len;
	    }
	    
	    if (wholeOne)
	        setCommareaSize(commAreaSize+8);
	    
	    return commAreaSize;
	}
	
	/**
	 * Gives each field in every map an offset equal to the sum of the lengths before it,
	 * restarting at 0 after each field of length -1. Every field after such a field is set to
	 * depend on the most recent one. Lengths 4, -1, 8, 2 give offsets 0, 4, 0, 8, and the last two
	 * fields depend on the -1 field. Fields before the first -1 field keep whatever dependency
	 * they already had.
	 */
	public void recalcOffsets() {
		List<CopybookMap> list = getMapList();
		Vector fields;
		int startOffs, len;
		CopybookField cf, limitField=null;
		
		for (int j=list.size()-1;j>=0;--j) {
		    CopybookMap map = list.get(j);
		
		    fields = map.getFields();
		    
		    startOffs=0;limitField = null;
		    for (int i=0;i<fields.size();++i) {
		    	cf = (CopybookField) fields.get(i);
		    	cf.setOffset(startOffs);
		    	if (limitField!=null)
		    		cf.setDependOnField(limitField);
		    	
		    	if (cf.getLength()==-1) {
		    		limitField = cf;
		    		startOffs = 0;
		    	} else startOffs += cf.getLength();
		    }
		}
	}
	
	/**
	 * Adds nothing to the CAFLD statement, so ADDITIONAL keeps its empty macro default.
	 */
	private String addAdditionalInfo(CopybookField cf) {
		return "";
	}
	
	/**
	 * Applies the same upper-casing and hyphen-to-underscore change that printRules uses for CAMAP
	 * MAP=, so the reference matches the map's label: order-items gives ,REFTOMAP=ORDER_ITEMS.
	 */
	private String addRefToMapInfo(CopybookField cf) {
		String mapName;
		
		if (cf.getReferenceToMap()!=null) {
			mapName = cf.getReferenceToMap().getMapName();
			return ",REFTOMAP="+mapName.toUpperCase().replaceAll("-", "_");
		}
		return "";
	}

	/**
	 * Converts the name the same way CAFLD FLD= does, so the reference matches the other field's
	 * label.
	 */
	private String addDependOnInfo(CopybookField cf) {
		String fldName;
		
		if (cf.getDependOnField()!=null) {
			fldName = cf.getDependOnField().getName();
			return ",DEPONFLD="+fldName.toUpperCase().replaceAll("-", "_");
		}
		return "";
	}

	/**
	 * MINOCCCNT is written only for 0 or values above 1, since the macro's default is 1; MAXOCCCNT
	 * is always written. Min 0 and max 5 with counter ITEM-CNT give
	 * ,MINOCCCNT=0,MAXOCCCNT=5,OCCCNTFLD=ITEM_CNT, while min 1 and max 1 give only ,MAXOCCCNT=1.
	 */
	private String addOccursInfo(CopybookField cf) {
		String occ= "";
		String fldName;

		int minoc = cf.getMinOccurence();
		if (minoc==0 || minoc>1)
			occ += ",MINOCCCNT="+minoc;
			
		occ += ",MAXOCCCNT="+cf.getMaxOccurence();
		
		if (cf.getOccCountField()!=null) {
			fldName = cf.getOccCountField().getName();
			occ += ",OCCCNTFLD="+fldName.toUpperCase().replaceAll("-", "_");
		}
		
		if (cf.getReferenceToOccField()!=null) {
			fldName = cf.getReferenceToOccField().getName();
			occ += ",REFOCCFLD="+fldName.toUpperCase().replaceAll("-", "_");
		}
		
		return occ;
	}

	private String addSign(CopybookField cf) {
		String none = "0";
		
		if (cf.getIsSigned())
			none = "1";
		
		return ",SIGN="+none;
	}

	/**
	 * Statements of up to 71 characters are returned unchanged. Longer ones are cut after 71
	 * characters and marked with an asterisk. Each continuation line is 15 spaces plus up to 56
	 * characters, also marked, so every broken line is 71 characters before its marker. A
	 * 150-character statement becomes 71 characters, then 56, then a final line of 23 characters
	 * with no marker.
	 */
	private String processLine2(String str) {
		String prefix = "               ";
		String res="";
		
		if (str.length()<=71)
			return str+"\n";
		
		res +=	str.substring(0, 71);
		res +=  "*\n";
		res += prefix;
		
		str = str.substring(71);
		
		while (str.length()>56) {
			res += str.substring(0, 56);
			res += "*\n";
			res += prefix;
			str = str.substring(56);
		}
		
		res += str;
		
		res +=  "\n";
		
		return res;
	}

	/**
	 * Reads the text back line by line and writes each line with println, so the writer's line
	 * separator replaces the newlines processLine2 inserted.
	 */
	public void printLines(PrintWriter out, String str) throws IOException {
		LineNumberReader lnr = new LineNumberReader(new StringReader(str));
		String line = null;
		
		while ((line = lnr.readLine())!=null) {
			out.println(line);
		}
		
		lnr.close();
	}
	
	/**
	 * Writes the rules assembler source to fDir, then a job file next to it. The output contains
	 * fixed macro definitions, the header, the optional server, client and proxy sections, the
	 * mapping, and the input and output message sections. Every generated statement reads the
	 * current model fields, so mapping, message parts, commarea size and offsets must be complete
	 * first. An IOException is printed, and the finally block closes the writer whether or not the
	 * write succeeded.
	 */
	public void printRules(File fDir, String fullJobName) {
		PrintWriter out = null;
		try {
			FileWriter fstream = new FileWriter(fDir);
			out = new PrintWriter(new BufferedWriter(fstream));
			
			// The macro text below is fixed. The keyword names used by the generated statements
			// further down, such as SERVICE, CAFLD and PRNTPART, must match the parameters
			// declared here.
			out.println("RULES    CSECT");
			out.println("RULES    AMODE ANY");
			out.println("RULES    RMODE ANY");
			out.println("* GENERATED WITH CICS2WS Toolkit - Version 2.8");
			out.println("*********************************************************************");
			out.println("* HEADER Macro");
			out.println("*********************************************************************");
			out.println("         MACRO");
			out.println("         HEADER &SERVICE=,&COMSIZE=,&STYLE=,&SRVRPRM=$SRVRPRM,         *");
			out.println("               &CLNTPRM=$CLNTPRM,&MAPPING=$MAPPING,&INMSG=$INMSG,      *");
			out.println("               &OUTMSG=$OUTMSG");
			out.println("$HEADER  DC   CL8'&SERVICE'    Name of Web Service");
			out.println("         DC   CL8'SOAPRULE'    Eyecatcher");
			out.println("         DC   F'1'             Version of this RULES definition");
			out.println("         DC   F'&COMSIZE'      Size of the COMMAREA");
			out.println("         DC   F'&STYLE'        =0 - LITERAL, =1 - ENCODED");
			out.println("         DC   A(&SRVRPRM)      Start of Server Params Section");
			out.println("         DC   A(&CLNTPRM)      Start of Client Params Section");
			out.println("         DC   A(&MAPPING)      Start of Commarea Mapping Section");
			out.println("         DC   A(&INMSG)        Start of Input Message Section");
			out.println("         DC   A(&OUTMSG)       Start of Output Message Section");
			out.println("         MEND");
			out.println("*********************************************************************");
			out.println("* SRVTP Macro");
			out.println("*********************************************************************");
			out.println("         MACRO");
			out.println("         SRVTP &METHOD=");
			out.println("         DC    CL128&METHOD       Method name");
			out.println("         MEND  ");
			out.println("*********************************************************************");
			out.println("* CLNTP Macro");
			out.println("*********************************************************************");
			out.println("         MACRO");
			out.println("         CLNTP &URL=,&URL2=,&URN=,&URN2=,&METHOD=,&PROXY=0,            *");
			out.println("               &SOAPACT='',&SOAPACT2='',&AUTHTYPE=0,&AUTHUSER='',      *");
			out.println("               &AUTHPSW=''");
			out.println("         DC    CL256&URL          URL of the server");
			out.println("         DC    CL256&URL2         URL of the server");
			out.println("         DC    CL256&URN          URN of the SOAP service");
			out.println("         DC    CL256&URN2         URN of the SOAP service");
			out.println("         DC    CL128&METHOD       Method name");
			out.println("         DC    A(&PROXY)          Proxy info");
			out.println("         DC    CL256&SOAPACT      Soap action");
			out.println("         DC    CL256&SOAPACT2     Soap action");
			out.println("         DC    F'&AUTHTYPE'       Authentication type");
			out.println("         DC    CL64&AUTHUSER      User id for authentication");
			out.println("         DC    CL64&AUTHPSW       Password for authentication");
			out.println("         MEND  ");
			out.println("*********************************************************************");
			out.println("* PROXY Macro");
			out.println("*********************************************************************");
			out.println("         MACRO");
			out.println("         PROXY &PRXTYPE=,&PRXNAME=,&PRXPORT=,&PRXUSER=,&PRXPSW=");
			out.println("&PRXTYPE DC    F'&PRXTYPE'        Proxy type");
			out.println("         DC    CL64'&PRXNAME'     Proxy server name");
			out.println("         DC    F'&PRXPORT'        Port of the proxy");
			out.println("         DC    CL16'&PRXUSER'     Userid for socks");
			out.println("         DC    CL16'&PRXPSW'      Password for socks 5");
			out.println("         MEND");
			out.println("*********************************************************************");
			out.println("* CAMAP Macro");
			out.println("*********************************************************************");
			out.println("         MACRO");
			out.println("         CAMAP &MAP=,&NUMFLDS=");
			out.println("         ORG *-4");
			out.println("&MAP     DC    CL64'&MAP'         Name of map");
			out.println("         DC    F'&NUMFLDS'        Number of fields in this map");
			out.println("         DC    A(0)               List termination");
			out.println("         DC    A(0)               List2 termination");
			out.println("         MEND");
			out.println("*********************************************************************");
			out.println("* CAFLD Macro");
			out.println("*********************************************************************");
			out.println("         MACRO");
			out.println("         CAFLD &FLD=,&SIGN=0,&CONVTYPE=0,&OFS=0,&LEN=0,&PRECLEN=0,     *");
			out.println("               &MINOCCCNT=1,&MAXOCCCNT=1,&OCCCNTFLD=0,                 *");
			out.println("               &DEPONFLD=0,&REFTOMAP=0,&REFOCCFLD=0,&ADDITIONAL=");
			out.println("         ORG *-8");
			out.println("&FLD     DC    CL64'&FLD'         Name of field");
			out.println("         DC    H'&CONVTYPE'       Conversion data type");
			out.println("         DC    H'&SIGN'           isSigned");
			out.println("         DC    F'&OFS'            Offset in map");
			out.println("         DC    F'&LEN'            Length in bytes");
			out.println("         DC    F'&PRECLEN'        precision length");
			out.println("         DC    H'&MINOCCCNT'      Min Occurs count (if any)");
			out.println("         DC    H'&MAXOCCCNT'      Max Occurs count (if any)");
			out.println("         DC    A(&OCCCNTFLD)      Ref. to occurs count field (if any)");
			out.println("         DC    A(&DEPONFLD)       Depend on field (if any)");
			out.println("         DC    A(&REFTOMAP)       Ref. to map (forward) (if any)");
			out.println("         DC    A(&REFOCCFLD)      Ref. to occur field (back) (if any)");
			out.println("         DC    CL4'&ADDITIONAL'   additional");
			out.println("         DC    A(0)               Field List termination");
			out.println("         DC    A(0)               Map List termination");
			out.println(".ENDOPT  MEND");
			
			out.println("*********************************************************************");
			out.println("* MSGPART Macro");
			out.println("*********************************************************************");
			out.println("         MACRO");
			out.println("         MSGPART &PART=,&CAFLD=0,&SOAPTYPESIMPLE=1,&SOAPTYPE='',       *");
			out.println("               &SOAPNS='',&XPATH=,                                     *");
			out.println("               &PRNTPART=0,&CHLDPART=0,&PREVPART=0,&NEXTPART=0");
			out.println("         ORG *-4");
			out.println("&PART    DC    CL64'&PART'        Name of the part");
			out.println("         DC    A(&CAFLD)          Field in Commarea mapping (if any)");
			out.println("         DC    F'&SOAPTYPESIMPLE' Simple SOAP type? 0=no");
			out.println("         DC    CL128&SOAPTYPE     SOAP type name");
			out.println("         DC    CL256&SOAPNS       SOAP name space");
			out.println("         DC    CL256&XPATH        XPath expression");
			out.println("         DC    A(&PRNTPART)       Ref. to parent MSGPART (if any)");
			out.println("         DC    A(&CHLDPART)       Ref. to child MSGPART (if any)");
			out.println("         DC    A(&PREVPART)       Ref. to prev sibling MSGPART(if any)");
			out.println("         DC    A(&NEXTPART)       Ref. to next sibling MSGPART(if any)");
			out.println("         DC    A(0)               List termination");
			out.println("         MEND");
			
			
			out.println("*********************************************************************");
			out.println("* Header section");
			out.println("*********************************************************************");
			
			// COMSIZE is the stored value, so recalcCommareaSize(null) or setCommareaSize must
			// already have run.
			String str = "         HEADER SERVICE="+getServiceName()+",COMSIZE="+getCommareaSize();
			int style = getSoapStyle();
			// The else belongs to the inner if: with useCC set, the literal style becomes 2 and
			// any other style becomes 3. Without useCC, the stored style is written unchanged.
			if (getUseCC())
				if (style==Constants.SOAP_STYLE_LITERAL_INT) style=2;
			    else style=3;
			
			str += ",STYLE="+style;
			
			if (getServerPart()!=null) {
				str += ",SRVRPRM=$SRVRPRM";
				
			}
			else 
				str += ",SRVRPRM=0";
			
			if (clntp!=null)
				str += ",CLNTPRM=$CLNTPRM";
			else
				str += ",CLNTPRM=0";
			
			str += ",MAPPING=$MAPPING,INMSG=$INMSG,OUTMSG=$OUTMSG";
			
			printLines(out, processLine2(str));
			
			out.println("*********************************************************************");
			if (getServerPart()!=null) {
// SRVTP method=
				out.println("* Server parameters Section");
				out.println("*********************************************************************");
				out.println("$SRVRPRM DC   0F ");
				out.println("*  ");
				str="";
				
				String m = getServerPart().getMethod();
				
				str += "         SRVTP METHOD='"+m+"'";
				
				printLines(out, processLine2(str));
			}
			
			if (clntp!=null) {
				out.println("* Client parameters Section");
				out.println("*********************************************************************");
				out.println("$CLNTPRM DC   0F ");
				out.println("*  ");
				
				String m = clntp.getMethod();
				// Every value is placed in quotes. The text from getAuthInfo is appended as is,
				// with no separator added here, while the default branch supplies its own leading
				// comma.
				str="         CLNTP URL='"+clntp.getURL1()+"'";
				str += ",URL2='"+clntp.getURL2()+"'";
				str += ",URN='"+clntp.getURN1()+"'";
				str += ",URN2='"+clntp.getURN2()+"'";
				str += ",METHOD='"+m+"'";
				if (clntp.isProxySetUp())
					str += ",PROXY=$PROXY";
				else str += ",PROXY=0";
				str += ",SOAPACT='"+clntp.getSoapAction1()+"',SOAPACT2='"+clntp.getSoapAction2()+"'";
				if (clntp.isAuthSetUp())
					str += (clntp.getAuthInfo());
				else
				    str += ",AUTHTYPE=0,AUTHUSER='',AUTHPSW=''";

				printLines(out, processLine2(str));
				
				if (clntp.isProxySetUp()) {
					out.println("*********************************************************************");
					out.println("* PROXY Section");

					out.println("*********************************************************************");
					out.println("$PROXY DC   0F");
					out.println("*");
					str =clntp.getProxyAsString();
					printLines(out, processLine2(str));
			    }
				
			}
			
			out.println("*********************************************************************");
			out.println("* Commarea Mapping Section");
			out.println("*********************************************************************");
			out.println("$MAPPING DC   0F");
			out.println("*");
			out.println("         DC    A(0)     List termination");
			out.println("*");
			
			// Each map becomes one CAMAP statement with its field count, followed by one CAFLD
			// statement per field in order. Names are upper-cased and have hyphens turned into
			// underscores, as in the reference helpers.
			for (int i=0;i<mapList.size();++i) {
				str="";
				str += "         CAMAP MAP="+mapList.get(i).getMapName().toUpperCase().replaceAll("-", "_");
				str += ",NUMFLDS="+mapList.get(i).getFields().size();
				printLines(out, processLine2(str));	
				
			    Vector flds = mapList.get(i).getFields();
			    for (int j=0;j<flds.size();++j) {
			    	CopybookField cf = (CopybookField) flds.get(j);
				
			        str="";
					str += "         CAFLD FLD="+cf.getName().toUpperCase().replaceAll("-", "_");
					str += addSign(cf);
					str += ",CONVTYPE="+cf.getConversionType();
					str += ",OFS="+cf.getOffset();
					str += ",LEN="+cf.getLength();
					str += ",PRECLEN="+cf.getImpliedDecimalPos();
					str += addOccursInfo(cf);
					str += addDependOnInfo(cf);
					str += addRefToMapInfo(cf);
					str += addAdditionalInfo(cf);
					printLines(out, processLine2(str));
			    }
			    
			}
			
			out.println("*********************************************************************");
			out.println("* Input Message Section");
			out.println("*********************************************************************");
			out.println("$INMSG   DC   0F");
			out.println("*");
			out.println("         DC    A(0)     List termination");
			out.println("*");
			
			// Parts are written in list order. SOAPTYPE and SOAPNS are written only for the
			// encoded style. The parent, child and sibling links name the other parts by their
			// converted unique names, so those names must stay distinct.
			for (int i=0;i<inmsg.size();++i) {
				RulesMsgPart part = inmsg.get(i);
				
				str ="         MSGPART PART="+part.getUniqueName().toUpperCase().replaceAll("-", "_");
				if (part.getCAFLD()!=null)
					str +=  ",CAFLD="+part.getCAFLD().getName().toUpperCase().replaceAll("-", "_");
				
				str += ",XPATH='"+part.getXPath()+"'";
		
				str += ",SOAPTYPESIMPLE="+(part.isSimpleSoapType() ? "1" : "0");
				
				if (getSoapStyle()==Constants.SOAP_STYLE_ENCODED_INT) {
					str += ",SOAPTYPE='"+part.getSoapType()+"'";
			    	if (part.getSoapNamespace()!=null)
			    		str += ",SOAPNS='"+part.getSoapNamespace()+"'";
			    	else str += ",SOAPNS=''";
				
			    }
					
				if (part.getParentMsgPart()!=null)
				str += ",PRNTPART="+part.getParentMsgPart().getUniqueName().toUpperCase().replaceAll("-", "_");
				if (part.getChildMsgPart()!=null)
				str += ",CHLDPART="+part.getChildMsgPart().getUniqueName().toUpperCase().replaceAll("-", "_");
				if (part.getPrevMsgPart()!=null)
				str += ",PREVPART="+part.getPrevMsgPart().getUniqueName().toUpperCase().replaceAll("-", "_");
				if (part.getNextMsgPart()!=null)
				str += ",NEXTPART="+part.getNextMsgPart().getUniqueName().toUpperCase().replaceAll("-", "_");
					
				
				printLines(out, processLine2(str));
			
			}
						
			out.println("*********************************************************************");
			out.println("* Output Message Section");
			out.println("*********************************************************************");
			out.println("$OUTMSG   DC   0F");
			out.println("*");
			out.println("         DC    A(0)     List termination");
			out.println("*");
			
			// Same statement layout as the input section, built from outmsg.
			for (int i=0;i<outmsg.size();++i) {
				RulesMsgPart part = outmsg.get(i);
				
				str ="         MSGPART PART="+part.getUniqueName().toUpperCase().replaceAll("-", "_");
				if (part.getCAFLD()!=null)
					str +=  ",CAFLD="+part.getCAFLD().getName().toUpperCase().replaceAll("-", "_");
				
				str += ",XPATH='"+part.getXPath()+"'";
		
				str += ",SOAPTYPESIMPLE="+(part.isSimpleSoapType() ? "1" : "0");
				
				if (getSoapStyle()==Constants.SOAP_STYLE_ENCODED_INT) {
					str += ",SOAPTYPE='"+part.getSoapType()+"'";
			    	if (part.getSoapNamespace()!=null)
			    		str += ",SOAPNS='"+part.getSoapNamespace()+"'";
			    	else str += ",SOAPNS=''";
				
			    }

				
				if (part.getParentMsgPart()!=null)
					str += ",PRNTPART="+part.getParentMsgPart().getUniqueName().toUpperCase().replaceAll("-", "_");
				if (part.getChildMsgPart()!=null)
					str += ",CHLDPART="+part.getChildMsgPart().getUniqueName().toUpperCase().replaceAll("-", "_");
				if (part.getPrevMsgPart()!=null)
					str += ",PREVPART="+part.getPrevMsgPart().getUniqueName().toUpperCase().replaceAll("-", "_");
				if (part.getNextMsgPart()!=null)
					str += ",NEXTPART="+part.getNextMsgPart().getUniqueName().toUpperCase().replaceAll("-", "_");
					
				
				printLines(out, processLine2(str));
			
			}
			
			out.println("*********************************************************************");
			out.println("* End of rules");
			out.println("*********************************************************************");
			out.println("         END");
			out.close();
			
			// The job file takes the rules file's path, with its last extension swapped for .job,
			// or for .jcl in the mode UiCentral reports. For example, /x/svc.asm becomes
			// /x/svc.job.
			String tStr = fDir.getAbsolutePath();
			int idx = tStr.lastIndexOf(".");
			if (idx>=0)
				tStr=tStr.substring(0, idx);
			
			String ext = ".job";
			if (UiCentral.getInstance().isEclipseMode())
				ext = ".jcl";
			
			File createdFile = new File(tStr+ext);
			createJob(createdFile, fullJobName);

		} catch (IOException e) {
			System.out.println("printRules(): " + e.getMessage());
			e.printStackTrace();
			
		} finally {
			if (out != null)
				out.close();
		}
	}
	
	/**
	 * Copies the skeleton into model line by line, replacing %job-name% with jobName. The output
	 * file is opened before the skeleton, so a missing skeleton still leaves an empty job file and
	 * shows an error dialog. Any other failure also ends in a dialog. It returns true only after
	 * the whole skeleton has been copied.
	 */
	private boolean createJob(File model, String jobName) {
		boolean res = false;
		try {
			PrintWriter pw = new PrintWriter(new FileOutputStream(model));
			
			try {
			    BufferedReader input = new BufferedReader(new FileReader(JOB_FILENAME));
			    String line;
			    while (input.ready()) {
				    line = input.readLine();
				    pw.println(replace(line, "%job-name%", jobName));
			    }
			    input.close();
			    res = true;
			} catch (FileNotFoundException e) {
				JOptionPane.showMessageDialog(MainFrame.getInstance(),
						"Job skeleton file not found: "+JOB_FILENAME, "Error", JOptionPane.ERROR_MESSAGE);
			}
			
			pw.flush();
			pw.close();
		} catch (Throwable e) {
			JOptionPane.showMessageDialog(MainFrame.getInstance(),
					                      "Error creating the job file: "+e.getMessage(),
					                      "Error", JOptionPane.ERROR_MESSAGE);			
		}
		return res;
	}
	
	/**
	 * Replaces every occurrence of pattern as literal text, scanning left to right without
	 * overlaps: JOB %job-name% X with ABC gives JOB ABC X. A null source or pattern, or an empty
	 * pattern, returns the source unchanged. A null replacement is appended by StringBuffer as the
	 * text null.
	 */
	private static String replace(String source, String pattern, String replace) {
	    if (source == null || pattern == null || pattern.length() == 0) return source;
	    StringBuffer result = new StringBuffer();
	    int position = 0;
	    int index = 0;
	    int length1 = pattern.length();
	    while ((index = source.indexOf(pattern, position)) > -1) {
	        result.append(source.substring(position, index));
	        result.append(replace);
	        position = index + length1;
	    }
	    final int srcLen = source.length();
	    if (position < srcLen)  result.append(source.substring(position, srcLen));
	    return result.toString();
	    
	}

}
