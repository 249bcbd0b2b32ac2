/*
 * Reads the link from the request value extra, shows it as text and draws it as a 512 by 512
 * black-and-white QR bitmap. If the link cannot be encoded, the error is logged and the image
 * stays empty, while the text is still shown.
 */
package com.elralio.com.payment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elralio.com.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/** Shows the UPI link it is given as a QR code to scan, and as text; back returns to the payment. */
public class MobRobQRActivity extends AppCompatActivity {
    /**
     * Width and height in pixels of both the requested code and the bitmap, so each pixel maps to
     * one matrix cell.
     */
    private static final int SIZE = 512;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mob_rob_qr);
        String link = getIntent().getStringExtra(PaymentConstants.EXTRA_REQUEST_VALUE);
        ((TextView) findViewById(R.id.qr_link)).setText(link);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, SIZE, SIZE);
            // RGB_565 has no alpha and uses two bytes per pixel, which is enough for pure black
            // and white.
            Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.RGB_565);
            for (int x = 0; x < SIZE; x++) {
                for (int y = 0; y < SIZE; y++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            ((ImageView) findViewById(R.id.qr_image)).setImageBitmap(bitmap);
        } catch (WriterException | IllegalArgumentException e) {
            // QRCodeWriter throws IllegalArgumentException for empty contents; both kinds of
            // failure end here instead of stopping the activity.
            logging.AppLogger.getInstance().recordException(e);
        }
    }
}
