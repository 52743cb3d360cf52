// Stand-in for the B4J runtime's Map wrapper (keeps insertion order).
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;
import java.util.LinkedHashMap;

@SuppressWarnings({"unchecked", "rawtypes"})
public class Map extends AbsObjectWrapper<java.util.Map> {
    public void Initialize() { setObject(new LinkedHashMap<>()); }

    public void Put(Object key, Object value) { getObject().put(key, value); }
}
