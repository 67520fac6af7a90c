/*
 * Fills one configuration section through its parent ConfigNode. It writes vendor defaults and
 * then overlays values read from a parsed XML config object. The load ID is built from the
 * device's model-number property in both paths. setParent must run first, because every other
 * method writes through node.
 */
package cip.config;

import app.sys.SystemManager;
import cip.props.PropertyException;
import cip.props.StringProperty;
import cip.xml.XmlConfigObject;

public class SccpTargetConfig implements ConfigSection
{
    /**
     * Parent node set by setParent, through which every value is written.
     */
    private ConfigNode node;

    /**
     * Set the ConfigNode instance
     */
    public void setParent(ConfigNode node)
    {
        this.node = node;
    }

    public void createDefaultProperties(boolean store)
    {
        // Each default is written with the caller's store flag passed through unchanged.
        node.setIntValue("device.settings.config.vendorconfig.settingsrestriction", 1, store);

        node.setBooleanValue("device.settings.config.vendorconfig.autoselectline",
                             false, store);

        node.setBooleanValue("device.settings.config.vendorconfig.speakerenable",
                             true, store);

        node.setBooleanValue("device.settings.config.vendorconfig.headsetenable",
                             true, store);

        node.setBooleanValue("device.settings.config.vendorconfig.videoenable",
                             false, store);

        node.setBooleanValue("device.settings.config.vendorconfig.suppresscallerid",
                             false, store);

        // If the lookup fails, the error is printed and the load ID is still written with whatever
        // value modelNumber holds.
        String modelNumber = null;
        try
        {
            StringProperty prop = (StringProperty)SystemManager.getPropertyServices().getProperty("device.settings.modelnumber");
            modelNumber = prop.getValue();
        }
        catch (PropertyException ex)
        {
            System.out.println("Getting Model Number failed: " + ex.toString());
        }

        // The load ID is the model number followed by "_Default"; for example, "X" gives
        // "X_Default".
        node.setStringValue("device.settings.loadid", modelNumber + "_Default", store);
    }

    public void setConfigProperties(XmlConfigObject xmlConfig)
    {
        // A device type of zero skips both the device-type and the load-ID writes.
        if (xmlConfig.data.deviceType != 0)
        {
            node.setIntValue("device.settings.network.devicetype", xmlConfig.data.deviceType);

            try
            {
                StringProperty prop = (StringProperty)SystemManager.getPropertyServices().getProperty("device.settings.modelnumber");
                String modelNumber = prop.getValue();
                // This path uses setString, which takes no store flag, unlike the default path.
                node.setString("device.settings.loadid", modelNumber + "_Default");
            }
            catch (PropertyException ex)
            {
                System.out.println("Getting Model Number failed: " + ex.toString());
            }
        }

        // Any nonzero byte counts as enabled; for example, 2 gives true and 0 gives false.
        boolean autoselectline = (xmlConfig.data.autoSelect != 0);
        node.setBoolean("device.settings.config.vendorconfig.autoselectline", autoselectline);

		// The byte is widened to int with its sign kept, so -1 is stored as -1.
		byte settingsrestriction = xmlConfig.data.restriction;
		node.setIntValue("device.settings.config.vendorconfig.settingsrestriction", settingsrestriction);            

        // Uses the same nonzero-means-true rule as autoselectline.
        boolean videoEnable = (xmlConfig.data.videoEnable != 0);
        node.setBoolean("device.settings.config.vendorconfig.videoenable", videoEnable);
    }
}
