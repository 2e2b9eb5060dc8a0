/*
 * Holds a set of system readings as strings: CPU temperature, total, used and free RAM with a used
 * percentage, and the same four for disk. Each value has a plain getter and setter, and values are
 * stored exactly as given, with no parsing, units or checks.
 */
package aldevik.raspicontrola0;

public class PiParams {

    /**
     * Every value is kept as a String, so units and number formatting are whatever the caller
     * supplies.
     */
    private  String cpuTemp;
    private  String totalRam;
    private String usedRam;
    private String freeRam;
    private String totalDisk;
    private String usedDisk;
    private String freeDisk;
    private String ramPercentageUsed;
    private  String diskPercentageUsed;

    /**
     * The argument order differs from the field order: ramPercentageUsed comes right after the
     * three RAM values and before the disk values, so callers must pass arguments in this
     * signature's order, not the field order.
     */
    public PiParams(String cpuTemp, String totalRam, String usedRam, String freeRam, String ramPercentageUsed, String totalDisk, String usedDisk, String freeDisk, String diskPercentageUsed) {
        this.cpuTemp = cpuTemp;
        this.totalRam = totalRam;
        this.usedRam = usedRam;
        this.freeRam = freeRam;
        this.ramPercentageUsed = ramPercentageUsed;
        this.totalDisk = totalDisk;
        this.usedDisk = usedDisk;
        this.freeDisk = freeDisk;
        this.diskPercentageUsed = diskPercentageUsed;
    }

    public String getCpuTemp() {
        return cpuTemp;
    }

    public String getTotalRam() {
        return totalRam;
    }

    public String getUsedRam() {
        return usedRam;
    }

    public String getFreeRam() {
        return freeRam;
    }

    public String getTotalDisk() {
        return totalDisk;
    }

    public String getUsedDisk() {
        return usedDisk;
    }

    public String getFreeDisk() {
        return freeDisk;
    }

    public String getDiskPercentageUsed() {
        return diskPercentageUsed;
    }

    public String getRamPercentageUsed() {
        return ramPercentageUsed;
    }

    /**
     * Setters replace one value at a time; nothing keeps the total, used, free and percentage
     * values consistent with one another.
     */
    public void setCpuTemp(String cpuTemp) {
        this.cpuTemp = cpuTemp;
    }

    public void setTotalRam(String totalRam) {
        this.totalRam = totalRam;
    }

    public void setUsedRam(String usedRam) {
        this.usedRam = usedRam;
    }

    public void setFreeRam(String freeRam) {
        this.freeRam = freeRam;
    }

    public void setTotalDisk(String totalDisk) {
        this.totalDisk = totalDisk;
    }

    public void setUsedDisk(String usedDisk) {
        this.usedDisk = usedDisk;
    }

    public void setFreeDisk(String freeDisk) {
        this.freeDisk = freeDisk;
    }

    public void setDiskPercentageUsed(String diskPercentageUsed) {
        this.diskPercentageUsed = diskPercentageUsed;
    }

    public void setRamPercentageUsed(String ramPercentageUsed) {
        this.ramPercentageUsed = ramPercentageUsed;
    }
}
