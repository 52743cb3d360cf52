/*
 * All zoom and pan state lives in _scale, _offx and _offy, and every on-screen place is derived
 * from them. Handlers and public calls change that state and then call _layout, which sizes the
 * picture and moves pad nodes, the cursor and the selection to match. Pads are kept in _pads by
 * id, each with an optional JavaFX node on _padlayer that _drawpad rebuilds; _load_pad only stores
 * a pad. _initialize must run before _designercreateview, whose nodes and handlers use the map and
 * positions it creates. Mouse and wheel handlers act only while a fitted picture is shown.
 */
package zalravik.pcbcomparer2;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import java.util.LinkedHashMap;
import javafx.animation.Animation;
import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.event.Event;
import javafx.event.EventType;
import javafx.scene.Group;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.ScrollEvent;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.shape.Line;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Font;
import javafx.scene.text.Text;
import javafx.util.Duration;

/**
 * Custom view of the main page (ziv1, ziv2): shows one layer's photo, zooms it with the wheel around
 * the mouse and pans it by dragging, keeps a blinking cursor cross at a picture point (under the mouse,
 * or where a click put it while the cursor page is open), draws the pads
 * it is given and a Shift+drag selection rectangle. Picture points are fractions (0..1) of the
 * picture's width and height; on screen a point is offx + fraction * picture width * scale.
 * Events on the page: Changed(pos), Click(pos), RightClick(pos), Selected(rect).
 */
public class zoomimageview {
/** A position in picture coordinates (CurX, CurY as fractions of the picture), or a rectangle (x, y, w, h). */
public static class _positiontype{
public boolean IsInitialized;
public double CurX;
public double CurY;
public double x;
public double y;
public double w;
public double h;
public double x2;
public double y2;
/**
 * A pad id: set by callers of _load_pad, and by _mouseposition to the pad under the mouse, with 0
 * for none.
 */
public int id;
public boolean isVia;
/**
 * Zeroes every field. _base_mousepressed relies on this to clear the previous drag's w and h.
 */
public void Initialize() {
IsInitialized = true;
CurX = 0;
CurY = 0;
x = 0;
y = 0;
w = 0;
h = 0;
x2 = 0;
y2 = 0;
id = 0;
isVia = false;
}
@Override
public String toString() {
return BA.TypeToString(this, false);
}}
/** A pad on this layer: its place (fractions of the picture), how it is drawn, and its node. */
public static class _padtype{
public boolean IsInitialized;
public int id;
public double CurX;
public double CurY;
public boolean Visible;
public boolean SingleSided;
public int Color;
public boolean Highlighted;
public int HighlightColor;
/**
 * Null while the pad is hidden or not yet drawn; _layout and _padat skip such pads.
 */
public Group Node;
public void Initialize() {
IsInitialized = true;
id = 0;
CurX = 0;
CurY = 0;
Visible = true;
SingleSided = false;
Color = 0;
Highlighted = false;
HighlightColor = 0;
Node = null;
}
@Override
public String toString() {
return BA.TypeToString(this, false);
}}
/**
 * Lets event methods throw checked exceptions; _on catches them through _run.
 */
private interface EventSub<T extends Event> {
void run(T e) throws Exception;
}
/**
 * Set by _initialize; IsInitialized reports whether that has happened.
 */
public BA ba;
public Object _callback = null;
public String _eventname = "";
public B4XViewWrapper parentView = null;
public B4XViewWrapper _imageview = null;
// the pad colors (ARGB): pads with a name, and pads without one (vias)
public Object namedColor = "";
public Object unnamedColor = "";
// the color that showPad's color 0 stands for
public int _highlightcolor = 0;
public Pane _base = null;
public ImageView _iv = null;
public Pane _overlay = null;
public Group _padlayer = null;
public Group _drawlayer = null;
public Group _cursornode = null;
public Rectangle _selnode = null;
public Timeline _blink = null;
public LinkedHashMap<Integer, _padtype> _pads = null;
/**
 * View pixels per picture pixel. It stays 0 until a picture is fitted, and _haspicture is false
 * until then, which keeps the fraction conversions from dividing by zero.
 */
public double _scale = 0;
/**
 * View position of the picture's top-left corner.
 */
public double _offx = 0;
public double _offy = 0;
/**
 * Picture fractions. Moved by mouse moves, updatePosition and showPad.
 */
public _positiontype _cursor = null;
// the last selection, and the one being drawn
public _positiontype _selrect = null;
public _positiontype _drawing = null;
public boolean _selvisible = false;
public boolean _is_active = false;
/**
 * Picture fraction where the Shift-press began; the rectangle being drawn always has this point as
 * a corner.
 */
public double _anchorx = 0;
public double _anchory = 0;
// 0: no drag, 1: panning, 2: drawing a selection
public int _dragmode = 0;
/**
 * The last mouse point, in view pixels, while panning; each drag step moves the offset by the
 * change since this point.
 */
public double _lastx = 0;
public double _lasty = 0;
/**
 * Checked by move, press, click and wheel handlers only, so a drag already under way still runs
 * after the view is disabled.
 */
public boolean _enabled = true;
public boolean IsInitialized() {
return ba != null;
}
/**
 * Fresh pad map, cursor and selection records, so calling _initialize again forgets all pads and
 * positions.
 */
public String  _class_globals() throws Exception{
namedColor = (Object) 0xFF1E90FF;
unnamedColor = (Object) 0xFFFFB000;
_highlightcolor = 0xFFFF00FF;
_pads = new LinkedHashMap<>();
_cursor = new _positiontype();
_cursor.Initialize();
_selrect = new _positiontype();
_selrect.Initialize();
_drawing = new _positiontype();
_drawing.Initialize();
return "";
}
public String  _initialize(BA _ba,Object _callbackobj,String _event) throws Exception{
_class_globals();
ba = _ba;
_callback = _callbackobj;
_eventname = _event;
return "";
}
/**
 * Builds the scene once: the clip keeps a zoomed picture inside the view, and unmanaged children
 * keep the layout and size that _layout gives them instead of being resized by the pane.
 */
public String  _designercreateview(Object _base1,Object _lbl,Map _props) throws Exception{
_base = (Pane) _base1;
parentView = new B4XViewWrapper();
parentView.setObject(_base);
_base.setStyle("-fx-background-color: #2b2b2b;");
Rectangle _clip = new Rectangle();
_clip.widthProperty().bind(_base.widthProperty());
_clip.heightProperty().bind(_base.heightProperty());
_base.setClip(_clip);
_iv = new ImageView();
_iv.setManaged(false);
_imageview = new B4XViewWrapper();
_imageview.setObject(_iv);
_padlayer = new Group();
_drawlayer = new Group();
_selnode = new Rectangle();
_selnode.setFill(Color.rgb(30, 144, 255, 0.15));
_selnode.setStroke(Color.DODGERBLUE);
_selnode.getStrokeDashArray().addAll(6.0, 4.0);
_selnode.setVisible(false);
// The ring's stroke is the one the blink timer reads to choose the next color for all five shapes.
Circle _ring = new Circle(9, Color.TRANSPARENT);
_ring.setStrokeWidth(2);
_cursornode = new Group(_ring, new Line(-16, 0, -5, 0), new Line(5, 0, 16, 0), new Line(0, -16, 0, -5), new Line(0, 5, 0, 16));
_cursornode.getChildren().forEach(n -> ((javafx.scene.shape.Shape) n).setStroke(Color.RED));
_cursornode.setVisible(false);
// Later children are drawn on top: drawn rectangles lowest, then the selection, the pads, and the
// cursor above all.
_overlay = new Pane(_drawlayer, _selnode, _padlayer, _cursornode);
_overlay.setManaged(false);
// The overlay ignores the mouse, so pads and the cursor never take events meant for the view.
_overlay.setMouseTransparent(true);
_base.getChildren().addAll(_iv, _overlay);
// the cursor blinks red and yellow
_blink = new Timeline(new KeyFrame(Duration.millis(400), e -> {
// setStroke stores the very Color constants, so the identity test with Color.RED toggles reliably.
Color _c = _ring.getStroke() == Color.RED ? Color.YELLOW : Color.RED;
_cursornode.getChildren().forEach(n -> ((javafx.scene.shape.Shape) n).setStroke(_c));
}));
_blink.setCycleCount(Animation.INDEFINITE);
_blink.play();
// Handlers on _base also receive events from its children, with coordinates relative to _base.
_on(MouseEvent.MOUSE_MOVED, this::_base_mousemoved);
_on(MouseEvent.MOUSE_PRESSED, this::_base_mousepressed);
_on(MouseEvent.MOUSE_DRAGGED, this::_base_mousedragged);
_on(MouseEvent.MOUSE_RELEASED, this::_base_mousereleased);
_on(MouseEvent.MOUSE_CLICKED, this::_base_mouseclicked);
_on(ScrollEvent.SCROLL, this::_base_scroll);
// a new size fits the picture again, as Base_Resize does
_base.widthProperty().addListener((o, a, b) -> _run(() -> _base_resize(_base.getWidth(), _base.getHeight())));
_base.heightProperty().addListener((o, a, b) -> _run(() -> _base_resize(_base.getWidth(), _base.getHeight())));
// the picture may be replaced through _imageview too: the first one is fitted, later ones keep the zoom
_iv.imageProperty().addListener((o, a, b) -> _run(() -> { if (a == null) _reset(); else _layout(); }));
return "";
}
/**
 * Each handler runs through _run, so an exception is printed instead of escaping into the JavaFX
 * event dispatch.
 */
private <T extends Event> void _on(EventType<T> _type, EventSub<T> _sub) {
_base.addEventHandler(_type, e -> _run(() -> _sub.run(e)));
}
/**
 * Prints and swallows any exception; the caller carries on as if the step had finished.
 */
private void _run(Callable0 _r) {
try {
_r.run();
} catch (Exception e) {
BA.printException(e, true);
}
}
private interface Callable0 {
void run() throws Exception;
}
public boolean  _haspicture() throws Exception{
// The conversion methods below divide by the picture size and _scale, so callers check this first.
return _iv.getImage() != null && _iv.getImage().getWidth() > 0 && _iv.getImage().getHeight() > 0 && _scale > 0;
}
/** Picture fraction -> view pixel and back. */
public double  _toviewx(double _fx) throws Exception{
// Example: picture 1000 px wide, _scale 0.5, _offx 100: fraction 0.2 maps to 100 + 0.2*1000*0.5 =
// 200, and _topicturex(200) = (200 - 100) / 500 = 0.2 again.
return _offx + _fx * _iv.getImage().getWidth() * _scale;
}
public double  _toviewy(double _fy) throws Exception{
return _offy + _fy * _iv.getImage().getHeight() * _scale;
}
public double  _topicturex(double _vx) throws Exception{
return (_vx - _offx) / (_iv.getImage().getWidth() * _scale);
}
public double  _topicturey(double _vy) throws Exception{
return (_vy - _offy) / (_iv.getImage().getHeight() * _scale);
}
/** Fits the whole picture into the view's own current size, centered (the page passes its whole size). */
public String  _base_resize(double _width,double _height) throws Exception{
// Example: view 800 x 600 and picture 1600 x 800 give _scale = min(0.5, 0.75) = 0.5, _offx = 0 and
// _offy = (600 - 400) / 2 = 100, so the picture is centred vertically.
Image _img = _iv.getImage();
// Without a picture the old scale and offset stay, and _layout hides the picture and overlay.
if (_img != null && _img.getWidth() > 0 && _img.getHeight() > 0) {
_scale = Math.min(_base.getWidth() / _img.getWidth(), _base.getHeight() / _img.getHeight());
_offx = (_base.getWidth() - _img.getWidth() * _scale) / 2;
_offy = (_base.getHeight() - _img.getHeight() * _scale) / 2;
}
_layout();
return "";
}
public String  _reset() throws Exception{
return _base_resize(_base.getWidth(), _base.getHeight());
}
/** Places the picture, the pads, the cursor and the selection for the current zoom and offset. */
public String  _layout() throws Exception{
// Everything is hidden while there is no fitted picture; positions are recomputed in full on every
// call.
boolean _has = _haspicture();
_iv.setVisible(_has);
_overlay.setVisible(_has);
if (!_has) return "";
_iv.setFitWidth(_iv.getImage().getWidth() * _scale);
_iv.setFitHeight(_iv.getImage().getHeight() * _scale);
_iv.setLayoutX(_offx);
_iv.setLayoutY(_offy);
for (_padtype _p : _pads.values()) {
if (_p.Node != null) { _p.Node.setLayoutX(_toviewx(_p.CurX)); _p.Node.setLayoutY(_toviewy(_p.CurY)); }
}
// Once a picture shows, the cursor is always shown, at its stored fractions.
_cursornode.setVisible(true);
_cursornode.setLayoutX(_toviewx(_cursor.CurX));
_cursornode.setLayoutY(_toviewy(_cursor.CurY));
// While a drag is active the rectangle being drawn is shown; otherwise the last selection, and
// only if _selvisible is set.
_positiontype _r = _is_active ? _drawing : _selrect;
_selnode.setVisible(_is_active || _selvisible);
_selnode.setX(_toviewx(_r.x));
_selnode.setY(_toviewy(_r.y));
_selnode.setWidth(_r.w * _iv.getImage().getWidth() * _scale);
_selnode.setHeight(_r.h * _iv.getImage().getHeight() * _scale);
return "";
}
/** Shows a new or edited picture and keeps the pads. */
public String  _setbitmap(B4XViewWrapper.B4XBitmapWrapper _bmp) throws Exception{
// The image listener keeps the current zoom when a picture was already shown, and fits it when
// there was none.
_imageview.SetBitmap(_bmp.getObject());
return "";
}
/** Shows the picture of a project being opened: the old pads and selection go, the picture is fitted. */
public String  _loadbitmap(B4XViewWrapper.B4XBitmapWrapper _bmp) throws Exception{
// Unlike _setbitmap, this fits the picture even when one was already shown.
_clear(true);
_selvisible = false;
_imageview.SetBitmap(_bmp.getObject());
_reset();
return "";
}
/** Forgets all pads. */
public String  _clear(boolean _b) throws Exception{
// Removes the pad nodes too, since _layout and _drawpad only touch pads still in the map.
_pads.clear();
_padlayer.getChildren().clear();
return "";
}
/** Clears the picture. */
public String  _clearimage() throws Exception{
// Pads stay in the map; _layout hides them along with the picture.
_is_active = false;
_selvisible = false;
_imageview.SetBitmap(null);
_layout();
return "";
}
public String  _setviewenabled(boolean _b) throws Exception{
_enabled = _b;
return "";
}
/** Adds a pad without drawing it; visible = drawn on this layer, singleSided = a via seen on this side only. */
public String  _load_pad(_positiontype _pos,boolean _visible,boolean _single) throws Exception{
// A pad with the same id replaces the old one, and the old node is taken off the layer; the new
// pad has no node until _drawpad or Reload.
_padtype _p = new _padtype();
_p.Initialize();
_p.id = _pos.id;
_p.CurX = _pos.CurX;
_p.CurY = _pos.CurY;
_p.Visible = _visible;
_p.SingleSided = _single;
// Vias get unnamedColor, other pads namedColor.
_p.Color = (int) BA.ObjectToNumber(_pos.isVia ? unnamedColor : namedColor);
_padtype _old = _pads.put(_p.id, _p);
if (_old != null && _old.Node != null) _padlayer.getChildren().remove(_old.Node);
return "";
}
/** Draws the loaded pads and ends the loading. */
public String  _load_reserved() throws Exception{
// Also re-enables the mouse and wheel handlers.
_enabled = true;
return Reload();
}
/** Adds one new pad and draws it; it has no name yet. */
public String  _add_pad(_positiontype _pos) throws Exception{
// The color is forced to unnamedColor whatever isVia says, since a new pad has no name.
_load_pad(_pos, true, false);
_pads.get(_pos.id).Color = (int) BA.ObjectToNumber(unnamedColor);
_drawpad(_pads.get(_pos.id));
return "";
}
/** (Re)builds the node of one pad: a circle and its id, thicker in the highlight color when highlighted. */
public String  _drawpad(_padtype _p) throws Exception{
// The old node is always removed first, so a hidden pad is left with no node and cannot be found
// by _padat.
if (_p.Node != null) _padlayer.getChildren().remove(_p.Node);
_p.Node = null;
if (!_p.Visible) return "";
Color _c = _color(_p.Highlighted ? _p.HighlightColor : _p.Color);
// Single-sided pads are small filled dots (radius 3); others are rings of radius 6, or 8 with a
// thicker stroke when highlighted.
Circle _dot = new Circle(_p.SingleSided ? 3 : (_p.Highlighted ? 8 : 6), _p.SingleSided ? _c : Color.TRANSPARENT);
_dot.setStroke(_c);
_dot.setStrokeWidth(_p.Highlighted ? 3 : 1.5);
Text _label = new Text(8, -7, String.valueOf(_p.id));
_label.setFont(Font.font(10));
_label.setFill(_c);
_p.Node = new Group(_dot, _label);
_padlayer.getChildren().add(_p.Node);
// Without a picture the node stays unplaced until the next _layout.
if (_haspicture()) { _p.Node.setLayoutX(_toviewx(_p.CurX)); _p.Node.setLayoutY(_toviewy(_p.CurY)); }
return "";
}
/**
 * Splits an ARGB int: 0xFF1E90FF gives red 30, green 144, blue 255 and opacity 1.0. The unsigned
 * shift and the mask keep alpha in 0..255 although such ints are negative.
 */
public static Color _color(int _argb) {
return Color.rgb((_argb >> 16) & 255, (_argb >> 8) & 255, _argb & 255, ((_argb >>> 24) & 255) / 255.0);
}
/** The id of the drawn pad nearest to the view point, within 8 pixels; 0 if none. */
public int  _padat(double _vx,double _vy) throws Exception{
// Starts at the 8 pixel limit and keeps the closest drawn pad. With <=, a later pad at equal
// distance wins over an earlier one.
int _id = 0;
double _best = 8;
for (_padtype _p : _pads.values()) {
if (_p.Node == null) continue;
double _d = Math.hypot(_toviewx(_p.CurX) - _vx, _toviewy(_p.CurY) - _vy);
if (_d <= _best) { _best = _d; _id = _p.id; }
}
return _id;
}
/** A new position of the mouse: picture fractions, offset inside the ImageView and the pad under it. */
public _positiontype  _mouseposition(MouseEvent _e) throws Exception{
_positiontype _pos = new _positiontype();
_pos.Initialize();
_pos.CurX = _topicturex(_e.getX());
_pos.CurY = _topicturey(_e.getY());
// x and y are view-pixel offsets from the picture's top-left corner, not fractions.
_pos.x = _e.getX() - _iv.getLayoutX();
_pos.y = _e.getY() - _iv.getLayoutY();
_pos.id = _padat(_e.getX(), _e.getY());
return _pos;
}
/**
 * Moves the cursor under the mouse and raises Changed with the full position, including the pad
 * under it.
 */
public void  _base_mousemoved(MouseEvent _e) throws Exception{
// while the cursor page is open, the cursor stays where a click put it
if (!_enabled || !_haspicture() || others._issecondpanelvisible()) return;
_positiontype _pos = _mouseposition(_e);
_cursor.CurX = _pos.CurX;
_cursor.CurY = _pos.CurY;
_layout();
ba.raiseEvent(this, _eventname + "_changed", _pos);
}
public void  _base_mousepressed(MouseEvent _e) throws Exception{
// the view takes the keyboard focus, so that keys (Esc) reach the page's key handler
_base.requestFocus();
// Cleared on every press, so a right or disabled press never continues an earlier drag.
_dragmode = 0;
if (!_enabled || !_haspicture() || _e.getButton() != MouseButton.PRIMARY) return;
_lastx = _e.getX();
_lasty = _e.getY();
if (!_e.isShiftDown()) {
_dragmode = 1;
return;
}
_dragmode = 2;
_is_active = true;
// Tells the main page which of its views is drawing the selection.
b4xpages._mainpage()._drawing_src = this;
_anchorx = _topicturex(_e.getX());
_anchory = _topicturey(_e.getY());
// Clears the previous rectangle's size before the anchor becomes its corner.
_drawing.Initialize();
_drawing.x = _anchorx;
_drawing.y = _anchory;
_layout();
}
public void  _base_mousedragged(MouseEvent _e) throws Exception{
if (_dragmode == 1) {
// Panning moves the offset by the mouse's change since the last event, so the picture point under
// the mouse follows it.
_offx += _e.getX() - _lastx;
_offy += _e.getY() - _lasty;
_lastx = _e.getX();
_lasty = _e.getY();
_layout();
} else if (_dragmode == 2 && _is_active) {
double _fx = _topicturex(_e.getX()), _fy = _topicturey(_e.getY());
// Normalizes a drag in any direction: anchor 0.6 and mouse 0.4 give x 0.4 and w 0.2.
_drawing.x = Math.min(_anchorx, _fx);
_drawing.y = Math.min(_anchory, _fy);
_drawing.w = Math.abs(_fx - _anchorx);
_drawing.h = Math.abs(_fy - _anchory);
_layout();
}
}
public void  _base_mousereleased(MouseEvent _e) throws Exception{
// A Shift-click without movement has zero size: it selects nothing and the previous selection
// stays.
boolean _selected = _dragmode == 2 && _is_active && _drawing.w > 0 && _drawing.h > 0;
if (_dragmode == 2) _is_active = false;
_dragmode = 0;
if (_selected) {
_selrect = _copy(_drawing);
_selvisible = true;
}
_layout();
// Listeners get a copy, so changing it cannot alter the stored selection.
if (_selected) ba.raiseEvent(this, _eventname + "_selected", _copy(_selrect));
}
public void  _base_mouseclicked(MouseEvent _e) throws Exception{
// A press followed by a drag is not a click, so panning or drawing never raises Click.
if (!_enabled || !_haspicture() || !_e.isStillSincePress()) return;
if (_e.getButton() == MouseButton.PRIMARY && others._issecondpanelvisible()) updatePosition(_mouseposition(_e));
else if (_e.getButton() == MouseButton.PRIMARY) ba.raiseEvent(this, _eventname + "_click", _mouseposition(_e));
else if (_e.getButton() == MouseButton.SECONDARY) ba.raiseEvent(this, _eventname + "_rightclick", _mouseposition(_e));
}
/** The wheel zooms around the mouse: the picture point under it stays under it. */
public void  _base_scroll(ScrollEvent _e) throws Exception{
if (!_enabled || !_haspicture() || _e.getDeltaY() == 0) return;
double _fx = _topicturex(_e.getX()), _fy = _topicturey(_e.getY());
// 1.25 and 0.8 are inverses, so one step in and one step out return to the same scale.
_scale = _scale * (_e.getDeltaY() > 0 ? 1.25 : 0.8);
// Example: _scale 1, _offx 0, mouse at x 200, picture width 1000: fraction 0.2, new _scale 1.25,
// _offx = 200 - 0.2*1000*1.25 = -50, and _toviewx(0.2) = -50 + 250 = 200, still under the mouse.
_offx = _e.getX() - _fx * _iv.getImage().getWidth() * _scale;
_offy = _e.getY() - _fy * _iv.getImage().getHeight() * _scale;
_layout();
}
/**
 * Copies only the rectangle fields; CurX, CurY and id come back as 0.
 */
public static _positiontype  _copy(_positiontype _r) {
_positiontype _c = new _positiontype();
_c.Initialize();
_c.x = _r.x;
_c.y = _r.y;
_c.w = _r.w;
_c.h = _r.h;
return _c;
}
/** Draws a rectangle on the overlay, in view pixels. */
public String  _drawrect(float _x,float _y,float _w,float _h,int _color,float _stroke) throws Exception{
// The rectangle is fixed in view pixels: _layout does not move it when the picture is zoomed or
// panned.
Rectangle _r = new Rectangle(_x, _y, _w, _h);
_r.setFill(Color.TRANSPARENT);
_r.setStroke(_color(_color));
_r.setStrokeWidth(_stroke);
_drawlayer.getChildren().add(_r);
return "";
}
/** Highlight: color 0 = the default highlight color; add = False clears the other highlights and moves the cursor to the pad, in the middle of the view. */
public String  showPad(int _color,int _id,boolean _highlight,boolean _add) throws Exception{
if (!_add) _clearhighlights();
_padtype _p = _pads.get(_id);
if (_p == null) return "";
_p.Highlighted = _highlight;
_p.HighlightColor = _color == 0 ? _highlightcolor : _color;
_drawpad(_p);
if (!_add && _haspicture()) {
_cursor.CurX = _p.CurX;
_cursor.CurY = _p.CurY;
// Puts the pad at the view's centre: example, view 800 wide, pad at 0.25 of a 1000 px picture,
// _scale 1: _offx = 400 - 250 = 150.
_offx = _base.getWidth() / 2 - _p.CurX * _iv.getImage().getWidth() * _scale;
_offy = _base.getHeight() / 2 - _p.CurY * _iv.getImage().getHeight() * _scale;
_layout();
}
return "";
}
public String  _setpadscolor(List _ids,int _color) throws Exception{
// Adds highlights without clearing the ones already shown, and without moving the cursor.
for (int _i = 0; _i < _ids.getSize(); _i++) showPad(_color, (int) BA.ObjectToNumber(_ids.Get(_i)), true, true);
return "";
}
public String  _clearhighlights() throws Exception{
// Only highlighted pads are rebuilt.
for (_padtype _p : _pads.values()) {
if (_p.Highlighted) { _p.Highlighted = false; _drawpad(_p); }
}
return "";
}
/** Redraws the pads. */
public String  Reload() throws Exception{
// Hidden pads lose their nodes; visible ones get new nodes with their current color and highlight.
for (_padtype _p : _pads.values()) _drawpad(_p);
return "";
}
public String  _setredrawing(boolean _b) throws Exception{
if (_b) Reload();
return "";
}
/** Property 0: shown ("true"/"false"); 1: color. */
public String  setPadProperty(int _id,int _prop,String _value) throws Exception{
// An unknown id is ignored; any other property number only redraws the pad.
_padtype _p = _pads.get(_id);
if (_p == null) return "";
if (_prop == 0) _p.Visible = BA.ObjectToBoolean(_value);
if (_prop == 1) _p.Color = (int) BA.ObjectToNumber(_value);
_drawpad(_p);
return "";
}
/** The cursor's place. */
public _positiontype  _getposition() throws Exception{
// A new record, so callers cannot move the cursor through it.
_positiontype _pos = new _positiontype();
_pos.Initialize();
_pos.CurX = _cursor.CurX;
_pos.CurY = _cursor.CurY;
return _pos;
}
/** Moves the cursor to pos without raising Changed. */
public String  updatePosition(_positiontype _pos) throws Exception{
// Also used by the click handler while the cursor page is open.
_cursor.CurX = _pos.CurX;
_cursor.CurY = _pos.CurY;
_layout();
return "";
}
/** The last selection rectangle. */
public _positiontype  _getselection() throws Exception{
return _copy(_selrect);
}
/** Shows here the rectangle selected in the other view (the page keeps it in _croprect). */
public String  _showcroprect() throws Exception{
// The page's rectangle is in picture fractions, so it lands on the same picture area in this view.
_selrect = _copy(b4xpages._mainpage()._croprect);
_selvisible = true;
_layout();
return "";
}
/** Shows or hides the selection rectangle. */
public String  _setselectionvisible(boolean _visible) throws Exception{
_selvisible = _visible;
_layout();
return "";
}
/** True while a selection is being drawn. */
public boolean  _getis_active() throws Exception{
return _is_active;
}
/** Drops the selection being drawn (Esc) and clears the selection rectangle. */
public String  _cancel() throws Exception{
// Also ends any drag under way, so further drag events do nothing until the next press.
_is_active = false;
_dragmode = 0;
_selvisible = false;
_layout();
return "";
}
}
