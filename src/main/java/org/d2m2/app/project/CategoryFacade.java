package org.d2m2.app.project;

import java.util.ArrayList;

import javax.swing.JOptionPane;

import org.d2m2.app.MainFrame;
import org.d2m2.app.undo.FieldEdit;
import org.d2m2.components.general.model.ExtraCheckBoxModel;
import org.d2m2.components.general.model.ExtraModelEvent;
import org.d2m2.components.general.model.ExtraModelListener;
import org.d2m2.components.general.model.ExtraTextFieldModel;
import org.d2m2.components.propertiespanel.model.GroupModel;
import org.d2m2.components.propertiespanel.model.PropertiesModel;
import org.d2m2.data.Category;
import org.d2m2.data.DisposalSiteCategory;
import org.d2m2.data.DredgeSiteCategory;
import org.d2m2.data.EquipmentCategory;
import org.d2m2.data.LinkCategory;
import org.d2m2.data.TransferSiteCategory;

/**
 * Helper class to provide a category model for trees
 */
public class CategoryFacade implements ItemFacade, ExtraModelListener
{
    /**
     * Wrapped category. Only toString checks it for null; the other accessors dereference it
     * directly.
     */
    protected Category category = null;
    
    /**
     * Load category
     * 
     * @param category Category
     */
    public CategoryFacade(Category category)
    {
        this.category = category;
    }
    

    /**
     * Get category
     * 
     * @return Category category
     */
    public Category getCategory()
    {
        return category;
    }

    /**
     * Sets category
     * 
     * @param category new value
     */
    public void setCategory(Category category)
    {
        this.category = category;
    }

    /**
     * Gets model
     * 
     * @return Object model
     */
    @Override
    public Object getItemModel()
    {
        return category;
    }

    /**
     * Returns template for tooltips
     * 
     * @return String template
     */
    @Override
    public String getTemplate()
    {
        // Only equipment categories get a template. For the others, ItemGroup.getValidName builds
        // names from the empty string, for example "" + " #" + 1 gives " #1".
        if (category instanceof EquipmentCategory)
            return "Equipment Category";
        return "";
    }

    /**
     * Gets name
     * 
     * @return String name
     */
    @Override
    public String toString()
    {
        if (category != null)
            return category.getName();
        else return "";
    }

    /**
     * Sets note
     * 
     * @param note String
     */
    @Override
    public void setNote(String note)
    {
        category.setDescription(note);
    }

    /**
     * Returns note
     * 
     * @return String note
     */
    @Override
    public String getNote()
    {
        return category.getDescription();
    }

    /**
     * Sets name
     * 
     * @param name String
     */
    @Override
    public void setName(String name)
    {
        category.setName(name);
    }

    /**
     * Gets name
     * 
     * @return String name
     */    
    @Override
    public String getName()
    {
        return category.getName();
    }
    
    /**
     * Creates property model
     * 
     * @return parameter window table model
     */
    @Override
    public PropertiesModel getPropertyModel()
    {
        // Builds one "General" group with the Type, Name and Visible rows. Their names are the
        // keys that valueChanged matches on.
        PropertiesModel pm = new PropertiesModel();
        GroupModel gm = new GroupModel("General");
        ExtraTextFieldModel tm;

        // Type
        tm = new ExtraTextFieldModel();
        tm.setName("Type");
        tm.setHint("Type of the category");
        // Checked in this order. If the category is none of these types, no Type value is set on
        // the model.
        if (category instanceof DisposalSiteCategory)
            tm.setValue("Disposal Category");
        else if (category instanceof DredgeSiteCategory)
            tm.setValue("Dredge Category");
        else if (category instanceof TransferSiteCategory)
            tm.setValue("Transfer Category");
        else if (category instanceof EquipmentCategory)
            tm.setValue("Equipment Category");
        else if (category instanceof LinkCategory)
            tm.setValue("Link Category");
        // Read-only, and valueChanged has no branch for "Type".
        tm.setEditable(false);
        gm.addProperty(tm);   
        
        // Name
        tm = new ExtraTextFieldModel();
        tm.setName("Name");
        tm.setHint("Name of this category");
        tm.setValue(category.getName());
        tm.setEditable(true);
        gm.addProperty(tm); 
        
        //Visibility
        ExtraCheckBoxModel cbm = new ExtraCheckBoxModel();
        cbm.setName("Visible");
        cbm.setHint("Sets visibility of the items associated with this catogory");
        cbm.setValue(category.isVisible());
        gm.addProperty(cbm);
        
        // Add groups
        pm.addGroup(gm);
        // Registers this facade so that edits in the panel come back through valueChanged.
        pm.addListener(this);
        return pm;
    }

    /**
     * Called when modifications were done to the model
     * @param evt ExtraModelEvent
     */
    @Override
    public void valueChanged(ExtraModelEvent evt)
    {
        Project prj = Project.getActiveProject();
        
        // Set name
        if (evt.getItem().getName().equals("Name"))
        {
            // Trimmed before validation, so "  Sand " is checked and stored as "Sand".
            String v = ((String)evt.getNewValue()).trim();
            // The rename is applied as a FieldEdit run by the project, not through setName. The
            // field name "name" has to match the edited object's field.
            if (prj.isValidName(v))
                prj.execute(new FieldEdit(this, category, "name", v));
            else
            {
                // Notifies item listeners before the modal dialog blocks, so views can show the
                // name that was kept.
                prj.fireItemChanged(this, null);
                JOptionPane.showMessageDialog(MainFrame.getInstance(), "Category with the same name already exists!", "name check", JOptionPane.ERROR_MESSAGE);
            }
        }
        // Set visibility
        else if (evt.getItem().getName().equals("Visible"))
        {
            // A checkbox event is expected to carry a Boolean. Any other type fails the cast.
            prj.execute(new FieldEdit(this, category, "visible", (Boolean)evt.getNewValue()));
        }
    }
    
    /**
     * Creates a clone of entity
     * 
     * @return CategoryFacade clone of entity
     */
    @Override
    public CategoryFacade clone()
    {
        // Clone category
        Category c = category.clone();
        // A null category clone gives a null facade, so callers must check the result.
        if (c != null)
            return new CategoryFacade(c);
        return null;
    }
    
    /**
     * Returns table property column names
     * 
     * @return String[] column names
     */
    public static String[] getColumnNames()
    {
        // Must stay in the same order as getDataFields.
        return new String[]{
            "Name"
        };
    }

    /**
     * Returns properties as ArrayList
     * 
     * @return ArrayList properties
     */
    @Override
    public ArrayList<Object> getDataFields()
    {
        ArrayList<Object> dataFields = new ArrayList<>();
        dataFields.add(category.getName());
        return dataFields;
    }
    
    /**
     * Returns group category
     * 
     * @return Category category item belongs to
     */
    @Override
    public Category getGroupCategory()
    {
        // Categories report no group category, so ItemGroup.addItem places them in the subgroup
        // whose category is null, which is the default subgroup.
        return null;
    }    
}
