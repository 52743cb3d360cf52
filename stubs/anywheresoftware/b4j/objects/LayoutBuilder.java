// Stand-in for the B4J runtime's layout loader: reads Files/<name>.fxml into a pane, binds each fx:id to the page's field _<id>, wires its events and runs the designer script.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import javafx.beans.value.ChangeListener;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextInputControl;
import javafx.scene.control.ToggleButton;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;

public class LayoutBuilder {

    public static void loadLayout(Pane parent, String name, BA ba) throws Exception {
        // This stub reads an FXML file from the class path, unlike B4J, which loads the layout
        // files made by its own designer.
        Pane loaded = FXMLLoader.load(LayoutBuilder.class.getClassLoader().getResource("Files/" + name + ".fxml"));
        ArrayList<Node> children = new ArrayList<>(loaded.getChildren());
        loaded.getChildren().clear();
        parent.getChildren().addAll(children);
        LayoutData ld = new LayoutData();
        for (Node n : children) bind(n, ba, ld);
        Method script = designerScript(ba, name);
        if (script == null) return;
        Runnable run = () -> {
            try {
                script.invoke(null, ba, parent, new LayoutValues(), ld, (int) parent.getWidth(), (int) parent.getHeight(), 1f);
            } catch (Exception e) {
                BA.printException(e, true);
            }
        };
        ChangeListener<Number> onResize = (o, a, b) -> run.run();
        parent.widthProperty().addListener(onResize);
        parent.heightProperty().addListener(onResize);
        run.run();
    }

    private static Method designerScript(BA ba, String name) {
        try {
            String pkg = ba.target == null ? BA.packageName : ba.target.getClass().getPackageName();
            return Class.forName(pkg + ".designerscripts.LS_" + name.toLowerCase()).getMethod("LS_general", BA.class, Node.class,
                    LayoutValues.class, LayoutData.class, int.class, int.class, float.class);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            return null;
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void bind(Node n, BA ba, LayoutData ld) throws Exception {
        String id = n.getId();
        if (id != null && !id.isEmpty()) {
            ld.views.put(id.toLowerCase(), n);
            // A view whose id has no matching public field on the page makes getField throw here,
            // so the whole load fails; B4J binds only the views the page declares and leaves the
            // rest unbound.
            Field f = ba.target.getClass().getField("_" + id.toLowerCase());
            if (n.getUserData() instanceof String) {
                // a custom view: the class named by userData builds itself on the base pane
                Object view = Class.forName(ba.target.getClass().getPackageName() + "." + n.getUserData()).getDeclaredConstructor().newInstance();
                view.getClass().getMethod("_initialize", BA.class, Object.class, String.class).invoke(view, ba, ba.target, id);
                // The custom view gets an empty props map and a new, blank label in this stub; B4J
                // passes the custom properties and text set in the designer.
                Map props = new Map();
                props.Initialize();
                view.getClass().getMethod("_designercreateview", Object.class, Object.class, Map.class).invoke(view, n, new Label(), props);
                f.set(ba.target, view);
                return;
            }
            AbsObjectWrapper w = (AbsObjectWrapper) f.getType().getDeclaredConstructor().newInstance();
            w.setObject(n);
            f.set(ba.target, w);
            wireEvents(n, ba, id.toLowerCase());
        }
        if (n instanceof Parent && !(n instanceof javafx.scene.control.Control))
            for (Node c : ((Parent) n).getChildrenUnmodifiable()) bind(c, ba, ld);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void wireEvents(Node n, BA ba, String id) {
        if (n instanceof CheckBox || n instanceof ToggleButton) {
            javafx.beans.property.BooleanProperty p = n instanceof CheckBox ? ((CheckBox) n).selectedProperty() : ((ToggleButton) n).selectedProperty();
            p.addListener((o, a, b) -> ba.raiseEvent(n, id + "_checkedchange", b));
        } else if (n instanceof ButtonBase) {
            ((ButtonBase) n).setOnAction(e -> ba.raiseEvent(n, id + "_click"));
        } else if (n instanceof ComboBox) {
            ComboBox c = (ComboBox) n;
            c.getSelectionModel().selectedIndexProperty().addListener((o, a, b) ->
                    ba.raiseEvent(n, id + "_selectedindexchanged", b, c.getSelectionModel().getSelectedItem()));
            c.valueProperty().addListener((o, a, b) -> ba.raiseEvent(n, id + "_valuechanged", b));
        } else if (n instanceof TextInputControl) {
            ((TextInputControl) n).textProperty().addListener((o, a, b) -> ba.raiseEvent(n, id + "_textchanged", a, b));
        }
    }

    /** The views of a loaded layout by name, as the designer scripts reach them. */
    public static class LayoutData {
        final HashMap<String, Node> views = new HashMap<>();

        public LayoutView get(String name) { return new LayoutView(views.get(name.toLowerCase())); }
    }

    public static class LayoutView {
        private final Node node;

        LayoutView(Node node) { this.node = node; }

        public double getTop() { return node.getLayoutY(); }

        public void setTop(int top) { node.setLayoutY(top); }

        public void setLeft(double left) { node.setLayoutX(left); }

        public double getPrefHeight() {
            Region r = (Region) node;
            return r.getPrefHeight() >= 0 ? r.getPrefHeight() : r.prefHeight(-1);
        }

        public void setPrefHeight(int h) { ((Region) node).setPrefHeight(Math.max(0, h)); }

        public void setPrefWidth(int w) { ((Region) node).setPrefWidth(Math.max(0, w)); }
    }
}
