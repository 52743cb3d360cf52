package zalravik.pcbcomparer2;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.ImageViewWrapper;
import javafx.scene.image.Image;

public class b4xmainpage extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	public static class _pageposition{
		public boolean IsInitialized;
		public int Left;
		public int Top;
		public int Width;
		public int Height;
		public boolean IsIconified;
		/**
		 * Initialize marks the record set and zeroes every field, so an unsaved position reads as
		 * 0,0 with no size.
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
			return BA.TypeToString(this, false);
		}}
public Common __c = null;
public B4XViewWrapper.XUI xui = null;
public keyvaluestore _keystore = null;
public zalravik.pcbcomparer2.zoomimageview _ziv1 = null;
public zalravik.pcbcomparer2.zoomimageview _ziv2 = null;
public anywheresoftware.b4a.objects.collections.List _list = null;
public B4XViewWrapper.B4XBitmapWrapper _picture1 = null;
public B4XViewWrapper.B4XBitmapWrapper _picture2 = null;
public zalravik.pcbcomparer2.main _main = null;
public zalravik.pcbcomparer2.others _others = null;
public zalravik.pcbcomparer2.db _database = null;
public zalravik.pcbcomparer2.b4xpages _pages = null;
public String  _initialize (BA ba) throws Exception{
innerInitialize(ba);
// The store must be ready before any page position is restored, because restoring reads from it.
_keystore._initialize(this.ba,__c.File.DirData(_main._appname),"pages.txt");
_list.Initialize();
return "";
}
public String  _restorepageposition(Object _page) throws Exception{
Form _form = null;
zalravik.pcbcomparer2.b4xmainpage._pageposition _pp = null;
_form = _pages._getpageform(_page);
// GetValue yields null when no position was stored under this page's key; the form then keeps its
// current placement.
_pp = (zalravik.pcbcomparer2.b4xmainpage._pageposition)(_keystore.GetValue(_pages._getpagekey(_page)));
if (_pp== null) {
if (true) return "";};
_applypageposition(_pp,_form);
return "";
}
public void  _loadpicture1_action() throws Exception{
ResumableSub_LoadPicture1_Action rsub = new ResumableSub_LoadPicture1_Action(this);
rsub.resume(ba, null);
}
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

    // Each case sets the next state and breaks to loop again, while a return suspends or ends the
    // sub; state -1 makes any later resume return at once.
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 6;
// An empty database path means no project is open, so the sub ends without asking for a file or
// touching the picture.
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
// The sub suspends here and resumes when _getbalance raises "complete"; state 15 then reads its
// first result and asks for the file before moving on to state 7.
parent.__c.WaitFor("complete", ba, this, _gettingbalance);
this.state = 15;
return;

case 7:
this.state = 10;
// An empty name means the chooser was cancelled, and the current picture, viewer and database stay
// as they were.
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
parent._picture1 = parent.xui.LoadBitmap("",_fn1);
if (true) break;

case 11:
this.state = 14;
if (parent._main._scalefactor <= 0) { 
this.state = 13;
}if (true) break;

case 13:
this.state = 14;
parent._picture1 = parent._picture1.Resize(parent.__c.Rnd((int) (400),(int) (460)),parent.__c.Rnd((int) (400),(int) (470)),parent.__c.True);
 if (true) break;

case 14:
// State -1 is set before the calls below, so an exception from them leaves the sub finished rather
// than resumable.
this.state = -1;
parent._ziv1._setbitmap(parent._picture1);
// The trailing 1 ties this image to photo 1; LoadPicture2 writes to the same table and column with
// 2.
parent._database._saveimage((ImageViewWrapper.ImageWrapper) AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper.ImageWrapper(), (Image) parent._picture1.getObject()),parent._database._db,"layers","img",(int) (1));
parent._others._showlogmessage("Фото 1 загружено");
if (true) break;

case 15:
// resumed after the balance check completed
this.state = 7;
// The balance string is stored but does not decide whether loading continues.
_balance = (String) result[0];
_fn1 = parent._showfilechooser("Выберите файл фото 1 (верхний слой):");
 if (true) break;

            }
        }
    }
}
public void  _loadpicture2_action() throws Exception{
ResumableSub_LoadPicture2_Action rsub = new ResumableSub_LoadPicture2_Action(this);
rsub.resume(ba, null);
}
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
parent._picture2 = parent.xui.LoadBitmap("",_fn2);
if (true) break;

case 11:
this.state = 14;
if (parent._main._scalefactor <= 0) { 
this.state = 13;
}if (true) break;

case 13:
this.state = 14;
parent._picture2 = parent._picture2.Resize(parent.__c.Rnd((int) (400),(int) (460)),parent.__c.Rnd((int) (400),(int) (470)),parent.__c.True);
 if (true) break;

case 14:
this.state = -1;
parent._ziv2._setbitmap(parent._picture2);
// The trailing 2 ties this image to photo 2, matching the 1 used for photo 1.
parent._database._saveimage((ImageViewWrapper.ImageWrapper) AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper.ImageWrapper(), (Image) parent._picture2.getObject()),parent._database._db,"layers","img",(int) (2));
parent._others._showlogmessage("Фото 2 загружено");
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
public anywheresoftware.b4j.object.JavaObject  _createseparatormenuitem() throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
_jo = new anywheresoftware.b4j.object.JavaObject();
// Passing null as the argument array selects the no-argument constructor.
_jo.InitializeNewInstance("javafx.scene.control.SeparatorMenuItem",(Object[]) __c.Null);
return _jo;
}
public String  _new_project_action() throws Exception{
String _picpath1 = "";
String _picpath2 = "";
__c.LogImpl("72031617","New_project",0);
_close_project_action();
// The path is cleared after closing so the save dialog creates a new file; opening the database
// relies on _saveas_project_action storing the chosen path.
_database._db_file_path = "";
if (_saveas_project_action()) { 
_database._opendatabase(_database._db_file_path);
_picpath1 = _showfilechooser("Выберите файл фото 1 (верхний слой):");
// Cancelling either chooser returns early, leaving the new database open with no images and
// skipping _open_project and the title update.
if ((_picpath1).equals("")) { 
if (true) return "";};
_picpath2 = _showfilechooser("Выберите файл фото 2 (нижний слой):");
if ((_picpath2).equals("")) { 
if (true) return "";};
_picture1 = new B4XViewWrapper.B4XBitmapWrapper();
_picture1 = xui.LoadBitmap("",_picpath1);
_ziv1._setbitmap(_picture1);
_database._saveimage((ImageViewWrapper.ImageWrapper) AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper.ImageWrapper(), (Image) _picture1.getObject()),_database._db,"layers","img",(int) (1));
_picture2 = new B4XViewWrapper.B4XBitmapWrapper();
_picture2 = xui.LoadBitmap("",_picpath2);
_ziv2._setbitmap(_picture2);
_database._saveimage((ImageViewWrapper.ImageWrapper) AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper.ImageWrapper(), (Image) _picture2.getObject()),_database._db,"layers","img",(int) (2));
// release the loaded bitmaps, they are now stored in the database
_picture1 = (B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(), (Image) __c.Null);
_picture2 = (B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(), (Image) __c.Null);
 };
// This point is also reached when the save dialog was cancelled, with the path left empty.
__c.LogImpl("72031640","New: "+_database._db_file_path,0);
_open_project();
_updatetitle();
return "";
}
public anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper  _createmenuitem(String _title,String _event,String[] _shortcuts) throws Exception{
anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _m = null;
_m = new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper();
_m.Initialize(ba,_title,_event);
// An empty array creates the item with no accelerator; a null array would throw here.
if (_shortcuts.length>0) { 
_setmenuaccelerator((anywheresoftware.b4j.object.JavaObject)(AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _m.getObject())),_shortcuts);
 };
return _m;
}
public void  _open_project_action() throws Exception{
ResumableSub_Open_Project_Action rsub = new ResumableSub_Open_Project_Action(this);
rsub.resume(ba, null);
}
}
