/*
 * Plain settings bean for a text-field item: allowed characters, length, optional min and max,
 * suffix, and whether negatives are accepted. Nothing here checks or applies these settings.
 */
package org.d2m2.components.general.model;

/**
 * Text value; a non-empty filter (allowed characters) makes it numeric, bounded by min and max
 */
public class ExtraTextFieldModel extends ExtraModel {
	private String filter;
	private int length;
	/**
	 * min and max stay null until set; their setters take a primitive, so a bound once set cannot
	 * be cleared through them.
	 */
	private Double max;
	private Double min;
	private String suffix;
	private boolean negativeAccepted;

	public String getFilteredDocument() {
		return filter;
	}

	public void setFilteredDocument(String allowedChars) {
		this.filter = allowedChars;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public Double getMax() {
		return max;
	}

	public void setMax(double max) {
		this.max = max;
	}

	public Double getMin() {
		return min;
	}

	public void setMin(double min) {
		this.min = min;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public boolean isNegativeAccepted() {
		return negativeAccepted;
	}

	public void setNegativeAccepted(boolean negativeAccepted) {
		this.negativeAccepted = negativeAccepted;
	}
}
