package nu.galsalin.util;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.net.InetAddress;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * The UniqueIDGenerator is a class responsible for
 * generating (reasonably) unique identities for
 * objects that can be represented as a String.
 * The generator uses a combination of several factors
 * for determining the uniqueness of the ID.
 */
@Deprecated
public class UniqueIDGenerator {

  /**
   * Generator for random id components.
   */
  private SecureRandom randomGenerator = null;

  /**
   * Generates the most unique ID. This method
   * should only be used when absolutive uniqueness is
   * expected, typically when running on a Network.
   */
  public String getID() {
    // Four 8-character hex parts give a 32-character ID in the order random, JVM identity,
    // network, time.
    StringBuilder idBuffer = new StringBuilder();
    idBuffer.append(getRandomComponent());
    idBuffer.append(getJVMIdentityComponent());
    idBuffer.append(getNetworkComponent());
    idBuffer.append(getTimeComponent());
    return idBuffer.toString();
  }

  /**
   * Private method which returns a String of 
   * exactly 8 characters, representing the current
   * time in hex notation that will be more or less
   * unique.
   */
  private String getTimeComponent() {
    long now = System.currentTimeMillis();
    // Only the low 32 bits of the millisecond clock are kept, so this part repeats about every
    // 49.7 days.
    return forceTo8Chars(Long.toHexString(now));
  }

  /**
   * Private method which returns a String of 
   * exactly 8 characters, representing this computer
   * in a network that will be unique.
   * <b>Note:</b> If no such name or address is found,
   * 00000000 will be returned. 
   */
  private String getNetworkComponent() {
    try {
      // Get the local address of the box the code is running on.
      InetAddress localAddress = InetAddress.getLocalHost();

      // Get the IP bytes and feed them into a DataInputStream
      byte[] rawArray = localAddress.getAddress();
      // readInt needs 4 bytes; a 16-byte IPv6 address keeps only its first 4, and fewer bytes
      // throw and hit the fallback.
      DataInputStream in = new DataInputStream(new ByteArrayInputStream(rawArray));

      // Read the rawAddress as an integer
      int rawAddress = in.readInt();

      // Construct the Hex String
      return forceTo8Chars(Integer.toHexString(rawAddress));
    } catch (Exception ex) {
      return "00000000";
    }
  }


  /**
   * Private method which returns a String of
   * exactly 8 characters, representing the identity
   * that the JVM instance provides.
   */
  private String getJVMIdentityComponent() {
    // Identity hash code provides a unique id for this object
    String identityString = Integer.toHexString(System.identityHashCode(this));
    // The identity hash is per generator instance, so IDs from one instance share this part.
    return forceTo8Chars(identityString);
  }

  /**
   * Private method which returns a String of exactly
   * 8 characters, representing a random number from
   * one of two random generators.
   */
  private String getRandomComponent() {
    if (randomGenerator == null) {
      try {
        // A failed lookup leaves the field null, so every later call retries it before using the
        // fallback.
        randomGenerator = SecureRandom.getInstance("SHA1PRNG");
      } catch (NoSuchAlgorithmException ex) {
        randomGenerator = null;
      }
    }

    int randomNumber = 0;

    if (randomGenerator == null) {
      // Math.random() is below 1.0, so it is scaled up to Integer.MAX_VALUE before the cast.
      randomNumber = (int) (Math.random() * Integer.MAX_VALUE);
    } else {
      randomNumber = randomGenerator.nextInt();
    }

    return forceTo8Chars(Integer.toHexString(randomNumber));
  }

  /**
   * Private method which forces the specified
   * argument to be exactly 8 characters in length.
   * Values shorter than 8 chars will be padded
   * with 0's and values longer than 8 chars are
   * cut to their last 8 chars.
   */
  private String forceTo8Chars(String value) {
    String newValue = value;

    // Cut the string if longer than 8 chars
    if (newValue.length() > 8) {
      // Keeps the last 8 characters, which are the low-order hex digits, e.g. "17f3a2b4c5d"
      // becomes "3a2b4c5d".
      newValue = newValue.substring(newValue.length() - 8);
    }

    // Pad the string if shorter than 8 chars
    if (newValue.length() < 8) {
      newValue = pad(newValue, 8);
    }

    return newValue;
  }

  /**
   * Helper method which pads the string given
   * as an argument to the desired length and
   * returns the resulting String object.
   */
  private String pad(String valueToPad, int lengthOfResult) {
    StringBuilder result = new StringBuilder();
    // Prepends zeros, e.g. "a1" padded to 8 becomes "000000a1"; input already at full length gets
    // none.
    for (int n = lengthOfResult - valueToPad.length(); n > 0; n--) {
      result.append("0");
    }
    result.append(valueToPad);
    return result.toString();
  }

  /**
   * Test method which creates an instance of the
   * generator and creates 1000 unique IDs. It
   * also checks the time it takes to generate
   * these 1000 IDs.
   */
  public static void main(String[] args) {
    UniqueIDGenerator uniqueIDGenerator = new UniqueIDGenerator();
    long n = 0;
    long time = 0;
    long startTime = System.currentTimeMillis();
    while (n < 1000) {
      uniqueIDGenerator.getID();
      n++;
    }
    time = System.currentTimeMillis() - startTime;
    System.out.println("1000 GUIDS generated in " + time + " ms");
    // Integer division, so runs under 1000 ms total report 0 ms per ID.
    System.out.println("Avarage " + (time / 1000L) + " ms / GUID");
  }
}
