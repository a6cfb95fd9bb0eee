package testast;

// a data type too, as a subclass of one
public class WarningStatus extends Status
{
	/**
	 * Returned by Engine.status() whenever the engine is not running.
	 */
	public boolean isOk()
	{
		return false;
	}
}
