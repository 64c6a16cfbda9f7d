package com.ibm.vse.system;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.system.utils.CryptoCard;

import java.io.IOException;
import java.util.Vector;

import javax.resource.ResourceException;

/**
 * Description: The SecServ class provides status information of the security server.
 */
public class SecServ extends VSECommand
{

	public static final String copyright_notice =
	    "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2005" +
	    "    All Rights Reserved. US Government Users Restricted Rights - " +
	    "Use, duplication or disclosure restricted by GSA ADP Schedule " +
	    "Contract with IBM Corp.";

	/** Number of requests in xpcc queue  */
	private int numReqsXPCC = -1;

	/** Number of requests in reply queue */
	private int numReqsReply = -1;

	/** Number of allocated blocks */
	private int numReqsAlloc = -1;

	/** Highest number of parallel PS/DB requests */
	private int numReqsParallel = -1;

	/** Total number of PS/DB requests */
	private int numReqsTotalDBPS = -1;

	/** Debug level of server */
	private String serverDebugLevel = "";

	/** Debug level of basic security manager */
	private String bsmDebugLevel = "";

	/** Is protection subtask started */
	private boolean  psStarted = false;

	/** Number of items in protection subtask queue */
	private int numItemsPS = -1;

	/** Is database subtask started */
	private boolean  dbStarted = false;

	/** Is database cache initialized */
	private boolean  dbCacheInit = false;

	/** Is database caching */
	private boolean  dbCaching = false;

	/** Log time setting in minutes */
	private int logTime = -1;

	/** Number of items in database subtask queue */
	private int numItemsDB = -1;

	/** Is file open */
	public static final int FILE_OPEN = 0;

	/** Is file closed */
	public static final int FILE_CLOSED = 1;

	/** Is file undefined */
	public static final int FILE_UNDEFINED = 2;

	/** Is bsm file open (defaulting to undefined) */
	private int bsmFileOpen = FILE_UNDEFINED;

	/** Is control file open (defaulting to undefined) */
	private int controlFileOpen = FILE_UNDEFINED;

	/** Is the Crypto Subtask started */
	private boolean  crStarted = false;

	/** Maximum request queue size of crypto subtask */
	private int maxReqQueueSize = -1;

	/** Maximum pending queue size of crypto subtask */
	private int maxPndQueueSize = -1;

	/** Number of all crypto requests */
	private int numReqsTotalAP = -1;

	/** Number of posted callers on crypto subtask */
	private int numPostedCallersAP = -1;

	/** Crypto wait time */
	private int  cryptoWaitTime = -1;

	/** Crypto trace level */
	private int  cryptoTraceLevel = -1;

	/** Crypto domain */
	private int  cryptoDomain = -1;

	/** Specifies if CPACF is available */
	private boolean  cpacfAvailable = false;

	/** Specifies the CPACF functions */
	private String cpacfFunctions = "";

	/** Vector with the crypto cards */
	private Vector vCards;

	/** Specifies if AP interrupts are availabe */
	private boolean apInterruptsAvailable = false;

	/** Specifies if AP interrupts are enabled */
	private boolean apInterruptsEnabled = false;

	/** SIR Command */
	SirCommand sir = null;

	/**
	 * Constructor for class SecServ
	 *
	 * @param system - VseSystem object.
	 */
	public SecServ( VSESystem system ) throws ResourceException, IOException
	{
		// Defaults to console mode 0.
		this( system, CONSMODE_VCS );
	}

	/**
	 * Constructor for class SecServ
	 *
	 * @param system - VseSystem object.
	 * @param consMode - specifies the used console mode.
	 */
	public SecServ(VSESystem system, int consMode)
		throws ResourceException, IOException
	{
		super.setConsmode(consMode);
        this.system = system;
        vCards = new Vector();
	}

    @Override
    public void refresh() throws ResourceException, IOException
    {
        // Refresh needed information
        issueSIRCommand();

        // False until issueSIRCommand has run, so the SIR query must come first.
        if( isBSMRunning() )
        {
		    // BSM is active
			String secServerPartition = getServerPartition();
			// Nothing is parsed unless the partition is exactly two characters. The fields then
			// keep their previous or default values (-1, "", false, FILE_UNDEFINED).
			if( secServerPartition != null && secServerPartition.length() == 2 )
			{
			    // Now get all needed values
				vOutput = consoleCommand( "MSG " + secServerPartition + ",DATA=STATUS=MAIN",
			    						  secServerPartition + " ????",
			    						  secServerPartition + " ????   NUMBER OF SERVER RESETTINGS*" );
				parseGeneralStatus( vOutput );

				// PS
				vOutput = consoleCommand( "MSG " + secServerPartition + ",DATA=STATUS=PS",
									      secServerPartition + " ????",
									      secServerPartition + " ????   NO. OF ITEMS IN PS REQUEST QUEUE*" );
				parsePS( vOutput );
				// DB
				vOutput = consoleCommand( "MSG " + secServerPartition + ",DATA=STATUS=DB",
				      				      secServerPartition + " ????",
				      				      secServerPartition + " ????   NO. OF ITEMS IN DB REQUEST QUEUE*" );
				parseDB( vOutput );

				// Crypto stuff
				vOutput = consoleCommand( "MSG " + secServerPartition + ",DATA=STATUS=CR",
	    				  				  secServerPartition + " ????",
	    				  				  secServerPartition + " ???? END OF CPACF STATUS" );
				// parseCR handles both the CR and the CPACF output. Any field missing from a reply
				// keeps the value it had before.
				parseCR( vOutput );

				// CPACF
				vOutput = consoleCommand( "MSG " + secServerPartition + ",DATA=STATUS=CPACF",
	  				  				      secServerPartition + " ????",
	  				  				      secServerPartition + " ???? END OF CPACF STATUS" );
				parseCR( vOutput );
			}
        }
        else
        {
        	System.out.println( "Info: Basic Security Manager (BSM) not active. Security information not available." );
        }
    }


	/**
	 * Initiates a SIR command to get information about the SecMgr.
	 */
	private void issueSIRCommand() throws ResourceException, IOException
	{
		// A fresh SirCommand is built on every refresh and inherits this object's console mode.
		sir = new SirCommand(system);
		sir.setConsmode( consmode );
    	sir.refresh();
	}

	/**
	 * Returns the partition in which the security server is running
	 * as determined from the IPLPROC information.
	 *
	 * @return String name of the secserver partition.
	 */
	private String getServerPartition() throws ResourceException, IOException
	{
		// Get IPLProc Information
		IplProc iplProc = new IplProc( system );
		iplProc.setConsmode( consmode );
		iplProc.refresh();
		String secServerName = iplProc.getSecServerPartition();

		if( secServerName == null || secServerName.length() != 2 )
		{
			System.out.println( "Info: Security Server partition could not be determined in IPLPROC. Probably ESM used.\n" );
		}
		// This returns the name even when it is null or not two characters long, so callers must
		// check it again.
		return secServerName;
	}

	/**
	 * Determines if BSM is used.
	 *
	 * @return boolean which is true if BSM is used and false otherwise.
	 */
    public boolean isBSMRunning()
    {
    	if( sir != null )
    	{
    		// BSM counts as running only when the security manager name starts with "BASIC".
    		if( sir.getSecMgr().startsWith( "BASIC" ) )
			{
    			return true;
    		}
    		else
    		{
    			return false;
    		}
    	}
    	else
    	{
    		return false;
    	}
    }
	/**
	 * @return the numReqsXPCC
	 */
	public int getNumReqsXPCC()
	{
		return numReqsXPCC;
	}

	/**
	 * @return the numReqsReply
	 */
	public int getNumReqsReply()
	{
		return numReqsReply;
	}

	/**
	 * @return the numReqsAlloc
	 */
	public int getNumReqsAlloc()
	{
		return numReqsAlloc;
	}

	/**
	 * @return the numReqsTotalDBPS
	 */
	public int getNumReqsTotalDBPS()
	{
		return numReqsTotalDBPS;
	}

	/**
	 * @return the numReqsParallel
	 */
	public int getNumReqsParallel()
	{
		return numReqsParallel;
	}

	/**
	 * @return the serverDebugLevel
	 */
	public String getServerDebugLevel()
	{
		return serverDebugLevel;
	}

	/**
	 * @return the bsmDebugLevel
	 */
	public String getBsmDebugLevel()
	{
		return bsmDebugLevel;
	}

	/**
	 * @return the cryptoCards
	 */
	public Vector getCryptoCards()
	{
		// This returns the internal vector itself, so changes the caller makes show up in this
		// object.
		return vCards;
	}

	/**
	 * @return the psStarted
	 */
	public boolean psStarted()
	{
		return psStarted;
	}

	/**
	 * @return the numItemsPS
	 */
	public int getNumItemsPS()
	{
		return numItemsPS;
	}

	/**
	 * @return the dbStarted
	 */
	public boolean dbStarted()
	{
		return dbStarted;
	}

	/**
	 * @return the controlFileOpen
	 */
	public int isControlFileOpen()
	{
		return controlFileOpen;
	}

	/**
	 * @return the bsmFileOpen
	 */
	public int isBSMFileOpen()
	{
		return bsmFileOpen;
	}

	/**
	 * @return the dbCacheInit
	 */
	public boolean isDbCacheInit()
	{
		return dbCacheInit;
	}

	/**
	 * @return the dbCaching
	 */
	public boolean isDbCaching()
	{
		return dbCaching;
	}

	/**
	 * @return the logTime
	 */
	public int getLogTime()
	{
		return logTime;
	}

	/**
	 * @return the numItemsDB
	 */
	public int getNumItemsDB()
	{
		return numItemsDB;
	}

	/**
	 * @return the crStarted
	 */
	public boolean crStarted()
	{
		return crStarted;
	}

	/**
	 * @return the maxReqQueueSize
	 */
	public int getMaxReqQueueSize()
	{
		return maxReqQueueSize;
	}

	/**
	 * @return the maxPndQueueSize
	 */
	public int getMaxPndQueueSize()
	{
		return maxPndQueueSize;
	}

	/**
	 * @return the numReqsTotalAP
	 */
	public int getNumReqsTotalAP()
	{
		return numReqsTotalAP;
	}

	/**
	 * @return the numPostedCallersAP
	 */
	public int getNumPostedCallersAP()
	{
		return numPostedCallersAP;
	}

	/**
	 * @return the cryptoWaitTime
	 */
	public int getCryptoWaitTime()
	{
		return cryptoWaitTime;
	}

	/**
	 * @return the cryptoTraceLevel
	 */
	public int getCryptoTraceLevel()
	{
		return cryptoTraceLevel;
	}

	/**
	 * @return the apInterruptsAvailable
	 */
	public boolean getAPInterruptsAvailable()
	{
		return apInterruptsAvailable;
	}

	/**
	 * @return the apInterruptsEnabled
	 */
	public boolean getAPInterruptsEnabled()
	{
		return apInterruptsEnabled;
	}

	/**
	 * @return the cryptoDomain
	 */
	public int getCryptoDomain()
	{
		return cryptoDomain;
	}

	/**
	 * @return the cpacfAvailable
	 */
	public boolean isCpacfAvailable()
	{
		return cpacfAvailable;
	}
	/**
	 * @return the cpacfFunctions
	 */
	public String getCpacfFunctions()
	{
		return cpacfFunctions;
	}

	/**
	 * Parses common (=needed by several commands) entries of the output of STATUS=MAIN.
	 *
	 * @param vOutput output vector.
	 */
	private void parseGeneralStatus( Vector vOutput )
	{
		int index = 0;
		String line;

		while( index < vOutput.size() )
		{
			// For every recognised label, the value is the trimmed text after the first colon on
			// the line. A field stays at -1 or "" if its label never appears.
			line = (String)vOutput.elementAt( index );
			if( line.indexOf( "NO. OF REQUESTS IN XPCC QUEUE" ) >= 0 )
			{
				numReqsXPCC = convertInt( line.substring( line.indexOf( ":" ) + 1 ).trim() );
			}
			else if( line.indexOf( "NO. OF REQ. IN INTERNAL REPLY QUEUE" ) >= 0 )
			{
				numReqsReply = convertInt( line.substring( line.indexOf( ":" ) + 1 ).trim() );
			}
			else if( line.indexOf( "NO. OF CURRENTLY ALLOCATED BLOCKS" ) >= 0 )
			{
				numReqsAlloc = convertInt( line.substring( line.indexOf( ":" ) + 1 ).trim() );
			}
			else if( line.indexOf( "TOTAL NO. OF PS/DB REQUESTS" ) >= 0 )
			{
				numReqsTotalDBPS = convertInt( line.substring( line.indexOf( ":" ) + 1 ).trim() );
			}
			else if( line.indexOf( "HIGHEST NO. OF PARALLEL PS/DB REQ" ) >= 0 )
			{
				numReqsParallel = convertInt( line.substring( line.indexOf( ":" ) + 1 ).trim() );
			}
			else if( line.indexOf( "SERVER DEBUG LEVEL" ) >= 0 )
			{
				serverDebugLevel = line.substring( line.indexOf( ":" ) + 1 ).trim();
			}
			else if( line.indexOf( "BSM DEBUG LEVEL" ) >= 0 )
			{
				bsmDebugLevel = line.substring( line.indexOf( ":" ) + 1 ).trim();
				// Lines after the BSM debug level are not examined, so any label placed after it
				// is never read.
				break;
			}
			index++;
		}
	}

	/**
	 * Parses all interesting information of the output of STATUS=PS.
	 *
	 * @param vOutput output vector.
	 */
	private void parsePS( Vector vOutput )
	{
		int index = 0;
		String line;

		while( index < vOutput.size() )
		{
			line = (String)vOutput.elementAt( index );
			if( line.indexOf( "PS SUBTASK STARTED" ) >= 0 )
			{
				// Any value other than exactly "YES" counts as not started.
				if( line.substring( line.indexOf( ":" ) + 1 ).trim().equals( "YES" ) )
				{
					psStarted = true;
				}
				else
				{
					psStarted = false;
				}
			}
			else if( line.indexOf( "NO. OF ITEMS IN PS REQUEST QUEUE" ) >= 0 )
			{
				numItemsPS = convertInt( line.substring( line.indexOf( ":" ) + 1 ).trim() );

				// Stop here
				break;
			}
			index++;
		}
	}

	/**
	 * Parses all interesting information of the output of STATUS=DB.
	 *
	 * @param vOutput output vector.
	 */
	private void parseDB( Vector vOutput )
	{
		int index = 0;
		String line;

		while( index < vOutput.size() )
		{
			line = (String)vOutput.elementAt( index );

			if( line.indexOf( "DB SUBTASK STARTED" ) >= 0 )
			{
				if( line.substring( line.indexOf( ":" ) + 1 ).trim().equals( "YES" ) )
				{
					dbStarted = true;
				}
				else
				{
					dbStarted = false;
				}
			}
			else if( line.indexOf( "II CONTROL FILE OPEN" ) >= 0 )
			{
				// A reply other than "YES" gives FILE_CLOSED. FILE_UNDEFINED remains only when the
				// line is absent.
				if( line.substring( line.indexOf( ":" ) + 1 ).trim().equals( "YES" ) )
				{
					controlFileOpen = FILE_OPEN;
				}
				else
				{
					controlFileOpen = FILE_CLOSED;
				}
			}
			else if( line.indexOf( "BSM CONTROL FILE OPEN" ) >= 0 )
			{
				if( line.substring( line.indexOf( ":" ) + 1 ).trim().equals( "YES" ) )
				{
					bsmFileOpen = FILE_OPEN;
				}
				else
				{
					bsmFileOpen = FILE_CLOSED;
				}
			}
			else if( line.indexOf( "DATABASE CACHE INITIALIZED OK" ) >= 0 )
			{
				if( line.substring( line.indexOf( ":" ) + 1 ).trim().equals( "YES" ) )
				{
					dbCacheInit = true;
				}
				else
				{
					dbCacheInit = false;
				}
			}
			else if( line.indexOf( "DATABASE CACHING" ) >= 0 )
			{
				if( line.substring( line.indexOf( ":" ) + 1 ).trim().equals( "YES" ) )
				{
					dbCaching = true;
				}
				else
				{
					dbCaching = false;
				}
			}
			else if( line.indexOf( "LOGTIME INTERVAL IN MINUTES" ) >= 0 )
			{
				logTime = convertInt( line.substring( line.indexOf( ":" ) + 1 ).trim() );
			}
			else if( line.indexOf( "NO. OF ITEMS IN DB REQUEST QUEUE" ) >= 0 )
			{
				numItemsDB = convertInt( line.substring( line.indexOf( ":" ) + 1 ).trim() );
				// Parsing stops here, so labels printed after the DB queue count are ignored.
				break;
			}
			index++;
		}
	}

	/**
	 * Parses all interesting information of the output of STATUS=CR and STATUS=CPACF.
	 *
	 * @param vOutput output vector.
	 */
	private void parseCR( Vector vOutput )
	{
		int      index = 0;
		String   line;
        int      cardID;
        String   domainID;
        String   cardType;
        boolean  cardsFound = false;

		while( index < vOutput.size() )
		{
			line = (String)vOutput.elementAt( index );
			if( line.indexOf( "CRYPTO SUBTASK STARTED" ) >= 0 )
			{
				if( line.substring( line.indexOf( ":" ) + 1 ).trim().equals( "YES" ) )
				{
					crStarted = true;
				}
				else
				{
					crStarted = false;
				}
			}
			else if( line.indexOf( "MAX REQUEST QUEUE SIZE" ) >= 0 )
			{
				maxReqQueueSize = convertInt( line.substring( line.indexOf( ":" ) + 1 ).trim() );
			}
			else if( line.indexOf( "MAX PENDING QUEUE SIZE" ) >= 0 )
			{
				maxPndQueueSize = convertInt( line.substring( line.indexOf( ":" ) + 1 ).trim() );
			}
			else if( line.indexOf( "TOTAL NO. OF AP REQUESTS" ) >= 0 )
			{
				numReqsTotalAP = convertInt( line.substring( line.indexOf( ":" ) + 1 ).trim() );
			}
			else if( line.indexOf( "NO. OF POSTED CALLERS" ) >= 0 )
			{
				numPostedCallersAP = convertInt( line.substring( line.indexOf( ":" ) + 1 ).trim() );
			}
			else if( line.indexOf( "AP-QUEUE INTERRUPTS AVAILABLE" ) >= 0 )
			{
				if( line.substring( line.indexOf( ":" ) + 1 ).trim().equals( "YES" ) )
				{
					apInterruptsAvailable = true;
				}
				else
				{
					apInterruptsAvailable = false;
				}
			}
			else if( line.indexOf( "AP-QUEUE INTERRUPTS STATUS" ) >= 0 )
			{
				// Only the exact word "ENABLED" counts as enabled. This label is compared against
				// "ENABLED", not "YES".
				if( line.substring( line.indexOf( ":" ) + 1 ).trim().equals( "ENABLED" ) )
				{
					apInterruptsEnabled = true;
				}
				else
				{
					apInterruptsEnabled = false;
				}
			}
			else if( line.indexOf( "CRYPTO WAIT TIME" ) >= 0 || line.indexOf( "AP CRYPTO POLLING TIME" ) >= 0)
			{
				// Either label fills the same field. Whichever appears later in the output wins.
				cryptoWaitTime = convertInt( line.substring( line.indexOf( ":" ) + 1 ).trim() );
			}
			else if( line.indexOf( "CRYPTO TRACE LEVEL" ) >= 0 )
			{
				cryptoTraceLevel = convertInt( line.substring( line.indexOf( ":" ) + 1 ).trim());
			}
			else if( line.indexOf( "AP " ) > 0 && line.indexOf( "/" ) < 0 && line.indexOf( ":" ) < 30 
					 && line.indexOf( "-" ) > 12)
			{
		    	// The card number runs from fixed column 14 up to the first colon, the domain from
		    	// the colon to the first dash, and the type is the rest. With ':' at 17 and '-' at
		    	// 22, the ID is chars 14-16, the domain chars 18-21, and the type starts at 23.
		    	cardID = convertInt( line.substring( 14, line.indexOf( ":" )).trim() );
				domainID = line.substring( line.indexOf( ":" ) + 1, line.indexOf( "-" )).trim();
				cardType = line.substring( line.indexOf( "-" ) + 1 ).trim();
				CryptoCard card = new CryptoCard( cardID, domainID, cardType);
				// The first card found in a parse replaces the cards found by earlier parses.
				if( !cardsFound )
				{
					vCards.removeAllElements();
					cardsFound = true;
				}
				vCards.addElement( card );
			}
			else if( line.indexOf( "APQ" ) > 0 && line.indexOf( "/" ) < 0 && line.indexOf( ":" ) < 30 
					 && line.indexOf( "-" ) > 12)
			{
		    	// Same layout as the "AP " branch, but the card number starts at fixed column 16.
		    	cardID = convertInt( line.substring( 16, line.indexOf( ":" )).trim() );
				domainID = line.substring( line.indexOf( ":" ) + 1, line.indexOf( "-" )).trim();
				cardType = line.substring( line.indexOf( "-" ) + 1 ).trim();
				CryptoCard card = new CryptoCard( cardID, domainID, cardType);
				if( !cardsFound )
				{
					vCards.removeAllElements();
					cardsFound = true;
				}
				vCards.addElement( card );
			}
			else if( line.indexOf( "CRYPTO DOMAIN" ) >= 0 || line.indexOf( "ASSIGNED AP QUEUE" ) >= 0 )
			{
				// "CRYPTO DOMAIN" and "ASSIGNED AP QUEUE" both set the domain. This test comes
				// after the card branches, so a line with either label that also fits the card
				// pattern is taken as a card.
				cryptoDomain = convertInt( line.substring( line.indexOf( ":" ) + 1 ).trim() );
			}
			else if( line.indexOf( "CPACF AVAILABLE" ) >= 0 )
			{
				if( line.substring( line.indexOf( ":" ) + 1 ).trim().equals( "YES" ) )
				{
					cpacfAvailable = true;
				}
				else
				{
					cpacfAvailable = false;
				}
			}
			else if( line.indexOf( "INSTALLED CPACF FUNCTIONS" ) >= 0 )
			{
				cpacfFunctions = "";
				// Move one line further to get function
				index++;
				// Every line up to the "END OF CPACF STATUS" marker is one function. The output
				// must contain that marker, or elementAt runs past the end and throws.
				line = ((String)vOutput.elementAt( index )).trim();

				while( line.indexOf( "END OF CPACF STATUS") < 0 )
				{
					if( cpacfFunctions.length() == 0 )
					{
						// The first seven characters of each trimmed line are dropped, and the
						// functions are joined with ", ". Two function lines give "A, B".
						cpacfFunctions = line.substring( 7 ).trim();
					}
					else
					{
						cpacfFunctions += ", " + line.substring( 7 ).trim();
					}
					// Move to next line
					index++;
					line = ((String)vOutput.elementAt( index )).trim();
				}
			}
			// After the CPACF loop this steps past the end-marker line itself.
			index++;
		}
	}
}
