/*
 * Value bean for a period, link, condition and volume, persisted with Simple XML. The link is
 * compared by identity in equals and hashed by identity in hashCode, which keeps the two
 * consistent.
 */
package org.d2m2.data;

import java.util.Objects;

import org.d2m2.data.ProjectModel.ConditionType;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

/**
 * A volume that the user fixes or bounds on a link in a period.
 * 
 * @see SystemWideConstraint
 */
public class UserSpecifiedOperation {

	/** The 0-based period; a negative value means all periods. */
	@Attribute
	protected int period;

	@Element(required = false)
	protected Link link;

	/**
	 * Defaults to EQUAL and is optional in XML.
	 */
	@Attribute(required = false)
	protected ConditionType condition = ConditionType.EQUAL;

	@Attribute
	protected double volume;

	/**
	 * No-argument form for XML reading, which leaves link null and period 0, the first period.
	 */
	public UserSpecifiedOperation() {
	}

	public UserSpecifiedOperation(int period, Link link, ConditionType condition, double volume) {
		this.period = period;
		this.link = link;
		this.condition = condition;
		this.volume = volume;
	}

	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public Link getLink() {
		return link;
	}

	public void setLink(Link link) {
		this.link = link;
	}

	public ConditionType getCondition() {
		return condition;
	}

	public void setCondition(ConditionType condition) {
		this.condition = condition;
	}

	public double getVolume() {
		return volume;
	}

	public void setVolume(double volume) {
		this.volume = volume;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof UserSpecifiedOperation)) {
			return false;
		}
		UserSpecifiedOperation u = (UserSpecifiedOperation) o;
		// A distinct Link object with the same content makes the operations unequal, and volume is
		// compared with ==.
		return period == u.period && link == u.link && condition == u.condition && volume == u.volume;
	}

	@Override
	public int hashCode() {
		// identityHashCode of a null link is 0.
		return Objects.hash(period, System.identityHashCode(link), condition, volume);
	}
}
