/*
 * Turns the analysis results held in ASTActionDelegate's static table, provided methods and
 * communications into a directed prefuse graph registered under the name "graph". It makes one
 * node per type in the table, with the root first, then adds edges: communications first, then
 * compositions and subtyping. The predicates let actions select data-type nodes and each edge
 * kind, and the LinkEnd predicates pick the ends of the edges that the link search holds.
 */
package emn.fr.ascola.view;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;

import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.dom.IMethodBinding;
import org.eclipse.jdt.core.dom.IVariableBinding;

import dravalio.ASTActionDelegate;
import dravalio.InfoCom;
import dravalio.MyIType;
import dravalio.TypesTable;
import prefuse.Display;
import prefuse.Visualization;
import prefuse.data.Edge;
import prefuse.data.Graph;
import prefuse.data.Node;
import prefuse.data.Tuple;
import prefuse.data.expression.AbstractPredicate;
import prefuse.data.expression.Predicate;
import prefuse.data.expression.parser.ExpressionParser;
import prefuse.data.search.PrefixSearchTupleSet;
import prefuse.util.ui.JSearchPanel;
import prefuse.visual.EdgeItem;

/**
 * A prefuse Display of the types of interest and of their links, as
 * ASTActionDelegate found them: composition, communication and subtyping.
 */
public class BasicCommunicationViewer extends Display {
	private static final long serialVersionUID = 1L;

	// the "kind" of an edge
	public static final int COMPOSITION = 0;
	public static final int COMMUNICATION = 1;
	public static final int SUBTYPING = 2;

	protected String name;

	/**
	 * Matches nodes whose boolean data column is true, that is, types the TypesTable classed as
	 * data.
	 */
	protected Predicate datatype = ExpressionParser.predicate("ISNODE() AND data");
	/**
	 * Each edge predicate tests the kind column against the constants above, so changing a
	 * constant changes what these select.
	 */
	protected Predicate composite = ExpressionParser.predicate("ISEDGE() AND kind = " + COMPOSITION);
	protected Predicate communication = ExpressionParser.predicate("ISEDGE() AND kind = " + COMMUNICATION);
	protected Predicate subtyping = ExpressionParser.predicate("ISEDGE() AND kind = " + SUBTYPING);
	// the nodes at either end of the links that the link search found
	protected Predicate tocolorsources = new LinkEnd(true);
	protected Predicate tocolortargets = new LinkEnd(false);

	/**
	 * Prefix search over node names; the constructor makes space and dot delimit words.
	 */
	protected PrefixSearchTupleSet thesearch = new PrefixSearchTupleSet();
	protected PrefixSearchTupleSet theLinkSearch = new PrefixSearchTupleSet();

	protected JButton stop = new JButton("Stop Activity");
	protected JSearchPanel search;
	protected JSearchPanel search2;

	/**
	 * Creates its own Visualization; the graph appears in it only after buildGraph.
	 */
	public BasicCommunicationViewer(String name) {
		super(new Visualization());
		this.name = name;
		setSize(800, 600);
		// "Engine" finds testast.Engine
		thesearch.setDelimiterString(" .");
	}

	/**
	 * puts the Graph "graph" of the results of ASTActionDelegate into m_vis
	 */
	public void buildGraph() {
		// Directed: each edge keeps a source and a target, which LinkEnd relies on.
		Graph g = new Graph(true);
		g.getNodeTable().addColumn("type", String.class);
		g.getNodeTable().addColumn("DEFAULT_NODE_KEY", int.class);
		g.getNodeTable().addColumn("level", int.class);
		g.getNodeTable().addColumn("data", boolean.class);
		g.getNodeTable().addColumn("provided", Vector.class);
		g.getEdgeTable().addColumn("name", String.class);
		g.getEdgeTable().addColumn("kind", int.class);
		g.getEdgeTable().addColumn("comm", Vector.class);

		TypesTable table = ASTActionDelegate.table;
		// the root type first: the radial layout starts from the first node
		Vector<String> types = new Vector<String>(table.keySet());
		// Iterates the table's keys, not the copy it edits; with several roots, the last one met
		// ends up at index 0.
		for (String t : table.keySet())
			if (table.get(t).isRoot()) {
				types.remove(t);
				types.add(0, t);
			}

		HashMap<String, Node> nodes = new HashMap<String, Node>();
		for (String t : types) {
			Vector<String> provided = new Vector<String>();
			for (IMethod m : ASTActionDelegate.provided.get(t))
				provided.add(ASTActionDelegate.provided.computeSignature(m));
			Node n = g.addNode();
			n.setString("type", t);
			// Read before put, so keys run 0, 1, 2 in the order of types, and the root gets 0.
			n.setInt("DEFAULT_NODE_KEY", nodes.size());
			// Holds the count of provided methods, e.g. 1 for a type with one signature.
			n.setInt("level", provided.size());
			n.setBoolean("data", table.isDataType(t));
			n.set("provided", provided);
			nodes.put(t, n);
		}

		// the communications first: MultiEdgeRenderer bends a composition away from the edges before it
		for (String em : ASTActionDelegate.communications.keySet()) {
			InfoCom com = ASTActionDelegate.communications.get(em);
			// One edge per receiver type: all methods the emitter calls on it share that edge.
			for (String rec : com.keySet()) {
				Vector<String> comm = new Vector<String>();
				String names = "";
				for (IMethodBinding im : com.get(rec)) {
					comm.add(im.toString().trim());
					// Builds e.g. "start status stop " and trims it before use, while comm keeps
					// each binding's full text.
					names += im.getName() + " ";
				}
				addEdge(g, nodes.get(em), nodes.get(rec), names.trim(), COMMUNICATION, comm);
			}
		}
		for (String t : types) {
			MyIType mit = table.get(t).getType();
			// Composition edges come only from component types, one per structure field, named
			// after the field and pointing at its type's node.
			if (table.get(t).isComponentType())
				for (IVariableBinding f : mit.getStructure())
					addEdge(g, nodes.get(t), nodes.get(f.getType().getQualifiedName()), f.getName(), COMPOSITION, null);
			// Subtyping edges point from the subclass to this type, labelled extends.
			for (String sub : mit.getSubclasses())
				addEdge(g, nodes.get(sub), nodes.get(t), "extends", SUBTYPING, null);
		}

		// The name "graph" is the one getSourceData reads it back by.
		m_vis.addGraph("graph", g);
	}

	// source is null for a communication from a nested type, which has no node
	private void addEdge(Graph g, Node source, Node target, String name, int kind, Vector<String> comm) {
		// A null source drops the edge without error.
		if (source == null)
			return;
		Edge e = g.addEdge(source, target);
		e.setString("name", name);
		e.setInt("kind", kind);
		e.set("comm", comm);
	}

	/**
	 * Matches a tuple when it is the source item, or the target item, of some edge in
	 * theLinkSearch; the scan is linear in the found edges and compares by identity.
	 */
	private class LinkEnd extends AbstractPredicate {
		private boolean source;

		LinkEnd(boolean source) {
			this.source = source;
		}

		public boolean getBoolean(Tuple t) {
			for (Iterator it = theLinkSearch.tuples(); it.hasNext();) {
				EdgeItem e = (EdgeItem) it.next();
				if ((source ? e.getSourceItem() : e.getTargetItem()) == t)
					return true;
			}
			return false;
		}
	}
}
