/*
 * Writes a COBOL record layout for a RootGroup tree into a file and returns the generated lines.
 * run emits the root at level 1, then workRecursive walks the children depth-first. It appends one
 * line per node to the shared outputLines list. The shared blocklevel counter grows by two on
 * entry to each nested group and shrinks on exit, so levels run 3, 5, 7. getIndentStr indents by
 * the same counter, and buildCobolLine renders fields with their data type's COBOL text. run must
 * be called first because it creates outputLines before the walk.
 */
package com.ibm.vse.langgenerator;

import com.ibm.vse.genericnodes.AbstractNode;
import com.ibm.vse.genericnodes.Field;
import com.ibm.vse.genericnodes.FixRepeatGroup;
import com.ibm.vse.genericnodes.Group;
import com.ibm.vse.genericnodes.RedefinesGroup;
import com.ibm.vse.genericnodes.RootGroup;
import com.ibm.vse.genericnodes.VariableRepeatGroup;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * New generator for generation of COBOL mapping
 */
public class CobolGenerator2 extends AbstractGenerator {
	public static final String copyright_notice =
		"Licensed Materials - Property of IBM" + " 5686-CF8 " + "(C) Copyright IBM Corp. 2006  " + "All Rights Reserved. "
			+ "US Government Users Restricted Rights - "
			+ "Use, duplication or disclosure restricted by GSA ADP Schedule "
			+ "Contract with IBM Corp.";

	/**
	 * Lines in output order; recreated by each run and returned to the caller after being written
	 * to the file.
	 */
	Vector outputLines;
	/**
	 * Current COBOL level number; every increase by 2 around a recursive call is undone after it,
	 * so the counter is back at 3 when the walk returns normally.
	 */
	int blocklevel = 3; // incremental for each block level

	static final String INDENT_STR = "           "; // 11-chars

	RootGroup rootGroup;
	File outputFile;

	public CobolGenerator2(RootGroup rootGroup, File outputFile) {
	    this.rootGroup = rootGroup;
	    this.outputFile = outputFile;
	}

	public List run() throws Exception {
		// The file is opened before the try, so the finally only closes a writer that was created,
		// and it closes it even when the tree walk throws.
		BufferedWriter bufWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outputFile)));
		try {
		outputLines = new Vector();

		// The root is always level 1, ahead of its children, which start at level 3.
		outputLines.add(INDENT_STR + "1 " + rootGroup.getName() + '.');
		workRecursive(rootGroup);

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
        
        // Name of the first alternative of the latest RedefinesGroup handled in this call; later
        // alternatives point back to it.
        String lastRedefinesName = "";
        
        // Branch order matters: FixRepeatGroup and VariableRepeatGroup are passed on as Group, so
        // the plain Group branch must come after them or they would lose their OCCURS clause; a
        // node matching no branch produces no line.
        for (int i = 0; i < parent.getChildCount(); i++) {
            AbstractNode node = (AbstractNode)parent.getChildAt(i);

            if (node instanceof Field) {
                Field field = (Field)node;
                String line = buildCobolLine(field);
                outputLines.add(line);
            }
            else if (node instanceof RedefinesGroup) {
                RedefinesGroup redefines = (RedefinesGroup)node;
                String line;
                
                for (int z = 0; z < redefines.getChildCount(); z++) {
                    Group newParent = (Group)redefines.getChildAt(z);
                    
                    // The first child is the base layout and later children overlay it, e.g.
                    // children A and B at level 3 give '3 A.', A's members at level 5, then '3 B
                    // REDEFINES A.'.
                    if (z == 0) {
                        line = getIndentStr() + blocklevel + ' ' + newParent.getName() + '.';
                        lastRedefinesName = newParent.getName();
                    }
                    else {
                        line = getIndentStr() + blocklevel + ' ' + newParent.getName() + " REDEFINES " + lastRedefinesName + '.';
                    }
                    
                    outputLines.add(line);
                    
                    blocklevel += 2;
                    workRecursive(newParent);
                    blocklevel -= 2;
                }
            }
            else if (node instanceof FixRepeatGroup) {
                FixRepeatGroup group = (FixRepeatGroup)node;
                // E.g. a group ITEMS with repeat count 10 at level 3 gives '3 ITEMS OCCURS 10.';
                // group names are written as given, without the underscore-to-hyphen replacement
                // used for fields.
                String line = getIndentStr() + blocklevel + ' ' + group.getName() + " OCCURS " + group.getRepeatCount() + '.';
                outputLines.add(line);

                blocklevel += 2;
                workRecursive(group);
                blocklevel -= 2;
            }
            else if (node instanceof VariableRepeatGroup) {
                VariableRepeatGroup group = (VariableRepeatGroup)node;
                // The lower bound is always 1. The DEPENDING ON target is the count field's name,
                // with hyphens as in its declaration.
                String line = getIndentStr() + blocklevel + ' ' + group.getName() + " OCCURS 1 TO " + group.getMaxRepeatCount() + " DEPENDING ON " + String.valueOf(group.getRepeatCountField()).replace('_', '-') + '.';
                outputLines.add(line);

                blocklevel += 2;
                workRecursive(group);
                blocklevel -= 2;
            }
            else if (node instanceof Group) {
                Group newParent = (Group)node;
                String line = getIndentStr() + blocklevel + ' ' + newParent.getName() + '.';
                outputLines.add(line);

                blocklevel += 2;
                workRecursive(newParent);
                blocklevel -= 2;
            }
        }
    }
    
    /**
     * Gets a field and returns the created CobolLine
     * @param field
     * @return String with predefined CobolLine
     */
    private String buildCobolLine(Field field) {
        String fieldname = field.getName();
        fieldname = fieldname.replace('_', '-');
        StringBuffer prefix = new StringBuffer(getIndentStr());
        // Two spaces separate name and type, e.g. level 5 and ORDER_ID give 15 spaces and '5
        // ORDER-ID  ', followed by the data type's COBOL text for the field's length and a final
        // period.
        prefix.append(blocklevel).append(' ').append(fieldname).append("  ");
        StringBuffer fieldStr = new StringBuffer(field.getDataType().toCobolType(field.getLength()));
        fieldStr.insert(0, prefix);
        fieldStr.append('.'); // line ends with '.'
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
		// Adds blocklevel - 1 spaces to the 11-character base, so level 3 yields 13 spaces and
		// level 5 yields 15, two more columns per nesting step.
		for (int i = 0; i < blocklevel - 1; i++) {
			resultStr = resultStr + ' ';
		}
		return (resultStr);
	}

}
