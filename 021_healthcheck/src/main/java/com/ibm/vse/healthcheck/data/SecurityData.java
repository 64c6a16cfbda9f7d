package com.ibm.vse.healthcheck.data;

import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.security.VSESecurity;
import com.ibm.vse.security.iescntl.ControlFileUserDetails;
import com.ibm.vse.system.utils.GetCons;
import com.ibm.vse.system.utils.SkeletonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.PrintWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SecurityData extends CommandData implements UseableCommandData {

	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2009    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	private Vector inconsistentUsers = new Vector();
	private Vector UACCEntrys = new Vector();
	private Vector adminUsers = new Vector();
	private int adminWOPasswordExp;
	private ArrayList iccfUsers = new ArrayList();
	private ArrayList vseUsers = new ArrayList();
	private Vector inconsistentIccfUsers = new Vector();
	private Vector noLongerIccf = new Vector();
	private char tcpipClass;

	public SecurityData() {
	}

	/**
	 * @see com.ibm.vse.healthcheck.data.CommandData#returnStatusText()
	 */
	public String returnStatusText() {
		return "BSM Security Data - Inconsistencies";
	}
	
	public String getInconsistentUser(int index){
		InconsistentUser user = (InconsistentUser) inconsistentUsers.get(index);
		ArrayList groups = user.getGroups();
		ArrayList auth = user.getAuthorities();
		StringBuilder buffer = new StringBuilder();
		// The layout is the name, two backslashes, groups joined by one backslash, two
		// backslashes, then authority pairs. Example: user ABC in groups G1 and G2 with Read on P1
		// gives ABC\\G1\G2\\Read\P1. setInconsistentUser parses exactly this layout, so the two
		// must change together.
		buffer.append(user.getName()+"\\\\");
		for(int i = 0; i < groups.size(); i++){
			buffer.append(groups.get(i));
			if(i != groups.size()-1){
				buffer.append("\\");
			}
		}
		buffer.append("\\\\");
		this.generateAuthoritiesString(auth, buffer);
		return buffer.toString();
	}
	
	public int getInconsistentUserCount(){
		return inconsistentUsers.size();
	}
	
	public String getUACCEntry(int index){
		UACCEntry uacc = (UACCEntry) UACCEntrys.get(index);
		ArrayList auth = uacc.getAuthorities();
		StringBuilder buffer = new StringBuilder();
		buffer.append(uacc.getClassName()+"\\\\");
		this.generateAuthoritiesString(auth, buffer);
		return buffer.toString();
	}
	
	public int getUACCEntryCount(){
		return UACCEntrys.size();
	}
	
	public String getAdmin(int index){
		return ((AdminUser)adminUsers.get(index)).toString();
	}
	
	public int getAdminCount(){
		return adminUsers.size();
	}
	
	public int getAdminWOPasswordExpiration(){
		return adminWOPasswordExp;
	}
	
	public int getInconsistentIccfUserCount(){
		return inconsistentIccfUsers.size();
	}
	
	public String getInconsistentIccfUser(int i){
		return inconsistentIccfUsers.get(i).toString();
	}
	
	public int getNoLongerIccfCount(){
		return noLongerIccf.size();
	}
	
	public String getNoLongerIccf(int i){
		return noLongerIccf.get(i).toString();
	}
	
	//setters for XML parsing
	
	public void setInconsistentUser(String u, int i){
		//TODO: This is a very hacky way to do this, but i can't think of another way right now.
		String[] temp = u.split("\\\\\\\\");
		// Fields are separated by two backslashes, groups and authority items by one, as written
		// by getInconsistentUser. Example: "ABC\\G1\G2\\Read\P1" splits to ["ABC", "G1\G2",
		// "Read\P1"]. With no groups, "ABC\\\\Read\P1" gives ["ABC", "", "Read\P1"], and the empty
		// group string is skipped below. String.split drops trailing empty strings, so a user with
		// neither groups nor authorities gives only ["ABC"]. Then temp[1] throws, and the catch
		// leaves the user without groups.
		InconsistentUser tempUser = new InconsistentUser(temp[0]);
		
		try{
			String[] groups = temp[1].split("\\\\");
			for(int j = 0; j < groups.length; j++){
				if(!groups[j].equals(""))
					tempUser.addGroup(groups[j]);
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		
		// Only three tokens mean an authorities field is present. A user with no authorities
		// leaves two tokens.
		if(temp.length == 3)
			tempUser.addAuthoritiesFromString(temp[2]);
		
		// Entries may arrive in any index order. setSize pads with nulls so set(i) does not throw,
		// and any index never supplied stays null.
		if(inconsistentUsers.size() <= i)
			inconsistentUsers.setSize(i+1);		
		
		inconsistentUsers.set(i, tempUser);
	}

	public void setUACCEntry(String u, int i){
		//TODO: This is a very hacky way to do this, but i can't think of another way right now.
		String[] tokens = u.split("\\\\\\\\", -1);
		UACCEntry tempUACC = new UACCEntry(tokens[0]);
		tempUACC.addAuthoritiesFromString(tokens[1]);
		if(UACCEntrys.size() <= i)
			UACCEntrys.setSize(i+1);		
		
		UACCEntrys.set(i, tempUACC);
	}

	public void setAdmin(String s, int i){
		if(adminUsers.size() <= i)
			adminUsers.setSize(i+1);		
		
		adminUsers.set(i, new AdminUser(s));	
	}
	
	public void setAdminWOPasswordExpiration(String s){
		adminWOPasswordExp = Integer.parseInt(s);
	}
	
	public void setInconsistentIccfUser(String s, int i){
		if(inconsistentIccfUsers.size() <= i)
			inconsistentIccfUsers.setSize(i+1);		
		inconsistentIccfUsers.set(i, new ICCFUser(s));
	}

	public void setNoLongerIccf(String s, int i){
		if(noLongerIccf.size() <= i)
			noLongerIccf.setSize(i+1);		
		noLongerIccf.set(i, new IuiNotDts(s));
	}
	
	/**
	 * refresh the data from backend via connector
	 */
	public void refresh(VSESystem system) throws Throwable {
		// filled becomes true only after all three jobs and both cross-checks finish. An exception
		// anywhere in between leaves it false.
		filled = false;
		Vector vOutput=new Vector();

		VSEPower power=system.getVSEPower();
		ByteArrayOutputStream bao=new ByteArrayOutputStream();
		PrintWriter job=new PrintWriter(bao);
		SkeletonParser sp = new SkeletonParser(new File("skeletons/uicheck.skl"));
		Properties vars=new Properties();
		vars.setProperty("JOBCLASS", jobClass);
		vars.setProperty("LSTCLASS", lstClass);
		vars.setProperty("PWRPWD", powerPwd);
		sp.setVariables(vars);
		sp.process(job);
		job.close();
		DataInputStream jin=new DataInputStream(new ByteArrayInputStream(bao.toByteArray()));
		GetCons dest=new GetCons();
		power.executeJob(jin,dest);
		vOutput=dest.getAllLines();
		//Inconsistent users
		parseOutputINCONS(vOutput);
		//UACC entries
		bao=new ByteArrayOutputStream();
		job=new PrintWriter(bao);
		sp = new SkeletonParser(new File("skeletons/uacccheck.skl"));
		vars=new Properties();
		vars.setProperty("JOBCLASS", jobClass);
		vars.setProperty("LSTCLASS", lstClass);
		vars.setProperty("PWRPWD", powerPwd);
		sp.setVariables(vars);
		sp.process(job);
		job.close();
		jin=new DataInputStream(new ByteArrayInputStream(bao.toByteArray()));
		dest=new GetCons();
		power.executeJob(jin,dest);
		vOutput=dest.getAllLines();
		parseOutputUACC(vOutput);
		
		//
		// Admin users
		//
	    vseUsers=new VSESecurity(system, tcpipClass, bsmFileName, bsmFileCatalog,true).getUsersFromControlFile();
	    // Reset before counting. The result is the number of administrators whose password
	    // expiration interval is 0.
	    adminWOPasswordExp = 0;
	    adminUsers.clear();
	    for(int i = 0; i< vseUsers.size(); i++){
	    	ControlFileUserDetails u = (ControlFileUserDetails) vseUsers.get(i);
	    	// Administrators are selected by the exact usertype string "Administrator". The
	    	// isAdmin flag is stored but not used for selection.
	    	if(u.getUsertype().equals("Administrator")){
	    		AdminUser a = new AdminUser(u.getUserid(), u.getPasswordExpirationInterval(), u.getPasswordExpireDate(),
	    				u.getPasswordRevokeDate(), !u.isDefinedWithoutICCF(), u.isSpecialNoPwUser(), u.isAdmin());
	    		adminUsers.add(a);
	    		if(a.passwordExpirationInterval == 0)
	    			adminWOPasswordExp++;
	    	}
	    }	
	    
	    //
	    // ICCF Inconsistencies
	    //
		bao=new ByteArrayOutputStream();
		job=new PrintWriter(bao);
		sp = new SkeletonParser(new File("skeletons/iccfincons.skl"));
		vars=new Properties();
		vars.setProperty("JOBCLASS", jobClass);
		vars.setProperty("LSTCLASS", lstClass);
		vars.setProperty("PWRPWD", powerPwd);
		sp.setVariables(vars);
		sp.process(job);
		job.close();
		jin=new DataInputStream(new ByteArrayInputStream(bao.toByteArray()));
		dest=new GetCons();
		power.executeJob(jin,dest);
		vOutput=dest.getAllLines();
		parseOutputICCF(vOutput);
		// Both cross-checks need vseUsers from the control file and iccfUsers from the ICCF job,
		// so they must stay after both are loaded.
		matchICCFvsControlFile();
		iuiButNotDtsFile();
		filled = true;
	}
	
	/**
	 * Specify the TCP/IP user class character passed to the control file query.
	 * @param c
	 */
	public void specifyTcpipClass(char c){
		tcpipClass = c;
	}
	
	/**
	 *  Collect control file users with a 4 character userid that are defined
	 *  with ICCF but not found in the ICCF user list.
	 */
	private void iuiButNotDtsFile(){
		ArrayList iccfNameOnly = new ArrayList();
		noLongerIccf.clear();
		for(int i = 0; i < iccfUsers.size(); i++){
			iccfNameOnly.add(((ICCFUser)iccfUsers.get(i)).name);
		}
		for(int i = 0; i < vseUsers.size(); i++){
			ControlFileUserDetails cud = (ControlFileUserDetails)vseUsers.get(i);
			// Only users defined with ICCF and with a four-character userid are checked, matching
			// the width of the ICCF userid column read in parseOutputICCF.
			if(!cud.isDefinedWithoutICCF() && cud.getUserid().length() == 4 && !iccfNameOnly.contains(cud.getUserid())){
				noLongerIccf.add(new IuiNotDts(cud.getUserid(), cud.getUsertype()));
			}
		}
	}
	
	/**
	 * parse ICCF users output
	 * @param v
	 */
	private void parseOutputICCF(Vector v){
		iccfUsers.clear();
		for(int i = 0; i < v.size(); i++){
			String line = (String)v.get(i);
			//user id is taken from columns 9-13, the primary library from columns 51-53
			if(line.startsWith("USER ID")){
				// substring(9, 13) yields at most four characters, so only four-character control
				// file userids can match an ICCF user. iuiButNotDtsFile accordingly checks only
				// ids of length 4. A "USER ID" line shorter than 53 characters throws
				// StringIndexOutOfBoundsException.
				iccfUsers.add(new ICCFUser(line.substring(9, 13).trim(),line.substring(51, 53).trim()));
			}
		}
	}
	
	/**
	 *  Collect ICCF users whose userid is not defined in the control file.
	 *  
	 *  This method matches ICCF and Control File definitions based on userid only.
	 *  Control file users that are not in ICCF are handled in iuiButNotDtsFile().
	 */
	private void matchICCFvsControlFile(){
		ArrayList vseUserIds = new ArrayList();
		inconsistentIccfUsers.clear();
		for(int i = 0; i < vseUsers.size(); i++){
			vseUserIds.add(((ControlFileUserDetails)vseUsers.get(i)).getUserid());
		}
		
		for(int i = 0; i < iccfUsers.size(); i++){
			// The match uses the exact, case-sensitive userid via equals. The primary library is
			// not compared.
			if(!vseUserIds.contains(((ICCFUser)iccfUsers.get(i)).getName()))
				inconsistentIccfUsers.add(iccfUsers.get(i));
		}
	}
	
	/**
	 * parse inconsistent users output
	 * @param v
	 */
	private void parseOutputINCONS(Vector v){
		Iterator lines = v.iterator();
		String line = "";
		//Output consists of lines of different lengths so we read in the correct number of lines based on how many groups 
		//belong to a user.
		Pattern userName = Pattern.compile("Occurrences of user (.+)");
		Pattern group = Pattern.compile("Connected to group (.+)");
		Pattern authority = Pattern.compile("([^ ]+) authority in access list of profile (.+)");
		
		//remove current records to avoid duplicate or false entries
		this.clearInconsistentUsers();
		
		boolean lineParsed = true;
		while(lines.hasNext()){
			if(lineParsed)
				line = (String)lines.next();
			// lineParsed works as a one-line pushback. When the authority loop stops on a line
			// that does not match, lineParsed stays false, so this iteration tests that same line
			// as a header instead of reading past it. The next "Occurrences of user" line is
			// therefore not skipped.
			Matcher userNameMatcher = userName.matcher(line);
			lineParsed = true;
			if(userNameMatcher.find()){
				InconsistentUser tempUser = new InconsistentUser(userNameMatcher.group(1));
				// The line right after a user header is read and discarded. Because lineParsed is
				// true, the group loop reads one more line before its first match, so the first
				// group is looked for on the second line after the header.
				line = (String)lines.next();
				lineParsed = true;
				boolean found;
				// Groups must come before authorities. The first line that fails the group pattern
				// is handed, without rereading, to the authority loop. next() throws
				// NoSuchElementException if the output ends inside a block, so at least one line
				// must follow the last authority of the last user.
				do{
					//HACK: if these patterns don't match continue to the next lines until we get to the tag for the next section.
					if(lineParsed){
						line = (String)lines.next();
						lineParsed = false;
					}
					found = false;
					Matcher groupMatcher= group.matcher(line);
					if(groupMatcher.find()){
						tempUser.addGroup(groupMatcher.group(1));
						found = true;
						lineParsed = true;
					}
				}while(found);

				do{
					//HACK: if these patterns don't match continue to the next lines until we get to the tag for the next section.
					if(lineParsed){
						line = (String)lines.next();
						lineParsed = false;
					}
					found = false;
					Matcher authorityMatcher = authority.matcher(line);
					if(authorityMatcher.find()){
						Authority tempAuth = new Authority(authorityMatcher.group(1), authorityMatcher.group(2));
						tempUser.addAuthority(tempAuth);
						found = true;
						lineParsed = true;
					}
				}while(found);
				
				//add the object to the list
				this.addInconsistentUser(tempUser);
			}
		}
		//Sort results
		Collections.sort(inconsistentUsers);
	}
	
	/**
	 * Parse outut for UACC entries.
	 * @param v
	 */
	private void parseOutputUACC(Vector v){
		
		Iterator lines = v.iterator();
		String line = "";
		
		Pattern className = Pattern.compile("Occurrences in class (.+)");
		Pattern uacc = Pattern.compile("UACC ([^ ]+) is specified in profile (.+)");
		
		//remove current records to avoid duplicate or false entries
		this.clearUACCEntries();
		
		boolean lineParsed = true;
		while(lines.hasNext()){
			if(lineParsed)
				line = (String)lines.next();
			Matcher classNameMatcher = className.matcher(line);
			lineParsed = true;
			if(classNameMatcher.find()){
				// Unlike the user blocks, no line is skipped after the class header; the first
				// UACC match is tried on the very next line.
				UACCEntry tempUACC = new UACCEntry(classNameMatcher.group(1));
				boolean found;
				do{
					//HACK: if these patterns don't match continue to the next lines until we get to the tag for the next section.
					if(lineParsed){
						line = (String)lines.next();
						lineParsed = false;
					}
					found = false;
					Matcher uaccMatcher= uacc.matcher(line);
					if(uaccMatcher.find()){
						Authority tempAuth = new Authority(uaccMatcher.group(1), uaccMatcher.group(2));
						tempUACC.addAuthority(tempAuth);
						found = true;
						lineParsed = true;
					}
				}while(found);
				
				//add the object to the list
				this.addUACCEntry(tempUACC);
			}
		}
		//Sort results
		Collections.sort(UACCEntrys);
	}
	
	public void addInconsistentUser(InconsistentUser u){
		inconsistentUsers.add(u);
	}
	
	/**
	 * Remove all entries in the inconsistent users vector.
	 */
	public void clearInconsistentUsers(){
		inconsistentUsers.clear();
	}
	
	/**
	 * @return the inconsistent users vector.
	 */
	public Vector listInconsistentUsers(){
		return inconsistentUsers;
	}
	
	
	/**
	 * @return the inconsistent ICCF users vector.
	 */
	public Vector listIccfUsers(){
		return inconsistentIccfUsers;
	}
	
	
	/**
	 * @return the no longer iccf ICCF users vector.
	 */
	public Vector listNoLongerIccf(){
		return noLongerIccf;
	}
	
	public void addUACCEntry(UACCEntry e){
		UACCEntrys.add(e);
	}
	
	/**
	 * Remove all entries in the UACC Entrys vector.
	 */
	private void clearUACCEntries(){
		UACCEntrys.clear();
	}
	
	/**
	 * @return the UACC entries vector.
	 */
	public Vector listUACCEntrys(){
		return UACCEntrys;
	}
	
	/**
	 * @return the admin users vector.
	 */
	public Vector listAdminUsers(){
		return adminUsers;
	}
	
	/**
	 * Administrator user read from the control file.
	 */
	public class AdminUser{
		private String id;
		private int passwordExpirationInterval;
		private Date passwordExpirationDate;
		private Date passwordRevokeDate;
		private boolean ICCFUser; //Is the user defined in ICCF
		private boolean specialNoPwUser;
		private boolean adminUser;
		/**
		 * With a single y, SimpleDateFormat writes the full year and parses it literally, so dates
		 * round-trip through toString. Example: 5 March 2024 becomes "5.3.2024".
		 */
		SimpleDateFormat sdf = new SimpleDateFormat("d.M.y");
		
		/**
		 * Create an admin user object manually
		 * @param i
		 * @param interval
		 * @param e
		 * @param r
		 * @param iccf
		 * @param s
		 * @param a
		 */
		public AdminUser(String i, int interval, String e, String r, boolean iccf, boolean s, boolean a){
			id = i;
			passwordExpirationInterval = interval;
			
			try {
				passwordExpirationDate = sdf.parse(e);
			} catch (ParseException p) {
				passwordExpirationDate = new Date(0); //if we cant parse the dates we set the timestamp to 1970
				p.printStackTrace();
			}
			
			try {
				passwordRevokeDate = sdf.parse(r);
			} catch (ParseException p) {
				passwordRevokeDate = new Date(0); //if we cant parse the dates we set the timestamp to 1970
				p.printStackTrace();
			}
			ICCFUser = iccf;
			specialNoPwUser = s;
			adminUser = a;
		} 
		
		/**
		 * Regenerate admin user object from persistent storage
		 * @param fromXml
		 */
		public AdminUser(String fromXml){
			// toString ends with a separator, and split drops the resulting empty string. That
			// leaves exactly seven fields, sa[0] to sa[6], in the order toString writes them.
			String[] sa = fromXml.split("\\\\\\\\");
			id = sa[0];
			passwordExpirationInterval = Integer.parseInt(sa[1]);
			try{
				passwordExpirationDate = sdf.parse(sa[2]);
			}
			catch(ParseException pe){
				passwordExpirationDate = new Date(0); //if we cant parse the dates we set the timestamp to 1970
			}
			try{
				passwordRevokeDate = sdf.parse(sa[3]);
			}
			catch (ParseException pe) {
				passwordRevokeDate = new Date(0); //if we cant parse the dates we set the timestamp to 1970
			}
			ICCFUser = Boolean.parseBoolean(sa[4]);
			specialNoPwUser = Boolean.parseBoolean(sa[5]);
			adminUser = Boolean.parseBoolean(sa[6]);
		}
		
		@Override
		public String toString(){
			StringBuffer sb = new StringBuffer();
			sb.append(id+"\\\\");
			sb.append(passwordExpirationInterval+"\\\\");
			sb.append(sdf.format(passwordExpirationDate)+"\\\\");
			sb.append(sdf.format(passwordRevokeDate)+"\\\\");
			sb.append(ICCFUser+"\\\\");
			sb.append(specialNoPwUser+"\\\\");
			sb.append(adminUser+"\\\\");
			return sb.toString();
		}

		/**
		 * @return the adminUser
		 */
		public boolean isAdminUser() {
			return adminUser;
		}

		/**
		 * @param adminUser the adminUser to set
		 */
		public void setAdminUser(boolean adminUser) {
			this.adminUser = adminUser;
		}

		/**
		 * @return the iCCFUser
		 */
		public boolean isICCFUser() {
			return ICCFUser;
		}

		/**
		 * @param user the iCCFUser to set
		 */
		public void setICCFUser(boolean user) {
			ICCFUser = user;
		}

		/**
		 * @return the id
		 */
		public String getId() {
			return id;
		}

		/**
		 * @param id the id to set
		 */
		public void setId(String id) {
			this.id = id;
		}

		/**
		 * @return the passwordExpirationInterval
		 */
		public int getPasswordExpirationInterval() {
			return passwordExpirationInterval;
		}

		/**
		 * Compared with the current time on each call. A date that failed to parse was set to the
		 * epoch, so it always counts as past here and in isPasswordExpired.
		 */
		public boolean isPasswordRevoked() {
			return passwordRevokeDate.before(new Date());
		}
		
		
		public Date getPasswordRevoke() {
			return passwordRevokeDate;
		}
		
		public boolean isPasswordExpired() {
			return passwordExpirationDate.before(new Date());
		}
		
		public Date getPasswordExpiration() {
			return passwordExpirationDate;
		}

		/**
		 * @return the specialNoPwUser
		 */
		public boolean isSpecialNoPwUser() {
			return specialNoPwUser;
		}

		/**
		 * @param specialNoPwUser the specialNoPwUser to set
		 */
		public void setSpecialNoPwUser(boolean specialNoPwUser) {
			this.specialNoPwUser = specialNoPwUser;
		}
	}
	
	/**
	 * Each Authority is written as level and profile separated by one backslash, with pairs also
	 * joined by one backslash, e.g. Read\P1\Alter\P2. addAuthoritiesFromString reads this back as
	 * a flat list taken two at a time, so neither value may contain a backslash.
	 */
	private void generateAuthoritiesString(ArrayList auth, StringBuilder buffer){
		for(int i = 0; i < auth.size(); i++){
			buffer.append(((Authority)auth.get(i)).getLevel()+"\\");
			buffer.append(((Authority)auth.get(i)).getProfile());
			if(i != auth.size()-1){
				buffer.append("\\");
			}
		}
	}

	public class InconsistentUser extends Authorities implements Comparable{
		private String name; //user id
		private ArrayList groups = new ArrayList();
		
		InconsistentUser(String name){
			super();
			this.name = name;
		}
		/**
		 * @return the groups
		 */
		public ArrayList getGroups() {
			return groups;
		}
		/**
		 * @param g the group to add
		 */
		public void addGroup(String g) {
			groups.add(g);
		}
		/**
		 * @return the name
		 */
		public String getName() {
			return name;
		}
		/**
		 * @param name the name to set
		 */
		public void setName(String name) {
			this.name = name;
		}
		
		
		/**
		 * Case-insensitive ordering by userid, used by Collections.sort in parseOutputINCONS.
		 * Comparing with any other type throws ClassCastException.
		 */
		public int compareTo(Object o) {
			return name.compareToIgnoreCase(((InconsistentUser)o).name);
		}
		
	}
	
	public class UACCEntry extends Authorities implements Comparable{
		private String className;
		
		public UACCEntry(String className) {
			super();
			this.className = className;
		}
		/**
		 * @return the className
		 */
		public String getClassName() {
			return className;
		}
		/**
		 * @param className the className to set
		 */
		public void setClassName(String className) {
			this.className = className;
		}
		
		
		public int compareTo(Object o) {
			return className.compareToIgnoreCase(((UACCEntry)o).className);
		}
		
		
	}
	
	public class Authorities{
		private ArrayList authorities = new ArrayList();
		
		public void addAuthoritiesFromString(String s){
			String[] auths = s.split("\\\\");
			// Tokens alternate level, profile, so the index advances by two. An empty level token,
			// as from splitting an empty string, is skipped.
			for(int j = 0; j < auths.length; j+=2){
				if(!auths[j].equals("")){
					Authority tempAuth = new Authority(auths[j], auths[j+1]);
					authorities.add(tempAuth);
				}
			}
		}
		public ArrayList getAuthorities() {
			return authorities;
		}

		public void addAuthority(Authority auth) {
			this.authorities.add(auth);
		}
		
	}

 public class ICCFUser{
	private String name;
	private String primaryLibrary;
	
	public ICCFUser(String n, String p){
		name = n;
		primaryLibrary = p;
	}
	
	public ICCFUser(String fromXml){
		// The inverse of toString: the value must split on "//" into exactly two parts. An empty
		// primary library leaves one part, because split drops trailing empty strings, and temp[1]
		// then throws.
		String[] temp = fromXml.split("//");
		name = temp[0];
		primaryLibrary = temp[1];
	}
	
	@Override
	public String toString(){
		return name+"//"+primaryLibrary; //the name and primaryLibrary values must not contain this combination of chars,
		//                                   because the constructor splits on it.
	}
	
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the primaryLibrary
	 */
	public String getPrimaryLibrary() {
		return primaryLibrary;
	}
	
 }

public class Authority{
	private String level;
	private String profile;
	
	
	public Authority(String level, String profile) {
		super();
		
		//uppercase the first letter in the string for display purposes
		this.level = level.substring(0,1).toUpperCase()+level.substring(1);
		this.profile = profile;
	}
	
	/**
	 * @return the level
	 */
	public String getLevel() {
		return level;
	}
	/**
	 * @param level the level to set
	 */
	public void setLevel(String level) {
		this.level = level;
	}
	/**
	 * @return the profile
	 */
	public String getProfile() {
		return profile;
	}
	/**
	 * @param profile the profile to set
	 */
	public void setProfile(String profile) {
		this.profile = profile;
	}
}
	
/**
 * Control file user defined with ICCF that is not found in the ICCF user list
 *
 */
public class IuiNotDts{
	private String id;
	private String type;
	
	public IuiNotDts(String i, String t){
		id = i;
		type = t;
	}
	
	public IuiNotDts(String fromXml){
		// Same layout as ICCFUser: id and type joined by "//".
		String[] temp = fromXml.split("//");
		id = temp[0];
		type = temp[1];
	}
	
	public String getId() {
		return id;
	}
	public String getType() {
		return type;
	}
	@Override
	public String toString(){
		return id+"//"+type;
	}
}
}
