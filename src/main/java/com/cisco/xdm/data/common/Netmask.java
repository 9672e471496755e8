package com.cisco.xdm.data.common;

/**
 * A netmask is essentially an IPAddress, so we derive
 * this from IPAddress. However, to achieve some type
 * safety and to highlight intent in programs, we subclass
 * Netmask.
 *
 */

public class Netmask extends IPAddress
{
	/**
	 *  Host mask "255.255.255.255"
	 */
	public final static String HOST_MASK_STR = "255.255.255.255";

	/**
	 *  Classful A mask
	 */
	public final static String CLASS_A_MASK = "255.0.0.0";

	/**
	 *  Classful B mask
	 */
	public final static String CLASS_B_MASK = "255.255.0.0";

	/**
	 *  Classful C mask
	 */
	public final static String CLASS_C_MASK = "255.255.255.0";

	/**
	 *  Host mask "255.255.255.255"
	 */
	public final static int HOST_MASK_INT = 0xFFFFFFFF;

	/**
	 *  Host mask "255.255.255.255"
	 */
	public final static Netmask HOST_MASK = new Netmask(HOST_MASK_STR);

	/**
	 *  Wildcard mask "0.0.0.0"
	 */
	public final static String WILD_MASK_STR = "0.0.0.0";

	/**
	 *  Wildcard mask "0.0.0.0"
	 */
	public final static int WILD_MASK_INT = 0;

	/**
	 *  Wildcard mask "0.0.0.0"
	 */
	public final static Netmask WILD_MASK = new Netmask(WILD_MASK_STR);




	/**
	 * Constructor of Netmask
	 */
	public Netmask()
	{
		super();
	}




	/**
	 * Constructor of Netmask give an integer containing the values for the Netmask
	 *
	 * @param maskInt An 32 bit integer with the values for the Netmask
	 */
	public Netmask(int maskInt)
	{
		super(maskInt);
	}




	/**
	 * Constructor of Netmask give the four values that make up the mask
	 *
	 * @param b0 The "first" octet of the IP Address as an integer (0-255)
	 * @param b1 The "second" octet of the IP Address as an integer (0-255)
	 * @param b2 The "third" octet of the IP Address as an integer (0-255)
	 * @param b3 The "fourth" octet of the IP Address as an integer (0-255)
	 */
	public Netmask(int b0, int b1, int b2, int b3)
	{
		super(b0,b1,b2,b3);
	}


	/**
	 * Constructor of Netmask give an IPAddress containing the values for the Netmask
	 *
	 * @param mask The Netmask as an IPAddress
	 */
	public Netmask(IPAddress mask)
	{
		// A null mask yields 0.0.0.0.
		this((mask != null ? mask.getByte( 0 ) : 0),
		 (mask != null ? mask.getByte( 1 ) : 0),
		 (mask != null ? mask.getByte( 2 ) : 0),
		 (mask != null ? mask.getByte( 3 ) : 0));
	}



	/**
	 * Constructor of Netmask give a string formated IP address containing the values for the Netmask
	 *
	 * @param maskString A string representing an IP address to use as a netmask
	 */
	public Netmask(String maskString) throws NumberFormatException
	{
		super(maskString);
	}


	/** 
	 * See whether all values of two occurrences of this object are equal.
	 *
	 * @param ip The object to compare to.
	 *
	 * @return true of all values in both objects are equal, otherwise false
	 */
	public boolean equals(Netmask ip)
	{
		// An overload taking Netmask; it does not replace equals(Object).
		return super.equals(ip);
	}

	/**
	 * Return a Netmask corresponding to the classful netmask
	 * for the given address, or the host mask if the address
	 * is invalid.
	 *
	 * @param addr the ip address for which to create a mask.
	 * 
	 * @return the exact matching classful netmask for the address,
	 * or if the address is invalid, the full host mask.
	 */
	public static Netmask getClassBasedMaskFromIP(IPAddress addr)
	{
		// New objects are built on every call, so callers may change the result. A null or
		// non-classful address gets the host mask.
		Netmask maskClassA = new Netmask(CLASS_A_MASK);
		Netmask maskClassB = new Netmask(CLASS_B_MASK);
		Netmask maskClassC = new Netmask(CLASS_C_MASK);

		if (addr != null)
		{
			if (addr.isClassA())
				return maskClassA;
			else if (addr.isClassB())
				return maskClassB;
			else if (addr.isClassC())
				return maskClassC;
		}
		return new Netmask(HOST_MASK_STR);
	}


	
	/**
	 * This function return number of bits equal to 1, i.e.
	 * how long the mask is. If it is not a correct mask, -1 is returned.
	 *
	 * @return the numbers of bits set to 1 in the mask
	 */
	public int getMaskLength()
	{
		if (! isLegalNetmask(this)) return -1;

		int length = 32, tmp;
		tmp = getIntValue();
		if (tmp == 0) return 0;

		while (tmp % 2 == 0)
		{
			length--;
			tmp >>= 1;
		}
		return length;
	}

	/**
	 *	Check to See if it is a host mask or not
	 * 	Is this netmask equal to all ones - a host mask?
	 * 
	 * 	@return boolean 	true if this netmask is a host mask (255.255.255.255)
	 */
	public boolean isHost()
	{
		// As an int, 0xFFFFFFFF is -1.
		return getIntValue() == HOST_MASK_INT;
	}

	/**
	 * Is this a legal mask for a host address - is it neither
	 * 255.255.255.255 nor 255.255.255.254?
	 * 
	 * @return boolean true if it is a legal mask for a host address
	 */
	public boolean isLegalHostMask()
	{
		Netmask mask = new Netmask("255.255.255.254");
		return !(this.equals(HOST_MASK) || this.equals(mask));
	}

	/**
	 * Is this a legal mask for a host address when 31-bit masks
	 * are allowed - is it anything other than 255.255.255.255?
	 * 
	 * @return boolean true if it is not 255.255.255.255
	 */
	public boolean isLegalHostMaskIf31BitMaskAllowed()
	{
		Netmask mask = new Netmask("255.255.255.254");
		return !this.equals(HOST_MASK);
	}

	/**
	 * Checks if the parameter passed in contains a legal netmask
	 * A legal netmask has the morst signifigant x bits set to 1
	 * and all other bits set to 0. where x is a valid number.
	 *
	 * @param maskInt the netmask to check.
	 *
	 * @return boolean true if is a valid netmask, else false.
	 */
	public static boolean isLegalNetmask( int maskInt )
	{
		if ( maskInt == 0 )
			return false;

		// Tests the top bit and shifts left each time. Once a zero is seen, any later one fails,
		// e.g. 255.0.255.0.
		int LMB = 0x80000000;
		boolean foundzero = false;

		for (int i = 0; i < 32; i++)
		{
			if ((maskInt & LMB) == 0x00000000)
			{
				foundzero = true;
			}
			else
			{
				if (foundzero) return false;
			}
			maskInt = maskInt << 1;
		}

		return true;
	}



	/**
	 * Checks if the parameter passed in contains a legal netmask
	 * A legal netmask has the morst signifigant x bits set to 1
	 * and all other bits set to 0. where x is a valid number.
	 *
	 * @param nm the netmask to check.
	 *
	 * @return boolean true if is a valid netmask, else false.
	 */
	public static boolean isLegalNetmask( Netmask nm )
	{
		return isLegalNetmask( nm.getIntValue() );
	}




	/**
	 * Check that the string form of the mask passed in
	 * is legal.
	 *
	 * @param maskString the mask to check.
	 *
	 * @return true is the string contains a legal netmask, else false.
	 */
	public static boolean isLegalNetmask( String maskString )
	{ 

		// Rejects malformed text before the constructor parses it.
		if ( !IPAddress.isLegalIPAddress( maskString ))
			return false;

		try
		{
			Netmask mask = new Netmask( maskString );
			return isLegalNetmask( mask.getIntValue() );
		}
		catch( Exception e ) 
		{
			return false;
		}

	}




		/**
		 * Check that the string form of the mask passed in
		 * is legal.
		 *
		 * @param maskString the mask to check.
		 *
		 * @return true is the string contains a legal netmask, else false.
		 */
		public static boolean isLegalWildcardNetmask( String maskString )
		{ 
				// Checks address syntax only, not the bit pattern; isValidWildcardNetmask also
				// checks the bits.
				return IPAddress.isLegalIPAddress( maskString ); 
		}




	/**
	 * is the object mask calling this function more general than the mask in
	 * the pararmeter.  If they are the same is this not more general.
	 *
	 * @param mask
	 *
	 * @return true is the object calling it is more general than the parameter
	 * passed in.  else false.  If they are both the same return false.
	 */
	public boolean isMoreGeneralThan(Netmask mask)
	{
		return lessThan( mask );
	}


	/**
	 * Is this netmask more specific than the mask passes in as the arugument.
	 * i.e. /22 is more specific than /16.  Assume that the netmasks are both
	 * legal.  Take whether they are equal into account.
	 *
	 * @param mask
	 *
	 * @return true if the object calling isMoreSpecificThan() is truly more
	 * 	specific than the one passed in as an argument, else false.
	 */
	public boolean isMoreSpecificThan( Netmask mask )
	{ 
		return greaterThan( mask );
	}




	/**
	 * Checks if the parameter passed in contains a valid wildcard netmask
	 * A valid wildcard netmask has the least signifigant x bits set to 1
	 * and all other bits set to 0. where x is a valid number.
	 *
	 * @param maskInt the netmask to check.
	 *
	 * @return boolean true if is a valid wildcard netmask, else false.
	 */
	public static boolean isValidWildcardNetmask( int maskInt )
	{
		// Mirror of isLegalNetmask: ones must run unbroken up from bit 0, e.g. 0.0.3.255. Zero and
		// all ones both pass.
		int RMB = 0x00000001;
		boolean foundzero = false;

		for (int i = 0; i < 32; i++)
		{
			if ((maskInt & RMB) == 0x00000000)
			{
				foundzero = true;
			}
			else
			{
				if (foundzero) return false;
			}
			// Arithmetic shift copies the sign bit in, so a set top bit with any zero below it
			// fails.
			maskInt = maskInt >> 1;
		}

		return true;
	}



	/**
	 * Checks if the parameter passed in contains a valid wildcard netmask
	 * A valid wildcard netmask has the least signifigant x bits set to 1
	 * and all other bits set to 0. where x is a valid number.
	 *
	 * @param nm The netmask to check.
	 *
	 * @return boolean true if is a valid wildcard netmask, else false.
	 */
	public static boolean isValidWildcardNetmask( Netmask nm )
	{
		return isValidWildcardNetmask( nm.getIntValue() );
	}





	/**
	 * Checks if the parameter passed in contains a valid wildcard netmask
	 * A valid wildcard netmask has the least signifigant x bits set to 1
	 * and all other bits set to 0. where x is a valid number.
	 *
	 * @param maskString The netmask to check.
	 *
	 * @return true if the wildcard netmask is valid, else false.
	 */
	public static boolean isValidWildcardNetmask( String maskString )
	{
		if ( !IPAddress.isLegalIPAddress( maskString ))
			return false;

		// convert string to IPaddress
		IPAddress mask = new IPAddress( maskString );
		return isValidWildcardNetmask( mask.getIntValue() );
	}



	/**
	 *	IS this a wildcard mask, ie is it all zeros
	 *
	 * 	@return boolean	true if all octets in this mask are zeros.
	 */
	public boolean isWildAny()
	{
		return getIntValue() == WILD_MASK_INT;
	}


	/**
	 * Returns string containing dotted IPAddress representation of the mask with 
	 * a given length.  Essentially transforms prefix-length into subnetmask-length.
	 *
	 * @return The string dotted-quad representation of the prefix length.
	 */
	public static String lengthToString(int length)
	{
		String mask = "";
		int working = (length / 8) ;

		for (int i=0; i<working; i++)
			mask = mask.concat("255.");

		int remainder = (length % 8);
		if( remainder > 0 )
		{
			working++;
			switch( remainder )
			{
				case 1:
					mask = mask.concat("128.");
					break;
				case 2:
					mask = mask.concat("192.");
					break;
				case 3:
					mask = mask.concat("224.");
					break;
				case 4:
					mask = mask.concat("240.");
					break;
				case 5:
					mask = mask.concat("248.");
					break;
				case 6:
					mask = mask.concat("252.");
					break;
				case 7:
					mask = mask.concat("254.");
					break;
			}
		}

		for (int i=working; i<4; i++)
			mask = mask.concat("0.");

		// Drops the trailing dot.
		String retVal = mask.substring(0,(mask.length() -1));
		return retVal;

	}


	/**
	 * Returns String containing dotted-quad representation of a string of
	 * a given mask length.
	 *
	 * @param lengthString The prefix length of the netmask as a string
	 *
	 * @return A string containing a dotted-quad form of the given prefix length
	 * mask.  If the prefix length is not a number, then an empty string
	 * is returned.
	 */
	public static String lengthToString(String lengthString)
	{
		int length=0;

		try
		{
			length = (Integer.parseInt(lengthString));
		}
		catch (Exception e)
		{
			// Non-numeric input gives an empty string rather than an exception.
			return "";
		}

		String retVal = lengthToString(length);
		return retVal;
	}


	/**
	 * return the bitwise inverse of this mask.
	 * 
	 * @return reversed mask 
	 */
	public Netmask reverseMask()
	{
		int orig = getIntValue();
		return new Netmask(~orig);
	}



} // end of Netmask class
