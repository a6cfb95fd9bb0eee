/*
 * Runs an architecture analysis of a workspace project from a workbench action. It asks for a
 * project name and keeps the first class or interface of each source compilation unit. It then
 * builds a TypesTable, links superclasses to subclasses, records provided methods and signature
 * data types, marks main-method types as roots, and extracts the structure and method calls of the
 * remaining types, writing each stage to a text window. The static table, provided and
 * communications fields are read by the AST visitors and Communications, so each is built here
 * before the step that reads it, and init must precede run since run uses the static shell.
 */
package dravalio;

import java.util.HashMap;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.Flags;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.Signature;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

import emn.fr.ascola.view.PrefuseRadialViewer;

public class ASTActionDelegate implements IWorkbenchWindowActionDelegate
{

	protected IWorkbenchWindow window;

	/**
	 * Appended after each report section as a divider.
	 */
	public final static String separation = "======== Copyright author@mail.example ======================================\n\n";
	
	/**
	 * Set by init from the workbench window; run reads its display, so it stays null until init
	 * has been called.
	 */
	public static Shell shell;
	
	private IJavaProject javaProject;
	private IProject project;

	private String repo_name = "";
	
	// storage for the ICompilationUnits 
	private Vector<ICompilationUnit> units;
	
	private Vector<IType> typesOfInterest;

	
	// Table of interested types
	public static TypesTable table;
	// Table of communications
	public static Communications communications;

	/**
	 * displayStructure prints each entry of this map as key --> value.
	 */
	public static HashMap<String, String> structure=new HashMap<String, String>();

	//required interfaces specified using invocations
	public static Provided provided;
	
	
		
	// Display Text
	private DisplayText view;

	public ASTActionDelegate()
	{
		javaProject = null;
		project = null;
		units = new Vector<ICompilationUnit>();
		typesOfInterest = new Vector<IType>();
		
	}

	@Override
	public void run(final IAction action)
	{
	
		// The window is created and opened first because getTypesOfInterest and
		// implementP5required append to it.
		view = new DisplayText(shell.getDisplay(), "Running Analysis DRAVALIO");
		view.open();

		// TESTAST is only the preset text; pressing Cancel skips the whole analysis and reaches
		// the Aborting message below.
		InputDialog inputdialog = new InputDialog(shell, "Input project name must exist in workspace",   
				"Give the name of the project", "TESTAST", null);
		int reponse = inputdialog.open();
		if (reponse == Window.OK) {
			repo_name = inputdialog.getValue();
			// now get the JavaCore stuff
			IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
			project = root.getProject(repo_name);
			if (project == null) {
				MessageDialog.openError(window.getShell(), "No project",
						"No such project "+repo_name);
				return ;
			}
			try {
				// The project is opened before its Java model is read; a CoreException here ends
				// the action with an error dialog.
				project.open(null);
			} 
			catch (CoreException e1) {
				MessageDialog.openError(window.getShell(), "Problem to open it", 
						"non existing project? "+repo_name);
				return ;
			}
			javaProject = JavaCore.create(project);
			if (javaProject == null) {
				MessageDialog.openError(window.getShell(), "No Java project",
						"No such Java project "+repo_name);
				return ;
			}
			
			units = getUnitsOfInterest();

			// A project whose non-external source roots hold no compilation units stops here,
			// before any table is built.
			if (units.size()==0)
			{
				MessageDialog.openError(window.getShell(), "Empty project", "empty project "+repo_name);
				return;
			}
			
			
			typesOfInterest = getTypesOfInterest();
			
			// The table must exist before the loop below and before implementR1, which both read
			// and update it.
			table = new TypesTable(typesOfInterest) ;
				
				
			view.append("TABLE of types of interest \n");
			view.append(table.toString());
			view.append(separation);
			
			
			for (IType it : typesOfInterest)
			{
				try
				{					
					String supername = it.getSuperclassName();
					String fname = it.getFullyQualifiedName();
										
					// JDT gives null when no extends clause is written, so such types are treated
					// as extending Object before resolution.
					if (supername == null) supername = "Object";
					
						String sup = Utility.buildFullName(supername,
								it.resolveType(supername));
						// The lookup finds the type because the table was built from the same
						// typesOfInterest; the subclass link is added only when the superclass is
						// also a project type, e.g. B extends A with both in the project gives A
						// the subclass B.
						MyIType mit = table.get(fname).getType();
				
						mit.setSupername(sup);
						if (table.isOfInterest(sup))
						{
							MyIType mits = table.get(sup).getType();
							mits.addSubclass(fname);
						}
					
				} catch (JavaModelException e)
				{
					e.printStackTrace();
				}
			}
			
			// Must exist before implementR1, which stores each type's method list into it.
			provided = new Provided();
			
			for (IType it : typesOfInterest) implementR1(it);
			
			// Data types are propagated before implementP3 so that its second loop skips every
			// type that ends up marked as data.
			table.propagateDATA();
			
			implementP3();
			
			view.append("TABLE of types of interest with information \n");
			view.append(table.toString());
			view.append(separation);
			
			
			// Creates communications, which the report lines and checkRequiredProvided below read.
			implementP4();
			view.append("COMMUNICATIONS \n");
			view.append(communications.toString());
			view.append(separation);
			
			view.append("Provided interfaces \n");
			view.append(provided.toString());
			view.append(separation);
			
			view.append("Required interfaces  \n");
			implementP5required();
			view.append(separation);
			
			
			
			view.append(" have public fields  \n");
			view.append(table.checkPublicFields().toString()+"\n");
			view.append(separation);
			view.append(" have cyclic structure  \n");
			view.append(table.checkCycle().toString()+"\n");
			view.append(separation);
			
			view.append(" check that required are provided  \n");
			communications.checkRequiredProvided();
			view.append(separation);
			
			
			view.append(separation);
			view.append(separation);				
			view.append(table.toString());
			view.append(separation);				

			new PrefuseRadialViewer(repo_name).display();
			MessageDialog.openWarning(window.getShell(), "FINISHED","");
		}
		else
		{
			MessageDialog.openInformation(window.getShell(), action
					.getDescription(), "Aborting operation");
		}

	}

	
	
	
	
//	 find the ICompilationUnit of interest
	public Vector<ICompilationUnit> getUnitsOfInterest() {
		// Walks only package fragment roots inside the workspace, skipping external ones such as
		// referenced jars, and collects every compilation unit of packages holding Java resources;
		// on a JavaModelException the units gathered so far are returned.
		Vector<ICompilationUnit> icu = new Vector<ICompilationUnit>();
		try {
			IPackageFragmentRoot[] ipfr =  javaProject.getAllPackageFragmentRoots();
			for (int i=0; i < ipfr.length; i++) {
				if (! ipfr[i].isExternal()){
					IJavaElement[] ije = ipfr[i].getChildren();
					for (int j=0; j <ije.length; j++){
						// Children of a package fragment root are package fragments, so the cast
						// holds.
						IPackageFragment pf = (IPackageFragment) ije[j];
						// true if the package contains at least one java resource.
						if (pf.containsJavaResources()){
							ICompilationUnit[] tmp = pf.getCompilationUnits();
							for (int k=0; k < tmp.length; k++){
								icu.add(tmp[k]);
							}
						}
					}
				}
			}
			return icu;		
		}catch (JavaModelException e) {
			e.printStackTrace();
		}
		return icu;
	}
			
	
	public Vector<IType> getTypesOfInterest()
	{
		IType it;
		
		Vector<IType> vt = new Vector<IType>();
				
		for (int i = 0; i < units.size(); i++) {
			ICompilationUnit cu = units.get(i);
			try
			{
				IType[] alls = cu.getTypes();
				
				// units without any type (e.g. package-info.java) are skipped
				if (alls.length > 0)
				{
					// Only the first top-level type of a unit is taken; further types in the same
					// file are ignored, and enums fail both tests below.
					it = alls[0];
					
					if (it.isClass()||it.isInterface())	vt.add(it);
				}
			
			} catch (JavaModelException e1)
			{
				e1.printStackTrace();
			}
		}
		// Needs view, so run must have created it first.
		view.append(" ASTActionDelegate found "+vt.size()+" types of interest!");
		return vt;
	}
	
	
	// visit the methods, and store in provided, and store all datatypes in datatypes
	// remember type is DATA
	
	public void implementR1(IType it)
	{
		String fullname = it.getFullyQualifiedName();
		
		// Collects the public and package-default methods, constructors and main included, since
		// the add happens before the skip below.
		Vector<IMethod> vec = new Vector<IMethod>(); 
		
		try
		{
			IMethod[] ims = it.getMethods();
			
			for (int i=0; i<ims.length; i++)
			{
				IMethod im = ims[i];
				int fg = ims[i].getFlags();
				if (Flags.isPublic(fg)||Flags.isPackageDefault(fg))
					{vec.add(ims[i]);}
				if (im.isConstructor()||im.isMainMethod()) continue;
				
				// used only to get the type of the parameters 
				String sig = im.getSignature();
				// For a method Foo bar(Baz b) the signature is (QBaz;)QFoo;, giving return name
				// Foo and parameter name Baz, each resolved against this type and marked as a data
				// type; primitives and void go through the same call.
				String[] ptypes = Signature.getParameterTypes(sig);
				
				// if it returns something of type int or void, don't care 
				// keep the dataType 
				// check the return type, use dot-qualified names (ie, do not mess with arrays)
				String tname= Signature.toString(Signature.getReturnType(sig));
				String fname = Utility.buildFullName(tname, it.resolveType(tname));
				table.setDataType(fname);
				
				// here we need to check the whole hierarchy as well!! 
								
				for (int j=0; j<ptypes.length; j++)
				{
					tname= Signature.toString(ptypes[j]);
					fname = Utility.buildFullName(tname, it.resolveType(tname));
					table.setDataType(fname);
				}
				
			}
			// Stored even when the list is empty, so every type of interest gets an entry keyed by
			// its qualified name.
			provided.put(fullname, vec);
			
		} catch (JavaModelException e){
			e.printStackTrace();
		}
		
	}
	
	public void implementP3()
	{
		
		for(IType it: typesOfInterest){ //cherche les root => 0 ou plus, il ne faut en avoir que 1!!!
			
			try{
				
				// Every type declaring a main method is marked root, so several roots or none can
				// result.
				IMethod[] ims = it.getMethods();
				for (int i=0; i<ims.length; i++){
					IMethod im = ims[i];
						if (im.isMainMethod()) 
							table.setRoot(it.getFullyQualifiedName());
				}
			}
			catch (JavaModelException e) {				
				e.printStackTrace();	
			}			
		}		
		
		for(IType it: typesOfInterest){
			String fn = it.getFullyQualifiedName();
			// Types marked as data by implementR1 and propagateDATA are not parsed; each other
			// type's unit is parsed with resolved bindings and walked by ExtractStructure, which
			// reads the static table.
			if (!table.isDataType(fn))
			{
				GenericASTParser ast = new GenericASTParser(new ExtractStructure());
				ICompilationUnit ic = it.getCompilationUnit();
				CompilationUnit cu = ast.parse(ic);
				ast.run(cu);
		
				
			}
			
		}
	}
	/**
	 * Entries appear in HashMap order, which is unspecified; an empty map yields only the header
	 * and footer lines.
	 */
	public static String displayStructure(){
		String result = "---------------------- \nStructure \n";
		for (String k : structure.keySet()){
				result = result+k+" --> "+structure.get(k) +"\n";
					}
		result = result +"---------------------- \n";
		return result;
	}

	
	
	
	
	public void implementP4()
	{			
		// A new Communications replaces any from an earlier run before the visitors add to it.
		communications = new Communications();

		for(IType it:typesOfInterest)
				{
				
				// Each unit is parsed once here, since getTypesOfInterest keeps at most one type
				// per unit; the visitor adds calls to the static communications.
				GenericASTParser ast = new GenericASTParser(new ExtractCommunications());

				ICompilationUnit ic = it.getCompilationUnit();
			
				CompilationUnit cu = ast.parse(ic);
			
				ast.run(cu);	
			}
	}	
	
	
	
	public void implementP5required()
	{
		// Only points the reader to the communications section; no further analysis happens here.
		view.append("look in the table communications\n");
	}
	
	 
	@Override
	public void selectionChanged(IAction action, ISelection selection)
	{
		// not needed
	}

	@Override
	public void dispose()
	{

	}

	@Override
	public void init(IWorkbenchWindow window)
	{
		this.window = window;
		shell = window.getShell();
	}

	public IWorkbenchWindow getWindow()
	{
		return this.window;
	}

	
}
