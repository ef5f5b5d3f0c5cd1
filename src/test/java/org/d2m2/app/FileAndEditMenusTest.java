/*
 * Drives the File and Edit actions of the running program through their dialogs, then checks the
 * active project. Each test queues an action with perform and answers what it shows with click or
 * choose, which wait for the dialog to close and the event queue to drain, so the assertions read
 * settled state. All tests share the one main frame that launch starts. Each test installs its own
 * project through network() or an import. The exit test vetoes exit with a listener so the shared
 * JVM stays up, and removes that listener in finally.
 */
package org.d2m2.app;

import static org.d2m2.app.GuiTestSupport.*;
import static org.junit.Assert.*;

import java.awt.Container;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.EventObject;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.d2m2.app.project.DisposalSiteFacade;
import org.d2m2.app.project.DredgeSiteFacade;
import org.d2m2.app.project.LinkFacade;
import org.d2m2.app.project.Project;
import org.d2m2.app.project.SiteFacade;
import org.d2m2.app.project.TransferSiteFacade;
import org.d2m2.app.undo.ComplexEdit;
import org.d2m2.app.undo.FieldEdit;
import org.d2m2.data.DisposalSite;
import org.d2m2.data.DredgeSite;
import org.d2m2.data.ProjectModel;
import org.d2m2.data.TransportationEquipment;
import org.d2m2.data.TransportationLink;
import org.jdesktop.application.Application;
import org.jdesktop.application.Application.ExitListener;
import org.junit.BeforeClass;
import org.junit.Test;

/** The File menu's Import Project, Save As Image and Exit, and the Edit menu, run through their actions. */
public class FileAndEditMenusTest {

	/**
	 * Header cells joined by '|' and split when used. The trailing '|' lets other headers be
	 * appended. SITE has 6 columns, so Latitude and Longitude are indexes 4 and 5.
	 */
	private static final String SITE = "Site Name|Site Category|Equipment Category|Fixed-Cost Factors|Latitude|Longitude|";
	/**
	 * 6 site columns plus 18 storage columns make 24, which is the row length site() builds.
	 * Capacity Relationships is the last column, index 23.
	 */
	private static final String STORAGE = SITE + "Initial Storage|Wet-to-Dry Ratio|Maximum Addition|OM&R Per Period|"
			+ "Unit Disposal Cost|Reuse Unit Benefit|NER Benefit|Acquisition Cost|Earliest Acquisition Period|"
			+ "Latest Acquisition Period|Periods Before Resting|Resting Periods|End of Lease Period|Lease Renegotiation|"
			+ "Lease Renegotiation Cost|First Period Possible|Maximum Rate Possible|Capacity Relationships";
	/**
	 * Link Name, Category, Distance and Maximum Volume fill indexes 0 to 3, and each link sheet
	 * appends its own columns after them.
	 */
	private static final String LINK = "Link Name|Category|Distance|Maximum Volume|";

	@BeforeClass
	public static void start() throws Exception {
		// Only starts the program if no main frame exists yet, so every test class in the JVM
		// shares one frame.
		launch();
	}

	@Test(timeout = 60000)
	public void importBuildsTheWorkbooksNetwork() throws Exception {
		// The file exists before the chooser is answered, and is rewritten in place for the second
		// import below.
		File xlsx = File.createTempFile("import", ".xlsx");
		xlsx.deleteOnExit();
		try (Workbook wb = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(xlsx)) {
			// Property rows are label, blank, value, so values sit in column 2. Two periods match
			// the two volumes of D1. "All" as the period of each constraint is read as -1, as
			// asserted further down.
			put(wb, "Project Properties", new Object[] { "Name", "", "Imported" }, new Object[] { "Number of Periods", "", 2 },
					new Object[] { "Dredge Site Categories", "", "DC" }, new Object[] { "Disposal Site Categories", "", "SC" },
					new Object[] { "User Specified Constraints", "", "All,L1,<=,5" }, new Object[] { "System Wide Constraints", "", "All,DC,<=,5" });
			// A null row leaves row 1 empty, so data starts at row 2. The blank cells are
			// equipment category and fixed-cost factors. "100;200" is one volume per period.
			put(wb, "Dredge Site Properties", (SITE + "Volume").split("\\|"), null,
					new Object[] { "D1", "DC", "", "", 30, -90, "100;200" });
			// T1 has a blank category. The latitudes rise from D1 (30) through T1 (30.1) to S1
			// (30.2), so S1 is the northernmost site.
			put(wb, "Transfer Site Properties", STORAGE.split("\\|"), null, site("T1", "", 30.1));
			put(wb, "Disposal Site Properties", STORAGE.split("\\|"), null, site("S1", "SC", 30.2));
			// "0,0,0;100,100,10" holds two ';'-separated entries, which become the two
			// distance-vs-cost relations asserted below.
			put(wb, "Equipment Properties", "Equipment Name|Category|Average Fixed Cost|Distance vs Cost".split("\\|"), null,
					new Object[] { "Barge", "", "0;0", "0,0,0;100,100,10" });
			// L1 has distance 5 and equipment Barge, and links D1 to T1. The import turns it into
			// the edge between the dredge and transfer facades.
			put(wb, "Transportation Link Properties", (LINK + "Equipment|Source site name|Destination site name").split("\\|"),
					null, new Object[] { "L1", "", 5, "", "Barge", "D1", "T1" });
			// L2 carries an earliest possible period of 1 and links T1 to S1 with the same Barge
			// equipment.
			put(wb, "Transfer Link Properties",
					(LINK + "Earliest Possible Period|Equipment|Source site name|Destination site name").split("\\|"), null,
					new Object[] { "L2", "", 3, "", 1, "Barge", "T1", "S1" });
			wb.write(out);
		}
		// The action first shows a question, which is answered Yes. Only then does the file
		// chooser appear.
		perform(FileActions.getInstance(), "importProject");
		click("Yes");
		choose(xlsx);
		Project prj = Project.getActiveProject();
		assertEquals("Imported", prj.getProjectModel().getProjectName());
		DredgeSiteFacade d = prj.getDredgeSiteFacade("D1");
		TransferSiteFacade t = prj.getTransferSiteFacade("T1");
		DisposalSiteFacade s = prj.getDisposalSiteFacade("S1");
		assertArrayEquals(new double[] { 100, 200 }, d.getSite().getVolumes(), 0);
		assertEquals("DC", d.getSite().getCategory().getName());
		assertEquals("SC", s.getSite().getCategory().getName());
		// S1 lies further north (30.2 against 30), so it is placed higher, which means a smaller
		// y.
		assertTrue(d.getSite().getY() > s.getSite().getY()); // laid out by latitude
		// site() gives T1 the capacity string "0,0,0;1000,10,10", whose two entries become two
		// topography relations.
		assertEquals(2, t.getSite().getTopographyRelations().size());
		for (Object link : new Object[] { prj.getEdgesBetween(d, t)[0], prj.getEdgesBetween(t, s)[0] })
			assertEquals("Barge", ((LinkFacade) link).getLink().getEquipment().getName());
		assertEquals(2, ((TransportationEquipment) prj.getProjectModel().getEquipmentList().get(0)).getDistanceVsCostRelations().size());
		// constraints for all periods
		assertEquals(-1, prj.getProjectModel().getUserSpecifiedOperations().get(0).getPeriod());
		assertEquals(-1, prj.getProjectModel().getSystemWideConstraints().get(0).getPeriod());
		// a workbook that lacks sheets leaves the open project as it was
		try (Workbook wb = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(xlsx)) {
			put(wb, "Project Properties", new Object[] { "Name", "", "Partial" });
			wb.write(out);
		}
		perform(FileActions.getInstance(), "importProject");
		click("Yes");
		choose(xlsx);
		click("OK");
		// The failed import neither swaps the active project nor renames it.
		assertSame(prj, Project.getActiveProject());
		assertEquals("Imported", prj.getProjectModel().getProjectName());
	}

	@Test(timeout = 60000)
	public void saveAsImageWritesAPng() throws Exception {
		// An active project gives the image something to draw. ImageIO.read returns an image only
		// if the file holds a readable image, and its width proves it isn't empty.
		network();
		File png = File.createTempFile("diagram", ".png");
		png.deleteOnExit();
		perform(FileActions.getInstance(), "saveAsImage");
		choose(png);
		assertTrue(ImageIO.read(png).getWidth() > 0);
	}

	@Test(timeout = 60000)
	public void undoAndRedoAPropertyEditAndASiteMove() throws Exception {
		Project prj = network();
		SiteFacade d = prj.getSiteFacades().get(0);
		// Selecting the project itself shows its properties. after() finds the text field beside
		// the "Name" label.
		SwingUtilities.invokeAndWait(() -> prj.selectItem(prj));
		JTextField name = all((Container) after(MainFrame.getInstance().propertiesPanel, "Name"), JTextField.class).get(0);
		SwingUtilities.invokeAndWait(() -> {
			name.setText("Renamed");
			// postActionEvent commits the text as Enter would. The move comes after it, so the
			// undo stack holds the rename and then the move.
			name.postActionEvent();
			// as dragging the site does
			prj.moveCells(new Object[] { d }, 30, 0);
		});
		assertEquals(30, d.getSite().getX(), 0);
		// The first undo takes back the later edit, the move. It resets both the site's x and its
		// geometry from 30 to 0.
		SwingUtilities.invokeAndWait(() -> prj.getUndoAction().actionPerformed(null));
		assertEquals(0, d.getSite().getX(), 0);
		assertEquals(0, d.getGeometry().getX(), 0);
		SwingUtilities.invokeAndWait(() -> prj.getUndoAction().actionPerformed(null));
		// The second undo restores the name a new ProjectModel starts with.
		assertEquals("Project", prj.getProjectModel().getProjectName());
		SwingUtilities.invokeAndWait(() -> {
			// The two redos replay both edits in their original order.
			prj.getRedoAction().actionPerformed(null);
			prj.getRedoAction().actionPerformed(null);
		});
		assertEquals("Renamed", prj.getProjectModel().getProjectName());
		assertEquals(30, d.getGeometry().getX(), 0);
		// a renamed site shows its new name in the diagram
		SwingUtilities.invokeAndWait(() -> prj.selectItem(d));
		JTextField siteName = all((Container) after(MainFrame.getInstance().propertiesPanel, "Name"), JTextField.class).get(0);
		SwingUtilities.invokeAndWait(() -> {
			siteName.setText("D9");
			siteName.postActionEvent();
		});
		assertEquals("D9", prj.getView().getState(d).getLabel());
		// two changes of one field in one edit are undone to the value before both
		ComplexEdit ce = new ComplexEdit();
		ce.addEdit(new FieldEdit(prj, prj.getProjectModel(), "projectName", "A"));
		ce.addEdit(new FieldEdit(prj, prj.getProjectModel(), "projectName", "B"));
		SwingUtilities.invokeAndWait(() -> {
			prj.execute(ce);
			prj.getUndoAction().actionPerformed(null);
		});
		assertEquals("Renamed", prj.getProjectModel().getProjectName());
	}

	@Test(timeout = 60000)
	public void cutCopyPasteDeleteAndSelectAll() throws Exception {
		// The network holds sites D and S and one link between them, so select-all selects 3
		// items.
		Project prj = network();
		List<SiteFacade> sites = prj.getSiteFacades();
		EditActions edit = EditActions.getInstance();
		edit(edit, "selectAllEdit");
		assertEquals(3, prj.getSelectedItems().length);
		edit(edit, "copyEdit");
		// Pasting copies both sites and the link: 2 to 4 sites and 1 to 2 links.
		edit(edit, "pasteEdit");
		assertEquals(4, prj.getSiteFacades().size());
		assertEquals(2, prj.getLinkFacades().size());
		// the pasted copies are selected
		edit(edit, "deleteEdit");
		assertEquals(sites, prj.getSiteFacades());
		assertEquals(1, prj.getLinkFacades().size());
		SwingUtilities.invokeAndWait(() -> prj.selectItem(sites.get(0)));
		// Cutting D also removes the link attached to it, which leaves only S and no links.
		edit(edit, "cutEdit");
		assertEquals(List.of(sites.get(1)), prj.getSiteFacades());
		assertEquals(0, prj.getLinkFacades().size());
		edit(edit, "pasteEdit");
		// The cut site comes back on paste under its name "D".
		assertNotNull(prj.getDredgeSiteFacade("D"));
	}

	@Test(timeout = 60000)
	public void exitAsksToSaveAChangedProject() throws Exception {
		// The array lets the anonymous listener report back. Returning false from canExit stops
		// every exit, so the shared frame survives the test.
		boolean[] exiting = { false };
		ExitListener veto = new ExitListener() {
			public boolean canExit(EventObject e) {
				exiting[0] = true;
				return false;
			}

			public void willExit(EventObject e) {
			}
		};
		Application.getInstance().addExitListener(veto);
		try {
			// Marking the project changed is what makes exit ask to save first.
			FileActions.getInstance().setChanged(true);
			perform(FileActions.getInstance(), "exit");
			assertEquals("Save project", dialog(JOptionPane.class).getTitle());
			// After the No answer, exit goes on to ask the listeners. The await confirms the veto
			// was reached, and the project is still unsaved.
			click("No");
			await(() -> exiting[0]);
			assertTrue(FileActions.getInstance().isChanged());
			// a save that fails keeps the program open and the project unsaved
			perform(FileActions.getInstance(), "saveProjectAs");
			// The "missing" subdirectory doesn't exist in the fresh temporary directory, so the
			// save fails and its error is dismissed with OK.
			choose(new File(Files.createTempDirectory("save").toFile(), "missing" + File.separator + "p.d2m2"));
			click("OK");
			exiting[0] = false;
			perform(FileActions.getInstance(), "exit");
			// Yes tries to save, and that save fails too, as the second OK shows. Exit then stops
			// before consulting the listener, so exiting stays false.
			click("Yes");
			click("OK");
			assertFalse(exiting[0]);
			assertTrue(FileActions.getInstance().isChanged());
		} finally {
			// Removing the listener in finally means a failed assertion can't leave exit vetoed
			// for the other tests.
			Application.getInstance().removeExitListener(veto);
		}
	}

	/** Dredge site D linked to disposal site S, as the active project. */
	private static Project network() throws Exception {
		// S is moved to x 200 so the two sites don't overlap. The one link runs from D to S.
		ProjectModel pm = new ProjectModel();
		DredgeSite d = new DredgeSite("D", 1);
		DisposalSite s = new DisposalSite("S");
		s.setX(200);
		pm.getNetworkDiagram().addSite(d);
		pm.getNetworkDiagram().addSite(s);
		pm.getNetworkDiagram().addLink(new TransportationLink(d, s));
		return open(pm);
	}

	/**
	 * The empty task is queued behind the action, so its return means the action has run.
	 */
	private static void edit(EditActions edit, String action) throws Exception {
		perform(edit, action);
		SwingUtilities.invokeAndWait(() -> {
		});
	}

	/**
	 * Builds a 24-cell row matching STORAGE. Unset cells stay null, and put leaves them empty.
	 * Longitude is -90, and the capacity relationships have two entries.
	 */
	private static Object[] site(String name, String category, double latitude) {
		Object[] row = new Object[24];
		row[0] = name;
		row[1] = category;
		row[4] = latitude;
		row[5] = -90;
		row[23] = "0,0,0;1000,10,10";
		return row;
	}

	/** Writes the rows (null: left empty) into a new sheet. */
	private static void put(Workbook wb, String name, Object[]... rows) {
		// Row r of the sheet takes rows[r]. Numbers become numeric cells and other non-null values
		// are cast to String. A null row gives an empty row.
		Sheet sheet = wb.createSheet(name);
		for (int r = 0; r < rows.length; r++) {
			Row row = sheet.createRow(r);
			for (int c = 0; rows[r] != null && c < rows[r].length; c++)
				if (rows[r][c] instanceof Number)
					row.createCell(c).setCellValue(((Number) rows[r][c]).doubleValue());
				else if (rows[r][c] != null)
					row.createCell(c).setCellValue((String) rows[r][c]);
		}
	}
}
