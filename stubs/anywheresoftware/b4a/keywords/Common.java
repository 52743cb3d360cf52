// Stand-in for the B4J runtime's Common keywords: constants, math, logging, Wait For, Sleep and the return of resumable subs.
package anywheresoftware.b4a.keywords;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    public static final String CRLF = "\n";
    public static final File File = new File();
    public static final Regex Regex = new Regex();
    private static final Random random = new Random();
    private static final ScheduledExecutorService sleeper = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "sleep");
        t.setDaemon(true);
        return t;
    });

    /** The layouts are in pixels at any density: nothing to scale. */
    public static void setDensity(double d) { }

    public static int DipToCurrent(int length) { return length; }

    public static void LogDebug(String message) { System.out.println(message); }

    public static void LogImpl(String id, String message, int color) { System.out.println(message); }

    public static void ExitApplication() { System.exit(0); }

    public static boolean Not(boolean b) { return !b; }

    public static int Rnd(int min, int max) { return min + random.nextInt(max - min); }

    public static double Abs(double d) { return Math.abs(d); }

    public static double CosD(double degrees) { return Math.cos(Math.toRadians(degrees)); }

    public static double SinD(double degrees) { return Math.sin(Math.toRadians(degrees)); }

    public static char Chr(int code) { return (char) code; }

    /** A decimal number (sign, digits, point, exponent), nothing else. */
    public static boolean IsNumber(String s) {
        return s.trim().matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?");
    }

    public static String NumberFormat2(double number, int minInt, int maxFrac, int minFrac, boolean grouping) {
        DecimalFormat f = new DecimalFormat("", DecimalFormatSymbols.getInstance(Locale.US));
        f.setMinimumIntegerDigits(minInt);
        f.setMaximumFractionDigits(maxFrac);
        f.setMinimumFractionDigits(minFrac);
        f.setGroupingUsed(grouping);
        return f.format(number);
    }

    public static String GetSystemProperty(String key, String defaultValue) { return System.getProperty(key, defaultValue); }

    public static String GetEnvironmentVariable(String name, String defaultValue) {
        String v = System.getenv(name);
        return v == null ? defaultValue : v;
    }

    public static List ArrayToList(Object[] array) {
        List l = new List();
        l.setObject(new ArrayList<>(Arrays.asList(array)));
        return l;
    }

    public static List ArrayToList(int[] array) {
        List l = new List();
        l.Initialize();
        for (int i : array) l.Add(i);
        return l;
    }

    public static B4AException LastException(BA ba) {
        B4AException e = new B4AException();
        e.setObject(ba.getLastException());
        return e;
    }

    /** The sub pauses until the sender raises the event; the event's arguments arrive in result. */
    public static void WaitFor(String event, BA ba, BA.ResumableSub sub, Object sender) {
        BA.addWaiter(event, sender, ba, sub);
    }

    /** The sub resumes on the FX thread after the delay. */
    public static void Sleep(BA ba, BA.ResumableSub sub, int milliseconds) {
        sleeper.schedule(() -> BA.post(() -> BA.resumeSub(sub, ba, null)), Math.max(0, milliseconds), TimeUnit.MILLISECONDS);
    }

    /** Raises "complete" from the sub in a later turn, so a Wait For registered in this turn still catches it. */
    public static void ReturnFromResumableSub(BA.ResumableSub sub, Object value) {
        BA.post(() -> new BA("", null).raiseEvent(sub, "complete", value));
    }

    /** What an awaitable sub returns: the sub itself, to be waited for with Wait For (Complete). */
    public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
    }
}
