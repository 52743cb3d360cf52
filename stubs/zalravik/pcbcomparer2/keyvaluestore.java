// Stand-in for the KeyValueStore class: values (custom types with public fields) kept in a text file, one key a line.
package zalravik.pcbcomparer2;

import anywheresoftware.b4a.BA;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Properties;

public class keyvaluestore {
    private java.io.File file;
    private final Properties values = new Properties();

    public void _initialize(BA ba, String dir, String fileName) throws Exception {
        file = new java.io.File(dir, fileName);
        values.clear();
        if (file.exists()) try (InputStream in = new FileInputStream(file)) {
            values.load(in);
        }
    }

    /** Stores the value as its class name and its public fields. */
    public void Put(String key, Object value) throws Exception {
        // Values go to a properties text file here, unlike KeyValueStore, which keeps serialized
        // objects in an SQLite database.
        StringBuilder sb = new StringBuilder(value.getClass().getName());
        for (Field f : value.getClass().getFields())
            if (!Modifier.isStatic(f.getModifiers())) sb.append(';').append(f.getName()).append('=').append(f.get(value));
        values.setProperty(key, sb.toString());
        try (OutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
        }
    }

    /** The stored value, or null when the key is missing. */
    public Object GetValue(String key) throws Exception {
        String s = values.getProperty(key);
        if (s == null) return null;
        String[] parts = s.split(";");
        Object o = Class.forName(parts[0]).getDeclaredConstructor().newInstance();
        for (int i = 1; i < parts.length; i++) {
            String[] kv = parts[i].split("=", 2);
            Field f = o.getClass().getField(kv[0]);
            Class<?> t = f.getType();
            // Only int, boolean, double and String fields come back typed.
            f.set(o, t == int.class ? Integer.valueOf(kv[1]) : t == boolean.class ? Boolean.valueOf(kv[1])
                    : t == double.class ? Double.valueOf(kv[1]) : kv[1]);
        }
        return o;
    }
}
