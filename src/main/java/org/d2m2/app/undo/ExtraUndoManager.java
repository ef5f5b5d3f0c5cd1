/*
 * Undo manager for the project that also owns the Undo and Redo actions shown in the interface.
 * Both actions are refreshed whenever an edit is added or removed, so their enabled state follows
 * canUndo and canRedo. Triggering either action marks the file as changed and the run state as
 * updated, and clears the project's input and output reports. Undoing or redoing a FieldEdit also
 * selects that edit's item.
 */
package org.d2m2.app.undo;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;
import javax.swing.event.UndoableEditEvent;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

import org.d2m2.app.FileActions;
import org.d2m2.app.MainFrame;
import org.d2m2.app.RunActions;
import org.d2m2.app.project.Project;

public class ExtraUndoManager extends UndoManager {

    /**
     * Created together with the manager, so MainFrame.getInstance() and the icon resources must
     * already be available when the manager is constructed.
     */
    private UndoAction undoAction = new UndoAction();
    private RedoAction redoAction = new RedoAction();

    private class UndoAction extends AbstractAction {

        public UndoAction() {
            super("Undo");
            putValue(Action.LARGE_ICON_KEY, new ImageIcon(MainFrame.getInstance().getClass().getResource("/org/d2m2/app/resources/icons/undo.png")));
            putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_Z, KeyEvent.CTRL_MASK));
            putValue(Action.SHORT_DESCRIPTION, "Undo");
            update();
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                // A failed undo is ignored, but the flags and report clearing below still run.
                undo();
            } catch (CannotUndoException ex) {
            }
            update();
            FileActions.getInstance().setChanged(true);
            RunActions.getInstance().setUpdated(true);
            Project prj = Project.getActiveProject();
            if (prj != null) {
                prj.setOutputReport(null);
                prj.setInputReport(null);
            }
            // An undo changes what can be redone, so the other action is refreshed as well.
            redoAction.update();
        }

        protected void update() {
            if (canUndo()) {
                setEnabled(true);
            } else {
                setEnabled(false);
            }
        }
    }

    private class RedoAction extends AbstractAction {

        public RedoAction() {
            super("Redo");
            putValue(Action.LARGE_ICON_KEY, new ImageIcon(MainFrame.getInstance().getClass().getResource("/org/d2m2/app/resources/icons/redo.png")));
            putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_Y, KeyEvent.CTRL_MASK));
            putValue(Action.SHORT_DESCRIPTION, "Redo");
            update();
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                redo();
            } catch (CannotRedoException ex) {
            }
            update();
            FileActions.getInstance().setChanged(true);
            RunActions.getInstance().setUpdated(true);
            Project prj = Project.getActiveProject();
            if (prj != null) {
                prj.setOutputReport(null);
                prj.setInputReport(null);
            }
            undoAction.update();
        }

        protected void update() {
            if (canRedo()) {
                setEnabled(true);
            } else {
                setEnabled(false);
            }
        }
    }

    public AbstractAction getUndoAction() {
        return undoAction;
    }

    public AbstractAction getRedoAction() {
        return redoAction;
    }

    /**
     * Adding an edit discards anything that could be redone, so both actions are refreshed.
     */
    @Override
    public void undoableEditHappened(UndoableEditEvent e) {
        super.undoableEditHappened(e);
        undoAction.update();
        redoAction.update();
    }

    /**
     * Removes every AtomicEdit whose isFor matches the object. It walks from the end so that
     * removing one edit does not shift the indexes still to be visited.
     */
    public void removeEditsFor(Object object) {
        for (int i = edits.size() - 1; i >= 0; i--) {
            UndoableEdit e = edits.get(i);
            if (e instanceof AtomicEdit && ((AtomicEdit) e).isFor(object)) {
                trimEdits(i, i); // keeps the index of the next edit in step
            }
        }
        undoAction.update();
        redoAction.update();
    }

    @Override
    public synchronized void redo() throws CannotRedoException {
        // Taken before super.redo, because afterwards the manager's position has moved past this
        // edit.
        UndoableEdit e = editToBeRedone();
        super.redo();
        Project prj = Project.getActiveProject();
        if (prj != null) {
            if (e instanceof FieldEdit) {
                FieldEdit fe = (FieldEdit) e;
                // Selects only when the item differs from the current selection.
                if (prj.getSelectedItem() != fe.getItem()) {
                    prj.selectItem(fe.getItem());
                }
            }
        }
    }

    @Override
    public synchronized void undo() throws CannotUndoException {
        // As in redo, the edit must be taken before super.undo moves the index.
        UndoableEdit e = editToBeUndone();
        super.undo();
        Project prj = Project.getActiveProject();
        if (prj != null) {
            if (e instanceof FieldEdit) {
                FieldEdit fe = (FieldEdit) e;
                if (prj.getSelectedItem() != fe.getItem()) {
                    prj.selectItem(fe.getItem());
                }
            }
        }
    }
}
