/*
 * Push payload: order id plus the title and text used for the notification.
 */
package com.elmezo.rompnroll.push;

public class MsgBody {

	public String order_id;
	public String msg_title;
	public String msg_content;
}
