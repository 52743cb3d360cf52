// Stand-in for the B4J runtime's B4XCanvas: draws on a JavaFX Canvas the size of the given panel.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;
import javafx.scene.SnapshotParameters;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.image.Image;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;

public class B4XCanvas {
    private Canvas canvas;

    public void Initialize(BA ba, B4XViewWrapper view) {
        // The canvas here is never added to the panel, so drawings reach the screen only through
        // CreateBitmap; the B4J B4XCanvas adds its canvas node to the view it is given.
        Region r = (Region) view.getObject();
        canvas = new Canvas(Math.max(1, Math.round(r.getPrefWidth())), Math.max(1, Math.round(r.getPrefHeight())));
    }

    public void DrawBitmap(Object image, B4XRect rect) {
        canvas.getGraphicsContext2D().drawImage((Image) image, rect.left, rect.top, rect.right - rect.left, rect.bottom - rect.top);
    }

    /** Draws the image into rect, turned by degrees around the rect's center. */
    public void DrawBitmapRotated(Object image, B4XRect rect, float degrees) {
        GraphicsContext g = canvas.getGraphicsContext2D();
        g.save();
        double cx = (rect.left + rect.right) / 2, cy = (rect.top + rect.bottom) / 2;
        g.translate(cx, cy);
        g.rotate(degrees);
        g.drawImage((Image) image, rect.left - cx, rect.top - cy, rect.right - rect.left, rect.bottom - rect.top);
        g.restore();
    }

    public void Invalidate() {
    }

    public B4XViewWrapper.B4XBitmapWrapper CreateBitmap() {
        SnapshotParameters p = new SnapshotParameters();
        p.setFill(Color.TRANSPARENT);
        B4XViewWrapper.B4XBitmapWrapper b = new B4XViewWrapper.B4XBitmapWrapper();
        b.setObject(canvas.snapshot(p, null));
        return b;
    }

    public void Release() {
        canvas = null;
    }

    public static class B4XRect {
        public float left, top, right, bottom;

        public void Initialize(float left, float top, float right, float bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }
}
