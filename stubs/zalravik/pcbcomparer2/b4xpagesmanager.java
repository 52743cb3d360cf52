// Stand-in for the B4XPages manager: creates the main page on the main form, gives every other page its own window, and raises the pages' B4XPage_* events.
package zalravik.pcbcomparer2;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.NodeWrapper;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class b4xpagesmanager {
    b4xmainpage mainPage;
    private Form mainForm;
    private final LinkedHashMap<String, Object> pages = new LinkedHashMap<>();
    private final Map<Object, Form> forms = new java.util.IdentityHashMap<>();
    /** The ids of the pages shown over the main page, most recent last. */
    public PageStack _pagestack = new PageStack();

    /** Creates the main page, shows the main form and raises the main page's B4XPage_Created and B4XPage_Appear. */
    public void _initialize(BA ba, Form form) throws Exception {
        attach(ba, form);
        form.Show();
        raise(mainPage, "b4xpage_created", rootOf(form));
        raise(mainPage, "b4xpage_appear");
    }

    /** Creates the main page on the form, without raising its events. */
    void attach(BA ba, Form form) throws Exception {
        b4xpages._manager = this;
        mainForm = form;
        mainPage = new b4xmainpage();
        mainPage._initialize(ba);
        pages.put("MainPage", mainPage);
        forms.put(mainPage, form);
    }

    public void _addpage(String id, Object page) { pages.put(id, page); }

    Form formOf(Object page) { return forms.get(page); }

    String idOf(Object page) {
        for (Map.Entry<String, Object> e : pages.entrySet()) if (e.getValue() == page) return e.getKey();
        return "";
    }

    /** On the first show the page gets its window and B4XPage_Created; every show raises B4XPage_Appear. */
    void showPage(String id) throws Exception {
        Object page = pages.get(id);
        if (page == null) return;
        Form f = forms.get(page);
        if (f == null) {
            f = new Form();
            f.Initialize(null, "", 400, 400);
            f.getStage().initOwner(mainForm.getStage());
            forms.put(page, f);
            Form form = f;
            f.getStage().setOnCloseRequest(e -> {
                e.consume();
                closeRequest(page, form);
            });
            raise(page, "b4xpage_created", rootOf(f));
        }
        f.Show();
        f.getStage().toFront();
        _pagestack.ids.remove(id);
        if (page != mainPage) _pagestack.ids.add(id);
        // Only the shown page gets B4XPage_Appear here; the page it covers never gets
        // B4XPage_Disappear, unlike B4XPages, which raises it when another page is shown over it.
        raise(page, "b4xpage_appear");
    }

    void closePage(Object page) {
        Form f = forms.get(page);
        _pagestack.ids.remove(idOf(page));
        if (f != null && page != mainPage) f.Close();
    }

    /** B4XPage_CloseRequest decides: the window closes when it completes with True (or when the page has no such sub). */
    private void closeRequest(Object page, Form form) {
        Object r = raise(page, "b4xpage_closerequest");
        if (!(r instanceof Common.ResumableSubWrapper)) {
            closePage(page);
            return;
        }
        BA.addWaiter("complete", r, ((B4AClass) page).getBA(), new BA.ResumableSub() {
            @Override
            public void resume(BA ba, Object[] result) {
                if (result.length > 0 && Boolean.TRUE.equals(result[0])) closePage(page);
            }
        });
    }

    private static B4XViewWrapper rootOf(Form f) {
        B4XViewWrapper root = new B4XViewWrapper();
        root.setObject(f.getRootPane().getObject());
        return root;
    }

    private static Object raise(Object page, String event, Object... args) {
        return ((B4AClass) page).getBA().raiseEvent(page, event, args);
    }

    /** Nothing to do for a page that goes to the background on the desktop. */
    public void _pagebackground(Object page) {
    }

    public void _mainform_closed() {
    }

    public void _mainform_closerequest(NodeWrapper.ConcreteEventWrapper event) {
        event.Consume();
        closeRequest(mainPage, mainForm);
    }

    public void _mainform_focuschanged(boolean hasFocus) {
    }

    public void _mainform_iconifiedchanged(boolean iconified) {
        if (iconified) raise(mainPage, "b4xpage_background");
    }

    public void _mainform_resize(double width, double height) {
        raise(mainPage, "b4xpage_resize", (int) width, (int) height);
    }

    public class PageStack {
        final ArrayList<String> ids = new ArrayList<>();

        /** Asks every page shown over the main page to close (its B4XPage_CloseRequest decides). */
        public void _closeall() {
            for (String id : new ArrayList<>(ids)) closeRequest(pages.get(id), forms.get(pages.get(id)));
        }
    }
}
