/*
 * Splits an interface name into a Hashtable: the leading type under "type", then the numbers as
 * "part0", "part1" and so on, "subinterface" after '.', and "timeslot" after ':'. For example,
 * "Serial0/0/1.2:3" gives type "Serial", part0 "0", part1 "0", part2 "1", subinterface "2" and
 * timeslot "3".
 */
package com.cisco.xdm.parser;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.Hashtable;

public class InterfaceParser {
	
	private InterfaceParser() {
		
	}

	/**
	 * For "ATM0/IMA1" the IMA branch cuts at the first digit and returns "ATM"; the backward scan
	 * to the last letter would have returned "ATM0/IMA".
	 */
	private static String getIfType(String myInterface) {

		if (myInterface.toUpperCase().indexOf("IMA") != -1) {
			
			int i =0;
			for (; i<myInterface.length(); i++) {
				if (Character.isDigit(myInterface.charAt(i))) {
					break;
				}
			} 
			return myInterface.substring(0, i);
		} else {
			int i = myInterface.length()-1;
			for (; i>0; i--) {
				if (Character.isLetter(myInterface.charAt(i))) {
					break;
				}
			}
			return myInterface.substring(0, i+1);
		}
	}
	
	public static void main(String args[]) {
		parseInterface(args[0]);
	}
	
	public static Hashtable parseInterface(String myInterface ) {

		Hashtable ht = new Hashtable();
		try {
			
			String ifType = getIfType(myInterface);
			StringReader rd = new StringReader(myInterface.substring(ifType.length()));
			StreamTokenizer st = new StreamTokenizer(rd);
			StringBuffer value = null;
			int index = 0;
			String type = null;
			// Digits become ordinary, so each one arrives as its own character token rather than a
			// parsed number; '/' also stops acting as the tokenizer's default comment character.
			st.ordinaryChars('0', '9');
			st.ordinaryChar('.');
			st.ordinaryChar('/');
			int token = st.nextToken();
			ht.put("type", ifType);
			type = new StringBuffer("part").append(index++).toString();
			while (token != StreamTokenizer.TT_EOF) {
				
				switch(token)
				{
				// Each separator stores the collected value under the current key and picks the
				// next key; with nothing collected it is ignored, so repeated separators add no
				// empty entries.
				case '.':
					if (value != null) {
						ht.put(type, value.toString());
						value = null;
						type = "subinterface";
					}
					break;
					
				case ':':
					if (value != null) {
						ht.put(type, value.toString());						
						value = null;
						type = "timeslot";
					}					
					break;
					
				case '/':
					if ( value != null) {
						ht.put(type, value.toString());						
						value = null;
						type = new StringBuffer("part").append(index++).toString();
					}					
					break;
				default:
					
					char ch = (char)st.ttype;
					String str = st.sval;					
					
					if (value == null) {
						value = new StringBuffer();				
						if(str!=null){
							value.append(str);
						}
						else
							value.append(ch);
						
					} else {
						value.append(ch);
					}
				}
				token = st.nextToken();
			}
			
			// The trailing value has no separator after it, so it is stored here under the last
			// chosen key.
			if (value != null) {
				ht.put(type, value.toString());
			}
			rd.close();
			return ht;
			
		} catch (IOException e) {
			
			e.printStackTrace();
			
		}
		return ht;
	}
}
