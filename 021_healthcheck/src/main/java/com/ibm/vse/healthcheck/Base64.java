package com.ibm.vse.healthcheck;

/**
 * Base64 text form of byte fields, used for the POWER password in the configuration file.
 */
public class Base64
{
    /**
     * @param b the bytes to encode
     * @return the Base64 text
     */
    public String encode(byte[] b)
    {
        return java.util.Base64.getEncoder().encodeToString(b);
    }

    /**
     * @param s Base64 text; null (no value in the configuration) gives an empty field
     * @return the decoded bytes
     */
    public byte[] decode(String s)
    {
        if (s == null)
            return new byte[0];
        return java.util.Base64.getMimeDecoder().decode(s);
    }
}
