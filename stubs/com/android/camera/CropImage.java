/*
 * Stand-in for the image-crop library's crop screen, which no package registry here serves. It
 * shows nothing: it cuts the centre of the source image to the requested shape, scales it to the
 * requested size, writes it as JPEG to the save Uri and returns RESULT_OK.
 */
package com.android.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri sourceUri = getIntent().getData();
        Uri saveUri = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The outlineColor extra the builder puts in the intent is never read here, whereas the
        // library's crop screen draws its crop frame in that colour.
        int outputX = getIntent().getIntExtra(CropImageIntentBuilder.EXTRA_OUTPUT_X, 0);
        int outputY = getIntent().getIntExtra(CropImageIntentBuilder.EXTRA_OUTPUT_Y, 0);
        try {
            Bitmap source;
            InputStream in = getContentResolver().openInputStream(sourceUri);
            try {
                source = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            if (source == null) {
                throw new IOException("Cannot decode " + sourceUri);
            }
            // The largest centred part of the source with the output's width:height ratio.
            int width = source.getWidth();
            int height = source.getHeight();
            if ((long) width * outputY > (long) height * outputX) {
                width = height * outputX / outputY;
            } else {
                height = width * outputY / outputX;
            }
            Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                    (source.getHeight() - height) / 2, width, height);
            Bitmap scaled = Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
            OutputStream out = getContentResolver().openOutputStream(saveUri);
            try {
                scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            setResult(RESULT_OK);
        } catch (IOException e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
