package zalravik.pcbcomparer2;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4j.objects.MenuItemWrapper;

public class b4xmainpage extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    public MenuItemWrapper.MenuBarWrapper _menubar1 = null;

    /**
     * Saved window bounds plus the iconified flag. IsInitialized is false until Initialize runs.
     */
    public static class _pageposition {
        public boolean IsInitialized;
        public int Left;
        public int Top;
        public int Width;
        public int Height;
        public boolean IsIconified;

        /**
         * Resets every field, so an instance that is initialized again loses its earlier bounds.
         */
        public void Initialize() {
            this.IsInitialized = true;
            this.Left = 0;
            this.Top = 0;
            this.Width = 0;
            this.Height = 0;
            this.IsIconified = false;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    // Rebuilds the main menu bar: File, Edit (with submenus), View and Help.
    public String buildMenus() throws Exception {
        Object objectPreviousFindWrapper = null;
        Object objectPreviousFindWrapper2 = null;
        Object objectPreviousFindWrapper3 = null;
        Object objectPreviousFindWrapper4 = null;
        Object objectPreviousFindWrapper5 = null;
        Object objectPreviousFindWrapper6 = null;
        Object objectPreviousFindWrapper7 = null;
        // Clearing first lets this method run again without doubling the menus.
        this._menubar1.getMenus().Clear();
        MenuItemWrapper.MenuWrapper menuWrapper = new MenuItemWrapper.MenuWrapper();
        menuWrapper.Initialize(this.ba, "Файл", "");
        List list = menuWrapper.getMenuItems();
        // Items appear in array order, and the two separators split the menu into three groups.
        List listToList = Common.ArrayToList(new Object[]{createMenuItem("Новый проект", "New_project", new String[]{"Ctrl", "N"}).getObject(), createMenuItem("Открыть", "Open_project", new String[]{"Ctrl", "O"}).getObject(), createMenuItem("Сохранить как", "SaveAs_project", new String[0]).getObject(), createMenuItem("Закрыть проект", "Close_project", new String[0]).getObject(), createSeparatorMenuItem().getObject(), createMenuItem("Экспорт в САПР", "Export", new String[0]).getObject(), createSeparatorMenuItem().getObject(), createMenuItem("Выход", "Exit", new String[0]).getObject()});
        list.AddAll(listToList);
        MenuItemWrapper.MenuWrapper menuWrapper2 = new MenuItemWrapper.MenuWrapper();
        menuWrapper2.Initialize(this.ba, "Правка", "");
        MenuItemWrapper.MenuWrapper menuWrapper3 = new MenuItemWrapper.MenuWrapper();
        menuWrapper3.Initialize(this.ba, "Проект", "");
        List list2 = menuWrapper3.getMenuItems();
        List list3 = Common.ArrayToList(new Object[]{createMenuItem("Загрузить слой 1 (верх)", "LoadPicture1", new String[0]).getObject(), createMenuItem("Загрузить слой 2 (низ)", "LoadPicture2", new String[0]).getObject(), createMenuItem("Синхронизация слоев", "SyncPictures", new String[]{"Ctrl", "P"}).getObject(), createMenuItem("Удалить все цепи", "RemoveAllNets", new String[0]).getObject()});
        list2.AddAll(list3);
        MenuItemWrapper.MenuWrapper menuWrapper4 = new MenuItemWrapper.MenuWrapper();
        menuWrapper4.Initialize(this.ba, "Курсоры", "");
        List list4 = menuWrapper4.getMenuItems();
        List listToList2 = Common.ArrayToList(new Object[]{createMenuItem("Синхронизация курсоров", "SyncCursors", new String[]{"Ctrl", "Q"}).getObject(), createMenuItem("Сброс позиции курсоров", "ResetCursors", new String[0]).getObject()});
        list4.AddAll(listToList2);
        MenuItemWrapper.MenuWrapper menuWrapper5 = new MenuItemWrapper.MenuWrapper();
        menuWrapper5.Initialize(this.ba, "Выделение", "");
        List list5 = menuWrapper5.getMenuItems();
        List listToList3 = Common.ArrayToList(new Object[]{createMenuItem("Удалить выделенные контакты", "DeleteSelected", new String[0]).getObject(), createMenuItem("Обрезать выделение", "CropOutSelection", new String[0]).getObject()});
        list5.AddAll(listToList3);
        MenuItemWrapper.MenuWrapper menuWrapper6 = new MenuItemWrapper.MenuWrapper();
        menuWrapper6.Initialize(this.ba, "Вид", "");
        menuWrapper6.getMenuItems().Add(createMenuItem("Увидеть всё", "ViewAll", new String[]{"Ctrl", "A"}).getObject());
        MenuItemWrapper.MenuWrapper menuWrapper7 = new MenuItemWrapper.MenuWrapper();
        menuWrapper7.Initialize(this.ba, "Помощь", "");
        List list6 = menuWrapper7.getMenuItems();
        list6.Add(createMenuItem("Инструкция", "Help", new String[]{"F1"}).getObject());
        menuWrapper7.getMenuItems().Add(createMenuItem("Регистрация", "Register", new String[0]).getObject());
        // These submenus are filled before being nested, so Edit holds the three submenus followed
        // by the single item added after them.
        menuWrapper2.getMenuItems().Add(menuWrapper3.getObject());
        menuWrapper2.getMenuItems().Add(menuWrapper4.getObject());
        menuWrapper2.getMenuItems().Add(menuWrapper5.getObject());
        menuWrapper2.getMenuItems().Add(createMenuItem("Контакты", "Pads", new String[0]).getObject());
        // Top-level order is File, Edit, View, Help. The three inner menus are not added here
        // because they already sit inside Edit.
        this._menubar1.getMenus().AddAll(Common.ArrayToList(new Object[]{menuWrapper.getObject(), menuWrapper2.getObject(), menuWrapper6.getObject(), menuWrapper7.getObject()}));
        return "";
    }

    /**
     * Always returns an initialized instance. The arguments are stored as given, with no range or
     * sign check, so zero or negative sizes pass through.
     */
    public _pageposition createPagePosition(int Left, int Top, int Width, int Height, boolean IsIconified) throws Exception {
        Object objectPreviousFindWrapper = null;
        _pageposition _pageposition = new _pageposition();
        _pageposition.Initialize();
        _pageposition.Left = Left;
        _pageposition.Top = Top;
        _pageposition.Width = Width;
        _pageposition.Height = Height;
        _pageposition.IsIconified = IsIconified;
        return _pageposition;
    }

    /**
     * The resumable sub starts at once. This handler returns as soon as the sub first waits, and
     * its remaining steps run later.
     */
    public void _cropoutselection_action() throws Exception {
        new ResumableSub_CropOutSelection_Action(this).resume(this.ba, null);
    }
}
