package com.cisco.xdm.data.airconnect;

import com.cisco.nm.lib.expect.TelnetProtocol;

/**
 * Screen buffer of the telnet session an AirconnectConsoleCmdService
 * holds to the access point module; it reads and buffers like the
 * net.cmdsvc TelnetBuffer it extends.
 */
class TelnetBuffer extends com.cisco.xdm.net.cmdsvc.TelnetBuffer {
	
	/**
	 * The command service whose session this buffer reads
	 */
	private AirconnectConsoleCmdService _cmdService;
	
	
	TelnetBuffer(AirconnectConsoleCmdService cmdService, TelnetProtocol tp) {
		super(tp);
		_cmdService = cmdService;
	}
}
