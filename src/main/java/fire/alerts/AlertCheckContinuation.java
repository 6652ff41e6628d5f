package fire.alerts;

import java.util.ArrayList;

public final class AlertCheckContinuation extends T1.c_2 {
	public ArrayList incidents;
	public FireAlertNotifier notifier;
	public ArrayList results;
	public Object result;
	public int label;
	public final FireAlertNotifier owner;

	public AlertCheckContinuation(FireAlertNotifier fireAlertNotifier, T1.c_2 completion) {
		super(completion);
		this.owner = fireAlertNotifier;
	}

	@Override
	public final Object k(Object obj) {
		this.result = obj;
		// Setting the sign bit marks this continuation as resumed before checkAndNotify runs
		// again.
		this.label |= Integer.MIN_VALUE;
		return this.owner.checkAndNotify(false, false, this);
	}
}
