// Stand-in for anko-sdk25's system service getters (org.jetbrains.anko), which no reachable
// registry serves.
@file:JvmName("Sdk25ServicesKt")
package org.jetbrains.anko

import android.app.AlarmManager
import android.content.Context

val Context.alarmManager: AlarmManager
    get() = getSystemService(Context.ALARM_SERVICE) as AlarmManager
