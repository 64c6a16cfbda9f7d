/*
 * Holds the parsed parts of one path entry from a catalog listing: name, history, protection,
 * associations and attributes. Callers set each part. isInformationComplete checks that the parts
 * arrived, and toString prints them in order.
 */
package com.ibm.vse.navigator.common.listcat.group;

public class Path {

	private Associations associations;
	private Attributes attributes;
	private History history;
	private String name;
	private Protection protection;


	public Path (){
	}

	/*
	 * @see java.lang.Object#toString()
	 */
	public String toString (){
		StringBuffer sb = new StringBuffer();
		sb.append("PATH: " + getName()+ "\n");
		sb.append(getHistory()+ "\n");
		sb.append("PROTECTION: "+getProtection()+ "\n");
		sb.append(getAssociations()+ "\n");
		// Attributes is appended without a trailing newline, so the text ends on the attributes
		// output itself.
		sb.append(getAttributes());
		return sb.toString();
	}

	public Associations getAssociations() {
		return associations;
	}
	public void setAssociations(Associations associations) {
		this.associations = associations;
	}
	public Attributes getAttributes() {
		return attributes;
	}
	public void setAttributes(Attributes attributes) {
		this.attributes = attributes;
	}

	public History getHistory() {
		return history;
	}
	public void setHistory(History history) {
		this.history = history;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Protection getProtection() {
		return protection;
	}
	public void setProtection(Protection protection) {
		this.protection = protection;
	}
	
	/**
	 * True only when history, protection, associations and attributes are all non-null; an unset
	 * name does not make this false.
	 */
	public boolean isInformationComplete(){
		return (this.getHistory() != null & 
				this.getProtection() != null & 
				this.getAssociations() != null & 
				this.getAttributes() != null);
	}
}
