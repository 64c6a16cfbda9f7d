package com.ibm.vse.mapperconfiggui.nodes;

import com.ibm.vse.mapperconfiggui.ProblemData;

/**
 * A problem that the problem panel can fix on request: the fixes it offers and the one to run.
 */
public interface IAutoFixer {

	String[] getAutoFixes();

	void autoFixProblem(ProblemData problem, int fixIndex);
}
