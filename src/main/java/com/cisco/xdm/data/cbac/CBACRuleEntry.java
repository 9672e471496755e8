/*
 * Holds one inspection rule as a protocol name plus a table of named option strings and a
 * selection flag, and converts it to and from parsed command values. populate copies the keys of a
 * parsed inspect command into options, and getCmdValues walks the same options to build an "ip
 * inspect" command with action 1. The typed getters and setters only read or write option strings,
 * so populate, getCmdValues and the accessors stay consistent through the table alone.
 */
package com.cisco.xdm.data.cbac;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMObject;

import java.util.Enumeration;
import java.util.Hashtable;

public class CBACRuleEntry extends XDMObject
{
	//Constants declare
	public static final int DEFAULT             = 0;
	public static final int ON                  = 1;
	public static final int OFF                 = 2;
	//Protocols
	public static final String PROTOCOL_SMTP     = "smtp";
	public static final String PROTOCOL_ESMTP    = "esmtp";
	public static final String PROTOCOL_H323     = "h323";
	public static final String PROTOCOL_ICMP     = "icmp";
	public static final String PROTOCOL_TCP      = "tcp";
	public static final String PROTOCOL_UDP      = "udp";
	public static final String PROTOCOL_IMAP     = "imap";
	public static final String PROTOCOL_POP      = "pop";
	public static final String PROTOCOL_POP3     = "pop3";
	public static final String PROTOCOL_HTTP     = "http";
	public static final String PROTOCOL_HTTPS     = "https";
	public static final String PROTOCOL_FRAGMENT = "fragment";
	public static final String PROTOCOL_RPC      = "rpc";
	public static final String PROTOCOL_PARAM    = "parameter";

    //Variables Declaration
	protected String protocol;
	/**
	 * Keys are option names such as "alert" or "timeout", and values are strings; a Hashtable
	 * rejects null, so adding a null name or value throws NullPointerException.
	 */
	protected Hashtable  options = new Hashtable();
	protected boolean  bselected;

	/******** Constructors *********************/
    public CBACRuleEntry(XDMObject parent, String pro)
    {
         super(parent);
         protocol = pro;
    }
	
	public CBACRuleEntry(String pro)
	{
		protocol = pro;
	}
	
	public void addOption(String optionName, String optionValue)
	{
		// Putting an existing name replaces its earlier value, so each option appears at most
		// once.
		options.put(new String(optionName), optionValue);
	}

    public Object clone() 
	{
		CBACRuleEntry cloneEntry = null;
		cloneEntry = (CBACRuleEntry) super.clone();
		cloneEntry.protocol = this.protocol;
        // The table is cloned so that options added to the copy do not appear in this entry.
        cloneEntry.options  = (Hashtable) this.options.clone();
		return cloneEntry;
    }
	
    /**
     * Overloads rather than overrides Object.equals, so it runs only when the argument's static
     * type is CBACRuleEntry; a null argument throws.
     */
    public boolean equals(CBACRuleEntry obj)
	{

	     if( ((this.protocol).equals(obj.protocol)) == false )
		 {
		    return (false);
		 }
		 
		 if(this.bselected != obj.bselected)
		 {
		 	return false;
		 }
	     
		 if(this.options.equals(obj.options) == false)
		 {
		    return  (false);
		 }
		 
	     return (true); 		 
	} 

	
	public int getAlert()
	{
		// Matching here is case-sensitive, and the "default" string written by setAlert falls
		// through to DEFAULT.
		String alert = this.getOption("alert");
		if(alert == null)
		{
			return DEFAULT;
		}
		if(alert.equals("on"))
		{
			return ON;
		}
		else if(alert.equals("off"))
		{
			return OFF;
		}
		else
		{
			return DEFAULT;
		}	
	}

	public int getAuditTrail()  
	{
		String audit = this.getOption("audit-trail");
		if(audit == null)
		{
			return DEFAULT;
		}
		else if(audit.equals("on"))
		{
			return ON;
		}
		else if(audit.equals("off"))
		{
			return OFF;
		}
		else
		{
			return DEFAULT;
		}
	}
	
	
	public CmdValues getCmdValues(String name)
	{
		CmdValues cmd = new CmdValues("ip");
		cmd.addValue("inspect", "inspect");
		cmd.addValue("inspectname", name);
		// Listed protocols emit their own name as key and value; any other, including "https" and
		// "parameter", goes under "inspectprotocol" in lower case, e.g. "FTP" becomes "ftp".
		if(protocol.equals(PROTOCOL_RPC)    || protocol.equals(PROTOCOL_FRAGMENT) || 
		   protocol.equals(PROTOCOL_HTTP)   || protocol.equals(PROTOCOL_SMTP) || 
		   protocol.equals(PROTOCOL_ESMTP)  || protocol.equals(PROTOCOL_H323) || 
		   protocol.equals(PROTOCOL_ICMP)   || protocol.equals(PROTOCOL_TCP) || 
		   protocol.equals(PROTOCOL_UDP)    || protocol.equals(PROTOCOL_IMAP) || 
		   protocol.equals(PROTOCOL_POP)    || protocol.equals(PROTOCOL_POP3) )
		{
			cmd.addValue(protocol,protocol);
		}
		else
		{
			cmd.addValue("inspectprotocol",protocol.toLowerCase());
		}
		
        //iterate the options
		Enumeration en = options.keys();
		// Hashtable enumeration order is not insertion order, so values are added in hash order.
		while(en.hasMoreElements())
		{
			String optionName =(String)en.nextElement();
			String optionVal  =(String) options.get(optionName);
			
			//Matching with the Available options

			if (optionName.equalsIgnoreCase("javalist")) 
			{
				// A javalist of "-1" counts as unset and emits nothing.
				if (!"-1".equals(optionVal))
					cmd.addValue("javalist",optionVal);			
			}
			else if (optionName.equalsIgnoreCase("max-data"))
			{		
				if (optionVal != null)					
					cmd.addValue("maxdata",optionVal);
			}
			else if (optionName.equalsIgnoreCase("maximum"))
			{					
				if (optionVal != null)
				{
					// The maximum option emits the fragment and maximum keywords with its value
					// under "maximumfrag", the key populate reads back.
					cmd.addValue("fragment","fragment");					
					cmd.addValue("maximum","maximum");				
					cmd.addValue("maximumfrag",optionVal);
				}	
			}
			else if (optionName.equalsIgnoreCase("program-number"))
			{				
				if (optionVal != null)
				{
                   cmd.addValue("program-number","program-number");					
                   cmd.addValue("programnumber",optionVal);
				} 		
			}
			else if (optionName.equalsIgnoreCase("reset"))
			{				
				// reset, router-traffic and secure-login are emitted whenever present, whatever
				// their stored value; populate always stores "true".
				cmd.addValue("reset","reset");				
			}
			else if (optionName.equalsIgnoreCase("router-traffic"))
			{ 				
				cmd.addValue("router-traffic","router-traffic");
			}
			else if (optionName.equalsIgnoreCase("secure-login"))
			{ 				
				cmd.addValue("secure-login","secure-login");
			}
			else if (optionName.equalsIgnoreCase("urlfilter"))
			{						
				if (optionVal.equals("true"))				
					cmd.addValue("urlfilter","urlfilter");
			}
			else if (optionName.equalsIgnoreCase("wait-time")) 
			{				
				if (optionVal != null) 				
					cmd.addValue("waittime",optionVal);
			}
			else if (optionName.equalsIgnoreCase("alert"))
			{				
				if (optionVal != null)
				{
					// A value such as "default" emits nothing, so the command carries no alert
					// keyword.
					if (optionVal.equalsIgnoreCase("on"))					
						cmd.addValue("alert","on");
					else if (optionVal.equalsIgnoreCase("off"))					
						cmd.addValue("alert","off");
				}	
			}
			else if (optionName.equalsIgnoreCase("audit-trail"))
			{				
				if (optionVal != null)
				{
					if (optionVal.equalsIgnoreCase("on"))					
						cmd.addValue("audit","on");
					else if (optionVal.equalsIgnoreCase("off"))					
						cmd.addValue("audit","off");
				}	
			}
			else if(optionName.equalsIgnoreCase("timeout"))
			{
				// For the fragment protocol the timeout goes under "fragtimeout", which populate
				// reads only together with "maximum"; "-1" means unset.
				if(protocol.equalsIgnoreCase("fragment"))
				{
					if (optionVal != null && ! optionVal.equalsIgnoreCase("-1"))
						cmd.addValue("fragtimeout", optionVal);
				}
				else
				{
					if (optionVal != null && ! optionVal.equalsIgnoreCase("-1"))
						cmd.addValue("timeout",optionVal);
				}
			}		
		}
		cmd.setAction(1);

		return cmd;
	}

	public String getNonCommonOptions()
	{
		StringBuffer str = new StringBuffer();
		Enumeration e = options.keys();

		while (e.hasMoreElements())
		{
			String key = (String)e.nextElement();
			// Skips alert, audit-trail and timeout; e.g. {reset=true, max-data=100} gives
			// "reset(true) max-data(100) " with a trailing space, in hash order.
			if (!key.equalsIgnoreCase("alert") && !key.equalsIgnoreCase("audit-trail") && ! key.equalsIgnoreCase("timeout") )
			{
				str.append(key).append("(").append((String)this.options.get(key));
				str.append(")" ).append(" ");
			}
		}
		return str.toString();
	}

	public String getOption(String optionName)  
	{		
		return (String) options.get(optionName);
	}

	public boolean getOptionAsBoolean(String optionName)  
	{		
		String val = getOption(optionName);
		if (val == null) 
		{
			return false;
		} 
		else 
		{
			if (val.equals("true"))
			{
				return true;
			}
			else
			{
				return false;
			}
		}
	}

	public int getOptionAsInt(String optionName)   
	{
		// The cast keeps the low 32 bits, so values outside the int range wrap.
		return (int) getOptionAsLong(optionName);
	}

	public long getOptionAsLong(String optionName)   
	{
		String optionVal = getOption(optionName);
		// Missing or non-numeric values give -1, e.g. "30s" returns -1.
		long nOptionVal = -1;

		if(optionVal == null) 
		{
			return -1;
		} 
		try 
		{
			nOptionVal = Long.parseLong(optionVal);
		} catch (NumberFormatException e) 
		{
			 nOptionVal = -1;
		}
		return nOptionVal;
	}

	public Hashtable getOptions()   
	{
		// Returns the live table, so changes made through it alter this entry without calling
		// setModified.
		return options;
	}
	
	public String getProtocol()  
	{
		return protocol;
	}

	public boolean getSelected()	
	{
		return bselected;
	}
	
	public int getTimeout()  
	{
		// A missing timeout makes Integer.parseInt(null) throw NumberFormatException, which is
		// caught and yields -1.
		String timeOut = (String) options.get("timeout");
		int nTimeout = -1;
		try
		{
			nTimeout = Integer.parseInt(timeOut);
		} catch (NumberFormatException e)
		{
			nTimeout = -1;
		}
		return nTimeout;		
	}
	
	public void populate(ConfigValues configValues, CmdValues inspectCmds)  
	{

		// Any alert value other than "off" is stored as "on"; the configValues argument is not
		// read.
		if(inspectCmds.containsKey("alert"))
		{
			if(inspectCmds.getValue("alert").equals("off"))
			{
				addOption("alert", "off");
			}
			else
			{
				addOption("alert", "on");
			}
		}
		
		if(inspectCmds.containsKey("audit"))
		{
			if(inspectCmds.getValue("audit").equals("off"))
			{
				addOption("audit-trail", "off");
			}
			else
			{
				addOption("audit-trail", "on");
			}
		}
		
		if(inspectCmds.containsKey("timeout"))
			addOption("timeout", inspectCmds.getValue("timeout"));
		
		if(inspectCmds.containsKey("reset"))
			addOption("reset", "true");
		
		if(inspectCmds.containsKey("secure-login"))
			addOption("secure-login", "true");
		
		if(inspectCmds.containsKey("javalist"))
			addOption("javalist", inspectCmds.getValue("javalist"));
		
		if(inspectCmds.containsKey("router-traffic"))
			addOption("router-traffic", "true");
		
		if(inspectCmds.containsKey("urlfilter"))
			addOption("urlfilter", "true");
		
		// maximumfrag and fragtimeout are read only when the maximum keyword is present, and
		// fragtimeout overwrites any timeout stored above.
		if(inspectCmds.containsKey("maximum"))
		{
			if(inspectCmds.containsKey("maximumfrag"))
				addOption("maximum", inspectCmds.getValue("maximumfrag"));
			if(inspectCmds.containsKey("fragtimeout"))
				addOption("timeout", inspectCmds.getValue("fragtimeout"));
		}
		
		// programnumber and waittime are read only when the program-number keyword is present.
		if(inspectCmds.containsKey("program-number"))
		{
			if(inspectCmds.containsKey("programnumber"))
				addOption("program-number", inspectCmds.getValue("programnumber"));
			if(inspectCmds.containsKey("waittime"))
				addOption("wait-time", inspectCmds.getValue("waittime"));
		}

		if(inspectCmds.containsKey("maxdata"))
		{	
			addOption("max-data", inspectCmds.getValue("maxdata"));		
		}
	}

	public void setAlert(int alert)
	{
		if(alert == OFF)
		{
			addOption("alert", "off");
		}
		else if(alert == ON)
		{
			addOption("alert", "on");
		}
		else
		{
			// Any int other than ON or OFF stores "default", which getAlert maps to DEFAULT and
			// getCmdValues omits.
			addOption("alert", "default");
		}
	}

	public void setAuditTrail(int audit)
	{
		if(audit == OFF)
		{
			addOption("audit-trail", "off");
		}
		else if(audit == ON)
		{
			addOption("audit-trail", "on");
		}
		else
		{
			addOption("audit-trail", "default");
		}
	}

	public void setSelected(boolean select)  
	{
		bselected = select;
		// Only this setter marks the object modified; the option setters write the table directly.
		setModified();
	}

	public void setTimeout(int	timeout)  
	{
		// e.g. setTimeout(-1) stores "-1", which getCmdValues treats as unset.
		addOption("timeout", String.valueOf(timeout) );
	}
	
	 public String toString() 
	{
		// Produces e.g. "tcp  timeout 30,reset true,", with two spaces after the protocol and a
		// trailing comma.
		StringBuffer s = new StringBuffer(this.protocol.toLowerCase());
		s.append(" ") .append(" ");
		Enumeration en = this.options.keys();
		while(en.hasMoreElements())
		{
			String key   = (String) en.nextElement();
			String value = (String) (options.get(key));		
		    s.append(new StringBuffer(String.valueOf(key)).append(" ").append(value).toString()).append(",");
		}
		return s.toString();
	 }
	
} /* --- end of class CBACRuleEntry ----- */
