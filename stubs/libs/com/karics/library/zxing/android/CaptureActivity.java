/*
 * Stand-in for the karics zxing scanner's CaptureActivity, which no registry serves:
 * there is no camera here, so the picture file named by the system property
 * "capture.image" stands for the camera's frame. It is decoded with zxing; the text
 * comes back with RESULT_OK in the extra "codedContent", or RESULT_CANCELED when
 * nothing decodes.
 */
package com.karics.library.zxing.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;

import javax.imageio.ImageIO;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
					new BufferedImageLuminanceSource(ImageIO.read(new File(
							System.getProperty("capture.image", ""))))));
			String text = new MultiFormatReader().decode(bitmap).getText();
			setResult(RESULT_OK, new Intent().putExtra("codedContent", text));
		} catch (Exception e) {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
