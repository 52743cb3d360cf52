/*
 * Keeps a single module-wide SQLite connection for PCB comparison data and converts images to and
 * from JPEG blobs stored in it. _process_globals must run first so that _db exists, and
 * _opendatabase closes any previous connection, opens the file, creates the comps, pads, lib and
 * layers tables and upgrades the schema version. _loadimage and _saveimage read and write an image
 * column by row id, going through _bytestobitmap and _bitmaptobytes.
 */
package zalravik.pcbcomparer2;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.FxBA;

import b4j.example.cssutils;
import b4j.example.dateutils;

public class db {
    public static db mostCurrent = new db();
    public static BA ba;
    static {
        ba = new FxBA("zalravik.pcbcomparer2", "zalravik.pcbcomparer2.db", null);
        ba.loadHtSubs(db.class);
        if (ba.getClass().getName().endsWith("ShellBA")) {
            ba.raiseEvent2(null, true, "SHELL", false);
            ba.raiseEvent2(null, true, "CREATE", true, "zalravik.pcbcomparer2.db", ba);
        }
    }
    public static Common __c = null;
    /**
     * Path of the currently opened database file, set only by _opendatabase when it gets a
     * non-empty path.
     */
    public static String _db_file_path = "";
    public static anywheresoftware.b4j.objects.SQL _db = null;
    /**
     * Schema version read from the open database; a value of 1 is raised to 2 after the layers
     * columns are added.
     */
    public static int _dbversion = 0;
    public static cssutils _cssutils = null;
    public static dateutils _dateutils = null;
    public static main _main = null;
    public static export_to_altium _export_to_altium = null;
    public static export_to_kicad _export_to_kicad = null;
    public static others _others = null;
    public static dbutils _dbutils = null;
    public static statemanager _statemanager = null;
    public static b4xpages _pages = null;
    public static b4xcollections _b4xcollections = null;
    public static httputils2service _httputils2service = null;
    public static xuiviewsutils _xuiviewsutils = null;

    public static Class<?> getObject() {
        return db.class;
    }


    /**
     * Wraps the bytes in an input stream, decodes them into a JavaFX Image, then wraps that image
     * as a B4XBitmap; an empty or undecodable array is left to the Image loader to handle.
     */
    public static anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _bytestobitmap(byte[] _bytearray) throws Exception{
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _ir = null;
anywheresoftware.b4j.objects.ImageViewWrapper.ImageWrapper _i = null;
_ir = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
_ir.InitializeFromBytesArray(_bytearray,(int) (0),_bytearray.length);
_i = new anywheresoftware.b4j.objects.ImageViewWrapper.ImageWrapper();
_i.Initialize2((java.io.InputStream)(_ir.getObject()));
return (anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper(), (javafx.scene.image.Image)(_i.getObject())));
}
public static String  _closedatabase() throws Exception{
// Closes only an initialized connection, so calling this with nothing open does nothing.
if (_db.IsInitialized()) { 
_db.Close();};
return "";
}
public static byte[]  _bitmaptobytes(anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _i,int _quality) throws Exception{
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _os = null;
_os = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
// Starts with an initial size of 0 and lets the array-backed stream grow as the JPEG is written.
_os.InitializeToBytesArray((int) (0));
_i.WriteToStream((java.io.OutputStream)(_os.getObject()),_quality,"JPEG");
// The stream is closed before ToBytesArray so the returned array holds the finished JPEG.
_os.Close();
return _os.ToBytesArray();
}
/**
 * Returns True after the schema is ensured, or False for an empty path; an empty path still closes
 * the current database first.
 */
public static boolean  _opendatabase(String _filepath) throws Exception{
anywheresoftware.b4a.objects.collections.Map _dicfields = null;
_dicfields = new anywheresoftware.b4a.objects.collections.Map();
// закрываем базу, если была открыта
_closedatabase();
if ((_filepath).equals("") == false) { 
_db_file_path = _filepath;
if (_db.IsInitialized()==__c.False) { 
// The True argument lets SQLite create the file when it does not exist yet.
_db.InitializeSQLite("",_db_file_path,__c.True);};
if (_db.IsInitialized()==__c.True) { 
_dbversion = _dbutils._getdbversion(_db);
__c.LogImpl("716777235","DB ver.: "+BA.NumberToString(_dbversion),0);};
_dicfields.Initialize();
_dicfields.Put((Object)("id"),(Object)(_dbutils._db_integer));
_dicfields.Put((Object)("designator"),(Object)(_dbutils._db_text));
_dicfields.Put((Object)("comment"),(Object)(_dbutils._db_text));
_dicfields.Put((Object)("lib"),(Object)(_dbutils._db_text));
_dicfields.Put((Object)("shape"),(Object)(_dbutils._db_text));
// Each _createtable call reuses _dicfields after re-initializing it, so one table's columns never
// leak into the next table's definition.
_dbutils._createtable(_db,"comps",_dicfields,"id");
_dicfields.Initialize();
_dicfields.Put((Object)("id"),(Object)(_dbutils._db_integer));
_dicfields.Put((Object)("designator"),(Object)(_dbutils._db_text));
_dicfields.Put((Object)("comp_id"),(Object)(_dbutils._db_integer));
_dicfields.Put((Object)("net"),(Object)(_dbutils._db_text));
_dicfields.Put((Object)("x1"),(Object)(_dbutils._db_real));
_dicfields.Put((Object)("y1"),(Object)(_dbutils._db_real));
_dicfields.Put((Object)("visible1"),(Object)(_dbutils._db_integer));
_dicfields.Put((Object)("x2"),(Object)(_dbutils._db_real));
_dicfields.Put((Object)("y2"),(Object)(_dbutils._db_real));
_dicfields.Put((Object)("visible2"),(Object)(_dbutils._db_integer));
_dicfields.Put((Object)("export"),(Object)(_dbutils._db_text));
_dbutils._createtable(_db,"pads",_dicfields,"id");
_dicfields.Initialize();
_dicfields.Put((Object)("id"),(Object)(_dbutils._db_integer));
_dicfields.Put((Object)("name"),(Object)(_dbutils._db_text));
_dbutils._createtable(_db,"lib",_dicfields,"id");
_dicfields.Initialize();
_dicfields.Put((Object)("id"),(Object)(_dbutils._db_integer));
_dicfields.Put((Object)("name"),(Object)(_dbutils._db_text));
_dicfields.Put((Object)("img"),(Object)(_dbutils._db_blob));
_dicfields.Put((Object)("rotation"),(Object)(_dbutils._db_real));
_dicfields.Put((Object)("curx1"),(Object)(_dbutils._db_real));
_dicfields.Put((Object)("cury1"),(Object)(_dbutils._db_real));
_dicfields.Put((Object)("curx2"),(Object)(_dbutils._db_real));
_dicfields.Put((Object)("cury2"),(Object)(_dbutils._db_real));
_dbutils._createtable(_db,"layers",_dicfields,"id");
// версия 1 устарела: добавляем недостающие колонки в layers
if (_dbversion==1) { 
// A failing ALTER (for example, a column that already exists) is only recorded with
// setLastException, and the version is still moved to 2.
try { 
_db.ExecNonQuery("ALTER TABLE layers ADD COLUMN rotation REAL");
_db.ExecNonQuery("ALTER TABLE layers ADD COLUMN curx1 REAL");
_db.ExecNonQuery("ALTER TABLE layers ADD COLUMN cury1 REAL");
_db.ExecNonQuery("ALTER TABLE layers ADD COLUMN curx2 REAL");
_db.ExecNonQuery("ALTER TABLE layers ADD COLUMN cury2 REAL");
 } 
catch (Exception e) {
			ba.setLastException(e); };
_dbversion = (int) (2);
 };
// Writes the version back on every open, so a file read as version 1 is stored as 2, while other
// values are stored unchanged.
_dbutils._setdbversion(_db,_dbversion);
return __c.True;
 }else {
return __c.False;
 }
}
/**
 * Returns an image wrapper around null when id is not positive, the table or field name is blank,
 * the row is missing or the blob is empty; otherwise it returns the decoded blob.
 */
public static anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper  _loadimage(anywheresoftware.b4j.objects.SQL _mobj_db,String _table,String _field_image,long _id) throws Exception{
String _query = "";
long _imgsize = 0L;
anywheresoftware.b4j.objects.SQL.ResultSetWrapper _rset = null;
anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _b = null;
_query = "";
_imgsize = 0L;
_rset = new anywheresoftware.b4j.objects.SQL.ResultSetWrapper();
_b = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper();
// пока пустое изображение
_b = (anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper(), (javafx.scene.image.Image)(__c.Null));
if (_id>0 && (_table.trim()).equals("") == false && (_field_image.trim()).equals("") == false) { 
// IFNULL turns a NULL image into 0, so a null result here can only mean that no row has this id.
_query = "SELECT IFNULL("+_field_image+", 0) FROM "+_table+" WHERE id = ?";
// наличие записи и размер блоба проверяются по базе модуля
if (_db.ExecQuerySingleResult2(_query,anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{BA.NumberToString(_id)}))== null) { 
return _b;
 };
_query = "SELECT IFNULL(LENGTH("+_field_image+"), 0) FROM "+_table+" WHERE id = ?";
// The single result comes back as a string and is parsed through double, e.g. "2048" becomes 2048
// bytes.
_imgsize = (long)(Double.parseDouble(_db.ExecQuerySingleResult2(_query,anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{BA.NumberToString(_id)}))));
if (_imgsize>0) { 
_query = "SELECT "+_field_image+" FROM "+_table+" WHERE id = ? LIMIT 1";
// The blob itself is read through the caller's connection, and LIMIT 1 keeps at most one row.
_rset = _mobj_db.ExecQuery2(_query,anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{BA.NumberToString(_id)}));
if (_rset.NextRow()) { 
_b = _bytestobitmap(_rset.GetBlob(_field_image));
 };
// The result set is closed whether or not a row was found.
_rset.Close();
 };
 };
return _b;
}
public static String  _process_globals() throws Exception{
_db_file_path = "";
// Creates an uninitialized SQL object; _closedatabase and _opendatabase depend on it existing
// before their IsInitialized checks.
_db = new anywheresoftware.b4j.objects.SQL();
_dbversion = (int) (0);
return "";
}
/**
 * Always returns True when no exception is thrown; SQL or encoding errors propagate to the caller.
 */
public static boolean  _saveimage(anywheresoftware.b4j.objects.ImageViewWrapper.ImageWrapper _pict,anywheresoftware.b4j.objects.SQL _mobj_db,String _table,String _field_image,int _id) throws Exception{
anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _img = null;
byte[] _pictb = null;
int _count = 0;
String _query = "";
_img = (anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper(), (javafx.scene.image.Image)(_pict.getObject())));
// байтовое представление картинки в JPEG
_pictb = _bitmaptobytes(_img,(int) (80));
// Counts rows with this id to choose between an insert and an update.
_count = (int) (Double.parseDouble(_mobj_db.ExecQuerySingleResult("SELECT count(*) FROM "+_table+" WHERE id = '"+BA.NumberToString(_id)+"'")));
if (_count==0) { 
// The insert sets only the image column, passing the bytes as a bound parameter.
_query = "INSERT INTO "+_table+" ("+_field_image+") VALUES (?)";
_mobj_db.ExecNonQuery2(_query,anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_pictb)}));
 }else {
// With a row present, both the bytes and the id are bound as parameters.
_query = "UPDATE "+_table+" SET "+_field_image+" = ? WHERE id = ?";
_mobj_db.ExecNonQuery2(_query,anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_pictb),(Object)(_id)}));
 };
return __c.True;
}
}
