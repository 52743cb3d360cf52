// Stand-in for the B4J runtime's Shell: runs a program with ProcessBuilder, synchronously or raising <event>_ProcessCompleted.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class Shell {
    private String eventName;
    private final ArrayList<String> command = new ArrayList<>();
    private String workingDirectory;

    @SuppressWarnings("unchecked")
    public void InitializeDoNotHandleQuotes(String eventName, String executable, List args) {
        this.eventName = eventName;
        command.clear();
        command.add(executable);
        if (args != null && args.IsInitialized()) for (Object a : args.getObject()) command.add(String.valueOf(a));
    }

    public void setWorkingDirectory(String dir) { workingDirectory = dir; }

    public ShellSyncResult RunSynchronous(long timeout) {
        ShellSyncResult r = new ShellSyncResult();
        try {
            ProcessBuilder pb = new ProcessBuilder(command);
            if (workingDirectory != null) pb.directory(new File(workingDirectory));
            Process p = pb.start();
            byte[] out = p.getInputStream().readAllBytes();
            r.StdErr = new String(p.getErrorStream().readAllBytes(), Charset.defaultCharset());
            r.StdOut = new String(out, Charset.defaultCharset());
            // The timeout counts only after both output streams have ended, because they are read
            // to the end first, so a process that keeps them open is never stopped by it; B4J's
            // Shell kills the process once the timeout runs out.
            if (!p.waitFor(timeout < 0 ? Long.MAX_VALUE : timeout, TimeUnit.MILLISECONDS)) p.destroy();
            r.ExitCode = p.exitValue();
            r.Success = true;
        } catch (Exception e) {
            r.StdErr = e.toString();
        }
        return r;
    }

    public void Run(BA ba, long timeout) {
        Thread t = new Thread(() -> {
            ShellSyncResult r = RunSynchronous(timeout);
            BA.post(() -> ba.raiseEvent(this, eventName + "_processcompleted", r.Success, r.ExitCode, r.StdOut, r.StdErr));
        });
        t.setDaemon(true);
        t.start();
    }

    public static class ShellSyncResult {
        public boolean Success;
        public int ExitCode;
        public String StdOut = "";
        public String StdErr = "";
    }
}
