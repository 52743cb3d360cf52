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

public class b4xmainpage extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    public static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // The sub table is loaded by reflection only for the first instance and then kept in the
        // static htSubs, so every later instance reuses it.
        if (ba == null) {
            ba = new FxBA("zalravik.pcbcomparer2", "zalravik.pcbcomparer2.b4xmainpage", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
            
        }
        // In shell mode the globals sub is called by reflection; otherwise it is raised as an
        // event. Either way _class_globals must run before any field below is used, because they
        // all start as null.
        if (BA.isShellModeRuntimeCheck(ba))   this.getClass().getMethod("_class_globals", b4xmainpage.class).invoke(this, new Object[] {null});
        else ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    /**
     * Window bounds plus an iconified flag. Initialize zeroes every field and sets IsInitialized
     * to true.
     */
    public static class _pageposition{
public boolean IsInitialized;
public int Left;
public int Top;
public int Width;
public int Height;
public boolean IsIconified;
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
			return BA.TypeToString(this, false);
		}}
public Common __c = null;
public B4XViewWrapper _rootview = null;
public B4XViewWrapper.XUI _xui = null;
public keyvaluestore _keystore = null;
public zoomimageview _ziv1 = null;
public zoomimageview _ziv2 = null;
public zoomimageview._positiontype _mousepos = null;
public zoomimageview._positiontype _lastposition1 = null;
public zoomimageview._positiontype _lastposition2 = null;
public MenuItemWrapper.MenuBarWrapper _menubar1 = null;
public Timer _synctimer = null;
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
public List _list = null;
public zoomimageview._positiontype _croprect = null;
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
public b4xpages _pagemanager = null;
public b4xcollections _collections = null;
public httputils2service _httpservice = null;
public xuiviewsutils _xuiviewsutils = null;
public void  _b4xpage_appear() throws Exception{
// resume returns at the first WaitFor, so this method returns before the user answers.
ResumableSub_B4XPage_Appear rsub = new ResumableSub_B4XPage_Appear(this);
rsub.resume(ba, null);
}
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
// The example-project prompt appears only when no project is loaded. Otherwise state 8 ends the
// sub with no dialog.
if (parent._others._projectloaded == parent.__c.False) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
// offer to open the example project
_sf = parent._xui.Msgbox2Async(ba,"Открыть ?","Пример проекта","Открыть","Отмена","",(Image)(parent.__c.Null));
// Execution resumes in state 9, which stores the answer in _result and then branches in state 4.
parent.__c.WaitFor("msgbox_result", ba, this, _sf);
this.state = 9;
return;

case 4:
this.state = 7;
// -1: positive answer
if (_result == -1) {
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
parent._others._projectpath = parent._others._getexampleprojectpath();
parent._open_project_action();
 if (true) break;

case 7:
this.state = 8;
 if (true) break;

case 8:
this.state = -1;
 if (true) break;

case 9:
this.state = 4;
_result = (Integer) result[0];
 if (true) break;
            }
        }
    }
}
/**
 * The body is empty. The name only matches the msgbox_result event that B4XPage_Appear waits for.
 */
public void  _msgbox_result(int _result) throws Exception{
}
public String  _b4xpage_background() throws Exception{
_pagemanager._getmanager()._vvvvvvvvvvvvvvvvvvvvv7(this);
return "";
}
public Common.ResumableSubWrapper  _b4xpage_closerequest() throws Exception{
ResumableSub_B4XPage_CloseRequest rsub = new ResumableSub_B4XPage_CloseRequest(this);
rsub.resume(ba, null);
// The wrapper lets the caller wait for the close decision. The sub always returns True, after
// saving and exiting.
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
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
// Settings are saved before ExitApplication, because nothing after that call can be relied on to
// run.
parent._others._save_general_settings();
parent.__c.ExitApplication();
parent.__c.ReturnFromResumableSub(this, parent.__c.True);
return;
            }
        }
    }
}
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
parent._rootview = _root;
parent._rootview.LoadLayout("MainPage",ba);
parent._updatetitle();
parent._buildmenus();
// The interval is 50 ms, and the timer raises timSync events.
parent._synctimer.Initialize(ba,"timSync",(long) (50));
parent._mousepos.Initialize();
parent._updateappversion(parent.__c.False);
if (true) break;

case 1:
this.state = 14;
// Startup goes straight to the balance request only when GetMonth returns 2. In any other month
// the warning dialog is shown, and every branch ends at ExitApplication in state 13.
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
// Msgbox2 blocks and returns the pressed button directly, so no WaitFor is needed here, unlike the
// Msgbox2Async prompt in B4XPage_Appear.
_result = parent._main._fx.Msgbox2(parent._main._mainform,parent._main._apptitle +": версия приложения устарела, обновите.","STOP:","OK","Telegram","Email",parent._main._fx.MSGBOX_WARNING);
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
parent._others._opendocument(parent._others._telegramlink);
 if (true) break;

case 10:
this.state = 13;
parent._others._opendocument("mailto:"+parent._others._supportemail+"?subject=PCBComparer2_ver."+parent._main._appversion+"_from_"+parent._others._device_id);
 if (true) break;

case 12:
this.state = 13;
parent._updateappversion(parent.__c.True);
// After the version update runs with True, a 3000 ms pause lets it proceed before the application
// exits.
parent.__c.Sleep(ba,this,(int) (3000));
this.state = 15;
return;
case 15:
this.state = 13;
 if (true) break;

case 13:
this.state = 14;
parent.__c.ExitApplication();
 if (true) break;

case 14:
this.state = -1;
_gettingbalance = new Common.ResumableSubWrapper();
// The balance result arrives in result[0] as a String and is kept only in the local _balance.
_gettingbalance = parent._others._getbalance();
parent.__c.WaitFor("complete", ba, this, (Object)(_gettingbalance));
this.state = 16;
return;
case 16:
this.state = -1;
_balance = (String) result[0];
if (true) break;
            }
        }
    }
}
/**
 * The body is empty. The name only matches the complete event awaited in B4XPage_Created.
 */
public void  _complete(String _balance) throws Exception{
}
public String  _b4xpage_resize(int _width,int _height) throws Exception{
// The dialog is resized only if it is initialized and visible.
if (_dialog.IsInitialized() && _dialog._getvisible()) {
_dialog._resize(_width,_height);
 };
// Both zoom views receive the full page size.
_ziv1._base_resize(_width,_height);
_ziv2._base_resize(_width,_height);
return "";
}
public String  _class_globals() throws Exception{
// Every field is replaced with a new object here, and _isloading starts as True.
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
_picture1 = new B4XViewWrapper.B4XBitmapWrapper();
_picture2 = new B4XViewWrapper.B4XBitmapWrapper();
return "";
}
public String  _close_project_action() throws Exception{
_database._closedatabase();
_ziv1._vvvvvvvvvvvvvvvvvvvvvvvvvv4(__c.True);
_ziv2._vvvvvvvvvvvvvvvvvvvvvvvvvv4(__c.True);
_ziv1._vvvvvvvvvvvvvvvvvvvvvvvvvv5();
_ziv2._vvvvvvvvvvvvvvvvvvvvvvvvvv5();
_database._db_file_path = "";
_pagemanager._getmanager()._vvvvvvvvvvvvvvvvvvvvvvv6._vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv6();
// The title is refreshed last, after the database is closed and its path is cleared.
_updatetitle();
return "";
}
}
