/*
 * Links tasks through next. A task ends by calling proceed, which starts the next task; when there
 * is none, the builder reports. next?.execute() yields Unit when a next task exists, so finish
 * runs only at the end of the chain.
 */
package permission.task

/**
 * One step of a permission request; PermissionBuilder.request runs them in a chain.
 */
abstract class PermissionChainTask(val permissionBuilder: PermissionBuilder) {

    var next: PermissionChainTask? = null

    val explainScope = ExplainScope(this)

    abstract fun execute()

    abstract fun executeWith(permissions: List<String?>)

    /**
     * Runs the next task, or ends the request.
     */
    fun proceed() {
        next?.execute() ?: permissionBuilder.finish()
    }
}
