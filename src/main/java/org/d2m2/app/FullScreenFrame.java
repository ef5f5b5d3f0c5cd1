/*
 * Shows the active project's diagram in an undecorated, fixed-size frame at a given zoom scale.
 * The constructor builds a DiagramPanel in full-screen mode, gives it prj.clone() rather than the
 * active Project object, and zooms it to the given scale. Escape closes the frame.
 */
package org.d2m2.app;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JFrame;

import org.d2m2.app.panels.diagrampanel.DiagramPanel;
import org.d2m2.app.project.Project;

public class FullScreenFrame extends JFrame {

    private DiagramPanel fullScreenGraphPanel;

    /** Creates new form FullScreenFrame */
    public FullScreenFrame(double scale) {
        initComponents();
        fullScreenGraphPanel = new DiagramPanel();
        fullScreenGraphPanel.setFullScreenMode();
        
        Project prj = Project.getActiveProject();
        if (prj != null) {
            // With no active project, the panel gets no project, but the zoom is still applied and
            // the frame is still built.
            fullScreenGraphPanel.setProject(prj.clone());
        }
        fullScreenGraphPanel.getGraphView().zoomTo(scale, true);

        getContentPane().add(fullScreenGraphPanel, BorderLayout.CENTER);
        // The listener is added both to the graph view and to the frame, so that Escape works
        // whichever of them has keyboard focus.
        fullScreenGraphPanel.getGraphView().addKeyListener(new FullScreenKeyAdapter());
        addKeyListener(new FullScreenKeyAdapter());
    }

    private void initComponents() {

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setName("Form"); // NOI18N
        setResizable(false);
        setUndecorated(true);
        pack();
    }

    private class FullScreenKeyAdapter implements KeyListener {

        public void keyTyped(KeyEvent evt) {
        }

        /**
         * Only Escape is handled: it disposes of the frame and drops the panel reference. Every
         * other key is ignored.
         */
        public void keyPressed(KeyEvent evt) {
            if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                FullScreenFrame.this.dispose();
                FullScreenFrame.this.fullScreenGraphPanel = null;
            }
        }

        public void keyReleased(KeyEvent evt) {
        }
    }
}
