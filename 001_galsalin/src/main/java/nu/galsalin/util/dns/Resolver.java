package nu.galsalin.util.dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import javax.naming.NamingException;

/**
 * DNS Resolver interface.
 *
 */
public interface Resolver {

  /**
   * Lookup SRV records
   *
   * @param name of service to lookup
   * @return a list of SRV records
   * @throws NamingException if lookup fails
   * @throws UnknownResponseException if the response from the dns server can't be parsed
   */
  List<SRVRecord> lookupSRV(String name) throws NamingException, UnknownResponseException;

  /**
   * Lookup A records
   * @param host to lookup
   * @return a List of Internet-addresses
   * @throws NamingException if lookup fails
   * @throws UnknownResponseException if the response from the dns server can't be parsed
   * @throws UnknownHostException if the host can't be found
   */
  List<InetAddress> lookupA(String host) throws NamingException, UnknownResponseException, UnknownHostException;
}
