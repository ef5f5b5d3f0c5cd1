package org.d2m2.app;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.d2m2.app.project.Project;
import org.d2m2.data.ProjectModel;
import org.jdesktop.application.Application;

/** Starts the program once per test JVM, as main does, and finds and drives its components. */
public class GuiTestSupport {

	public static void launch() throws Exception {
		// Only the first test class in the JVM launches; the others reuse the frame already shown.
		if (MainFrame.getInstance() == null)
			Application.launch(MainApplication.class, new String[0]);
		await(() -> MainFrame.getInstance() != null && MainFrame.getInstance().isShowing());
	}

	/** Makes a project of the model the active one, as opening a file does. */
	public static Project open(ProjectModel pm) throws Exception {
		Project[] prj = new Project[1];
		SwingUtilities.invokeAndWait(() -> {
			prj[0] = new Project(pm);
			MainFrame.getInstance().setProjectFacade(prj[0]);
			prj[0].setOptions(MainFrame.getInstance().optionDialog.getModel());
		});
		return prj[0];
	}

	/** Runs the action of the actions object as its menu item does, without waiting. */
	public static void perform(Object actions, String action) {
		// invokeLater, because an action that shows a modal dialog doesn't return until the dialog
		// is answered, and the test thread has to answer it.
		SwingUtilities.invokeLater(() -> Application.getInstance().getContext().getActionMap(actions).get(action).actionPerformed(null));
	}

	public static void await(BooleanSupplier condition) throws InterruptedException {
		// There is no limit here; each test's timeout ends a wait that never comes true.
		while (!condition.getAsBoolean())
			Thread.sleep(50);
	}

	@SuppressWarnings("unchecked")
	public static <T extends Component> List<T> all(Container c, Class<T> type) {
		// Depth first, in component order, nested components included.
		List<T> found = new ArrayList<>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add((T) child);
			if (child instanceof Container)
				found.addAll(all((Container) child, type));
		}
		return found;
	}

	public static AbstractButton button(Container c, String text) {
		return all(c, JButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
	}

	/** The component next to the label with the text. */
	public static Component after(Container c, String text) {
		JLabel label = all(c, JLabel.class).stream().filter(l -> text.equals(l.getText())).findFirst().get();
		Container p = label.getParent();
		// PropertiesPanel adds every editor right after its label, so the next index in the parent
		// is the editor.
		return p.getComponent(p.getComponentZOrder(label) + 1);
	}

	/** The modal dialog the running action shows, holding a component of the kind. */
	public static JDialog dialog(Class<? extends Component> holding) throws Exception {
		JDialog[] d = new JDialog[1];
		// The assignment always yields true: it stores the dialog found and ends the wait.
		await(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && ((JDialog) w).isModal() && w.isShowing() && !all((JDialog) w, holding).isEmpty())
					return (d[0] = (JDialog) w) != null;
			return false;
		});
		return d[0];
	}

	/** Clicks the button of the shown dialog and waits until the action has gone on. */
	public static void click(String text) throws Exception {
		JDialog d = dialog(JOptionPane.class);
		// The click runs later on the EDT, as it may lead into another modal dialog. The empty
		// task then waits for whatever the action queued after closing.
		SwingUtilities.invokeLater(() -> button(d, text).doClick());
		await(() -> !d.isShowing());
		SwingUtilities.invokeAndWait(() -> {
		});
	}

	/** Chooses the file in the shown file chooser and waits until the action has gone on. */
	public static void choose(File file) throws Exception {
		JDialog d = dialog(JFileChooser.class);
		JFileChooser fc = all(d, JFileChooser.class).get(0);
		SwingUtilities.invokeLater(() -> {
			fc.setSelectedFile(file);
			fc.approveSelection();
		});
		await(() -> !d.isShowing());
		SwingUtilities.invokeAndWait(() -> {
		});
	}
}
