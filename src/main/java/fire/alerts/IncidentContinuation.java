package fire.alerts;

public final class IncidentContinuation extends T1.c_2 {
	public Object result;
	public int label;
	public final FireAlertNotifier owner;

	public IncidentContinuation(FireAlertNotifier fireAlertNotifier, T1.c_2 completion) {
		super(completion);
		this.owner = fireAlertNotifier;
	}

	@Override
	public final Object k(Object obj) {
		this.result = obj;
		// Sets the sign bit before control goes back into fetchLastLocation.
		this.label |= Integer.MIN_VALUE;
		return this.owner.fetchLastLocation(this);
	}
}
