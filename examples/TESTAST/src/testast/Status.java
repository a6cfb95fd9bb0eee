package testast;

// a data type: it is used in method signatures
public class Status
{
	/**
	 * Always true; WarningStatus overrides it to report a problem.
	 */
	public boolean isOk()
	{
		return true;
	}
}
