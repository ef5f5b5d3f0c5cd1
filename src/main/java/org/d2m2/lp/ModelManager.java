package org.d2m2.lp;

import java.util.ArrayList;

import lpsolve.AbortListener;
import lpsolve.LpSolve;
import lpsolve.LpSolveException;

import org.d2m2.app.etc.Utilz;
import org.d2m2.app.project.Criteria;
import org.d2m2.data.DisposalSite;
import org.d2m2.data.DistanceVsCostRelation;
import org.d2m2.data.DredgeSite;
import org.d2m2.data.Equipment;
import org.d2m2.data.Link;
import org.d2m2.data.NetworkDiagram;
import org.d2m2.data.OptimizationCriterion;
import org.d2m2.data.ProjectModel;
import org.d2m2.data.RouteConstraint;
import org.d2m2.data.Site;
import org.d2m2.data.SystemWideConstraint;
import org.d2m2.data.TransferLink;
import org.d2m2.data.TransferSite;
import org.d2m2.data.TransportationEquipment;
import org.d2m2.data.TransportationLink;
import org.d2m2.data.UserSpecifiedOperation;
import org.d2m2.reports.CostBenefit;

public class ModelManager {

	protected ArrayList<Model> models;
	protected ProjectModel prj = null;

	static {
		// The native libraries are loaded once per class. If they are missing, the Error is
		// swallowed, and the problem surfaces only when LpSolve is first used.
		try{
			System.loadLibrary("lpsolve55");
			System.loadLibrary("lpsolve55j");
		} catch (Error e) {
			//lpsolve library is not found
		}
	}

	/**
	 * Default constructor.
	 */
	public ModelManager() {
		models = new ArrayList<Model>();
	}

	public ArrayList<Model> getModels() {
		return models;
	}

	public boolean calculate(ProjectModel prj) throws LpSolveException, InterruptedException {
		this.prj = prj;
		// Each run replaces the previous list of models, so getModels returns only the latest run.
		models = new ArrayList<Model>();

		Model m = fillModel(prj.getOptimizationCriteria());
		m.setName("Optimal");
		models.add(m);

		return calculateModel(m);
	}

	public boolean calculateVaryingWeights(ProjectModel prj, ArrayList<Criteria> solutions) throws LpSolveException, InterruptedException{
		this.prj = prj;
		models = new ArrayList<Model>();

		for (Criteria solution : solutions) {
			Model m = fillModel(solution.getCriteria());
			String name = "Solution ";
			for (OptimizationCriterion oc : m.getCriteria()) {
				name += oc.getName() + " (" + String.valueOf(oc.getWeight()) + ") ";
			}
			m.setName(name);
			models.add(m);
		}
		// Each weight combination is solved independently. One optimal result is enough to report
		// success.
		int solutionCount = 0; //at least one solution is required
		for (Model m : models) {
			if (calculateModel(m))
				solutionCount++;
		}
		return solutionCount > 0;
	}

	public boolean calculateByExclusion(ProjectModel prj) throws LpSolveException, InterruptedException{
		this.prj = prj;
		models = new ArrayList<Model>();

		Model m = fillModel(prj.getOptimizationCriteria());
		m.setName("Optimal");
		models.add(m);

		ArrayList<OptimizationCriterion> criteria = prj.getOptimizationCriteria();
		boolean optimal = calculateModel(m);
		if (optimal) {
			for (RouteConstraint rc : prj.getRouteConstraints()) {
				Model m1 = fillModel(prj.getOptimizationCriteria());
				String startLabel = Utilz.getPeriodLabels(rc.getStartPeriod());
				String endLabel = Utilz.getPeriodLabels(rc.getEndPeriod());
				if (rc.isMinimize())
					m1.setName("Minimum " + rc.getCriterion() + " " + startLabel + "/" + endLabel);
				else
					m1.setName("M\u0430\u0445imum " + rc.getCriterion() + " " + startLabel + "/" + endLabel);

				//In each period find the link with the minimum or maximum criterion cost
				//Then exclude these links from the network
				ArrayList<Link> links = new ArrayList<Link>(); //list of maximum or minimum links
				for (int i = rc.getStartPeriod(); i <= rc.getEndPeriod(); i++) { //for each period of the route constraint
					double min = Double.MAX_VALUE;
					// -Double.MAX_VALUE is the lowest double. Double.MIN_VALUE is positive and
					// would not work as a starting maximum.
					double max = -Double.MAX_VALUE;
					Link foundLink = null;

					for (Variable v : m.getVariables()) {
						if (v.getPeriod() == i) {
							if (v instanceof DisposedVariable || v instanceof TransferedVariable) {
								Link l = null;
								double distance;
								if (v instanceof DisposedVariable) {
									l = ((DisposedVariable)v).getLink();
									distance = ((TransportationLink)l).getDistance();
								} else {
									l = ((TransferedVariable)v).getLink();
									distance = ((TransferLink)l).getDistance();
								}
								if (l != null) {
									// A zero stored distance falls back to the distance computed
									// from site coordinates. The objective and the reports use the
									// same fallback.
									if (distance == 0)
										distance = ModelUtilz.getDistance(l, prj.getSystemOfUnits(), prj.getMapUnit());
									double cost = getCriterionCost(criteria, rc.getCriterion(), l.getEquipment(), distance);
									if (rc.isMinimize()) {
										// Links are ranked by criterion cost times the volume they
										// carried in the optimal run, one link per period.
										if (cost * v.getValue() < min) {
											min = cost * v.getValue();
											foundLink = l;
										}
									} else {
										if (cost * v.getValue() > max) {
											max = cost * v.getValue();
											foundLink = l;
										}
									}
								}
							}
						}
					}

					//Exclude the minimum or maximum link from the next calculation
					if (foundLink != null) { //if any link was found
						links.add(foundLink);
					}
				}

				//Now we have a list of maximum or minimum links from individual calculations
				//Exclude them from the network: set their maximum variable value to 0
				for (Variable v : m1.getVariables()) {
					// Excluded links are blocked only inside the route constraint's period range,
					// in a fresh copy of the model.
					if (v.getPeriod() >= rc.getStartPeriod() && v.getPeriod() <= rc.getEndPeriod()) {
						if (v instanceof DisposedVariable) {
							if (links.contains(((DisposedVariable)v).getLink())) {
								v.setMaxValue(0);
							}
						} else if (v instanceof TransferedVariable) {
							if (links.contains(((TransferedVariable)v).getLink())) {
								v.setMaxValue(0);
							}
						}
					}
				}

				// An exclusion run is kept only if it solves optimally. The base run is always
				// kept.
				if (calculateModel(m1))
					models.add(m1);
			}
		}

		return optimal;
	}

	public String checkModel(ProjectModel prj) {
		ArrayList<String> warnings = new ArrayList<String>();

    	int dredgeSiteCount = 0;
    	int disposalSiteCount = 0;
    	for (Site s : prj.getNetworkDiagram().getSites()) { //go through the sites
    		if (s instanceof DredgeSite)
    			dredgeSiteCount++;
    		else if (s instanceof DisposalSite)
    			disposalSiteCount++;
    	}
    	// Expects at least one optimization criterion; index 0 is the cost criterion.
    	if (!prj.getOptimizationCriteria().get(0).isEnabled()) { //cost criterion cannot be disabled
    		warnings.add("The cost criterion cannot be disabled");
    	}
    	if (prj.getOptimizationCriteria().get(0).getWeight() == 0) //cost criterion weight cannot be set to zero
    		warnings.add("The cost criterion weight cannot be set to zero");
    	if (dredgeSiteCount == 0) //there should be at least one dredge site
    		warnings.add("Add at least one dredge site");
    	if (disposalSiteCount == 0) //there should be at least one disposal site
    		warnings.add("Add at least one disposal site");
    	if (prj.getNumberOfPeriods() <= 0) //number of periods must be greater than zero
    		warnings.add("Number of periods must be greater than zero");

    	//Check the network diagram
    	for (Site s : prj.getNetworkDiagram().getSites()) {
    		if (prj.getNetworkDiagram().getRelatedLinks(s).isEmpty()) //each site must be connected to the others
    			warnings.add(s.getName() + ": must be connected to the others");
    		if (s instanceof TransferSite) {
    			TransferSite ts = (TransferSite) s;
    			if (ts.getTopographyRelations().size() < 2) //check capacity topography relations table
    				warnings.add(s.getName() + ": add at least two points to the capacity relationships");
    		}
    	}

    	for (Link l : prj.getNetworkDiagram().getLinks()) {
    		if (l instanceof TransportationLink) {
    			TransportationLink tl = (TransportationLink)l;
    			if (tl.getEquipment() == null)
    				warnings.add(l.getName() + ": Equipment must be provided");
    			// && binds tighter than ||. A warning is raised when the distance is zero and
    			// either end has both coordinates equal to zero.
    			if (tl.getDistance() == 0 && (tl.getSource().getLongitude() == 0 && tl.getSource().getLatitude() == 0 || tl.getTarget().getLongitude() == 0 && tl.getTarget().getLatitude() == 0))
    				warnings.add(l.getName() + ": Provide distance or coordinates between sites");
    		} else if (l instanceof TransferLink) {
    			TransferLink tl = (TransferLink)l;
    			if (tl.getEquipment() == null)
    				warnings.add(l.getName() + ": Equipment must be provided");
    			if (tl.getDistance() == 0 && (tl.getSource().getLongitude() == 0 && tl.getSource().getLatitude() == 0 || tl.getTarget().getLongitude() == 0 && tl.getTarget().getLatitude() == 0))
    				warnings.add(l.getName() + ": Provide distance or coordinates between sites");
    		}
    	}

    	//check the equipment table - distance to cost relations matrix
    	for (Equipment e : prj.getEquipmentList()) {
    		if (e instanceof TransportationEquipment) {
    			TransportationEquipment te = (TransportationEquipment) e;
    			if (te.getDistanceVsCostRelations().isEmpty())
    				warnings.add(e.getName() + ": Distance vs cost dependencies are not provided");
    		}
    	}

		StringBuilder sb = new StringBuilder();

    	//collect at most maxLines warnings
		int maxLines = 30; //maximum lines of error messages
    	// At most 30 warnings are joined. An empty string means no warnings.
    	for (int i = 0; i < warnings.size() && i < maxLines; i++) {
    		sb.append(warnings.get(i));
    		sb.append(System.getProperty("line.separator"));
    	}

		return sb.toString();
	}


	/**
	 * Creates variables, constraints and objectives and populates the model.
	 * @throws InterruptedException
	 */
	private Model fillModel(ArrayList<OptimizationCriterion> criteria) throws InterruptedException {

		// Without a project there is no model; calculateModel returns false for null.
		if (prj != null) {
			Model model = new Model();
			model.setCriteria(criteria);

			//create the variables
			createVariables(model);

			// Site constraints are built per period before the fixed-cost rows, so row order is
			// deterministic. This keeps R1, R2 and so on stable between runs.
			for (int i = 0; i < prj.getNumberOfPeriods(); i++) { //for each time period
				//Add constraints
				for (Site s : prj.getNetworkDiagram().getSites()) { //for each site
					if (s instanceof DredgeSite) { //dredge sites constraints
						createDredgeConstraint(model, i, (DredgeSite)s);
					} else if (s instanceof TransferSite) { //capacity constraints
						createCapacityConstraint(model, i, (TransferSite)s);
						createDryMaterialConstraint(model, i, (TransferSite)s);
					}
				}

				//Interruption
				if (Thread.interrupted())
					throw new InterruptedException("Constraint filling interrupted");
			}

			//create fixed constraints linking each fixed cost variable to its related variable
			for (Variable v : model.getVariables()) {
				if (v instanceof FixedCostVariable) {
					createFixedConstraint(model, (FixedCostVariable)v);
				}
				//Interruption
				if (Thread.interrupted())
					throw new InterruptedException("Constraint filling interrupted");
			}

		    //create system-wide constraints
		    for (SystemWideConstraint swc : prj.getSystemWideConstraints())
		    	createSystemConstraint(model, swc);

			//create user specified operations
			for (UserSpecifiedOperation uso : prj.getUserSpecifiedOperations())
				createUserOperation(model, uso);

			//Interruption
			if (Thread.interrupted())
				throw new InterruptedException("Constraint filling interrupted");

			//Create objective function
			createObjective(criteria, model);

			return model;
		} else
			return null;
	}

	/**
	 * Builds the lp_solve problem from the model, solves it and stores the results in the model.
	 * @throws LpSolveException
	 * @throws InterruptedException
	 */
	private boolean calculateModel(Model model) throws LpSolveException, InterruptedException {

		boolean isOptimal = false;
		if (model != null) {
			LpSolve lp;
			int size = model.getVariables().size();
			// The problem starts with no rows and one column per model variable. Rows are appended
			// below in add-row mode, which must be switched off again before solve is called.
			lp = LpSolve.makeLp(0, size);
			lp.setAddRowmode(true);

			// Every row and the objective are passed as dense arrays over all columns. This index
			// array is shared by all of them: indices[k] = k + 1.
			int[] indices = new int[size];
			//add variables
			for (int i = 0; i < size; i++) {
				Variable v = model.getVariables().get(i);

				// Column i + 1 holds variable i. The results loop reads values back by the same
				// position, so the variable list must not be reordered between building and
				// reading.
				lp.setColName(i + 1, v.getName()); //lpsolve starts column indexes from 1

				// Binary columns are limited to 0 or 1, so the variable's min and max are not
				// applied to them.
				if (v instanceof FixedCostVariable) { //fixed cost variables are binary
					lp.setBinary(i + 1, true);
				} else { //not fixed cost variables
					lp.setBounds(i + 1, v.getMinValue(), v.getMaxValue());
				}
				indices[i] = i + 1;

				if (Thread.interrupted()) {
					if (lp.getLp() != 0)
						lp.deleteLp();
					throw new InterruptedException("Variables building interrupted");
				}
			}

			//add constraints
			for (int i = 0; i < model.getConstraints().size(); i++) {
				Constraint c = model.getConstraints().get(i);

				int type = LpSolve.EQ;
				if (c.conditionType == ProjectModel.ConditionType.EQUAL) {
					type = LpSolve.EQ;
				} else if (c.conditionType == ProjectModel.ConditionType.GREATER) {
					type = LpSolve.GE;
				} else if (c.conditionType == ProjectModel.ConditionType.LESS) {
					type = LpSolve.LE;
				}

				double value = c.getConditionValue();

				double[] coeffs = c.getCoefficients(model.getVariables());
				lp.addConstraintex(size, coeffs, indices, type, value);
				lp.setRowName(i + 1, "R" + String.valueOf(i + 1)); //lpsolve arrays start from 1

				if (Thread.interrupted()) {
					if (lp.getLp() != 0)
						lp.deleteLp();
					throw new InterruptedException("Constraints building interrupted");
				}
			}

			//set objective function
			Objective obj = model.getObjective();
			if (obj != null) {
				double[] coeffs = obj.getCoefficients(model.getVariables());
				lp.setObjFnex(size, coeffs, indices);
			}
					
			//solve
			lp.setAddRowmode(false);
			if (obj.isMinimize()) {
				lp.setMinim();
			} else {
				lp.setMaxim();
			}

			lp.setVerbose(LpSolve.SEVERE); //report messages

			//set the Event listener
			lp.putAbortfunc(new AbortListener() {
				// Thread.interrupted() also clears the flag. Returning true makes solve return
				// USERABORT, which is handled below by rethrowing as InterruptedException.
				public boolean abortfunc(LpSolve ls, Object userhandle) throws LpSolveException {
					if (Thread.interrupted()) { //thread is interrupted
						return true; //interrupt lp_solve
					} else { //thread is not interrupted
						return false;
					}
				}
			}, null);

			lp.setScaling(LpSolve.SCALE_GEOMETRIC);

			int res = lp.solve();
			if (res == LpSolve.OPTIMAL) { //optimal solution is found
				double[] vars = lp.getPtrVariables();
				// Negative solver values are clamped to zero before they are stored, so reported
				// volumes are never below zero.
				for (int i = 0; i < vars.length; i++) {
					if (i < model.getVariables().size()) {
						if (vars[i] < 0)
							vars[i] = 0;

						model.getVariables().get(i).setValue(vars[i]);
					}
				}
				
			    //Calculate the total cost associated with all the criteria
				for (int j = 0; j < model.getCriteria().size(); j++) {
					OptimizationCriterion oc = model.getCriteria().get(j);
				    double cost = 0;
				    if (oc.isEnabled()) {
	    			    for (Variable v : model.getVariables()) {
	    			    	// Period p is zero-based and discounted by (1 + r)^(p + 1). With r =
	    			    	// 0.05, period 0 divides by 1.05 and period 2 divides by 1.157625.
	    			    	double rate = Math.pow((1 + prj.getDiscountRate()), (v.getPeriod() + 1));
	    			    	if (v instanceof DisposedVariable) {
	    			    		TransportationLink l = ((DisposedVariable)v).getLink();
	    			    		double distance = l.getDistance();
	    			    		if (distance == 0)
	    			    			distance = ModelUtilz.getDistance(l, prj.getSystemOfUnits(), prj.getMapUnit());
	    			    		double c = getCriterionCost(model.getCriteria(), oc, l.getEquipment(), distance);
	    			    		cost += c / rate * v.getValue();
	    			    		// Criteria are matched by position and identity: index 0 is the
	    			    		// cost criterion and index 1 is the NER criterion. Unit disposal
	    			    		// cost and NER benefit are added only to those two totals.
	    			    		if (oc == model.getCriteria().get(0)) { //cost criterion
	    			    			cost += (l.getTarget().getUnitDisposalCost() / rate * v.getValue());
	    			    		} else if (oc == model.getCriteria().get(1)) { //additional criterion (NER Benefit)
	    			    			cost += (l.getTarget().getUnitNERBenefit() / rate * v.getValue());
	    			    		}
	    			    	} else if (v instanceof TransferedVariable) {
	    			    		TransferLink l = ((TransferedVariable)v).getLink();
	    			    		double distance = l.getDistance();
	    			    		if (distance == 0)
	    			    			distance = ModelUtilz.getDistance(l, prj.getSystemOfUnits(), prj.getMapUnit());
	    			    		double c = getCriterionCost(model.getCriteria(), oc, l.getEquipment(), distance);
	    			    		cost += c / rate * v.getValue();
	    			    		if (oc == model.getCriteria().get(0)) { //cost criterion
	    			    			cost += (l.getTarget().getUnitDisposalCost() / rate * v.getValue());
	    			    		} else if (oc == model.getCriteria().get(1)) { //additional criterion (NER Benefit)
	    			    			cost += (l.getTarget().getUnitNERBenefit() / rate * v.getValue());
	    			    		}
	    			    	} else if (v instanceof FixedCostVariable) {
	    			    		Link l = ((FixedCostVariable)v).getLink();
	    			    		if (v.getValue() > 0) {
	    			    			// The fixed charge counts once per period when the binary is
	    			    			// on, discounted like the flows.
	    			    			cost += (((TransportationEquipment)l.getEquipment()).getAverageFixedCost()[j] * l.getScalingFactor()[j] / rate);
	    			    		}
	    			    	}
	    			    }
	    			    model.addBenefit(new CostBenefit(oc.getName(), cost));
				    }
				}
			    
			    //Calculate NER benefit from reuse
			    double reuseBenefit = 0;
			    for (Variable v : model.getVariables()) {
			    	double rate = Math.pow((1 + prj.getDiscountRate()), (v.getPeriod() + 1));
			    	if (v instanceof ReusedVariable) {
	    		    	ReusedVariable rv = (ReusedVariable)v;
	    		    	reuseBenefit += (rv.getSite().getUnitReuseBenefit() / rate * v.getValue());
			    	}
			    }
			    model.addBenefit(new CostBenefit("Reuse benefit", reuseBenefit));
			    
				obj.setValue(lp.getObjective());
				model.setFixedCost(getFixedCost());
				isOptimal = true;
			} else if (res == LpSolve.USERABORT) { //interrupted by the user
		    	if (lp.getLp() != 0)
		    		lp.deleteLp();
		    	throw new InterruptedException("Solver Interrupted");
			}
		    	
			// Non-optimal results, such as infeasible or unbounded, free the native problem and
			// return false without throwing.
			if (lp.getLp() != 0)
				lp.deleteLp();
		}
	
    	return isOptimal;
    }
	
	/**
	 * Creates all types of variables.
	 * @param model
	 * @throws InterruptedException
	 */
	private void createVariables(Model model) throws InterruptedException {
		NetworkDiagram nd = prj.getNetworkDiagram();
		for (int i = 0; i < nd.getSites().size(); i++) { //go through the sites
			for (int j = 0; j < nd.getSites().size(); j++) { //go through the sites
				// getLink returns a Link or nothing for each ordered pair. The instanceof test
				// also rejects null, so pairs without a link create no variables.
				Link l = nd.getLink(nd.getSites().get(i), nd.getSites().get(j)); 
				if (l instanceof Link) {
					for (int p = 0; p < prj.getNumberOfPeriods(); p++) { //for each time period
						// Names are built from one-based site indexes and periods: Di1_2_3 means
						// site 1 to site 2 in period 3.
						String n = String.valueOf(i + 1) + "_" + String.valueOf(j + 1) + "_" + String.valueOf(p + 1);
						if (l instanceof TransportationLink) {
							TransportationLink tl = (TransportationLink)l;
							Variable v1 = new DisposedVariable(p, tl, "Di" + n); //regular variable for disposed sediment
							Variable v2 = new FixedCostVariable(p, tl, "Fi" + n, v1); //binary fixed charge variable. Associated with disposed variable.
							model.addVariable(v1);
							model.addVariable(v2);
							// Availability is judged by the target site. An unavailable target
							// caps the flow at zero but keeps the variable.
							if (!isAvailable(p, tl.getTarget())) //check the availability
								v1.setMaxValue(0); //if the disposal site is not available, set the maximum value to zero
						} else if (l instanceof TransferLink) {
							TransferLink tl = (TransferLink)l;
							Variable v1 = new TransferedVariable(p, tl, "Tr" + n); //regular variable for transferred sediment
							Variable v2 = new FixedCostVariable(p, tl, "Fi" + n, v1);
							model.addVariable(v1);
							model.addVariable(v2);
							if (!isAvailable(p, tl.getTarget())) //check the availability
								v1.setMaxValue(0); //if the transfer site is not available, set the maximum value to zero
						}
					}
				}
				if (Thread.interrupted())
					throw new InterruptedException("Variables filling interrupted");
			}
		}
		
		for (int i = 0; i < nd.getSites().size(); i++) { //go through the sites for reused and dry volume variables
			if (nd.getSites().get(i) instanceof TransferSite) {
			    TransferSite ts = (TransferSite)nd.getSites().get(i);
				//create reused and dry volume variables
			    for (int p = 0; p < prj.getNumberOfPeriods(); p++) { //for each time period
			    	String n = String.valueOf(i + 1) + "_" + String.valueOf(p + 1);
			    	// A reuse variable exists only when both reuse volume and unit benefit are
			    	// positive. Otherwise constraints simply have no Re term.
			    	if (ts.getReusedVolume() > 0 && ts.getUnitReuseBenefit() > 0) { //create a reused variable only if the reuse volume and benefit are greater than zero
						ReusedVariable rv = new ReusedVariable(p, ts, "Re" + n);
						model.addVariable(rv);
						if (!isAvailable(p, ts)) //check the availability
							rv.setMaxValue(0); //if the site is not available, set the reused volume to zero
			    	}
			    	DryVolumeVariable dr = new DryVolumeVariable(p, ts, "Dr" + n);
			    	//dry material accumulation in the last period
			    	if (ts.getCanAccumulateMaterial() == false && (ts instanceof TransferSite) && !(ts instanceof DisposalSite))
			        	if (p >= getLastPeriod(ts))
			        		dr.setMaxValue(0); //if site can't accumulate material in the last period
			    	model.addVariable(dr);
			    	
			    	//dry material accumulation from previous periods. This will be done when the constraints are created.
			    }
			}
			if (Thread.interrupted())
				throw new InterruptedException("Variables filling interrupted");
		}
	}
	
	/*
	 * Creates an objective function, which minimizes the total transportation cost for all variables.
	 */
	private void createObjective(ArrayList<OptimizationCriterion> criteria, Model model) {
		Objective obj = new Objective(prj.isMinimize());
		
		//Calculate total weight of all enabled criteria
		double totalWeight = 0;
		for (OptimizationCriterion oc : criteria) {
			if (oc.isEnabled())
				totalWeight += oc.getWeight();
		}
		
		//Calculate weight of the cost criterion to sum up the distance to cost values from the table
		double costWeight = 0; //cost weight of the main criterion
		if (criteria.get(0) != null && criteria.get(0).isEnabled()) { //cost criterion
			// Weights are normalised over the enabled criteria. Weights 3 and 1 give costWeight
			// 0.75 and nerWeight 0.25. This needs a nonzero total, which checkModel asks for
			// through the cost criterion. The list must hold at least two criteria.
			costWeight = criteria.get(0).getWeight() / totalWeight;
		}
		
		//Calculate weight of the NER criterion to sum up the transport cost and NER benefit
		double nerWeight = 0;
		if (criteria.get(1) != null && criteria.get(1).isEnabled()) { //NER criterion
			nerWeight = criteria.get(1).getWeight() / totalWeight;
		}
		
		for (Variable v : model.getVariables()) {
			double rate = Math.pow((1 + prj.getDiscountRate()), (v.getPeriod() + 1));
			if (v instanceof DisposedVariable) { //disposal variables need to be minimized
				TransportationLink tl = ((DisposedVariable)v).getLink();
				double distance = tl.getDistance();
				if (distance == 0)
					distance = ModelUtilz.getDistance(tl, prj.getSystemOfUnits(), prj.getMapUnit());
				// getCost already blends all enabled criteria by weight. Only the site unit costs
				// need weighting here.
				double cost = getCost(criteria, tl.getEquipment(), distance) / rate;
				cost += (((tl.getTarget().getUnitDisposalCost() * costWeight) +
						  (tl.getTarget().getUnitNERBenefit() * nerWeight)) / rate);
				v.setCost(cost);
				obj.addVariable(v, cost);
			} else if (v instanceof TransferedVariable) { //transfer variables need to be minimized
				TransferLink tl = ((TransferedVariable)v).getLink();
				double distance = tl.getDistance();
				if (distance == 0)
					distance = ModelUtilz.getDistance(tl, prj.getSystemOfUnits(), prj.getMapUnit());
				double cost = getCost(criteria, tl.getEquipment(), distance) / rate;
				cost += (((tl.getTarget().getUnitDisposalCost() * costWeight) + 
						  (tl.getTarget().getUnitNERBenefit() * nerWeight)) / rate);
				v.setCost(cost);
				obj.addVariable(v, cost);
			} else if (v instanceof ReusedVariable) { //reused variables need to be maximized
				ReusedVariable rv = (ReusedVariable)v;
				// Reuse benefit enters with a negative sign, so a minimising objective is pushed
				// towards more reuse.
				double cost = -rv.getSite().getUnitReuseBenefit() / rate;
				v.setCost(cost);
				obj.addVariable(v, cost);
			} else if (v instanceof FixedCostVariable) {
				FixedCostVariable fr = (FixedCostVariable)v;
				obj.addVariable(v, getFixedScaleCost(criteria, fr.getLink()) / rate);
			}
		}
		
		model.setObjective(obj);
	}
	
	/**
	 * Creates dredging constraint
	 * @param model model
	 * @param period time period
	 * @param site dredge site
	 */
	private void createDredgeConstraint(Model model, int period, DredgeSite site) {
		DredgeConstraint dc = new DredgeConstraint(period, site);
		// Only disposal flows leaving the dredge site are summed. Transfers are not part of this
		// row.
		for (Variable v : model.getVariables()) { //all disposed variables - sum(Dij) = Qi
			if (v.getPeriod() == period) {
				if (v instanceof DisposedVariable) {
					if (((DisposedVariable)v).getLink().getSource() == site) {
						dc.addVariable(v, 1);
					}
				}
			}
		}
		model.addConstraint(dc);
	}
	
    /**
     * Creates capacity constraint
     * @param period time period
     * @param site site
     */
    private void createCapacityConstraint(Model model, int period, TransferSite site) {
    	CapacityConstraint cc = new CapacityConstraint(period, site);
    	for (Variable v : model.getVariables()) { //all disposed variables - sum(Dij) + sum(Tij) - sum(Re) <= Ck
			if (v.getPeriod() == period) {
		    	if (v instanceof DisposedVariable) {
	    			if (((DisposedVariable)v).getLink().getTarget() == site) {
	    				cc.addVariable(v, 1);
	    			}
		    	} else if (v instanceof TransferedVariable) {
		    		//sum (Tij) - sum (Tji) - sum(Re)
		    		Link lnk = ((TransferedVariable)v).getLink();
		    		// Transfers into the site use capacity and transfers out of it free capacity.
		    		// A transfer never has both ends on the same site here, so each one adds a
		    		// single term.
		    		if (lnk.getTarget() == site) {
		    			cc.addVariable(v, 1);
		    		} else if (lnk.getSource() == site)
		    			cc.addVariable(v, -1);
		    	} else if (v instanceof ReusedVariable) {
		    		if (((ReusedVariable)v).getSite() == site) {
		    			cc.addVariable(v, -1); //whatever is banked (reused) must not contribute to the total capacity 
		    		}
		    	}
			}
    	}
    	model.addConstraint(cc);
    }

    /**
     * Creates dry dredged volume accumulation or dispersion constraint
     * Fk <= Ek
     * Di * Ik + Fk - Fk(k+1) - sum(Dij) + sum(Tji) - sum(Tij) + sum(Re) = 0
     * @param model
     * @param period
     * @param site
     */
    private void createDryMaterialConstraint(Model model, int period, TransferSite site) {
    	DryMaterialConstraint dc = new DryMaterialConstraint(period, site);
    	for (Variable v : model.getVariables()) { 
    		if (v.getPeriod() == period) {
    			//sum(Dij)
    			if (v instanceof DisposedVariable) {
    				if (((DisposedVariable)v).getLink().getTarget() == site) {
    					// A positive dispersion ratio scales inflow down. With a ratio of 2 the
    					// coefficient is -0.5, so 10 units disposed count as 5 units of dry
    					// material.
    					if (site.getDispersionRatio() > 0) //means that dry material accumulates
    						dc.addVariable(v, (-1 / site.getDispersionRatio()));
    					else
    						dc.addVariable(v, -1);
    				}
    				
    			//sum (Tij) - sum (Tji)
    			} else if (v instanceof TransferedVariable) {
		    		Link l = ((TransferedVariable)v).getLink();
		    		if (l.getTarget() == site) //sum(Tij)
		    			dc.addVariable(v, -1);
		    		else if (l.getSource() == site) //sum(Tji)
		    			dc.addVariable(v, 1);
		    		
			    //sum(Re)
    			} else if (v instanceof ReusedVariable) {
		    		if (((ReusedVariable)v).getSite() == site) {
		    			dc.addVariable(v, 1); //whatever is banked (reused) is substracted from the dry volume 
		    		}
		    		
		    	//Fk
    			} else if (v instanceof DryVolumeVariable) {
    				if (((DryVolumeVariable)v).getSite() == site) {
		    			dc.addVariable(v, 1);
		    		}
    			}
    		}
    		
    		//dry volume of the previous period
    		if (period > 0) {
        		if (v.getPeriod() == period - 1) {
        			if (v instanceof DryVolumeVariable) {
    		    		if (((DryVolumeVariable)v).getSite() == site) {
    		    			dc.addVariable(v, -1);
    		    		}
        			}
	    		}
    		}
    	}
    	
    	model.addConstraint(dc);
    }
    
    /**
     * Creates fixed constraint. Fixed constraint forces values of either Dij or Fij variables to be 0.
     * @param model model
     * @param fixedVariable fixed cost variable of a transportation or transfer link
     */
    private void createFixedConstraint(Model model, FixedCostVariable fixedVariable) {
    	// Links a flow variable D to its binary F as D - M * F, where M is D's upper bound at this
    	// moment. That bound already includes availability limits. Bound changes made later by
    	// user operations or by calculateByExclusion do not alter this coefficient.
    	FixedCostConstraint fc = new FixedCostConstraint();
    	
    	//add disposed or transfer variable
    	fc.addVariable(fixedVariable.getRelatedVariable(), 1);
    	
    	//add fixed variable
    	fc.addVariable(fixedVariable, -fixedVariable.getRelatedVariable().maxValue);
    	model.addConstraint(fc);
    }
    
    /**
     * Creates a system constraint based on a system-wide constraint.
     * @param constraint
     */
    private void createSystemConstraint(Model model, SystemWideConstraint constraint) {
    	int firstPeriod = 0;
    	int lastPeriod = prj.getNumberOfPeriods() - 1;
    	
    	//Insert the first and last time periods to the Constraint object
    	if (constraint.getPeriod() >= 0) { //period is specified
    		firstPeriod = constraint.getPeriod();
    		lastPeriod = constraint.getPeriod();
    	}
    	
    	SystemConstraint sc = new SystemConstraint(constraint);
		for (Variable v : model.getVariables()) { //for each variable
			if (v.getPeriod() >= firstPeriod && v.getPeriod() <= lastPeriod) { //if this is applicable to the time period
				Link lnk = null;
				if (v instanceof DisposedVariable) {
					lnk = ((DisposedVariable)v).getLink();
				} else if (v instanceof TransferedVariable) {
					lnk = ((TransferedVariable)v).getLink();
				}
				
				if (lnk != null)
					if (constraint.getCategory() != null) {
						// Categories are compared by identity. A flow matching on several fields
						// is still added once.
						if (lnk.getSource().getCategory() == constraint.getCategory() ||
							lnk.getTarget().getCategory() == constraint.getCategory() ||
							lnk.getCategory() == constraint.getCategory() ||
							(lnk.getEquipment() != null && lnk.getEquipment().getCategory() == constraint.getCategory()))
							sc.addVariable(v, 1);
					}
			}
		}
    	
    	model.addConstraint(sc);
    }
    
    /**
     * Creates a user defined operation.
     * @param model
     * @param userOperation
     */
    private void createUserOperation(Model model, UserSpecifiedOperation userOperation) {
    	int firstPeriod = 0;
    	int lastPeriod = prj.getNumberOfPeriods() - 1;
    	
    	//Insert the first and last time periods to the Constraint object
    	if (userOperation.getPeriod() >= 0) { //period is specified
    		firstPeriod = userOperation.getPeriod();
    		lastPeriod = userOperation.getPeriod();
    	}

		for (Variable v : model.getVariables()) { //for each variable
			if (v.getPeriod() >= firstPeriod && v.getPeriod() <= lastPeriod) { //if this is applicable to the time period
				if (v instanceof DisposedVariable) {
					if (((DisposedVariable)v).link == userOperation.getLink()) {
						if (userOperation.getCondition() == ProjectModel.ConditionType.EQUAL) {
							// User operations change bounds instead of adding rows. EQUAL fixes
							// the volume, LESS allows 0 to the volume, and any other condition
							// sets it as a lower bound.
							v.setMaxValue(userOperation.getVolume());
							v.setMinValue(userOperation.getVolume());
						} else if (userOperation.getCondition() == ProjectModel.ConditionType.LESS) {
							v.setMinValue(0);
							v.setMaxValue(userOperation.getVolume());
						} else {
							v.setMinValue(userOperation.getVolume());
							// lp_solve treats 1e30 as infinity by default, so this leaves the flow
							// unbounded above.
							v.setMaxValue(1e30); //a big number
						}
					}
				} else if (v instanceof TransferedVariable) {
					if (((TransferedVariable)v).link == userOperation.getLink()) {
						if (userOperation.getCondition() == ProjectModel.ConditionType.EQUAL) {
							v.setMaxValue(userOperation.getVolume());
							v.setMinValue(userOperation.getVolume());
						} else if (userOperation.getCondition() == ProjectModel.ConditionType.LESS) {
							v.setMinValue(0);
							v.setMaxValue(userOperation.getVolume());
						} else {
							v.setMinValue(userOperation.getVolume());
							v.setMaxValue(1e30); //a big number
						}
					}
				}
			}
		}
    }
	
	/*
	 * Creates the associated cost for the distance using linear interpolation.
	*/
	private double getCost(ArrayList<OptimizationCriterion> criteria, Equipment equipment, double distance) {
		double result = 0;
		if (equipment instanceof TransportationEquipment) {
			TransportationEquipment te = (TransportationEquipment)equipment;
			//create a table from distance to cost matrix
			int count = te.getDistanceVsCostRelations().size();
		    double[] distances = new double[count];
		    double[] costs = new double[count];
		    
		    //Calculate total weight of all enabled criteria
			double totalWeight = 0;
			for (OptimizationCriterion oc : criteria) {
				if (oc.isEnabled())
					totalWeight += oc.getWeight();
			}
			
		    for (int i = 0; i < count; i++) {
		    	DistanceVsCostRelation dc = te.getDistanceVsCostRelations().get(i);
		    	distances[i] = dc.getDistance();
		    	for (int j = 0; j < dc.getCosts().length; j++) {
		    		// Each table row becomes one blended cost. Costs {10, 4} with weights 3 and 1
		    		// give 10 * 0.75 + 4 * 0.25 = 8.5. Cost columns beyond the criteria list, and
		    		// disabled criteria, are skipped.
		    		if (j < criteria.size() && criteria.get(j).isEnabled())
		    			costs[i] += dc.getCosts()[j] * criteria.get(j).getWeight() / totalWeight; //assemble with weight
		    	}
		    }
		    
		    // Cost for the link distance, interpolated between table rows. An empty table gives
		    // zero-length arrays; checkModel warns about that case.
		    result = ModelUtilz.interpolate(distances, costs, distance);
		}
		return result;
	}

	/*
	 * Calculates the weighted fixed cost of the link's equipment.
	 */
	private double getFixedScaleCost(ArrayList<OptimizationCriterion> criteria, Link link) {
		double fixedCost = 0;
		if (link.getEquipment() instanceof TransportationEquipment) {
			TransportationEquipment te = (TransportationEquipment)link.getEquipment();
		    //Calculate total weight of all enabled criteria
			double totalWeight = 0;
			for (OptimizationCriterion oc : criteria) {
				if (oc.isEnabled())
					totalWeight += oc.getWeight();
			}
			
	    	for (int j = 0; j < te.getAverageFixedCost().length; j++) {
	    		if (j < criteria.size() && criteria.get(j).isEnabled())
			    	fixedCost += (te.getAverageFixedCost()[j] * link.getScalingFactor()[j] * criteria.get(j).getWeight() / totalWeight);
	    	}
		}
		return fixedCost;
	}
	
	/*
	 * Creates the associated cost for the criterion and distance using linear interpolation.
	 */
	private double getCriterionCost(ArrayList<OptimizationCriterion> criteria, OptimizationCriterion criterion, Equipment equipment, double distance) {
		double result = 0;
		if (equipment instanceof TransportationEquipment) {
			TransportationEquipment te = (TransportationEquipment)equipment;
			// Uses one unweighted cost column, chosen by the criterion's position in the list. A
			// criterion that is not in the list yields 0.
			int index = criteria.indexOf(criterion);
			if (index >= 0) {
				
				//create a table from distance to cost matrix
				int count = te.getDistanceVsCostRelations().size();
			    double[] distances = new double[count];
			    double[] costs = new double[count];
			    
			    for (int i = 0; i < count; i++) {
			    	distances[i] = te.getDistanceVsCostRelations().get(i).getDistance();
			    	costs[i] += te.getDistanceVsCostRelations().get(i).getCosts()[index];
			    }
			    
			    result = ModelUtilz.interpolate(distances, costs, distance);
			}
		}
		return result;
	}
	
    private int getLastPeriod(TransferSite site) {
    	//identify the last period
    	int lastPeriod;
    	if (site.getTimingOfLease() != null && site.getLeaseRenegotiation() == false) {
    		lastPeriod = site.getTimingOfLease();
    	} else {
    		lastPeriod = prj.getNumberOfPeriods() - 1;
    	}
    	return lastPeriod;
    }
    
    private boolean isAvailable(int period, TransferSite site) {
    	//identify the last period
    	int lastPeriod;
    	boolean available = true;
    	if (site.getTimingOfLease() != null && site.getLeaseRenegotiation() == false) {
    		lastPeriod = site.getTimingOfLease();
    	} else {
    		lastPeriod = prj.getNumberOfPeriods() - 1;
    	}
    	//check if the period is out of the lifespan
    	if (period < site.getEarlyAcquisitionPeriod() || period > lastPeriod) {
    		available = false;
    	} else { //if within the lifespan, check if it is a resting period
    		if (site.getRestingPeriods() > 0 && site.getPeriodsBeforeResting() != null) {
    	    	if (period >= site.getEarlyAcquisitionPeriod()) {
    	    		int offset = period - site.getEarlyAcquisitionPeriod();
    	    		int step = site.getPeriodsBeforeResting() + site.getRestingPeriods();
    	    		// Example: acquisition in period 2, 3 periods before resting, 1 resting
    	    		// period, so the step is 4. Periods 2, 3 and 4 are open, 5 is resting, 6 to 8
    	    		// are open and 9 is resting.
    	    		if (offset % step >= site.getPeriodsBeforeResting())
    	    			available = false;
    	    	}
    		}
    	}
    	return available;
    }
    
    private double getFixedCost() {
    	double cost = 0;
    	double base = 1 + prj.getDiscountRate();

    	for (Site s : prj.getNetworkDiagram().getSites()) {
    		if (s instanceof TransferSite) {
    			TransferSite ts = (TransferSite)s; 
    	    	//identify the last period
    	    	int lastPeriod;
    	    	if (ts.getTimingOfLease() != null && ts.getLeaseRenegotiation() == false) {
    	    		lastPeriod = ts.getTimingOfLease();
    	    	} else {
    	    		lastPeriod = prj.getNumberOfPeriods() - 1;
    	    	}
    	    	
    	    	//One time cost
    	    	cost += ts.getAcquisitionCost() / Math.pow(base, (ts.getEarlyAcquisitionPeriod() + 1));
    	    	
    	    	//Recurring cost
    	    	for (int i = ts.getEarlyAcquisitionPeriod(); i <= lastPeriod; i++) { 
    	    		cost += ts.getMaintenancePerPeriod() / Math.pow(base, (i + 1));
    	    	}

    	    	//Lease renegotiation cost
    	    	if (ts.getLeaseRenegotiation() && ts.getTimingOfLease() != null) {
    		    	// The renegotiation cost applies only when renegotiation is set and a lease
    		    	// timing exists. It is discounted to that timing.
    		    	cost += ts.getCostOfLease() / Math.pow(base, (ts.getTimingOfLease() + 1));
    	    	}
    		}
    	}
    	
    	return cost;
    }
}
