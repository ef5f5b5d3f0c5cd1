/*
 * Undoable change of the project's selected items. Each execute selects the array held in selected
 * and then swaps selected and previous, so calls alternate between the two selections.
 */
package org.d2m2.app.undo;

import org.d2m2.app.project.Project;
import org.d2m2.app.project.ProjectItem;

public class SelectionEdit extends AtomicEdit implements ProjectEdit {
    protected ProjectItem[] selected;
    protected ProjectItem[] previous;

    public SelectionEdit(ProjectItem item, ProjectItem[] previous, ProjectItem[] selected) {
        super(item);
        this.selected = selected;
        this.previous = previous;
    }

    public void setSelected(ProjectItem[] selected) {
        this.selected = selected;
    }

    public ProjectItem[] getSelected() {
        return this.selected;
    }

    public void setPrevious(ProjectItem[] previous) {
        this.previous = previous;
    }

    public ProjectItem[] getPrevious() {
        return this.previous;
    }

    @Override
    public boolean isFor(Object object) {
        if (object == getItem()) {
            return true;
        }
        return false;
    }

    @Override
    public void execute() {
        // Runs before the swap, so the first call selects the constructor's selected array and the
        // second call selects previous.
        fireItemSelected();
        ProjectItem[] temp = selected;
        selected = previous;
        previous = temp;
    }

    protected void fireItemSelected() {
        // Without an active project nothing is selected, but the arrays are still swapped.
        if (Project.getActiveProject() != null) {
            Project.getActiveProject().selectItems(selected);
        }
    }
}
