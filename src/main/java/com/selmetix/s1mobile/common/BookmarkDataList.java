/*
 * Serializable wrapper that carries a list of BookmarkInfoData entries as one object.
 */
package com.selmetix.s1mobile.common;

import java.io.Serializable;
import java.util.ArrayList;

public class BookmarkDataList implements Serializable{
	//default size of bookmarks
	public static final int DEFAULT_BROWSERBOOKMARK_NUMBER = 50;
	
	public ArrayList<BookmarkInfoData> mbookmarkData;
	
	public BookmarkDataList(){
		// 50 sets only the starting capacity; the list grows beyond it as entries are added.
		mbookmarkData = new ArrayList<BookmarkInfoData>(DEFAULT_BROWSERBOOKMARK_NUMBER);
	}
	
	public ArrayList<BookmarkInfoData> getMbookmarkData() {
		return mbookmarkData;
	}

	public void setMbookmarkDataData(ArrayList<BookmarkInfoData> mbookmarkData) {
		this.mbookmarkData = mbookmarkData;
	}

}
