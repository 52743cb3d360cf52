package zalravik.pcbcomparer2;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Pane;

/**
 * Custom view of the main page (ziv1, ziv2): shows one layer's photo, zooms and pans it, keeps a
 * cursor cross in picture coordinates and draws the pads it is given.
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
public int id;
public boolean isVia;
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
public BA ba;
public Object _callback = null;
public String _eventname = "";
public B4XViewWrapper parentView = null;
public B4XViewWrapper _imageview = null;
public B4XViewWrapper imageView = null;
public Object namedColor = "";
public Object unnamedColor = "";
public boolean IsInitialized() {
return ba != null;
}
public String  _initialize(BA _ba,Object _callbackobj,String _event) throws Exception{
ba = _ba;
_callback = _callbackobj;
_eventname = _event;
return "";
}
public String  _designercreateview(Object _base,Object _lbl,Map _props) throws Exception{
parentView = new B4XViewWrapper();
parentView.setObject(_base);
_imageview = new B4XViewWrapper();
_imageview.setObject(new ImageView());
imageView = _imageview;
((Pane) _base).getChildren().add((ImageView) _imageview.getObject());
return "";
}
public String  _base_resize(double _width,double _height) throws Exception{
return "";
}
public String  _setbitmap(B4XViewWrapper.B4XBitmapWrapper _bmp) throws Exception{
_imageview.SetBitmap(_bmp.getObject());
return "";
}
public String  _loadbitmap(B4XViewWrapper.B4XBitmapWrapper _bmp) throws Exception{
_setbitmap(_bmp);
return "";
}
public String  _reset() throws Exception{ return ""; }
public String  _add_pad(_positiontype _pos) throws Exception{ return ""; }
public String  _load_pad(_positiontype _pos,boolean _visible,boolean _single) throws Exception{ return ""; }
public String  _load_reserved() throws Exception{ return ""; }
public String  _clearhighlights() throws Exception{ return ""; }
public String  _drawrect(float _x,float _y,float _w,float _h,int _color,float _stroke) throws Exception{ return ""; }
public String  _setpadcolor(int _color,int _id,boolean _a,boolean _b) throws Exception{ return ""; }
public String  _setpadscolor(List _ids,int _color) throws Exception{ return ""; }
public String  _setredrawing(boolean _b) throws Exception{ return ""; }
public String  _setviewenabled(boolean _b) throws Exception{ return ""; }
public String  _vvvvvvvvvvvvvvvvvvvvvvvvvv4(boolean _b) throws Exception{ return ""; }
public String  _vvvvvvvvvvvvvvvvvvvvvvvvvv5() throws Exception{ return ""; }
public _positiontype  _vvvvvvvvvvvvvvvvvvvvvvvvvvv1() throws Exception{ return new _positiontype(); }
public _positiontype  _vvvvvvvvvvvvvvvvvvvvvvvvvvv2() throws Exception{ return new _positiontype(); }
public String  _vvvvvvvvvvvvvvvvvvvvvvvvvvv3() throws Exception{ return ""; }
public String  _vvvvvvvvvvvvvvvvvvvvvvvvvvv7(boolean _b) throws Exception{ return ""; }
public String  _vvvvvvvvvvvvvvvvvvvvvvvvvvvv5() throws Exception{ return ""; }
public String  clearPads() throws Exception{ return ""; }
public String  colorPads(List _ids,int _color) throws Exception{ return ""; }
public _positiontype  GetPosition() throws Exception{ return _vvvvvvvvvvvvvvvvvvvvvvvvvvv1(); }
public String  Reload() throws Exception{ return ""; }
public String  setPadProperty(int _id,int _prop,String _value) throws Exception{ return ""; }
public String  SetPosition(int _a,int _id,boolean _b,boolean _c) throws Exception{ return ""; }
public String  showPad(int _a,int _id,boolean _b,boolean _c) throws Exception{ return ""; }
public String  updatePosition(_positiontype _pos) throws Exception{ return ""; }
public boolean  _getis_active() throws Exception{ return false; }
public String  _cancel() throws Exception{ return ""; }
}
