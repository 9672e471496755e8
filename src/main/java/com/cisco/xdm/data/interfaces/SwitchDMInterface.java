package com.cisco.xdm.data.interfaces;

import com.cisco.xdm.net.cmdsvc.CredentialRepository;

import java.util.Vector;

/**
 * Class for management of Device Manager interfaces on switches.  These
 * entries can contain a special flag to indicate what network address
 * that entity is to be reached at.
 */
public class SwitchDMInterface extends Ethernet {
    /* Flag used when entering special flag to indicate what address this
       entry is to be reached at */
    private static final String HEADER_SWDMADDR = "$SWDMADDR:";
    /**
     * The terminator is searched only after the header, so the "$" that begins HEADER_SWDMADDR is
     * never taken as the end.
     */
    private static final String END_SWDMADDR = "$";

    private CredentialRepository _credRep = null;
    private int _ttyPort = -1;
    private int _httpPort = 80;

    /**
     * Create a SwitchDMInterface with the given IfID
     */
    public SwitchDMInterface(IfID ifID) {
        super(ifID);
        setSupport(0, 1);
        setSupport(2, 1);
        setSupport(3, 1);
        setSupport(1, 1);
        setSupport(4, 1);
        setSupport(5, 1);
        setSupport(6, 1);
        setSupport(19, 1);
        setSupport(18, 1);
        setSupport(21, 1);
        setSupport(26, 1);
    }

    public boolean canSubIf() {
        return true;
    }

    /**
     * Get the console credentials
     *
     * @return Console credentials
     */
    public CredentialRepository getConsoleCredentials() {
        return _credRep;
    }

    /**
     * Get the Vector containing the flags that indicate that there is some relevant
     * extra information contained in the description field.
     *
     * @return Vector containing flags
     */
    protected Vector getFlags() {
        Vector flags = super.getFlags();

        // Adds the address marker to the inherited flags so a description carrying it is
        // recognised as holding extra information.
        flags.addElement(HEADER_SWDMADDR);

        return flags;
    }

    /**
     * Get the HTTP port
     *
     * @return HTTP port
     */
    public int getHTTPPort() {
        return _httpPort;
    }

    /**
     * Get the address that this device is to be reached at
     *
     * @return Address
     */
    public String getSWDMAddr() {
        String desc = getDesc();
        int start = desc.indexOf(HEADER_SWDMADDR);

        if (start == -1) return "";

        int end = desc.indexOf(END_SWDMADDR, start+HEADER_SWDMADDR.length());

        if (end == -1) return "";

        return desc.substring(start+HEADER_SWDMADDR.length(), end);
    }

    /**
     * Get a String with the device manager address stripped out
     *
     * @param buf String to strip out the device manager address
     *
     * @return String without device manager address
     */
    private String getStringWithoutSWDMAddr(String buf) {
        int start = buf.indexOf(HEADER_SWDMADDR);

        if (start == -1) return buf;

        int end = buf.indexOf(END_SWDMADDR, start+HEADER_SWDMADDR.length());

        if (end == -1) return buf;

        // Only the first marker is removed; the text before it is kept.
        StringBuffer sb = new StringBuffer(buf.substring(0, start));

        // Text after the terminator is kept only when the terminator is not the last character.
        if (end < buf.length()-1)
            sb.append(buf.substring(end+1));

        return sb.toString();
    }

    /**
     * Get the console connection TTY port
     *
     * @return Console connection TTY port
     */
    public int getTTYPort() {
        return _ttyPort;
    }

    /**
     * Set the console credentials
     *
     * @param credRep Console credentials to set
     */
    public void setConsoleCredentials(CredentialRepository credRep) {
        _credRep = credRep;

        // Mirrors the value into the backup so both copies hold it. On the backup itself
        // isBackup() is true, which stops the recursion.
        if (!isBackup())
            ((SwitchDMInterface) getBackup()).setConsoleCredentials(credRep);

    }

    /**
     * Set the HTTP port
     *
     * @param httpPort HTTP port to set
     */
    public void setHTTPPort(int httpPort) {
        _httpPort = httpPort;

        if (!isBackup())
            ((SwitchDMInterface) getBackup()).setHTTPPort(httpPort);
    }

    /**
     * Set the address that the device is to be reached at
     *
     * @param addr Address that the device is to be reached at
     */
    public void setSWDMAddr(String addr) {
        setSWDMAddr(addr, null);
    }

    /**
     * Set the address that the device is to be reached at
     *
     * @param addr Address that the device is to be reached at
     * @param port the port used for the address
     */
    public void setSWDMAddr(String addr, String port) {
        // Strip out old device manager address
        StringBuffer sb = new StringBuffer(getStringWithoutSWDMAddr(getDesc()));

        // A null or empty address only strips the old marker. A port is added as ":port" inside
        // the marker.
        if (addr != null && addr.length() > 0) {
            // Add new device manager address
            sb.append(HEADER_SWDMADDR);
            sb.append(addr);
            if (port != null) {
                sb.append(":");
                sb.append(port);
            }
            sb.append(END_SWDMADDR);
        }

        setDesc(sb.toString());
    }

    /**
     * Set the console connection TTY port
     *
     * @param ttyPort Console connection TTY port
     */
    public void setTTYPort(int ttyPort) {
        _ttyPort = ttyPort;

        if (!isBackup())
            ((SwitchDMInterface) getBackup()).setTTYPort(ttyPort);
    }
}
