/*
 * Keeps the properties panel in step with the project selection. A single selected item shows its
 * own property model; when that item has none, the previous model stays. Several items show a
 * generated read-only model with a "General" group holding the type "Array" and the item count.
 * When an item that is still selected is edited, its property model is loaded again so the change
 * appears.
 */
package org.d2m2.app.panels.propertiespanel;

import org.d2m2.app.project.Project;
import org.d2m2.app.project.ProjectEvent;
import org.d2m2.app.project.ProjectItem;
import org.d2m2.app.project.ProjectListener;
import org.d2m2.components.general.model.ExtraTextFieldModel;
import org.d2m2.components.propertiespanel.PropertiesPanel;
import org.d2m2.components.propertiespanel.model.GroupModel;
import org.d2m2.components.propertiespanel.model.PropertiesModel;

public class ExtraPropertiesPanel extends PropertiesPanel {
	public void setProject(Project prj) {
		prj.addListener(new ProjectListener() {
			public void itemsSelected(ProjectEvent evt) {
				if (evt.getItems() != null) {
					ProjectItem[] items = evt.getItems();
					// An empty selection array also takes the else branch and shows a count of 0;
					// three items show "Number Of Items" = "3".
					if (items.length == 1) {					    
						PropertiesModel pm = items[0].getPropertyModel();
						if (pm != null) {
							setPropertiesModel(pm);
						}
					} else {
						PropertiesModel pm = new PropertiesModel();
						GroupModel gm = new GroupModel("General");
						ExtraTextFieldModel tm = new ExtraTextFieldModel();
						tm.setName("Type");
						tm.setValue("Array");
						tm.setEditable(false);
						gm.addProperty(tm);
						tm = new ExtraTextFieldModel();
						tm.setName("Number Of Items");
						tm.setValue(String.valueOf(evt.getItems().length));
						tm.setEditable(false);
						gm.addProperty(tm);
						pm.addGroup(gm);
						setPropertiesModel(pm);
					}
				}			
			}
			
			public void itemAdded(ProjectEvent evt) {}
			public void itemRemoved(ProjectEvent evt) {}
			public void itemEdited(ProjectEvent evt) {
				Project prj = Project.getActiveProject();
				ProjectItem pi = evt.getItem();
				if (prj != null && pi != null) {
					if (prj.isSelected(pi)) {
						PropertiesModel pm = pi.getPropertyModel();
						if (pm != null) {
							setPropertiesModel(pm);
						}
					}
				}
			}
		});
	}
}
