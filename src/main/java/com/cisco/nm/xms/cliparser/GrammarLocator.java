/*
 * Resolves a device's version and device type to a grammar, which is a CmdSet read from a
 * serialized ".ser" file. The public getCmdSet overloads differ only in where the version mapping
 * comes from: a cached default file, goPath plus the default file name, or a stream. Each passes
 * the mapping to the package-private overload, which builds a GrammarEntry, gets a grammar name
 * from findMatchingKey and reads goPath + name + ".ser". findMatchingKey tries an exact
 * "version-device" key, then a bare-version key, then the min/max range in the first entry, and
 * finally retries the exact lookup with the mapped version. The helpers walk the mapping through
 * nextElement() and hasMoreElements() on the MyProperties object itself, and each walk starts with
 * a call to keys().
 */
package com.cisco.nm.xms.cliparser;

import gnu.regexp.RE;
import gnu.regexp.REException;

import java.io.InputStream;
import java.util.StringTokenizer;
import java.util.Vector;

public class GrammarLocator
{
      // version mapping loaded once from the default location and reused
      static MyProperties _versionMappings = null;
      
      /**
       * Uses an empty goPath, so the grammar file is read by its bare name, e.g. "12.1(11).ser".
       */
      public static CmdSet getCmdSet(String version, String deviceType) throws CliGPBException
      {

            Debug.log(
                    "com.cisco.nm.xms.cliparser.GrammarLocator", new StringBuffer().append("Original: version=").append(version).append(" device =").append(deviceType).toString(), 4); //$NON-NLS-1$

            if (_versionMappings == null) {
                  try
                  {
                         
                        String propFileName = "versionmapping.properties";
                        _versionMappings = new MyProperties(propFileName) ;
                  } 
                  catch (Exception e) 
                  {
                        Debug.log(
                                    "com.cisco.nm.xms.cliparser.GrammarLocator", "Cannot load IOS version mapping file.\nOriginal Exception :" + e, 4); //$NON-NLS-1$
                        throw new CliGPBException(
                                    "Cannot load IOS version mapping file.\nOriginal Exception :" + e, e); //$NON-NLS-1$
                  }

            }
            
            return getCmdSet(version, deviceType, "", _versionMappings); //$NON-NLS-1$
      }

      /**
       * goPath is a plain string prefix for both the mapping file and the grammar file, so a
       * directory needs its trailing separator: "/g/" gives "/g/versionmapping.properties" and
       * "/g/<name>.ser".
       */
      public static CmdSet getCmdSet(String version, String deviceType, String goPath) throws CliGPBException
      {
            Debug.log(
                        "com.cisco.nm.xms.cliparser.GrammarLocator", new StringBuffer().append("Original: version=").append(version).append(" device =").append(deviceType).toString(), 1); //$NON-NLS-1$ //$NON-NLS-2$

            try
            {
                  String propFileName = new StringBuffer().append(goPath).append("versionmapping.properties").toString(); //$NON-NLS-1$
                  Debug.log(
                              "com.cisco.nm.xms.cliparser.GrammarLocator", "propFileName:" + propFileName, 1); //$NON-NLS-1$ //$NON-NLS-2$

                  // a fresh mapping is loaded on every call instead of using the cached one
                  return getCmdSet(version, deviceType, goPath, new MyProperties(propFileName));
            } 
            catch (CliGPBException clie) 
            {
                  // Rethrown unchanged so that lookup failures from the inner overload, such as an
                  // unsupported version or an unreadable grammar file, keep their own message
                  // instead of being reported as a mapping-load failure.
                  throw clie;
            }
            catch (Exception e) 
            {
                  Debug.log(
                              "com.cisco.nm.xms.cliparser.GrammarLocator", "Cannot load IOS version mapping file.\nOriginal Exception :" + e, 4); //$NON-NLS-1$
                  throw new CliGPBException(
                              "Cannot load IOS version mapping file.\nOriginal Exception :" + e, e); //$NON-NLS-1$
            }

      }

      /**
       * Same flow as the goPath form, except that the mapping is read from the given stream;
       * goPath still prefixes the grammar file name.
       */
      public static CmdSet getCmdSet(String version, String deviceType, String goPath, InputStream propFileStream) throws CliGPBException
      {
            Debug.log(
                        "com.cisco.nm.xms.cliparser.GrammarLocator", new StringBuffer().append("Original: version=").append(version).append(" device =").append(deviceType).toString(), 1); //$NON-NLS-1$ //$NON-NLS-2$

            try
            {
                  return getCmdSet(version, deviceType, goPath, new MyProperties(propFileStream));
            } catch (CliGPBException clie) 
            {
                  throw clie;
            }
            catch (Exception e) 
            {
                  Debug.log(
                              "com.cisco.nm.xms.cliparser.GrammarLocator", "Cannot load IOS version mapping file.\nOriginal Exception :" + e, 4); //$NON-NLS-1$
                  throw new CliGPBException(
                              "Cannot load IOS version mapping file.\nOriginal Exception :" + e, e); //$NON-NLS-1$
            }

      }

      static CmdSet getCmdSet(String version, String deviceType, String goPath, MyProperties versionMappings) throws CliGPBException
      {
            Debug.log(
                        "com.cisco.nm.xms.cliparser.GrammarLocator", new StringBuffer().append("Original: version=").append(version).append(" device =").append(deviceType).toString(), 1); //$NON-NLS-1$ //$NON-NLS-2$

            // Keys are matched against the normalized entry, meaning the comma-cut version and the
            // four-character device type, not the raw arguments.
            GrammarEntry grammarEntry = new GrammarEntry(version, deviceType);
            String grammarObjectKey = null;
            try
            {
                  grammarObjectKey = findMatchingKey(grammarEntry, versionMappings);
                  Debug.log(
                              "com.cisco.nm.xms.cliparser.GrammarLocator", new StringBuffer().append("Grammar Object File=").append(grammarObjectKey).toString(), 1); //$NON-NLS-1$ //$NON-NLS-2$

                  // E.g. goPath "/g/" and a found name "c2950" read "/g/c2950.ser".
                  return getCmdSet(new StringBuffer().append(goPath).append(grammarObjectKey)
                              .append(".").append("ser").toString()); //$NON-NLS-1$ //$NON-NLS-2$
            } 
            catch (REException e) 
            {
                  // The REException comes from compiling a key's device part as a pattern in
                  // matchCompleteEntry.
                  throw new CliGPBException(
                              "Badly formatted device type in the version mapping file.\nOriginal Exception :" + e, e); //$NON-NLS-1$
            }

      }      
      
      /**
       * Any failure while reading becomes a CliGPBException naming the file. This includes a
       * ClassCastException when the stored object is not a CmdSet.
       */
      public static CmdSet getCmdSet(String fileName) throws CliGPBException
      {
            try
            {
                return ((CmdSet) Util.readStoredObject(fileName));
            } catch (Exception e) {
                throw new CliGPBException(new StringBuffer().append("Exception in reading grammar file ") //$NON-NLS-1$
                                    .append(fileName).append("\nOriginal Exception :").append(e).toString(), //$NON-NLS-1$
                                    e);
            }
      }

      /**
       * Returns the value of the first bare-version key (one with no '-') whose parsed version
       * compares equal to the entry's, or null when none does. Equality covers only major, minor
       * and minor2, so entry "12.1(11)EA1" matches key "12.1(11)". A bare key that IosVersion
       * cannot parse throws out of this method.
       */
      static String getMappedVersionEntry(GrammarEntry entry,  MyProperties versionMappings) {
      
          versionMappings.keys();
          // the first entry holds the min/max version range
          versionMappings.nextElement();
            
          while(versionMappings.hasMoreElements())
          {
             String key = versionMappings.nextElement();
             if (key.indexOf("-") == -1) {
                IosVersion iosVersion = new IosVersion(key);
                if (entry.compareIosVersion(iosVersion) == 0) {
                   return versionMappings.getProperty(key);
                }
             }
          }
          return null;
      }
      
      
      /**
       * Finds the matching key in the version mapping file. Returned result is
       * the name of the grammar object file to be used for the given entry.
       * 
       * @param entry the grammar entry.
       * @param versionMappings property object containing the version mapping info.
       * @return the grammar object file name.
       */
      static String findMatchingKey(GrammarEntry entry, MyProperties versionMappings) throws REException, CliGPBException
      {
            String origKey = entry.getKey(); // original issued key.
            String version = entry.getVersionStr();
            
            // check to see the exact match exists
            String value = matchCompleteEntry(version, entry.getDeviceType(), versionMappings);
            // An exact "version-device" key for the entry's own version takes precedence over
            // every mapping.
            if (value != null)
            {
                  return value;
            }                
            
            // see if the mapping entry for this version exists
            String mappedVersion = getMappedVersionEntry(entry, versionMappings);
            // No bare-version key exists for this version, so fall back to the range in the first
            // entry's value. The range is written "min,max", and either side may be empty.
            if (mappedVersion == null) {
               Debug.log("com.cisco.nm.xms.cliparser.GrammarLocator", //$NON-NLS-1$
                    new StringBuffer().append(version).append(" doesn't exist").toString(), 2); //$NON-NLS-1$

                versionMappings.keys();
                String minmax = versionMappings.getProperty(versionMappings.nextElement());
                // Delimiters come back as tokens, which is how an empty min is told apart from an
                // empty max. "12.0(5),12.2(25)" yields min "12.0(5)" and max "12.2(25)",
                // ",12.2(25)" yields only a max, and "12.0(5)" yields only a min.
                StringTokenizer st = new StringTokenizer(minmax, ",", true); //$NON-NLS-1$
                String     token = (st.hasMoreTokens()) ? st.nextToken() : null;
                String minVersionStr = null;
                String maxVersionStr = null;
                if (token != null) {
                    if (!token.equals(",")) {
                        minVersionStr = token.trim();
                        token = (st.hasMoreTokens()) ? (String) st.nextToken() : null;
                        if (token != null) {
                           token = (st.hasMoreTokens()) ? (String) st.nextToken() : null;
                        }
                    } else {
                       token = (st.hasMoreTokens()) ? (String) st.nextToken() : null;
                    }
                    if (token != null) {
                       maxVersionStr = token.trim();
                    }
                }
                Debug.log("com.cisco.nm.xms.cliparser.GrammarLocator","minVersionStr: "+minVersionStr + " maxVerStr: "+maxVersionStr, 1); //$NON-NLS-1$ //$NON-NLS-2$
                
                IosVersion minVersion = null;
                if (minVersionStr != null) {
                    minVersion = new IosVersion(minVersionStr);
                }
                Debug.log("com.cisco.nm.xms.cliparser.GrammarLocator","minVersion: "+minVersion, 1); //$NON-NLS-1$ //$NON-NLS-2$

                IosVersion maxVersion = null;
                if (maxVersionStr != null) {
                    maxVersion = new IosVersion(maxVersionStr);
                }
                Debug.log("com.cisco.nm.xms.cliparser.GrammarLocator","maxVersion: "+maxVersion, 1); //$NON-NLS-1$ //$NON-NLS-2$

                IosVersion curVersion = new IosVersion(version);
                Debug.log("com.cisco.nm.xms.cliparser.GrammarLocator","curVersion: "+curVersion, 1); //$NON-NLS-1$ //$NON-NLS-2$
                // Versions at or above max map to max, versions from min up to below max map to
                // min, and older versions are rejected. With range "12.0(5),12.2(25)", "12.3(4)"
                // maps to "12.2(25)", "12.1(8)" maps to "12.0(5)" and "11.3(2)" throws.
                if ((maxVersion != null) && (curVersion.compareTo(maxVersion) >= 0)) {
                   mappedVersion = maxVersionStr;
                } else {
                   if ((minVersion != null) && (curVersion.compareTo(minVersion) >= 0)) {
                      mappedVersion = minVersionStr;
                   } else {
                      Vector v = new Vector();
                      v.addElement(version);
                      throw new CliGPBException(Util.createString("IOS version %s is not supported. Please contact Cisco TAC.", v)); //$NON-NLS-1$
                   }
                }
              
            } else if (mappedVersion.indexOf(",") != -1) {
               // if the value contained in the version mapping file is "12.xx.xx=12.xx.xx,12.xx.xx"
                // Then mapped version is the actual version that is being issued 
               mappedVersion = version;
            }
            Debug.log(
                      "com.cisco.nm.xms.cliparser.GrammarLocator", //$NON-NLS-1$
                      new StringBuffer().append("new mapped version =").append(mappedVersion).toString(), 1); //$NON-NLS-1$

            // check to see if this new mapped version  has a exact key entry
            value = matchCompleteEntry(mappedVersion, entry.getDeviceType(), versionMappings);
            if (value != null) {
                  return value;
            }

            // When no device-specific key exists, the mapped version string itself becomes the
            // grammar name, so the caller reads e.g. "12.2(25).ser".
            return mappedVersion;
      }
        

      /**
       * Splits each key at its first '-' and keeps only keys whose version part equals
       * mappedVersion as a string, not by IosVersion comparison. The device part must also start
       * with the same character as deviceType, so an empty deviceType matches nothing and null is
       * returned. Among the candidates, the key with the fewest wildcards wins, so a specific
       * device key beats a broader one. On a tie the key seen first is kept, because the test is
       * strictly less than.
       */
      static String matchCompleteEntry(String mappedVersion,
                         String deviceType,
                         MyProperties versionMappings) throws REException {

            versionMappings.keys();
            String matchedKey = null;
            int numWilds = 4;
            int curWilds = 0;
            while(versionMappings.hasMoreElements())
            {
           
                  String key = versionMappings.nextElement();
                  int index = key.indexOf("-"); //$NON-NLS-1$
                  if (index == -1) {
                     continue;
                  }
                  String version = key.substring(0, index);
                  if (version.equals(mappedVersion)) {
                     if (deviceType.length() > 0 && key.charAt(index + 1) == deviceType.charAt(0)) {
  
                         String deviceTypeStr = key.substring(index + 1);
                         // 'x' in the device type is a wildcard character
                         String deviceTypeStrFixed = deviceTypeStr.replace('x','.');
                         index = deviceTypeStr.indexOf('x');
                         if (index == -1) {
                            curWilds = 0;
                         } else {
                            // Wildcards are counted from the first 'x' up to the fourth position:
                            // "2950" scores 0, "29xx" scores 2 and "2xxx" scores 3.
                            curWilds = 4 - index;
                         }
                         // Each 'x' became '.', so "29xx" compiles to "29.." and matches device
                         // type "2950". Any other regex characters in the device part are used as
                         // written, and an invalid pattern throws REException.
                         RE regExp = new RE(deviceTypeStrFixed);
                         if (regExp.isMatch(deviceType) && curWilds < numWilds) {
                            matchedKey = key;
                            numWilds = curWilds;
                         }
                     }
                  }
            }
            return matchedKey;
      }
        
}
