/*
 * Prints a newly built feed, two of its protocols fetched by name and its "User Defined" data
 * group, while FwResource loads resource.xml through this class's resource lookup.
 */
package com.cisco.xdm.data.cbac.feed;

import java.io.Serializable;

public class FwTest implements Serializable {

    public static void main(String[] args) {

        FwFeed feed = new FwFeed();
        System.out.println(feed.toString());

        com.cisco.xdm.data.cbac.feed.FwProtocol pcuseeme = feed.getProtocol("cuseeme");
        System.out.println(pcuseeme.toString());
        com.cisco.xdm.data.cbac.feed.FwProtocol pexec = feed.getProtocol("imap");
        System.out.println(pexec.toString());

        com.cisco.xdm.data.cbac.feed.FwData fwData = feed.getData();
        com.cisco.xdm.data.cbac.feed.FwGroup fwgrp = fwData.getGroup("User Defined");
        System.out.println("fwgrp = " + fwgrp.toString());


    }

}
