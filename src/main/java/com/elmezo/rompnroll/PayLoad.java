/*
 * Holds two public string fields, uid and cid, both null until set.
 */
package com.elmezo.rompnroll;

public class PayLoad {
    public String uid;
    public String cid;
}
