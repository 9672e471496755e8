package com.cisco.nm.xms.cliparser;

/**
 * The Keyword node class represents a keyword node in the graph structure.
 * 
 * 
 */
public class KeywordNode extends BaseNode
{
      static final long serialVersionUID = 1000L;
      String _keyword;
      /** 
       * Node key. It is used when the parser populates a key value
       * pair with this keyword node.
       */
      String _key;
      boolean _setByDefault = false;

      /**
       * Constructors. Takes the node key and the keyword as parameters.
       * 
       * @param key The node key. 
       * @param value The keyword.
       */
      public KeywordNode(String key, String value)
      {
            super();
            _key = key;
            _keyword = value;
      }
      
      public void setKey(String key) {
          _key = key;
      }

      public String getKey()
      {
            return _key;
      }

      public String getKeyword()
      {
            return _keyword;
      }

      public void setKeyword(String value) {
       _keyword = value;
    }

      public void setByDefault(boolean bSet) {
         _setByDefault = bSet;
      }

      /**
       * Equal only when keyword, key and base node state all match. This node's keyword and key
       * must be non-null.
       */
      public boolean matchNode(BaseNode node) 
      {
          if (!(node instanceof KeywordNode)) {
              return false;
          }
          KeywordNode keywordNode =  (KeywordNode) node;
          return (_keyword.equals(keywordNode.getKeyword()) &&
                  _key.equals(keywordNode.getKey()) && 
                  super.matchNode(node));
      }
        
      public boolean isSetByDefault() {
         return _setByDefault;
      }

      /**
       * At index 0 with no value stored under the key, an optional node gives an empty buffer.
       * Otherwise action 1 gives null, and action 2 gives null when the node is part of the no
       * command and an empty buffer when it is not. Other actions fall through. Null and an empty
       * buffer are distinct results.
       */
      public StringBuffer generateClis(CmdValues cmdValues, int index) {
       
          // first check if the key is defined in KeyValues
          // if not and this keyword is an optional node then nothing 
          // else it will the called child's responsibility 
          // to check to see if this keyword is defaultable or not.
          boolean bKeyPresent = cmdValues.containsKey(getKey());
          if ((index == 0) && (!bKeyPresent)) {
              if (isOptional()) {
                  return new StringBuffer();
              } 
              if (cmdValues.getAction() == 1) {
                  return null;
              } else 
              if (cmdValues.getAction() == 2) {
                  if (isPartOfNoCmd() ) {
                      return null;
                  }
                  return new StringBuffer();
              }
          }
          StringBuffer cmdStr = new StringBuffer();

          // The keyword is emitted, with a leading space, only when the stored value has more
          // '?'-separated tokens than index.
          if (bKeyPresent) {
             if ((cmdValues.getAction() == 1)
               || (isPartOfNoCmd())) {

                String value= cmdValues.getValue(getKey());
                MyStringTokenizer st = new MyStringTokenizer(value, String.valueOf('?'));
                st.readTokens();

                if (index  < st.countTokens()) {
                    // it is an optional node in the path to other child nodes.
                    // we can add the node value since we are at the appropriate level.
                    cmdStr.append(' ').append(getKeyword());
                }
             }
         }
     
         return cmdStr;
      }

      public String toString()
      {
            String outStr= "";
            if (this.isOptional()) {
               outStr += '[';
            }
            outStr += "(" + _keyword
                              + ")";
            if (this.isOptional()) {
               outStr += ']';
            }
            return (outStr);
      }

        
    /**
     * Only an exact, case-sensitive match records key to keyword in cmdValues and returns 1. A
     * null or different token records nothing and returns 3 if the node is optional, 2 if it is
     * required.
     */
    public int matchToken(String matchToken, CmdValues cmdValues) {

        if (matchToken == null) {
            return ((isOptional()) ? 3 : 2);
        }    
        if (matchToken.equals(_keyword)) {
            cmdValues.addValue(_key, _keyword);
            return 1;
        } 
                
        return ((isOptional()) ? 3 : 2);

    }    
}
