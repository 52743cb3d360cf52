// Stand-in for the B4J runtime's NodeWrapper event wrapper (a JavaFX Event).
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import javafx.event.Event;

public class NodeWrapper {
    public static class ConcreteEventWrapper extends AbsObjectWrapper<Event> {
        public void Consume() { getObject().consume(); }
    }
}
