package com.ibm.vse.navigator.common;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/** Sets the text in a JTextField. Will add auto complete feature to a 
 *  JTextField based on a List as source for suggestions.<p>
 *
 * Optionally specify a JComboBox as source. <p>
 */
public class AutoCompleteDocument extends PlainDocument
{
    /** Suggestion container */
    private ArrayList items = new ArrayList();
    /** On/off case sensitivity, default is on, true*/
    private boolean caseSensetive;
    /** Set to true to sort the ArrayList / JComboBox, default is true*/
    private boolean sortList;
    /** Field to use*/
    private JTextField field;

    /** Creates an AutoCompleteDocument, source needs to be a List */
    public AutoCompleteDocument(JTextField f, List v, boolean cs, boolean s)
    {
        this.field = f;
        field.setDocument(this);
        this.caseSensetive = cs;
        this.sortList = s;
        replaceItems(v);
    }

    /** Creates an AutoCompleteDocument, source needs to be a List, 
     *  will sort Items, default case sensitive */
    public AutoCompleteDocument(JTextField f, List v)
    {
        this(f, v, true, true);
    }

    /** Creates an AutoCompleteDocument, source needs to be a JComboBox, default
     *  sort and case sensitive */
    public AutoCompleteDocument(JComboBox cb)
    {
        this(cb, true, true);
    }

    /** Creates an AutoCompleteDocument, source needs to be a JComboBox */
    public AutoCompleteDocument(JComboBox cb, boolean cs, boolean s)
    {
        // The combo box editor component must be a JTextField. The list starts empty and is filled
        // from the combo box on the next line.
        this((JTextField)cb.getEditor().getEditorComponent(), new Vector(), cs, s);
        replaceItems(cb);
    }

    /** Replaces the suggestion ArrayList */
    public void replaceItems(JComboBox cb)
    {
        items.clear();
        for(int idx = 0; idx < cb.getItemCount(); idx++)
            items.add(cb.getItemAt(idx));
        if( sortList ) Collections.sort(items,Collator.getInstance());
    }

    /** Replaces the suggestion ArrayList */
    public void replaceItems(List v)
    {
        items.clear();
        for(int idx = 0; idx < v.size(); idx++)
            items.add(v.get(idx));
        if( sortList ) Collections.sort(items,Collator.getInstance());
    }

    /** Add an item to the ArrayList */
    public void addItem(Object o)
    {
        items.add(o);
        if( sortList ) Collections.sort(items,Collator.getInstance());
    }

    /** Removes an item from the ArrayList */
    public void removeItem(Object o)
    {
        items.remove(o);
    }

    /** Overrides Document insertString.  Inserts the text and calls autocomplete */
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
    {
        // The text is inserted before autocomplete runs because autocomplete reads the whole field
        // text, so it has to see the new characters.
        super.insertString(offs, str, a);
        autocomplete();
    }

    /** Autocomplete routine. Searches arraylist object for auto complete suggestion, based on case sensitive status */
    private void autocomplete()
    {
        String enteredStr = field.getText();
        int idx;

        if( !caseSensetive ) enteredStr = enteredStr.toLowerCase();
        // Finds the first item that starts with the typed text. When the list is sorted, that is
        // the first match in Collator order. Every item is cast to String, so the list must hold
        // only Strings.
        for(idx = 0; idx < items.size() && !(new String( caseSensetive ? (String)items.get(idx) : ((String)items.get(idx)).toLowerCase())).startsWith(enteredStr); idx++)
            ;

        // Nothing changes when no item matches, or when the match already equals the typed text
        // ignoring case. setText goes back through insertString, and this equality check is what
        // stops that nested call.
        if( idx < items.size() )
            if( !((String)items.get(idx)).equalsIgnoreCase(enteredStr) )
            {
                field.setText((String)items.get(idx));
                // Only the completed tail is selected, so the next keystroke overwrites it. For
                // example, typing "ab" with a match of "abcde" selects 2 to 5.
                field.setSelectionStart(enteredStr.length());
                field.setSelectionEnd(((String)items.get(idx)).length());
            }
    }
}
