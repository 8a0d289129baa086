/*
 * Keeps one static Jedis pool shared by all callers: initialize must run once before getJedis, and
 * each borrowed connection goes back through returnJedis.
 */
package redis;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;

public class RedisManager {

  private static JedisPool jedisPool;

  public static void initialize(String host, int port, int timeout) {
    // A second initialize fails rather than replacing the existing pool.
    if (jedisPool != null) {
      throw new IllegalStateException("Jedis already initialized");
    }
    jedisPool = new JedisPool(new JedisPoolConfig(),
        host,
        port,
        timeout);
  }

  public static Jedis getJedis() {
    if (jedisPool == null) {
      throw new IllegalStateException("Jedis is not initialized");
    }
    return jedisPool.getResource();
  }

  public static void returnJedis(Jedis jedis) {
    // Closing a Jedis taken from a pool returns it to that pool.
    jedis.close();
  }

  public static void destroy() {
    jedisPool.destroy();
  }

}
