/*
 * First task of the chain: sends the whole normal group as one multi-permission request through
 * the invisible fragment and resumes when the answer arrives.
 */
package permission.task

/**
 * Asks for the normal group in one request.
 */
internal class RequestNormalPermissionTask(
    permissionBuilder: PermissionBuilder
) : PermissionChainTask(permissionBuilder) {

    override fun execute() {
        // An empty group moves straight on, with no dialog.
        if (permissionBuilder.normalPermissions.isEmpty()) {
            proceed()
        } else {
            executeWith(permissionBuilder.normalPermissions.toList())
        }
    }

    override fun executeWith(permissions: List<String?>) {
        permissionBuilder.requestFragment().apply {
            // Wires the shared fragment to this task before launching, so its result resumes this
            // chain rather than an earlier one.
            this.permissionBuilder = this@RequestNormalPermissionTask.permissionBuilder
            chainTask = this@RequestNormalPermissionTask
            // Null names are dropped before launching.
            normalLauncher.launch(permissions.filterNotNull().toTypedArray())
        }
    }
}
