/*
 * Holds the display strings for one resource id: a GUI name, a description, help text and an error
 * message. Only the error can be changed after construction. FwResource builds these items from
 * XML and keys them by resid.
 */
package com.cisco.xdm.data.cbac.feed;

public class FwResItem implements Cloneable {
    private String resid;
    private String guiname;
    private String desc;
    private String help;
    private String err;

    public FwResItem (String resid, String guiname, String desc) {
        // Help defaults to the empty string here, and err stays null until setErr is called.
        this (resid, guiname, desc, "");        
    }
    
    public FwResItem (String resid, String guiname, String desc, String help) {
        this.resid = resid;
        this.guiname = guiname;
        this.desc = desc;
        this.help = help;
    }
    
    /**
     * Object.clone already copies every field, so the explicit assignments repeat that copy and
     * the clone refers to the same String instances; if cloning were refused, the stack trace is
     * printed and null is returned.
     */
    public Object clone () {
        FwResItem cloneEntry = null;
        
        try {
            cloneEntry = (FwResItem)(super.clone());
            
            cloneEntry.guiname = guiname;
            cloneEntry.resid = resid;
            cloneEntry.desc = desc;
            cloneEntry.help = help;
            cloneEntry.err = err;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cloneEntry;
    }

    public String getDesc () {
        return desc;
    }
    
    public String getErr () {
        return err;
    }
    
    public String getGuiname () {
        return guiname;
    }
    
    public String getHelp () {
        return help;
    }
    
    public String getResid () {
        return resid;
    }
    
    public void setErr (String err) {
        this.err = err;
    }
    
    /**
     * The error text is left out, and each entry ends with the platform line separator so that
     * FwResource.toString prints one entry per line.
     */
    public String toString () {
        return resid + ": " +
            "(guiname=" + guiname +
            ", desc=" + desc +
            ", help=" + help + ")" +
            System.getProperty("line.separator");
    }
}
