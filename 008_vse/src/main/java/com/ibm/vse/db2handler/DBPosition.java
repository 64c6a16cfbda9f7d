package com.ibm.vse.db2handler;

/** This class contains the attributes which define the current position
 *  for ESDS and KSDS files: a key string and a slot count.
 */

public class DBPosition
{


    //---------------------------------- VARIABLES -----------------------------------



    String strKey = null;
    /**
     * A slot of -1 together with a null key means no position is set.
     */
    long slot = -1;



    //---------------------------------- CALLBACK/INIT ------------------------------------

    public DBPosition() { }


    //----------------------------- GETTERS & SETTERS --------------------------------

    public long getSlot()
    {
        return slot;
    }

    public void setSlot(long slot)
    {
        this.slot = slot;
    }

    public String getStrKey()
    {
        return strKey;
    }

    public void setStrKey(String key)
    {
        this.strKey = key;
    }



    //---------------------------------- NEEDED METHODS (CLEANUP) -----------------------------------

    public void clearPosition()
    {
        // Restores the initial state, so a later read has no position to continue from.
        this.strKey = null;
        this.slot = -1;
    }

}
