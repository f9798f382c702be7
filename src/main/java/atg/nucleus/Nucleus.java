package atg.nucleus;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The registry of components. A component is made on first use from the
 * class-path file named by its path with ".properties" added: its $class
 * line names the component's class, and its other lines set the component's
 * bean properties.
 */
public class Nucleus {

  static Nucleus sGlobalNucleus;

  static final Logger sLogger = Logger.getLogger(Nucleus.class.getName());

  Map<String, Object> mComponents = new HashMap<String, Object>();

  /** The global Nucleus, made on first use. */
  public static synchronized Nucleus getGlobalNucleus() {
    if (sGlobalNucleus == null)
      sGlobalNucleus = new Nucleus();
    return sGlobalNucleus;
  }

  /**
   * The component at the given absolute path, made on first use; null when
   * there is no properties file for it.
   */
  public synchronized Object resolveName(String pName) {
    Object component = mComponents.get(pName);
    if (component != null)
      return component;
    try (InputStream in = Nucleus.class.getClassLoader()
           .getResourceAsStream(pName.substring(1) + ".properties")) {
      if (in == null)
        return null;
      Properties properties = new Properties();
      properties.load(in);
      component = Class.forName(properties.getProperty("$class").trim())
        .getDeclaredConstructor().newInstance();
      for (PropertyDescriptor property :
             Introspector.getBeanInfo(component.getClass()).getPropertyDescriptors()) {
        String value = properties.getProperty(property.getName());
        if (value != null) {
          PropertyEditor editor = PropertyEditorManager.findEditor(property.getPropertyType());
          editor.setAsText(value.trim());
          property.getWriteMethod().invoke(component, editor.getValue());
        }
      }
    } catch (Exception e) {
      throw new IllegalStateException("Cannot make the component " + pName, e);
    }
    mComponents.put(pName, component);
    return component;
  }

  public boolean isLoggingDebug() {
    return sLogger.isLoggable(Level.FINE);
  }

  public void logDebug(String pMessage) {
    sLogger.fine(pMessage);
  }
}
