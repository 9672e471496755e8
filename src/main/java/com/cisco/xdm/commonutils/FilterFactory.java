package com.cisco.xdm.commonutils;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.FilterIf;

/**
 * Makes the filters used with ConfigValues.getCmds(FilterIf) to pick
 * commands out of a parsed configuration. A keyword of a command is held in
 * its CmdValues as a key (the keyword itself), so a command "ip vrf NAME"
 * passes getKeywordFilter("ip", new String[] {"vrf"}).
 */
public class FilterFactory {

    /**
     * Filter accepting the commands of the given name.
     * @param cmdName the command name, e.g. "route-map"
     */
    public static FilterIf getCommandFilter(String cmdName) {
        return new KeywordValueFilter(cmdName, null, null, null);
    }

    /**
     * Filter accepting the commands of the given name that hold all
     * the given keywords.
     * @param cmdName the command name
     * @param keywords the keywords the command must hold; null for none
     */
    public static FilterIf getKeywordFilter(String cmdName, String[] keywords) {
        return new KeywordValueFilter(cmdName, keywords, null, null);
    }

    /**
     * Filter accepting the commands of the given name that hold all
     * the given keywords and the given value for the given key.
     * @param cmdName the command name
     * @param keywords the keywords the command must hold; null for none
     * @param key the key whose value is checked, e.g. "MapTag"
     * @param value the value the key must have
     */
    public static FilterIf getKeywordValueFilter(String cmdName, String[] keywords,
            String key, String value) {
        return new KeywordValueFilter(cmdName, keywords, key, value);
    }

    /**
     * Accepts a command by its name, its keywords and, if a key is given,
     * the value of that key.
     */
    static class KeywordValueFilter implements FilterIf {
        String _cmdName;
        String[] _keywords;
        String _key;
        String _value;

        KeywordValueFilter(String cmdName, String[] keywords, String key, String value) {
            _cmdName = cmdName;
            _keywords = keywords;
            _key = key;
            _value = value;
        }

        public boolean accept(CmdValues cmdValues) {
            if (!_cmdName.equals(cmdValues.getCmdName())) {
                return false;
            }
            if (_keywords != null) {
                for (int i = 0; i < _keywords.length; i++) {
                    if (!cmdValues.containsKey(_keywords[i])) {
                        return false;
                    }
                }
            }
            if (_key != null) {
                return _value.equals(cmdValues.getValue(_key));
            }
            return true;
        }
    }
}
