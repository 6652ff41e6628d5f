package pt.torvanix.app

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import fire.alerts.FireAlertNotifier

/** Worker do WorkManager que corre a verificação de alertas em background. */
class AlertWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val notifier = FireAlertNotifier(applicationContext)
        // manual = false marks this as a background run rather than one the user started.
        notifier.checkAndNotify(manual = false)
        // Success whenever checkAndNotify returns; an exception thrown there fails the work
        // instead.
        return Result.success()
    }
}
