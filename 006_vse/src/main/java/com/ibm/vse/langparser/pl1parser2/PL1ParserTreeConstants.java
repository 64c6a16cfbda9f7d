/*
 * Lists tree node kinds with their names; only kind 0, "void", exists.
 */
package com.ibm.vse.langparser.pl1parser2;

public interface PL1ParserTreeConstants
{
    public int JJTVOID = 0;

    public String[] jjtNodeName = {
        "void",
    };
}
