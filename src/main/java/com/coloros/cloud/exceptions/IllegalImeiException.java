package com.coloros.cloud.exceptions;

/**
 * This exception is thrown when the Imei is illegal.
 *
 */
public class IllegalImeiException extends Exception {

  private static final long serialVersionUID = 1L;

  /**
   * Raised when the device IMEI cannot be used; it carries only a message or cause, with no code.
   */
  public IllegalImeiException() {
    super();
  }

  public IllegalImeiException(String msg) {
    super(msg);

  }

  public IllegalImeiException(Throwable cause) {
    super(cause);
  }

  public IllegalImeiException(String message, Throwable cause) {
    super(message, cause);
  }
}
