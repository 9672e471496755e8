/*
 * Builds a static table mapping P2P protocol names to P2PSpec entries by querying the router over
 * the CLI. init runs "show ip nbar version" to detect fixed protocols by substring and to collect
 * numbered PDLM protocol names, then enters temporary dummy policy and class maps and reads the
 * "?" help output to learn which PDLM protocols are inspectable and which match items each offers.
 * The finally block sends "no" commands for every dummy it recorded. getP2PProtocols returns null
 * until init has run, and each init call replaces the table.
 */
package com.cisco.xdm.data.c3pl.inspect;

import com.cisco.xdm.data.discovery.XDMDiscovery;
import com.cisco.xdm.net.cmdsvc.IOSCmdResponse;
import com.cisco.xdm.net.cmdsvc.IOSCmdService;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Collection of static helper methods to retrieve P2P class map information.
 *
 * @see XDMDiscovery
 */
public class P2PInfos {
	/**
	 * Constructor.
	 */
	private P2PInfos(){
	}
	/**
	 * P2P protocol table.
	 */
	private static Hashtable _protocols = null;
	/**
	 * Returns P2P protocol table.
	 */
	public static Hashtable getP2PProtocols(){
		return _protocols;
	}
	/**
	 * Initialize the static P2P protocol table.
	 * 
	 * @param comm CLI access interface to the AR.
	 */
	public static void init(IOSCmdService comm){
		// Declared outside the try so the finally block can close whichever reader is still open.
		BufferedReader bfr = null;
		// Set only once the dummy policy-map command has returned replies; the finally block
		// deletes that policy map only when this is non-null.
		String dpm = null;
		String line;
		// Protocol name to dummy class-map name, used by the finally block to build one "no
		// class-map" command per entry.
		Hashtable dcms = new Hashtable();
		// edonkey gets all three user-defined items, while s2 gives gnutella, kazaa2 and fasttrack
		// only file-transfer.
		String[] s1 = {	P2PSpec.RULE_FILE_TRANSFER, 
						P2PSpec.RULE_SEARCH_FILE_NAME,
						P2PSpec.RULE_TEXT_CHAT};
		String[] s2 = {	P2PSpec.RULE_FILE_TRANSFER};
		try{
			// Reset first, so a failure part way leaves only the entries added before it.
			_protocols = new Hashtable();
			Vector pdlmProtocols = new Vector(); 
			Vector newP2P = new Vector();
			String[] cmds = {"show ip nbar version"};
			P2PSpec p2p = null;
			IOSCmdResponse[] replies = comm.exec(cmds);
			if (XDMDiscovery.isOKResponse(replies[0])){
				String output = replies[0].getOutput();
				if (output.indexOf("edonkey") >= 0){
					p2p = new P2PSpec("edonkey", s1);
					_protocols.put("edonkey", p2p);
				}
				if (output.indexOf("gnutella") >= 0){
					p2p = new P2PSpec("gnutella", s2);
					_protocols.put("gnutella", p2p);
				}
				if (output.indexOf("kazaa2") >= 0){
					p2p = new P2PSpec("kazaa2", s2);
					_protocols.put("kazaa2", p2p);
				}
				if (output.indexOf("fasttrack") >= 0){
					p2p = new P2PSpec("fasttrack", s2);
					_protocols.put("fasttrack", p2p);
				}
				if (output.indexOf("winmx") >= 0){
					// A null rule list makes hasDIConfig and isSupported return false for these
					// protocols.
					p2p = new P2PSpec("winmx", null);
					_protocols.put("winmx", p2p);
				}
				if (output.indexOf("bittorrent") >= 0){
					p2p = new P2PSpec("bittorrent", null);
					_protocols.put("bittorrent", p2p);
				}
				if (output.indexOf("directconnect") >= 0){
					p2p = new P2PSpec("directconnect", null);
					_protocols.put("directconnect", p2p);
				}
				bfr = new BufferedReader(new StringReader(replies[0].getOutput()));
				line = null;
				String output1 = null;
				// Only lines whose first token is the next expected sequence number count, so
				// lines "1", "2", "4" accept the first two and skip "4" because 3 is expected.
				int count = 1;
				while ((line = bfr.readLine()) != null){
					StringTokenizer st = new StringTokenizer(line);
					int numToken = st.countTokens();
					String token;
					if (st.hasMoreTokens()){
						token = st.nextToken();
						if (!token.equals(String.valueOf(count)))
							continue;
						count ++;
					}
					// On a counted line with at least seven tokens, the second token is taken as a
					// PDLM protocol name.
					if (numToken >= 7){
						token = st.nextToken();
						pdlmProtocols.addElement(token);
					}
				}
				bfr.close();
				// probe the router with temporary dummy policy and class maps to learn
				// which PDLM protocols can be inspected and their match items;
				// the dummies are removed again below
				if (pdlmProtocols.size() > 0){
					String[] pcmds = {	"policy-map type inspect p2p SDM_USELESS_DUMMY_P2P", 
										" class type inspect ?"};
					replies = comm.config(pcmds);
					newP2P = new Vector();
					// The help text for "class type inspect ?" is read from the last reply.
					if (replies != null && replies.length > 1){
						dpm = "SDM_USELESS_DUMMY_P2P";
						bfr = new BufferedReader(new StringReader(replies[replies.length - 1].getOutput()));
						line = null;
						while ((line = bfr.readLine()) != null){
							StringTokenizer st = new StringTokenizer(line);
							if (st.hasMoreTokens()){
								String token = st.nextToken();
								for (int i = 0; i < pdlmProtocols.size(); i ++){
									// A help line is kept only if its first token names a PDLM
									// protocol collected above.
									if (token.equals(pdlmProtocols.elementAt(i))){
										newP2P.addElement(token);
										break;
									}
								}
							}
						}
						bfr.close();
					}
				}
				for (int i = 0; i < newP2P.size(); i ++){
					Vector matches = new Vector();
					String cmName = new StringBuffer("SDM_USELESS_DUMMY_P2P_").
														append(newP2P.elementAt(i)).
														toString();
					cmds = new String[]{new StringBuffer("class-map type inspect ").
												append(newP2P.elementAt(i)).
												append(" ").
												append(cmName).toString(),
										" match  ?"};
					replies = comm.config(cmds);
					// Recorded before parsing so the dummy class map is removed even if reading
					// the output throws.
					dcms.put(newP2P.elementAt(i), cmName);
					bfr = new BufferedReader(new StringReader(replies[replies.length - 1].getOutput()));
					line = null;
					while ((line = bfr.readLine()) != null){
						StringTokenizer st = new StringTokenizer(line);
						if (st.hasMoreTokens()){
							// The first token of every help line becomes a match item.
							matches.addElement(st.nextToken());
						}
					}
					// No match items gives a null rule list, the same as the protocols that offer
					// no deep inspection.
					if (matches.size() == 0)
						_protocols.put(newP2P.elementAt(i), new P2PSpec((String)newP2P.elementAt(i), null));
					else{
						String[] m = new String[matches.size()];
						matches.copyInto(m);
						_protocols.put(newP2P.elementAt(i), new P2PSpec((String)newP2P.elementAt(i), m));
					}
				}
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}
		finally{
			try {
				Vector cmds = new Vector();
				if (dpm != null)
					cmds.addElement(new StringBuffer("no policy-map type inspect p2p ").append(dpm).toString());
				for (Enumeration keys = dcms.keys(); keys.hasMoreElements();){
					String key = (String)keys.nextElement();
					cmds.addElement(new StringBuffer("no class-map type inspect ").
											append(key).
											append(" ").
											append(dcms.get(key)).
											toString());
				}
				// Skips the config call entirely when no dummy was created.
				if (cmds.size() > 0){
					String[] strs = new String[cmds.size()];
					cmds.copyInto(strs);
					comm.config(strs);
				}
				if (bfr != null)
					bfr.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
