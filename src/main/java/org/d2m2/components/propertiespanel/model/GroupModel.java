/*
 * Named, ordered list of item models; getProperties returns the live list, so edits made through
 * it change the group.
 */
package org.d2m2.components.propertiespanel.model;

import java.util.ArrayList;
import java.util.List;

import org.d2m2.components.general.model.ExtraModel;

/**
 * Named group of item models, in display order
 */
public class GroupModel {
	private String name;
	private List<ExtraModel> properties = new ArrayList<ExtraModel>();

	public GroupModel(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<ExtraModel> getProperties() {
		return properties;
	}

	public void addProperty(ExtraModel property) {
		properties.add(property);
	}
}
