package nu.galsalin.util.dns;

/**
 * A DNS SRV record: where a service runs, and in which order its hosts are tried.
 */
public class SRVRecord {

  /**
   * Values are kept as given, and no range is checked. The target may end in a dot, as the DNS
   * answer gives it.
   */
  private final int priority;
  private final int weight;
  private final int port;
  private final String target;

  /**
   * Creates a record.
   *
   * @param priority lower values are tried first
   * @param weight share among the records of one priority
   * @param port port of the service
   * @param target host of the service
   */
  public SRVRecord(int priority, int weight, int port, String target) {
    this.priority = priority;
    this.weight = weight;
    this.port = port;
    this.target = target;
  }

  /** @return the priority, lower values are tried first */
  public int getPriority() {
    return priority;
  }

  /** @return the weight among the records of one priority */
  public int getWeight() {
    return weight;
  }

  /** @return the port of the service */
  public int getPort() {
    return port;
  }

  /** @return the host of the service */
  public String getTarget() {
    return target;
  }

  /**
   * @return the record in its zone file form, "priority weight port target"
   */
  public String toString() {
    // Single spaces join the fields, the form lookupSRV splits on. For example, "10 5 8443
    // host.example.test.".
    return priority + " " + weight + " " + port + " " + target;
  }
}
