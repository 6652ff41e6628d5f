/*
 * Suspension state for fetchLastLocation: invokeSuspend saves the resumed value, sets label's sign
 * bit and re-enters fetchLastLocation with this object as its continuation.
 */
package fire.alerts;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class IncidentContinuation extends ContinuationImpl {
	public Object result;
	public int label;
	public final FireAlertNotifier owner;

	public IncidentContinuation(FireAlertNotifier fireAlertNotifier, Continuation completion) {
		super(completion);
		this.owner = fireAlertNotifier;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		this.result = obj;
		this.label |= Integer.MIN_VALUE;
		return this.owner.fetchLastLocation(this);
	}
}
