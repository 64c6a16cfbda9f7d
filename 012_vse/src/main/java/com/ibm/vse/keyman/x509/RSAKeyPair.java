package com.ibm.vse.keyman.x509;

import com.ibm.vse.cial.CIALClient;
import com.ibm.vse.cial.RSAKeyBlob;
import com.ibm.vse.keyman.KeymanMainWindow;
import com.ibm.vse.keyman.constants.ImagesConstants;
import com.ibm.vse.keyman.utils.KeymanUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * An implementation of the RSA key.
 */
public class RSAKeyPair extends KeymanResource {

    public static final String COPYRIGHT_notice =
        "Licensed Materials - Property of IBM "
            + "(C) Copyright IBM Corp. 2009    All Rights Reserved. "
            + "US Government Users Restricted Rights - Use, duplication or "
            + "disclosure restricted by GSA ADP Schedule Contract with IBM "
            + "Corp.";

    private String wasUploadedTo = "";

    private BigInteger modulus;
    private BigInteger pubExp;
    private BigInteger privExp;
    private BigInteger prime1;
    private BigInteger prime2;
    private BigInteger exp1;
    private BigInteger exp2;
    private BigInteger crtCoeff;
    private PublicKey pubkey = null;
    private PrivateKey privkey = null;

    /**
     * RSAKeyPair construct initializing from a java.security.PrivateKey object.
     *   
     * @param privKey
     * @param name
     * @throws InvalidKeySpecException
     * @throws NoSuchAlgorithmException
     */
    public RSAKeyPair(PrivateKey privKey, String name) throws InvalidKeySpecException, NoSuchAlgorithmException {

        if (privKey == null) {
            throw new InvalidKeySpecException("Private key must be non-null for this constructor.");
        }
        this.privkey = privKey;

        // get the full RSA key pair
        RSAPrivateCrtKey rsaPrivKey = (RSAPrivateCrtKey) privKey;
        privExp = ((RSAPrivateKey) privKey).getPrivateExponent();
        prime1 = rsaPrivKey.getPrimeP();
        prime2 = rsaPrivKey.getPrimeQ();
        exp1 = rsaPrivKey.getPrimeExponentP();
        exp2 = rsaPrivKey.getPrimeExponentQ();
        crtCoeff = rsaPrivKey.getCrtCoefficient();

        // given the private key, regenerate the public key for this keypair
        KeyFactory keyFac = KeyFactory.getInstance("RSA");
        RSAPrivateCrtKey privCRTkey = (RSAPrivateCrtKey) privKey;
        RSAPublicKeySpec publicKeySpec = new RSAPublicKeySpec(privCRTkey.getModulus(), privCRTkey.getPublicExponent());
        pubkey = keyFac.generatePublic(publicKeySpec);

        // extract values for rapid display
        RSAPublicKey rsakey = (RSAPublicKey) pubkey;
        modulus = rsakey.getModulus();
        pubExp = rsakey.getPublicExponent();
        keylen = rsakey.getModulus().bitLength();
        friendlyName = "" + keylen + "-bit RSA Key Pair";
        label = name;
        icon = ImagesConstants.getMenuImage(ImagesConstants.rsakeyIcon);
        type = "RSAPrivateKey";
    }

    /**
     * RSAKeyPair constructor. Creates a RSA public key resource based on given RSA Public Key, without a PrivateKey.
     * 
     * @param publicKey PublicKey
     * @param name      label of this resource
     * @throws InvalidKeySpecException
     * @throws NoSuchAlgorithmException
     */
    public RSAKeyPair(PublicKey publicKey, String name) throws InvalidKeySpecException, NoSuchAlgorithmException {

        if (publicKey == null)
            throw new InvalidKeySpecException("Public key must be non-null for this constructor.");

        RSAPublicKey pubKey = (RSAPublicKey) publicKey;

        privkey = null;
        pubkey = publicKey;

        modulus = pubKey.getModulus();
        pubExp = pubKey.getPublicExponent();
        keylen = pubKey.getModulus().bitLength();
        friendlyName = "" + keylen + "-bit RSAPublicKey";
        label = name;
        icon = ImagesConstants.getMenuImage(ImagesConstants.rsapubkeyIcon);
        type = "RSAPublicKey";
    }

    /**
     * RSA Key constructor. Creates a RSA key pair based on given PKCS#8 encoded private key data.
     * 
     * @param derivedPrivKey byte[]
     * @exception java.security.spec.InvalidKeySpecException
     *                The exception description.
     * @exception java.security.NoSuchAlgorithmException
     *                The exception description.
     */
    public RSAKeyPair(byte[] derivedPrivKey, String name)
        throws InvalidKeySpecException, NoSuchAlgorithmException {

        if (derivedPrivKey == null || derivedPrivKey.length == 0) {
            throw new InvalidKeySpecException("byte array must be non-null for this constructor.");
        }

        // get RSA key factory instance
        KeyFactory keyFac = KeyFactory.getInstance("RSA");

        // 'derivedPrivKey' must be in PKCS#8 format
        privkey =
            keyFac.generatePrivate(new PKCS8EncodedKeySpec(derivedPrivKey));

        RSAPrivateCrtKey privCRTkey = (RSAPrivateCrtKey) privkey;
        RSAPrivateKey priv2key = (RSAPrivateKey) privkey;

        RSAPublicKeySpec pubKeySpec =
            new RSAPublicKeySpec(privCRTkey.getModulus(), privCRTkey.getPublicExponent());
        pubkey = keyFac.generatePublic(pubKeySpec);

        keylen = privCRTkey.getModulus().bitLength();

        // extract values for rapid display
        modulus = pubKeySpec.getModulus();
        pubExp = pubKeySpec.getPublicExponent();

        privExp = priv2key.getPrivateExponent();
        prime1 = privCRTkey.getPrimeP();
        prime2 = privCRTkey.getPrimeQ();
        exp1 = privCRTkey.getPrimeExponentP();
        exp2 = privCRTkey.getPrimeExponentQ();
        crtCoeff = privCRTkey.getCrtCoefficient();

        friendlyName = "" + keylen + "-bit RSA Key Pair";
        label = name;
        icon = ImagesConstants.getMenuImage(ImagesConstants.rsakeyIcon);
        type = "RSAPrivateKey";
    }

    public RSAKeyPair(String base64BER, String name) throws InvalidKeySpecException, NoSuchAlgorithmException {
        this(KeymanUtils.base64ToByteString(base64BER), name);
    }

    /**
     * RSA Key constructor. Creates a RSA key pair of keyLength bits.
     * <p>
     *
     * @param keyLength int keysize (bits) of keypair to be created.
     */
    public RSAKeyPair(int keyLength, String name) {
        long millis = System.currentTimeMillis();
        this.keylen = keyLength;
        genKey();
        this.friendlyName = "" + keyLength + "-bit RSA Key Pair";
        this.setElapsedTime((System.currentTimeMillis() - millis) / 1000);
        label = name;
        icon = ImagesConstants.getMenuImage(ImagesConstants.rsakeyIcon);
        type = "RSAPrivateKey";
    }

    /**
     * keyGen method for RSA Key Generation.
     * Initializes fields modulus, etc for rapid access without calling java.security.
     */
    protected void genKey() {
        try {

            long millis = System.currentTimeMillis();
            KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
            kpg.initialize(keylen, new SecureRandom());

            KeyPair kp = kpg.generateKeyPair();
            pubkey = kp.getPublic();
            privkey = kp.getPrivate();

            // extract values for full list display only. 
            RSAPrivateCrtKey privCRTkey = (RSAPrivateCrtKey) privkey;
            RSAPrivateKey priv2key = (RSAPrivateKey) privkey;
            RSAPublicKey rsakey = (RSAPublicKey) pubkey;
            modulus = rsakey.getModulus();
            pubExp = rsakey.getPublicExponent();
            privExp = priv2key.getPrivateExponent();
            prime1 = privCRTkey.getPrimeP();
            prime2 = privCRTkey.getPrimeQ();
            exp1 = privCRTkey.getPrimeExponentP();
            exp2 = privCRTkey.getPrimeExponentQ();
            crtCoeff = privCRTkey.getCrtCoefficient();

            long duration = (System.currentTimeMillis() - millis) / 1000;
            this.setElapsedTime(duration);

        } catch (Throwable e) {
            e.printStackTrace();
            throw new IllegalArgumentException("Cannot create " + keylen + "-bit RSA key pair: " + e, e);
        }
    }

    /**
     * @return java.math.BigInteger Prime 1
     */
    public java.math.BigInteger getPrime1() {
        return prime1;
    }

    /**
     * @return java.math.BigInteger Prime 2
     */
    public java.math.BigInteger getPrime2() {
        return prime2;
    }

    /*
     * Return the public key
     */
    @Override
    public PublicKey getPublicKey() {
        return pubkey;
    }

    /**
     * Returns the formatted public key as a string in X.509 format,
     *     i.e., description_start + Base64Encoded + description_end
     * 
     * @return  the X.509 formatted public key string, or null when there is no public key
     */
    public String getPublicKeyString() {
        if (pubkey == null) {
            return null;
        }
        return KeymanUtils.formatPublicKey(pubkey);
    }

    /*
     * Return the private key, or null for a public key only
     */
    @Override
    public PrivateKey getPrivateKey() {
        return privkey;
    }

    /**
     * Returns the formatted private key as a string in PKCS#8 format,
     *     i.e., description_start + Base64Encoded + description_end
     * 
     */
    public String getPrivateKeyString() {
        if (privkey == null) {
            return null;
        }
        return KeymanUtils.formatPrivateKey(privkey);
    }

    /*
     * Returns the key components as readable text
     */
    public String formatKeyComponents() {
        String keySpecs = null;

        // if private key is present
        if (privkey != null) {
            keySpecs =
                "Key length           = "
                    + keylen
                    + "\nFriendly Name        = "
                    + friendlyName
                    + "\nPublic key: "
                    + "\n  Public Modulus     = "
                    + modulus
                    + "\n  Public Exponent    = "
                    + pubExp
                    + "\nPrivate key: "
                    + "\n  Priv. Exponent     = "
                    + privExp
                    + "\n  Priv. PrimeP(1)    = "
                    + prime1
                    + "\n  Priv. PrimeQ(2)    = "
                    + prime2
                    + "\n  Priv. PrimeExpP(1) = "
                    + exp1
                    + "\n  Priv. PrimeExpQ(2) = "
                    + exp2
                    + "\n  Priv. CRTCoeff     = "
                    + crtCoeff;
        } else {
            // if private key isn't present 
            keySpecs =
                "Key length           = "
                    + keylen
                    + "\nFriendly Name        = "
                    + friendlyName
                    + "\nPublic key: "
                    + "\n  Public Modulus     = "
                    + modulus
                    + "\n  Public Exponent    = "
                    + pubExp;
        }
        return keySpecs;
    }

    /**
     * getEncoded returns byte array of this resource
     * @return	the encoded byte array of this resource
     */
    @Override
    public byte[] getEncoded() {
        if (privkey != null)
            return privkey.getEncoded();
        else
            return pubkey.getEncoded();
    }

    /**
     * hasPrivateKey returns true when this is a full keypair or false when this is a partial keypair
     * @return true when this resource is a keypair or false otherwise.
     */
    @Override
    public boolean hasPrivateKey() {
        if (privkey != null)
            return true;
        else
            return false;
    }

    /**
     * Returns base64 text form of this resource
     * @return the String representation of this resource
     */
    @Override
    public String getBase64Form() {
        if (privkey != null)
            return PKI.asciiArmor(privkey.getEncoded(), "PRIVATE KEY");
        else
            return PKI.asciiArmor(pubkey.getEncoded(), "PUBLIC KEY");
    }

    /**
     * Return HW key blob form (PKCS#1) of this private key with the proper descriptive label.
     * @return String form of key
     */
    public String getBase64FormForPRVK() {
        try {
            int modBitLen = keylen;
            RSAKeyBlob blob = new RSAKeyBlob(modBitLen);
            // the blob's default version 99 has no byte layout; version 1 is big-endian
            blob.setProtocolVersion(1);
            blob.setModulus(this.modulus);
            blob.setPrime1(this.prime1);
            blob.setPrime2(this.prime2);
            blob.setExponent1(this.exp1);
            blob.setExponent2(this.exp2);
            blob.setCoefficient(this.crtCoeff);
            blob.setPrivateExponent(this.privExp);

            ByteArrayOutputStream bao = new ByteArrayOutputStream(1024);
            DataOutputStream os = new DataOutputStream(bao);

            os.writeBytes("52202417-fd2db33c-c24bb9a3-5b714f27-2c367f84");
            os.writeInt(0x010203ff);
            blob.toByteStream(os);
            int keyBlobSize = bao.size();
            // pad the blob to 1024 bytes
            for (int i = keyBlobSize; i < 1024; i++) {
                os.writeByte(0x00);
            }
            os.flush();
            os.close();

            byte[] shroudedKey = encryptKeyBlob(bao.toByteArray());

            return PKI.asciiArmor(shroudedKey, "RSA Private Key");
        }
        catch (IOException e) {
            System.out.println("Cannot create base64 text form.");
            System.out.println(e.getMessage());
            return null;
        }
    }

    // Private method to encrypt the key blob with the Triple DES key skTripleDes.
    private byte[] encryptKeyBlob(byte[] keyBlob) throws IOException {

        // IV and key shared with the host side
        byte[] ivx =
            new byte[] {
                (byte) 0x01, (byte) 0x02, (byte) 0x03, (byte) 0x04,
                (byte) 0x05, (byte) 0x06, (byte) 0x07, (byte) 0x08 };
        byte[] skTripleDes =
            new byte[] {
                (byte) 0x01, (byte) 0x02, (byte) 0x03, (byte) 0x04,
                (byte) 0x05, (byte) 0x06, (byte) 0x07, (byte) 0x08,
                (byte) 0x09, (byte) 0x0a, (byte) 0x0b, (byte) 0x0c,
                (byte) 0x0d, (byte) 0x0e, (byte) 0x0f, (byte) 0x10,
                (byte) 0x11, (byte) 0x12, (byte) 0x13, (byte) 0x14,
                (byte) 0x15, (byte) 0x16, (byte) 0x17, (byte) 0x18 };

        try {
            DESedeKeySpec kspec = new DESedeKeySpec(skTripleDes);
            IvParameterSpec ivSpec = new IvParameterSpec(ivx);
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DESede");
            SecretKey keyx = skf.generateSecret(kspec);
            Cipher cx = Cipher.getInstance("DESede/CBC/NoPadding"); // Use Default provider
            cx.init(Cipher.ENCRYPT_MODE, keyx, ivSpec);

            byte[] shroudedKey = cx.doFinal(keyBlob);

            for (int i = 0; i < ivx.length; i++) {
                ivx[i] = 0x00;
            }
            for (int i = 0; i < skTripleDes.length; i++) {
                skTripleDes[i] = 0x00;
            }
            return shroudedKey;

        } catch (Throwable e) {
            for (int i = 0; i < ivx.length; i++) {
                ivx[i] = 0x00;
            }
            for (int i = 0; i < skTripleDes.length; i++) {
                skTripleDes[i] = 0x00;
            }
            throw new IOException(e.toString());
        } finally {
            ivx = null;
            skTripleDes = null;
        }
    }

    /*
     * Uploads the private key components to the VSE host.
     */
    public boolean sendToVSE(CIALClient target, KeymanMainWindow keyman, String myName) {
        boolean success = false;
        int protocolVersion;
        try {
            protocolVersion = target.getProtocolVersion();
            RSAKeyBlob rsaKeyBlob = new RSAKeyBlob(keylen);
            rsaKeyBlob.setProtocolVersion(protocolVersion);
            rsaKeyBlob.setModulus(modulus);
            rsaKeyBlob.setPrime1(prime1);
            rsaKeyBlob.setPrime2(prime2);
            rsaKeyBlob.setExponent1(exp1);
            rsaKeyBlob.setExponent2(exp2);
            rsaKeyBlob.setCoefficient(crtCoeff);
            rsaKeyBlob.setPrivateExponent(privExp);
            success = target.sendKey(rsaKeyBlob);

            if (success) {
                target.disconnect();
                this.wasUploadedTo = myName;
                return true;
            } else {
                this.wasUploadedTo = "";
                return false;
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            try {
                target.disconnect();
            } catch (Throwable e) {
                // do nothing
            }
            keyman.getCurrentHost().setConnected(false);
            keyman.setHostStatus();
            return false;
        }
    }

    /*
     * Returns the host this key was uploaded to, or null if unknown.
     */
    public InetAddress getUploadedTo() {
        try {
            if (this.wasUploadedTo.isEmpty()) {
                return null;
            }
            return InetAddress.getByName(this.wasUploadedTo);
        } catch (Exception unknownHost) {
            return null;
        }
    }

    /*
     * Returns the size of the encoded key
     */
    @Override
    public int getSize() {
        if (privkey != null)
            return privkey.getEncoded().length;
        else
            return pubkey.getEncoded().length;
    }

    /**
     * isKeyPair returns true when this resource is a key pair else false
     * @return true when this is a key pair resource else false for a public key only
     */
    @Override
    public boolean isKeyPair() {
        if (privkey != null)
            return true;
        else
            return false;
    }

    /**
     * Returns algorithm of this resource
     * @return algorithm of this resource
     */
    @Override
    public String getKeyAlgo() {
        if (privkey != null)
            return privkey.getAlgorithm();
        else
            return pubkey.getAlgorithm();
    }
}
