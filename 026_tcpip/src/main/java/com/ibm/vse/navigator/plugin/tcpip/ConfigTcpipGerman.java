/*
 * Supplies the German user-interface text for the TCP/IP configuration plug-in, one method per
 * string, through the ConfigTcpipNLS interface, so code typed against that interface receives
 * these texts. The message methods return templates holding %s and %u markers that the caller
 * fills in. The errNN and wrnNN methods build finished lines themselves, turning zero-based table
 * row indexes into one-based entry numbers. strExpl picks an explanation by its position in a
 * fixed array. No method reads or changes shared state, since each result comes only from literals
 * and arguments, so calls may come in any order and from any thread.
 */
package com.ibm.vse.navigator.plugin.tcpip;

/**
 * The only field is the static notice, so every instance behaves the same and can be created
 * freely through the implicit no-argument constructor. Every method is an instance method, which
 * is what lets callers hold the ConfigTcpipNLS type and reach this text set through it.
 */
public class ConfigTcpipGerman 
	implements com.ibm.vse.navigator.plugin.tcpip.ConfigTcpipNLS  {
	
	/**
	 * Built only by joining string literals, so this is a compile-time constant. The compiler
	 * folds it into one string and copies it into any class that reads the field, so an edit here
	 * reaches those classes only when they are recompiled too.
	 */
	public static final String copyright_notice = "Licensed Materials - " +
			"Property of IBM (C) Copyright IBM Corp. 2004 " +
			"   All Rights Reserved. " +
			"US Government Users Restricted Rights - Use, duplication or " +
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	// Message strings
	
	public String ID_MESSAGE001() 
		{ return "File parsed and read successfully." +
			" %u JCL lines, %u definitions, and %u comment lines found." +			" %u statements parsed total." +
			" All lines could be interpreted.";} 
	/**
	 * Has no markers, so it can be shown as returned without any substitution step.
	 */
	public String ID_MESSAGE002() 
		{ return "Parsing of the input file completely failed."+
			" Please check your input file for valid TCP/IP statements."; }
	/**
	 * Holds a single %s, the last thing in the text, with the words before it labelling the value
	 * as a file name. If the substituted value is empty, the message ends right after that label.
	 */
	public String ID_MESSAGE003() 
		{ return "Error opening file, or no file given, or drive write protected." + 
			" File name() { return %s"; }
	/**
	 * The umlaut in this literal survives only if javac reads the source in the encoding it was
	 * saved in, which is set by the compiler's encoding option or its default. Under a different
	 * encoding the returned text carries a garbled character, and the same holds for every other
	 * non-ASCII literal in this class.
	 */
	public String ID_MESSAGE004() 
		{ return "Warnung: Die Anzahl der Telnet-Dämon-Puffer ist 0, obwohl Telnet-Dämonen mit POOL=YES vorhanden sind"; }
	public String ID_MESSAGE005() 
		{ return "Das erste Zeichen der IDs muss alphabetisch sein."; }
	public String ID_MESSAGE006() 
		{ return "Syntax and semantic checks passed. No errors found."; }
	/**
	 * The %s comes before the %u, so positional filling must supply the member name first and the
	 * definition count second. %u is not a conversion that java.util.Formatter accepts, so passing
	 * this template to String.format unchanged throws UnknownFormatConversionException; the %u
	 * markers need their own replacement step.
	 */
	public String ID_MESSAGE007() 
		{ return "Member %s für die Initialisierung wurde erfolgreich erstellt. Es wurden %u Definitionen in die Datei geschrieben."; }
	public String ID_MESSAGE008() 
		{ return "Internal error: cannot insert notebook page."; 	}
	/**
	 * Its one %u is the final token of the text, so the substituted number closes the message with
	 * nothing after it.
	 */
	public String ID_MESSAGE009()
	{ return "Internal error: cannot load page dialog. Page number() { return %u"; }
	public String ID_MESSAGE010() 
		{ return "Internal error: cannot load main dialog.";	}
	public String ID_MESSAGE011()
	{ return "Internal error: cannot initialize helps. Routine() { return SetHelpInfo"; }
	public String ID_MESSAGE012()
	{ return "Internal error: cannot associate help instance. Routine() { return SetHelpInfo"; }
	public String ID_MESSAGE013() 
		{ return "Internal error: cannot create help instance. Routine() { return InitHelp"; }
	public String ID_MESSAGE014()
	{ return "Current data has not been saved. Quit anyway?"; }
	public String ID_MESSAGE015()
	{ return "Current data has not been saved. Load new data anyway?"; }
	public String ID_MESSAGE016() 
		{ return "Current data is unchanged. Overwrite file anyway?"; }
	/**
	 * Holds five %u markers, filled in this order: JCL lines, definitions, comment lines, total
	 * statements and lines not interpreted. The first four markers sit in the same order as in
	 * ID_MESSAGE001, so code that fills that message needs just one more count here. The text ends
	 * as a question, so the caller has to collect an answer rather than just show it.
	 */
	public String ID_MESSAGE017() 
		{ return "File parsed and read successfully." +
				" %u JCL lines, %u definitions, and %u comment lines found." +
				" %u statements parsed total." +
				" %u line(s) could not be interpreted. Display unknown lines?"; }
	public String ID_MESSAGE018()
	{ return "Are you sure to delete this listbox entry?"; }
	public String ID_MESSAGE019() 
		{ return "A string format is only allowed for Librarian files."; }
	/**
	 * Holds three %s markers, filled in the order page name, list entry number and parameter. The
	 * entry number goes in as a string, so the caller alone decides whether it is zero- or
	 * one-based, unlike the errNN methods, which add one themselves.
	 */
	public String ID_MESSAGE020() 
		{ return "Required value missing. Page() { return '%s', listbox entry number() { return %s, parameter() { return %s"; }
	/**
	 * Holds the same three markers as ID_MESSAGE020, in the same order, plus a fourth %s for the
	 * offending value at the end.
	 */
	public String ID_MESSAGE021() 
		{ return "Value out of range. Page() { return '%s', listbox entry number() { return %s, parameter() { return %s, value() { return %s"; }
	/**
	 * The page names are written into the literal rather than taken from TAB_Adapter or TAB_Links,
	 * so renaming a tab label leaves this message unchanged.
	 */
	public String ID_MESSAGE022()
	{ return "Duplicate adapter numbers found on subpage 'Adapter' under page 'Links'."; }
	/**
	 * Its one %s takes the name of the file about to be overwritten. The text ends as a question,
	 * so the caller needs a yes or no answer.
	 */
	public String ID_MESSAGE023()
	{ return "Alte Datei %s überschreiben?"; }
	public String ID_MESSAGE024()
	{ return "jTCP/IP startup job %s successfully created."; }
	public String ID_MESSAGE025()
	{ return "Cannot find editor. Tried with EPM.EXE and E.EXE"; }
	public String ID_MESSAGE026()
	{ return "Cannot find help file %s. Help will not be available."; }
	/**
	 * The two literals are joined with a space at the start of the second, which keeps the
	 * sentences apart. The two blanks at the very end are part of the returned text.
	 */
	public String ID_MESSAGE027()
	{ return "VTAM-Definitionen B-Buch %s für Telnet-3270-Sitzungen fehlerfrei erstellt." +
			" Für jeden Telnet-Dämon wurde eine APPL-Anweisung hinzugefügt.  "; }
	public String ID_MESSAGE028()
	{ return "CICS definitions job %s created successfully."; }
	/**
	 * Its one %s is a page name, quoted inside the text. The second literal starts with a blank,
	 * so the sentences stay separate when joined.
	 */
	public String ID_MESSAGE029()
	{ return "Could not reallocate storage for additional definitions on page '%s'." +
			" Processing will continue.";}
	public String ID_MESSAGE030()
	{ return "Invalid character(s) in symbolic name. No apostrophs, no commas, no blanks."; }
	public String ID_MESSAGE031()
	{ return "Batch file %s to upload all output files to your VSE/ESA host successfully created."; }
	public String ID_MESSAGE032()
	{ return "Error: Cannot load FCLNBW.DLL. Exiting..."; }
	/**
	 * The continuation literals each begin with a blank, which is the only thing keeping the
	 * joined sentences apart. The two %s markers take the page name first, then the list entry
	 * number.
	 */
	public String ID_MESSAGE033()
	{ return "Fragmentation specified in a 3172-link with at least one adapter."+
" In this case fragmentation should be specified in the related adapter definition."+
" Page() { return '%s', listbox entry number() { return %s"; }
	/**
	 * Holds the same page-then-entry marker order as ID_MESSAGE033, so a caller can fill both with
	 * the same two arguments.
	 */
	public String ID_MESSAGE034()
	{ return "Adapters can only be defined for a 3172-link."+
" Page() { return '%s', listbox entry number() { return %s"; }
	/**
	 * The entry marker is followed directly by a period inside the same literal, and the last
	 * sentence follows after a leading blank. The markers are filled page first, then entry.
	 */
	public String ID_MESSAGE035()
	{ return "Warning: No link definition found for route."+
" Page() { return '%s', listbox entry number() { return %s."+
" Processing will continue, but be sure you defined the related link in another initialization member."; }
	/**
	 * Holds the same marker layout as ID_MESSAGE035: page name, then entry number, each followed
	 * by fixed text.
	 */
	public String ID_MESSAGE036()
	{ return "Warning: It is recommended to specify an LRECL for SAM files."+
" Page() { return '%s', listbox entry number() { return %s."+
" Processing will continue."; }
	public String ID_MESSAGE037()
	{ return "No file name given."; }
	public String ID_MESSAGE038()
	{ return "Doppelte Definition."; }
	/**
	 * Holds two %s markers, the page name and then the output file name that was not created.
	 */
	public String ID_MESSAGE039()
	{ return "Required value(s) missing on page '%s'. Output file '%s' not created."; }
	public String ID_MESSAGE040()
	{ return "Required value(s) missing. Please enter a %s."; }
	/**
	 * Holds three %s markers in the order field name, page and entry. A caller that passes them in
	 * any other order produces a misleading message rather than an error.
	 */
	public String ID_MESSAGE041()
	{ return "Invalid character(s) in %s on page %s, entry %s. Only numeric characters allowed."; }
	/**
	 * Its one %s names the field whose value failed the character check.
	 */
	public String ID_MESSAGE042()
	{ return "Invalid character(s) in %s. Only alphameric characters allowed."; }
	public String ID_MESSAGE043()
	{ return "Invalid character(s) in %s. Only numeric characters and dots allowed."; }
	public String ID_MESSAGE044()
	{ return "Invalid character(s) on page 'Performance'. Only numeric characters allowed."; }
	/**
	 * The two literals are joined at a leading blank. The quoted button name is fixed text and
	 * does not come from the saveAs() method.
	 */
	public String ID_MESSAGE045()
	{ return "There is still no filename given to be used as initialization member name." +
			" Press button 'Save as...' and specify a file name first."; }
	public String ID_MESSAGE046()
	{ return "Warning: The number of telnet daemon buffers is higher than the number of telnet daemons."; }
	public String ID_MESSAGE047()
	{ return "Required value(s) missing: For a CLAW type link host and workstation name and application must be specified."; }
	public String ID_MESSAGE048()
	{ return "Erforderlicher Wert fehlt."; }
	public String ID_MESSAGE049()
	{ return "Required value missing: For a file with type CGI a driver is required."; }
	/**
	 * Takes the field name first and the page name second, the reverse of ID_MESSAGE057 and
	 * ID_MESSAGE058, which take the value before the page.
	 */
	public String ID_MESSAGE050()
	{ return "Only numeric values allowed for %s on page %s."; }
	/**
	 * Returns the same text as noTelnetds(). The two are separate literals, so editing one leaves
	 * the other as it is.
	 */
	public String ID_MESSAGE051()
	{ return "Datei nicht erstellt, da momentan keine Telnet-Dämonen definiert sind."; }
	public String ID_MESSAGE052()
	{ return "NFS configuration member %s created successfully."; }
	public String ID_MESSAGE053()
	{ return "NFS types member %s created successfully."; }
	public String ID_MESSAGE054()
	{ return "Es ist schon ein Standardeintrag definiert."; }
	public String ID_MESSAGE055()
	{ return "Der Name des Umsetzungseintrags muß eindeutig sein."; }
	/**
	 * Its one %s is the page name. The allowed types are written into the text itself.
	 */
	public String ID_MESSAGE056()
	{ return "The translation entry type on page '%s' can be either SINGLE or DOUBLE."; }
	/**
	 * Takes the address value first and the page name second; both are quoted inside the returned
	 * text.
	 */
	public String ID_MESSAGE057()
	{ return "Invalid IP address '%s' specified on page '%s'."; }
	/**
	 * Takes the device number first and the page name second, the same order as ID_MESSAGE057.
	 */
	public String ID_MESSAGE058()
	{ return "Invalid device number (cuu) '%s' specified on page '%s'."; }
	public String ID_MESSAGE059()
	{ return "Files of type ICCF are always readonly. (Page '%s')."; }
	/**
	 * Takes the page name first and the public name second, the reverse of ID_MESSAGE061.
	 */
	public String ID_MESSAGE060()
	{ return "Only previously defined files can be modified later. (Page'%s', Public name '%s'.)"; }
	/**
	 * Takes the file name first and the page name second. The text ends as a question, so the
	 * caller must act on the answer.
	 */
	public String ID_MESSAGE061()
	{ return "The file '%s' is modified through at least one list entry on page '%s'." +
			" Delete all related list entries on both pages?"; }
	public String ID_MESSAGE062()
	{ return "A POWER SEC parameter is required if you are running TCP/IP for VSE/ESA 1.4 and you IPL with SEC=YES."; }
	public String ID_MESSAGE063()
	{ return "Password not specified for SEC parameter."; }
	public String ID_MESSAGE064()
	{ return "Invalid value for DNS timeout specified on page 'Network', 'More...'."; }
	/**
	 * Has no markers. It covers the same condition as err24 but carries no entry number.
	 */
	public String ID_MESSAGE065()
	{ return "Name des Umsetzungseintrags ist erforderlich, falls TYPE=DOUBLE."; }
	
	//
	// GUI strings
	//
	
	// Notebook tabs
	
	public String TAB_Adapter() { return "Adapter"; }
	/**
	 * Returns the same text as defFiles(). The two are separate literals, so they can drift apart
	 * if only one is edited.
	 */
	public String TAB_DFiles() { return "Dateien definieren"; }
	public String TAB_DNS() { return "DNS"; }
	public String TAB_Daemons() { return "Dämonen"; }
	public String TAB_Events() { return "Ereignisse"; }
	public String TAB_FTP() { return "FTP"; }
	public String TAB_Files() { return "Dateien"; }
	public String TAB_Filesys() { return "Dateisystem"; }
	public String TAB_GPS() { return "GPS"; }
	public String TAB_Gopher() { return "Gopher"; }
	/**
	 * Returns the same label as TAB_GPS; both methods exist side by side, and each must be edited
	 * on its own.
	 */
	public String TAB_Gps() { return "GPS"; }
	public String TAB_HTTP() { return "HTTP"; }
	public String TAB_Include() { return "Member einschließen"; }
	/**
	 * Returns the same label as TAB_StartupJob.
	 */
	public String TAB_Job() { return "Startjob"; }
	public String TAB_Links() { return "Verbindungen"; }
	public String TAB_Lpd() { return "Zeilendrucker (LPD)"; }
	/**
	 * Returns the same text as modifyFiles().
	 */
	public String TAB_MFiles() { return "Dateien ändern"; }
	public String TAB_Menu() { return "Menü"; }
	public String TAB_Messages() { return "Nachrichten"; }
	public String TAB_Misc() { return "Sonst."; }
	/**
	 * Returns the same text as modFile() and changeFile().
	 */
	public String TAB_Modfile() { return "Datei ändern"; }
	public String TAB_NFS() { return "NFS"; }
	public String TAB_NFSCFG() { return "NFS-Konfig."; }
	/**
	 * Returns the same label as TAB_NFS, although TAB_NFSCFG differs.
	 */
	public String TAB_NFSD() { return "NFS"; }
	public String TAB_Names() { return "Namen"; }
	public String TAB_Network() { return "Netz"; }
	public String TAB_Operation() { return "Betrieb"; }
	public String TAB_Options() { return "Optionen"; }
	public String TAB_Performance() { return "Leistung"; }
	public String TAB_Printer() { return "Drucker"; }
	public String TAB_Routing() { return "Weiterleitung"; }
	public String TAB_SSL() { return "SSL/TLS"; }
	public String TAB_Security() { return "Sicherheit"; }
	public String TAB_StartupJob() { return "Startjob"; }
	public String TAB_Telnet() { return "Telnet"; }
	public String TAB_Translation() { return "Umsetzung"; }
	public String TAB_Unknown() { return "Unbekannt"; }
	public String TAB_Upload() { return "Hochladen"; }
	public String TAB_Users() { return "Benutzer"; }
	public String TAB_VTAM() { return "VTAM"; }
	
	// Frequently used Strings
	
	public String ID_YES() { return "Ja"; } 
	/**
	 * Paired with ID_YES as the two answer labels. Neither method checks or records which answer
	 * was chosen.
	 */
	public String ID_NO() { return "Nein"; }
	/**
	 * Looks up one of 32 explanation texts by zero-based position. Valid values of i run from 0 to
	 * 31. Any other value, negative ones included, throws ArrayIndexOutOfBoundsException, because
	 * i goes straight into the array with no range check. The array is built again on every call
	 * and is never kept.
	 */
	public String strExpl(int i)
	{
		// Position is the only key. The //n markers after each entry record the index it answers
		// to, so inserting or removing an entry moves every later text to a new index for existing
		// callers. Indexes 7 and 8 hold identical text, and entry 0 keeps a trailing blank inside
		// its literal.
		String[] strExp_German={"Fehlerausgabe in SYSLOG schreiben. Sollte normalerweise auf NEIN gesetzt sein. ",//0
				"Standardgröße jedes Verzeichnisses im Cache.",//1
				"Verzeichniseinträge in kleineren Paketen als beim Eingang anzeigen.",//2
				"Ausgang DIRLIST angeben. Nur zutreffend, wenn Ausgang angegeben wurde",//3
				"Leere Dateien anzeigen, beispielsweise neu definierte VSAM-Dateien.",//4
				"Nur ESDS-Cluster anzeigen. Nur diese können gelesen und geändert werden.",//5
				"Tabelle mit Einfügestellen erstellen. Nicht ändern.",//6
				"Ausgabe zur Option LISTEXPORTS an der Konsole anzeigen.",//7
				"Ausgabe zur Option LISTEXPORTS an der Konsole anzeigen.",//8
				"Anzahl der tolerierten GETVIS-Fehler bei der Zuordnung von NFS-Steuerblöcken.",//9
				"Größe eines Datenpakets mit Liste der Einfügestellen. Nicht ändern.",//10
				"Maximale Anzahl der zugeordneten NFS-Anforderungsblöcke.",//11
				"IDCAMS-Ausgabe auf SYSLST drucken.",//12
				"Anzahl der im Speicher gehaltenen NFS-Anforderungsblöcke.",//13
				"Zeitintervall bis zur Freigabe eines nicht verfügbaren Cache-Eintrags.",//14
				"Benutzerdefinierte Sicherheitsausgangsroutine angeben.",//15
				"Aktive Einträge in POWER-Warteschlange anzeigen.",//16
				"Einfügestellen anzeigen, die nicht in ein Datenpaket passen.",//17
				"Member mit dem Member-Typ .PHASE anzeigen.",//18
				"Warnungen von RPC-Dämon an der Konsole unterdrücken.",//19
				"Anzahl der Minuten, die von/zu der WEZ subtrahiert/addiert werden sollen.",//20
				"Abschneiden von Dateien zulassen.",//21
				"VSE/ESA-Textdateien für UNIX-Benutzer lesbar machen.",//22
				"Maximale Anzahl der für den Benutzer sichtbaren VSAM-Einträge.",//23
				"Anzahl der Sekunden für die Cache-Prüfung.",//24
				"Nachrichten ausgeben beim Zuordnen/ Freigeben des Verzeichnis-Cache.",//25
				"Nachrichten ausgeben beim Zuordnen/ Freigeben des Lese-Cache.",//26
				"Nur für Debug. READ-Anforderungen vom Client anzeigen.",//27
				"Nachrichten ausgeben beim Zuordnen/ Freigeben des Schreib-Cache.",//28
				"Nur für Debug. WRITE-Anforderungen vom Client anzeigen.",//29
				"Zeitlimit für das Zwischenspeichern von Paketteilen.",//30
				"XDR-Benutzer-Exit-Routine angeben. Nur anwendbar, wenn ein Exit angegeben wurde."};//31
		// Example: strExpl(31) returns the last entry, the one about the XDR exit. strExpl(32)
		// throws before any text is returned.
		return strExp_German[i];
	}
	
	// Strings from "Misc"
	
	public String ID_GROUP28() { return "NFS-Konfigurations-Member definieren"; }
	
	// Error messages (individual error, general, adjacent, and for non-unique values)
	 
	public String err01()   { return "*** Fehler: Erstes Zeichen der Standarddomäne muss alphabetisch (DNS) sein"; }
	/**
	 * The no-argument errNN methods name their page in parentheses at the end and carry no entry
	 * number, since they report single-value fields rather than table rows.
	 */
	public String err02()   { return "*** Fehler: IP-Adresse fehlt (Netz)"; }
	public String err03()   { return "*** Fehler: Ungültige Werte für DNS-Zeitlimit (DNS) angegeben"; }
	public String err04()   { return "*** Fehler: Ungültige IP-Adresse (Netz)"; }
	public String err05()   { return "*** Fehler: Ungültige IP-Adresse (DNS) angegeben"; }
	public String err06()   { return "*** Fehler: Ungültiges Intervall für Link-Wiederholungszeit angegeben."; }
	public String err07()   { return "*** Fehler: Ungültige Anzahl Telnet-Puffer angegeben."; }
	public String err08()   { return "*** Fehler: Max. Segment außerhalb des gültigen Bereichs (Netz)"; }
	public String err09()   { return "*** Fehler: Für sonst. Werte (Leistung) sind nur Zahlen erlaubt"; }
	public String err10()   { return "*** Fehler: Für IP-Addr. (Netz) sind nur Zahlen und Punkte erlaubt"; }
	public String err11()   { return "*** Fehler: Für IPADDR (DNS) sind nur Zahlen und Punkte erlaubt"; }
	public String err12()   { return "*** Fehler: Für max. Segment (Netz) sind nur Zahlen und Punkte erlaubt"; }
	public String err13()   { return "*** Fehler: Für Teilnetzmaske (Netz) sind nur Zahlen und Punkte erlaubt"; }
	public String err14()   { return "*** Fehler: Teilnetzmaske fehlt (Netz)"; }
	public String err15()   { return "*** Fehler: Werte außerhalb des gültigen Bereichs für max. Anzahl Puffer (Leistung)"; }
	public String err16()   { return "*** Fehler: Werte außerhalb des gültigen Bereichs für Übertragungspuffer (Leistung)"; }
	/**
	 * i is the zero-based row of the adapter table, and the message shows i+1, so row 0 prints as
	 * entry 1. The parentheses around i+1 force numeric addition: without them, string
	 * concatenation would append i and then the digit 1, turning row 4 into 41 instead of 5. At
	 * Integer.MAX_VALUE the addition wraps to a negative number.
	 */
	public String err20(int i)   { return "*** Fehler: Adapternummer fehlt für Adapter (Tabelleneintrag " + (i+1) + ".)"; }
	public String err21(int i)   { return "*** Fehler: Adaptertyp fehlt für Adapter (Tabelleneintrag " + (i+1) + ".)"; }
	/**
	 * Follows the same zero-based-plus-one rule as err20. The list of TYPE values that need a DLBL
	 * appears only in the text; no check is made here.
	 */
	public String err22(int i)   { return "*** Fehler: DLBL erforderlich, falls TYPE=ESDS, KSDS, LIBRARY oder SAM (Tabelleneintrag für Definieren von Dateien " + (i+1) + ")."; }
	public String err23(int i)	  { return "*** Fehler: Treiber muss für CGI-Dateien angegeben werden (Tabelleneintrag für Definieren von Dateien " + (i+1) + ")."; }
	public String err24(int i)   { return "*** Fehler: Eintragungsname erforderlich bei TYPE=DOUBLE (Tabelleneintrag für Umsetzungen " + (i+1) + ")."; }
	public String err25(int i)   { return "*** Fehler: Eintragungsname innerhalb Tabelle erforderlich, falls logischer Name zugeordnet (Tabelleneintrag für Umsetzungen " + (i+1) + ")."; }
	/**
	 * The parameter and value named in the text are fixed wording. The method gets only the row
	 * index and shows it plus one.
	 */
	public String err26(int i)   { return "*** Fehler: FRAGMENT=YES angegeben, obwohl Adapter für diese Verbindung angegeben sind (Tabelleneintrag für Verbindung " + (i+1) + ".)"; }
	public String err27(int i)   { return "*** Fehler: Erstes Zeichen muss alphabetisch sein (Gophers-Tabelleneintrag " + (i+1) + ")."; }
	public String err28(int i)   { return "*** Fehler: Erstes Zeichen muss alphabetisch sein (HTTP-Tabelleneintrag " + (i+1) + ")."; }
	public String err29(int i)   { return "*** Fehler: Erstes Zeichen der GPSD-ID muss alphabetisch sein (GPSD-Tabelleneintrag " + (i+1) + ")."; }
	public String err30(int i)   { return "*** Fehler: Erstes Zeichen der Verbindungs-ID muss alphabetisch sein (Tabelleneintrag für Verbindung " + (i+1) + ".)"; }
	public String err31(int i)   { return "*** Fehler: ID fehlt (FTP-Tabelleneintrag " + (i+1) + ")."; }
	public String err32(int i)   { return "*** Fehler: ID fehlt (Gophers-Tabelleneintrag " + (i+1) + ")."; }
	public String err33(int i)   { return "*** Fehler: ID fehlt (HTTP-Tabelleneintrag " + (i+1) + ")."; }
	public String err34(int i)   { return "*** Fehler: ID fehlt (LPD-Tabelleneintrag " + (i+1) + ")."; }
	/**
	 * Built like the other indexed missing-ID messages: a fixed label, then i+1, then a closing
	 * punctuation literal.
	 */
	public String err35(int i)   { return "*** Fehler: ID fehlt LPR-Tabelleneintrag " + (i+1) + ")."; }
	public String err36(int i)   { return "*** Fehler: ID fehlt (Telnet-Tabelleneintrag " + (i+1) + ")."; }
	public String err37(int i)   { return "*** Fehler: IPADDR oder SCRIPT fehlt (Tabelleneintrag für Name " + (i+1) + ")."; }
	public String err38(int i)   { return "*** Fehler: Ungültige IP-Adresse (GPSD-Tabelleneintrag" + (i+1) + ")."; }
	public String err39(int i)   { return "*** Fehler: Ungültige IP-Adresse (Link-Tabelleneintrag " + (i+1) + ".)"; }
	public String err40(int i)   { return "*** Fehler: Ungültige IP-Adresse in Weiterleitungsdefinition (Tabelleneintrag " + (i+1) + ".)"; }
	public String err41(int i)   { return "*** Fehler: Ungültige IP-Adresse angegeben (Telnet-Tabelleneintrag " + (i+1) + ")."; }
	public String err42(int i)   { return "*** Fehler: Ungültige IP-Adresse für Adapter angegeben (Tabelleneintrag " + (i+1) + ".)"; }
	public String err43(int i)   { return "*** Fehler: Ungültige IPADDR (Tabelleneintrag für Name " + (i+1) + ")."; }
	public String err44(int i)   { return "*** Fehler: Ungültige Einheitennummer (Link-Tabelleneintrag " + (i+1) + ".)"; }
	public String err45(int i)   { return "*** Fehler: Link-ID für Adapter fehlt (Tabelleneintrag " + (i+1) + ".)"; }
	/**
	 * Each indexed errNN method uses its own fixed table label in the text, so the message tells
	 * the user which table the entry number belongs to.
	 */
	public String err46(int i)   { return "*** Fehler: Member-Name fehlt (Einschließlich Tabelleneintrag " + (i+1) + ")."; }
	public String err47(int i)   { return "*** Fehler: Menü-ID fehlt (Menütabelleneintrag " + (i+1) + ")."; }
	public String err48(int i)   { return "*** Fehler: Menü-Member fehlt (Menütabelleneintrag " + (i+1) + ")."; }
	public String err49(int i)   { return "*** Fehler: IP-Adresse fehlt (GPSD-Tabelleneintrag " + (i+1) + ")."; }
	public String err50(int i)   { return "*** Fehler: IP-Adresse in Weiterleitungsdefinition fehlt (Tabelleneintrag " + (i+1) + ".)"; }
	public String err51(int i)   { return "*** Fehler: Link-ID in Weiterleitungsdefinition fehlt (Tabelleneintrag " + (i+1) + ".)"; }
	public String err52(int i)   { return "*** Fehler: Weiterleitungs-ID fehlt (Tabelleneintrag " + (i+1) + ".)"; }
	/**
	 * Takes no index, unlike its indexed neighbours, because it reports a single daemon setting
	 * rather than a table row.
	 */
	public String err53()   { return "*** Fehler: NFS-Dämon fehlt (NFS)"; }
	public String err54(int i)   { return "*** Fehler: Name fehlt (Tabelleneintrag für Name " + (i+1) + ")."; }
	public String err55(int i)   { return "*** Fehler: Keine Anführungszeichen, Leerzeichen, Kommas in symbolischen Namen (Tabelleneintrag für Name " + (i+1) + ")."; }
	public String err56(int i)   { return "*** Fehler: Nur alphanumerische Zeichen für Benutzer-ID zulässig (Benutzer-Tabelleneintrag " + (i+1) + ")."; }
	public String err57(int i)   { return "*** Fehler: Nur Buchstaben und Ziffern für Menü-Member-Namen zulässig (Menü-Tabelleneintrag " + (i+1) + ")."; }
	public String err58(int i)   { return "*** Fehler: Nur Zahlen zulässig für MTU-Größe (Adapter-Tabelleneintrag " + (i+1) + ".)"; }
	public String err59(int i)   { return "*** Fehler: Nur Zahlen und Punkte zulässig für IPADDR (Tabelleneintrag für Name " + (i+1) + ")."; }
	public String err60(int i)   { return "*** Fehler: Nur numerische Zeichen zulässig für Wiederholungszeitintervall für Verbindung (Tabelleneintrag für Verbindung " + (i+1) + ".)"; }
	public String err61(int i)   { return "*** Fehler: Drucker fehlt (GPSD-Tabelleneintrag " + (i+1) + ")."; }
	public String err62(int i)   { return "*** Fehler: Public name missing (Define Files table entry " + (i+1) + ")."; }
	public String err63(int i)   { return "*** Fehler: Warteschlange fehlt (LPD-Tabelleneintrag " + (i+1) + ")."; }
	public String err64(int i)   { return "*** Fehler: RECFM nur gültig für Bibliotheksdateien gültig (Definition des Tabelleneintrags für Dateien " + (i+1) + ")."; }
	public String err65(int i)   { return "*** Fehler: Root fehlt (Gophers-Tabelleneintrag " + (i+1) + ")."; }
	public String err66(int i)   { return "*** Fehler: Root fehlt (HTTP-Tabelleneintrag " + (i+1) + ")."; }
	public String err67(int i)   { return "*** Fehler: Speicherparameter fehlt (GPSD-Tabelleneintrag " + (i+1) + ")."; }
	public String err68(int i)   { return "*** Fehler: Ziel fehlt (Telnet-Tabelleneintrag " + (i+1) + ")."; }
	public String err69(int i)   { return "*** Fehler: Termname fehlt (GPSD-Tabelleneintrag " + (i+1) + ")."; }
	public String err70(int i)   { return "*** Fehler: Termname fehlt (Telnet-Tabelleneintrag " + (i+1) + ")."; }
	public String err71(int i)   { return "*** Fehler: Typ fehlt (Tabelleneintrag für Dateien definieren " + (i+1) + ")."; }
	public String err72(int i)   { return "*** Fehler: Benutzer-ID fehlt (Tabelleneintrag für Benutzer " + (i+1) + ")."; }
	public String err73(int i)   { return "*** Fehler: Einheit fehlt (Link-Tabelleneintrag " + (i+1) + ".)"; }
	public String err74(int i)   { return "*** Fehler: Link-Typ fehlt (Link-Tabelleneintrag " + (i+1) + ".)"; }
	public String err75(int i)   { return "*** Fehler: nur Zahlen für MTU-Größe zulässig (Link-Tabelleneintrag " + (i+1) + ")."; }
	public String err76(int i)   { return "*** Fehler: System-ID fehlt (Link-Tabelleneintrag " + (i+1) + ".)"; }
	/**
	 * Reports two rows that share a GPSD ID. Both indexes are zero-based and each is shown plus
	 * one, so (0, 3) prints entries 1 und 4. The method does not compare or sort the indexes; the
	 * order is the caller's.
	 */
	public String err80(int i, int j)   { return "*** Fehler: Doppelte GPSD-IDs (GPSD-Tabelleneinträge " + (i+1) + " und " + (j+1) + ")."; }
	public String err81(int i, int j)   { return "*** Fehler: Doppelte Definitionen (Definition der Tabelleneinträge für Dateien " + (i+1) + " und " + (j+1) + ")."; }
	public String err82(int i, int j)   { return "*** Fehler: Doppelte Definitionen (FTP-Tabelleneinträge " + (i+1) + " und " + (j+1) + ")."; }
	public String err83(int i, int j)   { return "*** Fehler: Doppelte Definitionen (Gopghers-Tabelleneinträge " + (i+1) + " und " + (j+1) + ")."; }
	public String err84(int i, int j)   { return "*** Fehler: Doppelte Definitionen (HTTP-Tabelleneinträge " + (i+1) + " und " + (j+1) + ")."; }
	public String err85(int i, int j)   { return "*** Fehler: Doppelte Definitionen (Einschließlich Tabelleneinträge " + (i+1) + " und " + (j+1) + ")."; }
	public String err86(int i, int j)   { return "*** Fehler: Doppelte Definitionen (LPD-Tabelleneinträge " + (i+1) + " und " + (j+1) + ")."; }
	public String err87(int i, int j)   { return "*** Fehler: Doppelte Definitionen (LPR-Tabelleneinträge " + (i+1) + " und " + (j+1) + ")."; }
	public String err88(int i, int j)   { return "*** Fehler: Doppelte Definitionen (Tabelleneinträge für Name " + (i+1) + " und " + (j+1) + ")."; }
	public String err89(int i, int j)   { return "*** Fehler: Doppelte Definitionen (Telnet-Tabelleneinträge " + (i+1) + " und " + (j+1) + ")."; }
	/**
	 * Returns text identical to err91, so a reader of the output cannot tell which of the two
	 * methods produced it.
	 */
	public String err90(int i, int j)   { return "*** Fehler: Doppelte Definitionen (Tabelleneinträge für Umsetzungen " + (i+1) + " und " + (j+1) + ")."; }
	public String err91(int i, int j)   { return "*** Fehler: Doppelte Definitionen (Tabelleneinträge für Umsetzungen " + (i+1) + " und " + (j+1) + ")."; }
	public String err92(int i, int j)   { return "*** Fehler: Doppelte Link-IDs angegeben (Link-Tabelleneinträge " + (i+1) + " und " + (j+1) + ".)"; }
	/**
	 * The pair rule of err80 applies here: i and j are rows of the translation table, each shown
	 * plus one.
	 */
	public String err93(int i, int j)   { return "*** Fehler: Nur ein Standardeintrag zulässig (Tabelleneinträge für Umsetzungen " + (i+1) + " und " + (j+1) + ").";}
	/**
	 * Unlike the pair methods, i here is a size value, not a row, and is printed as given. j is
	 * the zero-based link row and is shown plus one, so err94(9000, 2) prints 9000 as the size and
	 * 3 as the entry.
	 */
	public String err94(int i, int j)   { return "*** Fehler: MTU-Größe außerhalb des gültigen Bereichs: "+i+" (Link-Tabelleneintrag"+ (j+1) + ")."; }
	/**
	 * Returns exactly what err94 returns for the same arguments, with the value first and the row
	 * second.
	 */
	public String err95(int i, int j)   { return "*** Fehler: MTU-Größe außerhalb des gültigen Bereichs: "+i+" (Link-Tabelleneintrag"+ (j+1) + ")."; }
	/**
	 * Returns exactly what err94 returns for the same arguments, with the value first and the row
	 * second.
	 */
	public String err96(int i, int j)   { return "*** Fehler: MTU-Größe außerhalb des gültigen Bereichs: "+i+" (Link-Tabelleneintrag"+ (j+1) + ")."; }
	public String err97(int i, int j)   { return "*** Fehler: Doppelte Definitionen (Dateisystem-Tabelleneinträge " + (i+1) + " und " + (j+1) + ")."; }
	
	// Warnings (individual, adjacent, non-unique)

	public String wrn01(int i)   { return "Warnung: Wenn die Anzahl der Telnet-Puffer null ist "+
			" buffers is zero, dürfen keine Telne-Dämonen mit POOL=YES vorhanden sein."+
			" (Telnet-Tabelleneintrag " + (i+1) + ")."; }
	/**
	 * Follows the error methods' rule: i is a zero-based row of the Define Files table, shown as
	 * i+1.
	 */
	public String wrn02(int i)   { return "Warnung: LRECL empfohlen für alle SAM-Dateien (Tabelleneintrag für Definieren von Dateien " + (i+1) + ")."; }
	public String wrn03(int i)   { return "Warnung: Die Anzahl der Telnet-Puffer darf nicht größer als die Anzahl der Telnet-Dämonen sein (Telnet-Tabelleneintrag " + (i+1) + ")."; }
	/**
	 * routeId is inserted as given before the entry number. A null routeId shows up as the word
	 * null, because string concatenation converts it. j follows the zero-based-plus-one rule of
	 * the errNN methods.
	 */
	public String wrn04(String routeId, int j)   { return "Warnung: Keine Verbindung für Weiterleitung definiert " + routeId + " (Tabelleneintrag" + (j+1) + ".)"; }

	// Input file stats, listbox titles, etc.
	
	public String Definitions() 	{ return "  Definitionen gelesen   : "; }
	public String action() 		{ return "Aktion"; }
	/**
	 * The trailing blank is part of the returned text, which lets another sentence be appended
	 * directly.
	 */
	public String adapterNumMissing() 		{ return "Adapternummer fehlt. "; }
	/**
	 * The range 0...99 exists only as wording here. Nothing in this method checks a value, so the
	 * text must be kept in step with whatever check the caller runs.
	 */
	public String adapterNumOutOfRange() 		{ return "Adapternummer außerhalb des gültigen Bereichs (0...99)"; }
	public String adapterTypeMissing() 		{ return "Adaptertyp fehlt. "; }
	public String add() 		{ return "Hinzufügen..."; }
	public String addAdapter() 		{ return "Adapter hinzufügen"; }
	public String addEvent() 		{ return "Ereignis hinzufügen"; }
	public String addFile() 		{ return "Datei hinzufügen"; }
	public String addFilesys() 		{ return "Dateisystem hinzufügen"; }
	public String addFtpd() 		{ return "FTP-Dämon hinzufügen"; }
	public String addGopherd() 		{ return "Gopher-Dämon hinzufügen"; }
	public String addGpsd() 		{ return "GPS-Dämon hinzufügen"; }
	public String addHttpd() 		{ return "HTTP-Dämon hinzufügen"; }
	public String addLink() 		{ return "Kommunikationsverbindung hinzufügen"; }
	public String addLpd() 		{ return "LPD hinzufügen"; }
	public String addMenu() 		{ return "Menü hinzufügen"; }
	public String addRoute() 		{ return "Weiterleitung hinzufügen"; }
	public String addSSLDaemon() 		{ return "SSL/TLS-Dämon hinzufügen"; }
	public String addSymName() 		{ return "Symbolischen Name hinzufügen"; }
	public String addTelnetd() 		{ return "Telnet-Dämon hinzufügen"; }
	public String addTranslation() 		{ return "Umsetzung hinzufügen"; }
	public String addUser() 		{ return "Zulässigen Benutzer hinzufügen"; }
	public String after() 		{ return "Nach"; }
	public String afterDaemons() 		{ return "Nach Dämonen"; }
	public String afterFiles() 		{ return "Nach Dateien"; }
	public String afterLinks() 		{ return "Nach Verknüpfungen"; }
	public String afterPrinters() 		{ return "Nach Druckern"; }
	public String allbound() 		{ return "Wartezeit (All bound)"; }
	public String allowFTPs() 		{ return "FTP-Dateiübertragungen von fernen Benutzern nicht zulassen"; }
	public String allowsite()	{ return "Site zulassen"; }
	public String altlen() 		{ return "Altern. "; }
	public String appl() 		{ return "Anwendung"; }
	public String arpSec() 		{ return "ARP-Sicherheit"; }
	/**
	 * Prefix half of a pair with bbookCreated2; a member name goes between the two, and the suffix
	 * supplies its own leading blank.
	 */
	public String bbookCreated1()	{ return "B-Book "; }
	public String bbookCreated2()	{ return " erfolgreich erstellt."; }
	public String beginOfFile()	{ return "Dateianfang"; }
	public String blocksize() 		{ return "Blockgröße"; }
	public String browseMember() 		{ return "Member anzeigen"; }
	public String buffers() 		{ return "Puffer"; }
	public String cancel() 		{ return "Abbrechen"; }
	/**
	 * Ends in a colon and a blank, so the name of the file that could not be created can be
	 * appended directly.
	 */
	public String cannotCreateFile() 		{ return "Datei kann nicht erstellt werden: "; }
	public String cannotCreateMember() 		{ return "Member kann nicht erstellt werden: "; }
	public String cannotDisplayHelp() 		{ return "Hilfetext kann nicht angezeigt werden. Browser nicht konfiguriert oder Hilfedatei fehlt. "; }
	public String cannotEditFile() 		{ return "Datei kann nicht editiert werden: "; }
	public String certLib()			{ return "Schlüsselringbibliothek"; }
	public String certMember()		{ return "Member-Name für Zertifikat"; }
	public String cfgNameMissing() 		{ return "Name für NFS-Konfigurations-Member fehlt. "; }
	public String change() 		{ return "Ändern..."; }
	public String changeAdapter() 		{ return "Adapter ändern"; }
	public String changeEvent() 		{ return "Ereignis ändern"; }
	public String changeFile() 		{ return "Datei ändern"; }
	public String changeFilesys()	{ return "Dateisystem ändern"; }
	public String changeFtpd() 	{ return "FTP-Dämon ändern"; }
	public String changeGopherd() 	{ return "Gopher-Dämon ändern"; }
	public String changeGpsd()	 	{ return "GPS-Dämon ändern"; }
	public String changeHttpd() 	{ return "HTTP-Dämon ändern"; }
	public String changeLink() 		{ return "Kommunikationsverbindung ändern"; }
	public String changeLpd() 	{ return "LPD ändern"; }
	public String changeMenu() 	{ return "Menü ändern"; }
	public String changeRoute() 	{ return "Weiterleitung ändern"; }
	public String changeSSLDaemon()	{ return "SSL/TLS-Dämon ändern"; }
	public String changeSymName() { return "Symbolischen Namen ändern"; }
	public String changeTelnetd() { return "Telnet-Dämon ändern"; }
	public String changeTranslation()	{ return "Umsetzung ändern"; }
	public String changeUser()		{ return "Zulässigen Benutzer ändern"; }
	public String ciphers()		{ return "Zulässige Cipher Suites:"; }
	public String classname()		{ return "Klasse"; }
	public String clawParams()	{ return "CLAW-spezifische Parameter"; }
	public String clawSpecifics()	{ return "CLAW-Spezifikationen..."; }
	public String closeToActivateLang() 	{ return "Dialog zur Aktivierung der Änderungen schließen. "; }
	/**
	 * The leading blanks, the padding before the colon and the trailing blank are all part of the
	 * returned text, shared in style with jclLines, notInterpreted and totalLines. A count
	 * appended directly then reads as label and value.
	 */
	public String commentLines() 	{ return "  Kommentarzeilen gelesen : "; }
	public String configTcpip() 	{ return "TCP/IP konfigurieren"; }
	public String configTcpipTitle()	{ return "TCP/IP-Konfiguration"; }
	public String confine() 	{ return "Einschränken"; }
	public String connectSeq() 		{ return "Verbindungsfolge"; }
	/**
	 * Returns the same word as number().
	 */
	public String count()		{ return "Anzahl"; }
	public String createDefault() { return "Standardwert erstellen"; }
	public String createJob() { return "Job erstellen"; }
	public String createJobTitle() { return "TCP/IP-Startjob erstellen"; }
	public String createLogfile() { return "Protokolldatei erstellen"; }
	public String createMember() { return "Member erstellen"; }
	public String createVtamDefs() { return "VTAM-Definitionen erstellen"; }
	public String critical() 	{ return "Kritisch"; }
	public String ctcaParams() 	{ return "CTCA-spezifische Parameter"; }
	public String ctcaSpecifics() 	{ return "CTCA-Spezifikationen..."; }
	public String daemon() 		{ return "Dämon"; }
	public String data() 		{ return "Daten"; }
	public String datapath() 		{ return "Datenpfad"; }
	public String debugMode()	{ return "Debug-Modus"; }
	public String defAdapters()	{ return "Adapter für 3172 und OSA-Links definieren"; }
	public String defEntry()	{ return "Diesen Eintrag zum Standardeintrag für Umsetzungen machen"; }
	public String defEvents()	{ return "Ereignisse definieren"; }
	public String defFiles()	{ return "Dateien definieren"; }
	public String defFilesys()	{ return "Dateisystem definieren"; }
	public String defFtpds()	{ return "FTP-Dämonen definieren"; }
	public String defGopherds() { return "Gopher-Dämonen definieren"; }
	public String defGpsds() { return "General Printer Server (GPS) definieren"; }
	public String defHttpds() { return "HTTP-Dämonen definieren"; }
	public String defIpaddr() { return "IP-Adresse definieren"; }
	public String defLinks() { return "Kommunikationsverbindungen definieren"; }
	public String defLpds() { return "Zeilendrucker-Dämonen definieren"; }
	public String defMenus() { return "Menüs für Telnet-Dämon definieren"; }
	public String defNFSD() { return "Dämon für Network File System definieren"; }
	public String defNetParam() { return "Network-Parameter definieren"; }
	/**
	 * Ends in a colon and a blank, like optsFile and scanPartition, so a value appended directly
	 * follows the label.
	 */
	public String defNfscfg()	{ return "NFS-Konfigurations-Member definieren: "; }
	public String defPerfParam()	{ return "Leistungsparameter definieren"; }
	public String defRoutes()	{ return "Leitweginformationen definieren"; }
	public String defScript()	{ return "Prozedur definieren"; }
	public String defSecParams()	{ return "Sicherheitsparameter definieren"; }
	public String defSymNames() 	{ return "Symbolische Namen definieren"; }
	public String defTranslation()	{ return "Umsetzung definieren"; }
	public String defUsers() 	{ return "Berechtigte Benutzer definieren"; }
	public String defaultDomain()	{ return "Standarddomäne"; }
	public String defaultname()	{ return "Standard"; }
	public String delay() 		{ return "Verzögerung"; }
	public String delete()		{ return "Löschen"; }
	public String deselAll() 		{ return "Alles zurücknehmen"; }
	public String device() 		{ return "Einheit"; }
	public String disp() 		{ return "Disposition"; }
	public String displayPingMsg()	{ return "Ping-Nachrichten anzeigen"; }
	public String disptime() 		{ return "Zuteilungszeit"; }
	public String dnsTimeoutIncorr() 		{ return "Ungültige(r) Wert(e) für DNS-Zeitlimit."; }
	/**
	 * The unit 1/300 sec. is only wording in the label. No conversion of timeout values takes
	 * place here.
	 */
	public String dnsTimeouts() 	{ return "DNS-Server und deren Zeitlimits (1/300 sec.)"; }
	public String dnsTitle()		{ return "DNS-Server und Standarddomäne"; }
	public String downloading() 		{ return "IPINIT-Member wird heruntergeladen..."; }
	public String driver() 		{ return "Treiber"; }
	public String driver_ssl() 		{ return "Treiber (SSL)"; }
	public String dynRoute() 	{ return "Dynamische Weiterleitung angeben"; }
	public String edit() 		{ return "Editieren"; }
	public String editJob() 		{ return "Job editieren"; }
	public String editMember() 		{ return "Member editieren"; }
	public String editor() 		{ return "Editor"; }
	public String editorNotDefined() 		{ return "Editor nicht definiert. Siehe Optionen..."; }
	public String endOfFile() 		{ return "Dateiende"; }
	public String enterIpaddr() 		{ return "Bitte IP-Adresse eingeben"; }
	public String enterLike() 		{ return "Beispielsweise PRD2.CONFIG.IPINIT00.L eingeben"; }
	public String enterSubnet() 	{ return "Bitte eine Teilnetzmaske eingeben"; }
	public String entry() 		{ return "Eintrag"; }
	/**
	 * Prefix half of a pair with errorFile2; a file name goes between, and the suffix begins with
	 * a blank.
	 */
	public String errorFile1() 		{ return "*** Datei "; }
	public String errorFile2() 		{ return " gespeichert mit Fehlern."; }
	public String errorList() 		{ return "Lister der Fehler und Warnungsnachrichten"; }
	public String errorLoadingOpts() 		{ return "Fehler beim Laden von Optionen."; }
	public String errorReadingInputFile()	{ return "Fehler beim Lesen der Eingabedatei."; }
	public String errorReceiving() 		{ return "Fehler beim Empfangen des IPINIT-Member."; }
	public String errorSavingFile() 		{ return "Fehler beim Speichern der Datei."; }
	public String errors() 		{ return "Fehler"; }
	public String escape() 		{ return "Verlassen"; }
	public String event() 		{ return "Ereignis"; }
	public String explanation() 	{ return "Erläuterung"; }
	/**
	 * Returns the same text as ok(), despite its name.
	 */
	public String file() 		{ return "OK"; }
	public String fileCreatedOK() 		{ return "Datei erfolgreich erstellt."; }
	public String findBrowser() 	{ return "Browser suchen ..."; }
	public String findEditor() 		{ return "Editor suchen ..."; }
	public String firstCharAlphaForDomain()	{ return "Erstes Zeichen der Standarddomäne muss alphabetisch sein."; }
	public String fixedRetrans()	{ return "Feste Neuübertragung angeben"; }
	public String force() 		{ return "Antwort-ID der VSE-Konsole erzwingen"; }
	public String forward() 	{ return "Übertragungen zwischen Netzen weiterleiten (GATEWAY)"; }
	public String frame() 		{ return "Rahmen"; }
	public String gateway() 		{ return "Gateway"; }
	public String generalOpts() 	{ return "Allgemeine Optionen"; }
	public String generateSingle()	{ return "Ausgabe mit einfachem Zeilentransport generieren"; }
	public String gopherID() 		{ return "Gopher-ID"; }
	public String help() 		{ return "Hilfe"; }
	public String helpBrowser() 	{ return "Hilfe-Browser"; }
	public String helpBrowserNotDefined() 		{ return "Hilfe-Browser nicht definiert. Siehe Optionen..."; }
	public String hostname() 		{ return "Hostname"; }
	public String hostnames() 		{ return "Hostnamen"; }
	public String id()		{ return "ID"; }
	public String important() 	{ return "Wichtig"; }
	public String inbuffers() 		{ return "Eingabepuffer"; }
	public String incInitMember() 	{ return "IPINIT-Member einschließen"; }
	public String incPos() { return "Position einschließen:"; }

	public String inclMember() { return "Init.-Member einschließen "; }
	public String inclMembers() { return "Initialisierungs-Member einschließen"; }
	public String infactor() 		{ return "Eingabefaktor"; }
	/**
	 * Prefix half of a pair with infoFile2. It has no trailing blank, so any separator before the
	 * file name has to come from the caller.
	 */
	public String infoFile1() 		{ return "Datei"; }
	public String infoFile2() 		{ return " erfolgreich gesichert."; }
	public String information() 	{ return "Information"; }
	public String inputFileReadOK()	{ return "Eingabedatei erfolgreich gelesen."; }
	public String inserts() 	{ return "Einfügungen"; }
	public String insession() 		{ return "In Sitzung"; }
	public String inspectPUB() 		{ return "PUB-Tabelleneintrag prüfen"; }
	public String interval() 		{ return "Intervall"; }
	public String invalidChars() 		{ return "Ungültige Zeichen angegeben. Nur Zahlen (0...9) zulässig."; }
	public String invalidChars2() 		{ return "Ungültige Zeichen angegeben."; }
	public String invalidInterval() 		{ return "Ungültiger Wert für Zeitintervall angegeben."; }
	public String invokeFtp() 			{ return "FTP aufrufen"; }
	public String invokeLpr() 			{ return "LPR aufrufen"; }
	public String ipSec() 		{ return "IP-Sicherheit"; }
	public String ipaddr() 		{ return "IP-Adresse"; }
	public String ipaddrIncorr() 		{ return "Syntax der IP-Adresse ist falsch."; }
	public String ipinitMember() 	{ return "IPINIT-Member"; }
	public String ipnetParams() 	{ return "IP-Net-spezifische Parameter"; }
	public String ipnetSpecifics() 	{ return "IPNET-Spezifikationen..."; }
	public String jclLines() 		{ return "  JCL-Zeilen gelesen     : "; }
	/**
	 * Prefix half of a pair with jobCreated2, built the same way as infoFile1 with no trailing
	 * blank.
	 */
	public String jobCreated1()	{ return "Jobdatei"; }
	public String jobCreated2()	{ return " erfolgreich erstellt."; }
	public String jobname() 		{ return "Jobname"; }
	public String language() 		{ return "Sprache"; }
	public String lib() 		{ return "Bib"; }
	public String library() 		{ return "Bibliothek"; }
	public String linelen() 		{ return "Zeilenlänge"; }
	public String linkID() 		{ return "Verbindungs-ID"; }
	public String linkIDMissing() 		{ return "Link-ID fehlt."; }
	public String linkRetryInterval()	{ return "Verbindungswiederholung"; }
	public String listQueue() { return "Warteschlange auflisten"; }
	public String location()	{ return "Position"; }
	public String location_colon()	{ return "Position:"; }
	public String logmode() { return "Anmeldemodus"; }
	public String logmode3() { return "Anmeldemodus3"; }
	public String logmode4() { return "Anmeldemodus4"; }
	public String logmode5() { return "Anmeldemodus5"; }
	/**
	 * Returns the same text as configTcpipTitle().
	 */
	public String mainTitle() { return "TCP/IP-Konfiguration"; }
	public String maxbuf() { return "Max. Anzahl Puffer"; }
	/**
	 * The range 0...65535 is only text. Like the other OutOfRange labels, it must be kept in line
	 * with the caller's own check.
	 */
	public String maxbufOutOfRange() 		{ return "Wert für max. Anzahl Puffer außerhalb des gültigen Bereichs (0...65535)"; }
	/**
	 * The returned text ends inside an opened parenthesis, as do maxidle, maxlines and maxpages,
	 * so whatever follows and closes it comes from the caller.
	 */
	public String maxchars() { return "Zeichen (max"; }
	public String maxidle() { return "Leerlauf (max"; }
	public String maxlines() { return "Zeilen (max"; }
	public String maxpages() { return "Seiten (max"; }
	public String maxseg() 		{ return "Max. Segment"; }
	/**
	 * The range 576 ... 32684 is stated only in the text. No value is compared here.
	 */
	public String maxsegOutOfRange()	{ return "Max. Segment befindet sich außerhalb des gültigen Bereichs (576 ... 32684)."; }
	public String member() { return "Member"; }
	public String menu() { return "Menü"; }
	public String menuID() { return "Menü-ID"; }
	public String minversion()	{ return "Minversion"; }
	public String minversion2() { return "Min. Version"; }
	public String modFile() 	{ return "Datei ändern"; }
	/**
	 * The trailing blank lets this marker be placed directly in front of other text such as a
	 * title.
	 */
	public String modified() 		{ return "[Geändert] "; }
	public String modifyFiles() 	{ return "Dateien ändern"; }
	public String monitoring()	{ return "Überwachung"; }
	public String msgEnabling() 	{ return "Nachrichtenaktivierung"; }
	public String mtusize() 	{ return "MTU-Größe"; }
	public String name() 		{ return "Name"; }
	public String portname() 	{ return "Port-Name"; }
	public String nfsConfigMember()	{ return "Member für NFS-Konfiguration (Parameter siehe nächste Seite)"; }
	public String nfsTimer()	{ return "NFS-Zeitgeber"; }
	public String nfsTypesMember()	{ return "NFS-Typ-Member"; }
	public String nfsdID()	{ return "NFS-Dämon-ID"; }
	public String nfsdidMissing() 		{ return "ID für NFS-Dämon fehlt."; }
	public String noCfgNameSpecified() 		{ return "Kein Member-Name für NFS-Konfig. auf Seite 'NFS' angegeben."; }
	public String noFileLoaded() 		{ return "Momentan keine Datei geladen."; }
	public String noFilenameGiven() 		{ return "Kein Dateiname angegeben."; }
	public String noJobNameGiven() 		{ return "Kein Jobname angegeben."; }
	public String noNameForCfgMember() 		{ return "Kein Name für NFS-Konfigurations-Member angegeben."; }
	public String noNameForTypesMember()	{ return "Kein Membername für  NFS-Typen angegeben."; }
	/**
	 * Returns the same text as ID_MESSAGE051; each must be edited separately.
	 */
	public String noTelnetds() { return "Datei nicht erstellt, da momentan keine Telnet-Dämonen definiert sind."; }
	public String noeject() 	{ return "Kein Vorschub"; }
	public String notInterpreted() 	{ return "  Nicht interpretiert    : "; }
	public String notRequired() 	{ return "nicht erforderlich"; }
	public String nowait() 		{ return "Keine Verzögerung"; }
	public String numTelnetBufs()	{ return "Anzahl der Telnet-Puffer"; }
	/**
	 * Returns the same word as count().
	 */
	public String number() 		{ return "Anzahl"; }
	public String off()		{ return "AUS"; }
	public String ok() 		{ return "OK"; }
	public String on()		{ return "EIN"; }
	public String onlyNumForIpaddr()	{ return "Für IP-Addresse sind nur Zahlen und Punkte erlaubt."; }
	public String onlyNumForMTU() 	{ return "Für MTU-Größe sind nur Zahlen erlaubt."; }
	public String onlyNumForMaxseg() 		{ return "Für max. Segment sind nur Zahlen erlaubt."; }
	public String onlyNumForSubnet()	{ return "Für Teilnetzmaske sind nur Zahlen und Punkte erlaubt."; }
	public String open() 		{ return "Öffnen..."; }
	public String openInitMember() 	{ return "IPINIT-Member öffnen ..."; }
	public String operAndInit() 	{ return "Betrieb und Initialisierung"; }
	public String operation() 		{ return "Betrieb"; }
	public String optParam() 	{ return "Optionale Parameter"; }
	public String optsFile() 	{ return "Optionsdatei: "; }
	public String optsFileNotFound() 		{ return "Optionsdatei nicht gefunden."; }
	public String osaParams() 	{ return "OSA-spezifische Parameter"; }
	public String osaSpecifics() 	{ return "OSA/OSAX-Spezifikationen..."; }
	public String osaxParams() 	{ return "OSA Express-spezifische Parameter"; }
	public String outbuffers() 		{ return "Ausgabepuffer"; }
	public String outfactor()		{ return "Ausgabefaktor"; }
	public String params() 		{ return "Parameter"; }
	public String passport() 	{ return "Passport"; }
	public String password() 	{ return "Kennwort"; }
	public String port() 		{ return "Anschluss"; }
	public String printer() 	{ return "Drucker"; }
	public String publicName() 	{ return "Öffentlicher Name"; }
	public String punQueue() 	{ return "Stanzer"; }
	/**
	 * Returns the same word as queuing().
	 */
	public String queue() 		{ return "Warteschlange"; }
	public String queuing() 	{ return "Warteschlange"; }
	public String quit() 		{ return "Verlassen"; }
	public String readingFile()	{ return "Eingabedatei wird gelesen ..."; }
	public String readonly() 		{ return "Nur lesen"; }
	public String record()		{ return "Satzinformationen zu Pseudo-Tasks"; }
	public String redisp()		{ return "Zeitintervall für erneute Zuteilung"; }
	public String reqParam()	{ return "Erforderliche Parameter"; }
	public String reqParamMissing() 		{ return "Erforderliche Parameter fehlen."; }
	public String required()	{ return "erforderlich"; }
	public String retrans()		{ return "Intervall für erneute Übertragung"; }
	public String retry()		{ return "Wiederholen"; }
	public String retryCount()	{ return "Anzahl Wiederh"; }
	public String retryTime() 	{ return "Wiederholungszeit"; }
	public String root() 		{ return "Root"; }
	public String routeID() 	{ return "Leitweg-ID"; }
	public String saveAs() 		{ return "Sichern als..."; }
	public String saveInitMember() 	{ return "IPINIT-Member sichern ..."; }
	public String scanClass() 		{ return "Permanenten Kennsatzbereich der Klasse durchsuchen (TYPE=CLASS)"; }
	public String scanClassLabels()	{ return "Kennsatzbereich der Klasse durchsuchen: "; }
	public String scanPartition() 	{ return "Kennsatzbereich der Partition durchsuchen: "; }
	public String scanPerm() 	{ return "Permanenten Kennsatzbereich durchsuchen (TYPE=PERM)"; }
	public String scanSystem() 	{ return "Systemkennsatzbereich durchsuchen"; }
	public String scanTcpipPart() 	{ return "Temp. Kennsatzbereich der TCP/IP-Partition durchsuchen"; }
	public String scanTemp() 	{ return "Temporären Kennsatzbereich durchsuchen (TYPE=TEMP)"; }
	public String script() 		{ return "Prozedur"; }
	public String search() 		{ return "Suchen..."; }
	public String sec() 		{ return "Sek."; }
	public String secDriver() 	{ return "Sicherheitstreiber"; }
	public String secSettings() 	{ return "Sicherheitseinstellungen"; }
	/**
	 * The range 1 ... 99 is only wording. Nothing here limits the value.
	 */
	public String seconds_1_99()	{ return "Sekunden (1 ... 99)"; }
	public String security() 		{ return "Sicherheit"; }
	public String selAll() 		{ return "Alles auswählen"; }
	public String selectCiphers() 	{ return "Sie können mehrere Suites auswählen. "; }
	public String selectedLines() 	{ return "Markierte Zeilen werden zur Ausgabedatei hinzugefügt"; }
	public String sendFragmented() 	{ return "Fragmentierte IP-Pakete senden"; }
	public String sharePool()	{ return "Puffer-Pool mit anderen Telnet-Dämonen gemeinsam benutzen"; }
	public String shutdown() 	{ return "Befehl SHUTDOWN zum OSA-Adapter senden"; }
	public String specifyInputFile() 		{ return "Bitte Eingabedatei angeben."; }
	public String specifyName() 	{ return "Namen und Position des IPINIT-Member angeben"; }
	/**
	 * The four ssld_type methods are told apart only by the digit in their names, 0 to 3. A caller
	 * that maps a selection index to these relies on that numbering, not on the order the texts
	 * are listed in.
	 */
	public String ssld_type0()	{ return "Client mit Authentifizierung"; }
	public String ssld_type1()	{ return "Server ohne Client-Authentifizierung"; }
	public String ssld_type2()	{ return "Server mit Client-Authentifizierung"; }
	public String ssld_type3()	{ return "Client ohne Authentifizierung"; }
	public String sslTitle()	{ return "SSL/TLS-Dämonen definieren"; }
	public String stoplan() 	{ return "Befehl STOPLAN zum OSA-Adapter senden"; }
	public String stopped() 	{ return "Gestoppt"; }
	public String storage() 	{ return "Speicher"; }
	public String sublib()		{ return "Unterbib"; }
	public String sublibrary() { return "Unterbibliothek"; }
	public String subnet() 		{ return "Teilnetzmaske"; }
	public String subnetIncorr() 	{ return "Syntax der Teilnetzmaske ist falsch."; }
	public String suspend() 	{ return "Initialisierung bis Eintreten eines Ereignisses aussetzen"; }
	/**
	 * The button name in the quotes is fixed text and is not read from any label method.
	 */
	public String syntaxErrorsFound() 	{ return "Syntaxfehler gefunden. Zum Speichern und Verlassen Knopf 'Datei' erneut drücken."; }
	public String sysid()		{ return "System-ID"; }
	public String tab() { return "Tabulator"; }
	public String target() 	{ return "Ziel"; }
	public String tcpip() 	{ return "TCP/IP"; }
	public String termname() { return "Datenstation"; }
	public String timeout()		{ return "Zeitüberschreitung"; }
	public String totalLines() 	{ return "  Zeilen insgesamt gelesen   : "; }
	public String trParams() 	{ return "Token-Ring-spezifische Parameter"; }
	public String trSpecifics() 	{ return "TR-Spezifikationen..."; }
	public String transbuf() 	{ return "Übertragungspuffer"; }
	/**
	 * The range 1...65535 is only text and is not checked here; it differs from maxbufOutOfRange,
	 * whose range starts at 0.
	 */
	public String transbufOutOfRange() 		{ return "Wert für Übertragungdpuffer außerhalb des gültigen Bereichs (1...65535)"; }
	public String translate() 	{ return "Umsetzung"; }
	public String translateTable() 	{ return "Umsetzungstabelle"; }
	public String type()	{ return "Typ"; }
	public String type_colon()	{ return "Typ:"; }
	public String typesNameMissing() 	{ return "Member-Name für NFS-Typen fehlt."; }
	public String unixMode() 	{ return "Jede Sitzung im UNIX-Modus starten"; }
	public String unknownLines() 	{ return "Nicht interpretierbare Eingabezeilen"; }
	/**
	 * Begins with a blank, colon and blank, so it can be appended straight after other text such
	 * as a title.
	 */
	public String untitled()	{ return " : .Nicht benannt"; }
	public String uppercase_dbcs() 	{ return "Umsetzung in Großbuchstaben für Nachrichten (DBCS)"; }
	public String uploadMember() 	{ return "Member hochladen"; }
	public String userid()	{ return "Benutzer-ID"; }
	public String value() 		{ return "Wert"; }
	public String vital() 		{ return "Dringend"; }
	public String vmreset() 	{ return "VM-Grundstellung unterdrücken"; }
	public String vtamAppl() 	{ return "Ziel-VTAM-Anw."; }
	public String vtamNote() 	{ return "Anmerkung: das Member wird beim Sichern der Definitionen neu erstellt"; }
	public String waitIP() 		{ return "Member nach Abschluß der TCP/IP-Initialisierung ausführen"; }
	public String waitInterval() 		{ return "Wartezeitintervall"; }
	public String waitIpnet() 		{ return "Warten, bis die TCP/IP-Hauptpartition bereit ist"; }
	public String waitVtam() 	{ return "Warten, bis VTAM Anmeldungen akzeptiert"; }
	public String warning() 	{ return "Warnung"; }
	public String window() 		{ return "Fenster"; }
	public String wsnames() 	{ return "Datenstationsnamen"; }
	public String xpbridging() 		{ return "Synoptics Transparent Bridging"; }
	public String zeroerr() 	{ return "Fehler bei Empfang einer leeren Datei"; }
	public String gid() 		{ return "GID"; }
	public String uid() 		{ return "UID"; }
	
	public String invokeEmail() { return "E-Mail aufrufen"; }
	/**
	 * Returns the same word as termname().
	 */
	public String terminal() 	{ return "Datenstation"; }
	public String defTelnetd()	{ return "Telnet-Dämonen definieren"; }
	/**
	 * Names the button by the same word that quit() returns. Changing quit() leaves this text as
	 * it is.
	 */
	public String pressQuitAgain()	{ return "Datei geändert. 'Verlassen' Knopf nochmals drücken um zu beenden."; }
}
