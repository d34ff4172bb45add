package com.rentatec.chinmayathaliparamba

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (see README): launches the manifest's launcher activity under Robolectric with the school API
 * stand-in running, prints the visible texts of its first screen and saves a screenshot under target/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {
    @Test
    fun start() {
        val activity = launchApp()
        waitUntil { true }
        println("App started: ${activity.javaClass.name}, school API stand-in at ${SchoolApi.server.host()}")
        visibleTexts(activity.window.decorView).forEach { println("  | $it") }
        val png = File("target/screenshots/start.png")
        screenshot(activity, png)
        println("Screenshot: ${png.absolutePath}")
    }
}
