// Stand-in for the BCToast class: a short message shown at the bottom of a pane, above those still showing, that fades out by itself.
package zalravik.pcbcomparer2;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import javafx.animation.FadeTransition;
import javafx.animation.PauseTransition;
import javafx.animation.SequentialTransition;
import javafx.scene.control.Label;
import javafx.scene.layout.Pane;
import javafx.util.Duration;

public class bctoast {
    private Pane parent;
    /** The fade-out time in milliseconds. */
    public int _duration = 300;

    public void _initialize(BA ba, B4XViewWrapper parent) {
        this.parent = (Pane) parent.getObject();
    }

    /** Shows the text for a time that grows with its length, then fades it out. */
    public void _show(String text) {
        Label l = new Label(text);
        l.setId("toast");
        l.setWrapText(true);
        l.setMaxWidth(Math.max(200, parent.getWidth() * 0.8));
        l.setStyle("-fx-background-color: rgba(40,40,40,0.85); -fx-text-fill: white; -fx-padding: 8 14; -fx-background-radius: 12; -fx-font-size: 14;");
        l.setMouseTransparent(true);
        // above the toasts still showing
        double bottom = parent.getHeight() - 40;
        for (javafx.scene.Node o : parent.getChildren()) if ("toast".equals(o.getId())) bottom = Math.min(bottom, o.getLayoutY() - 6);
        parent.getChildren().add(l);
        l.applyCss();
        l.autosize();
        // The text goes into a plain Label, so BBCode markup shows as typed, unlike BCToast, which
        // draws the message with BCTextEngine.
        l.relocate((parent.getWidth() - l.getWidth()) / 2, bottom - l.getHeight());
        FadeTransition fade = new FadeTransition(Duration.millis(_duration), l);
        fade.setToValue(0);
        SequentialTransition t = new SequentialTransition(new PauseTransition(Duration.millis(2000 + 40 * text.length())), fade);
        t.setOnFinished(e -> parent.getChildren().remove(l));
        t.play();
    }
}
