// Stand-in for the B4J runtime's LayoutValues (a parameter of the designer scripts, unused by them).
package anywheresoftware.b4j.objects;

public class LayoutValues {
}
