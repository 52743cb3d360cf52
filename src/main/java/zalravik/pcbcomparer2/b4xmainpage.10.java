package zalravik.pcbcomparer2;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import javafx.scene.image.Image;

public class b4xmainpage extends B4AClass.ImplB4AClass implements BA.SubDelegator{

    public Common __c = null;
    public B4XViewWrapper.XUI xui = null;
    public zoomimageview _ziv1 = null;
    public zoomimageview _ziv2 = null;
    public zoomimageview._positiontype mousePos = null;
    public zoomimageview._positiontype lastPos1 = null;
    public zoomimageview._positiontype lastPos2 = null;
    public Timer imageSyncTimer = null;
    public boolean viewSyncInProgress = false;
    public List listPads = null;
    public zoomimageview._positiontype selRect = null;
    public main _main = null;
    public others _others = null;
    public db _database = null;
    public b4xpages _b4xpages = null;

    public void _jobdone(httpjob _j) throws Exception{}

    public String updateTitle() throws Exception{
        String title = "";

        title = main._app_name + " v."+ others._get_ver();

        // The file name is added only when a database path is set.
        if (!db._db_file_path.equals("")) {
            title += ": "+ Common.File.GetName(db._db_file_path);
        }

        b4xpages._settitle(this,title);

    return "";
    }
    /**
     * Refits both views by replaying the resize handler with the current root size. With no
     * database open, nothing happens.
     */
    public String _viewall_action() throws Exception {
        if (db._db_file_path.equals("")) {return "";}

        Common.LogImpl("71376258","ViewAll",0);
        _b4xpage_resize((int) (b4xpages._mainpage()._root.getWidth()), (int) (b4xpages._mainpage()._root.getHeight()));
        return "";
    }
    /**
     * Maps a view 1 position into view 2 coordinates by multiplying by the ratios. mousePos must
     * already be created, since it is written without a check.
     */
    public String _ziv1_changed(zoomimageview._positiontype _mousepos) throws Exception {
        lastPos1 = _mousepos;

        if (!others._sync_disabled()) {
            mousePos.CurX = _mousepos.CurX*others._x_per;
            mousePos.CurY = _mousepos.CurY*others._y_per;

            // False marks view 1 as the source of this sync. _ziv2_changed sets true.
            viewSyncInProgress = false;

            imageSyncTimer.setEnabled(true);
        }
        
    return "";
    }
    public String _ziv1_click(zoomimageview._positiontype _mousepos) throws Exception {

    return "";
    }
    public String _ziv1_rightclick(zoomimageview._positiontype _mousepos) throws Exception {
        showPadsContextMenu(_ziv1, _mousepos);

    return "";
    }
    public String _ziv1_selected(zoomimageview._positiontype _secondselectedrectangle) throws Exception {
        if (db._db_file_path.equals("")) {return "";}

      listPads = others._get_selected_pads(_secondselectedrectangle);
      // The rectangle is read back from the view that made the selection, and the matching call
      // goes to the other view.
      selRect = _ziv1._vvvvvvvvvvvvvvvvvvvvvvvvvvv2();
      _ziv2._vvvvvvvvvvvvvvvvvvvvvvvvvvv3();
      b4xpages._mainpage()._statusbar._set_text("выделено = " + BA.NumberToString(listPads.getSize()));



    return "";
    }
    public String _ziv2_changed(zoomimageview._positiontype _mousepos) throws Exception {
        lastPos2 = _mousepos;
        if (!others._sync_disabled()) {
            // The inverse of the view 1 mapping: with _x_per = 2, x = 400 in view 2 becomes 200.
            mousePos.CurX = _mousepos.CurX/others._x_per;
            mousePos.CurY = _mousepos.CurY/others._y_per;
            viewSyncInProgress = true;
            imageSyncTimer.setEnabled(true);
        }
    return "";
    }
    public String _ziv2_click(zoomimageview._positiontype _mousepos) throws Exception {

    return "";
    }
    public String _ziv2_rightclick(zoomimageview._positiontype _mousepos) throws Exception{
        showPadsContextMenu(_ziv2, _mousepos);
    return "";
    }
    public String _ziv2_selected(zoomimageview._positiontype _secondselectedrectangle) throws Exception {
        if (db._db_file_path.equals("")) {return "";}

        listPads = others._get_selected_pads(_secondselectedrectangle);
        selRect = _ziv2._vvvvvvvvvvvvvvvvvvvvvvvvvvv2();
        _ziv1._vvvvvvvvvvvvvvvvvvvvvvvvvvv3();
        b4xpages._mainpage()._statusbar._set_text("выделено = " + BA.NumberToString(listPads.getSize()));

    return "";
    }
    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
/**
 * Resumable update check. The update file is "version;downloadUrl"; the text between states is
 * kept in fields so it survives each suspension.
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
    if (others._get_os().equals("windows")) { 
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
    _j = new httpjob();
    _j._initialize(ba,"",parent);
    _j._download(_updateurl);
    // Resumes in state 50 with the finished job, which then continues at state 7.
    Common.WaitFor("jobdone", ba, this, _j);
    this.state = 50;
    return;
case 7:
    state = 39;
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
    if (_upd.length()>0 && (_upd).contains(";")) { 
        state = 12;
    }
    else {
        state = 35;
    }
if (true) break;

case 12:
    state = 13;
    _line = Common.Regex.Split(";",_upd);
if (true) break;

case 13:
    state = 33;
    if (Common.IsNumber(_line[(int) (0)])) { 
        state = 15;
    }
    else {
        state = 32;
    }
if (true) break;

case 15:
    state = 16;
    _curver = (float)(Double.parseDouble(others._get_ver()));
if (true) break;

case 16:
    state = 30;
    // Versions compare as floats: "2.10" parses as 2.1, so it counts as lower than "2.9".
    if ((float)(Double.parseDouble(_line[(int) (0)]))>_curver) { 
        state = 18;
    }
    else {
        state = 29;
    }
if (true) break;

case 18:
    state = 19;
    // -1 is the positive dialog response: a direct call downloads without asking
    _result = -1;
if (true) break;

case 19:
    state = 22;
    if (!_direct) { 
        state = 21;
    }
if (true) break;

case 21:
    state = 22;
    // Cancel returns neither -1 nor -2, so it falls through to state 27 and nothing is opened.
    _sf = B4XViewWrapper.XUI.Msgbox2Async(ba,("Загрузить обновление ?"),("Есть новая версия v."+_line[(int) (0)] +"\n"+ ", установка вручную."),"OK","Отмена","Сайт",(Image) Common.Null);
    Common.WaitFor("msgbox_result", ba, this, _sf);
    this.state = 51;
    return;
case 22:
    state = 27;
    // -1 positive (download), -2 negative (open the product site)
    if (_result == -1) { 
        state = 24;
    }
    else if (_result == -2) {
        state = 26;
    }
if (true) break;

case 24:
    state = 27;
    others._open_url(_line[(int) (1)]);
    // The 20 ms pause lets the URL open before the close request in state 52.
    Common.Sleep(ba,this,20);
    this.state = 52;
    return;
case 26:
    state = 27;
    others._open_url("https://vendor.example/products/pcbcomparer2/");
if (true) break;

case 27:
    state = 30;
if (true) break;

case 29:
    state = 30;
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
    _message = "Error: " +_j._errormessage;
if (true) break;

case 39:
    state = 40;
    // Every outcome passes through here, so the job is released on success, on failure and on a
    // bad format.
    _j._release();
if (true) break;

case 40:
    state = 49;
    // An empty message means the update path ran, so nothing is shown or logged.
    if ((_message).equals("") == false) { 
        state = 42;
    }
if (true) break;

case 42:
    state = 43;
if (true) break;

case 43:
    state = 48;
    // Exception text from the job is replaced by a generic connection message.
    if ((_message).contains("Exception")) { 
        state = 45;
    }
    else {
        state = 47;
    }
if (true) break;

case 45:
    state = 48;
    others.showLogMessage("Проблема Internet-соединения...");
if (true) break;

case 47:
    state = 48;
    others.showLogMessage(_message);
if (true) break;

case 48:
    state = 49;
    Common.LogImpl("74063282",_message,0);
if (true) break;

case 49:
    state = -1;
if (true) break;

case 50:
    this.state = 7;
    _j = (httpjob) result[0];
if (true) break;

case 51:
    this.state = 22;
    _result = (Integer) result[0];
if (true) break;

case 52:
    this.state = 27;
    parent._b4xpage_closerequest();
if (true) break;

default:
if (true) break;
            }
        }
    }
}
}
