/*
 * Holds application settings as one lazily created, process-wide Properties object. getInstance
 * picks a path: the config.properties system property if set, else zoom.properties in the home
 * directory if present, else in the working directory. It loads that file, or the classpath
 * resource of the same name when the file is missing, and exits the JVM if neither loads. store
 * writes to the chosen path, even when values came from the classpath.
 */
package nu.galsalin.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Config extends Properties {

  /** Generated serialVerionUID */
  private static final long serialVersionUID = 1622735858880022226L;

  private static final String RESOURCE_NAME = "zoom.properties";

  private static Config instance = null;
  
  private String filename;

  private Config() {
  }
  
  public void store() throws IOException {
    try (FileOutputStream out = new FileOutputStream(this.filename)) {
      super.store(out, "Configuration data");
    }
  }

  /**
   * Synchronized so that concurrent first calls build and load only one instance.
   */
  public static synchronized Config getInstance() {
    if (Config.instance==null) {
      String tmpFilename = System.getProperty("config.properties");
      File file = null;
      if (tmpFilename==null) {
        tmpFilename = System.getProperty("user.home")+File.separator+RESOURCE_NAME;
        file = new File(tmpFilename);
        if (!file.exists()) {
          // When no file exists, filename stays in the working directory, so a later store creates
          // it there.
          tmpFilename = System.getProperty("user.dir")+File.separator+RESOURCE_NAME;
        }
      }
      Config.instance = new Config();
      Config.instance.filename = tmpFilename;
      file = new File(tmpFilename);
      if (file.exists()) {
        try (InputStream in = new FileInputStream(file)) {
          Config.instance.load(in);
        } catch (IOException exc) {
          System.err.println("Unable to load configuration.");
          exc.printStackTrace();
          System.exit(-1);
        }
      } else {
        InputStream ins = Config.class.getClassLoader().getResourceAsStream(RESOURCE_NAME);
        if (ins!=null) {
          try (ins) {
            Config.instance.load(ins);
          } catch (IOException exc) {
            System.err.println("Unable to load configuration.");
            exc.printStackTrace();
            System.exit(-1);
          }
        } else {
          System.err.println("Unable to load configuration.");
          System.exit(-1);
        }
      }
    }
    return Config.instance;
  }  
}
