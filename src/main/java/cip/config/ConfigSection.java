package cip.config;

import cip.xml.XmlConfigObject;

/**
 * Section of the configuration.
 */
interface ConfigSection
{
    /**
     * Set the ConfigNode instance
     */
    void setParent(ConfigNode node);

    /**
    * Create default properties for the application.
    */
   void createDefaultProperties(boolean store);
    /**
     * Set the properties for this section
     */
    void setConfigProperties(XmlConfigObject xmlConfig);
}
