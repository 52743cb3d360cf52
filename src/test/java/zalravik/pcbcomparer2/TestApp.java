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
        if (page != null) return page;
        System.setProperty("user.home", Files.createTempDirectory("pcbhome").toString());
        Platform.startup(() -> { });
        Platform.setImplicitExit(false);
        page = fx(() -> {
            main.initializeProcessGlobals();
            Form form = new Form();
            form.initWithStage(main.ba, new Stage(), 800d, 600d);
            others._load_general_settings();
            main.mainForm = form;
            main.mainForm.setResizable(true);
            B4XViewWrapper root = new B4XViewWrapper();
            root.setObject(form.getRootPane().getObject());
            main.toast._initialize(main.ba, root);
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
                int comp = 0;
                if (!p[2].isEmpty()) {
                    db._db.ExecNonQuery2("INSERT INTO comps (designator, comment, lib, shape) VALUES (?, '10K', '', '')",
                            anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{p[2]}));
                    comp = Integer.parseInt(db._db.ExecQuerySingleResult("SELECT max(id) FROM comps"));
                }
                db._db.ExecNonQuery2("INSERT INTO pads (designator, comp_id, net, x1, y1, visible1, x2, y2, visible2) VALUES (?, ?, ?, ?, ?, 'true', ?, ?, 'true')",
                        anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{p[0], comp, p[1], Double.valueOf(p[3]), Double.valueOf(p[4]), Double.valueOf(p[3]), Double.valueOf(p[4])}));
            }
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

    /** Runs c on the FX thread and waits for its result. */
    static <T> T fx(Callable<T> c) throws Exception {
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
            s.run();
            return null;
        });
    }

    /** Waits (up to 20 s) until the condition, checked on the FX thread, holds. */
    static void waitUntil(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!fx(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(50);
        }
    }
}
