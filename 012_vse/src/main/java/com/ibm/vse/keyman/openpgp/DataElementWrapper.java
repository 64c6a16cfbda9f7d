package com.ibm.vse.keyman.openpgp;

import java.io.IOException;
import java.util.List;

/**
 * Wraps a list of data elements to be serialized as one data element.
 */
public class DataElementWrapper implements DataElement
{
    public static final String JAVA_SOURCE_ID =
    "@(#)94 1.7  src/com/ibm/encryptionfacility/openpgp/data/DataElementWrapper.java, OpenPGP, EFOpenPGP 4/28/06 23:02:10";
    
    /**
     * Fixed so Java serialization of existing instances keeps working. Changing it makes earlier
     * serialized forms unreadable.
     */
    private static final long serialVersionUID = 3210413259683628637L;
    DataElement[] _dataElements = null;
    
    public DataElementWrapper(DataElement... elements)
    {
        // A varargs call with an explicit array stores that same array. Later changes to it show
        // through here.
        _dataElements = elements;
    }

    /**
     * Instantiate a DataElementWrapper from a list of DataElements.
     * @param list
     */
    public DataElementWrapper(List<DataElement> list) {
      // The list is copied into a new array, so later list changes do not affect this wrapper.
      _dataElements = new DataElement[list.size()] ;
      list.toArray(_dataElements) ;
    }
   
    public void serialize(IOFacility iof) throws IOException, OpenPGPException
    {
        if (_dataElements != null)
        {
            // Elements are written in array order and read back in the same order. A null entry
            // throws NullPointerException.
            for(DataElement element : _dataElements)
            {
                element.serialize(iof);
            }
        }
    }

    public void deserialize(IOFacility iof) throws OpenPGPException, IOException, OpenPGPException
    {
        if (_dataElements != null)
        {
            for(DataElement element : _dataElements)
            {
                element.deserialize(iof);
            }
        }
    }

    public long getSize()
    {
        // A wrapper with no array has size 0.
        long size = 0;
        if (_dataElements != null)
        {
            for(DataElement element : _dataElements)
            {
                size += element.getSize();
            }
        }
        return size;
    }

    public DataElement[] getElements() {
        return _dataElements;
    }
    
    /**
     * Returns true if all the data elements have the same type
     * and each data class has an equals method that returns true for data elements
     * 
     * @param other the wrapper to compare with
     */
    public boolean equals(Object other)
    {
        if (!(other instanceof DataElementWrapper))
        {
            return false;
        }
        DataElementWrapper otherW = (DataElementWrapper)other;
        
        // Two wrappers without arrays are equal. One with an array and one without are not.
        if ((_dataElements == null) || (otherW._dataElements == null))
        {
            return (_dataElements == otherW._dataElements);
        }
        if (_dataElements.length != otherW._dataElements.length)
        {
            return false;
        }
        for(int i = 0; i < _dataElements.length; i++)
        {
            DataElement thisDataElement = _dataElements[i];
            DataElement otherDataElement = otherW._dataElements[i];

            // The classes must match first, so elements from different classes never compare
            // equal, even if their equals would accept each other.
            if (!thisDataElement.getClass().equals(otherDataElement.getClass()))
            {
                return false;
            }
            if (!thisDataElement.equals(otherDataElement))
            {
                return false;
            }
        }
        return true;
    }
}
