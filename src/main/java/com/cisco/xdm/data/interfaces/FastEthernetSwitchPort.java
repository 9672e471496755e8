/*
 * Switch port subtype with no state of its own; all behaviour comes from EthernetSwitchPort.
 */
package com.cisco.xdm.data.interfaces;

public class FastEthernetSwitchPort extends EthernetSwitchPort {

    public FastEthernetSwitchPort(IfID ifID) {
        super(ifID);
    }

}
