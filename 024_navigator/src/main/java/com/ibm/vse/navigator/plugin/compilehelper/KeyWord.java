package com.ibm.vse.navigator.plugin.compilehelper;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Represents one keyword for the search operation in the given file or
 * dataset.
 */
class KeyWord
{

	/** Keyword (not longer than 99 characters!) */
	protected String key;
	/**
	  *  Indicates the look for specifics:
	  *
	  *
	  *@see #KWF_IGNORECASE
	  */
	protected byte flags;

	/**
	 * Default flag: no flag defined.
	 */
	protected byte KWF_NOTHING = 0;
	/**
	 * Ignore the case when looking for keyword
	 */
	protected byte KWF_IGNORECASE = 1;
	/**
	 * Look for keywords starting with, not containing, the given keyword
	 */
	protected byte KWF_STARTWITHKWD = 2;
	/**
	 * Show only these line(s) where the keyword was found,
	 *  not all preceding text lines
	 */
	protected byte KWF_SHOWLINEONLY = 16; // = 10h


	/**
	 * Initialize keyword object.
	 */
	public KeyWord(String kwd, boolean ignoreCase, boolean startWithKwd, boolean lnOnly){

		key = kwd;

		// The flags are OR-ed bits: 1 ignore case, 2 starts with keyword, 16 show lines only. All
		// three give 19.
		flags = KWF_NOTHING;
		if(ignoreCase) flags |= KWF_IGNORECASE;
		if(startWithKwd) flags |= KWF_STARTWITHKWD;
		if(lnOnly) flags |= KWF_SHOWLINEONLY;
		
	}


	/**
	 * Returns size of the data in bytes if data exchange is done as pointed
	 * out by sendData.
	 * @return size of the data if data exchange is done.
	 */
	public int getDataSize()
	{
		// size of keyword name as needed on the VSE side:
		return 99+1 + 1;
	}

	/**
	 * Stores the keyword object to an output stream.
	 * @exception IOException Whenever something goes wrong on the communication
	 *  channel.
	 * @param stream Output stream where data can be sent to.
	 * @return size of data send (for statistic purposes)
	 */
	public int sendData(DataOutputStream stream) throws IOException
	{
		// The key is padded with NUL to 100 characters and longer keys are cut. Only keys up to 99
		// characters keep a trailing NUL. This rewrites the stored key itself.
		while (key.length() < 99+1)
			key = key + '\0'; // java strings are not null delimited
		if (key.length() > 99+1)
			key = key.substring(0, 99+1);
		stream.write(key.getBytes());
		stream.writeByte(flags);

		// Always 101 bytes, 100 for the key and 1 for the flags, whatever the key length.
		return getDataSize();
	}
}
