package org.d2m2.app.project;

import org.d2m2.data.Category;

/**
 * Base interface to wrap item models
 */
public interface ItemFacade extends ProjectItem, TableFacade
{
    Object getItemModel();
    String getTemplate();
    /**
     * Chooses the ItemGroup subgroup for the item. Null selects the default subgroup.
     */
    Category getGroupCategory();
}
