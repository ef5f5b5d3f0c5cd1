/*
 * Modal editor for criterion weight ranges. For each criterion model it builds a lower slider, an
 * upper slider, an increment spinner and a label showing the range with its feasible part. The
 * four control lists are kept at the same index as SolutionModel.getCriterionModels(), and every
 * method relies on that alignment. Slider moves are clamped so that weights summing to 100 stay
 * reachable. Calculate writes the values into the criteria, then runs the weight action only if
 * the project's feasibility check passes.
 */
package org.d2m2.app.dialogs.weightdialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.d2m2.app.dialogs.weightdialog.model.CriterionModel;
import org.d2m2.app.dialogs.weightdialog.model.SolutionModel;
import org.d2m2.app.project.Project;
import org.d2m2.data.OptimizationCriterion;

/**
 * Run › Vary Weights: a weight range and an increment per enabled criterion.
 * The ranges are kept so that weights adding up to 100% exist.
 */
public class WeightDialog extends JDialog {

	public WeightDialog(JFrame parent) {
		super(parent, true);
		initComponents();
	}

	/**
	 * Set through setProject before showing; loadCriteria reads its criteria.
	 */
	private Project prj;
	private SolutionModel model;
	private ArrayList<JSlider> lowerSliders = new ArrayList<>();
	private ArrayList<JSlider> upperSliders = new ArrayList<>();
	private ArrayList<JSpinner> incrementSpinners = new ArrayList<>();
	private ArrayList<JLabel> bandLabels = new ArrayList<>();

	public void setProject(Project prj) {
		this.prj = prj;
	}

	@Override
	public void setVisible(boolean b) {
		if (b) {
			// Rebuilt from the project on every showing, so slider changes that were never
			// calculated are lost.
			loadCriteria();
			// Packed after the rebuild because the number of panels follows the number of
			// criteria.
			pack();
			setLocationRelativeTo(getParent());
		}
		super.setVisible(b);
	}

	private void loadCriteria() {
		model = new SolutionModel(prj.getProjectModel().getOptimizationCriteria());
		// Panels and all four lists are cleared together so that indices stay aligned with the new
		// models.
		criteriaPanel.removeAll();
		lowerSliders.clear();
		upperSliders.clear();
		incrementSpinners.clear();
		bandLabels.clear();
		for (CriterionModel cm : model.getCriterionModels()) {
			OptimizationCriterion oc = cm.getCriterion();
			JPanel panel = new JPanel(new GridLayout(0, 2, 6, 2));
			panel.setBorder(BorderFactory.createTitledBorder(oc.getName()));
			// This criterion's index, captured by both slider listeners.
			int index = lowerSliders.size();
			lowerSliders.add(addSlider(panel, "Lower weight, %", cm, oc.getLowerWeight(), index, true));
			upperSliders.add(addSlider(panel, "Upper weight, %", cm, oc.getUpperWeight(), index, false));
			// The increment starts at the stored value but at least 1, so a stored 0 becomes 1;
			// the spinner ranges from 1 to the criterion model's maximum.
			JSpinner spinner = new JSpinner(new SpinnerNumberModel(Math.max(1, oc.getIncrement()), 1, cm.getMaximum(), 1));
			panel.add(new JLabel("Increment, %"));
			panel.add(spinner);
			incrementSpinners.add(spinner);
			JLabel band = new JLabel();
			panel.add(new JLabel("Weights, %"));
			panel.add(band);
			bandLabels.add(band);
			criteriaPanel.add(panel);
		}
		// Run once all sliders exist, because each band uses sums over every criterion.
		updateBands();
	}

	private JSlider addSlider(JPanel panel, String title, CriterionModel cm, int value, int index, boolean lower) {
		JSlider slider = new JSlider(cm.getMinimum(), cm.getMaximum(), value);
		slider.setMajorTickSpacing(cm.getTickSpacing());
		// Labels every second major tick.
		slider.setLabelTable(slider.createStandardLabels(2 * cm.getTickSpacing()));
		slider.setPaintTicks(true);
		slider.setPaintLabels(true);
		// A setValue inside weightChanged calls this listener again, but that pass finds the value
		// already within its limits and changes nothing more.
		slider.addChangeListener(evt -> weightChanged(index, lower));
		panel.add(new JLabel(title));
		panel.add(slider);
		return slider;
	}

	private static int sum(ArrayList<JSlider> sliders) {
		int sum = 0;
		for (JSlider s : sliders)
			sum += s.getValue();
		return sum;
	}

	// keeps lower <= upper and sum of lowers <= 100 <= sum of uppers
	private void weightChanged(int index, boolean lower) {
		JSlider l = lowerSliders.get(index);
		JSlider u = upperSliders.get(index);
		// A lower weight is capped at its own upper and at 100 minus the other lowers: with upper
		// 60 and the other lowers summing to 50, a lower of 70 becomes min(70, 60, 50) = 50. An
		// upper weight mirrors this and is raised to at least its lower and to 100 minus the other
		// uppers: other uppers summing to 30 lift an upper of 40 to 70.
		if (lower)
			l.setValue(Math.min(l.getValue(), Math.min(u.getValue(), 100 - (sum(lowerSliders) - l.getValue()))));
		else
			u.setValue(Math.max(u.getValue(), Math.max(l.getValue(), 100 - (sum(upperSliders) - u.getValue()))));
		updateBands();
	}

	private void updateBands() {
		int lowerSum = sum(lowerSliders);
		int upperSum = sum(upperSliders);
		for (int i = 0; i < bandLabels.size(); i++) {
			CriterionModel cm = model.getCriterionModels().get(i);
			int l = lowerSliders.get(i).getValue();
			int u = upperSliders.get(i).getValue();
			// The feasible low is the least this weight can be while the others at their uppers
			// still reach 100; the feasible high is the most it can be while the others at their
			// lowers stay within 100. With l=10, u=80, other uppers summing to 50 and other lowers
			// to 30, the band is 50 to 70.
			cm.setFeasibleLowerValue(Math.max(l, 100 - (upperSum - u)));
			cm.setFeasibleUpperValue(Math.min(u, 100 - (lowerSum - l)));
			bandLabels.get(i).setText(l + " - " + u + " (feasible " + cm.getFeasibleLowerValue() + " - " + cm.getFeasibleUpperValue() + ")");
		}
	}

	private void calculateButtonActionPerformed() {
		// Disabled criteria get a zero range first; the loop below then writes the slider values
		// into each criterion the dialog shows.
		for (OptimizationCriterion oc : prj.getProjectModel().getOptimizationCriteria()) {
			if (!oc.isEnabled()) {
				oc.setLowerWeight(0);
				oc.setUpperWeight(0);
			}
		}
		for (int i = 0; i < lowerSliders.size(); i++) {
			OptimizationCriterion oc = model.getCriterionModels().get(i).getCriterion();
			oc.setLowerWeight(lowerSliders.get(i).getValue());
			oc.setUpperWeight(upperSliders.get(i).getValue());
			// The spinner model was created with int values, so it holds Integers and this cast
			// matches.
			oc.setIncrement((Integer) incrementSpinners.get(i).getValue());
		}
		// The values were written before this check, so they stay in the criteria even when the
		// warning keeps the dialog open.
		if (!prj.checkFeasibleArea()) {
			JOptionPane.showMessageDialog(this, "There are more than 100 weight combinations. Narrow the ranges or raise the increments.",
					getTitle(), JOptionPane.WARNING_MESSAGE);
		} else {
			setVisible(false);
			prj.runAction(Project.ActionType.RUN_WEIGHT);
		}
	}

	/**
	 * There is no pack here, because setVisible packs after the criterion panels are built.
	 */
	private void initComponents() {
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		setTitle("Vary Weights");
		setName("weightDialog");

		criteriaPanel = new JPanel();
		criteriaPanel.setLayout(new BoxLayout(criteriaPanel, BoxLayout.Y_AXIS));
		criteriaPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 0, 6));

		calculateButton = new JButton("Calculate");
		calculateButton.addActionListener(evt -> calculateButtonActionPerformed());
		closeButton = new JButton("Close");
		closeButton.addActionListener(evt -> setVisible(false));
		buttonPanel.add(calculateButton);
		buttonPanel.add(closeButton);

		getContentPane().add(criteriaPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.PAGE_END);
		getRootPane().setDefaultButton(calculateButton);
	}

	// Variables declaration
	private JPanel criteriaPanel;
	private JButton calculateButton;
	private JButton closeButton;

}
