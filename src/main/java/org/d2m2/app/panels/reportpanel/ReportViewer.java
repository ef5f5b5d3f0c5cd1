/*
 * Displays a filled JasperReports print as one rendered page image in a scroll pane, at the
 * current zoom. Page changes go through setPageIndex, which clamps the index and notifies the
 * ReportListeners, and then through refreshPage, which redraws. Clicks on the image are mapped
 * back to report coordinates to find hyperlinks, while print and save hand the whole print to
 * JasperReports.
 */
package org.d2m2.app.panels.reportpanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import net.sf.jasperreports.engine.DefaultJasperReportsContext;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRPrintAnchorIndex;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintHyperlink;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.type.HyperlinkTypeEnum;
import net.sf.jasperreports.view.JRSaveContributor;
import net.sf.jasperreports.view.SaveContributorUtils;
import net.sf.jasperreports.view.save.JRPdfSaveContributor;

/**
 * Shows one page of a filled report at a time and follows its local hyperlinks
 */
public class ReportViewer extends JPanel implements JRHyperlinkListener {
	private static final Logger logger = Logger.getLogger(ReportViewer.class.getName());

	private JasperPrint jasperPrint;
	/**
	 * 0-based index of the shown page, kept within 0..page count - 1 by setPageIndex, and 0 when
	 * there is no page.
	 */
	private int pageIndex;
	/**
	 * Scale from report units to screen pixels, used both to render the page and to map clicks
	 * back.
	 */
	private float zoomRatio = 1f;
	private final JLabel pageLabel = new JLabel();
	private final JScrollPane scrollPane = new JScrollPane(pageLabel);
	private final List<ReportListener> listeners = new ArrayList<ReportListener>();

	public ReportViewer() {
		super(new BorderLayout());
		pageLabel.setHorizontalAlignment(SwingConstants.LEFT);
		pageLabel.setVerticalAlignment(SwingConstants.TOP);
		pageLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (jasperPrint == null || getPageCount() == 0) {
					return;
				}
				// Dividing by the zoom gives report units; at zoom 2 a click at (100, 50) becomes
				// (50, 25).
				int x = (int) (e.getX() / zoomRatio), y = (int) (e.getY() / zoomRatio);
				for (JRPrintElement el : jasperPrint.getPages().get(pageIndex).getElements()) {
					// Right and bottom edges are exclusive, and every hyperlink element under the
					// point is followed, in element order.
					if (el instanceof JRPrintHyperlink && x >= el.getX() && x < el.getX() + el.getWidth()
							&& y >= el.getY() && y < el.getY() + el.getHeight()) {
						gotoHyperlink((JRPrintHyperlink) el);
					}
				}
			}
		});
		add(scrollPane, BorderLayout.CENTER);
	}

	public void addListener(ReportListener listener) {
		listeners.add(listener);
	}

	public void loadReport(JasperPrint jasperPrint) {
		this.jasperPrint = jasperPrint;
		// Loading always restarts at the first page, with the event marked silent.
		setPageIndex(0, true);
		refreshPage();
	}

	public JasperPrint getJasperPrint() {
		return jasperPrint;
	}

	public int getPageCount() {
		return jasperPrint == null ? 0 : jasperPrint.getPages().size();
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int index, boolean silent) {
		// Clamps to the page range; e.g. 7 on a 5-page report becomes 4, and with no pages min
		// gives -1 and max then gives 0.
		pageIndex = Math.max(0, Math.min(index, getPageCount() - 1));
		for (ReportListener l : listeners) {
			l.pageChanged(new ReportEvent(this, pageIndex, silent));
		}
	}

	public void refreshPage() {
		if (getPageCount() == 0) {
			pageLabel.setIcon(null);
			return;
		}
		try {
			// Renders only the current page at zoomRatio; on a rendering failure it logs the error
			// and keeps the previous image.
			pageLabel.setIcon(new ImageIcon(JasperPrintManager.printPageToImage(jasperPrint, pageIndex, zoomRatio)));
		} catch (JRException ex) {
			logger.log(Level.SEVERE, null, ex);
		}
	}

	public float getZoomRatio() {
		return zoomRatio;
	}

	public void setZoomRatio(float zoomRatio) {
		this.zoomRatio = zoomRatio;
		refreshPage();
	}

	public void fitPage() {
		Dimension size = scrollPane.getViewport().getExtentSize();
		// The smaller ratio makes the whole page fit the visible viewport; e.g. a 600x400 viewport
		// and a 595x842 page give about 0.475.
		setZoomRatio(Math.min((float) size.width / jasperPrint.getPageWidth(), (float) size.height / jasperPrint.getPageHeight()));
	}

	public void fitWidth() {
		setZoomRatio((float) scrollPane.getViewport().getExtentSize().width / jasperPrint.getPageWidth());
	}

	public void setFitPageZoomRatio() {
		fitPage();
	}

	public void setFitWidthZoomRatio() {
		fitWidth();
	}

	public void print() {
		// Printing runs on its own thread so the Swing event thread is not blocked; true asks
		// JasperReports to show the print dialog.
		new Thread(() -> {
			try {
				JasperPrintManager.printReport(jasperPrint, true);
			} catch (JRException ex) {
				logger.log(Level.SEVERE, null, ex);
			}
		}).start();
	}

	public void save() {
		JFileChooser fileChooser = new JFileChooser();
		// With the all-files filter off, the chosen filter is one of the save contributors added
		// below, which the cast relies on.
		fileChooser.setAcceptAllFileFilterUsed(false);
		Locale locale = Locale.getDefault();
		for (JRSaveContributor c : SaveContributorUtils.createBuiltinContributors(DefaultJasperReportsContext.getInstance(),
				locale, ResourceBundle.getBundle("net/sf/jasperreports/view/viewer", locale))) {
			fileChooser.addChoosableFileFilter(c);
			if (c instanceof JRPdfSaveContributor) {
				fileChooser.setFileFilter(c);
			}
		}
		if (fileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
			try {
				((JRSaveContributor) fileChooser.getFileFilter()).save(jasperPrint, fileChooser.getSelectedFile());
			} catch (JRException ex) {
				logger.log(Level.SEVERE, null, ex);
				JOptionPane.showMessageDialog(this, ex.getMessage());
			}
		}
	}

	@Override
	public void gotoHyperlink(JRPrintHyperlink link) {
		if (link.getHyperlinkTypeValue() == HyperlinkTypeEnum.LOCAL_ANCHOR) {
			// Anchors are looked up by name, and an unknown anchor is ignored.
			JRPrintAnchorIndex anchor = jasperPrint.getAnchorIndexes().get(link.getHyperlinkAnchor());
			if (anchor != null) {
				setPageIndex(anchor.getPageIndex(), false);
				refreshPage();
			}
		} else if (link.getHyperlinkTypeValue() == HyperlinkTypeEnum.LOCAL_PAGE) {
			// Page links are 1-based while pageIndex is 0-based, and setPageIndex clamps an
			// out-of-range page.
			setPageIndex(link.getHyperlinkPage() - 1, false);
			refreshPage();
		}
	}
}
