/*
 * Maps each service interface Class to one implementation in a static map guarded by a static
 * lock, so register and get may run on any thread and every instance sees the same entries.
 */
package app.privacy;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class ServiceRegistry {
  public static final ServiceRegistry instance = new ServiceRegistry();
  public static final Map<Class<?>, Object> services = new LinkedHashMap();
  public static final ReentrantLock lock = new ReentrantLock();

  public final Map<Class<?>, Object> getServices() {
    return services;
  }

  public final ReentrantLock getLock() {
    return lock;
  }

  public final <T> void register(Class<? extends T> klass, T service) {
    // A null service is dropped without error, so any earlier registration for that class stays; a
    // second non-null one replaces the first.
    if (service == null) {
      return;
    } else {
      Lock registryLock = lock;
      registryLock.lock();

      try {
        instance.getServices().put(klass, service);
      } finally {
        registryLock.unlock();
      }
    }
  }

  public final <T> T get(Class<? extends T> klass) {
    Lock registryLock = lock;
    registryLock.lock();

    Object service;
    try {
      service = instance.getServices().get(klass);
      if (service == null) {
        String name = klass.getName();

        throw new ServiceRegistry.ServiceNotRegisteredException(name);
      }
    } finally {
      registryLock.unlock();
    }

    // Unchecked cast: a stored object of the wrong type surfaces as ClassCastException where the
    // caller uses the result.
    return (T) service;
  }

  public static final class ServiceNotRegisteredException extends RuntimeException {
    public ServiceNotRegisteredException(String service) {
      super(service + " was NOT registered yet!");
    }
  }
}
