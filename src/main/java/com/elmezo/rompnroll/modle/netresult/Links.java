/*
 * Models a link object holding one private previous string and no methods.
 */
package com.elmezo.rompnroll.modle.netresult;

public class Links {
    private String previous;
}
