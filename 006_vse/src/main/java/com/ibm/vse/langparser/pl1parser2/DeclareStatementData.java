/*
 * Tracks one declaration statement as a list of per-item content objects, built one at a time.
 * beginDeclareStatementContent creates the item in progress, the parser fills it through
 * getCurrentDeclareStatementContentData, and endDeclareStatementContent finishes it, appends it to
 * the list and clears the slot. Calls made out of this begin/end order print a message to standard
 * output instead of throwing.
 */
package com.ibm.vse.langparser.pl1parser2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DeclareStatementData {
	final List statementContentDataList;
	Token headToken;
	Token tailToken;
	/**
	 * Holds the item between begin and end, and is null otherwise.
	 */
	DeclareStatementContentData currentStatementContentData = null;

	/**
	 * Constructs a DeclareStatementData.
	 */
	public DeclareStatementData(Token headToken) {
		statementContentDataList = new ArrayList();
		this.headToken = headToken;
	}

	/**
	 * Replaces the head token given to the constructor.
	 */
	public void endDeclareStatement(Token headToken, Token tailToken) {
		this.headToken = headToken;
		this.tailToken = tailToken;
	}

	public Token getHeadToken() {
		return headToken;
	}

	public Token getTailToken() {
		return tailToken;
	}

	public List getStatementContentList() {
		return statementContentDataList;
	}

	public void beginDeclareStatementContent() {
		// After the warning, an unfinished item is discarded here and never reaches the list.
		if (currentStatementContentData != null) {
			System.out.println("*** ERROR: currentStatementContentData is still set !!! ***");
		}
		currentStatementContentData = new DeclareStatementContentData();
	}

	public void endDeclareStatementContent(Token headToken, Token tailToken) {
		if (currentStatementContentData == null) {
			System.out.println("*** ERROR: currentStatementContentData is not set !!! ***");
			return;
		}
		currentStatementContentData.endDeclareStatementContent(headToken, tailToken);
		statementContentDataList.add(currentStatementContentData);
		currentStatementContentData = null;
	}

	// returns the content data currently being built, or null if none is set
	public DeclareStatementContentData getCurrentDeclareStatementContentData() {
		if (currentStatementContentData == null) {
			System.out.println("*** ERROR2: currentStatementContentData is not set !!! ***");
		}
		return currentStatementContentData;
	}

	public String toString() {
		if (getStatementContentList().isEmpty()) {
			return "*No declare content*";
		}
		StringBuffer buff = new StringBuffer();
		for (Iterator it=getStatementContentList().iterator(); it.hasNext(); ) {
			Object obj = it.next();
			buff.append(obj.toString());
		}
		return buff.toString();
	}

}
