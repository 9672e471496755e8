/*
 * Drains StringTokenizer, with separators returned, once into a list in readTokens, so the list
 * must be filled before nextToken, hasMoreTokens or countTokens are used.
 */
package com.cisco.nm.xms.cliparser;

import java.util.StringTokenizer;
import java.util.Vector;

class MyStringTokenizer extends StringTokenizer {

    Vector _tokens = new Vector();
    int _curIndex;
    String _sep = "";

    public MyStringTokenizer(String str, String sep) {
	super(str, sep, true);
	_sep = sep;
    }

    public int readTokens(){
	boolean bExpectingToken = true;
	String token;
	while(super.hasMoreTokens()) {
	    token = super.nextToken();
	    // With separator "?": "a??b" gives "a", "", "b"; "?x" gives "", "x"; "a?" gives only "a".
	    if(token.indexOf(_sep) == 0) {
		if(bExpectingToken)
		    _tokens.addElement("");
		bExpectingToken = true;
		continue;
	    }
	    _tokens.addElement(token);
	    bExpectingToken = false;
	}
	return countTokens();
    }

    public String nextToken() {
	return (String)_tokens.elementAt(_curIndex++);
    }

    public int countTokens() {
	return _tokens.size();
    }

    public boolean hasMoreTokens() {
	return _curIndex < countTokens() ;
    }
}
