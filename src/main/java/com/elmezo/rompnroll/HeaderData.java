/*
 * Holds two string fields preset to "sha1" and "JWT".
 */
package com.elmezo.rompnroll;

public class HeaderData {
    public String alg = "sha1";
    public String typ = "JWT";
}
