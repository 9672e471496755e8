package com.cisco.xdm.parser;

import com.cisco.xdm.commonutils.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * This class holds the implementation of Cisco IOS 
 * command parsers, for all the "sh" commands.
 *    
 */

public class ShowCmdParser {
	
	/**
	 * This is compared against upper-cased slot text, so it must stay upper case.
	 */
	private static final String PRODUCTID_TAG = "PRODUCT (FRU) NUMBER";
	
	/**
	 * Sets the product ID of every DiagInfo element and of its WICs
	 * from the collected slot text.
	 * @param _diagCollecton
	 */
	private static void doAssignProductIDs(Vector _diagCollecton) throws Exception {		
		// Each slot is handled on its own: a failure is logged and later slots still get their
		// IDs. An empty result leaves productID unchanged.
		for(int i=0; i<_diagCollecton.size(); i++) {
			boolean hasWIC = false;
			DiagInfo diag = (DiagInfo) _diagCollecton.elementAt(i);
			
			//Let us check diagSlotText for this DiagInfo
			StringBuffer diagSlotText = diag.slotText;
			if(diagSlotText != null) {				
				try {
					String productID = getProductIDFromNMSlotText(diagSlotText);
					//If parser returns any product ID then this should be set 
					//with DiagInfo.productID
					if(productID != null && productID.length() > 0) {
						diag.productID = productID;
					}
					
				}catch(Exception exp) {
					Log.getInstance().error("Error on getProductIDFromNMSlotText()",exp);					
				}
			}
			//Also we have to check for diag.wics and diag.wics[i].slotText;
			hasWIC = (diag.wics != null  && diag.wics.length > 0);
			
			//This method will be capable of parsing product ID for WIC
			if(hasWIC) doAssignWICProductID(diag.wics);
		}
		
	}
	
	
	/**
	 * WIC text uses the generic lookup, which reads the first product ID tag. Network-module text
	 * goes through getProductIDFromNMSlotText instead.
	 */
	private static void doAssignWICProductID(WicInfo[] wics) {
		for(int j=0; j<wics.length; j++) {
			StringBuffer wicSlotText = wics[j].slotText;
			if(wicSlotText != null) {				
				try {
					String wicProductID = getProductIDFromSlotText(wicSlotText);
					//If parser returns any product ID then this should be set with 
					// WicInfo.productID
					if(wicProductID != null && wicProductID.length() > 0) {
						wics[j].productID = wicProductID;
					}
				}catch(Exception exp) {
					Log.getInstance().error("Error on getProductIDFromSlotText(wic.diagSlotText)",exp);
				}
			}					
		}
		
	}
	
	/**
	 * Get the config register value
	 * @param line
	 * @param vi
	 */
	private static void getConfigRegisterValue(String line,VersionInfo vi)
	{
		String configRegisterValue = null;
		int startIndex = 0;
		// Skips the prefix and the single space after it, so "Configuration register is X" gives
		// "X". The caller has already matched the prefix.
		startIndex = "Configuration register is".length();
		configRegisterValue = line.substring(startIndex +1);
		vi._configReg = configRegisterValue;
	}
	
	/**
	 * Get the flash size
	 * Line is assumed to be like:
	 * 20480K bytes of processor board System flash (Read/Write)
	 * @param line
	 * @return String
	 */
	private static String getFlash(String line) {
		int start = 0;
		// Returns the first word, for example "20480K". The line must contain a space.
		int end = line.indexOf(" ", start);
		String flash = line.substring(start, end); 
		
		return flash;
	}

	/**
	 * Returns the hardware type and memory size.
	 * @param line Line which contains this information.
	 */
	private static void getHardwareAndMemory(String line, VersionInfo vi) { 
		//Starting space of hardware type
		int start = line.indexOf(" ");
		
		//Ending space of hardwaretype
		int end = line.indexOf(" ", start+1);

		//Harware type is between start and end
		vi._hardware = line.substring(start+1, end);
		
		//Start location of CPU type, starts with space
		int cStart = end;
		
		//Ending location of the CPU type.
		int cEnd = line.toUpperCase().indexOf("PROCESSOR");
		
		// Example: "cisco 3640 (R4700) processor with 59392K/6144K bytes of memory." gives
		// hardware "3640", CPU "R4700" and memory "59392K/6144K". Indexes found in the upper-cased
		// line apply to the original because upper-casing keeps the length of ASCII text.
		String subline = "";
		
		if (cEnd != -1) {
			//CPU is between the hardware type and "processor".
			subline = line.substring(cStart+1, cEnd);
		} 
		
		//Start of the CPU type, ends with a '('
		start = subline.indexOf("(");
		//End of the CPU type, ends with a ')'
		end = subline.indexOf(")");
		
		// The CPU stays empty when there is no "processor" or no "(" before it.
		vi._cpu = "";
		
		if (start >= 0) vi._cpu = subline.substring(start+1, end);
				
		//Get the memory part of the string.
		start = line.lastIndexOf("with");
		
		//Start of the memory size, ends with a space
		start = line.indexOf(" ", start+1);
		
		//End of memory size, ends with 'bytes'
		end = line.indexOf("bytes", start+1);
		// end-1 drops the space before "bytes".
		vi._totalMem = line.substring(start+1, end-1);		
	}

	/**
	 * Get image and boot location.
	 * Parses "system image file is"
	 * @param line
	 * @param vi
	 */
	private static void 
		getImageAndBootLocation(String line, VersionInfo vi) {
		
		// Example: "System image file is "flash:dir/img.bin"" gives boot location "flash" and
		// image "img.bin". With no '/', the image starts after the ':'. The quoted path must
		// contain ':'.
		int start = line.indexOf("\"");
		int end = line.indexOf("\"", start+1);
		
		String mystring = line.substring(start+1, end);
		
		int split = mystring.indexOf(":");
		vi._bootLocation = mystring.substring(0, split);			
		int startImage = mystring.lastIndexOf("/");
		
		if (startImage == -1) startImage = split;
		
		vi._imageName = mystring.substring(startImage+1);		
	}

	/**
	 * Helper routine to parse the flash size from the 'show version' output.
	 * @param x
	 * @return
	 */
	private static long getLong(String x) {
		// Drops the one-character unit, so "20480K" gives 20480. Any other ending fails to parse.
		int length = x.length();
		return Long.parseLong(x.substring(0, length-1));
	}

	/**
	 * Helper routine to get the part number in a "sh diag" line
	 * @param line
	 * @return
	 */
	private static String getPartNumberFromLine(String line) {
		int start = line.toUpperCase().indexOf("PART NUMBER");
		// Searching from start+5 skips the space inside "Part Number". Colons become spaces and
		// are trimmed, so "Part Number : ABC-1" and "Part Number: ABC-1" both give "ABC-1".
		int startspace = line.indexOf(" ",start+5);
		
		String pno = line.substring(startspace+1);
		return pno.replace(':',' ').trim();
	}

	/**
	 * Gets the product ID from the slot text of a network module.
	 * @param slotText
	 * @return
	 */
	private static String getProductIDFromNMSlotText(StringBuffer slotText) {
		String _slotText = slotText.toString();
		int index = -1;
		int nextIndex = -1;
		index = _slotText.toUpperCase().indexOf(PRODUCTID_TAG);
		try {
			//This is a special case like in 800-30005 and 800-32481.
			if((_slotText.contains("800-30005") || _slotText.contains("800-32481")) && index != -1) {				
				nextIndex = -1;
				nextIndex = _slotText.indexOf('\n',index);
				nextIndex = _slotText.toUpperCase().indexOf(PRODUCTID_TAG,nextIndex);
				return getProductNumberFromLine(_slotText,nextIndex);
			}			
		}catch(Exception strExp) {
			Log.getInstance().error("Error on getProductIDFromNMSlotText(StringBuffer slotText)",strExp);
		}
		
		//This is not a special case the following code line must be executed.
		return getProductNumberFromLine(_slotText,index);
		
	}
	
	/**
	 * This method is used for parsing product ID
	 * @param slotText
	 * @return
	 */
	private static String getProductIDFromSlotText(StringBuffer slotText){
		//Parse the string for product id
		String _slotText = slotText.toString();
		int startIndex = -1;
		try {
			// Returns "" when the tag is absent, and callers treat that as no ID.
			if((startIndex = _slotText.toUpperCase().indexOf(PRODUCTID_TAG)) != -1) {
				return getProductNumberFromLine(_slotText,startIndex);
			}
		}catch(StringIndexOutOfBoundsException strEx) {
			Log.getInstance().error("getProductIDFromSlotText()",strEx);
		}
		return "";
	}
	
	/**
	 * Helper routine to get the product number in 
	 * line containing "PRODUCT (FRU) NUMBER"
	 */
	private static String getProductNumberFromLine(String line, int startIndex) {
		int startSearch=0;
		int endIndex = 0;
		String pno = "";
		try {
			// The value runs from the first ':' after startIndex to the end of that line, or to
			// the end of the text on the last line. "PRODUCT (FRU) NUMBER : ABC-1" gives "ABC-1".
			// Errors are logged and "" is returned.
			int start = startIndex;
			//First ':' index from start
			startSearch = line.indexOf(':', start);
			//Next occurrence of '\n' from next character to ':'
			endIndex = line.indexOf('\n', startSearch);
			if( endIndex != -1) {
				pno = line.substring(startSearch+1,endIndex);
			}else {
				//We are the end of buffer, so taking the remaining subStrings
				pno = line.substring(startSearch+1);
			}
			
			
		}catch(Exception exp) {
			Log.getInstance().error("Error on getProductNumberFromLine(String line)",exp);
		}
		return pno.trim();
	}

	/**
	 * Helper routine to grab the slot number string from the show diag line.
	 * @param line
	 * @return
	 */
	private static String getSlotNumberFromLine(String line) {
		// Gives the text between the first space after "Slot" and the next ':', so "WIC Slot 0:"
		// gives "0".
		if (line.toUpperCase().indexOf("AIM") == -1) {
			int start = line.toUpperCase().indexOf("SLOT");
			int startspace = line.indexOf(" ",start);
			int end = line.indexOf(":",start);
			
			return line.substring(startspace+1,end);
			
		} else {
			
			if (line.startsWith("AIM Module in slot")) {
				int start = line.indexOf(":");
				return new StringBuffer("AIM ").append(line.substring(start+1)).toString();
			} else if (line.startsWith("AIM slot")) {
				// These fixed offsets read only one character after "AIM slot " and after "AIM on
				// Carrier Card ", so only single-character slot ids come through whole.
				return new StringBuffer("AIM ").append(line.substring(9, 10)).toString();				
			} else if (line.startsWith("AIM on Carrier Card")) {
				return new StringBuffer("AIM ").append(line.substring(20, 21)).toString();				
			} else {
				// Other AIM lines, such as "Encryption AIM" headers, keep the text from "AIM" on
				// with colons removed.
				int start = line.toUpperCase().indexOf("AIM");
				
				String pno = line.substring(start);
				
				return pno.replace(':',' ').trim();
			}			
		}
	}

	/**
	 * Get version number from the 'show version' output.
	 * @param line
	 * @return Returns the version number.
	 */
	private static String getVersion(String line) {
		// Example: "..., Version X.Y, RELEASE SOFTWARE" gives "X.Y". Without a following comma the
		// version ends at the next space.
		int start = line.indexOf("Version");
		int startspace = line.indexOf(" ",start);
		int end = line.indexOf(",",start);
		
		if (end == -1) end = line.indexOf(" ", startspace+1);
		
		return line.substring(startspace+1,end);
	}

	
	/**
	 * Parser method for "sh diag" command
	 * Takes the InputStream of the "sh diag" output as argument.
	 * This method will return back the result of parsing into 
	 * a <code>DiagInfo[]</code> object. 
	 * @param diagShow
	 * @return <code>DiagInfo[]</code> object 
	 */
	public static DiagInfo[] parseShowDiag(InputStream diagShow) throws IOException {
		
		InputStreamReader isr = new InputStreamReader(diagShow);	
		BufferedReader bfr = new BufferedReader(isr);
		String line = null;
		Vector v = new Vector();
		DiagInfo []diarray = null;
		DiagInfo di = null;
		WicInfo wic = null;
		WicInfo[] wicarray = null;
		Vector wicvector = new Vector(); 
		StringBuffer sb = new StringBuffer();
		StringBuffer wicsb = new StringBuffer();
		DiagInfo diagTemp = null;
		boolean isAdapterPresent = false;
		boolean appendFlag = false;
		try 
		{
			// A slot or WIC is stored only when its first Part Number line arrives. A header never
			// followed by one produces no entry.
			while((line=bfr.readLine()) != null) 
			{
				if (line.toUpperCase().startsWith("SLOT")
						|| line.toUpperCase().startsWith("ENCRYPTION AIM")
						|| line.toUpperCase().startsWith("AIM ") || line.startsWith("\tAIM ")
						) 
				{					
					// WICs gathered since the previous header belong to the slot stored last, so
					// they are attached here before the state is reset.
					if(!wicvector.isEmpty()) 
					{						
						wicarray = new WicInfo[wicvector.size()];
						wicvector.copyInto(wicarray);
						di = (DiagInfo) v.lastElement();
						di.wics = wicarray;						
						di.slotText = sb;
						wicvector = new Vector();
					}
					wicsb = new StringBuffer();
					isAdapterPresent = false;
					appendFlag = false;
					sb =new StringBuffer();									
					sb.append(line+"\n");				
					wic = null;
					di = new DiagInfo();
					di.slotNo = getSlotNumberFromLine(line);
				} else {
					// Every line also goes to the WIC buffer. While an SM-NM adapter block is
					// open, the slot buffer only takes the lines picked below.
					wicsb.append(line+"\n");
					if (!isAdapterPresent)
						sb.append(line+"\n");
					
					if (line.toUpperCase().indexOf("WIC SLOT")!= -1 || 
							line.toUpperCase().indexOf("VIC SLOT")!= -1) 
					{
						wic = new WicInfo();
						// The WIC text starts after its header line, since that line was appended
						// before this reset.
						wicsb = new StringBuffer();
						wic.slotNo = getSlotNumberFromLine(line);								
						
					} else {
						// The part number goes to the open WIC if there is one, else to the slot.
						// di is cleared after storing, so later Part Number lines of the same slot
						// are ignored.
						if (line.toUpperCase().indexOf("PART NUMBER") != -1 && (wic != null || di != null)) 
						{
							//Store in DiagInfo's StringBuffer till next show diag slot output comes
							if(isAdapterPresent)
							{
								isAdapterPresent =false;
								appendFlag =false;
								sb.append(line+"\n");

							}
							if (wic == null) 
							{
								di.partNumber = getPartNumberFromLine(line);
								di.slotText = sb;
								v.addElement(di);
								diagTemp = di;
								di = null;
							} else {
								
								wic.partNumber = getPartNumberFromLine(line);							
								// The buffer is assigned, not copied. It keeps taking lines until
								// the next WIC or slot header replaces it, so lines after the part
								// number also end up in slotText.
								wic.slotText = wicsb;
								wicvector.addElement(wic);
								wic = null;
							}
						}
						
						// An SM-NM adapter reopens the slot stored last and takes it out of the
						// result. The next Part Number line replaces its part number and stores it
						// again.
						if (line.toUpperCase().indexOf("SM-NM ADPTR") != -1){
							isAdapterPresent = true;
							di = diagTemp;
							v.removeElement(di);
						}
						// This is checked before the EEPROM header below sets appendFlag, so the
						// header line itself is not copied. Empty lines and lines containing "0x"
						// are left out.
						if (appendFlag)///Appending all the serial number,midplane etc
						{
							if(line.trim().length() > 0 && line.indexOf("0x") < 0)
								sb.append(line+"\n");//skip empty lines and hex dump lines
						}
						//Appending only header line for the appended section
						if (isAdapterPresent)
						{
							if(line.indexOf("EEPROM contents (hex)") != -1)
							{
								appendFlag =true;
								sb = new StringBuffer();
								// The slot text restarts under a "Slot N:" header made from the
								// stored slot number.
								sb.append("Slot " + diagTemp.slotNo+ ":" + "\n");
								
							}					
						}
					}
				}
					
			}
			
			// Attaches the WICs of the last slot, since no further header flushes them.
			if(!wicvector.isEmpty()) 
			{					
				wicarray = new WicInfo[wicvector.size()];
				wicvector.copyInto(wicarray);
				di = (DiagInfo) v.lastElement();				
				di.wics = wicarray;
				di.slotText = sb;
				
			}
			
			diarray = new DiagInfo[v.size()];
			
			//Fill in the product IDs from the collected slot text
			try {
				// Product IDs are filled into the same objects held in v, so the copy below
				// carries them. A failure is logged and the parse result is still returned.
				doAssignProductIDs(v);
				Log.getInstance().info("HW Discovery diag parsing has been done successfully.");
			}catch(Exception strExp) {
				Log.getInstance().error("Error on doAssignProductID(v) show diag productID",strExp);
			}
			v.copyInto(diarray);
			
			return diarray;
			
		} catch (IOException e) {			
			e.printStackTrace();
			throw e;
		}
		
	}
	
	public static VersionInfo parseShowVersion(InputStream versionShow) throws IOException {
		
		InputStreamReader isr = new InputStreamReader(versionShow);	
		BufferedReader bfr = new BufferedReader(isr);
		String line = null;
		VersionInfo vi = new VersionInfo();

		try {
			while((line=bfr.readLine()) != null) {
				
				// Each line is handled only by the first test that matches, because continue keeps
				// it from reaching the later tests.
				if (line.toUpperCase().startsWith("IOS (") || line.toUpperCase().startsWith("CISCO IOS SOFTWARE,")) {
					vi._iosVersion = getVersion(line);
					continue;
				}				
				
				if (line.toUpperCase().startsWith("CISCO") && line.toUpperCase().indexOf("BYTES OF MEMORY") != -1) {				
					getHardwareAndMemory(line, vi);
					continue;
				} 
				
				if (line.toUpperCase().startsWith("SYSTEM IMAGE FILE")) {
					getImageAndBootLocation(line, vi);
					continue;
				}
				// Flash lines and "at slot" lines count toward the flash size; simulated flash is
				// skipped.
				if (line.toUpperCase().indexOf("BYTES") != -1
						&& line.toUpperCase().indexOf("FLASH-SIMULATED") == -1 &&
						(line.toUpperCase().indexOf("FLASH") != -1 || line.toUpperCase().indexOf("AT SLOT") != -1)){
					
					if (vi._flash == null) {
						
						vi._flash = getFlash(line);	
						
					} else {
					
						// Several flash lines are summed and kept in K, so "20480K" and "8192K"
						// give "28672K".
						vi._flash = new StringBuffer(String.valueOf(getLong(vi._flash) + getLong(getFlash(line)))).append("K").toString();
					}
					
					continue;
				}
				
				// This test is case-sensitive, unlike the tests above.
				if(line.startsWith("Configuration register is")) {
					getConfigRegisterValue(line,vi);
				}
			}
			
			return vi;
			
		} catch (IOException e) {			
			e.printStackTrace();
			throw e;
		}
		
	}
	

	

}
