// Stand-in for the XUI Views B4XLongTextTemplate: Text shown read-only (and selectable) in a B4XDialog.
package zalravik.pcbcomparer2;

import anywheresoftware.b4a.BA;
import javafx.scene.control.TextArea;

public class b4xlongtexttemplate {
    public String _text = "";
    TextArea content;

    public void _initialize(BA ba) {
        content = new TextArea();
        content.setEditable(false);
        content.setWrapText(true);
        content.setPrefSize(520, 260);
    }
}
