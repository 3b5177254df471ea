/*
 * A plain mutable holder that pairs a result code and message with a status value.
 */
package app.login.model;

public class VerifyResult {

  public int code;
  public String message;
  public int status;

  public VerifyResult(int code, String message, int status) {
    this.code = code;
    this.message = message;
    this.status = status;
  }
}
