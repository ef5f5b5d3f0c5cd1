/*
 * Base for a single undoable change to a project item. Undo and redo both call execute after the
 * Swing bookkeeping, so each subclass's execute must toggle between two states, swapping its
 * before and after values on every call. isFor lets the undo manager find the edits tied to a
 * given object.
 */
package org.d2m2.app.undo;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import org.d2m2.app.project.ProjectItem;

public abstract class AtomicEdit extends AbstractUndoableEdit implements ProjectEdit {

    private ProjectItem item;
    protected boolean significant;

    public AtomicEdit() {
        this(null);
    }

    public AtomicEdit(ProjectItem item) {
        this.item = item;
        this.significant = true;
    }

    public ProjectItem getItem() {
        return item;
    }

    public void setItem(ProjectItem item) {
        this.item = item;
    }

    @Override
    public void redo() throws CannotRedoException {
        super.redo();
        execute();
    }

    @Override
    public void undo() throws CannotUndoException {
        super.undo();
        execute();
    }

    public void setSignificant(boolean significant) {
        this.significant = significant;
    }

    @Override
    public boolean isSignificant() {
        return this.significant;
    }

    @Override
    public abstract void execute();

    public abstract boolean isFor(Object o);
}
