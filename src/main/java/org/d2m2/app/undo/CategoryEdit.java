/*
 * Moves a set of items between the category subgroups of one item group as an undoable edit. Each
 * execute removes the items from the subgroup for previous, adds them to the subgroup for current,
 * and then swaps the two categories. The first call therefore applies the move and the next call
 * reverses it.
 */
package org.d2m2.app.undo;

import java.util.ArrayList;

import org.d2m2.app.project.ItemFacade;
import org.d2m2.app.project.ItemGroup;
import org.d2m2.app.project.ItemSubgroup;
import org.d2m2.app.project.Project;
import org.d2m2.data.Category;

public class CategoryEdit extends AtomicEdit {

    private ItemFacade[] items;
    private Category current;
    private Category previous;

    public CategoryEdit(ItemGroup parent, ArrayList<ItemFacade> items, Category previous, Category current) {
        super(parent);
        this.previous = previous;
        this.current = current;
        // toArray copies the list, so later changes to the list leave the edit unchanged; the
        // array constructor keeps the caller's array as it was passed.
        this.items = items.toArray(new ItemFacade[0]);
    }

    public CategoryEdit(ItemGroup parent, ItemFacade[] items, Category previous, Category current) {
        super(parent);
        this.previous = previous;
        this.current = current;
        this.items = items;
    }

    public ItemFacade[] getItems() {
        return this.items;
    }

    public void setItems(ItemFacade[] items) {
        this.items = items;
    }

    public Category getCurrent() {
        return current;
    }

    public void setCurrent(Category current) {
        this.current = current;
    }

    public Category getPrevious() {
        return previous;
    }

    public void setPrevious(Category previous) {
        this.previous = previous;
    }

    @Override
    public boolean isFor(Object object) {
        if (object == getItem() || object == current || object == previous) {
            return true;
        }
        return false;
    }

    @Override
    public void execute() {
        ItemGroup parent = (ItemGroup) getItem();
        // A category with no subgroup in parent gives null, and that side of the move is skipped;
        // for example, if previous has no subgroup, the items are only added to the subgroup for
        // current.
        ItemSubgroup previousSubgroup = parent.getGroup(previous);
        ItemSubgroup currentSubgroup = parent.getGroup(current);
        if (previousSubgroup != null) {
            previousSubgroup.removeItems(items);
        }
        if (currentSubgroup != null) {
            currentSubgroup.addItems(items);
        }
        Category temp = previous;
        previous = current;
        current = temp;
        // Listeners get a change event on the parent with no edit attached.
        fireItemMoved(parent);
    }

    protected void fireItemMoved(ItemGroup parent) {
        Project prj = Project.getActiveProject();
        if (prj != null) {
            prj.fireItemChanged(parent, null);
        }
    }
}
