/*
 * Holds the protocol keywords that CBACDiscover uses as keys of its protocol table, both when it
 * seeds the built-in list and when it rebuilds the table from a device.
 */
package com.cisco.xdm.data.cbac;

/**
 * CBAC supported protocols, e.g ftp, smtp, and so on.
 */
public interface CBACProtocols {
    /**
     * Each value must exactly match the first word of a device help line, since attach stores that
     * word as the key and isProtocolSupported finds keys only by exact match.
     */
    public final static String   PROTOCOL_CUSEEME        = "cuseeme";
    public final static String   PROTOCOL_ESMTP          = "esmtp";
    public final static String   PROTOCOL_FTP            = "ftp";
    public final static String   PROTOCOL_H323           = "h323";
    public final static String   PROTOCOL_ICMP           = "icmp";
    public final static String   PROTOCOL_NETSHOW        = "netshow";
    public final static String   PROTOCOL_RCMD           = "rcmd";
    public final static String   PROTOCOL_REALAUDIO      = "realaudio";
    public final static String   PROTOCOL_RTSP           = "rtsp";
    public final static String   PROTOCOL_SIP            = "sip";
    public final static String   PROTOCOL_SKINNY         = "skinny";
    public final static String   PROTOCOL_SMTP           = "smtp";
    public final static String   PROTOCOL_SQLNET         = "sqlnet";
    public final static String   PROTOCOL_STREAMWORKS    = "streamworks";
    public final static String   PROTOCOL_TFTP           = "tftp";
    public final static String   PROTOCOL_VDOLIVE        = "vdolive";
    /**
     * Whenever init seeds the built-in list, tcp and udp go in beside the application protocols,
     * so isProtocolSupported reports them before any device is queried.
     */
    public final static String   PROTOCOL_TCP            = "tcp";
    public final static String   PROTOCOL_UDP            = "udp";
    public final static String   PROTOCOL_HTTP           = "http";
    public final static String   PROTOCOL_FRAGMENT       = "fragment";
    public final static String   PROTOCOL_RPC            = "rpc";
}
