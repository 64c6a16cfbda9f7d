package com.ibm.vse.keyman.x509;

import com.ibm.vse.cial.BSSDCertJob;
import com.ibm.vse.cial.CIALCERTJob;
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
import javax.swing.ImageIcon;

import org.bouncycastle.pkcs.PKCS10CertificationRequest;

/**
 * X.509 User certificate.
 */
public class X509UserCertificate extends KeymanResource
{
   public static final String COPYRIGHT_notice = "Licensed Materials - Property of ExampleCo (C) Copyright ExampleCo Corp."
      + " 2009    All Rights Reserved. US Government Users Restricted Rights"
      + " - Use, duplication or disclosure restricted by GSA ADP Schedule"
      + " Contract with ExampleCo Corp.";
   /**
    * The parsed certificate, which every accessor reads from. Constructors set it before deriving
    * friendlyName, icon and type.
    */
   private X509Certificate cert;
   private PrivateKey privkey;
   /**
    * An empty string marks a server certificate; a user id marks a client certificate.
    */
   private String vseUser = "";
   /**
    * Holds the outcome text of the last sendToVSE call, for display.
    */
   private String message = "";

   /**
    * Numeric signature algorithm code as produced by KeymanUtils.stringToSigAlgo.
    */
   private int sigAlgo;

   /**
    * Create a X509UserCertificate 
    * 
    * @param cert to add
    * @param label label of this certificate
    * @exception CertificateException
    * @exception IOException
    */
   public X509UserCertificate(Certificate cert, String label)
      throws CertificateException,IOException
   {
      // Repeats the field initializers. vseUser and message stay non-null in every constructor.
      this.vseUser = "";
      this.message = "";
      this.privkey=null;
      X509Certificate x509;
      // Re-encoding and parsing through the default X.509 CertificateFactory turns any Certificate
      // into an X509Certificate. generateCertificate throws CertificateException if the bytes are
      // not a certificate.
      ByteArrayInputStream bais = new ByteArrayInputStream(cert.getEncoded());
      CertificateFactory factory = CertificateFactory.getInstance("X.509");
      x509 = (X509Certificate)factory.generateCertificate(bais);
      bais.close();

      this.cert = x509;
      // The cast accepts only RSA public keys, so a certificate with any other key type fails here
      // with ClassCastException. keylen is the modulus size in bits; a 2048-bit modulus gives
      // 2048.
      this.keylen = ((RSAPublicKey)this.cert.getPublicKey()).getModulus().bitLength();
      // This must run after cert is set. makeFriendlyName reads the subject CN from cert and falls
      // back to the key length only while cert is null.
      this.friendlyName = makeFriendlyName();
      this.sigAlgo = KeymanUtils.stringToSigAlgo(this.cert.getSigAlgName());
      this.label = label;
      this.icon = setIcon(this.cert);
      this.type = setType(this.cert);
   }
   
   /**
    * Create a X509UserCertificate 
    * 
    * @param cert to add
    * @param key to add
    * @param label label of this certificate
    * @exception CertificateException
    * @exception IOException
    */
   public X509UserCertificate(Certificate cert, PrivateKey key, String label)
      throws CertificateException,IOException
   {
      this.privkey = key;
      X509Certificate x509;
      ByteArrayInputStream bais = new ByteArrayInputStream(cert.getEncoded());
      CertificateFactory factory = CertificateFactory.getInstance("X.509");
      x509 = (X509Certificate)factory.generateCertificate(bais);
      bais.close();

      this.cert = x509;
      this.keylen = ((RSAPublicKey)this.cert.getPublicKey()).getModulus().bitLength();
      this.friendlyName = makeFriendlyName();
      this.sigAlgo = KeymanUtils.stringToSigAlgo(this.cert.getSigAlgName());
      this.label = label;
      this.icon = setIcon(this.cert);
      this.type = setType(this.cert);
   }

   /**
    * Create a X509UserCertificate 
    *
    * @param certBytes in ASN.1 DER form
    * @param key to add
    * @param label label of this certificate
    * @exception CertificateException
    * @exception IOException
    */
   public X509UserCertificate(byte[] certBytes, PrivateKey key, String label)
      throws CertificateException,IOException
   {
      this.privkey = key;
      X509Certificate x509;
      ByteArrayInputStream bais = new ByteArrayInputStream(certBytes);
      CertificateFactory factory = CertificateFactory.getInstance("X.509");
      x509 = (X509Certificate)factory.generateCertificate(bais);
      bais.close();

      this.cert = x509;
      this.keylen = ((RSAPublicKey)this.cert.getPublicKey()).getModulus().bitLength();
      this.friendlyName = makeFriendlyName();
      this.sigAlgo = KeymanUtils.stringToSigAlgo(this.cert.getSigAlgName());
      this.label = label;
      this.icon = setIcon(this.cert);
      this.type = setType(this.cert);
   }

   /**
    * Create a X509UserCertificate 
    *
    * @param certBytes in ASN.1 DER form
    * @param label label of this certificate
    * @exception CertificateException
    * @exception IOException
    */
   public X509UserCertificate(byte[] certBytes, String label)
      throws CertificateException,IOException
   {
      this.privkey=null;
      X509Certificate x509;
      ByteArrayInputStream bais = new ByteArrayInputStream(certBytes);
      CertificateFactory factory = CertificateFactory.getInstance("X.509");
      x509 = (X509Certificate)factory.generateCertificate(bais);
      bais.close();

      this.cert = x509;
      this.keylen = ((RSAPublicKey)this.cert.getPublicKey()).getModulus().bitLength();
      this.friendlyName = makeFriendlyName();
      this.sigAlgo = KeymanUtils.stringToSigAlgo(this.cert.getSigAlgName());
      this.label = label;
      this.icon = setIcon(this.cert);
      this.type = setType(this.cert);
   }
   
   /**
    * Create a X509UserCertificate 
    *
    * @param base64Cert Base64 encoded certificate
    * @param label label of this certificate
    * @exception CertificateException
    * @exception IOException
    */
   public X509UserCertificate(String base64Cert, String label)
      throws CertificateException,IOException
   {
       // Decodes to DER and delegates to the byte[] constructor, so no private key is attached.
       this(KeymanUtils.base64ToByteString(base64Cert),label);
   }

   /**
    * Create a X509UserCertificate 
    * Generates a new RSA key pair (both keys)
    *
    * @param subject - contains the X.500 name of the certificate
    * @param keylen - key length in bits
    * @param issuerCert - prime signer certificate
    * @param periodOfValidity - date range in which certificate is valid
    * @param label label of this certificate
    * @param ext - certificate extensions (if any)
    */
   public X509UserCertificate(X500Principal subject, int keylen, X509RootCertificate issuerCert, Date[] periodOfValidity, String label, Extensions ext)
   {
       this.keylen = keylen;
       RSAKeyPair rkp = new RSAKeyPair(keylen,"");
       this.privkey = rkp.getPrivateKey();
       this.sigAlgo = issuerCert.getSigAlgo();
       // verifyCertRequest returns an Object[] whose slots are used by index: [0] subject
       // principal, [1] public key, [3] the parsed PKCS#10 request. This constructor is the only
       // one that keeps the generated private key, so hasPrivateKey() is true afterwards.
       Object[] temp = PKI.verifyCertRequest(PKI.pkcs10(rkp.getPrivateKey(),rkp.getPublicKey(),this.sigAlgo,subject,null));
       // friendlyName is computed only after this call because it is read from the new
       // certificate's subject.
       this.cert = PKI.x509Cert((PKCS10CertificationRequest)temp[3],(PublicKey)temp[1],issuerCert,subject,issuerCert.getSigAlgo(),null,periodOfValidity,this.friendlyName,ext);
       this.friendlyName = makeFriendlyName();
       this.label = label;
       this.icon = setIcon(this.cert);
       this.type = setType(this.cert);
   }

   /**
    * Create a X509UserCertificate 
    * Uses the given RSA key pair; the private key is not kept.
    *
    * @param subject - contains the X.500 name of the certificate
    * @param rkp - key pair to use
    * @param issuerCert - prime signer certificate
    * @param periodOfValidity - date range in which certificate is valid
    * @param label label of this certificate
    * @param ext - certificate extensions (if any)
    */
   public X509UserCertificate(X500Principal subject, RSAKeyPair rkp, X509RootCertificate issuerCert, Date[] periodOfValidity, String label, Extensions ext)
   {
       this.keylen = rkp.getKeyLength();
       // The pair's private key signs the request but is not stored. getPrivateKey() returns null
       // and sendToVSE cannot send it.
       this.privkey = null;
       this.sigAlgo = issuerCert.getSigAlgo();
       Object[] temp = PKI.verifyCertRequest(PKI.pkcs10(rkp.getPrivateKey(),rkp.getPublicKey(),this.sigAlgo,subject,null));
       this.cert = PKI.x509Cert((PKCS10CertificationRequest)temp[3],(PublicKey)temp[1],issuerCert,(X500Principal)temp[0],issuerCert.getSigAlgo(),null,periodOfValidity,this.friendlyName,ext);
       this.friendlyName = makeFriendlyName();
       this.label = label;
       this.icon = setIcon(this.cert);
       this.type = setType(this.cert);
   }

   /**
    * Create a X509UserCertificate 
    * from a certificate request, without a private key.
    *
    * @param certReq - PKCS#10 request for a proposed certificate
    * @param issuerCert - prime signer certificate
    * @param periodOfValidity - date range in which certificate is valid
    * @param label label of this certificate
    * @param ext - certificate extensions (if any)
    */
   public X509UserCertificate(String certReq, X509RootCertificate issuerCert, Date[] periodOfValidity, String label, Extensions ext)
   {
       this.privkey = null;
       Object[] temp = PKI.verifyCertRequest(certReq);
       // Here keylen comes from the request's public key before the certificate exists. The other
       // request-based constructors read it from the issued certificate.
       this.keylen = ((RSAPublicKey)((PublicKey)temp[1])).getModulus().bitLength();
       this.cert = PKI.x509Cert((PKCS10CertificationRequest)temp[3],(PublicKey)temp[1],issuerCert,(X500Principal)temp[0],issuerCert.getSigAlgo(),null,periodOfValidity,this.friendlyName,ext);
       this.friendlyName = makeFriendlyName();
       this.sigAlgo = KeymanUtils.stringToSigAlgo(this.cert.getSigAlgName());
       this.label = label;
       this.icon = setIcon(this.cert);
       this.type = setType(this.cert);
   }

   /**
    * Create a X509UserCertificate 
    * @param certReq PKCS#10 request encoded as DER
    * @param issuerCert the PKI certificate that will sign this one
    * @param periodOfValidity array of Dates, a range in which the certificate is valid
    * @param label label of this certificate
    * @param ext - certificate extensions (if any)
    */
   public X509UserCertificate(byte[] certReq, X509RootCertificate issuerCert, Date[] periodOfValidity, String label, Extensions ext)
   {
       this.privkey = null;
       Object[] temp = PKI.verifyCertRequest(certReq);
       this.cert = PKI.x509Cert((PKCS10CertificationRequest)temp[3],(PublicKey)temp[1],issuerCert,(X500Principal)temp[0],issuerCert.getSigAlgo(),null,periodOfValidity,this.friendlyName,ext);
       this.keylen = ((RSAPublicKey)this.cert.getPublicKey()).getModulus().bitLength();
       this.friendlyName = makeFriendlyName();
       this.sigAlgo = KeymanUtils.stringToSigAlgo(this.cert.getSigAlgName());
       this.label = label;
       this.icon = setIcon(this.cert);
       this.type = setType(this.cert);
   }

   /**
    * Create a X509UserCertificate
    * @param cr CertificationRequest that encapsulates a PKCS#10 request and its private key
    * @param issuerCert RootCertificate reference of issuer
    * @param serialNumber serial number for certificate
    * @param periodOfValidity array of Dates, starting and ending
    * @param label label of this certificate
    * @param ext - certificate extensions (if any)
    */
   public X509UserCertificate(CertificationRequest cr, X509RootCertificate issuerCert, BigInteger serialNumber, Date[] periodOfValidity,  String label, Extensions ext)
   {
       this.privkey = cr.getPrivateKey();
       // toByteArray gives the big-endian two's-complement form, e.g. 255 becomes {0x00, 0xFF}. A
       // null serialNumber throws NullPointerException.
       this.cert = PKI.x509Cert(cr.getPKCS10CertificationRequest(),cr.getPublicKey(),issuerCert,cr.getSubject(),issuerCert.getSigAlgo(),serialNumber.toByteArray(),periodOfValidity,this.friendlyName,ext);
       this.keylen = ((RSAPublicKey)this.cert.getPublicKey()).getModulus().bitLength();
       this.friendlyName = makeFriendlyName();
       this.sigAlgo = KeymanUtils.stringToSigAlgo(this.cert.getSigAlgName());
       this.label = label;
       this.icon = setIcon(this.cert);
       this.type = setType(this.cert);
   }
   
   /**
    * Get the certificate contents
    *
    * @return byte [] encoded format or null
    */
   @Override
   public byte [] getEncoded(){
       // Returns null when encoding fails, so callers must handle a null array.
       try{
            return this.cert.getEncoded();        
       } catch(Exception e){
            return null;
       }
   }
   
   /**
    * Get the PEM encoded form.
    *
    * @return String encoded format or null
    */
   @Override
   public String getBase64Form(){
       try{
            return PKI.asciiArmor(this.cert.getEncoded(), "CERTIFICATE");        
       } catch(Exception e){
            return null;
       }
   }
   
   /**
    * Tells you if this certificate had a private key
    *
    * @return if so
    */
   @Override
   public boolean hasPrivateKey()
   {
      // This reflects only the in-memory field, so setPrivateKey(null) turns it false.
      if(this.privkey == null)
      {
         return false;
      }
      return true;
   }
   
   /**
    * Store the VSE USER name for this certificate.
    *
    */
   public void setVSEUser(String user)
   {
      this.vseUser = user;
   }
   
   /**
    * Retrieve the VSE User name if this certificate is a client certificate.
    *
    * @return empty if this is a server certificate, otherwise VSE userid
    */
   public String getVSEUser()
   {
      return this.vseUser;
   }
   
   /**
    * Get java.security.PublicKey in X509 format
    *
    * @return java.security.PublicKey
    */
   @Override
   public PublicKey getPublicKey(){
       try{
            return this.cert.getPublicKey();        
       } catch(Exception e){
            return null;
       }
   }
   
   /**
    * Get Public Key in ASCII format: Header, Footer, Base64 
    */
   public String getPublicKeyString(){
       if( this.cert.getPublicKey() == null)
            return null;
       return KeymanUtils.formatPublicKey(this.cert.getPublicKey());
   }
   
   /**
    * Set the private key
    *
    * @param key the key to set
    */
   public void setPrivateKey(PrivateKey key)
   {
         this.privkey = key;
   }
   /**
    * Get the private key
    *
    * @return PrivateKey the key
    */
   @Override
   public PrivateKey getPrivateKey(){ 
            return this.privkey;
   }
    
   /**
    * Get Private Key in ASCII format: Header, Footer, Base64
    */
   public String getPrivateKeyString(){
       if( this.privkey == null)
            return null;
       return KeymanUtils.formatPrivateKey(this.privkey);
   }
   
   /**
    * Get the PEM encoded form.
    *
    * @return String encoded format or null
    */
   @Override
   public String getBase64FormOfPrivateKey(){
       try{
            // With no private key the NullPointerException is caught here and null is returned.
            return PKI.asciiArmor(this.privkey.getEncoded(),"PRIVATE KEY");        
       } catch(Exception e){
            return null;
       }
   }
   
   /*****************************************************************************
    * X509Certificate methods
    */
   @Override
   public String toString()
   {
      return this.cert.toString();
   }
   @Override
   public X500Principal getIssuer()
   {
      return this.cert.getIssuerX500Principal();
   }
   @Override
   public X500Principal getSubject()
   {
      return this.cert.getSubjectX500Principal();
   }
   

   /**
    * Build a friendly name for the X509 certificate
    *
    * @return the friendly name string
    */
   private String makeFriendlyName()
   {
      // The fallback text uses keylen, e.g. 2048 gives "2048-bit User Certificate".
      if( this.cert != null)
         return KeymanUtils.getComponent(this.cert.getSubjectX500Principal(),"CN");
      else
         return this.keylen+"-bit User Certificate";
   }
   
   @Override
   public boolean checkValidity()
   {
      try
      {
         // Checks against the current time. Expired and not-yet-valid certificates both land in
         // the catch and yield false.
         this.cert.checkValidity();
         return true;
      } catch( Exception e){
      }
      return false;
   }
   @Override
   public Date[] getValidity()
   {
      // Index 0 is the start and index 1 the end of validity.
      Date [] dt = new Date[2];
      dt[0] = this.cert.getNotBefore();
      dt[1] = this.cert.getNotAfter(); 
      return dt;
   }
   @Override
   public String getValidityString()
   {
      return this.cert.getNotBefore().toString() + " until "
         + this.cert.getNotAfter().toString();
   }
   @Override
   public int getSigAlgo(){ return this.sigAlgo; }
   /**
    * The name is rebuilt from the stored numeric code, not taken from the certificate. It reflects
    * whatever stringToSigAlgo mapped, or the issuer's code for the key-pair constructors.
    */
   @Override
   public String getSigAlgName(){ return KeymanUtils.sigAlgoToJavaString(this.sigAlgo); }
   @Override
   public byte[] getSignature()
   {
      return this.cert.getSignature();
   }
   @Override
   public String getSignatureString()
   {
      return KeymanUtils.byteArrayToString(this.cert.getSignature());
   }
   @Override
   public BigInteger getSerialno()
   {
      return this.cert.getSerialNumber();
   }
   /**
    * The CA root test runs first, and root and intermediate CA certificates share the same icon.
    */
   private ImageIcon setIcon(X509Certificate cert)
   {
      ImageIcon result=null;
      if( KeymanUtils.isCARootCertificate(cert))
         result = ImagesConstants.getMenuImage(ImagesConstants.rootIcon);
      else if( KeymanUtils.isCACertificate(cert))
         result = ImagesConstants.getMenuImage(ImagesConstants.rootIcon);
      else
         result = ImagesConstants.getMenuImage(ImagesConstants.certIcon);
      return result;
   }
   private String setType(X509Certificate cert)
   {
      String result="";
      // A certificate that passes both tests is typed "CARootCert" because the root check comes
      // first.
      if( KeymanUtils.isCARootCertificate(cert))
         result = "CARootCert";
      else if( KeymanUtils.isCACertificate(cert))
         result = "CACert";
      else
         result = "UserCert";
      return result;
   }
   
   /**
    * Send the cataloged certificate over to a VSE system.
    * Without a VSE user it is sent as a server certificate,
    * otherwise as a client certificate.
    *
    * @param mainWindow the gui
    * @param library in which to put the cataloged certificate
    * @param member name
    * @param options allowed options for cataloging
    * @return true if success, otherwise false
    */
   public boolean sendToVSE(KeymanMainWindow mainWindow, String library, String member, String options)
   {
      boolean result=true;
      // vseUser must not be null; only an empty string selects the server path. Any non-empty user
      // catalogs a client certificate mapped to that user.
      if(this.vseUser.length() == 0)
         result = sendAsServerCert(mainWindow,library,member,options);
      else
         result = sendAsClientCert(mainWindow,library,member,options);
      return result;
   }

   
   /**
    * Send this Certificate as a Server Certificate.
    *
    * @param mainWindow - instance of KeymanMainWindow class; the GUI instance
    * @param library - library in which to catalog the certificate
    * @param member - member name
    * @param options - to use on the cataloged certificate
    * @return true if success
    */
   protected boolean sendAsServerCert(KeymanMainWindow mainWindow, String library, String member, String options)
   {
       PrintWriter writer = null;
       try
       {
            // The target is passed as "library.member", e.g. library "LIB" and member "MEM" give
            // "LIB.MEM".
            CIALCERTJob job = new CIALCERTJob(mainWindow.getCurrentHost().getJobclass(),
                                              mainWindow.getCurrentHost().getSysid(),
                                              mainWindow.getCurrentHost().getTcpipLibrary(),
                                              library+"."+member,
                                              options, this.cert.getEncoded());
            job.setCIALTrace( mainWindow.getCIALTrace() );
               // FileWriter without append truncates cialcert.txt in the temp directory on every
               // call, so it holds only the latest job's output.
               writer  = new PrintWriter(new BufferedWriter(new FileWriter(System.getProperty("java.io.tmpdir")+File.separator+"cialcert.txt")));
            job.setConnectionManager(mainWindow.getConnectionMgr());
            job.sendToVSE(mainWindow.getCurrentHost().getVSESystem(), writer);
            setMessage("Job finished successfully.");
            return true;
       }
       catch(Exception e)
       {
          // getMessage() may be null afterwards when the exception has no message.
          setMessage(e.getMessage());
       }
       finally
       {
          if (writer != null)
             writer.close();
       }
       return false;
   }

   /**
    * Send this Certificate as a Client Certificate.
    * A Client Certificate will be associated with the VSE user
    * and doesn't send the private key.
    *
    * @param mainWindow - instance of KeymanMainWindow class; the GUI instance
    * @param library - library in which to catalog the certificate
    * @param member - member name
    * @param options - to use on the cataloged certificate
    * @return true if success
    */
   protected boolean sendAsClientCert(KeymanMainWindow mainWindow, String library, String member, String options)
   {
      String tcpipLibrary=mainWindow.getCurrentHost().getTcpipLibrary();
      String cryptoLibrary = mainWindow.getCurrentHost().getCryptoLibrary();
      String mapMemberName = mainWindow.getCurrentHost().getMappingMember();
      String jobclass = mainWindow.getCurrentHost().getJobclass();
   
      PrintWriter writer = null;
      try
      {
   
           // Creating the BSSD CERT job -- ADD command
           writer  = new PrintWriter(new BufferedWriter(new FileWriter(System.getProperty("java.io.tmpdir")+File.separator+"bssdcert.txt")));
           BSSDCertJob addJob;
         addJob = new BSSDCertJob();
   
           // Only the Base64 of the certificate's DER encoding goes into the ADD command. The
           // private key is never sent on this path.
           addJob.setAddCommand(PKI.base64(this.cert.getEncoded()),options, this.vseUser,true);
      
           addJob.setJobClass(jobclass);
           addJob.setTcpipLibrary(tcpipLibrary);
           addJob.setCryptoLibrary(cryptoLibrary);
           // The mapping member name gets ".MAPPING" appended, e.g. "MAP" becomes "MAP.MAPPING".
           addJob.setMappingFile(mapMemberName + ".MAPPING");
           addJob.setConnectionManager(mainWindow.getConnectionMgr());
           // ADD must run before ACTIVATE. If this job throws, the activate job is skipped and
           // false is returned.
           addJob.sendToVSE(mainWindow.getCurrentHost().getVSESystem(), writer);
   
      // Creating the BSSD CERT job -- ACTIVATE command
           BSSDCertJob activateJob;
      activateJob = new BSSDCertJob();
   
           activateJob.setActivateCommand();
           activateJob.setJobClass(jobclass);
           activateJob.setTcpipLibrary(tcpipLibrary);
           activateJob.setCryptoLibrary(cryptoLibrary);
           activateJob.setMappingFile(mapMemberName + ".MAPPING");
           activateJob.setConnectionManager(mainWindow.getConnectionMgr());
           // Both jobs log through the same writer, so bssdcert.txt holds the ADD output followed
           // by the ACTIVATE output.
           activateJob.sendToVSE(mainWindow.getCurrentHost().getVSESystem(), writer);
   
           setMessage("Client cert cataloged and mapped successfully.");
           return true;
      }
      catch(Exception e)
      {
         // Unlike the server path, this stores the exception's toString (class name plus message),
         // so the message is never null here.
         setMessage(""+e);
      }
      finally
      {
         if (writer != null)
            writer.close();
      }
      return false;
   }
   protected void setMessage(String msg)
   {
      this.message = msg;
   }
   public String getMessage()
   {
      return this.message;
   }
   @Override
   public int getSize()
   {
      try
      { 
         // A certificate that cannot be encoded reports size 0.
         return this.cert.getEncoded().length;
      } catch(Exception ex ){
      }
      return 0;
   }
   @Override
   public X509Certificate getX509Certificate() 
   {
           return this.cert;
   }
   @Override
   public String getKeyAlgo()
   {
      return cert.getPublicKey().getAlgorithm();
   }
}
