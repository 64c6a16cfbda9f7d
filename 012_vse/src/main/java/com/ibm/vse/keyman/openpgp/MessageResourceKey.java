/*
 * Pairs each constant of a fixed set with a dotted string key, which the constant stores when it
 * is built and hands back through getValue. The enum does nothing else here: it formats nothing,
 * looks nothing up and keeps no state that changes after construction, so callers take a constant,
 * read its key and do any lookup themselves. A key cannot be rebuilt from its constant's name,
 * because spelling, case and word order differ between the two in many entries. The built-in
 * valueOf matches constant names, not keys, so there is no reverse path from a key to its
 * constant. Declaration order sets ordinal() and the order of values(), and nothing in the shown
 * code depends on it beyond that.
 */
package com.ibm.vse.keyman.openpgp;

/**
 * Each constant is a single instance created once when the enum class is initialised, so constants
 * can be compared with == and used as EnumMap keys or switch labels. Inserting a constant in the
 * middle shifts the ordinal() of every later constant, which matters to anything that stores or
 * compares ordinals.
 */
public enum MessageResourceKey {

   // prompt and interactive strings
   YES("General.yes"),
   /**
    * YES and NO use the General prefix rather than a prompt prefix, and their last segment is
    * lowercase, as in "General.yes". getValue returns the key verbatim, so any lookup on it sees
    * exactly this case.
    */
   NO("General.no"),
   /**
    * Case inside keys is not uniform: ENTER_KEY_PASSWORD maps to "Enter.key.password", while
    * ENTER_PBE_KEY_PASSWORD further down maps to "Enter.PBE.Key.Password". Deriving a key by
    * lower-casing or capitalising a constant's name would therefore produce the wrong string for
    * one of the two.
    */
   ENTER_KEY_PASSWORD("Enter.key.password"),
   ENTER_KEYSTORE_PASSWORD("Enter.keystore.password"),
   ENTER_ALGORITHM("Enter.algorithm"),
   ENTER_KEYSIZE("Enter.keysize"),
   ENTER_ALIAS("Enter.alias"),
   KEYSTORE_CONTAINS_ALIAS("Keystore.contains.alias"),
   ENTER_INPUT_FILE("Enter.input.file"),
   ENTER_OUTPUT_FILE("Enter.output.file"),
   ENTER_COMMON_NAME("Enter.common.name"),
   ENTER_ORGANIZATIONAL_UNIT("Enter.organizational.unit"),
   ENTER_ORGANIZATION("Enter.organization"),
   ENTER_CITY("Enter.city"),
   ENTER_STATE("Enter.state"),
   ENTER_COUNTRY_CODE("Enter.country.code"),
   IS_CORRECT("Is.correct.prompt"),

   /**
    * CONFIRM_PASSWORD and CONFIRM_PASSPHRASE are separate keys, as are the later
    * INVALID_PASSWORD/INVALID_PASSPHRASE and PASSWORDS_DONT_MATCH/PASSPHRASES_DONT_MATCH pairs.
    * Each pair yields two distinct strings, so the caller chooses between the password and
    * passphrase forms; getValue does not derive one from the other.
    */
   CONFIRM_PASSWORD("Confirm.password"),
   CONFIRM_PASSPHRASE("Confirm.passphrase"),
   OVERWRITE_EXISTING_FILE("Overwrite.Existing.File"),
   CONFIRM_CONFIDENTIAL("Confirm.Confidential"),
   CONFIRM_CONFIDENTIAL_BINARY("Confirm.Confidential.Binary"),
   PROCESSING_TERMINATED_ERROR("Processing.Terminated.Error"),
   PROCESSING_COMPLETED("Processing.Completed"),
   USER_CANCELLED("User.Cancelled"),
   MAIN_NO_ARGS("Main.No.Args"),

   /**
    * The _PRE_ANSWERED keys are separate entries from YES and NO, with their own capitalised keys.
    * The plain and pre-answered forms of an answer therefore resolve to different strings.
    */
   YES_PRE_ANSWERED("Yes.Pre.Answered"),
   NO_PRE_ANSWERED("No.Pre.Answered"),

   // Errors
   PROCESSING_TERMINATED_BAD_INVOCATION("Processing.Terminated.Bad.Invocation"),
   /**
    * Most keys in this group follow a convention: underscores become dots and each word is
    * capitalised, so PROCESSING_TERMINATED_BAD_ARGUMENT becomes
    * "Processing.Terminated.Bad.Argument". It is only a convention; the constructor accepts
    * whatever literal it is given and checks nothing.
    */
   PROCESSING_TERMINATED_BAD_ARGUMENT("Processing.Terminated.Bad.Argument"),

   PROCESSING_ARGS_IGNORED("Processing.Args.Ignored"),
   PROCESSING_ARGS_MISSING("Processing.Args.Missing"),
   PROCESSING_KNOWN_ARGS_MISSING("Processing.Known.Args.Missing"),
   PROCESSING_COMMANDS_MISSING("Processing.Commands.Missing"),
   PROCESSING_CONTRADICTING_OPTIONS("Processing.Contradicting.Options"),
   PROCESSING_CONTRADICTING_COMMANDS("Processing.Contradicting.Commands"),
   PROCESSING_KNOWN_OPTION_VALUE_MISSING("Processing.Known.Option.Value.Missing"),
   PROCESSING_OUTPUT_MISSING("Processing.Output.Missing"),
   PROCESSING_NO_ERROR_MESSAGE("Processing.No.Error.Message"),
   PROCESSING_START_DESERIALIZE("Processing.Start.Deserialize"),
   PROCESSING_START_SERIALIZE("Processing.Start.Serialize"),
   /**
    * The same two words are written in three case styles across the enum:
    * "Processing.No.ASCII.ARMOR" here, "Input.has.ASCII.Armor" for INPUT_HAS_ASCII_ARMOR and
    * "Using.Ascii.Armor" for USING_ASCII_ARMOR. A new key that mentions them must copy the exact
    * spelling of the entry it is meant to match.
    */
   PROCESSING_NO_ASCII_ARMOR("Processing.No.ASCII.ARMOR"),

   S2K_INVALID_MODE("S2K.Invalid.Mode"),
   INVALID_DIGEST_NAME("Invalid.Digest.Name"),
   INVALID_CIPHER_NAME("Invalid.Cipher.Name"),
   INVALID_COMPRESS_NAME("Invalid.Compress.Name"),
   INVALID_COMPRESS_LEVEL("Invalid.Compress.Level"),

   /**
    * ENTER_PBE_KEY_PASSWORD and ENTER_PBD_KEY_PASSWORD differ by a single letter in both name and
    * key. They are distinct constants with distinct strings, so mixing them up when editing
    * produces a valid but different key rather than an error.
    */
   ENTER_PBE_KEY_PASSWORD("Enter.PBE.Key.Password"),
   ENTER_PBD_KEY_PASSWORD("Enter.PBD.Key.Password"),
   INVALID_PBD_PASSWORD("Invalid.PBD.Password"),
   NO_SESSION_KEY("No.Session.Key"),
   NO_ENCRYPTED_DATA("No.Encrypted.Data"),

   PROCESSING_ENTER_RECIPIENT_USERID("Processing.Enter.Recipient.UserID"),
   PROCESSING_ENTER_RECIPIENT_ALIAS("Processing.Enter.Recipient.Alias"),
   PROCESSING_ENTER_RECIPIENT_KEYID("Processing.Enter.Recipient.KeyID"),
   PROCESSING_NO_RECIPIENT("Processing.No.Recipient"),
   PROCESSING_BAD_ALIAS("Processing.Bad.Alias"),
   PROCESSING_BAD_USERID("Processing.Bad.UserID"),
   PROCESSING_BAD_KEYID("Processing.Bad.KeyID"),
   PROCESSING_FORCE_PBE("Processing.Force.PBE"),

   ALIAS_NO_KEY_PAIR("Alias.No.Key.Pair"),

   /**
    * These three keys differ only in their last segment, Cipher, Compress or Digest, matching the
    * INVALID_*_NAME keys above.
    */
   PROCESSING_USING_DEFAULT_CIPHER("Processing.Using.Default.Cipher"),
   PROCESSING_USING_DEFAULT_COMPRESS("Processing.Using.Default.Compress"),
   PROCESSING_USING_DEFAULT_DIGEST("Processing.Using.Default.Digest"),

   PROCESSING_MISSING_SYSTEM_KEY("Processing.Missing.System.Key"),

   INVALID_PUBLIC_KEY_VERSION("Invalid.Public.Key.Version"),
   KEYHANDLING_UNSUPPORTED_CERTIFICATE("KeyHandling.Unsupported.Certificate"),
   KEYHANDLING_BAD_KEYSTORE_OPERATION_READ_ONLY("KeyHandling.Bad.KeyStore.Operation.Read.Only"),
   KEYHANDLING_NO_SELF_SIGN_ELGAMAL("KeyHandling.No.Self.Sign.Elgamal"),
   
   /**
    * The PGP states on the following lines come in pairs: a base key and a twin whose name ends in
    * _KEYID and whose key adds ".KeyID". For example, PROCESSING_EXPIRED_SYSTEM_PGP_CERTIFICATE
    * maps to "Processing.Expired.System.PGP.Certificate" and its twin to the same string plus
    * ".KeyID". The X509 entry on this line has no such twin.
    */
   PROCESSING_INVALID_SYSTEM_X509_CERTIFICATE("Processing.Invalid.System.X509.Certificate"),
   PROCESSING_REVOKED_SYSTEM_PGP_CERTIFICATE("Processing.Revoked.System.PGP.Certificate"),
   PROCESSING_REVOKED_SYSTEM_PGP_CERTIFICATE_KEYID("Processing.Revoked.System.PGP.Certificate.KeyID"),
   PROCESSING_EXPIRED_SYSTEM_PGP_CERTIFICATE("Processing.Expired.System.PGP.Certificate"),
   PROCESSING_EXPIRED_SYSTEM_PGP_CERTIFICATE_KEYID("Processing.Expired.System.PGP.Certificate.KeyID"),
   PROCESSING_UNBOUND_USERID_SYSTEM_PGP_CERTIFICATE("Processing.Unbound.UserID.System.PGP.Certificate"),
   PROCESSING_UNBOUND_USERID_SYSTEM_PGP_CERTIFICATE_KEYID("Processing.Unbound.UserID.System.PGP.Certificate.KeyID"),
   PROCESSING_UNBOUND_SUBKEY_SYSTEM_PGP_CERTIFICATE("Processing.Unbound.Subkey.System.PGP.Certificate"),
   PROCESSING_UNBOUND_SUBKEY_SYSTEM_PGP_CERTIFICATE_KEYID("Processing.Unbound.Subkey.System.PGP.Certificate.KeyID"),


   /**
    * Each of these four CERTIFICATE_NO_VERIFY_ constants has an _INFO counterpart further down
    * whose key is this one's key plus ".Info". For example, "Certificate.No.Verify.Revoke.Key"
    * pairs with "Certificate.No.Verify.Revoke.Key.Info". Adding a fifth kind keeps the pattern
    * only if both entries are added.
    */
   CERTIFICATE_NO_VERIFY_KEY("Certificate.No.Verify.Key"),
   CERTIFICATE_NO_VERIFY_DIRECT_KEY("Certificate.No.Verify.Direct.Key"),
   CERTIFICATE_NO_VERIFY_REVOKE_KEY("Certificate.No.Verify.Revoke.Key"),
   CERTIFICATE_NO_VERIFY_KEY_USERATTRIBUTE("Certificate.No.Verify.Key.UserAttribute"),

   CERTIFICATE_VERIFY_SELF_SIGNED_USER("Certificate.Verify.Self.Signed.User"),
   CERTIFICATE_VERIFY_SELF_SIGNED_USERATTRIBUTE("Certificate.Verify.Self.Signed.UserAttribute"),
   CERTIFICATE_VERIFY_NO_SELF_SIGNED_USER("Certificate.Verify.No.Self.Signed.User"),

   ENTER_VALID_DAYS("Enter.valid.days"),
   ENTER_NAME("Enter.name"),
   /**
    * The _ERROR variants add a lowercase ".error" to the prompt's key, so ENTER_NAME_ERROR is
    * "Enter.name.error", and ENTER_ALIAS_ERROR near the end is likewise "Enter.alias.error".
    */
   ENTER_NAME_ERROR("Enter.name.error"),
   ENTER_EMAIL_ADDRESS("Enter.email.address"),
   ENTER_COMMENT("Enter.comment"),
   CONFIRM_USERID("Confirm.userid"),

   PROCESSING_MISSING_KEYSTORE("Processing.Missing.Keystore"),
   PROCESSING_MISSING_KEYSTORE_TYPE("Processing.Missing.Keystore.Type"),
   NO_MESSAGE_IN_FILE("No.Message.In.File"),
   INCORRECT_MESSAGE_FORMAT_IN_FILE("Incorrect.Message.Format.In.File"),

   PROCESSING_EXPORT_FAILED("Processing.Export.Failed"),
   USERID_PROMPT("UserID.Prompt"),
   USERID_PROMPT_CONTINUE("UserID.Prompt.Continue"),
   CONFIRM_BAD_INPUT("Confirm.Bad.Input"),

   EXPORT_STATUS("Export.Status"),
   EXPORT_ELGAMAL("Export.Elgamal"),
   EXPORT_ELGAMAL_ERROR("Export.Elgamal.Error"),

   STRING_FROM_SETTING("String.From.Setting"),
   PASSWORD_FROM_SETTING("Password.From.Setting"),
   PASSPHRASE_FROM_SETTING("Passphrase.From.Setting"),

   EXPORT_ADD_KEYRING("Export.Add.KeyRing"),

   SIGNING_WITH_CA("Signing.With.CA"),
   SIGNING_WITH_SELF("Signing.With.Self"),
   SIGNING_WITH_ALIAS("Signing.With.Alias"),

   /**
    * This key differs from KEYSTORE_CONTAINS_ALIAS near the top only by "CA" before "Alias", and
    * the two are separate strings.
    */
   KEYSTORE_CONTAINS_CAALIAS("Keystore.contains.CAAlias"),

   BAD_EMAIL("Bad.Email"),
   INVALID_PASSWORD("Invalid.Password"),
   INVALID_PASSPHRASE("Invalid.Passphrase"),
   PASSWORDS_DONT_MATCH("Passwords.dont.match"),
   PASSPHRASES_DONT_MATCH("Passphrases.dont.match"),

   PUBLIC_KEY_INFO("Public.Key.Info"),
   TOTAL_KEYS_PROCESSED("Total.Keys.Processed"),
   IMPORT_KEY("Import.Key"),

   ENTER_TRUST_VALUE("Enter.trust.value"),
   ENTER_TRUST_DESCRIPTION("Enter.trust.description"),

   // help
   HELP_PRODUCTNAME("Help.ProductName"),
   /**
    * HELP_COMMAND_ keys are "Help.Command." followed by the command code, mostly in upper case as
    * in "Help.Command.PK". HOME, PREP, LIST_ALGO and REBLD_KEY_INDX instead become "Home", "Prep",
    * "List.Algo" and "Rebld.Key.Indx". The suffix therefore has to be read from each literal
    * rather than computed.
    */
   HELP_MAINCLASS("Help.MainClass"),
   HELP_COMMAND_HOME("Help.Command.Home"),
   HELP_COMMAND_S("Help.Command.S"),
   HELP_COMMAND_B("Help.Command.B"),
   HELP_COMMAND_P("Help.Command.P"),
   HELP_COMMAND_C("Help.Command.C"),
   HELP_COMMAND_D("Help.Command.D"),
   HELP_COMMAND_V("Help.Command.V"),
   HELP_COMMAND_PP("Help.Command.PP"),
   HELP_COMMAND_PA("Help.Command.PA"),
   HELP_COMMAND_PK("Help.Command.PK"),
   HELP_COMMAND_G("Help.Command.G"),
   HELP_COMMAND_I("Help.Command.I"),
   HELP_COMMAND_EF("Help.Command.EF"),
   HELP_COMMAND_EK("Help.Command.EK"),
   HELP_COMMAND_EA("Help.Command.EA"),
   HELP_COMMAND_PREP("Help.Command.Prep"),
   HELP_COMMAND_XP("Help.Command.XP"),
   HELP_COMMAND_XK("Help.Command.XK"),
   HELP_COMMAND_XA("Help.Command.XA"),
   HELP_COMMAND_H("Help.Command.H"),
   HELP_COMMAND_LIST_ALGO("Help.Command.List.Algo"),
   HELP_COMMAND_REBLD_KEY_INDX("Help.Command.Rebld.Key.Indx"),

   HELP_OPTIONS("Help.Options"),
   /**
    * HELP_OPTIONS_ keys camel-case their suffix: HELP_OPTIONS_KEYSTOREPASSWORD becomes
    * "Help.Options.KeystorePassword" and HELP_OPTIONS_S2KCIPHERNAME becomes
    * "Help.Options.S2kCiphername". HELP_OPTIONS_RACFKEYRINGUSERID shortens its suffix to
    * "RACFKeyRingUID". HELP_OPTIONS_KEYSIZE is declared much further down but uses the same
    * prefix, so position in the list does not decide the key.
    */
   HELP_OPTIONS_O("Help.Options.O"),
   HELP_OPTIONS_A("Help.Options.A"),
   HELP_OPTIONS_RP("Help.Options.RP"),
   HELP_OPTIONS_RK("Help.Options.RK"),
   HELP_OPTIONS_RA("Help.Options.RA"),
   HELP_OPTIONS_Z("Help.Options.Z"),
   HELP_OPTIONS_T("Help.Options.T"),
   HELP_OPTIONS_COMMENT("Help.Options.Comment"),
   HELP_OPTIONS_NOSAVE("Help.Options.NoSave"),
   HELP_OPTIONS_USEEMBEDDED("Help.Options.UseEmbedded"),
   HELP_OPTIONS_CIPHERNAME("Help.Options.CipherName"),
   HELP_OPTIONS_DIGESTNAME("Help.Options.DigestName"),
   HELP_OPTIONS_COMPRESSNAME( "Help.Options.CompressName"),
   HELP_OPTIONS_S2KCIPHERNAME( "Help.Options.S2kCiphername"),
   HELP_OPTIONS_S2KDIGESTNAME( "Help.Options.S2kDigestname"),
   HELP_OPTIONS_S2KMODE( "Help.Options.S2kMode"),
   HELP_OPTIONS_S2KPASSWORD( "Help.Options.S2kPassword"),
   HELP_OPTIONS_KEYSTORE("Help.Options.Keystore"),
   HELP_OPTIONS_KEYSTORETYPE("Help.Options.KeystoreType"),
   HELP_OPTIONS_KEYSTOREPASSWORD("Help.Options.KeystorePassword"),
   HELP_OPTIONS_KEYALIAS("Help.Options.KeyAlias"),
   HELP_OPTIONS_KEYPASSWORD("Help.Options.KeyPassword"),
   HELP_OPTIONS_SYSTEMKEYALIAS("Help.Options.SystemKeyAlias"),
   HELP_OPTIONS_SYSTEMKEYPASSWORD("Help.Options.SystemKeyPassword"),
   HELP_OPTIONS_SYSTEMCAKEYALIAS("Help.Options.SystemCAKeyAlias"),
   HELP_OPTIONS_SYSTEMCAKEYPASSWORD("Help.Options.SystemCAKeyPassword"),
   HELP_OPTIONS_RACFKEYRINGUSERID("Help.Options.RACFKeyRingUID"),
   HELP_OPTIONS_TRUSTVALUE("Help.Options.TrustValue"),
   HELP_OPTIONS_TRUSTEDCOMMENT("Help.Options.TrustedComment"),
   HELP_OPTIONS_LOGFILE("Help.Options.LogFile"),
   HELP_OPTIONS_DEBUG("Help.Options.Debug"),
   HELP_OPTIONS_DEBUGLEVEL("Help.Options.DebugLevel"),
   HELP_OPTIONS_DEBUGON("Help.Options.DebugOn"),
   HELP_OPTIONS_YES("Help.Options.Yes"),
   HELP_OPTIONS_NO("Help.Options.No"),
   HELP_OPTIONS_JCEPROVIDERS("Help.Options.JceProviders"),
   HELP_OPTIONS_USEMDC("Help.Options.UseMDC"),
   HELP_OPTIONS_HARDWARE_KEY_TYPE("Help.Options.HardwareKeyType"),

   PROCESSING_SIGNATURE_IGNORED("Processing.Signature.Ignored"),
   PROCESSING_UNBOUND_SUBKEY("Processing.Unbound.Subkey"),
   INVALID_SIGNATURE_COMBO_NAME("Invalid.Signature.Combo.Name"),

   // General Messages
   CHARSET_PROMPT("Charset.Prompt"),
   PROCESSING_EXPORT_SUCCEEDED("Processing.Export.Succeeded"),
   PROCESSING_EXPORT_ERROR("Processing.Export.Error"),

   PROCESSING_USERID_NO_ENCRYPT("Processing.UserID.No.Encrypt"),
   PROCESSING_KEYID_NO_ENCRYPT("Processing.KeyID.No.Encrypt"),
   PROCESSING_ALIAS_NO_ENCRYPT("Processing.Alias.No.Encrypt"),
   PROCESSING_DISPLAY_X509("Processing.Display.X509"),
   PROCESSING_DISPLAY_OPENPGP_CERTIFICATE("Processing.Display.OpenPGP.Certificate"),

   // Display Information
   PROCESSING_DISPLAY_X509_KEYID("Processing.Display.X509.KeyID"),
   PROCESSING_DISPLAY_OPENPGP_CERTIFICATE_KEYID("Processing.Display.OpenPGP.Certificate.KeyID"),
   PROCESSING_VERIFY_NO_SIG("Processing.Verify.No.Sig"),

   GENERATING_RSA_KEY("Generating.RSA.Key"),
   INVALID_NUMBER_DAYS("Invalid.Number.Days"),
   PROCESSING_BAD_FILE("Processing.Bad.File"),
   PROCESSING_IMPORT_ERROR("Processing.Import.Error"),
   TOTAL_KEYS_IMPORTED("Total.Keys.Imported"),
   TOTAL_KEYS_FAILED_IMPORT("Total.Keys.Failed.Import"),
   ENTER_HARDWARE_KEY_TYPE("Enter.Hardware.Key.Type"),
  
   INVALID_HARDWARE_KEY_TYPE("Invalid.Hardware.Key.Type"),

   PROCESSING_VERIFY_SIG_FAIL("Processing.Verify.Sig.Fail"),
   BAD_PROVIDER("Bad.Provider"),

   /**
    * ENTER_X509_VALID_DAYS has its own key, "Enter.x509.valid.days", separate from
    * ENTER_VALID_DAYS.
    */
   ENTER_X509_VALID_DAYS("Enter.x509.valid.days"),

   REPLACE_CERTIFICATE("Replace.Certificate"),

   INVALID_TRUST_VALUE("Invalid.Trust.Value"),
   PREPARING_RSA_KEY("Preparing.RSA.Key"),
   DELETE_FROM_KEYSTORE("Delete.From.Keystore"),
   DELETE_FROM_KEYRING("Delete.From.Keyring"),
   DELETION_SUCCESSFUL("Deletion.Successful"),
   DELETION_FAILED("Deletion.Failed"),
   PROCESSING_DELETE_ERROR("Processing.Delete.Error"),
   DEFAULT_NUMBER_DAYS("Default.Number.Days"),
   DN_INFORMATION("DN.Information"),

   // Error/Status messages
   UNACCEPTABLE_ANSWER("Unacceptable.Answer"),
   ASYMMETRIC_ALGORITHMS("Asymmetric.Algorithms"),
   SYMMETRIC_ALGORITHMS("Symmetric.Algorithms"),
   SIGNATURE_ALGORITHMS("Signature.Algorithms"),
   MESSAGE_DIGEST_ALGORITHMS("Message.Digest.Algorithms"),
   SUPPORTED_CHARACTER_SETS("Supported.character.sets"),
   HELP_INFORMATION_DISPLAYED("Help.information.displayed"),
   COMPRESSION_ALGORITHMS("Compression.Algorithms"),
   CIPHER_BAD_IV("Cipher.Bad.IV"),
   MESSAGE_DIGEST_DONT_MATCH("Message.Digest.Dont.Match"),
   ASCII_INVALID_HEADER("Ascii.Invalid.Header"),
   ASCII_INVALID_FORMAT_LENGTH("Ascii.Invalid.Format.Length"),
   ASCII_INVALID_HEADER_MULTI("Ascii.Invalid.Header.Multi"),
   ASCII_CHARSETS_MULTI("Ascii.Charsets.Multi"),
   ASCII_CRC_FAILS("Ascii.CRC.Fails"),
   ASCII_INVALID_EOF("Ascii.Invalid.EOF"),
   PARTIAL_IO_INSUFFICENT_DATA("Partial.IO.Insufficent.Data"),
   KEYSTORE_TYPE_NOT_SPECIFIED("Keystore.Type.Not.Specified"),
   KEYSTORE_NAME_NOT_SPECIFIED("Keystore.Name.Not.Specified"),
   KEYSTORE_TYPE_INVALID("Keystore.Type.Invalid"),
   V3KEYS_MUST_BE_RSA("V3Keys.Must.Be.RSA "),
   IO_EXPECTING_DATA("IO.Expecting.Data"),
   UNSUPPORTED_ALGORITHM_SPECIFIED("Unsupported.Algorithm.Specified"),
   USE_MDC("Use.MDC"),
   DONT_USE_MDC("Dont.Use.MDC"),
   DATA_TO_PACKAGE_HAS_FORMAT("Data.To.Package.Has.Format"),
   DEFAULTING_TO_DECRYPT("Defaulting.To.Decrypt"),
   USER_OUTPUTTING_MESSAGE_TO("User.Outputting.Message.To"),
   INPUT_HAS_ASCII_ARMOR("Input.has.ASCII.Armor"),
   MESSAGE_GENERATED("Message.Generated"),
   ASCII_CRC_NOT_FOUND("Ascii.CRC.Not.Found"),
   MULT_DECRYPTS_TO_SAME_LOCATION("Mult.Decrypts.To.Same.Location"),
   DELETING_CERTIFICATE_FOR("Deleting.Certificate.For"),
   PROVIDER_INSERTED("Provider.Inserted"),
   USING_ASCII_ARMOR("Using.Ascii.Armor"),
   SETTING_TRUST_VALUES("Setting.Trust.Values"),
   IMPORTING_CERTIFICATE("Importing.Certificate"),
   PREPARING_KEY_LABEL("Preparing.Key.Label"),
   TOTAL_KEYS_FAILED("Total.Keys.Failed"),
   TOTAL_KEYS_PROCESSED_SUCCESSFULLY("Total.Keys.Processed.Successfully"),
   GENERATING_KEY("Generating.Key"),
   GENERATE_KEY_TRACE("Generate.Key.Trace"),
   DIGSIG_CANT_FIND_KEY("DigSig.Cant.Find.Key"),
   EXCEPTION_CAUGHT("Exception.Caught"),
   CONFIG_LOAD_ERROR("Config.Load.Error"),
   CONFIG_LOAD_FORMAT_ERROR("Config.Load.Format.Error"),
   /**
    * SUBKEY_TO_STRING maps to "ToString.Subkey", with ToString first although the constant name
    * puts it last. PUBLIC_KEY_TO_STRING and PUBLIC_SUBKEY_TO_STRING below do the same, while the
    * TOSTRING_ constants further on already lead with it in the name.
    */
   SUBKEY_TO_STRING("ToString.Subkey"),
   NEVER("Never"),

   /**
    * NEVER and N_SLASH_A have keys with no prefix segment: "Never" and "N.Slash.A".
    */
   N_SLASH_A("N.Slash.A"),
   PUBLIC_KEY_TO_STRING("ToString.Public.Key"),
   PUBLIC_SUBKEY_TO_STRING("ToString.Public.Subkey"),
   PROCESSING_KEYRING_RENAME_FAILED("Processing.Keyring.Rename.Failed"),

   PROCESSING_KEYRING_DELETE_FAILED("Processing.Keyring.Delete.Failed"),
   PROCESSING_CERTIFICATE_ADD_FAILED("Processing.Certificate.Add.Failed"),
   PROCESSING_INVALID_S2K_SPECIFIER("Processing.Invalid.S2K.Specifier"),
   PROCESSING_UNABLE_TO_PEEK("Processing.Unable.To.Peek"),

   /**
    * The EXCEPTION_ keys carry a mixed-case second segment, such as Passphrase2KeyConversion,
    * CipherProcessing, DataElementConversion, FacilityProcessing or MalformedPacket, written as
    * one word in the key. For example, EXCEPTION_DATAELEMENTCONVERSION_TOO_LARGE becomes
    * "Exception.DataElementConversion.Too.Large".
    */
   EXCEPTION_PASSPHRASE2KEYCONVERSION_HASHALGORITHM_NOT_SUPPORTED("Exception.Passphrase2KeyConversion.HashAlgorithm.Not.Supported"),
   EXCEPTION_CIPHERPROCESSING_PUBLICKEY_DECRYPT_NO_SESSION_KEY("Exception.CipherProcessing.PublicKey.Decrypt.No.Session.Key"),
   EXCEPTION_CIPHERPROCESSING_SESSIONKEY_INVALID_CHECKSUM("Exception.CipherProcessing.SessionKey.Invalid.Checksum"),
   EXCEPTION_DATAELEMENTCONVERSION_INSUFFICIENT_BYTES("Exception.DataElementConversion.Insufficient.Bytes"),
   EXCEPTION_DATAELEMENTCONVERSION_INVALID_INPUT_LENGTH("Exception.DataElementConversion.Invalid.Input.Length"),
   EXCEPTION_DATAELEMENTCONVERSION_INVALID_NEGATIVE("Exception.DataElementConversion.Invalid.Negative"),
   EXCEPTION_DATAELEMENTCONVERSION_SCALAR_TOO_LARGE("Exception.DataElementConversion.Scalar.Too.Large"),
   EXCEPTION_DATAELEMENTCONVERSION_TOO_LARGE("Exception.DataElementConversion.Too.Large"),
   EXCEPTION_DATAELEMENTCONVERSION_INVALID_INPUT("Exception.DataElementConversion.Invalid.Input"),
   EXCEPTION_DATAELEMENTCONVERSION_UNSUPPORTED_V4_ASYMMETRIC_ALGORITHM("Exception.DataElementConversion.Unsupported.V4.Asymmetric.Algorithm"),
   EXCEPTION_DATAELEMENTCONVERSION_UNSUPPORTED_V4_HASH_ALGORITHM("Exception.DataElementConversion.Unsupported.V4.Hash.Algorithm"),
   EXCEPTION_DATAELEMENTCONVERSION_UNSUPPORTED_V3_ASYMMETRIC_ALGORITHM("Exception.DataElementConversion.Unsupported.V3.Asymmetric.Algorithm"),
   EXCEPTION_DATAELEMENTCONVERSION_UNSUPPORTED_V3_HASH_ALGORITHM("Exception.DataElementConversion.Unsupported.V3.Hash.Algorithm"),
   EXCEPTION_DATAELEMENTCONVERSION_INVALID_REVOCATION_VALUE("Exception.DataElementConversion.Invalid.Revocation.Value"),
   EXCEPTION_DATAELEMENTCONVERSION_INVALID_BOOLEAN("Exception.DataElementConversion.Invalid.Boolean"),
   EXCEPTION_DATAELEMENTCONVERSION_UNSUPPORTED_CIPHER_ID("Exception.DataElementConversion.Unsupported.Cipher.Id"),
   EXCEPTION_DATAELEMENTCONVERSION_INVALID_SECRETKEYPACKET_CHECKSUM("Exception.DataElementConversion.Invalid.SecretKeyPacket.Checksum"),
   EXCEPTION_DATAELEMENTCONVERSION_INVALID_SECRETKEYPACKET_V3_NOT_RSA("Exception.DataElementConversion.Invalid.SecretKeyPacket.V3.Not.RSA"),
   EXCEPTION_DATAELEMENTCONVERSION_KEYSTORE_PRIVATE_DATA("Exception.DataElementConversion.Keystore.Private.Data"),
   EXCEPTION_FACILITYPROCESSING_MISSING_MDC_PACKET("Exception.FacilityProcessing.Missing.MDC.Packet"),
   EXCEPTION_FACILITYPROCESSING_MDC_VERIFICATION_FAILED("Exception.FacilityProcessing.MDC.Verification.Failed"),
   EXCEPTION_FACILITYPROCESSING_INVALID_EXPORTABLE_VALUE("Exception.FacilityProcessing.Invalid.Exportable.Value"),
   EXCEPTION_MALFORMEDPACKET_INSUFFICIENT_BYTES("Exception.MalformedPacket.Insufficient.Bytes"),
   EXCEPTION_MALFORMEDPACKET_UNKNOWN_PACKET_TYPE("Exception.MalformedPacket.Unknown.Packet.Type"),
   EXCEPTION_MALFORMEDPACKET_UNKNOWN_PACKET_TYPE_WITH_TAG("Exception.MalformedPacket.Unknown.Packet.Type.With.Tag"),
   EXCEPTION_MALFORMEDPACKET_CONTENT_TAG_BIT_NOT_SET("Exception.MalformedPacket.Content.Tag.Bit.Not.Set"),
   /**
    * The name orders its words CONTENT_TAG_NEW_FORMAT, while the key reads
    * "Content.New.Format.Tag". The two cannot be converted into each other word by word.
    */
   EXCEPTION_MALFORMEDPACKET_CONTENT_TAG_NEW_FORMAT_BIT_NOT_SET("Exception.MalformedPacket.Content.New.Format.Tag.Bit.Not.Set"),
   EXCEPTION_MALFORMEDPACKET_INVALID_HASH_VALUE("Exception.MalformedPacket.Invalid.Hash.Value"),
   EXCEPTION_MALFORMEDPACKET_CLASS_BIT_NOT_SET("Exception.MalformedPacket.Class.Bit.Not.Set"),
   EXCEPTION_MALFORMEDPACKET_INVALID_NOTATION_DATA_SIZE("Exception.MalformedPacket.Invalid.Notation.Data.Size"),
   EXCEPTION_MALFORMEDPACKET_IMAGE_TOO_LARGE("Exception.MalformedPacket.Image.Too.Large"),
   EXCEPTION_MALFORMEDPACKET_LEFTMOST_BIT_NOT_SET("Exception.MalformedPacket.Leftmost.Bit.Not.Set"),
   EXCEPTION_MALFORMEDPACKET_NEW_FORMAT_BIT_NOT_SET("Exception.MalformedPacket.New.Format.Bit.Not.Set"),
   EXCEPTION_MALFORMEDPACKET_OLD_FORMAT_BIT_SET("Exception.MalformedPacket.Old.Format.Bit.Set"),
   EXCEPTION_MALFORMEDPACKET_UNSUPPORTED_VERSION("Exception.MalformedPacket.Unsupported.Version"),
   /**
    * The TOSTRING_ keys keep the packet-type word joined and mixed-case after the "ToString."
    * prefix, as in "ToString.V4SignatureSubpacket". TOSTRING_IMAGE_ATTRIBUTE_SUBPACKET is the
    * exception, with its words split by dots.
    */
   TOSTRING_V4SIGNATURESUBPACKET("ToString.V4SignatureSubpacket"),
   TOSTRING_V4SIGNATUREPACKET("ToString.V4SignaturePacket"),
   TOSTRING_V3SIGNATUREPACKET("ToString.V3SignaturePacket"),
   TOSTRING_TRUSTPACKET("ToString.TrustPacket"),
   TOSTRING_IMAGE_ATTRIBUTE_SUBPACKET("ToString.Image.Attribute.Subpacket"),

   LOG_USER_REQUESTED_DELETE_USERID("Log.User.Requested.Delete.UserID"),
   LOG_USER_REQUESTED_DELETE_KEYID("Log.User.Requested.Delete.KeyID"),

   KEY_SERVER_PREFS_NUM_NOT_SUPPORTED("Key.Server.Prefs.Num.NotSupported"),
   KEY_FLAGS_NUM_NOT_SUPPORTED("Key.Flags.Num.NotSupported"),
   INVALID_SIGNATURE_PACKET_VERSION("Invalid.Signature.Packet.Version"),
   INVALID_PUBLICKEY_PACKET_VERSION("Invalid.PublicKey.Packet.Version"),

   ENTER_ALIAS_ERROR("Enter.alias.error"),
   USER_ID("User.ID"),
   ALIAS("Alias"),
   KEY_ID("Key.ID"),

   INVALID_IMAGE_ENCODING("Invalid.Image.Encoding"),
   UNACCEPTABLE_INPUT("Unacceptable.Input"),
   X509_KEY_SUMMARY("X509.Key.Summary"),
   ELGAMAL_KEYSIZE("ElGamal.Keysize"),
   DSA_KEYSIZE("DSA.Keysize"),
   INVALID_KEYSIZE("Invalid.Keysize"),
   CONFIG_OPTION_ERROR("Config.Option.Error"),
   PRIVATE_KEY_NOT_FOUND("Private.Key.Not.Found"),
   INVALID_DATA_FORMAT("Invalid.Data.Format"),
   SYSTEMCA_NOT_FOUND("SystemCA.Not.Found"),
   SIGNER_NOT_FOUND("Signer.Not.Found"),

   ELGAMAL_INFO("Elgamal.Info"),
   ELGAMAL_IGNORE_ALIAS("Elgamal.Ignore.Alias"),
   DATASET_NOT_FOUND("Dataset.Not.Found"),
   DATASET_IO_INIT_FAILURE("Dataset.IO.Init.Failure"),
   LOGGER_INITIALIZATION_ERROR("Logger.Initialization.Error"),
   CERTIFICATE_NO_USERID("Certificate.No.UserID"),

   /**
    * These nine keys share the "Condensed.Key.Info." prefix and differ only in the final segment.
    * Its case varies, for example "Uid" for CONDENSED_KEY_INFO_UID but "KeyID" for
    * CONDENSED_KEY_INFO_KEYID.
    */
   CONDENSED_KEY_INFO_PRIMARY("Condensed.Key.Info.Primary"),
   CONDENSED_KEY_INFO_SUB("Condensed.Key.Info.Sub"),
   CONDENSED_KEY_INFO_UID("Condensed.Key.Info.Uid"),
   CONDENSED_KEY_INFO_CREATED("Condensed.Key.Info.Created"),
   CONDENSED_KEY_INFO_EXPIRED("Condensed.Key.Info.Expired"),
   CONDENSED_KEY_INFO_KEYID("Condensed.Key.Info.KeyID"),
   CONDENSED_KEY_INFO_REVOKED("Condensed.Key.Info.Revoked"),
   CONDENSED_KEY_INFO_FINGERPRINT("Condensed.Key.Info.Fingerprint"),
   CONDENSED_KEY_INFO_TRUST("Condensed.Key.Info.Trust"),

   CANT_CREATE_DIR("Cant.Create.Dir"),
   INVALID_KEYRING_FORMAT("Invalid.Keyring.Format"),
   INVALID_CERT_FORMAT("Invalid.Cert.Format"),
   NO_CERT_FOUND("No.Cert.Found"),

   CERTIFICATE_NO_VERIFY_KEY_INFO("Certificate.No.Verify.Key.Info"),
   CERTIFICATE_NO_VERIFY_DIRECT_KEY_INFO("Certificate.No.Verify.Direct.Key.Info"),
   CERTIFICATE_NO_VERIFY_REVOKE_KEY_INFO("Certificate.No.Verify.Revoke.Key.Info"),
   CERTIFICATE_NO_VERIFY_KEY_USERATTRIBUTE_INFO("Certificate.No.Verify.Key.UserAttribute.Info"),

   GENERATE_SYSTEM_CA("Generate.System.CA"),
   ENTER_SYSTEM_CA_PASSWORD("Enter.System.CA.Password"),

   PUBLIC_KEY_FROM_FUTURE("Public.Key.From.Future"),
   PUBLIC_SUBKEY_FROM_FUTURE("Public.Subkey.From.Future"),
   DECRYPTABLE_BY_KEYID("Decryptable.By.KeyID"),

   ALIAS_NOT_AVAILABLE("Alias.Not.Available"),
   BAD_KEY_LABEL("Bad.Key.Label"),
   CANT_LOCK_FILE("Cant.Lock.File"),

   KEYHANDLING_BAD_KEYSTORE_OPERATION_ICSF("KeyHandling.Bad.KeyStore.Operation.ICSF"),
   HELP_OPTIONS_KEYSIZE("Help.Options.KeySize"),
   UNINITIALIZED("Uninitialized"),
   INVALID_CHARSET_NAME("Invalid.Charset.Name"),
   KEYHANDLING_KEYSTORE_READ_ONLY("KeyHandling.KeyStore.Read.Only"),

   REGISTER_FEATURE_NAME("Register.Feature.Name"),
   REGISTER_PRODUCT_NAME("Register.Product.Name"),
   REGISTER_PRODUCT_OWNER("Register.Product.Owner"),
   REGISTER_EXCEPTION("Register.Exception"),
   DEREGISTER_EXCEPTION("Deregister.Exception"),

   RACF_USERID("RACF.UserID"),
   
   NO_FB_OUTPUT("No.FB.Output"),
   
   SIGNATURE_VERIFICATION_PASSED("Signature.Verification.Passed"),
   
   KEYRING_SAVE_IO_FAILURE("Keyring.Save.IO.Failure"),
   KEYSTORE_SAVE_IO_FAILURE("Keystore.Save.IO.Failure"),
   
   ASCII_ARMOR_DATASET_RECORD_LENGTH("ASCII.Armor.Dataset.Record.Length"),
   
   INVALID_OPTION("Invalid.Option"),
   /**
    * The semicolon closes the constant list; Java requires it before the field, constructor and
    * method that follow. New constants must go before it, with commas between entries.
    */
   MISPLACED_OPTION("Misplaced.Option");

   /**
    * Holds the key passed to the constructor. Only the constructor assigns it, so each constant's
    * key stays fixed once the class is initialised. Every constant above passes a string literal,
    * so it is not null for any of them.
    */
   private String _value;
   public static final String JAVA_SOURCE_ID = "@(#)89 1.42.1.84  src/com/ibm/encryptionfacility/openpgp/res/MessageResourceKey.java, OpenPGP, EFOpenPGP 1/3/07 16:01:26";

   /**
    * Enum constructors are implicitly private, so this runs only for the constants declared above,
    * once each, in declaration order. It stores the argument as given, with no trimming or
    * checking.
    */
   MessageResourceKey (String value) {_value = value;}

   /**
    * Returns the stored key unchanged. This differs from name() and from toString(), which is not
    * overridden here: both give the identifier, such as PROCESSING_COMPLETED, rather than
    * "Processing.Completed".
    */
   public String getValue () {return _value;}
}
