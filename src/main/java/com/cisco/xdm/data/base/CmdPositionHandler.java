/*
 * Contract for computing an int position from input text, ConfigValues and a main-config flag.
 */
package com.cisco.xdm.data.base;

import com.cisco.nm.xms.cliparser.ConfigValues;

public interface CmdPositionHandler {
    public int getFirstCmdPosition(String input, ConfigValues cv, boolean isMainConfig);
}
