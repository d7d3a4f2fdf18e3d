/*
 * Sorts the requested permission names into a normal set and a special set. Background location
 * and notifications move to the normal set on the device and target SDK levels where they can be
 * requested that way. Both sets are then handed to a PermissionBuilder. Linked sets keep the
 * caller's order and drop duplicate names.
 */
package permission.request

import android.Manifest
import android.os.Build
import androidx.fragment.app.FragmentActivity
import permission.request.core.constant.SpecialPermissions
import permission.task.PermissionBuilder

class PermissionRequester(activity: FragmentActivity) {

    /**
     * The property is nullable, but requestPermissions dereferences it with !!, so it must still
     * be set when that method runs.
     */
    @JvmField
    var activity: FragmentActivity? = activity

    fun requestPermissions(vararg permissions: String): PermissionBuilder {

        val normalGroup = linkedSetOf<String>()
        val specialGroup = linkedSetOf<String>()
        val sdk = Build.VERSION.SDK_INT
        val targetSdk = activity!!.applicationInfo.targetSdkVersion // 目标SDK版本

        permissions.forEach {
            // A name goes to the special group only if SpecialPermissions.all lists it; every
            // other name is treated as normal.
            if (SpecialPermissions.all.contains(it)) {
                specialGroup.add(it)
            } else {
                normalGroup.add(it)
            }
        }

        // 权限：ACCESS_BACKGROUND_LOCATION
        if (specialGroup.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            && (sdk == Build.VERSION_CODES.Q
                    || (sdk == Build.VERSION_CODES.R && targetSdk < Build.VERSION_CODES.R))
        ) {
            // 如果设备的android版本是Sdk29，或者设备是Sdk30且target版本小于30的，
            // 直接转换为当做普通权限向用户请求。
            specialGroup.remove(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            // For example, on API 30 with targetSdkVersion 29 the permission moves to the normal
            // group, while with a target of 30 it stays special.
            normalGroup.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        }


        // 权限：POST_NOTIFICATIONS
        if (specialGroup.contains(Manifest.permission.POST_NOTIFICATIONS)
            && (sdk >= Build.VERSION_CODES.TIRAMISU && targetSdk >= Build.VERSION_CODES.TIRAMISU)
        ) {
            specialGroup.remove(Manifest.permission.POST_NOTIFICATIONS)
            // The permission exists from API 33: on API 33 or higher with a target of 33 or higher,
            // notifications are requested with the normal permissions.
            normalGroup.add(Manifest.permission.POST_NOTIFICATIONS)
        }

        return PermissionBuilder(activity, null, normalGroup, specialGroup)
    }

}
