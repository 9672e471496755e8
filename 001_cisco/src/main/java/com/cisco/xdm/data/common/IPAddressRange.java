package com.cisco.xdm.data.common;

import com.cisco.xdm.commonutils.Log;

import java.util.Vector;

/**
 * 	The IPAddressRange class represents a range of IPAddresses
 * 
 */
public class IPAddressRange implements Cloneable
{
	/**
	 * May be null. A null high boundary means the range is the single address _low, and check,
	 * getIPAddressRange and isRangeOverlapping all read it that way.
	 */
	private IPAddress _low;
	private IPAddress _high;


	/**
	 * Constructor of IPAddressRange give the low IPAddress 
	 *
	 * @param low The lower IPAddress for the range
	 */
	public IPAddressRange(IPAddress low)
	{
		_low = low;
	}

	

	/**
	 * Constructor of IPAddressRange give the low and high IPAddress 
	 *
	 * @param low The lower IPAddress of the range
	 * @param high The higher IPAddress of the range
	 */
	public IPAddressRange(IPAddress low, IPAddress high)
	{
		_low = low;
		_high = high;
	}

	

	
	/**
	 * Check the boundary values for an IPAddressRange
	 *
	 * @param low The lower boundary of the range
	 * @param high The higher boundary of the range 
	 *
	 * @return true if the values for the boundaries are valid, else false
	 */
	public static boolean check( IPAddress low, IPAddress high)
	{
		// A range needs a low boundary. A missing high boundary is valid and means a single
		// address; otherwise high must not be below low.
		if (low == null) return false;
		if (high == null) return true;
		return (high.greaterThanOrEqual(low));
	}

	

	

	/**
	 * clone object
	 * 
	 * @return new IPAddressRange object with same contents as this one.
	 */
	public Object clone()
	{
		try
		{
			// super.clone() copies only the references, so each boundary is replaced with its own
			// clone and the copy does not share IPAddress objects with this range.
			IPAddressRange newObj = (IPAddressRange)super.clone();

			if (_low != null)
				newObj._low = (IPAddress)_low.clone();
			if(_high != null)
				newObj._high = (IPAddress)_high.clone();

			return newObj;
		}
		catch (CloneNotSupportedException e)
		{
			e.printStackTrace();
			// On failure the same instance is returned, not a copy.
			return this;
		}
	}




	
	/**
	 * See whether both boundaries of two IPAddressRange's match.
	 *
	 * @param toCmp The object to compare to
	 *
	 * @return true if the two are the same, else false
	 */
	public boolean equals(Object toCmp)
	{
		if (toCmp == null || !(toCmp instanceof IPAddressRange) ) return false;

		IPAddressRange toCompare = (IPAddressRange)toCmp;

		// This range's _low must be non-null here, since it is dereferenced directly.
		if (_low.equals(toCompare._low))
		{
			// When the high boundaries are null, both must be null to match; a single address
			// never equals a range with the same low.
			if (_high != null)
			{
				if (_high.equals(toCompare._high)) return true;
			}
			else if (toCompare._high == null) return true;
		}

		return false;
	}


	

	/**
	 * Get the higher IPAddress from the IPAddressRange 
	 *
	 * @return the higher IPAddress from the IPAddressRange 
	 */
	public IPAddress getHighIPAddress()
	{
		return _high;
	}

	

	/**
	 * 	Get the IPAddress range represented by a IPAddressRange object.
	 * 
	 * 	It will return a vector of IPAddress to the caller for that range
	 * 	The caller must care about the array size
	 * 
	 * 	@return a vector of IPAddress objects that represent this range.
	 */
	public Vector getIPAddressRange()
	{
		// Default cap of 255 addresses per call.
		int maxLength = 255;
		return getIPAddressRange(new Integer(maxLength).longValue());
	}

	

	/**
	 * @param maxLength whenever size is reached, return what you have.
	 *
	 * @return a vector of IPAddress objects that represent this range.
	 */
	public Vector getIPAddressRange(long maxLength)
	{
		Vector retval = new Vector();

		if (_low != null)
		{
			long low, high;
			low = _low.getUnsignedIntValue();

			if (_high != null)
			{
				high = _high.getUnsignedIntValue();
				// A reversed range returns null rather than an empty vector, the same as a missing
				// low boundary.
				if (_high.lessThan(_low)) return null;

				IPAddress addr;
				int size = 0;

				for (long i = low; i <= high && size < maxLength; i++, size++)
				{
					// Each address is built from low's int value plus the count added so far, not
					// from the loop variable.
					addr = new IPAddress( _low.getIntValue() + size );
					retval.addElement(addr);
				}
			}
			else
			{
				// A single-address range returns the low object itself, not a copy.
				retval.addElement(_low);
			}
		}
		else
		{
			return null;
		}

		return retval;
	}



	

	/**
	 *	Return the lower ip address for this range.
	 *
	 *	@return an IPAddress containing the low address for this range.
	 */
	public IPAddress getLowIPAddress()
	{
		return _low;
	}



	/**
	 * Return the reverse mask for the range. This is only valid
	 * for a single complete subnet. (ie. reverse masks are not defined
	 * for multiple subnets.
	 *
	 * @return a reverse mask for the range.
	 */
	public Netmask getReverseMask() 
	{
		// Only a single complete subnet has a reverse mask; otherwise null.
		if (!isSingleCompleteSubnet()) return null;

		int b0 = _low.getByte(0) ^ _high.getByte(0);
		int b1 = _low.getByte(1) ^ _high.getByte(1);
		int b2 = _low.getByte(2) ^ _high.getByte(2);
		int b3 = _low.getByte(3) ^ _high.getByte(3);

		return new Netmask(b0,b1,b2,b3);
	}









	/**
	 *  Returns wether two IPAddressRange objects overlap.
	 *
	 *	@param r1 The first range to check
	 *	@param r2 The second range to check
	 * 	@return	true if the two intersect
	 */
	public static boolean isRangeOverlapping(IPAddressRange r1, IPAddressRange r2)
	{
		if ( r1 == null || r2 == null) return false;

		// All comparisons are inclusive, so touching boundaries count as overlapping.
		if (r1.getHighIPAddress() == null) // single IP address
		{
			if (r2.getHighIPAddress() == null) // also a single IP address 
			{
				if ( r1.getLowIPAddress().equals(r2.getLowIPAddress())) return true;
			} 
			else // r2 is a range
			{
				if ( 
					r2.getLowIPAddress().lessThanOrEqual(r1.getLowIPAddress()) && 
					r1.getLowIPAddress().lessThanOrEqual(r2.getHighIPAddress()) ) return true;
			}
		}
		else
		{
			if (r2.getHighIPAddress() == null) // single IP address
			{
				if ( 
					r1.getLowIPAddress().lessThanOrEqual(r2.getLowIPAddress()) && 
					r2.getLowIPAddress().lessThanOrEqual(r1.getHighIPAddress())) return true;
			} 
			else // both are ranges
			{
				// The three tests cover r2's low inside r1, r2's high inside r1, and r1 lying
				// wholly inside r2; any overlap meets one of them.
				if ( 
					r1.getLowIPAddress().lessThanOrEqual(r2.getLowIPAddress()) && 
					r2.getLowIPAddress().lessThanOrEqual(r1.getHighIPAddress())) return true;
				if ( 
					r1.getLowIPAddress().lessThanOrEqual(r2.getHighIPAddress()) && 
					r2.getHighIPAddress().lessThanOrEqual(r1.getHighIPAddress())) return true;
				if ( 
					r2.getLowIPAddress().lessThanOrEqual(r1.getLowIPAddress()) && 
					r1.getHighIPAddress().lessThanOrEqual(r2.getHighIPAddress())) return true;
			}
		}
		return false;
	}


	
	


	/**
	 * Is this a single complete subnet?
	 * 
	 * @return true if the range represents a single complete subnet.
	 */
	public boolean isSingleCompleteSubnet()
	{
		// Values of the form 2^n-1, the only patterns a one-octet host part can have.
		int validValues[] = {1,3,7,15,31,63,127,255};
		int startIteration = 0;

		if (_high == null) return false;
		// A single address is not treated as a subnet.
		if (_low.equals(_high)) return false;
		// Both boundaries must share a class, and the classful network octets must match before
		// the varying octets are checked.
		if (_low.isClassA() && _high.isClassA() ||
			_low.isClassB() && _high.isClassB() ||
			_low.isClassC() && _high.isClassC())
		{
			if (_low.isClassA())
				if ( _low.getByte(0) != _high.getByte(0) ) return false;
				else
					startIteration = 1;
			else if (_low.isClassB()) 
				if (_low.getByte(0) != _high.getByte(0) ||
					_low.getByte(1) != _high.getByte(1)) return false;
				else
					startIteration = 2;
			else 
				if (_low.getByte(0) != _high.getByte(0) || 
					_low.getByte(1) != _high.getByte(1) ||
					_low.getByte(2) != _high.getByte(2)) return false;
				else
					startIteration = 3;

			boolean checkForXOR = false;
			// Walks from the first non-network octet. The first octet that differs may span any
			// 2^n-1 block, and every octet after it must span 0 to 255.
			for ( int count = startIteration ; count < 4; count++) 
			{
				if (checkForXOR || _low.getByte(count) != _high.getByte(count)) 
				{
					// xor to check if we have a nice netmask
					int xORValue = _low.getByte(count)^_high.getByte(count);
					if ((_low.getByte(count) & xORValue) != 0 || (checkForXOR && xORValue != 255)) return false;
					for (int i = 0; i < validValues.length; i++)
					{
						if (xORValue == validValues[i]) 
						{
							checkForXOR = true; 
							break;
						}
						// The XOR is not a run of low ones, so this is not a complete subnet.
						if ( i == (validValues.length -1) ) return false;
					}
				}
		 	}
		} 
		else 
			return false;											    
		 
		return true;
	} 

	 
	 

	/**
	 *	Used for debugging, logs the low and the high address
	 *	of the range when they are set.
	 */
	public void print()
	{
		if (_low != null)
			Log.getLog().debug("Low address is "+_low.toString());

		if (_high != null)
			Log.getLog().debug("High address is "+_high.toString());
	}


	

	/**
	 *	Sets the high boundary of the range
	 *
	 *	@param high The managed high value
	 */
	public void setHighIPAddress(IPAddress high)
	{
		// Passing null turns the range into a single address.
		_high = high;
	}

	


	/**
	 *	Sets the low boundary of the range
	 *
	 *	@param low The managed low value
	 */
	public void setLowIPAddress(IPAddress low) throws Exception
	{
		// Null is rejected here, although the constructors accept it.
		if (low != null) _low = low;
		else throw new Exception();
	}


	/**
	 * Used for debugging, representation is 
	 *
	 * IPAddressRange: <low>  <high>
	 *
	 */
	public String toString()
	{
		return "IPAddressRange: " + _low  + "  " + _high;
	}

}
