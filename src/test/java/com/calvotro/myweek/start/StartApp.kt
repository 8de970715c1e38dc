package com.calvotro.myweek.start

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import java.awt.Color
import java.awt.Font
import java.awt.Graphics2D
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

/**
 * The start command (README): Robolectric plays Android's part. It has made the process's
 * application (AppApplication, as TestAppApplication with the stand-ins, see robolectric.properties);
 * here the launcher intent of the package goes to its activity, the splash is let pass, the texts
 * on screen are printed and the window is written to target/screen.png, then the texts of a popup
 * that the start shows. Not a test of its own:
 * `mvn test` leaves it out (its name does not end in Test); `-Dtest=StartApp` runs it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        // Headless mode lets AWT draw into images without a display.
        System.setProperty("java.awt.headless", "true")
        val app = RuntimeEnvironment.getApplication()
        // The launcher activity is taken from the manifest, so the run follows whatever the
        // manifest declares.
        val launch: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(launch.component!!.className) as Class<out Activity>
        val activity = Robolectric.buildActivity(activityClass, launch).setup().get()
        // Three seconds of main-looper time let the splash's delayed steps run and the next screen
        // appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        // The window is laid out at the configured qualifiers: 411 × 891 dp at xhdpi (2×) gives
        // 822 × 1782 px.
        val window = activity.window.decorView
        // The application object is TestAppApplication, so its superclass names AppApplication.
        println("=== ${app.javaClass.superclass.simpleName} started, ${activityClass.simpleName} on screen ===")
        texts(window, 0, 0, window.width, window.height).forEach { println(it) }
        val file = File("target/screen.png")
        file.parentFile?.mkdirs()
        // TYPE_INT_RGB has no alpha, so the image is filled white to serve as the page background.
        val image = BufferedImage(window.width, window.height, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = Color.WHITE
        g.fillRect(0, 0, image.width, image.height)
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON)
        draw(window, g)
        ImageIO.write(image, "png", file)
        println("=== window ${window.width}x${window.height} written to $file ===")
        // the promotions come with the main screen's fetch from the stand-in server
        TestAppApplication.awaitPopup(app)?.takeIf { it.isShowing }?.contentView?.let { popup ->
            println("=== popup over ${activityClass.simpleName} ===")
            texts(popup, 0, 0, popup.width, popup.height).forEach { println(it) }
        }
    }

    /** The texts of the shown views inside the window's rectangle, top to bottom. */
    private fun texts(view: View, x: Int, y: Int, width: Int, height: Int): List<String> {
        // Hidden or fully transparent views add nothing, and neither do their children.
        if (view.visibility != View.VISIBLE || view.alpha == 0f) return emptyList()
        // The left and top values are in window coordinates: the parent's offset plus the view's
        // own position and translation.
        val left = x + view.left + view.translationX.toInt()
        val top = y + view.top + view.translationY.toInt()
        // A view lying wholly outside the window is skipped along with its children, for example a
        // pager page starting at left 822.
        if (left >= width || top >= height || left + view.width <= 0 || top + view.height <= 0) return emptyList()
        val out = ArrayList<String>()
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        if (view is ViewGroup) {
            // Children are offset by the parent's scroll, so children of a list scrolled by 100 px
            // appear 100 px higher.
            for (i in 0 until view.childCount) out.addAll(texts(view.getChildAt(i), left - view.scrollX, top - view.scrollY, width, height))
        }
        return out
    }

    /** A plain drawing of the view tree: backgrounds, texts, and images as marks; texts may run past their view. */
    private fun draw(view: View, g: Graphics2D, text: Graphics2D = g) {
        if (view.visibility != View.VISIBLE || view.alpha == 0f) return
        // Only backgrounds with a plain colour or a gradient colour are painted.
        colorOf(view.background)?.let { g.color = it; g.fillRect(0, 0, view.width, view.height) }
        if (view is ImageView && view.drawable != null) {
            // A drawable without a readable colour is marked in grey.
            g.color = colorOf(view.drawable) ?: Color(0x9E, 0x9E, 0x9E)
            // The mark is a centred circle whose diameter is half the smaller side. For a 100 × 60
            // view that gives s = 30 at (35, 15).
            val s = minOf(view.width, view.height) / 2
            g.fillOval((view.width - s) / 2, (view.height - s) / 2, s, s)
        }
        if (view is TextView && view.text.isNotEmpty()) {
            // Text goes through the unclipped graphics, so it can run past its view.
            val g = text
            g.color = Color(view.currentTextColor, true)
            // textSize is in px; the size is kept at 1 or more so that the font is never size 0.
            g.font = Font(Font.SANS_SERIF, Font.PLAIN, view.textSize.toInt().coerceAtLeast(1))
            val lines = view.text.toString().split('\n')
            val lineHeight = g.fontMetrics.height
            // The lines are centred as one block. For example, a height of 48 with 2 lines of
            // height 20 and ascent 15 puts the first baseline at 4 + 15 = 19.
            var baseline = (view.height - lineHeight * lines.size) / 2 + g.fontMetrics.ascent
            for (line in lines) {
                val w = g.fontMetrics.stringWidth(line)
                val textX = when {
                    // Only an exact horizontal-centre gravity centres the line; every other
                    // gravity starts it at the left padding.
                    view.gravity and android.view.Gravity.HORIZONTAL_GRAVITY_MASK == android.view.Gravity.CENTER_HORIZONTAL -> (view.width - w) / 2
                    else -> view.totalPaddingLeft
                }
                g.drawString(line, textX, baseline)
                baseline += lineHeight
            }
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)
                val x = child.left - view.scrollX + child.translationX.toInt()
                val y = child.top - view.scrollY + child.translationY.toInt()
                // The child's graphics are clipped to the child and moved to its origin, while the
                // text graphics are only moved.
                val cg = g.create(x, y, child.width, child.height) as Graphics2D
                val tg = text.create() as Graphics2D
                tg.translate(x, y)
                draw(child, cg, tg)
                cg.dispose(); tg.dispose()
            }
        }
    }

    private fun colorOf(drawable: android.graphics.drawable.Drawable?): Color? = when (drawable) {
        is ColorDrawable -> Color(drawable.color, true)
        is GradientDrawable -> drawable.color?.defaultColor?.let { Color(it, true) }
        else -> null
    }
}
