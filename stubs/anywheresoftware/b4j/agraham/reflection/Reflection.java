// Stand-in for the B4J Reflection library: calls no-argument methods on Target and adds JavaFX event handlers that raise <prefix>_Event.
package anywheresoftware.b4j.agraham.reflection;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.NodeWrapper;
import javafx.event.Event;
import javafx.event.EventType;
import javafx.scene.Node;

public class Reflection {
    public Object Target;

    public Object RunMethod(String name) throws Exception {
        return Target.getClass().getMethod(name).invoke(Target);
    }

    /** eventType is the full name of a static EventType field, e.g. "javafx.scene.input.KeyEvent.KEY_PRESSED". */
    @SuppressWarnings("unchecked")
    public void AddEventHandler(BA ba, String prefix, String eventType) throws Exception {
        int dot = eventType.lastIndexOf('.');
        EventType<Event> type = (EventType<Event>) Class.forName(eventType.substring(0, dot)).getField(eventType.substring(dot + 1)).get(null);
        ((Node) Target).addEventHandler(type, e -> {
            NodeWrapper.ConcreteEventWrapper w = new NodeWrapper.ConcreteEventWrapper();
            w.setObject(e);
            ba.raiseEvent(Target, prefix + "_event", w);
        });
    }
}
