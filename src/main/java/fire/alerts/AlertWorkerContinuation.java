package fire.alerts;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import pt.torvanix.app.AlertWorker;

public final class AlertWorkerContinuation extends ContinuationImpl {
	public Object result;
	public int label;
	public final AlertWorker worker;

	public AlertWorkerContinuation(AlertWorker alertWorker, Continuation completion) {
		super(completion);
		this.worker = alertWorker;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		this.result = obj;
		// Sets the sign bit before control goes back into the worker's doWork method.
		this.label |= Integer.MIN_VALUE;
		return this.worker.doWork(this);
	}
}
