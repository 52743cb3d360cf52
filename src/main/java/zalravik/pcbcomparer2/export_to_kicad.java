/*
 * Writes the same components as the Altium export as a single KiCad schematic S-expression. The
 * component lists come from export_to_altium._readcomps. For each one, _generatecontent appends a
 * library symbol to _lib, and a placed instance with its properties, pins and net labels to _sch.
 * It then wraps both in the header, paper size and sheet instances once the layout's extent is
 * known. _mm turns grid steps into millimetre text, and _q quotes strings.
 */
package zalravik.pcbcomparer2;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.FxBA;

public class export_to_kicad {
    public static export_to_kicad mostCurrent = new export_to_kicad();
    public static BA ba;
    static {
        ba = new FxBA("zalravik.pcbcomparer2", "zalravik.pcbcomparer2.export_to_kicad", null);
        ba.loadHtSubs(export_to_kicad.class);
    }
    public static Common __c = null;
    public static db _database = null;

    public static Class<?> getObject() {
        return export_to_kicad.class;
    }

/**
 * KiCad schematic (.kicad_sch, version 20250114 as KiCad 9 writes it; later versions read it too).
 * Positions are counted in grid steps of 1.27 mm; the sheet's y grows downwards, a library
 * symbol's y grows upwards. A pin's (at) is its connection point, and a local label joins the pin
 * it sits on.
 */
public static String  _generatecontent() throws Exception{
java.util.List<java.util.List<String[]>> _comps = null;
java.util.List<String[]> _c = null;
StringBuilder _lib = new StringBuilder();
StringBuilder _sch = new StringBuilder();
// The sheet's uuid, also reused as the path in every symbol's instances entry.
String _root = java.util.UUID.randomUUID().toString();
String _font = "(effects (font (size 1.27 1.27))";
String[] _h = null;
String[] _p = null;
String _name = "";
int _i = 0;
int _k = 0;
int _n = 0;
int _x = 0;
int _y = 0;
int _top = 20;
int _rowh = 0;
_comps = export_to_altium._readcomps();
for (_i = 0; _i < _comps.size(); _i++) {
_c = _comps.get(_i);
_h = _c.get(0);
_n = _c.size() - 1;
// Every component gets its own library symbol P1, P2, ..., so two components with the same lib
// still each get a symbol with exactly their own pins.
_name = "P" + (_i + 1);
// 6 symbols a row; rows are stacked downwards
if (_i > 0 && _i % 6 == 0) {
_top += _rowh;
_rowh = 0;
}
// Columns are 48 steps apart. Example: the first component with two pins is placed at (20, 20) and
// makes the row 2*2 + 10 = 14 steps tall.
_x = 20 + (_i % 6) * 48;
_y = _top;
_rowh = Math.max(_rowh, 2 * _n + 10);
// library symbol: a 12 x 2(n+1) body, pins on its right side pointing back at it (180)
_lib.append("  (symbol \"pcb:").append(_name).append("\"\n    (symbol \"").append(_name)
        .append("_1_1\"\n      (rectangle (start 0 0) (end ").append(_mm(12)).append(" ").append(_mm(-2 * _n - 2))
        .append(") (stroke (width 0.254) (type default)) (fill (type background)))\n");
for (_k = 1; _k <= _n; _k++) {
_p = _c.get(_k);
// Pin k is at library point (14, -2k), pointing at 180, so its 2.54 mm line (2 steps) runs back to
// the body's right edge at x = 12; y is negative because library y grows upwards.
_lib.append("      (pin passive line (at ").append(_mm(14)).append(" ").append(_mm(-2 * _k)).append(" 180) (length 2.54) (name ")
        .append(_q(_p[1])).append(" ").append(_font).append(")) (number ").append(_q(_p[0])).append(" ").append(_font).append(")))\n");
}
_lib.append("    )\n  )\n");
// placed symbol; field positions are sheet coordinates
_sch.append("(symbol (lib_id \"pcb:").append(_name).append("\") (at ").append(_mm(_x)).append(" ").append(_mm(_y))
        .append(" 0) (unit 1) (uuid \"").append(java.util.UUID.randomUUID().toString()).append("\")\n");
_sch.append("  (property \"Reference\" ").append(_q(_h[0])).append(" (at ").append(_mm(_x)).append(" ").append(_mm(_y - 1))
        .append(" 0) ").append(_font).append(" (justify left bottom)))\n");
// One step below the body, whose bottom edge lies at y + 2n + 2.
_sch.append("  (property \"Value\" ").append(_q(_h[1])).append(" (at ").append(_mm(_x)).append(" ").append(_mm(_y + 2 * _n + 3))
        .append(" 0) ").append(_font).append(" (justify left top)))\n");
for (_k = 1; _k <= _n; _k++) {
_sch.append("  (pin ").append(_q(_c.get(_k)[0])).append(" (uuid \"").append(java.util.UUID.randomUUID().toString()).append("\"))\n");
}
_sch.append("  (instances (project \"\" (path \"/").append(_root).append("\" (reference ").append(_q(_h[0]))
        .append(") (unit 1))))\n)\n");
// a label at each connected pin's end
for (_k = 1; _k <= _n; _k++) {
_p = _c.get(_k);
if (_p[2].equals("")) continue;
// Library point (14, -2k) lands at sheet point (x + 14, y + 2k) once y is flipped. For the first
// component's pin 1 that is (34, 22) steps, written as 43.18 27.94.
_sch.append("(label ").append(_q(_p[2])).append(" (at ").append(_mm(_x + 14)).append(" ").append(_mm(_y + 2 * _k))
        .append(" 0) ").append(_font).append(" (justify left bottom)) (uuid \"").append(java.util.UUID.randomUUID().toString()).append("\"))\n");
}
}
// Paper is at least 234 x 166 steps. Six or more components give 40 + 6*48 = 328 steps of width;
// fewer keep 234. Height is the used rows plus 20.
return "(kicad_sch (version 20250114) (generator \"pcb_export\")\n(uuid \"" + _root + "\")\n"
        + "(paper \"User\" " + _mm(Math.max(234, 40 + Math.min(_comps.size(), 6) * 48)) + " " + _mm(Math.max(166, _top + _rowh + 20)) + ")\n"
        + "(lib_symbols\n" + _lib.toString() + ")\n"
        + _sch.toString()
        + "(sheet_instances (path \"/\" (page \"1\")))\n)\n";
}

// grid steps of 1.27 mm, written with a dot whatever the locale
private static String _mm(int _g) {
// Locale.ROOT keeps the decimal dot where the default locale would write a comma. Example: 34
// steps give "43.18".
return String.format(java.util.Locale.ROOT, "%.2f", _g * 1.27);
}

// a quoted S-expression string
private static String _q(String _s) {
// Backslashes are doubled before quotes are escaped, since the other order would double the
// backslash added for each quote. Example: a"b becomes "a\"b".
return "\"" + _s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
}

public static String  _process_globals() throws Exception{
return "";
}
}
