// Stands in for uCrop's UCropActivity (com.yalantis:ucrop 2.2, not on Maven Central), without UI:
// it centre-crops the source image to the asked aspect ratio, scales it down to fit the max size,
// writes it as JPEG to the destination and finishes with RESULT_OK and the output uri, or with
// UCrop.RESULT_ERROR and the error.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            Bitmap bitmap;
            try (InputStream in = getContentResolver().openInputStream(intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI))) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap == null) {
                throw new IOException("Cannot decode the source image");
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float ratioX = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0);
            float ratioY = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
            if (ratioX > 0 && ratioY > 0) {
                width = Math.min(width, Math.round(height * ratioX / ratioY));
                height = Math.min(height, Math.round(width * ratioY / ratioX));
                bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
            }
            float scale = Math.min(1f, Math.min(
                    intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, width) / (float) width,
                    intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, height) / (float) height));
            if (scale < 1f) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
            }
            // Like uCrop 2.2, the destination is a file uri.
            try (OutputStream out = new FileOutputStream(output.getPath())) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (Exception e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }
}
