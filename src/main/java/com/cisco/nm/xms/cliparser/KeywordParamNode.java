/*
 * Describes one command-line parameter, optionally preceded by a keyword, and checks values
 * against its type: integer range, maximum string length or a list of allowed values. While
 * parsing, matchKeyword and matchParam test tokens, and matchParam stores each valid value in
 * CmdValues under getParamKey(). While building commands, generateClis reads that stored value
 * back, splits it into one value per repetition and rebuilds the command text, masking passwords
 * if asked. toString renders the node in the bracketed grammar notation that the parent class
 * begins.
 */
package com.cisco.nm.xms.cliparser;

import com.cisco.nm.xms.cliparser.util.StringUtils;

import java.util.Vector;

public class KeywordParamNode extends ParamNode
{
static final long serialVersionUID  = 1000L; 

    String _keyword;
    String _defaultValue;
    /**
     * Allowed values for TYPE_KEYWORD; the long constructor replaces this with the caller's Vector
     * reference, so both share one list.
     */
    Vector _possibleValues = new Vector();
    /**
     * -1 means no bound, so a real bound of -1 cannot be expressed; for string types _maxRange is
     * the maximum length.
     */
    long   _minRange = -1;
    long   _maxRange = -1;
    /**
     * Lets the keyword be emitted in no-command output even when the inherited flag leaves the
     * parameter value out.
     */
    boolean _bKeywordPartOfNoCmd = false;

    KeywordParamNode(String keyword, int type, String label) {
	super(type, label);
	_keyword = keyword;
    }

    KeywordParamNode(String keyword,
		     int type,
		     boolean isOptional,
		     String def,
		     Vector range,
		     int min,
		     int max) {
	super(type, "");
	setOptional(isOptional);
	_keyword = keyword;
	_possibleValues = range;
	_defaultValue = def;
	_minRange = min;
	_maxRange = max;
    }

    void setDefaultValue(String value)
    {
      _defaultValue = value;
    }

    void setKeyword(String value )
    {
      _keyword = value;
    }

    void setMinRange(long min) {
	_minRange = min;
    }

    void setMaxRange(long max) {
	_maxRange = max;
    }

    public String getKeyword() {
      return _keyword;
    }

    public String getDefaultValue() {
	return _defaultValue;
    }

    public long getMinRange() {
	return _minRange;
    }

    public long getMaxRange() {
	return _maxRange;
    }

    void setKeywordPartOfNoCmd(boolean value) {
	_bKeywordPartOfNoCmd = value;
    }

    boolean isKeywordPartOfNoCmd() {
	return _bKeywordPartOfNoCmd;
    }

    public boolean isPartOfNoCmd() {
	return _bKeywordPartOfNoCmd ||super.isPartOfNoCmd();
    }
    
    public String getKey()
    {
        return getParamKey();
    }

    void addValue(String value)
    {
	_possibleValues.addElement(value);
    }

    /**
     * match nodes according to their content
     */
    public boolean matchNode(BaseNode node)
    {
	// Nodes match only when both keywords are null or equal and the parent-level match also holds.
	if (! (node instanceof KeywordParamNode))
            return false;
	KeywordParamNode kpNode = (KeywordParamNode)node;
	String keyword = kpNode.getKeyword();
	boolean b = ((keyword == null && _keyword == null)
		     || (keyword != null && _keyword != null
			 && _keyword.equals(keyword)))
	    && super.matchNode(node);

        return b;
    }

    /**
     * Any parse failure gives false; with min 1 and max 100, "50" passes while "0" and "abc" fail.
     */
    boolean isValidIntParam(String value) {
        try {
            long longValue = Long.parseLong(value);
            if (_minRange != -1) {
                if (longValue < _minRange) {
                    return false;
                }
            }

            if (_maxRange != -1) {
                if (longValue > _maxRange) {
                    return false;
                }
            }
            return true;
        } catch(Exception e) { return false; }
    }

    boolean isValid(String value)
    {
	switch(getParamType()) {

	case TYPE_INT:
            return isValidIntParam(value);
	// Only the last character is checked; any other value breaks out to the final false.
	case TYPE_PORTADDR: 
	    // a port address must end with a digit
	    if (Character.isDigit(value.charAt(value.length() - 1)))
		return true;
	    break;
	case TYPE_IPADDR:
	    // Only the number of '.' characters is counted, so any value with exactly three dots
	    // passes.
	    if (StringUtils.getCharCount(value, '.') == 3)
		return true;
	    break;
	case TYPE_SHORT_PASSWORD:
	case TYPE_STR: 
        // The length limit is inclusive: with a maximum of 8, the 8-character "password" passes.
        if (_maxRange != -1) {
            if (value.length() <= _maxRange)
                return true;
            else
                return false;
        } else {
            return true;
        }
	case TYPE_KEYWORD:
	    return _possibleValues.contains(value);
	// Free-form types accept any value.
	case TYPE_LONG_PASSWORD:
	case TYPE_LONG_STR:
	case TYPE_MULTILINE_STR:
	case TYPE_MULTILINE2_STR:
	case TYPE_QUOTED_STR:
		return true;
	// Unknown types fall through to false.
	default:
	    break;
	}
	return false;
    }

    public boolean hasKeyword()
    {
	return _keyword != null;
    }
    
    public Vector getPossibleValuesAsVector() {
    	return _possibleValues;
    }

    public String[] getPossibleValues()
    {
	// copyInto needs every element to be a String, or it throws ArrayStoreException.
	int size = _possibleValues.size();
	String[] result = new String[size];
	_possibleValues.copyInto(result);
	return result;
    }
    
    /**
     * Values are joined with bare commas, e.g. "a,b"; an empty list gives "".
     */
    public String getPossibleValuesAsList() {
    	String retStr="";
    	for (int i=0; i<_possibleValues.size(); i++) {
    		if (i>0) {
    			retStr +=",";
    		}
    		retStr += (String)_possibleValues.elementAt(i);
    	}
    	return retStr;
    }

    /**
     * Returns 1 only on an exact, case-sensitive keyword match; otherwise, including a null token,
     * returns 3 for optional nodes and 2 for mandatory ones.
     */
    int matchKeyword(String token) {
	if (token == null)
	    return isOptional()? 3 : 2;

	if (token.equals(_keyword)) { // got it
	    return 1;
	}

	return isOptional()? 3 : 2;  
    }

    /**
     * Returns 1 for any valid token, even when there is no key and nothing is recorded.
     */
    int matchParam(String token, CmdValues cmdValues) { 
        if (token == null)
            return isOptional() ? 3: 2;
        else if (isValid(token)){  
			String key = getParamKey();
			if (key == null) {
			    Debug.log(this, "^  No config value added.  No keyword or param label.", 1);
			} else {
				cmdValues.addValue(key, token);
			}
            return 1; 
        } else {
            return isOptional() ? 3: 2;
        }
    }

    /**
     * Returns null when a mandatory value is missing or a value fails isValid, and an empty buffer
     * when there is nothing to emit.
     */
    StringBuffer generateClis(CmdValues cmdValues, int index, boolean encryptData)
    {
	// check if key is present
	boolean bKeyPresent = cmdValues.containsKey(getKey()) ;
	// A missing key is only judged at index 0; at later indexes a missing key just yields an empty
	// buffer.
	if (index == 0 && !bKeyPresent) {
	    if (isOptional())
		return new StringBuffer(); // ignore optional param
	    else if (cmdValues.getAction() == 1)
		return null; // mandatory param missing

	    else if (cmdValues.getAction() == 2) { 
		if ( (hasKeyword()&& isKeywordPartOfNoCmd ()) || isPartOfNoCmd())
		    return null ; // mandatory param of noCmd missing
		else 
		    return new StringBuffer(); // token is not part of noCmd
	    } 
	}
	
	StringBuffer cmdStr = new StringBuffer();
	if(bKeyPresent) {
	    String value = cmdValues.getValue(getKey());
	    
	    MyStringTokenizer st;
	    // stash away '?' character in a dummy tokenizer without breaks.
	    if (getParamType() == TYPE_QUOTED_STR ||
		getParamType() == TYPE_LONG_STR) {
		st = new MyDummyTokenizer(value);
	    } else {
		st = new MyStringTokenizer(value, String.valueOf('?'));
	    }
	    
	    st.readTokens();
	    
	    int valueIndex = 0;
	    while (st.hasMoreTokens()) {
		String paramValue = (String)st.nextToken();
	    
		//skip over values which are not needed for this turn
		if (!isRepeat() && valueIndex != index) {
		    valueIndex++;
		    continue;
		}
		// add the keyword in action 1 or when it is part of the no command
		if (hasKeyword() &&(
				cmdValues.getAction() == 1 ||
				isKeywordPartOfNoCmd ())
		    ) 
		    cmdStr.append(new StringBuffer(String.valueOf(' ')).append(getKeyword()).toString());
		if (cmdValues.getAction() == 1 || isPartOfNoCmd())  {	

		    if (paramValue.length() > 0)  {
			if (!isValid(paramValue))  {
			    return null;
			}
			// With encryptData set, a password is replaced by one '*' per character, so "secret"
			// becomes "******".
			if ((getParamType() == ParamNode.TYPE_SHORT_PASSWORD || getParamType() == ParamNode.TYPE_LONG_PASSWORD) && encryptData) {
			    char str[] = new char[paramValue.length()];
			    for (int i = 0; i < str.length; i++) {
				str[i] = '*';
			    }
			    paramValue = new String(str);
			}
			cmdStr.append(new StringBuffer(String.valueOf(' ')).append(paramValue).toString());
		    }
		}
		valueIndex++;
	    }
	    return cmdStr;
	} else {
	    return cmdStr;
	}
    }

    public String toString()
    {
	String retStr = "";
	
	// opening of optional parenthesis
	if (isOptional())
	    retStr += '[';

	// opening of param parenthesis
	retStr += '(';

	// the keyword 
	if (_keyword != null)
	    retStr += _keyword;
	
	// The "@ " marker means only the keyword, not the value, belongs to the no-command.
	if (isKeywordPartOfNoCmd () && !isPartOfNoCmd())
	    retStr += "@ " ;

	// the parent part
	retStr += super.toString();

	// print range if any
	switch(getParamType()) {
	// Ranges print as "min,max" with an unset bound left blank, e.g. ",10" when only the maximum
	// is 10.
	case TYPE_INT:
	case TYPE_STR:
	    if (_minRange != -1)
		retStr += Long.toString(_minRange);
	    retStr += ",";
	    if (_maxRange != -1)
		retStr += Long.toString(_maxRange);
	    break;
	case TYPE_KEYWORD:
	    for (int i = 0; i < _possibleValues.size(); i++)
	    {
		if (i > 0)
		    retStr += "| ";
		retStr += (String)_possibleValues.elementAt(i);
	    }
	}
	
	retStr += ",";
	
	// print default if any
	if (_defaultValue != null)
	    retStr += _defaultValue;

	// the closing of the angle bracket opened by the parent part
	retStr += '>';

	//the closing parenthesis
	retStr += ')';

	// finally, the repetitive star
	if (isRepeat())
	    retStr += '*';
	
	// the closing of optional parenthesis
	if (isOptional())
	    retStr += ']';

	return retStr;
    }
}
