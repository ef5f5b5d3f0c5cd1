/*
 * Holds the enabled state of the Edit actions and runs cut, copy, paste, select all and delete on
 * the active Project. The three boolean properties fire property changes, and the framework reads
 * them through each @Action's enabledProperty to switch the matching actions on or off. Other code
 * calls the setters (opened, for example, is set by FileActions). Each action does nothing when no
 * project is active, and cut and delete first ask the user when the project has confirmation
 * turned on.
 */
package org.d2m2.app;

import javax.swing.JOptionPane;

import org.d2m2.app.project.Project;
import org.jdesktop.application.AbstractBean;
import org.jdesktop.application.Action;

public class EditActions extends AbstractBean {

    private boolean opened;
    private boolean selected;
    private boolean copied;
    /**
     * One shared instance is created when the class loads, so every caller sees and changes the
     * same enabled state.
     */
    private static EditActions instance = new EditActions();

    public static EditActions getInstance() {
        return instance;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * The old value is passed to firePropertyChange so that listeners, including the bound
     * actions, are told only when the value really changes.
     */
    public void setSelected(boolean selected) {
        boolean old = this.selected;
        this.selected = selected;
        firePropertyChange("selected", old, selected);
    }

    public boolean isCopied() {
        return copied;
    }

    public void setCopied(boolean copied) {
        boolean old = this.copied;
        this.copied = copied;
        firePropertyChange("copied", old, copied);
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        boolean old = this.opened;
        this.opened = opened;
        firePropertyChange("opened", old, opened);
    }

    /**
     * When confirmation is on, a No answer leaves both the items and the copied flag as they were.
     * After a cut, copied becomes true, which enables pasteEdit.
     */
    @Action(enabledProperty = "selected")
    public void cutEdit() {
        Project prj = Project.getActiveProject();
        if (prj != null) {
            if (prj.isConfirmationEnabled()) {
                if (JOptionPane.showConfirmDialog(
                        MainFrame.getInstance(),
                        "Are you sure that you want to cut the selected items?",
                        "Confirmation", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                    prj.cutItems();
                    setCopied(true);
                }
            } else {
                prj.cutItems();
                setCopied(true);
            }
        }
    }

    /**
     * Copies without asking, then sets copied so that paste becomes available.
     */
    @Action(enabledProperty = "selected")
    public void copyEdit() {
        Project prj = Project.getActiveProject();
        if (prj != null) {
            prj.copyItems();
            setCopied(true);
        }
    }

    /**
     * Enabled by copied. Pasting does not clear that flag, so the same content can be pasted more
     * than once.
     */
    @Action(enabledProperty = "copied")
    public void pasteEdit() {
        Project prj = Project.getActiveProject();
        if (prj != null) {
            prj.pasteItems();
        }
    }

    /**
     * Enabled by opened, not by selected, because it is the step that creates a selection.
     */
    @Action(enabledProperty = "opened")
    public void selectAllEdit() {
        Project prj = Project.getActiveProject();
        if (prj != null) {
            prj.selectAll();
        }
    }

    /**
     * Like cut, but it does not touch copied, so an earlier copy can still be pasted afterwards.
     */
    @Action(enabledProperty = "selected")
    public void deleteEdit() {
        Project prj = Project.getActiveProject();
        if (prj != null) {
            if (prj.isConfirmationEnabled()) {
                if (JOptionPane.showConfirmDialog(
                        MainFrame.getInstance(),
                        "Are you sure that you want to delete the selected items?",
                        "Confirmation", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                    prj.deleteItems();
                }
            } else {
                prj.deleteItems();
            }
        }
    }
}
