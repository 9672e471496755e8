/*
 * Extends the header model for the transfer-encoding header with six encoding flags: gzip,
 * deflate, chunked, identity, compress and all. Each flag maps to its own "match … header
 * transfer-encoding" command. Every overridden method first delegates to the base class for the
 * inherited check, count, length and regex settings and then handles the six flags in a fixed
 * order. That order is the same in generateDelta, populate and toString, so emitted commands and
 * rendered lines appear in a predictable sequence.
 */
package com.cisco.xdm.data.c3pl.inspect;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

public class HTTPHeaderTransEncoding extends HTTPHeader
{
    
    //Variables
    private boolean _gzip = false;
    private boolean _deflate = false;
    private boolean _chunked = false;
    private boolean _identity = false;
    private boolean _compress = false;
    private boolean _all = false;
    
    //Keywords
    private static final String KEY_GZIP       = "gzip";
    private static final String KEY_DEFLATE    = "deflate";
    private static final String KEY_CHUNKED    = "chunked";
    private static final String KEY_IDENTITY   = "identity";
    private static final String KEY_COMPRESS   = "compress";
    private static final String KEY_ALL        = "all";

    public HTTPHeaderTransEncoding(String type, XDMObject parent)
    {
        super(type, "transfer-encoding", parent);
    }
    
    /**
     * Builds a match command that names the transfer-encoding header and one encoding keyword,
     * each added as both key and value. negate sets action 2 so that encoding's match is removed.
     */
    private CmdValues buildTECmd(String key, boolean negate) 
    {
        CmdValues cmd = new CmdValues("match");
        cmd.addValue("mtype", getActType());
        cmd.addValue("header", "header");
        cmd.addValue("transfer-encoding", "transfer-encoding");
        cmd.addValue(key, key);
        if (negate)
            cmd.setAction(2);
        return cmd;
    }

    public Object clone()
    {
        return super.clone();
    }

    public boolean equals(Object obj)
    {
        if (!super.equals(obj))
            return false;
        if (!(obj instanceof HTTPHeaderTransEncoding))
            return false;
        HTTPHeaderTransEncoding orig = (HTTPHeaderTransEncoding)obj;

        return _gzip == orig._gzip &&
            _deflate == orig._deflate &&
            _chunked == orig._chunked &&
            _identity == orig._identity &&
            _compress == orig._compress &&
            _all == orig._all;
    }

    /**
     * The base call emits the inherited settings and returns by itself, so this method checks
     * isBackup() again before handling the flags. Differences are emitted in the order gzip,
     * deflate, chunked, identity, compress, all. For example, if the backup has only gzip and the
     * current object has only chunked, a negated gzip command is added first and then a chunked
     * command.
     */
    public void generateDelta(XDMObject backup, ConfigValues values) throws XDMException
    {
        super.generateDelta(backup, values);
        
        //Create mode
        if (isBackup())
        {
            // For a backup, every set flag is emitted negated, and no comparison is made.
            if (_gzip)
                values.addCmdValues(buildTECmd(KEY_GZIP, true));
            if (_deflate)
                values.addCmdValues(buildTECmd(KEY_DEFLATE, true));
            if (_chunked)
                values.addCmdValues(buildTECmd(KEY_CHUNKED, true));
            if (_identity)
                values.addCmdValues(buildTECmd(KEY_IDENTITY, true));
            if (_compress)
                values.addCmdValues(buildTECmd(KEY_COMPRESS, true));
            if (_all)
                values.addCmdValues(buildTECmd(KEY_ALL, true));

            return;
        }
        //Diff mode
        boolean oGzip = false;
        boolean oDeflate = false;
        boolean oChunked = false;
        boolean oIdentity = false;
        boolean oCompress = false;
        boolean oAll = false;
        
        // backup must be an HTTPHeaderTransEncoding or null. With null, all old flags stay false,
        // so every flag that is on is added.
        if (backup != null)
        {
            oGzip = ((HTTPHeaderTransEncoding)backup)._gzip;
            oDeflate = ((HTTPHeaderTransEncoding)backup)._deflate;
            oChunked = ((HTTPHeaderTransEncoding)backup)._chunked;
            oIdentity = ((HTTPHeaderTransEncoding)backup)._identity;
            oCompress = ((HTTPHeaderTransEncoding)backup)._compress;
            oAll = ((HTTPHeaderTransEncoding)backup)._all;
        }
        
        // Each flag that differs is added when now on and negated when now off.
        if (_gzip != oGzip)
            values.addCmdValues(buildTECmd(KEY_GZIP, !_gzip));
        if (_deflate != oDeflate)
            values.addCmdValues(buildTECmd(KEY_DEFLATE, !_deflate));
        if (_chunked != oChunked)
            values.addCmdValues(buildTECmd(KEY_CHUNKED, !_chunked));
        if (_identity != oIdentity)
            values.addCmdValues(buildTECmd(KEY_IDENTITY, !_identity));
        if (_compress != oCompress)
            values.addCmdValues(buildTECmd(KEY_COMPRESS, !_compress));
        if (_all != oAll)
            values.addCmdValues(buildTECmd(KEY_ALL, !_all));
    }
    
    public boolean getAll()
    {
        return _all;
    }
    
    public boolean getChunked()
    {
        return _chunked;
    }
    
    public boolean getCompress()
    {
        return _compress;
    }
    
    public boolean getDeflate()
    {
        return _deflate;
    }
    
    public boolean getGzip()
    {
        return _gzip;
    }
    
    public boolean getIdentity()
    {
        return _identity;
    }
    
   /**
    * The base populate runs first. Then at most one encoding flag is set per command, checked in
    * the fixed order, and it is only ever set to true. Repeated commands for this header therefore
    * add up, one flag each.
    */
   public void populate(ConfigValues config, CmdValues cmdVal) throws XDMException, CliGPBException
   {
       super.populate(config, cmdVal);
       
       if (cmdVal.containsKey(KEY_GZIP))
           _gzip = true;
       else if (cmdVal.containsKey(KEY_DEFLATE))
           _deflate = true;
       else if (cmdVal.containsKey(KEY_CHUNKED))
           _chunked = true;
       else if (cmdVal.containsKey(KEY_IDENTITY))
           _identity = true;
       else if (cmdVal.containsKey(KEY_COMPRESS))
           _compress = true;
       else if (cmdVal.containsKey(KEY_ALL))
           _all = true;
   }

   /**
    * Marks the object modified only on a real change, and each encoding setter follows this rule.
    */
   public void setAll(boolean val)
   {
       if (val != _all)
       {
           _all = val;
           setModified();
       }
   }
   
   public void setChunked(boolean val)
   {
       if (val != _chunked)
       {
           _chunked = val;
           setModified();
       }
   }
   
   public void setCompress(boolean val)
   {
       if (val != _compress)
       {
           _compress = val;
           setModified();
       }
   }

   /**
    * Sets the deflate flag and marks the object modified only when the value changes.
    */
   public void setDeflage(boolean val)
   {
       if (val != _deflate)
       {
           _deflate = val;
           setModified();
       }
   }
   
   public void setGzip(boolean val)
   {
       if (val != _gzip)
       {
           _gzip = val;
           setModified();
       }
   }
   
   public void setIdentity(boolean val)
   {
       if (val != _identity)
       {
           _identity = val;
           setModified();
       }
   }
   
   /**
    * Appends one line per set encoding after the base lines, in the fixed order; e.g. gzip and
    * chunked with actType "request" add "  match request header transfer-encoding gzip" and then
    * the chunked line.
    */
   public String toString()
   {
       StringBuffer sb = new StringBuffer(super.toString());
       if (getGzip())
           sb.append("  match " + getActType() + " header transfer-encoding gzip"+
                   System.getProperty("line.separator"));
       if (getDeflate())
           sb.append("  match " + getActType() + " header transfer-encoding deflate"+
                   System.getProperty("line.separator"));
       if (getChunked())
           sb.append("  match " + getActType() + " header transfer-encoding chunked"+
                   System.getProperty("line.separator"));
       if (getIdentity())
           sb.append("  match " + getActType() + " header transfer-encoding identity"+
                   System.getProperty("line.separator"));
       if (getCompress())
           sb.append("  match " + getActType() + " header transfer-encoding compress"+
                   System.getProperty("line.separator"));
       if (getAll())
           sb.append("  match " + getActType() + " header transfer-encoding all"+
                   System.getProperty("line.separator"));

       return sb.toString();
   }
}
