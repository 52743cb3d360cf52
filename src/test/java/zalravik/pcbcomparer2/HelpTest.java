/*
 * Checks the help page, the message helpers in others, the update check and the device id against
 * the running program. Most tests work on the page returned by TestApp.start and inspect JavaFX
 * nodes directly. Toasts are Labels with the id "toast" among the main form's root children. A
 * long message shows in a DialogPane whose content is a TextArea, and the static helpers at the
 * end find both kinds. The expiry test starts the program as a separate process instead.
 */
package zalravik.pcbcomparer2;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4j.objects.Form;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import javafx.event.Event;
import javafx.scene.control.Button;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TextArea;
import javafx.scene.input.Clipboard;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCombination;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Pane;
import javafx.stage.Window;
import org.junit.jupiter.api.Test;

/** The "Помощь" menu's instruction page, the program's messages, the update check and the device id. */
class HelpTest {

    @Test
    void f1ShowsTheInstructionsCopiesTheDeviceIdAndOkGoesBack() throws Exception {
        b4xmainpage mp = TestApp.start();
        TestApp.fxRun(() -> {
            // Menu 3, item 0 must carry the F1 accelerator; firing the item stands in for the key.
            MenuItem help = mp._menubar1.getObject().getMenus().get(3).getItems().get(0);
            assertEquals(KeyCombination.valueOf("F1"), help.getAccelerator());
            help.fire();
        });
        Form page = b4xpages._getnativeparent(mp._longtextpage);
        TestApp.fxRun(() -> {
            assertTrue(page.getStage().isShowing());
            assertEquals("Как пользоваться программой:", page.getStage().getTitle());
            assertTrue(((TextArea) mp._longtextpage._txt.getObject()).getText().contains("6. Экспортируйте всю информацию в файл схемы САПР"));
            // Showing the page also puts the device id on the system clipboard, which is read back
            // here.
            assertEquals(others._device_id, Clipboard.getSystemClipboard().getString());
        });
        // The toast must name both the id and the clipboard.
        TestApp.waitUntil(() -> toasts().stream().anyMatch(t -> t.contains(others._device_id) && t.contains("в буфере обмена")));
        TestApp.fxRun(() -> ((Button) mp._longtextpage._butok.getObject()).fire());
        TestApp.waitUntil(() -> !page.getStage().isShowing());
    }

    /** A short message is a toast; a long one is logged and shown in full in the long text dialog, which Esc closes. */
    @Test
    void messagesShowAToastAndLongOnesInFullInTheDialog() throws Exception {
        b4xmainpage mp = TestApp.start();
        // A 19-character prefix plus 120 digits gives 139 characters, enough to take the
        // long-message path, while the first message stays a short toast.
        String longText = "Длинное сообщение: " + "0123456789".repeat(12);
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // System.out is swapped for a UTF-8 buffer so the logged text can be checked; finally
        // restores it even if a handler throws.
        System.setOut(new PrintStream(log, true, StandardCharsets.UTF_8));
        try {
            TestApp.fxRun(() -> {
                others._openlogmessage("Фото 1 загружено");
                others._openlogmessage(longText);
            });
        } finally {
            System.setOut(out);
        }
        assertTrue(log.toString(StandardCharsets.UTF_8).contains(longText));
        // The long message's toast is a pointer to the log, not the text itself.
        TestApp.waitUntil(() -> toasts().containsAll(List.of("Фото 1 загружено", "Смотрите полный текст сообщения в логе")));
        DialogPane dialog = TestApp.fx(() -> dialogWithText(longText));
        assertNotNull(dialog, "the full text is shown in the dialog");
        // Esc goes as a KEY_PRESSED event to the dialog pane itself.
        TestApp.fxRun(() -> Event.fireEvent(dialog, new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.ESCAPE, false, false, false, false)));
        // Both the dialog wrapper's visible flag and the showing window must be gone.
        TestApp.waitUntil(() -> !mp._dialog._getvisible() && dialogWithText(longText) == null);
    }

    /** The update host does not answer here: the check ends in its connection-problem toast and opens nothing. */
    @Test
    void updateCheckShowsTheConnectionProblem() throws Exception {
        b4xmainpage mp = TestApp.start();
        String problem = "Проблема Internet-соединения...";
        // Waits first for the start-up check's toast to disappear; otherwise the wait below could
        // pass on that earlier toast.
        TestApp.waitUntil(() -> !toasts().contains(problem)); // the toast of the check at start is gone
        // Counts the showing windows before the check, so the assertion afterwards proves no
        // window was opened.
        long windows = TestApp.fx(() -> Window.getWindows().stream().filter(Window::isShowing).count());
        TestApp.fxRun(() -> mp._updateappversion(false));
        TestApp.waitUntil(() -> toasts().contains(problem));
        assertEquals(windows, TestApp.fx(() -> Window.getWindows().stream().filter(Window::isShowing).count()));
    }

    /** The id made on the first load is kept in the settings, and a second load keeps it. */
    @Test
    void deviceIdIsKeptInTheSettings() throws Exception {
        TestApp.start();
        TestApp.fxRun(() -> {
            // The loaded id must never be empty, whether it was newly made or already stored.
            others._load_general_settings();
            String id = others._device_id;
            assertFalse(id.isEmpty());
            others._save_general_settings();
            // The saved id is read back through statemanager under the key device_id.
            assertEquals(id, statemanager._getsetting("device_id", ""));
            // A second load must keep the same id rather than make a new one.
            others._load_general_settings();
            assertEquals(id, others._device_id);
        });
    }

    /** The expiry message's Telegram answer (Esc: the cancel button) opens the empty link and still ends the program. */
    @Test
    void expiryTelegramAnswerStillEndsTheProgram() throws Exception {
        // Skips the test when the current month is 2, since the program shows no expiry message
        // then.
        assumeTrue(DateTime.GetMonth(DateTime.getNow()) != 2, "the expiry message shows outside February");
        File home = Files.createTempDirectory("pcbexpiry").toFile();
        Process p = TestApp.program(home, "zalravik.pcbcomparer2.main");
        try {
            TestApp.expiry("Escape");
            assertTrue(p.waitFor(30, TimeUnit.SECONDS), "the program ends after the answer");
        } finally {
            p.destroyForcibly();
        }
    }

    /**
     * The cast relies on the main form's root being a Pane.
     */
    static Pane root() {
        return (Pane) main.mainForm.getRootPane().getObject();
    }

    /** The texts of the toasts on the main form. */
    static List<String> toasts() {
        // Keeps children whose id is "toast" in their order, casting each to Label; a non-Label
        // with that id would throw.
        return root().getChildren().stream().filter(n -> "toast".equals(n.getId())).map(n -> ((Label) n).getText()).collect(Collectors.toList());
    }

    /** The shown dialog whose content is a text area with the text, or null. */
    static DialogPane dialogWithText(String text) {
        // Only showing windows are searched, and the text must match exactly. The first match
        // wins, so of two identical dialogs only one is returned.
        return (DialogPane) Window.getWindows().stream().filter(Window::isShowing).map(w -> w.getScene().getRoot())
                .filter(r -> r instanceof DialogPane && ((DialogPane) r).getContent() instanceof TextArea
                        && ((TextArea) ((DialogPane) r).getContent()).getText().equals(text)).findFirst().orElse(null);
    }
}
