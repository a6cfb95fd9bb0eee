package emn.fr.ascola.view;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;

import prefuse.action.layout.graph.RadialTreeLayout;
import prefuse.render.EdgeRenderer;
import prefuse.util.ColorLib;
import prefuse.util.StrokeLib;
import prefuse.visual.VisualItem;

/**
 * The layout and the edge renderers of the radial view.
 */
public class PrefuseViewer {

	/**
	 * a radial tree layout with long, fixed radius increments
	 */
	public static class LongRadialTreeLayout extends RadialTreeLayout {
		public LongRadialTreeLayout(String group) {
			super(group, 200);
			setAutoScale(false);
		}
	}

	/**
	 * dashed edges
	 */
	public static class DashedEdgeRenderer extends EdgeRenderer {
		public DashedEdgeRenderer(int edgeType, int arrowType) {
			super(edgeType, arrowType);
		}

		protected BasicStroke getStroke(VisualItem item) {
			return StrokeLib.getStroke(m_curWidth, StrokeLib.DASHES);
		}
	}

	/**
	 * edges with a hollow arrow head, as subtyping is drawn in UML
	 */
	public static class SubtypingEdgeRenderer extends EdgeRenderer {
		public SubtypingEdgeRenderer(int edgeType, int arrowType) {
			super(edgeType, arrowType);
		}

		public void render(Graphics2D g, VisualItem item) {
			super.render(g, item);
			if (m_curArrow != null) {
				g.setPaint(Color.WHITE);
				g.fill(m_curArrow);
				g.setPaint(ColorLib.getColor(item.getStrokeColor()));
				g.draw(m_curArrow);
			}
		}
	}
}
