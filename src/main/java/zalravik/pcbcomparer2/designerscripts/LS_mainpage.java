package zalravik.pcbcomparer2.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.LayoutBuilder;
import anywheresoftware.b4j.objects.LayoutValues;

import javafx.scene.Node;

public class LS_mainpage {
public static void LS_general(BA ba, Node view, LayoutValues lv, LayoutBuilder.LayoutData ld, int width, int height, float scale) throws Exception{
	//automatically generated do not edit
	 ld.get("ziv1").setTop((int)(ld.get("menubar1").getTop()+ld.get("menubar1").getPrefHeight()));
	 ld.get("ziv1").setPrefHeight((int)(0.5d*height+(ld.get("menubar1").getTop()+ld.get("menubar1").getPrefHeight())/2d-(ld.get("menubar1").getTop()+ld.get("menubar1").getPrefHeight())));
	 ld.get("ziv2").setTop((int)(ld.get("ziv1").getTop()+ld.get("ziv1").getPrefHeight()));
	 ld.get("ziv2").setPrefHeight((int)(1d*height-(ld.get("ziv1").getTop()+ld.get("ziv1").getPrefHeight())));
	 ld.get("ziv1").setLeft(0d);
	 ld.get("ziv1").setPrefWidth((int)(1d*width-0d));
	 ld.get("ziv2").setLeft(0d);
	 ld.get("ziv2").setPrefWidth((int)(1d*width-0d));
}
}
