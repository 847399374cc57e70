/*
 * Decides when to ask for an in-app Play review and runs the request, keeping its counters in the
 * private review_prefs SharedPreferences. The constructor stores an install time once,
 * recordLaunch counts launches, and recordReviewAttempt counts attempts along with their time.
 * showReviewIfEligible, which onActivityStarted and onActivityResumed also call, checks
 * shouldRequestReview before requestReview fetches a ReviewInfo asynchronously, launches the
 * review flow with it and records an attempt when the flow completes. obtain returns one shared
 * instance built on the application context.
 */
package com.dorvobex.iptv.player.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

class AppReviewManager(private val context: Context) {
    private val reviewManager: ReviewManager = ReviewManagerFactory.create(context)
    private val prefs: SharedPreferences = context.getSharedPreferences("review_prefs", Context.MODE_PRIVATE)

    init {
        // Zero means unset, so the time is written only on first construction and later instances
        // keep the first install time.
        if (prefs.getLong("install_date", 0) == 0L) {
            prefs.edit().putLong("install_date", System.currentTimeMillis()).apply()
        }
    }

    fun showReviewIfEligible(activity: Activity) {
        if (shouldRequestReview()) {
            requestReview(activity)
        }
    }

    /**
     * Returns false after DEFAULT_LIMIT (3) attempts or within 7 days of the last attempt;
     * otherwise it needs 3 whole days since install and 5 launches. Example: installed 4 days ago,
     * 6 launches, 1 attempt 8 days ago gives true.
     */
    fun shouldRequestReview(): Boolean {
        val requestCount = prefs.getInt("review_attempt_count", 0)
        if (requestCount >= DEFAULT_LIMIT) return false // Max attempts

        val now = System.currentTimeMillis()
        val lastRequest = prefs.getLong("last_review_request", 0)
        // Integer division by 86,400,000 ms floors to whole days, so 71 hours since install counts
        // as 2.
        val daysSinceInstall =
            (System.currentTimeMillis() - prefs.getLong("install_date", 0)) / (1000 * 60 * 60 * 24)

        // At least 3 days after install and at least 5 launches
        val launchCount = prefs.getInt("launch_count", 0)

        // Wait at least 7 days between requests
        if (lastRequest > 0 && now - lastRequest < 7 * 24 * 60 * 60 * 1000) return false

        return daysSinceInstall >= 3 && launchCount >= 5
    }

    /**
     * Does no eligibility check of its own; a caller that skips shouldRequestReview still gets a
     * request.
     */
    fun requestReview(activity: Activity) {
        val request = reviewManager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            onReviewInfoReceived(activity, task)
        }
    }

    private fun onReviewInfoReceived(
        activity: Activity,
        task: Task<ReviewInfo>,
    ) {
        if (task.isSuccessful) {
            val reviewInfo = task.result
            val flow = reviewManager.launchReviewFlow(activity, reviewInfo)
            flow.addOnCompleteListener { flowTask ->
                onReviewFlowFinished(flowTask)
            }
        } else {
            // Fallback: open the Play Store listing page.
            recordReviewAttempt()
            if (prefs.getInt("review_attempt_count", 0) == 0) {
                openStorePage(activity)
            }
        }
    }

    private fun onReviewFlowFinished(task: Task<Void>) {
        // The flow has finished; count it as an attempt.
        recordReviewAttempt()
    }

    /**
     * Count and timestamp are written in one edit, so the 7-day wait always starts at the latest
     * attempt; apply writes asynchronously.
     */
    fun recordReviewAttempt() {
        val current = prefs.getInt("review_attempt_count", 0)
        prefs.edit()
            .putInt("review_attempt_count", current + 1)
            .putLong("last_review_request", System.currentTimeMillis())
            .apply()
    }

    fun onActivityStarted(activity: Activity) {
        showReviewIfEligible(activity)
    }

    fun onActivityResumed(activity: Activity) {
        showReviewIfEligible(activity)
    }

    fun recordLaunch() {
        val count = prefs.getInt("launch_count", 0)
        prefs.edit().putInt("launch_count", count + 1).apply()
    }

    /**
     * Tries the market: scheme first; if starting it throws, it retries with the web listing, and
     * an exception from that second start propagates.
     */
    fun openStorePage(activity: Activity) {
        try {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse("market://details?id=${activity.packageName}")
            }
            activity.startActivity(intent)
        } catch (e: Exception) {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse("https://play.google.com/store/apps/details?id=${activity.packageName}")
            }
            activity.startActivity(intent)
        }
    }

    companion object factory {
        private const val DEFAULT_LIMIT = 3
        @Volatile
        private var instance: AppReviewManager? = null

        fun obtain(context: Context): AppReviewManager {
            // The volatile read skips the lock once the instance exists, and the second check
            // inside synchronized stops two threads from each building one; the application
            // context is kept so no activity is held.
            return instance ?: synchronized(this) {
                instance ?: AppReviewManager(context.applicationContext).also { instance = it }
            }
        }
    }

}
