package com.cisco.xdm.data.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.StringTokenizer;

/** <SUMMARY>
 * A six byte MAC Address, kept as three 16-bit words.
 * </SUMMARY>
 *
 * <USAGE>
 * A MAC Address is an Ethernet address (e.g., 00-aa-00-62-c6-09).
 * </USAGE> */

public class MACAddress implements Cloneable, Serializable {

    /** Fields for IEEE-style representation *
     */
    int[] m_nWords = new int[3];

    boolean m_bNull;

    /** Constructors *
     */
    public MACAddress() {
        // The words stay zero; the flag alone marks the address as unset.
        m_bNull = true;
    }

    public MACAddress(int nWord0, int nWord1, int nWord2) {
        m_nWords[0] = nWord0;
        m_nWords[1] = nWord1;
        m_nWords[2] = nWord2;
    }

    public MACAddress(String strMACAddress) throws NumberFormatException {
        //Invalid addresses throw NumberFormatException
        //Syntax supported:
        //  XXXX.XXXX.XXXX (IEEE hex)
        //  XX-XX-XX-XX-XX-XX (canonical)
        //Null ctor is MACAddress()
        if (strMACAddress == null || strMACAddress.length() == 0) {
            //Special case.
            m_bNull = true;
        } else if (strMACAddress.startsWith(".") ||
                   strMACAddress.endsWith(".") ||
                   strMACAddress.startsWith("-") ||
                   strMACAddress.endsWith("-") ||
                   (strMACAddress.indexOf("-") == -1 &&
                    strMACAddress.indexOf(".") == -1)) { //No valid separators
            throw new NumberFormatException(strMACAddress);
        } else if (strMACAddress.indexOf("-") != -1 &&
                   strMACAddress.indexOf(".") != -1)
            throw new NumberFormatException(strMACAddress);
        else {
            StringTokenizer st;
            int nCount = 0;
            if (strMACAddress.indexOf(".") != -1) {
                //IEEE format
                st = new StringTokenizer(strMACAddress, ".");
                nCount = st.countTokens();
                m_nWords = new int[nCount];
                for (int i = 0; i < nCount; i++) {
                    // At least three words are required. More are accepted, and m_nWords takes
                    // that length.
                    if (st.hasMoreTokens() && nCount >= 3) {
                        int value = Integer.parseInt(st.nextToken(), 16);
                        if (value < 0 || value > 0x0000ffff) {
                            throw new NumberFormatException(strMACAddress);
                        }
                        m_nWords[i] = value;
                    } else {
                        throw new NumberFormatException(strMACAddress);
                    }
                }
                if (st.hasMoreTokens()) {
                    throw new NumberFormatException(strMACAddress);
                }
            } else {
                //Canonical format
                st = new StringTokenizer(strMACAddress, "-");
                nCount = st.countTokens();
                // Tokens are joined in pairs, so the count must be even and at least six. Example:
                // a-b-c-d-e-f becomes "0a0b", "0c0d", "0e0f".
                if (!st.hasMoreTokens() || nCount < 6 || nCount % 2 != 0)
                    throw new NumberFormatException(strMACAddress);

                int value;
                ArrayList m_nWords_Colln = new ArrayList();
                for (int i = 0; st.hasMoreTokens(); i++) {
                    //Handle single digit numbers
                    //ex. a-b-c-d-e-f
                    value = Integer.parseInt(
                                             handleSingleDigit(st.nextToken()) +
                                             handleSingleDigit(st.nextToken()), 
                                             16);
                    // A pair made of longer tokens can exceed four hex digits, as 123-45 does, and
                    // is refused here.
                    if (value < 0 || value > 0x0000ffff) {
                        throw new NumberFormatException(strMACAddress);
                    }
                    m_nWords_Colln.add(new Integer(value));
                    m_nWords_Colln.trimToSize();

                }
                m_nWords = new int[m_nWords_Colln.size()];
                for (int j = 0; j < m_nWords_Colln.size(); j++) {
                    m_nWords[j] = ((Integer) m_nWords_Colln.get(j)).intValue();
                }
            }
        }
    }

    //Make a deep copy of MACAddress
    public Object clone() {
        MACAddress newObj = null;
        try {
            newObj = (MACAddress) super.clone();

            //Reinitialize the m_nWords field with new length and values
            newObj.m_nWords = new int[this.m_nWords.length];

            for (int i = 0; i < this.m_nWords.length; i++) {
                newObj.m_nWords[i] = this.m_nWords[i];
            }
        } catch (CloneNotSupportedException e) {
            return this;
        }
        return newObj;
    }

    /** MACAddress vs MACAddress * */
    private boolean equals(MACAddress mac) {
        // Two null addresses are equal. Otherwise only the first three words are compared and the
        // null flag is ignored.
        if (m_bNull && mac.m_bNull) {
            return true;
        }
        for (int i = 0; i < 3; i++)
            if (this.m_nWords[i] != mac.m_nWords[i]) {
                return false;
            }

        return true;
    }

    /** strict equals; MACAddress vs Object * */
    public boolean equals(Object obj) {
        // An exact class match is required, so a subclass instance never equals a MACAddress.
        if (obj == null || obj.getClass().equals(this.getClass()) == false) {
            return false;
        }
        return equals((MACAddress) obj);
    }

    private String getFourDigits(int n) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 4; i++) {
            // Digits are produced low nibble first, then reversed, giving four lowercase hex
            // digits with leading zeros. Bits above the low 16 are dropped. Example: 0xab gives
            // "00ab", 0x12345 gives "2345".
            sb.append(Integer.toString(n % 16, 16));
            n >>= 4;
        }
        return sb.reverse().toString();
    }

    public int getWord(int pos) {
        return m_nWords[pos];
    }

    private String handleSingleDigit(String strDigit) {
        if (strDigit == null)
            return null;

        // A single digit is padded to two, so a pair of tokens always forms four hex digits.
        if (strDigit.length() == 1) {
            return ("0" + strDigit);
        }

        return strDigit;
    }

    public boolean isNull() {
        return m_bNull;
    }

    public boolean isValid() {
        // toString always writes the dotted IEEE form, so this checks the stored words. A null
        // address prints as 0000.0000.0000.
        return isValid(this.toString());
    }

    /**
     * Validation Criteria:
     * --------------------- 
     * 1. The string must not be null or empty.
     * 2. The string must not begin or end with a "." or "-" delimiter.
     * 3. The string must have atleast one "-" or "." delimiter.
     * 4. The string must not have both kinds of delimiters together.
     * 5. Two types of MAC's possible are:
     *      A. Three blocks of hex numbers separated by periods [.]
     *      B. Six blocks of hex numbers separated by dashes [-]
     * 6. Every value must be within 0..ffff, and the first three must
     *    not all be ffff.
     */
    public static boolean isValid(String strMACAddress) {
        if (strMACAddress == null || strMACAddress.length() == 0) {
            return false;
        } else if (strMACAddress.startsWith(".") ||
                   strMACAddress.endsWith(".") ||
                   strMACAddress.startsWith("-") ||
                   strMACAddress.endsWith("-") ||
                   (strMACAddress.indexOf("-") == -1 &&
                    strMACAddress.indexOf(".") == -1)) { //No valid separators
            return false;
        } else if (strMACAddress.indexOf("-") != -1 &&
                   strMACAddress.indexOf(".") != -1)
            return false;

        else {
            StringTokenizer st;
            int nCount = 0;
            int[] value = new int[3];
            if (strMACAddress.indexOf(".") == -1) { //Canonical format
                st = new StringTokenizer(strMACAddress, "-");
                nCount = st.countTokens();
                if (!st.hasMoreTokens() || nCount != 6)
                    return false;
                value = new int[nCount];
                for (int i = 0; st.hasMoreTokens(); i++) {
                    // Two tokens form one 16-bit word
                    try {
                        // Single digits are not padded here, unlike in the constructor:
                        // a-b-c-d-e-f reads as 0xab, 0xcd, 0xef. Six tokens fill three of the six
                        // slots; the rest stay zero and pass the range check.
                        value[i] = Integer.parseInt(st.nextToken() +
                                                    st.nextToken(), 16);
                    } catch (Exception e) {
                        return false;
                    }
                }
            } else {
                //IEEE format
                st = new StringTokenizer(strMACAddress, ".");
                nCount = st.countTokens();
                if (nCount != 3)
                    return false;
                value = new int[nCount];
                for (int i = 0; i < nCount; i++) {
                    if (st.hasMoreTokens() && nCount >= 3) {
                        try {
                            value[i] = Integer.parseInt(st.nextToken(), 16);
                        } catch (Exception e) {
                            return false;
                        }
                    } else {
                        return false;
                    }
                }
                if (st.hasMoreTokens()) {
                    return false;
                }
            }
            //Range validation!
            for (int i = 0; i < nCount; i++)
                if (value[i] < 0x0 || value[i] > 0x0000ffff)
                    return false;
            // The all-ones broadcast address ffff.ffff.ffff is refused.
            if (value[0] == 0xffff && value[1] == 0xffff && value[2] == 0xffff) {
                return false;
            }
        }
        return true;
    }

    public void setNull() {
        // Only the first three words are cleared.
        m_nWords[0] = m_nWords[1] = m_nWords[2] = 0;
        m_bNull = true;
    }

    public void setWord(int pos, int value) {
        m_nWords[pos] = value;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < m_nWords.length; i++) {
            sb.append(getFourDigits(m_nWords[i]));
            if (i != m_nWords.length - 1) {
                sb.append(".");
            }
        }
        return sb.toString();
    }
}
