package com.ibm.vse.installer.frontend;

import javax.swing.JComponent;

/**
 * A class representing one interactive gui component (UIObject) and the
 * associated resultlistener to store the result of the gui component.
 * This is part of the set/collect result concept.
 *
 * @see ResultListener
 */
public class SwingComponent
{
    public static final String copyright_notice = "Licensed Materials - Property of IBM " +
        "5686-CF9 (C) Copyright IBM Corp. 2008 " +
        "   All Rights Reserved. US Government Users Restricted Rights " +
        "- Use, duplication or disclosure restricted by GSA ADP " +
        "Schedule Contract with IBM Corp.";


    /**
     * Values for componentType. The constructors do not check the value against this list.
     */
    public static final int CHECKBOX = 1;
    public static final int TEXTFIELD = 2;
    public static final int RADIOBUTTON_INDEX = 3;
    public static final int RADIOBUTTON_TEXT = 4;
    public static final int COMBOBOX_INDEX = 5;
    public static final int COMBOBOX_TEXT = 6;
    public static final int TEXTAREA = 7;
    public static final int PROGRESSBAR = 8;

    private String id;

    private final JComponent swingComponent;
    private final JComponent swingComponent2;
    private final ResultListener resultListener;
    private final int componentType;

    /**
     * Stores the passed parameters.
     */
    public SwingComponent(JComponent component,
                          ResultListener resultListener,
                          int componentType)
    {
        this.swingComponent = component;
        this.swingComponent2 = null;
        this.resultListener = resultListener;
        this.componentType = componentType;
    }


    /**
     * For entries whose result needs two components.
     */
    public SwingComponent(JComponent component1,
                          JComponent component2,
                          ResultListener resultListener,
                          int componentType)
    {
        this.swingComponent = component1;
        this.swingComponent2 = component2;
        this.resultListener = resultListener;
        this.componentType = componentType;
    }

    /**
     * The id of the UiObject
     */
    public String getId()
    {
        return id;
    }

    /**
     * Sets the id of the UiObject; the painter passes the id it stores the component under.
     */
    public void setId(String id)
    {
        this.id = id;
    }

    /**
     * Returns the responsible ResultListener which stores the result values
     * into the installProperties
     */
    public ResultListener getResultListener()
    {
        return resultListener;
    }

    /**
     * Returns the UI component.
     */
    public JComponent getSwingComponent()
    {
        return swingComponent;
    }


    /**
     * Returns the second UI component, if any.
     */
    public JComponent getSwingComponent2()
    {
        // Null when built with the three-argument constructor.
        return swingComponent2;
    }


    public int getComponentType()
    {
        return componentType;
    }

}
