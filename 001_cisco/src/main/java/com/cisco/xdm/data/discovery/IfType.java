/*
 * Describes one interface kind by a numeric code plus a name, filename, phrase, support flag and
 * attribute table, and HWDictionary stores instances under an int key. The category is encoded in
 * the code's range rather than in a list of constants: 1 to 499 is LAN, 1 to 999 physical, 499 to
 * 999 WAN and 1001 to 1999 logical. SERIAL at 501 is therefore physical and WAN, while ETHERNET at
 * 2 is LAN and physical.
 */
package com.cisco.xdm.data.discovery;

import java.util.Hashtable;

public final class IfType {

  /**
   * Zero lies below every range, so UNSUPPORTED answers false to all four classification methods.
   */
  public static final int UNSUPPORTED = 0;  //unsupported type

  //PHYSICAL types
  public static final int FASTETHERNET = 1;  //fastethernet type
  public static final int ETHERNET = 2; //ethernet type
  public static final int ETHERNET_10_100 = 3;
  public static final int GIGABIT_ETHERNET=4;
  public static final int ETHERNET_SWITCH_PORT=5;
  public static final int GIGABIT_ETHERNET_SWITCH_PORT=6;
  public static final int DOT11RADIO=7;

  /**
   * At 8, the switch module interface is classed as both LAN and physical.
   */
  public static final int SWITCH_MODULE_INTERFACE=8;
 
  
  /**
   * Serial, DSL and ISDN codes start above 500, so isWANIf and isPhysicalIf match them and isLANIf
   * does not.
   */
  public static final int SERIAL  = 501 ; //serial type
  public static final int SERIAL_CSUDSU  = 502 ; 
  public static final int ADSL  = 503; // ADSL type
  public static final int SHDSL = 504; //SHDSL type
  public static final int ISDN_BRI_ST = 505; //ISDN_BRI
  public static final int ISDN_BRI_U = 506; //ISDN_BRI
  public static final int SERIAL_A_S = 507;//Serial with Aync/Sync mode
  public static final int SERIAL_CSUDSU_56K  = 508;
  /**
   * At 532 and 533, these two codes also fall inside the WAN range.
   */
  public static final int ADSL_ISDN = 532; //ADSL over ISDN
  public static final int IDS_SENSOR = 533; //IDS SENSOR

  //LOGICAL types
  public static final int DIALER = 1001; //dialer
  public static final int TUNNEL = 1002; //tunnel
  public static final int LOOPBACK = 1003; //loopback
  public static final int VIRTUAL_ACCESS = 1004; 
  public static final int VIRTUAL_TEMPLATE = 1005;
  public static final int NULL = 1006; //null 
  public static final int VLAN = 1007;
  /**
   * At 1008, the ATM DSL controller counts as logical, not physical.
   */
  public static final int DSLCONTROLLER_ATM = 1008;
  public static final int ASYNC = 1009;
  public static final int BVI = 1010;
  
  //Instance variables
  private int	    _type ;
  private String    _name ;
  private String    _filename ;
  private String    _phrase;
  private boolean		_isSupport = false;
  private Hashtable	_attrs = null;
	
  //Constructor IfType
  IfType( int type, String name, String filename, String phrase ) {
	  _type = type ;
	  _name = name ;
	  _filename = filename ;
	  _phrase = phrase ;
  }

  IfType( int type, String name, String filename, String phrase, boolean support, Hashtable attrs ) {
	  _type = type ;
	  _name = name ;
	  _filename = filename ;
	  _phrase = phrase ;
	  _isSupport = support;
	  _attrs = attrs;
  }
  
  public	Hashtable	getAttrs(){
 		return _attrs;
  }
  
  public  String	getFilename() {
	  return _filename ;
  }
  
  public	String	getName() {
	  return _name ;
  }

  public	String	getPhrase() {
	  return _phrase ;
  }

  public	int	getType() {
	  return _type ;
  }

  
  /**
   * The upper bound 499 is shared with isWANIf, so a code of exactly 499 answers true to both.
   */
  public boolean isLANIf() {
	if( _type>=FASTETHERNET &&
		_type<=499 ) {
		return true;
	} else {
		return false;
	}
  }

  /**
   * Codes from 1000 up to 1000 inclusive and above 1999 answer false here, as does every physical
   * code.
   */
  public boolean isLogicalIf() {
	if( _type>=1001 &&
		_type<=1999) {
		return true;
	 } else {
		return false;
	 }
  }

  public boolean isPhysicalIf() {
	if( _type>=FASTETHERNET &&
		_type<=999 ) {
		return true;
	 } else {
		return false;
	 }
  }

  public boolean isSupport()
  {
  	return _isSupport;
  }
  
  /**
   * The lower bound is 499 rather than 501, and every code in this range also satisfies
   * isPhysicalIf.
   */
  public boolean isWANIf() {
	if( _type>=499 &&
		_type<=999) {
		return true;
	 } else {
		return false;
	 }
  }

}
