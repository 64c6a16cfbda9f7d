/*
 * Reads group records and resource records out of a VSAM cluster on a VSE system through the VSE
 * connector, and turns each record into a detail object sorted into per-class lists. The
 * constructor stores the catalog and file names, creates the empty lists and calls run. run builds
 * two record maps, then getRecords runs one filtered selection per class name with this object
 * registered as the cluster's listener. Before each selection getRecords sets action, and
 * listAdded reads it to choose how to parse each delivered record and which lists receive it.
 * Errors kept in readError are rethrown from the constructor, and the getters then hand out the
 * live lists.
 */
package com.ibm.vse.security.bstcntl;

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

import javax.resource.ResourceException;

/**
 * All reading happens inside the constructor, so an instance reads the file once and its lists are
 * never refreshed afterwards; the object is added as the cluster's listener at the start of
 * getRecords and removed at its end when no exception intervenes.
 */
public class BSTCNTL implements com.ibm.vse.connector.VSEResourceListener {

	/**
	 * Read the BSTCNTL file of a VSE system  
	 */
	
	public BSTCNTL (com.ibm.vse.connector.VSESystem s)
			throws javax.resource.ResourceException, java.io.IOException {

		// The one-argument form supplies the default catalog and file names; both forms read the
		// whole file before returning and throw ResourceException or IOException when run finds a
		// stored error.
		this(s, "VSESP.USER.CATALOG", "VSE.BSTCNTL.FILE");
	}
/**
 * Read the BSTCNTL file of a VSE system  
 */
public BSTCNTL (com.ibm.vse.connector.VSESystem s

		, String catName
		, String fileName
		
		)
		throws javax.resource.ResourceException, java.io.IOException {

	// The names must be set before run, because both map builders and the cluster in getRecords
	// take them from these fields; the field initializers are replaced here on every construction.
	this.catName =  catName;
	this.fileName = fileName;

  // Every list must exist before run, since listAdded adds to them while records arrive; the
  // getters later return these same objects.
  groupList = new java.util.ArrayList();
al_APPL_Resource_List = new java.util.ArrayList();
al_DATASET_Resource_List = new java.util.ArrayList();
al_DCICSDCT_Resource_List = new java.util.ArrayList(); 
al_FACILITY_Resource_List = new java.util.ArrayList();
al_FCICSFCT_Resource_List =  new java.util.ArrayList();

al_JCICSJCT_Resource_List = new java.util.ArrayList() ;
al_MCICSPPT_Resource_List = new java.util.ArrayList() ;
al_SCICSTST_Resource_List = new java.util.ArrayList() ;
al_TCICSTRN_Resource_List = new java.util.ArrayList() ;
al_VSELIB_Resource_List = new java.util.ArrayList() ;
al_VSEMEM_Resource_List = new java.util.ArrayList() ;
al_VSESLIB_Resource_List = new java.util.ArrayList() ;
al_ACICSPCT_Resource_List = new java.util.ArrayList() ;
al_Resource_List = new java.util.ArrayList() ;

resourceAccessLists = new java.util.ArrayList();
userResourceList= new java.util.ArrayList();
// system must be set before run, which passes it to both map builders and to getRecords.
system = s;
	run();

}
/**
 * Builds the group map and the resource map, reads all records, then rethrows whatever readError
 * holds. ResourceException and IOException are rethrown unchanged; any other exception, such as a
 * NullPointerException from a map that failed to build, becomes a ResourceException carrying its
 * toString text. Because allocateResourceDetails can store an error for one bad record while the
 * later selections still finish, the constructor can throw even after most lists have been filled.
 */
private void run()
		throws javax.resource.ResourceException, java.io.IOException {

	// Both maps must exist before getRecords, which takes its filter fields from them and passes
	// them to selectRecords.
	mapGroup = createBstcntlFileMapGroup(system);
	mapResource =   createBstcntlFileMapResource(system);
	getRecords(system);
	if (readError instanceof ResourceException) throw (ResourceException) readError;
	if (readError instanceof IOException) throw (IOException) readError;
	if (readError != null) throw new ResourceException(readError.toString());
}

/**
 * Prints every field of each raw record kept in vGroupRecs, vFACILITYRecs and vAPPLRecs to
 * standard output, one block per record giving field name, offset, length, type and value.
 */
private void testOutput()
		throws javax.resource.ResourceException, java.io.IOException {

	com.ibm.vse.connector.VSEVsamRecord r;

	System.out.println("Group Records:");
	for (int i=0; i<vGroupRecs.size(); i++) {
		r = (com.ibm.vse.connector.VSEVsamRecord) vGroupRecs.elementAt(i);
		System.out.println("Record " + i + ": ");
		
		for (int j=0; j<r.getNumberOfFields(); j++) {
			System.out.println("   Field name: " + r.getFieldName(j));
			System.out.println("     Offset: " + r.getFieldOffset(j));
			System.out.println("     Length: " + r.getFieldLength(j));
			System.out.println("     Type: " + r.getFieldType(j));
			System.out.println("     Value: " + r.getField(j));
		}
	}
	System.out.println("--------------------------------------------------");
	System.out.println("Facility Records:");
	for (int i=0; i<vFACILITYRecs.size(); i++) {
		r = (com.ibm.vse.connector.VSEVsamRecord) vFACILITYRecs.elementAt(i);
		System.out.println("Record " + i + ": ");
		
		for (int j=0; j<r.getNumberOfFields(); j++) {
			System.out.println("   Field name: " + r.getFieldName(j));
			System.out.println("     Offset: " + r.getFieldOffset(j));
			System.out.println("     Length: " + r.getFieldLength(j));
			System.out.println("     Type: " + r.getFieldType(j));
			System.out.println("     Value: " + r.getField(j));
		}
	}
	System.out.println("--------------------------------------------------");
	System.out.println("APPL Records:");
	for (int i=0; i<vAPPLRecs.size(); i++) {
		r = (com.ibm.vse.connector.VSEVsamRecord) vAPPLRecs.elementAt(i);
		System.out.println("Record " + i + ": ");
		
		for (int j=0; j<r.getNumberOfFields(); j++) {
			System.out.println("   Field name: " + r.getFieldName(j));
			System.out.println("     Offset: " + r.getFieldOffset(j));
			System.out.println("     Length: " + r.getFieldLength(j));
			System.out.println("     Type: " + r.getFieldType(j));
			System.out.println("     Value: " + r.getField(j));
		}
	}
	
}
/**
 * Returns the live list that listAdded fills with one BSTCNTLGroupDetails per group record, so
 * changes a caller makes to it show up in this object.
 */
public java.util.ArrayList getGroupList()
{
	return groupList;
	
}
/**
 * Scans all of groupList and keeps the last entry whose trimmed group name and user id equal the
 * arguments exactly, so when two entries match, the later one is returned. The arguments
 * themselves are not trimmed or case-folded: a call with "SYS " does not match a stored "SYS".
 * When nothing matches, a new empty BSTCNTLGroupDetails is returned rather than null, so a miss
 * cannot be detected by a null check.
 */
public BSTCNTLGroupDetails getGroupDetails(String groupName, String userId)
{

	BSTCNTLGroupDetails tempDetails = new BSTCNTLGroupDetails();

 	for (int i = 0; i < groupList.size(); i++)
	{
		BSTCNTLGroupDetails temp = (BSTCNTLGroupDetails) groupList.get(i);

		if ((temp.getGroupname().trim().equals(groupName))
		&&  (temp.getUserid().trim().equals(userId)))
      	{

		 	tempDetails = temp;
 
		}
	}

	return tempDetails;

	
}

  /**
   * Builds the map for group records; it assigns mapGroup itself, and run then assigns the
   * returned object again. An exception from the map constructor is only printed, which leaves
   * mapGroup null on first use. The loop below then fails on addField, that failure is printed as
   * well, and null is returned. getRecords then fails on mapGroup.getField(3), and run rethrows
   * that failure.
   */
  private com.ibm.vse.connector.VSEVsamMap createBstcntlFileMapGroup(com.ibm.vse.connector.VSESystem s) {

	/******************************************************************
	 *  The following line constructs a VSEVSAMMap object to represent
	 * the group record layout of the BSTCNTL file
	 ******************************************************************/
    try {
      mapGroup = new com.ibm.vse.connector.VSEVsamMap(s, catName, fileName , "bstcntlMapGroup", true);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
	
    /********************************************************
     Bytes
     Field Names
     0-1 RECLEN
     2 VERSION
     3 RELEASE
     4-11 CLASSNAME
     12-19 GROUPNAME
     20-27 RESERVED_1
     28-35 USERID
     36-43 RESERVED_2
     44-257 RESERVED_214B_3
     258 ATTRIBUTE_PART
     259 LENGHT_OF_ENTITY
     260-279 INSTALLATION_DATA
     *********************************************************
     */

    String field_names[] = { "RECLEN", "VERSION", "RELEASE" , "CLASSNAME" 
    		, "GROUPNAME", "RESERVED_1", "USERID", "RESERVED_2" , "RESERVED_214B_3" ,
    		"ATTRIBUTE_PART" , "LENGHT_OF_ENTITY", "INSTALLATION_DATA"};
    // The three arrays run in step with field_names, so entry i of each one describes field i.
    // Each offset plus its length gives the next offset: GROUPNAME at 12 with length 8 ends where
    // RESERVED_1 starts at 20, and RESERVED_214B_3 at 44 with length 214 ends at 258.
    int field_types[] = { 3, 3, 3, 2, 2, 1, 2, 1, 1, 2, 3, 2 };
    int field_offsets[] = {0, 2, 3, 4, 12, 20 , 28, 36,44, 258, 259, 260 };
    int field_lengths[] = { 2, 1, 1, 8, 8, 8, 8, 8 , 214, 1, 1, 20 ,};

    try {
      // Fields are added in array order, and listAdded reads them by these positions: 3 is
      // CLASSNAME, 4 GROUPNAME, 6 USERID, 9 ATTRIBUTE_PART, 10 LENGHT_OF_ENTITY and 11
      // INSTALLATION_DATA.
      for (int i = 0; i < field_names.length; i++) {
        com.ibm.vse.connector.VSEVsamField f = new com.ibm.vse.connector.VSEVsamField(s,
            field_names[i], field_types[i], field_lengths[i], field_offsets[i]);
        mapGroup.addField(f);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    return mapGroup;
  }
  
  /**
   * Builds the map for resource records in the same way as the group map and fails the same way. A
   * map that cannot be built is printed and yields a null result, which makes getRecords fail at
   * its first resource filter, after the group selection has already run.
   */
  private com.ibm.vse.connector.VSEVsamMap createBstcntlFileMapResource(com.ibm.vse.connector.VSESystem s) {

	    /******************************************************************
		 *  The following line constructs a VSEVSAMMap object to represent
		 * the resource record layout of the BSTCNTL file
		 ******************************************************************/
	    try {
	      mapResource = new com.ibm.vse.connector.VSEVsamMap(s, catName, fileName , "bstcntlMapResource", true);
	    }
	    catch (Exception e) {
	      e.printStackTrace();
	    }
		
	    /*********************************************************
	    Bytes
	    Field Names
	    0-1 RECLEN
	    2 VERSION
	    3 RELEASE
	    4-11 RESOURCE_CLASS_NAME
	    12-257 ENTITY_NAME
	    258 ATTRIBUTES
	    259 ENTITY_LENGHT
	    260-279 INSTALLATION_DATA
	    280 UNIVERSAL_ACCESS
	    281 ATTEMPT_AUDIT
	    282 AUDIT_ALL
	    283 AUDIT_SUCCESS
	    284 AUDIT_FAILURE
	    285 AUDIT_NONE
	    286-287 NUMBER_OF_PERMIT_ENTRIES
	    288 VARIABLE_DATA_PART (access lists, 12 bytes each)
	    *********************************************************
	    */
	    
	    String field_names[] = { "RECLEN", "VERSION", "RELEASE" , "RESOURCE_CLASS_NAME" , "ENTITY_NAME",
	    		"ATTRIBUTES" , "ENTITY_LENGHT",
	    		"INSTALLATION_DATA", "UNIVERSAL_ACCESS", "ATTEMPT_AUDIT", "AUDIT_ALL", "AUDIT_SUCCESS",
	    		"AUDIT_FAILURE" ,"AUDIT_NONE" ,"NUMBER_OF_PERMIT_ENTRIES", "VARIABLE_DATA_PART"};

	    
	        // The fixed part covers bytes 0 to 287: ENTITY_NAME at 12 with length 246 ends at 258,
	        // and NUMBER_OF_PERMIT_ENTRIES at 286 with length 2 ends at 288, where
	        // VARIABLE_DATA_PART starts. The casts in allocateResourceDetails assume the values
	        // these entries produce at positions 14 and 15, so those two fields must keep their
	        // places.
	        int field_offsets[] = { 0        , 2        , 3,     4,   12,  258 ,                  259 ,            260,              280 , 281 , 282 , 283 , 284 , 285, 286, 288 };
	        int field_types[] =   { 3, 3, 3, 2, 2, 3, 3, 2, 3, 3, 3, 3, 3, 3, 3, 1 };
	        
	        // VARIABLE_DATA_PART is mapped as 1024*4 = 4096 bytes, which is room for 341 whole
	        // 12-byte access entries (341 × 12 = 4092).
	        int field_lengths[] = { 2, 1, 1, 8, 246, 1, 1 , 20, 1, 1, 1, 1,
	        		                1, 1, 2 , 1024*4 } ;

	    try {
	      // allocateResourceDetails reads positions 0 to 9 and 14 to 15 by index; positions 10 to
	      // 13, AUDIT_ALL through AUDIT_NONE, are mapped but not read there.
	      for (int i = 0; i < field_names.length; i++) {
	        com.ibm.vse.connector.VSEVsamField f = new com.ibm.vse.connector.VSEVsamField(s,
	            field_names[i], field_types[i], field_lengths[i], field_offsets[i]);
	        mapResource.addField(f);
	      }
	    }
	    catch (Exception e) {
	      e.printStackTrace();
	    }

	    return mapResource;
	  }

  
  // One selection per class name; listAdded files each record according to action
  private void getRecords(com.ibm.vse.connector.VSESystem s) {
	    // Any exception ends the whole sequence: later classes are not selected and
	    // removeVSEResourceListener is not reached. The error is printed and kept, and run
	    // rethrows it from the constructor.
	    try {
	    	
	      // One cluster object serves all fifteen selections, and this object stays its listener
	      // across all of them.
	      com.ibm.vse.connector.VSEVsamCluster cluster = new com.ibm.vse.connector.VSEVsamCluster(s, catName , fileName );
	      cluster.addVSEResourceListener(this);
	      // action must be set before each selectRecords call, because listAdded reads it to pick
	      // the parser and the target lists. Each selection gets its own filter vector and a fresh
	      // record Vector, so raw records of one class never mix with those of another.
	      action = ACTION_GET_GROUP;
	      // Filters on field 3, which is CLASSNAME in the group map, with the value "GROUP*".
	      // Every later filter uses field 3 of the resource map, RESOURCE_CLASS_NAME, with its own
	      // class name.
	      com.ibm.vse.connector.VSEVsamFilter f1 = new com.ibm.vse.connector.VSEVsamFilter(s, mapGroup.getField(3),
	          "GROUP*", 16);
	      java.util.Vector vFilters = new java.util.Vector();
	      vFilters.addElement(f1);
	      vGroupRecs = new java.util.Vector();
	      cluster.selectRecords(mapGroup, vFilters);
	      
	  	   // All selections from here on use mapResource, so every record they deliver is parsed
	  	   // by allocateResourceDetails inside listAdded.
	  	   action = ACTION_GET_FACILITY;
		      com.ibm.vse.connector.VSEVsamFilter f2 = new com.ibm.vse.connector.VSEVsamFilter(s, mapResource.getField(3),
		          "FACILITY*", 16);
		      java.util.Vector vFilters1 = new java.util.Vector();
		      vFilters1.addElement(f2);
		      vFACILITYRecs = new java.util.Vector();
		      cluster.selectRecords(mapResource , vFilters1);
		      
		      
		      action = ACTION_GET_APPL;
		      com.ibm.vse.connector.VSEVsamFilter f3 = new com.ibm.vse.connector.VSEVsamFilter(s, mapResource.getField(3),
		          "APPL*", 16);
		      java.util.Vector vFilters2 = new java.util.Vector();
		      vFilters2.addElement(f3);
		      vAPPLRecs = new java.util.Vector();
		      cluster.selectRecords(mapResource , vFilters2);
		      
		      action = ACTION_GET_TCICSTRN;
		      com.ibm.vse.connector.VSEVsamFilter f4 = new com.ibm.vse.connector.VSEVsamFilter(s, mapResource.getField(3),
		          "TCICSTRN*", 16);
		      java.util.Vector vFilters3 = new java.util.Vector();
		      vFilters3.addElement(f4);
		      vTCICSTRNRecs = new java.util.Vector();
		      cluster.selectRecords(mapResource , vFilters3);

		      
		      // USER records are collected in userResourceList rather than in an al_ list, and no
		      // getter in this class returns userResourceList; they still reach al_Resource_List.
		      action = ACTION_GET_USER;
		      com.ibm.vse.connector.VSEVsamFilter f5 = new com.ibm.vse.connector.VSEVsamFilter(s, mapResource.getField(3),
		          "USER*", 16);
		      java.util.Vector vFilters4 = new java.util.Vector();
		      vFilters4.addElement(f5);
		      vUSERRecs = new java.util.Vector();
		      cluster.selectRecords(mapResource , vFilters4);
		      

		      action = ACTION_GET_DATASET;
		      com.ibm.vse.connector.VSEVsamFilter f6 = new com.ibm.vse.connector.VSEVsamFilter(s, mapResource.getField(3),
		          "DATASET*", 16);
		      java.util.Vector vFilters5 = new java.util.Vector();
		      vFilters5.addElement(f6);
		      vDATASETRecs = new java.util.Vector();
		      cluster.selectRecords(mapResource , vFilters5);
		      
              //VSELIB*
		      action = ACTION_GET_VSELIB;
		      com.ibm.vse.connector.VSEVsamFilter f7 = new com.ibm.vse.connector.VSEVsamFilter(s, mapResource.getField(3),
		          "VSELIB*", 16);
		      java.util.Vector vFilters6 = new java.util.Vector();
		      vFilters6.addElement(f7);
		      vVSELIBRecs = new java.util.Vector();
		      cluster.selectRecords(mapResource , vFilters6);
		      
		      //VSESLIB
		      action = ACTION_GET_VSESLIB;
		      com.ibm.vse.connector.VSEVsamFilter f8 = new com.ibm.vse.connector.VSEVsamFilter(s, mapResource.getField(3),
		          "VSESLIB*", 16);
		      java.util.Vector vFilters7 = new java.util.Vector();
		      vFilters7.addElement(f8);
		      vVSESLIBRecs = new java.util.Vector();
		      cluster.selectRecords(mapResource , vFilters7);
	 
		      //VSEMEM
		      action = ACTION_GET_VSEMEM;
		      com.ibm.vse.connector.VSEVsamFilter f9 = new com.ibm.vse.connector.VSEVsamFilter(s, mapResource.getField(3),
		          "VSEMEM*", 16);
		      java.util.Vector vFilters8 = new java.util.Vector();
		      vFilters8.addElement(f9);
		      vVSEMEMRecs = new java.util.Vector();
		      cluster.selectRecords(mapResource , vFilters8);
		      
		      //MCICSPPT*
		      action = ACTION_GET_MCICSPPT;
		      com.ibm.vse.connector.VSEVsamFilter f10 = new com.ibm.vse.connector.VSEVsamFilter(s, mapResource.getField(3),
		          "MCICSPPT*", 16);
		      java.util.Vector vFilters9 = new java.util.Vector();
		      vFilters9.addElement(f10);
		      vMCICSPPTRecs = new java.util.Vector();
		      cluster.selectRecords(mapResource , vFilters9);
		      
		      //FCICSFCT*
		      action = ACTION_GET_FCICSFCT;
		      com.ibm.vse.connector.VSEVsamFilter f11 = new com.ibm.vse.connector.VSEVsamFilter(s, mapResource.getField(3),
		          "FCICSFCT*", 16);
		      java.util.Vector vFilters10 = new java.util.Vector();
		      vFilters10.addElement(f11);
		      vFCICSFCTRecs = new java.util.Vector();
		      cluster.selectRecords(mapResource , vFilters10);
		      
		      //JCICSJCT*
		      action = ACTION_GET_JCICSJCT;
		      com.ibm.vse.connector.VSEVsamFilter f12 = new com.ibm.vse.connector.VSEVsamFilter(s, mapResource.getField(3),
		          "JCICSJCT*", 16);
		      java.util.Vector vFilters11 = new java.util.Vector();
		      vFilters11.addElement(f12);
		      vJCICSJCTRecs = new java.util.Vector();
		      cluster.selectRecords(mapResource , vFilters11);
		      
		      //SCICSTST*
		      action = ACTION_GET_SCICSTST;
		      com.ibm.vse.connector.VSEVsamFilter f13 = new com.ibm.vse.connector.VSEVsamFilter(s, mapResource.getField(3),
		          "SCICSTST*", 16);
		      java.util.Vector vFilters12 = new java.util.Vector();
		      vFilters12.addElement(f13);
		      vSCICSTSTRecs = new java.util.Vector();
		      cluster.selectRecords(mapResource , vFilters12);
		      
		      
		      //DCICSDCT*
		      action = ACTION_GET_DCICSDCT;
		      com.ibm.vse.connector.VSEVsamFilter f14 = new com.ibm.vse.connector.VSEVsamFilter(s, mapResource.getField(3),
		          "DCICSDCT*", 16);
		      java.util.Vector vFilters13 = new java.util.Vector();
		      vFilters13.addElement(f14);
		      vDCICSDCTRecs = new java.util.Vector();
		      cluster.selectRecords(mapResource , vFilters13);
		      
		      //ACICSPCT*
		      action = ACTION_GET_ACICSPCT;
		      com.ibm.vse.connector.VSEVsamFilter f15 = new com.ibm.vse.connector.VSEVsamFilter(s, mapResource.getField(3),
		          "ACICSPCT*", 16);
		      java.util.Vector vFilters14 = new java.util.Vector();
		      vFilters14.addElement(f15);
		      vACICSPCTRecs = new java.util.Vector();
		      cluster.selectRecords(mapResource , vFilters14);
		     
		      // Reached only when every selection has returned without an exception.
		      cluster.removeVSEResourceListener(this);
		    }
		    catch (Exception e) {
		      // This overwrites readError, so an error stored earlier by allocateResourceDetails
		      // is replaced by the one that stopped the sequence.
		      e.printStackTrace();
		      readError = e;
		    }
	  }

  
  /**
   * Handles each delivered record; data that is not a VSEVsamRecord is ignored. The branch depends
   * on action, so a record is parsed either with the group field positions or by
   * allocateResourceDetails, according to which selection is running. A parsed resource goes into
   * its class list and into al_Resource_List. FACILITY, USER, DATASET, VSELIB and VSESLIB records
   * are also kept raw in their Vector; the other resource classes are not.
   */
  public void listAdded(com.ibm.vse.connector.VSEResourceEvent evt) {
	    com.ibm.vse.connector.VSEResource data = evt.getData();
	    if (!(data instanceof com.ibm.vse.connector.VSEVsamRecord))
	        return;
	    com.ibm.vse.connector.VSEVsamRecord r = (com.ibm.vse.connector.VSEVsamRecord) data;
  	  
	    if (r == null)
	        return;
	      // Group records use the group map positions, and the reserved positions 5, 7 and 8 are
	      // skipped. The casts assume field 0 comes back as a Short and fields 1, 2 and 10 as a
	      // Byte; any other type throws ClassCastException into the catch below.
	      if (action == ACTION_GET_GROUP) {
	        try {
	        	BSTCNTLGroupDetails details = new BSTCNTLGroupDetails();
	            details.RECLEN = ((Short) r.getField(0)).shortValue();
	            details.VERSION = ((Byte) r.getField(1)).intValue();
	            details.RELEASE = ((Byte) r.getField(2)).intValue();
	            details.CLASSNAME = (r.getField(3).toString()).trim();
	            details.GROUPNAME = (r.getField(4).toString()).trim();
	            details.USERID = (r.getField(6).toString()).trim();
	            details.ATTRIBUTE_PART = (r.getField(9).toString()).trim();
	            details.LENGTH_OF_ENTITY = ((Byte) r.getField(10)).intValue();
	            details.INSTALLATION_DATA  = (r.getField(11).toString()).trim();
	            groupList.add(details);
	          vGroupRecs.addElement(r);
	        }
	        catch (Exception e) {
	            e.printStackTrace();
	        }
	      }
	     else
	      if (action == ACTION_GET_FACILITY) {
	        try {
	          FACILITY_Resource facilityResourceDetails = (FACILITY_Resource) allocateResourceDetails(new FACILITY_Resource(), r);
	           al_FACILITY_Resource_List.add(facilityResourceDetails);
	           al_Resource_List.add(facilityResourceDetails);
	          vFACILITYRecs.addElement(r);
	        }
	        catch (Exception e) {
	        	// On failure setCancel(true) is called on the record, and the record is added to
	        	// neither list. When the cause was a ResourceException or IOException,
	        	// allocateResourceDetails has already stored it in readError, so the constructor
	        	// still throws once reading ends.
	        	data.setCancel(true);
	          e.printStackTrace();
	        }
	      }
	      else if (action == ACTION_GET_USER) {
		        try {
		            USER_Resource userResourceDetails = (USER_Resource) allocateResourceDetails(new USER_Resource(), r);
		            userResourceList.add(userResourceDetails);
		            al_Resource_List.add(userResourceDetails);
		          vUSERRecs.addElement(r);
		        }
		        catch (Exception e) {
		        	data.setCancel(true);
		          e.printStackTrace();
		        }
		      }
	      
	      else if (action == ACTION_GET_APPL) {
		        try {
		            APPL_Resource applResourceDetails = (APPL_Resource) allocateResourceDetails(new APPL_Resource(), r);
		            al_APPL_Resource_List.add(applResourceDetails);
		            al_Resource_List.add(applResourceDetails);
		        }
		        catch (Exception e) {
		        	data.setCancel(true);
		          e.printStackTrace();
		        }
		      }
	      else if (action == ACTION_GET_TCICSTRN) {
		        try {
		            TCICSTRN_Resource tcicsTRNResourceDetails = (TCICSTRN_Resource) allocateResourceDetails(new TCICSTRN_Resource(), r);
		            al_TCICSTRN_Resource_List.add(tcicsTRNResourceDetails);
		            al_Resource_List.add(tcicsTRNResourceDetails);
		        }
		        catch (Exception e) {
		        	data.setCancel(true);
		          e.printStackTrace();
		        }
		      }

	      else if (action == ACTION_GET_DATASET) {
		        try {
		            DATASET_Resource datasetResourceDetails = (DATASET_Resource) allocateResourceDetails(new DATASET_Resource(), r);
		            al_DATASET_Resource_List.add(datasetResourceDetails);
		            al_Resource_List.add(datasetResourceDetails);
		          vDATASETRecs.addElement(r);
		        }
		        catch (Exception e) {
		        	data.setCancel(true);
		          e.printStackTrace();
		        }
		      }
	      else if (action == ACTION_GET_VSELIB) {
		        try {
		            VSELIB_Resource vselibResourceDetails = (VSELIB_Resource) allocateResourceDetails(new VSELIB_Resource(), r);
		            al_VSELIB_Resource_List.add(vselibResourceDetails);
		            al_Resource_List.add(vselibResourceDetails);
		            vVSELIBRecs.addElement(r);
		        }
		        catch (Exception e) {
		        	data.setCancel(true);
		          e.printStackTrace();
		        }
		      }
	      else if (action == ACTION_GET_VSESLIB) {
		        try {
		            VSESLIB_Resource vseslibResourceDetails = (VSESLIB_Resource) allocateResourceDetails(new VSESLIB_Resource(), r);
		            al_VSESLIB_Resource_List.add(vseslibResourceDetails);
		            al_Resource_List.add(vseslibResourceDetails);
		            vVSESLIBRecs.addElement(r);
		        }
		        catch (Exception e) {
		        	data.setCancel(true);
		          e.printStackTrace();
		        }
		      }
          else if (action == ACTION_GET_VSEMEM) {
		        try {
		            VSEMEM_Resource vsememResourceDetails = (VSEMEM_Resource) allocateResourceDetails(new VSEMEM_Resource(), r);
		            al_VSEMEM_Resource_List.add(vsememResourceDetails);
		            al_Resource_List.add(vsememResourceDetails);
		        }
		        catch (Exception e) {
		        	data.setCancel(true);
		          e.printStackTrace();
		        }
		      }
          
          else if (action == ACTION_GET_MCICSPPT) {
		        try {
		            MCICSPPT_Resource mcicspptResourceDetails = (MCICSPPT_Resource) allocateResourceDetails(new MCICSPPT_Resource(), r);
		            al_MCICSPPT_Resource_List.add(mcicspptResourceDetails);
		            al_Resource_List.add(mcicspptResourceDetails);
		        }
		        catch (Exception e) {
		        	data.setCancel(true);
		          e.printStackTrace();
		        }
		      }
          
          else if (action == ACTION_GET_FCICSFCT) {
		        try {
		            FCICSFCT_Resource fcicsfctResourceDetails = (FCICSFCT_Resource) allocateResourceDetails(new FCICSFCT_Resource(), r);
		            al_FCICSFCT_Resource_List.add(fcicsfctResourceDetails);
		            al_Resource_List.add(fcicsfctResourceDetails);
		        }
		        catch (Exception e) {
		        	data.setCancel(true);
		          e.printStackTrace();
		        }
		      }
		      
		      else if (action == ACTION_GET_JCICSJCT) {
			        try {
			            JCICSJCT_Resource jcicsjctResourceDetails = (JCICSJCT_Resource) allocateResourceDetails(new JCICSJCT_Resource(), r);
			            al_JCICSJCT_Resource_List.add(jcicsjctResourceDetails);
			            al_Resource_List.add(jcicsjctResourceDetails);
			        }
			        catch (Exception e) {
			        	data.setCancel(true);
			          e.printStackTrace();
			        }
			      }
      
		      else if (action == ACTION_GET_SCICSTST) {
			        try {
			            SCICSTST_Resource scicststResourceDetails = (SCICSTST_Resource) allocateResourceDetails(new SCICSTST_Resource(), r);
			            al_SCICSTST_Resource_List.add(scicststResourceDetails);
			            al_Resource_List.add(scicststResourceDetails);
			        }
			        catch (Exception e) {
			        	data.setCancel(true);
			          e.printStackTrace();
			        }
			      }
		      
		      else if (action == ACTION_GET_DCICSDCT) {
			        try {
			            DCICSDCT_Resource dcicsdctResourceDetails = (DCICSDCT_Resource) allocateResourceDetails(new DCICSDCT_Resource(), r);
			            al_DCICSDCT_Resource_List.add(dcicsdctResourceDetails);
			            al_Resource_List.add(dcicsdctResourceDetails);
			        }
			        catch (Exception e) {
			        	data.setCancel(true);
			          e.printStackTrace();
			        }
			      }
	      
			      else if (action == ACTION_GET_ACICSPCT) {
				        try {
				            ACICSPCT_Resource acicspctResourceDetails = (ACICSPCT_Resource) allocateResourceDetails(new ACICSPCT_Resource(), r);
				            al_ACICSPCT_Resource_List.add(acicspctResourceDetails);
				            al_Resource_List.add(acicspctResourceDetails);
				        }
				        catch (Exception e) {
				        	data.setCancel(true);
				          e.printStackTrace();
				        }
				      }
		      
	  }

	  /**
	   * Nothing is done when a selection starts or ends; records are handled one at a time in
	   * listAdded.
	   */
	  public void listStarted(com.ibm.vse.connector.VSEResourceEvent evt) {
	  }
	    
	  public void listEnded(com.ibm.vse.connector.VSEResourceEvent evt) {
		  }
  
  /**
   * Fills the common resource fields from a record read with mapResource and returns the same
   * object it was given. Field indexes follow the field_names order in
   * createBstcntlFileMapResource. ResourceException and IOException are printed, kept for run
   * to rethrow, and passed to listAdded wrapped in a RuntimeException. Other exceptions,
   * including failed casts, propagate to listAdded.
   */
  private BSTCNTLResourceDetails allocateResourceDetails(BSTCNTLResourceDetails resourceDetails, com.ibm.vse.connector.VSEVsamRecord r) {
	    try {
	    	// RECLEN is read as a Short and widened to int here, whereas the group branch of
	    	// listAdded keeps it as a short.
	    	resourceDetails.RECLEN = ((Short) r.getField(0)).intValue();
	            resourceDetails.VERSION = ((Byte) r.getField(1)).intValue();
	            resourceDetails.RELEASE = ((Byte) r.getField(2)).intValue();
	            resourceDetails.RESOURCE_CLASS_NAME = (r.getField(3).toString()).trim();
	            resourceDetails.ENTITY_NAME = (r.getField(4).toString()).trim();
	            resourceDetails.ATTRIBUTES = ((Byte) r.getField(5)).byteValue();
	            resourceDetails.ENTITY_LENGTH = ((Byte) r.getField(6)).intValue();
	            resourceDetails.INSTALLATION_DATA  = (r.getField(7).toString()).trim();
	  
	            resourceDetails.UNIVERSAL_ACCESS  = ((Byte) r.getField(8)).byteValue();
	            resourceDetails.ATTEMPT_AUDIT  = ((Byte) r.getField(9)).byteValue();
	            
	            // The permit count and the raw variable area are stored exactly as read; the count
	            // is read again below to drive the loop.
	            resourceDetails.NUMBER_OF_PERMIT_ENTRIES =
	            	(Short) r.getField(14);
	            resourceDetails.VARIABLE_DATA_PART = 
	            	(byte[] ) r.getField(15);
	            // computeSecurityBits runs once the fixed fields are filled and before any access
	            // list entries are added.
	            resourceDetails.computeSecurityBits();
	            // Now extract the access lists
	            
	            if (((Short) r.getField(14)).intValue() > 0)
	            {
	            	// Entries are parsed only when the count is above zero; a zero or negative
	            	// count leaves the access lists empty. Entry j occupies 12 bytes starting at
	            	// 12*j: bytes 0 to 7 hold the id and byte 8 the access right, while bytes 9 to
	            	// 11 are not read. For j = 2, the id is bytes 24 to 31 and the access right is
	            	// byte 32.
	            	int increment = 12; // each access list consists of 12 bytes
	            	int numberAclEntries =  ((Short) r.getField(14)).intValue();
	            	byte [] byteArray = (byte[] ) r.getField(15);
	            	
	            	for (int j = 0; j < numberAclEntries ; j = j + 1)
	            	{
	            	BSTCNTLAccessLists l = new BSTCNTLAccessLists();
	            	int offset = increment*j; 
	            	int accessRightOffset = increment*j + 8;
	            	 // If decoding fails, this blank default of 17 spaces stays as the id, and the
	            	 // entry is still added.
	            	 String id = "                 ";
	           	   try {
	           	    // The 8 id bytes are decoded with the EBCDIC code page Cp1047 and are not
	           	    // trimmed, so the id keeps whatever trailing characters the 8 bytes hold.
	           	    id = new String(byteArray,offset,8, "Cp1047");
	           	   } catch (Exception e)
	           	   {
	           		   e.printStackTrace();
	           	   }
	           	 
	           	   // An entry that reaches past the end of byteArray throws here, after the decode
	           	   // above has already failed and been printed, and listAdded then cancels the
	           	   // whole record. With a 4096-byte area, a count of 342 or more reaches entry
	           	   // 341, whose id starts at 4092 and whose access byte at 4100 lies past the end.
	           	   l.ACCESS_RIGHT = byteArray[accessRightOffset];
	           	 
	           	    // computeAccessListBits is called once ACCESS_RIGHT is set and before Id and
	           	    // resourceName are filled.
	           	    l.computeAccessListBits();
	            
	            	l.Id = id;
	            	// Each entry carries the class name of the profile it belongs to, as returned
	            	// by getResourceClassName.
	            	l.resourceName = resourceDetails.getResourceClassName();
	            	resourceDetails.setResourceAccessListsAdd(l);
	            	
	            	}	
	            
	              	
	            }
	    }
	    catch (ResourceException e) {
	    	  e.printStackTrace();
	    	  readError = e;
	    	  throw new RuntimeException(e);
		}
		catch (IOException e) {
			  	  e.printStackTrace();
			  	  readError = e;
			  	  throw new RuntimeException(e);
		}
	  // The object passed in is the one returned, so the cast in listAdded back to the concrete
	  // class it created always matches.
	  return resourceDetails;
	}

/**
 * Each getter returns the live list, not a copy, and the lists are filled only during
 * construction.
 */
public java.util.ArrayList getACICSPCTResourceList() {
	return al_ACICSPCT_Resource_List;
}

public java.util.ArrayList getAPPLResourceList() {
	return al_APPL_Resource_List;
}

public java.util.ArrayList getDATASETResourceList() {
	return al_DATASET_Resource_List;
}

public java.util.ArrayList getDCICSDCTResourceList() {
	return al_DCICSDCT_Resource_List;
}

public java.util.ArrayList getFACILITYResourceList() {
	return al_FACILITY_Resource_List;
}

public java.util.ArrayList getFCICSFCTResourceList() {
	return al_FCICSFCT_Resource_List;
}

public java.util.ArrayList getJCICSJCTResourceList() {
	return al_JCICSJCT_Resource_List;
}

public java.util.ArrayList getMCICSPPTResourceList() {
	return al_MCICSPPT_Resource_List;
}

public java.util.ArrayList getSCICSTSTResourceList() {
	return al_SCICSTST_Resource_List;
}

public java.util.ArrayList getTCICSTRNResourceList() {
	return al_TCICSTRN_Resource_List;
}

public java.util.ArrayList getVSELIBResourceList() {
	return al_VSELIB_Resource_List;
}

public java.util.ArrayList getVSEMEMResourceList() {
	return al_VSEMEM_Resource_List;
}

public java.util.ArrayList getVSESLIBResourceList() {
	return al_VSESLIB_Resource_List;
}

/**
 * Holds every parsed resource from all fourteen resource classes, USER included, in the order
 * listAdded added them; group records are not in it.
 */
public java.util.ArrayList getResource_List() {
	return al_Resource_List;
}

  public static final String copyright_notice =
		    "Licensed Materials - Property of Example (C) Copyright Example Corp. 2007    " +
		    "All Rights Reserved. US Government Users Restricted Rights - Use, duplication " +
		    "or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

		  /**
		   * Both maps are built once in run; every selection reuses them, and listAdded reads
		   * their fields by position.
		   */
		  private com.ibm.vse.connector.VSEVsamMap mapGroup;
		  private com.ibm.vse.connector.VSEVsamMap mapResource;
		  /**
		   * These defaults equal the ones the one-argument constructor passes, and the constructor
		   * replaces them in every case.
		   */
		  private String catName = "VSESP.USER.CATALOG";
		  private String fileName = "VSE.BSTCNTL.FILE";
		  /**
		   * Raw records per class, each replaced by a fresh Vector just before its selection; only
		   * the group, FACILITY, USER, DATASET, VSELIB and VSESLIB Vectors receive records.
		   */
		  private java.util.Vector vGroupRecs;
		  private java.util.Vector vFACILITYRecs;
		  private java.util.Vector vAPPLRecs;
		  private java.util.Vector vTCICSTRNRecs;
		  private java.util.Vector vUSERRecs;
		  private java.util.Vector vDATASETRecs;
		  private java.util.Vector vVSELIBRecs;
		  private java.util.Vector vVSESLIBRecs;
		  private java.util.Vector vVSEMEMRecs;
		  private java.util.Vector vMCICSPPTRecs;
		  private java.util.Vector vFCICSFCTRecs;
		  private java.util.Vector vJCICSJCTRecs;
		  private java.util.Vector vSCICSTSTRecs;
		  private java.util.Vector vDCICSDCTRecs;
		  private java.util.Vector vACICSPCTRecs;
		  private com.ibm.vse.connector.VSEConnectionSpec spec;
		  private com.ibm.vse.connector.VSESystem system;
          /**
           * Group details in delivery order; getGroupDetails searches this list and getGroupList
           * returns it.
           */
          private java.util.ArrayList groupList;
          private java.util.ArrayList userResourceList;
          private java.util.ArrayList resourceAccessLists;
          private java.util.ArrayList al_DATASET_Resource_List;
          private java.util.ArrayList al_VSELIB_Resource_List;
          private java.util.ArrayList al_VSESLIB_Resource_List;
          private java.util.ArrayList al_VSEMEM_Resource_List;
          private java.util.ArrayList al_TCICSTRN_Resource_List;
          private java.util.ArrayList al_MCICSPPT_Resource_List;
          private java.util.ArrayList al_FCICSFCT_Resource_List;
          private java.util.ArrayList al_JCICSJCT_Resource_List;
          private java.util.ArrayList al_SCICSTST_Resource_List;
          private java.util.ArrayList al_DCICSDCT_Resource_List;
          private java.util.ArrayList al_ACICSPCT_Resource_List;
          private java.util.ArrayList al_APPL_Resource_List;
          private java.util.ArrayList al_FACILITY_Resource_List;
          private java.util.ArrayList al_Resource_List;
          /**
           * Set by getRecords before each selection and read by listAdded; it holds one of the
           * ACTION_GET constants below.
           */
          private int action;
          /**
           * Holds the last ResourceException or IOException from a resource record, or the
           * exception that stopped getRecords; run rethrows it, and null means neither occurred.
           */
          private Exception readError;

		  /**
		   * The values only need to differ from one another, since listAdded compares action
		   * against each of them in turn.
		   */
		  private static final int ACTION_GET_GROUP       = 0;
		  private static final int ACTION_GET_FACILITY       = 3;
		  private static final int ACTION_GET_USER       = 4;
		  private static final int ACTION_GET_DATASET     = 5;
		  private static final int ACTION_GET_VSELIB     = 6;
		  private static final int ACTION_GET_VSESLIB    = 7;
		  private static final int ACTION_GET_VSEMEM     = 8;
		  private static final int ACTION_GET_TCICSTRN     = 9;
		  private static final int ACTION_GET_MCICSPPT    = 10;
		  private static final int ACTION_GET_FCICSFCT    = 11;
		  private static final int ACTION_GET_JCICSJCT    = 12;
		  private static final int ACTION_GET_SCICSTST    = 13;
		  private static final int ACTION_GET_DCICSDCT    = 14;
		  private static final int ACTION_GET_ACICSPCT    = 15;
		  private static final int ACTION_GET_APPL    = 16;
		 
}
