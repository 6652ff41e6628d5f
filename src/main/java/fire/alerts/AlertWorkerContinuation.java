package fire.alerts;

import pt.torvanix.app.AlertWorker;

public final class AlertWorkerContinuation extends T1.c_2 {
	public Object result;
	public int label;
	public final AlertWorker worker;

	public AlertWorkerContinuation(AlertWorker alertWorker, T1.c_2 completion) {
		super(completion);
		this.worker = alertWorker;
	}

	@Override
	public final Object k(Object obj) {
		this.result = obj;
		// Sets the sign bit before control goes back into the worker's doWork method.
		this.label |= Integer.MIN_VALUE;
		return this.worker.doWork(this);
	}
}
