/*
 * Prints OK or WARNING for a status, and refreshes from its engine if set.
 */
package testast;

public class Dashboard
{
	public Engine engine;

	public void show(Status status)
	{
		System.out.println(status.isOk() ? "OK" : "WARNING");
	}

	public void refresh()
	{
		if (engine != null) show(engine.status());
	}
}
