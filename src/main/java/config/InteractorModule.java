/*
 * Dagger module that binds Retrofit to the shared Retrofits instance.
 */
package config;

import dagger.Module;
import dagger.Provides;

import retrofit2.Retrofit;

@Module
public class InteractorModule {

    @Provides
    public Retrofit getRetrofits(){
        return Retrofits.getInstance();
    }

}
