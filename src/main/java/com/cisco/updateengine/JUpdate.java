package com.cisco.updateengine;

import com.cisco.xdm.net.cmdsvc.IOSCmdService;
import com.cisco.xdm.net.cmdsvc.IOSCmdServiceException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The update engine: installs, updates, backs up and removes the
 * application's files on a router's flash.
 *
 * Started as
 * JUpdate <router address> <user> <password> <protocol> <command file> <result file>
 * with protocol 0 http, 1 telnet, 2 ssh. It connects to the router, checks
 * the privilege of the user and discovers the router; the connection result
 * and the discovery are written to the result file. It then waits for
 * commands: each time the command file appears it is read as one command
 * (Command=<id> and parameter lines), deleted and the command run; the
 * command writes its result to the result file. Command=0 ends the engine.
 * Results are [Section] and Key=Value lines.
 *
 * The application packages on the CD and the legacy versions of the
 * applications are read from PACKAGE_XML and LEGACY_XML on the class path.
 */
public class JUpdate
{
	public static final String PACKAGE_XML = "/updateengine/packages.xml";
	public static final String LEGACY_XML = "/updateengine/legacyversions.xml";

	private String _ipAddress;
	private String _username;
	private String _password;
	private int _protocol;
	private String _cmdFile;
	private String _resultFile;

	private IOSCmdService _cmdsvc;
	private String _connectResult;
	private JSDMUpdateAPIWrapper _apiWrapper;
	private CCmdDiscover _discoverCmd;
	private boolean _bConnectionLost = false;

	private Hashtable _appsOnCD = new Hashtable(); // name -> JPackage
	private Hashtable _installedApps = new Hashtable(); // name -> JPackage
	private LegacyAppCollection _legacyApps = new LegacyAppCollection();

	public JUpdate(String ipAddress, String username, String password,
			int protocol, String cmdFile, String resultFile)
	{
		_ipAddress = ipAddress;
		_username = username;
		_password = password;
		_protocol = protocol;
		_cmdFile = cmdFile;
		_resultFile = resultFile;
		_apiWrapper = JSDMUpdateAPIWrapper.getInstance();
	}

	public static void main(String[] args)
	{
		if (args.length < 6)
		{
			System.err.println("usage: JUpdate <router address> <user> <password> "
					+ "<protocol: 0 http, 1 telnet, 2 ssh> <command file> <result file>");
			System.exit(2);
		}

		JUpdate engine = new JUpdate(args[0], args[1], args[2],
				Integer.parseInt(args[3]), args[4], args[5]);
		JMiscUtil.setUpdateEngine(engine);

		boolean bStatus = false;
		if (engine.connect())
		{
			engine.discover();
			bStatus = engine.runCommands();
			engine.disconnect();
		}
		System.exit(bStatus ? 0 : 1);
	}

	/**
	 * Connects to the router and checks the privilege of the user. On
	 * failure the result is written to the result file.
	 */
	private boolean connect()
	{
		JCommunicationEngine commEngine = new JCommunicationEngine();
		_cmdsvc = commEngine.connect(_protocol, _username, _password,
				_ipAddress, _resultFile);
		_connectResult = commEngine.get_result();
		if (_cmdsvc == null)
		{
			JMiscUtil.printToFile(_resultFile, _connectResult);
			return false;
		}
		_cmdsvc.addIOSCmdServiceExpListener(new CommunicationExceptionAdapter());

		DiscoverPriviledge priviledge = new DiscoverPriviledge();
		if (!priviledge.executeCommand())
		{
			JLog.error("Insufficient privilege on the router");
			JMiscUtil.printToFile(_resultFile, priviledge.getResult());
			return false;
		}
		return true;
	}

	/**
	 * Discovers the router; the connection result leads the discovery
	 * written to the result file.
	 */
	private void discover()
	{
		_discoverCmd = new CCmdDiscover(_cmdsvc);
		_discoverCmd.piggyBackMessage(_connectResult);
		_discoverCmd.executeCommand();
	}

	/**
	 * Runs the commands of the command file until the exit command.
	 * @return false if the connection with the router was lost
	 */
	private boolean runCommands()
	{
		JFileChangeScanner scanner = new JFileChangeScanner();
		while (!_bConnectionLost)
		{
			JUpdateCommandBase cmd = scanner.getNextCommand();
			JLog.debug("Executing command " + cmd.getcommandID());
			cmd.executeCommand();
			if (cmd.getcommandID() == 0)
				return true;
		}

		StringBuffer sb = new StringBuffer("[Connection]");
		sb.append(System.getProperty("line.separator"));
		sb.append("Protocol=").append(Integer.toString(_protocol));
		sb.append(System.getProperty("line.separator"));
		sb.append("Status=1");
		sb.append(System.getProperty("line.separator"));
		sb.append("Reason=3");
		JMiscUtil.printToFile(_resultFile, sb.toString());
		return false;
	}

	private void disconnect()
	{
		try
		{
			_cmdsvc.close();
		}
		catch (IOSCmdServiceException e)
		{
			JLog.printStackTrace(e);
		}
	}

	public JSDMUpdateAPIWrapper getAPIWrapper()
	{
		return _apiWrapper;
	}

	/**
	 * @return the applications installed on the router: name -> JPackage
	 */
	public Hashtable getAppsInstalledOnRouter()
	{
		return _installedApps;
	}

	/**
	 * @return the application packages on the CD: name -> JPackage
	 */
	public Hashtable getAppsOnCD()
	{
		return _appsOnCD;
	}

	public IOSCmdService getCmdsvc()
	{
		return _cmdsvc;
	}

	public LegacyAppCollection getLegacyAppCollection()
	{
		return _legacyApps;
	}

	public String get_cmdFile()
	{
		return _cmdFile;
	}

	public String get_password()
	{
		return _password;
	}

	public String get_resultFile()
	{
		return _resultFile;
	}

	public String get_username()
	{
		return _username;
	}

	/**
	 * The router refused the HTTP connection, without which the
	 * applications can not be updated: told in the discovery.
	 */
	public void httpConnection_ToRouter_Refused()
	{
		JLog.error("HTTP connection to the router refused");
		_discoverCmd.piggyBackMessage("HTTPAccess=1"
				+ System.getProperty("line.separator"));
	}

	/**
	 * The command service failed: the engine stops after the current command.
	 */
	public void lostConnectionWithRouter()
	{
		JLog.error("Lost connection with the router");
		_bConnectionLost = true;
	}

	/**
	 * The model of the router is not known: told in the discovery.
	 */
	public void unsupportedRouter()
	{
		JLog.error("Unsupported router: " + JMiscUtil.get_model());
		_discoverCmd.piggyBackMessage("RouterSupported=1"
				+ System.getProperty("line.separator"));
	}

	public void set_installedApps(Hashtable installedApps)
	{
		_installedApps = installedApps;
	}

	/**
	 * Reads the legacy versions of the applications:
	 * <LegacyApplications><Application name=".."><Package version=".."
	 * language=".." masterFile=".." masterFileSize=".."><File>..</File>
	 * </Package>..</Application>..</LegacyApplications>
	 */
	public void readLegacyVersionsFromXML()
	{
		_legacyApps = new LegacyAppCollection();
		Element root = readXML(LEGACY_XML);
		if (root == null)
			return;

		NodeList apps = root.getElementsByTagName("Application");
		for (int i = 0; i < apps.getLength(); i++)
		{
			Element appElem = (Element) apps.item(i);
			LegacyApplication app = new LegacyApplication(appElem.getAttribute("name"));
			NodeList versions = appElem.getElementsByTagName("Package");
			for (int j = 0; j < versions.getLength(); j++)
			{
				JPackage pkg = readPackage((Element) versions.item(j));
				pkg.set_name(app.get_name());
				app.addVersion(pkg);
			}
			_legacyApps.addLegacyApp(app);
		}
	}

	/**
	 * Reads the application packages on the CD:
	 * <Packages><Package name=".." version=".." language=".."
	 * masterFile=".." masterFileSize=".."><File>..</File><SDFFile>..</SDFFile>
	 * </Package>..</Packages>
	 */
	public void readPackageFromXML()
	{
		_appsOnCD = new Hashtable();
		Element root = readXML(PACKAGE_XML);
		if (root == null)
			return;

		NodeList pkgs = root.getElementsByTagName("Package");
		for (int i = 0; i < pkgs.getLength(); i++)
		{
			JPackage pkg = readPackage((Element) pkgs.item(i));
			_appsOnCD.put(pkg.get_name(), pkg);
		}
	}

	private static JPackage readPackage(Element elem)
	{
		JPackage pkg = new JPackage();
		pkg.set_name(elem.getAttribute("name"));
		pkg.set_version(elem.getAttribute("version"));
		pkg.set_language(elem.getAttribute("language"));
		pkg.set_masterFile(elem.getAttribute("masterFile"));
		String size = elem.getAttribute("masterFileSize");
		if (size.length() != 0)
			pkg.set_masterFileSize(Integer.parseInt(size.trim()));

		NodeList files = elem.getElementsByTagName("File");
		for (int i = 0; i < files.getLength(); i++)
			pkg.addFile(files.item(i).getTextContent().trim());

		NodeList sdfFiles = elem.getElementsByTagName("SDFFile");
		for (int i = 0; i < sdfFiles.getLength(); i++)
			pkg.addSDFFile(sdfFiles.item(i).getTextContent().trim());

		return pkg;
	}

	/**
	 * @return the root element of the XML resource, null if it can't be read
	 */
	private static Element readXML(String resource)
	{
		InputStream is = JUpdate.class.getResourceAsStream(resource);
		try
		{
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(is).getDocumentElement();
		}
		catch (Exception e)
		{
			JLog.error("Cannot read " + resource);
			JLog.printStackTrace(e);
			return null;
		}
		finally
		{
			try
			{
				if (is != null)
					is.close();
			}
			catch (IOException e)
			{
				JLog.printStackTrace(e);
			}
		}
	}
}
