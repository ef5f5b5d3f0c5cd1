/*
 * Session-state support for toolbars. Saving captures the toolbar's orientation and its
 * BorderLayout region in a ToolBarState, and restoring applies a stored state to the toolbar. Any
 * failure, including a component that is not a JToolBar, is logged as a warning and not thrown.
 */
package org.d2m2.app.session;

import java.awt.Component;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JToolBar;

import org.d2m2.app.MainApplication;
import org.jdesktop.application.session.PropertySupport;

public class ToolBarProperty implements PropertySupport {

	private static final Logger logger = Logger.getLogger(MainApplication.class.getName());
	
	@Override
	public Object getSessionState(Component component) {
		try {
			return new ToolBarState((JToolBar)component);
		} catch(Exception e) {
			logger.log(Level.WARNING, "saving toolbar settings failed", e);
			return null;
		}
	}

	@Override
	public void setSessionState(Component component, Object state) {
		try {
			((ToolBarState)state).updateToolBar((JToolBar)component);
		} catch(Exception e) {
			logger.log(Level.WARNING, "loading toolbar settings failed", e);
		}
	}
}
