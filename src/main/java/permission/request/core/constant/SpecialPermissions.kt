/*
 * An immutable set of two names that exist only from API 29 and API 33 respectively.
 */
package permission.request.core.constant

import android.Manifest

/**
 * Permissions that are not asked for with the normal group.
 */
object SpecialPermissions {
    val all = setOf(
        Manifest.permission.ACCESS_BACKGROUND_LOCATION,
        Manifest.permission.POST_NOTIFICATIONS
    )
}
