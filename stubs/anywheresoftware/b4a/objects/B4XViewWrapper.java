// Stand-in for the B4J runtime's B4XView (a JavaFX node), XUI (message boxes, bitmaps, colors) and B4XBitmap (a JavaFX image).
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.LayoutBuilder;
import anywheresoftware.b4a.objects.streams.File;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.io.OutputStream;

import javafx.embed.swing.SwingFXUtils;
import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Labeled;
import javafx.scene.control.TextInputControl;
import javafx.scene.control.Toggle;
import javafx.scene.control.CheckBox;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.image.WritableImage;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.scene.text.Font;
import javafx.stage.Stage;
import javafx.stage.Window;
import javax.imageio.ImageIO;

public class B4XViewWrapper extends AbsObjectWrapper<Object> {
    private Node node() { return (Node) getObject(); }

    public void LoadLayout(String layoutFile, BA ba) throws Exception {
        LayoutBuilder.loadLayout((Pane) getObject(), layoutFile, ba);
    }

    public double getLeft() { return node().getLayoutX(); }

    public double getTop() { return node().getLayoutY(); }

    public int getWidth() {
        Node n = node();
        return (int) (n instanceof Region ? ((Region) n).getWidth() : n.getBoundsInLocal().getWidth());
    }

    public int getHeight() {
        Node n = node();
        return (int) (n instanceof Region ? ((Region) n).getHeight() : n.getBoundsInLocal().getHeight());
    }

    public void setWidth(double w) {
        Region r = (Region) node();
        r.setPrefWidth(w);
        r.resize(w, r.getHeight());
    }

    public void setHeight(double h) {
        Region r = (Region) node();
        r.setPrefHeight(h);
        r.resize(r.getWidth(), h);
    }

    public boolean getVisible() { return node().isVisible(); }

    public void setVisible(boolean v) { node().setVisible(v); }

    public void setEnabled(boolean e) { node().setDisable(!e); }

    public void setText(String text) {
        if (getObject() instanceof TextInputControl) ((TextInputControl) getObject()).setText(text);
        else ((Labeled) getObject()).setText(text);
    }

    public void setTextSize(double size) {
        if (getObject() instanceof Labeled) ((Labeled) getObject()).setFont(Font.font(size));
        else ((TextInputControl) getObject()).setFont(Font.font(size));
    }

    public void setEditTextHint(String hint) { ((TextInputControl) getObject()).setPromptText(hint); }

    public boolean getChecked() {
        if (getObject() instanceof CheckBox) return ((CheckBox) getObject()).isSelected();
        return ((Toggle) getObject()).isSelected();
    }

    public void setChecked(boolean checked) {
        if (getObject() instanceof CheckBox) ((CheckBox) getObject()).setSelected(checked);
        else ((Toggle) getObject()).setSelected(checked);
    }

    public B4XBitmapWrapper GetBitmap() {
        B4XBitmapWrapper b = new B4XBitmapWrapper();
        b.setObject(((ImageView) getObject()).getImage());
        return b;
    }

    public void SetBitmap(Object image) { ((ImageView) getObject()).setImage((Image) image); }

    public static class B4XFont extends AbsObjectWrapper<Font> {
    }

    public static class XUI {
        public static final int Color_Red = 0xFFFF0000;
        public static final int Color_Green = 0xFF00FF00;
        public static final int DialogResponse_Positive = -1;
        public static final int DialogResponse_Negative = -2;
        public static final int DialogResponse_Cancel = -3;

        public int Color_RGB(int r, int g, int b) { return 0xFF000000 | (r << 16) | (g << 8) | b; }

        public B4XFont CreateDefaultFont(float size) {
            B4XFont f = new B4XFont();
            f.setObject(Font.font(size));
            return f;
        }

        public static B4XViewWrapper CreatePanel(BA ba, String eventName) {
            // eventName is ignored in this stub, so the panel raises no events; XUI.CreatePanel in
            // B4J raises the panel's events under that name.
            B4XViewWrapper v = new B4XViewWrapper();
            v.setObject(new Pane());
            return v;
        }

        public B4XBitmapWrapper LoadBitmap(String dir, String fileName) throws Exception {
            B4XBitmapWrapper b = new B4XBitmapWrapper();
            try (InputStream in = File.OpenInputStream(dir, fileName)) {
                b.setObject(new Image(in));
            }
            return b;
        }

        public void MsgboxAsync(BA ba, String message, String title) {
            Msgbox2Async(ba, message, title, "OK", "", "", null);
        }

        /**
         * Shows a non-modal message; the answer is raised as Msgbox_Result(-1 positive, -2 negative,
         * -3 cancel) with the returned object as the sender.
         */
        public static Object Msgbox2Async(BA ba, String message, String title, String positive, String cancel, String negative, Image icon) {
            // icon is never used in this stub, so no icon is shown; B4J XUI shows the given icon
            // in the dialog.
            Alert alert = messageAlert(message, title, positive, cancel, negative);
            // above the window that asked for it, centred on it
            Window.getWindows().stream().filter(w -> w instanceof Stage && w.isShowing() && w.isFocused()).findFirst().ifPresent(alert::initOwner);
            Object sender = alert;
            alert.setOnHidden(e -> ba.raiseEvent(sender, "msgbox_result", responseOf(alert.getResult())));
            alert.show();
            return sender;
        }

        /** An alert with the given buttons (empty texts are left out). */
        public static Alert messageAlert(String message, String title, String positive, String cancel, String negative) {
            Alert alert = new Alert(Alert.AlertType.NONE, message);
            alert.setTitle(title);
            alert.setHeaderText(null);
            if (!positive.isEmpty()) alert.getButtonTypes().add(new ButtonType(positive, ButtonBar.ButtonData.YES));
            if (!negative.isEmpty()) alert.getButtonTypes().add(new ButtonType(negative, ButtonBar.ButtonData.NO));
            alert.getButtonTypes().add(new ButtonType(cancel.isEmpty() ? "Cancel" : cancel, ButtonBar.ButtonData.CANCEL_CLOSE));
            if (cancel.isEmpty()) alert.getDialogPane().lookupButton(alert.getButtonTypes().get(alert.getButtonTypes().size() - 1)).setVisible(false);
            for (ButtonType b : alert.getButtonTypes()) ((Region) alert.getDialogPane().lookupButton(b)).setMinWidth(Region.USE_PREF_SIZE);
            return alert;
        }

        public static int responseOf(ButtonType b) {
            if (b == null || b.getButtonData() == ButtonBar.ButtonData.CANCEL_CLOSE) return DialogResponse_Cancel;
            return b.getButtonData() == ButtonBar.ButtonData.YES ? DialogResponse_Positive : DialogResponse_Negative;
        }
    }

    public static class B4XBitmapWrapper extends AbsObjectWrapper<Image> {
        public double getWidth() { return getObject().getWidth(); }

        public double getHeight() { return getObject().getHeight(); }

        public B4XBitmapWrapper Crop(int left, int top, int width, int height) {
            B4XBitmapWrapper b = new B4XBitmapWrapper();
            b.setObject(new WritableImage(getObject().getPixelReader(), left, top, width, height));
            return b;
        }

        /** Scales to width x height, or to fit inside them when keepAspectRatio is set. */
        public B4XBitmapWrapper Resize(int width, int height, boolean keepAspectRatio) {
            double w = width, h = height;
            if (keepAspectRatio) {
                double scale = Math.min(width / getWidth(), height / getHeight());
                w = Math.max(1, Math.round(getWidth() * scale));
                h = Math.max(1, Math.round(getHeight() * scale));
            }
            ImageView v = new ImageView(getObject());
            v.setFitWidth(w);
            v.setFitHeight(h);
            v.setSmooth(true);
            B4XBitmapWrapper b = new B4XBitmapWrapper();
            b.setObject(v.snapshot(null, null));
            return b;
        }

        /** Encodes as "JPEG" (quality 0-100) or "PNG". */
        public void WriteToStream(OutputStream out, int quality, String format) throws Exception {
            BufferedImage src = SwingFXUtils.fromFXImage(getObject(), null);
            if (format.equalsIgnoreCase("JPEG")) {
                BufferedImage rgb = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_RGB);
                rgb.getGraphics().drawImage(src, 0, 0, java.awt.Color.WHITE, null);
                javax.imageio.ImageWriter w = ImageIO.getImageWritersByFormatName("jpeg").next();
                javax.imageio.ImageWriteParam p = w.getDefaultWriteParam();
                p.setCompressionMode(javax.imageio.ImageWriteParam.MODE_EXPLICIT);
                p.setCompressionQuality(quality / 100f);
                try (javax.imageio.stream.ImageOutputStream ios = ImageIO.createImageOutputStream(out)) {
                    w.setOutput(ios);
                    w.write(null, new javax.imageio.IIOImage(rgb, null, null), p);
                }
                w.dispose();
            } else {
                ImageIO.write(src, "png", out);
            }
        }
    }
}
