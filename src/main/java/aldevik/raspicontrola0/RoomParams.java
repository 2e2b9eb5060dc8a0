/*
 * Holds one room's readings and alarm flags: temperature and moisture as strings, motion and flame
 * detection histories as strings, and four booleans, namely alarmStatus, motionAlarmStatus,
 * flameAlarmStatus and alertStatus. Each has a plain getter and setter and is stored as given,
 * with nothing that ties the flags to each other.
 */
package aldevik.raspicontrola0;

public class RoomParams {

    /**
     * Readings are Strings, so format and units come from whoever builds the object.
     */
    private String roomTemp;
    private String roomMoist;
    /**
     * alarmStatus and alertStatus are separate flags; setting one never changes the other.
     */
    private boolean alarmStatus;
    private String motionDetectedHistory;
    private boolean motionAlarmStatus;
    private String flameDetectedHistory;
    private boolean flameAlarmStatus;
    //Alarm is on or off...
    private boolean alertStatus;

    /**
     * The constructor takes arguments in the same order as the fields, with each history string
     * right before its matching alarm flag.
     */
    public RoomParams(String roomTemp, String roomMoist, boolean alarmStatus, String motionDetectedHistory, boolean motionAlarmStatus,String flameDetectedHistory, boolean flameAlarmStatus, boolean alertStatus) {
        this.roomTemp = roomTemp;
        this.roomMoist = roomMoist;
        this.alarmStatus = alarmStatus;
        this.motionDetectedHistory = motionDetectedHistory;
        this.motionAlarmStatus = motionAlarmStatus;
        this.flameDetectedHistory = flameDetectedHistory;
        this.flameAlarmStatus = flameAlarmStatus;
        this.alertStatus = alertStatus;
    }

    public String getRoomTemp() {
        return roomTemp;
    }

    public void setRoomTemp(String roomTemp) {
        this.roomTemp = roomTemp;
    }

    public String getRoomMoist() {
        return roomMoist;
    }

    public void setRoomMoist(String roomMoist) {
        this.roomMoist = roomMoist;
    }

    /**
     * Boolean getters use the get prefix rather than is.
     */
    public boolean getAlarmStatus() {
        return alarmStatus;
    }

    public void setAlarmStatus(boolean alarmStatus) {
        this.alarmStatus = alarmStatus;
    }

    public String getMotionDetectedHistory() {
        return motionDetectedHistory;
    }

    public void setMotionDetectedHistory(String motionDetectedHistory) {
        this.motionDetectedHistory = motionDetectedHistory;
    }

    public boolean getMotionAlarmStatus() {
        return motionAlarmStatus;
    }

    public void setMotionAlarmStatus(boolean motionAlarmStatus) {
        this.motionAlarmStatus = motionAlarmStatus;
    }

    public String getFlameDetectedHistory() {
        return flameDetectedHistory;
    }

    public void setFlameDetectedHistory(String flameDetectedHistory) {
        this.flameDetectedHistory = flameDetectedHistory;
    }

    public boolean getFlameAlarmStatus() {
        return flameAlarmStatus;
    }

    public void setFlameAlarmStatus(boolean flameAlarmStatus) {
        this.flameAlarmStatus = flameAlarmStatus;
    }

    public boolean getAlertStatus() {
        return alertStatus;
    }

    public void setAlertStatus(boolean alertStatus) {
        this.alertStatus = alertStatus;
    }
}
