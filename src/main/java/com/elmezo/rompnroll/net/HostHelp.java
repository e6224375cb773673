package com.elmezo.rompnroll.net;

import com.elmezo.rompnroll.config.Config;

/**
 * The server's base address, without a trailing slash; paths start with "/".
 */
public class HostHelp {

    public static String getHost() {
        return System.getProperty("rompnroll.host", Config.HOST);
    }
}
