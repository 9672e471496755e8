/*
 * Holds the description of one kind of network interface: a numeric type code, a name, a file
 * name, a phrase, a support flag and an optional attribute table. It classifies that interface by
 * where its code falls. Codes 1 to 999 count as physical, split into a LAN band and a WAN band,
 * and codes 1001 to 1999 count as logical. The constants below name codes in each band. The
 * constructors are package-private, so instances are created only from within this package.
 */
package com.cisco.xdm.data.discovery;

import java.util.Hashtable;

public final class IfType {

  private int     _type;

  private String  _name;

  private String  _filename;

  private String  _phrase;

  /**
   * Stays false when the four-argument constructor is used.
   */
  private boolean _isSupport = false;

  /**
   * Stays null unless the six-argument constructor supplies a table, so callers of getAttrs must
   * handle null.
   */
  private Hashtable _attrs = null;

  IfType(int type, String name, String filename, String phrase) {
    _type = type;
    _name = name;
    _filename = filename;
    _phrase = phrase;
  }

  IfType(
    int type,
    String name,
    String filename,
    String phrase,
    boolean support,
    Hashtable attrs) {
    _type = type;
    _name = name;
    _filename = filename;
    _phrase = phrase;
    _isSupport = support;
    _attrs = attrs;
  }

  /**
   * Returns the same table object that was handed to the constructor.
   */
  public Hashtable getAttrs() {
  	return _attrs;
  }

  public String getFilename() {
    return _filename;
  }

  public String getName() {
    return _name;
  }

  public String getPhrase() {
    return _phrase;
  }

  public int getType() {
    return _type;
  }

  /**
   * ETHERNET (2) passes this check, while SERIAL (501) fails it.
   */
  public boolean isLANIf() {
    if ( _type >= 1 && _type <= 499 ) {
      return true;
    }
    else {
      return false;
    }
  }

  public boolean isLogicalIf() {
    if ( _type >= 1001 && _type <= 1999 ) {
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * Spans both the LAN and WAN bands, so ADSL (503) is physical as well as WAN.
   */
  public boolean isPhysicalIf() {
    if ( _type >= 1 && _type <= 999 ) {
      return true;
    }
    else {
      return false;
    }
  }

  public boolean isSupport() {
    return _isSupport;
  }

  /**
   * SERIAL (501) and CABLE_MODEM (534) both fall in this band.
   */
  public boolean isWANIf() {
    if ( _type >= 499 && _type <= 999 ) {
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * Zero lies below every range check, so an UNSUPPORTED type is neither physical, LAN, WAN nor
   * logical.
   */
  public static final int UNSUPPORTED            =      0;
  public static final int FASTETHERNET           =      1;
  public static final int ETHERNET               =      2;
  public static final int ETHERNET_10_100        =      3;
  public static final int GIGABIT_ETHERNET       =      4;
  public static final int ETHERNET_SWITCH_PORT   =      5;
  public static final int GIGABIT_ETHERNET_SWITCH_PORT =6;
  public static final int DOT11RADIO			     = 		7;
  public static final int SWITCH_MODULE_INTERFACE =     8;
  public static final int INTEGRATED_SERVICE_ENGINE = 9;

  public static final int SERIAL                 =    501;
  public static final int SERIAL_CSUDSU          =    502;
  public static final int ADSL                   =    503;
  public static final int SHDSL                  =    504;
  public static final int ISDN_BRI_ST            =    505;
  public static final int ISDN_BRI_U             =    506;
  public static final int SERIAL_A_S             =    507;
  public static final int SERIAL_CSUDSU_56K      =    508;
  public static final int ADSL_ISDN			 	=	 532;
  public static final int IDS_SENSOR             =    533;
  public static final int CABLE_MODEM            =    534;

  /**
   * Codes from here on are tested only by isLogicalIf, for example TUNNEL (1002).
   */
  public static final int DIALER                 =   1001;
  public static final int TUNNEL                 =   1002;
  public static final int LOOPBACK				 = 	 1003;
  public static final int VIRTUAL_ACCESS         =   1004;
  public static final int VIRTUAL_TEMPLATE		 = 	 1005;
  public static final int NULL                   =   1006;
  public static final int VLAN                   =   1007;
  public static final int DSLCONTROLLER_ATM      =   1008;
  public static final int ASYNC                  =   1009;
  public static final int BVI					 =   1010;
}
