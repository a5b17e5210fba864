package com.evrara.apmservices.zxing;

/**
 * Encapsulates a type of hint that a caller may pass to a barcode reader to help it
 * more quickly or accurately decode it. It is up to implementations to decide what,
 * if anything, to do with the information that is supplied.
 */
public enum DecodeHintType {

  TRY_HARDER(Void.class),
  ASSUME_GS1(Void.class);

  private final Class valueType;

  DecodeHintType(Class valueType) {
    this.valueType = valueType;
  }

}
