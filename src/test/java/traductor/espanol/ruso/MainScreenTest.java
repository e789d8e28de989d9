package traductor.espanol.ruso;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MainScreenTest extends AppTestBase {
    @Test
    public void startsWithSpanishToRussian() throws Exception {
        launch();
        assertEquals("Español", activity.txtFromLang.getText().toString());
        assertEquals("Ruso", activity.txtToLang.getText().toString());
    }
}
