/*
 * Casts local media to a DLNA renderer. cast serves the content from a one-off HTTP server on this
 * phone, then makes two AVTransport SOAP calls so the renderer fetches and plays it. Discovery
 * state also lives here: scanning, foundDevices, socket and the SSDP target. DlnaTask fills and
 * reads that state on executor. Each cast closes the previous media server, so only the latest
 * media stays reachable. executor must be set before cast, because the serving loop runs on it.
 */
package managers;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DlnaManager {

    /**
     * Names the service both in the body's xmlns:u namespace and in the SOAPACTION header.
     */
    public static final String AV_TRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1";

    public static DlnaManager instance;

    /**
     * DlnaTask's receive loop runs only while this is true, and the task sets it back to false
     * whenever the scan ends.
     */
    public final AtomicBoolean scanning = new AtomicBoolean(false);
    /**
     * Appended from the scan thread; CopyOnWriteArrayList lets other threads iterate it without
     * locking.
     */
    public final List<DlnaDevice> foundDevices = new CopyOnWriteArrayList<>();
    public ExecutorService executor;
    /**
     * The running scan's socket, kept here so another thread can close it and cut the scan short.
     */
    public DatagramSocket socket;
    /** Where the SSDP M-SEARCH goes: the UPnP multicast group unless a test or run points it elsewhere. */
    public String ssdpHost = "239.255.255.250";
    /**
     * Port the M-SEARCH is sent to; tests repoint it together with ssdpHost.
     */
    public int ssdpPort = 1900;
    public ServerSocket mediaServer;

    /** Serves the media from this phone on the address that reaches the device, then has it play. */
    public void cast(Context context, DlnaDevice device, Uri uri) throws IOException {
        URL control = new URL(device.controlUrl);
        InetAddress local;
        // Connecting a UDP socket sends nothing. It only makes the system choose the local
        // interface and address that route to the renderer, so the URL handed over is one the
        // renderer can reach. The port falls back to 80 when the control URL has none.
        try (DatagramSocket probe = new DatagramSocket()) {
            probe.connect(InetAddress.getByName(control.getHost()), control.getPort() > 0 ? control.getPort() : 80);
            local = probe.getLocalAddress();
        }
        ContentResolver resolver = context.getContentResolver();
        // The MIME type comes from the resolver first, then from the last path segment's
        // extension, then a generic binary type. For example, photo.png with no resolver type
        // gives image/png.
        String type = resolver.getType(uri);
        if (type == null) type = URLConnection.guessContentTypeFromName(uri.getLastPathSegment());
        if (type == null) type = "application/octet-stream";
        // Closing the previous server makes its blocked accept throw, which ends that serving
        // loop.
        if (mediaServer != null) mediaServer.close();
        // Port 0 lets the system pick a free port; the server binds only to the routed local
        // address, with a backlog of 8.
        ServerSocket server = new ServerSocket(0, 8, local);
        mediaServer = server;
        String contentType = type;
        // The server is already listening before this returns, so the renderer's fetch, triggered
        // by the SOAP calls below, finds it.
        executor.execute(() -> serve(server, resolver, uri, contentType));

        // The host is the probed local address and the port the one just bound; serve answers
        // every path the same way.
        String mediaUrl = "http://" + local.getHostAddress() + ":" + server.getLocalPort() + "/media";
        // SetAVTransportURI must come first, because Play acts on the URI the renderer holds; if
        // either call throws, the calls after it are not made.
        soap(device.controlUrl, "SetAVTransportURI", "<CurrentURI>" + mediaUrl
                + "</CurrentURI><CurrentURIMetaData></CurrentURIMetaData>");
        soap(device.controlUrl, "Play", "<Speed>1</Speed>");
    }

    /**
     * Answers one connection at a time. It reads the request line, skips headers up to the blank
     * line, writes a 200 header with the content type, and streams the whole media only for GET,
     * so any other method gets headers alone. Each client is closed after one response. The loop
     * ends once the server is closed.
     */
    private static void serve(ServerSocket server, ContentResolver resolver, Uri uri, String type) {
        while (!server.isClosed()) {
            try (Socket client = server.accept()) {
                // ISO-8859-1 maps every byte to one char, so reading the request never fails on
                // its bytes.
                BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
                String requestLine = request.readLine();
                String header;
                do {
                    header = request.readLine();
                } while (header != null && !header.isEmpty());
                OutputStream out = client.getOutputStream();
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + type + "\r\nConnection: close\r\n\r\n")
                        .getBytes(StandardCharsets.ISO_8859_1));
                if (requestLine != null && requestLine.startsWith("GET")) {
                    try (InputStream media = resolver.openInputStream(uri)) {
                        byte[] buffer = new byte[16384];
                        // Copies in 16 KiB chunks, so the whole file is never held in memory.
                        for (int n; (n = media.read(buffer)) > 0; ) out.write(buffer, 0, n);
                    }
                }
                out.flush();
            } catch (IOException e) {
                // A closed server ends the loop; a lost client, only its request.
            }
        }
    }

    /** Reads a whole stream as UTF-8 (InputStream.readAllBytes needs API 33). */
    static String read(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        return bytes.toString("UTF-8");
    }

    /**
     * Posts one AVTransport action for instance 0 and throws IOException on any status but 200.
     * The message carries the renderer's errorDescription when its fault body has one, otherwise
     * the code; for example, a fault reading Transition not available gives "Play: Transition not
     * available", and a bare 500 gives "Play: HTTP 500".
     */
    private static void soap(String controlUrl, String action, String arguments) throws IOException {
        String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>"
                + "<u:" + action + " xmlns:u=\"" + AV_TRANSPORT + "\"><InstanceID>0</InstanceID>" + arguments
                + "</u:" + action + "></s:Body></s:Envelope>";
        HttpURLConnection connection = (HttpURLConnection) new URL(controlUrl).openConnection();
        try {
            connection.setConnectTimeout(5000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
            // The quoted service#action value is the SOAPACTION form that UPnP control calls use.
            connection.setRequestProperty("SOAPACTION", "\"" + AV_TRANSPORT + "#" + action + "\"");
            connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
            // getResponseCode sends the request and waits for the status line.
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                InputStream error = connection.getErrorStream();
                String fault = error == null ? "" : read(error);
                // Non-greedy, so only the first errorDescription's text is taken.
                Matcher description = Pattern.compile("<errorDescription>(.*?)</errorDescription>").matcher(fault);
                throw new IOException(action + ": " + (description.find() ? description.group(1) : "HTTP " + code));
            }
        } finally {
            // In finally, so the connection is released both after success and after the thrown
            // error.
            connection.disconnect();
        }
    }
}
