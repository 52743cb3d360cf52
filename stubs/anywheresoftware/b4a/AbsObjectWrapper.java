// Stand-in for the B4J runtime's AbsObjectWrapper: a typed holder of one Java object.
package anywheresoftware.b4a;

public abstract class AbsObjectWrapper<T> {
    private T object;

    public T getObject() { return object; }

    public void setObject(T object) { this.object = object; }

    public boolean IsInitialized() { return object != null; }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <W extends AbsObjectWrapper> W ConvertToWrapper(W wrapper, Object o) {
        wrapper.setObject(BA.unwrap(o));
        return wrapper;
    }

    @Override
    public String toString() { return String.valueOf(object); }
}
