package com.ibm.vse.navigator.plugin.activity;

import com.ibm.vse.connector.VSEConsole;
import com.ibm.vse.connector.VSEConsoleMessage;
import com.ibm.vse.connector.VSESystem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.resource.ResourceException;

/**
 * This class retrieves the priorities of the partitions of a VSE system.
 * The class issues the 'PRTY' console command to determine the
 * priorities.
 */
public class Priorities {

	public static final String copyright_notice =
"Licensed Materials - Property of Example Vendor " +
"(C) Copyright Example Vendor 2016 " +
"   All Rights Reserved. US Government Users Restricted Rights " +
"- Use, duplication or disclosure restricted by GSA ADP Schedule Contract with " +
"Example Vendor.";
	
	/**
	 * Entries are kept in the order they appear in the PRTY output. Lookups return the first entry
	 * whose ID matches.
	 */
	private ArrayList<PartitionPriority>	prtyList;
	/**
	 * Accumulates the text of every PRTY line, with the prefix and keyword removed.
	 */
	private String							prtyString = "";

	/**
	 * Gets the priorities from the given VSE system. 
	 * @param vseSystem	the VSE system
	 * @throws IOException
	 * @throws ResourceException
	 */
	public Priorities(VSESystem vseSystem) 
		throws IOException, ResourceException {
		VSEConsole 			c;
		Vector 				r;

		prtyList = new ArrayList<PartitionPriority>();
		c = new VSEConsole(vseSystem);
		r = c.execute("prty", "AR 0015", "AR 0015 1I40I  READY", 10);
		// Parsing relies on response lines containing "AR 0015" and on the "1I40I" line being
		// recognisable.
		parsePriorities(r);
	}

	/**
	 * Gets the priority for the given partition ID
	 * @param partitionID the partition ID
	 * @return the priority from the given partition ID
	 */
	public int getPriority(String partitionID){
		// Linear search. Returns -1 when the partition ID is not in the list.
		for (int i = 0; i < prtyList.size(); i++) {
			PartitionPriority partPrt = prtyList.get(i);
			if (partPrt.getID().equals(partitionID)) return partPrt.getPrty();			
		}
		return -1;
	}

	/**
	 * This method returns the used partition priority as a String.
	 * It ensures that a priority from 0 to 9 will always be
	 * two digit, so priority 0 will be returned as '00'.
	 * @param partitionID the ID of the partition, to get the priority as string from.
	 * @return the priority for the given partition as string
	 */
	public String getPriorityAsString(String partitionID){
		// An unknown partition gives "-1", because twoDigits pads only 0 to 9.
		return twoDigits( getPriority(partitionID) + "");
	}	

	/**
	 * This method returns the share value for the given partition.
	 * If no share value exists for this partition, the value '-1' will
	 * be returned.
	 * @param partitionID the partition ID, to get the share from.
	 * @return the share from the partition
	 */
	public int getShare(String partitionID){
		for (int i = 0; i < prtyList.size(); i++) {
			PartitionPriority partPrt = prtyList.get(i);
			if (partPrt.getID().equals(partitionID)) return partPrt.getShare();		
		}
		return -1;
	}

	
	/**
	 * Empty when no PRTY line matched.
	 */
	public String getPRTYString(){
		return prtyString;
	}
	
	
	public String toString(){
		String prio = "PartitionPriorities: ";
			for (int i = 0; i < prtyList.size(); i++) {
				PartitionPriority partPrt = prtyList.get(i);
				// A share of -1 means none was parsed, so the parenthesised share is omitted.
				if (partPrt.getShare() >= 0){
					prio = prio + "\n  " + partPrt.getID() + ": " + 
							getPriorityAsString(partPrt.getID()) + 
							" " + " (" + partPrt.getShare() + ")" ;
				} else {
					prio = prio + "\n  " + partPrt.getID() + ": " + 
							getPriorityAsString(partPrt.getID());
				}
			}
		return prio;
	}
	
	/**
	 * 7 becomes "07" and 12 stays "12". Text that is not a number is returned unchanged.
	 */
	private String twoDigits(String prty){
		int prtyAsInt;
		try{
			prtyAsInt = Integer.parseInt(prty);
			if (prtyAsInt >= 0 && prtyAsInt < 10){
				return "0" + prtyAsInt;
			}
			return "" + prtyAsInt;
		} catch (Exception e){
			return prty;
		}
	}
	
	/**
	 * Parses the result from the PRTY command to a 'human readable' format.
	 * @param prtyRSP	PRTY response from the VSE system
	 */
	private void parsePriorities(Vector prtyRSP){
		// Order matters: addShare only updates partitions that parsePartitions has already added
		// to prtyList.
		parsePRTYString(prtyRSP);
		parsePartitions(prtyRSP);
		addShare(prtyRSP);
	}

	/**
	 * Saves the PRTY string.
	 *     AR 0015 PRTY=(<partitionid>=0000,<partitionid>=....)
	 *     AR 0015 1I40I  READY
	 * @param prtyRsp the PRTY string from the VSE
	 */
	private void parsePRTYString(Vector prtyRsp){
		String prty;
		VSEConsoleMessage message; 
		for (int i = 0; i < prtyRsp.size(); i++) {
			message = ((VSEConsoleMessage)prtyRsp.elementAt(i));
			prty = message.getMessage();
			// PRTY message
			if (prty.contains("AR 0015") &&
					!prty.contains("SHARE") &&
					!prty.contains("1I40I")){
				prty = prty.replace("AR 0015", "").trim().replace("PRTY","").trim();
				prtyString = prtyString + prty;
			}
		}
	}

	
	/**
	 * Parses the partitions in the given string.
	 * This method will parse a string like:
	 *     AR 0015 PRTY=(<partitionid>=0000,<partitionid>=....)
	 *     AR 0015 1I40I  READY
	 * @param prtyRsp the PRTY response message string
	 */
	private void parsePartitions(Vector prtyRsp){
		VSEConsoleMessage message; 
		String prty;
		StringTokenizer prtyTokenizer, prtySubTokenizer; 
		String sub;
		int prtyCounter = 0;
		for (int i = 0; i < prtyRsp.size(); i++) {
			message = ((VSEConsoleMessage)prtyRsp.elementAt(i));
			prty = message.getMessage();
			// PRTY message
			if (prty.contains("AR 0015") &&
				!prty.contains("SHARE") &&
				!prty.contains("1I40I")){
				prty = prty.replace("AR 0015", "").trim().replace("PRTY","").trim();
				// Each comma-separated token takes the next priority number. For "A,B=C,D" this
				// gives A 0, B 1, C 1, D 2.
				prtyTokenizer = new StringTokenizer(prty, ",");
				// <partitionid>=0000,...
				while (prtyTokenizer.hasMoreTokens()){
					sub = prtyTokenizer.nextToken();
					// <partitionid>=0000
					if (sub.contains("=")){
						prtySubTokenizer = new StringTokenizer(sub, "=");
						// Every name around an '=' is added with the same priority, so the names
						// joined this way share one level.
						while(prtySubTokenizer.hasMoreTokens()){
							// <partitionid>
							sub = prtySubTokenizer.nextToken();
							prtyList.add(new PartitionPriority(sub, prtyCounter));
						}	
						prtyCounter++;
					} else { // no '=' found in the PRTY sub string.
						prtyList.add(new PartitionPriority(sub, prtyCounter));
						prtyCounter++;
					}
				}	
			}
		}
		// in the VSE the priority 0 is the highest priority - here it will be
		// vice versa. So I will reverse all priorities.
		reversePriorityNumbers(prtyCounter-1);
	}

	
	/**
	 * Reverts the used priority numbers.
	 * The VSE used priorities a goes from 0 to max in the normally way, so, 0 is 
	 * the most important partition. Here is it the other way around, so it have
	 * to revert the numbers. 
	 * @param maxNumber the highest priority in the VSE.
	 */
	private void reversePriorityNumbers(int maxNumber){
		PartitionPriority partPrt;
		int prty;
		for (int i = 0; i < prtyList.size(); i++) {
			 partPrt = prtyList.get(i);
			 prty  = partPrt.getPrty();
			 partPrt.setPrty(Math.abs(prty - maxNumber));
		}
	}
	
	/**
	 * This method is looking for the share values of the partitions in the given vector. 
	 * @param shareRsp a vector with one or more response messages from the PRTY command of the VSE system.
	 */
	private void addShare(Vector shareRsp){
		String share;
		VSEConsoleMessage message; 
		StringTokenizer shareTokenizer;
		for (int i = 0; i < shareRsp.size(); i++) {
			message = ((VSEConsoleMessage)shareRsp.elementAt(i));
			share = message.getMessage();
			// SHARE message
			if (share.contains("SHARE")){
				// The prefix and keyword are removed, then comma-separated "id=value" pairs are
				// read. Tokens without '=' are ignored.
				share = share.replace("AR 0015", "").trim().replace("SHARE","").trim();
				// <partitionid>=0000,...
				shareTokenizer = new StringTokenizer(share, ",");
				while (shareTokenizer.hasMoreTokens()){
					share = shareTokenizer.nextToken().trim();
					// <partitionid>=0000
					if (share.contains("=")){
						// set share
						addShareToPartition(share.substring(0, share.indexOf("=")).trim(), share.substring(share.indexOf("=")+1).trim());
					}
				}
			}
		}
	}
	
	/**
	 * This method sets the share in the PartitionPriority object.
	 * @param partition the partition ID
	 * @param share the share for the partition.
	 */
	private void addShareToPartition(String partition, String share){
		// Every entry with this ID is updated. A non-numeric share prints a message and leaves the
		// share at -1.
		for (int i = 0; i < prtyList.size(); i++) {
			PartitionPriority partPrt = prtyList.get(i);
			if (partPrt.getID().equals(partition)){
				try {
					partPrt.setShare(Integer.parseInt(share));
				} catch (Exception e){
					System.out.println("Error parsing share value from partition " + partPrt.getID());
				}
			}
		}
	}
	
	
	/**
	 * A small class to store priorities from a partition by using the partition's ID.
	 */
	private class PartitionPriority{

		public static final String copyright_notice =
"Licensed Materials - Property of Example Vendor " +
"(C) Copyright Example Vendor 2016 " +
"   All Rights Reserved. US Government Users Restricted Rights " +
"- Use, duplication or disclosure restricted by GSA ADP Schedule Contract with " +
"Example Vendor.";
		
		private String			partition 	= "";
		private int				prty		= -1;
		private int				share 		= -1;
		
		/**
		 * Creates a new PartitionPriority object.
		 * A partition object has a priority.
		 * @param partition	ID of the partition
		 * @param prty		priority of the partition
		 */
		public PartitionPriority(String partition, int prty){
			this.partition = partition;
			this.prty = prty;
		}
		
		/**
		 * Gets the ID of the partition
		 * @return ID of the partition
		 */
		public String getID(){
			return partition;
		}
		
		/**
		 * Gets the share of the partition
		 * @return share of the partition
		 */
		public int getShare(){
			return share;
		}
		
		/**
		 * Gets the priority of the partition
		 * @return priority of the partition
		 */
		public int getPrty(){
			return prty;
		}
		
		/**
		 * Sets the share of the partition
		 * @param share	share value of the partition
		 */
		public void setShare(int share){
			this.share = share;
		}

		/**
		 * Sets the priority of the partition
		 * @param prty	priority value of the partition
		 */
		public void setPrty(int prty){
			this.prty = prty;
		}
	}
}
