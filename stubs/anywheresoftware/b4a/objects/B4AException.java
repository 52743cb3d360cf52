// Stand-in for the B4J runtime's exception wrapper returned by LastException.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.AbsObjectWrapper;

public class B4AException extends AbsObjectWrapper<Exception> {
    public String getMessage() { return String.valueOf(getObject().getMessage()); }
}
