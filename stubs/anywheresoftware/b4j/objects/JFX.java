// Stand-in for the B4J runtime's JFX module: images from files, blocking message boxes, screens, the clipboard and external documents.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.streams.File;
import java.io.InputStream;
import javafx.scene.control.Alert;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.stage.Screen;

public class JFX {
    public final Object MSGBOX_WARNING = Alert.AlertType.WARNING;

    public static ImageViewWrapper.ImageWrapper LoadImage(String dir, String fileName) throws Exception {
        ImageViewWrapper.ImageWrapper w = new ImageViewWrapper.ImageWrapper();
        try (InputStream in = File.OpenInputStream(dir, fileName)) {
            w.Initialize2(in);
        }
        return w;
    }

    /** Blocks until answered; returns -1 (positive), -2 (negative) or -3 (cancel). */
    public int Msgbox2(Form owner, String message, String title, String positive, String cancel, String negative, Object icon) {
        // The icon argument is ignored in this stub; in B4J it sets the kind of the alert, such as
        // MSGBOX_WARNING.
        Alert alert = B4XViewWrapper.XUI.messageAlert(message, title, positive, cancel, negative);
        if (owner != null && owner.getStage().isShowing()) alert.initOwner(owner.getStage());
        return B4XViewWrapper.XUI.responseOf(alert.showAndWait().orElse(null));
    }

    public void ShowExternalDocument(String uri) { FxBA.application.getHostServices().showDocument(uri); }

    public static BA.IterableList getScreens() { return new BA.IterableList(Screen.getScreens()); }

    public static class ScreenWrapper extends AbsObjectWrapper<Screen> {
        public double getMinX() { return getObject().getVisualBounds().getMinX(); }

        public double getMinY() { return getObject().getVisualBounds().getMinY(); }

        public double getMaxX() { return getObject().getVisualBounds().getMaxX(); }

        public double getMaxY() { return getObject().getVisualBounds().getMaxY(); }
    }

    public static class ClipboardWrapper {
        public static void SetString(String text) {
            ClipboardContent c = new ClipboardContent();
            c.putString(text);
            Clipboard.getSystemClipboard().setContent(c);
        }
    }
}
