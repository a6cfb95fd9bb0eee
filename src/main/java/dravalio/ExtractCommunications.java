/*
 * Walks a parsed compilation unit and records each method call whose receiver type is a project
 * type, as a link from the type whose code makes the call to that receiver type. preVisit and
 * postVisit track the current enclosing type as nested type declarations are entered and left.
 */
package dravalio;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.IMethodBinding;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.MethodInvocation;
import org.eclipse.jdt.core.dom.TypeDeclaration;

/*
 * This visitor collects the method invocations
 * towards types of interest (communications)
 * */

class ExtractCommunications extends SimpleVisitor {

	private ITypeBinding maintype = null;
	private String fullname;

	public void preVisit(ASTNode node)
	{
		if (node.getNodeType() == ASTNode.TYPE_DECLARATION)
		{
			TypeDeclaration main = (TypeDeclaration) node;
			maintype = main.resolveBinding();
			fullname = maintype.getQualifiedName(); 
		}
	}
	//back to the enclosing type after a nested one
	public void postVisit(ASTNode node)
	{
		// Leaving a nested type returns to its declaring class; leaving a top-level type keeps it,
		// since its declaring class is null.
		if (node.getNodeType() == ASTNode.TYPE_DECLARATION && maintype.getDeclaringClass() != null)
		{
			maintype = maintype.getDeclaringClass();
			fullname = maintype.getQualifiedName();
		}
	}
	//visit used methods
	public boolean visit(MethodInvocation call)
	{
				
		IMethodBinding im = call.resolveMethodBinding();		
		Expression exp = call.getExpression();
		String recname;
		
		
		// With no receiver expression the call is on the enclosing type itself, e.g. foo() inside
		// class A counts as a call to A; an unqualified assertTrue is recorded under a marker name
		// instead.
		if (exp!=null){	ITypeBinding rec = exp.resolveTypeBinding();
			recname = rec.getQualifiedName();
		}
		else {
			if(call.getName().getFullyQualifiedName().equals("assertTrue")){
				System.err.println (" call exp null ? fait chier !!!! "+call);
				recname = "PROBLEM!!!!";
			}
			else recname = fullname;		
		}
		
		if (ASTActionDelegate.table.isOfInterest(recname))
		{
			ASTActionDelegate.communications.addCom(fullname, recname, im);	}
		
		// Returning true also visits calls nested in arguments and receiver expressions.
		return true;
	}
	
}
