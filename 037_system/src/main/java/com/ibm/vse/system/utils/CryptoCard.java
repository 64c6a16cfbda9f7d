package com.ibm.vse.system.utils;

/**
 *
 * This class holds the information associated with a particular crypto card
 *
 */ 
public class CryptoCard
{
public static final String copyright_notice =	"Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2005"+
                                       "    All Rights Reserved. US Government Users Restricted Rights"+
                                       " - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
  /**
  * the AP number
  */
  public int apNumber;  
  
  /**
  * the card type
  */
  public String type; 
  
  /**
  * the ap card state
  */
  public String state; 
  
  /**
  * A constructor which takes the appropriate parameters to construct the CryptoCard object
  * @param apNumber The AP number for this card
  * @param type the card type
  * @param state The state of the AP card
  */
  public CryptoCard(int apNumber, String type, String state)	{
    // Stores the AP number, type and state exactly as passed. No value is checked, and type or
    // state may be null.
    this.apNumber = apNumber;
    this.type = type;
    this.state = state;
  }
}
