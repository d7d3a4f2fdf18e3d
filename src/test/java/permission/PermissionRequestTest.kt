/*
 * Tests of how PermissionRequester sorts permissions by SDK level and target, and how
 * PermissionBuilder runs the requests. The answer helper checks which permissions the last request
 * asked for, grants the ones answered GRANTED, and then delivers the result to the activity. Each
 * final callback is written to results as allGranted followed by the granted and denied lists, so
 * the order inside the lists is checked as well.
 */
package permission

import android.Manifest.permission.ACCESS_BACKGROUND_LOCATION as BACKGROUND
import android.Manifest.permission.ACCESS_FINE_LOCATION as FINE
import android.Manifest.permission.CAMERA
import android.Manifest.permission.POST_NOTIFICATIONS as NOTIFICATIONS
import android.content.pm.PackageManager.PERMISSION_DENIED as DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED as GRANTED
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import permission.callback.PermissionExplainer
import permission.request.PermissionRequester
import permission.task.PermissionBuilder

@RunWith(RobolectricTestRunner::class)
class PermissionRequestTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val results = mutableListOf<String>()

    @Test
    fun normalGroupIsAskedOnceAndCallbackGetsTheAnswers() {
        // Four permissions go in, but the single system request is expected to hold only three, in
        // a different order. Background location is never asked for and ends up reported as
        // denied.
        PermissionRequester(activity)
            .requestPermissions(FINE, BACKGROUND, NOTIFICATIONS, CAMERA)
            .request { allGranted, granted, denied -> results += "$allGranted $granted $denied" }
        answer(listOf(FINE, CAMERA, NOTIFICATIONS), GRANTED, DENIED, GRANTED)
        // Granted ones are expected in the order they were asked. Among the denied ones, camera
        // comes before background location.
        assertEquals(listOf("false [$FINE, $NOTIFICATIONS] [$CAMERA, $BACKGROUND]"), results)
    }

    @Test
    fun requesterSortsBySdkAndTarget() {
        // Grouping is read from the normalPermissions and specialPermissions sets of the builder
        // that requestPermissions returns. SDK_INT is changed by reflection and set back to 35 in
        // finally, so later tests see the usual level.
        val requester = PermissionRequester(activity)
        activity.applicationInfo.targetSdkVersion = 31
        val notifications = requester.requestPermissions(NOTIFICATIONS)
        assertEquals(setOf(NOTIFICATIONS), notifications.specialPermissions)
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 29)
        try {
            val background = requester.requestPermissions(BACKGROUND)
            assertEquals(setOf(BACKGROUND), background.normalPermissions)
            // Before API 33 notifications are not asked for: the app's setting answers.
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 32)
            activity.applicationInfo.targetSdkVersion = 32
            // With both SDK and target at 32, the callback is expected to run at once with
            // everything granted, and no system request takes place.
            requester.requestPermissions(NOTIFICATIONS)
                .request { allGranted, granted, denied -> results += "$allGranted $granted $denied" }
            assertEquals(listOf("true [$NOTIFICATIONS] []"), results)
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
        }
    }

    @Test
    fun backgroundLocationIsAskedAfterForegroundAndExplainedFirst() {
        val builder = locationBuilder()
        // The explainer receives the permissions about to be asked and a flag that says whether it
        // runs before the request. Calling continueRequest lets the request go on.
        builder.explainer = PermissionExplainer { scope, permissions, beforeRequest ->
            results += "explain $permissions $beforeRequest"
            scope.continueRequest(permissions)
        }
        builder.request { allGranted, granted, denied -> results += "$allGranted $granted $denied" }
        // The first request asks for both. Fine location is granted and background denied, so
        // background alone is expected to be asked again, with the explainer called first.
        answer(listOf(FINE, BACKGROUND), GRANTED, DENIED)
        answer(listOf(BACKGROUND), GRANTED)
        assertEquals(listOf("explain [$BACKGROUND] true", "true [$FINE, $BACKGROUND] []"), results)
    }

    @Test
    fun backgroundLocationIsNotAskedWithoutForeground() {
        locationBuilder()
            .request { allGranted, granted, denied -> results += "$allGranted $granted $denied" }
        // With fine location denied, no second request for background is expected: the callback
        // comes right after this one answer.
        answer(listOf(FINE, BACKGROUND), DENIED, DENIED)
        assertEquals(listOf("false [] [$FINE, $BACKGROUND]"), results)
    }

    /** Background location in the normal group, as PermissionRequester puts it on Android 10. */
    private fun locationBuilder() =
        PermissionBuilder(activity, null, linkedSetOf(FINE, BACKGROUND), linkedSetOf())

    /** Plays the system: checks what was asked, then grants and answers as told. */
    private fun answer(asked: List<String>, vararg answers: Int) {
        // The shadow activity records the latest permission request along with its request code,
        // so the answer goes back to that same request.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(asked, request.requestedPermissions.toList())
        val granted = asked.filterIndexed { i, _ -> answers[i] == GRANTED }
        shadowOf(activity.application).grantPermissions(*granted.toTypedArray())
        // The system ends the pending request before it answers, so another may follow.
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false)
        // The answers array is passed as the grant results, so its entries must line up one-to-one
        // with the permissions in asked.
        activity.onRequestPermissionsResult(request.requestCode, asked.toTypedArray(), answers)
    }
}
