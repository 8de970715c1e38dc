/*
 * Holds one node of a hybrid ad layout tree, read through Gson, and builds Android views from it
 * in the companion object. generateHybridView inflates the outer card, wires the close button and
 * the click-through link, then passes each child to generateContentView. That method picks a view
 * for each model subclass, recurses into containers, stacks and title sections, and applies layout
 * margins, gravity and size. Effects start from posted runnables: rotation and translation run
 * ValueAnimators added to AppHolder.animators, and interpolating tilts the view from accelerometer
 * and magnetic-field readings through listeners added to AppHolder.sensorListeners. Every dismiss
 * path calls onDismiss first and then animates the outer view away with showInViewDismissAnim.
 */
package com.calvotro.clover_app.models.presentaion

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.StateListDrawable
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.net.Uri
import android.os.Build
import android.util.Log
import android.util.StateSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Space
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.view.doOnLayout
import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager

import com.calvotro.myweek.AppContainer
import com.calvotro.myweek.AppHolder
import com.calvotro.myweek.ColorHelper
import androidx.core.graphics.ColorUtils
import com.calvotro.myweek.R
import com.calvotro.myweek.ResourceUtils
import com.calvotro.myweek.ViewUtils
import com.google.android.material.imageview.ShapeableImageView
import com.google.gson.annotations.JsonAdapter

import kotlin.math.abs
import kotlin.math.min
import kotlin.math.sign

/**
 * Base of every hybrid node. Subclasses such as CSImageHybridView or CSHybridVStackView add their
 * own fields, and generateContentView picks a view by testing which subclass an instance is. The
 * style argument is stored, and it is compared when close is initialised.
 */
open class CSAdBaseHybridModel(private val style: String? = null) {
    /**
     * Integer codes for transition_style and dismiss_transition_style, matched in
     * showInViewDismissAnim. REVERSE is meant for dismissal, where it mirrors the entry style.
     * NONE and any unlisted code give no transition object.
     */
    object CSTransitionStyle {
        const val BOTTOM_TO_TOP = 2
        const val FADE = 0
        const val LEFT_TO_RIGHT = 3
        const val RIGHT_TO_LEFT = 4
        const val TOP_TO_BOTTOM = 1
        const val REVERSE = 99
        const val NONE = 5
    }

    /**
     * Codes stored in position.
     */
    object CSPosition {
        const val POPUP = 0
        const val IN_VIEW = 1
    }

    /**
     * Codes stored in content_vertical_align.
     */
    object ContentVerticalAlign {
        const val CENTER = 0
        const val TOP = 1
        const val BOTTOM = 2
    }

    private var position: Int = 0
    private var disappear_to_dismiss: Boolean = false
    private var animated: Boolean = false
    private var transition_style: Int = 0
    /**
     * Passed to ViewUtils.dp in generateHybridView to set the outer view's width, the width of
     * view_content before measuring, and the companion's currentBaseWidth.
     */
    private var base_width: Double = 414.0
    private var base_scale: Double = 3.0
    /**
     * A model whose style equals CSCloseHybridView.STYLE_NAME starts with no close config. Any
     * other model starts with a new CSCloseHybridView, so generateHybridView styles its close
     * button from it unless setClose(null) replaces it.
     */
    private var close: CSCloseHybridView? = if (style == CSCloseHybridView.STYLE_NAME) null else CSCloseHybridView()
    private var scroll_to_present: Boolean = false
    private var scroll_to_dismiss: Boolean = false
    private var parent_skip_long_content: Boolean = false
    /**
     * Null keeps the layout's own corner radius. On the outer model a value also sets a
     * ViewUtils.dp(2) elevation and a white card background. On a child it is applied only when
     * the child's view is a CardView.
     */
    private var radius: Int? = null
    private var content_vertical_align: Int = 0
    private var body_include_safe_area = true
    /**
     * Selected by name: interpolating, rotation or translation. dealWithEffect and the image
     * branch decide when each one starts.
     */
    private var effect: CSHybridEffect? = null
    /**
     * Defaults to REVERSE, so a model that sets only transition_style leaves the opposite way from
     * how it entered.
     */
    private var dismiss_transition_style: Int = CSTransitionStyle.REVERSE
    private var parent_include_bottom_inset = false

    /**
     * Gson uses CSHybridListSerializer for this field instead of its default list handling.
     * generateContentView tests each element with is, so an element that matches none of the
     * listed subclasses yields no view.
     */
    @JsonAdapter(CSHybridListSerializer::class)
    private var views: List<CSAdBaseHybridModel>? = null
    /**
     * Holds margins, size, the inside flag and anchoring for this node. generateContentView reads
     * it for children placed with FrameLayout params, and the image branch also reads it for
     * width.
     */
    private var layout: CSHybridLayout? = null

    fun getAnimated(): Boolean {
        return animated
    }

    fun getBase_scale(): Double {
        return base_scale
    }

    fun getBase_width(): Double {
        return base_width
    }

    fun getBody_include_safe_area(): Boolean {
        return body_include_safe_area
    }

    fun getClose(): CSCloseHybridView? {
        return close
    }

    fun getContent_vertical_align(): Int {
        return content_vertical_align
    }

    fun getDisappear_to_dismiss(): Boolean {
        return disappear_to_dismiss
    }

    fun getDismiss_transition_style(): Int {
        return dismiss_transition_style
    }

    fun getEffect(): CSHybridEffect? {
        return effect
    }

    fun getLayout(): CSHybridLayout? {
        return layout
    }

    fun getParent_include_bottom_inset(): Boolean {
        return parent_include_bottom_inset
    }

    fun getParent_skip_long_content(): Boolean {
        return parent_skip_long_content
    }

    fun getPosition(): Int {
        return position
    }

    fun getRadius(): Int? {
        return radius
    }

    fun getScroll_to_dismiss(): Boolean {
        return scroll_to_dismiss
    }

    fun getScroll_to_present(): Boolean {
        return scroll_to_present
    }

    fun getStyle(): String? {
        return style
    }

    fun getTransition_style(): Int {
        return transition_style
    }

    fun getViews(): List<CSAdBaseHybridModel>? {
        return views
    }

    fun setAnimated(animated: Boolean) {
        this.animated = animated
    }

    fun setBase_scale(base_scale: Double) {
        this.base_scale = base_scale
    }

    fun setBase_width(base_width: Double) {
        this.base_width = base_width
    }

    fun setBody_include_safe_area(body_include_safe_area: Boolean) {
        this.body_include_safe_area = body_include_safe_area
    }

    fun setClose(close: CSCloseHybridView?) {
        this.close = close
    }

    fun setContent_vertical_align(content_vertical_align: Int) {
        this.content_vertical_align = content_vertical_align
    }

    fun setDisappear_to_dismiss(disappear_to_dismiss: Boolean) {
        this.disappear_to_dismiss = disappear_to_dismiss
    }

    fun setDismiss_transition_style(dismiss_transition_style: Int) {
        this.dismiss_transition_style = dismiss_transition_style
    }

    fun setEffect(effect: CSHybridEffect?) {
        this.effect = effect
    }

    fun setLayout(layout: CSHybridLayout?) {
        this.layout = layout
    }

    fun setParent_include_bottom_inset(parent_include_bottom_inset: Boolean) {
        this.parent_include_bottom_inset = parent_include_bottom_inset
    }

    fun setParent_skip_long_content(parent_skip_long_content: Boolean) {
        this.parent_skip_long_content = parent_skip_long_content
    }

    fun setPosition(position: Int) {
        this.position = position
    }

    fun setRadius(radius: Int?) {
        this.radius = radius
    }

    fun setScroll_to_dismiss(scroll_to_dismiss: Boolean) {
        this.scroll_to_dismiss = scroll_to_dismiss
    }

    fun setScroll_to_present(scroll_to_present: Boolean) {
        this.scroll_to_present = scroll_to_present
    }

    fun setTransition_style(transition_style: Int) {
        this.transition_style = transition_style
    }

    fun setViews(views: List<CSAdBaseHybridModel>?) {
        this.views = views
    }

    /**
     * Builders that share sensorManager and currentBaseWidth across every generated ad.
     */
    companion object {
        /**
         * Hides baseView with the dismiss transition and removes it from its parent when that
         * transition ends. When animated is true, baseView must already have a ViewGroup parent,
         * because the cast below throws otherwise.
         */
        private fun showInViewDismissAnim(hybridModel: CSAdBaseHybridModel, baseView: View) {
            // Explicit dismiss styles name the direction the view moves out: TOP_TO_BOTTOM slides
            // it out through the bottom edge and LEFT_TO_RIGHT through the end edge.
            val transitionStyle: Transition? = when (hybridModel.getDismiss_transition_style()) {
                CSTransitionStyle.TOP_TO_BOTTOM -> Slide(Gravity.BOTTOM)
                CSTransitionStyle.BOTTOM_TO_TOP -> Slide(Gravity.TOP)
                CSTransitionStyle.LEFT_TO_RIGHT -> Slide(Gravity.END)
                CSTransitionStyle.RIGHT_TO_LEFT -> Slide(Gravity.START)
                CSTransitionStyle.FADE -> Fade()
                CSTransitionStyle.NONE -> null
                // REVERSE mirrors the entry style. An ad that entered with TOP_TO_BOTTOM leaves
                // with Slide(Gravity.TOP), back the way it came. FADE stays a fade, and other
                // codes give null.
                CSTransitionStyle.REVERSE -> when (hybridModel.getTransition_style()) {
                    CSTransitionStyle.TOP_TO_BOTTOM -> Slide(Gravity.TOP)
                    CSTransitionStyle.BOTTOM_TO_TOP -> Slide(Gravity.BOTTOM)
                    CSTransitionStyle.LEFT_TO_RIGHT -> Slide(Gravity.START)
                    CSTransitionStyle.RIGHT_TO_LEFT -> Slide(Gravity.END)
                    CSTransitionStyle.FADE -> Fade()
                    else -> null
                }
                else -> null
            }
            // Removal happens only in this end callback. With a null transition, or with animated
            // false, the view is only set to GONE and stays attached.
            transitionStyle?.addListener(object : TransitionListenerAdapter() {
                override fun onTransitionEnd(transition: Transition) {
                    (baseView.parent as? ViewGroup)?.removeView(baseView)
                }
            })
            // beginDelayedTransition must run before the visibility change below so that the
            // transition records the before state and animates the change to GONE. A null
            // transition here makes TransitionManager fall back to its default transition.
            if (hybridModel.getAnimated()){
                TransitionManager.beginDelayedTransition(baseView.parent as ViewGroup, transitionStyle)
            }
            baseView.visibility = View.GONE
        }

        /**
         * Created on first use from AppHolder.context and shared by every interpolating effect.
         */
        private val sensorManager: SensorManager by lazy {
            AppHolder.context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        }

        /**
         * Scrolls an image through its view. The bitmap is drawn twice, stacked or side by side,
         * and scaled to fill the view on one axis; a ValueAnimator then moves the image matrix by
         * one scaled bitmap length per cycle, so the loop looks continuous. The method reads
         * measured sizes, so callers post it after layout. Only axis values -1 and 1 move the
         * image, and a non-zero axis_v takes precedence over axis_h.
         */
        fun dealWithTranslationEffect(effect: CSHybridEffect, originBitmap: Bitmap, resultView: ImageView) {
            // Does nothing unless the effect is translation with a non-zero axis.
            if (effect.name == "translation" && (effect.axis_h != 0 || effect.axis_v != 0)) {
                // duration is in seconds per cycle: a duration of 4 gives 4000 ms.
                val duration = effect.duration * 1000L
                val viewWidth = resultView.measuredWidth
                val viewHeight = resultView.measuredHeight
                val width = originBitmap.width
                val height = originBitmap.height

                // Aspect ratios as width divided by height: a 300×600 view gives 0.5, and a
                // 100×400 bitmap gives 0.25.
                val widthPercent = viewWidth / viewHeight.toFloat()
                val imagePercent = width / height.toFloat()

                // Pins the layout size to the measured size, so the next layout keeps it even
                // though the bitmap set below is twice as tall or wide.
                val layoutParams = resultView.layoutParams
                layoutParams.width = resultView.measuredWidth
                layoutParams.height = resultView.measuredHeight

                val animator = ValueAnimator.ofFloat(0f, 1f)
                animator.duration = duration
                // Ten repeats mean eleven cycles in all; after the last one the image stays at its
                // final position.
                animator.repeatCount = 10
                animator.interpolator = LinearInterpolator()

                AppHolder.animators.add(animator)
                val matrix = Matrix()
                val resultBitmap: Bitmap

                // 纵向移动
                if (effect.axis_v != 0) {
                    // 抛除此种移动无意义的情况
                    if (imagePercent > widthPercent) {
                        return
                    }

                    // The two stacked copies keep the view covered with image while the matrix
                    // slides by one bitmap height, and they make the end frame identical to the
                    // start frame.
                    resultBitmap = Bitmap.createBitmap(
                        width, height * 2, Bitmap.Config.ARGB_8888
                    )
                    val canvas = Canvas(resultBitmap)
                    canvas.drawBitmap(originBitmap, 0f, 0f, null)
                    canvas.drawBitmap(originBitmap, 0f, height.toFloat(), null)
                    var lastTop = 0
                    var offsetHeight = 0f

                    // Scales to the view width. For the example above, 300 / 100 = 3, so each
                    // 400-pixel copy becomes 1200 pixels high and the stacked pair 2400.
                    val scale = viewWidth / width.toFloat()

                    matrix.setScale(scale, scale)
                    var baseOffsetHeight = 0f
                    // In that example, axis_v -1 starts at -(1200 - 600) = -600, the bottom of the
                    // first copy, and moves by -1200 to -1800, the bottom of the second. axis_v 1
                    // starts at -1200 and moves by +1200 to 0. Any other value leaves both at 0,
                    // so the image does not move.
                    when (effect.axis_v) {
                        -1 -> {
                            baseOffsetHeight = -(height * scale - viewHeight)
                            offsetHeight = -(height * scale)
                        }
                        1 -> {
                            baseOffsetHeight = -(height * scale)
                            offsetHeight = height * scale
                        }
                    }
                    matrix.postTranslate(0f, baseOffsetHeight)
                    // Adds only the change since the previous frame, in whole pixels, on top of
                    // the matrix. At percent 0.5 with an offset of -1200, newTop is -600; if
                    // lastTop was -590, the matrix moves by -10.
                    animator.addUpdateListener { animation ->
                        // 调整图片位置
                        val percent = animation.animatedValue as Float
                        val newTop = (offsetHeight * percent).toInt()
                        val diff = newTop - lastTop
                        lastTop = newTop
                        matrix.postTranslate(0f, diff.toFloat())
                        resultView.imageMatrix = matrix
                        Log.d(
                            "TranslationEffect", "UpdateListener - percent:$percent"
                        )
                    }
                    // Each repeat restarts percent at 0, so lastTop and the matrix return to their
                    // start values; without this reset the deltas would build on the previous
                    // cycle's end. The end and start frames look the same, so the jump is not
                    // visible.
                    animator.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationRepeat(animation: Animator) {
                            lastTop = 0
                            matrix.setScale(scale, scale)
                            matrix.postTranslate(0f, baseOffsetHeight)
                        }
                    })
                }
                // 横向移动
                else {
                    // 抛除此种移动无意义的情况
                    if (imagePercent < widthPercent) {
                        return
                    }
                    // Same scheme sideways: two copies side by side, scaled to the view height.
                    resultBitmap = Bitmap.createBitmap(
                        width * 2, height, Bitmap.Config.ARGB_8888
                    )
                    val canvas = Canvas(resultBitmap)
                    canvas.drawBitmap(originBitmap, 0f, 0f, null)
                    canvas.drawBitmap(originBitmap, width.toFloat(), 0f, null)
                    var lastLeft = 0
                    var offsetWidth = 0f

                    val scale = viewHeight / height.toFloat()
                    matrix.setScale(scale, scale)
                    var baseOffsetWidth = 0f
                    // For a 600×300 view and a 400×100 bitmap, the scale is 3 and the scaled width
                    // 1200. axis_h -1 runs from -600 to -1800, and axis_h 1 runs from -1200 to 0.
                    when (effect.axis_h) {
                        -1 -> {
                            baseOffsetWidth = -(width * scale - viewWidth)
                            offsetWidth = -(width * scale)
                        }
                        1 -> {
                            baseOffsetWidth = -(width * scale)
                            offsetWidth = width * scale
                        }
                    }
                    matrix.postTranslate(baseOffsetWidth, 0f)
                    // Same whole-pixel delta update as the vertical case.
                    animator.addUpdateListener { animation ->
                        // 调整图片位置
                        val percent = animation.animatedValue as Float
                        val newLeft = (offsetWidth * percent).toInt()
                        val diff = newLeft - lastLeft
                        lastLeft = newLeft
                        matrix.postTranslate(diff.toFloat(), 0f)
                        resultView.imageMatrix = matrix
                    }
                    animator.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationRepeat(animation: Animator) {
                            lastLeft = 0
                            matrix.setScale(scale, scale)
                            matrix.postTranslate(baseOffsetWidth, 0f)
                        }
                    })
                }
                // The MATRIX scale type is needed for imageMatrix to take effect. The initial
                // matrix is set before start so the first frame is already in place.
                resultView.setImageBitmap(resultBitmap)
                resultView.scaleType = ImageView.ScaleType.MATRIX
                resultView.imageMatrix = matrix
                animator.start()
            }
        }

        /**
         * Moves targetView in proportion to device tilt, but by at most ViewUtils.dp(2) per call,
         * so readings ease in instead of jumping. The listener in dealWithInterpolatingEffect
         * calls this for every reading from either sensor.
         */
        fun applyInterpolatingEffect(
            effect: CSHybridEffect,
            accelerometerValues: FloatArray,
            magneticFieldValues: FloatArray,
            targetView: View
        ) {
            val values = FloatArray(3)
            val R = FloatArray(9)
            // Builds the rotation matrix from the latest gravity and field readings, then derives
            // azimuth, pitch and roll in radians.
            SensorManager.getRotationMatrix(R, null, accelerometerValues, magneticFieldValues)
            SensorManager.getOrientation(R, values)
            // Only pitch (index 1) and roll (index 2) are converted to degrees and used.
            values[1] = Math.toDegrees(values[1].toDouble()).toFloat()
            values[2] = Math.toDegrees(values[2].toDouble()).toFloat()

            // Roll drives horizontal motion and pitch vertical motion. The limits match their
            // ranges, roll ±180 and pitch ±90, so multiX and multiY fall between -1 and 1.
            val gyroX = values[2]
            val gyroY = values[1]
            val xLimit = 180F
            val yLimit = 90F
            val multiX = gyroX / xLimit
            val multiY = gyroY / yLimit
            val disper = 2
            val disperHybrid = ViewUtils.dp(disper).toFloat()

            // Example: a roll of 90 gives multiX 0.5, so the target is half of
            // ViewUtils.dp(range_h). Starting from translationX 0, the view moves by
            // ViewUtils.dp(2) per reading until it is within one step, then takes the target
            // exactly.
            val expectTranslationX = multiX * ViewUtils.dp(effect.range_h)
            val expectTranslationY = multiY * ViewUtils.dp(effect.range_v)
            val differX = abs(expectTranslationX - targetView.translationX)
            val differY = abs(expectTranslationY - targetView.translationY)
            // Within the threshold the view takes the target; further off it steps one threshold
            // toward it.
            targetView.translationX = if (differX <= disperHybrid) expectTranslationX
                else targetView.translationX + sign(expectTranslationX - targetView.translationX) * disperHybrid
            targetView.translationY = if (differY <= disperHybrid) expectTranslationY
                else targetView.translationY + sign(expectTranslationY - targetView.translationY) * disperHybrid
        }


        /**
         * Builds the outer ad view: a card sized from base_width, a close button, the model's
         * children, an optional click-through link, and scaling when the content is too big.
         * maxWidth becomes an exact measure width, while maxHeight is only written to the log.
         * onDismiss runs before every dismiss animation, whether it comes from the close button,
         * from child close views, or from the card click when dismissWhenLink is set.
         */
        fun generateHybridView(
            hybridModel: CSAdBaseHybridModel,
            maxWidth: Int,
            maxHeight: Int,
            link: String? = null,
            dismissWhenLink: Boolean = false,
            onDismiss: (() -> Unit)?
        ): View {
            // Updates the shared currentBaseWidth for this ad before any child is generated.
            currentBaseWidth = ViewUtils.dp(hybridModel.getBase_width().toInt())
            // Inflated without a parent, so the layout file's root params are dropped and the
            // params below are set by hand.
            val baseView = LayoutInflater.from(AppHolder.context)
                .inflate(R.layout.cs_ad_presentation_layout, null)
            // The height is WRAP_CONTENT, so it follows the content.
            baseView.layoutParams =
                ViewGroup.MarginLayoutParams(ViewUtils.dp(hybridModel.getBase_width().toInt()), ViewGroup.LayoutParams.WRAP_CONTENT)
            val inflater = LayoutInflater.from(baseView.context)

            val closeConfig = hybridModel.getClose()

            val closeBtnView = baseView.findViewById<ViewGroup>(R.id.view_close)
            // The close button reports the dismiss and animates baseView out, as content close
            // views do.
            closeBtnView.setOnClickListener {
                onDismiss?.invoke()
                showInViewDismissAnim(hybridModel, baseView)
            }
            // Applies only when a close config exists. hidden hides the button, but the margins,
            // title and countdown are still set.
            closeConfig?.let {
                if (closeConfig.hidden) {
                    closeBtnView.visibility = View.GONE
                }
                val paddingLayoutParams = closeBtnView.layoutParams as ViewGroup.MarginLayoutParams
                paddingLayoutParams.topMargin = ViewUtils.dp(closeConfig.top)
                paddingLayoutParams.rightMargin = ViewUtils.dp(closeConfig.right)
                paddingLayoutParams.bottomMargin = ViewUtils.dp(closeConfig.bottom)
                baseView.findViewById<TextView>(R.id.text_close).text = closeConfig.title
                val countdownView =
                    baseView.findViewById<TextView>(R.id.text_countdown)
                // A positive countdown is shown as its number; zero or a negative value hides the
                // countdown view.
                if (closeConfig.countdown > 0) {
                    countdownView.text = closeConfig.countdown.toString()
                } else {
                    countdownView.visibility = View.GONE
                }
            }

            val dialog = baseView.findViewById<CardView>(R.id.container_dialog)

            // The outer card gets a radius, a ViewUtils.dp(2) elevation and a white background
            // only when radius is set; otherwise the layout's defaults stay.
            hybridModel.getRadius()?.let { radius ->
                dialog.radius = ViewUtils.dp(radius).toFloat()
                val hardenShadow = ViewUtils.dp(2).toFloat()
                dialog.cardElevation = hardenShadow
                dialog.setCardBackgroundColor(ColorStateList.valueOf(Color.WHITE))
            }
            // Each top-level child is built in order and added to the card. A child that yields
            // null is skipped.
            hybridModel.getViews()?.let { views ->
                for (model in views) {
                    // Child close buttons and nested views call this action, so any of them
                    // dismisses the whole ad.
                    val contentView = generateContentView(model, null, inflater) {
                        onDismiss?.invoke()
                        showInViewDismissAnim(hybridModel, baseView)
                    }
                    contentView?.let { dialog.addView(contentView) }
                }
            }

            // A tap on the card that no child consumes opens link, if there is one. It then
            // dismisses when dismissWhenLink is true, even when link is empty.
            dialog.setOnClickListener {
                if (!link.isNullOrEmpty()) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                    // NEW_TASK is required when startActivity runs from a context that is not an
                    // Activity; baseView.context comes from AppHolder.context. A link that no app
                    // can open is only printed.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    try {
                        baseView.context.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    }
                }
                if (dismissWhenLink) {
                    onDismiss?.invoke()
                    showInViewDismissAnim(hybridModel, baseView)
                }
            }
            // Measures at exactly maxWidth with an unbounded height, so measuredHeight is the full
            // content height, not clipped to maxHeight.
            val maxWidthSpec = View.MeasureSpec.makeMeasureSpec(
                maxWidth, View.MeasureSpec.EXACTLY
            )
            val maxHeightSpec = View.MeasureSpec.makeMeasureSpec(
                0, View.MeasureSpec.UNSPECIFIED
            )
            // view_content is forced to the base width before measuring, so it can end up wider
            // than maxWidth; the check below handles that case.
            val contentViewForProtect = baseView.findViewById<View>(R.id.view_content)
            contentViewForProtect.layoutParams.width = ViewUtils.dp(hybridModel.getBase_width().toInt())
            baseView.measure(maxWidthSpec, maxHeightSpec)
            baseView.layout(0, 0, baseView.measuredWidth, baseView.measuredHeight)
            // The debug line holds the measured height, maxHeight and up to four caller frames.
            val descriptionBuilder = StringBuilder("baseView.measuredHeight:${baseView.measuredHeight} - maxHeight:$maxHeight ")
            val logLimit = 4
            val description = StringBuilder()
            var addedLog = 0
            // Frames before index 4 and synthetic $default frames are skipped. The rest are joined
            // with " <- " until logLimit frames have been added.
            val fromIndex = 4
            for (index in Thread.currentThread().stackTrace.indices){
                val element = Thread.currentThread().stackTrace[index]
                if (index < fromIndex || element.methodName.contains("\$default")){
                    continue
                }
                if (addedLog > 0){
                    description.append(" <- ")
                }
                // Frames from the companion class print only the method name.
                if (Companion::class.java.name != element.className){
                    description.append(element.className)
                    description.append(".")
                }
                // Removes the $app_debug suffix from method names.
                description.append(element.methodName.replace("\$app_debug", ""))
                addedLog += 1
                if (addedLog >= logLimit){
                    break
                }
            }
            descriptionBuilder.append(description.toString())
            Log.d("CSAdBaseHybridModel",descriptionBuilder.toString())
            // When the content is taller than the measured outer view, or wider than maxWidth, the
            // outer view keeps its measured size and the content shrinks uniformly by the smaller
            // ratio.
            if (contentViewForProtect.measuredHeight > baseView.measuredHeight || contentViewForProtect.measuredWidth > maxWidth) {
                val canScroll = contentViewForProtect.measuredHeight > baseView.measuredHeight
                baseView.layoutParams =
                    ViewGroup.MarginLayoutParams(baseView.measuredWidth, baseView.measuredHeight)
                val scaleByHeight =
                    baseView.measuredHeight.toFloat() / contentViewForProtect.measuredHeight
                val scaleByWidth =
                    baseView.measuredWidth.toFloat() / contentViewForProtect.measuredWidth
                // Example: an outer view of 900×1200 and content of 1000×1500 give 1200/1500 = 0.8
                // by height and 900/1000 = 0.9 by width, so the content is drawn at 0.8 about its
                // centre.
                val scale = min(scaleByHeight, scaleByWidth)
                contentViewForProtect.scaleX = scale
                contentViewForProtect.scaleY = scale
                if (canScroll) {
                    if (baseView is ScrollView) {
                    }
                }
            }
            return baseView
        }

        /**
         * Shared by every ad. Each generateHybridView call sets it from the model's base_width;
         * before the first call it is ViewUtils.dp(414).
         */
        var currentBaseWidth: Int = ViewUtils.dp(414)

        /**
         * Builds the view for one child model, chosen by its subclass. Returns null for an
         * unmatched subclass or for an image without url. Only containers and title sections pass
         * parentModel, and it matters only to images with layout inside. action is passed down to
         * every close view and nested child, so a tap reaches the caller's dismiss.
         */
        private fun generateContentView(
            childModel: CSAdBaseHybridModel,
            parentModel: CSAdBaseHybridModel?,
            inflater: LayoutInflater,
            action: (() -> Unit)?
        ): View? {
            var resultView: View? = null
            // Container: a CardView that fills the width. Its children are layered in it and
            // receive this container as parentModel.
            if (childModel is CSContainerHybridView) {
                val containerView =
                    inflater.inflate(R.layout.cs_hybrid_container, null) as CardView
                resultView = containerView
                containerView.layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )

                childModel.getViews()?.let { views ->
                    for (model in views) {
                        val view = generateContentView(
                            model,
                            childModel,
                            inflater
                        ) {
                            action?.invoke()
                        }
                        view?.let {
                            if (view.layoutParams.width > 0) { // width match_parent 0会在parent中设置
                                // Once any child has an explicit positive width, the container
                                // wraps its content instead; later children do not switch it back.
                                containerView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                            }
                            containerView.addView(view)
                        }
                    }
                }
            } else if (childModel is CSTitleSubTitleHybridView) {
                resultView = generateTitleSubTitleView(childModel, inflater) {
                    action?.invoke()
                }
            } else if (childModel is CSImageHybridView) {
                // Image: only a bitmap already in AppContainer's memory cache is shown. On a cache
                // miss the view keeps no bitmap and a height of 0, unless layout gives it a
                // height.
                val imageView =
                    inflater.inflate(R.layout.cs_hybrid_image, null) as ShapeableImageView
                resultView = imageView

                // Without a url no view is returned, and the inflated ImageView is dropped.
                if (childModel.url == null) {
                    return null
                }
                // Width is taken from the model's own width first, then from layout width, then
                // WRAP_CONTENT; non-positive values fall through to the next source.
                var width = if (childModel.width > 0) {
                    ViewUtils.dp(childModel.width)
                } else if ((childModel.getLayout()?.getWidth() ?: 0) > 0) {
                    childModel.getLayout()?.getWidth()?.let { ViewUtils.dp(it) } ?: ViewGroup.LayoutParams.WRAP_CONTENT
                } else {
                    ViewGroup.LayoutParams.WRAP_CONTENT
                }
                // Height starts at 0 and is set only from the bitmap below or from layout later.
                imageView.layoutParams =
                    FrameLayout.LayoutParams(width, 0)
                val cacher = AppContainer.instance
                if (cacher != null) {
                    val key = childModel.url!!
                    val bitmap = cacher.memoryCache.cache.get(key)?.bitmap
                    bitmap?.let {
                        imageView.setImageBitmap(bitmap)
                        // Sizes the view from the bitmap unless the image is inside a parent
                        // model; in that case a title section sets its height after layout.
                        if (childModel.getLayout()?.getInside() != true || parentModel == null) {
                            val percent = bitmap.width / bitmap.height.toFloat()
                            // Example: a 600×300 bitmap with WRAP_CONTENT width gets width
                            // ViewUtils.dp(200) and height ViewUtils.dp(100). With a fixed width
                            // of 400 pixels, the ratio 2 makes the height 200. Integer division
                            // drops remainders, so a 301-pixel side counts as 100.
                            var height = ViewUtils.dp(bitmap.height / 3)
                            if (width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                                width = ViewUtils.dp(bitmap.width / 3)
                            } else {
                                height = (width / percent).toInt()
                            }
                            imageView.layoutParams.width = width
                            imageView.layoutParams.height = height
                        }
                        if (childModel.getEffect() != null) {
                            val effect: CSHybridEffect = childModel.getEffect()!!
                            if (effect.name == "translation") {
                                // Posted so the view has been measured before the effect reads its
                                // size. The effect call at the end of this method skips
                                // translation, so this is the only place translation starts.
                                imageView.post {
                                    dealWithTranslationEffect(
                                        childModel.getEffect()!!, bitmap, imageView
                                    )
                                }
                            }
                        }
                    }
                }
            } else if (childModel is CSConfirmButtonHybridView) {
                // Confirm button: sets text and text colour, and builds a two-state background
                // from btn_color and shadow_color.
                resultView =
                    inflater.inflate(R.layout.cs_hybrid_text_confirm, null) as TextView
                resultView.text = childModel.title
                resultView.setTextColor(ColorHelper.parseColor(childModel.title_color))
                // outlineSpotShadowColor exists from API 28, so older devices keep the default
                // shadow colour.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    resultView.outlineSpotShadowColor = ColorHelper.parseColor(childModel.shadow_color)
                }
                val elevation = childModel.shadow_height
                // shadow_height is applied as a raw float, without ViewUtils.dp.
                resultView.elevation = elevation.toFloat()
                // Pressed state: the solid layer is btn_color blended 10% toward black, and the
                // shadow layer uses shadow_color.
                val pressedStateDrawable =
                    ResourceUtils.getDrawable(inflater.context, R.drawable.cs_btn_confirm_pressed) as LayerDrawable
                (pressedStateDrawable.findDrawableByLayerId(R.id.solid) as GradientDrawable).setColor(
                    ColorUtils.blendARGB(ColorHelper.parseColor(childModel.btn_color), Color.BLACK, 0.1f)
                )
                (pressedStateDrawable.findDrawableByLayerId(R.id.shadow) as GradientDrawable).setColor(
                    ColorHelper.parseColor(childModel.shadow_color)
                )

                val normalStateDrawable =
                    ResourceUtils.getDrawable(inflater.context, R.drawable.cs_btn_confirm_normal) as LayerDrawable
                (normalStateDrawable.findDrawableByLayerId(R.id.solid) as GradientDrawable).setColor(
                    ColorHelper.parseColor(childModel.btn_color)
                )
                (normalStateDrawable.findDrawableByLayerId(R.id.shadow) as GradientDrawable).setColor(
                    ColorHelper.parseColor(childModel.shadow_color)
                )
                // StateListDrawable uses the first state set that matches, so pressed must come
                // before the wildcard, which matches every state.
                val drawable = StateListDrawable()
                drawable.addState(intArrayOf(android.R.attr.state_pressed), pressedStateDrawable)
                drawable.addState(StateSet.WILD_CARD, normalStateDrawable)
                resultView.background = drawable
            } else if (childModel is CSBackgroundHybridView) {
                // Background: fills its parent with bg_color.
                resultView =
                    inflater.inflate(R.layout.cs_hybrid_background, null) as ShapeableImageView
                resultView.setBackgroundColor(ColorHelper.parseColor(childModel.bg_color))
                resultView.layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
            } else if (childModel is CSWebHybridView) {
                // Web: fills the width and loads url when one is given; without a url the WebView
                // stays blank.
                resultView =
                    inflater.inflate(R.layout.cs_hybrid_web, null) as WebView
                resultView.layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
                if (childModel.url != null) {
                    resultView.loadUrl(childModel.url!!)
                }
            } else if (childModel is CSTitleSubTitleBannerHybridView) {
                resultView = generateTitleSubTitleBannerView(childModel, inflater) {
                    action?.invoke()
                }
            } else if (childModel is CSCloseHybridView) {
                // Close: button_style 1 gives a round image button, and any other value gives the
                // text button with title and countdown. Both call action on tap, and hidden only
                // hides them.
                if (childModel.button_style == 1) {
                    val closeBtnView =
                        inflater.inflate(R.layout.cs_hybrid_close_round, null) as ImageView
                    resultView = closeBtnView
                    if (childModel.hidden) {
                        closeBtnView.visibility = View.GONE
                    }
                    closeBtnView.setOnClickListener { action?.invoke() }
                    closeBtnView.layoutParams =
                        FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                } else {
                    val closeBtnView = inflater.inflate(R.layout.cs_hybrid_close, null) as ViewGroup
                    resultView = closeBtnView
                    if (childModel.hidden) {
                        closeBtnView.visibility = View.GONE
                    }
                    closeBtnView.setOnClickListener { action?.invoke() }
                    closeBtnView.findViewById<TextView>(R.id.text_close).text = childModel.title
                    val countdownView = closeBtnView.findViewById<TextView>(R.id.text_countdown)
                    if (childModel.countdown > 0) {
                        countdownView.text = childModel.countdown.toString()
                    } else {
                        countdownView.visibility = View.GONE
                    }
                }
            } else if (childModel is CSHybridTextView) {
                // Text: align 0, 1 and 2 map to start, centre and end, and any other value to
                // centre. font_size goes through TextView.textSize, which is in sp.
                resultView =
                    inflater.inflate(R.layout.cs_hybrid_text, null) as TextView
                val layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
                val gravity = when (childModel.align) {
                    0 -> Gravity.START
                    1 -> Gravity.CENTER
                    2 -> Gravity.END
                    else -> Gravity.CENTER
                }
                layoutParams.gravity = gravity
                resultView.text = childModel.text
                resultView.textSize = childModel.font_size.toFloat()
                // setLines makes the view exactly that many lines tall.
                resultView.setLines(childModel.lines)
                resultView.setTextColor(ColorHelper.parseColor(childModel.text_color))
                resultView.layoutParams = layoutParams
            } else if (childModel is CSHybridVStackView) {
                // Vertical stack: children are added in order and separated by an invisible
                // divider ViewUtils.dp(spacing) high, shown only between children and never before
                // the first or after the last.
                val stackView = inflater.inflate(R.layout.cs_hybrid_v_stack, null) as LinearLayout
                resultView = stackView
                val layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
                val divider = ShapeDrawable()
                divider.intrinsicHeight = ViewUtils.dp(childModel.spacing.toInt())
                divider.alpha = 0
                stackView.dividerDrawable = divider
                stackView.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
                // Children get null as parentModel, so images in a stack always size from their
                // bitmap.
                childModel.getViews()?.let { views ->
                    for (model in views) {
                        val view = generateContentView(model, null, inflater) { action?.invoke() }
                        view?.let { stackView.addView(view) }
                    }
                }
                // align sets the horizontal gravity of the children; any other value falls back to
                // start.
                val gravity = when (childModel.align) {
                    0 -> Gravity.START
                    1 -> Gravity.CENTER_HORIZONTAL
                    2 -> Gravity.END
                    else -> Gravity.START
                }
                stackView.gravity = gravity
                stackView.layoutParams = layoutParams
            } else if (childModel is CSHybridHStackView) {
                // Horizontal stack: fills the width, uses spacing as the divider width, and uses
                // align to set the vertical gravity of the children.
                val stackView = inflater.inflate(R.layout.cs_hybrid_h_stack, null) as LinearLayout
                resultView = stackView
                val layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )


                val divider = ShapeDrawable()
                divider.intrinsicWidth = ViewUtils.dp(childModel.spacing.toInt())
                divider.alpha = 0
                stackView.dividerDrawable = divider
                stackView.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE

                childModel.getViews()?.let { views ->
                    for (model in views) {
                        val view = generateContentView(model, null, inflater) { action?.invoke() }
                        view?.let { stackView.addView(view) }
                    }
                }
                val gravity = when (childModel.align) {
                    0 -> Gravity.TOP
                    1 -> Gravity.CENTER_VERTICAL
                    2 -> Gravity.BOTTOM
                    else -> Gravity.TOP
                }
                stackView.gravity = gravity
                stackView.layoutParams = layoutParams
            } else if (childModel is CSHybridSpacerView) {
                // Spacer: LinearLayout params with weight 1 take the leftover room in a stack.
                // These are not FrameLayout params, so the margin and gravity block below skips
                // spacers.
                resultView = inflater.inflate(R.layout.cs_hybrid_spacer, null) as Space
                val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f
                )
                resultView.layoutParams = layoutParams
            }

            val layoutParams = resultView?.layoutParams
                ?: FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )

            // Only FrameLayout params receive layout margins, gravity and size; other params are
            // left as built.
            if (layoutParams is FrameLayout.LayoutParams) {
                // Each such child is centred first, which replaces any gravity set in the branches
                // above; the layout block then narrows it.
                layoutParams.gravity = Gravity.CENTER
                val layout = childModel.getLayout()
                // Each edge present in layout becomes a margin, and each absent edge is reset to
                // 0.
                layout?.let {
                    // 虽然 toX ?: 0 有点蠢...
                    if (layout.getLeft() != null) {
                        layoutParams.leftMargin = ViewUtils.dp(layout.getLeft() ?: 0)
                    } else {
                        layoutParams.leftMargin = 0
                    }

                    if (layout.getTop() != null) {
                        layoutParams.topMargin = ViewUtils.dp(layout.getTop() ?: 0)
                    } else {
                        layoutParams.topMargin = 0
                    }

                    if (layout.getRight() != null) {
                        layoutParams.rightMargin = ViewUtils.dp(layout.getRight() ?: 0)
                    } else {
                        layoutParams.rightMargin = 0
                    }

                    if (layout.getBottom() != null) {
                        layoutParams.bottomMargin = ViewUtils.dp(layout.getBottom() ?: 0)
                    } else {
                        layoutParams.bottomMargin = 0
                    }
                    // Horizontal rules replace gravity, and vertical rules are ORed into it.
                    // Example: left 16 and bottom 8, with no right or top, give START with BOTTOM.
                    // When left and right are both set, the result is CENTER_HORIZONTAL, with both
                    // margins acting as insets.
                    if (layout.getLeft() != null && layout.getRight() == null) { // 左侧固定
                        layoutParams.gravity = Gravity.START
                    }
                    if (layout.getRight() != null && layout.getLeft() == null) { // 右侧固定
                        layoutParams.gravity = Gravity.END
                    }
                    if (layout.getRight() != null && layout.getLeft() != null) { // 水平居中
                        layoutParams.gravity = Gravity.CENTER_HORIZONTAL
                    }
                    if (layout.getTop() != null && layout.getBottom() == null) { // 顶部固定
                        layoutParams.gravity = layoutParams.gravity or Gravity.TOP
                    }
                    if (layout.getBottom() != null && layout.getTop() == null) { // 底部固定
                        layoutParams.gravity = layoutParams.gravity or Gravity.BOTTOM
                    }
                    if (layout.getTop() != null && layout.getBottom() != null) { // 垂直居中
                        layoutParams.gravity = layoutParams.gravity or Gravity.CENTER_VERTICAL
                    }
                    if (layoutParams.gravity == 0) {
                        layoutParams.gravity = Gravity.CENTER
                    }
                    // layout width and height override any size set above, such as an image's
                    // bitmap-derived size.
                    layout.getWidth()?.let { width -> layoutParams.width = ViewUtils.dp(width) }
                    layout.getHeight()?.let { height -> layoutParams.height = ViewUtils.dp(height) }

                }
                resultView?.layoutParams = layoutParams
            }
            // A child radius only affects CardView results, which here means containers.
            childModel.getRadius()?.let { radius ->
                if (resultView is CardView) {
                    resultView.radius = ViewUtils.dp(radius).toFloat()
                }
            }
            // Effects start in a posted runnable, which gives the caller time to attach the view
            // first.
            resultView?.let { view ->
                view.post {
                    childModel.getEffect()?.let { effect -> dealWithEffect(effect, view) }
                }
            }
            return resultView
        }

        /**
         * Banner section: an optional pretitle, a title and subtitle, a main container and a
         * bottom container. Each container's children are built through generateContentView with
         * the container as parentModel.
         */
        private fun generateTitleSubTitleBannerView(
            childModel: CSTitleSubTitleBannerHybridView, inflater: LayoutInflater, action: (() -> Unit)?
        ): View {
            val baseView = inflater.inflate(R.layout.cs_hybrid_title_subtitle_banner, null)
            val baseViewLayout = baseView as ViewGroup
            val pretitleView = baseView.findViewById<TextView>(R.id.text_pre_title)
            // A null pretitle hides its view. Title and subtitle are always set, even when null or
            // empty.
            if (childModel.pretitle == null) {
                pretitleView.visibility = View.GONE
            } else {
                pretitleView.text = childModel.pretitle
                pretitleView.setTextColor(ColorHelper.parseColor(childModel.pretitle_color))
                pretitleView.textSize = childModel.pretitle_size.toFloat()
            }
            val titleView = baseView.findViewById<TextView>(R.id.text_title)
            titleView.text = childModel.title
            titleView.setTextColor(ColorHelper.parseColor(childModel.title_color))
            titleView.textSize = childModel.title_size.toFloat()
            val subTitleView = baseView.findViewById<TextView>(R.id.text_sub_title)
            subTitleView.text = childModel.subtitle
            subTitleView.setTextColor(ColorHelper.parseColor(childModel.subtitle_color))
            subTitleView.textSize = childModel.subtitle_size.toFloat()

            // insets is read as top, left, bottom, right: index 0 is top, 1 left, 2 bottom and 3
            // right, and an absent index counts as 0.
            childModel.insets?.let { insets ->
                baseViewLayout.setPadding(
                    ViewUtils.dp(insets.getOrNull(1) ?: 0), ViewUtils.dp(insets.getOrNull(0) ?: 0), ViewUtils.dp(insets.getOrNull(3) ?: 0), ViewUtils.dp(insets.getOrNull(2) ?: 0)
                )
            }

            val centerContainerView =
                baseView.findViewById<ViewGroup>(R.id.layout_main_container)
            childModel.main_container?.let { container ->
                val centerLayoutParams = centerContainerView.layoutParams as ViewGroup.MarginLayoutParams
                // Negative left and right margins cancel the horizontal padding, so the main
                // container spans the full width while the text keeps its insets. Example: insets
                // [8, 16, 8, 16] pad 16 on each side and give the container margins of -16.
                childModel.insets?.let { insets ->
                    centerLayoutParams.leftMargin = -ViewUtils.dp(insets.getOrNull(1) ?: 0)
                    centerLayoutParams.rightMargin =
                        -ViewUtils.dp(insets.getOrNull(3) ?: 0)
                }

                container.getViews()?.let { views ->
                    for (model in views) {
                        val view = generateContentView(model, container, inflater) {
                            action?.invoke()
                        }
                        if (view != null) {
                            // An inside image takes the main container's height once the banner is
                            // laid out, then asks the container to lay out again. doOnLayout runs
                            // at once if layout has already happened.
                            if (model is CSImageHybridView && model.getLayout()?.getInside() == true) {
                                baseViewLayout.doOnLayout {
                                    view.layoutParams.height = centerContainerView.measuredHeight
                                    centerContainerView.requestLayout()
                                }
                            }
                            centerContainerView.addView(view)
                        }
                    }
                }
            }
            val bottomContainerView =
                baseView.findViewById<ViewGroup>(R.id.layout_bottom_container)
            // Bottom children are added as built, with no inside-image handling.
            childModel.bottom_container?.let { container ->
                // TODO - Code Repeat
                container.getViews()?.let { views ->
                    for (model in views) {
                        val view = generateContentView(model, container, inflater) {
                            action?.invoke()
                        }
                        view?.let { bottomContainerView.addView(view) }
                    }
                }
            }
            return baseView
        }

        /**
         * Title section: like the banner but without a pretitle, plus a header image and a
         * CardView main container that takes the container model's radius.
         */
        private fun generateTitleSubTitleView(
            childModel: CSTitleSubTitleHybridView, inflater: LayoutInflater, action: (() -> Unit)?
        ): View {
            val baseView = (inflater.inflate(R.layout.cs_hybrid_title_subtitle, null) as ViewGroup)
            val titleView = baseView.findViewById<TextView>(R.id.text_title)
            // Title and subtitle are hidden when null or empty, and their colour and size are read
            // only when they are shown.
            if (childModel.title.isNullOrEmpty()) {
                titleView.visibility = View.GONE
            } else {
                titleView.text = childModel.title
                titleView.setTextColor(ColorHelper.parseColor(childModel.title_color))
                titleView.textSize = childModel.title_size.toFloat()
            }
            val subtitleView = baseView.findViewById<TextView>(R.id.text_sub_title)
            if (childModel.subtitle.isNullOrEmpty()) {
                subtitleView.visibility = View.GONE
            } else {
                subtitleView.text = childModel.subtitle
                subtitleView.setTextColor(ColorHelper.parseColor(childModel.subtitle_color))
                subtitleView.textSize = childModel.subtitle_size.toFloat()
            }

            val imageHeaderView = baseView.findViewById<ImageView>(R.id.image_header)
            // The header image loads through AppContainer's imageLoader only when
            // AppContainer.instance exists; otherwise it stays empty.
            AppContainer.instance?.let { cacher ->
                cacher.imageLoader.load(childModel.header).into(imageHeaderView)
            }

            childModel.insets?.let { insets ->
                baseView.setPadding(
                    ViewUtils.dp(insets.getOrNull(1) ?: 0), ViewUtils.dp(insets.getOrNull(0) ?: 0), ViewUtils.dp(insets.getOrNull(3) ?: 0), ViewUtils.dp(insets.getOrNull(2) ?: 0)
                )
            }

            val centerContainerView =
                baseView.findViewById<CardView>(R.id.layout_main_container)
            childModel.main_container?.let { container ->
                val centerLayoutParams = centerContainerView.layoutParams as ViewGroup.MarginLayoutParams
                childModel.insets?.let { insets ->
                    centerLayoutParams.leftMargin = -ViewUtils.dp(insets.getOrNull(1) ?: 0)
                    centerLayoutParams.rightMargin =
                        -ViewUtils.dp(insets.getOrNull(3) ?: 0)
                }
                container.getRadius()?.let { radius -> centerContainerView.radius = ViewUtils.dp(radius).toFloat() }

                container.getViews()?.let { views ->
                    for (model in views) {
                        val view = generateContentView(model, container, inflater) {
                            action?.invoke()
                        }
                        view?.let {
                            // Same inside-image rule as in the banner.
                            if (model is CSImageHybridView && model.getLayout()?.getInside() == true) {
                                baseView.doOnLayout {
                                    view.layoutParams.height = centerContainerView.measuredHeight
                                    centerContainerView.requestLayout()
                                }
                            }
                            centerContainerView.addView(view)
                        }
                    }
                }
            }
            val bottomContainerView =
                baseView.findViewById<ViewGroup>(R.id.layout_bottom_container)
            childModel.bottom_container?.let { container ->
                // TODO - Code Repeat
                container.getViews()?.let { views ->
                    for (model in views) {
                        val view = generateContentView(model, container, inflater) {
                            action?.invoke()
                        }
                        view?.let { bottomContainerView.addView(view) }
                    }
                }
            }
            return baseView
        }

        /** Starts the model's effect (rotation, interpolating) on its view. */
        fun applyEffect(model: CSAdBaseHybridModel, view: View) {
            // Starts the effect at once rather than in a posted runnable. A translation effect
            // does nothing through this path.
            model.getEffect()?.let { dealWithEffect(it, view) }
        }

        /**
         * Dispatches by name. Translation and unknown names are ignored here, because translation
         * needs the image bitmap and starts from the image branch.
         */
        private fun dealWithEffect(
            effect: CSHybridEffect,
            view: View
        ) {
            when (effect.name) {
                "interpolating" -> dealWithInterpolatingEffect(effect, view)
                "rotation" -> dealWithRotationEffect(effect, view)
                // translation is started once the image bitmap is available
                "translation" -> {
                }
                else -> {
                }
            }
        }

        /**
         * Spins the view a full turn per cycle: clockwise when clockwise is true,
         * counter-clockwise when it is false.
         */
        private fun dealWithRotationEffect(
            effect: CSHybridEffect,
            view: View
        ) {
            // Without a direction or a duration there is nothing to spin.
            if (effect.name != "rotation" || effect.clockwise == null || effect.duration == 0) {
                return
            }
            val clockwise = effect.clockwise!!
            val rotation = if (clockwise) 360f else -360f
            val animator = ValueAnimator.ofFloat(0f, 1f)

            // Example: a duration of 2 with ten repeats gives eleven 2000 ms turns, 22 seconds in
            // all, after which the view rests at a whole turn.
            animator.duration = effect.duration * 1000L
            animator.repeatCount = 10
            animator.interpolator = LinearInterpolator()

            animator.addUpdateListener { animation: ValueAnimator ->
                val percent = animation.animatedValue as Float
                view.rotation = percent * rotation
            }
            animator.start()
            AppHolder.animators.add(animator)
        }


        /**
         * Tilts the view from device sensors, and is skipped when both ranges are 0. Each call
         * registers a new listener at game rate for both sensors and adds it to
         * AppHolder.sensorListeners.
         */
        private fun dealWithInterpolatingEffect(
            effect: CSHybridEffect,
            view: View
        ) {
            if (effect.name != "interpolating" || (effect.range_h == 0 && effect.range_v == 0)) {
                return
            }
            val sensorListener = object : SensorEventListener {
                // Holds the latest reading for each sensor. Each starts as three zeros, so until
                // both sensors have reported, the other one enters the calculation as zeros.
                var accelerometerReading: FloatArray = FloatArray(3)
                var magneticFieldReading: FloatArray = FloatArray(3)
                override fun onSensorChanged(event: SensorEvent?) {
                    if (event == null) {
                        return
                    }
                    when (event.sensor.type) {
                        Sensor.TYPE_ACCELEROMETER -> accelerometerReading = event.values
                        Sensor.TYPE_MAGNETIC_FIELD -> magneticFieldReading = event.values
                    }

                    // Every event from either sensor recomputes the target and steps the view
                    // once.
                    applyInterpolatingEffect(effect, accelerometerReading, magneticFieldReading, view)
                }

                override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

            }
            // getRotationMatrix needs both sensors. The step per reading is capped at
            // ViewUtils.dp(2), so the update rate set here decides how fast the view catches up
            // with a tilt.
            sensorManager.registerListener(
                sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME
            )
            sensorManager.registerListener(
                sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_GAME
            )


            // The listener is added to AppHolder.sensorListeners, and through its closure it
            // references the view.
            AppHolder.sensorListeners.add(sensorListener)
        }
    }


}
