/*
 * Parses a version string of the form major.minor(minor2)suffix into numbers and orders versions
 * by those numbers. Trailing digits are removed first, and the remainder is kept as _versionStr,
 * which GrammarEntry and GrammarLocator use as the version's name. The suffix is stored but takes
 * no part in compareTo.
 */
package com.cisco.nm.xms.cliparser;

public class IosVersion
{
      public int _major = -1;
      public int _minor = -1;
      public int _minor2 = -1;

      public String _versionStr = ""; //$NON-NLS-1$
      public String _majorStr= ""; //$NON-NLS-1$
      public String _minorStr= ""; //$NON-NLS-1$
      public String _minor2Str= ""; //$NON-NLS-1$
      public String _suffix= ""; //$NON-NLS-1$


      /**
       * The text needs a '.', then '(', then ')'. If any is missing, or if major or minor is not
       * an integer, construction throws. A non-numeric minor2 such as "5a" is accepted and leaves
       * _minor2 at -1.
       */
      public IosVersion(String version) 
      {
         // strip trailing digits
         char   lastChar = version.charAt(version.length() - 1); 
         // E.g. "12.1(11)EA1" becomes "12.1(11)EA", while "12.0(5)" ends in ')' and is kept whole.
         while ((lastChar >= '0') && (lastChar<= '9')) {
            version = version.substring(0, version.length() - 1);
            lastChar = version.charAt(version.length() - 1); 
         }
         _versionStr = version;
         int dotIndex = version.indexOf("."); //$NON-NLS-1$
         _majorStr = version.substring(0, dotIndex);
         int startParenIndex = version.indexOf("("); //$NON-NLS-1$
         _minorStr = version.substring(dotIndex + 1, startParenIndex);
         int endParenIndex = version.indexOf(")"); //$NON-NLS-1$
         _minor2Str = version.substring(startParenIndex + 1, endParenIndex);
         _suffix = version.substring(endParenIndex + 1);

         _major = Integer.parseInt(_majorStr);
         _minor = Integer.parseInt(_minorStr);
         try 
         {
            _minor2 = Integer.parseInt(_minor2Str);
         } 
         catch (Exception e) 
         {
         }
      }

      /**
       * Compares major, then minor, then minor2. Returns 1 when this version is newer than the
       * argument, -1 when older, and 0 when all three match.
       */
      public int compareTo(IosVersion version) 
      {
            if (version._major < _major) {
                  return (1);
            }
            if (version._major > _major) {
                  return (-1);
            }
            if (version._minor < _minor) {
                  return (1);
            }
            if (version._minor > _minor) {
                  return (-1);
            }
            // When either minor2 is not numeric, the raw minor2 strings are compared instead, so
            // the result can be any String.compareTo value; for example, "5a" against "5" is
            // positive.
            if ((version._minor2 == -1) || (_minor2 == -1)) {
                  return _minor2Str.compareTo(version._minor2Str);
            }
            if (version._minor2 < _minor2) {
                  return (1);
            }
            if (version._minor2 > _minor2) {
                  return (-1);
            }
            
            return 0;
       }      
       
       public String toString() {
          StringBuffer buf = new StringBuffer();
          buf.append("major=").append(_major).append(" minor=").append(_minor).append(" minor2=").append(_minor2) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
                .append(" minor2Str=").append(_minor2Str)  //$NON-NLS-1$
                .append(" suffix=").append(_suffix); //$NON-NLS-1$
          return(buf.toString());
       }
         
}
