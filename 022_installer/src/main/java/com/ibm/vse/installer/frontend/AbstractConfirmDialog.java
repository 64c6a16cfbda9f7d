package com.ibm.vse.installer.frontend;

/**
 * Holds the answer to a yes/no question. Both flags stay false until a subclass sets them, and
 * show() returns the dialog so the answer can be read.
 */
public abstract class AbstractConfirmDialog
{
    protected boolean agree;
    protected boolean rememberEverytime;
    protected String message;

    /**
     * Creates a new AbstractConfirmDialog.
     */
    public AbstractConfirmDialog(String message)
    {
        this.message = message;
    }

    /**
     * Displays the dialog to the user asking for questions.
     */
    public abstract AbstractConfirmDialog show();

    /**
     * Flag if the answer is additionally valid for the next operations.
     */
    public boolean rememberAnswer()
    {
        return rememberEverytime;
    }

    /**
     * The user agreed (confirmed).
     */
    public boolean isAgree()
    {
        return agree;
    }
}
