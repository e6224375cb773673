// Stand-in for the push SDK message; custom holds the custom payload (JSON text).
package com.umeng.message.entity;

public class UMessage {
    public String custom;
}
