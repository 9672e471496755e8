package com.cisco.xdm.data.discovery;

import java.util.Hashtable;

/**
 * ControllerType provide encapsulation of a controller definition. It contains
 * controller type, controller name and UI resources like UI xml file name
 * and UI label phrase.
 */
public final class ControllerType
{
    /**
     * Controller types start at 2000, so they stay clear of the IfType values, which end at 1999.
     */
    public static final int UNSUPPORTED          = 2000; //unknown controller type
    public static final int DSL                  = 2001; //dsl controller
    public static final int VDSL                 = 2002; //vdsl controller
    public static final int SHDSL                = 2003; //shdsl controller

    private int _type;                 /* controller type */
    private String _name;                /* name and label for UI*/
    private String _filename;            /* relative UI xml descrption */
    private String _phrase;              /* UI label phrase */
    private boolean _isSupport = false;

    private Hashtable _attrs = null;
    
    /**
     * This constructor leaves the controller unsupported and its attribute table null.
     */
    ControllerType(int type, String name, String fileName, String phrase)
    {
        _type = type;
        _name = name;
        _filename = fileName;
        _phrase = phrase;
    }

    ControllerType(int type, String name, String fileName, String phrase, boolean support, Hashtable attrs)
    {
        _type = type;
        _name = name;
        _filename = fileName;
        _phrase = phrase;
        _isSupport = support;
        _attrs = attrs;
    }
    
    /**
     * May return null. The table itself is returned, so changes a caller makes to it show up here.
     */
    public Hashtable getAttrs()
    {
        return  _attrs;
    }    
    
    public String getFilename()
    {
        return  _filename;
    }

    public String getName()
    {
        return  _name;
    }

    public String getPhrase()
    {
        return  _phrase;
    }

    public int getType()
    {
        return  _type;
    }

    public boolean isSupport()
    {
        return  _isSupport;
    }

}
