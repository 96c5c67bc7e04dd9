/*
 * Image picker whose capture target is a fresh file in a 51banka folder on external storage; a
 * zero width or height becomes 200.
 */
package com.torrizo.banka.picker;

import android.app.Activity;
import android.os.Environment;

import java.io.File;
import java.util.Random;

public final class CameraPicker extends ImagePicker {

	public CameraPicker(Activity activity, int width, int height) {
		super(activity, createOutputFile(), width == 0 ? 200 : width,
				height == 0 ? 200 : height);
	}

	private final static File createOutputFile() {
		File sdcardDir = Environment.getExternalStorageDirectory();
		File dir = new File(sdcardDir, "51banka");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		StringBuilder sb = new StringBuilder();
		// The file name is the current millis, a dash and a random number from 0 to 999, with no
		// extension.
		sb.append(System.currentTimeMillis()).append("-").append(new Random().nextInt(1000));
		File outputFile = new File(dir, sb.toString());
		return outputFile;
	}

}
