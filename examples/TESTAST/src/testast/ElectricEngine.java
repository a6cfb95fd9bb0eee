package testast;

// inherits the field dashboard
public class ElectricEngine extends Engine
{
	private int charge = 100;

	/**
	 * Calls inherited start(), which sets running and refreshes any dashboard.
	 */
	public void recharge()
	{
		charge = 100;
		start();
	}
}
