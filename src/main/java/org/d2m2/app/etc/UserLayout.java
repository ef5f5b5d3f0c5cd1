/*
 * Places each SiteFacade vertex under the parent like a map, using two passes: the first finds the
 * latitude and longitude bounds, and the second sets each location from them. Other vertices are
 * left where they are.
 */
package org.d2m2.app.etc;

import com.mxgraph.layout.mxGraphLayout;
import com.mxgraph.view.mxGraph;

import org.d2m2.app.project.SiteFacade;
import org.d2m2.data.Site;

/**
 * Places the sites as on a map: longitude to the right, latitude upwards.
 */
public class UserLayout extends mxGraphLayout {

	private static final double SIZE = 600;
	private static final double MARGIN = 20;

	public UserLayout(mxGraph graph) {
		super(graph);
		setUseBoundingBox(false); // place the site itself, not its label
	}

	@Override
	public void execute(Object parent) {
		double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE;
		double minLon = Double.MAX_VALUE, maxLon = -Double.MAX_VALUE;
		Object[] cells = graph.getChildVertices(parent);
		for (Object cell : cells) {
			if (cell instanceof SiteFacade) {
				Site s = ((SiteFacade)cell).getSite();
				minLat = Math.min(minLat, s.getLatitude());
				maxLat = Math.max(maxLat, s.getLatitude());
				minLon = Math.min(minLon, s.getLongitude());
				maxLon = Math.max(maxLon, s.getLongitude());
			}
		}
		// One scale for both axes keeps the proportions; e.g. latitudes 50..52 and longitudes
		// 10..13 give span 3 and scale 200.
		double span = Math.max(maxLat - minLat, maxLon - minLon);
		// A zero span, as with a single site, gives scale 0 and puts every site at (MARGIN,
		// MARGIN).
		double scale = span > 0 ? SIZE / span : 0;
		for (Object cell : cells) {
			if (cell instanceof SiteFacade) {
				Site s = ((SiteFacade)cell).getSite();
				// Latitude is flipped because screen y grows downwards; with the numbers above, a
				// site at 52, 13 lands at (620, 20).
				setVertexLocation(cell, MARGIN + (s.getLongitude() - minLon) * scale, MARGIN + (maxLat - s.getLatitude()) * scale);
			}
		}
	}
}
