/*
 * Static helpers. They turn a "key=value;key=value" string into a table and back, and take
 * lower-case file extensions. They build graph layouts for the active project and list the named
 * periods within a year for an increment type. getPeriodLabels combines those periods with the
 * active project's increment settings to label a period index. The rest sort items with a
 * "#number" suffix in numeric order and convert paths to and from relative form.
 */
package org.d2m2.app.etc;

import com.mxgraph.layout.hierarchical.mxHierarchicalLayout;
import com.mxgraph.layout.mxCircleLayout;
import com.mxgraph.layout.mxIGraphLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;

import org.d2m2.app.project.Period;
import org.d2m2.app.project.Project;
import org.d2m2.data.IncrementType;
import org.d2m2.data.ProjectModel;

public class Utilz {

	public static Hashtable<String, String> parseString(String text) {
		
		Hashtable<String, String> table = new Hashtable<String, String>();
		
		if (text != null) {
			String[] pairs = text.split(";");
			for (String pair : pairs) {
				// A split limit of 2 keeps any further '=' inside the value. A pair with no '=' is
				// dropped, and a repeated key keeps its last value.
				String[] item = pair.split("=", 2);
				if (item.length > 1)
					table.put(item[0], item[1]);
			}
		}
		return table;
	}

	public static String getString(Hashtable<String, String> table) {

		String result = "";
		// Entries come out in the Hashtable's iteration order, not the order they were added.
		for (String key:table.keySet()) {
			if (result.length() > 0)
				result = result + ";"; 
			result = result + key + "=";
			result = result + table.get(key); 
		}
		return result;
	}

	public static String getFileExtension(File f) {
		
		String ext = "";
		String name = f.getName();
		int dot = name.lastIndexOf('.');
		// A dot at position 0 (as in ".cfg") or at the very end gives an empty extension; for
		// example, "Report.PDF" gives "pdf".
		if ((dot > 0) && (dot < name.length() - 1)) {
			ext = name.substring(dot + 1).toLowerCase();
		}
		return ext;
	}

	public static mxIGraphLayout createLayout(String ident) {
		 
		mxIGraphLayout layout = null;
		// A null or unknown identifier yields null. Each known layout is built with the active
		// project as its graph.
		if (ident != null) {
			Project prj = Project.getActiveProject();
			if (ident.equals("hierarchicalLayout")) {
				layout = new mxHierarchicalLayout(prj);
				((mxHierarchicalLayout)layout).setDisableEdgeStyle(true);
				((mxHierarchicalLayout)layout).setResizeParent(true);
				((mxHierarchicalLayout)layout).setMoveParent(true);
				((mxHierarchicalLayout)layout).setFineTuning(false);
			} else if (ident.equals("circleLayout")) {
				layout = new mxCircleLayout(prj);
				((mxCircleLayout)layout).setDisableEdgeStyle(true);
				((mxCircleLayout)layout).setResetEdges(true);
				((mxCircleLayout)layout).setMoveCircle(true);
			} else if (ident.equals("userLayout")) {
				layout = new UserLayout(prj);
			}
		}
		return layout;
	} 
	
    /**
     * Returns one Period per part of the year, indexed from zero. SEQUENTIAL, ANNUAL and any other
     * type give an empty array, which getPeriodLabels treats as one step per index.
     */
    public static Period[] getIncrements(IncrementType type) {
        
        switch (type) {

            case SEQUENTIAL:

                return new Period[0]; 

            case ANNUAL: 

                return new Period[0];

            case SEMIANNUAL: 

                return new Period[] { 
                    new Period("H1", 0),
                    new Period("H2", 1)
                };

            case TERANNUAL: 

                return new Period[] { 
                    new Period("T1", 0),
                    new Period("T2", 1),
                    new Period("T3", 2)
                };

            case QUARTERLY: 

                Period[] periods = new Period[4];
                for (int i = 0; i < 4; i++)
                    periods[i] = new Period("Q" + String.valueOf(i + 1), i);
                return periods;

            case BIMONTHLY: 

                periods = new Period[6];
                for (int i = 0; i < 6; i++)
                 periods[i] = new Period("B" + String.valueOf(i + 1), i);
                    return periods;

            case MONTHLY: 

                String names[] = {"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
                periods = new Period[names.length];
                for (int i = 0; i < names.length; i++)
                    periods[i] = new Period(names[i], i);
                return periods;

            case SEMIMONTHLY: 

                periods = new Period[24];
                for (int i = 0; i < 24; i++)
                    periods[i] = new Period("S" + String.valueOf(i + 1), i);
                return periods;

            case BIWEEKLY: 

                periods = new Period[26];
                for (int i = 0; i < 26; i++)
                    periods[i] = new Period("K" + String.valueOf(i + 1), i);
                return periods;

            case WEEKLY: 

                periods = new Period[52];
                for (int i = 0; i < 52; i++)
                    periods[i] = new Period("W" + String.valueOf(i + 1), i);
                return periods;

            default:

                return new Period[0]; 
        }
	}

	public static String getPeriodLabels(int periodIndex) {
		
		Project prj = Project.getActiveProject();
		if (prj != null) {
			ProjectModel pm = prj.getProjectModel();
		    Period[] periods = Utilz.getIncrements(pm.getPeriodIncrement());
		    int firstYear = 0;
		    String label = String.valueOf(periodIndex + pm.getFirstIncrement());
		    // Only non-sequential types start from the project's first period, so sequential
		    // labels count from zero.
		    if (pm.getPeriodIncrement() != IncrementType.SEQUENTIAL)
		        firstYear = pm.getFirstPeriod();
		    // The absolute step s picks its period by remainder and adds whole years by division.
		    // For example: quarterly, first increment 1, index 5 and first period 10 give s = 6,
		    // so the third quarter in 10 + 1 = 11.
		    if (periods.length != 0) {
		        int s = periodIndex + pm.getFirstIncrement();
		        label = periods[s % periods.length] + " " + String.valueOf(firstYear + (s / periods.length)); 
		    } else
		        label = String.valueOf(firstYear + periodIndex + pm.getFirstIncrement());
		    return label;
		}
		return "";
	}
	
	@SuppressWarnings("unchecked")
	public static void sort(ArrayList list) {
        // Items are compared by toString, ignoring case. When two items share the text before '#',
        // their integer suffixes are compared as numbers, so "Node#2" sorts before "Node#10".
        Collections.sort(list, new Comparator(){
        	
	    	public int compare(Object o1, Object o2) {

	    		int pos1 = o1.toString().indexOf("#");
	    		int pos2 = o2.toString().indexOf("#");
	    		
	    		if (pos1 >= 0 && pos2 >=0 && o1.toString().substring(0, pos1).equalsIgnoreCase(o2.toString().substring(0, pos2))) {
		    		try {
			    		Integer v1 = Integer.parseInt(o1.toString().substring(pos1+1));
			    		Integer v2 = Integer.parseInt(o2.toString().substring(pos2+1));
			    		return v1.compareTo(v2);
		    		} catch(Exception e) {}
	    		}
    			return o1.toString().compareToIgnoreCase(o2.toString()); 
	    	}
		});
	}

    /**
     * Relativises against the base path's URI, which ends in '/' only when the base is an existing
     * directory. If absolutePath does not lie under the base, URI relativisation returns it
     * unchanged, so its full path comes back. Any exception returns the input as given.
     */
    public static String toRelative(String path, String absolutePath) {
    	try {
			return new File(path).toURI().relativize(new File(absolutePath).toURI()).getPath();
		} catch (Exception e) {
			return absolutePath;
		}
    }
    
  
    /**
     * Resolves localPath against the base path's URI: inside the base when it is an existing
     * directory, otherwise against its parent. A string that is not a valid URI reference is
     * returned as given.
     */
    public static String fromRelative(String path, String localPath) {
    	try {
			return new File(path).toURI().resolve(localPath).getPath();
		} catch (Exception e) {
			return localPath;
		}
    }  

}
