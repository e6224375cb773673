package com.elmezo.rompnroll.config;

/**
 * Build switches.
 */
public class Config {

    /** When true the presenters read canned JSON from assets instead of the server. */
    public static boolean XUnit = false;

    /** The server used when the setting "rompnroll.host" is not given: the stand-in on this machine. */
    public static final String HOST = "http://127.0.0.1:8545";
}
