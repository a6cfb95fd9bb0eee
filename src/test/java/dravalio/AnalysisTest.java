/*
 * Builds the analysis of the example project from JDT DOM bindings and checks its results: type
 * classes, structures, communications, public fields, composition cycles and field merging.
 * analyse fills ASTActionDelegate's static table, provided map and communications in passes. First
 * it registers every type. Then it records superclasses, roots and data types, and propagates data
 * marks. Last it extracts structure for non-data types and communications for all. Each test
 * reruns it, so the statics start fresh.
 */
package dravalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Vector;

import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.FileASTRequestor;
import org.eclipse.jdt.core.dom.IMethodBinding;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.IVariableBinding;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.junit.Before;
import org.junit.Test;

/*
 * Runs the analysis of examples/TESTAST the way ASTActionDelegate.run() joins it;
 * what run() asks of the Java model (IType, IMethod) is asked here of the bindings.
 */
public class AnalysisTest
{
	private TypesTable table;

	public static void analyse()
	{
		final Vector<CompilationUnit> units = new Vector<CompilationUnit>();
		// Bindings are needed because the type, superclass and method queries below resolve
		// through them, with the example sources as source path plus the running VM's boot class
		// path.
		ASTParser parser = ASTParser.newParser(AST.JLS3);
		parser.setResolveBindings(true);
		parser.setEnvironment(null, new String[] {"examples/TESTAST/src"}, null, true);
		Vector<String> paths = new Vector<String>();
		// Every file directly in testast is parsed; listFiles gives no fixed order, so units may
		// come in any order.
		for (File f : new File("examples/TESTAST/src/testast").listFiles()) paths.add(f.getPath());
		parser.createASTs(paths.toArray(new String[0]), null, new String[0], new FileASTRequestor() {
			public void acceptAST(String path, CompilationUnit cu) { units.add(cu); }
		}, null);

		// Replaces the static table on each run, so results of an earlier analysis never leak in.
		TypesTable table = ASTActionDelegate.table = new TypesTable(new Vector<IType>());
		ASTActionDelegate.provided = new Provided();
		for (CompilationUnit cu : units)
		{
			// All types are registered before the second pass, so isOfInterest(sup) already knows
			// every superclass in the project.
			table.addType(type(cu).getQualifiedName(), new Information());
			ASTActionDelegate.provided.put(type(cu).getQualifiedName(), new Vector<IMethod>());
		}
		for (CompilationUnit cu : units)
		{
			String fname = type(cu).getQualifiedName();
			// Only ElectricEngine and WarningStatus extend project types; the viewer test counts
			// exactly these two subtyping edges.
			String sup = type(cu).getSuperclass().getQualifiedName();
			table.get(fname).getType().setSupername(sup);
			if (table.isOfInterest(sup)) table.get(sup).getType().addSubclass(fname);
			for (IMethodBinding im : type(cu).getDeclaredMethods())
			{
				// main marks the root and, like constructors, adds no data types; every other
				// method's return and parameter types are marked data.
				if (im.getName().equals("main")) table.setRoot(fname);
				if (im.isConstructor() || im.getName().equals("main")) continue;
				table.setDataType(im.getReturnType().getQualifiedName());
				for (ITypeBinding p : im.getParameterTypes()) table.setDataType(p.getQualifiedName());
			}
		}
		// Must follow the marking loop, since it spreads the marks that loop set.
		table.propagateDATA();
		// Structure is extracted only for types left non-data, so Status and WarningStatus get
		// none.
		for (CompilationUnit cu : units)
			if (!table.isDataType(type(cu).getQualifiedName()))
				new GenericASTParser(new ExtractStructure()).run(cu);
		// Reset before the last pass, which reads every unit again, data types included.
		ASTActionDelegate.communications = new Communications();
		for (CompilationUnit cu : units)
			new GenericASTParser(new ExtractCommunications()).run(cu);
	}

	private static ITypeBinding type(CompilationUnit cu)
	{
		// Takes the first top-level declaration; in Car.java that is Car, since Trip is nested
		// inside it.
		return ((TypeDeclaration) cu.types().get(0)).resolveBinding();
	}

	private static String names(Vector<IMethodBinding> methods)
	{
		// Keeps the list order, e.g. "[start, status, stop]" for Car's calls on Engine.
		Vector<String> result = new Vector<String>();
		for (IMethodBinding im : methods) result.add(im.getName());
		return result.toString();
	}

	/**
	 * Runs before every test, so each test sees results from a fresh analysis.
	 */
	@Before
	public void setUp()
	{
		analyse();
		table = ASTActionDelegate.table;
	}

	@Test
	public void classifiesTypesAndStoresStructuresWithInheritedFields()
	{
		assertTrue(table.get("testast.Car").isRoot());
		assertTrue(table.get("testast.Car").isComponentType());
		assertTrue(table.get("testast.Engine").isComponentType());
		assertTrue(table.isDataType("testast.Status"));
		// propagateDATA: a subclass of a data type is data, a subclass of a component is not
		assertTrue(table.isDataType("testast.WarningStatus"));
		assertTrue(table.get("testast.ElectricEngine").isComponentType());

		assertEquals("[dashboard : testast.Dashboard engine : testast.Engine ]", table.getStructure("testast.Car").toString());
		// ElectricEngine lists Engine's dashboard field but not its own int charge.
		assertEquals("[dashboard : testast.Dashboard ]", table.getStructure("testast.ElectricEngine").toString());
	}

	@Test
	public void collectsEachCommunicationOnce()
	{
		InfoCom car = ASTActionDelegate.communications.getCom("testast.Car");
		// drive() comes after the member type Car.Trip: its calls are still Car's
		assertFalse(ASTActionDelegate.communications.containsKey("testast.Car.Trip"));
		// drive() calls status() twice: addCom keeps it once
		assertEquals("[start, status, stop]", names(car.get("testast.Engine")));
		assertEquals("[show]", names(car.get("testast.Dashboard")));
		assertEquals("[isOk]", names(car.get("testast.Status")));
		// a call without receiver goes to the type itself
		assertEquals("[show]", names(ASTActionDelegate.communications.getCom("testast.Dashboard").get("testast.Dashboard")));
		assertFalse(car.containsKey("java.io.PrintStream"));
	}

	@Test
	public void findsComponentsWithPublicFields()
	{
		// Only Dashboard is reported: its engine field is public, while Engine's fields are
		// private.
		assertEquals("[testast.Dashboard]", table.checkPublicFields().toString());
	}

	@Test
	public void findsTheCompositionCycle()
	{
		// Engine holds a Dashboard and Dashboard holds an Engine, so the reported cycle may start
		// from either one.
		Vector<String> cycle = table.checkCycle();
		assertTrue(cycle.toString(), cycle.contains("testast.Engine") || cycle.contains("testast.Dashboard"));
		assertFalse(cycle.contains("testast.Status"));
	}

	@Test
	public void mergeKeepsOwnFieldsOverInheritedOnesOfTheSameName()
	{
		// Parses two types from a string; the unit name is set so that bindings can resolve
		// without a source path.
		ASTParser parser = ASTParser.newParser(AST.JLS3);
		parser.setSource("class A { A a; A b; } class B extends A { B a; }".toCharArray());
		parser.setUnitName("A.java");
		parser.setEnvironment(null, null, null, true);
		parser.setResolveBindings(true);
		CompilationUnit cu = (CompilationUnit) parser.createAST(null);
		Fields inherited = new Fields();
		for (IVariableBinding f : ((TypeDeclaration) cu.types().get(0)).resolveBinding().getDeclaredFields()) inherited.add(f);
		Fields own = new Fields();
		own.add(((TypeDeclaration) cu.types().get(1)).resolveBinding().getDeclaredFields()[0]);

		// B's own a, of type B, replaces A's a, and A's b stays, so two fields remain.
		assertEquals("[a : B b : A ]", own.merge(inherited).toString());
	}
}
