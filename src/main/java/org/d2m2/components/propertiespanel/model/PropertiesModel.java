package org.d2m2.components.propertiespanel.model;

import java.util.ArrayList;
import java.util.List;

import org.d2m2.components.general.model.ExtraModelEvent;
import org.d2m2.components.general.model.ExtraModelListener;

/**
 * Groups shown by a properties panel, and the listeners told of the user's edits of any of their items
 */
public class PropertiesModel {
	private List<GroupModel> groups = new ArrayList<GroupModel>();
	private List<ExtraModelListener> listeners = new ArrayList<ExtraModelListener>();

	public List<GroupModel> getGroups() {
		return groups;
	}

	public void addGroup(GroupModel group) {
		groups.add(group);
	}

	public GroupModel getGroup(String name) {
		for (GroupModel g : groups) {
			if (g.getName().equals(name))
				return g;
		}
		return null;
	}

	public void addListener(ExtraModelListener l) {
		listeners.add(l);
	}

	public void fireValueChanged(ExtraModelEvent evt) {
		for (ExtraModelListener l : new ArrayList<ExtraModelListener>(listeners))
			l.valueChanged(evt);
	}
}
