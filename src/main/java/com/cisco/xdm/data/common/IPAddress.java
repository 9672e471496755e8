package com.cisco.xdm.data.common;

import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.systemproperties.SystemProp;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * This class represents a IP address
 */

public class IPAddress implements Cloneable, Serializable {
    /**
     * bytes, intValue and unsignedIntValue describe the same address and must be updated together;
     * every mutator recomputes both values from bytes.
     */
    private int[] bytes;
    private int intValue;
    private long unsignedIntValue;
    private boolean _isNull;
    
    public static final String WILD_ANY_STR="0.0.0.0";
    /**
     * These constants are shared, mutable instances. Calling setByte or setNull on one changes it
     * for every caller and every range check below.
     */
    public static final IPAddress WILD_ANY=new IPAddress(WILD_ANY_STR);
    public static final String ALL_1S_STR="255.255.255.255";
    public static final IPAddress ALL_1S=new IPAddress(ALL_1S_STR);
    public static final String LOOP_BACK_START_STR="127.0.0.0";
    public static final IPAddress LOOP_BACK_START=new IPAddress(LOOP_BACK_START_STR);
    public static final String LOOP_BACK_END_STR="127.255.255.255";
    public static final IPAddress LOOP_BACK_END=new IPAddress(LOOP_BACK_END_STR);
    public static final String CLASS_A_START_STR="1.0.0.0";
    public static final IPAddress CLASS_A_START=new IPAddress(CLASS_A_START_STR);
    public static final String CLASS_B_START_STR="128.0.0.0";
    public static final IPAddress CLASS_B_START=new IPAddress(CLASS_B_START_STR);
    public static final String CLASS_C_START_STR="192.0.0.0";
    public static final IPAddress CLASS_C_START=new IPAddress(CLASS_C_START_STR);
    public static final String CLASS_C_END_STR="223.255.255.255";
    public static final IPAddress CLASS_C_END=new IPAddress(CLASS_C_END_STR);

    private static final String _errorStr="Cannot construct IP address from string ";


    /**
     * Default constructor, creates a NULL address
     */
    public IPAddress() {
        // Starts as a NULL address with all octets zero.
        bytes = new int[4];
        _isNull=true;
    }
    
    
    public IPAddress(int iip) {
    bytes = new int[4];

        intValue=iip;
        bytes[3] = iip&0xff;
        iip = iip >>> 8;
        bytes[2] = iip&0xff;
        iip = iip >>> 8;
        bytes[1] = iip&0xff;
        iip = iip >>> 8;
        bytes[0] = iip&0xff;
        
	// Each octet is widened to long before shifting, so a first octet of 128 or more stays
	// positive; 192<<24 as an int would be -1073741824, but as a long it is 3221225472.
	unsignedIntValue = ((long)bytes[0])<<24;

        
	unsignedIntValue += ((long)bytes[1])<<16;

        
	unsignedIntValue += ((long)bytes[2])<<8;
        
	unsignedIntValue += bytes[3];
        if (unsignedIntValue < 0)
            Log.getLog().debug("3:"+unsignedIntValue+" "+bytes[0]+" "+bytes[1]+" "+bytes[2]+" "+bytes[3]);
    }
            
    /**
     * 4 parameter constructor.  
     * Each parameter must be in the range 0..255
     */
    public IPAddress(int b0, int b1, int b2, int b3) throws NumberFormatException {
    bytes = new int[4];
    _isNull=false;
        if ((b0<0) || (b0>255) 
            || (b1<0) || (b1>255)
            || (b2<0) || (b2>255)
            || (b3<0) || (b3>255)) 
            throw new NumberFormatException(_errorStr+b0+"."+b1+"."+b2+"."+b3);    
        bytes[0] = b0;
        bytes[1] = b1;
        bytes[2] = b2;
        bytes[3] = b3;
        intValue = (bytes[0]<<24) + (bytes[1]<<16) + (bytes[2]<<8) + bytes[3];
	unsignedIntValue = ((long)bytes[0])<<24;
	unsignedIntValue += ((long)bytes[1])<<16;
	unsignedIntValue += ((long)bytes[2])<<8;
	unsignedIntValue += bytes[3];
        if (unsignedIntValue<0)
            Log.getLog().debug("2:"+unsignedIntValue);
    }
    
    /**
     * constructs an IPAddress from a givin IPAddress and Netmask.
     * only the bits of the passed IPAddress that have a 1 in the 
     * netmask are kept.
     *
     */
    public IPAddress(IPAddress addr, Netmask mask) throws NumberFormatException {
    bytes = new int[4];
    _isNull=false;
        bytes[0] = addr.getByte(0) & mask.getByte(0);  
        bytes[1] = addr.getByte(1) & mask.getByte(1); 
        bytes[2] = addr.getByte(2) & mask.getByte(2); 
        bytes[3] = addr.getByte(3) & mask.getByte(3); 
        
        intValue = (bytes[0]<<24) + (bytes[1]<<16) + (bytes[2]<<8) + bytes[3];
	unsignedIntValue = ((long)bytes[0])<<24;
	unsignedIntValue += ((long)bytes[1])<<16;
	unsignedIntValue += ((long)bytes[2])<<8;
	unsignedIntValue += bytes[3];
    }

    /**
     * Constructor used to construct IP from string
     */
    public IPAddress(String s) throws NumberFormatException {
    // isLegalIPAddress rejects null and blank strings, so they throw here rather than producing a
    // NULL address. It trims its own copy, so surrounding spaces are accepted.
    if (!isLegalIPAddress(s))
        throw new NumberFormatException(_errorStr+s);
    bytes = new int[4];
    _isNull=false;
        s=s.trim();
        if((s==null) || s.equals("")) {
            _isNull=true;
            return;
      }

        // "0" is accepted as shorthand for 0.0.0.0. The bytes are already zero from the new array.
        if(s.equals(WILD_ANY_STR) || s.equals("0")){
        intValue=0;
        unsignedIntValue=0;
        return;
    }
        int i;
        StringTokenizer st = new StringTokenizer(s, ".");
        int value;
        
        for(i=0; i<4; i++) {
            if (!st.hasMoreTokens())
                throw new NumberFormatException(_errorStr+s);
            value = Integer.parseInt(st.nextToken(), 10);
            if ((value<0) || (value>255)) 
                throw new NumberFormatException(_errorStr+s);
            bytes[i] = value;
        }
        intValue = (bytes[0]<<24) + (bytes[1]<<16) + (bytes[2]<<8) + bytes[3];
        unsignedIntValue = ((long)bytes[0])<<24;
        unsignedIntValue += ((long)bytes[1])<<16;
        unsignedIntValue += ((long)bytes[2])<<8;
        unsignedIntValue += bytes[3];
        if (unsignedIntValue<0)
            Log.getLog().debug("1:"+unsignedIntValue+" "+s+" "+bytes[0]+" "+bytes[1]+" "+bytes[2]+" "+bytes[3]);
        // Rejects a fifth octet even after four valid ones were read.
        if (st.hasMoreTokens()) {
            throw new NumberFormatException(_errorStr+s);
        }
    }
     

    public Object clone( ) {
        try {
            IPAddress newObj=(IPAddress)super.clone();
            // The bytes array gets a fresh copy so setByte on the clone leaves this object
            // unchanged; the scalar fields are copied by super.clone.
            newObj.bytes = new int[4];
            newObj.bytes[0]=bytes[0];
            newObj.bytes[1]=bytes[1];
            newObj.bytes[2]=bytes[2];
            newObj.bytes[3]=bytes[3];
            return newObj;
        } catch (CloneNotSupportedException e) {
            return this;
        }
    }
        
        
    
    /**
     * @return true if the passed in IPAddress is equal to mine.
     */
    public boolean equals(IPAddress ip) {
	if (ip==null)
	    return false;
        // Two NULL addresses are equal. A NULL address has unsignedIntValue 0, so it is also equal
        // to 0.0.0.0.
        if(_isNull && ip.isNull()) {
            return true;
        } else {
            return (unsignedIntValue==ip.unsignedIntValue);
        }
    }
    
    /**
     * @return true if the passed in Object is equal to mine.
     */
    public boolean equals(Object o) {
	if(!(o instanceof IPAddress)) {
	    return false;
	}
	return equals((IPAddress)o);
    }
    
    public boolean equals(String val) {
	return toString().equals(val);
    }
    
    private static int findIPDots(String s) {
	//I assume that the dots in IP string are always '.'
	int i = 0;
	int j = 0; 

	int length = s.length();
	String dot = ".";

	do {
	    j = s.indexOf(dot,j);
	    i++;
	} while (++j>=1 && j<=length && i<5); //(1): it's in the middle of the string
	
	i--;  //return the number of dots in the IP
	return i;		
    }


    /**
     * Returns a new IPAddress representing my beginning addr.
     * The beginning address is a Netmask ANDed with my address
     *
     * Working with a 27 bit mask 10.1.0.163.  
     *                    255.255.255.224
     * The output should be 10.1.0.160
     */
    public IPAddress getBeginningAddress(Netmask b) {
        // When the address is already aligned to the mask, this same instance is returned rather
        // than a copy.
        int ip=intValue;
        int nm=b.getIntValue();
        int bip=ip&nm;
        if (bip==ip)
            return this;
        return new IPAddress(bip);
    }

    /**
     * Returns a new IPAddress representing my beginning host address.
     * The beginning address is a Netmask ANDed with my address + 1
     * but keeping in mind that a /32 always has one host which is its
     * actual address
     **/
    public IPAddress getBeginningHostAddress(Netmask b) {
	if(b.equals(Netmask.HOST_MASK)) {
	    return this;
	}

        IPAddress ip=getBeginningAddress(b);
        return new IPAddress(ip.getIntValue()+1);
    }

    /**Return an IPAddress of the Broadcast Address using
     * IP mask
     **/
    public IPAddress getBroadcastAddr(Netmask mask){
                Netmask reverseMask = mask.reverseMask();
                int reverseMaskInt = reverseMask.getIntValue();
                int intVal = intValue | reverseMaskInt;
                return new IPAddress(intVal);
   }
    
    /**
     * @return the byte value at givin position
     */
    public int getByte(int pos) {
        return bytes[pos];
    }
    

    /**
     * @return an IPAddress representing my final address.
     * The final address being a 1's complement of the mask passed in
     * Oring it with the address given.
     *
     * using a /27 mask and an address 10.1.0.165 
     *                              255.255.255.224
     * The output would be 10.1.0.191
     */
    public IPAddress getFinalAddress(Netmask b) {
        int ip=intValue;
        int nm=b.getIntValue();
        IPAddress returnAddress=new IPAddress(ip|~nm);
        return returnAddress;
    }

    /**
     * Returns a new IPAddress representing my final host address.
     * The final address being a 1's complement of the mask passed in
     * ORing it with the address given., minus 1 one
     * since the final address is actually the Broadcast
     * and not a host entry, but keeping in mind that 
     * a /32 always has one host which is its
     * actual address
     */
    public IPAddress getFinalHostAddress(Netmask b) {
	if (b.equals(Netmask.HOST_MASK))
	    return this;

        IPAddress ip=getFinalAddress(b);
        return new IPAddress(ip.getIntValue()-1);
    }
    
    /**
     * @return the int value of the address
     */
    public int getIntValue(){
        return intValue;
    }   


    /**
     * @return the difference between this one and the IPAddress given + 1
     */
    public long getRangeCount(IPAddress endIp) {
    return endIp.unsignedIntValue -unsignedIntValue +1; 
    }
    
    
    
    /**
     * convenience method
     */
    public IPAddress getSubnet(Netmask mask) {
        return new IPAddress(this,mask);
    } 

    /**
     * @return the unsigned int value of the address
     */
    public long getUnsignedIntValue(){
        return unsignedIntValue;
    }     

    
    /**
     * @return true if mine is greater than the passed in IPAddress.
     */
    public boolean greaterThan(IPAddress ip) {
        return (unsignedIntValue>ip.unsignedIntValue);
    } 
    
      /**
       * @return true if mine is greater than
       *         or equal to the passed in IPAddress.
       */
    public boolean greaterThanOrEqual(IPAddress ip) {
            return (unsignedIntValue>=ip.unsignedIntValue);
    }

    /**
     * needed to still be able to use hashtable
     */
    public int hashCode() {
        return toString().hashCode();
    }
    
    
    /**
     * @return true if the Address starts with 255.  Used in
     *         checking for valid class A, B, or C ip address.
     */
    public boolean isAddrStartWith255() {
    IPAddress addrStartWith255 = new IPAddress("255.0.0.0");
    if(greaterThanOrEqual(addrStartWith255))
        return true;
    else
        return false;
    }
    
    /**
     * @return true if the address is a class A address.  
     */
    public boolean isClassA() {
        // This range also covers 127.x.x.x, which is why the validity checks below test
        // isLoopbackAddr separately.
        return greaterThanOrEqual(CLASS_A_START) && lessThan(CLASS_B_START);
    }
    
    /** 
     * @return true if the address is a class B address
     */
    public boolean isClassB() {
        return greaterThanOrEqual(CLASS_B_START) && lessThan(CLASS_C_START);
    }
    
    /**
     * @return true if the address is a class C address
     */
    public boolean isClassC() {
        return greaterThanOrEqual(CLASS_C_START) && lessThanOrEqual(CLASS_C_END);
    }
    
    /**
     * Determines if the passed in string is really an IP address
     * @return     true if the passed in string is a real IP address
     *             false if the passed in IP address isn't legal
     */
    public static boolean isLegalIPAddress(String s) {
        if (s==null) 
            return false;
        
        s=s.trim();
        if (s.equals("")) 
            return false;

        if(s.equals(WILD_ANY_STR) || s.equals("0"))
            return true;

        // The dot count and the four-token check are both needed because StringTokenizer skips
        // empty tokens. "1..2.3" has three dots but three tokens, and "1.2.3.4." has four dots but
        // four tokens; each is rejected by one of the two tests.
        if (findIPDots(s)!=3)
            return false;

        int i;
        StringTokenizer st = new StringTokenizer(s, ".");
        int value;
        
        if (st.countTokens()!=4) 
            return false; 

        for(i=0; i<4; i++) {
        try {
                value = Integer.parseInt(st.nextToken(), 10);
        } catch(NumberFormatException err) {
            return false; 
        }
            if ((value<0) || (value>255)) {
                return false;
            }
        }          
        return true;
    }
    
    /**
     *  Returns true if the given IP Address is a loopback address
     */
    public boolean isLoopbackAddr(){
        return greaterThanOrEqual(LOOP_BACK_START) && lessThanOrEqual(LOOP_BACK_END);
    }
    
    /**
     * @return true if this object is NULL
     */
    public boolean isNull() {
        return _isNull;
    }

    /**
     * Returns true if the this IP Address is private
     */
    public boolean isPrivateAddr() {
    // The three ranges are inclusive at both ends.
    IPAddress startClassAPri = new IPAddress("10.0.0.0");
    IPAddress endClassAPri = new IPAddress("10.255.255.255");
    IPAddress startClassBPri = new IPAddress("172.16.0.0");
    IPAddress endClassBPri = new IPAddress("172.31.255.255");
    IPAddress startClassCPri = new IPAddress("192.168.0.0");
    IPAddress endClassCPri = new IPAddress("192.168.255.255");

    if((greaterThanOrEqual(startClassAPri) && lessThanOrEqual(endClassAPri)) || (greaterThanOrEqual(startClassBPri) && lessThanOrEqual(endClassBPri)) || (greaterThanOrEqual(startClassCPri) && lessThanOrEqual(endClassCPri)))
        return true;
    else
        return false;
    }

    /**
     * Return true if this IP address consists of all '0's in the subnet bits
     * beyond its class based mask, which is not supported when an IOS device
     * does not have ip subnet-zero configured.
     * Eg: 
     * If there exists an IOS device whose system property (ip subnet.zero) is false 
     * then IP networks such as 10.0.0.0 255.255.255.0 and
     * 10.0.0.0 255.255.0.0 will not be supported
     */
    public boolean isSubnetZeroAddress(Netmask mask) {
    if (mask == null) return false;
    Netmask classBasedMask=Netmask.getClassBasedMaskFromIP(this);
    if(mask.getMaskLength() <= classBasedMask.getMaskLength()) {
        return false;
    }
    IPAddress classBasedSubnet = getSubnet(classBasedMask);
    IPAddress givenSubnet = getSubnet(mask);
    // /31 and /32 masks are never counted as subnet zero.
    if((mask.getMaskLength() < 31) && classBasedSubnet.equals(givenSubnet)) 
        return true;
    else
        return false;
    }
    
    /**
     * @return true If this address is a valid host address 
     * Excludes 0.0.0.0, 255.255.255.255, addresses outside class A, B and C,
     * loopback addresses and addresses starting with 255
     **/
    public boolean isValidHost(){
    
     // check for 0.0.0.0 or 255.255.255.255
    if (equals(IPAddress.WILD_ANY)||equals(IPAddress.ALL_1S))
        return false;
        
    if(!(isClassA() || isClassB() || isClassC()))
        return false;
        
    // Checking for an address starting with 127
    if(isLoopbackAddr())
        return false;

    if(isAddrStartWith255())
        return false;

    // Once this point is reached this means that the given IP address is a valid one
    return true;
    
    }
    
    
    /**
     * @return true If this address is a valid host address 
     * Currently , calling this method will automatically 
     * exclude loopback addresses, subnet addresses and broadcast addresses,
     * which cannot be valid host addresses. Subnet zero addresses are
     * excluded when the device does not have ip subnet-zero configured.
     **/
    public boolean isValidHost(Netmask mask, DeviceBase dev){
    
    if (mask == null) return false;

    // check for 0.0.0.0 or 255.255.255.255
    if (equals(IPAddress.WILD_ANY)||equals(IPAddress.ALL_1S))
        return false;
        
    if (mask.equals(IPAddress.WILD_ANY)||mask.equals(IPAddress.ALL_1S))
        return false;

    //Check for valid mask
    if(!Netmask.isLegalNetmask(mask))
        return false;

    //Above check has ensured that the mask is valid now for boundary checks
    IPAddress ntwk=getSubnet(mask);
    IPAddress bcastAddr=getBroadcastAddr(mask);

    // Checking for subnet address or broadcast address
    // Return false if any of the above are found

    if(equals(ntwk)||equals(bcastAddr))
        return false;
        
    if(!(isClassA() || isClassB() || isClassC()))
        return false;
        
    // Checking for an address starting with 127
    if(isLoopbackAddr())
        return false;

    if(isAddrStartWith255())///Check For 255
        return false;

    // dev must be non-null once the earlier checks pass; it is only read after them.
    SystemProp sysProp = dev.getSystemProp();
    // system property ignore subnet zero is checked only if the device is
    // not allowed to have subnet zero addresses
    if(!sysProp.isIpSubnetZero()) {
        if(isSubnetZeroAddress(mask)) 
            return false;
    }
    
    // If all the above tests have passed then we can conclude that the 
    // host ip address passed is valid


        return true;
    
    }


    /**
     * convenience method
     * @return true If this address is a valid host address 
     * with input the mask, ignore31mask and device
     * Currently , calling this method will automatically 
     * exclude loopback/Zeronet addresses & subnet addresses
     * except with a 31 bit or longer mask when ignore31mask is set
     **/
    public boolean isValidHost(Netmask mask, boolean ignore31mask, DeviceBase dev){
    if (mask == null) return false;

    // check for 0.0.0.0 or 255.255.255.255
    if (equals(IPAddress.WILD_ANY)||equals(IPAddress.ALL_1S))
        return false;

    if (mask.equals(IPAddress.WILD_ANY)||mask.equals(IPAddress.ALL_1S))
        return false;

    //Check for valid mask
    if(!Netmask.isLegalNetmask(mask))
        return false;

    //Above check has ensured that the mask is valid now for boundary checks
    IPAddress ntwk=getSubnet(mask);
    IPAddress bcastAddr=getBroadcastAddr(mask);

    // Checking for subnet address or broadcast address
    // Return false if any of the above are found

    if (ignore31mask) {
    if ((mask.getMaskLength()<31) && (equals(ntwk) || equals(bcastAddr))) return false;
    }
    else {
    if (equals(ntwk) || equals(bcastAddr)) return false;
    }


    if(!(isClassA() || isClassB() || isClassC()))
        return false;
        
    // Checking for an address starting with 127
    if(isLoopbackAddr())
        return false;

    //Check For 255
    if(isAddrStartWith255())
        return false;

    SystemProp sysProp = dev.getSystemProp();
    // system property ignore subnet zero is checked only if the device is
    // not allowed to have subnet zero addresses
    if(!sysProp.isIpSubnetZero()) {
        if(isSubnetZeroAddress(mask))
            return false;
    }

    // If all the above tests have passed then we can conclude that the
    // host ip address passed is valid

        return true;
    }

    
    
    
    /**
     * This method is used to return valid or not. This method does not have the requirement of the broadcast address and 
     * subnet address as part of the range.
      *
     * @return true If this address is a valid LoopbackIntf IP address 
     * Excludes 0.0.0.0, 255.255.255.255, addresses outside class A, B and C
     * and loopback addresses. Subnet zero addresses are excluded when the
     * device does not have ip subnet-zero configured.
     **/
    public boolean isValidLoopbackIntfIP(Netmask mask, DeviceBase dev){
    
     // check for 0.0.0.0 or 255.255.255.255
    if (equals(IPAddress.WILD_ANY)||equals(IPAddress.ALL_1S))
        return false;
        
    // The network and broadcast addresses are not excluded here. mask is only passed to
    // isSubnetZeroAddress, which returns false for null.
    if(!(isClassA() || isClassB() || isClassC()))
        return false;
        
    // Checking for an address starting with 127
    if(isLoopbackAddr())
        return false;

    SystemProp sysProp = dev.getSystemProp();
    // system property ignore subnet zero is checked only if the device is
    // not allowed to have subnet zero addresses
    if(!sysProp.isIpSubnetZero()) {
        if(isSubnetZeroAddress(mask)) 
            return false;
    }
    
    // If all the above tests have passed then we can conclude that the 
    // host ip address passed is valid

        return true;
    
    }
    
    /**
     * @return true if mine is less than the passed in IPAddress.
     */
    public boolean lessThan(IPAddress ip) {
        return (unsignedIntValue<ip.unsignedIntValue);
    } 
    
    /**
     * @return true if mine is less than or
     *         equal to the passed in IPAddress.
     */
    public boolean lessThanOrEqual(IPAddress ip) {
        return (unsignedIntValue<=ip.unsignedIntValue);
    }

    /**
     *  @return An IPAddress that was created based on addr that
     *  is the highest address in the subnet of addr / mask.
     */
    public static IPAddress makeHiAddrInRange(IPAddress addr, Netmask mask) throws NumberFormatException {
    int b[] = new int[4];
    b[0] = (addr.getByte(0)| (mask.getByte(0)^0xff));  
        b[1] = (addr.getByte(1)| (mask.getByte(1)^0xff)); 
        b[2] = (addr.getByte(2)| (mask.getByte(2)^0xff)); 
        b[3] = (addr.getByte(3)| (mask.getByte(3)^0xff)); 
    return new IPAddress(b[0], b[1], b[2], b[3]);
    }

    
    /**
     * Returns an IPAddress for the given string, or null if the string is not a legal ip address.
     * convenience method 
     */
    public static IPAddress makeLegalIPAddress(String s) {
    // Returns null instead of throwing for input that is not a legal address.
    if (!isLegalIPAddress(s))
        return null;
    
    if((s==null) || s.equals("")) 
            return null;

        if(s.equals(WILD_ANY_STR) || s.equals("0"))
            return new IPAddress(WILD_ANY_STR);

        
        int i;
        StringTokenizer st = new StringTokenizer(s, ".");
        int value;
        
        for(i=0; i<4; i++) {
            if (!st.hasMoreTokens()) {
                return null;
            }
        
        try {
            value = Integer.parseInt(st.nextToken(), 10);
        } catch(NumberFormatException err) {
            return null; 
        }
    
            if ((value<0) || (value>255)) {
                return null;
            }
        }

    // The constructor trims the string and repeats the parse, so the result matches new
    // IPAddress(s).
    IPAddress ip = new IPAddress(s);
    
        return ip;
    }
    

    
    /**
     * Sets the byte value at givin position
     */
    public void setByte(int pos, int value)throws NumberFormatException {
    // The value is checked before pos is used. A pos outside 0..3 throws
    // ArrayIndexOutOfBoundsException without changing anything. The NULL flag is left unchanged.
    if ((value<0) || (value>255))
        throw new NumberFormatException("Cannot set ip address with "+value+" at position "+pos);
    bytes[pos] = value;
    intValue = (bytes[0]<<24) + (bytes[1]<<16) + (bytes[2]<<8) + bytes[3];
    unsignedIntValue = ((long)bytes[0])<<24;
    unsignedIntValue += ((long)bytes[1])<<16;
    unsignedIntValue += ((long)bytes[2])<<8;
    unsignedIntValue += bytes[3];
    }

    /**
     * Sets this object to NULL
     */
    public void setNull() {
        // The bytes are zeroed so a NULL address prints and hashes as 0.0.0.0.
        bytes[0] = 0;
        bytes[1] = 0;
        bytes[2] = 0;
        bytes[3] = 0;
        
        intValue = 0;
        unsignedIntValue = 0;
        
        _isNull=true;
        
    }

    /**
     * @return the STring represntation of the address
     */
    public String toString() {
        String s;
        s = String.valueOf(bytes[0]) + "." +
            String.valueOf(bytes[1]) + "." +
            String.valueOf(bytes[2]) + "." +
            String.valueOf(bytes[3]);
        return s;
    }


    /**
    * an utility method for IPv4 consistency checks.
    * this method will verify that the addr if inside the range specified by ntwk and mask
    */
    public static boolean verifyAddress(IPAddress ntwk, Netmask mask, IPAddress addr) {
        
        if (ntwk==null) return false;
        if (mask==null) return false;
        if (addr==null) return false;

        // ntwk need not be aligned, since it is masked here. Both ends of the range are inclusive.
        IPAddress networkBeginAddr=ntwk.getSubnet(mask);
        IPAddress networkEndAddr=ntwk.getBroadcastAddr(mask);
        if(!addr.greaterThanOrEqual(networkBeginAddr) || !addr.lessThanOrEqual(networkEndAddr)) {
            return false;
        }
        return true;
    }


    /**
    * this method is very similar to the verifyAddress(...) method
    * the difference is this method will verify that network ntwk1
    * and ntwk2 is range inclusive, or any overlap in range.
    */
    public static boolean verifyNetwork(IPAddress ntwk1, Netmask mask1, IPAddress ntwk2, Netmask mask2) {
        
        if (ntwk1==null) return false;
        if (mask1==null) return false;
        if (ntwk2==null) return false;
        if (mask2==null) return false;
    
        IPAddress ntwk1BeginAddr=ntwk1.getSubnet(mask1);
        IPAddress ntwk1EndAddr=ntwk1.getBroadcastAddr(mask1);

        IPAddress ntwk2BeginAddr=ntwk2.getSubnet(mask2);
        IPAddress ntwk2EndAddr=ntwk2.getBroadcastAddr(mask2);

        if(ntwk1EndAddr.lessThan(ntwk2BeginAddr) || ntwk2EndAddr.lessThan(ntwk1BeginAddr)) {
            return false;
        }
        return true;
    }

}
