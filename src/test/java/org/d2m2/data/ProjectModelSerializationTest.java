/*
 * Saves a project model holding every category kind, equipment, three sites, two links, two
 * criteria, an operation and two constraints with Project.saveProject, then reads it back with
 * Project.openProject. The checks cover values as well as references: categories, equipment, sites
 * and criteria that the saved objects share must come back as the same read-back instances
 * (assertSame), not as separate copies. Categories, sites and links are looked up by index, so
 * their add order here fixes the positions the assertions use.
 */
package org.d2m2.data;

import static org.junit.Assert.*;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;

import org.d2m2.app.GuiTestSupport;
import org.d2m2.app.project.Project;
import org.d2m2.data.ProjectModel.ConditionType;
import org.junit.BeforeClass;
import org.junit.Test;

public class ProjectModelSerializationTest {

    @BeforeClass
    public static void start() throws Exception {
        GuiTestSupport.launch();
    }

    @Test
    public void projectModelIsWrittenAndReadBackWhole() throws Exception {
        ProjectModel pm = new ProjectModel();
        // Two periods, matching the two-element volume and fixed cost arrays below.
        pm.setNumberOfPeriods(2);
        DredgeSiteCategory dc = new DredgeSiteCategory("Channel", "C");
        TransferSiteCategory tc = new TransferSiteCategory("Basin", "B");
        DisposalSiteCategory sc = new DisposalSiteCategory("Upland", "U");
        LinkCategory lc = new LinkCategory("Pipe", new Color(10, 20, 30));
        EquipmentCategory ec = new EquipmentCategory("Barges");
        // Hidden with a description, so a non-default visibility and description are both
        // round-tripped.
        ec.setVisible(false);
        ec.setDescription("all barges");
        // Added in order, so after reading back, index 0 is the dredge category, 3 the link
        // category and 4 the equipment category.
        for (Category c : new Category[] { dc, tc, sc, lc, ec }) {
            pm.addCategory(c);
        }
        TransportationEquipment eq = new TransportationEquipment("Barge");
        eq.setCategory(ec);
        eq.addDistanceVsCostRelation(new DistanceVsCostRelation(5, new double[] { 2, 0.5 }));
        eq.setAverageFixedCost(new double[] { 100, 200 });
        pm.addEquipment(eq);

        DredgeSite ds = new DredgeSite("D1", 2);
        // Only period 1 is set; the expected {0, 1500} shows period 0 defaulting to 0.
        ds.getVolumes()[1] = 1500;
        ds.setCategory(dc);
        TransferSite ts = new TransferSite("T1");
        ts.setCategory(tc);
        ts.addTopographyRelation(new TopographyRelation(1000, 30, 4));
        DisposalSite dp = new DisposalSite("S1");
        dp.setCategory(sc);
        TransportationLink tl = new TransportationLink(ds, ts);
        tl.setEquipment(eq);
        tl.setCategory(lc);
        TransferLink xl = new TransferLink(ts, dp);
        // Sites are added in the order read back as indices 0, 1 and 2.
        for (Site s : new Site[] { ds, ts, dp }) {
            pm.getNetworkDiagram().addSite(s);
        }
        pm.getNetworkDiagram().addLink(tl);
        pm.getNetworkDiagram().addLink(xl);

        OptimizationCriterion cost = new OptimizationCriterion(true, "Cost", 0.7);
        cost.setIncrement(5);
        pm.getOptimizationCriteria().add(cost);
        pm.getOptimizationCriteria().add(new OptimizationCriterion(false, "NER", 0.3));
        // The operation, system-wide constraint and route constraint refer to the link, link
        // category and criterion, so reading them back checks those references.
        pm.addUserSpecifiedOperation(new UserSpecifiedOperation(1, tl, ConditionType.GREATER, 300));
        pm.addSystemWideConstraint(new SystemWideConstraint(-1, lc, ConditionType.LESS, 900));
        pm.addRouteConstraint(new RouteConstraint(cost, true, 0, 1));

        // A temporary file removed when the JVM exits.
        File file = File.createTempFile("project", ".d2m2");
        file.deleteOnExit();
        Project.saveProject(new Project(pm), file);
        ProjectModel back = Project.openProject(file).getProjectModel();

        // The criteria lists are compared by equals; identity is checked next through the route
        // constraint.
        assertEquals(pm.getOptimizationCriteria(), back.getOptimizationCriteria());
        OptimizationCriterion cost2 = back.getOptimizationCriteria().get(0);
        assertEquals(5, cost2.getIncrement());
        // The route constraint must point to the same read-back criterion object.
        assertSame(cost2, back.getRouteConstraints().get(0).getCriterion());

        ArrayList<Category> cats = back.getCategories();
        assertEquals("C", ((SiteCategory) cats.get(0)).getIdentifier());
        LinkCategory lc2 = (LinkCategory) cats.get(3);
        assertEquals(new Color(10, 20, 30), lc2.getLinkColor());
        assertFalse(cats.get(4).isVisible());
        assertEquals("all barges", cats.get(4).getDescription());
        // Categories not hidden before saving come back visible.
        assertTrue(cats.get(0).isVisible());

        TransportationEquipment eq2 = (TransportationEquipment) back.getEquipmentList().get(0);
        assertSame(cats.get(4), eq2.getCategory());
        assertEquals(eq.getDistanceVsCostRelations(), eq2.getDistanceVsCostRelations());
        assertArrayEquals(new double[] { 100, 200 }, eq2.getAverageFixedCost(), 0);

        ArrayList<Site> sites = back.getNetworkDiagram().getSites();
        DredgeSite ds2 = (DredgeSite) sites.get(0);
        // Both periods' volumes survive, including the unset 0.
        assertArrayEquals(new double[] { 0, 1500 }, ds2.getVolumes(), 0);
        assertSame(cats.get(0), ds2.getCategory());
        TransferSite ts2 = (TransferSite) sites.get(1);
        assertEquals(ts.getTopographyRelations(), ts2.getTopographyRelations());
        assertTrue(sites.get(2) instanceof DisposalSite);

        Link tl2 = back.getNetworkDiagram().getLinks().get(0);
        assertSame(ds2, tl2.getSource());
        // The link's equipment and category resolve to the read-back instances, not copies.
        assertSame(eq2, tl2.getEquipment());
        assertSame(lc2, tl2.getCategory());
        assertTrue(back.getNetworkDiagram().getLinks().get(1) instanceof TransferLink);

        // Equality is checked against objects built from the read-back link and category.
        assertEquals(new UserSpecifiedOperation(1, tl2, ConditionType.GREATER, 300), back.getUserSpecifiedOperations().get(0));
        assertEquals(new SystemWideConstraint(-1, lc2, ConditionType.LESS, 900), back.getSystemWideConstraints().get(0));
    }
}
