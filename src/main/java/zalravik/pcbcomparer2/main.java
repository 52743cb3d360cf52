/*
 * Boots a JavaFX desktop application on the B4J runtime and routes window and keyboard events.
 * JavaFX calls start, which runs each listed module's _process_globals once, wraps the stage in an
 * 800 by 600 Form and raises appstart, handled by _appstart. _appstart enforces a single instance
 * on Windows, sets up logging, settings, the window, a toast and a page manager with four pages,
 * then opens a project file passed as the first argument. Key events from the root pane update
 * static Ctrl and Shift flags that are copied to the pad page, and form events are passed to the
 * page manager.
 */
package zalravik.pcbcomparer2;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.agraham.reflection.Reflection;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.NodeWrapper;

import b4j.example.cssutils;
import b4j.example.dateutils;

import javafx.application.Application;
import javafx.stage.Screen;
import javafx.stage.Stage;

public class main extends Application {
    public static main mostCurrent = new main();

    public static void main (String[] args) {
        // launch hands control to JavaFX, which constructs its own instance and calls start on the
        // application thread.
        launch(args);
    }

    @Override
    public void start(final Stage stage) {
        try {
            // Registers this instance with the runtime before any module is initialized.
            FxBA.application = this;
            Common.setDensity(Screen.getPrimary().getDpi());
            Common.LogDebug("Program started.");
            // Must run before the form is built and appstart is raised, because _appstart relies
            // on toast, appName and the other modules already being set up.
            initializeProcessGlobals();
            final Form form = new Form();
            form.initWithStage(ba, stage, 800d, 600d);
            // Raises appstart, which reaches _appstart with the form and the raw command-line
            // arguments; the array is empty when none were given.
            ba.raiseEvent(null, "appstart", form, getParameters().getRaw().toArray(new String[0]));
        } catch (Throwable t) {
            // Any failure during startup prints the exception and ends the process with status 1.
            BA.printException(t, true);
            System.exit(1);
        }
    }

    public static Common __c;
    public static JFX fx;
    public static Form mainForm;
    public static String appName;
    public static String appDescription;
    public static String _app_version = "1.0";
    public static bctoast toast;
    public static boolean _key_ctrl_pressed;
    public static boolean _key_shift_pressed;
    public static float scaleFactor;
    public static cssutils cssUtils;
    public static dateutils dateUtils;
    public static export_to_altium _export_to_altium;
    public static export_to_kicad _export_to_kicad;
    public static others othersHelper;
    public static db database;
    public static dbutils dbUtils;
    public static statemanager stateManager;
    public static b4xpages pages;
    public static b4xcollections collections;
    public static httputils2service httpService;
    public static xuiviewsutils viewsUtils;

    /**
     * Runtime context shared by all static methods here; event raising and handler registration go
     * through it.
     */
    public static BA ba = new FxBA("zalravik.pcbcomparer2", "zalravik.pcbcomparer2.main", null);
    static {
        ba.loadHtSubs(main.class);
        // Only under the shell runtime class are the SHELL and CREATE events raised for this
        // module.
        if (ba.getClass().getName().endsWith("ShellBA")) {
            ba.raiseEvent2(null, true, "SHELL", false);
            ba.raiseEvent2(null,true , "CREATE", true, "zalravik.pcbcomparer2.main", ba);
    
        }
        // Resets the globals to defaults except ba, mostCurrent and _app_version; the working
        // values are assigned later in _process_globals.
        __c = null;
        fx = null;
        mainForm = null;
        appName = "";
        appDescription = "";
        toast = null;
        _key_ctrl_pressed = false;
        _key_shift_pressed = false;
        scaleFactor = 0;
        cssUtils = null;
        dateUtils = null;
        _export_to_altium = null;
        _export_to_kicad = null;
        othersHelper = null;
        database = null;
        dbUtils = null;
        stateManager = null;
        pages = null;
        collections = null;
        httpService = null;
        viewsUtils = null;
    }

    public static java.lang.Class<?> getObject() {
        return main.class;
    }
	// Routes key pressed and released events of the root pane to KeyPressed_Event
	public static String  _registerkeyhandlers(Form _mainform) throws Exception{
Object o = null;
Reflection r;
r = new Reflection();
r.Target = (Object)(_mainform.getRootPane().getObject());
// Both event types go to the same handler name, so _keypressed_event must tell them apart by event
// type.
r.AddEventHandler(ba,"KeyPressed","javafx.scene.input.KeyEvent.KEY_PRESSED");
r.AddEventHandler(ba,"KeyPressed","javafx.scene.input.KeyEvent.KEY_RELEASED");
return "";
}
    public static void initializeProcessGlobals() {
        // The flag turns repeated calls into no-ops, so each module's globals are set up only once
        // per process.
        if (processGlobalsRun == false) {
	        processGlobalsRun = true;
	        try {
		        cssutils._process_globals();
		        dateutils._process_globals();
		        main._process_globals();
		        export_to_altium._process_globals();
		        export_to_kicad._process_globals();
		        others._process_globals();
		        db._process_globals();
		        dbutils._process_globals();
		        statemanager._process_globals();
		        b4xpages._process_globals();
		        b4xcollections._process_globals();
		        httputils2service._process_globals();
		        xuiviewsutils._process_globals();
				
            } catch (Exception e) {
		throw new RuntimeException(e);
		}
        }
    }
private static boolean processGlobalsRun;
private static byte[][] xorKeys;
            // Decodes a string by XOR with the package name, a fixed key and a key derived from k
            public static String xorDecrypt(byte[] b, int k) throws Exception {
                // The key number is scaled by integer division and offset; for example k = 90
                // gives 90 / 9 + 182816 = 182826.
                k = ((k / 9) +182816)  ;
                if (xorKeys == null) {
                    xorKeys = new byte[3][];
                    xorKeys[0] = BA.packageName.getBytes("UTF8");
                    xorKeys[1] = "".getBytes("UTF8");
                }
                // The third key is the four bytes of the scaled k, most significant first, rebuilt
                // on every call while the first two keys are cached.
                xorKeys[2] = new byte[]{(byte)(k >>> 24), (byte)(k >>> 16), (byte)(k >>> 8), (byte)k};
                try {
                    // Applies the three keys in turn, each repeated cyclically over the data by
                    // taking j modulo the key length; the input array is changed in place.
                    for (int i = 0; i < 3; i++) {
                        for (int j = 0; j < b.length;j++) {
                            b[j] = (byte)(b[j] ^ xorKeys[i][j % xorKeys[i].length]);
                        }
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                return new String(b, "UTF8");
            }
public static String  _appstart(final Form _mainformparam,final String[] _args) throws Exception{
Object o = null;
b4xpagesmanager _manager = null;
String _platform = "";
_platform = others._getplatform();
// Counts running processes for appName followed by a dot; more than one means another instance is
// running, so this one logs and exits.
if ((_platform).equals("windows")) { 
if (others._countrunningprocesses(appName+".")>1) { 
anywheresoftware.b4a.keywords.Common.LogImpl("",("Only one instance of "+appName+".exe allowed."),0);
anywheresoftware.b4a.keywords.Common.ExitApplication();
 };
 };
// Output is redirected to logs.txt in the application data folder before the following log lines
// are written.
others._redirectoutputtofile(File.DirData(appName),"logs.txt");
anywheresoftware.b4a.keywords.Common.LogImpl("",("device_ID = "+others._get_deviceid()),0);
DateTime.setDateFormat("");
DateTime.setTimeFormat("");
others._load_general_settings();
// The form from appstart replaces the placeholder Form created in _process_globals.
mainForm = _mainformparam;
mainForm.setResizable(anywheresoftware.b4a.keywords.Common.True);
mainForm.setTitle(appName+""+others._get_ver());
mainForm.setIcon((javafx.scene.image.Image)(JFX.LoadImage(File.getDirAssets(),"icon.png").getObject()));
// The minimum of 800 by 600 matches the initial size given in start; the maximum is 5000 in each
// direction.
mainForm.SetWindowSizeLimits(800,600,(double) (5000),(double) (5000));
others._maximizeform(mainForm);
// The toast is attached to the root pane, so it needs the form assigned above; its duration is set
// after initialization.
toast._initialize(ba,(B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), (java.lang.Object)(mainForm.getRootPane().getObject()))));
toast._duration = (int) (100);
_manager = new b4xpagesmanager();
_manager._initialize(ba,mainForm);
// Each page object is registered under its id and then initialized; all four live on the main page
// and are reached through b4xpages._mainpage().
_manager._addpage("PicturesSyncPage",b4xpages._mainpage()._bmpsync);
b4xpages._mainpage()._bmpsync._initialize(ba);
_manager._addpage("CursorSyncPage",b4xpages._mainpage()._layerssync);
b4xpages._mainpage()._layerssync._initialize(ba);
_manager._addpage("PadPage",b4xpages._mainpage()._padpage);
b4xpages._mainpage()._padpage._initialize(ba);
_manager._addpage("LongTextPage",b4xpages._mainpage()._longtextpage);
b4xpages._mainpage()._longtextpage._initialize(ba);
mainForm.Show();
// Registered after the pages exist, because the handler reads the main page's drawing, dialog and
// pad page.
_registerkeyhandlers(mainForm);
// Only the first argument is used, as a project file path: an existing path is opened, any other
// is logged and shown as an invalid-path message.
if (_args.length>0) { 
try { if (File.Exists(_args[(int) (0)],"")) { 
others._openlogmessage("Открытие файла: "+_args[(int) (0)]);
anywheresoftware.b4a.keywords.Common.LogImpl("",("File argument = "+_args[(int) (0)]),0);
b4xpages._mainpage()._openprojectfile(_args[(int) (0)]);
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("",("Неверный путь для открытия файла: "+_args[(int) (0)]),0);
others._openlogmessage(("Неверный путь для открытия файла: "+_args[(int) (0)]));
 };
 } 
       catch (Exception e96) {
			// A failure while opening is stored as the last exception and logged, so startup
			// finishes with the window already shown.
			ba.setLastException(e96);
anywheresoftware.b4a.keywords.Common.LogImpl("",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 };
 };
return "";
}
public static String  _keypressed_event(NodeWrapper.ConcreteEventWrapper _keyboardevent) throws Exception{
Object o = null;
Reflection r;
String _code = "";
r = new Reflection();
r.Target = (Object)(_keyboardevent.getObject());
// The key code and event type are read through reflection as strings such as ESCAPE or
// KEY_PRESSED.
_code = BA.ObjectToString(r.RunMethod("getCode"));
switch (BA.switchObjectToInt(BA.ObjectToString(r.RunMethod("getEventType")),"KEY_PRESSED","KEY_RELEASED")) {
case 0:
// On press, Escape cancels an active drawing and closes a visible dialog with a cancel response,
// while Control and Shift set their flags.
switch (BA.switchObjectToInt(_code,"ESCAPE","CONTROL","SHIFT","")) {
case 0:
anywheresoftware.b4a.keywords.Common.LogImpl("","",0);
if (b4xpages._mainpage()._drawing_src.IsInitialized() && b4xpages._mainpage()._drawing_src._getis_active()) { 
b4xpages._mainpage()._drawing_src._cancel();
 };
if (b4xpages._mainpage()._dialog._getvisible()) { 
b4xpages._mainpage()._dialog._close(b4xpages._mainpage()._xui.DialogResponse_Cancel);
 };
 break;
case 1:
_key_ctrl_pressed = anywheresoftware.b4a.keywords.Common.True;
 break;
case 2:
_key_shift_pressed = anywheresoftware.b4a.keywords.Common.True;
 break;
case 3:
if (_key_ctrl_pressed) { 
anywheresoftware.b4a.keywords.Common.LogImpl("","",0);
 };
 break;
}
;
 break;
case 1:
// On release only the matching modifier flag is cleared, so holding Ctrl while pressing and
// releasing Shift keeps Ctrl set.
if ((_code).equals("CONTROL")) { 
_key_ctrl_pressed = anywheresoftware.b4a.keywords.Common.False;};
if ((_code).equals("SHIFT")) { 
_key_shift_pressed = anywheresoftware.b4a.keywords.Common.False;};
 break;
}
;
// Pass the modifier key state on to the load form
if (b4xpages._mainpage()._padpage.IsInitialized()) { 
b4xpages._mainpage()._padpage._key_ctrl_pressed = _key_ctrl_pressed;
b4xpages._mainpage()._padpage._key_shift_pressed = _key_shift_pressed;
 };
return "";
}
public static String  _mainform_closed() throws Exception{
// Each form event handler passes its event unchanged to the page manager.
b4xpages._manager._mainform_closed();
return "";
}
public static String  _mainform_closerequest(NodeWrapper.ConcreteEventWrapper _eventdata) throws Exception{
b4xpages._manager._mainform_closerequest(_eventdata);
return "";
}
public static String  _mainform_focuschanged(boolean _havefocus) throws Exception{
b4xpages._manager._mainform_focuschanged(_havefocus);
return "";
}
public static String  _mainform_iconifiedchanged(boolean _isicon) throws Exception{
b4xpages._manager._mainform_iconifiedchanged(_isicon);
return "";
}
public static String  _mainform_resize(double _width,double _height) throws Exception{
b4xpages._manager._mainform_resize(_width,_height);
return "";
}
public static String _process_globals() throws Exception{
// Called once from initializeProcessGlobals; creates the placeholder form and the toast that
// _appstart configures, and sets appName and appDescription through xorDecrypt.
fx = new JFX();
mainForm = new Form();
appName = xorDecrypt(new byte[] { }, 52278);
appDescription = xorDecrypt(new byte[] { }, 428720);
toast = new bctoast();
_key_ctrl_pressed = false;
_key_shift_pressed = false;
scaleFactor = (float) (0);
return "";
}
}
