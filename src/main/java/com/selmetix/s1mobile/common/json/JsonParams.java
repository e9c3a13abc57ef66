/*
 * Holds string constants that name JSON keys, so code that builds or reads that JSON uses one
 * spelling for each key.
 */
package com.selmetix.s1mobile.common.json;

/**
 * Json parameters
 *
 */
public class JsonParams {

	public static final String DATA_TYPE = "Data_Type";
	public static final String DATA_DATA = "Data";
	public static final String MAPP_DATA = "mappData";
	public static final String BOOKMARK_DATA = "mbookmarkData";

}
