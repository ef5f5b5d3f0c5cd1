/*
 * Saves and restores the main frame's docking layout as session state. The layout is written into
 * an XElement tree and converted to a DockingState tree for storage, and a stored DockingState is
 * converted back to XML before the dock frontend reads it. Failures in either direction are logged
 * as warnings and never thrown.
 */
package org.d2m2.app.session;

import bibliothek.util.xml.XElement;

import java.awt.Component;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.d2m2.app.MainApplication;
import org.d2m2.app.MainFrame;
import org.jdesktop.application.session.PropertySupport;

public class DockingProperty implements PropertySupport {

	private static final Logger logger = Logger.getLogger(MainApplication.class.getName());
	
	@Override
	public Object getSessionState(Component component) {
		try {
			XElement element = new XElement("DockFrontend");
			MainFrame.getInstance().getDockFrontend().writeXML(element);
			return DockingState.createDockState(element);
		} catch(Exception e) {
			logger.log(Level.WARNING, "saving docking settings failed", e);
			// A failed save returns null instead of a partly written state.
			return null;
		}
	}

	@Override
	public void setSessionState(Component component, Object state) {
		try {
			DockingState dockState = (DockingState)state;
			XElement element = DockingState.createXElement(dockState);
			MainFrame.getInstance().getDockFrontend().readXML(element);
		} catch(Exception e) {
			logger.log(Level.WARNING, "loading docking settings failed", e);
		}
	}
}
