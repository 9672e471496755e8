package com.cisco.xdm.data.cbac;

import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.cbac.feed.FwFeed;
import com.cisco.xdm.data.cbac.feed.FwResource;
import com.cisco.xdm.net.cmdsvc.IOSCmdResponse;
import com.cisco.xdm.net.cmdsvc.IOSCmdService;
import com.cisco.xdm.net.cmdsvc.IOSCmdServiceException;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * CBAC (Context Based Access Control) is a technology that allows stateful filtering of traffic based 
 * on application layer protocol. The complete list of traffic types supported 
 * by CBAC varies between software releases, platforms and features packages,
 * so a built in list is used until the device has been queried.
 * <br>Usage
 * XDM retrieves all protocols CBAC supports with their descriptions, e.g:
 * <BR><pre>
 * <sp>ip inspect [tcp] [udp]
 * voice          Voice family of protocols (H323 and SIP)
 * cuseeme        CU-SeeMe Protocol
 * fragment       IP fragment inspection
 * ftp            File Transfer Protocol
 * h323           H.323 Protocol (e.g, MS NetMeeting, Intel Video Phone)
 * http           HTTP Protocol
 * netshow        Microsoft NetShow Protocol
 * rcmd           R commands (r-exec, r-login, r-sh)
 * realaudio      Real Audio Protocol
 * rpc            Remote Prodedure Call Protocol
 * rtsp           Real Time Streaming Protocol
 * skinny         Skinny Client Control Protocol
 * smtp           Simple Mail Transfer Protocol
 * sqlnet         SQL Net Protocol
 * streamworks    StreamWorks Protocol
 * tcp            Transmission Control Protocol
 * tftp           TFTP Protocol
 * udp            User Datagram Protocol
 * vdolive        VDOLive Protocol
 * </pre><BR>
 * After discovering protocols, a protocol pool for cbac is built up.
 */
public class CBACDiscover extends XDMObject {

    private FwFeed     feed;
    /**
     * Maps each CLI inspection keyword to its description. init() fills it with a built-in list,
     * and a successful attach() replaces that list.
     */
    private Hashtable  _protocols;           // CBAC supported All protocols
    
    //////////////////////
    // Constructor
    //////////////////////
    /**
     * creates a CBAC discover instance.
     */
    public CBACDiscover(FwFeed feed) {
        _protocols  = new Hashtable();
        this.feed   = feed;
        // The built-in list is in place before any device is queried, so isProtocolSupported works
        // without attach().
        init();
    }
    
    /**
     * This method discover all inspection protocols supported on a device.
     * When successful, _protocols is set to discovered protocol list.
     * Executed command : "ip inspect name test ?"
     * @return boolean true if discover succeeded, false otherwise
     */
    public boolean attach(DeviceBase dev) {

        Log.getInstance().debug("CBAC Disover: discovering inspection protocols.");
        // On these early failures the current map is left untouched.
        if(dev == null) {            
            Log.getInstance().debug("CBAC Disover: discover failed, use built in protocols.");
            return false;
        }
        
        IOSCmdService _comm = dev.getDevInfoBase().getComm();
        if (_comm == null) {
            Log.getInstance().debug("CBAC Disover: discover failed, use built in protocols.");
            return false;
        }

        // The trailing "?" asks the device for its help listing of the keywords allowed after "ip
        // inspect name test".
        String []   cmds     = { "ip inspect name test ?" };   // Get supported inspection protocols
        IOSCmdResponse  []  response = null;
        try {
            response = _comm.config(cmds);
        } catch(IOSCmdServiceException e) {
            e.printStackTrace();
            Log.getInstance().debug("CBAC Disover: discover failed, use built in protocols.");
            return false;
        }
        
        // All response outputs are joined with newlines and parsed as one text.
        StringBuffer keyvalue = new StringBuffer();
        for (int i = 0; i < response.length; i++) {
            keyvalue.append(response[i].getOutput()).append("\n");
        }
        // From here on the previous list is gone. If no line parses into an entry, the map stays
        // empty and attach() returns false.
        _protocols.clear();
        String key = "";
        String value = "";
        String line = "";
        int pos = 0;
        StringTokenizer lineToken = new StringTokenizer(keyvalue.toString(), "\n");
        boolean bUseRouterDesc = false;
        FwResource res = feed == null ? null : feed.getResource();
        // Without a feed resource the device's own description text is stored. Otherwise
        // res.getResHelp(key) supplies it.
        if(res == null)
            bUseRouterDesc = true;
            
        while (lineToken.hasMoreTokens()) {
            line = lineToken.nextToken();
            // save fields to _protocols 
            if (line.startsWith(" ")) {  
                line = line.trim();
                if ( !line.equals("") ) {
                    pos = line.indexOf(' ');
                    if ( pos != -1 )  {
                        key = line.substring(0, pos).trim();
                        value = line.substring(pos+1).trim();
                        // These two keywords appear in the listing but are not stored as
                        // protocols.
                        if (!key.equals("appfw") && !key.equals("parameter")) {
                            _protocols.put(key, bUseRouterDesc?value:res.getResHelp(key));
                        }
                    }
                }
            }
        }
        return !_protocols.isEmpty();
    }

    /**
     * Override from XDMObject. clone cbac protocols.
     * <BR>returns This factory clone object
     */
    public Object clone() {
        CBACDiscover cloneEntry = (CBACDiscover) super.clone();
        cloneEntry.feed = feed;
        // The clone gets its own Hashtable, so adding or removing keys on one object does not
        // change the other. Description values and feed are shared.
        cloneEntry._protocols = new Hashtable();
        Enumeration enps = _protocols.keys();
        while (enps.hasMoreElements()) {
		    String anewString = new String((String) enps.nextElement());
		    cloneEntry._protocols.put(anewString, _protocols.get(anewString));
	    }
        return cloneEntry;
    }
    
    /**
    * Get method for supported protocol list
    */
    public Hashtable getProtocols() { return(_protocols);}
    
    //////////
    // Private
    //////////
    private void init() {
        // With no feed, fixed English descriptions are used. With a feed but no resource, the map
        // stays empty, so every protocol reads as unsupported until attach() succeeds.
        if ( feed == null ) {
            // Only these seventeen keywords are built in. The other CBACProtocols constants count
            // as supported only after a successful attach().
            _protocols.put(CBACProtocols.PROTOCOL_CUSEEME,                  "CUSeeMe Protocol");
            _protocols.put(CBACProtocols.PROTOCOL_FRAGMENT,                 "IP fragment inspection");
            _protocols.put(CBACProtocols.PROTOCOL_FTP,                      "File Transfer Protocol");
            _protocols.put(CBACProtocols.PROTOCOL_H323,                     "H.323 Protocol (e.g, MS NetMeeting, Intel Video Phone)");
            _protocols.put(CBACProtocols.PROTOCOL_HTTP,                     "HTTP Protocol");
            _protocols.put(CBACProtocols.PROTOCOL_NETSHOW,                  "Microsoft NetShow Protocol");
            _protocols.put(CBACProtocols.PROTOCOL_RCMD,                     "R commands (r-exec, r-login, r-sh)");
            _protocols.put(CBACProtocols.PROTOCOL_REALAUDIO,                "Real Audio Protocol");
            _protocols.put(CBACProtocols.PROTOCOL_RPC,                      "Remote Prodedure Call Protocol");
            _protocols.put(CBACProtocols.PROTOCOL_RTSP,                     "Real Time Streaming Protocol");
            _protocols.put(CBACProtocols.PROTOCOL_SMTP,                     "Simple Mail Transfer Protocol");
            _protocols.put(CBACProtocols.PROTOCOL_SQLNET,                   "SQL Net Protocol");
            _protocols.put(CBACProtocols.PROTOCOL_STREAMWORKS,              "StreamWorks Protocol");
            _protocols.put(CBACProtocols.PROTOCOL_TCP,                      "Transmission Control Protocol");
            _protocols.put(CBACProtocols.PROTOCOL_TFTP,                     "TFTP Protocol");
            _protocols.put(CBACProtocols.PROTOCOL_UDP,                      "User Datagram Protocol");
            _protocols.put(CBACProtocols.PROTOCOL_VDOLIVE,                  "VDOLive Protocol");
        } else {
            FwResource res = feed.getResource();
            if(res == null)
                return;
                
            _protocols.put(CBACProtocols.PROTOCOL_CUSEEME,                  res.getResHelp(CBACProtocols.PROTOCOL_CUSEEME));
            _protocols.put(CBACProtocols.PROTOCOL_FRAGMENT,                 res.getResHelp(CBACProtocols.PROTOCOL_FRAGMENT));
            _protocols.put(CBACProtocols.PROTOCOL_FTP,                      res.getResHelp(CBACProtocols.PROTOCOL_FTP));
            _protocols.put(CBACProtocols.PROTOCOL_H323,                     res.getResHelp(CBACProtocols.PROTOCOL_H323));
            _protocols.put(CBACProtocols.PROTOCOL_HTTP,                     res.getResHelp(CBACProtocols.PROTOCOL_HTTP));
            _protocols.put(CBACProtocols.PROTOCOL_NETSHOW,                  res.getResHelp(CBACProtocols.PROTOCOL_NETSHOW));
            _protocols.put(CBACProtocols.PROTOCOL_RCMD,                     res.getResHelp(CBACProtocols.PROTOCOL_RCMD));
            _protocols.put(CBACProtocols.PROTOCOL_REALAUDIO,                res.getResHelp(CBACProtocols.PROTOCOL_REALAUDIO));
            _protocols.put(CBACProtocols.PROTOCOL_RPC,                      res.getResHelp(CBACProtocols.PROTOCOL_RPC));
            _protocols.put(CBACProtocols.PROTOCOL_RTSP,                     res.getResHelp(CBACProtocols.PROTOCOL_RTSP));
            _protocols.put(CBACProtocols.PROTOCOL_SMTP,                     res.getResHelp(CBACProtocols.PROTOCOL_SMTP));
            _protocols.put(CBACProtocols.PROTOCOL_SQLNET,                   res.getResHelp(CBACProtocols.PROTOCOL_SQLNET));
            _protocols.put(CBACProtocols.PROTOCOL_STREAMWORKS,              res.getResHelp(CBACProtocols.PROTOCOL_STREAMWORKS));
            _protocols.put(CBACProtocols.PROTOCOL_TCP,                      res.getResHelp(CBACProtocols.PROTOCOL_TCP));
            _protocols.put(CBACProtocols.PROTOCOL_TFTP,                     res.getResHelp(CBACProtocols.PROTOCOL_TFTP));
            _protocols.put(CBACProtocols.PROTOCOL_UDP,                      res.getResHelp(CBACProtocols.PROTOCOL_UDP));
            _protocols.put(CBACProtocols.PROTOCOL_VDOLIVE,                  res.getResHelp(CBACProtocols.PROTOCOL_VDOLIVE));
        }
    }

    ////////////////////////////////////
    // public CBAC protocol discovery information
    ////////////////////////////////////
    /**
     * Check if an option is supported by router ,
     * e.g., CBACDiscover.isProtocolOptionSupported(h323, timeout), check whether h323 timeout is supported 
     * on router
     * @param dev DeviceBase
     * @param protocol java.lang.String type
     * @param option java.lang.String type e.g., timeout 
     * @return boolean true if router supports such option, false otherwise
     */
    public boolean isProtocolOptionSupported(final DeviceBase dev, final String protocol, final String option) {
        // For protocol "h323" and option "timeout" this asks "ip inspect name test h323 ?" and
        // looks for "timeout", under the key "INSPECT_h323_timeout". Unlike attach(), dev must not
        // be null here.
        String cli = new StringBuffer("ip inspect name test ").append(protocol).append(" ?").toString();
        return dev.getDevInfoBase().isSupported("INSPECT_"+ protocol + "_" + option, cli, option);
    }
    
    /**
     * Check if the protocol is supported on TheDevice 
     * @param protocol java.lang.String type
     * @return boolean true if router supports, false otherwise
     */
    public boolean isProtocolSupported(final String protocol) {
        // The lookup is an exact, case-sensitive key match against the device keywords.
        return _protocols.containsKey(protocol);
    }
    
    /**
    * Lists each protocol with its description, one per line
    */
    public String toString() {
        StringBuffer str = new StringBuffer();
        // Lines follow Hashtable enumeration order, not alphabetical order, and one extra line
        // separator ends the text.
        Enumeration enps = _protocols.keys();
        String key = "";
        while (enps.hasMoreElements()) {
		    key = (String) enps.nextElement();
		    str.append(new StringBuffer(key).append(": ").append((String) _protocols.get(key)).append(System.getProperty("line.separator")).toString());
	    }
        str.append(System.getProperty("line.separator"));
        return str.toString();
    }
}
