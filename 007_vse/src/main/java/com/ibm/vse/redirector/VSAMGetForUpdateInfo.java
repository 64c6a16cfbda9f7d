package com.ibm.vse.redirector;

/** Information about a 4UPD Request. */
public class VSAMGetForUpdateInfo implements VSAMConstants {

	protected byte[] get4updPrimKey = null;
	protected byte[] get4updAixKey = null;
	protected byte[] get4updUserKey = null;
	protected byte accessType = 0;
	protected byte searchType = 0;
	protected long get4updRBAValue = 0;

public VSAMGetForUpdateInfo (byte[] get4updPrimKey, byte[] get4updAixKey, 
				long get4updRBAValue, byte accessType, byte searchtype) {
  this.get4updPrimKey = get4updPrimKey;
  this.get4updAixKey = get4updAixKey;
	this.get4updRBAValue = get4updRBAValue;
	this.accessType = accessType;
	this.searchType = searchtype;
	if (get4updAixKey == null)
		get4updUserKey = get4updPrimKey;
	else
		get4updUserKey = get4updAixKey;
  }

	/************ Following are primary information:  ***********/

	/** Returns the key (primary index) to be used for the request.
	 * <br>This is available for all file types. */
	public byte [] getPrimaryKey() {
		return get4updPrimKey;
	}

	/** Returns the key <b>HINT</b> portion for the request, if applicable.
	 * <br>Returns <code>null</code> for non-auxiliary index keypath access. */
	public byte [] getAixKey() {
		return get4updAixKey;
	}

	/** Returns the actual key for the request.
	 * <br>This will return the primary key for requests on the base cluster,
	    or the alternate key for requests on an auxiliary index.
	 * <br>This one is available for all file types. */
	public byte [] getUserKey() {
		return get4updUserKey;
	}

	/** Returns the RBA
	 * <br>The RBA is only used for keyless ESDS files.
	 */
	public long getRBAValue() {
		return get4updRBAValue;
	}

  /* General options */

	/** Returns whether the KEY option was specified */
	 public boolean isKEY() {
		 if ( (accessType & 0x80) > 0 )
			 return true;
		 return false;
	 }

	/** Returns whether the ADR option was specified */
	 public boolean isADR () {
		 if ( (accessType & 0x40) > 0 )
			 return true;
		 return false;
	 }

	/** Returns whether the SEQ option was specified */
	 public boolean isSEQ () {
		 if ( (accessType & 0x20) > 0 )
			 return true;
		 return false;
	 }

	/** Returns whether the DIR option was specified */
	 public boolean isDIR () {
		 if ( (accessType & 0x10) > 0 )
			 return true;
		 return false;
	 }

	/** Returns whether the SKP option was specified */
	 public boolean isSKP () {
		 if ( (accessType & 0x04) > 0 )
			 return true;
		 return false;
	 }

	/** Returns whether the Foward read option was specified */
	 public boolean isFWD () {
		 if ( (searchType & 0x02) == 0 )
			 return true;
		 return false;
	 }

	/** Returns whether the BWD read option was specified */
	 public boolean isBWD () {
		 if ( (searchType & 0x02) > 0 )
			 return true;
		 return false;
	 }

	/** Returns whether the ARD read option was specified */
	 public boolean isARD () {
		 if ( (searchType & 0x01) == 0 )
			 return true;
		 return false;
	 }

	/** Returns whether the LRD read option was specified */
	 public boolean isLRD () {
		 if ( (searchType & 0x01) > 0 )
			 return true;
		 return false;
	 }

	/** Returns whether the NUP read option was specified
	 * <br>(used only for VSAM ESDS'')*/
	 public boolean isNUP () {
		 if ( (searchType & 0x10) > 0 )
			 return true;
		 return false;
	 }

	/** Returns whether the NSP read option was specified
	 * <br>(used only for VSAM ESDS'')*/
	 public boolean isNSP () {
		 if ( (searchType & 0x20) > 0 )
			 return true;
		 return false;
	 }

	/** Returns whether the Update access option was specified */
	 public boolean isUPD () {
		 if ( (accessType & 0x01) > 0 )
			 return true;
		 return false;
	 }

	// The following are mapped flags from the search type

	/** Returns whether the read type was KEQ (equal to) */
	 public boolean isKEQ() {
		 if ( (searchType & 0x80) == 0)
			 return true;
		 return false;
	 }

	/** Returns whether the read type was KGE (greater than or equal to) */
	 public boolean isKGE() {
		 if ( (searchType & 0x80) > 0)
			 return true;
		 return false;
	 }

	/** Returns whether the read type was FKS (full key) */
	 public boolean isFKS() {
		 if ( (searchType & 0x40) == 0)
			 return true;
		 return false;
	 }

	/** Returns whether the read type was GEN (generic key) */
	 public boolean isGEN() {
		 if ( (searchType & 0x40) > 0)
			 return true;
		 return false;
	 }



}
