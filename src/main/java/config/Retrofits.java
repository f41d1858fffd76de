/*
 * Lazily builds one Retrofit that all callers share, with Gson to convert responses and the
 * RxJava2 adapter so service methods can return Observables.
 */
package config;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class Retrofits {
  private  static Retrofit retrofit;

    public static Retrofit getInstance(){
        // The instance is built on the first call only; later calls get the same one with the same
        // base URL.
        if (retrofit == null) {
            GsonConverterFactory factory = GsonConverterFactory.create();
            OkHttpClient mOkHttpClient = new OkHttpClient();
            mOkHttpClient.newBuilder().retryOnConnectionFailure(true);
            retrofit = new Retrofit.Builder()
                    .client(mOkHttpClient)
                    .baseUrl(ConstantApi.BaiduUrl)
                    .addConverterFactory(factory)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

}
