package org.d2m2.data;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

/**
 * The Class Link.
 */
public abstract class Link implements Serializable, Cloneable {

	/** The name of the link. */
	@Attribute
	protected String name = "";

	/** The description of the link. */
	@Element(required = false)
	protected String description;

	/** The source site. */
	@Element(required = false)
	protected Site source;

	/** The target site. */
	@Element(required = false)
	protected Site target;

	/** The category of the link. */
	@Element(required = false)
	protected LinkCategory category;

	/** The equipment used by this link to transfer. */
	@Element(required = false)
	protected Equipment equipment;

	/**
	 * Instantiates a new link.
	 */
	public Link() {
		// The name keeps its field default of "", and the category stays null.
		this.source = null;
		this.target = null;
		this.description = "";
		this.equipment = null;
	}

	/**
	 * Instantiates a new link.
	 * 
	 * @param source
	 *            the source
	 * @param target
	 *            the target
	 */
	public Link(Site source, Site target) {
		// The equipment and category stay null, and the name stays "".
		this.source = source;
		this.target = target;
		this.description = "";
	}

	/**
	 * Returns the name.
	 * 
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the name.
	 *
	 * @param name
	 *            the new name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the description.
	 * 
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Sets the description.
	 *
	 * @param description
	 *            the new description
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Returns the source.
	 * 
	 * @return the source
	 */
	public Site getSource() {
		return source;
	}

	/**
	 * Returns the target.
	 * 
	 * @return the target
	 */
	public Site getTarget() {
		return target;
	}

	/**
	 * Sets the source.
	 *
	 * @param source
	 *            the new source
	 */
	public void setSource(Site source) {
		this.source = source;
	}

	/**
	 * Sets the target.
	 *
	 * @param target
	 *            the new target
	 */
	public void setTarget(Site target) {
		this.target = target;
	}

	/**
	 * Returns the link category.
	 * 
	 * @return the category
	 */
	public LinkCategory getCategory() {
		return category;
	}

	/**
	 * Sets the category.
	 *
	 * @param category
	 *            the new category
	 */
	public void setCategory(LinkCategory category) {
		this.category = category;
	}

	/**
	 * Sets the equipment.
	 *
	 * @param equipment
	 *            the new equipment
	 */
	public void setEquipment(Equipment equipment) {
		this.equipment = equipment;
	}

	/**
	 * Gets the equipment.
	 * 
	 * @return the equipment associated with this link
	 */
	public Equipment getEquipment() {
		return equipment;
	}

	/**
	 * Returns only the name, so links with equal names print alike.
	 */
	@Override
	public String toString() {
		return name;
	}

	/**
	 * Returns a new link based on a copy of this copied with source and target
	 * sites.
	 *
	 * @param source
	 *            the source site
	 * @param target
	 *            the target site
	 * @return the new link
	 */
	public Link clone(Site source, Site target) {
		try {
			// Object.clone gives a shallow copy. The name, description, category and equipment are
			// the same references as in this link, and only the two sites are replaced. Any
			// failure yields null rather than an exception.
			Link l = (Link) super.clone();

			if (l == null) {
				return null;
			}

			l.setSource(source);
			l.setTarget(target);
			return l;
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Retrieves the scaling factor for this link.
	 * 
	 * @return the scaling factor
	 */
	public double[] getScalingFactor() {

		// The length comes from the target, so the source must have at least as many factors. A
		// zero on one side means that side adds nothing and the other side's factor is used.
		// Otherwise the deviations from 1 are added. For example, target 1.2 with source 0.9 gives
		// 1 + 0.2 - 0.1 = 1.1. Both zero gives 0.
		int length = target.getFixedCostFactors().length;

		double factors[] = new double[length];

		for (int i = 0; i < length; i++) {
			if (target.getFixedCostFactors()[i] == 0) {
				factors[i] = source.getFixedCostFactors()[i];
			} else if (source.getFixedCostFactors()[i] == 0) {
				factors[i] = target.getFixedCostFactors()[i];
			} else {
				factors[i] = 1 + (target.getFixedCostFactors()[i] - 1)
						+ (source.getFixedCostFactors()[i] - 1);

				// A negative sum is clamped to zero. For example, target 0.3 with source 0.4 gives
				// 1 - 0.7 - 0.6 = -0.3, which becomes 0.
				if (factors[i] < 0) {
					factors[i] = 0;
				}
			}
		}

		return factors;
	}

}
