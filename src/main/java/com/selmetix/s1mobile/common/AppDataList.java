/*
 * Serializable wrapper that carries a list of AppInfoData entries as one object.
 */
package com.selmetix.s1mobile.common;

import java.io.Serializable;
import java.util.ArrayList;

public class AppDataList implements Serializable{
	//default size of apps
	public static final int DEFAULT_APPLICATIONS_NUMBER = 42;
	
	public ArrayList<AppInfoData> mappData;
	
	public AppDataList(){
		// 42 is only the starting capacity; the list still grows past it.
		mappData = new ArrayList<AppInfoData>(DEFAULT_APPLICATIONS_NUMBER);
	}
	
	public ArrayList<AppInfoData> getMappData() {
		return mappData;
	}

	public void setMappData(ArrayList<AppInfoData> mappData) {
		this.mappData = mappData;
	}

}
