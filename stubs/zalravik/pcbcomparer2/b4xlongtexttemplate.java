// Stand-in for the XUI Views B4XLongTextTemplate: the main page only creates one.
package zalravik.pcbcomparer2;

public class b4xlongtexttemplate {
}
