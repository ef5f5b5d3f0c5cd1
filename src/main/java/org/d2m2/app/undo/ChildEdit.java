/*
 * Adds a child to an item group or removes it as an undoable edit, and the fields set decide
 * which. If previous is null, the child is added and moved into previous. If previous is set and
 * child is null, the child is removed and moved back into child. Successive calls therefore
 * alternate.
 */
package org.d2m2.app.undo;

import org.d2m2.app.project.ItemFacade;
import org.d2m2.app.project.ItemGroup;
import org.d2m2.app.project.Project;
import org.d2m2.app.project.ProjectItem;

public class ChildEdit extends AtomicEdit {
    /**
     * When true, execute changes the group without firing project events; ComplexEdit sets it so
     * that it can fire one batched event instead.
     */
    private boolean silent;
    protected ItemFacade child;
    protected ItemFacade previous;

    public ChildEdit(ItemGroup parent, ItemFacade child) {
        this(parent, null, child);
    }

    public ChildEdit(ItemGroup parent, ItemFacade previous, ItemFacade child) {
        super(parent);
        this.previous = previous;
        this.child = child;
        this.silent = false;
    }

    public boolean isSilent() {
        return silent;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setChild(ItemFacade child) {
        this.child = child;
    }

    public ItemFacade getChild() {
        return child;
    }

    public void setPrevious(ItemFacade previous) {
        this.previous = previous;
    }

    public ItemFacade getPrevious() {
        return previous;
    }

    @Override
    public boolean isFor(Object object) {
        if (object == getItem() || object == child || object == previous) {
            return true;
        }
        return false;
    }

    @Override
    public void execute() {
        ItemGroup parent = (ItemGroup) getItem();
        // For example, with (group, null, c) the first call adds c and leaves previous c and child
        // null, and the second call removes c and restores it. If both fields are set, neither
        // branch runs.
        if (previous == null && getItem() != null) {
            previous = child;
            parent.addItem(child);
            if (!silent) {
                fireItemAdded(previous);
            }
            child = null;
        } else if (previous != null && child == null) {
            child = previous;
            parent.removeItem(previous);
            if (!silent) {
                fireItemRemoved(previous);
            }
            previous = null;
        }
    }

    protected void fireItemAdded(ItemFacade item) {
        Project prj = Project.getActiveProject();
        if (prj != null) {
            prj.fireItemAdded(new ProjectItem[]{item});
        }
    }

    protected void fireItemRemoved(ItemFacade item) {
        Project prj = Project.getActiveProject();
        if (prj != null) {
            prj.fireItemRemoved(new ProjectItem[]{item});
        }
    }
}
