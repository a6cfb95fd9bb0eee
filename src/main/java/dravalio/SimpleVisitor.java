package dravalio;

import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.CompilationUnit;

/**
 * The <code>SimpleVisitor</code> type visitor is used to walk the
 * AST.
 */
class SimpleVisitor extends ASTVisitor{

	/**
	 * Walks the whole unit, calling this visitor's visit methods on each node.
	 */
	public void process(CompilationUnit unit) {
		unit.accept(this);
	} //process
} //SimpleVisitor
