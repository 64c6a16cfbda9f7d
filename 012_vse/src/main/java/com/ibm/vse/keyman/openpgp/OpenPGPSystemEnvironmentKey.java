package com.ibm.vse.keyman.openpgp;

/**
 * The keys of the environment settings (the settings file ibmef.config and the command line).
 * A key is stored under its constant name; the same setting on a command line is written as
 * getCommandLineValue. Keys that need an integer value say so through getIntegerValueNeeded.
 */
public enum OpenPGPSystemEnvironmentKey {

  ACTIVE_LOGGERS(true),

  ARMOR_COMMENT(false),

  COMPRESSION(true),

  CONFIDENTIAL(false),

  DEFAULT_OUTPUT_DIRECTORY(false),

  DIGEST_NAME(false),

  JAVA_KEY_STORE_NAME(false),

  JCE_PROVIDER_LIST(false),

  KEY_RING_FILENAME(false),

  LITERAL_TEXT_CHARSET(false),

  OPTIMAL_ASCII_BLOCK_SIZE(true),

  OPTIMAL_CIPHER_BLOCK_SIZE(true),

  OPTIMAL_IO_BLOCK_SIZE(true),

  OUTPUT_FILE(false),

  PC_QUEUE_SIZE(true),

  RNG_JCE_PROVIDER(false),

  S2K_DIGEST_NAME(false),

  S2K_MODE(true),

  SIGNERS_KEY_ALIAS(false),

  SYSTEM_CA_KEY_ALIAS(false),

  USE_ASYNC_CIPHER(false),

  USE_ASYNC_COMPRESS(false),

  USE_ASYNC_IO(false),

  USE_EMBEDDED_FILENAME(false);

  private boolean _integerValueNeeded;

  private OpenPGPSystemEnvironmentKey(final boolean integerValueNeeded) {
    _integerValueNeeded = integerValueNeeded;
  }

  /**
   * The option for this setting on a command line, e.g. "-digest_name".
   */
  public String getCommandLineValue() {
    return "-" + name().toLowerCase();
  }

  public boolean getIntegerValueNeeded() {
    return _integerValueNeeded;
  }
}
