/*
 * Holds checkAndNotify's suspended state: the incident and result lists and the notifier survive
 * between resumptions. invokeSuspend stores the resumed value, sets label's sign bit and calls
 * checkAndNotify again with both flags false.
 */
package fire.alerts;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AlertCheckContinuation extends ContinuationImpl {
	public ArrayList incidents;
	public FireAlertNotifier notifier;
	public ArrayList results;
	public Object result;
	public int label;
	public final FireAlertNotifier owner;

	public AlertCheckContinuation(FireAlertNotifier fireAlertNotifier, Continuation completion) {
		super(completion);
		this.owner = fireAlertNotifier;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		this.result = obj;
		this.label |= Integer.MIN_VALUE;
		return this.owner.checkAndNotify(false, false, this);
	}
}
