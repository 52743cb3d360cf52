/*
 * Drives the registration path on the shared main page from TestApp. It fires the second item of
 * the fourth menu on the FX thread and polls until the long-text page shows the connection error.
 * It then checks the device id and the scale factor. The desktop opener in main.fx is replaced by
 * a stub that records each link while the page's three buttons fire. A finally block puts the real
 * opener back, so later tests in the same JVM see it.
 */
package zalravik.pcbcomparer2;

import static org.junit.jupiter.api.Assertions.*;

import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4j.objects.JFX;
import java.util.ArrayList;
import java.util.List;
import javafx.scene.control.Button;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TextArea;
import org.junit.jupiter.api.Test;

class RuntimeTest {

    /** A menu item raises its _Action sub; the sub waits for the balance request (Wait For) and goes on when it completes; the page's link buttons work. */
    @Test
    void menuEventAndWaitForCarryTheRegistrationJob() throws Exception {
        b4xmainpage mp = TestApp.start();
        TestApp.fxRun(() -> {
            Menu help = mp._menubar1.getObject().getMenus().get(3);
            MenuItem register = help.getItems().get(1);
            assertEquals("Регистрация", register.getText());
            register.fire();
        });
        // The balance request finishes asynchronously, so the text is polled rather than read
        // right after the fire. IsInitialized keeps the check from reading a text view the page
        // has not built yet.
        TestApp.waitUntil(() -> mp._longtextpage._txt.IsInitialized()
                && ((TextArea) mp._longtextpage._txt.getObject()).getText().contains("Проблема Internet-соединения (или сервера): error:"));
        String text = TestApp.fx(() -> ((TextArea) mp._longtextpage._txt.getObject()).getText());
        assertTrue(text.contains(others._device_id));
        assertTrue(main.scaleFactor < 0, "a failed balance request leaves the limited mode");
        // the page's buttons hand their links to the desktop's opener (the Telegram link is a hidden string: "")
        List<String> opened = new ArrayList<>();
        JFX fx = main.fx;
        // Only ShowExternalDocument is overridden, so each button's link lands in the list, in
        // firing order.
        main.fx = new JFX() {
            @Override
            public void ShowExternalDocument(String uri) { opened.add(uri); }
        };
        try {
            TestApp.fxRun(() -> {
                for (B4XViewWrapper b : List.of(mp._longtextpage._butpayment, mp._longtextpage._buttelegram, mp._longtextpage._butweb))
                    ((Button) b.getObject()).fire();
            });
        } finally {
            main.fx = fx;
        }
        assertEquals(List.of("https://vendor.example/script/payments/payment.php?payment_deviceid=" + others._device_id, "",
                "https://vendor.example/products/pcbcomparer2/"), opened);
        TestApp.fxRun(() -> mp._longtextpage._butok_click());
    }
}
