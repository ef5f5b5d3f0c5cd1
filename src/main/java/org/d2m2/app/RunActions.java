/*
 * Holds three shared state flags and the Run menu actions whose enablement depends on them. Each
 * setter fires a property change carrying the old and new value, which is how the @Action
 * framework refreshes the actions bound through enabledProperty. Three actions forward an action
 * type to the active project's runAction and do nothing when no project is active. The other two
 * show dialogs held by MainFrame's single instance.
 */
package org.d2m2.app;

import org.d2m2.app.project.Project;
import org.jdesktop.application.AbstractBean;
import org.jdesktop.application.Action;

public class RunActions extends AbstractBean {

    /**
     * Bound to calculateSolution, varyWeights, excludeRoutes and showInputReport through
     * enabledProperty, so all four stay disabled until it is set true.
     */
    private boolean opened;
    /**
     * Bound to showOutputReport alone, so the output report stays disabled until this is set true.
     */
    private boolean calculated;
    private boolean updated;
    /**
     * Created eagerly when the class loads; getInstance always returns this one object.
     */
    private static RunActions instance = new RunActions();

    public static RunActions getInstance() {
        return instance;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        boolean old = this.opened;
        this.opened = opened;
        firePropertyChange("opened", old, opened);
    }

    public boolean isCalculated() {
        return calculated;
    }

    public void setCalculated(boolean calculated) {
        boolean old = this.calculated;
        this.calculated = calculated;
        firePropertyChange("calculated", old, calculated);
    }

    public boolean isUpdated() {
        return updated;
    }

    public void setUpdated(boolean updated) {
        boolean old = this.updated;
        this.updated = updated;
        firePropertyChange("updated", old, updated);
    }

    @Action(enabledProperty = "opened")
    public void calculateSolution() {
        run(Project.ActionType.RUN_SINGLE);
    }

    @Action(enabledProperty = "opened")
    public void varyWeights() {
        MainFrame.getInstance().solutionDialog.setVisible(true);
    }

    @Action(enabledProperty = "opened")
    public void excludeRoutes() {
        MainFrame.getInstance().routeConstraintDialog.setVisible(true);
    }

    @Action(enabledProperty = "opened")
    public void showInputReport() {
        run(Project.ActionType.SHOW_INPUT);
    }

    @Action(enabledProperty = "calculated")
    public void showOutputReport() {
        run(Project.ActionType.SHOW_OUTPUT);
    }

    /**
     * With no active project the action silently does nothing.
     */
    private void run(Project.ActionType type) {
        Project prj = Project.getActiveProject();
        if (prj != null) {
            prj.runAction(type);
        }
    }
}
