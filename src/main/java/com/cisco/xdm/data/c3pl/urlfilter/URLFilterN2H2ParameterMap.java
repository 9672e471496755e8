package com.cisco.xdm.data.c3pl.urlfilter;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.c3pl.ParameterMap;
import com.cisco.xdm.util.CommonUtil;

/**
 * This class is a data class for the URL Filter Server N2H2 Parameter Map.
 */
public class URLFilterN2H2ParameterMap extends ParameterMap {
	// Fields with their default values
	private boolean _alert = false;
	private boolean _allowMode = false;
	private String _blockPage = "";
	private int _cache_time = 24;
	private int _cache_size = 5000;
	private long _max_request = 1000;
	private int _max_resp_pak = 200;
	private String _server = "";
	private String _server_name = "";
	private String _outside = "";
	private int _port = 4005;
	private int _retrans_count = 2;
	private int _time_out = 11;
	private String _srcInterface = "";
	private boolean _truncate = true;
	private boolean _urlfServerLog = true;
	private String _val1 = "";
	private String _messval = "";

	// Command and value keys
	private static final String KEY_ALERT = "alert";

	

	private static final String KEY_MODE = "mode";
	private static final String KEY_ON = "on";
	private static final String KEY_OFF = "off";

	private static final String KEY_ALLOW_MODE = "allow-mode";
	

	private static final String KEY_BLOCK_PAGE = "block-page";
	private static final String KEY_PAGE_TYPE = "pageType";
	private static final String KEY_MESSAGE = "message";
	private static final String KEY_REDIRECT_URL = "redirect-url";
	private static final String KEY_STR_NAME = "strname";

	private static final String KEY_CACHE_ENTRY_LIFETIME = "cache-entry-lifetime";
	

	private static final String KEY_CACHE_SIZE = "cache-size";
	private static final String KEY_TIME = "time";
	private static final String KEY_MEMORYINKB = "memoryinKB";

	

	private static final String KEY_MAX_REQ = "max_req";

	

	private static final String KEY_MAX_RESP = "max_resp";

	

	
	private static final String KEY_MAX_REQUEST = "max-request";

	private static final String KEY_MAX_RESP_PAK = "max-resp-pak";

	private static final String KEY_SERVER = "server";
	private static final String KEY_SERVER_NAME = "servername";
	private static final String KEY_OUTSIDE = "outside";
	private static final String KEY_PORT = "n2h2port";
	private static final String KEY_RETRANS_COUNT = "ret_count";
	private static final String KEY_TIME_OUT = "ret_timeout";

	

	private static final String KEY_SRC_INT = "source-interface";
	private static final String KEY_SINT = "sint";

	private static final String KEY_TRUNCATE = "truncate";
	private static final String KEY_HOSTNAME = "host_name";

	private static final String KEY_STATUS = "on";
	private static final String KEY_URLF = "urlf-server-log";

	
	/**
	 * Constructor
	 * 
	 * @param name
	 *            name of this class instance.
	 */
	public URLFilterN2H2ParameterMap(String name) {
		super(name, 10, null);
	}

	public Object clone() {
		return super.clone();
	}

	protected void generateExtra(ConfigValues config, ParameterMap backup)
			throws XDMException {
		URLFilterN2H2ParameterMap base = (URLFilterN2H2ParameterMap) backup;
		if (base == null) {
			base = new URLFilterN2H2ParameterMap("dummy");
		}

		if (_alert != base._alert) {
			CmdValues cmd = new CmdValues(KEY_ALERT);
			if (_alert) {
				cmd.setValue(KEY_MODE, KEY_ON);
			} else {
				cmd.setValue(KEY_MODE, KEY_OFF);
			}
			config.addCmdValues(cmd);
		}

		if (_allowMode != base._allowMode) {
			CmdValues cmd = new CmdValues(KEY_ALLOW_MODE);
			if (_allowMode) {
				cmd.setValue(KEY_MODE, KEY_ON);
			} else {
				cmd.setValue(KEY_MODE, KEY_OFF);
			}
			config.addCmdValues(cmd);
		}

		if (!CommonUtil.isEmpty(_blockPage) && _blockPage.length() != 0
				&& !_blockPage.replace("\"", "")
						.equals(base._blockPage)) {
			CmdValues cmd = new CmdValues(KEY_BLOCK_PAGE);

			if (_val1.equals(KEY_MESSAGE)) {
				cmd.addValue(KEY_PAGE_TYPE, KEY_MESSAGE);
				cmd.addValue(KEY_STR_NAME, new StringBuffer(
						"\"").append(_blockPage).append(
						"\"").toString());
			} else {
				cmd.addValue(KEY_PAGE_TYPE, KEY_REDIRECT_URL);
				cmd.addValue(KEY_STR_NAME, new StringBuffer(
						"\"").append(_blockPage).append(
						"\"").toString());
			}
			config.addCmdValues(cmd);
		}

		if (_cache_time != base._cache_time) {
			CmdValues cmd = new CmdValues(KEY_CACHE_ENTRY_LIFETIME);
			cmd.addValue(KEY_TIME, String.valueOf(_cache_time));
			config.addCmdValues(cmd);
		}
		if (_cache_size != base._cache_size) {
			CmdValues cmd = new CmdValues(KEY_CACHE_SIZE);
			cmd.addValue("max", "maximum-entries");
			cmd.addValue("memoryinKB", String.valueOf(_cache_size));
			config.addCmdValues(cmd);
		}

		if (_max_request != base._max_request) {
			CmdValues cmd = new CmdValues(KEY_MAX_REQUEST);
			cmd.addValue(KEY_MAX_REQ, String.valueOf(_max_request));
			config.addCmdValues(cmd);
		}
		if (_max_resp_pak != base._max_resp_pak) {
			CmdValues cmd = new CmdValues(KEY_MAX_RESP_PAK);
			cmd.addValue(KEY_MAX_RESP, String.valueOf(_max_resp_pak));
			config.addCmdValues(cmd);
		}
		if (!_server_name.equals(base._server_name)
				|| (_port != base._port)
				|| _retrans_count != base._retrans_count
				|| _time_out != base._time_out) {
			CmdValues cmd = new CmdValues(KEY_SERVER);
			cmd.addValue("servername", String.valueOf(_server_name));
			cmd.addValue("outside", "outside");
			cmd.addValue("port", "port");
			cmd.addValue("n2h2port", String.valueOf(_port));
			cmd.addValue("retrans", "retrans");
			cmd.addValue("ret_count", String.valueOf(_retrans_count));
			cmd.addValue("timeout", "timeout");
			cmd.addValue("ret_timeout", String.valueOf(_time_out));
			config.addCmdValues(cmd);
		}

		if (!_srcInterface.equals(base._srcInterface)) {
			CmdValues cmd = new CmdValues(KEY_SRC_INT);
			if (_srcInterface.length() > 0) {
				cmd.addValue(KEY_SINT, _srcInterface);
			} else {
				cmd.setAction(2);
			}
			config.addCmdValues(cmd);
		}

		if (_truncate != base._truncate) {
			CmdValues cmd = new CmdValues(KEY_TRUNCATE);
			cmd.setNoCmd(!_truncate);
			cmd.setValue(KEY_HOSTNAME, "hostname");
			config.addCmdValues(cmd);
		}

		if (_urlfServerLog != base._urlfServerLog){
			CmdValues cmd = new CmdValues(KEY_URLF);
			if (_urlfServerLog){ 
				cmd.setValue(KEY_MODE, KEY_ON);
			} else{ 
				cmd.setValue(KEY_MODE, KEY_OFF);
			}	
			config.addCmdValues(cmd);
		}
		
	}

	/**
	 * Return the Alert configured for the URL N2H2 Filter Parameter map.
	 * 
	 * @return boolean alert set or not
	 */
	public boolean getAlert() {
		return _alert;
	}

	public boolean getAllowMode() {
		return _allowMode;
	}

	/**
	 * Return the Block Page configured for the URL N2H2 Filter Parameter map.
	 * 
	 * @return String block page set
	 */
	public String getBlockPage() {
		return _blockPage;
	}

	/**
	 * Return the Cache Size configured for the URL N2H2 Filter Parameter map.
	 * 
	 * @return int cache size set
	 */
	public int getCacheSize() {
		return _cache_size;
	}

	/**
	 * Return the Cache time configured for the URL N2H2 Filter Parameter map.
	 * 
	 * @return int cache time set
	 */
	public int getCacheTime() {
		return _cache_time;
	}

	/**
	 * Return the max request configured for the URL N2H2 Filter Parameter map.
	 * 
	 * @return long max request
	 */
	public long getMaxRequest() {
		return _max_request;
	}

	/**
	 * Return the max response pak configured for the URL N2H2 Filter Parameter
	 * map.
	 * 
	 * @return int max response pak
	 */
	public int getMaxRespPak() {
		return _max_resp_pak;
	}

	
	/**
	 * Return the outside configured for the URL N2H2 Filter Parameter
	 * map.
	 * 
	 * @return String outside
	 */
	public String getOutside() {
		return _outside;
	}

	/**
	 * Return the port configured for the URL N2H2 Filter Parameter
	 * map.
	 * 
	 * @return int port
	 */
	public int getPort() {
		return _port;
	}

	/**
	 * Return the retrans count configured for the URL N2H2 Filter Parameter
	 * map.
	 * 
	 * @return int retrans count
	 */
	public int getRetransCount() {
		return _retrans_count;
	}

	
	/**
	 * Return the server configured for the URL N2H2 Filter Parameter map.
	 * 
	 * @return String server
	 */
	public String getServer() {
		return _server;
	}

	
	/**
	 * Return the server Name configured for the URL N2H2 Filter Parameter
	 * map.
	 * 
	 * @return String server name
	 */
	public String getServerName() {
		return _server_name;
	}

	/**
	 * Return the Source Interface configured for the URL N2H2 Filter Parameter
	 * map.
	 * 
	 * @return String source interface
	 */
	public String getSrcInterface() {
		return _srcInterface;
	}

	
	/**
	 * Return the time out configured for the URL N2H2 Filter Parameter
	 * map.
	 * 
	 * @return int time out
	 */
	public int getTimeOut() {
		return _time_out;
	}

	/**
	 * Return the truncate configured for the URL N2H2 Filter Parameter
	 * map
	 * 
	 * @return boolean truncate
	 * 
	 */
	public boolean getTruncate() {
		return _truncate;
	};

	

	public boolean getUrlfLog() {
		return _urlfServerLog;
	}

	public void populate(ConfigValues config, CmdValues cmdVal)
			throws XDMException, CliGPBException {
		super.populate(config, cmdVal);
		ConfigValues cv = cmdVal.getModeCmdsValues();
		if (cv == null) {
			return;
		}
		for (int i = 0; i < cv.numCmds(); i++) {
			CmdValues cmd = cv.getCmdValues(i);
			String cmdName = cmd.getCmdName();
			if (cmdName.equals(KEY_ALERT)) {
				String val = cmd.getValue(KEY_MODE);
				if (val.equals(KEY_OFF)) {
					_alert = false;
				} else {
					_alert = true;
				}
			} else if (cmdName.equals(KEY_ALLOW_MODE)) {
				String val = cmd.getValue(KEY_MODE);
				if (val.equals(KEY_ON)) {
					_allowMode = true;
				} else {
					_allowMode = false;
				}
			} else if (cmdName.equals(KEY_BLOCK_PAGE)) {
				_messval = cmd.getValue(KEY_PAGE_TYPE);
				if (_messval.equals(KEY_MESSAGE)) {
					_blockPage = cmd.getValue(KEY_STR_NAME);
				} else {
					_blockPage = cmd.getValue(KEY_REDIRECT_URL);
				}
				if(_blockPage != null && _blockPage.length() != 0) {
					_blockPage = _blockPage.replace("\"", "");
				}
			} else if (cmdName.equals(KEY_CACHE_ENTRY_LIFETIME)) {
				if (cmd.getValue(KEY_TIME) != null) {
					_cache_time = Integer.parseInt(cmd.getValue(KEY_TIME));
				}
			} else if (cmdName.equals(KEY_CACHE_SIZE)) {
				if (cmd.getValue(KEY_MEMORYINKB) != null) {
					_cache_size = Integer.parseInt(cmd
							.getValue(KEY_MEMORYINKB));
				}
			} else if (cmdName.equals(KEY_MAX_REQUEST)) {
				if (cmd.getValue(KEY_MAX_REQ) != null) {
					_max_request = Long.parseLong(cmd.getValue(KEY_MAX_REQ));
				}
			} else if (cmdName.equals(KEY_MAX_RESP_PAK)) {
				if (cmd.getValue(KEY_MAX_RESP) != null) {
					_max_resp_pak = Integer.parseInt(cmd.getValue(KEY_MAX_RESP));
				}
			} else if (cmdName.equals(KEY_SERVER)) {
				_server_name = cmd.getValue(KEY_SERVER_NAME);
				_outside = cmd.getValue(KEY_OUTSIDE);
				if (cmd.containsKey(KEY_PORT)) {
					_port = Integer.parseInt(cmd.getValue(KEY_PORT));
				}
				
				if (cmd.containsKey(KEY_RETRANS_COUNT)) {
					_retrans_count = Integer.parseInt(cmd.getValue(KEY_RETRANS_COUNT));
				}
						
				if (cmd.containsKey(KEY_TIME_OUT)) {
					_time_out = Integer.parseInt(cmd.getValue(KEY_TIME_OUT));
				}
			} else if (cmdName.equals(KEY_SRC_INT)) {
				_srcInterface = cmd.getValue(KEY_SINT);
			} else if (cmdName.equals(KEY_TRUNCATE)) {
				_truncate = cmd.containsKey(KEY_HOSTNAME);
			} else if (cmdName.equals(KEY_URLF)) {
				String val = cmd.getValue(KEY_MODE);
				if (val.equals(KEY_ON)) {
					_urlfServerLog = true;
				} else {
					_urlfServerLog = false;
				}
			}
		}
	}

	/**
	 * Set the alert setting for the parameter map.
	 * 
	 * @param val
	 *            alert set or not
	 */
	public void setAlert(boolean val) {
		if (val != _alert) {
			_alert = val;
			setModified();
		}
	}

	public void setAllowMode(boolean val) {
		if (val != _allowMode) {
			_allowMode = val;
			setModified();
		}
	}

	/**
	 * Set the Block Page for the parameter map.
	 * 
	 * @param val
	 *            block page set
	 * @param val1
	 *            block page type
	 */
	public void setBlockPage(String val1, String val) {
		if (val == null) {
			_blockPage = "";
		} else {
			_blockPage = val;
			_val1 = val1;
		}
		setModified();
	}

	/**
	 * Set the Cache Size for the parameter map.
	 * 
	 * @param val
	 *            int cache size set
	 */
	public void setCacheSize(int val) {
		if (val != _cache_size) {
			_cache_size = val;
			setModified();
		}
	}

	/**
	 * Set the Cache Time for the parameter map.
	 * 
	 * @param val
	 *            int cache time set
	 */
	public void setCacheTime(int val) {
		if (val != _cache_time) {
			_cache_time = val;
			setModified();
		}
	}

	/**
	 * Set max request for the parameter map.
	 * 
	 * @param val
	 *            long max request
	 */
	public void setMaxRequest(long val) {
		if (val != _max_request) {
			_max_request = val;
			setModified();
		}
	}

	/**
	 * Set max reponse pak for the parameter map.
	 * 
	 * @param val
	 *            int max response pak
	 */
	public void setMaxRespPak(int val) {
		if (val != _max_resp_pak) {
			_max_resp_pak = val;
			setModified();
		}
	}

	
	/**
	 * Set outside for the parameter map.
	 * 
	 * @param val
	 *            String outside
	 */
	public void setOutside(String val) {
		if (val == null) {
			_outside = "";
		} else {
			_outside = val;
		}
		setModified();
	}

	/**
	 * Set port for the parameter map.
	 * 
	 * @param val
	 *            port
	 */
	public void setPort(int val) {
		if (val != _port) {
			_port = val;
			setModified();
		}
	}

	/**
	 * Set retrans count for the parameter map.
	 * 
	 * @param val
	 *			retrans count	
	 */
	public void setRetransCount(int val) {
		if (val != _retrans_count) {
			_retrans_count = val;
			setModified();
		}
	}

	
	/**
	 * Set server for the parameter map.
	 * 
	 * @param val
	 *            server String
	 */
	public void setServer(String val) {
		if (val == null) {
			_server = "";
		} else {
			_server = val;
		}
		setModified();
	}

	/**
	 * Set server name for the parameter map.
	 * 
	 * @param val
	 *            String server name
	 */
	public void setServerName(String val) {
		if (val == null) {
			_server_name = "";
		} else {
			_server_name = val;
		}
		setModified();
	}

	/**
	 * Set the Source Interface for the parameter map.
	 * 
	 * @param val
	 *            Source Interface
	 */
	public void setSrcInterface(String val) {
		if (val == null) {
			_srcInterface = "";
		} else {
			_srcInterface = val;
		}
		setModified();
	}

	/**
	 * Set TimeOut for the parameter map.
	 * 
	 * @param val
	 *            time out Value
	 */
	public void setTimeOut(int val) {
		if (val != _time_out) {
			_time_out = val;
			setModified();
		}
	}

	
	
	/**
	 * Set truncate configuration for the parameter map.
	 * 
	 * @param val
	 *            boolean truncate
	 */

	
	  public void setTruncate(boolean val){ 
		  if(val != _truncate){ 
			  _truncate =val; 
			  	setModified(); 
		} 
	}
	 

	public void setUrlfLog(boolean val) {
		if (val != _urlfServerLog) {
			_urlfServerLog = val;
			setModified();
		}
	}

	public String toString() {
		StringBuffer sb = new StringBuffer(super.toString());
		sb.append(new StringBuffer(" alert ").append(_alert).append(
				System.getProperty("line.separator")).toString());
		sb.append(new StringBuffer(" allow-mode ").append(_allowMode).append(
				System.getProperty("line.separator")).toString());
		if (_messval.equals(KEY_MESSAGE))
			sb.append(new StringBuffer(" block-page message ")
					.append(_blockPage).append(
							System.getProperty("line.separator")).toString());
		else if (_messval.equals(KEY_REDIRECT_URL))
			sb.append(new StringBuffer(" block-page redirect-url ")
					.append(_blockPage).append(
							System.getProperty("line.separator")).toString());
		sb.append(new StringBuffer(" cache-entry-lifetime ").append(_cache_time)
				.append(System.getProperty("line.separator")).toString());
		sb.append(new StringBuffer(" cache-size maximum-memory ").append(
				_cache_size).append(System.getProperty("line.separator"))
				.toString());
		sb.append(new StringBuffer(" max-request ").append(_max_request).append(
				System.getProperty("line.separator")).toString());
		sb.append(new StringBuffer(" max-resp_pak ").append(_max_resp_pak)
				.append(System.getProperty("line.separator")).toString());
		sb.append(new StringBuffer(" server ").append(_server_name).append(
				" outside ").append("port ").append(_port).append(" retrans ")
				.append(_retrans_count).append(" timeout ").append(_time_out)
				.append(System.getProperty("line.separator")).toString());
		sb.append(new StringBuffer(" source-interface ").append(_srcInterface)
				.append(System.getProperty("line.separator")).toString());
		sb.append(new StringBuffer(" truncate hostname ").append(_truncate)
				.append(System.getProperty("line.separator")).toString());
		sb.append(new StringBuffer(" urlf-server-log ").append(_urlfServerLog).append(
				System.getProperty("line.separator")).toString());
		sb.append(System.getProperty("line.separator"));
		return sb.toString();
	}

}
