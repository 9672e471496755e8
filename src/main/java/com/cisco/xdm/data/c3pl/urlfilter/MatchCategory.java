/*
 * Models one URL-filter match on a category name inside a class map, and turns it into a CLI
 * command value when a configuration delta is generated. generateDelta starts from the
 * superclass's command value, can mark it for negation, adds the category keys, and then picks a
 * destination. A backup object writes into the mode commands of its container class map on the
 * current device; other objects write into the ConfigValues passed in. Equality requires the
 * superclass check to pass and the category names to match.
 */
package com.cisco.xdm.data.c3pl.urlfilter;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.c3pl.ClassMap;
import com.cisco.xdm.data.c3pl.Match;

public class MatchCategory extends Match
{
    private String      _categoryName = "";
    public static final String TYPE = "url";
    private boolean nopCmdflag = false;
    private URLFilterTrendClassMap curClsMap = null;

    public static final String KEY_URL = "url";
    public static final String KEY_CATEGORY = "category";
    public static final String KEY_CATEGORY_TYPE = "category_type";

    public MatchCategory(ClassMap cm, String cat)
    {
        super(TYPE, cm.getName());
        _categoryName = cat;
    }

    public Object clone()
    {
        return super.clone();
    }

    public boolean equals(Object obj)
    {
        if (!super.equals(obj))
            return false;

        if (!(obj instanceof MatchCategory))
            return false;

        return _categoryName.equals(((MatchCategory) obj)._categoryName);
    }

    public void generateDelta(XDMObject backup, ConfigValues values)
            throws XDMException
    {
        CmdValues cmd = buildCmdValues();
        if (nopCmdflag){
            // Action 2 is the value these classes set on a command when a setting is turned off or
            // removed, as in the log and match-removal paths of the class maps.
            cmd.setAction(2);
        }
        // The key and the value are both the literal keyword "category", so the command carries
        // that token, followed by the category name under its own key.
        cmd.addValue(KEY_CATEGORY, KEY_CATEGORY);
        cmd.addValue(KEY_CATEGORY_TYPE, _categoryName);
        // For a backup, the command goes into the container class map's insert command, not into
        // the values passed in. The code assumes getDevice() returns a DeviceBase and that the
        // current device holds a class map under the container name.
        if(this.isBackup()){
            DeviceBase dev = (DeviceBase)this.getDevice();
            if(dev != null){
                dev= dev.getCurrentDevice();               
                ClassMap cm = dev.getC3PL().getClassMaps().get(this.getContainerClassMapName());
                CmdValues cmcmd = cm.getCmdValues4Insert("");
                ConfigValues cv = cmcmd.getModeCmdsValues();               
                cv.addCmdValues(cmd);
            }else{
                values.addCmdValues(cmd);
            }
            
        }else{
            values.addCmdValues(cmd);
        }       
        
    }

    public String getCat()
    {
        return this._categoryName;
    }
    /**
     * The hash uses only the category name, which stays consistent with equals because equal
     * objects must have equal names.
     */
    public int hashCode() 
    {
        return _categoryName.hashCode();
    }

    public void setClassMap(ClassMap clsMap)
    {
        this.curClsMap = (URLFilterTrendClassMap)clsMap;
    }
    
    /**
     * When set, the next generateDelta emits the command with action 2.
     */
    public void setNoCmdflag(boolean flag)
    {
       this.nopCmdflag = flag;
    }

    /**
     * Appends "match url category <name>" after the superclass text, with no separator between
     * them.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString());
        sb.append(new StringBuffer("match url category ").append(
                _categoryName).toString());
        
        return sb.toString();
    }
}
