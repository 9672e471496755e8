/*
 * The base parameter node, holding a numeric type code and a key. String type names map to codes
 * through convertStringToInt, with -1 for an unknown name. matchNode compares the key and type
 * before the BaseNode checks. toString writes the opening "<type,key," that subclasses continue
 * and close with '>'.
 */
package com.cisco.nm.xms.cliparser;

public class ParamNode extends BaseNode
{
static final long serialVersionUID  = 1000L; 
    public final static int TYPE_INT            = 0;
    public final static int TYPE_STR            = 1;
    public final static int TYPE_KEYWORD        = 2;
    public final static int TYPE_MODE           = 3;
    public final static int TYPE_IPADDR         = 4;
    public final static int TYPE_PORTADDR       = 5;
    public final static int TYPE_LONG_STR       = 6;
    public final static int TYPE_MULTILINE_STR  = 7;
    public final static int TYPE_LONG_PASSWORD  = 8;
    public final static int TYPE_SHORT_PASSWORD = 9;

    public final static int TYPE_MULTILINE2_STR = 10;
    public final static int TYPE_QUOTED_STR = 11;

    public static String INT_TYPE           = "int";
    public static String STR_TYPE           = "str";
    public static String KEYWORD_TYPE       = "keyword";
    public static String MODE_TYPE          = "mode";
    public static String IPADDR_TYPE        = "ipaddr";
    public static String PORTADDR_TYPE      = "portaddr";
    public static String LONG_STR_TYPE      = "longstr";
    public static String MULTILINE_STR_TYPE = "multiline";
    public static String MULTILINE_STR_TYPE2 = "multiline2";
    public static String QUOTED_STR_TYPE = "quotedstr";
    public static String LONG_PASSWORD_TYPE = "lpwd";
    public static String SHORT_PASSWORD_TYPE = "spwd";

    /**
     * -1 means the type is not yet set or not recognised.
     */
    int _paramType = -1;
    /**
     * Defaults to "", but a constructor argument can replace it with null, as ModeNode(int) does.
     */
    String  _paramKey = "";

    ParamNode(int type, String key)
    {
	_paramType = type;
	_paramKey = key;
    }
    
    boolean matchNode(BaseNode node)
    {
        if(!(node instanceof ParamNode))
            return false;
        ParamNode paramNode = (ParamNode)node;
        // The key comparison handles null, so two null keys count as equal.
        return (_paramKey == null ? paramNode.getParamKey() == null
                : _paramKey.equals(paramNode.getParamKey())) &&
	    _paramType == paramNode.getParamType()
            && super.matchNode(node);
    }

    /**
     * An unknown name leaves the current type unchanged and returns false.
     */
    boolean setParamStrType(String type) {
	int paramType = convertStringToInt(type);
	if (paramType != -1)
	    _paramType = paramType;
	return paramType != -1;
    }

    /**
     * Matching is exact and case-sensitive: "lpwd" gives 8, while "Int" gives -1.
     */
    static int convertStringToInt(String type) {
	int parmType = -1;
	if (type.equals(STR_TYPE)) {
	    parmType = TYPE_STR;
	} else if (type.equals(INT_TYPE)) {
	    parmType = TYPE_INT;
	} else if (type.equals(KEYWORD_TYPE)) {
	    parmType = TYPE_KEYWORD;
	} else if (type.equals(MODE_TYPE)) {
	    parmType = TYPE_MODE;
	} else if (type.equals(IPADDR_TYPE)) {
	    parmType = TYPE_IPADDR;
	} else if (type.equals(PORTADDR_TYPE)) {
	    parmType = TYPE_PORTADDR;
	} else if (type.equals(LONG_STR_TYPE)) {
	    parmType = TYPE_LONG_STR;
	} else if (type.equals(MULTILINE_STR_TYPE)) {
	    parmType = TYPE_MULTILINE_STR;
	} else if (type.equals(MULTILINE_STR_TYPE2)) {
	    parmType = TYPE_MULTILINE2_STR;
	} else if (type.equals(LONG_PASSWORD_TYPE)) {
	    parmType = TYPE_LONG_PASSWORD;
	} else if (type.equals(SHORT_PASSWORD_TYPE)) {
	    parmType = TYPE_SHORT_PASSWORD;
	} else if (type.equals(QUOTED_STR_TYPE)) {
	    parmType = TYPE_QUOTED_STR;
	}
	return parmType;
    }

    public static int getParamType(String type) {
	return convertStringToInt(type);
    }
    
    void setParamType(int value)
    {
	_paramType = value;
    }
    
    public int getParamType()
    {
	return _paramType;
    }

    void setParamKey(String value)
    {
	_paramKey = value;
    } 

    public String getParamKey()
    {
	return _paramKey;
    }

    public String toString()
    {
        String retStr = "";
        
        // the type param part
        retStr += '<'+Integer.toString(getParamType())+",";

	    // the key part
	    retStr += getParamKey();

        // separator before the subclass part
        retStr += ',';
        
        return retStr;
    }
}
