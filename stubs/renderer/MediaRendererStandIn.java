// Stand-in: DLNA media renderers (TVs), devices that are not rebuilt.
package renderer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Renderers on loopback that answer M-SEARCH on a UDP port and fetch the media they are told to play. */
public class MediaRendererStandIn implements Closeable {

    private static final String RENDERER = "urn:schemas-upnp-org:device:MediaRenderer:1";

    public final List<String> names;
    public final DatagramSocket ssdp;
    public final HttpServer http;
    /** Per renderer name: the URI it was given, and what it fetched on Play. */
    public final Map<String, String> uris = new ConcurrentHashMap<>();
    public final Map<String, byte[]> received = new ConcurrentHashMap<>();
    public final Map<String, String> receivedTypes = new ConcurrentHashMap<>();

    public MediaRendererStandIn(int ssdpPort, String... names) throws IOException {
        this.names = Arrays.asList(names);
        InetAddress loopback = InetAddress.getLoopbackAddress();
        // A plain unicast socket on loopback hears only searches sent straight to this port, not
        // the SSDP multicast group that real renderers join.
        ssdp = new DatagramSocket(ssdpPort, loopback);
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        for (int i = 0; i < names.length; i++) {
            String name = names[i];
            // The description lists only a deviceType, a friendlyName and one AVTransport control
            // URL, with no UDN, SCPD or eventing URLs, which real renderers provide.
            byte[] description = ("<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\"><device>"
                    + "<deviceType>" + RENDERER + "</deviceType><friendlyName>" + name + "</friendlyName><serviceList>"
                    + "<service><serviceType>urn:schemas-upnp-org:service:AVTransport:1</serviceType>"
                    + "<controlURL>/control" + i + "</controlURL></service></serviceList></device></root>")
                    .getBytes(StandardCharsets.UTF_8);
            http.createContext("/device" + i + ".xml", exchange -> reply(exchange, 200, description));
            http.createContext("/control" + i, exchange -> control(exchange, name));
        }
        http.start();
        Thread searches = new Thread(this::answerSearches, "ssdp");
        searches.setDaemon(true);
        searches.start();
    }

    private void answerSearches() {
        byte[] buffer = new byte[4096];
        while (!ssdp.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                ssdp.receive(packet);
                String search = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                if (!search.startsWith("M-SEARCH") || !(search.contains(RENDERER) || search.contains("ssdp:all"))) continue;
                for (int i = 0; i < names.size(); i++) {
                    // Each renderer replies at once, without the random MX delay.
                    byte[] answer = ("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\nLOCATION: http://127.0.0.1:"
                            + http.getAddress().getPort() + "/device" + i + ".xml\r\nST: " + RENDERER
                            + "\r\nUSN: uuid:renderer-" + i + "::" + RENDERER + "\r\n\r\n").getBytes(StandardCharsets.UTF_8);
                    ssdp.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
                }
            } catch (IOException e) {
                // Closed: the loop ends.
            }
        }
    }

    private void control(HttpExchange exchange, String name) throws IOException {
        String action = String.valueOf(exchange.getRequestHeaders().getFirst("SOAPACTION"));
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Matcher uri = Pattern.compile("<CurrentURI>(.*?)</CurrentURI>").matcher(body);
        if (action.contains("#SetAVTransportURI") && uri.find()) {
            uris.put(name, uri.group(1).replace("&amp;", "&"));
        } else if (action.contains("#Play") && uris.containsKey(name)) {
            // Play fetches the whole media before replying, whereas a real renderer answers first
            // and then streams, so a slow fetch delays the SOAP reply.
            HttpURLConnection media = (HttpURLConnection) new URL(uris.get(name)).openConnection();
            try (InputStream in = media.getInputStream()) {
                received.put(name, in.readAllBytes());
            }
            receivedTypes.put(name, String.valueOf(media.getContentType()));
            System.out.println(name + " got " + received.get(name).length + " bytes of " + receivedTypes.get(name));
        } else {
            reply(exchange, 500, "<UPnPError><errorCode>701</errorCode><errorDescription>Transition not available</errorDescription></UPnPError>"
                    .getBytes(StandardCharsets.UTF_8));
            return;
        }
        String done = action.substring(action.indexOf('#') + 1).replace("\"", "");
        reply(exchange, 200, ("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><u:" + done
                + "Response xmlns:u=\"urn:schemas-upnp-org:service:AVTransport:1\"/></s:Body></s:Envelope>")
                .getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=\"utf-8\"");
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    @Override
    public void close() {
        ssdp.close();
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new MediaRendererStandIn(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length));
        System.out.println("Answering M-SEARCH on 127.0.0.1:" + args[0]);
    }
}
