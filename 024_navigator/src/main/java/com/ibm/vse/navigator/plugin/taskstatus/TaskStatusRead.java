/*
 * Collects partition and subtask status from the host console and parses it into an array of up to
 * twelve partition records, moving a progress dialog forward as it goes. The Runnable run() calls
 * ParsetoStructure, which first sends a bare status command to list partitions and their subtasks.
 * It then sends one status command per partition found, to fill in descriptions and control-block
 * values. Each command goes through ReceiveData, which queues this object as a communication
 * worker, waits for it, copies the console messages into received and strips them with
 * cleanOutput. The worker callbacks init and run(thread) share consCommand and consOutput with
 * ReceiveData, and the result is read through getDatas after run() returns.
 */
package com.ibm.vse.navigator.plugin.taskstatus;

import com.ibm.vse.connector.VSEConsole;
import com.ibm.vse.connector.VSEConsoleMessage;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Vector;

import javax.swing.JFrame;

public class TaskStatusRead implements CommunicationWorker,Runnable {

    public static final String copyright_notice = "Licensed Materials - Property of Example Vendor (C) Copyright Example Vendor 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

    /**
     * Width of the console label in front of each message, such as AR 0015; cleanOutput cuts it
     * off together with the blank after it.
     */
    static  int FieldOneLength=7;
    /**
     * Partition names in table order; whichTask returns this index, and the index also picks the
     * name stored with each partition record.
     */
    static  String [ ]PartName={"BG","F1","F2","F3","F4","F5","F6","F7","F8","F9","FA","FB"};
    /**
     * Same names with a leading minus, which mark subtask lines; whichMinusTask returns their
     * index.
     */
    static  String [ ]minusPartName={"-BG","-F1","-F2","-F3","-F4","-F5","-F6","-F7","-F8","-F9","-FA","-FB"};
    /**
     * Labels searched for in the line after a description to pick up the five control-block
     * values, in the order SCB, PCB, TCB, TIB, SAV.
     */
    static  String [ ]Mem={"SCB","PCB","TCB","TIB","SAV"};
    /**
     * Offset from a label's start to its value, three letters plus one separator; MemRange is the
     * value width, so a label at k gives the value in k+4 up to k+12.
     */
    static  int MemWordLength=4;
    static  int MemRange=8;

    /**
     * A task ID sits in columns 0 to 2 of a stripped line, and a description in columns 7 to 14,
     * which is trimmed.
     */
    static  int TaskIdStartPosition=0;
    static  int TaskIdLength=3;
    static  int TaskDescStart=7;
    static  int TaskDescLength=8;

    // Store fuer die Daten
    Vector received;
    /**
     * Console handle fetched in init when the worker starts and used by run(thread).
     */
    private VSEConsole console;
    /**
     * Message list from the last console command, written by run(thread) and read by ReceiveData
     * after the wait; it is null after a failure.
     */
    private Vector consOutput = null;
    /**
     * Command for the next worker run; ReceiveData sets it before queuing this object.
     */
    private String consCommand;
    protected VSEHost host;
    protected JFrame father = null;

    /**
     * Result of the last run(); it stays null until run() finishes and is null when the first
     * status command yields nothing usable.
     */
    TaskStatusOnePartition[]  myDatas=null;
    TaskStatusProgressDialog myProgress=null;

    /**
     * The dialog must not be null, because ParsetoStructure increments it and run() hides and
     * disposes it.
     */
    public TaskStatusRead(TaskStatusProgressDialog p,VSEHost _host)
    {
        received=new Vector();
        host=_host;
        myProgress=p;
    }
 
    /**
     * Prints every collected line to standard output.
     */
    protected void showVector()
    {
        // Vector anzeigen
        for (int i=0;i<received.size();i++)
        {
            System.out.println(received.elementAt(i).toString());
        }
	
    }
    
    /**
     * Reads a local text file whose name ends in n plus .txt and appends each line to received, in
     * the same form ReceiveData builds from console output. A read error is printed and ends the
     * loading, and the reader is closed either way; a missing file throws from the FileReader
     * constructor to the caller.
     */
    protected void loadReceived(String n) throws Exception
    {
	   
        // Vector, analog zu ReceiveData aufbauen
        FileReader         r = null;
        r = new FileReader( "D:/status"+n+".txt" );
        BufferedReader     br   = new BufferedReader(r);
        // Flag fuer Dateiende
        String line;
        // Non-null start value so the loop runs at least once; readLine returning null ends it.
        line=new  String("ZuHAUSE");
        try{
            while (line!=null)
            {
                line=br.readLine();
                if (line !=null)
                {
                    received.addElement(line);
                }
            } // eo while
        }
        catch(Exception ee)
        {
            System.out.println("In der Lade-Routine"+ee);
        }
        finally
        {
            br.close();
        }
    }

    /**
     * Sends status plus PartitionNo to the console, for example status BG, and leaves the
     * label-stripped lines in received. Returns false when no message carried an AR label, in
     * which case received is null, or when fewer than two lines remain.
     */
    protected boolean ReceiveData(String PartitionNo)
    {
        String message="status ";
        String expectedMessage = "AR*1I40I  READY*";

        // loeschen des Vectors
        received=new Vector();
        
        // Must be set before addWorker, because the worker's run(thread) reads consCommand.
        consCommand=message+PartitionNo;

        host.getDataConnection().addWorker(this);
        
        // Loops until the connection reports this worker finished, so consOutput is complete
        // before it is read.
        while (!host.getDataConnection().waitForWorkerFinished(
                        this));

//      Verschiebe consOutput in received
        if (consOutput != null)
        {
            for (int i=0;i<consOutput.size();i++)
            {
                // Only the message text is kept; each element is cast to VSEConsoleMessage.
                received.addElement(((VSEConsoleMessage)consOutput.elementAt(i)).getMessage());  
            }
        }
        
        // Abbrechen, wenn nix da ist...
        if (received==null) return false;
 
        // Bereinige die Temp-Daten, um die Message nur 1x zu haben
        cleanOutput();
        
        // cleanOutput sets received to null when no line held an AR label.
        if (received != null) {
            if (received.size() < 2) {
                return false;
            }
            return true;
        }
        return false;
    }
    
    // Ermittelt, ob der String mehr als 2x im Vector vorkommt
    protected boolean isthreetimesinit(String n)
    {
        int nrOfHits=0;
        String comp=null;
        for (int i=0;i<received.size();i++)
        {
            comp=((String)received.elementAt(i)).trim();
            if (comp.indexOf(n) != -1) nrOfHits++;
        }
        if (nrOfHits>2) return true;
        return false;
    }

    //bereinigt die Output-Daten-Strings
    
    // Loeschen aller Daten, wo die "Label(aktuelle FieldOneLength)" nicht da ist
    //
    // Finde das erste "AR "-Label, das mehr als 2x vorkommt
    
    protected void cleanOutput()
    {
        // Picks the first seven-character AR label, such as AR 0015, that occurs on three or more
        // lines and records its column in pos. If no label repeats, n keeps the last label seen
        // and pos stays 0; if no line has AR at all, received becomes null.
        String searchAR= new String("AR ");

        String n=null;
        int pos=0;
        String line;
        
        for (int i=0;i<received.size();i++)
        {
            line=(String)received.elementAt(i);
            if (line.indexOf(searchAR)!=-1)
            {
                n=line.substring(line.indexOf(searchAR),line.indexOf(searchAR)+FieldOneLength);
                if (isthreetimesinit(n))
                {
                    pos=line.indexOf(searchAR);
                    // Ends the loop after the first repeated label.
                    i=received.size(); // Abbrechen
                }
            }
        }
        if (n==null)
        {
            received = null;
            return;
        }

        int i=0;
        int l=received.size();
        
        // loesche alle Elemente, die nicht die Zieldaten enthalten
        if (l>0)
        {
            do{
                // Keeps a line only if the label first occurs exactly at column pos; i advances
                // only when nothing was removed, because a removal shifts the next line into slot
                // i.
                if (((String)received.elementAt(i)).indexOf(n)!=pos)
                {
                    received.removeElementAt(i);
                    l=received.size();
                } else
                    i++;
            } while (i<l);
        }

        // entferne bei allen Strings das Label, damit alle Bearbeitungen zur Standardkomm passen
        for (int j = 0; j < received.size(); j++) {
            line = (String) received.elementAt(j);
            // abschneiden AR #### + 1 Blank
            StringBuffer n2 = new StringBuffer();
            // Cuts out the label and the blank after it, so with pos 0 the line AR 0015 BG ...
            // becomes BG ...; Math.min keeps the start inside a line that ends right after the
            // label.
            n2.append(line.substring(0,pos));
            n2.append(line.substring(Math.min(pos+FieldOneLength+1,line.length())));
            String n3=n2.toString();
            n3.trim();
            // Replacing in place at index j keeps the loop count and the line order unchanged.
            received.removeElementAt(j);
            received.insertElementAt(n3,j);
        }
    }
    
    /**
     * Returns the index of the first minus-prefixed name found anywhere in q, checked in table
     * order, or -1.
     */
    protected int whichMinusTask(String q)
    {
        int p=-1;
        for (int j=0;j<12;j++)
        {
            if (q.indexOf(minusPartName[j])==-1) continue;
            p=j;
            break;
        }
        return p;
    }

    /**
     * Same search with the plain names; every minus name contains a plain name, so callers test
     * whichMinusTask first to tell subtask lines from partition lines.
     */
    protected int whichTask(String q)
    {
        int p=-1;
        for (int j=0;j<12;j++)
        {
            if (q.indexOf(PartName[j])==-1) continue;
            p=j;
            break;
        }
        return p;
    }

    // liefert den Beginn des ersten Wortes mit mindestens 4 Zeichen, sonst -1
    protected int getStateStartPosfromFile(String Line)
    {
        int count=0;
        int minusone=-1;
        int x=0;
        int i=minusone;
        char c = 32; // Blank
        char []crr=Line.toCharArray();
        
        while (x<Line.length() && count < 4)
        {
            if (crr[x]> c) // Startwort gefunden
            {
                count++;
                i=x;
                // naechste 3 gueltigen Zeichen
                while (count < 4)
                {
                    x++;
                    if (x>=crr.length || crr[x]== c)
                    {
                        count=0;
                        i=minusone;
                        x++; // ruecken weiter
                        break;
                    }
                    count++;
                }
                continue;
            }
            x++;
        }
        return i;
    }

    /**
     * Returns the text from that word up to and including the first blank of the next triple
     * blank, so BG  ACTIVE   X gives ACTIVE with one trailing blank; with no triple blank it runs
     * to the line end, and with no four-character word it returns an empty string.
     */
    protected String getState(String S)
    {
        int M=getStateStartPosfromFile(S);
        if (M<0) return "";
        int N=S.indexOf("   ",M);
        N++;
        // indexOf gave -1, which the increment turned into 0.
        if (N==0) N=S.length();
        return  S.substring(M,N);
    }

    /**
     * Applies one line of a per-partition status to the array entry at index. When TT matches the
     * partition ID, only the first description is kept; otherwise each subtask with ID TT gets WW,
     * overwriting earlier values. In both cases the line after z, if there is one, supplies the
     * control-block values.
     */
    protected void storeDescription(TaskStatusOnePartition[] tPar,int index,int z,String TT,String WW)
    {
        String n;
        String ni;
        int k;
        
        // Wenn TT die ID der Partition ist, gehoert die Beschreibung zur Partition, sonst zu einem Subtask
        
        if (TT.equals(tPar[index].getID()))
        {
            // ID gleich, dann Partition-Information
            // Name des Tasks
            if (tPar[index].getDescription()==null)
            {
                tPar[index].setDescription(WW);
                if (z+1<received.size())
                {
                    n=(String)received.elementAt(z+1);
                    // A label counts only past column 0; its eight-character value starts
                    // MemWordLength after it, so SCB at column 20 gives columns 24 to 31.
                    k=n.indexOf(Mem[0]);
                    if (k>0)
                    {
                        ni=n.substring(k+MemWordLength,k+MemRange+MemWordLength);
                        tPar[index].setSCB(ni);
                    }
                    k=n.indexOf(Mem[1]);
                    if (k>0)
                    {
                        ni=n.substring(k+MemWordLength,k+MemRange+MemWordLength);
                        tPar[index].setPCB(ni);
                    }
                    k=n.indexOf(Mem[2]);
                    if (k>0)
                    {
                        ni=n.substring(k+MemWordLength,k+MemRange+MemWordLength);
                        tPar[index].setTCB(ni);
                    }
                    k=n.indexOf(Mem[3]);
                    if (k>0)
                    {
                        ni=n.substring(k+MemWordLength,k+MemRange+MemWordLength);
                        tPar[index].setTIB(ni);
                    }
                    k=n.indexOf(Mem[4]);
                    if (k>0)
                    {
                        ni=n.substring(k+MemWordLength,k+MemRange+MemWordLength);
                        tPar[index].setSAV(ni);
                    }
                }
            }
        } else
        {
            // das sind die Subtasks zur Partition
            int r,p;
            // Scans all subtasks instead of stopping at the first match, so every subtask with the
            // same ID is updated.
            p=tPar[index].countSubTasks();
            TaskStatusSubTask wt;
            for (r=0;r<p;r++)
            {
                wt=tPar[index].getSubTask(r);
                if (wt.getID().equals(TT))
                {
                    // Name des Tasks
                    wt.setDescription(WW);
                    if (z+1<received.size())
                    {
                        n=(String)received.elementAt(z+1);
                        k=n.indexOf(Mem[0]);
                        if (k>0)
                        {
                            ni=n.substring(k+MemWordLength,k+MemRange+MemWordLength);
                            wt.setSCB(ni);
                        }
                        k=n.indexOf(Mem[1]);
                        if (k>0)
                        {
                            ni=n.substring(k+MemWordLength,k+MemRange+MemWordLength);
                            wt.setPCB(ni);
                        }
                        k=n.indexOf(Mem[2]);
                        if (k>0)
                        {
                            ni=n.substring(k+MemWordLength,k+MemRange+MemWordLength);
                            wt.setTCB(ni);
                        }
                        k=n.indexOf(Mem[3]);
                        if (k>0)
                        {
                            ni=n.substring(k+MemWordLength,k+MemRange+MemWordLength);
                            wt.setTIB(ni);
                        }
                        k=n.indexOf(Mem[4]);
                        if (k>0)
                        {
                            ni=n.substring(k+MemWordLength,k+MemRange+MemWordLength);
                            wt.setSAV(ni);
                        }
                        // Writes the changed subtask back at slot r; this happens only when a next
                        // line existed.
                        tPar[index].chgSubTask(wt,r);
                    }
                }
            } // eof for
        } // eof if
    }
    
    /**
     * Builds the result in two passes and returns null if the first status command, which has no
     * operand, gives nothing usable. Entries are packed from slot 0 in the order partitions
     * appear, so a slot number is not a partition number.
     */
    protected TaskStatusOnePartition[]  ParsetoStructure()
    {
        String S;
        int II;
        TaskStatusOnePartition t;
        TaskStatusSubTask w;
        TaskStatusOnePartition[] T;
        T=new TaskStatusOnePartition[12]; // 12 Partitionen
        t=new TaskStatusOnePartition();
        w=new TaskStatusSubTask();
        int q=0,k,z;
        int index=-1;
        int j=-1;
        String TT;String WW;
        if (ReceiveData("") == false)
        {
            T=null;
            return T;
        }
        k=-1;
        q=0;
        // The last line is never examined, here or in the second pass.
        for (z=0;z<received.size()-1;z++)
        {
            // Nimm eine Zeile aus dem Vector
            S=(String)received.elementAt(z);
            // Prueflogik
            k=whichMinusTask(S);
            if (k != -1)
            {
                // Consecutive lines carrying the same minus name become subtasks of the pending
                // record t, with the ID from columns 0 to 2 and the state from getState. The loop
                // leaves S on the first line without that name, which is then stored as the
                // partition entry under the name at index k.
                j=k;
                // Es wurde ein Element gefunden...
                while (S.indexOf(minusPartName[k])!= -1)
                {
                    // Hinzufuegen der Information und beachten des moeglichen Abbruchs
                    w.setID((String.valueOf(S.substring(TaskIdStartPosition,TaskIdStartPosition+TaskIdLength))));
                    // When the list ends inside this loop, S still holds the last subtask line.
                    w.setState(this.getState(S));
                    t.addSubTask(w);	
                    z++;
                    if (z >= received.size()) break;
                    S=(String)received.elementAt(z);
                }
            } else j=whichTask(S);
            //      kein Platz mehr im Feld
            if (q >= 12) break;
            // !!!Hochsetzen nun im Fortschrittsdialog - Ein Schritt
            if (q==5 && j > -1) myProgress.increment();
            // Wenn ein Element gefunden wurde, speichern
            if (j > -1)
            {
                // A fresh record is started after each stored partition so the next partition's
                // subtasks are not added to this one.
                t.setID((String.valueOf(S.substring(TaskIdStartPosition,TaskIdStartPosition+TaskIdLength))));
                t.setState(this.getState(S));
                (t).setPartName(PartName[j]);
                T[q]=t;
                q++;
                t=new TaskStatusOnePartition();
            }
        }
        // Fortschritt um einen Schritt erhoehen
        myProgress.increment();
        // als naechstes zu den Partitions
        for (k=0;k<12;k++)
        {
            // Second pass: each filled slot gets its own status command, such as status F1; empty
            // slots are skipped and do not advance the progress bar.
            if (T[k]==null) continue;
            // Besorge die Daten
            if (ReceiveData(T[k].getPartName())==true)
            {
                // String analysieren und Daten extrahieren
                for (z=0;z<received.size()-1;z++)
                {
                    // was steht in der Zeile
                    S=(String)received.elementAt(z);
                    // Lines shorter than 15 characters cannot hold the description columns and
                    // would make substring throw.
                    if (S.length() < TaskDescStart+TaskDescLength) continue;
                    // was ist die Subtask-ID
                    TT=S.substring(TaskIdStartPosition,TaskIdStartPosition+TaskIdLength);
                    TT.trim();
                    WW=(S.substring(TaskDescStart,TaskDescStart+TaskDescLength)).trim();

                    // Eintrag der Beschreibung; bei der Partition nur 1. Wert eintragen
                    // brauche auch den Index der Zeile, um im Zweifel die naechste Zeile zum nachlesen der MEM-DATA zu nehmen
                    this.storeDescription(T,k,z,TT,WW);
                }
            } else
            {
                // Keine weitere Information trotz Versuch
                T[k].setDescription(null);
            }
            // ruecke die Progress-Bar weiter
            myProgress.increment();
        }
        // Holds at most twelve entries, with null slots after the last partition found.
        return T;
    }
    
    /**
     * Method init.
     * 
     * @param thread
     * @see com.ibm.vse.navigator.communication.CommunicationWorker#init(CommunicationThread)
     */
    public void init(CommunicationThread thread) {
    	// Called before run(thread); fetches the console from the host's connection.
    	console = host.getDataConnection().getVSESystem().getVSEConsole();
    }

    /**
     * Method run.
     * 
     * @param thread
     * 
     * @see com.ibm.vse.navigator.communication.CommunicationWorker#run(CommunicationThread)
     */
    public void run(CommunicationThread thread) {
    	try {
    	// Any failure is shown to the user and leaves consOutput null, which ReceiveData treats as
    	// no output.
    	consOutput = console.execute(consCommand, null, "AR 0015 1I40I", 10);
    	} catch ( Throwable ex ) {
    		    host.getDataConnection().displayMsgForException(ex);
    			consOutput = null;    	
    	}
    }

    /**
     * Method cancel.
     * 
     * @param thread
     * @see com.ibm.vse.navigator.communication.CommunicationWorker#cancel(CommunicationThread)
     */
    public void cancel(CommunicationThread thread) {

    }

    /** (non-Javadoc)
     * Method done.
     * @see com.ibm.vse.navigator.communication.CommunicationWorker#done(CommunicationThread)
     */
    public void done(CommunicationThread thread) {
    	
    }

	/**
	 * Thread entry point: parses everything, then hides and disposes the progress dialog, even
	 * when the result is null.
	 */
	public void run()
	{
		myDatas=ParsetoStructure();
		// steige aus dem Progress-Schirm
		// Faehrt runter
		myProgress.setVisible(false);
		myProgress.dispose();
	}
	
	/**
	 * Returns null before run() has finished or when nothing was received.
	 */
	public TaskStatusOnePartition[] getDatas()
	{
		return myDatas;
	}

}
