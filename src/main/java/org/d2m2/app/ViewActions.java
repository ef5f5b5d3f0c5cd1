/*
 * Singleton action bean for the View menu. Three actions pass a layout name to the active project.
 * A fourth opens a full-screen frame at the current zoom of the main graph view.
 */
package org.d2m2.app;

import java.awt.GraphicsEnvironment;

import org.d2m2.app.project.Project;
import org.jdesktop.application.AbstractBean;
import org.jdesktop.application.Action;

public class ViewActions extends AbstractBean {

    private static ViewActions instance = new ViewActions();

    public static ViewActions getInstance() {
        return instance;
    }

    @Action
    public void circleLayout() {
        setLayout("circleLayout");
    }

    @Action
    public void hierarchicalLayout() {
        setLayout("hierarchicalLayout");
    }

    @Action
    public void userLayout() {
        setLayout("userLayout");
    }

    @Action
    public void showFullScreen() {
        // The scale of the main frame's graph view is passed to the new frame, which then becomes
        // the default screen's full-screen window.
        FullScreenFrame frame = new FullScreenFrame(MainFrame.getInstance().graphPanel.getGraphView().getGraph().getView().getScale());
        GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().setFullScreenWindow(frame);
    }

    /**
     * Does nothing when no project is active; the name is passed on unchanged.
     */
    private void setLayout(String name) {
        Project prj = Project.getActiveProject();
        if (prj != null) {
            prj.setLayout(name);
        }
    }
}
