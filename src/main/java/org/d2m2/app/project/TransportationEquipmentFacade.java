/*
 * Wraps a TransportationEquipment so the properties panel can show and edit it. getPropertyModel
 * builds three groups from the equipment and from the active project's optimization criteria, and
 * registers this facade as their listener. valueChanged turns the panel's edits back into
 * FieldEdit or ComplexEdit commands that the active project executes. Both methods depend on
 * criterion order: stored cost j belongs to criterion j. getColumnNames and getDataFields give the
 * same two table columns, Name and Category, in the same order.
 */
package org.d2m2.app.project;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JOptionPane;

import org.d2m2.app.MainFrame;
import org.d2m2.app.undo.CategoryEdit;
import org.d2m2.app.undo.ComplexEdit;
import org.d2m2.app.undo.FieldEdit;
import org.d2m2.components.general.model.ExtraComboBoxModel;
import org.d2m2.components.general.model.ExtraModelEvent;
import org.d2m2.components.general.model.ExtraTextFieldModel;
import org.d2m2.components.general.model.TableComboBoxModel;
import org.d2m2.components.propertiespanel.model.GroupModel;
import org.d2m2.components.propertiespanel.model.PropertiesModel;
import org.d2m2.data.Category;
import org.d2m2.data.DistanceVsCostRelation;
import org.d2m2.data.EquipmentCategory;
import org.d2m2.data.ProjectModel;
import org.d2m2.data.TransportationEquipment;

public class TransportationEquipmentFacade extends EquipmentFacade {
	
	public TransportationEquipmentFacade(double[] fixedCost) {
		this(new TransportationEquipment(), fixedCost);
	}

	/**
	 * The fixedCost argument is used only when the equipment has no average fixed cost yet; an
	 * existing array is kept as it is, which is how clone keeps the copied equipment's own costs.
	 */
	public TransportationEquipmentFacade(TransportationEquipment equipment, double[] fixedCost) {
		super(equipment);
		if (equipment.getAverageFixedCost() == null) 
			equipment.setAverageFixedCost(fixedCost);
	}
	
	@Override
	public TransportationEquipment getEquipment() {
		return (TransportationEquipment)equipment;
	}
	
	@Override
	public PropertiesModel getPropertyModel() {
		TransportationEquipment te = (TransportationEquipment)equipment;
		ProjectModel m = Project.getActiveProject().getProjectModel();
		ArrayList<String> names = new ArrayList<String>();
		// Criterion names are collected in project order; they label the fixed-cost rows and,
		// after being suffixed below, the cost columns of the distance table.
		for (int i = 0; i < m.getOptimizationCriteria().size(); i++) {
			names.add(m.getOptimizationCriteria().get(i).getName());
		}
		PropertiesModel pm = new PropertiesModel();
		GroupModel gm = new GroupModel("General");
		ExtraTextFieldModel tm = new ExtraTextFieldModel();
		tm.setName("Type");
		tm.setHint("Type of the equipment");
		tm.setValue("Transportation Equipment");
		tm.setEditable(false);
		gm.addProperty(tm);
		tm = new ExtraTextFieldModel();
		tm.setName("Name");
		tm.setHint("Name of this equipment");
		tm.setValue(te.getName());
		tm.setEditable(true);
		gm.addProperty(tm);
		ExtraComboBoxModel cm = new ExtraComboBoxModel();
		cm.setName("Category");
	    cm.setHint("Identify this equipment as being of a certain type.");
		//the following code puts the default blank category into the
		//list of options to choose from, only if the category of this
		//equipment has been set
        ArrayList<Object> options = new ArrayList<Object>();
        // When no category is set, the list has no blank entry and no value is selected, so the
        // combo starts empty.
        if (te.getCategory() != null)
            options.add(" "); //if the object's category is set, add a blank option
        //adds each category to the options
		for (Category c : Project.getActiveProject().getProjectModel().getCategories()) {
			if (c instanceof EquipmentCategory)
				options.add(c);
		}
		//if a category is set, use that category as the default
		if (te.getCategory() != null)
			cm.setValue(te.getCategory());
		
		cm.setOptions(options.toArray());
		cm.setEditable(false);
		gm.addProperty(cm);
		pm.addGroup(gm);
		
		gm = new GroupModel("Average Fixed Cost");	
		TableComboBoxModel tcm = new TableComboBoxModel();
		tcm.setName("Average Fixed Cost");
		tcm.setHint("Average fixed costs applied with this equipment");
		tcm.setTitles(new String[] {"Criterion", "Fixed-Cost"});
		// There is one row per criterion; for example, 3 criteria and 2 stored costs give rows
		// with cost, cost, "0".
		String[][] values = new String[names.size()][2];
		for (int i = 0; i < names.size(); i++) {
			values[i][0] = names.get(i);
			// fewer stored costs than criteria: show 0 for the rest
			if (i < te.getAverageFixedCost().length)
				values[i][1] = String.valueOf(te.getAverageFixedCost()[i]);
			else values[i][1] = "0";
		}
		tcm.setValue(values);
		// The criterion column gets an empty filter and is not editable; the cost column accepts
		// digits, minus, dot and E, so values such as 1.5E3 can be typed.
		tcm.setFilter(new String[] {"", "0123456789-.E"});
		tcm.setEditables(new boolean[] {false, true});
		tcm.setEditable(false);
		tcm.setTableExpandable(false);
		gm.addProperty(tcm);
		pm.addGroup(gm);
		
		gm = new GroupModel("Distance vs Cost (per unit volume)");	
		tcm = new TableComboBoxModel();
		tcm.setName("Distance vs Cost");
		tcm.setHint("Set relationships between distance, cost for this equipment per unit volume of dredged material.");
		// The names list is changed in place, so the fixed-cost group above must be built before
		// this loop runs.
		for (int i = 0; i < names.size(); i++)
			names.set(i, names.get(i) + " per unit volume");
		// Distance is inserted at column 0, so cost j sits in column j + 1; for example, criteria
		// A and B give the titles Distance, "A per unit volume", "B per unit volume".
		names.add(0, "Distance");
		tcm.setTitles(names.toArray(new String[0]));
		ArrayList<DistanceVsCostRelation> dc = te.getDistanceVsCostRelations();
		values = new String[dc.size()][names.size()];
		for (int i = 0; i < dc.size(); i++) {
			values[i][0] = String.valueOf(dc.get(i).getDistance());
			for (int j = 0; j < names.size() - 1; j++) {
				// A relation that stores fewer costs than there are criteria is padded with "0" in
				// the missing columns.
				values[i][j + 1] = j < dc.get(i).getCosts().length ? String.valueOf(dc.get(i).getCosts()[j]) : "0";
			}
		}
		tcm.setValue(values);
		String[] defaults = new String[names.size()];
		String[] filters = new String[names.size()];
		boolean[] negatives = new boolean[names.size()];
		for (int j = 0; j < names.size(); j++) {
			defaults[j] = "0";
			filters[j] = "0123456789-.E";
			// Negative values are allowed in the cost columns only; the distance column at index 0
			// stays false.
			if (j >= 1) negatives[j] = true; 
		}
		tcm.setNegativeAccepted(negatives);
		tcm.setDefaults(defaults);
		tcm.setFilter(filters);
		tcm.setEditable(false);
		gm.addProperty(tcm);
		pm.addGroup(gm);
		
		pm.addListener(this);
		return pm;
	}

	@Override
	public void valueChanged(ExtraModelEvent evt) {
		TransportationEquipment te = (TransportationEquipment)equipment;
		Project prj = Project.getActiveProject();
		// The branches are chosen by property name, so these strings must match the names set in
		// getPropertyModel.
		if (evt.getItem().getName().equals("Name")) {
            String v = ((String) evt.getNewValue()).trim();
            if (prj.isValidName(v)) {
                prj.execute(new FieldEdit(this, te, "name", v));
            } else {
                // When the name is rejected, no edit is executed; instead the item is announced as
                // changed, and then the error dialog is shown.
                prj.fireItemChanged(this, null);
                JOptionPane.showMessageDialog(MainFrame.getInstance(), "Equipment with the same name already exists!", "name check", JOptionPane.ERROR_MESSAGE);
            }

		} else if (evt.getItem().getName().equals("Average Fixed Cost")) {		
			Object[][] values = (Object[][])evt.getNewValue();
			double[] costs = new double[values.length];
			for (int i = 0; i < values.length; i++) {
				// An empty cell is replaced by "0.0" in the event's own array before it is parsed,
				// so a cleared cell is stored as zero.
				if (values[i][1].equals("")) values[i][1] = "0.0";
				costs[i] = Double.parseDouble((String)values[i][1]);
			}
			// The edit is executed only when the parsed array differs from the stored one, so an
			// unchanged table adds no undo step.
			if (!Arrays.equals(costs, te.getAverageFixedCost()))
			prj.execute(new FieldEdit(this, te, "averageFixedCost", costs));				
		} else if (evt.getItem().getName().equals("Distance vs Cost")) {
			ArrayList<DistanceVsCostRelation> relations = new ArrayList<DistanceVsCostRelation>();
			Object[][] values = (Object[][])evt.getNewValue();
			ProjectModel m = prj.getProjectModel();
			if (m.getOptimizationCriteria() != null) {
				for (int i = 0; i < values.length; i++) {
					DistanceVsCostRelation dc = new DistanceVsCostRelation();
					if (values[i][0].equals("")) values[i][0] = "0.0";
					dc.setDistance(Double.parseDouble((String)values[i][0]));
					// The costs array is sized by the current criteria count, and the row is read
					// from columns 1 to that count, so the table must have one column more than
					// there are criteria.
					double[] costs = new double[m.getOptimizationCriteria().size()];
					for (int j = 0; j < m.getOptimizationCriteria().size(); j++) {
						String s = ((String)values[i][j + 1]).trim();
						// A cell left as only "-" is treated like an empty cell and becomes "0.0".
						if (s.equals("") || s.equals("-")) values[i][j + 1] = "0.0";
						costs[j] = Double.parseDouble((String)values[i][j + 1]);
					}
					dc.setCosts(costs);
					relations.add(dc);
				}
				// The new relations are compared with the stored list through equals, and the edit
				// is executed only when they differ.
				if (!relations.equals(te.getDistanceVsCostRelations())) 
					prj.execute(new FieldEdit(this, te, "distanceVsCostRelations", relations));
			}
		} else if (evt.getItem().getName().equals("Category")) {
            // The field change and the group's CategoryEdit go into one ComplexEdit so they are
            // executed together; te.getCategory() is read before execute, so it is still the old
            // category.
            ComplexEdit ce = new ComplexEdit();
            ItemGroup ig = prj.getGroup(ItemGroup.ItemType.EQUIPMENT);
            if (evt.getNewValue() instanceof EquipmentCategory) {
                ce.addEdit(new FieldEdit(this, te, "category", evt.getNewValue()));
                if (ig != null) {
                    ce.addEdit(new CategoryEdit(ig, new ItemFacade[]{this}, te.getCategory(), (Category) evt.getNewValue()));
                }
            } else {
                // Any value that is not an EquipmentCategory, such as the blank " " option, clears
                // the category.
                ce.addEdit(new FieldEdit(this, te, "category", null));
                if (ig != null) {
                    ce.addEdit(new CategoryEdit(ig, new ItemFacade[]{this}, te.getCategory(), null));
                }
            }
            prj.execute(ce);
        }
	}	
	
	@Override
	public TransportationEquipmentFacade clone() {
		// The facade is rebuilt around the cloned equipment and its own fixed costs; null is
		// returned if the equipment clone is null.
		TransportationEquipment te = 
			(TransportationEquipment)equipment.clone();
		if (te != null)
		return new TransportationEquipmentFacade(te, te.getAverageFixedCost());
		return null;
	}

	/**
	 * The order matches getDataFields: the name first, then the category.
	 */
	public static String[] getColumnNames() {
		return new String[] {
				"Name",
				"Category"
				};
	}

	@Override
	public ArrayList<Object> getDataFields() {
		ArrayList<Object> dataFields = new ArrayList<Object>();
		TransportationEquipment te = (TransportationEquipment) equipment;
		dataFields.add(te.getName());
		dataFields.add(te.getCategory());
		return dataFields;
	}
}
