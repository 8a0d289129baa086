/*
 * Counts calls per application and method in a Redis key for the current minute, borrowing a
 * pooled connection from RedisManager and returning it in the finally block.
 */
package redis;

import exceptions.internal.RedisException;

import org.joda.time.LocalDateTime;

import redis.clients.jedis.Jedis;

public class RedisCommon {

  public static long getCurrentRateFor(String application, String methodName) {
    Jedis jedis = null;
    try {
      jedis = RedisManager.getJedis();

      // one counter per application, method and minute of the hour, kept for 60 seconds
      String key = application.concat(":").concat(methodName).concat(":").concat(Integer.toString(LocalDateTime.now().getMinuteOfHour()));

      // INCR starts a missing key at 1, so the first call in a minute returns 1.
      Long current = jedis.incr(key);
      jedis.expire(key, 60);
      if (current != null) {
        return current;
      } else {
        return 0;
      }

    } catch (Exception e) {
      // Every failure here, including an uninitialized pool, is rethrown as a RedisException.
      throw new RedisException(e.getMessage(), e);
    } finally {
      if (jedis != null) {
        RedisManager.returnJedis(jedis);
      }
    }
  }

}
