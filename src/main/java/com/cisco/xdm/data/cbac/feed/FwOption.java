package com.cisco.xdm.data.cbac.feed;

/**
 * An option of a firewall protocol (an <option> of a protocol in fwfeed.xml):
 * its name, the name of its type (a typedef of the feed) and its default value.
 */
public class FwOption implements Cloneable
{
    private String name;
    private String type;
    private String def;
    private boolean required;

    public FwOption(String name, String type)
    {
        this(name, type, null);
    }

    public FwOption(String name, String type, String def)
    {
        this.name=name;
        this.type=type;
        this.def=def;
        this.required=false;
    }

    /**
     * copy the object
     * @return Copy of this object
     */
    public Object clone()
    {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getDefault()
    {
        return def;
    }

    public String getName()
    {
        return name;
    }

    public String getType()
    {
        return type;
    }

    public void setRequired(boolean required)
    {
        this.required=required;
    }

    public String toString()
    {
        StringBuffer str=new StringBuffer("Option: ");
        str.append(name).append("(").append(type);
        if(def!=null)
            str.append(", default=").append(def);
        if(required)
            str.append(", required");
        str.append(")");
        return str.toString();
    }
}
