/*
 * Exercises the two sync pages against projects built by TestApp.project. The pages are driven
 * through their own click and text handlers on the FX thread, and results are read back from the
 * zoom views' bitmaps and from the project database. Message boxes are answered by title and
 * button label through TestApp.answer, and each test closes its project so the shared main page is
 * left without one. The cursor tests swap mp._ziv1 or mp._ziv2 for copies whose _getposition
 * returns fixed fractions and put the real views back in finally blocks. The bitmap test calls the
 * others helpers directly on a synthetic image.
 */
package zalravik.pcbcomparer2;

import static org.junit.jupiter.api.Assertions.*;

import anywheresoftware.b4a.objects.B4XViewWrapper;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import javafx.scene.image.Image;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;
import org.junit.jupiter.api.Test;

/** Layer sync ("PicturesSyncPage", bmp_sync) and cursor sync ("CursorSyncPage", layers_sync). */
class SyncPagesTest {

    /** Ctrl+P as a user uses it: layer 2 turned by a typed angle, a letter refused, cropped to the selection, saved into the project. */
    @Test
    void layerSyncTurnsCropsAndSavesTheChosenLayer() throws Exception {
        b4xmainpage mp = TestApp.start();
        String path = TestApp.project(400, 300, new String[][]{{"R1.1", "GND", "R1", "0.5", "0.5"}});
        bmp_sync page = mp._bmpsync;
        TestApp.fxRun(() -> {
            mp._openprojectfile(path);
            mp._syncpictures_action();
            page._rbpicture2.setChecked(true);
            page._txtrotation._settext("90");
        });
        // A 90 degree turn swaps the sides: the 400 by 300 layer shows as 300 wide and 400 high,
        // while layer 1 keeps its own width.
        double w = TestApp.fx(() -> mp._picture2.getWidth()), h = TestApp.fx(() -> mp._picture2.getHeight());
        Image turned = image(mp._ziv2);
        assertEquals(h, turned.getWidth(), 1);
        assertEquals(w, turned.getHeight(), 1);
        assertEquals(TestApp.fx(() -> mp._picture1.getWidth()), image(mp._ziv1).getWidth(), 1);
        // A non-numeric angle is cleared from the field, and the view keeps the very same image
        // object, so nothing was rebuilt.
        TestApp.fxRun(() -> page._txtrotation._settext("9a"));
        assertEquals("", TestApp.fx(() -> page._txtrotation._gettext()));
        assertSame(turned, image(mp._ziv2));
        TestApp.fxRun(() -> {
            // Selecting pad 1 in mp._list without a crop rectangle must not bring up the
            // confirmation box.
            mp._list = anywheresoftware.b4a.keywords.Common.ArrayToList(new int[]{1});
            page._butcrop_click();
        });
        assertNull(TestApp.fx(() -> TestApp.alert("Уверены ?")), "a selected pad without a rectangle has nothing to crop to");
        // the mark at 0.25/0.25 is now at 0.75/0.25; the selection's center holds it
        TestApp.fxRun(() -> {
            // The rectangle is given in fractions of the shown layer: it starts at x 0.5 and is
            // half as wide and half as high; y is left as it was.
            mp._croprect.x = 0.5;
            mp._croprect.w = 0.5;
            mp._croprect.h = 0.5;
            page._butcrop_click();
        });
        TestApp.answer("Уверены ?", "ДА");
        // Cropping happens only after the answer, so the width is polled until it falls below 0.6
        // of the turned width h (300 here). A finished crop also sets the rectangle's width back
        // to 0.
        TestApp.waitUntil(() -> image(mp._ziv2).getWidth() < h * 0.6);
        assertEquals(0, TestApp.fx(() -> mp._croprect.w));
        TestApp.fxRun(page::_butnext_click);
        TestApp.answer("Внимание:", "Сохранить");
        TestApp.waitUntil(() -> !b4xpages._getnativeparent(page).getStage().isShowing());
        Image saved = TestApp.fx(() -> db._loadimage(db._db, "layers", "img", 2).getObject());
        // The saved layer keeps both the turn and the crop: h*0.5 = 150 wide and w*0.5 = 200 high.
        // Its centre pixel is the black mark, not the dark green of the layer.
        assertEquals((int) (h * 0.5), saved.getWidth(), 1);
        assertEquals((int) (w * 0.5), saved.getHeight(), 1);
        assertTrue(saved.getPixelReader().getColor((int) saved.getWidth() / 2, (int) saved.getHeight() / 2).getGreen() < 0.2);
        // Saving through the leave dialog clears the page's dirty flag.
        assertFalse(page._dirty);
        TestApp.fxRun(mp::_close_project_action);
    }

    /** Each field rebuilds the chosen layer from its original as loaded; undo of one layer shows that original again. */
    @Test
    void editsStartFromTheOriginalAndUndoRestoresIt() throws Exception {
        b4xmainpage mp = TestApp.start();
        String path = TestApp.project(400, 300, new String[0][]);
        bmp_sync page = mp._bmpsync;
        TestApp.fxRun(() -> {
            mp._openprojectfile(path);
            mp._syncpictures_action();
            page._rbpicture2.setChecked(true);
        });
        assertFalse(page._dirty);
        B4XViewWrapper.B4XBitmapWrapper original = mp._picture2;
        double w = TestApp.fx(original::getWidth), h = TestApp.fx(original::getHeight);
        // Left 10 widens the layer by 10 percent, so 400 becomes 440.
        TestApp.fxRun(() -> page._txtleft._settext("10"));
        assertEquals(w * 1.1, image(mp._ziv2).getWidth(), 1);
        // Width 50 with the aspect box checked halves both sides to 200 by 150. After the box is
        // unchecked, only the width stays halved and the height returns to 300.
        TestApp.fxRun(() -> page._txtwidth._settext("50"));
        assertEquals(w * 0.5, image(mp._ziv2).getWidth(), 1);
        assertEquals(h * 0.5, image(mp._ziv2).getHeight(), 1);
        TestApp.fxRun(() -> page._chkaspect.setChecked(false));
        assertEquals(w * 0.5, image(mp._ziv2).getWidth(), 1);
        assertEquals(h, image(mp._ziv2).getHeight(), 1);
        // Edits only change what the view shows; mp._picture2 stays the same object, and the page
        // is marked dirty.
        assertSame(original, mp._picture2);
        assertTrue(page._dirty);
        TestApp.fxRun(page::_butundo_click);
        // Undo asks which layer to restore; "Низ" picks the bottom one, and the view then shows
        // the loaded original object itself.
        TestApp.answer("Undo:", "Низ");
        TestApp.waitUntil(() -> image(mp._ziv2) == original.getObject());
        TestApp.fxRun(() -> page._txtrotation._settext("90"));
        TestApp.fxRun(page::_butnext_click);
        // Leaving without saving after another turn puts the project's photos back into the views.
        TestApp.answer("Внимание:", "НЕ СОХРАНЯТЬ");
        TestApp.waitUntil(() -> !b4xpages._getnativeparent(page).getStage().isShowing());
        assertSame(mp._picture2.getObject(), image(mp._ziv2), "not saved: the views show the project's photos again");
        TestApp.fxRun(mp::_close_project_action);
    }

    /** others: rotation keeps the picture whole and centered on a canvas that holds it; resize and expand by percent. */
    @Test
    void bitmapRotationResizeAndExpand() throws Exception {
        B4XViewWrapper.B4XBitmapWrapper bmp = new B4XViewWrapper.B4XBitmapWrapper();
        bmp.setObject(TestApp.fx(() -> {
            javafx.scene.image.WritableImage img = new javafx.scene.image.WritableImage(400, 200);
            for (int y = 0; y < 200; y++)
                for (int x = 0; x < 400; x++)
                    img.getPixelWriter().setColor(x, y, Math.abs(x - 200) < 4 && Math.abs(y - 100) < 4 ? Color.BLACK : Color.RED);
            return img;
        }));
        // Each case holds an angle, an expected width and an expected height. At 10 degrees the
        // canvas is the rotated bounding box: 400·cos10 + 200·sin10 ≈ 393.9 + 34.7 = 428.6 wide,
        // and 400·sin10 + 200·cos10 ≈ 69.5 + 197.0 ≈ 266.4 high.
        double[][] cases = {{0, 400, 200}, {90, 200, 400}, {180, 400, 200}, {10, 428.6, 266.4}};
        for (double[] c : cases) {
            Image r = TestApp.fx(() -> others._rotatebitmap(bmp, (float) c[0]).getObject());
            assertEquals(c[1], r.getWidth(), 1, "width at " + c[0]);
            assertEquals(c[2], r.getHeight(), 1, "height at " + c[0]);
            // The black mark sits at the source centre. Averaging the centres of all opaque pixels
            // with little red finds where it landed. The red background and the transparent
            // corners are both excluded by the two tests.
            double sx = 0, sy = 0, n = 0;
            for (int y = 0; y < r.getHeight(); y++)
                for (int x = 0; x < r.getWidth(); x++) {
                    Color p = r.getPixelReader().getColor(x, y);
                    if (p.getOpacity() > 0.9 && p.getRed() < 0.3) { sx += x + 0.5; sy += y + 0.5; n++; }
                }
            assertTrue(n > 30, "mark at " + c[0]);
            assertEquals(r.getWidth() / 2, sx / n, 1, "center x at " + c[0]);
            assertEquals(r.getHeight() / 2, sy / n, 1, "center y at " + c[0]);
        }
        // _resizebitmap takes percentages. 50/100 with aspect kept gives 200 by 100, 50/100
        // without it gives 200 by 200, and 0/0 leaves 400 by 200.
        assertSize(200, 100, TestApp.fx(() -> others._resizebitmap(bmp, 50, 100, true)));
        assertSize(200, 200, TestApp.fx(() -> others._resizebitmap(bmp, 50, 100, false)));
        assertSize(400, 200, TestApp.fx(() -> others._resizebitmap(bmp, 0, 0, false)));
        // Expanding by 10 and 20 percent adds 400·0.1 = 40 and 200·0.2 = 40 pixels. The new area
        // lies before the picture: pixel 39,39 is transparent, while 41,41 is the picture's red.
        B4XViewWrapper.B4XBitmapWrapper moved = TestApp.fx(() -> others._expandbitmap(bmp, 10, 20));
        assertSize(440, 240, moved);
        assertEquals(0, moved.getObject().getPixelReader().getColor(39, 39).getOpacity(), 0.01);
        assertEquals(Color.RED, moved.getObject().getPixelReader().getColor(41, 41));
    }

    /**
     * Ctrl+Q with the mouse: while the page is open a move leaves the cursors and a click places them (a click on a
     * pad opens nothing); the factors follow from the two points, are saved, and once the page is closed a move on
     * the top view puts the bottom cursor there by them; the reset puts them back to 1.
     */
    @Test
    void cursorSyncSetsTheFactorsAndResetPutsThemBack() throws Exception {
        b4xmainpage mp = TestApp.start();
        String path = TestApp.project(400, 300, new String[][]{{"R1.1", "GND", "R1", "0.2", "0.4"}});
        layers_sync page = mp._layerssync;
        zoomimageview real1 = mp._ziv1, real2 = mp._ziv2;
        try {
            TestApp.fxRun(() -> {
                mp._openprojectfile(path);
                // A factor of 3 set beforehand shows that opening the page resets the factors to
                // 1.
                others._x_per = 3;
                mp._padpage._currentpadid = 0;
                mp._synccursors_action();
                assertEquals(1, others._x_per);
                ZoomImageViewTest.click(mp._ziv1, ZoomImageViewTest.at(mp._ziv1, 0.2, 0.4), MouseButton.PRIMARY);
                ZoomImageViewTest.click(mp._ziv2, ZoomImageViewTest.at(mp._ziv2, 0.3, 0.2), MouseButton.PRIMARY);
                // While the page is open, a move after the two clicks must not shift either
                // cursor.
                ZoomImageViewTest.mouse(mp._ziv1, MouseEvent.MOUSE_MOVED, ZoomImageViewTest.at(mp._ziv1, 0.9, 0.9), MouseButton.NONE, false);
                assertTrue(ZoomImageViewTest.cursorAt(mp._ziv1, 0.2, 0.4));
                assertTrue(ZoomImageViewTest.cursorAt(mp._ziv2, 0.3, 0.2));
                // The first click landed on the pad at 0.2/0.4, yet the current pad id stays 0, so
                // clicks on this page do not open pads.
                assertEquals(0, mp._padpage._currentpadid);
                page._butnext_click();
                // Zeroing the factor and then reloading the settings shows that the values
                // asserted next were stored, not just left in memory.
                others._x_per = 0;
                others._load_general_settings();
            });
            // The factors follow from the two points: 0.3/0.2 = 1.5 in x and 0.2/0.4 = 0.5 in y.
            assertEquals(1.5, others._x_per, 1e-6);
            assertEquals(0.5, others._y_per, 1e-6);
            assertFalse(TestApp.fx(() -> b4xpages._getnativeparent(page).getStage().isShowing()));
            TestApp.fxRun(() -> ZoomImageViewTest.mouse(mp._ziv1, MouseEvent.MOUSE_MOVED, ZoomImageViewTest.at(mp._ziv1, 0.4, 0.6), MouseButton.NONE, false));
            assertTrue(TestApp.fx(() -> ZoomImageViewTest.cursorAt(mp._ziv1, 0.4, 0.6)));
            // With the page closed, a move to 0.4/0.6 on the top view puts the bottom cursor at
            // 0.4·1.5 = 0.6 and 0.6·0.5 = 0.3. The bottom view follows asynchronously, so this is
            // polled.
            TestApp.waitUntil(() -> ZoomImageViewTest.cursorAt(mp._ziv2, 0.6, 0.3));
            // a cursor at 0 gives no factor: both stay 1
            TestApp.fxRun(() -> {
                mp._synccursors_action();
                mp._ziv1 = cursorAt(real1, 0, 0.4);
                page._butnext_click();
            });
            assertEquals(1, others._x_per);
            assertEquals(1, others._y_per);
            TestApp.fxRun(() -> {
                others._x_per = 2;
                // Reset runs with a factor of 2 in memory; reloading afterwards shows that the
                // stored value is 1 again.
                mp._resetcursors_action();
                others._x_per = 0;
                others._load_general_settings();
            });
            assertEquals(1, others._x_per);
        } finally {
            mp._ziv1 = real1;
            mp._ziv2 = real2;
            TestApp.fxRun(mp::_close_project_action);
        }
    }

    /** "Move pad" hands the pad id over; the page then stores the two cursor positions as that pad's place. */
    @Test
    void padMoveModeStoresTheCursorsAsThePadsPlace() throws Exception {
        b4xmainpage mp = TestApp.start();
        String path = TestApp.project(400, 300, new String[][]{{"R1.1", "GND", "R1", "0.5", "0.5"}, {"R1.2", "VCC", "R1", "0.6", "0.5"}});
        layers_sync page = mp._layerssync;
        zoomimageview real1 = mp._ziv1, real2 = mp._ziv2;
        try {
            TestApp.fxRun(() -> {
                mp._openprojectfile(path);
                // The pad id is set before the page is shown. Showing it puts that id into the
                // title and leaves one entry in mp._list.
                page._padid = 2;
                b4xpages._showpage("CursorSyncPage");
                assertEquals("Передвинуть контакт: #2", b4xpages._getnativeparent(page).getStage().getTitle());
                assertEquals(1, mp._list.getSize());
                mp._ziv1 = cursorAt(real1, 0.1, 0.2);
                mp._ziv2 = cursorAt(real2, 0.3, 0.4);
                page._butnext_click();
            });
        } finally {
            mp._ziv1 = real1;
            mp._ziv2 = real2;
        }
        // Only pad 2 takes the two cursor positions as its place on both sides, and pad 1 keeps
        // 0.5. After storing, the page resets _padid to 0.
        String moved = TestApp.fx(() -> db._db.ExecQuerySingleResult("SELECT x1 || ' ' || y1 || ' ' || x2 || ' ' || y2 FROM pads WHERE id = 2"));
        assertEquals("0.1 0.2 0.3 0.4", moved);
        assertEquals("0.5", TestApp.fx(() -> db._db.ExecQuerySingleResult("SELECT x1 FROM pads WHERE id = 1")));
        assertEquals(0, page._padid);
        TestApp.fxRun(mp::_close_project_action);
    }

    /** A copy of the view whose cursor stands at x, y: what the page reads through _getposition. */
    private static zoomimageview cursorAt(zoomimageview v, double x, double y) throws Exception {
        zoomimageview c = new zoomimageview() {
            @Override
            public _positiontype _getposition() {
                return pos(x, y);
            }
        };
        // Every instance field declared in zoomimageview is copied from the real view, so the copy
        // shares its image view and state, with only _getposition overridden. Static fields are
        // skipped because they are shared anyway.
        for (Field f : zoomimageview.class.getDeclaredFields())
            if (!Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                f.set(c, f.get(v));
            }
        return c;
    }

    private static zoomimageview._positiontype pos(double x, double y) {
        // The position record is initialized before the fractions are set.
        zoomimageview._positiontype p = new zoomimageview._positiontype();
        p.Initialize();
        p.CurX = x;
        p.CurY = y;
        return p;
    }

    private static Image image(zoomimageview v) {
        // This is the bitmap the view currently shows, which may differ from the layer held in
        // mp._picture1 or mp._picture2.
        return (Image) v._imageview.GetBitmap().getObject();
    }

    private static void assertSize(double w, double h, B4XViewWrapper.B4XBitmapWrapper b) {
        assertEquals(w, b.getWidth(), 1);
        assertEquals(h, b.getHeight(), 1);
    }
}
