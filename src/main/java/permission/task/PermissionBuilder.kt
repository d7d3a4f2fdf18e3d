/*
 * Drives a permission request from an activity or a fragment. request stores the callback and
 * starts a chain of tasks. Each task asks the system through one shared invisible fragment and
 * resumes through proceed. The last task calls finish, which re-checks every requested name and
 * reports the split. At least one of activity and fragment must be non-null: context prefers the
 * activity, while the fragment manager prefers the fragment.
 */
package permission.task

import android.Manifest
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.trading.common.util.BitmapUtils
import permission.callback.PermissionExplainer
import permission.callback.RequestCallback
import permission.request.InvisibleFragment

class PermissionBuilder(
    private val activity: FragmentActivity?,
    private val fragment: Fragment?,
    val normalPermissions: MutableSet<String>,
    val specialPermissions: MutableSet<String>
) {
    /**
     * With neither given, the !! throws NullPointerException.
     */
    val context: Context
        get() = activity ?: fragment!!.requireContext()

    var explainer: PermissionExplainer? = null

    private var callback: RequestCallback? = null

    /**
     * The invisible fragment that asks the system, added once.
     */
    fun requestFragment(): InvisibleFragment {
        // When a fragment is given, the helper is its child, so the helper lives and dies with it.
        val manager = fragment?.childFragmentManager ?: activity!!.supportFragmentManager
        // Found by tag, so repeated requests reuse one fragment and its launchers.
        return manager.findFragmentByTag(FRAGMENT_TAG) as InvisibleFragment?
            ?: InvisibleFragment().also {
                // commitNow attaches it synchronously; a plain commit would leave it pending,
                // findFragmentByTag would miss it, and a second call would add another.
                manager.beginTransaction().add(it, FRAGMENT_TAG).commitNow()
            }
    }

    /**
     * Asks for the normal group, then runs BackgroundLocationTask; the callback gets every name
     * of both lists, granted or denied as the system now holds them.
     */
    fun request(callback: RequestCallback) {
        // Kept for finish; a second request replaces it.
        this.callback = callback
        val first = RequestNormalPermissionTask(this)
        // Normal group first, then BackgroundLocationTask; each proceed starts the next task and
        // the last ends in finish.
        first.next = BackgroundLocationTask(this)
        first.execute()
    }

    internal fun finish() {
        // Checks both sets afresh instead of using the system's answers, so names granted earlier
        // count too, and a name in both sets appears once; e.g. CAMERA granted and RECORD_AUDIO
        // denied give onResult(false, [CAMERA], [RECORD_AUDIO]).
        val (granted, denied) = (normalPermissions + specialPermissions).partition {
            // Before API 33 notifications need no permission: the app's notification setting holds.
            if (it == Manifest.permission.POST_NOTIFICATIONS
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
            ) {
                NotificationManagerCompat.from(context).areNotificationsEnabled()
            } else {
                BitmapUtils.isPermissionGranted(context, it)
            }
        }
        // With both sets empty this reports allGranted true and two empty lists.
        callback?.onResult(denied.isEmpty(), granted, denied)
    }

    companion object {
        /**
         * One tag per manager, so there is at most one InvisibleFragment there.
         */
        private const val FRAGMENT_TAG = "InvisibleFragment"
    }
}
