/*
 * Checks the program's start in two ways. In-process, it reads the menu bar and the layout of the
 * two zoom views on the shared main page. Out of process, it launches main in a fresh JVM with an
 * empty temp home and uses xdotool to look for a window titled "STOP:". The expected outcome
 * depends on the current month: either that message appears and the process ends after Return, or
 * no message appears and the process keeps running.
 */
package zalravik.pcbcomparer2;

import static org.junit.jupiter.api.Assertions.*;

import anywheresoftware.b4a.keywords.DateTime;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.layout.Pane;
import org.junit.jupiter.api.Test;

class StartTest {

    @Test
    void mainWindowHasTheMenusAndBothViewsOneAboveTheOther() throws Exception {
        b4xmainpage mp = TestApp.start();
        // The bottom view is placed after start returns, so the test waits until it has moved down
        // before reading positions.
        TestApp.waitUntil(() -> ((Pane) mp._ziv2.parentView.getObject()).getLayoutY() > 100);
        List<Menu> menus = TestApp.fx(() -> mp._menubar1.getObject().getMenus());
        assertEquals(List.of("Файл", "Правка", "Вид", "Помощь"), menus.stream().map(Menu::getText).collect(Collectors.toList()));
        assertEquals(List.of("Проект", "Курсоры", "Выделение", "Контакты"),
                menus.get(1).getItems().stream().map(MenuItem::getText).collect(Collectors.toList()));
        TestApp.fxRun(() -> {
            Pane v1 = (Pane) mp._ziv1.parentView.getObject(), v2 = (Pane) mp._ziv2.parentView.getObject();
            // The bottom view begins where the top view ends, within one pixel, and spans the
            // whole form width.
            assertEquals(v1.getLayoutY() + v1.getPrefHeight(), v2.getLayoutY(), 1);
            assertEquals(main.mainForm.getWidth(), v2.getPrefWidth(), 1);
        });
    }

    /** The program as a user starts it: outside February the expiry check shows its message and the program ends after the answer. */
    @Test
    void expiryCheckDecidesByTheMonth() throws Exception {
        File home = Files.createTempDirectory("pcbstart").toFile();
        Process p = TestApp.program(home, "zalravik.pcbcomparer2.main");
        try {
            boolean outdated = DateTime.GetMonth(DateTime.getNow()) != 2;
            Process search = new ProcessBuilder("xdotool", "search", "--sync", "--name", "^STOP:$").start();
            // When the message is expected, the search gets 60 s; otherwise 15 s is enough to show
            // that no window appears. A timeout or a nonzero exit counts as not found.
            boolean found = search.waitFor(outdated ? 60 : 15, TimeUnit.SECONDS) && search.exitValue() == 0;
            assertEquals(outdated, found);
            if (outdated) {
                // xdotool prints matching window ids separated by whitespace; the first one is
                // focused and receives Return.
                String id = new String(search.getInputStream().readAllBytes()).trim().split("\\s+")[0];
                new ProcessBuilder("xdotool", "windowfocus", "--sync", id, "key", "Return").start().waitFor(10, TimeUnit.SECONDS);
                assertTrue(p.waitFor(30, TimeUnit.SECONDS), "the program ends after the answer");
            } else {
                search.destroy();
                assertTrue(p.isAlive());
            }
        } finally {
            p.destroyForcibly();
        }
    }
}
