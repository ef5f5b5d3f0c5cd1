package org.d2m2.data;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

/**
 * This class represents a route-specific constraint for work in the planning
 * horizon.
 * 
 * @see SystemWideConstraint
 */
public class RouteConstraint {

	/**
	 * A required element, so it must be set before a constraint is saved.
	 */
	@Element
	protected OptimizationCriterion criterion;

	/**
	 * Required attributes. A saved file must carry all three, or it cannot be read.
	 */
	@Attribute
	protected boolean minimize;

	@Attribute
	protected int startPeriod;

	@Attribute
	protected int endPeriod;

	/**
	 * Used when reading XML. Fields stay at Java defaults (null, false, 0) until they are filled.
	 */
	public RouteConstraint() {
	}

	/**
	 * The period range is not checked. A start after the end is stored as given.
	 */
	public RouteConstraint(OptimizationCriterion criterion, boolean minimize,
			int startPeriod, int endPeriod) {
		this.criterion = criterion;
		this.minimize = minimize;
		this.startPeriod = startPeriod;
		this.endPeriod = endPeriod;
	}

	/**
	 * Retrieves the optimization criterion.
	 * 
	 * @return the optimization criterion.
	 */
	public OptimizationCriterion getCriterion() {
		return criterion;
	}

	/**
	 * Sets the optimization criterion.
	 * 
	 * @param criterion
	 *            the optimization criterion.
	 */
	public void setCriterion(OptimizationCriterion criterion) {
		this.criterion = criterion;
	}

	/**
	 * Indicates if the measure to be minimized or maximized in the algorithm.
	 * 
	 * @return true, if minimizing (otherwise this is maximizing)
	 */
	public boolean isMinimize() {
		return this.minimize;
	}

	/**
	 * Sets the flag indicating to minimize or maximize.
	 * 
	 * @param minimize
	 *            true, if minimizing (otherwise this is maximizing)
	 */
	public void setMinimize(boolean minimize) {
		this.minimize = minimize;
	}

	/**
	 * Returns the starting period the constraint takes effect.
	 * 
	 * @return the starting period
	 */
	public int getStartPeriod() {
		return startPeriod;
	}

	/**
	 * Sets the starting period the constraint takes effect.
	 * 
	 * @param startPeriod
	 *            the new starting period
	 */
	public void setStartPeriod(int startPeriod) {
		// Not checked against endPeriod.
		this.startPeriod = startPeriod;
	}

	/**
	 * Returns the ending period the constraint takes effect.
	 * 
	 * @return the ending period the constraint takes effect
	 */
	public int getEndPeriod() {
		return endPeriod;
	}

	/**
	 * Sets the ending period the constraint takes effect.
	 * 
	 * @param endPeriod
	 *            the new ending period
	 */
	public void setEndPeriod(int endPeriod) {
		// Not checked against startPeriod.
		this.endPeriod = endPeriod;
	}

}
