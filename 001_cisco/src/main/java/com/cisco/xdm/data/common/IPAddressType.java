package com.cisco.xdm.data.common;

/**
 * A valid IP address type.
 *
 */
public class IPAddressType
{
	/**
	 *
	 * Static IP Address
	 */
	public static final int STATIC_VAL = 1;
	/**
	 *
	 * Dynamic IP Address
	 */
	public static final int DYNAMIC_VAL = 2;
	/**
	 *
	 * Unnumbered IP Address
	 */
	public static final int UNNUMBERED_VAL = 3;
	/**
	 *
	 * Negotiated IP Address
	 */
	public static final int NEGOTIATED_VAL = 4;
	/**
	 *
	 * Pooled IP Address
	 */
	public static final int POOL_VAL = 5;




	private int _val;
	private String _type;


	/**
	 * Constructor for Enum IPAddressType
	 *
	 * @param description A string representing the IPAddressType
	 * @param value The intValue representing the IPAddressType
	 */
	private IPAddressType(String description, int value)
	{
		_type = description;
		_val = value;
	}


	/**
	 * Get the IPDescription from IPAddressType
	 *
	 * @return the IPDescription from IPAddressType
	 */
	public String getDescription()
	{
		return _type;
	}

	/**
	 * Get the IPValue from IPAddressType
	 *
	 * @return the IPValue from IPAddressType
	 */
	public int getValue()
	{
		return _val;
	}


	/**
	 * Map a value to its IPAddressType.
	 *
	 * @param val The value to be mapped to an IPAddressType
	 *
	 * @return the IPAddressType from the IP value, or null if unknown
	 */
	public static IPAddressType lookupEnum(int val)
	{
		switch (val)
		{
			case STATIC_VAL:
				return IPAddressType.STATIC;
			case DYNAMIC_VAL:
				return IPAddressType.DYNAMIC;
			case UNNUMBERED_VAL:
				return IPAddressType.UNNUMBERED;
			case NEGOTIATED_VAL:
				return IPAddressType.NEGOTIATED;
			case POOL_VAL:
				return IPAddressType.POOL;
			default:
				return null;
		}
	}



	//=========================================================================
	//	Enumeration section
	//=========================================================================
	/**
	 *
	 * Static IP Address
	 */
	public static final IPAddressType STATIC = new IPAddressType("Static", STATIC_VAL);

	/**
	 *
	 * Dynamic IP Address
	 */
	public static final IPAddressType DYNAMIC = new IPAddressType("Dynamic", DYNAMIC_VAL);

	/**
	 *
	 * UnNumbered IP Address
	 */
	public static final IPAddressType UNNUMBERED = new IPAddressType("Unnumbered", UNNUMBERED_VAL);

	/**
	 *
	 * Negotiated IP Address
	 */
	public static final IPAddressType NEGOTIATED = new IPAddressType("Negotiated", NEGOTIATED_VAL);

	/**
	 *
	 * Pooled IP Address
	 */
	public static final IPAddressType POOL = new IPAddressType("Pool", POOL_VAL);


	/**
	 * Get a string representation of this object.
	 *
	 * @return a string representation of the object
	 */
	public String toString()
	{
		return "IP Address Type is " +_type;
	}

}
