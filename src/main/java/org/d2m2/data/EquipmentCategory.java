package org.d2m2.data;

/**
 * The Class EquipmentCategory.
 */
public class EquipmentCategory extends Category {

	/**
	 * Instantiates a new equipment category.
	 */
	public EquipmentCategory() {
		// Delegates with an empty name so both constructors share one path.
		this("");
	}

	/**
	 * Instantiates a new equipment category.
	 * 
	 * @param name
	 *            the name
	 */
	public EquipmentCategory(String name) {
		super(name);
	}
}
