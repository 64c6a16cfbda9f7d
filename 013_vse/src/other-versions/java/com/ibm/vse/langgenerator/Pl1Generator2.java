/*
 * Writes a PL/I DCL structure for a RootGroup tree into a file and returns the generated lines.
 * run emits the root as 'DCL 1 name,', then workRecursive walks the children depth-first. It
 * appends one comma-terminated line per field or group to the shared outputLines list. Meanwhile
 * blocklevel rises by two for each nested group and falls back afterwards. After the walk, run
 * turns the final comma into a semicolon to close the declaration, then writes every line. Only
 * Field and Group nodes produce lines.
 */
package com.ibm.vse.langgenerator;

import com.ibm.vse.genericnodes.AbstractNode;
import com.ibm.vse.genericnodes.Field;
import com.ibm.vse.genericnodes.Group;
import com.ibm.vse.genericnodes.RootGroup;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * New generator for generation of PL/I mapping
 */
public class Pl1Generator2 extends AbstractGenerator {
	public static final String copyright_notice =
		"Licensed Materials - Property of IBM" + " 5686-CF8 " + "(C) Copyright IBM Corp. 2007  " + "All Rights Reserved. "
			+ "US Government Users Restricted Rights - "
			+ "Use, duplication or disclosure restricted by GSA ADP Schedule "
			+ "Contract with IBM Corp.";

	Vector outputLines;
	int blocklevel = 3; // incremental for each block level

	static final String INDENT_STR = "           "; // 11-chars

	RootGroup rootGroup;
	File outputFile;

	public Pl1Generator2(RootGroup rootGroup, File outputFile) {
	    this.rootGroup = rootGroup;
	    this.outputFile = outputFile;
	}

	public List run() throws Exception {
		// The writer is closed in the finally even when the tree walk throws.
		BufferedWriter bufWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outputFile)));
		try {
		outputLines = new Vector();

		outputLines.add(INDENT_STR + "DCL 1 " + rootGroup.getName() + ',');
		workRecursive(rootGroup);
		
		// Swapping the trailing comma for a semicolon ends the DCL statement; with no children the
		// root line itself becomes 'DCL 1 name;'.
		String lastLine = (String)outputLines.get(outputLines.size() - 1);
		if (lastLine.endsWith(",")) {
			int lastIdx = lastLine.length() - 1;
			lastLine = lastLine.substring(0, lastIdx);
			lastLine += ";";
			// Removing and re-adding keeps the edited line at the end of the list, in place of the
			// old one.
			outputLines.remove(outputLines.size() - 1);
			outputLines.add(lastLine);
		}

		Iterator it = outputLines.iterator();
		while (it.hasNext()) {
			String str = (String) it.next();
			bufWriter.write(str);
			bufWriter.newLine();
		}
		} finally {
			bufWriter.close();
		}
		return outputLines;
	}

    public void workRecursive(Group parent) throws Exception {
        

        for (int i = 0; i < parent.getChildCount(); i++) {
            AbstractNode node = (AbstractNode)parent.getChildAt(i);

            // A node that is neither a Field nor a Group is skipped with no line.
            if (node instanceof Field) {
                Field field = (Field)node;
                String line = buildPl1Line(field);
                outputLines.add(line);
            }
            else if (node instanceof Group) {
                Group newParent = (Group)node;
                String line = getIndentStr() + blocklevel + ' ' + newParent.getName() + ',';
                outputLines.add(line);

                // Each nesting adds two to the level number, e.g. a group at 3 has members at 5;
                // the subtraction restores the level for the next sibling.
                blocklevel += 2;
                workRecursive(newParent);
                blocklevel -= 2;
            }
        }
    }
    
    /**
     * Gets a field and returns the created Line
     * @param field
     * @return String with predefined Line
     */
    private String buildPl1Line(Field field) {
        String fieldname = field.getName();
        // Underscores become hyphens in field names only; group names go out unchanged.
        fieldname = fieldname.replace('_', '-');
        StringBuffer prefix = new StringBuffer(getIndentStr());
        // E.g. level 3 and AMT_DUE give 13 spaces and '3 AMT-DUE  ', followed by the type's PL/I
        // text for the field length and a comma.
        prefix.append(blocklevel).append(' ').append(fieldname).append("  ");
        StringBuffer fieldStr = new StringBuffer(field.getDataType().toPl1Type(field.getLength()));
        fieldStr.insert(0, prefix);
        fieldStr.append(','); // line ends with ','
        return fieldStr.toString();
    }

	/**
	 * Get a new indent string according to the current block level. The returned 
	 * string contains offset for two charcaters for every block level (relative to
	 * level 1). 
	 * @return String containing block prefix 
	 */
	private String getIndentStr() {
		String resultStr = INDENT_STR;
		// Adds blocklevel - 1 spaces to the 11-character base, so level 3 indents 13 columns and
		// level 5 indents 15.
		for (int i = 0; i < blocklevel - 1; i++) {
			resultStr = resultStr + ' ';
		}
		return (resultStr);
	}

}
