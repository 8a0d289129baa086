/*
 * Unchecked exception that keeps a message and the underlying cause.
 */
package exceptions.internal;

public class RedisException extends RuntimeException {

  public RedisException(String message, Throwable cause) {
    super(message, cause);
  }

}
