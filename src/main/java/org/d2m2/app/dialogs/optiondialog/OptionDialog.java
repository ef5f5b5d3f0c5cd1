/*
 * Modal editor for the shared OptionModel: five check boxes, plus five color buttons whose
 * background holds the chosen color. Showing the dialog copies the model into the controls. OK
 * copies the controls back into the model, hands the model to the active project through
 * applyOptions and hides the dialog. Cancel only hides it, and the next showing reloads the
 * controls, so anything changed before the Cancel is discarded. The constructor records itself as
 * the instance that getInstance returns, which ToolsActions uses to open the dialog.
 */
package org.d2m2.app.dialogs.optiondialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.d2m2.app.project.Project;

/**
 * Tools › Options: the display options of the diagram and the explorer.
 */
public class OptionDialog extends JDialog {

	public OptionDialog(JFrame parent) {
		super(parent, true);
		initComponents();
		// The most recently constructed dialog; getInstance returns null before any exists.
		instance = this;
	}

	private static OptionDialog instance;

	public static OptionDialog getInstance() {
		return instance;
	}

	/**
	 * Always the single shared OptionModel rather than a copy, so OK writes directly into the
	 * options the rest of the program reads.
	 */
	public OptionModel getModel() {
		return OptionModel.getInstance();
	}

	@Override
	public void setVisible(boolean b) {
		if (b) {
			// Reloading here throws away anything changed before an earlier Cancel.
			OptionModel m = getModel();
			showLinkLabelsCheckBox.setSelected(m.isShowLinkLabels());
			showSiteLabelsCheckBox.setSelected(m.isShowSiteLabels());
			showSiteCategoriesCheckBox.setSelected(m.isShowSiteCategories());
			sortElementsCheckBox.setSelected(m.isSortElements());
			confirmationCheckBox.setSelected(m.isConfirmationEnabled());
			// Each color exists in the dialog only as a button background; OK reads it back from
			// there.
			transportationLinkColorButton.setBackground(m.getTransportationLinkColor());
			transferLinkColorButton.setBackground(m.getTransferLinkColor());
			linkLabelColorButton.setBackground(m.getLinkLabelColor());
			siteLabelColorButton.setBackground(m.getSiteLabelColor());
			additionalLinkColorButton.setBackground(m.getAdditionalLinkColor());
			setLocationRelativeTo(getParent());
		}
		super.setVisible(b);
	}

	private void okButtonActionPerformed() {
		OptionModel m = getModel();
		m.setShowLinkLabels(showLinkLabelsCheckBox.isSelected());
		m.setShowSiteLabels(showSiteLabelsCheckBox.isSelected());
		m.setShowSiteCategories(showSiteCategoriesCheckBox.isSelected());
		m.setSortElements(sortElementsCheckBox.isSelected());
		m.setConfirmationEnabled(confirmationCheckBox.isSelected());
		m.setTransportationLinkColor(transportationLinkColorButton.getBackground());
		m.setTransferLinkColor(transferLinkColorButton.getBackground());
		m.setLinkLabelColor(linkLabelColorButton.getBackground());
		m.setSiteLabelColor(siteLabelColorButton.getBackground());
		m.setAdditionalLinkColor(additionalLinkColorButton.getBackground());
		// The project receives the model only after every field has been set; an active project is
		// required.
		Project.getActiveProject().applyOptions(m);
		setVisible(false);
	}

	/**
	 * Adds a label and a swatch button as one row of the two-column grid. A click opens a color
	 * chooser seeded with the current background. A cancelled chooser returns null, which leaves
	 * the color unchanged.
	 */
	private JButton addColorRow(JPanel panel, String title) {
		JButton button = new JButton(" ");
		button.addActionListener(evt -> {
			Color c = JColorChooser.showDialog(this, title, button.getBackground());
			if (c != null)
				button.setBackground(c);
		});
		panel.add(new JLabel(title));
		panel.add(button);
		return button;
	}

	private void initComponents() {
		JPanel displayPanel = new JPanel(new GridLayout(0, 1));
		JPanel colorPanel = new JPanel(new GridLayout(0, 2, 6, 4));
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		// Given a vertical BoxLayout below, so the display and color panels stack.
		JPanel mainPanel = new JPanel();

		setTitle("Options");
		setName("optionDialog");
		setResizable(false);

		showLinkLabelsCheckBox = new JCheckBox("Show link labels");
		showSiteLabelsCheckBox = new JCheckBox("Show site labels");
		showSiteCategoriesCheckBox = new JCheckBox("Show site categories");
		sortElementsCheckBox = new JCheckBox("Sort elements");
		confirmationCheckBox = new JCheckBox("Confirm cut and delete");
		displayPanel.setBorder(BorderFactory.createTitledBorder("Display"));
		displayPanel.add(showLinkLabelsCheckBox);
		displayPanel.add(showSiteLabelsCheckBox);
		displayPanel.add(showSiteCategoriesCheckBox);
		displayPanel.add(sortElementsCheckBox);
		displayPanel.add(confirmationCheckBox);

		colorPanel.setBorder(BorderFactory.createTitledBorder("Colors"));
		transportationLinkColorButton = addColorRow(colorPanel, "Transportation link");
		transferLinkColorButton = addColorRow(colorPanel, "Transfer link");
		linkLabelColorButton = addColorRow(colorPanel, "Link label");
		siteLabelColorButton = addColorRow(colorPanel, "Site label");
		additionalLinkColorButton = addColorRow(colorPanel, "Link highlight");

		okButton = new JButton("OK");
		okButton.addActionListener(evt -> okButtonActionPerformed());
		cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(evt -> setVisible(false));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
		mainPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 0, 6));
		mainPanel.add(displayPanel);
		mainPanel.add(colorPanel);
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.PAGE_END);
		// Pressing Enter in the dialog triggers OK.
		getRootPane().setDefaultButton(okButton);
		pack();
	}

	// Variables declaration
	private JCheckBox showLinkLabelsCheckBox;
	private JCheckBox showSiteLabelsCheckBox;
	private JCheckBox showSiteCategoriesCheckBox;
	private JCheckBox sortElementsCheckBox;
	private JCheckBox confirmationCheckBox;
	private JButton transportationLinkColorButton;
	private JButton transferLinkColorButton;
	private JButton linkLabelColorButton;
	private JButton siteLabelColorButton;
	private JButton additionalLinkColorButton;
	private JButton okButton;
	private JButton cancelButton;

}
