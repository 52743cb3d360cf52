package zalravik.pcbcomparer2;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4j.objects.FileChooserWrapper;
import anywheresoftware.b4j.objects.SQL;

public class b4xmainpage extends B4AClass.ImplB4AClass implements BA.SubDelegator{

public Common __c = null;
public B4XViewWrapper.XUI _xui = null;
public zoomimageview _ziv1 = null;
public zoomimageview _ziv2 = null;
public pad_page _padpage = null;
public List _list = null;
public zoomimageview._positiontype _croprect = null;
public B4XViewWrapper.B4XBitmapWrapper _picture1 = null;
public B4XViewWrapper.B4XBitmapWrapper _picture2 = null;
public main _main = null;
public others _othersmodule = null;
public db _database = null;
public dbutils _dbutils = null;
public b4xpages _pagemanager = null;

/**
 * Resumable state machine: each case is one step, state names the next step, and a return suspends
 * until resume is called again.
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
// The open page and current project are closed first, so they stay closed even if the chooser is
// later cancelled.
parent._padpage._closepage();
parent._close_project_action();
_gettingbalance = new Common.ResumableSubWrapper();
_gettingbalance = others._getbalance();
// Suspends here; the next resume enters state 23 with the balance string in result[0].
parent.__c.WaitFor("complete", ba, this, (Object)(_gettingbalance));
this.state = 23;
return;
case 23:
this.state = 1;
_balance = (String) result[0];
break;

case 1:
this.state = 4;
// A balance text containing "exception" or starting with "error" (any case) only triggers a
// warning; opening still continues.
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
fileChooser.setInitialDirectory(others._defaultfolder);
break;

case 5:
this.state = 8;
// An empty file name makes Exists test the folder itself; a missing default folder falls back to
// the data directory.
if (parent.__c.File.Exists(fileChooser.getInitialDirectory(),"")==parent.__c.False) { 
this.state = 7;
}
break;

case 7:
this.state = 8;
fileChooser.setInitialDirectory(others._getdatadirectory());
break;

case 8:
this.state = 9;
fileChooser.setTitle("Выберите файл проекта:");
fileChooser.setInitialFileName("");
fileChooser.SetExtensionFilter(".pcc2 file",parent.__c.ArrayToList(new String[]{"*.pcc2"}));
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
// Must be set before _openproject, which reads the path from db.
db._db_file_path = fileName;
parent._openproject();
break;

case 15:
this.state = 22;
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
// Set on every demo open, whether or not help was shown now.
others._exampleshown = parent.__c.True;
break;

case 22:
this.state = -1;
return;

            }
        }
    }
}
public boolean  _loadpicture1() throws Exception{
_picture1 = new B4XViewWrapper.B4XBitmapWrapper();
_picture1 = db._loadimage(db._sql,"layers","img",(long) (1));
// without a positive balance the picture is distorted
if (main._balance <=0) { 
// Rnd excludes its upper bound, so the size is 400-459 by 400-469.
_picture1 = _picture1.Resize(__c.Rnd((int) (400),(int) (460)),__c.Rnd((int) (400),(int) (470)),__c.True);};
if (_picture1.IsInitialized()==__c.False) { 
others._showlogmessage("Фото1 = Null, поврежденный проект");
return __c.False;
 };
_ziv1._loadbitmap(_picture1);
__c.LogImpl("72424842","Picture1 is loaded OK",0);
return __c.True;
}
public boolean  _loadpicture2() throws Exception{
_picture2 = new B4XViewWrapper.B4XBitmapWrapper();
_picture2 = db._loadimage(db._sql,"layers","img",(long) (2));
// without a positive balance the picture is distorted
if (main._balance <=0) { 
_picture2 = _picture2.Resize(__c.Rnd((int) (400),(int) (460)),__c.Rnd((int) (400),(int) (470)),__c.True);};
if (_picture2.IsInitialized()==__c.False) { 
others._showlogmessage("Фото2 = Null, поврежденный проект");
return __c.False;
 };
_ziv2._loadbitmap(_picture2);
__c.LogImpl("72490378","Picture2 is loaded OK",0);
return __c.True;
}
public String  _openproject() throws Exception{
boolean _errors;
try {
db._opendatabase(db._db_file_path);
int _fromline;
// without a positive balance only a random part of the pads is loaded
if (main._balance <=0.0F) { 
// Rnd(39, 49) yields 39 to 48, used as the row LIMIT below; 0 means all rows.
_fromline = __c.Rnd((int) (39),(int) (49));
 }else {
_fromline = 0;
 };
_loadpicture1();
_errors = __c.Not(_loadpicture2());
_updatetitle();
_ziv1._setviewenabled(__c.False);
_ziv2._setviewenabled(__c.False);
SQL.ResultSetWrapper _resultset1;
if (_fromline>0) { 
_resultset1 = db._sql.ExecQuery("SELECT id, designator, x1, y1, x2, y2 FROM pads LIMIT "+BA.NumberToString(_fromline));
 }else {
_resultset1 = db._sql.ExecQuery("SELECT id, designator, x1, y1, x2, y2 FROM pads");
 };
while (_resultset1.NextRow()) {
int _id = _resultset1.GetInt("id");
zoomimageview._positiontype _parameters = new zoomimageview._positiontype();
_parameters.Initialize();
_parameters.id = _id;
// Coordinates are stored as text; an unparsable value throws and is caught below, setting _errors.
_parameters.CurX = Double.parseDouble(_resultset1.GetString("x1"));
_parameters.CurY = Double.parseDouble(_resultset1.GetString("y1"));
String _designator = _resultset1.GetString("designator");
// a pad without a designator is a via
boolean _itsvia = (_designator==null || _designator.equals("")==__c.True);
_parameters.isVia = _itsvia;
boolean _leftvisible = dbutils._getvalueasboolean(db._sql,"SELECT visible1 FROM pads WHERE id = '"+BA.NumberToString(_parameters.id)+"' LIMIT 1");
boolean _rightvisible = dbutils._getvalueasboolean(db._sql,"SELECT visible2 FROM pads WHERE id = '"+BA.NumberToString(_parameters.id)+"' LIMIT 1");
_ziv1._load_pad(_parameters,_leftvisible,_itsvia && _leftvisible==__c.True && _rightvisible==__c.False);
// A fresh object for the right view, so the left pad keeps its own coordinates.
_parameters = new zoomimageview._positiontype();
_parameters.Initialize();
_parameters.id = _id;
_parameters.CurX = Double.parseDouble(_resultset1.GetString("x2"));
_parameters.CurY = Double.parseDouble(_resultset1.GetString("y2"));
_parameters.isVia = _itsvia;
_ziv2._load_pad(_parameters,_rightvisible,_itsvia && _rightvisible==__c.True && _leftvisible==__c.False);
 }
;
_resultset1.Close();
_ziv1._load_reserved();
_ziv2._load_reserved();
// Reached only when loading did not throw, so a failed open does not change the saved folder.
others._defaultfolder = __c.File.GetFileParent(db._db_file_path);
others._save_general_settings();
_list.Initialize();
_croprect.Initialize();
 } 
catch (Exception e) {
ba.setLastException(e);
_errors = __c.True;
 };
if (_errors) { 
if (__c.LastException(ba).IsInitialized()) { 
__c.LogImpl("72359363","Error opening project: "+__c.LastException(ba).getMessage(),0);
_xui.MsgboxAsync(ba,"Ошибка при открытии файла проекта: "+__c.LastException(ba).getMessage(),"Stop:");
 };
 };
// The limited-mode notice is logged whether or not opening succeeded.
if (main._balance <=0) { 
others._showlogmessage("Баланс : "+BA.NumberToString(main._balance)+". Функционал ограничен");};
return "";
}
/**
 * Opens the given path directly, with no chooser and no balance query.
 */
public String  _openprojectfile(String _path) throws Exception{
db._db_file_path = _path;
_openproject();
return "";
}
/**
 * Starts in the current project's folder, or the data directory when that folder is missing.
 */
public String  _showfilechooser(String _title) throws Exception{
anywheresoftware.b4j.objects.FileChooserWrapper _fc = null;
_fc = new anywheresoftware.b4j.objects.FileChooserWrapper();
_fc.Initialize();
_fc.setInitialDirectory(__c.File.GetFileParent(db._db_file_path));
if (__c.File.Exists(_fc.getInitialDirectory(),"")==__c.False) { 
_fc.setInitialDirectory(others._getdatadirectory());
 };
_fc.setTitle(_title);
_fc.setInitialFileName("");
_fc.SetExtensionFilter("Файл растровой графики",__c.ArrayToList(new String[]{"*.jpg","*.png","*.gif"}));
return _fc.ShowOpen(b4xpages._getnativeparent(this));
}
}
