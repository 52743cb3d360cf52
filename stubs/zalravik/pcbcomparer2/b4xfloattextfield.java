// Stand-in for the XUI Views B4XFloatTextField custom view: a text field with a small hint above it; raises <event>_TextChanged(Old, New).
package zalravik.pcbcomparer2;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Font;

public class b4xfloattextfield {
    private BA ba;
    private String eventName;
    private final TextField field = new TextField();
    private final Label hint = new Label();
    public String _hinttext = "";
    /** The font of the text. */
    public B4XViewWrapper.B4XFont _textfont;
    /** The size of the hint text. */
    public float _hinttextsize = 11;

    public void _initialize(BA ba, Object callback, String eventName) {
        this.ba = ba;
        this.eventName = eventName;
    }

    /** Builds the view on the base pane of the layout. */
    public void _designercreateview(Object base, Object label, Map props) {
        Pane p = (Pane) base;
        // The hint label always stays above the field in this stub; in B4XFloatTextField the hint
        // sits inside the empty field and moves up once text is typed.
        VBox box = new VBox(0, hint, field);
        box.prefWidthProperty().bind(p.widthProperty());
        p.getChildren().add(box);
        field.textProperty().addListener((o, a, b) -> ba.raiseEvent(this, eventName + "_textchanged", a, b));
        _update();
    }

    public String _gettext() { return field.getText(); }

    public void _settext(String text) { field.setText(text); }

    /** Applies the hint text and the fonts. */
    public void _update() {
        hint.setText(_hinttext);
        hint.setFont(Font.font(_hinttextsize * 0.8));
        field.setPromptText(_hinttext);
        if (_textfont != null) field.setFont(_textfont.getObject());
    }
}
