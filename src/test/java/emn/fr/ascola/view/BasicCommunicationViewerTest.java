/*
 * Runs the analysis of the example project and checks the graph that a PrefuseRadialViewer builds
 * from it. It checks the node count, the root's position and provided signature, the edge count
 * per kind, and the label and binding texts of Car's edge to Engine.
 */
package emn.fr.ascola.view;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.Iterator;

import org.eclipse.jdt.core.IMethod;
import org.junit.Test;

import dravalio.ASTActionDelegate;
import dravalio.AnalysisTest;
import prefuse.data.Edge;
import prefuse.data.Graph;

public class BasicCommunicationViewerTest {

	@Test
	public void buildsTheGraphOfTheResults() {
		AnalysisTest.analyse();
		// the one IMethod that the graph asks for its signature
		IMethod drive = (IMethod) Proxy.newProxyInstance(IMethod.class.getClassLoader(), new Class<?>[] { IMethod.class },
				(proxy, m, args) -> m.getName().equals("getElementName") ? "drive"
						: m.getName().equals("getSignature") ? "()V" : new String[0]);
		ASTActionDelegate.provided.get("testast.Car").add(drive);

		PrefuseRadialViewer viewer = new PrefuseRadialViewer("TESTAST");
		viewer.buildGraph();
		Graph g = (Graph) viewer.getVisualization().getSourceData("graph");

		assertEquals(6, g.getNodeCount());
		// the root first
		assertEquals("testast.Car", g.getNode(0).getString("type"));
		assertEquals("[void drive()]", g.getNode(0).get("provided").toString());

		int[] kinds = new int[3];
		String comm = null;
		for (Iterator it = g.edges(); it.hasNext();) {
			Edge e = (Edge) it.next();
			kinds[e.getInt("kind")]++;
			if (e.getInt("kind") == BasicCommunicationViewer.COMMUNICATION && e.getSourceNode() == g.getNode(0)
					&& e.getTargetNode().getString("type").equals("testast.Engine"))
				comm = e.getString("name") + " " + e.get("comm");
		}
		// The five compositions are Car to Engine and to Dashboard, Engine and ElectricEngine to
		// Dashboard, and Dashboard to Engine.
		assertEquals(5, kinds[BasicCommunicationViewer.COMPOSITION]);
		assertEquals(9, kinds[BasicCommunicationViewer.COMMUNICATION]);
		// ElectricEngine to Engine and WarningStatus to Status.
		assertEquals(2, kinds[BasicCommunicationViewer.SUBTYPING]);
		assertEquals("start status stop [public void start(), public testast.Status status(), public void stop()]", comm);
	}
}
