/*
 * Handles the background-location step of a permission chain. It hands control on with proceed()
 * when the permission was not requested, is already granted, or no foreground location permission
 * is held. Below Android 10 it moves the permission from the normal list to the special list
 * before proceeding. Otherwise it asks the explainer, if one is set, to explain the request, or
 * goes straight to executeWith, which gives the builder and this task to the request fragment and
 * launches the request.
 */
package permission.task

import android.Manifest
import android.os.Build
import permission.callback.PermissionExplainer
import app.trading.common.util.BitmapUtils

/**
 *后台定位权限申请
 */
internal class BackgroundLocationTask(
    permissionBuilder: PermissionBuilder
) : PermissionChainTask(permissionBuilder) {

    override fun execute() {
        if (!permissionBuilder.normalPermissions.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
            proceed()
            return
        }

        // Below API 29 background location is not a separate runtime permission, so it is not
        // requested here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            permissionBuilder.normalPermissions.remove(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            permissionBuilder.specialPermissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            proceed()
            return
        }

        if (BitmapUtils.isPermissionGranted(
                permissionBuilder.context,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
            )
        ) {
            proceed()
            return
        }

        val foregroundGranted =
            BitmapUtils.isPermissionGranted(
                permissionBuilder.context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) || BitmapUtils.isPermissionGranted(
                permissionBuilder.context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )

        // Android grants background location only once fine or coarse location is held, so without
        // either this step is skipped.
        if (foregroundGranted) {
            permissionBuilder.explainer?.explain(
                explainScope,
                mutableListOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION),
                true
            ) ?: executeWith(emptyList())
        } else {
            proceed()
        }
    }

    override fun executeWith(permissions: List<String?>) {
        permissionBuilder.requestFragment().apply {
            this.permissionBuilder = this@BackgroundLocationTask.permissionBuilder
            chainTask = this@BackgroundLocationTask
            launcher.launch(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        }
    }
}
