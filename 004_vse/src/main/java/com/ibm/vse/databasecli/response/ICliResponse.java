/*
 * Lets a complete response write itself to a VseOutputSocket, as CliResponse does.
 */
package com.ibm.vse.databasecli.response;

import com.ibm.vse.databasecli.VseOutputSocket;

import java.io.IOException;

public interface ICliResponse {
    
    public void send(VseOutputSocket out) throws IOException;

}
