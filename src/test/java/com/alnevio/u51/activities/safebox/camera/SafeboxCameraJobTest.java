package com.alnevio.u51.activities.safebox.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.main.MainScreens;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/** The camera screen: a frame taken through the card frame is shown, and "use" hands its saved path back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SafeboxCameraJobTest {

    @Test
    public void capturedFrontIsShownAndHandedBack() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainScreens.signIn("cam");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SafeboxCameraActivity.class);
        intent.putExtra("isCardFront", true);
        SafeboxCameraActivity activity = Robolectric.buildActivity(SafeboxCameraActivity.class, intent).setup().get();
        // The preview's surface comes after onResume, as on a phone.
        activity.surfaceCreated(((SurfaceView) activity.findViewById(R.id.SurfaceView_Safebox_Camera)).getHolder());

        activity.findViewById(R.id.ClipView_Safebox_Take_Picture).performClick();
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(activity.cameraManager);
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(activity.frontBitmap);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.LinearLayout_Safebox_Picture).getVisibility());

        activity.findViewById(R.id.Button_Safebox_Picture_Use).performClick();
        for (int i = 0; i < 1500 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("frontPath");
        assertTrue(new File(path).length() > 0);
    }
}
