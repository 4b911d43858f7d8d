package nu.galsalin.util.dns;

/**
 * Thrown when an answer from the DNS server can't be parsed.
 */
public class UnknownResponseException extends Exception {

  /** Generated serialVersionUID */
  private static final long serialVersionUID = -2385502385186329140L;

  /**
   * @param message what could not be parsed
   */
  public UnknownResponseException(String message) {
    // ResolverImpl puts the whole unparsable answer into the message.
    super(message);
  }
}
