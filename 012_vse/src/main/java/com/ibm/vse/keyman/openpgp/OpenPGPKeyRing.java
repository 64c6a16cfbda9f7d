package com.ibm.vse.keyman.openpgp;

import com.ibm.vse.keyman.utils.PassByReference;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class OpenPGPKeyRing
{
   public final static String JAVA_SOURCE_ID=
      "@(#)94 1.15.4.4  src/com/ibm/encryptionfacility/openpgp/facility/management/OpenPGPKeyRing.java, OpenPGP, EFOpenPGP 12/7/06 20:20:52";

   private final String CLASSNAME = this.getClass().getName();

   private final String KEYID_INDEX_SUFFIX = ".kidx";
   private final String USERID_INDEX_SUFFIX = ".uidx";

   private String _keyRingFilename;

   private File _keyRingFile;
   private RandomAccessFileIOFacility _keyRingAccess;
   private File _keyIDIndexFile;
   private RandomAccessFile _keyIDIndexAccess;
   private File _userIDIndexFile;
   private RandomAccessFile _userIDIndexAccess;

   /**
    * Whether the index files are locked exclusively or with a shared lock when they
    * are read. The default setting is exclusive.
    */
   private static boolean _exclusiveLock = true;

   private Map<KeyID, OpenPGPCertificateFileMarker> _keyIDIndex;
   /* Multiple certificates may have the same user ID. */
   private Map<UserIDPacket, List<OpenPGPCertificateFileMarker>> _userIDIndex;


   private SortedSet<OpenPGPCertificateFileMarker> _deleteList = new TreeSet<OpenPGPCertificateFileMarker>();

   // Use MessageResource from within the openpgp package.
   private static final MessageResources MESSAGE_RESOURCE =
                                               MessageResources.getInstance();


   /**
    * Sets whether to use an exclusive lock or just a shared lock when the index files
    * are read.
    * @param lockFile whether an exclusive lock should be used when accessing the index
    * files or only a shared lock (true is exclusive lock)
    */
   public static void setLockFile(boolean lockFile)
   {
      _exclusiveLock = lockFile;
   }


   public OpenPGPKeyRing(String keyRingFilename, boolean forceRebuild)
      throws IOException, ClassNotFoundException
   {
      _keyRingFilename = keyRingFilename;

      _keyRingFile = new File(keyRingFilename);

      // Make sure the requested directory exists.
      File parent = _keyRingFile.getParentFile();
      if (parent != null)
      {
         if (! parent.exists())
         {
            if (!parent.mkdirs())
            {
               String msg = MESSAGE_RESOURCE.getMessage(
                          MessageResourceKey.CANT_CREATE_DIR, _keyRingFile, parent);
               throw new IOException(msg);
            }
         }
      }

      _keyRingAccess = new RandomAccessFileIOFacility(_keyRingFile,
                                                      IOFacilityMode.READ_WRITE,
                                                      true);

      try
      {
      _keyIDIndexFile = new File(keyRingFilename + KEYID_INDEX_SUFFIX);
      _keyIDIndexAccess = new RandomAccessFile(_keyIDIndexFile, "rw");

      _userIDIndexFile = new File(keyRingFilename + USERID_INDEX_SUFFIX);
      _userIDIndexAccess = new RandomAccessFile(_userIDIndexFile, "rw");
      FileLock lock = null;

      if (forceRebuild || !_keyIDIndexFile.exists() || _keyIDIndexFile.length() == 0)
         _keyIDIndex = new HashMap<KeyID, OpenPGPCertificateFileMarker>();
      else
      {
         //Try to get lock
         if (_exclusiveLock)
            lock = _keyIDIndexAccess.getChannel().tryLock();
         else
            lock = _keyIDIndexAccess.getChannel().tryLock(0, Long.MAX_VALUE, true);
         //if lock was obtained, read in file
         if (lock != null)
         {
            ObjectInputStream ois;
            ois = new ObjectInputStream(new BufferedInputStream(new FileInputStream(
                                                                _keyIDIndexAccess.getFD())));

            @SuppressWarnings("unchecked")
            Map<KeyID, OpenPGPCertificateFileMarker> newIndex =
                  (Map<KeyID, OpenPGPCertificateFileMarker>)ois.readObject();
            _keyIDIndex = newIndex;
         }
         else
         {
            //couldn't get lock so throw an exception
            throw new IOException(MessageResources.getInstance().getMessage(
                                  MessageResourceKey.CANT_LOCK_FILE, _keyIDIndexFile));
         }
      }

    //UserID index.
    if (forceRebuild || !_userIDIndexFile.exists() || _userIDIndexFile.length() == 0)
         _userIDIndex = new HashMap<UserIDPacket, List<OpenPGPCertificateFileMarker>>();
    else
    {
       //Try to get lock
       if (_exclusiveLock)
          lock = _userIDIndexAccess.getChannel().tryLock();
       else
          lock = _userIDIndexAccess.getChannel().tryLock(0, Long.MAX_VALUE, true);

       //if lock was obtained, read in file
       if (lock != null)
       {
          ObjectInputStream ois = new ObjectInputStream(
                                  new BufferedInputStream(new FileInputStream(
                                  _userIDIndexAccess.getFD())));
          @SuppressWarnings("unchecked")
          Map<UserIDPacket, List<OpenPGPCertificateFileMarker>> newMap =
             (Map<UserIDPacket, List<OpenPGPCertificateFileMarker>>)ois.readObject();
          _userIDIndex = newMap;
       }
       else
       {
          //couldn't get lock so throw an exception
          throw new IOException(MessageResources.getInstance().getMessage(
                                MessageResourceKey.CANT_LOCK_FILE, _userIDIndexFile));
       }
    }
      }
      catch (IOException | ClassNotFoundException | RuntimeException e)
      {
         closeFilesQuietly();
         throw e;
      }
 }


   private void closeFilesQuietly()
   {
      try
      {
         _keyRingAccess.close();
      }
      catch (Exception ignored)
      {
      }
      try
      {
         if (_keyIDIndexAccess != null)
            _keyIDIndexAccess.close();
      }
      catch (Exception ignored)
      {
      }
      try
      {
         if (_userIDIndexAccess != null)
            _userIDIndexAccess.close();
      }
      catch (Exception ignored)
      {
      }
   }


   /**
    * Retrieves a certificate from the key ring by the key id of any of the
    * keys on the certificate.
    * @param keyID the key ID
    * @return the certificate or null if the keyID is not in the index.
    * @throws OpenPGPException
    * @throws IOException
    */
   public OpenPGPCertificate retrieveCertifcate(KeyID keyID)
      throws OpenPGPException, IOException, OpenPGPException
   {
      return retrieveCertifcate(keyID, true);
   }


   /**
    * Retrieves a certificate from the key ring by the key id of any of the keys on
    * the certificate.
    * @param keyID the key ID
    * @param verifySignaturesOnDeserialize whether the signatures on the
    * retrieved certificate should be verified
    * @return the certificate or null if the keyID is not in the index.
    * @throws OpenPGPException An OpenPGPException is thrown by the
    * OpenPGPCertificate.deserialize() method call.
    * @throws OpenPGPException An OpenPGPException is thrown by the
    * OpenPGPCertificate.deserialize() method call.
    * @throws IOException Throws IOException from underlying  OpenPGPCertificate
    * deserialize() calls.
    */
   public OpenPGPCertificate retrieveCertifcate(KeyID keyID,
                                                boolean verifySignaturesOnDeserialize)
      throws OpenPGPException, IOException, OpenPGPException
   {
      OpenPGPCertificateFileMarker markers = _keyIDIndex.get(keyID);
      if (markers != null)
      {
         // Go to the start of the message.
         _keyRingAccess.setPosition(markers._start);
         OpenPGPCertificate certificate = new OpenPGPCertificate(true);
         certificate.setVerifySignaturesOnDeserialize(verifySignaturesOnDeserialize);
         certificate.deserialize(_keyRingAccess);
         return certificate;
      }
      return null;
   }


   /**
    * Retrieves the first certificate on the key ring by the user id.
    * @param userID the User ID packet with the user ID string set
    * @return the certificate on a user id match or null if there is no match.
    * @throws IOException Throws IOException from underlying  OpenPGPCertificate
    * deserialize() calls.
    * @throws OpenPGPException An OpenPGPException is thrown by the
    * OpenPGPCertificate.deserialize() method call.
    * @throws OpenPGPException An OpenPGPException is thrown by the
    * OpenPGPCertificate.deserialize() method call.
    */
   public OpenPGPCertificate retrieveCertificate(UserIDPacket userID)
      throws IOException, OpenPGPException, OpenPGPException
   {
      return retrieveCertificate(userID, true);
   }


   public OpenPGPCertificate retrieveCertificate(UserIDPacket userID,
                                                 boolean verifySignaturesOnDeserialize)
      throws IOException, OpenPGPException, OpenPGPException
   {
      List<OpenPGPCertificateFileMarker> markers = _userIDIndex.get(userID);
      OpenPGPCertificate certificate = null;
      if (markers != null)
      {
         OpenPGPCertificateFileMarker firstMarker = markers.get(0);
         // Go to the start of the message.
         _keyRingAccess.setPosition(firstMarker._start);
         certificate = new OpenPGPCertificate(true);
         certificate.setVerifySignaturesOnDeserialize(verifySignaturesOnDeserialize);
         certificate.deserialize(_keyRingAccess);
         return certificate;
      }
      List<OpenPGPCertificate> certificates = retrieveCertificates(userID, null, null,
                                                                   verifySignaturesOnDeserialize);
      if (!certificates.isEmpty())
         return certificates.get(0);
      else
      {
         return null;
      }
   }


   /**
    * Retrieves the certificates on the key ring that have this userID string as part
    *  of any of the user IDs on the certificate.
    * @param userID the User ID packet with the userID string set
    * @return the certificates on a user id match or an empty list if there are no matches.
    * @throws IOException Throws IOException from underlying OpenPGPCertificate
    * deserialize() calls.
    * @throws OpenPGPException An OpenPGPException is thrown by the
    * OpenPGPCertificate.deserialize() method call.
    * @throws OpenPGPException An OpenPGPException is thrown by the
    * OpenPGPCertificate.deserialize() method call.
    */
   public List<OpenPGPCertificate> retrieveCertificates(UserIDPacket userID)
      throws IOException, OpenPGPException, OpenPGPException
   {
      return retrieveCertificates(userID, null, null, true);
   }


   /**
    * Retrieves the certificates on the key ring that have this userID string as part
    * of any of the user IDs on the certificate.
    * @param userID the User id packet with the userID string set
    * @param certificateList the list of certificate markers already found, if one
    * already exists on this list then it is not retrieved again; new markers are added
    * to it
    * @param matchFound set to true if any match is found, even the ones that
    * already exist in certificateList. Thus the user of the method can know whether they
    * would have been multiple matches for this information.
    * @param verifySignaturesOnDeserialize whether the signatures on the
    * retrieved certificates should be verified
    * @return the certificates on a user id match or an empty list if there are no matches.
    * @throws IOException Throws IOException from underlying  OpenPGPCertificate
    * deserialize() calls.
    * @throws OpenPGPException An OpenPGPException is thrown by the
    * OpenPGPCertificate.deserialize() method call.
    * @throws OpenPGPException An OpenPGPException is thrown by the
    * OpenPGPCertificate.deserialize() method call.
    */
   @SuppressWarnings("unchecked")
   public List<OpenPGPCertificate> retrieveCertificates(UserIDPacket userID,
                                                       List certificateList,
                                                       PassByReference<Boolean> matchFound,
                                                       boolean verifySignaturesOnDeserialize)
      throws IOException, OpenPGPException, OpenPGPException
   {
      List<OpenPGPCertificate> certificates = new ArrayList<OpenPGPCertificate>();
      List<OpenPGPCertificateFileMarker> markers = new ArrayList<OpenPGPCertificateFileMarker>();
      //Get userID string (make it case insensitive)
      String userIDText = userID.toString().toLowerCase();
      //Look for matches
      List<UserIDPacket> userIDsList = new ArrayList<UserIDPacket>();
      for (Map.Entry<UserIDPacket, List<OpenPGPCertificateFileMarker>> entry: _userIDIndex.entrySet())
      {
         String uIDTextFromEntry = entry.getKey().toString().toLowerCase();
         if (uIDTextFromEntry.indexOf(userIDText) != -1)
            userIDsList.add(entry.getKey());
      }
      //Sort according to user id.
      Collections.sort(userIDsList);

      for (UserIDPacket packet : userIDsList)
      {
         List<OpenPGPCertificateFileMarker> markersList = _userIDIndex.get(packet);

         for (OpenPGPCertificateFileMarker marker : markersList)
         {
            if (!markers.contains(marker) &&
                (certificateList == null || !certificateList.contains(marker)) )
            {
               markers.add(marker);
               if (certificateList != null)
                  certificateList.add(marker);
            }

            //Signal that something has been found matching the user attributes
            if (matchFound != null)
               matchFound._reference = true;
         }
      }

      // Go through all the other matching markers.
      for (OpenPGPCertificateFileMarker marker : markers)
      {
         // Go to the start of the message.
         _keyRingAccess.setPosition(marker._start);
         OpenPGPCertificate certificate = new OpenPGPCertificate(true);
         certificate.setVerifySignaturesOnDeserialize(verifySignaturesOnDeserialize);
         certificate.deserialize(_keyRingAccess);
         certificates.add(certificate);
      }
      return certificates;
   }


   /**
    * Adds the given certificate to the end of the keyring. The certificate's signatures
    * are verified before adding to the keyring. Any existing certificate that shares a
    * key id with the added certificate is marked for deletion when the updates are
    * saved. Failures while adding are reported on standard output.
    * @param newCertificate
    * @return true if the certificate was added, false if adding it failed
    * @throws IOException Throws IOException from underlying OpenPGPCertificate
    * deserialize() calls.
    * @throws OpenPGPException An OpenPGPException is thrown by the underlying
    * OpenPGPCertificate deserialize() or serialize() calls.
    */
   public boolean addCertificate(OpenPGPCertificate newCertificate)
      throws OpenPGPException, OpenPGPException, IOException, OpenPGPException
   {
      List<KeyID> newKeyIDs = new ArrayList<KeyID>();

      // The key ID.
      newKeyIDs.add(newCertificate.getKeyID());
      // Add all the sub keyIDs.
      for (PublicSubkeyPacket subKey : newCertificate.getSubKeys())
      {
         newKeyIDs.add(subKey.getKeyID());
      }
      // Any user IDs.
      Set<UserIDPacket> userIDs = newCertificate.getUserIDs();
      SortedSet<OpenPGPCertificateFileMarker> savedDeleteList =
            new TreeSet<OpenPGPCertificateFileMarker>(_deleteList);

      try
      {
         List<OpenPGPCertificateFileMarker> oldMarkers = new ArrayList<OpenPGPCertificateFileMarker>();
         //Check to see if we have this certificate in the index
         // maybe we replaced it.
         for (KeyID newKeyID : newKeyIDs)
         {
            OpenPGPCertificateFileMarker marker = _keyIDIndex.get(newKeyID);
            if (marker != null)
            {
               oldMarkers.add(marker);
               //Add keyring marker pointing to the old certificate to the delete list.
               if (!_deleteList.contains(marker))
               {
                  // We have a replaced certificate.
                  _deleteList.add(marker);
               }
            }
         }

         if (newCertificate.getTrustPacket() == null)
         {
            // We would need trust packet from user.
            System.out.println("Warning: OpenPGPKeyRing, would need trust packet from user.");
         }

         // Make sure all the signatures are correct first!
         newCertificate.verifySignatures();

         // Now set the file pointer to the last position in the file so that
         // appending can happen.
         _keyRingAccess.setPosition(_keyRingAccess.length());
         long start = _keyRingAccess.getPosition();
         newCertificate.serialize(_keyRingAccess);
         _keyRingAccess.flush();
         long finish = _keyRingAccess.getPosition();
         OpenPGPCertificateFileMarker newMarker = new OpenPGPCertificateFileMarker(start,
                                                                                   finish);

         // Update all the keyIDs.
         for (KeyID keyID : newKeyIDs)
         {
            _keyIDIndex.put(keyID, newMarker);
         }
         // Update all the user IDs.
         for (UserIDPacket uID : userIDs)
         {
            List<OpenPGPCertificateFileMarker> markers = _userIDIndex.get(uID);
            if (markers == null)
            {
               List<OpenPGPCertificateFileMarker> marks
                  = new ArrayList<OpenPGPCertificateFileMarker>();
               marks.add(newMarker);
               _userIDIndex.put(uID, marks);
            }
            else
            {
               markers.removeAll(oldMarkers);
               markers.add(newMarker);
            }
         }
      }
      catch (NumberFormatException | OpenPGPException e)
      {
         System.out.println("Error: OpenPGPKeyRing, PROCESSING_CERTIFICATE_ADD_FAILED");
         _deleteList = savedDeleteList;
         return false;
      }

      return true;
   }


   /**
    * Save the updates of any recent deletions, additions and updates.
    * @throws IOException Throws IOException from underlying  OpenPGPCertificate
    * deserialize() calls.
    * @throws OpenPGPException An OpenPGPException is thrown by the OpenPGPCertificate
    * serialize() or deserialize() calls to the underlying certificate being compacted
    * (i.e. written to the new file).
    * @throws OpenPGPException An OpenPGPException is thrown by the OpenPGPCertificate
    * serialize() or deserialize() calls to the underlying certificate being compacted
    * (i.e. written to the new file).
    */
   public void saveUpdates()
      throws IOException, OpenPGPException, OpenPGPException
   {
      try
      {
         //Flush output file before continuing
         _keyRingAccess.flush();

         // If the delete list is non-empty then we have a compaction to do.
         if (_deleteList.size() > 0)
         {
            Map<KeyID, OpenPGPCertificateFileMarker> savedKeyIDIndex =
                  new HashMap<KeyID, OpenPGPCertificateFileMarker>(_keyIDIndex);
            Map<UserIDPacket, List<OpenPGPCertificateFileMarker>> savedUserIDIndex =
                  new HashMap<UserIDPacket, List<OpenPGPCertificateFileMarker>>(_userIDIndex);
            SortedSet<OpenPGPCertificateFileMarker> savedDeleteList =
                  new TreeSet<OpenPGPCertificateFileMarker>(_deleteList);
            // We are going to rebuild the indexes.
            _keyIDIndex.clear();
            _userIDIndex.clear();

            // Read all the certificates on the keyring file and copy the ones
            // not marked for deletion to a temporary file, updating the markers
            // in the indexes.
            _keyRingAccess.setPosition(0);
            long length = _keyRingAccess.length();
            long start = 0;
            long finish = 0;
            long keyRingCount = 0;
            File tempFile = new File(_keyRingFilename + ".~tmp");
            RandomAccessFileIOFacility tempRAFIO =
                  new RandomAccessFileIOFacility(tempFile, IOFacilityMode.WRITE_ONLY);

            boolean compacted = false;
            try
            {
            // The indexes record all sub-keys within the certificates as well as
            // the master key.
            while ( (start = _keyRingAccess.getPosition()) != length)
            {
               //Get first element from delete list if there is one.
               OpenPGPCertificateFileMarker marker = _deleteList.size() == 0
                                                   ? null
                                                   : _deleteList.first();
               //If the next certificate to delete starts here, skip over it.
               if (marker != null && marker._start == start)
               {
                  //Skip bytes marked to be deleted
                  _keyRingAccess.setPosition(marker._end);
                  //Remove this
                  _deleteList.remove(marker);
               }
               else
               {
                  OpenPGPCertificate certificate = new OpenPGPCertificate(true);
                  //When re-saving the file we don't want to re-verify signatures.
                  certificate.setVerifySignaturesOnDeserialize(false);
                  certificate.deserialize(_keyRingAccess);

                  // Collect all the keyIDs
                  List<KeyID> keyIDs = new ArrayList<KeyID>();
                  keyIDs.add(certificate.getKeyID());
                  for (PublicSubkeyPacket subKey : certificate.getSubKeys())
                  {
                     keyIDs.add(subKey.getKeyID());
                  }
                  // Collect all the user IDs.
                  Set<UserIDPacket> userIDs = certificate.getUserIDs();

                  // No need to re-verify signatures before writing again.
                  start = tempRAFIO.getPosition();
                  certificate.serialize(tempRAFIO);
                  keyRingCount++;

                  tempRAFIO.flush();
                  finish = tempRAFIO.getPosition();
                  // Make the new marker for this position.
                  OpenPGPCertificateFileMarker newMarker
                     = new OpenPGPCertificateFileMarker(start, finish);

                  // Update all the keyIDs.
                  for (KeyID keyID : keyIDs)
                  {
                     _keyIDIndex.put(keyID, newMarker);
                  }
                  // Update all the user IDs.
                  for (UserIDPacket uID : userIDs)
                  {
                     List<OpenPGPCertificateFileMarker> markers
                        = _userIDIndex.get(uID);
                     if (markers == null)
                     {
                        List<OpenPGPCertificateFileMarker> marks
                           = new ArrayList<OpenPGPCertificateFileMarker>();
                        marks.add(newMarker);
                        _userIDIndex.put(uID, marks);
                     }
                     else
                     {
                        markers.add(newMarker);
                     }
                  }
               }
            }

               compacted = true;
            }
            finally
            {
               if (!compacted)
               {
                  try
                  {
                     tempRAFIO.done();
                  }
                  catch (Exception ignored)
                  {
                  }
                  _keyIDIndex = savedKeyIDIndex;
                  _userIDIndex = savedUserIDIndex;
                  _deleteList = savedDeleteList;
               }
            }

            //Close the current keyring
            _keyRingAccess.done();
            //Close temp file
            tempRAFIO.done();

            //Delete the current keyRing File
            File f = new File(_keyRingFilename);
            if (! f.delete())
            {
               String msg = MESSAGE_RESOURCE.getMessage(
                                   MessageResourceKey.PROCESSING_KEYRING_DELETE_FAILED,
                                   _keyRingFilename);
               IOException e = new IOException(msg);
               throw(e);
            }
            //If the temporary file has some information, keep it otherwise delete it
            if (keyRingCount > 0)
            {
               //Rename temporary file
               if (! tempFile.renameTo(f))
               {
                  String msg = MESSAGE_RESOURCE.getMessage(
                                     MessageResourceKey.PROCESSING_KEYRING_RENAME_FAILED,
                                     _keyRingFilename);
                  IOException e = new IOException(msg);
                  throw(e);
               }
            }
            else
            {
               tempFile.delete();
            }

            //Reopen the compacted keyring
            _keyRingAccess = new RandomAccessFileIOFacility(_keyRingFile,
                                                            IOFacilityMode.READ_WRITE,
                                                            true);
         }

         // Now for the keyIDIndex map.
         if (_keyIDIndex.size() > 0)
         {
            FileOutputStream fos;
            ObjectOutputStream oos;

            _keyIDIndexAccess.getChannel().truncate(0);

            fos = new FileOutputStream(_keyIDIndexAccess.getFD());
            oos = new ObjectOutputStream(new BufferedOutputStream(fos));
            oos.writeObject(_keyIDIndex);
            oos.flush();
         }
         else
         {
            // Remove the file.
            _keyIDIndexFile.delete();
         }

         // Now for the userIDIndex map.
         if (_userIDIndex.size() > 0)
         {
            FileOutputStream fos;
            ObjectOutputStream oos;

            _userIDIndexAccess.getChannel().truncate(0);

            fos = new FileOutputStream(_userIDIndexAccess.getFD());
            oos = new ObjectOutputStream(new BufferedOutputStream(fos));
            oos.writeObject(_userIDIndex);
            oos.flush();
         }
         else
         {
            // Remove the file.
            _userIDIndexFile.delete();
         }
      }
      catch (IOException e)
      {
         if (e.getLocalizedMessage() != null)
         {
            throw(e);
         }
         else
         {
            IOException newE = new IOException(MessageResources.getInstance().
                        getMessage(MessageResourceKey.KEYRING_SAVE_IO_FAILURE,
                        _keyRingFilename));
            newE.setStackTrace(e.getStackTrace());
            throw(newE);
         }
      }
   }


   /**
    * Delete the certificate with the specific key Id from the key ring. If there are any
    * user ids with previously updated certificates, the delete request may delete more
    * than one certificate.
    * @param keyID the keyID of the certificate to be deleted
    * @return true if the certificate was deleted or false if it was not on the
   * keyring. This does not necessarily mean the keys and user ids are deleted
   * from the keyring.
    */
   public boolean deleteCertificate(KeyID keyID)
   {
      //Look for the certificate with this keyID in the keyID indexes
      OpenPGPCertificateFileMarker marker = _keyIDIndex.remove(keyID);
      //If a marker was found add it to the delete list and allow it to be deleted
      // when the file is compacted.
      if (marker != null)
      {
         // Remove it from the key index. No further action required there.
         _deleteList.add(marker);
         return true;
      }
      return false;
   }


   /**
    * Delete the first certificate with the specific User ID from the key ring.
    * @param userID The complete user id to delete. It is not a case insensitive
    * match as it is when searching for certificates to export.
    * @return true if the certificate was deleted or false if it was not on the
    * keyring.
    */
   public boolean deleteCertificate(UserIDPacket userID)
   {
      //Look for the certificate in the userID indexes
      List<OpenPGPCertificateFileMarker> markers = _userIDIndex.get(userID);
      if (markers != null)
      {
         //If a marker was found add it to the delete list and allow it to be deleted
         // when the file is compacted.
         _deleteList.add(markers.remove(0));
         //If this is the ONLY user ID with this marker then remove it from the UserID index
         if (markers.size() == 0)
            _userIDIndex.remove(userID);
         //Note that the Key Id Index, if there are references to this certificate
         // would be updated when the file is compacted.
         return true;
      }
      return false;
   }


   /**
    * Rebuilds the key ID and user ID indexes by reading every certificate on the keyring.
    */
   public void rebuildIndex() throws IOException, OpenPGPException, OpenPGPException
   {
      _keyIDIndex.clear();
      _userIDIndex.clear();

      //Key ring may have changed, read from beginning of the file
      _keyRingAccess.setPosition(0);

      long length = _keyRingAccess.length();
      long start = 0;
      long finish = 0;
      while ( (start = _keyRingAccess.getPosition()) != length)
      {
         OpenPGPCertificate certificate = new OpenPGPCertificate(true);
         certificate.setVerifySignaturesOnDeserialize(false);
         certificate.deserialize(_keyRingAccess);

         // Look for the key Ids.
         KeyID keyID = certificate.getKeyID();
         Set<UserIDPacket> userIDs = certificate.getUserIDs();

         finish = _keyRingAccess.getPosition();


         // Make the new marker for this position.
         OpenPGPCertificateFileMarker newMarker
            = new OpenPGPCertificateFileMarker(start, finish);

         // Update the keyID index.
         _keyIDIndex.put(keyID, newMarker);
         // The subkey IDs also point to this certificate.
         List<PublicSubkeyPacket> subKeys = certificate.getSubKeys();
         for (PublicSubkeyPacket subKey : subKeys)
         {
            _keyIDIndex.put(subKey.getKeyID(), newMarker);
         }
         // A certificate may carry several user IDs.
         for (UserIDPacket userID : userIDs)
         {
            List<OpenPGPCertificateFileMarker> markers = _userIDIndex.get(userID);
            if (markers == null)
            {
               List<OpenPGPCertificateFileMarker> marks
                     = new ArrayList<OpenPGPCertificateFileMarker>();
               marks.add(newMarker);
               _userIDIndex.put(userID, marks);
            }
            else
            {
               markers.add(newMarker);
            }
         }
      }
   }


   /**
    * Retrieve the userIDs in the keyring.
    * @return the userIDs of the certificates
    */
   public Set<UserIDPacket> getAllUserIDs()
   {
      return _userIDIndex.keySet();
   }


   /**
    * Retrieve all the key ids stored in the key ring.
    * @return the keyIDs of the certificates including those associated with subkeys
    */
   public Set<KeyID> getAllKeyIDs()
   {
      return _keyIDIndex.keySet();
   }



   /**
    * Looks for either userIDs or partial user IDs in the entire user ID text to see if
    * we already have anything similar in the keyring.
    * @param userID the user ID to search for which may be partial; the search is case
    * insensitive.
    * @return the lower case search text on an exact match, otherwise the first user ID
    * on the keyring that contains the search text, formatted as stored on this keyring.
    * Returns null if nothing was found.
    */
   public String checkUserIDExistence(String userID)
   {
      //Get userID string (make it case insensitive)
      String userIDText = userID.toLowerCase();
      //If there is an exact match in the userIndex then that is fine.
      for (UserIDPacket packet : _userIDIndex.keySet())
      {
         if (packet.toString().toLowerCase().equals(userIDText))
            return userIDText;
      }
      //Look for user IDs that contain this search string
      for (Map.Entry<UserIDPacket, List<OpenPGPCertificateFileMarker>> entry: _userIDIndex.entrySet())
      {
         String uIDTextFromEntry = entry.getKey().toString().toLowerCase();
         if (uIDTextFromEntry.indexOf(userIDText) != -1)
            return entry.getKey().toString();
      }
      //Nothing found.
      return null;
   }



   /**
    * Indicate that we are finished with this key ring. This will close the key ring
    * files. If there are no keys on the key ring then the key ring file is deleted.
    * @throws OpenPGPException
    * @throws OpenPGPException
    * @throws IOException
    */
   public void closeKeyRing() throws IOException, OpenPGPException, OpenPGPException
   {
      if (_keyRingAccess.getChannel().size() == 0)
      {
         //close and delete the keyring file
         _keyRingAccess.close();
         _keyRingFile.delete();
      }
      else
      {
         //else just close it
         _keyRingAccess.close();
      }

      //keyID index cleanup:  if the file is empty or there are no indexes in the map
      if (_keyIDIndexAccess.getChannel().size() == 0 || _keyIDIndex.size() == 0)
      {
         //close and delete
         _keyIDIndexAccess.close();
         _keyIDIndexFile.delete();
      }
      else
      {
         //else just close it
         _keyIDIndexAccess.close();
      }

      //userID index clean up: if the file is empty or there are no indexes in the map
      if (_userIDIndexAccess.getChannel().size() == 0 || _userIDIndex.size() == 0)
      {
         //close and delete
         _userIDIndexAccess.close();
         _userIDIndexFile.delete();
      }
      else
      {
         //else just close it
         _userIDIndexAccess.close();
      }
   }

}
