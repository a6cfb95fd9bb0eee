/*
 * For each type declaration in a unit, a class that is a project type and not yet resolved is
 * marked as a component type, gets its binding attached and its structure stored, and is written
 * back to the static table; interfaces are left unmarked.
 */
package dravalio;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.TypeDeclaration;

class ExtractStructure extends SimpleVisitor {
	private ITypeBinding maintype = null;

	public void preVisit(ASTNode node) {
	
	if (node.getNodeType() == ASTNode.TYPE_DECLARATION)
		{
			TypeDeclaration main = (TypeDeclaration) node;
			maintype = main.resolveBinding();
			
			String fullname = maintype.getQualifiedName(); 
		
			if (ASTActionDelegate.table.isOfInterest(fullname)&&
				!ASTActionDelegate.table.isResolved(fullname)&&
					maintype.isClass()
					)			{
								
				ASTActionDelegate.table.setComponentType(fullname);
				
				MyIType mit =  ASTActionDelegate.table.get(fullname).getType();			
				mit.setIbind(maintype);
				mit.storeStructure();					
				
				ASTActionDelegate.table.setType(fullname, mit);				
			}
		}		
	}		
	
}
