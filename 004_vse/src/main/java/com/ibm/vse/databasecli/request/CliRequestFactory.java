package com.ibm.vse.databasecli.request;

import com.ibm.vse.databasecli.CliException;
import com.ibm.vse.databasecli.VseInputSocket;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Creates a request processor for a particular request.
 */
public class CliRequestFactory
{

    // Requests:
    static Map<Integer, Class<? extends ICliRequest>> requestsById = new HashMap<Integer, Class<? extends ICliRequest>>();

    static
    {
        requestsById.put(1, CliRequestINIT.class);
        requestsById.put(2, CliRequestCONNECT.class);
        requestsById.put(3, CliRequestDISCONNECT.class);
        requestsById.put(4, CliRequestCOMMIT.class);
        requestsById.put(5, CliRequestROLLBACK.class);
        requestsById.put(6, CliRequestSETCONNATTR.class);
        requestsById.put(7, CliRequestGETCONNATTR.class);
        requestsById.put(8, CliRequestSETSAVEPOINT.class);
        requestsById.put(9, CliRequestRELEASESAVEPOINT.class);
        requestsById.put(10, CliRequestPREPARESTATEMENT.class);
        requestsById.put(11, CliRequestCLOSESTATEMENT.class);
        requestsById.put(12, CliRequestSETSTMTATTR.class);
        requestsById.put(13, CliRequestGETSTMTATTR.class);
        requestsById.put(14, CliRequestEXECUTESTATEMENT.class);
        requestsById.put(15, CliRequestCLOSECURSOR.class);
        requestsById.put(16, CliRequestFETCH.class);
        requestsById.put(17, CliRequestSETPOS.class);
        requestsById.put(18, CliRequestGETMORERESULTS.class);
        requestsById.put(19, CliRequestDBMETADATA.class);
    }

    /**
     * Receives a request from the given socket and returns the an object implementing the class representing the request.
     * 
     * @param vseIn
     *            the socket from which the request will be received
     * @return the request
     * @throws IOException
     *             when an I/O error occurs
     * @throws InstantiationException
     *             whenever the concrete class cannot be instantiated
     * @throws IllegalAccessException
     *             whenever the concrete class cannot be instantiated
     * @throws CliException
     *             whenever the incoming request ID is unknown
     */
    public static ICliRequest receiveRequest(VseInputSocket vseIn)
        throws IOException, InstantiationException, IllegalAccessException, CliException
    {
        final int reqCode = vseIn.readUnsignedShort();
        final Class<? extends ICliRequest> cls = requestsById.get(reqCode);
        if (cls == null)
        {
            String errMsg;
            // Request codes in this range look like the start of an SSL/TLS record:
            if(5120 <= reqCode && 6143 >= reqCode)
            {
                errMsg = "Unexpected data received. Most likely the Script Client uses SSL/TLS, but the Script Server is configured without SSL/TLS: " + reqCode;
            }
            else
            {
                errMsg = "Unknown request ID received: " + reqCode;
            }
            throw new CliException(CliException.EPROTO, errMsg);
        }
        return cls.newInstance();
    }
}
