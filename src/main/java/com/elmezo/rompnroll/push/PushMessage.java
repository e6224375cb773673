/*
 * Top-level push JSON filled by Gson: an action string and a MsgBody under data.
 */
package com.elmezo.rompnroll.push;

public class PushMessage {

	public String action;
	public MsgBody data;
	
}
