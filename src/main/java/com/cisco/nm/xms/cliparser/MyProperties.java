/*
 * Loads key=value lines into two parallel vectors that keep file order. Input comes from a
 * classpath resource, falling back to a file path, or from a stream the caller supplies. Blank
 * lines and lines whose first non-space character is ';' are skipped. keys() resets a cursor that
 * nextElement and hasMoreElements then walk.
 */
package com.cisco.nm.xms.cliparser;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

class MyProperties	
{
  /**
   * Holds -1 until keys() sets the cursor to 0.
   */
  int _curIndex = -1;
  BufferedReader _fileReader;
  Vector _keys = new Vector();
  Vector _values = new Vector();
  String _line;
  
  public MyProperties(String fileName)
  throws Exception
  {
    InputStream is = null;	    
    Debug.log(this, "MyProperties - prop file name = " + fileName, 1);

    // Try to read the file from the resource into an inputSteam.
    try {
	is = getClass().getResourceAsStream(fileName);
	// getResourceAsStream returns null when the resource is not found; throwing here moves control
	// to the file-system fallback.
	if (is == null)
	    throw new Exception();
    } catch (Exception e) 
    { 
	// fall back to reading the file from the file system.
	try {
		is = (InputStream) new FileInputStream(fileName);
		if (is == null) {
			throw new Exception("File Input Stream returned null");
		}
	} catch (Exception ex) {
          throw ex;
        }
    }
    // The stream is closed on both success and failure, and a failure is rethrown after closing.
    try {
  	  	readPropertiesFile(is);
    } catch (Exception e) {
  	    is.close();
  	    throw e;
    }
    is.close();
  }
  
  public MyProperties(InputStream is) 
  throws Exception
  {
	  readPropertiesFile(is);
  }
  
 private void readPropertiesFile(InputStream is) 
 throws Exception
 {
	 // create a buffered reader.
	    try {
	      	String key;
	      	String value;
	      	int index;
	
	      _fileReader = 
	          new BufferedReader(new InputStreamReader(is));
	      while(readNextLine()) {
	        // The line is split at the first '=', so "a=b=c" gives key "a" and value "b=c", both
	        // trimmed. A line without '=' makes substring throw, which ends up as the generic
	        // exception below.
	        index = _line.indexOf("=");
	        key = _line.substring(0, index);
	        value = _line.substring(index+1);
	        Debug.log(this, "key="+key+" value="+value, 1);
	        _keys.addElement(key.trim());
	        _values.addElement(value.trim());
	      }
	      _fileReader.close();
	    } catch(Exception e) {
	      _fileReader.close();
	      // Any error is replaced by this fixed message, and the original exception is not
	      // chained.
	      throw new Exception("MyProperties couldn't read versionmapping.properties.");
	    }
 }

  public boolean hasMoreElements() {
    return _curIndex < _keys.size();
  }
  
  /**
   * With duplicate keys, the first occurrence wins.
   */
  public String getProperty(String key) {
    int index = _keys.indexOf(key);
    if(index == -1)
      return null;
    return (String)_values.elementAt(index);
  }
  
  public Vector keys() {
    _curIndex = 0;
    return _keys;
  }
  
  public String nextElement() {
    return (String)_keys.elementAt(_curIndex++);
  }
  
  public boolean readNextLine() {
    try {
      int i, length;
      while(true) {
        _line = _fileReader.readLine();
        if(_line == null) {
          Debug.log(this, "**** DONE *****", 1);
          return false;
        }
        length = _line.length();
        // Only spaces count as leading blanks, so a line that holds only tabs is read as data.
        for(i = 0; i < length && _line.charAt(i) == ' '; i++);
        if(i >= length) {
          Debug.log(this, "--- blank line.", 1);
          continue;
        }
        if(_line.charAt(i) != ';')
          break;
      }
      Debug.log(this, _line, 1);
      return true;
    } catch (IOException e) {
      Debug.log(this, "Error in reading file: "+e, 4);
      return false;
    }
  }
}
