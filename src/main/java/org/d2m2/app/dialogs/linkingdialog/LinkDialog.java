/*
 * Modal dialog that asks the active project to link the diagram's sites by a mode and a distance,
 * optionally removing links that don't match. Showing the dialog updates the unit label from the
 * project's system of units. OK passes the chosen mode, the spinner's distance as a double and the
 * check box state to linkByCriterion. The dialog closes when that call returns true; otherwise it
 * shows a warning and stays open with the entries kept. The constructor stores itself for
 * getInstance.
 */
package org.d2m2.app.dialogs.linkingdialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.d2m2.app.project.Project;
import org.d2m2.data.ProjectModel;

/**
 * Links the available sites of the diagram by equipment and/or distance.
 */
public class LinkDialog extends JDialog {

	/**
	 * The combo box lists these constants in declaration order and shows their titles through
	 * toString.
	 */
	public enum LinkingMode {
		EQUIPMENT("Same equipment"),
		DISTANCE_MAX("Distance at most"),
		DISTANCE_MIN("Distance at least"),
		EQUIPMENT_DISTANCE_MAX("Same equipment or distance at most"),
		EQUIPMENT_DISTANCE_MIN("Same equipment or distance at least");

		private final String title;

		LinkingMode(String title) {
			this.title = title;
		}

		@Override
		public String toString() {
			return title;
		}
	}

	public LinkDialog(JFrame parent) {
		super(parent, true);
		initComponents();
		// getInstance returns null until a LinkDialog is constructed, and afterwards the most
		// recently constructed one.
		instance = this;
	}

	private static LinkDialog instance;

	public static LinkDialog getInstance() {
		return instance;
	}

	@Override
	public void setVisible(boolean b) {
		if (b) {
			// Only the English system switches to miles; any other shows km. An active project is
			// required.
			boolean english = Project.getActiveProject().getProjectModel().getSystemOfUnits() == ProjectModel.SystemOfUnits.ENGLISH;
			unitLabel.setText(english ? "mi" : "km");
			setLocationRelativeTo(getParent());
		}
		super.setVisible(b);
	}

	private void okButtonActionPerformed() {
		// A false result leads to the 500-link warning below, and the dialog stays open for a
		// stricter choice.
		if (Project.getActiveProject().linkByCriterion((LinkingMode) modeComboBox.getSelectedItem(),
				((Number) distanceSpinner.getValue()).doubleValue(), removeLinksCheckBox.isSelected())) {
			setVisible(false);
		} else {
			JOptionPane.showMessageDialog(this, "More than 500 links would be added. Choose a stricter criterion.",
					getTitle(), JOptionPane.WARNING_MESSAGE);
		}
	}

	private void initComponents() {
		JPanel mainPanel = new JPanel(new GridLayout(0, 2, 6, 4));
		JPanel distancePanel = new JPanel(new BorderLayout(4, 0));
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		setTitle("Auto-link Sites");
		setName("linkDialog");
		setResizable(false);

		modeComboBox = new JComboBox<>(LinkingMode.values());
		// Starts at 10, with minimum 0, no maximum and step 1; the Double arguments make the
		// spinner hold fractional values.
		distanceSpinner = new JSpinner(new SpinnerNumberModel(Double.valueOf(10), Double.valueOf(0), null, Double.valueOf(1)));
		unitLabel = new JLabel("km");
		removeLinksCheckBox = new JCheckBox("Remove links that don't match");
		distancePanel.add(distanceSpinner, BorderLayout.CENTER);
		distancePanel.add(unitLabel, BorderLayout.LINE_END);

		mainPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 0, 6));
		mainPanel.add(new JLabel("Link sites by"));
		mainPanel.add(modeComboBox);
		mainPanel.add(new JLabel("Distance"));
		mainPanel.add(distancePanel);
		// The check box sits alone in a two-column grid row, leaving the second cell of that row
		// empty.
		mainPanel.add(removeLinksCheckBox);

		okButton = new JButton("OK");
		okButton.addActionListener(evt -> okButtonActionPerformed());
		cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(evt -> setVisible(false));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		getContentPane().add(mainPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.PAGE_END);
		getRootPane().setDefaultButton(okButton);
		pack();
	}

	// Variables declaration
	private JComboBox<LinkingMode> modeComboBox;
	private JSpinner distanceSpinner;
	private JLabel unitLabel;
	private JCheckBox removeLinksCheckBox;
	private JButton okButton;
	private JButton cancelButton;

}
