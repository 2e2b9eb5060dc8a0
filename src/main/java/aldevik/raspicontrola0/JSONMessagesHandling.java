/*
 * Translates between the app and the remote system's JSON messages. The getOutgoing methods build
 * org.json messages that carry a STATUS value and a msgType number, and the alert variant adds
 * recipient names and the sender's email credentials. JSONToJsonConvert turns such an object into
 * a Gson JsonObject. The getFromRemoteSystem methods parse a received PubNub message into
 * DeviceParams, RoomParams or PiParams. They start from zero or empty defaults and print JSON
 * errors, so a missing key gives defaults rather than an exception.
 */
package aldevik.raspicontrola0;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONMessagesHandling {

    /**
     * The switch identifier is stored under msgType, the same key the other outgoing messages use,
     * and STATUS here is an integer where the other messages use a boolean.
     */
    public static JSONObject getOutgoingSwitchesPanelOrderJSONMessage(int switchStatus, int switchID){

        JSONObject outMessage = new JSONObject();

        try {
            outMessage.put("STATUS", switchStatus);
            outMessage.put("msgType", switchID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return outMessage;

    }

    public static JSONObject getOutgoingRoomParamsOrderJSONMessage(boolean isFlameSensorOn, int msgType){

        JSONObject outMessage = new JSONObject();

        try {
            outMessage.put("STATUS", isFlameSensorOn);
            outMessage.put("msgType", msgType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return outMessage;

    }

    /**
     * Puts the alert flag, the message type, the sender's email address and password, and the
     * recipient's first and second names under six keys of one object.
     */
    public static JSONObject getOutgoingAlertParamsOrderJSONMessage(boolean alertStatus, int msgType, String alertRecipientFirstName, String alertRecipientSecondName, String senderEmailAddress, String senderEmailPassword){

        JSONObject outMessage = new JSONObject();

        try {
            outMessage.put("STATUS", alertStatus);
            outMessage.put("msgType", msgType);
            outMessage.put("emailAddress", senderEmailAddress);
            outMessage.put("emailPassword", senderEmailPassword);
            outMessage.put("firstName", alertRecipientFirstName);
            outMessage.put("secondName", alertRecipientSecondName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return outMessage;

    }

    public static JsonObject JSONToJsonConvert(JSONObject inJSON){
        // Converts by serializing to JSON text and reparsing with Gson; the cast holds because a
        // JSONObject serializes to a JSON object.
        return (JsonObject) new JsonParser().parse(inJSON.toString());
    }

    public static ArrayList<DeviceParams> getDevicesFromRemoteSystem(PNMessageResult remoteMessage){

        ArrayList<DeviceParams> devicesStatusArray =  new ArrayList<>();
        JSONObject receivedDevicesStatusMessage = new JSONObject();

        try {
            // The payload is turned into text and reparsed; if that fails, the empty object above
            // stays, so the first get below throws and all eight devices keep their zero defaults.
            receivedDevicesStatusMessage = new JSONObject( String.valueOf(remoteMessage.getMessage()) );
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Every device starts at control 0 and monitor 0, which is what the caller sees for any
        // value not reached below.
        DeviceParams deviceStatus1 = new DeviceParams(0, 0);
        DeviceParams deviceStatus2 = new DeviceParams(0, 0);
        DeviceParams deviceStatus3 = new DeviceParams(0, 0);
        DeviceParams deviceStatus4 = new DeviceParams(0, 0);
        DeviceParams deviceStatus5 = new DeviceParams(0, 0);
        DeviceParams deviceStatus6 = new DeviceParams(0, 0);
        DeviceParams deviceStatus7 = new DeviceParams(0, 0);
        DeviceParams deviceStatus8 = new DeviceParams(0, 0);

        // One try covers all sixteen reads in order, so a missing key stops there: devices before
        // it keep parsed values and the rest stay 0. String.valueOf lets both a JSON number 1 and
        // a string "1" reach parseInt, but the text must be a whole number.
        try{
            deviceStatus1.setGPIOControl(Integer.parseInt(String.valueOf(receivedDevicesStatusMessage.get("Dev1ControlStat"))));
            deviceStatus1.setGPIOMonitor(Integer.parseInt(String.valueOf(receivedDevicesStatusMessage.get("Dev1MonitorStat"))));
            deviceStatus2.setGPIOControl(Integer.parseInt(String.valueOf(receivedDevicesStatusMessage.get("Dev2ControlStat"))));
            deviceStatus2.setGPIOMonitor(Integer.parseInt(String.valueOf(receivedDevicesStatusMessage.get("Dev2MonitorStat"))));
            deviceStatus3.setGPIOControl(Integer.parseInt(String.valueOf(receivedDevicesStatusMessage.get("Dev3ControlStat"))));
            deviceStatus3.setGPIOMonitor(Integer.parseInt(String.valueOf(receivedDevicesStatusMessage.get("Dev3MonitorStat"))));
            deviceStatus4.setGPIOControl(Integer.parseInt(String.valueOf(receivedDevicesStatusMessage.get("Dev4ControlStat"))));
            deviceStatus4.setGPIOMonitor(Integer.parseInt(String.valueOf(receivedDevicesStatusMessage.get("Dev4MonitorStat"))));
            deviceStatus5.setGPIOControl(Integer.parseInt(String.valueOf(receivedDevicesStatusMessage.get("Dev5ControlStat"))));
            deviceStatus5.setGPIOMonitor(Integer.parseInt(String.valueOf(receivedDevicesStatusMessage.get("Dev5MonitorStat"))));
            deviceStatus6.setGPIOControl(Integer.parseInt(String.valueOf(receivedDevicesStatusMessage.get("Dev6ControlStat"))));
            deviceStatus6.setGPIOMonitor(Integer.parseInt(String.valueOf(receivedDevicesStatusMessage.get("Dev6MonitorStat"))));
            deviceStatus7.setGPIOControl(Integer.parseInt(String.valueOf(receivedDevicesStatusMessage.get("Dev7ControlStat"))));
            deviceStatus7.setGPIOMonitor(Integer.parseInt(String.valueOf(receivedDevicesStatusMessage.get("Dev7MonitorStat"))));
            deviceStatus8.setGPIOControl(Integer.parseInt(String.valueOf(receivedDevicesStatusMessage.get("Dev8ControlStat"))));
            deviceStatus8.setGPIOMonitor(Integer.parseInt(String.valueOf(receivedDevicesStatusMessage.get("Dev8MonitorStat"))));
        }catch (JSONException e){
            e.printStackTrace();
        }

        // List index 0 to 7 holds Dev1 to Dev8 in that order, so callers can map a list position
        // to a device number.
        devicesStatusArray.add(deviceStatus1);
        devicesStatusArray.add(deviceStatus2);
        devicesStatusArray.add(deviceStatus3);
        devicesStatusArray.add(deviceStatus4);
        devicesStatusArray.add(deviceStatus5);
        devicesStatusArray.add(deviceStatus6);
        devicesStatusArray.add(deviceStatus7);
        devicesStatusArray.add(deviceStatus8);

        return devicesStatusArray;
    }

    public static RoomParams getRoomFromRemoteSystem(PNMessageResult remoteMessage){

        // Empty strings and false are the defaults returned for anything the message lacks.
        RoomParams roomParams =  new RoomParams("", "", false, "", false, "", false, false );

        JSONObject receivedRoomMessage = new JSONObject();

        try {
            receivedRoomMessage = new JSONObject( String.valueOf(remoteMessage.getMessage()) );
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // All reads share one try, so the first missing key leaves that field and all later ones
        // at their defaults. Boolean.parseBoolean is true only for the text "true" in any letter
        // case, so a flag sent as 1 or "yes" reads as false.
        try{
            roomParams.setRoomTemp(String.valueOf(receivedRoomMessage.get("room_temp")));
            roomParams.setRoomMoist(String.valueOf(receivedRoomMessage.get("room_hum")));
            roomParams.setAlarmStatus(Boolean.parseBoolean(String.valueOf(receivedRoomMessage.get("alarm_status"))));
            roomParams.setMotionDetectedHistory(String.valueOf(receivedRoomMessage.get("mLast_detect")));
            roomParams.setMotionAlarmStatus(Boolean.parseBoolean(String.valueOf(receivedRoomMessage.get("mAlarm_status"))));
            roomParams.setFlameDetectedHistory(String.valueOf(receivedRoomMessage.get("fLast_detect")));
            roomParams.setFlameAlarmStatus(Boolean.parseBoolean(String.valueOf(receivedRoomMessage.get("fAlarm_status"))));
            roomParams.setAlertStatus(Boolean.parseBoolean(String.valueOf(receivedRoomMessage.get("mAlert_status"))));
        }catch (JSONException e){
            e.printStackTrace();
        }

        return roomParams;
    }

    public static PiParams getPiParamsFromRemoteSystem(PNMessageResult remoteMessage){

        // Nine empty strings are the defaults returned for fields the message lacks.
        PiParams orderedPiParams =  new PiParams("", "", "", "", "", "", "", "", "");
        // Formats with at least one integer digit and exactly two decimals, using the default
        // locale's decimal separator.
        DecimalFormat ramPercentageRoundDecimalFormat = new DecimalFormat("#0.00");

        JSONObject receivedPiMessage = new JSONObject();

        try {
            receivedPiMessage = new JSONObject( String.valueOf(remoteMessage.getMessage()) );
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try{
            orderedPiParams.setCpuTemp(String.valueOf(receivedPiMessage.get("cpu_temp")));
            orderedPiParams.setTotalRam(String.valueOf(receivedPiMessage.get("total_ram")));
            orderedPiParams.setUsedRam(String.valueOf(receivedPiMessage.get("used_ram")));
            orderedPiParams.setFreeRam(String.valueOf(receivedPiMessage.get("free_ram")));
            // Derived rather than received: used_ram divided by total_ram, times 100, so it needs
            // both setters above to have run. For used 512 and total 1024 this is 0.5 × 100 = 50,
            // shown as "50.00"; both values must be numeric text for parseDouble.
            orderedPiParams.setRamPercentageUsed(String.valueOf(ramPercentageRoundDecimalFormat.format( (Double.parseDouble(orderedPiParams.getUsedRam()) / Double.parseDouble(orderedPiParams.getTotalRam()) ) * 100)));
            orderedPiParams.setTotalDisk(String.valueOf(receivedPiMessage.get("total_disc")));
            orderedPiParams.setUsedDisk(String.valueOf(receivedPiMessage.get("used_disc")));
            orderedPiParams.setFreeDisk(String.valueOf(receivedPiMessage.get("free_disc")));
            // Unlike the RAM figure, the disk percentage is taken as sent, from per_disc.
            orderedPiParams.setDiskPercentageUsed(String.valueOf(receivedPiMessage.get("per_disc")));
        }catch (JSONException e){
            e.printStackTrace();
        }

        return orderedPiParams;
    }

}
