/*
 * Node type ids for the eg2 tree; SimpleNode.toString indexes jjtNodeName by id unless the node
 * has its own value.
 */
package com.ibm.vse.langparser.asmparser2.jjtparser;

public interface eg2TreeConstants
{
  int JJTVOID = 0;
  int JJTSTARTPARSING_DC_DS = 1;
  int JJTSTARTPARSING_EQU = 2;
  int JJTCOMMENT = 3;
  int JJTINITIALIZATION = 4;
  int JJTMODEXPONENT = 5;
  int JJTMODSCALE = 6;
  int JJTMODLENGTH = 7;
  int JJTTYPE = 8;
  int JJTADD = 9;
  int JJTMULT = 10;
  int JJTSYMBOLLENGTH = 11;
  int JJTSYMBOL = 12;
  int JJTINTEGER = 13;
  int JJTCONSTANT = 14;

  /**
   * Order must match the ids above; for example, id 14 yields "Constant", the prefix getNodeValue
   * uses to parse a constant.
   */
  String[] jjtNodeName = {
    "void",
    "StartParsing_DC_DS",
    "StartParsing_EQU",
    "comment",
    "Initialization",
    "ModExponent",
    "ModScale",
    "ModLength",
    "Type",
    "Add",
    "Mult",
    "SymbolLength",
    "Symbol",
    "Integer",
    "Constant",
  };
}
