/*
 * Turns installer callbacks into entries in the shared LogFile and forwards a shorter
 * human-readable text to notifyLogEvent, which does nothing unless a subclass overrides it. Each
 * lifecycle and operation callback writes to LogFile.getInstance() first and then notifies the
 * subclass. Unsupported operations are also collected in a warning list, which callers read
 * through getWarningMessages. The error-text helpers combine operationIdToString and
 * getParametersAsString, and in short mode they pass each part through shortenText, which wraps
 * text to 100-character lines and keeps at most 10 of them.
 */
package com.ibm.vse.installer;

import com.ibm.vse.installer.frontend.LogFile;

import java.io.File;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.List;

/**
 * abstract {@link IInstallListener} implementation, which logs all operations to the log file
 */
public abstract class AbstractLoggingInstallListener implements IInstallListener
{
  /**
   * Raw list of Strings that only operationNotSupported fills; it is never cleared, so warnings
   * from install and uninstall runs on the same instance pile up in it.
   */
  private final List warningMessages = new java.util.ArrayList();
  
	/**
	 * create listener object
	 */	
	public AbstractLoggingInstallListener()
	{
	}

  /**
   * implement this method in subclass
   */		
  abstract public boolean confirmOverwrite(File file);

  /**
   * implement this method in subclass
   */		
	abstract public boolean confirmDeleteOfModifiedFile(File file);
	
  /**
   * implement this method in subclass
   */		
	abstract public void installProgress(int percent_completed);

  /**
   * implement this method in subclass
   */		
	abstract public void uninstallProgress(int percent_completed);
	
  /**
   * can be implemented in subclass
   */			
	public void notifyLogEvent(String logText)
	{
	}
	
	/**
	 * @see com.ibm.vse.installer.IInstallListener#errorOccurred(java.lang.Throwable, int, java.lang.String[])
	 */
	public boolean errorOccurred(java.lang.Throwable exception, int operation, String[] parameters)
	{
	 	// The exception object goes to the log file as its own argument, while the notified text
	 	// below uses only its toString().
	 	LogFile.getInstance().log("errorOccured operation=" + operationIdToString(operation) + " params=" + getParametersAsString(parameters), exception);
	 	
	 	String logText="errorOccured exception="+exception.toString();
	 	notifyLogEvent(logText);

	 	// Returning true means processing continues after every error; a subclass that wants to
	 	// let the user cancel has to override this method.
	 	return true;
	}

	/**
	 * @see com.ibm.vse.installer.IInstallListener#installStarted()
	 */
	public void installStarted()
	{
	 	LogFile.getInstance().log("installStarted");
	 	notifyLogEvent("Installation started.");	 	
	}

	/**
	 * @see com.ibm.vse.installer.IInstallListener#installFinished(boolean)
	 */
	public void installFinished(boolean with_errors)
	{
	 	LogFile.getInstance().log("installFinished error=" + with_errors);
	 	if (with_errors == false)
	 	{
	 		notifyLogEvent("Installation finished successfully.");	 		
	 	}
	 	else
	 	{
	 		notifyLogEvent("Installation finished with errors.");	 		
	 	}
	}

	/**
	 * @see com.ibm.vse.installer.IInstallListener#uninstallStarted()
	 */
	public void uninstallStarted()
	{
	 	LogFile.getInstance().log("uninstallStarted");
	 	notifyLogEvent("Deinstallation started.");	 	
	}

	/**
	 * @see com.ibm.vse.installer.IInstallListener#uninstallFinished(boolean)
	 */
	public void uninstallFinished(boolean with_errors)
	{
	 	LogFile.getInstance().log("uninstallFinished error=" + with_errors);
	 	if (with_errors == false)
	 	{
	 		notifyLogEvent("Deinstallation finished successfully.");	 		
	 	}
	 	else
	 	{
	 		notifyLogEvent("Deinstallation finished with errors.");	 		
	 	}
	}
	
	/**
	 * @see com.ibm.vse.installer.IInstallListener#operationNotSupported(int, java.lang.String[])
	 */
	public void operationNotSupported(int operation, String[] parameters)
	{
	 	LogFile.getInstance().log("operationNotSupported operation=" + operationIdToString(operation) + " params=" + getParametersAsString(parameters));
	 	String logText="Operation not supported: "+operationIdToString(operation)+" ("+getParametersAsString(parameters)+")";
	 	notifyLogEvent(logText);
	 	// The stored warning is the same text that was just passed to notifyLogEvent.
	 	warningMessages.add(logText);
	}

	/**
	 * @see com.ibm.vse.installer.IInstallListener#operationPerformed(int, java.lang.String[])
	 */
	public void operationPerformed(int operation, String[] parameters)
	{
	 	LogFile.getInstance().log("operationPerformed operation=" + operationIdToString(operation) + " params=" + getParametersAsString(parameters));	 			 
	 	String logText="Operation completed: "+operationIdToString(operation)+" ("+getParametersAsString(parameters)+")";	 		 			 			 			 	
	 	notifyLogEvent(logText);
	}

	
	/**
	 * Maps the interface's OPERATION_ constants to readable names; OPERATION_UNKNOWN (0) and any
	 * id without a case here both return "(unknown)".
	 */
	public String operationIdToString(int opId)
	{
		switch (opId)
		{
			case OPERATION_APPEND_ENVIRONMENT_VARRIABLE : return "appendEnvironmentVariable";
			case OPERATION_CREATE_FILE : return "createFile";
			case OPERATION_CREATE_UNINSTALL_ENTRY : return "createUninstallEntry";
			case OPERATION_CREATE_PROGRAM_GROUP : return "createProgramGroup";
			case OPERATION_DELETE_ENVIRONMENT_VARRIABLE : return "deleteEnvironmentVariable";
			case OPERATION_DELETE_FILE : return "deleteFile";
			case OPERATION_DELETE_UNINSTALL_ENTRY : return "deleteUninstallEntry";
			case OPERATION_DELETE_PROGRAM_GROUP : return "deleteProgramGroup";
			case OPERATION_SET_ENVIRONMENT_VARRIABLE : return "setEnvironmentVariable";
			case OPERATION_SET_FILE_EXECUTABLE : return "setFileExecutable";
			case OPERATION_EXECUTE_COMMAND : return "executeCommand";
			case OPERATION_CREATE_SHORTCUT : return "createShortcut";
			case OPERATION_DELETE_SHORTCUT : return "deleteShortcut";
			case OPERATION_CREATE_DIRECTORY : return "createDirectory";
			case OPERATION_DELETE_DIRECTORY : return "deleteDirectory";			
			default : return "(unknown)";
		}
	}
	
	/**
	 * Splits the text into chunks of at most line_length characters, breaking at the last word
	 * boundary before that index; for example, 250 characters with no word breaks and line_length
	 * 100 become chunks of 100, 100 and 50.
	 */
	private String shortenText(String text, int line_length, int max_lines)
	{
		BreakIterator bi=BreakIterator.getWordInstance();
		List l=new ArrayList();
		String str=text.toString();
		
		while(str.length()>line_length)
		{
			bi.setText(str);
			// preceding() returns the last boundary strictly before line_length; a result of 0 or
			// DONE (-1) would cut nothing, so the hard cut at line_length keeps the loop moving
			// forward.
			int end=bi.preceding(line_length);
			if (end<=0) end=line_length;
			l.add(str.substring(0,end));
			str=str.substring(end);
		}
		
		if (str.length()>0)
		{
			l.add(str);
		}	
	
		StringBuffer sb2=new StringBuffer();

		final String INDENT_STRING ="                     ";

		// The first line is not indented, later lines get 21 spaces, and each line ends with a
		// newline; with 12 chunks and max_lines 10, chunks 0 to 9 are written and the suppression
		// note follows without a newline, while max_lines 0 gives an empty string.
		for(int x=0; (x<max_lines)&&(x<l.size()); x++)
		{
			if (x>0)
			{
				sb2.append(INDENT_STRING);
			}
			sb2.append((String)l.get(x)).append("\n");
			
			if ((x+1)==max_lines)
			{
				// The suppression note is added whenever more than max_lines chunks exist, and it
				// comes after the last line that is kept.
				if (l.size()>max_lines)
				{
					sb2.append(INDENT_STRING).append("(... remaining lines suppressed, check the logfile ...)");
				}
			}
		}
		
		return sb2.toString();
	}
	
	/**
	 * @param exception
	 * @param operation
	 * @param parameters
	 * @return String describing the exception in human-readable form
	 */
	public String getErrorText(java.lang.Throwable exception, int operation, String[] parameters)
	{
		return getErrorText(exception, operation,parameters,false);
	}

	/**
	 * With short_text false the full exception string and parameter list are used as they are;
	 * with true both go through shortenText(..., 100, 10), so each may span up to ten indented
	 * lines.
	 */
	public String getErrorText(java.lang.Throwable exception, int operation, String[] parameters, boolean short_text)
	{
		String server_message;
		if (short_text == false)
		{
			server_message =exception.toString();
		}
		else
		{
			server_message = shortenText(exception.toString(), 100, 10);
		}

		String param_str;
		
		if (short_text == false)
		{
			param_str=getParametersAsString(parameters);
		}
		else
		{
			param_str = shortenText(getParametersAsString(parameters), 100, 10);
		}
		
		StringBuffer sb=new StringBuffer();
		
		sb.append("An unhandled exception occured.\n");
		sb.append("  Operation: ").append(operationIdToString(operation)).append("\n");
		sb.append("  Parameters: ").append(param_str).append("\n");					
		sb.append("  Exception message: ").append(server_message).append("\n");
		// The trailing blank line separates the description from the text that
		// getConfirmableErrorText appends after it.
		sb.append("\n");
		
		return sb.toString();
	}

	public String getConfirmableErrorText(java.lang.Throwable exception, int operation, String[] parameters)
	{
		return getConfirmableErrorText(exception,operation,parameters,false);
	}

	public String getConfirmableErrorText(java.lang.Throwable exception, int operation, String[] parameters,boolean short_text)
	{
		StringBuffer sb=new StringBuffer();
		
		sb.append(getErrorText(exception,operation,parameters,short_text));
		
		sb.append("It is unlikely that the process will finish successfully.\n");
		sb.append("It may be needed to rerun the installation with administrative privileges.\n");
		// No newline is added, so the question ends the returned text.
		sb.append("Do you want to continue processing?");
		
		return sb.toString();
	}
	
	/**
	 * @param parameters
	 * @return all parameters as one single comma-separated string
	 */
	public String getParametersAsString(String[] parameters)
	{
		// Null and empty arrays give different markers so the log can tell them apart; for
		// example, {"a","b"} becomes 'a','b', and a null element is shown as 'null'.
		if (parameters==null) return "(null)";
		if (parameters.length==0) return "(none)";
		StringBuffer sb=new StringBuffer();
		
		for(int x=0; x<parameters.length; x++)
		{
			sb.append("'").append(parameters[x]).append("'");
			if ((x+1)<parameters.length)
			{
				sb.append(",");
			}
		}
		
		return sb.toString();
	}	
	
	/**
	 * Returns the internal list itself, so anything a caller adds or removes changes what later
	 * callers see.
	 */
	public List getWarningMessages()
	{
		return warningMessages;
	}
}
