/*
 * Plain mutable pair of a string and a double, filled either by the two-argument constructor or by
 * the setters.
 */
package com.valmetro.framework.crypto.impl.pilot;

public final class FrequenzaNijk {

	private String nijk;
	private double freq;

	public FrequenzaNijk() {
		
	}
	public FrequenzaNijk(String n, double f) {
		this.nijk = n;
		this.freq = f;
	}
	
	public String getNijk() {
		return nijk;
	}

	public  double getFreq() {
		return freq;
	}
	
	public void setNijk( String n) {
		this.nijk = n;
	}
	
	public void setFreq( double f) {
		this.freq = f;
	}
}
