/*
 * Keeps one header object per header name for one inspect action type and routes each parsed match
 * header command to it. The object is created the first time its name appears.
 */
package com.cisco.xdm.data.c3pl.inspect;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMHashCollection;
import com.cisco.xdm.data.base.XDMObject;

/**
 * HTTPHeaders XDMHashCollection
 * 
 */
public class HTTPHeaders extends XDMHashCollection
{
    /**
     * Action type passed to every header object created here.
     */
    private String _actType;
    
    //Keywords
    public static final String HEADER_LEVEL_CONFIG  = "------";
    private static final String HEADER_CT           = "content-type";
    private static final String HEADER_TE           = "transfer-encoding";
    
    public HTTPHeaders(XDMObject parent, String actType)
    {
        super(parent);
        _actType = actType;
    }

    public Object clone()
    {
        return super.clone();
    }
    
    /**
     * The name comes from hname, else from the content-type or transfer-encoding keyword, else the
     * config-level key. Those two header names get their dedicated subclasses. Later commands for
     * the same name reuse the stored object, so its settings add up.
     */
    public void populate(ConfigValues config, CmdValues cmdVal) throws XDMException, CliGPBException
    {
        String hName = null;
        
        //Header specific
        if (cmdVal.containsKey("hname"))
            hName = cmdVal.getValue("hname");
        //Content-type
        else if (cmdVal.containsKey(HEADER_CT))
            hName = HEADER_CT;
        //Transfer-Encoding
        else if (cmdVal.containsKey(HEADER_TE))
            hName = HEADER_TE;
        
        //Config level header
        if (hName == null)
            hName = HEADER_LEVEL_CONFIG;
        
        XDMObject header = get(hName);
        if (header == null)
        {
            if (hName.equals(HEADER_CT))
                header = new HTTPHeaderContentType(_actType, this);
            else if (hName.equals(HEADER_TE))
                header = new HTTPHeaderTransEncoding(_actType, this);
            else
                header = new HTTPHeader(_actType, hName, this);
        
            put(hName, header);
        }
        header.populate(config, cmdVal);
    }
}
