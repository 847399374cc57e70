/*
 * Renders the pairing session's content as a 256x256 QR bitmap with a one-module margin.
 */
package com.dorvobex.iptv.player.activities

import android.graphics.Bitmap
import com.google.zxing.EncodeHintType
import com.dorvobex.iptv.player.assistant.PairingSession

internal suspend fun buildPairingQr(session: PairingSession): android.graphics.Bitmap {
    // 256x256 QR code of the session content with a one-module margin.
    val text = session.content

    val bits = com.google.zxing.qrcode.QRCodeWriter().encode(
        text, com.google.zxing.BarcodeFormat.QR_CODE, 256, 256, mapOf(EncodeHintType.MARGIN to 1)
    )
    val pixels = IntArray(256 * 256)
    for (y in 0 until 256) {
        for (x in 0 until 256) {
            // Pixels are stored row by row: (x=3, y=2) goes to index 2*256+3 = 515. Set bits
            // become black.
            pixels[y * 256 + x] =
                if (bits.get(x, y)) android.graphics.Color.BLACK else android.graphics.Color.WHITE
        }
    }
    // RGB_565 stores the two opaque colours without an alpha channel.
    return android.graphics.Bitmap.createBitmap(pixels, 256, 256, android.graphics.Bitmap.Config.RGB_565)
}
