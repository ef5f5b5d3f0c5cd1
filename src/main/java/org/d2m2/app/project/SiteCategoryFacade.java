/*
 * Presents a SiteCategory in the properties panel as a CategoryFacade with an editable identifier.
 * getTemplate picks a label from the category's concrete class, and getPropertyModel appends a
 * Details group to the superclass model. valueChanged lets the superclass react first, then turns
 * a non-empty identifier into an undoable field edit run by the active project. getDataFields
 * gives one value per entry of getColumnNames, in the same order.
 */
package org.d2m2.app.project;

import java.util.ArrayList;

import org.d2m2.app.undo.FieldEdit;
import org.d2m2.components.general.model.ExtraModelEvent;
import org.d2m2.components.general.model.ExtraTextFieldModel;
import org.d2m2.components.propertiespanel.model.GroupModel;
import org.d2m2.components.propertiespanel.model.PropertiesModel;
import org.d2m2.data.DisposalSiteCategory;
import org.d2m2.data.DredgeSiteCategory;
import org.d2m2.data.SiteCategory;
import org.d2m2.data.TransferSiteCategory;

/**
 * Simple extension of <code>CategoryFacade</code> used to add the identifier
 * to the property model.
 */
public class SiteCategoryFacade extends CategoryFacade {
	/**
	 * Constructor
	 * @param category the <code>SiteCategory</code> being represented.
	 */
    public SiteCategoryFacade(SiteCategory category)  { 
        super(category);        
    }    

    @Override
	public String getTemplate() {
    	if (category instanceof DredgeSiteCategory) {
    		return "Dredge Category";
    	} else if (category instanceof DisposalSiteCategory) {
    		return "Disposal Category";
    	} else if (category instanceof TransferSiteCategory) {
    		return "Transfer Category";
    	}
    	
    	// A category that is none of the three checked subclasses gets an empty template string.
    	return "";
    }
    
    @Override
	public PropertiesModel getPropertyModel() {
    	PropertiesModel pm = super.getPropertyModel();		
    	SiteCategory sc = (SiteCategory)category;
    	
    	GroupModel gm = new GroupModel("Details");
		ExtraTextFieldModel tm = new ExtraTextFieldModel();		
		tm.setName("Identifier");
		tm.setFilteredDocument("");
		tm.setLength(2);
		tm.setValue(sc.getIdentifier());
		tm.setEditable(true);
		gm.addProperty(tm);
		pm.addGroup(gm);
    	
        return pm;
    }
    
    @Override
    public void valueChanged(ExtraModelEvent evt) {
    	super.valueChanged(evt);
    	
    	Project prj = Project.getActiveProject();
    	
    	if (evt.getItem().getName().equals("Identifier") && evt.getNewValue() instanceof String) {
    		String v = (String)evt.getNewValue();
    		
    		// An empty string is ignored, so the identifier cannot be cleared through the panel;
    		// the value is not trimmed, so a string of spaces still passes.
    		if (!v.equals("")) {
    			prj.execute(new FieldEdit(this, category, "identifier", v));
    		}
    	}
    }	  
    
    @Override
    public SiteCategoryFacade clone() {
    	// If the category's clone returns null, null is returned instead of a facade.
    	SiteCategory sc = (SiteCategory)category.clone();
    	
    	if (sc != null) {
    		return new SiteCategoryFacade(sc);
    	}
    	
    	return null;
    }
    
    public static String[] getColumnNames() {    	
    	return new String[]{"Name", "Identifier"};
    }    
    
    @Override
	public ArrayList<Object> getDataFields() {
    	ArrayList<Object> dataFields = new ArrayList<Object>();
    	
    	dataFields.add(category.getName());
    	// The cast relies on the constructor accepting only a SiteCategory.
    	dataFields.add(((SiteCategory)category).getIdentifier());
    	
    	return dataFields;
    }
}
