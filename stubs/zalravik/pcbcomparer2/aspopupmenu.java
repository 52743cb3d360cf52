// Stand-in for the ASPopupMenu class: a popup list of items (with optional titles) that raises <event>_ItemClicked(Index, Tag).
package zalravik.pcbcomparer2;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.CustomMenuItem;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;

public class aspopupmenu {
    private BA ba;
    private Object callback;
    private String eventName;
    private Node parent;
    private ContextMenu menu;
    private int items;
    private final ItemLabelProperties labelProperties = new ItemLabelProperties();
    /** Space between the items, in pixels. */
    public int _gap, _spacing;

    public static class ItemLabelProperties {
        public B4XViewWrapper.B4XFont xFont;
    }

    public void _initialize(BA ba, B4XViewWrapper parent, Object callback, String eventName) {
        this.ba = ba;
        this.callback = callback;
        this.eventName = eventName;
        this.parent = (Node) parent.getObject();
        if (menu != null) menu.hide();
        menu = new ContextMenu();
        items = 0;
    }

    public boolean IsInitialized() { return menu != null; }

    public ItemLabelProperties _getitemlabelproperties() { return labelProperties; }

    /** Removes every item and title. */
    public void _clear() {
        menu.getItems().clear();
        items = 0;
    }

    /** Adds an item; clicking it raises ItemClicked with its index and tag. */
    public void _additem(String text, Object tag) {
        int index = items++;
        Label l = label(text);
        CustomMenuItem m = new CustomMenuItem(l, true);
        m.setOnAction(e -> ba.raiseEvent(this, eventName + "_itemclicked", index, tag));
        menu.getItems().add(m);
    }

    /** Adds a title line, which is not an item. */
    public void _addtitle(String title, int height) {
        Label l = label(title);
        l.setMinHeight(height);
        l.setStyle(l.getStyle() + "-fx-font-weight: bold;");
        MenuItem m = new CustomMenuItem(l, false);
        m.setDisable(true);
        menu.getItems().add(m);
    }

    private Label label(String text) {
        Label l = new Label(text);
        if (labelProperties.xFont != null) l.setFont(labelProperties.xFont.getObject());
        return l;
    }

    /** The spacing and width set after the items were added apply when the menu opens. */
    private void spaceItems(float width) {
        double pad = _spacing / 4.0;
        for (MenuItem m : menu.getItems()) {
            Label l = (Label) ((CustomMenuItem) m).getContent();
            l.setPadding(new javafx.geometry.Insets(pad, 0, pad, 0));
            l.setPrefWidth(width - 30);
        }
    }

    /** Auto hide: Esc closes the menu (a click on an item always does). */
    public void _setautohide(boolean b) { menu.setHideOnEscape(b); }

    /** The menu closes on a click outside it. */
    public void _sethideonclickoutside(boolean b) { menu.setAutoHide(b); }

    /** Opens the menu at x, y of the parent view, width wide. */
    public void showAt(float x, float y, float width) {
        spaceItems(width);
        Point2D p = parent.localToScreen(x, y);
        menu.show(parent, p.getX(), p.getY());
    }

    /** Opens the menu at the top left corner of the view. */
    public void _openmenu(B4XViewWrapper view, float width) {
        Node n = (Node) view.getObject();
        spaceItems(width);
        Point2D p = n.localToScreen(0, 0);
        menu.show(n, p.getX(), p.getY());
    }

    /** Closes the menu. */
    public void _closemenu() { menu.hide(); }

    /** Whether the menu is open. */
    public boolean _getisopen() { return menu.isShowing(); }
}
