package permission

import android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.CAMERA
import android.Manifest.permission.POST_NOTIFICATIONS
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import permission.request.PermissionRequester
import permission.task.PermissionBuilder

@RunWith(RobolectricTestRunner::class)
class PermissionRequestTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val results = mutableListOf<String>()

    @Test
    fun normalGroupIsAskedOnceAndCallbackGetsTheAnswers() {
        PermissionRequester(activity)
            .requestPermissions(ACCESS_FINE_LOCATION, ACCESS_BACKGROUND_LOCATION, POST_NOTIFICATIONS, CAMERA)
            .request { allGranted, granted, denied -> results += "$allGranted $granted $denied" }
        answer(listOf(ACCESS_FINE_LOCATION, CAMERA, POST_NOTIFICATIONS), PERMISSION_GRANTED, PERMISSION_DENIED, PERMISSION_GRANTED)
        assertEquals(
            listOf("false [$ACCESS_FINE_LOCATION, $POST_NOTIFICATIONS] [$CAMERA, $ACCESS_BACKGROUND_LOCATION]"),
            results
        )
    }

    @Test
    fun requesterSortsBySdkAndTarget() {
        val requester = PermissionRequester(activity)
        activity.applicationInfo.targetSdkVersion = 31
        assertEquals(setOf(POST_NOTIFICATIONS), requester.requestPermissions(POST_NOTIFICATIONS).specialPermissions)
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 29)
        try {
            assertEquals(setOf(ACCESS_BACKGROUND_LOCATION), requester.requestPermissions(ACCESS_BACKGROUND_LOCATION).normalPermissions)
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
        }
    }

    @Test
    fun backgroundLocationIsAskedAfterForegroundAndExplainedFirst() {
        val builder = PermissionBuilder(activity, null, linkedSetOf(ACCESS_FINE_LOCATION, ACCESS_BACKGROUND_LOCATION), linkedSetOf())
        builder.explainer = permission.callback.PermissionExplainer { scope, permissions, beforeRequest ->
            results += "explain $permissions $beforeRequest"
            scope.continueRequest(permissions)
        }
        builder.request { allGranted, granted, denied -> results += "$allGranted $granted $denied" }
        answer(listOf(ACCESS_FINE_LOCATION, ACCESS_BACKGROUND_LOCATION), PERMISSION_GRANTED, PERMISSION_DENIED)
        answer(listOf(ACCESS_BACKGROUND_LOCATION), PERMISSION_GRANTED)
        assertEquals(
            listOf("explain [$ACCESS_BACKGROUND_LOCATION] true", "true [$ACCESS_FINE_LOCATION, $ACCESS_BACKGROUND_LOCATION] []"),
            results
        )
    }

    @Test
    fun backgroundLocationIsNotAskedWithoutForeground() {
        val builder = PermissionBuilder(activity, null, linkedSetOf(ACCESS_FINE_LOCATION, ACCESS_BACKGROUND_LOCATION), linkedSetOf())
        builder.request { allGranted, granted, denied -> results += "$allGranted $granted $denied" }
        answer(listOf(ACCESS_FINE_LOCATION, ACCESS_BACKGROUND_LOCATION), PERMISSION_DENIED, PERMISSION_DENIED)
        assertEquals(listOf("false [] [$ACCESS_FINE_LOCATION, $ACCESS_BACKGROUND_LOCATION]"), results)
    }

    /** Plays the system: checks what was asked, then grants and answers as told. */
    private fun answer(asked: List<String>, vararg answers: Int) {
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(asked, request.requestedPermissions.toList())
        val granted = asked.filterIndexed { i, _ -> answers[i] == PERMISSION_GRANTED }
        shadowOf(activity.application).grantPermissions(*granted.toTypedArray())
        // The system ends the pending request before it answers, so another may follow.
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, answers)
    }
}
