// Stand-in for the B4XCollections code module: the program only runs its globals.
package zalravik.pcbcomparer2;

public class b4xcollections {
    public static String _process_globals() throws Exception { return ""; }
}
