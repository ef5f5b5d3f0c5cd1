package org.d2m2.app.project;

import org.d2m2.components.general.model.ExtraModelEvent;
import org.d2m2.components.general.model.ExtraModelListener;
import org.d2m2.components.propertiespanel.model.PropertiesModel;
import org.d2m2.data.Category;
import org.d2m2.data.Equipment;

/**
 * Represents model for equipment, dredge, dispose and transfer equipment
 */

public abstract class EquipmentFacade implements ItemFacade, ExtraModelListener
{
    /**
     * Wrapped equipment. Only toString checks it for null.
     */
    protected Equipment equipment;

    public EquipmentFacade(Equipment equipment)
    {
        this.equipment = equipment;
    }
    
    // Getters and Setters
    public Equipment getEquipment()
    {
        return equipment;
    }
    
    public void setEquipment(Equipment equipment)
    {
        this.equipment = equipment;
    }
    
    /**
     * Subclasses must return their own facade type.
     */
    @Override
    public abstract EquipmentFacade clone();
    
    /**
     * Gets model for properties
     * 
     * @return PropertiesModel
     */
    @Override
    public PropertiesModel getPropertyModel()
    {
        // No properties panel at this level. Callers get null unless a subclass overrides this.
        return null;
    }
    
    /**
     * Returns template for tooltips
     * 
     * @return String template
     */
    @Override
    public String getTemplate()
    {
        // Used by ItemGroup for automatic names such as "Equipment #1".
        return "Equipment";
    }

    /**
     * Gets model
     * 
     * @return Object model
     */
    @Override
    public Object getItemModel()
    {
        return equipment;
    }
        
    /**
     * Gets name
     * 
     * @return String name
     */
    @Override
    public String toString()
    {
        if (equipment != null)
            return equipment.getName();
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
        equipment.setDescription(note);
    }

    /**
     * Returns note
     * 
     * @return String note
     */
    @Override
    public String getNote()
    {
        return equipment.getDescription();
    }

    /**
     * Sets name
     * 
     * @param name String
     */
    @Override
    public void setName(String name)
    {
        equipment.setName(name);
    }

    /**
     * Gets name
     * 
     * @return String name
     */    
    @Override
    public String getName()
    {
        return equipment.getName();
    }  

    /**
     * Called when modifications were done to the model
     * 
     * @param evt ExtraModelEvent
     */
    @Override
    public void valueChanged(ExtraModelEvent evt) { }
    
    /**
     * Returns group category
     * 
     * @return Category category item belongs to
     */
    @Override
    public Category getGroupCategory()
    {
        // ItemGroup uses this to choose the subgroup. A null category selects the default
        // subgroup.
        return getEquipment().getCategory();
    }    
}
