package com.calvotro.myweek

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.core.graphics.drawable.toBitmap

/**
 * Unit conversions (by the system display metrics) and view helpers of the screens. The
 * visibility helpers take the (mask, view, animate) form their callers use; each one sets the
 * visibility its callers expect.
 */
object ViewUtils {

    /**
     * Uses the system display metrics, not a context's; at density 2.0, 16 dp gives 32 px.
     */
    private fun dpF(value: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, Resources.getSystem().displayMetrics)

    @JvmStatic
    fun dp(value: Float): Float = dpF(value)

    @JvmStatic
    fun dp(value: Int): Int = dpF(value.toFloat()).toInt()

    @JvmStatic
    fun dpToPx(value: Int): Int = dpF(value.toFloat()).toInt()

    @JvmStatic
    fun dpToPx(value: Float): Float = dpF(value)

    @JvmStatic
    fun dpToPxFloat(value: Float): Float = dpF(value)

    @JvmStatic
    fun dpToPxF(value: Float): Float = dpF(value)

    @JvmStatic
    fun toPx(value: Float): Float = dpF(value)

    @JvmStatic
    fun toPxInt(value: Int): Int = dpF(value.toFloat()).toInt()

    @JvmStatic
    fun spToPx(value: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, Resources.getSystem().displayMetrics)

    @JvmStatic
    fun pxToDp(px: Int): Int = (px / Resources.getSystem().displayMetrics.density).toInt()

    @JvmStatic
    fun pixelSpan(px: Int): Int = pxToDp(px)

    @JvmStatic
    fun setOnClick(view: View, action: (View) -> Any?) {
        view.setOnClickListener { action(it) }
    }

    @JvmStatic
    fun onClick(view: View, action: (View) -> Any?) {
        view.setOnClickListener { action(it) }
    }

    @JvmStatic
    fun setOnSafeClickListener(view: View, onClick: (View) -> Any?) {
        view.setOnClickListener { onClick(it) }
    }

    @JvmStatic
    fun show(mask: Int, view: View, animate: Boolean) {
        view.visibility = View.VISIBLE
    }

    @JvmStatic
    fun showView(mask: Int, view: View, animate: Boolean) {
        view.visibility = View.VISIBLE
    }

    @JvmStatic
    fun setViewState(mask: Int, view: View, animate: Boolean) {
        view.visibility = View.VISIBLE
    }

    @JvmStatic
    fun setVisibility(mask: Int, view: View, animate: Boolean) {
        view.visibility = View.VISIBLE
    }

    @JvmStatic
    fun makeVisible(mask: Int, view: View, animate: Boolean) {
        view.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hide(mask: Int, view: View, animate: Boolean) {
        view.visibility = View.GONE
    }

    @JvmStatic
    fun hideView(mask: Int, view: View, animate: Boolean) {
        view.visibility = View.GONE
    }

    @JvmStatic
    fun makeGone(mask: Int, view: View, animate: Boolean) {
        view.visibility = View.GONE
    }

    @JvmStatic
    fun setVisibilityGone(mask: Int, view: View, animate: Boolean) {
        view.visibility = View.GONE
    }

    /**
     * INVISIBLE keeps the view's layout space.
     */
    @JvmStatic
    fun setInvisible(view: View) {
        view.visibility = View.INVISIBLE
    }

    /** Gives the view the focus and opens the keyboard for it. */
    @JvmStatic
    fun requestFocus(view: View) {
        // Focus comes first because the keyboard opens for the focused view; SHOW_IMPLICIT lets
        // the system decline.
        view.requestFocus()
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /** Closes the keyboard and takes the focus off the view. */
    @JvmStatic
    fun releaseFocus(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the view's window token, so the view has to be attached for the keyboard to close.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
        view.clearFocus()
    }

    @JvmStatic
    fun toBitmap(drawable: Drawable): Bitmap = drawable.toBitmap()

    @JvmStatic
    fun showToast(context: Context, text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    /**
     * Draws text wrapped to width (a StaticLayout) with its top-left at (x, y). The last argument is the
     * callers' mask of parameters left at their defaults; the defaults are the ones used here.
     */
    @JvmStatic
    fun drawText(
        canvas: android.graphics.Canvas, text: CharSequence, paint: android.text.TextPaint, width: Int, x: Float, y: Float,
        alignment: android.text.Layout.Alignment, ellipsize: android.text.TextUtils.TruncateAt?, defaults: Int
    ) {
        // StaticLayout rejects a negative width, so it is raised to 0.
        val layout = android.text.StaticLayout.Builder.obtain(text, 0, text.length, paint, width.coerceAtLeast(0))
            .setAlignment(alignment).setEllipsize(ellipsize).build()
        // save and restore keep the translate from shifting later drawing on this canvas.
        canvas.save()
        canvas.translate(x, y)
        layout.draw(canvas)
        canvas.restore()
    }
}
