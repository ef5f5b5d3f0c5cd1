package org.d2m2.app.panels.diagrampanel;

import com.mxgraph.model.mxICell;
import com.mxgraph.swing.handler.mxCellHandler;
import com.mxgraph.swing.handler.mxConnectPreview;
import com.mxgraph.swing.handler.mxConnectionHandler;
import com.mxgraph.swing.handler.mxEdgeHandler;
import com.mxgraph.swing.handler.mxGraphTransferHandler;
import com.mxgraph.swing.handler.mxRubberband;
import com.mxgraph.swing.handler.mxVertexHandler;
import com.mxgraph.swing.mxGraphComponent;
import com.mxgraph.swing.util.mxGraphTransferable;
import com.mxgraph.swing.view.mxInteractiveCanvas;
import com.mxgraph.util.mxConstants;
import com.mxgraph.util.mxEvent;
import com.mxgraph.util.mxEventObject;
import com.mxgraph.util.mxEventSource;
import com.mxgraph.util.mxRectangle;
import com.mxgraph.util.mxUtils;
import com.mxgraph.util.png.mxPngEncodeParam;
import com.mxgraph.util.png.mxPngImageEncoder;
import com.mxgraph.view.mxCellState;
import com.mxgraph.view.mxGraph;
import com.mxgraph.view.mxGraphSelectionModel;
import com.mxgraph.view.mxLayoutManager;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.MouseInfo;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

import org.d2m2.app.etc.ExConnectorShape;
import org.d2m2.app.project.DisposalSiteFacade;
import org.d2m2.app.project.DredgeSiteFacade;
import org.d2m2.app.project.Project;
import org.d2m2.app.project.ProjectItem;
import org.d2m2.app.project.SiteFacade;
import org.d2m2.app.project.TransferLinkFacade;
import org.d2m2.app.project.TransferSiteFacade;
import org.d2m2.app.project.TransportationLinkFacade;
import org.d2m2.app.undo.CellPositionEdit;
import org.d2m2.app.undo.ComplexEdit;

/**
 * The main GraphComponent class which contains the graph
 *
 */
public class DiagramView extends mxGraphComponent {
	
	/**
	 * Reference to the parrent panel
	 */
	DiagramPanel panel;
	
	/**
	 * Constructor
	 * 
	 * @param panel - parent panel
	 */
	public DiagramView(DiagramPanel panel) {
		// Only disables dragging: no panel reference, panning, rubber band or selection and layout
		// listeners are set up on this path.
		super(new mxGraph());
		
		setDragEnabled(false);
	}
	
	/**
	 * Constructor
	 * 
	 * @param panel - parent panel
	 * @param graph - the graph
	 */
	public DiagramView(DiagramPanel panel, mxGraph graph) {
		// The graph must be a Project, because every handler below casts getGraph() to Project.
		super(graph);

		// disable drag of the component
		setDragEnabled(false);

		// enable panning
		setPanning(true);

		// store parent panel
		this.panel = panel;

		// skip for full screen mode
		if (!panel.isFullScreenMode()) {
			// enable rubber band
			new mxRubberband(this);

			// add selection handler
			graph.getSelectionModel().addListener(mxEvent.CHANGE, new SelectionHandler());

			// add layout handler
			mxLayoutManager lm = new mxLayoutManager(graph);
			// Layout changes are turned into undoable position edits by LayoutHandler.
			lm.addListener(mxEvent.LAYOUT_CELLS, new LayoutHandler());
		}

		// add custom shape handle
		mxInteractiveCanvas.putShape(mxConstants.SHAPE_CONNECTOR, new ExConnectorShape()); 
	}

	/*
	 * Create connection handler
	 * 
	 * @see com.mxgraph.swing.mxGraphComponent#createConnectionHandler()
	 */
	protected mxConnectionHandler createConnectionHandler() {
		return new GraphConnectionHandler(this);
	}

	/*
	 * Create transfer handler for d&d operations
	 * 
	 * @see com.mxgraph.swing.mxGraphComponent#createTransferHandler()
	 */
	@Override
	protected TransferHandler createTransferHandler() {
		return new TransferHandler();
	}
	
	/**
	 * Handles items selection on the graph
	 */
	public class SelectionHandler implements mxEventSource.mxIEventListener
	{
		/*
		 * Event fired from the selection model
		 * 
		 * @see com.mxgraph.util.mxEventSource.mxIEventListener#invoke(java.lang.Object, com.mxgraph.util.mxEventObject)
		 */
		@Override
		public void invoke(Object sender, mxEventObject evt) {
			
			// The cast fails with a ClassCastException if the graph is not a Project.
			Project prj = (Project)getGraph();
			
			// skip if different object
			if (!(sender instanceof mxGraphSelectionModel))
				return;
			
			// get all selected cells
			Object[] cells = ((mxGraphSelectionModel)sender).getCells();
			
			// skip if silent
			if (panel.isSilent())
				return;
			
			// set silent flag
			panel.setSilent(true);
			
			// if there are selected items
			if (cells.length > 0) {
				
				// collect properties items
				ArrayList<ProjectItem> items = new ArrayList<ProjectItem>();
				
				// add items to the list
				for(int i = 0; i < cells.length; ++i) {
					// Cells that are not project items are dropped, so a selection of only such
					// cells passes an empty array to the project.
					if (cells[i] instanceof ProjectItem)
						items.add((ProjectItem)cells[i]);
				}

				// notify project
				prj.selectItems(items.toArray(new ProjectItem[0]));
			}
			else
				// notify project
				prj.selectItem(prj);
			
			// reset silent flag
			panel.setSilent(false);
		}
		
	}

	/**
	 * Layout manager handler
	 */
	public class LayoutHandler implements mxEventSource.mxIEventListener
	{

		/*
		 * Event fired from layout manager
		 * 
		 * @see com.mxgraph.util.mxEventSource.mxIEventListener#invoke(java.lang.Object, com.mxgraph.util.mxEventObject)
		 */
		@Override
		public void invoke(Object sender, mxEventObject evt) {

			// get list of cells
			Object[] cells = (Object[])evt.getProperty("cells");
	
			if (cells != null) {
				ComplexEdit ce = new ComplexEdit();
				for(Object obj : cells) 
					if (obj instanceof SiteFacade) {
						SiteFacade sf = (SiteFacade)obj;
						
						// The offset is the distance the layout moved the cell from the stored
						// site position. For example, geometry x 120 and site x 100 give dx = 20.
						double dx = sf.getGeometry().getX() - sf.getSite().getX();
						double dy = sf.getGeometry().getY() - sf.getSite().getY();
						
						// Only moved sites update their stored position and get an edit, so an
						// unchanged layout records nothing.
						if (dx != 0 || dy != 0) {
							sf.getSite().setX(sf.getGeometry().getX());
							sf.getSite().setY(sf.getGeometry().getY());
							ce.addEdit(new CellPositionEdit(sf,dx,dy));
						}
					}
				
				Project prj = (Project)getGraph();
				
				// Site positions are already updated above even when no undo edit is recorded.
				if (!prj.isLayoutUndoDisabled() && ce.getEditCount() > 0)
					prj.execute(ce);
				}
		}
	}

	/**
	 * Connection handler for the graph
	 */
	public class GraphConnectionHandler extends mxConnectionHandler
	{
		/**
		 * Constructor
		 * 
		 * @param graphComponent - the graph component
		 */
		public GraphConnectionHandler(mxGraphComponent graphComponent)
		{
			// A null valid color turns off the highlight of valid targets.
			super(graphComponent);
			// Disable the built-in control for disallowed targets
			marker.setValidColor(null);
		}

		/**
		 * Create cells preview
		 */
		protected mxConnectPreview createConnectPreview()
		{
			return new GraphConnectPreview(graphComponent);
		}

		/**
		 * Locked flag
		 */
		boolean locked = false;
		
		/**
		 * Check if edge connection is allowed
		 * 
		 * @param source - source site
		 * @param target - target site
		 */
		public String validateConnection(Object source, Object target)
		{
			// get project
			Project prj = (Project)getGraph();

			// if locked
			if (locked)
				return "";
					
			// check source type
			if (source instanceof DredgeSiteFacade && !locked) {
				
				// get dredge site
				DredgeSiteFacade fd = (DredgeSiteFacade)source;
				
				// if target type is correct
				if (target instanceof TransferSiteFacade && !locked) {
					
					// get transfer site
					TransferSiteFacade ft = (TransferSiteFacade)target;
					
					// if link between the sites don't exist
					if (getGraph().getEdgesBetween(source, target).length == 0) {
						// create the link
						prj.addLink(new TransportationLinkFacade(fd, ft));
						// return ok
						return null;
					}
				}
			} else {
				// check source type
				if (source instanceof DisposalSiteFacade) {
				// return error since disposal cannot have links
				} else {
					// check source type
					if (source instanceof TransferSiteFacade && !locked) {
						
						// get transfer site
						TransferSiteFacade ft = (TransferSiteFacade)source;
						
						
						// if target type is correct
						if (target instanceof TransferSiteFacade && target != source && !locked) {
							
							// get target transfer site
							TransferSiteFacade ft1 = (TransferSiteFacade)target;
							
							// if link between the sites don't exist
							if (getGraph().getEdgesBetween(source, target).length == 0) {
								// create link
								prj.addLink(new TransferLinkFacade(ft, ft1));
								// return success
								return null;
							}
						}
					} 
				}
			}
			
			// Any other pair is rejected with an empty message. A null result means the connection
			// is allowed, and the link is added to the project during validation. Only dredge to
			// transfer and transfer to another transfer are accepted, and only when no edge exists
			// between them yet. While the mouse button is down, everything is rejected.
			return "";
		}

		/**
		 * Process mouse down event
		 */
		public void start(MouseEvent event, mxCellState state)
		{
			// get project
			Project prj = (Project)getGraph();
			
			// if something is under cursor
			if (state.getCell() instanceof ProjectItem)
				// select object
				prj.selectItem((ProjectItem)state.getCell());
						
			// The item under the cursor is selected before the connection drag begins.
			super.start(event, state);
		}
		
		/**
		 * Mouse down event
		 */
		public void mousePressed(MouseEvent event){
			// lock any actions
			locked = true;
			
			// The lock is set before the base handler runs, so no link is created while the button
			// is held.
			super.mousePressed(event);
			
			repaint();
		}

		/**
		 * Mouse button released
		 */
		public void mouseReleased(MouseEvent event) {
			// unlock
			locked = false;
			// The lock is cleared and a move is replayed first, so the validation done on release
			// sees the drop target with the lock off.
			super.mouseMoved(event);
			super.mouseReleased(event);
		}

	}

	
	/**
	 * Preview for the connection operation
	 */
	public class GraphConnectPreview extends mxConnectPreview {
		
		public GraphConnectPreview(mxGraphComponent graphComponent) {
			super(graphComponent);
		}
		
		protected Object createCell(mxCellState startState, String style)
		{
			// The new edge is the project's default link, inserted as an outgoing edge of the
			// start cell. Other graphs get no preview cell.
			if (getGraph() instanceof Project) {
				// check, if graph is a Project facade
				Project fp = (Project) getGraph();
				// get default edge
				mxICell cell = (mxICell) fp.getDefaultLink();
				// add edge to the source
				((mxICell)startState.getCell()).insertEdge(cell, true);
				// return created edge
				return cell;
			} else
			{
				return null;
			}
		}
		
		@Override
		public void paint(Graphics g) {
			super.paint(g);
		}
	}

	/**
	 * Handler for d&d operation.
	 * This processes locations of a sites when creating and adding to the graph
	 */
	public class TransferHandler extends mxGraphTransferHandler {
		
		/**
		 * Set location of an object
		 */
		protected Object[] importCells(mxGraphComponent gc, mxGraphTransferable gt, double x, double y) {
			
			// Sites are placed at the drop point shifted by (-2, -13), and the site model is
			// copied from the geometry. For example, a drop at (100, 50) gives (98, 37). Other
			// cells are returned but not added to the project.
			Object[] cells = gt.getCells();
			
			// place dropped sites at the drop location and add them to the project
			for (Object obj : cells) 
				if (obj instanceof SiteFacade) {
					SiteFacade sf = (SiteFacade)obj;
					sf.getGeometry().setX(x - 2);
					sf.getGeometry().setY(y - 13);
					sf.getSite().setX(sf.getGeometry().getX());
					sf.getSite().setY(sf.getGeometry().getY());
					
					((Project)getGraph()).addSite(sf);
				}
						
			return cells;
		}
	};
	
	/*
	 * Create graph handler
	 * 
	 * @see com.mxgraph.swing.mxGraphComponent#createHandler(com.mxgraph.view.mxCellState)
	 */
	public mxCellHandler createHandler(mxCellState state) {
		// Selected vertices and edges get an anti-aliased red outline 2.5 wide. Any other cell
		// gets the default handler.
		if (graph.getModel().isVertex(state.getCell()))
			return new mxVertexHandler(this, state) {
				public Color getSelectionColor() {
					return Color.RED;
				}
				public Stroke getSelectionStroke() {
					return new BasicStroke(2.5f);
				}
				public void paint(Graphics g) {
					((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
					super.paint(g);
				}
			};
		if (graph.getModel().isEdge(state.getCell()))
			return new mxEdgeHandler(this, state) {
				public Color getSelectionColor() {
					return Color.RED;
				}
				public Stroke getSelectionStroke() {
					return new BasicStroke(2.5f);
				}
				public void paint(Graphics g) {
					((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
					super.paint(g);
				}
			};
		return new mxCellHandler(this, state);
	}

	/**
	 * Panning event
	 */
	public boolean isPanningEvent(MouseEvent event)
	{
		// the right mouse button starts panning
		if (MouseInfo.getNumberOfButtons() >= 3 && event != null
				&& event.getButton() == MouseEvent.BUTTON3) {
			// Only the right button pans, and only on a mouse with at least three buttons.
			return true;
		}

		return false;
	}
	
	/**
	 * Nothing is written when there is no graph. The output has the graph on the left and the
	 * legend on the right, and its height is that of the taller part.
	 */
	public void saveGraphToImage(String filename) throws IOException {
		if (graph != null) {
			
			Color bg = getBackground();
	
			// create image
			BufferedImage gi = createGraphImage();
			
			// create legend
			BufferedImage li = createLegend();
			
			// create final image
			BufferedImage image = new BufferedImage(gi.getWidth() + li.getWidth(), Math.max(gi.getHeight(),li.getHeight()), BufferedImage.TYPE_INT_ARGB);

			
			// paint images into the final image
			Graphics g2 = image.createGraphics();
			// The background fill covers transparent areas and the strip below the shorter part.
			g2.setColor(bg);
			g2.fillRect(0, 0, gi.getWidth() + li.getWidth(), Math.max(gi.getHeight(),li.getHeight()));
			g2.drawImage(gi, 0, 0, null);
			g2.drawImage(li, gi.getWidth(), 0, null);
	
			// configure png params
			mxPngEncodeParam param = mxPngEncodeParam
					.getDefaultEncodeParam(image);
	
			// save image
			FileOutputStream outputStream = new FileOutputStream(new File(filename));
			
			// The stream is closed even if encoding throws.
			try {
				// configure image encoder
				mxPngImageEncoder encoder = new mxPngImageEncoder(outputStream,
						param);
				// encode the image as png
				
				if (gi != null)
					encoder.encode(image);
				else
					JOptionPane.showMessageDialog(this,
							"Error: Can't save the image file; the image is null");
			} finally {
				outputStream.close();
			}
		}
	}
	
	/**
	 * Create image of graphical elements
	 * @return image
	 */
	public BufferedImage createGraphImage() {
		
		mxRectangle rec = ((Project)graph).getBounds();
		
		// The image reaches the far corner of the bounds because the whole view is painted from
		// the origin, and the result is then cropped to the bounds. For example, bounds (20, 30,
		// 200, 100) give a 220 x 130 image cropped to 200 x 100 at (20, 30).
		BufferedImage bi = new BufferedImage((int)(rec.getX() + rec.getWidth()), (int)(rec.getY() + rec.getHeight()), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = bi.createGraphics();
		getViewport().getView().paint(g2);
		return bi.getSubimage((int)rec.getX(), (int)rec.getY(), (int)rec.getWidth(), (int)rec.getHeight()); 
	}
	

	/**
	 * Create legend
	 * @return legend image
	 */
	public BufferedImage createLegend() {
		
		// process only unique sites
		int size = ((Project)graph).getUniqueSiteFacades().size();
		
		// create empty image
		BufferedImage image = new BufferedImage(250, 10 + 30 * size, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		
		// enable anti-aliasing
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		
		try {
			
			// The legend is 250 wide with 30 per row plus 10, so 3 sites give a height of 100.
			// Sites without a cell state take no row, which leaves blank space at the bottom.
			int i = 0;
			// process all site facades
			for (SiteFacade sf : ((Project)graph).getUniqueSiteFacades()) {
				// get state of the object
				mxCellState state = graph.getView().getState(sf);
				// if state available
				if (state != null) {
					// get style
					Map<String,Object> map = state.getStyle();
					// The style image is read as a class resource relative to this class.
					String imagePath = (String)map.get(mxConstants.STYLE_IMAGE);
					
					// set font
					Font f = mxUtils.getFont(state.getStyle(), getCanvas().getScale());
					g.setFont(f);
					g.setColor(Color.DARK_GRAY);
					
					FontMetrics fm = g.getFontMetrics(f);
					
					// This is integer division, so ascent 11 and descent 3 give 4. It centres the
					// text vertically on the 12 offset in the row.
					double offsetY = (fm.getAscent() - fm.getDescent()) / 2;
					
					// read image from resources
					BufferedImage bi = ImageIO.read(this.getClass().getResource(imagePath));
					
					// draw image
					g.drawImage(bi, 10, 10 + i * 30, null);
					
					// write text to the legend
					if (sf.getSite().getCategory() == null) {
						g.drawString(sf.getTemplate(), 40, Math.round(10 + i * 30 + 12 + offsetY)); 
					}
					
					// process categories
					if (sf.getSite().getCategory() != null) {
						
						g.drawString(sf.getTemplate() + " (" + sf.getSite().getCategory().getName()+")", 40, Math.round(10 + i * 30 + 12 + offsetY));
						String ident = sf.getSite().getCategory().getIdentifier();

						f = new Font(f.getName(), Font.BOLD, f.getSize());
						fm = g.getFontMetrics(f);
						g.setFont(f);
						g.setColor(Color.WHITE);
						
						// The identifier is centred on x = 22 over the icon. For example, a width
						// of 9 gives offset 4 and x = 18.
						double offsetX = fm.stringWidth(ident) / 2;
						offsetY = (fm.getAscent() - fm.getDescent()) / 2;
						
						// offset depending on site type
						if (sf instanceof DisposalSiteFacade)
							offsetY += state.getHeight() / 7;
						else if (sf instanceof TransferSiteFacade)
							offsetY -= state.getHeight() / 7;
						
						// Disposal identifiers are drawn a seventh of the cell height lower, and
						// transfer identifiers that much higher.
						g.drawString(ident, 	Math.round(22 - offsetX), Math.round(10 + i * 30 + 12 + offsetY));
					}
					i++;
				}
			}
		} catch (IOException ex) {
			// skip
		}
		
		// If an icon fails to load, the loop stops there, and the rows already drawn are kept.
		return image;
	}

}
