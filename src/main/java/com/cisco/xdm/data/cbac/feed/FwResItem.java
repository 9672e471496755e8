package com.cisco.xdm.data.cbac.feed;

import java.io.Serializable;

/**
 * One resource entry keyed by resid. No constructor sets err; it is only set through setErr.
 */
public class FwResItem implements Cloneable, Serializable{
    /**
     * Attributes
     */
    private String resid;
    private String guiname;
    private String desc;
    private String help;
    private String err;
    /**
     * Constructor.
     * @param stResId Resource ID.
     */
    public FwResItem(String stResId)
    {
        // Only resid is set here; guiname, desc, help and err stay null.
        this.resid = stResId;
    }
    /**
     * Constructor with GUI name.
     * @param resid Resource ID.
     * @param guiname GUI name.
     * @param desc Description.
     */
    public FwResItem(String resid, String guiname, String desc)
    {
        // Help defaults to an empty string rather than null.
        this(resid, guiname, desc, "");
    }
    /**
     * Constructor.
     * @param resid Resource name.
     * @param guiname GUI name.
     * @param desc Description
     * @param help Help text.
     */
    public FwResItem(String resid, String guiname, String desc, String help)
    {
        this.resid = resid;
        this.guiname = guiname;
        this.desc = desc;
        this.help = help;
    }
    
    /**
     * Clone a FwResItem.
     * @return A copy of this.
     */
    public Object clone()
    {
        FwResItem cloneEntry = null;
        try {
            // super.clone already copies every field, so the assignments below copy the same
            // String references again and the clone shares them.
            cloneEntry = (FwResItem)super.clone();
            cloneEntry.guiname = guiname;
            cloneEntry.resid = resid;
            cloneEntry.desc = desc;
            cloneEntry.help = help;
            cloneEntry.err = err;
        } catch (CloneNotSupportedException e){
            // If cloning fails, the trace is printed and null is returned.
            e.printStackTrace();
        }
        return cloneEntry;
    }
    
    /**
     * Returns the desc attribute.
     * @return the desc attribute.
     */
    public String getDesc() {
        return desc;
    }

    /**
     * Returns the err attribute.
     * @return Returns the err.
     */
    public String getErr() {
        return err;
    }
    /**
     * Returns the guiname attribute.
     * @return the guiname attribute.
     */
    public String getGuiname() {
        return guiname;
    }
    /**
     * Returns the help attribute.
     * @return the help attribute.
     */
    public String getHelp() {
        return help;
    }
    /**
     * Returns the resid attribute.
     * @return the resid attribute.
     */
    public String getResid() {
        return resid;
    }
    /**
     * Write the desc attribute.
     * @param stDesc The desc to set.
     */
    public void setDesc(String stDesc) {
        this.desc = stDesc;
    }
    /**
     * @param err The err to set.
     */
    public void setErr(String err) {
        this.err = err;
    }
    /**
     * Write the guiname attribute.
     * @param stGuiName The guiname to set.
     */
    public void setGuiname(String stGuiName) {
        this.guiname = stGuiName;
    }
    /**
     * Write the help attribute.
     * @param stHelp The help to set.
     */
    public void setHelp(String stHelp) {
        this.help = stHelp;
    }
    /**
     * Write the resid attribute.
     * @param stResId The resid to set.
     */
    public void setResid(String stResId) {
        this.resid = stResId;
    }

    public String toString(){
        // String.valueOf turns a null resid into "null". Each entry ends with the platform line
        // separator, so a table of items prints one per line.
        return new StringBuffer(String.valueOf(resid))
        .append(": (guiname=").append(guiname).append(", desc=").append(desc).append(", help=").append(help).append(")")
        .append(System.getProperty("line.separator")).toString();
    }
}
