package traductor.espanol.ruso;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (see README): launches the app under Robolectric with the host's part done, types -Dtext, taps Translate,
 * prints what the screen shows and writes target/screenshot.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start extends AppTestBase {
    @Test
    public void start() throws Exception {
        launch();
        translate(System.getProperty("text", "hola mundo"));
        System.out.println(activity.txtFromLang.getText() + " -> " + activity.txtToLang.getText());
        System.out.println("Texto:      " + activity.userInput.getText());
        System.out.println("Traducción: " + activity.translateResult.getText());

        View screen = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Pantalla: target/screenshot.png");
    }
}
