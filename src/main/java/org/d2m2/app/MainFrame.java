/*
 * Builds the application's main window: a toolbar, a menu bar and a split docking area holding
 * five panels (diagram, explorer, properties, notes and table), all wired to one shared Project.
 * The constructor creates the dockables, arranges them on a grid and registers session-storage
 * properties. It then creates an empty project and pushes it into the five panels and three of the
 * dialogs through setProjectFacade. Menu and toolbar actions are bound only when setVisible runs.
 * Each binding looks up a named action in the framework ActionMap of the FileActions, EditActions,
 * RunActions, ViewActions or ToolsActions singleton. Closing the window hands control to
 * FileActions.exit.
 */
package org.d2m2.app;

import bibliothek.gui.DockFrontend;
import bibliothek.gui.Dockable;
import bibliothek.gui.dock.DefaultDockable;
import bibliothek.gui.dock.SplitDockStation;
import bibliothek.gui.dock.station.split.SplitDockGrid;
import bibliothek.gui.dock.support.lookandfeel.ComponentCollector;
import bibliothek.gui.dock.util.IconManager;
import bibliothek.gui.dock.util.Priority;
import bibliothek.gui.dock.util.color.ColorManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Collection;

import javax.swing.ActionMap;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

import org.d2m2.app.dialogs.constraintdialog.RouteConstraintDialog;
import org.d2m2.app.dialogs.linkingdialog.LinkDialog;
import org.d2m2.app.dialogs.optiondialog.OptionDialog;
import org.d2m2.app.dialogs.reportviewer.ReportFrame;
import org.d2m2.app.dialogs.weightdialog.WeightDialog;
import org.d2m2.app.etc.ViewDockablelMenu;
import org.d2m2.app.panels.diagrampanel.DiagramActions;
import org.d2m2.app.panels.diagrampanel.DiagramPanel;
import org.d2m2.app.panels.explorerpanel.ExplorerPanel;
import org.d2m2.app.panels.explorerpanel.ItemActions;
import org.d2m2.app.panels.notespanel.NotesPanel;
import org.d2m2.app.panels.propertiespanel.ExtraPropertiesPanel;
import org.d2m2.app.panels.tablepanel.TablePanel;
import org.d2m2.app.project.Project;
import org.d2m2.app.resources.ResourceSet;
import org.d2m2.app.session.DockingProperty;
import org.d2m2.app.session.ToolBarProperty;
import org.jdesktop.application.SessionStorage;

/**
 * Main application window and docking host; other classes reach the current frame through
 * getInstance and the public panel, dockable and dialog fields.
 */
public class MainFrame extends javax.swing.JFrame implements ComponentCollector {

    /**
     * Assigned inside the constructor right after initComponents, so it stays null until the first
     * frame reaches that point and afterwards refers to the most recently constructed frame.
     */
    private static MainFrame instance;

    /**
     * Returns null if called before any MainFrame constructor has passed its initComponents step.
     */
    public static MainFrame getInstance() {
        return instance;
    }
    /**
     * Both docking fields stay null until the constructor body runs, because only the field
     * initializers below run before it.
     */
    public DockFrontend dockFrontend = null;
    public SplitDockStation dockStation = null;
    /**
     * Field initializers run before the constructor body, so these panels and dialogs exist before
     * initComponents runs and before instance is set.
     */
    public DiagramPanel graphPanel = new DiagramPanel();
    public ExtraPropertiesPanel propertiesPanel = new ExtraPropertiesPanel();
    public ExplorerPanel explorerPanel = new ExplorerPanel();
    public NotesPanel notesPanel = new NotesPanel();
    public TablePanel tablePanel = new TablePanel();
    /**
     * The docking frontend identifies this dockable by the key passed to addDockable, which is
     * "Graph", not by this "Diagram" title.
     */
    public Dockable graphPanelDockable = new DefaultDockable(graphPanel, "Diagram");
    public Dockable explorerPanelDockable = new DefaultDockable(explorerPanel, "Explorer");
    public Dockable propertiesPanelDockable = new DefaultDockable(propertiesPanel, "Properties");
    public Dockable notesPanelDockable = new DefaultDockable(notesPanel, "Notes");
    public Dockable tablePanelDockable = new DefaultDockable(tablePanel, "Table");
    /**
     * Each dialog receives this frame as its owner while the frame is still being initialized,
     * before its menus or docking station exist.
     */
    public ReportFrame viewer = new ReportFrame(this);
    public OptionDialog optionDialog = new OptionDialog(this);
    public WeightDialog solutionDialog = new WeightDialog(this);
    public RouteConstraintDialog routeConstraintDialog = new RouteConstraintDialog(this);
    public LinkDialog linkDialog = new LinkDialog(this);

    public MainFrame() {
        // This call must come first, because setProjectFacade later assigns actions to the undo
        // and redo buttons and menu items that it creates; those fields are null before it runs.
        initComponents();

        // Setting the static reference here, before the project is created, lets code called from
        // the rest of the constructor reach this frame through getInstance.
        instance = this;

        setTitle("D2M2J-LPS");
        setIconImage(ResourceSet.toImage(ResourceSet.ICONS.get("application")));
        viewer.setIconImage(ResourceSet.toImage(ResourceSet.ICONS.get("application")));
        // Places the window 50 pixels from the top-left corner of the screen with a size of 800 by
        // 600 pixels.
        setBounds(50, 50, 800, 600);
        // Swing session storage saves and restores component state by component name, so these
        // names act as keys in saved sessions and should stay stable.
        graphPanel.setName("graphPanel");
        explorerPanel.setName("navigatorPanel");
        propertiesPanel.setName("propertiesPanel");
        notesPanel.setName("notesPanel");
        tablePanel.setName("tablePanel");

        // The frontend is bound to this frame and owns the controller whose colour and icon
        // managers are customised below.
        dockFrontend = new DockFrontend(this);
        dockStation = new SplitDockStation();
        dockStation.setName("dockStation");
        // Registering the station under the key "dockStation" lets the frontend track which
        // dockables it holds and where.
        dockFrontend.addRoot("dockStation", dockStation);

        // Priority.CLIENT entries take precedence over the theme's own colours. Each title uses
        // the same colour at its left and right ends, so active and inactive titles are drawn in a
        // single flat colour rather than a gradient.
        ColorManager colors = dockFrontend.getController().getColors();
        colors.put(Priority.CLIENT, "title.active.right", new Color(0x39, 0x69, 0x8A));
        colors.put(Priority.CLIENT, "title.active.left", new Color(0x39, 0x69, 0x8A));
        colors.put(Priority.CLIENT, "title.inactive.right", new Color(0xED, 0xEF, 0xF2));
        colors.put(Priority.CLIENT, "title.inactive.left", new Color(0xED, 0xEF, 0xF2));

        // Keys must be unique within the frontend; the frontend uses them to identify each
        // dockable when it stores or restores a layout.
        dockFrontend.addDockable("Graph", graphPanelDockable);
        dockFrontend.addDockable("Explorer", explorerPanelDockable);
        dockFrontend.addDockable("Properties", propertiesPanelDockable);
        dockFrontend.addDockable("Notes", notesPanelDockable);
        dockFrontend.addDockable("Table", tablePanelDockable);

        // Marking each panel as hideable lets the frontend close it and show it again later
        // instead of the panel being fixed in place.
        dockFrontend.setHideable(graphPanelDockable, true);
        dockFrontend.setHideable(explorerPanelDockable, true);
        dockFrontend.setHideable(propertiesPanelDockable, true);
        dockFrontend.setHideable(notesPanelDockable, true);
        dockFrontend.setHideable(tablePanelDockable, true);

        // Grid coordinates are x, y, width and height in cells. Explorer fills column 0 for 4
        // rows. Diagram and table share the rectangle at 1,0 with size 2 by 2, so they end up
        // stacked together in one place. Properties takes column 3 for 3 rows, and notes runs
        // along row 3 across columns 1 to 3.
        SplitDockGrid grid = new SplitDockGrid();

        grid.addDockable(1, 0, 2, 2, graphPanelDockable);
        grid.addDockable(1, 0, 2, 2, tablePanelDockable);
        grid.addDockable(0, 0, 1, 4, explorerPanelDockable);
        grid.addDockable(3, 0, 1, 3, propertiesPanelDockable);
        grid.addDockable(1, 3, 3, 1, notesPanelDockable);

        // These calls replace the controller's default icons for the close, maximize and normalize
        // buttons in the dockable title bars.
        IconManager icons = dockFrontend.getController().getIcons();
        icons.setIconClient("close", ResourceSet.toIcon(ResourceSet.ICONS.get("close")));
        icons.setIconClient("split.maximize", ResourceSet.toIcon(ResourceSet.ICONS.get("maximize")));
        icons.setIconClient("split.normalize", ResourceSet.toIcon(ResourceSet.ICONS.get("normalize")));

        // The station goes into the CENTER of the content pane, so it fills the space left below
        // the toolbar, which initComponents placed at PAGE_START.
        dockStation.dropTree(grid.toTree());
        getContentPane().add(dockStation, BorderLayout.CENTER);

        dockStation.dropTree(grid.toTree());
        getContentPane().add(dockStation, BorderLayout.CENTER);

        // Registers custom save and restore handling for SplitDockStation and JToolBar. Session
        // state is only handled this way for a session restore that runs after this registration.
        injectSessionProperties();

        // A fresh, untitled project becomes the active one. Selecting the project itself makes it
        // the current item in the views, and the option model from the OptionDialog singleton
        // supplies its settings.
        Project prj = new Project();
        setProjectFacade(prj);
        setTitle("Untitled - D2M2J-LPS");
        prj.selectItem(prj);
        prj.setOptions(OptionDialog.getInstance().getModel());

        // These flags are stored in the action singletons. A new project starts marked as opened
        // and changed, and RunActions is told that no solution has been calculated yet.
        FileActions.getInstance().setOpened(true);
        FileActions.getInstance().setChanged(true);

        EditActions.getInstance().setOpened(true);

        RunActions.getInstance().setOpened(true);
        RunActions.getInstance().setCalculated(false);

        ItemActions.getInstance().setOpened(true);
        DiagramActions.getInstance().setOpened(true);
    }

    /**
     * Menus and toolbar are bound here rather than in the constructor, so the actions are attached
     * only when the frame is shown. Each call runs all three steps again, whether b is true or
     * false.
     */
    @Override
    public void setVisible(boolean b) {
        initMainMenuBar();
        initMainToolBar();
        buildMenu();
        super.setVisible(b);
    }

    /**
     * The dockable visibility menu is appended after panelsSeparator, which initComponents adds as
     * the last entry of viewMenu.
     */
    private void buildMenu() {
        viewMenu.add(new ViewDockablelMenu(dockFrontend));
    }

    /**
     * Each ActionMap comes from the framework context for one action singleton and is keyed by
     * that singleton's action method names. A key with no matching action yields null, which
     * leaves the item without an action. Undo and redo get only keyboard shortcuts here, because
     * setProjectFacade supplies their actions.
     */
    private void initMainMenuBar() {
        ActionMap fileActionMap = org.jdesktop.application.Application.getInstance().getContext().getActionMap(FileActions.getInstance());
        newProjectFileMenuItem.setAction(fileActionMap.get("newProject"));
        openProjectFileMenuItem.setAction(fileActionMap.get("openProject"));
        saveProjectFileMenuItem.setAction(fileActionMap.get("saveProject"));
        saveProjectAsFileMenuItem.setAction(fileActionMap.get("saveProjectAs"));
        saveAsImageFileMenuItem.setAction(fileActionMap.get("saveAsImage"));
        importProjectMenuItem.setAction(fileActionMap.get("importProject"));
        exitFileMenuItem.setAction(fileActionMap.get("exit"));

        ActionMap editActionMap = org.jdesktop.application.Application.getInstance().getContext().getActionMap(EditActions.getInstance());

        // The shortcuts are Ctrl+Z and Ctrl+Y. JMenuItem.setAction replaces the accelerator with
        // the one carried by the action, so a later setProjectFacade call would overwrite these
        // shortcuts with whatever the project's undo and redo actions define.
        undoEditMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK));
        redoEditMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_MASK));
        copyEditMenuItem.setAction(editActionMap.get("copyEdit"));
        pasteEditMenuItem.setAction(editActionMap.get("pasteEdit"));
        cutEditMenuItem.setAction(editActionMap.get("cutEdit"));
        deleteEditMenuItem.setAction(editActionMap.get("deleteEdit"));
        selectAllEditMenuItem.setAction(editActionMap.get("selectAllEdit"));

        ActionMap runActionMap = org.jdesktop.application.Application.getInstance().getContext().getActionMap(RunActions.getInstance());

        varyWeightsMenuItem.setAction(runActionMap.get("varyWeights"));
        excludeRouteMenuItem.setAction(runActionMap.get("excludeRoutes"));
        calculateSolutionMenuItem.setAction(runActionMap.get("calculateSolution"));
        showInputReportMenuItem.setAction(runActionMap.get("showInputReport"));
        showOutputReportMenuItem.setAction(runActionMap.get("showOutputReport"));

        ActionMap viewActionMap = org.jdesktop.application.Application.getInstance().getContext().getActionMap(ViewActions.getInstance());
        circleLayoutMenuItem.setAction(viewActionMap.get("circleLayout"));
        hierarchicalLayoutMenuItem.setAction(viewActionMap.get("hierarchicalLayout"));
        userLayoutMenuItem.setAction(viewActionMap.get("userLayout"));
        fullScreenViewMenuItem.setAction(viewActionMap.get("showFullScreen"));
    }

    /**
     * Buttons receive the same Action objects as the matching menu items. Enabling or disabling an
     * action in its singleton therefore updates both the button and the menu entry together.
     */
    private void initMainToolBar() {
        ActionMap fileActionMap = org.jdesktop.application.Application.getInstance().getContext().getActionMap(FileActions.getInstance());
        newProjectButton.setAction(fileActionMap.get("newProject"));
        openProjectButton.setAction(fileActionMap.get("openProject"));
        saveProjectButton.setAction(fileActionMap.get("saveProject"));
        saveProjectAsButton.setAction(fileActionMap.get("saveProjectAs"));

        ActionMap runActionMap = org.jdesktop.application.Application.getInstance().getContext().getActionMap(RunActions.getInstance());
        calculateButton.setAction(runActionMap.get("calculateSolution"));

        ActionMap editActionMap = org.jdesktop.application.Application.getInstance().getContext().getActionMap(EditActions.getInstance());
        copyButton.setAction(editActionMap.get("copyEdit"));
        cutButton.setAction(editActionMap.get("cutEdit"));
        pasteButton.setAction(editActionMap.get("pasteEdit"));
        deleteButton.setAction(editActionMap.get("deleteEdit"));
        selectAllButton.setAction(editActionMap.get("selectAllEdit"));

        ActionMap toolActionMap = org.jdesktop.application.Application.getInstance().getContext().getActionMap(ToolsActions.getInstance());
        // The Options menu item is bound in this toolbar method rather than in initMainMenuBar.
        // The ActionListener that initComponents attached to it stays registered alongside this
        // action.
        optionsToolsMenuItem.setAction(toolActionMap.get("openToolsDialog"));

    }

    /**
     * Declared final so a subclass cannot replace it while the constructor that calls it is still
     * running. putProperty tells SessionStorage how to save and restore the state of every
     * SplitDockStation and JToolBar it handles.
     */
    public final void injectSessionProperties() {
        SessionStorage storage = MainApplication.getInstance().getContext().getSessionStorage();
        storage.putProperty(SplitDockStation.class, new DockingProperty());
        storage.putProperty(JToolBar.class, new ToolBarProperty());
    }

    public DockFrontend getDockFrontend() {
        return (dockFrontend);
    }

    /**
     * The project is made active first, so any code that asks for the active project during the
     * following calls already sees prj. Undo and redo are rebound on both the menu item and the
     * button, so they follow this project's history. optionDialog and linkDialog are not given the
     * project here.
     */
    public void setProjectFacade(Project prj) {
        Project.setActiveProject(prj);
        explorerPanel.setProject(prj);
        graphPanel.setProject(prj);
        tablePanel.setProject(prj);
        propertiesPanel.setProject(prj);
        notesPanel.setProject(prj);
        routeConstraintDialog.setProject(prj);
        solutionDialog.setProject(prj);
        viewer.setProject(prj);
        undoEditMenuItem.setAction(prj.getUndoAction());
        undoButton.setAction(prj.getUndoAction());
        redoEditMenuItem.setAction(prj.getRedoAction());
        redoButton.setAction(prj.getRedoAction());
    }

    /**
     * Creates and arranges the toolbar buttons and menu items without binding any actions to them;
     * the icons, literal texts and resource-map texts here are what show until setAction runs.
     */
    private void initComponents() {//GEN-BEGIN:initComponents

        mainToolBar = new javax.swing.JToolBar();
        newProjectButton = new javax.swing.JButton();
        openProjectButton = new javax.swing.JButton();
        saveProjectButton = new javax.swing.JButton();
        saveProjectAsButton = new javax.swing.JButton();
        undoButtonSeparator = new javax.swing.JToolBar.Separator();
        undoButton = new javax.swing.JButton();
        redoButton = new javax.swing.JButton();
        cutButtonSeparator = new javax.swing.JToolBar.Separator();
        cutButton = new javax.swing.JButton();
        copyButton = new javax.swing.JButton();
        pasteButton = new javax.swing.JButton();
        deleteButton = new javax.swing.JButton();
        selectAllButton = new javax.swing.JButton();
        evaluateButtonSeparator = new javax.swing.JToolBar.Separator();
        calculateButton = new javax.swing.JButton();
        menuBar = new javax.swing.JMenuBar();
        fileMenu = new javax.swing.JMenu();
        newProjectFileMenuItem = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JPopupMenu.Separator();
        openProjectFileMenuItem = new javax.swing.JMenuItem();
        saveProjectFileMenuItem = new javax.swing.JMenuItem();
        saveProjectAsFileMenuItem = new javax.swing.JMenuItem();
        saveAsImageFileMenuItem = new javax.swing.JMenuItem();
        jSeparator4 = new javax.swing.JPopupMenu.Separator();
        importProjectMenuItem = new javax.swing.JMenuItem();
        exitFileMenuItemSeparator = new javax.swing.JPopupMenu.Separator();
        exitFileMenuItem = new javax.swing.JMenuItem();
        editMenu = new javax.swing.JMenu();
        undoEditMenuItem = new javax.swing.JMenuItem();
        redoEditMenuItem = new javax.swing.JMenuItem();
        copyEditMenuItemSeparator = new javax.swing.JPopupMenu.Separator();
        copyEditMenuItem = new javax.swing.JMenuItem();
        pasteEditMenuItem = new javax.swing.JMenuItem();
        cutEditMenuItem = new javax.swing.JMenuItem();
        selectAllEditMenuItem = new javax.swing.JMenuItem();
        selectAllEditMenuItemSeparator = new javax.swing.JPopupMenu.Separator();
        deleteEditMenuItem = new javax.swing.JMenuItem();
        viewMenu = new javax.swing.JMenu();
        diagramLayoutMenu = new javax.swing.JMenu();
        hierarchicalLayoutMenuItem = new javax.swing.JMenuItem();
        circleLayoutMenuItem = new javax.swing.JMenuItem();
        userLayoutMenuItem = new javax.swing.JMenuItem();
        fullScreenViewMenuItem = new javax.swing.JMenuItem();
        panelsSeparator = new javax.swing.JPopupMenu.Separator();
        calculateSolutions = new javax.swing.JMenu();
        calculateSolutionMenuItem = new javax.swing.JMenuItem();
        jSeparator3 = new javax.swing.JPopupMenu.Separator();
        varyWeightsMenuItem = new javax.swing.JMenuItem();
        excludeRouteMenuItem = new javax.swing.JMenuItem();
        jSeparator2 = new javax.swing.JPopupMenu.Separator();
        showInputReportMenuItem = new javax.swing.JMenuItem();
        showOutputReportMenuItem = new javax.swing.JMenuItem();
        toolsMenu = new javax.swing.JMenu();
        optionsToolsMenuItem = new javax.swing.JMenuItem();
        helpMenu = new javax.swing.JMenu();
        userGuideHelpMenuItem = new javax.swing.JMenuItem();
        aboutHelpMenuItem = new javax.swing.JMenuItem();

        setTitle("D2M2J-LPS");
        setName("mainFrame"); // NOI18N
        // Closing the window is routed to FileActions.exit through formWindowClosing instead of
        // being handled here.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        mainToolBar.setRollover(true);
        mainToolBar.setName("mainToolBar"); // NOI18N

        // Icons are loaded from the classpath. If a resource is missing, getResource returns null
        // and the ImageIcon constructor fails, which aborts construction of the frame.
        newProjectButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/d2m2/app/resources/icons/document_new.png"))); // NOI18N
        newProjectButton.setFocusPainted(false);
        // Hiding the action text keeps toolbar buttons icon-only after setAction later copies the
        // action's name onto them.
        newProjectButton.setHideActionText(true);
        newProjectButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        newProjectButton.setName("newProjectButton"); // NOI18N
        newProjectButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        mainToolBar.add(newProjectButton);

        openProjectButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/d2m2/app/resources/icons/document_open.png"))); // NOI18N
        openProjectButton.setFocusPainted(false);
        openProjectButton.setHideActionText(true);
        openProjectButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        openProjectButton.setName("openProjectButton"); // NOI18N
        openProjectButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        mainToolBar.add(openProjectButton);

        saveProjectButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/d2m2/app/resources/icons/document_save.png"))); // NOI18N
        saveProjectButton.setFocusPainted(false);
        saveProjectButton.setHideActionText(true);
        saveProjectButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        saveProjectButton.setName("saveProjectButton"); // NOI18N
        saveProjectButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        mainToolBar.add(saveProjectButton);

        saveProjectAsButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/d2m2/app/resources/icons/document_save_as.png"))); // NOI18N
        saveProjectAsButton.setFocusPainted(false);
        saveProjectAsButton.setHideActionText(true);
        saveProjectAsButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        saveProjectAsButton.setName("saveProjectAsButton"); // NOI18N
        saveProjectAsButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        mainToolBar.add(saveProjectAsButton);

        undoButtonSeparator.setName("undoButtonSeparator"); // NOI18N
        mainToolBar.add(undoButtonSeparator);

        undoButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/d2m2/app/resources/icons/undo.png"))); // NOI18N
        undoButton.setToolTipText("Undo");
        // Undo, redo, cut, copy, paste and delete start disabled. Once an action is assigned, the
        // button takes its enabled state from that action.
        undoButton.setEnabled(false);
        undoButton.setFocusPainted(false);
        undoButton.setHideActionText(true);
        undoButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        undoButton.setName("undoButton"); // NOI18N
        undoButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        mainToolBar.add(undoButton);

        redoButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/d2m2/app/resources/icons/redo.png"))); // NOI18N
        redoButton.setToolTipText("Redo");
        redoButton.setDoubleBuffered(true);
        redoButton.setEnabled(false);
        redoButton.setFocusPainted(false);
        redoButton.setHideActionText(true);
        redoButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        redoButton.setName("redoButton"); // NOI18N
        redoButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        mainToolBar.add(redoButton);

        cutButtonSeparator.setName("cutButtonSeparator"); // NOI18N
        mainToolBar.add(cutButtonSeparator);

        cutButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/d2m2/app/resources/icons/editcut.png"))); // NOI18N
        cutButton.setEnabled(false);
        cutButton.setFocusPainted(false);
        cutButton.setHideActionText(true);
        cutButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cutButton.setName("cutButton"); // NOI18N
        cutButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        mainToolBar.add(cutButton);

        copyButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/d2m2/app/resources/icons/editcopy.png"))); // NOI18N
        copyButton.setEnabled(false);
        copyButton.setFocusPainted(false);
        copyButton.setHideActionText(true);
        copyButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        copyButton.setName("copyButton"); // NOI18N
        copyButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        mainToolBar.add(copyButton);

        pasteButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/d2m2/app/resources/icons/editpaste.png"))); // NOI18N
        pasteButton.setEnabled(false);
        pasteButton.setFocusPainted(false);
        pasteButton.setHideActionText(true);
        pasteButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        pasteButton.setName("pasteButton"); // NOI18N
        pasteButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        mainToolBar.add(pasteButton);

        deleteButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/d2m2/app/resources/icons/editdelete.png"))); // NOI18N
        deleteButton.setEnabled(false);
        deleteButton.setFocusPainted(false);
        deleteButton.setHideActionText(true);
        deleteButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        deleteButton.setName("deleteButton"); // NOI18N
        deleteButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        mainToolBar.add(deleteButton);

        selectAllButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/d2m2/app/resources/icons/editselectall.png"))); // NOI18N
        // Unlike its neighbours, which can take focus but do not paint a focus mark, this button
        // cannot take keyboard focus at all.
        selectAllButton.setFocusable(false);
        selectAllButton.setHideActionText(true);
        selectAllButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        selectAllButton.setName("selectAllButton"); // NOI18N
        selectAllButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        mainToolBar.add(selectAllButton);

        evaluateButtonSeparator.setName("evaluateButtonSeparator"); // NOI18N
        mainToolBar.add(evaluateButtonSeparator);

        calculateButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/d2m2/app/resources/icons/calculate.png"))); // NOI18N
        calculateButton.setFocusPainted(false);
        calculateButton.setHideActionText(true);
        calculateButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        calculateButton.setName("calculateButton"); // NOI18N
        calculateButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        mainToolBar.add(calculateButton);

        // PAGE_START puts the toolbar above the docking station, which the constructor adds at
        // CENTER.
        getContentPane().add(mainToolBar, java.awt.BorderLayout.PAGE_START);

        menuBar.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        menuBar.setName("menuBar"); // NOI18N

        fileMenu.setMnemonic('F');
        // Texts are looked up in the MainFrame resource map under keys of the form name.text.
        // Items without a text set here, such as openProjectFileMenuItem and the layout items, get
        // their label from the action bound later.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(org.d2m2.app.MainApplication.class).getContext().getResourceMap(MainFrame.class);
        fileMenu.setText(resourceMap.getString("fileMenu.text")); // NOI18N
        fileMenu.setName("fileMenu"); // NOI18N

        newProjectFileMenuItem.setText("New Project");
        newProjectFileMenuItem.setName("newProjectFileMenuItem"); // NOI18N
        fileMenu.add(newProjectFileMenuItem);

        jSeparator1.setName("jSeparator1"); // NOI18N
        fileMenu.add(jSeparator1);

        openProjectFileMenuItem.setName("openProjectFileMenuItem"); // NOI18N
        fileMenu.add(openProjectFileMenuItem);

        saveProjectFileMenuItem.setText(resourceMap.getString("saveProjectFileMenuItem.text")); // NOI18N
        saveProjectFileMenuItem.setName("saveProjectFileMenuItem"); // NOI18N
        fileMenu.add(saveProjectFileMenuItem);

        // Unlike the surrounding items, this one is given no component name, so session storage
        // has no name key for it.
        saveProjectAsFileMenuItem.setText(resourceMap.getString("saveProjectAsFileMenuItem.text")); // NOI18N
        fileMenu.add(saveProjectAsFileMenuItem);

        saveAsImageFileMenuItem.setText("Save As Image");
        saveAsImageFileMenuItem.setName("saveAsImageFileMenuItem"); // NOI18N
        fileMenu.add(saveAsImageFileMenuItem);

        jSeparator4.setName("jSeparator4"); // NOI18N
        fileMenu.add(jSeparator4);

        importProjectMenuItem.setText("Import Project");
        importProjectMenuItem.setName("importProjectMenuItem"); // NOI18N
        fileMenu.add(importProjectMenuItem);

        exitFileMenuItemSeparator.setName("exitFileMenuItemSeparator"); // NOI18N
        fileMenu.add(exitFileMenuItemSeparator);

        exitFileMenuItem.setText(resourceMap.getString("exitFileMenuItem.text")); // NOI18N
        exitFileMenuItem.setName("exitFileMenuItem"); // NOI18N
        fileMenu.add(exitFileMenuItem);

        menuBar.add(fileMenu);

        editMenu.setMnemonic('E');
        editMenu.setText(resourceMap.getString("editMenu.text")); // NOI18N

        undoEditMenuItem.setText(resourceMap.getString("undoEditMenuItem.text")); // NOI18N
        // Both edit-menu history items start disabled until setProjectFacade hands them the
        // project's undo and redo actions.
        undoEditMenuItem.setEnabled(false);
        undoEditMenuItem.setName("undoEditMenuItem"); // NOI18N
        editMenu.add(undoEditMenuItem);

        redoEditMenuItem.setText("Redo");
        redoEditMenuItem.setEnabled(false);
        redoEditMenuItem.setName("redoEditMenuItem"); // NOI18N
        editMenu.add(redoEditMenuItem);

        copyEditMenuItemSeparator.setName("copyEditMenuItemSeparator"); // NOI18N
        editMenu.add(copyEditMenuItemSeparator);

        copyEditMenuItem.setText(resourceMap.getString("copyEditMenuItem.text")); // NOI18N
        copyEditMenuItem.setName("copyEditMenuItem"); // NOI18N
        editMenu.add(copyEditMenuItem);

        pasteEditMenuItem.setText(resourceMap.getString("pasteEditMenuItem.text")); // NOI18N
        pasteEditMenuItem.setName("pasteEditMenuItem"); // NOI18N
        editMenu.add(pasteEditMenuItem);

        cutEditMenuItem.setText(resourceMap.getString("cutEditMenuItem.text")); // NOI18N
        cutEditMenuItem.setName("cutEditMenuItem"); // NOI18N
        editMenu.add(cutEditMenuItem);

        selectAllEditMenuItem.setText("Select All");
        selectAllEditMenuItem.setName("selectAllEditMenuItem"); // NOI18N
        editMenu.add(selectAllEditMenuItem);

        selectAllEditMenuItemSeparator.setName("selectAllEditMenuItemSeparator"); // NOI18N
        editMenu.add(selectAllEditMenuItemSeparator);

        deleteEditMenuItem.setText(resourceMap.getString("deleteEditMenuItem.text")); // NOI18N
        deleteEditMenuItem.setName("deleteEditMenuItem"); // NOI18N
        editMenu.add(deleteEditMenuItem);

        menuBar.add(editMenu);

        viewMenu.setMnemonic('V');
        viewMenu.setText(resourceMap.getString("viewMenu.text")); // NOI18N
        viewMenu.setName("viewMenu"); // NOI18N

        diagramLayoutMenu.setText(resourceMap.getString("diagramLayoutMenu.text")); // NOI18N
        diagramLayoutMenu.setName("diagramLayoutMenu"); // NOI18N

        hierarchicalLayoutMenuItem.setName("hierarchicalLayoutMenuItem"); // NOI18N
        diagramLayoutMenu.add(hierarchicalLayoutMenuItem);

        circleLayoutMenuItem.setName("circleLayoutMenuItem"); // NOI18N
        diagramLayoutMenu.add(circleLayoutMenuItem);

        userLayoutMenuItem.setName("userLayoutMenuItem"); // NOI18N
        diagramLayoutMenu.add(userLayoutMenuItem);

        viewMenu.add(diagramLayoutMenu);

        fullScreenViewMenuItem.setText(resourceMap.getString("fullScreenViewMenuItem.text")); // NOI18N
        fullScreenViewMenuItem.setName("fullScreenViewMenuItem"); // NOI18N
        viewMenu.add(fullScreenViewMenuItem);

        panelsSeparator.setName("panelsSeparator"); // NOI18N
        viewMenu.add(panelsSeparator);

        menuBar.add(viewMenu);

        // The Run menu uses a literal label and mnemonic R instead of a resource-map entry, unlike
        // the File, Edit, View, Tools and Help menus.
        calculateSolutions.setMnemonic('R');
        calculateSolutions.setText("Run");
        calculateSolutions.setName("calculateSolutions"); // NOI18N

        calculateSolutionMenuItem.setText("Calculate Solution");
        calculateSolutionMenuItem.setName("calculateSolutionMenuItem"); // NOI18N
        calculateSolutions.add(calculateSolutionMenuItem);

        jSeparator3.setName("jSeparator3"); // NOI18N
        calculateSolutions.add(jSeparator3);

        varyWeightsMenuItem.setText("Vary Weights");
        varyWeightsMenuItem.setName("varyWeightsMenuItem"); // NOI18N
        calculateSolutions.add(varyWeightsMenuItem);

        excludeRouteMenuItem.setText("Exclude Routes");
        excludeRouteMenuItem.setName("excludeRouteMenuItem"); // NOI18N
        calculateSolutions.add(excludeRouteMenuItem);

        jSeparator2.setName("jSeparator2"); // NOI18N
        calculateSolutions.add(jSeparator2);

        showInputReportMenuItem.setText("Input Report");
        showInputReportMenuItem.setName("showInputReportMenuItem"); // NOI18N
        calculateSolutions.add(showInputReportMenuItem);

        showOutputReportMenuItem.setText("Output Report");
        showOutputReportMenuItem.setName("showOutputReportMenuItem"); // NOI18N
        calculateSolutions.add(showOutputReportMenuItem);

        menuBar.add(calculateSolutions);

        toolsMenu.setMnemonic('T');
        toolsMenu.setText(resourceMap.getString("toolsMenu.text")); // NOI18N
        toolsMenu.setName("toolsMenu"); // NOI18N

        optionsToolsMenuItem.setText(resourceMap.getString("optionsToolsMenuItem.text")); // NOI18N
        optionsToolsMenuItem.setName("optionsToolsMenuItem"); // NOI18N
        // This listener stays in place after initMainToolBar binds an action to the same item, so
        // both are notified on each click.
        optionsToolsMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                optionsToolsMenuItemActionPerformed(evt);
            }
        });
        toolsMenu.add(optionsToolsMenuItem);

        menuBar.add(toolsMenu);

        helpMenu.setMnemonic('H');
        helpMenu.setText(resourceMap.getString("helpMenu.text")); // NOI18N
        helpMenu.setName("helpMenu"); // NOI18N

        userGuideHelpMenuItem.setText(resourceMap.getString("userGuideHelpMenuItem.text")); // NOI18N
        userGuideHelpMenuItem.setName("userGuideHelpMenuItem"); // NOI18N
        // Clicking the user guide item runs the handler below, which opens the manual in the
        // system's default viewer.
        userGuideHelpMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                userGuideHelpMenuItemActionPerformed(evt);
            }
        });
        helpMenu.add(userGuideHelpMenuItem);

        aboutHelpMenuItem.setText(resourceMap.getString("aboutHelpMenuItem.text")); // NOI18N
        aboutHelpMenuItem.setName("aboutHelpMenuItem"); // NOI18N
        aboutHelpMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                aboutHelpMenuItemActionPerformed(evt);
            }
        });
        helpMenu.add(aboutHelpMenuItem);

        menuBar.add(helpMenu);

        setJMenuBar(menuBar);
    }//GEN-END:initComponents

    private void exitMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_exitMenuItemActionPerformed
    }//GEN-LAST:event_exitMenuItemActionPerformed

    private void optionsToolsMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_optionsToolsMenuItemActionPerformed
    }//GEN-LAST:event_optionsToolsMenuItemActionPerformed

    /**
     * Opens manual.pdf from the application directory with the desktop's default handler. For an
     * application directory such as /opt/app, the path becomes /opt/app/manual.pdf. Any failure,
     * including no desktop support, a missing file or no registered viewer, is caught and reported
     * instead of propagating.
     */
    private void userGuideHelpMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_userGuideHelpMenuItemActionPerformed
        try {
            Desktop dt = Desktop.getDesktop();
            dt.open(new File(MainApplication.getAppDir() + File.separatorChar + "manual.pdf"));
        } catch (Exception ex) {
            // The message repeats the full path that was tried, so the user can see where the
            // manual was expected.
            javax.swing.JOptionPane.showMessageDialog(this, ("\u0421annot locate manual - " + MainApplication.getAppDir() + File.separatorChar + "manual.pdf"));
        }
    }//GEN-LAST:event_userGuideHelpMenuItemActionPerformed

    /**
     * A new about box is created on every click, with no owner window.
     */
    private void aboutHelpMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_aboutHelpMenuItemActionPerformed
        AboutBox aboutBox = new AboutBox(null);
        aboutBox.setVisible(true);
    }//GEN-LAST:event_aboutHelpMenuItemActionPerformed

    /**
     * Window closing is treated the same way as the exit action, so any save prompt or shutdown
     * logic lives in FileActions.exit.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        FileActions.getInstance().exit();
    }//GEN-LAST:event_formWindowClosing
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JMenuItem aboutHelpMenuItem;
    private javax.swing.JButton calculateButton;
    private javax.swing.JMenuItem calculateSolutionMenuItem;
    private javax.swing.JMenu calculateSolutions;
    private javax.swing.JMenuItem circleLayoutMenuItem;
    private javax.swing.JButton copyButton;
    private javax.swing.JMenuItem copyEditMenuItem;
    private javax.swing.JPopupMenu.Separator copyEditMenuItemSeparator;
    private javax.swing.JButton cutButton;
    private javax.swing.JToolBar.Separator cutButtonSeparator;
    private javax.swing.JMenuItem cutEditMenuItem;
    private javax.swing.JButton deleteButton;
    private javax.swing.JMenuItem deleteEditMenuItem;
    private javax.swing.JMenu diagramLayoutMenu;
    private javax.swing.JMenu editMenu;
    private javax.swing.JToolBar.Separator evaluateButtonSeparator;
    private javax.swing.JMenuItem excludeRouteMenuItem;
    private javax.swing.JMenuItem exitFileMenuItem;
    private javax.swing.JPopupMenu.Separator exitFileMenuItemSeparator;
    private javax.swing.JMenu fileMenu;
    private javax.swing.JMenuItem fullScreenViewMenuItem;
    private javax.swing.JMenu helpMenu;
    private javax.swing.JMenuItem hierarchicalLayoutMenuItem;
    private javax.swing.JMenuItem importProjectMenuItem;
    private javax.swing.JPopupMenu.Separator jSeparator1;
    private javax.swing.JPopupMenu.Separator jSeparator2;
    private javax.swing.JPopupMenu.Separator jSeparator3;
    private javax.swing.JPopupMenu.Separator jSeparator4;
    private javax.swing.JToolBar mainToolBar;
    private javax.swing.JMenuBar menuBar;
    private javax.swing.JButton newProjectButton;
    private javax.swing.JMenuItem newProjectFileMenuItem;
    private javax.swing.JButton openProjectButton;
    private javax.swing.JMenuItem openProjectFileMenuItem;
    private javax.swing.JMenuItem optionsToolsMenuItem;
    private javax.swing.JPopupMenu.Separator panelsSeparator;
    private javax.swing.JButton pasteButton;
    private javax.swing.JMenuItem pasteEditMenuItem;
    /**
     * The redo and undo buttons get their actions from the active project in setProjectFacade, not
     * from an action singleton.
     */
    private javax.swing.JButton redoButton;
    private javax.swing.JMenuItem redoEditMenuItem;
    private javax.swing.JMenuItem saveAsImageFileMenuItem;
    private javax.swing.JButton saveProjectAsButton;
    private javax.swing.JMenuItem saveProjectAsFileMenuItem;
    private javax.swing.JButton saveProjectButton;
    private javax.swing.JMenuItem saveProjectFileMenuItem;
    private javax.swing.JButton selectAllButton;
    private javax.swing.JMenuItem selectAllEditMenuItem;
    private javax.swing.JPopupMenu.Separator selectAllEditMenuItemSeparator;
    private javax.swing.JMenuItem showInputReportMenuItem;
    private javax.swing.JMenuItem showOutputReportMenuItem;
    private javax.swing.JMenu toolsMenu;
    /**
     * setProjectFacade replaces this button's action whenever a project is installed.
     */
    private javax.swing.JButton undoButton;
    private javax.swing.JToolBar.Separator undoButtonSeparator;
    /**
     * This item gets a Ctrl+Z accelerator in initMainMenuBar, but a later setAction call from
     * setProjectFacade can replace it.
     */
    private javax.swing.JMenuItem undoEditMenuItem;
    private javax.swing.JMenuItem userGuideHelpMenuItem;
    private javax.swing.JMenuItem userLayoutMenuItem;
    private javax.swing.JMenuItem varyWeightsMenuItem;
    /**
     * setVisible appends a ViewDockablelMenu to this menu on each call.
     */
    private javax.swing.JMenu viewMenu;
    // End of variables declaration//GEN-END:variables

    @Override
    public Collection<Component> listComponents() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
