/*
 * Stand-in for PubNub's network, a server that can't be had here: a small HTTP server on loopback
 * that answers the calls the PubNub Java SDK 4.x makes for this app (subscribe with its time tokens
 * and long poll, publish, leave, heartbeat, here-now for one channel) and relays each
 * published message to the clients subscribed on its channel under the same subscribe key.
 * The app reaches it through -Dpubnub.origin=127.0.0.1:PORT.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public class PubNubNetwork {

    /**
     * Ten seconds, far shorter than PubNub's own long poll of a few minutes.
     */
    private static final long LONG_POLL_MS = 10000;

    private final HttpServer server;
    private final List<JsonObject> messages = new ArrayList<>();        // in time token order
    private final Map<String, Set<String>> occupants = new HashMap<>(); // "subKey/channel" -> uuids
    private long lastTimetoken;

    public PubNubNetwork(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getRawPath().split("/");
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], keyValue.length > 1 ? decode(keyValue[1]) : "");
        }
        String uuid = query.get("uuid");
        String answer;
        int code = 200;
        // The publish key in path[2] is never checked here, unlike PubNub, which refuses a publish
        // key that does not match the subscribe key.
        if (path.length == 8 && path[1].equals("publish")) {
            // publish/{pubKey}/{subKey}/0/{channel}/0/{message}
            answer = "[1,\"Sent\",\"" + publish(path[3], decode(path[5]), decode(path[7]), uuid) + "\"]";
        } else if (path.length == 6 && path[2].equals("subscribe")) {
            // v2/subscribe/{subKey}/{channels}/0?tt=...
            String tt = query.get("tt");
            answer = subscribe(path[3], decode(path[4]).split(","), tt == null ? 0 : Long.parseLong(tt), uuid);
        } else if (path.length >= 7 && path[2].equals("presence")) {
            // v2/presence/sub-key/{subKey}/channel/{channels}[/leave|/heartbeat]
            String[] channels = decode(path[6]).split(",");
            if (path.length == 7) {
                answer = hereNow(path[4], channels[0]);
            } else {
                setOccupant(path[4], channels, uuid, !path[7].equals("leave"));
                answer = "{\"status\":200,\"message\":\"OK\",\"service\":\"Presence\"}";
            }
        } else {
            code = 404;
            answer = "{\"status\":404,\"message\":\"Not Found\",\"error\":true}";
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A new time token, in 100 ns steps as PubNub's, and later than every one before. */
    private synchronized long nextTimetoken() {
        lastTimetoken = Math.max(lastTimetoken + 1, System.currentTimeMillis() * 10000);
        return lastTimetoken;
    }

    private synchronized long publish(String subKey, String channel, String message, String uuid) {
        long timetoken = nextTimetoken();
        JsonObject envelope = new JsonObject();
        envelope.addProperty("a", "1");
        envelope.addProperty("f", 0);
        envelope.addProperty("i", uuid);
        JsonObject publishMetaData = new JsonObject();
        publishMetaData.addProperty("t", timetoken);
        publishMetaData.addProperty("r", 1);
        envelope.add("p", publishMetaData);
        envelope.addProperty("k", subKey);
        envelope.addProperty("c", channel);
        envelope.add("d", new JsonParser().parse(message));
        envelope.addProperty("b", channel);
        messages.add(envelope);
        notifyAll();
        return timetoken;
    }

    /**
     * A time token of 0 starts a subscription with the current time token. Any other waits until
     * a message newer than it reaches one of the channels, or the long poll ends empty.
     */
    private synchronized String subscribe(String subKey, String[] channels, long timetoken, String uuid) {
        setOccupant(subKey, channels, uuid, true);
        JsonArray found = new JsonArray();
        long end = System.currentTimeMillis() + LONG_POLL_MS;
        while (timetoken != 0 && found.size() == 0 && System.currentTimeMillis() < end) {
            for (JsonObject message : messages) {
                if (message.getAsJsonObject("p").get("t").getAsLong() > timetoken
                        && message.get("k").getAsString().equals(subKey)
                        && Arrays.asList(channels).contains(message.get("c").getAsString())) {
                    found.add(message);
                }
            }
            if (found.size() == 0) {
                try {
                    wait(Math.max(1, end - System.currentTimeMillis()));
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        long next = timetoken == 0 ? nextTimetoken() : found.size() == 0 ? Math.max(timetoken, lastTimetoken)
                : found.get(found.size() - 1).getAsJsonObject().getAsJsonObject("p").get("t").getAsLong();
        JsonObject metadata = new JsonObject();
        metadata.addProperty("t", String.valueOf(next));
        metadata.addProperty("r", 1);
        JsonObject answer = new JsonObject();
        answer.add("t", metadata);
        answer.add("m", found);
        return answer.toString();
    }

    /**
     * Here a uuid leaves only on a leave call, unlike PubNub, which also drops a uuid whose
     * heartbeats stop.
     */
    private synchronized void setOccupant(String subKey, String[] channels, String uuid, boolean present) {
        for (String channel : channels) {
            Set<String> uuids = occupants.computeIfAbsent(subKey + "/" + channel, key -> new HashSet<>());
            if (present) {
                uuids.add(uuid);
            } else {
                uuids.remove(uuid);
            }
        }
    }

    /** PubNub's answer for one channel: its occupancy and uuids, with no payload. */
    private synchronized String hereNow(String subKey, String channel) {
        Set<String> uuids = occupants.getOrDefault(subKey + "/" + channel, new HashSet<>());
        JsonArray uuidArray = new JsonArray();
        uuids.forEach(uuidArray::add);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 200);
        answer.addProperty("message", "OK");
        answer.addProperty("occupancy", uuids.size());
        answer.add("uuids", uuidArray);
        answer.addProperty("service", "Presence");
        return answer.toString();
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    /** Starts the network and a stand-in Raspberry Pi for a try by hand: PORT SUBKEY PUBKEY. */
    public static void main(String[] args) throws IOException {
        PubNubNetwork network = new PubNubNetwork(Integer.parseInt(args[0]));
        new RaspberryPi(args[1], args[2], "127.0.0.1:" + network.getPort());
        System.out.println("PubNub stand-in on 127.0.0.1:" + network.getPort() + " with a stand-in Raspberry Pi");
    }
}
