// Stand-in for the B4J runtime's FileChooser: a JavaFX FileChooser; "" when cancelled.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;
import java.io.File;
import javafx.stage.FileChooser;

@SuppressWarnings("unchecked")
public class FileChooserWrapper extends AbsObjectWrapper<FileChooser> {
    public void Initialize() { setObject(new FileChooser()); }

    public String getInitialDirectory() {
        File f = getObject().getInitialDirectory();
        return f == null ? "" : f.getPath();
    }

    /** A folder that does not exist is kept as "" (the chooser would refuse it). */
    public void setInitialDirectory(String dir) {
        File f = new File(dir);
        getObject().setInitialDirectory(f.isDirectory() ? f : null);
    }

    public void setInitialFileName(String name) { getObject().setInitialFileName(new File(name).getName()); }

    public void setTitle(String title) { getObject().setTitle(title); }

    public void SetExtensionFilter(String description, List extensions) {
        getObject().getExtensionFilters().setAll(new FileChooser.ExtensionFilter(description, extensions.getObject()));
    }

    public String ShowOpen(Form owner) { return path(getObject().showOpenDialog(owner == null ? null : owner.getStage())); }

    public String ShowSave(Form owner) { return path(getObject().showSaveDialog(owner == null ? null : owner.getStage())); }

    private static String path(File f) { return f == null ? "" : f.getPath(); }
}
