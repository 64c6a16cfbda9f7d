/*
 * Holds one validation problem found in the configuration tree: the node it concerns, a
 * description, an optional fixer and a severity code. The three shorter constructors all delegate
 * to the four-argument one, filling in no fixer and/or error severity. Fields are final and set
 * only there, so an instance never changes after construction.
 */
package com.ibm.vse.mapperconfiggui;

import com.ibm.vse.mapperconfiggui.nodes.CommonTreeNode;
import com.ibm.vse.mapperconfiggui.nodes.IAutoFixer;

public class ProblemData
{
    public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF8 " +
    "(C) Copyright IBM Corp. 2006 " +
    " All Rights Reserved. " +
    "US Government Users Restricted Rights - Use, duplication or disclosure " +
    "restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Severity codes stored in problemType; the two type checks compare against the current values
     * of these static fields.
     */
    public static int TYPE_ERROR = 1;
    public static int TYPE_WARNING = 2;

    private final CommonTreeNode problemNode;
    private final String problemDesc;
    private final IAutoFixer autoFixer;
    private final int problemType;

    /**
     * With no fixer and no type given, the problem is recorded as an error.
     */
    public ProblemData(CommonTreeNode probNode, String probData)
    {
        this(probNode, probData, null, TYPE_ERROR);
    }

    public ProblemData(CommonTreeNode probNode, String probData, IAutoFixer autoFix)
    {
        this(probNode, probData, autoFix, TYPE_ERROR);
    }

    public ProblemData(CommonTreeNode probNode, String probData, int type)
    {
        this(probNode, probData, null, type);
    }

    /**
     * Any int is accepted as the type, so a value other than the two codes makes both isTypeError
     * and isTypeWarning return false.
     */
    public ProblemData(CommonTreeNode probNode, String probData, IAutoFixer autoFix, int type)
    {
        problemNode = probNode;
        problemDesc = probData;
        autoFixer = autoFix;
        problemType = type;
    }

    public String getProblemDesc()
    {
        return problemDesc;
    }

    public CommonTreeNode getProblemNode()
    {
        return problemNode;
    }

    public IAutoFixer getAutoFixer()
    {
        return autoFixer;
    }

    public int getProblemType()
    {
        return problemType;
    }

    /**
     * Error and warning checks are exclusive for the same instance, since the codes differ (1
     * versus 2).
     */
    public boolean isTypeError()
    {
        if(problemType == TYPE_ERROR)
            return true;
        else
            return false;
    }

    public boolean isTypeWarning()
    {
        if(problemType == TYPE_WARNING)
            return true;
        else
            return false;
    }
}
