/*
 * Records where a certificate starts and ends in a key ring file. Two markers are equal only when
 * both offsets match, but hashing and ordering use the start offset alone.
 */
package com.ibm.vse.keyman.openpgp;

import java.io.Serializable;

/**
 * This class marks the beginning and ending positions in the OpenPGP key ring file where a
 * certificate is stored.
 */
class OpenPGPCertificateFileMarker implements Serializable, Comparable
{
    public static final String JAVA_SOURCE_ID =
            "@(#)94 1.15.4.4  src/com/ibm/encryptionfacility/openpgp/facility/management/OpenPGPKeyRing.java, OpenPGP, EFOpenPGP 12/7/06 20:20:52";

    private static final long serialVersionUID = -935848554841350926L;

    public long _start;

    public long _end;

    public OpenPGPCertificateFileMarker(long start, long end)
    {
        this._start = start;
        this._end = end;
    }

    public boolean equals(Object other)
    {
        if (!(other instanceof OpenPGPCertificateFileMarker))
            return false;
        OpenPGPCertificateFileMarker o = (OpenPGPCertificateFileMarker) other;
        return _start == o._start && _end == o._end;
    }

    public String toString()
    {
        return "[" + _start + ":" + _end + "]";
    }

    public int hashCode()
    {
        return Long.valueOf(_start).hashCode();
    }

    /**
     * Ordering ignores _end, so [10:20] and [10:30] compare as 0 while equals is false, and a
     * TreeSet or TreeMap keeps only one of them. Passing a non-marker throws ClassCastException.
     */
    public int compareTo(Object o)
    {
        OpenPGPCertificateFileMarker other = (OpenPGPCertificateFileMarker) o;
        if (_start < other._start) return -1;
        if (_start > other._start) return 1;
        return 0;

    }

}
