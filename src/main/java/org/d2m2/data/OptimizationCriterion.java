package org.d2m2.data;

import java.util.Objects;

import org.simpleframework.xml.Attribute;

/**
 * An optimization criterion (0 = Cost, 1 = NER) with its weight and the
 * range of weights that Vary Weights runs through.
 */
public class OptimizationCriterion {

	@Attribute
	protected String name = "";

	/** The weight as a fraction: 1.0 means 100%. */
	@Attribute
	protected double weight;

	@Attribute
	protected boolean enabled = true;

	/** The lowest weight in percent. */
	@Attribute(required = false)
	protected int lowerWeight = 0;

	/** The highest weight in percent. */
	@Attribute(required = false)
	protected int upperWeight = 100;

	/** The weight step in percent. */
	@Attribute(required = false)
	protected int increment = 10;

	public OptimizationCriterion() {
	}

	public OptimizationCriterion(boolean enabled, String name, double weight) {
		this.enabled = enabled;
		this.name = name;
		this.weight = weight;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public int getLowerWeight() {
		return lowerWeight;
	}

	public void setLowerWeight(int lowerWeight) {
		this.lowerWeight = lowerWeight;
	}

	public int getUpperWeight() {
		return upperWeight;
	}

	public void setUpperWeight(int upperWeight) {
		this.upperWeight = upperWeight;
	}

	public int getIncrement() {
		return increment;
	}

	public void setIncrement(int increment) {
		this.increment = increment;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof OptimizationCriterion)) {
			return false;
		}
		OptimizationCriterion c = (OptimizationCriterion) o;
		return name.equals(c.name) && weight == c.weight && enabled == c.enabled;
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, weight, enabled);
	}

	@Override
	public String toString() {
		return name;
	}
}
