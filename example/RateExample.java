/*
 * Prints each command-line method's current rate for one application from the Redis server at the
 * given host and port.
 */
import redis.RedisCommon;
import redis.RedisManager;

public class RateExample {

  public static void main(String[] args) {
    RedisManager.initialize(args[0], Integer.parseInt(args[1]), 2000);
    try {
      for (int i = 3; i < args.length; i++) {
        System.out.println(args[i] + ": " + RedisCommon.getCurrentRateFor(args[2], args[i]));
      }
    } finally {
      // Runs even when a lookup throws, so the pool is released.
      RedisManager.destroy();
    }
  }

}
