package dravalio;

public class Utility
{
	/**
	 * fully qualified name from what IType.resolveType(name) gives: null, or rows {packageName, typeName};
	 * the name as it came when nothing resolved (primitive types, arrays, generics, unknown types)
	 */
	public static String buildFullName(String name, String[][] resolved)
	{
		if (resolved == null || resolved.length == 0) return name;
		if (resolved[0][0].length() == 0) return resolved[0][1];
		return resolved[0][0] + "." + resolved[0][1];
	}
}
