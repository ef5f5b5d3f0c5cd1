/*
 * Shows a JasperReports print in a Swing dialog, with a toolbar and menus for export, printing,
 * page navigation and zoom. Construction builds the widgets and binds each menu item and toolbar
 * button to an action looked up by key in the application framework's action map for
 * ReportActions. It then hooks the viewer's page events, and initComponents must run before these
 * steps because they use its fields. A project's report event, or a direct showReport call, loads
 * the print into the ReportViewer, resets the backward and forward flags on ReportActions and
 * shows the dialog. The zoom combo's editor and the page field take input only through the nested
 * FilteredDocument, which refuses any edit whose resulting text is not a number in range.
 */
package org.d2m2.app.dialogs.reportviewer;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ActionMap;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import net.sf.jasperreports.engine.JasperPrint;

import org.d2m2.app.panels.reportpanel.ReportViewer;
import org.d2m2.app.project.Project;
import org.d2m2.app.project.ReportEvent;
import org.d2m2.app.project.ReportListener;
import org.jdesktop.application.Application;

public class ReportFrame extends JDialog {

	public ReportFrame(JFrame parent) {
		// MODELESS does not last: initComponents later calls setModal(true) and then
		// setModalityType(DOCUMENT_MODAL), and that last call sets the dialog's modality.
		super(parent, ModalityType.MODELESS);
		// initComponents must come first, because initMenuBar, initToolBar and initHandlers all
		// dereference the widget fields it creates, which are null until then.
		initComponents();
		initMenuBar();
		initToolBar();
		initHandlers();
		// JDialog.add goes to the content pane, whose BorderLayout already holds the toolbar at
		// PAGE_START, so the viewer takes the centre.
		add(viewer,BorderLayout.CENTER);
		// Assigned only after all setup above, so the static reference points at a frame whose
		// widgets and handlers are in place; a later construction replaces it.
		instance = this;
	}
	
	/**
	 * Holds the most recently constructed frame and stays null until a constructor finishes.
	 */
	private static ReportFrame instance;
	
	public static ReportFrame getInstance() {
		return instance;
	}
	
	/**
	 * Field initializers run before the constructor body, so the viewer already exists when
	 * initHandlers and the add call use it.
	 */
	protected ReportViewer viewer = new ReportViewer();
	
	/**
	 * Each call registers another listener, and none is removed here; every reportGenerated event
	 * loads that event's print into this frame and shows it.
	 */
	public void setProject(Project prj) {
		prj.addReportListener(new ReportListener() {
			@Override
			public void reportGenerated(ReportEvent evt) {
				showReport(evt.getJasperPrint());
			}});
	}
	
	private void initMenuBar() {
		// setAction copies the action's properties onto each item, so they may replace text and
		// tooltips set in initComponents. ActionMap.get returns null for an unknown key, which
		// leaves the item without an action.
		ActionMap reportActionMap = Application.getInstance().getContext().getActionMap(ReportActions.getInstance());
		exportReportMenuItem.setAction(reportActionMap.get("export"));
		exportSolutionMenuItem.setAction(reportActionMap.get("exportToXML"));
		printReportMenuItem.setAction(reportActionMap.get("print"));
		firstPageMenuItem.setAction(reportActionMap.get("showFirstPage"));
		previousPageMenuItem.setAction(reportActionMap.get("showPreviousPage"));
		nextPageMenuItem.setAction(reportActionMap.get("showNextPage"));
		lastPageMenuItem.setAction(reportActionMap.get("showLastPage"));
		actualSizeMenuItem.setAction(reportActionMap.get("actualSize"));
		fitPageMenuItem.setAction(reportActionMap.get("fitPageSize"));
		fitWidthMenuItem.setAction(reportActionMap.get("fitWidthSize"));
		zoomInMenuItem.setAction(reportActionMap.get("zoomIn"));
		zoomOutMenuItem.setAction(reportActionMap.get("zoomOut"));
	}
	
	private void initToolBar() {
		// Uses the same keys as initMenuBar, so each button and its menu item trigger the same
		// named action.
		ActionMap reportActionMap = Application.getInstance().getContext().getActionMap(ReportActions.getInstance());
		exportReportButton.setAction(reportActionMap.get("export"));
		printReportButton.setAction(reportActionMap.get("print"));
		firstPageButton.setAction(reportActionMap.get("showFirstPage"));
		previousPageButton.setAction(reportActionMap.get("showPreviousPage"));
		nextPageButton.setAction(reportActionMap.get("showNextPage"));
		lastPageButton.setAction(reportActionMap.get("showLastPage"));
		actualSizeButton.setAction(reportActionMap.get("actualSize"));
		fitPageButton.setAction(reportActionMap.get("fitPageSize"));
		fitWidthButton.setAction(reportActionMap.get("fitWidthSize"));
		zoomInButton.setAction(reportActionMap.get("zoomIn"));
		zoomOutButton.setAction(reportActionMap.get("zoomOut"));
		((JTextField)zoomComboBox.getEditor().getEditorComponent()).setDocument(new FilteredDocument(
				FilteredDocument.NUMERIC, 1, 300, "%"));
		// The editor document installed above admits only digits with an optional trailing "%" and
		// values from 1 to 300. zoomIn and zoomOut step through this list by index, so its
		// ascending order matters.
		zoomComboBox.setModel(new DefaultComboBoxModel<String>(
				new String[]{ "25%", "50%", "75%", "100%", "125%", "150%", "175%", "200%", "250%", "300%" }));
		// Index 2 is "75%". Selecting it fires the combo's item and action listeners, so the
		// viewer's ratio becomes 0.75 and the editor shows "75%", which the filter accepts because
		// 75 lies between 1 and 300.
		zoomComboBox.setSelectedIndex(2);
	}
	
	private void initHandlers() {
		viewer.addListener(new org.d2m2.app.panels.reportpanel.ReportListener() {
			@Override
			public void pageChanged(org.d2m2.app.panels.reportpanel.ReportEvent evt) {
				// Event values are 0-based page indexes, while the field shows 1-based numbers:
				// index 2 shows "3".
				pageIndexTextField.setText(String.valueOf(evt.getValue()+1));
				// Silent events only refresh the field. Other events also recompute both move
				// flags: with 3 pages at index 2, backward is true and forward is false.
				if(!evt.isSilent()) {
					ReportActions.getInstance().setMovedBackward(evt.getValue() != 0);
					ReportActions.getInstance().setMovedForward(evt.getValue() != viewer.getPageCount() - 1);
				}
			}
		});	
	}
	
	public void showReport(JasperPrint jasperPrint) {
		viewer.loadReport(jasperPrint);
		// Matches a freshly loaded report: no page before the first, and a next page only when the
		// print has more than one page.
		ReportActions.getInstance().setMovedBackward(false);
		ReportActions.getInstance().setMovedForward(viewer.getPageCount() > 1);
		// The dialog is modal by now, so setVisible(true) on a hidden dialog does not return until
		// the dialog is hidden or disposed.
		setVisible(true);
	}
	
	public void showFirstPage() {
		viewer.setPageIndex(0, false);
		viewer.refreshPage();		
	}
	
	public void showPreviousPage() {
		 viewer.setPageIndex(viewer.getPageIndex() - 1, false);
		 viewer.refreshPage();		
	}
	
	public void showNextPage() {
		viewer.setPageIndex(viewer.getPageIndex() + 1, false);
		viewer.refreshPage();		
	}
	
	public void showLastPage() {
		// The last index is the size of the JasperPrint page list minus one, so a 12-page print
		// moves to index 11.
		viewer.setPageIndex(viewer.getJasperPrint().getPages().size() - 1, false);
		viewer.refreshPage();	
	}
	
	public void actualSize() {
        // The viewer's resulting ratio is written back as a truncated percentage, so 1.0 shows
        // "100%".
        setZoomRatio(1f);        
        // Writing to the editor does not change the combo's selection, so no item or action event
        // fires. The chosen flags stay as they are, and the text is not re-applied as a ratio.
        zoomComboBox.getEditor().setItem(String.valueOf((int)(viewer.getZoomRatio()*100f)) + "%");
	}

	public void fitPageSize() {
		viewer.fitPage();
        // The fitted ratio is truncated, not rounded: 0.873 shows "87%". The text still passes the
        // FilteredDocument, so a ratio that gives "350%" or "0%" falls outside 1 to 300 and is
        // refused.
        zoomComboBox.getEditor().setItem(String.valueOf((int)(viewer.getZoomRatio()*100f)) + "%");
	}

	public void fitWidthSize() {
		viewer.fitWidth();
        zoomComboBox.getEditor().setItem(String.valueOf((int)(viewer.getZoomRatio()*100f)) + "%");
	}

	public void print() {
		viewer.print();
	}

	public void save() {
		viewer.save();
	}

	public void zoomIn() {
		// With a typed value that matches no preset, the selected index is -1, so this jumps to
		// index 0 ("25%"). At "300%" (index 9) nothing happens.
		if((zoomComboBox.getSelectedIndex() + 1) < zoomComboBox.getItemCount())zoomComboBox.setSelectedIndex(zoomComboBox.getSelectedIndex()+1);        
	}

	public void zoomOut() {
		// At index 0, or with a typed value at index -1, the test fails and the zoom stays.
		if((zoomComboBox.getSelectedIndex() - 1) >= 0)zoomComboBox.setSelectedIndex(zoomComboBox.getSelectedIndex()-1);        
	}
	
    /**
   * Creates and lays out the toolbar, the menus and their components.
   */
  @SuppressWarnings("unchecked")
	private void initComponents() {
  	NorthToolBar = new JToolBar();
  	exportReportButton = new JButton();
  	printReportButton = new JButton();
  	jSeparator1 = new JToolBar.Separator();
  	firstPageButton = new JButton();
  	previousPageButton = new JButton();
  	nextPageButton = new JButton();
  	lastPageButton = new JButton();
  	jSeparator2 = new JToolBar.Separator();
  	pageIndexTextField = new JTextField();
  	jSeparator3 = new JToolBar.Separator();
  	actualSizeButton = new JToggleButton();
  	fitPageButton = new JToggleButton();
  	fitWidthButton = new JToggleButton();
  	jSeparator4 = new JToolBar.Separator();
  	zoomInButton = new JButton();
  	zoomOutButton = new JButton();
  	jSeparator5 = new JToolBar.Separator();
  	zoomComboBox = new JComboBox<>();
  	mainMenuBar = new JMenuBar();
  	fileMenu = new JMenu();
  	exportReportMenuItem = new JMenuItem();
  	exportSolutionMenuItem = new JMenuItem();
  	jSeparator6 = new JPopupMenu.Separator();
  	printReportMenuItem = new JMenuItem();
  	viewMenu = new JMenu();
  	actualSizeMenuItem = new JCheckBoxMenuItem();
  	fitWidthMenuItem = new JCheckBoxMenuItem();
  	fitPageMenuItem = new JCheckBoxMenuItem();
  	jSeparator7 = new JPopupMenu.Separator();
  	zoomInMenuItem = new JMenuItem();
  	zoomOutMenuItem = new JMenuItem();
  	navigateMenu = new JMenu();
  	nextPageMenuItem = new JMenuItem();
  	previousPageMenuItem = new JMenuItem();
  	jSeparator8 = new JPopupMenu.Separator();
  	firstPageMenuItem = new JMenuItem();
  	lastPageMenuItem = new JMenuItem();
  
  	// Closing disposes the dialog rather than only hiding it.
  	setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
  	setTitle("Report");
  	// The icon is loaded through the class loader from the JasperReports resources on the
  	// classpath.
  	setIconImage(new ImageIcon(getClass().getResource("/net/sf/jasperreports/view/images/jricon.GIF")).getImage());
  	// This is superseded two lines later by DOCUMENT_MODAL, which blocks the other windows sharing
  	// this dialog's root owner while it is shown.
  	setModal(true);
  	setModalExclusionType(Dialog.ModalExclusionType.TOOLKIT_EXCLUDE);
  	setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
  	setName("reportDialog");
  
  	NorthToolBar.setRollover(true);
  	NorthToolBar.setMinimumSize(new Dimension(397, 28));
  	NorthToolBar.setPreferredSize(new Dimension(100, 32));
  
  	exportReportButton.setIcon(new ImageIcon(getClass().getResource("/org/d2m2/app/dialogs/reportviewer/resources/icons/document_save.png")));
  	exportReportButton.setToolTipText("Save");
  	exportReportButton.setFocusPainted(false);
  	// Hiding action text keeps the action's name off the button once initToolBar assigns the
  	// action, so only the icon shows; each toolbar button below does the same.
  	exportReportButton.setHideActionText(true);
  	exportReportButton.setMargin(new Insets(2, 2, 2, 2));
  	NorthToolBar.add(exportReportButton);
  
  	printReportButton.setIcon(new ImageIcon(getClass().getResource("/org/d2m2/app/dialogs/reportviewer/resources/icons/print.png")));
  	printReportButton.setToolTipText("Print");
  	printReportButton.setFocusPainted(false);
  	printReportButton.setHideActionText(true);
  	printReportButton.setMargin(new Insets(2, 2, 2, 2));
  	NorthToolBar.add(printReportButton);
  	NorthToolBar.add(jSeparator1);
  
  	firstPageButton.setIcon(new ImageIcon(getClass().getResource("/org/d2m2/app/dialogs/reportviewer/resources/icons/first.png")));
  	firstPageButton.setToolTipText("First page");
  	firstPageButton.setFocusPainted(false);
  	firstPageButton.setHideActionText(true);
  	firstPageButton.setMargin(new Insets(2, 2, 2, 2));
  	NorthToolBar.add(firstPageButton);
  
  	previousPageButton.setIcon(new ImageIcon(getClass().getResource("/org/d2m2/app/dialogs/reportviewer/resources/icons/prev.png")));
  	previousPageButton.setToolTipText("Previous page");
  	previousPageButton.setFocusPainted(false);
  	previousPageButton.setHideActionText(true);
  	previousPageButton.setMargin(new Insets(2, 2, 2, 2));
  	NorthToolBar.add(previousPageButton);
  
  	nextPageButton.setIcon(new ImageIcon(getClass().getResource("/org/d2m2/app/dialogs/reportviewer/resources/icons/next.png")));
  	nextPageButton.setToolTipText("Next page");
  	nextPageButton.setFocusPainted(false);
  	nextPageButton.setHideActionText(true);
  	nextPageButton.setMargin(new Insets(2, 2, 2, 2));
  	NorthToolBar.add(nextPageButton);
  
  	lastPageButton.setIcon(new ImageIcon(getClass().getResource("/org/d2m2/app/dialogs/reportviewer/resources/icons/last.png")));
  	lastPageButton.setToolTipText("Last page");
  	lastPageButton.setFocusPainted(false);
  	lastPageButton.setHideActionText(true);
  	lastPageButton.setMargin(new Insets(2, 2, 2, 2));
  	NorthToolBar.add(lastPageButton);
  	NorthToolBar.add(jSeparator2);
  
  	// The no-argument FilteredDocument accepts digits only, with no suffix and a range of
  	// -2147483647 to 2147483647, so the field holds unsigned whole numbers.
  	pageIndexTextField.setDocument(new FilteredDocument());
  	pageIndexTextField.setMinimumSize(new Dimension(40, 26));
  	pageIndexTextField.setPreferredSize(new Dimension(40, 26));
  	// Pressing Enter in the field jumps to the typed page number.
  	pageIndexTextField.addActionListener(new ActionListener() {
  		@Override
  		public void actionPerformed(ActionEvent evt) {
  			pageIndexTextFieldActionPerformed(evt);
  		}
  	});
  	NorthToolBar.add(pageIndexTextField);
  	NorthToolBar.add(jSeparator3);
  
  	actualSizeButton.setIcon(new ImageIcon(getClass().getResource("/org/d2m2/app/dialogs/reportviewer/resources/icons/actual_size.png")));
  	actualSizeButton.setToolTipText("Actual size");
  	actualSizeButton.setFocusPainted(false);
  	actualSizeButton.setHideActionText(true);
  	actualSizeButton.setMargin(new Insets(2, 2, 2, 2));
  	NorthToolBar.add(actualSizeButton);
  
  	fitPageButton.setIcon(new ImageIcon(getClass().getResource("/org/d2m2/app/dialogs/reportviewer/resources/icons/fit_page.png")));
  	fitPageButton.setToolTipText("Fit page");
  	fitPageButton.setFocusPainted(false);
  	fitPageButton.setHideActionText(true);
  	fitPageButton.setMargin(new Insets(2, 2, 2, 2));
  	NorthToolBar.add(fitPageButton);
  
  	fitWidthButton.setIcon(new ImageIcon(getClass().getResource("/org/d2m2/app/dialogs/reportviewer/resources/icons/fit_width.png")));
  	fitWidthButton.setToolTipText("Fit width");
  	fitWidthButton.setFocusPainted(false);
  	fitWidthButton.setHideActionText(true);
  	fitWidthButton.setMargin(new Insets(2, 2, 2, 2));
  	NorthToolBar.add(fitWidthButton);
  	NorthToolBar.add(jSeparator4);
  
  	zoomInButton.setIcon(new ImageIcon(getClass().getResource("/org/d2m2/app/dialogs/reportviewer/resources/icons/zoom_in.png")));
  	zoomInButton.setToolTipText("Zoom in");
  	zoomInButton.setFocusPainted(false);
  	zoomInButton.setHideActionText(true);
  	zoomInButton.setMargin(new Insets(2, 2, 2, 2));
  	NorthToolBar.add(zoomInButton);
  
  	zoomOutButton.setIcon(new ImageIcon(getClass().getResource("/org/d2m2/app/dialogs/reportviewer/resources/icons/zoom_out.png")));
  	zoomOutButton.setToolTipText("Zoom out");
  	zoomOutButton.setFocusPainted(false);
  	zoomOutButton.setHideActionText(true);
  	zoomOutButton.setMargin(new Insets(2, 2, 2, 2));
  	NorthToolBar.add(zoomOutButton);
  	NorthToolBar.add(jSeparator5);
  
  	// Typed text reaches zoomComboBoxActionPerformed when confirmed. The item listener clears the
  	// fit choices, and the action listener applies the ratio.
  	zoomComboBox.setEditable(true);
  	zoomComboBox.setMaximumSize(new Dimension(65, 26));
  	zoomComboBox.setMinimumSize(new Dimension(65, 26));
  	zoomComboBox.setPreferredSize(new Dimension(65, 26));
  	zoomComboBox.addItemListener(new ItemListener() {
  		@Override
  		public void itemStateChanged(ItemEvent evt) {
  			zoomComboBoxItemStateChanged(evt);
  		}
  	});
  	zoomComboBox.addActionListener(new ActionListener() {
  		@Override
  		public void actionPerformed(ActionEvent evt) {
  			zoomComboBoxActionPerformed(evt);
  		}
  	});
  	NorthToolBar.add(zoomComboBox);
  
  	getContentPane().add(NorthToolBar, java.awt.BorderLayout.PAGE_START);
  
  	fileMenu.setMnemonic('F');
  	fileMenu.setText("File");
  
  	exportReportMenuItem.setText("Export Report");
  	exportReportMenuItem.setToolTipText("Export report");
  	fileMenu.add(exportReportMenuItem);
  
  	exportSolutionMenuItem.setText("Export Solution");
  	exportSolutionMenuItem.setToolTipText("Export solution to XML");
  	fileMenu.add(exportSolutionMenuItem);
  	fileMenu.add(jSeparator6);
  
  	printReportMenuItem.setText("Print report");
  	fileMenu.add(printReportMenuItem);
  
  	mainMenuBar.add(fileMenu);
  
  	viewMenu.setMnemonic('V');
  	viewMenu.setText("View");
  
  	actualSizeMenuItem.setSelected(true);
  	actualSizeMenuItem.setText("Actual Size");
  	actualSizeMenuItem.setToolTipText("Set actual size");
  	viewMenu.add(actualSizeMenuItem);
  
  	fitWidthMenuItem.setSelected(true);
  	fitWidthMenuItem.setText("Fit Width");
  	fitWidthMenuItem.setToolTipText("Fit width");
  	viewMenu.add(fitWidthMenuItem);
  
  	fitPageMenuItem.setSelected(true);
  	fitPageMenuItem.setText("Fit Page");
  	fitPageMenuItem.setToolTipText("Fit page");
  	viewMenu.add(fitPageMenuItem);
  	viewMenu.add(jSeparator7);
  
  	zoomInMenuItem.setText("Zoom In");
  	zoomInMenuItem.setToolTipText("Zoom in");
  	viewMenu.add(zoomInMenuItem);
  
  	zoomOutMenuItem.setText("Zoom Out");
  	zoomOutMenuItem.setToolTipText("Zoom out");
  	viewMenu.add(zoomOutMenuItem);
  
  	mainMenuBar.add(viewMenu);
  
  	navigateMenu.setMnemonic('N');
  	navigateMenu.setText("Navigate");
  
  	nextPageMenuItem.setText("Next Page");
  	nextPageMenuItem.setToolTipText("Next page");
  	navigateMenu.add(nextPageMenuItem);
  
  	previousPageMenuItem.setText("Previous Page");
  	previousPageMenuItem.setToolTipText("Previous page");
  	navigateMenu.add(previousPageMenuItem);
  	navigateMenu.add(jSeparator8);
  
  	firstPageMenuItem.setText("First Page");
  	firstPageMenuItem.setToolTipText("First page");
  	navigateMenu.add(firstPageMenuItem);
  
  	lastPageMenuItem.setText("Last Page");
  	lastPageMenuItem.setToolTipText("Last page");
  	navigateMenu.add(lastPageMenuItem);
  
  	mainMenuBar.add(navigateMenu);
  
  	setJMenuBar(mainMenuBar);
  
  	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
  	// Centres a 655×748 window; on a 1920×1080 screen it lands at x=632, y=166.
  	setBounds((screenSize.width-655)/2, (screenSize.height-748)/2, 655, 748);
  
  }
  
  /**
   * Any change of selection, typed or through zoomIn and zoomOut, clears the actual-size, fit-page
   * and fit-width choices. Item events come as deselect and select pairs, so this runs twice per
   * change with the same result.
   */
  private void zoomComboBoxItemStateChanged(ItemEvent evt) {
      ReportActions.getInstance().setActualSizeChosen(false);
      ReportActions.getInstance().setFitPageChosen(false);
      ReportActions.getInstance().setFitWidthChosen(false);
  }
  
  /**
   * Normalizes the confirmed text, then applies it. "80" is shown as "80%" and gives a ratio of
   * 0.8, while an empty entry or one starting with "%" becomes "5%" and 0.05.
   */
  private void zoomComboBoxActionPerformed(ActionEvent evt) {                                     
      String zoom = (String)zoomComboBox.getSelectedItem();

      if (!zoom.equals("") && zoom.indexOf("%") < 0) {
          zoomComboBox.setSelectedItem(zoom + "%");
      } else if (zoom.equals("") || zoom.indexOf("%") == 0) {
          zoomComboBox.setSelectedItem("5%");
          zoom = "5%";
      }

      // Only the "%" signs are stripped before parsing; the editor filter has already kept the
      // rest to digits.
      zoom = zoom.replace("%", "");

      // Clamped to [0.01, 16]. Presets and filtered typed values fall between 0.01 ("1%") and 3.0
      // ("300%"), inside that range.
      double scale = Math.min(16, Math.max(0.01, Double.parseDouble(zoom) / 100));
      viewer.setZoomRatio((float)scale);
  }
    
  private void pageIndexTextFieldActionPerformed(ActionEvent evt) {
      // Empty text counts as page 0, which the range test rejects. For a 5-page report on page 2,
      // entering 4 moves to index 3, while entering 2, 0 or 9 changes nothing.
      int pageNumber = pageIndexTextField.getText().isEmpty() ? 0 : Integer.parseInt(pageIndexTextField.getText());

      if(pageNumber != viewer.getPageIndex() + 1 && pageNumber > 0 && pageNumber <= viewer.getJasperPrint().getPages().size()){
          viewer.setPageIndex(pageNumber - 1, false);
  		viewer.refreshPage();
	  }
  }
  	
	public void setZoomRatio(float zoomRatio) {
        // Delegates to the viewer without touching the combo; actualSize calls this and then
        // updates the editor text itself.
        viewer.setZoomRatio(zoomRatio);
	}
	
	public void setFitWidthZoomRatio() {
		// Unlike fitWidthSize, this delegation leaves the zoom editor text unchanged;
		// setFitPageZoomRatio does the same.
		viewer.setFitWidthZoomRatio();
	}
	
	public void setFitPageZoomRatio() {
		viewer.setFitPageZoomRatio();
	}
    
    /**
     * Validates each insertion against a character set, an optional trailing suffix and a numeric
     * range. Removals are not filtered, so deleting can leave text such as "" or "%".
     */
    public class FilteredDocument extends PlainDocument {
    	public static final String NUMERIC = "0123456789";
        public static final String FLOAT = "0123456789.";
        
    	protected String acceptedChars = null;
        private double max;
        private double min;
        protected String suffix;

        /**
         * Default bounds used by the no-argument constructor, held as long values: -2147483647 and
         * 2147483647.
         */
        public static final long MIN = -Integer.MAX_VALUE;
        public static final long MAX = Integer.MAX_VALUE;
        
        public FilteredDocument() {
        	this(NUMERIC,MIN,MAX,"");
        }

        public FilteredDocument(String acceptedChars, double min, double max, String suffix) {
            this.acceptedChars = acceptedChars;
            this.min = min;
            this.max = max;
            this.suffix = suffix;
            acceptedChars = NUMERIC;
        }
    	
        @Override
        public void insertString(final int off, final String str, final AttributeSet attr)
                throws BadLocationException {
            // A null string is ignored without error.
            if (str == null) {
                return;
            }
            String s = str;
            int offset = off;
            // A trailing suffix on the inserted text is set aside so that only its body is checked
            // character by character; an empty suffix never counts.
            boolean hasSuffix = str.endsWith(suffix) && !suffix.isEmpty();
            if(hasSuffix)s = s.substring(0,str.length()-suffix.length());
            // An empty acceptedChars skips the per-character check entirely.
            if (!acceptedChars.isEmpty()) {
            	for (int i=0; i<s.length(); i++) {
            		if (acceptedChars.indexOf(String.valueOf(s.charAt(i))) == -1) { 
            			return; 
            		}
            	}
            }
        	// Builds the text the document would hold after this insertion, strips one trailing
        	// suffix, and requires the result to parse within [min, max]. In "75%", typing 4 at
        	// offset 2 gives "754", over 300, so it is refused; typing it at offset 3 gives
        	// "75%4", which does not parse.
        	StringBuffer sb=new StringBuffer();
	        sb.append(super.getText(0,super.getLength()));
	        String ss=s;
	        if(hasSuffix)ss+=suffix;
        	sb.insert(offset,ss);
	        ss=sb.toString();
            if(ss.endsWith(suffix) && !suffix.isEmpty())ss=ss.substring(0,ss.length()-suffix.length());
        	try {
        		double d = Double.valueOf(ss);
        		if ((d < getMin()) || (d > getMax())){
        			return;
        		}
        	} catch (Exception e) {
        		return;
        	}
	        // The suffix set aside earlier is restored, so "75%" is stored as inserted.
	        if(hasSuffix)s+=suffix;
            super.insertString(offset, s, attr);
        }

		public double getMax() {
			return max;
		}

		public void setMax(double max) {
			this.max = max;
		}

		public double getMin() {
			return min;
		}

		public void setMin(double min) {
			this.min = min;
		}
    }
    
    // Variables declaration
    private javax.swing.JToolBar NorthToolBar;
    protected javax.swing.JToggleButton actualSizeButton;
    private javax.swing.JCheckBoxMenuItem actualSizeMenuItem;
    protected javax.swing.JButton exportReportButton;
    private javax.swing.JMenuItem exportReportMenuItem;
    private javax.swing.JMenuItem exportSolutionMenuItem;
    private javax.swing.JMenu fileMenu;
    protected javax.swing.JButton firstPageButton;
    private javax.swing.JMenuItem firstPageMenuItem;
    protected javax.swing.JToggleButton fitPageButton;
    private javax.swing.JCheckBoxMenuItem fitPageMenuItem;
    protected javax.swing.JToggleButton fitWidthButton;
    private javax.swing.JCheckBoxMenuItem fitWidthMenuItem;
    private javax.swing.JToolBar.Separator jSeparator1;
    private javax.swing.JToolBar.Separator jSeparator2;
    private javax.swing.JToolBar.Separator jSeparator3;
    private javax.swing.JToolBar.Separator jSeparator4;
    private javax.swing.JToolBar.Separator jSeparator5;
    private javax.swing.JPopupMenu.Separator jSeparator6;
    private javax.swing.JPopupMenu.Separator jSeparator7;
    private javax.swing.JPopupMenu.Separator jSeparator8;
    protected javax.swing.JButton lastPageButton;
    private javax.swing.JMenuItem lastPageMenuItem;
    private javax.swing.JMenuBar mainMenuBar;
    private javax.swing.JMenu navigateMenu;
    protected javax.swing.JButton nextPageButton;
    private javax.swing.JMenuItem nextPageMenuItem;
    private javax.swing.JTextField pageIndexTextField;
    protected javax.swing.JButton previousPageButton;
    private javax.swing.JMenuItem previousPageMenuItem;
    protected javax.swing.JButton printReportButton;
    private javax.swing.JMenuItem printReportMenuItem;
    private javax.swing.JMenu viewMenu;
    private javax.swing.JComboBox zoomComboBox;
    protected javax.swing.JButton zoomInButton;
    private javax.swing.JMenuItem zoomInMenuItem;
    protected javax.swing.JButton zoomOutButton;
    private javax.swing.JMenuItem zoomOutMenuItem;

}
