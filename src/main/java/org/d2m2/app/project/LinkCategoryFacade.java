/*
 * Presents a LinkCategory in the properties panel as a CategoryFacade with an extra color choice.
 * getPropertyModel appends a Details group to the model the superclass builds. valueChanged lets
 * the superclass react first, then turns a chosen Color into an undoable field edit run by the
 * active project. getDataFields supplies one value for the single Name column.
 */
package org.d2m2.app.project;

import java.awt.Color;
import java.util.ArrayList;

import org.d2m2.app.undo.FieldEdit;
import org.d2m2.components.general.model.ColorComboBoxModel;
import org.d2m2.components.general.model.ExtraModelEvent;
import org.d2m2.components.propertiespanel.model.GroupModel;
import org.d2m2.components.propertiespanel.model.PropertiesModel;
import org.d2m2.data.LinkCategory;

/**
 * Simple extension of <code>CategoryFacade</code> used to add the link color
 * to the property model.
 */
public class LinkCategoryFacade extends CategoryFacade {
	/**
	 * Constructor
	 * @param category the <code>LinkCategory</code> being represented.
	 */
    public LinkCategoryFacade(LinkCategory category)  { 
        super(category);
    }
    
    @Override
	public String getTemplate() {
    	return "Link Category";
    }
    
    @Override
	public PropertiesModel getPropertyModel() {
    	PropertiesModel pm = super.getPropertyModel();		
    	LinkCategory lc = (LinkCategory)category;
    	
    	GroupModel gm = new GroupModel("Details");
		ColorComboBoxModel cp = new ColorComboBoxModel();		
		cp.setName("Color");		
		cp.setOptions(new Color[]{Color.LIGHT_GRAY, Color.BLUE, Color.DARK_GRAY});
		cp.setValue(lc.getLinkColor());
		cp.setEditable(false);
		gm.addProperty(cp);
		pm.addGroup(gm);
    	
    	return pm;
    }   
    
    @Override
    public void valueChanged(ExtraModelEvent evt) {
    	super.valueChanged(evt);
    	
    	Project prj = Project.getActiveProject();
    	
    	// Both checks are needed: only the Color property is handled here, and a value that is not
    	// a Color, including null, is ignored, so the category keeps its old color.
    	if (evt.getItem().getName().equals("Color") && evt.getNewValue() instanceof Color) {
    		prj.execute(new FieldEdit(this, category, "linkColor", evt.getNewValue()));
    	}
    }	  
    
    @Override
    public LinkCategoryFacade clone() {
    	// The copy is made from the wrapped category; if that clone returns null, no facade is
    	// built and null is returned.
    	LinkCategory lc = (LinkCategory)category.clone();
    	
    	if (lc != null) {
    		return new LinkCategoryFacade(lc);
    	}
    	
    	return null;
    }
    
    public static String[] getColumnNames() {    	
    	return new String[]{"Name"};
    }
    
    @Override
	public ArrayList<Object> getDataFields() {
    	ArrayList<Object> dataFields = new ArrayList<Object>();
    	
    	dataFields.add(category.getName());
    	
    	return dataFields;
    }
}
