/*
 * Keeps the URL-filter settings of a parameter map: allow mode, the block page and its type, the
 * request and response-packet limits, and hostname truncation. populate reads these values from
 * the subcommands of a parsed CLI command. generateExtra compares each field with a backup map and
 * adds a command to the output config only for fields that differ. When there is no backup, it
 * compares with a new instance that holds the defaults. Most setters mark the map modified only
 * when the value actually changes, but setBlockPage always marks it.
 */
package com.cisco.xdm.data.c3pl.urlfilter;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.c3pl.ParameterMap;

public class URLFilterTrendParameterMap extends ParameterMap 
{
	/**
	 * Starts off. An allow-mode command is emitted only when this differs from the backup.
	 */
	private boolean _allowMode = false;
	/**
	 * After populate this holds the text without double quotes. While it is empty, no block-page
	 * command is generated.
	 */
	private String _blockPage= "";
	/**
	 * Page type given to setBlockPage. generateExtra uses the message form only when this equals
	 * "message", and the redirect-url form otherwise.
	 */
	private String _val1="";
	private String _messval="";
	/**
	 * Default limits of 1000 requests and 200 response packets match a fresh instance, so the
	 * defaults produce no max-request or max-resp-pak command.
	 */
	private long _max_request= 1000;
	private int _max_resp_pak = 200;
	private boolean _truncate = false;


	private static final String KEY_MODE = "mode";
	private static final String KEY_ON = "on";
	private static final String KEY_OFF = "off";
	private static final String KEY_ALLOW_MODE = "allow-mode";
	private static final String KEY_BLOCK_PAGE = "block-page";
	private static final String KEY_PAGE_TYPE = "pageType";
	private static final String KEY_MESSAGE = "message";
	private static final String KEY_REDIRECT_URL = "redirect-url";
	private static final String KEY_STR_NAME = "strname";

	private static final String KEY_MAX_REQ = "max_req";

	private static final String KEY_MAX_RESP = "max_resp";

	private static final String KEY_MAX_REQUEST = "max-request";
	private static final String KEY_MAX_RESP_PAK = "max-resp-pak";
	private static final String KEY_TRUNCATE = "truncate";
	private static final String KEY_HOSTNAME = "host_name";
	private static final String KEY_STATUS = "on";

	public URLFilterTrendParameterMap(String name)
	{
		super(name, 8, null);
	}

	public Object clone()
	{
		return super.clone();
	}

	protected void generateExtra(ConfigValues config, ParameterMap backup)
	throws XDMException
	{
		// A null backup is replaced by a default instance. For example, _max_request 1000 then
		// emits nothing, while 500 emits max-request with max_req 500.
		URLFilterTrendParameterMap base = (URLFilterTrendParameterMap)backup;
		if (base == null) {
			base = new URLFilterTrendParameterMap("dummy");
		}
		
		CmdValues cmd = null;
		
		if(_allowMode != base._allowMode)
		{
		     cmd = new CmdValues(KEY_ALLOW_MODE);
		     if (_allowMode) {
				 cmd.setValue(KEY_MODE, KEY_ON);
			 }
			 else {
				 cmd.setValue(KEY_MODE, KEY_OFF);
			 }
		     config.addCmdValues(cmd);
		}
		
		if ( _blockPage.length() != 0) {
			// Quotes are removed before comparing, matching the unquoted form that populate
			// stores. So a value of "\"blocked\"" equals a backup value of blocked, and no command
			// is added.
			if(!_blockPage.replace("\"","").equals(base._blockPage))
			{
			 cmd = new CmdValues(KEY_BLOCK_PAGE);
			 if(_val1.equals(KEY_MESSAGE))
			 {
				 cmd.addValue(KEY_PAGE_TYPE, KEY_MESSAGE);
		     	 // The page text is wrapped in double quotes for the strname value. The redirect
		     	 // branch below does the same.
		     	 cmd.addValue(KEY_STR_NAME, new StringBuffer("\"").append(_blockPage).append("\"").toString());
		     	 config.addCmdValues(cmd);
			 } else if(!(_blockPage.equals("")) && _blockPage.length() != 0) {
				 cmd.addValue(KEY_PAGE_TYPE, KEY_REDIRECT_URL);
		     	 cmd.addValue(KEY_STR_NAME, new StringBuffer("\"").append(_blockPage).append("\"").toString());
		     	 config.addCmdValues(cmd);
		 	}
		}
		}
		
		if(_max_request != base._max_request)
		{
		     cmd = new CmdValues(KEY_MAX_REQUEST);
		     cmd.addValue(KEY_MAX_REQ, String.valueOf(_max_request));
		     config.addCmdValues(cmd);
		}
		if(_max_resp_pak != base._max_resp_pak)
		{
		     cmd = new CmdValues(KEY_MAX_RESP_PAK);
		     cmd.addValue(KEY_MAX_RESP, String.valueOf(_max_resp_pak));
		     config.addCmdValues(cmd);
		}
		if(_truncate != base._truncate)
		{
		     cmd = new CmdValues(KEY_TRUNCATE);

		     // setNoCmd receives true when truncate is being switched off, so this one command
		     // covers both directions. The hostname value is always set.
		     cmd.setNoCmd(!_truncate);
		     cmd.setValue(KEY_HOSTNAME, "hostname");
		     config.addCmdValues(cmd);
		}
		
	}
	public boolean getAllowMode()
	{
		return _allowMode;
	}

	public String getBlockPage()
	{
		return _blockPage;
	}

	public long getMaxRequest()
	{
		return _max_request;
	}
	public int getMaxRespPak()
	{
		return _max_resp_pak;
	}
	public boolean getTruncate()
	{
		return _truncate;
	}
	public void populate(ConfigValues config, CmdValues cmdVal)
	throws com.cisco.xdm.data.base.XDMException, CliGPBException
	{
		super.populate(config, cmdVal);

		// Only subcommands inside this command's mode are read. If there are none, every field
		// keeps its current value.
		ConfigValues cv = cmdVal.getModeCmdsValues();
		if (cv == null)
			return;

		for (int i=0; i<cv.numCmds(); i++) {
			CmdValues cmd = cv.getCmdValues(i);

			String cmdName = cmd.getCmdName();

			if (cmdName.equals(KEY_ALLOW_MODE)) {
				String val = cmd.getValue(KEY_MODE);
				// Any mode value other than "on" turns allow mode off.
				if (val.equals(KEY_ON)) {
					_allowMode= true;}
				else {
					_allowMode = false;
				}
			}

			else if (cmdName.equals(KEY_BLOCK_PAGE)) {
				// A block-page command without strname leaves the previous page text in place.
				if (cmd.containsKey(KEY_STR_NAME)) {
					_blockPage = cmd.getValue(KEY_STR_NAME);
				}
				if (_blockPage != null && _blockPage.length() != 0) {
					// Quotes are stripped so the stored text matches the form that generateExtra
					// compares against.
					_blockPage = _blockPage.replace("\"","");
				}
			}
			else if(cmdName.equals(KEY_MAX_REQUEST ))
			{
				// Long.parseLong throws NumberFormatException when max_req is not numeric. The
				// same applies to Integer.parseInt below.
				_max_request = Long.parseLong(cmd.getValue(KEY_MAX_REQ));
			}
			else if(cmdName.equals(KEY_MAX_RESP_PAK ))
			{
				_max_resp_pak= Integer.parseInt(cmd.getValue(KEY_MAX_RESP));
			}
			else if(cmdName.equals(KEY_TRUNCATE ))
			{
				// Truncate is true whenever the hostname key is present, whatever its value.
				_truncate = cmd.containsKey(KEY_HOSTNAME);
			}
			
		}
	}
	public void setAllowMode(boolean val)
	{
		if(val!=_allowMode)
		{
			_allowMode = val;
			setModified();
		}
		
	}
	
	public void setBlockPage(String val1,String val)
	{
		 // A null page clears the text but leaves the page type unchanged. setModified runs in
		 // both cases, even when the value is the same.
		 if(val == null)
		 {

              _blockPage = "";
         }
         else
         {
			 _blockPage = val;
			 _val1 = val1;
         }
		 setModified();
	}
	
	public void setMaxRequest(long val)
	{	
	       if(val != _max_request)
	       {
		       _max_request = val;
		       setModified();
	       }
	}
	public void setMaxRespPak(int val)
	{	
	       if(val != _max_resp_pak)
	       {
		       _max_resp_pak = val;
		       setModified();
	       }
	}
	public void setTruncate(boolean val)
	{	
	       if(val != _truncate)
	       {
		       _truncate = val;
		       setModified();
	       }
	}
	
	
	public String toString()
	{
		StringBuffer sb = new StringBuffer(super.toString());
		sb.append(new StringBuffer(" allow-mode ").append(_allowMode) . 
			  append(System.getProperty("line.separator")).toString());
		// A block-page line is written only when _messval is "message" or "redirect-url". For any
		// other value it is left out.
		if(_messval.equals(KEY_MESSAGE))
		{
			sb.append(new StringBuffer(" block-page message ").append(_blockPage) . 
				  append(System.getProperty("line.separator")).toString());
		}
		else if (_messval.equals(KEY_REDIRECT_URL))
			
		{
			sb.append(new StringBuffer(" block-page redirect-url ").append(_blockPage) . 
				  append(System.getProperty("line.separator")).toString());
		} 
		sb.append(new StringBuffer(" max-request ").append(_max_request) . 
			  append(System.getProperty("line.separator")).toString());
		sb.append(new StringBuffer(" max-resp_pak ").append(_max_resp_pak) . 
			  append(System.getProperty("line.separator")).toString());
		sb.append(new StringBuffer(" truncate hostname ").append(_truncate) . 
				  append(System.getProperty("line.separator")).toString());
		// Ends the block with an extra line separator after the last setting.
		sb.append(System.getProperty("line.separator"));

		return sb.toString();
	}


}
