package org.d2m2.lp;

import java.util.ArrayList;

import org.d2m2.data.OptimizationCriterion;
import org.d2m2.data.TopographyRelation;
import org.d2m2.data.TransferSite;
import org.d2m2.reports.CostBenefit;

/**
 * An LP model: its variables, constraints and objective, and after solving the benefits and costs found.
 */
public class Model {
	protected String name;
	protected ArrayList<OptimizationCriterion> criteria;
	protected ArrayList<Variable> variables = new ArrayList<Variable>();
	protected ArrayList<Constraint> constraints = new ArrayList<Constraint>();
	protected Objective objective;
	protected ArrayList<CostBenefit> benefits = new ArrayList<CostBenefit>();
	protected double fixedCost;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<OptimizationCriterion> getCriteria() {
		return criteria;
	}

	public void setCriteria(ArrayList<OptimizationCriterion> criteria) {
		this.criteria = criteria;
	}

	public ArrayList<Variable> getVariables() {
		return variables;
	}

	public void addVariable(Variable variable) {
		variables.add(variable);
	}

	public ArrayList<Constraint> getConstraints() {
		return constraints;
	}

	public void addConstraint(Constraint constraint) {
		constraints.add(constraint);
	}

	public Objective getObjective() {
		return objective;
	}

	public void setObjective(Objective objective) {
		this.objective = objective;
	}

	public ArrayList<CostBenefit> getBenefitList() {
		return benefits;
	}

	public void addBenefit(CostBenefit benefit) {
		benefits.add(benefit);
	}

	/**
	 * Returns the fixed cost of the transfer sites (acquisition, maintenance, lease).
	 */
	public double getFixedCost() {
		return fixedCost;
	}

	public void setFixedCost(double fixedCost) {
		this.fixedCost = fixedCost;
	}

	/**
	 * Returns the elevation of a transfer site holding the given volume, from its capacity relationships.
	 */
	public double getElevation(TransferSite site, double volume) {
		return interpolate(site, volume, true);
	}

	/**
	 * Returns the surface area of a transfer site holding the given volume, from its capacity relationships.
	 */
	public double getSurfaceArea(TransferSite site, double volume) {
		return interpolate(site, volume, false);
	}

	private double interpolate(TransferSite site, double volume, boolean elevation) {
		ArrayList<TopographyRelation> relations = site.getTopographyRelations();
		double[] capacities = new double[relations.size()];
		double[] values = new double[relations.size()];
		for (int i = 0; i < relations.size(); i++) {
			capacities[i] = relations.get(i).getCapacity();
			values[i] = elevation ? relations.get(i).getElevation() : relations.get(i).getSurfaceArea();
		}
		return ModelUtilz.interpolate(capacities, values, volume);
	}
}
