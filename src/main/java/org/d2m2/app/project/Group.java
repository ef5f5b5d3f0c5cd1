/*
 * Project tree groups that supply a table model and the child items shown in its rows.
 */
package org.d2m2.app.project;

import java.util.ArrayList;

import org.d2m2.app.panels.tablepanel.DataTableModel;

/**
 * Base interface for groups
 */
public interface Group extends ProjectItem
{
    DataTableModel getTableModel();
    
    /**
     * The shown implementations build a fresh list on every call, so callers may modify it.
     */
    ArrayList<ProjectItem> getTableItems();
}
