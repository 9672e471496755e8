/*
 * Models one ntp server entry together with the authentication key it refers to, and writes the
 * commands that set or remove it. populate reads the server command and then scans the whole
 * configuration for the authentication-key and trusted-key commands of that key number.
 * generateDelta writes the no form for the backup copy. For a new or changed server it first adds
 * any key, trusted-key and authenticate commands still missing, then the server command, then
 * update-calendar when the device has a hardware clock. The static vectors and flags are shared by
 * every instance and must be filled through the static methods before generateDelta runs, so that
 * commands already in the configuration are not written again.
 */
package com.cisco.xdm.data.systemproperties;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

import java.util.Vector;

/**
 * An NTP server the router synchronizes with:
 * <code>ntp server ADDR [key N] [prefer]</code>, together with the
 * authentication key it uses (<code>ntp authentication-key N md5 KEY</code>,
 * <code>ntp trusted-key N</code>).
 * <p>
 * The NTP commands that are not about one server (authenticate,
 * update-calendar, the keys, and the peers, broadcast and multicast
 * associations with their keys) are recorded in the class wide lists,
 * filled while the configuration is read.
 */
public class SDM_NTPClient extends XDMObject
{
    static final String KEY_NTP = "ntp";
    static final String KEY_SERVER = "server";
    static final String KEY_IPSERVER = "ipNTPserver";
    static final String KEY_SERVERKEYNUMBER = "serverkeynumber";
    static final String KEY_PREFER = "prefer";
    static final String KEY_AUTHENTICATIONKEY = "authentication-key";
    static final String KEY_NUMBER = "keyVal";
    static final String KEY_MD5 = "md5";
    static final String KEY_MD5VAL = "keyStr";
    static final String KEY_TRUSTED = "trusted-key";
    static final String KEY_TRUSTEDKEYVAL = "keytrusted";
    static final String KEY_AUTHENTICATE = "authenticate";
    static final String KEY_UPDATECALENDAR = "update-calendar";

    /**
     * Key numbers that have an authentication-key command, each recorded once; generateDelta skips
     * writing any key listed here.
     */
    private static Vector _authKeys = new Vector();
    private static Vector _trustedKeys = new Vector();
    private static Vector _peerAuthKeys = new Vector();
    private static Vector _peerServers = new Vector();
    /**
     * Set when the configuration already has "ntp authenticate", so no server adds it again.
     */
    private static boolean _authenticateCmd = false;
    private static boolean _calendarCmd = false;

    private String _ntpAddress = "";
    /**
     * Empty means the server uses no key; generateDelta then writes no key-related commands.
     */
    private String _keyNumber = "";
    private String _keyValue = "";
    private boolean _trusted = false;
    private boolean _prefer = false;

    public SDM_NTPClient()
    {
        super();
    }

    public static void addNTPAuthKeyToVector(String key)
    {
        if (!_authKeys.contains(key))
        {
            _authKeys.addElement(key);
        }
    }

    /** Peers may share a key: the key is recorded once for each of them. */
    public static void addNTPPeerAuthKeyToVector(String key)
    {
        _peerAuthKeys.addElement(key);
    }

    public static void addNTPPeerServerToVector(String address)
    {
        _peerServers.addElement(address);
    }

    public static void addNTPTrustedKeyToVector(String key)
    {
        if (!_trustedKeys.contains(key))
        {
            _trustedKeys.addElement(key);
        }
    }

    /**
     * Only the vectors are cleared; the authenticate and calendar flags keep their values.
     */
    public static void emptyAllKeyVectors()
    {
        _authKeys.removeAllElements();
        _trustedKeys.removeAllElements();
        _peerAuthKeys.removeAllElements();
        _peerServers.removeAllElements();
    }

    public static void removeNTPPeerAuthKeyToVector(String key)
    {
        // removeElement drops only the first equal entry, so a key recorded for two peers stays
        // recorded once for the other peer.
        _peerAuthKeys.removeElement(key);
    }

    public static void removeNTPPeerServerToVector(String address)
    {
        _peerServers.removeElement(address);
    }

    public static void setAuthenticateCommand(boolean flag)
    {
        _authenticateCmd = flag;
    }

    public static void setNTPCalendarCommand(boolean flag)
    {
        _calendarCmd = flag;
    }

    public boolean equals(Object obj)
    {
        if (obj == null || !(obj instanceof SDM_NTPClient))
        {
            return false;
        }
        SDM_NTPClient c = (SDM_NTPClient) obj;
        // The key value and trust are part of equality, so a changed key value alone makes
        // generateDelta write the commands again.
        return _ntpAddress.equals(c._ntpAddress) && _keyNumber.equals(c._keyNumber)
            && _keyValue.equals(c._keyValue) && _trusted == c._trusted
            && _prefer == c._prefer;
    }

    public void generateDelta(XDMObject backup, ConfigValues values)
        throws XDMException
    {
        CmdValues cmd = new CmdValues(KEY_NTP);
        cmd.addValue(KEY_SERVER, KEY_SERVER);
        cmd.addValue(KEY_IPSERVER, _ntpAddress);

        // The removal carries only the address, with no key or prefer, and is written even when
        // nothing changed.
        if (isBackup())
        {
            cmd.setAction(2);
            values.addCmdValues(cmd);
            return;
        }

        if (backup != null && equals(backup))
        {
            return;
        }

        if (_keyNumber.length() > 0)
        {
            // the key must be known and trusted before the server uses it
            if (_keyValue.length() > 0 && !_authKeys.contains(_keyNumber)
                && !containsNtpCmd(values, KEY_NUMBER, _keyNumber))
            {
                // Written only when the key value is known and the key is neither listed from the
                // configuration nor already added to values by another server using the same key
                // number.
                CmdValues keyCmd = new CmdValues(KEY_NTP);
                keyCmd.addValue(KEY_AUTHENTICATIONKEY, KEY_AUTHENTICATIONKEY);
                keyCmd.addValue(KEY_NUMBER, _keyNumber);
                keyCmd.addValue(KEY_MD5, KEY_MD5);
                keyCmd.addValue(KEY_MD5VAL, _keyValue);
                values.addCmdValues(keyCmd);
            }
            // Added only when this server's key was trusted in the configuration read and is not
            // yet listed or written.
            if (_trusted && !_trustedKeys.contains(_keyNumber)
                && !containsNtpCmd(values, KEY_TRUSTEDKEYVAL, _keyNumber))
            {
                CmdValues trustCmd = new CmdValues(KEY_NTP);
                trustCmd.addValue(KEY_TRUSTED, KEY_TRUSTED);
                trustCmd.addValue(KEY_TRUSTEDKEYVAL, _keyNumber);
                values.addCmdValues(trustCmd);
            }
            // Written at most once per delta: the first keyed server adds it, and containsNtpCmd
            // finds it for the others.
            if (!_authenticateCmd && !containsNtpCmd(values, KEY_AUTHENTICATE, KEY_AUTHENTICATE))
            {
                CmdValues authCmd = new CmdValues(KEY_NTP);
                authCmd.addValue(KEY_AUTHENTICATE, KEY_AUTHENTICATE);
                values.addCmdValues(authCmd);
            }
            // The key number is put on the server command even when its value was never found.
            cmd.addValue(KEY_SERVERKEYNUMBER, _keyNumber);
        }
        if (_prefer)
        {
            cmd.addValue(KEY_PREFER, KEY_PREFER);
        }
        values.addCmdValues(cmd);

        // keep the hardware calendar in step with the NTP time
        DeviceBase dev = (DeviceBase) getDevice();
        // The device must be known and its SystemProp must report a hardware clock; the command is
        // also skipped when the configuration or this delta already has it.
        if (!_calendarCmd && dev != null && dev.getSystemProp().isHardwareClockSupported()
            && !containsNtpCmd(values, KEY_UPDATECALENDAR, KEY_UPDATECALENDAR))
        {
            CmdValues calCmd = new CmdValues(KEY_NTP);
            calCmd.addValue(KEY_UPDATECALENDAR, KEY_UPDATECALENDAR);
            values.addCmdValues(calCmd);
        }
    }

    // Whether values already holds an ntp command with key = value
    private static boolean containsNtpCmd(ConfigValues values, String key, String value)
    {
        // Only set commands count, because action 2 is excluded: a removal of key 5 in values does
        // not hide a needed "ntp authentication-key 5". A second server using key 5 finds the
        // first server's command through keyVal = "5" and adds none.
        for (int i = 0; i < values.numCmds(); i++)
        {
            CmdValues cmd = values.getCmdValues(i);
            if (KEY_NTP.equals(cmd.getCmdName()) && cmd.getAction() != 2
                && value.equals(cmd.getValue(key)))
            {
                return true;
            }
        }
        return false;
    }

    public String getKeyNumber()
    {
        return _keyNumber;
    }

    public String getNTPAddress()
    {
        return _ntpAddress;
    }

    public void populate(ConfigValues config, CmdValues cmdVal)
        throws XDMException, CliGPBException
    {
        // Only server commands can be read, and anything else fails.
        if (cmdVal == null || !cmdVal.containsKey(KEY_SERVER))
        {
            throw new XDMException(4);
        }

        _ntpAddress = cmdVal.getValue(KEY_IPSERVER);
        // Prefer is true exactly when the keyword is present, so re-reading a command without it
        // resets the flag.
        _prefer = cmdVal.containsKey(KEY_PREFER);
        if (cmdVal.containsKey(KEY_SERVERKEYNUMBER))
        {
            _keyNumber = cmdVal.getValue(KEY_SERVERKEYNUMBER);
        }
        Log.getLog().debug(new StringBuffer("NTP server ").append(_ntpAddress)
            .append(" key ").append(_keyNumber).toString());

        // Without a key, or without the whole configuration, there is nothing to look up, and the
        // key value stays "" with trusted false.
        if (_keyNumber.length() == 0 || config == null)
        {
            return;
        }

        // the key value and its trust are given by other ntp commands
        for (int i = 0; i < config.numCmds(); i++)
        {
            CmdValues cmd = config.getCmdValues(i);
            // Command names are compared without regard to case, and no commands are skipped, so a
            // removed key is not picked up.
            if (!KEY_NTP.equalsIgnoreCase(cmd.getCmdName()) || cmd.isNoCmd())
            {
                continue;
            }
            if (cmd.containsKey(KEY_AUTHENTICATIONKEY)
                && _keyNumber.equals(cmd.getValue(KEY_NUMBER)))
            {
                // If several authentication-key commands share the number, the last one in the
                // configuration wins.
                _keyValue = cmd.getValue(KEY_MD5VAL);
            }
            else if (cmd.containsKey(KEY_TRUSTED)
                && _keyNumber.equals(cmd.getValue(KEY_TRUSTEDKEYVAL)))
            {
                _trusted = true;
            }
        }
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer("{ ntp server = ");
        sb.append(_ntpAddress);
        sb.append("\t_keyNumber = ").append(_keyNumber);
        sb.append("\t_trusted = ").append(_trusted);
        sb.append("\t_prefer = ").append(_prefer).append(" }");
        return sb.toString();
    }
}
