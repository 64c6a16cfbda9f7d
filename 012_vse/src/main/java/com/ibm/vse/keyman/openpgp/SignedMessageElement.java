package com.ibm.vse.keyman.openpgp;

/**
 * An element that can stand as the signed content of a signed message (literal data, keys,
 * user IDs, ...).
 */
public interface SignedMessageElement extends SignableDataElement
{
}
