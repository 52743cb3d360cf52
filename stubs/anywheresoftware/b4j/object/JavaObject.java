// Stand-in for the B4J JavaObject library: creates objects, reads fields and calls methods by reflection.
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.AbsObjectWrapper;
import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class JavaObject extends AbsObjectWrapper<Object> {
    private Class<?> staticClass;

    private Class<?> type() { return getObject() != null ? getObject().getClass() : staticClass; }

    public JavaObject InitializeStatic(String className) throws ClassNotFoundException {
        staticClass = Class.forName(className);
        setObject(null);
        return this;
    }

    public void InitializeNewInstance(String className, Object[] args) throws Exception {
        Object[] a = args == null ? new Object[0] : args;
        for (Constructor<?> c : Class.forName(className).getConstructors())
            if (fits(c, a)) {
                setObject(c.newInstance(convert(c, a)));
                return;
            }
        throw new NoSuchMethodException(className + " constructor");
    }

    public Object GetField(String name) throws Exception {
        for (Class<?> c = type(); c != null; c = c.getSuperclass())
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(getObject());
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        throw new NoSuchFieldException(name);
    }

    public JavaObject GetFieldJO(String name) throws Exception {
        JavaObject j = new JavaObject();
        j.setObject(GetField(name));
        return j;
    }

    public Object RunMethod(String name, Object[] args) throws Exception {
        Object[] a = args == null ? new Object[0] : args;
        for (Method m : type().getMethods())
            if (m.getName().equals(name) && fits(m, a) && (getObject() != null || Modifier.isStatic(m.getModifiers())))
                return m.invoke(getObject(), convert(m, a));
        throw new NoSuchMethodException(type().getName() + "." + name);
    }

    public JavaObject RunMethodJO(String name, Object[] args) throws Exception {
        JavaObject j = new JavaObject();
        j.setObject(RunMethod(name, args));
        return j;
    }

    private static boolean fits(Executable e, Object[] args) {
        Class<?>[] p = e.getParameterTypes();
        if (p.length != args.length) return false;
        for (int i = 0; i < p.length; i++) {
            Class<?> t = box(p[i]);
            if (args[i] == null ? p[i].isPrimitive() : !(t.isInstance(args[i]) || t.isEnum() && args[i] instanceof String)) return false;
        }
        return true;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object[] convert(Executable e, Object[] args) {
        Class<?>[] p = e.getParameterTypes();
        Object[] out = args.clone();
        for (int i = 0; i < p.length; i++)
            if (p[i].isEnum() && args[i] instanceof String) out[i] = Enum.valueOf((Class<Enum>) p[i], (String) args[i]);
        return out;
    }

    private static Class<?> box(Class<?> c) {
        if (!c.isPrimitive()) return c;
        if (c == boolean.class) return Boolean.class;
        if (c == int.class) return Integer.class;
        if (c == long.class) return Long.class;
        if (c == double.class) return Double.class;
        if (c == float.class) return Float.class;
        return Object.class;
    }
}
