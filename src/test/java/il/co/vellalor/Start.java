package il.co.vellalor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import il.co.vellalor.data.DrugContract;
import il.co.vellalor.data.DrugProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app under Robolectric as the launcher does, passes the terms splash with its own
 * button and lets the list load; given -Dstart.uri=content://il.co.vellalor/..., it then opens the
 * screen that the app's own intents open for that URI (a list, details or an FDA leaflet). It
 * prints the texts that the screen shows and writes target/start.png. Not part of the test run:
 * mvn test -Dtest=Start [-Dstart.uri=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws IOException {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity screen = Screens.show(MainActivity.class, launcher);
        Screens.approve();
        Screens.waitForList((MainActivity) screen);

        String uri = System.getProperty("start.uri");
        if (uri != null) {
            screen = open(Uri.parse(uri));
        }
        for (int i = 0; i < 20; i++) {
            Screens.idle();
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + screen.getTitle());
        for (String text : Screens.texts(root)) {
            System.out.println(text);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("== wrote target/start.png");
    }

    private static Activity open(Uri uri) {
        if (uri.getPathSegments().get(0).equals(DrugContract.PATH_FDA_DETAILS)) {
            return Screens.start(FdaActivity.class, uri);
        }
        switch (DrugProvider.buildUriMatcher().match(uri)) {
            case DrugProvider.CODE_DETAILS_FROM_VELLALOR:
            case DrugProvider.CODE_DETAILS_FROM_REGMED:
            case DrugProvider.CODE_DETAILS_FROM_BARCODE:
                return Screens.start(DetailActivity.class, uri);
            case DrugProvider.CODE_ATC:
                return Screens.start(MainActivity.class, uri);
            default:
                MainActivity list = Screens.start(MainActivity.class, uri);
                Screens.waitForList(list);
                return list;
        }
    }
}
