/*
 * Pairs a name with a cost or benefit amount for reports.
 */
package org.d2m2.reports;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;

/**
 * Every field is serialized by Simple XML without per-field annotations.
 */
@Default(value=DefaultType.FIELD)
public class CostBenefit {
	private String name;
	private double value;

	/**
	 * Gives an empty name and a zero value.
	 */
	public CostBenefit() {
		this("", 0);
	}

	public CostBenefit(String name, double value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public double getValue() {
		return value;
	}
}
