// Stand-in for the B4J runtime's ComboBoxWrapper (a JavaFX ComboBox).
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;
import javafx.scene.control.ComboBox;

@SuppressWarnings({"unchecked", "rawtypes"})
public class ComboBoxWrapper extends AbsObjectWrapper<ComboBox> {
    public List getItems() {
        List l = new List();
        l.setObject(getObject().getItems());
        return l;
    }

    public int getSelectedIndex() { return getObject().getSelectionModel().getSelectedIndex(); }

    public void setSelectedIndex(int index) {
        if (index < 0) getObject().getSelectionModel().clearSelection();
        else getObject().getSelectionModel().select(index);
    }

    public Object getValue() { return getObject().getValue(); }
}
