package emn.fr.ascola.view;

import prefuse.action.assignment.ColorAction;
import prefuse.visual.expression.InGroupPredicate;
import prefuse.util.ColorLib;
import prefuse.visual.VisualItem;

/**
 * Draws in red the edges that the link search found, the others in black.
 */
public class EdgeColorAction extends ColorAction {

	public EdgeColorAction(String group) {
		super(group, VisualItem.STROKECOLOR, ColorLib.gray(0));
		add(new InGroupPredicate("linkType"), ColorLib.rgb(255, 0, 0));
	}
}
