package org.d2m2.app.project;

import java.util.ArrayList;

import org.d2m2.app.dialogs.optiondialog.OptionModel;
import org.d2m2.app.etc.Utilz;
import org.d2m2.app.panels.tablepanel.DataTableModel;
import org.d2m2.app.undo.FieldEdit;
import org.d2m2.components.general.model.ExtraModelEvent;
import org.d2m2.components.general.model.ExtraModelListener;
import org.d2m2.components.general.model.ExtraTextFieldModel;
import org.d2m2.components.propertiespanel.model.GroupModel;
import org.d2m2.components.propertiespanel.model.PropertiesModel;
import org.d2m2.data.Category;

/**
 * Item subgroup model
 */
public class ItemSubgroup implements Group, ExtraModelListener, TableFacade
{
    
    /**
     * Copied once at construction. toString and getDataFields read the category's name instead, so
     * they follow a rename while this field does not.
     */
    private String name;
    private DataTableModel tableModel;
    
    private ArrayList<ItemFacade> items = new ArrayList<>();    
    /**
     * Null marks the default subgroup.
     */
    private Category category;
    
    
    /**
     * Creates the item subgroup model
     * 
     * @param category of items in subgroups
     */
    public ItemSubgroup(Category category)
    {
        if (category != null)
            name = category.getName();
        else
            name = "Default";
        this.category = category;
    }

    /**
     * Returns object name
     * 
     * @return String name
     */
    @Override
    public String getName()
    {
        return name;
    }

    /**
     * Sets object name
     * 
     * @param name String 
     */
    @Override
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Gets array list of elements for group table
     * 
     * @return ArrayList
     */
    @Override
    public ArrayList<ProjectItem> getTableItems()
    {
        ArrayList<ProjectItem> children = new ArrayList<>();
        for(ItemFacade item: items)
            children.add(item);
        return children;
    }

    /**
     * Returns table model
     * 
     * @return DataTableModel
     */
    @Override
    public DataTableModel getTableModel()
    {
        return tableModel;
    }
    
    /**
     * Sets table model
     * 
     * @param tableModel DataTableModel
     */
    public void setTableModel(DataTableModel tableModel)
    {
        this.tableModel = tableModel;
    }    
    
    /**
     * Adds item to work with table panel
     * 
     * @param item ProjectItem
     */
    public void addItem(ItemFacade item)
    {
        // A single item goes through addItems, so the same sorting rule applies.
        addItems(new ItemFacade[]{item});
    }
    
    /**
     * Adds items to work with table panel
     * 
     * @param items ProjectItem[] new items
     */
    public void addItems(ItemFacade[] items)
    {
        // There is no duplicate check, so an item added twice is listed twice. The list is sorted
        // only when the sort option is on.
        for(ItemFacade item: items)
            this.items.add(item);
        
        // Sort elements
        if (OptionModel.getInstance().isSortElements())
            Utilz.sort(this.items);
    }
    
    /**
     * Removes items from work with table panel
     * 
     * @param item ProjectItem to remove
     */
    public void removeItem(ItemFacade item)
    {
        removeItems(new ItemFacade[]{item});
    }
    
    /**
     * Removes items from work with table panel
     * 
     * @param items ProjectItem[] to remove
     */
    public void removeItems(ItemFacade[] items)
    {
        // Each call removes one equal occurrence. Items that are not present are ignored.
        for(ItemFacade item: items)
            this.items.remove(item);
    }    
    
    /**
     * Returns item count
     * 
     * @return int count
     */    
    public int getCount()
    {
        return items.size();
    }
    
    /**
     * Returns subgroup item
     * 
     * @param index int
     * @return ProjectItem item
     */ 
    public ProjectItem getItem(int index)
    {
        return items.get(index);
    }
    
    /**
     * Returns item index in group
     * 
     * @param item ProjectItem
     * @return int index
     */
    public int indexOf(ProjectItem item)
    {
        return items.indexOf(item);
    }
    
    /**
     * Returns group items
     * 
     * @return ArrayList items
     */
    public ArrayList<ItemFacade> getItems()
    {
        return items;
    }

    /**
     * Returns name as model string presentation
     * 
     * @return name
     */
    @Override
    public String toString()
    {
        if (category != null)
            return category.getName();
        else
            return "Default";
    }

    /**
     * Sets note
     * 
     * @param note String
     */
    @Override
    public void setNote(String note)
    {
    }

    /**
     * Returns note
     * 
     * @return String note
     */
    @Override
    public String getNote()
    {
        return "";
    }

    /**
     * Gets model for properties
     * 
     * @return PropertiesModel
     */
    @Override
    public PropertiesModel getPropertyModel()
    {
        PropertiesModel pm = new PropertiesModel();
        GroupModel gm = new GroupModel("General");
        
        // Type
        ExtraTextFieldModel p = new ExtraTextFieldModel();
        p.setName("Type");
        p.setValue("Collection");
        p.setEditable(false);
        gm.addProperty(p);
        
        // Title
        p = new ExtraTextFieldModel();
        p.setName("Title");
        if (category != null)
            p.setValue(category.getName());
        else
            p.setValue("Default");
        
        // Only a subgroup with a category can be renamed. The title of the default subgroup is
        // fixed.
        if (category != null)
            p.setEditable(true);
        else
            p.setEditable(false);
        gm.addProperty(p);
        
        // Add parameters
        pm.addGroup(gm);        
        pm.addListener(this);
        return pm;
    }

    /**
     * Called when modifications were done to the model
     * 
     * @param evt ExtraModelEvent
     */
    @Override
    public void valueChanged(ExtraModelEvent evt)
    {
        Project prj = Project.getActiveProject();
        // A rename edits the category's name through a FieldEdit. This subgroup's name field is
        // not updated here.
        if (evt.getItem().getName().equals("Title"))
        {
            String v = (String)evt.getNewValue();
            // The project checks the name. A rejected name is dropped with no message, unlike
            // CategoryFacade.
            if (prj.isValidName(v))
                prj.execute(new FieldEdit(this, category, "name", evt.getNewValue()));
        }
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
            "Item Category",
            "Item Count"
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
        if (category != null)
            dataFields.add(category.getName());
        else
            dataFields.add("Default");
        dataFields.add(items.size());
        return dataFields;
    }

    /**
     * Gets category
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
        // Does not update name, which keeps the name of the category given to the constructor.
        this.category = category;
    }
}
