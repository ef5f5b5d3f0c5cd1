/*
 * Groups several atomic edits into one undoable step. On each undo or redo, the add and remove
 * child edits run first with their own events silenced. The project then gets one batched removed
 * event and one added event. The remaining edits run last, in reverse order when undoing.
 */
package org.d2m2.app.undo;

import java.util.ArrayList;
import java.util.Collections;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import org.d2m2.app.project.Project;
import org.d2m2.app.project.ProjectItem;

public class ComplexEdit extends AbstractUndoableEdit implements ProjectEdit {

    /**
     * Kept in the order they were added, which execute relies on when it runs the non-child edits.
     */
    protected ArrayList<AtomicEdit> edits = new ArrayList<AtomicEdit>();

    public void addEdit(AtomicEdit edit) {
        edits.add(edit);
    }

    public void removeEdit(AtomicEdit edit) {
        edits.remove(edit);
    }

    public int getEditCount() {
        return edits.size();
    }

    public void addEdits(ArrayList<AtomicEdit> edits) {
        if (edits.size() > 0) {
            this.edits.addAll(edits);
        }
    }

    @Override
    public void undo() throws CannotUndoException {
        super.undo();
        this.execute();
    }

    @Override
    public void redo() throws CannotRedoException {
        super.redo();
        this.execute();
    }

    @Override
    public void execute() {
        ArrayList<ProjectItem> addedItems = new ArrayList<ProjectItem>();
        ArrayList<ProjectItem> removedItems = new ArrayList<ProjectItem>();

        ArrayList<AtomicEdit> postEdits = new ArrayList<AtomicEdit>();
        ArrayList<AtomicEdit> preEdits = new ArrayList<AtomicEdit>();

        for (int i = 0; i < edits.size(); i++) {
            if (edits.get(i) instanceof ChildEdit) {
                ChildEdit ce = (ChildEdit) edits.get(i);
                ce.setSilent(true);
                // Classified before the edit runs: a null previous means this call adds the child,
                // otherwise it removes previous. ChildEdit swaps these fields when it runs, so the
                // same edit falls into the other list on the next call.
                if (ce.getPrevious() == null) {
                    addedItems.add(ce.getChild());
                } else {
                    removedItems.add(ce.getPrevious());
                }
                preEdits.add(ce);
            } else {
                postEdits.add(edits.get(i));
            }
        }
        for (int i = 0; i < preEdits.size(); i++) {
            preEdits.get(i).execute();
        }

        // Removals are reported before additions, and both only after every child edit has run.
        if (removedItems.size() > 0) {
            fireItemsRemoved(removedItems);
        }
        if (addedItems.size() > 0) {
            fireItemsAdded(addedItems);
        }

        // super.undo has already marked this edit as undone, so canUndo is false only during an
        // undo; during a redo the recorded order is kept. Only the local list is reversed, so
        // edits keeps its order.
        if (!canUndo()) { // undoing: the edits are undone in the reverse order
            Collections.reverse(postEdits);
        }
        for (int i = 0; i < postEdits.size(); i++) {
            postEdits.get(i).execute();
        }
    }

    protected void fireItemsAdded(ArrayList<ProjectItem> addedItems) {
        Project prj = Project.getActiveProject();
        if (prj != null) {
            prj.fireItemAdded(addedItems.toArray(new ProjectItem[0]));
        }
    }

    protected void fireItemsRemoved(ArrayList<ProjectItem> removedItems) {
        Project prj = Project.getActiveProject();
        if (prj != null) {
            prj.fireItemRemoved(removedItems.toArray(new ProjectItem[0]));
        }
    }
}
