// Stand-in for the B4J runtime's menu wrappers: a menu item raises <event>_Action on its BA.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;

public class MenuItemWrapper {
    public static class ConcreteMenuItemWrapper extends AbsObjectWrapper<MenuItem> {
        public void Initialize(BA ba, String text, String eventName) {
            MenuItem m = new MenuItem(text);
            if (!eventName.isEmpty()) m.setOnAction(e -> ba.raiseEvent(m, eventName + "_action"));
            setObject(m);
        }
    }

    public static class MenuWrapper extends AbsObjectWrapper<Menu> {
        public void Initialize(BA ba, String text, String eventName) { setObject(new Menu(text)); }

        public List getMenuItems() {
            List l = new List();
            l.setObject(getObject().getItems());
            return l;
        }
    }

    public static class MenuBarWrapper extends AbsObjectWrapper<MenuBar> {
        public List getMenus() {
            List l = new List();
            l.setObject(getObject().getMenus());
            return l;
        }
    }
}
