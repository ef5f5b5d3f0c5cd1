/*
 * Checks the program's start, File › New, Open and Save, the View menu, the layouts, full-screen
 * mode and the run dialog, all against the one frame that launch starts. Tests install projects
 * through open(sites()). Actions are queued with perform, and the dialogs they raise are answered
 * by click, choose or answer, which wait for the event queue so the assertions see the results.
 * Layout actions go through layout(), which waits the same way.
 */
package org.d2m2.app;

import static org.d2m2.app.GuiTestSupport.*;
import static org.junit.Assert.*;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.stream.Collectors;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.d2m2.app.project.DredgeSiteFacade;
import org.d2m2.app.project.Project;
import org.d2m2.app.project.SiteFacade;
import org.d2m2.data.DisposalSite;
import org.d2m2.data.DredgeSite;
import org.d2m2.data.ProjectModel;
import org.d2m2.data.Site;
import org.junit.BeforeClass;
import org.junit.Test;

/** The start, File › New/Open/Save, the View menu and the run dialog. */
public class MainApplicationTest {

	private static MainFrame mf() { return MainFrame.getInstance(); }

	@BeforeClass
	public static void start() throws Exception {
		launch();
	}

	@Test(timeout = 60000)
	public void mainWindowShowsTheFivePanelsAndNewGivesAnEmptyProject() throws Exception {
		// Each of the five dockable panels must be shown by the dock frontend at start.
		for (Object d : new Object[] { mf().graphPanelDockable, mf().explorerPanelDockable, mf().propertiesPanelDockable,
				mf().notesPanelDockable, mf().tablePanelDockable })
			assertTrue(mf().getDockFrontend().isShown((bibliothek.gui.Dockable) d));
		Project old = open(sites());
		// An open project exists, so the new-project action asks a question first, which is
		// answered Yes. The result is a different, empty project with the untitled title.
		perform(FileActions.getInstance(), "newProject");
		click("Yes");
		assertNotSame(old, Project.getActiveProject());
		assertTrue(Project.getActiveProject().getSiteFacades().isEmpty());
		assertEquals("Untitled - D2M2J-LPS", mf().getTitle());
	}

	@Test(timeout = 60000)
	public void saveAsAddsTheExtensionSaveReusesTheFileAndOpenReadsIt() throws Exception {
		Project prj = open(sites());
		// The name has no extension. The save appends ".d2m2", so the test repoints file at the
		// name actually written.
		File file = new File(Files.createTempDirectory("save").toFile(), "plan");
		perform(FileActions.getInstance(), "saveProjectAs");
		choose(file);
		file = new File(file.getPath() + ".d2m2");
		assertEquals("plan.d2m2 - D2M2J-LPS", mf().getTitle());
		assertFalse(FileActions.getInstance().isChanged());
		SwingUtilities.invokeAndWait(() -> {
			// Adding a site after the save marks the project changed again.
			DredgeSiteFacade sf = new DredgeSiteFacade(new DredgeSite("D2", 1));
			sf.getSite().setFixedCostFactors(new double[] { 1, 1 });
			prj.addSite(sf);
		});
		assertTrue(FileActions.getInstance().isChanged());
		// The project already has a file, so no chooser appears. The empty invokeAndWait waits for
		// the save to finish.
		perform(FileActions.getInstance(), "saveProject"); // no dialog: the file is known
		SwingUtilities.invokeAndWait(() -> {
		});
		assertFalse(FileActions.getInstance().isChanged());
		perform(FileActions.getInstance(), "openProject");
		choose(file);
		assertNotSame(prj, Project.getActiveProject());
		// Opening the saved file builds a new project, and its sorted site names show that D2 was
		// saved.
		assertEquals("[D, D2, S1, S2]", names());
		assertEquals("plan.d2m2 - D2M2J-LPS", mf().getTitle());
	}

	@Test(timeout = 60000)
	public void layoutsMoveTheSites() throws Exception {
		ProjectModel pm = sites();
		// Shares S1's longitude of -89, so the layout must give it the same x as S1 however wide
		// its label is.
		Site wide = new DisposalSite("Wide-Named Site"); // a label wider than its symbol, at S1's longitude
		wide.setLatitude(30);
		wide.setLongitude(-89);
		pm.getNetworkDiagram().addSite(wide);
		Project prj = open(pm);
		// The user layout places x by longitude and y by latitude, with north higher up.
		layout("userLayout");
		// west to east, north to south: D at 30N 90W, S1 at 31N 89W, S2 at 29N 88W
		SiteFacade d = prj.getSiteFacades().get(0), s1 = prj.getSiteFacades().get(1), s2 = prj.getSiteFacades().get(2);
		assertEquals(s1.getGeometry().getX(), prj.getDisposalSiteFacade("Wide-Named Site").getGeometry().getX(), 0);
		assertTrue(d.getGeometry().getX() < s1.getGeometry().getX() && s1.getGeometry().getX() < s2.getGeometry().getX());
		assertTrue(s1.getGeometry().getY() < d.getGeometry().getY() && d.getGeometry().getY() < s2.getGeometry().getY());
		// Each of these layouts must change at least one site's geometry. Compare the position
		// strings taken before and after it.
		for (String name : new String[] { "circleLayout", "hierarchicalLayout" }) {
			String before = positions(prj);
			layout(name);
			assertNotEquals(name, before, positions(prj));
		}
		// After the layouts, each site's model x still matches its diagram geometry.
		for (SiteFacade sf : prj.getSiteFacades())
			assertEquals(sf.getGeometry().getX(), sf.getSite().getX(), 0);
	}

	@Test(timeout = 60000)
	public void viewMenuHidesAndShowsPanels() throws Exception {
		// Menu index 2 of the bar is expected to be View. Its "Panels" submenu holds one check
		// item per panel.
		JMenu panels = (JMenu) Arrays.stream(((JMenu) mf().getJMenuBar().getMenu(2)).getMenuComponents())
				.filter(c -> c instanceof JMenu && "Panels".equals(((JMenu) c).getText())).findFirst().get();
		JCheckBoxMenuItem notes = all(panels.getPopupMenu(), JCheckBoxMenuItem.class).stream()
				.filter(i -> "Notes".equals(i.getText())).findFirst().get();
		SwingUtilities.invokeAndWait(notes::doClick);
		// Clicking the Notes item hides the panel. Showing it again through the dock frontend must
		// re-select the item.
		assertFalse(mf().getDockFrontend().isShown(mf().notesPanelDockable));
		SwingUtilities.invokeAndWait(() -> mf().getDockFrontend().show(mf().notesPanelDockable));
		assertTrue(notes.isSelected());
	}

	@Test(timeout = 60000)
	public void fullScreenShowsTheDiagramUntilEscape() throws Exception {
		open(sites());
		perform(ViewActions.getInstance(), "showFullScreen");
		// The no-op answer just waits for the full-screen frame. Its bounds must then equal the
		// whole screen of its graphics configuration.
		FullScreenFrame frame = answer(FullScreenFrame.class, f -> {
		});
		assertEquals(frame.getGraphicsConfiguration().getBounds(), frame.getBounds());
		SwingUtilities.invokeAndWait(() -> frame.dispatchEvent(new KeyEvent(frame, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, (char) KeyEvent.VK_ESCAPE)));
		assertFalse(frame.isShowing());
		assertTrue(mf().isShowing());
		// closed by the window manager, it goes as by Escape
		perform(ViewActions.getInstance(), "showFullScreen");
		FullScreenFrame closed = answer(FullScreenFrame.class, f -> f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING)));
		assertFalse(closed.isShowing());
		assertTrue(mf().isShowing());
	}

	@Test(timeout = 60000)
	public void runDialogTellsCancelFromTheWorkersEnd() throws Exception {
		// showDialog blocks until the dialog closes, so it is queued with invokeLater while the
		// test thread answers. Its result comes back through the array.
		RunDialog dialog = new RunDialog(mf(), true);
		RunDialog.ReturnResult[] result = new RunDialog.ReturnResult[1];
		for (boolean cancel : new boolean[] { true, false }) {
			result[0] = null;
			SwingUtilities.invokeLater(() -> result[0] = dialog.showDialog());
			answer(RunDialog.class, d -> {
				if (cancel)
					button(d, "Cancel").doClick();
				else
					d.dispose(); // as Project's worker does when done
			});
			await(() -> result[0] != null);
			// Cancel must give CANCEL. Closing the dialog any other way gives OK.
			assertEquals(cancel ? RunDialog.ReturnResult.CANCEL : RunDialog.ReturnResult.OK, result[0]);
		}
	}

	/** Dredge site D and disposal sites S1, S2 at their latitude/longitude. */
	private static ProjectModel sites() {
		// Puts D at 30N 90W, S1 at 31N 89W and S2 at 29N 88W, matching the orderings the layout
		// test asserts.
		ProjectModel pm = new ProjectModel();
		Site[] sites = { new DredgeSite("D", 1), new DisposalSite("S1"), new DisposalSite("S2") };
		double[][] latLong = { { 30, -90 }, { 31, -89 }, { 29, -88 } };
		for (int i = 0; i < sites.length; i++) {
			sites[i].setLatitude(latLong[i][0]);
			sites[i].setLongitude(latLong[i][1]);
			pm.getNetworkDiagram().addSite(sites[i]);
		}
		return pm;
	}

	private static void layout(String name) throws Exception {
		perform(ViewActions.getInstance(), name);
		SwingUtilities.invokeAndWait(() -> {
		});
	}

	private static String positions(Project prj) {
		// Joins every site's "x,y" in list order, so any moved site changes the string.
		return prj.getSiteFacades().stream().map(s -> s.getGeometry().getX() + "," + s.getGeometry().getY()).collect(Collectors.joining(" "));
	}

	private static String names() {
		// Sorting makes the comparison independent of the order the loaded sites come in.
		return Project.getActiveProject().getSiteFacades().stream().map(SiteFacade::getName).sorted().collect(Collectors.toList()).toString();
	}

	/** Waits for a shown window of the kind, does the answer on the EDT and waits until it has closed. */
	@SuppressWarnings("unchecked")
	private static <T extends Window> T answer(Class<T> kind, java.util.function.Consumer<T> answer) throws Exception {
		Window[] w = new Window[1];
		// Polls every 50 ms until a showing window of the kind exists. The empty invokeAndWait
		// after the queued answer returns only once the answer has run.
		await(() -> (w[0] = Arrays.stream(Window.getWindows()).filter(x -> kind.isInstance(x) && x.isShowing()).findFirst().orElse(null)) != null);
		SwingUtilities.invokeLater(() -> answer.accept((T) w[0]));
		SwingUtilities.invokeAndWait(() -> {
		});
		return (T) w[0];
	}
}
