/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * A request to a host server plugin: the subclass writes the request (sendRequestData) and reads
 * the reply (receiveResponseData); execute() carries them to the host and sets the error code.
 */
package com.ibm.vse.connector;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.resource.ResourceException;

public abstract class VSEPlugin extends VSEResource {

    public static final int ERROR_NOTHING = 0;
    public static final int ERROR_NOT_ALLOWED = 1;
    public static final int ERROR_LOGON_DENIED = 2;
    public static final int ERROR_SEC_REFU_ACC = 3;
    public static final int ERROR_NOT_FOUND = 4;
    public static final int ERROR_ALREADY_EXISTS = 5;
    public static final int ERROR_CREATE_FAILED = 6;
    public static final int ERROR_ACCESS_DENIED = 7;

    public static final int FLAG_CANCANCEL = 0x00000001;
    public static final int SIZE_UNKNOWN = -1;

    protected VSESystem vseSystem;
    int responseError = ERROR_NOTHING;

    public VSEPlugin() {
    }

    public VSEPlugin(VSESystem system) {
        super(system);
        vseSystem = system;
    }

    public VSESystem getVSESystem() {
        return vseSystem;
    }

    public void setVSESystem(VSESystem system) {
        super.setVSESystem(system);
        vseSystem = system;
    }

    HostStore store() throws ResourceException {
        system = vseSystem;
        return super.store();
    }

    /**
     * Runs the plugin in this process through PluginHost, on the store of the plugin's system,
     * unlike the VSE connector library, which sends the request to the plugin on the host's
     * connector server.
     */
    public void execute() throws ResourceException, IOException {
        PluginHost.execute(this, vseSystem, store());
    }

    public int getResponseError() {
        return responseError;
    }

    public void notifyListStarted() {
        fireListStarted();
    }

    public void notifyListAdded(VSEResource item) {
        fireListAdded(item);
    }

    public void notifyListEnded() {
        fireListEnded();
    }

    public abstract int getRequestID();

    public abstract int getResponseID();

    public int getRequestFlags() {
        return 0;
    }

    public abstract int getRequestDataSize();

    public abstract int getResponseDataSize();

    public abstract int sendRequestData(DataOutputStream out) throws ResourceException, IOException;

    public abstract int receiveResponseData(DataInputStream in) throws ResourceException, IOException;
}
