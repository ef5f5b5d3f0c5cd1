/*
 * Wraps each enabled criterion from the given list in a CriterionModel with the default range,
 * keeping the input order.
 */
package org.d2m2.app.dialogs.weightdialog.model;

import java.util.ArrayList;

import org.d2m2.data.OptimizationCriterion;

public class SolutionModel {

	private ArrayList<CriterionModel> criterionModels = new ArrayList<CriterionModel>();
	
	public SolutionModel(ArrayList<OptimizationCriterion> criteria) {
		for (OptimizationCriterion oc: criteria) {
			if (oc.isEnabled())
				criterionModels.add(new CriterionModel(oc));
		}
	}
	
	/**
	 * Returns the field itself, so any change a caller makes to the list changes this model.
	 */
	public ArrayList<CriterionModel> getCriterionModels() {
		return criterionModels;
	}

	public void addCriterionModel(CriterionModel criterionModel) {
		this.criterionModels.add(criterionModel);
	}
	
	
}
