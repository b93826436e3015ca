/*
 * Signals a failed server exchange, carrying an optional integer type code alongside the usual
 * message and cause; constructors that take no type leave it at UNDEFINED.
 */
package com.coloros.cloud.exceptions;

/**
 * This exception is thrown when connect to server occur exception.
 *
 */
public class ConnectServerException extends Exception {
  /**
   * Codes 400, 403, 404, 406 and 500 match standard HTTP status codes; the others are local
   * values.
   */
  public static final int FORBIDDEN = 403;
  public static final int NOT_FOUND = 404;
  public static final int RSP_BODY_ERROR = 600;
  public static final int UNDEFINED = 0;
  public static final int NOT_ACCEPTABLE = 406;
  public static final int BAD_REQUEST = 400;
  public static final int SERVER_ERROR = 500;
  public static final int PUBLIC_KEY_ERROR = 222;
  /**
   * 444，代表参数错误，具体错误信息查询后台
   */
  public static final int PARAM_ERROR = 444;
  private static final long serialVersionUID = 1L;
  /**
   * Zero equals UNDEFINED, the value getType reports when no type was supplied.
   */
  private int mType = 0;

  public ConnectServerException() {
  }

  public ConnectServerException(int type) {
    mType = type;
  }

  public ConnectServerException(String msg) {
    super(msg);

  }

  public ConnectServerException(int type, String msg) {
    super(msg);
    mType = type;
  }

  public ConnectServerException(Throwable cause) {
    super(cause);

  }

  public ConnectServerException(int type, Throwable cause) {
    super(cause);
    mType = type;
  }

  public ConnectServerException(String message, Throwable cause) {
    super(message, cause);
  }

  public int getType() {
    return mType;
  }
}
