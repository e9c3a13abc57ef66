/*
 * Serializable bundle of screen settings: a scale value and its lower bound, interface entry and
 * value arrays, main and current mode strings, and a progress value, read and written through
 * getters and setters.
 */
package com.selmetix.s1mobile.common;

import java.io.Serializable;

public class ScreenSettingInfo implements Serializable{
	
	/**
	 * A fixed version id keeps serialized forms readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private int  minScaleValue = 90;
	
	private int mScaleValue = 100;
	
	private CharSequence[] IfaceEntries;
	
    private CharSequence[] IfaceValue;
    
    private String mMainMode_last;
    
    private String mCurrent_mode_value;
    
    private int mInterface;
    
    private int mdisplay;
    
    private  int maxRangeProgress = 10;
    
    /**
     * Field initializers run top to bottom, so progress starts at 10, copied from maxRangeProgress
     * above.
     */
    private  int progress = maxRangeProgress;

	public  int getMinScaleValue() {
		return minScaleValue;
	}

	public  CharSequence[] getIfaceEntries() {
		// Returns the stored array itself, so a caller's changes to its elements show up here too.
		return IfaceEntries;
	}

	public  void setIfaceEntries(CharSequence[] ifaceEntries) {
		IfaceEntries = ifaceEntries;
	}

	public  CharSequence[] getIfaceValue() {
		return IfaceValue;
	}

	public  void setIfaceValue(CharSequence[] ifaceValue) {
		IfaceValue = ifaceValue;
	}

	public String getmMainMode_last() {
		return mMainMode_last;
	}

	public void setmMainMode_last(String mMainMode_last) {
		this.mMainMode_last = mMainMode_last;
	}

	public  int getProgress() {
		return progress;
	}

	public  void setProgress(int progress) {
		this.progress = progress;
	}

	
	public void setScaleValue(int scaleValue){
	  
		mScaleValue =scaleValue;
	   
   }
	
	public int getScaleValue(){
     
    return mScaleValue;
    
    }

	public  void setCurrentModeValue(String currentModeValue){
		this.mCurrent_mode_value = currentModeValue;
		
	}
	
	public String geCurrentModeValue(){
	   
		return this.mCurrent_mode_value;
		
	  
    }
	

}
