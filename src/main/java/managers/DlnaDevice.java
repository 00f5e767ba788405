/*
 * Immutable renderer record from discovery: display name, host and the absolute AVTransport
 * control URL that cast posts to.
 */
package managers;

public class DlnaDevice {

    public final String name;
    public final String address;
    public final String controlUrl;

    public DlnaDevice(String name, String address, String controlUrl) {
        this.name = name;
        this.address = address;
        this.controlUrl = controlUrl;
    }
}
