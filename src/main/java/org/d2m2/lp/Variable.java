package org.d2m2.lp;

/**
 * A column of the LP model: the volume moved, reused or stored in one period.
 */
public abstract class Variable {
	protected int period;
	protected String name;
	protected double value;
	protected double cost;
	protected double minValue;
	protected double maxValue;

	public Variable(int period, String name) {
		this.period = period;
		this.name = name;
	}

	public int getPeriod() {
		return period;
	}

	public String getName() {
		return name;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	/**
	 * Returns the discounted unit cost of the variable in the objective.
	 */
	public double getCost() {
		return cost;
	}

	public void setCost(double cost) {
		this.cost = cost;
	}

	public double getMinValue() {
		return minValue;
	}

	public void setMinValue(double minValue) {
		this.minValue = minValue;
	}

	public double getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(double maxValue) {
		this.maxValue = maxValue;
	}
}
