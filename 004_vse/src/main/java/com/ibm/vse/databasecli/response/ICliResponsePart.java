/*
 * Lets one data part write itself; CliResponse.send calls the parts in order after the message.
 */
package com.ibm.vse.databasecli.response;

import com.ibm.vse.databasecli.VseOutputSocket;

import java.io.IOException;

public interface ICliResponsePart {
    
    public void send(VseOutputSocket out) throws IOException;

}
