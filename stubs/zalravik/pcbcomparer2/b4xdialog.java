// Stand-in for the XUI Views B4XDialog: shows a template in a non-modal dialog and raises Complete(Result) when it is answered.
package zalravik.pcbcomparer2;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyEvent;

public class b4xdialog {
    private BA ba;
    private Node parent;
    private Alert dialog;
    private Integer forcedResult;
    /** The font of the dialog's buttons. */
    public B4XViewWrapper.B4XFont _buttonsfont;

    public void _initialize(BA ba, B4XViewWrapper parent) {
        this.ba = ba;
        this.parent = (Node) parent.getObject();
    }

    public boolean IsInitialized() { return ba != null; }

    public boolean _getvisible() { return dialog != null && dialog.isShowing(); }

    public void _resize(int width, int height) {
        // The width and height are ignored in this stub, which only centres the window again;
        // B4XDialog uses them to place the dialog in the resized parent.
        if (_getvisible()) dialog.getDialogPane().getScene().getWindow().centerOnScreen();
    }

    /** Closes the open dialog with the given result (-1, -2 or -3). */
    public void _close(int result) {
        if (!_getvisible()) return;
        forcedResult = result;
        dialog.close();
    }

    /** Shows the template with the given buttons ("" leaves one out); the returned object is the sender of Complete. */
    public Object _showtemplate(b4xinputtemplate template, String yes, String no, String cancel) {
        // This stub shows the template in its own Alert window, unlike B4XDialog, which draws it
        // over its parent view; it returns the Alert as the sender of Complete, where B4XDialog
        // returns a resumable sub to wait for.
        Alert a = B4XViewWrapper.XUI.messageAlert("", "", yes, cancel, no);
        a.setHeaderText(null);
        a.getDialogPane().setContent(template.content);
        if (parent != null && parent.getScene() != null) a.initOwner(parent.getScene().getWindow());
        if (_buttonsfont != null)
            for (ButtonType b : a.getButtonTypes())
                ((javafx.scene.control.Button) a.getDialogPane().lookupButton(b)).setFont(_buttonsfont.getObject());
        Object sender = a;
        dialog = a;
        forcedResult = null;
        a.setOnHidden(e -> {
            int result = forcedResult != null ? forcedResult : B4XViewWrapper.XUI.responseOf(a.getResult());
            if (result == B4XViewWrapper.XUI.DialogResponse_Positive) template._text = ((TextField) template._textfield1.getObject()).getText();
            ba.raiseEvent(sender, "complete", result);
        });
        a.show();
        ((TextField) template._textfield1.getObject()).requestFocus();
        return sender;
    }

    /** Shows the long text template with the given buttons ("" leaves one out); the returned object is the sender of Complete. */
    public Object _showtemplate(b4xlongtexttemplate template, String yes, String no, String cancel) {
        Alert a = B4XViewWrapper.XUI.messageAlert("", "", yes, cancel, no);
        template.content.setText(template._text);
        a.getDialogPane().setContent(template.content);
        a.setResizable(true);
        if (parent != null && parent.getScene() != null) a.initOwner(parent.getScene().getWindow());
        // B4XDialog lies on its parent, so the parent's key handlers (Esc) see the keys typed in it
        if (parent != null) a.getDialogPane().addEventFilter(KeyEvent.ANY, e -> parent.fireEvent(e.copyFor(parent, parent)));
        dialog = a;
        forcedResult = null;
        a.setOnHidden(e -> ba.raiseEvent(a, "complete", forcedResult != null ? forcedResult : B4XViewWrapper.XUI.responseOf(a.getResult())));
        a.show();
        return a;
    }
}
