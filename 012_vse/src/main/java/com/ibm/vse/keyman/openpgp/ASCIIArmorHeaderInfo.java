package com.ibm.vse.keyman.openpgp;

/**
 * What an armor header line tells: the armor type and, for a multipart message, the number of
 * this part and the total number of parts (-1 if unknown).
 */
class ASCIIArmorHeaderInfo
{
    ASCIIArmorType _type;

    int _currentMessageNumber = 1;

    int _totalNumberOfMessages = -1;
}
