// Stand-in for the B4J runtime's File module over java.io/java.nio; DirAssets is the Files/ folder on the class path.
package anywheresoftware.b4a.objects.streams;

import anywheresoftware.b4a.AbsObjectWrapper;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class File {
    public static final String ASSETS = "AssetsDir";

    public static String getDirAssets() { return ASSETS; }

    /** The folder of the application's data, created when missing. */
    public static String DirData(String appName) {
        // This stub always uses a folder under user.home on every system; B4J's File.DirData gives
        // the roaming application data folder on Windows and the same path as File.DirApp
        // elsewhere.
        java.io.File f = new java.io.File(System.getProperty("user.home"), appName);
        f.mkdirs();
        return f.getPath();
    }

    /** A real path for dir and name; an empty dir makes name the full path. */
    public static String Combine(String dir, String name) {
        if (dir.isEmpty()) return name;
        if (name.isEmpty()) return dir;
        return new java.io.File(dir, name).getPath();
    }

    /** Opens a file, or a file of DirAssets from the class path. */
    public static InputStream OpenInputStream(String dir, String name) throws IOException {
        if (ASSETS.equals(dir)) {
            InputStream in = File.class.getClassLoader().getResourceAsStream("Files/" + name);
            if (in == null) throw new java.io.FileNotFoundException(name);
            return in;
        }
        return Files.newInputStream(Paths.get(Combine(dir, name)));
    }

    public static boolean Exists(String dir, String name) {
        if (ASSETS.equals(dir)) return File.class.getClassLoader().getResource("Files/" + name) != null;
        return new java.io.File(Combine(dir, name)).exists();
    }

    public static void Copy(String dirSource, String fileSource, String dirTarget, String fileTarget) throws IOException {
        try (InputStream in = OpenInputStream(dirSource, fileSource)) {
            Files.copy(in, Paths.get(Combine(dirTarget, fileTarget)), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    public static String GetFileParent(String path) {
        String p = new java.io.File(path).getParent();
        return p == null ? "" : p;
    }

    public static String GetName(String path) { return new java.io.File(path).getName(); }

    public static void MakeDir(String parent, String dir) { new java.io.File(Combine(parent, dir)).mkdirs(); }

    public static OutputStreamWrapper OpenOutput(String dir, String name, boolean append) throws IOException {
        OutputStreamWrapper o = new OutputStreamWrapper();
        o.setObject(new FileOutputStream(Combine(dir, name), append));
        return o;
    }

    public static void WriteString(String dir, String name, String text) throws IOException {
        Files.write(Path.of(Combine(dir, name)), text.getBytes(StandardCharsets.UTF_8));
    }

    public static class InputStreamWrapper extends AbsObjectWrapper<InputStream> {
        public void InitializeFromBytesArray(byte[] buffer, int start, int length) {
            setObject(new ByteArrayInputStream(buffer, start, length));
        }
    }

    public static class OutputStreamWrapper extends AbsObjectWrapper<OutputStream> {
        public void InitializeToBytesArray(int startSize) { setObject(new ByteArrayOutputStream(Math.max(startSize, 32))); }

        public byte[] ToBytesArray() { return ((ByteArrayOutputStream) getObject()).toByteArray(); }

        public void Close() throws IOException { getObject().close(); }
    }
}
