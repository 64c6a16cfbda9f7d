package com.ibm.vse.keyman.x509;

import com.ibm.vse.cial.CIALCERTJob;
import com.ibm.vse.cial.CIALROOTJob;
import com.ibm.vse.keyman.KeymanMainWindow;
import com.ibm.vse.keyman.constants.ImagesConstants;
import com.ibm.vse.keyman.utils.KeymanUtils;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

/**
 * This class handles X509 Root certificates. Extends the Keyman Resource class.
 * 
 */
public class X509RootCertificate extends KeymanResource
{
  public static final String COPYRIGHT_notice = "Licensed Materials - Property of Samplesoft (C) Copyright Samplesoft Ltd. 2009    All Rights Reserved. US "
      + "Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Samplesoft Ltd."; //$NON-NLS-1$

  /**
   * This indicates that the signature algorithm for this certificate is not defined.
   */
  public static final int SIGALGO_UNDEFINED = -1;
  /**
   * This indicates that the signature algorithm for this certificate is SHA1/RSA.
   */
  public static final int SIGALGO_SHA1 = 0;
  /**
   * This indicates that the signature algorithm for this certificate is SHA256/RSA.
   */
  public static final int SIGALGO_SHA256 = 1;
  private X509Certificate cert; // this object is an X509 certificate
  private PrivateKey privkey; // and it makes use of this private key
  private int sigAlgo = SIGALGO_SHA1;
  /**
   * Stays empty until sendToVSE sets it.
   */
  private String message = ""; //$NON-NLS-1$

  // Resource types (for identification purposes)
  public static final String TYPE_CACERT = "CACert"; //$NON-NLS-1$
  /**
   * Self signed root CA certificate.
   */
  public static final String TYPE_CAROOTCERT = "CARootCert"; //$NON-NLS-1$
  /**
   * Self signed root certificate.
   */
  public static final String TYPE_ROOTCERT = "SelfSigned"; //$NON-NLS-1$
  public static final String TYPE_USERCERT = "UserCert"; //$NON-NLS-1$
  public static final String TYPE_CLIENTCERT = "ClientCert"; //$NON-NLS-1$
  public static final String TYPE_CERTREQUEST = "CertRequest"; //$NON-NLS-1$
  /**
   * RSA private key
   */
  public static final String TYPE_RSAPRIVKEY = "RSAPrivateKey"; //$NON-NLS-1$
  /**
   * RSA public key
   */
  public static final String TYPE_RSAPUBKEY = "RSAPublicKey"; //$NON-NLS-1$
  /**
   * A collection of Diffie-Hellman parameters
   */
  public static final String TYPE_DHPARAMS = "DHParams"; //$NON-NLS-1$
  /**
   * EC private key.
   */
  public static final String TYPE_ECPRIVKEY = "ECPrivateKey"; //$NON-NLS-1$
  /**
   * EC public key.
   */
  public static final String TYPE_ECPUBKEY = "ECPublicKey"; //$NON-NLS-1$
  /**
   * PGP public key.
   */
  public static final String TYPE_PGPPUBKEY = "PGPPublicKey"; //$NON-NLS-1$

  /**
   * Creates a new Root Certificate with the given parameters.
   * 
   * @param subject
   * The certificate identity (subject)
   * @param keylen
   * The length of the keys to be used
   * @param sigAlgo
   * The signature algorithm to be used for the certificate
   * @param validity
   * The validity period (2 dates)
   * @param label
   * The label (user-given)
   * @param ext
   * Extra extensions, can be null.
   */
  public X509RootCertificate(X500Principal subject, int keylen, int sigAlgo, Date[] validity, String label, Extensions ext)
  {
    RSAKeyPair keys = new RSAKeyPair(keylen, ""); //$NON-NLS-1$
    privkey = keys.getPrivateKey();
    this.keylen = keylen;
    this.sigAlgo = sigAlgo;
    // cert is still null here, so the friendly name comes from keylen, e.g. 2048 gives "2048-bit
    // ROOT Certificate". keylen must be assigned first, because the name is passed on into the
    // certificate.
    friendlyName = makeFriendlyName();
    // Passing subject as both subject and issuer, signed with the new pair's own private key,
    // makes the certificate self-signed. The public key is kept only inside the certificate.
    cert = PKI.x509Cert(keys.getPrivateKey(), keys.getPublicKey(), subject, subject, sigAlgo, null, validity, friendlyName, ext);
    this.label = label;
    icon = ImagesConstants.getMenuImage(ImagesConstants.rootIcon);
    type = TYPE_ROOTCERT;

  }

  /**
   * Creates a new Root Certificate from the given given certificate and private key.
   * 
   * @param cert
   * The X509 Certificate to import
   * @param privkey
   * The private key (required just for display/export purposes, no cryptographic controls are performed
   * with the keys).
   * @param label
   * The label (user-given)
   * 
   * @throws IOException
   * Thrown if something went wrong with creating the inputstream.
   * @throws CertificateException
   * Thrown if the certificate factory encounters some problems.
   */
  public X509RootCertificate(X509Certificate cert, PrivateKey privkey, String label) throws CertificateException, IOException
  {
    this.cert = cert;
    this.privkey = privkey;
    // cert is already set, so the friendly name is the issuer's CN rather than the key-length
    // text.
    friendlyName = makeFriendlyName();
    // Only RSA certificates are accepted: any other key type fails this cast and the constructor
    // throws. The key length is the modulus bit length, e.g. a 2048-bit modulus gives 2048.
    keylen = ((RSAPublicKey) this.cert.getPublicKey()).getModulus().bitLength();
    // The signature algorithm is read from the certificate itself, replacing the SHA1 default.
    sigAlgo = KeymanUtils.stringToSigAlgo(this.cert.getSigAlgName());
    this.label = label;
    icon = ImagesConstants.getMenuImage(ImagesConstants.rootIcon);
    type = TYPE_ROOTCERT;
  }

  /**
   * Creates a new Root Certificate from the given given certificate and private key.
   * 
   * @param cert
   * The X509 Certificate to import
   * @param privkey
   * The private key (required just for display/export purposes, no cryptographic controls are performed
   * with the keys).
   * @param label
   * The label (user-given)
   * 
   * @throws IOException
   * Thrown if something went wrong with creating the inputstream.
   * @throws CertificateException
   * Thrown if the certificate factory encounters some problems.
   */
  public X509RootCertificate(Certificate cert, PrivateKey privkey, String label) throws CertificateException, IOException
  {
    // Re-parsing the encoded form turns any Certificate into an X509Certificate. Non-X.509 input
    // ends in a CertificateException.
    ByteArrayInputStream bis = new ByteArrayInputStream(cert.getEncoded());
    CertificateFactory factory;
    factory = CertificateFactory.getInstance("X.509"); //$NON-NLS-1$
    this.cert = (X509Certificate) factory.generateCertificate(bis);
    // Closing a ByteArrayInputStream has no effect, so skipping this when parsing throws leaves
    // nothing open.
    bis.close();

    this.privkey = privkey;
    friendlyName = makeFriendlyName();
    keylen = ((RSAPublicKey) this.cert.getPublicKey()).getModulus().bitLength();
    sigAlgo = KeymanUtils.stringToSigAlgo(this.cert.getSigAlgName());
    this.label = label;
    icon = ImagesConstants.getMenuImage(ImagesConstants.rootIcon);
    type = TYPE_ROOTCERT;
  }

  /**
   * Creates a new Root Certificate object from the given certificate.
   * 
   * @param cert
   * The X509 Certificate to import
   * @param label
   * The label (user-given)
   * 
   * @throws IOException
   * Thrown if something went wrong with creating the inputstream.
   * @throws CertificateException
   * Thrown if the certificate factory encounters some problems.
   */
  public X509RootCertificate(Certificate cert, String label) throws CertificateException, IOException
  {
    ByteArrayInputStream bis = new ByteArrayInputStream(cert.getEncoded());
    CertificateFactory factory;
    factory = CertificateFactory.getInstance("X.509"); //$NON-NLS-1$
    this.cert = (X509Certificate) factory.generateCertificate(bis);
    bis.close();

    // Without a private key, hasPrivateKey is false and getPrivateKeyString returns null.
    privkey = null;
    friendlyName = makeFriendlyName();
    keylen = ((RSAPublicKey) this.cert.getPublicKey()).getModulus().bitLength();
    sigAlgo = KeymanUtils.stringToSigAlgo(this.cert.getSigAlgName());
    this.label = label;
    icon = ImagesConstants.getMenuImage(ImagesConstants.rootIcon);
    type = TYPE_ROOTCERT;
  }

  /**
   * This constructor creates a new Root Certificate from the given byte array.
   * 
   * @param encCert
   * The encoded certificate
   * @param label
   * The label (user-given)
   * 
   * @throws IOException
   * Thrown if something went wrong with creating the inputstream.
   * @throws CertificateException
   * Thrown if the certificate factory encounters some problems.
   */
  public X509RootCertificate(byte[] encCert, String label) throws CertificateException, IOException
  {
    ByteArrayInputStream bis = new ByteArrayInputStream(encCert);
    CertificateFactory factory;
    factory = CertificateFactory.getInstance("X.509"); //$NON-NLS-1$
    cert = (X509Certificate) factory.generateCertificate(bis);
    bis.close();

    // privkey is not assigned here, so it stays null.
    keylen = ((RSAPublicKey) cert.getPublicKey()).getModulus().bitLength();
    friendlyName = makeFriendlyName();
    sigAlgo = KeymanUtils.stringToSigAlgo(this.cert.getSigAlgName());
    this.label = label;
    icon = ImagesConstants.getMenuImage(ImagesConstants.rootIcon);
    type = TYPE_ROOTCERT;
  }

  /**
   * This constructor creates a new Root Certificate from the given Base64 encoded string.
   * 
   * @param cert64
   * The encoded certificate
   * @param label
   * The label (user-given)
   * 
   * @throws IOException
   * Thrown if something went wrong with creating the inputstream.
   * @throws CertificateException
   * Thrown if the certificate factory encounters some problems.
   */
  public X509RootCertificate(String cert64, String label) throws CertificateException, IOException
  {
    // The text is Base64-decoded and parsed as in the byte-array constructor. No private key is
    // attached.
    this(KeymanUtils.base64ToByteString(cert64), label);
  }

  /**
   * Returns null instead of throwing when encoding fails, so callers must check for null.
   */
  public byte[] getEncoded()
  {
    try
    {
      return cert.getEncoded();
    }
    catch (Exception e)
    {
      return null;
    }
  }

  public PublicKey getPublicKey()
  {
    return cert.getPublicKey();
  }

  public String getPublicKeyString()
  {
    if (cert.getPublicKey() == null)
      return null;
    else
      return KeymanUtils.formatPublicKey(cert.getPublicKey());
  }

  public PrivateKey getPrivateKey()
  {
    return privkey;
  }

  /**
   * The key is not checked against the certificate's public key.
   */
  public void setPrivateKey(PrivateKey key)
  {
    privkey = key;
  }

  public String getPrivateKeyString()
  {
    if (privkey == null)
      return null;
    else
      return KeymanUtils.formatPrivateKey(privkey);
  }

  /**
   * The DER bytes are wrapped as a PEM block labelled CERTIFICATE. The method returns null if
   * encoding fails.
   */
  public String getBase64Form()
  {
    try
    {
      return PKI.asciiArmor(cert.getEncoded(), "CERTIFICATE"); //$NON-NLS-1$
    }
    catch (Exception e)
    {
      return null;
    }
  }

  public boolean hasPrivateKey()
  {
    if (privkey == null)
      return false;
    else
      return true;
  }

  public String toString()
  {
    return cert.toString();
  }

  public X500Principal getIssuer()
  {
    return cert.getIssuerX500Principal();
  }

  public X500Principal getSubject()
  {
    return cert.getSubjectX500Principal();
  }

  /**
   * Depends on cert: while it is null, only keylen is used.
   */
  private String makeFriendlyName()
  {
    if (cert != null)
    {
      return KeymanUtils.getComponent(cert.getIssuerX500Principal(), "CN"); //$NON-NLS-1$
    }
    else
    {
      return keylen + "-bit ROOT Certificate"; //$NON-NLS-1$
    }
  }

  /**
   * Checks against the current time. It returns false for a certificate that is expired or not yet
   * valid.
   */
  public boolean checkValidity()
  {
    try
    {
      cert.checkValidity();
      return true;
    }
    catch (Exception e)
    {
      return false;
    }
  }

  /**
   * A new array is built on each call: index 0 is notBefore and index 1 is notAfter.
   */
  public Date[] getValidity()
  {
    Date[] d = new Date[2];
    d[0] = cert.getNotBefore();
    d[1] = cert.getNotAfter();
    return d;
  }

  public String getValidityString()
  {
    return cert.getNotBefore().toString() + " until " + cert.getNotAfter().toString(); //$NON-NLS-1$
  }

  public BigInteger getSerialno()
  {
    return cert.getSerialNumber();
  }

  public int getSigAlgo()
  {
    return sigAlgo;
  }

  public String getSigAlgName()
  {
    return KeymanUtils.sigAlgoToJavaString(sigAlgo);
  }

  public byte[] getSignature()
  {
    return cert.getSignature();
  }

  public String getSignatureString()
  {
    return KeymanUtils.byteArrayToString(cert.getSignature());
  }

  /**
   * Only "ROOT" selects the CIALROOTJob. Any other value sends a CIALCERTJob. A null type throws
   * inside the try, so it is reported like a failed job. The target member name is library + "." +
   * member, e.g. "LIB.MEM".
   */
  public boolean sendToVSE(KeymanMainWindow km, String library, String member, String description, String type)
  {
    PrintWriter lf = null;
    try
    {
      if (type.equals("ROOT")) //$NON-NLS-1$
      {
        /*
         * Send it with the ROOT option
         */
        CIALROOTJob rootJob = new CIALROOTJob(km.getCurrentHost().getJobclass(), km.getCurrentHost().getSysid(), km.getCurrentHost()
            .getTcpipLibrary(), library + "." + member, description, cert.getEncoded()); //$NON-NLS-1$ 
        rootJob.setCIALTrace(km.getCIALTrace());
        // FileWriter without append truncates this log, so each send overwrites the previous
        // cialroot.txt in the temp directory.
        lf = new PrintWriter(new BufferedWriter(new FileWriter(System.getProperty("java.io.tmpdir") + File.separator
            + "cialroot.txt"))); //$NON-NLS-1$
        rootJob.setConnectionManager(km.getConnectionMgr());
        rootJob.sendToVSE(km.getCurrentHost().getVSESystem(), lf);
        setMessage("Job finished successfully."); //$NON-NLS-1$
      }
      else
      {
        // This local hides the cert field, so the encoded certificate must be read through
        // this.cert.
        CIALCERTJob cert = new CIALCERTJob(km.getCurrentHost().getJobclass(), km.getCurrentHost().getSysid(), km.getCurrentHost().getTcpipLibrary(), library
            + "." + member, description, this.cert.getEncoded()); //$NON-NLS-1$ 
        cert.setCIALTrace(km.getCIALTrace());
        lf = new PrintWriter(new BufferedWriter(new FileWriter(System.getProperty("java.io.tmpdir") + File.separator
            + "cialcert.txt"))); //$NON-NLS-1$
        cert.setConnectionManager(km.getConnectionMgr());
        cert.sendToVSE(km.getCurrentHost().getVSESystem(), lf);
        setMessage("Job finished successfully."); //$NON-NLS-1$
      }
      return true;
    }
    catch (Exception e)
    {
      // Every failure, even one unrelated to the connection, marks the current host as
      // disconnected and refreshes its status. getMessage then returns the exception's text.
      setMessage(e + ""); //$NON-NLS-1$
      km.getCurrentHost().setConnected(false);
      km.setHostStatus();
      return false;
    }
    finally
    {
      if (lf != null)
        lf.close();
    }
  }

  private void setMessage(String msg)
  {
    message = msg;
  }

  public String getMessage()
  {
    return message;
  }

  /**
   * Size is the DER-encoded length in bytes. It is 0 when encoding fails.
   */
  public int getSize()
  {
    try
    {
      return cert.getEncoded().length;
    }
    catch (Exception e)
    {
      return 0;
    }
  }

  public X509Certificate getX509Certificate()
  {
    return cert;
  }

  public String getKeyAlgo()
  {
    return cert.getPublicKey().getAlgorithm();
  }
}
