/*
 * Runs DLNA work off the main thread, and kind 0, the only kind handled, is discovery. scan sends
 * an SSDP M-SEARCH for media renderers and then collects replies for SCAN_MILLIS. For each new
 * LOCATION it fetches the device description and keeps the device if it offers an AVTransport
 * control URL. Each kept device goes to manager.foundDevices and to the listener's onDeviceFound,
 * called from this worker thread. onScanFinished always follows, however the scan ends.
 */
package managers;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import listeners.DlnaScanListener;

/** DLNA work on the manager's executor. 0: SSDP discovery of media renderers. */
public class DlnaTask implements Runnable {

    public static final String MEDIA_RENDERER = "urn:schemas-upnp-org:device:MediaRenderer:1";
    /**
     * Listening window after the search is sent; a cleared scanning flag is noticed within one 250
     * ms receive timeout.
     */
    public static final long SCAN_MILLIS = 3000;

    public final DlnaManager manager;
    public final DlnaScanListener scanListener;
    public final int kind;

    public DlnaTask(DlnaManager manager, DlnaScanListener scanListener, int kind) {
        this.manager = manager;
        this.scanListener = scanListener;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                scan();
                break;
        }
    }

    private void scan() {
        HashSet<String> locations = new HashSet<>();
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            manager.socket = socket;
            // The short timeout lets the loop recheck scanning and the deadline about four times a
            // second instead of blocking on a silent network.
            socket.setSoTimeout(250);
            // MX 2 asks renderers to answer within 2 seconds, which falls inside the 3-second
            // window.
            byte[] search = ("M-SEARCH * HTTP/1.1\r\nHOST: " + manager.ssdpHost + ":" + manager.ssdpPort
                    + "\r\nMAN: \"ssdp:discover\"\r\nMX: 2\r\nST: " + MEDIA_RENDERER + "\r\n\r\n")
                    .getBytes(StandardCharsets.UTF_8);
            // Sent twice, since a datagram may be lost; repeated answers name a known LOCATION.
            for (int i = 0; i < 2; i++) {
                socket.send(new DatagramPacket(search, search.length,
                        InetAddress.getByName(manager.ssdpHost), manager.ssdpPort));
            }
            long end = System.currentTimeMillis() + SCAN_MILLIS;
            // One buffer is reused for every packet; the String below reads only getLength bytes,
            // so leftovers from a longer earlier reply don't leak in.
            byte[] buffer = new byte[4096];
            while (manager.scanning.get() && System.currentTimeMillis() < end) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(packet);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                // Case-insensitive and multiline, so the header matches at the start of any line
                // in any case; group 1 is the URL up to the first whitespace.
                Matcher location = Pattern.compile("(?im)^LOCATION:\\s*(\\S+)")
                        .matcher(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
                // A reply with no LOCATION, or one already seen in this scan, is skipped, so each
                // description is fetched once even though the search went out twice.
                if (!location.find() || !locations.add(location.group(1))) continue;
                // describe blocks for up to 2 s to connect and 2 s per read, so the scan can run
                // past its deadline while a description loads.
                DlnaDevice device = describe(location.group(1));
                if (device != null) {
                    manager.foundDevices.add(device);
                    scanListener.onDeviceFound(device);
                }
            }
        } catch (IOException e) {
            // Also how a socket closed by onDestroy ends the scan: quietly.
            Log.d("DlnaManager", "Scan ended: " + e.getMessage());
        } finally {
            // Runs on every exit, including errors, so the flag is cleared and the listener always
            // hears that the scan finished.
            if (socket != null) socket.close();
            manager.scanning.set(false);
            scanListener.onScanFinished();
        }
    }

    /** Reads a device description; null unless it offers AVTransport. */
    private static DlnaDevice describe(String location) {
        try {
            URLConnection connection = new URL(location).openConnection();
            connection.setConnectTimeout(2000);
            connection.setReadTimeout(2000);
            String xml;
            try (InputStream in = connection.getInputStream()) {
                xml = DlnaManager.read(in);
            }
            // When friendlyName is missing, the host serves as the name.
            Matcher name = Pattern.compile("<friendlyName>(.*?)</friendlyName>", Pattern.DOTALL).matcher(xml);
            String host = new URL(location).getHost();
            // Splitting on the service element's opening tag gives one chunk per service, plus the
            // device part before the first; the first chunk that mentions AVTransport and has a
            // controlURL wins.
            for (String service : xml.split("<service>")) {
                Matcher control = Pattern.compile("<controlURL>(.*?)</controlURL>", Pattern.DOTALL).matcher(service);
                if (service.contains(":service:AVTransport:") && control.find()) {
                    // A relative controlURL resolves against the description URL, so it keeps that
                    // URL's host and port.
                    return new DlnaDevice(name.find() ? name.group(1).trim() : host, host,
                            new URL(new URL(location), control.group(1).trim()).toString());
                }
            }
        } catch (IOException e) {
            Log.d("DlnaManager", "No description at " + location + ": " + e.getMessage());
        }
        return null;
    }
}
