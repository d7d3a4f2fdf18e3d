/*
 * Holds the two result launchers of a permission request. Both ignore the system's answer and
 * resume the chain; finish re-reads each permission's state afterwards.
 */
package permission.request

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import permission.task.PermissionBuilder
import permission.task.PermissionChainTask

/**
 * Shows nothing: it asks the system for permissions, and each answer resumes the chain.
 */
class InvisibleFragment : Fragment() {

    lateinit var permissionBuilder: PermissionBuilder

    lateinit var chainTask: PermissionChainTask

    /**
     * Registered during construction, because the Activity Result API requires registration before
     * the fragment is created.
     */
    val launcher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        chainTask.proceed()
    }

    val normalLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            chainTask.proceed()
        }
}
