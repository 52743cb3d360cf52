// Stand-in for the B4J runtime's BA: the sub table of a module or class, event dispatch, WaitFor waiters and value conversions.
package anywheresoftware.b4a;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javafx.application.Platform;

public class BA {
    public static String packageName = "";
    public static final ThreadLocal<Object> senderHolder = new ThreadLocal<>();
    public HashMap<String, Method> htSubs = new HashMap<>();
    /** The instance that receives events, or null for a static code module. */
    public final Object target;
    private Exception lastException;

    /** A Wait For: the resumable sub resumes when the event is raised by the sender. */
    private static final class Waiter {
        final String event; final Object sender; final BA ba; final ResumableSub sub;
        Waiter(String event, Object sender, BA ba, ResumableSub sub) { this.event = event; this.sender = sender; this.ba = ba; this.sub = sub; }
    }
    private static final ArrayList<Waiter> waiters = new ArrayList<>();

    public BA(String packageName, Object target) {
        BA.packageName = packageName;
        this.target = target;
    }

    public void loadHtSubs(Class<?> c) {
        for (Method m : c.getMethods()) {
            String n = m.getName();
            if (n.startsWith("_") && m.getDeclaringClass() == c) htSubs.put(n.substring(1).toLowerCase(), m);
        }
    }

    public static boolean isShellModeRuntimeCheck(BA ba) { return false; }

    public static boolean fastSubCompare(String s1, String s2) { return s1.equalsIgnoreCase(s2); }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    /** First a Wait For on this event and sender (consumed), else the sub in the target's table. */
    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, Object... params) {
        event = event.toLowerCase();
        if (params == null) params = new Object[0];
        Waiter w = takeWaiter(event, sender);
        if (w != null) {
            resumeSub(w.sub, w.ba, params);
            return null;
        }
        Method m = htSubs.get(event);
        // This stub ignores allowDuringPause and throwErrorIfMissingSub, so an event with no sub
        // in the table just returns null. The B4X runtime throws instead when
        // throwErrorIfMissingSub is true.
        if (m == null) return null;
        senderHolder.set(sender);
        try {
            return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : target, convertArgs(m.getParameterTypes(), params));
        } catch (InvocationTargetException e) {
            printException(e.getCause(), true);
        } catch (Exception e) {
            printException(e, true);
        }
        return null;
    }

    private static Waiter takeWaiter(String event, Object sender) {
        synchronized (waiters) {
            for (Iterator<Waiter> it = waiters.iterator(); it.hasNext(); ) {
                Waiter w = it.next();
                if (w.event.equals(event) && (w.sender == null || unwrap(w.sender) == unwrap(sender))) {
                    it.remove();
                    return w;
                }
            }
        }
        return null;
    }

    public static void addWaiter(String event, Object sender, BA ba, ResumableSub sub) {
        synchronized (waiters) { waiters.add(new Waiter(event.toLowerCase(), sender, ba, sub)); }
    }

    /** Resumes a sub; an exception in it is logged and the program goes on. */
    public static void resumeSub(ResumableSub sub, BA ba, Object[] result) {
        try {
            sub.resume(ba, result);
        } catch (Throwable t) {
            printException(t, true);
        }
    }

    /** Runs r on the FX thread in a later turn. */
    public static void post(Runnable r) { Platform.runLater(r); }

    static Object unwrap(Object o) {
        return o instanceof AbsObjectWrapper ? ((AbsObjectWrapper<?>) o).getObject() : o;
    }

    private static Object[] convertArgs(Class<?>[] types, Object[] params) throws Exception {
        Object[] out = new Object[types.length];
        for (int i = 0; i < types.length && i < params.length; i++) out[i] = convert(types[i], params[i]);
        return out;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static Object convert(Class<?> t, Object v) throws Exception {
        if (v == null || t.isInstance(v) && !t.isPrimitive()) return v;
        if (AbsObjectWrapper.class.isAssignableFrom(t)) {
            AbsObjectWrapper w = (AbsObjectWrapper) t.getDeclaredConstructor().newInstance();
            w.setObject(unwrap(v));
            return w;
        }
        if (t == String.class) return ObjectToString(v);
        if (t == int.class || t == Integer.class) return (int) ObjectToNumber(v);
        if (t == long.class || t == Long.class) return (long) ObjectToNumber(v);
        if (t == double.class || t == Double.class) return ObjectToNumber(v);
        if (t == float.class || t == Float.class) return (float) ObjectToNumber(v);
        if (t == boolean.class || t == Boolean.class) return ObjectToBoolean(v);
        return unwrap(v);
    }

    public void setLastException(Exception e) { lastException = e; }

    public Exception getLastException() { return lastException; }

    public static void printException(Throwable t, boolean notUsed) { t.printStackTrace(); }

    public static String NumberToString(double d) {
        if (d == Math.rint(d) && Math.abs(d) < 1e15) return Long.toString((long) d);
        return Double.toString(d);
    }
    public static String NumberToString(float f) { return NumberToString((double) f); }
    public static String NumberToString(int i) { return Integer.toString(i); }
    public static String NumberToString(long l) { return Long.toString(l); }

    public static String ObjectToString(Object o) {
        if (o instanceof Double || o instanceof Float) return NumberToString(((Number) o).doubleValue());
        return String.valueOf(unwrap(o));
    }
    public static String ObjectToString(char c) { return String.valueOf(c); }
    public static String ObjectToString(boolean b) { return String.valueOf(b); }

    public static double ObjectToNumber(Object o) {
        o = unwrap(o);
        if (o instanceof Number) return ((Number) o).doubleValue();
        if (o instanceof Boolean) return (Boolean) o ? 1 : 0;
        if (o instanceof Character) return (Character) o;
        return Double.parseDouble(String.valueOf(o).trim());
    }

    public static boolean ObjectToBoolean(Object o) {
        o = unwrap(o);
        if (o instanceof Boolean) return (Boolean) o;
        return "true".equalsIgnoreCase(String.valueOf(o));
    }
    public static boolean ObjectToBoolean(boolean b) { return b; }
    public static boolean ObjectToBoolean(String s) { return "true".equalsIgnoreCase(s); }

    /** Index of the first value equal to o, or -1 (the form of a Select Case). */
    public static int switchObjectToInt(Object o, Object... values) {
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            if (o instanceof Number && v instanceof Number ? ((Number) o).doubleValue() == ((Number) v).doubleValue() : String.valueOf(o).equals(String.valueOf(v)))
                return i;
        }
        return -1;
    }

    /** "[Field1=value1, Field2=value2]" over the public fields of a custom type. */
    public static String TypeToString(Object o, boolean notUsed) {
        StringBuilder sb = new StringBuilder("[");
        for (java.lang.reflect.Field f : o.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers())) continue;
            if (sb.length() > 1) sb.append(", ");
            try { sb.append(f.getName()).append('=').append(f.get(o)); } catch (IllegalAccessException e) { throw new RuntimeException(e); }
        }
        return sb.append(']').toString();
    }

    public interface SubDelegator {
        Object SubNotFound = new Object();
        Object callSub(String sub, Object sender, Object[] args) throws Exception;
    }

    /** A sub that can pause at Wait For / Sleep; the generated code switches on state. */
    public abstract static class ResumableSub {
        public int state;
        public abstract void resume(BA ba, Object[] result) throws Exception;
    }

    /** A read-only list that a For Each walks. */
    public static class IterableList {
        private final java.util.List<?> items;
        public IterableList(java.util.List<?> items) { this.items = items; }
        public int getSize() { return items.size(); }
        public Object Get(int index) { return items.get(index); }
    }
}
