/*
 * Shows two photos of a circuit board, one per side, in two zoomable views and keeps their pads,
 * nets and components in a project database file. Menu items raise the *_Action subs. Actions that
 * wait for a dialog, a download or a balance check run as ResumableSub state machines: each
 * returns at every wait and goes on when resume is called again with the result. Mouse moves in
 * one view are scaled by the ratios in others and replayed in the other view by a 50 ms timer,
 * with _isloading giving the direction. Selection handlers fill _list with pad ids and _croprect
 * with the chosen area; crop and delete read them, and _openproject resets them.
 */
package zalravik.pcbcomparer2;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.MenuItemWrapper;
import b4j.example.cssutils;
import b4j.example.dateutils;
import java.lang.reflect.Method;
import java.util.HashMap;
import javafx.scene.image.Image;
import anywheresoftware.b4j.objects.ImageViewWrapper;
import anywheresoftware.b4j.objects.SQL;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.FileChooserWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.JFX;
import javafx.stage.Screen;

/**
 * Page object driven by the B4X runtime. Its fields stay null until _class_globals has run from
 * innerInitialize, so _initialize must be called before any other member.
 */
public class b4xmainpage extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static table of this class's subs. The first instance fills it through loadHtSubs, and later
     * instances reuse the same map instead of scanning the class again.
     */
    public static HashMap<String, Method> htSubs;
    /**
     * Creates the FxBA only when this instance has none yet, then runs _class_globals. Without
     * that step every field used by the subs below is still null.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new FxBA("zalravik.pcbcomparer2", "zalravik.pcbcomparer2.b4xmainpage", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
            
        }
        // In shell mode _class_globals is called directly by reflection; otherwise it is raised as
        // the class_globals event. Both paths end in the same field setup.
        if (BA.isShellModeRuntimeCheck(ba))   this.getClass().getMethod("_class_globals", b4xmainpage.class).invoke(this, new Object[] {null});
        else ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    /**
     * Window geometry of one page, saved under the page key in _keystore by _saveformposition and
     * read back by _restorepageposition.
     */
    public static class _pageposition{
public boolean IsInitialized;
public int Left;
public int Top;
public int Width;
public int Height;
public boolean IsIconified;
/**
 * An object built with new but never given Initialize keeps IsInitialized false.
 */
public void Initialize() {
IsInitialized = true;
Left = 0;
Top = 0;
Width = 0;
Height = 0;
IsIconified = false;
}
@Override
		public String toString() {
			// Prints the fields through the runtime's generic type formatter.
			return BA.TypeToString(this, false);
		}}
public Common __c = null;
/**
 * Set to the root passed to B4XPage_Created, which loads the MainPage layout into it; the export
 * and context popups are attached to it.
 */
public B4XViewWrapper _rootview = null;
public B4XViewWrapper.XUI _xui = null;
public keyvaluestore _keystore = null;
public zoomimageview _ziv1 = null;
public zoomimageview _ziv2 = null;
/**
 * Target position for the other view. The _ziv1_changed and _ziv2_changed handlers write it after
 * scaling, and _timsync_tick reads it.
 */
public zoomimageview._positiontype _mousepos = null;
/**
 * Last position reported by view 1; _timsync_tick overwrites its CurX and CurY before passing it
 * to view 2.
 */
public zoomimageview._positiontype _lastposition1 = null;
public zoomimageview._positiontype _lastposition2 = null;
public MenuItemWrapper.MenuBarWrapper _menubar1 = null;
/**
 * Runs every 50 ms once enabled, but _timsync_tick disables it at once, so each changed event
 * causes at most one replay.
 */
public Timer _synctimer = null;
/**
 * Direction flag for _timsync_tick: false means view 1 moved and view 2 follows, true means the
 * reverse. It starts as True in _class_globals.
 */
public boolean _isloading = false;
public bmp_sync _bmpsync = null;
public layers_sync _layerssync = null;
public pad_page _padpage = null;
public long_text _longtextpage = null;
public aspopupmenu _contextmenu = null;
public aspopupmenu _exportpopupmenu = null;
public b4xdialog _dialog = null;
public b4xlongtexttemplate _longtexttemplate = null;
public Timer _timer2 = null;
/**
 * Ids of the selected pads. The selection handlers and the "select all nets" menu item replace it,
 * crop and delete read it, and _openproject clears it.
 */
public List _list = null;
/**
 * Selected area as fractions of the image size: crop multiplies x, y, w and h by the bitmap's
 * width and height.
 */
public zoomimageview._positiontype _croprect = null;
// the view that draws a selection rectangle, cancelled by Esc
public zoomimageview _drawing_src = null;
/**
 * Bitmap of the top layer while it is being loaded and saved; _new_project_action clears it
 * afterwards.
 */
public B4XViewWrapper.B4XBitmapWrapper _picture1 = null;
public B4XViewWrapper.B4XBitmapWrapper _picture2 = null;
public cssutils _cssutils = null;
public dateutils _dateutils = null;
public main _main = null;
public export_to_altium _export_to_altium = null;
public export_to_kicad _export_to_kicad = null;
public others _others = null;
public db _database = null;
public dbutils _dbutils = null;
public statemanager _statemanager = null;
public b4xpages _pages = null;
public b4xcollections _b4xcollections = null;
public httputils2service _httputils2service = null;
public xuiviewsutils _xuiviewsutils = null;
/**
 * Starts the appear state machine. The call returns at the first wait, and the rest runs when the
 * message box answers.
 */
public void  _b4xpage_appear() throws Exception{
ResumableSub_B4XPage_Appear rsub = new ResumableSub_B4XPage_Appear(this);
rsub.resume(ba, null);
}
/**
 * Each resume call loops through the switch until a case returns. A wait records the next state
 * first so that the following resume picks up there, and state -1 ends the sub.
 */
public static class ResumableSub_B4XPage_Appear extends BA.ResumableSub {
public ResumableSub_B4XPage_Appear(b4xmainpage parent) {
this.parent = parent;
}
b4xmainpage parent;
Object _sf = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
 if (true) break;

case 1:
this.state = 8;
// The example project is offered only when no project file is open; otherwise the machine goes
// straight to state 8 and ends.
if (parent._database._db_file_path.equals("")) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
// offer to open the example project
_sf = parent._xui.Msgbox2Async(ba,"Открыть ?","Пример проекта","Открыть","Отмена","",(Image)(parent.__c.Null));
parent.__c.WaitFor("msgbox_result", ba, this, _sf);
this.state = 9;
return;

case 4:
this.state = 7;
// Only the positive button opens the example; cancel or closing the box ends the sub with nothing
// changed.
if (_result == parent._xui.DialogResponse_Positive) {
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
// The default folder is pointed at the example project path before the open action runs, so the
// file chooser in that action starts there.
parent._others._defaultfolder = parent._others._getexampleprojectpath();
parent._open_project_action();
 if (true) break;

case 7:
this.state = 8;
 if (true) break;

case 8:
this.state = -1;
 if (true) break;

// The message box result comes in as result[0] and is checked in state 4.
case 9:
this.state = 4;
_result = (Integer) result[0];
 if (true) break;
            }
        }
    }
}
/**
 * Has no body. The msgbox_result values are read from result[0] by the state machines that wait
 * for them.
 */
public void  _msgbox_result(int _result) throws Exception{
}
/**
 * Hands the background event to the page manager.
 */
public String  _b4xpage_background() throws Exception{
_pages._getmanager()._pagebackground(this);
return "";
}
/**
 * Returns a wrapper around the state machine so that the caller can wait for its answer. This
 * machine never waits, so the answer is ready when the call returns.
 */
public Common.ResumableSubWrapper  _b4xpage_closerequest() throws Exception{
ResumableSub_B4XPage_CloseRequest rsub = new ResumableSub_B4XPage_CloseRequest(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Saves the general settings, calls ExitApplication, and only then reports True.
 */
public static class ResumableSub_B4XPage_CloseRequest extends BA.ResumableSub {
public ResumableSub_B4XPage_CloseRequest(b4xmainpage parent) {
this.parent = parent;
}
b4xmainpage parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = -1;
// Settings are saved before exit so that values such as the cursor ratios and default folder
// survive.
parent._others._save_general_settings();
parent.__c.ExitApplication();
parent.__c.ReturnFromResumableSub(this, parent.__c.True);
return;
            }
        }
    }
}
/**
 * Sets up the page once its root exists. The order matters: layout, title, menus and timer first,
 * then the version check and the balance query.
 */
public void  _b4xpage_created(B4XViewWrapper _root) throws Exception{
ResumableSub_B4XPage_Created rsub = new ResumableSub_B4XPage_Created(this,_root);
rsub.resume(ba, null);
}
public static class ResumableSub_B4XPage_Created extends BA.ResumableSub {
public ResumableSub_B4XPage_Created(b4xmainpage parent,B4XViewWrapper _root) {
this.parent = parent;
this._root = _root;
}
b4xmainpage parent;
B4XViewWrapper _root;
int _result = 0;
Common.ResumableSubWrapper _gettingbalance = null;
String _balance = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// The root is stored before LoadLayout so that later code such as the popups and _viewall_action
// can use _rootview.
parent._rootview = _root;
parent._rootview.LoadLayout("MainPage",ba);
parent.updateTitle();
parent.buildMenus();
// The sync timer is only initialised here. It stays idle until a changed handler enables it, and
// fires after 50 ms.
parent._synctimer.Initialize(ba,"timSync",(long) (50));
parent._mousepos.Initialize();
// Runs the update check with direct set to False, so a newer version is offered through a dialog
// instead of being opened at once.
parent._updateappversion(parent.__c.False);
if (true) break;

case 1:
this.state = 14;
// Only when DateTime reports month 2 for the current time does start-up go on normally (state 3,
// then 14). In any other month the warning box is shown and every path through it ends in
// ExitApplication in state 13.
if (DateTime.GetMonth(DateTime.getNow())==2) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 14;
 if (true) break;

case 5:
this.state = 6;
// Msgbox2 blocks until a button is pressed and returns -1, -2 or -3 for the positive, cancel and
// negative buttons. Those values are matched in state 6.
_result = parent._main.fx.Msgbox2(parent._main.mainForm,parent._main.appName +": версия приложения устарела, обновите.","STOP:","OK","Telegram","Email",parent._main.fx.MSGBOX_WARNING);
if (true) break;

case 6:
this.state = 13;
// -3: "Telegram", -2: "Email", -1: "OK"
if (_result == -3) {
this.state = 8;
}else if (_result == -2) {
this.state = 10;
}else if (_result == -1) {
this.state = 12;
}
if (true) break;

case 8:
this.state = 13;
// The third button opens the stored contact target through the system's default handler.
parent._others._opendocument(parent._others._encodedstringtwo);
 if (true) break;

case 10:
this.state = 13;
// Builds a mailto link whose subject carries the app version and device id, then opens it with the
// system mail handler.
parent._others._opendocument("mailto:"+parent._others._encodedstringone+"?subject=PCBComparer2_ver."+parent._main._app_version+"_from_"+parent._others._device_id);
 if (true) break;

case 12:
this.state = 13;
// The OK button runs the update check with direct True, which opens the download without asking.
// The 3000 ms sleep lets that check run before the exit in state 13.
parent._updateappversion(parent.__c.True);
parent.__c.Sleep(ba,this,(int) (3000));
this.state = 15;
return;
case 15:
this.state = 13;
 if (true) break;

case 13:
this.state = 14;
// Any answer, including one outside -1 to -3, ends here, since state 6 falls through to 13 when
// nothing matches.
parent.__c.ExitApplication();
 if (true) break;

case 14:
this.state = -1;
// The balance query runs whenever start-up goes on. Its result string is only stored in _balance,
// and nothing else in this sub uses it.
_gettingbalance = new Common.ResumableSubWrapper();
_gettingbalance = parent._others._getbalance();
parent.__c.WaitFor("complete", ba, this, (Object)(_gettingbalance));
this.state = 16;
return;
case 16:
this.state = -1;
// The complete event carries the balance string as its first value.
_balance = (String) result[0];
if (true) break;
            }
        }
    }
}
/**
 * Has no body. The balance string reaches the waiting machines through result[0].
 */
public void  _complete(String _balance) throws Exception{
}
/**
 * Resizes the dialog only while it is both initialised and shown. Both views always get the full
 * page size.
 */
public String  _b4xpage_resize(int _width,int _height) throws Exception{
if (_dialog.IsInitialized() && _dialog._getvisible()) {
_dialog._resize(_width,_height);
 };
_ziv1._base_resize(_width,_height);
_ziv2._base_resize(_width,_height);
return "";
}
/**
 * Creates every field that the other subs use. _rootview, _mousepos and _croprect are still
 * objects to be set up later by the created event and _openproject.
 */
public String  _class_globals() throws Exception{
_rootview = new B4XViewWrapper();
_xui = new B4XViewWrapper.XUI();
_keystore = new keyvaluestore();
_ziv1 = new zoomimageview();
_ziv2 = new zoomimageview();
_mousepos = new zoomimageview._positiontype();
_lastposition1 = new zoomimageview._positiontype();
_lastposition2 = new zoomimageview._positiontype();
_menubar1 = new MenuItemWrapper.MenuBarWrapper();
_synctimer = new Timer();
// _isloading starts as True, so a tick before any view-1 move would copy _mousepos to view 1.
_isloading = __c.True;
_bmpsync = new bmp_sync();
_layerssync = new layers_sync();
_padpage = new pad_page();
_longtextpage = new long_text();
_contextmenu = new aspopupmenu();
_exportpopupmenu = new aspopupmenu();
_dialog = new b4xdialog();
_longtexttemplate = new b4xlongtexttemplate();
_timer2 = new Timer();
_list = new List();
_croprect = new zoomimageview._positiontype();
_drawing_src = new zoomimageview();
_picture1 = new B4XViewWrapper.B4XBitmapWrapper();
_picture2 = new B4XViewWrapper.B4XBitmapWrapper();
return "";
}
/**
 * Closes the database first, then clears both views and their images. The path is emptied so that
 * the guards in the actions treat the project as closed, and updateTitle then shows no file name.
 */
public String  _close_project_action() throws Exception{
_database._closedatabase();
_ziv1._clear(__c.True);
_ziv2._clear(__c.True);
_ziv1._clearimage();
_ziv2._clearimage();
_database._db_file_path = "";
// Closes every page on the page stack, such as the pad page, so that none of them keeps data from
// the closed database.
_pages._getmanager()._pagestack._closeall();
updateTitle();
return "";
}


    // Rebuilds the main menu bar: File, Edit (with submenus), View and Help.
    public String buildMenus() throws Exception {
        Object objectPreviousFindWrapper = null;
        Object objectPreviousFindWrapper2 = null;
        Object objectPreviousFindWrapper3 = null;
        Object objectPreviousFindWrapper4 = null;
        Object objectPreviousFindWrapper5 = null;
        Object objectPreviousFindWrapper6 = null;
        Object objectPreviousFindWrapper7 = null;
        // The bar is emptied first, so calling buildMenus again rebuilds the menus instead of
        // adding duplicates.
        this._menubar1.getMenus().Clear();
        MenuItemWrapper.MenuWrapper menuWrapper = new MenuItemWrapper.MenuWrapper();
        menuWrapper.Initialize(this.ba, "Файл", "");
        List list = menuWrapper.getMenuItems();
        // Each item's event name, such as "Open_project", makes B4J raise Open_project_Action,
        // which maps to the matching _..._action sub here. Items with an empty shortcut array get
        // no accelerator.
        List listToList = Common.ArrayToList(new Object[]{_createmenuitem("Новый проект", "New_project", new String[]{"Ctrl", "N"}).getObject(), _createmenuitem("Открыть", "Open_project", new String[]{"Ctrl", "O"}).getObject(), _createmenuitem("Сохранить как", "SaveAs_project", new String[0]).getObject(), _createmenuitem("Закрыть проект", "Close_project", new String[0]).getObject(), _createseparatormenuitem().getObject(), _createmenuitem("Экспорт в САПР", "Export", new String[0]).getObject(), _createseparatormenuitem().getObject(), _createmenuitem("Выход", "Exit", new String[0]).getObject()});
        list.AddAll(listToList);
        MenuItemWrapper.MenuWrapper menuWrapper2 = new MenuItemWrapper.MenuWrapper();
        menuWrapper2.Initialize(this.ba, "Правка", "");
        MenuItemWrapper.MenuWrapper menuWrapper3 = new MenuItemWrapper.MenuWrapper();
        menuWrapper3.Initialize(this.ba, "Проект", "");
        List list2 = menuWrapper3.getMenuItems();
        List list3 = Common.ArrayToList(new Object[]{_createmenuitem("Загрузить слой 1 (верх)", "LoadPicture1", new String[0]).getObject(), _createmenuitem("Загрузить слой 2 (низ)", "LoadPicture2", new String[0]).getObject(), _createmenuitem("Синхронизация слоев", "SyncPictures", new String[]{"Ctrl", "P"}).getObject(), _createmenuitem("Удалить все цепи", "RemoveAllNets", new String[0]).getObject()});
        list2.AddAll(list3);
        MenuItemWrapper.MenuWrapper menuWrapper4 = new MenuItemWrapper.MenuWrapper();
        menuWrapper4.Initialize(this.ba, "Курсоры", "");
        List list4 = menuWrapper4.getMenuItems();
        List listToList2 = Common.ArrayToList(new Object[]{_createmenuitem("Синхронизация курсоров", "SyncCursors", new String[]{"Ctrl", "Q"}).getObject(), _createmenuitem("Сброс позиции курсоров", "ResetCursors", new String[0]).getObject()});
        list4.AddAll(listToList2);
        MenuItemWrapper.MenuWrapper menuWrapper5 = new MenuItemWrapper.MenuWrapper();
        menuWrapper5.Initialize(this.ba, "Выделение", "");
        List list5 = menuWrapper5.getMenuItems();
        List listToList3 = Common.ArrayToList(new Object[]{_createmenuitem("Удалить выделенные контакты", "DeleteSelected", new String[0]).getObject(), _createmenuitem("Обрезать выделение", "CropOutSelection", new String[0]).getObject()});
        list5.AddAll(listToList3);
        MenuItemWrapper.MenuWrapper menuWrapper6 = new MenuItemWrapper.MenuWrapper();
        menuWrapper6.Initialize(this.ba, "Вид", "");
        menuWrapper6.getMenuItems().Add(_createmenuitem("Увидеть всё", "ViewAll", new String[]{"Ctrl", "A"}).getObject());
        MenuItemWrapper.MenuWrapper menuWrapper7 = new MenuItemWrapper.MenuWrapper();
        menuWrapper7.Initialize(this.ba, "Помощь", "");
        List list6 = menuWrapper7.getMenuItems();
        list6.Add(_createmenuitem("Инструкция", "Help", new String[]{"F1"}).getObject());
        menuWrapper7.getMenuItems().Add(_createmenuitem("Регистрация", "Register", new String[0]).getObject());
        // The Edit menu holds the Project, Cursors and Selection submenus plus the single Pads
        // item, in that order.
        menuWrapper2.getMenuItems().Add(menuWrapper3.getObject());
        menuWrapper2.getMenuItems().Add(menuWrapper4.getObject());
        menuWrapper2.getMenuItems().Add(menuWrapper5.getObject());
        menuWrapper2.getMenuItems().Add(_createmenuitem("Контакты", "Pads", new String[0]).getObject());
        // The top-level order is File, Edit, View, Help; menuWrapper3 to menuWrapper5 appear only
        // inside Edit.
        this._menubar1.getMenus().AddAll(Common.ArrayToList(new Object[]{menuWrapper.getObject(), menuWrapper2.getObject(), menuWrapper6.getObject(), menuWrapper7.getObject()}));
        return "";
    }

    /**
     * Builds a position record with IsInitialized set by Initialize and the given geometry copied
     * in.
     */
    public _pageposition createPagePosition(int Left, int Top, int Width, int Height, boolean IsIconified) throws Exception {
        Object objectPreviousFindWrapper = null;
        _pageposition _pageposition = new _pageposition();
        _pageposition.Initialize();
        _pageposition.Left = Left;
        _pageposition.Top = Top;
        _pageposition.Width = Width;
        _pageposition.Height = Height;
        _pageposition.IsIconified = IsIconified;
        return _pageposition;
    }

    /**
     * Starts the crop machine. It returns at the confirmation box, and the cropping runs once the
     * answer arrives.
     */
    public void _cropoutselection_action() throws Exception {
        new ResumableSub_CropOutSelection_Action(this).resume(this.ba, null);
    }


    /**
     * Crops both layer images to _croprect, saves them, deletes every pad not in _list, rescales
     * the kept pads to the new image and reloads the project. Each step needs the one before it:
     * the pad conversion uses _oldsize and _img2 from the cropping step.
     */
    public static class ResumableSub_CropOutSelection_Action extends BA.ResumableSub {
        b4xmainpage parent;

        public ResumableSub_CropOutSelection_Action(b4xmainpage parent) {
            this.parent = parent;
        }

        Object _sf = null;
        int _result = 0;
        B4XViewWrapper.B4XBitmapWrapper _img1 = null;
        zoomimageview._positiontype _oldsize = null;
        B4XViewWrapper.B4XBitmapWrapper _newimg1 = null;
        B4XViewWrapper.B4XBitmapWrapper _img2 = null;
        B4XViewWrapper.B4XBitmapWrapper _newimg2 = null;
        List _l = null;
        int _i = 0;
        int _id = 0;
        int _num = 0;
        SQL.ResultSetWrapper _cursor_pads = null;
        float _x1 = 0.0F;
        float _y1 = 0.0F;
        float _x2 = 0.0F;
        float _y2 = 0.0F;
        int step31;
        int limit31;
        int step38;
        int limit38;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        continue;
                    case 1:
                        // no project opened
                        state = 6;
                        // This guard reads the static db path; an empty path means no project is
                        // open and the sub ends.
                        if (db._db_file_path.equals("")) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 6;
                        return;
                    case 6:
                        state = 7;
                        continue;
                    case 7:
                        // no crop rectangle
                        state = 12;
                        // The action goes on only if the rectangle has both sides non-zero; a
                        // selection without a rectangle has nothing to cut to.
                        if (parent._croprect.w == 0.0 || parent._croprect.h == 0.0) {
                            state = 9;
                        }
                        continue;
                    case 9:
                        state = 12;
                        return;
                    case 12:
                        state = 13;
                        // The pad page is closed first so that it does not keep showing pads that
                        // the crop may delete.
                        b4xpages._mainpage()._padpage._closepage();
                        _sf = B4XViewWrapper.XUI.Msgbox2Async(ba,
                                "\u041e\u0431\u0440\u0435\u0437\u0430\u0442\u044c \u0432\u044b\u0434\u0435\u043b\u0435\u043d\u0438\u0435 ?",
                                "\u0423\u0432\u0435\u0440\u0435\u043d\u044b ?",
                                "\u041e\u0411\u0420\u0415\u0417\u0410\u0422\u042c",
                                "\u041e\u0442\u043c\u0435\u043d\u0430", "", (Image) Common.Null);
                        Common.WaitFor("msgbox_result", ba, this, _sf);
                        state = 32;
                        return;
                    case 32:
                        state = 13;
                        _result = (Integer) result[0];
                        continue;
                    case 13:
                        state = 16;
                        // Any answer other than the positive button ends the sub before anything
                        // is changed.
                        if (_result != parent._xui.DialogResponse_Positive) {
                            state = 15;
                        }
                        continue;
                    case 15:
                        state = 16;
                        return;
                    case 16:
                        {
                            state = 17;
                            Common.LogImpl("71900553", "CutOutSelection", 0);
                            _img1 = new B4XViewWrapper.B4XBitmapWrapper();
                            _img1 = parent._ziv1._imageview.GetBitmap();
                            _oldsize = new zoomimageview._positiontype();
                            _oldsize.Initialize();
                            // Fractions become pixels of this image. For example, width 2000 and
                            // croprect x 0.25, w 0.5 give x 500 and w 1000, so Crop(500, y, 1000,
                            // h). The int casts truncate fractional pixels.
                            _oldsize.x = _img1.getWidth() * parent._croprect.x;
                            _oldsize.y = _img1.getHeight() * parent._croprect.y;
                            _oldsize.w = _img1.getWidth() * parent._croprect.w;
                            _oldsize.h = _img1.getHeight() * parent._croprect.h;
                            _newimg1 = new B4XViewWrapper.B4XBitmapWrapper();
                            _newimg1 = _img1.Crop((int) _oldsize.x, (int) _oldsize.y, (int) _oldsize.w,
                                    (int) _oldsize.h);
                            parent._ziv1._imageview.SetBitmap(_newimg1.getObject());
                            ImageViewWrapper.ImageWrapper wrapper = (ImageViewWrapper.ImageWrapper) AbsObjectWrapper.ConvertToWrapper(
                                    new ImageViewWrapper.ImageWrapper(), (Image) _newimg1.getObject());
                            // The cropped top image replaces the stored layer 1 image at once,
                            // before the pad rows change.
                            db._saveimage(wrapper, db._db, "layers", "img", 1);
                            _img2 = new B4XViewWrapper.B4XBitmapWrapper();
                            _img2 = parent._ziv2._imageview.GetBitmap();
                            // _oldsize is rebuilt from the second image and keeps these values for
                            // the pad conversion below, which goes through this image's size too.
                            _oldsize = new zoomimageview._positiontype();
                            _oldsize.Initialize();
                            _oldsize.x = _img2.getWidth() * parent._croprect.x;
                            _oldsize.y = _img2.getHeight() * parent._croprect.y;
                            _oldsize.w = _img2.getWidth() * parent._croprect.w;
                            _oldsize.h = _img2.getHeight() * parent._croprect.h;
                            _newimg2 = new B4XViewWrapper.B4XBitmapWrapper();
                            _newimg2 = _img2.Crop((int) _oldsize.x, (int) _oldsize.y, (int) _oldsize.w,
                                    (int) _oldsize.h);
                            parent._ziv2._imageview.SetBitmap(_newimg2.getObject());
                            ImageViewWrapper.ImageWrapper wrapper1 = (ImageViewWrapper.ImageWrapper) AbsObjectWrapper.ConvertToWrapper(
                                    new ImageViewWrapper.ImageWrapper(), (Image) _newimg2.getObject());
                            // The cropped bottom image replaces the stored layer 2 image.
                            db._saveimage(wrapper1, db._db, "layers", "img", 2);
                            _l = new List();
                            // _l receives every pad id as a string, which is why the loop below
                            // looks ids up with NumberToString.
                            _l = dbutils._executelist(db._db, "SELECT id FROM pads", (String[]) Common.Null, 0);
                            continue;
                        }
                    case 17:
                        // keep the selected pads, drop all others
                        state = 24;
                        // Walks _list from 0 to size-1 and removes each selected id from _l, so _l
                        // ends with the ids to delete. For example, pads [1,2,3,4] with selection
                        // [2,4] leave [1,3].
                        step31 = 1;
                        limit31 = parent._list.getSize() - 1;
                        _i = 0;
                        state = 33;
                        continue;
                    case 19:
                        state = 20;
                        _id = (int) BA.ObjectToNumber(parent._list.Get(_i));
                        // IndexOf gives -1 when a selected id has no pad row; then nothing is
                        // removed.
                        _num = _l.IndexOf(BA.NumberToString(_id));
                        continue;
                    case 20:
                        state = 23;
                        if (_num > -1) {
                            state = 22;
                        }
                        continue;
                    case 22:
                        state = 23;
                        _l.RemoveAt(_num);
                        continue;
                    case 23:
                        state = 34;
                        continue;
                    case 24:
                        state = 27;
                        step38 = 1;
                        // The limit is taken after the removals, so the second loop covers only
                        // the unselected ids.
                        limit38 = _l.getSize() - 1;
                        _i = 0;
                        state = 35;
                        continue;
                    case 26:
                        state = 36;
                        _id = (int) BA.ObjectToNumber(_l.Get(_i));
                        // The component is deleted first because its id is found through the pad
                        // row, which the next statement removes; only with the last pad that
                        // refers to it, so a component cut by the crop stays for its kept pads.
                        if (db._db.ExecQuerySingleResult2("SELECT count(*) FROM pads WHERE comp_id = (SELECT comp_id FROM pads WHERE id = ?)", Common.ArrayToList(new Object[]{_id})).equals("1"))
                        db._db.ExecNonQuery("DELETE FROM comps WHERE id = (SELECT comp_id FROM pads WHERE id = '"
                                + BA.NumberToString(_id) + "')");
                        db._db.ExecNonQuery("DELETE FROM pads WHERE id = '" + BA.NumberToString(_id) + "'");
                        continue;
                    case 27:
                        state = 28;
                        _cursor_pads = new SQL.ResultSetWrapper();
                        // Every pad left after the deletions is read once and rewritten with
                        // coordinates relative to the crop.
                        _cursor_pads = db._db.ExecQuery("SELECT DISTINCT id, x1, y1, x2, y2 FROM pads");
                        continue;
                    case 28:
                        state = 31;
                        if (_cursor_pads.NextRow()) {
                            state = 30;
                        }
                        continue;
                    case 30:
                        // convert pad coordinates to the cropped image
                        state = 28;
                        _id = _cursor_pads.GetInt("id");
                        // Stored coordinates are fractions of the image. They go to pixels, are
                        // shifted by the crop origin and are divided by the crop size. For
                        // example, 0.5 with width 1000, origin 250 and width 500 gives (500 - 250)
                        // / 500 = 0.5. The pixels are those of the second image, whose cut _oldsize
                        // holds, so both sides get (fraction - origin) / size whatever the photos' sizes.
                        _x1 = (float) Double.parseDouble(_cursor_pads.GetString("x1"));
                        _x1 = (float) (_x1 * _img2.getWidth());
                        _x1 = (float) (_x1 - _oldsize.x);
                        _x1 = (float) (_x1 / _oldsize.w);
                        _y1 = (float) Double.parseDouble(_cursor_pads.GetString("y1"));
                        _y1 = (float) (_y1 * _img2.getHeight());
                        _y1 = (float) (_y1 - _oldsize.y);
                        _y1 = (float) (_y1 / _oldsize.h);
                        _x2 = (float) Double.parseDouble(_cursor_pads.GetString("x2"));
                        _x2 = (float) (_x2 * _img2.getWidth());
                        _x2 = (float) (_x2 - _oldsize.x);
                        _x2 = (float) (_x2 / _oldsize.w);
                        _y2 = (float) Double.parseDouble(_cursor_pads.GetString("y2"));
                        _y2 = (float) (_y2 * _img2.getHeight());
                        _y2 = (float) (_y2 - _oldsize.y);
                        _y2 = (float) (_y2 / _oldsize.h);
                        // Coordinates are stored as text built from the float values; the reload
                        // below parses them back with Double.parseDouble.
                        db._db.ExecNonQuery("UPDATE pads SET x1 = '" + BA.NumberToString(_x1) + "', y1 = '"
                                + BA.NumberToString(_y1) + "', x2 = '" + BA.NumberToString(_x2) + "', y2 = '"
                                + BA.NumberToString(_y2) + "' WHERE id = '" + BA.NumberToString(_id) + "'");
                        continue;
                    case 31:
                        state = -1;
                        // The bitmap wrappers are emptied and the cursor closed before the reload,
                        // which reads both images and all pads again from the database.
                        _img1 = (B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                                new B4XViewWrapper.B4XBitmapWrapper(), (Image) Common.Null);
                        _newimg1 = (B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                                new B4XViewWrapper.B4XBitmapWrapper(), (Image) Common.Null);
                        _img2 = (B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                                new B4XViewWrapper.B4XBitmapWrapper(), (Image) Common.Null);
                        _newimg2 = (B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                                new B4XViewWrapper.B4XBitmapWrapper(), (Image) Common.Null);
                        _cursor_pads.Close();
                        // Reloading also calls _list.Initialize and _croprect.Initialize, so the
                        // old selection does not carry over to the cropped project.
                        parent._openproject();
                        others._openlogmessage("\u041e\u0431\u0440\u0435\u0437\u0430\u043d\u043e");
                        continue;
                    case 33:
                        state = 24;
                        // General form of the for condition. Both loops here use step 1, so each
                        // stops once _i passes its limit; with an empty list the limit is -1 and
                        // no pass runs.
                        if (step31 > 0 && _i <= limit31 || step31 < 0 && _i >= limit31) {
                            state = 19;
                        }
                        continue;
                    case 34:
                        state = 33;
                        _i = 0 + _i + step31;
                        continue;
                    case 35:
                        state = 27;
                        if (step38 > 0 && _i <= limit38 || step38 < 0 && _i >= limit38) {
                            state = 26;
                        }
                        continue;
                    case 36:
                        state = 35;
                        _i = 0 + _i + step38;
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Starts the delete machine. It returns at the confirmation box.
     */
    public void _deleteselected_action() throws Exception {
        new ResumableSub_DeleteSelected_Action(this).resume(ba, null);
    }




	// Asks for confirmation, then deletes the selected pads together with their components.
	public static class ResumableSub_DeleteSelected_Action extends BA.ResumableSub {
		public ResumableSub_DeleteSelected_Action(b4xmainpage parent) {
			this.parent = parent;
		}
		b4xmainpage parent;
		Object _sf = null;
		int _result = 0;
		int _i = 0;
		int _id = 0;
		int step10;
		int limit10;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
			switch (state) {
				case -1:
					return;

				case 0:
					this.state = 1;
					if (true) break;

				case 1:
					this.state = 6;
					// With no project open the sub ends at once.
					if (parent._database._db_file_path .equals("")) { 
						this.state = 3;
					}
					if (true) break;

				case 3:
					this.state = 6;
					return;

				case 6:
					this.state = 7;
					if (true) break;

				case 7:
					this.state = 12;
					// Nothing is selected, so there is nothing to confirm or delete.
					if (parent._list.getSize()==0) { 
						this.state = 9;
					}
					if (true) break;

				case 9:
					this.state = 12;
					return;

				case 12:
					this.state = 13;
					// The pad page is closed before asking, so it does not show pads about to be
					// deleted.
					parent._pages._mainpage()._padpage._closepage();
					// The box text starts with the number of selected pads; the answer comes back
					// in state 21.
					_sf = parent._xui.Msgbox2Async(ba, BA.NumberToString(parent._list.getSize())+": удалить все выбранные ?","Уверены ?","УДАЛИТЬ","Отмена","", (Image)(parent.__c.Null));
					parent.__c.WaitFor("msgbox_result", ba, this, _sf);
					this.state = 21;
					return;

				case 13:
					this.state = 16;
					// Only the positive button goes on to the deletions.
					if (_result!=parent._xui.DialogResponse_Positive) { 
						this.state = 15;
					}
					if (true) break;

				case 15:
					this.state = 16;
					return;

				case 16:
					this.state = 17;
					parent.__c.LogImpl("71835017","DeleteSelected",0);
					if (true) break;

				case 17:
					this.state = 20;
					step10 = 1;
					// Ids are read from _list indices 0 to size-1. For example, three selected ids
					// give i = 0, 1, 2.
					limit10 = (int) (parent._list.getSize()-1);
					_i = (int) (0) ;
					this.state = 22;
					if (true) break;

				case 19:
					this.state = 23;
					_id = (int)(BA.ObjectToNumber(parent._list.Get(_i)));
					// The component is deleted before its pad because the subquery finds comp_id
					// through the pad row. In the reverse order the component would stay in comps.
					// As on the pad page, it goes only with the last pad that refers to it.
					if (parent._database._db.ExecQuerySingleResult2("SELECT count(*) FROM pads WHERE comp_id = (SELECT comp_id FROM pads WHERE id = ?)", Common.ArrayToList(new Object[]{_id})).equals("1"))
					parent._database._db .ExecNonQuery("DELETE FROM comps WHERE id = (SELECT comp_id FROM pads WHERE id = '"+BA.NumberToString(_id)+"')");
					parent._database._db .ExecNonQuery("DELETE FROM pads WHERE id = '"+BA.NumberToString(_id)+"'");
					if (true) break;

				case 20:
					this.state = -1;
					// The project is reloaded so that both views drop the deleted pads; the reload
					// also clears _list.
					parent._openproject();
					parent._others._openlogmessage("Выбранное удалено");
					if (true) break;

				case 21:
					this.state = 13;
					_result = (Integer) result[0];
					if (true) break;

				case 22:
					this.state = 20;
					// Same loop test as in the crop machine: with step 1 the body runs for _i from
					// 0 to limit10.
					if (step10 > 0 && _i <= limit10 || step10 < 0 && _i >= limit10) {
						this.state = 19;
					}
					if (true) break;

				case 23:
					this.state = 22;
					_i = 0 + _i + step10;
					if (true) break;
			}
        }
        }
	}
	/**
	 * Closes the database before exiting. Unlike the close request, this path does not save the
	 * general settings.
	 */
	public String _exit_action() throws Exception{
		_database._closedatabase();
		__c.ExitApplication();
		return "";
	}
	public String _export_action() throws Exception{
		// The popup is set up again on every call with the title and two items; its clicks arrive
		// at _exportmenu_itemclicked through the ExportMenu event name.
		_exportpopupmenu._initialize(ba,_rootview,this,"ExportMenu");
		_exportpopupmenu._addtitle("Экспорт в САПР:",__c.DipToCurrent((int) (30)));
		// The item value is the position that _exportmenu_itemclicked switches on: 0 for Altium, 1
		// for KiCad.
		_exportpopupmenu._additem("Altium",0);
		_exportpopupmenu._additem("KiСad",1);
		_exportpopupmenu._setautohide(__c.True);
		_exportpopupmenu._sethideonclickoutside(__c.True);
		// Spacing is set to the same 20 as the gap.
		_exportpopupmenu._gap = (int) (20);
		_exportpopupmenu._spacing = _exportpopupmenu._gap;
		_exportpopupmenu._openmenu(_rootview,300.0F);
		return "";
	}
	/**
	 * Writes the chosen export to a file picked in a save dialog. With no project open it does
	 * nothing.
	 */
	public String _exportmenu_itemclicked(int position,Object tag) throws Exception{
		FileChooserWrapper _fc = null;
		String _s = "";
		String _s2 = "";
		if (_database._db_file_path .equals("")) { 
			return "";
		}
		// When no pad has a net, only a log message is shown; the export still goes on.
		if (_dbutils._getvalueasint(_database._db ,"pads","SELECT count(*) FROM pads WHERE net <> ''")==0) { 
			_others._openlogmessage("Нет цепей для экспорта");
		}
		_fc = new FileChooserWrapper();
		_fc.Initialize();
		_fc.setInitialDirectory(__c.File.GetFileParent(_database._db_file_path ));
		// File.Exists with an empty name tests the folder itself. A missing folder is replaced by
		// the data folder so that the dialog opens somewhere valid.
		if (__c.File.Exists(_fc.getInitialDirectory(),"")==__c.False) { 
			_fc.setInitialDirectory(_others._getdatafolder());
		}
		_fc.setTitle("Введите имя файла схемы:");
		_fc.setInitialFileName(_database._db_file_path );
		_s = "";
		// The content is generated before the dialog opens, and the extension filter is picked to
		// match. A position other than 0 or 1 leaves _s empty and sets no filter.
		switch (BA.switchObjectToInt(position,(Object)(0),(Object)(1))) {
			case 0: {
				_s = _export_to_altium._generatecontent();
				_fc.SetExtensionFilter("Altium .SchDoc file",__c.ArrayToList(new String[]{"*.SchDoc"}));
				break; }
			case 1: {
				_s = _export_to_kicad._generatecontent();
				_fc.SetExtensionFilter("KiСad .kicad_sch file",__c.ArrayToList(new String[]{"*.kicad_sch"}));
				break; }
		}
		// ShowSave returns an empty string when the dialog is cancelled, and nothing is written.
		_s2 = _fc.ShowSave(_pages._getnativeparent(this));
		if (_s2.equals("")) { 
			return "";
		}
		// The right extension is added when the name lacks it, compared without regard to case;
		// for example, "board" becomes "board.SchDoc", while "board.schdoc" stays as typed.
		if (position==0) { 
			if (__c.Not(_s2.toLowerCase().endsWith(".schdoc"))) { 
				_s2 = _s2+".SchDoc";}}
		else {
			if (position==1) { 
				if (__c.Not(_s2.toLowerCase().endsWith(".kicad_sch"))) { 
					_s2 = _s2+".kicad_sch";}};
		};
		// An empty folder argument makes _s2 the full file path.
		__c.File.WriteString("",_s2,_s);
		return "";
	}
	// Without a form a default 400x600 position is returned.
	public _pageposition getFormPosition(Form f) throws Exception{
		JavaObject _jo = null;
		if (f == null) { 
			return createPagePosition((int) (0),(int) (0),__c.DipToCurrent((int) (400)),__c.DipToCurrent((int) (600)),__c.False);
		}
		int _left = (int) f.getWindowLeft();
		int _top = (int) f.getWindowTop();
		int _width = (int) f.getWindowWidth();
		int _height = (int) f.getWindowHeight();
		// The window's stage is read through reflection to ask whether it is minimised, which Form
		// does not expose.
		_jo = ((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), f)).GetFieldJO("stage");
		return createPagePosition(_left,_top,_width,_height,BA.ObjectToBoolean(_jo.RunMethod("isIconified",(Object[])(__c.Null))));
	}

	
// Builds the usage instructions, shows them on the long text page and copies the device id to the clipboard.
public String _help_action() throws Exception{
// Each numbered step ends with two line breaks, so the long text page shows blank lines between
// them.
anywheresoftware.b4a.keywords.StringBuilderWrapper sb = null;
sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
sb.Initialize();
sb.Append("0. Internet-соединение обязательно требуется для работы приложения.").Append(__c.CRLF).Append(__c.CRLF);
sb.Append("1. Приготовьте 2 фотографии - изображения обеих сторон печатной платы. Зеркалируйте одну из них (к примеру, нижнюю) чтобы отверстия совпадали с обеих сторон").Append(__c.CRLF).Append(__c.CRLF);
sb.Append("2. Создайте новый проект с этими двумя фото: вся информация будет в одном файле .pcc2").Append(__c.CRLF).Append(__c.CRLF);
sb.Append("3. Синхронизируйте положение фотографий между собой (и курсоров, если необходимо при дальнейшей работе), см. меню Проект\\Синхронизация курсоров (Курсоры): положение фотографий (и курсоров) должны быть такими, чтобы верхние и нижние объекты (к примеру, сквозные отверстия) максимально точно совпадали с обеих сторон при попадании на них моргающих круглых курсоров").Append(__c.CRLF).Append(__c.CRLF);
sb.Append("4. Добавьте контакт (правая кнопка мыши), кликните его и введите информацию: задайте имя (с номером, например, R5-1), придумайте имя цепи, введите имя компонента (R5), к которому контакт принадлежит. Если контакт без имени - это переходное отверстие если видно с обеих сторон (или просто метка цепи, если с одной стороны), которое не экспортируется в схему").Append(__c.CRLF).Append(__c.CRLF);
sb.Append("5. Добавьте все контакты печатной платы аналогично, соединяя их соответствующими именами цепей, ''прозванивая'' соединения с помощью тестера (мультиметра)").Append(__c.CRLF).Append(__c.CRLF);
sb.Append("6. Экспортируйте всю информацию в файл схемы САПР (см. меню Экспорт)").Append(__c.CRLF).Append(__c.CRLF);
sb.Append("7. Далее продолжайте в САПР, создайте там проект, откройте экспортированную схему, дорабатывайте ее, и создавайте свою печатную плату").Append(__c.CRLF).Append(__c.CRLF);
sb.Append("8. Цепи выделяются в меню под правой кнопкой мыши, кликами на контактах (так же используя SHIFT и\\или CTRL)").Append(__c.CRLF).Append(__c.CRLF);
sb.Append("9. Контакты или области печатной платы выделяются прямоугольником с помощью SHIFT + левая кнопка мыши").Append(__c.CRLF).Append(__c.CRLF);
sb.Append("_________________________________").Append(__c.CRLF).Append(__c.CRLF);
sb.Append("Дальнейший алгоритм работы в САПР может быть таким:").Append(__c.CRLF);
sb.Append("1. подготовить библиотеки схемных символов (SCH) и соответствующих им футпринтов (PCB)").Append(__c.CRLF);
sb.Append("2. ввести имена PCB-футпринтов (из созданной библиотеки) компонентам на схеме, с помощью группового редактирования однотипных элементов").Append(__c.CRLF);
sb.Append("3. создать новый файл печатной платы (PCB)").Append(__c.CRLF);
sb.Append("4. экспортировать информацию со схемы - в плату и сохранить плату: тут переносим футпринты и цепи").Append(__c.CRLF);
sb.Append("5. вручную исправить символы компонент на схеме с помощью созданной схемной библиотеки").Append(__c.CRLF);
sb.Append("6. сделать обратную синхронизацию схемы с печатной платы, исключая символы схемы - т.е. перенести соединения цепей обратно на схему").Append(__c.CRLF);
// The page is shown before the text is set, so its _txt view is ready when the text is written.
b4xpages._showpage("LongTextPage");
_longtextpage._txt.setText(sb.ToString());
_longtextpage.showStatus("Как пользоваться программой:");
// The device id is copied to the clipboard, and the log line shows the same id in quotes.
JFX.ClipboardWrapper.SetString(others._device_id);
others._openlogmessage("\"" + others._device_id + "\"" + " - в буфере обмена, используйте для обращений к разработчику");
return "";
}
/**
 * innerInitialize must come first because it creates the fields used next. The key store keeps
 * page positions in pages.txt under the app's data folder.
 */
public String  _initialize (BA ba) throws Exception{
innerInitialize(ba);
_keystore._initialize(this.ba,__c.File.DirData(_main.appName),"pages.txt");
_list.Initialize();
return "";
}
public String  _restorepageposition(Object _page) throws Exception{
Form _form = null;
zalravik.pcbcomparer2.b4xmainpage._pageposition _pp = null;
_form = _pages._getnativeparent(_page);
// A page with no saved position gets null here.
_pp = (zalravik.pcbcomparer2.b4xmainpage._pageposition)(_keystore.GetValue(_pages._getpagekey(_page)));
if (_pp== null) {
if (true) return "";};
// The saved left and top are applied and then pulled back to 0 if no screen contains them.
_applypageposition(_pp,_form);
return "";
}
/**
 * Starts the load machine for the top photo. It returns at the balance wait.
 */
public void  _loadpicture1_action() throws Exception{
ResumableSub_LoadPicture1_Action rsub = new ResumableSub_LoadPicture1_Action(this);
rsub.resume(ba, null);
}
/**
 * Waits for the balance query, asks for a picture, loads it, shrinks it when main.scaleFactor is
 * zero or less, then shows it in view 1 and stores it as layer 1.
 */
public static class ResumableSub_LoadPicture1_Action extends BA.ResumableSub {
public ResumableSub_LoadPicture1_Action(zalravik.pcbcomparer2.b4xmainpage parent) {
this.parent = parent;
}
zalravik.pcbcomparer2.b4xmainpage parent;
Common.ResumableSubWrapper _gettingbalance = null;
String _balance = "";
String _fn1 = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 6;
// Without an open project there is no database to store the image in, so the sub ends.
if ((parent._database._db_file_path).equals("")) { 
this.state = 3;
}if (true) break;

case 3:
// no project is open
this.state = 6;
if (true) return ;
 if (true) break;

case 6:
this.state = 7;
parent.__c.LogImpl("71507330","LoadPicture1",0);
_gettingbalance = new Common.ResumableSubWrapper();
_gettingbalance = parent._others._getbalance();
// The file chooser is shown only after the balance query completes; the returned string is stored
// but not used.
parent.__c.WaitFor("complete", ba, this, _gettingbalance);
this.state = 15;
return;

case 7:
this.state = 10;
// A cancelled chooser returns an empty name and ends the sub.
if ((_fn1).equals("")) { 
this.state = 9;
}if (true) break;

case 9:
// no file chosen
this.state = 10;
if (true) return ;
 if (true) break;

case 10:
this.state = 11;
parent._picture1 = new B4XViewWrapper.B4XBitmapWrapper();
// With an empty folder argument, the chosen full path is loaded as it stands.
parent._picture1 = parent._xui.LoadBitmap("",_fn1);
if (true) break;

case 11:
this.state = 14;
// The shrink runs before the picture is shown and saved, so the reduced bitmap is also what the
// database keeps.
if (parent._main.scaleFactor <= 0) { 
this.state = 13;
}if (true) break;

case 13:
this.state = 14;
// Rnd's upper bound is exclusive, so the image is fitted inside a random box of 400 to 459 by 400
// to 469 pixels, keeping its aspect ratio.
parent._picture1 = parent._picture1.Resize(parent.__c.Rnd((int) (400),(int) (460)),parent.__c.Rnd((int) (400),(int) (470)),parent.__c.True);
 if (true) break;

case 14:
this.state = -1;
parent._ziv1._setbitmap(parent._picture1);
// The shown bitmap is stored as layer row 1, replacing the previous top image.
parent._database._saveimage((ImageViewWrapper.ImageWrapper) AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper.ImageWrapper(), (Image) parent._picture1.getObject()),parent._database._db,"layers","img",(int) (1));
parent._others._openlogmessage("Фото 1 загружено");
if (true) break;

case 15:
// resumed after the balance check completed
this.state = 7;
_balance = (String) result[0];
// The chooser opens in the current project's folder, or in the data folder when that folder is
// missing.
_fn1 = parent._showfilechooser("Выберите файл фото 1 (верхний слой):");
 if (true) break;

            }
        }
    }
}
/**
 * Starts the load machine for the bottom photo. It works like the top one but uses view 2 and
 * layer row 2.
 */
public void  _loadpicture2_action() throws Exception{
ResumableSub_LoadPicture2_Action rsub = new ResumableSub_LoadPicture2_Action(this);
rsub.resume(ba, null);
}
/**
 * Same steps as the layer 1 loader, with _picture2, _ziv2 and row 2.
 */
public static class ResumableSub_LoadPicture2_Action extends BA.ResumableSub {
public ResumableSub_LoadPicture2_Action(zalravik.pcbcomparer2.b4xmainpage parent) {
this.parent = parent;
}
zalravik.pcbcomparer2.b4xmainpage parent;
Common.ResumableSubWrapper _gettingbalance = null;
String _balance = "";
String _fn2 = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 6;
if ((parent._database._db_file_path).equals("")) { 
this.state = 3;
}if (true) break;

case 3:
// no project is open
this.state = 6;
if (true) return ;
 if (true) break;

case 6:
this.state = 7;
parent.__c.LogImpl("71572866","LoadPicture2",0);
_gettingbalance = new Common.ResumableSubWrapper();
_gettingbalance = parent._others._getbalance();
// The chooser for photo 2 opens only after the balance query completes.
parent.__c.WaitFor("complete", ba, this, _gettingbalance);
this.state = 15;
return;

case 7:
this.state = 10;
if ((_fn2).equals("")) { 
this.state = 9;
}if (true) break;

case 9:
// no file chosen
this.state = 10;
if (true) return ;
 if (true) break;

case 10:
this.state = 11;
parent._picture2 = new B4XViewWrapper.B4XBitmapWrapper();
parent._picture2 = parent._xui.LoadBitmap("",_fn2);
if (true) break;

case 11:
this.state = 14;
if (parent._main.scaleFactor <= 0) { 
this.state = 13;
}if (true) break;

case 13:
this.state = 14;
parent._picture2 = parent._picture2.Resize(parent.__c.Rnd((int) (400),(int) (460)),parent.__c.Rnd((int) (400),(int) (470)),parent.__c.True);
 if (true) break;

case 14:
this.state = -1;
parent._ziv2._setbitmap(parent._picture2);
// The bottom bitmap, possibly shrunk, is stored as layer row 2.
parent._database._saveimage((ImageViewWrapper.ImageWrapper) AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper.ImageWrapper(), (Image) parent._picture2.getObject()),parent._database._db,"layers","img",(int) (2));
parent._others._openlogmessage("Фото 2 загружено");
if (true) break;

case 15:
// resumed after the balance check completed
this.state = 7;
_balance = (String) result[0];
_fn2 = parent._showfilechooser("Выберите файл фото 2 (нижний слой):");
 if (true) break;

            }
        }
    }
}
/**
 * Builds a JavaFX SeparatorMenuItem through reflection, since the menu wrapper has no separator
 * item of its own.
 */
public anywheresoftware.b4j.object.JavaObject  _createseparatormenuitem() throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
_jo = new anywheresoftware.b4j.object.JavaObject();
// A null argument list calls the no-argument constructor.
_jo.InitializeNewInstance("javafx.scene.control.SeparatorMenuItem",(Object[]) __c.Null);
return _jo;
}
/**
 * Creates a project: it closes the current one, asks for a file name, opens the new database, asks
 * for both photos and stores them as layers 1 and 2.
 */
public String  _new_project_action() throws Exception{
String _picpath1 = "";
String _picpath2 = "";
__c.LogImpl("72031617","New_project",0);
// Closing first empties the path and clears the views.
_close_project_action();
_database._db_file_path = "";
// The path is emptied again before the save dialog, so _saveas_project_action skips its branch
// that copies the old database.
if (_saveas_project_action()) { 
// The database is opened at the path the save dialog just stored.
_database._opendatabase(_database._db_file_path);
_picpath1 = _showfilechooser("Выберите файл фото 1 (верхний слой):");
// Cancelling either photo chooser returns right away. The new database stays open without images
// and without the final reload.
if ((_picpath1).equals("")) { 
if (true) return "";};
_picpath2 = _showfilechooser("Выберите файл фото 2 (нижний слой):");
if ((_picpath2).equals("")) { 
if (true) return "";};
_picture1 = new B4XViewWrapper.B4XBitmapWrapper();
_picture1 = _xui.LoadBitmap("",_picpath1);
_ziv1._setbitmap(_picture1);
_database._saveimage((ImageViewWrapper.ImageWrapper) AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper.ImageWrapper(), (Image) _picture1.getObject()),_database._db,"layers","img",(int) (1));
_picture2 = new B4XViewWrapper.B4XBitmapWrapper();
_picture2 = _xui.LoadBitmap("",_picpath2);
_ziv2._setbitmap(_picture2);
_database._saveimage((ImageViewWrapper.ImageWrapper) AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper.ImageWrapper(), (Image) _picture2.getObject()),_database._db,"layers","img",(int) (2));
// release the loaded bitmaps, they are now stored in the database
_picture1 = (B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(), (Image) __c.Null);
_picture2 = (B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(), (Image) __c.Null);
 };
// A cancelled save dialog leaves no project to open.
if (_database._db_file_path.equals("")) { return ""; }
__c.LogImpl("72031640","New: "+_database._db_file_path,0);
_openproject();
updateTitle();
return "";
}
/**
 * Builds a menu item whose event name drives the _Action sub. A shortcut array such as
 * {"Ctrl","N"} becomes an accelerator; an empty array leaves none.
 */
public anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper  _createmenuitem(String _title,String _event,String[] _shortcuts) throws Exception{
anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _m = null;
_m = new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper();
_m.Initialize(ba,_title,_event);
// An empty array is how buildMenus marks items without a shortcut.
if (_shortcuts.length>0) { 
_setmenuaccelerator((anywheresoftware.b4j.object.JavaObject)(AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _m.getObject())),_shortcuts);
 };
return _m;
}
/**
 * Starts the open machine. It returns at the balance wait.
 */
public void  _open_project_action() throws Exception{
ResumableSub_Open_Project_Action rsub = new ResumableSub_Open_Project_Action(this);
rsub.resume(ba, null);
}


/**
 * Closes any open project, checks the connection through the balance query, asks for a .pcc2 file
 * and opens it. For the demo file it shows the help the first time. If the dialog is cancelled, no
 * project stays open.
 */
public static class ResumableSub_Open_Project_Action extends BA.ResumableSub {
public ResumableSub_Open_Project_Action(zalravik.pcbcomparer2.b4xmainpage parent) {
this.parent = parent;
}
zalravik.pcbcomparer2.b4xmainpage parent;
anywheresoftware.b4a.keywords.Common.ResumableSubWrapper _gettingbalance = null;
String _balance = "";
anywheresoftware.b4j.objects.FileChooserWrapper fileChooser = null;
String fileName = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent.__c.LogImpl("72228225","Open_project",0);
// The pad page is closed and the project closed before the chooser opens, so even a cancelled
// dialog leaves no project open.
parent._padpage._closepage();
parent._close_project_action();
_gettingbalance = new Common.ResumableSubWrapper();
_gettingbalance = others._getbalance();
parent.__c.WaitFor("complete", ba, this, (Object)(_gettingbalance));
this.state = 23;
return;
case 23:
this.state = 1;
_balance = (String) result[0];
break;

case 1:
this.state = 4;
// A balance text that contains "exception" or starts with "error", in any case, is taken as a
// connection failure. The warning box does not stop the chooser from opening.
if (_balance.toLowerCase().contains("exception") || _balance.toLowerCase().startsWith("error")) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
parent._xui.MsgboxAsync(ba,"Кажется, проблема с Интернет-соединением: "+_balance,"Интернет-соединение обязательно:");
break;

case 4:
this.state = 5;
fileChooser = new FileChooserWrapper();
fileChooser.Initialize();
// The chooser starts in the folder saved by the last successful open, or in the data folder when
// that folder is missing.
fileChooser.setInitialDirectory(others._defaultfolder);
break;

case 5:
this.state = 8;
if (parent.__c.File.Exists(fileChooser.getInitialDirectory(),"")==parent.__c.False) { 
this.state = 7;
}
break;

case 7:
this.state = 8;
fileChooser.setInitialDirectory(others._getdatafolder());
break;

case 8:
this.state = 9;
fileChooser.setTitle("Выберите файл проекта:");
fileChooser.setInitialFileName("");
fileChooser.SetExtensionFilter(".pcc2 file",parent.__c.ArrayToList(new String[]{"*.pcc2"}));
// ShowOpen returns an empty name when the dialog is cancelled.
fileName = fileChooser.ShowOpen(b4xpages._getnativeparent(parent));
break;

case 9:
this.state = 14;
if (fileName.equals("")) { 
this.state = 11;
}
break;

case 11:
// the dialog was cancelled
this.state = 14;
return;

case 14:
this.state = 15;
// The chosen path is set before _openproject, which opens the database at that path.
db._db_file_path = fileName;
parent._openproject();
break;

case 15:
this.state = 22;
// Only the file name is compared, so a demo_project.pcc2 in any folder counts as the demo.
if (parent.__c.File.GetName(db._db_file_path).equals("demo_project.pcc2")) { 
this.state = 17;
}
break;

case 17:
this.state = 18;
break;

case 18:
// the help is shown only the first time the demo project is opened
this.state = 21;
// Once the demo has been opened, others._exampleshown is True and the help is not shown again
// while it stays set.
if (others._exampleshown==parent.__c.False) { 
this.state = 20;
}
break;

case 20:
this.state = 21;
parent._help_action();
break;

case 21:
this.state = 22;
others._exampleshown = parent.__c.True;
break;

case 22:
this.state = -1;
return;

            }
        }
    }
}
/**
 * Loads layer row 1 into view 1 and returns False when the stored image is missing. The image may
 * first be shrunk to a random small size.
 */
public boolean  _loadpicture1() throws Exception{
_picture1 = new B4XViewWrapper.B4XBitmapWrapper();
_picture1 = db._loadimage(db._db,"layers","img",(long) (1));
// without a positive balance the picture is distorted
if (main.scaleFactor <=0) { 
_picture1 = _picture1.Resize(__c.Rnd((int) (400),(int) (460)),__c.Rnd((int) (400),(int) (470)),__c.True);};
// A missing image row leaves the bitmap uninitialised. The project is reported as damaged and view
// 1 keeps its old bitmap.
if (_picture1.IsInitialized()==__c.False) { 
others._openlogmessage("Фото1 = Null, поврежденный проект");
return __c.False;
 };
// _loadbitmap is used here for stored images, while the file loaders use _setbitmap.
_ziv1._loadbitmap(_picture1);
__c.LogImpl("72424842","Picture1 is loaded OK",0);
return __c.True;
}
/**
 * Same as _loadpicture1 for layer row 2 and view 2; its result is the one _openproject uses to
 * decide whether an error is shown.
 */
public boolean  _loadpicture2() throws Exception{
_picture2 = new B4XViewWrapper.B4XBitmapWrapper();
_picture2 = db._loadimage(db._db,"layers","img",(long) (2));
// without a positive balance the picture is distorted
if (main.scaleFactor <=0) { 
_picture2 = _picture2.Resize(__c.Rnd((int) (400),(int) (460)),__c.Rnd((int) (400),(int) (470)),__c.True);};
if (_picture2.IsInitialized()==__c.False) { 
others._openlogmessage("Фото2 = Null, поврежденный проект");
return __c.False;
 };
_ziv2._loadbitmap(_picture2);
__c.LogImpl("72490378","Picture2 is loaded OK",0);
return __c.True;
}
/**
 * Opens the database at db._db_file_path, loads both layer images and every pad into both views,
 * then saves the project folder as the default and clears the selection. Any exception is caught
 * and shown in a message box.
 */
public String  _openproject() throws Exception{
boolean _errors;
try {
// The database is opened before anything is read. A missing or unreadable file throws and lands in
// the catch below.
db._opendatabase(db._db_file_path);
int _fromline;
// without a positive balance only a random part of the pads is loaded
if (main.scaleFactor <=0.0F) { 
// Rnd's upper bound is exclusive, so only 39 to 48 pads are loaded when main.scaleFactor is zero
// or less; otherwise _fromline stays 0 and all pads load.
_fromline = __c.Rnd((int) (39),(int) (49));
 }else {
_fromline = 0;
 };
// Only the second picture's result sets _errors; a failure on the first one is reported only
// through its own log message.
_loadpicture1();
_errors = __c.Not(_loadpicture2());
updateTitle();
// Both views are disabled before the pads are added, then the pad loop fills them.
_ziv1._setviewenabled(__c.False);
_ziv2._setviewenabled(__c.False);
SQL.ResultSetWrapper _resultset1;
// A positive _fromline becomes a LIMIT clause; 0 selects every row.
if (_fromline>0) { 
_resultset1 = db._db.ExecQuery("SELECT id, designator, x1, y1, x2, y2 FROM pads LIMIT "+BA.NumberToString(_fromline));
 }else {
_resultset1 = db._db.ExecQuery("SELECT id, designator, x1, y1, x2, y2 FROM pads");
 };
while (_resultset1.NextRow()) {
int _id = _resultset1.GetInt("id");
zoomimageview._positiontype _parameters = new zoomimageview._positiontype();
_parameters.Initialize();
_parameters.id = _id;
// Each pad has one point per side: x1 and y1 for view 1, x2 and y2 for view 2, as fractions parsed
// from text.
_parameters.CurX = Double.parseDouble(_resultset1.GetString("x1"));
_parameters.CurY = Double.parseDouble(_resultset1.GetString("y1"));
String _designator = _resultset1.GetString("designator");
// a pad without a designator is a via
boolean _itsvia = (_designator==null || _designator.equals("")==__c.True);
_parameters.isVia = _itsvia;
// Each side's visibility is read with its own query per pad, so a project with n pads runs 2n
// extra queries.
boolean _leftvisible = dbutils._getvalueasboolean(db._db,"SELECT visible1 FROM pads WHERE id = '"+BA.NumberToString(_parameters.id)+"' LIMIT 1");
boolean _rightvisible = dbutils._getvalueasboolean(db._db,"SELECT visible2 FROM pads WHERE id = '"+BA.NumberToString(_parameters.id)+"' LIMIT 1");
// The third argument is true only for a via visible on this side alone. For example, visible1 true
// and visible2 false gives view 1 true and view 2 false, with view 2 also getting visible false.
_ziv1._load_pad(_parameters,_leftvisible,_itsvia && _leftvisible==__c.True && _rightvisible==__c.False);
_parameters = new zoomimageview._positiontype();
_parameters.Initialize();
_parameters.id = _id;
// A fresh position object is built for view 2, so the one passed to view 1 is not changed
// afterwards.
_parameters.CurX = Double.parseDouble(_resultset1.GetString("x2"));
_parameters.CurY = Double.parseDouble(_resultset1.GetString("y2"));
_parameters.isVia = _itsvia;
_ziv2._load_pad(_parameters,_rightvisible,_itsvia && _rightvisible==__c.True && _leftvisible==__c.False);
 }
;
// The result set is closed before the reserved items are loaded into each view.
_resultset1.Close();
_ziv1._load_reserved();
_ziv2._load_reserved();
// The folder of the opened file becomes the default for the next open dialog and is saved with the
// general settings.
others._defaultfolder = __c.File.GetFileParent(db._db_file_path);
others._save_general_settings();
// Selection and crop area are reset, so crop or delete cannot act on pads from a previous load.
_list.Initialize();
_croprect.Initialize();
 } 
catch (Exception e) {
// The exception is stored as the last exception so that the check below can show its message.
ba.setLastException(e);
_errors = __c.True;
 };
if (_errors) { 
// When _errors comes only from a failed picture 2 and no exception was stored, nothing is shown
// here.
if (__c.LastException(ba).IsInitialized()) { 
__c.LogImpl("72359363","Error opening project: "+__c.LastException(ba).getMessage(),0);
_xui.MsgboxAsync(ba,"Ошибка при открытии файла проекта: "+__c.LastException(ba).getMessage(),"Stop:");
 };
 };
// The limited-mode note is logged after every open while main.scaleFactor is zero or less.
if (main.scaleFactor <=0) { 
others._openlogmessage("Баланс : "+BA.NumberToString(main.scaleFactor)+". Функционал ограничен");};
return "";
}
/**
 * Opens a project from a given path, with no dialog and no balance check.
 */
public String  _openprojectfile(String _path) throws Exception{
db._db_file_path = _path;
_openproject();
return "";
}
/**
 * Asks for a .jpg, .png or .gif file and returns its full path, or an empty string when the dialog
 * is cancelled.
 */
public String  _showfilechooser(String _title) throws Exception{
anywheresoftware.b4j.objects.FileChooserWrapper _fc = null;
_fc = new anywheresoftware.b4j.objects.FileChooserWrapper();
_fc.Initialize();
_fc.setInitialDirectory(__c.File.GetFileParent(db._db_file_path));
// The dialog opens in the current project's folder. With no project, or a missing folder, it opens
// in the data folder.
if (__c.File.Exists(_fc.getInitialDirectory(),"")==__c.False) { 
_fc.setInitialDirectory(others._getdatafolder());
 };
_fc.setTitle(_title);
_fc.setInitialFileName("");
_fc.SetExtensionFilter("Файл растровой графики",__c.ArrayToList(new String[]{"*.jpg","*.png","*.gif"}));
// The page's native form is the dialog's owner.
return _fc.ShowOpen(b4xpages._getnativeparent(this));
}

/**
 * Shows the pad page for the pad in _padpage._currentpadid and closes its three menus if they were
 * left open.
 */
public String  _pads_action() throws Exception{
// Without an initialised database the pad page is not shown.
if (BA.ObjectToBoolean(anywheresoftware.b4a.keywords.Common.Not(_database._db.IsInitialized()))) { 
if (true) return "";};
// The page is shown before its menus are closed, so all three menus belong to the page now on
// screen.
_pages._showpage("PadPage");
// close any menu still open on the pad page
if (_pages._mainpage()._padpage._netsmenu.IsInitialized()) { 
_pages._mainpage()._padpage._netsmenu._closemenu();};
if (_pages._mainpage()._padpage._compsmenu.IsInitialized()) { 
_pages._mainpage()._padpage._compsmenu._closemenu();};
if (_pages._mainpage()._padpage._padsmenu.IsInitialized()) { 
_pages._mainpage()._padpage._padsmenu._closemenu();};
return "";
}
/**
 * Handles the pad context menu: position 0 adds a pad at both cursor positions, 1 clears the
 * selection, and 2 selects the pads of every component's nets.
 */
public String  _padscontextmenu_itemclicked(int _position,Object _value) throws Exception{
zoomimageview._positiontype _startxy = null;
zoomimageview._positiontype _finishxy = null;
anywheresoftware.b4a.objects.collections.List _mylist = null;
anywheresoftware.b4a.objects.collections.Map _record = null;
int _last_id = 0;
int _padid = 0;
int _index = 0;
anywheresoftware.b4a.objects.collections.List _padsid = null;
anywheresoftware.b4a.objects.collections.List _mdlist = null;
// The menu is closed first, so it also closes when no project is open.
_contextmenu._closemenu();
if (_database._db_file_path.equals("")) { 
if (true) return "";}
// Position 0 writes a new pad row with no designator, visible on both sides, then adds it to both
// views under its new id.
if (_position==0) { 
// add a new pad at the current positions of both views
anywheresoftware.b4a.keywords.Common.LogImpl("73407876","adding pad !",0);
_startxy = _ziv1._getposition();
_finishxy = _ziv2._getposition();
_mylist = new anywheresoftware.b4a.objects.collections.List();
_mylist.Initialize();
_record = new anywheresoftware.b4a.objects.collections.Map();
_record.Initialize();
_record.Put((Object)("designator"),(Object)(""));
_record.Put((Object)("x1"),(Object)(_startxy.CurX));
_record.Put((Object)("y1"),(Object)(_startxy.CurY));
_record.Put((Object)("x2"),(Object)(_finishxy.CurX));
_record.Put((Object)("y2"),(Object)(_finishxy.CurY));
// The visibility flags are stored as the text "true".
_record.Put((Object)("visible1"),(Object)("true"));
_record.Put((Object)("visible2"),(Object)("true"));
_mylist.Add(_record.getObject());
// Inserts the record through dbutils as one row of the pads table.
_dbutils._insertmaps(_database._db,"pads",_mylist);
// id of the pad that was just inserted
_last_id = (int)(Double.parseDouble(_database._db.ExecQuerySingleResult("SELECT id FROM pads ORDER BY id DESC LIMIT 1")));
// Both views get the same id, so a click on either side opens the same pad row.
_startxy.id = _last_id;
_finishxy.id = _last_id;
_ziv1._add_pad(_startxy);
_ziv2._add_pad(_finishxy);
// Running the pad page's appear handler refreshes it after the insert.
_pages._mainpage()._padpage._b4xpage_appear();
 }else 
{ if (_position==1) { 
_pages._mainpage()._ziv1._clearhighlights();
_pages._mainpage()._ziv2._clearhighlights();
_pages._mainpage()._ziv1._setselectionvisible(anywheresoftware.b4a.keywords.Common.False);
_pages._mainpage()._ziv2._setselectionvisible(anywheresoftware.b4a.keywords.Common.False);
// Emptying _list means a later delete finds nothing to delete.
_pages._mainpage()._list.Initialize();
 }else 
{ if (_position==2) { 
_pages._mainpage()._ziv1._clearhighlights();
_pages._mainpage()._ziv2._clearhighlights();
_pages._mainpage()._ziv1._setselectionvisible(anywheresoftware.b4a.keywords.Common.False);
_pages._mainpage()._ziv2._setselectionvisible(anywheresoftware.b4a.keywords.Common.False);
_padsid = new anywheresoftware.b4a.objects.collections.List();
// Each distinct component id is passed to others._collectpadnets, and the results are merged.
_padsid = _dbutils._executelist(_database._db,"SELECT DISTINCT id FROM comps ",(String[])(anywheresoftware.b4a.keywords.Common.Null),(int)(0));
_mdlist = new anywheresoftware.b4a.objects.collections.List();
_mdlist.Initialize();
{
final int step = 1;
final int limit = (int) (_padsid.getSize()-1);
_index = (int) (0) ;
for (;_index <= limit ;_index = _index + step ) {
_padid = (int)(BA.ObjectToNumber(_padsid.Get(_index)));
// An id is added only if not yet in _mdlist, so a pad shared by several components appears once.
for (Object _o : _others._collectpadnets(anywheresoftware.b4a.keywords.Common.False,_padid).getObject()) if (_mdlist.IndexOf(_o) < 0) _mdlist.Add(_o);
 }
};
// The gathered list replaces _list, and the status shows its size.
_pages._mainpage()._list = _mdlist;
_pages._mainpage()._padpage._setstatus("выбрано всего = "+BA.NumberToString(_mdlist.getSize()));
 }}}
;
return "";
}
/**
 * Starts the registration machine. It returns at the balance wait.
 */
public void  _register_action() throws Exception{
ResumableSub_Register_Action rsub = new ResumableSub_Register_Action(this);
rsub.resume(ba, null);
}
// waits for the balance, then shows the registration text
public static class ResumableSub_Register_Action extends BA.ResumableSub {
public ResumableSub_Register_Action(b4xmainpage parent) {
this.parent = parent;
}
b4xmainpage parent;
anywheresoftware.b4a.keywords.Common.ResumableSubWrapper _gettingbalance = null;
String _balance = "";
anywheresoftware.b4a.keywords.StringBuilderWrapper _txt = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_gettingbalance = new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper();
_gettingbalance = parent._others._getbalance();
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, _gettingbalance);
this.state = 7;
return;
case 7:
this.state = 1;
_balance = (String) result[0];
;
if (true) break;

case 1:
this.state = 6;
// The same failure test as in the open action: an error text is prefixed with a connection
// warning, and any other text is treated as an amount.
if (_balance.toLowerCase().contains("exception") || _balance.toLowerCase().startsWith("error")) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
_balance = "Проблема Internet-соединения (или сервера): "+_balance;
 if (true) break;

case 5:
this.state = 6;
// A successful balance gets the currency sign appended.
_balance = _balance+" ₽.";
 if (true) break;

case 6:
this.state = -1;
;
_txt = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_txt.Initialize();
_txt.Append("1. Используйте программу в течение недели полнофункционально и бесплатно, Internet-соединение обязательно.");
_txt.Append(anywheresoftware.b4a.keywords.Common.CRLF).Append(anywheresoftware.b4a.keywords.Common.CRLF);
_txt.Append("2. Если окажется полезным - можно продолжать работу, после оплаты.");
_txt.Append(anywheresoftware.b4a.keywords.Common.CRLF).Append(anywheresoftware.b4a.keywords.Common.CRLF);
// The device id and the balance text are shown together in item 3.
_txt.Append("3. Текущий баланс этого компьютера "+parent._others._device_id+": "+_balance);
_txt.Append(anywheresoftware.b4a.keywords.Common.CRLF).Append(anywheresoftware.b4a.keywords.Common.CRLF);
_txt.Append("4. После пробного периода если баланс отрицательный, разрешение фотографий и максимальное количество контактов будет ограниченным. При любых проблемах не стесняйтесь обратится к разработчику, и даже поторговаться");
_txt.Append(anywheresoftware.b4a.keywords.Common.CRLF).Append(anywheresoftware.b4a.keywords.Common.CRLF);
// The page is shown before its text and status are set.
parent._pages._showpage("LongTextPage");
parent._longtextpage._txt.setText(_txt.ToString());
parent._longtextpage.showStatus("Как поддержать разработку и пользоваться полнофункционально:");
if (true) break;

            }
        }
    }
}
/**
 * Starts the machine that removes all nets. It returns at the confirmation box.
 */
public void  _removeallnets_action() throws Exception{
ResumableSub_RemoveAllNets_Action rsub = new ResumableSub_RemoveAllNets_Action(this);
rsub.resume(ba, null);
}
/**
 * After confirmation, clears the net of every pad in one UPDATE and reloads the project.
 */
public static class ResumableSub_RemoveAllNets_Action extends BA.ResumableSub {
public ResumableSub_RemoveAllNets_Action(zalravik.pcbcomparer2.b4xmainpage parent) {
this.parent = parent;
}
zalravik.pcbcomparer2.b4xmainpage parent;
Object _sf = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 6;
// nothing to do while no project is open
if (parent._database._db_file_path.equals("")) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
if (true) return ;
 if (true) break;

case 6:
this.state = 7;
parent._pages._mainpage()._padpage._closepage();
// The pad page is closed before asking, so it does not show nets about to be removed.
_sf = (Object)(parent._xui.Msgbox2Async(ba,"Удалить все цепи ?","Уверены ?","УДАЛИТЬ","Отмена","",(Image) parent.__c.Null));
// wait for the user's answer to the dialog
parent.__c.WaitFor("msgbox_result", ba, this, (_sf));
this.state = 11;
return;
case 11:
this.state = 7;
// The answer is cast to int.
_result = (int) result[0];
;
if (true) break;

case 7:
this.state = 10;
// Any answer but the positive button ends the sub.
if (_result!=parent._xui.DialogResponse_Positive) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
if (true) return ;
 if (true) break;

case 10:
this.state = -1;
;
parent.__c.LogImpl("71638408","RemoveAllNets",0);
// Only the net column changes; pads, components and coordinates stay.
parent._database._db.ExecNonQuery("UPDATE pads SET net = ''");
// Reloading refreshes both views and clears _list.
parent._openproject();
parent._others._openlogmessage("Все цепи удалены");
if (true) break;

            }
        }
    }
}
/**
 * Sets both cursor ratios to 1, so a position in one view maps to the same position in the other.
 * The reset is saved at once.
 */
public String  _resetcursors_action() throws Exception{
__c.LogImpl("71441793","ResetCursors",0);
// With ratio 1, _ziv1_changed multiplies and _ziv2_changed divides by 1, leaving positions
// unchanged.
_others._x_per = 1;
_others._y_per = 1;
_others._save_general_settings();
_others._openlogmessage("Позиции курсоров сброшены (одинаковы)");
return "";
}
/**
 * Asks for a .pcc2 path and returns True once one is chosen. An open project is copied to the new
 * path first; the path is stored either way.
 */
public boolean  _saveas_project_action() throws Exception{
anywheresoftware.b4j.objects.FileChooserWrapper _fc = null;
Form _form = null;
String _file_path = "";
__c.LogImpl("72555905","SaveAs_project",0);
_fc = new anywheresoftware.b4j.objects.FileChooserWrapper();
_fc.Initialize();
// The dialog starts in the current file's folder, or in the data folder when that folder does not
// exist.
_fc.setInitialDirectory(__c.File.GetFileParent(_database._db_file_path));
if (__c.File.Exists(_fc.getInitialDirectory(),"")==__c.False) { 
_fc.setInitialDirectory(_others._getdatafolder());
 };
_fc.setTitle("Введите имя проекта:");
_fc.setInitialFileName(_database._db_file_path);
_fc.SetExtensionFilter(".pcc2 file",__c.ArrayToList(new String[]{"*.pcc2"}));
_form = _pages._getnativeparent(this);
_file_path = _fc.ShowSave(_form);
// A cancelled dialog returns False, and the current path is left as it was.
if ((_file_path).equals("")) { 
if (true) return __c.False;
 };
// Example: "board" becomes "board.pcc2", while "Board.PCC2" is kept as typed.
if (_file_path.toLowerCase().endsWith(".pcc2")==__c.False) { 
_file_path = _file_path+".pcc2";};
// a project is open: copy its database to the new path
if ((_database._db_file_path).equals("") == false) { 
// An existing file at the target is not overwritten, and the project then opens that file.
if (__c.File.Exists("",_file_path)==__c.False) { 
// The current file is looked for by name in the dialog's first folder. If that folder fell back to
// the data folder and the file is not there, nothing is copied.
if (__c.File.Exists(_fc.getInitialDirectory(),__c.File.GetName(_database._db_file_path))) { 
__c.File.Copy("",_database._db_file_path,"",_file_path);
 };
 };
_database._db_file_path = _file_path;
// Opening at the new path makes the copy, or the file that was already there, the current project.
_openproject();
 };
// Set again here because the branch above is skipped when no project is open, as in a new project.
_database._db_file_path = _file_path;
if (true) return __c.True;
return false;
}
/**
 * Saves the geometry of the widget's form under its page key, if the form exists and is
 * initialised.
 */
public String  _saveformposition(Object _widget) throws Exception{
Form _form = null;
_form = _pages._getnativeparent(_widget);
// A page without a native form is skipped.
if (_form!= null && _form.IsInitialized()) { 
_keystore.Put(_pages._getpagekey(_widget),(Object)(getFormPosition(_form)));
 };
return "";
}
/**
 * Moves the form to the saved left and top, minimises it if it was minimised, and pulls either
 * coordinate back to 0 when no screen contains it.
 */
public String  _applypageposition(zalravik.pcbcomparer2.b4xmainpage._pageposition _pos,anywheresoftware.b4j.objects.Form _form) throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
boolean _xvis = false;
boolean _yvis = false;
anywheresoftware.b4j.objects.JFX.ScreenWrapper _scr = null;
_form.setWindowLeft((double) (_pos.Left));
_form.setWindowTop((double) (_pos.Top));
// Only a minimised state is applied; a false flag does not restore a window.
if (_pos.IsIconified) { 
_jo = (anywheresoftware.b4j.object.JavaObject) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _form);
_jo.GetFieldJO("stage").RunMethod("setIconified",new Object[]{(Object)(_pos.IsIconified)});
 };
_xvis = false;
_yvis = false;
_scr = new anywheresoftware.b4j.objects.JFX.ScreenWrapper();
// check whether the window's corner lies on any screen
{
// Each screen is checked, and a coordinate counts as visible if any screen's range holds it.
final BA.IterableList group7 = anywheresoftware.b4j.objects.JFX.getScreens();
final int groupLen7 = group7.getSize()
;int index7 = 0;
;
for (; index7 < groupLen7;index7++){
_scr = (anywheresoftware.b4j.objects.JFX.ScreenWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.JFX.ScreenWrapper(), (Screen) group7.Get(index7));
// X and Y are tested on their own, so left on one screen and top on another both count as visible.
// Example: left 3000 with screens spanning 0 to 1920 is outside them all and becomes 0.
if (_form.getWindowLeft()>=_scr.getMinX() && _form.getWindowLeft()<=_scr.getMaxX()) { 
_xvis = __c.True;
 };
if (_form.getWindowTop()>=_scr.getMinY() && _form.getWindowTop()<=_scr.getMaxY()) { 
_yvis = __c.True;
 };
 }
};
// Only the coordinate that lies outside every screen is reset.
if (_xvis==__c.False) { 
_form.setWindowLeft((double) (0));};
if (_yvis==__c.False) { 
_form.setWindowTop((double) (0));};
return "";
}
/**
 * Sets a keyboard shortcut on a JavaFX menu item and returns a wrapper around the same item.
 */
public anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper  _setmenuaccelerator(anywheresoftware.b4j.object.JavaObject _menu,String[] _acc) throws Exception{
anywheresoftware.b4j.object.JavaObject _combination = null;
String _keys = "";
int _i = 0;
_combination = new anywheresoftware.b4j.object.JavaObject();
// KeyCombination is used through its static keyCombination method, which parses the joined text.
_combination.InitializeStatic("javafx.scene.input.KeyCombination");
_keys = "";
// join the keys as "Ctrl+S"
{
final int step16 = 1;
final int limit16 = (int) (_acc.length-1);
_i = (int) (0) ;
for (;_i <= limit16 ;_i = _i + step16 ) {
if (_i>0) { 
_keys = _keys+"+";};
_keys = _keys+_acc[_i];
 }
};
// For {"F1"} the text is "F1" with no plus sign; for {"Ctrl","Q"} it is "Ctrl+Q".
_menu.RunMethod("setAccelerator",new Object[]{(Object)(_combination.RunMethod("keyCombination",new Object[]{(Object)(_keys)}))});
// The wrapper shares the same MenuItem, so the accelerator set above is kept.
if (true) return (anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper)(anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper(), (javafx.scene.control.MenuItem)(_menu.getObject())));
return null;
}
/**
 * Opens the pad context menu next to the clicked point. Each item carries the clicked position,
 * and clicks arrive at _padscontextmenu_itemclicked through the PadsContextMenu event name.
 */
public String  _showpadscontextmenu(zalravik.pcbcomparer2.zoomimageview _view,zalravik.pcbcomparer2.zoomimageview._positiontype _pos) throws Exception{
float _w = 0f;
float _h = 0f;
_w = (float) (0);_h = (float) (0);
// The position adds the image view's offset, the point's x2 and x, and the parent's offset, plus
// 5. For example, 10 + 30 + 100 + 0 + 5 gives 145.
_w = (float) (_view._imageview.getLeft()+_pos.x2+_pos.x+_view.parentView.getLeft()+5);
_h = (float) (_view._imageview.getTop()+_pos.y2+_pos.y+_view.parentView.getTop()+5);
_contextmenu._initialize(ba,_rootview,this,"PadsContextMenu");
// The item order sets the positions 0, 1 and 2 that the click handler checks.
_contextmenu._additem("Добавить контакт",(Object)(_pos));
_contextmenu._additem("Снять выделение",(Object)(_pos));
_contextmenu._additem("Выделить все цепи",(Object)(_pos));
_contextmenu._setautohide(__c.True);
_contextmenu._sethideonclickoutside(__c.True);
_contextmenu._gap = (int) (20);
_contextmenu._spacing = _contextmenu._gap;
// The menu is 200 wide and hides itself on a click outside it.
_contextmenu.showAt(_w,_h,(float) (200));
return "";
}
/**
 * Shows the cursor sync page; no open project is needed.
 */
public String  _synccursors_action() throws Exception{
__c.LogImpl("71245185","SyncCursors",0);
_pages._showpage("CursorSyncPage");
return "";
}
/**
 * Shows the picture sync page only when a project is open.
 */
public String  _syncpictures_action() throws Exception{
if ((_database._db_file_path).equals("")) { 
if (true) return "";};
__c.LogImpl("71310722","SyncPictures",0);
_pages._showpage("PicturesSyncPage");
return "";
}
/**
 * Replays the last scaled mouse position in the other view. It runs once per changed event,
 * because the timer is stopped first.
 */
public String  _timsync_tick() throws Exception{
// Without this, the timer would fire every 50 ms and replay the same position again and again.
_synctimer.setEnabled(__c.False);
// move the cursor of the other view to the mouse position
if (_isloading==__c.False) { 
_lastposition1.CurX = _mousepos.CurX;
_lastposition1.CurY = _mousepos.CurY;
_ziv2.updatePosition(_lastposition1);
 }else {
_lastposition2.CurX = _mousepos.CurX;
_lastposition2.CurY = _mousepos.CurY;
_ziv1.updatePosition(_lastposition2);
 };
return "";
}
/**
 * Draws a green outline 2 wide, at a random size of 20 to 499 each way, at the top left of view 1.
 */
public String  _timtest_tick() throws Exception{
_ziv1._drawrect((float) (0),(float) (0),(float) (__c.Rnd((int) (20),(int) (500))),(float) (__c.Rnd((int) (20),(int) (500))),_xui.Color_Green,(float) (2));
return "";
}
/**
 * Starts the update check; with flag True a newer version's link opens without asking.
 */
public void  _updateappversion(boolean _flag) throws Exception{
new ResumableSub_UpdateAppVersion(this,_flag).resume(ba, null);
}


    /**
     * Has no body. The finished job reaches the update machine through result[0].
     */
    public void _jobdone(httpjob _j) throws Exception{}

    /**
     * Sets the page title to the app name and version, plus ": " and the file name when a project
     * is open.
     */
    public String updateTitle() throws Exception{
        String title = "";

        title = main.appName + " v."+ others._get_ver();

        // The file name is taken from the path, so the title shows no folders.
        if (!db._db_file_path.equals("")) {
            title += ": "+ Common.File.GetName(db._db_file_path);
        }

        // The title is set through b4xpages for this page.
        b4xpages._settitle(this,title);

    return "";
    }
    /**
     * Fits both views to the page again by running the resize handler with the root view's current
     * size. Nothing happens without an open project.
     */
    public String _viewall_action() throws Exception {
        if (db._db_file_path.equals("")) {return "";}

        Common.LogImpl("71376258","ViewAll",0);
        // Uses the main page's root size, so both views get the whole page, the same as on a
        // window resize.
        _b4xpage_resize((int) (b4xpages._mainpage()._rootview.getWidth()), (int) (b4xpages._mainpage()._rootview.getHeight()));
        return "";
    }
    /**
     * Maps a view 1 position into view 2 coordinates by multiplying by the ratios. this._mousepos must
     * already be created, since it is written without a check.
     */
    public String _ziv1_changed(zoomimageview._positiontype _mousepos) throws Exception {
        // The incoming object itself is stored, so later changes to _lastposition1 in
        // _timsync_tick also change the caller's object.
        _lastposition1 = _mousepos;

        // Views are synced only while the second panel is hidden.
        if (!others._issecondpanelvisible()) {
            // View 1 coordinates are multiplied by the ratios. For example, x_per 1.02 turns 100
            // into 102 for view 2.
            this._mousepos.CurX = _mousepos.CurX*others._x_per;
            this._mousepos.CurY = _mousepos.CurY*others._y_per;

            // False tells _timsync_tick to move view 2.
            _isloading = false;

            // Enabling restarts the one-shot timer, so fast moves within 50 ms collapse into one
            // replay of the latest point.
            _synctimer.setEnabled(true);
        }
        
    return "";
    }
    public String _ziv1_click(zoomimageview._positiontype _mousepos) throws Exception {
        // a click on a pad opens it on the pad page
        if (_mousepos.id > 0) {_padpage._currentpadid = _mousepos.id; _pads_action();}
    return "";
    }
    public String _ziv1_rightclick(zoomimageview._positiontype _mousepos) throws Exception {
        _showpadscontextmenu(_ziv1, _mousepos);

    return "";
    }
    /**
     * Makes the pads inside the view-1 rectangle the selection, takes that view's selection as the
     * crop area, shows the same area on view 2 and shows the count on the pad page.
     */
    public String _ziv1_selected(zoomimageview._positiontype _secondselectedrectangle) throws Exception {
        if (db._db_file_path.equals("")) {return "";}

      // The new list replaces any earlier selection.
      _list = others._highlightpadsinarea(_secondselectedrectangle);
      // The crop area comes from view 1, so a later crop uses the fractions of this selection.
      _croprect = _ziv1._getselection();
      // View 2 draws the crop area from shared state, so both sides show it.
      _ziv2._showcroprect();
      b4xpages._mainpage()._padpage._setstatus("выделено = " + BA.NumberToString(_list.getSize()));



    return "";
    }
    /**
     * Inverse of _ziv1_changed: view 2 coordinates are divided by the ratios, so 102 with x_per
     * 1.02 becomes 100. A ratio of 0 would give an infinite value.
     */
    public String _ziv2_changed(zoomimageview._positiontype _mousepos) throws Exception {
        _lastposition2 = _mousepos;
        if (!others._issecondpanelvisible()) {
            // Dividing undoes the multiplication done for view 1 moves, so switching views keeps
            // positions consistent.
            this._mousepos.CurX = _mousepos.CurX/others._x_per;
            this._mousepos.CurY = _mousepos.CurY/others._y_per;
            // True tells _timsync_tick to move view 1.
            _isloading = true;
            _synctimer.setEnabled(true);
        }
    return "";
    }
    public String _ziv2_click(zoomimageview._positiontype _mousepos) throws Exception {
        // a click on a pad opens it on the pad page
        if (_mousepos.id > 0) {_padpage._currentpadid = _mousepos.id; _pads_action();}
    return "";
    }
    public String _ziv2_rightclick(zoomimageview._positiontype _mousepos) throws Exception{
        _showpadscontextmenu(_ziv2, _mousepos);
    return "";
    }
    /**
     * Same as _ziv1_selected with the views swapped: the crop area comes from view 2 and view 1
     * shows it.
     */
    public String _ziv2_selected(zoomimageview._positiontype _secondselectedrectangle) throws Exception {
        if (db._db_file_path.equals("")) {return "";}

        _list = others._highlightpadsinarea(_secondselectedrectangle);
        _croprect = _ziv2._getselection();
        _ziv1._showcroprect();
        b4xpages._mainpage()._padpage._setstatus("выделено = " + BA.NumberToString(_list.getSize()));

    return "";
    }
    /**
     * Stores the sender and always answers SubNotFound, so no sub is dispatched through this
     * method.
     */
    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
/**
 * Downloads the update file for this platform and reads it as fields split on ";". If field 0 is a
 * number above the current version, it offers field 1 as the download link. Field 1 opens in the
 * browser, followed by the close request. The outcome is logged and shown, and the job is released
 * on every path.
 */
public static class ResumableSub_UpdateAppVersion extends BA.ResumableSub {
    public ResumableSub_UpdateAppVersion(zalravik.pcbcomparer2.b4xmainpage parent,boolean direct) {
        this.parent = parent;
        this._direct = direct;
    }
    zalravik.pcbcomparer2.b4xmainpage parent;
    boolean _direct;
    String _updateurl = "";
    String _message = "";
    httpjob _j = null;
    String _upd = "";
    String[] _line = null;
    float _curver = 0f;
    int _result = 0;
    Object _sf = null;

    @Override
    public void resume(final BA ba, final Object[] result) throws Exception{

        while (true) {
            switch (state) {
                case -1: {
return;}
case 0:
    state = 1;
    if (true) break;

case 1:
    state = 6;
    // Any platform other than "windows" gets the second update file.
    if (others._getplatform().equals("windows")) { 
        state = 3;
    }
    else {
        state = 5;
    }
if (true) break;

case 3:
    state = 6;
    _updateurl = "https://vendor.example/script/payments/pcbcomparer2.upd";
    if (true) break;

case 5:
    state = 6;
    _updateurl = "https://vendor.example/script/payments/pcbcomparer2_linux.upd";
    if (true) break;

case 6:
    state = 7;
    _message = "";
    // The job is created with this page as its target, and the download's end is waited for as the
    // jobdone event.
    _j = new httpjob();
    _j._initialize(ba,"",parent);
    _j._download(_updateurl);
    Common.WaitFor("jobdone", ba, this, _j);
    this.state = 50;
    return;
case 7:
    state = 39;
    // A failed job skips parsing and stores its error text as the message.
    if (_j._success) { 
        state = 9;
    }
    else {
        state = 38;
    }
if (true) break;

case 9:
    state = 10;
    _upd = _j._getstring();
if (true) break;

case 10:
    state = 36;
    // A reply that is empty or has no ";" counts as the wrong format.
    if (_upd.length()>0 && (_upd).contains(";")) { 
        state = 12;
    }
    else {
        state = 35;
    }
if (true) break;

case 12:
    state = 13;
    // Regex.Split takes a pattern, and ";" is a literal there. For example, "2.5;link" gives field
    // 0 "2.5" and field 1 "link".
    _line = Common.Regex.Split(";",_upd);
if (true) break;

case 13:
    state = 33;
    // A non-numeric first field is reported as the wrong format.
    if (Common.IsNumber(_line[(int) (0)])) { 
        state = 15;
    }
    else {
        state = 32;
    }
if (true) break;

case 15:
    state = 16;
    // The current version text must parse as a number, or this line throws.
    _curver = (float)(Double.parseDouble(others._get_ver()));
if (true) break;

case 16:
    state = 30;
    // Field 0 "2.5" against a current 2.4 counts as newer; an equal or lower version sets the "no
    // updates" message.
    if ((float)(Double.parseDouble(_line[(int) (0)]))>_curver) { 
        state = 18;
    }
    else {
        state = 29;
    }
if (true) break;

case 18:
    state = 19;
    // a direct call downloads without asking
    _result = parent._xui.DialogResponse_Positive;
if (true) break;

case 19:
    state = 22;
    // Only a non-direct call asks. A direct call keeps the positive answer set just above.
    if (!_direct) { 
        state = 21;
    }
if (true) break;

case 21:
    state = 22;
    // The three buttons answer positive, cancel and negative; the answer arrives in state 51.
    _sf = B4XViewWrapper.XUI.Msgbox2Async(ba,("Загрузить обновление ?"),("Есть новая версия v."+_line[(int) (0)] +"\n"+ ", установка вручную."),"OK","Отмена","Сайт",(Image) Common.Null);
    Common.WaitFor("msgbox_result", ba, this, _sf);
    this.state = 51;
    return;
case 22:
    state = 27;
    // positive: download, negative: open the product site
    if (_result == parent._xui.DialogResponse_Positive) { 
        state = 24;
    }
    else if (_result == parent._xui.DialogResponse_Negative) {
        state = 26;
    }
if (true) break;

case 24:
    state = 27;
    // Field 1 opens in the browser. A reply with only one field after the split would have no
    // field 1 here.
    others._openbrowser(_line[(int) (1)]);
    // The 20 ms sleep lets the browser call go out before the close request saves settings and
    // exits.
    Common.Sleep(ba,this,20);
    this.state = 52;
    return;
case 26:
    state = 27;
    // The negative button opens the product page instead of the download.
    others._openbrowser("https://vendor.example/products/pcbcomparer2/");
if (true) break;

case 27:
    state = 30;
if (true) break;

case 29:
    state = 30;
    // This message is shown to the user as a log message, like any other non-empty message.
    _message = "Обновлений версии программы нет";
if (true) break;

case 30:
    state = 33;
if (true) break;

case 32:
    state = 33;
    _message = "Wrong format";
if (true) break;

case 33:
    state = 36;
if (true) break;

case 35:
    state = 36;
    _message = "Wrong format";
if (true) break;

case 36:
    state = 39;
if (true) break;

case 38:
    state = 39;
    // The job's own error text becomes the message, so a text containing "Exception" later turns
    // into the connection warning.
    _message = "Error: " +_j._errormessage;
if (true) break;

case 39:
    state = 40;
    // The job is released on every path through the download result, parsed or not.
    _j._release();
if (true) break;

case 40:
    state = 49;
    // An empty message means a newer version was handled and nothing more is reported.
    if ((_message).equals("") == false) { 
        state = 42;
    }
if (true) break;

case 42:
    state = 43;
if (true) break;

case 43:
    state = 48;
    // Texts with "Exception" are replaced by a short connection warning for the user; the full
    // text still goes to the log below.
    if ((_message).contains("Exception")) { 
        state = 45;
    }
    else {
        state = 47;
    }
if (true) break;

case 45:
    state = 48;
    others._openlogmessage("Проблема Internet-соединения...");
if (true) break;

case 47:
    state = 48;
    others._openlogmessage(_message);
if (true) break;

case 48:
    state = 49;
    // The unchanged message is always logged, including the exception text.
    Common.LogImpl("74063282",_message,0);
if (true) break;

case 49:
    state = -1;
if (true) break;

case 50:
    this.state = 7;
    // The finished job comes back as result[0] and replaces _j before its success is checked.
    _j = (httpjob) result[0];
if (true) break;

case 51:
    this.state = 22;
    _result = (Integer) result[0];
if (true) break;

case 52:
    this.state = 27;
    // After the download link opens, the close request saves settings and exits the application.
    parent._b4xpage_closerequest();
if (true) break;

default:
if (true) break;
            }
        }
    }
}
}
