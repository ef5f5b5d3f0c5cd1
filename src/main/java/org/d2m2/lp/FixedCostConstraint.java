package org.d2m2.lp;

import org.d2m2.data.ProjectModel;

/**
 * Links a variable to its fixed cost variable: D - max * F <= 0.
 */
public class FixedCostConstraint extends Constraint {

	public FixedCostConstraint() {
		super(ProjectModel.ConditionType.LESS, 0);
	}
}
