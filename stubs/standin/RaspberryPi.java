/*
 * Stand-in for the Raspberry Pi, a device: eight devices, each a control and a monitor value. It
 * reads every order published on GPIO_Android_Control through the PubNub Java SDK and publishes
 * its status on publishChannel as Dev1ControlStat, Dev1MonitorStat ... Dev8MonitorStat. msgType
 * 100 asks for the status alone; msgType n in 1..8 sets device n's control to STATUS and its
 * monitor to the opposite (a monitor of 0 shows as on in the switches panel).
 */
package standin;

import com.google.gson.JsonObject;
import com.pubnub.api.PNConfiguration;
import com.pubnub.api.PubNub;
import com.pubnub.api.callbacks.PNCallback;
import com.pubnub.api.callbacks.SubscribeCallback;
import com.pubnub.api.models.consumer.PNPublishResult;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult;

import java.util.Arrays;

public class RaspberryPi extends SubscribeCallback {

    private final int[] control = new int[8];
    private final int[] monitor = {1, 1, 1, 1, 1, 1, 1, 1};
    private final PubNub pubnub;

    public RaspberryPi(String subKey, String pubKey, String origin) {
        PNConfiguration configuration = new PNConfiguration();
        configuration.setSubscribeKey(subKey);
        configuration.setPublishKey(pubKey);
        configuration.setUuid("raspberryPi");
        configuration.setOrigin(origin);
        configuration.setSecure(false);
        pubnub = new PubNub(configuration);
        pubnub.addListener(this);
        pubnub.subscribe().channels(Arrays.asList("GPIO_Android_Control")).execute();
    }

    public void stop() {
        pubnub.destroy();
    }

    @Override
    public void message(PubNub pubnub, PNMessageResult message) {
        JsonObject order = message.getMessage().getAsJsonObject();
        int device = order.get("msgType").getAsInt();
        JsonObject status = new JsonObject();
        synchronized (this) {
            if (device >= 1 && device <= 8) {
                control[device - 1] = order.get("STATUS").getAsInt();
                monitor[device - 1] = control[device - 1] == 0 ? 1 : 0;
            }
            for (int i = 0; i < 8; i++) {
                status.addProperty("Dev" + (i + 1) + "ControlStat", control[i]);
                status.addProperty("Dev" + (i + 1) + "MonitorStat", monitor[i]);
            }
        }
        pubnub.publish().channel("publishChannel").message(status).async(new PNCallback<PNPublishResult>() {
            @Override
            public void onResponse(PNPublishResult result, PNStatus publishStatus) {
            }
        });
    }

    @Override
    public void status(PubNub pubnub, PNStatus status) {
    }

    @Override
    public void presence(PubNub pubnub, PNPresenceEventResult presence) {
    }
}
