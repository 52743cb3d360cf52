package zalravik.pcbcomparer2;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.JFX;

public class b4xmainpage extends B4AClass.ImplB4AClass implements BA.SubDelegator{

	public anywheresoftware.b4a.keywords.Common __c = null;
	public zalravik.pcbcomparer2.long_text _longtextpage = null;
	public zalravik.pcbcomparer2.main _main = null;
	public zalravik.pcbcomparer2.others _others = null;
	public zalravik.pcbcomparer2.b4xpages _pages = null;
	
// Builds the usage instructions, shows them on the long text page and copies the device id to the clipboard.
public String _help_action() throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper sb = null;
sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
sb.Initialize();
// Each step ends with two CRLFs, leaving a blank line between steps; the second list below uses a
// single CRLF, so its lines stay adjacent.
sb.Append("0. Internet-соединение обязательно требуется для работы приложения.").Append(__c.CRLF).Append(__c.CRLF);
sb.Append("1. Приготовьте 2 фотографии - изображения обеих сторон печатной платы. Зеркалируйте одну из них (к примеру, нижнюю) чтобы отверстия совпадали с обеих сторон").Append(__c.CRLF).Append(__c.CRLF);
sb.Append("2. Создайте новый проект с этими двумя фото: вся информация будет в одном файле .pcc2").Append(__c.CRLF).Append(__c.CRLF);
// The doubled backslash in the Java literal yields one backslash in the shown menu path.
sb.Append("3. Синхронизируйте положение фотографий между собой (и курсоров, если необходимо при дальнейшей работе), см. меню Проект\\Синхронизация курсоров (Курсоры): положение фотографий (и курсоров) должны быть такими, чтобы верхние и нижние объекты (к примеру, сквозные отверстия) максимально точно совпадали с обеих сторон при попадании на них моргающих круглых курсоров").Append(__c.CRLF).Append(__c.CRLF);
sb.Append("4. Добавьте контакт (правая кнопка мыши), кликните его и введите информацию: задайте имя (с номером, например, R5-1), придумайте имя цепи, введите имя компонента (R5), к которому контакт принадлежит. Если контакт без имени - это переходное отверстие если видно с обеих сторон (или просто метка цепи, если с одной стороны), которое не экспортируется в схему").Append(__c.CRLF).Append(__c.CRLF);
// The two single quotes are shown literally as written.
sb.Append("5. Добавьте все контакты печатной платы аналогично, соединяя их соответствующими именами цепей, ''прозванивая'' соединения с помощью тестера (мультиметра)").Append(__c.CRLF).Append(__c.CRLF);
sb.Append("6. Экспортируйте всю информацию в файл схемы САПР (см. меню Экспорт)").Append(__c.CRLF).Append(__c.CRLF);
sb.Append("7. Далее продолжайте в САПР, создайте там проект, откройте экспортированную схему, дорабатывайте ее, и создавайте свою печатную плату").Append(__c.CRLF).Append(__c.CRLF);
sb.Append("8. Цепи выделяются в меню под правой кнопкой мыши, кликами на контактах (так же используя SHIFT и\\или CTRL)").Append(__c.CRLF).Append(__c.CRLF);
sb.Append("9. Контакты или области печатной платы выделяются прямоугольником с помощью SHIFT + левая кнопка мыши").Append(__c.CRLF).Append(__c.CRLF);
sb.Append("_________________________________").Append(__c.CRLF).Append(__c.CRLF);
sb.Append("Дальнейший алгоритм работы в САПР может быть таким:").Append(__c.CRLF);
sb.Append("1. подготовить библиотеки схемных символов (SCH) и соответствующих им футпринтов (PCB)").Append(__c.CRLF);
sb.Append("2. ввести имена PCB-футпринтов (из созданной библиотеки) компонентам на схеме, с помощью группового редактирования однотипных элементов").Append(__c.CRLF);
sb.Append("3. создать новый файл печатной платы (PCB)").Append(__c.CRLF);
sb.Append("4. экспортировать информацию со схемы - в плату и сохранить плату: тут переносим футпринты и цепи").Append(__c.CRLF);
sb.Append("5. вручную исправить символы компонент на схеме с помощью созданной схемной библиотеки").Append(__c.CRLF);
sb.Append("6. сделать обратную синхронизацию схемы с печатной платы, исключая символы схемы - т.е. перенести соединения цепей обратно на схему").Append(__c.CRLF);
// The page is shown before its text and status are set, so both are written to the page being
// displayed; keep this order when adding content.
b4xpages.showPage("LongTextPage");
_longtextpage._txt.setText(sb.ToString());
_longtextpage.showStatus("Как пользоваться программой:");
// Each call replaces whatever the user had on the clipboard with the device id.
JFX.ClipboardWrapper.SetString(others._device_id);
// The id is wrapped in quotes in the log message so its exact bounds are visible.
others._showlogmessage("\"" + others._device_id + "\"" + " - в буфере обмена, используйте для обращений к разработчику");
// Always returns an empty string.
return "";
}
}
