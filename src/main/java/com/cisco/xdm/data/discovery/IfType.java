package com.cisco.xdm.data.discovery;

import java.util.Hashtable;

/**
 * IfType provide encapsulation of an interface definition. It contains
 * interface type, interface name and UI resources like UI xml 
 * file name and UI label phrase.
 */
public final class IfType
{
    /*
     * Interface types. Each interface is of one of the following types:
     * <li>LAN : 1 - 499
     * <li>WAN : 499 - 999
     * <li>Logical : 1001 - 1999, including the voice types from 1501
     */
    public static final int UNSUPPORTED = 0; //unknown interface type.    
    /**
     * LAN types run from 1 upward. isLANIf accepts any value from 1 to 499.
     */
    public static final int FASTETHERNET = 1; //fastethernet
    public static final int ETHERNET = 2; //ethernet
    public static final int ETHERNET_10_100 = 3; //ethernet 10_100
    public static final int GIGABIT_ETHERNET = 4;    
    public static final int ETHERNET_SWITCH_PORT = 5;
    public static final int GIGABIT_ETHERNET_SWITCH_PORT = 6;
    public static final int DOT11RADIO = 7;    
    public static final int SWITCH_MODULE_INTERFACE = 8;    
    public static final int INTEGRATED_SERVICE_ENGINE = 9;
    
    /**
     * WAN types start at 501. isWANIf and isPhysicalIf accept values up to 999.
     */
    public static final int SERIAL = 501;        
    public static final int SERIAL_CSUDSU = 502;
    public static final int ADSL = 503;            //adsl interface    
    public static final int SHDSL = 504;        
    public static final int ISDN_BRI_ST = 505;
    public static final int ISDN_BRI_U = 506;
    public static final int SERIAL_A_S = 507;    //serial in asynchronous or synchronous mode
    public static final int SERIAL_CSUDSU_56K = 508;
    public static final int ADSL_ISDN = 532;
    public static final int IDS_SENSOR = 533;
    public static final int CABLE_MODEM = 534;
    public static final int VDSL_ANNEXB_ATM = 536;
    public static final int VDSL_ANNEXB_ETHERNET = 537;
    public static final int VDSL_ANNEXA_ATM = 538;
    public static final int VDSL_ANNEXA_ETHERNET = 539;
    public static final int CELLULAR = 540;
    public static final int VOICE_BRI = 541;            //Voice BRI interface    
    public static final int WLAN_AP = 542;
    public static final int WLAN_GIGABIT_ETHERNET_SWITCH_PORT = 543;
    
    /**
     * Logical types start at 1001. Neither 1000 nor 0 (UNSUPPORTED) falls in any category.
     */
    public static final int DIALER = 1001;        
    public static final int TUNNEL = 1002;
    public static final int LOOPBACK = 1003;    
    public static final int VIRTUAL_ACCESS = 1004;
    public static final int VIRTUAL_TEMPLATE = 1005;    
    public static final int NULL = 1006;
    public static final int VLAN = 1007;    
    public static final int DSLCONTROLLER_ATM = 1008;
    public static final int ASYNC = 1009;        
    public static final int BVI = 1010;            //Bridge Virtual Interface
    public static final int SHDSLCONTROLLER_ATM      = 1011;
    public static final int SHDSLCONTROLLER_ETHERNET = 1012;
    
    /**
     * Voice types lie inside the logical range, so isLogicalIf is true and isPhysicalIf false for
     * them. For example, FXS (1501) is logical, not physical.
     */
    public static final int FXS = 1501;            //FXS voice/fax interface    
    public static final int FXO = 1502;            //FXO voice/fax interface    
    public static final int FXS_DID = 1504;        //FXS DID voice/fax interface
    public static final int E_AND_M = 1505;     

    private int _type;                 /* interface type */
    private String _name;                /* name and label for UI */
    private String _filename;            /* relative UI xml descrption */
    private String _phrase;              /* UI label phrase */
    private boolean _isSupport = false;

    private Hashtable _attrs = null;
    
    /**
     * This constructor leaves isSupport false and the attribute table null.
     */
    IfType(int type, String name, String fileName, String phrase)
    {
        _type = type;
        _name = name;
        _filename = fileName;
        _phrase = phrase;
    }

    IfType(int type, String name, String fileName, String phrase, boolean support, Hashtable attrs)
    {
        _type = type;
        _name = name;
        _filename = fileName;
        _phrase = phrase;
        _isSupport = support;
        _attrs = attrs;
    }

    public Hashtable getAttrs()
    {
        return  _attrs;
    }    
    
    public String getFilename()
    {
        return  _filename;
    }

    public String getName()
    {
        return  _name;
    }

    public String getPhrase()
    {
        return  _phrase;
    }

    public int getType()
    {
        return  _type;
    }

    public boolean isLANIf()
    {
        //LAN interface : FastEthernet, Ethernet, Gig E, ...
        if ((_type >= 1) && (_type <= 499))
            return  true;
        
        return  false;
    }

    /**
     * The ranges of isLogicalIf and isPhysicalIf never overlap. For example, DIALER (1001) is
     * logical and not physical.
     */
    public boolean isLogicalIf()
    {
        //Logical interface : dialer, virtual access ...
        if ((_type >= 1001) && (_type <= 1999))
            return  true;
        
        return  false;
    }

    /**
     * Covers both LAN and WAN values. For example, ADSL (503) is physical and WAN but not LAN, and
     * FastEthernet (1) is physical and LAN.
     */
    public boolean isPhysicalIf()
    {
        //physical interface : serial, FastEthernet, BRI, ...
        if ((_type >= 1) && (_type <= 999))
            return  true;
        
        return  false;
    }

    public boolean isSupport()
    {
        return  _isSupport;
    }

    public boolean isWANIf()
    {
        //WAN interface : Serial, BRI...
        if ((_type >= 499) && (_type <= 999))
            return  true;
        
        return  false;
    }
}
