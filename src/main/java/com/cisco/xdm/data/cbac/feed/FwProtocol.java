/*
 * Models one firewall protocol entry built from an XML element, where parse reads its attributes
 * and turns each child element into an FwOption kept in insertion order. Lookups scan the options
 * front to back and return the first match. They match either on an option's own name or type, or
 * by resolving its type through a caller-supplied table and searching struct members. clone gives
 * the copy its own cloned options.
 */
package com.cisco.xdm.data.cbac.feed;

import com.cisco.xdm.data.cbac.feed.type.Member;
import com.cisco.xdm.data.cbac.feed.type.tBase;
import com.cisco.xdm.data.cbac.feed.type.tStruct;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;

public class FwProtocol extends FwBase {
    /**
     * Starts true and is cleared only when parse sees checkopt equal to "false".
     */
    private boolean bcheckopt = true;
    /**
     * Options in the order added; since every lookup returns the first match, earlier options
     * shadow later ones with the same name or type.
     */
    private Vector options;
    private String altcmd;
    private String pam;
    private String type;
    
    public FwProtocol () {
        options = new Vector();
        altcmd = "";
        pam = "";
        type = "";
    }
    
    public void addOption (FwOption option) {
        options.add(option);
    }
    
    public Object clone () {
        FwProtocol cloneEntry;
        
        cloneEntry = (FwProtocol)(super.clone());

        cloneEntry.altcmd = altcmd;
        cloneEntry.pam = pam;
        cloneEntry.type = type;
        cloneEntry.bcheckopt = bcheckopt;
        
        // Gives the copy its own vector holding a clone of each option, so changing the copy's
        // options leaves this entry's untouched.
        cloneEntry.options = new Vector ();
        Enumeration en = options.elements();
        while (en.hasMoreElements()) {
            FwOption opt = (FwOption)((FwOption)en.nextElement()).clone();
            cloneEntry.options.add(opt);
        }

        return cloneEntry;
    }
    
    public String getAltCmd () {
        return altcmd;
    }
    
    public boolean getCheckOpt () {
        return bcheckopt;
    }
    
    /**
     * Searches struct-typed options member by member by name and compares other options on their
     * own name. For example, a struct member "port" with default "21" yields "21" for varname
     * "port". A null default and no match both give "".
     */
    public String getDefault (Hashtable types, String varname) {
        Enumeration e = options.elements();
        Enumeration m;

        while (e.hasMoreElements()) {
            FwOption opt = (FwOption)e.nextElement();
            // A type missing from the table gives null, which fails instanceof and falls through
            // to the plain-name comparison.
            tBase baseClass = (tBase)types.get(opt.getType());
            if (baseClass instanceof tStruct) {
                m = ((tStruct)baseClass).getMembers().elements();
                while (m.hasMoreElements()) {
                    Member mem = (Member)m.nextElement();
                    if (mem.getName().equals(varname)) {
                        String def = mem.getDefault();
                        if (def == null) {
                            def = "";
                        }
                        return def;
                    }
                }
            } else {
                if (opt.getName().equals(varname)) {
                    String def = opt.getDefault();
                    if (def == null) {
                        def = "";
                    }
                    return def;
                }
            }
        }
        return "";
    }

    /**
     * Returns the first struct member declared with typeName, or a plain option whose resolved
     * typename equals typeName; otherwise returns "".
     */
    public String getName4Type (Hashtable types, String typeName) {
        Enumeration e = options.elements();
        Enumeration m;

        while (e.hasMoreElements()) {
            FwOption opt = (FwOption)e.nextElement();
            tBase baseClass = (tBase)types.get(opt.getType());
            if (baseClass instanceof tStruct) {
                m = ((tStruct)baseClass).getMembers().elements();
                while (m.hasMoreElements()) {
                    Member mem = (Member)m.nextElement();
                    if (mem.getType().equals(typeName)) {
                        return mem.getName();
                    }
                }
            } else {
                if (baseClass.getTypename().equals(typeName)) {
                    return opt.getName();
                }
            }
        }
        return "";
    }
        
    /**
     * Compares the raw type string without resolving it through a type table, and returns null
     * when nothing matches.
     */
    public FwOption getOption (String typeName) {
        Enumeration e = options.elements();
        FwOption opt;

        while (e.hasMoreElements()) {
            opt = (FwOption)e.nextElement();
            if (opt.getType().equals(typeName)) {
                return opt;
            }
        }
        return null;
    }
    
    public FwOption getOptionFromName (String optionName) {
        Enumeration e = options.elements();
        FwOption opt;

        while (e.hasMoreElements()) {
            opt = (FwOption)e.nextElement();
            if (opt.getName().equals(optionName)) {
                return opt;
            }
        }
        return null;
    }

    /**
     * Returns the live vector, so changes made through it alter this protocol's options.
     */
    public Vector getOptions () {
        return options;
    }

    public String getPam () {
        return pam;
    }

    public void parse (Element prot) {
        Element option;
        FwOption fwOption;

        // name and resid become null when missing, while the other attributes overwrite the
        // constructor defaults only when present.
        name = prot.getAttributeValue("name");
        resid = prot.getAttributeValue("resid");
        if (prot.getAttributeValue("alt") != null) {
            altcmd = prot.getAttributeValue("alt");
        }
        if (prot.getAttributeValue("pam") != null) {
            pam = prot.getAttributeValue("pam");
        }
        if (prot.getAttributeValue("type") != null) {
            type = prot.getAttributeValue("type");
        }
        if (prot.getAttributeValue("checkopt") != null) {
            // Any value other than exactly "false" leaves checking on.
            if ((prot.getAttributeValue("checkopt")).equals("false")) {
                bcheckopt = false;
            }
        }
               
        // an optionref attribute adds an option whose name and type are its value
        String oref = prot.getAttributeValue("optionref");
        
        // Added before the child options, so it is the first candidate in every lookup.
        if (oref != null && !oref.equals("")) {
            FwOption o = new FwOption(oref, oref);
            addOption(o);
        }
    
        // Every child element becomes an option whatever its tag, and options are never cleared,
        // so a second parse appends another set.
        List l = prot.getChildren();
        Iterator it = l.iterator();

        while (it.hasNext()) {
            option = (Element)it.next();
            String oname  = option.getAttributeValue("name");
            String otype  = option.getAttributeValue("type");
            String odefault = option.getAttributeValue("default");
            boolean breq = false;
            if (option.getAttributeValue("required") != null &&
                (option.getAttributeValue("required")).equals("true"))
                breq = true;
            fwOption = new FwOption(oname, otype, odefault);
            fwOption.setRequired(breq);
            addOption(fwOption);
        }
    }
    
    /**
     * For name http and pam p this gives "Protocol: http pam(p)", leaving out empty alt and type
     * parts. Each option's text follows after two spaces, and the platform line separator ends the
     * string.
     */
    public String toString () {
        StringBuffer str = new StringBuffer();

        str.append("Protocol: ");
        str.append(name);
        if (!altcmd.equals("")) {
            str.append(" alt(");
            str.append(altcmd);
            str.append(")");
        }
        if (!pam.equals("")) {
            str.append(" pam(");
            str.append(pam);
            str.append(")");
        }
        if (!type.equals("")) {
            str.append(" type(");
            str.append(type);
            str.append(")");
        }
        Enumeration e = options.elements();
        while (e.hasMoreElements()) {
            str.append("  ");
            str.append(((FwOption)e.nextElement()).toString());
        }
        str.append(System.getProperty("line.separator"));
        return str.toString();
    }
}
