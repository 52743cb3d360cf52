/*
 * Drives the file menu jobs end to end against the running program. Each test fires a menu item
 * through TestApp, answers the prompts or choosers by their titles in the order the job asks for
 * them, and then polls with waitUntil. The poll ends when the open database path in db, the stored
 * rows or the main window title show the result. All tests share one main page, so closeProject
 * runs after each test and leaves no project or dialog behind. Two tests instead start the program
 * as its own process in a fresh home folder and read its log or settings file afterwards.
 */
package zalravik.pcbcomparer2;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The jobs of the "Файл" and "Правка → Проект" menus, with the real file chooser and real project files. */
class FilesTest {
    /**
     * JUnit creates a new instance for each test by default, so this initialiser calls
     * TestApp.start before every test; handlers are then called directly on the page it returns.
     */
    final b4xmainpage mp = TestApp.start();

    /**
     * Declares throws Exception only because the field initialiser's call can throw a checked
     * exception, and Java then requires every constructor to declare it.
     */
    FilesTest() throws Exception {
    }

    @AfterEach
    void closeProject() throws Exception {
        // Runs after every test, whether it passed or failed, so an open project or a leftover
        // dialog cannot change the next test's starting state.
        TestApp.fxRun(() -> {
            mp._close_project_action();
            // The window list is copied to an array first because closing a stage removes it from
            // Window.getWindows() during the loop. Only windows whose root is a DialogPane are
            // closed, so the main form and pages stay.
            for (javafx.stage.Window w : javafx.stage.Window.getWindows().toArray(new javafx.stage.Window[0]))
                if (w.getScene().getRoot() instanceof javafx.scene.control.DialogPane) ((javafx.stage.Stage) w).close();
        });
    }

    /**
     * Writes a PNG of w by h pixels and returns its path; the left half is rgb and the right half
     * a fixed grey. With w = 300, columns 0-149 get rgb and 150-299 get the grey, so two photos
     * with different rgb always differ in their bytes.
     */
    static String photo(File dir, String name, int w, int h, int rgb) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, x < w / 2 ? rgb : 0x202020);
        File f = new File(dir, name);
        ImageIO.write(img, "png", f);
        return f.getPath();
    }

    /**
     * Returns layer id layer's image as hex text so two reads can be compared with equals; the id
     * is pasted into the SQL, which is harmless only because it is an int.
     */
    String layerBytes(int layer) throws Exception {
        return TestApp.fx(() -> db._db.ExecQuerySingleResult("SELECT hex(img) FROM layers WHERE id = " + layer));
    }

    /**
     * Opens the file straight through the page handler, without the chooser, for tests whose
     * subject is a later step.
     */
    void open(String path) throws Exception {
        TestApp.fxRun(() -> mp._openprojectfile(path));
    }

    @Test
    void newProjectFromTwoPhotos() throws Exception {
        File dir = Files.createTempDirectory("pcbnew").toFile();
        String top = photo(dir, "top.png", 300, 200, 0xC0A060), bottom = photo(dir, "bottom.png", 300, 200, 0x40A040);
        // The three prompts must be answered in this order: name, then top photo, then bottom
        // photo. The name carries no extension, and the project is expected at the same path plus
        // .pcc2.
        TestApp.menu("Новый проект");
        TestApp.choose("Введите имя проекта:", new File(dir, "fresh").getPath());
        TestApp.choose("Выберите файл фото 1 (верхний слой):", top);
        TestApp.choose("Выберите файл фото 2 (нижний слой):", bottom);
        String path = new File(dir, "fresh.pcc2").getPath();
        TestApp.waitUntil(() -> main.mainForm.getStage().getTitle().endsWith(": fresh.pcc2"));
        assertEquals(path, db._db_file_path);
        // Both layer rows must hold non-empty image bytes; count(*) comes back as the text "2".
        assertEquals("2", TestApp.fx(() -> db._db.ExecQuerySingleResult("SELECT count(*) FROM layers WHERE length(img) > 0")));
        assertTrue(TestApp.fx(() -> mp._ziv1._imageview.GetBitmap().IsInitialized() && mp._ziv2._imageview.GetBitmap().IsInitialized()));
    }

    @Test
    void newProjectCancelledOpensNothingAndShowsNoError() throws Exception {
        TestApp.menu("Новый проект");
        // A null answer cancels the name prompt. There is no event that marks the absence of an
        // error, so a fixed sleep gives any alert time to appear before the checks.
        TestApp.choose("Введите имя проекта:", null);
        Thread.sleep(500);
        TestApp.fxRun(() -> {
            // An empty path is the state for no open project, as closeProject also restores.
            assertEquals("", db._db_file_path);
            assertNull(TestApp.alert("Stop:"));
        });
    }

    @Test
    void openShowsBothPhotosAndThePadsAndNamesTheProject() throws Exception {
        // Each row gives a pad's name, net and component, then two numbers.
        String path = TestApp.project(320, 240, new String[][]{{"R1-1", "GND", "R1", "0.3", "0.4"}, {"R1-2", "VCC", "R1", "0.6", "0.4"}});
        TestApp.menu("Открыть");
        TestApp.choose("Выберите файл проекта:", path);
        // Opening stops at this notice until OK is pressed, so it must be answered before waiting
        // on the path.
        TestApp.answer("Интернет-соединение обязательно:", "OK");
        TestApp.waitUntil(() -> path.equals(db._db_file_path) && main.mainForm.getStage().getTitle().endsWith(": board.pcc2"));
        assertTrue(TestApp.fx(() -> mp._ziv1._imageview.GetBitmap().IsInitialized() && mp._ziv2._imageview.GetBitmap().IsInitialized()));
        assertEquals("2", TestApp.fx(() -> db._db.ExecQuerySingleResult("SELECT count(*) FROM pads")));
        assertEquals(new File(path).getParent(), others._defaultfolder, "the folder is remembered for the next chooser");
    }

    @Test
    void saveAsCopiesTheProjectAndGoesOnWithTheCopy() throws Exception {
        String path = TestApp.project(200, 150, new String[][]{{"R1-1", "GND", "R1", "0.3", "0.4"}});
        open(path);
        File dir = Files.createTempDirectory("pcbcopy").toFile();
        String copy = new File(dir, "copy.pcc2").getPath();
        TestApp.menu("Сохранить как");
        TestApp.choose("Введите имя проекта:", copy);
        // Afterwards the open database is the copy, so the pad query below reads the copy.
        TestApp.waitUntil(() -> copy.equals(db._db_file_path));
        assertTrue(new File(copy).exists());
        assertEquals("1", TestApp.fx(() -> db._db.ExecQuerySingleResult("SELECT count(*) FROM pads WHERE designator = 'R1-1'")));
        // cancelled: nothing changes
        TestApp.menu("Сохранить как");
        // A cancelled second prompt must leave the path on the copy.
        TestApp.choose("Введите имя проекта:", null);
        TestApp.fxRun(() -> assertEquals(copy, db._db_file_path));
    }

    @Test
    void saveAsWithoutAProjectOnlySetsThePath() throws Exception {
        String target = new File(Files.createTempDirectory("pcbpath").toFile(), "later").getPath();
        TestApp.menu("Сохранить как");
        TestApp.choose("Введите имя проекта:", target);
        // With no project open, only the path is recorded, with .pcc2 appended; no file is
        // written.
        TestApp.waitUntil(() -> (target + ".pcc2").equals(db._db_file_path));
        assertFalse(new File(target + ".pcc2").exists());
    }

    @Test
    void closeProjectClearsEverything() throws Exception {
        open(TestApp.project(200, 150, new String[0][]));
        TestApp.menu("Закрыть проект");
        TestApp.waitUntil(() -> db._db_file_path.isEmpty());
        TestApp.fxRun(() -> {
            assertFalse(db._db.IsInitialized());
            // With no file open, the title is only the version text.
            assertEquals(" v.1.0", main.mainForm.getStage().getTitle());
            // Both picture views lose their bitmap object, not only the database connection.
            assertNull(mp._ziv1._imageview.GetBitmap().getObject());
            assertNull(mp._ziv2._imageview.GetBitmap().getObject());
        });
    }

    @Test
    void loadLayer2ReplacesOnlyThatPhotoAndCancelKeepsIt() throws Exception {
        open(TestApp.project(200, 150, new String[0][]));
        // Keeps both layers' bytes so the later reads show which layer changed.
        String layer1 = layerBytes(1), layer2 = layerBytes(2);
        TestApp.menu("Загрузить слой 2 (низ)");
        TestApp.choose("Выберите файл фото 2 (нижний слой):", null);
        // A fixed sleep again, since a cancelled chooser gives nothing to wait for.
        Thread.sleep(500);
        assertEquals(layer2, layerBytes(2));
        String photo = photo(Files.createTempDirectory("pcbphoto").toFile(), "new.png", 500, 500, 0xFF0000);
        TestApp.menu("Загрузить слой 2 (низ)");
        TestApp.choose("Выберите файл фото 2 (нижний слой):", photo);
        // Queries the database directly and treats any failure as not yet changed, so a read that
        // comes while the layer is being replaced only repeats the poll.
        TestApp.waitUntil(() -> {
            try {
                return !layer2.equals(db._db.ExecQuerySingleResult("SELECT hex(img) FROM layers WHERE id = 2"));
            } catch (Exception e) {
                return false;
            }
        });
        // Layer 1 must be byte-identical after layer 2 is replaced.
        assertEquals(layer1, layerBytes(1));
    }

    @Test
    void exampleProjectOpensFromTheDataFolderAndShowsTheHelpOnce() throws Exception {
        TestApp.fxRun(() -> {
            // Resetting the flag and calling the page's appear handler brings up the example offer
            // as on a first start.
            others._exampleshown = false;
            mp._b4xpage_appear();
        });
        TestApp.answer("Пример проекта", "Открыть");
        String data = others._getdatafolder(), demo = new File(data, "demo_project.pcc2").getPath();
        TestApp.choose("Выберите файл проекта:", demo);
        // The flag turns true once the example has opened from the data folder.
        TestApp.waitUntil(() -> demo.equals(db._db_file_path) && others._exampleshown);
        assertEquals(data, others._defaultfolder, "the chooser started in the example's folder");
        TestApp.waitUntil(() -> b4xpages._getnativeparent(mp._longtextpage).getStage().isShowing()
                && b4xpages._getnativeparent(mp._longtextpage).getStage().getTitle().equals("Как пользоваться программой:"));
        // The demo project holds 11 pads.
        assertEquals("11", TestApp.fx(() -> db._db.ExecQuerySingleResult("SELECT count(*) FROM pads")));
        TestApp.fxRun(() -> mp._longtextpage._butok_click());
        // the second time the help stays closed
        TestApp.menu("Открыть");
        TestApp.choose("Выберите файл проекта:", demo);
        TestApp.waitUntil(() -> demo.equals(db._db_file_path));
        // The help page's absence has no event, so a sleep comes before the check.
        Thread.sleep(500);
        assertFalse(TestApp.fx(() -> b4xpages._getnativeparent(mp._longtextpage).getStage().isShowing()));
    }

    /** The program started with a path as its first argument opens it; a wrong path gives its message. */
    @Test
    void startWithAPath() throws Exception {
        String path = TestApp.project(200, 150, new String[0][]);
        // The log line for the second picture shows that the file given on the command line was
        // fully loaded.
        assertTrue(startLog(path).contains("Picture2 is loaded OK"));
        assertTrue(startLog("/no/such/board.pcc2").contains("Неверный путь для открытия файла: /no/such/board.pcc2"));
    }

    /** Starts the program with the argument, answers the expiry message as a user would and returns its log. */
    static String startLog(String arg) throws Exception {
        File home = Files.createTempDirectory("pcbstart").toFile();
        Process p = TestApp.program(home, "zalravik.pcbcomparer2.main", arg);
        try {
            File log = new File(home, "logs.txt");
            // When the current month is not 2, the program first shows an expiry message. It is
            // answered with Return, and the process must then end on its own within 30 s before
            // the log is read.
            boolean outdated = anywheresoftware.b4a.keywords.DateTime.GetMonth(anywheresoftware.b4a.keywords.DateTime.getNow()) != 2;
            if (outdated) {
                TestApp.expiry("Return");
                assertTrue(p.waitFor(30, TimeUnit.SECONDS));
            } else {
                // Otherwise the log is polled every 200 ms for up to 30 s until it mentions the
                // argument. A further 2 s lets the lines after it be written.
                long end = System.currentTimeMillis() + 30000;
                while (!(log.exists() && Files.readString(log.toPath()).contains(arg)) && System.currentTimeMillis() < end) Thread.sleep(200);
                Thread.sleep(2000);
            }
            return Files.readString(log.toPath());
        } finally {
            // Kills the process in every case so no program instance outlives the test.
            p.destroyForcibly();
        }
    }

    /** "Выход" and closing the main window end the program; closing the window saves the settings for the next start. */
    @Test
    void exitAndClosingTheWindowEndTheProgram() throws Exception {
        // Each way gets its own project and home folder, so the settings file read afterwards
        // comes only from that run.
        for (String way : new String[]{"exit", "close"}) {
            String path = TestApp.project(200, 150, new String[0][]);
            File home = Files.createTempDirectory("pcbexit").toFile();
            // Here TestApp itself is the main class, and it gets the way and the project path as
            // arguments.
            Process p = TestApp.program(home, "zalravik.pcbcomparer2.TestApp", way, path);
            try {
                assertTrue(p.waitFor(30, TimeUnit.SECONDS), way);
                // Both ways must end with exit code 0, not only end.
                assertEquals(0, p.exitValue());
                if (way.equals("close")) assertTrue(Files.readString(new File(home, "settings.properties").toPath()).contains("X_Per=2.5"), "closing the window saves the settings");
            } finally {
                p.destroyForcibly();
            }
        }
    }
}
