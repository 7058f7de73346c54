// Stand-in for anko-commons' toast helpers (org.jetbrains.anko), which no reachable registry serves.
package org.jetbrains.anko

import android.app.Fragment
import android.content.Context
import android.widget.Toast

fun Context.toast(message: CharSequence): Toast {
    val toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
    toast.show()
    return toast
}

fun Fragment.toast(message: CharSequence) {
    activity.toast(message)
}
