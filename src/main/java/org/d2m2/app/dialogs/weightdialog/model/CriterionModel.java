/*
 * Holds one criterion's slider settings: an integer range, a tick spacing, feasible lower and
 * upper values, and the criterion itself. Each field has a plain getter and setter. No setter
 * checks that minimum stays below maximum or that the feasible values lie inside the range.
 */
package org.d2m2.app.dialogs.weightdialog.model;

import org.d2m2.data.OptimizationCriterion;

public class CriterionModel {

	private int minimum;
	private int maximum;
	private int tickSpacing;
	private OptimizationCriterion criterion;
	/**
	 * Neither constructor assigns the feasible values, so both start at zero until a setter is
	 * called.
	 */
	private int feasibleUpperValue;
	private int feasibleLowerValue;
	
	/**
	 * Uses a 0 to 100 range with a tick every 10.
	 */
	public CriterionModel(OptimizationCriterion criterion) {
		this(0, 100, 10, criterion);
	}
	
	public CriterionModel(int minimum, int maximum, int tickSpacing, OptimizationCriterion criterion) {
		
		this.minimum = minimum;
		this.maximum = maximum;
		this.tickSpacing = tickSpacing;
		this.criterion = criterion;
	}

	public int getMinimum() {
		return minimum;
	}

	public void setMinimum(int minimum) {
		this.minimum = minimum;
	}

	public int getMaximum() {
		return maximum;
	}

	public void setMaximum(int maximum) {
		this.maximum = maximum;
	}

	public int getTickSpacing() {
		return tickSpacing;
	}

	public void setTickSpacing(int tickSpacing) {
		this.tickSpacing = tickSpacing;
	}

	public OptimizationCriterion getCriterion() {
		return criterion;
	}

	public void setCriterion(OptimizationCriterion criterion) {
		this.criterion = criterion;
	}

	public int getFeasibleUpperValue() {
		return feasibleUpperValue;
	}

	public void setFeasibleUpperValue(int feasibleUpperValue) {
		this.feasibleUpperValue = feasibleUpperValue;
	}

	public int getFeasibleLowerValue() {
		return feasibleLowerValue;
	}

	public void setFeasibleLowerValue(int feasibleLowerValue) {
		this.feasibleLowerValue = feasibleLowerValue;
	}
	
	
}
