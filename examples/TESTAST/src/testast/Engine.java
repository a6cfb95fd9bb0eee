/*
 * Keeps a running flag; status gives a new Status while running, else a WarningStatus, which is
 * not ok.
 */
package testast;

public class Engine
{
	private Dashboard dashboard;
	private boolean running;

	public void start()
	{
		running = true;
		if (dashboard != null) dashboard.refresh();
	}

	public void stop()
	{
		running = false;
	}

	public Status status()
	{
		if (running) return new Status();
		return new WarningStatus();
	}
}
