package com.ibm.vse.ant;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

/**
 * Simple in-memory implementation of the Context interface.
 * 
 * The methods of this interface are not supported with the exception of
 * lookup, close, unbind, bind, rename and rebind. 
 */
class NamingContext implements Context {
   
    /**
     * Keys are Name objects, and the String overloads wrap their argument in a CompositeName, so a
     * String and an equal CompositeName refer to the same binding. Hashtable refuses null, so
     * binding a null object throws NullPointerException.
     */
    protected Hashtable bindings = new Hashtable();
       
    public Object lookup(String aName) throws NamingException {
        return lookup (new CompositeName (aName));
    }

    public Object lookup(Name aName) throws NamingException {
        // A null result means the name is unbound, and it becomes NameNotFoundException.
        Object aBean = bindings.get(aName);
        if (aBean == null)
            throw new NameNotFoundException ("The name has not been bound");
        else 
            return aBean;
    }
    
    public void close() throws NamingException {
        // Closing discards every binding, leaving the context empty but usable.
        bindings.clear();
    }

    public void unbind(Name aName) throws NamingException {
        // Removing an unbound name does nothing.
        bindings.remove(aName);
    }
    
    public void unbind(String aName) throws NamingException {
        this.unbind (new CompositeName (aName));
    }
    
    public void bind(Name aName, Object anObject) throws NamingException {
        // bind never replaces an entry, so a name already in use fails instead.
        if (bindings.containsKey(aName))
            throw new NameAlreadyBoundException ("This name is already bound");
        else
            bindings.put(aName,anObject);
    }
    
    public void bind(String aName, Object anObject) throws NamingException {
        this.bind(new CompositeName (aName), anObject);
    }
    
    public void rename(Name anOldName,Name aNewName)
                                 throws NamingException{
        
        // Both names are checked before anything changes, so a failed rename leaves the bindings
        // as they were.
        if (bindings.containsKey(anOldName)==false)
            throw new NameNotFoundException 
                ("The old name has not been bound");
        if (bindings.containsKey(aNewName)==true)
            throw new NameAlreadyBoundException ("The new name is already bound");
        
        Object anObject = bindings.remove(anOldName);
        bindings.put(aNewName,anObject);        
    
    }
    
    public void rename(String anOldName,String aNewName)
                           throws NamingException{
        this.rename (new CompositeName(anOldName), new CompositeName(aNewName));
    }
    
    /**
     * Moves the binding of the given object to the new name.
     */ 
    public void rebind(Name aName, Object anObj) throws NamingException {
        // The object, not the name, selects the entry. The first key whose value is this same
        // instance (==, not equals) is removed, and the object is stored under aName, replacing
        // whatever aName held. An object bound nowhere fails, and an equal but distinct object
        // does not count.
        boolean done = false;
        Enumeration e = bindings.keys();
        while (e.hasMoreElements()){
            Name anOldName = (Name) e.nextElement();
            if ((bindings.get(anOldName)==anObj)) {
                done = true;
                bindings.remove(anOldName);
                bindings.put(aName,anObj);
                // Stops right after changing the table instead of enumerating it further.
                break;
            }
        }
        if (!done) throw new NameNotFoundException 
            ("The obj has not been bound to a name");
        
    }
    
    public void rebind(String aName, Object anObj)
                            throws NamingException {
        this.rebind(new CompositeName (aName),anObj);
    }

    /**
     * This method is not supported.
     */ 
    public NamingEnumeration list(Name name) throws NamingException {
        throw new NamingException ("not supported");
    }

    /**
     * This method is not supported.
     */ 
    public NamingEnumeration list(String name) throws NamingException {
        throw new NamingException ("not supported");
    }

    /**
     * This method is not supported.
     */ 
    public NamingEnumeration listBindings(Name name) throws NamingException {
        throw new NamingException ("not supported");
    }

    /**
     * This method is not supported.
     */     
    public NamingEnumeration listBindings(String name) throws NamingException {
        throw new NamingException ("not supported");
    }

    /**
     * This method is not supported.
     */     
    public void destroySubcontext(Name name) throws NamingException {
        throw new NamingException ("not supported");
    }

    /**
     * This method is not supported.
     */     
    public void destroySubcontext(String name) throws NamingException {
        throw new NamingException ("not supported");
    }

    /**
     * This method is not supported.
     */     
    public Context createSubcontext(Name name) throws NamingException {
        throw new NamingException ("not supported");
    }

    /**
     * This method is not supported.
     */     
    public Context createSubcontext(String name) throws NamingException {
        throw new NamingException ("not supported");
    }

    /**
     * This method is not supported.
     */     
    public Object lookupLink(Name name) throws NamingException {
        throw new NamingException ("not supported");
    }

    /**
     * This method is not supported.
     */     
    public Object lookupLink(String name) throws NamingException {
        throw new NamingException ("not supported");
    }

    /**
     * This method is not supported.
     */     
    public NameParser getNameParser(Name name) throws NamingException {
        throw new NamingException ("not supported");
    }

    /**
     * This method is not supported.
     */     
    public NameParser getNameParser(String name) throws NamingException {
        throw new NamingException ("not supported");
    }

    /**
     * This method is not supported.
     */     
    public Name composeName(Name name, Name prefix) throws NamingException {
        throw new NamingException ("not supported");
    }

    /**
     * This method is not supported.
     */     
    public String composeName(String name, String prefix) 
                                            throws NamingException {
        throw new NamingException ("not supported");
    }

    /**
     * This method is not supported.
     */     
    public Object removeFromEnvironment(String name) throws NamingException {
        throw new NamingException ("not supported");
    }

    /**
     * This method is not supported.
     */     
    public Hashtable getEnvironment() throws NamingException {
        throw new NamingException ("not supported");
    }

    /**
     * This method is not supported.
     */     
    public Object addToEnvironment(String name, Object obj) 
                                    throws NamingException {
        throw new NamingException ("not supported");
    }

    /**
     * This method is not supported.
     */     
    public String getNameInNamespace() throws NamingException {
        throw new NamingException ("not supported");
    }
       
}
