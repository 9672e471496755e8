/*
 * Holds global URL-filter server settings, each with a default: cache entry lifetime, cache size,
 * server name, HTTP and HTTPS ports, retransmission count and timeout. populate reads them from
 * parsed mode commands, and the setters change them and mark the map modified. generateExtra turns
 * the differences from a backup, or from a fresh default instance when none is given, into CLI
 * commands. equals and generateExtra compare the same seven fields, and equality makes
 * generateExtra emit nothing.
 */
package com.cisco.xdm.data.c3pl.urlfilter;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.c3pl.ParameterMap;

public class URLFilterTrendGlobalParameterMap extends ParameterMap 
{
	/**
	 * These defaults are what generateExtra compares against when there is no backup, so a value
	 * left at its default produces no command.
	 */
	private int _cache_time = 24;
	private int _cache_size = 256;
	/**
	 * Only set and read through its accessors; equals, generateExtra, populate and toString ignore
	 * it.
	 */
	private String _server = "";
	private String _server_name = "";
	private int _http_port = 80;
	private int _https_port = 443;
	private int _retrans_count = 3;
	private int _time_out = 60;

	/**
	 * The same keys name commands and values both when populate reads them and when generateExtra
	 * builds them.
	 */
	private static final String KEY_CACHE_ENTRY_LIFETIME = "cache-entry-lifetime";
	private static final String KEY_CACHE_SIZE = "cache-size";
	private static final String KEY_TIME = "time";
	private static final String KEY_MEMORYINKB = "memoryinKB";
	private static final String KEY_SERVER = "server";
	private static final String KEY_SERVER_NAME = "servername";
	private static final String KEY_HTTP_PORT = "httpport";
	private static final String KEY_HTTPS_PORT = "httpsport";
	private static final String KEY_RETRANS_COUNT = "ret_count";
	private static final String KEY_TIME_OUT = "ret_timeout";

	public URLFilterTrendGlobalParameterMap(String name)
	{
		super(name, 7, null);
	}

	public Object clone()
	{
		return super.clone();
	}

	/**
	 * Server names compare case-insensitively, and a null name on this side skips that check.
	 */
	public boolean equals(Object obj) 
	{
		if(obj == null || (!(obj instanceof URLFilterTrendGlobalParameterMap)))
		{
			return false;
		}
	        URLFilterTrendGlobalParameterMap trendPMap = (URLFilterTrendGlobalParameterMap)obj;

		if(_cache_time != trendPMap._cache_time)
			return false;
		if (_cache_size != trendPMap._cache_size)
			return false;

		if(_server_name != null && !_server_name.equalsIgnoreCase(trendPMap._server_name))
			return false;
		if(_http_port != trendPMap._http_port)
			return false;
		if (_https_port != trendPMap._https_port)
			return false;
		if (_retrans_count != trendPMap._retrans_count)
			return false;
		if (_time_out != trendPMap._time_out)
			return false;
		
		return true;
	}

	/**
	 * The backup is cast directly, so a backup of another ParameterMap class throws
	 * ClassCastException. Example: with no backup, cache time 48 and every other setting at its
	 * default, one cache-entry-lifetime command with time 48 is emitted.
	 */
	protected void generateExtra(ConfigValues config, ParameterMap backup)
	throws XDMException
	{
		URLFilterTrendGlobalParameterMap base = (URLFilterTrendGlobalParameterMap)backup;
		if (base == null) {
			base = new URLFilterTrendGlobalParameterMap("dummy");
		}
		if (base.equals(this)) {
			return;
		}
		
		CmdValues cmd = null;
		
		if(_cache_time != base._cache_time)
		{
		     cmd = new CmdValues(KEY_CACHE_ENTRY_LIFETIME);
		     cmd.addValue(KEY_TIME, String.valueOf(_cache_time));
		     config.addCmdValues(cmd);
		}
		
		if(_cache_size != base._cache_size)
		{
		     // Besides the size, the cache-size command carries a fixed "max" entry whose value is
		     // the maximum-memory keyword.
		     cmd = new CmdValues(KEY_CACHE_SIZE);
		     cmd.addValue("max", "maximum-memory"); 
		     cmd.addValue(KEY_MEMORYINKB, String.valueOf(_cache_size));
		     config.addCmdValues(cmd);
		}
		// All five server settings travel in one command, so a change to any of them rewrites the
		// whole server line. Example: with server s1 in both and only the HTTPS port changed from
		// 443 to 8443, a command against s1 with action 2 comes first. It is followed by a full
		// server command carrying s1, 80, 8443, 3 and 60.
		if(!_server_name.equalsIgnoreCase(base._server_name) || _http_port != base._http_port
			|| _https_port != base._https_port || _retrans_count != base._retrans_count
			|| _time_out != base._time_out)
		{
			// remove the previously configured server first
			if (base._server_name != null && base._server_name.length() > 0) {                                  
			CmdValues delete_cmd = new CmdValues(KEY_SERVER);
			delete_cmd.addValue(KEY_SERVER_NAME, String.valueOf(base._server_name));
			delete_cmd.setAction(2);
			config.addCmdValues(delete_cmd);
			}
			
			cmd = new CmdValues(KEY_SERVER);
			
			cmd.addValue(KEY_SERVER_NAME, String.valueOf(_server_name));
   
			// Each number is preceded by an entry whose key and value are the same keyword, so the
			// command carries both the keyword and the value.
			cmd.addValue("http-port", "http-port");
			cmd.addValue(KEY_HTTP_PORT, String.valueOf(_http_port));

			cmd.addValue("https-port", "https-port");
			cmd.addValue(KEY_HTTPS_PORT, String.valueOf(_https_port));

			cmd.addValue("retrans", "retrans");
			cmd.addValue(KEY_RETRANS_COUNT, String.valueOf(_retrans_count));

			cmd.addValue("timeout", "timeout");
			cmd.addValue(KEY_TIME_OUT, String.valueOf(_time_out));
			
			config.addCmdValues(cmd);
		}		
	}
	public int getCacheSize()
	{
		return _cache_size;
	}

	public int getCacheTime()
	{
		return _cache_time;
	}
	public int getHttpPort()
	{
		return _http_port;
	}
	public int getHttpsPort()
	{
		return _https_port;
	}
	public int getRetransCount()
	{
		return _retrans_count;
	}
	public String getServer()
	{
		return _server;
	}
	public String getServerName()
	{
		return _server_name;
	}
	public int getTimeOut()
	{
		return _time_out;
	}

	/**
	 * Settings named by no command keep their current values. In a server command, the name is
	 * always replaced, while the ports, retransmission count and timeout change only when their
	 * key is present. Integer.parseInt throws NumberFormatException out of this method on
	 * non-numeric text.
	 */
	public void populate(ConfigValues config, CmdValues cmdVal)
	throws com.cisco.xdm.data.base.XDMException, CliGPBException
	{

		super.populate(config, cmdVal);

		ConfigValues cv = cmdVal.getModeCmdsValues();
		if (cv == null)
			return;

		for (int i=0; i<cv.numCmds(); i++) {
			CmdValues cmd = cv.getCmdValues(i);

			String cmdName = cmd.getCmdName();

			if (cmdName.equals(KEY_CACHE_ENTRY_LIFETIME)) {
				_cache_time = Integer.parseInt(cmd.getValue(KEY_TIME));
				}
			else if (cmdName.equals(KEY_CACHE_SIZE)) {
				_cache_size = Integer.parseInt(cmd.getValue(KEY_MEMORYINKB));
				}
			else if (cmdName.equals(KEY_SERVER)) {
				_server_name = cmd.getValue(KEY_SERVER_NAME);
				if (cmd.containsKey(KEY_HTTP_PORT))
				{
					_http_port = Integer.parseInt(cmd.getValue(KEY_HTTP_PORT));
				}
				if (cmd.containsKey(KEY_HTTPS_PORT))
				{
					_https_port = Integer.parseInt(cmd.getValue(KEY_HTTPS_PORT));
				}
				if (cmd.containsKey(KEY_RETRANS_COUNT))
				{
					_retrans_count = Integer.parseInt(cmd.getValue(KEY_RETRANS_COUNT));
				}
				if (cmd.containsKey(KEY_TIME_OUT))
				{
					_time_out = Integer.parseInt(cmd.getValue(KEY_TIME_OUT));
				}

			}
		}
	}
   /**
    * The numeric setters mark the map modified only on a real change. setServer and setServerName
    * always mark it and map null to the empty string.
    */
   public void setCacheSize(int val)
   {
	 if(val != _cache_size)
	 {
		_cache_size = val;
   		setModified();
   	 }
   }
   public void setCacheTime(int val)
   {  
         if(val != _cache_time)
         {
                _cache_time = val;
                setModified();
         }       
   }
		
   public void setHttpPort(int val)
   {  
         if(val != _http_port)
         {
                _http_port = val;
                setModified();
         }
   }
   public void setHttpsPort(int val)
   {  
         if(val != _https_port)
         {
                _https_port = val;
                setModified();
         }
   }
   public void setRetransCount(int val)
   {  
         if(val != _retrans_count)
         {
                _retrans_count = val;
                setModified();
         }
   }
   public void setServer(String val)
   {
         if(val == null)
                _server = "";
         else    
                _server = val;
        setModified();
   }
   public void setServerName(String val)
   {        
         if(val == null)
                _server_name = "";
         else
                _server_name = val;
        setModified();  
   }
   public void setTimeOut(int val)
   {
      if(val != _time_out)
      {
		_time_out = val; 
		setModified();
      }
   }

	/**
	 * Renders the settings in the shape generateExtra builds, ending with a blank line.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer(super.toString());
		sb.append(new StringBuffer(" cache-entry-lifetime ").append(_cache_time) .
			  append(System.getProperty("line.separator")).toString());
		sb.append(new StringBuffer(" cache-size maximum-memory ").append(_cache_size) .
			  append(System.getProperty("line.separator")).toString());
		sb.append(new StringBuffer(" server ").append(_server_name).append(" http-port ").append(_http_port).
				  append(" https-port ").append(_https_port).append(" retrans ").append(_retrans_count).append(" timeout ").append(_time_out) .
                 	  append(System.getProperty("line.separator")).toString());
		sb.append(System.getProperty("line.separator"));
		return sb.toString();
	}


}
