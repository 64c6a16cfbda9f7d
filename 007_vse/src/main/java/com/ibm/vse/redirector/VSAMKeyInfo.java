package com.ibm.vse.redirector;

/** Key information */
public class VSAMKeyInfo  {

	private final int keyPos;
	private final int keyLen;
	private final boolean isAixKey;
	private final boolean isKeyUnique;

	public VSAMKeyInfo(int pos, int len, boolean isAix, boolean isUnique) {
		this.keyPos = pos;
		this.keyLen = len;
		this.isAixKey = isAix;
		this.isKeyUnique = isUnique;
	}

	/** Returns whether this is the primary key.
	  * @return <code>true</code> whether this is the primary key;
	  * <code>false</code> if this is an auxiliary keypath.
	  */
	public boolean isPrimaryKey() {
		return !isAixKey;
	}

	/** Returns whether the key belongs to an auxiliary index.
	  * @return <code>true</code> whether the key belongs to an
	  * auxiliary index; <code>false</code> otherwise.
	  */
	public boolean isAixKey() {
		return isAixKey;
	}

	/** Returns whether the key is unique.
	  * @return <code>true</code> whether the key is unique;
	  * <code>false</code> otherwise. This is always <code>true</code>
	  * for primary keys.
	  */
	public boolean isKeyUnique() {
		return isKeyUnique;
	}

	/** Returns the beginning offset of the key to the start of the record. */
	public int getKeyPosition() {
		return keyPos;
	}

	/** Returns the key length. */
	public int getKeyLength() {
		return keyLen;
	}

}
