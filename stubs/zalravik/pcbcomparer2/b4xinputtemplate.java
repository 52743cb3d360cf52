// Stand-in for the XUI Views B4XInputTemplate: a title label and a text field; Text holds what was typed once the dialog is answered.
package zalravik.pcbcomparer2;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.VBox;

public class b4xinputtemplate {
    public B4XViewWrapper _lbltitle = new B4XViewWrapper();
    public B4XViewWrapper _textfield1 = new B4XViewWrapper();
    public String _text = "";
    final VBox content = new VBox(8);

    public void _initialize(BA ba) {
        Label l = new Label();
        TextField t = new TextField();
        _lbltitle.setObject(l);
        _textfield1.setObject(t);
        content.getChildren().setAll(l, t);
    }
}
