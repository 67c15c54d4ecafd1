/*
 * Holds one tasting-word string that starts empty. The public static instance is a single shared
 * object, so setting its word changes it for every holder.
 */
package com.android.masterwine.netapi;

import java.io.Serializable;

public class DiscussionInfo implements Serializable {
	private static final long serialVersionUID = -5102539788606074444L;
	
	public static DiscussionInfo emptyDiscussionInfo = new DiscussionInfo();
	
	private String wine_tasting_word = "";
	public void set_wine_tasting_word(String str) { wine_tasting_word = str; }
	public String get_wine_tasting_word() { return wine_tasting_word; }
	
}
