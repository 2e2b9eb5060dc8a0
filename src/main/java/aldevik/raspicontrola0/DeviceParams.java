/*
 * Holds one device's two integer status values, a control value and a monitor value, as filled in
 * from remote status messages; plain getters and setters with no checks.
 */
package aldevik.raspicontrola0;

public class DeviceParams {

    private int GPIOControl;
    private int GPIOMonitor;

    public DeviceParams(int _GPIOControl, int _GPIOMonitor){
        this.GPIOControl = _GPIOControl;
        this.GPIOMonitor = _GPIOMonitor;
    }

    public void setGPIOControl ( int _GPIOControl ){
        this.GPIOControl = _GPIOControl;
    }

    public void setGPIOMonitor ( int _GPIOMonitor ){
        this.GPIOMonitor = _GPIOMonitor;
    }

    public int getGPIOControl(){
        return this.GPIOControl;
    }

    public int getGPIOMonitor(){
        return this.GPIOMonitor;
    }
}
