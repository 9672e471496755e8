/*
 * Holds the HTTP inspection settings of an application firewall policy and converts them to and
 * from CLI command values. populate reads the subcommands of a parsed "application http" block
 * into an audit-trail flag, a timeout, five child containers and four keyed collections. merge
 * folds another instance's settings into this one. generateDelta compares this object with a
 * backup copy and emits only the subcommands that changed. The children are registered in the
 * constructor, so the getters assume they exist; collection entries are created on demand by the
 * keyed getters.
 */
package com.cisco.xdm.data.cbac.appfw;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.MergeCallback;
import com.cisco.xdm.data.base.MergeInterface;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMHashCollection;
import com.cisco.xdm.data.base.XDMObject;

public class AppFwHTTP extends XDMObject implements MergeInterface {

  public static final int AUDIT_NOT_SET = -1;

  public static final int AUDIT_OFF = 0;

  public static final int AUDIT_ON = 1;

  /**
   * Starts at AppFwIM's unset marker, not this class's own. populate and merge also assign and
   * compare AppFwIM's audit constants. Both sets hold the same values (-1, 0, 1), and they must
   * stay equal.
   */
  private int                    _audit_trail   = AppFwIM.AUDIT_NOT_SET;

  /**
   * -1 means unset. merge never copies -1 from a source, and generateDelta turns a change to -1
   * into an action-2 command.
   */
  private int                    _timeout       = -1;

  private static final String    _portMisuses[] =
                                                    { "im", "p2p", "tunneling" };

  private static final String    _reqMethodExts[] =
                                                      { "copy", "edit",
      "getattribute", "getattributenames", "getproperties", "index", "lock",
      "mkdir", "move", "revadd", "revlabel", "revlog", "revnum", "save",
      "setattribute", "startrev", "stoprev", "unedit", "unlock"     };

  private static final String    _reqMethodRfcs[] =
                                                      { "connect", "delete",
      "get", "head", "options", "post", "put", "trace"  };

  private static final String    _transferEncodings[] =
                                                          { "chunked",
      "compress", "deflate", "gzip", "identity" };

  private static final String    OBJ_CONTENT_LENGTH      = "content-length";

  private static final String    OBJ_CONTENT_TYPE        = "content-type";

  private static final String    OBJ_MAX_HEADER_LENGTH   = "max-header-length";

  private static final String    OBJ_MAX_URI_LENGTH      = "max-uri-length";

  private static final String    OBJ_STRICT_HTTP         = "strict-http";

  private static final String    OBJ_PORT_MISUSE         = "port-misuse";

  private static final String    OBJ_REQUEST_METHOD_EXT  = "request-method-ext";

  private static final String    OBJ_REQUEST_METHOD_RFC  = "request-method-rfc";

  private static final String    OBJ_TRANSFER_ENCODING   = "transfer-encoding";

  private static final String    KEY_AUDIT               = "audit-trail";

  private static final String    KEY_AUDITTRAIL          = "audittrail";

  private static final String    KEY_ON                  = "on";

  private static final String    KEY_OFF                 = "off";

  private static final String    KEY_TIMEOUT             = "timeout";

  private static final String    KEY_TIMEOUTVAL          = "timeoutval";

  /**
   * Each child is stored under its OBJ_ key, and the getters look it up by that key and cast it. A
   * key or type changed here must also change in the matching getter.
   */
  public AppFwHTTP(XDMObject parent) {
    super(parent);

    // HTTP APP config containers
    addObject(OBJ_CONTENT_LENGTH, new HTTPContentLength(this));
    // This container is stored under "content-type", but populate fills it from the
    // "content-type-verification" subcommand.
    addObject(OBJ_CONTENT_TYPE, new HTTPContentType(this));
    addObject(OBJ_MAX_HEADER_LENGTH, new HTTPMaxHeaderLength(this));
    addObject(OBJ_MAX_URI_LENGTH, new HTTPMaxUriLength(this));
    addObject(OBJ_STRICT_HTTP, new StrictHTTP(this));
    addObject(OBJ_PORT_MISUSE, new XDMHashCollection(this));
    addObject(OBJ_REQUEST_METHOD_EXT, new XDMHashCollection(this));
    addObject(OBJ_REQUEST_METHOD_RFC, new XDMHashCollection(this));
    addObject(OBJ_TRANSFER_ENCODING, new XDMHashCollection(this));

  }

  public void generateDelta(XDMObject backup, ConfigValues values)
    throws XDMException {

    // Every delta starts from the "application http" command, and any subcommands are attached to
    // it as a mode block.
    CmdValues cmd = new CmdValues("application");
    cmd.addValue("http", "http");

    // base object case
    if (isBackup()) {
      // A backup instance yields only the bare command, with action code 2 and no subcommands.
      cmd.setAction(2);
      values.addCmdValues(cmd);
      return;
    }

    // Collects child and field subcommands. If it ends up empty and a backup exists, nothing is
    // emitted. With no backup, the bare command is still added, so a new object always appears in
    // the output.
    ConfigValues subconfig = new ConfigValues();
    AppFwHTTP bObj = null;
    // With no backup, every set value counts as new. With a backup, only values that differ from
    // it are emitted.
    if (backup != null) bObj = (AppFwHTTP) backup;

    // generate delta of children
    super.generateDelta(backup, subconfig);

    // auditrail
    if ((bObj != null && bObj._audit_trail != _audit_trail)
        || (bObj == null && _audit_trail != AUDIT_NOT_SET)) {
      // Example: the backup has audit on (1) and the current value is unset (-1). They differ, so
      // this command gets action 2 instead of an on/off value. With no backup, an unset value
      // never reaches this point.
      CmdValues subcmd = new CmdValues(KEY_AUDIT);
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
      // A timeout of 30 becomes timeoutval "30". A timeout cleared back to -1, against a backup
      // that had one, gets action 2 instead.
      if (_timeout == -1)
        subcmd.setAction(2);
      else
        subcmd.addValue(KEY_TIMEOUTVAL, String.valueOf(_timeout));
      subconfig.addCmdValues(subcmd);
    }

    // no need to return anything
    if (subconfig.numCmds() == 0 && backup != null) return;

    // attach sub commands if any
    if (subconfig.numCmds() > 0) cmd.setModeCmdsValues(subconfig);

    // add self to config
    values.addCmdValues(cmd);
  }

  public int getAuditTrail() {
    return _audit_trail;
  }

  public HTTPContentLength getHTTPContentLength() {
    return (HTTPContentLength) getObject(OBJ_CONTENT_LENGTH);
  }

  public HTTPContentType getHTTPContentType() {
    return (HTTPContentType) getObject(OBJ_CONTENT_TYPE);
  }

  public HTTPMaxHeaderLength getHTTPMaxHeaderLength() {
    return (HTTPMaxHeaderLength) getObject(OBJ_MAX_HEADER_LENGTH);
  }

  public HTTPMaxUriLength getHTTPMaxUriLength() {
    return (HTTPMaxUriLength) getObject(OBJ_MAX_URI_LENGTH);
  }

  /**
   * Returns the stored entry for key, or creates and stores a new one on first request. So asking
   * for an unconfigured name adds it to the collection. The request-method and transfer-encoding
   * getters follow the same get-or-create pattern.
   */
  public HTTPPortMisuse getPortMisuse(String key) {
    XDMHashCollection col = getPortMisuses();
    XDMObject val = col.get(key);
    if (val == null) {
      val = new HTTPPortMisuse(key);
      col.put(key, val);
    }
    return (HTTPPortMisuse) val;
  }

  private XDMHashCollection getPortMisuses() {
    return (XDMHashCollection) getObject(OBJ_PORT_MISUSE);
  }

  public HTTPReqMethodExt getRequestMethodExt(String key) {
    XDMHashCollection col = getRequestMethodExts();
    XDMObject val = col.get(key);
    if (val == null) {
      val = new HTTPReqMethodExt(key);
      col.put(key, val);
    }
    return (HTTPReqMethodExt) val;
  }

  private XDMHashCollection getRequestMethodExts() {
    return (XDMHashCollection) getObject(OBJ_REQUEST_METHOD_EXT);
  }

  public HTTPReqMethodRfc getRequestMethodRfc(String key) {
    XDMHashCollection col = getRequestMethodRfcs();
    XDMObject val = col.get(key);
    if (val == null) {
      val = new HTTPReqMethodRfc(key);
      col.put(key, val);
    }
    return (HTTPReqMethodRfc) val;
  }

  private XDMHashCollection getRequestMethodRfcs() {
    return (XDMHashCollection) getObject(OBJ_REQUEST_METHOD_RFC);
  }

  public StrictHTTP getStrictHttp() {
    return (StrictHTTP) getObject(OBJ_STRICT_HTTP);
  }

  public static String[] getSupportedPortMisuses() {
    return _portMisuses;
  }

  public static String[] getSupportedReqMethodExts() {
    return _reqMethodExts;
  }

  public static String[] getSupportedReqMethodRfcs() {
    return _reqMethodRfcs;
  }

  public static String[] getSupportedTransferEncodings() {
    return _transferEncodings;
  }

  public int getTimeout() {
    return _timeout;
  }

  public HTTPTransEncoding getTransferEncoding(String key) {
    XDMHashCollection col = getTransferEncodings();
    XDMObject val = col.get(key);
    if (val == null) {
      val = new HTTPTransEncoding(key);
      col.put(key, val);
    }
    return (HTTPTransEncoding) val;
  }

  private XDMHashCollection getTransferEncodings() {
    return (XDMHashCollection) getObject(OBJ_TRANSFER_ENCODING);
  }

  public boolean merge(XDMObject data, MergeCallback cb) {
    // A null source or a source of another class is reported through AppFwPolicy.notifyMergeCaller
    // with code 1, and that call's result becomes the merge result.
    if (data == null || !(data instanceof AppFwHTTP))
      return AppFwPolicy.notifyMergeCaller(1, cb, null);
    // Scalar fields are copied only when the source has them set, so an unset source never clears
    // a value here. The setters mark this object modified only when the value really changes.
    AppFwHTTP mData = (AppFwHTTP) data;

    // 1. audit trail
    if (mData._audit_trail != AppFwIM.AUDIT_NOT_SET)
      setAuditTrail(mData._audit_trail);

    // 2. timeout
    if (mData._timeout != -1) setTimeout(mData._timeout);

    // 3. merge other APP HTTP objects
    if (!getHTTPContentLength().merge(mData.getHTTPContentLength(), cb))
      return false;
    // A false result from a child merge returns at once and skips the remaining children. Fields
    // and children merged before that point stay changed.
    if (!getHTTPContentType().merge(mData.getHTTPContentType(), cb))
      return false;
    if (!getHTTPMaxHeaderLength().merge(mData.getHTTPMaxHeaderLength(), cb))
      return false;
    if (!getHTTPMaxUriLength().merge(mData.getHTTPMaxUriLength(), cb))
      return false;
    if (!getStrictHttp().merge(mData.getStrictHttp(), cb)) return false;

    // 4. merge support collections
    if (!AppFwPolicy.mergeHashtable(getPortMisuses(), mData
        .getPortMisuses(), cb)) return false;
    if (!AppFwPolicy.mergeHashtable(getRequestMethodExts(), mData
        .getRequestMethodExts(), cb)) return false;
    if (!AppFwPolicy.mergeHashtable(getRequestMethodRfcs(), mData
        .getRequestMethodRfcs(), cb)) return false;
    if (!AppFwPolicy.mergeHashtable(getTransferEncodings(), mData
        .getTransferEncodings(), cb)) return false;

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
      // Subcommands are matched by name, and names not listed below are ignored. Fields are
      // assigned directly rather than through the setters, so populate never marks the object
      // modified. A non-numeric timeout makes Integer.parseInt throw NumberFormatException out of
      // populate.
      CmdValues cmd = subConfig.getCmdValues(i);
      // add cmd value to att object
      String cmdName = cmd.getCmdName();
      if (cmdName.equals(KEY_AUDIT)) {
        // Only the exact value "on" turns audit on. Any other value, "off" included, sets it off.
        String val = cmd.getValue(KEY_AUDITTRAIL);
        if (val.equals(KEY_ON))
          _audit_trail = AppFwIM.AUDIT_ON;
        else
          _audit_trail = AppFwIM.AUDIT_OFF;
      }
      else if (cmdName.equals(KEY_TIMEOUT))
        _timeout = Integer.parseInt(cmd.getValue(KEY_TIMEOUTVAL));
      else if (cmdName.equals("content-length"))
        getHTTPContentLength().populate(config, cmd);
      else if (cmdName.equals("content-type-verification"))
        getHTTPContentType().populate(config, cmd);
      else if (cmdName.equals("max-header-length"))
        getHTTPMaxHeaderLength().populate(config, cmd);
      else if (cmdName.equals("max-uri-length"))
        getHTTPMaxUriLength().populate(config, cmd);
      else if (cmdName.equals("strict-http"))
        getStrictHttp().populate(config, cmd);
      else if (cmdName.equals("port-misuse")) {
        String key = cmd.getValue("portmisuse");
        // A fresh entry replaces any stored one with the same key, so of two port-misuse lines for
        // the same name only the last one's settings remain.
        HTTPPortMisuse action = new HTTPPortMisuse(key);
        getPortMisuses().put(key, action);
        action.populate(config, cmd);
      }
      else if (cmdName.equals("request-method")) {
        XDMHashCollection methods = null;
        String key = null;
        AppFwAction action = null;
        // The "extension" form is checked first. A request-method line with neither marker leaves
        // key and methods null and is skipped.
        if (cmd.containsKey("extension")) {
          methods = getRequestMethodExts();
          key = cmd.getValue("reqext");
          action = new HTTPReqMethodExt(key);
        }
        else if (cmd.containsKey("rfc")) {
          methods = getRequestMethodRfcs();
          key = cmd.getValue("reqrfc");
          action = new HTTPReqMethodRfc(key);
        }

        if (key != null && methods != null) {
          methods.put(key, action);
          action.populate(config, cmd);
        }
      }
      else if (cmdName.equals("transfer-encoding")) {
        String key = cmd.getValue("encodingtype");
        // As with port misuse, a repeated encoding name replaces the earlier entry.
        AppFwAction action = new HTTPTransEncoding(key);
        getTransferEncodings().put(key, action);
        action.populate(config, cmd);
      }
    }
  }

  /**
   * Marks the object modified only when the value actually changes, so setting the current value
   * again does not flag it.
   */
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
