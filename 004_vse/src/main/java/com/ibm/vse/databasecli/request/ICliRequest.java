package com.ibm.vse.databasecli.request;

import com.ibm.vse.databasecli.CliException;
import com.ibm.vse.databasecli.CliHandlerDataArea;
import com.ibm.vse.databasecli.VseInputSocket;
import com.ibm.vse.databasecli.VseOutputSocket;

import java.io.IOException;

/**
 * One CLI request type. The requests here create their response in execute() and send it in
 * respond(), so respond() must follow execute().
 */
public interface ICliRequest {

	/**
	 * Sets up the request with the VSE input and output sockets and the
	 * handler data area.
	 */
	public abstract void initialize(VseInputSocket vseIn,
			VseOutputSocket vseOut, CliHandlerDataArea dataArea)
			throws IOException, CliException;

	/**
	 * This method can be overridden to read the input data of a CLI request
	 * from the VSE client using vseIn. It is always called before execute().
	 * 
	 * @throws IOException
	 */
	public abstract void read() throws IOException, CliException;

	/**
	 * This method can be overridden to execute the action that should be
	 * performed by the CLI with regard to this request.
	 */
	public abstract void execute() throws IOException, CliException;

	/**
	 * This method can be overridden to respond the CLI request with all
	 * relevant information to the VSE client using vseOut and the respond()
	 * method of a CliResponse object. Default is to send to the VSE client a
	 * CliResponse object 'as is', i.e. the standard success or error return
	 * code without any additional information.
	 */
	public abstract void respond() throws IOException, CliException;

	public String getRequestName();

}
