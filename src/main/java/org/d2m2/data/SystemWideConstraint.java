/*
 * Value bean for a period, category, condition and value, persisted with Simple XML. Equality
 * takes the category by identity rather than by equals, and hashCode hashes that identity so that
 * equal objects get equal hashes.
 */
package org.d2m2.data;

import java.util.Objects;

import org.d2m2.data.ProjectModel.ConditionType;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

/**
 * A bound on the volume moved through all sites, links or equipment of a
 * category in a period.
 * 
 * @see UserSpecifiedOperation
 */
public class SystemWideConstraint {

	/** The 0-based period; a negative value means all periods. */
	@Attribute
	protected int period;

	@Element(required = false)
	protected Category category;

	/**
	 * EQUAL unless set otherwise, and optional in XML.
	 */
	@Attribute(required = false)
	protected ConditionType condition = ConditionType.EQUAL;

	@Attribute
	protected double value;

	/**
	 * No-argument form for XML reading, which leaves category null and period 0.
	 */
	public SystemWideConstraint() {
	}

	public SystemWideConstraint(int period, Category category, ConditionType condition, double value) {
		this.period = period;
		this.category = category;
		this.condition = condition;
		this.value = value;
	}

	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public Category getCategory() {
		return category;
	}

	public void setCategory(Category category) {
		this.category = category;
	}

	public ConditionType getCondition() {
		return condition;
	}

	public void setCondition(ConditionType condition) {
		this.condition = condition;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof SystemWideConstraint)) {
			return false;
		}
		SystemWideConstraint s = (SystemWideConstraint) o;
		// Two constraints on equal but distinct Category objects differ, and value is compared
		// with ==.
		return period == s.period && category == s.category && condition == s.condition && value == s.value;
	}

	@Override
	public int hashCode() {
		// identityHashCode of a null category is 0.
		return Objects.hash(period, System.identityHashCode(category), condition, value);
	}
}
