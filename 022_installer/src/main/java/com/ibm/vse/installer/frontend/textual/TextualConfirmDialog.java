/*
 * Asks a question on the console and loops until it reads a valid answer, storing the result in
 * the inherited agree and rememberEverytime fields. When remembering is allowed, a and c answer
 * yes or no and also set the remember flag, so callers can reuse the answer for later questions.
 * Without remembering, only y and n are accepted. show returns the dialog itself, so callers can
 * read the answer straight from the call.
 */
package com.ibm.vse.installer.frontend.textual;

import com.ibm.vse.installer.frontend.AbstractConfirmDialog;
import com.ibm.vse.installer.frontend.MiscToolkit;

/**
 * Textual question for the user
 */
public class TextualConfirmDialog extends AbstractConfirmDialog {

    public static final String copyright_notice4 = "Licensed Materials - Property of IBM 5686-CF9 (C) Copyright IBM Corp. 2008    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Whether the user may answer "yes to all" or "no to all" so that the
     * answer is remembered for further questions.
     */
    private final boolean allowRemember;

    /**
     * Defaults to offering the yes-to-all and no-to-all choices.
     */
    public TextualConfirmDialog(String message) {
        this(message, true);
    }

    public TextualConfirmDialog(String message, boolean allowRemember) {
        super(message);
        this.allowRemember = allowRemember;
    }

    public AbstractConfirmDialog show() {
        // Comparison ignores case, so Y and y both mean yes. Any other input, including a or c
        // when remembering is off, prints a warning and repeats the whole prompt.
        while (true) {
            showInst();
            String c = MiscToolkit.readFromConsole();

            if (c.equalsIgnoreCase("y")) {
                agree = true;
                // A plain yes or no clears the remember flag, so only a and c make the answer
                // stick.
                rememberEverytime = false;
                break;
            } else if (c.equalsIgnoreCase("n")) {
                agree = false;
                rememberEverytime = false;
                break;
            } else if (allowRemember && c.equalsIgnoreCase("a")) {
                agree = true;
                rememberEverytime = true;
                break;
            } else if (allowRemember && c.equalsIgnoreCase("c")) {
                agree = false;
                rememberEverytime = true;
                break;
            }
            System.out.println("Invalid input. Please try again");
        }
        return this;
    }

    /**
     * The choices are printed without a newline so the typed answer follows on the same line.
     */
    private void showInst() {
        System.out.println(message);
        if (allowRemember) {
            System.out.print("(y)es  (n)o  (a) yes to all   (c) no to all: ");
        } else {
            System.out.print("(y)es  (n)o: ");
        }
    }
}
