/*
 * Posts installer notifications and commits package-installer sessions whose outcome arrives as a
 * broadcast. showNotification delegates to a private builder that reads its channel id from string
 * resources and posts under the given tag and id. commitSession commits only sessions the system
 * still reports.
 */
package app.installer.notify

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import java.util.UUID
import resources.InstallStrings
import ru.welsatia.ackpine.impl.installer.receiver.PackageInstallerStatusReceiver
import ru.welsatia.ackpine.session.parameters.a_2

private fun Context.postNotification(
    intent: PendingIntent, params: a_2, tag: String, id: Int
) {
    val channelId = getString(InstallStrings.notificationChannelId)
    val title = params.c().resolve(this)
    val message = params.a().resolve(this)
    NotificationCompat.Builder(this, channelId).apply {
        u(1)
        j(title)
        i(message)
        // Long messages get an expanded style
        if (message.length > 48) {
            s(NotificationCompat.a_2().h(message))
        }
        h(intent)
        p(2)
        k(-1)
        r(params.b())
        o(true)
        f(true)
    }.build().also {
        // If the NotificationManager lookup returns null, nothing is posted and no error is
        // raised.
        ContextCompat.getSystemService(this, NotificationManager::class.java)
            ?.notify(tag, id, it)
    }
}

// PendingIntent flags; FLAG_MUTABLE is added from Android 12 on
val mutableFlags = when {
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_CANCEL_CURRENT
    else -> PendingIntent.FLAG_CANCEL_CURRENT
}

/**
 * Unlike mutableFlags, this keeps an existing matching PendingIntent and updates its extras
 * instead of cancelling it.
 */
val updateFlags = when {
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
    else -> PendingIntent.FLAG_UPDATE_CURRENT
}

fun Context.showNotification(
    intent: PendingIntent, params: a_2, tag: String, id: Int
) {
    postNotification(intent, params, tag, id)
}

fun PackageInstaller.commitSession(
    context: Context,
    sessionId: Int,
    ackpineSessionId: UUID,
    requestCode: Int
) {
    val intent = Intent(context, PackageInstallerStatusReceiver::class.java).apply {
        action = PackageInstallerStatusReceiver.b.a(context)
        putExtra("ACKPINE_SESSION_ID", ackpineSessionId)
    }
    val intentSender = PendingIntent
        .getBroadcast(context, requestCode, intent, updateFlags)
        .intentSender
    // getSessionInfo returns null for an unknown or abandoned session, and in that case the commit
    // is skipped silently.
    if (getSessionInfo(sessionId) != null) {
        // use closes the session after commit, even if commit throws.
        openSession(sessionId).use { it.commit(intentSender) }
    }
}
