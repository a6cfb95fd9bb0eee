package testast;

// the root type
public class Car
{
	private Engine engine = new Engine();
	private Dashboard dashboard = new Dashboard();

	public static void main(String[] args)
	{
		new Car().drive();
	}

	// a member type, followed by more methods
	static class Trip
	{
		int km;
	}

	public void drive()
	{
		engine.start();
		dashboard.show(engine.status());
		// A second status() call; the analysis has to record it only once.
		if (!engine.status().isOk()) engine.stop();
	}
}
