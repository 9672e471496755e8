/*
 * A tokenizer that yields its whole input string once as a single token, so a '?' inside the value
 * is never treated as a separator.
 */
package com.cisco.nm.xms.cliparser;

class MyDummyTokenizer extends MyStringTokenizer {

    String _str;
    int _curIndex;

    public MyDummyTokenizer(String str) {
	super(str, "");
	_str = str;
    }

    public int readTokens(){
	return 1;
    }

    public String nextToken() {
	_curIndex++;
	return _str;
    }

    public int countTokens() {
	return 1;
    }

    public boolean hasMoreTokens() {
	return _curIndex < countTokens() ;
    }
}
