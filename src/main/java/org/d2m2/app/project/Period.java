package org.d2m2.app.project;

/**
 * Class for storing time period information.
 */
public class Period {
	/**
	 * <code>String</code> that represents the period.
	 */
	private String periodString;
	/**
	 * The period index.
	 */
	private int periodIndex;
	
	/**
	 * Constructor.
	 * @param periodString the <code>String</code> that represents the period.
	 * @param periodIndex the index of the period.
	 */
	public Period(String periodString, int periodIndex) { 
		this.periodString = periodString;
		this.periodIndex = periodIndex;
	}
	
	/**
	 * @return the <code>String</code> that represents the period.
	 */
	public String getPeriodString() {
		return periodString;
	}
	
	/**
	 * @return the index of the period.
	 */
	public int getPeriodIndex() {
		return periodIndex;
	}
	
	public String toString() {
		return periodString;
	}
}
