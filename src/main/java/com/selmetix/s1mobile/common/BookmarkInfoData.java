/*
 * Serializable pair of a bookmark's title and URL.
 */
package com.selmetix.s1mobile.common;

import java.io.Serializable;

public class BookmarkInfoData implements Serializable {
	
	public CharSequence  bookmarkTitle;
	public String bookmarkUrl;
}
