package nu.galsalin.util.dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

/**
 * Resolver on Java's JNDI DNS provider. The DNS server is taken from the
 * <code>java.naming.provider.url</code> system property, for example
 * <code>dns://127.0.0.1:5353</code>, and is the system's resolver when none is given.
 */
public class ResolverImpl implements Resolver {

  /**
   * The environment names no provider URL, so InitialDirContext takes java.naming.provider.url
   * from the system properties. Each lookup builds a new context, so a changed property applies to
   * the next lookup.
   */
  private static final String DNS_CONTEXT_FACTORY = "com.sun.jndi.dns.DnsContextFactory";

  public List<SRVRecord> lookupSRV(String name) throws NamingException, UnknownResponseException {
    List<SRVRecord> records = new ArrayList<SRVRecord>();
    for (String answer : lookup(name, "SRV")) {
      // An SRV answer reads "priority weight port target".
      String[] fields = answer.trim().split("\\s+");
      if (fields.length != 4) {
        // One answer that can't be parsed fails the whole lookup; it is not skipped.
        throw new UnknownResponseException("Not an SRV record: " + answer);
      }
      records.add(new SRVRecord(number(fields[0], answer), number(fields[1], answer),
          number(fields[2], answer), fields[3]));
    }
    return records;
  }

  public List<InetAddress> lookupA(String host)
      throws NamingException, UnknownResponseException, UnknownHostException {
    List<InetAddress> addresses = new ArrayList<InetAddress>();
    for (String answer : lookup(host, "A")) {
      // An A answer reads as a dotted quad, "192.0.2.1".
      String[] octets = answer.trim().split("\\.");
      if (octets.length != 4) {
        throw new UnknownResponseException("Not an A record: " + answer);
      }
      byte[] address = new byte[4];
      for (int n = 0; n < address.length; n++) {
        int octet = number(octets[n], answer);
        // number() already rules out signs and more than nine digits, so only the upper bound is
        // left to check, and "256" fails here.
        if (octet > 255) {
          throw new UnknownResponseException("Not an A record: " + answer);
        }
        // 200 becomes -56 as a byte, which holds the same bits that getByAddress expects.
        address[n] = (byte) octet;
      }
      // getByAddress keeps the queried name as the host name, without a reverse lookup.
      addresses.add(InetAddress.getByAddress(host, address));
    }
    // A name with no A record throws here, whereas lookupSRV returns an empty list. A name that
    // doesn't exist at all throws NameNotFoundException from lookup.
    if (addresses.isEmpty()) {
      throw new UnknownHostException(host);
    }
    return addresses;
  }

  /**
   * Parses one unsigned number of an answer.
   */
  private int number(String field, String answer) throws UnknownResponseException {
    // At most nine digits stays below Integer.MAX_VALUE, so parseInt can't overflow. An empty
    // field or a sign is rejected.
    if (!field.matches("[0-9]{1,9}")) {
      throw new UnknownResponseException("Not a number in the answer: " + answer);
    }
    return Integer.parseInt(field);
  }

  /**
   * Reads the answers of one record type for a name; none when the name has no such record.
   */
  private List<String> lookup(String name, String type) throws NamingException {
    Hashtable<String, String> env = new Hashtable<String, String>();
    env.put(Context.INITIAL_CONTEXT_FACTORY, DNS_CONTEXT_FACTORY);
    DirContext context = new InitialDirContext(env);
    try {
      List<String> answers = new ArrayList<String>();
      // get returns null when the name exists but has no record of this type.
      Attribute attribute = context.getAttributes(name, new String[] {type}).get(type);
      if (attribute != null) {
        NamingEnumeration<?> values = attribute.getAll();
        while (values.hasMore()) {
          answers.add(values.next().toString());
        }
      }
      return answers;
    } finally {
      // The context is closed even when the query throws.
      context.close();
    }
  }
}
