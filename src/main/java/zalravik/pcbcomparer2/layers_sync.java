/*
 * Runs a small always-on-top page that reads where the user has put the cursors on two image
 * views. It either derives a global X/Y scale between the two board sides or stores new
 * coordinates for one pad. The caller sets the pad id before the page appears. Appearing sets the
 * title and text, resets the scale or focuses both views on the pad, and arms the step counter at
 * 1. One click on the button reads both cursor positions, saves the settings or updates the pads
 * table, and closes the page, which resets the pad id to 0.
 */
package zalravik.pcbcomparer2;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;

import b4j.example.cssutils;
import b4j.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class layers_sync extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * The reflection table of subs is static, so it is loaded from the class once and then shared
     * by every instance's BA.
     */
    public static HashMap<String, Method> htSubs;
	private void innerInitialize(BA _ba) throws Exception {
        // A BA is created only on the first call for this instance; later calls go straight to
        // resetting the globals.
        if (ba == null) {
            ba = new FxBA("zalravik.pcbcomparer2", "zalravik.pcbcomparer2.layers_sync", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
            
        }
        // In shell mode the globals are reset by reflection, otherwise through the class_globals
        // event.
        if (BA.isShellModeRuntimeCheck(ba)) 
			 getClass().getMethod("_class_globals", layers_sync.class).invoke(this, new Object[] {null});
		else
			this.ba.raiseEvent2(null, true, "class_globals", false);
	}
public Common __c = null;
public B4XViewWrapper _root = null;
public B4XViewWrapper.XUI _xui = null;
public B4XViewWrapper _lblsync = null;
public B4XViewWrapper _butnext = null;
// 1 while waiting for the cursors to be saved, 2 once they are
public int _step = 0;
// 0 = synchronise the cursors of both sides, otherwise the id of the pad being moved
public int _padid = 0;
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
public String _b4xpage_appear() throws Exception{
_pages._mainpage()._restorepageposition(this);
_root.setVisible(__c.True);
// With pad id 0 the scale factors go back to 1 before the user picks the new common point.
if (_padid==0) {
_pages._settitle(this,"Синхронизация курсоров:");
_lblsync.setText("Поставьте курсоры в общую точку на обеих сторонах");
_others._x_per = 1;
_others._y_per = 1;
 }else {
_pages._settitle(this,"Передвинуть контакт: #"+BA.NumberToString(_padid));
_lblsync.setText("Поставьте курсоры в точки, где находится контакт на обеих сторонах");
_pages._mainpage()._ziv1.Reload();
_pages._mainpage()._ziv2.Reload();
_pages._mainpage()._ziv1.showPad(0,_padid,__c.True,__c.False);
_pages._mainpage()._ziv2.showPad(0,_padid,__c.True,__c.False);
// The main page's list holds only this pad, so pad 12 gives the one-element list [12].
_pages._mainpage()._list = Common.ArrayToList(new int[]{_padid});
 };
_butnext.setText("Сохранить");
// Step 1 arms the button, and _butnext_click acts only while the step is 1.
_step = (int) (1);
return "";
}
public Common.ResumableSubWrapper _b4xpage_closerequest() throws Exception{
ResumableSub_B4XPage_CloseRequest rsub = new ResumableSub_B4XPage_CloseRequest(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_B4XPage_CloseRequest extends BA.ResumableSub {
public ResumableSub_B4XPage_CloseRequest(zalravik.pcbcomparer2.layers_sync parent) {
this.parent = parent;
}
zalravik.pcbcomparer2.layers_sync parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

        // Resumable-sub state loop: state 0 runs the close steps once and moves to -1, and nothing
        // further is awaited.
        while (true) {
            switch (state) {
                case -1:
Common.ReturnFromResumableSub(this,null);
return;

case 0:
state = -1;
// The window position is stored before closing, and _b4xpage_appear restores it through
// _restorepageposition on the next showing.
parent._pages._mainpage()._saveformposition(parent);
parent._pages._closepage(parent);
parent._root.setVisible(parent.__c.False);
// Resetting the pad id makes the next appearance start in cursor-synchronisation mode unless a
// caller sets an id again.
parent._padid = (int) (0);
// closing is always allowed
Common.ReturnFromResumableSub(this,true);
return;

default:
continue;
            }
        }
        
    }
}
public String _b4xpage_created(B4XViewWrapper _tag) throws Exception{
_root = _tag;
_pages._getnativeparent(this).setIcon((javafx.scene.image.Image)(JFX.LoadImage(File.getDirAssets(),"icon.png").getObject()));
_pages._getnativeparent(this).setResizable(__c.False);
// The page gets a fixed 250 by 150 utility window that cannot be resized and stays on top of other
// windows.
_pages._getnativeparent(this).setWindowWidth((double) (250));
_pages._getnativeparent(this).setWindowHeight((double) (150));
_pages._getnativeparent(this).setAlwaysOnTop(__c.True);
_pages._getnativeparent(this).SetFormStyle("UTILITY");
_root.LoadLayout("layers_sync",ba);
return "";
}
public String _butnext_click() throws Exception{
zoomimageview._positiontype _posbegin = null;
zoomimageview._positiontype _posend = null;
// A click while the step is not 1, for example before the page has appeared, does nothing.
if (_step==1) {
_posbegin = _pages._mainpage()._ziv1._getposition();
_posend = _pages._mainpage()._ziv2._getposition();
_step = (int) (2);
if (_padid==0) {
 // scale factors between the cursor positions of the two sides
if (_posbegin.CurX!=0 && _posbegin.CurY!=0) {
_others._x_per = (_posend.CurX-_posbegin.CurX)/(double)_posbegin.CurX+1;
_others._y_per = (_posend.CurY-_posbegin.CurY)/(double)_posbegin.CurY+1;
 }else {
_others._x_per = 1;
_others._y_per = 1;
 };
Common.LogImpl("719202061","X_Per = "+BA.NumberToString(_others._x_per),0);
Common.LogImpl("719202062","Y_Per = "+BA.NumberToString(_others._y_per),0);
_others._save_general_settings();
_others._openlogmessage("Новое положение курсоров - сохранено");
 }else {
// The current cursor positions become the pad's stored coordinates, with side one in x1/y1 and
// side two in x2/y2.
_database._db.ExecNonQuery2("UPDATE pads SET x1 = ?, y1 = ?, x2 = ?, y2 = ? WHERE id = ?",Common.ArrayToList(new Object[]{(Object)(_posbegin.CurX),(Object)(_posbegin.CurY),(Object)(_posend.CurX),(Object)(_posend.CurY),(Object)(_padid)}));
_pages._mainpage()._ziv1.Reload();
_pages._mainpage()._ziv2.Reload();
_others._openlogmessage("Новое положение контакта - сохранено");
// After the update both views are reloaded and the project is reopened from the main page.
_pages._mainpage()._openproject();
 };
// The page closes itself once the data is saved, and the returned resumable wrapper is not waited
// on.
_b4xpage_closerequest();
 };
return "";
}
public String _class_globals() throws Exception{
_root = new B4XViewWrapper();
_xui = new B4XViewWrapper.XUI();
_lblsync = new B4XViewWrapper();
_butnext = new B4XViewWrapper();
_step = (int) (0);
_padid = (int) (0);
return "";
}
public Object _initialize(BA _ba) throws Exception {
innerInitialize(_ba);
return this;
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "B4XPAGE_CREATED"))
	return _b4xpage_created((B4XViewWrapper) args[0]);
        return BA.SubDelegator.SubNotFound;
	}
}
