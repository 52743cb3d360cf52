package zalravik.pcbcomparer2;

import static org.junit.jupiter.api.Assertions.*;

import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TextArea;
import org.junit.jupiter.api.Test;

class RuntimeTest {

    /** A menu item raises its _Action sub; the sub waits for the balance request (Wait For) and goes on when it completes. */
    @Test
    void menuEventAndWaitForCarryTheRegistrationJob() throws Exception {
        b4xmainpage mp = TestApp.start();
        TestApp.fxRun(() -> {
            Menu help = mp._menubar1.getObject().getMenus().get(3);
            MenuItem register = help.getItems().get(1);
            assertEquals("Регистрация", register.getText());
            register.fire();
        });
        TestApp.waitUntil(() -> mp._longtextpage._txt.IsInitialized()
                && ((TextArea) mp._longtextpage._txt.getObject()).getText().contains("Проблема Internet-соединения (или сервера): error:"));
        String text = TestApp.fx(() -> ((TextArea) mp._longtextpage._txt.getObject()).getText());
        assertTrue(text.contains(others._device_id));
        assertTrue(main.scaleFactor < 0, "a failed balance request leaves the limited mode");
        TestApp.fxRun(() -> mp._longtextpage._butok_click());
    }
}
