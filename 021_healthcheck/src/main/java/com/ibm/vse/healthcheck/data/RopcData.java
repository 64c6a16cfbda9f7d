/*
 * Holds one partition's ROPC readings: for each of ten options an on/off flag, an option string
 * and a last-set string, plus enclave, environment and country. refresh() builds a Ropc reader for
 * the partition given earlier through setPartition and passes it the inherited job class and power
 * password. It then copies every reading into the fields through the setters, so the flag setters'
 * parsing also applies to fetched data. A few getters turn option strings into numbers or booleans
 * for checks; read values only once filled is true.
 */
package com.ibm.vse.healthcheck.data;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.system.Ropc;

public class RopcData extends CommandData
{
    // Disclaimer
	public final static String copyright_notice =
		    "Licensed Materials - Property of Sample Vendor" +
			" (C) Copyright Sample Vendor 2004" + 
		    "    All Rights Reserved." +
		    " US Government Users Restricted Rights -" +
		    " Use, duplication or disclosure restricted" +
		    " by GSA ADP Schedule Contract with Sample Vendor.";
    
    //private fields
    private String hostname = "";
    /**
     * Empty until setPartition is called; refresh() passes it to the Ropc reader, so it must hold
     * the partition name before that call.
     */
    private String partition = "";
    /**
     * Unlike the options, enclave and environment hold a single string each, with no flag and no
     * last-set value.
     */
    private String enclave = "";            // ropc
    private String environ = "";            // ropc
    
    /**
     * Each option keeps a triple: _Act is parsed from text by its setter, while _Opt and _Set keep
     * the text as read. Flags start true, so an object that was never refreshed reports every
     * option as active with empty text.
     */
    private boolean abTermEnc_Act  = true;
    private String  abTermEnc_Opt  = "";
    private String  abTermEnc_Set  = "";
    private boolean all31_Act      = true;
    private String  all31_Opt      = "";
    private String  all31_Set      = "";
    private boolean heap_Act       = true;
    private String  heap_Opt       = "";
    private String  heap_Set       = "";
    private boolean stack_Act      = true;
    private String  stack_Opt      = "";
    private String  stack_Set      = "";
    private boolean debug_Act      = true;
    private String  debug_Opt      = "";
    private String  debug_Set      = "";
    private boolean storage_Act    = true;
    private String  storage_Opt    = "";
    private String  storage_Set    = "";
    private boolean test_Act       = true;
    private String  test_Opt       = "";
    private String  test_Set       = "";
    private boolean trace_Act      = true;
    private String  trace_Opt      = "";
    private String  trace_Set      = "";
    private boolean trap_Act       = true;
    private String  trap_Opt       = "";
    private String  trap_Set       = "";
    private boolean termTHDAct_Act = true;
    private String  termTHDAct_Opt = "";
    private String  termTHDAct_Set = "";
    /**
     * Stays "?" until refresh() or setCountry replaces it, so a reader can see that no country was
     * set.
     */
    private String  country        = "?";
    
    // getter-methods returning private fields
    
    /**
     * @return name of the partition
     */
    public String getPartition()
    {
        return partition;
    }
    /**
     * @return name of country under which VSE runs
     */
    public String getCountry()
    {
        return country;
    }
    public boolean getAbTermEnc_Act()
    {
        return abTermEnc_Act;
    }
    public String getAbTermEnc_Opt()
    {
    	return abTermEnc_Opt;
    }
    public String getAbTermEnc_Set()
    {
    	return abTermEnc_Set;
    }
    public boolean getAll31_Act()
    {
    	return all31_Act;
    }
    public String getAll31_Opt()
    {
    	return all31_Opt;
    }
    /**
     * 
     * @return true if all31_Opt is ON
     */
    public boolean getAll31_Opt_Value()
    {
        // enabled if active and containing "ON"
    	if ((this.all31_Act) && (all31_Opt.indexOf("ON") >= 0))
    	{
    		// The match is a case-sensitive substring test: "ON" or "ON,X" gives true, "on" gives
    		// false. A false all31_Act flag gives false whatever the text holds.
    		return true;
    	}
        else
        {
        	return false;
        }
    }
    public String getAll31_Set()
    {
        return all31_Set;
    }
    public boolean getDebug_Act()
    {
        return debug_Act;
    }
    public String getDebug_Opt()
    {
        return debug_Opt;
    }
    public String getDebug_Set()
    {
        return debug_Set;
    }
    public String getEnclave()
    {
        return enclave;
    }
    public String getEnviron()
    {
        return environ;
    }
    public boolean getHeap_Act()
    {
    	return heap_Act;
    }
    public String getHeap_Opt()
    {
    	return heap_Opt;
    }
    /**
     * @return heap size given before the first comma, or -1 if there is none
     */
    public int getHeap_Opt_Value()
    {
    	// The test indexOf > 0 needs at least one character before the comma: "32768,X" yields
    	// 32768, while "32768" with no comma, or ",X", yields -1. A non-numeric prefix such as
    	// "4K,X" makes Integer.parseInt throw NumberFormatException, which reaches the caller.
    	if (heap_Opt.indexOf(",") > 0)
    	{
	    	String number = heap_Opt.substring(0, heap_Opt.indexOf(","));
	    	return Integer.parseInt(number);
    	}
    	else
    	{
    		return -1;
    	}
    }
    public String getHeap_Set()
    {
    	return heap_Set;
    }
    public boolean getStack_Act()
    {
    	return stack_Act;
    }
    public String getStack_Opt()
    {
    	return stack_Opt;
    }
    /**
     * @return stack size given before the first comma, or -1 if there is none
     */
    public int getStack_Opt_Value()
    {
    	// Parsed like getHeap_Opt_Value: "64,X" yields 64, no comma or a leading comma yields -1,
    	// and a non-numeric prefix throws NumberFormatException.
    	if (stack_Opt.indexOf(",") > 0)
    	{
	    	String number = stack_Opt.substring(0, stack_Opt.indexOf(","));
	    	return Integer.parseInt(number);
    	}
    	else
    	{
    		return -1;
    	}
    }
    public String getStack_Set()
    {
        return stack_Set;
    }
    public boolean getStorage_Act()
    {
        return storage_Act;
    }
    public String getStorage_Opt()
    {
    	return storage_Opt;
    }
    public String getStorage_Set()
    {
    	return storage_Set;
    }
    public boolean getTest_Act()
    {
        return test_Act;
    }
    public String getTest_Opt()
    {
        return test_Opt;
    }
    /**
     * @return false if TEST is set to NONE
     */
    public boolean getTest_Opt_Value()
    {
        // disabled only if the first option is "NONE"
    	if (test_Opt.indexOf(",") > 0)
    	{
	    	// Only the text before the first comma is compared, and the comparison is exact:
	    	// "NONE,X" gives false, while "ALL,X" or "none,X" gives true.
	    	String option = test_Opt.substring(0, test_Opt.indexOf(","));
	    	if (option.equals("NONE"))
	    		return false;
	    	else
	    		return true;
    	}
    	else
    	{
    		// No comma, or a comma at index 0, means no first option was split off, so even a bare
    		// "NONE" counts as enabled here.
    		return true;
    	}
    }
    public String getTest_Set()
    {
        return test_Set;
    }
    public boolean getTrace_Act()
    {
    	return trace_Act;
    }
    public String getTrace_Opt()
    {
    	return trace_Opt;
    }
    public String getTrace_Set()
    {
    	return trace_Set;
    }
    public boolean getTrap_Act()
    {
    	return trap_Act;
    }
    public String getTrap_Opt()
    {
    	return trap_Opt;
    }
    public String getTrap_Set()
    {
    	return trap_Set;
    }
    public boolean getTermTHDAct_Act()
    {
    	return termTHDAct_Act;
    }
    public String getTermTHDAct_Opt()
    {
    	return termTHDAct_Opt;
    }
    public String getTermTHDAct_Set()
    {
    	return termTHDAct_Set;
    }    
    // setter-methods updating the private fields
    
    /**
     * @param country - country name under which VSE runs
     */
    public void setCountry(String country)
    {
        this.country = country;
    }
    /**
     * @param partition - name of the partition
     */
    public void setPartition(String partition)
    {
        this.partition = partition;
    }
    /**
     * @param hostname - name of the host VSE runs on
     */
    public void setHostname(String hostname)
    {
        this.hostname = hostname;
    }
    
    /**
     * ON, YES and true in any case give true; any other text, including an empty string, gives
     * false. A null argument throws NullPointerException because equalsIgnoreCase is called on it.
     * The nine other _Act setters below parse in the same way.
     */
    public void setAbTermEnc_Act(String abTermEnc_Act)
    {
        if (abTermEnc_Act.equalsIgnoreCase("ON") ||
            abTermEnc_Act.equalsIgnoreCase("YES") || 
            abTermEnc_Act.equalsIgnoreCase("true"))
        {
            this.abTermEnc_Act = true;
        }
        else
        {
            this.abTermEnc_Act = false;
        }
    }
    public void setAbTermEnc_Opt(String abTermEnc_Opt)
    {
    	this.abTermEnc_Opt = abTermEnc_Opt;
    }
    public void setAbTermEnc_Set(String abTermEnc_Set)
    {
    	this.abTermEnc_Set = abTermEnc_Set;
    }
    public void setAll31_Act(String all31_Act)
    {
        if (all31_Act.equalsIgnoreCase("ON") ||
            all31_Act.equalsIgnoreCase("YES") || 
            all31_Act.equalsIgnoreCase("true"))
        {
            this.all31_Act  = true;
        }
        else
        {
            this.all31_Act = false;
        }
    }
    public void setAll31_Opt(String all31_Opt)
    {
    	this.all31_Opt = all31_Opt;
    }
    public void setAll31_Set(String all31_Set)
    {
    	this.all31_Set = all31_Set;
    }
    public void setDebug_Act(String debug_Act)
    {
        if (debug_Act.equalsIgnoreCase("ON") ||
            debug_Act.equalsIgnoreCase("YES") || 
            debug_Act.equalsIgnoreCase("true"))
        {
            this.debug_Act  = true;
        }
        else
        {
            this.debug_Act = false;
        }
    }
    public void setDebug_Opt(String debug_Opt)
    {
        this.debug_Opt = debug_Opt;
    }
    public void setDebug_Set(String debug_Set)
    {
        this.debug_Set = debug_Set;
    }
    public void setEnclave(String enclave)
    {
        this.enclave = enclave;
    }
    public void setEnviron(String environ)
    {
        this.environ = environ;
    }
    public void setHeap_Act(String heap_Act)
    {
        if (heap_Act.equalsIgnoreCase("ON") ||
            heap_Act.equalsIgnoreCase("YES") || 
            heap_Act.equalsIgnoreCase("true"))
        {
            this.heap_Act  = true;
        }
        else
        {
            this.heap_Act = false;
        }
    }    
    public void setHeap_Opt(String heap_Opt)
    {
    	this.heap_Opt = heap_Opt;
    }
    public void setHeap_Set(String heap_Set)
    {
    	this.heap_Set = heap_Set;
    }
    public void setStack_Act(String stack_Act)
    {
        if (stack_Act.equalsIgnoreCase("ON") ||
            stack_Act.equalsIgnoreCase("YES") || 
            stack_Act.equalsIgnoreCase("true"))
        {
            this.stack_Act  = true;
        }
        else
        {
            this.stack_Act = false;
        }
    }
    public void setStack_Opt(String stack_Opt)
    {
    	this.stack_Opt = stack_Opt;
    }
    public void setStack_Set(String stack_Set)
    {
    	this.stack_Set = stack_Set;
    }
    public void setStorage_Act(String storage_Act)
    {
        if (storage_Act.equalsIgnoreCase("ON") ||
            storage_Act.equalsIgnoreCase("YES") || 
            storage_Act.equalsIgnoreCase("true"))
        {
            this.storage_Act  = true;
        }
        else
        {
            this.storage_Act = false;
        }
    }
    public void setStorage_Opt(String storage_Opt)
    {
    	this.storage_Opt = storage_Opt;
    }
    public void setStorage_Set(String storage_Set)
    {
    	this.storage_Set = storage_Set;
    }
    public void setTest_Act(String test_Act)
    {
        if (test_Act.equalsIgnoreCase("ON") ||
            test_Act.equalsIgnoreCase("YES") || 
            test_Act.equalsIgnoreCase("true"))
        {
            this.test_Act  = true;
        }
        else
        {
            this.test_Act = false;
        }
    }
    public void setTest_Opt(String test_Opt)
    {
    	this.test_Opt = test_Opt;
    }
    public void setTest_Set(String test_Set)
    {
    	this.test_Set = test_Set;
    }
    public void setTrace_Act(String trace_Act)
    {
        if (trace_Act.equalsIgnoreCase("ON") ||
            trace_Act.equalsIgnoreCase("YES") || 
            trace_Act.equalsIgnoreCase("true"))
        {
            this.trace_Act  = true;
        }
        else
        {
            this.trace_Act = false;
        }
    }
    public void setTrace_Opt(String trace_Opt)
    {
    	this.trace_Opt = trace_Opt;
    }
    public void setTrace_Set(String trace_Set)
    {
    	this.trace_Set = trace_Set;
    }
    public void setTrap_Act(String trap_Act)
    {
        if (trap_Act.equalsIgnoreCase("ON") ||
            trap_Act.equalsIgnoreCase("YES") || 
            trap_Act.equalsIgnoreCase("true"))
        {
            this.trap_Act  = true;
        }
        else
        {
            this.trap_Act = false;
        }
    }
    public void setTrap_Opt(String trap_Opt)
    {
    	this.trap_Opt = trap_Opt;
    }
    public void setTrap_Set(String trap_Set)
    {
    	this.trap_Set = trap_Set;
    }
    public void setTermTHDAct_Act(String termTHDAct_Act)
    {
        if (termTHDAct_Act.equalsIgnoreCase("ON") ||
                termTHDAct_Act.equalsIgnoreCase("YES") || 
                termTHDAct_Act.equalsIgnoreCase("true"))
        {
            this.termTHDAct_Act  = true;
        }
        else
        {
            this.termTHDAct_Act = false;
        }
    }
    public void setTermTHDAct_Opt(String termTHDAct_Opt)
    {
    	this.termTHDAct_Opt = termTHDAct_Opt;
    }
    public void setTermTHDAct_Set(String termTHDAct_Set)
    {
    	this.termTHDAct_Set = termTHDAct_Set;
    }
    
    /**
     * @see com.ibm.vse.healthcheck.data.CommandData#refresh(VSESystem)
     */
    public void refresh(VSESystem emulator) throws Throwable
    {
        // Cleared first so that the object stays marked unfilled if any step below throws, even
        // though some fields may already hold new values.
        filled = false;
                
        // Uses the partition field as it stands at this moment, so setPartition must come before
        // refresh().
        Ropc lv_Ropc = new Ropc(emulator, partition);
        // Job class and password come from inherited fields. They are passed before
        // lv_Ropc.refresh() is called, and the getters below run only after that call.
        lv_Ropc.setJobClass(jobClass);
        lv_Ropc.setPowerPassword(powerPwd);
        lv_Ropc.refresh();
        
        // For each option, ROPC_ACTIVE feeds the activity flag, ROPC_OPTION the option text and
        // ROPC_LASTSET the set value. Swapping them would put text where the flag parser expects
        // ON/YES/true.
        setAbTermEnc_Act(lv_Ropc.getAbTermEnc(Ropc.ROPC_ACTIVE));
        setAbTermEnc_Opt(lv_Ropc.getAbTermEnc(Ropc.ROPC_OPTION));
        setAbTermEnc_Set(lv_Ropc.getAbTermEnc(Ropc.ROPC_LASTSET));
        
        setAll31_Act(lv_Ropc.getAll31(Ropc.ROPC_ACTIVE));
        setAll31_Opt(lv_Ropc.getAll31(Ropc.ROPC_OPTION));
        setAll31_Set(lv_Ropc.getAll31(Ropc.ROPC_LASTSET));
        
        setDebug_Act(lv_Ropc.getDebug(Ropc.ROPC_ACTIVE));
        setDebug_Opt(lv_Ropc.getDebug(Ropc.ROPC_OPTION));
        setDebug_Set(lv_Ropc.getDebug(Ropc.ROPC_LASTSET));
        
        // Enclave and environment are copied as plain strings and bypass the flag parsing used for
        // the options.
        setEnclave(lv_Ropc.getEnclave());
        setEnviron(lv_Ropc.getEnvironment());
        
        setHeap_Act(lv_Ropc.getHeap(Ropc.ROPC_ACTIVE));
        setHeap_Opt(lv_Ropc.getHeap(Ropc.ROPC_OPTION));
        setHeap_Set(lv_Ropc.getHeap(Ropc.ROPC_LASTSET));
        
        setStack_Act(lv_Ropc.getStack(Ropc.ROPC_ACTIVE));
        setStack_Opt(lv_Ropc.getStack(Ropc.ROPC_OPTION));
        setStack_Set(lv_Ropc.getStack(Ropc.ROPC_LASTSET));
        
        setStorage_Act(lv_Ropc.getStorage(Ropc.ROPC_ACTIVE));
        setStorage_Opt(lv_Ropc.getStorage(Ropc.ROPC_OPTION));
        setStorage_Set(lv_Ropc.getStorage(Ropc.ROPC_LASTSET));
        
        setTest_Act(lv_Ropc.getTest(Ropc.ROPC_ACTIVE));
        setTest_Opt(lv_Ropc.getTest(Ropc.ROPC_OPTION));
        setTest_Set(lv_Ropc.getTest(Ropc.ROPC_LASTSET));
        
        setTrace_Act(lv_Ropc.getTrace(Ropc.ROPC_ACTIVE));
        setTrace_Opt(lv_Ropc.getTrace(Ropc.ROPC_OPTION));
        setTrace_Set(lv_Ropc.getTrace(Ropc.ROPC_LASTSET));
        
        setTrap_Act(lv_Ropc.getTrap(Ropc.ROPC_ACTIVE));
        setTrap_Opt(lv_Ropc.getTrap(Ropc.ROPC_OPTION));
        setTrap_Set(lv_Ropc.getTrap(Ropc.ROPC_LASTSET));
        
        setTermTHDAct_Act(lv_Ropc.getTermTHDAct(Ropc.ROPC_ACTIVE));
        setTermTHDAct_Opt(lv_Ropc.getTermTHDAct(Ropc.ROPC_OPTION));
        setTermTHDAct_Set(lv_Ropc.getTermTHDAct(Ropc.ROPC_LASTSET));
        
        // Country is copied last, so it keeps its old value if any earlier getter or setter
        // throws.
        setCountry(lv_Ropc.getCountry());
        
        // Reached only when every value above was copied without an exception.
        filled = true;
    }
 }
