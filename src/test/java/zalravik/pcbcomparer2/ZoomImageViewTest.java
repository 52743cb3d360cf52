/*
 * Drives the main page's two zoomable picture views with synthesized mouse, wheel and key events.
 * It checks cursor mirroring, fitting, zoom and pan, rectangle selection, the context-menu
 * actions, deleting and cropping, reading results from the views' nodes and from the project
 * database. Each test first calls open, which starts the app, asks TestApp for a project file
 * built from PADS, opens it and merges the two R1 component rows; close then shuts the project and
 * resets the static cursor factors, so one test's scaling cannot leak into the next. Points are
 * written as fractions of the picture and turned into view coordinates by at, which reads where
 * the ImageView is drawn now, so they stay right after a zoom or pan. Work on nodes runs inside
 * TestApp.fxRun or fx, and results that come later (menus, confirmations, reloads) are polled with
 * waitUntil.
 */
package zalravik.pcbcomparer2;

import static javafx.scene.input.MouseButton.*;
import static javafx.scene.input.MouseEvent.*;
import static org.junit.jupiter.api.Assertions.*;

import javafx.event.Event;
import javafx.event.EventType;
import javafx.geometry.Bounds;
import javafx.geometry.Point2D;
import javafx.scene.control.*;
import javafx.scene.input.*;
import javafx.stage.Window;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The main page's jobs on the two picture views, driven by real mouse, wheel and key events. */
class ZoomImageViewTest {
    /**
     * Each row is designator, net, component, x and y as picture fractions; both R1 pads lie
     * inside the 0.2–0.7 by 0.2–0.5 rectangle several tests draw, while C1-1 at 0.8, 0.8 stays
     * outside it.
     */
    static final String[][] PADS = {{"R1-1", "VCC", "R1", "0.3", "0.3"}, {"R1-2", "OUT", "R1", "0.6", "0.4"}, {"C1-1", "VCC", "C1", "0.8", "0.8"}};
    /**
     * Set by open and used again by close, so every test must call open first.
     */
    b4xmainpage mp;

    void open() throws Exception {
        mp = TestApp.start();
        String path = TestApp.project(400, 400, PADS);
        TestApp.fxRun(() -> {
            mp._openprojectfile(path);
            // one component row R1 for both its pads, as the pad page makes it
            db._db.ExecNonQuery("UPDATE pads SET comp_id = 1 WHERE comp_id = 2");
            // Row 2 is dropped only after its pads were moved to row 1, so no pad row is left
            // pointing at it.
            db._db.ExecNonQuery("DELETE FROM comps WHERE id = 2");
        });
    }

    @AfterEach
    void close() throws Exception {
        TestApp.fxRun(() -> mp._close_project_action());
        // The factors are static, so a test that changes them would otherwise leave them changed
        // for the next one.
        others._x_per = others._y_per = 1;
    }

    /** Where the picture point (fractions) is in the view, read from where the ImageView is drawn. */
    static Point2D at(zoomimageview v, double fx, double fy) {
        // Bounds in the parent include the ImageView's current transform, so the mapping follows
        // zoom and pan; with bounds from x 50 and width 300, fx 0.5 maps to 50 + 150 = 200.
        Bounds b = v._iv.getBoundsInParent();
        return new Point2D(b.getMinX() + fx * b.getWidth(), b.getMinY() + fy * b.getHeight());
    }

    static void mouse(zoomimageview v, EventType<MouseEvent> type, Point2D p, MouseButton b, boolean shift) {
        // The event carries scene coordinates; firing it on _base makes JavaFX work out the local
        // x and y again for each handler on the way.
        Point2D s = v._base.localToScene(p);
        // Only the button and Shift are set: every button-down flag and popupTrigger stay false
        // and stillSincePress is true, so the code under test sees a right click only through
        // getButton.
        Event.fireEvent(v._base, new MouseEvent(type, s.getX(), s.getY(), 0, 0, b, 1, shift, false, false, false, false, false, false, false, false, true, null));
    }

    static void click(zoomimageview v, Point2D p, MouseButton b) {
        // The move comes first so the view's position is already at the point when the press
        // arrives; menu relies on this when it waits for the other view's cursor.
        mouse(v, MOUSE_MOVED, p, NONE, false);
        // Press, release and click in the order a real click gives them.
        for (EventType<MouseEvent> t : java.util.List.of(MOUSE_PRESSED, MOUSE_RELEASED, MOUSE_CLICKED)) mouse(v, t, p, b, false);
    }

    static void drag(zoomimageview v, Point2D from, Point2D to, boolean shift, boolean release) {
        mouse(v, MOUSE_PRESSED, from, PRIMARY, shift);
        // One step at the midpoint, so handlers see more than a single drag event before the end
        // point.
        mouse(v, MOUSE_DRAGGED, from.midpoint(to), PRIMARY, shift);
        mouse(v, MOUSE_DRAGGED, to, PRIMARY, shift);
        // With release false the drag is left unfinished, which the Esc test needs.
        if (release) mouse(v, MOUSE_RELEASED, to, PRIMARY, shift);
    }

    void select(double x0, double y0, double x1, double y1) { // a Shift-drag on the top view
        drag(mp._ziv1, at(mp._ziv1, x0, y0), at(mp._ziv1, x1, y1), true, true);
    }

    static void scroll(zoomimageview v, Point2D p, double dy) {
        Point2D s = v._base.localToScene(p);
        // deltaY and totalDeltaY both carry dy with no text units; the zoom test shows a positive
        // dy enlarging the picture and a negative one shrinking it.
        Event.fireEvent(v._base, new ScrollEvent(ScrollEvent.SCROLL, s.getX(), s.getY(), 0, 0, false, false, false, false, false, false,
                0, dy, 0, dy, ScrollEvent.HorizontalTextScrollUnits.NONE, 0, ScrollEvent.VerticalTextScrollUnits.NONE, 0, 0, null));
    }

    /**
     * The inverse of at: the view point is turned back into picture fractions and compared within
     * a thousandth of the picture size.
     */
    static void assertUnder(zoomimageview v, Point2D p, double fx, double fy) {
        Bounds b = v._iv.getBoundsInParent();
        assertEquals(fx, (p.getX() - b.getMinX()) / b.getWidth(), 1e-3);
        assertEquals(fy, (p.getY() - b.getMinY()) / b.getHeight(), 1e-3);
    }

    static boolean cursorAt(zoomimageview v, double fx, double fy) {
        // CurX and CurY are picture fractions, like the arguments.
        return Math.abs(v._cursor.CurX - fx) < 1e-3 && Math.abs(v._cursor.CurY - fy) < 1e-3;
    }

    static long highlighted(zoomimageview v) {
        // Counts the pad entries of the view whose Highlighted flag is set, not their nodes.
        return v._pads.values().stream().filter(p -> p.Highlighted).count();
    }

    static double q(String sql) {
        try {
            // The single result comes back as text; a null or non-numeric result makes parseDouble
            // throw.
            return Double.parseDouble(db._db.ExecQuerySingleResult(sql));
        } catch (Exception e) {
            // Wrapped unchecked so q can be used inside lambdas such as the conditions passed to
            // waitUntil.
            throw new RuntimeException(e);
        }
    }

    static double value(String sql) throws Exception {
        // Runs q through TestApp.fx and hands back its number.
        return TestApp.fx(() -> q(sql));
    }

    void menu(double fx, double fy, String item) throws Exception {
        // Right-clicks the top view at the picture point; with the default factors of 1 the bottom
        // view's cursor must come to the same fractions.
        TestApp.fxRun(() -> click(mp._ziv1, at(mp._ziv1, fx, fy), SECONDARY));
        // Waits for both the mirrored cursor and a showing ContextMenu window, so the item fires
        // only once both cursors are in place.
        TestApp.waitUntil(() -> cursorAt(mp._ziv2, fx, fy) && Window.getWindows().stream().anyMatch(w -> w instanceof ContextMenu && w.isShowing()));
        // Every item is taken as a CustomMenuItem holding a Label; an item with other content
        // throws ClassCastException, and a text that matches nothing makes get throw
        // NoSuchElementException.
        TestApp.fxRun(() -> Window.getWindows().stream().filter(w -> w instanceof ContextMenu && w.isShowing())
                .flatMap(w -> ((ContextMenu) w).getItems().stream())
                .filter(i -> ((Label) ((CustomMenuItem) i).getContent()).getText().equals(item)).findFirst().get().fire());
    }

    @Test
    void cursorOfOneViewFollowsTheMouseInTheOtherScaledByTheCursorFactors() throws Exception {
        open();
        TestApp.fxRun(() -> {
            others._x_per = 0.5;
            others._y_per = 2;
            // Moving in the top view multiplies by the factors: 0.6 × 0.5 = 0.3 and 0.4 × 2 = 0.8.
            mouse(mp._ziv1, MOUSE_MOVED, at(mp._ziv1, 0.6, 0.4), NONE, false);
        });
        TestApp.waitUntil(() -> cursorAt(mp._ziv2, 0.3, 0.8));
        // Moving in the bottom view divides instead: 0.2 / 0.5 = 0.4 and 0.3 / 2 = 0.15.
        TestApp.fxRun(() -> mouse(mp._ziv2, MOUSE_MOVED, at(mp._ziv2, 0.2, 0.3), NONE, false));
        TestApp.waitUntil(() -> cursorAt(mp._ziv1, 0.4, 0.15));
    }

    @Test
    void viewAllFitsBothWholePictures() throws Exception {
        open();
        // Fitted means one side of the picture matches the view's side within a pixel while the
        // other side fits inside it, and the picture is centred both ways.
        java.util.function.Predicate<zoomimageview> fitted = v -> {
            Bounds b = v._iv.getBoundsInParent();
            double w = v._base.getWidth(), h = v._base.getHeight();
            return (Math.abs(b.getWidth() - w) < 1 && b.getHeight() <= h + 1 || Math.abs(b.getHeight() - h) < 1 && b.getWidth() <= w + 1)
                    && Math.abs(b.getCenterX() - w / 2) < 1 && Math.abs(b.getCenterY() - h / 2) < 1;
        };
        TestApp.fxRun(() -> {
            // The top view is zoomed and the bottom view panned first, so the view-all action has
            // something to undo in both.
            scroll(mp._ziv1, new Point2D(100, 80), 120);
            drag(mp._ziv2, new Point2D(100, 80), new Point2D(300, 120), false, true);
            assertFalse(fitted.test(mp._ziv1) || fitted.test(mp._ziv2));
            mp._viewall_action();
            assertTrue(fitted.test(mp._ziv1) && fitted.test(mp._ziv2));
        });
    }

    @Test
    void rightClickMenuAddsAPadAtBothCursorsSelectsAllNetsAndClearsTheSelection() throws Exception {
        open();
        menu(0.5, 0.7, "Добавить контакт");
        // Three pads from PADS plus the new one give four nodes in each pad layer.
        TestApp.waitUntil(() -> mp._ziv1._padlayer.getChildren().size() == 4 && mp._ziv2._padlayer.getChildren().size() == 4);
        int id = (int) value("SELECT max(id) FROM pads");
        // x1 is read from the top view's point and y2 from the bottom view's, so both cursors at
        // 0.5, 0.7 were used.
        assertEquals(0.5, value("SELECT x1 FROM pads WHERE id = " + id), 1e-3);
        assertEquals(0.7, value("SELECT y2 FROM pads WHERE id = " + id), 1e-3);
        menu(0.5, 0.5, "Выделить все цепи");
        // The count stays three with four pads on the board, so the pad added above is not among
        // them.
        TestApp.waitUntil(() -> mp._list.getSize() == 3 && highlighted(mp._ziv1) == 3);
        menu(0.5, 0.5, "Снять выделение");
        TestApp.waitUntil(() -> mp._list.getSize() == 0 && highlighted(mp._ziv1) + highlighted(mp._ziv2) == 0);
    }

    @Test
    void shiftDragSelectsThePadsInsideAndShowsTheCount() throws Exception {
        open();
        TestApp.fxRun(() -> {
            // Opens the pad page, whose window title shows the selection count checked below.
            mp._pads_action();
            // The rectangle 0.2–0.7 by 0.2–0.5 holds R1-1 at 0.3, 0.3 and R1-2 at 0.6, 0.4 but not
            // C1-1 at 0.8, 0.8, so the count is 2.
            select(0.2, 0.2, 0.7, 0.5);
            assertEquals(2, mp._list.getSize());
            // Drawn on the top view, the selection is highlighted in the bottom view as well.
            assertEquals(2, highlighted(mp._ziv2));
            // The bottom view's rectangle ends at picture y 0.5 within half a pixel, so the
            // selection is mirrored at the same fractions.
            assertEquals(at(mp._ziv2, 0.2, 0.5).getY(), mp._ziv2._selnode.getY() + mp._ziv2._selnode.getHeight(), 0.5);
            assertTrue(b4xpages._getnativeparent(mp._padpage).getStage().getTitle().contains("выделено = 2"));
        });
    }

    @Test
    void escCancelsTheSelectionBeingDrawn() throws Exception {
        open();
        TestApp.fxRun(() -> {
            // Shift-drag without a release, so the top view is left as the source of a selection
            // still being drawn.
            drag(mp._ziv1, at(mp._ziv1, 0.2, 0.2), at(mp._ziv1, 0.7, 0.5), true, false);
            assertSame(mp._ziv1, mp._drawing_src);
            // the key goes where the window sends it: to the focus owner, or to the scene when there is none
            javafx.scene.Scene scene = main.mainForm.getStage().getScene();
            Event.fireEvent(scene.getFocusOwner() != null ? scene.getFocusOwner() : scene, new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.ESCAPE, false, false, false, false));
            // Esc both deactivates the view and hides its rectangle.
            assertFalse(mp._ziv1._getis_active() || mp._ziv1._selnode.isVisible());
            // The release that follows must not finish a selection that has already been
            // cancelled.
            mouse(mp._ziv1, MOUSE_RELEASED, at(mp._ziv1, 0.7, 0.5), PRIMARY, true);
            assertEquals(0, mp._list.getSize());
        });
    }

    @Test
    void deleteSelectedRemovesTheSelectedPadsAfterConfirmation() throws Exception {
        open();
        TestApp.fxRun(() -> {
            // Only R1-1 at 0.3, 0.3 lies inside 0.2–0.4 by 0.2–0.35.
            select(0.2, 0.2, 0.4, 0.35);
            mp._deleteselected_action();
        });
        // Deletion happens only after the confirmation is answered with its delete button.
        TestApp.answer("Уверены ?", "УДАЛИТЬ");
        TestApp.waitUntil(() -> mp._ziv1._pads.size() == 2);
        assertEquals(1, value("SELECT count(*) FROM pads JOIN comps ON comps.id = comp_id WHERE pads.designator = 'R1-2'"), "the component stays for its other pad");
        TestApp.fxRun(() -> {
            // R1-1 is gone, so this wider rectangle now holds only R1-2.
            select(0.2, 0.2, 0.7, 0.5);
            mp._deleteselected_action();
        });
        TestApp.answer("Уверены ?", "УДАЛИТЬ");
        // Only C1-1 is left, the one pad outside every rectangle used here.
        TestApp.waitUntil(() -> mp._ziv1._pads.size() == 1 && mp._ziv2._pads.size() == 1);
        assertEquals(1, value("SELECT count(*) FROM pads"));
        assertEquals(0.8, value("SELECT x1 FROM pads"), 1e-6);
        assertEquals(0, value("SELECT count(*) FROM comps WHERE designator = 'R1'"), "and goes with its last pad");
    }

    /** Both photos are cut to the selection (pads alone are not enough); the kept pads keep their place on the board. */
    @Test
    void cropCutsBothPhotosToTheSelectionAndKeepsTheSelectedPads() throws Exception {
        open();
        menu(0.5, 0.5, "Выделить все цепи");
        TestApp.waitUntil(() -> mp._list.getSize() == 3);
        // Pads are selected but no rectangle has been drawn yet.
        TestApp.fxRun(() -> mp._cropoutselection_action());
        assertNull(TestApp.fx(() -> TestApp.alert("Уверены ?")), "selected pads without a rectangle have nothing to crop to");
        double aspect = TestApp.fx(() -> {
            // The rectangle 0.2–0.5 by 0.2–0.45 keeps only R1-1; R1-2 at x 0.6 and C1-1 fall
            // outside it.
            select(0.2, 0.2, 0.5, 0.45);
            mp._cropoutselection_action();
            // The aspect is taken before the confirmation, while the photo still has its old size.
            return mp._picture1.getWidth() / mp._picture1.getHeight();
        });
        TestApp.answer("Уверены ?", "ОБРЕЗАТЬ");
        TestApp.waitUntil(() -> mp._ziv1._pads.size() == 1);
        // the limited mode loads the two photos at different sizes; the pad keeps its place on both
        assertEquals((0.3 - 0.2) / 0.3, value("SELECT x1 FROM pads WHERE designator = 'R1-1'"), 1e-3);
        // y 0.3 in a crop running from 0.2 with height 0.45 − 0.2 = 0.25 becomes 0.1 / 0.25 = 0.4.
        assertEquals((0.3 - 0.2) / 0.25, value("SELECT y2 FROM pads WHERE designator = 'R1-1'"), 1e-3);
        assertEquals(1, value("SELECT count(*) FROM comps WHERE designator = 'R1'"), "a component cut by the crop stays for its kept pad");
        // The crop is 0.3 wide by 0.25 high in picture fractions, so the photo's aspect becomes
        // 1.2 times what it was, within 0.1.
        assertEquals(1.2 * aspect, TestApp.fx(() -> mp._picture1.getWidth() / mp._picture1.getHeight()), 0.1);
    }

    @Test
    void removeAllNetsClearsTheNetOfEveryPadAfterConfirmation() throws Exception {
        open();
        TestApp.fxRun(() -> mp._removeallnets_action());
        TestApp.answer("Уверены ?", "УДАЛИТЬ");
        // Polled because the change comes only after the confirmation; no pad may keep a non-empty
        // net.
        TestApp.waitUntil(() -> q("SELECT count(*) FROM pads WHERE net <> ''") == 0);
        // Clearing the nets leaves all three pads in place.
        assertEquals(3, value("SELECT count(*) FROM pads"));
    }

    @Test
    void clickOnAPadOpensItOnThePadPage() throws Exception {
        open();
        int id = (int) value("SELECT id FROM pads WHERE designator = 'R1-2'");
        // R1-2 lies at 0.6, 0.4; the click is made on the bottom view.
        TestApp.fxRun(() -> click(mp._ziv2, at(mp._ziv2, 0.6, 0.4), PRIMARY));
        // Checked right after fxRun, so the pad page has its pad id by the time the click handlers
        // return.
        assertEquals(id, mp._padpage._currentpadid);
        assertTrue(b4xpages._getnativeparent(mp._padpage).getStage().isShowing());
    }

    @Test
    void zoomAndPanKeepThePicturePointUnderTheMouse() throws Exception {
        open();
        TestApp.fxRun(() -> {
            zoomimageview v = mp._ziv1;
            // The second point is 40 pixels to the right of p and 30 pixels above it, the end of
            // the pan below.
            Point2D p = at(v, 0.3, 0.6), q = p.add(40, -30);
            double width = v._iv.getBoundsInParent().getWidth();
            scroll(v, p, 40);
            scroll(v, p, 40);
            // Two wheel steps of 40 enlarge the drawn picture by more than 1.4 times.
            assertTrue(v._iv.getBoundsInParent().getWidth() > 1.4 * width);
            // Zooming keeps picture point 0.3, 0.6 under the mouse.
            assertUnder(v, p, 0.3, 0.6);
            scroll(v, p, -40);
            assertUnder(v, p, 0.3, 0.6);
            // A plain drag without Shift pans, so the same picture point must follow the mouse to
            // the second point.
            drag(v, p, q, false, true);
            assertUnder(v, q, 0.3, 0.6);
        });
    }

    @Test
    void pictureAndViewPointsMapBothWays() throws Exception {
        open();
        TestApp.fxRun(() -> {
            zoomimageview v = mp._ziv2;
            // Zooming first, so the mapping tested below is not the plain fitted one.
            scroll(v, new Point2D(100, 80), 120);
            mouse(v, MOUSE_MOVED, at(v, 0.25, 0.75), NONE, false);
            // The bottom view's mouse position is recorded on the main page as picture fractions.
            assertEquals(0.25, mp._lastposition2.CurX, 1e-3);
            assertEquals(0.75, mp._lastposition2.CurY, 1e-3);
            zoomimageview._positiontype pos = new zoomimageview._positiontype();
            pos.CurX = 0.6;
            pos.CurY = 0.1;
            // Setting a position from code must move the cursor node to that picture point.
            v.updatePosition(pos);
            Bounds c = v._cursornode.getBoundsInParent();
            assertEquals(0, at(v, 0.6, 0.1).distance(c.getCenterX(), c.getCenterY()), 0.5);
            // Picks the C1-1 pad by its picture x of 0.8.
            zoomimageview._padtype pad = v._pads.values().stream().filter(x -> Math.abs(x.CurX - 0.8) < 1e-6).findFirst().get();
            // The pad node's layout position, not its centre, is placed at the pad's picture
            // point.
            assertEquals(0, at(v, 0.8, 0.8).distance(pad.Node.getLayoutX(), pad.Node.getLayoutY()), 0.5);
        });
    }
}
