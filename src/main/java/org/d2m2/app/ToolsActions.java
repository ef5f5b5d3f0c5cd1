/*
 * Singleton bean with one @Action that shows the options dialog, which must already exist, since
 * OptionDialog.getInstance returns what its constructor stored.
 */
package org.d2m2.app;

import org.d2m2.app.dialogs.optiondialog.OptionDialog;
import org.jdesktop.application.AbstractBean;
import org.jdesktop.application.Action;

public class ToolsActions extends AbstractBean {

    private static ToolsActions instance = new ToolsActions();

    public static ToolsActions getInstance() {
        return instance;
    }

    @Action
    public void openToolsDialog() {
        OptionDialog.getInstance().setVisible(true);
    }
}
