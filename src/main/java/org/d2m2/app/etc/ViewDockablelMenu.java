/*
 * Builds a Panels menu with one checkbox for each dockable the frontend lists at construction.
 * Ticking a box shows or hides its dockable. A frontend listener ticks or clears the box when that
 * dockable is shown or hidden by other means, so the two stay in step.
 */
package org.d2m2.app.etc;

import bibliothek.gui.DockFrontend;
import bibliothek.gui.Dockable;
import bibliothek.gui.dock.event.DockFrontendAdapter;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;

/**
 * View menu entries that show or hide the dockable panels.
 */
public class ViewDockablelMenu extends JMenu {

	private Map<Dockable, JCheckBoxMenuItem> items = new HashMap<Dockable, JCheckBoxMenuItem>();

	public ViewDockablelMenu(final DockFrontend frontend) {
		super("Panels");
		setName("panelsMenu");
		for (final Dockable d : frontend.listDockables()) {
			final JCheckBoxMenuItem item = new JCheckBoxMenuItem(d.getTitleText(), frontend.isShown(d));
			item.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					if (item.isSelected())
						frontend.show(d);
					else
						frontend.hide(d);
				}
			});
			items.put(d, item);
			add(item);
		}
		frontend.addFrontendListener(new DockFrontendAdapter() {
			@Override
			public void shown(DockFrontend frontend, Dockable d) {
				// Dockables added after construction have no checkbox, so they are skipped.
				if (items.containsKey(d))
					items.get(d).setSelected(true);
			}

			@Override
			public void hidden(DockFrontend frontend, Dockable d) {
				if (items.containsKey(d))
					items.get(d).setSelected(false);
			}
		});
	}
}
