/*
 * Shows a resizable, always-on-top utility page that holds a long text and is sized from the main
 * form when it is created. Its buttons either close the page or pass a fixed or device-specific
 * address to others._opendocument. showStatus lets other code put a message in the page title, but
 * only once the page's root view exists.
 */
package zalravik.pcbcomparer2;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4j.objects.FxBA;

import b4j.example.cssutils;
import b4j.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class long_text extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * The static reflection table is loaded from the class the first time any instance initialises
     * and is then reused.
     */
    public static HashMap<String, Method> htSubs;
	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new FxBA("zalravik.pcbcomparer2", "zalravik.pcbcomparer2.long_text", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
            
        }
        // In shell mode the globals are reset by reflection, otherwise through the class_globals
        // event.
        if (BA.isShellModeRuntimeCheck(ba)) 
			 getClass().getMethod("_class_globals", long_text.class).invoke(this, new Object[] {null});
		else
			this.ba.raiseEvent2(null, true, "class_globals", false);
	}
public Common __c = null;
public B4XViewWrapper _root = null;
public B4XViewWrapper.XUI _xui = null;
public B4XViewWrapper _butok = null;
public B4XViewWrapper _buttelegram = null;
public B4XViewWrapper _butweb = null;
public B4XViewWrapper _butpayment = null;
public B4XViewWrapper _txt = null;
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
return "";
}
public String _b4xpage_created(B4XViewWrapper _tag) throws Exception{
_root = _tag;
_pages._getnativeparent(this).setAlwaysOnTop(__c.True);
_pages._getnativeparent(this).SetFormStyle("UTILITY");
_pages._getnativeparent(this).setResizable(__c.True);
// the window takes 80% of the main form's size
_pages._getnativeparent(this).setWindowWidth(_main.mainForm.getWidth()*0.8);
_pages._getnativeparent(this).setWindowHeight(_main.mainForm.getHeight()*0.8);
_root.LoadLayout("long_text",ba);
return "";
}
public String _b4xpage_resize(int _height,int _width) throws Exception{
return "";
}
public String _butok_click() throws Exception{
// Closes the page through the pages manager, and no state is saved first.
_pages._closepage(this);
return "";
}
public String _butpayment_click() throws Exception{
// The device id from others is appended as a query parameter, so the opened address differs per
// device.
_others._opendocument("https://vendor.example/script/payments/payment.php?payment_deviceid="+_others._device_id);
return "";
}
public String _buttelegram_click() throws Exception{
// The address stored in others is passed unchanged.
_others._opendocument(_others._encodedstringtwo);
return "";
}
public String _butweb_click() throws Exception{
_others._opendocument("https://vendor.example/products/pcbcomparer2/");
return "";
}
public String _class_globals() throws Exception{
// Each view field starts as a fresh wrapper until _b4xpage_created loads the layout.
_root = new B4XViewWrapper();
_xui = new B4XViewWrapper.XUI();
_butok = new B4XViewWrapper();
_buttelegram = new B4XViewWrapper();
_butweb = new B4XViewWrapper();
_butpayment = new B4XViewWrapper();
_txt = new B4XViewWrapper();
return "";
}
public Object _initialize(BA _ba) throws Exception {
innerInitialize(_ba);
return this;
}
// shows msg as the page title once the page has been created
public String showStatus(String _msg) throws Exception{
// Before _b4xpage_created has assigned the root, the message is dropped without any error.
if (_root.IsInitialized()==__c.False) { 
if (true) return "";};
_pages._settitle(this,_msg);
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Only B4XPAGE_CREATED is dispatched directly, and every other sub name returns SubNotFound.
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "B4XPAGE_CREATED"))
	return _b4xpage_created((B4XViewWrapper) args[0]);
        return BA.SubDelegator.SubNotFound;
	}
}
