/*
 * Maps a calling type's qualified name to an InfoCom of the types it calls and the method bindings
 * used. checkRequiredProvided walks every recorded binding and passes it to the static provided
 * table, so that table must be set first.
 */
package dravalio;

import java.util.HashMap;

import org.eclipse.jdt.core.dom.IMethodBinding;

public class Communications extends HashMap<String,InfoCom>
	{
	
	public InfoCom getCom(String em) 
	{
		return get(em);
	}
	
	public void addCom(String em, String rec, IMethodBinding im)
	{
		InfoCom com;
		// A binding already recorded for this receiver, compared by isEqualTo, is not added again;
		// a new caller gets a fresh InfoCom.
		if (containsKey(em))
		{
			com = get(em);
			
			if (!com.contains(rec, im)) com.addCom(rec, im);
		}
		else 
			{
				com = new InfoCom();
				com.addCom(rec, im);				
			}
		put(em,com);	
	}
	
	@Override
	public String toString()
	{
		String result = "";
		for (String em : keySet()){
			InfoCom com = get(em);
			result = result + " Communications from "+em+com;

		}
		return result;
	}
	
	public void checkRequiredProvided()
	{
		for(String tn : keySet())
		{
			System.out.println (" checkRequiredProvided for "+tn);
			InfoCom info = get(tn);
			for(String trec:info.keySet())
			{
				for(IMethodBinding im:info.get(trec))
				{
					// check if it always exists, and if appropriate (no wrong return types)
					System.out.println (" Required "+im);
					ASTActionDelegate.provided.exists(trec, im);
				}
			}
			
		}
	}
	
}
