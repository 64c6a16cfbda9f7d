package com.ibm.vse.redirector;

/**
 * This interfce contains constants for the processing of VSAM data sets.
 * <br><br>
 *
 */

public interface VSAMConstants
{
/** Constant for the "point" VSAM request */
    int REQUEST_POINT        = 0x000;
/** Constant for the "get" VSAM request */
    int REQUEST_GET          = 0x004;
/** Constant for the "erase" VSAM request */
    int REQUEST_ERASE        = 0x008;
/** Constant for the "update" VSAM request */
    int REQUEST_UPDATE       = 0x00C;
/** Constant for the "insert" VSAM request */
    int REQUEST_INSERT       = 0x010;
/** Constant for the "endrq" VSAM request */
    int REQUEST_ENDRQ        = 0x01C;
/** Constant for the "verify" VSAM request */
    int REQUEST_VERIFY       = 0x020;
/** Constant for the "write buffer" VSAM request */
    int REQUEST_WRITE_BUFFER = 0x02C;


/** If this flag is set, the PUT will insert/update the last previously
	read VSAM record. If this flag is clear, you must supply a key */
    int ACCESS_UPDATE        = 0x0001;

/** If this flag is set, the GET will skip the request */
    int ACCESS_SKIP_SEQ      = 0x0004;

/** If this flag is set, direct access by RBA (ESDS) or by relative record
	number (RRDS) is indicated. Otherwise access by key is indicated. */
    int ACCESS_DIRECT        = 0x0010;

/** If this flag is set, sequential access (reading/writing the next
	successive) is indicated. */
    int ACCESS_SEQUENTIAL    = 0x0020;

/** If this flag is set, access by specifying the RBA (ESDS) is indicated. */
    int ACCESS_ADDRESSED     = 0x0040;

/** If this flag is set, keyed access (KSDS, option KEY) */
    int ACCESS_KEYED         = 0x0080;

/** The search argument is the highest possible argument or key. Only used
    together with REQUEST_GET and (ACCESS_KEYED | ACCESS_DIRECT) */
    int SEARCH_LAST_REC       = 0x0001;
/** If this flag is set, backward (from high to low) search is indicated.
	Only valid with ACCESS_SEQUENTIAL */
    int SEARCH_BACKWARD       = 0x0002;
/** If this flag is set, this prevents VSAM from punching a PUT out when
    you get a record */
    int SEARCH_NO_UPDATE      = 0x0010;
/** If this flag is set, the string text position flag is used */
    int SEARCH_NOTE_STRING_POS= 0x0020;
/** If this flag is set, specifies that VSAM is to search the data set for
the first record which matches the first generic length bytes of the user
key. */
    int SEARCH_GENERIC        = 0x0040;
/** If this flag is set, the search key is used only as a key to the desired
    record, meaning that the next request will return the record after the key
    specified if the returned record has a keylength equal to the max key
    length.  If the search key is not generic, if the keylength is not equal
    to the max length, or if this flag is not set, VSAM will return the
    record for this key. */
    int SEARCH_KEY_GE         = 0x0080;


}
