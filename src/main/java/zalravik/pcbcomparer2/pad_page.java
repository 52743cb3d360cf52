/*
 * Edits one pad row, chosen by _currentpadid, together with the component it belongs to. Each time
 * the page appears, _b4xpage_appear refills the combo lists from the pads and comps tables, and
 * _loadpad copies the pad's fields into the inputs. Editing any input makes the Save button
 * visible. Save, delete and the popup-menu actions are resumable subs: they pause at a dialog
 * through WaitFor and continue when resume receives the button result. Renames that touch other
 * rows reset _currentpadid, close the page and call the main page's _openproject so it reloads.
 * The highlight actions write the chosen pad ids into the main page's _list.
 */
package zalravik.pcbcomparer2;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.agraham.reflection.Reflection;
import anywheresoftware.b4j.objects.ComboBoxWrapper;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.NodeWrapper;

import b4j.example.cssutils;
import b4j.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

import javafx.scene.image.Image;

/**
 * One page instance is bound to its own FxBA context. callSub dispatches only B4XPAGE_CREATED
 * directly, and the other events go through the shared htSubs table.
 */
public class pad_page extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so the method table is built by the first instance and reused by every later one.
     */
    public static HashMap<String, Method> htSubs;
    /**
     * Creates the FxBA context only on the first call for this instance and then runs
     * class_globals. In shell mode class_globals is called through reflection, and otherwise it is
     * raised as an event, so the view fields exist before any other sub uses them.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new FxBA("zalravik.pcbcomparer2", "zalravik.pcbcomparer2.pad_page", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", pad_page.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 /**
  * The fields below are replaced with fresh wrappers by _class_globals, and the layout loaded in
  * _b4xpage_created supplies the actual views.
  */
 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _pageroot = null;
/**
 * Tracked from key events and copied into main after each one, where the nets menu reads it to
 * choose the sort order.
 */
public boolean _key_ctrl_pressed = false;
/**
 * Tracked like the Ctrl flag. When set, the nets menu adds to the current highlight and selection
 * instead of replacing them.
 */
public boolean _key_shift_pressed = false;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public b4xfloattextfield _txtpadname = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _chkvisible1 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _chkvisible2 = null;
public anywheresoftware.b4j.objects.ComboBoxWrapper _cbonet = null;
public anywheresoftware.b4j.objects.ComboBoxWrapper _cbocomp = null;
public anywheresoftware.b4j.objects.ComboBoxWrapper _cbocomment = null;
/**
 * Id of the pad being edited. Zero means no pad: save and delete return at once on zero, and
 * _setstatus leaves the "#id" part out.
 */
public int _currentpadid = 0;
public anywheresoftware.b4a.objects.B4XViewWrapper _butdeletepad = null;
/**
 * Shown by every text or combo change and hidden after loading or saving, so its visibility
 * doubles as the "unsaved edits" flag.
 */
public anywheresoftware.b4a.objects.B4XViewWrapper _butsave = null;
public b4xfloattextfield _txtnet = null;
public anywheresoftware.b4j.objects.ComboBoxWrapper _cbopad = null;
public b4xfloattextfield _txtcomp = null;
public b4xfloattextfield _txtcomment = null;
/**
 * Index 0 holds a placeholder entry; the selected index is mapped to an empty lib when saving and
 * back to index 0 when loading.
 */
public anywheresoftware.b4j.objects.ComboBoxWrapper _cbolib = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _butnets = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _butcomps = null;
public aspopupmenu _netsmenu = null;
public aspopupmenu _compsmenu = null;
public aspopupmenu _padsmenu = null;
public b4xdialog _dialog = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _butpad = null;
/**
 * Net value read when the pad was loaded. Save compares it with the entered net to detect a net
 * change, and close request resets it to an empty string.
 */
public String _old_pin_net = "";
public anywheresoftware.b4a.objects.B4XViewWrapper _chkexport = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _butmovepad = null;
public cssutils cssUtils = null;
public dateutils dateUtils = null;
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
/**
 * Attaches handlers to the page root node, so key events over the whole page reach
 * _keypressed_event.
 */
public String  _registerkeyhandlers() throws Exception{
Reflection _jfx = null;
_jfx = new Reflection();
_jfx.Target = (Object)(_pageroot.getObject());
// pressed and released events both go to KeyPressed_Event
_jfx.AddEventHandler(ba,"KeyPressed","javafx.scene.input.KeyEvent.KEY_PRESSED");
_jfx.AddEventHandler(ba,"KeyPressed","javafx.scene.input.KeyEvent.KEY_RELEASED");
return "";
}
/**
 * Rebuilds the entire form each time the page is shown, so any change made elsewhere in the tables
 * appears here. The lists are cleared before AddAll; without that, every appearance would append a
 * second copy of each entry.
 */
public String  _b4xpage_appear() throws Exception{
b4xpages._mainpage()._restorepageposition((Object)(this));
_pageroot.setVisible(anywheresoftware.b4a.keywords.Common.True);
_cbopad.getItems().Clear();
_cbonet.getItems().Clear();
_cbocomp.getItems().Clear();
_cbocomment.getItems().Clear();
// Hint texts are set and _update is called on each float text field so the new hint is drawn.
_txtpadname._hinttext = "Имя контакта";
_txtpadname._update();
_chkvisible1.setText("Видно сверху");
_chkvisible2.setText("Видно снизу");
_butdeletepad.setText("Удалить контакт");
_txtnet._hinttext = "Имя цепи контакта";
_txtnet._update();
_txtcomp._hinttext = "Имя компонента контакта";
_txtcomp._update();
_txtcomment._hinttext = "Комментарий (номинал) компонента";
_txtcomment._textfont = _xui.CreateDefaultFont((float) (14));
_txtcomment._hinttextsize = (float) (14);
_txtcomment._update();
_butmovepad.setText("Подвинуть контакт");
_butsave.setText("Сохранить");
// Pad designators, newest row first because of ORDER BY id DESC.
_cbopad.getItems().AddAll(dbutils._executelist(db._db,"SELECT designator FROM pads ORDER BY id DESC",(String[])(anywheresoftware.b4a.keywords.Common.Null),(int) (0)));
// DISTINCT leaves one entry per net; empty and NULL nets are left out of the list.
_cbonet.getItems().AddAll(dbutils._executelist(db._db,"SELECT DISTINCT net FROM pads WHERE net IS NOT null AND net <> '' ORDER BY id DESC",(String[])(anywheresoftware.b4a.keywords.Common.Null),(int) (0)));
_cbocomp.getItems().AddAll(dbutils._executelist(db._db,"SELECT DISTINCT designator FROM comps ORDER BY id DESC",(String[])(anywheresoftware.b4a.keywords.Common.Null),(int) (0)));
// Comments already stored on components come first, and the standard values from
// _getstandardvalues are appended after them.
_cbocomment.getItems().AddAll(dbutils._executelist(db._db,"SELECT DISTINCT comment FROM comps ORDER BY id DESC",(String[])(anywheresoftware.b4a.keywords.Common.Null),(int) (0)));
_cbocomment.getItems().AddAll(_getstandardvalues());
// Loads the fields only after the lists are filled, so the lib index set by _loadpad refers to the
// current _cbolib items.
_loadpad();
_setstatus("#"+BA.NumberToString(_currentpadid));
// Loading sets the text fields, which fires the text-changed handlers that show Save; hiding it
// last leaves the freshly loaded pad marked as unchanged.
_butsave.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Starts the close sequence and returns its wrapper, so a caller may wait for it. The sequence
 * finishes in one pass and returns true.
 */
public Common.ResumableSubWrapper _b4xpage_closerequest() throws Exception{
ResumableSub_B4XPage_CloseRequest rsub = new ResumableSub_B4XPage_CloseRequest(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_B4XPage_CloseRequest extends BA.ResumableSub {
public ResumableSub_B4XPage_CloseRequest(zalravik.pcbcomparer2.pad_page parent) {
this.parent = parent;
}
zalravik.pcbcomparer2.pad_page parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                Common.ReturnFromResumableSub(this, null);
                return;
            // Saves the window position before hiding the page. The pad id and remembered net are
            // cleared so that a later appearance with no new id does not reuse the old pad.
            case 0:
                this.state = -1;
                b4xpages._mainpage()._saveformposition((Object)(parent));
                parent._pageroot.setVisible(anywheresoftware.b4a.keywords.Common.False);
                parent._currentpadid = (int) (0);
                parent._old_pin_net = "";
                b4xpages._closepage(parent);
                Common.ReturnFromResumableSub(this, true);
                return;
            default:
                continue;
            }
        }
    }
}
/**
 * Runs once when the page is built: it sets up a fixed 350×350 utility window that stays on top,
 * loads the "pads" layout and fills the library combo.
 */
public String  _b4xpage_created(anywheresoftware.b4a.objects.B4XViewWrapper _root1) throws Exception{
int _i = 0;
_pageroot = _root1;
b4xpages._getnativeparent(this).setIcon((Image)(JFX.LoadImage(File.getDirAssets(),"icon.png").getObject()));
b4xpages._settitle(this,"Pad:");
b4xpages._getnativeparent(this).setAlwaysOnTop(anywheresoftware.b4a.keywords.Common.True);
b4xpages._getnativeparent(this).SetFormStyle("UTILITY");
b4xpages._getnativeparent(this).setResizable(anywheresoftware.b4a.keywords.Common.False);
b4xpages._getnativeparent(this).setWindowWidth(350.0);
b4xpages._getnativeparent(this).setWindowHeight(350.0);
_pageroot.LoadLayout("pads",ba);
// Entry 0 is a placeholder, followed by RES at index 1, CAP at 2, then COM01 at 3 through COM99 at
// 101, which gives 102 entries. The save and load code depends on index 0 meaning "no lib".
_cbolib.getItems().Add((Object)("--- ВЫБЕРИТЕ ИМЯ В БИБЛИОТЕКЕ ---"));
_cbolib.getItems().Add((Object)("RES"));
_cbolib.getItems().Add((Object)("CAP"));
{
final int step7 = 1;
final int limit7 = (int) (99);
_i = (int) (1) ;
// NumberFormat2 with at least 2 integer digits, no fraction digits and no grouping turns 1 into
// "01" and 99 into "99", so the names run COM01…COM99.
for (;(step7 > 0 && _i <= limit7) || (step7 < 0 && _i >= limit7) ;_i = ((int)(0 + _i + step7))  ) {
_cbolib.getItems().Add((Object)("COM"+anywheresoftware.b4a.keywords.Common.NumberFormat2(_i,(int) (2),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False)));
 }
};
// The root node is already assigned at this point, so the handlers attach to the page that was
// just loaded.
_registerkeyhandlers();
return "";
}
/**
 * Opens the component menu, but only when a component name is entered. Each item carries the
 * current component or comment text as its tag, and _compsmenu_itemclicked uses that tag as the
 * old name. Item order 0–4 must match the index cases there.
 */
public String  _butcomps_click() throws Exception{
if ((_txtcomp._gettext()).equals("")) { 
if (true) return "";};
// The menu is re-initialized on every click, with this page as the event target and "CompsMenu" as
// the event prefix.
_compsmenu._initialize(ba,_pageroot,this,"CompsMenu");
_compsmenu._getitemlabelproperties().xFont = _xui.CreateDefaultFont((float) (11));
_compsmenu._clear();
_compsmenu._addtitle("Компонент:",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)));
_compsmenu._additem("Переименовать",_txtcomp._gettext());
_compsmenu._additem("Выделить цепи компонента",_txtcomp._gettext());
_compsmenu._additem("Выделить не соединенные контакты",_txtcomp._gettext());
_compsmenu._additem("Переименовать комментарий",_txtcomment._gettext());
_compsmenu._additem("Выделить компоненты с этим комментарием",_txtcomment._gettext());
_compsmenu._sethideonclickoutside(anywheresoftware.b4a.keywords.Common.True);
// Spacing is tied to the gap value of 20.
_compsmenu._gap = (int) (20);
_compsmenu._spacing = _compsmenu._gap;
_compsmenu._openmenu(_pageroot,200.0F);
return "";
}
/**
 * Asks for confirmation, deletes the current pad, and also deletes its component when no pads
 * remain on it. It then closes this page and reloads the project.
 */
public void _butdeletepad_click() throws Exception{
ResumableSub_butDeletePad_Click rsub = new ResumableSub_butDeletePad_Click(this);
rsub.resume(ba, null);
}
public static class ResumableSub_butDeletePad_Click extends BA.ResumableSub {
public ResumableSub_butDeletePad_Click(zalravik.pcbcomparer2.pad_page parent) {
this.parent = parent;
}
zalravik.pcbcomparer2.pad_page parent;
Object _sf = null;
int _result = 0;
int _comp_id = 0;
int _qty = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                return;
            case 0:
                this.state = 1;
                continue;
            case 1:
                this.state = 6;
                // No pad loaded: the sequence ends without a dialog.
                if (parent._currentpadid==0) { 
                    this.state = 3;
                }
                continue;
            case 3:
                this.state = 6;
                return;
            case 6:
                this.state = 7;
                // Waits for the message box. Resume then enters state 15, which stores result[0]
                // and moves on to state 7.
                _sf = B4XViewWrapper.XUI.Msgbox2Async(ba,"Удалить контакт ?","Уверены ?","УДАЛИТЬ","Отмена","",(Image)(anywheresoftware.b4a.keywords.Common.Null));
                anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", ba, this, _sf);
                this.state = 15;
                return;
            case 7:
                this.state = 14;
                // Only the positive "delete" button goes on. Cancel and the third button both end
                // the sequence.
                if (_result==B4XViewWrapper.XUI.DialogResponse_Positive) { 
                    this.state = 9;
                }
                continue;
            case 9:
                this.state = 10;
                // The component id is read before the delete, because it cannot be looked up once
                // the row is gone.
                _comp_id = dbutils._getvalueasint(db._db,"pads","SELECT comp_id FROM pads WHERE id = '"+BA.NumberToString(parent._currentpadid)+"'");
                db._db.ExecNonQuery("DELETE FROM pads WHERE id = '"+BA.NumberToString(parent._currentpadid)+"'");
                // Counts the pads still on that component. For example, if the component had 2
                // pads and one is deleted, the count is 1 and the component is kept.
                _qty = dbutils._getvalueasint(db._db,"pads","SELECT count(*) FROM pads WHERE comp_id = '"+BA.NumberToString(_comp_id)+"'");
                continue;
            case 10:
                this.state = 13;
                if (_qty==0) { 
                    this.state = 12;
                }
                continue;
            case 12:
                this.state = 13;
                // the component has no pads left
                db._db.ExecNonQuery("DELETE FROM comps WHERE id = '"+BA.NumberToString(_comp_id)+"'");
                continue;
            case 13:
                this.state = 14;
                // The id is cleared before the close request, so the close and the project reload
                // do not refer to the deleted pad.
                parent._currentpadid = (int) (0);
                parent._b4xpage_closerequest();
                b4xpages._mainpage()._openproject();
                continue;
            case 14:
                this.state = -1;
                continue;
            case 15:
                this.state = 7;
                _result = (Integer) result[0];
                continue;
            default:
                continue;
            }
        }
    }
}
/**
 * Empty; it only gives a name to the "msgbox_result" event. The result reaches the waiting
 * sequences through resume.
 */
public void _msgbox_result(int _result) throws Exception{
}
/**
 * Hands the pad id to the main page's _layerssync before the cursor-sync page is shown, so that
 * page finds the id already set. This page then closes.
 */
public String  _butmovepad_click() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("713631489","MovePad "+BA.NumberToString(_currentpadid),0);
b4xpages._mainpage()._layerssync._padid = _currentpadid;
b4xpages._showpage("CursorSyncPage");
_closepage();
return "";
}
/**
 * Opens the net menu, but only when a net is entered. Both items carry the current net text as
 * their tag: index 0 renames the net and index 1 highlights it.
 */
public String  _butnets_click() throws Exception{
if ((_txtnet._gettext()).equals("")) { 
if (true) return "";};
_netsmenu._initialize(ba,_pageroot,this,"NetsMenu");
_netsmenu._getitemlabelproperties().xFont = _xui.CreateDefaultFont((float) (12));
_netsmenu._clear();
_netsmenu._addtitle("Цепи:",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)));
_netsmenu._additem("Переименовать цепь",_txtnet._gettext());
_netsmenu._additem("Выделить цепь",_txtnet._gettext());
_netsmenu._sethideonclickoutside(anywheresoftware.b4a.keywords.Common.True);
_netsmenu._gap = (int) (20);
_netsmenu._spacing = _netsmenu._gap;
_netsmenu._openmenu(_pageroot,200.0F);
return "";
}
/**
 * Opens the pads menu without checking the name field. Index 0 highlights unnamed pads and index 1
 * highlights pads without a net; the tags are not read by the click handler.
 */
public String  _butpad_click() throws Exception{
_padsmenu._initialize(ba,_pageroot,this,"PadsMenu");
_padsmenu._clear();
_padsmenu._getitemlabelproperties().xFont = _xui.CreateDefaultFont((float) (12));
_padsmenu._addtitle("Контакты:",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)));
_padsmenu._additem("Выделить без имён",_txtpadname._gettext());
_padsmenu._additem("Выделить не соединенные",_txtpadname._gettext());
_padsmenu._sethideonclickoutside(anywheresoftware.b4a.keywords.Common.True);
_padsmenu._gap = (int) (20);
_padsmenu._spacing = _padsmenu._gap;
_padsmenu._openmenu(_pageroot,200.0F);
return "";
}
/**
 * Saves the form to the current pad and its component, asking the user when the name is duplicated
 * or the net is shared.
 */
public void _butsave_click() throws Exception{
ResumableSub_butSave_Click rsub = new ResumableSub_butSave_Click(this);
rsub.resume(ba, null);
}
public static class ResumableSub_butSave_Click extends BA.ResumableSub {
public ResumableSub_butSave_Click(zalravik.pcbcomparer2.pad_page parent) {
this.parent = parent;
}
zalravik.pcbcomparer2.pad_page parent;
/**
 * Set when rows other than this pad change (another pad deleted, or a whole net renamed). The save
 * then ends by closing the page and reloading the project.
 */
boolean _isneedtorefresh = false;
int _comp_id = 0;
/**
 * Component of the pad before the save, kept so the component can be deleted if the save leaves it
 * with no pads.
 */
int _old_comp_id = 0;
String _pad_entered = "";
String _comp_entered = "";
String _comment_entered = "";
String _net_entered = "";
String _lib = "";
int _pad_id = 0;
String _old_pad = "";
int _comp_exist_id = 0;
String _comp_exist = "";
Object _sf = null;
int _result = 0;
int _pad_qty = 0;
int _comp_id2 = 0;
int _qty_old_comp = 0;
int _qty = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                return;
            case 0:
                this.state = 1;
                continue;
            case 1:
                this.state = 6;
                // Zero or negative id means no pad is loaded, so nothing is written.
                if (parent._currentpadid<=0) { 
                    this.state = 3;
                }
                continue;
            case 3:
                this.state = 6;
                return;
            case 6:
                this.state = 7;
                _isneedtorefresh = anywheresoftware.b4a.keywords.Common.False;
                _comp_id = dbutils._getvalueasint(db._db,"pads","SELECT comp_id FROM pads WHERE id = '"+BA.NumberToString(parent._currentpadid)+"'");
                _old_comp_id = _comp_id;
                // All four inputs are trimmed and uppercased, so " r12 " is stored as "R12".
                _pad_entered = parent._txtpadname._gettext().trim().toUpperCase();
                _comp_entered = parent._txtcomp._gettext().trim().toUpperCase();
                _comment_entered = parent._txtcomment._gettext().trim().toUpperCase();
                _net_entered = parent._txtnet._gettext().trim().toUpperCase();
                // Index 0 (the placeholder) stores an empty lib; "RES", "CAP" and the COMxx
                // entries are written as text.
                _lib = BA.ObjectToString(((parent._cbolib.getSelectedIndex()<=0) ? (Object)("") : (Object)(parent._cbolib.getValue())));
                // Zero when no pad has the entered name, because _queryint returns 0 for an empty
                // result.
                _pad_id = parent._queryint("SELECT id FROM pads WHERE designator = ?",new String[]{_pad_entered});
                _old_pad = dbutils._getvalueasstring(db._db,"SELECT designator FROM pads WHERE id = '"+BA.NumberToString(parent._currentpadid)+"'");
                continue;
            case 7:
                this.state = 16;
                // the entered pad name already belongs to another pad
                if (_pad_id>0 && _old_pad.equals(_pad_entered)==false) { 
                    this.state = 9;
                }
                continue;
            case 9:
                this.state = 10;
                // Looks up the component that owns the other pad, only to name it in the dialog.
                _comp_exist_id = dbutils._getvalueasint(db._db,"pads","SELECT comp_id FROM pads WHERE id = '"+BA.NumberToString(_pad_id)+"'");
                _comp_exist = dbutils._getvalueasstring(db._db,"SELECT designator FROM comps WHERE id = '"+BA.NumberToString(_comp_exist_id)+"'");
                _sf = B4XViewWrapper.XUI.Msgbox2Async(ba,"Не уникальное имя контакта '"+_pad_entered+"': как быть ?","Имя контакта существует в '"+_comp_exist+"':","Добавить","Отмена","Заменить",(Image)(anywheresoftware.b4a.keywords.Common.Null));
                anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", ba, this, _sf);
                this.state = 61;
                return;
            case 10:
                this.state = 15;
                // The positive result has no branch here, so it falls through and the pad is saved
                // with the duplicate name.
                if (_result==B4XViewWrapper.XUI.DialogResponse_Cancel) { 
                    this.state = 12;
                } else if (_result==B4XViewWrapper.XUI.DialogResponse_Negative) { 
                    this.state = 14;
                }
                continue;
            case 12:
                this.state = 15;
                return;
            case 14:
                this.state = 15;
                // Deleting another pad changes the project beyond this form, so a reload is
                // requested.
                db._db.ExecNonQuery("DELETE FROM pads WHERE id = '"+BA.NumberToString(_pad_id)+"'");
                _isneedtorefresh = anywheresoftware.b4a.keywords.Common.True;
                continue;
            case 15:
                this.state = 16;
                continue;
            case 16:
                this.state = 17;
                // Counts pads on the net this pad had when loaded. Example: if the old net "GND"
                // has 3 pads and the user entered "VCC", the count is 3 and the next step asks
                // what to rename.
                _pad_qty = parent._queryint("SELECT count(*) FROM pads WHERE net = ?",new String[]{parent._old_pin_net});
                continue;
            case 17:
                this.state = 28;
                // the net was changed and the old net has other pads
                if (_pad_qty>1 && parent._old_pin_net.equals(_net_entered)==false && parent._old_pin_net.equals("")==false) { 
                    this.state = 19;
                }
                continue;
            case 19:
                this.state = 20;
                _sf = B4XViewWrapper.XUI.Msgbox2Async(ba,"Переименовать контакт или всю цепь ?","Несколько контактов в цепи '"+parent._old_pin_net+"':","Контакт","Отмена","Всю цепь",(Image)(anywheresoftware.b4a.keywords.Common.Null));
                anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", ba, this, _sf);
                this.state = 62;
                return;
            case 20:
                this.state = 27;
                if (_result==B4XViewWrapper.XUI.DialogResponse_Cancel) { 
                    this.state = 22;
                } else if (_result==B4XViewWrapper.XUI.DialogResponse_Positive) { 
                    this.state = 24;
                } else if (_result==B4XViewWrapper.XUI.DialogResponse_Negative) { 
                    this.state = 26;
                }
                continue;
            case 22:
                this.state = 27;
                return;
            case 24:
                this.state = 27;
                continue;
            case 26:
                this.state = 27;
                // "Whole net": every pad on the old net gets the new name, including this one,
                // which state 48 then writes again.
                db._db.ExecNonQuery2("UPDATE pads SET net = ? WHERE net = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{_net_entered,parent._old_pin_net}));
                _isneedtorefresh = anywheresoftware.b4a.keywords.Common.True;
                continue;
            case 27:
                this.state = 28;
                continue;
            case 28:
                this.state = 39;
                // With a component name entered, the pad links to the component of that name if
                // one exists; otherwise _comp_id becomes 0 so that a new component is inserted.
                // With no name entered, _comp_id is 0 and nothing is inserted.
                if ((_comp_entered).equals("") == false) { 
                    this.state = 30;
                    continue;
                }
                this.state = 38;
                continue;
            case 30:
                this.state = 31;
                _comp_id2 = parent._queryint("SELECT id FROM comps WHERE designator = ?",new String[]{_comp_entered});
                continue;
            case 31:
                this.state = 36;
                // A match also happens when the name was left unchanged, since the pad's own
                // component then has the entered designator.
                if (_comp_id2>0) { 
                    this.state = 33;
                    continue;
                }
                this.state = 35;
                continue;
            case 33:
                this.state = 36;
                _comp_id = _comp_id2;
                continue;
            case 35:
                this.state = 36;
                _comp_id = (int) (0);
                continue;
            case 36:
                this.state = 39;
                continue;
            case 38:
                this.state = 39;
                _comp_id = (int) (0);
                continue;
            case 39:
                this.state = 48;
                if (_comp_id>0) { 
                    this.state = 41;
                    continue;
                }
                this.state = 43;
                continue;
            case 41:
                this.state = 48;
                // Overwrites comment and lib on the matched component, and empties shape on every
                // such save.
                db._db.ExecNonQuery2("UPDATE comps SET designator = ?, comment = ?, lib = ?, shape = '' WHERE id = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{_comp_entered,_comment_entered,_lib,BA.NumberToString(_comp_id)}));
                continue;
            case 43:
                this.state = 44;
                continue;
            case 44:
                this.state = 47;
                // An empty component name leaves _comp_id at 0, so the pad is saved with comp_id
                // 0.
                if ((_comp_entered).equals("") == false) { 
                    this.state = 46;
                }
                continue;
            case 46:
                this.state = 47;
                // The id is read back by designator rather than taken from the insert, so it is
                // found whether the insert added a row or was ignored.
                db._db.ExecNonQuery2("INSERT OR IGNORE INTO comps (designator, comment, lib, shape) VALUES (?,?,?,?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{_comp_entered,_comment_entered,_lib,""}));
                _comp_id = parent._queryint("SELECT id FROM comps WHERE designator = ? LIMIT 1",new String[]{_comp_entered});
                continue;
            case 47:
                this.state = 48;
                continue;
            case 48:
                this.state = 49;
                // Booleans are stored as text through ObjectToString, and the same "true"/"false"
                // text is written by the visibility handlers. The pad is always updated, whichever
                // branches ran above.
                db._db.ExecNonQuery2("UPDATE pads SET designator = ?, visible1 = ?, visible2 = ?, net = ?, comp_id = ? WHERE id = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{_pad_entered,BA.ObjectToString(parent._chkvisible1.getChecked()),BA.ObjectToString(parent._chkvisible2.getChecked()),_net_entered,BA.NumberToString(_comp_id),BA.NumberToString(parent._currentpadid)}));
                // Counts pads still on the pad's previous component. Example: if "R5" had only
                // this pad and the user typed "R6", R5 now has 0 pads and is deleted.
                _qty_old_comp = dbutils._getvalueasint(db._db,"pads","SELECT count(*) FROM pads WHERE comp_id = '"+BA.NumberToString(_old_comp_id)+"'");
                continue;
            case 49:
                this.state = 52;
                if (_qty_old_comp==0) { 
                    this.state = 51;
                }
                continue;
            case 51:
                this.state = 52;
                db._db.ExecNonQuery("DELETE FROM comps WHERE id = '"+BA.NumberToString(_old_comp_id)+"'");
                // The page is rebuilt so the component lists no longer offer the deleted
                // component.
                parent._b4xpage_appear();
                continue;
            case 52:
                this.state = 53;
                // Zero when no component row holds the entered comment, for instance when no
                // component name was given. In that case the comment is put at the top of the
                // comment list.
                _qty = parent._queryint("SELECT count(*) FROM comps WHERE comment = ?",new String[]{_comment_entered});
                continue;
            case 53:
                this.state = 56;
                if (_qty==0) { 
                    this.state = 55;
                }
                continue;
            case 55:
                this.state = 56;
                parent._cbocomment.getItems().InsertAt((int) (0),_comment_entered);
                continue;
            case 56:
                this.state = 57;
                // Property 1 of each view gets namedColor when the pad has a name and unnamedColor
                // when the name is empty, so the views recolor the pad at once.
                b4xpages._mainpage()._ziv1.setPadProperty(parent._currentpadid,(int) (1),BA.ObjectToString((_pad_entered.equals("")==false ? (Object)(b4xpages._mainpage()._ziv1.namedColor) : (Object)(b4xpages._mainpage()._ziv1.unnamedColor))));
                b4xpages._mainpage()._ziv2.setPadProperty(parent._currentpadid,(int) (1),BA.ObjectToString((_pad_entered.equals("")==false ? (Object)(b4xpages._mainpage()._ziv2.namedColor) : (Object)(b4xpages._mainpage()._ziv2.unnamedColor))));
                parent._butsave.setVisible(anywheresoftware.b4a.keywords.Common.False);
                continue;
            case 57:
                this.state = 60;
                // Set only by a replaced duplicate or a whole-net rename; in those cases the
                // project is reloaded instead of just hiding Save.
                if (_isneedtorefresh) { 
                    this.state = 59;
                }
                continue;
            case 59:
                this.state = 60;
                parent._currentpadid = (int) (0);
                parent._b4xpage_closerequest();
                b4xpages._mainpage()._openproject();
                continue;
            case 60:
                this.state = -1;
                continue;
            // Resume point of the duplicate-name dialog: it stores the button result and continues
            // at state 10.
            case 61:
                this.state = 10;
                _result = (Integer) result[0];
                continue;
            // Resume point of the net dialog: it stores the button result and continues at state
            // 20.
            case 62:
                this.state = 20;
                _result = (Integer) result[0];
                continue;
            default:
                continue;
            }
        }
    }
}
/**
 * Copies the chosen entry into the comment field. Index -1 is ignored, so a cleared selection does
 * not empty the field.
 */
public String  _cbocomment_selectedindexchanged(int _index,Object _tag) throws Exception{
if (_index==-1) { 
if (true) return "";};
_txtcomment._settext(BA.ObjectToString(_tag));
return "";
}
/**
 * Any change in an editable combo marks the form as unsaved.
 */
public String  _cbocomment_valuechanged(Object _value) throws Exception{
_butsave.setVisible(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Fills the component field, then reads lib and comment from the first component with that
 * designator. An empty lib selects placeholder index 0; "CAP", for example, gives IndexOf 2.
 */
public String  _cbocomp_selectedindexchanged(int _index,Object _tag) throws Exception{
String _lib = "";
if (_index==-1) { 
if (true) return "";};
_txtcomp._settext(BA.ObjectToString(_tag));
_lib = _querystring("SELECT lib FROM comps WHERE designator = ? LIMIT 1",new String[]{_txtcomp._gettext()});
_cbolib.setSelectedIndex((int) BA.ObjectToNumber(((_lib).equals("") ? (Object)(0) : (Object)(_cbolib.getItems().IndexOf(_lib)))));
_txtcomment._settext(_querystring("SELECT comment FROM comps WHERE designator = ? LIMIT 1",new String[]{_txtcomp._gettext()}));
return "";
}
public String  _cbocomp_valuechanged(Object _value) throws Exception{
_butsave.setVisible(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Shows Save before the -1 check, so clearing the selection also marks the form as changed.
 */
public String  _cbolib_selectedindexchanged(int _index,Object _tag) throws Exception{
_butsave.setVisible(anywheresoftware.b4a.keywords.Common.True);
if (_index==-1) { 
if (true) return "";};
return "";
}
/**
 * Copies the chosen net into the net field; -1 is ignored.
 */
public String  _cbonet_selectedindexchanged(int _index,Object _tag) throws Exception{
if (_index==-1) { 
if (true) return "";};
_txtnet._settext(BA.ObjectToString(_tag));
return "";
}
public String  _cbonet_valuechanged(Object _value) throws Exception{
_butsave.setVisible(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Switching to another pad by name: the id is looked up, the whole page is rebuilt for it, both
 * views are sent to it, and the main selection becomes just that id. Choosing the name already
 * shown does nothing.
 */
public String  _cbopad_selectedindexchanged(int _index,Object _tag) throws Exception{
if (_index==-1) { 
if (true) return "";};
if ((_txtpadname._gettext()).equals(BA.ObjectToString(_tag)) == false) { 
_currentpadid = _queryint("SELECT id FROM pads WHERE designator = ? LIMIT 1",new String[]{BA.ObjectToString(_tag)});
_b4xpage_appear();
// The same arguments are passed to both views, so they show the same pad.
b4xpages._mainpage()._ziv1.showPad((int) (0),_currentpadid,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False);
b4xpages._mainpage()._ziv2.showPad((int) (0),_currentpadid,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False);
b4xpages._mainpage()._list = anywheresoftware.b4a.keywords.Common.ArrayToList(new int[]{_currentpadid});
_butsave.setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Written to the table immediately, not through Save.
 */
public String  _chkexport_checkedchange(boolean _checked) throws Exception{
db._db.ExecNonQuery("UPDATE pads SET export = '"+BA.ObjectToString(_checked)+"' WHERE id = '"+BA.NumberToString(_currentpadid)+"'");
return "";
}
/**
 * Refusing to clear side 1 while side 2 is off restores the check and returns before anything is
 * written. Otherwise the value is stored right away and mirrored to property 0 of the first view.
 */
public String  _chkvisible1_checkedchange(boolean _checked) throws Exception{
// at least one side must stay visible
if (_checked==anywheresoftware.b4a.keywords.Common.False && _chkvisible2.getChecked()==anywheresoftware.b4a.keywords.Common.False) { 
_chkvisible1.setChecked(anywheresoftware.b4a.keywords.Common.True);
if (true) return "";
 };
db._db.ExecNonQuery("UPDATE pads SET visible1 = '"+BA.ObjectToString(_checked)+"' WHERE id = '"+BA.NumberToString(_currentpadid)+"'");
b4xpages._mainpage()._ziv1.setPadProperty(_currentpadid,(int) (0),BA.ObjectToString((_checked ? (Object)("true") : (Object)("false"))));
return "";
}
/**
 * The same rule applies to side 2 against side 1; the value is written and mirrored to property 0
 * of the second view.
 */
public String  _chkvisible2_checkedchange(boolean _checked) throws Exception{
// at least one side must stay visible
if (_checked==anywheresoftware.b4a.keywords.Common.False && _chkvisible1.getChecked()==anywheresoftware.b4a.keywords.Common.False) { 
_chkvisible2.setChecked(anywheresoftware.b4a.keywords.Common.True);
if (true) return "";
 };
db._db.ExecNonQuery("UPDATE pads SET visible2 = '"+BA.ObjectToString(_checked)+"' WHERE id = '"+BA.NumberToString(_currentpadid)+"'");
b4xpages._mainpage()._ziv2.setPadProperty(_currentpadid,(int) (0),BA.ObjectToString((_checked ? (Object)("true") : (Object)("false"))));
return "";
}
/**
 * Gives every field a new, uninitialized wrapper, resets the key flags and the pad id to 0, and
 * clears the remembered net.
 */
public String  _class_globals() throws Exception{
_pageroot = new anywheresoftware.b4a.objects.B4XViewWrapper();
_key_ctrl_pressed = false;
_key_shift_pressed = false;
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_txtpadname = new b4xfloattextfield();
_chkvisible1 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_chkvisible2 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_cbonet = new anywheresoftware.b4j.objects.ComboBoxWrapper();
_cbocomp = new anywheresoftware.b4j.objects.ComboBoxWrapper();
_cbocomment = new anywheresoftware.b4j.objects.ComboBoxWrapper();
_currentpadid = (int) (0);
_butdeletepad = new anywheresoftware.b4a.objects.B4XViewWrapper();
_butsave = new anywheresoftware.b4a.objects.B4XViewWrapper();
_txtnet = new b4xfloattextfield();
_cbopad = new anywheresoftware.b4j.objects.ComboBoxWrapper();
_txtcomp = new b4xfloattextfield();
_txtcomment = new b4xfloattextfield();
_cbolib = new anywheresoftware.b4j.objects.ComboBoxWrapper();
_butnets = new anywheresoftware.b4a.objects.B4XViewWrapper();
_butcomps = new anywheresoftware.b4a.objects.B4XViewWrapper();
_netsmenu = new aspopupmenu();
_compsmenu = new aspopupmenu();
_padsmenu = new aspopupmenu();
_dialog = new b4xdialog();
_butpad = new anywheresoftware.b4a.objects.B4XViewWrapper();
_old_pin_net = "";
_chkexport = new anywheresoftware.b4a.objects.B4XViewWrapper();
_butmovepad = new anywheresoftware.b4a.objects.B4XViewWrapper();
return "";
}
/**
 * Closes only after the page has been created; before creation the root is not initialized and the
 * call does nothing.
 */
public String  _closepage() throws Exception{
if (_pageroot.IsInitialized()) { 
_b4xpage_closerequest();
 };
return "";
}
/**
 * Runs the chosen component-menu action. The index follows the item order in _butcomps_click, and
 * the tag is the old name.
 */
public void _compsmenu_itemclicked(int _index,Object _tag) throws Exception{
ResumableSub_CompsMenu_ItemClicked rsub = new ResumableSub_CompsMenu_ItemClicked(this,_index,_tag);
rsub.resume(ba, null);
}
public static class ResumableSub_CompsMenu_ItemClicked extends BA.ResumableSub {
public ResumableSub_CompsMenu_ItemClicked(zalravik.pcbcomparer2.pad_page parent,int _index,Object _tag) {
this.parent = parent;
this._index = _index;
this._tag = _tag;
}
zalravik.pcbcomparer2.pad_page parent;
int _index;
Object _tag;
String _oldname = "";
b4xinputtemplate _temp = null;
int _result = 0;
String _newname = "";
int _comp_id = 0;
/**
 * Holds a list of pad ids, reused by the unconnected-pads action and by the inner loop of the
 * comment action.
 */
anywheresoftware.b4a.objects.collections.List _l = null;
int _i = 0;
int _id = 0;
anywheresoftware.b4a.objects.collections.List _lc = null;
int _j = 0;
/**
 * Loop step and bound pairs for the three loops below; they are fields so their values survive
 * between resume calls.
 */
int step31;
int limit31;
int step57;
int limit57;
int step60;
int limit60;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                return;
            case 0:
                this.state = 1;
                parent._setstatus("");
                _oldname = BA.ObjectToString(_tag);
                // The dialog is re-created for each click with the page root as its parent. Its
                // input template is shared by both rename actions.
                parent._dialog._initialize(ba,parent._pageroot);
                parent._dialog._buttonsfont = parent._xui.CreateDefaultFont((float) (11));
                _temp = new b4xinputtemplate();
                _temp._initialize(ba);
                _temp._lbltitle.setTextSize((double) (11));
                continue;
            case 1:
                this.state = 44;
                // Index 0 renames the component, 1 highlights its nets, 2 highlights its
                // unconnected pads, 3 renames the comment, and 4 highlights all components with
                // the same comment. Any other index ends the sequence.
                if (_index==0) { 
                    this.state = 3;
                } else if (_index==1) { 
                    this.state = 15;
                } else if (_index==2) { 
                    this.state = 17;
                } else if (_index==3) { 
                    this.state = 23;
                } else if (_index==4) { 
                    this.state = 35;
                }
                continue;
            case 3:
                // rename the component
                this.state = 4;
                _temp._lbltitle.setText("Переименовать: "+_oldname);
                _temp._textfield1.setEditTextHint("Новое имя компонента");
                // Waits for the input dialog. State 45 stores the result and continues at state 4.
                anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._dialog._showtemplate(_temp,"OK","Отмена",""));
                this.state = 45;
                return;
            case 4:
                this.state = 13;
                if (_result==B4XViewWrapper.XUI.DialogResponse_Positive) { 
                    this.state = 6;
                }
                continue;
            case 6:
                this.state = 7;
                // The new name is normalized the same way Save normalizes inputs.
                _newname = _temp._text.trim().toUpperCase();
                continue;
            case 7:
                this.state = 12;
                if ((_newname).equals("") == false) { 
                    this.state = 9;
                    continue;
                }
                this.state = 11;
                continue;
            case 9:
                this.state = 12;
                // Renames every component with the old designator, then closes the page and
                // reloads the project so the views show the new name.
                db._db.ExecNonQuery2("UPDATE comps SET designator = ? WHERE designator = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{_newname,_oldname}));
                parent._currentpadid = (int) (0);
                parent._b4xpage_closerequest();
                b4xpages._mainpage()._openproject();
                continue;
            case 11:
                this.state = 12;
                // An empty new name changes nothing, and only a log message is shown.
                others._openlogmessage("Пустое имя, игнорируем");
                continue;
            case 12:
                this.state = 13;
                continue;
            case 13:
                this.state = 44;
                continue;
            case 15:
                // select the component's nets
                this.state = 44;
                // Ids come from the component designator, and the nets are gathered by
                // others._collectpadnets. The resulting list becomes the main selection, and its
                // size is shown in the status.
                _comp_id = parent._queryint("SELECT id FROM comps WHERE designator = ?",new String[]{_oldname});
                b4xpages._mainpage()._list = others._collectpadnets(anywheresoftware.b4a.keywords.Common.True,_comp_id);
                parent._setstatus("выбрано = "+BA.NumberToString(b4xpages._mainpage()._list.getSize()));
                continue;
            case 17:
                // select the component's unconnected pads
                this.state = 18;
                _comp_id = parent._queryint("SELECT id FROM comps WHERE designator = ?",new String[]{_oldname});
                _l = new anywheresoftware.b4a.objects.collections.List();
                // Selects pads of this component whose net is the empty string. The highlights in
                // both views are cleared first so only these pads stay marked.
                _l = dbutils._executelist(db._db,"SELECT id FROM pads WHERE net = '' AND comp_id = '"+BA.NumberToString(_comp_id)+"'",(String[])(anywheresoftware.b4a.keywords.Common.Null),(int) (0));
                b4xpages._mainpage()._ziv1._clearhighlights();
                b4xpages._mainpage()._ziv2._clearhighlights();
                continue;
            case 18:
                this.state = 21;
                // The loop runs i from 0 to size-1. With an empty list the bound is -1, so state
                // 46 goes straight to state 21.
                step31 = 1;
                limit31 = (int) (_l.getSize()-1);
                _i = (int) (0) ;
                this.state = 46;
                continue;
            case 20:
                this.state = 47;
                _id = (int)(BA.ObjectToNumber(_l.Get(_i)));
                b4xpages._mainpage()._ziv1.showPad((int) (0),_id,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True);
                b4xpages._mainpage()._ziv2.showPad((int) (0),_id,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True);
                continue;
            case 21:
                this.state = 44;
                // The id list becomes the main page selection, and the status shows its size. For
                // example, 2 unconnected pads on R5 give "R5 … = 2".
                b4xpages._mainpage()._list = _l;
                parent._setstatus(_oldname+" не соединенных = "+BA.NumberToString(_l.getSize()));
                continue;
            case 23:
                // rename the comment
                this.state = 24;
                _temp._lbltitle.setText("Переименовать: "+_oldname);
                _temp._textfield1.setEditTextHint("Новый комментарий компонента");
                anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._dialog._showtemplate(_temp,"OK","Отмена",""));
                this.state = 48;
                return;
            case 24:
                this.state = 33;
                if (_result==B4XViewWrapper.XUI.DialogResponse_Positive) { 
                    this.state = 26;
                }
                continue;
            case 26:
                this.state = 27;
                _newname = _temp._text.trim().toUpperCase();
                continue;
            case 27:
                this.state = 32;
                if ((_newname).equals("") == false) { 
                    this.state = 29;
                    continue;
                }
                this.state = 31;
                continue;
            case 29:
                this.state = 32;
                // Replaces the old comment on every component that has it, then closes the page
                // and reloads the project.
                db._db.ExecNonQuery2("UPDATE comps SET comment = ? WHERE comment = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{_newname,_oldname}));
                parent._currentpadid = (int) (0);
                parent._b4xpage_closerequest();
                b4xpages._mainpage()._openproject();
                continue;
            case 31:
                this.state = 32;
                others._openlogmessage("Пустой ввод, игнорируем");
                continue;
            case 32:
                this.state = 33;
                continue;
            case 33:
                this.state = 44;
                continue;
            case 35:
                // select all components with this comment
                this.state = 36;
                // Clears both views and resets the main selection to an empty list, so the loops
                // below can append to it.
                b4xpages._mainpage()._ziv1._clearhighlights();
                b4xpages._mainpage()._ziv2._clearhighlights();
                b4xpages._mainpage()._list.Initialize();
                _lc = new anywheresoftware.b4a.objects.collections.List();
                // Component ids with the old comment; the comment is bound as a query parameter.
                _lc = dbutils._executelist(db._db,"SELECT id FROM comps WHERE comment = ?",new String[]{_oldname},(int) (0));
                continue;
            case 36:
                this.state = 43;
                step57 = 1;
                // The outer loop runs over the components. For each one, states 38–42 load its
                // pads, highlight them, and append them to the selection.
                limit57 = (int) (_lc.getSize()-1);
                _j = (int) (0) ;
                this.state = 49;
                continue;
            case 38:
                this.state = 39;
                _comp_id = (int)(BA.ObjectToNumber(_lc.Get(_j)));
                _l = new anywheresoftware.b4a.objects.collections.List();
                _l = dbutils._executelist(db._db,"SELECT id FROM pads WHERE comp_id = '"+BA.NumberToString(_comp_id)+"'",(String[])(anywheresoftware.b4a.keywords.Common.Null),(int) (0));
                continue;
            case 39:
                this.state = 42;
                step60 = 1;
                limit60 = (int) (_l.getSize()-1);
                _i = (int) (0) ;
                this.state = 51;
                continue;
            case 41:
                this.state = 52;
                _id = (int)(BA.ObjectToNumber(_l.Get(_i)));
                b4xpages._mainpage()._ziv1.showPad((int) (0),_id,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True);
                b4xpages._mainpage()._ziv2.showPad((int) (0),_id,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True);
                continue;
            case 42:
                this.state = 50;
                // Appends each component's pads to the selection started above, so the status shows
                // the total over all these components.
                b4xpages._mainpage()._list.AddAll(_l);
                continue;
            case 43:
                this.state = 44;
                parent._setstatus("выбрано = "+BA.NumberToString(b4xpages._mainpage()._list.getSize()));
                continue;
            case 44:
                this.state = -1;
                continue;
            case 45:
                this.state = 4;
                _result = (Integer) result[0];
                continue;
            case 46:
                this.state = 21;
                // Loop test for the unconnected-pads loop. It enters state 20 while i is within
                // the bound and leaves to state 21 otherwise.
                if ((step31 > 0 && _i <= limit31) || (step31 < 0 && _i >= limit31)) this.state = 20;
                continue;
            case 47:
                this.state = 46;
                _i = ((int)(0 + _i + step31)) ;
                continue;
            case 48:
                this.state = 24;
                _result = (Integer) result[0];
                continue;
            case 49:
                this.state = 43;
                // Outer loop test over the components; it leaves to state 43, which reports the
                // total.
                if ((step57 > 0 && _j <= limit57) || (step57 < 0 && _j >= limit57)) this.state = 38;
                continue;
            case 50:
                this.state = 49;
                _j = ((int)(0 + _j + step57)) ;
                continue;
            case 51:
                this.state = 42;
                // Inner loop test over one component's pads; it leaves to state 42, which appends
                // those pads.
                if ((step60 > 0 && _i <= limit60) || (step60 < 0 && _i >= limit60)) this.state = 41;
                continue;
            case 52:
                this.state = 51;
                _i = ((int)(0 + _i + step60)) ;
                continue;
            default:
                continue;
            }
        }
    }
}
/**
 * Empty; it only names the "complete" event that the rename dialogs wait for.
 */
public void _complete(int _result) throws Exception{
}
// an empty entry followed by the E24 series of standard values
public anywheresoftware.b4a.objects.collections.List  _getstandardvalues() throws Exception{
anywheresoftware.b4a.objects.collections.List _l = null;
_l = new anywheresoftware.b4a.objects.collections.List();
_l.Initialize();
// The empty entry comes first, so choosing it sets the comment to an empty string through
// _cbocomment_selectedindexchanged. The numbers are added as Double for 1.0–9.1 and as Integer
// from 10 up.
_l.Add((Object)(""));
_l.Add((Object)(1.0));
_l.Add((Object)(1.1));
_l.Add((Object)(1.2));
_l.Add((Object)(1.3));
_l.Add((Object)(1.5));
_l.Add((Object)(1.6));
_l.Add((Object)(1.8));
_l.Add((Object)(2.0));
_l.Add((Object)(2.2));
_l.Add((Object)(2.4));
_l.Add((Object)(2.7));
_l.Add((Object)(3.0));
_l.Add((Object)(3.3));
_l.Add((Object)(3.6));
_l.Add((Object)(3.9));
_l.Add((Object)(4.3));
_l.Add((Object)(4.7));
_l.Add((Object)(5.1));
_l.Add((Object)(5.6));
_l.Add((Object)(6.2));
_l.Add((Object)(6.8));
_l.Add((Object)(7.5));
_l.Add((Object)(8.2));
_l.Add((Object)(9.1));
_l.Add((Object)(10));
_l.Add((Object)(11));
_l.Add((Object)(12));
_l.Add((Object)(13));
_l.Add((Object)(15));
_l.Add((Object)(16));
_l.Add((Object)(18));
_l.Add((Object)(20));
_l.Add((Object)(22));
_l.Add((Object)(24));
_l.Add((Object)(27));
_l.Add((Object)(30));
_l.Add((Object)(33));
_l.Add((Object)(36));
_l.Add((Object)(39));
_l.Add((Object)(43));
_l.Add((Object)(47));
_l.Add((Object)(51));
_l.Add((Object)(56));
_l.Add((Object)(62));
_l.Add((Object)(68));
_l.Add((Object)(75));
_l.Add((Object)(82));
_l.Add((Object)(91));
_l.Add((Object)(100));
_l.Add((Object)(110));
_l.Add((Object)(120));
_l.Add((Object)(130));
_l.Add((Object)(150));
_l.Add((Object)(160));
_l.Add((Object)(180));
_l.Add((Object)(200));
_l.Add((Object)(220));
_l.Add((Object)(240));
_l.Add((Object)(270));
_l.Add((Object)(300));
_l.Add((Object)(330));
_l.Add((Object)(360));
_l.Add((Object)(390));
_l.Add((Object)(430));
_l.Add((Object)(470));
_l.Add((Object)(510));
_l.Add((Object)(560));
_l.Add((Object)(620));
_l.Add((Object)(680));
_l.Add((Object)(750));
_l.Add((Object)(820));
_l.Add((Object)(910));
return _l;
}
/**
 * Sets up the context and globals and returns the instance itself.
 */
public Object _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
return this;
}
/**
 * Reads the key code and event type names through reflection. On key press, Escape closes the net
 * or component menu if it is open, and Ctrl or Shift sets its flag; on key release, Ctrl or Shift
 * clears its flag.
 */
public String  _keypressed_event(NodeWrapper.ConcreteEventWrapper _event) throws Exception{
String _code = "";
Reflection _jfx = null;
String _type = "";
_jfx = new Reflection();
_jfx.Target = (Object)(_event.getObject());
_code = BA.ObjectToString(_jfx.RunMethod("getCode"));
_type = BA.ObjectToString(_jfx.RunMethod("getEventType"));
// switchObjectToInt gives the position of the matching string, or -1 when nothing matches. So an
// event type other than press or release skips both cases.
switch (BA.switchObjectToInt(_type,"KEY_PRESSED","KEY_RELEASED")) {
case 0: {
switch (BA.switchObjectToInt(_code,"ESCAPE","CONTROL","SHIFT")) {
case 0: {
anywheresoftware.b4a.keywords.Common.LogImpl("713303823","pad_page_ESC",0);
if (_netsmenu.IsInitialized() && _netsmenu._getisopen()) { 
_netsmenu._closemenu();
 };
if (_compsmenu.IsInitialized() && _compsmenu._getisopen()) { 
_compsmenu._closemenu();
 };
 break; }
case 1: {
_key_ctrl_pressed = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.LogImpl("713303832","pad_page_KEY_CTRL_PRESSED = true",0);
 break; }
case 2: {
_key_shift_pressed = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.LogImpl("713303835","KEY_SHIFT_PRESSED = true",0);
 break; }
}
;
 break; }
case 1: {
if ((_code).equals("CONTROL")) { 
_key_ctrl_pressed = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.LogImpl("713303840","pad_page_KEY_CTRL_PRESSED = False",0);
 };
if ((_code).equals("SHIFT")) { 
_key_shift_pressed = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.LogImpl("713303844","KEY_SHIFT_PRESSED = False",0);
 };
 break; }
}
;
// Copied after every key event, whether or not a flag changed, so main always holds the current
// modifier state.
main._key_ctrl_pressed = _key_ctrl_pressed;
main._key_shift_pressed = _key_shift_pressed;
// Consumed so the key event does not travel further up the scene.
_event.Consume();
return "";
}
/**
 * Copies pad id _currentpadid and its component from the tables into the form. The component
 * fields come from the pad's comp_id, so a pad with no component shows whatever the lookup for
 * comp_id 0 returns.
 */
public String  _loadpad() throws Exception{
int _comp_id = 0;
String _lib = "";
_txtpadname._settext(dbutils._getvalueasstring(db._db,"SELECT designator FROM pads WHERE id = '"+BA.NumberToString(_currentpadid)+"' LIMIT 1"));
// Side 2 is shown first, so the rule that one side stays visible does not see the previous pad's
// side 2 and write side 1 of this pad.
_chkvisible2.setChecked(anywheresoftware.b4a.keywords.Common.True);
// Each side's visibility is read separately from its own column, so both boxes end up with the
// stored values.
_chkvisible1.setChecked(dbutils._getvalueasboolean(db._db,"SELECT visible1 FROM pads WHERE id = '"+BA.NumberToString(_currentpadid)+"' LIMIT 1"));
_chkvisible2.setChecked(dbutils._getvalueasboolean(db._db,"SELECT visible2 FROM pads WHERE id = '"+BA.NumberToString(_currentpadid)+"' LIMIT 1"));
_txtnet._settext(dbutils._getvalueasstring(db._db,"SELECT net FROM pads WHERE id = '"+BA.NumberToString(_currentpadid)+"' LIMIT 1"));
// kept to detect a net change on save
_old_pin_net = _txtnet._gettext();
// The component id comes from the pad row; designator, comment and lib are then read from comps by
// that id.
_comp_id = dbutils._getvalueasint(db._db,"pads","SELECT comp_id FROM pads WHERE id = '"+BA.NumberToString(_currentpadid)+"'");
_txtcomp._settext(dbutils._getvalueasstring(db._db,"SELECT designator FROM comps WHERE id = '"+BA.NumberToString(_comp_id)+"'"));
_txtcomment._settext(dbutils._getvalueasstring(db._db,"SELECT comment FROM comps WHERE id = '"+BA.NumberToString(_comp_id)+"'"));
_lib = dbutils._getvalueasstring(db._db,"SELECT lib FROM comps WHERE id = '"+BA.NumberToString(_comp_id)+"'");
// Maps lib back to a combo index in the same way as _cbocomp_selectedindexchanged: empty means
// placeholder 0, and "RES" means 1.
_cbolib.setSelectedIndex((int) BA.ObjectToNumber(((_lib).equals("") ? (Object)(0) : (Object)(_cbolib.getItems().IndexOf(_lib)))));
_butsave.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Runs the chosen net-menu action. Index 0 renames the net, index 1 highlights it, and the tag is
 * the net text.
 */
public void _netsmenu_itemclicked(int _index,Object _tag) throws Exception{
ResumableSub_NetsMenu_ItemClicked rsub = new ResumableSub_NetsMenu_ItemClicked(this,_index,_tag);
rsub.resume(ba, null);
}
public static class ResumableSub_NetsMenu_ItemClicked extends BA.ResumableSub {
public ResumableSub_NetsMenu_ItemClicked(zalravik.pcbcomparer2.pad_page parent,int _index,Object _tag) {
this.parent = parent;
this._index = _index;
this._tag = _tag;
}
zalravik.pcbcomparer2.pad_page parent;
int _index;
Object _tag;
b4xinputtemplate _temp = null;
String _oldname = "";
int _result = 0;
String _newname = "";
anywheresoftware.b4a.objects.collections.List _l = null;
int _i = 0;
int _id = 0;
int _color = 0;
int step34;
int limit34;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                return;
            case 0:
                this.state = 1;
                parent._setstatus("");
                parent._dialog._initialize(ba,parent._pageroot);
                parent._dialog._buttonsfont = parent._xui.CreateDefaultFont((float) (11));
                _temp = new b4xinputtemplate();
                _temp._initialize(ba);
                _temp._lbltitle.setTextSize((double) (11));
                _oldname = BA.ObjectToString(_tag);
                continue;
            case 1:
                this.state = 34;
                if (_index==0) { 
                    this.state = 3;
                } else if (_index==1) { 
                    this.state = 15;
                }
                continue;
            case 3:
                // rename the net
                this.state = 4;
                _temp._lbltitle.setText("Переименовать: "+_oldname);
                _temp._textfield1.setEditTextHint("Новое имя цепи");
                // Waits for the input dialog. State 35 stores the result and continues at state 4.
                anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._dialog._showtemplate(_temp,"OK","Отмена",""));
                this.state = 35;
                return;
            case 4:
                this.state = 13;
                if (_result==B4XViewWrapper.XUI.DialogResponse_Positive) { 
                    this.state = 6;
                }
                continue;
            case 6:
                this.state = 7;
                _newname = _temp._text.trim().toUpperCase();
                continue;
            case 7:
                this.state = 12;
                if ((_newname).equals("") == false) { 
                    this.state = 9;
                    continue;
                }
                this.state = 11;
                continue;
            case 9:
                this.state = 12;
                // Moves every pad from the old net to the new name, then closes the page and
                // reloads the project.
                db._db.ExecNonQuery2("UPDATE pads SET net = ? WHERE net = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{_newname,_oldname}));
                parent._currentpadid = (int) (0);
                parent._b4xpage_closerequest();
                b4xpages._mainpage()._openproject();
                continue;
            case 11:
                this.state = 12;
                others._openlogmessage("Пустое имя, игнорируем");
                continue;
            case 12:
                this.state = 13;
                continue;
            case 13:
                this.state = 34;
                // State 13 follows every branch of the rename action, so this status message is
                // set once the action ends.
                parent._setstatus("'"+_oldname+"' переименовано");
                continue;
            case 15:
                // select the net's pads
                this.state = 16;
                continue;
            case 16:
                this.state = 21;
                // With Ctrl held, the pads are ordered by y and then x; otherwise by x and then y.
                // This order carries into the main page's _list.
                if (main._key_ctrl_pressed) { 
                    this.state = 18;
                    continue;
                }
                this.state = 20;
                continue;
            case 18:
                this.state = 21;
                _l = new anywheresoftware.b4a.objects.collections.List();
                _l = dbutils._executelist(db._db,"SELECT id FROM pads WHERE net = ? ORDER BY y1 ASC, x1 ASC",new String[]{_oldname},(int) (0));
                continue;
            case 20:
                this.state = 21;
                _l = new anywheresoftware.b4a.objects.collections.List();
                // Pads with x1 10, 10 and 5 come out as the 5 pad first, then the two 10 pads
                // ordered by y1.
                _l = dbutils._executelist(db._db,"SELECT id FROM pads WHERE net = ? ORDER BY x1 ASC, y1 ASC",new String[]{_oldname},(int) (0));
                continue;
            case 21:
                this.state = 24;
                // with Shift held the previous selection is kept
                if (!main._key_shift_pressed) { 
                    this.state = 23;
                }
                continue;
            case 23:
                this.state = 24;
                b4xpages._mainpage()._ziv1._clearhighlights();
                b4xpages._mainpage()._ziv2._clearhighlights();
                continue;
            case 24:
                this.state = 27;
                step34 = 1;
                // Loop bound; an empty net gives -1, and no pad is shown.
                limit34 = (int) (_l.getSize()-1);
                _i = (int) (0) ;
                this.state = 36;
                continue;
            case 26:
                this.state = 37;
                _id = (int)(BA.ObjectToNumber(_l.Get(_i)));
                b4xpages._mainpage()._ziv1.showPad((int) (0),_id,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True);
                b4xpages._mainpage()._ziv2.showPad((int) (0),_id,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True);
                continue;
            case 27:
                this.state = 28;
                // with Shift the net is added to the selection, as it is to the views
                if (main._key_shift_pressed) b4xpages._mainpage()._list.AddAll(_l); else b4xpages._mainpage()._list = _l;
                continue;
            case 28:
                this.state = 33;
                if (!main._key_shift_pressed) { 
                    this.state = 30;
                    continue;
                }
                this.state = 32;
                continue;
            case 30:
                this.state = 33;
                // A fresh selection is colored red. When Shift adds a net, it gets the first of
                // one new color from others._generatedistinctcolors, so each added net can be told
                // apart.
                _color = B4XViewWrapper.XUI.Color_Red;
                continue;
            case 32:
                this.state = 33;
                _color = (int) (BA.ObjectToNumber(others._generatedistinctcolors((int) (1)).Get((int) (0))));
                continue;
            case 33:
                this.state = 34;
                // Both views receive the same list and color, and the status reports the number of
                // pads in this net.
                b4xpages._mainpage()._ziv1._setpadscolor(_l,_color);
                b4xpages._mainpage()._ziv2._setpadscolor(_l,_color);
                parent._setstatus("'"+_oldname+"' соединено = "+BA.NumberToString(_l.getSize()));
                continue;
            case 34:
                this.state = -1;
                continue;
            case 35:
                this.state = 4;
                _result = (Integer) result[0];
                continue;
            case 36:
                this.state = 27;
                if ((step34 > 0 && _i <= limit34) || (step34 < 0 && _i >= limit34)) this.state = 26;
                continue;
            case 37:
                this.state = 36;
                _i = ((int)(0 + _i + step34)) ;
                continue;
            default:
                continue;
            }
        }
    }
}
/**
 * Runs a pads-menu action directly, with no waiting. Both actions clear the highlights, show each
 * listed pad in both views, and set the main selection and the status count.
 */
public String  _padsmenu_itemclicked(int _index,Object _tag) throws Exception{
b4xinputtemplate _temp = null;
anywheresoftware.b4a.objects.collections.List _l = null;
int _i = 0;
int _id = 0;
_setstatus("");
BA.ObjectToString(_tag);
_dialog._initialize(ba,_pageroot);
_dialog._buttonsfont = _xui.CreateDefaultFont((float) (11));
_temp = new b4xinputtemplate();
_temp._initialize(ba);
_temp._lbltitle.setTextSize((double) (11));
if (_index==0) { 
// select pads without a name
_l = new anywheresoftware.b4a.objects.collections.List();
// Pads whose designator is the empty string.
_l = dbutils._executelist(db._db,"SELECT id FROM pads WHERE designator = ''",(String[])(anywheresoftware.b4a.keywords.Common.Null),(int) (0));
b4xpages._mainpage()._ziv1._clearhighlights();
b4xpages._mainpage()._ziv2._clearhighlights();
{
final int step26 = 1;
final int limit26 = (int) (_l.getSize()-1);
_i = (int) (0) ;
// Runs over the ids from 0 to size-1; an empty result gives bound -1 and skips the loop.
for (;(step26 > 0 && _i <= limit26) || (step26 < 0 && _i >= limit26) ;_i = ((int)(0 + _i + step26)) ) {
_id = (int)(BA.ObjectToNumber(_l.Get(_i)));
b4xpages._mainpage()._ziv1.showPad((int) (0),_id,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True);
b4xpages._mainpage()._ziv2.showPad((int) (0),_id,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True);
 }
};
b4xpages._mainpage()._list = _l;
_setstatus("без имён = "+BA.NumberToString(_l.getSize()));
 }else if(_index==1) { 
// select pads without a net
_l = new anywheresoftware.b4a.objects.collections.List();
// A pad counts as having no net when net is either empty or NULL.
_l = dbutils._executelist(db._db,"SELECT id FROM pads WHERE net = '' OR net IS NULL",(String[])(anywheresoftware.b4a.keywords.Common.Null),(int) (0));
b4xpages._mainpage()._ziv1._clearhighlights();
b4xpages._mainpage()._ziv2._clearhighlights();
{
final int step38 = 1;
final int limit38 = (int) (_l.getSize()-1);
_i = (int) (0) ;
for (;(step38 > 0 && _i <= limit38) || (step38 < 0 && _i >= limit38) ;_i = ((int)(0 + _i + step38)) ) {
_id = (int)(BA.ObjectToNumber(_l.Get(_i)));
b4xpages._mainpage()._ziv1.showPad((int) (0),_id,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True);
b4xpages._mainpage()._ziv2.showPad((int) (0),_id,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True);
 }
};
b4xpages._mainpage()._list = _l;
_setstatus("не соединенных = "+BA.NumberToString(_l.getSize()));
 };
return "";
}
/**
 * Returns the number of pad rows; _setstatus appends it to the title.
 */
public int  _countpads() throws Exception{
if (true) return dbutils._getvalueasint(db._db,"pads","SELECT count(*) FROM pads");
return 0;
}
/**
 * Returns the first column of the first row as an int. No rows or a NULL value give 0, and callers
 * read 0 as "not found" because real ids are positive.
 */
private int _queryint(String _query,String[] _args) throws Exception{
List _r = dbutils._executelist(db._db,_query,_args,(int) (0));
if (_r.getSize()==0 || _r.Get((int) (0))==null) return 0;
return (int)(BA.ObjectToNumber(_r.Get((int) (0))));
}
/**
 * Text counterpart of _queryint: the first value of the first row, or "" when there is no row or
 * the value is NULL.
 */
private String _querystring(String _query,String[] _args) throws Exception{
List _r = dbutils._executelist(db._db,_query,_args,(int) (0));
if (_r.getSize()==0 || _r.Get((int) (0))==null) return "";
return BA.ObjectToString(_r.Get((int) (0)));
}
/**
 * Each of the four text fields shows Save on any edit, including edits made when a pad is loaded.
 */
public String  _txtcomment_textchanged(String _old,String _new) throws Exception{
_butsave.setVisible(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public String  _txtcomp_textchanged(String _old,String _new) throws Exception{
_butsave.setVisible(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public String  _txtnet_textchanged(String _old,String _new) throws Exception{
_butsave.setVisible(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public String  _txtpadname_textchanged(String _old,String _new) throws Exception{
_butsave.setVisible(anywheresoftware.b4a.keywords.Common.True);
return "";
}
// puts the current pad, the given text and the total pad count into the page title
public String  _setstatus(String _t) throws Exception{
String _text = "";
int _qty = 0;
// Before the page is created there is no title to set, so nothing happens.
if (_pageroot.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
if (true) return "";};
_text = "Контакт: ";
// Example: pad 42 with the text "#42" from _b4xpage_appear produces "Контакт: #42; #42 (из N
// шт.)", where N is the current pad count.
if (_currentpadid>0) { 
_text = _text+"#"+BA.NumberToString(_currentpadid)+"; ";};
if ((_t).equals("") == false) { 
_text = _text+_t;};
_qty = _countpads();
if (_qty>=0) { 
_text = _text+" (из "+BA.NumberToString(_qty)+" шт.)";};
b4xpages._settitle(this,_text);
return "";
}
/**
 * Only page creation is dispatched here. Every other name returns SubNotFound, so those events are
 * handled by the method table.
 */
@Override
public Object callSub(String _sub,Object _sender,Object[] _args) throws Exception{
BA.senderHolder.set(_sender);
if (BA.fastSubCompare(_sub, "B4XPAGE_CREATED")) {
return _b4xpage_created((anywheresoftware.b4a.objects.B4XViewWrapper) _args[0]);
}
return BA.SubDelegator.SubNotFound;
}
}
