package zalravik.pcbcomparer2.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.LayoutBuilder;
import anywheresoftware.b4j.objects.LayoutValues;

import javafx.scene.Node;

public class LS_long_text {
public static void LS_general(BA ba, Node view, LayoutValues lv, LayoutBuilder.LayoutData ld, int width, int height, float scale) throws Exception{
	//automatically generated do not edit
	 ld.get("butok").setTop((int)(1d*height-ld.get("butok").getPrefHeight()-10d*scale));
	 ld.get("butpayment").setTop((int)(ld.get("butok").getTop()));
	 ld.get("buttelegram").setTop((int)(ld.get("butok").getTop()));
	 ld.get("butweb").setTop((int)(ld.get("butok").getTop()));
	 ld.get("txt").setPrefHeight((int)(ld.get("butok").getTop()-ld.get("txt").getTop()-10d*scale));
}
}
