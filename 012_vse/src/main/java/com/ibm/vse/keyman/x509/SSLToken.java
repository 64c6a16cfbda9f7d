package com.ibm.vse.keyman.x509;

import java.util.ArrayList;

/***********************************************************************
 * SSLToken
 ***********************************************************************
 * A SSLToken is a container for Key and Certificate objects.
 */
public class SSLToken {

	public static final String COPYRIGHT_notice =
		"Licensed Materials - Property of IBM "
			+ "(C) Copyright IBM Corp. 2015    All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or "
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM "
			+ "Corp.";

	/** key ring */
	protected ArrayList<KeymanResource> items = new ArrayList<KeymanResource>();

	/**
	 * add adds a X509 resource to this collection, unless an equal one is already present.
	 * @param cert -- this can be a Cert or KeyMgr KeyPair
	 * @return KeymanResource the argument passed
	 */
	public KeymanResource add(KeymanResource cert) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).equals(cert))
				return cert;
		}
		items.add(cert);
		return cert;
	}

	/**
	 * keyRing returns a list of  X509 resource objects belonging in this key ring.
	 * @return KeymanResource[] array of resources
	 */
	public KeymanResource[] getKeyRing() {
		KeymanResource[] retVal = new KeymanResource[items.size()];
		for (int i = 0; i < items.size(); i++) {
			retVal[i] = items.get(i);
		}

		return retVal;
	}

	/**
	 * getItemCount retrieves item count of this collection.
	 * @return int  number of items.
	 */
	public int getItemCount() {
		return items.size();
	}

}
