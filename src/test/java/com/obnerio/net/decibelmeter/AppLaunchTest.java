/*
 * Builds SplashActivity with a config server answering "1" on port 18080, and idles the looper so
 * the first-run privacy dialog opens. Because the dialog has its own window, the PNG is composed
 * by hand: the activity's decor view, a dim layer, then the dialog drawn centred on top.
 */
package com.obnerio.net.decibelmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.obnerio.net.decibelmeter.activity.SplashActivity;

import configserver.ConfigServer;

import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as Android would (MyApplication, then the launcher activity) with the config
 * server stand-in running, checks the first-run privacy dialog and leaves target/start.png.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLaunchTest {
    private ConfigServer server;

    @Before
    public void startServer() throws Exception {
        // Started before the activity so the splash's config fetch finds a server, and stopped
        // after each test to free the port.
        server = new ConfigServer(18080, "1");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void firstLaunchShowsPrivacyDialog() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(splash.privacyPopupDialog.dialog.isShowing());
        View dialogView = splash.privacyPopupDialog.dialog.getWindow().getDecorView();
        TextView content = dialogView.findViewById(R.id.privacy_popup_dialog_content);
        assertTrue(content.getText().toString().contains("《隐私政策》和《用户协议》"));
        assertEquals("agree", dialogView.findViewById(R.id.privacy_popup_dialog_agree).getTag());
        assertEquals("disagree", dialogView.findViewById(R.id.privacy_popup_dialog_disagree).getTag());

        View screen = splash.getWindow().getDecorView();
        // ARGB_8888 at the decor view's laid-out size; under w360dp-h640dp-xhdpi, at density 2,
        // that is 720 px wide.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        // The dim Android lays behind a dialog window.
        canvas.drawColor(0x99000000);
        // Centres the dialog: a 600 px wide dialog on a 720 px screen is drawn from x = 60.
        canvas.translate((screen.getWidth() - dialogView.getWidth()) / 2f, (screen.getHeight() - dialogView.getHeight()) / 2f);
        dialogView.draw(canvas);
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
