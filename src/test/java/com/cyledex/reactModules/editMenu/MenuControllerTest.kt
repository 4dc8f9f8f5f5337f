/*
 * Tests MenuController.show through AppHost: a popup anchored to a view by its id, a popup at a
 * point and a tag that matches no view. Each callback invocation is recorded in calls as its
 * argument list of error and picked index.
 */
package com.cyledex.reactModules.editMenu

import android.view.View
import android.view.ViewGroup
import com.cyledex.testing.AppHost
import com.facebook.react.bridge.Callback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPopupMenu

@RunWith(RobolectricTestRunner::class)
class MenuControllerTest {
    private val calls = mutableListOf<List<Any?>>()
    private val callback = Callback { args -> calls += args.toList() }

    @Test
    fun aPickCallsBackItsIndexADismissMinusOneAndABadTagTheError() {
        val activity = AppHost.start().get()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        // The view id doubles as the React tag passed to show.
        content.addView(View(activity).apply { id = 42 }) // the React view the menu anchors to

        AppHost.invoke("MenuController", "show", 42, listOf("Copy", "Reply", "Delete"), emptyMap<String, Any>(), callback)
        ShadowLooper.idleMainLooper()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        assertEquals(listOf("Copy", "Reply", "Delete"), (0 until menu.menu.size()).map { menu.menu.getItem(it).title.toString() })
        // Item ids equal their indexes, so id 1 is "Reply" and calls back a null error and index
        // 1.
        menu.menu.performIdentifierAction(1, 0)
        assertEquals(listOf(listOf(null, 1)), calls)

        // at a point: anchored to a 1x1 view placed at ((x - 100), (y - 60)) dp
        AppHost.invoke("MenuController", "show", 0, listOf("Copy"), mapOf("x" to 150, "y" to 100), callback)
        ShadowLooper.idleMainLooper()
        val density = activity.resources.displayMetrics.density
        // x 150 and y 100 give an anchor at 50 and 40 dp, which the view holds in pixels, scaled
        // by density.
        assertTrue((0 until content.childCount).map { content.getChildAt(it) }.any { it.x == 50 * density && it.y == 40 * density })
        ShadowPopupMenu.getLatestPopupMenu().dismiss()
        // Dismissing without a pick calls back -1.
        assertEquals(listOf(null, -1), calls[1])

        AppHost.invoke("MenuController", "show", 4242, listOf("Copy"), emptyMap<String, Any>(), callback)
        // The error arrives without idling the looper.
        assertEquals(listOf("React tag seems to be invalid, check if view with corresponding Id exists.", null), calls[2])
    }
}
