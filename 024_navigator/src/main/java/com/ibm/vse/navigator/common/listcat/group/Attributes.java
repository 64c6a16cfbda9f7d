/*
 * Holds the attribute group of a LISTCAT entry: integer sizes and offsets, a few strings and a
 * long set of boolean flags, each with a plain getter and setter. Paired flags such as REUSE and
 * NOREUSE are separate fields that no code keeps consistent, so both can be true or both false at
 * once. toString prints only ten of the values, and the rest can be read only through the
 * accessors.
 */
package com.ibm.vse.navigator.common.listcat.group;

/**
 * holds all possible attribute information from the LISTCAT structure.
 * <br>Note: the toString method displays only some of the values.
 */
public class Attributes {

    /**
     * This string stays null until set, and toString then prints "null" for it.
     */
    private String ACT_DIC_TOKEN;
    private int KEYLEN;
    private int RKP;
    /**
     * AXRKP is not printed by toString, unlike RKP.
     */
    private int AXRKP;
    private int AVGLRECL;
    private int MAXLRECL;
    private int BUFSPACE;
    private String EXCPEXIT;
    private int CISIZE;
    /**
     * toString labels this value "CI/CA".
     */
    private int CIpCA;
    private int SAMLRECL;
    private String RECORDFORMAT;
    /**
     * Not printed by toString; read it through getRECORDS_CI.
     */
    private int RECORDS_CI;                 // Records Per Control Interval
    
    
    /**
     * Like CMP_STATUS just below, MAXRECS is not printed by toString.
     */
    private int MAXRECS;
    /**
     * With no modifier, this field and the booleans below can be written directly by classes in
     * the same package, bypassing the setters. The "0" default makes toString print 0 rather than
     * null when the value was never set.
     */
    String SHROPTNS = "0";              // this is the right value when not known
    private int CMP_STATUS;
    /**
     * Every flag defaults to false, and no setter changes any flag other than its own.
     */
    boolean CIFORMAT,
    COMPRESS,       // VSAM data set is compressed
    ERASE,          // DATA and INDEX components are erase-on-delete
    EXP_DEFINE,
    EXTENDED,       // Data set in extended format
    EXTRALARGE,     // Data set greater than 32KB blocksize
    IMBED,          // Limits data set CISIZE <= 8KB
    IMP_DEFINE,
    INH_UPDATE,     // VSAM feedback - CA is "update" inhibited
    INDEXED,
    INDEX_NUMB,
    NEVEREXPIR,
    NOALLOC,        // Allocation not allowed to write.
    NOCIFORMAT,
    NOCOMPRESS,
    NOERASE,
    NOIMBED,
    NONINDEXED,
    NONSPANNED,
    NONUNIQKEY,
    NOREPLICAT,
    NOREUSE,        // data set is not reusable
    NOTUSABLE,
    NOUPDATE,       // VSAM feedback - VTOC is "update" inhibited
    NOUPGRADE,
    NOWRITECHK,
    NUMBERED,
    ORDERED,
    RECOVERY,
    RECVABLE,
    REPLICATE,
    REUSE,
    SAMDATASET,
    SPANNED,
    SPEED,
    SUBALLOC,
    TEMP_EXP,
    UNIQUE,
    UNIQUEKEY,
    UNORDERED,
    UPDATE,
    UPGRADE,
    VSAMDSET,
    WRITECHECK;
    
    /**
     * The output starts with a header line, then ten indented "label: value" lines; there is no
     * newline after the last one.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer("Attributes:\n");
        
        sb.append(" KEYLEN: " + this.getKEYLEN() + "\n");
        sb.append(" RKP: " + this.getRKP() + "\n");
        sb.append(" AVGLRECL: " + this.getAVGLRECL() + "\n");
        sb.append(" MAXLRECL: " + this.getMAXLRECL() + "\n");
        sb.append(" BUFSPACE: " + this.getBUFSPACE() + "\n");
        sb.append(" EXCPEXIT: " + this.getEXCPEXIT() + "\n");
        sb.append(" CISIZE: " + this.getCISIZE() + "\n");
        sb.append(" CI/CA: " + this.getCIpCA() + "\n");
        // The label uses hyphens where the field name uses underscores.
        sb.append(" ACT-DIC-TOKEN: " + this.getACT_DIC_TOKEN() + "\n");
        // SHROPTNS is printed last and gets no newline.
        sb.append(" SHROPTNS: " + this.getSHROPTNS());
        
        return sb.toString();
    }
    
    
    // *************************************************
    // Getters and setters
    // *************************************************

    public String getACT_DIC_TOKEN() {
        return ACT_DIC_TOKEN;
    }
    /**
     * None of the setters in this class validates its argument; each stores exactly what it is
     * given.
     */
    public void setACT_DIC_TOKEN(String aCT_DIC_TOKEN) {
        ACT_DIC_TOKEN = aCT_DIC_TOKEN;
    }
    public int getAVGLRECL() {
        return AVGLRECL;
    }
    public void setAVGLRECL(int AVGLRECL) {
        this.AVGLRECL = AVGLRECL;
    }
    public int getAXRKP() {
        return AXRKP;
    }
    public void setAXRKP(int axRKP) {
        AXRKP = axRKP;
    }
    public int getBUFSPACE() {
        return BUFSPACE;
    }
    public void setBUFSPACE(int bUFSPACE) {
        BUFSPACE = bUFSPACE;
    }
    public boolean isCIFORMAT() {
        return CIFORMAT;
    }
    /**
     * CIFORMAT and NOCIFORMAT are set independently, so reading one says nothing about the other.
     */
    public void setCIFORMAT(boolean cIFORMAT) {
        CIFORMAT = cIFORMAT;
    }
    public int getCIpCA() {
        return CIpCA;
    }
    public void setCIpCA(int CIpCA) {
        this.CIpCA = CIpCA;
    }
    public int getCISIZE() {
        return CISIZE;
    }
    public void setCISIZE(int CISIZE) {
        this.CISIZE = CISIZE;
    }
    public int getCMP_STATUS() {
        return CMP_STATUS;
    }
    public void setCMP_STATUS(int cMP_STATUS) {
        CMP_STATUS = cMP_STATUS;
    }
    public boolean isCOMPRESS() {
        return COMPRESS;
    }
    /**
     * COMPRESS, NOCOMPRESS and the integer CMP_STATUS are stored separately; setting one does not
     * change the others.
     */
    public void setCOMPRESS(boolean COMPRESS) {
        this.COMPRESS = COMPRESS;
    }
    public boolean isERASE() {
        return ERASE;
    }
    /**
     * ERASE is independent of NOERASE; a caller setting one may also need to clear the other.
     */
    public void setERASE(boolean ERASE) {
        this.ERASE = ERASE;
    }
    public String getEXCPEXIT() {
        return EXCPEXIT;
    }
    public void setEXCPEXIT(String EXCPEXIT) {
        this.EXCPEXIT = EXCPEXIT;
    }
    public boolean isEXP_DEFINE() {
        return EXP_DEFINE;
    }
    public void setEXP_DEFINE(boolean eXP_DEFINE) {
        EXP_DEFINE = eXP_DEFINE;
    }
    public boolean isEXTENDED() {
        return EXTENDED;
    }
    public void setEXTENDED(boolean eXTENDED) {
        EXTENDED = eXTENDED;
    }
    public boolean isEXTRALARGE() {
        return EXTRALARGE;
    }
    public void setEXTRALARGE(boolean eXTRALARGE) {
        EXTRALARGE = eXTRALARGE;
    }
    public boolean isIMBED() {
        return IMBED;
    }
    public void setIMBED(boolean iMBED) {
        // IMBED and NOIMBED are separate fields with no link between them.
        IMBED = iMBED;
    }
    public boolean isIMP_DEFINE() {
        return IMP_DEFINE;
    }
    public void setIMP_DEFINE(boolean iMP_DEFINE) {
        IMP_DEFINE = iMP_DEFINE;
    }
    public boolean isINDEX_NUMB() {
        return INDEX_NUMB;
    }
    public void setINDEX_NUMB(boolean iNDEX_NUMB) {
        INDEX_NUMB = iNDEX_NUMB;
    }
    public boolean isINDEXED() {
        return INDEXED;
    }
    /**
     * INDEXED, NONINDEXED and NUMBERED are three separate flags; nothing keeps exactly one of them
     * true.
     */
    public void setINDEXED(boolean iNDEXED) {
        INDEXED = iNDEXED;
    }
    public boolean isINH_UPDATE() {
        return INH_UPDATE;
    }
    public void setINH_UPDATE(boolean iNH_UPDATE) {
        INH_UPDATE = iNH_UPDATE;
    }
    public int getKEYLEN() {
        return KEYLEN;
    }
    public void setKEYLEN(int KEYLEN) {
        // KEYLEN has no range check, so 0 or a negative value is stored and printed as given.
        this.KEYLEN = KEYLEN;
    }
    public int getMAXLRECL() {
        return MAXLRECL;
    }
    public void setMAXLRECL(int MAXLRECL) {
        this.MAXLRECL = MAXLRECL;
    }
    public int getMAXRECS() {
        return MAXRECS;
    }
    public void setMAXRECS(int mAXRECS) {
        // MAXRECS is kept as an int, so any larger count has to be reduced by the caller before it
        // is set.
        MAXRECS = mAXRECS;
    }
    public boolean isNEVEREXPIR() {
        return NEVEREXPIR;
    }
    public void setNEVEREXPIR(boolean nEVEREXPIR) {
        NEVEREXPIR = nEVEREXPIR;
    }
    public boolean isNOALLOC() {
        return NOALLOC;
    }
    public void setNOALLOC(boolean nOALLOC) {
        NOALLOC = nOALLOC;
    }
    public boolean isNOCIFORMAT() {
        return NOCIFORMAT;
    }
    public void setNOCIFORMAT(boolean nOCIFORMAT) {
        NOCIFORMAT = nOCIFORMAT;
    }
    public boolean isNOCOMPRESS() {
        return NOCOMPRESS;
    }
    public void setNOCOMPRESS(boolean nOCOMPRESS) {
        NOCOMPRESS = nOCOMPRESS;
    }
    public boolean isNOERASE() {
        return NOERASE;
    }
    public void setNOERASE(boolean nOERASE) {
        NOERASE = nOERASE;
    }
    public boolean isNOIMBED() {
        return NOIMBED;
    }
    public void setNOIMBED(boolean nOIMBED) {
        NOIMBED = nOIMBED;
    }
    public boolean isNONINDEXED() {
        return NONINDEXED;
    }
    public void setNONINDEXED(boolean nONINDEXED) {
        NONINDEXED = nONINDEXED;
    }
    public boolean isNONSPANNED() {
        return NONSPANNED;
    }
    public void setNONSPANNED(boolean nONSPANNED) {
        NONSPANNED = nONSPANNED;
    }
    public boolean isNONUNIQKEY() {
        return NONUNIQKEY;
    }
    public void setNONUNIQKEY(boolean nONUNIQKEY) {
        NONUNIQKEY = nONUNIQKEY;
    }
    public boolean isNOREPLICAT() {
        return NOREPLICAT;
    }
    public void setNOREPLICAT(boolean nOREPLICAT) {
        NOREPLICAT = nOREPLICAT;
    }
    public boolean isNOREUSE() {
        return NOREUSE;
    }
    public void setNOREUSE(boolean nOREUSE) {
        // NOREUSE is independent of REUSE, so both can end up true.
        NOREUSE = nOREUSE;
    }
    public boolean isNOTUSABLE() {
        return NOTUSABLE;
    }
    public void setNOTUSABLE(boolean nOTUSABLE) {
        NOTUSABLE = nOTUSABLE;
    }
    public boolean isNOUPDATE() {
        return NOUPDATE;
    }
    public void setNOUPDATE(boolean nOUPDATE) {
        NOUPDATE = nOUPDATE;
    }
    public boolean isNOUPGRADE() {
        return NOUPGRADE;
    }
    public void setNOUPGRADE(boolean nOUPGRADE) {
        NOUPGRADE = nOUPGRADE;
    }
    public boolean isNOWRITECHK() {
        return NOWRITECHK;
    }
    public void setNOWRITECHK(boolean nOWRITECHK) {
        NOWRITECHK = nOWRITECHK;
    }
    public boolean isNUMBERED() {
        return NUMBERED;
    }
    public void setNUMBERED(boolean nUMBERED) {
        NUMBERED = nUMBERED;
    }
    public boolean isORDERED() {
        return ORDERED;
    }
    public void setORDERED(boolean oRDERED) {
        ORDERED = oRDERED;
    }
    public String getRECORDFORMAT() {
        return RECORDFORMAT;
    }
    public void setRECORDFORMAT(String RECORDFORMAT) {
        // RECORDFORMAT stays null until set, and toString does not show it.
        this.RECORDFORMAT = RECORDFORMAT;
    }
    public int getRECORDS_CI() {
        return RECORDS_CI;
    }
    public void setRECORDS_CI(int RECORDS_CI) {
        this.RECORDS_CI = RECORDS_CI;
    }
    public boolean isRECOVERY() {
        return RECOVERY;
    }
    public void setRECOVERY(boolean rECOVERY) {
        RECOVERY = rECOVERY;
    }
    public boolean isRECVABLE() {
        return RECVABLE;
    }
    public void setRECVABLE(boolean rECVABLE) {
        RECVABLE = rECVABLE;
    }
    public boolean isREPLICATE() {
        return REPLICATE;
    }
    public void setREPLICATE(boolean rEPLICATE) {
        REPLICATE = rEPLICATE;
    }
    public boolean isREUSE() {
        return REUSE;
    }
    public void setREUSE(boolean rEUSE) {
        REUSE = rEUSE;
    }
    public int getRKP() {
        return RKP;
    }
    public void setRKP(int RKP) {
        // RKP appears in toString, right after KEYLEN.
        this.RKP = RKP;
    }
    public boolean isSAMDATASET() {
        return SAMDATASET;
    }
    public void setSAMDATASET(boolean sAMDATASET) {
        SAMDATASET = sAMDATASET;
    }
    public int getSAMLRECL() {
        return SAMLRECL;
    }
    public void setSAMLRECL(int SAMLRECL) {
        this.SAMLRECL = SAMLRECL;
    }
    public String getSHROPTNS() {
        return SHROPTNS;
    }
    public void setSHROPTNS(String shroptns) {
        // This replaces the "0" default. Passing null makes toString print "null" for SHROPTNS.
        SHROPTNS = shroptns;
    }
    public boolean isSPANNED() {
        return SPANNED;
    }
    public void setSPANNED(boolean sPANNED) {
        // SPANNED and NONSPANNED are independent fields.
        SPANNED = sPANNED;
    }
    public boolean isSPEED() {
        return SPEED;
    }
    public void setSPEED(boolean sPEED) {
        SPEED = sPEED;
    }
    public boolean isSUBALLOC() {
        return SUBALLOC;
    }
    public void setSUBALLOC(boolean sUBALLOC) {
        SUBALLOC = sUBALLOC;
    }
    public boolean isTEMP_EXP() {
        return TEMP_EXP;
    }
    public void setTEMP_EXP(boolean tEMP_EXP) {
        TEMP_EXP = tEMP_EXP;
    }
    public boolean isUNIQUE() {
        return UNIQUE;
    }
    public void setUNIQUE(boolean uNIQUE) {
        // UNIQUE has no matching negative flag here; it is separate from UNIQUEKEY below.
        UNIQUE = uNIQUE;
    }
    public boolean isUNIQUEKEY() {
        return UNIQUEKEY;
    }
    public void setUNIQUEKEY(boolean uNIQUEKEY) {
        // UNIQUEKEY and NONUNIQKEY are stored separately and can disagree.
        UNIQUEKEY = uNIQUEKEY;
    }
    public boolean isUNORDERED() {
        return UNORDERED;
    }
    public void setUNORDERED(boolean uNORDERED) {
        UNORDERED = uNORDERED;
    }
    public boolean isUPDATE() {
        return UPDATE;
    }
    public void setUPDATE(boolean uPDATE) {
        // UPDATE, NOUPDATE and INH_UPDATE are three independent flags.
        UPDATE = uPDATE;
    }
    public boolean isUPGRADE() {
        return UPGRADE;
    }
    public void setUPGRADE(boolean uPGRADE) {
        // UPGRADE and NOUPGRADE are set separately.
        UPGRADE = uPGRADE;
    }
    public boolean isVSAMDSET() {
        return VSAMDSET;
    }
    public void setVSAMDSET(boolean vSAMDSET) {
        VSAMDSET = vSAMDSET;
    }
    public boolean isWRITECHECK() {
        return WRITECHECK;
    }
    public void setWRITECHECK(boolean wRITECHECK) {
        // WRITECHECK and NOWRITECHK are independent; neither appears in toString.
        WRITECHECK = wRITECHECK;
    }
    
    
    
}
