package com.dalvonix.emoticons;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dalvonix.emoticons.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not part of the suite: starts the app as the launcher does and writes its screen to
 * target/screen.png. Run it with the command in the README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		final MainActivity main = AppRunner.launchAsIs().get();
		AppRunner.waitUntil(() -> AppRunner.child(main, "emotions").findViewById(R.id.emotion_lv) != null);
		AppRunner.advance(500);
		View screen = main.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File file = new File("target/screen.png").getAbsoluteFile();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen written to " + file);
	}
}
