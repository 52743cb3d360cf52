// Stand-in for the XUIViewsUtils code module: the program only runs its globals.
package zalravik.pcbcomparer2;

public class xuiviewsutils {
    public static String _process_globals() throws Exception { return ""; }
}
