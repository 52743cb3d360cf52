package zalravik.pcbcomparer2;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4j.objects.ImageViewWrapper;
import anywheresoftware.b4j.objects.SQL;
import javafx.scene.image.Image;

/**
 * Page class holding the two zoom views, the list of selected pad ids and the crop rectangle
 * shared by its actions.
 */
public class b4xmainpage extends B4AClass.ImplB4AClass implements BA.SubDelegator {

    public Common __c = null;
    public B4XViewWrapper.XUI _xui = null;
    public zoomimageview _ziv1 = null;
    public zoomimageview _ziv2 = null;
    public pad_page _padpage = null;
    public List _list = null;
    public zoomimageview._positiontype _croprect = null;
    public others _othersmodule = null;
    public db _database = null;
    public dbutils _dbutils = null;
    public b4xpages _b4xpages = null;

    /**
     * Resumable body of the crop action. Each case of resume is one step, state -1 ends it, and a
     * return outside -1 pauses until the framework calls resume again.
     */
    public static class ResumableSub_CropOutSelection_Action extends BA.ResumableSub {
        b4xmainpage parent;

        public ResumableSub_CropOutSelection_Action(b4xmainpage parent) {
            this.parent = parent;
        }

        Object _sf = null;
        int _result = 0;
        B4XViewWrapper.B4XBitmapWrapper _img1 = null;
        zoomimageview._positiontype _oldsize = null;
        B4XViewWrapper.B4XBitmapWrapper _newimg1 = null;
        B4XViewWrapper.B4XBitmapWrapper _img2 = null;
        B4XViewWrapper.B4XBitmapWrapper _newimg2 = null;
        List _l = null;
        int _i = 0;
        int _id = 0;
        int _num = 0;
        SQL.ResultSetWrapper _cursor_pads = null;
        float _x1 = 0.0F;
        float _y1 = 0.0F;
        float _x2 = 0.0F;
        float _y2 = 0.0F;
        int step31;
        int limit31;
        int step38;
        int limit38;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        continue;
                    case 1:
                        // no project opened
                        state = 6;
                        // An empty path stops the action here, before any dialog is shown.
                        if (db._db_file_path.equals("")) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 6;
                        return;
                    case 6:
                        state = 7;
                        continue;
                    case 7:
                        // nothing selected and no crop rectangle
                        state = 12;
                        // The action goes on if either a selection exists or the rectangle has
                        // both sides non-zero.
                        if (parent._list.getSize() == 0
                                && (parent._croprect.w == 0.0 || parent._croprect.h == 0.0)) {
                            state = 9;
                        }
                        continue;
                    case 9:
                        state = 12;
                        return;
                    case 12:
                        state = 13;
                        // The pad page is closed before the confirmation dialog opens.
                        b4xpages._getmainpage()._padpage._closepage();
                        _sf = B4XViewWrapper.XUI.Msgbox2Async(ba,
                                "\u041e\u0431\u0440\u0435\u0437\u0430\u0442\u044c \u0432\u044b\u0434\u0435\u043b\u0435\u043d\u0438\u0435 ?",
                                "\u0423\u0432\u0435\u0440\u0435\u043d\u044b ?",
                                "\u041e\u0411\u0420\u0415\u0417\u0410\u0422\u042c",
                                "\u041e\u0442\u043c\u0435\u043d\u0430", "", (Image) Common.Null);
                        // WaitFor resumes this object with the dialog result in result[0]; state
                        // 32 is where that result is read.
                        Common.WaitFor("msgbox_result", ba, this, _sf);
                        state = 32;
                        return;
                    case 32:
                        state = 13;
                        _result = (Integer) result[0];
                        continue;
                    case 13:
                        // -1 is the positive dialog response
                        state = 16;
                        if (_result != -1) {
                            state = 15;
                        }
                        continue;
                    case 15:
                        state = 16;
                        return;
                    case 16:
                        {
                            state = 17;
                            Common.LogImpl("71900553", "CutOutSelection", 0);
                            _img1 = new B4XViewWrapper.B4XBitmapWrapper();
                            _img1 = parent._ziv1._imageview.GetBitmap();
                            _oldsize = new zoomimageview._positiontype();
                            _oldsize.Initialize();
                            // The crop rectangle is held as fractions of the image size, so each
                            // side is scaled by the bitmap's pixel size. For example, width 1000
                            // and x 0.25 give 250.
                            _oldsize.x = _img1.getWidth() * parent._croprect.x;
                            _oldsize.y = _img1.getHeight() * parent._croprect.y;
                            _oldsize.w = _img1.getWidth() * parent._croprect.w;
                            _oldsize.h = _img1.getHeight() * parent._croprect.h;
                            _newimg1 = new B4XViewWrapper.B4XBitmapWrapper();
                            // The int casts truncate toward zero, so 250.7 becomes pixel 250.
                            _newimg1 = _img1.Crop((int) _oldsize.x, (int) _oldsize.y, (int) _oldsize.w,
                                    (int) _oldsize.h);
                            parent._ziv1._imageview.SetBitmap(_newimg1.getObject());
                            ImageViewWrapper.ImageWrapper wrapper = (ImageViewWrapper.ImageWrapper) AbsObjectWrapper.ConvertToWrapper(
                                    new ImageViewWrapper.ImageWrapper(), (Image) _newimg1.getObject());
                            // Each cropped bitmap is shown first and then saved, so the database
                            // holds the same image as the view.
                            db._saveimage(wrapper, db._database, "layers", "img", 1);
                            _img2 = new B4XViewWrapper.B4XBitmapWrapper();
                            _img2 = parent._ziv2._imageview.GetBitmap();
                            // _oldsize is rebuilt from the second image and keeps these values for
                            // the pad conversion below.
                            _oldsize = new zoomimageview._positiontype();
                            _oldsize.Initialize();
                            _oldsize.x = _img2.getWidth() * parent._croprect.x;
                            _oldsize.y = _img2.getHeight() * parent._croprect.y;
                            _oldsize.w = _img2.getWidth() * parent._croprect.w;
                            _oldsize.h = _img2.getHeight() * parent._croprect.h;
                            _newimg2 = new B4XViewWrapper.B4XBitmapWrapper();
                            _newimg2 = _img2.Crop((int) _oldsize.x, (int) _oldsize.y, (int) _oldsize.w,
                                    (int) _oldsize.h);
                            parent._ziv2._imageview.SetBitmap(_newimg2.getObject());
                            ImageViewWrapper.ImageWrapper wrapper1 = (ImageViewWrapper.ImageWrapper) AbsObjectWrapper.ConvertToWrapper(
                                    new ImageViewWrapper.ImageWrapper(), (Image) _newimg2.getObject());
                            db._saveimage(wrapper1, db._database, "layers", "img", 2);
                            _l = new List();
                            // Builds the list of all pad ids; the selected ones are removed below,
                            // and the rest get deleted.
                            _l = dbutils._querylist(db._database, "SELECT id FROM pads", (String[]) Common.Null, 0);
                            continue;
                        }
                    case 17:
                        // keep the selected pads, drop all others
                        state = 24;
                        step31 = 1;
                        // With an empty selection the limit is -1 and the loop body never runs.
                        limit31 = parent._list.getSize() - 1;
                        _i = 0;
                        state = 33;
                        continue;
                    case 19:
                        state = 20;
                        _id = (int) BA.ObjectToNumber(parent._list.Get(_i));
                        // The lookup converts the id to a string because it is matched against the
                        // entries returned by the query.
                        _num = _l.IndexOf(BA.NumberToString(_id));
                        continue;
                    case 20:
                        state = 23;
                        if (_num > -1) {
                            state = 22;
                        }
                        continue;
                    case 22:
                        state = 23;
                        // Removal shifts only later entries of _l, and this loop walks _list, so
                        // no index here is skipped.
                        _l.RemoveAt(_num);
                        continue;
                    case 23:
                        state = 34;
                        continue;
                    case 24:
                        state = 27;
                        step38 = 1;
                        // The limit is taken after the removals, so only unselected ids are
                        // visited.
                        limit38 = _l.getSize() - 1;
                        _i = 0;
                        state = 35;
                        continue;
                    case 26:
                        state = 36;
                        _id = (int) BA.ObjectToNumber(_l.Get(_i));
                        // The component is deleted first because its id is found through the pad
                        // row, which the next statement removes.
                        db._database.ExecNonQuery("DELETE FROM comps WHERE id = (SELECT comp_id FROM pads WHERE id = '"
                                + BA.NumberToString(_id) + "')");
                        db._database.ExecNonQuery("DELETE FROM pads WHERE id = '" + BA.NumberToString(_id) + "'");
                        continue;
                    case 27:
                        state = 28;
                        _cursor_pads = new SQL.ResultSetWrapper();
                        // Runs after the deletions, so only the kept pads are rescaled.
                        _cursor_pads = db._database.ExecQuery("SELECT DISTINCT id, x1, y1, x2, y2 FROM pads");
                        continue;
                    case 28:
                        state = 31;
                        if (_cursor_pads.NextRow()) {
                            state = 30;
                        }
                        continue;
                    case 30:
                        // convert pad coordinates to the cropped image
                        state = 28;
                        _id = _cursor_pads.GetInt("id");
                        // Stored coordinates are fractions of the image. They go to pixels, are
                        // shifted by the crop origin and are divided by the crop size. For
                        // example, 0.5 with width 1000, origin 250 and width 500 gives (500 - 250)
                        // / 500 = 0.5.
                        _x1 = (float) Double.parseDouble(_cursor_pads.GetString("x1"));
                        _x1 = (float) (_x1 * _img1.getWidth());
                        _x1 = (float) (_x1 - _oldsize.x);
                        _x1 = (float) (_x1 / _oldsize.w);
                        _y1 = (float) Double.parseDouble(_cursor_pads.GetString("y1"));
                        _y1 = (float) (_y1 * _img1.getHeight());
                        _y1 = (float) (_y1 - _oldsize.y);
                        _y1 = (float) (_y1 / _oldsize.h);
                        _x2 = (float) Double.parseDouble(_cursor_pads.GetString("x2"));
                        _x2 = (float) (_x2 * _img1.getWidth());
                        _x2 = (float) (_x2 - _oldsize.x);
                        _x2 = (float) (_x2 / _oldsize.w);
                        _y2 = (float) Double.parseDouble(_cursor_pads.GetString("y2"));
                        _y2 = (float) (_y2 * _img1.getHeight());
                        _y2 = (float) (_y2 - _oldsize.y);
                        _y2 = (float) (_y2 / _oldsize.h);
                        // Values are written back as strings, matching how they were read with
                        // GetString.
                        db._database.ExecNonQuery("UPDATE pads SET x1 = '" + BA.NumberToString(_x1) + "', y1 = '"
                                + BA.NumberToString(_y1) + "', x2 = '" + BA.NumberToString(_x2) + "', y2 = '"
                                + BA.NumberToString(_y2) + "' WHERE id = '" + BA.NumberToString(_id) + "'");
                        continue;
                    case 31:
                        state = -1;
                        // Clearing the bitmap wrappers drops this object's references to the
                        // images before the project is reopened.
                        _img1 = (B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                                new B4XViewWrapper.B4XBitmapWrapper(), (Image) Common.Null);
                        _newimg1 = (B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                                new B4XViewWrapper.B4XBitmapWrapper(), (Image) Common.Null);
                        _img2 = (B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                                new B4XViewWrapper.B4XBitmapWrapper(), (Image) Common.Null);
                        _newimg2 = (B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                                new B4XViewWrapper.B4XBitmapWrapper(), (Image) Common.Null);
                        _cursor_pads.Close();
                        // Reopening comes after every image save and pad update, so it reads the
                        // cropped state.
                        parent._openproject();
                        others._showlogmessage("\u041e\u0431\u0440\u0435\u0437\u0430\u043d\u043e");
                        continue;
                    case 33:
                        state = 24;
                        // The generated form of a for loop from 0 to limit31 with step 1.
                        if (step31 > 0 && _i <= limit31 || step31 < 0 && _i >= limit31) {
                            state = 19;
                        }
                        continue;
                    case 34:
                        state = 33;
                        _i = 0 + _i + step31;
                        continue;
                    case 35:
                        state = 27;
                        // The same loop form over the remaining unselected ids.
                        if (step38 > 0 && _i <= limit38 || step38 < 0 && _i >= limit38) {
                            state = 26;
                        }
                        continue;
                    case 36:
                        state = 35;
                        _i = 0 + _i + step38;
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Starts the resumable sub with no result; it runs until its first wait or its end.
     */
    public void _deleteselected_action() throws Exception {
        new ResumableSub_DeleteSelected_Action(this).resume(ba, null);
    }
}
