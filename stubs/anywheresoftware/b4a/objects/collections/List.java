// Stand-in for the B4J runtime's List wrapper over a java.util.List (also over live JavaFX lists).
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;
import java.util.ArrayList;

@SuppressWarnings({"unchecked", "rawtypes"})
public class List extends AbsObjectWrapper<java.util.List> {
    public void Initialize() { setObject(new ArrayList<>()); }

    public void Add(Object item) { getObject().add(item); }

    public void AddAll(List list) { getObject().addAll(list.getObject()); }

    public void Clear() { getObject().clear(); }

    public Object Get(int index) { return getObject().get(index); }

    public int getSize() { return getObject().size(); }

    public int IndexOf(Object item) { return getObject().indexOf(item); }

    public void InsertAt(int index, Object item) { getObject().add(index, item); }

    public void RemoveAt(int index) { getObject().remove(index); }
}
