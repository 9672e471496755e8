/*
 * Holds one VLAN's wireless encryption settings (broadcast-key rotation, a WEP key, and an
 * encryption mode of either mandatory WEP or a cipher list) and turns them into CLI command value
 * sets. populate fills the fields from a parsed "broadcast-key" or "encryption" command, and the
 * setters change them one at a time, calling setModified. generateDelta chooses delete, add or
 * change against a backup copy, and each path appends to the ConfigValues in a fixed order:
 * broadcast key, then WEP key, then mode. Three builders produce the individual commands for
 * action 1 (add), 2 (delete) or 3 (change), returning null when the command cannot be formed.
 */
package com.cisco.xdm.data.wireless;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

/**
 * Every builder treats a non-positive _vlanId as "no command", so the VLAN id must be set before
 * any output appears.
 */
public class WirelessEncryption extends XDMObject {

    /**
     * A value of zero or less makes every builder return null; the constructor sets it.
     */
    private int _vlanId = 0;
    /**
     * Zero is emitted as key number 1 by the key builders, so a key parsed or set as 0 and one set
     * as 1 produce the same command.
     */
    private int _keyNum = 0;
    /**
     * Only 0 and 7 are emitted; building a key command resets any other value in this field to 0.
     */
    private int _encrType = 0;
    /**
     * Defaults to 30; a negative value makes the broadcast-key add command return null.
     */
    private int _keyRotation = 30;
    /**
     * Key text; while it is null, no key add or key change command is built.
     */
    private String _encrKey = null;
    /**
     * populate sets this to "WEP" when it reads a key or mandatory WEP; the command builders never
     * read it.
     */
    private String _encryption = null;

    /**
     * Gates generateAddCmd and generateDeleteCmd only; generateChangeCmd compares the other flags
     * regardless of it.
     */
    private boolean _isEncrypted = false;
    private boolean _encr_key = false;
    private boolean _encr_key_size_40 = false;
    private boolean _encr_key_size_128 = false;
    private boolean _encr_key_transmit = false;
    private boolean _encr_mode = false;
    private boolean _encr_mode_cipher = false;
    /**
     * The three cipher flags are independent, so any combination of tkip, aes-ccm and wep128 can
     * be selected under cipher mode.
     */
    private boolean _encr_mode_aes_ccm = false;
    private boolean _encr_mode_tkip = false;
    private boolean _encr_mode_wep128 = false;
    /**
     * When true, this takes precedence over cipher mode in both the add and the change builders.
     */
    private boolean _encr_mode_wep_mandatory = false;

    private boolean _broadcast_key = false;
    private boolean _broadcast_key_change = false;

    /**
     * Each constant is a key into CmdValues; where a value is stored under its own name, it marks
     * a keyword token in the command rather than a user value.
     */
    private static final String KEY_BROADCAST_KEY = "broadcast-key";
    private static final String KEY_VLAN = "vlan";
    private static final String KEY_VLAN_ID = "vlanId";
    private static final String KEY_CHANGE = "change";
    private static final String KEY_ROTATION = "keyRotation";
    private static final String KEY_ENCR = "encryption";
    private static final String KEY_ENCR_MODE = "mode";
    private static final String KEY_ENCR_MODE_CIPHERS = "ciphers";
    private static final String KEY_ENCR_CIPHERS_AES_CCM = "aes-ccm";
    private static final String KEY_ENCR_CIPHERS_TKIP = "tkip";
    private static final String KEY_ENCR_CIPHERS_WEP128 = "wep128";
    private static final String KEY_ENCR_MODE_WEP = "wep";
    private static final String KEY_WEP_MANDATORY = "mandatory";
    private static final String KEY_ENCR_KEY = "key";
    private static final String KEY_ENCR_KEY_NUM = "keyNum";
    private static final String KEY_ENCR_SIZE = "size";
    private static final String KEY_ENCR_KEY_SIZE = "keySize";
    private static final String KEY_ENCR_KEY_40 = "40Bit";
    private static final String KEY_ENCR_KEY_128 = "128Bit";
    private static final String KEY_ENCR_ENTYPE = "encryptionType";
    private static final String KEY_ENCR_ENKEY = "encrKey";
    private static final String KEY_ENCR_TRANSMITKEY = "transmit-key";
    /**
     * Three cipher slots: populate accepts any cipher in any slot, while the add builder writes
     * tkip to slot 1, aes-ccm to slot 2 and wep128 to slot 3.
     */
    private static final String KEY_CIPHERSNAME_1 = "ciphersName1";
    private static final String KEY_CIPHERSNAME_2 = "ciphersName2";
    private static final String KEY_CIPHERSNAME_3 = "ciphersName3";

    private static final String WEP = "WEP";

    /**
     * The VLAN id is assigned directly, so setModified is not called; all flags stay false, so a
     * new object emits nothing on add until it is marked encrypted.
     */
    public WirelessEncryption(int vlan, XDMObject parent) {
        super(parent);
        _vlanId = vlan;
    }

    /**
     * Emits this object's full configuration when no backup exists: broadcast key first, then the
     * WEP key, then the mode, each added only when its builder returns a command.
     */
    private void generateAddCmd(ConfigValues values) {
        CmdValues encrypWepCmdVal, encrypModeCmdVal;
        CmdValues broadcastKeyCmdVal;

        // An object not marked encrypted adds no commands, even when individual flags are set.
        if (!isEncrypted()) {
            return;
        }

        if (isBroadcastKey()) {
            broadcastKeyCmdVal = generateBroadcastKeyCmd(1, null);
            if (broadcastKeyCmdVal != null) {
                values.addCmdValues(broadcastKeyCmdVal);
            }
        }
        if (isEncrKey()) {
            encrypWepCmdVal = generateEncryptionWEPCmd(1, null);
            if (encrypWepCmdVal != null) {
                values.addCmdValues(encrypWepCmdVal);
            }
        }

        // Mandatory WEP wins over cipher mode; cipher mode with no cipher flag set adds no mode
        // command.
        if (isEncrModeWepMandatory()) {
            encrypModeCmdVal = generateEncryptionModeCmd(1, null);
            if (encrypModeCmdVal != null) {
                values.addCmdValues(encrypModeCmdVal);
            }
        } else {
            if (isEncrModeCipher()) {
                if (isEncrModeTkip() || isEncrModeAesCcm() || isEncrModeWep128()) {
                    encrypModeCmdVal = generateEncryptionModeCmd(1, null);
                    if (encrypModeCmdVal != null) {
                        values.addCmdValues(encrypModeCmdVal);
                    }
                }
            }
        }
    }

    // action: 1 = add, 2 = delete, 3 = change
    private CmdValues generateBroadcastKeyCmd(int action, WirelessEncryption backupObj) {

        // The command name is "broadcast-key" for all three actions; an action outside 1 to 3
        // falls through to null.
        CmdValues subcmdval = new CmdValues(KEY_BROADCAST_KEY);
        switch (action) {
            case 1:
                // Example: VLAN 10 with rotation 30 gives vlan, vlanId "10", change, keyRotation
                // "30"; VLAN 0 or rotation -1 gives null.
                if (_vlanId <= 0 || _keyRotation < 0) {
                    return null;
                }
                subcmdval.addValue(KEY_VLAN, KEY_VLAN);
                subcmdval.addValue(KEY_VLAN_ID, Integer.toString(_vlanId));
                subcmdval.addValue(KEY_CHANGE, KEY_CHANGE);
                subcmdval.addValue(KEY_ROTATION, Integer.toString(_keyRotation));
                subcmdval.setAction(action);
                return subcmdval;

            // Removal is identified by this object's VLAN alone, and backupObj is not consulted,
            // so a null backup is accepted.
            case 2:
                if (_vlanId <= 0) {
                    return null;
                }
                subcmdval.addValue(KEY_VLAN, KEY_VLAN);
                subcmdval.addValue(KEY_VLAN_ID, Integer.toString(_vlanId));
                subcmdval.setAction(action);
                return subcmdval;

            // Requires a non-null backupObj. The builder returns null when neither the VLAN nor
            // the rotation moved, or when either VLAN is not positive.
            case 3:
                if ((_vlanId == backupObj._vlanId && _keyRotation == backupObj._keyRotation)
                        || _vlanId <= 0 || backupObj._vlanId <= 0) {
                    return null;
                }
                // Each new value is paired with its old value. Example: VLAN 10 to 20 with
                // rotation 30 in both gives values 20/30 and old values 10/30.
                subcmdval.addValue(KEY_VLAN, KEY_VLAN);
                subcmdval.addOldValue(KEY_VLAN, KEY_VLAN);
                subcmdval.addValue(KEY_VLAN_ID, Integer.toString(_vlanId));
                subcmdval.addOldValue(KEY_VLAN_ID, Integer.toString(backupObj._vlanId));
                subcmdval.addValue(KEY_CHANGE, KEY_CHANGE);
                subcmdval.addOldValue(KEY_CHANGE, KEY_CHANGE);
                subcmdval.addValue(KEY_ROTATION, Integer.toString(_keyRotation));
                subcmdval.addOldValue(KEY_ROTATION, Integer.toString(backupObj._keyRotation));
                subcmdval.setAction(action);
                return subcmdval;

            default:
                break;
        }

        return null;
    }

    /**
     * Compares this object with its backup in three groups (broadcast key, WEP key, mode) and
     * appends only the commands whose state differs. Unlike add and delete, this path is not gated
     * by isEncrypted.
     */
    private void generateChangeCmd(WirelessEncryption backup, ConfigValues values) {
        CmdValues encrypWepCmdVal, encrypModeCmdVal;
        CmdValues broadcastKeyCmdVal;

        // A broadcast-key change is sent when the VLAN moved while either side has a broadcast
        // key, or when both have one with different rotations. Example: VLAN 10 in both, rotation
        // 30 then 60, gives a change.
        if (_vlanId > 0 && (isBroadcastKey() || backup.isBroadcastKey())
                && (_vlanId != backup._vlanId
                    || (isBroadcastKey() && backup.isBroadcastKey() && _keyRotation != backup._keyRotation))) {
            broadcastKeyCmdVal = generateBroadcastKeyCmd(3, backup);
            if (broadcastKeyCmdVal != null) {
                values.addCmdValues(broadcastKeyCmdVal);
            }
        }

        // A broadcast key newly enabled is added from this object's values; the backup plays no
        // part.
        if (isBroadcastKey() && !backup.isBroadcastKey()) {
            broadcastKeyCmdVal = generateBroadcastKeyCmd(1, null);
            if (broadcastKeyCmdVal != null) {
                values.addCmdValues(broadcastKeyCmdVal);
            }
        }

        // A broadcast key newly disabled is deleted using this object's VLAN id, since the delete
        // builder ignores the backup it is given.
        if (!isBroadcastKey() && backup.isBroadcastKey()) {
            broadcastKeyCmdVal = generateBroadcastKeyCmd(2, backup);
            if (broadcastKeyCmdVal != null) {
                values.addCmdValues(broadcastKeyCmdVal);
            }
        }

        // When a key appears and the backup used cipher mode, the mode is deleted before the key
        // add is appended; the add builder ignores the backup passed to it.
        if (isEncrKey() && !backup.isEncrKey()) {
            if (backup.isEncrModeCipher()) {
                encrypModeCmdVal = generateEncryptionModeCmd(2, null);
                if (encrypModeCmdVal != null) {
                    values.addCmdValues(encrypModeCmdVal);
                }
            }
            encrypWepCmdVal = generateEncryptionWEPCmd(1, backup);
            if (encrypWepCmdVal != null) {
                values.addCmdValues(encrypWepCmdVal);
            }
        }

        // A removed key is deleted by this object's VLAN and key number.
        if (!isEncrKey() && backup.isEncrKey() && _vlanId > 0) {
            encrypWepCmdVal = generateEncryptionWEPCmd(2, null);
            if (encrypWepCmdVal != null) {
                values.addCmdValues(encrypWepCmdVal);
            }
        }

        // When both sides have a key, the change builder returns null unless the VLAN or the key
        // text differs. A change in key number, size or type alone therefore emits nothing here.
        if (isEncrKey() && backup.isEncrKey() && _vlanId > 0 && _encrKey != null) {
            encrypWepCmdVal = generateEncryptionWEPCmd(3, backup);
            if (encrypWepCmdVal != null) {
                values.addCmdValues(encrypWepCmdVal);
            }
        }

        // Mandatory WEP is sent when newly enabled or when its VLAN moved. Action 3 is used only
        // if the backup was already mandatory on another VLAN (for example VLAN 10 to 20);
        // otherwise action 1 is used.
        if (isEncrModeWepMandatory() && (!backup.isEncrModeWepMandatory() || _vlanId != backup._vlanId)) {
            encrypModeCmdVal = generateEncryptionModeCmd(
                    _vlanId != backup._vlanId && backup.isEncrModeWepMandatory() ? 3 : 1, backup);
            if (encrypModeCmdVal != null) {
                values.addCmdValues(encrypModeCmdVal);
            }
        }

        // Mandatory WEP turned off deletes the mode only when cipher mode is not taking over; if
        // it is, the cipher branch below writes the new mode.
        if (!isEncrModeWepMandatory() && backup.isEncrModeWepMandatory() && !isEncrModeCipher()) {
            encrypModeCmdVal = generateEncryptionModeCmd(2, backup);
            if (encrypModeCmdVal != null) {
                values.addCmdValues(encrypModeCmdVal);
            }
        }

        // Cipher mode is resent when the VLAN or any cipher flag differs. Action 3 is used only if
        // the VLAN moved and the backup already used ciphers, so a cipher change on the same VLAN
        // is sent as an add carrying the full cipher list.
        if (isEncrModeCipher()) {
            if (_vlanId != backup._vlanId ||
                    isEncrModeTkip() != backup.isEncrModeTkip() ||
                    isEncrModeAesCcm() != backup.isEncrModeAesCcm() ||
                    isEncrModeWep128() != backup.isEncrModeWep128()) {
                encrypModeCmdVal = generateEncryptionModeCmd(
                        _vlanId != backup._vlanId && backup.isEncrModeCipher() ? 3 : 1, backup);
                if (encrypModeCmdVal != null) {
                    values.addCmdValues(encrypModeCmdVal);
                }
            }
        }

        // Cipher mode turned off deletes the mode unless mandatory WEP replaced it, which the
        // earlier branch already wrote.
        if (!isEncrModeCipher() && backup.isEncrModeCipher() && !isEncrModeWepMandatory()) {
            encrypModeCmdVal = generateEncryptionModeCmd(2, backup);
            if (encrypModeCmdVal != null) {
                values.addCmdValues(encrypModeCmdVal);
            }
        }
    }

    /**
     * Mirrors generateAddCmd with action 2 in the same order and under the same gates, building
     * each delete from this object's own fields.
     */
    private void generateDeleteCmd(ConfigValues values) {
        CmdValues encrypModeCmdVal, encrypWepCmdVal;
        CmdValues broadcastKeyCmdVal;

        if (!isEncrypted()) {
            return;
        }

        if (isBroadcastKey()) {
            broadcastKeyCmdVal = generateBroadcastKeyCmd(2, null);
            if (broadcastKeyCmdVal != null) {
                values.addCmdValues(broadcastKeyCmdVal);
            }
        }

        if (isEncrKey()) {
            encrypWepCmdVal = generateEncryptionWEPCmd(2, null);
            if (encrypWepCmdVal != null) {
                values.addCmdValues(encrypWepCmdVal);
            }
        }

        if (isEncrModeWepMandatory()) {
            encrypModeCmdVal = generateEncryptionModeCmd(2, null);
            if (encrypModeCmdVal != null) {
                values.addCmdValues(encrypModeCmdVal);
            }
        } else {
            if (isEncrModeCipher()) {
                if (isEncrModeTkip() || isEncrModeAesCcm() || isEncrModeWep128()) {
                    encrypModeCmdVal = generateEncryptionModeCmd(2, null);
                    if (encrypModeCmdVal != null) {
                        values.addCmdValues(encrypModeCmdVal);
                    }
                }
            }
        }
    }

    /**
     * Entry point for delta generation. When isBackup() is true this object's commands are
     * deleted; with a null backup they are added; otherwise a change set is built against the
     * backup.
     */
    public void generateDelta(XDMObject backup, ConfigValues values) throws XDMException {

        WirelessEncryption backupObj = null;

        if (isBackup()) {
            generateDeleteCmd(values);
        } else {
            if (backup == null) {
                generateAddCmd(values);
            } else {
                // The cast throws ClassCastException if the backup is not a WirelessEncryption.
                backupObj = (WirelessEncryption) backup;
                // When equals reports the two objects as equal, nothing is appended.
                if (!this.equals(backupObj)) {
                    generateChangeCmd(backupObj, values);
                }
            }
        }
    }

    // action: 1 = add, 2 = delete, 3 = change
    private CmdValues generateEncryptionModeCmd(int action, WirelessEncryption backupObj) {
        // All three actions build an "encryption" command keyed by VLAN. Action 3 needs a non-null
        // backupObj, and an action outside 1 to 3 returns null.
        CmdValues subcmdval = new CmdValues(KEY_ENCR);
        switch (action) {
            case 1:
                if (_vlanId <= 0) {
                    return null;
                }

                subcmdval.addValue(KEY_VLAN, KEY_VLAN);
                subcmdval.addValue(KEY_VLAN_ID, Integer.toString(_vlanId));

                // With neither mandatory WEP nor cipher mode set, the add carries only the VLAN
                // tokens. Example: tkip and aes-ccm give ciphersName1 "tkip" and ciphersName2
                // "aes-ccm", leaving slot 3 empty.
                if (isEncrModeWepMandatory()) {
                    subcmdval.addValue(KEY_ENCR_MODE, KEY_ENCR_MODE);
                    subcmdval.addValue(KEY_ENCR_MODE_WEP, KEY_ENCR_MODE_WEP);
                    subcmdval.addValue(KEY_WEP_MANDATORY, KEY_WEP_MANDATORY);
                } else if (isEncrModeCipher()) {
                    subcmdval.addValue(KEY_ENCR_MODE, KEY_ENCR_MODE);
                    subcmdval.addValue(KEY_ENCR_MODE_CIPHERS, KEY_ENCR_MODE_CIPHERS);
                    if (isEncrModeTkip()) {
                        subcmdval.addValue(KEY_CIPHERSNAME_1, KEY_ENCR_CIPHERS_TKIP);
                    }
                    if (isEncrModeAesCcm()) {
                        subcmdval.addValue(KEY_CIPHERSNAME_2, KEY_ENCR_CIPHERS_AES_CCM);
                    }
                    if (isEncrModeWep128()) {
                        subcmdval.addValue(KEY_CIPHERSNAME_3, KEY_ENCR_CIPHERS_WEP128);
                    }
                }

                subcmdval.setAction(action);
                return subcmdval;

            case 2:
                if (_vlanId <= 0) {
                    return null;
                }

                subcmdval.addValue(KEY_VLAN, KEY_VLAN);
                subcmdval.addValue(KEY_VLAN_ID, Integer.toString(_vlanId));

                // The bare "mode" keyword with no sub-options identifies the mode to remove.
                subcmdval.addValue(KEY_ENCR_MODE, KEY_ENCR_MODE);
                subcmdval.setAction(action);
                return subcmdval;


            case 3:
                // VLAN moved: new and old VLAN ids are paired. Under cipher mode, each cipher is
                // keyed by its own name rather than a ciphersName slot, and the current ciphers
                // become new values while the backup's become old values.
                if (_vlanId != backupObj._vlanId && _vlanId > 0) {
                    subcmdval.addValue(KEY_VLAN, KEY_VLAN);
                    subcmdval.addOldValue(KEY_VLAN, KEY_VLAN);
                    subcmdval.addValue(KEY_VLAN_ID, Integer.toString(_vlanId));
                    subcmdval.addOldValue(KEY_VLAN_ID, Integer.toString(backupObj._vlanId));

                    if (isEncrModeWepMandatory()) {
                        subcmdval.addValue(KEY_ENCR_MODE, KEY_ENCR_MODE);
                        subcmdval.addOldValue(KEY_ENCR_MODE, KEY_ENCR_MODE);
                        subcmdval.addValue(KEY_ENCR_MODE_WEP, KEY_ENCR_MODE_WEP);
                        subcmdval.addOldValue(KEY_ENCR_MODE_WEP, KEY_ENCR_MODE_WEP);
                        subcmdval.addValue(KEY_WEP_MANDATORY, KEY_WEP_MANDATORY);
                        subcmdval.addOldValue(KEY_WEP_MANDATORY, KEY_WEP_MANDATORY);
                    } else if (isEncrModeCipher()) {
                        subcmdval.addValue(KEY_ENCR_MODE, KEY_ENCR_MODE);
                        subcmdval.addOldValue(KEY_ENCR_MODE, KEY_ENCR_MODE);
                        subcmdval.addValue(KEY_ENCR_MODE_CIPHERS, KEY_ENCR_MODE_CIPHERS);
                        subcmdval.addOldValue(KEY_ENCR_MODE_CIPHERS, KEY_ENCR_MODE_CIPHERS);
                        if (isEncrModeTkip()) {
                            subcmdval.addValue(KEY_ENCR_CIPHERS_TKIP, KEY_ENCR_CIPHERS_TKIP);
                        }
                        if (isEncrModeAesCcm()) {
                            subcmdval.addValue(KEY_ENCR_CIPHERS_AES_CCM, KEY_ENCR_CIPHERS_AES_CCM);
                        }
                        if (isEncrModeWep128()) {
                            subcmdval.addValue(KEY_ENCR_CIPHERS_WEP128, KEY_ENCR_CIPHERS_WEP128);
                        }
                        if (backupObj.isEncrModeTkip()) {
                            subcmdval.addOldValue(KEY_ENCR_CIPHERS_TKIP, KEY_ENCR_CIPHERS_TKIP);
                        }
                        if (backupObj.isEncrModeAesCcm()) {
                            subcmdval.addOldValue(KEY_ENCR_CIPHERS_AES_CCM, KEY_ENCR_CIPHERS_AES_CCM);
                        }
                        if (backupObj.isEncrModeWep128()) {
                            subcmdval.addOldValue(KEY_ENCR_CIPHERS_WEP128, KEY_ENCR_CIPHERS_WEP128);
                        }
                    }

                    subcmdval.setAction(action);
                    return subcmdval;
                } else {
                    // Same VLAN with a differing cipher set: only new values are written, with no
                    // old values. With equal ciphers or a non-positive VLAN, control reaches the
                    // break and null is returned.
                    if (_vlanId == backupObj._vlanId && _vlanId > 0) {
                        if (_encr_mode_tkip != backupObj._encr_mode_tkip ||
                                _encr_mode_aes_ccm != backupObj._encr_mode_aes_ccm ||
                                _encr_mode_wep128 != backupObj._encr_mode_wep128) {
                            subcmdval.addValue(KEY_VLAN, KEY_VLAN);
                            subcmdval.addValue(KEY_VLAN_ID, Integer.toString(_vlanId));

                            if (isEncrModeCipher()) {
                                subcmdval.addValue(KEY_ENCR_MODE, KEY_ENCR_MODE);
                                subcmdval.addValue(KEY_ENCR_MODE_CIPHERS, KEY_ENCR_MODE_CIPHERS);
                                if (isEncrModeTkip()) {
                                    subcmdval.addValue(KEY_ENCR_CIPHERS_TKIP, KEY_ENCR_CIPHERS_TKIP);
                                }
                                if (isEncrModeAesCcm()) {
                                    subcmdval.addValue(KEY_ENCR_CIPHERS_AES_CCM, KEY_ENCR_CIPHERS_AES_CCM);
                                }
                                if (isEncrModeWep128()) {
                                    subcmdval.addValue(KEY_ENCR_CIPHERS_WEP128, KEY_ENCR_CIPHERS_WEP128);
                                }
                            }
                            subcmdval.setAction(action);
                            return subcmdval;
                        }
                    }
                }
                break;

            default:
                break;

        }
        return null;
    }

    // action: 1 = add, 2 = delete, 3 = change
    private CmdValues generateEncryptionWEPCmd(int action, WirelessEncryption backupObj) {

        // Builds the "encryption vlan ... key" command. Action 3 needs a non-null backupObj, and
        // an action outside 1 to 3 returns null.
        CmdValues subcmdval = new CmdValues(KEY_ENCR);
        switch (action) {
            case 1:
                if (_vlanId <= 0 || _encrKey == null) {
                    return null;
                }

                subcmdval.addValue(KEY_VLAN, KEY_VLAN);
                subcmdval.addValue(KEY_VLAN_ID, Integer.toString(_vlanId));
                subcmdval.addValue(KEY_ENCR_KEY, KEY_ENCR_KEY);
                // Key number 0 is written as "1"; the same mapping is repeated in the delete and
                // change actions.
                if (_keyNum == 0) {
                    subcmdval.addValue(KEY_ENCR_KEY_NUM, Integer.toString(1));
                } else {
                    subcmdval.addValue(KEY_ENCR_KEY_NUM, Integer.toString(_keyNum));
                }
                // The "size" keyword is always written, but a size value follows only when a size
                // flag is set. The 40-bit flag wins when both are set.
                subcmdval.addValue(KEY_ENCR_SIZE, KEY_ENCR_SIZE);

                if (_encr_key_size_40) {
                    subcmdval.addValue(KEY_ENCR_KEY_SIZE, KEY_ENCR_KEY_40);
                } else {
                    if (_encr_key_size_128) {
                        subcmdval.addValue(KEY_ENCR_KEY_SIZE, KEY_ENCR_KEY_128);
                    }
                }

                // Side effect: a type other than 0 or 7 is overwritten with 0 in this object
                // before being emitted. Example: a type of 5 becomes 0 and "0" is sent.
                if (_encrType == 0 || _encrType == 7) {
                    subcmdval.addValue(KEY_ENCR_ENTYPE, Integer.toString(_encrType));
                } else {
                    _encrType = 0;
                    subcmdval.addValue(KEY_ENCR_ENTYPE, Integer.toString(_encrType));
                }
                subcmdval.addValue(KEY_ENCR_ENKEY, _encrKey);
                subcmdval.addValue(KEY_ENCR_TRANSMITKEY, KEY_ENCR_TRANSMITKEY);
                subcmdval.setAction(action);
                return subcmdval;

            case 2:
                if (_vlanId <= 0) {
                    return null;
                }

                // The key is identified only by VLAN and key number; size, type and key text are
                // left out of a delete.
                subcmdval.addValue(KEY_VLAN, KEY_VLAN);
                subcmdval.addValue(KEY_VLAN_ID, Integer.toString(_vlanId));

                subcmdval.addValue(KEY_ENCR_KEY, KEY_ENCR_KEY);
                if (_keyNum == 0) {
                    subcmdval.addValue(KEY_ENCR_KEY_NUM, Integer.toString(1));
                } else {
                    subcmdval.addValue(KEY_ENCR_KEY_NUM, Integer.toString(_keyNum));
                }
                subcmdval.setAction(action);
                return subcmdval;

            case 3:
                // The key text is compared null-safely. An unchanged VLAN and key text yields null
                // even when the number, size or type differ.
                if (_vlanId == backupObj._vlanId
                        && (_encrKey == null ? backupObj._encrKey == null : _encrKey.equals(backupObj._encrKey))) {
                    return null;
                }

                // A non-positive VLAN or a null key text skips the command and returns null
                // through the break.
                if (_vlanId > 0 && _encrKey != null) {
                    subcmdval.addValue(KEY_VLAN, KEY_VLAN);
                    subcmdval.addOldValue(KEY_VLAN, KEY_VLAN);
                    subcmdval.addValue(KEY_VLAN_ID, Integer.toString(_vlanId));
                    subcmdval.addOldValue(KEY_VLAN_ID, Integer.toString(backupObj._vlanId));
                    subcmdval.addValue(KEY_ENCR_KEY, KEY_ENCR_KEY);
                    subcmdval.addOldValue(KEY_ENCR_KEY, KEY_ENCR_KEY);
                    if (_keyNum == 0) {
                        subcmdval.addValue(KEY_ENCR_KEY_NUM, Integer.toString(1));
                    } else {
                        subcmdval.addValue(KEY_ENCR_KEY_NUM, Integer.toString(_keyNum));
                    }

                    // The backup's key number gets the same 0-to-1 mapping for the old value.
                    if (backupObj._keyNum == 0) {
                        subcmdval.addOldValue(KEY_ENCR_KEY_NUM, Integer.toString(1));
                    } else {
                        subcmdval.addOldValue(KEY_ENCR_KEY_NUM, Integer.toString(backupObj._keyNum));
                    }

                    subcmdval.addValue(KEY_ENCR_SIZE, KEY_ENCR_SIZE);
                    subcmdval.addOldValue(KEY_ENCR_SIZE, KEY_ENCR_SIZE);

                    if (_encr_key_size_40) {
                        subcmdval.addValue(KEY_ENCR_KEY_SIZE, KEY_ENCR_KEY_40);
                    } else {
                        if (_encr_key_size_128) {
                            subcmdval.addValue(KEY_ENCR_KEY_SIZE, KEY_ENCR_KEY_128);
                        }
                    }
                    if (backupObj._encr_key_size_40) {
                        subcmdval.addOldValue(KEY_ENCR_KEY_SIZE, KEY_ENCR_KEY_40);
                    } else {
                        if (backupObj._encr_key_size_128) {
                            subcmdval.addOldValue(KEY_ENCR_KEY_SIZE, KEY_ENCR_KEY_128);
                        }
                    }
                    if (_encrType == 0 || _encrType == 7) {
                        subcmdval.addValue(KEY_ENCR_ENTYPE, Integer.toString(_encrType));
                    } else {
                        _encrType = 0;
                        subcmdval.addValue(KEY_ENCR_ENTYPE, Integer.toString(_encrType));
                    }
                    // The backup object's own type field is normalized to 0 when it is not 0 or 7,
                    // so this call changes the backup too.
                    if (backupObj._encrType == 0 || backupObj._encrType == 7) {
                        subcmdval.addOldValue(KEY_ENCR_ENTYPE, Integer.toString(backupObj._encrType));
                    } else {
                        backupObj._encrType = 0;
                        subcmdval.addOldValue(KEY_ENCR_ENTYPE, Integer.toString(backupObj._encrType));
                    }
                    subcmdval.addValue(KEY_ENCR_ENKEY, _encrKey);
                    subcmdval.addOldValue(KEY_ENCR_ENKEY, backupObj._encrKey);
                    subcmdval.addValue(KEY_ENCR_TRANSMITKEY, KEY_ENCR_TRANSMITKEY);
                    subcmdval.addOldValue(KEY_ENCR_TRANSMITKEY, KEY_ENCR_TRANSMITKEY);
                    subcmdval.setAction(action);
                    return subcmdval;
                }
                break;

            default:
                break;
        }

        return null;
    }

    public String getEncrKey() {
        return _encrKey;
    }

    public int getEncrType() {
        return _encrType;
    }

    public String getEncryption() {
        return _encryption;
    }

    public int getKeyNum() {
        return _keyNum;
    }

    public int getKeyRotation() {
        return _keyRotation;
    }

    public int getVlanId() {
        return _vlanId;
    }

    public boolean isBroadcastKey() {
        return _broadcast_key;
    }

    public boolean isBroadcastKeyChange() {
        return _broadcast_key_change;
    }

    public boolean isEncrKey() {
        return _encr_key;
    }

    public boolean isEncrKeySize128() {
        return _encr_key_size_128;
    }

    public boolean isEncrKeySize40() {
        return _encr_key_size_40;
    }

    public boolean isEncrKeyTransmit() {
        return _encr_key_transmit;
    }

    public boolean isEncrMode() {
        return _encr_mode;
    }

    public boolean isEncrModeAesCcm() {
        return _encr_mode_aes_ccm;
    }

    public boolean isEncrModeCipher() {
        return _encr_mode_cipher;
    }

    public boolean isEncrModeTkip() {
        return _encr_mode_tkip;
    }

    public boolean isEncrModeWep128() {
        return _encr_mode_wep128;
    }

    public boolean isEncrModeWepMandatory() {
        return _encr_mode_wep_mandatory;
    }

    /**
     * The master flag that generateAddCmd and generateDeleteCmd check before emitting anything.
     */
    public boolean isEncrypted() {
        return _isEncrypted;
    }

    // Fills the fields from a parsed "broadcast-key" or "encryption" command.
    public void populate(ConfigValues config, CmdValues cmdVal) throws XDMException, CliGPBException {
        // A null command or a null config returns without changing any field.
        if (cmdVal == null) {
            return;
        }

        if (config == null) {
            return;
        }

        // Any broadcast-key command marks the object encrypted; the rotation is read only when
        // "change" is present. Integer.parseInt throws NumberFormatException on a missing or
        // non-numeric rotation.
        if (cmdVal.getCmdName().equals(KEY_BROADCAST_KEY)) {
            _isEncrypted = true;
            _broadcast_key = true;
            if (cmdVal.containsKey(KEY_CHANGE)) {
                _broadcast_key_change = true;
                String rotationTime = cmdVal.getValue(KEY_ROTATION);
                _keyRotation = Integer.parseInt(rotationTime);
            }
        }

        if (cmdVal.getCmdName().equals(KEY_ENCR)) {
            _isEncrypted = true;

            if (cmdVal.containsKey(KEY_ENCR_KEY)) {
                _encr_key = true;

                // A key command must carry a numeric keyNum and encryptionType, or
                // Integer.parseInt throws NumberFormatException.
                String keyNum = cmdVal.getValue(KEY_ENCR_KEY_NUM);
                _keyNum = Integer.parseInt(keyNum);
                if (cmdVal.containsKey(KEY_ENCR_SIZE)) {
                    String keySize = cmdVal.getValue(KEY_ENCR_KEY_SIZE);
                    // Size text is matched ignoring case; an unrecognized size leaves both size
                    // flags false.
                    if (keySize.equalsIgnoreCase(KEY_ENCR_KEY_40)) {
                        _encr_key_size_40 = true;
                    } else if (keySize.equalsIgnoreCase(KEY_ENCR_KEY_128)) {
                        _encr_key_size_128 = true;
                    }
                }

                String enType = cmdVal.getValue(KEY_ENCR_ENTYPE);
                _encrType = Integer.parseInt(enType);
                _encrKey = cmdVal.getValue(KEY_ENCR_ENKEY);
                if (cmdVal.containsKey(KEY_ENCR_TRANSMITKEY)) {
                    _encr_key_transmit = true;
                }

                _encryption = WEP;
            }

            // Fields are assigned directly here without setModified. Flags are only ever set,
            // never cleared, so repeated calls accumulate settings.
            if (cmdVal.containsKey(KEY_ENCR_MODE)) {
                _encr_mode = true;

                if (cmdVal.containsKey(KEY_ENCR_MODE_CIPHERS)) {
                    _encr_mode_cipher = true;
                    // Each slot may name any cipher, so the order on the command line does not
                    // matter. Example: slot 1 "aes-ccm" and slot 2 "tkip" set both flags.
                    if (cmdVal.containsKey(KEY_CIPHERSNAME_1)) {
                        String s = cmdVal.getValue(KEY_CIPHERSNAME_1);
                        if (s.equals(KEY_ENCR_CIPHERS_AES_CCM)) {
                            _encr_mode_aes_ccm = true;
                        } else if (s.equals(KEY_ENCR_CIPHERS_TKIP)) {
                            _encr_mode_tkip = true;
                        } else if (s.equals(KEY_ENCR_CIPHERS_WEP128)) {
                            _encr_mode_wep128 = true;
                        }
                    }
                    if (cmdVal.containsKey(KEY_CIPHERSNAME_2)) {
                        String s = cmdVal.getValue(KEY_CIPHERSNAME_2);
                        if (s.equals(KEY_ENCR_CIPHERS_AES_CCM)) {
                            _encr_mode_aes_ccm = true;
                        } else if (s.equals(KEY_ENCR_CIPHERS_TKIP)) {
                            _encr_mode_tkip = true;
                        } else if (s.equals(KEY_ENCR_CIPHERS_WEP128)) {
                            _encr_mode_wep128 = true;
                        }
                    }
                    if (cmdVal.containsKey(KEY_CIPHERSNAME_3)) {
                        String s = cmdVal.getValue(KEY_CIPHERSNAME_3);
                        if (s.equals(KEY_ENCR_CIPHERS_AES_CCM)) {
                            _encr_mode_aes_ccm = true;
                        } else if (s.equals(KEY_ENCR_CIPHERS_TKIP)) {
                            _encr_mode_tkip = true;
                        } else if (s.equals(KEY_ENCR_CIPHERS_WEP128)) {
                            _encr_mode_wep128 = true;
                        }
                    }
                }

                // Mandatory WEP is recognized only when both the "wep" and "mandatory" tokens are
                // present.
                if (cmdVal.containsKey(KEY_ENCR_MODE_WEP)) {
                    if (cmdVal.containsKey(KEY_WEP_MANDATORY)) {
                        _encr_mode_wep_mandatory = true;
                        _encryption = WEP;
                    }
                }
            }
        }
    }

    public void setBroadcastKey(boolean _broadcast_key) {
        this._broadcast_key = _broadcast_key;
        setModified();
    }

    public void setBroadcastKeyChange(boolean _broadcast_key_change) {
        this._broadcast_key_change = _broadcast_key_change;
        setModified();
    }

    /**
     * A null key blocks both the key add and the key change commands.
     */
    public void setEncrKey(String key) {
        _encrKey = key;
        setModified();
    }

    public void setEncrKeyTransmit(boolean _encr_key_transmit) {
        this._encr_key_transmit = _encr_key_transmit;
        setModified();
    }

    public void setEncrMode(boolean _encr_mode) {
        this._encr_mode = _encr_mode;
        setModified();
    }

    public void setEncrModeAesCcm(boolean _encr_mode_aes_ccm) {
        this._encr_mode_aes_ccm = _encr_mode_aes_ccm;
        setModified();
    }

    /**
     * Cipher mode adds a mode command only when at least one of the tkip, aes-ccm or wep128 flags
     * is also set.
     */
    public void setEncrModeCipher(boolean _encr_mode_cipher) {
        this._encr_mode_cipher = _encr_mode_cipher;
        setModified();
    }

    public void setEncrModeTkip(boolean _encr_mode_tkip) {
        this._encr_mode_tkip = _encr_mode_tkip;
        setModified();
    }

    public void setEncrModeWep128(boolean _encr_mode_wep128) {
        this._encr_mode_wep128 = _encr_mode_wep128;
        setModified();
    }

    /**
     * When true, this overrides cipher mode in the mode commands that are built.
     */
    public void setEncrModeWepMandatory(boolean _encr_mode_wep_mandatory) {
        this._encr_mode_wep_mandatory = _encr_mode_wep_mandatory;
        setModified();
    }

    /**
     * Only 0 and 7 survive command building; any other value is reset to 0 then.
     */
    public void setEncrType(int type) {
        _encrType = type;
        setModified();
    }

    public void setEncryption(String encr) {
        _encryption = encr;
        setModified();
    }

    public void setIsEncrKey(boolean _encr_key) {
        this._encr_key = _encr_key;
        setModified();
    }

    public void setIsEncrKeySize128(boolean _encr_key_size_128) {
        this._encr_key_size_128 = _encr_key_size_128;
        setModified();
    }

    /**
     * If both size flags are set, the 40-bit size is the one emitted.
     */
    public void setIsEncrKeySize40(boolean _encr_key_size_40) {
        this._encr_key_size_40 = _encr_key_size_40;
        setModified();
    }

    /**
     * Affects only the add and delete paths; a change against a backup ignores it.
     */
    public void setIsEncrypted(boolean _encrypted) {
        _isEncrypted = _encrypted;
        setModified();
    }

    /**
     * Zero is sent as key number 1.
     */
    public void setKeyNum(int num) {
        _keyNum = num;
        setModified();
    }

    /**
     * A negative rotation prevents the broadcast-key add.
     */
    public void setKeyRotation(int rotation) {
        _keyRotation = rotation;
        setModified();
    }

    /**
     * A value of zero or less suppresses every command this object builds.
     */
    public void setVlanId(int id) {
        _vlanId = id;
        setModified();
    }
}
