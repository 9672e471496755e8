/*
 * Shared base for an instant-messaging inspection block. It holds alert, audit-trail and timeout
 * flags, two service actions (default and text chat) and an ordered server list, and converts them
 * to and from CLI command values. Subclasses supply the type through getType and extend the
 * "application im" command through createIMCmdValue, which generateDelta calls first. populate
 * fills the object from parsed mode subcommands, merge folds another instance in, and
 * generateDelta emits only what differs from a backup copy.
 */
package com.cisco.xdm.data.cbac.appfw;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.MergeCallback;
import com.cisco.xdm.data.base.MergeInterface;
import com.cisco.xdm.data.base.XDMEditableVector;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;
import com.cisco.xdm.data.common.IPAddress;

import java.util.Enumeration;

public abstract class AppFwIM extends XDMObject implements MergeInterface {

  public static final int      ALERT_NOT_SET                = -1;

  public static final int      ALERT_OFF                    = 0;

  public static final int      ALERT_ON                     = 1;

  /**
   * Like the audit trail and timeout below, -1 means unset. merge never copies -1 from a source,
   * and generateDelta sends action 2 when a value is cleared to -1 against a backup.
   */
  private int                  _alert                       = ALERT_NOT_SET;

  public static final int      AUDIT_NOT_SET                = -1;

  public static final int      AUDIT_OFF                    = 0;

  public static final int      AUDIT_ON                     = 1;

  private int                  _audit_trail                 = AUDIT_NOT_SET;

  private int                  _timeout                     = -1;

  private static final String  OBJ_SERVICE_DEFAULT          = "service_default";

  private static final String  OBJ_SERVICE_TEXT_CHAT        = "service_text_chat";

  private static final String  OBJ_SERVERS                  = "servers";

  // keys for populate
  private static final String  KEY_ALERT                    = "alert";

  private static final String  KEY_ALERT_VAL                = "alert_val";

  private static final String  KEY_AUDIT_TRAIL              = "audit-trail";

  private static final String  KEY_AUDITTRAIL               = "audittrail";

  private static final String  KEY_ON                       = "on";

  private static final String  KEY_OFF                      = "off";

  private static final String  KEY_SERVER                   = "server";

  private static final String  KEY_SERVICE                  = "service";

  private static final String  KEY_DEFAULT                  = "default";

  private static final String  KEY_TEXT_CHAT                = "text-chat";

  private static final String  KEY_TIMEOUT                  = "timeout";

  private static final String  KEY_TIMEOUT_VAL              = "timeout_val";

  /**
   * The two service actions are separate AppFwAction instances, told apart only by their keys. The
   * server vector keeps insertion order, and populate and mergeServers append to it.
   */
  public AppFwIM(XDMObject parent) {
    super(parent);

    // add IM specific objects
    // add associated container objects
    addObject(OBJ_SERVICE_DEFAULT, new AppFwAction(this));
    addObject(OBJ_SERVICE_TEXT_CHAT, new AppFwAction(this));

    // servers collection
    addObject(OBJ_SERVERS, new XDMEditableVector(this));

  }

  /**
   * Subclasses call this and then add their own token before generateDelta uses the command.
   */
  protected CmdValues createIMCmdValue() {
    CmdValues cmd = new CmdValues("application");
    cmd.addValue("im", "im");
    return cmd;
  }

  /**
   * Builds one server entry from a server subcommand and appends it. Because it appends,
   * populating twice from the same config adds duplicate servers.
   */
  private void createServerFromCmdValue(CmdValues cmd) {
    XDMEditableVector servers = getServers();

    AppFwIMServer server = null;
    // An access value of "permit" gives permit true; any other value gives false.
    boolean permit = cmd.getValue("access").equals("permit");

    // A host name wins over a single IP, and a single IP wins over a start/end range. A range
    // needs both ends, and a line with none of these forms adds nothing.
    if (cmd.containsKey("servername")) {
      // host
      server = new AppFwIMServer(cmd.getValue("servername"), permit);
    }
    else if (cmd.containsKey("serverip")) {
      // ip
      server = new AppFwIMServer(new IPAddress(cmd.getValue("serverip")),
          permit);
    }
    else if (cmd.containsKey("startip") && cmd.containsKey("endip")) {
      // range
      server = new AppFwIMServer(new IPAddress(cmd.getValue("startip")),
          new IPAddress(cmd.getValue("endip")), permit);
    }

    if (server != null) servers.addElement(server);
  }

  public void generateDelta(XDMObject backup, ConfigValues values)
    throws XDMException {

    CmdValues cmd = createIMCmdValue();

    // base object case
    if (isBackup()) {
      // A backup instance emits only the subclass's bare command, with action code 2.
      cmd.setAction(2);
      values.addCmdValues(cmd);
      return;
    }

    // Collects subcommands. If it stays empty and a backup exists, nothing is emitted, but a new
    // object (no backup) still emits its bare command.
    ConfigValues subconfig = new ConfigValues();
    AppFwIM bObj = null;
    XDMEditableVector bServers = null;
    if (backup != null) {
      bObj = (AppFwIM) backup;
      // bServers stays null when there is no backup, and the vector's own generateDelta then
      // receives null.
      bServers = bObj.getServers();
    }

    // generate delta of children
    generateServiceDefault(subconfig, bObj);
    generateServiceTextChat(subconfig, bObj);

    // delta for vector type of objects
    getServers().generateDelta(bServers, subconfig);

    // alert
    if ((bObj != null && bObj._alert != _alert)
        || (bObj == null && _alert != ALERT_NOT_SET)) {
      // Example: alert set on with no backup adds alert_val "on". Alert cleared to -1 against a
      // backup holding 0 builds this command with action 2 instead.
      CmdValues subcmd = new CmdValues(KEY_ALERT);
      if (_alert == ALERT_ON)
        subcmd.addValue(KEY_ALERT_VAL, KEY_ON);
      else if (_alert == ALERT_OFF)
        subcmd.addValue(KEY_ALERT_VAL, KEY_OFF);
      else
        // value unset
        subcmd.setAction(2);
      subconfig.addCmdValues(subcmd);
    }

    // inspect auditrail
    if ((bObj != null && bObj._audit_trail != _audit_trail)
        || (bObj == null && _audit_trail != AUDIT_NOT_SET)) {
      CmdValues subcmd = new CmdValues(KEY_AUDIT_TRAIL);
      if (_audit_trail == AUDIT_ON)
        subcmd.addValue(KEY_AUDITTRAIL, KEY_ON);
      else if (_audit_trail == AUDIT_OFF)
        subcmd.addValue(KEY_AUDITTRAIL, KEY_OFF);
      else
        // value unset
        subcmd.setAction(2);
      subconfig.addCmdValues(subcmd);
    }

    // inspect timeout
    if ((bObj != null && bObj._timeout != _timeout)
        || (bObj == null && _timeout != -1)) {
      CmdValues subcmd = new CmdValues(KEY_TIMEOUT);
      if (_timeout == -1)
        subcmd.setAction(2);
      else
        subcmd.addValue(KEY_TIMEOUT_VAL, String.valueOf(_timeout));
      subconfig.addCmdValues(subcmd);
    }

    // no need to return anything
    if (subconfig.numCmds() == 0 && backup != null) return;

    // attach sub commands if any
    if (subconfig.numCmds() > 0) cmd.setModeCmdsValues(subconfig);

    // add self to config
    values.addCmdValues(cmd);
  }

  /**
   * Emits a service default subcommand in two cases: the object is new and the action is not
   * empty, or the action differs from the backup's by equals. The action then appends its own
   * settings to the command.
   */
  private void generateServiceDefault(ConfigValues config, AppFwIM backup) {
    AppFwAction sd = getServiceDefault();
    // if we are adding and no action, return
    // if we are editing and now = before, return
    if ((backup == null && sd.isNoAct())
        || (backup != null && sd.equals(backup.getServiceDefault()))) return;

    // otherwise add the delta
    CmdValues cmd = new CmdValues(KEY_SERVICE);
    cmd.addValue(KEY_DEFAULT, KEY_DEFAULT);
    sd.generateCmdValue(cmd);
    config.addCmdValues(cmd);
  }

  /**
   * Same rule as generateServiceDefault, marked with the text-chat token instead of default.
   */
  private void generateServiceTextChat(ConfigValues config, AppFwIM backup) {
    AppFwAction sd = getServiceTextChat();
    // if we are adding and no action, return
    // if we are editing and now = before, return
    if ((backup == null && sd.isNoAct())
        || (backup != null && sd.equals(backup.getServiceTextChat()))) return;

    // otherwise add the delta
    CmdValues cmd = new CmdValues(KEY_SERVICE);
    cmd.addValue(KEY_TEXT_CHAT, KEY_TEXT_CHAT);
    sd.generateCmdValue(cmd);
    config.addCmdValues(cmd);
  }

  public int getAlert() {
    return _alert;
  }

  public int getAuditTrail() {
    return _audit_trail;
  }

  public XDMEditableVector getServers() {
    return (XDMEditableVector) getObject(OBJ_SERVERS);
  }

  public AppFwAction getServiceDefault() {
    return (AppFwAction) getObject(OBJ_SERVICE_DEFAULT);
  }

  public AppFwAction getServiceTextChat() {
    return (AppFwAction) getObject(OBJ_SERVICE_TEXT_CHAT);
  }

  public int getTimeout() {
    return _timeout;
  }

  public abstract String getType();

  public boolean merge(XDMObject data, MergeCallback cb) {
    // A null source or a non-IM source is reported through AppFwPolicy.notifyMergeCaller with code
    // 1, and that call's result is returned.
    if (data == null || !(data instanceof AppFwIM))
      return AppFwPolicy.notifyMergeCaller(1, cb, null);
    // Flags are copied only when the source has them set, and the setters mark the object modified
    // only on a real change.
    AppFwIM mData = (AppFwIM) data;

    // 1. alert
    if (mData._alert != ALERT_NOT_SET) setAlert(mData._alert);

    // 2. audit trail
    if (mData._audit_trail != AUDIT_NOT_SET)
      setAuditTrail(mData._audit_trail);

    // 3. timeout
    if (mData._timeout != -1) setTimeout(mData._timeout);

    // 4. merge child XDM objects
    if (!getServiceDefault().merge(mData.getServiceDefault(), cb))
      return false;
    // A false result from a service merge returns at once and skips the server merge. Values
    // merged before that point stay changed.
    if (!getServiceTextChat().merge(mData.getServiceTextChat(), cb))
      return false;

    // 5. merge server vector
    if (!mergeServers(getServers(), mData.getServers(), cb)) return false;

    return true;
  }

  /**
   * Example: the target holds servers a and b, and the source holds a type-2 server named a. The
   * first a is removed and a clone of the source a appended, giving b, a. A type-2 source server
   * with no name match is just appended. Target entries with a null or empty name are never
   * replaced.
   */
  private boolean mergeServers(XDMEditableVector target,
                               XDMEditableVector src, MergeCallback cb) {

    Enumeration es = src.elements();
    while (es.hasMoreElements()) {
      AppFwIMServer s = (AppFwIMServer) es.nextElement();
      // only servers of type 2 are merged: a target entry with the same
      // name is replaced by a copy of the source entry
      if (s.getType() == 2) {
        for (int i = 0; i < target.size(); i++) {
          AppFwIMServer t = (AppFwIMServer) target.elementAt(i);
          if (t.getName() != null && t.getName().length() > 0
              && t.getName().equals(s.getName())) {
            target.removeElementAt(i);
            break;
          }
        }
        target.addElement((XDMObject) s.clone());
      }
    }
    return true;
  }

  public void populate(ConfigValues config, CmdValues cmdVal)
    throws XDMException, CliGPBException {
    // A null command, or one without a mode block, leaves this object untouched.
    if (cmdVal == null) return;

    ConfigValues subConfig = cmdVal.getModeCmdsValues();
    if (subConfig == null) return;

    // iterate through all sub commands
    for (int i = 0; i < subConfig.numCmds(); i++) {
      // Fields are assigned directly rather than through the setters, so populate does not mark
      // the object modified. Unknown subcommand names are ignored, and a non-numeric timeout makes
      // Integer.parseInt throw.
      CmdValues cmd = subConfig.getCmdValues(i);
      // add cmd value to att object
      String cmdName = cmd.getCmdName();

      if (cmdName.equals(KEY_ALERT)) {
        String val = cmd.getValue(KEY_ALERT_VAL);
        // Only the exact value "on" enables alert, and the audit-trail branch below works the same
        // way. Any other value sets the flag off.
        if (val.equals(KEY_ON))
          _alert = ALERT_ON;
        else
          _alert = ALERT_OFF;
      }
      else if (cmdName.equals(KEY_AUDIT_TRAIL)) {
        String val = cmd.getValue(KEY_AUDITTRAIL);
        if (val.equals(KEY_ON))
          _audit_trail = AUDIT_ON;
        else
          _audit_trail = AUDIT_OFF;
      }
      else if (cmdName.equals(KEY_SERVER))
        createServerFromCmdValue(cmd);
      else if (cmdName.equals(KEY_SERVICE)) {
        // The default marker is checked before text-chat, and a service line with neither marker
        // is ignored.
        if (cmd.containsKey(KEY_DEFAULT))
          getServiceDefault().populate(config, cmd);
        else if (cmd.containsKey(KEY_TEXT_CHAT))
          getServiceTextChat().populate(config, cmd);
      }
      else if (cmdName.equals(KEY_TIMEOUT))
        _timeout = Integer.parseInt(cmd.getValue(KEY_TIMEOUT_VAL));
    }
  }

  /**
   * Like the other two setters, this marks the object modified only when the value changes.
   */
  public void setAlert(int val) {
    if (val != _alert) {
      _alert = val;
      setModified();
    }
  }

  public void setAuditTrail(int val) {
    if (val != _audit_trail) {
      _audit_trail = val;
      setModified();
    }
  }

  public void setTimeout(int val) {
    if (val != _timeout) {
      _timeout = val;
      setModified();
    }
  }

}
