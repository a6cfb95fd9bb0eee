package emn.fr.ascola.view;

import java.awt.geom.Point2D;
import java.util.Iterator;

import prefuse.render.EdgeRenderer;
import prefuse.visual.EdgeItem;

/**
 * Curved edges where the edges between the same two nodes are bent apart,
 * one step further each, so that none hides another.
 */
public class MultiEdgeRenderer extends EdgeRenderer {

	public MultiEdgeRenderer(int edgeType, int arrowType) {
		super(edgeType, arrowType);
	}

	protected void getCurveControlPoints(EdgeItem eitem, Point2D[] cp, double x1, double y1, double x2, double y2) {
		super.getCurveControlPoints(eitem, cp, x1, y1, x2, y2);
		int rank = 0;
		for (Iterator it = eitem.getSourceItem().outEdges(); it.hasNext();) {
			EdgeItem e = (EdgeItem) it.next();
			if (e == eitem)
				break;
			if (e.getTargetItem() == eitem.getTargetItem())
				rank++;
		}
		double dx = rank * (y1 - y2) / 4, dy = rank * (x2 - x1) / 4;
		cp[0].setLocation(cp[0].getX() + dx, cp[0].getY() + dy);
		cp[1].setLocation(cp[1].getX() + dx, cp[1].getY() + dy);
	}
}
