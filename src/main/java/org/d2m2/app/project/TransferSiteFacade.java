/*
 * Adapts a TransferSite to the diagram and the properties editor: the constructor builds the graph
 * cell's style and label, getPropertyModel turns site fields into grouped editable property
 * models, and valueChanged maps each edited property back to a site field by its display name.
 * Every write goes through the active project's execute with a FieldEdit rather than calling
 * setters directly. getColumnNames and getDataFields give a parallel, order-matched view for a
 * spreadsheet. The inherited site field holds the TransferSite, and the active project's period
 * count drives every period choice. When the runtime object is a DisposalSiteFacade, hints use
 * disposal wording and the accumulate-material property is left out.
 */
package org.d2m2.app.project;

import com.mxgraph.util.mxConstants;
import com.mxgraph.util.mxUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.d2m2.app.dialogs.optiondialog.OptionModel;
import org.d2m2.app.etc.Utilz;
import org.d2m2.app.undo.FieldEdit;
import org.d2m2.components.general.model.ExtraCheckBoxModel;
import org.d2m2.components.general.model.ExtraComboBoxModel;
import org.d2m2.components.general.model.ExtraModelEvent;
import org.d2m2.components.general.model.ExtraTextFieldModel;
import org.d2m2.components.general.model.TableComboBoxModel;
import org.d2m2.components.propertiespanel.model.GroupModel;
import org.d2m2.components.propertiespanel.model.PropertiesModel;
import org.d2m2.data.ProjectModel;
import org.d2m2.data.TopographyRelation;
import org.d2m2.data.TransferSite;

/**
 * The transfer site facade class. This class represents the 
 * transfer site model object and is responsible for generating overriding 
 * methods that ensure functionality is different for transfer sites than 
 * for base sites.
 */
public class TransferSiteFacade extends SiteFacade{

	/**
	 * Default constructor for transfer site facade.
	 */
	public TransferSiteFacade(){
		// Wraps a fresh TransferSite, so both constructors share one style setup.
		this(new TransferSite());
	}

	/**
	 * Constructs a transfer site facade.
	 * 
	 * @param ts TransferSite underlying data model object
	 */
	public TransferSiteFacade(TransferSite ts){
		// The superclass stores ts as the inherited site, and the casts to TransferSite throughout
		// this class rely on site holding one.
		super(ts);
		// The style is a semicolon-separated list of key=value pairs: the first pair has no
		// leading ';' and each later pair appends one.
		style = mxConstants.STYLE_PERIMETER + "="
				+ mxConstants.PERIMETER_TRIANGLE;
		style += ";" + mxConstants.STYLE_SHAPE + "="
				+ mxConstants.SHAPE_IMAGE;
		style += ";" + mxConstants.STYLE_IMAGE + "="
				+ "/org/d2m2/app/panels/diagrampanel/resources/icons/transfer.png";
		style += ";" + mxConstants.STYLE_DIRECTION + "="
				+ mxConstants.DIRECTION_SOUTH;
		style += ";" + mxConstants.STYLE_VERTICAL_LABEL_POSITION + "="
				+ mxConstants.ALIGN_BOTTOM;
		// The label colour is read from the options singleton at this point, so this style string
		// keeps the colour in effect at construction time.
		style += ";" + mxConstants.STYLE_FONTCOLOR + "="+mxUtils.hexString(OptionModel.getInstance().getSiteLabelColor());
		// The cell value is the site name, which the graph shows as the label below the
		// triangle-perimeter image.
		this.setValue(ts.getName());
	}
	
	@Override
	public TransferSite getSite() {
		return (TransferSite) site;
	}

	/**
	 * Accepts only a TransferSite, so the casts elsewhere in this class keep holding when the site
	 * is replaced through this setter.
	 */
	public void setSite(TransferSite site) {
		this.site = site;
	}

	@Override
	public String getTemplate() {
		return "Transfer Site";
	}

	@Override
	public PropertiesModel getPropertyModel() {
		// Starts from the base site's groups; each addGroup below appends, so the call order is
		// the order the groups appear in.
		PropertiesModel pm = super.getPropertyModel();
		ProjectModel model = Project.getActiveProject().getProjectModel();

		// Builds one Period per project period, with index i matching the integer period values
		// stored on the site. The list serves both as combo options and to turn stored indices
		// into selectable items.
		ArrayList<Period> periods = new ArrayList<Period>();
		for (int i = 0; i < model.getNumberOfPeriods(); i++) {
			periods.add(new Period(Utilz.getPeriodLabels(i), i));
		}

		TransferSite ts = (TransferSite) site;

		GroupModel gm = new GroupModel(
				"Storage");
		ExtraTextFieldModel tm = new ExtraTextFieldModel();
		tm.setName("Initial Storage");
		tm.setHint("The initial storage in the site at the start of the first time period.");
		tm.setValue(ts.getInitialVolume());
		tm.setEditable(true);
		// Digits, '-', '.' and 'E' let values such as 1.5E3 be typed; valueChanged parses the text
		// with Double.valueOf.
		tm.setFilteredDocument("0123456789-.E");
		gm.addProperty(tm);

		tm = new ExtraTextFieldModel();
		tm.setName("Wet-to-Dry Ratio");
		// DisposalSiteFacade reuses this method, so only the hint wording changes here; the
		// property names stay identical so valueChanged matches them for both classes.
		if(this instanceof DisposalSiteFacade){
			tm.setHint("The ratio of incoming wet dredged material that is retained as dry material in the disposal site at the end of the disposal time period.");
		} else {
			tm.setHint("The ratio of incoming wet dredged material that is retained as dry material in the transfer site at the end of the transfer time period.");
		}
		tm.setValue(ts.getDispersionRatio());
		tm.setEditable(true);
		tm.setFilteredDocument("0123456789-.E");
		gm.addProperty(tm);

		tm = new ExtraTextFieldModel();
		tm.setName("Maximum Addition Per Period");
		if(this instanceof DisposalSiteFacade){
			tm.setHint("Limits the amount of material that can be added to this disposal site in each time period.");
		} else {
			tm.setHint("Limits the amount of material that can be added to this transfer site in each time period.");
		}
		// A null limit is shown as an empty field, and valueChanged turns an empty entry back into
		// null, so "no value" survives the round trip instead of becoming 0.
		if (ts.getMaterialPerPeriod() != null) {
			tm.setValue(ts.getMaterialPerPeriod());
		} else {
			tm.setValue("");
		}
		tm.setEditable(true);
		tm.setFilteredDocument("0123456789-.E");
		gm.addProperty(tm);

		tm = new ExtraTextFieldModel();
		tm.setName("OM&R Per Period");
		if(this instanceof DisposalSiteFacade){
			tm.setHint("The operations, maintenance and repair costs added for this disposal site in each time period.");
		} else {
			tm.setHint("The operations, maintenance and repair costs added for this transfer site in each time period.");
		}
		tm.setValue(ts.getMaintenancePerPeriod());
		tm.setEditable(true);
		gm.addProperty(tm);
		tm.setFilteredDocument("0123456789-.E");

		// The same instanceof test guards the matching branch in valueChanged, so disposal sites
		// neither show nor write this flag.
		if (!(this instanceof DisposalSiteFacade)) {
			ExtraCheckBoxModel cbm = new ExtraCheckBoxModel();
			cbm.setName("Can Accumulate Material");
			cbm.setHint("Defines whether the transfer site can keep material after the last period");
			cbm.setValue(ts.getCanAccumulateMaterial());
			cbm.setEditable(true);
			gm.addProperty(cbm);
		}
		
		pm.addGroup(gm);

		gm = new GroupModel("Unit Cost or Benefit");
		tm = new ExtraTextFieldModel();
		tm.setName("Unit Disposal Cost");
		if(this instanceof DisposalSiteFacade){
			tm.setHint("The cost to dispose of one unit volume of sediment at this site .");
		} else {
			tm.setHint("The cost to transfer one unit volume of sediment through this site.");
		}
		tm.setValue(ts.getUnitDisposalCost());
		tm.setEditable(true);
		tm.setFilteredDocument("0123456789-.E");
		gm.addProperty(tm);

		tm = new ExtraTextFieldModel();
		tm.setName("Reuse Unit Benefit");
		if(this instanceof DisposalSiteFacade){
			tm.setHint("Per-unit benefits for material reuse from disposal through this site");
		} else {
			tm.setHint("Per-unit benefits for material reuse from transfer through this site");
		}
		tm.setValue(ts.getUnitReuseBenefit());
		tm.setEditable(true);
		tm.setFilteredDocument("0123456789-.E");
		gm.addProperty(tm);

		tm = new ExtraTextFieldModel();
		tm.setName("NER Benefit");
		if(this instanceof DisposalSiteFacade){
			tm.setHint("Per-unit NER benefits for material disposal at this site");
		} else {
			tm.setHint("Per-unit NER benefits for material transferred through this site");
		}
		tm.setValue(ts.getUnitNERBenefit());
		tm.setEditable(true);
		gm.addProperty(tm);
		// This is the only field marked as accepting negatives; valueChanged trims its text and
		// treats a lone "-" as 0, because a partly typed negative can arrive there.
		tm.setNegativeAccepted(true);
		tm.setFilteredDocument("0123456789-.E");

		pm.addGroup(gm);

		gm = new GroupModel("Site Acquisition Data");
		tm = new ExtraTextFieldModel();
		tm.setName("Acquisition Cost");
		if(this instanceof DisposalSiteFacade){
			tm.setHint("Acquisition cost for this disposal site");
		} else {
			tm.setHint("Acquisition cost for this transfer site");
		}
		tm.setValue(ts.getAcquisitionCost());
		tm.setEditable(true);
		tm.setFilteredDocument("0123456789-.E");
		gm.addProperty(tm);

		ExtraComboBoxModel cm = new ExtraComboBoxModel();
		cm.setName("Earliest Acquisition Period");		
		cm.setHint("Earliest possible period that this site can be acquired for use");
		// This combo has no blank entry, so some period is always selected.
		cm.setOptions(periods.toArray());

		// A stored index past the last period falls back to the first period; for example, index 5
		// with 3 periods shows period 0. Only the upper bound is checked here, whereas
		// getDataFields also checks for a negative index.
		if (ts.getEarlyAcquisitionPeriod() < periods.size()) {
			cm.setValue(periods.get(ts.getEarlyAcquisitionPeriod()));
		} else {
			cm.setValue(periods.get(0));
		}
		cm.setEditable(false);
		gm.addProperty(cm);

		cm = new ExtraComboBoxModel();
		cm.setName("Latest Acquisition Period");
		cm.setHint("Latest possible period that this site can be acquired for use");
		ArrayList<Object> options = new ArrayList<Object>();
		// The " " entry is offered only when a latest period is already set, which gives a way to
		// clear it; selecting it sends a non-Period value, which valueChanged stores as null. For
		// example, with latest = 2 and 4 periods the options are " ", P0, P1, P2, P3 and P2 is
		// selected.
		if(ts.getLatestAcquisitionPeriod() != null){
			options.add(" ");
		}
		options.addAll(periods);
		cm.setOptions(options.toArray());

		if (ts.getLatestAcquisitionPeriod() != null
				&& ts.getLatestAcquisitionPeriod() < periods.size()) {
			cm.setValue(periods.get(ts.getLatestAcquisitionPeriod()));
		} else {
			// Shown empty when the site has no latest period or its index is beyond the current
			// period count.
			cm.setValue("");
		}
		cm.setEditable(false);
		gm.addProperty(cm);

		tm = new ExtraTextFieldModel();
		tm.setName("Number of Periods Before Resting");
		if(this instanceof DisposalSiteFacade){
			tm.setHint("Number of time periods available for disposal through this site before the site must rest ");
		} else {
			tm.setHint("Number of time periods available for transfer through this site before the site must rest");
		}
		// The value is a nullable Integer shown as text; an empty field is written back as null.
		if (ts.getPeriodsBeforeResting() != null) {
			tm.setValue(String.valueOf(ts.getPeriodsBeforeResting()));
		} else {
			tm.setValue("");
		}

		// The upper bound is the project's number of periods.
		tm.setMax(model.getNumberOfPeriods());
		tm.setEditable(true);
		// Without '.' and 'E' only whole numbers can be typed, which matches the Integer.valueOf
		// parse in valueChanged.
		tm.setFilteredDocument("0123456789-");
		gm.addProperty(tm);

		tm = new ExtraTextFieldModel();
		tm.setName("Number of Resting Periods");
		tm.setHint("Number of time periods to spend resting, when resting is needed.");
		tm.setValue(ts.getRestingPeriods());
		tm.setMax(model.getNumberOfPeriods());
		tm.setEditable(true);
		tm.setFilteredDocument("0123456789-");
		gm.addProperty(tm);

		pm.addGroup(gm);

		gm = new GroupModel("Lease Data");
		cm = new ExtraComboBoxModel();
		cm.setName("End of Lease Period");
		cm.setHint("The time period in which the site lease will end");
		options = new ArrayList<Object>();

		// Same blank-entry pattern as Latest Acquisition Period: " " appears only when a lease end
		// is set, so it can be cleared to null.
		if (ts.getTimingOfLease() != null) {
			options.add(" ");
		}
		options.addAll(periods);
		cm.setOptions(options.toArray());

		if (ts.getTimingOfLease() != null
				&& ts.getTimingOfLease() < periods.size()) {
			cm.setValue(periods.get(ts.getTimingOfLease()));
		} else {
			cm.setValue("");
		}
		cm.setEditable(false);
		gm.addProperty(cm);

		ExtraCheckBoxModel cbm = new ExtraCheckBoxModel();
		cbm.setName("Lease Renegotiation");
		cbm.setHint("Check this box if the lease can be extended");
		cbm.setValue(ts.getLeaseRenegotiation());
		gm.addProperty(cbm);

		tm = new ExtraTextFieldModel();
		tm.setName("Lease Renegotiation Cost");
		tm.setHint("Cost involved in extending an expiring lease");
		tm.setValue(ts.getCostOfLease());
		tm.setEditable(true);
		gm.addProperty(tm);
		tm.setFilteredDocument("0123456789-.E");

		pm.addGroup(gm);

		gm = new GroupModel("Reuse Data");
		cm = new ExtraComboBoxModel();
		cm.setName("First Period Possible");
		cm.setHint("First time period in which material reuse is possible");
		cm.setOptions(periods.toArray());

		// Same fallback as Earliest Acquisition Period: an index beyond the last period shows the
		// first period.
		if (ts.getReusedPossiblePeriod() < periods.size()) {
			cm.setValue(periods.get(ts.getReusedPossiblePeriod()));
		} else {
			cm.setValue(periods.get(0));
		}
		cm.setEditable(false);
		gm.addProperty(cm);

		tm = new ExtraTextFieldModel();
		tm.setName("Maximum Rate");
		if(this instanceof DisposalSiteFacade){
			tm.setHint("Maximum rate at which material disposed at this site can be reused");
		} else {
			tm.setHint("Maximum rate at which material transferred into this site can be reused");
		}
		tm.setValue(ts.getReusedVolume());
		tm.setEditable(true);
		gm.addProperty(tm);
		tm.setFilteredDocument("0123456789-.E");

		pm.addGroup(gm);

		gm = new GroupModel("Capacity Relationships");
		TableComboBoxModel tcm = new TableComboBoxModel();
		tcm.setName("Capacity");
		if(this instanceof DisposalSiteFacade){
			tcm.setHint("Set relationships between capacity, elevation and surface area of the disposal  site.");
		} else {
			tcm.setHint("Set relationships between capacity, elevation and surface area of the transfer site.");
		}
		tcm.setTitles(new String[] { "Capacity", "Elevation", "Surface Area" });
		// Each TopographyRelation becomes one row of three strings in title order (capacity,
		// elevation, surface area); valueChanged reads columns 0, 1 and 2 in that same order.
		ArrayList<TopographyRelation> tr = ts.getTopographyRelations();
		String[][] values = new String[tr.size()][3];
		for (int i = 0; i < tr.size(); i++) {

			values[i][0] = String.valueOf(tr.get(i).getCapacity());
			values[i][1] = String.valueOf(tr.get(i).getElevation());
			values[i][2] = String.valueOf(tr.get(i).getSurfaceArea());
		}
		tcm.setValue(values);
		// New rows start as "0" in every column.
		tcm.setDefaults(new String[] { "0", "0", "0" });
		tcm.setEditable(false);
		tcm.setFilter(new String[] { "0123456789-.E", "0123456789-.E",
				"0123456789-.E" });
		gm.addProperty(tcm);

		pm.addGroup(gm);

		// Registers this facade so edits reach valueChanged; each call builds a new model and
		// registers on that new instance.
		pm.addListener(this);
		return pm;

	}

	@Override
	public void valueChanged(ExtraModelEvent evt) {
		// The superclass handles the base-site properties first; the chain below then matches the
		// property name, which must equal the setName text in getPropertyModel exactly, so
		// renaming a label means changing both places.
		super.valueChanged(evt);
		Project prj = Project.getActiveProject();
		if (evt.getItem().getName().equals("Initial Storage")) {

			if (evt.getNewValue() instanceof String) {
				String v = (String) evt.getNewValue();
				// For most numeric fields an empty entry is stored as 0. Text that Double.valueOf
				// cannot parse, such as "1E", throws NumberFormatException.
				if (v.equals("")) {
					v = "0";
				}
				// A FieldEdit carries the facade, the site, the name of the site field and the new
				// value, and the project executes it.
				prj.execute(new FieldEdit(this, site, "initialVolume", Double
						.valueOf(v)));
			}

		} else if (evt.getItem().getName().equals("Wet-to-Dry Ratio")) {
			if (evt.getNewValue() instanceof String) {
				String v = (String) evt.getNewValue();
				if (v.equals("")) {
					v = "0";
				}
				prj.execute(new FieldEdit(this, site, "dispersionRatio", Double
						.valueOf(v)));
			}
		} else if (evt.getItem().getName().equals("Maximum Addition Per Period")) {

			if (evt.getNewValue() instanceof String) {
				String v = (String) evt.getNewValue();
				if (v.equals("")) {
					// Stored as null rather than 0, so an empty field stays distinct from a zero
					// limit.
					prj.execute(new FieldEdit(this, site, "materialPerPeriod", null));
				} else {
					prj.execute(new FieldEdit(this, site, "materialPerPeriod", Double
							.valueOf(v)));
				}

			}
		} else if (evt.getItem().getName().equals("OM&R Per Period")) {
			if (evt.getNewValue() instanceof String) {
				String v = (String) evt.getNewValue();
				if (v.equals("")) {
					v = "0";
				}
				prj.execute(new FieldEdit(this, site, "maintenancePerPeriod", Double
						.valueOf(v)));
			}
		} else if (evt.getItem().getName().equals("Can Accumulate Material")) {
			// Matches the checkbox guard in getPropertyModel; for a disposal site this event is
			// ignored.
			if (!(this instanceof DisposalSiteFacade)) {
				prj.execute(new FieldEdit(this, site, "canAccumulateMaterial",
						(Boolean) evt.getNewValue()));
			}
		} else if (evt.getItem().getName().equals("Unit Disposal Cost")) {
			if (evt.getNewValue() instanceof String) {
				String v = (String) evt.getNewValue();
				if (v.equals("")) {
					v = "0";
				}
				prj.execute(new FieldEdit(this, site, "unitDisposalCost", Double
						.valueOf(v)));
			}
		} else if (evt.getItem().getName().equals("Reuse Unit Benefit")) {
			if (evt.getNewValue() instanceof String) {
				String v = (String) evt.getNewValue();
				if (v.equals("")) {
					v = "0";
				}
				prj.execute(new FieldEdit(this, site, "unitReuseBenefit", Double
						.valueOf(v)));
			}
		} else if (evt.getItem().getName().equals("NER Benefit")) {
			if (evt.getNewValue() instanceof String) {
				String v = (String) evt.getNewValue();
				// Trimming, plus mapping "-" to 0, keeps partial negative input such as "-" from
				// reaching Double.valueOf.
				v = v.trim();
				if (v.equals("") || v.equals("-")) {
					v = "0";
				}
				prj.execute(new FieldEdit(this, site, "unitNERBenefit", Double
						.valueOf(v)));
			}
		} else if (evt.getItem().getName().equals("Acquisition Cost")) {
			if (evt.getNewValue() instanceof String) {
				String v = (String) evt.getNewValue();
				if (v.equals("")) {
					v = "0";
				}
				prj.execute(new FieldEdit(this, site, "acquisitionCost", Double
						.valueOf(v)));
			}
		} else if (evt.getItem().getName().equals("Lease Renegotiation")) {
			// The checkbox delivers a Boolean, which is stored as is.
			prj.execute(new FieldEdit(this, site, "leaseRenegotiation",
					(Boolean) evt.getNewValue()));
		} else if (evt.getItem().getName().equals("Earliest Acquisition Period")) {
			// Only a Period is written; because this combo has no blank entry, the earliest
			// acquisition period can be changed but never cleared.
			if (evt.getNewValue() instanceof Period) {
				Period p = (Period) evt.getNewValue();
				prj.execute(new FieldEdit(this, site, "earlyAcquisitionPeriod",
						Integer.valueOf(p.getPeriodIndex())));
			}
		} else if (evt.getItem().getName().equals("Latest Acquisition Period")) {
			if (evt.getNewValue() instanceof Period) {
				Period p = (Period) evt.getNewValue();
				prj.execute(new FieldEdit(this, site, "latestAcquisitionPeriod",
						Integer.valueOf(p.getPeriodIndex())));
			} else {
				prj.execute(new FieldEdit(this, site, "latestAcquisitionPeriod",
						null));
			}

		} else if (evt.getItem().getName().equals(
				"Number of Periods Before Resting")) {
			if (evt.getNewValue() instanceof String) {
				String v = (String) evt.getNewValue();
				if (v.equals("")) {
					// Empty text becomes null and other text goes through Integer.valueOf; a lone
					// "-" passes the filter but fails that parse.
					prj.execute(new FieldEdit(this, site, "periodsBeforeResting",
							null));
				} else {
					prj.execute(new FieldEdit(this, site, "periodsBeforeResting",
							Integer.valueOf(v)));
				}

			}
		} else if (evt.getItem().getName().equals("Number of Resting Periods")) {
			if (evt.getNewValue() instanceof String) {
				String v = (String) evt.getNewValue();
				if (v.equals("")) {
					v = "0";
				}
				prj.execute(new FieldEdit(this, site, "restingPeriods", Integer
						.valueOf(v)));

			}
		} else if (evt.getItem().getName().equals("End of Lease Period")) {
			if (evt.getNewValue() instanceof Period) {
				Period p = (Period) evt.getNewValue();
				prj.execute(new FieldEdit(this, site, "timingOfLease", Integer
						.valueOf(p.getPeriodIndex())));
			}else {
				prj.execute(new FieldEdit(this, site, "timingOfLease", null));
			}

		} else if (evt.getItem().getName().equals("Lease Renegotiation Cost")) {
			if (evt.getNewValue() instanceof String) {
				String v = (String) evt.getNewValue();
				if (v.equals("")) {
					v = "0";
				}
				prj.execute(new FieldEdit(this, site, "costOfLease", Double
						.valueOf(v)));
			}
		} else if (evt.getItem().getName().equals("First Period Possible")) {
			if (evt.getNewValue() instanceof Period) {
				Period p = (Period) evt.getNewValue();
				// Like the earliest acquisition period, this one is only ever replaced, never
				// cleared.
				prj.execute(new FieldEdit(this, site, "reusedPossiblePeriod",
						Integer.valueOf(p.getPeriodIndex())));
			}
		} else if (evt.getItem().getName().equals("Maximum Rate")) {
			if (evt.getNewValue() instanceof String) {
				String v = (String) evt.getNewValue();
				if (v.equals("")) {
					v = "0";
				}
				prj.execute(new FieldEdit(this, site, "reusedVolume", Double
						.valueOf(v)));
			}
		} else if (evt.getItem().getName().equals("Capacity")) {
			// The table sends rows of cell values. An empty cell leaves that TopographyRelation
			// property at its default, and non-empty cells are cast to String and parsed.
			Object[][] values = (Object[][]) evt.getNewValue();
			ArrayList<TopographyRelation> relations = new ArrayList<TopographyRelation>();
			for (int i = 0; i < values.length; i++) {
				TopographyRelation tr = new TopographyRelation();
				if (!values[i][0].equals("")) {
					tr.setCapacity(Double.parseDouble((String) values[i][0]));
				}
				if (!values[i][1].equals("")) {
					tr.setElevation(Double.parseDouble((String) values[i][1]));
				}
				if (!values[i][2].equals("")) {
					tr.setSurfaceArea(Double.parseDouble((String) values[i][2]));
				}
				relations.add(tr);
			}

			// Rows are sorted by TopographyRelation's own ordering and then compared with the
			// stored list, so an edit is executed only when the sorted rows differ from what the
			// site holds.
			Collections.sort(relations);
			if (!relations
					.equals(((TransferSite) site).getTopographyRelations())) {
				prj.execute(new FieldEdit(this, site, "topographyRelations",
						relations));
			}
		}

	}
	
	@Override
	public TransferSiteFacade clone(){
		// Clones the underlying site and wraps the copy in a new facade, which gets a freshly
		// built style; if the site clone returns null, so does this method.
		TransferSite ts = (TransferSite) site.clone();
		if (ts != null) {
			return new TransferSiteFacade(ts);
		} else {
			return null;
		}
	}
	
	/**
	 * Returns the column names for a spreadsheet display.
	 * 
	 * @return String[] column names
	 */
	public static String[] getColumnNames(){
		// The order must match getDataFields position by position: 21 columns for 21 values. Can
		// Accumulate Material has no column.
		return new String[]{
			"Name",
			"Category",
			"Longitude",
			"Latitude",
			"Initial Storage",
			"Wet-to-Dry Ratio",
			"Maximum Addition",
			"OM&R Per Period",
			"Unit Disposal Cost",
			"Reuse Unit Benefit",
			"NER Benefit",
			"Acquisition Cost",
			"Earliest Acquisition Period",
			"Latest Acquisition Period",
			"Periods Before Resting",
			"Resting Periods",
			"End of Lease Period",
			"Lease Renegotiation",
			"Lease Renegotiation Cost",
			"First Period Possible",
			"Maximum Rate"
		};
	}
	
	/**
	 * Returns the site data, in the same order as the column names, for
	 * a spreadsheet display.
	 * 
	 * @return ArrayList of objects
	 */
	@Override
	public ArrayList<Object> getDataFields(){
		// Rebuilds the same index-to-Period list as getPropertyModel, so period cells hold Period
		// objects rather than raw indices.
		ProjectModel model = Project.getActiveProject().getProjectModel();

		ArrayList<Period> periods = new ArrayList<Period>();
		for (int i = 0; i < model.getNumberOfPeriods(); i++) {
			periods.add(new Period(Utilz.getPeriodLabels(i), i));
		}
		
		ArrayList<Object> dataFields = new ArrayList<Object>();
		TransferSite ts = (TransferSite)site;
		dataFields.add(ts.getName());
		dataFields.add(ts.getCategory());
		dataFields.add(ts.getLongitude());
		dataFields.add(ts.getLatitude());
		dataFields.add(ts.getInitialVolume());
		dataFields.add(ts.getDispersionRatio());
		// May add null when the site has no addition limit.
		dataFields.add(ts.getMaterialPerPeriod());
		dataFields.add(ts.getMaintenancePerPeriod());
		dataFields.add(ts.getUnitDisposalCost());
		dataFields.add(ts.getUnitReuseBenefit());
		dataFields.add(ts.getUnitNERBenefit());
		dataFields.add(ts.getAcquisitionCost());
		
		// An out-of-range earliest period falls back to the first period, while out-of-range
		// latest and lease periods below become null; for example, with 3 periods an earliest
		// index of 7 gives period 0.
		if (ts.getEarlyAcquisitionPeriod() >= 0 && ts.getEarlyAcquisitionPeriod() < periods.size()) {
			dataFields.add(periods.get(ts.getEarlyAcquisitionPeriod()));
		} else {
			dataFields.add(periods.get(0));
		}
		if (ts.getLatestAcquisitionPeriod() != null
				&& ts.getLatestAcquisitionPeriod() >= 0 && ts.getLatestAcquisitionPeriod() < periods.size()) {
			dataFields.add(periods.get(ts.getLatestAcquisitionPeriod()));
		} else {
			// An unset or out-of-range latest acquisition period becomes an empty (null) cell.
			dataFields.add(null);
		}
		// Added as the nullable Integer without conversion, so an unset value gives a null cell.
		dataFields.add(ts.getPeriodsBeforeResting());
		dataFields.add(ts.getRestingPeriods());
		if (ts.getTimingOfLease() != null
				&& ts.getTimingOfLease() >= 0 && ts.getTimingOfLease() < periods.size()) {
			dataFields.add(periods.get(ts.getTimingOfLease()));
		} else {
			// An unset or out-of-range lease end becomes a null cell.
			dataFields.add(null);
		}
		dataFields.add(ts.getLeaseRenegotiation());
		dataFields.add(ts.getCostOfLease());

		if (ts.getReusedPossiblePeriod() >= 0 && ts.getReusedPossiblePeriod() < periods.size()) {
			dataFields.add(periods.get(ts.getReusedPossiblePeriod()));
		} else {
			dataFields.add(periods.get(0));
		}
		// This is the 21st value, matching Maximum Rate as the last column name.
		dataFields.add(ts.getReusedVolume());
		
		return dataFields;
	}
}
