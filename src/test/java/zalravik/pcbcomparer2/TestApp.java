/*
 * Shared harness for the tests. start builds one main page per JVM on the JavaFX thread and caches
 * it, so every test reuses the same window, pages and project state. fx and fxRun hand work to the
 * FX thread and block until it finishes; waitUntil polls a condition there, and answer and alert
 * find message boxes among the open windows by title. For native windows that JavaFX cannot reach,
 * choose and expiry drive xdotool. program starts main, or this class's own main, in a child JVM
 * with its own home. project writes a test database through db and leaves it closed.
 */
package zalravik.pcbcomparer2;

import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4j.objects.Form;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import javafx.application.Platform;
import javafx.stage.Stage;

/**
 * Test helper: starts JavaFX once and builds the main page by the steps of main.start, main._appstart
 * and B4XPage_Created past the expiry check, through the program's own classes.
 */
final class TestApp {
    private static b4xmainpage page;

    static synchronized b4xmainpage start() throws Exception {
        // The cached page means Platform.startup is reached only once per JVM; a second call would
        // throw because the platform is already running.
        if (page != null) return page;
        // Only the child JVMs started by program set pcbtest.home. Without it, user.home points to
        // a fresh temp folder, so settings the program writes go there; a child keeps the home it
        // was given.
        if (System.getProperty("pcbtest.home") == null) System.setProperty("user.home", Files.createTempDirectory("pcbhome").toString());
        Platform.startup(() -> { });
        // Implicit exit is off, so closing the last shown window, such as a page's stage, does not
        // end the FX runtime for the tests that follow.
        Platform.setImplicitExit(false);
        page = fx(() -> {
            // These are the program's own start-up steps in its own order, minus the expiry check.
            // Each page is added to the manager before its _initialize runs, and the layout is
            // loaded only after the form is shown and its keys are registered.
            main.initializeProcessGlobals();
            Form form = new Form();
            form.initWithStage(main.ba, new Stage(), 800d, 600d);
            others._load_general_settings();
            main.mainForm = form;
            main.mainForm.setResizable(true);
            B4XViewWrapper root = new B4XViewWrapper();
            root.setObject(form.getRootPane().getObject());
            main.toast._initialize(main.ba, root);
            // Toasts last 100 ms, so they are gone before later steps look at the window.
            main.toast._duration = 100;
            b4xpagesmanager manager = new b4xpagesmanager();
            manager.attach(main.ba, form);
            b4xmainpage mp = b4xpages._mainpage();
            manager._addpage("PicturesSyncPage", mp._bmpsync);
            mp._bmpsync._initialize(main.ba);
            manager._addpage("CursorSyncPage", mp._layerssync);
            mp._layerssync._initialize(main.ba);
            manager._addpage("PadPage", mp._padpage);
            mp._padpage._initialize(main.ba);
            manager._addpage("LongTextPage", mp._longtextpage);
            mp._longtextpage._initialize(main.ba);
            form.Show();
            main._registerkeyhandlers(form);
            // B4XPage_Created, state 0 and then state 14 (the balance request)
            mp._rootview = root;
            mp._rootview.LoadLayout("MainPage", mp.ba);
            mp.updateTitle();
            mp.buildMenus();
            mp._synctimer.Initialize(mp.ba, "timSync", 50);
            mp._mousepos.Initialize();
            mp._updateappversion(false);
            // The balance request is only started here and finishes later; RuntimeTest waits for
            // its result.
            others._getbalance();
            return mp;
        });
        return page;
    }

    /**
     * A new project file in a temp folder, made through db: two photos (w x h, top one light, bottom
     * one dark, each with a mark at the board point 0.25/0.25) and the given pads. Each pad is
     * {designator, net, component, x, y}; coordinates are fractions of the photo, the same on both
     * sides. The project is not opened.
     */
    static String project(int w, int h, String[][] pads) throws Exception {
        String path = Files.createTempDirectory("pcbproj").resolve("board.pcc2").toString();
        fxRun(() -> {
            db._opendatabase(path);
            db._saveimage(photo(w, h, javafx.scene.paint.Color.BEIGE), db._db, "layers", "img", 1);
            db._saveimage(photo(w, h, javafx.scene.paint.Color.DARKGREEN), db._db, "layers", "img", 2);
            for (String[] p : pads) {
                // A pad with an empty component gets comp_id 0. Otherwise a component row is
                // inserted, and its id is read back as the largest id in comps.
                int comp = 0;
                if (!p[2].isEmpty()) {
                    db._db.ExecNonQuery2("INSERT INTO comps (designator, comment, lib, shape) VALUES (?, '10K', '', '')",
                            anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{p[2]}));
                    comp = Integer.parseInt(db._db.ExecQuerySingleResult("SELECT max(id) FROM comps"));
                }
                // The same fractions go to both sides, x1/y1 and x2/y2, and both sides are marked
                // visible.
                db._db.ExecNonQuery2("INSERT INTO pads (designator, comp_id, net, x1, y1, visible1, x2, y2, visible2) VALUES (?, ?, ?, ?, ?, 'true', ?, ?, 'true')",
                        anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{p[0], comp, p[1], Double.valueOf(p[3]), Double.valueOf(p[4]), Double.valueOf(p[3]), Double.valueOf(p[4])}));
            }
            // Closing the database and clearing its stored path leave no project open, so each
            // test opens the file itself through the main page.
            db._closedatabase();
            db._db_file_path = "";
        });
        return path;
    }

    /** A photo of one color with a black square mark at 0.25/0.25. */
    static anywheresoftware.b4j.objects.ImageViewWrapper.ImageWrapper photo(int w, int h, javafx.scene.paint.Color color) {
        javafx.scene.image.WritableImage img = new javafx.scene.image.WritableImage(w, h);
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                img.getPixelWriter().setColor(x, y, Math.abs(x - w / 4) < 4 && Math.abs(y - h / 4) < 4 ? javafx.scene.paint.Color.BLACK : color);
        anywheresoftware.b4j.objects.ImageViewWrapper.ImageWrapper i = new anywheresoftware.b4j.objects.ImageViewWrapper.ImageWrapper();
        i.setObject(img);
        return i;
    }

    /**
     * Answers the (native) file chooser titled title, which blocks the FX thread: types the path, or
     * cancels it when path is null.
     */
    static void choose(String title, String path) throws Exception {
        // The title goes into an xdotool name pattern anchored at both ends, so regex
        // metacharacters are escaped first; "(x)" becomes "\(x\)".
        title = title.replaceAll("[()\\[\\].*+?^$|]", "\\\\$0");
        Process s = new ProcessBuilder("xdotool", "search", "--sync", "--onlyvisible", "--name", "^" + title + "$").start();
        if (!s.waitFor(60, TimeUnit.SECONDS)) throw new AssertionError("no chooser " + title);
        String id = new String(s.getInputStream().readAllBytes()).trim().split("\\s+")[0];
        xdotool("windowfocus", "--sync", id);
        if (path == null) {
            xdotool("key", "Escape");
        } else {
            // ctrl+l and then ctrl+a let the typed path replace whatever the focused field holds.
            // The pauses give the dialog time to react between keys.
            xdotool("key", "ctrl+l");
            Thread.sleep(300);
            xdotool("key", "ctrl+a");
            xdotool("type", "--delay", "15", path);
            Thread.sleep(300);
            xdotool("key", "Return");
        }
        // A search without --sync exits with 0 while a matching visible window still exists. The
        // loop therefore polls every 100 ms and fails if the chooser is still open after 20 s.
        long end = System.currentTimeMillis() + 20000;
        while (new ProcessBuilder("xdotool", "search", "--onlyvisible", "--name", "^" + title + "$").start().waitFor() == 0)
            if (System.currentTimeMillis() > end) throw new AssertionError("chooser stays open"); else Thread.sleep(100);
    }

    private static void xdotool(String... args) throws Exception {
        java.util.List<String> cmd = new java.util.ArrayList<>(java.util.List.of("xdotool"));
        cmd.addAll(java.util.List.of(args));
        // Output goes to the test's console; each call waits up to 20 s, and its exit status is
        // not checked.
        new ProcessBuilder(cmd).inheritIO().start().waitFor(20, TimeUnit.SECONDS);
    }

    /** Starts the program (main) in its own JVM, with home as the user's home. */
    static Process program(java.io.File home, String... args) throws Exception {
        java.util.List<String> cp = java.util.List.of(System.getProperty("java.class.path").split(java.io.File.pathSeparator));
        // The test class path is split in two. Entries whose file names start with "javafx-" go on
        // the module path with the JavaFX modules added, and all others stay on the class path.
        String fxPath = String.join(java.io.File.pathSeparator, cp.stream().filter(e -> new java.io.File(e).getName().startsWith("javafx-")).toArray(String[]::new));
        String rest = String.join(java.io.File.pathSeparator, cp.stream().filter(e -> !new java.io.File(e).getName().startsWith("javafx-")).toArray(String[]::new));
        java.util.List<String> cmd = new java.util.ArrayList<>(java.util.List.of(new java.io.File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Duser.home=" + home, "-Dpcbtest.home=1", "--module-path", fxPath, "--add-modules", "javafx.controls,javafx.fxml,javafx.swing", "-cp", rest));
        cmd.addAll(java.util.List.of(args));
        // The process is returned while still running, and the caller must end it; inheritIO sends
        // its output to the test's console.
        return new ProcessBuilder(cmd).inheritIO().start();
    }

    /** Waits for the message box titled title and presses its button labelled button. */
    static void answer(String title, String button) throws Exception {
        // Polls until the box exists, then fires every button whose text matches exactly on the FX
        // thread; if no button matches, nothing is pressed.
        waitUntil(() -> alert(title) != null);
        fxRun(() -> {
            javafx.scene.control.DialogPane p = alert(title);
            for (javafx.scene.control.ButtonType b : p.getButtonTypes())
                if (b.getText().equals(button)) ((javafx.scene.control.Button) p.lookupButton(b)).fire();
        });
    }

    /** The pane of the open message box titled title, or null. */
    static javafx.scene.control.DialogPane alert(String title) {
        // Only Stages whose title matches exactly and whose scene root is a DialogPane count, so a
        // page stage with the same title is not returned.
        for (javafx.stage.Window w : javafx.stage.Window.getWindows())
            if (w instanceof Stage && title.equals(((Stage) w).getTitle()) && w.getScene().getRoot() instanceof javafx.scene.control.DialogPane)
                return (javafx.scene.control.DialogPane) w.getScene().getRoot();
        return null;
    }

    /** Fires the menu item with the given text on the main page's menu bar (on the FX thread, without waiting). */
    static void menu(String text) throws Exception {
        javafx.scene.control.MenuItem item = fx(() -> find(page._menubar1.getObject().getMenus(), text));
        // The fire is only queued, not waited for, so the caller can go on to answer a box that
        // the item's handler opens.
        Platform.runLater(item::fire);
    }

    /**
     * Searches depth-first through submenus and returns the first item whose text matches, or
     * null.
     */
    private static javafx.scene.control.MenuItem find(java.util.List<? extends javafx.scene.control.MenuItem> items, String text) {
        for (javafx.scene.control.MenuItem m : items) {
            if (text.equals(m.getText())) return m;
            if (m instanceof javafx.scene.control.Menu) {
                javafx.scene.control.MenuItem f = find(((javafx.scene.control.Menu) m).getItems(), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Runs behind the expiry check, opens the project args[1], changes a setting and then leaves by args[0]: "exit" (the menu) or "close" (the window). */
    public static void main(String[] args) throws Exception {
        // Entry point for a child JVM started through program. args[0] picks how to leave, and
        // args[1] is the project path.
        b4xmainpage mp = start();
        fxRun(() -> mp._openprojectfile(args[1]));
        others._x_per = 2.5; // a cursor factor not saved yet
        if (args[0].equals("exit")) menu("Выход");
        else fxRun(() -> main.mainForm.getStage().fireEvent(new javafx.stage.WindowEvent(main.mainForm.getStage(), javafx.stage.WindowEvent.WINDOW_CLOSE_REQUEST)));
        // The JVM stays up for 30 s after the leave request, so a parent that sees the process end
        // sooner knows the program's own exit path ended it.
        Thread.sleep(30000);
    }

    /** Waits for the expiry message of a started program and answers it with the key. */
    static void expiry(String key) throws Exception {
        Process s = new ProcessBuilder("xdotool", "search", "--sync", "--onlyvisible", "--name", "^STOP:$").start();
        // Fails if no visible window titled "STOP:" appears within 60 s; otherwise the first id
        // found is focused and receives the key.
        if (!s.waitFor(60, TimeUnit.SECONDS) || s.exitValue() != 0) throw new AssertionError("no expiry message");
        xdotool("windowfocus", "--sync", new String(s.getInputStream().readAllBytes()).trim().split("\\s+")[0], "key", key);
    }

    /** Runs c on the FX thread and waits for its result. */
    static <T> T fx(Callable<T> c) throws Exception {
        // Anything c throws, including assertion errors, completes the future exceptionally, and
        // get rethrows it wrapped in an ExecutionException on the test thread. Calling fx from the
        // FX thread itself would block until the 60 s timeout, because the queued task cannot run
        // while that thread waits.
        CompletableFuture<T> f = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                f.complete(c.call());
            } catch (Throwable t) {
                f.completeExceptionally(t);
            }
        });
        return f.get(60, TimeUnit.SECONDS);
    }

    interface FxStep {
        void run() throws Exception;
    }

    static void fxRun(FxStep s) throws Exception {
        fx(() -> {
            // Steps with no result run through fx with a null value, so failures and timeouts
            // behave the same way.
            s.run();
            return null;
        });
    }

    /** Waits (up to 20 s) until the condition, checked on the FX thread, holds. */
    static void waitUntil(BooleanSupplier condition) throws Exception {
        // Each check is a separate fx call, with 50 ms pauses on the test thread in between so the
        // FX thread can process events; after 20 s an AssertionError is thrown.
        long end = System.currentTimeMillis() + 20000;
        while (!fx(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(50);
        }
    }
}
