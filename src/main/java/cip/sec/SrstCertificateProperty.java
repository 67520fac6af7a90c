/*
 * Holds an SRST gateway address, a secure flag and certificate bytes, and registers them in the
 * trust list through CtlSecurity.addPhoneEntity each time they are read or written. addedToCtl
 * reports whether the last registration returned CTL_OK.
 */
package cip.sec;

import cip.io.StoragePaths;
import cip.props.Property;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;

public class SrstCertificateProperty
    extends Property {

    public final static String SRST_CERT_PROPERTY_NAME = "device.settings.srst.cert";

    private final String CERT_FILE_KEY = "SRSTCERT";

    /**
     * Empty by default, so hasCert is false until an array of length 1 or more is set. setValue
     * keeps the caller's array reference.
     */
    private byte [] certData = new byte[0];
    private String address;
    private boolean secure;

    private boolean addedToCtl;


    public SrstCertificateProperty() {
        setValue("", new byte[0], false);
    }

    public SrstCertificateProperty(String address, byte[] bytes, boolean secure) {
        setValue(address, bytes, secure);
    }

    public void setValue(String address, byte[] bytes, boolean secure) {

        this.certData = bytes;
        this.address = address;
        this.secure = secure;

        setPropertyChanged();
    }

    public boolean addedToCtl() {
        return addedToCtl;
    }

    public boolean isSecure() {
        return this.secure;
    }

    public boolean hasCert() {
        return certData.length > 0;
    }

    public String getAddress() {
        return address;
    }

    public String getCertFileLocation() {
        // StoragePaths turns CERT_FILE_KEY into a path, which is passed as the certificate file
        // for registration.
        return StoragePaths.toPhysicalPath(CERT_FILE_KEY);
    }

    public void readAttributes(DataInput dataInput) throws IOException, EOFException {
        address = dataInput.readUTF();
        secure = dataInput.readBoolean();

        // The layout is a UTF address, a boolean, an int length, then that many bytes, matching
        // writeAttributes. A negative length makes new byte[size] throw
        // NegativeArraySizeException.
        int size = dataInput.readInt();
        certData = new byte[size];
        dataInput.readFully(certData, 0, size);

        int returnCode = CtlSecurity.addPhoneEntity(address, null, getCertFileLocation(), certData, this.secure);

        if (returnCode == CtlSecurity.CTL_OK) {
            addedToCtl = true;
        } else {
            addedToCtl = false;
        }

    }

    public void writeAttributes(DataOutput dataOutput) throws IOException {

        // Registration happens before the fields are written, and its result does not stop the
        // write.
        int returnCode = CtlSecurity.addPhoneEntity(address, null, getCertFileLocation(), certData, this.secure);

        if (returnCode == CtlSecurity.CTL_OK) {
            addedToCtl = true;
        } else {
            addedToCtl = false;
        }

        dataOutput.writeUTF(address);
        dataOutput.writeBoolean(secure);
        dataOutput.writeInt(certData.length);
        dataOutput.write(certData);
    }

    public int getClassVersion() {
        return 6;
    }

    /**
     * The SRST gateway the certificate belongs to, empty without one.
     */
    public String toString() {
        return address;
    }
}
