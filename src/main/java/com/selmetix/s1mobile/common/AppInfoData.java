/*
 * Serializable record of one app entry: title, package and class names, install time, flags and
 * icon bytes.
 */
package com.selmetix.s1mobile.common;

import java.io.Serializable;

public class AppInfoData  implements Serializable {
	
	public CharSequence  title;
	public String packegeName;
	public String className;
	public long firstInstallTime = 1;
	public int flags = 0;
	public  byte[] icon;
}
