package app.privacy;

public interface ServiceAccessor extends NullChecks, Closeable<BaseFragment> {
  Companion companion = Companion.companion;

  final class Companion {
    public static final Companion companion = new Companion();

    /**
     * Throws ServiceNotRegisteredException until register has been given a non-null
     * implementation.
     */
    public final ServiceAccessor get() {
      return ServiceRegistry.instance.get(ServiceAccessor.class);
    }

    public final void register(ServiceAccessor impl) {
      ServiceRegistry.instance.register(ServiceAccessor.class, impl);
    }
  }
}
