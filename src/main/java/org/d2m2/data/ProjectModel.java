package org.d2m2.data;

import java.util.ArrayList;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The Class ProjectModel.
 */
@Root
@Default(DefaultType.FIELD)
public class ProjectModel {

	public static enum ConditionType {
		EQUAL, LESS, GREATER
	}

	public static enum SystemOfUnits {
		SI, ENGLISH
	}

	//
	// Project Fields

	/** The project Filename. */
	@Element(required = false)
	protected String projectName;

	/** The title. */
	@Element(required = false)
	protected String title;

	/** The description. */
	@Element(required = false)
	protected String description;

	/** The user credentials. */
	@Element(required = false)
	protected String userCredentials;

	//
	// Planning Horizon Fields

	/** the period increment type. */
	@Element(required = false)
	protected IncrementType periodIncrement;

	/** The number of periods. */
	protected int numberOfPeriods;

	/** The first period. */
	protected int firstPeriod;

	/** The first increment in the planning horizon. */
	@Element(required = false)
	protected int firstIncrement;

	/** The discount rate. */
	protected double discountRate;

	//
	// Optimization Methods Fields

	/** The numberOfIterations. */
	protected int numberOfIterations;

	// A flag indicating whether to minimize or maximize the objective function
	protected boolean minimize;

	//
	// System of Units Fields

	/** The SystemOfUnits. */
	protected SystemOfUnits systemOfUnits;

	/**
	 * This is private but still serialized. It is optional, so a file without it keeps KILOMETER
	 * from the constructor.
	 */
	@Element(required = false)
	private MapUnit mapUnit;

	//
	// Optimization Criteria Fields

	protected ArrayList<OptimizationCriterion> optimizationCriteria;

	//
	// Site Categories Fields

	/** The categories. */
	protected ArrayList<Category> categories;

	//
	// Equipment Fields

	/** The equipment list. */
	protected ArrayList<Equipment> equipmentList;

	//
	// Links Fields

	/**
	 * the network diagram.
	 */
	protected NetworkDiagram networkDiagram;

	protected ArrayList<UserSpecifiedOperation> userSpecifiedOperations;

	//
	// System-wide Constraints Fields

	protected ArrayList<SystemWideConstraint> systemWideConstraints;

	/**
	 * Optional, so a file without it keeps the empty list created in the constructor rather than
	 * null.
	 */
	@ElementList(required = false)
	protected ArrayList<RouteConstraint> routeConstraints;

	@Element(required = false)
	protected String backgroundImage;

	/**
	 * Instantiates a new project model.
	 */
	public ProjectModel() {

		// Project Fields
		this.projectName = "Project";
		this.title = "New Project";
		this.description = "";
		this.userCredentials = "";

		// Planning Horizon
		this.periodIncrement = IncrementType.ANNUAL;
		// A new project spans one period starting at index 0.
		this.numberOfPeriods = 1;
		this.firstPeriod = 0;
		this.firstIncrement = 0;
		this.discountRate = 0.00;

		// Optimization Methods
		this.numberOfIterations = 1;
		this.minimize = true;

		// Units
		this.systemOfUnits = SystemOfUnits.SI;

		// Map distances default to kilometers.
		this.mapUnit = MapUnit.KILOMETER;

		// Optimization Criteria
		this.optimizationCriteria = new ArrayList<OptimizationCriterion>();

		// Equipment
		this.equipmentList = new ArrayList<Equipment>();

		// Site Categories
		this.categories = new ArrayList<Category>();

		// Network Diagram
		this.networkDiagram = new NetworkDiagram();

		// Every list starts empty, never null, so the add methods work on a fresh model.
		this.userSpecifiedOperations = new ArrayList<UserSpecifiedOperation>();

		// System-wide Constraints
		this.systemWideConstraints = new ArrayList<SystemWideConstraint>();
		this.routeConstraints = new ArrayList<RouteConstraint>();

		// Background Image
		this.backgroundImage = "";
	}

	/**
	 * Returns the project Filename.
	 * 
	 * @return the project Filename
	 */
	public String getProjectName() {
		return projectName;
	}

	/**
	 * Sets the project name.
	 * 
	 * @param projectName
	 *            the new project name
	 */
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	/**
	 * Returns the title.
	 * 
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Sets the title.
	 * 
	 * @param title
	 *            the new title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Returns the project description.
	 * 
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Sets the project description.
	 * 
	 * @param description
	 *            the new description
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Returns the user credentials.
	 * 
	 * @return the user credentials
	 */
	public String getUserCredentials() {
		return userCredentials;
	}

	/**
	 * Sets the user credentials.
	 * 
	 * @param userCredentials
	 *            the new user credentials
	 */
	public void setUserCredentials(String userCredentials) {
		this.userCredentials = userCredentials;
	}

	/**
	 * Retrieves the increment in the planning horizon to be used.
	 * 
	 * @return the period increment type
	 */
	public IncrementType getPeriodIncrement() {
		return periodIncrement;
	}

	/**
	 * Sets the increment type in the planning horizon.
	 * 
	 * @param incrementType
	 *            the new period increment.
	 */
	public void setPeriodIncrement(IncrementType incrementType) {
		periodIncrement = incrementType;
	}

	/**
	 * Returns the number of periods in the planning horizon.
	 * 
	 * @return the number of periods
	 */
	public int getNumberOfPeriods() {
		return numberOfPeriods;
	}

	/**
	 * Sets the number of periods in the planning horizon.
	 * 
	 * @param numberOfPeriods
	 *            the new number of periods
	 */
	public void setNumberOfPeriods(int numberOfPeriods) {
		this.numberOfPeriods = numberOfPeriods;
	}

	/**
	 * Returns the first period indicated.
	 * 
	 * @return the first period
	 */
	public int getFirstPeriod() {
		return firstPeriod;
	}

	/**
	 * Sets the first period indicated.
	 * 
	 * @param firstPeriod
	 *            the new first period
	 */
	public void setFirstPeriod(int firstPeriod) {
		this.firstPeriod = firstPeriod;
	}

	/**
	 * Retrieves the first increment in the planning horizon.
	 * 
	 * @return the first increment of the planning horizon.
	 */
	public int getFirstIncrement() {
		return firstIncrement;
	}

	/**
	 * Sets the first increment as a base from which to count forward.
	 * 
	 * @param firstIncrement
	 *            the first increment index in the planning horizon.
	 */
	public void setFirstIncrement(int firstIncrement) {
		this.firstIncrement = firstIncrement;
	}

	/**
	 * Returns the discount rate.
	 * 
	 * @return the discount rate
	 */
	public double getDiscountRate() {
		return discountRate;
	}

	/**
	 * Sets the discount rate.
	 * 
	 * @param discountRate
	 *            the new discount rate
	 */
	public void setDiscountRate(double discountRate) {
		this.discountRate = discountRate;
	}

	/**
	 * Retrieves the number of iterations in the search algorithm. Larger values
	 * may lead to more comprehensive solutions, but may take longer to find
	 * those.
	 * 
	 * @return the number of iterations in the search algorithm
	 */
	public int getNumberOfIterations() {
		return numberOfIterations;
	}

	/**
	 * Sets the number of iterations in the search algorithm.
	 * 
	 * @param numberOfIterations
	 *            the number of iterations
	 */
	public void setNumberOfIterations(int numberOfIterations) {
		this.numberOfIterations = numberOfIterations;
	}

	/**
	 * Returns the system of units.
	 * 
	 * @return the system of units
	 */
	public SystemOfUnits getSystemOfUnits() {
		return systemOfUnits;
	}

	/**
	 * Sets the system of units.
	 * 
	 * @param systemOfUnits
	 *            the new system of units
	 */
	public void setSystemOfUnits(SystemOfUnits systemOfUnits) {
		this.systemOfUnits = systemOfUnits;
	}

	public MapUnit getMapUnit() {
		return mapUnit;
	}

	public void setMapUnit(MapUnit mapUnit) {
		this.mapUnit = mapUnit;
	}

	/**
	 * Returns the network diagram.
	 * 
	 * @return the network diagram
	 */
	public NetworkDiagram getNetworkDiagram() {
		return networkDiagram;
	}

	/**
	 * Sets the network diagram.
	 * 
	 * @param networkDiagram
	 *            the new network diagram
	 */
	public void setNetworkDiagram(NetworkDiagram networkDiagram) {
		this.networkDiagram = networkDiagram;
	}

	/**
	 * Adds the equipment.
	 * 
	 * @param equipment
	 *            the equipment
	 */
	public void addEquipment(Equipment equipment) {
		// Appends without a duplicate check.
		equipmentList.add(equipment);
	}

	/**
	 * Adds a site category.
	 * 
	 * @param category
	 *            the category
	 */
	public void addCategory(Category category) {
		categories.add(category);
	}

	public boolean isMinimize() {
		return minimize;
	}

	public void setMinimize(boolean minimize) {
		this.minimize = minimize;
	}

	public ArrayList<OptimizationCriterion> getOptimizationCriteria() {
		// Returns the live list, so changes made by callers change the model.
		return optimizationCriteria;
	}

	/**
	 * Builds a new list on each call. Removing from it leaves the model unchanged, but the
	 * criteria are the same objects. Order follows optimizationCriteria.
	 */
	public ArrayList<OptimizationCriterion> getEnabledCriteria() {
		ArrayList<OptimizationCriterion> criteria = new ArrayList<OptimizationCriterion>();

		for (OptimizationCriterion oc : optimizationCriteria) {
			if (oc.isEnabled()) {
				criteria.add(oc);
			}
		}

		return criteria;
	}

	public void setOptimizationCriteria(
			ArrayList<OptimizationCriterion> optimizationCriteria) {
		// Stored by reference. A null value makes getEnabledCriteria throw.
		this.optimizationCriteria = optimizationCriteria;
	}

	/**
	 * Returns the equipment.
	 * 
	 * @return the equipment
	 */
	public ArrayList<Equipment> getEquipmentList() {
		return equipmentList;
	}

	/**
	 * Returns the site categories.
	 * 
	 * @return the site categories
	 */
	public ArrayList<Category> getCategories() {
		return categories;
	}

	/**
	 * Retrieves an array of unique categories in the project model
	 * 
	 * @return an array of categories
	 */
	public ArrayList<Category> getUniqueCategories() {
		// Keeps only site categories; link and equipment categories are dropped. Two entries count
		// as duplicates only when they have the same class and equal identifiers, and the first
		// one stays. For example, a dredge "D" and a disposal "D" are both kept. A null identifier
		// throws.
		ArrayList<Category> unique = new ArrayList<Category>();

		for (Category c : categories) {
			if (c instanceof SiteCategory) {
				SiteCategory sc = (SiteCategory) c;
				boolean found = false;

				for (Category c1 : unique) {
					if (c1 instanceof SiteCategory) {
						SiteCategory sc1 = (SiteCategory) c1;

						// getClass is used rather than instanceof, so a subclass is never merged
						// with its parent class.
						if ((sc.getClass() == sc1.getClass())
								&& (sc.getIdentifier().equals(
										sc1.getIdentifier()))) {
							found = true;
							break;
						}
					}
				}

				if (!found) {
					unique.add(sc);
				}
			}
		}

		return unique;
	}

	/**
	 * Sets the user specified operations.
	 *
	 * @param userSpecifiedOperations
	 *            the user specified operations
	 */
	public void setUserSpecifiedOperations(
			ArrayList<UserSpecifiedOperation> userSpecifiedOperations) {
		this.userSpecifiedOperations = userSpecifiedOperations;
	}

	/**
	 * Returns the user specified operations.
	 * 
	 * @return the user specified operations.
	 */
	public ArrayList<UserSpecifiedOperation> getUserSpecifiedOperations() {
		return userSpecifiedOperations;
	}

	/**
	 * Adds the user specified operation.
	 * 
	 * @param userSpecifiedOperation
	 *            the user specified operation
	 */
	public void addUserSpecifiedOperation(
			UserSpecifiedOperation userSpecifiedOperation) {
		this.userSpecifiedOperations.add(userSpecifiedOperation);
	}

	/**
	 * Sets the system-wide constraints.
	 * 
	 * @param systemWideConstraints
	 *            the new system-wide constraints
	 */
	public void setSystemWideConstraints(
			ArrayList<SystemWideConstraint> systemWideConstraints) {
		this.systemWideConstraints = systemWideConstraints;
	}

	/**
	 * Adds the system-wide constraint.
	 * 
	 * @param systemWideConstraint
	 *            the system constraint
	 */
	public void addSystemWideConstraint(
			SystemWideConstraint systemWideConstraint) {
		this.systemWideConstraints.add(systemWideConstraint);
	}

	/**
	 * Returns the system-wide constraints.
	 * 
	 * @return the system-wide constraints
	 */
	public ArrayList<SystemWideConstraint> getSystemWideConstraints() {
		return systemWideConstraints;
	}

	/**
	 * Returns the route-specific constraints
	 * 
	 * @return the route constraints
	 */
	public ArrayList<RouteConstraint> getRouteConstraints() {
		return routeConstraints;
	}

	/**
	 * Adds the route-specific constraint.
	 * 
	 * @param routeConstraint
	 *            the route constraint
	 */
	public void addRouteConstraint(RouteConstraint routeConstraint) {
		this.routeConstraints.add(routeConstraint);
	}

	/**
	 * Retrieves the equipment of specified category. If multiple of the same
	 * category exist, the first one defined in the project model is returned.
	 * 
	 * @param category
	 *            the equipment category.
	 * @return the equipment with specified category.
	 */
	public Equipment getEquipment(EquipmentCategory category) {

		for (Equipment e : equipmentList) {
			// Compares the category by identity. Equipment in an equal but separate category
			// instance is not matched.
			if (e.getCategory() == category) {
				return e;
			}
		}

		return null;
	}

	public String getBackgroundImage() {
		return backgroundImage;
	}

	public void setBackgroundImage(String backgroundImage) {
		this.backgroundImage = backgroundImage;
	}

	/**
	 * Returns true if the specified equipment is in the project model.
	 * 
	 * @param equipment
	 *            the equipment to use.
	 * @return true, if the equipment exists.
	 */
	public boolean containsEquipment(Equipment equipment) {

		// Identity comparison, not equals.
		for (Equipment e : equipmentList) {
			if (e == equipment) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns true if the specified category is in the project model.
	 * 
	 * @param category
	 *            the category to use.
	 * @return true, if the category exists.
	 */
	public boolean containsCategory(Category category) {

		for (Category c : categories) {
			if (c == category) {
				return true;
			}
		}

		return false;
	}

	@Override
	public String toString() {
		return projectName;
	}

	/**
	 * Retrieves the dredge site category with the specified name.
	 * 
	 * @param name
	 *            the name of the category
	 * @return the category.
	 */
	public DredgeSiteCategory getDredgeSiteCategory(String name) {

		// An empty name returns null without scanning, so a category named "" is never found by
		// these lookups. A null name throws.
		if (name.equals(""))
			return null;

		for (Category c : categories) {
			// Names are matched within this type only, and the first one in list order wins.
			if ((c instanceof DredgeSiteCategory) && (c.getName().equals(name))) {
				return (DredgeSiteCategory) c;
			}
		}
		return null;

	}

	/**
	 * Retrieves the transfer site category with the specified name.
	 * 
	 * @param name
	 *            the name of the category
	 * @return the category.
	 */
	public TransferSiteCategory getTransferSiteCategory(String name) {

		if (name.equals(""))
			return null;

		for (Category c : categories) {
			if ((c instanceof TransferSiteCategory)
					&& (c.getName().equals(name))) {
				return (TransferSiteCategory) c;
			}
		}
		return null;

	}

	/**
	 * Retrieves the disposal site category with the specified name.
	 * 
	 * @param name
	 *            the name of the category
	 * @return the category.
	 */
	public DisposalSiteCategory getDisposalSiteCategory(String name) {

		if (name.equals(""))
			return null;

		for (Category c : categories) {
			if ((c instanceof DisposalSiteCategory)
					&& (c.getName().equals(name))) {
				return (DisposalSiteCategory) c;
			}
		}
		return null;

	}

	/**
	 * Gets the link category.
	 *
	 * @param name
	 *            the name
	 * @return the link category
	 */
	public LinkCategory getLinkCategory(String name) {

		if (name.equals(""))
			return null;

		for (Category c : categories) {
			if ((c instanceof LinkCategory) && (c.getName().equals(name))) {
				return (LinkCategory) c;
			}
		}
		return null;

	}

	/**
	 * Gets the equipment category.
	 *
	 * @param name
	 *            the name
	 * @return the equipment category
	 */
	public EquipmentCategory getEquipmentCategory(String name) {

		if (name.equals(""))
			return null;

		for (Category c : categories) {
			if ((c instanceof EquipmentCategory) && (c.getName().equals(name))) {
				return (EquipmentCategory) c;
			}
		}
		return null;

	}

	/**
	 * Gets the equipment.
	 *
	 * @param name
	 *            the name
	 * @return the equipment
	 */
	public Equipment getEquipment(String name) {
		if (name.equals(""))
			return null;

		for (Equipment e : equipmentList) {
			if (e.getName().equals(name)) {
				return e;
			}
		}
		return null;
	}

	/**
	 * Gets the link.
	 *
	 * @param name
	 *            the name
	 * @return the link
	 */
	public Link getLink(String name) {
		if (name.equals(""))
			return null;

		// Searches only the current diagram's links. The first link with the name is returned.
		for (Link l : networkDiagram.getLinks()) {
			if (l.getName().equals(name)) {
				return l;
			}
		}
		return null;
	}

	/**
	 * Gets the category by name.
	 *
	 * @param name
	 *            the name
	 * @return the category
	 */
	public Category getCategory(String name) {
		if (name.equals(""))
			return null;

		// Searches across all category types. When two types share a name, the one earlier in the
		// list is returned.
		for (Category c : categories) {
			if ((c.getName().equals(name))) {
				return c;
			}
		}
		return null;
	}
}
