package zalravik.pcbcomparer2;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4j.objects.Form;

import javafx.scene.image.Image;
import javafx.stage.Screen;

public class b4xmainpage extends B4AClass.ImplB4AClass implements BA.SubDelegator{
public Common __c = null;
public B4XViewWrapper rootView = null;
public B4XViewWrapper.XUI xui = null;
public keyvaluestore keyStore = null;
public zoomimageview _ziv1 = null;
public zoomimageview _ziv2 = null;
public zoomimageview._positiontype mousePos = null;
public zoomimageview._positiontype lastPosition1 = null;
public zoomimageview._positiontype lastPosition2 = null;
public Timer syncTimer = null;
public boolean isLoading = false;
public pad_page padPage = null;
public aspopupmenu contextMenu = null;
public others othersModule = null;
public db database = null;
public b4xpages pageManager = null;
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
/**
 * State machine behind the awaitable RemoveAllNets: each resume call runs until a return, and
 * state -1 means finished.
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
if (parent.database._db_file_path.equals("")) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
if (true) return ;
 if (true) break;

case 6:
this.state = 7;
parent.pageManager.getActivePage().padPage.ClosePage();
_sf = (Object)(parent.xui.Msgbox2Async(ba,"Удалить все цепи ?","Уверены ?","УДАЛИТЬ","Отмена","",(Image) parent.__c.Null));
// wait for the user's answer to the dialog
parent.__c.WaitFor("msgbox_result", ba, this, (_sf));
// Setting the state to 11 before returning makes the next resume call read the dialog result
// instead of showing the dialog again.
this.state = 11;
return;
case 11:
this.state = 7;
// result[0] holds the button the user pressed in the dialog.
_result = (int) result[0];
;
if (true) break;

case 7:
this.state = 10;
// Any answer but the positive button, including Cancel or closing the dialog, ends the sub with
// the nets unchanged.
if (_result!=parent.xui.DialogResponse_Positive) { 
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
// Clears the net of every pad row; the project is then reopened so the views reload from the
// updated table.
parent.database.database.ExecNonQuery("UPDATE pads SET net = ''");
parent._openproject();
parent.othersModule._showlogmessage("Все цепи удалены");
if (true) break;

            }
        }
    }
}
public String  _resetcursors_action() throws Exception{
__c.LogImpl("71441793","ResetCursors",0);
// Both factors set to 1 make the two cursors move identically; the value is persisted at once.
othersModule._x_per = 1;
othersModule._y_per = 1;
othersModule._save_general_settings();
othersModule._showlogmessage("Позиции курсоров сброшены (одинаковы)");
return "";
}
/**
 * Returns true once a path is chosen. With no project open, only the path is recorded, with no
 * copy or reopen.
 */
public boolean  _saveas_project_action() throws Exception{
anywheresoftware.b4j.objects.FileChooserWrapper _fc = null;
Form _form = null;
String _file_path = "";
__c.LogImpl("72555905","SaveAs_project",0);
_fc = new anywheresoftware.b4j.objects.FileChooserWrapper();
_fc.Initialize();
_fc.setInitialDirectory(__c.File.GetFileParent(database._db_file_path));
if (__c.File.Exists(_fc.getInitialDirectory(),"")==__c.False) { 
_fc.setInitialDirectory(othersModule._getdatadirectory());
 };
_fc.setTitle("Введите имя проекта:");
_fc.setInitialFileName(database._db_file_path);
_fc.SetExtensionFilter(".pcc2 file",__c.ArrayToList(new String[]{"*.pcc2"}));
_form = pageManager.getWindowForm(this);
_file_path = _fc.ShowSave(_form);
// An empty path means the dialog was cancelled; nothing changes and false is returned.
if ((_file_path).equals("")) { 
if (true) return __c.False;
 };
// The case-insensitive check keeps "Board.PCC2" as it is and turns "board" into "board.pcc2".
if (_file_path.toLowerCase().endsWith(".pcc2")==__c.False) { 
_file_path = _file_path+".pcc2";};
// a project is open: copy its database to the new path
if ((database._db_file_path).equals("") == false) { 
// The copy happens only when the target file does not exist yet and the current database file is
// found in the initial directory.
if (__c.File.Exists("",_file_path)==__c.False) { 
if (__c.File.Exists(_fc.getInitialDirectory(),__c.File.GetName(database._db_file_path))) { 
__c.File.Copy("",database._db_file_path,"",_file_path);
 };
 };
database._db_file_path = _file_path;
_openproject();
 };
database._db_file_path = _file_path;
if (true) return __c.True;
return false;
}
/**
 * Position is stored under the page name, and only when the widget has an initialized form.
 */
public String  _saveformposition(Object _widget) throws Exception{
Form _form = null;
_form = pageManager.getWindowForm(_widget);
if (_form!= null && _form.IsInitialized()) { 
keyStore.Put(pageManager.getPageName(_widget),(Object)(_getformposition(_form)));
 };
return "";
}
public String  _applypageposition(zalravik.pcbcomparer2.b4xmainpage._pageposition _pos,anywheresoftware.b4j.objects.Form _form) throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
boolean _xvis = false;
boolean _yvis = false;
anywheresoftware.b4j.objects.JFX.ScreenWrapper _scr = null;
// Left and top are applied first because the visibility check below reads them back from the form.
_form.setWindowLeft((double) (_pos.Left));
_form.setWindowTop((double) (_pos.Top));
if (_pos.IsIconified) { 
_jo = (anywheresoftware.b4j.object.JavaObject) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _form);
_jo.GetFieldJO("stage").RunMethod("setIconified",new Object[]{(Object)(_pos.IsIconified)});
 };
_xvis = false;
_yvis = false;
_scr = new anywheresoftware.b4j.objects.JFX.ScreenWrapper();
// check whether the window's corner lies on any screen
{
final BA.IterableList group7 = anywheresoftware.b4j.objects.JFX.getScreens();
final int groupLen7 = group7.getSize()
;int index7 = 0;
;
for (; index7 < groupLen7;index7++){
_scr = (anywheresoftware.b4j.objects.JFX.ScreenWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.JFX.ScreenWrapper(), (Screen) group7.Get(index7));
if (_form.getWindowLeft()>=_scr.getMinX() && _form.getWindowLeft()<=_scr.getMaxX()) { 
_xvis = __c.True;
 };
if (_form.getWindowTop()>=_scr.getMinY() && _form.getWindowTop()<=_scr.getMaxY()) { 
_yvis = __c.True;
 };
 }
};
// Each axis is reset on its own. For example, left 3000 on one 1920 wide screen becomes 0 while a
// visible top is kept.
if (_xvis==__c.False) { 
_form.setWindowLeft((double) (0));};
if (_yvis==__c.False) { 
_form.setWindowTop((double) (0));};
return "";
}
public anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper  _setmenuaccelerator(anywheresoftware.b4j.object.JavaObject _menu,String[] _acc) throws Exception{
anywheresoftware.b4j.object.JavaObject _combination = null;
String _keys = "";
int _i = 0;
_combination = new anywheresoftware.b4j.object.JavaObject();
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
// The joined string is parsed by KeyCombination.keyCombination, and the same menu item is returned
// wrapped.
_menu.RunMethod("setAccelerator",new Object[]{(Object)(_combination.RunMethod("keyCombination",new Object[]{(Object)(_keys)}))});
if (true) return (anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper)(anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper(), (javafx.scene.control.MenuItem)(_menu.getObject())));
return null;
}
public String  _showpadscontextmenu(zalravik.pcbcomparer2.zoomimageview _view,zalravik.pcbcomparer2.zoomimageview._positiontype _pos) throws Exception{
float _w = 0f;
float _h = 0f;
_w = (float) (0);_h = (float) (0);
// Menu anchor in root coordinates plus 5 px. For example, image left 10, x2 100, x 20 and parent
// left 50 give 185.
_w = (float) (_view.imageView.getLeft()+_pos.x2+_pos.x+_view.parentView.getLeft()+5);
_h = (float) (_view.imageView.getTop()+_pos.y2+_pos.y+_view.parentView.getTop()+5);
contextMenu._initialize(ba,rootView,this,"PadsContextMenu");
// Each item carries the clicked position as its value.
contextMenu.addItem("Добавить контакт",(Object)(_pos));
contextMenu.addItem("Снять выделение",(Object)(_pos));
contextMenu.addItem("Выделить все цепи",(Object)(_pos));
contextMenu.setAutoHide(__c.True);
contextMenu.setHideOnClickOutside(__c.True);
contextMenu.gap = (int) (20);
contextMenu.spacing = contextMenu.gap;
contextMenu.showAt(_w,_h,(float) (200));
return "";
}
public String  _synccursors_action() throws Exception{
__c.LogImpl("71245185","SyncCursors",0);
pageManager.ShowPage("CursorSyncPage");
return "";
}
public String  _syncpictures_action() throws Exception{
// Picture sync needs an open project.
if ((database._db_file_path).equals("")) { 
if (true) return "";};
__c.LogImpl("71310722","SyncPictures",0);
pageManager.ShowPage("PicturesSyncPage");
return "";
}
public String  _timsync_tick() throws Exception{
// Disabling on the first tick makes the timer fire once per enable.
syncTimer.setEnabled(__c.False);
// move the cursor of the other view to the mouse position
if (isLoading==__c.False) { 
lastPosition1.CurX = mousePos.CurX;
lastPosition1.CurY = mousePos.CurY;
_ziv2.updatePosition(lastPosition1);
 }else {
lastPosition2.CurX = mousePos.CurX;
lastPosition2.CurY = mousePos.CurY;
_ziv1.updatePosition(lastPosition2);
 };
return "";
}
public String  _timtest_tick() throws Exception{
// Draws a rectangle at the origin with random sides between 20 and 500.
_ziv1._drawrect((float) (0),(float) (0),(float) (__c.Rnd((int) (20),(int) (500))),(float) (__c.Rnd((int) (20),(int) (500))),xui.Color_Green,(float) (2));
return "";
}
public void  _updateappversion(boolean _flag) throws Exception{
new ResumableSub_UpdateAppVersion(this,_flag).resume(ba, null);
}
}
