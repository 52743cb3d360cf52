package zalravik.pcbcomparer2;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.FileChooserWrapper;
import anywheresoftware.b4j.objects.Form;
import javafx.scene.image.Image;

public class b4xmainpage extends B4AClass.ImplB4AClass implements BA.SubDelegator {

	public Common __c = null;
	public B4XViewWrapper rootView = null;
	public B4XViewWrapper.XUI xui = null;
	public pad_page padPage = null;
	public aspopupmenu exportPopupMenu = null;
	public List list = null;

	//Модули ============================================================================
	public export_to_altium _export_to_altium = null;
	public export_to_kicad _export_to_kicad = null;
	public others othersModule = null;
	public db database = null;
	public dbutils dbUtils = null;
	public b4xpages pageManager = null;

	public static class _pageposition{
		public boolean IsInitialized;
		public int Left;
		public int Top;
		public int Width;
		public int Height;
		public boolean IsIconified;
		public void Initialize() {
			IsInitialized = true;
			Left = 0;
			Top = 0;
			Width = 0;
			Height = 0;
			IsIconified = false;
		}
		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}

	// Asks for confirmation, then deletes the selected pads together with their components.
	public static class ResumableSub_DeleteSelected_Action extends BA.ResumableSub {
		public ResumableSub_DeleteSelected_Action(b4xmainpage parent) {
			this.parent = parent;
		}
		b4xmainpage parent;
		Object _sf = null;
		int _result = 0;
		int _i = 0;
		int _id = 0;
		int step10;
		int limit10;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

        // Each case is one step of this resumable sub. State 21 is where it resumes after the
        // dialog closes, with the chosen button in result[0].
        while (true) {
			switch (state) {
				case -1:
					return;

				case 0:
					this.state = 1;
					if (true) break;

				case 1:
					this.state = 6;
					// Nothing happens without an open project file or with an empty selection, so
					// the loop below always has at least one id.
					if (parent.database._db_file_path .equals("")) { 
						this.state = 3;
					}
					if (true) break;

				case 3:
					this.state = 6;
					return;

				case 6:
					this.state = 7;
					if (true) break;

				case 7:
					this.state = 12;
					if (parent.list.getSize()==0) { 
						this.state = 9;
					}
					if (true) break;

				case 9:
					this.state = 12;
					return;

				case 12:
					this.state = 13;
					// The pad page is closed before the confirmation dialog is shown.
					parent.pageManager._mainpage().padPage._closepage();
					_sf = parent.xui.Msgbox2Async(ba, BA.NumberToString(parent.list.getSize())+": удалить все выбранные ?","Уверены ?","УДАЛИТЬ","Отмена","", (Image)(parent.__c.Null));
					// Execution leaves here and continues at state 21 once the user answers.
					parent.__c.WaitFor("msgbox_result", ba, this, _sf);
					this.state = 21;
					return;

				case 13:
					this.state = 16;
					if (_result!=parent.xui.DialogResponse_Positive) { 
						this.state = 15;
					}
					if (true) break;

				case 15:
					this.state = 16;
					return;

				case 16:
					this.state = 17;
					parent.__c.LogImpl("71835017","DeleteSelected",0);
					if (true) break;

				case 17:
					this.state = 20;
					step10 = 1;
					// Ids are read from list indices 0 to size-1. For example, three selected ids
					// give i = 0, 1, 2.
					limit10 = (int) (parent.list.getSize()-1);
					_i = (int) (0) ;
					this.state = 22;
					if (true) break;

				case 19:
					this.state = 23;
					_id = (int)(BA.ObjectToNumber(parent.list.Get(_i)));
					// The component is deleted before its pad because the subquery finds comp_id
					// through the pad row. In the reverse order the component would stay in comps.
					parent.database.database .ExecNonQuery("DELETE FROM comps WHERE id = (SELECT comp_id FROM pads WHERE id = '"+BA.NumberToString(_id)+"')");
					parent.database.database .ExecNonQuery("DELETE FROM pads WHERE id = '"+BA.NumberToString(_id)+"'");
					if (true) break;

				case 20:
					this.state = -1;
					// The project is reloaded so the view no longer shows the deleted pads.
					parent.openProject();
					parent.othersModule.showLogMessage("Выбранное удалено");
					if (true) break;

				case 21:
					this.state = 13;
					_result = (Integer) result[0];
					if (true) break;

				case 22:
					this.state = 20;
					if (step10 > 0 && _i <= limit10 || step10 < 0 && _i >= limit10) {
						this.state = 19;
					}
					if (true) break;

				case 23:
					this.state = 22;
					_i = 0 + _i + step10;
					if (true) break;
			}
        }
        }
	}
	public String _exit_action() throws Exception{
		database.closeDatabase();
		__c.ExitApplication();
		return "";
	}
	public String _export_action() throws Exception{
		exportPopupMenu._initialize(ba,rootView,this,"ExportMenu");
		exportPopupMenu._vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv3("Экспорт в САПР:",__c.DipToCurrent((int) (30)));
		exportPopupMenu._vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv0("Altium",0);
		exportPopupMenu._vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv0("KiСad",1);
		exportPopupMenu._setvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1(__c.True);
		exportPopupMenu._setvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv2(__c.True);
		exportPopupMenu._vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv7 = (int) (20);
		exportPopupMenu._vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv0 = exportPopupMenu._vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv7;
		exportPopupMenu._vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv4(rootView,300.0F);
		return "";
	}
	public String _exportmenu_itemclicked(int position,Object tag) throws Exception{
		FileChooserWrapper _fc = null;
		String _s = "";
		String _s2 = "";
		if (database._db_file_path .equals("")) { 
			return "";
		}
		// When no pad has a net, only a message is shown and the export still goes on.
		if (dbUtils._vvvvvvvvvvvvv6(database.database ,"pads","SELECT count(*) FROM pads WHERE net <> ''")==0) { 
			othersModule.showLogMessage("Нет цепей для экспорта");
		}
		_fc = new FileChooserWrapper();
		_fc.Initialize();
		_fc.setInitialDirectory(__c.File.GetFileParent(database._db_file_path ));
		// Exists with an empty name tests the folder itself. A missing folder falls back to the
		// data directory.
		if (__c.File.Exists(_fc.getInitialDirectory(),"")==__c.False) { 
			_fc.setInitialDirectory(othersModule.getDataDirectory());
		}
		_fc.setTitle("Введите имя файла схемы:");
		_fc.setInitialFileName(database._db_file_path );
		_s = "";
		// Positions 0 and 1 match the tags given to the Altium and KiCad items in _export_action.
		switch (BA.switchObjectToInt(position,(Object)(0),(Object)(1))) {
			case 0: {
				_s = _export_to_altium._generatecontent();
				_fc.SetExtensionFilter("Altium .SchDoc file",__c.ArrayToList(new String[]{"*.SchDoc"}));
				break; }
			case 1: {
				_s = _export_to_kicad._generatecontent();
				_fc.SetExtensionFilter("KiСad .kicad_sch file",__c.ArrayToList(new String[]{"*.kicad_sch"}));
				break; }
		}
		_s2 = _fc.ShowSave(pageManager._getnativeparent(this));
		if (_s2.equals("")) { 
			return "";
		}
		// The extension check ignores case, so "board.SCHDOC" is kept as it is, while "board"
		// becomes "board.SchDoc".
		if (position==0) { 
			if (__c.Not(_s2.toLowerCase().endsWith(".schdoc"))) { 
				_s2 = _s2+".SchDoc";}}
		else {
			if (position==1) { 
				if (__c.Not(_s2.toLowerCase().endsWith(".kicad_sch"))) { 
					_s2 = _s2+".kicad_sch";}};
		};
		// With an empty directory, _s2 serves as the full path returned by the chooser.
		__c.File.WriteString("",_s2,_s);
		return "";
	}
	// Without a form a default 400x600 position is returned.
	public _pageposition getFormPosition(Form f) throws Exception{
		JavaObject _jo = null;
		if (f == null) { 
			return createPagePosition((int) (0),(int) (0),__c.DipToCurrent((int) (400)),__c.DipToCurrent((int) (600)),__c.False);
		}
		int _left = (int) f.getWindowLeft();
		int _top = (int) f.getWindowTop();
		int _width = (int) f.getWindowWidth();
		int _height = (int) f.getWindowHeight();
		// The iconified flag is read from the Form's JavaFX stage, taken from its "stage" field.
		_jo = ((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), f)).GetFieldJO("stage");
		return createPagePosition(_left,_top,_width,_height,BA.ObjectToBoolean(_jo.RunMethod("isIconified",(Object[])(__c.Null))));
	}
}
