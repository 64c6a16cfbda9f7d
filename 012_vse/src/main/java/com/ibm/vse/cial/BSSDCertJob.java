/*
 * Builds the JCL for a VSE job that runs BSSDCERT with one command string, such as LST, ADD, CHG,
 * DEL, ACT or CML. The setters choose that command. For ADD they also store the certificate as
 * line-wrapped Base64, and for CML the caller supplies a list of user names. The header, data and
 * footer overrides each test the command's leading letters with startsWith. So the command set
 * last decides which SETPARM lines, LIBR catalog steps and extra footer steps surround the EXEC
 * BSSDCERT line.
 */
package com.ibm.vse.cial;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.bouncycastle.util.encoders.Base64;

public class BSSDCertJob extends VSEJob {

	/*
	 *	e.g.
	 // LIBDEF PHASE,SEARCH=(IJSYSRS.SYSLIB,PRD2.TCPIPC)
	 	 
	 // SETPARM BSSDCCL='CRYPTO.KEYRING'	 
	 // SETPARM BSSDCCM='CCERT'
	 // SETPARM BSSDCUI='CRYPTO.KEYRING.BSSDCUID.MAPPING'
	 
	 
	 // EXEC BSSDCERT,PARM='LST'

	 
	 // EXEC BSSDCERT,PARM='CHG,<Name>,<Labels>,TRUST'
	 
	 // EXEC BSSDCERT,PARM='DEL,<Name>'
	 
	 // SETPARM XNCPU=''
	 // EXEC PROC=$COMVAR,XNCPU
	 // EXEC DTRSETP,PARM='CPUVAR&XNCPU;;SET SSLCAUT=YES'
	 // EXEC LISTLOG
	 /*
	 */

 	protected String command = "LST";
 	/**
 	 * Only the ADD setters set this, to the given name plus .CCERT, and the CATALOG line in
 	 * generateData uses it. It stays null for every other command.
 	 */
 	protected String certName = null;
 	/**
 	 * Read only for the CML command, where each entry becomes one DEL line. It must be set before
 	 * generating a CML job, because generateData calls size() on it.
 	 */
 	protected ArrayList<String> userList;
	
	public static final String DEFAULT_TCPIP_LIBRARY 	= "PRD2.TCPIPC";
	public static final String DEFAULT_CRYPTO_LIBRARY 	= "CRYPTO.KEYRING";
	public static final String DEFAULT_MAPPING_FILE 	= "BSSDCUID.MAPPING";
	/**
	 * The prefix and postfix are printed around the Base64 text to form the certificate member.
	 */
	public static final String DEFAULT_PREFIX  			= "-----BEGIN CERTIFICATE-----";
	public static final String DEFAULT_POSTFIX  		= "-----END CERTIFICATE-----";

	protected String tcpipLibrary = DEFAULT_TCPIP_LIBRARY;
	protected String cryptoLibrary = DEFAULT_CRYPTO_LIBRARY;
	protected String mappingFile = DEFAULT_MAPPING_FILE;
	/**
	 * Holds the Base64 text with all whitespace removed, split into 64-character lines that each
	 * end in a newline. It stays null until an ADD setter runs.
	 */
	protected String base64Data = null;
	protected String prefix = DEFAULT_PREFIX;
	protected String postfix = DEFAULT_POSTFIX;
	
	/**
	 * Default BSSDCERT job constructor. Use generate method to create jcl.
	 */
	public BSSDCertJob() {
		super();
		setJobName("BSSDCERT");
	}

	/**
	 * User BSSDCERT job constructor. Use generate method to create jcl.
	 * @param jobClass job class e.g. "SSLCL"
	 * @param tcpipLibrary TCP/IP C library library e.g. PRD2.TCPIPC
	 * @param cryptoLibrary VSE Keyring library e.g. CRYPTO.KEYRING
	 * @param mappingFile certificate to user ID mapping member e.g. BSSDCUID.MAPPING
	 */
	public BSSDCertJob(String jobClass, String tcpipLibrary, String cryptoLibrary, String mappingFile) {
		super();
		setJobClass(jobClass);
		setJobName("BSSDCERT");
		this.tcpipLibrary = tcpipLibrary;
		this.cryptoLibrary = cryptoLibrary;
		this.mappingFile = mappingFile;
	}
	
	public String getTcpipLibrary() {
		return this.tcpipLibrary;
	}
	
	public void setTcpipLibrary(String library) {
		this.tcpipLibrary = library;
	}
	
	public String getCryptoLibrary() {
		return this.cryptoLibrary;
	}
	
	public void setCryptoLibrary(String library) {
		this.cryptoLibrary = library;
	}
	
	public String getMappingFile() {
		return this.mappingFile;
	}
	
	public void setMappingFile(String library) {
		this.mappingFile = library;
	}
	
	/**
	 * Both ADD overloads store the certificate and build a command such as ADD,name,labels,TRUST.
	 * The member cataloged is name.CCERT in the crypto library.
	 */
	public void setAddCommand(String certData, String name, String labels, boolean trustCert) {
		setBase64Data(certData);
		this.certName = name+".CCERT";
		if(trustCert)
			this.command = "ADD,"+name+","+labels+",TRUST";
		else
			this.command = "ADD,"+name+","+labels+",NOTRUST";
	}

	public void setAddCommand(byte certData[], String name, String labels, boolean trustCert) {
		setBinaryData(certData);
		this.certName = name+".CCERT";
		if(trustCert)
			this.command = "ADD,"+name+","+labels+",TRUST";
		else
			this.command = "ADD,"+name+","+labels+",NOTRUST";
	}
	
	/**
	 * DEL and CHG change only the command, so no certificate member is cataloged for them and
	 * generateData emits just the EXEC line.
	 */
	public void setDeleteCommand(String name) {
		this.command = "DEL,"+name;
	}
	
	public void setChangeCommand(String name, String labels, boolean trustCert) {
		if(trustCert)
			this.command = "CHG,"+name+","+labels+",TRUST";
		else
			this.command = "CHG,"+name+","+labels+",NOTRUST";
	}
	
	public void setListCommand() {
		this.command = "LST";
	}

	public void setActivateCommand() {
		this.command = "ACT";
	}
	
	/**
	 * CML catalogs a DTR$CER.CMDLIST member built from userList, then runs BSSDCERT with
	 * PARM='CML,DTR$CER'.
	 */
	public void setCmdListCommand() {
		this.command = "CML,DTR$CER";
	}
	
	public void setUserList(ArrayList<String> list) {
		this.userList = list;
	}
	
	protected void setBase64Data(String base64) {
		String dataset = "";
		// The default tokenizer delimiters drop spaces, tabs, carriage returns and line feeds.
		// Base64 pasted with any line layout is first joined into one run.
		StringTokenizer st = new StringTokenizer(base64);
		while(st.hasMoreTokens()) {
			dataset += st.nextToken();
		}
		base64 = dataset;
		dataset = "";
		
		int i = 0;
		// The run is rewrapped into 64-character lines. For 150 characters, i takes 0, 64 and 128,
		// giving lines of 64, 64 and 22 characters. Empty input leaves an empty string.
		while(i < base64.length()) {
			if((i+64) < base64.length()) {
				dataset += base64.substring(i, (i+64)) + "\n";
			} else {
				dataset += base64.substring(i) + "\n";
			}
			i += 64;
		}
		// Every line must end in a newline, because generateData writes this with print rather
		// than println and the postfix has to start its own line.
		this.base64Data = dataset;
	}

	protected void setBinaryData(byte[] data) {
		setBase64Data(new String(Base64.encode(data)));
	}

	/**
	 * Method to setup job code header
	 */
	protected void generateHeader(PrintWriter out) {
		super.generateHeader(out);
		
		out.println("// LIBDEF PHASE,SEARCH=(IJSYSRS.SYSLIB,"+tcpipLibrary+")");

		// CML only catalogs a command list, so it skips the keyring SETPARM lines.
		if(!this.command.startsWith("CML")) {
			out.println("// SETPARM BSSDCCL='"+cryptoLibrary+"'");	 
			out.println("// SETPARM BSSDCCM='CCERT'");
			out.println("// SETPARM BSSDCUI='"+cryptoLibrary+"."+mappingFile+"'");
		}

	}

	/**
	 * Method to setup job code footer
	 */
	protected void generateFooter(PrintWriter out) {
		out.println("/*");
		

		// ACT adds steps that set SSLCAUT=YES through DTRSETP for the CPU whose value is placed in
		// XNCPU.
		if(this.command.startsWith("ACT")) {
			out.println("// SETPARM XNCPU=''");
			out.println("// EXEC PROC=$COMVAR,XNCPU");
			out.println("// EXEC DTRSETP,PARM='CPUVAR&XNCPU;;SET SSLCAUT=YES'");
			out.println("/*");
		}
		
		out.println("// EXEC LISTLOG");
		out.println("/*");
		
		super.generateFooter(out);
	}
	
	/**
	 * Method to setup application input data (SYSIPT)
	 */
	protected void generateData(PrintWriter out) {
		if(this.command.startsWith("CML")) {
			out.println("// EXEC LIBR");
			out.println("ACCESS S=IJSYSRS.SYSLIB");
			out.println("CATALOG DTR$CER.CMDLIST REPLACE=YES");
			for(int i=0 ; i<this.userList.size() ; i++) 
				out.println("DEL,"+this.userList.get(i));
			out.println("/+");
			out.println("/*");	
		} else if(this.command.startsWith("ADD")){
			out.println("// EXEC LIBR,PARM='MSHP'");
			out.println("ACCESS S="+cryptoLibrary);
			out.println("CATALOG "+this.certName+" REPLACE=YES");
			out.println(this.prefix);
			out.print(this.base64Data);
			out.println(this.postfix);
			out.println("/+");
			out.println("/*");	
		}
		out.println("// EXEC BSSDCERT,PARM='"+this.command+"'");
	}
	
}
