/*
 * The start command's launcher (tools/start.sh): starts the stand-in backend, picks the device,
 * taps the app's launcher icon under Robolectric and lets the app settle, then prints the screen in
 * front with its visible texts and writes a PNG of its window. Not part of the test run.
 */
package com.dramevik.stub.host;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dramevik.stub.server.StubServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        String device = System.getProperty("device", "phone");
        StubServer.start();
        AppHost.setDevice(device);
        AppHost host = new AppHost().grantPermissions();
        host.launch();
        host.run(4000);

        System.out.println("==== " + device + " ====");
        System.out.print(host.describe());
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
        Activity front = host.front();
        if (front != null) {
            View root = front.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                    Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/screen-" + device + ".png");
            FileOutputStream out = new FileOutputStream(png);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("screenshot: " + png.getAbsolutePath());
        }
    }
}
