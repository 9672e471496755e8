package com.cisco.xdm;

import com.cisco.nm.util.sgz.SgzApplet;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.base.DevInfoBase;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.ProcessListener;
import com.cisco.xdm.net.cmdsvc.CredentialRepository;
import com.cisco.xdm.net.cmdsvc.IOSCmdService;
import com.cisco.xdm.net.cmdsvc.IOSCmdServiceException;
import com.cisco.xdm.net.cmdsvc.IOSCmdServiceFactory;
import com.cisco.xdm.util.Env;

import java.applet.Applet;

/**
 * The applet of the router management program. init() takes the router from
 * the parameters of the effective applet (cmdsvcProt, cmdsvcHost, cmdsvcPort,
 * cmdsvcUser, cmdsvcPass, read by IOSCmdServiceFactory), connects the command
 * service, runs the discovery of the device, reads its running-config into
 * the device data and sets that device as the one the engine works on
 * (Env.getXDM()); destroy() closes the command service.
 */
public class CounterpointSDMApplet extends SgzApplet implements ProcessListener {

	private static String _language;

	private IOSCmdService _comm;
	private DevInfoBase _devInfo;
	private DeviceBase _device;

	/**
	 * The language of the applet (the "lang" parameter); null or "en" is
	 * English.
	 */
	public static String getLanguage() {
		return _language;
	}

	public void init() {
		Log log = Log.getLog();
		Applet applet = getEffectiveApplet();
		_language = applet.getParameter("lang");
		String protocol = applet.getParameter("cmdsvcProt");
		String host = applet.getParameter("cmdsvcHost");
		try {
			log.info("CounterpointSDMApplet: connecting to " + host + " over " + protocol);
			// a repository for every protocol: the factory fills it from
			// cmdsvcUser/cmdsvcPass (over a console line only when one is given),
			// and the rcp delivery of SubmitCmds logs in with its user
			_comm = IOSCmdServiceFactory.create(protocol, host, -1, new CredentialRepository());
			if ("file".equals(protocol)) {
				_comm.setDemoDevice(true);
			}
			_devInfo = new DevInfoBase(host);
			if (!_devInfo.discovery(null, _comm, this)) {
				log.error("CounterpointSDMApplet: discovery of " + host + " failed");
				return;
			}
			log.info("CounterpointSDMApplet: " + _devInfo.getModel() + " with IOS " + _devInfo.getIOSVersion());
			_device = new DeviceBase(_devInfo);
			Env.setXDM(new XDM(_device));
			_device.initGetConfig(this);
			log.info("CounterpointSDMApplet: running-config of " + host + " read, interfaces "
					+ _device.getIfs().getIfCompositeStrings());
		} catch (Exception e) {
			log.error("CounterpointSDMApplet: " + e.getMessage(), e);
		}
	}

	public void start() {
	}

	public void stop() {
	}

	public void destroy() {
		if (_comm != null) {
			try {
				_comm.close();
			} catch (IOSCmdServiceException e) {
				Log.getLog().error("CounterpointSDMApplet: close failed", e);
			}
			_comm = null;
		}
	}

	public boolean notify(int code, int status) {
		if (code == PL_POPULATE_MODULE) {
			Log.getLog().info("CounterpointSDMApplet: module " + module(status) + " read");
		} else {
			Log.getLog().info("CounterpointSDMApplet: step " + step(code) + " (" + status + ")");
		}
		return true;
	}

	public void abort(Exception e) throws Exception {
		Log.getLog().error("CounterpointSDMApplet: aborted: " + e.getMessage(), e);
	}

	private static String step(int code) {
		switch (code) {
		case PL_DISCOVERY_HW:
			return "hardware discovery";
		case PL_DISCOVERY_IOS:
			return "IOS features discovery";
		case PL_BUILD_PARSER:
			return "parser";
		case PL_DISCOVERY_RUNNING_CONFIG:
			return "running-config";
		default:
			return String.valueOf(code);
		}
	}

	private static String module(int status) {
		switch (status) {
		case POPULATE_SYSTEMPROP:
			return "system properties";
		case POPULATE_IFS:
			return "interfaces";
		case POPULATE_ACL:
			return "ACL";
		case POPULATE_NAT:
			return "NAT";
		case POPULATE_DHCP:
			return "DHCP";
		case POPULATE_ROUTING:
			return "routing";
		case POPULATE_CBAC:
			return "CBAC";
		case POPULATE_ROUTEMAP:
			return "route map";
		case POPULATE_BRIDGING:
			return "bridging";
		case POPULATE_C3PL:
			return "C3PL";
		case POPULATE_WIRELESS:
			return "wireless";
		default:
			return String.valueOf(status);
		}
	}
}
