package com.cisco.xdm.data.common;

import java.util.StringTokenizer;

/**
 * A MAC address held as three 16-bit words, with a flag marking an unset address.
 */
public class MACAddress implements Cloneable
{

	int[] m_nWords = new int[3];
	/**
	 * Set only by the no-argument constructor, a null or empty string, and setNull(); the word
	 * constructor leaves it false.
	 */
	boolean m_bNull;


	public MACAddress()
	{
		m_bNull = true;
	}



	public MACAddress( int nWord0, int nWord1, int nWord2 )
	{
		m_nWords[0] = nWord0;
		m_nWords[1] = nWord1;
		m_nWords[2] = nWord2;
	}






	/**
	 * Accepts the dotted form aaaa.bbbb.cccc or dash-separated byte groups, two groups per word.
	 * Separators may not be mixed, lead or trail.
	 */
	public MACAddress( String strMACAddress )
		throws NumberFormatException
	{
		if (strMACAddress == null || strMACAddress.length() == 0)
		{
			m_bNull = true;
		}
		else if (strMACAddress.startsWith(".") || strMACAddress.endsWith("."))
		{
			throw new NumberFormatException(strMACAddress);
		}
		else if (strMACAddress.startsWith("-") || strMACAddress.endsWith("-"))
		{
			throw new NumberFormatException(strMACAddress);
		}
		else if (strMACAddress.indexOf("-") == -1 && strMACAddress.indexOf(".") == -1)
		{
			throw new NumberFormatException(strMACAddress);
		}
		else if (strMACAddress.indexOf("-") != -1 && strMACAddress.indexOf(".") != -1)
		{
			throw new NumberFormatException(strMACAddress);
		}
		else if (strMACAddress.indexOf(".") != -1)
		{
			StringTokenizer st = new StringTokenizer(strMACAddress, ".");
			int i;
			for (i = 0 ; i < 3 ; i++)
			{
				if ( ! st.hasMoreTokens())
				{
					throw new NumberFormatException(strMACAddress);
				}
				int value = Integer.parseInt(st.nextToken(), 16);
				// parseInt accepts a sign, so this check rejects negatives and anything wider than
				// 16 bits.
				if (value < 0 || value > 0xFFFF)
				{
					throw new NumberFormatException(strMACAddress);
				}
				m_nWords[i] = value;
			}
			if (st.hasMoreTokens())
			{
				throw new NumberFormatException(strMACAddress);
			}
		}
		else
		{
			StringTokenizer st = new StringTokenizer(strMACAddress, "-");
			int i;
			for (i = 0 ; i < 3 ; i++)
			{
				// Each word needs two remaining dash groups.
				if (st.countTokens() < 2)
				{
					throw new NumberFormatException(strMACAddress);
				}
				// Single-digit groups are padded before joining. E.g. "0-1b-2c-3d-4e-5f" gives
				// words 0x001B, 0x2C3D, 0x4E5F, and "a-b" gives 0x0A0B.
				int value = Integer.parseInt(handleSingleDigit(st.nextToken())+handleSingleDigit(st.nextToken()), 16);
				if (value < 0 || value > 0xFFFF)
				{
					throw new NumberFormatException(strMACAddress);
				}
				m_nWords[i] = value;
			}
			if (st.hasMoreTokens())
			{
				throw new NumberFormatException(strMACAddress);
			}
		}
	}






	/**
	 * clone MACAddress
	 * 
	 * @return new MACAddress object with same contents as this one.
	 */
	public Object clone()
	{
		try
		{
			MACAddress newObj = (MACAddress)super.clone();
			// A fresh array, so the clone does not share its words with this object.
			newObj.m_nWords = new int[3];
			newObj.m_nWords[0] = m_nWords[0];
			newObj.m_nWords[1] = m_nWords[1];
			newObj.m_nWords[2] = m_nWords[2];

			return newObj;
		}
		catch (CloneNotSupportedException e)
		{
			return this;
		}
	}




	
	private boolean equals(MACAddress mac)
	{
		// Two unset addresses are equal whatever their words hold; otherwise only the words are
		// compared.
		if (m_bNull && mac.m_bNull)
			return true;
		for (int i = 0 ; i < 3 ; i++)
		{
			if (m_nWords[i] != mac.m_nWords[i])
				return false;
		}
		return true;
	}
	
	
	
	/**
	 * See whether all values of two occurrences of this object are equal.
	 *
	 * @param obj The object to compare to.
	 *
	 * @return true of all values in both objects are equal, otherwise false
	 */
	public boolean equals(Object obj)
	{
		// Requires the exact same class, so a subclass instance never compares equal.
		if (obj != null && obj.getClass().equals(this.getClass()))
		{
			return equals((MACAddress)obj);
		}
		
		return false;
	}






	/**
	 * Renders the low 16 bits as four lowercase hex digits with leading zeros, e.g. 0x1B gives
	 * "001b". Higher bits are dropped.
	 */
	private String getFourDigits(int n)
	{
		StringBuffer sb = new StringBuffer();
		int i;
		for (i = 0 ; i < 4 ; i++)
		{
			sb.append(Integer.toString(n%16,16));
			n >>= 4;
		}
		return sb.reverse().toString();
	}





	/**
	 * Get one of the three words in the MAC address
	 * @param pos which word to get (0, 1 or 2)
	 * @return the word (16 bits) as an integer value
	 */
	public int getWord(int pos)
	{
		return m_nWords[pos];
	}






	/**
	 * Pads a one-character group so that two groups make four hex digits.
	 */
	private String handleSingleDigit(String strDigit)
	{
		if (strDigit == null)
			return null;
		else if (strDigit.length() == 1)
			return "0"+strDigit;
		else
			return strDigit;
	}








	public boolean isNull()
	{
		return m_bNull;
	}






	public boolean isValid()
	{
		// Checks the dotted text of the words, so the null flag is not consulted.
		return isValid(toString());
	}






	/**
	 * Check whether a given string is a valid MAC address
	 *
	 * @param strMACAddress A string that may or may not contain a valid MAC address.
	 *
	 * @return true if the input parameter is a valid MAC address, otherwise false.
	 */
	public static boolean isValid(String strMACAddress)
	{
		if (strMACAddress == null || strMACAddress.length() == 0)
		{
			return false;
		}
		else if (strMACAddress.startsWith(".") || strMACAddress.endsWith("."))
		{
			return false;
		}
		else if (strMACAddress.startsWith("-") || strMACAddress.endsWith("-"))
		{
			return false;
		}
		else if (strMACAddress.indexOf("-") == -1 && strMACAddress.indexOf(".") == -1)
		{
			return false;
		}
		else if (strMACAddress.indexOf("-") != -1 && strMACAddress.indexOf(".") != -1)
		{
			return false;
		}
		else
		{
			int value[] = new int[3];
			
			if (strMACAddress.indexOf(".") != -1)
			{

				StringTokenizer st = new StringTokenizer(strMACAddress, ".");
				int i;
				for (i = 0 ; i < 3 ; i++)
				{
					if ( ! st.hasMoreTokens())
					{
						return false;
					}
					try
					{
						value[i] = Integer.parseInt(st.nextToken(), 16);
					
					}
					catch (Exception e)
					{
						return false;
					}
				}
				if (st.hasMoreTokens())
				{
					return false;
				}
			}
			else
			{
				StringTokenizer st = new StringTokenizer(strMACAddress, "-");
				int i;
				for (i = 0 ; i < 3 ; i++)
				{
					if ( ! st.hasMoreTokens())
					{
						return false;
					}
					try
					{
						// Here the dash groups are joined without padding. A missing second group
						// throws, and the catch turns that into false.
						value[i] = Integer.parseInt(st.nextToken()+st.nextToken(), 16);
					}
					catch (Exception e)
					{
						return false;
					}
				}
				if (st.hasMoreTokens())
				{
					return false;
				}
			}
			int i;
			for (i = 0 ; i < 3 ; i++)
			{
				if (value[i] < 0 || value[i] > 0xFFFF)
				{
					return false;
				}
			}
			// All ones, ffff.ffff.ffff, is the broadcast address and is rejected.
			if (value[0] == 0xFFFF && value[1] == 0xFFFF && value[2] == 0xFFFF)
			{
				return false;
			}
		}
		return true;
	}






	public void setNull()
	{
		// The words are cleared as well as the flag, so an unset address prints 0000.0000.0000.
		m_nWords[0] = m_nWords[1] = m_nWords[2] = 0;
		m_bNull = true;
	}




	/**
	 * Set one of the three words in the MAC address
	 * @param pos which word to set (0, 1 or 2)
	 * @param value the one word (16 bits) value, should be positive
	 */
	public void setWord(int pos, int value)
	{
		// No range check; the caller keeps pos in 0..2 and value within 16 bits.
		m_nWords[pos] = value;
	}






	/**
	 * The preferred pretty-print function for a MAC address.
	 * This takes the three 16-bit words of the MAC address and
	 * prints them out in Cisco style.
	 *
	 * @return  a mac address in Cisco format aaaa.bbbb.cccc
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(getFourDigits(m_nWords[0]));
		sb.append(".");
		sb.append(getFourDigits(m_nWords[1]));
		sb.append(".");
		sb.append(getFourDigits(m_nWords[2]));

		return sb.toString();

	}

}
