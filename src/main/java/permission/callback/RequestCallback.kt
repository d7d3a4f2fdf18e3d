/*
 * A fun interface; from PermissionBuilder.finish, allGranted is true exactly when deniedList is
 * empty.
 */
package permission.callback

/**
 * The end of a permission request.
 */
fun interface RequestCallback {
    fun onResult(allGranted: Boolean, grantedList: List<String>, deniedList: List<String>)
}
