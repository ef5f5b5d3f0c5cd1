/*
 * Holds one shared bean whose bound opened property enables the autoLinkSites action. That action
 * shows the link dialog only when a project is active and a dialog instance exists.
 */
package org.d2m2.app.panels.diagrampanel;

import org.d2m2.app.dialogs.linkingdialog.LinkDialog;
import org.d2m2.app.project.Project;
import org.jdesktop.application.AbstractBean;
import org.jdesktop.application.Action;

public class DiagramActions extends AbstractBean {

  private boolean opened;

  public static DiagramActions getInstance() {
    return instance;
  }
  private static DiagramActions instance = new DiagramActions();

  public boolean isOpened() {
     return opened;
  }

  public void setOpened(boolean opened) {
    boolean old = this.opened;
    this.opened = opened;
    firePropertyChange("opened", old, opened);
  }

  /**
   * The action is enabled only while opened is true. The firePropertyChange in setOpened lets
   * bound buttons follow changes.
   */
  @Action(enabledProperty = "opened")
  public void autoLinkSites() {    
    Project prj = Project.getActiveProject();
    LinkDialog ld = LinkDialog.getInstance();
    if (prj!=null && ld!=null)
        ld.setVisible(true);
  }

}
