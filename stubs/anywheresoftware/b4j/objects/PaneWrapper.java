// Stand-in for the B4J runtime's PaneWrapper (a JavaFX Pane).
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import javafx.scene.layout.Pane;

public class PaneWrapper {
    public static class ConcretePaneWrapper extends AbsObjectWrapper<Pane> {
    }
}
