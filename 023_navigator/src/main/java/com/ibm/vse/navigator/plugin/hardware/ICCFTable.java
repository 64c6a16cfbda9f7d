package com.ibm.vse.navigator.plugin.hardware;

import com.ibm.vse.connector.VSEIccf;
import com.ibm.vse.connector.VSEIccfMember;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.navigator.common.Configuration;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Vector;

/**
 * class for one ICCF table and its functions
 * 
 */

public class ICCFTable implements CommunicationWorker
{
    public final static String copyright_notice = "Licensed Materials - Property of Example Vendor (C) Copyright Example Vendor Inc. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc."; //$NON-NLS-1$

    VSESystem system;
    VSEIccf iccf;
    VSEIccfMember hostTab;
    
    VSEHost host;            //HostConnection zum Host

    String TabellenName;     //Name wie Host Tabellnname und Tab.LcklInz
    String HostName;         //Host-Name

    /**
     * TabKopf and SchlusselZeile are logical lines 0 and 1 with the DataMark removed. Column
     * positions are offsets into TabKopf in steps of eight.
     */
    String TabKopf;      //Zeile mit Spaltennamen	
    String SchlusselZeile;   //Zeile mit der Schluesselinformation
    /**
     * First eight characters of the file's first row; every row that starts a logical line begins
     * with it.
     */
    String DataMark = null;

    int ColumnNumber;        //Anzhal der Spalten

    Vector Rows = new Vector();      //Hilfsvektor, um einzelne Zeilen / Zeilenelemente zu verwalten
    Vector Inhalt = new Vector();    //Host Tabelleninhalte ohne erste Spalte mit DataMark, in der auch Space steht

    File  PCDatei ;          //File-Objekt, das der Host.Tabelle auf der PC entspricht

    /**
     * Counted in Load as the number of file rows that make up one logical table line.
     */
    int RowsPerLine = 0;             // PC Zeilen pro Hostzeile
    int CharactersinfirstLine;       //Character pro Zeile in der Datei Tabname.tab
    String sep = System.getProperty("file.separator"); // File.separator fuers Directory //$NON-NLS-1$

    // Configuration object to get the DownloadPath
    Configuration tempConfiguration = new Configuration("VSENavigator.cfg"); //$NON-NLS-1$
    String DownloadDir = tempConfiguration.getValue("NAVIGATOR", "DOWNLOADPATH1"); //$NON-NLS-2$ //$NON-NLS-1$

    boolean tableLoaded = false;

    public ICCFTable ( VSEHost host, String HostName, String TabellenName)
    {
       this.host = host;
       this.TabellenName = TabellenName;
       this.HostName = HostName;
       Inhalt = new Vector() ;
    }

    public void LoadfromHost ()
    {
    	// DownloadDir and the host folder are created one level at a time with mkdir, so the
    	// parent of DownloadDir must already exist.
    	PCDatei = new File (this.DownloadDir);
	  	if (!PCDatei.exists())
		{
	  	   PCDatei.mkdir();
		}

		PCDatei = new File (this.DownloadDir + sep + this.HostName);
	    if (!PCDatei.exists())
		{
		   PCDatei.mkdir();
		}
		// PCDatei must be set before the worker is queued, because run downloads into it.
		PCDatei = new File (this.DownloadDir + sep + this.HostName + sep + this.TabellenName + ".tab");

		host.getDataConnection().addWorker(this);
		host.getDataConnection().waitForWorkerFinished(this, 100, "Reading ICCF table " + TabellenName + "...");
    }

    public void SavetoHost ()
    {
    	PCDatei = new File (this.DownloadDir + sep + this.HostName + sep + this.TabellenName + ".tab");
		if(PCDatei.exists())
		{
		}
	}

	/**
	 * Cuts or pads to exactly eight characters: "ABC" gives "ABC" plus five blanks, and
	 * "ABCDEFGHIJ" gives "ABCDEFGH".
	 */
	public String ExtendToEight ( String in)
	{
		String out = in;

		if (out.length() > 8 )
		   {
		     out = out.substring (0,8);
	 	   }
		int Diff = 8-out.length();

		for ( int i=0; i< Diff; i++)
		{ out += " "; }
		return out;
	}

	public String RemoveWhiteSpaces (String in)
	//liefert einen String ohne White Spaces am Ende
	{
		int i;
		boolean bl;
		String out = "";      //$NON-NLS-1$
		String temp = in;
	   if (temp != "")        //$NON-NLS-1$
	   {
          i = temp.length() - 1;
          bl = true;
	      while (bl && i >= 0)
	      {
		      // Any character at or below the blank, control characters included, counts as white
		      // space.
		      if (temp.charAt(i) > ' ' )
		      {
		      bl = false;
		       }
			  i--;
		  }//while
	   // i was decremented once more after the last kept character, hence +1+1. For "AB  " the
	   // loop stops with i at 0, and the result is "AB".
	   temp = bl ? "" : temp.substring (0 , i+1+1 );
	   }//if
	   out = temp;
       return out;
	}

	public String RemoveEndSpace (String in)
	//entfernt die White Spaces am Ende und fuellt mit Spaces auf das naechste Vielfache von 8 auf
	{
		String out = "";     //$NON-NLS-1$
		String temp = RemoveWhiteSpaces(in);

	   // Always rounds up past the length: 3 characters become 8, but 8 become 16, so an exact
	   // multiple gains a blank column.
	   int len = (temp.length()/8 +1)*8;
	   if (len > temp.length())
	   {
		   int diff = len - temp.length();
		   for (int k = 0; k < diff; k++) temp += " ";   //$NON-NLS-1$
	   }

	   temp = temp.substring (0 , len );
	   out = temp;
	   return out;
	}

	String ReadwholeLine(LineNumberReader lnread, int NumberOfLine)
	{
	    int i;
	    int j;
	    int k;
	    boolean bl;
		// Logical line n covers file rows n*RowsPerLine to n*RowsPerLine+RowsPerLine-1. The result
		// is null when the file has fewer rows.
		int FileLine = NumberOfLine * RowsPerLine;
	    String out = new String() ;
	    String temp;
		String rest = null;
		String element = "";   //$NON-NLS-1$
		if ( Rows.size() < FileLine + RowsPerLine) return null;
	    for (j = FileLine; j < FileLine + RowsPerLine; j++)
	    {
	    	temp = (String) Rows.elementAt(j);
	    	element = "";  //$NON-NLS-1$
	    	int l;
	    	// Each row is padded to the first row's width rounded up to a multiple of eight, for
	    	// example 75 to 80, so columns line up when rows are joined.
	    	l = CharactersinfirstLine;
            if (CharactersinfirstLine%8 != 0)
            {
            	l =CharactersinfirstLine + 8 - (CharactersinfirstLine%8);
            }
	    	for (int idx = 0; idx < (l-temp.length()) ; idx++) element += " ";   //$NON-NLS-1$
	    	temp += element; //Hostzeile auf Spaltenformat bringen
	        out = out + temp;
	    }
	    // Drops the leading DataMark. The result's length is a multiple of eight, which
	    // getSpaltenPos relies on.
	    out = RemoveEndSpace(out.substring(8, out.length()));
		return out;
	}

	public boolean Load()
	//ladet den Datenvektor aus dem Download String ohne Space in Spalte 1
	{
	  boolean ok = true;
     String temp = null;
	   String out = "" ; //lokale Kopie //$NON-NLS-1$
	   String keyset = ""; //$NON-NLS-1$
	   FileReader FileRead = null;
	   LineNumberReader NumRead = null;
	   int LineNo,r;

		// Datei aus DownloadDir lesen, vorher vom Host laden wenn noetig
		PCDatei = new File (this.DownloadDir + sep + this.HostName + sep + this.TabellenName + ".tab");
		// A missing or empty local file triggers a download first; an existing file is used as it
		// is.
		if ( !PCDatei.exists() || PCDatei.length()==0)
		{
		   LoadfromHost();
		}
	   try
	   {
	   	   FileRead = new FileReader(PCDatei);
	   }
		catch (IOException ex)
		{
		 System.out.println("DateiLeser anlegen fehlgeschlagen: " + ex);
		 ok = false;
		 tableLoaded = false;
		 return false;
		}

		NumRead = new LineNumberReader(FileRead);

		/* read the rows */
		do
		{
		 try
		 {
			temp = NumRead.readLine();
		 }
		 catch (IOException ex)
		 {
			System.out.println("Zeile Nr." + NumRead.getLineNumber() + "konnte nicht gelesen werden :" + ex);
			ok = false;
			temp = null;
		 }//catch
		 // Reading stops at end of file or at the $$$EOF** marker, which is not kept.
		 if ((temp != null) && (!temp.startsWith("$$$EOF**"))) Rows.addElement(temp);
		} while ((temp != null) && (!temp.startsWith("$$$EOF**")));
		try
		{
			NumRead.close();
		}
		catch (IOException ex)
		{
			System.out.println("Datei konnte nicht geschlossen werden: " + ex);
		}
		/* is this first row ?? Key?  */
		String ColName = (String) Rows.elementAt(0);
		CharactersinfirstLine = ColName.length();   //length of first line = Character per DataLine ??
		DataMark =  ColName.substring (0, 8);    //  holt DataMark aus Kopf
		// RowsPerLine counts rows up to the next row that starts with DataMark, so the file needs
		// at least two such rows.
		do { RowsPerLine++; } while (! ((String) Rows.elementAt(RowsPerLine)).startsWith(DataMark)) ;

		/* First row is column headers   */
		TabKopf = ReadwholeLine(NumRead,0);
		// The header length is a multiple of eight, so for example 80 characters give 10 columns.
		ColumnNumber = TabKopf.length() / 8 ;  //Grundlage: TabKopf liegt in Spalten zu 8 Zeichen vor
		/* second row contains Key Information  */
		SchlusselZeile = ReadwholeLine(NumRead,1);
		/* all other rows are content to be stored with its keyj  */
		for (int j = 2; (j * RowsPerLine) < Rows.size(); j++)
		{
		  out = ReadwholeLine(NumRead,j);
          String filler = "";   //$NON-NLS-1$
          // Content lines are padded to at least the header length so every column offset lies
          // within them.
          for (int k = 0; k < (TabKopf.length() - out.length()); k++) filler +=" ";  //$NON-NLS-1$
          out +=filler;  // Zeilenlaenge auf Laenge aus Kopf bringen
		  Inhalt.addElement(out);
		} /* all data lines are stored in Array Inhalt without Key */
		// tableLoaded reflects only the I/O errors caught above.
		tableLoaded = ok;
		if(tableLoaded == false)
		{
			System.out.println(TabellenName + " not loaded successfully.");
		}
		return ok;
	}

	public boolean isLoaded ()
	{
		return tableLoaded;
	}

	public void Save()
	//schreibt den Datenvektor in den Download String mit Space in Spalte 1
	{
	   String fileln = "";  // write out field   //$NON-NLS-1$
	   String predata = "";  //used with ValuesPresent //$NON-NLS-1$
	   FileWriter FileWrite = null;
	   BufferedWriter NumWrite = null;
	   int LineNo = 0;
	   int i=0;
	   int w = 0;
	   // Width of a line's first row without the eight DataMark characters; its later rows are
	   // CharactersinfirstLine wide.
	   int columnWidth = CharactersinfirstLine-8;
	        // Datei im DownloadDir ueberschreiben
		PCDatei = new File (this.DownloadDir + sep + this.HostName + sep + this.TabellenName + ".tab");
		// Only an existing file is overwritten; otherwise nothing is written.
		if(PCDatei.exists())
		{
		   try
		   {
		   	   FileWrite = new FileWriter(PCDatei);
		   }
		   catch (IOException ex)
		   {
			   System.out.println ("DateiSchreiber anlegen fehlgeschlagen: " + ex);
			   return;
		   }
		   NumWrite = new BufferedWriter(FileWrite);

			/*1. write out Key  */
		   int rows = RowsPerLine*2;
		   // Header and key rows are written back exactly as they were read.
		   for (i = 0; i < rows; i++)
		   {
		   		String temp = (String) Rows.elementAt(i);
		   		try
			    {
		   			NumWrite.write(temp,0,temp.length());
		   			NumWrite.newLine();
		   		}
		   		catch (IOException ex)
		   		{
			    	System.out.println("Es konnte nicht geschrieben werden :" + ex);
		   		}
		   }

		   for (i = 0; i < Inhalt.size(); i++)
		   {  // for all other entries in TabName normal
			    fileln = (String) Inhalt.elementAt(i);
				try
                {
                // The DataMark is written without a line break, so it shares its row with the
                // first segment.
                NumWrite.write(DataMark, 0, 8);
                } catch (IOException ex)
                   {
                	System.out.println("DataMark konnte nicht geschrieben werden :" + ex);
                      }
				for (int w1 = 0; w1< RowsPerLine-1; w1++)
				{
					predata =  fileln.substring (Math.max (0, columnWidth + (w1 - 1) * CharactersinfirstLine), columnWidth + w1 * CharactersinfirstLine );   //entnimmt den Abschnitt fuer diese Zeile
					try
				    {
						NumWrite.write(predata, 0, predata.length());
					    NumWrite.newLine();
					}
					catch (IOException ex)
					{
					    System.out.println("Es konnte nicht geschrieben werden :" + ex);
				    }
				} // like in Rows were read more than one line.
		   if (RowsPerLine > 0) predata = fileln.substring (Math.max (0, columnWidth + (RowsPerLine-2) * CharactersinfirstLine), Math.min (fileln.length(), columnWidth + (RowsPerLine-1) * CharactersinfirstLine) );   //entnimmt den letzten Abschnitt
		   try
		   {
		   	NumWrite.write(predata, 0, predata.length());
		   	NumWrite.newLine();
		   }
           catch (IOException ex)
		   {
		   	System.out.println("Es konnte nicht geschrieben werden :" + ex);
		   }
		}// for
		/*$$$EOF**  last line in file */
		try
		{
			// Terminator at which Load stops reading.
			NumWrite.write("$$$EOF**",0,8);  //$NON-NLS-1$
		    NumWrite.newLine();
		}
		catch (IOException ex)
		{
		    System.out.println("End of File konnte nicht geschrieben werden :" + ex);
		}

		try
		{
		    NumWrite.flush();
		    NumWrite.close();
		}
		catch (IOException ex)
		{
			System.out.println("Schrheiben konnte nicht abgeschlossen werden:" + ex);
		} // write files and close it

    } // if file.exists()
  }

    public int NumberofLines()
    {return Inhalt.size();}

	public String getLineNumberX (int LineNo)
	//liefert die Zeile Inhalt[LineNo], bei LineNo = -1 null
	{  String out = null;
	   if (LineNo == -1) {  out = null;}
       else {  out = (String) Inhalt.elementAt(LineNo);}
	   return out;
	}

	int getSpaltenPos(String column)
	//liefert die Zeichenposition der Spalte im Kopf, -1 wenn nicht gefunden
	{  int col = -1;
	   String givenColumn = RemoveWhiteSpaces (column);
	   // Scans the header in eight-character steps. If a name appears twice, the last position
	   // wins; -1 when absent.
	   for (int i = 0; i< TabKopf.length(); i=i+8)
	   {
	    if (TabKopf.substring(i,i+8).trim().equals(givenColumn)) col = i;
	   }
	   return col;
	}

	// returns the index of the first line whose value in the given column equals wert, or -1
	public int getLineEqual (String  spalte, String wert)
	//String Wert ist enthalten in String-Spalte, entweder einzige Spalte oder Schluessel
	{
		String out = null,wertworking;
		int j;
		int col = getSpaltenPos (spalte);
		int lineno = -1;
		if (col != -1)
		{
            // The comparison ignores case and trailing blanks, and the first matching line is
            // returned.
            wertworking = RemoveWhiteSpaces(wert);
            for (j = 0; j < Inhalt.size(); j++)
		    {
		        String line = (String) Inhalt.elementAt(j);

		        if (wertworking.equalsIgnoreCase  (RemoveWhiteSpaces(
		        				   line.substring(col,col+8))))
		        { return j; }
		    } // NOtes: Space als Element aus .tab werden in RemoveWhiteSpaces vernichtet
		}
		else
		{
		System.out.println("Gesucht Spalte nicht gefunden");
		}
		return lineno;
	}

	/**
	 * Indexes outside Inhalt, including -1 from a failed lookup, are ignored.
	 */
	public void setLineNumberX (int LineNo,String Feld)
	//ersetzt das Element Inhalt[LineNo] durch Feld
	{ if ((LineNo > -1) && (LineNo < Inhalt.size()))  {Inhalt.setElementAt(Feld,LineNo); }

    }

	/**
	 * If no line matches, the table is unchanged.
	 */
	public void setLineNumberX (String Key, String Wert, String Zeile)
	//befuellt die Zeilenuummer, wo der Schluessel eingetragen ist
	{ setLineNumberX (getLineEqual (Key, Wert),Zeile);
	}

	public void addLine ( String Zeile)
	//Anhaengen des Elements Zeile an die vorhandene Liste
	{ Inhalt.addElement (Zeile);
	}

	public void insertLine ( int LineNo, String Zeile)
	//Einfuegen des Elements Zeile an die vorhandene Liste
	{ Inhalt.insertElementAt (Zeile,LineNo);
	}

	public void deleteLineNumberX (int LineNo)
	//loescht das Element an der Position Inhalt.element[LineNo]
	{ if ((LineNo < Inhalt.size()) && (LineNo > -1))
	   {Inhalt.removeElementAt(LineNo); }
	}

	public void deleteLineEqual(String Key, String Wert)
	// loescht die Zeile(Inhalt) die den Schluessel Key mit auf Wert gesetzten Wert besitzt
	{int z=0;
	 int col = -1;
     // Only the first matching line is removed; nothing is removed when no line matches.
     z= getLineEqual (Key, Wert);
     deleteLineNumberX (z) ;
    }

	public String getLineElement (String Zeile, String spalte)
	//liefer das Spaltenelement aus einem String mit der Spaltenueberschrift = Element
	{int col;
	 String nr = null;
	 int Nr = -1;
	 col = getSpaltenPos (spalte);
	 // Returns the untrimmed eight-character field, or null when the line ends before it.
	 if  (Zeile.length()>(col+7)){nr = Zeile.substring(col,col+8);}
	 return nr;
	}

	public String setLineElement (String Zeile, String spalte, String neuerWert)
	//setzt das Spaltenelement in einem String mit der Spaltenueberschrift spalte auf neuerWert
	{int col;
	 int Nr = -1;
	 String temp,temp1;

	 col = getSpaltenPos (spalte);
	 // The line length is unchanged, because exactly eight characters at col are replaced. An
	 // unknown column leaves the line as it is.
	 if (col != -1)
	 {
        temp = ExtendToEight(neuerWert);
        temp1 = Zeile.substring (0,col);
        temp1 += temp;
        temp1 += Zeile.substring (col+8, Zeile.length());
        Zeile = temp1;
     } else
	 {System.out.println ("Spalte " + spalte + " nicht in Tabelle " + TabellenName + " gefunden.");}
	 return Zeile;
	}

	public String getElement (int line, String column)
	//liefert das Element [Spalte] in der [Zeile] der Tabelle
	{
	 String element = null;
	 String zeile = getLineNumberX (line);
	 if (zeile != null) { element = getLineElement (zeile,column);}
	 return element;
	}

	public void setElement (int line, String column, String element)
	//setzt das Element [Spalte] in der [Zeile] der getablle auf das angegebene Element
	{
	 String zeile = "";    //$NON-NLS-1$
	 String temp = "";    //$NON-NLS-1$
	 zeile = getLineNumberX (line);
	 // Null or empty values are stored as eight blanks, and longer values are cut to eight.
	 if ((element!="")&&(element!=null))
	 {temp = ExtendToEight(element);
	 }
	 else
	 {temp = "        ";}  //$NON-NLS-1$
	 // Line -1 leaves the table unchanged.
	 if (zeile != null) { setLineNumberX (line, setLineElement (zeile,column,temp));}
	}

	public String getDescription (int line, String columnS, String columnE)
	//holt den String aus in der angegebenen Zeile, der zwischen column beginnt und bis columnEnde reicht
	{
	 String line1 = "";    //$NON-NLS-1$
	 String erg =   "";    //$NON-NLS-1$
	 line1 = getLineNumberX (line);
	 // Runs from the start of columnS to seven characters past the start of columnE. With DES1 at
	 // 16 and DES7 at 64, that is characters 16 to 70.
	 if (line1 != null) { erg = line1.substring(getSpaltenPos( RemoveWhiteSpaces( columnS)), 7 + getSpaltenPos( RemoveWhiteSpaces (columnE)));}
	 return erg;
	}  // get beschreibung

    public Vector getArgumentList(String zielSpalte, String QuellSpalte, String match_string)
//generiert einen Vektor mit den Elementen der Tabelle in  zielSpalte, die eine Zeile haben,
//in der QuellSpalte match_string enthaelt
	{    Vector argument = new Vector();  //Liste der Argumente
	     String temp = "";    //$NON-NLS-1$
	     Vector temp0 = null;
	     int i;
	     for  (i = 0;  i < NumberofLines(); i++)
	 	 {
	         // "*" matches every line. Otherwise the source field must equal match_string padded
	         // to eight, case included. Results are trimmed and keep table order.
	         if  ( (getLineNumberX(i) != null) &&  (getElement(i,QuellSpalte).equals(ExtendToEight(match_string)) || match_string.equals("*"))) //$NON-NLS-1$
	        {     temp0 =  argument; //Liste der Argumente
				temp0.addElement(getElement(i,zielSpalte).trim());
				argument = temp0;
			}
	      } //FOR
      	 return argument;
	} //getArgumentList

	 public String getTableName()
	 {
	 	return TabellenName;
	 }

	 public VSEHost getHost()
	 {
	 	return host;
	 }

	 public void init (CommunicationThread communType) {

		// connect to host
		system = host.getDataConnection().getVSESystem();
		iccf = system.getVSEIccf();
	 }

	 public void run (CommunicationThread communType) {

		 // download table
		 try
		 {
	 		hostTab = new VSEIccfMember(system, 50, this.TabellenName);
	 	        // Download errors are reported and not rethrown, so Load then reads whatever the
	 	        // local file holds.
	 	        hostTab.download(this.PCDatei);
		 }
		 catch (Throwable t)
		 {
	 		System.out.println("Could not download ICCF table " + TabellenName);
	 		host.getDataConnection().displayMsgForException(t);
		 }
	 }

	 public void cancel (CommunicationThread communType) {

	 }

	 public void done (CommunicationThread communType) {

	 }
}
