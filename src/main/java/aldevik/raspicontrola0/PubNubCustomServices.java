/*
 * Wraps a PubNub client for two jobs: subscribing to a channel and passing its events on, and
 * subscribing to a channel then publishing one JSON message once the connection is up. Both
 * listeners forward status, message and presence events to one publishSubscribeServicesFunctions
 * object, which must be set with setServicesFunctions before any event arrives. On an unexpected
 * disconnect, either listener waits mRefreshTime milliseconds on a one-shot Timer and then calls
 * reconnect. initPubNub is static and builds the client that the instance methods take as an
 * argument.
 */
package aldevik.raspicontrola0;

import android.util.Log;

import com.pubnub.api.PNConfiguration;
import com.pubnub.api.PubNub;
import com.pubnub.api.callbacks.PNCallback;
import com.pubnub.api.callbacks.SubscribeCallback;
import com.pubnub.api.enums.PNReconnectionPolicy;
import com.pubnub.api.enums.PNStatusCategory;
import com.pubnub.api.models.consumer.PNPublishResult;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.presence.PNHereNowChannelData;
import com.pubnub.api.models.consumer.presence.PNHereNowOccupantData;
import com.pubnub.api.models.consumer.presence.PNHereNowResult;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class PubNubCustomServices {

    /**
     * Delay in milliseconds before reconnecting after an unexpected disconnect, passed straight to
     * Timer.schedule.
     */
    private int mRefreshTime;
    public PubNubCustomServices(int refreshTime){
        mRefreshTime = refreshTime;
    }

    /**
     * Builds a client with the given keys and uuid and exponential reconnection backoff.
     */
    public static PubNub initPubNub(String subKey, String pubKey, String uuid){
        PNConfiguration pnConfiguration = new PNConfiguration();
        pnConfiguration.setSubscribeKey(subKey);
        pnConfiguration.setPublishKey(pubKey);
        pnConfiguration.setUuid(uuid);
        pnConfiguration.setReconnectionPolicy(PNReconnectionPolicy.EXPONENTIAL);
        // -Dpubnub.origin=host:port points the SDK at another PubNub network, such as the stand-in
        String origin = System.getProperty("pubnub.origin");
        if (origin != null) {
            pnConfiguration.setOrigin(origin);
            // With a custom origin set, the client is also switched to an unencrypted connection.
            pnConfiguration.setSecure(false);
        }
        return new PubNub(pnConfiguration);
    }

    /**
     * Registers subSubscribeCallback before subscribing, so connect and message events from this
     * subscribe go to the sub* callbacks; presence events are included through withPresence.
     */
    public void subscribeCustomServices(final PubNub pubnub, String subChnl){
        pubnub.addListener(subSubscribeCallback);
        pubnub.subscribe()
                .channels(Arrays.asList(subChnl)) // Subscribing channel...
                .withPresence()
                .execute();
    }

    public void removeSubscribeCustomServicesListener(PubNub pubnub){
        pubnub.removeListener(subSubscribeCallback);
    }

    /**
     * Publishes immediately without subscribing first; the outcome goes to
     * pubSerOnPublishSuccessResponse or pubSerOnPublishResponseError, and result is read only when
     * there is no error.
     */
    public void simplePublishCustomServices(PubNub pubnub, String pubOnChnl, JSONObject msgArray){

        pubnub.publish()
                .channel(pubOnChnl)
                .message(JSONMessagesHandling.JSONToJsonConvert(msgArray))
                .async(new PNCallback<PNPublishResult>() {
                    @Override
                    public void onResponse(PNPublishResult result, PNStatus status) {
                        // handle publish result, status always present, result if successful
                        // status.isError to see if error happened
                        if (!status.isError()) {
                            Log.i("pubnubsrv", "Not Error: "+status.toString()+", "+result.getTimetoken());
                            srvPubSubFunctions.pubSerOnPublishSuccessResponse();
                        }
                        else {
                            srvPubSubFunctions.pubSerOnPublishResponseError();
                            Log.i("pubnubsrv", "error: "+status.toString());
                        }
                    }
                });
    }

    //Publish Service...
    private SubscribeCallback pubSubscribeCallback;
    /**
     * The message is not sent here: it is captured by the listener and published when a connected
     * status arrives after the subscribe below, so the publish waits until the connection is up.
     */
    public void publishCustomServices(final PubNub pubnub, final String publishOnChannel, final JSONObject jsonObjectMessage){
        pubSubscribeCallback = new SubscribeCallback() {
            @Override
            public void status(final PubNub pubnub, PNStatus status) {

                if(status.getCategory() == PNStatusCategory.PNUnexpectedDisconnectCategory) {
                    // Connection lost: notify the listener and reconnect after mRefreshTime
                    srvPubSubFunctions.pubSerUnexpectedDisconnect();
                    // One Timer per disconnect; cancelling it inside run ends its background
                    // thread after the single reconnect.
                    final Timer reconnectTimer = new Timer();
                    reconnectTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            reconnectTimer.cancel();
                            pubnub.reconnect();
                        }
                    },mRefreshTime);
                }else if(status.getCategory() == PNStatusCategory.PNConnectedCategory) {
                    // Connected: notify the listener and publish the message
                    srvPubSubFunctions.pubSerConnected();
                    if (status.getCategory() == PNStatusCategory.PNConnectedCategory) {
                        pubnub.publish()
                                .channel(publishOnChannel)
                                .message(JSONMessagesHandling.JSONToJsonConvert(jsonObjectMessage))
                                .async(new PNCallback<PNPublishResult>() {
                                    @Override
                                    public void onResponse(PNPublishResult result, PNStatus status) {
                                        // handle publish result, status always present, result if successful
                                        // status.isError to see if error happened
                                        if (!status.isError()) {
                                            Log.i("pubnubsrv", "Not Error: "+status.toString()+", "+result.getTimetoken());
                                            srvPubSubFunctions.pubSerOnPublishSuccessResponse();
                                        }
                                        else {
                                            srvPubSubFunctions.pubSerOnPublishResponseError();
                                            Log.i("pubnubsrv", "error: "+status.toString());
                                        }
                                    }
                                });
                    }
                } else if (status.getCategory() == PNStatusCategory.PNReconnectedCategory) {
                    // Connectivity was lost, then regained.
                    srvPubSubFunctions.pubSerReconnected();
                }
            }

            @Override
            public void message(PubNub pubnub, PNMessageResult message) {
                // Messages and presence on any subscribed channel reach the pub* callbacks while
                // this listener is registered.
                srvPubSubFunctions.pubSerMessageResult(message);
            }

            @Override
            public void presence(PubNub pubnub, PNPresenceEventResult presence) {
                srvPubSubFunctions.pubSerPresenceResult(presence);
            }
        };
        pubnub.addListener(pubSubscribeCallback);
        pubnub.subscribe()
                .channels(Arrays.asList(publishOnChannel)) // Subscribing channel...
                .withPresence()
                .execute();
    }

    //Remove publishServices listener...
    public void removePublishCustomServicesListener(PubNub pubnub){
        // Removes only the listener; the channel subscription made in publishCustomServices stays
        // active.
        pubnub.removeListener(pubSubscribeCallback);
    }

    //Getting here now list...
    public void getHereNowData(PubNub pubnub, String chnlName){
        pubnub.hereNow()
                .channels(Arrays.asList(chnlName))
                .includeUUIDs(true)
                .async(new PNCallback<PNHereNowResult>() {
                    @Override
                    public void onResponse(PNHereNowResult result, PNStatus status) {
                        if(status.isError()){
                            return;
                        } else {
                            for(PNHereNowChannelData channelData : result.getChannels().values()){
                                System.out.println("---");
                                System.out.println("channel:" + channelData.getChannelName());
                                System.out.println("occupancy: " + channelData.getOccupancy());
                                System.out.println("occupants:");
                                for(PNHereNowOccupantData occupantData : channelData.getOccupants()){
                                    System.out.println("uuid: " + occupantData.getUuid() + " state: " + occupantData.getState());
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Created with the instance and reused, so subscribeCustomServices and
     * removeSubscribeCustomServicesListener always add and remove the same object.
     */
    private SubscribeCallback subSubscribeCallback = new SubscribeCallback() {
        @Override
        public void status(final PubNub pubnub, PNStatus status) {
            if(status.getCategory() == PNStatusCategory.PNUnexpectedDisconnectCategory) {
                // Connection lost: notify the listener and reconnect after mRefreshTime
                srvPubSubFunctions.subSerUnexpectedDisconnect();
                final Timer reconnectTimer = new Timer();
                reconnectTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        reconnectTimer.cancel();
                        pubnub.reconnect();
                    }
                },mRefreshTime);
            }
            else if(status.getCategory() == PNStatusCategory.PNConnectedCategory) {
                srvPubSubFunctions.subSerConnected();
            }
            else if (status.getCategory() == PNStatusCategory.PNReconnectedCategory) {
                // Connectivity was lost, then regained.
                srvPubSubFunctions.subSerReconnected();
            }
        }

        @Override
        public void message(PubNub pubnub, PNMessageResult message) {
            srvPubSubFunctions.subSerMessageResult(message);
        }

        @Override
        public void presence(PubNub pubnub, PNPresenceEventResult presence) {
            srvPubSubFunctions.subSerPresenceResult(presence);
        }
    };

    //Creates object type for Pubnub services...
    publishSubscribeServicesFunctions srvPubSubFunctions;
    /**
     * Must be called before subscribing or publishing, since every callback above calls
     * srvPubSubFunctions without a null check.
     */
    public void setServicesFunctions(publishSubscribeServicesFunctions s){
        srvPubSubFunctions = s;
    }

    //Callback interface for PubNub publish and subscribe service events...
    public interface publishSubscribeServicesFunctions{

        //These are for subscribe services...
        void subSerMessageResult(PNMessageResult message);
        /**
         * The sub* methods receive events from subSubscribeCallback and the pub* methods from
         * pubSubscribeCallback or the publish responses.
         */
        void subSerConnected();
        void subSerPresenceResult(PNPresenceEventResult presence);
        void subSerReconnected();
        void subSerUnexpectedDisconnect();

        //These are for publish services...
        void pubSerMessageResult(PNMessageResult message);
        void pubSerConnected();
        void pubSerPresenceResult(PNPresenceEventResult presence);
        void pubSerReconnected();
        void pubSerUnexpectedDisconnect();
        /**
         * Called from both simplePublishCustomServices and publishCustomServices when the publish
         * response has no error.
         */
        void pubSerOnPublishSuccessResponse();
        void pubSerOnPublishResponseError();
    }
}
