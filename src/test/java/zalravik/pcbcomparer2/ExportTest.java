/*
 * Runs the schematic exports end to end against a real project in the running JavaFX application.
 * Each test opens a project built from a pad table, starts an export through the main page,
 * answers the file chooser with TestApp.choose, and reads the written file back to check which net
 * every component pin lands on. The export step is started with call, so the FX thread can block
 * in the native chooser while the test thread answers it; closeLeftChooser dismisses a chooser
 * that a failed test left open. parse, all, find and xy form a small reader for the KiCad file.
 */
package zalravik.pcbcomparer2;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import javafx.application.Platform;
import javafx.collections.ListChangeListener;
import javafx.scene.Node;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.layout.Pane;
import javafx.stage.Window;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ExportTest {
    /** A board: two resistors, a capacitor with a pad left unconnected, a net with a Cyrillic name, a pad of no component. */
    static final String[][] PADS = {{"R1-1", "VCC", "R1", "0.1", "0.1"}, {"R1-2", "OUT", "R1", "0.2", "0.1"},
            {"R2-1", "OUT", "R2", "0.3", "0.1"}, {"R2-2", "ЗЕМЛЯ", "R2", "0.4", "0.1"},
            {"C1-1", "VCC", "C1", "0.1", "0.3"}, {"C1-2", "", "C1", "0.2", "0.3"}, {"TP1", "ЗЕМЛЯ", "", "0.5", "0.5"}};

    /** "component.pin" -> net ("" for none) of every pad that belongs to a component. */
    static Map<String, String> expectedPins() {
        Map<String, String> m = new TreeMap<>();
        // Rows are {pad, net, component, then two numbers for TestApp.project}. The key uses the
        // text after the first '-', as the export does for these names: R1-2 gives R1.2 with net
        // OUT, and TP1 is skipped because it has no component.
        for (String[] p : PADS)
            if (!p[2].isEmpty()) m.put(p[2] + "." + p[0].substring(p[0].indexOf('-') + 1), p[1]);
        return m;
    }

    @Test
    void altiumExportHasEveryComponentPinAndNet() throws Exception {
        b4xmainpage mp = TestApp.start();
        File dir = open(mp, PADS);
        // a project with the export mark that pad_page's chkexport stores: C1-2 is left out
        TestApp.fxRun(() -> {
            // Every pad is marked for export except C1-2.
            db._db.ExecNonQuery("UPDATE pads SET export = CASE designator WHEN 'C1-2' THEN 'false' ELSE 'true' END");
        });
        // Started without waiting, because the chooser then blocks the FX thread until
        // TestApp.choose answers it.
        CompletableFuture<Void> done = call(() -> mp._exportmenu_itemclicked(0, 0));
        TestApp.choose("Введите имя файла схемы:", dir + "/board");
        done.get(60, TimeUnit.SECONDS);
        String text = Files.readString(new File(dir, "board.SchDoc").toPath());
        // a name beyond ASCII also goes under its %UTF8% key, which readers take before the 8-bit one
        assertTrue(text.contains("|%UTF8%TEXT=ЗЕМЛЯ|TEXT=ЗЕМЛЯ\r\n"));
        String[] lines = text.split("\r\n");
        // WEIGHT must equal the record count, which is every line but the header.
        assertEquals("|HEADER=Protel for Windows - Schematic Capture Ascii File Version 5.0|WEIGHT=" + (lines.length - 1), lines[0]);
        List<Map<String, String>> recs = new ArrayList<>();
        for (int i = 1; i < lines.length; i++) {
            Map<String, String> r = new HashMap<>();
            // With %UTF8% stripped, putIfAbsent keeps the first of a key's two forms, which is the
            // UTF-8 one, since _kv writes it first.
            for (String kv : lines[i].substring(1).split("\\|")) r.putIfAbsent(kv.substring(0, kv.indexOf('=')).replace("%UTF8%", ""), kv.substring(kv.indexOf('=') + 1));
            recs.add(r);
        }
        // Designator text by owner index, net text by label point, and the net found at each
        // component pin.
        Map<String, String> owner = new HashMap<>(), netAt = new HashMap<>(), pins = new TreeMap<>();
        for (Map<String, String> r : recs) {
            if (r.get("RECORD").equals("34")) owner.put(r.get("OWNERINDEX"), r.get("TEXT"));
            if (r.get("RECORD").equals("25")) netAt.put(r.get("LOCATION.X") + "," + r.get("LOCATION.Y"), r.get("TEXT"));
        }
        for (Map<String, String> r : recs)
            if (r.get("RECORD").equals("2")) {
                // recs counts from the sheet record at 0, just as OWNERINDEX does, so the indexed
                // record must be a component.
                assertEquals("1", recs.get(Integer.parseInt(r.get("OWNERINDEX"))).get("RECORD"));
                // the pin line runs PINLENGTH from LOCATION in its direction; a net label joins it at that end
                int len = Integer.parseInt(r.get("PINLENGTH")), dir4 = Integer.parseInt(r.get("PINCONGLOMERATE")) & 3;
                int x = Integer.parseInt(r.get("LOCATION.X")) + (dir4 == 0 ? len : dir4 == 2 ? -len : 0);
                int y = Integer.parseInt(r.get("LOCATION.Y")) + (dir4 == 1 ? len : dir4 == 3 ? -len : 0);
                pins.put(owner.get(r.get("OWNERINDEX")) + "." + r.get("DESIGNATOR"), netAt.getOrDefault(x + "," + y, ""));
            }
        Map<String, String> expected = expectedPins();
        // C1-2 was excluded from export, so it must be missing entirely, not just unconnected.
        expected.remove("C1.2");
        assertEquals(expected, pins);
        // Only R1, R2 and C1; TP1 gives no component record.
        assertEquals(3, recs.stream().filter(r -> r.get("RECORD").equals("1")).count());
        TestApp.fxRun(() -> mp._close_project_action());
    }

    /** Through the export menu's KiCad item (title, Altium, KiCad); the file is one balanced S-expression whose symbols and labels are the board's. */
    @Test
    void kicadExportThroughTheMenuHasEveryComponentPinAndNet() throws Exception {
        b4xmainpage mp = TestApp.start();
        File dir = open(mp, PADS);
        TestApp.fxRun(() -> mp._export_action());
        // The export action shows a context menu, found here as the showing ContextMenu window.
        ContextMenu menu = TestApp.fx(() -> (ContextMenu) Window.getWindows().stream().filter(w -> w instanceof ContextMenu && w.isShowing()).findFirst().orElseThrow());
        // Item 2 is the KiCad entry; firing it opens the blocking chooser, hence call.
        CompletableFuture<Void> done = call(() -> menu.getItems().get(2).fire());
        TestApp.choose("Введите имя файла схемы:", dir + "/board");
        done.get(60, TimeUnit.SECONDS);
        TestApp.fxRun(menu::hide);
        List<Object> sch = parse(Files.readString(new File(dir, "board.kicad_sch").toPath()));
        assertEquals("kicad_sch", sch.get(0));
        Map<String, List<?>> lib = new HashMap<>();
        // Library symbol name mapped to the pins of its first sub-symbol.
        for (List<?> s : all(find(sch, "lib_symbols"), "symbol")) lib.put((String) s.get(1), all(all(s, "symbol").get(0), "pin"));
        Map<String, String> netAt = new HashMap<>(), pins = new TreeMap<>();
        // Labels are already in sheet coordinates: no offset and y not flipped.
        for (List<?> l : all(sch, "label")) netAt.put(xy(find(l, "at"), 0, 0, 1), (String) l.get(1));
        List<List<?>> symbols = all(sch, "symbol");
        for (List<?> s : symbols) {
            List<?> at = find(s, "at");
            String ref = (String) all(s, "property").stream().filter(p -> p.get(1).equals("Reference")).findFirst().orElseThrow().get(2);
            // a library pin's (at) is its connection point, y upwards; the sheet's y goes downwards
            for (Object o : lib.get((String) find(s, "lib_id").get(1))) {
                List<?> pin = (List<?>) o;
                // Placement plus the pin's x, minus its y, rounded by xy just as _mm rounds:
                // placement (25.40, 25.40) and pin (17.78, -2.54) give "43.18,27.94", the point of
                // that pin's label.
                String p = xy(find(pin, "at"), Double.parseDouble((String) at.get(1)), Double.parseDouble((String) at.get(2)), -1);
                pins.put(ref + "." + find(pin, "number").get(1), netAt.getOrDefault(p, ""));
            }
        }
        assertEquals(expectedPins(), pins);
        // One placed symbol per component: R1, R2 and C1.
        assertEquals(3, symbols.size());
        TestApp.fxRun(() -> mp._close_project_action());
    }

    /** With no net on any pad the code's message shows, and the file is still written. */
    @Test
    void projectWithoutNetsShowsTheMessageAndStillExports() throws Exception {
        b4xmainpage mp = TestApp.start();
        // A single component whose two pads have no net.
        File dir = open(mp, new String[][]{{"R1-1", "", "R1", "0.1", "0.1"}, {"R1-2", "", "R1", "0.2", "0.1"}});
        // the toast is a Label "toast" put on the main form's root pane; the native dialog blocks the FX thread meanwhile
        List<String> toasts = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Collects the text of every Label with id "toast" added to the root pane while the export
        // runs.
        ListChangeListener<Node> watch = c -> {
            while (c.next()) for (Node n : c.getAddedSubList()) if ("toast".equals(n.getId())) toasts.add(((Label) n).getText());
        };
        Pane root = (Pane) main.mainForm.getRootPane().getObject();
        TestApp.fxRun(() -> root.getChildren().addListener(watch));
        // These arguments write a .kicad_sch file, as the check below reads.
        CompletableFuture<Void> done = call(() -> mp._exportmenu_itemclicked(1, 1));
        TestApp.choose("Введите имя файла схемы:", dir + "/nonets");
        done.get(60, TimeUnit.SECONDS);
        TestApp.fxRun(() -> root.getChildren().removeListener(watch));
        // Exactly one message, shown once.
        assertEquals(List.of("Нет цепей для экспорта"), toasts);
        String s = Files.readString(new File(dir, "nonets.kicad_sch").toPath());
        // The symbol and its pin 2 are written even though no label is.
        assertTrue(s.contains("(property \"Reference\" \"R1\"") && s.contains("(number \"2\"") && !s.contains("(label "));
        TestApp.fxRun(() -> mp._close_project_action());
    }

    @Test
    void cancelledChooserWritesNothing() throws Exception {
        b4xmainpage mp = TestApp.start();
        File dir = open(mp, PADS);
        CompletableFuture<Void> done = call(() -> mp._exportmenu_itemclicked(0, 0));
        // A null answer cancels the chooser.
        TestApp.choose("Введите имя файла схемы:", null);
        done.get(60, TimeUnit.SECONDS);
        // neither where the dialog would have saved nor "" + ".SchDoc" beside the program
        assertEquals(List.of("board.pcc2"), List.of(dir.list()));
        assertFalse(new File(".SchDoc").exists());
        TestApp.fxRun(() -> mp._close_project_action());
    }

    /** A chooser left open by a failed test would block the FX thread for every later test. */
    @AfterEach
    void closeLeftChooser() throws Exception {
        // xdotool prints one window id per line; anything non-numeric, such as an empty result, is
        // skipped.
        for (String id : xdotool("search", "--onlyvisible", "--name", "Введите имя файла схемы:").split("\\s+"))
            if (id.matches("\\d+")) xdotool("windowfocus", "--sync", id, "key", "Escape");
    }

    /** A real project made through db, opened as the program opens a start argument; returns its folder. */
    static File open(b4xmainpage mp, String[][] pads) throws Exception {
        // The project is written by TestApp.project and then opened by path through the page.
        String path = TestApp.project(400, 300, pads);
        TestApp.fxRun(() -> mp._openprojectfile(path));
        return new File(path).getParentFile();
    }

    /** Starts a step on the FX thread without waiting: the native chooser blocks it until answered. */
    static CompletableFuture<Void> call(TestApp.FxStep step) {
        CompletableFuture<Void> done = new CompletableFuture<>();
        // runLater returns at once; the future completes when the step finishes, or carries the
        // step's exception to done.get.
        Platform.runLater(() -> {
            try {
                step.run();
                done.complete(null);
            } catch (Throwable t) {
                done.completeExceptionally(t);
            }
        });
        return done;
    }

    static String xdotool(String... args) throws Exception {
        List<String> cmd = new ArrayList<>(List.of("xdotool"));
        cmd.addAll(List.of(args));
        // stderr is merged into stdout so one read gets both; the test fails if xdotool does not
        // finish within 60 seconds.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        assertTrue(p.waitFor(60, TimeUnit.SECONDS), String.join(" ", cmd));
        return new String(p.getInputStream().readAllBytes()).trim();
    }

    /** An S-expression into nested lists of strings; throws unless the text is exactly one balanced list. */
    static List<Object> parse(String s) {
        Deque<List<Object>> stack = new ArrayDeque<>();
        List<Object> top = null;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Each '(' starts a list that its ')' hands to the enclosing list.
            if (c == '(') stack.push(new ArrayList<>());
            else if (c == ')') {
                List<Object> l = stack.pop();
                // A list closing with nothing left open is top level, and only one is allowed.
                if (stack.isEmpty()) {
                    assertNull(top, "one top-level list");
                    top = l;
                } else stack.peek().add(l);
            } else if (c == '"') {
                StringBuilder b = new StringBuilder();
                // A backslash takes the next character as it is, undoing _q's escapes.
                for (i++; s.charAt(i) != '"'; i++) b.append(s.charAt(i) == '\\' ? s.charAt(++i) : s.charAt(i));
                stack.peek().add(b.toString());
            } else if (!Character.isWhitespace(c)) {
                // An atom ends at a parenthesis, a quote or whitespace; i is then set to j - 1,
                // because the loop's own increment moves it on.
                int j = i;
                while (j < s.length() && "()\" \n\t\r".indexOf(s.charAt(j)) < 0) j++;
                stack.peek().add(s.substring(i, j));
                i = j - 1;
            }
        }
        // Any list never closed stays on the stack and fails this check.
        assertTrue(stack.isEmpty() && top != null, "balanced");
        return top;
    }

    static List<List<?>> all(List<?> l, String head) {
        List<List<?>> r = new ArrayList<>();
        // Only direct children that are lists whose first element equals head.
        for (Object o : l) if (o instanceof List && ((List<?>) o).get(0).equals(head)) r.add((List<?>) o);
        return r;
    }

    static List<?> find(List<?> l, String head) {
        // The first match; with none, get(0) throws and the test fails.
        return all(l, head).get(0);
    }

    /** The point of an (at x y ...) moved by x0/y0, y scaled by sy, rounded to 0.01 mm. */
    static String xy(List<?> at, double x0, double y0, int sy) {
        // Both coordinates go through %.2f, so sums of millimetre strings compare as equal text,
        // e.g. 25.40 + 17.78 gives "43.18".
        return String.format(Locale.ROOT, "%.2f,%.2f", x0 + Double.parseDouble((String) at.get(1)), y0 + sy * Double.parseDouble((String) at.get(2)));
    }
}
