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
