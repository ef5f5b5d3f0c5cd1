/*
 * Holds the objective as a weight per model variable and, after solving, the optimal value.
 * Weights are added one variable at a time and read back as an array in the caller's column order.
 */
package org.d2m2.lp;

import java.util.ArrayList;
import java.util.IdentityHashMap;

/**
 * The objective function: sum(cost * variable), minimized or maximized.
 */
public class Objective {
	protected boolean minimize;
	protected double value;
	/**
	 * Keys are compared by reference, so two distinct Variable objects with the same name stay
	 * separate columns.
	 */
	protected IdentityHashMap<Variable, Double> coefficients = new IdentityHashMap<Variable, Double>();

	public Objective(boolean minimize) {
		this.minimize = minimize;
	}

	public boolean isMinimize() {
		return minimize;
	}

	/**
	 * Returns the optimal value found by the solver.
	 */
	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public void addVariable(Variable variable, double coefficient) {
		// Adding the same variable again sums the weights, e.g. 2.0 then 3.5 stores 5.5.
		coefficients.merge(variable, coefficient, Double::sum);
	}

	public double[] getCoefficients(ArrayList<Variable> variables) {
		// Entry i matches variables.get(i); variables never added get 0.
		return ModelUtilz.getCoefficients(coefficients, variables);
	}
}
