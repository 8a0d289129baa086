/*
 * Tests the connection pool and the call counting against a Redis server on localhost port 6379.
 * The three tests share the pool's static state and must run in name order: the first initializes
 * it, the second counts calls, and the third destroys it.
 */
package redis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import exceptions.internal.RedisException;

import org.joda.time.LocalDateTime;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import redis.clients.jedis.Jedis;

/**
 * Name order makes step1 initialize the pool before step2 uses it and step3 destroys it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RedisCommonTest {

  /**
   * The nanoTime suffix gives each run fresh counters, so the first call returns 1.
   */
  private static final String APPLICATION = "test" + System.nanoTime();

  @Test
  public void step1PoolLendsConnectionsAndRefusesSecondInitialize() {
    RedisManager.initialize("localhost", 6379, 2000);
    Jedis jedis = RedisManager.getJedis();
    assertEquals("PONG", jedis.ping());
    RedisManager.returnJedis(jedis);
    try {
      RedisManager.initialize("localhost", 6379, 2000);
      fail("expected IllegalStateException");
    } catch (IllegalStateException expected) {
    }
  }

  @Test
  public void step2RateCountsPerApplicationAndMethod() throws InterruptedException {
    // keep all calls inside one minute
    int second = LocalDateTime.now().getSecondOfMinute();
    // At second 56, this sleeps 61 - 56 = 5 seconds, to about second 1 of the next minute.
    if (second > 55) {
      Thread.sleep((61 - second) * 1000L);
    }
    assertEquals(1, RedisCommon.getCurrentRateFor(APPLICATION, "checkout"));
    assertEquals(2, RedisCommon.getCurrentRateFor(APPLICATION, "checkout"));
    assertEquals(1, RedisCommon.getCurrentRateFor(APPLICATION, "search"));
    // a connection that the server has closed fails once and is not lent again
    Jedis jedis = RedisManager.getJedis();
    // Kills only this connection, found by its own local port.
    jedis.clientKill("127.0.0.1:" + jedis.getClient().getSocket().getLocalPort());
    RedisManager.returnJedis(jedis);
    try {
      RedisCommon.getCurrentRateFor(APPLICATION, "search");
    } catch (RedisException expected) {
    }
    // A result of 2 shows that the failed call was not counted.
    assertEquals(2, RedisCommon.getCurrentRateFor(APPLICATION, "search"));
  }

  @Test(expected = RedisException.class)
  public void step3RateAfterDestroyIsRedisException() {
    RedisManager.destroy();
    RedisCommon.getCurrentRateFor(APPLICATION, "checkout");
  }

}
