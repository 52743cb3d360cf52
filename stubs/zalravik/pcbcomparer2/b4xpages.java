// Stand-in for the B4XPages code module: reaches the main page, the pages' forms, and shows, closes and titles pages through the manager.
package zalravik.pcbcomparer2;

import anywheresoftware.b4j.objects.Form;

public class b4xpages {
    public static b4xpagesmanager _manager;

    public static String _process_globals() throws Exception {
        return "";
    }

    public static b4xpagesmanager _getmanager() { return _manager; }

    public static b4xmainpage _mainpage() { return _manager.mainPage; }

    /** The form (window) of a page; the main page's is the main form. */
    public static Form _getnativeparent(Object page) { return _manager.formOf(page); }

    public static String _getpagekey(Object page) { return _manager.idOf(page); }

    public static void _showpage(String id) throws Exception { _manager.showPage(id); }

    public static void _closepage(Object page) { _manager.closePage(page); }

    public static void _settitle(Object page, String title) { _getnativeparent(page).setTitle(title); }
}
