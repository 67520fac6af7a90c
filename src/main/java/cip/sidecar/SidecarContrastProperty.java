package cip.sidecar;

import cip.setg.LcdProperty;
import app.sys.HasInterfaces;
import app.sys.SystemManager;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;

/**
 * Contrast property class
 */
public class SidecarContrastProperty extends LcdProperty
{
    public static final String PROPERTY_NAME = "device.settings.sidecar.contrast";

    /**
     * The range is 0..31. The device gets 31 - value, so the default sends 8.
     */
    public static final int DEFAULT_VALUE = 23;
    public static final int MAX_VALUE = 31;
    public static final int MIN_VALUE = 0;


    private b sidecar = null; 

    private int module;



    /**
     * Creates a contrast object for the module
     */
    public SidecarContrastProperty(int module) {
        // The module must be 1 or 2, since Sidecar indexes its arrays with module - 1.
        super(DEFAULT_VALUE);
        this.module = module;
    }
    
    /**
     * Constructor for deserializaton only
     */
    public SidecarContrastProperty() {
        // The module stays 0 until readAttributes() sets it.
        super(DEFAULT_VALUE);
    }

    /**
     * Gets the name for the property
     * 
     * @param module The module id
     * @return The property name
     */
    public static String createPropertyName(int module) {
        // For module 2 this gives "device.settings.sidecar.contrast.2".
        return new StringBuffer(SidecarContrastProperty.PROPERTY_NAME).append(".")
                                                                      .append(module)
                                                                      .toString();
    }
    

    /**
     * Sets the contrast value 
     * 
     * @param newValue The new contrast value
     */
    public void setValue(int newValue) {

        // Unchanged or out-of-range values are ignored silently, with no change flag and no device
        // call.
        if (newValue != value && newValue >= SidecarContrastProperty.MIN_VALUE
                            && newValue <= SidecarContrastProperty.MAX_VALUE) {
            
            value = newValue;
            setPropertyChanged();

            // Before the sidecar module is registered, only the stored value changes.
            if (getSidecar() != null) {
                getSidecar().setContrast(module, value);
            }
        }
    }


    /**
     * Increments the contrast value by 1
     */
    public void increment() {

        // At MAX_VALUE nothing changes and nothing is sent; decrement() is the same at MIN_VALUE.
        if (value < MAX_VALUE) {

            value++;
            setPropertyChanged();

            if (getSidecar() != null) {
                getSidecar().contrastUp(module, 1);
            }
        }
    }


    /**
     * Decrements the contrast value by 1
     */
    public void decrement() {

        if (value > MIN_VALUE) {

            value--;
            setPropertyChanged();

            if (getSidecar() != null) {
                getSidecar().contrastDown(module, 1);
            }
        }
    }




    /**
     * readInt attributes override for contrasts
     *
     * @param input Property input stream
     */
    public void readAttributes(DataInput input) throws IOException, EOFException {
        // Must mirror writeAttributes(): the superclass part first, then the module. The module is
        // read before setValue() so any device call targets it. A stored value equal to the
        // default (23) is not pushed, since setValue() skips unchanged values.
        int value = input.readInt();           
        module = input.readInt();           

        setValue(value);
    }

    /**
     * Writes attributes override for contrasts
     *
     * @param output Property output stream
     */
    public void writeAttributes(DataOutput output) throws IOException {
        super.writeAttributes(output);
        output.writeInt(module);
    }

    /**
     * @return the version of the class currently known
     */
    public int getClassVersion() {
        // Bump when the serialized layout of readAttributes and writeAttributes changes.
        return 1;
    }
    
    public int getMinValue() {
        return MIN_VALUE;
    }
    
    public int getMaxValue() {
        return MAX_VALUE;
    }
    
    public int getDefaultValue() {
        return DEFAULT_VALUE;
    }




    /**
     * Gets the sidecar interface
     */
    private b getSidecar() {

        // The lookup is retried on each call until it finds the interface, then cached.
        if (sidecar == null) {

            HasInterfaces handler = SystemManager.getService(
                                        (sidecarInterfaceClass == null)? (sidecarInterfaceClass = classForName("cip.sidecar.b")) : sidecarInterfaceClass);

            if (handler != null) {

                sidecar = (b) handler.getInterface(
                                               (sidecarInterfaceClass == null)? (sidecarInterfaceClass = classForName("cip.sidecar.b")) : sidecarInterfaceClass);
            }
        }
        return sidecar;
    }


    /**
     * Determines the class for the given name
     *
     * @param theName The class name to be converted
     */
    static Class classForName(String theName) {
        
        Class result = null;

        try {
            result = Class.forName(theName);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    
        return result;
    }

    /**
     * Cached class of the sidecar interface.
     */
    static Class sidecarInterfaceClass;
}
