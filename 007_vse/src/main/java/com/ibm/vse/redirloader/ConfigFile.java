/*
 * Loads loader settings from a key=value text file and turns them into typed options.
 * readConfigFile fills a table of raw strings under upper-cased keys and echoes each pair with the
 * password masked. evalConfig must then run to check the required connection keys and parse the
 * flags, error thresholds, prefetch and thread counts, and the record filter (offset, length,
 * comparison and value bytes). Both methods print a message through RedirLoader.outputMsg and
 * return false instead of throwing. Other code reads the results through the getters and
 * getString.
 */
package com.ibm.vse.redirloader;

import com.ibm.vse.connector.VSEVsamFilter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.math.BigInteger;
import java.util.Hashtable;

public class ConfigFile {
	public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Raw string values from readConfigFile, keyed by trimmed upper-case name; a later line with
	 * the same key replaces an earlier one, and evalConfig removes TRACE when it is off.
	 */
	Hashtable config = new Hashtable();
	int stopOnDuplicateRecordError = 1; //0=no, 1=yes, n=cancel processing when errors reach n
	int stopOnOtherError = 1; //0=no, 1=yes, n=cancel processing when errors reach n
	/**
	 * Stays -1 unless MAX-PREFETCH-COUNT is configured; evalConfig never stores a configured value
	 * below 10.
	 */
	int maxPrefetchCount = -1;
	/**
	 * evalConfig accepts only 1 to 254 from THREADS.
	 */
	int dbThreadCount = 1;
	boolean showProgress = false;
	int showProgressIntervalSeconds = 10;
	boolean isTrace = false;
	boolean isReuse = false;
	boolean isClose = false;
	boolean isOwnerRedirector = false;

	int filterOffset = 0;
	int filterLength = 0;
	/**
	 * Defaults to equals, the same result as leaving FILTER-OPERATION empty.
	 */
	int filterOperation = VSEVsamFilter.OPERATION_EQUALS;
	/**
	 * null means no filter value; otherwise raw bytes built from FILTER-VALUE.
	 */
	byte [] filterValue = null;

	/**
	 * Must run after readConfigFile. Keys are checked in a fixed order, and the method returns
	 * false at the first missing required key or bad value. Fields set before that point keep
	 * their new values, and later ones keep their defaults.
	 */
	boolean evalConfig() {
		String key, value;

		// The seven keys from VSEHOST to OPTIONS are required; each must be present and non-empty.
		key = "VSEHOST";
		value = (String) config.get(key);
		if (value == null || value.length() == 0) {
			outputMsg(key + " is not configured.");
			return false;
		}

		key = "VSEUSER";
		value = (String) config.get(key);
		if (value == null || value.length() == 0) {
			outputMsg(key + " is not configured.");
			return false;
		}

		key = "VSEPASSWORD";
		value = (String) config.get(key);
		if (value == null || value.length() == 0) {
			outputMsg(key + " is not configured.");
			return false;
		}

		key = "VSAMCATALOG";
		value = (String) config.get(key);
		if (value == null || value.length() == 0) {
			outputMsg(key + " is not configured.");
			return false;
		}

		key = "VSAMCLUSTER";
		value = (String) config.get(key);
		if (value == null || value.length() == 0) {
			outputMsg(key + " is not configured.");
			return false;
		}

		key = "HANDLER";
		value = (String) config.get(key);
		if (value == null || value.length() == 0) {
			outputMsg(key + " is not configured.");
			return false;
		}

		key = "OPTIONS";
		value = (String) config.get(key);
		if (value == null || value.length() == 0) {
			outputMsg(key + " is not configured.");
			return false;
		}

		// Flag values are compared case-insensitively: on, Yes or TRUE set the flag, any other
		// non-empty text clears it, and an empty or absent value keeps the default.
		key = "REUSE";
		value = (String) config.get(key);
		if (value != null && value.length() > 0) {
			value = value.toUpperCase();
			if (value.equals("ON") || value.equals("YES") || value.equals("TRUE")) {
				isReuse = true;
			} else {
				isReuse = false;
			}
		}

		key = "TRACE";
		value = (String) config.get(key);
		// Unlike REUSE, an empty TRACE value is read as off. The key is then removed, so
		// getString("TRACE") returns null unless tracing is on.
		if (value != null) {
			value = value.toUpperCase();
			if (value.equals("ON") || value.equals("YES") || value.equals("TRUE")) {
				isTrace = true;
			} else {
				isTrace = false;
				config.remove(key);
			}
		}

		key = "SHOWPROGRESS";
		value = (String) config.get(key);
		// This only ever turns progress output on; any other value leaves it off.
		if (value != null) {
			value = value.toUpperCase();
			if (value.equals("ON") || value.equals("YES") || value.equals("TRUE")) {
				setShowProgress(true);
			}
		}

		key = "SHOWPROGRESS-INTERVAL-SECONDS";
		value = (String) config.get(key);
		if (value != null) {
				int count = -1;
				try {
					count = Integer.parseInt(value);
				} catch (Exception ex) {
					count = -1;
				}
				// Zero, negatives and unparsable text all land here, because a parse failure is
				// mapped to -1; for example both "abc" and "0" are rejected.
				if (count <= 0) {
					outputMsg(key
						+ " value is invalid, must be a positive number: "
						+ value);
					return false;
				}
				setShowProgressIntervalSeconds(count);
		}

		key = "CLOSE";
		value = (String) config.get(key);
		if (value != null && value.length() > 0) {
			value = value.toUpperCase();
			if (value.equals("ON") || value.equals("YES") || value.equals("TRUE")) {
				isClose = true;
			} else {
				isClose = false;
			}
		}

		key = "OWNERREDIRECTOR";
		value = (String) config.get(key);
		if (value != null && value.length() > 0) {
			value = value.toUpperCase();
			if (value.equals("ON") || value.equals("YES") || value.equals("TRUE")) {
				isOwnerRedirector = true;
			} else {
				isOwnerRedirector = false;
			}
		}

		key = "STOP-ON-DUPLICATE-RECORD-ERROR";
		value = (String) config.get(key);
		if (value != null) {
			value = value.toUpperCase();
			if (value.equals("NO")) {
				setStopOnDuplicateRecordError(0);
			} else if (value.equals("YES")) {
				setStopOnDuplicateRecordError(1);
			} else {
				// Numeric text is taken as a threshold: "3" cancels loading once three
				// duplicate-record errors have occurred, and "0" acts like NO. Negative or
				// unparsable text is rejected.
				int count = -1;
				try {
					count = Integer.parseInt(value);
				} catch (Exception ex) {
					count = -1;
				}
				if (count < 0) {
					outputMsg(key
						+ " value is invalid, must be YES,NO or a positive number: "
						+ value);
					return false;
				}
				setStopOnDuplicateRecordError(count);
			}
		}

		key = "STOP-ON-OTHER-ERROR";
		value = (String) config.get(key);
		if (value != null) {
			value = value.toUpperCase();
			if (value.equals("NO")) {
				setStopOnOtherError(0);
			} else if (value.equals("YES")) {
				setStopOnOtherError(1);
			} else {
				int count = -1;
				try {
					count = Integer.parseInt(value);
				} catch (Exception ex) {
					count = -1;
				}
				if (count < 0) {
					outputMsg(key
						+ " value is invalid, must be YES,NO or a positive number: "
						+ value);
					return false;
				}
				setStopOnOtherError(count);
			}
		}

		key = "MAX-PREFETCH-COUNT";
		value = (String) config.get(key);
		if (value != null) {
			int count = -1;
			try {
				count = Integer.parseInt(value);
			} catch (Exception ex) {
				count = -1;
			}
			if (count < 0) {
				outputMsg(key
					+ " value is invalid, must be a positive number: "
					+ value);
				return false;
			}
			// Example: MAX-PREFETCH-COUNT=5 prints a warning and stores 10; 0 is also raised to 10
			// rather than rejected.
			if (count < 10) {
				outputMsg(key + " value is " + count + " but minimum is 10, correcting value to 10.");
				count = 10;
			}
			setMaxPrefetchCount(count);
		}

		key = "THREADS";
		value = (String) config.get(key);
		if (value != null) {
			int count = -1;
			try {
				count = Integer.parseInt(value);
			} catch (Exception ex) {
				count = -1;
			}
			if (count <= 0) {
				outputMsg(key
					+ " value is invalid, must be a positive number: "
					+ value);
				return false;
			}
			// A value of 255 or more parses but fails here, so the accepted counts are 1 to 254.
			if (count > 254) {
				outputMsg(key
						+ " value is invalid, must be between 1 and 254: "
						+ value);
					return false;
			}
			setDbThreadCount(count);
		}

		//filter option
		key = "FILTER-OFFSET";
		value = (String) config.get(key);
		// The filter keys are optional. An absent offset or length becomes 0, and any integer,
		// including a negative one, is stored as is.
		if (value == null || value.length() == 0) {
			value = "0";
		}
		try {
			setFilterOffset(Integer.parseInt(value));
		} catch (Exception ex) {
			outputMsg(key
					+ " value is invalid, must be a number: "
					+ value);
				return false;
		}
		key = "FILTER-LENGTH";
		value = (String) config.get(key);
		if (value == null || value.length() == 0) {
			value = "0";
		}
		try {
			setFilterLength(Integer.parseInt(value));
		} catch (Exception ex) {
			outputMsg(key
					+ " value is invalid, must be a number: "
					+ value);
				return false;
		}
		key = "FILTER-OPERATION";
		value = (String) config.get(key);
		if (value == null || value.length() == 0) {
			value = "=";
		}
		try {
			setFilterOperation(value);
		} catch (Exception ex) {
			outputMsg(key
					+ " value "
					+ value
					+ " is invalid, must be one of the following: =,<,<=,>,>=,!= ");
				return false;
		}
		key = "FILTER-VALUE";
		value = (String) config.get(key);
		// An absent or empty FILTER-VALUE leaves filterValue null. A bad hex literal surfaces here
		// as the parse exception.
		try {
			setFilterValue(value);
		} catch (Exception ex) {
			outputMsg(key
					+ " value is invalid: "
					+ value);
				return false;
		}


		return true;
	}

    //returns true if all is OK
    boolean readConfigFile(File cfgFile) {
        // A missing file is reported and returns false before any reading. Otherwise each line is
        // trimmed, blank lines and lines starting with # are skipped, and lines without = are
        // reported and skipped without failing. Only an exception while reading makes the result
        // false, and the reader is closed in finally with close errors ignored.
        if (!cfgFile.exists()) {
            outputMsg("Config file does not exist: " + cfgFile.getPath());
            return false;
        }
        BufferedReader r = null;
        try {
            r = new BufferedReader(new FileReader(cfgFile));
            String line;
            while ((line = r.readLine()) != null) {
                line = line.trim();
                //check for valid line
                if (line.length() == 0 || line.startsWith("#")) {
                    //ignore comment or empty lines
                    continue;
                }
                // The split is at the first =, so a value may itself contain =: KEY=a=b stores a=b
                // under KEY.
                int pos = line.indexOf("=");
                if (pos < 0) {
                    outputMsg("Invalid line, skipped: '" + line + "'");
                    continue;
                }
                String key = line.substring(0, pos);
                String value = line.substring(pos + 1);
				// Quotes are stripped only when the text right after = both starts and ends with
				// the quote character, and the inside is kept unchanged, so HOST=" a " keeps its
				// spaces. Any other value is trimmed.
				if (value.length() >= 2 && ((value.startsWith("\"") && value.endsWith("\""))
					| (value.startsWith("'") && value.endsWith("'")))) {
					value = value.substring(1, value.length() - 1);
				} else {
					value = value.trim();
				}
                // Keys are trimmed and upper-cased here, so lookups through getString and
                // evalConfig must use upper-case names.
                config.put(key.trim().toUpperCase(), value);
                //never echo the password
                outputMsg(key + " = " + (key.trim().equalsIgnoreCase("VSEPASSWORD") ? "********" : value));
            }
            return true;
        } catch (Exception ex) {
            outputMsg("Error parsing configuration file: " + ex.toString());
            return false;
        } finally {
            if (r != null) {
                try {
                    r.close();
                } catch (Exception ex) {
                }
            }
        }
    }	
	
	/**
	 * Returns the raw string for an upper-case key, or null when the key was absent or has been
	 * removed.
	 */
	public String getString(String s) {
		return (String) config.get(s);
	}

	protected void outputMsg(String msg) {
    	RedirLoader.outputMsg(msg);
	}

	public int getStopOnDuplicateRecordError() {
		return stopOnDuplicateRecordError;
	}

	/**
	 * @param stopOnDuplicateRecordError
	 *            The stopOnDuplicateRecordError to set.
	 */
	public void setStopOnDuplicateRecordError(int stopOnDuplicateRecordError) {
		this.stopOnDuplicateRecordError = stopOnDuplicateRecordError;
	}

	/**
	 * @return Returns the stopOnOtherError.
	 */
	public int getStopOnOtherError() {
		return stopOnOtherError;
	}

	/**
	 * @param stopOnOtherError
	 *            The stopOnOtherError to set.
	 */
	public void setStopOnOtherError(int stopOnOtherError) {
		this.stopOnOtherError = stopOnOtherError;
	}

	/**
	 * @return Returns the showProgress.
	 */
	public boolean isShowProgress() {
		return showProgress;
	}

	/**
	 * @param showProgress
	 *            The showProgress to set.
	 */
	public void setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
	}

	/**
	 * @return Returns the maxPrefetchCount.
	 */
	public int getMaxPrefetchCount() {
		return maxPrefetchCount;
	}

	/**
	 * @param maxPrefetchCount
	 *            The maxPrefetchCount to set.
	 */
	public void setMaxPrefetchCount(int maxPrefetchCount) {
		this.maxPrefetchCount = maxPrefetchCount;
	}

	public void setFilterOffset(int offset) {
		filterOffset = offset;
	}

	public void setFilterLength(int length) {
		filterLength = length;
	}

	/**
	 * Maps the symbols accepted in FILTER-OPERATION to connector constants. Both = and == mean
	 * equals, and both != and <> mean not equal. Any other text throws, which evalConfig turns
	 * into an error message.
	 */
	public void setFilterOperation(String op) throws Exception {
		if (op.equals("=") || op.equals("==")) {
			filterOperation = VSEVsamFilter.OPERATION_EQUALS;
		} else if (op.equals(">")) {
			filterOperation = VSEVsamFilter.OPERATION_GREATER;
		} else if (op.equals(">=")) {
			filterOperation = VSEVsamFilter.OPERATION_EQ_GREATER;
		} else if (op.equals("<")) {
			filterOperation = VSEVsamFilter.OPERATION_LESS;
		} else if (op.equals("<=")) {
			filterOperation = VSEVsamFilter.OPERATION_EQ_LESS;
		} else if (op.equals("!=") | op.equals("<>")) {
			filterOperation = VSEVsamFilter.OPERATION_NOTEQUAL;
		} else {
			throw new Exception("Invalid Operation: " + op);
		}
	}

	public void setFilterValue(byte [] val) {
		filterValue = val;
	}

	/**
	 * Text starting with X or x, longer than three characters and with a quote after the prefix
	 * and at the end, is parsed as hexadecimal; X'' is too short and is encoded as plain text.
	 * Everything else is encoded with the Cp1047 charset. Non-hex digits between the quotes make
	 * BigInteger throw NumberFormatException.
	 */
	public void setFilterValue(String val) throws Exception {
		if (val == null || val.length() == 0) {
			filterValue = null;
		} else {
			//check for hex value
			if ((val.startsWith("X") || val.startsWith("x")) && val.length() > 3) {
				String hexval = val.substring(1);
				if ((hexval.startsWith("'") || hexval.startsWith("\"")) && (hexval.endsWith("'") || hexval.endsWith("\""))) {
					hexval = hexval.substring(1);
					hexval = hexval.substring(0, hexval.length() - 1);
					// The result has one byte per two hex digits: X'0001' yields 0x00 0x01,
					// and X'FF' yields the single byte 0xFF.
					BigInteger bival = new BigInteger(hexval, 16);
					byte [] raw = bival.toByteArray();
					// BigInteger can add a leading sign byte or drop leading zero bytes, so the
					// bytes are copied right-aligned into a buffer sized from the digit count. An
					// odd count such as ABC gives 2 bytes, 0x0A 0xBC.
					byte [] out = new byte[(hexval.length() + 1) / 2];
					int n = Math.min(raw.length, out.length);
					System.arraycopy(raw, raw.length - n, out, out.length - n, n);
					filterValue = out;
					return;
				}
			}
			//regular string configured
			filterValue = val.getBytes("Cp1047");
		}
	}	
	
	public int getFilterLength() {
		return filterLength;
	}

	public int getFilterOffset() {
		return filterOffset;
	}

	public int getFilterOperation() {
		return filterOperation;
	}

	public byte [] getFilterValue() {
		return filterValue;
	}

	/**
	 * @return Returns the dbThreadCount.
	 */
	public int getDbThreadCount() {
		return dbThreadCount;
	}

	/**
	 * @param dbThreads
	 *            The dbThreadCount to set.
	 */
	public void setDbThreadCount(int dbThreads) {
		dbThreadCount = dbThreads;
	}

	public boolean isTrace() {
		return isTrace;
	}

	public boolean isReuse() {
		return isReuse;
	}

	public boolean isClose() {
		return isClose;
	}

	public boolean isOwnerRedirector() {
		return isOwnerRedirector;
	}

	public int getShowProgressIntervalSeconds() {
		return showProgressIntervalSeconds;
	}

	public void setShowProgressIntervalSeconds(int showProgressIntervalSeconds) {
		this.showProgressIntervalSeconds = showProgressIntervalSeconds;
	}
	
}
