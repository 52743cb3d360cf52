// Stand-in for the B4J runtime's ImageViewWrapper.ImageWrapper (a JavaFX Image).
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import java.io.InputStream;
import javafx.scene.image.Image;

public class ImageViewWrapper {
    public static class ImageWrapper extends AbsObjectWrapper<Image> {
        public void Initialize2(InputStream in) { setObject(new Image(in)); }
    }
}
