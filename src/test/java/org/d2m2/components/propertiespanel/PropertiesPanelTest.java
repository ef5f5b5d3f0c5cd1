/*
 * Binds a PropertiesModel to a PropertiesPanel and edits its fields through the Swing components,
 * checking what reaches the model's listener. The model has a text field and a combo box in one
 * group and a table-backed combo in a group added after the listener. Edits run on the event
 * thread: characters outside a field's filter are refused, repeated actions or selections of the
 * same value raise one event, and the table dialog opened by a "..." button sends the edited and
 * added rows as one array. A second model then checks how a negative-accepting digits-only field
 * places a minus.
 */
package org.d2m2.components.propertiespanel;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.d2m2.components.general.model.ExtraComboBoxModel;
import org.d2m2.components.general.model.ExtraModelEvent;
import org.d2m2.components.general.model.ExtraTextFieldModel;
import org.d2m2.components.general.model.TableComboBoxModel;
import org.d2m2.components.propertiespanel.model.GroupModel;
import org.d2m2.components.propertiespanel.model.PropertiesModel;
import org.junit.Test;

public class PropertiesPanelTest {
	/**
	 * Collects each event the listener receives, in order; JUnit makes a new instance for each
	 * test, so the list starts empty.
	 */
	private final List<ExtraModelEvent> events = new ArrayList<ExtraModelEvent>();

	@Test
	public void editsReachListenerOnceInTheTypesFacadesCastTo() throws Exception {
		PropertiesModel pm = new PropertiesModel();
		GroupModel gm = new GroupModel("General");
		ExtraTextFieldModel tm = new ExtraTextFieldModel();
		tm.setName("Distance");
		// Only the listed characters may be typed into the field.
		tm.setFilteredDocument("0123456789-.E");
		tm.setSuffix(" km");
		tm.setValue(1.0);
		gm.addProperty(tm);
		ExtraComboBoxModel cm = new ExtraComboBoxModel();
		cm.setValue(""); // before the options, and not among them
		cm.setOptions(new Object[] {" ", TimeUnit.DAYS});
		gm.addProperty(cm);
		pm.addGroup(gm);
		pm.addListener(events::add);
		gm = new GroupModel("Optimization"); // added after the listener
		TableComboBoxModel tcm = new TableComboBoxModel();
		tcm.setTitles(new String[] {"Criterion", "Weight", "Enabled"});
		tcm.setValue(new Object[][] {{"Cost", "1.0", true}});
		// Defaults fill an added row: its null criterion is expected back as "", beside weight
		// "0.0" and enabled true.
		tcm.setDefaults(new Object[] {null, "0.0", true});
		gm.addProperty(tcm);
		pm.addGroup(gm);
		PropertiesPanel panel = new PropertiesPanel();

		SwingUtilities.invokeAndWait(() -> {
			panel.setPropertiesModel(pm);
			JTextField field = all(panel, JTextField.class).get(0);
			field.setText("2.5");
			// "x" is outside the filter, so the text stays "2.5".
			field.replaceSelection("x");
			assertEquals("2.5", field.getText());
			field.setText("-2.5");
			assertEquals("2.5", field.getText()); // no leading minus unless negativeAccepted
			field.postActionEvent();
			// Firing the action twice with the same text raises one event.
			field.postActionEvent();
			JComboBox<?> combo = all(panel, JComboBox.class).get(0);
			assertEquals("", combo.getSelectedItem());
			combo.setSelectedItem(TimeUnit.DAYS);
			// Selecting DAYS a second time raises no further event, which leaves exactly two.
			combo.setSelectedItem(TimeUnit.DAYS);
			assertEquals(2, events.size());
		});
		assertSame(tm, events.get(0).getItem());
		// The new value arrives as the field's text "2.5", not as a number.
		assertEquals("2.5", events.get(0).getNewValue());
		assertSame(TimeUnit.DAYS, events.get(1).getNewValue());

		// The table combo's button opens a modal dialog, so its click is posted rather than run
		// here.
		for (JButton b : all(panel, JButton.class))
			if (b.getText().endsWith("..."))
				SwingUtilities.invokeLater(b::doClick);
		JDialog dialog = null;
		// Polls for up to 500 × 20 ms, 10 seconds, for a showing JDialog.
		for (int i = 0; i < 500 && dialog == null; i++) {
			Thread.sleep(20);
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					dialog = (JDialog) w;
		}
		JDialog d = dialog;
		SwingUtilities.invokeAndWait(() -> {
			JTable table = all(d, JTable.class).get(0);
			// Edits row 0's weight cell through the table's cell editor.
			table.editCellAt(0, 1);
			((JTextField) table.getEditorComponent()).setText("0.7");
			for (JButton b : all(d, JButton.class))
				if (b.getText().equals("Add") || b.getText().equals(UIManager.getString("OptionPane.okButtonText")))
					b.doClick();
		});
		// Run on the event thread so the edit's events are handled before the count is checked.
		SwingUtilities.invokeAndWait(() -> assertEquals(3, events.size()));
		assertArrayEquals(new Object[][] {{"Cost", "0.7", true}, {"", "0.0", true}}, (Object[][]) events.get(2).getNewValue());

		// a field that takes negatives but lists digits only takes a minus in front, and only there
		ExtraTextFieldModel digits = new ExtraTextFieldModel();
		digits.setFilteredDocument("0123456789");
		digits.setNegativeAccepted(true);
		GroupModel general = new GroupModel("General");
		general.addProperty(digits);
		PropertiesModel pm2 = new PropertiesModel();
		pm2.addGroup(general);
		SwingUtilities.invokeAndWait(() -> {
			panel.setPropertiesModel(pm2);
			JTextField field = all(panel, JTextField.class).get(0);
			field.setText("-5");
			// "5-" is refused because the minus is not in front, so the text stays "-5".
			field.setText("5-");
			assertEquals("-5", field.getText());
		});
	}

	/**
	 * Depth-first over the whole component tree, so nested components count and come in layout
	 * order.
	 */
	private static <T> List<T> all(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component k : c.getComponents()) {
			if (type.isInstance(k))
				found.add(type.cast(k));
			if (k instanceof Container)
				found.addAll(all((Container) k, type));
		}
		return found;
	}
}
