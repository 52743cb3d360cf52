// Stand-in for the HttpUtils2Service code module: the program only runs its globals.
package zalravik.pcbcomparer2;

public class httputils2service {
    public static String _process_globals() throws Exception { return ""; }
}
