/*
 * Drives a fixed-size utility window in which the user aligns the two layer pictures shown by the
 * main page's ziv1 and ziv2 views. Each edit in the rotation, size or offset fields, or a crop,
 * rebuilds the bitmap of the layer picked by the two radio buttons and sets _dirty. A 300 ms timer
 * mirrors _dirty into the window title and the enabled state of the save button. Saving writes
 * both view bitmaps to the project database, while undo reopens the project or restores the stored
 * picture of one layer. Closing is refused while _dirty is set and goes through the save dialog,
 * which clears _dirty and asks to close again; every dialog uses Msgbox2Async with Wait For, so
 * those handlers are resumable state machines.
 */
package zalravik.pcbcomparer2;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.ImageViewWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

import javafx.scene.image.Image;

/**
 * Page object: _initialize runs first, then the framework calls _b4xpage_created with the root
 * view, and _b4xpage_appear and the close request as the page is shown and closed.
 */
public class bmp_sync extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by every instance: the first one to initialise fills it from its own class with
     * loadHtSubs, and later instances reuse the same map instead of scanning the class again.
     */
    public static HashMap<String, Method> htSubs;
    /**
     * Creates the BA only when this instance has none yet, then runs _class_globals. That step
     * must come before any field is used, because it creates every view wrapper and the timer.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new FxBA("zalravik.pcbcomparer2", "zalravik.pcbcomparer2.bmp_sync", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            else
                ba.htSubs = htSubs;

        }
        // In shell mode the globals sub is called by reflection with a null argument; otherwise it
        // is raised as the class_globals event.
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", zalravik.pcbcomparer2.bmp_sync.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _root = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _lblsync = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _butnext = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _chkaspect = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _rbpicture1 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _rbpicture2 = null;
/**
 * Float input fields; each TextChanged handler below rebuilds the selected layer from one of them.
 */
public zalravik.pcbcomparer2.b4xfloattextfield _txtrotation = null;
public zalravik.pcbcomparer2.b4xfloattextfield _txtwidth = null;
public zalravik.pcbcomparer2.b4xfloattextfield _txtheight = null;
public zalravik.pcbcomparer2.b4xfloattextfield _txtleft = null;
public zalravik.pcbcomparer2.b4xfloattextfield _txttop = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _butundo = null;
/**
 * Set by every edit handler and by a crop; cleared when the page appears, after the save dialog,
 * and on undo of both layers. It gates closing and the save button.
 */
public boolean _dirty = false;
public anywheresoftware.b4a.objects.B4XViewWrapper _butcrop = null;
/**
 * Polls _dirty every 300 ms while the page is shown; enabled on appear and disabled on close.
 */
public anywheresoftware.b4a.objects.Timer _timer = null;
public b4j.example.cssutils _cssutils = null;
public b4j.example.dateutils _dateutils = null;
public zalravik.pcbcomparer2.main _main = null;
public zalravik.pcbcomparer2.export_to_altium _export_to_altium = null;
public zalravik.pcbcomparer2.export_to_kicad _export_to_kicad = null;
public zalravik.pcbcomparer2.others _others = null;
public zalravik.pcbcomparer2.db _database = null;
public zalravik.pcbcomparer2.dbutils _dbutils = null;
public zalravik.pcbcomparer2.statemanager _statemanager = null;
public zalravik.pcbcomparer2.b4xpages _pages = null;
public zalravik.pcbcomparer2.b4xcollections _b4xcollections = null;
public zalravik.pcbcomparer2.httputils2service _httputils2service = null;
public zalravik.pcbcomparer2.xuiviewsutils _xuiviewsutils = null;
public String  _b4xpage_appear() throws Exception{
// Restores the saved window position before the root is made visible, the counterpart of the
// _saveformposition call made on close.
_pages._mainpage()._restorepageposition(this);
_root.setVisible(anywheresoftware.b4a.keywords.Common.True);
_pages._settitle(this,"Синхронизация слоёв:");
_lblsync.setText("1) Выберите слой, вращайте, двигайте и масштабируйте"+anywheresoftware.b4a.keywords.Common.CRLF+"2) Используйте курсоры для проверки совпадения точек"+anywheresoftware.b4a.keywords.Common.CRLF+"3) Сохраняйте изменения перед продолжением правок!");
_butnext.setText("Сохранить");
_butundo.setText("Назад");
_butcrop.setText("Обрезать");
_chkaspect.setText("Сохранить пропорции");
_rbpicture1.setText("Верхний слой");
_rbpicture2.setText("Нижний слой");
// These resets put every transform back to neutral: no rotation, no offset and 100% size.
_txtrotation._settext("0.0");
_txtleft._settext("0.0");
_txttop._settext("0.0");
_txtwidth._settext("100.0");
_txtheight._settext("100.0");
_chkaspect.setChecked(anywheresoftware.b4a.keywords.Common.True);
_txtrotation._hinttext = "Градусы";
_txtleft._hinttext = "Слева, %";
_txttop._hinttext = "Сверху, %";
_txtwidth._hinttext = "Ширина, %";
_txtheight._hinttext = "Высота, %";
// apply the new hint texts
_txtrotation._update();
_txtleft._update();
_txttop._update();
_txtwidth._update();
_txtheight._update();
// cleared after the resets: their TextChanged events mark the page as changed
_dirty = anywheresoftware.b4a.keywords.Common.False;
// Starts refreshing the title and save button, which now show the unchanged state.
_timer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * The wrapped result tells the page framework whether the page may close: False while changes are
 * unsaved, True once the page has closed itself.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _b4xpage_closerequest() throws Exception{
ResumableSub_B4XPage_CloseRequest rsub = new ResumableSub_B4XPage_CloseRequest(this);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_B4XPage_CloseRequest extends BA.ResumableSub {
public ResumableSub_B4XPage_CloseRequest(zalravik.pcbcomparer2.bmp_sync parent) {
this.parent = parent;
}
zalravik.pcbcomparer2.bmp_sync parent;

// Unsaved changes: offer to save and keep the page open, otherwise close it.
@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each case sets the next state before acting; break re-enters the loop at that state, and -1
    // hands the result back.
    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 4;
if (parent._dirty) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
// This only opens the save dialog, which goes on asynchronously. Returning False keeps the page
// open; the dialog's last step clears _dirty and calls this close request again, which then
// reaches case 4.
parent._butnext_click();
if (true) {
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.False);return;};
 if (true) break;

case 4:
this.state = -1;
;
// Saves the window position, closes the page, hides the root and stops the timer so it no longer
// touches the title.
parent._pages._mainpage()._saveformposition(parent);
parent._pages._closepage(parent);
parent._root.setVisible(anywheresoftware.b4a.keywords.Common.False);
parent._timer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
;
if (true) {
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.True);return;};
if (true) break;

            }
        }
    }
}
public String  _b4xpage_created(anywheresoftware.b4a.objects.B4XViewWrapper _root1) throws Exception{
_root = _root1;
// Window settings go on the native form before the layout is loaded: an icon from the assets
// folder, a fixed size of 350 by 320, always on top and utility style.
_pages._getnativeparent(this).setIcon(_main.fx.LoadImage(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"icon.png").getObject());
_pages._getnativeparent(this).setResizable(anywheresoftware.b4a.keywords.Common.False);
_pages._getnativeparent(this).setWindowWidth(350);
_pages._getnativeparent(this).setWindowHeight(320);
_pages._getnativeparent(this).setAlwaysOnTop(anywheresoftware.b4a.keywords.Common.True);
_pages._getnativeparent(this).SetFormStyle("UTILITY");
// _root must be assigned first, because the layout is loaded into it.
_root.LoadLayout("bmp_sync",ba);
return "";
}
public void  _butcrop_click() throws Exception{
new ResumableSub_butCrop_Click(this).resume(ba, null);
}
public static class ResumableSub_butCrop_Click extends BA.ResumableSub {
public ResumableSub_butCrop_Click(zalravik.pcbcomparer2.bmp_sync parent) {
this.parent = parent;
}
zalravik.pcbcomparer2.bmp_sync parent;
String _pic = "";
Object _sf = null;
int _result = 0;
anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _img1 = null;
/**
 * Holds the crop rectangle in pixels of the current bitmap.
 */
zalravik.pcbcomparer2.zoomimageview._positiontype _oldsize = null;
anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _newimg1 = null;

// Crops the selected layer to the selection rectangle (given as fractions of the image size).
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
this.state = 4;
// The crop is refused while the rectangle has zero width or height, whatever pads are selected,
// because the crop is cut from the rectangle alone.
if (parent._pages._mainpage()._croprect.w==0 || parent._pages._mainpage()._croprect.h==0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
parent._others._openlogmessage("Выделите прямоугольник мышью с SHIFT");
return;

// _pic only labels the dialog; the layer that is actually cropped is picked again from the radio
// buttons below.
case 4:
this.state = 9;
if (parent._rbpicture1.getChecked()) { 
this.state = 6;
}else if(parent._rbpicture2.getChecked()) { 
this.state = 8;
}if (true) break;

case 6:
this.state = 9;
_pic = "Верх";
 if (true) break;

case 8:
this.state = 9;
_pic = "Низ";
 if (true) break;

case 9:
this.state = 10;
;
// Wait For stores state 26 before returning; the framework resumes this object there with the
// chosen button in result[0].
_sf = parent._xui.Msgbox2Async(ba,_pic+": обрезать  ?","Уверены ?","ДА","Отмена","",(Image) anywheresoftware.b4a.keywords.Common.Null);
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", ba, this, _sf);
this.state = 26;
return;
case 26:
this.state = 10;
_result = (int) result[0];
;
if (true) break;

case 10:
this.state = 13;
// Any answer other than YES, including a closed dialog, ends the crop without changes.
if (_result!=parent._xui.DialogResponse_Positive) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 13;
return;

case 13:
this.state = 14;
;
anywheresoftware.b4a.keywords.Common.LogImpl("716580625","Crop"+_pic,0);
if (true) break;

case 14:
this.state = 19;
if (parent._rbpicture1.getChecked()) { 
this.state = 16;
}else if(parent._rbpicture2.getChecked()) { 
this.state = 18;
}if (true) break;

case 16:
this.state = 19;
_img1 = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper();
// Crops what the view shows now, so any rotation, resizing or offset already applied is kept in
// the result.
_img1 = parent._pages._mainpage()._ziv1._imageview.GetBitmap();
 if (true) break;

case 18:
this.state = 19;
_img1 = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper();
_img1 = parent._pages._mainpage()._ziv2._imageview.GetBitmap();
 if (true) break;

case 19:
this.state = 20;
;
_oldsize = new zalravik.pcbcomparer2.zoomimageview._positiontype();
_oldsize.Initialize();
// Fractions times the bitmap size, truncated by the int casts: an 800 by 600 bitmap with x 0.25, y
// 0.5, w 0.5 and h 0.25 gives Crop(200, 300, 400, 150).
_oldsize.x = _img1.getWidth()*parent._pages._mainpage()._croprect.x;
_oldsize.y = _img1.getHeight()*parent._pages._mainpage()._croprect.y;
_oldsize.w = _img1.getWidth()*parent._pages._mainpage()._croprect.w;
_oldsize.h = _img1.getHeight()*parent._pages._mainpage()._croprect.h;
_newimg1 = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper();
_newimg1 = _img1.Crop((int) (_oldsize.x),(int) (_oldsize.y),(int) (_oldsize.w),(int) (_oldsize.h));
if (true) break;

case 20:
this.state = 25;
if (parent._rbpicture1.getChecked()) { 
this.state = 22;
}else if(parent._rbpicture2.getChecked()) { 
this.state = 24;
}if (true) break;

case 22:
this.state = 25;
parent._pages._mainpage()._ziv1._imageview.SetBitmap(_newimg1.getObject());
 if (true) break;

case 24:
this.state = 25;
parent._pages._mainpage()._ziv2._imageview.SetBitmap(_newimg1.getObject());
 if (true) break;

case 25:
this.state = -1;
;
// Marks the change, clears the main page's _list and re-initialises the selection rectangle.
parent._dirty = anywheresoftware.b4a.keywords.Common.True;
parent._pages._mainpage()._list.Clear();
parent._pages._mainpage()._croprect.Initialize();
if (true) break;

            }
        }
    }
}
/**
 * Empty body: the dialog results arrive through the Wait For calls in the resumable subs, which
 * wait on this event name.
 */
public void  _msgbox_result(int _result) throws Exception{
}
public void  _butnext_click() throws Exception{
new ResumableSub_butNext_Click(this).resume(ba, null);
}
public static class ResumableSub_butNext_Click extends BA.ResumableSub {
public ResumableSub_butNext_Click(zalravik.pcbcomparer2.bmp_sync parent) {
this.parent = parent;
}
zalravik.pcbcomparer2.bmp_sync parent;
Object _sf = null;
int _result = 0;

// Asks whether to store both layers in the project database, then closes the page.
@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Positive saves, Cancel keeps the page open and Negative discards; the text warns that this step
// cannot be undone.
_sf = parent._xui.Msgbox2Async(ba,"Отмена будет невозможна: сохранить фотографии в проект ?","Внимание:","Сохранить","Отмена","НЕ СОХРАНЯТЬ",(Image) anywheresoftware.b4a.keywords.Common.Null);
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", ba, this, _sf);
this.state = 9;
return;
case 9:
this.state = 1;
_result = (int) result[0];
;
if (true) break;

case 1:
this.state = 8;
// Cancel returns and leaves the page open with _dirty unchanged. Positive saves both layers.
// Negative skips saving, reopens the project's photos, clears _dirty and closes. Any other result also falls through to
// closing.
if (_result==parent._xui.DialogResponse_Cancel) { 
this.state = 3;
}else if(_result==parent._xui.DialogResponse_Positive) { 
this.state = 5;
}else if(_result==parent._xui.DialogResponse_Negative) { 
this.state = 7;
}if (true) break;

case 3:
this.state = 8;
if (true) {
if (true) return ;};
 if (true) break;

case 5:
this.state = 8;
// Stores the bitmaps currently shown, not the main page's stored pictures, in table layers, column
// img, with 1 for ziv1 and 2 for ziv2. Both views are then reset and the project is reopened.
parent._database._saveimage((ImageViewWrapper.ImageWrapper) AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper.ImageWrapper(), (Image) parent._pages._mainpage()._ziv1._imageview.GetBitmap().getObject()),parent._database._db,"layers","img",(int)(1));
parent._database._saveimage((ImageViewWrapper.ImageWrapper) AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper.ImageWrapper(), (Image) parent._pages._mainpage()._ziv2._imageview.GetBitmap().getObject()),parent._database._db,"layers","img",(int)(2));
parent._pages._mainpage()._ziv1._reset();
parent._pages._mainpage()._ziv2._reset();
parent._others._openlogmessage("Слои сихнронизированы");
parent._pages._mainpage()._openproject();
 if (true) break;

case 7:
this.state = 8;
// not saved: the views show the project's photos again, as undo of both does
parent._pages._mainpage()._openproject();
 if (true) break;

case 8:
this.state = -1;
;
// Clearing _dirty before the close request lets it take the closing branch instead of opening this
// dialog again.
parent._dirty = anywheresoftware.b4a.keywords.Common.False;
parent._b4xpage_closerequest();
if (true) break;

            }
        }
    }
}
public void  _butundo_click() throws Exception{
new ResumableSub_butUndo_Click(this).resume(ba, null);
}
public static class ResumableSub_butUndo_Click extends BA.ResumableSub {
public ResumableSub_butUndo_Click(zalravik.pcbcomparer2.bmp_sync parent) {
this.parent = parent;
}
zalravik.pcbcomparer2.bmp_sync parent;
String _pic = "";
Object _sf = null;
int _result = 0;

// Restores the original pictures: both layers or only the selected one.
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
// With nothing changed there is nothing to restore, so the handler returns without a dialog.
if (parent._dirty==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 3;
;}if (true) break;

case 3:
this.state = 6;
if (true) {
if (true) return ;};
 if (true) break;

case 6:
this.state = 7;
;

case 7:
this.state = 12;
if (parent._rbpicture1.getChecked()) { 
this.state = 9;
}else if(parent._rbpicture2.getChecked()) { 
this.state = 11;
}if (true) break;

case 9:
this.state = 12;
_pic = "Верх";
 if (true) break;

case 11:
this.state = 12;
_pic = "Низ";
 if (true) break;

case 12:
this.state = 13;
;
// The Negative button carries the selected layer's name and restores only that layer; Positive
// restores both by reopening the project; Cancel returns.
_sf = parent._xui.Msgbox2Async(ba,"Показать исходные фотки все или выбранную ?","Undo:","Обе","Отмена",_pic,(Image) anywheresoftware.b4a.keywords.Common.Null);
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", ba, this, _sf);
this.state = 27;
return;
case 27:
this.state = 13;
_result = (int) result[0];
;
if (true) break;

case 13:
this.state = 26;
if (_result==parent._xui.DialogResponse_Cancel) { 
this.state = 15;
}else if(_result==parent._xui.DialogResponse_Positive) { 
this.state = 17;
}else if(_result==parent._xui.DialogResponse_Negative) { 
this.state = 19;
}if (true) break;

case 15:
this.state = 26;
if (true) {
if (true) return ;};
 if (true) break;

case 17:
this.state = 26;
// Only the both-layers branch clears _dirty; restoring a single layer leaves the page marked as
// changed.
parent._pages._mainpage()._openproject();
parent._dirty = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 19:
this.state = 20;
;
 if (true) break;

case 20:
this.state = 25;
if (parent._rbpicture1.getChecked()) { 
this.state = 22;
}else if(parent._rbpicture2.getChecked()) { 
this.state = 24;
}if (true) break;

case 22:
this.state = 25;
// The single-layer restore uses the main page's stored picture for that layer.
parent._pages._mainpage()._ziv1._setbitmap(parent._pages._mainpage()._picture1);
 if (true) break;

case 24:
this.state = 25;
parent._pages._mainpage()._ziv2._setbitmap(parent._pages._mainpage()._picture2);
 if (true) break;

case 25:
this.state = 26;
;
 if (true) break;

case 26:
this.state = -1;
;
// Both non-cancel branches end here: both views are reset and the undo is logged.
parent._pages._mainpage()._ziv1._reset();
parent._pages._mainpage()._ziv2._reset();
parent._others._openlogmessage("Последнее изменение отменено");
if (true) break;

            }
        }
    }
}
/**
 * The checkbox is read back inside the width handler, so its new value need not be passed on.
 */
public String  _chkaspect_checkedchange(boolean _checked) throws Exception{
// re-apply the current width so the aspect setting takes effect
_txtwidth_textchanged(_txtwidth._gettext(),_txtwidth._gettext());
return "";
}
/**
 * Runs before any other sub, from innerInitialize; the timer created here is initialised only
 * afterwards, in _initialize.
 */
public String  _class_globals() throws Exception{
_root = new anywheresoftware.b4a.objects.B4XViewWrapper();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_lblsync = new anywheresoftware.b4a.objects.B4XViewWrapper();
_butnext = new anywheresoftware.b4a.objects.B4XViewWrapper();
_chkaspect = new anywheresoftware.b4a.objects.B4XViewWrapper();
_rbpicture1 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_rbpicture2 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_txtrotation = new zalravik.pcbcomparer2.b4xfloattextfield();
_txtwidth = new zalravik.pcbcomparer2.b4xfloattextfield();
_txtheight = new zalravik.pcbcomparer2.b4xfloattextfield();
_txtleft = new zalravik.pcbcomparer2.b4xfloattextfield();
_txttop = new zalravik.pcbcomparer2.b4xfloattextfield();
_butundo = new anywheresoftware.b4a.objects.B4XViewWrapper();
_dirty = false;
_butcrop = new anywheresoftware.b4a.objects.B4XViewWrapper();
_timer = new anywheresoftware.b4a.objects.Timer();
return "";
}
public Object  _initialize(BA ba) throws Exception{
innerInitialize(ba);
// The event prefix tim routes ticks to _tim_tick; the timer stays off until the page appears.
_timer.Initialize(this.ba,"tim",(long) (300));
return this;
}
/**
 * Sets title and button state from _dirty on each tick, so the handlers only need to set the flag.
 */
public String  _tim_tick() throws Exception{
if (_dirty) { 
_pages._settitle(this,"Синхронизация слоёв: ИЗМЕНЕНО");
_butnext.setEnabled(anywheresoftware.b4a.keywords.Common.True);}
else {
_pages._settitle(this,"Синхронизация слоёв:");
_butnext.setEnabled(anywheresoftware.b4a.keywords.Common.False);};
return "";
}
/**
 * A non-numeric entry clears the field instead of being applied.
 */
public String  _txtheight_textchanged(String _oldtext,String _newtext) throws Exception{
float _height = 0f;
float _width = 0f;
if (anywheresoftware.b4a.keywords.Common.IsNumber(_newtext)==anywheresoftware.b4a.keywords.Common.False) { 
_txtheight._settext("");return "";};
// round to one decimal place
_height = (float) (Double.parseDouble(anywheresoftware.b4a.keywords.Common.NumberFormat2(Double.parseDouble(_newtext),1,1,1,false)));
// Width comes from its own field, or 100 when that field does not hold a number.
_width = (float) (BA.ObjectToNumber(anywheresoftware.b4a.keywords.Common.IsNumber(_txtwidth._gettext())?(Object)(_txtwidth._gettext()):(Object)(100)));
// Accepted height is 0 to 1000; a value outside clears the field and nothing is redrawn.
if (_height<0 || _height>1000) { 
_txtheight._settext("");return "";};
// Resizes from the main page's stored picture of the selected layer rather than the bitmap being
// shown. With neither radio checked nothing is redrawn, yet _dirty is still set.
if (_rbpicture1.getChecked()) { 
_pages._mainpage()._ziv1._setbitmap(_others._resizebitmap(_pages._mainpage()._picture1,_width,_height,_chkaspect.getChecked()));}
else if(_rbpicture2.getChecked()) { 
_pages._mainpage()._ziv2._setbitmap(_others._resizebitmap(_pages._mainpage()._picture2,_width,_height,_chkaspect.getChecked()));};
_dirty = anywheresoftware.b4a.keywords.Common.True;
return "";
}
/**
 * Offsets go through _expandbitmap with both left and top, so the top field is read back,
 * defaulting to 0; no range is checked here.
 */
public String  _txtleft_textchanged(String _oldtext,String _newtext) throws Exception{
float _left = 0f;
float _top = 0f;
if (anywheresoftware.b4a.keywords.Common.IsNumber(_newtext)==anywheresoftware.b4a.keywords.Common.False) { 
_txtleft._settext("");return "";};
// Rounded to one decimal the same way as in the height handler.
_left = (float) (Double.parseDouble(anywheresoftware.b4a.keywords.Common.NumberFormat2(Double.parseDouble(_newtext),1,1,1,false)));
_top = (float) (BA.ObjectToNumber(anywheresoftware.b4a.keywords.Common.IsNumber(_txttop._gettext())?(Object)(_txttop._gettext()):(Object)(0)));
// Works from the stored picture of the selected layer, so the offset replaces the view's current
// bitmap.
if (_rbpicture1.getChecked()) { 
_pages._mainpage()._ziv1._setbitmap(_others._expandbitmap(_pages._mainpage()._picture1,_left,_top));}
else if(_rbpicture2.getChecked()) { 
_pages._mainpage()._ziv2._setbitmap(_others._expandbitmap(_pages._mainpage()._picture2,_left,_top));};
_dirty = anywheresoftware.b4a.keywords.Common.True;
return "";
}
/**
 * Rotates the stored picture of the selected layer by the entered angle in degrees.
 */
public String  _txtrotation_textchanged(String _oldtext,String _newtext) throws Exception{
float _rotate = 0f;
if (anywheresoftware.b4a.keywords.Common.IsNumber(_newtext)==anywheresoftware.b4a.keywords.Common.False) { 
_txtrotation._settext("");return "";};
_rotate = (float) (Double.parseDouble(anywheresoftware.b4a.keywords.Common.NumberFormat2(Double.parseDouble(_newtext),1,1,1,false)));
// Accepted angles run from -360 to 360; anything outside clears the field.
if (_rotate<-360 || _rotate>360) { 
_txtrotation._settext("");return "";};
// negative angles are turned into the equivalent positive angle
if (_rotate<0) { 
// For example -90.0 becomes 270.0, while 360.0 is passed unchanged.
_rotate = (float) (_rotate+360);};
if (_rbpicture1.getChecked()) { 
_pages._mainpage()._ziv1._setbitmap(_others._rotatebitmap(_pages._mainpage()._picture1,_rotate));}
else if(_rbpicture2.getChecked()) { 
_pages._mainpage()._ziv2._setbitmap(_others._rotatebitmap(_pages._mainpage()._picture2,_rotate));};
_dirty = anywheresoftware.b4a.keywords.Common.True;
return "";
}
/**
 * Mirror of the left handler: the left field is read back, defaulting to 0, and no range is
 * checked.
 */
public String  _txttop_textchanged(String _oldtext,String _newtext) throws Exception{
float _top = 0f;
float _left = 0f;
if (anywheresoftware.b4a.keywords.Common.IsNumber(_newtext)==anywheresoftware.b4a.keywords.Common.False) { 
_txttop._settext("");return "";};
_top = (float) (Double.parseDouble(anywheresoftware.b4a.keywords.Common.NumberFormat2(Double.parseDouble(_newtext),1,1,1,false)));
// Both offsets are always passed together, so _expandbitmap gets the full position from the
// original picture.
_left = (float) (BA.ObjectToNumber(anywheresoftware.b4a.keywords.Common.IsNumber(_txtleft._gettext())?(Object)(_txtleft._gettext()):(Object)(0)));
if (_rbpicture1.getChecked()) { 
_pages._mainpage()._ziv1._setbitmap(_others._expandbitmap(_pages._mainpage()._picture1,_left,_top));}
else if(_rbpicture2.getChecked()) { 
_pages._mainpage()._ziv2._setbitmap(_others._expandbitmap(_pages._mainpage()._picture2,_left,_top));};
_dirty = anywheresoftware.b4a.keywords.Common.True;
return "";
}
/**
 * Accepted width is 0 to 400; the height field is read back, defaulting to 100.
 */
public String  _txtwidth_textchanged(String _oldtext,String _newtext) throws Exception{
float _width = 0f;
float _height = 0f;
if (anywheresoftware.b4a.keywords.Common.IsNumber(_newtext)==anywheresoftware.b4a.keywords.Common.False) { 
_txtwidth._settext("");return "";};
_width = (float) (Double.parseDouble(anywheresoftware.b4a.keywords.Common.NumberFormat2(Double.parseDouble(_newtext),1,1,1,false)));
_height = (float) (BA.ObjectToNumber(anywheresoftware.b4a.keywords.Common.IsNumber(_txtheight._gettext())?(Object)(_txtheight._gettext()):(Object)(100)));
if (_width<0 || _width>400) { 
_txtwidth._settext("");return "";};
// The aspect checkbox is passed on to _resizebitmap; the width handler is also what the checkbox
// handler calls.
if (_rbpicture1.getChecked()) { 
_pages._mainpage()._ziv1._setbitmap(_others._resizebitmap(_pages._mainpage()._picture1,_width,_height,_chkaspect.getChecked()));}
else if(_rbpicture2.getChecked()) { 
_pages._mainpage()._ziv2._setbitmap(_others._resizebitmap(_pages._mainpage()._picture2,_width,_height,_chkaspect.getChecked()));};
_dirty = anywheresoftware.b4a.keywords.Common.True;
return "";
}
/**
 * Only B4XPAGE_CREATED is dispatched here; every other name returns SubNotFound. The sender is
 * stored first so the called sub can read it.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "B4XPAGE_CREATED"))
	return _b4xpage_created((B4XViewWrapper) args[0]);
return BA.SubDelegator.SubNotFound;
}
}
