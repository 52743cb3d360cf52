/*
 * Groups static helpers for a desktop app: platform detection, saving and loading settings, bitmap
 * transforms, highlighting pads on two zoom views, running shell commands and building a device
 * identifier used in a balance request. Settings pass through statemanager: _load_general_settings
 * fills _x_per, _y_per, _defaultfolder, _exampleshown and _device_id, and _save_general_settings
 * writes the same keys back and flushes them. _process_globals creates the shared _shell and sets
 * the x/y factors to 1. _countrunningprocesses replaces _shell with a new instance, and
 * _run_command reuses whichever _shell is current. The pad helpers read pad ids from db._db and
 * draw them on the main page's ziv1 and ziv2 views.
 */
package zalravik.pcbcomparer2;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.B4XCanvas;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.Shell;

import b4j.example.cssutils;
import b4j.example.dateutils;

import ir.padina.jUUID;

public class others {
public static others mostCurrent = new others();
/**
 * A single FxBA is shared by every static sub in this module; the resumable subs and the shell and
 * HTTP events all run through it.
 */
public static BA ba = new FxBA("zalravik.pcbcomparer2", "zalravik.pcbcomparer2.others", null);
public static Common __c;

public static JFX _jfx;
public static B4XViewWrapper.XUI _xui;
public static jUUID _uuid;
/**
 * Horizontal and vertical factors, kept in settings under "X_Per" and "Y_Per"; they default to 1
 * both when first set up and when no setting is stored.
 */
public static double _x_per;
public static double _y_per;
public static zoomimageview._positiontype _positionfirst;
public static zoomimageview._positiontype _positionsecond;
public static String _defaultfolder;
public static String _encodedstringone;
public static String _encodedstringtwo;
public static boolean _exampleshown;
/**
 * Loaded from settings, or computed by _get_deviceid when none is stored, and sent with the
 * balance request.
 */
public static String _device_id;
/**
 * Shared between _countrunningprocesses, which replaces it, and the Run_Command resumable sub,
 * which initializes and runs whatever instance is current.
 */
public static Shell _shell;
/**
 * Set by Run_Command to the app-named folder inside the data folder before the shell starts there.
 */
public static String _workingdirectory;
public static cssutils _cssutils;
public static dateutils _dateutils;
public static main _main;
public static export_to_altium _export_to_altium;
public static export_to_kicad _export_to_kicad;
public static db _database;
public static dbutils _dbutils;
public static statemanager _statemanager;
public static b4xpages _pages;
public static b4xcollections _b4xcollections;
public static httputils2service _httputils2service;
public static xuiviewsutils _xuiviewsutils;

static {
    // Loads the sub table first so that the SHELL and CREATE events raised next, under a ShellBA,
    // can find this module's subs.
    ba.loadHtSubs(others.class);
    if (ba.getClass().getName().endsWith("ShellBA")) {
        ba.raiseEvent2(null, true, "SHELL", false);
        ba.raiseEvent2(null, true, "CREATE", true, "zalravik.pcbcomparer2.others", ba);
    }
    // Resets every global to its empty value; _process_globals later fills in the real instances.
    __c = null;
    _jfx = null;
    _xui = null;
    _uuid = null;
    _x_per = 0.0;
    _y_per = 0.0;
    _positionfirst = null;
    _positionsecond = null;
    _defaultfolder = "";
    _encodedstringone = "";
    _encodedstringtwo = "";
    _exampleshown = false;
    _device_id = "";
    _shell = null;
    _workingdirectory = "";
    _cssutils = null;
    _dateutils = null;
    _main = null;
    _export_to_altium = null;
    _export_to_kicad = null;
    _database = null;
    _dbutils = null;
    _statemanager = null;
    _pages = null;
    _b4xcollections = null;
    _httputils2service = null;
    _xuiviewsutils = null;
}

/**
 * Used as the event target when jobs are created, so their completion events are raised on this
 * module.
 */
public static Class<?> getObject() {
    return others.class;
}

/**
 * Characters 13 and 10, carriage return then line feed.
 */
public static String _getcrlf() throws Exception {
    return BA.ObjectToString(Common.Chr(13)) + BA.ObjectToString(Common.Chr(10));
}

/**
 * Returns the same CR LF pair as _getcrlf, whatever the platform.
 */
public static String _getnewline() throws Exception {
    return BA.ObjectToString(Common.Chr(13)) + BA.ObjectToString(Common.Chr(10));
}

public static String _getplatform() throws Exception {
    // The lowercased os.name is checked for "win" first and then for "mac"; any other value,
    // including an empty one, counts as "linux".
    String _platform_os = Common.GetSystemProperty("os.name", "").toLowerCase();
    if (_platform_os.contains("win")) {
        return "windows";
    }
    if (_platform_os.contains("mac")) {
        return "mac";
    }
    return "linux";
}

public static String _maximizeform(Form _form) throws Exception {
    // Wraps the Form to read its "stage" field, the underlying JavaFX Stage, and calls
    // setMaximized(true) on it.
    JavaObject _sc_jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _form);
    JavaObject _fx_stage = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _sc_jo.GetField("stage"));
    _fx_stage.RunMethod("setMaximized", new Object[]{true});
    return "";
}

// Picks random colors until there are as many as requested, each differing enough in brightness from the others.
public static List _generatedistinctcolors(int _quantity) throws Exception {
    List _distinctcolors = new List();
    _distinctcolors.Initialize();
    while (_distinctcolors.getSize() < _quantity) {
        // Rnd's upper bound is exclusive, so each channel falls in 0–255.
        int _randomcolor = b4xpages._mainpage()._xui.Color_RGB(Common.Rnd(0, 256), Common.Rnd(0, 256), Common.Rnd(0, 256));
        // An exact repeat is rejected before the brightness checks are run.
        if (_distinctcolors.IndexOf((Object) _randomcolor) == -1) {
            boolean _isunique = true;
            int _size = _distinctcolors.getSize();
            for (int _i = 0; _i < _size; _i++) {
                // The list size is passed as the tolerance, so the required brightness gap is 150
                // divided by it: for 3 colors, each pair must differ by more than 50; for 2
                // colors, by more than 75. A quantity of 0 or less skips the loop and returns an
                // empty list.
                if (Common.Not(_iscolordifferent(_randomcolor, (int) BA.ObjectToNumber(_distinctcolors.Get(_i)), _quantity))) {
                    _isunique = false;
                    break;
                }
            }
            if (_isunique) {
                _distinctcolors.Add((Object) _randomcolor);
            }
        }
    }
    return _distinctcolors;
}

// Builds a device identifier from the available hardware ids, prefixed with the app name.
public static String _get_deviceid() throws Exception {
    StringBuilderWrapper _sb = new StringBuilderWrapper();
    _sb.Initialize();
    String _hwidpart;
    // Each hardware query below is wrapped on its own, so a failing query only records the
    // exception in ba and adds nothing. The remaining parts are still added.
    if (_getplatform().equals("windows")) {
        try {
            _hwidpart = jUUID.Get_MotherboardSN();
            if (_hwidpart != null && Common.Not(_hwidpart.contains(""))) {
                _sb.Append(_hwidpart);
            }
        } catch (Exception e) {
            ba.setLastException(e);
        }
        try {
            _hwidpart = jUUID.Get_CPUID();
            if (_hwidpart != null) {
                _sb.Append(_hwidpart);
            }
        } catch (Exception e) {
            ba.setLastException(e);
        }
        try {
            _hwidpart = jUUID.Get_MachineID();
            if (_hwidpart != null) {
                _sb.Append(_hwidpart);
            }
        } catch (Exception e) {
            ba.setLastException(e);
        }
        try {
            _hwidpart = jUUID.Get_HddID1();
            if (_hwidpart != null) {
                _sb.Append(_hwidpart);
            }
        } catch (Exception e) {
            ba.setLastException(e);
        }
        try {
            _hwidpart = jUUID.Get_HddID2();
            if (_hwidpart != null) {
                _sb.Append(_hwidpart);
            }
        } catch (Exception e) {
            ba.setLastException(e);
        }
        try {
            _hwidpart = jUUID.Get_MacId();
            if (_hwidpart != null) {
                _sb.Append(_hwidpart);
            }
        } catch (Exception e) {
            ba.setLastException(e);
        }
        try {
            _hwidpart = jUUID.Get_BiosVersion();
            if (_hwidpart != null) {
                _sb.Append(_hwidpart);
            }
        } catch (Exception e) {
            ba.setLastException(e);
        }
        try {
            _hwidpart = jUUID.Get_CPUName();
            if (_hwidpart != null) {
                _sb.Append(_hwidpart);
            }
        } catch (Exception e) {
            ba.setLastException(e);
        }
        try {
            _hwidpart = jUUID.Get_GPUID();
            if (_hwidpart != null) {
                _sb.Append(_hwidpart);
            }
        } catch (Exception e) {
            ba.setLastException(e);
        }
        try {
            _hwidpart = jUUID.Get_MotherboardSN2();
            if (_hwidpart != null) {
                _sb.Append(_hwidpart);
            }
        } catch (Exception e) {
            ba.setLastException(e);
        }
        try {
            _hwidpart = jUUID.Get_HWID1();
            if (_hwidpart != null) {
                _sb.Append(_hwidpart);
            }
        } catch (Exception e) {
            ba.setLastException(e);
        }
    } else {
        // Other platforms get a single id from jUUID.Linux_UUID1.
        try {
            _hwidpart = jUUID.Linux_UUID1();
            if (_hwidpart != null) {
                _sb.Append(_hwidpart);
            }
        } catch (Exception e) {
            ba.setLastException(e);
        }
    }
    String _result = _sb.ToString();
    // When the collected ids add up to fewer than 8 characters after trimming, the computername
    // environment variable and the user.name property are added to make the id longer.
    if (_result.trim().length() < 8) {
        _result = _result + Common.GetEnvironmentVariable("computername", "") + Common.GetSystemProperty("user.name", "");
    }
    // Spaces, backslashes, slashes and colons are removed so the id can sit in a URL or a file
    // name without escaping.
    _result = _result.replace(" ", "").replace("\\", "").replace("/", "").replace(":", "");
    _result = main.appName + "_" + _result;
    // The cut to 48 characters is made after the app-name prefix has been added, so a long
    // hardware string loses its tail and the prefix stays.
    if (_result.length() > 48) {
        _result = _result.substring(0, 48);
    }
    return _result.toLowerCase();
}

public static String _get_stamp(long _full_datetime_stamp) throws Exception {
    // The date and time formats are global in DateTime, so they are saved here and restored before
    // returning.
    String _curdf = DateTime.getDateFormat();
    String _curtf = DateTime.getTimeFormat();
    DateTime.setDateFormat("yyyy-MM-dd");
    DateTime.setTimeFormat("HH:mm:ss");
    // A stamp of 0 means "now".
    if (_full_datetime_stamp == 0L) {
        _full_datetime_stamp = DateTime.getNow();
    }
    // The sub-second part comes from subtracting the ticks that TimeParse gives for the formatted
    // HH:mm:ss string, which carries no milliseconds. That part is then formatted as a fraction
    // with three decimals and appended after the seconds.
    double _msecvalue = _full_datetime_stamp - DateTime.TimeParse(DateTime.Time(_full_datetime_stamp));
    String _msec = Common.NumberFormat2((float) (_msecvalue / 1000.0), 0, 3, 3, false);
    String _new_d = DateTime.Date(_full_datetime_stamp);
    // Produces "yyyy-MM-dd_HH:mm:ss" followed by the three-digit fraction.
    String _new_dt = _new_d + "_" + DateTime.Time(_full_datetime_stamp) + _msec;
    DateTime.setDateFormat(_curdf);
    DateTime.setTimeFormat(_curtf);
    return _new_dt;
}

public static String _get_ver() throws Exception {
    return main._app_version;
}

public static Common.ResumableSubWrapper _getbalance() throws Exception {
    // Started right away with no parent. The wrapper lets a caller Wait For completion and get
    // back the reply text.
    ResumableSub_GetBalance rsub = new ResumableSub_GetBalance(null);
    rsub.resume(ba, null);
    return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}

// Requests this device's balance; main.scaleFactor gets the value, -3 on a failed request or -4 on a non-numeric reply.
public static class ResumableSub_GetBalance extends BA.ResumableSub {
others parent;

public ResumableSub_GetBalance(others parent) {
    this.parent = parent;
}

/**
 * Kept as fields, not locals, so they survive between resume calls of the state machine.
 */
httpjob _job = null;
String _result = "";

@Override
public void resume(BA _ba, Object[] result) throws Exception {
    // Each case sets the next state before it acts. The waits return out of the loop, and the
    // framework calls resume again with the job in result[0].
    while (true) {
        switch (state) {
            case -1:
                Common.ReturnFromResumableSub(this, null);
                return;
            case 0:
                state = 1;
                _job = new httpjob();
                _job._initialize(_ba, "GetBalance", others.getObject());
                // The device id is placed in the query string of the POST target. A timeout of
                // 5000 ms is set on the request before the wait begins.
                _job._poststring("https://payments.example/script/payments/payment.php?getbalance_deviceid=" + others._device_id);
                _job._getrequest().setTimeout(5000);
                // Suspends until the JobDone event for this job; on resuming, state 13 takes the
                // job from result[0] and leads to the success test in state 1.
                Common.WaitFor("jobdone", _ba, this, _job);
                state = 13;
                return;
            case 1:
                state = 6;
                if (_job._success) {
                    state = 3;
                } else {
                    state = 5;
                }
                continue;
            case 3:
                state = 6;
                _result = _job._getstring();
                continue;
            case 5:
                state = 6;
                _result = "error:" + _job._errormessage;
                main.scaleFactor = -3.0F;
                continue;
            case 6:
                state = 7;
                // The job is released whether the request succeeded or failed, before its result
                // is parsed.
                _job._release();
                continue;
            case 7:
                state = 12;
                // A numeric reply is parsed into main.scaleFactor; for example, a reply of "12.5"
                // sets 12.5.
                if (Common.IsNumber(_result)) {
                    state = 9;
                } else {
                    state = 11;
                }
                continue;
            case 9:
                state = 12;
                main.scaleFactor = (float) Double.parseDouble(_result);
                continue;
            case 11:
                state = 12;
                main.scaleFactor = -4.0F;
                continue;
            case 12:
                state = -1;
                // The raw reply, or the "error:" text on failure, goes back to anyone waiting on
                // the wrapper.
                Common.ReturnFromResumableSub(this, _result);
                return;
            case 13:
                state = 1;
                _job = (httpjob) result[0];
                _result = "";
                continue;
            default:
                continue;
        }
    }
}
}

/**
 * Kept empty: the job's completion is consumed by the Wait For inside ResumableSub_GetBalance.
 */
public static void _jobdone(httpjob _job) throws Exception {
}

// Compares the perceived brightness of two colors against a threshold that shrinks as the tolerance grows.
public static boolean _iscolordifferent(int _color1, int _color2, int _tolerance) throws Exception {
    // Pulls the red, green and blue bytes out of each packed color; the alpha byte is ignored.
    int _r1 = Bit.And(Bit.ShiftRight(_color1, 16), 0xff);
    int _g1 = Bit.And(Bit.ShiftRight(_color1, 8), 0xff);
    int _b1 = Bit.And(_color1, 0xff);
    int _r2 = Bit.And(Bit.ShiftRight(_color2, 16), 0xff);
    int _g2 = Bit.And(Bit.ShiftRight(_color2, 8), 0xff);
    int _b2 = Bit.And(_color2, 0xff);
    // The 0.299/0.587/0.114 weights give a brightness from 0 to 255: white is 255 and black is 0.
    float _brightness1 = (float) (0.299 * _r1 + 0.587 * _g1 + 0.114 * _b1);
    float _brightness2 = (float) (0.299 * _r2 + 0.587 * _g2 + 0.114 * _b2);
    // For example, white against black gives 255 > 150/2 = 75 when the tolerance is 2, so they
    // count as different. A tolerance of 0 makes the double threshold infinite, so the result is
    // false.
    return Common.Abs(_brightness1 - _brightness2) > 150.0 / _tolerance;
}

public static boolean _isfirstpanelvisible() throws Exception {
    // The initialization check comes first, so getVisible is only read on an initialized root.
    if (!b4xpages._mainpage()._bmpsync._root.IsInitialized()) {
        return false;
    }
    if (b4xpages._mainpage()._bmpsync._root.getVisible()) {
        return true;
    }
    return false;
}

public static boolean _issecondpanelvisible() throws Exception {
    if (!b4xpages._mainpage()._layerssync._root.IsInitialized()) {
        return false;
    }
    if (b4xpages._mainpage()._layerssync._root.getVisible()) {
        return true;
    }
    return false;
}

public static String _load_general_settings() throws Exception {
    // Every key has a default, so a first run still gets factors of 1, the app data folder, false
    // and a freshly computed id.
    _x_per = Double.parseDouble(statemanager._getsetting("X_Per", BA.NumberToString(1)));
    _y_per = Double.parseDouble(statemanager._getsetting("Y_Per", BA.NumberToString(1)));
    _defaultfolder = statemanager._getsetting("DefaultFolder", _getdatafolder());
    _exampleshown = BA.ObjectToBoolean(statemanager._getsetting("ExampleShown", BA.ObjectToString(false)));
    // Java evaluates _get_deviceid() as the default argument on every load, so the hardware
    // queries run even when an id is already stored.
    _device_id = statemanager._getsetting("device_id", _get_deviceid());
    // Only the two factors are logged.
    Common.LogImpl("", "Loaded X_Per = " + BA.NumberToString(_x_per), 0);
    Common.LogImpl("", "Loaded Y_Per = " + BA.NumberToString(_y_per), 0);
    return "";
}

// Draws the bitmap on a larger canvas, shifted by the given percentages of its size.
public static B4XViewWrapper.B4XBitmapWrapper _expandbitmap(B4XViewWrapper.B4XBitmapWrapper _bitmap, float _percentx, float _percenty) throws Exception {
    B4XCanvas _cvs = new B4XCanvas();
    B4XCanvas.B4XRect _r = new B4XCanvas.B4XRect();
    B4XViewWrapper _p = B4XViewWrapper.XUI.CreatePanel(ba, "");
    _r.Initialize(0.0F, 0.0F, (float) _bitmap.getWidth(), (float) _bitmap.getHeight());
    // For example, a 200x100 bitmap with 10% and 20% gives a 220x120 panel. The image is drawn at
    // offset (20, 20), filling 20–220 by 20–120, so the added margin is at the top and left.
    _p.setWidth(_bitmap.getWidth() * (1.0 + _percentx / 100.0));
    _p.setHeight(_bitmap.getHeight() * (1.0 + _percenty / 100.0));
    float _offsetx = (float) (_percentx / 100.0 * _bitmap.getWidth());
    float _offsety = (float) (_percenty / 100.0 * _bitmap.getHeight());
    _r.Initialize(_offsetx, _offsety, (float) (_bitmap.getWidth() + _offsetx), (float) (_bitmap.getHeight() + _offsety));
    // The canvas is set up on the panel after it has been resized, so it takes the enlarged size.
    _cvs.Initialize(ba, _p);
    _cvs.DrawBitmap(_bitmap.getObject(), _r);
    _cvs.Invalidate();
    B4XViewWrapper.B4XBitmapWrapper _out = _cvs.CreateBitmap();
    // The canvas is released only after CreateBitmap has copied out the drawn image.
    _cvs.Release();
    return _out;
}

// Opens a link or file with the desktop's opener on every platform.
public static String _opendocument(String _filepath) throws Exception {
    main.fx.ShowExternalDocument(_filepath);
    return "";
}

public static String _process_globals() throws Exception {
    // Called to set up the module's globals. It creates the shared _shell, sets the x/y factors to
    // 1 and makes new position records for both views.
    _jfx = new JFX();
    _xui = new B4XViewWrapper.XUI();
    _uuid = new jUUID();
    _x_per = 1.0;
    _y_per = 1.0;
    _positionfirst = new zoomimageview._positiontype();
    _positionsecond = new zoomimageview._positiontype();
    _defaultfolder = "";
    _encodedstringone = main.xorDecrypt(new byte[]{}, 185519);
    _encodedstringtwo = main.xorDecrypt(new byte[]{}, 811605);
    _exampleshown = false;
    _device_id = "";
    _shell = new Shell();
    _workingdirectory = "";
    return "";
}

// Counts case-insensitive matches of the process name in the tasklist output.
public static int _countrunningprocesses(String _processname) throws Exception {
    int _return_int = 0;
    // Replaces the shared _shell, so any setup a caller had put on the previous instance is lost.
    _shell = new Shell();
    _shell.InitializeDoNotHandleQuotes("", "tasklist", (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) Common.Null));
    // Waits up to 2000 ms; on failure or timeout the count stays 0.
    Shell.ShellSyncResult _p = _shell.RunSynchronous(2000L);
    if (!_p.Success) {
        return _return_int;
    }
    // The name is used as a regular expression, so a "." in "app.exe" matches any character. Every
    // match in the output is counted, not only one per line.
    Regex.MatcherWrapper _m = Regex.Matcher2(_processname, Regex.CASE_INSENSITIVE, _p.StdOut);
    while (_m.Find()) {
        _return_int++;
    }
    return _return_int;
}

// Puts the example project into the data folder (once) and returns that folder.
public static String _getexampleprojectpath() throws Exception {
    // The copy from the assets happens only when no file exists yet, so a user's edited demo
    // project is never overwritten.
    if (!File.Exists(_getdatafolder(), "demo_project.pcc2")) {
        File.Copy(File.getDirAssets(), "demo_project.pcc2", _getdatafolder(), "demo_project.pcc2");
    }
    return _getdatafolder();
}

public static String _getdatafolder() throws Exception {
    // The per-user writable folder for this app's name. It is used for settings defaults, the demo
    // project and the command working folder.
    return File.DirData(main.appName);
}

public static String _generaterandomletters() throws Exception {
    StringBuilderWrapper _sb = new StringBuilderWrapper();
    _sb.Initialize();
    for (int _i = 1; _i <= 8; _i++) {
        // Rnd(65, 91) yields 65–90, so the result is eight random uppercase letters A–Z.
        _sb.Append(BA.ObjectToString(Common.Chr(Common.Rnd(65, 91))));
    }
    return _sb.ToString();
}

// Sends System.out and System.err to the given file.
public static String _redirectoutputtofile(String _filepath, String _mode) throws Exception {
    // The first argument is used as the folder and the second as the file name. Append is false,
    // so an existing file is truncated.
    File.OutputStreamWrapper _out = File.OpenOutput(_filepath, _mode, false);
    JavaObject _sysout = new JavaObject();
    // A PrintStream with autoflush on and UTF-8 encoding; the same stream takes both standard
    // output and standard error.
    _sysout.InitializeNewInstance("java.io.PrintStream", new Object[]{_out.getObject(), true, "utf8"});
    JavaObject _sysin = new JavaObject();
    _sysin.InitializeStatic("java.lang.System");
    _sysin.RunMethod("setOut", new Object[]{_sysout.getObject()});
    _sysin.RunMethod("setErr", new Object[]{_sysout.getObject()});
    return "";
}

// Draws the bitmap rotated by the given degrees on a canvas sized to hold the rotated image.
public static B4XViewWrapper.B4XBitmapWrapper _rotatebitmap(B4XViewWrapper.B4XBitmapWrapper _bitmap, float _degrees) throws Exception {
    B4XCanvas _cvs = new B4XCanvas();
    B4XCanvas.B4XRect _r = new B4XCanvas.B4XRect();
    B4XViewWrapper _p = B4XViewWrapper.XUI.CreatePanel(ba, "");
    _r.Initialize(0.0F, 0.0F, (float) _bitmap.getWidth(), (float) _bitmap.getHeight());
    // The panel is the bounding box of the rotated image: width is w·|cos| + h·|sin| and height is
    // w·|sin| + h·|cos|. For example, 200x100 at 90° gives 100x200, and at 45° about 212x212.
    _p.setWidth(_bitmap.getWidth() * Common.Abs(Common.CosD(_degrees)) + _bitmap.getHeight() * Common.Abs(Common.SinD(_degrees)));
    _p.setHeight(_bitmap.getWidth() * Common.Abs(Common.SinD(_degrees)) + _bitmap.getHeight() * Common.Abs(Common.CosD(_degrees)));
    // Centers the unrotated rectangle in the panel, so it may start at negative coordinates. At
    // 90° for 200x100 it spans (-50, 50) to (150, 150) before it is rotated about its center.
    _r.Initialize((float) ((_p.getWidth() - _bitmap.getWidth()) / 2.0),
            (float) ((_p.getHeight() - _bitmap.getHeight()) / 2.0),
            (float) ((_p.getWidth() + _bitmap.getWidth()) / 2.0),
            (float) ((_p.getHeight() + _bitmap.getHeight()) / 2.0));
    _cvs.Initialize(ba, _p);
    _cvs.DrawBitmapRotated(_bitmap.getObject(), _r, _degrees);
    _cvs.Invalidate();
    B4XViewWrapper.B4XBitmapWrapper _out = _cvs.CreateBitmap();
    _cvs.Release();
    return _out;
}

public static void _run_command(String _cli, List _args) throws Exception {
    // Starts the resumable sub and returns nothing, so callers cannot wait for the command to
    // finish.
    new ResumableSub_Run_Command(null, _cli, _args).resume(ba, null);
}

// Runs the command in the app data folder (created if missing) and logs its result.
public static class ResumableSub_Run_Command extends BA.ResumableSub {
others parent;
String _cli;
List _args;

public ResumableSub_Run_Command(others parent, String _cli, List _args) {
    this.parent = parent;
    this._cli = _cli;
    this._args = _args;
}

boolean _success = false;
int _exitcode = 0;
String _stdout = "";
String _stderr = "";

@Override
public void resume(BA _ba, Object[] result) throws Exception {
    while (true) {
        switch (state) {
            case -1:
                return;
            case 0:
                state = 1;
                Common.LogImpl("", "Run_Command", 0);
                // The working folder is a subfolder, named after the app, inside the app's data
                // folder.
                others._workingdirectory = File.Combine(File.DirData(main.appName), main.appName);
                continue;
            case 1:
                state = 4;
                // The subfolder is created only when missing, before the shell is told to use it.
                if (!File.Exists(File.DirData(main.appName), main.appName)) {
                    state = 3;
                }
                continue;
            case 3:
                state = 4;
                File.MakeDir(File.DirData(main.appName), main.appName);
                continue;
            case 4:
                state = -1;
                // The "cli" prefix makes the shell raise cli_ProcessCompleted, which the Wait For
                // below catches. A timeout of -1 lets the process run without a limit.
                others._shell.InitializeDoNotHandleQuotes("cli", _cli, _args);
                others._shell.setWorkingDirectory(others._workingdirectory);
                others._shell.Run(_ba, -1L);
                Common.WaitFor("cli_processcompleted", _ba, this, null);
                state = 5;
                return;
            case 5:
                state = -1;
                // The four event values come in order: success flag, exit code, standard output,
                // standard error.
                _success = (Boolean) result[0];
                _exitcode = (Integer) result[1];
                _stdout = (String) result[2];
                _stderr = (String) result[3];
                Common.LogImpl("", "Success = " + BA.ObjectToString(_success) + "; ExitCode = " + BA.NumberToString(_exitcode), 0);
                Common.LogImpl("", "" + _stdout, 0);
                Common.LogImpl("", "" + _stderr, 0);
                continue;
            default:
                continue;
        }
    }
}
}

/**
 * Kept empty: the completion is consumed by the Wait For in ResumableSub_Run_Command.
 */
public static void _cli_processcompleted(boolean _success, int _exitcode, String _stdout, String _stderr) throws Exception {
}

public static String _save_general_settings() throws Exception {
    statemanager._savesetting("X_Per", BA.NumberToString(_x_per));
    statemanager._savesetting("Y_Per", BA.NumberToString(_y_per));
    statemanager._savesetting("DefaultFolder", _defaultfolder);
    statemanager._savesetting("ExampleShown", BA.ObjectToString(_exampleshown));
    statemanager._savesetting("device_id", _device_id);
    // Flushing writes the saved values out so they can be read back by _load_general_settings.
    statemanager._flushsettings();
    return "";
}

// Scales the bitmap by the given percentages; 0 means 100.
public static B4XViewWrapper.B4XBitmapWrapper _resizebitmap(B4XViewWrapper.B4XBitmapWrapper _bitmap, float _percentx, float _percenty, boolean _keep_aspect_ratio) throws Exception {
    // A zero percentage on either axis leaves that axis unscaled.
    if (_percentx == 0.0F) {
        _percentx = 100.0F;
    }
    if (_percenty == 0.0F) {
        _percenty = 100.0F;
    }
    // For example, 200x100 at 50% and 0 asks for 100x100. Fractional sizes are truncated by the
    // int cast.
    return _bitmap.Resize((int) (_bitmap.getWidth() * _percentx / 100.0), (int) (_bitmap.getHeight() * _percenty / 100.0), _keep_aspect_ratio);
}

// Colors the pads of every net of the component in its own color on both views and returns the pad ids.
public static List _collectpadnets(boolean _clearsearchandfind, int _comp_id) throws Exception {
    // Only nets that are not empty and belong to the given component are listed; each net appears
    // once.
    List _netlist = dbutils._executelist(db._db,
            "SELECT DISTINCT net FROM pads WHERE net <> '' AND comp_id = ?", new String[]{BA.NumberToString(_comp_id)}, 0);
    if (_clearsearchandfind) {
        b4xpages._mainpage()._ziv1._clearhighlights();
        b4xpages._mainpage()._ziv2._clearhighlights();
    }
    // One color per net, index-aligned with _netlist, so net i is drawn in color i.
    List _listcolors = _generatedistinctcolors(_netlist.getSize());
    List _return_pads_id = new List();
    _return_pads_id.Initialize();
    int _lastnet = _netlist.getSize() - 1;
    for (int _i = 0; _i <= _lastnet; _i++) {
        String _curnet = BA.ObjectToString(_netlist.Get(_i));
        int _curcolor = (int) BA.ObjectToNumber(_listcolors.Get(_i));
        // This query filters only by net name, so pads of other components on the same net are
        // colored as well.
        List _padlist = dbutils._executelist(db._db,
                "SELECT id FROM pads WHERE net = ?", new String[]{_curnet}, 0);
        int _lastpad = _padlist.getSize() - 1;
        for (int _i2 = 0; _i2 <= _lastpad; _i2++) {
            int _curid = (int) BA.ObjectToNumber(_padlist.Get(_i2));
            b4xpages._mainpage()._ziv1.showPad(_curcolor, _curid, true, true);
            b4xpages._mainpage()._ziv2.showPad(_curcolor, _curid, true, true);
        }
        // Pad ids from each net are appended in net order, and the combined list is returned.
        _return_pads_id.AddAll(_padlist);
        b4xpages._mainpage()._ziv1._setpadscolor(_padlist, _curcolor);
        b4xpages._mainpage()._ziv2._setpadscolor(_padlist, _curcolor);
    }
    // Redrawing is switched on once, after all pads on both views have been marked.
    b4xpages._mainpage()._ziv1._setredrawing(true);
    b4xpages._mainpage()._ziv2._setredrawing(true);
    return _return_pads_id;
}

// Marks in red the pads whose first corner lies inside the area and stores their ids on the main page.
public static List _highlightpadsinarea(zoomimageview._positiontype _area) throws Exception {
    // The area is half-open: a pad counts when x1 is in [x, x+w) and y1 is in [y, y+h).
    float _right = (float) (_area.x + _area.w);
    float _bottom = (float) (_area.y + _area.h);
    int _color = b4xpages._mainpage()._xui.Color_Red;
    List _padlist = dbutils._executelist(db._db,
            "SELECT id FROM pads WHERE x1 >= '" + BA.NumberToString(_area.x) + "' AND x1 < '"
            + BA.NumberToString(_right) + "' AND y1 >= '" + BA.NumberToString(_area.y) + "' AND y1 < '"
            + BA.NumberToString(_bottom) + "'", (String[]) Common.Null, 0);
    int _lastpad = _padlist.getSize() - 1;
    for (int _i = 0; _i <= _lastpad; _i++) {
        int _curid = (int) BA.ObjectToNumber(_padlist.Get(_i));
        b4xpages._mainpage()._ziv1.showPad(_color, _curid, true, true);
        b4xpages._mainpage()._ziv2.showPad(_color, _curid, true, true);
    }
    // The found ids are also stored on the main page, replacing its previous _list.
    b4xpages._mainpage()._list = _padlist;
    return _padlist;
}

public static String _openbrowser(String _link) throws Exception {
    JavaObject _jo = new JavaObject();
    _jo.InitializeStatic("java.awt.Desktop");
    JavaObject _desktop = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
            _jo.RunMethod("getDesktop", (Object[]) Common.Null));
    // When the desktop does not support BROWSE, the call does nothing and returns without error.
    if (BA.ObjectToBoolean(_desktop.RunMethod("isSupported", new Object[]{"BROWSE"}))) {
        JavaObject _uri = new JavaObject();
        _uri.InitializeNewInstance("java.net.URI", new Object[]{_link});
        _desktop.RunMethod("browse", new Object[]{_uri.getObject()});
    }
    return "";
}

public static String _exec_command(String _command) throws Exception {
    JavaObject _jo = new JavaObject();
    JavaObject _runtime = _jo.InitializeStatic("java.lang.Runtime");
    // Runtime.exec with a single string splits it on whitespace and runs it without a shell, so
    // pipes and redirects are not interpreted; it also does not wait for the process.
    _runtime.RunMethodJO("getRuntime", (Object[]) Common.Null).RunMethod("exec", new Object[]{"" + _command});
    return "";
}

public static String _formatduration(long _milliseconds, boolean _include_milliseconds) throws Exception {
    // For example, 3725500 ms gives 1 hour, (3725.5 − 3600)/60 → 2 minutes, 3725.5 − 3600 − 120 →
    // 5 seconds, with 500 ms left over.
    int _hours = (int) (_milliseconds / 1000.0 / 60.0 / 60.0);
    int _minutes = (int) ((_milliseconds / 1000.0 - _hours * 60 * 60) / 60.0);
    int _seconds = (int) (_milliseconds / 1000.0 - _hours * 60 * 60 - _minutes * 60);
    float _remaining_millis = (float) ((_milliseconds / 1000.0 - _hours * 60 * 60 - _minutes * 60 - _seconds) * 1000.0);
    // Each part is padded to two digits, and hours are not capped at 24, so the example becomes
    // "01:02:05", or "01:02:05.500" when milliseconds are included.
    String _result = Common.NumberFormat2(_hours, 2, 0, 0, false) + ":" + Common.NumberFormat2(_minutes, 2, 0, 0, false) + ":"
            + Common.NumberFormat2(_seconds, 2, 0, 0, false);
    if (_include_milliseconds) {
        _result = _result + "." + Common.NumberFormat2(_remaining_millis, 3, 0, 0, false);
    }
    return _result;
}

// Long messages are logged and shown in full in the main page's long text dialog; the toast points there.
public static String _openlogmessage(String _message) throws Exception {
    int _max_length = 100;
    String _short_message;
    // Messages up to 100 characters go straight to the toast; longer ones are logged in full and
    // shown in the long text dialog.
    if (_message.length() > _max_length) {
        _short_message = _message.substring(0, _max_length);
        Common.LogImpl("", _message, 0);
        b4xmainpage _mp = b4xpages._mainpage();
        _mp._longtexttemplate._initialize(_mp.ba);
        _mp._longtexttemplate._text = _message;
        _mp._dialog._initialize(_mp.ba, _mp._rootview);
        _mp._dialog._showtemplate(_mp._longtexttemplate, "OK", "", "");
        // The recursive call passes a short hint telling the user to see the full text in the log.
        // Being under 100 characters, it ends in the toast branch.
        _openlogmessage("Смотрите полный текст сообщения в логе");
        return "";
    }
    main.toast._show(_message);
    return "";
}

public static String _generateuuid() throws Exception {
    // A random UUID in its 36-character text form.
    return BA.ObjectToString(new JavaObject().InitializeStatic("java.util.UUID")
            .RunMethod("randomUUID", (Object[]) Common.Null));
}
}
