/*
 * Shares a view as an image. The view is drawn into a bitmap, which is placed on a larger canvas
 * over a background drawable and a light-gray rounded card with a shadow. A footer image goes
 * below it and a QR code image at the bottom right. The finished bitmap is then passed to
 * CSShareHelper together with the given text and a link. vPad and hPad set every offset on the
 * canvas.
 */
package com.calvotro.myweek

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.View
import com.calvotro.clover_common.CSShareHelper

object ShareConfig {
    // 图文块垂直间距
    @JvmField val vPad = ViewUtils.dpToPx(16F)
    // 水平间距
    @JvmField val hPad = ViewUtils.dpToPx(16F)

    // 转发文字
    fun shareView(context: Context, view: View, text : String) {
        // A view that has not been laid out yet, with zero width or height, gives no bitmap, and
        // the method then returns without sharing anything.
        val bitmap = if (view.width != 0 && view.height != 0) {
            val b = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            val c = Canvas(b)
            view.draw(c)
            b
        } else null

        bitmap ?: return

        val dw = ResourceUtils.getDrawable(context, R.drawable.background) as Drawable
        val footer = BitmapFactory.decodeResource(context.resources, R.drawable.pic_share_footer)
        val qrCode = BitmapFactory.decodeResource(context.resources, R.drawable.pic_share_qr_code)

        // The canvas is the snapshot width plus 4 hPad wide, and the snapshot plus footer height
        // plus 3 vPad tall. With both pads at 48px, a 1000x800 snapshot and a 200px footer give a
        // canvas of 1192x1144.
        val h = bitmap.height + footer.height
        val w = bitmap.width + (hPad * 4)

        val canvasHeight = 3 * vPad + h
        val canvasWidth = w

        dw.bounds = Rect(0, 0, canvasWidth.toInt(), canvasHeight.toInt())

        val canvasBitmap = Bitmap.createBitmap(canvasWidth.toInt(), canvasHeight.toInt(), Bitmap.Config.ARGB_8888)

        val p = Paint(Paint.ANTI_ALIAS_FLAG)
        p.color = Color.LTGRAY
        p.style = Paint.Style.FILL_AND_STROKE
        p.setShadowLayer(10f, 0f, 0f, Color.LTGRAY)
        val canvas = Canvas(canvasBitmap)

        dw.draw(canvas)

        // draw image card


        canvas.drawRoundRect(RectF(hPad * 2, vPad, w - 2 * hPad, bitmap.height + vPad), ViewUtils.dpToPx(15F), ViewUtils.dpToPx(15F),
                p)

        // The snapshot is inset by 2 hPad, while the footer below is inset by only 1 hPad.
        canvas.drawBitmap(bitmap, 2 * hPad, 1 * vPad, null)

        // draw footer
        canvas.drawBitmap(footer, hPad, 2 * vPad + bitmap.height, null)

        // draw qr code
        canvas.drawBitmap(qrCode, w - hPad - qrCode.width, 2.5F * vPad + bitmap.height, null)
        canvas.save()
        canvas.restore()
        // recycle
        bitmap.recycle()
        qrCode.recycle()
        footer.recycle()
        // share it
        CSShareHelper.shareTextImage(context, context.getString(R.string.share), text + " https://share.example/android",
                context.getString(R.string.app_name), canvasBitmap,
                "com.calvotro.myweek.fileProvider")
    }
}
