/*
 * Starts a local DNS server that holds one SRV record and one A record, points JNDI's DNS provider
 * at it through a system property, and checks what the resolver returns for names with and without
 * records.
 */
package nu.galsalin.util.dns;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import javax.naming.Context;
import javax.naming.NameNotFoundException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Looks records up in a dnsmasq that the test starts on a free port of the loopback address.
 */
class ResolverImplTest {

  private static Process dnsmasq;

  @BeforeAll
  static void startDnsServer() throws Exception {
    // Binding UDP port 0 on loopback gets a free port from the system; the socket is closed so the
    // server can bind that port.
    int port;
    try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
      port = socket.getLocalPort();
    }
    // The server answers only for example.test from the records given here, with no upstream
    // servers and no hosts file; the SRV record is target host.example.test, port 8443, priority
    // 10, weight 5.
    dnsmasq = new ProcessBuilder("dnsmasq", "--no-daemon", "--port=" + port,
        "--listen-address=127.0.0.1", "--bind-interfaces", "--no-resolv", "--no-hosts", "-u", "root",
        "--log-facility=-", "--local=/example.test/",
        "--srv-host=_zoom._tcp.example.test,host.example.test,8443,10,5",
        "--host-record=host.example.test,127.0.0.7").redirectErrorStream(true).start();
    BufferedReader log = new BufferedReader(new InputStreamReader(dnsmasq.getInputStream()));
    String line;
    // The log is read until the "cleared cache" line, taken as the sign that the server is ready;
    // the loop also ends when the output ends, and then isAlive below fails.
    do {
      line = log.readLine();
    } while (line != null && !line.contains("cleared cache"));
    assertTrue(dnsmasq.isAlive(), "dnsmasq did not start");
    // ResolverImpl passes only the context factory, so JNDI reads the server URL from this system
    // property.
    System.setProperty(Context.PROVIDER_URL, "dns://127.0.0.1:" + port);
  }

  @AfterAll
  static void stopDnsServer() {
    // Cleared before stopping the server, so later tests in the same JVM no longer use it.
    System.clearProperty(Context.PROVIDER_URL);
    dnsmasq.destroy();
  }

  @Test
  void looksUpServiceRecords() throws Exception {
    List<SRVRecord> records = new ResolverImpl().lookupSRV("_zoom._tcp.example.test");
    assertEquals(1, records.size());
    SRVRecord record = records.get(0);
    assertEquals(10, record.getPriority());
    assertEquals(5, record.getWeight());
    assertEquals(8443, record.getPort());
    // The target ends with a dot because the SRV answer gives it as an absolute name.
    assertEquals("host.example.test.", record.getTarget());
  }

  @Test
  void looksUpAddresses() throws Exception {
    List<InetAddress> addresses = new ResolverImpl().lookupA("host.example.test");
    assertEquals(1, addresses.size());
    assertEquals("127.0.0.7", addresses.get(0).getHostAddress());
    // The host name is the one passed to InetAddress.getByAddress, so no reverse lookup takes
    // place.
    assertEquals("host.example.test", addresses.get(0).getHostName());
  }

  @Test
  void namesWithoutRecords() throws Exception {
    Resolver resolver = new ResolverImpl();
    // A name unknown to the server raises NameNotFoundException; a name with only an A record
    // gives an empty SRV list; a name without an A record makes lookupA throw
    // UnknownHostException.
    assertThrows(NameNotFoundException.class, () -> resolver.lookupSRV("none.example.test"));
    assertTrue(resolver.lookupSRV("host.example.test").isEmpty());
    assertThrows(UnknownHostException.class, () -> resolver.lookupA("_zoom._tcp.example.test"));
  }
}
