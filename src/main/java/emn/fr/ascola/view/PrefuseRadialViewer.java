/*
 * Shows a graph from BasicCommunicationViewer as an animated radial tree in prefuse. buildAndColor
 * builds the graph and renderers, then registers the named action lists that colour, lay out and
 * animate it, and wires the focus and search groups to them. display calls buildAndColor first,
 * because its search panels read the groups created there. It then puts the view in a frame with a
 * hover info panel, a stop/start button and two search panels. Clicking a node makes it the focus
 * and runs "filter", which re-roots and lays out the tree; "animate" always follows it.
 */
package emn.fr.ascola.view;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;

import prefuse.Constants;
import prefuse.Visualization;
import prefuse.action.ActionList;
import prefuse.action.GroupAction;
import prefuse.action.RepaintAction;
import prefuse.action.animate.ColorAnimator;
import prefuse.action.animate.PolarLocationAnimator;
import prefuse.action.animate.QualityControlAnimator;
import prefuse.action.animate.VisibilityAnimator;
import prefuse.action.assignment.ColorAction;
import prefuse.action.assignment.DataSizeAction;
import prefuse.action.assignment.FontAction;
import prefuse.action.layout.CollapsedSubtreeLayout;
import prefuse.activity.SlowInSlowOutPacer;
import prefuse.controls.ControlAdapter;
import prefuse.controls.DragControl;
import prefuse.controls.FocusControl;
import prefuse.controls.PanControl;
import prefuse.controls.ZoomControl;
import prefuse.data.Graph;
import prefuse.data.Node;
import prefuse.data.Table;
import prefuse.data.Tuple;
import prefuse.data.event.TupleSetListener;
import prefuse.data.query.SearchQueryBinding;
import prefuse.data.search.SearchTupleSet;
import prefuse.data.tuple.DefaultTupleSet;
import prefuse.data.tuple.TupleSet;
import prefuse.render.DefaultRendererFactory;
import prefuse.render.EdgeRenderer;
import prefuse.render.LabelRenderer;
import prefuse.util.ColorLib;
import prefuse.util.FontLib;
import prefuse.visual.VisualItem;
import prefuse.visual.sort.TreeDepthItemSorter;

public class PrefuseRadialViewer extends BasicCommunicationViewer {
	private static final long serialVersionUID = 1L;

	private ActionList filter;
	/**
	 * Kept as a field so the search listeners and the stop/start button can cancel or rerun this
	 * same timed transition.
	 */
	private ActionList animate;

	private CollapsedSubtreeLayout subLayout;
	
	public PrefuseRadialViewer(String name) {
		super(name);
	}

	/**
	 * Order matters: the graph and renderer factory must exist before the actions that target its
	 * groups and before the first "filter" run.
	 */
	public void buildAndColor() {
		buildGraph();
		setRenderer();

		// colors
		ColorAction nText = new ColorAction("graph.nodes",
				VisualItem.TEXTCOLOR);
		nText.setDefaultColor(ColorLib.rgb(250, 100, 0));
		ColorAction nStroke = new ColorAction("graph.nodes",
				VisualItem.STROKECOLOR);
		nStroke.setDefaultColor(ColorLib.gray(0));
		ColorAction nFill = new ColorAction("graph.nodes",
				VisualItem.FILLCOLOR);
		nFill.setDefaultColor(ColorLib.rgb(200, 250, 200));
		// Nodes matched by the inherited source and target predicates get their own fill colours
		// instead of the default.
		nFill.add(tocolorsources, ColorLib.rgb(100, 255, 250));
		nFill.add(tocolortargets, ColorLib.rgb(250, 100, 255));

		ColorAction nEdges = new ColorAction("graph.edges",
				VisualItem.STROKECOLOR);
		nEdges.setDefaultColor(ColorLib.gray(0));
		ColorAction edgeArrowColor = new ColorAction("graph.edges",
				VisualItem.FILLCOLOR);
		edgeArrowColor.setDefaultColor(ColorLib.gray(0));
		// font
		FontAction fonts = new FontAction("graph.nodes", FontLib.getFont(
				"Times", 16));
		fonts.add(datatype, FontLib.getFont("Tahoma", 11));
		
		// Items matching the datatype predicate get blue text, an olive fill and a grey stroke
		// instead of the node defaults.
		nText.add(datatype, ColorLib.rgb(0,0,255));
		nFill.add(datatype, ColorLib.rgb(150,150,100));
		nStroke.add(datatype, ColorLib.gray(100));
		
		  // Sizes each node from its "level" data field.
		  DataSizeAction dsa = new DataSizeAction("graph.nodes", "level");
		  dsa.setMaximumSize(100.0);
		  dsa.setMaximumSize(10.0);

		// recolor
		ActionList draw = new ActionList();
		draw.add(nText);
		draw.add(nStroke);
		draw.add(nFill);
		draw.add(nEdges);
		draw.add(edgeArrowColor);
		draw.add(fonts);
		draw.add(dsa);
		m_vis.putAction("draw", draw);
		// Like draw, but adds NodeColorAction; the node-type search listener runs it.
		NodeColorAction nodeColor = new NodeColorAction("graph.nodes");
		ActionList recolor = new ActionList();
		recolor.add(nFill);
		recolor.add(nStroke);
		recolor.add(nEdges);
		recolor.add(edgeArrowColor);
		recolor.add(nodeColor);
		recolor.add(nText);
		recolor.add(dsa);
		m_vis.putAction("recolor", recolor);

		// animate paint change
		ActionList animatePaint = new ActionList(400);
		animatePaint.add(new ColorAnimator("graph.nodes"));
		animatePaint.add(new RepaintAction());
		m_vis.putAction("animatePaint", animatePaint);

		EdgeColorAction edgeColor = new EdgeColorAction("graph.edges");
		ArrowColorAction arrowColor = new ArrowColorAction("graph.edges");
		// Used after a link-name search: edges go through EdgeColorAction and ArrowColorAction
		// instead of the fixed black edge colours.
		ActionList edgerecolor = new ActionList();
		edgerecolor.add(nFill);
		edgerecolor.add(nStroke);
		edgerecolor.add(nText);
		edgerecolor.add(edgeColor);
		edgerecolor.add(arrowColor);
		edgerecolor.add(dsa);
		m_vis.putAction("edgerecolor", edgerecolor);

		// create the tree layout action
		PrefuseViewer.LongRadialTreeLayout treeLayout = new PrefuseViewer.LongRadialTreeLayout("graph");
		m_vis.putAction("treeLayout", treeLayout);

		subLayout = new CollapsedSubtreeLayout("graph");
		m_vis.putAction("subLayout", subLayout);

		// create the filtering and layout
		filter = new ActionList();
		filter.add(new TreeRootAction("graph"));
		filter.add(treeLayout);
		filter.add(subLayout);
		filter.add(nText);
		filter.add(nFill);
		filter.add(nStroke);
		filter.add(nEdges);
		filter.add(edgeArrowColor);
		filter.add(dsa);
		m_vis.putAction("filter", filter);

		// animated transition
		animate = new ActionList(500);
		animate.setPacingFunction(new SlowInSlowOutPacer());
		animate.add(new QualityControlAnimator());
		animate.add(new VisibilityAnimator("graph"));
		animate.add(new PolarLocationAnimator("graph.nodes", "linear"));
		animate.add(new ColorAnimator("graph.nodes"));
		animate.add(new RepaintAction());
		m_vis.putAction("animate", animate);
		// Chained so that every "filter" run, whether from a click or at startup, animates to the
		// new layout.
		m_vis.alwaysRunAfter("filter", "animate");

		// ------------------------------------------------
		// initialize the display
		pan(250, 250);
		setHighQuality(true);
		setItemSorter(new TreeDepthItemSorter());
		addControlListener(new DragControl());
		addControlListener(new ZoomControl());
		addControlListener(new PanControl());
		addControlListener(new NewFocusControl(1, "filter"));

		Point2D down = new Point2D.Float(100, 100);
		double scale = getScale();
		// Dividing by the current scale makes the final scale 0.5 whatever it was before: at scale
		// 2 the factor is 0.25, and 2 × 0.25 = 0.5. The zoom is anchored at (100,100).
		zoom(down, 0.5 / scale);

		// filter graph and perform layout
		m_vis.run("filter");

		// maintain a group for the user selected linear interpolation items
		m_vis.addFocusGroup("linear", new DefaultTupleSet());
		// When the focus changes, "linear" is rebuilt to hold the newly focused node and each of
		// its ancestors, so that path moves in straight lines during the animation.
		m_vis.getGroup(Visualization.FOCUS_ITEMS).addTupleSetListener(
				new TupleSetListener() {
					public void tupleSetChanged(TupleSet t, Tuple[] add,
							Tuple[] rem) {
						TupleSet linearInterp = m_vis.getGroup("linear");
						if (add.length < 1)
							return; // shouldn't happen
						linearInterp.clear();
						// Follows parent links until the root, whose parent is null, ends the
						// loop.
						for (Node n = (Node) add[0]; n != null; n = n
								.getParent())
							linearInterp.addTuple(n);
					}
				});

		// The node-type search panel writes its matches into this group, so each change in the
		// query triggers this listener.
		m_vis.addFocusGroup(Visualization.SEARCH_ITEMS, thesearch);
		thesearch.addTupleSetListener(new TupleSetListener() {

			public void tupleSetChanged(TupleSet t, Tuple[] add, Tuple[] rem) {
				// Running animations are cancelled first, so the recolouring starts from a stopped
				// state. The button label is set to match the stopped activity.
				m_vis.cancel("animatePaint");
				animate.cancel();
				stop.setText("Start Activity");
				m_vis.run("recolor");
				m_vis.run("animatePaint");
			}

		});
		
		// Same pattern for the link-name search, but it runs edgerecolor.
		m_vis.addFocusGroup("linkType", theLinkSearch);
		theLinkSearch.addTupleSetListener(new TupleSetListener() {

			public void tupleSetChanged(TupleSet t, Tuple[] add, Tuple[] rem) {
				m_vis.cancel("animatePaint");
				animate.cancel();
				stop.setText("Start Activity");
				m_vis.run("edgerecolor");
				m_vis.run("animatePaint");
			}

		});
	}

	public void display() {
		buildAndColor();

		JFrame frame = new JFrame("Radial View for "+name);

		TupleSet ts = m_vis.getGroup("graph.nodes");
		// Matches node rows on their "type" column and places the results in SEARCH_ITEMS, the
		// group that holds thesearch.
		SearchQueryBinding sq = new SearchQueryBinding((Table) ts, "type",
				(SearchTupleSet) m_vis.getGroup(Visualization.SEARCH_ITEMS));
		search = sq.createSearchPanel();
		search.setLabelText("Search component type:");
		search.setShowResultCount(true);
		search.setBorder(BorderFactory.createEmptyBorder(5, 5, 4, 0));
		search.setFont(FontLib.getFont("Tahoma", Font.PLAIN, 11));
		
		
		// Matches edge rows on their "name" column and places the results in "linkType", whose
		// listener runs edgerecolor.
		SearchQueryBinding sq2 = new SearchQueryBinding((Table) m_vis.getGroup("graph.edges"), "name",
				(SearchTupleSet) m_vis.getGroup("linkType"));
		search2 = sq2.createSearchPanel();
		search2.setLabelText("Search link name:");
		search2.setShowResultCount(true);
		search2.setBorder(BorderFactory.createEmptyBorder(5, 5, 4, 0));
		search2.setFont(FontLib.getFont("Tahoma", Font.PLAIN, 11));

		final ATFItemView lavue = new ATFItemView();
		this.addControlListener(new ControlAdapter() {
			public void itemEntered(VisualItem item, MouseEvent e) {
				// Each hover replaces the info panel's content with the entered item.
				lavue.clean();
				lavue.setInfo(item);
			}

			public void itemClicked(VisualItem item, MouseEvent e) {
				// A middle-button click opens a popup. Communication edges list their "comm"
				// strings and nodes list their "provided" strings; any other edge gets an empty
				// popup.
				if (e.getButton() == MouseEvent.BUTTON2) {
					JPopupMenu jpop = new JPopupMenu();
					if (item.getGroup().equals("graph.edges")
							&& (item.getInt("kind") == COMMUNICATION)) {
						jpop.add("List of communications");
						jpop.addSeparator();

						for (String st : (Vector<String>) item.get("comm")) {
							jpop.add(st);
						}

					} else if (item.getGroup().equals("graph.nodes")) {
						jpop.add("Provided interface");
						jpop.addSeparator();

						for (String st : (Vector<String>) item.get("provided")) {
							jpop.add(st);
						}
					}
					jpop.show(e.getComponent(), e.getX(), e.getY());
				}

			}

		});

		stop.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				JButton btn = (JButton) e.getSource();
				// The button's label is its only state: "Stop" cancels the animation, and "Start"
				// reruns draw and then the animation.
				if ("Stop Activity".equals(btn.getText())) {
					animate.cancel();
					btn.setText("Start Activity");
				} else if ("Start Activity".equals(btn.getText())) {
					m_vis.run("draw"); 
					animate.run();
					
					btn.setText("Stop Activity");
				}
			}
		});

		// Vertical stack: info panel on top, this display next, then the button row and both
		// search panels.
		Box box = new Box(BoxLayout.Y_AXIS);
		lavue.setAlignmentX(Box.LEFT_ALIGNMENT);
		lavue.setPreferredSize(new Dimension(800, 100));
		box.add(lavue);
		this.setAlignmentX(Box.LEFT_ALIGNMENT);
		box.add(this);

		search.setPreferredSize(new Dimension(300, 30));
		search.setMaximumSize(new Dimension(500, 30));
		search.setAlignmentX(Box.LEFT_ALIGNMENT);
		
		search2.setPreferredSize(new Dimension(300, 30));
		search2.setMaximumSize(new Dimension(500, 30));
		search2.setAlignmentX(Box.LEFT_ALIGNMENT);
		
		Box bottom = new Box(BoxLayout.Y_AXIS);
		bottom.setAlignmentX(Box.LEFT_ALIGNMENT);
		Box thebuttons = new Box(BoxLayout.X_AXIS);
		thebuttons.setAlignmentX(Box.LEFT_ALIGNMENT);
		thebuttons.add(stop);
		bottom.add(thebuttons);
		bottom.add(search);
		bottom.add(search2);
		
		box.add(bottom);
		frame.setLocation(50, 50);
		frame.setSize(800, 750);
		frame.setContentPane(box);
		frame.pack();
		frame.setVisible(true);
	}

	/**
	 * Makes the first focused item that belongs to the graph the root of the graph's spanning
	 * tree. Does nothing when there is no focus or no focused item is in the graph.
	 */
	public static class TreeRootAction extends GroupAction {
		public TreeRootAction(String graphGroup) {
			super(graphGroup);
		}

		public void run(double frac) {
			TupleSet focus = m_vis.getGroup(Visualization.FOCUS_ITEMS);
			if (focus == null || focus.getTupleCount() == 0)
				return;

			Graph g = (Graph) m_vis.getGroup(m_group);
			Node f = null;
			for (Iterator tuples = focus.tuples(); tuples.hasNext();) {
				f = (Node) tuples.next();
				if (g.containsTuple(f)) {
					break;
				}
				// Cleared on each miss, so f is non-null after the loop only when a focused tuple
				// lies in the graph.
				f = null;
			}
			if (f == null)
				return;
			// Called for its effect on the graph's spanning tree rooted at f; the returned tree is
			// not used.
			g.getSpanningTree(f);
		}
	}

	/**
	 * Node labels show the integer in the "DEFAULT_NODE_KEY" field, padded with a space on each
	 * side, and are drawn with a 1-pixel butt-capped stroke.
	 */
	public class ComponentRenderer extends LabelRenderer {

		public String getText(VisualItem vi) {
			return " " + vi.getInt("DEFAULT_NODE_KEY") + " ";
		}

		public BasicStroke getStroke(VisualItem vi) {
            return new BasicStroke(1, BasicStroke.CAP_BUTT,
                    BasicStroke.JOIN_MITER);
        }
	}

	/**
	 * Keeps the parent's label text but draws a 3-pixel dashed outline (5 on, 5 off) with round
	 * caps and joins.
	 */
	public class DataRenderer extends ComponentRenderer {

		public DataRenderer() {
			super();
		}

		public BasicStroke getStroke(VisualItem vi) {
			return new BasicStroke(3, BasicStroke.CAP_ROUND,
					BasicStroke.JOIN_ROUND, 10, new float[] { 5, 5 }, 0);
		}
	}

	/**
	 * Nodes use the rounded, centred label renderer by default. Items matching datatype,
	 * composite, communication or subtyping get their own renderer: curved arrows for composite
	 * and communication edges, and straight arrows for subtyping.
	 */
	public void setRenderer() {
		LabelRenderer nodeRenderer = new ComponentRenderer();
		nodeRenderer.setHorizontalAlignment(Constants.CENTER);
		nodeRenderer.setRoundedCorner(10, 10);

		LabelRenderer dataRenderer = new DataRenderer();
		dataRenderer.setRoundedCorner(10, 10);

		MultiEdgeRenderer compositeRenderer = new MultiEdgeRenderer(Constants.EDGE_TYPE_CURVE , Constants.EDGE_ARROW_FORWARD );
		compositeRenderer.setDefaultLineWidth(4);
		compositeRenderer.setArrowHeadSize(20, 20);

		PrefuseViewer.DashedEdgeRenderer communicationRenderer = new PrefuseViewer.DashedEdgeRenderer(Constants.EDGE_TYPE_CURVE , Constants.EDGE_ARROW_FORWARD );
		communicationRenderer.setDefaultLineWidth(3);
		communicationRenderer.setArrowHeadSize(15, 15);

		EdgeRenderer subtypingRenderer = new PrefuseViewer.SubtypingEdgeRenderer(Constants.EDGE_TYPE_LINE , Constants.EDGE_ARROW_FORWARD );
		subtypingRenderer.setDefaultLineWidth(4);
		subtypingRenderer.setArrowHeadSize(20, 20);

		DefaultRendererFactory drf = new DefaultRendererFactory(nodeRenderer);
		drf.add(datatype, dataRenderer);
		drf.add(composite, compositeRenderer);
		drf.add(communication, communicationRenderer);
		drf.add(subtyping, subtypingRenderer);

		m_vis.setRendererFactory(drf);

	}

	/**
	 * Only node items can take the focus, so clicks on edges neither change the focus nor run the
	 * activity.
	 */
	public static class NewFocusControl extends FocusControl {

		public NewFocusControl(int clicks, String activity) {
			super(clicks, activity);
		}

		protected boolean filterCheck(VisualItem item) {
			return item.getGroup().equals("graph.nodes");
		}

	}

}
