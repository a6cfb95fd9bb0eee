package dravalio;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.CompilationUnit;

/*
 * A GenericASTParser provides the way to extract
 * information about a Java file and to visit
 * its nodes with a given visitor.
 * 
 * 
 */
public class GenericASTParser
{

	private SimpleVisitor visitor;
	
	public GenericASTParser(SimpleVisitor vis)
	{
		visitor = vis;
	}
	
	public void run(CompilationUnit unit)
	{
		visitor.process(unit);
	}
	
	protected CompilationUnit parse(ICompilationUnit lwUnit)
	{
		// Bindings must be resolved because both visitors call resolveBinding. Setting the
		// ICompilationUnit as the source gives the parser the project context it needs for that.
		ASTParser parser = ASTParser.newParser(AST.JLS3);
		parser.setKind(ASTParser.K_COMPILATION_UNIT);
		parser.setSource(lwUnit);
		parser.setResolveBindings(true);		
		return (CompilationUnit) parser.createAST(null);
	}
	
    
}
