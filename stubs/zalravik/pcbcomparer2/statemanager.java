// Stand-in for the StateManager module: settings kept as key/value text in the application's data folder.
package zalravik.pcbcomparer2;

import anywheresoftware.b4a.objects.streams.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class statemanager {
    private static Properties settings;

    private static java.io.File file() { return new java.io.File(File.DirData(main.appName), "settings.properties"); }

    private static Properties settings() throws Exception {
        if (settings == null) {
            settings = new Properties();
            if (file().exists()) try (InputStream in = new FileInputStream(file())) {
                settings.load(in);
            }
        }
        return settings;
    }

    public static String _process_globals() throws Exception { return ""; }

    public static String _getsetting(String key, String defaultValue) throws Exception {
        return settings().getProperty(key, defaultValue);
    }

    public static void _savesetting(String key, String value) throws Exception { settings().setProperty(key, value); }

    /** Writes the settings to the file. */
    public static void _flushsettings() throws Exception {
        try (OutputStream out = new FileOutputStream(file())) {
            settings().store(out, null);
        }
    }
}
