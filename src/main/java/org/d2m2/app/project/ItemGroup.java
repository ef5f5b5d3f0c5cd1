package org.d2m2.app.project;

import java.util.ArrayList;

import org.d2m2.app.dialogs.optiondialog.OptionModel;
import org.d2m2.app.etc.Utilz;
import org.d2m2.app.panels.tablepanel.DataTableModel;
import org.d2m2.components.general.model.ExtraModelEvent;
import org.d2m2.components.general.model.ExtraModelListener;
import org.d2m2.components.general.model.ExtraTextFieldModel;
import org.d2m2.components.propertiespanel.model.GroupModel;
import org.d2m2.components.propertiespanel.model.PropertiesModel;
import org.d2m2.data.Category;

/**
 * Itemgroup model
 */
public class ItemGroup implements Group, ExtraModelListener, TableFacade
{
    public static enum ItemType {DREDGE, TRANSFER, DISPOSAL, LINK, EQUIPMENT, DREDGE_CATEGORY, DISPOSAL_CATEGORY, TRANSFER_CATEGORY, EQUIPMENT_CATEGORY, LINK_CATEGORY}
    
    private String name;
    private ItemType type;
    /**
     * The underlying models, stored as given, so additions and removals here also appear in the
     * caller's list.
     */
    private ArrayList data;
    /**
     * Decides whether the table lists subgroups or lists the default subgroup's items directly.
     */
    private boolean childHidden;
    
    /**
     * Column names shared by every subgroup's table.
     */
    private String names[];
    private DataTableModel tableModel;
    
    private ArrayList<ItemSubgroup> subgroups = new ArrayList<>();
    private ArrayList<ItemFacade> items = new ArrayList<>();
    
    
    /**
     * Creates the item group model
     * 
     * @param name String
     * @param data ArrayList data
     * @param type ItemType
     * @param names String[] column names
     */
    public ItemGroup(String name, ArrayList data, ItemType type, String[] names)
    {
        this(name, data, type, names, false);
    }
    
    /**
     * Creates the item group model
     * 
     * @param name String
     * @param data ArrayList data
     * @param type ItemType
     * @param names String[] column names
     * @param childHidden boolean whether hide child
     */
    public ItemGroup(String name, ArrayList data, ItemType type, String[] names, boolean childHidden)
    {
        this.names = names;
        this.name = name;
        this.data = data;
        this.type = type;
        this.childHidden = childHidden;
        
        // Add default group
        ItemSubgroup subgroup = new ItemSubgroup(null);
        
        // The table model is chosen here only. setChildHidden does not rebuild it, while
        // getTableItems follows the current flag.
        if (!childHidden)
            tableModel = new DataTableModel(ItemSubgroup.getColumnNames(), subgroups);
        else
            tableModel = new DataTableModel(names, subgroup.getItems());
        
        // The default subgroup is added first, so getDefaultSubgroup finds it at index 0.
        addSubgroup(subgroup);
    }
    
    /**
     * Returns whether child shall be hidden
     * 
     * @return boolean 
     */
    public boolean isChildHidden()
    {
        return childHidden;
    }

    /**
     * Sets whether child shall be hidden
     * 
     * @param childHidden boolean 
     */
    public void setChildHidden(boolean childHidden)
    {
        this.childHidden = childHidden;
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
     * Gets object item type
     * 
     * @return ItemType 
     */
    public ItemType getType()
    {
        return type;
    }

    /**
     * Sets object item type
     * 
     * @param type ItemType 
     */
    public void setType(ItemType type)
    {
        this.type = type;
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
     * Gets array list of elements for group table
     * 
     * @return ArrayList
     */
    @Override
    public ArrayList<ProjectItem> getTableItems()
    {
        // Returns a new list on each call: the subgroups, or the items of the default subgroup
        // when children are hidden.
        ArrayList<ProjectItem> children = new ArrayList<>();
        if (!childHidden)
        {
            for(ItemSubgroup subgroup: subgroups)
                children.add(subgroup);
        } 
        else
        {
            for(ItemFacade item: getDefaultSubgroup().getItems())
                children.add(item);
        } 
        return children;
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
     * Adds item subgroup
     * 
     * @param subgroup new ItemSubgroup
     */
    public final void addSubgroup(ItemSubgroup subgroup)
    {
        // Each subgroup gets its own table model over its own items. The method is final because
        // the constructor calls it, so a subclass override could not run on a half-built object.
        subgroup.setTableModel(new DataTableModel(names, subgroup.getItems()));
        subgroups.add(subgroup);
    }
    
    /**
     * Removes item subgroup
     * 
     * @param subgroup ItemSubgroup
     */
    public void removeSubgroup(ItemSubgroup subgroup)
    {
        // Removing the subgroup at index 0 makes the next subgroup the default.
        subgroups.remove(subgroup);
    }
    
    /**
     * Gets default subgroup
     * 
     * @return default subgroup
     */
    public ItemSubgroup getDefaultSubgroup()
    {
        // Throws IndexOutOfBoundsException once every subgroup has been removed.
        return subgroups.get(0);
    }
    
    /**
     * Gets a subgroup for this category
     * 
     * @param category associated subgroup with this category
     * @return subgroup or null
     */
    public ItemSubgroup getGroup(Category category)
    {
        // Compares by identity, so the subgroup must hold the same Category instance as the item.
        for (ItemSubgroup group: subgroups)
            if (group.getCategory() == category)
                return group;
        return null;
    }
    
    /**
     * Adds item to work with table panel
     * 
     * @param item ProjectItem
     */
    public void addItem(ItemFacade item)
    {
        // Check item's name
        if (!isValidName(item.getName()))
            item.setName(getValidName(item));        
        
        // Add to subgroup
        ItemSubgroup cg = getGroup(item.getGroupCategory());
        // If no subgroup matches the item's category, the item is still kept in items but appears
        // in no subgroup table.
        if (cg != null)
            cg.addItem(item);
        
        // Add to the group
        items.add(item);
        // Keeps data free of a second copy of the same model, compared with equals.
        if (!data.contains(item.getItemModel()))
            data.add(item.getItemModel());
        
        // Sort elements
        if (OptionModel.getInstance().isSortElements())
            Utilz.sort(items);
    }
    
    /**
     * Removes item from work with table panel
     * 
     * @param item ProjectItem
     */
    public void removeItem(ItemFacade item)
    {
        // Removes the first equal entry from each list. Items that are not present are ignored.
        items.remove(item);
        data.remove(item.getItemModel());
        
        // Remove from subgroup
        ItemSubgroup cg = getGroup(item.getGroupCategory());
        // The subgroup is found from the item's current group category.
        if (cg != null)
            cg.removeItem(item);
    } 
    
    /**
     * Returns category group
     * 
     * @param index int
     * @return ItemSubgroup category group
     */ 
    public ItemSubgroup getCategoryGroups(int index)
    {
        // The index must be in the range 0 to getCount() - 1.
        return subgroups.get(index);
    }
    
    /**
     * Returns category group count
     * 
     * @return int count
     */    
    public int getCount()
    {
        return subgroups.size();
    }
    
    /**
     * Returns subgroup index in group
     * 
     * @param item ItemSubgroup
     * @return int index
     */
    public int indexOf(ItemSubgroup item)
    {
        return subgroups.indexOf(item);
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
     * Checks item name
     * 
     * @param name String
     * @return boolean true/false (valid/invalid)
     */
    public boolean isValidName(String name)
    {
        // An empty name is never valid. Duplicates are found by exact, case-sensitive equality.
        if (!name.equals(""))
        {
            for(ItemFacade item: items)
                if (item.getName().equals(name))
                    return false;
            return true;
        }
        return false;
    }    
    
    /**
     * Creates valid model name
     * @param item model
     * 
     * @return String name
     */
    private String getValidName(ItemFacade item)
    {
        // Tries the suffixes 1 to n+1 for n items. At most n of them can be taken, so one is
        // always free. With "Dredge Site #1" and "Dredge Site #2" taken, the result is "Dredge
        // Site #3".
        for (int i = 0; i < items.size() + 1; i++)
        {
            String validName = item.getTemplate() + " #" + (i+1);
            
            boolean found = false;
            for (int j = 0; !found && j < items.size(); j++)
                if (items.get(j).getName().equals(validName))
                    found = true;

            if (!found)
                return validName;
        }
        // Falls back to the current name if no candidate is free.
        return item.getName();
    }    
    
    /**
     * Returns name as model string presentation
     * 
     * @return name
     */
    @Override
    public String toString()
    {
        return name;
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
        // Both rows are read-only, which matches the empty valueChanged.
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
        p.setValue(name);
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
    public void valueChanged(ExtraModelEvent evt) { }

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
        dataFields.add(name);
        // Counts all items, including those placed in no subgroup.
        dataFields.add(items.size());
        return dataFields;
    }
}
