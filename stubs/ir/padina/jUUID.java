// Stand-in for the jUUID library: hardware ids read from the system (null where the system does not tell).
package ir.padina;

import java.nio.file.Files;
import java.nio.file.Path;

public class jUUID {
    /** The machine id of a Linux system (systemd or D-Bus). */
    public static String Linux_UUID1() {
        for (String p : new String[]{"/etc/machine-id", "/var/lib/dbus/machine-id"})
            try {
                return Files.readString(Path.of(p)).trim();
            } catch (Exception e) {
                // try the next place
            }
        return null;
    }

    /** The value of one property of a Windows management class, via wmic. */
    private static String wmic(String cls, String property) {
        try {
            Process p = new ProcessBuilder("wmic", cls, "get", property).start();
            String[] lines = new String(p.getInputStream().readAllBytes()).trim().split("\\R+");
            return lines.length > 1 ? lines[1].trim() : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static String Get_MotherboardSN() { return wmic("baseboard", "serialnumber"); }
    public static String Get_MotherboardSN2() { return wmic("baseboard", "product"); }
    public static String Get_CPUID() { return wmic("cpu", "processorid"); }
    public static String Get_CPUName() { return wmic("cpu", "name"); }
    public static String Get_MachineID() { return wmic("csproduct", "uuid"); }
    public static String Get_HddID1() { return wmic("diskdrive", "serialnumber"); }
    public static String Get_HddID2() { return wmic("logicaldisk", "volumeserialnumber"); }
    public static String Get_MacId() { return wmic("nic", "macaddress"); }
    public static String Get_BiosVersion() { return wmic("bios", "version"); }
    public static String Get_GPUID() { return wmic("path win32_videocontroller", "pnpdeviceid"); }
    public static String Get_HWID1() { return wmic("bios", "serialnumber"); }
}
