package com.obmezo.silentshield

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.StubBackend
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README): the stub backend on this machine, then the app from the launcher.
 * It prints the screen that shows and saves a screenshot.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    /**
     * Collects non-blank texts depth-first. A hidden view is skipped together with all of its
     * children.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun start() {
        val backend = StubBackend().start()
        try {
            Host.startProviders()
            val activity = Host.launch().get()
            Host.waitFor { activity.supportFragmentManager.fragments.any { it.isResumed } }
            // The last resumed fragment in the manager's list is reported as the screen shown.
            val fragment = activity.supportFragmentManager.fragments.last { it.isResumed }
            println("Screen: ${fragment.javaClass.simpleName}")
            texts(fragment.requireView()).forEach { println("  $it") }

            // Drawing relies on the native graphics mode set on the class. createBitmap throws if
            // the decor view has no non-zero size.
            val root = activity.window.decorView
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // The path resolves against the working directory.
            val file = File("target/screenshot.png").absoluteFile
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: $file")
        } finally {
            backend.stop()
        }
    }
}
