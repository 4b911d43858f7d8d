package nu.galsalin.swing.text;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Bean info for the status bar bean.
 */
public class StatusBarBeanBeanInfo extends SimpleBeanInfo {
	Class<StatusBarBean> beanClass = StatusBarBean.class;
	/**
	 * These icon names are the console bean's images, loaded by loadImage relative to this class.
	 */
	String iconColor16x16Filename = "ConsoleBean16x16.gif";
	String iconColor32x32Filename = "ConsoleBean32x32.gif";
	String iconMono16x16Filename = "ConsoleBeanBW16x16.gif";
	String iconMono32x32Filename = "ConsoleBeanBW32x32.gif";

	/**
	 * Describes the write-only message property.
	 * 
	 * @return the property descriptors, or null if introspection fails
	 */
	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			// A null read method makes message write-only; only setMessage exists.
			PropertyDescriptor _message = new PropertyDescriptor("message", beanClass, null, "setMessage");
			_message.setDisplayName("message");
			_message.setShortDescription("message");
			return new PropertyDescriptor[] { _message };
		} catch(IntrospectionException ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Returns an image object that can be used to represent the bean in
	 * toolboxes, toolbars, etc.
	 * 
	 * @param iconKind The kind of icon requested. This should be one of the
	 * constant values ICON_COLOR_16x16, ICON_COLOR_32x32, ICON_MONO_16x16, or
	 * ICON_MONO_32x32.
	 * @return An image object corresponding to the requested icon, or null.
	 */
	@Override
	public Image getIcon(int iconKind) {
		switch(iconKind) {
		case BeanInfo.ICON_COLOR_16x16:
			// A null filename gives no icon for that kind rather than an attempted load.
			return iconColor16x16Filename != null ? loadImage(iconColor16x16Filename) : null;
		case BeanInfo.ICON_COLOR_32x32:
			return iconColor32x32Filename != null ? loadImage(iconColor32x32Filename) : null;
		case BeanInfo.ICON_MONO_16x16:
			return iconMono16x16Filename != null ? loadImage(iconMono16x16Filename) : null;
		case BeanInfo.ICON_MONO_32x32:
			return iconMono32x32Filename != null ? loadImage(iconMono32x32Filename) : null;
		default:
			return null;
		}
	}

}
