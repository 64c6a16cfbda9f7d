/*
 * Reads security definitions from one VSAM cluster through the VSE connector and turns them into
 * group detail objects and per-class resource detail objects. The constructor builds two field
 * maps over the same record layout, one for group records and one for resource records. It then
 * runs one wildcard select per record class on the class-name field. Each select delivers records
 * to listAdded, which checks the shared action field, set just before that select, to pick the
 * parsing path and the lists that receive the record. Read errors are kept in readError and
 * rethrown from the constructor after all selects, and the getters hand out the filled lists
 * directly.
 */
package com.ibm.vse.security.bstcntl;

import com.ibm.vse.connector.VSEConnectionSpec;
import com.ibm.vse.connector.VSEResource;
import com.ibm.vse.connector.VSEResourceEvent;
import com.ibm.vse.connector.VSEResourceListener;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.connector.VSEVsamCluster;
import com.ibm.vse.connector.VSEVsamField;
import com.ibm.vse.connector.VSEVsamFilter;
import com.ibm.vse.connector.VSEVsamMap;
import com.ibm.vse.connector.VSEVsamRecord;
import com.ibm.vse.security.resource.ACICSPCT_Resource;
import com.ibm.vse.security.resource.APPL_Resource;
import com.ibm.vse.security.resource.DATASET_Resource;
import com.ibm.vse.security.resource.DCICSDCT_Resource;
import com.ibm.vse.security.resource.FACILITY_Resource;
import com.ibm.vse.security.resource.FCICSFCT_Resource;
import com.ibm.vse.security.resource.JCICSJCT_Resource;
import com.ibm.vse.security.resource.MCICSPPT_Resource;
import com.ibm.vse.security.resource.SCICSTST_Resource;
import com.ibm.vse.security.resource.TCICSTRN_Resource;
import com.ibm.vse.security.resource.USER_Resource;
import com.ibm.vse.security.resource.VSELIB_Resource;
import com.ibm.vse.security.resource.VSEMEM_Resource;
import com.ibm.vse.security.resource.VSESLIB_Resource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import javax.resource.ResourceException;

/**
 * Acts as the resource listener for its own cluster reads: getRecords registers this object, and
 * the callbacks into listAdded fill the lists declared below.
 */
public class BSTCNTL implements VSEResourceListener
{
 
	public static final String copyright_notice =
			"Licensed Materials - Property of Acme (C) Copyright Acme Corp. 2007    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp."; //$NON-NLS-1$

	/**
	 * Two views of the same file: mapGroup splits bytes 12 to 257 into group name, user id and
	 * reserved areas, while mapResource treats those same 246 bytes as one entity name.
	 */
	private VSEVsamMap mapGroup, mapResource;	
	/**
	 * Raw group records kept alongside the parsed objects; testOutput prints from these.
	 */
	private Vector vGroupRecs;
	/**
	 * One Vector of raw records per resource class, each replaced by an empty Vector just before
	 * its select in getRecords.
	 */
	private Vector vFACILITYRecs, vAPPLRecs, vTCICSTRNRecs, vUSERRecs, vDATASETRecs, vVSELIBRecs, vVSESLIBRecs, vVSEMEMRecs, vMCICSPPTRecs ,vFCICSFCTRecs, vJCICSJCTRecs, vSCICSTSTRecs, vDCICSDCTRecs, vACICSPCTRecs;			
   	
   	/**
   	 * Parsed group entries in delivery order; getGroupDetails searches it.
   	 */
   	private ArrayList groupList = new ArrayList();
   	
   	/**
   	 * Receives parsed USER class records; each one is also added to al_Resource_List.
   	 */
   	private ArrayList userResourceList;
   	private ArrayList resourceAccessLists;
   	
   	/**
   	 * Per-class parsed lists, one for each resource select; every object added to one of these is
   	 * also added to al_Resource_List.
   	 */
   	private ArrayList al_DATASET_Resource_List;
   	private ArrayList al_VSELIB_Resource_List;
   	private ArrayList al_VSESLIB_Resource_List;
   	private ArrayList al_VSEMEM_Resource_List;
   	private ArrayList al_TCICSTRN_Resource_List;
   	private ArrayList al_MCICSPPT_Resource_List;
   	private ArrayList al_FCICSFCT_Resource_List;
   	private ArrayList al_JCICSJCT_Resource_List;
   	private ArrayList al_SCICSTST_Resource_List;
   	private ArrayList al_DCICSDCT_Resource_List;
   	private ArrayList al_ACICSPCT_Resource_List;
   	private ArrayList al_APPL_Resource_List = new ArrayList();
   	private ArrayList al_FACILITY_Resource_List;
   	
   	/**
   	 * Every parsed resource of all classes, in the order the selects run in getRecords.
   	 */
   	private ArrayList al_Resource_List;
	
	/**
	 * Which select is in progress; listAdded switches on it, so it must hold the right value while
	 * that select's records arrive.
	 */
	private int action;
	/**
	 * Set by getRecords or allocateResourceDetails when a read fails, and rethrown by run; a later
	 * failure overwrites an earlier one.
	 */
	private Exception readError;
	/**
	 * Only equality with action matters for these values.
	 */
	private static final int ACTION_GET_GROUP = 0;
	private static final int ACTION_GET_FACILITY = 3;
	private static final int ACTION_GET_USER = 4;
	private static final int ACTION_GET_DATASET = 5;
	private static final int ACTION_GET_VSELIB = 6;
	private static final int ACTION_GET_VSESLIB = 7;
	private static final int ACTION_GET_VSEMEM = 8;
    
	private static final int ACTION_GET_TCICSTRN = 9;
	private static final int ACTION_GET_MCICSPPT = 10;
    private static final int ACTION_GET_FCICSFCT = 11; 
    private static final int ACTION_GET_JCICSJCT = 12;
    private static final int ACTION_GET_SCICSTST = 13;
    private static final int ACTION_GET_DCICSDCT = 14;
    private static final int ACTION_GET_ACICSPCT = 15;
    private static final int ACTION_GET_APPL = 16;
    

	/**
	 * Catalog and cluster names used for both maps and for the cluster opened in getRecords.
	 */
	private static final String catName = "VSESP.USER.CATALOG";
	private static final String fileName = "VSE.BSTCNTL.FILE"; 
	private VSEConnectionSpec spec;
	private VSESystem system;
	
	/**
	 * All work, including the file reads, happens in this constructor. A read failure is printed
	 * and kept, and run() then throws it from this constructor.
	 */
	public BSTCNTL(VSESystem system) throws ResourceException, IOException{
		// The lists must exist before run, because listAdded adds to them as records arrive.
		al_DATASET_Resource_List = new ArrayList();
		al_DCICSDCT_Resource_List = new ArrayList();
		al_FACILITY_Resource_List = new ArrayList();
		al_FCICSFCT_Resource_List = new ArrayList();
		al_JCICSJCT_Resource_List = new ArrayList();
		al_MCICSPPT_Resource_List= new ArrayList();
		al_SCICSTST_Resource_List = new ArrayList();
		al_TCICSTRN_Resource_List = new ArrayList();
		al_VSELIB_Resource_List = new ArrayList();
		al_VSEMEM_Resource_List = new ArrayList();
		al_VSESLIB_Resource_List = new ArrayList();
		al_ACICSPCT_Resource_List = new ArrayList();		
		al_Resource_List = new ArrayList();		
		resourceAccessLists = new ArrayList();
		userResourceList = new ArrayList();
		this.system = system;
		
		// If run throws, the constructor throws and no instance reaches the caller.
		run();
	}
	
	private void run() throws ResourceException, IOException{
		// Order matters: both maps must exist before getRecords, which builds its filters from
		// field 3 of each map.
		mapGroup = createBstcntlFileMapGroup(system);
		mapResource = createBstcntlFileMapResource(system);
		getRecords(system);
		// A ResourceException or IOException is rethrown unchanged; any other stored exception,
		// such as a NullPointerException from a null map, is wrapped in a ResourceException
		// carrying its toString text.
		if (readError instanceof ResourceException) throw (ResourceException) readError;
		if (readError instanceof IOException) throw (IOException) readError;
		if (readError != null) throw new ResourceException(readError.toString());
	}
	
	
	// outputs all records retrieved to System.out.
	private void testOutput() throws ResourceException, IOException {
		// Reads the Vectors that getRecords fills, so it needs a completed read; only group,
		// FACILITY and APPL records are printed.
		System.out.println("Group Records:");
				
		for (int i = 0; i < vGroupRecs.size(); i++) {
			VSEVsamRecord rec = (VSEVsamRecord)vGroupRecs.elementAt(i);
			System.out.println("Record " + i + ": ");			
			for (int j = 0; j < rec.getNumberOfFields(); j++) {
				System.out.println("   Field name: " + rec.getFieldName(j));						
				System.out.println("     Offset: " + rec.getFieldOffset(j));
				System.out.println("     Length: " + rec.getFieldLength(j));
				System.out.println("     Type: " + rec.getFieldType(j));
				System.out.println("     Value: " + rec.getField(j));
			}			
		}
		
		System.out.println("--------------------------------------------------");
		System.out.println("Facility Records:");
		
		for (int i = 0; i < vFACILITYRecs.size(); i++) {
			VSEVsamRecord rec = (VSEVsamRecord)vFACILITYRecs.elementAt(i);
			System.out.println("Record " + i + ": ");				
			
			for (int j = 0; j < rec.getNumberOfFields(); j++) {
				System.out.println("   Field name: " + rec.getFieldName(j));						
				System.out.println("     Offset: " + rec.getFieldOffset(j));
				System.out.println("     Length: " + rec.getFieldLength(j));
				System.out.println("     Type: " + rec.getFieldType(j));
				System.out.println("     Value: " + rec.getField(j));
			}						
		}
		
		System.out.println("--------------------------------------------------");
		System.out.println("APPL Records:");
		
		for (int i = 0; i < vAPPLRecs.size(); i++) {
			VSEVsamRecord rec = (VSEVsamRecord)vAPPLRecs.elementAt(i);
			System.out.println("Record " + i + ": ");
			for (int j = 0; j < rec.getNumberOfFields(); j++) {
				System.out.println("   Field name: " + rec.getFieldName(j));						
				System.out.println("     Offset: " + rec.getFieldOffset(j));
				System.out.println("     Length: " + rec.getFieldLength(j));
				System.out.println("     Type: " + rec.getFieldType(j));
				System.out.println("     Value: " + rec.getField(j));
			}			
		}
	}	

   /**
    * Use to retrieve a list of all group entries read from the BSTCNTL file
    *   
    * @return   An ArrayList containing all group entries as BSTCNTLGroupDetails
    */	
	public ArrayList getGroupList()
	{		
		// Returns the list filled by listAdded itself; it is empty if no group record was parsed.
		return groupList;
	}
   /**
    * Use to retrieve all details of the specified user in the specified group.
    * If no matching entry exists a new BSTCNTLGroupDetails object with empty data is returned.
    *   
    * @return   BSTCNTLGroupDetails containing all group details for the specified user
    */		
	public BSTCNTLGroupDetails getGroupDetails(String _groupname, String _userid)
	{
	    // Default result when nothing matches: an empty details object, never null.
	    BSTCNTLGroupDetails bstcntl = new BSTCNTLGroupDetails();
		// The loop does not stop at a match, so with duplicate group and user pairs the last one
		// wins.
		for(int i = 0; i < groupList.size(); i++)
		{
		   BSTCNTLGroupDetails b = (BSTCNTLGroupDetails)groupList.get(i);
		   // Stored names were trimmed when parsed, but the arguments are compared as given and
		   // case-sensitively, so padded arguments do not match.
		   if(b.getGroupname().trim().equals(_groupname) && b.getUserid().trim().equals(_userid))
			 bstcntl = b;     
		}  
		return bstcntl;
	}
	
    /**
    * Map fields to group definitions.
    *   
    * 
    */		
	private VSEVsamMap createBstcntlFileMapGroup(VSESystem system)
	{

		try {
			// If construction fails the field keeps its previous value, null on the first call;
			// addField then throws, the catch below prints it, and null is returned, which makes
			// getRecords fail and run report it.
			mapGroup = new VSEVsamMap(system, catName, fileName, "bstcntlMapGroup", true); //$NON-NLS-1$
		} catch (Exception e1) {
			e1.printStackTrace();
		}		
		
		String fieldNamesArray[] = {"RECLEN","VERSION","RELEASE","CLASSNAME", "GROUPNAME", "RESERVED_1", "USERID", "RESERVED_2", "RESERVED_214B_3", "ATTRIBUTE_PART","LENGHT_OF_ENTITY", "INSTALLATION_DATA"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// The type codes are passed to the connector as they are; listAdded reads the type-3
		// fields of length 2 as Short and those of length 1 as Byte, and turns the type-2 fields
		// into text.
		int recTypeArray[] = {3,3,3,2,2,1,2,1,1,2,3,2}; 
		
		// assume that field entries are in order according to their position in record and abutting.
		int fieldOffsetArray[] = {0,2,3,4,12,20,28,36,44,258,259,260}; //current offsets: previous offset + previous length
		int fieldLengthArray[] = {2,1,1,8,8,8,8,8,214,1,1,20};
		
		try {
			int i;
			// Field order here fixes the indexes listAdded passes to getField, so inserting a
			// field shifts every later index.
			for (i = 0; i < fieldNamesArray.length; i++) {
				VSEVsamField field = new VSEVsamField(system, fieldNamesArray[i], recTypeArray[i], fieldLengthArray[i], fieldOffsetArray[i]);
				mapGroup.addField(field);					
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
				
		return mapGroup;
	}
    
    /**
    * Map fields to resource definitions.
    *   
    * 
    */	
	private VSEVsamMap createBstcntlFileMapResource(VSESystem system)
	{

		try {
			mapResource = new VSEVsamMap(system, catName, fileName, "bstcntlMapResource", true); //$NON-NLS-1$
		} catch (Exception e1) {
			e1.printStackTrace();
		}		
		
		// Index 3 is the class-name field in both maps, at offset 4 with length 8, which is why
		// getRecords can filter either map on getField(3).
		String fieldNamesArray[] = {"RECLEN","VERSION","RELEASE","RESOURCE_CLASS_NAME","ENTITY_NAME","ATTRIBUTES" ,"ENTITY_LENGHT" ,"INSTALLATION_DATA","UNIVERSAL_ACCESS","ATTEMPT_AUDIT","AUDIT_ALL","AUDIT_SUCCESS","AUDIT_FAILURE","AUDIT_NONE","NUMBER_OF_PERMIT_ENTRIES","VARIABLE_DATA_PART"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// The one type-1 field, VARIABLE_DATA_PART, is cast to byte[] by allocateResourceDetails;
		// the type-3 fields are read as Short or Byte by length, as in the group map.
		int recTypeArray[] = {3,3,3,2,2,3,3,2,3,3,3,3,3,3,3,1}; 
		// ENTITY_NAME spans bytes 12 to 257, the same bytes the group map splits into GROUPNAME
		// through RESERVED_214B_3 (8+8+8+8+214 = 246). NUMBER_OF_PERMIT_ENTRIES takes two bytes at
		// 286, so the variable part starts at 288 and runs 4096 bytes, to 4384.
		int fieldOffsetArray[] = {0,2,3,4,12,258,259,260,280,281,282,283,284,285,286,288};
		int fieldLengthArray[] = {2,1,1,8,246,1,1,20, 1,1,1,1,1,1,2,4096};		
		
		try {
			int i;
			for (i = 0; i < fieldNamesArray.length; i++) {
				VSEVsamField field = new VSEVsamField(system, fieldNamesArray[i], recTypeArray[i], fieldLengthArray[i], fieldOffsetArray[i]);
				mapResource.addField(field);					
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
				
		return mapResource;
	}
	
    /**
    * Select all group and resource class records from the BSTCNTL file.
    *   
    * 
    */	
	private void getRecords(VSESystem system) {
				
		try {
			
			// One cluster object serves every select, with this object as its listener for the
			// whole sequence.
			VSEVsamCluster bst = new VSEVsamCluster(system, catName, fileName);				
			bst.addVSEResourceListener(this);
			VSEVsamFilter filter;
			Vector v;			
	
					
			// Each block follows one pattern: set action, build a prefix filter on the class-name
			// field, reset the raw-record Vector, then select. listAdded relies on action and that
			// Vector being set before the select delivers records.
			action = ACTION_GET_GROUP;
			// The trailing * makes the filter a prefix match, so GROUP* takes every record whose
			// class name begins with GROUP.
			filter = new VSEVsamFilter(system, mapGroup.getField(3), "GROUP*", VSEVsamFilter.OPERATION_WILDCARD);
			v = new Vector();
			v.addElement(filter);
			vGroupRecs = new Vector();
			bst.selectRecords(mapGroup, v);
			
			// From here on the resource map is used, so these records go through
			// allocateResourceDetails rather than the group parser.
			action = ACTION_GET_FACILITY;
			filter = new VSEVsamFilter(system, mapResource.getField(3), "FACILITY*", VSEVsamFilter.OPERATION_WILDCARD);
			v = new Vector();
			v.addElement(filter);
			vFACILITYRecs = new Vector();
			bst.selectRecords(mapResource, v);
			
			// The order of these selects fixes the order of al_Resource_List.
			action = ACTION_GET_APPL;
			filter = new VSEVsamFilter(system, mapResource.getField(3), "APPL*", VSEVsamFilter.OPERATION_WILDCARD);
			v = new Vector();
			v.addElement(filter);
			vAPPLRecs = new Vector();
			bst.selectRecords(mapResource, v);
			
			action = ACTION_GET_TCICSTRN;
			filter = new VSEVsamFilter(system, mapResource.getField(3), "TCICSTRN*", VSEVsamFilter.OPERATION_WILDCARD);
			v = new Vector();
			v.addElement(filter);
			vTCICSTRNRecs = new Vector();
			bst.selectRecords(mapResource, v);
			
			action = ACTION_GET_USER;
			filter = new VSEVsamFilter(system, mapResource.getField(3), "USER*", VSEVsamFilter.OPERATION_WILDCARD);
			v = new Vector();
			v.addElement(filter);
			vUSERRecs = new Vector();
			bst.selectRecords(mapResource, v);

			action = ACTION_GET_DATASET;
			filter = new VSEVsamFilter(system, mapResource.getField(3), "DATASET*", VSEVsamFilter.OPERATION_WILDCARD);
			v = new Vector();
			v.addElement(filter);
			vDATASETRecs = new Vector();
			bst.selectRecords(mapResource, v);

			action = ACTION_GET_VSELIB;
			filter = new VSEVsamFilter(system, mapResource.getField(3), "VSELIB*", VSEVsamFilter.OPERATION_WILDCARD);
			v = new Vector();
			v.addElement(filter);
			vVSELIBRecs = new Vector();
			bst.selectRecords(mapResource, v);

			action = ACTION_GET_VSESLIB;
			filter = new VSEVsamFilter(system, mapResource.getField(3), "VSESLIB*", VSEVsamFilter.OPERATION_WILDCARD);
			v = new Vector();
			v.addElement(filter);
			vVSESLIBRecs = new Vector();
			bst.selectRecords(mapResource, v);

			action = ACTION_GET_VSEMEM;
			filter = new VSEVsamFilter(system, mapResource.getField(3), "VSEMEM*", VSEVsamFilter.OPERATION_WILDCARD);
			v = new Vector();
			v.addElement(filter);
			vVSEMEMRecs = new Vector();
			bst.selectRecords(mapResource, v);
			
			action = ACTION_GET_MCICSPPT;
			filter = new VSEVsamFilter(system, mapResource.getField(3), "MCICSPPT*", VSEVsamFilter.OPERATION_WILDCARD);
			v = new Vector();
			v.addElement(filter);
			vMCICSPPTRecs = new Vector();
			bst.selectRecords(mapResource, v);
			
			action = ACTION_GET_FCICSFCT;
			filter = new VSEVsamFilter(system, mapResource.getField(3), "FCICSFCT*", VSEVsamFilter.OPERATION_WILDCARD);
			v = new Vector();
			v.addElement(filter);
			vFCICSFCTRecs = new Vector();
			bst.selectRecords(mapResource, v);
			
			action = ACTION_GET_JCICSJCT;
			filter = new VSEVsamFilter(system, mapResource.getField(3), "JCICSJCT*", VSEVsamFilter.OPERATION_WILDCARD);
			v = new Vector();
			v.addElement(filter);
			vJCICSJCTRecs = new Vector();
			bst.selectRecords(mapResource, v);
			
			action = ACTION_GET_SCICSTST;
			filter = new VSEVsamFilter(system, mapResource.getField(3), "SCICSTST*", VSEVsamFilter.OPERATION_WILDCARD);
			v = new Vector();
			v.addElement(filter);
			vSCICSTSTRecs = new Vector();
			bst.selectRecords(mapResource, v);
			
			action = ACTION_GET_DCICSDCT;
			filter = new VSEVsamFilter(system, mapResource.getField(3), "DCICSDCT*", VSEVsamFilter.OPERATION_WILDCARD);
			v = new Vector();
			v.addElement(filter);
			vDCICSDCTRecs = new Vector();
			bst.selectRecords(mapResource, v);
			
			action = ACTION_GET_ACICSPCT;
			filter = new VSEVsamFilter(system, mapResource.getField(3), "ACICSPCT*", VSEVsamFilter.OPERATION_WILDCARD);
			v = new Vector();
			v.addElement(filter);
			vACICSPCTRecs = new Vector();
			bst.selectRecords(mapResource, v);			
			
			

			// Reached only when every select succeeds; on an exception the catch below runs
			// instead.
			bst.removeVSEResourceListener(this);
			
															
		} catch (Exception e) {
			// Any failure stops the remaining selects, so their lists stay empty; the error is
			// stored for run to rethrow.
			e.printStackTrace();
			readError = e;
		}		
	}

    /**
    * Event handler for selecting a specific record from the BSTCNTL file.
    * Will be called for each record that needs to be added. 
    * Retrieved records will be added to the corresponding ArrayList
    *  (Group, Facility, Resources)
    */	
	public void listAdded(VSEResourceEvent e) {
		
		// Events carrying anything other than a record are ignored.
		VSEResource r = e.getData();
		if (!(r instanceof VSEVsamRecord)) {
			return;			
		}
		
		VSEVsamRecord rec = (VSEVsamRecord)r;
		
		if (rec == null){	
			return;
		}
		
		/************************************************************************/
		// Group
		/************************************************************************/
	    if (action == ACTION_GET_GROUP)
	    {
		    // Create a new BSTCNTLGroupDetails object from the fields of the record.
	
		    	BSTCNTLGroupDetails bstcntl = new BSTCNTLGroupDetails();	  		
		    	
				// Indexes follow createBstcntlFileMapGroup; fields 5, 7 and 8 are the reserved
				// areas and are not read. A cast or read failure here is only printed: the record
				// is skipped and readError stays unset, so construction still succeeds.
				try {
					bstcntl.RECLEN = ((Short)rec.getField(0)).shortValue();
					bstcntl.VERSION = ((Byte)rec.getField(1)).intValue();	
					bstcntl.RELEASE = ((Byte)rec.getField(2)).intValue();									
					bstcntl.CLASSNAME = rec.getField(3).toString().trim();
					bstcntl.GROUPNAME = rec.getField(4).toString().trim(); 			
					bstcntl.USERID = rec.getField(6).toString().trim();
					bstcntl.ATTRIBUTE_PART = rec.getField(9).toString().trim();
					bstcntl.LENGTH_OF_ENTITY = ((Byte)rec.getField(10)).intValue();	
					bstcntl.INSTALLATION_DATA = rec.getField(11).toString().trim();

					// The parsed entry and the raw record are added only after every field has
					// been read, so a failed record leaves no partial entry.
					groupList.add(bstcntl);					
					vGroupRecs.addElement(rec);			
				} catch (Exception e1) {
					e1.printStackTrace();
				}
	    }
	    else
	    {
	    	try
			{
			
				// A value of action with no case adds nothing.
				switch (action)
				{		
				case ACTION_GET_FACILITY:
					FACILITY_Resource _facility_resource = new FACILITY_Resource();
					// allocateResourceDetails fills and returns the same object, so the cast only
					// restores its static type.
					_facility_resource = (FACILITY_Resource)allocateResourceDetails(_facility_resource, rec);
					al_FACILITY_Resource_List.add(_facility_resource);
					al_Resource_List.add(_facility_resource);			
					vFACILITYRecs.addElement(rec);	
			   		break;
					
				case ACTION_GET_USER:
					USER_Resource _user_resource = new USER_Resource();
					_user_resource = (USER_Resource)allocateResourceDetails(_user_resource, rec);
					userResourceList.add(_user_resource);
					al_Resource_List.add(_user_resource);					
			   		vUSERRecs.addElement(rec);
			   		break;
				
				case ACTION_GET_DATASET:
					DATASET_Resource _dataset_resource = new DATASET_Resource();
					_dataset_resource = (DATASET_Resource)allocateResourceDetails(_dataset_resource, rec);
					al_DATASET_Resource_List.add(_dataset_resource);
					al_Resource_List.add(_dataset_resource);					
					vDATASETRecs.addElement(rec);
			   		break;
					
				case ACTION_GET_VSELIB:
					VSELIB_Resource _vselib_resource = new VSELIB_Resource();
					_vselib_resource = (VSELIB_Resource)allocateResourceDetails(_vselib_resource, rec);
					al_VSELIB_Resource_List.add(_vselib_resource);
					al_Resource_List.add(_vselib_resource);					
					vVSELIBRecs.addElement(rec);
			   		break;
					
				case ACTION_GET_VSESLIB:
					VSESLIB_Resource _vseslib_resource = new VSESLIB_Resource();
					_vseslib_resource = (VSESLIB_Resource)allocateResourceDetails(_vseslib_resource, rec);
					al_VSESLIB_Resource_List.add(_vseslib_resource);
					al_Resource_List.add(_vseslib_resource);					
					vVSESLIBRecs.addElement(rec);	
			   		break;
					
				case ACTION_GET_VSEMEM:
					VSEMEM_Resource _vsemem_resource = new VSEMEM_Resource();
					_vsemem_resource = (VSEMEM_Resource)allocateResourceDetails(_vsemem_resource, rec);
					al_VSEMEM_Resource_List.add(_vsemem_resource);
					al_Resource_List.add(_vsemem_resource);					
			   		break;
				
				
				case ACTION_GET_TCICSTRN:
					TCICSTRN_Resource _tcicstrn_resource = new TCICSTRN_Resource();
					_tcicstrn_resource = (TCICSTRN_Resource)allocateResourceDetails(_tcicstrn_resource, rec);
					al_TCICSTRN_Resource_List.add(_tcicstrn_resource);
					al_Resource_List.add(_tcicstrn_resource);					
			   		break;
					
				case ACTION_GET_MCICSPPT:
					MCICSPPT_Resource _mcicsppt_resource = new MCICSPPT_Resource();
					_mcicsppt_resource = (MCICSPPT_Resource)allocateResourceDetails(_mcicsppt_resource, rec);
					al_MCICSPPT_Resource_List.add(_mcicsppt_resource);
					al_Resource_List.add(_mcicsppt_resource);					
			   		break;
				
				case ACTION_GET_FCICSFCT:
					FCICSFCT_Resource _fcicsfct_resource = new FCICSFCT_Resource();
					_fcicsfct_resource = (FCICSFCT_Resource)allocateResourceDetails(_fcicsfct_resource, rec);
					al_FCICSFCT_Resource_List.add(_fcicsfct_resource);
					al_Resource_List.add(_fcicsfct_resource);					
			   		break;
					
				case ACTION_GET_JCICSJCT:
					JCICSJCT_Resource _jcicsjct_resource = new JCICSJCT_Resource();
					_jcicsjct_resource = (JCICSJCT_Resource)allocateResourceDetails(_jcicsjct_resource, rec);
					al_JCICSJCT_Resource_List.add(_jcicsjct_resource);
					al_Resource_List.add(_jcicsjct_resource);					
			   		break;
				
				case ACTION_GET_SCICSTST:
					SCICSTST_Resource _scicstst_resource = new SCICSTST_Resource();
					_scicstst_resource = (SCICSTST_Resource)allocateResourceDetails(_scicstst_resource, rec);
					al_SCICSTST_Resource_List.add(_scicstst_resource);
					al_Resource_List.add(_scicstst_resource);					
			   		break;
					
				case ACTION_GET_DCICSDCT:
					DCICSDCT_Resource _dcicsdct_resource = new DCICSDCT_Resource();
					_dcicsdct_resource = (DCICSDCT_Resource)allocateResourceDetails(_dcicsdct_resource, rec);
					al_DCICSDCT_Resource_List.add(_dcicsdct_resource);
					al_Resource_List.add(_dcicsdct_resource);					
			   		break;
					
				case ACTION_GET_ACICSPCT:
					ACICSPCT_Resource _acicspct_resource = new ACICSPCT_Resource();
					_acicspct_resource = (ACICSPCT_Resource)allocateResourceDetails(_acicspct_resource, rec);
					al_ACICSPCT_Resource_List.add(_acicspct_resource);					
					al_Resource_List.add(_acicspct_resource);					
			   		break;

				case ACTION_GET_APPL:
					APPL_Resource _appl_resource = new APPL_Resource();
					_appl_resource = (APPL_Resource)allocateResourceDetails(_appl_resource, rec);
					al_APPL_Resource_List.add(_appl_resource);
					al_Resource_List.add(_appl_resource);					
			   		break;
				}
		
	   		}
			catch (Exception _e) 	{
				// Read failures in allocateResourceDetails arrive here as RuntimeException after
				// readError has been set; setCancel(true) is called on the delivered resource, and
				// the record is added to no list.
				r.setCancel(true);
				_e.printStackTrace();
			}
	    }


	}
	
	/**
	 * Nothing to do when a listing ends or starts; all per-record work happens in listAdded.
	 */
	public void listEnded(VSEResourceEvent e) {
		
	}

	public void listStarted(VSEResourceEvent e) {
		
	}
    
	
	/**
	 * allocateResourceDetails gets the detail information for a specific resource type - 
	 * it retrieves all details from the VSEVSAM-Record and stores them, including the
	 * access list entries, in the given resource details object.
	 *   
	 * 
	 * @param   al_resource BSTCNTLResourceDetails for which the resource details should be retrieved
	 * @return  BSTCNTLResourceDetails filled from the specified VSEVSAM-Record
	 */   
	private BSTCNTLResourceDetails allocateResourceDetails(BSTCNTLResourceDetails al_resource, VSEVsamRecord rec)
	{
		try 
		{
			// Indexes follow createBstcntlFileMapResource: the two-byte field 0 and field 14 are
			// read as Short, the one-byte numeric fields as Byte.
			al_resource.RECLEN = ((Short)rec.getField(0)).intValue();
			al_resource.VERSION = ((Byte)rec.getField(1)).intValue();
			al_resource.RELEASE	= ((Byte)rec.getField(2)).intValue();
			al_resource.RESOURCE_CLASS_NAME	= rec.getField(3).toString().trim();
			al_resource.ENTITY_NAME	= rec.getField(4).toString().trim();
			al_resource.ATTRIBUTES = (Byte)rec.getField(5);						
			al_resource.ENTITY_LENGTH =	((Byte)rec.getField(6)).intValue();
			al_resource.INSTALLATION_DATA = rec.getField(7).toString().trim();	
			al_resource.UNIVERSAL_ACCESS = (Byte)rec.getField(8);
			al_resource.ATTEMPT_AUDIT = (Byte)rec.getField(9);
			al_resource.NUMBER_OF_PERMIT_ENTRIES = (Short)rec.getField(14);
			
			al_resource.VARIABLE_DATA_PART = (byte[])rec.getField(15);
			
			al_resource.computeSecurityBits();
			
			int NumberOfAcces = 0;
			NumberOfAcces = ((Short)rec.getField(14)).intValue();		
			
			// A count of zero or less yields no access entries.
			if (NumberOfAcces > 0)
			{
				// read getVariableDataPart
				byte array[] = (byte[])rec.getField(15);
				
				// loop through the number of acces entries, 12 bytes each
				for (int iAccess = 0; iAccess < NumberOfAcces; iAccess++)
				{
					BSTCNTLAccessLists bAccessEntry = new BSTCNTLAccessLists();				
					// Kept as the id when decoding below fails.
					String strImportantData = "                 ";				
					int iPosition = 0;				
					// Each entry is 12 bytes: an 8-byte id at its start and the access byte 8
					// bytes in. For entry 2 the id is bytes 24 to 31 and the access byte is 32.
					// The 4096-byte variable part holds at most 341 entries; a larger count makes
					// array[iright] throw, which listAdded catches.
					int iright = (iAccess*12)+8;
					iPosition = iAccess*12;
					
					// retrieve the 8-character id from variable data part
					try {
						// The id bytes are decoded with the EBCDIC code page named here; a
						// decoding failure is printed and the placeholder kept.
						strImportantData = new String(array, iPosition, 8, "Ibm1047");  //$NON-NLS-1$
					} catch (Exception e) { e.printStackTrace();}
					
					// retrieve acces right from variable data part
					bAccessEntry.ACCESS_RIGHT = array[iright];
					bAccessEntry.computeAccessListBits();
					bAccessEntry.Id = strImportantData;
					bAccessEntry.resourceName = al_resource.getResourceClassName();
					
					al_resource.setResourceAccessListsAdd(bAccessEntry);
				}
			}
		} 
		catch (ResourceException e1)
		{
			e1.printStackTrace();
			// getField declares checked exceptions that listAdded, as a listener method, cannot
			// pass on; the error is stored for run and rethrown unchecked so listAdded's catch
			// drops this record.
			readError = e1;
			throw new RuntimeException(e1);
		} 
		catch (IOException e1) {			
			e1.printStackTrace();
			readError = e1;
			throw new RuntimeException(e1);
		}

		return al_resource;
	}
	
	/**
	 * Each getter returns the list itself, not a copy, so changes by the caller alter this
	 * object's contents.
	 */
	public  ArrayList 	getACICSPCTResourceList()
	{
		return al_ACICSPCT_Resource_List;
	}
	
	public  ArrayList 	getAPPLResourceList()
	{
		return al_APPL_Resource_List;
	}
	
	public  ArrayList 	getDATASETResourceList()
	{
		return al_DATASET_Resource_List;
	}
	
	public  ArrayList 	getDCICSDCTResourceList()
	{
		return al_DCICSDCT_Resource_List;
	}
	
	public  ArrayList 	getFACILITYResourceList()
	{
		return al_FACILITY_Resource_List;
	}
	
	public  ArrayList 	getFCICSFCTResourceList()
	{
		return al_FCICSFCT_Resource_List;
	}
	
	public  ArrayList 	getJCICSJCTResourceList()
	{
		return al_JCICSJCT_Resource_List;
	}
	
	public  ArrayList 	getMCICSPPTResourceList()
	{
		return al_MCICSPPT_Resource_List;
	}
	
	public  ArrayList 	getSCICSTSTResourceList()
	{
		return al_SCICSTST_Resource_List;
	}
	
	public  ArrayList 	getTCICSTRNResourceList()
	{
		return al_TCICSTRN_Resource_List;
	}
	
	public  ArrayList 	getVSELIBResourceList()
	{
		return al_VSELIB_Resource_List;
	}
	
	public  ArrayList 	getVSEMEMResourceList()
	{
		return al_VSEMEM_Resource_List;
	}
	
	public  ArrayList 	getVSESLIBResourceList()
	{
		return al_VSESLIB_Resource_List;
	}
	
	/**
	 * Holds every parsed resource in select order: FACILITY, APPL, TCICSTRN, USER, DATASET,
	 * VSELIB, VSESLIB, VSEMEM, MCICSPPT, FCICSFCT, JCICSJCT, SCICSTST, DCICSDCT, ACICSPCT.
	 */
	public ArrayList getResource_List()
	{
		return al_Resource_List;
	}
}
