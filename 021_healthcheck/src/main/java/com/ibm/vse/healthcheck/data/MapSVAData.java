package com.ibm.vse.healthcheck.data;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.system.MapSVA;

/**
 * Class encapsulating all data from a MAP-command. Command
 * (MAP SVA) is executed via refresh-method. Afterwards all data can
 * be retrieved via 'getter'-methods.</br>
 * For detailed information, which property is represented by which
 * 'getter'-method, please refer to the javadoc-description of the
 * getter-method.
 */
public class MapSVAData extends CommandData implements UseableCommandData {
	
	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	/**
	 * All fields are 0 or null until refresh or a setter writes them.
	 */
	private long SVA24Getvis;
	
	/**
	 * The two VAddr fields are kept as Strings and returned exactly as MapSVA supplied them.
	 */
	private String SVA24VAddr;
	
	private long SVA24VSize;
	
	private long SVA31Getvis;
	
	private String SVA31VAddr;

	private long SVA31VSize;
	
	private long sys24PfixActual;
	
	private long sys24PfixLimit;
	
	private long sys31PfixActual;
	
	private long sys31PfixLimit;
	

	/**
	 * Method returning <tt>SVA24Getvis</tt>.
	 * @return long value of SVA24Getvis.
	 */
	public long getSVA24Getvis() {
		return SVA24Getvis;
	}

	/**
	 * Method returning <tt>SVA24VAddr</tt>.
	 * @return String SVA24VAddr.
	 */
	public String getSVA24VAddr() {
		return SVA24VAddr;
	}

	/**
	 * Method returning <tt>SVA24VSize</tt>.
	 * @return long value of SVA24VSize.
	 */
	public long getSVA24VSize() {
		return SVA24VSize;
	}

	/**
	 * Method returning <tt>SVA31Getvis</tt>.
	 * @return long value of SVA31Getvis.
	 */
	public long SVA31Getvis() {
		return SVA31Getvis;
	}

	/**
	 * Method returning <tt>SVA31VAddr</tt>.
	 * @return String SVA31VAddr.
	 */
	public String getSVA31VAddr() {
		return SVA31VAddr;
	}

	/**
	 * Method returning <tt>SVA31VSize</tt>.
	 * @return long value of SVA31VSize.
	 */
	public long getSVA31VSize() {
		return SVA31VSize;
	}

	/**
	 * Method returning <tt>sys24PfixActual</tt>.
	 * @return long value of sys24PfixActual.
	 */
	public long getSys24PfixActual() {
		return sys24PfixActual;
	}

	/**
	 * Method returning <tt>sys24PfixLimit</tt>.
	 * @return long value of sys24PfixLimit.
	 */
	public long getSys24PfixLimit() {
		return sys24PfixLimit;
	}

	/**
	 * Method returning <tt>sys31PfixActual</tt>.
	 * @return long value of sys31PfixActual.
	 */
	public long getSys31PfixActual() {
		return sys31PfixActual;
	}

	/**
	 * Method returning <tt>sys31PfixLimit</tt>.
	 * @return long value of sys31PfixLimit.
	 */
	public long getSys31PfixLimit() {
		return sys31PfixLimit;
	}


	/**
	 * Method for setting the value for <tt>SVA24Getvis</tt>.
	 * @param value implicitly casted long value of SVA24Getvis.
	 */
	public void setSVA24Getvis(long value) {
		SVA24Getvis = value;
	}

	/**
	 * Method for setting the value for <tt>SVA24VAddr</tt>.
	 * @param value implicitly casted String value of SVA24VAddr.
	 */
	public void setSVA24VAddr(String value) {
		SVA24VAddr = value;
	}

	/**
	 * Method for setting the value for <tt>SVA24VSize</tt>.
	 * @param value implicitly casted long value of SVA24VSize.
	 */
	public void setSVA24VSize(long value) {
		SVA24VSize = value;
	}

	/**
	 * Method for setting the value for <tt>SVA31Getvis</tt>.
	 * @param value implicitly casted long value of SVA31Getvis.
	 */
	public void SVA31Getvis(long value) {
		SVA31Getvis = value;
	}

	/**
	 * Method for setting the value for <tt>SVA31VAddr</tt>.
	 * @param value implicitly casted String value of SVA31VAddr.
	 */
	public void setSVA31VAddr(String value) {
		SVA31VAddr = value;
	}

	/**
	 * Method for setting the value for <tt>SVA31VSize</tt>.
	 * @param value implicitly casted long value of SVA31VSize.
	 */
	public void setSVA31VSize(long value) {
		SVA31VSize = value;
	}

	/**
	 * Method for setting the value for <tt>sys24PfixActual</tt>.
	 * @param value implicitly casted long value of sys24PfixActual.
	 */
	public void setSys24PfixActual(long value) {
		sys24PfixActual = value;
	}

	/**
	 * Method for setting the value for <tt>sys24PfixLimit</tt>.
	 * @param value implicitly casted long value of sys24PfixLimit.
	 */
	public void setSys24PfixLimit(long value) {
		sys24PfixLimit = value;
	}

	/**
	 * Method for setting the value for <tt>sys31PfixActual</tt>.
	 * @param value implicitly casted long value of sys31PfixActual.
	 */
	public void setSys31PfixActual(long value) {
		sys31PfixActual = value;
	}

	/**
	 * Method for setting the value for <tt>sys31PfixLimit</tt>.
	 * @param value implicitly casted long value of sys31PfixLimit.
	 */
	public void setSys31PfixLimit(long value) {
		sys31PfixLimit = value;
	}
	
	/**
	 * Reads MAP SVA through a fresh MapSVA. filled is cleared first and set again only after all
	 * values are copied. If mapSVA.refresh() throws, the old values stay and filled remains false.
	 */
	public void refresh(VSESystem system) throws Throwable {
		
		filled = false;
		
		MapSVA mapSVA = new MapSVA(system);
		mapSVA.refresh();
		// The copying starts only after mapSVA.refresh() returned. If a getter throws partway, the
		// fields before it hold new values and those after it hold old ones, with filled still
		// false.
		SVA24Getvis = mapSVA.getSVA24Getvis();
		SVA24VAddr = mapSVA.getSVA24VAddr();
		SVA24VSize = mapSVA.getSVA24VSize();
		SVA31Getvis = mapSVA.getSVA31Getvis();
		SVA31VAddr = mapSVA.getSVA31VAddr();
		SVA31VSize = mapSVA.getSVA31VSize();
		sys24PfixActual = mapSVA.getSys24PfixActual();
		sys24PfixLimit = mapSVA.getSys24PfixLimit();
		sys31PfixActual = mapSVA.getSys31PfixActual();
		sys31PfixLimit = mapSVA.getSys31PfixLimit();
		
		filled = true;
	}
	
	public String returnStatusText() {
		return "MAP SVA";
	}
}
