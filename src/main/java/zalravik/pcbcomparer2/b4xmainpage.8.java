package zalravik.pcbcomparer2;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class b4xmainpage extends B4AClass.ImplB4AClass implements BA.SubDelegator{
public anywheresoftware.b4a.keywords.Common __c = null;
public zoomimageview _ziv1 = null;
public zoomimageview _ziv2 = null;
public long_text _longtextpage = null;
public aspopupmenu _contextmenu = null;
public others _othersmodule = null;
public db _database = null;
public dbutils _dbutils = null;
public b4xpages _pagemanager = null;

public String  _pads_action() throws Exception{
// Without an open database the pad page is never shown.
if (BA.ObjectToBoolean(anywheresoftware.b4a.keywords.Common.Not(_database._database.IsInitialized()))) { 
if (true) return "";};
_pagemanager._showpage("PadPage");
// close any menu still open on the pad page
if (_pagemanager._mainpage().padPage._menu1.IsInitialized()) { 
_pagemanager._mainpage().padPage._menu1._vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv5();};
if (_pagemanager._mainpage().padPage._menu2.IsInitialized()) { 
_pagemanager._mainpage().padPage._menu2._vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv5();};
if (_pagemanager._mainpage().padPage._menu3.IsInitialized()) { 
_pagemanager._mainpage().padPage._menu3._vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv5();};
return "";
}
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
// The menu is closed before the checks, so it closes even when no database file is set.
_contextmenu._vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv5();
// With no database file path the menu does nothing.
if (_database._db_file_path.equals("")) { 
if (true) return "";}
if (_position==0) { 
// add a new pad at the current positions of both views
anywheresoftware.b4a.keywords.Common.LogImpl("73407876","adding pad !",0);
_startxy = _ziv1._vvvvvvvvvvvvvvvvvvvvvvvvvvv1();
_finishxy = _ziv2._vvvvvvvvvvvvvvvvvvvvvvvvvvv1();
_mylist = new anywheresoftware.b4a.objects.collections.List();
_mylist.Initialize();
_record = new anywheresoftware.b4a.objects.collections.Map();
_record.Initialize();
_record.Put((Object)("designator"),(Object)(""));
_record.Put((Object)("x1"),(Object)(_startxy.CurX));
_record.Put((Object)("y1"),(Object)(_startxy.CurY));
_record.Put((Object)("x2"),(Object)(_finishxy.CurX));
_record.Put((Object)("y2"),(Object)(_finishxy.CurY));
_record.Put((Object)("visible1"),(Object)("true"));
_record.Put((Object)("visible2"),(Object)("true"));
_mylist.Add(_record.getObject());
_dbutils._insertmaps(_database._database,"pads",_mylist);
// id of the pad that was just inserted
_last_id = (int)(Double.parseDouble(_database._database.ExecQuerySingleResult("SELECT id FROM pads ORDER BY id DESC LIMIT 1")));
// Both positions get the same id, which links the pad in one view to its twin in the other.
_startxy.id = _last_id;
_finishxy.id = _last_id;
_ziv1._add_pad(_startxy);
_ziv2._add_pad(_finishxy);
_pagemanager._mainpage().padPage._refreshpads();
 }else 
{ if (_position==1) { 
_pagemanager._mainpage()._ziv1._vvvvvvvvvvvvvvvvvvvvvvvvvvvv5();
_pagemanager._mainpage()._ziv2._vvvvvvvvvvvvvvvvvvvvvvvvvvvv5();
_pagemanager._mainpage()._ziv1._vvvvvvvvvvvvvvvvvvvvvvvvvvv7(anywheresoftware.b4a.keywords.Common.False);
_pagemanager._mainpage()._ziv2._vvvvvvvvvvvvvvvvvvvvvvvvvvv7(anywheresoftware.b4a.keywords.Common.False);
// The shared selection starts again as an empty list.
_pagemanager._mainpage().list.Initialize();
 }else 
{ if (_position==2) { 
_pagemanager._mainpage()._ziv1._vvvvvvvvvvvvvvvvvvvvvvvvvvvv5();
_pagemanager._mainpage()._ziv2._vvvvvvvvvvvvvvvvvvvvvvvvvvvv5();
_pagemanager._mainpage()._ziv1._vvvvvvvvvvvvvvvvvvvvvvvvvvv7(anywheresoftware.b4a.keywords.Common.False);
_pagemanager._mainpage()._ziv2._vvvvvvvvvvvvvvvvvvvvvvvvvvv7(anywheresoftware.b4a.keywords.Common.False);
_padsid = new anywheresoftware.b4a.objects.collections.List();
_padsid = _dbutils._vvvvvvvvvvvv6(_database._database,"SELECT DISTINCT id FROM comps ",(String[])(anywheresoftware.b4a.keywords.Common.Null),(int)(0));
_mdlist = new anywheresoftware.b4a.objects.collections.List();
_mdlist.Initialize();
{
final int step = 1;
// With no ids, limit is -1 and the loop does not run, so the status reports 0 from the empty list.
final int limit = (int) (_padsid.getSize()-1);
_index = (int) (0) ;
for (;_index <= limit ;_index = _index + step ) {
_padid = (int)(BA.ObjectToNumber(_padsid.Get(_index)));
_mdlist = _othersmodule._collectpadnets(anywheresoftware.b4a.keywords.Common.False,_padid);
 }
};
_pagemanager._mainpage().list = _mdlist;
_pagemanager._mainpage().padPage._showstatus("выбрано всего = "+BA.NumberToString(_mdlist.getSize()));
 }}}
;
return "";
}
public void  _register_action() throws Exception{
// Starting with a null result is fine because state 0 never reads it.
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
_gettingbalance = parent._othersmodule._getbalance();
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
// The check ignores case. Text containing "exception" or starting with "error" counts as a failed
// request and gets a connection-problem prefix. Anything else is treated as an amount and gets the
// rouble suffix.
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
_balance = _balance+" ₽.";
 if (true) break;

case 6:
// This is the final state, so any later resume returns at once.
this.state = -1;
;
_txt = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_txt.Initialize();
_txt.Append("1. Используйте программу в течение недели полнофункционально и бесплатно, Internet-соединение обязательно.");
_txt.Append(anywheresoftware.b4a.keywords.Common.CRLF).Append(anywheresoftware.b4a.keywords.Common.CRLF);
_txt.Append("2. Если окажется полезным - можно продолжать работу, после оплаты.");
_txt.Append(anywheresoftware.b4a.keywords.Common.CRLF).Append(anywheresoftware.b4a.keywords.Common.CRLF);
_txt.Append("3. Текущий баланс этого компьютера "+parent._othersmodule._device_id+": "+_balance);
_txt.Append(anywheresoftware.b4a.keywords.Common.CRLF).Append(anywheresoftware.b4a.keywords.Common.CRLF);
_txt.Append("4. После пробного периода если баланс отрицательный, разрешение фотографий и максимальное количество контактов будет ограниченным. При любых проблемах не стесняйтесь обратится к разработчику, и даже поторговаться");
_txt.Append(anywheresoftware.b4a.keywords.Common.CRLF).Append(anywheresoftware.b4a.keywords.Common.CRLF);
// The page is shown first, then its text and status are filled.
parent._pagemanager._showpage("LongTextPage");
parent._longtextpage._txt.setText(_txt.ToString());
parent._longtextpage.showStatus("Как поддержать разработку и пользоваться полнофункционально:");
if (true) break;

            }
        }
    }
}
/**
 * This starts the resumable sub at its first state, the same way as register.
 */
public void  _removeallnets_action() throws Exception{
ResumableSub_RemoveAllNets_Action rsub = new ResumableSub_RemoveAllNets_Action(this);
rsub.resume(ba, null);
}
}
