/*
 * Models one terminal line or a range of lines on a device: its kind, an optional location prefix
 * and its start and end numbers, plus per-line settings for login and AAA lists, privilege, exec
 * timeout, access classes, transport protocols, modem and autoselect. populate fills the fields
 * from a parsed "line" command's mode subcommands, and the setters change them and call
 * setModified. generateDelta compares the fields with a backup Line and emits a "line" command
 * carrying subcommands only for settings that differ. Transport protocol setters accept only
 * keywords found by querying the device on each call; the result goes into the static _protocols
 * list, which every instance shares.
 */
package com.cisco.xdm.data.systemproperties;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.commonutils.MiscUtils;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.net.cmdsvc.IOSCmdResponse;
import com.cisco.xdm.net.cmdsvc.IOSCmdService;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Cloneable: clone gives the copy its own protocol vectors and command-authorization vector, so
 * changing the copy's lists does not change the original's.
 */
public class Line extends XDMObject implements Cloneable {
  /**
   * Line kind codes; each is also an index into TYPES, so LINE=0 gives "line" and VTY=4 gives
   * "vty".
   */
  public static final int LINE = 0;
  public static final int AUX = 1;
  public static final int CONSOLE = 2;
  public static final int TTY = 3;
  public static final int VTY = 4;
  static final String KEY_LINE = "line";
  static final String KEY_VTY = "vty";
  static final String KEY_CONSOLE = "con";
  static final String KEY_TTY = "tty";
  static final String KEY_AUX = "aux";
  /**
   * Indexed by _type, so its order must stay in step with the LINE..VTY constants.
   */
  private static final String[] TYPES = { "line", "aux", "con", "tty", "vty" };
  /**
   * Both stay -1 when the no-argument constructor is used; when start equals end the line is a
   * single line, and the end number is left out of the command and the key.
   */
  private int _start = -1;
  private int _end = -1;
  /**
   * Prefix joined to each line number with "/"; the other constructors set it to "" and the
   * no-argument constructor leaves it null.
   */
  private String _loc;
  private int _type = VTY;
  /**
   * Login option codes: LOGIN emits a bare "login", LOGIN_LOCAL adds method "local" and
   * LOGIN_TACACS adds method "tacacs".
   */
  public static final int LOGIN = 0;
  public static final int LOGIN_LOCAL = 1;
  public static final int LOGIN_TACACS = 2;
  /**
   * When false, generateDelta emits the login subcommand in its removal form, unless AAA is
   * enabled on the device.
   */
  private boolean _login = false;
  private int _loginOption = LOGIN;
  /**
   * Method-list names for login authentication and exec authorization; "" means none is set, and
   * generateDelta then removes the command.
   */
  private String _authen = "";
  private String _author = "";
  /**
   * -1 means no privilege level; any negative value makes generateDelta remove the privilege
   * command.
   */
  private int _privilege = -1;
  /**
   * Stays null until populate reads an "authorization commands" subcommand; it then holds 16 list
   * names, indexed by privilege level 0 to 15, with "" for levels that have no list.
   */
  private Vector _cmdAuthors = null;
  /**
   * Defaults of 10 minutes and 0 seconds; populate leaves them unchanged for a no-form
   * exec-timeout.
   */
  private int _execTimeoutMin = 10, _execTimeoutSec = 0;
  private String _acIn = "";
  private String _acOut = "";
  /**
   * Protocol keywords per direction; the setters keep "all" or "none" as the only entry whenever
   * either one is present.
   */
  private Vector _transInProtocols;
  private Vector _transOutProtocols;
  /**
   * Static, so every Line shares it, and each discovery call replaces it with a new list.
   */
  private static Vector _protocols = null;
  private boolean _modemEnable = false;
  private boolean _modemAutoDiscovery = false;
  public static final String KEY_MODEM = "modem";
  public static final String KEY_INOUT = "InOut";
  public static final String KEY_AUTO_SELECT = "autoselect";
  public static final String KEY_PPP = "ppp";
  public static final String KEY_EXEC = "exec";
  public static final String KEY_ENABLE = "enable";
  public static final String KEY_AUTO_CONF = "autoconfigure";
  public static final String KEY_DISC = "discovery";
  /**
   * Either "" or a value that turns on "autoselect ppp"; generateDelta checks only whether it is
   * empty, not what it contains.
   */
  private String _lineProtocol = "";
  /**
   * "InOut" when the modem InOut option is set, otherwise "".
   */
  private String _inOut = "";
  private String _exec = "";
  static final String KEY_START = "start";
  static final String KEY_END = "end";
  static final String KEY_LOGIN = "login";
  static final String KEY_METHOD = "method";
  static final String KEY_LOCAL = "local";
  static final String KEY_TACACS = "tacacs";
  static final String KEY_EXEC_TIMEOUT = "exec-timeout";
  static final String KEY_MIN = "min";
  static final String KEY_SEC = "sec";
  static final String KEY_ACCESS_CLASS = "access-class";
  static final String KEY_AC = "ac";
  static final String KEY_DIR = "dir";
  static final String KEY_IN = "in";
  static final String KEY_OUT = "out";
  static final String KEY_VRF_ALSO = "vrf-also";
  static final String KEY_TRANSPORT = "transport";
  static final String KEY_INPUT = "input";
  static final String KEY_SSH = "ssh";
  static final String KEY_OUTPUT = "output";
  static final String KEY_ALL = "all";
  static final String KEY_NONE = "none";
  static final String KEY_PAD = "pad";
  static final String KEY_TELNET = "telnet";
  static final String KEY_UDPTN = "udptn";
  static final String KEY_RLOGIN = "rlogin";
  static final String KEY_LAPB_TA = "lapb-ta";
  static final String KEY_LAT = "lat";
  static final String KEY_MOP = "mop";
  static final String KEY_V120 = "v120";
  static final String KEY_NAME = "NAME";
  static final String KEY_AUTHENTICATION = "authentication";
  static final String KEY_AUTHORIZATION = "authorization";
  static final String KEY_EXE = "exec";
  static final String KEY_PRIVILEGE = "privilege";
  static final String KEY_LEVEL = "level";
  static final String KEY_LVL = "LVL";
  static final String KEY_LIST_NAME = "LIST_NAME";
  static final String KEY_COMMANDS = "commands";

  /**
   * Leaves start and end at -1, type VTY and the location null.
   */
  public Line() {
    this.initialize();
  }

  public Line(int start, int end) {
    this._start = start;
    this._end = end;
    this._loc = "";
    this.initialize();
  }

  public Line(int start, int end, int type) {
    this._loc = "";
    this._type = type;
    this._start = start;
    this._end = end;
    this.initialize();
  }

  public Line(String location, int start, int end, int type) {
    this._loc = location;
    this._type = type;
    this._start = start;
    this._end = end;
    this.initialize();
  }

  @Override
  public Object clone() {
    // super.clone shares every field; the vector copies below stop the copy and the original from
    // sharing the same list objects.
    Line newObj = (Line) super.clone();

    newObj._transInProtocols = new Vector();
    for (int i = 0; i < this._transInProtocols.size(); i++) {
      newObj._transInProtocols.addElement(this._transInProtocols.elementAt(i));
    }
    // The command-authorization vector stays null in the copy when the original has none.
    if (_cmdAuthors != null) {
      newObj._cmdAuthors = new Vector();
      MiscUtils.copyVector(this._cmdAuthors, newObj._cmdAuthors);
    }
    newObj._transOutProtocols = new Vector();
    for (int i = 0; i < this._transOutProtocols.size(); i++) {
      newObj._transOutProtocols.addElement(this._transOutProtocols.elementAt(i));
    }

    return newObj;
  }

  /**
   * Order-insensitive check: the sizes must match and each entry of trans1 must be found in
   * trans2, so [ssh, telnet] matches [telnet, ssh].
   */
  private boolean compareTransProtocols(Vector trans1, Vector trans2) {
    if (trans1.size() != trans2.size()) {
      return false;
    }
    for (int i = 0; i < trans1.size(); i++) {
      if (!trans2.contains(trans1.elementAt(i)))
        return false;
    }
    return true;
  }

  private CmdValues createLineCmd() {
    CmdValues cmd = new CmdValues("line");
    cmd.addValue(TYPES[this._type], TYPES[this._type]);
    StringBuffer sb = new StringBuffer(this._loc);
    if (sb.length() > 0) {
      sb.append("/");
    }
    cmd.addValue("start", sb.toString() + String.valueOf(this._start));
    if (this._end != this._start) {
      cmd.addValue("end", sb.toString() + String.valueOf(this._end));
    }
    return cmd;
  }

  // Asks the device which transport output protocols it offers and records them.
  private void discoverProtocolsSupported(IOSCmdService cmd) {
    // Replaced before the query is made, so any failure below leaves an empty list, and the
    // transport setters then reject every protocol.
    _protocols = new Vector();
    String[] configCLIs = { "line 0", "transport output ?" };
    IOSCmdResponse[] resp = null;
    try {
      // Exceptions are printed and swallowed, so resp stays null and the method returns with an
      // empty list.
      resp = cmd.config(configCLIs);
    } catch (Exception e) {
      e.printStackTrace();
    }
    if ((resp == null) || (resp.length < 2)) {
      return;
    }

    Exception e = null;
    String buf = resp[1].getOutput();

    if ((resp[0].getStatus() == 2) || (buf == null) || (buf.indexOf("% Unrecognized command") >= 0)) {
      return;
    }

    // Each keyword is added when its text appears anywhere in the help output; the order of these
    // checks sets the list's order.
    if (buf.indexOf("all") >= 0) {
      _protocols.addElement("all");
    }
    if (buf.indexOf("none") >= 0) {
      _protocols.addElement("none");
    }
    if (buf.indexOf("ssh") >= 0) {
      _protocols.addElement("ssh");
    }
    if (buf.indexOf("telnet") >= 0) {
      _protocols.addElement("telnet");
    }
    if (buf.indexOf("udptn") >= 0) {
      _protocols.addElement("udptn");
    }
    if (buf.indexOf("pad") >= 0) {
      _protocols.addElement("pad");
    }
    if (buf.indexOf("rlogin") >= 0) {
      _protocols.addElement("rlogin");
    }
    if (buf.indexOf("lapb-ta") >= 0) {
      _protocols.addElement("lapb-ta");
    }
    if (buf.indexOf("lat") >= 0) {
      _protocols.addElement("lat");
    }
    if (buf.indexOf("mop") >= 0) {
      _protocols.addElement("mop");
    }
    if (buf.indexOf("v120") >= 0) {
      _protocols.addElement("v120");
    }
  }

  /**
   * Compares kind, range, login flag and option, AAA list names, exec timeout and access classes
   * only; location, privilege, transport protocols, modem and autoselect settings do not count
   * toward equality.
   */
  public boolean equals(Object obj) {
    if ((obj == null) || (!(obj instanceof Line))) {
      return false;
    }
    Line lObj = (Line) obj;
    return (this._type == lObj._type && this._start == lObj._start && this._end == lObj._end &&
            this._login == lObj._login && this._loginOption == lObj._loginOption &&
            this._authen.equals(lObj._authen) && this._author.equals(lObj._author) &&
            this._execTimeoutMin == lObj._execTimeoutMin && this._execTimeoutSec == lObj._execTimeoutSec &&
            this._acIn.equals(lObj._acIn) && this._acOut.equals(lObj._acOut));
  }

  /**
   * Emits nothing for a VTY line when isBackup() is true; for any other line where isBackup() is
   * true, it emits only the line command with action 2. Action 2 is the action this class uses
   * wherever it removes a setting. A null backup makes every setting count as new.
   */
  public void generateDelta(XDMObject backup, ConfigValues values) throws XDMException {
    if ((this._type == VTY) && (isBackup())) {
      return;
    }
    Line bObj = (Line) backup;
    CmdValues cmd = createLineCmd();
    int i;
    if (isBackup()) {
      cmd.setAction(2);
      values.addCmdValues(cmd);
      return;
    }
    ConfigValues subcfg = new ConfigValues();
    DeviceBase dev = (DeviceBase) getDevice();

    // Reads the device's "aaa" object: when its enable attribute is true, the AAA login
    // authentication and exec authorization lists are emitted; otherwise the plain login command
    // with its method is emitted.
    XDMObject aaa = dev.getObject("aaa");
    boolean aaaEnable = false;
    if (aaa != null) {
      aaaEnable = ((Boolean) aaa.getAttr("enable")).booleanValue();
    }
    CmdValues subcmd;
    if (aaaEnable == true) {
      if ((bObj == null) || (!this._authen.equals(bObj._authen))) {
        CmdValues subcmd1 = new CmdValues("login");
        subcmd1.addValue("authentication", "authentication");
        // An empty list name turns the command into a removal, so no NAME value is added.
        if (this._authen.length() == 0) {
          subcmd1.setAction(2);
        } else {
          subcmd1.addValue("NAME", this._authen);
        }
        subcfg.addCmdValues(subcmd1);
      }
      if ((bObj == null) || (!this._author.equals(bObj._author))) {
        CmdValues subcmd1 = new CmdValues("authorization");
        subcmd1.addValue("exec", "exec");
        if (this._author.length() == 0) {
          subcmd1.setAction(2);
        } else {
          subcmd1.addValue("NAME", this._author);
        }
        subcfg.addCmdValues(subcmd1);
      }
    } else {
      subcmd = new CmdValues("login");
      // A plain LOGIN option with login enabled gives a bare "login" with no method value.
      if ((bObj == null) || ((bObj != null) && ((this._login != bObj._login) || (this._loginOption != bObj._loginOption)))) {
        if (!this._login) {
          subcmd.setAction(2);
        } else if (this._loginOption == 1) {
          subcmd.addValue("method", "local");
        } else if (this._loginOption == 2) {
          subcmd.addValue("method", "tacacs");
        }
        subcfg.addCmdValues(subcmd);
      }
    }
    if ((bObj == null) || (this._privilege != bObj._privilege)) {
      subcmd = new CmdValues("privilege");
      subcmd.addValue("level", "level");
      if (this._privilege < 0) {
        subcmd.setAction(2);
      } else {
        subcmd.addValue("LVL", String.valueOf(this._privilege));
      }
      subcfg.addCmdValues(subcmd);
    }
    // Without a backup, the timeout is always emitted, even at its default of 10 minutes and 0
    // seconds.
    if ((bObj == null) ||
        ((bObj != null) && ((this._execTimeoutMin != bObj._execTimeoutMin) || (this._execTimeoutSec != bObj._execTimeoutSec)))) {
      subcmd = new CmdValues("exec-timeout");
      subcmd.addValue("min", String.valueOf(this._execTimeoutMin));
      subcmd.addValue("sec", String.valueOf(this._execTimeoutSec));
      subcfg.addCmdValues(subcmd);
    }
    // Without a backup, only a non-empty name is emitted. A removal carries the backup's old name;
    // for example, going from "10" to "" gives a removed access-class with dir "in" and ac "10".
    if (((bObj == null) && (this._acIn.length() > 0)) || ((bObj != null) && (!this._acIn.equals(bObj._acIn)))) {
      subcmd = new CmdValues("access-class");
      subcmd.addValue("dir", "in");
      if (this._acIn.length() == 0) {
        subcmd.addValue("ac", bObj._acIn);
        subcmd.setAction(2);
      } else {
        subcmd.addValue("ac", this._acIn);
      }
      subcfg.addCmdValues(subcmd);
    }
    if (((bObj == null) && (this._acOut.length() > 0)) || ((bObj != null) && (!this._acOut.equals(bObj._acOut)))) {
      subcmd = new CmdValues("access-class");
      subcmd.addValue("dir", "out");
      if (this._acOut.length() == 0) {
        subcmd.addValue("ac", bObj._acOut);
        subcmd.setAction(2);
      } else {
        subcmd.addValue("ac", this._acOut);
      }
      subcfg.addCmdValues(subcmd);
    }
    // Emitted only when the vector is non-empty, so an empty list never produces a removal; each
    // protocol is added with the same keyword as key and value, for example transport input ssh
    // telnet.
    if (((bObj == null) || ((bObj != null) && (!compareTransProtocols(this._transInProtocols, bObj._transInProtocols)))) &&
        (this._transInProtocols.size() > 0)) {
      subcmd = new CmdValues("transport");
      subcmd.addValue("input", "input");
      for (i = 0; i < this._transInProtocols.size(); i++) {
        subcmd.addValue((String) this._transInProtocols.elementAt(i), (String) this._transInProtocols.elementAt(i));
      }
      subcfg.addCmdValues(subcmd);
    }
    if (((bObj == null) ||
         ((bObj != null) && (!compareTransProtocols(this._transOutProtocols, bObj._transOutProtocols)))) && (this._transOutProtocols.size() > 0)) {
      subcmd = new CmdValues("transport");
      subcmd.addValue("output", "output");
      for (i = 0; i < this._transOutProtocols.size(); i++) {
        subcmd.addValue((String) this._transOutProtocols.elementAt(i), (String) this._transOutProtocols.elementAt(i));
      }
      subcfg.addCmdValues(subcmd);
    }
    // Unlike the access classes, an empty value with no backup still emits a removal of
    // "autoselect ppp".
    if ((bObj == null) || (!this._lineProtocol.equals(bObj._lineProtocol))) {
      if (this._lineProtocol.length() > 0) {
        Log.getLog().debug(" *** Generate Delta of line protocol *** ");
        subcmd = new CmdValues("autoselect");
        subcmd.addValue("ppp", "ppp");
        subcfg.addCmdValues(subcmd);
      } else {
        Log.getLog().debug(" *** Generate DELETE of line protocol *** ");
        subcmd = new CmdValues("autoselect");
        subcmd.addValue("ppp", "ppp");
        subcmd.setAction(2);
        subcfg.addCmdValues(subcmd);
      }
    }
    // Same pattern as the line protocol: a non-empty value emits "modem InOut", and an empty one
    // emits its removal.
    if ((bObj == null) || (!this._inOut.equals(bObj._inOut))) {
      if (this._inOut.length() > 0) {
        Log.getLog().debug(" *** Generate Delta of Modem inout *** ");
        subcmd = new CmdValues("modem");
        subcmd.addValue("InOut", "InOut");
        subcfg.addCmdValues(subcmd);
      } else {
        Log.getLog().debug(" *** Generate Delete of Modem inout *** ");
        subcmd = new CmdValues("modem");
        subcmd.addValue("InOut", "InOut");
        subcmd.setAction(2);
        subcfg.addCmdValues(subcmd);
      }
    }
    // Without a backup, only a true flag is emitted; with a backup, any change is emitted, and a
    // change to false becomes a removal.
    if (((bObj == null) && (this._modemEnable)) || ((bObj != null) && (this._modemEnable != bObj._modemEnable))) {
      CmdValues subCmd = new CmdValues("modem");
      subCmd.addValue("enable", "enable");
      if (!this._modemEnable) {
        subCmd.setAction(2);
      }
      subcfg.addCmdValues(subCmd);
    }

    if (((bObj == null) && (this._modemAutoDiscovery)) ||
        ((bObj != null) && (this._modemAutoDiscovery != bObj._modemAutoDiscovery))) {
      CmdValues subCmd = new CmdValues("modem");
      subCmd.addValue("autoconfigure", "autoconfigure");
      subCmd.addValue("discovery", "discovery");
      if (!this._modemAutoDiscovery) {
        subCmd.setAction(2);
      }
      subcfg.addCmdValues(subCmd);
    }
    // Subcommands are attached only when at least one setting changed.
    if (subcfg.numCmds() > 0) {
      cmd.setModeCmdsValues(subcfg);
    }
    // With a backup and no changes, the line adds nothing to values; without a backup, the line
    // command is always added, even when it has no subcommands.
    if ((backup == null) || (subcfg.numCmds() > 0)) {
      values.addCmdValues(cmd);
    }
  }

  public String getAccessClassIn() {
    return this._acIn;
  }

  public String getAccessClassOut() {
    return this._acOut;
  }

  /**
   * Does not change the field: an empty name is reported as "default" only when AAA is enabled and
   * its "ml" object holds an "authen login default" entry.
   */
  public String getAuthen() {
    String val = this._authen;
    if ((val == null) || (val.length() == 0)) {
      XDMObject aaa = ((DeviceBase) getDevice()).getObject("aaa");
      if ((aaa != null) && (((Boolean) aaa.getAttr("enable")).booleanValue())) {
        if (aaa.getObject("ml").getObject("authen login default") != null) {
          val = "default";
        }
      }
    }
    return val;
  }

  /**
   * Same fallback as getAuthen, using the "author exec default" entry.
   */
  public String getAuthor() {
    String val = this._author;
    if ((val == null) || (val.length() == 0)) {
      XDMObject aaa = ((DeviceBase) getDevice()).getObject("aaa");
      if ((aaa != null) && (((Boolean) aaa.getAttr("enable")).booleanValue())) {
        if (aaa.getObject("ml").getObject("author exec default") != null) {
          val = "default";
        }
      }
    }
    return val;
  }

  /**
   * level indexes the 16-entry list built by populate; returns null when no command-authorization
   * subcommand has been read.
   */
  public String getCmdAuthor(int level) {
    if (_cmdAuthors != null) {
      return (String) _cmdAuthors.elementAt(level);
    }
    return null;
  }

  public int getEnd() {
    return this._end;
  }

  public int getExecTimeoutMin() {
    return this._execTimeoutMin;
  }

  public int getExecTimeoutSec() {
    return this._execTimeoutSec;
  }

  public Enumeration getInputTransProtocols() {
    return this._transInProtocols.elements();
  }

  public String getKey() {
    StringBuffer sb = new StringBuffer();
    sb.append(this._type);
    sb.append(" ");
    if ((this._loc != null) && (this._loc.length() > 0)) {
      sb.append(this._loc + "/");
    }
    sb.append(this._start);
    if (this._end != this._start) {
      sb.append(" ");
      if ((this._loc != null) && (this._loc.length() > 0)) {
        sb.append(this._loc + "/");
      }
      sb.append(this._end);
    }
    return sb.toString();
  }

  public String getLineCmdString() {
    StringBuffer sb = new StringBuffer(TYPES[this._type]);
    sb.append(" ");
    if ((this._loc != null) && (this._loc.length() > 0)) {
      sb.append(this._loc + "/");
    }
    sb.append(this._start);
    if (this._end != this._start) {
      sb.append(" " + (((this._loc != null) && (this._loc.length() > 0)) ? this._loc + "/" : "") + this._end);
    }
    return sb.toString();
  }

  public String getLineProtocol() {
    return this._lineProtocol;
  }

  public String getLocation() {
    return this._loc;
  }

  public int getLoginOption() {
    return this._loginOption;
  }

  public boolean getModemAutodiscovery() {
    return this._modemAutoDiscovery;
  }

  public boolean getModemEnable() {
    return this._modemEnable;
  }

  public String getModemInout() {
    return this._inOut;
  }

  public Enumeration getOutputTransProtocols() {
    return this._transOutProtocols.elements();
  }

  /**
   * Runs a fresh discovery on the device's command service on every call, and returns the shared
   * static list.
   */
  private Vector getPossibleProtocols() {
    IOSCmdService cmd = ((DeviceBase) getDevice()).getDevInfoBase().getComm();
    discoverProtocolsSupported(cmd);
    return _protocols;
  }

  public int getPrivilege() {
    return this._privilege;
  }

  public int getStart() {
    return this._start;
  }

  public int getType() {
    return this._type;
  }

  private void initialize() {
    this._transInProtocols = new Vector();
    this._transOutProtocols = new Vector();
  }

  public boolean isDeepEqual() {
    return true;
  }

  public boolean isLogin() {
    return this._login;
  }

  /**
   * Each call queries the device again through getPossibleProtocols.
   */
  public boolean isProtocolSupported(String protocol) {
    Vector prots = getPossibleProtocols();
    if (prots.contains(protocol)) {
      return true;
    }
    return false;
  }

  /**
   * True when both directions contain ssh and telnet, or when neither does; false when exactly one
   * direction does. For example, in [ssh, telnet] with out [telnet] gives false.
   */
  public boolean isReadOnly() {
    if (this._transInProtocols.contains("ssh") && this._transInProtocols.contains("telnet")) {
      if ((this._transOutProtocols.contains("ssh")) && (this._transOutProtocols.contains("telnet"))) {
        return true;
      }
      return false;
    }
    if ((this._transOutProtocols.contains("ssh")) && (this._transOutProtocols.contains("telnet"))) {
      return false;
    }
    return true;
  }

  /**
   * Fails with XDMException(4) unless given a "line" command; a line with no mode subcommands
   * keeps its current values. Kind, location and range are not read here, and settings missing
   * from the config keep their previous values.
   */
  public void populate(ConfigValues config, CmdValues cmdVal) throws XDMException, CliGPBException {
    if ((cmdVal == null) || (!"line".equals(cmdVal.getCmdName()))) {
      throw new XDMException(4);
    }
    ConfigValues subCmds = cmdVal.getModeCmdsValues();
    if (subCmds == null) {
      return;
    }
    for (int i = 0; i < subCmds.numCmds(); i++) {
      CmdValues cmd = subCmds.getCmdValues(i);
      String cmdName = cmd.getCmdName();
      if (cmdName.equalsIgnoreCase("login")) {
        // "login authentication" only stores the list name; any other login turns login on, with
        // method "local" giving LOGIN_LOCAL, any other method giving LOGIN_TACACS and no method
        // giving LOGIN.
        if (cmd.containsKey("authentication")) {
          this._authen = cmd.getValue("NAME");
        } else {
          this._login = true;
          if (cmd.containsKey("method")) {
            String method = cmd.getValue("method");
            if (method.equalsIgnoreCase("local")) {
              this._loginOption = 1;
            } else {
              this._loginOption = 2;
            }
          } else {
            this._loginOption = 0;
          }
        }
      } else if (cmdName.equalsIgnoreCase("privilege")) {
        if (cmd.containsKey("level")) {
          this._privilege = Integer.valueOf(cmd.getValue("LVL")).intValue();
        }
      } else if (cmdName.equalsIgnoreCase("authorization")) {
        if (cmd.containsKey("exec")) {
          this._author = cmd.getValue("NAME");
        } else if (cmd.containsKey("commands")) {
          // The level must be between 0 and 15, because the list is created with exactly 16
          // entries and setElementAt rejects any other index.
          int level = new Integer(cmd.getValue("LVL")).intValue();
          if (_cmdAuthors == null) {
            _cmdAuthors = new Vector();
            for (int index = 0; index <= 15; index++) {
              _cmdAuthors.addElement("");
            }
          }
          _cmdAuthors.setElementAt(cmd.getValue("LIST_NAME"), level);
        }
      } else if (cmdName.equalsIgnoreCase("exec-timeout")) {
        // A no-form leaves the old values; seconds are optional and keep their previous value when
        // absent.
        if (!cmd.isNoCmd()) {
          this._execTimeoutMin = Integer.valueOf(cmd.getValue("min")).intValue();
          if (cmd.containsKey("sec")) {
            this._execTimeoutSec = Integer.valueOf(cmd.getValue("sec")).intValue();
          }
        }
      } else if (cmdName.equalsIgnoreCase("access-class")) {
        // Any direction other than "in" is stored as outbound; the name is then registered with
        // the device with no old name.
        if ("in".equalsIgnoreCase(cmd.getValue("dir"))) {
          this._acIn = cmd.getValue("ac");
        } else {
          this._acOut = cmd.getValue("ac");
        }
        setACLCategory(cmd.getValue("ac"), null);
      } else if (cmdName.equalsIgnoreCase("transport")) {
        // Keywords go through the setters, so each is checked against a fresh discovery, and each
        // call also marks the object modified. The checks run in a fixed order: if the config
        // holds both "all" and "ssh", "all" is added first and then replaced, leaving [ssh].
        if (cmd.containsKey("input")) {
          if (cmd.containsKey("all")) {
            setInputTransProtocols("all");
          }
          if (cmd.containsKey("none")) {
            setInputTransProtocols("none");
          }
          if (cmd.containsKey("pad")) {
            setInputTransProtocols("pad");
          }
          if (cmd.containsKey("udptn")) {
            setInputTransProtocols("udptn");
          }
          if (cmd.containsKey("telnet")) {
            setInputTransProtocols("telnet");
          }
          if (cmd.containsKey("rlogin")) {
            setInputTransProtocols("rlogin");
          }
          if (cmd.containsKey("ssh")) {
            setInputTransProtocols("ssh");
          }
          if (cmd.containsKey("lapb-ta")) {
            setInputTransProtocols("lapb-ta");
          }
          if (cmd.containsKey("lat")) {
            setInputTransProtocols("lat");
          }
          if (cmd.containsKey("mop")) {
            setInputTransProtocols("mop");
          }
          if (cmd.containsKey("v120")) {
            setInputTransProtocols("v120");
          }
        } else if (cmd.containsKey("output")) {
          if (cmd.containsKey("all")) {
            setOutputTransProtocols("all");
          }
          if (cmd.containsKey("none")) {
            setOutputTransProtocols("none");
          }
          if (cmd.containsKey("pad")) {
            setOutputTransProtocols("pad");
          }
          if (cmd.containsKey("udptn")) {
            setOutputTransProtocols("udptn");
          }
          if (cmd.containsKey("telnet")) {
            setOutputTransProtocols("telnet");
          }
          if (cmd.containsKey("rlogin")) {
            setOutputTransProtocols("rlogin");
          }
          if (cmd.containsKey("ssh")) {
            setOutputTransProtocols("ssh");
          }
          if (cmd.containsKey("lapb-ta")) {
            setOutputTransProtocols("lapb-ta");
          }
          if (cmd.containsKey("lat")) {
            setOutputTransProtocols("lat");
          }
          if (cmd.containsKey("mop")) {
            setOutputTransProtocols("mop");
          }
          if (cmd.containsKey("v120")) {
            setOutputTransProtocols("v120");
          }
        }

      }
      else if (cmdName.equalsIgnoreCase("modem")) {
        Log.getLog().debug("MODEM Value is : " + cmd.containsKey("InOut"));
        Log.getLog().debug("MODEM Value is : " + cmd.containsKey("autoconfigure"));
        Log.getLog().debug("MODEM Value is : " + cmd.containsKey("type"));
        // Each modem flag is only ever set on here, never cleared; "enable" counts only when the
        // command is not the no-form.
        if (cmd.containsKey("InOut")) {
          this._inOut = "InOut";
        }
        if (cmd.containsKey("enable") && (!cmd.isNoCmd())) {
          this._modemEnable = true;
        }
        if (cmd.containsKey("autoconfigure") && (cmd.containsKey("discovery"))) {
          this._modemAutoDiscovery = true;
        }
        // An autoconfigure type is read only for logging and is not stored.
        if (cmd.containsKey("autoconfigure") && (cmd.containsKey("type"))) {
          String scriptName = cmd.getValue("scriptname");
          Log.getLog().debug("MODEM Value is : " + scriptName);
        }
      } else if (cmdName.equalsIgnoreCase("autoselect")) {
        Log.getLog().debug("autoselect contains ppp : " + cmd.containsKey("ppp"));
        if (cmd.containsKey("ppp")) {
          this._lineProtocol = "ppp";
        }
      } else if (cmdName.equalsIgnoreCase("")) {
        Log.getLog().debug("autoselect contains ppp : " + cmd.containsKey("ppp"));
        if (cmd.containsKey("ppp")) {
          this._lineProtocol = "ppp";
        }
      }
    }
  }

  /**
   * A list emptied by the removal becomes ["none"], so it never ends up empty; removing an absent
   * protocol does nothing and does not mark the object modified.
   */
  public void removeInputTransProtocols(String protocol) {
    if (this._transInProtocols.contains(protocol)) {
      this._transInProtocols.removeElement(protocol);
      if (this._transInProtocols.isEmpty()) {
        this._transInProtocols.addElement("none");
      }
      setModified();
    }
  }

  public void removeOutputTransProtocols(String protocol) {
    if (this._transOutProtocols.contains(protocol)) {
      this._transOutProtocols.removeElement(protocol);
      if (this._transOutProtocols.isEmpty()) {
        this._transOutProtocols.addElement("none");
      }
      setModified();
    }
  }

  /**
   * Hands both the new and the old ACL names to the device, so it can update its access-list
   * categories.
   */
  void setACLCategory(String newAcl, String oldAcl) {
    DeviceBase dev = (DeviceBase) getDevice();
    dev.setACLAccessCategory(newAcl, oldAcl);
  }

  /**
   * A null argument compares unequal and is stored as ""; the device's ACL category is updated
   * only when the name actually changes.
   */
  public void setAccessClassIn(String in) {
    if (!this._acIn.equals(in)) {
      String old = this._acIn;
      if (in == null)
        this._acIn = "";
      else {
        this._acIn = in;
      }
      setACLCategory(this._acIn, old);
      setModified();
    }
  }

  public void setAccessClassOut(String out) {
    if (!this._acOut.equals(out)) {
      String old = this._acOut;
      if (out == null)
        this._acOut = "";
      else {
        this._acOut = out;
      }
      setACLCategory(this._acOut, old);
      setModified();
    }
  }

  /**
   * Marks the object modified even when the value is unchanged; null is stored as "".
   */
  public void setAuthen(String val) {
    if (val == null)
      this._authen = "";
    else {
      this._authen = val;
    }
    setModified();
  }

  public void setAuthor(String val) {
    if (val == null)
      this._author = "";
    else {
      this._author = val;
    }
    setModified();
  }

  public void setExecTimeout(int min, int sec) {
    this._execTimeoutMin = min;
    this._execTimeoutSec = sec;
    setModified();
  }

  /**
   * Returns false for a protocol that discovery did not report, and for one already present. "all"
   * or "none" replaces the whole list, while a specific protocol drops "all" and "none" first; for
   * example, [none] plus ssh gives [ssh], and [ssh] plus all gives [all].
   */
  public boolean setInputTransProtocols(String protocol) {
    Vector prots = getPossibleProtocols();
    if (!prots.contains(protocol)) {
      return false;
    }
    if ((protocol.equalsIgnoreCase("all")) || (protocol.equalsIgnoreCase("none"))) {
      this._transInProtocols.removeAllElements();
      this._transInProtocols.addElement(protocol);
      setModified();
      return true;
    }
    if (!this._transInProtocols.contains(protocol)) {
      if (this._transInProtocols.contains("all"))
        this._transInProtocols.removeElement("all");
      if (this._transInProtocols.contains("none")) {
        this._transInProtocols.removeElement("none");
      }
      this._transInProtocols.addElement(protocol);
      setModified();
      return true;
    }
    return false;
  }

  public void setLineProtocol(String protocol) {
    this._lineProtocol = protocol;
    setModified();
  }

  /**
   * Marks the object modified only when the flag or the option actually changes.
   */
  public void setLogin(boolean enable, int option) {
    if ((enable != this._login) || (option != this._loginOption)) {
      this._login = enable;
      this._loginOption = option;
      setModified();
    }
  }

  /**
   * Marks the object modified before storing, and does so even when the value is unchanged.
   */
  public void setModemAutodiscovery(boolean bDiscovery) {
    setModified();
    this._modemAutoDiscovery = bDiscovery;
  }

  public void setModemEnable(boolean bEnable) {
    setModified();
    this._modemEnable = bEnable;
  }

  public void setModemInOut(String inOut) {
    this._inOut = inOut;
    setModified();
  }

  /**
   * Same rules as setInputTransProtocols, applied to the output list.
   */
  public boolean setOutputTransProtocols(String protocol) {
    Vector prots = getPossibleProtocols();
    if (!prots.contains(protocol)) {
      return false;
    }
    if ((protocol.equalsIgnoreCase("all")) || (protocol.equalsIgnoreCase("none"))) {
      this._transOutProtocols.removeAllElements();
      this._transOutProtocols.addElement(protocol);
      setModified();
      return true;
    }
    if (!this._transOutProtocols.contains(protocol)) {
      if (this._transOutProtocols.contains("all"))
        this._transOutProtocols.removeElement("all");
      if (this._transOutProtocols.contains("none")) {
        this._transOutProtocols.removeElement("none");
      }
      this._transOutProtocols.addElement(protocol);
      setModified();
      return true;
    }
    return false;
  }

  public void setPrivilege(int val) {
    this._privilege = val;
    setModified();
  }

  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("{ line type = " + this._type);
    sb.append("\t_start = " + this._start);
    sb.append("\t_end = " + this._end);
    sb.append("\t_login = " + this._login);
    sb.append("\t_loginOption = " + this._loginOption);
    sb.append("\t_execTimeoutMin = " + this._execTimeoutMin);
    sb.append("\t_execTimeoutSec = " + this._execTimeoutSec);
    sb.append("\t_acIn = " + this._acIn);
    sb.append("\t_acOut = " + this._acOut + "}");
    // Also prints the static protocol list, which reflects the latest discovery made by any
    // instance.
    sb.append("\n_protocols: " + _protocols);
    sb.append("\n_transInProtocols: " + this._transInProtocols);
    sb.append("\n_transOutProtocols: " + this._transOutProtocols);
    return sb.toString();
  }
}
