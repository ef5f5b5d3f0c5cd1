/*
 * Modal editor for a project's route constraints, shown as a table with criterion, objective,
 * first period and last period columns. Each showing copies the constraints from the project model
 * into a local list, builds the periods from the model's period count and installs combo box
 * editors, so edits touch only the copies. Calculate commits a pending cell edit, stores the list
 * back through a FieldEdit when anything changed, hides the dialog and runs the exclusion action.
 * setProject must be called before the dialog is shown.
 */
package org.d2m2.app.dialogs.constraintdialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import org.d2m2.app.etc.Utilz;
import org.d2m2.app.project.Period;
import org.d2m2.app.project.Project;
import org.d2m2.app.undo.FieldEdit;
import org.d2m2.data.OptimizationCriterion;
import org.d2m2.data.ProjectModel;
import org.d2m2.data.RouteConstraint;

/**
 * Run › Exclude Routes: the route constraints of the project. Each one adds a
 * solution that excludes the links with the minimum or maximum criterion.
 */
public class RouteConstraintDialog extends JDialog {

	private static final String[] COLUMNS = { "Criterion", "Objective", "First period", "Last period" };
	private static final String MINIMIZE = "Minimize";
	private static final String MAXIMIZE = "Maximize";

	public RouteConstraintDialog(JFrame parent) {
		super(parent, true);
		initComponents();
	}

	/**
	 * Set by setProject; it must be set before showing, because setVisible(true) and all the
	 * buttons use it.
	 */
	private Project prj;
	/**
	 * Working copies: replaced on each showing and handed to the FieldEdit on Calculate.
	 */
	private ArrayList<RouteConstraint> constraints = new ArrayList<>();
	/**
	 * Entry i is the period with index i, so a stored period index maps straight to its array
	 * entry.
	 */
	private Period[] periods;
	/**
	 * True once any add, remove or cell edit happens after the last showing; Calculate uses it to
	 * decide whether to record an edit.
	 */
	private boolean modified;

	public void setProject(Project prj) {
		this.prj = prj;
	}

	@Override
	public void setVisible(boolean b) {
		if (b) {
			ProjectModel pm = prj.getProjectModel();
			constraints = new ArrayList<>();
			// Copies each constraint field by field, so table edits followed by Close leave the
			// project's own list untouched.
			for (RouteConstraint rc : pm.getRouteConstraints())
				constraints.add(new RouteConstraint(rc.getCriterion(), rc.isMinimize(), rc.getStartPeriod(), rc.getEndPeriod()));
			periods = new Period[pm.getNumberOfPeriods()];
			for (int i = 0; i < periods.length; i++)
				periods[i] = new Period(Utilz.getPeriodLabels(i), i);
			// Editors are rebuilt on every showing from the model's current criteria and the
			// freshly built periods.
			constraintTable.getColumnModel().getColumn(0).setCellEditor(
					new DefaultCellEditor(new JComboBox<>(pm.getOptimizationCriteria().toArray(new OptimizationCriterion[0]))));
			constraintTable.getColumnModel().getColumn(1).setCellEditor(
					new DefaultCellEditor(new JComboBox<>(new String[] { MINIMIZE, MAXIMIZE })));
			constraintTable.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(new JComboBox<>(periods)));
			constraintTable.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(new JComboBox<>(periods)));
			// Tells the table that the whole list was replaced.
			tableModel.fireTableDataChanged();
			modified = false;
			setLocationRelativeTo(getParent());
		}
		super.setVisible(b);
	}

	private void addButtonActionPerformed() {
		// A new row defaults to the first criterion, minimize and the full period span; with 12
		// periods it covers 0 to 11. This needs at least one criterion.
		constraints.add(new RouteConstraint(prj.getProjectModel().getOptimizationCriteria().get(0), true, 0, periods.length - 1));
		modified = true;
		tableModel.fireTableDataChanged();
	}

	private void removeButtonActionPerformed() {
		// Removes from the highest selected index down, so earlier removals do not shift rows
		// still to be removed; for selected rows 1 and 3, row 3 goes first, then row 1.
		int[] rows = constraintTable.getSelectedRows();
		for (int i = rows.length - 1; i >= 0; i--)
			constraints.remove(rows[i]);
		modified = true;
		tableModel.fireTableDataChanged();
	}

	private void calculateButtonActionPerformed() {
		// Commits a value still in its editor; otherwise that last change would not reach the list
		// before it is stored.
		if (constraintTable.isEditing())
			constraintTable.getCellEditor().stopCellEditing();
		// An unchanged list is not passed to the project, so a plain Calculate executes no edit.
		if (modified)
			prj.execute(new FieldEdit(prj, prj.getProjectModel(), "routeConstraints", constraints));
		setVisible(false);
		// Runs after any edit has been executed, so the exclusion sees the stored constraints.
		prj.runAction(Project.ActionType.RUN_EXCLUSION);
	}

	/**
	 * Table view over the constraints list: one row per constraint, columns in COLUMNS order,
	 * every cell editable.
	 */
	private class ConstraintTableModel extends AbstractTableModel {

		@Override
		public int getRowCount() {
			return constraints.size();
		}

		@Override
		public int getColumnCount() {
			return COLUMNS.length;
		}

		@Override
		public String getColumnName(int column) {
			return COLUMNS[column];
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return true;
		}

		@Override
		public Object getValueAt(int row, int column) {
			RouteConstraint rc = constraints.get(row);
			switch (column) {
			case 0:
				return rc.getCriterion();
			case 1:
				// Shown as one of the two strings the objective editor offers; setValueAt maps the
				// string back to a boolean.
				return rc.isMinimize() ? MINIMIZE : MAXIMIZE;
			case 2:
				// Periods are stored as indices and shown as the Period object at that index.
				return periods[rc.getStartPeriod()];
			default:
				return periods[rc.getEndPeriod()];
			}
		}

		@Override
		public void setValueAt(Object value, int row, int column) {
			RouteConstraint rc = constraints.get(row);
			switch (column) {
			case 0:
				rc.setCriterion((OptimizationCriterion) value);
				break;
			case 1:
				// Any value other than the Minimize string means maximize.
				rc.setMinimize(MINIMIZE.equals(value));
				break;
			case 2:
				rc.setStartPeriod(((Period) value).getPeriodIndex());
				break;
			default:
				rc.setEndPeriod(((Period) value).getPeriodIndex());
			}
			// Set on every edit, even when the chosen value equals the old one.
			modified = true;
		}
	}

	private void initComponents() {
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		setTitle("Exclude Routes");
		setName("routeConstraintDialog");

		tableModel = new ConstraintTableModel();
		constraintTable = new JTable(tableModel);
		constraintTable.setRowHeight(22);
		constraintTable.setFillsViewportHeight(true);

		addButton = new JButton("Add");
		addButton.addActionListener(evt -> addButtonActionPerformed());
		removeButton = new JButton("Remove");
		removeButton.addActionListener(evt -> removeButtonActionPerformed());
		calculateButton = new JButton("Calculate");
		calculateButton.addActionListener(evt -> calculateButtonActionPerformed());
		closeButton = new JButton("Close");
		closeButton.addActionListener(evt -> setVisible(false));
		buttonPanel.add(addButton);
		buttonPanel.add(removeButton);
		buttonPanel.add(calculateButton);
		buttonPanel.add(closeButton);

		JScrollPane scrollPane = new JScrollPane(constraintTable);
		scrollPane.setPreferredSize(new Dimension(480, 200));
		getContentPane().add(scrollPane, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.PAGE_END);
		pack();
	}

	// Variables declaration
	private ConstraintTableModel tableModel;
	private JTable constraintTable;
	private JButton addButton;
	private JButton removeButton;
	private JButton calculateButton;
	private JButton closeButton;

}
