package org.d2m2.lp;

import java.util.ArrayList;
import java.util.IdentityHashMap;

import org.d2m2.data.ProjectModel;

/**
 * A row of the LP model: sum(coefficient * variable) conditionType conditionValue.
 */
public abstract class Constraint {
	protected ProjectModel.ConditionType conditionType;
	protected double conditionValue;
	protected IdentityHashMap<Variable, Double> coefficients = new IdentityHashMap<Variable, Double>();

	public Constraint(ProjectModel.ConditionType conditionType, double conditionValue) {
		this.conditionType = conditionType;
		this.conditionValue = conditionValue;
	}

	/**
	 * Returns the right-hand side of the constraint.
	 */
	public double getConditionValue() {
		return conditionValue;
	}

	public void addVariable(Variable variable, double coefficient) {
		coefficients.merge(variable, coefficient, Double::sum);
	}

	/**
	 * Returns the coefficients of the given variables in their order, 0 for the variables not in the constraint.
	 */
	public double[] getCoefficients(ArrayList<Variable> variables) {
		return ModelUtilz.getCoefficients(coefficients, variables);
	}
}
