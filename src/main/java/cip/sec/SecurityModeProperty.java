/*
 * Stores the phone security mode as an integer property and, when it is set through
 * setSecurityValue, pushes the matching secure mode to the SECD library. MODE_UNSET is stored as
 * MODE_NON_SECURE.
 */
package cip.sec;

import cip.l10n.Phrases;
import cip.props.IntegerProperty;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;

public class SecurityModeProperty extends IntegerProperty {
    public static final int MODE_UNSET = 0;
    public static final int MODE_NON_SECURE = 1;
    public static final int MODE_AUTHENTICATED = 2;
    public static final int MODE_ENCRYPTED = 3;
    public static final String SECURITY_MODE_PROPERTY_NAME = 
        "device.settings.security.securityMode2";

    /**
      * The default value... is non-secure
      */
    public SecurityModeProperty() {
        super();

        // This goes through setValue directly, so the default does not call
        // CtlSecurity.setSecureMode.
        setValue(MODE_NON_SECURE);
    }

    /**
      * Determines if the given securityMode is equal to the contained value.
      * returns true if it is a degenerate match, i.e. MODE_UNSET == MODE_NON_SECURE
      */
    public boolean isEqual(int securityMode) {
    	boolean returnThis = false;
    	if (securityMode == this.getValue()){
    		returnThis = true;
    	} else if (securityMode == MODE_UNSET && getValue() == MODE_NON_SECURE) {
    		returnThis = true;
    	}
    	return returnThis;
    }

    public SecurityModeProperty(int securityMode) {
        super();

        setSecurityValue(securityMode);
    }

    public void setSecurityValue(int securityMode) {

        if (securityMode == MODE_UNSET) {
            setValue(MODE_NON_SECURE);
        } else {
            setValue(securityMode);
        }

        // The switch looks at the argument, not the stored value, so MODE_UNSET stores 1 but makes
        // no native call. Values outside 0 to 3 are stored as given, also with no call.
        switch (securityMode) {
            case MODE_NON_SECURE: {
                CtlSecurity.setSecureMode(CtlSecurity.MODE_0);
                break;
            }
            case MODE_AUTHENTICATED: {
                CtlSecurity.setSecureMode(CtlSecurity.MODE_1);
                break;
            }
            case MODE_ENCRYPTED: {
                CtlSecurity.setSecureMode(CtlSecurity.MODE_2);
                break;
            }
        }
    }

    public String toString() {
        String s = "";

        // Values without a case, such as 0, give an empty string.
        switch(getValue()) {
            case MODE_NON_SECURE: {
                s =  Phrases.getPhrase(730);
                break;
            }
            case MODE_AUTHENTICATED: {
                s = Phrases.getPhrase(731);
                break;
            }
            case MODE_ENCRYPTED: {
                s = Phrases.getPhrase(732);
                break;
            }
        }

        return s;
    }

    public void readAttributes(DataInput dataInput) throws IOException, EOFException {
        // Loading runs setSecurityValue, so reading the stored mode also pushes it to the library.
        setSecurityValue(dataInput.readInt());
    }

    public void writeAttributes(DataOutput dataOutput) throws IOException {
        dataOutput.writeInt(getValue());
    }

    public int getClassVersion() {
        return 3;
    }

    public int getSecurityMode() {
        return getValue();
    }

}
