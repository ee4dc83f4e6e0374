package my.com.melnedex.fleet;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services. Replies are parsed with Gson, and those of enqueued calls are
 * handed to the callbacks on the main thread. The system property "fleet.server", when set, replaces every base URL the callers
 * name, so that all calls go to that one server.
 */
public class ServiceGenerator {

    public static <S> S createService(Class<S> serviceClass, String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("fleet.server", baseUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        return retrofit.create(serviceClass);
    }

    /**
     * Runs the call on the calling thread, as a background service needs to outlive its reply, and
     * hands the reply, or the failure, to the callback there.
     */
    public static <T> void execute(Call<T> call, Callback<T> callback) {
        try {
            callback.onResponse(call, call.execute());
        } catch (IOException e) {
            callback.onFailure(call, e);
        }
    }
}
