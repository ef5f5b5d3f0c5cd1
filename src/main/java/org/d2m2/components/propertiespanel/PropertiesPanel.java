/*
 * Builds a scrolling property sheet from a PropertiesModel: each group gets a bold title row, and
 * each item a label beside an editor chosen by the item's model type (text or file field, check
 * box, combo or colour combo, or a button that opens a table dialog). Every editor sends the
 * user's edit through commit, which stores the value in the item and then fires it to the model's
 * listeners. While those listeners run, the firing flag makes commit ignore any further edits.
 * Text fields and table cells share one character filter, and both revert numbers that do not
 * parse.
 */
package org.d2m2.components.propertiespanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.Scrollable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

import org.d2m2.components.general.model.ColorComboBoxModel;
import org.d2m2.components.general.model.ExtraCheckBoxModel;
import org.d2m2.components.general.model.ExtraComboBoxModel;
import org.d2m2.components.general.model.ExtraModel;
import org.d2m2.components.general.model.ExtraModelEvent;
import org.d2m2.components.general.model.ExtraTextFieldModel;
import org.d2m2.components.general.model.FileTextFieldModel;
import org.d2m2.components.general.model.TableComboBoxModel;
import org.d2m2.components.propertiespanel.model.GroupModel;
import org.d2m2.components.propertiespanel.model.PropertiesModel;

/**
 * Property sheet: the groups of a PropertiesModel, one editor row per item.
 * The user's edits are set into the items and fired to the model's listeners.
 */
public class PropertiesPanel extends JPanel {
	private JPanel content = new JPanel(new GridBagLayout());

	// true while listeners run; they typically rebuild this panel
	private boolean firing = false;

	public PropertiesPanel() {
		super(new BorderLayout());
		// content sits at the top of this panel, so it keeps its preferred height instead of
		// stretching over the whole viewport.
		JPanel view = new WidthTrackingPanel();
		view.add(content, BorderLayout.NORTH);
		add(new JScrollPane(view), BorderLayout.CENTER);
	}

	/**
	 * Rebuilds the sheet from scratch; a null model leaves it empty. Rows trace like this: a group
	 * with two items puts its title at gridy 0, the items at 1 and 2, and the next title at 3.
	 */
	public void setPropertiesModel(PropertiesModel pm) {
		content.removeAll();
		if (pm != null) {
			GridBagConstraints c = new GridBagConstraints();
			c.fill = GridBagConstraints.HORIZONTAL;
			c.insets = new Insets(1, 4, 1, 4);
			c.gridy = 0;
			for (GroupModel g : pm.getGroups()) {
				JLabel title = new JLabel(g.getName());
				title.setFont(title.getFont().deriveFont(Font.BOLD));
				title.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.GRAY));
				c.gridx = 0;
				// The title spans both the label and editor columns; gridwidth is reset so that
				// items take one column each.
				c.gridwidth = 2;
				content.add(title, c);
				c.gridwidth = 1;
				for (ExtraModel m : g.getProperties()) {
					c.gridy++;
					c.weightx = 0.5;
					JLabel label = new JLabel(m.getName());
					// in a narrow panel labels and editors share the width
					label.setMinimumSize(new Dimension(0, label.getPreferredSize().height));
					content.add(label, c);
					JComponent editor = editor(pm, m);
					editor.setMinimumSize(new Dimension(0, editor.getPreferredSize().height));
					c.gridx = 1;
					content.add(editor, c);
					c.gridx = 0;
					// tip recurses, so the hint also reaches the field, suffix and button nested
					// inside a composite editor.
					tip(label, m.getHint());
					tip(editor, m.getHint());
				}
				c.gridy++;
			}
		}
		// Components were added after the panel may already be shown, so layout and painting must
		// be redone.
		content.revalidate();
		content.repaint();
	}

	/**
	 * Order matters: FileTextFieldModel is caught by the text branch and ColorComboBoxModel by the
	 * combo branch. Any other item must be a TableComboBoxModel whose value is an Object[][] of
	 * rows.
	 */
	private JComponent editor(PropertiesModel pm, ExtraModel m) {
		if (m instanceof ExtraTextFieldModel)
			return textEditor(pm, (ExtraTextFieldModel) m);
		if (m instanceof ExtraCheckBoxModel) {
			JCheckBox cb = new JCheckBox();
			// A null or non-Boolean value shows as unchecked.
			cb.setSelected(Boolean.TRUE.equals(m.getValue()));
			cb.setEnabled(m.isEditable());
			cb.addActionListener(e -> commit(pm, m, cb.isSelected()));
			return cb;
		}
		if (m instanceof ExtraComboBoxModel) {
			// the value may be missing from the options: select it in the model, as JComboBox would refuse it
			DefaultComboBoxModel<Object> model = new DefaultComboBoxModel<Object>(((ExtraComboBoxModel) m).getOptions());
			model.setSelectedItem(m.getValue());
			JComboBox<Object> cb = new JComboBox<Object>(model);
			if (m instanceof ColorComboBoxModel)
				cb.setRenderer(new DefaultListCellRenderer() {
					@Override
					public Component getListCellRendererComponent(JList<?> l, Object v, int i, boolean s, boolean f) {
						// Passing " " keeps a text-height cell; only Color values get a 40x12
						// swatch, and other values render blank.
						super.getListCellRendererComponent(l, " ", i, s, f);
						if (v instanceof Color)
							setIcon(new Icon() {
								public void paintIcon(Component c, Graphics g, int x, int y) {
									g.setColor((Color) v);
									g.fillRect(x, y, 40, 12);
								}
								public int getIconWidth() { return 40; }
								public int getIconHeight() { return 12; }
							});
						return this;
					}
				});
			cb.addActionListener(e -> commit(pm, m, cb.getSelectedItem()));
			return cb;
		}
		TableComboBoxModel tcm = (TableComboBoxModel) m;
		Object[][] rows = (Object[][]) m.getValue();
		// The label counts rows; for example, three rows give "3 row(s)..." and a null value gives
		// "0 row(s)...".
		JButton b = new JButton((rows == null ? 0 : rows.length) + " row(s)...");
		b.addActionListener(e -> editTable(pm, tcm));
		return b;
	}

	private JComponent textEditor(PropertiesModel pm, ExtraTextFieldModel m) {
		JTextField field = new JTextField(text(m.getValue()));
		filter(field, m.getFilteredDocument(), m.isNegativeAccepted(), m.getLength());
		field.setEditable(m.isEditable());
		// Enter and focus loss both commit, and commitText skips unchanged text, so Enter followed
		// by tabbing away fires once.
		field.addActionListener(e -> commitText(pm, m, field));
		field.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				commitText(pm, m, field);
			}
		});
		JPanel p = new JPanel(new BorderLayout());
		p.add(field);
		if (m.getSuffix() != null)
			p.add(new JLabel(m.getSuffix()), BorderLayout.EAST);
		if (m instanceof FileTextFieldModel) {
			FileTextFieldModel fm = (FileTextFieldModel) m;
			JButton b = new JButton("...");
			b.setEnabled(m.isEditable());
			b.addActionListener(e -> {
				JFileChooser fc = new JFileChooser();
				fc.setFileSelectionMode(fm.getFileSelectionMode());
				if (fm.getFileFilter() != null)
					fc.setFileFilter(fm.getFileFilter());
				if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
					// A chosen path is committed at once rather than waiting for the field to lose
					// focus.
					field.setText(fc.getSelectedFile().getPath());
					commitText(pm, m, field);
				}
			});
			// beside the field and its suffix
			JPanel q = new JPanel(new BorderLayout());
			q.add(p);
			q.add(b, BorderLayout.EAST);
			p = q;
		}
		return p;
	}

	/**
	 * Commits the raw text as a String, not a parsed number. Example: with a digit filter and max
	 * 10, the text "12" parses to 12 > 10, so the field reverts to the old value and nothing
	 * fires.
	 */
	private void commitText(PropertiesModel pm, ExtraTextFieldModel m, JTextField field) {
		String t = field.getText();
		// Comparing against text(value) treats a null value and empty text as unchanged.
		if (t.equals(text(m.getValue())))
			return;
		// a filter means a number: revert text that does not parse or is out of bounds ("" and "-" are left to the listeners)
		if (m.getFilteredDocument() != null && !m.getFilteredDocument().isEmpty() && !t.isEmpty() && !t.equals("-")) {
			try {
				double d = Double.parseDouble(t);
				if ((m.getMin() != null && d < m.getMin()) || (m.getMax() != null && d > m.getMax()))
					throw new NumberFormatException(t);
			} catch (NumberFormatException e) {
				field.setText(text(m.getValue()));
				return;
			}
		}
		commit(pm, m, t);
	}

	private void editTable(PropertiesModel pm, TableComboBoxModel m) {
		Object[] defaults = m.getDefaults();
		Object[][] rows = (Object[][]) m.getValue();
		// DefaultTableModel copies the rows into its own vectors, so edits reach the item only
		// after OK.
		DefaultTableModel tm = new DefaultTableModel(rows == null ? new Object[0][] : rows, m.getTitles()) {
			@Override
			public Class<?> getColumnClass(int c) {
				// Columns whose default is a Boolean get the table's check box renderer and
				// editor.
				return defaults != null && defaults[c] instanceof Boolean ? Boolean.class : Object.class;
			}

			@Override
			public boolean isCellEditable(int r, int c) {
				return m.getEditables() == null || m.getEditables()[c];
			}
		};
		JTable table = new JTable(tm);
		table.setPreferredScrollableViewportSize(new Dimension(400, 150));
		for (int c = 0; c < tm.getColumnCount(); c++) {
			TableColumn col = table.getColumnModel().getColumn(c);
			// Columns with non-empty options get a combo editor; other non-Boolean columns get a
			// filtered text editor with no length limit.
			if (m.getOptions() != null && m.getOptions()[c].length > 0) {
				col.setCellEditor(new DefaultCellEditor(new JComboBox<Object>(m.getOptions()[c])));
			} else if (tm.getColumnClass(c) != Boolean.class) {
				JTextField f = new JTextField();
				String chars = m.getFilter() == null ? null : m.getFilter()[c];
				filter(f, chars, m.getNegativeAccepted() != null && m.getNegativeAccepted()[c], 0);
				col.setCellEditor(new DefaultCellEditor(f) {
					@Override
					public boolean stopCellEditing() {
						// as in a text field, a number that does not parse is reverted ("" and "-" are left to the listeners)
						String t = f.getText();
						try {
							if (chars != null && !chars.isEmpty() && !t.isEmpty() && !t.equals("-"))
								Double.parseDouble(t);
						} catch (NumberFormatException e) {
							// Cancelling restores the cell's previous value; returning true still
							// ends the edit.
							cancelCellEditing();
							return true;
						}
						return super.stopCellEditing();
					}
				});
			}
			if (m.getWidths() != null)
				col.setPreferredWidth((int) (m.getWidths()[c] * 400));
		}
		JPanel p = new JPanel(new BorderLayout());
		p.add(new JScrollPane(table));
		if (m.isTableExpandable()) {
			JButton add = new JButton("Add");
			add.addActionListener(e -> tm.addRow(defaults));
			JButton remove = new JButton("Remove");
			remove.addActionListener(e -> {
				int r = table.getSelectedRow();
				// The first lockedRows rows cannot be removed; with no selection r is -1 and stays
				// below any non-negative limit.
				if (r >= m.getLockedRows()) {
					// Editing stops before the removal so the editor does not write into a row
					// that has gone or shifted.
					if (table.isEditing())
						table.getCellEditor().cancelCellEditing();
					tm.removeRow(r);
				}
			});
			JPanel buttons = new JPanel();
			buttons.add(add);
			buttons.add(remove);
			p.add(buttons, BorderLayout.SOUTH);
		}
		// Cancel or closing the dialog discards every change.
		if (JOptionPane.showConfirmDialog(this, p, m.getName(), JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
			return;
		// Keeps a value that was typed but not yet confirmed; an unparsable number is reverted
		// here.
		if (table.isEditing())
			table.getCellEditor().stopCellEditing();
		Object[][] v = new Object[tm.getRowCount()][tm.getColumnCount()];
		for (int i = 0; i < v.length; i++)
			for (int j = 0; j < v[i].length; j++)
				v[i][j] = tm.getValueAt(i, j) == null ? "" : tm.getValueAt(i, j);
		commit(pm, m, v);
	}

	private void commit(PropertiesModel pm, ExtraModel m, Object value) {
		// deepEquals compares arrays cell by cell, so an unchanged table of rows fires nothing.
		if (firing || Objects.deepEquals(m.getValue(), value))
			return;
		// The value is set before firing so listeners can read it from the item.
		m.setValue(value);
		firing = true;
		try {
			pm.fireValueChanged(new ExtraModelEvent(m, value));
		} finally {
			// Reset in finally so that a listener that throws does not block all later edits.
			firing = false;
		}
	}

	private static String text(Object value) {
		return value == null ? "" : String.valueOf(value);
	}

	/** Lets into the field only text of the allowed characters ("" or null: any), a leading minus only if negative, at most length (if > 0) characters */
	private static void filter(JTextField field, String chars, boolean negative, int length) {
		((AbstractDocument) field.getDocument()).setDocumentFilter(new DocumentFilter() {
			@Override
			public void insertString(FilterBypass fb, int off, String s, AttributeSet a) throws BadLocationException {
				// Insertions go through the same check as replacements.
				replace(fb, off, 0, s, a);
			}

			@Override
			public void replace(FilterBypass fb, int off, int len, String s, AttributeSet a) throws BadLocationException {
				// Builds the text as it would read after the edit and tests that whole result.
				// Example: with digits allowed and negative true, "-12" passes, because the minus
				// is stripped and "12" is checked; "1-2" fails on its inner minus.
				String t = fb.getDocument().getText(0, fb.getDocument().getLength());
				t = t.substring(0, off) + (s == null ? "" : s) + t.substring(off + len);
				// The length limit applies even when no characters are restricted.
				if (length > 0 && t.length() > length)
					return;
				if (chars != null && !chars.isEmpty()) {
					if (t.startsWith("-") && !negative)
						return;
					for (char c : (negative && t.startsWith("-") ? t.substring(1) : t).toCharArray())
						if (chars.indexOf(c) < 0)
							return;
				}
				// Only accepted edits reach the document; rejected ones are dropped silently.
				fb.replace(off, len, s, a);
			}
		});
	}

	private static void tip(Component c, String hint) {
		if (c instanceof JComponent)
			((JComponent) c).setToolTipText(hint);
		// A JComponent is also a Container, so both branches run and nested children get the hint
		// too.
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents())
				tip(k, hint);
	}

	/** Fits the sheet to the width of its scroll pane, so that the editors stay in view. */
	private static class WidthTrackingPanel extends JPanel implements Scrollable {
		WidthTrackingPanel() {
			super(new BorderLayout());
		}

		public Dimension getPreferredScrollableViewportSize() {
			return getPreferredSize();
		}

		public int getScrollableUnitIncrement(Rectangle visible, int orientation, int direction) {
			// Each arrow-key or wheel step scrolls 16 pixels.
			return 16;
		}

		public int getScrollableBlockIncrement(Rectangle visible, int orientation, int direction) {
			// A page step scrolls by the full visible height.
			return visible.height;
		}

		public boolean getScrollableTracksViewportWidth() {
			// The sheet is kept as wide as the viewport, so there is no horizontal scrollbar; the
			// zero minimum widths let labels and editors shrink.
			return true;
		}

		public boolean getScrollableTracksViewportHeight() {
			// The height stays at the preferred height, so tall sheets scroll vertically.
			return false;
		}
	}
}
