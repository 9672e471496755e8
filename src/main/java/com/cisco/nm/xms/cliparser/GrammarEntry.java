/*
 * Turns a version string and a device type into a lookup entry for GrammarLocator. The version is
 * cut at its first comma and parsed into an IosVersion, and the device type is reduced to at most
 * four characters. getKey joins the parsed version string and the device type with a hyphen, the
 * "version-device" form the mapping keys use.
 */
package com.cisco.nm.xms.cliparser;

public class GrammarEntry {
    IosVersion _iosVersion;
    String _deviceType;

    public GrammarEntry(String iosVersionStr, String deviceType) {
        // remove token after comma. Ex :
        // 12.0(5) WC5c,WC5g,WC5h
        int index = iosVersionStr.indexOf(","); //$NON-NLS-1$
        if (index != -1) {
            iosVersionStr = iosVersionStr.substring(0, index);
        }
        if (deviceType == null) {
            deviceType = ""; //$NON-NLS-1$
        }
        // E.g. "CISCO2950XL" becomes "2950XL" here and then "2950" below; a null device type
        // becomes "".
        if (deviceType.startsWith("CISCO")) { //$NON-NLS-1$
            deviceType = deviceType.substring(5);
        }
        if (deviceType.length() > 4) {
            deviceType = deviceType.substring(0, 4);
        }
        _iosVersion = new IosVersion(iosVersionStr);
        _deviceType = deviceType;
    }

    String getKey() {
        return new StringBuffer().append(_iosVersion._versionStr).append("-").append(_deviceType).toString(); //$NON-NLS-1$
    }

    String getVersionStr() {
        return _iosVersion._versionStr;
    }

    String getDeviceType() {
        return _deviceType;
    }

    int compareIosVersion(IosVersion iosVersion) {
        return _iosVersion.compareTo(iosVersion);
    }
}
