/*
 * Lets an explainer resume its own task: continueRequest reruns that task's executeWith with the
 * given list.
 */
package permission.task

/**
 * Handed to a PermissionExplainer, to go on with the request once it has explained.
 */
class ExplainScope(private val chainTask: PermissionChainTask) {
    fun continueRequest(permissions: List<String>) {
        chainTask.executeWith(permissions)
    }
}
