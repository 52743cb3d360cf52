// Stand-in for the B4J runtime's Form: a JavaFX Stage (kept in the field "stage") with a Pane as root; raises <event>_CloseRequest, _Closed, _Resize, _FocusChanged, _IconifiedChanged.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.BA;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class Form {
    private Stage stage;
    private Pane root;

    /** The main form, over the Stage that JavaFX hands to Application.start. */
    public void initWithStage(BA ba, Stage stage, double width, double height) {
        init(ba, "mainform", stage, width, height);
    }

    /** A new window whose events go to ba under eventName. */
    public void Initialize(BA ba, String eventName, double width, double height) {
        init(ba, eventName, new Stage(), width, height);
    }

    private void init(BA ba, String eventName, Stage stage, double width, double height) {
        this.stage = stage;
        root = new Pane();
        stage.setScene(new Scene(root, width, height));
        if (eventName.isEmpty()) return;
        stage.setOnCloseRequest(e -> {
            NodeWrapper.ConcreteEventWrapper w = new NodeWrapper.ConcreteEventWrapper();
            w.setObject(e);
            ba.raiseEvent(this, eventName + "_closerequest", w);
        });
        stage.setOnHidden(e -> ba.raiseEvent(this, eventName + "_closed"));
        root.widthProperty().addListener((o, a, b) -> ba.raiseEvent(this, eventName + "_resize", root.getWidth(), root.getHeight()));
        root.heightProperty().addListener((o, a, b) -> ba.raiseEvent(this, eventName + "_resize", root.getWidth(), root.getHeight()));
        stage.focusedProperty().addListener((o, a, b) -> ba.raiseEvent(this, eventName + "_focuschanged", b));
        stage.iconifiedProperty().addListener((o, a, b) -> ba.raiseEvent(this, eventName + "_iconifiedchanged", b));
    }

    public boolean IsInitialized() { return stage != null; }

    public Stage getStage() { return stage; }

    public PaneWrapper.ConcretePaneWrapper getRootPane() {
        PaneWrapper.ConcretePaneWrapper p = new PaneWrapper.ConcretePaneWrapper();
        p.setObject(root);
        return p;
    }

    public void Show() {
        stage.show();
        // a window manager may open a window that is not resizable at a default size: the size set before applies again
        if (!stage.isResizable()) {
            stage.setWidth(stage.getWidth());
            stage.setHeight(stage.getHeight());
        }
    }

    public void Close() { stage.hide(); }

    public void setTitle(String title) { stage.setTitle(title); }

    public void setIcon(Image icon) { stage.getIcons().setAll(icon); }

    public void setResizable(boolean r) { stage.setResizable(r); }

    public void setAlwaysOnTop(boolean b) { stage.setAlwaysOnTop(b); }

    /** "UTILITY", "DECORATED", "UNDECORATED", "TRANSPARENT" or "UNIFIED"; only before the first Show. */
    public void SetFormStyle(String style) {
        if (!stage.isShowing()) stage.initStyle(StageStyle.valueOf(style));
    }

    public void SetWindowSizeLimits(int minWidth, int minHeight, double maxWidth, double maxHeight) {
        stage.setMinWidth(minWidth);
        stage.setMinHeight(minHeight);
        stage.setMaxWidth(maxWidth);
        stage.setMaxHeight(maxHeight);
    }

    public double getWidth() { return root.getWidth(); }

    public double getHeight() { return root.getHeight(); }

    public double getWindowLeft() { return stage.getX(); }

    public void setWindowLeft(double x) { stage.setX(x); }

    public double getWindowTop() { return stage.getY(); }

    public void setWindowTop(double y) { stage.setY(y); }

    public double getWindowWidth() { return stage.getWidth(); }

    public void setWindowWidth(double w) { stage.setWidth(w); }

    public double getWindowHeight() { return stage.getHeight(); }

    public void setWindowHeight(double h) { stage.setHeight(h); }
}
