package com.ibm.vse.langparser;

/**
 * This callback is used by the parser to ask for the value of character self-defining terms.
 * <br>
 * The callback can be passed to the <code>parseAsmSourceFile</code> method of
 * the class <code>ParserInvoker</code>.
 * <br>
 * In a assembler code like this:
 * <br><code>CLC NDIGITS&12C'0']</code>
 * <br>the <code>C'0'</code> expression has the <code>CHARSELFDEF</code> type and the contained
 * char ('0') is basically useless information because this is what it looks like in fields. For
 * example (in the former case) the value of a PIC X attribute might be "N0".
 * <br>The parser has to assign a value to this <code>CHARSELFDEF</code> expression if any address
 * attributes (for example the length attribute) should generate a useful value. In the former
 * example the length parsed (returned by the 'L' attribute) has to be the specified one (12). Since
 * '0' is a char analog to the binary value '0x30' the length is generated to 30 == 48 and the data
 * used for this expression has a value of 48. So the length attribute of the expression is "48" and
 * the data type is "Unsigned" always. An expression like <code>X'0C'</code> would generate a
 * length attribute wtih the value 4. This makes sense because "0C" is a valid number with the
 * length of only one byte. For <code>C'0C'</code> or similar there are at least two chars, so the
 * size of such a value would be two. Asmparser could learn this fact only from the original
 * listing. But at the time the parser reads in macro definitions, it's not possible to lookup such
 * a listing. And so at this time the parser has to assign a useful value to the
 * <code>CHARSELFDEF</code> expression that is used for ALL following parser states. The returned
 * expression char will be mapped to a byte value by using EBCDIC cp 37. So mapping a space char
 * leads to the byte value 0x40, which does not make sense for many attributes (do a length
 * attribute with 64 digits?). "C'KL'" might lead to a value of RK.
 * <br>By using this callback a client of asmparser can control the value which is used for the
 * expressions of this type.
 *
 */
public interface AsmParserCallback {

    /**
     * Constants in an interface are implicitly public static final, so every implementing class
     * inherits this field. An implementation that returns output unchanged leaves the parser's own
     * value in place. Whatever value is returned is used for all later parser states.
     */
    public static final String copyright_notice =
    "Licensed Materials - Property of IBM"
    + " 5686-CF8"
    + " (C) Copyright IBM Corp. 2006"
    + "  All Rights Reserved."
    + " US Government Users Restricted Rights - Use, duplication or disclosure"
    + " restricted by GSA ADP Schedule Contract with IBM Corp.";


    /**
     * There is the question how to interpret a self defining term of type CHARSELFDEF. Currently
     * the value of such a term is equal to the char is stands for. For example "C'A' == 65" What
     * else could this value be? For example "C'AB'"? This is more a simple boolean question, that
     * has no sensefull answer automatically from parser side, but could be answered with employers
     * knowledge. So the parser can ask the employer intercative to answer this question. This
     * asking will be done in the only on handled parser state PARSINGMACROS.<br>
     * So when a CHARSELFDEF expression exists also this call will be performed.<br>
     * The call parameter <code>output</code> contains the currently determined value.<br>
     * The parameter <code>expressionText</code> conatains the whole expression for information
     * purpose.<br>
     * The parameter <code>fileContainingExpression</code> contains the name of the file that
     * contains the currently parsed expression.<br>
     * The return value will be used as the parser assumes the value from now on.
     *
     * @param fileContainingExpression Name of the file that is currently parsed.
     * @param expressionText Text of the expression that is parsed.
     * @param output value that is assumed up to now.
     * @return If the return value is different from output, the parser operates with the new
     *         value.
     */
    public int getCharSelfDefiningTermValue(
        String fileContainingExpression,
        String expressionText,
        Integer output);

}
