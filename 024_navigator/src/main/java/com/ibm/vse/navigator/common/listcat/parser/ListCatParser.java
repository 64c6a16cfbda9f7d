/*
 * Builds a ListCat model from a text catalog listing read line by line. parse reads the file,
 * removes leading control characters measured on the title line, and watches for entry header
 * lines; each header first closes the entry in progress through handleEndOfCluster,
 * handleEndOfVolume or handleEndOfAIX and then starts a new one. Every line then goes to
 * parseCluster, parseVolume or parseAIX, which switch the current group on group header lines and
 * pass the line to a group parser that reads values from fixed 24-character column windows. Group
 * objects pile up in shared fields until a component header or the end of the entry attaches them
 * to data, index or path. Each step returns a severity that is merged with Math.max, and parsing
 * stops once it reaches 12.
 */
package com.ibm.vse.navigator.common.listcat.parser;

import com.ibm.vse.navigator.common.listcat.entry.AIX;
import com.ibm.vse.navigator.common.listcat.entry.Cluster;
import com.ibm.vse.navigator.common.listcat.entry.Volume;
import com.ibm.vse.navigator.common.listcat.group.Allocation;
import com.ibm.vse.navigator.common.listcat.group.Associations;
import com.ibm.vse.navigator.common.listcat.group.Attributes;
import com.ibm.vse.navigator.common.listcat.group.Characteristics;
import com.ibm.vse.navigator.common.listcat.group.Data;
import com.ibm.vse.navigator.common.listcat.group.DataSet;
import com.ibm.vse.navigator.common.listcat.group.DataSpace;
import com.ibm.vse.navigator.common.listcat.group.Extent;
import com.ibm.vse.navigator.common.listcat.group.ExtentDescriptor;
import com.ibm.vse.navigator.common.listcat.group.History;
import com.ibm.vse.navigator.common.listcat.group.Index;
import com.ibm.vse.navigator.common.listcat.group.Path;
import com.ibm.vse.navigator.common.listcat.group.Protection;
import com.ibm.vse.navigator.common.listcat.group.Statistics;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

/**
 * All parse state lives in instance fields that the private methods share. parse resets only
 * Utilities.currentLine, so a fresh instance per file is what gives clean starting flags, buffers
 * and controlChars.
 */
public class ListCatParser {

	// State vars
	// no programm part active
	private final static int ENTRY_NO = 0;

	/**
	 * Values of flag_Entry, which picks the entry parser for each line. ENTRY_NO means lines are
	 * skipped until the next entry header.
	 */
	private final static int ENTRY_CLUSTER = 1;

	private final static int ENTRY_VOLUME = 2;

	private final static int ENTRY_AIX = 3;

	/**
	 * Values of flag_Part, the group whose parser gets each line. GROUP_DATA, GROUP_INDEX and
	 * GROUP_PATH have no case in the dispatch switches, so lines after a component header reach no
	 * group parser until a group header follows. CHARACTERISTICS and DATASPACE are dispatched only
	 * by parseVolume.
	 */
	private final static int GROUP_NO = 0;

	private final static int GROUP_HISTORY = 1;

	private final static int GROUP_PROTECTION = 2;

	private final static int GROUP_ASSOCIATIONS = 3;

	private final static int GROUP_ATTRIBUTES = 4;

	private final static int GROUP_STATISTICS = 5;

	private final static int GROUP_ALLOCATION = 6;

	private final static int GROUP_VOLUME = 7;

	private final static int GROUP_DATA = 8;

	private final static int GROUP_INDEX = 9;

	private final static int GROUP_CHARACTERISTICS = 10;

	private final static int GROUP_DATASPACE = 11;

	private final static int GROUP_PATH = 12;

	/**
	 * Non-null once the entry header line has been parsed. The next entry header or trailer calls
	 * an end handler only while this is set, so no handler runs before the first entry.
	 */
	private String entryName = null;

	private ListCat listCat;

	/**
	 * Entry objects under construction. Only the one that matches flag_Entry is in use; each is
	 * created by parse when its header appears.
	 */
	private AIX aix = null;

	private Cluster cluster = null;

	private Volume volumeE = null;

	/**
	 * Component objects of a cluster or AIX entry. Each is created by its header line and attached
	 * to the entry when the next component starts or the entry ends.
	 */
	private Data data = null;

	private Index index = null;

	private Path path = null;

	/**
	 * Pending group objects for the component currently open. They stay here until they are handed
	 * to an entry or component and set back to null. A non-null value when the same group header
	 * appears again is reported with severity 8, and the new object replaces it.
	 */
	private Allocation allocation = null;

	private Associations associations = null;

	private Attributes attributes = null;

	private Characteristics characteristics = null;

	private DataSet dataSet = null;

	private DataSpace dataSpace = null;

	/**
	 * Extent opened by a LOW-CCHH or LOW-BLOCK line and closed by the following HIGH line. It
	 * stays non-null in between.
	 */
	private Extent extent = null;

	/**
	 * Descriptor built in a dataspace group from a TOTAL line through the matching USED line.
	 */
	private ExtentDescriptor descriptor = null;

	private History history = null;

	private Protection protection = null;

	private Statistics statistics = null;

	/**
	 * Volume group of a data or index component. It is kept apart from volumeE, the volume entry.
	 */
	private com.ibm.vse.navigator.common.listcat.group.Volume volumeG = null;

	/**
	 * Current group and current entry kind. Header lines change them before dispatch, so a header
	 * line is routed by its own new state.
	 */
	private int flag_Part = GROUP_NO;

	private int flag_Entry = ENTRY_NO;

	/**
	 * Set by the INDEX header and cleared by each entry header. It sends volumes and pending
	 * groups to index instead of data, and it enables the index-only fourth statistics column.
	 */
	private boolean flag_IsInIndex = false;

	/**
	 * Set by the PATH header of an AIX entry. handleEndOfAIX then gives the last pending groups to
	 * path.
	 */
	private boolean flag_IsInPath = false;

	/**
	 * True between a TOTAL line and its USED line. Lines in between are taken as space map text
	 * and are not reported as unknown.
	 */
	private boolean flag_IsInSpaceMap = false;

	/**
	 * Offset of the title text inside the trimmed title line. It is then cut from the front of
	 * every later non-empty line. Example: if "IDCAMS  SYSTEM SERVICES" starts at index 1 of the
	 * trimmed title line, each following line loses its first character.
	 */
	private int controlChars = 0;

	/**
	 * Number of extents closed in the current volume group. It is compared with EXTENT_NUMBER from
	 * the VOLSER line to decide when the group is complete.
	 */
	private int tempecount = 0;

	/**
	 * The line being processed. All parse methods read it from here instead of taking it as a
	 * parameter.
	 */
	private String line = null;

	/**
	 * Collects the space map text of one extent descriptor, from column 58 of the TOTAL line plus
	 * each continuation line after it.
	 */
	private StringBuffer spaceMap = null;

	private String fileName = null;

	/**
	 * Starts with an empty ListCat. A file name must be set before parse is called.
	 */
	public ListCatParser() {
		setListCat(new ListCat());
	}

	public ListCatParser(String fileName) {
		this();
		this.setFileName(fileName);
	}

	/**
	 * Filled as parse closes each entry, so it is complete only after parse returns.
	 */
	public ListCat getListCat() {
		return listCat;
	}

	public void setListCat(ListCat listCat) {
		this.listCat = listCat;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Returns the highest severity seen: 0 when every line was understood, 4 for unrecognized
	 * lines, 8 for structural problems, 12 for a missing or unreadable file or a bad field, and 16
	 * for other exceptions in the entry parsers. An entry is added to the ListCat only when a
	 * later entry header, an entry-count line or a USERCATALOG line closes it. An entry still open
	 * at end of file is not added.
	 */
	public int parse() {
		BufferedReader in = null;
		int returncode = 0;

		try {
			in = new BufferedReader(new FileReader(this.getFileName()));
			// Utilities.currentLine is a static field, so two parsers running at the same time
			// would count into the same number.
			Utilities.currentLine = 0;

			while ((line = in.readLine()) != null) {

				// increase current line number
				Utilities.currentLine = Utilities.currentLine + 1;

				// Move every single line if there are control characters in
				// front of the line containing title.
				if ((line.trim().indexOf("IDCAMS  SYSTEM SERVICES") > -1)
						| (line.trim().indexOf("LISTING FROM CATALOG") > -1)) {

					// Both title lines are skipped. Only the one with the services text sets
					// controlChars, and a later title line can set it again.
					if (line.trim().indexOf("IDCAMS  SYSTEM SERVICES") > -1) {
						controlChars = line.trim().indexOf(
								"IDCAMS  SYSTEM SERVICES");
					}
					continue;
				} else {
					// A leading control character is not whitespace, so trim alone would not
					// remove it. Cutting it here keeps the column windows aligned. Empty lines are
					// left as they are.
					if ((controlChars != 0) & (line.length() > 0)) {
						line = line.substring(controlChars, line.length());
					}
				}

				// Analyse for new entry start
				if (line.trim().startsWith("CLUSTER ------- ")) {
					// The end handler is chosen from the old flag_Entry, so this switch must run
					// before flag_Entry is changed below. The header line itself then falls
					// through to the dispatch switch, where parseCluster reads the entry name from
					// it.
					if (entryName != null) {
						// Call handle end of entry
						switch (flag_Entry) {
						case ENTRY_CLUSTER:
							returncode = Math.max(returncode,
									this.handleEndOfCluster());
							break;
						case ENTRY_VOLUME:
							returncode = Math.max(returncode,
									this.handleEndOfVolume());
							break;
						case ENTRY_AIX:
							returncode = Math
									.max(returncode, this.handleEndOfAIX());
							break;
						default:
							break;
						}
					}

					// The group and component flags are reset so that state from the closed entry
					// does not route lines of the new one.
					flag_Part = GROUP_NO;
					flag_IsInIndex = false;
					flag_IsInPath = false;
					flag_Entry = ENTRY_CLUSTER;
					cluster = new Cluster();
				}

				if (line.trim().startsWith("VOLUME -------- ")) {
					if (entryName != null) {
						// Call handle end of entry
						switch (flag_Entry) {
						case ENTRY_CLUSTER:
							returncode = Math.max(returncode,
									this.handleEndOfCluster());
							break;
						case ENTRY_VOLUME:
							returncode = Math.max(returncode,
									this.handleEndOfVolume());
							break;
						case ENTRY_AIX:
							returncode = Math
									.max(returncode, this.handleEndOfAIX());
							break;
						default:
							break;
						}
					}

					flag_Part = GROUP_NO;
					flag_IsInIndex = false;
					flag_IsInPath = false;
					flag_Entry = ENTRY_VOLUME;
					volumeE = new Volume();
				}

				if (line.trim().startsWith("AIX ----------- ")) {
					if (entryName != null) {
						// Call handle end of entry
						switch (flag_Entry) {
						case ENTRY_CLUSTER:
							returncode = Math.max(returncode,
									this.handleEndOfCluster());
							break;
						case ENTRY_VOLUME:
							returncode = Math.max(returncode,
									this.handleEndOfVolume());
							break;
						case ENTRY_AIX:
							returncode = Math
									.max(returncode, this.handleEndOfAIX());
							break;
						default:
							break;
						}
					}

					flag_Part = GROUP_NO;
					flag_IsInIndex = false;
					flag_IsInPath = false;
					flag_Entry = ENTRY_AIX;
					aix = new AIX();
				}

				// The entry-count line and a USERCATALOG header close the current entry.
				// flag_Entry becomes ENTRY_NO, so the lines that follow are ignored until the next
				// entry header.
				if (line.trim().startsWith("THE NUMBER OF ENTRIES")
						| line.trim().startsWith("USERCATALOG --- ")) {
					if (entryName != null) {
						// Call handle end of entry
						switch (flag_Entry) {
						case ENTRY_CLUSTER:
							returncode = Math.max(returncode,
									this.handleEndOfCluster());
							break;
						case ENTRY_VOLUME:
							returncode = Math.max(returncode,
									this.handleEndOfVolume());
							break;
						case ENTRY_AIX:
							returncode = Math
									.max(returncode, this.handleEndOfAIX());
							break;
						default:
							break;
						}
					}

					flag_Part = GROUP_NO;
					flag_IsInIndex = false;
					flag_IsInPath = false;
					flag_Entry = ENTRY_NO;
				}

				// Call parse for handled entry
				switch (flag_Entry) {
				case ENTRY_CLUSTER:
					returncode = Math.max(returncode, this.parseCluster());
					break;
				case ENTRY_VOLUME:
					returncode = Math.max(returncode, this.parseVolume());
					break;
				case ENTRY_AIX:
					returncode = Math.max(returncode, this.parseAIX());
					break;
				default:
					break;
				}

				// Severities 12 and 16 stop the read at once. The finally block still closes the
				// reader, and the entry in progress is not added.
				if (returncode >= 12) {
					return returncode;
				}
			}

			in.close();
			return returncode;

		} catch (FileNotFoundException e) {
			// A missing file and a read error both give severity 12, and the ListCat keeps
			// whatever entries were closed before the failure.
			Utilities.printError(12, 4, "I");
			return 12;
		} catch (IOException e) {
			Utilities.printError(12, 5, "I");
			return 12;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	// Private methods ===============================

	private int parseAIX() {

		// Handles one AIX entry line in two steps: header lines first change the component or
		// group state, then the line goes to the current group parser. Groups that appear before
		// DATA belong to the AIX itself. After that they belong to data, index or path, depending
		// on which header came last. The component headers expect DATA to come before INDEX and
		// PATH, because they use data and index without a null check.
		int returncode = 0;

		// Find AIX name
		if (line.trim().startsWith("AIX -----------")) {
			entryName = extractName(line);
			aix.setName(entryName);
		}

		// change to data group
		if (line.trim().startsWith("DATA ------- ")) {
			// Groups collected since the AIX header belong to the AIX itself. They are handed over
			// and cleared so that data starts empty. Statistics and allocation are not moved here
			// and remain pending for data.
			flag_Part = GROUP_DATA;
			data = new Data();
			data.setName(extractName(line));
			// If information is available transfer to data
			aix.setHistory(history);
			aix.setProtection(protection);
			aix.setAssociations(associations);
			aix.setAttributes(attributes);

			history = null;
			protection = null;
			associations = null;
			attributes = null;
		}
		// change to index group
		if (line.trim().startsWith("INDEX ------ ")) {
			// Closes the data component with its pending groups and attaches it to the AIX. index
			// then starts collecting from empty fields.
			flag_Part = GROUP_INDEX;
			flag_IsInIndex = true;
			index = new Index();
			index.setName(extractName(line));
			// If information is available transfer to data
			data.setHistory(history);
			data.setProtection(protection);
			data.setAssociations(associations);
			data.setAttributes(attributes);
			data.setStatistics(statistics);
			data.setAllocation(allocation);
			aix.setData(data);

			history = null;
			protection = null;
			associations = null;
			attributes = null;
			statistics = null;
			allocation = null;
		}
		// change to path group
		if (line.trim().startsWith("PATH -------")) {
			// Pending groups go to the component that was open last. Example: after DATA and INDEX
			// they go to index; with no INDEX they go to data, and aix.setData is called again
			// with the same object.
			flag_Part = GROUP_PATH;
			flag_IsInPath = true;
			path = new Path();
			path.setName(extractName(line));
			// If information is available transfer to data or index
			if (!flag_IsInIndex) {
				data.setAttributes(attributes);
				data.setAllocation(allocation);
				data.setHistory(history);
				data.setProtection(protection);
				data.setAssociations(associations);
				data.setStatistics(statistics);
				aix.setData(data);
			} else {
				index.setAttributes(attributes);
				index.setAllocation(allocation);
				index.setHistory(history);
				index.setProtection(protection);
				index.setAssociations(associations);
				index.setStatistics(statistics);
				aix.setIndex(index);
			}

			history = null;
			protection = null;
			associations = null;
			attributes = null;
			statistics = null;
			allocation = null;
		}
		// change to history group
		if (line.trim().equals("HISTORY")) {
			// A second HISTORY before the first was handed over is reported with severity 8. The
			// new object then replaces the old one, whose values are lost.
			if (this.history != null) {
				Utilities.printError(8, 7, "I");
				returncode = Math.max(returncode, 8);
			}
			history = new History();
			flag_Part = GROUP_HISTORY;
		}
		// change to protection group
		if (line.trim().startsWith("PROTECTION")) {
			// startsWith is used because the protection header carries a value.
			// parseProtectionGroup reads that same line in its PROTECTION-- branch.
			if (this.protection != null) {
				Utilities.printError(8, 8, "I");
				returncode = Math.max(returncode, 8);
			}
			protection = new Protection();
			flag_Part = GROUP_PROTECTION;
		}
		// change to associations group
		if (line.trim().equals("ASSOCIATIONS")) {
			if (this.associations != null) {
				Utilities.printError(8, 3, "I");
				returncode = Math.max(returncode, 8);
			}
			associations = new Associations();
			flag_Part = GROUP_ASSOCIATIONS;
		}
		// change to attributes group
		if (line.trim().equals("ATTRIBUTES")) {
			if (this.attributes != null) {
				Utilities.printError(8, 4, "I");
				returncode = Math.max(returncode, 8);
			}
			attributes = new Attributes();
			flag_Part = GROUP_ATTRIBUTES;
		}
		// change to statistics group
		if (line.trim().equals("STATISTICS")) {
			if (this.statistics != null) {
				Utilities.printError(8, 9, "I");
				returncode = Math.max(returncode, 8);
			}
			statistics = new Statistics();
			flag_Part = GROUP_STATISTICS;
		}
		// change to allocation group
		if (line.trim().equals("ALLOCATION")) {
			if (this.allocation != null) {
				Utilities.printError(8, 2, "I");
				returncode = Math.max(returncode, 8);
			}
			allocation = new Allocation();
			flag_Part = GROUP_ALLOCATION;
		}
		// change to volume group
		if (line.trim().equals("VOLUME")) {
			// A new VOLUME header while a volume group is still open means the previous group
			// never reached its extent count. An open extent is reported with a different code and
			// dropped, and the old volume group is then replaced without being attached.
			if (volumeG != null) {
				if (extent != null) {
					Utilities.printError(8, 11, "I");
					returncode = Math.max(returncode, 8);
					// trotzdem weiter
					extent = null;
				} else {
					Utilities.printError(8, 10, "I");
					returncode = Math.max(returncode, 8);
				}
			}
			volumeG = new com.ibm.vse.navigator.common.listcat.group.Volume();
			tempecount = 0;
			flag_Part = GROUP_VOLUME;
		}

		try {
			// flag_Part is already set by any header on this line, so the header goes to its own
			// group parser. That parser either reads values from it or skips it because it
			// contains the group name.
			switch (flag_Part) {
			case GROUP_HISTORY:
				returncode = Math.max(returncode, this.parseHistoryGroup());
				break;
			case GROUP_PROTECTION:
				returncode = Math.max(returncode,
						this.parseProtectionGroup());
				break;
			case GROUP_ASSOCIATIONS:
				returncode = Math.max(returncode,
						this.parseAssociationsGroup());
				break;
			case GROUP_ATTRIBUTES:
				returncode = Math
						.max(returncode, this.parseAttributesGroup());
				break;
			case GROUP_STATISTICS:
				returncode = Math
						.max(returncode, this.parseStatisticsGroup());
				break;
			case GROUP_ALLOCATION:
				returncode = Math.max(returncode, this.parseAllocationGroup());
				break;
			case GROUP_VOLUME:
				returncode = Math.max(returncode, this.parseVolumeGroup());
				break;
			default:
				break;
			}
		} catch (StringIndexOutOfBoundsException e) {

			// A column window past the end of the line or a non-numeric field ends up here as
			// severity 12, which makes parse stop.
			Utilities.printError(12, 7, "I");
			return 12;
		} catch (NumberFormatException e) {
			Utilities.printError(12, 7, "I");
			return 12;
		} catch (Exception e) {
			Utilities.printError(16, 1, "I");
			return 16;
		}

		return returncode;
	}

	/**
	 * Values sit in windows of the trimmed line at columns 0-24, 29-53, 58-82 and 87-111, and each
	 * value begins after the last dash in its window. Example: for "SPACE-PRI--------------5", the
	 * last dash is at 22, so the value read is "5".
	 */
	private int parseAllocationGroup() throws Exception {

		int returncode = 0;

		if (line.trim().startsWith("SPACE-T")) {
			allocation.setSPACE_TYPE(extractInfoAsString(line, 0, 24));
		} else {
			if (line.trim().startsWith("SPACE-P")) {
				allocation.setSPACE_PRI(extractInfoAsInt(line, 0, 24));
				allocation.setUSECLASS_PRI(extractInfoAsInt(line, 29, 53));
				allocation.setHALRBA_OR_CI(extractInfoAsLong(line, 58, 82));
			} else {
				if (line.trim().startsWith("SPACE-S")) {
					allocation.setSPACE_SEC(extractInfoAsInt(line, 0, 24));
					allocation.setUSECLASS_SEC(extractInfoAsInt(line, 29, 53));
					allocation.setHUSRBA_OR_CI(extractInfoAsLong(line, 58, 82));
				} else {
					// Lines of none of the known kinds are reported with severity 4 and skipped.
					// The group header line is the exception, because it contains the group name.
					if (line.indexOf("ALLOCATION") == -1) {
						Utilities.printError(4, 1, "I");
						Utilities.printContent(line);
						returncode = Math.max(returncode, 4);
					}
				}
			}
		}

		return returncode;
	}

	private int parseAssociationsGroup() throws Exception {

		int returncode = 0;

		if (line.trim().startsWith("DATA-")
				| line.trim().startsWith("INDEX-")
				| line.trim().startsWith("AIX-")
				| line.trim().startsWith("CLUSTER-")
				| line.trim().startsWith("PATH-")) {
			// The name starts at column 9 of the trimmed line, and the type is the text before the
			// first dash. Example: "DATA-----MY.FILE" gives name "MY.FILE" and type "DATA". A name
			// shorter than the dash run would be cut wrongly, because the column is fixed.
			String name = line.trim().substring(9, line.trim().length());
			String type = line.trim().substring(0, line.trim().indexOf("-"));
			associations.addAssociations(name, type);
		} else {
			if (line.indexOf("ASSOCIATIONS") == -1) {
				Utilities.printError(4, 2, "I");
				Utilities.printContent(line);
				returncode = Math.max(returncode, 4);
			}
		}

		return returncode;
	}

	/**
	 * Lines with a known label are read by column. Any other line, including the ATTRIBUTES
	 * header, goes to parseAttributes2Group as a list of keywords.
	 */
	private int parseAttributesGroup() throws Exception {
		int returncode = 0;

		if (line.trim().startsWith("KEYLEN")) {
			attributes.setKEYLEN(extractInfoAsInt(line, 0, 24));
			attributes.setAVGLRECL(extractInfoAsInt(line, 29, 53));
			attributes.setBUFSPACE(extractInfoAsInt(line, 58, 82));
			attributes.setCISIZE(extractInfoAsInt(line, 87, 111));
		} else {
			if (line.trim().startsWith("RKP")) {
				attributes.setRKP(extractInfoAsInt(line, 0, 24));
				attributes.setMAXLRECL(extractInfoAsInt(line, 29, 53));
				attributes.setEXCPEXIT(extractInfoAsString(line, 58, 82));
				attributes.setCIpCA(extractInfoAsInt(line, 87, 111));
			} else {
				if (line.trim().startsWith("AXRKP")) {
					attributes.setAXRKP(extractInfoAsInt(line, 0, 24));
				} else {
					if (line.trim().startsWith("SAML")) {
						attributes.setSAMLRECL(extractInfoAsInt(line, 0, 24));
						attributes.setRECORDFORMAT(extractInfoAsString(line,
								29, 53));
					} else {
						if (line.trim().startsWith("RECORDS/CI")) {
							attributes
									.setRECORDS_CI(extractInfoAsInt(line, 0, 24));
							attributes.setMAXRECS(extractInfoAsInt(line, 29, 53));
						} else {
							if (line.trim().startsWith("ACT-DIC-TOKEN")) {
								// The dictionary token window is 93 columns wide instead of 24, so
								// it covers the whole value.
								attributes.setACT_DIC_TOKEN(extractInfoAsString(
										line, 0, 93));
							} else {
								returncode = this.parseAttributes2Group();
							}
						}
					}
				}
			}
		}
		return returncode;
	}

	/**
	 * Splits the line on whitespace and sets one flag for each known keyword, so a single line can
	 * set several flags. Each unknown token is reported with severity 4 and does not stop the
	 * remaining tokens. The word ATTRIBUTES itself, in any case, is skipped so that the header
	 * line raises no report.
	 */
	private int parseAttributes2Group() throws Exception {
		int returncode = 0;

		StringTokenizer st = new StringTokenizer(line);
		while (st.hasMoreTokens()) {
			String token = st.nextToken();

			if (token.equals("CIFORMAT")) {
				attributes.setCIFORMAT(true);
				continue;
			}

			if (token.equals("CMP-ACTIVE")) {
				// The four compression states map to values 1 through 4. If a line has more than
				// one of them, the last one wins.
				attributes.setCMP_STATUS(1);
				continue;
			}

			if (token.equals("CMPPENDING")) {
				attributes.setCMP_STATUS(2);
				continue;
			}

			if (token.equals("CMP-REJECT")) {
				attributes.setCMP_STATUS(3);
				continue;
			}

			if (token.equals("CMP-UNDET")) {
				attributes.setCMP_STATUS(4);
				continue;
			}

			// Both spellings set the same flag.
			if (token.equals("COMPRESS") | token.equals("COMPRESSED")) {
				attributes.setCOMPRESS(true);
				continue;
			}

			if (token.equals("ERASE")) {
				attributes.setERASE(true);
				continue;
			}

			if (token.equals("EXP-DEFINE")) {
				attributes.setEXP_DEFINE(true);
				continue;
			}

			if (token.equals("EXTENDED")) {
				attributes.setEXTENDED(true);
				continue;
			}

			if (token.equals("EXTRALARGE")) {
				attributes.setEXTRALARGE(true);
				continue;
			}

			if (token.equals("IMBED")) {
				attributes.setIMBED(true);
				continue;
			}

			if (token.equals("IMP-DEFINE")) {
				attributes.setIMP_DEFINE(true);
				continue;
			}

			if (token.equals("INH-UPDATE")) {
				attributes.setINH_UPDATE(true);
				continue;
			}

			if (token.equals("INDEXED")) {
				attributes.setINDEXED(true);
				continue;
			}

			if (token.equals("INDEX-NUMB")) {
				attributes.setINDEX_NUMB(true);
				continue;
			}

			if (token.equals("NEVEREXPIR")) {
				attributes.setNEVEREXPIR(true);
				continue;
			}

			if (token.equals("NOALLOC")) {
				attributes.setNOALLOC(true);
				continue;
			}

			if (token.equals("NOCIFORMAT")) {
				attributes.setNOCIFORMAT(true);
				continue;
			}

			if (token.equals("NOCOMPRESS")) {
				attributes.setNOCOMPRESS(true);
				continue;
			}

			if (token.equals("NOERASE")) {
				attributes.setNOERASE(true);
				continue;
			}

			if (token.equals("NOIMBED")) {
				attributes.setNOIMBED(true);
				continue;
			}

			if (token.equals("NONINDEXED")) {
				attributes.setNONINDEXED(true);
				continue;
			}

			if (token.equals("NONSPANNED")) {
				attributes.setNONSPANNED(true);
				continue;
			}

			if (token.equals("NONUNIQKEY")) {
				attributes.setNONUNIQKEY(true);
				continue;
			}

			if (token.equals("NOREPLICAT")) {
				attributes.setNOREPLICAT(true);
				continue;
			}

			if (token.equals("NOREUSE")) {
				attributes.setNOREUSE(true);
				continue;
			}

			if (token.equals("NOTUSABLE")) {
				attributes.setNOTUSABLE(true);
				continue;
			}

			if (token.equals("NOUPDATE")) {
				attributes.setNOUPDATE(true);
				continue;
			}

			if (token.equals("NOUPGRADE")) {
				attributes.setNOUPGRADE(true);
				continue;
			}

			if (token.equals("NOWRITECHK")) {
				attributes.setNOWRITECHK(true);
				continue;
			}

			if (token.equals("NUMBERED")) {
				attributes.setNUMBERED(true);
				continue;
			}

			if (token.equals("ORDERED")) {
				attributes.setORDERED(true);
				continue;
			}

			if (token.equals("RECOVERY")) {
				attributes.setRECOVERY(true);
				continue;
			}

			if (token.equals("RECVABLE")) {
				attributes.setRECVABLE(true);
				continue;
			}

			if (token.equals("REPLICATE")) {
				attributes.setREPLICATE(true);
				continue;
			}

			if (token.equals("REUSE")) {
				attributes.setREUSE(true);
				continue;
			}

			if (token.equals("SAMDATASET")) {
				attributes.setSAMDATASET(true);
				continue;
			}

			if (token.startsWith("SHROPTNS")) {
				// Takes characters 8 to 12 of the token. Example: "SHROPTNS(1,3)" gives "(1,3)". A
				// token shorter than 13 characters throws StringIndexOutOfBoundsException, which
				// the caller turns into severity 12.
				attributes.setSHROPTNS(token.substring(8, 13));
				continue;
			}

			if (token.equals("SPANNED")) {
				attributes.setSPANNED(true);
				continue;
			}

			if (token.equals("SPEED")) {
				attributes.setSPEED(true);
				continue;
			}

			if (token.equals("SUBALLOC")) {
				attributes.setSUBALLOC(true);
				continue;
			}
			if (token.equals("TEMP-EXP")) {
				attributes.setTEMP_EXP(true);
				continue;
			}

			if (token.equals("UNIQUE")) {
				attributes.setUNIQUE(true);
				continue;
			}

			if (token.equals("UNIQUEKEY")) {
				attributes.setUNIQUEKEY(true);
				continue;
			}

			if (token.equals("UNORDERED")) {
				attributes.setUNORDERED(true);
				continue;
			}

			if (token.equals("UPDATE")) {
				attributes.setUPDATE(true);
				continue;
			}

			if (token.equals("UPGRADE")) {
				attributes.setUPGRADE(true);
				continue;
			}

			// Both spellings set the same flag.
			if (token.equals("VSAMDSET") | token.equals("VSAMDATSET")) {
				attributes.setVSAMDSET(true);
				continue;
			}

			if (token.equals("WRITECHECK")) {
				attributes.setWRITECHECK(true);
				continue;
			}

			if (!token.equalsIgnoreCase("attributes")) {
				Utilities.printError(4, 3, "I");
				Utilities.printContent(token);
				returncode = Math.max(returncode, 4);
			}
		}
		return returncode;
	}

	/**
	 * Each of the three value lines has two possible labels, one per device family, and both
	 * labels fill the same combined field. The maximum physical record size is read only when its
	 * label is present on the line. Lines that contain X' or the group name are skipped without a
	 * report.
	 */
	private int parseCharacteristics() throws Exception {

		int returncode = 0;

		if (line.trim().startsWith("BYTES/TRK")
				| line.trim().startsWith("BLKS/MIN-CA")) {
			characteristics.setBYTESpTRK_OR_BLKSpMIN_CA(extractInfoAsInt(line,
					0, 24));
			characteristics.setDEVTYPE(extractInfoAsString(line, 29, 53));
			if (line.indexOf("MAX-PHYREC-SZ") > -1) {
				characteristics.setMAX_PHYREC_SZ(extractInfoAsInt(line, 58, 82));
			}
			characteristics
					.setDATASETS_ON_VOL(extractInfoAsInt(line, 87, 111));

		} else {
			if (line.trim().startsWith("TRKS/CYL")
					| line.trim().startsWith("BLKS/MAX-CA")) {
				// On the second line column 29 is skipped, and only the first, third and fourth
				// windows are read.
				characteristics.setTRKSpCYL_OR_BLKSpMAX_CA(extractInfoAsInt(
						line, 0, 24));
				characteristics.setMAX_EXTpALLOC(extractInfoAsInt(line, 58, 82));
				characteristics
						.setDATASPCS_ON_VOL(extractInfoAsInt(line, 87, 111));
			} else {
				if (line.trim().startsWith("CYLS/VOL")
						| line.trim().startsWith("BLOCKS/VOL")) {
					characteristics.setCYLSpVOL_OR_BLOCKSpVOL(extractInfoAsInt(
							line, 0, 24));
				} else {
					if ((line.indexOf("CHARACTERISTICS") == -1)
							& (line.indexOf("X'") == -1)) {
						Utilities.printError(4, 4, "I");
						Utilities.printContent(line);
						returncode = Math.max(returncode, 4);
					}
				}
			}
		}

		return returncode;
	}

	private int parseCluster() {

		// Works like parseAIX but without PATH. Groups seen before DATA belong to the cluster.
		// Attributes are not taken at DATA, so attributes that appear before DATA stay pending and
		// go to the data component.
		int returncode = 0;

		if (line.trim().startsWith("CLUSTER ------- ")) {
			entryName = extractName(line);
			cluster.setName(entryName);
		}

		// change to data group
		if (line.trim().startsWith("DATA ------- ")) {
			flag_Part = GROUP_DATA;
			data = new Data();
			data.setName(extractName(line));
			// If information is available transfer to data
			cluster.setHistory(history);
			cluster.setProtection(protection);
			cluster.setAssociations(associations);

			history = null;
			protection = null;
			associations = null;
		}
		// change to index group
		if (line.trim().startsWith("INDEX ------ ")) {
			flag_Part = GROUP_INDEX;
			flag_IsInIndex = true;
			index = new Index();
			index.setName(extractName(line));
			// If information is available transfer to data
			data.setHistory(history);
			data.setProtection(protection);
			data.setAssociations(associations);
			data.setAttributes(attributes);
			data.setStatistics(statistics);
			data.setAllocation(allocation);
			// Data is attached to the cluster here. If no INDEX follows, handleEndOfCluster
			// attaches it again with the last pending groups.
			cluster.setData(data);

			history = null;
			protection = null;
			associations = null;
			attributes = null;
			statistics = null;
			allocation = null;
		}
		// change to history group
		if (line.trim().equals("HISTORY")) {
			if (this.history != null) {
				Utilities.printError(8, 7, "I");
				returncode = Math.max(returncode, 8);
			}
			history = new History();
			flag_Part = GROUP_HISTORY;
		}
		// change to protection group
		if (line.trim().startsWith("PROTECTION")) {
			if (this.protection != null) {
				Utilities.printError(8, 8, "I");
				returncode = Math.max(returncode, 8);
			}
			protection = new Protection();
			flag_Part = GROUP_PROTECTION;
		}
		// change to associations group
		if (line.trim().equals("ASSOCIATIONS")) {
			if (this.associations != null) {
				Utilities.printError(8, 3, "I");
				returncode = Math.max(returncode, 8);
			}
			associations = new Associations();
			flag_Part = GROUP_ASSOCIATIONS;
		}
		// change to attributes group
		if (line.trim().equals("ATTRIBUTES")) {
			if (this.attributes != null) {
				Utilities.printError(8, 4, "I");
				returncode = Math.max(returncode, 8);
			}
			attributes = new Attributes();
			flag_Part = GROUP_ATTRIBUTES;
		}
		// change to statistics group
		if (line.trim().equals("STATISTICS")) {
			if (this.statistics != null) {
				Utilities.printError(8, 9, "I");
				returncode = Math.max(returncode, 8);
			}
			statistics = new Statistics();
			flag_Part = GROUP_STATISTICS;
		}
		// change to allocation group
		if (line.trim().equals("ALLOCATION")) {
			if (this.allocation != null) {
				Utilities.printError(8, 2, "I");
				returncode = Math.max(returncode, 8);
			}
			allocation = new Allocation();
			flag_Part = GROUP_ALLOCATION;
		}
		// change to volume group
		if (line.trim().equals("VOLUME")) {
			if (volumeG != null) {
				if (extent != null) {
					Utilities.printError(8, 11, "I");
					returncode = Math.max(returncode, 8);
					// trotzdem weiter
					extent = null;
				} else {
					Utilities.printError(8, 10, "I");
					returncode = Math.max(returncode, 8);
				}
			}
			volumeG = new com.ibm.vse.navigator.common.listcat.group.Volume();
			tempecount = 0;
			flag_Part = GROUP_VOLUME;
		}

		try {
			switch (flag_Part) {
			case GROUP_HISTORY:
				returncode = Math.max(returncode, this.parseHistoryGroup());
				break;
			case GROUP_PROTECTION:
				returncode = Math.max(returncode,
						this.parseProtectionGroup());
				break;
			case GROUP_ASSOCIATIONS:
				returncode = Math.max(returncode,
						this.parseAssociationsGroup());
				break;
			case GROUP_ATTRIBUTES:
				returncode = Math
						.max(returncode, this.parseAttributesGroup());
				break;
			case GROUP_STATISTICS:
				returncode = Math
						.max(returncode, this.parseStatisticsGroup());
				break;
			case GROUP_ALLOCATION:
				returncode = Math.max(returncode, this.parseAllocationGroup());
				break;
			case GROUP_VOLUME:
				returncode = Math.max(returncode, this.parseVolumeGroup());
				break;
			default:
				break;
			}
		} catch (StringIndexOutOfBoundsException e) {
			Utilities.printError(12, 7, "I");
			return 12;
		} catch (NumberFormatException e) {
			Utilities.printError(12, 7, "I");
			return 12;
		} catch (Exception e) {
			Utilities.printError(16, 1, "I");
			return 16;
		}

		return returncode;

	}

	/**
	 * Fills the open dataspace and adds it to volumeE once it is complete. That happens either
	 * when the number of descriptors reaches EXTENTS and DATASETS is 0, or when the number of
	 * directory entries reaches DATASETS. Example: DATASETS 0 and EXTENTS 2 add it after the
	 * second USED line. DATASETS 3 adds it after the third DSN line. After it is added, dataSpace
	 * is null.
	 */
	private int parseDataSpace() throws Exception {

		int returncode = 0;

		if (line.trim().startsWith("DATASETS")) {
			dataSpace.setDATASETS(extractInfoAsInt(line, 0, 24));
		} else {
			if (line.trim().startsWith("EXTENTS")) {
				dataSpace.setEXTENTS(extractInfoAsInt(line, 0, 24));
				// A type flag may follow from column 58 of the trimmed line. It is checked only
				// when the line is longer than 59 characters, and only an exact match sets a flag.
				if (line.trim().length() > 59) {
					String tmp = line.trim().substring(58).trim();
					if (tmp.equals("SUBALLOC")) {
						dataSpace.setSUBALLOC(true);
					}
					if (tmp.equals("EXPLICIT")) {
						dataSpace.setEXPLICIT(true);
					}
					if (tmp.equals("USERCAT")) {
						dataSpace.setUSERCAT(true);
					}
					if (tmp.equals("MASTERCAT")) {
						dataSpace.setMASTERCAT(true);
					}
					if (tmp.equals("UNIQUE")) {
						dataSpace.setUNIQUE(true);
					}
				}
			} else {
				if (line.trim().startsWith("SEC-ALLOC")) {
					dataSpace.setSEC_ALLOC(extractInfoAsInt(line, 0, 24));
					if (line.trim().length() > 59) {
						String tmp = line.trim().substring(58).trim();
						if (tmp.equals("SUBALLOC")) {
							dataSpace.setSUBALLOC(true);
						}
						if (tmp.equals("EXPLICIT")) {
							dataSpace.setEXPLICIT(true);
						}
						if (tmp.equals("USERCAT")) {
							dataSpace.setUSERCAT(true);
						}
						if (tmp.equals("MASTERCAT")) {
							dataSpace.setMASTERCAT(true);
						}
						if (tmp.equals("UNIQUE")) {
							dataSpace.setUNIQUE(true);
						}
					}
				} else {
					if (line.trim().startsWith("TYPE")) {
						dataSpace.setTYPE(extractInfoAsString(line, 0, 24));
						if (line.trim().length() > 59) {
							String tmp = line.trim().substring(58).trim();
							if (tmp.equals("SUBALLOC")) {
								dataSpace.setSUBALLOC(true);
							}
							if (tmp.equals("EXPLICIT")) {
								dataSpace.setEXPLICIT(true);
							}
							if (tmp.equals("USERCAT")) {
								dataSpace.setUSERCAT(true);
							}
							if (tmp.equals("MASTERCAT")) {
								dataSpace.setMASTERCAT(true);
							}
							if (tmp.equals("UNIQUE")) {
								dataSpace.setUNIQUE(true);
							}
						}
					} else {
						if (line.trim().startsWith("CLASS")) {
							dataSpace.setCLASS(extractInfoAsInt(line, 0, 24));
						} else {
							if (line.trim().startsWith("TRACKS-TOTAL")
									| line.trim().startsWith("BLOCKS-TOTAL")
									| line.trim().startsWith("CYL-TOTAL")) {
								// A TOTAL line starts a new descriptor and a new space map.
								// Everything from column 58 to the end of the line is the first
								// piece of the map.
								spaceMap = new StringBuffer();
								flag_IsInSpaceMap = true;
								descriptor = new ExtentDescriptor();
								descriptor
										.setBLOCKS_OR_CYL_OR_TRACKS_TOTAL(extractInfoAsInt(
												line, 0, 24));
								descriptor
										.setBEG_CCHH_OR_BLOCK(extractInfoAsString(
												line, 29, 53));
								spaceMap.append(extractInfoAsString(line, 58,
										line.trim().length()));
							} else {
								if (line.trim().startsWith("TRACKS-USED")
										| line.trim().startsWith("BLOCKS-USED")
										| line.trim().startsWith("CYL-USED")) {
									// The USED line closes the space map and the descriptor. The
									// completion check below runs only for dataspaces without
									// datasets, since those with datasets finish with their last
									// DSN line.
									flag_IsInSpaceMap = false;
									descriptor.setCYL_SPC_OR_SPACE_MAP(spaceMap
											.toString());
									descriptor
											.setBLOCKS_OR_CYL_OR_TRACKS_USED(extractInfoAsInt(
													line, 0, 24));
									dataSpace.addEXTENT_DESCRIPTOR(descriptor);
									spaceMap = null;
									descriptor = null;
									if ((dataSpace.getEXTENT_DESCRIPTOR()
											.size() == dataSpace.getEXTENTS())
											& (dataSpace.getDATASETS() == 0)) {
										volumeE.addDataSpace(dataSpace);
										dataSpace = null;
									}
								} else {
									if (line.trim().startsWith("DSN-")) {
										// A directory line carries three windows: the dataset name
										// in columns 0-51, attributes in 56-80 and the extent
										// count in 85-109.
										dataSet = new DataSet();
										dataSet.setDSN(extractInfoAsString(
												line, 0, 51));
										dataSet.setATTRIBUTES(extractInfoAsString(
												line, 56, 80));
										dataSet.setEXTENTS(extractInfoAsInt(
												line, 85, 109));
										dataSpace.addDATASET(dataSet);
										dataSet = null;
										if (dataSpace.getDATASET_DIRECTORY()
												.size() == dataSpace
												.getDATASETS()) {
											volumeE.addDataSpace(dataSpace);
											dataSpace = null;
										}
									}

									else {
										// Labels and header lines are skipped. Inside a space map,
										// any other line is continuation text and not an error.
										if (((line.indexOf("DATASPACE") == -1)
												& (line.indexOf("EXTENT-DESCRIPTOR:") == -1)
												& (line.indexOf("DATASET-DIRECTORY:") == -1) & (!flag_IsInSpaceMap))) {
											Utilities.printError(4, 5, "I");
											Utilities.printContent(line);
											returncode = Math.max(returncode, 4);
										}
										// check if dataspace block was not
										// read complete
										if (((line
												.indexOf("DATASET-DIRECTORY") != -1) | (line
												.indexOf("EXTENT-DESCRIPTOR") != -1))
												& (flag_IsInSpaceMap)) {
											Utilities.printError(8, 18, "I");
											returncode = Math.max(returncode, 8);
											flag_IsInSpaceMap = false;
										}

										if (flag_IsInSpaceMap) {
											spaceMap.append(line.trim());
										}
									}
								}
							}
						}
					}
				}
			}
		}

		return returncode;
	}

	/**
	 * Tokenizes the line, and each token that starts with a known label is read on its own as a
	 * 24-character window. A token shorter than 24 characters throws
	 * StringIndexOutOfBoundsException, which the caller turns into severity 12. An unknown token
	 * reports the whole line, so a line with several unknown tokens is reported several times.
	 */
	private int parseHistoryGroup() throws Exception {

		int returncode = 0;

		StringTokenizer st = new StringTokenizer(line);
		while (st.hasMoreTokens()) {
			String token = st.nextToken();

			if (token.startsWith("CREATION")) {
				history.setCREATION(extractInfoAsString(token, 0, 24));
				continue;
			}

			if (token.startsWith("EXPIRATION")) {
				history.setEXPIRATION(extractInfoAsString(token, 0, 24));
				continue;
			}

			if (token.startsWith("OWNER-IDENT")) {
				history.setOWNER_IDENT(extractInfoAsString(token, 0, 24));
				continue;
			}

			if (token.startsWith("RCVY-CI")) {
				history.setRCVY_CI(extractInfoAsString(token, 0, 24));
				continue;
			}

			if (token.startsWith("RCVY-DEVT")) {
				history.setRCVY_DEVT(extractInfoAsString(token, 0, 24));
				continue;
			}

			if (token.startsWith("RCVY-VOL")) {
				history.setRCVY_VOL(extractInfoAsString(token, 0, 24));
				continue;
			}

			if (token.startsWith("RELEASE")) {
				history.setRELEASE(extractInfoAsString(token, 0, 24));
				continue;
			}

			if (!token.equalsIgnoreCase("history")) {
				Utilities.printError(4, 6, "I");
				Utilities.printContent(line);
				returncode = Math.max(returncode, 4);
			}
		}
		return returncode;
	}

	/**
	 * The type line uses a 26-character window instead of 24. Any line containing the word
	 * PROTECTION that matches no label is skipped silently.
	 */
	private int parseProtectionGroup() throws Exception {
		int returncode = 0;

		if (line.trim().startsWith("PROTECTION--")) {
			protection.setTYPE(extractInfoAsString(line, 0, 26));
		} else {
			if (line.trim().startsWith("MASTERPW")) {
				protection.setMASTERPW(extractInfoAsString(line, 0, 24));
				protection.setUPDATEPW(extractInfoAsString(line, 29, 53));
				protection.setCODE(extractInfoAsString(line, 58, 82));
			} else {
				if (line.trim().startsWith("CONTROLPW")) {
					protection.setCONTROLPW(extractInfoAsString(line, 0, 24));
					protection.setREADPW(extractInfoAsString(line, 29, 53));
					protection
							.setATTEMPTS(extractInfoAsInt(line, 58, 82));
					protection.setUSVR(extractInfoAsString(line, 87, 111));
				} else {
					if (line.trim().startsWith("USAR")) {
						protection.setUSAR(extractInfoAsString(line, 0, 24));
					} else {
						if (line.indexOf("PROTECTION") == -1) {
							Utilities.printError(4, 7, "I");
							Utilities.printContent(line);
							returncode = Math.max(returncode, 4);
						}
					}
				}
			}
		}

		return returncode;
	}

	/**
	 * The fourth column, starting at 87, holds index-only values and is read only after an INDEX
	 * header. In a data component that column is never parsed.
	 */
	private int parseStatisticsGroup() throws Exception {

		int returncode = 0;

		if (line.trim().startsWith("REC-TOT")) {
			statistics.setREC_TOTAL(extractInfoAsLong(line, 0, 24));
			statistics.setSPLITS_CI(extractInfoAsInt(line, 29, 53));
			statistics.setEXCPS(extractInfoAsLong(line, 58, 82));
		} else {
			if (line.trim().startsWith("REC-DEL")) {
				statistics.setREC_DELETED(extractInfoAsLong(line, 0, 24));
				statistics.setSPLITS_CA(extractInfoAsInt(line, 29, 53));
				statistics.setEXTENTS(extractInfoAsInt(line, 58, 82));
				if (flag_IsInIndex) {
					statistics.setLEVELS(extractInfoAsInt(line, 87, 111));
				}
			} else {
				if (line.trim().startsWith("REC-INS")) {
					statistics.setREC_INSERTED(extractInfoAsLong(line, 0, 24));
					statistics.setFREESPACE_CI(extractInfoAsInt(line, 29, 53));
					if (flag_IsInIndex) {
						statistics.setENTRIESpSECT(extractInfoAsInt(line, 87,
								111));
					}
				} else {
					if (line.trim().startsWith("REC-UPD")) {
						statistics.setREC_UPDATED(extractInfoAsLong(line, 0, 24));
						statistics.setFREESPACE_CA(extractInfoAsInt(line, 29, 53));
						if (flag_IsInIndex) {
							statistics.setSEQ_SET_RBA(extractInfoAsInt(line, 87,
									111));
						}
					} else {
						if (line.trim().startsWith("REC-RET")) {
							statistics.setREC_RETRIEVED(extractInfoAsLong(line,
									0, 24));
							statistics
									.setFREESPACE(extractInfoAsLong(line, 29, 53));
							if (flag_IsInIndex) {
								statistics.setHI_LEVEL_RBA(extractInfoAsInt(line,
										87, 111));
							}
						} else {
							if (line.indexOf("STATISTICS") == -1) {
								Utilities.printError(4, 8, "I");
								Utilities.printContent(line);
								returncode = Math.max(returncode, 4);
							}
						}
					}
				}
			}
		}

		return returncode;
	}

	/**
	 * Fills the open volume group. The VOLSER line supplies EXTENT_NUMBER, which later decides
	 * when the group is attached. A CANDIDATE flag closes the group at once, and otherwise each
	 * HIGH line closes one extent. The group goes to index after an INDEX header and to data
	 * before it.
	 */
	private int parseVolumeGroup() throws Exception {

		int returncode = 0;

		if (line.trim().startsWith("VOLSER")) {
			volumeG.setVOLSER(extractInfoAsString(line, 0, 24));
			if (line.indexOf("PHYREC-SIZE") > -1) {
				volumeG.setPHYREC_SIZE(extractInfoAsInt(line, 29, 53));
			}
			volumeG.setHALRBA_OR_CI(extractInfoAsLong(line, 58, 82));
			volumeG.setEXTENT_NUMBER(extractInfoAsInt(line, 87, 111));
		} else {
			if (line.trim().startsWith("DEVTYP")) {

				// device type starts at column 16 if a "-" sits at column 19,
				// otherwise after the last "-" of the field
				int offset = 5;
				// The device type value can itself contain a dash. Taking the last dash of the
				// window would cut such a value, so a dash at column 19 keeps the value from
				// column 16 together with its dash.
				if (line.trim().substring(16, 24).indexOf("-") == 3) {
					offset = 16;
				} else {
					offset = line.trim().substring(0, 24).lastIndexOf("-") + 1;
				}
				volumeG.setDEVTYPE(line.trim().substring(offset, 24));

				volumeG.setPHYRECSpTRK_OR_BLKSpMINCA(extractInfoAsInt(line, 29,
						53));
				volumeG.setHUSRBA_OR_CI(extractInfoAsLong(line, 58, 82));
				volumeG
						.setEXTENT_TYPE(extractInfoAsString(line, 87, 111));
			} else {
				if (line.trim().startsWith("VOLFLA")) {
					volumeG.setVOLFLAG(extractInfoAsString(line, 0, 24));
					volumeG.setTRACKSpCA_OR_BLOCKSpCA(extractInfoAsInt(line,
							29, 53));
					// A candidate volume is attached as soon as its flag line is read, and any LOW
					// or HIGH line after it would find volumeG null.
					if (volumeG.getVOLFLAG().equals("CANDIDATE")) {
						if (!flag_IsInIndex) {
							data.addVolume(volumeG);
						} else {
							index.addVolume(volumeG);
						}
						volumeG = null;
					}
				} else {
					if (line.trim().startsWith("LOW-KEY")) {
						volumeG.setLOW_KEY(extractInfoAsString(line, 0, 24));
					} else {
						if (line.trim().startsWith("HIGH-KEY")) {
							volumeG.setHIGH_KEY(extractInfoAsString(line, 0, 24));
						} else {
							if (line.trim().startsWith("HI-KEY-RBA")) {
								volumeG.setHI_KEY_RBA(extractInfoAsString(line, 0,
										24));
							} else {
								if (line.trim().startsWith("LOW-CCHH")
										| line.trim().startsWith("LOW-BLOCK")) {
									// A LOW line while an extent is still open means its HIGH line
									// was missing. This is reported with severity 8, and the open
									// extent is replaced.
									if (extent != null) {
										Utilities.printError(8, 11, "I");
										returncode = Math.max(returncode, 8);
									}
									extent = new Extent();
									if (flag_Entry == ENTRY_CLUSTER) {
										extent.setParentName(cluster.getName());
									}
									if (flag_Entry == ENTRY_AIX) {
										extent.setParentName(aix.getName());
									}
									// The unit is taken from the label in column 58, and TRACKS is
									// the default when neither BLOCKS nor CYLINDERS matches.
									if (line.trim().substring(58, 82).startsWith(
											"BLOCKS")) {
										extent.setSIZE_TYPE("BLOCKS");
									} else {
										if (line.trim().substring(58, 82)
												.startsWith("CYLINDERS")) {
											extent.setSIZE_TYPE("CYLINDERS");
										} else {
											extent.setSIZE_TYPE("TRACKS");
										}
									}
									extent
											.setLOW_BLOCK_OR_CCHH(extractInfoAsString(
													line, 0, 24));
									extent.setLOW_RBA_OR_CI(extractInfoAsLong(
											line, 29, 53));
									extent.setCYL_BLOCK_TRACK(extractInfoAsInt(
											line, 58, 82));
								} else {
									if (line.trim().startsWith("HIGH-CCHH")
											| line.trim().startsWith("HIGH-BLOCK")) {
										extent
												.setHIGH_BLOCK_OR_CCHH(extractInfoAsString(
														line, 0, 24));
										extent.setHIGH_RBA_OR_CI(extractInfoAsLong(
												line, 29, 53));
										volumeG.addEXTENT(extent);
										extent = null;
										// The count is raised before the comparison, so an
										// EXTENT_NUMBER of 0 is never reached. Such a group stays
										// open until the end handler reports it. Example: with
										// EXTENT_NUMBER 2, the second HIGH line attaches the group
										// and resets the count.
										tempecount = tempecount + 1;
										if (tempecount == volumeG.getEXTENT_NUMBER()) {
											if (!flag_IsInIndex) {
												data.addVolume(volumeG);
											} else {
												index.addVolume(volumeG);
											}
											volumeG = null;
											tempecount = 0;
										}
									} else {
										if ((line.indexOf("VOLUME") == -1)
												& (line.indexOf("EXTENTS:") == -1)) {
											Utilities.printError(4, 9, "I");
											Utilities.printContent(line);
											returncode = Math.max(returncode, 4);
										}
									}
								}
							}
						}
					}
				}
			}
		}

		return returncode;
	}

	private int parseVolume() {
		int returncode = 0;

		// A volume entry has only the history, characteristics and dataspace groups. Lines before
		// the first group header reach no group parser.
		if (line.trim().startsWith("VOLUME -------- ")) {
			entryName = extractName(line);
			volumeE.setName(entryName);
		}
		// change to history group
		if (line.trim().equals("HISTORY")) {
			if (this.history != null) {
				Utilities.printError(8, 7, "I");
				returncode = Math.max(returncode, 8);
			}
			history = new History();
			flag_Part = GROUP_HISTORY;
		}
		// change to characteristics group
		if (line.trim().equals("CHARACTERISTICS")) {
			if (this.characteristics != null) {
				Utilities.printError(8, 5, "I");
				returncode = Math.max(returncode, 8);
			}
			characteristics = new Characteristics();
			flag_Part = GROUP_CHARACTERISTICS;
		}
		// change to dataspace group
		if (line.trim().equals("DATASPACE")) {
			// A new DATASPACE header while the previous dataspace is still open means it never met
			// its completion rule. The old one is replaced without being added to volumeE.
			if (this.dataSpace != null) {
				Utilities.printError(8, 6, "I");
				returncode = Math.max(returncode, 8);
			}
			// A space map still open at a new dataspace means a USED line was missing. The flag is
			// cleared so that the new group does not treat its lines as map text.
			if (flag_IsInSpaceMap) {
				Utilities.printError(8, 18, "I");
				returncode = Math.max(returncode, 8);
				flag_IsInSpaceMap = false;
			}
			dataSpace = new DataSpace();
			flag_Part = GROUP_DATASPACE;
		}

		try {
			switch (flag_Part) {
			case GROUP_HISTORY:
				returncode = Math.max(returncode, this.parseHistoryGroup());
				break;
			case GROUP_CHARACTERISTICS:
				returncode = Math.max(returncode, this.parseCharacteristics());
				break;
			case GROUP_DATASPACE:
				returncode = Math.max(returncode, this.parseDataSpace());
				break;
			default:
				break;
			}
		} catch (StringIndexOutOfBoundsException e) {
			Utilities.printError(12, 7, "I");
			return 12;
		} catch (NumberFormatException e) {
			Utilities.printError(12, 7, "I");
			return 12;
		} catch (Exception e) {
			Utilities.printError(16, 1, "I");
			return 16;
		}

		return returncode;
	}

	private int handleEndOfAIX() {

		// Attaches the last pending groups, checks completeness, registers the AIX and its
		// component names through addLookup, and clears the shared fields. Pending groups go to
		// path if a PATH header was seen, otherwise to index after INDEX, otherwise to data. Path
		// receives no statistics or allocation.
		int returncode = 0;

		// Error if volume group is not closed
		if (extent != null) {
			Utilities.printError(8, 11, "I");
			returncode = Math.max(returncode, 8);
		}
		if (volumeG != null) {
			Utilities.printError(8, 10, "I");
			returncode = Math.max(returncode, 8);
		}

		// Add last data, index or path
		if ((!flag_IsInPath) & (!flag_IsInIndex)) {
			data.setAttributes(attributes);
			data.setAllocation(allocation);
			data.setHistory(history);
			data.setProtection(protection);
			data.setAssociations(associations);
			data.setStatistics(statistics);
			aix.setData(data);
		} else {
			if ((!flag_IsInPath) & (flag_IsInIndex)) {
				index.setAttributes(attributes);
				index.setAllocation(allocation);
				index.setHistory(history);
				index.setProtection(protection);
				index.setAssociations(associations);
				index.setStatistics(statistics);
				aix.setIndex(index);
			} else {
				path.setAttributes(attributes);
				path.setHistory(history);
				path.setProtection(protection);
				path.setAssociations(associations);
				aix.setPath(path);
			}
		}

		// Check if information is complete
		if (!data.isInformationComplete()) {
			Utilities.printError(8, 13, "I");
			returncode = Math.max(returncode, 8);
		}
		// Index and path are checked only when their header was seen, because otherwise those
		// fields may still be null.
		if (flag_IsInIndex && (!index.isInformationComplete())) {
			Utilities.printError(8, 14, "I");
			returncode = Math.max(returncode, 8);
		}
		if (flag_IsInPath && (!path.isInformationComplete())) {
			Utilities.printError(8, 15, "I");
			returncode = Math.max(returncode, 8);
		}

		// Add to listCat
		listCat.addAix(aix);

		// Add to lookup
		listCat.addLookup(aix.getName(), aix);
		listCat.addLookup(aix.getData().getName(), aix.getData());
		if (aix.isIndex()) {
			listCat.addLookup(aix.getIndex().getName(), aix.getIndex());
		}
		if (aix.isPath()) {
			listCat.addLookup(aix.getPath().getName(), aix.getPath());
		}

		// Cleanup data to prepare for next entry
		cluster = null;
		data = null;
		index = null;
		path = null;
		entryName = null;
		history = null;
		protection = null;
		associations = null;
		attributes = null;
		statistics = null;
		allocation = null;
		volumeG = null;
		extent = null;

		return returncode;
	}

	private int handleEndOfCluster() {

		// Works like handleEndOfAIX without a path. The last pending groups go to index after an
		// INDEX header and to data otherwise. Then completeness is checked and the cluster and its
		// component names are registered.
		int returncode = 0;

		// Error if volume group is not closed
		if (extent != null) {
			Utilities.printError(8, 11, "I");
			returncode = Math.max(returncode, 8);
		}
		if (volumeG != null) {
			Utilities.printError(8, 10, "I");
			returncode = Math.max(returncode, 8);
		}

		// Add last data or index
		if (!flag_IsInIndex) {
			data.setAttributes(attributes);
			data.setAllocation(allocation);
			data.setHistory(history);
			data.setProtection(protection);
			data.setAssociations(associations);
			data.setStatistics(statistics);
			cluster.setData(data);
		} else {
			index.setAttributes(attributes);
			index.setAllocation(allocation);
			index.setHistory(history);
			index.setProtection(protection);
			index.setAssociations(associations);
			index.setStatistics(statistics);
			cluster.setIndex(index);
		}

		// Check if information is complete
		if (!data.isInformationComplete()) {
			Utilities.printError(8, 16, "I");
			returncode = Math.max(returncode, 8);
		}
		if (flag_IsInIndex && (!index.isInformationComplete())) {
			Utilities.printError(8, 17, "I");
			returncode = Math.max(returncode, 8);
		}

		// Add to listCat
		listCat.addCluster(cluster);

		// Add to lookup
		listCat.addLookup(cluster.getName(), cluster);
		listCat.addLookup(cluster.getData().getName(), cluster.getData());
		if (cluster.isIndex()) {
			listCat.addLookup(cluster.getIndex().getName(), cluster.getIndex());
		}

		// Cleanup data to prepare for next entry
		cluster = null;
		data = null;
		index = null;
		entryName = null;
		history = null;
		protection = null;
		associations = null;
		attributes = null;
		statistics = null;
		allocation = null;
		volumeG = null;
		extent = null;

		return returncode;
	}

	private int handleEndOfVolume() {

		// Checks that no dataspace is left open and that every dataspace has as many directory
		// entries as its DATASETS count. It then sets the volume unit from the device type,
		// registers the volume and clears the volume fields.
		int returncode = 0;

		// Error if dataspace group is not closed
		if (dataSpace != null) {
			Utilities.printError(8, 6, "I");
			returncode = Math.max(returncode, 8);
		}

		// check if # of total datasets equals dataset directory
		for (int i = 0; i < volumeE.getDataSpaces().size(); i++) {
			DataSpace tmpds = (DataSpace) volumeE.getDataSpaces().get(i);
			if (tmpds.getDATASETS() != tmpds.getDATASET_DIRECTORY().size()) {
				Utilities.printError(8, 19, "I");
				returncode = Math.max(returncode, 8);
				break;
			}
		}

		// Add received information
		volumeE.setHistory(history);
		volumeE.setCharacteristics(characteristics);

		// Set device type unit
		String devtype = characteristics.getDEVTYPE();
		// The unit comes from the device type. Example: "FBA" gives BLOCKS. A type starting with
		// "33" gives CYLINDERS with 5000 per volume, since 5000 is at least 4267, and TRACKS with
		// 3000. Any other device type leaves the unit unset.
		if (devtype.equals("FBA") | devtype.equals("FBAV")
				| devtype.equals("SCSI")) {
			volumeE.setType("BLOCKS");
		}
		if (devtype.startsWith("33") | devtype.startsWith("BIG")) {
			if (characteristics.getCYLSpVOL_OR_BLOCKSpVOL() >= 4267) {
				volumeE.setType("CYLINDERS");
			} else {
				volumeE.setType("TRACKS");
			}
		}

		// Check if information for volume is complete
		if (!volumeE.isInformationComplete()) {
			Utilities.printError(8, 12, "I");
			returncode = Math.max(returncode, 8);
		}

		// Add to listCat
		listCat.addVolume(volumeE);

		// Add to lookup
		listCat.addLookup(volumeE.getName(), volumeE);

		// Cleanup data to prepare for next entry
		volumeE = null;
		entryName = null;
		history = null;
		characteristics = null;
		dataSpace = null;
		dataSet = null;

		return returncode;
	}

	// Header names follow the run of dashes and the blank after it, so dashes inside the name
	// are kept.
	private String extractName(String line) {
		// Example: "CLUSTER ------- MY.DATA-SET" gives "MY.DATA-SET", because the first dash
		// followed by a blank ends the run after the label.
		return line.trim().substring(line.trim().indexOf("- ") + 2).trim();
	}

	// Position within the field right after its last "-", where the value
	// begins
	private int getOffset(String line, int start, int end) {
		// When the window holds no dash, lastIndexOf returns -1, the offset is 0, and the whole
		// window is taken as the value.
		return line.trim().substring(start, end).lastIndexOf("-") + 1;
	}

	private long extractInfoAsLong(String line, int start, int end) {
		// Columns count from the start of the trimmed line, so leading blanks do not move the
		// windows. The slice is not trimmed, so a blank between the last dash and the end of the
		// window throws NumberFormatException, which callers report as severity 12. Example:
		// "REC-TOTAL---------123456" gives 123456.
		return Long.valueOf(line.trim().substring(
				start + getOffset(line, start, end), end));
	}

	private int extractInfoAsInt(String line, int start, int end) {
		// Same slice as the long variant. A value outside the int range also throws
		// NumberFormatException.
		return Integer.valueOf(line.trim().substring(
				start + getOffset(line, start, end), end));
	}

	/**
	 * Only this variant trims the slice, so padding around the value is allowed. With end set to
	 * the trimmed length the rest of the line is one field.
	 */
	private String extractInfoAsString(String line, int start, int end) {
		return line.trim().substring(start + getOffset(line, start, end), end)
				.trim();
	}

}
