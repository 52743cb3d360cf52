/*
 * Turns the project's components and exported pads into Altium ASCII schematic text. _readcomps
 * queries comps joined with pads and groups the rows into one list per component. _generatecontent
 * lays each list out as a box with pins on its right, a designator, an optional comment and a net
 * label at every connected pin end, passing text values through _kv. The counter _idx must grow
 * once for every record appended, so that each OWNERINDEX and the header's WEIGHT match the
 * records' positions. The header and sheet record are prepended last because the sheet size
 * depends on the finished layout.
 */
package zalravik.pcbcomparer2;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.FxBA;

public class export_to_altium {
    public static export_to_altium mostCurrent = new export_to_altium();
    public static BA ba;
    static {
        ba = new FxBA("zalravik.pcbcomparer2", "zalravik.pcbcomparer2.export_to_altium", null);
        ba.loadHtSubs(export_to_altium.class);
    }
    public static Common __c = null;
    public static db _database = null;

    public static Class<?> getObject() {
        return export_to_altium.class;
    }

/**
 * Altium ASCII schematic (.SchDoc): a header line, then one "|KEY=VALUE" record per line. Records
 * after the header are indexed from 0 (the sheet), and OWNERINDEX refers to that index. Units are
 * 10 mil, y grows upwards. A pin's connection point is LOCATION plus PINLENGTH in its direction.
 */
public static String  _generatecontent() throws Exception{
java.util.List<java.util.List<String[]>> _comps = null;
java.util.List<String[]> _c = null;
StringBuilder _sb = new StringBuilder();
java.util.Random _rnd = new java.util.Random();
String[] _h = null;
String[] _p = null;
String _uid = "";
int _i = 0;
int _k = 0;
int _n = 0;
// Starts at 1 because index 0 is the sheet record, which is prepended after the loop; at the end
// it equals the number of records that follow the header.
int _idx = 1;
int _owner = 0;
int _x = 0;
int _yb = 0;
int _top = 0;
int _py = 0;
int _base = 100;
int _rowh = 0;
_comps = _readcomps();
for (_i = 0; _i < _comps.size(); _i++) {
_c = _comps.get(_i);
_h = _c.get(0);
_n = _c.size() - 1;
// 8 symbols a row; rows are stacked upwards
if (_i > 0 && _i % 8 == 0) {
_base += _rowh;
_rowh = 0;
}
// Example for the first component with two pins: _x = 100, _yb = 120, _top = 150, so the body
// spans y 120..150, the pins sit at y 140 and 130, and the row height becomes 90.
_x = 100 + (_i % 8) * 250;
_yb = _base + 20;
_top = _yb + _n * 10 + 10;
_rowh = Math.max(_rowh, _n * 10 + 70);
_uid = "";
// Eight random capital letters, drawn again for every component, so two exports of the same
// project differ here.
for (_k = 0; _k < 8; _k++) {
_uid += (char) ('A' + _rnd.nextInt(25));
}
// The component record's own index; every later record of this component names it as OWNERINDEX.
_owner = _idx;
// LIBREFERENCE falls back to the designator when the component has no lib.
_sb.append("|RECORD=1").append(_kv("LIBREFERENCE", _h[2].equals("") ? _h[0] : _h[2]))
        .append("|CURRENTPARTID=1|PARTCOUNT=2|DISPLAYMODECOUNT=1|OWNERPARTID=-1|LOCATION.X=").append(_x)
        .append("|LOCATION.Y=").append(_top).append("|COLOR=128|AREACOLOR=11599871|UNIQUEID=").append(_uid).append("\r\n");
_sb.append("|RECORD=14|OWNERINDEX=").append(_owner).append("|OWNERPARTID=1|LOCATION.X=").append(_x)
        .append("|LOCATION.Y=").append(_yb).append("|CORNER.X=").append(_x + 80).append("|CORNER.Y=").append(_top)
        .append("|COLOR=128|AREACOLOR=11599871|ISSOLID=T\r\n");
// Two indexes at once: the component record and its body rectangle (record 14).
_idx += 2;
// pins on the right edge pointing right (PINCONGLOMERATE 56: rightwards, name and number shown)
for (_k = 1; _k <= _n; _k++) {
_p = _c.get(_k);
// Pin k sits 10 lower than pin k-1, starting 10 below the top, with its LOCATION on the body's
// right edge at _x + 80.
_sb.append("|RECORD=2|OWNERINDEX=").append(_owner).append("|OWNERPARTID=1|ELECTRICAL=4|PINCONGLOMERATE=56|PINLENGTH=20|LOCATION.X=")
        .append(_x + 80).append("|LOCATION.Y=").append(_top - 10 * _k).append(_kv("NAME", _p[1]))
        .append(_kv("DESIGNATOR", _p[0])).append("\r\n");
_idx++;
}
_sb.append("|RECORD=34|OWNERINDEX=").append(_owner).append("|OWNERPARTID=-1|LOCATION.X=").append(_x)
        .append("|LOCATION.Y=").append(_top + 5).append("|COLOR=8388608|FONTID=1|NAME=Designator").append(_kv("TEXT", _h[0])).append("\r\n");
_idx++;
// The comment record, and its _idx step, appear only for a non-empty comment, so the indexes of
// later records stay in line with the lines actually written.
if (!_h[1].equals("")) {
_sb.append("|RECORD=41|OWNERINDEX=").append(_owner).append("|OWNERPARTID=-1|LOCATION.X=").append(_x)
        .append("|LOCATION.Y=").append(_yb - 12).append("|COLOR=8388608|FONTID=1|NAME=Comment").append(_kv("TEXT", _h[1])).append("\r\n");
_idx++;
}
// a net label at each connected pin's outer end
for (_k = 1; _k <= _n; _k++) {
_p = _c.get(_k);
// A pin with no net keeps its pin record but gets no label.
if (_p[2].equals("")) continue;
_py = _top - 10 * _k;
// _x + 100 is the pin's LOCATION.X (_x + 80) plus PINLENGTH 20, the pin's outer end, which is what
// joins the label to the pin. The label has no OWNERINDEX, yet it still takes an index.
_sb.append("|RECORD=25|OWNERPARTID=-1|LOCATION.X=").append(_x + 100).append("|LOCATION.Y=").append(_py)
        .append("|COLOR=128|FONTID=1").append(_kv("TEXT", _p[2])).append("\r\n");
_idx++;
}
}
// Width covers up to 8 columns of 250 plus a margin, but is at least 1150: 3 components give 150 +
// 750 = 900, so 1150. Height is the used rows plus 100, at least 760.
return "|HEADER=Protel for Windows - Schematic Capture Ascii File Version 5.0|WEIGHT=" + _idx + "\r\n"
        + "|RECORD=31|FONTIDCOUNT=1|SIZE1=10|FONTNAME1=Times New Roman|SYSTEMFONT=1|USECUSTOMSHEET=T|CUSTOMX="
        + Math.max(1150, 150 + Math.min(_comps.size(), 8) * 250) + "|CUSTOMY=" + Math.max(760, _base + _rowh + 100)
        + "|CUSTOMXZONES=6|CUSTOMYZONES=4|CUSTOMMARGINWIDTH=20|BORDERON=T|AREACOLOR=16317695"
        + "|SNAPGRIDON=T|SNAPGRIDSIZE=10|VISIBLEGRIDON=T|VISIBLEGRIDSIZE=10|HOTSPOTGRIDON=T|HOTSPOTGRIDSIZE=4\r\n"
        + _sb.toString();
}

/**
 * Components that have exported pads, in designator order. Rows of comps with the same designator
 * are one component, as pad_page matches components by designator; a row without a designator is
 * named "X" and its id. Each list starts with {designator, comment, lib}, followed by
 * {pin number, pad designator, net} per exported pad. The KiCad export reads the project here too.
 */
public static java.util.List<java.util.List<String[]>> _readcomps() throws Exception{
java.util.List<java.util.List<String[]>> _res = new java.util.ArrayList<java.util.List<String[]>>();
anywheresoftware.b4j.objects.SQL.ResultSetWrapper _rs = null;
String _pd = "";
String _num = "";
String _cd = "";
String _last = null;
// Pads with no designator or marked export 'false' are dropped, and the inner join leaves out
// components with no such pad. Sorting by LENGTH before the text gives natural pin order: R1-2 (4
// characters) comes before R1-10 (5).
_rs = db._db.ExecQuery("SELECT IFNULL(NULLIF(c.designator, ''), 'X' || c.id) AS cd, c.comment AS cc, c.lib AS cl, p.designator AS pd, p.net AS pn "
        + "FROM comps c JOIN pads p ON p.comp_id = c.id "
        + "WHERE IFNULL(p.designator, '') <> '' AND IFNULL(p.export, '') <> 'false' "
        + "ORDER BY cd, LENGTH(p.designator), p.designator");
while (_rs.NextRow()) {
_cd = _rs.GetString("cd");
// ORDER BY cd keeps a component's rows together, so a change of cd opens a new list headed by
// {designator, comment, lib}; _last starts null, so the first row always opens one.
if (!_cd.equals(_last)) {
_last = _cd;
_res.add(new java.util.ArrayList<String[]>());
_res.get(_res.size() - 1).add(new String[]{_cd, _nz(_rs.GetString("cc")), _nz(_rs.GetString("cl"))});
}
_pd = _rs.GetString("pd");
// The number is the text after the last '-': R1-2 gives 2, TP1 has no '-' and gives TP1 itself,
// and a designator ending in '-' gives "", which falls back to the whole designator.
_num = _pd.substring(_pd.lastIndexOf('-') + 1);
_res.get(_res.size() - 1).add(new String[]{_num.equals("") ? _pd : _num, _pd, _nz(_rs.GetString("pn"))});
}
_rs.Close();
return _res;
}

/**
 * A NULL column from the query becomes "", so callers can test values with equals.
 */
static String _nz(String _s) {
return _s == null ? "" : _s;
}

// '|' separates fields and a line break ends the record, so neither may appear in a value. Plain
// keys are read in an 8-bit code page: a value with other characters is also given under the
// "%UTF8%" form of its key, which readers take first.
private static String _kv(String _key, String _s) {
// Example: "A|B" becomes "A/B" and yields just "|KEY=A/B". An empty or all-ASCII value passes
// allMatch and gets only the plain key.
String _val = _s.replace('|', '/').replace('\r', ' ').replace('\n', ' ');
return (_val.chars().allMatch(_ch -> _ch < 128) ? "" : "|%UTF8%" + _key + "=" + _val) + "|" + _key + "=" + _val;
}

public static String  _process_globals() throws Exception{
return "";
}
}
