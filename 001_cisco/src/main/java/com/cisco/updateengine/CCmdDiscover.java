package com.cisco.updateengine;

import com.cisco.xdm.io.Base64;
import com.cisco.xdm.net.cmdsvc.IOSCmdService;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

public class CCmdDiscover extends JUpdateCommandBase {
	public CCmdDiscover() {
	}

	public CCmdDiscover(IOSCmdService cmdsvc) {
		_cmdSvc = cmdsvc;
	}

	/**
	 * 
	 * Checks if http connection is accessible.
	 * 
	 * If the connection is refused, http is disabled again when it was
	 * 
	 * enabled only for this check, and the engine is notified.
	 */
	public void checkHTTPAccess(boolean bHTTP_Enabled_AdHoc) {

		boolean bConnectionRefused = false;

		URL url = null;
		URLConnection urlC = null;
		InputStream is;

		try {
			String urlString = new StringBuffer("http://").append(
					_cmdSvc.getIPAddress()).toString();
			if (DiscoverHTTPS.getHTTPPort() != 80) {
				urlString = new StringBuffer(urlString).append(":").append(
						Integer.toString(DiscoverHTTPS.getHTTPPort()))
						.toString();
			}
			url = new URL(urlString);
			urlC = url.openConnection();
			urlC.setDoOutput(true);
			urlC.setDoInput(true);
			urlC.setUseCaches(false);

			// basic authentication with the router credentials
			urlC.setRequestProperty(
					"Authorization",
					new StringBuffer("Basic ").append(
							Base64.encode(new StringBuffer(String.valueOf(JMiscUtil
									.getUpdateEngine().get_username()))
									.append(":").append(
											JMiscUtil.getUpdateEngine()
													.get_password())
									.toString())).toString());

			is = urlC.getInputStream();
			if (is == null) {
				bConnectionRefused = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			JLog.printStackTrace(e);
			bConnectionRefused = true;
		}
		if (bConnectionRefused) {
			if (bHTTP_Enabled_AdHoc) {
				ConfigEngine.enableHTTP(false);
			}
			JMiscUtil.getUpdateEngine().httpConnection_ToRouter_Refused();
		}
	}

	private void discoverFlash() {
    _output.append(JDiscoverFlash.discover(_cmdSvc));
    writeNextLine();
	}

	/**
	 * Checks if http connection is accessible.
	 * 
	 * If http is disabled on router, it enables it for this
	 * 
	 * discovery.
	 */
	public void discoverHTTPAccess() {
		boolean bHTTPEnabled_AdHoc = false;
		if (!DiscoverHTTPS.isHTTPEnabled()) {
			ConfigEngine.enableHTTP(true);
			bHTTPEnabled_AdHoc = true;
		}

		// check if the http connection is accessible
		checkHTTPAccess(bHTTPEnabled_AdHoc);
		if (bHTTPEnabled_AdHoc) {
			ConfigEngine.enableHTTP(false);
		}
	}

	public void discoverInstalledAppSize() {
		_output.append(new AppSizeFinder().discover());
	}

	private void discoverIsWebVPNImage() {
		_output.append(JDiscoverMisc.discoverWebVPNImage(_cmdSvc));
		writeNextLine();
	}

	private void discoverModel() {
    _output.append(JDiscoverMisc.discover(_cmdSvc));
    writeNextLine();
	}

	public void discoverProtocols() {
		DiscoverHTTPS cmd = new DiscoverHTTPS(_cmdSvc);
		cmd.executeCommand();
		_output.append("\n").append(cmd.getOutput());
	}

	private void discoverSubSystems() {
    _output.append(JDiscoverIDS.discover(_cmdSvc));
    writeNextLine();
    _output.append(JDiscoverWireless.discover(_cmdSvc));
    writeNextLine();
	}

	public boolean executeCommand() {
		discoverProtocols();
		// discover features.
    _output.append("\n[Discovery]");
    _output.append(System.getProperty("line.separator"));
		discoverHTTPAccess();
		discoverSubSystems();
		discoverModel();
		// these two lines reload package and legacy version info from XML
		JMiscUtil.getUpdateEngine().readPackageFromXML();
		JMiscUtil.getUpdateEngine().readLegacyVersionsFromXML();
		discoverFlash();
		discoverInstalledAppSize();
		_output.append("\n[DiscoverWebVPN]");
    _output.append(System.getProperty("line.separator"));
		discoverIsWebVPNImage();
		serialize();
		return true;
	}

	public void piggyBackMessage(String message) {
    _output.append(message);
	}

  public void populate(Vector param) {
  }
}
