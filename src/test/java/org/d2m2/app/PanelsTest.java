/*
 * Drives the Explorer, Notes, Table and Diagram panels and Help › About inside the launched main
 * frame. Each test opens its own project and works the panels' components directly on the event
 * thread. It then checks that the selection in the tree, the diagram, the table and the properties
 * follows the change. The drag-and-drop test serializes its transferable before dropping, as a
 * drag within the program would, and then links the dropped sites through the diagram's connection
 * handler.
 */
package org.d2m2.app;

import static org.d2m2.app.GuiTestSupport.*;
import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

import org.d2m2.app.panels.diagrampanel.DiagramView;
import org.d2m2.app.panels.explorerpanel.ExplorerTreeModel;
import org.d2m2.app.panels.explorerpanel.ItemActions;
import org.d2m2.app.project.CategoryFacade;
import org.d2m2.app.project.DisposalSiteFacade;
import org.d2m2.app.project.DredgeSiteFacade;
import org.d2m2.app.project.EquipmentFacade;
import org.d2m2.app.project.ItemGroup.ItemType;
import org.d2m2.app.project.LinkFacade;
import org.d2m2.app.project.Project;
import org.d2m2.app.project.SiteFacade;
import org.d2m2.app.project.TransferSiteFacade;
import org.d2m2.data.DistanceVsCostRelation;
import org.d2m2.data.DredgeSite;
import org.d2m2.data.DredgeSiteCategory;
import org.d2m2.data.ProjectModel;
import org.d2m2.data.TopographyRelation;
import org.d2m2.data.TransferLink;
import org.d2m2.data.TransferSite;
import org.d2m2.data.TransportationEquipment;
import org.d2m2.data.TransportationLink;
import org.jdesktop.application.Application;
import org.junit.BeforeClass;
import org.junit.Test;

import com.mxgraph.model.mxGeometry;
import com.mxgraph.swing.handler.mxGraphTransferHandler;
import com.mxgraph.swing.util.mxGraphTransferable;
import com.mxgraph.view.mxGraph;

/** The Explorer, Notes, Table and Diagram panels and Help › About, driven as MainFrame joins them. */
public class PanelsTest {

	private static MainFrame mf() { return MainFrame.getInstance(); }

	@BeforeClass
	public static void start() throws Exception {
		launch();
	}

	@Test(timeout = 60000)
	public void explorerToolbarAddsEquipmentAndEachCategory() throws Exception {
		Project prj = open(new ProjectModel());
		JTree tree = all(mf().explorerPanel, JTree.class).get(0);
		// actions[i] pairs with groups[i]. The first type is the group the new item must solely
		// occupy, and the second is the group the new category sorts, or null for equipment.
		String[] actions = { "addEquipment", "addEquipmentCategory", "addDredgeCategory", "addTransferCategory",
				"addDisposalCategory", "addLinkCategory" };
		ItemType[][] groups = { { ItemType.EQUIPMENT, null }, { ItemType.EQUIPMENT_CATEGORY, ItemType.EQUIPMENT },
				{ ItemType.DREDGE_CATEGORY, ItemType.DREDGE }, { ItemType.TRANSFER_CATEGORY, ItemType.TRANSFER },
				{ ItemType.DISPOSAL_CATEGORY, ItemType.DISPOSAL }, { ItemType.LINK_CATEGORY, ItemType.LINK } };
		for (int i = 0; i < actions.length; i++) {
			Action a = Application.getInstance().getContext().getActionMap(ItemActions.getInstance()).get(actions[i]);
			// Finds the toolbar button by its Action, not its text, so the button is the one the
			// panel wired to that action.
			JButton b = all(mf().explorerPanel, JButton.class).stream().filter(x -> x.getAction() == a).findFirst().get();
			SwingUtilities.invokeAndWait(b::doClick);
			// Each click creates one item and selects it. That item must be the only member of its
			// group.
			assertEquals(actions[i], List.of(prj.getSelectedItem()), prj.getGroup(groups[i][0]).getItems());
			// the tree model finds the item under its parent in the selected path, as the tree does
			TreePath path = tree.getSelectionPath();
			assertEquals(actions[i], 0, tree.getModel().getIndexOfChild(path.getParentPath().getLastPathComponent(), prj.getSelectedItem()));
			if (groups[i][1] != null) // a category gets its own subgroup in the group it sorts
				assertNotNull(actions[i], prj.getGroup(groups[i][1]).getGroup(((CategoryFacade) prj.getSelectedItem()).getCategory()));
		}
		// equipment whose costs were stored for fewer criteria than the project has shows its properties
		EquipmentFacade ef = (EquipmentFacade) prj.getGroup(ItemType.EQUIPMENT).getItems().get(0);
		((TransportationEquipment) ef.getEquipment()).addDistanceVsCostRelation(new DistanceVsCostRelation(0, new double[] { 1 }));
		SwingUtilities.invokeAndWait(() -> prj.selectItem(ef));
		assertNotNull(after(mf().propertiesPanel, "Distance vs Cost"));
	}

	@Test(timeout = 60000)
	public void treeDiagramAndTableSelectionsKeepInStep() throws Exception {
		Project prj = open(twoDredgeSites());
		List<SiteFacade> sites = prj.getSiteFacades();
		mxGraph graph = mf().graphPanel.getGraphView().getGraph();
		JTree tree = all(mf().explorerPanel, JTree.class).get(0);
		JTable table = all(mf().tablePanel, JTable.class).get(0);
		// Selecting D2 in the tree must select the same facade in the diagram.
		SwingUtilities.invokeAndWait(() -> tree.setSelectionPath(new TreePath(((ExplorerTreeModel) tree.getModel()).getPath(sites.get(1)))));
		assertArrayEquals(new Object[] { sites.get(1) }, graph.getSelectionCells());
		// the table shows the rows of the site's group, its row selected
		assertEquals(2, table.getRowCount());
		assertEquals("D2", table.getValueAt(table.getSelectedRow(), 0));
		// Diagram to table and table to diagram: row 0 is D1 and row 1 is D2.
		SwingUtilities.invokeAndWait(() -> graph.setSelectionCell(sites.get(0)));
		assertArrayEquals(new int[] { 0 }, table.getSelectedRows());
		SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(1, 1));
		assertArrayEquals(new Object[] { sites.get(1) }, graph.getSelectionCells());
		// a group lists its categories with their item counts
		SwingUtilities.invokeAndWait(() -> tree.setSelectionPath(new TreePath(((ExplorerTreeModel) tree.getModel()).getPath(prj.getGroup(ItemType.DREDGE)))));
		// Selecting the group shows categories with counts. Both sites belong to "Default", so row
		// 0 reads "Default", 2.
		assertEquals(List.of("Default", 2), List.of(table.getValueAt(0, 0), table.getValueAt(0, 1)));
	}

	@Test(timeout = 60000)
	public void notesEditTheSelectedItemsDescriptionUndoably() throws Exception {
		ProjectModel pm = twoDredgeSites();
		DredgeSite d1 = (DredgeSite) pm.getNetworkDiagram().getSites().get(0);
		// Gives D1 its own category so the category group has an item to select and delete.
		d1.setCategory(new DredgeSiteCategory("C", "D"));
		pm.getCategories().add(d1.getCategory());
		Project prj = open(pm);
		SiteFacade sf = prj.getSiteFacades().get(0);
		JTextArea notes = all(mf().notesPanel, JTextArea.class).get(0);
		SwingUtilities.invokeAndWait(() -> {
			prj.selectItem(sf);
			// Text set in the notes area becomes the selected site's description, and one undo
			// clears both.
			notes.setText("deep berth");
		});
		assertEquals("deep berth", sf.getSite().getDescription());
		SwingUtilities.invokeAndWait(() -> prj.getUndoAction().actionPerformed(null));
		assertEquals("", sf.getSite().getDescription());
		assertEquals("", notes.getText());
		// undoing the deletion of a category edits its site too: the notes stay the category's
		CategoryFacade cf = (CategoryFacade) prj.getGroup(ItemType.DREDGE_CATEGORY).getItems().get(0);
		SwingUtilities.invokeAndWait(() -> {
			prj.selectItem(cf);
			notes.setText("sandy");
		});
		// The delete is queued, and the undo queued after it runs once the delete is done. The
		// site must get back the same category object, and the notes must still show its text.
		perform(EditActions.getInstance(), "deleteEdit");
		SwingUtilities.invokeAndWait(() -> prj.getUndoAction().actionPerformed(null));
		assertSame(sf.getSite().getCategory(), cf.getCategory());
		assertEquals("sandy", notes.getText());
	}

	@Test(timeout = 60000)
	public void diagramTakesDroppedSitesAndLinksThemByKind() throws Exception {
		Project prj = open(new ProjectModel());
		DiagramView view = mf().graphPanel.getGraphView();
		SiteFacade[] dropped = { new DredgeSiteFacade(), new TransferSiteFacade(), new DisposalSiteFacade() };
		ItemType[] groups = { ItemType.DREDGE, ItemType.TRANSFER, ItemType.DISPOSAL };
		for (int i = 0; i < 3; i++) {
			// A transfer site gets one topography relation, and every site gets fixed-cost factors
			// {1, 1}, before the drag.
			SiteFacade sf = dropped[i]; // made as the toolbar's drag gesture makes it
			if (sf instanceof TransferSiteFacade)
				((TransferSite) sf.getSite()).addTopographyRelation(new TopographyRelation());
			sf.getSite().setFixedCostFactors(new double[] { 1, 1 });
			// The drop receives a deserialized copy, so dropped[i] is replaced by that copy, which
			// is what the project stores.
			mxGraphTransferable t = dragged(new mxGraphTransferable(new Object[] { sf }, (mxGeometry) sf.getGeometry().clone()));
			dropped[i] = sf = (SiteFacade) t.getCells()[0];
			// Drops go to x 100, 200 and 300. Each site ends at the drop x less 2, so the first
			// one lands at 98.
			Point p = new Point(100 * (i + 1), 60);
			SwingUtilities.invokeAndWait(() -> {
				TransferHandler th = view.getTransferHandler();
				((mxGraphTransferHandler) th).setLocation(p);
				assertTrue(th.importData(view, t));
			});
			assertEquals(List.of(sf), prj.getGroup(groups[i]).getItems());
			assertTrue(Arrays.asList(view.getGraph().getChildVertices(view.getGraph().getDefaultParent())).contains(sf));
			assertEquals(p.x - 2, sf.getSite().getX(), 0);
		}
		DiagramView.GraphConnectionHandler ch = (DiagramView.GraphConnectionHandler) view.getConnectionHandler();
		SiteFacade d = dropped[0], t = dropped[1], s = dropped[2];
		SwingUtilities.invokeAndWait(() -> {
			// null lets the connection through and adds the link, which is why two links exist
			// afterward. An empty string refuses it.
			assertNull(ch.validateConnection(d, t));
			assertNull(ch.validateConnection(t, s));
			assertEquals("", ch.validateConnection(s, d)); // nothing leaves a disposal site
			assertEquals("", ch.validateConnection(d, t)); // nor twice between two sites
		});
		List<LinkFacade> links = prj.getLinkFacades();
		assertEquals(2, links.size());
		// The dredge-to-transfer link becomes a TransportationLink and the transfer-to-disposal
		// link a TransferLink. The refused second d-t link adds nothing.
		assertTrue(links.get(0).getLink() instanceof TransportationLink);
		assertTrue(links.get(1).getLink() instanceof TransferLink);
		assertEquals(1, view.getGraph().getEdgesBetween(t, s).length);
	}

	@Test(timeout = 60000)
	public void helpAboutOpensTheAboutBox() throws Exception {
		// The menu and its item are found by component name rather than by label text.
		JMenu help = all(mf().getJMenuBar(), JMenu.class).stream().filter(m -> "helpMenu".equals(m.getName())).findFirst().get();
		JMenuItem about = Arrays.stream(help.getMenuComponents()).filter(c -> "aboutHelpMenuItem".equals(c.getName()))
				.map(c -> (JMenuItem) c).findFirst().get();
		// Queued rather than run on the event thread, so the test thread can poll for the box and
		// close it.
		SwingUtilities.invokeLater(about::doClick);
		AboutBox[] box = new AboutBox[1];
		await(() -> (box[0] = (AboutBox) Arrays.stream(Window.getWindows()).filter(w -> w instanceof AboutBox && w.isShowing())
				.findFirst().orElse(null)) != null);
		assertEquals("About D2M2J-LPS", box[0].getTitle());
		SwingUtilities.invokeLater(() -> button(box[0], "Close").doClick());
		await(() -> !box[0].isShowing());
	}

	/** The serialized copy that a drag within the program hands the drop, as DropTargetContext makes for this flavour. */
	private static mxGraphTransferable dragged(mxGraphTransferable t) throws Exception {
		// A round trip through Java serialization gives new cells, as a drop hands over.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(t);
		return (mxGraphTransferable) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
	}

	/** Dredge sites D1 and D2. */
	private static ProjectModel twoDredgeSites() {
		// Two dredge sites in the default category, which the table reads as "Default", 2.
		ProjectModel pm = new ProjectModel();
		pm.getNetworkDiagram().addSite(new DredgeSite("D1", 1));
		pm.getNetworkDiagram().addSite(new DredgeSite("D2", 1));
		return pm;
	}
}
