/*
 * Dagger factory that hands out the Retrofit from InteractorModule.getRetrofits, calling the
 * module on every get rather than caching the result.
 */
package config;

import dagger.internal.Factory;

import retrofit2.Retrofit;

public final class InteractorModule_GetRetrofitsFactory implements Factory<Retrofit> {
  private final InteractorModule module;

  public InteractorModule_GetRetrofitsFactory(InteractorModule module) {
    this.module = module;
  }

  @Override
  public Retrofit get() {
    Retrofit retrofits = module.getRetrofits();
    // A null from the provider method fails fast here instead of being injected.
    if (retrofits == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return retrofits;
  }

  public static Factory<Retrofit> create(InteractorModule module) {
    return new InteractorModule_GetRetrofitsFactory(module);
  }
}
