/*
 * Application entry point that starts AppMetrica analytics and turns on automatic activity
 * tracking as the process starts. The API key comes from string resources. It also finds the
 * current process name by pid, so it can be compared with the package name to pick out the main
 * process.
 */
package dev.orange.seventyfour

import android.app.ActivityManager
import android.app.Application
import app.syrop.bedwars.battle.R
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        val config = YandexMetricaConfig.newConfigBuilder(getString(R.string.metrica_key)).build()
        YandexMetrica.activate(applicationContext, config)
        YandexMetrica.enableActivityAutoTracking(this)
        if (packageName == getProcessName(android.os.Process.myPid())) {
            // nothing is set up here for the main process
        }
    }

    /**
     * Scans the running app processes for the matching pid. It returns the first match's name, or
     * an empty string when no entry matches, so the comparison in onCreate then fails.
     */
    private fun getProcessName(pid: Int): String {
        val manager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        for (process in manager.runningAppProcesses) {
            if (process.pid == pid) {
                return process.processName
            }
        }
        return ""
    }
}
