/*
 * A fun interface, so a Kotlin lambda can implement it; it receives a mutable permission list.
 */
package permission.callback

import permission.task.ExplainScope

/**
 * Explains to the user why the permissions are needed, then goes on through
 * scope.continueRequest.
 */
fun interface PermissionExplainer {
    fun explain(scope: ExplainScope, permissions: MutableList<String>, beforeRequest: Boolean)
}
