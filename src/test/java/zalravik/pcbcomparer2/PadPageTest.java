/*
 * Exercises the pad page on a fresh project with five pads. Before the project opens, both picture
 * views are replaced by Rec recorders, so every call the page makes on them is logged in calls as
 * "side action arguments". Each test opens the page with open(id) and acts through its fields,
 * buttons, key events, dialogs and popup menus. It then checks the form fields, the window title,
 * the selection list mp._list, the recorded calls or database rows read through q. close puts the
 * original views back after closing the page and project, so the next test starts clean.
 */
package zalravik.pcbcomparer2;

import static org.junit.jupiter.api.Assertions.*;
import static javafx.scene.input.KeyEvent.*;
import static zalravik.pcbcomparer2.TestApp.*;

import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import java.util.ArrayList;
import javafx.event.Event;
import javafx.scene.control.*;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Pane;
import javafx.stage.Window;
import javafx.stage.WindowEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The pad page ("Правка → Контакты") on a real project, through its own handlers. */
class PadPageTest {
    b4xmainpage mp;
    pad_page pp;
    String path;
    /**
     * The page's own picture views, kept so close can restore them after each test.
     */
    zoomimageview old1, old2;
    /**
     * One log for both sides, in call order; tests clear it when only later calls matter.
     */
    final ArrayList<String> calls = new ArrayList<>();

    /** Records what the page asks of picture view 1 or 2, and passes it on. */
    class Rec extends zoomimageview {
        final String side;

        /**
         * Sets itself up like the views it replaces, with an empty property map, a fresh Pane and
         * Label, and the event name ziv1 or ziv2.
         */
        Rec(String side) throws Exception {
            this.side = side;
            Map props = new Map();
            props.Initialize();
            _initialize(mp.ba, mp, "ziv" + side);
            _designercreateview(new Pane(), new Label(), props);
        }

        /**
         * Returns an empty string so it can be prefixed to each overridden method's result without
         * changing that result.
         */
        String log(String s) { calls.add(side + " " + s); return ""; }

        /**
         * Each override logs first and then calls the real method, so the views still work. The
         * entry for pad 5, property 1 on side 2 reads "2 prop 5 1 " followed by the value.
         */
        public String setPadProperty(int id, int p, String v) throws Exception { return log("prop " + id + " " + p + " " + v) + super.setPadProperty(id, p, v); }

        public String showPad(int c, int id, boolean h, boolean add) throws Exception { return log("show " + id + " " + add) + super.showPad(c, id, h, add); }

        /**
         * The id list is logged through its backing object's toString, for example "[1, 3, 4]".
         */
        public String _setpadscolor(List ids, int color) throws Exception { return log("color " + ids.getObject() + " " + color) + super._setpadscolor(ids, color); }

        public String _load_pad(_positiontype p, boolean visible, boolean single) throws Exception { return log("load " + p.id + " " + visible) + super._load_pad(p, visible, single); }
    }

    /** Opens a new project (pads 1-5 below) and shows the pad page on pad id from the menu "Правка → Контакты". */
    void open(int id) throws Exception {
        mp = start();
        pp = mp._padpage;
        path = project(400, 300, new String[][]{{"R1_1", "GND", "R1", "0.2", "0.2"}, {"R1_2", "VCC", "R1", "0.3", "0.2"},
                {"C1_1", "GND", "C1", "0.5", "0.5"}, {"C1_2", "GND", "C1", "0.5", "0.6"}, {"", "", "", "0.8", "0.8"}});
        // The recorders must be in place before the project opens, so the pad loads at open time
        // are recorded too.
        fxRun(() -> {
            old1 = mp._ziv1;
            old2 = mp._ziv2;
            mp._ziv1 = new Rec("1");
            mp._ziv2 = new Rec("2");
            mp._openprojectfile(path);
        });
        show(id);
    }

    void show(int id) throws Exception {
        fxRun(() -> {
            // Setting the current pad id before firing menu 1, item 3 makes the page open on that
            // pad.
            pp._currentpadid = id;
            mp._menubar1.getObject().getMenus().get(1).getItems().get(3).fire();
        });
        waitUntil(this::shown);
    }

    boolean shown() { return b4xpages._getnativeparent(pp).getStage().isShowing(); }

    @AfterEach
    void close() throws Exception {
        fxRun(() -> {
            // Closes the page before the project and restores the views last, so nothing the page
            // does on closing reaches a restored view.
            pp._closepage();
            mp._close_project_action();
            mp._ziv1 = old1;
            mp._ziv2 = old2;
        });
    }

    /**
     * Prepends SELECT, so callers pass the rest of the query; the result comes back as text.
     */
    String q(String sql) throws Exception { return fx(() -> db._db.ExecQuerySingleResult("SELECT " + sql)); }

    String title() throws Exception { return fx(() -> b4xpages._getnativeparent(pp).getStage().getTitle()); }

    String fields() throws Exception {
        // Joins the name, net, component, comment, library choice and the two side checkboxes with
        // "|", so one string compares the whole form.
        return fx(() -> pp._txtpadname._gettext() + "|" + pp._txtnet._gettext() + "|" + pp._txtcomp._gettext() + "|" + pp._txtcomment._gettext()
                + "|" + pp._cbolib.getValue() + "|" + pp._chkvisible1.getChecked() + "|" + pp._chkvisible2.getChecked());
    }

    void fire(B4XViewWrapper b) throws Exception { fxRun(() -> ((Button) b.getObject()).fire()); }

    void key(javafx.event.EventType<KeyEvent> type, KeyCode code) throws Exception {
        // Key events go to the page's root pane.
        fxRun(() -> Event.fireEvent((Pane) pp._pageroot.getObject(), new KeyEvent(type, "", "", code, false, false, false, false)));
    }

    /** Answers the dialog that has this button, typing input into its text field first; returns its message or title line. */
    String answer(String button, String input) throws Exception {
        waitUntil(() -> dialog(button) != null);
        return fx(() -> {
            DialogPane p = dialog(button);
            // Types the input into the first text field of the dialog, if any, before pressing the
            // button.
            if (input != null) ((TextField) p.lookup(".text-field")).setText(input);
            // A dialog without its own content gives its content text; otherwise the first label
            // inside the content is returned.
            String msg = p.getContent() == null ? p.getContentText() : ((Label) p.getContent().lookup(".label")).getText();
            // Fires every button whose text matches.
            for (ButtonType t : p.getButtonTypes()) if (t.getText().equals(button)) ((Button) p.lookupButton(t)).fire();
            return msg;
        });
    }

    static DialogPane dialog(String button) {
        for (Window w : Window.getWindows())
            if (w.isShowing() && w.getScene().getRoot() instanceof DialogPane p && p.getButtonTypes().stream().anyMatch(t -> t.getText().equals(button)))
                return p;
        return null;
    }

    /** Clicks the item of the open popup menu, which closes as after a click. */
    void pick(String item) throws Exception {
        waitUntil(() -> item(item) != null);
        fxRun(() -> {
            MenuItem i = item(item);
            // Hides the popup before firing, as a real click would, so later checks find no open
            // menu.
            i.getParentPopup().hide();
            i.fire();
        });
    }

    static MenuItem item(String text) {
        for (Window w : Window.getWindows())
            if (w instanceof ContextMenu m && m.isShowing())
                for (MenuItem i : m.getItems())
                    if (i instanceof CustomMenuItem c && ((Label) c.getContent()).getText().equals(text)) return i;
        return null;
    }

    @Test
    void aPadChosenInTheListOrByAClickShowsItsFields() throws Exception {
        open(1);
        // Pad 1 has the comment 10K, the library placeholder and both sides visible.
        assertEquals("R1_1|GND|R1|10K|--- ВЫБЕРИТЕ ИМЯ В БИБЛИОТЕКЕ ---|true|true", fields());
        assertEquals("Контакт: #1; #1 (из 5 шт.)", title());
        // Index 2 of the pad list is pad 3. Both views are asked to show it without adding it to
        // the selection, so the selection becomes [3].
        fxRun(() -> pp._cbopad.setSelectedIndex(2));
        assertEquals("C1_1|GND|C1|10K|--- ВЫБЕРИТЕ ИМЯ В БИБЛИОТЕКЕ ---|true|true", fields());
        assertTrue(calls.containsAll(java.util.List.of("1 show 3 false", "2 show 3 false")));
        assertEquals("[3]", mp._list.getObject().toString());
        zoomimageview._positiontype p = new zoomimageview._positiontype();
        p.id = 2;
        // A click on picture 2 reporting pad id 2 switches the page to pad 2.
        fxRun(() -> mp._ziv2_click(p));
        assertTrue(fields().startsWith("R1_2|VCC|R1|10K"));
    }

    @Test
    void anEditedPadIsSavedAndFoundAfterReopening() throws Exception {
        open(5);
        fxRun(() -> {
            // Saving trims and upper-cases the texts: " q5 " is read back as Q5. Library index 1
            // reads back as RES.
            pp._txtpadname._settext(" q5 ");
            pp._txtnet._settext("n1");
            pp._txtcomp._settext("u1");
            pp._txtcomment._settext("1k");
            pp._cbolib.setSelectedIndex(1);
        });
        // The save button shows only once something has been edited, and it hides again after the
        // save.
        assertTrue(fx(() -> pp._butsave.getVisible()));
        fire(pp._butsave);
        waitUntil(() -> !pp._butsave.getVisible());
        // After the save, view 2 sets property 1 of pad 5 to its namedColor.
        assertTrue(calls.contains("2 prop 5 1 " + mp._ziv2.namedColor));
        // Reopening the file and showing pad 5 again reads the fields from the database, not from
        // the form.
        fxRun(() -> mp._openprojectfile(path));
        show(5);
        assertEquals("Q5|N1|U1|1K|RES|true|true", fields());
    }

    @Test
    void saveAsksAboutANameThatIsTakenOrEmpty() throws Exception {
        open(2);
        fxRun(() -> pp._txtpadname._settext("R1_1"));
        fire(pp._butsave);
        // Another pad's name asks what to do; Отмена keeps pad 2's old name in the database.
        assertEquals("Не уникальное имя контакта 'R1_1': как быть ?", answer("Отмена", null));
        assertEquals("R1_2", q("designator FROM pads WHERE id = 2"));
        fire(pp._butsave);
        answer("Заменить", null);
        waitUntil(() -> !shown());
        // After Заменить, pad 2 holds the name and only four pads remain, so the pad that had it
        // is gone; the page also closes.
        assertEquals("R1_1 4", q("designator || ' ' || (SELECT count(*) FROM pads) FROM pads WHERE id = 2"));
        show(3);
        fxRun(() -> pp._txtpadname._settext(""));
        fire(pp._butsave);
        // An empty name is reported as not unique too. Добавить keeps it empty and recolours pad 3
        // with view 1's unnamedColor.
        assertEquals("Не уникальное имя контакта '': как быть ?", answer("Добавить", null));
        waitUntil(() -> calls.contains("1 prop 3 1 " + mp._ziv1.unnamedColor));
        assertEquals("", q("designator FROM pads WHERE id = 3"));
    }

    @Test
    void aNewNetForOnePadOrForTheWholeNet() throws Exception {
        open(1);
        fxRun(() -> pp._txtnet._settext("x"));
        fire(pp._butsave);
        assertEquals("Переименовать контакт или всю цепь ?", answer("Отмена", null));
        assertEquals("GND", q("net FROM pads WHERE id = 1"));
        fire(pp._butsave);
        // Контакт changes only pad 1 (saved upper-case as X), while pads 3 and 4 keep GND.
        answer("Контакт", null);
        waitUntil(() -> !pp._butsave.getVisible());
        assertEquals("X GND GND", q("group_concat(net, ' ') FROM pads WHERE id IN (1, 3, 4)"));
        show(3);
        fxRun(() -> pp._txtnet._settext("y"));
        fire(pp._butsave);
        // Всю цепь changes every pad of the shown pad's current net, here pads 3 and 4 to Y, and
        // closes the page.
        answer("Всю цепь", null);
        waitUntil(() -> !shown());
        assertEquals("X Y Y", q("group_concat(net, ' ') FROM pads WHERE id IN (1, 3, 4)"));
    }

    @Test
    void visibilityPerLayerAndTheExportMarkAreWrittenAtOnce() throws Exception {
        open(1);
        fxRun(() -> {
            // Side 2 is cleared first, so clearing side 1 must be refused to keep one side
            // visible. The database is written at once, and only view 2 is told to hide the pad.
            pp._chkvisible2.setChecked(false);
            pp._chkvisible1.setChecked(false);
        });
        assertTrue(fields().endsWith("|true|false"), "one side stays visible");
        assertEquals("true false", q("visible1 || ' ' || visible2 FROM pads WHERE id = 1"));
        assertTrue(calls.contains("2 prop 1 0 false") && !calls.contains("1 prop 1 0 false"));
        // The export mark is stored as soon as it is checked, with no save.
        fxRun(() -> pp._chkexport.setChecked(true));
        assertEquals("true", q("export FROM pads WHERE id = 1"));
        show(2);
        fxRun(() -> pp._chkvisible1.setChecked(false));
        show(1);
        show(2);
        // After pad 2's side 1 is cleared, switching to pad 1 and back must show what was stored.
        assertEquals("false true", q("visible1 || ' ' || visible2 FROM pads WHERE id = 2"), "showing a pad leaves its sides as stored");
        calls.clear();
        fxRun(() -> mp._openprojectfile(path));
        // On reopening, pad 1 loads visible on view 1 and hidden on view 2, from its stored sides.
        assertTrue(calls.containsAll(java.util.List.of("1 load 1 true", "2 load 1 false")));
    }

    @Test
    void deleteAsksThenRemovesThePadAndItsLastComponent() throws Exception {
        open(3);
        fire(pp._butdeletepad);
        // Отмена must leave all five pads.
        assertEquals("Удалить контакт ?", answer("Отмена", null));
        assertEquals("5", q("count(*) FROM pads"));
        fire(pp._butdeletepad);
        answer("УДАЛИТЬ", null);
        waitUntil(() -> !shown());
        // УДАЛИТЬ removes pad 3 and the comps row with id 3, then closes the page.
        assertEquals("4 0 0", q("count(*) || ' ' || sum(id = 3) || ' ' || (SELECT count(*) FROM comps WHERE id = 3) FROM pads"));
    }

    @Test
    void moveHandsThePadToTheCursorPage() throws Exception {
        open(2);
        fire(pp._butmovepad);
        // Move hands pad 2 to the layerssync page and hides the pad page.
        assertEquals(2, mp._layerssync._padid);
        assertEquals("Передвинуть контакт: #2", fx(() -> b4xpages._getnativeparent(mp._layerssync).getStage().getTitle()));
        assertFalse(fx(this::shown));
        // Closes the layerssync page so it does not stay open after the test.
        fxRun(() -> mp._layerssync._b4xpage_closerequest());
    }

    @Test
    void netsMenuSelectsAndRenamesANet() throws Exception {
        open(1);
        fxRun(() -> pp._txtnet._settext(""));
        fire(pp._butnets);
        // With an empty net the nets button opens no menu.
        assertNull(fx(() -> item("Выделить цепь")), "no menu without a net");
        fxRun(() -> pp._txtnet._settext("GND"));
        fire(pp._butnets);
        pick("Выделить цепь");
        // Selecting net GND puts the count of 3 into the title and has view 1 colour pads 1, 3 and
        // 4.
        assertEquals("Контакт: #1; 'GND' соединено = 3 (из 5 шт.)", title());
        assertTrue(calls.contains("1 color [1, 3, 4] -65536"));
        fxRun(() -> pp._txtnet._settext("VCC"));
        // Shift is held, as key events on the page, while the second net is picked, so VCC's pad 2
        // is added to the GND pads.
        key(KEY_PRESSED, KeyCode.SHIFT);
        fire(pp._butnets);
        pick("Выделить цепь");
        key(KEY_RELEASED, KeyCode.SHIFT);
        assertEquals("[1, 3, 4, 2]", mp._list.getObject().toString(), "Shift adds the net to the selection");
        fxRun(() -> pp._txtnet._settext("GND"));
        fire(pp._butnets);
        pick("Переименовать цепь");
        // The rename prompt names the current net. Cancelling after typing A must leave no net
        // named A.
        assertEquals("Переименовать: GND", answer("Отмена", "A"));
        fire(pp._butnets);
        pick("Переименовать цепь");
        // A blank name is ignored, with a message label on the main page's root view.
        answer("OK", " ");
        waitUntil(() -> ((Pane) mp._rootview.getObject()).getChildren().stream().anyMatch(n -> n instanceof Label l && l.getText().equals("Пустое имя, игнорируем")));
        fire(pp._butnets);
        pick("Переименовать цепь");
        // gnd2 is saved upper-case for all three GND pads, and the page closes.
        answer("OK", "gnd2");
        waitUntil(() -> !shown());
        assertEquals("3 0", q("sum(net = 'GND2') || ' ' || sum(net = 'A') FROM pads"));
    }

    @Test
    void componentsAndPadsMenusSelectAndRename() throws Exception {
        open(3);
        fire(pp._butcomps);
        // Pad 3 belongs to C1, whose two pads are both connected, so the count is 0.
        pick("Выделить не соединенные контакты");
        assertEquals("Контакт: #3; C1 не соединенных = 0 (из 5 шт.)", title());
        fire(pp._butcomps);
        pick("Выделить цепи компонента");
        // The nets of C1 are GND, which covers pads 1, 3 and 4.
        assertEquals("[1, 3, 4]", mp._list.getObject().toString());
        fire(pp._butcomps);
        pick("Выделить компоненты с этим комментарием");
        // R1 and C1 share the comment 10K, so all their pads 1-4 are selected; pad 5 has no
        // component.
        assertEquals("[1, 2, 3, 4]", mp._list.getObject().toString());
        fire(pp._butpad);
        pick("Выделить без имён");
        // Pad 5 is the only pad without a name.
        assertEquals("Контакт: #3; без имён = 1 (из 5 шт.)", title());
        fire(pp._butpad);
        pick("Выделить не соединенные");
        // Pad 5 is also the only pad with no net, so it is the one not connected.
        assertEquals("[5]", mp._list.getObject().toString());
        fire(pp._butcomps);
        pick("Переименовать");
        // Renaming the shown component gives both C1 rows in comps the name C9, upper-cased.
        answer("OK", "c9");
        waitUntil(() -> !shown());
        assertEquals("R1 R1 C9 C9", q("group_concat(designator, ' ') FROM comps"));
    }

    @Test
    void keysStatusFromTheMainPageAndClosingTheWindow() throws Exception {
        open(1);
        // Ctrl on the pad page sets the main page's shared flag, and releasing Ctrl clears it.
        key(KEY_PRESSED, KeyCode.CONTROL);
        assertTrue(main._key_ctrl_pressed);
        key(KEY_RELEASED, KeyCode.CONTROL);
        assertFalse(main._key_ctrl_pressed);
        fire(pp._butnets);
        waitUntil(() -> item("Выделить цепь") != null);
        // Esc on the page closes the open popup menu.
        key(KEY_PRESSED, KeyCode.ESCAPE);
        assertNull(fx(() -> item("Выделить цепь")), "Esc closes the menu");
        zoomimageview._positiontype r = new zoomimageview._positiontype();
        r.w = r.h = 0.4;
        // A 0.4 by 0.4 selection on picture 1 takes in two of the five pads, and the pad page
        // title shows that count.
        fxRun(() -> mp._ziv1_selected(r));
        assertEquals("Контакт: #1; выделено = 2 (из 5 шт.)", title());
        Window w = b4xpages._getnativeparent(pp).getStage();
        // A close request on the window hides the page and resets the current pad id to 0.
        fxRun(() -> w.fireEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSE_REQUEST)));
        waitUntil(() -> !shown());
        assertEquals(0, pp._currentpadid);
    }
}
