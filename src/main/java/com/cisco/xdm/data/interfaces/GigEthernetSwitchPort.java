/*
 * Switch port subtype that the stacking checks treat as stacking-capable on 17- or 38-port
 * modules.
 */
package com.cisco.xdm.data.interfaces;

public class GigEthernetSwitchPort extends EthernetSwitchPort {

    public GigEthernetSwitchPort(IfID ifID) {
        super(ifID);
    }
}
