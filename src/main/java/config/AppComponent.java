/*
 * Dagger singleton component that injects SearchApplication, using the Retrofit binding supplied
 * by InteractorModule.
 */
package config;

import com.cp.photosearch.SearchApplication;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {InteractorModule.class})
public interface AppComponent {
    /**
     * 注入
     * @param mApp
     */
    void inject(SearchApplication mApp);


}
